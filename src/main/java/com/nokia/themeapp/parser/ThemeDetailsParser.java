package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.DesignAids;
import com.nokia.themeapp.model.DesignRect;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.PhoneModel;
import com.nokia.themeapp.model.PhonesMetaData;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.SoundGraphic;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.model.ToolBox;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads a theme file (.tdf) or a phone base theme file (MYWORKS_DIR/phone/phone.xml), both
 * validated against CONFIG_DIR/SKINDATA_DTD. The lean parse gives the theme's root attributes and
 * supported phones; the fat parse also puts the tree nodes, their attributes and graphics and the
 * chosen settings values into the theme (usually a clone of the phone model). A phone file gives
 * only tree and graphics. The tree reading is shared with ThemeDesignParser.
 */
public class ThemeDetailsParser extends ThemeParser
{
    /** Tags of the tree levels below the root: task, group, component, element, part. */
    static final String[] LEVEL_TAGS = {ThemeTag.TAG_TASK, ThemeTag.TAG_COMPONENTGROUP,
        ThemeTag.TAG_COMPONENT, ThemeTag.TAG_ELEMENT, ThemeTag.TAG_PART};

    private boolean isPhoneFile;

    /**
     * Constructor.
     * @param file path of the .tdf or phone base theme file
     * @param isPhoneFile true for a phone base theme file
     * @throws ThemeAppParserException on error
     */
    public ThemeDetailsParser(String file, boolean isPhoneFile) throws ThemeAppParserException
    {
        super(file);
        this.isPhoneFile = isPhoneFile;
    }

    /**
     * Reads the root attributes (names, package, author, flags) and the supported phones.
     * @param st the theme to fill
     * @throws ThemeAppParserException when the file cannot be read or is not valid
     */
    public void parseLean(S60Theme st) throws ThemeAppParserException
    {
        readThemeInfo(st, readFile());
    }

    /**
     * Reads the whole file: for a theme also what parseLean reads and the settings values, then
     * the tree with its graphics, merged into the nodes the theme already has.
     * @param st the theme to fill
     * @throws ThemeAppParserException when the file cannot be read, is not valid or a link has no
     *             target
     */
    public void parseFat(S60Theme st) throws ThemeAppParserException
    {
        Element root = readFile();
        if (!isPhoneFile)
        {
            readThemeInfo(st, root);
        }
        readTree(st, root);
        HashMap settings = st.getSkinSettings();
        Map values = DomHelperFunctions.getLineColourElements(root);
        for (Iterator it = values.keySet().iterator(); settings != null && it.hasNext();)
        {
            Object id = it.next();
            Map setting = (Map) settings.get(id);
            if (setting != null && values.get(id) != null)
            {
                setting.put(ThemeTag.ATTR_VALUE, values.get(id));
            }
        }
    }

    private Element readFile() throws ThemeAppParserException
    {
        try
        {
            String dtd = ThemeAppUtils.makeAbsolutePath(ThemeAppBundle.getPropBundle().getString(
                "CONFIG_DIR"), ThemeAppBundle.getPropBundle().getString("SKINDATA_DTD"));
            return readDocument(getInputSource(getParseFile()), dtd);
        }
        catch (ThemeAppException e)
        {
            throw new ThemeAppParserException("Skin data DTD not found " + e.getMessage());
        }
    }

