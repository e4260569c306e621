/*
 * List whose constructors pass straight to JList.
 */
package com.nokia.themeapp.guicomponents;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class ThemeList extends JList{
    
    
    public ThemeList(){
        super();
    }

    public ThemeList(String[] items){
        super(items);
    }

    public ThemeList(ListModel model){
        super(model);
    }

    /**
     * Goes to the same JList(ListModel) constructor as the form above; it is chosen when the
     * argument's declared type is DefaultListModel.
     */
    public ThemeList(DefaultListModel model){
        super(model);
    }

    /**
     * JList backs its model with this vector, so later changes to the vector do not notify the
     * list.
     */
    public  ThemeList(Vector listData){
        super(listData);
    }
}
