package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 *  This is the main trashcan renderer.
 */
class TrashcanListRenderer extends ThemeLabel implements ListCellRenderer {   
    /**
     * Green marks selected rows; light gray marks all others.
     */
    private final Color grayBackground  = new Color(204,204,204);
    private final Color greenBackground = new Color(183,255,224);

    /**
     *  This will create the GUI.
     */
    TrashcanListRenderer() {   	 
    	// Without opacity the label paints no background, so the colours below would not show.
    	setOpaque(true);
    	setIconTextGap(8);
        setHorizontalAlignment(SwingConstants.LEFT);
    }
    
    /**
     * Returns the desired renderer
     * @param list the JList we're painting 
     * @param value the value returned by list.getModel().getElementAt(index).
     * @param index the cells index
     * @param isSelected true if the specified cell was selected
     * @param cellHasFocus true if the specified cell has the focus 
     */
    public Component getListCellRendererComponent(
    		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	// The same label is returned for every cell, so any property set for one row stays in
    	// place until a later call changes it.
    	TrashcanData trashcanItem = (TrashcanData) value;
    	setText(trashcanItem.getFileName());
    	setIcon(trashcanItem.getImageIcon());
    	if (isSelected) {
    		setBackground(greenBackground);
    	} else {
    		setBackground(grayBackground);
    		setForeground(Color.black);
    	}
    	return this;
    }        
}