    private void readThemeInfo(S60Theme st, Element root)
    {
        HashMap attrs = attributesOf(root);
        HashMap names = new HashMap();
        for (Iterator it = attrs.keySet().iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            if (key.matches("name[0-9]+"))
            {
                names.put(Integer.valueOf(key.substring(4)), attrs.get(key));
            }
        }
        st.setAttribute(attrs);
        st.setLangName(names);
        st.setCopyDisabled("true".equalsIgnoreCase((String) attrs.get(ThemeTag.ATTR_COPY_DISABLED)));
        // A file whose theme name is not its file name is written again under that name.
        String stem = new File(getParseFile()).getName().replaceFirst("\\.[^.]*$", "");
        if (names.get(Integer.valueOf(1)) != null && !stem.equalsIgnoreCase((String) names.get(
            Integer.valueOf(1))))
        {
            st.savedAfterParsed = true;
        }
        HashMap phones = new HashMap();
        List phoneTags = childElements(root, ThemeTag.TAG_PHONE);
        for (int i = 0; i < phoneTags.size(); i++)
        {
            Element phone = (Element) phoneTags.get(i);
            String name = phone.getAttribute(ThemeTag.ATTR_NAME).toLowerCase();
            List displays = new ArrayList();
            List displayTags = childElements(phone, ThemeTag.TAG_DISPLAY);
            for (int j = 0; j < displayTags.size(); j++)
            {
                Element d = (Element) displayTags.get(j);
                int w = Integer.parseInt(d.getAttribute(ThemeTag.ATTR_WIDTH));
                int h = Integer.parseInt(d.getAttribute(ThemeTag.ATTR_HEIGHT));
                String orient = d.getAttribute(ThemeTag.ATTR_ORIENTATION);
                displays.add(orient.length() > 0 ? new Display(w, h, orient) : new Display(w, h));
            }
            // Without displays of its own a phone supports every display of its phone file.
            PhoneModel model = PhonesMetaData.getPhoneModel(name);
            if (displays.isEmpty() && model != null && model.getDisplays() != null)
            {
                displays.addAll(model.getDisplays());
            }
            phones.put(name, displays);
        }
        st.setSupportedPhones(phones);
    }

