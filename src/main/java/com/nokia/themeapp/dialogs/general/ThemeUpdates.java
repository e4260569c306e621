package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppFileChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ThemeUpdates {

    private ThemeFileChooser fromPlugIn = null;
    String selectedFile = null;

    public ThemeUpdates() {
        create();
    }

    private void create() {
        // Every Mac version other than MAC2 uses ThemeAppFileChooser; MAC2 uses the plain
        // ThemeFileChooser.
        if (ThemeAppUtils.getMacVersion() != ThemeAppUtils.MAC2) {
            fromPlugIn = new ThemeAppFileChooser();
        } else {
            fromPlugIn = new ThemeFileChooser();
        }
        fromPlugIn.setDialogTitle(ThemeAppBundle.getLocale().getString("SELECT_PLUG_IN")); // To get Dialog Title
        OwnFileFilter tppFilter = new OwnFileFilter(new String[]{".tpg"} , ThemeAppBundle.getLocale().getString("THEME_STUDIO_PLUGIN_TYPE"));
        fromPlugIn.addChoosableFileFilter(tppFilter);
        fromPlugIn.setAcceptAllFileFilterUsed(false);

        try {
            fromPlugIn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    if (event.getActionCommand() == JFileChooser.APPROVE_SELECTION) {
                        //Installation of the new plug-in support!
                        if (fromPlugIn.getSelectedFile() != null) {
                            // The filter only limits what is listed, so the chosen name is checked
                            // again for the .tpg extension.
                            if (fromPlugIn.getSelectedFile().getName().endsWith(".tpg")) {
                                selectedFile = fromPlugIn.getSelectedFile().getAbsolutePath();
                                Hashtable mHash = null;
                                try {
                                    JarFile jf = new JarFile(selectedFile);
                                    mHash = getManifestInfo(jf);
                                    jf.close();
                                } catch(IOException ioe) {
                                    ioe.printStackTrace();
                                }

                                // The plug-in is accepted only if its manifest exists and
                                // Manifest-Version parses to at least 2.0, e.g. "1.0" is rejected
                                // and "2.0" passes.
                                if (mHash == null || !mHash.containsKey("Manifest-Version") || mHash.get("Manifest-Version") == null || isVersionBelowTwo(mHash.get("Manifest-Version"))) {
                                    ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("VERSION_NOT_SUPPORTED"));
                                } else {
                                    // MYWORKS_DIR/<plug-in name without its last extension> marks
                                    // an installed phone model, e.g. "N95.tpg" gives "N95". It is
                                    // created before extraction and removed again if installation
                                    // fails, so choosing an installed plug-in again is refused.
                                    File file = new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR") + File.separator + fromPlugIn.getSelectedFile().getName().substring(0, fromPlugIn.getSelectedFile().getName().lastIndexOf(".")));
                                    
                                    if(file.exists()) {
                                        String s = fromPlugIn.getSelectedFile().getName().substring(0, fromPlugIn.getSelectedFile().getName().lastIndexOf("."));
                                        String message = "The phone model (" + s + ") already exists.";
                                        ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, message);
                                    } else {
                                        file.mkdir();

                                        // This path is relative to the working directory; the
                                        // folder is created before the
                                        // plug-in is unpacked into "..".
                                        if(!new File("../meta-inf/").exists())
                                            new File("../meta-inf/").mkdir();
                                        importFromPlugIn(selectedFile , "..");
                                    }
                                }
                            } else {
                                ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED"));
                            }
                        }
                    }
                }
            });
            fromPlugIn.showOpenDialog(ThemeController.ThemeMainFrame);
        } catch (Exception eFromPlugin) {
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED"));
        }
    }

    /**
     * Returns null when the jar has no manifest or it cannot be read; otherwise maps each main
     * attribute name to the value from processEntry.
     */
    private Hashtable getManifestInfo(JarFile jarFile) {
        Manifest manifest;
        try {
            manifest = jarFile.getManifest();
        } catch (IOException io) {
            io.printStackTrace();
            return null;
        }
        if(manifest == null) return null;
        Hashtable hashIt = new Hashtable();

        for (Map.Entry entry : manifest.getMainAttributes().entrySet()) {
            hashIt.put(entry.getKey().toString(), processEntry((String) entry.getValue()));
        }
        return hashIt;
    }

    /**
     * Splits on commas. One token gives a String, e.g. "2.0"; several give a List, e.g. "a,b"
     * gives ["a", "b"]; an empty value gives an empty List.
     */
    private Object processEntry(String str) {
        StringTokenizer st = new StringTokenizer(str, ",");
        List vector = new ArrayList();
        if(st.countTokens() == 1)
            return st.nextToken();
        while(st.hasMoreTokens()) {
            vector.add(st.nextToken()); //Never can be null;
        }
        return vector;
    }

    /**
     * A Manifest-Version that does not parse as a number counts as below 2.0.
     */
    private static boolean isVersionBelowTwo(Object version) {
        try {
            return Double.parseDouble(version.toString()) < 2.0;
        } catch (NumberFormatException nfe) {
            return true;
        }
    }

    /**
     * Copies the file into newDir under its own name and returns the path of that copy.
     */
    private String copyFile(String source , String newDir) throws ThemeAppException {
        try {

            Debug.out(" SRC : " + source + " : Dest : " + newDir);
            String dest_file = new File(newDir).getAbsolutePath(); // To get Absolute Path Destination File 		
            File sourcImg = new File(source);
            dest_file = newDir + File.separator + sourcImg.getName();
            // A plug-in chosen from newDir itself is used as it is: copying a file onto itself empties it.
            if (sourcImg.getCanonicalFile().equals(new File(dest_file).getCanonicalFile())) {
                return dest_file;
            }
            ThemeAppUtils.copy(sourcImg, new File(dest_file));
            Debug.out("FILE COPIED");
            return dest_file;
        } catch (Exception ex) {
            throw new ThemeAppException("Copying theme package failed " + ex.getMessage());
        }
    }

    /**
     * Unlike the importer, this keeps each entry's folder path under extractTo.
     */
    private void unjar1(String extractTo , String jarPath) {
        ZipFile zip = null;
        try {
            //Select the file to unzip
            File file = new File(jarPath);
            String unjarFN = file.getName();
            int ind = unjarFN.indexOf('.');
            if(ind != -1) {
                unjarFN = unjarFN.substring(0 , ind);
            }
            //Extract the selected Jar File
            zip = new ZipFile(file);
            Enumeration entries = zip.entries();
            entries = zip.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String fileName = entry.getName();
                String newFileName = extractTo + File.separator + fileName;
                Debug.out(" dst entry fn : " + newFileName);
                File newFile = new File(newFileName);
                File toFolder = new File(extractTo);
                if(!toFolder.exists())
                    toFolder.mkdir();
                // Entries that resolve outside extractTo are skipped.
                if(!isInsideDir(toFolder, newFile)) {
                    continue;
                }
                if(!entry.isDirectory()) {
                    // folders of the entry are made first: directory entries are skipped, and
                    // "../meta-inf/" above is not "META-INF" on case-sensitive file systems
                    newFile.getParentFile().mkdirs();
                    byte[] buffer = new byte[1024];
                    ThemeAppUtils.copy(zip.getInputStream(entry), newFile);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonical paths and a trailing separator keep "/x/a" from matching "/x/ab/f".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Success is judged by config/phones/<plug-in name>.xml. If it did not exist before,
     * installation counts as successful once it exists. If it did, installation counts only if extraction left it
     * with a newer timestamp, e.g. old time 1000 and new time 2000 passes, an unchanged 1000
     * fails.
     */
    private void importFromPlugIn(String fromPlugIn , String toThis) {
        String configDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
        boolean installationStatus = true;
        long oldFileTimeStamp = 0;
        boolean extracted = false;
        
        String file = configDir + File.separator + "phones" + File.separator + this.fromPlugIn.getSelectedFile().getName().substring(0, this.fromPlugIn.getSelectedFile().getName().lastIndexOf(".")) + ".xml";
        File tmp = new File(file); 
        // check if there is already xml file  with same name in config/phones location
        if(tmp.exists()) {
            installationStatus = false;
            oldFileTimeStamp = tmp.lastModified();
        }
        
        try {   
            // The .tpg is copied into toThis and then unpacked from that copy into the same
            // folder.
            String jarPath = copyFile(fromPlugIn, toThis);
            unjar1(toThis , jarPath);
            extracted = true;
        } catch (Exception ex) {
            // After this message the status check below still runs, so a second message can
            // follow.
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED"));     
        }
        
        // if older xml is there in the location, check for new xml and old xml
        if(!installationStatus) {
            if(!tmp.exists()) {
                // The new xml is not there
                installationStatus = false;
            } else if(tmp.lastModified() > oldFileTimeStamp) {
                // to check if both the xml are not same, by comparing the last modified time stamp
                // if not same, then the old xml will be replaced by the new one
                installationStatus = true;
            }
        }
        
        // A plug-in that adds no phone file has failed too (a missing file counted as success).
        if(!extracted || !installationStatus || !tmp.exists()) {
            new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR") + File.separator + this.fromPlugIn.getSelectedFile().getName().substring(0, this.fromPlugIn.getSelectedFile().getName().lastIndexOf("."))).delete();
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED"));     
        } else {
            ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_SUCCESS") , "Installation Status", JOptionPane.INFORMATION_MESSAGE);     
        }       
    }
}
