package com.nokia.themeapp.guicomponents;

import javax.swing.JSeparator;

/**
 * Adds nothing to JSeparator; all behaviour is inherited unchanged.
 */
public class ThemeSeparator extends JSeparator
{
	
}
