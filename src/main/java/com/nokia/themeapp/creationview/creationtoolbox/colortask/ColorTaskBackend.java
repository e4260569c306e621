/*
 * Builds a Swing tree of ColorDataObject nodes from the colour task of a theme, applies a chosen
 * Color to the elements under a selected node, and writes those colours back to the theme model on
 * save. buildTree must run first: it stores the theme in the static s60 field that the preview
 * accessors, getColThemeGraphic, getTGFromTBD and getTask read. initPreview must then run before
 * getPreviewScreen. Each shown element node holds a cloned ColourGraphic; getThemeGraphic
 * recolours these clones and registers them in the theme's edit list, and saveThemeGraphic later
 * installs copies of them on the model entities while filling the shared listOfSavedEntities. All
 * state is static, so one tree and one theme are served at a time.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.swing.tree.DefaultMutableTreeNode;

/******************************************************************************
 * Back end of the colour task. It utilizes
 * other APIs/libs to off load the front end (GUI) as much as possible.
 */

public class ColorTaskBackend {

    /**
     * Preview engine taken from the stored theme by initPreview; it stays null until that runs,
     * and getPreviewScreen calls through it.
     */
    private static ThemePreview prview;
    /**
     * Scratch holder reused by getChildren and getComponentnode for the node object being built;
     * its value carries no meaning between calls.
     */
    private static ColorDataObject myObject;
    /**
     * Theme passed to the last buildTree call; every method here that reads it instead of taking a
     * theme argument works on that theme.
     */
    private static S60Theme s60;
    /**
     * Model elements whose colour the last saveThemeGraphic wrote back, each listed once; it is
     * cleared at the start of every save and is public so callers can read it afterwards.
     */
    public static List listOfSavedEntities = new ArrayList();
    
    /**
     * Adds one node per shown child of the colour task under root1 and fills each through
     * getChildren; hidden children are skipped together with their subtrees. If the theme has no
     * colour task nothing is added. The first child of root1 is then marked selected, so root1
     * must hold at least one child by then, because getFirstChild throws on a childless node.
     */
    public static void buildTree(DefaultMutableTreeNode root1,Object obj) {
       // Stored before the colour task is checked, so later calls that read s60 see this theme
       // even when it has no colour task.
       s60 = (S60Theme)obj;
       ThemeBasicData bD = s60.getTask(ThemeTag.TASK_COLOURS);
       if( bD != null){
       List rgb=bD.getChildren();
       for(int index =0;index<rgb.size();index++){
        ThemeBasicData bdata = (ThemeBasicData)rgb.get(index);
        if(bdata!=null ){
          if(bdata.isShown()){
           ColorDataObject cb = new ColorDataObject(bdata.getThemeName(),false);
           cb.setSkinData(bdata);
           DefaultMutableTreeNode compgN = new DefaultMutableTreeNode(cb);
           root1.add(compgN);
           getChildren(compgN,bdata);

        }
       }
      }
      // This is whatever child root1 held first, which may be one added before this call rather
      // than one added by it.
      ColorDataObject cbObject = (ColorDataObject)((DefaultMutableTreeNode)root1.getFirstChild()).getUserObject();
      cbObject.setSelected(true);
       }
      }

