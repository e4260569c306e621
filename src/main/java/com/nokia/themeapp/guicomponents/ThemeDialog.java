/*
 * Dialog whose constructors pass the owner, title and modal flag straight to JDialog.
 */
package com.nokia.themeapp.guicomponents;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class ThemeDialog extends JDialog{
    
    public ThemeDialog(JDialog dialog,boolean b){
        super(dialog,b);
    }
    
    public ThemeDialog(ThemeDialog dialog){
        super(dialog);
    }


    /**
     * The title is cast to String, so any other object type throws ClassCastException.
     */
    public ThemeDialog(Frame owner, Object title, boolean modal) {
        super(owner, (String) title, modal);
    }


    public ThemeDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    
    public ThemeDialog(ThemeFrame frame, boolean modal) {
        super(frame,modal);
    }
       
    public ThemeDialog( ThemeFrame decor, String title ){
        super(decor, title);
    }
    
    /**
     * This frame-only form always makes the dialog modal.
     */
    public ThemeDialog(Frame frame){
        super(frame, true);
    }

    public ThemeDialog(ThemeFrame frame){
        super(frame);
    }
    
    public ThemeDialog(){
        super();
    }
    
   }
