/*
 * Builds and drives the application's top menu bar: four menus (theme, edit, view, help) whose
 * items mostly turn clicks into events on the global event manager, or open dialogs directly. The
 * constructor reads spacing numbers and icon paths from the property bundle and labels from the
 * locale bundle, builds the menus left to right, then registers for the events other parts raise
 * to change item states, mark the current zoom level and track the selected tab's resolution.
 * resetMenuBar applies enabled flags sent as Boolean entries in a MenuBarReset map, while
 * itemStateChanged rebuilds the screen-resolution submenu of the View menu each time that menu is
 * selected, reusing the cached items held in resMap. The field currentRes, set by tab-change and
 * reset events, decides which resolution item shows the selected icon and whether a click on one
 * raises the resolution-change events.
 */
package com.nokia.themeapp.menubar;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.dialogs.general.AboutThemeDialog;
import com.nokia.themeapp.dialogs.general.ThemeExportDialogController;
import com.nokia.themeapp.dialogs.general.ThemeImporter;
import com.nokia.themeapp.dialogs.general.ThemeOpenDialogController;
import com.nokia.themeapp.dialogs.general.ThemeUpdates;
import com.nokia.themeapp.dialogs.lines.LineDialogController;
import com.nokia.themeapp.dialogs.properties.ThemePropertiesController;
import com.nokia.themeapp.dialogs.thirdparty.ThirdPartyIconsDialogController;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.eventmanager.SubSystemTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.RolloverAdapterForMenu;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeEditingAreaTags;
import com.nokia.themeapp.guicomponents.ThemeMenu;
import com.nokia.themeapp.guicomponents.ThemeMenuBar;
import com.nokia.themeapp.guicomponents.ThemeMenuItem;
import com.nokia.themeapp.model.Display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Is both the visible menu bar and the listener for all of its fixed items: one actionPerformed
 * serves every item by comparing the event source, itemStateChanged serves the View menu, and
 * handleEvent serves the events registered in the constructor.
 */
public class ThemeMenuBarController extends ThemeMenuBar implements ActionListener, EventHandler, ItemListener {

    // Theme Menu 
    // Instance Variables
    private Border rolloverBorder = null;
    /**
     * Menu items are kept as fields so that actionPerformed can match event sources against them
     * and resetMenuBar can enable or disable them later.
     */
    private ThemeMenu themesMenu = null;
    private ThemeMenuItem newMenuItem = null;
    private ThemeMenuItem openMenuItem = null;
    private ThemeMenuItem editMenuItem = null;
    private ThemeMenuItem closeMenuItem = null;
    private ThemeMenuItem saveMenuItem = null;
    private ThemeMenuItem saveasMenuItem = null;
    private ThemeMenuItem exportMenuItem = null;
    private ThemeMenuItem importMenuItem = null;
    private ThemeMenuItem propertiesMenuItem = null;
    private ThemeMenuItem thirdpartyiconsMenuItem = null;
    private ThemeMenuItem linesMenuItem = null;
    private ThemeMenuItem exitMenuItem = null;

    // Edit Menu
    private ThemeMenuItem[] x = new ThemeMenuItem[20];
    private ThemeMenu editMenu = null;
    private ThemeMenuItem undoMenuItem = null;
    private ThemeMenuItem redoMenuItem = null;
    private ThemeMenuItem copyMenuItem = null;
    private ThemeMenuItem pasteMenuItem = null;

    // View Menu
    private ThemeMenu viewMenu = null;
    private ThemeMenu zoom = null;
    private ThemeMenuItem fifty = null;
    private ThemeMenuItem onehundred = null;
    private ThemeMenuItem twohundred = null;
    private ThemeMenuItem threehundred = null;
    private ThemeMenuItem fourhundred = null;
    private ThemeMenuItem fivehundred = null;
    private ThemeMenuItem sixhundred = null;
    private ThemeMenuItem eighthundred = null;
    private ThemeMenuItem thousandsixhundred = null;
    private ThemeMenuItem thousandtwohundred = null;
    private ThemeMenuItem fixListMenuItem = null;
    private ThemeMenuItem rubbishBinMenuItem = null;
    private ThemeMenu reset = null;
    private ThemeMenuItem toolBox = null;
    private ThemeMenuItem elementList = null;
    /**
     * Static so resetAnimateMenuItem can reach it without an instance; it holds the item of the
     * most recently built menu bar, and calling that method before any menu bar is constructed
     * fails on null.
     */
    private static ThemeMenuItem animationList = null;
    private ThemeMenuItem funcRow = null;
    private ThemeMenuItem all = null;
    /**
     * Static for the same reason as animationList: setLayersState toggles it without an instance
     * and needs a menu bar to have been built first.
     */
    private static ThemeMenuItem layerMenuItem = null;

    // Help Menu
    private ThemeMenu helpMenu = null;
    private ThemeMenuItem contentsMenuItem = null;
    private ThemeMenuItem updatesMenuItem = null;
    private ThemeMenuItem aboutThemeStudioMenuItem = null;
    /**
     * Each flag holds the last value resetMenuBar applied for its key; a key missing from a reset
     * map leaves both the flag and the item unchanged.
     */
    private boolean exportState = false;
    private boolean editMenuState = false;
    private boolean editState = false;
    private boolean viewMenuItemsState = false;
    private boolean openState = false;
    private boolean saveState = false;
    private boolean saveAsState = false;
    private boolean thirdPartyState = false;
    private boolean viewMenuState = false;
    private boolean closeState = false;
    /**
     * Cache of submenus and items for the resolution part of the View menu, keyed by phone or
     * resolution string; entries are created once and reused on every rebuild, so the same
     * component objects return each time the menu opens.
     */
    private HashMap resMap = null;
    /**
     * One shared payload map for zoom and reset events; it is cleared before each raise so it
     * carries exactly one key at a time.
     */
    private HashMap map = new HashMap();
    /**
     * Payload for ChangeInResolution, cleared and refilled on each resolution click.
     */
    private HashMap themeNameMap = new HashMap();
    private EventManager globalEventManager;
    /**
     * Public and static so other code can reach a menu-bar event manager tagged with the MenuBar
     * subsystem.
     */
    public static EventManager menubarLocalEventManager = new EventManager(SubSystemTag.MenuBar);
    /**
     * Supplies non-text settings: icon file paths and the two spacing numbers.
     */
    ResourceBundle resourceBundle = ThemeAppBundle.getPropBundle();
    /**
     * Supplies every visible label, so changing the locale bundle changes the text that the
     * Updates and About branches of actionPerformed compare against.
     */
    ResourceBundle localeBundles = ThemeAppBundle.getLocale();
    private ThemeMenu phoneMenu = null;
    /**
     * Holds the items of the current resolution submenu; a phone with more than 20 displays would
     * exceed this array.
     */
    private ThemeMenuItem[] displayMenuItem = new ThemeMenuItem[20];
    private ThemeMenuItem th = null;
    private Border menuItemBorder = null;
    /**
     * Width in pixels of the horizontal struts placed between the top-level menus, read from
     * MENU_SPACING in the constructor.
     */
    private int menuSpacing = 1;
    /**
     * Scratch list of resolution labels for the phone being shown, cleared before each rebuild.
     */
    private List displayList = new ArrayList();
    /**
     * Resolution the selected theme currently uses; it stays null until a ThemeTabChanged event or
     * a MenuBarReset carrying GALLERY_S60THEME_CHANGED sets it, and itemStateChanged and the
     * resolution clicks compare against it.
     */
    private String currentRes = null;
    private ThirdPartyIconsDialogController thirdParty = null;
    private LineDialogController ldc = null;

