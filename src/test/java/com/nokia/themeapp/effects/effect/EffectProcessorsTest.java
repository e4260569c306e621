/*
 * Checks each image effect by building a tiny image, running the processor class named in the
 * effect's definition on it, and reading back single pixels. run packs the effect name and the
 * parameter pairs into a LayerEffect in the map passed to doProcessing. blend supplies the two
 * sources for the blending effects, which get no image of their own. The definitions are loaded by
 * starting the application once before the tests.
 */
package com.nokia.themeapp.effects.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.LayerEffect;

import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every effect of data/effects/effects.xml, run by the class its definition names, changes the
 * pixels as its parameters say.
 */
public class EffectProcessorsTest
{
    @BeforeClass
    public static void loadDefinitions() throws Exception
    {
        AppFixture.start();
    }

    /** A 1-pixel-high image of the given 0xRRGGBB (or 0xAARRGGBB with alpha) pixels. */
    private static PlanarImage image(boolean alpha, int... pixels)
    {
        // Width is the number of pixels; with alpha false the top byte of each value is ignored.
        BufferedImage image = new BufferedImage(pixels.length, 1,
            alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < pixels.length; x++)
        {
            image.setRGB(x, 0, pixels[x]);
        }
        return PlanarImage.wrapRenderedImage(image);
    }

    private static int pixel(PlanarImage image, int x)
    {
        return image.getAsBufferedImage().getRGB(x, 0);
    }

    /** Runs the effect's processor on the image with the parameters name, value, name, value... */
    private static PlanarImage run(String effect, PlanarImage image, HashMap map, String... params)
        throws Exception
    {
        LayerEffect parameters = new LayerEffect();
        parameters.setAttribute("name", effect);
        // params alternate name and value, so their count must be even; an odd count reads past
        // the end of the array.
        for (int i = 0; i < params.length; i += 2)
        {
            parameters.setAttribute(params[i], params[i + 1]);
        }
        map.put(EffectConstants.EFFECTOBJECT, parameters);
        // The class is looked up by the className attribute of the effect definition and made with
        // its no-argument constructor.
        ImageProcessor processor = (ImageProcessor) Class.forName(
            EffectObject.getEffect(effect).getAttribute("className")).newInstance();
        return processor.doProcessing(image, map);
    }

    private static PlanarImage run(String effect, PlanarImage image, String... params) throws Exception
    {
        return run(effect, image, new HashMap(), params);
    }

    private static HashMap blend(PlanarImage base, PlanarImage layer)
    {
        HashMap map = new HashMap();
        // SOURCE1 is the base and SOURCE2 the layer drawn over it.
        map.put(EffectConstants.SOURCE1, base);
        map.put(EffectConstants.SOURCE2, layer);
        return map;
    }

