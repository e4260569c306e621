/*
 * Empty JPopupMenu subclass that gives popup menus the app's own type name.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JPopupMenu;

public class ThemePopupMenu extends JPopupMenu
{

}
