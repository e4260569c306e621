package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.layout.Layout;

import java.util.HashMap;
import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Fits the layer's graphic to the element layout: stretched to its width and height, or scaled
 * by one factor so the whole graphic fits ("ms" = WithAspectRatio).
 */
public class ApplyGraphics implements ImageProcessor {

    private final String effectUID = "0x10204ADA";

    /**
     * Scales the image to the map's "LAYOUT" (else the Layers dialog's element layout); the
     * image is returned unchanged when neither is known.
     */
    @Override
    public PlanarImage doProcessing(PlanarImage image, HashMap h) {
        Layout layout = (Layout) h.get(EffectConstants.LAYOUT);
        if (layout == null && LayerDialog.tree != null && LayerDialog.tree.getLayerModel() != null) {
            layout = LayerDialog.tree.getLayerModel().getElementLayout();
        }
        if (image == null || layout == null || layout.W() <= 0 || layout.H() <= 0) {
            return image;
        }
        float sx = (float) layout.W() / image.getWidth();
        float sy = (float) layout.H() / image.getHeight();
        if (EffectConstants.WithAspectRatio.equalsIgnoreCase(ChannelBlending.param(h, EffectConstants.SCALEMODE))) {
            sx = Math.min(sx, sy);
            sy = sx;
        }
        return ThemeappJaiUtil.scale(image, sx, sy, 0.0F, 0.0F);
    }

    @Override
    public HashMap getOutputParams(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return ChannelBlending.outputParams(EffectConstants.APPLYGRAPHICS, configAttrValueMap);
    }

    @Override
    public HashMap getEffectParameters(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex, Map paramMap) {
        return ChannelBlending.effectString(effectUID, inputIndex + FSLASH + RGB, NONE,
                inputIndex + FSLASH + RGB, EffectConstants.APPLYGRAPHICS, paramMap);
    }
}
