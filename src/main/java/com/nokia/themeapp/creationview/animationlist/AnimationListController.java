/*
 * Shows the frames of an animated theme element as a horizontal strip of thumbnails in a Swing
 * panel, and lets the user add, select, inspect, reorder and delete frames. Frames are loaded from
 * AnimationListBackend by populateAnimationList, which runs when the shared EventManager delivers
 * AnimatedTypeOfElement, Delete or RefreshOnSave. Selection changes are reported back by raising
 * Refresh with an EditingAreaDataObject that carries the chosen frame's uniqueid. Selection lives
 * in two places that must be kept in step: selIndexs holds the model indices as decimal strings,
 * and each ImageObject holds a selected flag; prevIndex is the anchor for shift-click ranges.
 * Reordering is drag and drop inside the same strip: the drag carries a tagged string that drop
 * decodes before asking the backend to rearrange the frames, repopulating and restoring the
 * selection.
 */
package com.nokia.themeapp.creationview.animationlist;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;

/**
 * Acts as its own listener for the new-frame button, the event manager, mouse input and both ends
 * of drag and drop on the one ScrollComponent, so a drag that starts in the strip also ends in it.
 */
public class AnimationListController extends ThemePanel implements ActionListener, EventHandler, MouseListener, MouseMotionListener,DragGestureListener,DragSourceListener,DropTargetListener
{
    /**
     * Appends a frame through actionPerformed; it sits to the right of the strip.
     */
    private ThemeButton newButton = null;
    private ScrollComponent scrollComp = null;
    /**
     * Gap in pixels between the panel edge and both the strip and the button; the constructor uses
     * it in every layout calculation.
     */
    public static int borderWidth = 5;
    /**
     * Taken from ThemeEditPanel.latestEventManager at construction; every registration and every
     * raised event goes through it.
     */
    private EventManager localManager = null;
    private PlanarImage img = null;
    /**
     * Last frame image loaded by the new button.
     */
    private PlanarImage newImage = null;
    private Object theme = null;
    /**
     * Element whose frames are shown; set only by populateAnimationList and passed to every
     * backend call.
     */
    private Object animElement = null;
    /**
     * Shared value set by the constructor to the panel height minus 15.
     */
    public static int heightOfAnimList = 0;
    /**
     * Frame graphics keyed by index string, e.g. "0", "1"; mouseClicked looks frames up with
     * index+"".
     */
    private HashMap themeGraphics = null;
    /**
     * Selected model indices as strings such as "3"; contains and remove work on the string form,
     * so every entry must be written with Integer.toString or +"".
     */
    private Vector selIndexs = new Vector();
    /**
     * Target of a shift-click range; dragOver also reuses it to remember the last hovered index.
     */
    private int currIndex = -1;
    /**
     * Selection anchor: the frame of the last plain click or ctrl-add, or the one restored after
     * populate, delete or drop.
     */
    private int prevIndex = -1;
    private int srcIndex = -1;
    /**
     * Taken from the scroll component after setDragNDrop; dragGestureRecognized starts drags on
     * it.
     */
    private DragSource dragSource = null;
    /**
     * Frame details window opened by alt-click.
     */
    private ImagePopup popup = null;
    /**
     * Hover tracking for mouseMoved's highlight rectangle.
     */
    private int currentSelectedIndex = 0;
    private int prevSelectedIndex = -1;
    private boolean acceptDrag = false;
    /**
     * Area from x=0 to the right edge of the last frame; drags that begin outside it are ignored.
     * actionPerformed and populateAnimationList widen it.
     */
    private Rectangle dragRect = new Rectangle(0,0,0,0);
    /**
     * Frame index dragged while exactly one frame was selected; dragDropEnd reselects it.
     */
    private int singleIndex = 0;

    /**
     * True only while handleEvent repopulates for RefreshOnSave, so the current selection is kept
     * instead of reset to frame 0.
     */
    private boolean save =  false;
    /**
     * Set by delete and consumed by the next populateAnimationList(el) call, which reselects
     * slIndexAfterDel and then resets both fields.
     */
    private boolean isDeleted = false;
    private int slIndexAfterDel = -1;


