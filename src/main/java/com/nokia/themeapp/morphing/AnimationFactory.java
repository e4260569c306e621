package com.nokia.themeapp.morphing;

import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.morphing.timemodels.TimingModelUI;
import com.nokia.themeapp.morphing.valuemodels.ValueModelUI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the value models ("flavours") and timing models, and the factory of their editor
 * panels. ValueModelXmlParser fills it; the first query parses the definitions file when nothing
 * has been registered yet. Models keep the order of the file.
 */
public class AnimationFactory
{
    /** Value-model name to FlavorValueModel. */
    private static HashMap valueModels = new LinkedHashMap();

    /** Timing-model name to its definition (a FlavorValueModel). */
    private static HashMap timingModels = new LinkedHashMap();

    /** Timing-model name to the attribute map of its definition. */
    private static Map timingModelClassMap = new LinkedHashMap();

    private static boolean loaded = false;

    /**
     * Registers a value model under its name, replacing one of the same name.
     * @param model the model definition
     */
    public static synchronized void addValueModel(FlavorValueModel model)
    {
        loaded = true;
        valueModels.put(model.getName(), model);
    }

    /**
     * Registers a timing model under its name, replacing one of the same name.
     * @param model the model definition
     */
    public static synchronized void addTimingModel(FlavorValueModel model)
    {
        loaded = true;
        timingModels.put(model.getName(), model);
        timingModelClassMap.put(model.getName(), model.getAttributeMap());
    }

    /** Parses the definitions file once, unless models were registered already. */
    private static synchronized void load()
    {
        if (!loaded)
        {
            loaded = true;
            new ValueModelXmlParser();
        }
    }

    /**
     * @return timing-model name to its attribute map (keys "name", "uiName", "uiClass", ...)
     */
    public static Map getTimingModelClassMap()
    {
        load();
        return timingModelClassMap;
    }

    /**
     * @return value-model name to its FlavorValueModel
     */
    public static HashMap getValueObjectMap()
    {
        load();
        return valueModels;
    }

    /**
     * @param name a value-model name
     * @return the model, or null when none has that name
     */
    public static FlavorValueModel getFlavorModel(String name)
    {
        load();
        return (FlavorValueModel) valueModels.get(name);
    }

    /**
     * Finds a value model by the name shown to the user. When the effect lists its own value
     * models, only those are searched.
     * @param uiName the shown name
     * @param effect the effect being animated, or null
     * @return the model, or null when none matches
     */
    public static FlavorValueModel getModelObject(String uiName, EffectObject effect)
    {
        Map names = getValueObjectMap();
        if (effect != null && effect.getValueModelMap() != null)
        {
            names = effect.getValueModelMap();
        }
        for (Iterator it = names.keySet().iterator(); uiName != null && it.hasNext();)
        {
            FlavorValueModel model = getFlavorModel((String) it.next());
            if (model != null && uiName.equals(model.getAttributeMap().get(AnimationConstants.ATTR_UINAME)))
            {
                return model;
            }
        }
        return null;
    }

    /**
     * @param uiName the name of a timing model shown to the user
     * @return the timing model's name, or null when none matches
     */
    public static String getTimeModelName(String uiName)
    {
        for (Iterator it = getTimingModelClassMap().values().iterator(); it.hasNext();)
        {
            Map attributes = (Map) it.next();
            if (attributes.get(AnimationConstants.ATTR_UINAME).equals(uiName))
            {
                return (String) attributes.get(AnimationConstants.ATTR_NAME);
            }
        }
        return null;
    }

    /**
     * Creates the editor of a value model (its uiClass), filled with the model's defaults.
     * @param name the value-model name
     * @return the editor
     */
    public static ValueModelUI createUIForValueModel(String name)
    {
        FlavorValueModel model = getFlavorModel(name);
        ValueModelUI ui = (ValueModelUI) createUI(model, name);
        ui.setDefaultMap(model.getDefaultMap());
        return ui;
    }

    /**
     * Creates the editor of a timing model (its uiClass), holding a new map of the model's
     * defaults.
     * @param name the timing-model name
     * @return the editor
     */
    public static TimingModelUI createUIForTimingModel(String name)
    {
        load();
        FlavorValueModel model = (FlavorValueModel) timingModels.get(name);
        TimingModelUI ui = (TimingModelUI) createUI(model, name);
        ui.setParameters(model.getDefaultMap());
        return ui;
    }

    /** Instantiates the uiClass of a model. */
    private static Object createUI(FlavorValueModel model, String name)
    {
        String uiClass = (String) model.getAttributeMap().get(AnimationConstants.ATTR_UICLASS);
        try
        {
            return Class.forName(uiClass).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create the editor " + uiClass + " of " + name, e);
        }
    }
}
