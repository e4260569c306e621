package com.nokia.themeapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.MatteBorder;

/**
 * Matte border that paints every pixel once, so translucent colours do not darken the corners:
 * the top and bottom lines run the full width and the sides fill the height between them. The
 * subclasses leave an edge open (its inset stays) where their panel joins a neighbouring panel.
 */
public class MatteBorderExt extends MatteBorder
{
    /** True to leave the top edge unpainted. */
    protected boolean openTop = false;

    /** True to leave the bottom edge unpainted. */
    protected boolean openBottom = false;

    /** With an open bottom: true to stop the left side short of the bottom inset. */
    protected boolean leftJoint = false;

    /** With an open bottom: true to stop the right side short of the bottom inset. */
    protected boolean rightJoint = false;

    /**
     * Creates the border with the given edge widths and colour.
     */
    public MatteBorderExt(int top, int left, int bottom, int right, Color color)
    {
        super(top, left, bottom, right, color);
    }

    /**
     * Paints the edges that are not open in the matte colour.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Insets in = getBorderInsets(c);
        Color old = g.getColor();
        g.setColor(getMatteColor());
        int top = openTop ? 0 : in.top;
        int bottom = openBottom ? 0 : in.bottom;
        g.fillRect(x, y, width, top);
        g.fillRect(x, y + height - bottom, width, bottom);
        int side = height - top - bottom;
        g.fillRect(x, y + top, in.left, side - (openBottom && leftJoint ? in.bottom : 0));
        g.fillRect(x + width - in.right, y + top, in.right, side - (openBottom && rightJoint ? in.bottom : 0));
        g.setColor(old);
    }

    /**
     * Opaque only when no edge is open and the colour has no transparency.
     */
    public boolean isBorderOpaque()
    {
        return !openTop && !openBottom && getMatteColor().getAlpha() == 255;
    }
}
