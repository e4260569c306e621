/*
 * Swing action that only disposes the dialog given at construction; DialogDisposer binds it under
 * "close" to a caller-chosen key, with no name check.
 */
package com.nokia.themeapp.effects.layers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

// <editor-fold defaultstate="collapsed" desc="class DisposeAction1">

class DisposeAction1 extends AbstractAction
{

    private JDialog dialog;

    // Closes the dialog
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }

    public DisposeAction1(JDialog dialog)
    {
        if (dialog == null)
        {
            return;
        }
        this.dialog = dialog;

    }
}
// </editor-fold>
