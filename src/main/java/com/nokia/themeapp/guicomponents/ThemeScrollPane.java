/*
 * JScrollPane subclass whose constructors hand the view and the scroll bar policies straight to
 * JScrollPane.
 */
package com.nokia.themeapp.guicomponents;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ThemeScrollPane extends JScrollPane
{

	public ThemeScrollPane(Component view,int vsbPolicy,int hsbPolicy)
	{
		super(view,vsbPolicy,hsbPolicy);
	}
	
	public ThemeScrollPane(JComponent view)
	{
		super(view);
	}
	
	/**
	 * The typed overloads are chosen at compile time but end in the same super call as the
	 * JComponent overload.
	 */
	public ThemeScrollPane(ThemeList view)
	{
		super(view);
	}
	
	public ThemeScrollPane(ThemeTextArea view)
	{
		super(view);
	}
	
	public ThemeScrollPane()
	{
		super();
	}
}
