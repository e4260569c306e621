/*
 * Builds and maintains a Swing tree that lists the S60 themes, sorted by key, as icon-bearing
 * children of a hidden root. getMyWorksTree creates the tree, model and renderer. buildTree,
 * restoreSkin and refresh each load one theme into the shared static theme field and then call
 * addNode, which turns that field into a node with a scaled background icon and appends it as the
 * last child. Other methods find, remove or re-icon nodes by theme name, or compare them with the
 * tabs open in the gallery. All state is static, so a second getMyWorksTree call replaces the
 * tree, model and root held here.
 */
package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class BrowserThemeBackEnd {
    private static String path = null;
    private static ThemeTree s60Tree;
    /**
     * Hidden root whose direct children are the theme nodes; the indexes used by getIndexOfTheme
     * and removeSkin are positions among these children.
     */
    public static DefaultMutableTreeNode root;
    private static ResourceBundle skinResourceBundle;
    private static MyWorksTreeCellRenderer renderer;
    private static MyWorksTreeModel treeModel;
    /**
     * Target size in pixels for the longer side of each node icon; see getImage.
     */
    private static int iconSize = 32;
    private static String themeName;
    private static HashMap imgMap;
    private static Map S60ojectsMap;
    private static Object skinData = null;
    /**
     * Theme that the next addNode call turns into a node; buildTree, restoreSkin and refresh set
     * it just before calling addNode.
     */
    private static S60Theme theme;
    private static boolean isThemePresent = false;
    private static String rootNodeString = null;

    public BrowserThemeBackEnd() {
    }

    /**
     * instanceof is false for null, so a null argument gives false.
     */
    public static boolean isS60(Object o) {
        if (o instanceof S60Theme) {
            return true;
        }
        return false;
    }

    public static boolean isSkinBasicData(Object o) {
        if (o instanceof ThemeBasicData) {
            return true;
        }
        return false;
    }

    public static ThemeTree getMyWorksTree() {
        s60Tree = new ThemeTree() {
            protected void setExpandedState(javax.swing.tree.TreePath path, boolean state) {
                super.setExpandedState(path, state);
            }
        };
        // This writes the global UIManager defaults, so the colour applies to every tree created
        // afterwards, not only this one.
        UIManager.put("Tree.line", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));
        s60Tree.putClientProperty("JTree.lineStyle", "Horizontal");
        // The empty line painters stop the UI from drawing any connecting lines between rows.
        BasicTreeUI ui = new BasicTreeUI() {
            public void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
            }

            public void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
            }
        };
        s60Tree.setUI(ui);
        // Must be loaded before buildTree, because addNode reads the default icon path from this
        // bundle for themes without a background.
        skinResourceBundle = ThemeAppBundle.getPropBundle();
        root = buildTree();
        treeModel = new MyWorksTreeModel(root);
        s60Tree.setModel(treeModel);

        renderer = new MyWorksTreeCellRenderer();
        s60Tree.setCellRenderer(renderer);
        // A non-positive row height makes JTree ask the renderer for each row's height, so rows
        // fit their icons.
        s60Tree.setRowHeight(-1);
        s60Tree.setRootVisible(false);
        s60Tree.setBackground(FontAndColorChooser.getColorForBrowserBackground());

        return s60Tree;
    }

    /**
     * Throws ClassCastException unless the argument is an S60Theme.
     */
    public static String getThemeName(Object o1) {
        S60Theme theme = (S60Theme)o1;
        String name = theme.getThemeName();
        return name;
    }

    public static Object getTheme(String str){
         return S60Objects.getS60Object(str);
    }

    /**
     * Returns the position of the first child whose theme name equals that of obj. With no match,
     * or when obj is not an S60Theme, the loop runs out and the child count is returned, e.g. 3
     * for three children. Every child's user object must be a MyWorksData.
     */
    public static int getIndexOfTheme(Object obj){

        int count = root.getChildCount();
        int matchIndex = 0;
        DefaultMutableTreeNode node = null;
        MyWorksData data = null;
        int i;
        for (i=0; i < count; i++){
            node = (DefaultMutableTreeNode)root.getChildAt(i);
            data = (MyWorksData) node.getUserObject();
            if (data.getSkinData() instanceof S60Theme) {
                if (obj instanceof S60Theme) {
                    if (((S60Theme) data.getSkinData()).getThemeName().equals(((S60Theme) obj).getThemeName())){
                        break;
                    }
                }
            }
        }
        return i;
    }

    private static DefaultMutableTreeNode buildTree() {
        DefaultMutableTreeNode rootNode = null;
        MyWorksData data = new MyWorksData(rootNodeString);
        rootNode = new DefaultMutableTreeNode(data);
        S60ojectsMap = S60Objects.getAllS60Objects();
        List list = null;
        // Keys are copied and sorted, so children appear in the keys' natural string order
        // whatever the map's iteration order.
        Iterator iterator = S60ojectsMap.keySet().iterator();
        list = new ArrayList();
        while (iterator.hasNext())
            list.add((String)iterator.next());
        Collections.sort(list);

        for (int i = 0; i < list.size(); i++) {
            // Each theme reaches addNode through the static theme field; a failure on one theme is
            // printed and the remaining themes are still added.
            theme = S60Objects.getS60Object(list.get(i).toString());
            try {
                addNode(rootNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootNode;
    }

    /**
     * Appends a node for the static theme field as the last child of rootNode, and callers use
     * that position to compute the inserted index. It adds nothing when the field is null and does
     * not notify any tree model.
     */
    public static void addNode(DefaultMutableTreeNode rootNode) throws Exception {
        String elementNameFromTree1 = null;
        String elementNameFromTree = "";
        String className = null;
        String elementType = null;
        String strFile = null;
        MyWorksData data = null;
        String keyList = null;
        java.awt.Image image = null;
        if (theme == null) {
            return;
        }
        String name = theme.getThemeName();
        if (name != null) {
            data = new MyWorksData(name);
        }
        // A theme background is converted to an AWT image; without one, the icon comes from the
        // file named by the MYWORKS_DEFAULT_SKIN_IMAGE key.
        PlanarImage img = theme.getBackGround();
        if (img != null) {
            image = new ImageIcon(img.getAsBufferedImage()).getImage();
        }
        if (img == null){
            String filePath = skinResourceBundle.getString("MYWORKS_DEFAULT_SKIN_IMAGE");
            image = new ImageIcon(filePath).getImage();
        }
        data.setIcon(getImage(image));
        data.setSkinData(theme);
        rootNode.add(new DefaultMutableTreeNode(data));
    }

    /**
     * Scales the image so its longer side becomes iconSize, passing -1 for the other side so that
     * getScaledInstance keeps the aspect ratio. A 64x32 image becomes 32x16, a 40x80 image becomes
     * 16x32, and a square one is sized by its height. Any exception, for example from a null
     * image, is printed and null is returned.
     */
    public static ImageIcon getImage(java.awt.Image image) {
        int i;
        java.awt.Image img = image;
        int width = iconSize;
        i = width;
        int w = -1;
        int h = -1;
        ImageIcon icon = null;
        try {
            double scale = (double) i / (double) img.getHeight(null);
            if (img.getWidth(null) > img.getHeight(null)){

                w = (int) (((double) i / img.getWidth(null)) * img.getWidth(null));
            }
            else
                h = (int) (((double) i / img.getHeight(null)) * img.getHeight(null));
            java.awt.Image theImage = img.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            if (theImage != null) {
                icon = new ImageIcon(theImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * nodeIndex is a position among root's children, such as one from getIndexOfTheme; removing
     * through treeModel notifies the tree view.
     */
    public static void removeSkin(int nodeIndex){

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(nodeIndex);
        if (node != null) {
           treeModel.removeNodeFromParent(node);
        }
    }

    public static Object getSkinData() {
        return skinData;
    }

    /**
     * @param locationPath path of the s60 theme file
     * @param node The node to which the new object is to be added
     * @param treeModel treemodel to which the node is added
     *
     */
    public static void restoreSkin(String locationPath, DefaultMutableTreeNode node, MyWorksTreeModel treeModel) {
        // The theme is looked up by the last path component of locationPath, not by the full path.
        // Any exception here is dropped without a message.
        try {
            theme = S60Objects.getS60Object(new File(locationPath).getName());
            Debug.out("Theme is " + theme);
            addNode(node);
            // addNode appends, so the new child sits at index count minus one.
            treeModel.nodesWereInserted(node, new int[]{ node.getChildCount() - 1});
        } catch (Exception e) {
        }
    }

    /**
     * Adds a node for themeName unless a child of the model's root already has a string form equal
     * to it; the match is exact and case-sensitive.
     */
    public static void refresh(String themeName, MyWorksTreeModel treeModel) {
	try {
		int count = S60Objects.getThemeCount();
		theme = S60Objects.getS60Object(themeName);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		isThemePresent = false;
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).toString().equals(themeName)) {
				isThemePresent = true;
				break;
			} else {
				isThemePresent = false;
			}
		}
		if (!isThemePresent) {
			int before = root.getChildCount();
			addNode(root);
			// addNode may add nothing, for instance when no theme is found under themeName, so the
			// model is told of an insertion only if the child count grew.
			if (root.getChildCount() > before) {
				treeModel.nodesWereInserted(root, new int[]{ root.getChildCount() - 1});
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
    }

    /**
     * Returns true when the selected node's theme name matches, ignoring case, the title of any
     * gallery tab or the name of the theme held at gallery index 0.
     */
    public static boolean isOpen(TreePath selectedTreePath) {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectedTreePath.getLastPathComponent();

        MyWorksData data = (MyWorksData)selectedNode.getUserObject();
        String id = (((S60Theme)data.getSkinData()).getThemeName());
        GalleryVector gvector = ThemeTabbedPaneController.galleryVector;
        for(int i = 0; i < gvector.size(); i++){
            if (id.equalsIgnoreCase(gvector.currentTitleIs(i))) {
                return true;
            }
        }
        if (((S60Theme)gvector.currentS60Is(0)) != null){
            if (id.equalsIgnoreCase(((S60Theme)gvector.currentS60Is(0)).getThemeName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThemeBasicData(Object selectedNodeValue) {
        if (selectedNodeValue instanceof ThemeBasicData)
            return true;
        else
            return false;
    }

    public static void refreshBackground(MyWorksTreeModel treeModel) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        int noOfChild = rootNode.getChildCount();
        DefaultMutableTreeNode currentNode = null;
        // Takes the selected gallery tab and its theme, then refreshes the icon of each node whose
        // theme name equals that tab's title, ignoring case.
        int index = ThemeTabbedPaneController.galleryVector.getSelectedIndex();
        String tabName = ThemeTabbedPaneController.galleryVector.currentTitleIs(index);
        GalleryVector gvector = ThemeTabbedPaneController.galleryVector;
        S60Theme currentTheme = (S60Theme) gvector.currentS60Is(gvector.getSelectedIndex());
        MyWorksData data = null;
        for (int i = 0; i < noOfChild; i++){
            currentNode = (DefaultMutableTreeNode)root.getChildAt(i);
            data = (MyWorksData)currentNode.getUserObject();
            if (tabName.equalsIgnoreCase(((S60Theme)data.getSkinData()).getThemeName())){
                // Only themes reporting isFat get a new icon; when the background is missing, only
                // a debug message is written.
                if (currentTheme.isFat()) {
                    PlanarImage img = currentTheme.getBackGround();
                    if (img == null){
                        Debug.out("Image is null");
                    }   else {
                        data.setIcon(getImage((new ImageIcon(img.getAsBufferedImage()).getImage())));
                        // nodeChanged makes the tree view pick up the replaced icon for this row.
                        treeModel.nodeChanged(currentNode);
                        treeModel.nodeChanged(currentNode);
                    }
                }
            }
        }
    }
}
