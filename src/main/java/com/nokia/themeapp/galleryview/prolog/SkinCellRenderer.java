package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeList;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
* This class will set the colour to the skin list depending upon the selection.
*/

class SkinCellRenderer extends DefaultListCellRenderer {

    /**
     * Holds the text of the cell last drawn while exactly one item was selected, and keeps it
     * across calls.
     */
    String defaultSkin = null;

    @Override
    public Component getListCellRendererComponent(JList list, Object obt, int index, boolean sel, boolean b) {
        if (list instanceof ThemeList) {
            return getListCellRendererComponent((ThemeList) list, obt, index, sel, b);
        }
        return super.getListCellRendererComponent(list, obt, index, sel, b);
    }

    /**
     * This method will set the selection colour to the list cell.
     *	 
     * @return component depending upon the cell type.
     */

    public Component getListCellRendererComponent( ThemeList list, Object obt, int index, boolean sel, boolean b) {

		super.getListCellRendererComponent(list, obt, index, sel, b);

	   if ((list.getSelectedIndices().length) == 1 && sel == true) {

     		defaultSkin = getText();
    	  }    
		// With several items selected, the remembered default skin is drawn red, the other
		// selected cells get the prolog colour and unselected cells white. With one selection the
		// superclass colours stay.
		if ((list.getSelectedIndices().length) > 1) {

			if (sel == true && (getText().equals(defaultSkin))) {

				setBackground(Color.red);
			} 

			else if (sel == true) {

				setBackground(FontAndColorChooser.colorForPrologList);
			} 
			else {

				setBackground(Color.white);
			}
		} 

		return this;
	}
}
