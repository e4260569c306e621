package com.nokia.themeapp.general;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameUI;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

/**
 * This class is the UI delegate for internal frames, using a custom title pane.
 */
public class ThemeAppInternalFrameUI extends WindowsInternalFrameUI {

    ThemeAppInternalFrameTitlePane titlePane;

    // a constructor is required
    public ThemeAppInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    public static ComponentUI createUI(JComponent c) {
        // The component must be a JInternalFrame, or the cast throws.
        return new ThemeAppInternalFrameUI((JInternalFrame) c);
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {

        // Replaces the Windows title pane and keeps the instance in titlePane.
        titlePane = new ThemeAppInternalFrameTitlePane(w);
        return titlePane;
    }
}
