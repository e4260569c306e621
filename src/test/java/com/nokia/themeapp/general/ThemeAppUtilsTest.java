/*
 * Unit checks for ThemeAppUtils helpers. They cover tag extraction from drag text, conversion
 * between hex and RGB colours, unique directory names and the resolution of relative paths. The
 * checks that involve paths use real temporary directories.
 */
package com.nokia.themeapp.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ThemeAppUtilsTest
{
    @Test
    public void taggedInfoIsTheTextBetweenATagAndItsEnd()
    {
        String drag = "<app>myworks</app><type>skin</type><info>Ocean</info>";
        assertEquals("myworks", ThemeAppUtils.getTaggedInfo(drag, "<app>"));
        assertEquals("Ocean", ThemeAppUtils.getTaggedInfo(drag, "<info>"));
        // A tag that does not occur gives null rather than an empty string.
        assertNull(ThemeAppUtils.getTaggedInfo(drag, "<element>"));
    }

    @Test
    public void coloursConvertBetweenHexAndRgb()
    {
        // 0x12ABEF splits into red 0x12, green 0xAB and blue 0xEF. rgbToHex writes them back with
        // the 0x prefix and upper-case digits.
        assertArrayEquals(new int[] {0x12, 0xAB, 0xEF}, ThemeAppUtils.hexToRGB("0x12ABEF"));
        assertEquals("0x12ABEF", ThemeAppUtils.rgbToHex(new Color(0x12, 0xAB, 0xEF)));
    }

    @Test
    public void uniqueDirectoryNameAvoidsAnExistingDirectory() throws Exception
    {
        File parent = Files.createTempDirectory("utils").toFile();
        String free = ThemeAppUtils.generateUniqueDirectoryName(parent.getPath(), "Ocean");
        // While no Ocean directory exists, the plain name under the parent is returned.
        assertEquals(new File(parent, "Ocean").getPath(), free);
        assertTrue(new File(free).mkdir());
        String next = ThemeAppUtils.generateUniqueDirectoryName(parent.getPath(), "Ocean");
        // Once Ocean exists, the next name must be free and still begin with Ocean; the test does
        // not fix its exact suffix.
        assertFalse(new File(next).exists());
        assertTrue(new File(next).getName().startsWith("Ocean"));
    }

    @Test
    public void makeAbsolutePathResolvesRelativeNamesOnly() throws Exception
    {
        // The directory is made canonical so the expected paths match the form makeAbsolutePath
        // returns.
        File dir = Files.createTempDirectory("abs").toFile().getCanonicalFile();
        assertEquals(new File(dir, "a.bmp").getPath(), ThemeAppUtils.makeAbsolutePath(dir.getPath(), "a.bmp"));
        String absolute = new File(dir, "b.bmp").getPath();
        // An absolute second argument comes back unchanged, and the base directory is ignored.
        assertEquals(absolute, ThemeAppUtils.makeAbsolutePath("/elsewhere", absolute));
    }
}
