package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.S60Objects;

import java.awt.Cursor;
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
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 ** creationMyWorksTreeController is used to manage the tree of the "Create" section of the Browser Tab
 **
 */
public class CreationMyWorksTreeController implements DragSourceListener, DragGestureListener {

    /**
     * Both event managers are read from static fields once, at construction.
     */
    private EventManager localEvent = BrowserController.browserLocalEvent;
    private EventManager global = ThemeController.globalEventManager;
    private HashMap map = new HashMap();
    
    private DefaultMutableTreeNode root = null;
    private String skinOpenedInGallery = null;
    private String name = null;
    private String path = null;
    /**
     * Static, so every instance shares it. dragGestureRecognized sets it and dragDropEnd reads it.
     * The local of the same name in mouseClicked does not touch this field.
     */
    private static String nodeInfo = null;
    protected DefaultMutableTreeNode selectedNode = null;
    private int counter = 0;
    private int x = 0;
    private int y = 0;
    private Object sbd = null;
    private com.nokia.themeapp.guicomponents.ThemeTree creationMyWorksTree = null;
    private LinkedList expandedNodes = null;
    private DragSource dragSource;
    private MyWorksTreeModel treeModel = null;

    /**
     * CreationMyWorksTreeController constructor
     */
    public CreationMyWorksTreeController() {

        creationMyWorksTree = BrowserThemeBackEnd.getMyWorksTree();
        dragSource = new DragSource();
        // Only move gestures start a drag. dragGestureRecognized is the callback.
        dragSource.createDefaultDragGestureRecognizer(creationMyWorksTree, DnDConstants.ACTION_MOVE, this);
        // The backend gets the same model instance that treeModel caches below.
        CreationMyWorksTreeBackend.setModel((MyWorksTreeModel)creationMyWorksTree.getModel()); //setting the tree model of creation.
        root = (DefaultMutableTreeNode)creationMyWorksTree.getModel().getRoot();
        expandedNodes = new LinkedList();

        try {
            // Placeholder children make every top-level node expandable. treeExpanded replaces
            // them with the real content on first expansion.
            addDummyNode(root); // Adding dummy nodes
        } catch (Exception e) {
            e.printStackTrace();
        }

        treeModel = (MyWorksTreeModel)creationMyWorksTree.getModel();
        creationMyWorksTree.setShowsRootHandles(true);
        creationMyWorksTree.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
        creationMyWorksTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        creationMyWorksTree.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                x = e.getX();
                y = e.getY();
                int rowNumber = 0;
                TreePath treePath = creationMyWorksTree.getSelectionPath(); //gets the treepath of the selected object


                if (treePath == null) {
                    return;
                }

                DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                MyWorksData selectedData = (MyWorksData)clickedNode.getUserObject();
                // Looks up the object by the node's string first, then falls back to the skin data
                // stored on the node. The same lookup is repeated in the other handlers.
                sbd = S60Objects.getS60Object(selectedData.getString());
                sbd = (sbd == null) ? selectedData.getSkinData() : sbd;
                selectedNode = clickedNode;
                int count = e.getClickCount();
                if (count == 1) {
                    // Selects the row closest to the pointer, not necessarily the path that was
                    // read above.
                    rowNumber = creationMyWorksTree.getClosestRowForLocation(e.getX(), e.getY()); //gets the row for the selected object
                    creationMyWorksTree.setSelectionRow(rowNumber);

                    if (BrowserThemeBackEnd.isThemeBasicData(sbd)) {

                        map.clear();
                        map.put("selectedNode", sbd);
                        localEvent.raiseEvent(EventTag.SetSelectedNodePath, map);
                    }
                }

                if (count == 2) {
                    Object theme = null;
                    theme = S60Objects.getS60Object(selectedData.getString());
                    theme = (theme == null) ? selectedData.getSkinData() : theme;

                    // Double-clicks on new themes, themes, tasks and component groups do nothing.
                    // Only the kinds accepted by dragAndClick produce node info.
                    if (CreationMyWorksTreeBackend.isNewTheme(theme)) {
                        return;
                    }

                    if (CreationMyWorksTreeBackend.isInstanceofS60Theme(theme)
                            || CreationMyWorksTreeBackend.isInstanceOfTask(theme)
                            || CreationMyWorksTreeBackend.isInstanceOfComponentGroup(theme)) {
                        return;
                    }

                    String nodeInfo = dragAndClick(theme); //gets the treepath of the dragged object
                    map.clear();
                    map.put("DoubleClickedString", nodeInfo);
                    // The map holds the key even when nodeInfo is null, but the events are raised
                    // only for a non-null value.
                    if (nodeInfo != null) {
                        global.raiseEvent(EventTag.DoubleClickedOnBrowser, map);
                        refreshEditingArea(nodeInfo, true);
                    }

                }
            }

