/*
 * Turns a Task or ComponentGroup from the theme model into the parallel data the component list
 * shows: scaled images, names, a name-to-component map, per-component status and highlight
 * rectangles. A Task is not read directly: each method descends into its first child and works on
 * that child's children, while a ComponentGroup's own children are used. Image size and highlight
 * bounds are scaled by ComponentListController.factor divided by the current phone display width,
 * so that static must be set before these calls. The image and name lists skip hidden components
 * in the same order, which keeps their indexes aligned, but the maps and rectangles cover every
 * child.
 */
package com.nokia.themeapp.creationview.componentlist;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ComponentListBackend {

     //this function returns the images to be shown in component list
    public static Vector getCompoentListImages(Object obj){
        Vector scrollData = new Vector();
        // The argument must be a ThemeBasicData whose root is an S60Theme, or these casts fail; a
        // ThemeBasicData that is neither a Task nor a ComponentGroup leaves children null and
        // yields an empty vector.
        ThemeBasicData etd = (ThemeBasicData)obj;
        List children = null;
        Display display =((S60Theme)etd.getRoot()).getCurrentPhoneDisplay();

        // Scales the display to a width of factor while keeping its aspect ratio: with factor 180
        // and a 240x320 display the ratio is 0.75, giving a width of 180 and a height of 240.
        int scalledHeight = (int)Math.round(display.H()*(ComponentListController.factor/display.W()));
        int scalledWidth = (int)Math.round((display.W()*(ComponentListController.factor/display.W())));
        
        Object skinnedImg = null;
        
       if(obj instanceof Task)
        {
             // A Task holds its component group as its first child, so the list is built from that
             // child's children.
             ThemeBasicData task = (ThemeBasicData) etd.getChildren().get(0);
             children = task.getChildren();   
              
        }
        else if(obj instanceof ComponentGroup)
        {
             ComponentGroup cg= (ComponentGroup)etd;
             children = cg.getChildren();
             
        }
       
           if(children!=null)
            {        
              for(int i=0;i<children.size();i++)
              {
                   ThemeBasicData comp = (ThemeBasicData)children.get(i);
                   if(!comp.isShown())
                       continue;//to skip the components which are not available
                  String status = comp.getSkinnedStatus(); 
                   
                  // Any other status gets full alpha 255.
                  if(status.equals("not selected"))//a component that is not selected gets a half transparent image
                      skinnedImg = ThemeappJaiUtil.getAlphaImage(scalledWidth,scalledHeight,125);
                  else
                     skinnedImg = ThemeappJaiUtil.getAlphaImage(scalledWidth,scalledHeight,255);    
                  scrollData.add(skinnedImg);//to put all the images in the scroll model
                  
              }  
            }      
        return scrollData;            
    }
    
    //this function will return the names to be shown in the component list
    public static Vector getCompoentListNames(Object obj){
        Vector nameData = new Vector();
        ThemeBasicData etd = (ThemeBasicData)obj;
        List children = null;
        
        // Uses the same child selection and the same isShown filter as getCompoentListImages, so
        // the name at each index belongs to the image at that index; setModel in the controller
        // relies on that pairing.
        if(obj instanceof Task)
        {
             ThemeBasicData task = (ThemeBasicData) etd.getChildren().get(0);
             children = task.getChildren();
          
             for(int i=0;i<children.size();i++)
                {
                  ThemeBasicData comp = (ThemeBasicData)children.get(i);
                   if(!comp.isShown())
                       continue;
                  String str = comp.getThemeName();
                  nameData.add(str);
                }
        }
         
        else if(obj instanceof ComponentGroup)
        {
             ComponentGroup cg= (ComponentGroup)etd;
             children = cg.getChildren();
             
             for(int i=0;i<children.size();i++)
              {
                   ThemeBasicData comp = (ThemeBasicData)children.get(i);
                   if(!comp.isShown())
                       continue;
                  String str = comp.getThemeName();
                  nameData.add(str);
              }
        }
       return nameData;          
    }     
     
  //This method will return the component objects mapped by their names
    public static HashMap getComponentListSBD(Object obj)
    {
        ThemeBasicData etd = (ThemeBasicData)obj;
        List children = null;
        // Keys are theme names, so a later child with a duplicate name replaces an earlier one;
        // hidden components are included, unlike in the image and name lists.
        HashMap compoData = new HashMap();
        
        if(obj instanceof Task)
        {
             ThemeBasicData task = (ThemeBasicData) etd.getChildren().get(0);
             children = task.getChildren();
        }
        else if(obj instanceof ComponentGroup)
        {
             ComponentGroup cg= (ComponentGroup)etd;
             children = cg.getChildren();
             for(int i=0;i<children.size();i++)
              {
                   ThemeBasicData comp = (ThemeBasicData)children.get(i);
                   comp.getAttributeValue("picture");
                   compoData.put(comp.getThemeName(), comp);
              }
        } 
       
         if(children!=null)
         {    
            for(int i=0;i<children.size();i++)
            {
                  ThemeBasicData comp = (ThemeBasicData)children.get(i);
                  comp.getAttributeValue("picture");
                   compoData.put(comp.getThemeName(), comp);  
            }
        }
         return compoData;          
    }
    /**
     * This method will return the bounds of the components under a CG
     * @param obj Task or ComponentGroup Object
     * @return a map containing the layout bounds of all the components
     */
    public static HashMap getHighLightRects(Object obj){
        HashMap rectangles = new HashMap();
        ThemeBasicData etd = (ThemeBasicData)obj;
        List children = null;
        ThemeBasicData cgPlugin = null;
        
        if(obj instanceof Task)
        {
             cgPlugin = (ThemeBasicData) etd.getChildren().get(0);
        }
        else if(obj instanceof ComponentGroup)
        {
             cgPlugin= etd;
        } 
        
        if(cgPlugin != null){
            children = cgPlugin.getChildren();
            // Every child gets an entry, hidden or not, holding the union of its own children's
            // layouts scaled to list size.
            for(int i=0;i<children.size();i++)
            {
                ThemeBasicData comp = (ThemeBasicData)children.get(i);
                rectangles.put(comp.getThemeName(), getLayoutRect(comp));
            }     
        }
        
        return rectangles;
    }
    /*
     * To get the Layout of the Components by considering the
     * rectangles of the children for display
     */
    private static Rectangle getLayoutRect(Object obj){
        // The running bounds start inverted so the first contributing layout sets them; when
        // nothing contributes, the all-zero rectangle is returned.
        Rectangle layoutRect = new Rectangle(0, 0, 0, 0);
        int X1 = Integer.MAX_VALUE, Y1 = Integer.MAX_VALUE, X2 = Integer.MIN_VALUE, Y2 = Integer.MIN_VALUE;
        ThemeBasicData etd = (ThemeBasicData)obj;
        S60Theme theme =  ((S60Theme)etd.getRoot());
        // Same scale as the list images: factor over the display width.
        double ratio = ComponentListController.factor/theme.getCurrentPhoneDisplay().W();
        List children = etd.getChildren();
        Layout[] layouts = new Layout[children.size()];
        for(int i=0;i<children.size();i++){
            Element comp = (Element)children.get(i);
            try{
                // Layout info is only asked of shown children, and a ThemeAppException just leaves
                // the slot null so the child falls through to the branch below.
                if(comp.isShown()){
                    layouts[i] = comp.getLayoutInfo();
                }
            }catch (ThemeAppException ex) {
            }
            // The right and bottom edges are L+W and T+H.
            if(layouts[i] != null && comp.isShown()){
                    X1 = Math.min(X1, layouts[i].L());
                    Y1 = Math.min(Y1, layouts[i].T());
                    X2 = Math.max(X2, (layouts[i].W()+ layouts[i].L()));
                    Y2 = Math.max(Y2, (layouts[i].H()+ layouts[i].T()));
            }
            else if(comp.hasChildNodes())
            {
                // A child without its own usable layout, whether hidden or failing, still
                // contributes through the layout of its descendants when it has any; any exception
                // from that lookup is swallowed.
                Rectangle rect = null;
                try{
                    rect = Element.getElementLayout(comp);
                }catch(Exception  e)
                {
                }
                // Neither a failed lookup nor a child whose parts have no layout adds bounds.
                if(rect == null)
                    continue;

                X1 = Math.min(X1, (int)rect.getX());
                Y1 = Math.min(Y1, (int)rect.getY());
                X2 = Math.max(X2, (int)(rect.getX()+rect.getWidth()));
                Y2 = Math.max(Y2, (int)(rect.getY()+rect.getHeight()));
            }
        }
        // No child contributed any bounds, so the rectangle stays empty.
        if(X1 > X2 || Y1 > Y2)
            return layoutRect;
        // Compound assignment narrows back to int, so each scaled edge is truncated: with ratio
        // 0.75 and bounds 10,20 to 110,60 this gives 7,15 to 82,45, a rectangle of 75 by 30 at
        // (7,15).
        X1 *= ratio;
        Y1 *= ratio;
        X2 *= ratio;
        Y2 *= ratio;
        layoutRect.x = X1;
        layoutRect.y = Y1;
        layoutRect.width = X2-X1;
        layoutRect.height = Y2-Y1;
        return layoutRect;
    }
    /**
     * Returns the current phone display width of the given S60Theme, the same divisor used for
     * scaling here.
     */
    public static int Widht(Object theme){
            return ((S60Theme)theme).getCurrentPhoneDisplay().W();
        }
   //This function will return the status of the component
    public static HashMap getCompoentStatus(Object obj)
    {
        ThemeBasicData etd = (ThemeBasicData)obj;
        List children = null;
        // Maps each child's theme name to its skinned status string, hidden children included; the
        // controller reads the done and selected statuses from it.
        HashMap  comStus = new HashMap();
        
        if(obj instanceof Task)
        {
             ThemeBasicData task = (ThemeBasicData) etd.getChildren().get(0);
             children = task.getChildren();
        }
        else if(obj instanceof ComponentGroup)
        {
             ComponentGroup cg= (ComponentGroup)etd;
             children = cg.getChildren();
        } 
        
         if(children!=null)
         {
             for(int i=0;i<children.size();i++)
            {
               ThemeBasicData comp = (ThemeBasicData)children.get(i);
              comStus.put(comp.getThemeName(),comp.getSkinnedStatus());  
            }
         }
         
        return comStus;          
    }
    
    /**
     * Wraps one component's status in a map of the same shape as getCompoentStatus, or returns an
     * empty map for null, so the controller can look it up by name.
     */
    public static HashMap getSingleCompStatus(Object obj){
        ThemeBasicData comp = (ThemeBasicData)obj;
        HashMap comStatus = new HashMap();
        
       if(comp != null){
           comStatus.put(comp.getThemeName(),comp.getSkinnedStatus());
       }
       return comStatus;
    }
    
    /**
     * Returns the theme name only for a Component; any other object, null included, gives null,
     * which leaves the list without a preselection.
     */
    public static String getComponentName(Object displayCompName)
    {
         if(displayCompName instanceof Component)
         {
             Component comp = (Component)displayCompName;
             return comp.getThemeName();
         }
         return null;
    }
    
}
