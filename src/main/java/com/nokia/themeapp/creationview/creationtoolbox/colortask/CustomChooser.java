/*
 * Subclass of JColorChooser whose static createDialog returns a new, empty JDialog that is built
 * without reading any of its arguments.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

class CustomChooser extends JColorChooser {
   public static JDialog createDialog (Component component,String label, boolean boolean1,JColorChooser jC,ActionListener aL,ActionListener aL1 )
         throws HeadlessException {
      return new JDialog();  
   }
}
