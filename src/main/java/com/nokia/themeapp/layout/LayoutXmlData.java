package com.nokia.themeapp.layout;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * One layout set, read from a .zip holding one XML file. The root element's attributes are the
 * set's parameters (LayoutName, resolutionWidth, resolutionHeight, orientation, ppi); each
 * Component child gives the rectangle of a component variety on that screen. goLean drops the
 * components, which are read again from the zip when next asked for.
 */
public class LayoutXmlData
{
    private String zipPath;
    private Map parameters = new HashMap();
    // Lower-cased "name#variety" -> Component element; null while lean.
    private Map components = null;

    /**
     * Reads the layout set from the given .zip file.
     */
    public LayoutXmlData(String zipPath) throws LayoutException
    {
        this.zipPath = zipPath;
        load();
        String[] required = { LayoutConstants.ATTR_SCREEN_WIDTH, LayoutConstants.ATTR_SCREEN_HEIGHT,
                LayoutConstants.ATTR_SCREEN_ORIENTATION };
        for (int i = 0; i < required.length; i++)
        {
            if (getParameter(required[i]) == null)
                throw new LayoutException("Layout set " + zipPath + " has no " + required[i]);
        }
        if (getParameter(LayoutConstants.ATTR_LAYOUT_NAME) == null)
        {
            String name = new File(zipPath).getName();
            parameters.put(LayoutConstants.ATTR_LAYOUT_NAME, name.substring(0, name.lastIndexOf('.')));
        }
    }

    private void load() throws LayoutException
    {
        ZipFile zip = null;
        try
        {
            zip = new ZipFile(zipPath);
            ZipEntry xmlEntry = null;
            for (Enumeration en = zip.entries(); en.hasMoreElements() && xmlEntry == null;)
            {
                ZipEntry entry = (ZipEntry) en.nextElement();
                if (entry.getName().toLowerCase().endsWith(".xml"))
                    xmlEntry = entry;
            }
            if (xmlEntry == null)
                throw new LayoutException("No XML file in layout set " + zipPath);
            InputStream in = zip.getInputStream(xmlEntry);
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            in.close();
            NamedNodeMap attrs = root.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++)
            {
                parameters.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue().trim());
            }
            Map comps = new HashMap();
            NodeList nodes = root.getElementsByTagName(LayoutConstants.XMLTAG_COMPONENT);
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Element comp = (Element) nodes.item(i);
                comps.put(key(comp.getAttribute(LayoutConstants.ATTR_COMPONENT_NAME),
                        comp.getAttribute(LayoutConstants.ATTR_VARIETY)), comp);
            }
            components = comps;
        }
        catch (LayoutException e)
        {
            throw e;
        }
        catch (OutOfMemoryError e)
        {
            throw new LayoutException(LayoutConstants.OUT_OF_MEMORY_ERROR_STRING);
        }
        catch (Exception e)
        {
            throw new LayoutException("Cannot read layout set " + zipPath + " : " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (zip != null)
                    zip.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static String key(String comp, String variety)
    {
        if (variety == null || variety.trim().length() == 0)
            variety = LayoutConstants.DEFAULT_VARIETY_NO;
        return (comp + LayoutConstants.S3 + variety.trim()).toLowerCase();
    }

    /**
     * Returns a parameter of the set (a root attribute), or null.
     */
    public String getParameter(String name)
    {
        return (String) parameters.get(name);
    }

    /**
     * Returns the set's name, as the phone files list it.
     */
    public String getLayoutSetName()
    {
        return getParameter(LayoutConstants.ATTR_LAYOUT_NAME);
    }

    /**
     * Releases the component data; it is read again on the next lookup.
     */
    public void goLean()
    {
        components = null;
    }

    /**
     * Returns the layout of a component variety in screen pixels, or null when the set does not
     * hold it. Text components give a TextLayout.
     */
    Layout getLayout(String compName, String variety) throws LayoutException
    {
        if (compName == null)
            return null;
        Map comps = components;
        if (comps == null)
        {
            load();
            comps = components;
        }
        Element comp = (Element) comps.get(key(compName, variety));
        if (comp == null)
            return null;
        try
        {
            String type = comp.getAttribute(LayoutConstants.ATTR_COMPONENT_TYPE);
            boolean isText = LayoutConstants.VALUE_COMP_TYPE_TEXT.equalsIgnoreCase(type);
            Layout layout = isText ? new TextLayout() : new Layout();
            // Landscape sets keep the phone's portrait width and height, so the screen is turned.
            int screenW = Integer.parseInt(getParameter(LayoutConstants.ATTR_SCREEN_WIDTH));
            int screenH = Integer.parseInt(getParameter(LayoutConstants.ATTR_SCREEN_HEIGHT));
            if (LayoutConstants.VALUE_ORIENTATION_LANDSCAPE.equalsIgnoreCase(getParameter(LayoutConstants.ATTR_SCREEN_ORIENTATION)))
            {
                int swap = screenW;
                screenW = screenH;
                screenH = swap;
            }
            int x = number(comp, "x"), y = number(comp, "y"), w = number(comp, "w"), h = number(comp, "h");
            String justification = comp.getAttribute("justification");
            layout.setLayout(x, screenW - x - w, y, screenH - y - h, w, h,
                    justification.length() > 0 ? justification : LayoutConstants.VALUE_ALIGN_LEFT,
                    type.length() > 0 ? type : null);
            if (isText)
            {
                TextLayout text = (TextLayout) layout;
                String font = comp.getAttribute("font");
                String size = comp.getAttribute(LayoutConstants.ATTR_FONT_SIZE);
                text.typeFace = LayoutFontXmlData.getFontTypeFace(font);
                text.fontSize = number(comp, LayoutConstants.ATTR_FONT_SIZE);
                text.baseline = Math.max(0, LayoutFontXmlData.getBaseLineForFont(font, size));
                if (comp.getAttribute("style1").length() > 0)
                    text.style1 = comp.getAttribute("style1");
                if (comp.getAttribute("style2").length() > 0)
                    text.style2 = comp.getAttribute("style2");
                text.leftMargin = number(comp, "MarginLeft");
                text.rightMargin = number(comp, "MarginRight");
                text.topMargin = number(comp, "MarginTop");
                text.bottomMargin = number(comp, "MarginBottom");
            }
            return layout;
        }
        catch (NumberFormatException e)
        {
            throw new LayoutException("Bad number for component " + compName + " in layout set " + zipPath, e);
        }
    }

    private static int number(Element comp, String attr)
    {
        String value = comp.getAttribute(attr).trim();
        return value.length() > 0 ? Integer.parseInt(value) : LayoutConstants.DEFAULT_MARGIN_VALUE;
    }

    /**
     * Two sets are equal when they have the same name.
     */
    public boolean equals(Object o)
    {
        return o instanceof LayoutXmlData && getLayoutSetName().equals(((LayoutXmlData) o).getLayoutSetName());
    }

    /**
     * Hash of the set's name, consistent with equals.
     */
    public int hashCode()
    {
        return getLayoutSetName().hashCode();
    }
}
