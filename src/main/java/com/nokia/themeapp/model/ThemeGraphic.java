package com.nokia.themeapp.model;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.layout.Layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

/**
 * One graphic of a skinnable entity: String attributes of the graphic itself ("status" actual or
 * draft, "uniqueid", "animatetime", "animateseqno", "w", "h", "tile", "reload", ...) and its
 * ordered image layers, the first one at the bottom. The processed image is the composite of the
 * visible layers, each loaded from its file, given its effects, tiling and mask, and blended onto
 * a transparent canvas of the layout size at its entity offset.
 */
public class ThemeGraphic extends AttributeHolder
{
    /** ImageLayers, bottom first. */
    protected List imageLayers = new ArrayList();

    /** Set when a preview animation of this graphic has been started. */
    protected boolean animationStarted;

    /** Identifiers of entities whose background layer is being generated (stops recursion). */
    private static Set backgroundsInProgress = Collections.synchronizedSet(new HashSet());

    /**
     * @return the image layers, bottom first (the list itself)
     * @throws ThemeAppException when the layers cannot be read
     */
    public List getImageLayers() throws ThemeAppException
    {
        return imageLayers;
    }

    /**
     * Finds a layer by its "name" attribute (ignoring case).
     * @param name layer name
     * @return the layer, or null if there is none of that name
     * @throws ThemeAppException when the layers cannot be read
     */
    public ImageLayer getImageLayer(String name) throws ThemeAppException
    {
        List layers = getImageLayers();
        for (int i = 0; name != null && i < layers.size(); i++)
        {
            ImageLayer layer = (ImageLayer) layers.get(i);
            if (name.equalsIgnoreCase(layer.getAttribute("name")))
            {
                return layer;
            }
        }
        return null;
    }

    /**
     * Appends a layer on top of the others.
     * @param layer the layer
     */
    public void addImageLayer(ImageLayer layer)
    {
        imageLayers.add(layer);
    }

    /**
     * Makes the given layer the graphic's only layer.
     * @param layer the layer
     */
    public void setImageLayers(ImageLayer layer)
    {
        imageLayers = new ArrayList();
        imageLayers.add(layer);
    }

    /**
     * Adds a new layer built from the String entries of a map. A layer named "background" goes to
     * the bottom, any other on top.
     * @param attrs the layer attributes
     */
    public void addLayer(HashMap attrs)
    {
        ImageLayer layer = new ImageLayer();
        layer.setAttributes(attrs);
        if (layer.isBackground())
        {
            imageLayers.add(0, layer);
        }
        else
        {
            imageLayers.add(layer);
        }
    }

