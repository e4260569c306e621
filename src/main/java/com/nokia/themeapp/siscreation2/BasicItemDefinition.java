package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.media.jai.PlanarImage;

/**
 * Builds the package descriptor definition of one skinnable entity and writes the files it names
 * (bitmaps, masks, sounds) into the output directory named by ThemeTag.KEY_OUTPUT_DIR. Lines end
 * with CRLF; a bitmap source reads "<colourdepth> <name>.bmp [MASK=|SOFTMASK=<mask>.bmp] [attr] ".
 * The subclasses build the definitions of the single kinds of entity.
 */
public class BasicItemDefinition
{
    /** Line separator inside multi-line definitions. */
    protected static final String CRLF = "\r\n";

    /** Descriptor properties shared with the ThemeTextFileWriter. */
    protected Map properties;

    private StringBuffer errors = new StringBuffer();

    /**
     * @param props the descriptor properties (output dir, colour depth, skin compliance)
     */
    public BasicItemDefinition(Map props)
    {
        properties = props;
    }

    /**
     * Builds the definition for the entity's kind: SOUND, BMPANIM ("bmpanim"/"animate"), APPICON
     * (entities with an "appuid"), or BITMAP. Colours give null; they belong to the colour tables.
     * @param entity the entity
     * @return the definition, or null when nothing is to be written
     * @throws ThemeAppException when the entity's graphic cannot be read
     */
    public StringBuffer generateDefinition(SkinnableEntity entity) throws ThemeAppException
    {
        String type = entity.isEntityType();
        StringBuffer def;
        if ("colour".equalsIgnoreCase(type))
        {
            return null;
        }
        if ("sound".equalsIgnoreCase(type))
        {
            return generateSoundDefinition(entity);
        }
        if ("bmpanim".equalsIgnoreCase(type) || "animate".equalsIgnoreCase(type))
        {
            BMPAnimItemDefinition anim = new BMPAnimItemDefinition(properties);
            def = anim.generateDefintion(entity, null);
            error(anim.getErrorString());
        }
        else if (entity.getAttributeValue("appuid") != null)
        {
            ApplIconItemDefinition icon = new ApplIconItemDefinition(properties);
            def = icon.generateDefintion(entity);
            error(icon.getErrorString());
        }
        else
        {
            BitmapItemDefinition bmp = new BitmapItemDefinition(properties);
            def = bmp.generateDefinition(entity);
            error(bmp.getErrorString());
        }
        return def;
    }

    /**
     * @return the problems met so far, one per line; empty when there were none
     */
    public String getErrorString()
    {
        return errors.toString();
    }

    /**
     * Turns an entity id into a descriptor item id: any "prefix%" is dropped and the words
     * between '_' or ' ' are joined in camel case, e.g. "S60_2_6%qsn_fr_list" gives "qsnFrList".
     * @param id the entity id
     * @return the item id, or null for a null id
     */
    public static String makeItemId(String id)
    {
        if (id == null)
        {
            return null;
        }
        StringBuffer itemId = new StringBuffer();
        StringTokenizer words = new StringTokenizer(id.substring(id.indexOf('%') + 1), "_ ");
        while (words.hasMoreTokens())
        {
            String word = words.nextToken();
            char first = word.charAt(0);
            itemId.append(itemId.length() == 0 ? Character.toLowerCase(first) : Character.toUpperCase(first));
            itemId.append(word.substring(1));
        }
        return itemId.toString();
    }

    /**
     * Records a problem for getErrorString; null or blank messages are ignored.
     */
    protected void error(String msg)
    {
        if (msg != null && msg.trim().length() > 0)
        {
            errors.append(msg.trim()).append(CRLF);
        }
    }

    /**
     * @return the "colourdepth" property ("c16", "c24"), c16 when unset
     */
    protected String colourDepth()
    {
        Object depth = properties.get("colourdepth");
        return depth == null || depth.toString().trim().length() == 0 ? "c16" : depth.toString().trim();
    }

    /**
     * @return whether the skin is scaleable (any compliance but BITMAP_SKIN)
     */
    protected boolean isScaleable()
    {
        return properties.get(ThemeTag.KEY_SKIN_COMPLIANCE) != ThemeTag.SkinCompliance.BITMAP_SKIN;
    }

