/*
 * Paints tabbed-pane tabs as slanted quadrilaterals. paintTabBackground fills a shape that
 * paintTabBorder outlines; both compute it into the shared xPoints and yPoints arrays, so their
 * geometry must stay identical. The highlight color is static, so settingColor on any instance
 * affects every pane this class paints. Selected tabs are filled with that color and their title
 * is drawn in its inverse; unselected titles are gray.
 */
package com.nokia.themeapp.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * 
 * In this class  tab colors will be selected,drawn.
 */

public class ThemeTabPanUI extends ThemeAppTabbedPaneUI  
{

	/**
	 * Static, so the instance-style assignment in settingColor sets it for all instances.
	 */
	private  static boolean status = false;
	private static JComponent comp;
	private Graphics graph = null;
	private int invRed, invGreen, invBlue;
	/**
	 * Four vertices in the order top-left, top-right, bottom-right, bottom-left, overwritten by
	 * each paint call.
	 */
	private int[] xPoints;
	private int[] yPoints;
	private String title = null;
	private BasicTabbedPaneUI.TabbedPaneLayout tpLayout;
	/**
	 * Shared highlight color. When it is null, fills use the browser area color and selected text
	 * is black.
	 */
	private static Color color = null;

	/**
	 * Store a color for which the tab has to be highlighted
	 * @param colors
	 * @param status
	 */

	public void settingColor(Color colors, boolean status)
	{
		//only reference parse so that new color should be set
		this.status = status;
		color  = colors;
	}
	//default constructor
	public ThemeTabPanUI()
	{
		xPoints = new int[4]; 
		yPoints = new int[4];
	}
	/**
	 * Returns an inverted color based on the stored color
	 * @return inverted color     
	 */
	private Color  getInvertedColor()
	{
		 						
			if(color!=null)	
			{
			    color =  color;
	    
	    		// Each component is mirrored around 255, so (200, 100, 0) gives (55, 155, 255).
	    		invRed = 255 - color.getRed();
	    		invGreen =  255 - color.getGreen();
	    		invBlue = 255 - color.getBlue();
	    		return new Color(invRed, invGreen, invBlue);
			}
			return Color.black;
	}
	
	/**
	 *	In this () tab color will be drawn 
	 */
	
	protected void paintTabBackground(Graphics g,int tabPlacement, int tabIndex, int x, int y, int width, int height, boolean isSelected) 
	{
		graph = g;
		int tabHeight;
		
		if(!isSelected)
		{
			// Lowers the top so tabs of either height share the bottom edge; height 30 with
			// unselectedTabHeight 20 gives y + 10.
			y += (height - unselectedTabHeight) ;
			tabHeight = unselectedTabHeight;
		}
		else
		{
			y += (height - selectedTabHeight) ;
			tabHeight = selectedTabHeight;
		}
		int right1 = y + tabHeight;
		 
		yPoints[0] = y;
		yPoints[1] = y;
		yPoints[2] = right1;
		yPoints[3] = right1;
		
		if(!isSelected)
		{
			
			g.setColor(FontAndColorChooser.getColorForPassiveTab()); 	
			if(tabPane.getSelectedIndex() == 0)
			{
				// The default shape slants right going down: x 10, width 50 and tabHeight 20 give
				// x values 10, 70, 90, 30.
				xPoints[0] = x;
				xPoints[1] = x + width;
				xPoints[2] = x + width + tabHeight;
				xPoints[3] = x + tabHeight;
			}
			else
			{
				// Non-last tabs left of the selected one are mirrored, giving 30, 90, 70, 10 for
				// the same numbers.
				if((tabIndex != tabPane.getTabCount() - 1) && tabIndex <tabPane.getSelectedIndex() )
				{
					xPoints[0] = x + tabHeight;
					xPoints[1] = x + width + tabHeight;
					xPoints[2] = x + width;
					xPoints[3] = x;
					
				}
				else
				{
					xPoints[0] = x;
					xPoints[1] = x + width;
					xPoints[2] = x + width + tabHeight;
					xPoints[3] = x + tabHeight;
				}
			}
			// Unselected tabs with an icon take the highlight color instead of the passive tab
			// color.
			if(getIconForTab( tabIndex)!= null)  
			{
				if(color != null)
				{
					g.setColor(color);
				}
				else
				{
					g.setColor(FontAndColorChooser.getColorForBrowserArea());
				}
			}
			g.fillPolygon(xPoints, yPoints, 4);
		}
		else
		{
			// The top is lowered by half the height difference, and the bottom-left corner reaches
			// 2 × wdthFtr (rounded) left of x. With selected 24 and unselected 20, the top sits at
			// y + 2.
			xPoints[0] = x + unselectedTabHeight;
			xPoints[1] = x + width;
			xPoints[2] = x + width+ tabHeight - (tabHeight - unselectedTabHeight)/2;
			xPoints[3] = x - (int)(Math.round((2.0 * ThemeController.compSizes.wdthFtr()))) ;

			yPoints[0] = y + (tabHeight - unselectedTabHeight)/2;
			yPoints[1] = y + (tabHeight - unselectedTabHeight)/2;
			if(color != null)
			{
				g.setColor(color);
			}
			else
			{
				g.setColor(FontAndColorChooser.getColorForBrowserArea());
			}
			g.fillPolygon(xPoints, yPoints, 4);
		}
		
	}
	
