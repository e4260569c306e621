/*
 * Calls the tool box's image tools directly on tiny hand-built images, with no window, and checks
 * the pixels they produce. Each tool takes its inputs as a HashMap of string keys that the test
 * fills in. The image helper turns a row-major ARGB array into a PlanarImage, and rgb reads one
 * pixel's colour without its alpha. The tests cover the mask bucket and pen, the mirror on nine-
 * and three-part frames, tiling, the icon wizard's valid rectangle, and colourise and colour
 * lookup.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.creationview.creationtoolbox.color.Colorize;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ToolBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

import org.junit.Test;

/**
 * What each tool of the tool box makes of a small image.
 */
public class ToolResultsTest
{
    /** A w x h image whose pixel (x, y) is the colour of argb[y][x]. */
    /** Turns the mirror on the parts of map, laid out in layout at 300 %, and clicks at (at, at). */
    private static void mirror(HashMap map, Rectangle layout, int at)
    {
        // The layout rectangle also serves as the image rectangle. manipulate sets the mirror up
        // from the map, then the press at the given point applies it.
        map.put("LAYOUTRECT", layout);
        map.put("IMAGERECT", layout);
        map.put("MENUSELECTION", new Double(0));
        map.put("SCALEW", new Integer(3));
        map.put("ISCTRLKEY", Boolean.FALSE);
        ThemeMirror mirror = new ThemeMirror();
        mirror.manipulate(map);
        map.put("MOUSEX", new Integer(at));
        map.put("MOUSEY", new Integer(at));
        mirror.mousePressed(map);
    }

    private static PlanarImage image(int[][] argb)
    {
        // The width comes from the first row and the height from the row count, so every row must
        // be the same length.
        BufferedImage image = new BufferedImage(argb[0].length, argb.length, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < argb.length; y++)
        {
            for (int x = 0; x < argb[0].length; x++)
            {
                image.setRGB(x, y, argb[y][x]);
            }
        }
        return PlanarImage.wrapRenderedImage(image);
    }

