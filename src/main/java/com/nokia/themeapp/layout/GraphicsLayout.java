package com.nokia.themeapp.layout;

/**
 * @(#)GraphicsLayout.java
 * This class represents a graphics specific layout.
 */
public class GraphicsLayout extends Layout {
	

	/**
	 * Creates a graphics layout 
	 */
	public GraphicsLayout() {
		super();
	}

	/**
	 * Creates a graphics layout of row x column dimension
	 * @param row the number of rows
	 * @param col the number of columns
	 */
	public GraphicsLayout(int row, int col) {
		// Adds no state and behaves as a Layout whose cell arrays are row by col.
		super(row,col);
	}

}
