/*
 * Table model whose cells are ColorData objects; an edit changes the selected value inside the
 * existing object instead of replacing the cell.
 */
package com.nokia.themeapp.dialogs.lines;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * LineTableModel.java
 * Model class for the line dialog's Table
 */
public class LineTableModel extends DefaultTableModel {

    public Class getColumnClass(int column) {
        return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return false;
        } else {
            return true;
        }
    }

    public Object getValueAt(int row, int column) {
        Vector rowVector = dataVector.get(row);
        return (ColorData) rowVector.get(column);
    }

    /**
     * A null value is ignored. Because both cells of a row share one ColorData, an edit here also
     * changes the object read from column 0.
     */
    public void setValueAt(Object value, int row, int column) {
        Vector rowVector;
        ColorData colv;
        rowVector = dataVector.get(row);
        colv = (ColorData) rowVector.get(column);
        if (value != null) {
            colv.setSelectedValue((String) value);
        }
    }
}
