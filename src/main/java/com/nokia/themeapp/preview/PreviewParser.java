/*
 * Parses one preview XML file into an S60Theme: preview_image screens, with their Element and
 * reference children, go to the theme's ThemePreview, and animation entries go to the theme's
 * preview-animation and preview-attributes maps. initializeParser must run first, because it sets
 * the theme, phone model and ThemePreview and makes sure both maps exist before it starts the SAX
 * parse with this object as handler. Between the start and end callbacks, previewImage holds the
 * open screen and animationName/animationImages hold the open animation; endElement hands each
 * finished one to the theme and clears the field.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.LayoutConstants;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeAppParserException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for one preview file. It adds the file's preview_image screens (with their Element
 * and reference children) to the theme's ThemePreview, and its animation entries to the theme's
 * preview-animation list and attributes maps.
 */
class PreviewParser extends DefaultHandler
{
    private S60Theme theme = null;
    private ThemePreview themePreview = null;
    private String phoneModel = null;
    /**
     * The screen whose start tag has been seen but not yet its end tag; it is null outside
     * preview_image, which lets currentImage reject stray Element and reference tags.
     */
    private PreviewImage previewImage = null;
    private String animationName = null;
    /**
     * Frame names of the open animation; it is null outside an animation, so selectedimage tags
     * found elsewhere are ignored.
     */
    private List animationImages = null;

    /**
     * Parses the preview file into the theme, creating the theme's ThemePreview when it has none.
     */
    public void initializeParser(S60Theme theme, String fileName, String phoneModel) throws ThemeAppParserException
    {
        this.theme = theme;
        this.phoneModel = phoneModel;
        themePreview = theme.getThemePreview();
        if (themePreview == null)
        {
            // The constructor registers the new preview with the theme.
            themePreview = new ThemePreview(theme);
        }
        // The maps are created only when missing, so parsing more preview files into the same
        // theme adds to the existing entries instead of replacing them.
        if (theme.previewAnimationMap == null)
        {
            theme.setPreviewAnimationMap(new HashMap());
        }
        if (theme.previewAttributesMap == null)
        {
            theme.setPreviewAttributesMap(new HashMap());
        }
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With external general entities turned off, the parser does not resolve entity
            // references to outside files.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.newSAXParser().parse(new File(fileName), this);
        }
        catch (SAXParseException e)
        {
            // Only SAX parse errors carry a position; I/O, configuration errors and the
            // SAXExceptions thrown by the callbacks below fall to the generic message without a
            // line number.
            throw new ThemeAppParserException("Error in preview file " + fileName + " at line "
                    + e.getLineNumber() + " : " + e.getMessage());
        }
        catch (Exception e)
        {
            throw new ThemeAppParserException("Parsing preview file " + fileName + " failed : " + e.getMessage());
        }
    }

    /**
     * Builds the preview model node for each start tag.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        Map map = new HashMap();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            // Values are trimmed, so an all-blank attribute counts as unset in hasValue and
            // putDefault.
            map.put(attributes.getQName(i), attributes.getValue(i).trim());
        }
        try
        {
            if (qName.equals(PreviewTagConstants.ELE_PREVIEW_IMAGE))
            {
                previewImage = new PreviewImage((String) map.get(PreviewTagConstants.ATTR_PREVIEW_IMAGE_NAME));
                // The gallery and preview flags become "false" when they are absent or empty.
                putDefault(map, PreviewTagConstants.ATTR_PREVIEW_IMAGE_GALLERY, "false");
                putDefault(map, PreviewTagConstants.ATTR_PREVIEW_IMAGE_PREVIEW, "false");
                previewImage.setAttribute(map);
                previewImage.setPhoneModelName(phoneModel);
            }
            else if (qName.equals(PreviewTagConstants.ELE_ELEMENT))
            {
                // For example, attributes image="a.png" and skinId="x" give element_type "5",
                // since image outranks skinId; an element with none of the three makes elementType
                // throw and stops the parse.
                map.put("element_type", elementType(map));
                putDefault(map, PreviewTagConstants.ATTR_ELEMENT_VARIETYID, LayoutConstants.DEFAULT_VARIETY_NO);
                PreviewElement element = new PreviewElement();
                element.setAttribute(map);
                currentImage(qName).addChild(element);
            }
            else if (qName.equals(PreviewTagConstants.ELE_REFERENCE))
            {
                PreviewRefer refer = new PreviewRefer();
                refer.setReferedScreenName((String) map.get(PreviewTagConstants.ATTR_REFER_SCREENNAME));
                currentImage(qName).addChild(refer);
            }
            else if (qName.equals("animation"))
            {
                animationName = (String) map.get("name");
                animationImages = new ArrayList();
                // The whole attribute map is stored under the animation name, so a later animation
                // with the same name replaces both this entry and its frame list.
                theme.previewAttributesMap.put(animationName, map);
            }
            else if (qName.equals("selectedimage") && animationImages != null)
            {
                animationImages.add(map.get("imagename"));
            }
        }
        catch (ThemeAppException e)
        {
            // Model errors are rethrown as SAXException so the parse stops and initializeParser
            // reports them along with the file name.
            throw new SAXException(e.getMessage());
        }
    }

    /**
     * Adds a finished screen to the ThemePreview and a finished animation to the theme.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        try
        {
            if (qName.equals(PreviewTagConstants.ELE_PREVIEW_IMAGE))
            {
                themePreview.addChild(previewImage);
                // Clearing the field closes the screen, so any later Element or reference tag
                // outside a preview_image fails in currentImage.
                previewImage = null;
            }
            else if (qName.equals("animation"))
            {
                theme.previewAnimationMap.put(animationName, animationImages);
                // Resetting the list makes selectedimage tags after this animation ignored until
                // the next animation tag.
                animationImages = null;
            }
        }
        catch (ThemeAppException e)
        {
            throw new SAXException(e.getMessage());
        }
    }

    /**
     * Element type from the attributes: text 2, image 5, skinId 1, in that precedence.
     */
    private static String elementType(Map map) throws SAXException
    {
        if (hasValue(map, PreviewTagConstants.ATTR_ELEMENT_TEXT))
            return "2";
        if (hasValue(map, PreviewTagConstants.ATTR_ELEMENT_IMAGE))
            return "5";
        if (hasValue(map, PreviewTagConstants.ATTR_ELEMENT_ID))
            return "1";
        throw new SAXException("Element has to have skinId/ image/ text");
    }

    private static boolean hasValue(Map map, String key)
    {
        String value = (String) map.get(key);
        return value != null && value.length() > 0;
    }

    private static void putDefault(Map map, String key, String value)
    {
        if (!hasValue(map, key))
            map.put(key, value);
    }

    private PreviewImage currentImage(String tag) throws SAXException
    {
        if (previewImage == null)
            throw new SAXException(tag + " must be inside " + PreviewTagConstants.ELE_PREVIEW_IMAGE);
        return previewImage;
    }
}
