package com.nokia.themeapp.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts and help context ids of the help system, read from
 * HelpLocale.properties: the help window title and font, and for each name a
 * component is registered under, the help id it opens.
 */
public class MultiLanguageSupportForHelp
{
    private static ResourceBundle bundle = null;

    /**
     * Gives the help text or help id stored under the key.
     * 
     * @param key name of the text or of the registered component
     * @return the value
     * @throws MissingResourceException when the key is absent
     */
    public static synchronized String getLocalizedString(String key) throws MissingResourceException
    {
        if (bundle == null)
        {
            bundle = ThemeAppBundle.load("HelpLocale", false);
        }
        return bundle.getString(key);
    }
}