            public void mousePressed(MouseEvent arg0) {

                x = arg0.getX();
                y = arg0.getY();
                TreePath treePath = creationMyWorksTree.getSelectionPath(); //gets the treepath of the selected object


                // Uses the selection as it was before this press. The row under the pointer is
                // selected at the end.
                if (treePath == null) // If treePath is null no object in creation tree is selected
                {
                    return;
                }

                creationMyWorksTree.setSelectionPath(treePath);
                DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                MyWorksData selectedData = (MyWorksData)clickedNode.getUserObject();
                Object theme = null;
                theme = S60Objects.getS60Object(selectedData.getString());
                theme = (theme == null) ? selectedData.getSkinData() : theme;

                if (BrowserThemeBackEnd.isThemeBasicData(theme)) {
                    map.clear();
                    map.put("selectedNode", theme);
                    localEvent.raiseEvent(EventTag.SetSelectedNodePath, map);
                }

                selectedNode = clickedNode;
                int rowno = creationMyWorksTree.getClosestRowForLocation(arg0.getX(), arg0.getY());
                creationMyWorksTree.setSelectionRow(rowno);
            } // End of mousePressed();

            public void mouseReleased(MouseEvent arg0) {
            } // End of mouseReleased()

            public void mouseEntered(MouseEvent arg0) {
            }

