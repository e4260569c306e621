/*
 * Checks how ThemeCache keys its entries. An entry is found by phone, width, height, orientation
 * and id. Invalidation by phone and a list of ids removes only the matching entries, whatever
 * their size.
 */
package com.nokia.themeapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThemeCacheTest
{
    @Test
    public void entriesAreKeyedByPhoneSizeOrientationAndId()
    {
        ThemeCache cache = new ThemeCache("previewCache");
        cache.putElement("BaseGraphics", 176, 208, "portrait", "qsn_bg_screen", null, "small");
        cache.putElement("BaseGraphics", 240, 320, "portrait", "qsn_bg_screen", null, "large");

        // The lookup uses basegraphics and QSN_BG_SCREEN and still finds the entry stored as
        // BaseGraphics and qsn_bg_screen, so phone and id match regardless of case.
        assertEquals("small", cache.getElement("basegraphics", 176, 208, "portrait", "QSN_BG_SCREEN", null));
        assertEquals("large", cache.getElement("BaseGraphics", 240, 320, "portrait", "qsn_bg_screen", null));
        // A different orientation, or a different phone with the same size and id, misses.
        assertFalse(cache.containsElement("BaseGraphics", 176, 208, "landscape", "qsn_bg_screen", null));
        assertFalse(cache.containsElement("OtherPhone", 176, 208, "portrait", "qsn_bg_screen", null));
    }

    @Test
    public void invalidationDropsOnlyTheNamedIdsOfThePhone() throws Exception
    {
        ThemeCache cache = new ThemeCache("editedCache");
        cache.putElement("BaseGraphics", 176, 208, "portrait", "a", null, "a1");
        cache.putElement("BaseGraphics", 240, 320, "portrait", "a", null, "a2");
        cache.putElement("BaseGraphics", 176, 208, "portrait", "b", null, "b1");
        cache.putElement("OtherPhone", 176, 208, "portrait", "a", null, "other");

        // Invalidation names a phone and ids but no sizes, so both the 176x208 and the 240x320
        // entries for id a are dropped.
        cache.invalidateElements("BaseGraphics", new String[] {"a"});

        assertFalse(cache.containsElement("BaseGraphics", 176, 208, "portrait", "a", null));
        assertFalse(cache.containsElement("BaseGraphics", 240, 320, "portrait", "a", null));
        // Id b of the same phone, and id a of another phone, survive.
        assertTrue(cache.containsElement("BaseGraphics", 176, 208, "portrait", "b", null));
        assertTrue(cache.containsElement("OtherPhone", 176, 208, "portrait", "a", null));
    }
}
