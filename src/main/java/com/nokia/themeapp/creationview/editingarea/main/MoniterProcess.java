/*
 * Polls one file every two seconds on a java.util.Timer thread. Each time its modification time
 * changes, it copies the file to a numbered sibling and raises a PaintKilled event on the global
 * event manager carrying the copy's path and the theme name. setProcess starts the polling and
 * must be called before stop, which cancels the timer it created.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.media.jai.PlanarImage;

public class MoniterProcess {

    /**
     * Last modification time seen; the listener compares against it and advances it after each
     * copy, so one edit is reported once.
     */
    private long time;
    private Timer timer = null;
    private boolean isProcessAlive = true;
    private File file = null;
    private File maskFile = null;
    public ProcessListener processListener = null;
    private boolean fileChanged = false;
    private EventManager globalManager = null;
    private HashMap map = null;
    private PlanarImage planarImage = null;
    /**
     * Static, so numbering continues across all instances and files: the first copy anywhere gets
     * 1, the next 2.
     */
    private static int fileCounter = 1;
    private String themeName = null ;

    public MoniterProcess() {
        globalManager = ThemeController.globalEventManager;
        map = new HashMap();
    }

    /**
     * Each call creates a new Timer and listener. The file's current time becomes the baseline, so
     * edits made before the call are not reported. The first check runs after 2000 ms and then
     * every 2000 ms.
     */
    public void setProcess(File file, PlanarImage planarImage, String thName) {
        this.file = file;
        this.time = this.file.lastModified();
        this.timer = new Timer();
        this.processListener = new ProcessListener();
        themeName = thName;
        this.timer.schedule(processListener, 2000l, 2000l);
    }

    public void stop() {
        this.timer.cancel();
    }

    class ProcessListener extends TimerTask {
        @Override
        public void run() {
            if( file != null ) {
                // Any change of the timestamp, forward or backward, counts as a modification.
                if( file.lastModified() != time ) {
                    Debug.out(" The file has been modified");

                    String fullPath =  file.getAbsolutePath();
                    // The directory is everything before the last separator.
                    String dirPath = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
                    String name = file.getName();
                    String newName;

                    // Every branch inserts the counter before the extension: bg.bmp with counter 3
                    // is copied as bg3.bmp in the same directory.
                    if( name.endsWith(".bmp")) {
                        newName = name.substring(0, name.lastIndexOf("."));
                        newName = newName + fileCounter + ".bmp";
                        ThemeAppUtils.copyFile(file.getName(), dirPath, newName, dirPath);
                        fileCounter++;
                    } else if( name.endsWith(".svg")) {
                        newName = name.substring(0, name.lastIndexOf("."));
                        newName = newName + fileCounter + ".svg";
                        ThemeAppUtils.copyFile(file.getName(), dirPath, newName, dirPath);
                        fileCounter++;
                    } else {
                        // For a name with no dot, lastIndexOf returns -1 and substring throws.
                        String ext = name.substring(name.lastIndexOf("."), name.length());
                        newName = name.substring(0, name.lastIndexOf("."));
                        newName = newName + fileCounter + ext;
                        ThemeAppUtils.copyFile(file.getName(), dirPath, newName, dirPath);
                        fileCounter++;
                    }
                    File file1 = new File( dirPath + File.separator + newName);
                    String returnFilePath = file1.getAbsolutePath();
                    // The same map instance is reused for every event, its two entries overwritten
                    // each time.
                    map.put("return_file_path", returnFilePath);
                    map.put("CURRENT_THEME", themeName);
                    time = file.lastModified();
                    // Raised on the Timer's own thread, not the Swing event thread.
                    globalManager.raiseEvent(EventTag.PaintKilled, map);
                }
            }
        }
    }
}
