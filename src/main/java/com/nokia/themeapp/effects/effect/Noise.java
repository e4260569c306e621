/*
 * Blends an RGB image with a copy whose samples are multiplied by a scale factor through a lookup
 * table. doProcessing splits off a fourth band as a mask. It reads "i" and "s" from an
 * EffectObject, falling back to the "Noise" configuration, or from a LayerEffect. It then calls
 * NoiseImage and applies the mask to the result. NoiseImage runs the JAI "lookup" operation and
 * composites its output with the source, passing "i" as the opacity argument. getEffectString
 * serializes the effect the same way as the other effects in this package, with its own UID.
 */
package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.model.LayerEffect;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;

public class Noise implements ImageProcessor {

    private final String effectUID = "0x10204AE5";
    private HashMap properties = new HashMap();

    @Override
    public PlanarImage doProcessing(PlanarImage image, HashMap paramMap) {
        PlanarImage mask = null;
        String inpA = (String) this.getEffectProperties().get("INPUTA");
        // Both stay 0 only when a LayerEffect lacks "i" or "s"; the EffectObject branch always
        // replaces them.
        int i = 0, s = 0;
        // A four-band image is split into a mask and three colour bands, and the mask is applied
        // again after blending.
        if (image.getNumBands() == 4 && inpA.equalsIgnoreCase("RGB")) {
            mask = BetweenLayerEffects.getMask(image);
            image = OnLayerEffects.reduceToThreeBand(image);
        }
        if (paramMap.get("EffectObject") == null || paramMap.get("EffectObject") instanceof EffectObject) {
            EffectObject eObj = (EffectObject) paramMap.get("EffectObject");
            if (eObj == null) {
                eObj = EffectObject.getEffect("Noise");
            }
            // Non-numeric or missing attribute strings throw NumberFormatException here.
            i = new Integer((String) eObj.getAttributeValue("i")).intValue();
            s = new Integer((String) eObj.getAttributeValue("s")).intValue();
        } else {
            LayerEffect eo = (LayerEffect) paramMap.get("EffectObject");
            if (eo.getAttribute("i") != null) {
                i = new Integer(eo.getAttribute("i")).intValue();
            }
            if (eo.getAttribute("s") != null) {
                s = new Integer(eo.getAttribute("s")).intValue();
            }
        }

        // Argument order is scale first, then opacity, matching NoiseImage's parameters.
        PlanarImage noiseImage = NoiseImage(image, s, i);

        if (mask != null) {
            noiseImage = OnLayerEffects.applyMask(noiseImage, mask, true);
        }
        return noiseImage;
    }

    private PlanarImage NoiseImage(PlanarImage image, int noiseScale, int imgOpacity) {
        RenderingHints renderHints = null;
        LookupTableJAI lookup;
        ParameterBlock pb;
        PlanarImage dstImage;


        byte[] table = new byte[256];

        for (int i = 0; i < 256; i++) {
            // The product keeps only its low 8 bits, so it wraps: with scale 3, input 85 gives 255
            // but input 100 gives 300, stored as 44; scale 0 maps everything to 0 and scale 1 is
            // identity.
            table[i] = (byte) (i * noiseScale);
        }

        // A single-band table is applied to every band of the source by the JAI lookup operation.
        lookup = new LookupTableJAI(table);
        pb = new ParameterBlock();

        pb.addSource(image);
        pb.add(lookup);

        dstImage = JAI.create("lookup", pb, renderHints);
        // The looked-up image and the source are blended, with imgOpacity as the opacity argument.
        PlanarImage composite = BetweenLayerEffects.composite(image, dstImage, imgOpacity);

        return composite;

    }

    @Override
    public HashMap getOutputParams(
            Map configAttrValueMap, Map dataMap, String aEntityId) {
        String configName = "Noise";
        EffectObject obj = EffectObject.getEffect(configName);
        // Caller values are copied into matching entries under "value"; codes without an entry in
        // the "Noise" map are ignored.
        HashMap attrMap = obj.getOutputAttributeMap();
        Set attrcodes = configAttrValueMap.keySet();
        for (Iterator it = attrcodes.iterator(); it.hasNext();) {
            String code = (String) it.next();
            String value = (String) configAttrValueMap.get(code);
            HashMap<String, String> hmEntry = (HashMap<String, String>) attrMap.get(
                    code);
            if (hmEntry != null) {
                hmEntry.put("value", value);
            }
        }

        return attrMap;
    }

    @Override
    public HashMap getEffectParameters(
            Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    /**
     * The same three fixed entries are put on every call, and the returned map is the instance
     * field itself.
     */
    public HashMap getEffectProperties() {
        this.properties.put("INPUTA", "RGB");
        this.properties.put("INPUTB", "none");
        this.properties.put("OUTPUT", "RGB");
        return properties;
    }

    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex,
            Map paramMap) {

        // A null or empty parameter map returns null.
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }

        StringBuffer str = new StringBuffer();
        String strInputA = "" + inputIndex + "/" + "RGB";
        String strInputB = "" + "none";
        String strOutputC = "" + inputIndex + "/" + "RGB";

        str.append("EFFECT").append(" ");
        // With inputIndex 1 the header is "EFFECT UID=0x10204AE5 INPUTA=1/RGB INPUTB=none
        // OUTPUT=1/RGB" plus CRLF; layerIndex is unused.
        str.append("UID").append("=").append(this.effectUID).append(" ");
        str.append("INPUTA").append("=").append(strInputA).append(" ");
        str.append("INPUTB").append("=").append(strInputB).append(" ");
        str.append("OUTPUT").append("=").append(strOutputC).append("\r\n");

        HashMap outParam = this.getOutputParams(paramMap, null, null);
        HashMap[] hmArr = (HashMap[]) outParam.values().toArray(new HashMap[1]);
        for (int i = 0; i < hmArr.length; i++) {
            Map map = hmArr[i];
            String type = (String) map.get("type");
            String name = (String) map.get("name");
            String value = (String) map.get("value");
            // Only entries with a non-blank value are written, each as two tabs, type, name, value
            // and CRLF.
            if (value != null && value.trim().length() != 0) {
                str.append("\t").append("\t");
                str.append(type).append(" ");
                str.append(name).append(" ");
                str.append(value).append("\r\n");
            }
        }

        // Closes the block with a tab and END and no line break.
        str.append("\t").append("END");

        return str;
    }
}
