package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.model.LayerEffect;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Blends the layer (SOURCE2) onto the base (SOURCE1) by a channel blend mode (Normal, Multiply,
 * Darken, ...), then mixes the result with the base by the blend factor. Also holds the helpers
 * shared by the other processors of this package.
 */
public class ChannelBlending implements ImageProcessor {

    private final String effectUID = "0x10204AD8";

    /**
     * Blends the map's SOURCE2 onto SOURCE1 at X,Y; the source argument is not used, because
     * the on-layer caller passes the layer there and the between-layer caller the base.
     */
    @Override
    public PlanarImage doProcessing(PlanarImage source1, HashMap h) {
        return blend(h, EffectConstants.CHANNELBLENDING);
    }

    /**
     * Blends by the mode of the map ("BlendMode", else the "m" option of the map's effect, else
     * the effect's first option) and the opacity ("f" of the map's effect; else 255 for the
     * default blend, else "opacity"). Normal draws the layer over the base with that opacity.
     * Other modes run the BetweenLayerEffects helper of that name: a Porter-Duff rule gets the
     * layer faded by the opacity, a channel mode's result is mixed over the base by it.
     */
    static PlanarImage blend(HashMap h, String effectName) {
        PlanarImage base = (PlanarImage) h.get(EffectConstants.SOURCE1);
        PlanarImage layer = (PlanarImage) h.get(EffectConstants.SOURCE2);
        if (layer == null || base == null) {
            return layer == null ? base : layer;
        }
        int x = h.get(EffectConstants.X) instanceof Integer ? ((Integer) h.get(EffectConstants.X)).intValue() : 0;
        int y = h.get(EffectConstants.Y) instanceof Integer ? ((Integer) h.get(EffectConstants.Y)).intValue() : 0;
        int opacity = 255;
        String f = param(h, EffectConstants.BLENDFACTOR);
        if (f != null && f.trim().length() > 0) {
            opacity = Integer.parseInt(f.trim());
        } else if (!Boolean.TRUE.equals(h.get("default")) && h.get(EffectConstants.OPACITY) instanceof Integer) {
            opacity = ((Integer) h.get(EffectConstants.OPACITY)).intValue();
        }
        float alpha = Math.max(0, Math.min(255, opacity)) / 255f;
        String mode = blendMode(h, effectName);
        if (alpha < 1f && BetweenLayerEffects.getClassName(mode).equals(EffectConstants.ALPHABLENDING)) {
            layer = draw(layer.getWidth(), layer.getHeight(), null, layer, 0, 0, alpha);
            alpha = 1f;
        }
        PlanarImage out = runMode(mode, base, layer, x, y);
        if (out == null) {
            return draw(base.getWidth(), base.getHeight(), base, layer, x, y, alpha);
        }
        if (alpha < 1f || out.getWidth() != base.getWidth() || out.getHeight() != base.getHeight()) {
            return draw(base.getWidth(), base.getHeight(), base, out, 0, 0, alpha);
        }
        return out;
    }

    /**
     * An ARGB image of w x h: under (if any) at 0,0, then over at x,y with the given alpha.
     */
    private static PlanarImage draw(int w, int h, PlanarImage under, PlanarImage over, int x, int y,
            float alpha) {
        BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        if (under != null) {
            g.drawRenderedImage(under, new AffineTransform());
        }
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawRenderedImage(over, AffineTransform.getTranslateInstance(x, y));
        g.dispose();
        return PlanarImage.wrapRenderedImage(canvas);
    }

    /**
     * The BetweenLayerEffects blend of that mode name (any case), or null for Normal and unknown
     * names.
     */
    private static PlanarImage runMode(String mode, PlanarImage base, PlanarImage layer, int x, int y) {
        switch (mode.toLowerCase()) {
            case "multiply": return BetweenLayerEffects.Multiply(base, layer, x, y);
            case "darken": return BetweenLayerEffects.Darken(base, layer, x, y);
            case "lighten": return BetweenLayerEffects.Lighten(base, layer, x, y);
            case "dodge": return BetweenLayerEffects.Dodge(base, layer, x, y);
            case "burn": return BetweenLayerEffects.Burn(base, layer, x, y);
            case "difference": return BetweenLayerEffects.Difference(base, layer, x, y);
            case "hardlight": return BetweenLayerEffects.HardLight(base, layer, x, y);
            case "softlight": return BetweenLayerEffects.SoftLight(base, layer, x, y);
            case "screen": return BetweenLayerEffects.Screen(base, layer, x, y);
            case "overlay": return BetweenLayerEffects.OverLay(base, layer, x, y);
            case "aoverb": return BetweenLayerEffects.AOverB(base, layer, x, y);
            case "bovera": return BetweenLayerEffects.BOverA(base, layer, x, y);
            case "ainb": return BetweenLayerEffects.AInB(base, layer, x, y);
            case "bina": return BetweenLayerEffects.BInA(base, layer, x, y);
            case "aoutb": return BetweenLayerEffects.AOutB(base, layer, x, y);
            case "bouta": return BetweenLayerEffects.BOutA(base, layer, x, y);
            case "atopb": return BetweenLayerEffects.ATopB(base, layer, x, y);
            case "btopa": return BetweenLayerEffects.BTopA(base, layer, x, y);
            case "axorb": return BetweenLayerEffects.AXorB(base, layer, x, y);
            default: return null;
        }
    }

