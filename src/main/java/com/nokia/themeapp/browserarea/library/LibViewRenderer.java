/*
 * Draws each library list cell with one reused label that shows the entry's icon, with its name
 * centred below it only in the icons-with-names style. Every cell gets a white matte frame, and a
 * selected cell gets a two-pixel light green line inside that frame. Which sides of the white
 * frame are drawn depends on the cell's index and on the row count that the BrowserList reports.
 */
package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * <b> Class Description:</b><br>
 * Renderer for library dialog list
 *
 */
class LibViewRenderer extends ThemeLabel implements ListCellRenderer
{


	/**
	 * Each compound border puts a one-pixel white matte outside a two-pixel coloured line, and the
	 * suffix names which white sides are given zero width.
	 */
	private static Border GREEN_BORDER =new CompoundBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(0,153,0),2));
	private static Border GREEN_BORDER_3SIDES_WHITE_TOPEMPTY =new CompoundBorder(BorderFactory.createMatteBorder(0,1,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(0,153,0),2));
	private static Border GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY =new CompoundBorder(BorderFactory.createMatteBorder(1,0,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(0,153,0),2));
	private static Border GREEN_BORDER_2SIDES_WHITE =new CompoundBorder(BorderFactory.createMatteBorder(0,0,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(0,153,0),2));
	private static Border LIGHT_GREEN_BORDER =new CompoundBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(153,255,153),2));
	private static Border LIGHT_GREEN_BORDER_3SIDES_WHITE_TOPEMPTY =new CompoundBorder(BorderFactory.createMatteBorder(0,1,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(153,255,153),2));
	private static Border LIGHT_GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY =new CompoundBorder(BorderFactory.createMatteBorder(1,0,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(153,255,153),2));
	private static Border LIGHT_GREEN_BORDER_2SIDES_WHITE =new CompoundBorder(BorderFactory.createMatteBorder(0,0,1,1,Color.WHITE),
			BorderFactory.createLineBorder(new Color(153,255,153),2));
	/**
	 * Matte insets run top, left, bottom, right, so 3SIDES_LEFTEMPTY is (1,0,1,1) and 2SIDES keeps
	 * only the bottom and right edges.
	 */
	private static Border WHITE_BORDER=BorderFactory.createMatteBorder(1,1,1,1,Color.WHITE);
	private static Border WHITE_BORDER_3SIDES_TOPEMPTY=BorderFactory.createMatteBorder(0,1,1,1,Color.WHITE);
	private static Border WHITE_BORDER_3SIDES_LEFTEMPTY=BorderFactory.createMatteBorder(1,0,1,1,Color.WHITE);
	private static Border WHITE_BORDER_2SIDES=BorderFactory.createMatteBorder(0,0,1,1,Color.WHITE);
	private static final Color HIGHLIGHT_COLOR =new Color( 0,0,128 );
	LibViewRenderer(Color bgColor)
	{

		// The label must be opaque for its background to be painted at all, and a null bgColor
		// leaves the inherited background in place.
		setOpaque(true);
		if(bgColor!=null)
		{
			setBackground(bgColor);
		}
		setFont(FontAndColorChooser.getFontForOthers());
		setIconTextGap(12);
	}
	/**
	 * Overriden method of ListCellRenderer Interface.
	 * Decides the text Rendering and other informations that has to be set on the JLabels
	 * of the listData Objects */
	public Component getListCellRendererComponent(JList list, Object value,int index,boolean isSelected,boolean cellHasFocus)
	{
		// The cast assumes that every model element is a ViewDataInformation. The same label is
		// returned for every cell, so text, icon and border are all reset on each call, or the
		// previous cell's values would show.
		ViewDataInformation oneInfo = (ViewDataInformation)value;
		/*
		 * Names are shown only in the icons-with-names style.
		 */
		if(oneInfo.getStyle()==BrowserList.ICONS_WITH_NAMES)
			setText(oneInfo.getDataName());
		else setText("");
		setIcon(oneInfo.getDataImageIcon());

		setHorizontalAlignment(CENTER);
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		// Border choice, worked with 3 rows: index 0 gets the full frame, 1 and 2 lose the left
		// side, 3 and 6 lose the top, and 4, 5 and 7 keep only the bottom and right. The test
		// order matters because 0 is also below the row count and a multiple of it.
		if(isSelected)
		{
			if(index==0)
			{
				setBorder(LIGHT_GREEN_BORDER);
			}
			else if((int)((BrowserList)list).getNoOfRows()>index){
				setBorder(LIGHT_GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY);
			}
			else if(index%((int)((BrowserList)list).getNoOfRows())==0)
			{
				setBorder(LIGHT_GREEN_BORDER_3SIDES_WHITE_TOPEMPTY);
			}
			else setBorder(LIGHT_GREEN_BORDER_2SIDES_WHITE);
		}
		else
		{
			if(index==0)
			{
				setBorder(WHITE_BORDER);
			}
			else if((int)((BrowserList)list).getNoOfRows()>index){
				setBorder(WHITE_BORDER_3SIDES_LEFTEMPTY);
			}
			else if(index%((int)((BrowserList)list).getNoOfRows())==0)
			{
				setBorder(WHITE_BORDER_3SIDES_TOPEMPTY);
			}
			else setBorder(WHITE_BORDER_2SIDES);

		}
		return this;
	}
}
