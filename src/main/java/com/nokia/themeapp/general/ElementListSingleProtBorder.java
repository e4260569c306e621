package com.nokia.themeapp.general;

import java.awt.Color;

/**
 * Border of the element list when it stands on the panel below it, left-aligned with it. The
 * bottom edge is open so the list joins that panel; the left side runs straight down into the
 * panel's left edge, and the right side stops above the bottom inset, where the panel's top
 * edge continues outwards.
 */
public class ElementListSingleProtBorder extends MatteBorderExt
{

    /**
     * Creates the border with the given edge widths and colour.
     */
    public ElementListSingleProtBorder(int top, int left, int bottom, int right, Color color)
    {
        super(top, left, bottom, right, color);
        openBottom = true;
        rightJoint = true;
    }
}
