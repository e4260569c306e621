/*
 * Empty JSplitPane subclass that gives split panes the app's own type name.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JSplitPane;

public class ThemeSplitPane extends JSplitPane
{

}
