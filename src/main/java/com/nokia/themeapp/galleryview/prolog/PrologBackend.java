package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds the task / component group / component check tree of a theme for the new-theme and
 * check-out dialogs and writes the choices back into the theme.
 */
public class PrologBackend
{
    /** The node levels shown: task, component group, component. */
    private static final int LEVELS = 3;

    /**
     * Builds the check tree of a theme; a node starts checked unless its status is
     * "not selected".
     * @param theme the theme
     * @return the root node, holding the theme itself
     */
    public static DefaultMutableTreeNode getRootNode(Object theme)
    {
        S60Theme skin = (S60Theme) theme;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new TaskListDataObject(skin, true));
        addChildren(root, skin, LEVELS);
        return root;
    }

    private static void addChildren(DefaultMutableTreeNode node, ThemeBasicData data, int levels)
    {
        List children = data.getChildren();
        if (levels == 0 || children == null)
        {
            return;
        }
        for (int i = 0; i < children.size(); i++)
        {
            ThemeBasicData child = (ThemeBasicData) children.get(i);
            if (!child.isShown())
            {
                continue;
            }
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                    new TaskListDataObject(child, !"not selected".equals(child.getSkinnedStatus())));
            node.add(childNode);
            addChildren(childNode, child, levels - 1);
        }
    }

    /**
     * Returns the key that identifies a theme node across two builds of a theme: its path of
     * names from the task down.
     * @param data the theme node
     * @return the key
     */
    public static String getIdentifier(ThemeBasicData data)
    {
        String key = data.getIdentifier();
        for (ThemeBasicData p = data.getParent(); p != null && p.getParent() != null; p = p.getParent())
        {
            key = p.getIdentifier() + "/" + key;
        }
        return key;
    }

    /**
     * Makes the display size chosen for a new theme, "WIDTHxHEIGHT", its current display.
     * @param resolution the size as the dialog shows it
     * @param theme the new theme
     */
    public static void setDefaultPhoneResolution(Object resolution, S60Theme theme)
    {
        String[] size = resolution.toString().toLowerCase().split("x");
        try
        {
            theme.setCurrentPhoneDisplay(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
        }
        catch (ThemeAppException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the check state of the tree into the theme: for a new theme ("Prolog") each node
     * becomes selected or "not selected"; for the check-out each node is marked for transfer.
     * @param root the root of the check tree
     * @param origin "Prolog" or "Checkout"
     */
    public static void setTransferSelection(DefaultMutableTreeNode root, String origin)
    {
        // Parents first: marking a node for transfer marks everything below it, so each child's
        // own state must come after its parent's.
        Enumeration nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            TaskListDataObject data = (TaskListDataObject) node.getUserObject();
            boolean selected = data.isSelected() && data.isEnabled();
            if (origin.equalsIgnoreCase("Prolog"))
            {
                markSelected(data.getSkinData(), selected);
            }
            else
            {
                markForTransfer(data.getSkinData(), selected);
            }
        }
    }

    /** Sets the status of a node and of everything below it that the tree does not show. */
    private static void markSelected(ThemeBasicData data, boolean selected)
    {
        data.setAttribute("status", selected ? ThemeTag.SKN_ATTR_STATUS_SELECTED : "not selected");
        if (data instanceof com.nokia.themeapp.model.Component && data.getChildren() != null)
        {
            for (int i = 0; i < data.getChildren().size(); i++)
            {
                markSelected((ThemeBasicData) data.getChildren().get(i), selected);
            }
        }
    }

    /** Marks a node, and below a component its elements, for the package. */
    private static void markForTransfer(ThemeBasicData data, boolean selected)
    {
        data.setSelectionForTransfer(selected);
        if (data instanceof com.nokia.themeapp.model.Component && data.getChildren() != null)
        {
            for (int i = 0; i < data.getChildren().size(); i++)
            {
                markForTransfer((ThemeBasicData) data.getChildren().get(i), selected);
            }
        }
    }

    /**
     * Checks every node of the tree ("All possible").
     * @param root the root of the check tree
     */
    public static void setSelectionForAll(DefaultMutableTreeNode root)
    {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            ((TaskListDataObject) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject()).setSelected(true);
        }
    }

    /**
     * Disables, for the check-out, the nodes that are not part of the theme.
     * @param root the root of the check tree
     */
    public static void setDisabled(DefaultMutableTreeNode root)
    {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            TaskListDataObject data = (TaskListDataObject) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            boolean part = !"not selected".equals(data.getSkinData().getSkinnedStatus());
            data.setEnabled(part);
            data.setSelected(part);
        }
    }
}
