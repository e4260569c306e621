package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.model.ThemeBasicData;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The user object of a node in the component trees of the new-theme and check-out dialogs:
 * a task, component group or component of the theme, with its check state.
 */
public class TaskListDataObject
{
    private ThemeBasicData skinData;
    private boolean selected;
    private boolean enabled = true;

    /**
     * Constructor of <code>TaskListDataObject</code>.
     * @param skinData the theme node shown
     * @param selected whether it starts checked
     */
    public TaskListDataObject(ThemeBasicData skinData, boolean selected)
    {
        this.skinData = skinData;
        this.selected = selected;
    }

    public ThemeBasicData getSkinData()
    {
        return skinData;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Gives every enabled node below the given one the same check state.
     * @param selected the new state
     * @param node the tree node holding this object
     */
    public void setChildrenSelection(boolean selected, Object node)
    {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node;
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            TaskListDataObject data = (TaskListDataObject) child.getUserObject();
            if (data.isEnabled())
            {
                data.setSelected(selected);
            }
            data.setChildrenSelection(selected, child);
        }
    }

    /**
     * Checks the parents of a checked node; a parent whose children are all unchecked is
     * unchecked too.
     * @param selected the new state of the node
     * @param node the tree node holding this object
     */
    public void setParentSelection(boolean selected, Object node)
    {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getParent();
        if (parent == null || !(parent.getUserObject() instanceof TaskListDataObject))
        {
            return;
        }
        boolean any = selected;
        for (int i = 0; !any && i < parent.getChildCount(); i++)
        {
            any = ((TaskListDataObject) ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject()).isSelected();
        }
        TaskListDataObject data = (TaskListDataObject) parent.getUserObject();
        if (data.isEnabled())
        {
            data.setSelected(any);
        }
        data.setParentSelection(any, parent);
    }

    @Override
    public String toString()
    {
        return skinData == null ? "" : skinData.getThemeName();
    }
}