    private static int rgb(PlanarImage image, int x, int y)
    {
        // The 0xffffff mask drops alpha, so an opaque 0xff000002 reads as 2.
        return image.getAsBufferedImage().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void theBucketMasksTheClickedColourAndThePenDrawsOrErasesAStroke()
    {
        int r = 0xffff0000;
        int b = 0xff0000ff;
        HashMap map = new HashMap();
        // A 4 x 4 image with red in the top-left 2 x 2 block and down the left column, and blue
        // everywhere else.
        map.put("planar_image", image(new int[][] {{r, r, b, b}, {r, r, b, b}, {r, b, b, b}, {r, b, b, b}}));
        map.put("ZoomFactor", new Double(1));
        ThemeMask mask = new ThemeMask(0, 0);
        // manipulate is static, so the image and zoom are handed to the tool class before the
        // instance's tools run.
        ThemeMask.manipulate(map);

        // The bucket at (0, 0) covers the connected red area, which includes (0, 3) but not the
        // blue (1, 2).
        PlanarImage filled = mask.executePaintBucketTool(0, 0, 1);
        int masked = filled.getAsBufferedImage().getRGB(0, 0);
        assertEquals(255, masked >>> 24);
        assertEquals(masked, filled.getAsBufferedImage().getRGB(0, 3));
        assertEquals(0, filled.getAsBufferedImage().getRGB(1, 2) >>> 24);

        // a stroke from an unmasked pixel adds mask along its line, one from a masked pixel erases
        mask.resetPenToolSelection();
        // A stroke from the unmasked (3, 0) to (3, 3) masks column 3, so (3, 1) is masked while
        // its neighbour (2, 1) stays open.
        mask.executePenTool(3, 0, 1);
        PlanarImage drawn = mask.executePenTool(3, 3, 1);
        assertEquals(masked, drawn.getAsBufferedImage().getRGB(3, 1));
        assertEquals(0, drawn.getAsBufferedImage().getRGB(2, 1) >>> 24);
        mask.resetPenToolSelection();
        mask.executePenTool(0, 0, 1);
        // A stroke from the masked (0, 0) to (0, 2) erases (0, 1), while the masked (1, 0) beside
        // the line is kept.
        PlanarImage erased = mask.executePenTool(0, 2, 1);
        assertEquals(0, erased.getAsBufferedImage().getRGB(0, 1) >>> 24);
        assertEquals(masked, erased.getAsBufferedImage().getRGB(1, 0));
    }

    @Test
    public void mirroringACornerOfANinePieceFrameFlipsItIntoTheOtherCorners()
    {
        HashMap map = new HashMap();
        // Four distinct colours, 1 to 4, show which way each copy has been flipped.
        PlanarImage corner = image(new int[][] {{0xff000001, 0xff000002}, {0xff000003, 0xff000004}});
        for (int i = 0; i < 9; i++)
        {
            HashMap part = new HashMap();
            part.put("planar_image", corner);
            // Nine 10 x 10 parts in a 3 x 3 grid: part i sits at column i % 3 and row i / 3, so P0
            // is top left, P2 top right, P6 bottom left, P8 bottom right and P4 the centre.
            part.put("screenRect", new Rectangle(10 * (i % 3), 10 * (i / 3), 10, 10));
            map.put("P" + i, part);
            map.put("PARTNAME" + i, "P" + i);
        }
        ((HashMap) map.get("P0")).put("Aggregated_image", corner);
        mirror(map, new Rectangle(0, 0, 30, 30), 5);

        PlanarImage beside = (PlanarImage) ((HashMap) map.get("P2")).get("Aggregated_image");
        PlanarImage below = (PlanarImage) ((HashMap) map.get("P6")).get("Aggregated_image");
        PlanarImage opposite = (PlanarImage) ((HashMap) map.get("P8")).get("Aggregated_image");
        // P2 is flipped left to right, so its top row reads 2 then 1; P6 is flipped top to bottom,
        // so it starts with 3; P8 is flipped both ways, so it runs from 4 to 1; the centre P4 gets
        // nothing.
        assertEquals(2, rgb(beside, 0, 0));
        assertEquals(1, rgb(beside, 1, 0));
        assertEquals(3, rgb(below, 0, 0));
        assertEquals(4, rgb(opposite, 0, 0));
        assertEquals(1, rgb(opposite, 1, 1));
        assertNull(((HashMap) map.get("P4")).get("Aggregated_image"));
    }

    @Test
    public void mirroringTheEndOfAThreePieceStripFlipsItAcrossTheStrip()
    {
        PlanarImage end = image(new int[][] {{0xff000001, 0xff000002}, {0xff000003, 0xff000004}});
        // a row of three parts mirrors left to right, a stack of three top to bottom
        for (int stacked = 0; stacked < 2; stacked++)
        {
            HashMap map = new HashMap();
            for (int i = 0; i < 3; i++)
            {
                HashMap part = new HashMap();
                part.put("planar_image", end);
                // In the first pass the three parts form a row along x, in the second a stack
                // along y.
                part.put("screenRect", stacked == 0 ? new Rectangle(10 * i, 0, 10, 10) : new Rectangle(0, 10 * i, 10, 10));
                map.put("P" + i, part);
                map.put("PARTNAME" + i, "P" + i);
            }
            ((HashMap) map.get("P0")).put("Aggregated_image", end);
            // The click at (2, 2) lands in P0 for both layouts.
            mirror(map, stacked == 0 ? new Rectangle(0, 0, 30, 10) : new Rectangle(0, 0, 10, 30), 2);

            PlanarImage other = (PlanarImage) ((HashMap) map.get("P2")).get("Aggregated_image");
            // In a row P2 is flipped left to right, giving 2 at (0, 0) and 3 at (1, 1); in a stack
            // it is flipped top to bottom, giving 3 and 2.
            assertEquals(stacked == 0 ? 2 : 3, rgb(other, 0, 0));
            assertEquals(stacked == 0 ? 3 : 2, rgb(other, 1, 1));
        }
    }

    @Test
    public void tilingRepeatsTheImageOverTheLayout()
    {
        PlanarImage tile = image(new int[][] {{0xff000001, 0xff000002}, {0xff000003, 0xff000004}});
        // Tiling to 5 x 3 gives each pixel (x, y) the tile's pixel (x % 2, y % 2): (2, 0) reads 1,
        // (3, 2) reads 2 and (1, 1) reads 4.
        PlanarImage tiled = (PlanarImage) new ThemeTile().TileImage(tile, 0, 0, 5, 3).get(ThemeTile.TILEDIMAGE);
        assertEquals(5, tiled.getWidth());
        assertEquals(1, rgb(tiled, 2, 0));
        assertEquals(2, rgb(tiled, 3, 2));
        assertEquals(4, rgb(tiled, 1, 1));
        // Tile X first scales the image to the layout's height, so 2 x 2 becomes 4 x 4
        PlanarImage rows = (PlanarImage) new ThemeTile().TileX(tile, 0, 0, 8, 4).get(ThemeTile.TILEDIMAGE);
        // Once the tile is scaled to 4 x 4 it repeats every 4 columns, so column 4 matches column
        // 0, while column 2 comes from the other half of the scaled tile and differs.
        assertEquals(rgb(rows, 0, 0), rgb(rows, 4, 0));
        assertFalse(rgb(rows, 0, 0) == rgb(rows, 2, 0));
    }

    @Test
    public void theIconWizardTakesTheWholeMaskWhenThereIsNoOriginalImage() throws Exception
    {
        Element entity = new Element();
        entity.setToolBox(new ToolBox());
        // The wizard reads its element from a static field, so that field is set reflectively to
        // an element with an empty tool box; resetOperation runs in finally whether or not the
        // assertion passes.
        Field current = ThemeIconWizard.class.getDeclaredField("skinnableEntity");
        current.setAccessible(true);
        current.set(null, entity);
        try
        {
            PlanarImage mask = image(new int[][] {{0xff000000, 0xff000000, 0xff000000}, {0xff000000, 0xff000000, 0xff000000}});
            // With no original image, the valid rectangle is the whole 3 x 2 mask.
            assertEquals(new Rectangle(0, 0, 3, 2), ThemeIconWizard.validRect(mask, null));
        }
        finally
        {
            ThemeIconWizard.resetOperation();
        }
    }

    @Test
    public void colouriseTintsByBrightnessAndColourLookupPaintsTheColour()
    {
        HashMap map = new HashMap();
        // One row of three pixels: opaque white, half-transparent grey 0x80, and opaque black.
        map.put("planar_image", image(new int[][] {{0xffffffff, 0x80808080, 0xff000000}}));
        map.put("COLOR", new Color(200, 100, 0));
        map.put("IS_COLORIZE_SELECTED", Boolean.TRUE);
        PlanarImage tinted = (PlanarImage) new Colorize().manipulate(map).get("RETURNIMAGE");
        // The tint scales the colour 200, 100, 0 by brightness. White gives the full 0xc86400;
        // grey at 128/255 gives 100, 50, 0, which is 0x643200, and keeps its 0x80 alpha; black
        // stays 0.
        assertEquals(0xc86400, rgb(tinted, 0, 0));
        assertEquals(0x643200, rgb(tinted, 1, 0));
        assertEquals(0x80, tinted.getAsBufferedImage().getRGB(1, 0) >>> 24);
        assertEquals(0, rgb(tinted, 2, 0));

        map.put("IS_COLORIZE_SELECTED", Boolean.FALSE);
        map.put("TOOL_TYPE", "COLOURLOOKUP");
        map.put("COLORIZE", "c8");
        PlanarImage looked = (PlanarImage) new Colorize().manipulate(map).get("RETURNIMAGE");
        // With colourise off, lookup gives white and black the same colour, and that colour is not
        // the colourise result.
        assertEquals(rgb(looked, 0, 0), rgb(looked, 2, 0));
        assertTrue(rgb(looked, 0, 0) != 0xc86400);
    }
}
