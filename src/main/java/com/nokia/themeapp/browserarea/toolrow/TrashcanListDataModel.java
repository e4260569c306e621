package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.general.BrowserProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/** 
 *  Trashcan list data model.
 *  This is the abstract list model for the trashcan list
 */

class TrashcanListDataModel extends AbstractListModel {

    /**
     * Holds the trashcan entries
     */
    private ArrayList listData;
    // Holds the delete file path
    private String    directoryPath = null;

    /**
     * Loads the saved entries at once, so a new model already holds whatever the record file
     * lists.
     */
    TrashcanListDataModel() {
        listData = new ArrayList();
        directoryPath = BrowserProperty.getProperties("DELETED_ITEM_DIR");
        getDeletedFileNames();
    }

    /**
     * getElementAt method to get the element at index
     */
    public Object getElementAt(int index) {
        return listData.get(index);
    }

    /**
     * Get the original path of the selected element
     */
    public String getPathOfElement(int index) {
        return ((TrashcanData) listData.get(index)).getFilePath();
    }

    /**
     * Get the deleted path of the selected element
     */
    public String getDeletedPathOfElement(int index) {
        return ((TrashcanData) listData.get(index)).getDeletedFilePath();
    }

    /**
     * Remove from the list
     */
    public void remove(int index) {
        listData.remove(index);
        // Marks every remaining row as changed rather than reporting only the removed interval.
        this.fireContentsChanged(this, 0, listData.size() - 1);
    }

    /**
     * Clear the list
     */
    public void clear() {
        listData.clear();
        this.fireContentsChanged(this, 0, 0);
    }

    /**
     * Size of the list
     */
    public int getSize() {
        return listData.size();
    }

    /**
     * Add into the list
     */
    public void add(String deletedpath, String originalpath) {
        TrashcanData dataObj = new TrashcanData(deletedpath, originalpath);
        listData.add(dataObj);
        this.fireContentsChanged(this, 0, listData.size() - 1);
    }

    /**
     * restore the selected item
     */
    void restore(int index) {

        // Moves the stored file back to its original path; the row is removed only when the
        // rename succeeds.
        TrashcanData dataObj = (TrashcanData) listData.get(index);
        File DeletedFile = new File(dataObj.getDeletedFilePath());
        if (!DeletedFile.renameTo(new File(dataObj.getFilePath()))) {
            return;
        }
        remove(index);
        this.fireContentsChanged(this, 0, listData.size() - 1);
    }

    /**
     * Method to get the deleted filename from the DeletedFile
     */
    void getDeletedFileNames() {
        try {
            if (new File(
                    BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"))
                    .exists()) {
                FileReader fr = new FileReader(BrowserProperty
                        .getProperties("DELETED_ITEM_FILE_PATH"));
                try {

                /* Create buffered reader and read data from the deleted item file*/
                BufferedReader br = new BufferedReader(fr);
                String line;
                // Each line is "<stored name> <original path>", split at the first space, so the
                // original path may itself contain spaces. A line without a space is skipped.
                while ((line = br.readLine()) != null) {
                    if (line.indexOf(' ') < 0) {
                        continue;
                    }
                    // The stored name is resolved against DELETED_ITEM_DIR.
                    TrashcanData dataObj = new TrashcanData(directoryPath
                            + File.separator
                            + line.substring(0, line.indexOf(' ')), line
                            .substring(line.indexOf(' ') + 1, line.length()));
                    // Appends without clearing or firing change events; callers clear the model
                    // first when reloading.
                    listData.add(dataObj);
                }
                } finally {
                fr.close();
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Method to set the deleted filenames 
     */
    void setDeletedFileNames() {
        try {
            File file = new File(BrowserProperty
                    .getProperties("DELETED_ITEM_FILE_PATH"));
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter out = null;
            FileWriter fwr = null;
            // FileWriter truncates the file, so an empty list leaves an empty record file.
            fwr = new FileWriter(BrowserProperty
                    .getProperties("DELETED_ITEM_FILE_PATH"));
            out = new BufferedWriter(fwr);
            try {
            if (listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    TrashcanData dataObj = (TrashcanData) listData.get(i);
                    // Written in the same "<name> <original path>" form that getDeletedFileNames
                    // reads back.
                    String path = dataObj.getDeletedFileName() + " "
                            + dataObj.getFilePath();
                    out.write(path, 0, path.length());
                    out.newLine();
                    out.flush();
                }
            }
            } finally {
            fwr.close();
            }
        }

        catch (Exception ex) {
        }
    }
}
