/*
 * Menu item that can carry the name of a parent it belongs to, set once in the constructor and
 * read back with getParentName.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JMenuItem;

public class ThemeMenuItem extends JMenuItem{
    
    /**
     * Only the (name, parent) constructor sets this; all other constructors leave it null.
     */
    private String parentName = null;
    
    public ThemeMenuItem(){
        super();
    }

    public ThemeMenuItem(String name){
        super(name);
    }

    public ThemeMenuItem(String name, String parent){
        super(name);
        this.parentName = parent;
    }

    
    /**
     * The int is passed to JMenuItem as the keyboard mnemonic.
     */
    public ThemeMenuItem(String name,int mnemonic){
        super(name,mnemonic);
    }

    
      public String getParentName() {
          return parentName;
      }
    
}
