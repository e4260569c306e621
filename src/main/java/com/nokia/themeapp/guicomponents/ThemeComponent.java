/*
 * Plain JComponent subclass; the constructor only calls super.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JComponent;

public class ThemeComponent extends JComponent{
    
    public ThemeComponent(){
        super();
    }
}
