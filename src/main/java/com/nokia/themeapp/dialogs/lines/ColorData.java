/*
 * Holds one row of the line table: the name shown in the first column, the combo choices, the
 * current choice and the skin-settings key under which the choice is saved.
 */
package com.nokia.themeapp.dialogs.lines;

/**
 * ColorData.java
 * This is data class for cell vector
 */
public class ColorData {

    public ColorData(String firstCol, String[] comboValues, String selectedValue, String key) {
        this.firstCol = firstCol;
        this.comboValues = comboValues;
        this.selectedValue = selectedValue;
        id = key;
    }

    public String getFirstCol() {
        return firstCol;
    }
    
    private String id;
    
    public String getId(){
        return id;
    }
    
    public String[] getComboValues() {
        return comboValues;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * The combo editor and the table model call this, and the dialog reads the value back on OK.
     */
    public void setSelectedValue(String selected) {
        selectedValue = selected;
    }

    public String firstCol;
    public String[] comboValues;
    public String selectedValue;
}
