/*
 * Decides what happens to each Element added to a Component: it is either dropped, merged into a
 * matching existing child, or appended. The match key comes from the new element, checked in this
 * order: childid, childname, id, and then the theme name. All comparisons ignore case. A childid
 * or childname match discards the new element, while an id or theme-name match merges it into the
 * existing child. Any failure, including passing an object that is not an Element, is rethrown as
 * ThemeAppException.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;

/**
 * This class defines the model of Component type.
 */
public class Component extends ThemeBasicData
{
    /**
     * Constructor of <code>Component</code>.
     * @param name the theme name of <code>Component</code>
     */
    public Component(String name)
    {
        setThemeName(name);
    }
    
    /**
     * Override method <code>addChild</code> in <code>ThemeBasicData</code> 
     * in order to merge the information from one element to another according
     * to some particular rules.
     * @param obj the <code>Element</code> object to be add in to the model
     * as a child.
     * @throw <code>ThemeAppException</code> whenever a failure occurs
     */
    @Override
    public void addChild(Object obj) throws ThemeAppException
    {
        try
        {
            Element eNewChild = (Element) obj;
            String strNewChildName = eNewChild.getThemeName();
            boolean bFound = false;
            boolean bSameId = false;
            String strCurrChildId = null;
            Element eCurrChild = null;
            String strCurrChildName = null;
            String strNewChildId = null;

            if (link.children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    eCurrChild = (Element) link.children.get(i);
                    // The new element's attributes choose the branch, so the same rule is applied
                    // against every existing child in turn.
                    if (eNewChild.getAttribute()
                                 .containsKey("childid"))
                    {
                        strNewChildId = eNewChild.getAttributeValue(
                                        "childid");
                        strCurrChildId = eCurrChild.getAttributeValue(
                                    "childid");
                        // A child with no childid yields null here and never matches.
                        if (strCurrChildId != null
                        && strCurrChildId.equalsIgnoreCase(strNewChildId))
                        {
                            // A duplicate childid ends the call at once; nothing is merged or
                            // added.
                            return;
                        }
                    }
                    else if (eNewChild.getAttribute()
                                      .containsKey("childname"))
                    {
                        strNewChildName = eNewChild.getAttributeValue(
                                            "childname");
                        strCurrChildName = eCurrChild.getAttributeValue(
                                            "childname");
                        if (strCurrChildName != null
                        && strCurrChildName.equalsIgnoreCase(strNewChildName))
                        {
                            // For example, an existing childname "Clock" and a new childname
                            // "clock" match here, so the new element is ignored.
                            return;
                        }
                    }
                    else if (eNewChild.attributes
                                      .containsKey("id"))
                    {
                        strCurrChildId = eCurrChild.getAttributeValue(
                                            "id");
                        strNewChildId = eNewChild.getAttributeValue(
                                            "id");
                        // Calling equalsIgnoreCase on the new id means a current child lacking an
                        // id gives false rather than an exception.
                        if (strNewChildId.equalsIgnoreCase(strCurrChildId))
                        {
                            bFound = true;
                            bSameId = true;
                            break;
                        }
                    }
                    else
                    {
                        strCurrChildName = eCurrChild.getThemeName();
                        strNewChildName = eNewChild.getThemeName();
                        // This fallback compares only theme names when the new element has none of
                        // the three keys.
                        if (strNewChildName.equalsIgnoreCase(strCurrChildName))
                        {
                            bFound = true;
                            bSameId = false;
                            break;
                        }
                    }
                }
            }
            
            // Only when no child matched does the new element become a child; the list is created
            // lazily on first use.
            if (!bFound)
            {
                synchronized (this)
                {
                    // The parent is set inside the lock and before insertion, so a listed child
                    // always points back to this Component.
                    eNewChild.setParent(this);
                    if (link.children == null)
                    {
                        link.children = new ArrayList();
                    }
                    link.children.add(eNewChild);
                }
            }
            else
            {
                // On a match, the existing child absorbs the new element through merge, and the
                // new object is not stored in the list.
                if (bSameId)
                {
                    eCurrChild.merge(eNewChild);
                }
                else
                {
                    eCurrChild.merge(eNewChild);
                }
            }
        }
        catch (Exception e)
        {
            // Only the message of the cause is kept; the original stack trace is lost.
            throw new ThemeAppException("Adding element to " + 
                                "component failed : " + e.getMessage());
        }
    }
}
