package com.nokia.themeapp.general;

/**
 * Implemented by the windows that send a built theme package to the phone.
 */
public interface ITransferToMobile
{
    /**
     * Sends the package of the current theme to the phone, building it first
     * when needed.
     */
    void transferViaInfrared();

    /**
     * Deletes the temporary directory the package was built in.
     */
    void deleteTempDirCreation();
}
