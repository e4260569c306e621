package com.nokia.themeapp.morphing;

import java.awt.Point;

/**
 *  PolyLine definition.
 */
public class AknsAlPolyLine extends AknsAlPolyBase
{
    /**
     * Constructor
     * 
     * @return AknsAlPolyLine instance
     */
    public static AknsAlPolyLine getInstance()
    {
        return new AknsAlPolyLine();
    }

    /**
     * Second stage constructor of AknsAlPolyLine
     */
    private void constructL(String points)
    {
        // A parse failure is only printed, and lengths are still computed from whatever points
        // were set.
        try
        {
            setPolyPoints(points);
        }
        catch (KErrArgument e)
        {
            e.printStackTrace();
        }
        calculateLengthsL();
    }

    /**
     * Constructor
     * 
     * @param points
     *            Polyline points
     * @return AknsAlPolyLine instance
     */
    public static AknsAlPolyLine getInstance(String points)
    {
        AknsAlPolyLine self = new AknsAlPolyLine();
        self.constructL(points);
        return self;
    }

    /**
     * Get polyline point in location aLocation
     * 
     * @param aLocation
     *            Location for input variable
     * @return Polyline point in given location
     */
    public Point getPolyPoint(int aLocation)
    {
        Point temp;
        // aLocation is a fraction of the whole line in steps of 1/65536. With a total length of
        // 200, 32768 gives (32768<<16)*200>>>32 = 100.
        long location = ((long) aLocation << 16);
        int i;
        int range;
        if (iSegmentLengths == null)
        {
            calculateLengthsL();
        }

        // The last cumulative entry is the total length, so at least two points are required.
        location *= (long) iSegmentLengths[iPointCount - 2];
        location >>>= 32;
        // If location is over bounds, return last point
        if (location >= iSegmentLengths[iPointCount - 2])
        {
            return calculateScaledPoint(new Point(iPoints[iPointCount - 1].x, iPoints[iPointCount - 1].y));
        }
        // 1st Step, find correct segment
        int min = 0;
        int max = iPointCount - 2;
        // Binary search for the first segment whose cumulative end exceeds location.
        for (i = (min + max) / 2; min < max; i = (min + max) / 2)
        {
            if (location < iSegmentLengths[i])
            {
                max = i;
            }
            else
            {
                min = i + 1;
            }
        }

        int found = min;
        // Make location relative to the start of the found segment
        if (found > 0)
        {
            location -= (long) iSegmentLengths[found - 1];
            // This segment's own length is the divisor for the interpolation below.
            range = iSegmentLengths[found] - iSegmentLengths[found - 1];
        }
        else
        {
            range = iSegmentLengths[0];
        }
        // 2nd Step, interpolate inside the found segment
        int calc_a = iPoints[found + 1].x - iPoints[found].x;
        int calc_b = iPoints[found + 1].y - iPoints[found].y;

        int negativ1 = 0;
        int negativ2 = 0;
        if (calc_a < 0)
        {
            negativ1 = 1;
            calc_a = iPoints[found].x - iPoints[found + 1].x;
        }

        if (calc_b < 0)
        {
            negativ2 = 1;
            calc_b = iPoints[found].y - iPoints[found + 1].y;

        }

        int calc_c = (int) (location * calc_a / range);
        int y = (int) (location * calc_b / range);
        if (negativ2 != negativ1)
        {
            y = -y;
        }
        if (negativ1 != 0)
        {
            temp = new Point((iPoints[found].x - calc_c), (iPoints[found].y - y));
        }
        else
        {
            temp = new Point((iPoints[found].x + calc_c), (iPoints[found].y + y));
        }
        return calculateScaledPoint(temp);
    }

    /**
     * Calculate lengths of polyline segments. Each entry holds the cumulative
     * length up to the end of that segment.
     */
    public void calculateLengthsL()
    {
        iSegmentLengths = new int[iPointCount - 1];
        int sum = 0;
        for (int i = 0; i < iPointCount - 1; i++)
        {
            // Lengths and location share this shifted scale, so the shift cancels out in the
            // interpolation ratio. For example, (0,0) to (6,8) shifts to 3 and 4, whose squares
            // sum to 25.
            int differenceX = (iPoints[i + 1].x - iPoints[i].x) >> 1;
            int differenceY = (iPoints[i + 1].y - iPoints[i].y) >> 1;
            sum += sqrt(differenceX * differenceX + differenceY * differenceY);
            iSegmentLengths[i] = sum;
        }
    }

}
