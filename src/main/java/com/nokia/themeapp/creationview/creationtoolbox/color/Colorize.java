package com.nokia.themeapp.creationview.creationtoolbox.color;

import com.nokia.themeapp.general.ThemeEditingAreaTags;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 * Applies the colour chosen in the colour dialog to an element image. Colourise tints the
 * image by its brightness; colour lookup paints every pixel in the chosen colour. Both keep
 * the alpha, and may reduce the colour depth ("c16" or "c8", dithered on request).
 */
public class Colorize
{
    /** 2x2 ordered dither thresholds, in quarters of a quantisation step. */
    private static final int[] DITHER = {0, 2, 3, 1};

    /**
     * Colours the image of the map.
     * @param map COLOR, IS_COLORIZE_SELECTED, TOOL_TYPE, IS_DITHER_SELECTED, COLORIZE and
     * planar_image, as the colour dialog and the editing area send them
     * @return COLOR, TOOL_TYPE and RETURNIMAGE (the coloured image)
     */
    public HashMap manipulate(HashMap map)
    {
        Color color = (Color) map.get("COLOR");
        boolean colourise = Boolean.TRUE.equals(map.get("IS_COLORIZE_SELECTED"));
        String toolType = colourise ? ThemeEditingAreaTags.COLOUR_TYPE_COLOURIZE
                : (String) map.get(ThemeEditingAreaTags.TOOL_TYPE);
        boolean dither = Boolean.TRUE.equals(map.get("IS_DITHER_SELECTED"));
        String depth = (String) map.get("COLORIZE");
        int bits = "c16".equals(depth) ? 5 : "c8".equals(depth) ? 3 : 8;
        HashMap ret = new HashMap();
        ret.put("COLOR", color);
        ret.put(ThemeEditingAreaTags.TOOL_TYPE, toolType);
        PlanarImage source = (PlanarImage) map.get("planar_image");
        if (source == null || color == null)
        {
            return ret;
        }
        BufferedImage in = source.getAsBufferedImage();
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
        boolean lookup = ThemeEditingAreaTags.COLOUR_TYPE_COLOURLOOKUP.equalsIgnoreCase(toolType);
        for (int y = 0; y < in.getHeight(); y++)
        {
            for (int x = 0; x < in.getWidth(); x++)
            {
                int argb = in.getRGB(x, y);
                int r = (argb >> 16) & 0xff;
                int g = (argb >> 8) & 0xff;
                int b = argb & 0xff;
                int grey = lookup ? 255 : (r * 299 + g * 587 + b * 114) / 1000;
                int offset = dither ? DITHER[(y % 2) * 2 + x % 2] : -1;
                out.setRGB(x, y, (argb & 0xff000000)
                        | quantise(color.getRed() * grey / 255, bits, offset) << 16
                        | quantise(color.getGreen() * grey / 255, bits, offset) << 8
                        | quantise(color.getBlue() * grey / 255, bits, offset));
            }
        }
        ret.put(ThemeEditingAreaTags.RETURNIMAGE, PlanarImage.wrapRenderedImage(out));
        return ret;
    }

    /**
     * Reduces an 8-bit channel to the given number of bits and scales it back to 8 bits; the
     * offset (quarters of a step, -1 for none) is the ordered-dither threshold.
     */
    private static int quantise(int value, int bits, int offset)
    {
        if (bits >= 8)
        {
            return value;
        }
        int levels = (1 << bits) - 1;
        double bias = offset < 0 ? 0.5 : (offset + 0.5) / 4;
        int level = Math.min(levels, (int) (value * levels / 255.0 + bias));
        return level * 255 / levels;
    }
}
