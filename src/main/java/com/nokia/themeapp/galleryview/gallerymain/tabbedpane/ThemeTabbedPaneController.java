/*
 * Runs the main tabbed window: tab 0 holds a layered pane with the gallery preview, and each theme
 * opened here gets a further tab with its own ThemeEditPanel. The static galleryVector is kept
 * parallel to the tabs, holding a title, component and theme object per index, and most methods
 * read the selected tab's theme and panel from it. The constructor registers for menu events, and
 * handleEvent sends each one to the save, save-as, rename, edit, close, exit or background-setting
 * logic. Tab changes update galleryVector's selection and raise MenuBarReset and ThemeTabChanged.
 * The background colour, blend and auto settings start from a settings file and later apply to
 * every edit panel.
 */
package com.nokia.themeapp.galleryview.gallerymain.tabbedpane;

import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.dialogs.general.ThemeRenameDialogController;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerypreview.GalleryPreviewController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.SoundData;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTabPanUI;
import com.nokia.themeapp.guicomponents.ThemeLayeredPane;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeTabbedPane;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the tab component and also as the listener for its own resize and tab-change events and
 * for the global events registered in the constructor.
 */
public class ThemeTabbedPaneController extends ThemeTabbedPane implements ComponentListener, ChangeListener, EventHandler {

    private ThemeTabPanUI panui = null;
    private ThemeLayeredPane pane = null;
    private GalleryPreviewController previewCanvas = null;
    private Object localSkin = null;
    /**
     * One map object is reused: both menu-status methods clear and refill it and return this same
     * instance, so a caller that keeps it sees later contents.
     */
    private HashMap menuBarStatus = new HashMap();
    /**
     * Reused for the events raised in saveAsOption and cleared before each use.
     */
    private HashMap map = new HashMap();
    /**
     * Entity map of the selected edit panel, or null while the gallery tab is selected. It is sent
     * with ThemeTabChanged.
     */
    private HashMap layerMap = null;
    ResourceBundle localebundles = ThemeAppBundle.getLocale();
    private EventManager globalEventManager;
    /**
     * Index i here matches tab i because entries are added next to addTab and removed next to
     * removeTabAt. Being static, it is shared by all instances.
     */
    public static GalleryVector galleryVector = new GalleryVector();
    ResourceBundle resourceBundle = ThemeAppBundle.getPropBundle();
    ResourceBundle localeBundles = ThemeAppBundle.getLocale();
    private PropertySet pst = new PropertySet();
    private String emptyString = "";
    /**
     * Set by addTabInCreationView so that the tab-change handling caused by selecting a new tab
     * skips refreshBrowser. It is cleared at the end of every stateChanged.
     */
    private boolean newTab = false;

    /**
     * Background settings given to edit panels. A null colour always goes with a blend of 255,
     * whatever ePBlend holds.
     */
    private Color ePColor = null;
    private int ePBlend = 255;
    private boolean ePAuto = false;

    /**
     * constructor; set the default GUI parameters etc here and delegate the
     * structural work to super class
     */
    public ThemeTabbedPaneController() {

        // Reads the shared event manager and sizes from ThemeController, so those statics must be
        // set before this controller is built.
        globalEventManager = ThemeController.globalEventManager;
        addComponentListener(this);
        ComponentSizes compSizes = ThemeController.compSizes;

        String title = localebundles.getString("GALLERY_TITLE");
        String tabTitle = "     " + title + "     ";
        // Loads the background settings before any edit panel can be created, because
        // addTabInCreationView reads them.
        getProperty();
        pane = new ThemeLayeredPane();
        previewCanvas = new GalleryPreviewController();
        // The preview canvas sits on layer 1 of the gallery's layered pane. componentResized keeps
        // it sized to this component.
        pane.add(previewCanvas, new Integer(1), Integer.MAX_VALUE);
        setUI(new ThemeTabPanUI());
        setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        setTabPlacement(JTabbedPane.TOP);
        setBounds(1, 3, compSizes.getScreenSize().width, compSizes.getScreenSize().height);
        // The change listener is attached before the first tab is added. The gallery entry goes
        // into galleryVector first, so it already exists when tab-change handling runs.
        addChangeListener(this);
        galleryVector.addElement(tabTitle, pane, null);
        // The gallery title is padded with five spaces on each side. Edit tabs use the theme name
        // in upper case instead.
        addTab(tabTitle, pane);
        // select the GALLERY Tab
        setSelectedIndex(getTabCount() - 1);
        // Sends the start-up menu state, in which only Open is enabled.
        globalEventManager.raiseEvent(EventTag.MenuBarReset, menuBarStatusOnLoading());
        // Registers for eleven event tags. handleEvent receives only these, so a new menu action
        // needs a tag registered here as well as a branch there.
        globalEventManager.registerEvent(EventTag.AddTab, this);
        globalEventManager.registerEvent(EventTag.MenuBarExitTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarSaveTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarSaveAsTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarRenameTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarImportTheme, this);
        globalEventManager.registerEvent(EventTag.CloseTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarEditTheme, this);
        globalEventManager.registerEvent(EventTag.GalleryFunctionRowEditTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarPropertiesTheme, this);
        globalEventManager.registerEvent(EventTag.MenuBarSetNewThemeName, this);
    }

