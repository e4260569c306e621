/*
 * JTextField subclass whose four constructors forward initial text and column count to JTextField.
 * The column count sets the preferred width, not a length limit.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JTextField;

public class ThemeTextField extends JTextField
{

	public ThemeTextField(int columns)
	{
		super(columns);
	}
	
	public ThemeTextField(String text,int columns)
	{
		super(text,columns);
	}
	
	public ThemeTextField()
	{
		super();
	}
	
	public ThemeTextField(String text)
	{
		super(text);
	}

}
