/*
 * JRadioButton subclass whose constructors pass an optional label straight to JRadioButton.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JRadioButton;

public class ThemeRadioButton extends JRadioButton
{

	public ThemeRadioButton(String label)
	{
		super(label);
	}
	
	public ThemeRadioButton()
	{
		super();
	}
}
