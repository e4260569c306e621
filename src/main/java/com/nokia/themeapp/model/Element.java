package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.layout.Layout;

import java.awt.Rectangle;
import java.util.List;

/**
 * An element of a component: a skinnable entity, possibly made of parts (e.g. the nine parts of a
 * frame).
 */
public class Element extends SkinnableEntity
{
    /**
     * The bounds of the element's parts at the theme's current phone, display and orientation.
     * @param element the element
     * @return the union of the parts' layouts, or null when no part has one
     */
    public static Rectangle getElementLayout(Element element)
    {
        Rectangle bounds = null;
        List parts = element.getChildren();
        for (int i = 0; parts != null && i < parts.size(); i++)
        {
            try
            {
                Layout l = ((SkinnableEntity) parts.get(i)).getLayoutInfo();
                Rectangle r = new Rectangle(l.L(), l.T(), l.W(), l.H());
                bounds = bounds == null ? r : bounds.union(r);
            }
            catch (ThemeAppException e)
            {
                // a part without a layout adds nothing
            }
        }
        return bounds;
    }

    /**
     * Sets the id whose layout this element uses when it has no id mapping of its own.
     */
    public void setDerivedLayoutId(String id)
    {
        setAttribute(ThemeTag.ATTR_DERIVED_LAYOUT_ID, id);
    }

    /**
     * Shows or hides the element (attribute "show").
     */
    public void setShow(boolean show)
    {
        setAttribute("show", String.valueOf(show));
    }

    /**
     * Selects the element (and its parts) for packaging, or deselects it.
     */
    public void setSelected(boolean selected)
    {
        setSelectionForTransfer(selected);
    }
}
