/*
 * Holds one effect parameter as three maps (attributes, value model, timing model) plus an
 * animated flag. getValue picks its source by that flag: the value model's default entry when
 * animated, otherwise the attribute map's value, falling back to its default value. Clone gives
 * the copy its own value and timing maps while the attribute map stays shared.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.morphing.AnimationConstants;

import java.util.HashMap;

/**
 * EffectParameter represents a parameter in some effect. It actually
 * holds the needed information for the ui and the effect engine for the
 * parameter.
 */
public class EffectParameter implements Cloneable
{
    /** The attributes describing this object. */
    private HashMap         attributeMap;
    private HashMap			valueModelMap;
    private HashMap 		timingModelMap;
    private boolean isAnimated = false;
    
    public EffectParameter() {
        attributeMap = new HashMap();
        valueModelMap  = new HashMap();
        timingModelMap = new HashMap();
    }
    
    /**
     * Object.clone copies fields shallowly, so the two replace calls below give the copy separate
     * value and timing maps; the entries themselves and the attribute map are still shared with
     * the original.
     */
    public EffectParameter Clone(){
        EffectParameter param = null;
        try {
            param =  (EffectParameter)clone();
            
            param.replaceValueMap((HashMap)(param.getValueModelMap().clone()));
            param.replaceTimeMap((HashMap)(param.getTimingModelMap().clone()));
            
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return param;
        
    }
    
    public int getValue() {
        int value=0;
        if(isAnimated)
        {
            
            // Values are stored as strings and parsed here; a missing entry yields 0, and a
            // non-numeric string throws NumberFormatException.
            String typeVal= (String) valueModelMap.get(AnimationConstants.DEFAULT);
            if(typeVal==null)
                value = 0;
            else
                value = new Integer(typeVal).intValue();
        }
        else
        {
            String typeVal= (String) attributeMap.get(EffectConstants.ATTR_VALUE);
            // A missing or blank value, such as "  ", falls back to the default-value attribute,
            // which is parsed without a null check.
            if(typeVal==null|| typeVal.trim().length()==0)
                value = new Integer((String) attributeMap.get(EffectConstants.ATTR_DEFAULTVALUE)).intValue();
            else value = new Integer((String) attributeMap.get(EffectConstants.ATTR_VALUE)).intValue();
            
        }
        return value;
    }
    
    public void setAttributes(HashMap attributeMap) {
        // Keeps the caller's map itself, so later changes to it show through this parameter.
        this.attributeMap = attributeMap;
    }
    public HashMap getAttributeMap() {
        return attributeMap;
    }
    
    /** Returns the name of this parameter to be used in the ui. */
    public String getName() {
        return (String) attributeMap.get(EffectConstants.ATTR_UINAME);
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    public HashMap getValueModelMap() {
        return valueModelMap;
    }

    public void setValueModelMap(HashMap valueModelMap) {
        // Merges rather than replaces: keys in the argument overwrite matching ones and other
        // existing keys remain; replaceValueMap swaps the whole map instead.
        this.valueModelMap.putAll(valueModelMap);
    }

    public void replaceValueMap(HashMap valueModelMap) {
        this.valueModelMap = valueModelMap;
    }
    
     public void replaceTimeMap(HashMap timingModelMap) {
        this.timingModelMap = timingModelMap;
    }

    public HashMap getTimingModelMap() {
        return timingModelMap;
    }

    public void setTimingModelMap(HashMap timingModelMap) {
        this.timingModelMap.putAll(timingModelMap);
    }
}
