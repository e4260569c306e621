/*
 * Keeps a static handle on the My Works tree's root node and model, and updates that tree's nodes
 * when themes change. Callers must call setRoot and setModel first. After that, updateMyWorks,
 * setBackground and renameCreationTheme walk the root's direct children. They replace a node's
 * icon with a theme background, or replace its label, and then call nodeChanged so the tree
 * repaints that node.
 */
package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.util.HashMap;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class GalleryMyWorksTreeBackend {

    /**
     * The loops count the children of the model's root but fetch children from this field, so both
     * must be the same node. If either setter was skipped, the loops throw NullPointerException.
     */
    private static DefaultMutableTreeNode root = null;
    private static MyWorksTreeModel treeModel = null;

    public static void setRoot(DefaultMutableTreeNode defaultRoot) {
        GalleryMyWorksTreeBackend.root = defaultRoot;
    }

    public static void setModel(MyWorksTreeModel defaultTreeModel) {
        GalleryMyWorksTreeBackend.treeModel = defaultTreeModel;
    }

    public static void updateMyWorks() {

        refreshBackground();
    }

    /**
     * Reads the title and theme object of the currently selected gallery tab. Only themes where
     * isFat is true and whose background is not null change any icon; otherwise the icons stay as
     * they were.
     */
    private static void refreshBackground() {
        int count = ((DefaultMutableTreeNode) treeModel.getRoot()).getChildCount();
        DefaultMutableTreeNode node = null;
        MyWorksData data = null;
        S60Theme s60object = null;

        int openedTabIndex = ThemeTabbedPaneController.galleryVector.getSelectedIndex();
        String tabThemeName = ThemeTabbedPaneController.galleryVector.currentTitleIs(openedTabIndex);
        s60object = (S60Theme) ThemeTabbedPaneController.galleryVector.currentS60Is(ThemeTabbedPaneController.galleryVector.getSelectedIndex());

        PlanarImage planarImage = null;

        for (int i = 0; i < count; ++i) {
            node = (DefaultMutableTreeNode) root.getChildAt(i);
            data = (MyWorksData) node.getUserObject();
            String themeNameOfNode = ((S60Theme) data.getSkinData()).getThemeName();
            // The name match ignores case, so a tab titled "Ocean" updates a node whose theme is
            // named "ocean".
            if (tabThemeName.equalsIgnoreCase(themeNameOfNode)) {
                if (s60object.isFat()) {
                    planarImage = s60object.getBackGround();
                    if (planarImage != null) {
                        // The PlanarImage is turned into a BufferedImage, and
                        // BrowserThemeBackEnd.getImage builds the icon that is stored in the
                        // node's data.
                        ImageIcon image1 = new ImageIcon(planarImage.getAsBufferedImage());
                        data.setIcon(BrowserThemeBackEnd.getImage(image1.getImage()));
                        treeModel.nodeChanged(node);
                    }

                }
            }
        }
    }

    public static void setBackground(String themeName) {
        int count = ((DefaultMutableTreeNode) treeModel.getRoot()).getChildCount();
        DefaultMutableTreeNode node = null;
        MyWorksData data = null;
        S60Theme s60object = null;
        PlanarImage planarImage = null;

        for (int i = 0; i < count; ++i) {
            node = (DefaultMutableTreeNode) root.getChildAt(i);
            data = (MyWorksData) node.getUserObject();
            // Unlike refreshBackground, this compares the node's label exactly, case included, and
            // looks up the theme through S60Objects.
            if (themeName.equals(data.getString())) {
                s60object = S60Objects.getS60Object(themeName);
                planarImage = s60object.getBackGround();
                if (planarImage == null) {
                    // Returns at the first matching node that has no background, so any later
                    // nodes with the same label are left unchanged.
                    return;
                }
                ImageIcon image1 = new ImageIcon(planarImage.getAsBufferedImage());
                data.setIcon(BrowserThemeBackEnd.getImage(image1.getImage()));
                treeModel.nodeChanged(node);
            }
        }
    }

    public static void renameCreationTheme(HashMap hmap) {
        // Expects the keys "oldThemeName" and "newThemeName" in the map.
        String originalThemeName = (String) hmap.get("oldThemeName");
        String newThemeName = (String) hmap.get("newThemeName");
        DefaultMutableTreeNode myWorksNode = null;
        DefaultMutableTreeNode nodeToBeChanged = null;
        // This local root comes from the model and hides the static field.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        MyWorksData myWorksData = null;
        int count = root.getChildCount();
        S60Theme s60object = null;
        for (int i = 0; i < count; ++i) {
            nodeToBeChanged = (DefaultMutableTreeNode) root.getChildAt(i);
            myWorksData = (MyWorksData) nodeToBeChanged.getUserObject();
            s60object = (S60Theme) myWorksData.getSkinData();
            // Every node whose label equals the old name is relabelled; the theme object it holds
            // stays the same.
            if (originalThemeName.equals(myWorksData.getString())) {
                myWorksData.setString(newThemeName);
                treeModel.nodeChanged(nodeToBeChanged);
            }
        }
    }
}
