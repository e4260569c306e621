/*
 * Supplies a JColorChooser subclass whose static createDialog returns a new JDialog, built without
 * using the given component, title, chooser or listeners.
 */
package com.nokia.themeapp.creationview.creationtoolbox.color;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

class CustomChooser extends JColorChooser {
    
        /**
         * Being static, this hides rather than overrides JColorChooser.createDialog, so only calls
         * written against CustomChooser reach it.
         */
        public static JDialog createDialog(Component c, String title, boolean modal,
            JColorChooser chooserPane, ActionListener okListener,
            ActionListener cancelListener) throws HeadlessException {
               
                return new JDialog();
               
    }
    

}
