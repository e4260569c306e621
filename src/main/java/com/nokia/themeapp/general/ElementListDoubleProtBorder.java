package com.nokia.themeapp.general;

import java.awt.Color;

/**
 * Border of the element list when it stands on the panel below it away from that panel's
 * sides. The bottom edge is open so the list joins the panel, and both sides stop above the
 * bottom inset, where the panel's top edge continues outwards on either side.
 */
public class ElementListDoubleProtBorder extends MatteBorderExt
{

    /**
     * Creates the border with the given edge widths and colour.
     */
    public ElementListDoubleProtBorder(int top, int left, int bottom, int right, Color color)
    {
        super(top, left, bottom, right, color);
        openBottom = true;
        leftJoint = true;
        rightJoint = true;
    }
}
