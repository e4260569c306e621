package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Defines a bitmap animation; each frame of the entity's animation list is saved as
 * <id>_<n>.bmp:
 * <pre>
 * BMPANIM IID=&lt;item id&gt; INTERVAL=&lt;ms&gt; PLAY=&lt;cycle|play&gt;
 * 	BMP &lt;bitmap source of frame 0&gt;
 * 	...
 * END
 * </pre>
 * INTERVAL is the first frame's "animatetime" (100 when unset), PLAY the entity's
 * "animationmode" in lower case (cycle when unset).
 */
public class BMPAnimItemDefinition extends BasicItemDefinition
{
    /**
     * @param props the descriptor properties
     */
    public BMPAnimItemDefinition(Map props)
    {
        super(props);
    }

    /**
     * Writes the frames into the output directory and defines the animation.
     * @param entity the animated entity
     * @param splProcessor the special-entity handler whose returnCorrectedId gives the item id,
     *        or null to use the entity id
     * @return the definition, or null when no frame could be written
     * @throws ThemeAppException when a frame cannot be rendered
     */
    public StringBuffer generateDefintion(SkinnableEntity entity, Object splProcessor) throws ThemeAppException
    {
        String id = entity.getIdentifier();
        if (splProcessor instanceof SpecialEntitiesHandler)
        {
            id = ((SpecialEntitiesHandler) splProcessor).returnCorrectedId(id);
        }
        List frames = entity.getThemeGraphicsFromAnimationList();
        if (frames == null || frames.isEmpty())
        {
            frames = Collections.singletonList(entity.getThemeGraphic());
        }
        S60Theme theme = (S60Theme) entity.getRoot();
        Layout layout = entity.getLayoutInfo();
        boolean soft = entity.getToolBox() != null && entity.getToolBox().SoftMask;
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < frames.size(); i++)
        {
            ThemeGraphic tg = (ThemeGraphic) frames.get(i);
            if (tg != null)
            {
                String source = writeBitmap(entity, tg, tg.getProcessedImage(layout, theme, entity.isEntityType(), soft, entity), entity.getIdentifier() + "_" + i, null);
                if (source != null)
                {
                    body.append("\tBMP ").append(source.trim()).append(CRLF);
                }
            }
        }
        if (body.length() == 0)
        {
            error("Animation " + id + " has no frames to write.");
            return null;
        }
        String mode = entity.getAttributeValue("animationmode");
        return new StringBuffer("BMPANIM IID=" + makeItemId(id) + " INTERVAL=" + interval((ThemeGraphic) frames.get(0))
                + " PLAY=" + (mode == null ? "cycle" : mode.toLowerCase()) + CRLF).append(body).append("END");
    }

    /**
     * The frame's "animatetime" in ms, 100 when unset or not a number.
     */
    private int interval(ThemeGraphic frame)
    {
        try
        {
            return Integer.parseInt(frame.getAttribute("animatetime").trim());
        }
        catch (RuntimeException ex)
        {
            return 100;
        }
    }
}
