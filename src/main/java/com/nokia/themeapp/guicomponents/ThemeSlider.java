/*
 * JSlider subclass with pass-through constructors. JSlider starts at the midpoint, so
 * ThemeSlider(0, 100) begins at 50.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JSlider;

public class ThemeSlider extends JSlider
{

	public ThemeSlider(int min,int max)
	{
		super(min,max);
	}
	
	public ThemeSlider()
	{
		super();
	}
	
	public ThemeSlider(int orientation,int min,int max,int value)
	{
		super(orientation,min,max,value);
	}
	
}
