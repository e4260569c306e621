/*
 * Lets the user pick how a theme package file is delivered and then starts the delivery. When
 * ThemeAppUtils.getOS() reports MAC, the constructor skips the selector and runs saveinHardDisk.
 * Otherwise it shows a modal dialog in which the infrared choice starts a ThemeTransferInfrared
 * and the hard disk choice opens a directory chooser. Each directory-chooser path ends the same
 * way: on approval it shows a WaitDialog and starts a FileSaverThread that copies the file into
 * the chosen folder and passes on the ThemeMaker. While the user is choosing, the global chooser
 * label shows a directory label, and it is set back to the file label afterwards.
 */
package com.nokia.themeapp.comms;

import com.nokia.themeapp.comms.infrared.ThemeTransferInfrared;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.siscreation2.ThemeMaker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class TransferSelector extends ThemeDialog
{

    private ThemePanel iPanel;
    private CustomRadio iIrButton;
    private CustomRadio iBtButton;
    private CustomRadio iUsbButton;
    private CustomRadio iHardDriveButton;
    /**
     * Absolute path of the file to deliver; the infrared sender and each FileSaverThread are built
     * from this path.
     */
    private String iFileToSend;
    private ButtonGroup iButtongrp;
    private ResourceBundle skinLocale;
    /**
     * Points at this dialog so the button listeners can dispose it before starting a transfer.
     */
    private TransferSelector self;
    private ThemeLabel imageLabel;
    private boolean zip = false;
    /**
     * Passed to each FileSaverThread so that its temporary directory is removed after the copy. It
     * is null when the two-argument constructor is used, and then no removal happens.
     */
    private ThemeMaker ThemeMaker = null;
    private ThemeFrame frame = null;


    /**
     * Uses the full constructor with the preview flag false, so infrared stays enabled, and with
     * no ThemeMaker.
     */
    public TransferSelector( ThemeFrame frame, String aFileToSend )
    {
        this( frame, aFileToSend, false,null );
    }


    /**
     * Sets up the selector and, unless the OS is MAC, shows it. Because the dialog is modal, the
     * final setVisible call does not return until the dialog is closed, so the constructor blocks
     * until then.
     */
    public TransferSelector( ThemeFrame frame, String aFileToSend, boolean aPreviewormobile , ThemeMaker ThemeMaker )
    {
        super( frame );
        this.frame=frame;
        this.ThemeMaker = ThemeMaker;
        skinLocale = ThemeAppBundle.getLocale();
        iFileToSend = new File( aFileToSend ).getAbsolutePath();
        Debug.out ("++++++++++++File to Send : "+aFileToSend);
        // frame, ThemeMaker, skinLocale and iFileToSend are already set above, and saveinHardDisk
        // reads them, so those assignments must stay before this branch.
        if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC )
        {
            saveinHardDisk();
        }
        else
        {
            this.frame=frame;
            // Modal, so the main frame takes no input until the selector is closed.
            setModal( true );
            setDefaultLookAndFeelDecorated( false );
            self = this;

            final ThemeFrame waitFrame = frame ;
            skinLocale = ThemeAppBundle.getLocale();
            ResourceBundle propbundle = ThemeAppBundle.getPropBundle();
            iPanel = new ThemePanel();
            iIrButton = new CustomRadio( skinLocale.getString( "SKIN_TRANSFER_INFRARED" ) );
            iBtButton = new CustomRadio( skinLocale.getString( "SKIN_TRANSFER_BLUETOOTH" ) );
            iUsbButton = new CustomRadio( skinLocale.getString( "SKIN_TRANSFER_USB" ) );
            iHardDriveButton = new CustomRadio( skinLocale.getString( "SKIN_TRANSFER_HARDDISK" ) );
            String image = propbundle.getString( "IMAGE_PATH" );
            // The antenna picture is loaded from the folder named by the IMAGE_PATH property.
            imageLabel = new ThemeLabel( new ImageIcon( image +File.separator+ "antena.gif" ) );

            // With no layout manager, each component is placed by setBounds, offset by the panel
            // insets read below.
            iPanel.setLayout( null );
            Border selBorder = BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ),
                               BorderFactory.createLineBorder( Color.green ) );
            iPanel.setBorder( selBorder );
            // Only the infrared and Bluetooth buttons share this group; the hard disk button
            // reacts to its own click.
            iButtongrp = new ButtonGroup();
            iButtongrp.add( iIrButton );
            iButtongrp.add( iBtButton );
            iPanel.add( iIrButton );
            iPanel.add( iHardDriveButton );
            iPanel.add( imageLabel );

            // Read after setBorder so the insets include the compound border. 10 pixels of empty
            // border plus a 1-pixel line give 11 per side, which puts the infrared button at x 36,
            // y 41.
            Insets insets = iPanel.getInsets();

            iIrButton.setBounds( 25 + insets.left, 30 + insets.top, 150, 30 );
            imageLabel.setBounds( 165 + insets.left, insets.top, 190, 100 );
            iHardDriveButton.setBounds( 25 + insets.left, 60 + insets.top, 190, 30 );
            this.getContentPane().add( iPanel );

            // When aPreviewormobile is true, the infrared button is disabled and gets no listener,
            // which leaves the hard disk choice as the one that acts.
            if ( aPreviewormobile == false )
            {
                iIrButton.addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent event )
                    {
                        ThemeTransferInfrared ir = new ThemeTransferInfrared( waitFrame, iFileToSend );
                        // Disposing the selector ends its modal wait, so the constructor returns
                        // while the infrared transfer is started.
                        self.dispose();
                        ir.start();
                    }
                } );
                iIrButton.setEnabled( true );

            }
            else
            {
                iIrButton.setEnabled( false );
            }


            iBtButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {

                }
            } );

            iUsbButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    self.dispose();
                    try
                    {
                        ThemeFileChooser fc = new ThemeFileChooser( File.pathSeparator );

                        fc.setDialogType( JFileChooser.CUSTOM_DIALOG );
                        fc.setBounds( 50, 200, 200, 200 );
                        fc.setPreferredSize( new Dimension( 350, 200 ) );
                        fc.setMaximumSize( new Dimension( 350, 200 ) );
                        fc.changeToParentDirectory();
                        fc.setDialogTitle( skinLocale.getString( "SKIN_TRANSFER_SELECT_USB_DRIVE" ) );
                        fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                        ImageIcon diskImage = new ImageIcon( ThemeAppBundle.getPropBundle().getString( "DISKETTE_IMAGE" ) );
                        ThemeFrame rootFrame = new ThemeFrame();
                        waitFrame.getContentPane().add( waitFrame );
                        rootFrame.setIconImage( diskImage.getImage() );

                        // showSaveDialog blocks until the chooser closes, and it returns
                        // APPROVE_OPTION only when a folder was accepted.
                        int result = fc.showSaveDialog( rootFrame );

                        if ( result == JFileChooser.APPROVE_OPTION )
                        {
                            WaitDialog wait = new WaitDialog( waitFrame );
                            File saveFile = new File( iFileToSend );
                            FileSaverThread fileSaver = new FileSaverThread( fc.getSelectedFile() +
                                    java.io.File.pathSeparator + saveFile.getName() , saveFile, wait,
                                    TransferSelector.this.ThemeMaker );
                            fileSaver.start();

                        }

                    }
                    catch ( Exception e )
                    {


                        // Any exception in setting up the chooser or starting the copy is reported
                        // as file not found, whatever its actual cause.
                        ThemeOptionPane.showMessageDialog( new ThemePanel(),
                                                           skinLocale.getString( "SKIN_TRANSFER_ERROR" ) +
                                                           ":" + skinLocale.getString( "SKIN_TRANSFER_FILE_NOT_FOUND" ),
                                                           skinLocale.getString( "SKIN_TRANSFER_WARNING" ),
                                                           ThemeOptionPane.WARNING_MESSAGE );
                    }
                }
            } );

            // Lets the user pick a folder, copies the file into it on a FileSaverThread, and
            // afterwards puts back the frame icon and the global chooser label.
            iHardDriveButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    // The main frame parents the chooser. Its icon is swapped for the diskette
                    // image while the user chooses, and it is reset to the application icon on
                    // approval, on failure and at the end.
                    ThemeFrame rootFrame = waitFrame;
                    // Disposing first ends the modal wait in the constructor, and cancelling the
                    // chooser does not bring the selector back.
                    self.dispose();
                    try
                    {
                        // UIManager defaults are global, so this directory label would reach every
                        // file chooser created later; the last line of the handler restores the
                        // file label.
                        UIManager.put( "FileChooser.fileNameLabelText",
                                       ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_DIRECTORY" ) );
                        ThemeFileChooser fc = new ThemeFileChooser();
                        ThemeAppUtils.makeComponentInvisible( fc, UIManager.getString( "FileChooser.filesOfTypeLabelText" ) );
                        fc.setDialogType( JFileChooser.CUSTOM_DIALOG );
                        // Sizes are scaled by the screen factors and truncated to int; with a
                        // width factor of 1.5, 350 becomes 525.
                        fc.setBounds( ( int ) ( 50 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ), ( int ) ( 200 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) );
                        fc.setPreferredSize( new Dimension( ( int ) ( 350 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) ) );
                        fc.setMaximumSize( new Dimension( ( int ) ( 350 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) ) );
                        // Starts the chooser one level above the directory it opens in.
                        fc.changeToParentDirectory();
                        fc.setDialogTitle( skinLocale.getString( "SKIN_TRANSFER_SELECT_HARD_DRIVE" ) );
                        // Only folders can be picked, so getSelectedFile is the target folder, and
                        // the source file name is appended to it below.
                        fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

                        ImageIcon diskImage = new ImageIcon( ThemeAppBundle.getPropBundle().getString( "DISKETTE_IMAGE" ) );

                        rootFrame.setIconImage( diskImage.getImage() );
                        int result = fc.showSaveDialog( rootFrame );

                        if ( result == JFileChooser.APPROVE_OPTION )
                        {
                            //changing the icon for wait dialog
                            rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
                            WaitDialog wait = new WaitDialog( waitFrame );
                            Debug.out( "Dialog started" );
                            File saveFile = new File( iFileToSend );
                            // The destination is the chosen folder, the platform separator and the
                            // source file name; folder /home/u/out and source /tmp/work/pack.dat
                            // give /home/u/out/pack.dat.
                            FileSaverThread fileSaver = new FileSaverThread( fc.getSelectedFile() +
                                    File.separator + saveFile.getName() , saveFile, wait,
                                    TransferSelector.this.ThemeMaker );
                            // start returns at once. The copy runs while this handler finishes,
                            // and the thread, not this code, disposes the wait dialog.
                            fileSaver.start();
                            Debug.out( "Thread started" );
                        }
                    }
                    catch ( Exception e )
                    {
                        rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );

                        ThemeOptionPane.showMessageDialog( new ThemePanel(), skinLocale.getString( "SKIN_TRANSFER_ERROR" ) +
                                                           ":" + skinLocale.getString( "SKIN_TRANSFER_FILE_NOT_FOUND" ),
                                                           skinLocale.getString( "SKIN_TRANSFER_WARNING" ),
                                                           ThemeOptionPane.WARNING_MESSAGE );
                    }

                    // Runs after both the success and the failure paths, and also after a
                    // cancelled chooser.
                    rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
                    UIManager.put( "FileChooser.fileNameLabelText", ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_FILE" ) );

                }
            } );

            setDefaultLookAndFeelDecorated( false );
            // Closing the window disposes the dialog, which also ends the modal wait.
            this.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
            this.setTitle( skinLocale.getString( "SKIN_TRANSFER_SElECT_MODE" ) );
            this.setSize( 350, 160 );
            // The position scales with the screen factors, but the 350 by 160 size does not.
            this.setLocation( ( int ) ( 300 * ComponentSizes.wdthFtr() ), ( int ) ( 300 * ComponentSizes.hghtFtr() ) );
            this.setResizable( false );
            // Blocks here until the modal dialog is disposed, either by a button handler or by
            // closing the window.
            this.setVisible( true );

        }
    }


    /**
     * Static form of the hard disk flow for callers without a selector. It takes the same icon,
     * label and copy steps, but uses a larger chooser scaled from 450 by 300, does not move the
     * chooser to the parent directory, and gives the chosen folder to setSelectedDir before
     * copying.
     */
    public static void launchFileChooser( ThemeFrame frame, String aFileToSend, ThemeMaker ThemeMaker )
    {
        ThemeFrame rootFrame = frame;
        String iFileToSend;
        iFileToSend = new File( aFileToSend ).getAbsolutePath();

        try
        {
            UIManager.put( "FileChooser.fileNameLabelText",
                           ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_DIRECTORY" ) );
            ThemeFileChooser fc = new ThemeFileChooser();
            ThemeAppUtils.makeComponentInvisible( fc, UIManager.getString( "FileChooser.filesOfTypeLabelText" ) );
            fc.setDialogType( JFileChooser.CUSTOM_DIALOG );
            fc.setBounds( ( int ) ( 50 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ), ( int ) ( 200 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) );
            fc.setPreferredSize( new Dimension( ( int ) ( 450 * ComponentSizes.wdthFtr() ), ( int ) ( 300 * ComponentSizes.hghtFtr() ) ) );
            fc.setMaximumSize( new Dimension( ( int ) ( 450 * ComponentSizes.wdthFtr() ), ( int ) ( 300 * ComponentSizes.hghtFtr() ) ) );
            fc.setDialogTitle( ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_SELECT_HARD_DRIVE" ) );
            fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

            ImageIcon diskImage = new ImageIcon( ThemeAppBundle.getPropBundle().getString( "DISKETTE_IMAGE" ) );

            rootFrame.setIconImage( diskImage.getImage() );
            int result = fc.showSaveDialog( rootFrame );

            // A cancelled chooser skips the copy but still falls through to the icon and label
            // reset at the end.
            if ( result == JFileChooser.APPROVE_OPTION )
            {
                //changing the icon for wait dialog
                rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
                WaitDialog wait = new WaitDialog( frame );
                Debug.out( "Dialog started" );
                // The source file is rebuilt from the absolute path so that getName gives just the
                // file name for the destination.
                File saveFile = new File( iFileToSend );
                Debug.out( " fc.getSelectedFile() = " + fc.getSelectedFile() + "saveFile.getName() = "+saveFile.getName() );

                fc.setSelectedDir( fc.getSelectedFile() );
                // ThemeMaker may be null here, and then the saver removes no temporary directory.
                FileSaverThread fileSaver = new FileSaverThread( fc.getSelectedFile() +
                        File.separator + saveFile.getName() , saveFile, wait,
                        ThemeMaker );

                fileSaver.start();
                Debug.out( "Thread started" );
            }
        }
        catch ( Exception e )
        {
            rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );

            ThemeOptionPane.showMessageDialog( new ThemePanel(), ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_ERROR" ) +
                                               ":" + ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_FILE_NOT_FOUND" ),
                                               ThemeAppBundle.getLocale().getString( "SKIN_TRANSFER_WARNING" ),
                                               ThemeOptionPane.WARNING_MESSAGE );
        }

        // These resets run after both try and catch, so every outcome leaves the application icon
        // and the file-name chooser label in place.
        rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
        UIManager.put( "FileChooser.fileNameLabelText", ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_FILE" ) );

    }


    /**
     * Hard disk flow that the constructor runs when the OS is MAC. It reads frame, skinLocale,
     * iFileToSend and ThemeMaker, so all four must be set before it is called, and frame must not
     * be null because its icon is changed.
     */
    public void saveinHardDisk()
    {
        ThemeFrame rootFrame = this.frame;

        try
        {
            UIManager.put( "FileChooser.fileNameLabelText",
                           ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_DIRECTORY" ) );
            ThemeFileChooser fc = new ThemeFileChooser();
            ThemeAppUtils.makeComponentInvisible( fc, UIManager.getString( "FileChooser.filesOfTypeLabelText" ) );
            fc.setDialogType( JFileChooser.CUSTOM_DIALOG );
            fc.setBounds( ( int ) ( 50 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ), ( int ) ( 200 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) );
            fc.setPreferredSize( new Dimension( ( int ) ( 350 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) ) );
            fc.setMaximumSize( new Dimension( ( int ) ( 350 * ComponentSizes.wdthFtr() ), ( int ) ( 200 * ComponentSizes.hghtFtr() ) ) );
            fc.changeToParentDirectory();
            fc.setDialogTitle( skinLocale.getString( "SKIN_TRANSFER_SELECT_HARD_DRIVE" ) );
            fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

            ImageIcon diskImage = new ImageIcon( ThemeAppBundle.getPropBundle().getString( "DISKETTE_IMAGE" ) );

            rootFrame.setIconImage( diskImage.getImage() );
            int result = fc.showSaveDialog( rootFrame );

            if ( result == JFileChooser.APPROVE_OPTION )
            {
                //changing the icon for wait dialog
                rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
                // The wait dialog is non-modal, so this method goes on to start the copy and reset
                // the label while the dialog shows.
                WaitDialog wait = new WaitDialog( this.frame );
                Debug.out( "Dialog started" );
                File saveFile = new File( iFileToSend );
                FileSaverThread fileSaver = new FileSaverThread( fc.getSelectedFile() +
                        File.separator + saveFile.getName() , saveFile, wait, ThemeMaker );

                fileSaver.start();
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );

            ThemeOptionPane.showMessageDialog( new ThemePanel(), skinLocale.getString( "SKIN_TRANSFER_ERROR" ) +
                                               ":" + skinLocale.getString( "SKIN_TRANSFER_FILE_NOT_FOUND" ),
                                               skinLocale.getString( "SKIN_TRANSFER_WARNING" ),
                                               ThemeOptionPane.WARNING_MESSAGE );
        }

        // Restores the label even when the chooser was cancelled, as the other two flows do.
        rootFrame.setIconImage( Toolkit.getDefaultToolkit().createImage( ThemeAppBundle.getPropBundle().getString( "APPLICATION_TITLE_ICON" ) ) );
        UIManager.put( "FileChooser.fileNameLabelText", ThemeAppBundle.getLocale().getString( "PROPERTIES_UIMANAGER_FILE" ) );
    }


}
