/*
 * Renders each effects list entry as that entry's own checkbox, so the same component comes back
 * for the same entry on every call.
 */
package com.nokia.themeapp.effects;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListRenderer implements ListCellRenderer, MouseListener {

	JCheckBox check = null;

	EffectsListModel listmodel = null;

	public static void main(String[] args) {
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		listmodel = (EffectsListModel) value;
		if (listmodel != null) {
			check = listmodel.getCheck();
		}
		// Entries named ApplyGraphics, in any letter case, are always shown disabled.
		if (listmodel.getName().equalsIgnoreCase("ApplyGraphics")) {
			check.setEnabled(false);
		}
		// The list's selection, not the entry's checked state, picks the highlight background;
		// other rows are white.
		if (isSelected) {
			check.setBackground(Color.decode("#b7ffe0"));
		} else {
			check.setBackground(Color.WHITE);
		}
		return check;
	}

	public void mouseClicked(MouseEvent arg0) {

	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	public void mousePressed(MouseEvent arg0) {

	}

	public void mouseReleased(MouseEvent arg0) {

	}

}
