/*
 * Drives export of the theme in the selected gallery tab to a package file. The constructor looks
 * up that theme, records it with ThemeExportDialogBackend.getName, which the backend's XML and
 * image steps depend on, and opens a directory chooser. When the user approves an existing
 * directory, the chooser's listener creates a temporary skin directory and copies the screensaver
 * file and images into it. It then writes the theme XML there and runs an external packaging
 * script that turns the temporary directory into a .tpf file in the chosen directory. Failures
 * inside the listener are printed rather than thrown.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppFileChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.parser.ThemeWriter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * 
 * ThemeExportDialogController takes the initiative for exporting a theme.
 */
public class ThemeExportDialogController {
    private ThemeFrame frame = null;

    private File jarFile = null;

    private ThemeFileChooser jfc = null;

    private String exportName = null;

    /**
     * Directory chosen in the file chooser; while it is null, saveSkinJar builds no package.
     */
    private String saveFileName = null;

    /**
     * tempDir plus a separator plus the theme name; the skin files are gathered here.
     */
    private String targetSkinDir;

    private String sourceSkinDir;

    /**
     * Directory returned by generateUniqueDirectory for the theme name, handed to the packaging
     * script as the folder to package.
     */
    private String tempDir;

    /**
     * Assigned baseSkin itself, so both fields refer to the one theme object.
     */
    private Object exportedSkin;

    private Object baseSkin;

    private ThemeWriter sw = null;

    /**
     * Constructor for ExportController
     */
    public ThemeExportDialogController() {
        // Sets the combo box font globally through UIManager before the chooser is built.
        UIManager.put("ComboBox.font", new FontUIResource(
                FontAndColorChooser.getFontForOthers()));
        getThemeDetails();
        // getName also records baseSkin as the backend's current theme, which creatingXmlFromTheme
        // and exportImages use later.
        exportName = ThemeExportDialogBackend.getName(baseSkin);
        exportedSkin = baseSkin;
        sourceSkinDir = ThemeExportDialogBackend.getSkinDir(baseSkin);
        try {
            // Export errors are printed here and are not passed to whoever constructs the
            // controller.
            export();
        } catch (ThemeAppException e) {
            e.printStackTrace();
        }
    }

    public void getThemeDetails() {
        // Theme shown in the currently selected gallery tab.
        int tabIndex = ThemeTabbedPaneController.galleryVector
                .getSelectedIndex();
        baseSkin = ThemeTabbedPaneController.galleryVector
                .currentS60Is(tabIndex);
    }

    /**
     * This method opens a file chooser to specify the directory where the
     * package of the exported skin is saved.
     */
    public void export() throws ThemeAppException {

        try {
            // Relabels the chooser's file name field for picking a directory; fileforSkinJar puts
            // the file label back after the chooser closes.
            UIManager.put("FileChooser.fileNameLabelText",
                    ThemeAppBundle.getLocale().getString(
                            "PROPERTIES_UIMANAGER_DIRECTORY"));
            fileforSkinJar();
            return;
        }
        catch (ThemeAppException e) {

            throw new ThemeAppException("Export failed " + e.getMessage());
        }
    }

    /**
     * Asks for the target directory and exports the skin there once the
     * selection is approved
     * 
     * @throws ThemeAppException
     */
    private void fileforSkinJar() throws ThemeAppException {

        // Create a file chooser
        final ThemeFileChooser jfc = new ThemeAppFileChooser();

        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String filt = ThemeAppBundle.getLocale().getString(
                "THEME_EXPORT");
        jfc.setDialogTitle(filt + "  " + exportName + ".tpf");
        jfc.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e) {
                // Any other command, such as cancel, sets saveFileName to null. An approved
                // selection that is null or does not exist leaves it unchanged, which is null on a
                // first approval.
                if (e.getActionCommand() == JFileChooser.APPROVE_SELECTION) {

                    File tmpFile = jfc.getSelectedFile();
                    if (tmpFile != null && tmpFile.exists())
                        saveFileName = tmpFile.toString();
                }
                else
                    saveFileName = null;
                if (saveFileName == null)
                    return;

                try {
                    // Order matters: the target directory must exist before files are copied into
                    // it, and images are copied before the XML is written so the rewritten layer
                    // attributes are already in place. Packaging runs last, on the finished
                    // directory.
                    createTempDir();
                    exportMiscellaneous();
                    ThemeExportDialogBackend.exportImages(sourceSkinDir,
                            targetSkinDir);
                    saveClonedSkin();
                    saveSkinJar();
                    Debug.out("The dialog has not disposed");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        });

