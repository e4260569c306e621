package com.nokia.themeapp.general;

import java.awt.Color;

/**
 * Border of the creation function row. The row hangs below the editing area, overlapping its
 * bottom frame, so the top edge is left open and the row joins the editing area.
 */
public class CreationFuncRowBorder extends MatteBorderExt
{

    /**
     * Creates the border with the given edge widths and colour.
     */
    public CreationFuncRowBorder(int top, int left, int bottom, int right, Color color)
    {
        super(top, left, bottom, right, color);
        openTop = true;
    }
}
