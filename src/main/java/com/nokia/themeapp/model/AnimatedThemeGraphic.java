package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;
import java.util.List;

/**
 * The graphic of an animated entity: an ordered list of frame graphics (each a ThemeGraphic with
 * its "animateseqno", "uniqueid" and "animatetime" attributes). With no layers of its own it
 * shows its first frame.
 */
public class AnimatedThemeGraphic extends ThemeGraphic
{
    /** Frame graphics in play order. */
    private List themeGraphics = new ArrayList();

    /**
     * @return the frame graphics in play order (the list itself)
     * @throws ThemeAppException when the frames cannot be read
     */
    public List getThemeGraphics() throws ThemeAppException
    {
        return themeGraphics;
    }

    /**
     * Appends a frame graphic.
     * @param graphic the frame
     */
    public void addThemeGraphic(ThemeGraphic graphic)
    {
        themeGraphics.add(graphic);
    }

    /**
     * @return the graphic's own layers, or the first frame's layers when it has none
     * @throws ThemeAppException when the layers cannot be read
     */
    public List getImageLayers() throws ThemeAppException
    {
        if (imageLayers.isEmpty() && !themeGraphics.isEmpty())
        {
            return ((ThemeGraphic) themeGraphics.get(0)).getImageLayers();
        }
        return imageLayers;
    }

    /**
     * Returns a copy with copies of its layers and frames.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        AnimatedThemeGraphic copy = (AnimatedThemeGraphic) super.clone();
        copy.themeGraphics = new ArrayList();
        for (int i = 0; i < themeGraphics.size(); i++)
        {
            copy.themeGraphics.add(((ThemeGraphic) themeGraphics.get(i)).clone());
        }
        return copy;
    }
}
