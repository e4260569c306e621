package com.nokia.themeapp.model;

import java.util.Map;

/**
 * The tool box flags of a tree node: which editing tools the creation view offers for it. The
 * flags come from the attributes of a design file's toolbox tag, for example
 * <code>&lt;toolbox mask="true" tile="false" mirror="false" .../&gt;</code>.
 */
public class ToolBox implements Cloneable
{
    public boolean Mask = false;
    public boolean SoftMask = false;
    public boolean multipleLayersSupport = false;
    public boolean effectsSupport = false;
    public boolean Tile = false;
    public boolean Mirror = false;
    public boolean Designaids = false;
    public boolean Intensity = false;
    public boolean Colourize = false;
    public boolean ColourLookup = false;
    public boolean Scale = false;
    public boolean SameComponent = false;
    public boolean Bitmapblocked = false;

    /**
     * Non-null for animated entities: the id of the entity whose animation is tested.
     */
    public String Test = null;

    /**
     * A tool box with every tool off.
     */
    public ToolBox()
    {
    }

    /**
     * A tool box read from toolbox tag attributes. A flag is on when its attribute is "true"
     * (any case). Attribute names: mask (the value "soft" also turns softmask on), softmask,
     * layers (multiple layers), effects, tile, mirror, designaids, intensity, colourize, colourlookup,
     * scale, samecomponent, bitmapblocked.
     * @param attributes attribute name to value
     */
    public ToolBox(Map attributes)
    {
        String mask = (String) attributes.get("mask");
        SoftMask = "soft".equalsIgnoreCase(mask) || flag(attributes, "softmask");
        Mask = SoftMask || flag(attributes, "mask");
        multipleLayersSupport = flag(attributes, "layers");
        effectsSupport = flag(attributes, "effects");
        Tile = flag(attributes, "tile");
        Mirror = flag(attributes, "mirror");
        Designaids = flag(attributes, "designaids");
        Intensity = flag(attributes, "intensity");
        Colourize = flag(attributes, "colourize");
        ColourLookup = flag(attributes, "colourlookup");
        Scale = flag(attributes, "scale");
        SameComponent = flag(attributes, "samecomponent");
        Bitmapblocked = flag(attributes, "bitmapblocked");
    }

    private static boolean flag(Map attributes, String name)
    {
        return "true".equalsIgnoreCase((String) attributes.get(name));
    }

    /**
     * A copy with the same flags.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }
}
