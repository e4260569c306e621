package com.nokia.themeapp.eventmanager;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Class for ThemeId
 */

public class ThemeId 
{
	/** bit value of the id */
	protected BigInteger value;
	/**
	 * member variable name
	 */
	protected String name = "NO NAME";
	/**
	 * member variable val
	 */
	protected String val = null;
	/**
	 * member variable aggregate
	 */
	int aggregate = -1;
	/**
	 * member variable two 
	 */
	final public static BigInteger two = new BigInteger("2",16);
	
	/**
	 * constructor of themeid
	 * @param val -value 
	 */
	ThemeId(String val)
	{
		// Parsed as hexadecimal. Must come before setAggregate, because the aggregate check reads
		// value while aggregate is still -1.
		value = new BigInteger(val,16);
		this.val = val;
		setAggregate(ThemeId.isAggregate(this));
	}
	/**
	 * constructor of themeid
	 * @param val value
	 * @param name string
	 */
	ThemeId(String val, String name)
	{
		value = new BigInteger(val,16);
		this.name = name;
		this.val = val;
		setAggregate(ThemeId.isAggregate(this));
	}

	/**
	 * constructor of themeid
	 * @param value biginteger value
	 */
	ThemeId(BigInteger value)
	{
		this.value = value;
		setAggregate(ThemeId.isAggregate(this));
	}

	/**
	 * Set name of ThemeId
	 * @param name String
	 */
	public void setName(String name)
	{
		if(name != null)
		{
			this.name = name;
		}
	}
	/**
	 * set aggregate 
	 * @param b boolean value
	 */
	public void setAggregate(boolean b)
	{
		if(b)
		{
			aggregate = 1;
		}
		else
		{
			aggregate = 0;
		}
	}

	public int getAggregate()
	{
		return aggregate;
	}
	/**
	 * check whether this id shares any bit with the given id
	 * @param themeid with value and name
	 * @return result as boolean value
	 */
	public boolean contains(ThemeId themeid)
	{
		BigInteger v = themeid.getValue();
		BigInteger temp;
		// True when any bit is shared, e.g. 0x6 with 0x2. A zero id shares nothing with any id.
		temp = this.value.and(v);
		if(temp.compareTo(new BigInteger("0",16)) == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * check themeid is equal or no
	 * @param themeid value and name
	 * @return boolean value
	 */
	public boolean equals(ThemeId themeid)
	{
		// Compares only the bit value; names are ignored.
		return this.value.equals(themeid.getValue());
	}

	/**
	 * get value return as biginteger
	 * @return value as biginteger
	 */
	public BigInteger getValue()
	{
		return value;
	}

	/**
	 * get name
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * check aggregate status
	 * @param temp themeid value and name
	 * @return boolean value
	 */
	public static boolean isAggregate(ThemeId temp)
	{
		// aggregate stays -1 until first computed; 0 or 1 is a stored answer returned without
		// rescanning the bits.
		if(temp.getAggregate() >= 0)
		{
			if(temp.getAggregate() == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		BigInteger tempvalue = temp.getValue();
		int bitcount = 0;
		int bitTraversed = 0;
		// Counts set bits from the lowest and stops at the second one, so 0x6 is aggregate while
		// 0x4 and 0 are not. The answer is stored on temp.
		while(tempvalue.compareTo(new BigInteger("0",16)) != 0)
		{
			if((tempvalue.and(new BigInteger("1",16))).equals(new BigInteger("1",16)))
			{
				++bitcount;
			}
			if(bitcount > 1)
			{
				temp.setAggregate(true);
				return true;
			}
			tempvalue = tempvalue.shiftRight(1);
			++bitTraversed;
		}
		temp.setAggregate(false);
		return false;
	}

	/**
	 * Parse the ID to get individual IDs
	 * @param themeid value and name
	 * @return list of themeid
	 */
	public static ArrayList getIds(ThemeId themeid)
	{
		ArrayList list = new ArrayList();
		BigInteger tempvalue = themeid.getValue();
		int id = 0;
		// Yields one power of two per set bit, lowest first: 0x5 gives [0x1, 0x4], and zero gives
		// an empty list.
		while(tempvalue.compareTo(new BigInteger("0",16)) != 0)
		{
			if((tempvalue.and(new BigInteger("1",16))).equals(new BigInteger("1",16)))
			{
				list.add(new ThemeId(two.pow(id)));
			}
			tempvalue = tempvalue.shiftRight(1);
			++id;
		}
		return list;
	}
	/**
	 * convert it into string
	 * @return value as string
	 */
	public String toString()
	{
        if(this.getValue() != null)
        {
            return this.name + ":" + this.getValue().toString(16);
        }
        else
        {
            return "No value";
        }
	}
}
