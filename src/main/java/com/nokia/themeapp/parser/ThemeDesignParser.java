package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads a file that a phone file names into the phone model, without validation. A design file
 * (root design) holds the tree: task, componentgroup, component, element and part tags with their
 * attributes, toolbox flags and designaids, read as ThemeDetailsParser reads a theme's tree. A
 * settings file (root themesettings) holds drawlines entries (id, name, values, default,
 * mandatory) and a dimension file (root dimensions) dimension entries (id plus sizes); both are
 * keyed by id, else name.
 */
public class ThemeDesignParser extends ThemeParser
{
    /**
     * Constructor.
     * @param file path of the design, settings or dimension file
     * @throws ThemeAppParserException on error
     */
    public ThemeDesignParser(String file) throws ThemeAppParserException
    {
        super(file);
    }

    /**
     * Same as parseFat: these files have no lean part.
     * @param st the phone model to fill
     * @throws ThemeAppParserException when the file cannot be read
     */
    public void parseLean(S60Theme st) throws ThemeAppParserException
    {
        parseFat(st);
    }

    /**
     * Adds the file's tree nodes, settings and dimensions to the theme, and the ids of its colour
     * elements to the theme's colour id map.
     * @param st the phone model to fill
     * @throws ThemeAppParserException when the file cannot be read or a link has no target
     */
    public void parseFat(S60Theme st) throws ThemeAppParserException
    {
        Element root = ThemeDetailsParser.readDocument(getInputSource(getParseFile()), null);
        ThemeDetailsParser.readTree(st, root);
        HashMap settings = st.getSkinSettings() != null ? st.getSkinSettings() : new HashMap();
        HashMap dimensions = st.getDimensions() != null ? st.getDimensions() : new HashMap();
        List entries = ThemeDetailsParser.childElements(root, null);
        for (int i = 0; i < entries.size(); i++)
        {
            Element entry = (Element) entries.get(i);
            HashMap attrs = ThemeDetailsParser.attributesOf(entry);
            Object key = attrs.containsKey(ThemeTag.ATTR_ID) ? attrs.get(ThemeTag.ATTR_ID)
                : attrs.get(ThemeTag.ATTR_NAME);
            if (entry.getTagName().equals(ThemeTag.SKN_TAG_DRAWLINES))
            {
                settings.put(key, attrs);
            }
            else if (entry.getTagName().equals(ThemeTag.TAG_DIMENSION))
            {
                dimensions.put(key, attrs);
            }
        }
        st.setSkinSettings(settings);
        st.setDimensions(dimensions);
        HashMap colourIds = st.getColourIdsMap() != null ? st.getColourIdsMap() : new HashMap();
        List elements = st.getAllElements();
        for (int i = 0; i < elements.size(); i++)
        {
            ThemeBasicData element = (ThemeBasicData) elements.get(i);
            if (!element.isLink() && ThemeTag.TYPE_COLOUR.equals(element.isEntityType()))
            {
                colourIds.put(element.getIdentifier(), element.getThemeName());
            }
        }
        st.setColourIdsMap(colourIds);
    }
}
