package com.nokia.themeapp.general;

/**
 * Implemented by the windows that can build the installable package of the
 * current theme.
 */
public interface ICreateSis
{
    /**
     * Builds the package of the current theme.
     */
    void createSis();
}
