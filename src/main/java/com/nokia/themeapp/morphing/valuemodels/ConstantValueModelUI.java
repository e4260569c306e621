package com.nokia.themeapp.morphing.valuemodels;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Editor of the constant value model: the parameter keeps its value over time, so the panel has
 * nothing to edit and the map only carries the model's defaults and stored entries.
 */
public class ConstantValueModelUI implements ValueModelUI
{
    private HashMap param = new HashMap();
    private HashMap defaultMap = new HashMap();

    /**
     * @return an empty panel
     */
    public JPanel getUI()
    {
        return new JPanel();
    }

    /**
     * @return the model's parameters
     */
    public HashMap getUiMap()
    {
        return param;
    }

    /**
     * Merges the given entries into the parameters; the "LAYOUT" entry is not kept.
     * @param map the entries
     */
    public void setUiMap(HashMap map)
    {
        param.putAll(map);
        param.remove("LAYOUT");
    }

    /**
     * @return the default values last set
     */
    public HashMap getDefaultMap()
    {
        return defaultMap;
    }

    /**
     * Keeps the defaults and copies each String default whose key the parameters lack.
     * @param defaultMap the defaults
     */
    public void setDefaultMap(HashMap defaultMap)
    {
        this.defaultMap = defaultMap;
        for (Iterator it = defaultMap.keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            if (defaultMap.get(key) instanceof String && param.get(key) == null)
            {
                param.put(key, defaultMap.get(key));
            }
        }
    }
}