       /**
        * Attaches nodes for the children of themeBasicData under parentNode. A hidden child gets
        * no node of its own; getComponentnode lifts its shown children straight onto parentNode. A
        * shown child whose name equals its parent's, ignoring case, is flattened the same way. Any
        * other shown child gets its own node, with a cloned graphic when it is an Element, and its
        * shown children become that node's children, so the tree reaches at most two levels below
        * parentNode.
        */
       public static void getChildren(DefaultMutableTreeNode parentNode, ThemeBasicData themeBasicData)
       {
        List components=null;
               Object[] componentsArray=null;
                ThemeBasicData component = themeBasicData;
                if(component!=null){
                    components =(component).getChildren();
                     // A null child list leaves componentsArray null, which the loop condition
                     // treats as having no children.
                     if(components!=null)
                        componentsArray = components.toArray();
                    DefaultMutableTreeNode compo = null;
                    for (int j = 0; componentsArray!=null && j < componentsArray.length; j++) {
                   ThemeBasicData EntityComponent = (ThemeBasicData)componentsArray[j];
                        if(EntityComponent!=null)
                        {
                            if(!EntityComponent.isShown())
                            {
                             getComponentnode(parentNode, EntityComponent);
                            }
                            else{
                               if(!EntityComponent.getThemeName().equalsIgnoreCase(component.getThemeName()))
                               {
                                myObject = new ColorDataObject(EntityComponent.getThemeName(), false);
                                myObject.setSkinData(EntityComponent);
                                // Only elements get a clone graphic; components and groups get
                                // none, and getThemeGraphic only asks for the clone of nodes whose
                                // skin data is an Element.
                                if(EntityComponent instanceof Element)
                                {
                                    try
                                    {
                                        // The node keeps a clone rather than the model graphic, so
                                        // colours tried in the tool change the clone until
                                        // saveThemeGraphic installs a copy. A failed clone is only
                                        // printed, and setCloneGraphic is then never called for
                                        // this node.
                                        myObject.setCloneGraphic((ColourGraphic)((SkinnableEntity) EntityComponent).getThemeGraphic().clone());
                                    }catch(CloneNotSupportedException ex)
                                    {
                                        ex.printStackTrace();
                                    }catch(ThemeAppException ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                                compo = new DefaultMutableTreeNode(myObject);
                                parentNode.add(compo);
                                // The new node's shown children attach below it, one level deep
                                // only.
                                getComponentnode(compo, EntityComponent);
                                }
                               else
                                getComponentnode(parentNode, EntityComponent);
                            }
                        }
                   }
                }


       }
   /**
    * Adds one leaf under parentNode for each shown child of component whose name differs from
    * component's own, ignoring case. It does not recurse, so grandchildren are never visited. Each
    * such child is cast to SkinnableEntity and its graphic to ColourGraphic, so a shown child of
    * another kind raises a ClassCastException, which is not caught here.
    */
   public static void getComponentnode(DefaultMutableTreeNode parentNode, ThemeBasicData component){

   DefaultMutableTreeNode elem = null;
        ThemeBasicData element = component;
        Object[] elementsArray = null;
        if (element != null) {

            elementsArray = (element.getChildren()).toArray();
            ThemeBasicData elemnt=null;
            for (int element_index = 0; elementsArray != null && element_index < elementsArray.length; element_index++) {
                elemnt = (ThemeBasicData) elementsArray[element_index];
                if (elemnt != null ) {

                    if ((elemnt.isShown()) && (!elemnt.getThemeName().equalsIgnoreCase(element.getThemeName()))) {
                        myObject = new ColorDataObject(elemnt.getThemeName(), false);
                        myObject.setSkinData(elemnt);
                        try
                        {
                            // A clone failure is printed and the leaf is still added, without
                            // setCloneGraphic having been called on it.
                            myObject.setCloneGraphic((ColourGraphic)((SkinnableEntity) elemnt).getThemeGraphic().clone());
                        }catch(CloneNotSupportedException ex)
                        {
                            ex.printStackTrace();
                        }catch(ThemeAppException ex)
                        {
                            ex.printStackTrace();
                        }
                        elem = new DefaultMutableTreeNode(myObject);
                        parentNode.add(elem);
                    }

                }
            }

        }
   }
    /**
     * Returns a clone of the given theme, or null when the theme refuses cloning; obj must be an
     * S60Theme or the cast throws.
     */
    public static Object returnClone(Object obj)
    {
        try
        {
            return ((S60Theme)obj).clone();
        }catch(CloneNotSupportedException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Initializes the S60ThemePreview.
     */
    public static void initPreview() {
        // Reads s60, so it must follow buildTree, and it must precede getPreviewScreen, which
        // calls through prview.
        prview = s60.getThemePreview();
    }

    /**
     * Returns the default preview phone model name.
     */
    public static String getPhoneModelName() {
        return s60.getCurrentPhone();
    }

    /**
     * Current display of the stored theme; together with the phone name and the orientation it is
     * passed by getPreviewScreen to the preview engine on every call.
     */
    public static Display resolution() {
        return s60.getCurrentPhoneDisplay();
    }

    public static String orientation() {
        return s60.getCurrentOrientation();
    }
    
    /*
     * This method will return the planarImage that is used for previewing
     * 
     */
    public static PlanarImage getPreviewScreen(String identifier) {
        // The wait cursor covers the render and is restored before returning, whether or not a
        // PreviewException occurred.
        EventManager.setWaitCursor();
        RenderablePreviewImage img = null;
        try {
            Debug.out("DEBUG1: calling gdps : idd = "+identifier);
            // Phone, display and orientation are read again from the stored theme at each call, so
            // a change there takes effect on the next preview; identifier is passed through
            // unchanged.
            img = prview.generateDefaultPreviewScreen(getPhoneModelName(), resolution(), orientation(), identifier, 2);
        } catch (PreviewException ex) {
            ex.printStackTrace();
        }
        EventManager.setDefaultCursor();
        // A PreviewException leaves img null, so the caller gets null rather than an exception.
        if (img != null) {
            return img.getImage();
        }
        return null;
    }
    /*
     * This method sets the graphic for which the user has selected the colour and will be
     * available to the T.B.D
     */
    public static boolean getThemeGraphic(DefaultMutableTreeNode selectedNode,Object obj,Color col)
    {
        // Colours every Element reachable under selectedNode, at most two levels down. The node
        // kind comes from obj when it is given, otherwise from the node's own skin data. The
        // ComponentGroup branch walks components down to their elements and also direct elements,
        // the Component branch walks its direct elements, and the Element branch handles the node
        // itself. Each object it touches is marked colour-applied, which is the flag
        // saveThemeGraphic later selects on.
        boolean status = false;
        ThemeBasicData themeGraphicData = null;
        ColorDataObject colorObject = (ColorDataObject)(selectedNode.getUserObject());
        if (obj != null) {
            themeGraphicData = (ThemeBasicData) obj;
        } else {
          themeGraphicData=colorObject.getSkinData();
        }
         try
         {
                if(themeGraphicData instanceof ComponentGroup)
                {
                    // The group and its components are marked as well, though only elements get a
                    // new graphic.
                    colorObject.setColorApplied(true);
                        for(int index = 0;index<selectedNode.getChildCount();index++)
                        {
                         DefaultMutableTreeNode elementNode = (DefaultMutableTreeNode)selectedNode.getChildAt(index);
                         ColorDataObject obs = (ColorDataObject)elementNode.getUserObject();
                         ThemeBasicData tgData = obs.getSkinData();
                         if(tgData instanceof Component)
                         {
                             obs.setColorApplied(true);
                             for(int index1 = 0;index1<elementNode.getChildCount();index1++)
                             {
                                 DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)elementNode.getChildAt(index1);
                                 ColorDataObject colObj = (ColorDataObject)selNode.getUserObject();
                                 if((colObj.getSkinData()) instanceof Element)
                                 {
                                     (colObj).setColorApplied(true);
                                    // An element that already carries col is left as it is.
                                    // Siblings after it are still visited and recoloured.
                                    if(colObj.getCurrentAppliedColour()==null || !colObj.getCurrentAppliedColour().equals(col))
                                    {
                                        colObj.setCurrentAppliedColor(col);
                                        // getColThemeGraphic changes the node's clone in place and
                                        // returns it, after registering it in the theme's edit
                                        // list under the element's identifier.
                                        colObj.setCloneGraphic(getColThemeGraphic(colObj, col));
                                        }
                                 }
                                 Debug.out("elementNode.toString()" + selNode.toString());
                             }
                             }
                            else if(tgData instanceof Element)
                            {
                                obs.setColorApplied(true);
                                if(obs.getCurrentAppliedColour()==null || !obs.getCurrentAppliedColour().equals(col))
                                {
                                            obs.setCurrentAppliedColor(col);
                                            obs.setCloneGraphic(getColThemeGraphic(obs, col));
                                            }
                              Debug.out("elementNode.toString()" + elementNode.toString());
                            }
                        }
                }  else if(themeGraphicData instanceof Component)
                {
                        colorObject.setColorApplied(true);
                        for(int index = 0;index<selectedNode.getChildCount();index++)
                        {
                           DefaultMutableTreeNode elementNode = (DefaultMutableTreeNode)selectedNode.getChildAt(index);
                           ColorDataObject obs = (ColorDataObject)elementNode.getUserObject();
                           if((obs.getSkinData()) instanceof Element)
                           {
                               (obs).setColorApplied(true);
                                   if(obs.getCurrentAppliedColour()==null || !obs.getCurrentAppliedColour().equals(col))
                                   {
                                    obs.setCurrentAppliedColor(col);
                                    obs.setCloneGraphic(getColThemeGraphic(obs, col));
                                        }
                           }
                           Debug.out("elementNode.toString()" + elementNode.toString());

                }
                }
                else if(themeGraphicData instanceof Element)
                {
                    // obj may say Element while the node holds something else; in that case
                    // nothing is marked or recoloured.
                    if((colorObject.getSkinData())instanceof Element)
                       {
                    (colorObject).setColorApplied(true);
                    // Example: picking the colour an element already carries returns true at once,
                    // with no new edit-list entry; any other colour goes through
                    // getColThemeGraphic and the call ends with false.
                    if(colorObject.getCurrentAppliedColour()!=null && colorObject.getCurrentAppliedColour().equals(col))
                                   {
                                return true;
                                   }
                    else{
                            colorObject.setCurrentAppliedColor(col);
                            colorObject.setCloneGraphic(getColThemeGraphic(colorObject, col));
                        }
                    }
                 Debug.out("elementNode.toString()" + selectedNode.toString());
               }
}
           catch(Exception ex){
               // Any exception, including a ClassCastException from a node whose user object is
               // not a ColorDataObject, is printed and the method falls through to the final
               // return.
               ex.printStackTrace();
       }
     // status stays false for a group or component, so the caller redraws the preview for the
     // siblings just recoloured; a single element that already carried col returns true above.
     return status;
    }
    /*
     * The below method will return the theme graphic assigned to the T.B.D.
      */
    public static ColourGraphic getColThemeGraphic(ColorDataObject colObj,Color col)
    {
            // The node must already hold a clone graphic, as buildTree gives each shown Element
            // whose clone succeeded; otherwise clone is null and the next line throws. The clone
            // is changed in place and the same instance is returned, so the caller's
            // setCloneGraphic stores the object it already holds.
            ColourGraphic clone = colObj.getCloneGraphic();
            if(clone.getColour()!=null && clone.getColour().equals(col))
            {
                return clone;
            }
            else{
                  // The Color is stored on the graphic as a hex string made by
                  // ThemeAppUtils.rgbToHex; convertStringToColour reads such a string back with
                  // hexToRGB.
                  String hexColorCode = ThemeAppUtils.rgbToHex(col);  
                  try
                  {
                    clone.setColour(hexColorCode);
                    colObj.setCurrentAppliedColor(col);
                    Debug.out("The id is : "+((SkinnableEntity)colObj.getSkinData()).getIdentifier());
                    // Registers the changed clone with the stored theme under the element's
                    // identifier, so s60 must have been set by buildTree and the skin data must be
                    // a SkinnableEntity.
                    s60.addToEditList(((SkinnableEntity)colObj.getSkinData()).getIdentifier(), clone);
                }catch(ThemeAppException ex)
                {
                    // If setColour fails, the exception is printed and the clone is still
                    // returned, with this method having updated neither the current colour nor the
                    // edit list.
                    ex.printStackTrace();
                }
        }
        return clone;
     }

    /**
     * Writes every colour-applied element under the root back to the model and returns the
     * distinct group-level skin data that received at least one change. Only root children whose
     * skin data is a ComponentGroup are walked; inside them, elements under components and
     * elements placed directly in the group are taken, each only when isColorApplied is true.
     * Example: a group with one component holding two recoloured elements plus one recoloured
     * direct element gives a result list holding that group once and three entries in
     * listOfSavedEntities.
     */
    public static List saveThemeGraphic(DefaultMutableTreeNode selectedNode)
    {
        // Cleared first so the list reflects only this save; anyone holding a reference to it sees
        // the change.
        listOfSavedEntities.clear();
        DefaultMutableTreeNode rootNode = selectedNode;
        List listOfTasks = new ArrayList();
        for(int root_index = 0;root_index<rootNode.getChildCount();root_index++)
        {
          DefaultMutableTreeNode componentGroupNode = (DefaultMutableTreeNode)rootNode.getChildAt(root_index);
          ColorDataObject dataObjec = (ColorDataObject)componentGroupNode.getUserObject();
          ThemeBasicData skinData = dataObjec.getSkinData();
          if(skinData instanceof ComponentGroup)
          {
            for(int componentNodeIndex = 0;componentNodeIndex<componentGroupNode.getChildCount();componentNodeIndex++)
            {
                DefaultMutableTreeNode componentNode = (DefaultMutableTreeNode)componentGroupNode.getChildAt(componentNodeIndex);
                ColorDataObject componentNodeObject = (ColorDataObject)componentNode.getUserObject();
                ThemeBasicData componentSkinData = componentNodeObject.getSkinData();
                if(componentSkinData instanceof Component)
                { 
                 for(int elementNodeIndex = 0;elementNodeIndex<componentNode.getChildCount();elementNodeIndex++)
                 {
                    DefaultMutableTreeNode elementTreeNode = (DefaultMutableTreeNode)componentNode.getChildAt(elementNodeIndex);
                    ColorDataObject elementTreeNodeObject = (ColorDataObject)elementTreeNode.getUserObject();
                    ThemeBasicData elementSkinData = elementTreeNodeObject.getSkinData();
                    if(elementSkinData instanceof Element && elementTreeNodeObject.isColorApplied())
                    {
                        Debug.out("SELECTED DATA COLORISED ELEMENET" + elementTreeNodeObject.toString());
                        try
                        {
                           ColourGraphic origGraphic = elementTreeNodeObject.getCloneGraphic();
                           // The model receives the object returned by clone(), not the tree's
                           // working instance.
                           ColourGraphic clone = (ColourGraphic)origGraphic.clone();
                           // contains relies on equals, so a group is listed once however many of
                           // its elements changed, in the order the tree walk first meets it.
                           if(!listOfTasks.contains(skinData))
                           {
                                listOfTasks.add(skinData);
                           }
                           if(!listOfSavedEntities.contains(elementSkinData))
                           {
                                listOfSavedEntities.add(elementSkinData);
                           }
                            // Only the copy is tagged status=actual before it replaces the
                            // entity's graphic; the working clone in the tree is not tagged.
                            clone.setAttribute("status","actual");
                           ((SkinnableEntity)elementTreeNodeObject.getSkinData()).setGraphic(clone);
                        }catch(ThemeAppException ex)
                        {
                            // A failure leaves the entity's graphic unchanged, but the group and
                            // element may already have been added to the two lists if the clone
                            // itself succeeded.
                            ex.printStackTrace();
                        }catch(CloneNotSupportedException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                 }
            }else if(componentSkinData instanceof Element && componentNodeObject.isColorApplied())
                {
                        // Elements placed directly in a group follow the same steps as elements
                        // under a component.
                        Debug.out("SELECTED DATA COLORISED ELEMENET" + componentSkinData.toString());
                        try
                        {
                           ColourGraphic origGraphic = componentNodeObject.getCloneGraphic();
                           ColourGraphic clone = (ColourGraphic)origGraphic.clone();
                           if(!listOfTasks.contains(skinData))
                           {
                                listOfTasks.add(skinData);
                           }
                           if(!listOfSavedEntities.contains(componentSkinData))
                           {
                                listOfSavedEntities.add(componentSkinData);
                           }
                           clone.setAttribute("status","actual");
                           ((SkinnableEntity)componentNodeObject.getSkinData()).setGraphic(clone);
                        }catch(ThemeAppException ex)
                        {
                            ex.printStackTrace();
                        }catch(CloneNotSupportedException ex)
                        {
                            ex.printStackTrace();
                        }
                }
        }
    }
    }
      // Empty when no element was marked colour-applied or the root has no group children.
      return listOfTasks;
    }
    /**
     * Null-tolerant accessor for the model object behind a tree node.
     */
    public static Object getThemeBasicData(ColorDataObject colObj)
    {
        if(colObj!=null)
        {
            return colObj.getSkinData();
        }
        return null;
    }

    /**
     * This and the next two predicates classify tree user data by model type; a null argument
     * gives false.
     */
    public static boolean isElement(Object obj) {
        if (obj != null) {
            return (obj instanceof Element) ? true : false;
        } else {
            return false;
        }
    }

    public static boolean isComponent(Object obj) {
        if (obj != null) {
            return (obj instanceof Component) ? true : false;
        } else {
            return false;
        }
    }

    public static boolean isComponentGroup(Object obj) {
        if (obj != null) {
            return (obj instanceof ComponentGroup) ? true : false;
        } else {
            return false;
        }
    }

    /**
     * Casts without checking, so obj must be a ThemeBasicData or a ClassCastException results.
     */
    public static String getIdentifier(Object obj) {
        if (obj != null) {
            return ((ThemeBasicData) obj).getIdentifier();
        } else {
            return null;
        }
    }
    
    /**
     * Identifier of the first child of tbd, matching how getTGFromTBD resolves a Component; an
     * empty child list makes get(0) throw.
     */
    public static String getComponentIdentifier(Object tbd){
        if (tbd != null) {
            return ((ThemeBasicData)((ThemeBasicData) tbd).getChildren().get(0)).getIdentifier();
        } else {
            return null;
        }
    }
    
     /**
      * Follows the first child twice, so both levels need at least one child, unless the first
      * child is itself an element.
      */
     public static String getCompGIdentifier(Object tbd){
        if (tbd != null) {
            ThemeBasicData first = (ThemeBasicData)((ThemeBasicData) tbd).getChildren().get(0);
            // Example: group, then component, then element yields that element's identifier;
            // group, then element directly yields the element's own identifier.
            return (first instanceof SkinnableEntity) ? first.getIdentifier() : ((ThemeBasicData)first.getChildren().get(0)).getIdentifier();
        } else {
            return null;
        }
    }
    /*
     * This method is to get the themegraphic from skinnable entity
     */
    public static ThemeGraphic getTGFromSkinnableEntity(Object obj)
    {
        // Returns the graphic only for an entity whose type equals "colour" exactly; the
        // comparison is case-sensitive, unlike getTGFromElement and getTGFromTBD, which ignore
        // case. Any other object, including null, gives null.
        if (obj instanceof SkinnableEntity) {
            try {
                if (((SkinnableEntity) obj).isEntityType().equals("colour")) {
                    ThemeGraphic themeGraphic = ((SkinnableEntity) obj).getThemeGraphic();
                    return themeGraphic;
                }
            } catch (ThemeAppException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static ColourGraphic getTGFromElement(Object obj, String elementName){
        SkinnableEntity se;

        // elementName is looked up as an identifier in the theme passed in, not the stored one; a
        // missing entity or a type other than colour gives null.
        if(obj!=null && elementName!=null && obj instanceof S60Theme) {
            se = ((S60Theme)obj).getSkinnableEntity(elementName);
            if(se!=null)
            {
                if (se.isEntityType().equalsIgnoreCase("colour")) {
                    try {
                        return (ColourGraphic) se.getThemeGraphic();
                    } catch (ThemeAppException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves against the theme stored by buildTree, not against a parameter. A SkinnableEntity
     * uses its own identifier, a Component its first child's, and a ComponentGroup its first
     * child's, or the first child of its first child when that child is a Component.
     */
    public static ColourGraphic getTGFromTBD(Object tbd){
        SkinnableEntity se;
        String identifier = null;
        // s60 instanceof S60Theme holds whenever s60 is non-null, so this test amounts to
        // buildTree having run and tbd being given.
        if(s60!=null && tbd!=null && s60 instanceof S60Theme ){
            if(tbd instanceof SkinnableEntity){
               identifier = ((SkinnableEntity)tbd).getIdentifier();
           }else
               if(tbd instanceof Component){
               identifier = ((SkinnableEntity)((Component)tbd).getChildren().get(0)).getIdentifier();
               }
           else if(tbd instanceof ComponentGroup){
               Object first = ((ComponentGroup)tbd).getChildren().get(0);
               identifier = (first instanceof SkinnableEntity) ? ((SkinnableEntity)first).getIdentifier() : ((SkinnableEntity)((Component)first).getChildren().get(0)).getIdentifier();
           }
            // A tbd of any other kind leaves identifier null, and that null is what the lookup
            // receives.
            se = s60.getSkinnableEntity(identifier);
           if(se!=null)
           {
            if (se.isEntityType().equalsIgnoreCase("colour")) {
                   try {
                       return (ColourGraphic) se.getThemeGraphic();
                   } catch (ThemeAppException ex) {
                      ex.printStackTrace();
                      return null;
                   }
            }
        }
        return null;
    }
        // Reached when buildTree has not run or tbd is null.
        return null;
    }

    public static Color getColorFromComponent(Object obj, String elementName){
        SkinnableEntity se;
        // Finds the component by theme name across the whole theme through getComponent, then
        // reads the colour of its first child only, cast to SkinnableEntity without a check, so
        // the component must have at least one child. A missing component or a first child whose
        // type is not exactly colour gives null.
        if(obj!=null && elementName!=null && obj instanceof S60Theme) {
             Component comp = (Component) getComponent(obj, elementName);
             if(comp!=null)
             {
                 List skinnableTBDs = comp.getChildren();
                  se = (SkinnableEntity) skinnableTBDs.get(0);
                     try {
                         if(se.isEntityType().equals("colour")){
                             ColourGraphic colG = (ColourGraphic) se.getThemeGraphic();
                             String colString = colG.getColour();

                             Color retVal = convertStringToColour(colString);
                             return retVal;
                         }
                     } catch (ThemeAppException ex) {
                         ex.printStackTrace();
                         return null;
                     }
             }
        }
        return null;
    }

    /**
     * Compares with the literal first, so an entity with a null type yields null instead of
     * throwing. The entity itself is returned, not its graphic.
     */
    public static Object getTBD(Object obj, String elementName){
        SkinnableEntity se;
        if(obj!=null && elementName!=null && obj instanceof S60Theme) {
            se = ((S60Theme)obj).getSkinnableEntity(elementName);
            if(se!=null)
            {
                if ("colour".equals(se.isEntityType())) {
                        return se;
                    }
            }
        }
        return null;
    }

    public static Color convertStringToColour(String colString) {
        int[] rgb = ThemeAppUtils.hexToRGB(colString);

        // The first three values from hexToRGB become red, green and blue; java.awt.Color rejects
        // any value outside 0 to 255 with an IllegalArgumentException.
        Color retVal = new Color(rgb[0], rgb[1], rgb[2]);
        return retVal;

    }
    // Find the component of "name" from the given theme
    public static Object getComponent(Object obj, String name){
        // Searches three levels below the theme, that is tasks, their groups and then the groups'
        // children, and returns the first whose theme name equals name exactly, case included.
        // Every task is searched, not only the colour task, and the first match in task, group,
        // child order wins; a null theme or no match gives null.
        Object retVal=null;
        List taskGroups, componentGroups, components;
        Object[] componentGroupArray, componentArray;
        ThemeBasicData tgroupData=null;
        ThemeBasicData cgroupData=null;
        ThemeBasicData componentData=null;
        String themeName;
        S60Theme theme = (S60Theme)obj;
        if (theme==null)
            return null;

        taskGroups = theme.getChildren();
        for(int tgroupIndex = 0; tgroupIndex < taskGroups.size(); tgroupIndex++){
            tgroupData = (ThemeBasicData)taskGroups.get(tgroupIndex);
            componentGroups = tgroupData.getChildren();
            componentGroupArray = componentGroups.toArray();
            for(int cgroupIndex = 0; cgroupIndex < componentGroupArray.length; cgroupIndex++){
                cgroupData = (ThemeBasicData)componentGroupArray[cgroupIndex];
                components = cgroupData.getChildren();
                componentArray= components.toArray();

                for(int componentIndex =0; componentIndex < componentArray.length; componentIndex++) {
                    componentData = (ThemeBasicData)componentArray[componentIndex];
                    themeName = componentData.getThemeName();
                    if (themeName.equals(name)) {
                        retVal = componentData;
                        return retVal;
                    }
                }
            }
        }
        return retVal;
    }

    public static String getTitle(Object obj)
    {
        if(obj!=null)
        {
            if(obj instanceof S60Theme)
            {
                // The title comes from the colour task of the theme passed in, not from the stored
                // one.
                return ((S60Theme)obj).getTask(ThemeTag.TASK_COLOURS).getThemeName();
            }
        }
        return null;
    }

    public static Object getTask()
    {
        // Colour task of the theme stored by buildTree, or null before buildTree has run.
        if(s60!=null)
        {
            return s60.getTask(ThemeTag.TASK_COLOURS);
        }
        return null;
    }
    /*
     * This method is for coloring
     */
     public static boolean getThemeGraphics(DefaultMutableTreeNode selectedNode,Object obj,Color col)
    {
        // Records the chosen colour without touching any graphic: unlike getThemeGraphic it
        // follows only the first child at each level, sets only the current applied colour, and
        // neither changes a clone graphic nor adds to the theme's edit list. It returns true as
        // soon as the one element it reaches already carries col, and false otherwise.
        boolean status = false;
        ThemeBasicData themeGraphicData = null;
        ColorDataObject colorObject = (ColorDataObject)(selectedNode.getUserObject());
        if (obj != null) {
            themeGraphicData = (ThemeBasicData) obj;
        } else {
          themeGraphicData=colorObject.getSkinData();
        }
         try
         {
                if(themeGraphicData instanceof ComponentGroup)
                {
                    colorObject.setColorApplied(true);
                           // getChildAt(0) throws ArrayIndexOutOfBoundsException on a childless
                           // node; the catch below prints it and the method returns false.
                           DefaultMutableTreeNode elementNode = (DefaultMutableTreeNode)selectedNode.getChildAt(0);
                         ColorDataObject obs = (ColorDataObject)elementNode.getUserObject();
                         ThemeBasicData tgData = obs.getSkinData();
                         if(tgData instanceof Component)
                         {
                             obs.setColorApplied(true);
                                 DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)elementNode.getChildAt(0);
                                 ColorDataObject colObj = (ColorDataObject)selNode.getUserObject();
                                 if((colObj.getSkinData()) instanceof Element)
                                 {
                                     (colObj).setColorApplied(true);
                                    // Example: when the first element of the group's first
                                    // component already shows col the call returns true; any other
                                    // colour is stored and the call ends with false.
                                    if(colObj.getCurrentAppliedColour()!=null && colObj.getCurrentAppliedColour().equals(col))
                                    {
                                        return true;
                                    }
                                    else{
                                        colObj.setCurrentAppliedColor(col);
                                        }
                                 }
                                 Debug.out("elementNode.toString()" + selNode.toString());

                             }  else if(tgData instanceof Element)
                            {
                                obs.setColorApplied(true);
                                if(obs.getCurrentAppliedColour()!=null && obs.getCurrentAppliedColour().equals(col))
                                {
                                    return true;
                                }
                                else{
                                            obs.setCurrentAppliedColor(col);
                                            }
                              Debug.out("elementNode.toString()" + elementNode.toString());
                            }
                }
                else if(themeGraphicData instanceof Component)
                {
                        colorObject.setColorApplied(true);
                           DefaultMutableTreeNode elementNode = (DefaultMutableTreeNode)selectedNode.getChildAt(0);
                           ColorDataObject obs = (ColorDataObject)elementNode.getUserObject();
                           if((obs.getSkinData()) instanceof Element)
                           {
                               (obs).setColorApplied(true);
                                   if(obs.getCurrentAppliedColour()!=null && obs.getCurrentAppliedColour().equals(col))
                                   {
                                        return true;
                                   }
                                   else{
                                    obs.setCurrentAppliedColor(col);
                                        }
                           }
                           Debug.out("elementNode.toString()" + elementNode.toString());
                }
                else if(themeGraphicData instanceof Element)
                {
                    if((colorObject.getSkinData())instanceof Element)
                       {
                    (colorObject).setColorApplied(true);
                    if(colorObject.getCurrentAppliedColour()!=null && colorObject.getCurrentAppliedColour().equals(col))
                                   {
                                return true;
                                   }
                    else{
                            colorObject.setCurrentAppliedColor(col);
                        }
                    }
                 Debug.out("elementNode.toString()" + selectedNode.toString());
               }
           }
           catch(Exception ex){
               ex.printStackTrace();
       }
     // status is assigned only at its declaration, so every path that does not return true early
     // yields false.
     return status;
    }

}