    /**
     * Reads ThemeSettings.properties from CONFIG_DIR. A missing or unreadable file just leaves the
     * properties empty, which gives the defaults below.
     */
    private void getProperty(){
        int backgroundColor =0;
        Properties p = new Properties();

        String propFilePath = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR") + File.separator + "ThemeSettings.properties";
        FileInputStream in = null;
        try {
            in = new FileInputStream(propFilePath);
            p.load(in);
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
        String color = p.getProperty("BACKGROUND_COLOR");

        // A missing or non-numeric BACKGROUND_COLOR makes parseInt throw, which is ignored, so
        // backgroundColor stays 0 and the colour becomes null.
        try{
            backgroundColor = Integer.parseInt(color);
        }catch (Exception e){
        }

        // Only the values 0 to 3 are mapped. Any other number leaves ePColor as it was, which is
        // null at construction.
        switch(backgroundColor){
            case 0 :
                ePColor = null;
                break;

            case 1 :
                ePColor = com.nokia.themeapp.general.FontAndColorChooser.getColorForlightGray();
                break;

            case 2 :
                ePColor = com.nokia.themeapp.general.FontAndColorChooser.getColorFordarkGray();
                break;

            case 3 :
                ePColor = com.nokia.themeapp.general.FontAndColorChooser.getColorForWhite();
                break;

        }

        // BLEND_VALUE comes from the property bundle, not the settings file. A missing key or a
        // non-numeric value throws out of the constructor.
        ePBlend = Integer.parseInt(ThemeAppBundle.getPropBundle().getString("BLEND_VALUE"));
        ePAuto = false;

    }

    /**
     * ComponentResized
     *
     * @param evt the resize event
     */
    public void componentResized(ComponentEvent evt) {

        // Shrinks the preview by 4 in width and 24 in height. For example, a bounds of 800 by 600
        // gives a canvas of 796 by 576.
        previewCanvas.setSize(getBounds().width - 4, getBounds().height - 24);
    }

    public void componentMoved(ComponentEvent evt) {
    }

    public void componentShown(ComponentEvent evt) {
    }

    public void componentHidden(ComponentEvent evt) {
    }

    /**
     * StateChanged
     *
     * @param evt the tab change event
     */
    public void stateChanged(ChangeEvent evt) {

        // i is the previous selection as galleryVector recorded it. It is read before
        // galleryVector is updated to the new tab further down.
        int i = galleryVector.getSelectedIndex();
        if (i < 0) {
            return;

        }
        // Any index above 0 is an edit tab, so the tab being left is told through
        // indicationForPreviewDialog before the switch is recorded.
        if(i > 0){
            ((ThemeEditPanel) galleryVector.currentComponentIs(i)).indicationForPreviewDialog();
        }

        galleryVector.setSelectedIndex(getSelectedIndex());
        galleryVector.changeStatusInEditPanel();

        // The menu is reset only when the selection crosses between the gallery and an edit tab.
        // Going from 0 to 2 raises MenuBarReset, while going from 2 to 3 keeps the current menu
        // state.
        if (evt.getSource().equals(this)) {
            if ((getSelectedIndex() > 0) && (i == 0)) {
                globalEventManager.raiseEvent(EventTag.MenuBarReset, menuBarStatusOnTabSelection(getSelectedIndex()));
            } else if ((getSelectedIndex() == 0) && (i > 0)) {
                globalEventManager.raiseEvent(EventTag.MenuBarReset, menuBarStatusOnTabSelection(getSelectedIndex()));
            }

        }
        // Refreshes the browser of the newly selected edit tab, except when it was just added by
        // addTabInCreationView.
        if ((getSelectedIndex() > 0) && !newTab) {
            ((ThemeEditPanel) galleryVector.currentComponentIs(galleryVector.getSelectedIndex())).refreshBrowser();
        }
        newTab = false;
        if (getSelectedIndex() > 0) {
            layerMap = ((ThemeEditPanel) galleryVector.currentComponentIs(getSelectedIndex())).getEntityMap();
        } else {
            layerMap = null;
        }
        // Always raised, with null when the gallery is selected, so listeners must accept a null
        // map.
        globalEventManager.raiseEvent(EventTag.ThemeTabChanged, layerMap);
    }

    /**
     * Builds the menu state for a tab. The gallery enables only Open and Edit among the item
     * states, and enables the View menu only when the gallery entry holds a theme object. Edit
     * tabs flip every item state and enable both the View and Edit menus.
     */
    public HashMap menuBarStatusOnTabSelection(int selectedIndex) {

        if (selectedIndex == 0) {
            Object installed = galleryVector.currentS60Is(selectedIndex);

            menuBarStatus.clear();
            menuBarStatus.put("IsGalleryViewTabSelected", new Boolean(true));
            menuBarStatus.put("OpenMenuItemState", new Boolean(true));
            menuBarStatus.put("EditMenuItemState", new Boolean(true));
            menuBarStatus.put("SaveMenuItemState", new Boolean(false));
            menuBarStatus.put("SaveAsMenuItemState", new Boolean(false));
            menuBarStatus.put("MENUBAR_RENAME_STATE", new Boolean(false));
            menuBarStatus.put("ExportMenuItemState", new Boolean(false));
            menuBarStatus.put("CloseState", new Boolean(false));
            menuBarStatus.put("ViewMenuItemsState", new Boolean(false));
            menuBarStatus.put("ThirdPartyMenuItemState", new Boolean(false));
            if (installed == null) {
                menuBarStatus.put("ViewMenuState", new Boolean(false));

            } else {
                menuBarStatus.put("ViewMenuState", new Boolean(true));
            }

            menuBarStatus.put("EditMenuState", new Boolean(false));
        } else {
            menuBarStatus.clear();
            menuBarStatus.put("IsGalleryViewTabSelected", new Boolean(false));
            menuBarStatus.put("OpenMenuItemState", new Boolean(false));
            menuBarStatus.put("EditMenuItemState", new Boolean(false));
            menuBarStatus.put("SaveMenuItemState", new Boolean(true));
            menuBarStatus.put("SaveAsMenuItemState", new Boolean(true));
            menuBarStatus.put("MENUBAR_RENAME_STATE", new Boolean(true));
            menuBarStatus.put("ExportMenuItemState", new Boolean(true));
            menuBarStatus.put("CloseState", new Boolean(true));
            menuBarStatus.put("ViewMenuItemsState", new Boolean(true));
            menuBarStatus.put("ThirdPartyMenuItemState", new Boolean(true));
            menuBarStatus.put("ViewMenuState", new Boolean(true));
            menuBarStatus.put("EditMenuState", new Boolean(true));
        }
        return menuBarStatus;
    }

    /**
     * Same as the gallery state in menuBarStatusOnTabSelection, except that the Edit item and the
     * View menu are both disabled.
     */
    public HashMap menuBarStatusOnLoading() {
        menuBarStatus.clear();
        menuBarStatus.put("IsGalleryViewTabSelected", new Boolean(true));
        menuBarStatus.put("OpenMenuItemState", new Boolean(true));
        menuBarStatus.put("EditMenuItemState", new Boolean(false));
        menuBarStatus.put("SaveMenuItemState", new Boolean(false));
        menuBarStatus.put("SaveAsMenuItemState", new Boolean(false));
        menuBarStatus.put("MENUBAR_RENAME_STATE", new Boolean(false));
        menuBarStatus.put("ExportMenuItemState", new Boolean(false));
        menuBarStatus.put("CloseState", new Boolean(false));
        menuBarStatus.put("ViewMenuItemsState", new Boolean(false));
        menuBarStatus.put("ThirdPartyMenuItemState", new Boolean(false));
        menuBarStatus.put("ViewMenuState", new Boolean(false));
        menuBarStatus.put("EditMenuState", new Boolean(false));
        return menuBarStatus;
    }

    /**
     * Handles all the events
     *
     * @param id Event Id
     * @param map Event Map
     * @return boolean
     */
    public boolean handleEvent(EventId id, HashMap map) {
        // Each branch is checked separately against the id, and the method always returns false.
        // AddTab and import both expect the theme under "EditS60Theme", and a missing key is
        // ignored.
        if (id.equals(EventTag.AddTab) || id.equals(EventTag.MenuBarImportTheme)) {
            Object addedSkin = map.get("EditS60Theme");
            if (addedSkin != null) {
                addTabInCreationView(addedSkin);
            }
        }
        if (id.equals(EventTag.UpdateThemeToEdit)) {

        }
        if (id.equals(EventTag.MenuBarSaveTheme)) {
            save();
        }
        if (id.equals(EventTag.MenuBarSaveAsTheme)) {
            // Save-as always works on the theme of the selected tab.
            saveAsOption(galleryVector.currentS60Is(getSelectedIndex()));
        }
        if (id.equals(EventTag.MenuBarRenameTheme)) {
            launchThemeRenameDialog();
        }
        if (id.equals(EventTag.MenuBarSetNewThemeName)) {
            // Renaming goes ahead only when both names are present. This event carries the answer
            // of the dialog opened by launchThemeRenameDialog.
            if(map.containsKey("newThemeName") && map.containsKey("oldThemeName")){
                renameTheme((String) map.get("oldThemeName"),(String) map.get("newThemeName"));
            }
        }
        
        if (id.equals(EventTag.MenuBarEditTheme) || id.equals(EventTag.GalleryFunctionRowEditTheme)) {
            // Edit always opens the theme held by the gallery entry at index 0, whichever tab is
            // selected.
            Object editSkin = galleryVector.currentS60Is(0);
            edit(editSkin);
            BrowserFileFilter.setSoundFormat(SoundData.listofFormats(editSkin));

        }
        if (id.equals(EventTag.MenuBarExitTheme)) {

            onExit();
        }
        if (id.equals(EventTag.CloseTheme)) {

            closeTheme();
        }
        if (id.equals(EventTag.MenuBarPropertiesTheme)) {
            // The map must hold a Color, which may be null, plus an Integer and a Boolean. A
            // missing BlendValue or Auto makes unboxing throw NullPointerException.
            ePColor = (Color) map.get("BackGroundColour");
            ePBlend = (Integer) map.get("BlendValue");
            ePAuto = (Boolean) map.get("Auto");

            int size = galleryVector.size ();
            // Applies the new settings to every edit tab, from index 1 up, with the same
            // null-colour rule as new tabs.
            if(size > 1){
                for(int i = 1; i < size; i++){
                    ThemeEditPanel editPanel = (ThemeEditPanel) galleryVector.currentComponentIs(i);
                    if(ePColor == null){
                        editPanel.setBackgroundColor(ePColor, 255, ePAuto);
                    }else{
                        editPanel.setBackgroundColor(ePColor, ePBlend, ePAuto);
                    }
                }
            }
        }

        return false;
    }

    private void addTabInCreationView(Object addedSkin) {
        // Set before the new tab is selected so that the resulting stateChanged skips
        // refreshBrowser on the new panel.
        newTab = true;
        String s60Name = ThemeTabbedPaneBackend.getName(addedSkin);
        ThemeEditPanel editPanel = new ThemeEditPanel(addedSkin);
        editPanel.setSize(getWidth(), getHeight());
        if(ePColor == null){
            editPanel.setBackgroundColor(ePColor, 255, ePAuto);
        }else{
            editPanel.setBackgroundColor(ePColor, ePBlend, ePAuto);
        }
        // The galleryVector entry keeps the name as given, while the tab shows it in upper case.
        galleryVector.addElement(s60Name, editPanel, addedSkin);
        addTab(s60Name.toUpperCase(), editPanel);
        // select the newly added tab
        setSelectedIndex(getTabCount() - 1);

    }

    /**
     * Starts the command, then waits up to five seconds on this object's monitor before deleting
     * ThemeAppUtils.UniqueFileName if it exists. The method is synchronized because wait needs the
     * monitor. Every exception, including a null command, is swallowed.
     */
    private synchronized void waitForWhile(String cmdLine){
        try {
            Runtime.getRuntime().exec(cmdLine);
            wait(5000);
            File fileToDelete = new File(ThemeAppUtils.UniqueFileName);
            if(fileToDelete.exists()){
                fileToDelete.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the given theme in a new tab, or selects its tab if already open
     *
     */
    private void edit(Object editSkin) {
        if (editSkin != null) {
            // A theme that is already open is not opened twice. Its existing tab is selected
            // instead, unless the index galleryVector reports is not below the tab count, in which
            // case a second message is shown.
            if (!galleryVector.isTabExist(editSkin)) {
                addTabInCreationView(editSkin);
            } else {
                ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, localeBundles.getString("THEME_ALREADY_LOADED"));
                int index = galleryVector.indexTrack(editSkin);
                if (index < getTabCount()) {
                    setSelectedIndex(galleryVector.indexTrack(editSkin));
                } else {
                    ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                            localeBundles.getString("THEME_ALREADY_LOADED_PLEASE_SCROLL"));
                }
            }

        } else {
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, localeBundles.getString("FIRST_SELECT_A_THEME_TO_BE_OPENED"));
        }
    }

    private void onExit() {

        String uniqueFileName = ThemeAppUtils.UniqueFileName;
        String cmdLine = null;
        String thirdPartyPath = ThemeAppBundle.getPropBundle().getString("INSTALL_DIR");

        // The delete command is built only on Windows or MAC3. On any other system cmdLine stays
        // null and waitForWhile is never called.
        if ((ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) || (ThemeAppUtils.getMacVersion() == ThemeAppUtils.MAC3)) {
            cmdLine = ThemeAppBundle.getPropBundle().getString("DELETE") + " \"" + thirdPartyPath + "\" \"" + uniqueFileName + "\"";
        }
        int confirmed = -1;
        String strMessageToShow = "";
        // The prompt wording depends on whether exit was started from the gallery or from an edit
        // tab.
        if (getSelectedIndex() != 0) {
            strMessageToShow = localeBundles.getString("MSG_PLEASE_CHOOSE_ONE");
        }
        if (getSelectedIndex() == 0) {
            strMessageToShow = localeBundles.getString("MSG_IN_GALLERY");
        }
        String dialogtitle = localeBundles.getString("EXIT_DIALOG_TITLE");
        // With only the gallery tab open, nothing needs confirming and the else branch cleans up
        // and exits.
        if (getTabCount() != 1) {
            boolean wasLooped = false;
            int i = getSelectedIndex();
            int count = 0;
            // first pass handles the selected tab, second pass the remaining ones
            while (count < 2) {
                for (int j = 1; j < getTabCount(); j++) {
                    if (((count == 0) && (i != j)) || ((count == 1) && (i == j))) {
                        continue;
                    }
                    Object installed = galleryVector.currentS60Is(j);
                    ThemeEditPanel currentEditPanel =
                            (ThemeEditPanel) galleryVector.currentComponentIs(j);
                    String themeName = ThemeTabbedPaneBackend.getName(installed);
                    // The tab is selected first because save() writes the theme of the selected
                    // tab.
                    setSelectedIndex(j);
                    // Tabs reported as already saved are written and closed without a prompt.
                    if (currentEditPanel.isAlreadySaved()) {
                        save();
                        ThemeTabbedPaneBackend.close(installed);
                    } else {
                        confirmed = ThemeOptionPane.showConfirmDialog(ThemeController.ThemeMainFrame, strMessageToShow + " " + themeName, dialogtitle, JOptionPane.YES_NO_CANCEL_OPTION);
                        // Yes first flushes the editing area and No skips that, but both then
                        // write the .tdf and close the theme.
                        if ((JOptionPane.YES_OPTION == confirmed) || (JOptionPane.NO_OPTION == confirmed)) {
                            if (confirmed == JOptionPane.YES_OPTION) {
                                currentEditPanel.saveEditingArea();
                            }
                            save();
                            ThemeTabbedPaneBackend.close(installed);
                        } else {
                            // Cancel or closing the dialog stops the whole exit and leaves later
                            // tabs untouched. The frame is set not to close, so the application
                            // keeps running.
                            ThemeController.ThemeMainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                            wasLooped = true;
                            break;
                        }
                    }
                }
                if (wasLooped) {
                    break;
                }
                count++;
            }
            // Reached only when no tab was cancelled. In this branch, deleting files and updating
            // the settings happen only on Windows or MAC3, while the single-tab branch below
            // always does them.
            if (!wasLooped) {
                try{
                if ((ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) || (ThemeAppUtils.getMacVersion() == ThemeAppUtils.MAC3)) {
                        waitForWhile(cmdLine);
                        deleteFiles();
                        globalEventManager.raiseEvent(EventTag.UpdateTrashCan, null);
                        pst.setFilePath("true", 8);
                        pst.setFilePath(emptyString, 7);
                }
                }catch(Exception e){}
                // Exceptions from the cleanup are ignored, so the process exits even if the
                // cleanup fails.
                System.exit(0);
            }
        } else {
           try{
                if ((ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) || (ThemeAppUtils.getMacVersion() == ThemeAppUtils.MAC3)) {
                    waitForWhile(cmdLine);
                }
                deleteFiles();
                globalEventManager.raiseEvent(EventTag.UpdateTrashCan, null);
                pst.setFilePath("true", 8);
                pst.setFilePath(emptyString, 7);
           }catch(Exception e){}
                
            System.exit(0);
        }
    }

    /**
     * called when save_as menu item is selected. the new name is prompted and the theme
     * is copied into a newly generated folder under that name
     */
    private void saveAsOption(Object installed) {
        File newThemeTdf = null;
        String myWorksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
        try {
            String themeName = saveAsDialogLaunch();
            // A null name means the dialog was cancelled, and nothing is copied or written.
            if (themeName == null) {
                return;
            }

            ThemeEditPanel currentPanel = (ThemeEditPanel) galleryVector.currentComponentIs(getSelectedIndex());
            // Flushes unsaved edits and writes the current .tdf, so the copied folder holds the
            // latest state.
            if (!currentPanel.isAlreadySaved()) {
                currentPanel.saveEditingArea();
            }
            save();
            // Copies the whole skin directory into a new uniquely named folder under MYWORKS_DIR,
            // based on "NewTheme".
            String newThemeFolder = ThemeAppUtils.generateUniqueDirectoryName(myWorksDir, "NewTheme");
            ThemeAppUtils.copyDirectoryContents(ThemeTabbedPaneBackend.getSkinDir(installed), newThemeFolder);
            // change the name of source tdf file
            File tempFile = new File(newThemeFolder);
            // Only the first file ending in .tdf is renamed to the chosen name. If none is found,
            // the method returns and leaves the copied folder in place.
            for (int i = 0; i < tempFile.list().length; i++) {
                if (tempFile.list()[i].endsWith(".tdf")) {
                    File currentFile = new File(newThemeFolder, tempFile.list()[i]);
                    newThemeTdf = new File(newThemeFolder, themeName + ".tdf");
                    currentFile.renameTo(newThemeTdf);
                    break;
                }
            }
            if (newThemeTdf == null) {
                return;
            }
            // The third argument is the last path segment of the new folder. For example, a folder
            // path ending in NewTheme3 gives "NewTheme3".
            Object newSkin = ThemeTabbedPaneBackend.fullBuildSkin(
                    newThemeTdf.getCanonicalPath(),
                    themeName,
                    newThemeFolder.substring(newThemeFolder.lastIndexOf(File.separator) + 1, newThemeFolder.length()));

            // Opens the copy through the AddTab event, which this class handles itself, and then
            // asks the browser to refresh for the new name.
            if (newSkin != null) {
                map.clear();
                map.put("EditS60Theme", newSkin);
                globalEventManager.raiseEvent(EventTag.AddTab, map);
                map.clear();
                map.put("OpenedThemeName", ThemeTabbedPaneBackend.getName(newSkin));
                globalEventManager.raiseEvent(EventTag.RefreshBrowser, map);
            } else {
                ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, localeBundles.getString("NO_THEME_LOADED"));
            }
        } catch (Exception ex) {
            System.out.println("could not save theme with the new name...invalid argument problem");
            ThemeOptionPane.showMessageDialog(this, "Could not save theme...either too many or illegal characters in the name.");
        }
    }

