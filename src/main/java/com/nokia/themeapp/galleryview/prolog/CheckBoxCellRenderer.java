/*
 * Renders each node of a task tree as one reused check box whose text, enabled state and checked
 * state come from the node's TaskListDataObject. A node of any other kind is drawn as a newly made
 * label instead.
 */
package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public final class CheckBoxCellRenderer extends	ThemeCheckBox implements TreeCellRenderer {

    public CheckBoxCellRenderer() {

    	setFont(FontAndColorChooser.getFontforTreeText());

    	ResourceBundle bundle = ThemeAppBundle.getPropBundle();
    	String imgInPath     = bundle.getString("IMAGE_CHECKOUT_OFF");
    	// Setting these icons replaces the look and feel's own box, so the selected flag shows as
    	// the choice between these two images.
    	setIcon (new ImageIcon (imgInPath));
    	String imgChecked    = bundle.getString("IMAGE_CHECKOUT_ON");
    	setSelectedIcon (new ImageIcon (imgChecked));
    	
    }


    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		if ( !(value instanceof DefaultMutableTreeNode) ) {

			return new ThemeLabel("Unknown object type : " + value);
		}


		Object o = ((DefaultMutableTreeNode)value).getUserObject();


		if ( !(o instanceof TaskListDataObject) ) {

			return new ThemeLabel("Not a Valid Object");
		}


		TaskListDataObject treedata = (TaskListDataObject)o;
		setText(treedata.toString());

		setEnabled(treedata.isEnabled());

		// A disabled task is always drawn unchecked, whatever selection it stores.
		if (isEnabled() )
			setSelected(treedata.isSelected());
		else
			setSelected(false);

		setBackground(Color.white);
		// The same instance is returned for every row, so each property that painting reads must
		// be set again on every call.
		return this;
    }
}
