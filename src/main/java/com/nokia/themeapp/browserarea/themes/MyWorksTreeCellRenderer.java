package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class provides a tree cell renderer with a radio button and a label for the My Works tree
 */
public class MyWorksTreeCellRenderer extends JPanel implements TreeCellRenderer {

    /**
     * Selected rows get a 1 px top gap plus a 2 px line, which is 3/2/2/2 in total. Gray rows use
     * a matte border of the same 3/2/2/2, so rows don't shift when selection changes.
     */
    private final Border GREEN_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0), BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 2));//green
    private final Border DRAFT_GREEN_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(1, 8, 0, 0), BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 2));
    /**
     * These are static, so FontAndColorChooser must be usable when this class loads.
     */
    private static final Border GRAY_BORDER = BorderFactory.createMatteBorder(3, 2, 2, 2, FontAndColorChooser.getColorForBrowserTabbedPaneBackground());//gray
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(3, 10, 2, 2);
    private boolean selected = false;
    private Dimension dim = null;
    private Font font = null;
    private String stringValue = null;
    private ImageIcon nodeIcon = null;
    private ImageIcon folderIcon = null;
    private String iconType = null;
    private Object obj = null;
    private String fileName = null;
    private String displayString = null;
    private boolean displayIconsWithNames;
    private ResourceBundle skinResourceBundle = null;
    private String status = "not done";
    private Color defaultForeground = null;
    private JLabel nodeLabel;
    private CustomRadio radioButton = new CustomRadio();

    /**
     * Constructor for MyWorksTreeCellRenderer
     */
    protected MyWorksTreeCellRenderer() {
        // The radio button is added first, so it sits to the left of the label.
        add(radioButton);
        nodeLabel = new JLabel();
        add(nodeLabel);
        skinResourceBundle = ThemeAppBundle.getPropBundle();
        nodeLabel.setOpaque(true);
        nodeLabel.setIconTextGap(6);
        nodeLabel.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
        font = FontAndColorChooser.getFontForOthers();
        defaultForeground = getForeground();
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    /**
     *Called from JTree. Decides font for skin name and its positioning
     * toString() is used to convert the DefaultMutableTreeNode to a String.
     * It sets the graphical icons to the nodes of the tree cell that is displayed.
     * Control the number of space gap and other characteristic.
     * It displays the name of the skin below the graphical icon.
     * @return This class's component which contains the name and the graphical icon to display.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // One component is reused for every row, so every property must be set on each call. Text
        // and font are set only when skin data is non-null, so a node without it keeps the
        // previous row's text and font.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        // For MyWorksData nodes this comes from MyWorksData.toString.
        stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

        MyWorksData data = (MyWorksData) node.getUserObject();
        fileName = data.getFileName();
        displayString = data.getDisplayString();
        status = data.getStatus();
        // Status is compared case-sensitively.
        if (status != null && status.equals("not selected")) {
            nodeLabel.setForeground(FontAndColorChooser.getColorForNotDoneText());
        } else if (status != null && status.equals("done")) {
            nodeLabel.setForeground(FontAndColorChooser.getColorForDoneText());
        } else if (status != null && status.equals("not done")) {
            nodeLabel.setForeground(FontAndColorChooser.getColorForNotSelectedText());
        } else if (status != null && status.equals("fix")) {
            nodeLabel.setForeground(FontAndColorChooser.getColorForNotSelectedText());
        } else {
            nodeLabel.setForeground(Color.BLACK);
        }

        nodeIcon = data.getIcon();
        nodeLabel.setIcon(nodeIcon);

        // text and font are only set when there is skin data
        obj = data.getSkinData();

        if (obj != null) {
            if (BrowserThemeBackEnd.isS60(obj)) {
                nodeLabel.setIconTextGap(6);
                font = FontAndColorChooser.getFontForSelectionsInList();
                // S60 skins are always shown in upper case.
                nodeLabel.setText(stringValue.toUpperCase());
            } else {
                font = FontAndColorChooser.getFontForOthers();
                nodeLabel.setText(stringValue);
                if (displayIconsWithNames && displayString != null && !displayString.equalsIgnoreCase("")) {
                    nodeLabel.setText(displayString);
                }
            }
        }
        nodeLabel.setFont(font);
        nodeLabel.setHorizontalAlignment(nodeLabel.LEFT);
        nodeLabel.setVerticalTextPosition(nodeLabel.BOTTOM);
        nodeLabel.setHorizontalTextPosition(nodeLabel.TRAILING);
        this.selected = selected;

        // Draft nodes show the radio button unselected
        iconType = data.getIconType();

        // The border follows selection, while the radio state depends only on iconType.
        if (selected) {
            if (iconType != null && iconType.equals("draft")) {
                radioButton.setSelected(false);
                nodeLabel.setBorder(GREEN_BORDER);
            } else {
                radioButton.setSelected(true);
                nodeLabel.setBorder(GREEN_BORDER);
            }
        } else {
            if (iconType != null && iconType.equals("draft")) {
                radioButton.setSelected(false);
                nodeLabel.setBorder(GRAY_BORDER);
            } else {
                radioButton.setSelected(true);
                nodeLabel.setBorder(GRAY_BORDER);
            }
        }

        // The radio button shows only for leaves that disallow children. An empty node that allows
        // children hides it.
        if (leaf && !node.getAllowsChildren()) {
            radioButton.setVisible(true);
        } else {
            radioButton.setVisible(false);
        }
        return this;
    }

    /**
     * Sets boolean to the object to decide displaying string
     * @param displayIcons whether the display string is shown
     */
    protected void setDisplayIconsWithNames(boolean displayIcons) {
        displayIconsWithNames = displayIcons;
    }
}
