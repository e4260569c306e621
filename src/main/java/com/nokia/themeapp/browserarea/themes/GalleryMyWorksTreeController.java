package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeTree;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller for the My Works tree shown in the browser area.
 * It takes the tree and its model from the backend, handles mouse selection
 * and double clicks by raising events, and acts as the drag source for the tree.
 */
public class GalleryMyWorksTreeController implements DragSourceListener, DragGestureListener {

    /**
     * These two are read once, when the controller is constructed, so
     * BrowserController.browserLocalEvent and ThemeController.globalEventManager must already be
     * set by then.
     */
    private EventManager localEvent = BrowserController.browserLocalEvent;
    private EventManager global = ThemeController.globalEventManager;
    /**
     * The press and single-click handlers replace this map before raising SetSelectedNodePath; the
     * double-click handler clears and refills whichever map is current.
     */
    private HashMap map = new HashMap();
    private int x = 0, y = 0;
    /**
     * This is static, so all controllers share one tree reference, and each constructor overwrites
     * it.
     */
    private static ThemeTree galleryMyWorksTree = null;
    private DragSource drgSrc = null;
    private DefaultMutableTreeNode root;
    private String skinOpenedInGallery = null;
    private String name = null;
    MyWorksTreeModel myModel = null;

    /**
     * It sets the gallery tree to the required and the default tree
     * model. It sets the default root and a few other characteristics for the tree.
     */
    public GalleryMyWorksTreeController() {

        galleryMyWorksTree = BrowserThemeBackEnd.getMyWorksTree();
        galleryMyWorksTree.setBackground(FontAndColorChooser.
                getColorForBrowserTabbedPaneBackground());
        // The tree has to be fetched first, because its model comes from it. This cast needs the
        // tree to have been built with a MyWorksTreeModel.
        myModel = (MyWorksTreeModel) galleryMyWorksTree.getModel();
        root = BrowserThemeBackEnd.root;
        // The backend gets the same root and model that getIndexOfSkin and removeSkin work on
        // here.
        GalleryMyWorksTreeBackend.setRoot(root);
        GalleryMyWorksTreeBackend.setModel(myModel);
        //Initializing the DragSource object
        drgSrc = new DragSource();
        //Creating default DragGesture recognizer for Gallery Tree
        drgSrc.createDefaultDragGestureRecognizer(galleryMyWorksTree,
                DnDConstants.ACTION_MOVE, this);
        /**
         * Mouse Listener
         */
        galleryMyWorksTree.addMouseListener(new MouseListener() {

            /**
             * A single click selects the node under the mouse and, for S60 nodes,
             * raises a local event with the selected node.
             * A double click raises a global event to open the theme.
             * @param me MouseEvent Argument.
             */
            public void mouseClicked(MouseEvent me) {
                // Only counts 1 and 2 are handled; a triple click does nothing.
                int count = me.getClickCount();
                TreePath path = galleryMyWorksTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                // The node comes from the current selection, read before setSelectionRow below.
                // Every node's user object must be MyWorksData.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (count == 1) {
                    // This gives the nearest row even for a click below the last row, so such a
                    // click selects the last row.
                    int row = galleryMyWorksTree.getClosestRowForLocation(me.getX(), me.getY());
                    // Mapping the mouse clicks with the tree node.
                    galleryMyWorksTree.setSelectionRow(row);
                    Object obj = ((MyWorksData) node.getUserObject()).getSkinData();
                    // Only S60 skin data raises the selection event, under the key "selectedNode".
                    if (BrowserThemeBackEnd.isS60(obj)) {
                        map = new HashMap();
                        map.put("selectedNode", obj);
                        //Raise a local event.
                        localEvent.raiseEvent(EventTag.SetSelectedNodePath, map);
                    }
                }
                if (count == 2) {
                    // This is the tree display name, the same text toString returns. It is sent
                    // under "OpenS60Theme".
                    String str = ((MyWorksData) node.getUserObject()).getString();
                    skinOpenedInGallery = str;
                    galleryMyWorksTree.setCursor(FontAndColorChooser.getWaitCursor());
                    if (ThemeAppUtils.getOS() != ThemeAppUtils.WINDOWS && ThemeAppUtils.getOS() == ThemeAppUtils.MAC) {
                        galleryMyWorksTree.setCursor(FontAndColorChooser.getWaitCursor());
                    }
                    if (ThemeAppUtils.getOS() == ThemeAppUtils.MAC) {
                    }
                    map.clear();
                    map.put("OpenS60Theme", skinOpenedInGallery);
                    // A global event, so handlers outside the browser area receive the open
                    // request.
                    global.raiseEvent(EventTag.BrowserAreaM2Click, map);
                }
            }

            // The selection event is raised for the node selected before this press. Only then
            // does the selection move to the row under the mouse.
            public void mousePressed(MouseEvent me) {
                TreePath path = galleryMyWorksTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                if (path.getLastPathComponent() != null) {
                    Object obj = ((MyWorksData) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getSkinData();
                    if (BrowserThemeBackEnd.isS60(obj)) {
                        map = new HashMap();
                        map.put("selectedNode", obj);
                        localEvent.raiseEvent(EventTag.SetSelectedNodePath, map);
                    }
                    int row = galleryMyWorksTree.getClosestRowForLocation(me.getX(), me.getY());
                    // Mapping the mouse clicks with the tree node.
                    galleryMyWorksTree.setSelectionRow(row);
                }
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        });
    }

    /**
     * Returns the gallery tree that is displayed in browser tab.
     * @return JTree that is displayed in browser area.
     */
    public ThemeTree getGalleryTree() {
        return galleryMyWorksTree;
    }

    /**
     *Gets the index of the skin data in the gallery.
     * @param skinData skin data of the skin given
     * @return integer index of the skin, or the child count if it is not found
     */
    public int getIndexOfSkin(Object skinData) {


        int junk = 0;
        Object junkObject = null;
        int childCount = root.getChildCount();
        int index = 0;

        // Skins are matched by reference (==), so an equal but distinct object is not found. With
        // no match the loop ends at childCount, for example 3 for three children, which is not a
        // valid child index.
        for (index = 0; index < childCount; index++) {
            junkObject = ((MyWorksData) ((DefaultMutableTreeNode) root.getChildAt(
                    index)).getUserObject()).getSkinData();
            if (junkObject == skinData) {
                break;
            }
        }
        return index;
    }

    /**
     * Implements the DragSourceListener. Invoked when the cursor enters
     * a drop site.
     * @param dsde argument
     */
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    /**
     * Implements the DragSourceListener. Invoked when the cursor is
     * over a drop site.
     * @param dsde argument
     */
    public void dragOver(DragSourceDragEvent dsde) {
    }

    /**
     * Implements the DragSourceListener. Invoked when drop action is
     * changed in the middle of dragging.
     * @param dsde argument
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * Implements the DragSourceListener. Invoked when drop action is
     * completed.
     * @param dsde argument
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    /**
     * Implements the DragSourceListener. Invoked when the cursor
     * exits a drop site.
     * @param dse argument
     */
    public void dragExit(DragSourceEvent dse) {
    }

    /**
     * Implements the DragGestureListener. Invoked when a drag gesture is
     * recognized.
     * @param dge argument
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        // The gesture drags the selected node, which need not be the one under the gesture point.
        TreePath path = galleryMyWorksTree.getSelectionPath();
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        try {
            MyWorksData g_data = (MyWorksData) node.getUserObject();
            Object data = g_data.getSkinData();
            String skinName = g_data.toString();
            // The node's icon must be set; a null icon throws NullPointerException, and the catch
            // below does not handle that.
            Image img = ((g_data).getIcon()).getImage();
            String skinPath = "";
            // The transferred text is the path that BrowserBackend returns for the "myworks" area,
            // keyed by display name.
            skinPath = BrowserBackend.getNodeInfo("myworks", skinName);
            StringSelection str = new StringSelection(skinPath);
            drgSrc.startDrag(dge, null, //no specific cursor for the drag operation
                    img, //same icon for the skin is shown
                    new Point(img.getWidth(null) / -2, img.getHeight(null) / -2), str, this);
        } catch (InvalidDnDOperationException e) {
            // When startDrag refuses, for example because a drag is already running, the error is
            // only printed and no drag starts.
            e.printStackTrace();
        }
    }

    /**
     * Removes the skin from the model given the index of the skin to be removed.
     * @param index of the skin in the gallery to be removed.
     */
    public void removeSkin(int index) {
        // The index must be in 0..childCount-1, or getChildAt throws. Check getIndexOfSkin's
        // result against the child count before passing it in.
        DefaultMutableTreeNode removedSkinNode = (DefaultMutableTreeNode) root.getChildAt(index);
        if (removedSkinNode != null) {
            // Removing through the model fires nodesWereRemoved, so the tree view updates.
            myModel.removeNodeFromParent(removedSkinNode);
        }
    }
}
