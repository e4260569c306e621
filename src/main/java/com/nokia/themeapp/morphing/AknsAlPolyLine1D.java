package com.nokia.themeapp.morphing;

import java.awt.Point;

public final class AknsAlPolyLine1D extends AknsAlPolyBase
{
    /**
     * Second stage constructor of AknsAlPolyLine1D
     * 
     * @param points
     *            1D polyline points
     */
    private void constructL(String points)
    {
        // A parse failure is only printed, and the instance is still returned.
        try
        {
            setPolyPoints1DL(points);
        }
        catch (KErrArgument e)
        {
            e.printStackTrace();
        }
    }
    private AknsAlPolyLine1D()
    {

    }
    public static AknsAlPolyLine1D getInstance()
    {
        AknsAlPolyLine1D self = new AknsAlPolyLine1D();
        return self;
    }
    /**
     * Constructor
     * 
     * @param points
     *            1D polyline points
     * @return AknsAlPolyLine1D instance
     */
    public static AknsAlPolyLine1D getInstance(String points)
    {
        AknsAlPolyLine1D self = new AknsAlPolyLine1D();
        self.constructL(points);
        return self;
    }

    /**
     * Get 1D polyline point in location aLocation
     * 
     * @param aLocation
     *            Location for input variable
     * @return 1D polyline point in given location
     */
    public Point getPolyPoint(int aLocation)
    {
        int found;
        int previous;

        int location = aLocation >>> 16; // we don't
        // need
        // subpixel
        // acuracy
        // for x

        // 1st Step, find correct x area
        int min = 0;
        int max = iPointCount - 1;

        // Finds the first point whose x exceeds location. Past the last x, it stops at the last
        // point.
        for (int i = (min + max) / 2; min < max; i = (min + max) / 2)
        {
            if (location < iPoints[i].x) max = i;
            else min = i + 1;
        }
        found = min;
        // Before the first x, previous and found are both 0, so calc_a is 0 and point 0 is
        // returned.
        previous = found > 0 ? found - 1 : 0;

        // 2nd Step, find y area of previous step x area

        int calc_b;
        int calc_a = iPoints[found].x - iPoints[previous].x;

        // There may be rounding problems if calcA is very small
        // so we round iOffset to 0 if calcA = 0

        int offset, negative = 0;
        if (iPoints[found].y - iPoints[previous].y < 0)
        {
            calc_b = iPoints[previous].y - iPoints[found].y;
            negative = 1;
        }
        else calc_b = iPoints[found].y - iPoints[previous].y;

        offset = (location - iPoints[previous].x);

        // This also avoids dividing by a zero calc_a. Coordinates are 16.16 fractions: x 32768
        // with width 200 gives 100.
        if ((offset == 0) || (calc_a == 0))
        {
            return new Point((iPoints[previous].x * iAreaSize.width) >>> 16,
                    (iPoints[previous].y * iAreaSize.height) >>> 16);
        }
        else
        {
            // Integer division truncates toward zero.
            int result = (offset * calc_b) / calc_a;

            return calculateScaledPoint(new Point(aLocation >>> 16,
                    negative != 0 ? (iPoints[previous].y - result) : (iPoints[previous].y + result)));
        }
    }

    /**
     * Lookups here search point x values directly, so no segment lengths are kept.
     */
    @Override
    void calculateLengthsL()
    {
    }

}
