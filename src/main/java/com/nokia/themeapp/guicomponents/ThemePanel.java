/*
 * JPanel subclass used as the app's panel type; it adds no behavior of its own.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JPanel;

public class ThemePanel extends JPanel
{
		
	public ThemePanel()
	{
		super();
	}
}
