package com.nokia.themeapp.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Gives the resource bundles of the application. Each bundle is the properties
 * file of the same name in ../data/config, read relative to the working
 * directory. The property and browser bundles also answer the user settings
 * kept in CONFIG_DIR/ThemeSettings.properties (written by PropertySet), which
 * take precedence over the defaults of the bundle file.
 */
public class ThemeAppBundle
{
    /** Directory of the bundle files. */
    static final String BUNDLE_DIR = ".." + File.separator + "data" + File.separator + "config";

    /** Name of the user settings file in CONFIG_DIR. */
    static final String SETTINGS_FILE = "ThemeSettings.properties";

    private static ResourceBundle propBundle = null;
    private static ResourceBundle localeBundle = null;
    private static ResourceBundle soundBundle = null;

    /**
     * Gives the property bundle (paths, images, numbers, user settings).
     * 
     * @return the bundle of ThemeAppProperties.properties
     */
    public static synchronized ResourceBundle getPropBundle()
    {
        if (propBundle == null)
        {
            propBundle = load("ThemeAppProperties", true);
        }
        return propBundle;
    }

    /**
     * Gives the bundle of the texts shown to the user.
     * 
     * @return the bundle of ThemeAppLocale.properties
     */
    public static synchronized ResourceBundle getLocale()
    {
        if (localeBundle == null)
        {
            localeBundle = load("ThemeAppLocale", false);
        }
        return localeBundle;
    }

    /**
     * Gives the sound bundle: upper-case sound file extension to icon path.
     * 
     * @return the bundle of ThemeAppSound.properties
     */
    public static synchronized ResourceBundle getSoundBundle()
    {
        if (soundBundle == null)
        {
            soundBundle = load("ThemeAppSound", false);
        }
        return soundBundle;
    }

    /**
     * Gives the user settings file, CONFIG_DIR/ThemeSettings.properties.
     */
    static File getSettingsFile()
    {
        return new File(read(new File(BUNDLE_DIR, "ThemeAppProperties.properties"), null)
                .getString("CONFIG_DIR"), SETTINGS_FILE);
    }

    /**
     * Drops the loaded bundles, so that the next call reads the files again.
     */
    static synchronized void reload()
    {
        propBundle = null;
        localeBundle = null;
        soundBundle = null;
        BrowserProperty.reload();
    }

    /**
     * Reads the named bundle file; with settings, the user settings file is
     * laid over it.
     */
    static ResourceBundle load(String name, boolean withSettings)
    {
        ResourceBundle bundle = read(new File(BUNDLE_DIR, name + ".properties"), null);
        if (withSettings)
        {
            File settings = getSettingsFile();
            if (settings.isFile())
            {
                bundle = read(settings, bundle);
            }
        }
        return bundle;
    }

    private static ResourceBundle read(File file, ResourceBundle parent)
    {
        try (InputStream in = new FileInputStream(file))
        {
            return new FileBundle(in, parent);
        }
        catch (IOException e)
        {
            throw new MissingResourceException("Cannot read " + file.getAbsolutePath() + ": "
                    + e.getMessage(), file.getName(), "");
        }
    }

    /**
     * A properties bundle that falls back to a parent bundle.
     */
    private static class FileBundle extends PropertyResourceBundle
    {
        FileBundle(InputStream in, ResourceBundle parent) throws IOException
        {
            super(in);
            setParent(parent);
        }
    }
}
