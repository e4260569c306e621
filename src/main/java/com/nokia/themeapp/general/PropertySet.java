package com.nokia.themeapp.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stores the user settings in CONFIG_DIR/ThemeSettings.properties. That file
 * is read directly by the settings dialogs and editors, and it is laid over the
 * property and browser bundles, so a stored value is seen everywhere at once
 * and after a restart.
 */
public class PropertySet
{
    /**
     * Setting key of each slot: 0 My Works folder, 1 library folder, 2 bitmap
     * editor, 5 sound editor, 6 vector editor, 7 default editor kind
     * ("Bitmap", "Vector" or empty), 8 whether the SVG conversion dialog is
     * shown. Slots 3 and 4 are not used.
     */
    private static final String[] SLOT_KEYS = {"MYWORKS_DIR", "LIBRARY_DIR", "PAINT_TOOL_PATH", null,
            null, "SOUND_APP_PATH", "SVG_APP_PATH", "DEFAULT_LAUNCH_APP",
            "SHOW_SVG_TO_SVGT_CONVERSION_DIALOG"};

    /**
     * Stores a path or flag setting.
     * 
     * @param value the value to store
     * @param slot the setting number (see SLOT_KEYS)
     */
    public void setFilePath(String value, int slot)
    {
        if (slot < 0 || slot >= SLOT_KEYS.length || SLOT_KEYS[slot] == null)
        {
            throw new IllegalArgumentException("No setting number " + slot);
        }
        store(SLOT_KEYS[slot], value);
    }

    /**
     * Stores the background colour code ("0" none, "1" light gray, "2" dark
     * gray, "3" white) or, with rubbishBin set, the rubbish bin option ("0"
     * delete on exit, "1" keep, "2" ask).
     * 
     * @param value the code to store
     * @param rubbishBin true for the rubbish bin option
     */
    public void setColorProperty(String value, boolean rubbishBin)
    {
        store(rubbishBin ? "RUBBISH_BIN_OPTION" : "BACKGROUND_COLOR", value);
    }

    /**
     * Writes one key into the settings file and makes the bundles read it again.
     */
    private synchronized void store(String key, String value)
    {
        File file = ThemeAppBundle.getSettingsFile();
        Properties settings = new Properties();
        try
        {
            if (file.isFile())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    settings.load(in);
                }
            }
            settings.setProperty(key, value == null ? "" : value);
            try (OutputStream out = new FileOutputStream(file))
            {
                settings.store(out, "User settings");
            }
        }
        catch (IOException e)
        {
            Debug.out("Cannot store " + key + " in " + file + ": " + e.getMessage());
        }
        ThemeAppBundle.reload();
    }
}
