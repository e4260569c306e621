/*
 * Empty JFrame subclass that adds nothing to JFrame.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JFrame;

public class ThemeFrame extends JFrame{
    
   
    
}
