/*
 * Paints an 8-by-8 filled square in its own color, or in the graphics context's current color when
 * that color is null. It can also paint a second icon just to the right of the square, two pixels
 * lower. The reported width includes that second icon's width.
 */
package com.nokia.themeapp.dialogs.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
  * this class used for displaying a color square,
  * optionally followed by another icon
  */
class ColorIcon implements Icon
{
    private int x_pos, y_pos ;
    private int width;
    private int height;
	private Color icol = null;
    private Icon fileIcon ;
	static Color col = null;

    public ColorIcon(Icon fileIcon, Color col)
    {
		icol = col;
        this.fileIcon = fileIcon;
        width = 8;
        height = 8;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
	{
	     x_pos=x; y_pos = y;
	     // Records the incoming color in a static field shared by every instance, so
	     // getDefaultColor returns what the most recently painted icon found.
	     col = g.getColor () ;
    	 if(icol != null)		 
		 	 g.setColor ( icol ) ; 
		 else
			 g.setColor ( col ) ;

	     g.drawRect(x_pos,y_pos, width, height);
		 g.fillRect(x_pos,y_pos, width, height);
	     int a_y = y_pos + 2;
    	 if(fileIcon != null)
		 	 fileIcon.paintIcon(c, g, x_pos+width, a_y);
    }

    public int getIconWidth() {
	    return width+(fileIcon != null ? fileIcon.getIconWidth() : 0);
    }

    public int getIconHeight() {
	    return height;
    }

    public Rectangle getBounds() {
	    // The position comes from the last paintIcon call, so it is 0,0 until the icon is first
	    // painted, and it never covers the second icon.
	    return new Rectangle(x_pos, y_pos, width, height);
    }

	public static Color getDefaultColor ()
	{
		return col ;
	}
} //end of ColorIcon