    /**
     * Prompts again by recursion when the name is empty or already exists in MYWORKS_DIR. A cancel
     * at any depth returns null to the caller. For example, an empty entry followed by "Foo"
     * returns "Foo".
     */
    private String saveAsDialogLaunch() {

        String myWorksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
        String themeName = ThemeOptionPane.showInputDialog(ThemeController.ThemeMainFrame,
                ThemeAppBundle.getLocale().getString("SAVE_THIS_THEME_AS"),
                ThemeAppBundle.getLocale().getString("SAVE_THIS_THEME_AS"),
                JOptionPane.PLAIN_MESSAGE);

        if (themeName == null) {
            return null;
        }
        if (themeName.length() == 0) {
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("ENTER_THEME_NAME"));
            themeName = saveAsDialogLaunch();
        } else if (ThemeAppUtils.ifThemeAlreadyExists(myWorksDir, themeName)) {
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("THEME_EXISTS"));
            themeName = saveAsDialogLaunch();
        }
        return themeName;
    }

    /**
     * saves the .tdf file into the theme's skin directory
     */
    private void save() {
        // check if the s60Theme in the opened tab is null
        Object currentS60Theme = galleryVector.currentS60Is(getSelectedIndex());
        // No theme at the selected index means there is nothing to write, and the method returns
        // quietly.
        if (currentS60Theme == null) {
            return;
        }
        // The skin directory is created if missing, and the .tdf file name always follows the
        // theme's current name. A failure to create or write the file is shown to the user and
        // thrown on, so that a close or exit that called save() stops and keeps the window, as
        // Cancel does.
        String skinDirToSave = ThemeTabbedPaneBackend.getSkinDir(currentS60Theme);
        (new File(skinDirToSave)).mkdirs();
        String fileToSave = skinDirToSave + java.io.File.separator +
                ThemeTabbedPaneBackend.getName(currentS60Theme) + ".tdf";
        File file = new File(fileToSave);
        try {
            // createNewFile does nothing when the file already exists, so an existing .tdf is
            // simply overwritten by the writer.
            file.createNewFile();
            ThemeTabbedPaneBackend.getThemeWriter(currentS60Theme, fileToSave);
        } catch (Exception ex) {
            ex.printStackTrace();
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                    "Could not save theme " + ThemeTabbedPaneBackend.getName(currentS60Theme) + ".");
            ThemeController.ThemeMainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            throw new RuntimeException(ex);
        }
    }

    /**
     * dialog box launched for renaming the currently selected Theme
     */
    private void launchThemeRenameDialog() {
        // Opens the dialog with the title of the selected tab. The rename itself runs later in
        // renameTheme, when MenuBarSetNewThemeName arrives with both names.
        ThemeRenameDialogController renaming = new ThemeRenameDialogController(ThemeController.ThemeMainFrame,
                galleryVector.currentTitleIs(getSelectedIndex()));
        renaming.setVisible(true);
    }

    /**
     * this function should be called after getting back the response from the above dialog
     */
    private void renameTheme(String oldThemeName, String newThemeName) {
        System.out.println("Starting rename operation...");
        // get the s60Theme associated with the selected tab.
        Object currentS60Theme = galleryVector.currentS60Is(getSelectedIndex());
        // obtain the theme repr. file
        ThemeEditPanel currentPanel = (ThemeEditPanel) galleryVector.currentComponentIs(getSelectedIndex());
        // If the .tdf is missing, the rename is refused before the theme name or the auto-save
        // thread is touched.
        File file = ThemeTabbedPaneBackend.getTdfFile(currentS60Theme);
        if (!file.exists()) {
            ThemeOptionPane.showMessageDialog(this, "could not perform renaming");
            return;
        }

        String selectedTheme = null;

        // The gallery theme's name is read before renaming, so it can later be compared with the
        // old name.
        if(galleryVector.currentS60Is(0) != null)
            selectedTheme = ThemeTabbedPaneBackend.getName(galleryVector.currentS60Is(0));
        // stop the auto-save thread while renaming
        currentPanel.stopAutoSaveThread();
        // rename s60 theme also update resources
        S60Objects.renameS60Theme(oldThemeName, newThemeName);

        // The renamed .tdf stays in the same directory. For example, ".../X/Old.tdf" renamed to
        // "New" gives ".../X/New.tdf". A .tdf that cannot be written fails the rename as a file
        // that cannot be renamed does.
        String newPath = file.getParentFile().getAbsolutePath() + File.separator + newThemeName + ".tdf";
        boolean isRenamed = false;
        try {
            ThemeTabbedPaneBackend.getThemeWriter(currentS60Theme, file.getAbsolutePath());
            isRenamed = file.renameTo(new File(newPath));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        if (isRenamed == false) {
            // revert the theme name; the message and the auto-save follow even if this write fails
            S60Objects.renameS60Theme(newThemeName, oldThemeName);
            try {
                ThemeTabbedPaneBackend.getThemeWriter(currentS60Theme, file.getAbsolutePath());
            } finally {
                ThemeOptionPane.showMessageDialog(this, "could not perform renaming");
                currentPanel.startAutoSaveThread();
            }
            return;
        }

        HashMap map = new HashMap();
        map.put("oldThemeName", oldThemeName);
        map.put("newThemeName", newThemeName);

        //Check whether renaming theme name in gallery
        if(selectedTheme != null){
            // The names are compared ignoring case. The gallery is told about the rename only when
            // it shows the theme being renamed.
            if(selectedTheme.equalsIgnoreCase(oldThemeName)){
                globalEventManager.raiseEvent(EventTag.RenameThemeInGallery, map);
            }
        }


        // finally change the tab's name
        galleryVector.changeCurrentTitle(newThemeName, getSelectedIndex());
        // The tab shows the stored title in upper case, the same way new tabs are titled.
        setTitleAt(getSelectedIndex(), galleryVector.currentTitleIs(getSelectedIndex()).toUpperCase());

        globalEventManager.raiseEvent(EventTag.RenameThemeInBrowser, map);
        ThemeOptionPane.showMessageDialog(this, "Theme renamed successfully.");

        // Auto-save restarts only after the file, the tab title and the events have all been
        // updated.
        currentPanel.startAutoSaveThread();
    }


    /**
     * used to close/remove the Tabbed Pane
     */
    private void remove() {
        // Always removes the selected tab, so callers must select the tab to close first.
        int i = getSelectedIndex();
        Object s60 = galleryVector.currentS60Is(i);
        ThemeTabbedPaneBackend.close(s60);
        ThemeEditPanel panel =
        (ThemeEditPanel) galleryVector.currentComponentIs(i);
        // The panel is removed from these eighteen event tags so that it stops handling them once
        // its tab is gone. A new tag that the panel registers for would need a matching line here.
        globalEventManager.deregister(EventTag.CreationFunctionRowReset, panel);
        globalEventManager.deregister(EventTag.ToolBoxReset, panel);
        globalEventManager.deregister(EventTag.MenuBarZoomView, panel);
        globalEventManager.deregister(EventTag.MenuBarUndoEdit, panel);
        globalEventManager.deregister(EventTag.MenuBarRedoEdit, panel);
        globalEventManager.deregister(EventTag.MenuBarCopyEdit, panel);
        globalEventManager.deregister(EventTag.MenuBarPasteEdit, panel);
        globalEventManager.deregister(EventTag.Refresh, panel);
        globalEventManager.deregister(EventTag.DoubleClickedOnBrowser, panel);
        globalEventManager.deregister(EventTag.RefreshEditingArea, panel);
        globalEventManager.deregister(EventTag.RefreshEditorToBrowser, panel);
        globalEventManager.deregister(EventTag.ChangeInResolution, panel);
        globalEventManager.deregister(EventTag.BeforeChangeInResolution, panel);
        globalEventManager.deregister(EventTag.MenuBarFixListView, panel);
        globalEventManager.deregister(EventTag.MenuBarResetDefaultView, panel);
        globalEventManager.deregister(EventTag.PaintKilled, panel);
        globalEventManager.deregister(EventTag.EditPanelSave, panel);
        globalEventManager.deregister(EventTag.Preview_Image_ToUpdate, panel);
        panel.stopAutoSaveThread();
        // The tab and its galleryVector entry are removed together to keep the indexes aligned,
        // and then the last remaining tab is selected.
        removeTabAt(i);
        galleryVector.removeElementAt(i);
        setSelectedIndex(getTabCount() - 1);
    }


    private void deleteFiles() {
        // Only String entries of ThemeController.listToDelete are deleted, and other entries are
        // skipped.
        for (int i = 0; i < ThemeController.listToDelete.size(); i++) {
            if (ThemeController.listToDelete.get(i) instanceof String) {
                deleteRecursively(ThemeController.listToDelete.get(i).toString());
            }
        }
    }

    /**
     * Deletes a file, or a directory depth-first. For example, for directory A holding file f, the
     * call on f deletes it, then after the last child A is empty and the recursive call deletes A.
     * A path that does not exist is ignored.
     */
    private void deleteRecursively(String currentPath) {
        File file = new File(currentPath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list.length == 0) {
                    file.delete();
                } else {
                    for (int j = 0; j < list.length; j++) {
                        deleteRecursively(currentPath + File.separator + list[j]);
                        if (j == list.length - 1) {
                            if (new File(currentPath).list().length == 0) {
                                deleteRecursively(currentPath);
                            }
                        }
                    }
                }
            }
        }
    }

    private void closeTheme() {
        // Nothing happens while the gallery tab is selected, because only edit tabs can be closed.
        if (getSelectedIndex() != 0) {
            int confirmed = -1;
            String strMessageToShow = localeBundles.getString("MSG_PLEASE_CHOOSE_ONE");
            String dialogtitle = localeBundles.getString("EXIT_DIALOG_TITLE");
            Object installed = galleryVector.currentS60Is(getSelectedIndex());
            ThemeEditPanel currentEditPanel = (ThemeEditPanel) galleryVector.currentComponentIs(getSelectedIndex());
            // Uses the same rules as exit: saved tabs close without a prompt, Yes flushes the
            // editing area, and Yes or No then writes the .tdf and removes the tab. Cancel keeps
            // the tab open.
            if (currentEditPanel.isAlreadySaved()) {
                save();
                remove();
            } else {
                confirmed =
                        ThemeOptionPane.showConfirmDialog(this, strMessageToShow + ThemeTabbedPaneBackend.getName(installed), dialogtitle, JOptionPane.YES_NO_CANCEL_OPTION);
                if (confirmed == JOptionPane.YES_OPTION) {
                    currentEditPanel.saveEditingArea();
                }
                if ((JOptionPane.YES_OPTION == confirmed) ||
                        (JOptionPane.NO_OPTION == confirmed)) {
                    save();
                    remove();
                }
            }
            ((S60Theme)installed).clearAllCaches();
            LayoutManager.getInstance().goLean();
        }
    }
}
