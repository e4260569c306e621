/*
 * JTabbedPane subclass whose constructors forward tab placement and layout policy directly to
 * JTabbedPane.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JTabbedPane;

public class ThemeTabbedPane extends JTabbedPane
{

	public ThemeTabbedPane(int tabPlacement,int tabLayoutPolicy)
	{
		super(tabPlacement,tabLayoutPolicy);
	}
	
	public ThemeTabbedPane()
	{
		super();
	}
}
