/*
 * Orders objects naturally; the first must be Comparable to the second.
 */
package com.nokia.themeapp.effects;

import java.util.Comparator;

class Compare implements Comparator
{
	
	public int compare(Object o1, Object o2)
	{
		return ((Comparable) o1).compareTo(o2);
		
	}
	
}
