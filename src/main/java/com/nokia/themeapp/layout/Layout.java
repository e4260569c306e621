package com.nokia.themeapp.layout;

import java.util.Map;

/**
 * @(#)Layout.java
 * This class represents a abstract layout which has left, top, right, bottom,
 * width and height attributes.
 *
 */
public class Layout {
	/**
	 * Each array is indexed [row][column] and sized rowCount by columnCount by initialize.
	 */
	int[][] left, right, top, bottom, width, height;
	/**
	 * Justification and type are shared by every cell, so the last setLayout call sets them for
	 * the whole layout.
	 */
	String justification = "left";
	String type = null;
	Map layoutAttribData;
	int rowCount = 1, columnCount = 1;
	
	/**
	 * Creates a layout of 1x1 dimension
	 */
	public Layout() {
		rowCount = 1; columnCount = 1;
		initialize();
	}
	
	/**
	 * Creates a layout of row x column dimension
	 * @param row number of rows
	 * @param col number of columns
	 */
	public Layout(int row, int col) {
		// A negative count throws NegativeArraySizeException. A zero count gives empty arrays, so
		// every accessor or setter that uses [0][0] throws.
		rowCount = row; columnCount = col;
		initialize();
	}

	private void initialize() {
		left = new int[rowCount][columnCount]; 
		right = new int[rowCount][columnCount]; 
		top = new int[rowCount][columnCount]; 
		bottom = new int[rowCount][columnCount]; 
		width = new int[rowCount][columnCount]; 
		height = new int[rowCount][columnCount]; 
	}
	
	/**
	 * initializes the layout parameters.
	 */
	public void setLayout(int l, int r, int t,
					       int b, int w, int h, String justification, String type) {
		
		// This form fills only cell [0][0]; the other cells keep their previous values, which
		// start at 0.
		left[0][0] = l;
		right[0][0] = r;
		top[0][0] = t;
		bottom[0][0] = b;
		width[0][0] = w;
		height[0][0] = h;
		
		this.justification = justification;
		this.type = type;
	}
	
	/**
	 * sets the width layout parameter.
	 * @param w width layout parameter
	 */
	public void setW(int w) {
		width[0][0] = w;
	}
	/**
	 * sets the height layout parameter.
	 * @param h height layout parameter
	 */
	public void setH(int h) {
		height[0][0] = h;
	}
	/**
	 * sets the left layout parameter.
	 * @param l left layout parameter
	 */
	public void setL(int l) {
		left[0][0] = l;
	}
	/**
	 * sets the bottom layout parameter.
	 * @param b bottom layout parameter
	 */
	public void setB(int b) {
		bottom[0][0] = b;
	}
	/**
	 * sets the right layout parameter.
	 * @param r right layout parameter
	 */
	public void setR(int r) {
		right[0][0] = r;	
	}
	/**
	 * sets the top layout parameter.
	 * @param t top layout parameter
	 */
	
	public void setT(int t) {
		top[0][0] = t;
	}
    /**
     * Sets the layout expected with the given parameters
     * @param row row number
     * @param col col number
     * @param l left layout parameter
     * @param r right layout parameter 
     * @param t top layout parameter 
     * @param b bottom layout parameter
     * @param width width layout parameter
     * @param height height layout parameter
     * @param justification the justification to be used
     * @param type the type of layout
     */
	public void setLayout(int row, int col, int l, int r, int t, int b, int width, int height, String justification, String type) {
		// Row and column must be below rowCount and columnCount, or ArrayIndexOutOfBoundsException
		// is thrown.
		left[row][col] = l;
		right[row][col] = r;
		top[row][col] = t;
		bottom[row][col] = b;
		this.width[row][col] = width;
		this.height[row][col] = height;
		
		this.justification = justification;
		this.type = type;
	}

	/**
	 * Sets layout from the given values
	 * @param l left values
	 * @param r right values
	 * @param t top values
	 * @param b bottom values
	 * @param w width values
	 * @param h height values
	 * @param justification justification to be used
	 * @param type type of layout
	 */
	public void setLayout (int[][]l, int[][]r, int[][]t,
	        int[][]b, int[][]w, int[][]h, 
	        String justification, String type) {

		// Only the first rowCount by columnCount entries of each argument are copied. Each
		// argument must be at least that large, or the copy throws part way and leaves earlier
		// cells already changed.
		for (int i=0; i<rowCount; i++) 
			for (int j=0; j<columnCount; j++) {
				left[i][j] = l[i][j];
				right[i][j] = r[i][j];
				top[i][j] = t[i][j];
				bottom[i][j] = b[i][j];
				width[i][j] = w[i][j];
				height[i][j] = h[i][j];
			}
		this.justification = justification;
		this.type = type;	
	
	}
	
	/**
	 * gets the layout attributes data for this layout
	 * @return Map with key , value as atribute name , value
	 */
	public Map getLayoutAttribData() {
		// Null until setLayoutAttribData is called.
		return layoutAttribData;
	}
	
	/**
	 * sets the layout attributes data
	 * @param layoutAttribData
	 */
	protected void setLayoutAttribData(Map layoutAttribData) {
		this.layoutAttribData = layoutAttribData;
	}
	
	/**
	 *  @return the bottom
	 */
	public int B() {
		// The no-argument accessors read cell [0][0], which is the whole layout for a 1x1 layout.
		return bottom[0][0];
	}
	/**
	 *  @return the bottom for a matrix
	 */
	public int B(int i, int j) {
		return bottom[i][j];
	}
	/**
	 *  @return the height
	 */
	public int H() {
		return height[0][0];
	}
	/** 
	 * @return height for array
	 */
	public int H(int i, int j) {
		return height[i][j];
	}
	/** 
	 * @return justification to be used
	 */
	public String getJustification() {
		return justification;
	}
	/**
	 *  @return the left
	 */
	public int L() {
		return left[0][0];
	}
	/** 
	 * @return left for an array
	 */
	public int L(int i, int j) {
		return left[i][j];
	}
	/**
	 *  @return the right
	 */
	public int R() {
		return right[0][0];
	}
	/** 
	 * @return right for an array
	 */
	public int R(int i, int j) {
		return right[i][j];
	}
	/**
	 *  @return the top
	 */
	public int T() {
		return top[0][0];
	}
	/** 
	 * @return top for an array
	 */
	public int T(int i, int j) {
		return top[i][j];
	}
	/**
	 *  @return the width
	 */
	public int W() {
		return width[0][0];
	}
	/**
	 *  @return the width for an array
	 */
	public int W(int i, int j) {
		return width[i][j];
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Layout:\n");
		for (int i=0; i<rowCount; i++) {
			for (int j=0; j<columnCount; j++) {
				String ijval = new StringBuilder().append("[").append(i).append("]").append("[").append(j).append("]:").toString();
				sb.append(" L").append(ijval).append(left[i][j]);
				sb.append(" T").append(ijval).append(top[i][j]);
				sb.append(" R").append(ijval).append(right[i][j]);
				sb.append(" B").append(ijval).append(bottom[i][j]);
				sb.append(" W").append(ijval).append(width[i][j]);
				sb.append(" H").append(ijval).append(height[i][j]);
			}
			sb.append("\n");
		}
		// The attribute map is optional, and its section is left out when it is absent.
		if (layoutAttribData != null) {
			sb.append("Attributes\n");
			sb.append(layoutAttribData);
		}
		return sb.toString();
	}
	
	
}
