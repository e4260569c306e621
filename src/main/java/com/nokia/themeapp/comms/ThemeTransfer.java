/*
 * Interface with methods to send a named file, set and query a boolean status, report errors, and
 * return file names.
 */
package com.nokia.themeapp.comms;

public interface ThemeTransfer
{

    public void Send( String aFileName );
    public void SetStatus();
    public void ErrorMessage( String aError );
    public boolean GetStatus();
    public String GetFileName();
    public String GetFileToSend();
}