        // Hides the chooser's files-of-type part, located by its UIManager label text.
        ThemeAppUtils.makeComponentInvisible(jfc, UIManager
                .getString("FileChooser.filesOfTypeLabelText"));
        // The export runs from the listener while the chooser is shown, and the label text is
        // restored once this call returns.
        jfc.showDialog(ThemeController.ThemeMainFrame, filt);
        UIManager.put("FileChooser.fileNameLabelText",
                ThemeAppBundle.getLocale().getString(
                        "PROPERTIES_UIMANAGER_FILE"));
        return;
    }

    /**
     * creates a temp dir
     * 
     * @throws ThemeAppException
     */
    private void createTempDir() throws ThemeAppException {
        // Both the temporary directory and the target folder are named from the theme name, so for
        // a theme named Ocean on a / separator platform, targetSkinDir is tempDir/Ocean.
        tempDir = ThemeAppUtils.generateUniqueDirectory(ThemeExportDialogBackend
                .getName(exportedSkin));
        Debug.out("targetSkinDir------------------------------------------>"
                + tempDir);
        targetSkinDir = tempDir + File.separator
                + ThemeExportDialogBackend.getName(exportedSkin);
        Debug.out("targetSkinDir------------------------------------------>"
                + targetSkinDir);
        ThemeAppUtils.createDirectory(targetSkinDir);

    }

    /**
     * copies components from the source directory that the the theme is cloned
     * from to the destination directory
     * 
     * @throws ThemeAppException
     */

    private void exportMiscellaneous() throws ThemeAppException {

        // The theme's screensaver attribute names a file that is copied next to the images; when
        // it is null, nothing is copied.
        String prop_filename = ThemeExportDialogBackend
                .getAttributeValue(exportedSkin);
        if (prop_filename != null)
            ThemeExportDialogBackend.copyFile(prop_filename, sourceSkinDir,
                    targetSkinDir);
    }

    /**
     * calls for method of the compeonent to output the XML representation for
     * the specified destination directory
     * 
     * @throws ThemeAppException
     */

    private void saveClonedSkin() throws ThemeAppException {
        // The XML file is named after the theme, for example Ocean.tdf inside targetSkinDir.
        ThemeExportDialogBackend.creatingXmlFromTheme(targetSkinDir
                + File.separator
                + ThemeExportDialogBackend.getName(exportedSkin)
                + ".tdf");

    }

    /**
     * Creates the skin package in the selected directory, if one was chosen
     */
    public void saveSkinJar() throws ThemeAppException {
        // No package is built when no directory was chosen.
        if (saveFileName != null)
            createSkinJar(saveFileName);
    }

    /**
     * Call the batch file/shell script for creating the package.
     * 
     * @param selectedDir
     * @throws ThemeAppException
     */
    public void createSkinJar(String selectedDir) throws ThemeAppException {

        Debug.out("selected dir " + selectedDir);
        try {

            // The script path comes from the properties bundle key SKIN_EXPORTER, and the script
            // receives the temporary directory, the chosen directory and the package name as its
            // three arguments.
            String batFile = ThemeAppBundle.getPropBundle().getString("SKIN_EXPORTER");
            // The name is trimmed, so a theme named " Ocean " gives the package name Ocean.tpf.
            String pkgFile = ThemeExportDialogBackend.getName(exportedSkin)
                    .trim()
                    + ".tpf";
            Debug.out("batFile=" + batFile + " tempDir=" + tempDir + " selectedDir="
                    + selectedDir + " pkgfile=" + pkgFile);
            String[] cmd = new String[4];
            cmd[0] = batFile;
            cmd[1] = tempDir;
            cmd[2] = selectedDir;
            cmd[3] = pkgFile;

            // The error output is merged into the standard output so that both are read below.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();

            // Display result
            BufferedReader reader = new BufferedReader(new InputStreamReader(p
                    .getInputStream()));
            try {
                StringBuffer output = new StringBuffer();
                String line = "";
                // Output is read in full before waitFor, so the script cannot stall on a full
                // output pipe while this thread waits.
                while ((line = reader.readLine()) != null) {
                    output.append(line).append("\n");
                }
                Debug.out("process output :" + output);
                int exitValue = p.waitFor();
                // A non-zero exit status becomes an error carrying the captured output; the outer
                // catch rewraps it, and any launch or read failure, with its own message.
                if (exitValue != 0)
                    throw new ThemeAppException("Packaging script exited with status "
                            + exitValue + " " + output);
            } finally {
                reader.close();
                p.getOutputStream().close();
                p.getErrorStream().close();
            }
        }
        catch (Exception e) {
            throw new ThemeAppException(
                    "Unable to create the skin package file "
                            + e.getMessage());
        }
    }

}
