package com.nokia.themeapp.browserarea.browser;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model of the file browser tree.
 */
class FileBrowserTreeModel extends DefaultTreeModel
{
    /**
     * Constructs a instance of the file browser tree model with the specified root
     * object.
     * @param node TreeNode - tree root object.
     */
    public FileBrowserTreeModel(TreeNode node)
    {
        // All behaviour is DefaultTreeModel's. Only the root node is supplied here.
        super(node);
    }
}
