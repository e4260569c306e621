package com.nokia.themeapp.effects.layers;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

// <editor-fold defaultstate="collapsed" desc="public class DialogDisposer">
public class DialogDisposer
{

    /**
     * Registers the Enter key to validate the layer name and close the dialog.
     *
     */
    public static void registerForEscape(JDialog dialog, JButton defaultButton)
    {
        JRootPane root = dialog.getRootPane();
        // Without a root pane, no key or default button is registered.
        if (root == null)
        {
            return;
        }
        // Enter is put in all three input maps, so it reaches the "dispose" action whichever
        // component in the dialog has focus.
        root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.
                getKeyStroke(KeyEvent.VK_ENTER, 0), "dispose");
        root.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "dispose");
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "dispose");

        // DisposeAction closes the dialog only when the changed layer name passes its checks.
        root.getActionMap().put("dispose", new DisposeAction(dialog));
        if (defaultButton != null)
        {
            root.setDefaultButton(defaultButton);
        }
    }

    /**
     * Registers the given key to close the dialog.
     *
     */
    public static void registerForEscape(JDialog dialog, int key, JButton defaultButton)
    {
        JRootPane root = dialog.getRootPane();
        if (root == null)
        {
            return;
        }
        // The action has its own name: under "dispose" it would replace the Enter overload's
        // checking action, so Enter too would close the dialog unchecked.
        root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.
                getKeyStroke(key, 0), "close");
        root.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), "close");
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), "close");

        // This overload binds the given key to DisposeAction1, which closes the dialog without any
        // name check.
        root.getActionMap().put("close", new DisposeAction1(dialog));
        if (defaultButton != null)
        {
            root.setDefaultButton(defaultButton);
        }
    }
}
// </editor-fold>
