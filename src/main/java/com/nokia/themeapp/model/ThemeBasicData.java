package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A node of the theme tree (theme, task, component group, component, element, part, and the
 * preview nodes). A node holds its XML attributes, its children and a parent.
 * <p>
 * A node whose attributes carry "childname" (task, group, component, element: by name) or
 * "childid" (element, part: by id) is a link to another node of the same theme. Children are kept
 * in <code>link.children</code>; for an ordinary node <code>link == this</code>, for a link it is
 * the target, found through the root the first time it is needed (or set with setLink). A link
 * answers the target's children, and the target's attributes where it has none of its own.
 */
public class ThemeBasicData implements Cloneable
{
    protected HashMap attributes = new HashMap();
    protected List children = null;
    protected ThemeBasicData link = this;
    protected ToolBox toolBox = null;
    /** Lower-case names of the phones this node is defined for; the first is the default. */
    protected List phoneModels = new ArrayList();

    private ThemeBasicData parent = null;
    private ThemeBasicData root = null;
    private String currentProperty = null;
    private boolean selectedForTransfer = true;
    private boolean resolving = false;

    /**
     * Adds a child node. A child that is a link equal to a stored link is dropped; a child with
     * the same identifier as a stored non-link child is merged into it; otherwise it is appended
     * with this node as parent.
     * @param child a ThemeBasicData
     * @throws ThemeAppException if child is not a ThemeBasicData or the merge fails
     */
    public void addChild(Object child) throws ThemeAppException
    {
        if (!(child instanceof ThemeBasicData))
        {
            throw new ThemeAppException("Adding child failed : not a theme node : " + child);
        }
        ThemeBasicData node = (ThemeBasicData) child;
        String linkKey = node.linkKey();
        List stored = getLink().children;
        for (int i = 0; stored != null && i < stored.size(); i++)
        {
            if (!(stored.get(i) instanceof ThemeBasicData))
            {
                continue;
            }
            ThemeBasicData old = (ThemeBasicData) stored.get(i);
            if (linkKey != null)
            {
                if (linkKey.equalsIgnoreCase(old.linkKey()))
                {
                    return;
                }
            }
            else if (old.linkKey() == null && node.getIdentifier() != null
                    && node.getIdentifier().equalsIgnoreCase(old.getIdentifier()))
            {
                old.merge(node);
                return;
            }
        }
        synchronized (this)
        {
            node.setParent(this);
            ThemeBasicData target = getLink();
            if (target.children == null)
            {
                target.children = new ArrayList();
            }
            target.children.add(node);
        }
    }

    /** The childid or childname this link node points at, or null for an ordinary node. */
    private String linkKey()
    {
        String key = (String) attributes.get(ThemeTag.ATTR_CHILDID);
        return key != null ? key : (String) attributes.get(ThemeTag.ATTR_CHILDNAME);
    }

    /**
     * Merges a repeated definition of this node: its attributes (they win), phones, tool box,
     * current property, and its children through addChild. A link merges into its target.
     * @param other the repeated definition
     * @throws ThemeAppException if a child cannot be added
     */
    public void merge(ThemeBasicData other) throws ThemeAppException
    {
        ThemeBasicData target = getLink();
        if (target != this)
        {
            target.merge(other);
            return;
        }
        if (other == null || other == this)
        {
            return;
        }
        attributes.putAll(other.attributes);
        for (int i = 0; i < other.phoneModels.size(); i++)
        {
            setPhoneModel((String) other.phoneModels.get(i));
        }
        if (other.toolBox != null)
        {
            toolBox = other.toolBox;
        }
        if (other.currentProperty != null)
        {
            currentProperty = other.currentProperty;
        }
        List more = other.getChildren();
        for (int i = 0; more != null && i < more.size(); i++)
        {
            addChild(more.get(i));
        }
    }

