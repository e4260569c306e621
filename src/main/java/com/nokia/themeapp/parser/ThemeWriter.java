/*
 * Builds a DOM document from an S60Theme and serializes it to the .tdf path, in the shape
 * ThemeDetailsParser reads back. createXMLFromS60Skin drives the whole run and calls init itself
 * when no document exists yet. It writes the root attributes first, then phones with displays, the
 * node tree through writeNode, then settings, and transforms the finished document into the file
 * last. Every attribute map passes through putAttributes, which checks DECLARED to choose between
 * a real attribute and an attribute child. writeNode recurses level by level and hands each
 * SkinnableEntity to writeGraphics, which calls writeGraphic for layers and effects.
 */
package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.AnimatedThemeGraphic;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.LayerEffect;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a theme as a .tdf file that ThemeDetailsParser reads back: the root attributes and
 * language names, the supported phones with their displays, the tree of tasks, component groups,
 * components, elements and parts with their attributes (links as childname/childid only), the
 * theme's own graphics of each element and part (actual, drafts, animation frames) with their
 * layers and effects, and the chosen settings values. Attributes that CONFIG_DIR/SKINDATA_DTD does
 * not declare are written as attribute children, so the file stays valid.
 */
public class ThemeWriter
{
    /** Attributes the DTD declares for each tag, blank separated. */
    private static final HashMap DECLARED = new HashMap();

    /**
     * Fills DECLARED once per class load. Every tag that reaches putAttributes needs an entry
     * here, because an unknown tag gives a null lookup there.
     */
    static
    {
        // One list shared by all five tree levels. Leading and trailing blanks let a " key "
        // search match the first and last names too.
        String node = " id name childid childname entitytype orientation locid properties referent"
            + " derivedlayoutid appuid previewscreen show picture animationmode l t w h"
            + " bidirectional displayorder ";
        // Only name1 is declared, so a second language name such as name2 is written as an
        // attribute child.
        DECLARED.put(ThemeTag.TAG_SKINDATA, " name1 package author copyright version"
            + " default_palette screensaver screensaveruid bitspixelsupport drm systemtheme"
            + " normaltheme uid privatekey publickey copydisabled ");
        for (int i = 0; i < ThemeDetailsParser.LEVEL_TAGS.length; i++)
        {
            DECLARED.put(ThemeDetailsParser.LEVEL_TAGS[i], node);
        }
        DECLARED.put(ThemeTag.TAG_GRAPHIC, " status uniqueid animatetime animateseqno w h reload"
            + " tile entity_x entity_y image_x image_y ");
        DECLARED.put(ThemeTag.TAG_LAYER, " name filename hardmask softmask ms colourrgb colouridx"
            + " colourdepth entity_x entity_y image_x image_y angle stretch tile tilewidth"
            + " tileheight in_effect status w h ");
        DECLARED.put(ThemeTag.TAG_EFFECT, " name m c f t i s a r g b ms ");
    }

    private S60Theme theme;

    private String tdfPath;

    /**
     * Created by init; createXMLFromS60Skin appends the root and everything below it into this one
     * document.
     */
    private Document document;

    /**
     * Constructor.
     * @param theme the theme to write
     * @param tdfPath path of the .tdf file to (over)write
     */
    public ThemeWriter(S60Theme theme, String tdfPath)
    {
        this.theme = theme;
        this.tdfPath = tdfPath;
    }

