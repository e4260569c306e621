package com.nokia.themeapp.general;

/**
 * The exception the program raises whenever one of its own operations fails.
 */
public class ThemeAppException extends Exception
{
    /**
     * Constructor of <code>ThemeAppException</code>.
     * @param message the description of the failure
     */
    public ThemeAppException(String message)
    {
        super(message);
    }
}