    public AnimationListController(Object theme)
    {
        this.theme = theme;
        // Must be set before the registerEvent calls at the end of the constructor.
        localManager = ThemeEditPanel.latestEventManager;

        // Panel bounds come from the shared component size table under the "AnimationList" key.
        Rectangle bounds = ThemeController.compSizes.getComponentSize("AnimationList");
        setBounds(bounds);

        // Icon path comes from the property bundle; the icon width reserves space for the button
        // to the right of the strip.
        String str = ThemeAppBundle.getPropBundle().getString("NEW_IMAGE");
        ImageIcon ii = new ImageIcon(str);
        int iiWidth = ii.getIconWidth();
        int iiHeight = ii.getIconHeight();
        // Falls back to 3 when the property is missing or not a number.
        int smoothDelay = 3;
        try
        {
            smoothDelay = Integer.parseInt(ThemeAppBundle.getPropBundle().getString("SMOOTH_SCROLL_DELAY"));
        }
        catch(Exception e)
        {
            smoothDelay = 3;
        }
        scrollComp = new ScrollComponent(ScrollComponent.HORIZONTAL,false,false,smoothDelay,false);
        // Example: with a panel width of 600 and an icon width of 40, the strip starts at x=5 and
        // is 600-(40+10)=550 wide, with 5 pixels of border on top and bottom.
        scrollComp.setBounds(borderWidth,borderWidth,bounds.width-(iiWidth+2*borderWidth),bounds.height-2*borderWidth);

        heightOfAnimList = bounds.height -15;

        newButton = new ThemeButton(ii);
        newButton.setBackground(FontAndColorChooser.getBackgroundColor());
        newButton.addActionListener(this);

        // Button sits flush right inside the border: x = width-(iconWidth+5), so with the figures
        // above it starts at 555 and ends 5 pixels from the edge.
        newButton.setBounds(bounds.width-(iiWidth+borderWidth),borderWidth,iiWidth,(bounds.height-borderWidth));

        // A null layout is needed so the setBounds positions above are kept.
        this.setLayout(null);
        this.setBackground(FontAndColorChooser.getBackgroundColor());
        add(scrollComp);
        add(newButton);
        popup = new ImagePopup();
        Rectangle pBounds = ThemeController.compSizes.getComponentSize("AnimationList");
        // Popup is placed 25 pixels up and left of the list bounds at a fixed 260x130, hidden
        // until an alt-click.
        popup.setBounds(pBounds.x-25,pBounds.y-25,260,130);
        popup.setVisible(false);
        // Registers this panel as both drag listener and drop listener; the drag source is read
        // only after this call.
        scrollComp.setDragNDrop(this,this);
        dragSource = scrollComp.getDragSource();
        scrollComp.setMouseListener(this);
        scrollComp.setMouseMotionListener(this);
        scrollComp.setImageGap(15);
        // Subscribes to the three tags that handleEvent checks.
        localManager.registerEvent(EventTag.AnimatedTypeOfElement,this);
        localManager.registerEvent(EventTag.Delete,this);
        localManager.registerEvent(EventTag.RefreshOnSave,this);
    }



    /**
     * Loads a new image frame and appends it to the list.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if(ae.getSource().equals(newButton))
        {
            // Backend loads a frame for the current element using the index-to-graphic map; the
            // image goes to the end of the strip.
            newImage = AnimationListBackend.loadImage(animElement,themeGraphics);
            scrollComp.addImage(newImage);
            ImageObject imgobj = scrollComp.getImageObject(scrollComp.getModel().size()-1);
            // Widens the drag area to the right edge of the new last frame, so a drag can start on
            // it.
            dragRect.setRect(0,0,imgobj.getImage_x()+imgobj.getImage_w(),imgobj.getImage_h());
        }
    }

    /**
     * Each tag is checked on its own rather than with else-if; the method returns false in every
     * case.
     */
    public boolean handleEvent(EventId eventId,HashMap hashMap)
    {
        if(eventId.equals(EventTag.AnimatedTypeOfElement))
        {
            // show=true selects frame 0, sizes the strip and raises Refresh.
            if(hashMap.containsKey("AnimatedElement"))
                populateAnimationList(hashMap.get("AnimatedElement"),true);
        }
        if(eventId.equals(EventTag.Delete))
        {
            // Acts only while this list is visible and the layer dialog is hidden, so a Delete
            // aimed at the layer dialog is not applied to frames.
            if (this.isVisible() && !(ThemeController.layerDialog.isVisible()))
            {
                Debug.out("inside delete handle event of animationlist....................");
                // delete records the frame to select next; the show=false populate that follows
                // reads that record, selects the frame and raises Refresh.
                this.delete(this.animElement);
                this.populateAnimationList(animElement);
            }
        }

        if (eventId.equals(EventTag.RefreshOnSave))
        {
            if(hashMap.containsKey("selectedElement"))
            {
                Object obj = hashMap.get("selectedElement");
                // Repopulates only when the saved element is the one on display.
                if(obj.equals(this.animElement))
                {
                    // The save flag brackets the call so populateAnimationList keeps the first
                    // selected index rather than jumping to frame 0.
                    save = true;
                    this.populateAnimationList(this.animElement,true);
                    save = false;
                }
            }



        }

        return false;
    }

