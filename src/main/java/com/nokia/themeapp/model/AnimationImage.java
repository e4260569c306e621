package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;

/**
 * This class defines the model of AnimationImage type.
 */
public class AnimationImage extends ThemeBasicData
{
    /**
     * Constructor of <code>AnimationImage</code>
     * @param name the theme name of this <code>AnimationImage</code>
     */
    public AnimationImage(String name)
    {
        setThemeName(name);
    }

    /**
     * Add an image file name into this <code>AnimationImage</code>
     * Overrides method <code>addChild</code> in <code>ThemeBasicData</code>
     * @param obj the String object of image file name
     * @throw <code>ThemeAppException</code> that whenever a failure occurs
     */
    @Override
    public void addChild(Object obj) throws ThemeAppException
    {
        // Any failure, including obj not being a String, is rethrown as ThemeAppException carrying
        // the original message.
        try
        {
            String strNewFilename = (String) obj;
            boolean bExists = false;
            String strChild = null;

            // File names already present are skipped, and the comparison ignores case, so "A.bmp"
            // is not added after "a.bmp".
            if (children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    strChild = (String) children.get(i);
                    if (strChild.equalsIgnoreCase(strNewFilename))
                    {
                        bExists = true;
                        break;
                    }
                }
            }
            if (!bExists)
            {
                // The list is created on the first add.
                if (children == null)
                {
                    children = new ArrayList();
                }
                children.add(strNewFilename);
            }
        }
        catch (Exception e)
        {
            throw  new ThemeAppException("Adding element to " +
                                        "animationImage  failed : " +
                                        e.getMessage());
        }
    }
    
    /**
     * Get the screen name of this <code>AnimationImage</code>.
     * The phonename attribute and the theme name are joined
     * into one string.
     * @return the string of the screen name.
     */
    public String getScreenName()
    {
        // Example: phonename "P1" and theme name "Anim" give "P1+Anim".
        String strFlag = "+";
        String strPhaoeName = getAttributeValue("phonename");
        return strPhaoeName + strFlag + getThemeName();
        
    }
}
