package com.nokia.themeapp.guicomponents;

import javax.swing.JLayeredPane;

public class ThemeLayeredPane extends JLayeredPane{
    
    public ThemeLayeredPane(){
        super();
    }
}
