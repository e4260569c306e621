/*
 * Non-modal dialog that shows a progress image labelled with the localized wait text, sets a wait
 * cursor and makes itself visible as soon as it is constructed. Callers pass it to a
 * FileSaverThread, which resets the cursor and disposes the dialog.
 */
package com.nokia.themeapp.comms;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.Cursor;

import javax.swing.ImageIcon;

class WaitDialog extends ThemeDialog
{
    private ThemeLabel gif;
    private ThemePanel iPane;
    public WaitDialog( ThemeFrame aFrame )
    {
        // false makes the dialog non-modal, so the constructor returns and the copy can start.
        super( aFrame, false );
        iPane = new ThemePanel();
        String imagepath = ThemeAppBundle.getPropBundle().getString( "IMAGE_PROGRESS" );

        gif = new ThemeLabel( new ImageIcon( imagepath ) );
        gif.setText( ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_WAIT" ) );
        iPane.add( gif );
        this.getContentPane().add( iPane );
        setSize( 250, 90 );
        setLocation( 300, 300 );
        setResizable( false );
        setCursor( new Cursor ( Cursor.WAIT_CURSOR ) );

        setVisible( true );

    }


}
