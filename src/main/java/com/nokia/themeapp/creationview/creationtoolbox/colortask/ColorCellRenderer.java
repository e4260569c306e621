package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer for nodes holding color data objects.
 */
public final class ColorCellRenderer extends ThemePanel implements TreeCellRenderer {

    private ThemeLabel treeLabel = null;
    private final Border GREEN_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(1, 1, 1, 1),
            BorderFactory.createLineBorder(
            FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 1));
    private final Border EMPTY = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(1, 1, 1, 1),
            BorderFactory.createEmptyBorder(1, 1, 1, 1));

    /**
     * Constructor
     */
    public ColorCellRenderer() {


        this.setFont(FontAndColorChooser.getFontforTreeText());
        ThemeAppBundle.getPropBundle();
        

        treeLabel = new ThemeLabel();
        add(treeLabel);
        // Non-opaque so the panel's selection background shows behind the text.
        treeLabel.setOpaque(false);
        treeLabel.setBackground(Color.white);
        treeLabel.setIconTextGap(3);
        
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    }

    /**
     * Returns cell component of tree node objects
     * @param tree
     * @param value object
     * @param sel  state
     * @param expanded state
     * @param leaf state
     * @param row num
     * @param hasFocus state
     * @return Component
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // One shared panel is returned for every valid cell, so each call must reset the text,
        // foreground and background. Other values get a fresh label instead. The sel and hasFocus
        // arguments are ignored; the highlight comes only from ColorDataObject.getSelected.
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof ColorDataObject) {
                ColorDataObject dataObj = (ColorDataObject) node.getUserObject();
                ThemeBasicData data = dataObj.getSkinData();

                treeLabel.setText(dataObj.toString());
                treeLabel.setForeground(tree.getForeground());
                // Also false for null skin data, which leaves the foreground as the tree's own
                // foreground.
                if (data instanceof ThemeBasicData) {
                    ThemeBasicData basicData = data;

                    // getSkinnedStatus must not be null here, or equals throws. A status other
                    // than these three leaves the tree's foreground.
                    if (basicData.getSkinnedStatus().equals("done")) {
                        treeLabel.setForeground(FontAndColorChooser.getColorForDoneText());
                    } else if (basicData.getSkinnedStatus().equals("not selected")) {
                        treeLabel.setForeground(FontAndColorChooser.getColorForNotSelectedText());
                    } else if (basicData.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED)) {
                        treeLabel.setForeground(FontAndColorChooser.getColorForSelectedText());
                    }
                }
                // Fill the panel with green color if this color data is selected.

                if (dataObj.getSelected()) {
                    // Light green with red 0xB7, green 0xFF and blue 0xE0.
                    this.setBackground(new Color(0xB7FFE0));
                } else {
                    this.setBackground(Color.WHITE);
                }

            } else {
                return new ThemeLabel("Not a Valid Object");
            }
        } else {
            return new ThemeLabel("Unknown object type : " + value);
        }

        return this;
    }
}
