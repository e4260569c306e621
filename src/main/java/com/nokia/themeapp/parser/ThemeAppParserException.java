package com.nokia.themeapp.parser;

/**
 * Raised when a theme, phone, design or mapping file cannot be read or is not valid.
 */
public class ThemeAppParserException extends Exception
{
    /**
     * Constructor of <code>ThemeAppParserException</code>.
     * @param message the description of the failure
     */
    public ThemeAppParserException(String message)
    {
        super(message);
    }
}
