package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.List;

/**
 * This class defines the model of ColourGraphic type.
 */
public class ColourGraphic extends ThemeGraphic
{
    /**
     * Set colour info in model.
     * @param colour the colour of graphic.
     */
    public void setColour(String colour)
    {
        try
        {
            // Only the first image layer holds the colour; with no layers the call does nothing.
            if (this != null)
            {
                List listLayer = getImageLayers();
                if (listLayer != null && listLayer.size() > 0)
                {
                    ImageLayer imageLayer = (ImageLayer)listLayer.get(0);
                    imageLayer.setAttribute("colourrgb", colour);
                }
            }
        }
        catch(ThemeAppException e)
        {
            // A ThemeAppException is printed, not passed to the caller.
            e.printStackTrace();
        }
    }
    
    /**
     * Get colour info in model.
     * @return colour the colour of graphic.
     */
    public String getColour()
    {
        try
        {
            if (this != null)
            {
                List listLayer = getImageLayers();
                if (listLayer != null && listLayer.size() > 0)
                {
                    ImageLayer imageLayer = (ImageLayer)listLayer.get(0);
                    return imageLayer.getAttribute("colourrgb");
                }
            }
        }
        catch(ThemeAppException e)
        {
            e.printStackTrace();
        }
        // Reached when there are no image layers or reading the attribute failed.
        return null;
    }
}