    private void populateAnimationList(Object el)
    {
        populateAnimationList(el,false);
    }

    /**
     * Clears every selected flag and selects frame 0, then resets selIndexs to "0" and the anchor
     * to 0; the null check covers a missing first frame, but selIndexs is still set to "0".
     */
    public void setCurrentSelectedIndex()
    {
        Vector allImages = scrollComp.getModel();

        for(int i=0; i<allImages.size(); i++)
        {
            ImageObject imgObj = (ImageObject)allImages.get(i);
            imgObj.setSelected(false);
        }
        ImageObject imgObj = scrollComp.getImageObject(0);
        if(imgObj!=null)
        {
            imgObj.setSelected(true);
        }
        selIndexs.removeAllElements();
        selIndexs.add("0");
        prevIndex = 0;
    }

    /**
     * show=true selects frames and always raises Refresh; show=false does so only after a delete.
     * In both cases the model is replaced first and the strip is sized to its frames.
     */
    private void populateAnimationList(Object el,boolean show)
    {
        this.animElement = el;
        // set model to jscrollcomponent
        Vector imgList = AnimationListBackend.getImages(animElement);
        this.themeGraphics = AnimationListBackend.getThemeGraphics(animElement);

        scrollComp.setModel(imgList);
        Vector images = scrollComp.getModel();
        int size = scrollComp.getModel().size();
        //get bounds of last Image and set containersizeofscrollcomponent

        if((size-1)>=0)
        {
            if(show)
            {

                // Keeps only the first entry of selIndexs in insertion order. For example, after
                // ctrl-clicking 4 and then 2, selIndexs is "4","2", so frame 4 alone is
                // reselected.
                if(save)
                {
                    if(selIndexs!=null && selIndexs.size()>0)
                    {
                        int val = Integer.parseInt(((String)(selIndexs.get(0))));
                        ImageObject imgobj = scrollComp.getImageObject(val);
                        if(imgobj!=null)
                            imgobj.setSelected(true);
                        selIndexs.removeAllElements();
                        selIndexs.add(val+"");
                        prevIndex = val;
                    }
                }

                else
                {
                    // Any other show=true call starts from frame 0.
                    ImageObject imgobj = scrollComp.getImageObject(0);
                    if(imgobj!=null)
                        imgobj.setSelected(true);
                    selIndexs.removeAllElements();
                    selIndexs.add(0+"");
                    prevIndex = 0;
                }

                ImageObject imgobj = scrollComp.getImageObject(scrollComp.getModel().size()-1);
                if(imgobj!=null)
                {
                    // Scrollable area runs from 0 to the right edge of the last frame, so every
                    // frame can be scrolled into view.
                    scrollComp.setContainedRect(new Rectangle(0,0,imgobj.getImage_x()+imgobj.getImage_w(),scrollComp.getSize().height));
                    dragRect.setRect(dragRect.x,dragRect.y,imgobj.getImage_w()+imgobj.getImage_x(),imgobj.getImage_h());
                }
                HashMap mapObject = new HashMap();
                // Refresh names the anchor frame's uniqueid; this branch also adds signal=true,
                // which the delete branch below does not.
                ThemeGraphic graphicObject = AnimationListBackend.getThemeGraphic(animElement,prevIndex);
                mapObject.put("selectedElement",new EditingAreaDataObject(animElement,graphicObject.getAttribute("uniqueid")+""));
                mapObject.put("signal",new Boolean(true));
                localManager.raiseEvent(EventTag.Refresh,mapObject);
                scrollComp.refresh();
            }
            else
            {
                // With show=false and no pending delete, only the model is replaced: selection and
                // Refresh are left untouched.
                if(isDeleted)
                {
                    // The recorded index is used once and then reset to -1, with isDeleted
                    // cleared, so a later populate does not reselect it.
                    if(slIndexAfterDel>=0)
                    {
                        ImageObject imgobj = scrollComp.getImageObject(slIndexAfterDel);
                        if(imgobj!=null)
                            imgobj.setSelected(true);

                        selIndexs.removeAllElements();
                        selIndexs.add(slIndexAfterDel+"");
                        prevIndex = slIndexAfterDel;
                        slIndexAfterDel = -1;
                        isDeleted = false;
                    }
                    ImageObject imgobj = scrollComp.getImageObject(scrollComp.getModel().size()-1);
                    if(imgobj!=null)
                    {
                        scrollComp.setContainedRect(new Rectangle(0,0,imgobj.getImage_x()+imgobj.getImage_w(),scrollComp.getSize().height));
                        dragRect.setRect(dragRect.x,dragRect.y,imgobj.getImage_w()+imgobj.getImage_x(),imgobj.getImage_h());
                    }
                    HashMap mapObject = new HashMap();
                    // Reports the anchor frame so other views follow the selection after a delete.
                    ThemeGraphic graphicObject = AnimationListBackend.getThemeGraphic(animElement,prevIndex);
                    mapObject.put("selectedElement",new EditingAreaDataObject(animElement,graphicObject.getAttribute("uniqueid")+""));
                    localManager.raiseEvent(EventTag.Refresh,mapObject);
                    scrollComp.refresh();
                } //End of if isDeleted
            }
        } //End of if there are images present
    }

