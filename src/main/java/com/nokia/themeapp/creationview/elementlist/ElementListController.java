/*
 * Shows the elements of the selected theme component as a horizontal strip of image tiles, and
 * lets the user select them, drag them out and see their status. A Refresh event carrying
 * "selectedComp" rebuilds the strip through populateElementList, which loads the tiles from
 * ElementListBackend, fills elementMap (tile name to element object), reselects the named element
 * and resizes the panel between its normal and mid widths. Mouse handlers keep the selection in
 * selIndexs and several index fields; mousePressed must record currIndex before mouseClicked reads
 * it. Plain clicks raise Refresh for the chosen element. Animated elements are detected by
 * checkForAnimate, which switches clicks to single selection and blocks dragging.
 */
package com.nokia.themeapp.creationview.elementlist;

import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageScrollContainer;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.menubar.ThemeMenuBarController;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;
import javax.swing.SwingUtilities;

public class ElementListController extends ThemePanel implements MouseListener, MouseMotionListener, DragGestureListener,
        DragSourceListener, EventHandler {

    /**
     * Indexes of the selected tiles, stored as decimal strings, so contains and remove match by
     * string equality and every reader parses them back with Integer.parseInt.
     */
    private Vector selIndexs = new Vector();

    /**
     * Tile under the most recent press, set by mousePressed; a press that hits no tile leaves the
     * old value.
     */
    private int currIndex = -1;

    /**
     * Anchor for Shift range selection and the guard for starting a drag; -1 means no anchor yet.
     */
    private int prevIndex = -1;

    private ScrollComponent scroll = null;

    private int srcIndex = -1;

    private DragSource dragSource = null;

    private EventManager localManager = null;

    private Object theme = null;

    private HashMap elementMap = null;

    public static int elementListHeight = 0;

    private boolean midOrMin = false;

    private boolean isAnimate = false;

    private ThemeComponent container = null;

    private boolean mousePressed = false;

    /**
     * Tile chosen by the last plain click, populate or move drop; Ctrl and Shift clicks reset it
     * to -1 so the next plain click always acts.
     */
    private int selectedIndex = -1;

    private int currentSelectedIndex = 0;

    private int prevSelectedIndex = -1;

    /**
     * Compared with currIndex by mouseClicked to tell whether a plain or animate click targets a
     * new tile.
     */
    private int lastIndex = 0;

    /**
     * Not read or written anywhere in this class.
     */
    private int singleIndex = 0;

    /**
     * Needs ThemeEditPanel.latestEventManager to be set beforehand, since it registers for Refresh
     * and RefreshOnSave on that manager.
     */
    public ElementListController(Object theme) {
        int smoothScrollDelay = 3;
        this.theme = theme;
        try {
            // Any failure, a missing key or a non-numeric value, falls back to a delay of 3.
            smoothScrollDelay = Integer.parseInt(ThemeAppBundle.getPropBundle().getString(
                    "SMOOTH_SCROLL_DELAY"));
        }
        catch (Exception e) {
            smoothScrollDelay = 3;
        }

        scroll = new ScrollComponent(ScrollComponent.HORIZONTAL, false, false, smoothScrollDelay, false);

        localManager = ThemeEditPanel.latestEventManager;
        container = scroll.getDragNDropSource();
        scroll.setMouseListener(this);
        scroll.setMouseMotionListener(this);
        scroll.setDragNDrop(this, null);
        dragSource = scroll.getDragSource();
        Rectangle r = ThemeController.compSizes.getComponentSize("ElementList");
        elementListHeight = r.height;
        // Insets the strip 5 px from the left and 4 px from the top; for a 300x80 area the strip
        // is at (5,4) with size 290x76.
        scroll.setBounds(5, 4, r.width - 10, r.height - 4);
        setBackground(FontAndColorChooser.getBackgroundColor());
        setLayout(null);
        add(scroll);
        setBounds(r);
        localManager.registerEvent(EventTag.Refresh, this);
        localManager.registerEvent(EventTag.RefreshOnSave, this);
        scroll.setImageGap(15);
    }

    /**
     * Depends on mousePressed having set currIndex for this click; checkForAnimate reads it first
     * to choose between animate and normal handling.
     */
    public void mouseClicked(MouseEvent p) {
        Vector imgObjs = scroll.getModel();
        checkForAnimate();
        if (isAnimate) {
            // Animate mode keeps one tile selected: the old tile is cleared and selIndexs is
            // emptied, and the new tile is not added to it. No Refresh event is raised in this
            // branch.
            if (lastIndex != currIndex) {
                ImageObject img = scroll.getImageObject(lastIndex);
                img.setSelected(false);
                img.setShowName(false);
                selIndexs.removeAllElements();
                for (int k = 0; k < imgObjs.size(); k++) {
                    if (scroll.checkBounds(k, p.getPoint())) {
                        ImageObject io = (ImageObject) imgObjs.get(k);
                        io.setSelected(true);
                        io.setShowElemName(true);
                        currIndex = k;
                        if (!(selectedIndex != -1 && selectedIndex == currIndex)) {
                            selectedIndex = currIndex;
                            lastIndex = currIndex;
                            scroll.refresh();
                        }
                        break;
                    }//end if
                }//end for
            }//end if
        }//end if
        else {
            // A plain click only acts when the pressed tile differs from lastIndex or a Ctrl or
            // Shift click changed the selection since. Clicking the current tile again does
            // nothing.
            if (!p.isControlDown() && !p.isShiftDown()) {
                // Every earlier selection is cleared before the tile under the pointer is chosen,
                // so a plain click always leaves at most one tile selected.
                if (lastIndex != currIndex || selectedIndex == -1) {
                    if (selIndexs != null && selIndexs.size() > 0) {
                        for (int cnt = 0; cnt < selIndexs.size(); cnt++) {
                            ImageObject lastImgObj = scroll.getImageObject(Integer.parseInt((String) selIndexs
                                    .get(cnt)));
                            lastImgObj.setSelected(false);
                            lastImgObj.setShowName(false);
                        }

                    }//end if
                    selIndexs.removeAllElements();
                    int index = -1;
                    for (int j = 0; j < imgObjs.size(); j++) {
                        if (scroll.checkBounds(j, p.getPoint())) {
                            index = j;
                            if (selectedIndex != -1 && selectedIndex == index) {
                                return;
                            }
                            selectedIndex = index;
                            ImageObject io = (ImageObject) imgObjs.get(j);
                            io.setSelected(true);
                            selIndexs.add(Integer.toString(index));
                            // The map built from the element object lets other listeners show the
                            // chosen element; raising it before refresh keeps the rest of the
                            // editor in step with the list.
                            localManager.raiseEvent(EventTag.Refresh, ThemeEditBackend.getRefreshMap(elementMap
                                    .get(io.getName()), false));
                            lastIndex = currIndex;
                            break;
                        }//end if
                    }//end for
                    // The clicked tile becomes the Shift anchor; a click on empty space sets it to
                    // -1, which disables Shift ranges and dragging until a tile is chosen again.
                    prevIndex = index;
                    scroll.refresh();
                }//end if
                else {
                    return;
                }
            }
            else if (p.isControlDown() && !p.isShiftDown()) {
                int currentIndex = -1;
                for (int i = 0; i < imgObjs.size(); i++) {
                    if (scroll.checkBounds(i, p.getPoint())) {
                        currentIndex = i;
                    }//end if

                }//end for
                // A Ctrl click on empty space returns before the element-name display is updated.
                if (currentIndex == -1) {
                    return;
                }
                if (selIndexs.contains(Integer.toString(currentIndex))) {
                    ImageObject io = scroll.getImageObject(currentIndex);
                    io.setSelected(false);
                    selIndexs.remove(Integer.toString(currentIndex));

                }//end if
                else {
                    ImageObject io = scroll.getImageObject(currentIndex);
                    io.setSelected(true);
                    selIndexs.add(Integer.toString(currentIndex));
                    prevIndex = currentIndex;
                }
                selectedIndex = -1;
                scroll.refresh();
            }//end else
            else if (p.isShiftDown() && !p.isControlDown()) {
                if (prevIndex == -1) {
                    return;
                }
                selIndexs.removeAllElements();
                for (int i = 0; i < imgObjs.size(); i++) {
                    ImageObject io = (ImageObject) imgObjs.get(i);
                    io.setSelected(false);
                    io.setShowElemName(false);

                }//end for
                ImageObject io = (ImageObject) imgObjs.get(prevIndex);
                io.setSelected(true);
                selIndexs.add(Integer.toString(prevIndex));

                for (int i = 0; i < imgObjs.size(); i++) {
                    if (scroll.checkBounds(i, p.getPoint())) {
                        // If no tile is under the pointer, currIndex keeps the value from the
                        // press.
                        currIndex = i;
                    }//end if
                }//end for
                if (prevIndex != -1 && prevIndex != currIndex) {
                    // Because selIndexs was just cleared, ind runs in step with i. With anchor 2
                    // and click on 5, selIndexs becomes "2","3","4","5".
                    if (prevIndex < currIndex) {
                        for (int i = 0; i < selIndexs.size(); i++) {
                            ImageObject d = (ImageObject) imgObjs.get(Integer.parseInt((String) selIndexs.get(i)));
                            d.setSelected(false);
                        }//end for

                        selIndexs.removeAllElements();
                        int ind = prevIndex;
                        for (int i = prevIndex; i <= currIndex; i++) {
                            if (!selIndexs.contains(Integer.toString(i))) {
                                ImageObject d = (ImageObject) imgObjs.get(i);
                                d.setSelected(true);
                                selIndexs.add(Integer.toString(ind));
                                ind++;
                            }//end if
                        }//end for
                    }//end if
                    else {
                        for (int i = 0; i < selIndexs.size(); i++) {
                            ImageObject d = (ImageObject) imgObjs.get(Integer.parseInt((String) selIndexs.get(i)));
                            d.setSelected(false);
                        }//end for
                        selIndexs.removeAllElements();
                        // Reverse range, stored in ascending order: anchor 5 and click on 2 also
                        // give "2","3","4","5".
                        int ind = currIndex;
                        for (int i = currIndex; i <= prevIndex; i++) {

                            if (!selIndexs.contains(Integer.toString(i))) {
                                ImageObject d = (ImageObject) imgObjs.get(i);
                                d.setSelected(true);
                                selIndexs.add(Integer.toString(ind));
                                ind++;
                            }//end if
                        }//end for
                    }//end else
                }//end if
                selectedIndex = -1;
                scroll.refresh();
            }//end else
            // The element name label is shown only when exactly one tile is selected; with
            // several, every selected tile hides it.
            if (selIndexs.size() == 1) {
                scroll.getImageObject(Integer.parseInt(selIndexs.get(0).toString())).setShowElemName(true);
            }
            else {
                for (int i = 0; i < selIndexs.size(); i++) {
                    scroll.getImageObject(Integer.parseInt(selIndexs.get(i).toString())).setShowElemName(false);
                }
            }
        }//end else    	
    }//end method

    public void mousePressed(MouseEvent e) {
        mousePressed = true;
        Vector imgObjs = scroll.getModel();
        for (int i = 0; i < imgObjs.size(); i++) {
            if (scroll.checkBounds(i, e.getPoint())) {
                currIndex = i;
                scroll.setRollingRectangle(null);
                scroll.refresh();
                break;
            }//end if
        }//end for

    }//end method 

    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Builds a string payload describing the selected elements and starts the drag; nothing starts
     * without an anchor, with an empty strip, or when the pressed tile is an animated element.
     */
    public void dragGestureRecognized(DragGestureEvent e) {
        String dragString = null;
        try {
            if (prevIndex == -1) {
                return;
            }
            String dragCode = "";
            String elemIds = "";
            Vector imgObjs = scroll.getModel();
            if (imgObjs.size() == 0) {
                return;
            }
            ImageObject io = (ImageObject) imgObjs.get(currIndex);

            if (elementMap.containsKey(io.getName())) {
                if (ElementListBackend.checkWehterIsAnimateType(elementMap.get(io.getName()))) {
                    return;
                }
            }
            // For a single selection the identifier comes from the pressed tile (currIndex), not
            // from the entry in selIndexs. An empty selection falls into the multiple branch with
            // an empty element list.
            if (selIndexs.size() == 1) {
                dragCode = "single:";
                ImageObject io1 = scroll.getImageObject(currIndex);
                elemIds = ElementListBackend.getIdentifier(elementMap, io1.getName());
            }
            else {
                dragCode = "multipleelements";
                for (int i = 0; i < selIndexs.size(); i++) {
                    ImageObject io1 = scroll.getImageObject(Integer.parseInt(selIndexs.get(i).toString()));
                    // Each identifier is followed by a colon, so elements A and B give "A:B:".
                    elemIds += ElementListBackend.getIdentifier(elementMap, io1.getName()) + ":";
                }//end for
            }
            dragString = "<app>ElementList</app>";
            dragString += "<type>" + dragCode + "</type>";
            dragString += "<element>" + elemIds + "</element>";
            Image img = ImageIO
                    .read(new File(ThemeAppBundle.getPropBundle().getString("DUMMY_CURSOR_IMAGE")));
            // The negative half-size offset centres the cursor image on the pointer; a 32x32 image
            // gets (-16,-16).
            dragSource.startDrag(e, null, img, new Point(img.getWidth(null) / (-2), img.getHeight(null) / (-2)),
                    new StringSelection(dragString), this);
        }//end try
        catch (IOException ex1) {
            // When the cursor image cannot be read, the drag still starts with the default cursor
            // and the same payload.
            dragSource.startDrag(e, null, new StringSelection(dragString), this);
        }//end catch        
    }//end method

    /**
     * Drag locations arrive in screen coordinates and are converted to this panel's space;
     * srcIndex becomes the tile under the pointer, or -1 when inside the panel but over no tile.
     */
    public void dragEnter(DragSourceDragEvent e) {
        Vector imgObjs = scroll.getModel();
        Point p = e.getLocation();
        SwingUtilities.convertPointFromScreen(p, this);
        if (this.contains(p.x, p.y)) {
            srcIndex = -1;
            for (int i = 0; i < imgObjs.size(); i++) {
                if (scroll.checkBounds(i, p)) {
                    srcIndex = i;
                    break;
                }//end if        
            }//end for
        }//end if       
    }//end method

    public void dragOver(DragSourceDragEvent e) {
    }//end method 

    public void dropActionChanged(DragSourceDragEvent e) {
    }//end method

    public void dragExit(DragSourceEvent e) {
    }//end method

    /**
     * After a move drop with a single selection, the pressed tile is made the only selected tile
     * and every index field is aligned to it, so a later plain click on that same tile is ignored.
     */
    public void dragDropEnd(DragSourceDropEvent e) {
        if (e.getDropAction() == DnDConstants.ACTION_MOVE) {

            if (selIndexs.size() == 1) {
                //Clear old selection
                for (int i = 0; i < scroll.getModel().size(); i++) {
                    ImageObject io = scroll.getImageObject(i);
                    io.setSelected(false);
                    io.setShowName(false);
                }
                ImageObject last = scroll.getImageObject(currIndex);
                last.setSelected(true);
                last.setShowElemName(true);
                selIndexs.removeAllElements();
                selIndexs.add(new Integer(currIndex).toString());
                selectedIndex = currIndex;
                prevIndex = currIndex;
                lastIndex = currIndex;
                scroll.refresh();
            }
        }//end if                 

    }//end method

    public boolean isMidORMinWidth() {
        return midOrMin;
    }

    /**
     * Sets this panel's tooltip to the name of the tile under p; over empty space the old tooltip
     * stays.
     */
    public void updateTooltip(Point p) {
        ImageObject imgObject = null;
        Vector imgObjs = scroll.getModel();
        for (int i = 0; i < imgObjs.size(); i++) {
            if (scroll.checkBounds(i, p)) {
                imgObject = (ImageObject) imgObjs.get(i);
                this.setToolTipText(imgObject.getName());
                break;
            }
        }//end for

    }//end method

    /**
     * Both branches may run for one event. The log line casts "selectedComp" to ThemeBasicData.
     * Always returns false.
     */
    public boolean handleEvent(EventId eID, HashMap e) {

        if (eID.equals(EventTag.Refresh) && e != null && e.containsKey("selectedComp")) {
            Object data = e.get("selectedComp");
            Object model = e.get("selectedElement");
            //Just for logging performance 
            long t1 = System.currentTimeMillis();
            populateElementList(data, model);
            long t2 = System.currentTimeMillis();
            Debug.out("Time: Element List Populate: for comp " + ((ThemeBasicData) data).getIdentifier() + " : "
                    + (t2 - t1));
        }
        if ((eID.equals(EventTag.RefreshOnSave) || eID.equals(EventTag.SingleElementRefresh)) && e != null
                && e.containsKey("selectedElement")) {
            refreshElemList(e.get("selectedElement"));
        }
        return false;
    }

    /**
     * Updates the tick and image of the tile whose name matches the element's image name, then
     * repaints that area.
     */
    public void refreshElemList(Object data) {
        String key = ElementListBackend.getImageName(data);
        HashMap elemStatus = ElementListBackend.getElemStatus(data);
        PlanarImage pImg = ElementListBackend.getImage(data);
        Vector imgObjs = scroll.getModel();
        ImageObject imgObject = null;
        for (int i = 0; i < imgObjs.size(); i++) {
            imgObject = (ImageObject) imgObjs.get(i);
            if (imgObject.getName().equals(key)) {
                // Throws if elemStatus has no Boolean for the key, since the value is unboxed
                // directly.
                imgObject.setShowTick(((Boolean) elemStatus.get(key)).booleanValue());
                imgObject.setImage(pImg);
                break;
            }
        }//end for

        // Repaint only the area of the updated image and its tick
        if (imgObject != null) {
            // If no name matched, imgObject still refers to the last tile checked, so that tile's
            // area is repainted; it is null only for an empty strip. The rectangle is widened by
            // the tick size so the tick mark, which extends past the image, is redrawn too.
            Rectangle cRect = imgObject.getContainedRect();
            Rectangle r = new Rectangle(cRect.x, cRect.y, cRect.width + ImageScrollContainer.imgTickWdt, cRect.height
                    + ImageScrollContainer.imgTickHgt);
            scroll.refresh(r);
        }
    }//end method

    /**
     * Replaces the whole model, so earlier ImageObjects and their selection flags are discarded;
     * selIndexs and the index fields are reset only when selElement's name is found among the
     * tiles.
     */
    private void populateElementList(Object data, Object selElement) {
        Vector images = ElementListBackend.getImages(data);
        Vector imageNames = ElementListBackend.getImageNames(data);
        HashMap imageStatus = ElementListBackend.getImageStatus(data);
        String selectedElemName = ElementListBackend.getSelectedElemName(selElement);
        elementMap = ElementListBackend.getImageSBD(data);

        scroll.setModel(images, imageNames);
        Vector imgObjs = scroll.getModel();

        int resulWidth = 0;
        for (int i = 0; i < imgObjs.size(); i++) {
            ImageObject imgObject = (ImageObject) imgObjs.get(i);
            // Total strip width is the sum of each image width plus one gap per tile; with three
            // 50 px images and gap 15 this gives 195.
            resulWidth = resulWidth + imgObject.getImage_w() + scroll.getImageGap();
            if (imageStatus.containsKey(imgObject.getName())) {
                // Tiles without an entry in the status map keep their default tick state.
                imgObject.setShowTick(((Boolean) imageStatus.get(imgObject.getName())).booleanValue());
            }
        }//end for        
        for (int i = 0; i < imgObjs.size(); i++) {
            ImageObject imgObject = (ImageObject) imgObjs.get(i);
            if (imgObject.getName().equals(selectedElemName)) {
                imgObject.setSelected(true);
                imgObject.setShowElemName(true);
                selIndexs.removeAllElements();
                selIndexs.add(new Integer(i).toString());
                currIndex = i;
                prevIndex = i;
                selectedIndex = i;
                lastIndex = i;
                break;
            }//end if
        }//end for
        Rectangle r = ThemeController.compSizes.getComponentSize("ElementListMidWidth");
        // The 200 px margin is added before comparing with the mid width; a total exactly 200
        // below the mid width leaves the current size unchanged.
        if ((resulWidth + 200) > r.width) {

            //Will go to midlist
            r = ThemeController.compSizes.getComponentSize("ElementListMidWidth");
            Rectangle monitorRect = ThemeController.compSizes.getComponentSize("EditingArea");
            // Only when the panel sits above the editing area is it kept inside that area's right
            // edge. With the area at x 100 width 800, mid width 600 and panel x 400, 1000 exceeds
            // 895, so x becomes 100+800-600-10 = 290.
            if (getBounds().y < monitorRect.y) {
                if ((getBounds().x + r.width) > (monitorRect.x + monitorRect.width - 5)) {
                    setBounds(monitorRect.x + monitorRect.width - r.width - 10, getBounds().y, r.width, getBounds().height);
                }
                else {
                    setBounds(getBounds().x, getBounds().y, r.width, getBounds().height);
                }
            }
            else {
                setBounds(getBounds().x, getBounds().y, r.width, getBounds().height);
            }

            scroll.setBounds(scroll.getBounds().x, scroll.getBounds().y, r.width - 10, r.height);
            midOrMin = true;
        }
        else if ((resulWidth + 200) < r.width) {

            //Will be restored to normal
            r = ThemeController.compSizes.getComponentSize("ElementList");
            setBounds(getBounds().x, getBounds().y, r.width, getBounds().height);
            scroll.setBounds(scroll.getBounds().x, scroll.getBounds().y, r.width - 10, r.height);
            midOrMin = false;
        }
        updateUI();
        scroll.setRollingRectangle(null);
        scroll.refresh();
        // Runs after reselection so isAnimate and the animate menu item match the newly selected
        // element.
        checkForAnimate();
    }

    /**
     * Sets isAnimate from the element under currIndex and, for animated elements, raises
     * AnimatedTypeOfElement with the element under "AnimatedElement". An out-of-range currIndex,
     * or a name missing from elementMap, leaves isAnimate and the menu item as they were.
     */
    public void checkForAnimate() {
        Vector imgObjs = scroll.getModel();
        if (imgObjs.size() == 0 || currIndex < 0 || currIndex >= imgObjs.size()) {
            return;
        }
        ImageObject io = (ImageObject) imgObjs.get(currIndex);
        if (elementMap.containsKey(io.getName())) {
            Object obj = elementMap.get(io.getName());
            boolean isAnim = ElementListBackend.checkWehterIsAnimateType(obj);
            HashMap hmap = new HashMap();
            if (isAnim) {
                isAnimate = true;
                hmap.put("AnimatedElement", obj);
                ThemeMenuBarController.resetAnimateMenuItem(true);
                localManager.raiseEvent(EventTag.AnimatedTypeOfElement, hmap);
            }
            else {
                ThemeMenuBarController.resetAnimateMenuItem(false);
                isAnimate = false;
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Starting from -1 and 0, and with prevSelectedIndex only ever set to a tile index, the guard
     * holds on every move; each move over a tile sets the hover rectangle and the container
     * tooltip and repaints.
     */
    public void mouseMoved(MouseEvent e) {
        Vector imgObjs = scroll.getModel();
        ImageObject imgObject = null;
        if (prevSelectedIndex != -1 || (prevSelectedIndex != currentSelectedIndex)) {
            for (int i = 0; i < imgObjs.size(); i++) {
                if (scroll.checkBounds(i, e.getPoint())) {
                    currentSelectedIndex = i;
                    imgObject = (ImageObject) imgObjs.get(i);
                    Rectangle cRect = imgObject.getContainedRect();
                    scroll.setRollingRectangle(cRect);
                    container.setToolTipText(imgObject.getName());
                    prevSelectedIndex = currentSelectedIndex;
                    scroll.refresh();
                    break;
                }
            }//end for
        }//end if
    }//end method

    /**
     * Clears the hover rectangle so no tile stays highlighted after the pointer leaves the strip.
     */
    public void mouseExited(MouseEvent e) {
        scroll.setRollingRectangle(null);
        scroll.refresh();
    }//end method

}//end class
