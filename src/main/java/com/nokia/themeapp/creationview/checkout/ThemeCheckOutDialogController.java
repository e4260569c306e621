/*
 * Shows a theme's checkout preview images in an undecorated, non-modal dialog with a scrollable
 * image strip. Hovering and clicking marked element rectangles on the images picks a fix-list
 * entry, and a separate toolbar dialog adds that entry to a fix-list window. The constructor wires
 * the scroll component, the top and bottom hover strips, the fix-list window, the toolbar dialog
 * and the event registrations. The scroll model is filled either by showDialogForWindows from
 * ready back-end images or by a Preview_Image_Update_Start event with blank placeholders, which
 * Preview_Image_Generated events then replace by screen name. The mouse handlers share foundObj,
 * object, the drag origin and the topPan/bottomPan flags that steer the vertical scroll timer.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * This Dialog shows scrollable images of theme.
 * Images are clickble by user and after clicking an image ,
 * a change in Fixlist part can be added to FixList
 */
public class ThemeCheckOutDialogController extends ThemeDialog implements ActionListener, MouseListener,
    MouseMotionListener, EventHandler {

    /**
     * Image strip; its model Vector of ImageObject is read and shifted in place by the drag, click
     * and move handlers and by the timer.
     */
    private ScrollComponent scroll = null;
    private ThemeLabel title = null;
    private ThemeFixToolBar toolBar = null;
    private ThemeFrame parentFrame = null;
    private ThemeDialog toolbarDialog = null;
    private ThemeFixListWindow listWindow = null;
    /**
     * Taken from ThemeEditPanel.latestEventManager at construction; used for the event
     * registrations and handed to the fix-list window.
     */
    public EventManager manageEvent = null;
    /**
     * Dialog position and size, read from the "CheckoutDialog" component size entry.
     */
    private int locX, locY, sizew, sizeh;
    private ResourceBundle bundle = null;
    /**
     * Property bundle; only PREVIEW_SCROLL_DELAY is read from it.
     */
    private ResourceBundle bundle1 = null;
    private boolean mouseOver = true;
    /**
     * Passed unchanged to the back end and to the prolog controller.
     */
    private Object theme = null; // instance of Theme

    private ResourceBundle locBundle = ThemeAppBundle.getLocale();
    private Cursor defaultCursor = null;
    /**
     * Drag-and-drop source of the scroll component; its tooltip is set to the parent name of the
     * element found under the pointer.
     */
    private ThemeComponent container = null;
    /**
     * Fix-list entry under the latest click inside an image, or null; the "to fix" toolbar command
     * adds it to the list window.
     */
    private FixListObject foundObj = null;
    /**
     * Image whose selected element rectangle is currently drawn; the next click clears that
     * rectangle before hit testing again.
     */
    private ImageObject object = null;

    /**
     * Pixel gap between images; it also enters the scroll step (display width plus gap) and,
     * halved, the drag bound for leftward moves.
     */
    private int imageGap = 50;
    private ThemePanel topPanel = null;
    private ThemePanel bottomPanel = null;
    private ThemePanel subPanel = null;
    /**
     * Fires while topPan or bottomPan is set and moves every image shiftY pixels vertically per
     * tick.
     */
    private Timer scrollTimer = null;
    /**
     * Set while the pointer is over the top strip or above the sub panel; the timer then moves
     * images down, and it wins over bottomPan if both are set.
     */
    private boolean topPan = false;
    private boolean bottomPan = false;
    /**
     * Pixels per timer tick; with the 10 ms period this is at most about 300 pixels per second.
     */
    private int shiftY = 3;
    private int timerValue = 10;

    /**
     * X coordinate of the latest mouse position while dragging.
     */
    private int XDifference;
    /**
     * Y coordinate of the latest mouse position while dragging.
     */
    private int YDifference;

    /**
     * Builds all parts but leaves the dialog hidden; the caller shows it through
     * showDialogForWindows or an update-start event.
     */
    public ThemeCheckOutDialogController(Object theme) {
        super(ThemeController.ThemeMainFrame, false); // Must not be modal
        this.theme = theme;
        // Must be read before the fix-list window is created and before the registrations at the
        // end, which both use it.
        manageEvent = ThemeEditPanel.latestEventManager;

        bundle = ThemeAppBundle.getLocale();
        bundle1 = ThemeAppBundle.getPropBundle();
        int SCROLL_DELAY; // Scroll animation delay per pixel
        try {
            // Any failure, such as a missing key or a non-numeric value, falls back to a delay of
            // 3.
            SCROLL_DELAY = Integer.parseInt(bundle1.getString("PREVIEW_SCROLL_DELAY"));
        } catch (Exception e) {
            SCROLL_DELAY = 3;
        }
        // scroll is assigned only below, but the listener reads it only when the timer fires, and
        // mouse handlers start the timer after construction.
        scrollTimer = new Timer(timerValue, new ActionListener() { // Timer used for smooth vertical scrolling

            public void actionPerformed(ActionEvent e) {
                boolean scrollFlag = false;
                // Scrolls only while some image still lies past the edge being panned: for the
                // top, an image whose top plus 13 is above the scroll's top; for the bottom, one
                // whose bottom plus half the gap plus 10 is below the scroll's bottom. Example:
                // scroll y 20, height 300, gap 50; an image at y 100 with height 200 gives
                // 100+200+25+10 = 335 > 320, so images keep moving up.
                int tempImageGap = scroll.getImageGap() / 2;
                Vector model = scroll.getModel();

                for (int i = 0; i < model.size(); i++) {
                    ImageObject image = (ImageObject) model.get(i);
                    int y = image.getImage_y();
                    int my = image.getImage_h();

                    if (topPan) {
                        if (y + 13 < (int) scroll.getBounds().getY()) {
                            scrollFlag = true;
                            break;
                        }
                    } else if (bottomPan) {
                        if (y + my + tempImageGap + 10 > (int) (scroll.getBounds().getY() + scroll.getBounds().getHeight())) {
                            scrollFlag = true;
                            break;
                        }
                    }
                }
                // Every image moves by the same amount, so their relative layout is kept and only
                // the strip's vertical offset changes.
                if (scrollFlag) {
                    for (int i = 0; i < model.size(); i++) {
                        // Modifies all rectangles
                        ImageObject image = (ImageObject) model.get(i);
                        if (topPan) {
                            image.setImage_y(image.getImage_y() + shiftY);
                        } else if (bottomPan) {
                            image.setImage_y(image.getImage_y() - shiftY);
                        }
                    }
                    scroll.refresh();
                }
            }
        });

        scrollTimer.setInitialDelay(10);
        // Coalescing merges ticks that queue up while the event thread is busy, so a slow repaint
        // does not cause a burst of jumps.
        scrollTimer.setCoalesce(true);

        // Creates a Scroll component with the above settings.
        scroll = new ScrollComponent(ScrollComponent.HORIZONTAL, true, false, SCROLL_DELAY, true);
        scroll.setImageGap(imageGap);
        // This class gets the scroll's mouse events, so points from those events are in the
        // scroll's own coordinates.
        scroll.setMouseListener(this);
        scroll.setMouseMotionListener(this);
        // Kept so getFixedListObject can set its tooltip.
        container = scroll.getDragNDropSource();


        // Title label
        title = new ThemeLabel(bundle.getString("CHECKOUT"));
        Font font = new Font("verdana", Font.PLAIN, 16);
        title.setFont(font);

        // Creates an empty panel in which the Title Label and the Scrollable
        // list of images are placed.
        ThemePanel mainPanel = new ThemePanel();
        // The dialog and the main panel both use these bounds.
        Rectangle temp = ThemeController.compSizes.getComponentSize("CheckoutDialog");
        locX = temp.x;
        locY = temp.y;
        sizew = temp.width;
        sizeh = temp.height;
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1.0;
        gbc2.insets = new Insets(8, 8, 8, 8);
        mainPanel.add(title, gbc2);     // Adds Title Label

        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.gridx = 0;
        // Row 1 is left empty; GridBagLayout gives an empty row no height, so the strip sits right
        // under the title.
        gbc2.gridy = 2;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        gbc2.insets = new Insets(8, 15, 15, 15);
        subPanel = new ThemePanel();
        // BoxLayout stacks the top strip, the scroll and the bottom strip; the strips are the
        // hover zones for vertical timer scrolling.
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
        subPanel.setBorder(BorderFactory.createLineBorder(FontAndColorChooser.getColorForRollOverBorder()));
        topPanel = new ThemePanel();
        // A 20 pixel high strip above the scroll.
        topPanel.setPreferredSize(new Dimension((int) subPanel.getBounds().getWidth(), 20));
        topPanel.addMouseListener(this);
        topPanel.addMouseMotionListener(this);
        bottomPanel = new ThemePanel();
        // Preferred height adds 20 to the current heights of the top strip and the scroll.
        bottomPanel.setPreferredSize(new Dimension((int) subPanel.getBounds().getWidth(), topPanel.getHeight() + scroll.getHeight() + 20));
        bottomPanel.addMouseListener(this);
        bottomPanel.addMouseMotionListener(this);
        subPanel.add(topPanel);
        subPanel.add(scroll);
        subPanel.add(bottomPanel);
        mainPanel.add(subPanel, gbc2);   // Adds the Scroll component

        mainPanel.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());  // to make border of mainPanel
        mainPanel.setBounds(locX, locY, sizew, sizeh);                           // for Empty panel
        this.getContentPane().add(mainPanel);            // Adds the Empty panel containing
        // the Title Label and Scroll
        // component to the Content Pane
        // of the dialog.
        this.setBounds(locX, locY, sizew, sizeh);
        this.setUndecorated(true);
        // The dialog listens to itself so that the pointer in its margins, outside subPanel, can
        // start scrolling.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        // Creates a Fix List Window.
        String fixListName = locBundle.getString("FIX_LIST");
        listWindow = new ThemeFixListWindow(fixListName, manageEvent);
        listWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Placed in the main frame's layered pane at layer 3, so it is drawn inside the main frame
        // above the default layer.
        ThemeController.ThemeMainFrame.getLayeredPane().add(listWindow, new Integer(3));

        // Creates and displays the Tool bar.
        toolBar = new ThemeFixToolBar();      // Creates the Tool bar
        // Toolbar buttons reach actionPerformed, which tells them apart by their action command
        // text.
        toolBar.setActionListener(this);
        toolBar.setSize(toolBar.getPreferredSize().width, toolBar.getPreferredSize().height);

        // Creates the dialog for displaying the above toolbar.
        toolbarDialog = new ThemeDialog(this, false);

        toolbarDialog.setUndecorated(true);
        toolbarDialog.getContentPane().setLayout(new BorderLayout());
        toolbarDialog.getContentPane().add(toolBar, BorderLayout.CENTER);
        toolbarDialog.setSize(toolBar.getSize());   // Setting toolBar size
        // Screen-relative position: fixed fractions of the screen width and height from
        // ComponentSizes.
        int x = (int) (0.75489 * ComponentSizes.srnWdth());
        int y = (int) (0.49864 * ComponentSizes.srnHght());
        toolbarDialog.setLocation(x, y);


        defaultCursor = Cursor.getDefaultCursor();

        // These three tags reach handleEvent.
        manageEvent.registerEvent(EventTag.Preview_Image_Generated, this);
        manageEvent.registerEvent(EventTag.Preview_Image_Update_Start, this);
        manageEvent.registerEvent(EventTag.Preview_Image_Update_End, this);
        // Going through setVisible(Component, boolean) also stops any preview generation running
        // for the theme.
        this.setVisible(this, false);
    }

    /**
     * Central visibility switch; only hiding this dialog stops back-end preview generation, while
     * other components are just shown or hidden.
     */
    public void setVisible(Component c, boolean b) {
        // When user decides to hide CheckOut Dialog, this method will get called to
        // stop any image generation which is running.
        if (c instanceof ThemeCheckOutDialogController && !b) {
            ThemeCheckOutDialogBackEnd.stopPreviewImagesGeneration(theme);
        }
        c.setVisible(b);
    }

    /**
     * Shows the dialog with the checkout images the back end already holds; the wait cursor is
     * reset on both the failure and the success path.
     */
    public void showDialogForWindows() {

        EventManager.setWaitCursor();

        try {
            // Key order of the LinkedHashMap fixes the image order; names and images are added in
            // step, so index i of both vectors is the same screen.
            LinkedHashMap checkoutImages = ThemeCheckOutDialogBackEnd.getCheckoutImages(theme);
            HashMap checkoutElemRectanglesMap = ThemeCheckOutDialogBackEnd.getCheckoutElemRectanglesMap(theme);

            Vector checkoutImageList = new Vector();
            Vector namesList = new Vector();
            Iterator itrr = checkoutImages.keySet().iterator();
            while (itrr.hasNext()) {
                String name = (String) itrr.next();
                namesList.add(name);
                checkoutImageList.add(checkoutImages.get(name));
            }
            scroll.setModel(checkoutImageList, namesList);

            // get the object which is added to vector using ScrollComponent class method setModel()
            Vector model = scroll.getModel();
            for (int i = 0; i < model.size(); i++) {
                // Modifies all rectangles
                ImageObject image = (ImageObject) model.get(i);
                // Modify names labels
                image.setShowName(true);
                image.setSelected(true, "Checkout");
                // Looked up by image name; a name without an entry gives null, which
                // getFixedListObject skips.
                image.setCheckOutHighlightRectangles((LinkedHashMap) checkoutElemRectanglesMap.get(image.getName()));
            }

//code for opening and closing of fixlist and checkoutdisplay window when switching between windows
            scroll.getImageObject(0);
            // The fix list starts empty each time the dialog is shown this way.
            listWindow.emptyCompList();

            setVisible(listWindow, true);
            setVisible(toolbarDialog, true);

        } catch (Exception e) {
            Debug.out("Checkout images could not be loaded :: " + e);
            EventManager.setDefaultCursor();
            return;
        }
        EventManager.setDefaultCursor();

        setCursor(ThemeController.checkoutCursor);

        // This dialog is shown after the fix-list and toolbar windows.
        setVisible(this, true);

    }

    /**
     * ActionPerformed method for handling button clicks in the toolBar, and
     * for initiating required action.
     */
    public void actionPerformed(ActionEvent e) {
        // Commands are compared with localized bundle strings, so the toolbar labels must come
        // from the same bundle; each check is separate.
        if (e.getActionCommand().equals(bundle.getString("FTB_TO_FIX"))) {
            if (foundObj != null) {
                // With no element picked by a click, the command does nothing.
                listWindow.addComp(foundObj);
            }
        }
        if (e.getActionCommand().equals(bundle.getString("FTB_SEE_COMPONENTS"))) {
            // Hides the checkout and toolbar dialogs but leaves the fix-list window up with its
            // status changed.
            listWindow.changeStatus();
            setVisible(this, false);
            setCursor(defaultCursor);
            toolbarDialog.setVisible(false);
        }
        if (e.getActionCommand().equals(bundle.getString("FTB_CONTINUE_CHECKOUT"))) {
            // The fix-list window is hidden only when empty; otherwise it stays up while the
            // prolog runs.
            if (listWindow.isEmpty() == true) {
                setVisible(listWindow, false);
                setVisible(this, false);
                setCursor(defaultCursor);
                toolbarDialog.setVisible(false);
            } else {
                setVisible(this, false);
                setCursor(defaultCursor);
                setVisible(toolbarDialog, false);
            }
            // Handed over to CheckoutPrologController class,
            // which creates and displays the checkout prolog dialog.
            new ThemeCheckoutPrologController(theme);
        }
        // Cancel hides all three windows.
        if (e.getActionCommand().equals(bundle.getString("FTB_CANCEL"))) {
            setVisible(listWindow, false);
            setVisible(this, false);
            setCursor(defaultCursor);
            setVisible(toolbarDialog, false);
        }
    }

    public void mouseClicked(MouseEvent e) {
        // MouseListerner method implementation
        Vector imageObjectsVector = scroll.getModel();

        // Clears the previous selection before hit testing, so at most one selected rectangle is
        // drawn.
        if (object != null) {
            object.setShowSelectedElemRectInChkOut(false);
            Rectangle rectClicked = (object.getContainedRect());

            // Generate a Mouse Paint Event so that all the previously
            // dropped rectangles are again drawn.
            // If rectangle depress is not done,the previous border does
            // not get removed.
            scroll.refresh();
        }

        for (int i = 0; i < imageObjectsVector.size(); i++) {
            // checkBounds picks the image under the pointer; subtracting the image origin gives
            // image-local coordinates, e.g. a click at (230,140) on an image at (200,100) tests
            // (30,40).
            if (scroll.checkBounds(i, e.getPoint())) {
                ImageObject image = (ImageObject) imageObjectsVector.get(i);
                Rectangle checkedRect = image.findHighlightRect((e.getPoint().x - image.getImage_x()),
                        (e.getPoint().y - image.getImage_y()));


                Point pnt = new Point((e.getPoint().x - image.getImage_x()), (e.getPoint().y - image.getImage_y()));
                // Set for any image hit: clicking on an image away from all elements makes it
                // null, while a click outside every image leaves the earlier value.
                foundObj = getFixedListObject(e.getPoint(), pnt);

                if (checkedRect != null) {
                    // Marks the clicked rectangle as selected.
                    image.setSelectedElemRectForCheckout(checkedRect);
                    image.setShowSelectedElemRectInChkOut(true);
                    Rectangle rectToDraw = image.getContainedRect();
                    object = image;

                    // Generate a Mouse Paint Event so that all the previously
                    // dropped rectangles are again drawn.
                    // If rectangle depress is not done,the previous border does
                    // not get removed.
                    scroll.refresh(rectToDraw);
                    // Only the first image with an element under the click is selected.
                    break;
                }
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // Performed on pressing the left mouse button.
        if (SwingUtilities.isLeftMouseButton(e)) {
            Rectangle scrollRect = scroll.getBounds();
            // The press point becomes the drag origin only inside the scroll bounds; elsewhere the
            // origin keeps its last value.
            if (scrollRect.contains(e.getPoint())) {
                XDifference = e.getX();
                YDifference = e.getY();
                scroll.refresh();
            } else {
                return;
            }
        }

    }

    public void mouseDragged(MouseEvent e) {
        // MouseMotionEvent method implementation
    /* Drags the ScrollComponent by changing the x,y coordinates
     * of all the images by the same amount which they are being dragged.
     */

        if (SwingUtilities.isLeftMouseButton(e)) {
            boolean lOrR;
            Rectangle scrollRect = scroll.getBounds();
            Debug.out("Scroll rect in mouse drag :: "+scrollRect);
            // Moved to the origin so image coordinates are compared in the scroll's own space,
            // with the left and top edges at 0.
            scrollRect.x = 0;
            scrollRect.y = 0;
            if (scrollRect.contains(e.getPoint())) {

                int tempX = e.getX();
                int tempY = e.getY();
                int XChange = tempX - XDifference;  // Change in the x coordinate
                int YChange = tempY - YDifference;  // Change in the y coordinate

                Vector model = scroll.getModel();
                // Rightward drag: nothing moves once the first image is at or right of x 0;
                // otherwise the shift is clamped so it stops at 0. Example: first image at -100
                // and a drag of +150 gives XChange 100, ending at 0.
                if (tempX > XDifference) {  // Contents moved to the right
                    lOrR = true;
                    ImageObject image = (ImageObject) model.get(0);
                    if (image.getImage_x() >= scrollRect.x) { // This means that the this is th leftmost picture 
                        scroll.resetScrollFlags(false, lOrR);              // and no further left scrolling needed. 
                    } else {
                        scroll.resetScrollFlags(true, lOrR);
                        if ((image.getImage_x() + XChange) > scrollRect.x) {
                            XChange = (scrollRect.x) - image.getImage_x();
                        }
                        for (int i = 0; i < model.size(); i++) {
                            image = (ImageObject) model.get(i);
                            image.setImage_x(image.getImage_x() + XChange);
                        }
                    }
                } else if (tempX < XDifference) {  // Contents moved to the left
                    // Leftward drag: the last image must keep its right edge plus 35 within the
                    // width. Example: width 800, last image x 900, width 200, drag -500: tx =
                    // 900+200-500+25 = 625 < 800, so tx becomes 1135 and XChange 800-1135 = -335.
                    lOrR = false;
                    ImageObject image = (ImageObject) model.get(model.size() - 1);
                    int x = image.getImage_x();
                    int mx = image.getImage_w();

                    int tx = ((x + mx) + XChange + (imageGap / 2));
                    int tempImageGap = 35;
                    if ((image.getImage_x() + image.getImage_w() + tempImageGap) <= (scrollRect.x + scrollRect.width)) {
                        scroll.resetScrollFlags(true, lOrR);
                    } else {
                        scroll.resetScrollFlags(true, true);
                        if (tx < (scrollRect.x + scrollRect.width)) {
                            tx = (image.getImage_x() + image.getImage_w() + tempImageGap);
                            XChange = (scrollRect.x + scrollRect.width) - tx;
                        }
                        for (int i = 0; i < model.size(); i++) {
                            image = (ImageObject) model.get(i);
                            image.setImage_x(image.getImage_x() + XChange);
                        }
                    }
                }
                // The origin moves to the current point, so each drag event applies only the
                // change since the last one.
                XDifference = tempX;

                // Downward drag works like the rightward case: the first image's top is clamped at
                // y 0.
                if (tempY > YDifference) { // Contents moved towards the top
                    ImageObject image = (ImageObject) model.get(0);
                    int y = image.getImage_y();

                    if (y < scrollRect.y) {  // This is not the topmost image
                        if ((image.getImage_y() + YChange) > scrollRect.y) {
                            YChange = (scrollRect.y) - image.getImage_y();
                        }
                        for (int i = 0; i < model.size(); i++) {
                            image = (ImageObject) model.get(i);
                            image.setImage_y(image.getImage_y() + YChange);
                        }
                    }
                } else if (tempY < YDifference) { // Contents moved to the bottom
                    ImageObject image = (ImageObject) model.get(model.size() - 1);
                    int y = image.getImage_y();
                    int my = image.getImage_h();

                    int ty = y + my + YChange;
                    int tempImageGap = 15;
                    if (y + my + tempImageGap > scrollRect.y + scrollRect.height) {
                        if (ty < scrollRect.y + scrollRect.height) {
                            ty = y + my + tempImageGap;
                            YChange = (scrollRect.y + scrollRect.height) - ty;
                        }
                        for (int i = 0; i < model.size(); i++) {
                            image = (ImageObject) model.get(i);
                            image.setImage_y(image.getImage_y() + YChange);
                        }
                    }
                }

                YDifference = tempY;
                // Layout is checked again before the strip repaints at its new offsets.
                validate();
                scroll.refresh();
            }
        }
    }

    public void mouseReleased(MouseEvent e) {

    }

    /**
     * Used for enabling smooth vertical scrolling
     * by calling the scroll component's
     * animating method in the scroll component class.
     */
    public void mouseEntered(MouseEvent e) {
        // subPanel bounds are in dialog coordinates; outcode returns a bit mask, so testing for
        // one OUT_ value reacts only to the pure side regions, and corners, which set two bits, do
        // nothing.
        Rectangle rect = subPanel.getBounds();
        if (e.getSource() instanceof ThemeDialog) {
            Point eventPoint = e.getPoint();
            // Below the sub panel: vertical panning upward through the timer.
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_BOTTOM) { //The bottom part of the dialog is to be scrolled.

                bottomPan = true;
                setCursor(ThemeController.smoothScrollCursor);

                if (scrollTimer != null && !scrollTimer.isRunning()) {
                    scrollTimer.start();
                }
            }

            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_TOP) { //The top part of the dialog is to be scrolled.
                topPan = true;
                setCursor(ThemeController.smoothScrollCursor);

                if (scrollTimer != null && !scrollTimer.isRunning()) {
                    scrollTimer.start();
                }
            }

            // Left and right margins start the scroll component's own horizontal auto-scroll
            // instead of the timer.
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_LEFT) { //The left part starts slow scrolling.
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseEnter(true);
            }
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_RIGHT) { //The right part starts slow scrolling.
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseEnter(false);
            }
        }
        // Entering a strip sets the direction flag and starts the timer if it is idle.
        if (e.getSource() instanceof ThemePanel) {
            if (e.getSource() == topPanel) {
                topPan = true;
                setCursor(ThemeController.smoothScrollCursor);
            } else if (e.getSource() == bottomPanel) {
                bottomPan = true;
                setCursor(ThemeController.smoothScrollCursor);
            }

            if (scrollTimer != null && !scrollTimer.isRunning()) {
                scrollTimer.start();
            }
        }

    }

    /**
     * Used for enabling smooth vertical scrolling
     * by calling the scroll component's
     * animating method in the scroll component
     * class
     */
    public void mouseExited(MouseEvent e) {

        // Leaving the dialog clears both flags, stops the timer and ends horizontal auto-scroll.
        if (e.getSource() instanceof ThemeDialog) {
            topPan = false;
            bottomPan = false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (scrollTimer.isRunning()) {
                scrollTimer.stop();
            }
            scroll.mouseExit();

        }
        if (e.getSource() instanceof ThemePanel) {
            // Leaving a strip restores the checkout cursor rather than the default one.
            if (e.getSource() == topPanel) {
                topPan = false;
                setCursor(ThemeController.checkoutCursor);
            } else if (e.getSource() == bottomPanel) {
                bottomPan = false;
                setCursor(ThemeController.checkoutCursor);
            }

            if (scrollTimer.isRunning()) {

                scrollTimer.stop();
            }

        }

    }

    /**
     * MouseMotionListener method implementation
     */
    public void mouseMoved(MouseEvent e) {
        Rectangle rect = subPanel.getBounds();
        // Hovering a strip restarts the timer if an exit from the dialog stopped it while the
        // pointer stayed in the strip.
        if (e.getSource() instanceof ThemePanel) {
            if (e.getSource() == topPanel || e.getSource() == bottomPanel) {
                setCursor(ThemeController.smoothScrollCursor);
                if (!scrollTimer.isRunning()) {
                    scrollTimer.restart();
                }
            }
        }
        if (e.getSource() instanceof ThemeDialog) {
            Point eventPoint = e.getPoint();
            // Above or below the sub panel, horizontal auto-scroll is stopped and vertical panning
            // starts; the flag is set only when the timer is idle.
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_BOTTOM) {
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseExit();
                if (!scrollTimer.isRunning()) {
                    bottomPan = true;
                    scrollTimer.restart();
                }
            }
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_TOP) {
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseExit();
                if (!scrollTimer.isRunning()) {
                    topPan = true;
                    scrollTimer.restart();
                }
            }
            // Side margins keep feeding the horizontal auto-scroll direction.
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_LEFT) {
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseMove(true);
            }
            if (rect.outcode(eventPoint.getX(), eventPoint.getY()) == Rectangle.OUT_RIGHT) {
                setCursor(ThemeController.smoothScrollCursor);
                scroll.mouseMove(false);
            }
            // Moves over the dialog itself do no element hit testing.
            return;

        }

        Vector model = scroll.getModel();

        // All highlights are cleared first, so at most one image shows a highlighted element.
        for (int i = 0; i < model.size(); i++) // Set highLight Rectangles for all the images to false
        {
            ImageObject image = (ImageObject) model.get(i);
            image.setHighlightForCheckout(false);
        }

        Point point = null;
        for (int i = 0; i < model.size(); i++) {
            ImageObject image = (ImageObject) model.get(i);
            if (scroll.checkBounds(i, e.getPoint())) {

                Rectangle highlightRect = image.findHighlightRect((e.getPoint().x - image.getImage_x()),
                        (e.getPoint().y - image.getImage_y()));
                if (highlightRect == null) {
                    // Over an image but not over any element: the fix-list lookup is skipped, so
                    // the tooltip keeps its last text.
                    return;
                }
                point = new Point((e.getPoint().x - image.getImage_x()), (e.getPoint().y - image.getImage_y()));
                if (highlightRect != null) {
                    image.setHighLightRect(highlightRect);
                    image.setHighlightForCheckout(true);
                    scroll.refresh();
                    break;
                }
            }

        }
        if (point != null) {
            // Called only to update the tooltip; the returned entry is not kept.
            getFixedListObject(e.getPoint(), point);
        }
    }

    /**
     * pnt, in scroll coordinates, picks the image; point, image-local, picks the rectangle key
     * whose FixListObject is returned. The first containing rectangle in map order wins and sets
     * the tooltip to its parent name. Images without a map are skipped, and null comes back when
     * nothing matches.
     */
    private FixListObject getFixedListObject(Point pnt, Point point) {

        LinkedHashMap checkOutHighlightRectangles = null;
        FixListObject obj = null;
        // get the object which is added to vector using ScrollComponent class method setModel()
        Vector model = scroll.getModel();
        for (int i = 0; i < model.size(); i++) {
            if (scroll.checkBounds(i, pnt)) {
                ImageObject image = (ImageObject) model.get(i);
                checkOutHighlightRectangles = image.getCheckOutHighlightRectangles();
                if (checkOutHighlightRectangles == null) {
                    continue;
                }
                Iterator itr = checkOutHighlightRectangles.keySet().iterator();
                while (itr.hasNext()) {
                    Rectangle rect = (Rectangle) itr.next();
                    if (rect.contains(point)) {
                        obj = (FixListObject) checkOutHighlightRectangles.get(rect);
                        String temp = obj.getParentName();
                        container.setToolTipText(temp);
                        return obj;
                    }
                }
            }
        }
        return null;
    }

    public void showFixlistView() {
        // Shows the fix-list window only when it is hidden.
        if (!listWindow.isVisible()) {
            setVisible(listWindow, true);
        }
    }

    public boolean handleEvent(EventId eventTag, HashMap hmParams) {
        if (eventTag.equals(EventTag.Preview_Image_Generated)) {
            // Generated images are taken when the event names no originator or names "checkout";
            // other originators return at once.
            if (!hmParams.containsKey("originator") ||
                (hmParams.containsKey("originator") &&
                hmParams.get("originator").equals("checkout"))) {
                // Updates scroll with images once they are generated
                if (hmParams.containsKey("generatedImage")) {
                    Object obj = hmParams.get("generatedImage");
                    if (obj == null) {
                        return false;
                    }
                    RenderablePreviewImage image = (RenderablePreviewImage) obj;

                    int size = 0;
                    size = scroll.getModel().size();

                    // Matches the screen name case-insensitively; only the first match is
                    // replaced, and an image whose name matches none is ignored.
                    for (int i = 0; i < size; i++) {
                        ImageObject imgObj = scroll.getImageObject(i);
                        if (imgObj.getName().equalsIgnoreCase(image.getScreenName())) {
                            imgObj.setImage(image.getImage());
                            imgObj.setShowName(true);
                            imgObj.setSelected(true, "Checkout");
                            // Element rectangles are rebuilt from the rendered image so hit
                            // testing fits the new picture.
                            imgObj.setCheckOutHighlightRectangles(ThemeCheckOutDialogBackEnd.getCheckoutElemRectangleMap(image, theme));
                            scroll.repaint();
                            break;
                        }
                    }
                }
            } else {
                return false;
            }
        }

        // Set the scroll component model to null
        if (eventTag.equals(EventTag.Preview_Image_Update_Start)) {
            // Only update starts from the "checkout" originator are handled.
            if ((hmParams != null) && (hmParams.containsKey("originator"))) {
                if (!(hmParams.get("originator").equals("checkout"))) {
                    return false;
                }
            } else {
                return false;
            }
            scroll.setModel(null);
            // Lets take the images in the scroll component temporarily the
            // images which are present in this display. The corresponding images
            // will be set later on by refreshing it by the previewImage Events.
            if (scroll.getModel() == null || scroll.getModel().size() == 0) {
                scroll.setModel(null, null); // Setting the model.

                // Fills the strip with blank white images of the current display's size, one per
                // preview image name, so the layout is in place before rendering finishes.
                List imageList = ThemeCheckOutDialogBackEnd.getImageList(theme);
                Display currentDisplay = ThemeCheckOutDialogBackEnd.getCurrentDisplay(theme);
                if (imageList == null) {
                    return false;
                }

                scroll.setImageGap(imageGap);
                int numOfImages = imageList.size();
                Vector images = new Vector();
                Vector title = new Vector();
                PlanarImage bgImage = ThemeappJaiUtil.getBlankImage(currentDisplay.W(), currentDisplay.H(), Color.WHITE, 0);
                for (int i = 0; i < numOfImages; i++) {
                    images.add(bgImage);
                    PreviewImage img = (PreviewImage) imageList.get(i);
                    title.add(img.getName());
                }

                // Initialises the scroll value to be attained on scrolling.
                scroll.setScrollValue(currentDisplay.W() + imageGap);
                scroll.setModel(images, title); // Setting the model
            }

            // Shows the windows in the same order as showDialogForWindows, but only when the
            // dialog is hidden.
            if (!this.isVisible()) {
                listWindow.emptyCompList();
                setVisible(listWindow, true);
                setVisible(toolbarDialog, true);
                setCursor(ThemeController.checkoutCursor);
                setVisible(this, true);
            }
        }

        // The update end event is registered but nothing is done for it.
        if (eventTag.equals(EventTag.Preview_Image_Update_End)) {
        }

        // Every path returns false.
        return false;
    }
}
