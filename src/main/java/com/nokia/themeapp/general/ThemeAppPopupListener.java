package com.nokia.themeapp.general;

import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePopupMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class displays the popup menu when mouse released or pressed.
 *
 */
public class ThemeAppPopupListener extends MouseAdapter {

    private ThemePopupMenu popup;
    private ThemeLabel comp;

    /**
     * Constructor
     * @param popup Popup menu will appear when mouse released or pressed.
     * @param comp Label
     */
    public ThemeAppPopupListener(ThemePopupMenu popup, ThemeLabel comp) {
        this.popup = popup;
        this.comp = comp;
    }

    /**
     * To display the popup menu when mouse pressed.
     * @param event MouseEvent object.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        // The event source must be a ThemeLabel, or the cast throws. Disabled labels show no menu.
        if (((ThemeLabel) event.getSource()).isEnabled())
            maybeShowPopup(event);
    }

    /**
     * To display the popup menu when mouse released.
     * @param event MouseEvent object.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        if (((ThemeLabel) event.getSource()).isEnabled())
            maybeShowPopup(event);
    }

    /**
     * Displays the menu label when left mouse button clicked.
     * @param event MouseEvent object.
     */
    private void maybeShowPopup(MouseEvent event) {
        // Only the left button opens the menu. It is placed at a quarter of the label's width and
        // half its height, so an 80x24 label opens it at (20, 12).
        if (event.getButton() == MouseEvent.BUTTON1) {
            popup.show(event.getComponent(), comp.getWidth() / 4, comp.getHeight() / 2);
        }
    }
}
