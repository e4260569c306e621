/*
 * Shows the components of the selected Task or ComponentGroup as a vertical scrolling list of
 * images, filled from ComponentListBackend when a Refresh event names a group or task. Clicking an
 * item selects it and raises events that redraw the connecting line and refresh the editor for
 * that component, while hovering shows the item's name as a tooltip. All events go through the
 * event manager taken from ThemeEditPanel at construction, and one shared params map is reused for
 * every raised event. The static factor set here fixes the width the backend scales images and
 * highlight rectangles to.
 */
package com.nokia.themeapp.creationview.componentlist;

import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ComponentListController extends ScrollComponent implements MouseListener,MouseMotionListener,EventHandler
{
    /**
     * index is the selected row in the current model or -1; prevIndex is the row selected before
     * the last click, and currIndex the row chosen by the last click or preselection.
     */
    private int index = -1, prevIndex = -1;
    private Point point = null;
    /**
     * Reused for every raised event, so it must be cleared first wherever stale entries should not
     * travel along.
     */
    private HashMap params = null;
    private ThemeComponent container = null;
    private EventManager localManager = null;
    private Object theme = null;
    /**
     * Name-to-component map from the last population; null until the first Refresh, which makes
     * clicks no-ops.
     */
    private HashMap components = null;
    private String selectedObjName = null;
    /**
     * Static and read by ComponentListBackend, so the most recently constructed list decides the
     * scale for every list.
     */
    public static double factor = 1.0;
    private ThemeComponent contianer = null;
    private int width = 0;
    private int currIndex = -1;
    
    public ComponentListController(Object themeData,int mode)
    {
      super(ScrollComponent.VERTICAL,false,false, mode,false);
      this.theme = themeData;
      // Binds to whichever manager ThemeEditPanel last published; a manager published later is not
      // picked up.
      localManager = ThemeEditPanel.latestEventManager;
      container = this.getSrollContainer();
      params = new HashMap();
      setMouseListener(this);
      setMouseMotionListener(this);
      contianer = getDragNDropSource();
      localManager.registerEvent(EventTag.Refresh,this);
      localManager.registerEvent(EventTag.RefreshOnSave, this);
      Rectangle rect = ThemeController.compSizes.getComponentSize("ComponentList");
      this.setBounds(rect.x, rect.y, rect.width, rect.height);
      // Images are scaled to the list width minus 20: a list 200 pixels wide gives factor 180.
      factor = rect.width-20;
      width = rect.width;
      // Clicks on the scroll controls redraw the connecting line, since the selected row's screen
      // position may have changed.
      setMouseListenersForScrolls(new MouseAdapter(){
                    public void mouseClicked(MouseEvent e){
                            drawConnectingLine();
                    }
                    
            });
    }

    private void drawConnectingLine(){
      // First sends the point at the left edge of the selected row, then the point at the list's
      // right edge; either point is null when nothing is selected or the row lies out of view.
      params.clear();
      params.put("getPoints", getComponentPoints(0));//x=0
      localManager.raiseEvent(EventTag.CompListToTAGetPoints, params);
      params.clear();
      params.put("connectingPoints", getComponentPoints(width));
      localManager.raiseEvent(EventTag.DrawLineFromCompToEAC, params);
    }

    public void mouseClicked(MouseEvent e)
    {
            // Clicks are ignored until the list has been populated; then a click selects a
            // component whether or not one was preselected.
            if(components == null){
                    return;
            }
            Vector model = getModel();
            boolean contains = false;
            // This first pass only tests whether the click hit any item, so clicks between items
            // change nothing.
            for(int i = 0;i<model.size();i++){
                            ImageObject tmpObj = (ImageObject)model.get(i);
                            contains = tmpObj.checkOutCodes(e.getPoint());
                            if(contains) break;
            }
            if(contains){
            // Clears every selection and remembers the last selected row in prevIndex; if no row
            // was selected, prevIndex keeps its earlier value.
            for(int i = 0;i<model.size();i++){
                ImageObject curObj = (ImageObject)model.get(i);
                if(curObj.isSelected())
                    prevIndex = i;
                curObj.setSelected(false);
                curObj.setConnectLine(false);
            }
            for(int i = 0;i<model.size();i++){
                ImageObject curObj = (ImageObject)model.get(i);
                if(curObj.checkOutCodes(e.getPoint())){
                    index = i;
                    currIndex = index;
                    ImageObject obj = (ImageObject)model.get(i);
                    // Clicking the already selected name leaves it cleared here; currIndex then
                    // equals prevIndex and the branch below restores it.
                    if((selectedObjName != null) && selectedObjName.equals(obj.getName())){
                        break;
                    }
                    selectedObjName = obj.getName();
                    obj.setSelected(true);
                    obj.setConnectLine(true);
                    break;
                }
            }
            // Re-clicking the same row only restores its selection and repaints; no Refresh or
            // DisplayCompName event is raised.
            if(currIndex == prevIndex){
                getImageObject(prevIndex).setSelected(true);
                getImageObject(prevIndex).setConnectLine(true);
                refresh();
                return;
            }
            drawConnectingLine();
            // The local map shadows the field: the component is looked up in the field by the new
            // name and turned into the map the Refresh event carries.
            HashMap components = ThemeEditBackend.getRefreshMap(this.components.get(selectedObjName),false);
            localManager.raiseEvent(EventTag.Refresh, components);
            // params still holds connectingPoints from drawConnectingLine, so that entry travels
            // with this event as well.
            params.put("DisplayCompName",selectedObjName);
            localManager.raiseEvent(EventTag.DisplayCompName, params);
            refresh();
            }
    }

   public void mousePressed(MouseEvent e) {
          
    }

    public void mouseReleased(MouseEvent e) {
            
    }

    public void mouseEntered(MouseEvent e) {
            
    }

    public void mouseExited(MouseEvent e) {
            
    }

    /**
     * Refresh repopulates the list from selectedCG or selectedTask together with selectedComp,
     * which the timing line casts to ThemeBasicData; RefreshOnSave only updates the tick of
     * selectedComp. The method returns false in every case.
     */
    public boolean handleEvent(EventId eventId, java.util.HashMap params) {

         if(eventId.equals(EventTag.Refresh) && params != null  && params.size()!=0)
         {
             if(params.containsKey("selectedCG"))
             {
                 long t1 = System.currentTimeMillis();
                 Object cgObj = params.get("selectedCG");
                 Object compObj = params.get("selectedComp");
                 populateCompnentList(cgObj, compObj);
                 long t2 = System.currentTimeMillis();
                 Debug.out("Time: Component refresh " +((ThemeBasicData)compObj).getIdentifier()+ " : " +(t2-t1));
             }
             else if(params.containsKey("selectedTask")){
                 long t1 = System.currentTimeMillis();
                 Object taskObj = params.get("selectedTask");
                 Object compObj = params.get("selectedComp");
                 populateCompnentList(taskObj, compObj);
                 long t2 = System.currentTimeMillis();
                 Debug.out("Time: Component refresh " +((ThemeBasicData)compObj).getIdentifier()+ " : " +(t2-t1));
             }
         }
         if(eventId.equals(EventTag.RefreshOnSave) && params!=null
                 && params.containsKey("selectedComp"))
         {
           long t1 = System.currentTimeMillis();
           Object compObj = params.get("selectedComp");
           refreshCompList(compObj);
           long t2 = System.currentTimeMillis();
           Debug.out("Time: On save Component refresh" + ((ThemeBasicData)compObj).getIdentifier() +
                                                        " : " +(t2-t1));
         }
       return false;
    }

    private void populateCompnentList(Object obj, Object selComp)
    {
         components = ComponentListBackend.getComponentListSBD(obj);
         String preSelectedComp = ComponentListBackend.getComponentName(selComp);
         // Images and names come from the same filtered, ordered children, so each model row lines
         // up with its name; the maps below are looked up by that name.
         setModel(ComponentListBackend.getCompoentListImages(obj),ComponentListBackend.getCompoentListNames(obj));
         long t1 = System.currentTimeMillis();
         HashMap highlights = ComponentListBackend.getHighLightRects(obj);
         long t2 = System.currentTimeMillis();
         Debug.out("Time: populating Component List: layout rectangles for " +
                 ((ThemeBasicData) obj).getIdentifier() + ": " + (t2 - t1));
         HashMap compStatus = ComponentListBackend.getCompoentStatus(obj);
         Vector model = this.getModel();
         // Each row starts unselected with its highlight rectangle; status done shows a tick, the
         // selected status gets an unblended highlight, and any other status a blended one.
         for (int i = 0; i < model.size(); i++) {
             ImageObject obj1 = (ImageObject) model.get(i);
             obj1.setSelected(false);
             obj1.setConnectLine(false);
             obj1.setHighlight(true);
             obj1.setHighLightRect((Rectangle)highlights.get(obj1.getName()));
             if (compStatus.containsKey(obj1.getName())) {
                 if (compStatus.get(obj1.getName()).equals("done")) {
                     obj1.setShowTick(true);
                 } else {
                     obj1.setShowTick(false);
                     if (compStatus.get(obj1.getName()).equals(ThemeTag.SKN_ATTR_STATUS_SELECTED)) {
                         obj1.setBlendHighLight(false);
                     } else {
                         obj1.setBlendHighLight(true);
                     }
                 }
             }
         }
         // Selection is reset before matching the preselected component; when none matches, index
         // stays -1 and getComponentPoints returns null.
         index = -1;
         if(preSelectedComp!=null){
             for(int i=0; i<model.size(); i++){
                 ImageObject obj1 = (ImageObject)model.get(i);
                 String compName = obj1.getName();
                 if(compName.equals(preSelectedComp)){
                     index = i;
                     currIndex = index;
                     selectedObjName = preSelectedComp;
                     obj1.setSelected(true);
                     obj1.setConnectLine(true);
                     params.clear();
                     params.put("DisplayCompName",preSelectedComp);
                     // Only a matched preselection announces its name; the list repaints and
                     // redraws the line afterwards either way.
                     localManager.raiseEvent(EventTag.DisplayCompName, params);
                 break;
                 }
             }
         }
         refresh();
         drawConnectingLine();
    }
    public void refreshCompList(Object comp)
    {
        // Only the saved component's tick is updated; its highlight blending and the current
        // selection are left as they are.
        HashMap compObj = ComponentListBackend.getSingleCompStatus(comp);
        Vector model = this.getModel();
        for (int i = 0; i < model.size(); i++)
        {
            ImageObject obj1 = (ImageObject) model.get(i);
            if (compObj.containsKey(obj1.getName()))
            {   
                String compStatus = (String)compObj.get(obj1.getName());
                if (compObj.get(obj1.getName()).equals("done"))
                {
                    obj1.setShowTick(true);
                }
                else{
                    obj1.setShowTick(false);
                }
            }
        }        
        refresh();
    }

    public Point getComponentPoints(int xValue){
            Vector model = getModel();
            // A point exists only when a row is selected and a model is set.
            if(index!=-1 && model != null){
                ImageObject curImgObj = (ImageObject)model.get(index);
                Rectangle rect = curImgObj.getHighLightRect();
                // Middle of the highlight rectangle in container coordinates: a row image at y 300
                // with a rectangle at y 15 and height 30 gives 300 + 15 + 15 = 330.
                int y = curImgObj.getImage_y()+(int)(rect.getY()+rect.getHeight()/2);
                // A midpoint above 2 or at or beyond the container's height counts as out of view
                // and gives null; otherwise it is converted to screen coordinates and kept in the
                // point field.
                if(((y >= 2) && (y < this.getSrollContainer().getHeight()))){
                    point = new Point(xValue, y);
                    SwingUtilities.convertPointToScreen(point, container);
                    return point;
                }
            }
            return null;
    }

    public void mouseDragged(MouseEvent e) {
            
    }

    public void mouseMoved(MouseEvent e) {
            Vector model = getModel();
            ImageObject obj =null;
            // Every row is tested and the last one whose bounds hold the pointer sets the tooltip;
            // when none does, the previous tooltip stays.
            for(int i =0;i<model.size();i++){
                if(this.checkBounds(i, e.getPoint()))
                {
                    obj = (ImageObject)model.get(i);
                    container.setToolTipText(obj.getName());
                }
            }
    }
}