    /**
     * @return the output directory
     * @throws ThemeAppException when no output directory is set
     */
    protected String outputDir() throws ThemeAppException
    {
        Object dir = properties.get(ThemeTag.KEY_OUTPUT_DIR);
        if (dir == null)
        {
            throw new ThemeAppException("No output directory set for the package files.");
        }
        return dir.toString();
    }

    /**
     * Saves the image as <name>.bmp in the output directory, with a mask beside it taken from the
     * first layer's mask file (or, for an SVG layer, from the image's transparency), and returns
     * the bitmap source naming them.
     * @param entity the entity the image belongs to (its toolbox chooses soft or hard mask)
     * @param tg the graphic whose first layer names the mask, may be null
     * @param img the image, may be null (then an error is recorded)
     * @param name file name without ".bmp"
     * @param attr attribute appended to the source (ALIGN=.., TILE, STRETCH), may be null
     * @return the bitmap source, or null when the image could not be written
     * @throws ThemeAppException when the graphic's layers cannot be read
     */
    protected String writeBitmap(SkinnableEntity entity, ThemeGraphic tg, PlanarImage img, String name, String attr) throws ThemeAppException
    {
        String dir = outputDir() + File.separator;
        if (img == null || ThemeappJaiUtil.saveAsBMP(img, dir + name + ".bmp") == null)
        {
            error("No image written for " + name);
            return null;
        }
        S60Theme theme = (S60Theme) entity.getRoot();
        boolean soft = entity.getToolBox() != null && entity.getToolBox().SoftMask;
        PlanarImage mask = null;
        List layers = tg == null ? null : tg.getImageLayers();
        if (layers != null && layers.size() > 0)
        {
            ImageLayer layer = (ImageLayer) layers.get(0);
            String maskFile = layer.getMaskFileName(theme, soft);
            String imageFile = layer.getFileName(theme);
            try
            {
                if (maskFile != null && new File(maskFile).exists())
                {
                    mask = ThemeappJaiUtil.loadImage(maskFile, img.getWidth(), img.getHeight());
                }
                else if (imageFile != null && imageFile.toLowerCase().endsWith(".svg"))
                {
                    mask = BetweenLayerEffects.getMask(img);
                    if (!soft)
                    {
                        mask = ThemeappJaiUtil.convertSoftMaskToHard(mask);
                    }
                }
            }
            catch (IOException ex)
            {
                error("Mask of " + name + " not read: " + ex.getMessage());
            }
        }
        StringBuffer source = new StringBuffer(colourDepth()).append(' ').append(name).append(".bmp ");
        String maskName = name + (soft ? "_mask_soft" : "_mask") + ".bmp";
        if (mask != null && ThemeappJaiUtil.saveAsBMP(mask, dir + maskName) != null)
        {
            source.append(soft ? "SOFTMASK=" : "MASK=").append(maskName).append(' ');
        }
        if (attr != null)
        {
            source.append(attr).append(' ');
        }
        return source.toString();
    }

    /**
     * Copies the entity's sound file into the output directory and defines it:
     * SOUND IID=<item id> "<file name>".
     */
    private StringBuffer generateSoundDefinition(SkinnableEntity entity) throws ThemeAppException
    {
        ThemeGraphic tg = entity.getThemeGraphic();
        List layers = tg == null ? null : tg.getImageLayers();
        String path = layers == null || layers.isEmpty() ? null : ((ImageLayer) layers.get(0)).getFileName((S60Theme) entity.getRoot());
        if (path == null || !new File(path).isFile())
        {
            error("Sound file of " + entity.getIdentifier() + " not found: " + path);
            return null;
        }
        File sound = new File(path);
        try
        {
            Files.copy(sound.toPath(), new File(outputDir(), sound.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            error("Sound file " + path + " not copied: " + ex.getMessage());
            return null;
        }
        return new StringBuffer("SOUND IID=" + makeItemId(entity.getIdentifier()) + " \"" + sound.getName() + "\"");
    }
}
