/*
 * Builds the "MY WORKS" browser panel: a scroll pane that shows either the gallery tree or the
 * creation tree, a tool bar with a trash can, and an information area below. Themes are deleted
 * either by the trash-can action on the visible tree's selection or by dropping a theme string on
 * the trash can; both paths remove the skin from the creation tree first, and only a returned name
 * makes the gallery tree, the trash list and the info area follow. The inGallery flag set by
 * setGalleryTree and setCreationTree picks which tree the selection, key and drop logic works on.
 * Events from the shared event managers refresh or restore both trees and toggle the trash can.
 */
package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.browserarea.informationarea.BrowserInformationArea;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.browserarea.toolrow.BrowserAreaToolBar;
import com.nokia.themeapp.browserarea.toolrow.TrashcanDialogBox;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*
 * All of the tree actions and the subsequent tree node/current theme
 * refreshment will be initiated by this class.
 */
public class BrowserThemesController extends ThemePanel implements
        ActionListener, DropTargetListener,
        KeyListener, EventHandler {

    /**
     * Public so other browser parts can reach the info area that this panel places in its lower
     * scroll pane.
     */
    public BrowserInformationArea myWorksInfoArea;
    private EventManager global;
    private EventManager localEvent;
    private TrashcanDialogBox trashCanDialog;
    private BrowserAreaToolBar myworksToolBar = null;
    private HashMap map = new HashMap();
    private ThemeFrame parentFrame = null;
    private int x = 0;
    private int y = 0;
    /**
     * Keeps the last non-null tool bar selection, so an action whose source reports no selected
     * item is handled as the previous one.
     */
    private String actionOn;
    private Vector titles = new Vector();
    private final Cursor wait_Cursor = FontAndColorChooser.getWaitCursor();
    private final Cursor default_Cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private Dimension spMyworksPreDim = null;
    private Dimension spPreDim = null;
    private Dimension spMaxDim = null;
    private DropTarget trashCanTarget,creationTarget,galleryTarget;
    
    private GalleryMyWorksTreeController galleryTree = null;
    private CreationMyWorksTreeController creationTree = null;
    
    private ThemeScrollPane spMyworks;
    private ThemeTree gallTree = null;
    private ThemeTree creaTree = null;
    
    /**
     * True while the gallery tree is the scroll pane's view. Each tree-dependent step reads it, so
     * it must change together with the viewport contents.
     */
    private boolean inGallery=true;
   

    public BrowserThemesController() {
        myWorksInfoArea = new BrowserInformationArea();
        // The event managers and the trash dialog are static instances owned by ThemeController
        // and BrowserController, so those must be set up before this panel is built.
        global = ThemeController.globalEventManager;
        localEvent = BrowserController.browserLocalEvent;
        trashCanDialog = BrowserController.trashCanDialog;

        //initializing data and trees.
         this.galleryTree = new GalleryMyWorksTreeController();
         this.creationTree = new CreationMyWorksTreeController();
        gallTree = galleryTree.getGalleryTree();
        creaTree = creationTree.getCreationTree();
       
       
        gallTree.addKeyListener(this);
        creaTree.addKeyListener(this);

        // Subscribes this panel to three events: DisableToolBar on the browser-local manager, and
        // RefreshBrowser and restoreThemes on the global one. handleEvent dispatches on them.
        myWorksInfoArea.registry();
        trashCanDialog.registry();
        localEvent.registerEvent(EventTag.DisableToolBar, this);
        global.registerEvent(EventTag.RefreshBrowser, this);
        global.registerEvent(EventTag.restoreThemes, this);

        parentFrame = ThemeController.ThemeMainFrame;
        
        this.setBackground(null);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(BorderFactory.createEmptyBorder());
       
        // These are global UIManager defaults, so they apply to any tree whose UI is installed
        // after this point, not only the two trees here.
        UIManager.put("Tree.expandedIcon",
                new javax.swing.ImageIcon(BrowserProperty.getProperties("TREE_EXPANDED_ICON")));
        UIManager.put("Tree.collapsedIcon",
                new javax.swing.ImageIcon(BrowserProperty.getProperties("TREE_COLLAPSED_ICON")));

        spMyworksPreDim = new Dimension(
                BrowserController.scrollPaneBound.width,
                BrowserController.scrollPaneBound.height);
        spPreDim = new Dimension(
                BrowserController.infoAreaBound.width,
                BrowserController.infoAreaBound.height);
        // The info area may grow to the full screen width but never above the height it prefers.
        spMaxDim = new Dimension((int) ComponentSizes.srnWdth(),
                BrowserController.infoAreaBound.height);

        spMyworks = new ThemeScrollPane();
        // The gallery tree is the first view, which matches the initial inGallery value of true.
        spMyworks.getViewport().add(gallTree);
        spMyworks.getViewport().setBackground(FontAndColorChooser.getColorForBrowserArea());
        spMyworks.setPreferredSize(spMyworksPreDim);
        spMyworks.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(24, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
                BorderFactory.createMatteBorder(2, 2, 2, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())));
        this.add(spMyworks);

        myworksToolBar = new BrowserAreaToolBar("MY WORKS");
        trashCanTarget = new DropTarget(myworksToolBar.getTrashCan(), this);

        myworksToolBar.addActionListener(this);

        myworksToolBar.disableCombo(true, 2);

        this.add(myworksToolBar);

        ThemeScrollPane sP = new ThemeScrollPane(myWorksInfoArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sP.setPreferredSize(spPreDim);
        sP.setMaximumSize(spMaxDim);
        sP.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(8, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
                BorderFactory.createMatteBorder(2, 2, 2, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())));
        this.setBackground(FontAndColorChooser.getColorForBrowserArea());
       
        this.add(sP);
        
        // The trash dialog gets both trees so it can work on whichever one a restore or deletion
        // touches.
        trashCanDialog.setGalleryMyWorksReference(gallTree);
        trashCanDialog.setCreationMyWorksReference(creaTree);

       // drop tells its targets apart by comparing the event source with these fields, so they
       // must keep the DropTarget objects that are finally attached to each component.
       trashCanTarget = new DropTarget(myworksToolBar.getTrashCan(), this);
     creationTarget=   new DropTarget(creationTree.getCreationTree(),this);
     galleryTarget=  new DropTarget(galleryTree.getGalleryTree(),this);
    }
    
    
    /**
     * Shows the gallery tree and clears its selection first, so a row selected earlier in it is
     * not picked up by the next trash-can action.
     */
    public void setGalleryTree()
    {
        inGallery=true;
        gallTree.setSelectionPath(null);
        // Adding a component to a JViewport replaces its current view, so only one tree is shown
        // at a time.
        spMyworks.getViewport().remove(creaTree);
        spMyworks.getViewport().add(gallTree);
        
        
    }
    
    /**
     * Unlike setGalleryTree, this leaves the creation tree's current selection in place.
     */
    public void setCreationTree()
    {
        inGallery=false;
        spMyworks.getViewport().remove(gallTree);
        spMyworks.getViewport().add(creaTree);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final ActionEvent ev = e;
        TreePath tp = null;
        int iSkinIndex = 1;
        MyWorksData emd = null;
        String ThemeFileName = null;

        // Only a non-null selection updates actionOn, so an event whose source yields no item
        // reuses the previous action.
        if ((myworksToolBar.getSelectedItem((JComponent) ev.getSource())) != null) {
            actionOn = myworksToolBar.getSelectedItem(
                    (JComponent) ev.getSource());
        }
        
        if (actionOn.equals("TRASHCAN")) {
          
             Object userObject=null;
            // With modifiers exactly 18, tp stays null and the code below opens the trash dialog
            // instead of deleting.
            if (ev.getModifiers() != 18) {
                
                if(inGallery)
                {
                    tp = gallTree.getSelectionPath();
                }
                else
                {
                    tp = creaTree.getSelectionPath();
                }

                if (tp != null) {

                    // The selected node's MyWorksData carries the skin object that the later
                    // checks and the index lookup work on.
                    userObject = ((MyWorksData) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject()).getSkinData();

                    int index = 0;
                    // A full-built theme cannot be deleted. Only a warning is shown, and nothing
                    // is removed or opened.
                    if (CreationMyWorksTreeBackend.isFullBuilt(userObject)){
                        ThemeOptionPane.showMessageDialog(parentFrame,
                                BrowserProperty.getPropLocale("MYWORKS_THEMESGALLDELETE_FAIL_MSG"), "",
                                ThemeOptionPane.PLAIN_MESSAGE);
                        return;
                    }
                    
                    else if (BrowserThemeBackEnd.isOpen(tp)) {
                            ThemeOptionPane.showMessageDialog(parentFrame,
                                    BrowserProperty.getPropLocale("MYWORKS_THEMESDELETE_ERR_MSG"), "",
                                    ThemeOptionPane.PLAIN_MESSAGE);
                            return;
                        }

                }
            }

            String selectedSkinName = null;
            
            // A selection in the visible tree leads to deletion. With no selection, or with the
            // special modifier value, the trash dialog opens instead.
            if (tp != null && ev.getModifiers() != 18) {

                // The row is looked up from the skin object, not from the tree path, so both trees
                // are told to remove the same theme index.
                int selectedRow = BrowserThemeBackEnd.getIndexOfTheme(userObject);

                // The creation tree returns the removed skin's name. Only a non-null name makes
                // the gallery tree drop the same row, is added to the trash list and clears the
                // info area.
                selectedSkinName = creationTree.removeSkin(TrashcanDialogBox.getNumberOfDeletedFiles(), selectedRow);
                
                if (selectedSkinName != null) {
                    galleryTree.removeSkin(selectedRow);
                    String[] str = new String[1];
                    str[0] = selectedSkinName;
                    trashCanDialog.updateList(str);
                    myWorksInfoArea.clearInfoArea();
                }

            } else {
                trashCanDialog.setVisible(true);
            }
        }
    }

    @Override
    public void dragEnter(final DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(final DropTargetDragEvent dtde) {
       
        // A drag that started in the browser may not be dropped on either tree, only on other
        // targets such as the trash can. Drags from outside the browser are accepted as moves
        // everywhere.
        if (BrowserProperty.isDraggedFromBrowser()) {
            Component dropTargetComponent = dtde.getDropTargetContext().getComponent();
            if (dropTargetComponent == gallTree || dropTargetComponent == creaTree) {
                dtde.rejectDrag();
            } else {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
            }
        }
        else {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }

    }

    @Override
    public void dropActionChanged(final DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(final DropTargetEvent dte) {
    }

    /**
     * Every drop first marks the drop as landing on the browser, whether it is later accepted or
     * rejected. String transfers dropped on the trash can are handled, and a "source,target"
     * string naming a theme directory dropped on either tree moves that directory; any other
     * string drop is rejected.
     */
    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            // Set before any check so the drag source can tell that the drop landed on the
            // browser, even if it is refused below.
            BrowserProperty.droppedOnBrowser(true);

            Transferable tr = event.getTransferable();
            String dropedNodeName = null;
            int selectedRow = 1;
            if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                if (event.getSource() == trashCanTarget) {
                    String tempStr = (String) tr.getTransferData(DataFlavor.stringFlavor);
                    // Strings containing "animate" or "ElementList" are never used for deletion.
                    if (tempStr.indexOf("animate") >= 0 || tempStr.indexOf("ElementList") >= 0) {
                        event.rejectDrop();
                        return;
                    } // to get only the <info> tag values from the drag string
                    else if (tempStr.indexOf("<app>") >= 0) {
                        // Keeps only the text between the info tags, for example
                        // "<app><info>Foo</info></app>" becomes "Foo", which is then used as the
                        // theme key.
                        tempStr = tempStr.substring(tempStr.indexOf("<info>") + "<info>".length(), tempStr.indexOf("</info>"));
                    }
                    // The drop is accepted before the checks, so each refusal below ends with
                    // dropComplete(false) rather than rejectDrop.
                    event.acceptDrop(DnDConstants.ACTION_LINK);
                    Object theme = BrowserThemeBackEnd.getTheme(tempStr);
                    TreePath tp = null;
                    // The path is looked up in the visible tree, since that is the tree whose open
                    // state matters for this deletion.
                    if (inGallery) {
                        tp = findThemePath(gallTree, theme);
                    } else {
                        tp = findThemePath(creaTree, theme);
                    }
                    // The dropped theme's node in the visible tree is what the open check looks at.
                    int iSkinIndex = 0;
                    if (CreationMyWorksTreeBackend.isFullBuilt(theme)) {
                        ThemeOptionPane.showMessageDialog(parentFrame,
                                BrowserProperty.getPropLocale("MYWORKS_THEMESGALLDELETE_FAIL_MSG"), "",
                                ThemeOptionPane.PLAIN_MESSAGE);
                        event.getDropTargetContext().dropComplete(false);
                        return;
                    } else if (tp != null && BrowserThemeBackEnd.isOpen(tp)) {
                        ThemeOptionPane.showMessageDialog(parentFrame,
                                BrowserProperty.getPropLocale("MYWORKS_THEMESDELETE_ERR_MSG"), "",
                                ThemeOptionPane.PLAIN_MESSAGE);
                        event.getDropTargetContext().dropComplete(false);
                        return;
                    }


                    // As in actionPerformed, the index comes from the theme object and is passed
                    // to both trees so they drop the same entry.
                    int iIndex = BrowserThemeBackEnd.getIndexOfTheme(theme);
                    String selectedSkinName = creationTree.removeSkin(TrashcanDialogBox.getNumberOfDeletedFiles(), iIndex);

                    // A null name means nothing was removed, so the gallery tree, the trash list
                    // and the info area are left as they are.
                    if (selectedSkinName != null) {
                        galleryTree.removeSkin(iIndex);
                        String[] str = new String[1];
                        str[0] = selectedSkinName;
                        trashCanDialog.updateList(str);
                        myWorksInfoArea.clearInfoArea();

                        event.getDropTargetContext().dropComplete(true);
                    
                    } else {
                        event.getDropTargetContext().dropComplete(false);
                    }
                }
                else if(event.getSource()==creationTarget || event.getSource()==galleryTarget )
                    {
                        String dragStr = (String) tr.getTransferData(DataFlavor.stringFlavor);
                 
                        // Splits at the first comma only. "a,b,c" gives source "a" and target
                        // "b,c".
                        int index=dragStr.indexOf(',');
                        if(index!=-1)
                        {
                            String src=dragStr.substring(0, index);
                            String target=dragStr.substring(index+1, dragStr.length());
                            File f=new File(src);
                        
                            if(f.isDirectory())
                            {
                                // Only a directory that the trash dialog recognises as a skin
                                // directory is moved, by renaming it to the target path.
                                if(trashCanDialog.isSkinDir(f))
                                {
                                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                                
                                    f.renameTo(new File(target));
                                    event.getDropTargetContext().dropComplete(true);
                                }
                                else
                                {
                                    event.rejectDrop();
                                }
                            }
                        }
                    }
                else {
                    event.rejectDrop();
                }

            }
        } catch (IOException ioe) {
            // A failed read of the dragged data is reported on standard error and the drop is
            // rejected.
            System.err.println("Exception" + ioe.getMessage());
            event.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            System.err.println("Exception" + ufe.getMessage());
            event.rejectDrop();
        }


    }
   
    /**
     * Delegates to the creation tree only. The gallery tree is not expanded.
     */
    public void expandSkin(String skinName){
    creationTree.expandSkin(skinName);
    }

    /**
     * Matches by theme name, as getIndexOfTheme does: a tree node keeps the theme object it was
     * built with, while S60Objects holds the full-built one once the theme is opened.
     */
    private TreePath findThemePath(ThemeTree tree, Object theme) {
        // Only S60Theme objects carry a name to match, so any other value, including null, gives
        // no path.
        if (!(theme instanceof S60Theme)) {
            return null;
        }
        String name = ((S60Theme) theme).getThemeName();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Searches breadth-first and returns the first match, so if two nodes share a theme name,
        // the one nearest the root wins.
        Enumeration e = root.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // Nodes whose user object is not MyWorksData, or whose skin data is not an S60Theme,
            // are skipped, not matched.
            if (node.getUserObject() instanceof MyWorksData
                    && ((MyWorksData) node.getUserObject()).getSkinData() instanceof S60Theme
                    && name.equals(((S60Theme) ((MyWorksData) node.getUserObject()).getSkinData()).getThemeName())) {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }
    
    public void clearGallerySelection() {
        gallTree.getSelectionModel().clearSelection();
    }
    
    public void clearCreationSelection() {
        creaTree.getSelectionModel().clearSelection();
    }
        
    /** Method to handle the keyboard action */
    public void keyTyped(KeyEvent key) {
    }

    /**
     * Any key pressed in either tree clears the visible tree's selection, so a trash-can action
     * right after a key press opens the dialog instead of deleting.
     */
    public void keyPressed(KeyEvent key) {
           if(inGallery)
           {
            clearGallerySelection();
           }
           else
           {
               clearCreationSelection();
           }
    }

    public void keyReleased(KeyEvent key) {
    }

  
    
    /**
     * Restores the named skin in S60Objects first, then in each tree's model through
     * BrowserThemeBackEnd, so both trees rebuild from the restored data.
     */
    public void UpdateCreationGalleryTrees(String sThemeName) {
        
         S60Objects.restoreSkin(sThemeName);
        
         DefaultMutableTreeNode galleryRoot=(DefaultMutableTreeNode)gallTree.getModel().getRoot();
         DefaultMutableTreeNode creationRoot=(DefaultMutableTreeNode)creaTree.getModel().getRoot();
         
         
         MyWorksTreeModel galleryModel=(MyWorksTreeModel)gallTree.getModel(); 
         MyWorksTreeModel creationModel=(MyWorksTreeModel)creaTree.getModel(); 
         
         BrowserThemeBackEnd.restoreSkin(sThemeName,galleryRoot, galleryModel);
         BrowserThemeBackEnd.restoreSkin(sThemeName,creationRoot,creationModel);
         
         ((DefaultMutableTreeNode) creationRoot.getLastChild()).add(new DefaultMutableTreeNode(new MyWorksData("DummyNode")));
         // Only the gallery model is told its whole structure changed. The creation model gets no
         // such notification here.
         galleryModel.nodeStructureChanged((TreeNode) galleryModel.getRoot());
    }

    /**
     * The event checks do not exclude each other, so each matching branch runs. The method always
     * returns false.
     */
    public boolean handleEvent(final EventId id, final HashMap map) {
        
        if (id.equals(EventTag.RefreshBrowser)) {
            // RefreshBrowser must carry an "OpenedThemeName" entry. A missing key makes get return
            // null, and toString then throws.
            String OpenedThemeName = map.get("OpenedThemeName").toString();
            
            MyWorksTreeModel galleryModel=(MyWorksTreeModel)gallTree.getModel(); 
            MyWorksTreeModel creationModel=(MyWorksTreeModel)creaTree.getModel(); 
            
            DefaultMutableTreeNode galleryRoot=(DefaultMutableTreeNode)gallTree.getModel().getRoot();
            DefaultMutableTreeNode creationRoot=(DefaultMutableTreeNode)creaTree.getModel().getRoot();
            
            
            if (galleryTree != null) {
                BrowserThemeBackEnd.refresh(OpenedThemeName,galleryModel); 
                // a root that had no themes at start stays collapsed, hiding the hidden root's new children
                gallTree.expandPath(new TreePath(galleryRoot));
            }
            
            if (creationTree != null) {
                // The creation tree refreshes through its controller, while the gallery goes
                // through BrowserThemeBackEnd directly with its model.
                creationTree.refresh(OpenedThemeName,creationModel); 
                ((DefaultMutableTreeNode) creationRoot.getLastChild()).add(new DefaultMutableTreeNode(new MyWorksData("DummyNode")));
             }
            
        }
        if (id.equals(EventTag.restoreThemes)) {

            // The payload under "restoreThemes" is the theme name passed to
            // UpdateCreationGalleryTrees.
            UpdateCreationGalleryTrees((String) map.get("restoreThemes"));

        }
        if (id.equals(EventTag.DisableToolBar)) {
            // A DisableToolBar event without a map always re-enables the trash can. With a map,
            // the "ActionInrubbishBin" entry decides.
            if (map != null) {
                disableToolBar(map.get("ActionInrubbishBin"));
            } else {
                myworksToolBar.getTrashCan().setEnabled(true);
            }
        }
        return false;
    }

    /**
     * Despite the name, this can also enable the trash can: it is enabled only when the given
     * object passes the isS60 check, and disabled otherwise.
     */
    private void disableToolBar(Object obj) {
        if (myworksToolBar != null) {
            if (BrowserThemeBackEnd.isS60(obj)) {
                myworksToolBar.getTrashCan().setEnabled(true);
            } else {
                myworksToolBar.getTrashCan().setEnabled(false);
            }
        }
    }

    /**
     * Delegates to the info area, which holds the details being saved.
     */
    public void saveCurrentInfo() {
        myWorksInfoArea.saveCurrentInfo();
    }
}