            public void mouseExited(MouseEvent arg0) {
            }
        }); //End of mouseListener for Creation tree

        creationMyWorksTree.addTreeExpansionListener(new TreeExpansionListener() {

            public void treeExpanded(TreeExpansionEvent treeexpansionevent) {
                TreePath treepath = treeexpansionevent.getPath(); // Get the path of the tree node being expanded

                // In the below statement we are tracking the expanded nodes for collapsing.
                CreationMyWorksTreeBackend.setExpandedNode(treepath);
                DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode)treepath.getLastPathComponent(); // get the expanded node

                if (expandedNode != null) {
                    DefaultMutableTreeNode d = (DefaultMutableTreeNode)expandedNode.getFirstChild(); // Get the child of the expanded node

                    // Only the first expansion after a placeholder was added gets past this check.
                    // Later expansions return here because the placeholder is already gone.
                    if (d == null || !(d.toString().trim().equalsIgnoreCase("DummyNode")))
                        // Checking the obtained childnode for "DummyNode"
                    {
                        return;
                    }

                    DefaultTreeModel treeModel = (DefaultTreeModel)creationMyWorksTree.getModel();
                    // The placeholder is removed before real children are built, so it never shows
                    // next to them.
                    treeModel.removeNodeFromParent(d);
                    treeModel.nodeStructureChanged(expandedNode);

                    try {
                        MyWorksData selectedData = (MyWorksData)expandedNode.getUserObject(); // Get the UserObject of the expanded node
                        Object theme = null;
                        theme = S60Objects.getS60Object(selectedData.getString());
                        theme = (theme == null) ? selectedData.getSkinData() : theme;

                        if (BrowserThemeBackEnd.isS60(theme)) {
                            String skinDataName = selectedData.getString();

                            //now turn it into a wait cursor
                            creationMyWorksTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            CreationMyWorksTreeBackend.fullBuilt(skinDataName);
                            CreationMyWorksTreeBackend.setBackground(selectedData);
                            GalleryMyWorksTreeBackend.setBackground(skinDataName);
                            treeModel.nodeStructureChanged(expandedNode);
                            //now turn it into a normal cursor
                            creationMyWorksTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            // Keep this order: fullBuilt, then getSkinDir, then getTaskNodes.
                            // getTaskNodes builds from the backend's task children, not from the
                            // node's current children.
                            CreationMyWorksTreeBackend.getSkinDir(theme);

                            if (expandedNode.getChildCount() > 0) {
                                // Clears everything the build step put under the theme, so only
                                // the task nodes added next remain.
                                expandedNode.removeAllChildren();
                            }

                            getTaskNodes(expandedNode); //to get the task nodes
                            treeModel.nodeStructureChanged(expandedNode);
                            localEvent.raiseEvent(EventTag.CompRefresh, null);
                        } else {
                            CreationMyWorksTreeBackend.getChildren(expandedNode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Expands the node again after the structure-change notifications so the
                    // rebuilt children show. Because the placeholder is gone, the listener returns
                    // early if this fires again.
                    creationMyWorksTree.expandRow(creationMyWorksTree.getRowForPath(treepath)); //expanding the selected node
                    creationMyWorksTree.setCursor(Cursor.getDefaultCursor());
                }
            } // End of treeExpanded

            public void treeCollapsed(TreeExpansionEvent treeexpansionevent) {
            } // End of treeCollapsed
        }); //End of treeExpansionListener

        creationMyWorksTree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent event) {
                // Null when the selection is cleared. The toolbar event is then raised with no
                // map.
                TreePath treepath = event.getNewLeadSelectionPath();
                Object theme = null;
                Object nodeObject = null;

                if (treepath != null) {
                    MyWorksData selectedData = (MyWorksData)((DefaultMutableTreeNode)treepath.getLastPathComponent()).getUserObject();
                    theme = S60Objects.getS60Object(selectedData.getString());
                    theme = (theme == null) ? selectedData.getSkinData() : theme;

                    // Non-theme nodes pass their object under "ActionInrubbishBin". Themes and
                    // empty selections pass null.
                    if (!(CreationMyWorksTreeBackend.isInstanceofS60Theme(theme))) {
                        //if selected node is not a theme then place the value in Map used for determining the type of node
                        map.clear();
                        map.put("ActionInrubbishBin", theme);

                        //if selected node is not a theme then raise disabletoolbar event.
                        localEvent.raiseEvent(EventTag.DisableToolBar, map);
                    } else {
                        localEvent.raiseEvent(EventTag.DisableToolBar, null);
                    }
                } else {
                    localEvent.raiseEvent(EventTag.DisableToolBar, null);
                }
            }
        });
    } // End of CreationMyWorksTreeController constructor

    /*
     * getCreationTree() returns the creation tree
     */
    public ThemeTree getCreationTree() {

        return creationMyWorksTree;
    } // End of getCreationTree()

    /**
     * addDummyNode() is the function which accepts the root node of the creation tree as parameter and adds dummy nodes to its children
     * @param root
     */
    private void addDummyNode(DefaultMutableTreeNode root) throws Exception {

        // Getting child count of the root as there may be more than one child under root
        int nodeCount = root.getChildCount();

        for (int index = 0; index < nodeCount; index++) // iterating from first child to the last child node under root
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)root.getChildAt(index);
            // Adding dummy node to the all child nodes in dir, make them expandable
            DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(new MyWorksData(ThemeTag.DUMMYNODE));
            parent.add(dummyNode);
        }
    } // End of addDummyNode()

    /**
     * getTaskNodes() is the function which accepts child node as parameter and adds task nodes to child node
     * @param parent
     */
    public void getTaskNodes(DefaultMutableTreeNode parent) {

        String skinDataName = "not done";
        Object[] taskNodes = CreationMyWorksTreeBackend.getTaskChildren().toArray();
        Object taskNode = null;

        // Extracting the task nodes and adding them as child of skin
        for (int index = 0; index < taskNodes.length; index++) {
            taskNode = taskNodes[index];

            if (taskNode != null) {
                String taskName = CreationMyWorksTreeBackend.getName(taskNode);
                MyWorksData taskNodeValue = new MyWorksData(taskName);
                taskNodeValue.setSkinData(taskNode);
                taskNodeValue.setStatus(CreationMyWorksTreeBackend.getStatus(taskNode));
                DefaultMutableTreeNode taskNodeLeaf = new DefaultMutableTreeNode(taskNodeValue);
                // Allows children so the task can hold the placeholder and later its real
                // children.
                taskNodeLeaf.setAllowsChildren(true);

                //adding an empty dummy node for all children
                DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(new MyWorksData(ThemeTag.DUMMYNODE));
                taskNodeLeaf.add(dummyNode);
                parent.add(taskNodeLeaf);
            }
        }
    } // End of getTaskNodes()

    /**
     * refresh() redraws Swing tree
     * @param themeTag
     * @param thisModel
     */
    public void refresh(String themeTag, MyWorksTreeModel thisModel) {
        // getLastChild throws if root has no children. The placeholder added to the last child
        // makes expandPath run treeExpanded, which builds that node's content.
        BrowserThemeBackEnd.refresh(themeTag, thisModel);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)thisModel.getRoot();
        DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)root.getLastChild();
        DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(new MyWorksData(ThemeTag.DUMMYNODE));
        lastNode.add(dummyNode);

        TreePath lastNodePath = new TreePath(lastNode.getPath());
        creationMyWorksTree.expandPath(lastNodePath);
    } // end of refresh()

    /**
     *  This is the function which takes treePath of the selected node as the parameter and returns nodeInfo.
     *  The variable nodeInfo used for appending the names of selected node, its ancestors.
     * @param treePath
     */
    public String getNodeInfo(String treePath) {
        String nodeInfo = "";
        String theme = "";
        // StringTokenizer skips empty tokens, so "A::B" gives two elements, not three.
        StringTokenizer st = new StringTokenizer(treePath, ":");
        Vector treePathElements = new Vector();

        // Adding path elements to temporary tree path vector treePathElements
        while (st.hasMoreTokens()) {
            treePathElements.add(st.nextToken());
        }

        String appInfo = "<app>myworks</app>";
        String typeInfo = "<type>skin</type>";
        nodeInfo = nodeInfo + appInfo;
        nodeInfo = nodeInfo + typeInfo;
        String nodeName = "";
        int pathLength = treePathElements.size() - 1;

        // Adding the path elements to nodeInfo
        for (int i = 0; i < treePathElements.size(); i++) {
            // Tokens are read from last to first, so the last token becomes <info>. For "A:B:C",
            // pathLength is 2 and the result is
            // <app>myworks</app><type>skin</type><info>C</info><task>B</task><componentgroup>A</componentgroup>.
            nodeName = (String)treePathElements.elementAt(pathLength - i);

            // Only the first six positions have a tag, so any tokens beyond the sixth add nothing.
            // An empty path yields only the app and type tags.
            switch (i) {
                case 0: // for theme
                    nodeInfo = nodeInfo + "<info>" + nodeName + "</info>";
                    break;

                case 1: // for task
                    nodeInfo = nodeInfo + "<task>" + nodeName + "</task>";
                    break;

                case 2: // for component group
                    nodeInfo = nodeInfo + "<componentgroup>" + nodeName + "</componentgroup>";
                    break;

                case 3: // for component
                    nodeInfo = nodeInfo + "<component>" + nodeName + "</component>";
                    break;

                case 4: // for element
                    nodeInfo = nodeInfo + "<element>" + nodeName + "</element>";
                    break;

                case 5: // for part
                    nodeInfo = nodeInfo + "<part>" + nodeName + "</part>";
                    break;
            }
        }

        return nodeInfo;
    } // End of getNodeInfo();

    public void dragEnter(DragSourceDragEvent arg0) {
    }

    public void dragOver(DragSourceDragEvent arg0) {
    }

    public void dropActionChanged(DragSourceDragEvent arg0) {
    }

    public void dragDropEnd(DragSourceDropEvent e) {

        // Only move drops are handled, which matches the ACTION_MOVE recognizer set up in the
        // constructor.
        if (e.getDropAction() == DnDConstants.ACTION_MOVE) {


            if (nodeInfo != null) {
                // Only node info built by getNodeInfo carries <app>myworks</app>. A theme name
                // dragged as plain text never triggers a refresh here.
                if (ThemeAppUtils.getTaggedInfo(nodeInfo, "<app>") != null
                        && (ThemeAppUtils.getTaggedInfo(nodeInfo, "<app>").equals("myworks"))) {
                    refreshEditingArea(nodeInfo, true);
                }
            }
        }

        if (e.getDropAction() == DnDConstants.ACTION_LINK) {
        }

        if (e.getDropAction() == DnDConstants.ACTION_LINK) {
        }
    } // End of dragDropEnd()

    /**
     * refreshEditingArea() raises the refresh events for the given node info
     * @param nodeInfo string
     */
    public void refreshEditingArea(String nodeInfo, boolean flag) {

        String galleryTabbedPaneFile = null;

        if (nodeInfo != null) {
            int selectedTab = ThemeTabbedPaneController.galleryVector.getSelectedIndex();
            String skinOpenedInGallery = CreationMyWorksTreeBackend.getName(ThemeTabbedPaneController.galleryVector.currentS60Is(selectedTab));
            galleryTabbedPaneFile = ThemeAppUtils.getTaggedInfo(nodeInfo, "<element>");
            map.clear();

            // An <element> tag takes priority over <component>. If neither is present, the event
            // carries a cleared map holding only "signal".
            if (galleryTabbedPaneFile != null) {
                // From here on, map refers to the map returned by the backend, and "signal" is
                // added to that map.
                map = CreationMyWorksTreeBackend.getEntireMap(skinOpenedInGallery, galleryTabbedPaneFile);
            } else {
                if (ThemeAppUtils.getTaggedInfo(nodeInfo, "<component>") != null) {
                    map = CreationMyWorksTreeBackend.getEntireMap(skinOpenedInGallery, ThemeAppUtils.getTaggedInfo(nodeInfo, "<component>"));
                }
            }

            map.put("signal", new Boolean(true));
            global.raiseEvent(EventTag.Refresh, map);
            
            // The flag decides whether UpdateMyWorks follows the Refresh event. Refresh is always
            // raised when nodeInfo is not null.
            if(flag)
            global.raiseEvent(EventTag.UpdateMyWorks, null);
        }
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        DefaultMutableTreeNode lastSelectedNode = getSelectedNode();
        if (lastSelectedNode == null) {
            return;
        }
        // selectedNode is only set by a mouse press or click. A drag gesture before any press
        // finds it null.
        MyWorksData selectedData = (MyWorksData)lastSelectedNode.getUserObject();
        Object tbd = null;
        tbd = S60Objects.getS60Object(selectedData.getString());
        tbd = (tbd == null) ? selectedData.getSkinData() : tbd;
        Object obj = null;

        // If selectedNode is a new theme or Task or component group we do not allow to drag the node
        if (CreationMyWorksTreeBackend.isNewTheme(tbd)) {
            return;
        }

        if ((CreationMyWorksTreeBackend.isInstanceOfTask(tbd) || CreationMyWorksTreeBackend.isInstanceOfComponentGroup(tbd))) {
            return;
        }

        /**
                   * If dragged node is a theme, get the theme name, or create the tree path
                   */
        StringSelection stringSelection = null;
        if (CreationMyWorksTreeBackend.isInstanceofS60Theme(tbd)) {
            nodeInfo = CreationMyWorksTreeBackend.getThemeName(selectedData);
            stringSelection = new StringSelection(nodeInfo);
        } else {
            nodeInfo = dragAndClick(tbd);
            stringSelection = new StringSelection(nodeInfo);
        }

        try {
            if (stringSelection != null) {
                ImageIcon icon = selectedData.getIcon();
                Image image = null;
    
                if (icon == null) {
                    // blank cursor image for dragging instead of tool tip
                    image = ImageIO.read(new File(BrowserProperty.getProperties("DUMMY_CURSOR_IMAGE")));
                } else {
                    image = icon.getImage();
                }
                
                Cursor cursor = null;
                // Negative half-sizes centre the drag image on the pointer. For example, a 32x32
                // icon gives an offset of (-16, -16).
                Point point = new Point(image.getWidth(null) / -2, image.getHeight(null) / -2);
                // The browser flag is set before startDrag, so it is already true when the drop
                // side sees the transfer.
                BrowserProperty.draggedFromBrowser(true);
                // With a null cursor, DragSource uses its default drag cursors. If the drag cannot
                // start or the fallback image cannot be read, the exception is swallowed and no
                // drag happens.
                dragSource.startDrag(event, cursor, image, point, stringSelection, this);
            }
        } catch (InvalidDnDOperationException idoe) {
        } catch (IOException ie) {
        }
    } // End of dragGestureRecognized()


    /**
     * This is the fucntion which accepts theme name or the treepath of the selected node as the parameter
     * and expands it and collapses the other Themes.
     * @param skin
     */
    public void expandSkin(String skin) {

        // Collapsing all themes except the one mentioned as parameter
        int nodeCount = root.getChildCount();
        DefaultMutableTreeNode lastExpanded = null;
        Object node = null;

        for (int index = 0; index < nodeCount; index++) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)root.getChildAt(index);
            MyWorksData selectedData = (MyWorksData)parent.getUserObject();
            Object tbd = null;
            tbd = S60Objects.getS60Object(selectedData.getString());
            tbd = (tbd == null) ? selectedData.getSkinData() : tbd;

            // Names are compared case-insensitively. Every other top-level node is collapsed.
            if (skin.equalsIgnoreCase(CreationMyWorksTreeBackend.getDataObjectName(selectedData))) {
                TreePath pathToExpand = new TreePath(parent.getPath());

                // An already expanded match is left as it is, with no selection change and no
                // event.
                if (!creationMyWorksTree.isExpanded(pathToExpand)) {
                    creationMyWorksTree.expandPath(pathToExpand);
                    // Setting the selection also fires the selection listener, which raises the
                    // toolbar event.
                    creationMyWorksTree.setSelectionPath(pathToExpand);

                    if (BrowserThemeBackEnd.isS60(tbd)) {
                        map.clear();
                        map.put("selectedNode", tbd);
                        localEvent.raiseEvent(EventTag.SetSelectedNodePath, map);
                    }

                    creationMyWorksTree.scrollPathToVisible(pathToExpand); // Scrolling to the row represented by the concerned path
                }
            } else {
                TreePath pathToCollapse = new TreePath(parent.getPath());
                creationMyWorksTree.collapsePath(pathToCollapse);
            }
        }
    } // End of expandSkin()

    private DefaultMutableTreeNode getSelectedNode() {
        return selectedNode;
    }

    /**
     * removeSkin() will move the theme from MyWorks location into the deleted items folder
     * @param fileCount
     * @param index
     */
    public String removeSkin(int fileCount, int index) {

        String rubbinBinDir = BrowserProperty.getProperties("DELETED_ITEM_DIR");

        //If rubbin bin folder is not present then create it.
        boolean dirExist = (new File(rubbinBinDir)).exists();
        if (!dirExist) {
            // mkdir creates only the last directory level, not any missing parents.
            new File(rubbinBinDir).mkdir();
        }

        String source = null;
        boolean success = false;
        // index is a position among root's children. An index out of range throws before the null
        // check.
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)root.getChildAt(index);

        if (null != selNode) {

            try {

                //Move the skin directory into the deleted items folder.
                String fileToCopy = rubbinBinDir + File.separator + "DeletedFile" + fileCount;
                MyWorksData selectedData = (MyWorksData)selNode.getUserObject();
                String fileName = CreationMyWorksTreeBackend.getSkinDirMyworksDataObject(selectedData);
                source = ThemeAppUtils.makeAbsolutePath(BrowserProperty.getProperties("MYWORKS_DIR"), fileName);
                File file = new File(source);
                File out = new File(fileToCopy);
                boolean ret = file.renameTo(out);
                if (!ret) {
                    if (counter != 0) {
                        success = false;
                    } else {
                        counter++;
                        if (source == null) {
                            success = true;
                        } else {
                            ThemeOptionPane.showMessageDialog(null, BrowserProperty.getPropLocale("MYWORKS_THEMESDELETE_FAIL_MSG"),"",ThemeOptionPane.PLAIN_MESSAGE);
                        }
                    }

                } else {
                    success = true;
                }

                // The node leaves the model only when success is set. Otherwise null is returned.
                if (success) {
                    treeModel.removeNodeFromParent(selNode);
                    success = true;
                } else {
                    source = null;
                }
            } catch (Exception e) {
            }
        }

        // Reset on every exit, so each call starts with counter at zero.
        counter = 0;
        return source;
    }// End of removeSkin()

    /**
     *
     ** Returns the node info string for components, elements, parts and theme graphics, otherwise null.
     *
     */
    public String dragAndClick(Object obj) {

        //to handle click n go action wrt to create tree for sbd
        if (CreationMyWorksTreeBackend.isinstanceofComponent(obj)
                || CreationMyWorksTreeBackend.isInstanceofElement(obj)
                || CreationMyWorksTreeBackend.isinstanceofPart(obj)
                || CreationMyWorksTreeBackend.isinstanceofThemeGraphic(obj)) {
            String info = CreationMyWorksTreeBackend.getSBDTreePath(obj);
            // The stored path is cleared right after it is read, so the next read does not return
            // it again.
            CreationMyWorksTreeBackend.setSBDTreePath("");
            return getNodeInfo(info);
        }

        // Null for any object that is not a component, element, part or theme graphic.
        return null;
    } // End of dragAndClick()

} // End of CreationMyWorksTreeController class