    /**
     * Alt-click opens the details popup, a plain click selects one frame, ctrl-click toggles a
     * frame and shift-click selects a range from the anchor.
     */
    public void mouseClicked(MouseEvent me)
    {
        // Stores the click location in the shared point field, which dragGestureRecognized also
        // writes.
        point = me.getPoint();
        Vector vct = new Vector();
        Vector vect = scrollComp.getModel();
        // Alt-click leaves the selection unchanged and works only on a frame under the pointer.
        if(me.isAltDown())
        {
            int index = scrollComp.getIndexAtLocation(me.getPoint());
            if(index!=-1)
            {
                popup.setFrameNumber(Integer.toString(index+1));
                ImageObject imgobj = scrollComp.getImageObject(index);

                // With more than one frame selected, the popup receives the graphics of every
                // selected frame and shows "-" as the frame number, while the milliseconds shown
                // are those of the clicked frame.
                if(selIndexs!=null && selIndexs.size()>1)
                {
                    for(int i=0;i<selIndexs.size();i++)
                    {
                        vct.add(themeGraphics.get(selIndexs.get(i)));
                    }
                    popup.setImage(imgobj.getImage(),vct);
                    String milisec = AnimationListBackend.getMilisecondsForIndex((ThemeGraphic)themeGraphics.get(index+""));
                    popup.setMilisec(milisec);
                    popup.setFrameNumber("-");
                }
                else
                {

                    popup.setImage(imgobj.getImage(),(ThemeGraphic)themeGraphics.get(index+""));
                    String milisec = AnimationListBackend.getMilisecondsForIndex((ThemeGraphic)themeGraphics.get(index+""));
                    popup.setMilisec(milisec);
                    popup.setFrameNumber(Integer.toString(index+1));
                }
                // Play or cycle mode is read per element, not per frame.
                int modeID = AnimationListBackend.getMode(animElement);
                popup.setPlayOrCycleMode(modeID);
                popup.setSkinnableEntity(animElement);
                popup.setVisible(true);
            }
        }

        else if(!me.isControlDown() && !me.isShiftDown())
        {
            // Plain click: clear every flag and the list, then select the frame under the pointer.
            // A click on empty space leaves nothing selected.
            for(int r=0;r<vect.size();r++)
            {
                ImageObject imgobj = (ImageObject)vect.get(r);
                imgobj.setSelected(false);
            }

            selIndexs.removeAllElements();
            //Animation part
            int srcIndex = scrollComp.getIndexAtLocation(me.getPoint());

            if(srcIndex!=-1)
            {
                ImageObject imgobj = scrollComp.getImageObject(srcIndex);
                imgobj.setSelected(true);
                selIndexs.add(Integer.toString(srcIndex));
                prevIndex = srcIndex;
            }

            HashMap mapObject = new HashMap();
            ThemeGraphic graphicObject = AnimationListBackend.getThemeGraphic(animElement,srcIndex);
            // Returns without raising Refresh when the backend gives no graphic for the index.
            if(graphicObject==null)
            {
                return;
            }
            mapObject.put("selectedElement",new EditingAreaDataObject(animElement,graphicObject.getAttribute("uniqueid")+""));

            localManager.raiseEvent(EventTag.Refresh,mapObject);
            scrollComp.refresh();
        }

        else if(me.isControlDown() && !me.isShiftDown())
        {
            // Ctrl-click on empty space is ignored. A selected frame is removed, any other is
            // added and becomes the anchor; no Refresh is raised.
            int chosen = scrollComp.getIndexAtLocation(me.getPoint());
            if(chosen==-1)
                return;
            HashMap mapObject = new HashMap();
            if(selIndexs.contains(Integer.toString(chosen)))
            {
                ImageObject imgobj = scrollComp.getImageObject(chosen);
                imgobj.setSelected(false);
                selIndexs.remove(Integer.toString(chosen));
                Debug.out("selected index size:"+selIndexs.size());
            }
            else
            {
                int size = selIndexs.size();
                ImageObject imgobj = scrollComp.getImageObject(chosen);
                imgobj.setSelected(true);
                selIndexs.add(Integer.toString(chosen));
                prevIndex = chosen;
                Debug.out("selected index size:"+selIndexs.size());
            }
            scrollComp.refresh();



        }




        else if(me.isShiftDown() && !me.isControlDown())
        {


            // Shift-click resets the selection to the anchor alone, so a click on the anchor or on
            // empty space leaves just that frame.
            selIndexs.removeAllElements();
            for(int r=0;r<vect.size();r++)
            {
                ImageObject imgobj = (ImageObject)vect.get(r);
                imgobj.setSelected(false);
            }

            ImageObject imgobj = (ImageObject)vect.get(prevIndex);
            imgobj.setSelected(true);
            selIndexs.add(Integer.toString(prevIndex));

            currIndex = scrollComp.getIndexAtLocation(me.getPoint());

            // Example: anchor 2, click on 5 selects "2".."5"; anchor 5, click on 2 selects the
            // same frames. The anchor is not moved, so repeated shift-clicks all pivot on the same
            // frame.
            if(prevIndex != -1 && prevIndex != currIndex && currIndex!=-1)
            {
                if(prevIndex<currIndex)
                {
                    int p=0,start=0;
                    // Drops the anchor-only selection made above before the range is rebuilt.
                    for(int q=0;q<selIndexs.size();q++)
                    {
                        ImageObject imgobj1 = (ImageObject)vect.get(Integer.parseInt(((String)(selIndexs.get(q)))));
                        imgobj1.setSelected(false);
                    }
                    selIndexs.removeAllElements();
                    start =prevIndex;
                    for(p=prevIndex;p<=currIndex;p++)
                    {
                        if(!selIndexs.contains(Integer.toString(p)))
                        {
                            ImageObject imgobj1 = (ImageObject)vect.get(p);
                            imgobj1.setSelected(true);
                            // start advances with p, so each string added matches the frame just
                            // flagged.
                            selIndexs.add(Integer.toString(start));
                            start++;
                        }
                    }
                }
                else
                {
                    int p=0,start=0;
                    for(int q=0;q<selIndexs.size();q++)
                    {
                        ImageObject imgobj1 = (ImageObject)vect.get(Integer.parseInt(((String)(selIndexs.get(q)))));
                        imgobj1.setSelected(false);
                    }
                    selIndexs.removeAllElements();
                    start =currIndex;
                    for(p=currIndex;p<=prevIndex;p++)
                    {
                        if(!selIndexs.contains(Integer.toString(p)))
                        {
                            ImageObject imgobj1 = (ImageObject)vect.get(p);
                            imgobj1.setSelected(true);
                            selIndexs.add(Integer.toString(start));
                            start++;
                        }
                    }





                }
            }

            scrollComp.refresh();
        }
        else if((me.isShiftDown() && (me.isControlDown()))==false)
        {
            if(prevIndex!=-1)
            {
                ImageObject imgobj = scrollComp.getImageObject(prevIndex);
                imgobj.setSelected(false);
            }
            selIndexs.removeAllElements();


            int srcIndex = scrollComp.getIndexAtLocation(me.getPoint());
            if(srcIndex!=-1)
            {
                ImageObject imgobj = scrollComp.getImageObject(srcIndex);
                imgobj.setSelected(true);
                selIndexs.add(Integer.toString(srcIndex));
            }
            prevIndex = srcIndex;
            scrollComp.refresh();
        }
    }

