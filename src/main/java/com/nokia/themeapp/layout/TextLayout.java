package com.nokia.themeapp.layout;

/**
 * Layout of a text component: the rectangle plus the font and margins the text is drawn with.
 */
public class TextLayout extends Layout
{
    String typeFace = LayoutConstants.VALUE_DEFAULT_TYPE_FACE;
    int fontSize;
    String style1 = LayoutConstants.VALUE_DEFAULT_STYLE1;
    String style2 = LayoutConstants.VALUE_DEFAULT_STYLE2;
    int baseline;
    int leftMargin, rightMargin, topMargin, bottomMargin;

    /**
     * Returns the type face (font family) name.
     */
    public String getTypeFace()
    {
        return typeFace;
    }

    /**
     * Returns the font size in pixels.
     */
    public int getFontSize()
    {
        return fontSize;
    }

    /**
     * Returns the weight style, "bold" or "plain".
     */
    public String getStyle1()
    {
        return style1;
    }

    /**
     * Returns the slant style, "italic" or "none".
     */
    public String getStyle2()
    {
        return style2;
    }

    /**
     * Returns the baseline offset of the font.
     */
    public int getBaseline()
    {
        return baseline;
    }

    /**
     * Returns the left text margin.
     */
    public int getLeftMargin()
    {
        return leftMargin;
    }

    /**
     * Returns the right text margin.
     */
    public int getRightMargin()
    {
        return rightMargin;
    }

    /**
     * Returns the top text margin.
     */
    public int getTopMargin()
    {
        return topMargin;
    }

    /**
     * Returns the bottom text margin.
     */
    public int getBottomMargin()
    {
        return bottomMargin;
    }
}
