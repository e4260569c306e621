/*
 * Replaces Metal's tool bar delegate, registered under "ToolBarUI" by the look and feel, so that
 * the window a dragged-out tool bar floats in has no title bar or frame decorations.
 */
package com.nokia.themeapp.general;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * Tool bar UI delegate whose floating window is undecorated.
 *
 */
public class ThemeAppDefaultToolBarUI extends MetalToolBarUI {

    public ThemeAppDefaultToolBarUI() {
    }

    /**
     * Static factory that Swing calls reflectively; each tool bar gets its own delegate instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ThemeAppDefaultToolBarUI();
    }

    @Override
    protected RootPaneContainer createFloatingWindow(JToolBar toolbar) {
        RootPaneContainer w = super.createFloatingWindow(toolbar);

        // Decorations can only be removed before a window becomes displayable, so it is done here
        // right after super creates the window; any other RootPaneContainer type is returned
        // unchanged.
        if (w instanceof JDialog) {
            ((JDialog) w).setUndecorated(true);
        } else if (w instanceof JFrame) {
            ((JFrame) w).setUndecorated(true);
        }

        return w;
    }


}
