/*
 * JTable subclass whose constructors forward an optional table model to JTable.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ThemeTable extends JTable
{
	
	public ThemeTable()
	{
		super();
	}
	
	public ThemeTable(TableModel dm)
	{
		super(dm);
	}
}