    /**
     * Construct the ThemeStudio Menu Bar.
     */
    public ThemeMenuBarController() {
        // Get the global EventManager in order to be able to 
        // register and raise events.
        globalEventManager = ThemeController.globalEventManager;
        // The borders and spacing must be ready before the create methods run, since every menu
        // and item is given them while being built.
        rolloverBorder = RolloverBorder.createRolloverBorder();
        // Both spacing values are trimmed and parsed as integers, so a property such as "2 " gives
        // 2; a non-numeric value makes the constructor throw NumberFormatException.
        int intValue = (new Integer(resourceBundle.getString("MENU_ITEMS_SPACING").trim())).intValue();
        menuSpacing = (new Integer(resourceBundle.getString("MENU_SPACING").trim())).intValue();
        // The same inset is used on all four sides of every menu item, e.g. a spacing of 2 gives 2
        // pixels above, below, left and right.
        menuItemBorder = new EmptyBorder(intValue, intValue, intValue, intValue);
        // The resolution cache is seeded before the menus exist because itemStateChanged expects
        // resMap to be non-null on the first View menu selection.
        createResolutionMap();
        // Create the themes Menu
        createThemes();
        // Create the Edit Menu.
        createEdit();
        // Create the View Menu.
        createView();
        // Create the Help Menu.
        createHelp();
        // Register event to reset the menu bar.
        globalEventManager.registerEvent(EventTag.MenuBarReset, this);
        // Registration comes after all menus are built, so any event delivered through handleEvent
        // finds its items already created.
        globalEventManager.registerEvent(EventTag.CurrentS60Theme, this);
        globalEventManager.registerEvent(EventTag.RefreshEditorToBrowser, this);
        globalEventManager.registerEvent(EventTag.ThemeTabChanged, this);
        globalEventManager.registerEvent(EventTag.ZoomChangedForMenuBar, this);

        // Ctrl+S is also bound on the bar itself; the action checks that Save is enabled because
        // an input-map binding fires whatever the menu item's state is.
        AbstractAction s = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (saveMenuItem.isEnabled()) {
                    saveFile();
                }
            }
        };
        // The final false means the stroke triggers on key press rather than release.
        KeyStroke ctrlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK, false);
        // WHEN_IN_FOCUSED_WINDOW lets the shortcut work while any component in the window has
        // focus, not just the menu bar.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlS, "CTRLS");
        getActionMap().put("CTRLS", s);
    }

    /**
     * Shared by the Save item and the Ctrl+S binding; EditPanelSave is raised before
     * MenuBarSaveTheme, so listeners of the edit panel act first.
     */
    private void saveFile() {
        globalEventManager.raiseEvent(EventTag.EditPanelSave, null);
        globalEventManager.raiseEvent(EventTag.MenuBarSaveTheme, null);
    }

    /**
     * Pre-built entries give the base-graphics submenu and three resolutions localized labels; any
     * phone or resolution string not found here gets a plain item named by the string itself when
     * itemStateChanged first meets it.
     */
    private void createResolutionMap() {
        resMap = new HashMap();
        resMap.put("basegraphics", new ThemeMenu(localeBundles.getString("MENU_SCREEN_RESOLUTION")));
        resMap.put("176X208", new ThemeMenuItem(localeBundles.getString("176X208_RESOLUTION")));
        resMap.put("320X240", new ThemeMenuItem(localeBundles.getString("320X240_RESOLUTION")));
        resMap.put("352X416", new ThemeMenuItem(localeBundles.getString("352X416_RESOLUTION")));
    }

    /**
     * Create the themes Menu.
     */
    public void createThemes() {
        // Create the themesMenu.
        themesMenu = new ThemeMenu();
        // The Theme menu uses Alt+T as mnemonic and the rollover border with its mouse adapter,
        // like the other top-level menus.
        themesMenu.setFont(FontAndColorChooser.getFontForMenuItems());
        themesMenu.setText(localeBundles.getString("MENU_THEME"));
        themesMenu.setMnemonic(KeyEvent.VK_T);
        themesMenu.setBorder(rolloverBorder);
        themesMenu.addMouseListener(new RolloverAdapterForMenu());
        this.add(themesMenu);

        // New Menu Item
        newMenuItem = new ThemeMenuItem();
        newMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        // Icons are loaded from file paths taken from the property bundle; the labels come from
        // the locale bundle.
        newMenuItem.setIcon(new ImageIcon(resourceBundle.getString("NEW_ICON")));
        newMenuItem.setText(localeBundles.getString("MENU_THEME_NEW"));
        newMenuItem.setBorder(menuItemBorder);
        // Ctrl+N for New; Open, Close, Export, Import, Properties, Third party icons, Lines and
        // Exit have no accelerator.
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        newMenuItem.addActionListener(this);
        themesMenu.add(newMenuItem);

        // Open Menu Item
        openMenuItem = new ThemeMenuItem();
        openMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        openMenuItem.setIcon(new ImageIcon(resourceBundle.getString("OPEN_ICON")));
        openMenuItem.setText(localeBundles.getString("MENU_THEME_OPEN"));
        openMenuItem.setBorder(menuItemBorder);
        openMenuItem.addActionListener(this);
        themesMenu.add(openMenuItem);

        // Editor menu Item
        editMenuItem = new ThemeMenuItem();
        editMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        editMenuItem.setIcon(new ImageIcon(resourceBundle.getString("EDIT_ICON")));
        editMenuItem.setText(localeBundles.getString("MENU_THEME_THEME_EDIT"));
        editMenuItem.setBorder(menuItemBorder);
        editMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
        editMenuItem.addActionListener(this);
        themesMenu.add(editMenuItem);

        // Close Menu Item
        closeMenuItem = new ThemeMenuItem();
        closeMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        closeMenuItem.setIcon(new ImageIcon(resourceBundle.getString("CLOSE_ICON")));
        closeMenuItem.setText(localeBundles.getString("MENU_THEME_CLOSE"));
        closeMenuItem.setBorder(menuItemBorder);
        closeMenuItem.addActionListener(this);
        themesMenu.add(closeMenuItem);

        // Save Menu Item
        saveMenuItem = new ThemeMenuItem();
        saveMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        saveMenuItem.setIcon(new ImageIcon(resourceBundle.getString("SAVE_ICON")));
        saveMenuItem.setText(localeBundles.getString("MENU_THEME_SAVE"));
        saveMenuItem.setBorder(menuItemBorder);
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        saveMenuItem.addActionListener(this);
        themesMenu.add(saveMenuItem);

        // Save As Menu Item
        saveasMenuItem = new ThemeMenuItem();
        saveasMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        saveasMenuItem.setIcon(new ImageIcon(resourceBundle.getString("SAVE_AS_ICON")));
        saveasMenuItem.setText(localeBundles.getString("MENU_THEME_SAVE_AS"));
        saveasMenuItem.setBorder(menuItemBorder);
        // Save As uses Ctrl+Shift+S, so it does not clash with the Ctrl+S used by Save.
        saveasMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        saveasMenuItem.addActionListener(this);
        themesMenu.add(saveasMenuItem);

        // Export Menu Item
        exportMenuItem = new ThemeMenuItem();
        exportMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        exportMenuItem.setIcon(new ImageIcon(resourceBundle.getString("EXPORT_ICON")));
        exportMenuItem.setText(localeBundles.getString("MENU_THEME_EXPORT"));
        exportMenuItem.setBorder(menuItemBorder);
        exportMenuItem.addActionListener(this);
        themesMenu.add(exportMenuItem);

        // Import Menu Item
        importMenuItem = new ThemeMenuItem();
        importMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        importMenuItem.setIcon(new ImageIcon(resourceBundle.getString("IMPORT_ICON")));
        importMenuItem.setText(localeBundles.getString("MENU_THEME_IMPORT"));
        importMenuItem.setBorder(menuItemBorder);
        importMenuItem.addActionListener(this);
        themesMenu.add(importMenuItem);

        // Properties Menu Item
        propertiesMenuItem = new ThemeMenuItem();
        propertiesMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        propertiesMenuItem.setIcon(new ImageIcon(resourceBundle.getString("PROPERTIES_ICON")));
        propertiesMenuItem.setText(localeBundles.getString("MENU_THEME_PROPERTIES"));
        propertiesMenuItem.setBorder(menuItemBorder);
        propertiesMenuItem.addActionListener(this);
        themesMenu.add(propertiesMenuItem);

        // Third party icons menu item      
        thirdpartyiconsMenuItem = new ThemeMenuItem();
        thirdpartyiconsMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        thirdpartyiconsMenuItem.setIcon(new ImageIcon(resourceBundle.getString("THIRD_PARTY_ICON")));
        thirdpartyiconsMenuItem.setText(localeBundles.getString("MENU_THEME_THIRDPARTY"));
        thirdpartyiconsMenuItem.setBorder(menuItemBorder);
        thirdpartyiconsMenuItem.addActionListener(this);
        themesMenu.add(thirdpartyiconsMenuItem);

        // Lines        
        linesMenuItem = new ThemeMenuItem();
        linesMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        linesMenuItem.setIcon(new ImageIcon(resourceBundle.getString("LINES_ICON")));
        linesMenuItem.setText(localeBundles.getString("MENU_THEME_SPLPROPERTIES"));
        linesMenuItem.setBorder(menuItemBorder);
        linesMenuItem.addActionListener(this);
        // Lines shares its enabled state with the third-party icons item: both follow
        // ThirdPartyMenuItemState in resetMenuBar.
        themesMenu.add(linesMenuItem);

        // Exit Menu Item
        exitMenuItem = new ThemeMenuItem();
        exitMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        exitMenuItem.setIcon(new ImageIcon(resourceBundle.getString("EXIT_ICON")));
        exitMenuItem.setText(localeBundles.getString("MENU_THEME_EXIT"));
        exitMenuItem.setBorder(menuItemBorder);
        exitMenuItem.addActionListener(this);
        themesMenu.add(exitMenuItem);
    }

    /**
     * Create the Edit Menu.
     */
    public void createEdit() {
        // A strut of menuSpacing pixels separates this menu from the previous one; createView and
        // createHelp add the same strut before their menus.
        this.add(Box.createHorizontalStrut(menuSpacing));
        // Create the editMenu.
        editMenu = new ThemeMenu();
        editMenu.setFont(FontAndColorChooser.getFontForMenuItems());
        editMenu.setText(localeBundles.getString("MENU_EDIT"));
        editMenu.setMnemonic(KeyEvent.VK_E);
        editMenu.setBorder(rolloverBorder);
        editMenu.addMouseListener(new RolloverAdapterForMenu());
        this.add(editMenu);

        // Undo Menu Item
        undoMenuItem = new ThemeMenuItem();
        undoMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        undoMenuItem.setIcon(new ImageIcon(resourceBundle.getString("UNDO_ICON")));
        undoMenuItem.setText(localeBundles.getString("MENU_EDIT_UNDO"));
        undoMenuItem.setBorder(menuItemBorder);
        // Undo, Redo, Copy and Paste only raise events; the edit work itself happens in whatever
        // handles those events.
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
        undoMenuItem.addActionListener(this);
        editMenu.add(undoMenuItem);

        // Redo Menu Item
        redoMenuItem = new ThemeMenuItem();
        redoMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        redoMenuItem.setIcon(new ImageIcon(resourceBundle.getString("REDO_ICON")));
        redoMenuItem.setText(localeBundles.getString("MENU_EDIT_REPEAT"));
        redoMenuItem.setBorder(menuItemBorder);
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
        redoMenuItem.addActionListener(this);
        editMenu.add(redoMenuItem);

        // Copy Menu Item
        copyMenuItem = new ThemeMenuItem();
        copyMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        copyMenuItem.setIcon(new ImageIcon(resourceBundle.getString("COPY_ICON")));
        copyMenuItem.setText(localeBundles.getString("MENU_EDIT_COPY"));
        copyMenuItem.setBorder(menuItemBorder);
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        copyMenuItem.addActionListener(this);
        editMenu.add(copyMenuItem);


        // Paste Menu Item
        pasteMenuItem = new ThemeMenuItem();
        pasteMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        pasteMenuItem.setIcon(new ImageIcon(resourceBundle.getString("PASTE_ICON")));
        pasteMenuItem.setText(localeBundles.getString("MENU_EDIT_PASTE"));
        pasteMenuItem.setBorder(menuItemBorder);
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
        pasteMenuItem.addActionListener(this);
        editMenu.add(pasteMenuItem);
    }

    /**
     * Create the View Menu.
     */
    public void createView() {


        // Items added to viewMenu here, in order, are zoom, reset, fix list, rubbish bin and
        // layers: five fixed entries that itemStateChanged keeps when it rebuilds the resolution
        // submenu.
        this.add(Box.createHorizontalStrut(menuSpacing));
        // Create the viewMenu.
        viewMenu = new ThemeMenu();
        viewMenu.setText(localeBundles.getString("MENU_VIEW"));
        viewMenu.setFont(FontAndColorChooser.getFontForMenuItems());
        viewMenu.setMnemonic(KeyEvent.VK_V);
        // The item listener is what triggers the rebuild of the resolution submenu whenever the
        // View menu becomes selected.
        viewMenu.addItemListener(this);
        viewMenu.addMouseListener(new RolloverAdapterForMenu());
        viewMenu.setBorder(rolloverBorder);
        this.add(viewMenu);

        // Zoom Menu

        zoom = new ThemeMenu();
        // The zoom submenu starts disabled and is switched on only by a MenuBarReset with
        // ViewMenuItemsState true.
        zoom.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_ICON")));
        zoom.setText(localeBundles.getString("MENU_VIEW_ZOOM"));
        zoom.setBorder(menuItemBorder);
        zoom.setEnabled(false);
        //// Zoom 100%
        onehundred = new ThemeMenuItem();
        // 100% starts with the selected icon, matching an initial zoom of 100%; the other levels
        // start with their own unselected icons.
        onehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        onehundred.setText(localeBundles.getString("ZOOM_ONE_HUNDRED"));
        onehundred.setBorder(menuItemBorder);
        // Ctrl+1 to Ctrl+6 and Ctrl+8 select the matching zoom level; 1200% and 1600% have no
        // shortcut.
        onehundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK));
        zoom.add(onehundred);
        onehundred.addActionListener(this);

        twohundred = new ThemeMenuItem();
        twohundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_TWO_HUNDRED_ICON")));
        twohundred.setText(localeBundles.getString("ZOOM_TWO_HUNDRED"));
        twohundred.setBorder(menuItemBorder);
        twohundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK));
        zoom.add(twohundred);
        twohundred.addActionListener(this);

        threehundred = new ThemeMenuItem();
        threehundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THREE_HUNDRED_ICON")));
        threehundred.setText(localeBundles.getString("ZOOM_THREE_HUNDRED"));
        threehundred.setBorder(menuItemBorder);
        threehundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, KeyEvent.CTRL_MASK));
        zoom.add(threehundred);
        threehundred.addActionListener(this);

        fourhundred = new ThemeMenuItem();
        fourhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_FOUR_HUNDRED_ICON")));
        fourhundred.setText(localeBundles.getString("ZOOM_FOUR_HUNDRED"));
        fourhundred.setBorder(menuItemBorder);
        fourhundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_MASK));
        zoom.add(fourhundred);
        fourhundred.addActionListener(this);

        fivehundred = new ThemeMenuItem();
        fivehundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_FIVE_HUNDRED_ICON")));
        fivehundred.setText(localeBundles.getString("ZOOM_FIVE_HUNDRED"));
        fivehundred.setBorder(menuItemBorder);
        fivehundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, KeyEvent.CTRL_MASK));

        zoom.add(fivehundred);
        fivehundred.addActionListener(this);

        sixhundred = new ThemeMenuItem();
        sixhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_SIX_HUNDRED_ICON")));
        sixhundred.setText(localeBundles.getString("ZOOM_SIX_HUNDRED"));
        sixhundred.setBorder(menuItemBorder);
        sixhundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, KeyEvent.CTRL_MASK));
        zoom.add(sixhundred);
        sixhundred.addActionListener(this);

        eighthundred = new ThemeMenuItem();
        eighthundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_EIGHT_HUNDRED_ICON")));
        eighthundred.setText(localeBundles.getString("ZOOM_EIGHT_HUNDRED"));
        eighthundred.setBorder(menuItemBorder);
        eighthundred.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8, KeyEvent.CTRL_MASK));
        zoom.add(eighthundred);
        eighthundred.addActionListener(this);

        // 1200% is added before 1600%, so the list runs in increasing zoom order.
        thousandtwohundred = new ThemeMenuItem();
        thousandtwohundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THOUSAND_TWO_HUNDRED_ICON")));
        thousandtwohundred.setText(localeBundles.getString("ZOOM_THOUSAND_TWO_HUNDRED"));
        thousandtwohundred.setBorder(menuItemBorder);
        zoom.add(thousandtwohundred);
        thousandtwohundred.addActionListener(this);

        thousandsixhundred = new ThemeMenuItem();
        thousandsixhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THOUSAND_SIX_HUNDRED_ICON")));
        thousandsixhundred.setText(localeBundles.getString("ZOOM_THOUSAND_SIX_HUNDRED"));
        thousandsixhundred.setBorder(menuItemBorder);
        zoom.add(thousandsixhundred);
        thousandsixhundred.addActionListener(this);
        // Zoom is the first fixed View entry, at index 0.
        viewMenu.add(zoom);

        // Reset Default         
        reset = new ThemeMenu();
        // Reset Default starts disabled and follows ViewMenuItemsState like zoom.
        reset.setIcon(new ImageIcon(resourceBundle.getString("RESET_DEFAULT_ICON")));
        reset.setText(localeBundles.getString("MENU_VIEW_RESETDEFAULT"));
        reset.setBorder(menuItemBorder);
        reset.setEnabled(false);
        // Each reset item raises MenuBarResetDefaultView with its own Boolean key, so a handler
        // can tell which panel to reset.
        all = new ThemeMenuItem();
        all.setFont(FontAndColorChooser.getFontForMenuItems());
        all.setText(localeBundles.getString("MENU_VIEW_RESET_ALL"));
        all.setBorder(menuItemBorder);
        all.addActionListener(this);
        reset.add(all);
        // Tool box Reset Default
        toolBox = new ThemeMenuItem();
        toolBox.setFont(FontAndColorChooser.getFontForMenuItems());
        toolBox.setText(localeBundles.getString("MENU_VIEW_RESET_TOOLBOX"));
        toolBox.setBorder(menuItemBorder);
        toolBox.addActionListener(this);
        reset.add(toolBox);

        // Function Row Reset Default
        funcRow = new ThemeMenuItem();
        funcRow.setFont(FontAndColorChooser.getFontForMenuItems());
        funcRow.setText(localeBundles.getString("MENU_VIEW_RESET_FUNC_ROW"));
        funcRow.setBorder(menuItemBorder);
        funcRow.addActionListener(this);
        reset.add(funcRow);
        //elementlist reset default

        elementList = new ThemeMenuItem();
        elementList.setFont(FontAndColorChooser.getFontForMenuItems());
        elementList.setText(localeBundles.getString("MENU_VIEW_RESET_ELEMENTLIST"));
        elementList.setBorder(menuItemBorder);
        elementList.addActionListener(this);
        reset.add(elementList);


        //animationList reset default

        animationList = new ThemeMenuItem();
        // Unlike the other reset items, this one starts disabled and is controlled only through
        // resetAnimateMenuItem, not by ViewMenuItemsState.
        animationList.setFont(FontAndColorChooser.getFontForMenuItems());
        animationList.setText(localeBundles.getString("MENU_VIEW_RESET_ANIMATIONLIST"));
        animationList.setBorder(menuItemBorder);
        animationList.setEnabled(false);
        animationList.addActionListener(this);
        reset.add(animationList);
        // Reset Default is the second fixed View entry, at index 1.
        viewMenu.add(reset);

        // Fix List Menu Item
        fixListMenuItem = new ThemeMenuItem();
        fixListMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        fixListMenuItem.setIcon(new ImageIcon(resourceBundle.getString("FIXLIST_ICON")));
        fixListMenuItem.setText(localeBundles.getString("MENU_VIEW_FIX_LIST"));
        fixListMenuItem.setBorder(menuItemBorder);
        fixListMenuItem.addActionListener(this);
        // Fix list, rubbish bin and layers start disabled and are enabled with zoom and reset by
        // ViewMenuItemsState.
        fixListMenuItem.setEnabled(false);
        viewMenu.add(fixListMenuItem);

        // Rubbish Bin Menu Item
        rubbishBinMenuItem = new ThemeMenuItem();
        rubbishBinMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        rubbishBinMenuItem.setIcon(new ImageIcon(resourceBundle.getString("RUBBISH_BIN_ICON")));
        rubbishBinMenuItem.setText(localeBundles.getString("MENU_VIEW_TRASHCAN"));
        rubbishBinMenuItem.setBorder(menuItemBorder);
        rubbishBinMenuItem.addActionListener(this);
        rubbishBinMenuItem.setEnabled(false);
        viewMenu.add(rubbishBinMenuItem);
        // Layers Menu Item
        layerMenuItem = new ThemeMenuItem();
        layerMenuItem.setFont(FontAndColorChooser.getFontForMenuItems());
        layerMenuItem.setIcon(new ImageIcon(resourceBundle.getString("LAYERS_ICON")));
        layerMenuItem.setText(localeBundles.getString("MENU_VIEW_LAYERS"));
        layerMenuItem.setBorder(menuItemBorder);
        layerMenuItem.addActionListener(this);
        viewMenu.add(layerMenuItem);
        // Layers can also be enabled by a RefreshEditorToBrowser event or by setLayersState,
        // independently of the other view items.
        layerMenuItem.setEnabled(false);
    }

    /**
     * Create the Help Menu.
     */
    public void createHelp() {
        // Help menu items have no accelerators; Updates and About are matched by their action
        // command in actionPerformed rather than by source.
        helpMenu = new ThemeMenu();
        helpMenu.setFont(FontAndColorChooser.getFontForMenuItems());
        helpMenu.setText(localeBundles.getString("MENU_HELP"));
        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.addMouseListener(new RolloverAdapterForMenu());
        helpMenu.setBorder(rolloverBorder);
        // The strut is added before the help menu so the spacing sits between View and Help.
        this.add(Box.createHorizontalStrut(menuSpacing));
        this.add(helpMenu);

        // Contents Menu Item
        contentsMenuItem = new ThemeMenuItem();
        contentsMenuItem.setIcon(new ImageIcon(resourceBundle.getString("CONTENTS_ICON")));
        contentsMenuItem.setText(localeBundles.getString("MENU_HELP_CONTENTS"));
        contentsMenuItem.setBorder(menuItemBorder);
        contentsMenuItem.addActionListener(this);
        helpMenu.add(contentsMenuItem);

        // Updates Menu Item
        updatesMenuItem = new ThemeMenuItem();
        updatesMenuItem.setIcon(new ImageIcon(resourceBundle.getString("UPDATES_ICON")));
        updatesMenuItem.setText(localeBundles.getString("MENU_HELP_UPDATES"));
        updatesMenuItem.setBorder(menuItemBorder);
        updatesMenuItem.addActionListener(this);
        helpMenu.add(updatesMenuItem);

        // About Theme Studio Menu Item
        aboutThemeStudioMenuItem = new ThemeMenuItem();
        aboutThemeStudioMenuItem.setIcon(new ImageIcon(resourceBundle.getString("ABOUT_SERIES_60_PLATFORM_ICON")));
        aboutThemeStudioMenuItem.setText(localeBundles.getString("MENU_HELP_ABOUT_THEME_CREATION_TOOL"));
        aboutThemeStudioMenuItem.setBorder(menuItemBorder);
        aboutThemeStudioMenuItem.addActionListener(this);
        helpMenu.add(aboutThemeStudioMenuItem);
    }

    /**
     * Enables or disables the animation-list reset item; handleEvent calls it on tab changes with
     * the edit panel's visibility flag.
     */
    public static void resetAnimateMenuItem(boolean b) {
        animationList.setEnabled(b);
    }

    /*
     * This method sets all the Icons of the zoom levels to the disabled state
     * of icon.
     */
    private void setDisabledIconForZoom() {
        // Resets every zoom item to its own unselected icon; callers then give the chosen level
        // the selected icon, and doing it in that order leaves exactly one level marked.
        onehundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_ONE_HUNDRED_ICON")));
        twohundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_TWO_HUNDRED_ICON")));
        threehundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THREE_HUNDRED_ICON")));
        fourhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_FOUR_HUNDRED_ICON")));
        fivehundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_FIVE_HUNDRED_ICON")));
        sixhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_SIX_HUNDRED_ICON")));
        eighthundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_EIGHT_HUNDRED_ICON")));
        thousandtwohundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THOUSAND_TWO_HUNDRED_ICON")));
        thousandsixhundred.setIcon(new ImageIcon(resourceBundle.getString("ZOOM_THOUSAND_SIX_HUNDRED_ICON")));
    }

    /**
     * Action performed method for the menu bar.
     */
    public void actionPerformed(ActionEvent e) {
        // Theme Menu

        // New Menu Item
        if (e.getSource().equals(newMenuItem)) {
            // The chain of else-ifs stops at the first item equal to the event source, so each
            // click triggers exactly one branch.
            globalEventManager.raiseEvent(EventTag.MenuBarNewTheme, null);
        } // Open Menu Item

        else if (e.getSource().equals(openMenuItem)) {
            // Open, Export, Import, Properties and the About dialog are built new on each click
            // rather than kept in fields.
            new ThemeOpenDialogController();
        } // Edit MenuItem

        else if (e.getSource().equals(editMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarEditTheme, null);
        } // Close Menu Item

        else if (e.getSource().equals(closeMenuItem)) {
            globalEventManager.raiseEvent(EventTag.CloseTheme, null);

        } // Save Menu Item

        else if (e.getSource().equals(saveMenuItem)) {
            // Raise a event to save the currently selected theme tab
            saveFile();
        } // Save As Menu Item

        else if (e.getSource().equals(saveasMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarSaveAsTheme, null);
        } // Export Menu Item

        else if (e.getSource().equals(exportMenuItem)) {
            new ThemeExportDialogController();
        } // Import Menu Item

        else if (e.getSource().equals(importMenuItem)) {
            new ThemeImporter();
        } // Properties Menu Item

        else if (e.getSource().equals(propertiesMenuItem)) {
            new ThemePropertiesController();
        } // Third Party Icons Menu Item
        else if (e.getSource().equals(thirdpartyiconsMenuItem)) {
            // Built on each click like the lines dialog below: the dialog binds the selected
            // theme in its constructor (one built once kept working on the first theme).
            thirdParty = new ThirdPartyIconsDialogController();
            thirdParty.setVisible(true);
        } // Lines Menu item    
        else if (e.getSource().equals(linesMenuItem)) {
            ldc = new LineDialogController();
            ldc.setVisible(true);
        // Exit Menu Item
        } else if (e.getSource().equals(exitMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarExitTheme, null);
        } // Edit Menu

        // Undo Menu Item
        else if (e.getSource().equals(undoMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarUndoEdit, null);
        } // Redo Menu Item

        else if (e.getSource().equals(redoMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarRedoEdit, null);
        } // Copy Menu Item

        else if (e.getSource().equals(copyMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarCopyEdit, null);
        } // Paste Menu Item

        else if (e.getSource().equals(pasteMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarPasteEdit, null);
        } // View Menu
        // Zoom - 100%
        else if (e.getSource().equals(onehundred)) {
            // Every zoom branch clears the shared map, puts the level under "ZoomValue" as a
            // Double, raises MenuBarZoomView, then moves the selected icon to the clicked item.
            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_100));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            // The icon reset follows the raise, so the marker moves even if the zoom handler also
            // raises ZoomChangedForMenuBar back to this bar.
            setDisabledIconForZoom();
            onehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } // Zoom - 200%
        else if (e.getSource().equals(twohundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_200));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            twohundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(threehundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_300));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            threehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(fourhundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_400));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            fourhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(fivehundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_500));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            fivehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(sixhundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_600));

            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            sixhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(eighthundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_800));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            eighthundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(thousandtwohundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_1200));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            thousandtwohundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
        } else if (e.getSource().equals(thousandsixhundred)) {

            map.clear();
            map.put("ZoomValue", new Double(ThemeEditingAreaTags.ZOOM_1600));
            globalEventManager.raiseEvent(EventTag.MenuBarZoomView, map);
            setDisabledIconForZoom();
            thousandsixhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));

        } // Fix List Menu Item
        else if (e.getSource().equals(fixListMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarFixListView, null);

        } // Rubbish Bin Menu Item

        else if (e.getSource().equals(rubbishBinMenuItem)) {
            globalEventManager.raiseEvent(EventTag.MenuBarRubbishBinView, null);
        } // Show/Hide Layers Menu Item

        else if (e.getSource().equals(layerMenuItem)) {
            // The Layers item toggles the shared layer dialog: a visible dialog is hidden, a
            // hidden one is shown.
            if (ThemeController.layerDialog.isVisible()) {
                ThemeController.layerDialog.setVisible(false);

            } else {
                ThemeController.layerDialog.setVisible(true);

            }

        } // Reset Toolbox
        else if (e.getSource().equals(toolBox)) {
            // Reset items each put a single key with Boolean true, e.g. resetToolBox, and all
            // raise the same MenuBarResetDefaultView event.
            map.clear();
            map.put("resetToolBox", new Boolean(true));
            globalEventManager.raiseEvent(EventTag.MenuBarResetDefaultView, map);
        } // Reset ElementList

        else if (e.getSource().equals(elementList)) {

            map.clear();
            map.put("resetElementList", new Boolean(true));

            globalEventManager.raiseEvent(EventTag.MenuBarResetDefaultView, map);
        } // Reset AnimationList

        else if (e.getSource().equals(animationList)) {

            map.clear();
            map.put("resetAnimationList", new Boolean(true));
            globalEventManager.raiseEvent(EventTag.MenuBarResetDefaultView, map);
        } // Reset FunctionRow

        else if (e.getSource().equals(funcRow)) {

            map.clear();
            map.put("resetFuncRow", new Boolean(true));
            globalEventManager.raiseEvent(EventTag.MenuBarResetDefaultView, map);
        } // Reset All

        else if (e.getSource().equals(all)) {

            map.clear();
            map.put("resetAll", new Boolean(true));
            globalEventManager.raiseEvent(EventTag.MenuBarResetDefaultView, map);
        } //Help Menu
        // Contents Menu Item
        else if (e.getSource().equals(contentsMenuItem)) {
            // Opens help through the shared help object with the BLANK_HELP key from the locale
            // bundle.
            ThemeController.help.invokeHelp(localeBundles.getString("BLANK_HELP"));
        } // Updates Menu Item
        else if (e.getActionCommand().equals(localeBundles.getString("MENU_HELP_UPDATES"))) {
            // Matched by action command, which for a menu item without its own command is its
            // text, so this compares against the same localized label the item was given in
            // createHelp.
            new ThemeUpdates();
        } // About Theme Studio Menu Item
        else if (e.getActionCommand().equals(localeBundles.getString("MENU_HELP_ABOUT_THEME_CREATION_TOOL"))) {
            // The About dialog is titled from ABOUT_TITLE and parented to the main frame held by
            // ThemeController.
            String displayString = localeBundles.getString("ABOUT_TITLE");
            new AboutThemeDialog(displayString, ThemeController.ThemeMainFrame);
        }

    }

    /**
     * Handles the events for the menu bar.
     */
    public boolean handleEvent(EventId eventId, HashMap map) {
        // A MenuBarReset map may carry any subset of the state keys; resetMenuBar applies only
        // those present.
        if (eventId.equals(EventTag.MenuBarReset)) {

            resetMenuBar(map);
        } else if (eventId.equals(EventTag.RefreshEditorToBrowser)) {

            // Refreshing the editor to the browser enables the Layers item but never disables it.
            layerMenuItem.setEnabled(true);
        } else if (eventId.equals(EventTag.ThemeTabChanged)) {

            // The tab index is read from the gallery vector shared through
            // ThemeTabbedPaneController.
            int currentTheme = ThemeTabbedPaneController.galleryVector.getSelectedIndex();
            Object s60Theme = ThemeTabbedPaneController.galleryVector.currentS60Is(currentTheme);
            // Only indexes above 0 are cast to ThemeEditPanel; at index 0 or below the
            // animation-list item keeps its current state.
            if (currentTheme > 0) {
                boolean animationVisble = false;
                ThemeEditPanel currentTep = (ThemeEditPanel) ThemeTabbedPaneController.galleryVector.currentComponentIs(currentTheme);
                animationVisble = currentTep.isAnimationListVisisble();
                resetAnimateMenuItem(animationVisble);
            }

            // currentRes is refreshed for every tab change, including index 0, from whatever theme
            // object currentS60Is returns for that index.
            currentRes = ThemeMenuBarBackend.getCurrentPhoneDisplay(s60Theme);

        } else if (eventId.equals(EventTag.ZoomChangedForMenuBar)) {
            // All nine zoom items are first set to unselected, so a missing or unmatched value
            // leaves none of them marked.
            setDisabledIconForZoom();
            // The value must be a String such as "1200%"; matching ignores case, so "1200%" marks
            // the 1200% item.
            String str = (String) map.get("ZoomValue");
            if (str != null) {
                if (str.equalsIgnoreCase("100%")) {

                    onehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("200%")) {
                    twohundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("300%")) {
                    threehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("400%")) {
                    fourhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("500%")) {
                    fivehundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("600%")) {
                    sixhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("800%")) {
                    eighthundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("1200%")) {
                    thousandtwohundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                } else if (str.equalsIgnoreCase("1600%")) {
                    thousandsixhundred.setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                }
            }
        }
        // Returns false for every event, whether or not a branch above handled it.
        return false;
    }

    /**
     * Sets the state of the menu bar items from the given map.
     */
    private void resetMenuBar(HashMap map) {

        // GALLERY_S60THEME_CHANGED needs only to be present as a key; its value is ignored and
        // currentRes is recomputed from the selected tab.
        if (map.containsKey("GALLERY_S60THEME_CHANGED")) {

            int currentTheme = ThemeTabbedPaneController.galleryVector.getSelectedIndex();
            Object s60Theme = ThemeTabbedPaneController.galleryVector.currentS60Is(currentTheme);
            currentRes = ThemeMenuBarBackend.getCurrentPhoneDisplay(s60Theme);
        }
        // Each state key is optional; when present its value must be a Boolean, and it both
        // updates the matching flag and enables or disables the item.
        if (map.get("ExportMenuItemState") != null) {
            exportState = ((Boolean) map.get("ExportMenuItemState")).booleanValue();
            exportMenuItem.setEnabled(exportState);
        }
        if (map.get("EditMenuState") != null) {
            editMenuState = ((Boolean) map.get("EditMenuState")).booleanValue();
            editMenu.setEnabled(editMenuState);
        }
        if (map.get("EditMenuItemState") != null) {
            editState = ((Boolean) map.get("EditMenuItemState")).booleanValue();
            editMenuItem.setEnabled(editState);
        }
        // One flag drives five View entries at once: fix list, rubbish bin, zoom, layers and reset
        // default.
        if (map.get("ViewMenuItemsState") != null) {
            viewMenuItemsState = ((Boolean) map.get("ViewMenuItemsState")).booleanValue();
            fixListMenuItem.setEnabled(viewMenuItemsState);
            rubbishBinMenuItem.setEnabled(viewMenuItemsState);
            zoom.setEnabled(viewMenuItemsState);
            layerMenuItem.setEnabled(viewMenuItemsState);
            reset.setEnabled(viewMenuItemsState);
        }
        if (map.get("OpenMenuItemState") != null) {
            openState = ((Boolean) map.get("OpenMenuItemState")).booleanValue();
            openMenuItem.setEnabled(openState);
        }
        if (map.get("SaveMenuItemState") != null) {
            saveState = ((Boolean) map.get("SaveMenuItemState")).booleanValue();
            saveMenuItem.setEnabled(saveState);
        }
        if (map.get("SaveAsMenuItemState") != null) {
            saveAsState = ((Boolean) map.get("SaveAsMenuItemState")).booleanValue();
            saveasMenuItem.setEnabled(saveAsState);
        }
        // One flag drives both the third-party icons item and the Lines item.
        if (map.get("ThirdPartyMenuItemState") != null) {
            thirdPartyState = ((Boolean) map.get("ThirdPartyMenuItemState")).booleanValue();
            thirdpartyiconsMenuItem.setEnabled(thirdPartyState);
            linesMenuItem.setEnabled(thirdPartyState);

        }
        if (map.get("ViewMenuState") != null) {
            viewMenuState = ((Boolean) map.get("ViewMenuState")).booleanValue();
            viewMenu.setEnabled(viewMenuState);
        }
        if (map.get("CloseState") != null) {
            closeState = ((Boolean) map.get("CloseState")).booleanValue();
            closeMenuItem.setEnabled(closeState);
        }
    }

    /**
     * This method make the Layer menu item enabled or disabled.
     */
    public static void setLayersState(boolean b) {
        layerMenuItem.setEnabled(b);
    }

    /**
     * Runs when the View menu's selection state changes; only the SELECTED change, when the menu
     * is opened, rebuilds the resolution submenu.
     */
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            GalleryVector gv = ThemeTabbedPaneController.galleryVector;
            int currentTheme = gv.getSelectedIndex();
            Object s60Theme = gv.currentS60Is(currentTheme);
            // With no theme object for the selected tab the View menu keeps its previous
            // resolution submenu.
            if (s60Theme == null) {
                return;
            }
            // Remove the resolution menus added after the fixed view items
            int menuItemCount = viewMenu.getItemCount();
            // Entries from index 5 on are the phone submenus from the previous rebuild; index 5 is
            // removed repeatedly because each removal shifts the next one down, e.g. with 7
            // entries the loop removes index 5 twice and leaves the five fixed ones.
            if (menuItemCount > 5) {
                for (int i = 5; i < menuItemCount; i++) {
                    viewMenu.remove(5);
                }
            }
              // The backend supplies the phone strings of the theme and, per phone, a map whose
              // keys are its displays.
              Vector vector = CreationPreviewBackend.getPhoneStrings(s60Theme);
              HashMap displayMap = CreationPreviewBackend.getDisplayStrings(s60Theme);
              
              // The loop body runs once, for j equal to 0, so only the first phone string is
              // shown; an empty vector makes get(0) throw.
              for(int j = 0; j<1; j++){
                            String phone = (String)vector.get(j);
                            // A phone missing from the cache gets a submenu titled with the phone
                            // string and is cached; "basegraphics" finds the localized submenu
                            // made in createResolutionMap.
                            if(resMap.get(phone) == null){
                                   resMap.put(phone, new ThemeMenu(phone));
                            }
                            phoneMenu = (ThemeMenu)resMap.get(phone);
                            phoneMenu.setIcon(new ImageIcon(resourceBundle.getString("SCREEN_ICON")));
                            phoneMenu.setBorder(menuItemBorder);            
                            viewMenu.add(phoneMenu);
                            // The value for the phone must be a LinkedHashMap with Display keys;
                            // its insertion order sets the order of the resolution items.
                            LinkedHashMap linkedHashMap = (LinkedHashMap)displayMap.get(phone);
                            Iterator iterator = linkedHashMap.keySet().iterator();
                            // Cleared per phone so the list holds only the current phone's labels.
                            displayList.clear();           
                            while(iterator.hasNext()){
                                   List list = new ArrayList();                                
                                   String disp = ((Display)iterator.next()).toString();                                
                                   // The display text is split on underscores and each piece
                                   // trimmed; only the first piece is kept, e.g. "320X240_x"
                                   // becomes "320X240", which hits the pre-built localized item.
                                   StringTokenizer stringT = new StringTokenizer(disp,"_");
                                   while(stringT.hasMoreTokens()){
                                          String nextToken = stringT.nextToken();                                     
                                          nextToken = nextToken.trim();                                     
                                          list.add(nextToken);
                                   }                          
                                   // Each display adds one label, so two displays with the same
                                   // first piece give two equal labels that map to the same cached
                                   // item.
                                   displayList.add((String)list.get(0));
                            }            
                            int disSize = displayList.size();             
                            for(int k=0;k<disSize;k++){
                                   // Labels seen for the first time get an item titled with the
                                   // label and are cached, so later rebuilds reuse the same
                                   // object.
                                   if(resMap.get((String)displayList.get(k)) == null){
                                          resMap.put((String)displayList.get(k),new ThemeMenuItem((String)displayList.get(k)));            
                                   }
                                   displayMenuItem[k] = (ThemeMenuItem)resMap.get((String)displayList.get(k)); 
                                   // The comparison ignores case and needs currentRes to have been
                                   // set already; the matching item gets the selected icon and
                                   // every other item a transparent one, which keeps the texts
                                   // aligned.
                                   if(currentRes.equalsIgnoreCase((String)displayList.get(k))){
                                          displayMenuItem[k].setIcon(new ImageIcon(resourceBundle.getString("RESOLUTION_SELECTED_ICON")));
                                   }else{
                                          displayMenuItem[k].setIcon(new ImageIcon(resourceBundle.getString("TRANSPARENT_ICON")));
                                   }
                                   displayMenuItem[k].setBorder(menuItemBorder);
                                   // Re-adding a cached item to the cached phone menu moves it
                                   // rather than duplicating it, since a Swing component is
                                   // removed from its old parent when added again.
                                   phoneMenu.add(displayMenuItem[k]);
                                   // Cached items survive across rebuilds, so their old listeners
                                   // are removed first; without this each opening of the View menu
                                   // would add one more listener and a click would raise the
                                   // change events several times.
                                   ActionListener[] oldListeners = displayMenuItem[k].getActionListeners();
                                   for (int m = 0; m < oldListeners.length; m++) {
                                          displayMenuItem[k].removeActionListener(oldListeners[m]);
                                   }

                                   displayMenuItem[k].addActionListener(new ActionListener() {

                                          public void actionPerformed(ActionEvent ae) {
                                                 // The resolution is taken from the clicked item's
                                                 // text, so for a pre-built item it is the localized
                                                 // label rather than the cache key.
                                                 String sel_res = ((ThemeMenuItem)ae.getSource()).getText();   
                                                // Clicking the resolution already in use does
                                                // nothing; otherwise currentRes is updated before
                                                // any event is raised, so the next rebuild marks the
                                                // new item.
                                                if (!currentRes.equalsIgnoreCase(sel_res)) {
                                                    currentRes = sel_res;
                                                    // BeforeChangeInResolution is raised before the
                                                    // backend switches resolution, and
                                                    // ChangeInResolution after, so listeners can act on
                                                    // the old and then the new state.
                                                    globalEventManager.raiseEvent(EventTag.BeforeChangeInResolution, null);
                                                    ThemeMenuBarBackend.setCurrentResolution(sel_res);
                                                    String currentThemeName = ThemeMenuBarBackend.getCurrentThemeName();
                                                    // The shared payload is cleared and carries only the
                                                    // current theme name under "currents60theme".
                                                    themeNameMap.clear();
                                                    themeNameMap.put("currents60theme", currentThemeName);
                                                    globalEventManager.raiseEvent(EventTag.ChangeInResolution, themeNameMap);
                                                }
                                          }
                                   });      
                            }
                            
              }
            
        }
    }
}