    public void mousePressed(MouseEvent me)
    {
        // Pressing the mouse removes the hover highlight.
        scrollComp.setRollingRectangle(null);
        scrollComp.refresh();
    }

    public void mouseReleased(MouseEvent me){}

    public void mouseEntered(MouseEvent me) { }

    public void mouseExited(MouseEvent me)
    {
        // Leaving the strip removes the hover highlight.
        scrollComp.setRollingRectangle(null);
        scrollComp.refresh();
    }

    public void mouseDragged(MouseEvent me)
    {

    }
    public void mouseMoved(MouseEvent me)
    {
        // Highlights the first frame whose bounds contain the pointer and stops; nothing is
        // cleared while the pointer is between frames.
        Point p = me.getPoint();
        Vector vect = scrollComp.getModel();
        ImageObject imageObject = null;
        if(prevSelectedIndex != -1 || prevSelectedIndex!=currentSelectedIndex)
        {
            for(int i=0;i<vect.size();i++)
            {
                if(scrollComp.checkBounds(i,me.getPoint()))
                {
                    currentSelectedIndex=i;
                    Rectangle rect = ((ImageObject)(vect.get(i))).getContainedRect();
                    scrollComp.setRollingRectangle(rect);
                    prevSelectedIndex = currentSelectedIndex;
                    scrollComp.refresh();
                    return;
                }
            }
        }
    }

