/*
 * Parses the device fonts XML file with the standard DOM parser and turns each Font element's
 * name, size, baseline and hint attributes into a LayoutFontData, failing as a whole with a
 * LayoutException.
 */
package com.nokia.themeapp.layout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the device fonts file: every Font element (name, size, Baseline, impl_hint).
 */
public class LayoutFontParser
{
    /**
     * Parses the fonts file and returns its entries as LayoutFontData, in document order.
     */
    public static List parseFonts(String xmlPath) throws LayoutException
    {
        List fonts = new ArrayList();
        try
        {
            // getElementsByTagName searches the whole document, so Font elements are found at any
            // depth and returned in document order.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(xmlPath)).getElementsByTagName(LayoutConstants.XMLTAG_FONT);
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Element font = (Element) nodes.item(i);
                // DOM getAttribute gives an empty string, not null, for an absent attribute.
                fonts.add(new LayoutFontData(font.getAttribute(LayoutConstants.XML_FONT_ATTR_NAME),
                        font.getAttribute(LayoutConstants.XML_FONT_ATTR_SIZE),
                        font.getAttribute(LayoutConstants.XML_FONT_ATTR_BASELINE),
                        font.getAttribute(LayoutConstants.XML_FONT_ATTR_HINT)));
            }
        }
        catch (Exception e)
        {
            // Any parser setup, I/O or XML error ends the parse; no partial list is returned, and
            // the cause is kept.
            throw new LayoutException("Cannot read fonts file " + xmlPath + " : " + e.getMessage(), e);
        }
        return fonts;
    }
}
