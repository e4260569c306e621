package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;

/**
 * This class defines the model of ComponentGroup type.
 */
public class ComponentGroup extends ThemeBasicData
{
    /**
     * Constructor of <code>ComponentGroup</code>.
     * @param strName the theme name of <code>ComponentGroup</code>
     */
    public ComponentGroup(String strName)
    {
        setThemeName(strName);
    }

    /**
     * This method override the superclass method <code>addChild</code>
     * in order to add or merge with certain rules. The newly added child object
     * is a <code>Component</code> object.
     * @param obj the <code>Component</code> object to be added into this 
     * <code>ComponentGroup</code>
     * @throw <code>ThemeAppException</code> whenever a failure occurs
     */
    @Override
    public void addChild(Object obj) throws ThemeAppException
    {
    	// When the new component has "childname", a case-insensitive match with a stored child's
    	// childname drops it. Otherwise a case-insensitive theme-name match merges it into that
    	// child. With no match it is appended with this group as its parent.
    	try
    	{
	        Component cNewChild = (Component) obj;
	        String strNewChildName = cNewChild.getThemeName();
	        boolean bFound = false;
	        Component cCurrChild = null;
	        String strCurrChildName = null;
	        String strNewChildId = null;
	        String strCurrChildId = null;
	
	        if (link.children != null)
	        {
	            for (int i = 0; i < link.children.size(); i++)
	            {
	                cCurrChild = (Component) link.children.get(i);
	                if (cNewChild.getAttribute().containsKey(
	                                        "childname"))
	                {
	                    strNewChildName = cNewChild.getAttributeValue(
	                                        "childname");
	                    strCurrChildName = cCurrChild.getAttributeValue(
	                                        "childname");
	                    if (strCurrChildName != null
	                    && strCurrChildName.equalsIgnoreCase(strNewChildName))
	                    {
	                        return;
	                    }
	                }
	                else
	                {
	                    strCurrChildName = cCurrChild.getThemeName();
	                    // A stored child with a null theme name throws here, and the failure is
	                    // reported as ThemeAppException.
	                    if (strCurrChildName.equalsIgnoreCase(strNewChildName))
	                    {
	                        bFound = true;
	                        break;
	                    }
	                }
	            }
	        }
	
	        if (!bFound)
	        {
	            // Setting the parent and appending are done under this group's monitor.
	            synchronized (this)
	            {
	                cNewChild.setParent(this);
	                if (link.children == null)
	                {
	                    link.children = new ArrayList();
	                }
	                link.children.add(cNewChild);
	            }
	        }
	        else
	        {
	        	// cCurrChild is the matching child, because the loop breaks as soon as it finds
	        	// one.
	        	cCurrChild.merge(cNewChild);
	        }
    	}
    	catch (Exception e)
    	{
    		throw new ThemeAppException("Adding component to " + 
    							"componentgroup  failed : " + e.getMessage());
    	}

    }
}
