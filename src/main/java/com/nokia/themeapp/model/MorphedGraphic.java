package com.nokia.themeapp.model;

import com.nokia.themeapp.morphing.AnimationConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A graphic whose effect parameters change over time through value models. Its attribute "d"
 * (AnimationConstants.DURATION, else "animatetime") gives the run time in milliseconds and "s"
 * (AnimationConstants.TIMESLICE) the length of one frame in milliseconds.
 */
public class MorphedGraphic extends ThemeGraphic
{
    /** Run time when the graphic names none, in milliseconds. */
    private static final int DEFAULT_DURATION = 1000;

    /** Frame length when the graphic names none, in milliseconds. */
    private static final int DEFAULT_SLICE = 100;

    /** The ValueModels driving the parameters. */
    private List valueModels = new ArrayList();

    /**
     * Starts the morph animation.
     */
    public void startAnimation()
    {
        setAnimationStarted(true);
    }

    /**
     * Returns when an animation started at the given time ends.
     * @param start start time
     * @return start plus the run time
     */
    public Calendar getEndTimeStamp(Calendar start)
    {
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MILLISECOND, millis(AnimationConstants.DURATION, millis("animatetime", DEFAULT_DURATION)));
        return end;
    }

    /**
     * Returns how many frames fit between two times (at least 1).
     * @param start start time
     * @param end end time
     * @return the number of frames
     */
    public int getSlices(Calendar start, Calendar end)
    {
        long span = end.getTimeInMillis() - start.getTimeInMillis();
        return (int) Math.max(1, span / millis(AnimationConstants.TIMESLICE, DEFAULT_SLICE));
    }

    /**
     * @return the ValueModels of the graphic (the list itself)
     */
    public List getValueModels()
    {
        return valueModels;
    }

    /**
     * Returns a copy with copies of its layers and value models.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        MorphedGraphic copy = (MorphedGraphic) super.clone();
        copy.valueModels = new ArrayList();
        for (int i = 0; i < valueModels.size(); i++)
        {
            copy.valueModels.add(((ValueModel) valueModels.get(i)).clone());
        }
        return copy;
    }

    /** A positive millisecond attribute, or the default. */
    private int millis(String key, int def)
    {
        try
        {
            int value = Integer.parseInt(getAttribute(key).trim());
            return value > 0 ? value : def;
        }
        catch (Exception e)
        {
            return def;
        }
    }
}