    /**
     * Removes a layer: the given object, or else this graphic's layer of the same name.
     * @param layer the layer to remove
     */
    public void Deletelayer(ImageLayer layer)
    {
        if (layer != null && !imageLayers.remove(layer))
        {
            try
            {
                imageLayers.remove(getImageLayer(layer.getAttribute("name")));
            }
            catch (ThemeAppException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the image file of the lowest non-background layer that has one, as stored (relative
     *         to the theme directory), or null
     */
    public String getImageFile()
    {
        List layers = layers();
        for (int i = 0; i < layers.size(); i++)
        {
            ImageLayer layer = (ImageLayer) layers.get(i);
            if (!layer.isBackground() && layer.hasImage())
            {
                return layer.getAttribute("filename");
            }
        }
        return null;
    }

    /**
     * Returns the mask file of the layer that holds the image file.
     * @param soft true for the soft mask, false for the hard mask
     * @return the mask file as stored (relative to the theme directory), or null
     */
    public String getMask(boolean soft)
    {
        List layers = layers();
        String file = getImageFile();
        for (int i = 0; i < layers.size(); i++)
        {
            ImageLayer layer = (ImageLayer) layers.get(i);
            if (file == null || file.equals(layer.getAttribute("filename")))
            {
                return layer.getAttribute(soft ? "softmask" : "hardmask");
            }
        }
        return null;
    }

    /**
     * @return whether one of the layers is the background layer
     */
    public boolean hasBackground()
    {
        List layers = layers();
        for (int i = 0; i < layers.size(); i++)
        {
            if (((ImageLayer) layers.get(i)).isBackground())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the graphic's image file is an SVG file
     */
    public boolean isSVG()
    {
        String file = getImageFile();
        return file != null && file.toLowerCase().endsWith(".svg");
    }

    /**
     * @return whether this graphic is a MorphedGraphic
     */
    public boolean isMorphedGraphic()
    {
        return this instanceof MorphedGraphic;
    }

    /**
     * Marks a preview animation of this graphic as started or stopped.
     * @param started true when started
     */
    public void setAnimationStarted(boolean started)
    {
        animationStarted = started;
    }

    /**
     * Returns the graphic as it looks in the entity: for sound entities the icon of the sound
     * file, for colour entities the layout filled with the colour, otherwise the composite of the
     * visible layers on a transparent canvas of the layout size (the background layer taken from
     * the theme preview).
     * @param layout the entity's layout
     * @param theme the theme holding the files
     * @param entityType the entity type ("sound", "colour" or a bitmap type)
     * @param softMask true to prefer soft masks
     * @param entity the entity the graphic belongs to
     * @return the image, or null when there is nothing to show
     * @throws ThemeAppException when the layers cannot be read
     */
    public PlanarImage getProcessedImage(Layout layout, S60Theme theme, String entityType,
            boolean softMask, SkinnableEntity entity) throws ThemeAppException
    {
        return compose(layout, theme, entityType, softMask, entity, null, null, false);
    }

    /**
     * As getProcessedImage(Layout, S60Theme, String, boolean, SkinnableEntity), for a preview
     * state: the background layer is generated for the given display size and orientation.
     * @param layout the entity's layout in that state
     * @param theme the theme holding the files
     * @param entityType the entity type
     * @param softMask true to prefer soft masks
     * @param currentOrientation whether the state has the theme's current orientation
     * @param entity the entity the graphic belongs to
     * @param imageType which graphic of the entity this is (1 theme, 2 edited, 3 preview)
     * @param w display width
     * @param h display height
     * @param orientation display orientation
     * @return the image, or null when there is nothing to show
     * @throws ThemeAppException when the layers cannot be read
     */
    public PlanarImage getProcessedImage(Layout layout, S60Theme theme, String entityType,
            boolean softMask, boolean currentOrientation, SkinnableEntity entity, int imageType,
            int w, int h, String orientation) throws ThemeAppException
    {
        return compose(layout, theme, entityType, softMask, entity, new Display(w, h), orientation, false);
    }

    /**
     * Returns the image for lists and trees: as the processed image, without the background
     * layer.
     * @param layout the entity's layout
     * @param theme the theme holding the files
     * @param entityType the entity type
     * @param softMask true to prefer soft masks
     * @param entity the entity the graphic belongs to
     * @return the image, or null when there is nothing to show
     * @throws ThemeAppException when the layers cannot be read
     */
    public PlanarImage getProcessedIcon(Layout layout, S60Theme theme, String entityType,
            boolean softMask, SkinnableEntity entity) throws ThemeAppException
    {
        return compose(layout, theme, entityType, softMask, entity, null, null, true);
    }

    /**
     * Returns a copy with its own attributes and copies of its layers and their effects.
     * @return the copy
     * @throws CloneNotSupportedException never in practice
     */
    public Object clone() throws CloneNotSupportedException
    {
        ThemeGraphic copy = (ThemeGraphic) super.clone();
        copy.imageLayers = new ArrayList();
        for (int i = 0; i < imageLayers.size(); i++)
        {
            copy.imageLayers.add(((ImageLayer) imageLayers.get(i)).clone());
        }
        return copy;
    }

    /** The layers, or an empty list when they cannot be read. */
    private List layers()
    {
        try
        {
            return getImageLayers();
        }
        catch (ThemeAppException e)
        {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    /** Builds the processed image; icon leaves out the background layer. */
    private PlanarImage compose(Layout layout, S60Theme theme, String entityType, boolean softMask,
            SkinnableEntity entity, Display display, String orientation, boolean icon) throws ThemeAppException
    {
        List layers = getImageLayers();
        if (layers.isEmpty())
        {
            return null;
        }
        ImageLayer first = (ImageLayer) layers.get(0);
        if ("sound".equalsIgnoreCase(entityType))
        {
            // the icon of the sound file's type; loadImage gives it only while the browser
            // filters sounds, and otherwise tries to read the sound as an image
            String file = first.getFileName(theme);
            return file == null ? null : ThemeappJaiUtil.getImageForSoundFile(file.substring(file.lastIndexOf('.') + 1));
        }
        int w = number(getAttribute("w"), layout != null ? layout.W() : 0);
        int h = number(getAttribute("h"), layout != null ? layout.H() : 0);
        if ("colour".equalsIgnoreCase(entityType))
        {
            Color colour = colour(first);
            return colour == null || w <= 0 || h <= 0 ? null : ThemeappJaiUtil.getBlankImage(w, h, colour);
        }
        if (w <= 0 || h <= 0)
        {
            return load(first.getFileName(theme), 0, 0, false, null);
        }
        BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        for (int i = 0; i < layers.size(); i++)
        {
            ImageLayer layer = (ImageLayer) layers.get(i);
            if (!layer.isSelected() || (layer.isBackground() && (icon || entity == null)))
            {
                continue;
            }
            int x = number(layer.getAttribute("entity_x"), 0) - number(layer.getAttribute("image_x"), 0);
            int y = number(layer.getAttribute("entity_y"), 0) - number(layer.getAttribute("image_y"), 0);
            PlanarImage img = layer.isBackground() ? background(theme, entity, display, orientation)
                    : layerImage(layer, theme, layout, softMask, w, h);
            if (img == null)
            {
                continue;
            }
            PlanarImage blended = blend(canvas, img, layer, x, y, layout);
            if (blended != null)
            {
                g.dispose();
                canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                g = canvas.createGraphics();
                g.drawRenderedImage(blended, new AffineTransform());
            }
            else
            {
                g.drawRenderedImage(img, AffineTransform.getTranslateInstance(x, y));
            }
        }
        g.dispose();
        return PlanarImage.wrapRenderedImage(canvas);
    }

    /**
     * One layer's image: loaded (fitted to its fitSize when it has no image offset and no tiling,
     * stretched or by aspect ratio after "ms"), its on-layer effects applied, tiled, masked.
     */
    private static PlanarImage layerImage(ImageLayer layer, S60Theme theme, Layout layout,
            boolean softMask, int w, int h)
    {
        String tile = layer.getTile();
        boolean fit = tile == null && number(layer.getAttribute("image_x"), 0) == 0
                && number(layer.getAttribute("image_y"), 0) == 0;
        String ms = layer.getAttribute("ms");
        String file = layer.getFileName(theme);
        Dimension size = layer.fitSize(file, w, h);
        PlanarImage img = load(file, size.width, size.height, fit, ms);
        List effects = layer.getLayerEffects();
        for (int i = 0; i < effects.size(); i++)
        {
            LayerEffect effect = (LayerEffect) effects.get(i);
            String name = effect.getAttribute("name");
            if (!effect.isSelected() || name == null || name.equalsIgnoreCase("ChannelBlending")
                    || name.equalsIgnoreCase("AlphaBlending") || EffectObject.get(name) == null)
            {
                continue;
            }
            HashMap map = new HashMap();
            map.put("EffectObject", effect);
            map.put("LAYOUT", layout);
            try
            {
                PlanarImage out = OnLayerEffects.ProcessImage(name, img, map);
                if (out != null)
                {
                    img = out;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (img == null)
        {
            return null;
        }
        if (tile != null)
        {
            if (tile.equalsIgnoreCase("tilex"))
            {
                float scale = (float) h / img.getHeight();
                img = ThemeappJaiUtil.scale(img, scale, scale, 0.0F, 0.0F);
            }
            else if (tile.equalsIgnoreCase("tiley"))
            {
                float scale = (float) w / img.getWidth();
                img = ThemeappJaiUtil.scale(img, scale, scale, 0.0F, 0.0F);
            }
            img = ThemeappJaiUtil.TileImage(img, 0, 0, w, h);
        }
        String soft = layer.getAttribute("softmask");
        String hard = layer.getAttribute("hardmask");
        boolean useSoft = soft != null && (softMask || hard == null);
        String maskFile = ImageLayer.resolve(theme, useSoft ? soft : hard);
        size = layer.fitSize(maskFile, w, h);
        PlanarImage mask = load(maskFile, size.width, size.height, fit, ms);
        if (mask != null)
        {
            img = ThemeappJaiUtil.applyMaskOnImage(img, mask, useSoft);
        }
        return img;
    }

    /**
     * Blends a layer onto the canvas with the layer's non-normal blend mode, through the blending
     * effect named in the effects XML; null for normal blending or when that effect is missing
     * or fails, so the caller draws the layer over the canvas.
     */
    private static PlanarImage blend(BufferedImage canvas, PlanarImage img, ImageLayer layer, int x, int y,
            Layout layout)
    {
        String mode = layer.getInBetweenEffect();
        if (mode == null || mode.equalsIgnoreCase("Normal")
                || EffectObject.get(BetweenLayerEffects.getClassName(mode)) == null)
        {
            return null;
        }
        HashMap map = new HashMap();
        map.put(EffectConstants.SOURCE1, PlanarImage.wrapRenderedImage(canvas));
        map.put(EffectConstants.SOURCE2, img);
        map.put("X", new Integer(x));
        map.put("Y", new Integer(y));
        map.put("opacity", new Integer(255));
        map.put("LAYOUT", layout);
        LayerEffect effect = layer.getLayerEffects(BetweenLayerEffects.getClassName(mode));
        if (effect != null)
        {
            map.put("EffectObject", effect);
        }
        try
        {
            return BetweenLayerEffects.ProcessImage(mode, map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** The screen behind the entity, from the theme preview (skipped while it is being made). */
    private static PlanarImage background(S60Theme theme, SkinnableEntity entity, Display display,
            String orientation)
    {
        String id = entity.getIdentifier();
        if (theme == null || theme.getThemePreview() == null || !backgroundsInProgress.add(id))
        {
            return null;
        }
        try
        {
            return theme.getThemePreview().getBackgroundLayerImage(null, display, orientation, id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            backgroundsInProgress.remove(id);
        }
    }

    /** Loads an image file, fitted to w x h when fit is set; null when missing or unreadable. */
    private static PlanarImage load(String path, int w, int h, boolean fit, String ms)
    {
        try
        {
            if (fit)
            {
                boolean keepRatio = ms != null && ms.length() > 0 && !ms.equalsIgnoreCase("Stretch");
                return ThemeappJaiUtil.loadImage(path, w, h, true, keepRatio, false);
            }
            return ThemeappJaiUtil.loadImage(path, w, h, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** The layer's colour from "colourrgb" (else "colouridx") as "0x..." text, or null. */
    private static Color colour(ImageLayer layer)
    {
        String value = layer.getAttribute("colourrgb");
        if (value == null)
        {
            value = layer.getAttribute("colouridx");
        }
        try
        {
            int[] rgb = ThemeAppUtils.hexToRGB(value);
            return new Color(rgb[0], rgb[1], rgb[2]);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Parses an integer attribute value, or gives the default when absent or not a number. */
    private static int number(String value, int def)
    {
        try
        {
            return value == null ? def : Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }
}
