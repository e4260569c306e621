package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;

/** 
 *  This is the main class that creates the trashcan file list
 */
public class TrashcanList extends ThemeList implements
		DragSourceListener, DragGestureListener {

    // Add global eventmanager and map object for drag and drop operation
    private EventManager global = ThemeController.globalEventManager;
    /**
     * Passed unchanged as the payload of the UpdateSISListBrowser event; nothing is ever put into
     * it here.
     */
    private HashMap map = new HashMap();
    // Holds the delete file path
    private String directoryPath = null;
    // Counter for the number of files
    private int    counter       = 0;
    // Drag drop
    DragSource     dragSource    = null;
    Toolkit        tk;
    Cursor         cursor;

    /**
     * This constructor builds the GUI.
     */
    public TrashcanList() {
        super(new TrashcanListDataModel());
        setCellRenderer(new TrashcanListRenderer());
        setLayoutOrientation(JList.VERTICAL_WRAP);

        counter = ((TrashcanListDataModel) getModel()).getSize();
        directoryPath = BrowserProperty.getProperties("DELETED_ITEM_DIR");
        // The model's constructor has already read the record file; this clears and rereads it, so
        // entries are loaded once rather than twice.
        extractFileList();
        tk = getToolkit();
    }

    /** 
     *  Method to return selected items
     */
    public String[] getSelectedItems() {
        int[] selectedIndices = getSelectedIndices();
        String[] returnNames = new String[selectedIndices.length];
        TrashcanData tObj = null;
        // Returns only the last path component of each original path, in ascending index order.
        for (int i = 0; i < selectedIndices.length; i++) {
            String path = ((TrashcanListDataModel) getModel())
                    .getPathOfElement(selectedIndices[i]);
            returnNames[i] = new File(path).getName();
        }
        return returnNames;
    }

    /** 
     *  Method to extract file list
     */
    private void extractFileList() {
        int counter = 0;
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        dataModel.clear();
        dataModel.getDeletedFileNames();
    }

    /**
     * Method to deleted selected items
     */
    public void deleteSelectedItems() {
        int[] selectedIndices = getSelectedIndices();
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        try {
            // getSelectedIndices is ascending, and each removal shifts the later rows up by one,
            // so the i-th pick sits at its index minus i. Example: selection {2, 5} removes row 2,
            // then row 4 (formerly row 5).
            for (int i = 0; i < selectedIndices.length; i++) {
                File deletedFile = new File(dataModel
                        .getDeletedPathOfElement(selectedIndices[i] - i));
                // The row leaves the model only after its file is deleted; the first exception
                // ends the loop.
                if (!deletedFile.isDirectory()) {
                    deletedFile.delete();
                }
                else {
                    ThemeAppUtils.deleteDirectory(deletedFile
                            .getCanonicalPath());
                }
                dataModel.remove(selectedIndices[i] - i);
            }
        }
        catch (Exception ex) {
            ThemeOptionPane.showMessageDialog(TrashcanDialogBox
                    .getParentFrame(), "Unable to delete selected items"
                    + " Addl info. " + ex);
        }
    }

    public void deleteAll() {
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        int index = 0;
        try {
            // Walks from the last row to the first; index still points at the failing row when the
            // dialog names it.
            for (index = dataModel.getSize() - 1; index >= 0; index--) {
                File deletedFile = new File(dataModel
                        .getDeletedPathOfElement(index));
                if (!deletedFile.isDirectory()) {
                    deletedFile.delete();
                }
                else {
                    ThemeAppUtils.deleteDirectory(deletedFile
                            .getCanonicalPath());
                }
            }
            // The model is emptied and the record file rewritten (leaving it empty) only after
            // every file has been removed.
            dataModel.clear();
            dataModel.setDeletedFileNames();

        }
        catch (Exception ex) {
            ThemeOptionPane.showMessageDialog(TrashcanDialogBox
                    .getParentFrame(), "Unable to delete "
                    + dataModel.getPathOfElement(index) + " Addl info. " + ex);
        }

    }

    /**
     * Renames the stored files to DeletedFile0 .. DeletedFile(size-1) in list order and rewrites
     * the record, so the next addElement continues numbering at size. Example: rows holding
     * DeletedFile2, DeletedFile7 and DeletedFile9 become DeletedFile0, DeletedFile1 and
     * DeletedFile2.
     */
    public void arrangeOnExit() {
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        int size = dataModel.getSize();
        String childOfDFileArr[] = new String[size];
        String parentDFileArr[] = new String[size];
        String directoryPath = BrowserProperty
                .getProperties("DELETED_ITEM_DIR");
        String dfileName = "DeletedFile";
        for (int i = 0; i < size; i++) {
            childOfDFileArr[i] = directoryPath + File.separator + dfileName
                    + i;
            // Original paths are captured before the model is cleared so they can be paired again
            // with the new stored names.
            parentDFileArr[i] = dataModel.getPathOfElement(i);
            File DeletedFile = new File(dataModel.getDeletedPathOfElement(i));
            DeletedFile.renameTo(new File(childOfDFileArr[i]));
        }
        dataModel.clear();
        for (int i = 0; i < size; i++) {
            dataModel.add(childOfDFileArr[i], parentDFileArr[i]);
        }
        dataModel.setDeletedFileNames();
        TrashcanDialogBox.setNumberOfDeletedFiles(size);
    }

    public String getPathAtIndex(int index) {
        return ((TrashcanListDataModel) getModel()).getPathOfElement(index);
    }

    /** 
     *  Method to add selected items
     */
    void addElement(String[] path) {
        if (path == null) { return; }
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        // New names continue from the dialog's stored count. Example: a count of 4 and two paths
        // give DeletedFile4 and DeletedFile5, leaving counter at 6. Only rows are added; no file
        // is moved here.
        int counter = TrashcanDialogBox.getNumberOfDeletedFiles();
        for (int i = 0; i < path.length; i++) {
            dataModel.add(directoryPath + File.separator + "DeletedFile"
                    + counter, path[i]);
            counter++;
        }
        this.counter = counter;
    }

    /**
     * Method to restore items
     * @return string array
     */
    String[] restore() {
        // Retrieves the selected indices;
        int[] selectedIndices = getSelectedIndices();
        // Only the paths actually restored are returned; rows past the model's end and rows
        // whose rename fails are left out.
        String returnPath[] = new String[selectedIndices.length];
        File Folder = new File(directoryPath);
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();

        try {
            // Walks from the highest index down so that each removal leaves the indices still to
            // visit unchanged.
            for (int i = selectedIndices.length - 1; i >= 0; i--) {
                if (selectedIndices[i] < dataModel.getSize()) {
                    // rename will move the files from DeletedItem to OriginalItem 
                    returnPath[i] = dataModel
                            .getPathOfElement(selectedIndices[i]);
                    File DeletedFile = new File(dataModel
                            .getDeletedPathOfElement(selectedIndices[i]));

                    // Renaming moves the stored file back to its original path; the row is removed
                    // only if the rename succeeds.
                    if (DeletedFile.renameTo(new File(dataModel
                            .getPathOfElement(selectedIndices[i])))) {
                        dataModel.remove(selectedIndices[i]);
                    }
                    else {
                        returnPath[i] = null;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        ArrayList restored = new ArrayList();
        for (int i = 0; i < returnPath.length; i++) {
            if (returnPath[i] != null) {
                restored.add(returnPath[i]);
            }
        }
        return (String[]) restored.toArray(new String[restored.size()]);
    }

    /**
     * Starts dragging the selected item
     */
    public void dragGestureRecognized(DragGestureEvent trigger) {
        int selIndex = this.getSelectedIndex();
        String dragString = null;
        Image dragImg = null;
        TrashcanListDataModel dataModel = (TrashcanListDataModel) getModel();
        dragImg = ((TrashcanData) dataModel.getElementAt(selIndex))
                .getImageIcon().getImage();
        // The transferable is one string, "deletedPath,originalPath", for the single selected row
        // only.
        dragString = dataModel.getDeletedPathOfElement(selIndex) + ","
                + dataModel.getPathOfElement(selIndex);
        //Drag event has a Transferable object which holds single data string
        if (dragString != null) {
            StringSelection selection = new StringSelection(dragString);
            // The drag image is offset by its own width and height.
            dragSource.startDrag(trigger, null, dragImg, new Point(dragImg
                    .getWidth(null), dragImg.getHeight(null)), selection, this);
        }
    }

    /**
     *  This method is called when mouse is released at drop point within the app
     */
    public void dragDropEnd(java.awt.dnd.DragSourceDropEvent dsde) {
        // On a successful drop the dragged row leaves the list and listeners are told through
        // UpdateSISListBrowser.
        if (dsde.getDropSuccess()) {
            int selIndex;
            selIndex = this.getSelectedIndex();
            ((TrashcanListDataModel) getModel()).remove(selIndex);
            global.raiseEvent(EventTag.UpdateSISListBrowser, map);
        }
    }

    /**
     * When the drag enters a drop zone
     */
    public void dragEnter(java.awt.dnd.DragSourceDragEvent dsde) {

    }

    /**
     *  When the drag leaves a drop zone
     */
    public void dragExit(java.awt.dnd.DragSourceEvent dse) {

    }

    /**
     *  When the drag moves over a drop zone
     */
    public void dragOver(java.awt.dnd.DragSourceDragEvent dsde) {

    }

    /** 
     * Action changes
     */
    public void dropActionChanged(java.awt.dnd.DragSourceDragEvent dsde) {

    }

}
