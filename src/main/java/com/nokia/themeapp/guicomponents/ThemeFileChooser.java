/*
 * File chooser that remembers the last directory in a one-line file in the system temp folder. The
 * path is built from ThemeTag.FILE_CHOOSER_DIR and ThemeTag.FILE_CHOOSER_NAME. setSelectedDir
 * writes it, getSelectedDir reads it, and the no-argument constructor opens at the saved
 * directory. Nothing here calls setSelectedDir, so the saved directory changes only when callers
 * call it. Every constructor also sets the global UIManager "ComboBox.font" to
 * FontAndColorChooser.getFontForOthers().
 */
package com.nokia.themeapp.guicomponents;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class ThemeFileChooser extends JFileChooser {
	
    
    /** Create a new instance of ThemeFileChooser */
    public ThemeFileChooser() {
        super();
        try{
            // Returns null when nothing has been saved yet; that case and an empty line keep the
            // chooser's default directory. A read failure is printed and also leaves the default.
            String filePath = this.getSelectedDir(); 
            if(filePath!= null && !filePath.equalsIgnoreCase("")){
                this.setCurrentDirectory(new java.io.File(filePath));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        // This global default applies to combo boxes whose UI is installed after this call, not
        // only to this chooser.
        javax.swing.UIManager.put("ComboBox.font", new javax.swing.plaf.FontUIResource(FontAndColorChooser.getFontForOthers()));
    }
    
    public ThemeFileChooser(java.io.File file) {
        super(file);
        javax.swing.UIManager.put("ComboBox.font", new javax.swing.plaf.FontUIResource(FontAndColorChooser.getFontForOthers()));
    }
 
    public ThemeFileChooser(String str) {
        super(str);
        javax.swing.UIManager.put("ComboBox.font", new javax.swing.plaf.FontUIResource(FontAndColorChooser.getFontForOthers()));
    }
    
    public void setSelectedDir(java.io.File file) throws ThemeAppException {
        try{
            // The separator is added only when the temp path lacks a trailing one: "/tmp" becomes
            // "/tmp/" followed by the chooser folder name.
            String directory = System.getProperty("java.io.tmpdir");
            StringBuffer buffer = new StringBuffer(directory);
            if(!directory.endsWith(File.separator)) {
                buffer.append(File.separator);
            }
            buffer.append(ThemeTag.FILE_CHOOSER_DIR);
            Debug.out("File : " + buffer);
            File dir = new File(buffer.toString());
            if(!dir.exists()) {
                dir.mkdirs(); //this is the temp dir of file chooser files.
            }
            File chooserDir = new File(buffer.toString(),ThemeTag.FILE_CHOOSER_NAME);
            if(!chooserDir.exists()) {
                chooserDir.createNewFile(); //this is the temporary file of file chooser.
            }
            // FileWriter truncates the file, so it always holds exactly one line: the absolute
            // path of the given file.
            PrintWriter op = new PrintWriter(new FileWriter(chooserDir),true);
            op.println(file.getAbsoluteFile());
            op.close();
        } catch(Exception e) {
            // Any I/O failure is wrapped in ThemeAppException, keeping only the original message
            // text.
            throw new ThemeAppException("Unable to write filechooser directory. " + e.getMessage());
        }
    }
    
    /**
     * Get the current directory of file chooser 
     * @return Current directory or null if none has been saved.
     */
    public String getSelectedDir() throws ThemeAppException {
        String currentDir = null;
        try{
            StringBuffer buffer = new StringBuffer();
            buffer.append(System.getProperty("java.io.tmpdir")).append(File.separator).append(ThemeTag.FILE_CHOOSER_DIR);
            File dir = new File(buffer.toString(),ThemeTag.FILE_CHOOSER_NAME);
            if(dir.exists()) {  //file exists, so get the current dir from it.
                BufferedReader readr = new BufferedReader(new FileReader(dir));
                try {
                    // Only the first line is read, and readLine returns null for an empty file.
                    currentDir = readr.readLine();
                } finally {
                    readr.close();
                }
            }
        } catch(Exception e) {
            throw new ThemeAppException("Unable to read filechooser directory. " + e.getMessage());
        }
        return currentDir;
    }
    
    
}