    /**
     * The blend mode name: "BlendMode" of the map, else the map effect's "m" value (an option
     * index or a name), else the first option of the named effect's "m" combo.
     */
    private static String blendMode(HashMap h, String effectName) {
        if (h.get(EffectConstants.BLENDMODE) instanceof String) {
            return (String) h.get(EffectConstants.BLENDMODE);
        }
        Object eo = h.get(EffectConstants.EFFECTOBJECT);
        String raw = null;
        if (eo instanceof EffectObject) {
            HashMap ui = (HashMap) ((EffectObject) eo).getUiAttributesMap().get(EffectConstants.ATTR_BLEND);
            if (ui != null) {
                raw = (String) ui.get(EffectConstants.ATTR_VALUE);
                if (raw == null || raw.trim().length() == 0) {
                    raw = (String) ui.get(EffectConstants.ATTR_DEFAULTVALUE);
                }
            }
        } else if (eo instanceof LayerEffect) {
            raw = ((LayerEffect) eo).getAttribute(EffectConstants.ATTR_BLEND);
        }
        String[] options = ((String) ((HashMap) EffectObject.get(effectName).getUiAttributesMap()
                .get(EffectConstants.ATTR_BLEND)).get(EffectConstants.ATTR_OPTIONS)).split(",");
        if (raw == null || raw.trim().length() == 0) {
            return options[0].trim();
        }
        try {
            return options[Integer.parseInt(raw.trim())].trim();
        } catch (RuntimeException e) {
            return raw;
        }
    }

    /**
     * The value of a uiparam of the map's effect: the EffectObject's value (or default), or the
     * LayerEffect's attribute; null without one.
     */
    static String param(HashMap h, String key) {
        Object eo = h.get(EffectConstants.EFFECTOBJECT);
        if (eo instanceof EffectObject) {
            return (String) ((EffectObject) eo).getAttributeValue(key);
        }
        if (eo instanceof LayerEffect) {
            return ((LayerEffect) eo).getAttribute(key);
        }
        return null;
    }

    /**
     * The named effect's output parameters with each configured value in its "value" slot;
     * codes without a parameter are skipped.
     */
    static HashMap outputParams(String effectName, Map configAttrValueMap) {
        HashMap attrMap = EffectObject.getEffect(effectName).getOutputAttributeMap();
        for (Iterator it = configAttrValueMap.keySet().iterator(); it.hasNext();) {
            String code = (String) it.next();
            HashMap hmEntry = (HashMap) attrMap.get(code);
            if (hmEntry != null) {
                hmEntry.put("value", configAttrValueMap.get(code));
            }
        }
        return attrMap;
    }

    /**
     * The effect block: a header line with UID, inputs and output, one "type name value" line
     * per parameter with a value, and END; null for no parameters.
     */
    static StringBuffer effectString(String uid, String inputA, String inputB, String output,
            String effectName, Map paramMap) {
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }
        StringBuffer str = new StringBuffer();
        str.append(EFFECT).append(SPACE).append(UID_STR).append(EQUAL).append(uid).append(SPACE);
        str.append(INPUTA).append(EQUAL).append(inputA).append(SPACE);
        str.append(INPUTB).append(EQUAL).append(inputB).append(SPACE);
        str.append(OUTPUT).append(EQUAL).append(output).append(NL);
        for (Iterator it = outputParams(effectName, paramMap).values().iterator(); it.hasNext();) {
            Map map = (Map) it.next();
            String value = (String) map.get("value");
            if (value != null && value.trim().length() != 0) {
                str.append(TAB).append(TAB).append(map.get("type")).append(SPACE);
                str.append(map.get("name")).append(SPACE).append(value).append(NL);
            }
        }
        str.append(TAB).append(END);
        return str;
    }

    @Override
    public HashMap getOutputParams(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return outputParams(EffectConstants.CHANNELBLENDING, configAttrValueMap);
    }

    @Override
    public HashMap getEffectParameters(Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    /**
     * Input A is the layers below (inputIndex - 1), input B this layer, output this layer's slot.
     */
    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex, Map paramMap) {
        return effectString(effectUID, (inputIndex - 1) + FSLASH + RGB, inputIndex + FSLASH + RGB,
                inputIndex + FSLASH + RGB, EffectConstants.CHANNELBLENDING, paramMap);
    }
}
