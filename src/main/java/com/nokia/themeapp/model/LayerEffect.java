package com.nokia.themeapp.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One effect applied to an image layer: its attribute "name" names the effect (as in the effects
 * XML) and the other attributes hold the effect's parameter values keyed by their uiparam names
 * (for example "a", "c", "f", "i", "s", "t", "m"). The processors read it as their "EffectObject".
 */
public class LayerEffect implements Cloneable
{
    /** Attribute name to String value. */
    private HashMap attributes = new HashMap();

    /** Whether the effect is switched on; effects read from a theme are on. */
    private boolean selected = true;

    /**
     * Returns the value of an attribute.
     * @param key attribute name
     * @return the value, or null when absent
     */
    public String getAttribute(String key)
    {
        return (String) attributes.get(key);
    }

    /**
     * Sets an attribute; a null value removes it.
     * @param key attribute name
     * @param value the value
     */
    public void setAttribute(String key, String value)
    {
        if (value == null)
        {
            attributes.remove(key);
        }
        else
        {
            attributes.put(key, value);
        }
    }

    /**
     * Merges the String-valued entries of a map into the attributes; other values are skipped.
     * @param map attribute name to value
     */
    public void setAttributes(Map map)
    {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() instanceof String && entry.getValue() instanceof String)
            {
                attributes.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the attribute map itself (for writing the effect out).
     * @return attribute name to value
     */
    public Map getAttributes()
    {
        return attributes;
    }

    /**
     * @return whether the effect is switched on
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Switches the effect on or off.
     * @param selected true for on
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Returns a copy with its own attribute map.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        LayerEffect copy = (LayerEffect) super.clone();
        copy.attributes = new HashMap(attributes);
        return copy;
    }
}
