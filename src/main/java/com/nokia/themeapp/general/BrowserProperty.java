package com.nokia.themeapp.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Settings and texts of the browser area, plus the drag-and-drop state shared
 * between the browser and the other views. The settings come from
 * BrowserProperties.properties (with the user settings laid over it), the
 * texts from BrowserLocale.properties.
 */
public class BrowserProperty
{
    private static ResourceBundle properties = null;
    private static ResourceBundle locale = null;
    private static boolean draggedFromBrowser = false;
    private static boolean droppedOnBrowser = false;

    /**
     * Gives a browser setting (path, icon, option).
     * 
     * @param key setting name
     * @return its value, or null when the key is absent
     */
    public static String getProperties(String key)
    {
        synchronized (BrowserProperty.class)
        {
            if (properties == null)
            {
                properties = ThemeAppBundle.load("BrowserProperties", true);
            }
        }
        return lookUp(properties, key);
    }

    /**
     * Gives a browser text.
     * 
     * @param key text name
     * @return the text, or null when the key is absent
     */
    public static String getPropLocale(String key)
    {
        synchronized (BrowserProperty.class)
        {
            if (locale == null)
            {
                locale = ThemeAppBundle.load("BrowserLocale", false);
            }
        }
        return lookUp(locale, key);
    }

    private static String lookUp(ResourceBundle bundle, String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * Drops the loaded bundles, so that the next call reads the files again.
     */
    static synchronized void reload()
    {
        properties = null;
        locale = null;
    }

    /**
     * Records whether the current drag started in the browser.
     * 
     * @param flag true when dragged from the browser
     */
    public static void draggedFromBrowser(boolean flag)
    {
        draggedFromBrowser = flag;
    }

    /**
     * Tells whether the current drag started in the browser.
     * 
     * @return true when dragged from the browser
     */
    public static boolean isDraggedFromBrowser()
    {
        return draggedFromBrowser;
    }

    /**
     * Records whether the last drop landed on the browser.
     * 
     * @param flag true when dropped on the browser
     */
    public static void droppedOnBrowser(boolean flag)
    {
        droppedOnBrowser = flag;
    }

    /**
     * Tells whether the last drop landed on the browser.
     * 
     * @return true when dropped on the browser
     */
    public static boolean isDroppedOnBrowser()
    {
        return droppedOnBrowser;
    }
}
