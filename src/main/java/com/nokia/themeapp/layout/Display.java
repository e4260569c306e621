package com.nokia.themeapp.layout;

/**
 * @(#)Display.java
 * This class holds a width and height value to identify
 * the display being used.
 */
public class Display {
	int width, height;
	String orientation= "portrait"; //indicates the orientation used in the display definition
	
	
	/**
	 * Creates a Display object with the given parameters
	 * @param width device width
	 * @param height device height
	 * @param orientation device orientation 
	 */
	public Display(int width, int height, String orientation) {
		this.width = width;
		this.height = height;
		// A null orientation keeps the "portrait" default, and any value other than "landscape"
		// (in any case) is stored as "portrait".
		if (orientation != null) //do not set orientation by default set it to portrait
			this.orientation = "landscape".equalsIgnoreCase(orientation)?"landscape":"portrait";
	}
	
	/**
	 * Creates a Display object with the given parameters
	 * @param width device width
	 * @param height device height
	 */
	Display(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Gets the height of the display
	 * @return height of the display
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the width of the display
	 * @return width of the display
	 */
	public int getWidth() {
		return width;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (Display.class.isInstance(o)) {
			Display that = (Display) o;
			
			int thisWidth = width, thisHeight = height;
			// Landscape entries are swapped before comparing, so Display(320,240,"landscape")
			// equals Display(240,320,null).
			if ("landscape".equalsIgnoreCase(orientation)) {
				thisWidth = height; thisHeight = width;
			}
			
			int otherWidth = that.width, otherHeight = that.height;
			if ("landscape".equalsIgnoreCase(that.orientation)) {
				otherWidth = that.height; otherHeight = that.width;
			}

			if (thisWidth == otherWidth && thisHeight == otherHeight) 
				return true;
		}
		return false;
	}
	
	static String x="x";
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		int thisWidth = width, thisHeight = height;
		if ("landscape".equalsIgnoreCase(orientation)) {
			thisWidth = height; thisHeight = width;
		}
		// Uses the same swap as equals, so the example above prints "240x320" for both; hashCode
		// relies on this.
		sb.append(thisWidth).append(x).append(thisHeight);
		return sb.toString();
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashing the normalized text keeps hashCode consistent with equals.
		return toString().hashCode();
	}

	/** get the orientation of the display */
	public String getOrientation() {
		// The constructors never leave orientation null.
		return orientation == null? "portrait":orientation;
	}
}
