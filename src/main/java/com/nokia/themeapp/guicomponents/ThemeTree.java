/*
 * JTree subclass whose constructors forward an optional tree model to JTree.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class ThemeTree extends JTree
{

	public ThemeTree(TreeModel newModel)
	{
		super(newModel);
	}
	
	public ThemeTree()
	{
		super();
	}
}
