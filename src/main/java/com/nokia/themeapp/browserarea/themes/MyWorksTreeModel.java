/*
 * Tree model for the backend's root node that handles renaming: an edited node's new text is
 * stored in its MyWorksData and listeners are then told the node changed.
 */
package com.nokia.themeapp.browserarea.themes;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MyWorksTreeModel extends DefaultTreeModel {

    protected MyWorksTreeModel(TreeNode rootNodeFromBackend) {
        super(rootNodeFromBackend);
    }
    
    @Override
    public void valueForPathChanged(TreePath treePath, Object aValue) {
        if(treePath != null){
            DefaultMutableTreeNode changedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if (changedNode != null) {
                MyWorksData data = (MyWorksData) changedNode.getUserObject();
                // A null value keeps the old name, but nodeChanged still runs.
                if (aValue != null) {
                    // The value must be a String; it becomes what toString returns, so the tree
                    // shows it.
                    data.setString((String) aValue);
                    Object skinBasicData = data.getSkinData();
                    if (BrowserThemeBackEnd.isSkinBasicData(skinBasicData)) {
                    }
                }
                nodeChanged(changedNode);
            }
        }
    }
}
