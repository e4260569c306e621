/*
 * Imports a .tpf theme package that the user picks in a file chooser. If the package is not
 * already under MYWORKS_DIR, it copies the package there and unpacks its entries flat into a new
 * theme directory. It then reads the theme's .tdf file with ThemeReader and raises RefreshBrowser,
 * followed by MenuBarImportTheme. The chooser's action listener does all of this and fills
 * jarFileName, jarSourceDir and themeName before isDuplicate, copyJarFile and unjar1 read them.
 * The shared trialskin flag carries any rejection back to showFileChooserDialog, which throws when
 * the flag is false.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class ThemeImporter {

	private File jarFile = null; //Selected JarFile
	private File jarSourceDir = null; //Source Dir where selected jarfile is available

	private File jarImportDir = null; //Destination Dir where selected jarFile need to be copied
	private String jarFileName = null; // Selected Jar File Name
	private String jarSourceDirName = null; // Source Dir location

	private String jarImportDirName = null; // Destination Dir location
	private String themeName = null; //  Theme Name
	private File overRideDir = null;// OverRideDir
	/**
	 * Set only by a successful buildFullInfo; it stays null on cancel, rejection or a failed read.
	 */
	S60Theme importTheme = null; //S60Theme
	private EventManager globalEventManager; // Global Event Manager
	private GalleryVector galleryVector; // Gallery Vector
	/**
	 * Reused for every event; it is cleared before each put, so each raised event carries a single
	 * key.
	 */
	private HashMap importMap; // To map the OpenTheme Name
	/**
	 * Starts true and is only ever set to false, by cancel, a name without ".tpf", a missing file,
	 * a duplicate or an unzip failure. Each later step checks it and is skipped once it is false.
	 */
	boolean trialskin = true;
	ThemeFileChooser jfc = null;

	public ThemeImporter() {
		importMap = new HashMap();
		globalEventManager = ThemeController.globalEventManager;
		galleryVector = ThemeTabbedPaneController.galleryVector;
		jarImportDirName = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
		jarImportDir = new File(jarImportDirName);
		try {
			// Creating the object runs the whole import. Any exception, including the
			// ThemeAppException thrown on cancel or rejection, is caught here, so the caller gets
			// no result or error.
			importSkin();
		} catch (Exception ex) {
		}
	}

	public void importSkin() throws ThemeAppException {
		showFileChooserDialog();

	}
	
	/**
	 * Checks whether the package was imported before by looking in each directory directly under
	 * MYWORKS_DIR for the package name with its last extension replaced by .tdf. For example,
	 * "Blue.tpf" looks for "Blue.tdf" in every subdirectory, and the first hit is kept in
	 * overRideDir.
	 */
	private boolean isDuplicate() {
		if (!trialskin) {
			return false;
		}

		File f = new File(jarImportDirName, themeName);

		File searchDir = new File(jarImportDirName);
		String[] baseThemeDirs = searchDir.list();

		// Get list of available base theme directories.
		for (int i = 0; i < baseThemeDirs.length; i++) {
			File skinDir = new File(jarImportDirName, baseThemeDirs[i]);
			if (skinDir.isDirectory()) {
				String[] skins = skinDir.list();
				String tdfFile = jarFileName.substring(0, jarFileName.lastIndexOf(".")) + ".tdf";
				File tdf = new File(skinDir, tdfFile);
				// If the same theme is there, return True (Duplicate)
				if (tdf.exists()) {
					overRideDir = skinDir;
					return true;
				}

			}
		}

		return false;
	}

	private S60Theme showFileChooserDialog() throws ThemeAppException {
	
		// Registered before the chooser is built, so the chooser's combo boxes pick up the
		// application font.
		UIManager.put("ComboBox.font", new FontUIResource(FontAndColorChooser.getFontForOthers()));
		jfc = new ThemeFileChooser();
		JarFileFilter filter = new JarFileFilter();
		jfc.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {

				// Only an approved selection continues. Cancelling or any other action command
				// marks the import as failed.
				if (event.getActionCommand() == JFileChooser.APPROVE_SELECTION) {
					jarFile = jfc.getSelectedFile();
					Debug.out("inside action performed of theme importer01 selected file name=========>>>>>" + jarFile);
					if (jarFile != null && jarFile.exists()) {
						jarFileName = jarFile.getName();
						Debug.out("inside action performed of theme importer02========>>>>>" + jarFileName);
						jarSourceDir = jarFile.getParentFile();
						// The theme name is the text before the first ".tpf". For example,
						// "Blue.tpf" gives "Blue", and "Blue.tpf.zip" still passes with the name
						// "Blue".
						int ind = jarFileName.indexOf(".tpf");
						if (ind == -1) {
							ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("NOT_VALID_IMPORT_THEME_PACKAGE"));
							trialskin = false;
						} else {
							themeName = jarFileName.substring(0, ind);
						}
					} else { //if file is not exist
						ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("IMPORT_FILE_NOT_FOUND"));
						trialskin = false;
					}
				} else {
					trialskin = false;
				}

				if (trialskin) {
					// When a duplicate is found, trialskin becomes false, so the copy, unzip and
					// read steps below are skipped.
					if (isDuplicate()) {
						String bundleText = "Theme (" + themeName + ") already exists. Delete and try again";
						ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, bundleText);
						trialskin = false;						
					}

					// Uses the last dot, so "Blue.tpf.zip" gives the folder "Blue.tpf" while
					// themeName is "Blue"; the .tdf path later combines both.
					String newSkinDirName = jarFileName.substring(0, jarFileName.lastIndexOf("."));
					String newSkinDirPath = jarImportDir.toString() + File.separator + newSkinDirName;

					try {
						File file = new File(newSkinDirPath);
						if (file.exists()) {
							// An existing folder with the same name is not reused. The path is
							// replaced by the one generateUniqueDirectoryName returns for the
							// import directory and base name.
							newSkinDirPath = ThemeAppUtils.generateUniqueDirectoryName(jarImportDir.toString(), newSkinDirName);
						}
						// Order matters: the package is copied into MYWORKS_DIR (unless it already
						// sits there), unpacked from that copy, and only then is the copy marked for removal.
						if (trialskin) {
							// Canonical paths are compared, so a package chosen from MYWORKS_DIR
							// itself is neither copied onto itself nor scheduled for deletion.
							boolean alreadyInImportDir = new File(jarSourceDir, jarFileName).getCanonicalFile().equals(new File(jarImportDir, jarFileName).getCanonicalFile());
							Debug.out(" Copying Jar File ");
							if (!alreadyInImportDir) {
								copyJarFile();
							}
							// unjar1 reads jarImportDir/jarFileName, not the source file, which is
							// why the copy has to exist first.
							unjar1(newSkinDirPath); //Unzip all Files to Destination Dir 
							if (!alreadyInImportDir) {
								// Deletion happens only when the JVM exits, so the copy stays in
								// MYWORKS_DIR for the rest of the session.
								deleteJarFile();
							}
						}

					} catch (Exception ex) {
					}

					if (trialskin) {
						String skinDir = newSkinDirPath; //Actual Import S60 Theme Dir (MyWorks Dir)
						Debug.out("skinDir=================================>>>>>" + skinDir);
						Debug.out("themeName=================================>>>>>" + themeName);
						// The .tdf file is expected at the top of the new folder, because unjar1
						// drops every entry's directories.
						String skinFile = skinDir + File.separator + themeName + ".tdf";
						Debug.out("skinFile================================>>>>>" + skinFile);
						ThemeReader reader = new ThemeReader();
						reader.setThemeFile(skinFile);
						try {
							importTheme = reader.buildFullInfo();
							Debug.out("trialskin.getName() after lean build=================================>>>>>" + importTheme.getThemeName());
							Debug.out("trialskin.getskindir() after lean build=================================>>>>>" + importTheme.getThemeDir());
						} catch (Exception ex) {
							ex.printStackTrace();
					        ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("IMPORT_THEME_FAILED"));
					        // Returning here leaves importTheme unset but does not touch
					        // trialskin, so showFileChooserDialog returns null instead of
					        // throwing.
					        return;
					    }
						importMap.clear();
						importMap.put("OpenedThemeName", importTheme.getThemeName());

						//Opened theme name is mapped with Event Tag and raised
						Debug.out("raised for browser");
						// The browser is refreshed first. The second event then depends on the
						// gallery tab: index 0 receives the theme name under OpenS60Theme, and any
						// other index receives the built S60Theme under EditS60Theme.
						globalEventManager.raiseEvent(EventTag.RefreshBrowser, importMap);

						if (galleryVector.getSelectedIndex() == 0) // If Gallery View - m raising open theme event
						{
							importMap.clear();
							importMap.put("OpenS60Theme", importTheme.getThemeName()); // OpenS60 Theme event 
							globalEventManager.raiseEvent(EventTag.MenuBarImportTheme, importMap);
						} else // if Editor View gallery m raising Editor
						{
							importMap.clear();
							importMap.put("EditS60Theme", importTheme);

							globalEventManager.raiseEvent(EventTag.MenuBarImportTheme, importMap);
						}
					}

				}
			}
		});
		jfc.setFileFilter(filter);
		String importskinText = ThemeAppBundle.getPropBundle().getString("SKIN_IMPORT_STR");
		jfc.showDialog(ThemeController.ThemeMainFrame, importskinText);
		// trialskin here is whatever the listener, isDuplicate or unjar1 left it as.
		if (!trialskin) {
			throw new ThemeAppException("Selected file is not a valid theme package");
		} else {
			return importTheme;
		}		

	}

	//Copy Dir to import Dir
	private void copyJarFile() throws ThemeAppException {

		// Copies jarSourceDir/jarFileName to the same name in jarImportDir. Any failure is
		// rethrown as ThemeAppException with the cause's message.
		try {
			String source = jarSourceDir.toString() + File.separator + jarFileName;
			String newDir = jarImportDir.toString() + File.separator + jarFileName;
			Debug.out(" SRC : " + source + " : Dest : " + newDir);
			String dest_file = new File(newDir).getAbsolutePath();
			ThemeAppUtils.copy(new File(source), new File(dest_file));
			Debug.out("FILE COPIED");
		} catch (Exception ex) {
			throw new ThemeAppException("Copying theme package failed " + ex.getMessage());
		}
	}

	/**
	 * Does nothing if the copy is absent; otherwise it only marks the file for removal at exit.
	 */
	private void deleteJarFile() {
		Debug.out(this, "Deleting the jar file ...");
		String jarFileName1 = jarImportDir.toString() + File.separator + jarFileName;
		File file = new File(jarFileName1);
		if (file.exists()) {
			file.deleteOnExit();
		}

	}

	/**
	 * The trailing separator keeps a sibling from matching. For example, "/w/themeX/a.png" does
	 * not start with "/w/theme/", and canonical paths resolve ".." parts before the comparison.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * Extracts the package copy in MYWORKS_DIR into extractTo, which it creates first. Each entry
	 * keeps only the part after its last "/", so entries with the same base name in different
	 * folders target the same file.
	 */
	private void unjar1(String extractTo) {
		String jarFileName1 = jarImportDir.toString() + File.separator + jarFileName;
		try {
			//Select the file to unzip
			File file = new File(jarFileName1);
			String unjarFN = file.getName();
			int ind = unjarFN.indexOf('.');
			if (ind != -1) {
				unjarFN = unjarFN.substring(0, ind);
			}
			File fromFolder = new File(extractTo.toString());
			fromFolder.mkdirs();
			//Extract the selected Jar File
			ZipFile zip = new ZipFile(file);
			try {
				Enumeration entries = zip.entries();
				entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String fileName = entry.getName();
					//To Check if extraction file has higher directory structure !
					// Eg. "spec/img2/imgE.png" we need only "imgE.png" as filename
					fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
					File newFile = new File(fromFolder.getAbsolutePath() + File.separator + fileName);
					// A directory entry such as "img/" reduces to an empty name whose path is the
					// folder itself. That path lacks the trailing separator, so it is skipped here
					// before the isDirectory check.
					if (!isInsideDir(fromFolder, newFile)) {
						continue;
					}
					if (!entry.isDirectory()) {
						byte[] buffer = new byte[1024];
						ThemeAppUtils.copy(zip.getInputStream(entry), newFile);
					}
				}
			} finally {
				// Closing in finally releases the archive even when an entry fails, before
				// deleteJarFile marks it.
				zip.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure blocks the read step and makes showFileChooserDialog throw.
			trialskin = false;
			ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("IMPORT_THEME_FAILED"));
		}
	}

}