    /**
     * Prepares an empty document.
     */
    public void init()
    {
        try
        {
            // On failure the document stays null, and the later createElement call in
            // createXMLFromS60Skin fails inside its try block and is rethrown unchecked.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the theme's document and writes it to the .tdf file. Failures are printed and
     * rethrown unchecked; the file is only opened once the document is complete.
     */
    public void createXMLFromS60Skin()
    {
        // Lazy set-up, so callers need not call init before writing.
        if (document == null)
        {
            init();
        }
        try
        {
            Element root = document.createElement(ThemeTag.TAG_SKINDATA);
            document.appendChild(root);
            // Works on a copy, so adding language names, copydisabled and package does not change
            // the theme's own attribute map.
            Map attrs = new HashMap(theme.getAttribute());
            for (Iterator it = theme.getLangName().keySet().iterator(); it.hasNext();)
            {
                Object lang = it.next();
                // The parser keys language names by Integer, so language 1 becomes "name1" and
                // language 2 becomes "name2", which the parser's name[0-9]+ match reads back.
                attrs.put("name" + lang, theme.getLangName().get(lang));
            }
            // Always written as "true" or "false", matching the parser's case-insensitive "true"
            // test.
            attrs.put(ThemeTag.ATTR_COPY_DISABLED, String.valueOf(theme.isCopyDisabled()));
            if (theme.getPackage() != null)
            {
                attrs.put(ThemeTag.ATTR_PACKAGE, theme.getPackage());
            }
            putAttributes(root, attrs);
            // TreeMap orders phones by name, so repeated saves give the same file; a null map
            // writes no phone elements.
            Map phones = theme.getSupportedPhonesMap() != null ? new TreeMap(theme
                .getSupportedPhonesMap()) : new TreeMap();
            for (Iterator it = phones.keySet().iterator(); it.hasNext();)
            {
                String name = (String) it.next();
                Element phone = add(root, ThemeTag.TAG_PHONE);
                phone.setAttribute(ThemeTag.ATTR_NAME, name);
                List displays = (List) phones.get(name);
                for (int i = 0; displays != null && i < displays.size(); i++)
                {
                    Display d = (Display) displays.get(i);
                    Element display = add(phone, ThemeTag.TAG_DISPLAY);
                    display.setAttribute(ThemeTag.ATTR_WIDTH, String.valueOf(d.W()));
                    display.setAttribute(ThemeTag.ATTR_HEIGHT, String.valueOf(d.H()));
                    // The parser treats an empty orientation attribute as a display without
                    // orientation.
                    display.setAttribute(ThemeTag.ATTR_ORIENTATION, d.getOrientation());
                }
            }
            List tasks = theme.getChildren();
            for (int i = 0; tasks != null && i < tasks.size(); i++)
            {
                writeNode(root, (ThemeBasicData) tasks.get(i), 0);
            }
            // Settings are written sorted by id. Only entries whose map holds a value produce an
            // element carrying id and value.
            Map settings = theme.getSkinSettings() != null ? new TreeMap(theme.getSkinSettings())
                : new TreeMap();
            for (Iterator it = settings.keySet().iterator(); it.hasNext();)
            {
                String id = (String) it.next();
                Object value = ((Map) settings.get(id)).get(ThemeTag.ATTR_VALUE);
                if (value != null)
                {
                    Element line = add(root, ThemeTag.SKN_TAG_DRAWLINES);
                    line.setAttribute(ThemeTag.ATTR_ID, id);
                    line.setAttribute(ThemeTag.ATTR_VALUE, value.toString());
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // On reading, the parser's entity resolver points this DTD reference at the configured
            // skin data DTD and validates against it.
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "skindata.dtd");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Output property of the Apache XSLT serializer, giving two spaces per indent level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // The file is opened only after the document is complete, so a failure while building
            // leaves the existing file unchanged.
            OutputStream out = new FileOutputStream(tdfPath);
            try
            {
                transformer.transform(new DOMSource(document), new StreamResult(out));
            }
            finally
            {
                // Runs even when transform throws, so the stream is never left open.
                out.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Wraps every failure, checked ones included, so callers see a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private Element add(Element parent, String tag)
    {
        Element child = document.createElement(tag);
        parent.appendChild(child);
        return child;
    }

    /**
     * Sets the String entries of attrs on the element, in name order: as attributes where the DTD
     * declares them, else as attribute children (name, value).
     */
    private void putAttributes(Element e, Map attrs)
    {
        // The leading and trailing blanks of each list are what make the " key " test below exact.
        String declared = (String) DECLARED.get(e.getTagName());
        Map sorted = new TreeMap();
        for (Iterator it = attrs.keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            // Entries whose key or value is not a String, for example a nested Map value, are
            // dropped silently.
            if (key instanceof String && attrs.get(key) instanceof String)
            {
                sorted.put(key, attrs.get(key));
            }
        }
        for (Iterator it = sorted.keySet().iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            // Whole-word match: "tile" does not match inside "tilewidth" because the search
            // includes the surrounding blanks.
            if (declared.indexOf(" " + key + " ") >= 0)
            {
                e.setAttribute(key, (String) sorted.get(key));
            }
            else
            {
                // The parser's attributesOf merges these children back into the same attribute
                // map.
                Element extra = add(e, ThemeTag.TAG_ATTRIBUTE);
                extra.setAttribute(ThemeTag.ATTR_NAME, key);
                extra.setAttribute(ThemeTag.ATTR_VALUE, (String) sorted.get(key));
            }
        }
    }

    /** Writes a tree node (level 0 task ... 4 part), its graphics and its child nodes. */
    private void writeNode(Element parent, ThemeBasicData node, int level) throws ThemeAppException
    {
        // A link still gets its element at this position, carrying only childname (levels 0 to 2)
        // or childid (levels 3 and 4). On reading, the parser resolves it to its target.
        Element e = add(parent, ThemeDetailsParser.LEVEL_TAGS[level]);
        String linkKey = level >= 3 ? ThemeTag.ATTR_CHILDID : ThemeTag.ATTR_CHILDNAME;
        if (node.isLink())
        {
            if (node.getAttributeValue(linkKey) != null)
            {
                e.setAttribute(linkKey, node.getAttributeValue(linkKey));
            }
            return;
        }
        Map attrs = new HashMap(node.getAttribute());
        // Falls back to the node's theme name, so the parser can match the node by name and label
        // it the same way when reading.
        if (attrs.get(ThemeTag.ATTR_NAME) == null && node.getThemeName() != null)
        {
            attrs.put(ThemeTag.ATTR_NAME, node.getThemeName());
        }
        putAttributes(e, attrs);
        if (node instanceof SkinnableEntity)
        {
            writeGraphics(e, (SkinnableEntity) node);
        }
        List children = node.getChildren();
        // Stops below parts, level 4, because LEVEL_TAGS has no deeper tag.
        for (int i = 0; level < 4 && children != null && i < children.size(); i++)
        {
            writeNode(e, (ThemeBasicData) children.get(i), level + 1);
        }
    }

    /**
     * Writes the entity's own graphics: the actual one, the drafts and the animation frames (each
     * frame with its animateseqno, its position when it has none).
     */
    private void writeGraphics(Element e, SkinnableEntity entity) throws ThemeAppException
    {
        // The actual graphic goes first, then the drafts. A null actual graphic is skipped in the
        // loop below.
        List graphics = new ArrayList();
        graphics.add(entity.getLocalActualThemeGraphic());
        if (entity.getLocalDraftThemeGraphics() != null)
        {
            graphics.addAll(entity.getLocalDraftThemeGraphics());
        }
        for (int i = 0; i < graphics.size(); i++)
        {
            // Animated graphics are skipped here because their frames are written separately
            // below, each as its own graphic element.
            if (graphics.get(i) != null && !(graphics.get(i) instanceof AnimatedThemeGraphic))
            {
                writeGraphic(e, (ThemeGraphic) graphics.get(i), null);
            }
        }
        AnimatedThemeGraphic animation = entity.getAnimatedThemeGraphic();
        List frames = animation != null ? animation.getThemeGraphics() : null;
        for (int i = 0; frames != null && i < frames.size(); i++)
        {
            // The frame index is the fallback sequence number; a frame at index 2 with no
            // animateseqno of its own gets "2". The parser stores any graphic that has an
            // animateseqno as an animation frame.
            writeGraphic(e, (ThemeGraphic) frames.get(i), String.valueOf(i));
        }
    }

    private void writeGraphic(Element parent, ThemeGraphic tg, String seqNo)
        throws ThemeAppException
    {
        Element g = add(parent, ThemeTag.TAG_GRAPHIC);
        Map attrs = new HashMap(tg.getAttributes());
        // An animateseqno already in the frame's attributes is kept, and the index is not used.
        if (seqNo != null && attrs.get("animateseqno") == null)
        {
            attrs.put("animateseqno", seqNo);
        }
        putAttributes(g, attrs);
        List layers = tg.getImageLayers();
        for (int i = 0; layers != null && i < layers.size(); i++)
        {
            ImageLayer layer = (ImageLayer) layers.get(i);
            Element l = add(g, ThemeTag.TAG_LAYER);
            // Layer and effect attributes go through the same DECLARED check, using the layer and
            // effect lists.
            putAttributes(l, layer.getAttributes());
            List effects = layer.getLayerEffects();
            for (int j = 0; effects != null && j < effects.size(); j++)
            {
                putAttributes(add(l, ThemeTag.TAG_EFFECT), ((LayerEffect) effects.get(j))
                    .getAttributes());
            }
        }
    }
}
