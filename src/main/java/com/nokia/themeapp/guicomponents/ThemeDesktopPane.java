/*
 * Desktop pane whose constructor only calls super.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JDesktopPane;

public class ThemeDesktopPane extends JDesktopPane{
    
    
    public ThemeDesktopPane() {
        super();
    }

}
