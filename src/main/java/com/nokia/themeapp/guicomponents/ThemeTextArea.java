/*
 * JTextArea subclass whose constructors forward optional row and column counts to JTextArea.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JTextArea;

public class ThemeTextArea extends JTextArea
{

	public ThemeTextArea(int rows,int columns)
	{
		super(rows,columns);
	}
	
	public ThemeTextArea()
	{
		super();
	}
}
