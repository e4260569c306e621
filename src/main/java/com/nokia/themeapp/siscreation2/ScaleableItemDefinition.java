package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.SkinnableEntity;

import java.util.Map;

/**
 * Defines an entity that scales with the screen. In a scaleable skin the bitmap is the input of
 * one effect:
 * <pre>
 * SCALABLEITEM IID=&lt;item id&gt; INPUT=none OUTPUT=RGB
 * 	EFFECT UID=0x101F8748 INPUTA=none INPUTB=none OUTPUT=RGB
 * 		BMP f &lt;bitmap source&gt;
 * 	END
 * END
 * </pre>
 * In a bitmap skin (KEY_SKIN_COMPLIANCE BITMAP_SKIN) it is a single line:
 * BITMAP IID=&lt;item id&gt; &lt;bitmap source&gt;.
 */
public class ScaleableItemDefinition extends BasicItemDefinition
{
    /**
     * @param props the descriptor properties
     */
    public ScaleableItemDefinition(Map props)
    {
        super(props);
    }

    /**
     * Renders the entity into the output directory and defines it.
     * @param entity the entity
     * @return the definition, or null when no image could be written
     * @throws ThemeAppException when the entity's graphic cannot be read
     */
    public StringBuffer generateDefintion(SkinnableEntity entity) throws ThemeAppException
    {
        BitmapItemDefinition bmp = new BitmapItemDefinition(properties);
        StringBuffer source = bmp.generateBitmapDefinition(entity);
        error(bmp.getErrorString());
        return source == null ? null : define(entity.getIdentifier(), source.toString());
    }

    /**
     * Defines a bitmap the caller has already saved as <skinId>.bmp in the output directory.
     * @param skinId the entity id, also the file name
     * @param mask whether <skinId>_mask_soft.bmp (soft) or <skinId>_mask.bmp was saved too
     * @param softMask whether the mask is soft
     * @return the definition
     */
    public StringBuffer generateDefintion(String skinId, boolean mask, boolean softMask)
    {
        StringBuffer source = new StringBuffer(colourDepth()).append(' ').append(skinId).append(".bmp ");
        if (mask)
        {
            source.append(softMask ? "SOFTMASK=" + skinId + "_mask_soft.bmp " : "MASK=" + skinId + "_mask.bmp ");
        }
        return define(skinId, source.toString());
    }

    private StringBuffer define(String id, String source)
    {
        String itemId = makeItemId(id);
        if (!isScaleable())
        {
            return new StringBuffer("BITMAP IID=" + itemId + " " + source);
        }
        return new StringBuffer("SCALABLEITEM IID=" + itemId + " INPUT=none OUTPUT=RGB" + CRLF
                + "\tEFFECT UID=0x101F8748 INPUTA=none INPUTB=none OUTPUT=RGB" + CRLF
                + "\t\tBMP f " + source.trim() + CRLF
                + "\tEND" + CRLF
                + "END");
    }
}