	/**
	 * this method is for  displaying the tab text field
	 */
	 protected void paintText(Graphics g,int tabPlacement,Font font,FontMetrics metrics,int tabIndex,String title,Rectangle textRect,boolean isSelected)
	 {
		 // The passed font is ignored; the list selection font is used instead.
		 g.setFont(FontAndColorChooser.getFontForSelectionsInList());
		 Color color = Color.black;
		   
		 if (isSelected) 
		 {
			    color = getInvertedColor();
				g.setColor(color);
				g.drawString(title, (int)(textRect.getX()+7) , (int)(textRect.getY() + textRect.getHeight()-1));
			
		 }
		 else 
		 {
			
			// Enabled and disabled tabs both get gray.
			if (tabPane.isEnabledAt(tabIndex)) 
			{
		            color = Color.gray;
		    }
		    else 
		    {
		            color = Color.gray;              
		    }
		
		    g.setColor(color);
		    g.drawString(title, textRect.x+6,  (int)(textRect.getY() + textRect.getHeight()-3) );
		 }
	 }
	
		/**
		 * this method is for displaying IconCorner in the tab
		 */
	 
	 protected void paintIcon(Graphics g,int tabPlacement,int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected) 
	 {
			if (icon != null) 
			{
	            // Draws the icon 10 px right of its layout position.
	            icon.paintIcon(tabPane, g, (iconRect.x+10), iconRect.y);
	        }
	 }
	 
	 /**
	  * Repeats the background geometry so the outline matches the fill.
	  */
	 protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int width, int height, boolean isSelected)  
	 {
		int tabHeight;
		if(!isSelected)
		{
			y += (height - unselectedTabHeight) ;
			tabHeight = unselectedTabHeight;
		}
		else
		{
			y += (height - selectedTabHeight) ;
			tabHeight = selectedTabHeight;
		}
		int right1 = y + tabHeight;
		yPoints[0] = y;
		yPoints[1] = y;
		yPoints[2] = right1;
		yPoints[3] = right1;
		
		g.setColor(FontAndColorChooser.getColorForBowserTabBorderLine());
		if(!isSelected)
		{
			if(tabPane.getSelectedIndex() == 0)
			{
				xPoints[0] = x;
				xPoints[1] = x + width;
				xPoints[2] = x + width + tabHeight;
				xPoints[3] = x + tabHeight;
			}
			else
			{
				if((tabIndex != tabPane.getTabCount() - 1) && (tabIndex <tabPane.getSelectedIndex() ))
				{
					xPoints[0] = x + tabHeight;
					xPoints[1] = x + width + tabHeight;
					xPoints[2] = x + width;
					xPoints[3] = x;
					
				}
				else
				{

					xPoints[0] = x;
					xPoints[1] = x + width;
					xPoints[2] = x + width + tabHeight;
					xPoints[3] = x + tabHeight;
				}
			}
			g.drawPolygon(xPoints,yPoints,4);
		}
		else
		{
			xPoints[0] = x + unselectedTabHeight;
			xPoints[1] = x + width;
			xPoints[2] = x + width+ tabHeight - (tabHeight - unselectedTabHeight)/2;
			xPoints[3] = x - (int)(Math.round((2.0 * ThemeController.compSizes.wdthFtr()))) ;
			
			yPoints[0] = y + (tabHeight - unselectedTabHeight)/2;
			yPoints[1] = y + (tabHeight - unselectedTabHeight)/2;
			g.drawPolygon(xPoints,yPoints,4);
		}
		// After the last tab, a line runs to the pane's right edge along the tab bottom. For a
		// selected last tab it starts 4 px further left and sits 3 px above the bottom instead of
		// 1.
		if(tabIndex == tabPane.getTabCount() - 1)
		{
			if(!isSelected)
					g.drawLine(x + width + tabHeight ,y + tabHeight - 1 , tabPane.getWidth(),y + tabHeight - 1);
			else
					g.drawLine(x + width + tabHeight - 4,y +  tabHeight - 3,tabPane.getWidth(), y + tabHeight - 3 );
		}
	}
}
