/*
 * Checkbox whose constructors pass straight through to JCheckBox.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JCheckBox;

public class ThemeCheckBox extends JCheckBox{

    
    public ThemeCheckBox(String text) {
        super(text);
    }


    public ThemeCheckBox() {
        super();
    }
}
