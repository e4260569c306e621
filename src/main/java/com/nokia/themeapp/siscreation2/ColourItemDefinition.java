package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines the colour tables of the colours task. A colour element's id names its table and
 * index: letters then a number, e.g. "text3" is entry 2 of qsnTextColors; an id without a
 * number is a table of its own, e.g. "qsn_text_colors_main" is entry 0 of qsnTextColorsMain.
 * <pre>
 * COLORTABLE IID=qsnTextColors
 * 	IDX=2 RGB=0x1A2B3C
 * END
 * </pre>
 */
public class ColourItemDefinition extends BasicItemDefinition
{
    private S60Theme theme = null;

    /**
     * @param props the descriptor properties
     */
    public ColourItemDefinition(Map props)
    {
        super(props);
    }

    /**
     * Defines one table per colour group found among the task's colour elements, skipping the
     * "Scroll Colours" group (see generateScrollColourString).
     * @param task the colours task
     * @return the tables, empty when the task holds no colours; unreadable colours are
     *         reported through getErrorString
     * @throws ThemeAppException when the task cannot be read
     */
    public StringBuffer generateDefintion(Task task) throws ThemeAppException
    {
        theme = (S60Theme) task.getRoot();
        Map tables = new LinkedHashMap();
        List groups = task.getChildren();
        for (int i = 0; groups != null && i < groups.size(); i++)
        {
            ThemeBasicData group = (ThemeBasicData) groups.get(i);
            List comps = "Scroll Colours".equalsIgnoreCase(group.getIdentifier()) ? null : group.getChildren();
            for (int j = 0; comps != null && j < comps.size(); j++)
            {
                List elements = ((ThemeBasicData) comps.get(j)).getChildren();
                for (int k = 0; elements != null && k < elements.size(); k++)
                {
                    addColour(tables, (ThemeBasicData) elements.get(k));
                }
            }
        }
        StringBuffer def = new StringBuffer();
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry table = (Map.Entry) it.next();
            def.append(def.length() > 0 ? CRLF : "").append("COLORTABLE IID=").append(table.getKey()).append(CRLF);
            def.append(table.getValue()).append("END");
        }
        return def;
    }

    /**
     * Defines the scroll colours sampled from the theme's qsn_scroll_colors image (S60Theme
     * colours "scroll_1", "scroll_2", ...) as table qsnScrollColors. Needs generateDefintion to
     * have run first.
     * @return the table, empty when there are no scroll colours
     */
    public StringBuffer generateScrollColourString()
    {
        StringBuffer entries = new StringBuffer();
        try
        {
            Color colour;
            for (int i = 1; theme != null && i <= 256 && (colour = theme.getRGBColour("scroll_" + i)) != null; i++)
            {
                entries.append("\tIDX=").append(i - 1).append(" RGB=").append(hex(colour)).append(CRLF);
            }
        }
        catch (Exception ex)
        {
            error("Scroll colours not read: " + ex.getMessage());
        }
        return entries.length() == 0 ? entries : new StringBuffer("COLORTABLE IID=qsnScrollColors" + CRLF).append(entries).append("END");
    }

    /**
     * Adds the entry of a colour element to its table's lines.
     */
    private void addColour(Map tables, ThemeBasicData element)
    {
        String id = element.getIdentifier();
        if (id == null || !"colour".equalsIgnoreCase(element.isEntityType()))
        {
            return;
        }
        int digits = id.length();
        while (digits > 0 && Character.isDigit(id.charAt(digits - 1)))
        {
            digits--;
        }
        Color colour = null;
        try
        {
            colour = theme.getRGBColour(id);
        }
        catch (ThemeAppException ex)
        {
            error("Colour " + id + " not read: " + ex.getMessage());
            return;
        }
        if (digits == 0 || colour == null)
        {
            error("Colour " + id + " not written: it names no table or has no value.");
            return;
        }
        // An id without a number (e.g. "qsn_text_colors_main") is a table of one entry, IDX=0.
        boolean single = digits == id.length();
        String table = single ? makeItemId(id) : "qsn" + Character.toUpperCase(id.charAt(0)) + id.substring(1, digits).toLowerCase() + "Colors";
        StringBuffer lines = (StringBuffer) tables.get(table);
        if (lines == null)
        {
            lines = new StringBuffer();
            tables.put(table, lines);
        }
        lines.append("\tIDX=").append(single ? 0 : Integer.parseInt(id.substring(digits)) - 1).append(" RGB=").append(hex(colour)).append(CRLF);
    }

    private static String hex(Color colour)
    {
        return String.format("0x%06X", Integer.valueOf(colour.getRGB() & 0xFFFFFF));
    }
}
