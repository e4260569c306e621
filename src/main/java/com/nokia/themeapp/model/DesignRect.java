package com.nokia.themeapp.model;

import com.nokia.themeapp.layout.Layout;

/**
 * This class defines the model of DesignRect type.
 */
public class DesignRect extends Layout
{
    /**
     * The type of DesignRect
     */
    private String rectType = null;
    
    /**
     * Set the type of this designrect.
     * @param strType the string of the type.
     */
    public void setType(String strType)
    {
        // The type is stored as given, with no checks; until it is set, getType returns null.
        rectType = strType;
    }

    /**
     * Get the type of this designrect.
     * @return the string of type.
     */
    public String getType()
    {
        return rectType;
    }
}
