package com.nokia.themeapp.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to record the dependency of the elements and parts. 
 * <pre>
 * Below is a sample of the dependency.
 * 
 * <layoutpart id="BasicFontPart" referent="DefaultMidLayout"/>
 * <smallfontspec id="SmallFontVar" referent="BasicFontPart"/>
 * <element id="SignalIndicatorClipboardElem" region="SignalIndicatorVar"/>
 * <layoutpart id="TBRHAnim" referent="FullInnerRectParentRelative" 
 * region="/slRR" z="5"/>
 * <rgnpaddingelem id="SKy3BImgI" layoutparent="TBRHAnim" 
 * region="/BCvRR"/>
 * </pre>
 * The "dependency" in the example is the "referent" and the "region" attribute
 * of a "Element" or a "Part". The dependency maps describe, for an element
 * or part being manipulated, which other elements and parts will also be
 * effected.
 */
public class Dependency
{
    /**
     * Dependency map for referal dependency.
     */
    private Map<String, Set<String>> referalDependency;
    /**
     * Dependency map for layer dependency.
     */
    private Map<String, Set<String>> layerDependency;
    
    /**
     * Constructor of <code>Dependency</code>.
     * During the construction of <code>Dependency</code>, the dependency map
     * will be initialized with the <code>S60Theme</code> object.
     * @param theme <code>S60Theme</code> object.
     */
    public Dependency(S60Theme theme)
    {
        // Both maps must exist before building, because the build writes into referalDependency.
        // The layer map starts empty and is filled only by registerDependency.
        referalDependency = new HashMap<String, Set<String>>();
        layerDependency = new HashMap<String, Set<String>>();
        buildReferalDependency(theme);
    }

    /**
     * Build referal dependency according to a <code>S60Theme</code>.
     * During the building of referal dependency, another method will 
     * be called to add a referal dependency.
     * @param theme <code>S60Theme</code> object.
     */
    private void buildReferalDependency(S60Theme theme)
    {
        // For each top-level element, its own referent is recorded first. The element's identifier
        // is then mapped to each child's identifier, so a lookup on the element also yields its
        // children. Each child's referent is recorded too.
        SkinnableEntity entity = null;
        SkinnableEntity child = null;
        List elements = theme.getAllElements();
        for (int i = 0; i < elements.size(); i++)
        {
            entity = (SkinnableEntity) elements.get(i);
            addReferalDependency(theme, entity);
            List children = entity.getChildren();
            if (children != null && children.size() > 0)
            {
                for (int j = 0; j < children.size(); j++)
                {
                    child = (SkinnableEntity) children.get(j);
                    if (referalDependency.containsKey(entity.getIdentifier()))
                    {
                        Set depSet = (Set) referalDependency.get(entity.getIdentifier());
                        depSet.add(child.getIdentifier());
                        referalDependency.put(entity.getIdentifier(), depSet);
                    }
                    else
                    {
                        Set temp = new HashSet();
                        temp.add(child.getIdentifier());
                        referalDependency.put(entity.getIdentifier(), temp);
                    }
                    addReferalDependency(theme, child);
                }
            }
        }
    }
    
    /**
     * Add the referal dependencies of all elements and their children
     * of a <code>S60Theme</code>.
     * @param theme <code>S60Theme</code> object.
     */
    private void buildLayerDependency(S60Theme theme)
    {
        SkinnableEntity entity = null;
        SkinnableEntity child = null;
        List elements = theme.getAllElements();
        for (int i = 0; i < elements.size(); i++)
        {
            entity = (SkinnableEntity) elements.get(i);
            addReferalDependency(theme, entity);
            List children = entity.getChildren();
            if (children != null && children.size() > 0)
            {
                for (int j = 0; j < children.size(); j++)
                {
                    child = (SkinnableEntity) children.get(j);
                    addReferalDependency(theme, child);
                }
            }
        }
    }
    
