package com.nokia.themeapp.morphing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * One model definition read by ValueModelXmlParser: a value model ("flavour") or a timing model.
 * It keeps the model's attributes (name, uiName, uiClass, ...) and its output parameters, each a
 * map of the attributes of one param element (name, type, defaultValue).
 */
public class FlavorValueModel
{
    private HashMap attributeMap;
    private HashMap outputParams = new LinkedHashMap();

    /**
     * Constructor of <code>FlavorValueModel</code>.
     * @param attributes the model's attributes; kept, not copied
     */
    public FlavorValueModel(HashMap attributes)
    {
        attributeMap = attributes;
    }

    /**
     * @return the model's attributes (keys "name", "uiName", "uiClass", ...)
     */
    public HashMap getAttributeMap()
    {
        return attributeMap;
    }

    /**
     * @return the model's name, the key it is registered under
     */
    public String getName()
    {
        return (String) attributeMap.get(AnimationConstants.ATTR_NAME);
    }

    /**
     * Adds an output parameter.
     * @param param the attributes of the param element; it must hold "name"
     */
    public void addOutputParam(HashMap param)
    {
        outputParams.put(param.get(AnimationConstants.ATTR_NAME), param);
    }

    /**
     * @param name the parameter name, e.g. "p"
     * @return the attributes of that output parameter, or null when the model has none
     */
    public Object getOutputParams(String name)
    {
        return outputParams.get(name);
    }

    /**
     * @return a new map of parameter name to its defaultValue, for parameters that have one
     */
    public HashMap getDefaultMap()
    {
        HashMap defaults = new HashMap();
        for (Iterator it = outputParams.values().iterator(); it.hasNext();)
        {
            HashMap param = (HashMap) it.next();
            if (param.get(AnimationConstants.DEFAULTVALUE) != null)
            {
                defaults.put(param.get(AnimationConstants.ATTR_NAME), param.get(AnimationConstants.DEFAULTVALUE));
            }
        }
        return defaults;
    }
}
