/*
 * Models a screen size with an orientation of "both", "landscape" or "portrait". Equality and
 * hashing use only width and height, so displays that differ only in orientation count as equal
 * and share one hash-set slot. toString builds a size key such as "100x200_L".
 */
package com.nokia.themeapp.model;

import java.util.HashSet;
import java.util.Set;

public class Display
{
	int width;
	int height;
	/**
	 * Only the three exact lowercase values ever replace this, so null or any other string keeps
	 * the previous value.
	 */
	String orientation = "both";

	public Display( int width, int height, String orientation )
	{
		this.width = width;
		this.height = height;

		if ( orientation != null )
		{
			// Matching is case-sensitive, so "Landscape" is ignored and the orientation stays
			// "both".
			if ( orientation.equals( "both" ) || orientation.equals( "landscape" ) || orientation.equals( "portrait" ) )
			{
				this.orientation = orientation;
			}
		}

	}

	public Display( int width, int height )
	{

		this.width = width;
		this.height = height;
		orientation = "both";

	}

	/**
	 * Orientation is ignored, so a 100x200 landscape display equals a 100x200 portrait one.
	 */
	public boolean equals( Object obj )
	{
		if ( Display.class.isInstance( obj ) )
		{
			Display disp = ((Display) obj);
			if ( width == disp.width && height == disp.height )
			{
				return true;
			}

		}
		return false;

	}

	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		// A 100x200 landscape display gives "100x200_L"; any other orientation, "both" included,
		// ends in "P".
		strBuf.append( width ).append( 'x' ).append( height ).append( "_" );
		if ( orientation.equalsIgnoreCase( "landscape" ) )
			strBuf.append( "L" );
		else
		{
			if ( orientation.equalsIgnoreCase( "portrait" ) )
				strBuf.append( "P" );
			else
				strBuf.append( "P" );
		}

		return strBuf.toString();
	}

	public int H()
	{
		return height;
	}

	public int W()
	{
		return width;
	}

	public String getOrientation()
	{
		return orientation;
	}

	public void setOrientation( String orientation )
	{
		if ( orientation != null )
		{
			if ( orientation.equals( "both" ) || orientation.equals( "landscape" ) || orientation.equals( "portrait" ) )
			{
				this.orientation = orientation;
			}
		}

	}

	/**
	 * Returns true for "portrait" or "both", so a display set to "both" passes both this test and
	 * isLandscape.
	 */
	public boolean isPortrait()
	{
		if ( orientation != null )
		{
			if ( orientation.equalsIgnoreCase( "portrait" ) || orientation.equalsIgnoreCase( "both" ) )
				return true;
		}
		return false;
	}

	public boolean isLandscape()
	{
		if ( orientation != null )
		{
			if ( orientation.equalsIgnoreCase( "landscape" ) || orientation.equalsIgnoreCase( "both" ) )
				return true;
		}
		return false;
	}

	public boolean isLandscapeAndPortrait()
	{
		if ( orientation != null )
		{
			if ( orientation.equalsIgnoreCase( "both" ) )
				return true;
		}
		return false;
	}

	public int hashCode()
	{
		// Derived from width and height only, matching equals.
		return 31 * width + height;
	}

	public static void main( String[] args )
	{
		Display d1 = new Display( 100, 200 );
		Display d2 = new Display( 100, 200 );

		if ( d1.equals( d2 ) )
		{
			System.out.println( "Both are equal which is wrong" );

		}
		else
		{
			System.out.println( "Both are not equal which is right" );
		}

		// d1 and d2 are equal and hash alike, so after the three adds the set holds a single
		// element.
		Set set = new HashSet();
		set.add( d1 );
		set.add( d2 );
		set.add( d2 );

		if ( set.contains( d1 ) )
		{
			System.out.println( "Contains" );
		}
	}

}
