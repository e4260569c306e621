package com.nokia.themeapp.morphing;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Common state of the polyline evaluators. Points are read from strings of the form
 * "x1,y1:x2,y2;" (as kept in the value-model map under "p"), each coordinate an integer on the
 * 0..65535 scale, and are scaled to iAreaSize when evaluated.
 */
public abstract class AknsAlPolyBase
{
    /** The polyline points, on the 0..65535 scale. */
    protected Point[] iPoints;

    /** Cumulative segment lengths; null until calculateLengthsL has run. */
    protected int[] iSegmentLengths;

    /** Number of points in iPoints. */
    protected int iPointCount;

    /**
     * Area the points are scaled to. 65536 by 65536 keeps them on their own scale, because the
     * scaling is (coordinate * size) >>> 16.
     */
    protected Dimension iAreaSize = new Dimension(65536, 65536);

    /**
     * Sets the points of a 2D polyline.
     * @param points the point string "x1,y1:x2,y2;"
     * @throws KErrArgument when the string is malformed or holds fewer than two points
     */
    public void setPolyPoints(String points) throws KErrArgument
    {
        parsePoints(points, false);
    }

    /**
     * Sets the points of a 1D polyline, whose x values must ascend.
     * @param points the point string "x1,y1:x2,y2;"
     * @throws KErrArgument when the string is malformed, holds fewer than two points or its x
     *             values descend
     */
    public void setPolyPoints1DL(String points) throws KErrArgument
    {
        parsePoints(points, true);
    }

    /** Parses the point string into iPoints and clears the segment lengths. */
    private void parsePoints(String points, boolean ascendingX) throws KErrArgument
    {
        if (points == null)
        {
            throw new KErrArgument("No polyline points");
        }
        String text = points.trim();
        if (text.endsWith(";"))
        {
            text = text.substring(0, text.length() - 1);
        }
        String[] pairs = text.split(":");
        if (pairs.length < 2)
        {
            throw new KErrArgument("A polyline needs at least two points: " + points);
        }
        Point[] parsed = new Point[pairs.length];
        for (int i = 0; i < pairs.length; i++)
        {
            String[] xy = pairs[i].split(",");
            try
            {
                parsed[i] = new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
            }
            catch (RuntimeException e)
            {
                throw new KErrArgument("Bad polyline point '" + pairs[i] + "' in " + points);
            }
            if (ascendingX && i > 0 && parsed[i].x < parsed[i - 1].x)
            {
                throw new KErrArgument("1D polyline x values must ascend: " + points);
            }
        }
        iPoints = parsed;
        iPointCount = parsed.length;
        iSegmentLengths = null;
    }

    /**
     * Integer square root (rounded down), reading the argument as an unsigned 32-bit value.
     * @param value the value
     * @return the largest r with r * r <= value
     */
    public int sqrt(int value)
    {
        return (int) Math.sqrt(value & 0xFFFFFFFFL);
    }

    /**
     * Scales a point on the 0..65535 scale to iAreaSize.
     * @param point the point
     * @return the scaled point
     */
    public Point calculateScaledPoint(Point point)
    {
        return new Point((int) (((long) point.x * iAreaSize.width) >>> 16),
                (int) (((long) point.y * iAreaSize.height) >>> 16));
    }

    /**
     * Calculates whatever lookup data the evaluator needs from iPoints.
     */
    abstract void calculateLengthsL();
}
