package com.nokia.themeapp.layout;

/**
 * @(#)LayoutCacheKey.java
 * This class defines the key parameters for the cache.
 * These are added by the layout cache, so that any layout
 * queries with the same key can be referenced from the cache.
 */
class LayoutCacheKey {

	Display disp;
	String activeModelName;
	String locationIdentifier;
	String layoutComponentName;
	String varientNo;
	
	/**
	 * Creates a LayoutCacheKey based on the given parameters
	 * @param disp
	 * @param activeModelName
	 * @param locationIdentifier
	 * @param layoutComponentName
	 * @param varientNo
	 */
	
	LayoutCacheKey(Display disp, String activeModelName, String locationIdentifier,
			String layoutComponentName, String varientNo) {
		// Disp must be non-null because toString dereferences it. Null strings are written as the
		// text "null".
		this.disp = disp;
		this.activeModelName = activeModelName;
		this.locationIdentifier = locationIdentifier;
		this.layoutComponentName = layoutComponentName;
		this.varientNo = varientNo;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Display.toString normalizes orientation, so rotated displays of the same size produce
		// the same key.
		sb.append("<DISP>").append(disp.toString()).append("</DISP>");
		sb.append("<MODEL>").append(activeModelName).append("</MODEL>");
		sb.append("<LOC_ID>").append(locationIdentifier).append("</LOC_ID>");
		sb.append("<COMP>").append(layoutComponentName).append("</COMP>");
		sb.append("<VNO>").append(varientNo).append("</VNO>");
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (LayoutCacheKey.class.isInstance(o)) {
			LayoutCacheKey that = (LayoutCacheKey)o;
			// Keys are compared by their full tag text, ignoring case, rather than field by field.
			if (toString().equalsIgnoreCase(that.toString())) {
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashes the same text that equals compares, so any change to toString changes both.
		// Each character is case-folded the same way equalsIgnoreCase compares it.
		String s = toString();
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
}
