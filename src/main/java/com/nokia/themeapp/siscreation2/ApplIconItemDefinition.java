package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Defines an application icon, keyed by the entity's "appuid" attribute:
 * <pre>
 * APPICON AUID=&lt;appuid&gt;
 * 	BMP &lt;bitmap source&gt;
 * 	BMP &lt;bitmap source of the list icon&gt;
 * END
 * </pre>
 * The list icon line is there only when the handler's PhoneEntityAttributes give
 * LIST_ICON_WIDTH and LIST_ICON_HEIGHT; it is the icon scaled to that size, saved as
 * <id>_list.bmp.
 */
public class ApplIconItemDefinition extends BasicItemDefinition
{
    /**
     * @param props the descriptor properties
     */
    public ApplIconItemDefinition(Map props)
    {
        super(props);
    }

    /**
     * Writes the icon's bitmaps into the output directory and defines them.
     * @param entity an entity with an "appuid" attribute
     * @return the definition, or null when the entity has no appuid or no image
     * @throws ThemeAppException when the entity's graphic cannot be read
     */
    public StringBuffer generateDefintion(SkinnableEntity entity) throws ThemeAppException
    {
        String uid = entity.getAttributeValue("appuid");
        if (uid == null)
        {
            error("Application icon " + entity.getIdentifier() + " has no appuid.");
            return null;
        }
        ThemeGraphic tg = entity.getThemeGraphic();
        PlanarImage img = ThemeappJaiUtil.getElementImage(entity);
        String source = writeBitmap(entity, tg, img, entity.getIdentifier(), null);
        if (source == null)
        {
            return null;
        }
        StringBuffer def = new StringBuffer("APPICON AUID=" + uid + CRLF + "\tBMP " + source.trim() + CRLF);
        Object w = SpecialEntitiesHandler.PhoneEntityAttributes.get("LIST_ICON_WIDTH");
        Object h = SpecialEntitiesHandler.PhoneEntityAttributes.get("LIST_ICON_HEIGHT");
        if (w instanceof Integer && h instanceof Integer)
        {
            PlanarImage listIcon = ThemeappJaiUtil.stretchImage(img, ((Integer) w).intValue(), ((Integer) h).intValue(), false);
            String listSource = writeBitmap(entity, tg, listIcon, entity.getIdentifier() + "_list", null);
            if (listSource != null)
            {
                def.append("\tBMP ").append(listSource.trim()).append(CRLF);
            }
        }
        return def.append("END");
    }
}