    /**
     * Add a referal dependency into the map of refreal dependency. 
     * @param theme <code>S60Theme</code> object.
     * @param entity <code>SkinnableEntity</code> object.
     */
    private void addReferalDependency(S60Theme theme, SkinnableEntity entity)
    {
        // The key is the referred identifier, not the entity's own. Example: "SmallFontVar" with
        // referent "BasicFontPart" files its dependants under "BasicFontPart".
        String strIdentifier = entity.getIdentifier();
        String strReferIdentifier = entity.getReferedIdentifier();
        if (strReferIdentifier != null)
        {
            Set temp = buildDependency(theme, strReferIdentifier);
            if (temp == null)
            {
                return;
            }
            if (referalDependency.containsKey(strReferIdentifier))
            {
                Set depSet = (Set) referalDependency.get(strReferIdentifier);
                depSet.addAll(temp);
                referalDependency.put(strReferIdentifier, depSet);
            }
            else
            {
                referalDependency.put(strReferIdentifier, temp);
            }
        }
        
    }
    
    /**
     * Get the identifiers of the depended elements or parts when handling a 
     * particular identifier. 
     * @return a set of string of identifiers.
     */
    public Set getDependencies(S60Theme theme, String strIdentifier)
    {
        // The result always contains strIdentifier, plus any referral and layer dependants; theme
        // is not used. A new set is returned, so callers can change it without touching the maps.
        Set layerSet = (Set) layerDependency.get(strIdentifier);
        Set referalSet = (Set) referalDependency.get(strIdentifier);
        Set temp = new HashSet();
        temp.add(strIdentifier);
        if (referalSet != null)
        {
            temp.addAll(referalSet);
        }
        if (layerSet != null)
        {
            temp.addAll(layerSet);
        }
        return temp;
    }
    
    /**
     * Register a layer dependency when a new entity is added or a new reginno
     * is added. 
     * @param strId the identifier of a new element or part
     * @param setReginno the region numbers of the new element or part
     * @return whether the dependency is registered successfully
     */
    public boolean registerDependency(String strId, Set<String> setReginno)
    {
        // Each region number maps to the ids that use it, and the set keeps each id once per
        // region. A null or empty set registers nothing and returns false.
        if (setReginno != null && setReginno.size() > 0)
        {
            Set depSet = null;
            // The one-slot array is either filled or replaced by one of the set's exact size, so
            // the loop sees every region number once.
            String[] dep = setReginno.toArray(new String[1]);
            for (int i = 0; i < dep.length; i++)
            {
                String reginno = dep[i];
                if (!layerDependency.containsKey(reginno))
                {
                    depSet = new HashSet();
                    layerDependency.put(reginno, depSet);
                    
                }
                else
                {
                    depSet = (Set) layerDependency.get(reginno);
                }
                
                depSet.add(strId);
            }
            return true;
        }
        return false;

    }
    
