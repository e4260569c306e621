/*
 * Empty JToolBar subclass that gives tool bars the app's own type name.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JToolBar;

public class ThemeToolBar extends JToolBar
{
	
}
