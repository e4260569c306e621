package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.SkinnableEntity;

import java.util.Map;

/**
 * Defines a plain bitmap: BITMAP IID=<item id> <bitmap source>. The entity is rendered as the
 * phone shows it and saved as <id>.bmp (mask beside it) in the output directory.
 */
public class BitmapItemDefinition extends BasicItemDefinition
{
    private String attribute = null;

    private boolean attributeGiven = false;

    /**
     * @param props the descriptor properties
     */
    public BitmapItemDefinition(Map props)
    {
        super(props);
    }

    /**
     * Sets the attribute appended to the bitmap source, null for none. Unless set, a frame part
     * gets the attribute the handler's PhoneEntityAttributes give for "frame_<position>"
     * (ALIGN becomes ALIGN=<POSITION>), other entities none.
     * @param attr the attribute, e.g. "TILE", or null
     */
    public void setDefaultAttributeString(String attr)
    {
        attribute = attr;
        attributeGiven = true;
    }

    /**
     * @param entity the entity
     * @return BITMAP IID=<item id> <bitmap source>, or null when no image could be written
     * @throws ThemeAppException when the entity's graphic cannot be read
     */
    public StringBuffer generateDefinition(SkinnableEntity entity) throws ThemeAppException
    {
        StringBuffer source = generateBitmapDefinition(entity);
        return source == null ? null : new StringBuffer("BITMAP IID=" + makeItemId(entity.getIdentifier()) + " " + source);
    }

    /**
     * Writes the entity's bitmap and mask files.
     * @param entity the entity
     * @return the bitmap source, e.g. "c16 qsn_bg_screen.bmp MASK=qsn_bg_screen_mask.bmp ", or null
     * @throws ThemeAppException when the entity's graphic cannot be read
     */
    public StringBuffer generateBitmapDefinition(SkinnableEntity entity) throws ThemeAppException
    {
        String attr = attributeGiven ? attribute : partAttribute(entity);
        String source = writeBitmap(entity, entity.getThemeGraphic(), ThemeappJaiUtil.getElementImage(entity), entity.getIdentifier(), attr);
        return source == null ? null : new StringBuffer(source);
    }

    /**
     * The phone's attribute for a frame part, or null for other entities.
     */
    private String partAttribute(SkinnableEntity entity)
    {
        String position = entity instanceof Part ? ThemeAppUtils.partPosition(entity.getIdentifier()) : null;
        Object attr = position == null ? null : SpecialEntitiesHandler.PhoneEntityAttributes.get("frame_" + position.toLowerCase());
        if (attr == null)
        {
            return null;
        }
        return "ALIGN".equals(attr) ? "ALIGN=" + position.toUpperCase() : attr.toString();
    }
}
