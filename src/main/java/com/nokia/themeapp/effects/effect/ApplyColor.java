package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.layout.Layout;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Fills the layer with one colour ("r", "g", "b", 0..255, from the map's effect, else the
 * definition's defaults), keeping the layer's alpha. A layer without an image becomes a solid
 * fill of the layout's size, and a wholly transparent one a solid fill of its own size.
 */
public class ApplyColor implements ImageProcessor {

    private final String effectUID = "0x10204ADB";

    /**
     * Maps every sample of the red, green and blue bands to the colour through a lookup table;
     * null when there is neither an image nor a "LAYOUT".
     */
    @Override
    public PlanarImage doProcessing(PlanarImage image, HashMap h) {
        PlanarImage mask = null;
        if (image == null) {
            Layout layout = (Layout) h.get(EffectConstants.LAYOUT);
            if (layout == null) {
                return null;
            }
            image = ThemeappJaiUtil.getBlankImage(layout.W(), layout.H(), Color.WHITE);
        }
        if (image.getNumBands() == 4) {
            mask = BetweenLayerEffects.getMask(image);
            image = OnLayerEffects.reduceToThreeBand(image);
            // a wholly transparent layer (the blank canvas the parameter panel gives a new
            // layer) has no pixels to keep: it becomes a solid fill
            int[] alpha = mask.getData().getSamples(mask.getMinX(), mask.getMinY(), mask.getWidth(),
                    mask.getHeight(), 0, (int[]) null);
            boolean transparent = true;
            for (int i = 0; i < alpha.length && transparent; i++) {
                transparent = alpha[i] == 0;
            }
            if (transparent) {
                mask = null;
            }
        } else if (image.getNumBands() < 3) {
            image = ThemeappJaiUtil.convertToThreeBand(image);
        }
        String[] keys = {"r", "g", "b"};
        byte[][] lut = new byte[3][256];
        for (int i = 0; i < 3; i++) {
            String value = ChannelBlending.param(h, keys[i]);
            if (value == null) {
                value = (String) EffectObject.get(EffectConstants.APPLYCOLOR).getAttributeValue(keys[i]);
            }
            Arrays.fill(lut[i], (byte) Integer.parseInt(value.trim()));
        }
        PlanarImage colour = OnLayerEffects.colorize(image, lut);
        if (mask != null) {
            colour = OnLayerEffects.applyMask(colour, mask, true);
        }
        return colour;
    }

    @Override
    public HashMap getOutputParams(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return ChannelBlending.outputParams(EffectConstants.APPLYCOLOR, configAttrValueMap);
    }

    @Override
    public HashMap getEffectParameters(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex, Map paramMap) {
        return ChannelBlending.effectString(effectUID, inputIndex + FSLASH + RGB, NONE,
                inputIndex + FSLASH + RGB, EffectConstants.APPLYCOLOR, paramMap);
    }
}
