package com.nokia.themeapp.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Gives a menu-bar menu a rollover look: the flat border of RolloverBorder while the mouse is
 * away, a raised bevel while it is over the enabled menu and a lowered bevel while pressed. The
 * insets of the three borders differ by at most one bottom pixel, so the text hardly moves.
 */
public class RolloverAdapterForMenu extends MouseAdapter
{

    private static void setBorder(MouseEvent e, int state)
    {
        JComponent c = (JComponent) e.getSource();
        if (!c.isEnabled())
        {
            state = 0;
        }
        c.setBorder(state == 0 ? RolloverBorder.createRolloverBorder()
                : state == 1 ? RolloverBorder.createRaisedBevelBorder() : RolloverBorder.createLoweredBevelBorder());
    }

    /**
     * Raises the menu when the mouse enters it.
     */
    public void mouseEntered(MouseEvent e)
    {
        setBorder(e, 1);
    }

    /**
     * Flattens the menu when the mouse leaves it.
     */
    public void mouseExited(MouseEvent e)
    {
        setBorder(e, 0);
    }

    /**
     * Lowers the menu while it is pressed.
     */
    public void mousePressed(MouseEvent e)
    {
        setBorder(e, 2);
    }

    /**
     * Raises the menu again on release if the mouse is still over it.
     */
    public void mouseReleased(MouseEvent e)
    {
        setBorder(e, ((JComponent) e.getSource()).contains(e.getPoint()) ? 1 : 0);
    }
}
