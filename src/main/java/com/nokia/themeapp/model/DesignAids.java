package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the model of DesignAids type.
 */
public class DesignAids extends ThemeBasicData
{
    /**
     * Update this designaids with it's child.
     * Overrides method 'addChild' in the super class.
     * Adds the object to the Designaids's child.
     * @param obj the DesignRect to be added
     * @exception ThemeAppException whenever an failure occurs
     */
    @Override
    public void addChild(Object obj) throws ThemeAppException
    {
        // Every DesignRect is appended, duplicates included. Any other object makes the call fail
        // with ThemeAppException.
        try
        {
            DesignRect dNewChild = (DesignRect) obj;
            if (children == null)
            {
                children = new ArrayList();
            }           
            children.add(dNewChild);
        }
        catch (Exception e)
        {
            throw new ThemeAppException("Adding designrect to " 
                                + "designaids failed : " + e.getMessage());
        }
    }
    
    /**
     * Customized clone that copies the list of children.
     */
    public DesignAids themeClone()
    {
        // Returns null when link has no children.
        DesignAids dclone = null;
        if (link.children != null)
        {
            dclone = new DesignAids();
            List listOld = link.getChildren();
            List listNew = new ArrayList();
            
            for (int i = 0; i < listOld.size(); i++)
            {
                DesignRect dAids = (DesignRect) listOld.get(i);
                listNew.add(dAids);
            }
        
            // The new list holds the same DesignRect objects, so the copy shares its rectangles
            // with the source.
            dclone.children = listNew;
        }
        return dclone;
    }
    
    /**
     * Clone this designaids into a new one.
     * Overrides method 'clone' in the super class.
     * @return the cloned DesignAids
     * @exception CloneNotSupportedException if this object can't be cloned
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        DesignAids dclone = null;

        dclone = (DesignAids) super.clone();
        
        // The clone gets its own list, so adding or removing entries leaves the source untouched;
        // the DesignRect objects in it are shared. Without children on link, the clone keeps the
        // children left by super.clone.
        if (link.children != null)
        {
            List listOld = link.getChildren();
            List listNew = (ArrayList) (
                                        new ArrayList(listOld)).clone();
            
            for (int i = 0; i < listNew.size(); i++)
            {
                DesignRect dAids = (DesignRect) listNew.get(i);
                listNew.set(i, dAids);
            }
        
            dclone.children = listNew;
        }
        return dclone;
    }

}