    /**
     * A deep copy: attributes, phones, tool box and children are copied, children are cloned and
     * re-parented to the copy. A link keeps pointing at its old target (S60Theme.clone re-resolves
     * links inside the cloned theme); an ordinary node links to itself.
     */
    public Object clone() throws CloneNotSupportedException
    {
        ThemeBasicData copy = (ThemeBasicData) super.clone();
        copy.attributes = new HashMap(attributes);
        copy.phoneModels = new ArrayList(phoneModels);
        copy.link = link == this ? copy : link;
        copy.root = null;
        if (toolBox != null)
        {
            copy.toolBox = (ToolBox) toolBox.clone();
        }
        // S60Theme clones and re-parents its tasks itself.
        if (children != null && !(this instanceof S60Theme))
        {
            copy.children = new ArrayList(children.size());
            for (int i = 0; i < children.size(); i++)
            {
                Object item = children.get(i);
                if (item instanceof ThemeBasicData)
                {
                    ThemeBasicData c = (ThemeBasicData) ((ThemeBasicData) item).clone();
                    c.parent = copy;
                    item = c;
                }
                copy.children.add(item);
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- attributes

    /**
     * @return this node's own attribute map (XML attribute name to value)
     */
    public Map getAttribute()
    {
        return attributes;
    }

    /**
     * The attribute's value; a link without the attribute answers its target's value.
     * @param key attribute name
     * @return the value or null
     */
    public String getAttributeValue(String key)
    {
        String value = (String) attributes.get(key);
        if (value == null && isLink())
        {
            ThemeBasicData target = getLink();
            if (target != this)
            {
                return target.getAttributeValue(key);
            }
        }
        return value;
    }

    /**
     * Sets one attribute; a null value removes it.
     */
    public void setAttribute(String key, String value)
    {
        synchronized (this)
        {
            if (value == null)
            {
                attributes.remove(key);
            }
            else
            {
                attributes.put(key, value);
            }
        }
    }

    /**
     * Sets every attribute of the map (names to values), replacing existing values.
     */
    public void setAttribute(Map map)
    {
        synchronized (this)
        {
            attributes.putAll(map);
        }
    }

    /**
     * @return the "name" attribute
     */
    public String getThemeName()
    {
        return getAttributeValue(ThemeTag.ATTR_NAME);
    }

    /**
     * Sets the "name" attribute.
     */
    public void setThemeName(String name)
    {
        setAttribute(ThemeTag.ATTR_NAME, name);
    }

    /**
     * @return the "id" attribute, else the theme name
     */
    public String getIdentifier()
    {
        String id = getAttributeValue(ThemeTag.ATTR_ID);
        return id != null ? id : getThemeName();
    }

    /**
     * @return false only when the "show" attribute is "false"
     */
    public boolean isShown()
    {
        return !"false".equalsIgnoreCase(getAttributeValue("show"));
    }

    /**
     * The entity type from the "entitytype" attribute, lower-case: "animate", "bmpanim", "colour",
     * "sound"; "bitmap" when absent.
     */
    public String isEntityType()
    {
        String type = getAttributeValue(ThemeTag.ATTR_ENTITY_TYPE);
        return type == null ? ThemeTag.TYPE_BITMAP : type.trim().toLowerCase();
    }

    /**
     * @return the "picture" attribute (the fixed picture of a component)
     */
    public String getFixedPicture()
    {
        return getAttributeValue("picture");
    }

    // ---------------------------------------------------------------- tree

    /**
     * @return the children (a link's are its target's), or null
     */
    public List getChildren()
    {
        return getLink().children;
    }

    /**
     * Same as getChildren(); preview images resolve their refer entries here.
     */
    public List getChildren(boolean resolveRefers)
    {
        return getChildren();
    }

    /**
     * Replaces the children list (of the link target).
     */
    public void setChildren(List list)
    {
        getLink().children = list;
    }

    /**
     * @return whether there is at least one child
     */
    public boolean hasChildNodes()
    {
        List list = getChildren();
        return list != null && list.size() > 0;
    }

    /**
     * The children to draw one over another, ordered by their "z" attribute (missing = 0; equal
     * values keep the child order), or null.
     */
    public List getLayeredChildren()
    {
        List list = getChildren();
        if (list == null)
        {
            return null;
        }
        List sorted = new ArrayList(list);
        Collections.sort(sorted, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return z(a) - z(b);
            }
        });
        return sorted;
    }

    private static int z(Object node)
    {
        try
        {
            return Integer.parseInt(((ThemeBasicData) node).getAttributeValue("z").trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public ThemeBasicData getParent()
    {
        return parent;
    }

    public void setParent(ThemeBasicData parent)
    {
        this.parent = parent;
    }

    /**
     * @return the root set with setRoot, else the top of the parent chain (the theme)
     */
    public ThemeBasicData getRoot()
    {
        if (root != null)
        {
            return root;
        }
        return parent == null ? this : parent.getRoot();
    }

    /**
     * Fixes the root of a node kept outside the tree (preview images of the animations).
     */
    public void setRoot(ThemeBasicData root)
    {
        this.root = root;
    }

    // ---------------------------------------------------------------- links

    /**
     * @return whether this node is a link (childname/childid attribute, or set with setLink)
     */
    public boolean isLink()
    {
        return link != this || linkKey() != null;
    }

    /**
     * The target of a link, resolved through the root theme when first needed; this node itself
     * for an ordinary node or a link whose target does not exist (yet).
     */
    public ThemeBasicData getLink()
    {
        if (link == this && !resolving && linkKey() != null && getRoot() instanceof S60Theme)
        {
            resolving = true;
            try
            {
                ThemeBasicData target = findTarget((S60Theme) getRoot());
                if (target != null && target != this)
                {
                    link = target;
                }
            }
            finally
            {
                resolving = false;
            }
        }
        return link;
    }

    private ThemeBasicData findTarget(S60Theme theme)
    {
        String id = (String) attributes.get(ThemeTag.ATTR_CHILDID);
        if (id != null)
        {
            return theme.getSkinnableEntity(id);
        }
        String name = (String) attributes.get(ThemeTag.ATTR_CHILDNAME);
        if (this instanceof Task)
        {
            return theme.getTask(name);
        }
        if (this instanceof ComponentGroup)
        {
            return theme.getComponentGroup(name);
        }
        if (this instanceof Component)
        {
            return theme.getComponent(name);
        }
        return theme.getElementWithName(name);
    }

    /**
     * Makes this node a link to target (null makes it an ordinary node again).
     */
    public void setLink(ThemeBasicData target)
    {
        link = target == null ? this : target;
    }

    // ---------------------------------------------------------------- status

    /**
     * "done" when every shown child is done, "not selected" when none is done or selected,
     * otherwise ThemeTag.SKN_ATTR_STATUS_SELECTED. A node without children gives its "status"
     * attribute, the selection the new-theme dialog wrote ("not selected" unless selected).
     */
    public String getSkinnedStatus()
    {
        List list = getChildren();
        int shown = 0;
        int done = 0;
        int touched = 0;
        for (int pass = 0; pass < 2 && shown == 0 && list != null; pass++)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (!(list.get(i) instanceof ThemeBasicData))
                {
                    continue;
                }
                ThemeBasicData child = (ThemeBasicData) list.get(i);
                // The first pass counts shown children only; if none is shown, all count.
                if (pass == 0 && !child.isShown())
                {
                    continue;
                }
                String status = child.getSkinnedStatus();
                shown++;
                if (status.equals("done"))
                {
                    done++;
                }
                if (!status.equals("not selected"))
                {
                    touched++;
                }
            }
        }
        if (shown > 0 && done == shown)
        {
            return "done";
        }
        if (shown == 0 && ThemeTag.SKN_ATTR_STATUS_SELECTED.equals(getAttributeValue("status")))
        {
            return ThemeTag.SKN_ATTR_STATUS_SELECTED;
        }
        return touched == 0 ? "not selected" : ThemeTag.SKN_ATTR_STATUS_SELECTED;
    }

    /**
     * @return whether this node is to be packaged (true unless deselected)
     */
    public boolean getSelectionForTransfer()
    {
        return selectedForTransfer;
    }

    /**
     * Selects or deselects this node and all nodes below it for packaging.
     */
    public void setSelectionForTransfer(boolean selected)
    {
        selectedForTransfer = selected;
        List list = getChildren();
        for (int i = 0; list != null && i < list.size(); i++)
        {
            if (list.get(i) instanceof ThemeBasicData)
            {
                ((ThemeBasicData) list.get(i)).setSelectionForTransfer(selected);
            }
        }
    }

    /**
     * Marks this node (and those below it) as chosen for a preview package.
     */
    public void setPreviewSISSelection(boolean selected)
    {
        setSelectionForTransfer(selected);
    }

    // ---------------------------------------------------------------- phones, tool box, properties

    /**
     * Adds a phone (stored lower-case) this node is defined for.
     */
    public void setPhoneModel(String phone)
    {
        if (phone != null && !phoneModels.contains(phone.toLowerCase()))
        {
            phoneModels.add(phone.toLowerCase());
        }
    }

    /**
     * @return the first phone of this node or, if it has none, of the nearest ancestor; else the
     *         root theme's current phone
     */
    public String getDefaultPhone()
    {
        for (ThemeBasicData node = this; node != null; node = node.getParent())
        {
            if (node.phoneModels != null && node.phoneModels.size() > 0)
            {
                return (String) node.phoneModels.get(0);
            }
        }
        ThemeBasicData top = getRoot();
        return top instanceof S60Theme ? ((S60Theme) top).getCurrentPhone() : null;
    }

    /**
     * The node's own tool box; a node without one gets a copy of its parent's (or an empty one),
     * so that changing a node's flags never changes another node's.
     */
    public ToolBox getToolBox()
    {
        if (toolBox == null)
        {
            toolBox = parent != null ? (ToolBox) parent.getToolBox().clone() : new ToolBox();
        }
        return toolBox;
    }

    /**
     * Sets the node's tool box (read from a design file's toolbox tag).
     */
    public void setToolBox(ToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    /**
     * The property choices (each a HashMap holding the name under the locale key
     * TOOLBOX_PROPERTY_KEY_NAME): from the "properties" attribute (comma-separated), else
     * "Single Bitmap"/"9 Piece Bitmap" for an element with parts and "still"/"animate" for an
     * animated element; null when there is no choice.
     */
    public List getProperties()
    {
        String names = getAttributeValue(ThemeTag.ATTR_PROPERTIES);
        if (names == null && (this instanceof Element))
        {
            if (hasChildNodes())
            {
                names = "Single Bitmap,9 Piece Bitmap";
            }
            else if (isEntityType().equals(ThemeTag.TYPE_ANIMATE))
            {
                names = "still,animate";
            }
        }
        if (names == null)
        {
            return null;
        }
        String key = "name";
        try
        {
            key = ThemeAppBundle.getLocale().getString("TOOLBOX_PROPERTY_KEY_NAME");
        }
        catch (Exception e)
        {
            // the default key is used
        }
        List list = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(names, ","); st.hasMoreTokens();)
        {
            HashMap property = new HashMap();
            property.put(key, st.nextToken().trim());
            list.add(property);
        }
        return list;
    }

    /**
     * The property choices of data, or of its parent when data has none (a part).
     */
    public List getProperties(ThemeBasicData data)
    {
        List list = data.getProperties();
        if (list == null && data.getParent() != null)
        {
            list = data.getParent().getProperties();
        }
        return list;
    }

    /**
     * @return the chosen property ("Single Bitmap", "9 Piece Bitmap", "animate", "still"), else the
     *         parent's
     */
    public String getCurrentProperty()
    {
        if (currentProperty == null && parent != null)
        {
            return parent.getCurrentProperty();
        }
        return currentProperty;
    }

    public void setCurrentProperty(String property)
    {
        currentProperty = property;
    }

    /**
     * A plain node has no graphic; skinnable entities override this.
     */
    public ThemeGraphic getThemeGraphic() throws ThemeAppException
    {
        return null;
    }
}
