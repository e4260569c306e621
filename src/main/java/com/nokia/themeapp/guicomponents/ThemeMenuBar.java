/*
 * Menu bar whose constructor only calls super.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JMenuBar;

public class ThemeMenuBar extends JMenuBar{
    
    
    public ThemeMenuBar(){
        super();
    }
    
}