    private Point point = null;

    /**
     * Encodes the drag as "<app>animate</app><type>…</type><element>…</element>". The element part
     * is the element identifier followed by colon-separated uniqueids, which drop decodes.
     */
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        point = dge.getDragOrigin();
        Vector vect = null;
        String typeOfElement = "";
        String elementsInfo = "";
        int index = -1;

        index = scrollComp.getIndexAtLocation(point);
        // Ignores drags that start outside the frames' extent or when nothing is selected.
        if(!dragRect.contains(point))
            return;

        if(selIndexs.size()==0)
        {
            return;
        }
        vect = scrollComp.getModel();
        // With one frame selected, the payload names the frame under the pointer, e.g. identifier
        // "E" and uid 17 give "E:17", and that index is kept in singleIndex. If the pointer is not
        // over a frame, the element part stays empty.
        if(selIndexs.size()==1)
        {
            typeOfElement = "single:";
            if(index!=-1)
            {
                ThemeGraphic graphic = AnimationListBackend.getThemeGraphic(animElement,index);
                int uniqueid = new Integer(graphic.getAttribute("uniqueid")).intValue();
                String idetn = AnimationListBackend.getIdentifier(animElement);
                elementsInfo += idetn+":"+uniqueid;
                singleIndex = index;
            }
        }
        else
        {
            // With several frames selected, every selected uid is appended in selIndexs order,
            // e.g. "E:17:18:20".
            typeOfElement = "multipleelements";
            String idetn = AnimationListBackend.getIdentifier(animElement);
            elementsInfo += idetn;
            for(int i=0;i<selIndexs.size();i++)
            {
                String amIndex = (String)selIndexs.get(i);
                ThemeGraphic graphic = AnimationListBackend.getThemeGraphic(animElement,new Integer(amIndex).intValue());
                String uniqueid = new Integer(graphic.getAttribute("uniqueid")).toString();
                elementsInfo += ":"+uniqueid;
            }
        }

        String dragString = "<app>"+"animate"+"</app>";
        dragString += "<type>"+typeOfElement+"</type>";
        dragString += "<element>"+elementsInfo+"</element>";

        Debug.out("Dragged information : "+ dragString);

