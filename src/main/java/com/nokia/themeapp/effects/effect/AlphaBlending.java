package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.ImageProcessor;

import java.util.HashMap;
import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Combines the layer (SOURCE2, "B") with the base (SOURCE1, "A") by a Porter-Duff rule (AOverB,
 * BOverA, AInB, BInA, AOutB, BOutA, ATopB, BTopA, AXorB), mixed with the base by the blend factor.
 */
public class AlphaBlending implements ImageProcessor {

    private final String effectUID = "0x10204AD9";

    /**
     * Combines the map's SOURCE1 and SOURCE2 at X,Y as ChannelBlending.blend describes; the
     * source argument is not used.
     */
    @Override
    public PlanarImage doProcessing(PlanarImage source1, HashMap h) {
        return ChannelBlending.blend(h, EffectConstants.ALPHABLENDING);
    }

    @Override
    public HashMap getOutputParams(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return ChannelBlending.outputParams(EffectConstants.ALPHABLENDING, configAttrValueMap);
    }

    @Override
    public HashMap getEffectParameters(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    /**
     * Input A is the layers below (inputIndex - 1), input B this layer, both with alpha.
     */
    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex, Map paramMap) {
        return ChannelBlending.effectString(effectUID, (inputIndex - 1) + FSLASH + RGBA,
                inputIndex + FSLASH + RGBA, inputIndex + FSLASH + RGBA, EffectConstants.ALPHABLENDING,
                paramMap);
    }
}
