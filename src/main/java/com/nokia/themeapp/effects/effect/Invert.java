/*
 * Inverts the channels of an RGB image that a bit mask selects, then blends the result back over
 * the source image. doProcessing first splits a four-band image into a mask and three colour
 * bands. It then reads the channel mask and opacity from an EffectObject, falling back to the
 * "Invert" default configuration, or from a LayerEffect. invert builds per-channel lookup tables,
 * the two images are composited, and the mask is applied again. getEffectString writes the effect
 * as a text block, using getOutputParams to merge caller values into the configuration's attribute
 * map.
 */
package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.model.LayerEffect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.jai.PlanarImage;

public class Invert implements ImageProcessor {

    /**
     * Written as the UID= token in the header line that getEffectString produces.
     */
    private final String effectUID = "0x10204AE4";
    private HashMap properties = new HashMap();
    /**
     * Overwritten on each doProcessing call on the EffectObject branch and not read anywhere else
     * in this class, so calls on one instance share it.
     */
    EffectObject eObj = null;

    /**
     * Inverts the channels selected by the "c" bit mask and composites the
     * result with the original image using the "f" opacity factor.
     */
    @Override
    public PlanarImage doProcessing(PlanarImage image, HashMap paramMap) {
        // The defaults 7 (all three channel bits set) and 255 survive only when a LayerEffect
        // lacks "c" or "f"; the EffectObject branch always replaces both.
        int c = 7;
        int f = 255;
        PlanarImage mask = null;
        // getEffectProperties always stores "RGB" under INPUTA, so the test below depends only on
        // the band count.
        String inpA = (String) this.getEffectProperties().get("INPUTA");
        if (image == null) {
            return null;
        }
        // The extra band is kept as a mask and the image is cut to three bands, so the three
        // lookup rows built in invert match the bands being transformed.
        if (image.getNumBands() == 4 && inpA.equalsIgnoreCase("RGB")) {
            mask = BetweenLayerEffects.getMask(image);
            image = OnLayerEffects.reduceToThreeBand(image);
        }
        if (paramMap.get("EffectObject") == null || paramMap.get("EffectObject") instanceof EffectObject) {
            eObj = (EffectObject) paramMap.get("EffectObject");
            if (eObj == null) {
                eObj = EffectObject.getEffect("Invert");
            }
            // Attribute values arrive as strings; a missing or non-numeric "c" or "f" throws
            // NumberFormatException here.
            c = new Integer((String) eObj.getAttributeValue("c")).intValue();
            f = new Integer((String) eObj.getAttributeValue("f")).intValue();
        } else {
            // Any other entry type causes a ClassCastException here.
            LayerEffect eo = (LayerEffect) paramMap.get("EffectObject");
            if (eo.getAttribute("c") != null) {
                c = new Integer(eo.getAttribute("c")).intValue();
            }
            if (eo.getAttribute("f") != null) {
                f = new Integer(eo.getAttribute("f")).intValue();
            }
        }


        PlanarImage inverted = invert(image, c);
        PlanarImage composite = BetweenLayerEffects.composite(image, inverted, f);

        if (mask != null) {
            // The band split off before processing is applied to the blended result through
            // applyMask.
            composite = OnLayerEffects.applyMask(composite, mask, true);
        }
        return composite;
    }

    // Bits 1, 2 and 4 of c select whether R, G and B are inverted.
    private static PlanarImage invert(PlanarImage image, int c) {
        int R = 0, G = 1, B = 2;
        // Row index is the channel and column index the input sample 0–255; each entry is the
        // output sample for that input.
        byte[][] xr = new byte[3][256];  // used for component RGB
        if (image == null) {
            return null;
        }


        int RPixel = 1;
        int GPixel = 2;
        int BPixel = 4;

        // Example: c = 5 sets bits 1 and 4, so R and B map i to 255 - i while G keeps identity,
        // and a pixel (10, 20, 30) becomes (245, 20, 225).
        for (int i = 0; i < 256; i++) {

            if ((c & RPixel) != 0) {
                // The byte cast keeps the low 8 bits, so an output of 200 is stored as -56 with
                // the same bit pattern.
                xr[R][i] = (byte) (255 - i);
            } else {
                xr[R][i] = (byte) (i);
            }

            if ((c & GPixel) != 0) {
                xr[G][i] = (byte) (255 - i);
            } else {
                xr[G][i] = (byte) (i);
            }

            if ((c & BPixel) != 0) {
                xr[B][i] = (byte) (255 - i);
            } else {
                xr[B][i] = (byte) (i);
            }
        }

        return OnLayerEffects.colorize(image, xr);
    }

    @Override
    public HashMap getOutputParams(
            Map configAttrValueMap, Map dataMap, String aEntityId) {
        // Each caller value is written as "value" into the attribute entry whose key equals its
        // code; codes with no matching entry are skipped.
        String configName = "Invert";
        EffectObject obj = EffectObject.getEffect(configName);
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
     * Refills the same three fixed entries on every call and returns the field map itself.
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

        // A null or empty parameter map yields null rather than a header-only block.
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }
        StringBuffer str = new StringBuffer();
        // Input A and the output both name the inputIndex slot, so inputIndex 2 gives "2/RGB";
        // layerIndex is not used.
        String strInputA = "" + inputIndex + "/" + "RGB";
        String strInputB = "" + "none";
        String strOutputC = "" + inputIndex + "/" + "RGB";

        str.append("EFFECT").append(" ");
        str.append("UID").append("=").append(this.effectUID).append(" ");
        str.append("INPUTA").append("=").append(strInputA).append(" ");
        str.append("INPUTB").append("=").append(strInputB).append(" ");
        // With inputIndex 2 the header reads "EFFECT UID=0x10204AE4 INPUTA=2/RGB INPUTB=none
        // OUTPUT=2/RGB" followed by CRLF.
        str.append("OUTPUT").append("=").append(strOutputC).append("\r\n");

        HashMap outParam = this.getOutputParams(paramMap, null, null);
        HashMap[] hmArr = (HashMap[]) outParam.values().toArray(new HashMap[1]);
        for (int i = 0; i < hmArr.length; i++) {
            Map map = hmArr[i];
            String type = (String) map.get("type");
            String name = (String) map.get("name");
            String value = (String) map.get("value");
            // Entries whose value is null or only whitespace are left out; each kept entry becomes
            // two tabs, type, name and value, ended by CRLF.
            if (value != null && value.trim().length() != 0) {
                str.append("\t").append("\t");
                str.append(type).append(" ");
                str.append(name).append(" ");
                str.append(value).append("\r\n");
            }
        }
        // The block closes with a tab and END, with no trailing line break.
        str.append("\t").append("END");
        return str;
    }
}