        // Starts the drag with no custom cursor and this panel as source listener, so dragDropEnd
        // runs when it finishes.
        dragSource.startDrag(dge,null,new StringSelection(dragString),this);
    }

    public void dragEnter(DragSourceDragEvent arg0) {
    }
    public void dragOver(DragSourceDragEvent arg0) {
    }
    public void dropActionChanged(DragSourceDragEvent arg0) {
    }
    public void dragExit(DragSourceEvent arg0) {
    }

    /**
     * After a move that involved one frame, only that frame is flagged and it becomes the anchor;
     * the insertion line is cleared on both success and failure.
     */
    public void dragDropEnd(DragSourceDropEvent arg0)
    {
        if(arg0.getDropAction() == DnDConstants.ACTION_MOVE)
        {
            if(selIndexs.size()==1)
            {
                for(int i=0;i<scrollComp.getModel().size();i++)
                    scrollComp.getImageObject(i).setSelected(false);
                scrollComp.getImageObject(singleIndex).setSelected(true);
                prevIndex = singleIndex;
            }
        }
        if(arg0.getDropSuccess())
        {
            scrollComp.setDrawLine(false);
            scrollComp.refresh();
            return;
        }
        else
        {
            scrollComp.setDrawLine(false);
            scrollComp.refresh();
        }
    }

    /**
     * Rejects string drags whose <app> tag is not "animate". A payload without an <app> tag, or
     * one that is not a string, is not rejected here, and a read failure is only printed.
     */
    public void dragEnter(DropTargetDragEvent dtde)
    {
        Transferable t = dtde.getTransferable();
        if(t.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
            try
            {
                String data = (String)(t.getTransferData(DataFlavor.stringFlavor));

                int pos = data.indexOf("<app>");
                int pos1 = data.indexOf("</app>");
                if(pos==-1)
                {
                    return;
                }
                String app = data.substring(pos+"<app>".length(),pos1);
                if(!app.equals("animate"))
                {
                    dtde.rejectDrag();
                    return;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the insertion line at the hovered frame and rejects the drag over empty space.
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
        Point point = dtde.getLocation();
        Vector vect = scrollComp.getModel();

        int pos = scrollComp.getIndexAtLocation(dtde.getLocation());
        if(pos==-1)
        {
            scrollComp.setDrawLine(false);
            scrollComp.refresh();
            dtde.rejectDrag();
            return;
        }
        int lastIndex = vect.size()-1;
        ImageObject lastObject = scrollComp.getImageObject(lastIndex);
        // Skips the redraw while the pointer stays over the same frame inside the image container,
        // so repaint does not run on every mouse move.
        if(currIndex==pos)
        {
            if(scrollComp.getImageContainerSize().contains(dtde.getLocation().x,dtde.getLocation().y))
                return;

        }

        // Before the last frame, the line is drawn at the hovered index.
        if(pos < lastIndex)
        {

            currIndex = pos;
            if(pos!=-1)
            {
                scrollComp.setDrawLine(true);
                scrollComp.setDrawLineIndex(pos);
                scrollComp.refresh();
            }
        }
        else if(pos == lastIndex)
        {
            // On the last frame, checkOutCodes chooses between drawing the line at its index and
            // the outside-code mode set with setOutSideOutCode.
            if(scrollComp.getImageObject(lastIndex).checkOutCodes(dtde.getLocation()))
            {
                currIndex = pos;
                scrollComp.setDrawLine(true);
                scrollComp.setDrawLineIndex(pos);
                scrollComp.refresh();
            }
            else
            {
                currIndex = pos;
                scrollComp.setDrawLine(true);
                scrollComp.setOutSideOutCode(true);
                scrollComp.refresh();
            }
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtd_e)
    {

    }

    public void dragExit(DropTargetEvent dt_e)
    {
    }

    /**
     * Maps the dragged uniqueids to their current animateseqno values, finds the drop index, has
     * the backend reorder the frames, then repopulates and restores the selection on the moved
     * frames.
     */
    public void drop(DropTargetDropEvent dtd_e)
    {
        int dropAt = -1;
        Vector vct = scrollComp.getModel();
        Point p = dtd_e.getLocation();
        int pos = scrollComp.getIndexAtLocation(p);
        Rectangle newRect = scrollComp.getBounds();
        // newRect is the strip bounds shifted past the end of the last frame and used as the
        // "after the last frame" zone. Example: strip x 5, width 550, last frame x 400, width 60
        // gives newRect.x 465 and width 1010.
        ImageObject imgobj = scrollComp.getImageObject(scrollComp.getModel().size()-1);
        newRect.x = newRect.x+imgobj.getImage_x() +imgobj.getImage_w();
        newRect.width = newRect.width + imgobj.getImage_x()+ imgobj.getImage_w();

        if(pos==-1)
        {
            scrollComp.setDrawLine(false);
            scrollComp.refresh();
            dtd_e.rejectDrop();
        }

        Transferable t = dtd_e.getTransferable();
        Vector prevIndices = new Vector();
        if(t.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
            // Any string payload is accepted as a copy.
            dtd_e.acceptDrop(DnDConstants.ACTION_COPY);

            try
            {
                String data = (String)(t.getTransferData(DataFlavor.stringFlavor));
                if(data.equals("<element>"))
                {
                    return;
                }
                // The element text splits on ":"; the first token is the source identifier and
                // each further token is a uid looked up in the current element. For example,
                // "E:17:18" gives the sequence numbers of uids 17 and 18.
                String elements = ThemeAppUtils.getTaggedInfo(data, "<element>");
                int thirdPos = elements.indexOf(":");

                StringTokenizer tokens = new StringTokenizer(elements,":");
                String idetn = "";
                idetn = tokens.nextToken().trim();

                while(tokens.hasMoreTokens())
                {
                    String uniqueid = tokens.nextToken().trim();
                    ThemeGraphic graphic = AnimationListBackend.getThemeGraphic(animElement,uniqueid);
                    String prevIndex = new Integer(graphic.getAttribute("animateseqno")).toString();
                    prevIndices.add(prevIndex+"");
                }
            }
            catch(UnsupportedFlavorException ufe)
            {
                ufe.printStackTrace();
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }


        { // find the position of drop: on an image, or past the last image

            // The last frame whose out-codes match the point wins. While the point is in newRect,
            // a non-matching frame sets dropAt to the frame count, meaning append; if neither case
            // holds, dropAt stays -1.
            for(int i=0;i< scrollComp.getModel().size();i++)
            {
                if(scrollComp.getImageObject(i).checkOutCodes(p))
                {
                    dropAt = i;
                }
                else
                {
                    if(newRect.contains(dtd_e.getLocation()))
                        dropAt = scrollComp.getModel().size();
                }
            }
        }
        Debug.out("In the drop :: "+dropAt+ "and the vector :: "+prevIndices+"previousindices :: "+selIndexs);
        AnimationListBackend.reArrengeThemeGraphics(dropAt,prevIndices,animElement);

        // The selection is cleared before the show=false populate, which leaves selection alone
        // here, so restoreSelection can rebuild it.
        selIndexs.removeAllElements();
        populateAnimationList(animElement);
        restoreSelection(dropAt,prevIndices);
        scrollComp.setDrawLine(false);
    }

    /**
     * Reselects the moved frames as a consecutive run at their new places. adjust counts moved
     * frames that were before the drop point, since removing them shifts that point left. An index
     * of -1 selects nothing.
     */
    private void restoreSelection(int at,Vector prevIndices)
    {
        Vector vct = scrollComp.getModel();
        int adjust = 0;
        if(at!=-1 && at<vct.size())
        {
            for(int i=0;i<prevIndices.size();i++)
            {
                if(Integer.parseInt(((String)prevIndices.get(i)))<at) adjust++;
            }
            // Example: drop at 5 with moved frames 1 and 2 gives adjust 2, so frames 3 and 4 are
            // selected.
            int col = at - adjust;
            for(int i=0;i<prevIndices.size();i++)
            {
                ImageObject imgobj = (ImageObject)vct.get(col);
                imgobj.setSelected(true);
                selIndexs.add(col+"");
                col++;
            }
        }
        else if(at==vct.size())
        {
            // Append case: with 6 frames and moved frames 1 and 2, col is 5-2=3 and is incremented
            // before each use, selecting 4 and 5, the last two frames.
            int col = at-1;
            for(int i =0;i<prevIndices.size();i++)
            {
                if(Integer.parseInt(((String)prevIndices.get(i)))<at) adjust++;
            }

            col -=adjust;
            for(int i=0;i<prevIndices.size();i++)
            {
                col++;
                ImageObject imgobj = (ImageObject)vct.get(col);
                imgobj.setSelected(true);
                selIndexs.add(col+"");
            }
        }
        // Refresh is raised only when the restored selection is a single frame.
        if(selIndexs.size()==1)
        {
            HashMap mapObject = new HashMap();
            ThemeGraphic graphicObject = AnimationListBackend.getThemeGraphic(animElement,Integer.parseInt(((String)selIndexs.get(0))));
            String uniqueId = graphicObject.getAttribute("uniqueid");
            mapObject.put("selectedElement",new EditingAreaDataObject(this.animElement,uniqueId+""));
            localManager.raiseEvent(EventTag.Refresh,mapObject);
        }
    }

    public void delete(Object entity)
    {
        // A list of one frame or none is never deleted from. The flags are still set so that the
        // populateAnimationList(el) call in handleEvent reselects frame 0 and raises Refresh.
        // With every frame selected, deleting them would leave none; that is refused too.
        if(selIndexs.size()==0)
            return;
        if((scrollComp.getModel().size())<=1 || selIndexs.size() >= scrollComp.getModel().size())
        {
            isDeleted = true;
            slIndexAfterDel =0;
            return;
        }
        // Sorting is by string, e.g. "10" before "3", so the smallest index is found by the loop
        // below rather than taken from the first entry.
        Collections.sort(selIndexs);
        // indices are strings, so take the numeric minimum rather than the first sorted entry
        int indextobeselected = Integer.parseInt((String)selIndexs.get(0));
        for(int i=1;i<selIndexs.size();i++)
            indextobeselected = Math.min(indextobeselected,Integer.parseInt((String)selIndexs.get(i)));
        // Aims at the frame just before the first deleted one. Example: deleting 3 and 10 selects
        // 2 afterwards; deleting frame 0 gives -1, which becomes 0 below.
        indextobeselected--;
        Debug.out("index to be selected::"+indextobeselected);
        // AnimChildDeleted is raised with no map before the backend removes anything.
        localManager.raiseEvent(EventTag.AnimChildDeleted,null);
        // Backend receives the sorted list of index strings for the frames to remove.
        AnimationListBackend.delete(entity,this.selIndexs);
        isDeleted = true;

        if(indextobeselected<0)
        {
            slIndexAfterDel =0;
        }
        else
        {
            slIndexAfterDel = indextobeselected;
        }
    }

}