    /**
     * Parses a file into a DOM tree and returns its root element; the input stream is closed.
     * @param source the file to read
     * @param dtdPath the DTD every external entity resolves to, validating against it; null to
     *            read without validation and without loading any DTD
     * @return the root element
     * @throws ThemeAppParserException when the file cannot be read or is not valid
     */
    static Element readDocument(InputSource source, String dtdPath) throws ThemeAppParserException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(dtdPath != null);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(dtdPath != null ? new ThemeEntityResolver(dtdPath)
                : new org.xml.sax.EntityResolver()
                {
                    public InputSource resolveEntity(String publicId, String systemId)
                    {
                        return new InputSource(new StringReader(""));
                    }
                });
            builder.setErrorHandler(new ErrorHandler()
            {
                public void error(SAXParseException e) throws SAXException
                {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXException
                {
                    throw e;
                }

                public void warning(SAXParseException e)
                {
                }
            });
            try
            {
                return builder.parse(source).getDocumentElement();
            }
            finally
            {
                source.getByteStream().close();
            }
        }
        catch (SAXParseException e)
        {
            throw new ThemeAppParserException("Parsing exception in " + source.getSystemId()
                + " line " + e.getLineNumber() + ": " + e.getMessage());
        }
        catch (Exception e)
        {
            throw new ThemeAppParserException("Parsing exception in " + source.getSystemId() + ": "
                + e.getMessage());
        }
    }

    /**
     * Returns the child elements of a node, all of them or those with the given tag.
     * @param parent the node
     * @param tag the tag, or null for every child element
     * @return the list of org.w3c.dom.Element
     */
    static List childElements(Element parent, String tag)
    {
        List list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
            {
                list.add(n);
            }
        }
        return list;
    }

    /**
     * Returns the attributes of an element, including those given as attribute children (name,
     * value) for names the DTD does not declare.
     * @param e the element
     * @return attribute name to value
     */
    static HashMap attributesOf(Element e)
    {
        HashMap map = new HashMap(DomHelperFunctions.getAttributes(e));
        List extra = childElements(e, ThemeTag.TAG_ATTRIBUTE);
        for (int i = 0; i < extra.size(); i++)
        {
            Element a = (Element) extra.get(i);
            map.put(a.getAttribute(ThemeTag.ATTR_NAME), a.getAttribute(ThemeTag.ATTR_VALUE));
        }
        return map;
    }

    /**
     * Reads the task elements below root into the theme, then points each new link node at its
     * target (looked up in the whole theme).
     * @param st the theme
     * @param root the element holding the tasks
     * @throws ThemeAppParserException when a node cannot be added or a link has no target
     */
    static void readTree(S60Theme st, Element root) throws ThemeAppParserException
    {
        List links = new ArrayList();
        List tasks = childElements(root, ThemeTag.TAG_TASK);
        for (int i = 0; i < tasks.size(); i++)
        {
            readNode(st, (Element) tasks.get(i), 0, links);
        }
        for (int i = 0; i < links.size(); i++)
        {
            ThemeBasicData link = (ThemeBasicData) links.get(i);
            int level = ((Integer) links.get(++i)).intValue();
            String key = level >= 3 ? ThemeTag.ATTR_CHILDID : ThemeTag.ATTR_CHILDNAME;
            ThemeBasicData target = findTarget(st, 0, level, link.getAttributeValue(key));
            if (target == null)
            {
                throw new ThemeAppParserException("No " + LEVEL_TAGS[level] + " for the link "
                    + link.getAttributeValue(key));
            }
            link.setLink(target);
        }
    }

    /**
     * Finds the non-link node of a tree level with the given name (tasks, groups, components) or
     * id (elements, parts).
     */
    private static ThemeBasicData findTarget(ThemeBasicData from, int depth, int level, String key)
    {
        List children = from.getChildren();
        for (int i = 0; children != null && i < children.size(); i++)
        {
            ThemeBasicData child = (ThemeBasicData) children.get(i);
            if (child.isLink())
            {
                continue;
            }
            if (depth == level)
            {
                String value = level >= 3 ? child.getAttributeValue(ThemeTag.ATTR_ID)
                    : child.getThemeName();
                if (value != null && value.equalsIgnoreCase(key))
                {
                    return child;
                }
            }
            else
            {
                ThemeBasicData found = findTarget(child, depth + 1, level, key);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the child of parent that an XML node stands for: the link with the same childname or
     * childid, else the non-link child with the same id (elements, parts) or name.
     */
    private static ThemeBasicData findChild(ThemeBasicData parent, String linkKey, String linkTo,
        String id, String name)
    {
        List children = parent.getChildren();
        for (int i = 0; children != null && i < children.size(); i++)
        {
            ThemeBasicData child = (ThemeBasicData) children.get(i);
            String value;
            if (linkTo != null)
            {
                value = child.getAttributeValue(linkKey);
                if (linkTo.equalsIgnoreCase(value))
                {
                    return child;
                }
            }
            else if (!child.isLink())
            {
                value = id != null ? child.getAttributeValue(ThemeTag.ATTR_ID)
                    : child.getThemeName();
                if (value != null && value.equalsIgnoreCase(id != null ? id : name))
                {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Reads one tree node (level 0 task ... 4 part) under parent: merges its attributes into the
     * matching node, or creates and adds it; then its tool box, design aids, graphics and child
     * nodes. New link nodes are put on links (node, level) and get nothing else.
     */
    private static void readNode(ThemeBasicData parent, Element xml, int level, List links)
        throws ThemeAppParserException
    {
        HashMap attrs = attributesOf(xml);
        String linkKey = level >= 3 ? ThemeTag.ATTR_CHILDID : ThemeTag.ATTR_CHILDNAME;
        String linkTo = (String) attrs.get(linkKey);
        String id = level >= 3 ? (String) attrs.get(ThemeTag.ATTR_ID) : null;
        String name = (String) attrs.get(ThemeTag.ATTR_NAME);
        ThemeBasicData node = findChild(parent, linkKey, linkTo, id, name);
        try
        {
            if (node == null)
            {
                String label = linkTo != null ? linkTo : name != null ? name : id;
                node = level == 0 ? new Task(label) : level == 1 ? new ComponentGroup(label)
                    : level == 2 ? (ThemeBasicData) new Component(label)
                    : level == 3 ? new com.nokia.themeapp.model.Element() : new Part();
                if (linkTo == null)
                {
                    node.setThemeName(label);
                }
                node.setAttribute(attrs);
                parent.addChild(node);
                // addChild may have merged the node into one that matched by its own rules.
                ThemeBasicData added = findChild(parent, linkKey, linkTo, id, name);
                node = added != null ? added : node;
                if (linkTo != null)
                {
                    links.add(node);
                    links.add(Integer.valueOf(level));
                }
            }
            else if (linkTo == null)
            {
                node.setAttribute(attrs);
            }
        }
        catch (ThemeAppException e)
        {
            throw new ThemeAppParserException("Adding " + LEVEL_TAGS[level] + " "
                + node.getThemeName() + " failed: " + e.getMessage());
        }
        if (linkTo != null)
        {
            return;
        }
        List children = childElements(xml, null);
        for (int i = 0; i < children.size(); i++)
        {
            Element child = (Element) children.get(i);
            String tag = child.getTagName();
            if (level < 4 && tag.equals(LEVEL_TAGS[level + 1]))
            {
                readNode(node, child, level + 1, links);
            }
            else if (tag.equals(ThemeTag.TAG_TOOLBOX))
            {
                node.setToolBox(new ToolBox(attributesOf(child)));
            }
            else if (tag.equals(ThemeTag.TAG_DESIGNAIDS) && node instanceof SkinnableEntity)
            {
                readDesignAids((SkinnableEntity) node, child);
            }
            else if (tag.equals(ThemeTag.TAG_GRAPHIC) && node instanceof SkinnableEntity)
            {
                readGraphic((SkinnableEntity) node, child);
            }
        }
    }

    /** Gives the entity the design rectangles (type, l, t, w, h, optional r, b) of designaids. */
    private static void readDesignAids(SkinnableEntity entity, Element xml)
        throws ThemeAppParserException
    {
        DesignAids aids = new DesignAids();
        List rects = childElements(xml, ThemeTag.TAG_DESIGNRECT);
        try
        {
            for (int i = 0; i < rects.size(); i++)
            {
                Map a = attributesOf((Element) rects.get(i));
                DesignRect rect = new DesignRect();
                rect.setType((String) a.get(ThemeTag.ATTR_TYPE));
                rect.setL(number(a, "l"));
                rect.setT(number(a, "t"));
                rect.setW(number(a, "w"));
                rect.setH(number(a, "h"));
                rect.setR(number(a, "r"));
                rect.setB(number(a, "b"));
                aids.addChild(rect);
            }
            entity.setDesignAids(aids);
        }
        catch (ThemeAppException e)
        {
            throw new ThemeAppParserException("Design aids of " + entity.getIdentifier() + ": "
                + e.getMessage());
        }
    }

    private static int number(Map a, String key)
    {
        String value = (String) a.get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * Builds a graphic (a ColourGraphic or SoundGraphic for colour and sound entities) with its
     * layers and effects and gives it to the entity, which keeps it by its kind: an animation frame
     * when it has an animateseqno, a draft when its status is "draft", else the actual graphic.
     */
    private static void readGraphic(SkinnableEntity entity, Element xml)
        throws ThemeAppParserException
    {
        String type = entity.isEntityType();
        ThemeGraphic tg = ThemeTag.TYPE_COLOUR.equals(type) ? new ColourGraphic()
            : ThemeTag.TYPE_SOUND.equals(type) ? (ThemeGraphic) new SoundGraphic()
            : new ThemeGraphic();
        Map attrs = attributesOf(xml);
        for (Iterator it = attrs.keySet().iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            tg.setAttribute(key, (String) attrs.get(key));
        }
        List layers = childElements(xml, ThemeTag.TAG_LAYER);
        for (int i = 0; i < layers.size(); i++)
        {
            ImageLayer layer = new ImageLayer();
            layer.setAttributes(attributesOf((Element) layers.get(i)));
            List effects = childElements((Element) layers.get(i), ThemeTag.TAG_EFFECT);
            for (int j = 0; j < effects.size(); j++)
            {
                layer.addEffect(attributesOf((Element) effects.get(j)));
            }
            tg.addImageLayer(layer);
        }
        try
        {
            entity.setGraphic(tg);
        }
        catch (ThemeAppException e)
        {
            throw new ThemeAppParserException("Graphic of " + entity.getIdentifier() + ": "
                + e.getMessage());
        }
    }
}