    @Test
    public void eachEffectChangesThePixelsAsItsParametersSay() throws Exception
    {
        PlanarImage rgb = image(false, 0x0a141e, 0x646464);
        // With f 255, c 7 turns every channel v into 255 minus v, so 0x0a141e becomes 0xf5ebe1; c
        // 1 changes only red, and f 0 leaves the pixel as it was.
        assertEquals(0xf5ebe1, pixel(run("Invert", rgb, "c", "7", "f", "255"), 0) & 0xffffff);
        assertEquals(0xf5141e, pixel(run("Invert", rgb, "c", "1", "f", "255"), 0) & 0xffffff);
        assertEquals(0x0a141e, pixel(run("Invert", rgb, "c", "7", "f", "0"), 0) & 0xffffff);

        // With t 100, 0xc8 (200) comes out white and 0x0a (10) comes out black.
        PlanarImage bw = run("BlackAndWhite", image(false, 0xc8c8c8, 0x0a0a0a), "t", "100", "f", "255");
        assertEquals(0xffffff, pixel(bw, 0) & 0xffffff);
        assertEquals(0, pixel(bw, 1) & 0xffffff);

        // Pixel 1 starts as 0x646464: i 255 gives 0xc8c8c8, and i 0 leaves it unchanged.
        assertEquals(0xc8c8c8, pixel(run("Noise", rgb, "i", "255", "s", "2"), 1) & 0xffffff);
        assertEquals(0x646464, pixel(run("Noise", rgb, "i", "0", "s", "2"), 1) & 0xffffff);

        PlanarImage dull = image(false, 0x966450);
        // a 0 keeps red at 0x96 within 2, and a 255 must widen the channel spread by more than 20;
        // the spread of 0x966450 is 150 minus 80, which is 70.
        int same = pixel(run("Saturation", dull, "a", "0"), 0);
        int vivid = pixel(run("Saturation", dull, "a", "255"), 0);
        assertEquals(0x96, (same >> 16) & 0xff, 2);
        assertTrue(spread(vivid) > spread(same) + 20);

        // a layer with alpha keeps it; a wholly transparent one becomes a solid fill
        PlanarImage coloured = run("ApplyColor", image(true, 0x80ffffff, 0x00000000), "r", "250", "g", "102", "b", "10");
        // The colour 250, 102, 10 is 0xfa660a; pixel 0 keeps its 0x80 alpha and pixel 1 keeps its
        // zero alpha.
        assertEquals(0x80fa660a, pixel(coloured, 0));
        assertEquals(0, pixel(coloured, 1) >>> 24);
        assertEquals(0xfffa660a, pixel(run("ApplyColor", image(true, 0, 0), "r", "250", "g", "102", "b", "10"), 1));

        HashMap fit = new HashMap();
        Layout layout = new Layout();
        // The stretched result is 8 by 4, while keeping the strip's 4:1 ratio at width 8 gives
        // height 2.
        layout.setLayout(0, 8, 0, 4, 8, 4, "left", null);
        fit.put(EffectConstants.LAYOUT, layout);
        PlanarImage strip = image(false, 1, 2, 3, 4);
        PlanarImage stretched = run("ApplyGraphics", strip, fit, "ms", "Stretch");
        assertEquals(8, stretched.getWidth());
        assertEquals(4, stretched.getHeight());
        assertEquals(2, run("ApplyGraphics", strip, fit, "ms", "WithAspectRatio").getHeight());

        PlanarImage base = image(true, 0xff808080, 0xff808080);
        PlanarImage layer = image(true, 0xff4080ff, 0x00000000);
        // m 0 at f 255 shows the layer. m 1 gives each channel about layer times base over 255, so
        // 0x40 times 0x80 over 255 is about 0x20. f 128 lands halfway, with (0x40 + 0x80) / 2 =
        // 0x60. Where the layer is transparent, the base stays.
        assertEquals(0xff4080ff, pixel(run("ChannelBlending", null, blend(base, layer), "m", "0", "f", "255"), 0));
        near(0x204080, pixel(run("ChannelBlending", null, blend(base, layer), "m", "1", "f", "255"), 0));
        near(0x6080c0, pixel(run("ChannelBlending", null, blend(base, layer), "m", "0", "f", "128"), 0));
        assertEquals(0xff808080, pixel(run("ChannelBlending", null, blend(base, layer), "m", "0", "f", "255"), 1));
        // A over B keeps the base where both are opaque, B over A shows the layer
        assertEquals(0xff808080, pixel(run("AlphaBlending", null, blend(base, layer), "m", "0", "f", "255"), 0));
        assertEquals(0xff4080ff, pixel(run("AlphaBlending", null, blend(base, layer), "m", "1", "f", "255"), 0));
    }

    @Test
    public void overlayAndHardLightKeepLightChannelsBelowWhite() throws Exception
    {
        // base 200 with layer 200: 2*(200+200-156)-255 = 233 in both modes, not white
        PlanarImage base = image(true, 0xffc8c8c8);
        PlanarImage layer = image(true, 0xffc8c8c8);
        near(0xe9e9e9, pixel(run("ChannelBlending", null, blend(base, layer), "m", "10", "f", "255"), 0));
        near(0xe9e9e9, pixel(run("ChannelBlending", null, blend(base, layer), "m", "7", "f", "255"), 0));
    }

    /** Each colour channel of actual within 2 of expected's. */
    private static void near(int expected, int actual)
    {
        for (int shift = 0; shift < 24; shift += 8)
        {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 2);
        }
    }

    private static int spread(int rgb)
    {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }
}
