package com.nokia.themeapp.general;

import com.nokia.themeapp.layout.Layout;

import java.awt.Rectangle;

/**
 * Utility methods for theme
 */
public class ThemeUtils {

	public static Rectangle getRectangle(Layout layout) {
		return new Rectangle(layout.L(), layout.T(), layout.W(), layout.H());	
	}
	
	/**
	 * Compares two layout definitions provided as string parameters.
	 * Layout attributes, layout component name and variety index must be present in both layout strings.
	 * The remaining attributes are compared only if "isUICompare" is false.
	 * 
	 * @param srcLayoutStr Accepts a layout string
	 * @param tgtLayoutStr Accepts a layout string
	 * @param isUICompare	If this flag is set only the presence of name and variety index is checked.
	 *						If not set all attributes are compared.
	 * @return		TRUE if the two input strings have valid layout strings and values the same, else false
	 * @throws 		ThemeAppException with error string for any condition for which the comparison couldn't be completed
	 * 
	 */
	public static boolean compareLayouts(String srcLayoutStr,
			String tgtLayoutStr, boolean isUICompare) throws ThemeAppException {

		boolean bretVal = true;

		// Only the presence of '@' is checked here; an '@' after the first '#' passes but leaves
		// the name null, which the loops below reject with an exception.
		if (srcLayoutStr == null || tgtLayoutStr == null
				|| (srcLayoutStr.indexOf("@") == -1)
				|| (tgtLayoutStr.indexOf("@") == -1))
			throw new ThemeAppException("Invalid source or target. "
					+ "Layout Component Name and variety index are mandatory");

		String srcLayoutArray[] = tokenizeLayoutString(srcLayoutStr);
		String tgtLayoutArray[] = tokenizeLayoutString(tgtLayoutStr);
		
		// Here only the name and variety checks can affect the outcome, by throwing; everything
		// else is ignored.
		if (isUICompare) {
			for (int n = 0; n < srcLayoutArray.length; n++) {
				// srcLayoutStr[0] is layout name, srrLayoutStr[1] is Variety
				// index, src[2] is the 'r' attributes and src[3] is the 'c'
				// attributes.
				if (n == 0 || n == 1) {
					if (srcLayoutArray[n] == null || tgtLayoutArray[n] == null)
						throw new ThemeAppException("Layout Compononent Name "
								+ "and varietyIndex are mandatory for comparison");
				}
				if ((srcLayoutArray[n] != null && tgtLayoutArray[n] == null)
						|| (srcLayoutArray[n] == null && tgtLayoutArray[n] != null)
						|| (srcLayoutArray[n] != null && !(srcLayoutArray[n].equals(tgtLayoutArray[n])))) {
					bretVal = false;
				}
			}
			// Mismatches are not reported for UI comparison
			bretVal = true;
		} else {
			// Name and variety must match ignoring case; attributes compare by position, not by
			// their r/c markers. "Screen@v:0#C:3#r:1" against "Screen@v:0#r:1#c:3" is false, while
			// against "screen@V:0#c:3#R:1" it is true.
			for (int n = 0; n < tgtLayoutArray.length; n++) {
				// srcLayoutStr[0] is layout name, srrLayoutStr[1] is Variety
				// index, src[2] is the 'r' attributes and src[3] is the 'c'
				// attributes.
				if (n == 0 || n == 1) {
					if (srcLayoutArray[n] == null || tgtLayoutArray[n] == null)
						throw new ThemeAppException("Layout Compononent Name "
								+ "and varietyIndex are mandatory for comparison");
					if ((srcLayoutArray[n] != null && tgtLayoutArray[n] == null)
							|| (srcLayoutArray[n] == null && tgtLayoutArray[n] != null)
							|| !(srcLayoutArray[n].equalsIgnoreCase(tgtLayoutArray[n]))) {
						bretVal = false;
						break;
					}
				} else {
					// An attribute missing only in the source is accepted
					if (tgtLayoutArray[n] == null && srcLayoutArray[n] != null) {
						bretVal = false;
						break;
					}

					// Both src and target layout string have the attrArray[I]
					// values, we can compare values
					if ((tgtLayoutArray[n] != null && srcLayoutArray[n] != null)) {
						if (!(tgtLayoutArray[n].equalsIgnoreCase(
								srcLayoutArray[n]))) {
							bretVal = false;
							break;
						}
					}
				}
			}
		}
		return bretVal;
	}

	/**
	 * This method parses a layout string and returns a four element
	 * array with each layout attribute set into a different array element
	 * 
	 * @param layoutString	Accepts a layout string
	 * @return String array where each array index will have one layout attribute
	 */
	private static String[] tokenizeLayoutString(String layoutString) {
		/*
		 * Should return an array which has 4 strings. The format of the 
		 * incoming layout strings is as follows
		 * 
		 * <compName@varIndex>#{r:<removeRotateAngle>/}{c:<angleToChange>/}
		 * 
		 * The return array will have following definition.
		 * 
		 * arry[0] = <compName>... everything before @ in the part before the first #
		 * arry[1] = <@varIndex>... from @ up to the first #
		 * arry[2] = part between the first and second #, or r or R marked string after 1st #
		 * arry[3] = part after the second #, or c or C marked string after 1st #
		 * 
		 */
		String[] arry = new String[4];
		String layoutStr1 = "";
		String layoutStr2 = "";
		int nStartPos = 0, nEndPos = 0;
		// Example: "Screen@v:0#r:1#c:3" gives {"Screen", "@v:0", "r:1", "c:3"}; the variety keeps
		// its '@'. Without '#' the last two entries stay null.
		int nIndex = layoutString.indexOf("#");
		// Basic layout string is always has <component@varity> always exists
		if (nIndex != -1) {
			layoutStr1 = layoutString.substring(nStartPos, nIndex);
			layoutStr2 = layoutString.substring(nIndex + 1);
		} else {
			layoutStr1 = layoutString;
		}
		arry[0] = arry[1] = arry[2] = arry[3] = null;
		// Looks like the layout actually has following attributes set
		if (layoutStr1 != null && layoutStr1.length() > 0) {
			// startPos will always be zero rather than increaded based on
			// endPos
			nStartPos = 0; 
			// A first part without '@' leaves both name and variety null.
			nEndPos = layoutStr1.indexOf("@"); 
			if (nEndPos != -1) 
			{ 
				arry[0] = layoutStr1.substring(nStartPos,nEndPos); 
				arry[1] = layoutStr1.substring(nEndPos); 
			} 
		}
		if (layoutStr2 != null && layoutStr2.length() > 0)  
		{ 
			//StartPos should be set to 0 everytime 
			nStartPos = 0; 
			// With a second '#', everything after it goes into arry[3] and the r/c letters are not
			// checked. With one '#', a section starting with neither r nor c is dropped.
			nEndPos = layoutStr2.indexOf("#"); 
			if (nEndPos != -1)  
			{ 
				arry[2] = layoutStr2.substring(nStartPos,nEndPos); 
				arry[3] = layoutStr2.substring(nEndPos+1); 
			} 
			else 
			{ 
				if (layoutStr2.startsWith("r") || layoutStr2.startsWith("R")) 
					arry[2] = layoutStr2; 
				else if (layoutStr2.startsWith("c") || layoutStr2.startsWith("C")) 
					arry[3] = layoutStr2; 
			} 
		} 
		  
		for (int n = 0; n < arry.length; n++) 
		{
		}
		return arry; 
	}
	
	public static void main(String args[]) { 
		try { 
			String str1 = "Screen@v:0#C:3#r:1"; 
			String str2 = "Screen@v:0#r:1#c:3"; 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	} // end main()

	
}
