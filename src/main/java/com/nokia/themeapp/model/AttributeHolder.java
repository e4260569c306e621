package com.nokia.themeapp.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The String attributes of a theme graphic, an image layer or a layer effect, keyed by their
 * names in the theme file.
 */
public class AttributeHolder implements Cloneable
{
    /** Attribute name to String value. */
    protected HashMap attributes = new HashMap();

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
     * Removes an attribute.
     * @param key attribute name
     */
    public void removeAttribute(String key)
    {
        attributes.remove(key);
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
     * Returns the attribute map itself (for writing the object out).
     * @return attribute name to value
     */
    public Map getAttributes()
    {
        return attributes;
    }

    /**
     * Returns a copy with its own attribute map.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        AttributeHolder copy = (AttributeHolder) super.clone();
        copy.attributes = new HashMap(attributes);
        return copy;
    }
}
