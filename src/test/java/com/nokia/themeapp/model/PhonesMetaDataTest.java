/*
 * Reads the phone models from the configuration and checks that exactly one, basegraphics.xml, is
 * found. That model has two portrait displays and names one layout file per display plus one
 * design file and one preview file.
 */
package com.nokia.themeapp.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PhonesMetaDataTest
{
    /** The phone models of data/config/phones, with the files and displays each names. */
    @Test
    public void listsThePhoneModelsOfTheConfigDirectory()
    {
        PhoneModel[] models = PhonesMetaData.getAllModels();
        assertEquals(1, models.length);
        PhoneModel phone = models[0];
        assertEquals("basegraphics.xml", phone.getPhoneName());
        // Displays print in the form width x height followed by _P for portrait.
        assertEquals("[176x208_P, 320x240_P]", phone.getDisplays().toString());
        // Display serves as a map key, so a new Display with the same size and orientation must
        // find the stored entry.
        assertEquals(Arrays.asList("BaseGraphics_176x208"), phone.getLayoutFiles().get(new Display(176, 208, "portrait")));
        assertEquals(Arrays.asList("BaseGraphics_320x240"), phone.getLayoutFiles().get(new Display(320, 240, "portrait")));
        assertEquals(Arrays.asList("BaseGraphics_design.xml"), phone.getDesignFiles());
        assertEquals(Arrays.asList("BaseGraphics_preview.xml"), phone.getPreviewFiles());
    }
}
