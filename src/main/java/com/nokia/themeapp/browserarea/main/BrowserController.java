/*
 * Hosts the theme application's browser area as a borderless internal frame docked to the right
 * edge of the main frame, with a tabbed pane of My Works and file browser tabs, plus a Library tab
 * that exists only in the creation view. Event-manager callbacks reach handleEvent, which
 * dispatches to viewChanged, updateBrowserinCreation, updateList or updateMyWorks. Library
 * refreshes are handed to a background thread: updateBrowserinCreation sets refreshPending under
 * lock and notifies, and the thread queues updateLibrary on the Swing event thread. The static
 * fields elementID, tabbedPaneState, getWidth and the bound rectangles are shared with other
 * classes.
 */
package com.nokia.themeapp.browserarea.main;

import com.nokia.themeapp.browserarea.browser.FileBrowserController;
import com.nokia.themeapp.browserarea.library.LibraryBackEnd;
import com.nokia.themeapp.browserarea.library.Librarycontroller;
import com.nokia.themeapp.browserarea.themes.BrowserThemesController;
import com.nokia.themeapp.browserarea.themes.CreationMyWorksTreeBackend;
import com.nokia.themeapp.browserarea.themes.GalleryMyWorksTreeBackend;
import com.nokia.themeapp.browserarea.toolrow.TrashcanDialogBox;
import com.nokia.themeapp.browserarea.utils.BrowserException;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.eventmanager.SubSystemTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeLayeredPane;
import com.nokia.themeapp.guicomponents.ThemeTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class BrowserController extends ThemeInternalFrame
        implements ComponentListener, EventHandler {

    /* OUTPUT ATTRIBUTES */
    private ImageIcon minimizeIcon = new ImageIcon(BrowserProperty.getProperties("BROWSER_MINIMIZE_BUTTON_ICON"));
    /**
     * Icon shown by componentResized when the frame width equals minWidthOfBrowser exactly.
     */
    private ImageIcon maximizeIcon = new ImageIcon(BrowserProperty.getProperties("BROWSER_MAXIMIZE_BUTTON_ICON"));

    /* FILE ATTRIBUTES */
    private FileBrowserController themeFileBrowser = null;  // Theme file Browser controller
    private BrowserThemesController themecntr = null;       // Theme Controller
    /**
     * Normal bounds saved just before the resize button collapses the frame, and used to restore
     * it; null until the first collapse.
     */
    private Rectangle bounds = null;                        // Bounds of Theme Internal Frame
    private JLayeredPane internalframeLayer;                // Layered Pane 
    private ThemeLayeredPane pane = null;
    private ThemeLayeredPane lp = null;
    private ThemeTabbedPane tp = new ThemeTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    /* BROWSERAREA SPECIFICATION STARTS */
    private double correction = ComponentSizes.getCorrection();
    private int minWidthOfBrowser = 0;
    /**
     * Gallery minimum fits three tabs; with a tab width of 100 and a correction of 0.4 it is
     * round(300.4) = 300.
     */
    private int minWidthOfBrowserGallery = (int) Math.round(ComponentSizes.getTabWidth() * 3 + correction);
    /**
     * Creation minimum widens each of the three tabs by 6, so the same figures give round(318.4) =
     * 318.
     */
    private int minWidthOfBrowserCreation = (int) Math.round((ComponentSizes.getTabWidth() + 6) * 3 + correction);
    /**
     * Fixed y offset of the resize button inside the frame's layered pane.
     */
    private int yPositionOfResize = 24;
    private boolean inGallery = true;
    /**
     * Reset to true on each entry to the gallery so that the next switch to creation re-inserts
     * the Library tab exactly once.
     */
    private boolean first = true;
    private boolean colorLookupStatus = false;
    private String componentDirectory = null;

    private String currentDirectory = null;
    private String libraryDirectory = null;
    private String myWorksDirectory = null;

    /* Thread STARTS */
    private Thread initThread = null;
    private boolean threadStatus;
    /**
     * Monitor shared by updateBrowserinCreation and the browser thread; it must exist before
     * initBrowser starts the thread.
     */
    Object lock = null;
    /**
     * Status of the previously selected entity; the info area is cleared only when the new status
     * differs from it.
     */
    private boolean prevstatus = false;
    /**
     * Set under lock by updateBrowserinCreation and cleared by the browser thread, so a request
     * made while the thread is busy is not lost.
     */
    private boolean refreshPending = false;
    /* Thread ENDS */
    private ThemeFrame parentFrame;

    /* THEME CREATION  */
    private int style = 0;

    private int width = 0;
    private int height = 0;
    private int margin = 0;

    public static TrashcanDialogBox trashCanDialog = new TrashcanDialogBox();
    public static java.awt.Rectangle bound = null;
    public static java.awt.Rectangle scrollPaneBound = null;
    public static java.awt.Rectangle infoAreaBound = null;
    /**
     * Normal-bounds width of the frame, recorded on each resize.
     */
    public static int getWidth = 0;
    /* BROWSERAREA SPECIFICATION ENDS */
    // OTHERS
    private ArrayList sisFileList = null;
    private Librarycontroller libcnt = null;
    private ThemeButton resizeButton = new ThemeButton(); // Resize Button = Min
    // /Max
    private Dimension intFrameMinDim = null;
    private Dimension intFrameMaxDim = null;
    private Dimension panelMinDim = null;
    private Dimension panelPreDim = null;
    private Dimension spMyworksPreDim = null;
    private Dimension spPreDim = null;
    private Dimension spMaxDim = null;

    /**
     * Read from ThemeController when the object is constructed, so the global manager must exist
     * before any BrowserController is built.
     */
    private com.nokia.themeapp.eventmanager.EventManager global = ThemeController.globalEventManager;
    public static EventManager browserLocalEvent = new EventManager(SubSystemTag.BrowserArea);
    /**
     * Set from the entity chosen in the editor and read later, off the caller's stack, by the
     * queued library refresh.
     */
    public static String elementID = null;			// To identify the current selection form browser area
    public static int tabbedPaneState = 0; // To identify the currently selected
    // tab in BrowserArea
    private boolean updateMyWorks = false;
    private HashMap map = null;

    /**
     * Sets up in a fixed order: event registration, sizes from the component-size table, frame
     * decoration, tabs, resize button, and finally the refresh thread, which needs lock to exist.
     */
    public BrowserController() {
        browserLocalEvent.registerEvent(EventTag.ListUpdateBrowser, this);
        global.registerEvent(EventTag.UpdateMyWorks, this);
        global.registerEvent(EventTag.ThemeTabChanged, this);
        global.registerEvent(EventTag.RefreshEditorToBrowser, this);
        browserLocalEvent.registerEvent(EventTag.CompRefresh, this);
        bound = ThemeController.compSizes.getComponentSize("BrowserArea");
        scrollPaneBound = ThemeController.compSizes.getComponentSize("BrowserAreaTopPanel");
        infoAreaBound = ThemeController.compSizes.getComponentSize("BrowserAreaBottomPanel");
        parentFrame = ThemeController.ThemeMainFrame;
        // The minimum size is the configured BrowserArea size; the maximum keeps that height but
        // allows the full screen width, so only horizontal resizing is possible.
        intFrameMinDim = new Dimension(bound.width, bound.height);

        intFrameMaxDim = new Dimension((int) ComponentSizes.srnWdth(), bound.height);
        minWidthOfBrowser = minWidthOfBrowserGallery;

        setVisible(true);
        setResizable(true);
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        ((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
        setBorder(BorderFactory.createMatteBorder(1, 3, 3, 0, new Color(228, 228, 228)));
        addComponentListener(this);
        tp.setBackground(null);
        tp.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Publishes the selected tab index through a static field.
                tabbedPaneState = tp.getSelectedIndex();

            }
        });

        tp.setFont(FontAndColorChooser.getFontForTabTitles());
        tp.setBorder(BorderFactory.createEmptyBorder());
        internalframeLayer = this.getLayeredPane();
        this.getContentPane().setLayout(
                new BoxLayout(this.getContentPane(),
                BoxLayout.Y_AXIS));
        // If reading a directory fails, the trace is printed and the remaining directory fields
        // stay null.
        try {
            libraryDirectory = getLibraryDir();
            // The package directory is the library directory plus the SIS_PACKAGE_DIRNAME
            // property, joined with the platform separator.
            currentDirectory = libraryDirectory + File.separator + BrowserProperty.getProperties("SIS_PACKAGE_DIRNAME");

            componentDirectory = currentDirectory;
            myWorksDirectory = getMyWorksDir();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // My Works ends up at tab index 0 and the file browser at index 1; the library controller
        // is built here but not added.
        createTabbedPane();

        getContentPane().add(tp);
        addResizeButton();
        tp.setOpaque(false);
        this.pack();
        this.setVisible(true);
        this.setMinimumSize(intFrameMinDim);
        this.setMaximumSize(intFrameMaxDim);
        setSize(intFrameMinDim);

        // Sets the look-and-feel default for tab-area insets, which Swing reads when a tabbed pane
        // UI is installed.
        UIManager.put("TabbedPane.tabAreaInsets", new InsetsUIResource(4, 2, 0, 6));
        lock = new Object();
        initBrowser();
        // The thread then blocks until the first refresh request.
        initThread.start();
    }

    /**
     * Adds the button that toggles the browser between its minimum width and
     * its previous width.
     */
    private void addResizeButton() {
        resizeButton.setRolloverEnabled(false);
        resizeButton.setBorder(BorderFactory.createEmptyBorder());
        resizeButton.setBackground(FontAndColorChooser
                .getColorForBrowserBackground());
        resizeButton.setVisible(true);
        resizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Wider than the minimum means collapse: the current normal bounds are saved and
                // the frame shrinks to minWidthOfBrowser, right-aligned in the parent; a
                // 1280-pixel parent with a 300-pixel minimum gives x = 980.
                if (getWidth() > minWidthOfBrowser) {
                    bounds = getNormalBounds();
                    setBounds(
                            (int) (getParent().getSize().getWidth() - minWidthOfBrowser),
                            (int) bounds.getY(), minWidthOfBrowser,
                            (int) bounds.getHeight());
                } else {
                    // Nothing saved yet, so the restore width defaults to half the screen width,
                    // for example 640 on a 1280-pixel screen.
                    if (bounds == null) {
                        bounds = new Rectangle(getX(), getY(),
                                (int) (.5 * ComponentSizes.srnWdth()),
                                getHeight());
                    }
                    // Restores the saved width, again aligned so the right edge meets the parent's
                    // right edge.
                    setBounds((int) (getParent().getSize().getWidth() - bounds.getWidth()),
                            (int) bounds.getY(), (int) bounds.getWidth(),
                            (int) bounds.getHeight());
                }
            }
        });

        // JLayeredPane.DRAG_LAYER (400) draws the button above the content and popup layers.
        internalframeLayer.add(resizeButton, JLayeredPane.DRAG_LAYER);
    }

    /**
     * Creates the tabbed pane for Browser Area.
     *
     */
    public void createTabbedPane() {
        // Only addLibraryTab declares BrowserException; if it throws, libcnt stays null and later
        // library calls will fail.
        try {
            addThemesTab();
            addBrowserTab();
            addLibraryTab();
        } catch (BrowserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the My works tree at browser
     *
     */
    private void addThemesTab() {

        themecntr = new BrowserThemesController();
        ThemeController.getHelpMediator().registerComponent(themecntr, "MYWORKS_TAB");
        tp.add(BrowserProperty.getPropLocale("BROWSER_MYWORKS_TITLE"), themecntr);
    }

    /**
     * Creates the Library controller; its tab is inserted when the creation
     * view is entered.
     *
     * @throws com.nokia.themeapp.browserarea.utils.BrowserException
     */
    private void addLibraryTab() throws BrowserException {

        // The controller receives this frame as a back reference along with the main frame.
        libcnt = new Librarycontroller(parentFrame, this);
        ThemeController.getHelpMediator().registerComponent(libcnt, "LIBRARY_TAB");
    }

    /**
     * Creates the file browser tab
     *
     */
    private void addBrowserTab() {

        themeFileBrowser = new FileBrowserController();
        ThemeController.getHelpMediator().registerComponent(themeFileBrowser, "BROWSER_TAB");
        tp.add(BrowserProperty.getPropLocale("BROWSER_FILEBROWSER_TITLE"), themeFileBrowser);
    }

    public String getLibraryDir() {
        String temp = BrowserProperty.getProperties("LIBRARY_DIR");
        if (temp == null) {
            // Fallback used when the LIBRARY_DIR property is absent: a relative path with a
            // Windows separator.
            temp = ".\\image";
        }
        return temp;
    }

    public String getMyWorksDir() {
        String temp = BrowserProperty.getProperties("MYWORKS_DIR");
        if (temp == null) {
            // Same relative fallback when MYWORKS_DIR is absent.
            temp = ".\\image";
        }
        return temp;
    }

    /**
     * *************************************************************************************************************
     *
     * Functionality :- This function is used for changing the browser size and
     * library tab between gallery and creation and saving and enabling /
     * disabling the themetree in browser area
     *
     *************************************************************************************************************
     */
    public void viewChanged(String view) {

        // Only the exact string "GALLERY" selects the gallery branch; any other title is treated
        // as the creation view, and a null view throws NullPointerException.
        if (view.equals("GALLERY")) {

            inGallery = true;
            first = true;
            minWidthOfBrowser = minWidthOfBrowserGallery;

            // Height is pinned to the browser height while the width may range from the gallery
            // minimum to the screen width.
            setSize(minWidthOfBrowser, ComponentSizes.getbrowserHeight());
            setMinimumSize(new Dimension(minWidthOfBrowser, ComponentSizes.getbrowserHeight()));
            setMaximumSize(new Dimension((int) ComponentSizes.srnWdth(), ComponentSizes.getbrowserHeight()));
            elementID = null;
            themecntr.setGalleryTree();
            themecntr.saveCurrentInfo();
            libcnt.disableCombo(true, 2);
            libcnt.saveCurrentInfo();
            libcnt.setLibrary();
            themeFileBrowser.saveCurrentInfo();
            BrowserFileFilter.setFilterFlag(true);
            // indexOfComponent returns -1 when the Library tab was never inserted, so removal is
            // skipped in that case.
            int libIndex = tp.indexOfComponent(libcnt);
            if (libIndex != -1) {
                tp.remove(libIndex);
            }
        } else {
            inGallery = false;
            minWidthOfBrowser = minWidthOfBrowserCreation;

            if (first) {
                first = false;
                // Inserted at index 1, between My Works and the file browser.
                tp.insertTab(BrowserProperty.getPropLocale("BROWSER_LIBRARY_TITLE_INCREATION"), null, libcnt, null, 1);
                setSize(minWidthOfBrowser, ComponentSizes.getbrowserHeight());
                setMinimumSize(new Dimension(minWidthOfBrowser, ComponentSizes.getbrowserHeight()));
                setMaximumSize(new Dimension((int) ComponentSizes.srnWdth(), ComponentSizes.getbrowserHeight()));
                themecntr.setCreationTree();
                themeFileBrowser.saveCurrentInfo();
                libcnt.saveCurrentInfo();
                libcnt.disableCombo(false, style);
            }

            // Runs on every creation view change, not only the first one.
            themecntr.saveCurrentInfo();
            themecntr.expandSkin(view);
        }



    }

    /**
     * *************************************************************************************************************
     *
     * Functionality :- Updates the browser tabs for the entity selected in
     * creation view, or refreshes the library for the current element
     *
     *************************************************************************************************************
     */
    public void updateBrowserinCreation(HashMap data) {
        // With null data the method only refreshes the library for the previously stored
        // elementID.
        if (data != null) {
            Object filteringObject = data.get("skinnableEntity");
            elementID = BrowserBackend.getIdentifier(filteringObject);
            boolean status = BrowserBackend.getStatus(filteringObject);
            // Wakes the browser thread so that it refreshes the library
            synchronized (lock) {
                refreshPending = true;
                lock.notify();
            }

            // XOR is true only when the new status differs from prevstatus.
            if (prevstatus ^ status) {
                themeFileBrowser.browserInformationArea.clearInfoArea();
            }
            BrowserFileFilter.setFilterFlag(false);

            // A true status turns the sound filter on and always refreshes the tree; a false
            // status refreshes only if the filter had been on, avoiding a needless rebuild.
            if (status) {
                BrowserFileFilter.setSoundFilter(true);
                themeFileBrowser.refreshTree();
            } else {
                boolean temp = BrowserFileFilter.getSoundFilter();
                BrowserFileFilter.setSoundFilter(false);
                if (temp == true) {
                    themeFileBrowser.refreshTree();
                }
            }
            try {
                themeFileBrowser.updateList();
            } catch (BrowserException e) {
                e.printStackTrace();
            }
            prevstatus = status;
        } else if (elementID != null) {
            updateLibrary(elementID);
        }
    }

    /**
     * *************************************************************************************************************
     *
     * Functionality :- Updates list in library on change in skinnable Component
     *
     *************************************************************************************************************
     */
    public void updateLibrary(String elementID) {
        try {
            Debug.out("Refreshing Library Tab with it element IDDDD" + elementID);

            // Resets the library's row layout before loading the new list.
            libcnt.setStyleRows(0, 28, 33, 25);

            // Loads the image list for the given element and hands it to the library view, then
            // clears its info area.
            HashMap hap = LibraryBackEnd.getSelectedImageList(elementID);
            libcnt.setComponentList(hap);
            libcnt.clearInformationArea();
        } catch (Exception e) {
            e.printStackTrace();
        } // end of catch
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }
    public void componentResized(ComponentEvent e) {
        // getNormalBounds gives the non-maximized bounds, so the static width reflects the normal
        // size.
        getWidth = getNormalBounds().width;

        // The icon shows the action the button will take: expand when at minimum width, collapse
        // otherwise.
        if (this.getWidth() == minWidthOfBrowser) {
            resizeButton.setIcon(maximizeIcon);

        } else {
            resizeButton.setIcon(minimizeIcon);
        }
        // The 12 by 12 button sits 26 pixels from the right edge; a 300-pixel frame places it at x
        // = 274.
        resizeButton.setBounds((this.getWidth() - 26), yPositionOfResize, 12, 12);
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Sends the same file list to both the library and the file browser.
     */
    public void updateList(String[] filelist) {
        libcnt.refreshList(filelist);
        themeFileBrowser.updateList(filelist);
    }

    public void updateMyWorks() {

        CreationMyWorksTreeBackend.updateMyWorks();
        GalleryMyWorksTreeBackend.updateMyWorks();
    }

    /**
     * Every branch returns false.
     */
    public boolean handleEvent(EventId id, HashMap data) {
        if (id.equals(EventTag.ListUpdateBrowser)) {
            String updateList[] = null;
            // The event data must hold a String[] under "updatelist"; a null data map throws
            // NullPointerException here.
            updateList = (String[]) data.get("updatelist");
            updateList(updateList);
        } else if (id.equals(EventTag.ThemeTabChanged)) {
            GalleryVector galleryvector = ThemeTabbedPaneController.galleryVector;
            // The selected gallery title, trimmed, becomes the view name passed to viewChanged.
            viewChanged(galleryvector.currentTitleIs(galleryvector.getSelectedIndex()).trim());
            // Re-anchors the frame to the right edge of the main content pane at the configured y,
            // since viewChanged may have changed its width.
            setBounds(parentFrame.getContentPane().getWidth() - getWidth(), bound.y, getWidth(), getHeight());
        } else if (id.equals(EventTag.RefreshEditorToBrowser)) {
            updateBrowserinCreation(data);
        } else if (id.equals(EventTag.UpdateMyWorks)) {

            if (data != null) {
                // Rewraps the selected element under the "skinnableEntity" key that
                // updateBrowserinCreation reads.
                HashMap hp = new HashMap();
                hp.put("skinnableEntity", data.get("selectedElement"));
                updateBrowserinCreation(hp);
            }

            // Both My Works trees are updated whether or not data was supplied.
            updateMyWorks();
            System.err.println(" Save or Draft Event Fired");
            Object element = null;
        } else if (id.equals(EventTag.CompRefresh)) {
            // Null data makes updateBrowserinCreation refresh only the library for the current
            // elementID.
            updateBrowserinCreation(null);
        }
        return false;
    }

    /* Browser Thread */

    private void initBrowser() {
        // Daemon status is not set, and the loop has no exit condition.
        initThread = new Thread(new Runnable() {

            public void run() {
                while (true) {
                    synchronized (lock) {
                        try {
                            // Looping on the flag guards against spurious wakeups; an interrupt is
                            // logged and the thread continues with a refresh.
                            while (!refreshPending) {
                                lock.wait();
                            }
                        } catch (InterruptedException ex) {
                            Debug.out(ex.getMessage());
                        }
                        // Cleared before releasing the lock so a request arriving during the
                        // refresh triggers another pass.
                        refreshPending = false;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Runs on the event thread and reads elementID at run time, so several
                            // quick requests may all show the latest element.
                            updateLibrary(elementID);
                        }
                    });
                }
            }
        });
    }
}
