package com.nokia.themeapp.browserarea.browser;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is used to display the node name and icon on the file browser
 * tree, in place of node object.
 */
class IconCellRenderer extends ThemeLabel implements TreeCellRenderer
{
    private String localString = null;
    private int index = 0;
    private static int renderCount = 0;
    /**
     * The roots are listed once per renderer, at construction.
     */
    private final File[] roots = File.listRoots();

    private final Border emptyBorder = BorderFactory.createEmptyBorder(3,2,2,2);
    private final Border blackBorder = BorderFactory.createCompoundBorder(
    BorderFactory.createEmptyBorder(1, 0, 0, 0),
    BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 2));   

    /**
     * Constructs a instance of the file browser tree cell renderer.
     */
    IconCellRenderer()
    {
        setFont(FontAndColorChooser.getFontForOthers());
        setBackground(FontAndColorChooser.getColorForBrowserArea());
    }

    /**
     * Swing reuses this one label for every cell, so text, icon and border are set on each call. A
     * null node icon clears the label's icon.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        Object obj = null;
        try
        {
            renderCount++;
            index = 0;
            localString = null;
            obj = null;
            if (value != null)
            {
                // Any exception here, such as a failed cast, is swallowed by the catch below, and
                // the label is returned unchanged.
                FileBrowserTreeData userNode = (FileBrowserTreeData) ((DefaultMutableTreeNode) value).getUserObject();
                localString = userNode.getString();

                if (!isRoot(localString))
                {
                    // Non-root nodes show only the text after the last separator, so
                    // "C:\themes\a.tdf" shows "a.tdf". Roots show their full string.
                    index = localString.lastIndexOf(File.separator);
                    if (index < -1)
                    {
                        obj = null;
                        return this;
                    }
                    String nodeName = localString.substring(index + 1, localString.length());
                    ImageIcon icon = userNode.getIcon();
                    if (icon != null)
                    {
                        setIcon(icon);
                    }
                    else
                    {
                        setIcon(null);
                    }
                    setText(nodeName);
                }
                else
                {
                    ImageIcon icon = userNode.getIcon();
                    setIcon(icon);
                    setText(userNode.getString());
                }

                // Both borders total 3,2,2,2. The selection border is 1 empty on top plus a
                // 2-pixel line, so rows keep the same height when selected.
                if (sel)
                {
                    setBorder(blackBorder);
                    setBackground(Color.red);
                }else
                {
                    setBorder(emptyBorder);
                    setBackground(FontAndColorChooser.getColorForBrowserArea());
                    setForeground(Color.black);
                }
            }
        }
        catch (Exception e)
        {
        }
        catch(Throwable e)
        {
        }
        obj = null;
        return this;
    }

    /**
     * Whether the specified nodeString is same as one of the root object or not.
     */
    private boolean isRoot(String nodeStr)
    {
        for (int k = 0; k < roots.length; k++)
        {
            if (roots[k].toString().equals(nodeStr))
            {
                return true;
            }
        }
        return false;
    }

}// end of IconCellRenderer
