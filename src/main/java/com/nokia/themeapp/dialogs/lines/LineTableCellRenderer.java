/*
 * Draws the line table's cells from ColorData: column 0 as the element's display text, and column
 * 1 as a combo box preset to the current choice.
 */
package com.nokia.themeapp.dialogs.lines;

import com.nokia.themeapp.guicomponents.ThemeComboBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * LineTableCellRenderer.java
 * Cell renderer class for line dialog
 */
public class LineTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof ColorData) {
            // A new combo is built each time a column-1 cell is painted, so it shows the current
            // selected value.
            if (column == 1) {
                return getComponentR((ColorData) value);
            } else if (column == 0) {
                setValue(((ColorData) value).getFirstCol());
            }
        }
        return this;
    }

    /**
     * The combo editor also uses this, so an edited cell starts out looking the same as the
     * rendered one.
     */
    public static ThemeComboBox getComponentR(ColorData cd){
        ThemeComboBox combo = new ThemeComboBox(cd.getComboValues());
        combo.setSelectedItem(cd.getSelectedValue());
        return combo;
    }
}
