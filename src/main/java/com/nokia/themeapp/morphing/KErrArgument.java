package com.nokia.themeapp.morphing;

/**
 * Thrown when a polyline point string cannot be used: it is malformed, holds fewer than two
 * points, or (for a 1D polyline) its x values do not ascend.
 */
public class KErrArgument extends Exception
{
    /**
     * Constructor of <code>KErrArgument</code>.
     * @param message the description of the bad argument
     */
    public KErrArgument(String message)
    {
        super(message);
    }
}
