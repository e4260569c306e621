package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One image layer of a theme graphic. Its String attributes name the image ("filename", relative
 * to the theme directory or absolute), the masks ("softmask", "hardmask"), the placement
 * ("entity_x", "entity_y", "image_x", "image_y"), the scaling mode "ms", tiling ("tile" with
 * "tilex", "tiley" or "tile"), the colour ("colourrgb", "colouridx") and the blend mode towards
 * the layers below ("in_effect"). The layer named "background" is the background layer. It also
 * holds the ordered list of its LayerEffects.
 */
public class ImageLayer extends AttributeHolder
{
    /** LayerEffects in the order they are applied. */
    private List effects = new ArrayList();

    /** Whether the layer is visible; layers read from a theme are visible. */
    private boolean selected = true;

    /**
     * Returns the absolute path of the layer's image file.
     * @param theme the theme whose directory holds relative files
     * @return the path, or null when the layer names no file
     */
    public String getFileName(S60Theme theme)
    {
        return resolve(theme, getAttribute("filename"));
    }

    /**
     * Returns the absolute path of the layer's soft or hard mask file.
     * @param theme the theme whose directory holds relative files
     * @param soft true for the "softmask" attribute, false for "hardmask"
     * @return the path, or null when the layer has no such mask
     */
    public String getMaskFileName(S60Theme theme, boolean soft)
    {
        return resolve(theme, getAttribute(soft ? "softmask" : "hardmask"));
    }

    /**
     * The size a file of this layer is fitted to when it has no image offset: the element's
     * w x h less the layer's "entity_x"/"entity_y", the region its saved bitmap was cut to.
     * An SVG is saved whole, so it fits the whole element.
     */
    public Dimension fitSize(String file, int w, int h)
    {
        if (file != null && file.toLowerCase().endsWith(".svg"))
        {
            return new Dimension(w, h);
        }
        String x = getAttribute("entity_x");
        String y = getAttribute("entity_y");
        return new Dimension(w - (x == null ? 0 : Integer.parseInt(x)),
                h - (y == null ? 0 : Integer.parseInt(y)));
    }

    /**
     * Makes a file name absolute: an absolute name stays, a relative one is looked up in the
     * theme directory and, when not there, in the theme's default (phone base) directory.
     */
    static String resolve(S60Theme theme, String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }
        if (theme == null || new File(name).isAbsolute())
        {
            return name;
        }
        String path = null;
        try
        {
            if (theme.getThemeDir() != null)
            {
                path = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), name);
            }
            if (path == null || !new File(path).exists())
            {
                String basePath = ThemeAppUtils.makeAbsolutePath(theme.getDefaultSkinDir(), name);
                if (path == null || new File(basePath).exists())
                {
                    path = basePath;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return path != null ? path : name;
    }

    /**
     * @return the effects of this layer, in order (the list itself)
     */
    public List getLayerEffects()
    {
        return effects;
    }

    /**
     * Finds an effect by name (ignoring case).
     * @param name effect name
     * @return the effect, or null if the layer has none of that name
     */
    public LayerEffect getLayerEffects(String name)
    {
        for (int i = 0; name != null && i < effects.size(); i++)
        {
            LayerEffect effect = (LayerEffect) effects.get(i);
            if (name.equalsIgnoreCase(effect.getAttribute("name")))
            {
                return effect;
            }
        }
        return null;
    }

    /**
     * Appends a new effect built from the String entries of a map ("name" plus parameters).
     * @param attrs the effect attributes
     */
    public void addEffect(HashMap attrs)
    {
        LayerEffect effect = new LayerEffect();
        effect.setAttributes(attrs);
        effects.add(effect);
    }

    /**
     * Removes an effect: the given object, or else this layer's effect of the same name.
     * @param effect the effect to remove
     */
    public void DeleteEffect(LayerEffect effect)
    {
        if (effect != null && !effects.remove(effect))
        {
            effects.remove(getLayerEffects(effect.getAttribute("name")));
        }
    }

    /**
     * Replaces the effect list.
     * @param list the new list of LayerEffects
     */
    public void setEffectsList(List list)
    {
        effects = list != null ? list : new ArrayList();
    }

    /**
     * @return the blend mode towards the layers below ("in_effect"), or null for normal
     */
    public String getInBetweenEffect()
    {
        return getAttribute("in_effect");
    }

    /**
     * @return the tiling mode ("tile", "tilex", "tiley"), or null when not tiled
     */
    public String getTile()
    {
        return getAttribute("tile");
    }

    /**
     * Sets the tiling mode.
     * @param tile "tile", "tilex" or "tiley"
     */
    public void setTile(String tile)
    {
        setAttribute("tile", tile);
    }

    /**
     * Switches tiling off.
     */
    public void removeTile()
    {
        attributes.remove("tile");
    }

    /**
     * @return whether the layer names an image file
     */
    public boolean hasImage()
    {
        return getAttribute("filename") != null;
    }

    /**
     * @return whether this is the background layer (named "background")
     */
    public boolean isBackground()
    {
        return "background".equalsIgnoreCase(getAttribute("name"));
    }

    /**
     * @return whether the layer is visible
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Shows or hides the layer.
     * @param selected true to show
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Returns a copy with its own attributes and copies of its effects.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        ImageLayer copy = (ImageLayer) super.clone();
        copy.effects = new ArrayList();
        for (int i = 0; i < effects.size(); i++)
        {
            copy.effects.add(((LayerEffect) effects.get(i)).clone());
        }
        return copy;
    }
}
