/*
 * Copies one file to a destination path on a background thread, 1024 bytes at a time. The
 * constructor only stores its arguments, and the copy begins when start runs run. Any exception
 * while opening or copying is shown to the user as a localized warning that includes the exception
 * message. Afterwards the cleanup disposes the wait dialog it was given and, if a ThemeMaker was
 * passed, calls its deleteTempDirCreation.
 */
package com.nokia.themeapp.comms;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.siscreation2.ThemeMaker;

import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Thread to save the file from source to destination location
 */

class FileSaverThread extends Thread
{
    private String iDestinationFile;
    private File iSourceFile;
    /**
     * Kept as fields rather than locals so the finally block can close whichever stream was opened
     * before a failure.
     */
    private OutputStream out;
    private InputStream in;
    private ThemeDialog waitDlg;
    private ThemeMaker ThemeMaker = null;


    public FileSaverThread( String aDestinationFile, File aSourceFile, ThemeDialog allDialog, ThemeMaker thememaker )
    {

        Debug.out("**********Destination file : "+ aDestinationFile);
        Debug.out("**********Source file : "+ aSourceFile);
        ThemeMaker= thememaker;
        iDestinationFile = aDestinationFile;
        waitDlg = allDialog;
        iSourceFile = aSourceFile;

    }

    public void run()
    {
        try
        {
            byte[] buf = new byte[1024];
            int cread;
            out = new BufferedOutputStream ( new FileOutputStream ( iDestinationFile ) );
            in = new BufferedInputStream ( new FileInputStream ( iSourceFile ) );

            while ( true )
            {
                // read returns up to 1024 bytes, possibly fewer, and returns -1 only at end of
                // file.
                cread = in.read ( buf, 0, 1024 );
                Debug.out("Writing "+ cread);
                if ( cread == -1 )
                {
                    out.close();
                    in.close();
                    break;

                }
                // Writes just cread bytes, because a read can fill only part of the buffer; for
                // example, a 2500-byte file may come back as reads of 1024, 1024 and 452.
                out.write ( buf, 0, cread );
            }
        }
        catch ( Exception e )
        {
            Debug.out("File save failed : "+ e);
            ThemeOptionPane.showMessageDialog( new ThemePanel(), ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_ERROR" ) +
                                               ":" + e.getMessage(),
                                               ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_WARNING" ),
                                               ThemeOptionPane.WARNING_MESSAGE );
        }
        finally
        {
            closeQuietly( out );
            closeQuietly( in );
            // This runs whether or not the copy succeeded, so the wait dialog is always closed.
            // A saved package that no ThemeMaker of this run built has no staging folder to remove.
            waitDlg.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            waitDlg.dispose();
            if ( ThemeMaker != null )
            {
                ThemeMaker.deleteTempDirCreation();
            }
        }

    }

    /**
     * Closes a stream that may be null, as when the destination could not be opened and in was
     * never created. A failing close is only logged, so the second close and the dialog cleanup
     * still run.
     */
    private static void closeQuietly( java.io.Closeable aStream )
    {
        if ( aStream != null )
        {
            try
            {
                aStream.close();
            }
            catch ( Exception e )
            {
                Debug.out("Close failed : "+ e);
            }
        }
    }
}
