/*
 * Internal frame whose constructors pass through to JInternalFrame. In the two-argument form the
 * boolean is the resizable flag.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JInternalFrame;

public class ThemeInternalFrame extends JInternalFrame{
    
    
    public ThemeInternalFrame(){
        super();
    }

    public ThemeInternalFrame(String s){
        super(s);
    }
    
    public ThemeInternalFrame(String s, boolean b){
        super(s,b);
    }
}
