/*
 * Internal frame title pane, built by ThemeAppInternalFrameUI, whose close button gets a raised
 * bevel border and the "InternalFrame.borderColor" background, and shows a lowered bevel while the
 * mouse is held down on it.
 */
package com.nokia.themeapp.general;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

/**
 * This class is used to create a title pane for an internal frame with a bevelled close button.
 */
public class ThemeAppInternalFrameTitlePane extends WindowsInternalFrameTitlePane {

    public ThemeAppInternalFrameTitlePane(JInternalFrame b) {
        super(b);
    }

    @Override
    protected void addSubComponents() {
        // The superclass creates its buttons before it calls addSubComponents, so closeButton
        // already exists here.
        closeButton.setBorder(BorderFactory.createRaisedBevelBorder());
        closeButton.setBackground(UIManager.getColor("InternalFrame.borderColor"));
        closeButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent me) {
                ((JButton) me.getSource()).setBorder(BorderFactory.createLoweredBevelBorder());
            }

            public void mouseReleased(MouseEvent me) {
                ((JButton) me.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
            }

            // Restores the raised border when the mouse leaves, so a press dragged off the button
            // does not leave it drawn sunken.
            public void mouseExited(MouseEvent me) {
                ((JButton) me.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
            }
        });

        // Runs last, so the superclass adds a close button that is already styled.
        super.addSubComponents();
    }

}
