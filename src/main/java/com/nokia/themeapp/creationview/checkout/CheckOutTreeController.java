/*
 * Shows a skin's content as a checkbox tree and reports whether anything in it is ticked. The
 * constructor asks PrologBackend for the root node of the given skin, passes that node to
 * PrologBackend.setDisabled and wraps it in a DefaultTreeModel, then registers the tree as its own
 * mouse listener. A click on an enabled row flips its selection, hands the new value to the child
 * and parent propagation, and calls okStatus. okStatus scans the visible rows and raises
 * CheckOutTreeOkStatus on the global event manager with the result.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.prolog.CheckBoxCellRenderer;
import com.nokia.themeapp.galleryview.prolog.PrologBackend;
import com.nokia.themeapp.galleryview.prolog.TaskListDataObject;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.guicomponents.ThemeTree;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *
 * Checkout's Tree Model Controller
 */
public class CheckOutTreeController extends ThemeTree implements MouseListener {

    // Define CheckboxRenderer
    private CheckBoxCellRenderer cellRenderer = new CheckBoxCellRenderer();
    
    // Define Rootnode
    private DefaultMutableTreeNode rootNode;
    // Define the skin object
    private Object skin;
    // Define the Rootnode name
    private String rootNodeString = "My Skin";
    //Default Active status- false 
    private boolean bActiveStatus = false;
    // Define the treeProperties resource bundle
    private ResourceBundle treeProperties = ThemeAppBundle.getPropBundle();
    // The global event manager
    private EventManager globalEventManager; 
    
    /**
     * Creates a new instance of CheckoutTreeController
     */
    public CheckOutTreeController(Object skin) throws ThemeAppException {
        this.skin = skin;
        // The event manager is read from ThemeController only once, here, so it has to be set
        // there before this tree is built for okStatus to raise events.
        globalEventManager = ThemeController.globalEventManager;
        setBackground(Color.white);
        putClientProperty("JTree.lineStyle", "Horizontal");
        setCellRenderer(cellRenderer);
        rootNode = PrologBackend.getRootNode(skin);
        PrologBackend.setDisabled(rootNode);
        setModel(new DefaultTreeModel(rootNode));
        // The root stays hidden while its children get expand handles, so the top level the user
        // sees is made of the root's children.
        setRootVisible(false);
        setShowsRootHandles(true);

        // Add mouse listener
        this.addMouseListener(this);
    }

    // Mouse events
    public void mouseClicked(MouseEvent me) {
        if (me.getSource() instanceof CheckOutTreeController) {
            TreePath selTreePath = this.getPathForLocation(me.getX(), me.getY());
            // getPathForLocation gives null when the click lands outside every row, for example
            // below the last one, and nothing is toggled then.
            if (selTreePath == null) {
                return;
            }
            Object lastPathComponent = selTreePath.getLastPathComponent();
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) lastPathComponent;
            TaskListDataObject selectedNodeDataObj = 
                    (TaskListDataObject) selectedNode.getUserObject();            
            
            /**
             * Only enabled nodes can be toggled
             */
            if (selectedNodeDataObj.isEnabled()) {
                // The new value goes to setChildrenSelection and setParentSelection together with
                // the clicked node, so the related rows follow the toggle before okStatus reads
                // the rows.
                boolean selected = selectedNodeDataObj.isSelected();
                selectedNodeDataObj.setSelected(!selected);
                selectedNodeDataObj.setChildrenSelection(!selected, lastPathComponent);
                selectedNodeDataObj.setParentSelection(!selected, lastPathComponent);
                okStatus();
            }
        }
        // Repaint runs on every click, whether or not anything was toggled, so the checkboxes
        // redraw after a model change.
        repaint();
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    /**
     * set transfer data 
     * @param taskListDataObject
     * @param isSelectionTransfer
     */
    public void setSelection(TaskListDataObject taskListDataObject,
            boolean isSelectionTransfer) {
        taskListDataObject.getSkinData().setSelectionForTransfer(
                isSelectionTransfer);
    }

    /**
     * to get Skin Object
     * @return
     */
    public Object getSkinObject() {
        return skin;
    }

    /**
     * Raises the ok status event, true if any visible row is selected
     */
    public void okStatus() {
        // Only rows currently visible are checked, so a ticked node inside a collapsed branch does
        // not count. The loop stops at the first ticked row and leaves true in the map. If no row
        // is ticked, the last row's false remains, and with zero rows the map has no CheckOkStatus
        // entry at all.
        HashMap hm = new HashMap();
        for (int i = 0; i < this.getRowCount(); i++) {
            Object lastPathComponent = getPathForRow(i).getLastPathComponent();
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) lastPathComponent;
            TaskListDataObject selectedNodeDataObj = 
                    (TaskListDataObject) selectedNode.getUserObject();
            boolean selected = selectedNodeDataObj.isSelected();
            hm.put("CheckOkStatus", new Boolean(selected));
            if (selected) {
                break;
            }
        }
        globalEventManager.raiseEvent(EventTag.CheckOutTreeOkStatus, hm);
    }
}