    /**
     * Unregister the layer dependency, which means the added layer dependency
     * should be removed from the dependency map when a new entity is deleted.
     * @param strId the identifier of the deleted entity.
     * @param setReginno a set of the region number of the removed region number
     * @return whether the layer dependency is unregistered successfully
     */
    public boolean unRegisterLayerDependency(String strId, Set<String> setReginno)
    {
        // strId is removed only from regions already in the map; unknown ones are skipped. Emptied
        // sets stay in the map. Any non-empty input returns true, even if nothing was removed.
        if (setReginno != null && setReginno.size() > 0)
        {
            Set depSet = null;
            String[] dep = setReginno.toArray(new String[1]);
            for (int i = 0; i < dep.length; i++)
            {
                String reginno = dep[i];
                if (layerDependency.containsKey(reginno))
                {
                    depSet = (Set) layerDependency.get(reginno);     
                    depSet.remove(strId);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Unregister layer dependency according to the string identifier.
     * @param strId the string identifier.
     * @return true if unregister successfully, or false otherwise
     */
    public boolean unRegisterLayerDependency(String strId)
    {
        // Passing every key removes strId from all regions.
        return unRegisterLayerDependency(strId, layerDependency.keySet());
    }
    
    /**
     * Unregister referal dependency, which means the referal dependency should
     * be removed from the map of dependency when coming across a referal change
     * or a new referal added.
     * @param strId the identifier of the entity.
     * @param setReginno a set of the referred identifiers
     * @return whether the referal dependency is unregistered successfully
     */
    public boolean unRegisterReferalDependency(String strId, Set<String> setReginno)
    {
        // Same rules as unRegisterLayerDependency, applied to the referral map, whose keys are
        // referred identifiers.
        if (setReginno != null && setReginno.size() > 0)
        {
            Set depSet = null;
            String[] dep = setReginno.toArray(new String[1]);
            for (int i = 0; i < dep.length; i++)
            {
                String reginno = dep[i];
                if (referalDependency.containsKey(reginno))
                {
                    depSet = (Set) referalDependency.get(reginno);     
                    depSet.remove(strId);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Unregister referal dependency for a single referred identifier.
     * @param strId the string identifier of the <code>SkinnableEntity</code> object.
     * @param refer the string identifier.
     * @return true if unregister successfully, or false otherwise
     */
    public boolean unRegisterReferalDependency(String strId, String refer)
    {
        // The single identifier is wrapped in a set so the set version handles it.
        Set depSet = new HashSet();
        depSet.add(refer);
        return unRegisterReferalDependency(strId, depSet);
    }

    /**
     * Get the linked <code>SkinnableEntity</code> object in the model with the
     * specified <code>SkinnableEntity</code>
     * A search operation will start from the <code>SkinnableEntity</code> 
     * and follow the chain of referred identifiers. If the visible flag of
     * a certain node is true, the node be the result. Otherwise, the search 
     * will be continued.
     * One method used in the searching is <code>checkVisibility</code>. 
     * @param item the <code>SkinnableEntity</code> object to start the search 
     * operation. This object may be the real one or the wrapper of the real 
     * one.
     * @return one node fitable in the chain or the node with no visibility.
     */
    public static SkinnableEntity getRelatedEntity(S60Theme theme, 
                                                   SkinnableEntity item)
    {
        SkinnableEntity child = null;
        SkinnableEntity temp = null;
        
        // With children, the search starts from the link of the first child; otherwise it starts
        // from the item's own link.
        if (item.hasChildNodes())
        {
            child = (SkinnableEntity) ((SkinnableEntity) item.getChildren()
                                                    .get(0)).getLink();
        }
        else
        {
            child = (SkinnableEntity) item.getLink();
        }
            
        if (checkVisibility(theme, child))
        {
            return (child);
        }

        // The referent chain is walked until a visible entity is found. If none is visible, the
        // last entity in the chain is returned. Null is returned when child has no referent or a
        // referent cannot be found.
        String strRefer = child.getReferedIdentifier();
        temp = null;
        while (strRefer != null)
        {
            temp = theme.getSkinnableEntity(strRefer);
            if (temp != null)
            {
                if (checkVisibility(theme, temp))
                {
                    break;
                }
                else
                {
                    strRefer = temp.getReferedIdentifier();
                    continue;
                }
            }
            else
            {
                break;
            }
        }

        return temp;    
    }

    /**
     * Get the entity's visibility. The entity and all of its ancestors
     * have to be shown; the check stops at the first hidden one.
     * @param entity the <code>SkinnableEntity</code> object to be 
     * checked whether it can be taken as one used model.
     * @return a boolean value
     */
    private static boolean checkVisibility(S60Theme theme, SkinnableEntity entity)
    {
        // The entity and every ancestor reached through getParent must be shown; theme is not
        // used. A null entity yields false.
        boolean bResult = false;
        ThemeBasicData temp = entity;
        while (temp != null)
        {
            bResult = temp.isShown();
            if (!bResult)
            {
                break;
            }
            temp = temp.getParent();
        }
        return bResult;
    }

    /**
     * Build dependency for a particular element or part to see which other 
     * elements are depended on it through the "referent" or the "region"
     * attribute in the child element.
     * @param strId the identifier of the <code>SkinnableEntity</code> object.
     * @return depSet a set of string of identifiers of the depended elements
     * and parts
     */
    private Set buildDependency(S60Theme theme, String strId)
    {
        // The targets are strId and the identifiers of its direct children. Every top-level
        // element is then checked recursively. Null, not an empty set, is returned when strId is
        // unknown or nothing depends on it.
        SkinnableEntity entity = null;
        Set<String> temp = new HashSet<String>();
        Set depSet = null;
        List elements = null;
        
        entity = theme.getSkinnableEntity(strId);
        if (entity == null)
        {
            return null;
        }
        else
        {
            temp.add(entity.getIdentifier());
            if (entity.hasChildNodes())
            {
                List childes = entity.getChildren();
                SkinnableEntity child = null;
                for (int i = 0; i < childes.size(); i++)
                {
                    child = (SkinnableEntity) childes.get(i);
                    String id = child.getIdentifier();
                    temp.add(id);
                }
            }
        }
        depSet = new HashSet();
        elements = theme.getAllElements();
        SkinnableEntity ent = null;
        Set tt = null;
        for (int i = 0; i < elements.size(); i++)
        {
            ent = (Element) elements.get(i);
            tt = checkDependency(theme, ent, temp);
            if (tt != null && tt.size() > 0)
            {
                depSet.addAll(tt);
            }
        }
        
        if (depSet.size() > 0)
        {
            return depSet;
        }
        return null;
    }

    /**
     * Check the "referent" or the "region" attribute of the "SkinnableEntity"
     * node recursively, which means the referred name and the region number 
     * will be measured.
     * @param item the <code>SkinnableEntity</code> object to check.
     * @param set the identifiers to look for.
     * @return depSet a set of the string identifier depended
     */
    private Set checkDependency(S60Theme theme, SkinnableEntity item, Set set)
    {
        // An item without an identifier contributes nothing, and its children are not checked
        // either.
        String strId = item.getIdentifier();
        if (strId == null)
        {
            return null;
        }
        
        String strRefer = null;
        
        Set depSet = new HashSet();
        if (set.contains(strId))
        {
            addToDepSet(item, depSet);
        }
        
        strRefer = item.getReferedIdentifier();
        // The whole referent chain is followed, so dependence through intermediate entities
        // counts. Example: A refers to B and B refers to C; with C among the targets, A is added.
        // Repeated adds collapse in the set.
        while (strRefer != null)
        {
            SkinnableEntity temp = theme.getSkinnableEntity(strRefer);
            if (temp != null)
            {
                if (set.contains(temp.getIdentifier()))
                {
                    addToDepSet(item, depSet);
                }
                strRefer = temp.getReferedIdentifier();
            }
            else
            {
                break;
            }
        }

        // Children are checked by the same rules, so nested parts are found as well.
        if (item.hasChildNodes())
        {
            List children = item.getChildren();
            SkinnableEntity child = null;
            Set childSet = null;
            for (int i = 0; i < children.size(); i++)
            {
                child = (SkinnableEntity) children.get(i);
                childSet = checkDependency(theme, child, set);
                if (childSet != null && childSet.size() > 0)
                {
                    depSet.addAll(childSet);
                }
            }
        }

        if (depSet.size() > 0)
        {
            return depSet;
        }
        
        return null;
    }
    
    /**
     * Add an item to the depset according to its type
     * @param item the element or part to add
     * @param depSet the set receiving the identifiers
     */
    private void addToDepSet(SkinnableEntity item, Set depSet)
    {
        // A matched part also adds its parent's identifier, so the owning element is reported with
        // it. Other types add nothing.
        if (item instanceof Element)
        {
            depSet.add(item.getIdentifier());
        }
        else if (item instanceof Part)
        {
            depSet.add(item.getIdentifier());
            depSet.add(item.getParent().getIdentifier());
        }
        
    }
}
