package com.nokia.themeapp.preview;

import com.nokia.themeapp.general.ThemeAppException;

/**
 * Raised when a preview screen cannot be built or queried.
 */
public class PreviewException extends ThemeAppException
{
    /**
     * Creates the exception with the given message.
     * @param message the description of the failure
     */
    public PreviewException(String message)
    {
        super(message);
    }
}
