package com.nokia.themeapp.eventmanager;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Identifies a subsystem of the event framework. Like every ThemeId it is a bit
 * value; a simple subsystem id has exactly one bit set, an aggregate id several.
 */
public class SubSystemId extends ThemeId
{
    /**
     * Creates a subsystem id from a hexadecimal bit value and a name.
     * 
     * @param hexVal value in radix 16, e.g. "4"
     * @param name name of the subsystem
     */
    SubSystemId(String hexVal, String name)
    {
        super(hexVal, name);
    }

    /**
     * Creates an unnamed subsystem id from its bit value.
     * 
     * @param value bit value
     */
    SubSystemId(BigInteger value)
    {
        super(value);
    }

    /**
     * Splits the given subsystem id into one simple subsystem id per set bit,
     * lowest bit first.
     * 
     * @param sid subsystem id, possibly aggregate
     * @return list of SubSystemId
     */
    public static ArrayList getIds(SubSystemId sid)
    {
        ArrayList list = new ArrayList();
        BigInteger value = sid.getValue();
        for (int i = 0; i < value.bitLength(); i++)
        {
            if (value.testBit(i))
            {
                list.add(new SubSystemId(BigInteger.ONE.shiftLeft(i)));
            }
        }
        return list;
    }
}
