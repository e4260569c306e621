/*
 * Stores attributes in one map that getAttributes hands out live; the map constructor keeps the
 * caller's map itself, and setAttributes merges entries into it with putAll.
 */
package com.nokia.themeapp.model;

import java.util.HashMap;
import java.util.Map;

public class ValueModel implements Cloneable 
{
    /**
     * Map for ValueModel attributes
     */
    private Map attrMap = null;
    public ValueModel()
    {
        attrMap = new HashMap();
    }
    public ValueModel(Map attributes)
    {
        attrMap = attributes;
    }
    public void setAttributes(Map attributes)
    {
        attrMap.putAll(attributes);
    }
    public Map getAttributes()
    {
    	return attrMap;
    }
    public Object clone() throws CloneNotSupportedException
    {
        Object returnObj = null;
        Map newMap = null;
        ValueModel currentObj = (ValueModel) super.clone();

        // A fresh HashMap copy separates the clone's map from this one; the value objects
        // themselves stay shared.
        newMap = new HashMap(attrMap);
        newMap = (HashMap) ( (HashMap) newMap).clone();// the clone gets its own map
        currentObj.attrMap =  newMap; 
        return currentObj;

    }
}
