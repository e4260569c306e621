/*
 * Shows an open-file dialog limited to .tdf files as soon as it is constructed. When a file is
 * approved, the chooser's listener asks ThemeOpenDialogBackend to build the theme. If the theme is
 * newly registered, it raises RefreshBrowser first. It then raises MenuBarOpenTheme with the
 * theme's name. A build that yields null shows NO_THEME_LOADED instead, and nothing is raised.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppFileChooser;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/* 
 *   Class to display the Open File Dialog 
 *   used for opening any theme files
 */
public class ThemeOpenDialogController {

    ResourceBundle resourceBundle = ThemeAppBundle.getPropBundle(); // Application properties
    ResourceBundle localeBundles = ThemeAppBundle.getLocale(); // Locale Specific Files
    private ThemeFileChooser openFile = null; // To show Open File Dialog
    private ThemeFileChooser fromPlugIn = null;
    private File themeFile = null; // File to be opened 
    private File currentDir = null; // current directory the file Location
    private File updateFile = null;
    private EventManager globalEventManager;
    /**
     * Reused for both events and cleared before each put, so each event carries only its own key.
     */
    private HashMap map;

    /** Constructor to generate Open File Dialog **/
    public ThemeOpenDialogController() {
        map = new HashMap();
        globalEventManager = ThemeController.globalEventManager;
        // Registered before the chooser is created, so its combo boxes use the application font.
        UIManager.put("ComboBox.font", new FontUIResource(FontAndColorChooser.getFontForOthers()));
        String[] themeFilter = new String[1];
        themeFilter[0] = ".tdf";
        String openThemeMessage = localeBundles.getString("IMAGE_FILE_SKIN_FILE");
        openFile = new ThemeAppFileChooser();

        OwnFileFilter filter = new OwnFileFilter(themeFilter, openThemeMessage);
        openFile.addChoosableFileFilter(filter);
        // With the catch-all filter removed, the .tdf filter is the only choice offered.
        openFile.setAcceptAllFileFilterUsed(false);
        openFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {

                // Only an approved selection is handled; cancelling does nothing.
                if (event.getActionCommand() == JFileChooser.APPROVE_SELECTION) {
                    themeFile = openFile.getSelectedFile();
                    // User Selected a File press Ok Button and file is not a null
                    if (themeFile != null) {

                        Object s60skin = ThemeOpenDialogBackend.getFullBuildSkin(themeFile);
                        if (s60skin != null) {
                            // file is Added Successfully to Repository 
                            if (ThemeOpenDialogBackend.addSkin(s60skin)) {
                                map.clear();
                                map.put("OpenedThemeName", ThemeOpenDialogBackend.getThemeName(s60skin));
                                globalEventManager.raiseEvent(EventTag.RefreshBrowser , map);                               
                            }

                            map.clear();
                            map.put("OpenS60Theme", ThemeOpenDialogBackend.getThemeName(s60skin)); // OpenS60 Theme event
                            globalEventManager.raiseEvent(EventTag.MenuBarOpenTheme , map);
                        } else {
                            ThemeOptionPane.showMessageDialog( ThemeController.ThemeMainFrame, localeBundles.getString("NO_THEME_LOADED"));
                        }
                    }
                }
            }
        });
        // The selection is handled entirely in the listener above; the dialog's return value is
        // not used.
        openFile.showOpenDialog( ThemeController.ThemeMainFrame);
    }
}
