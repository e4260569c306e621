/*
 * Builds and shows a modal, undecorated dialog with a directory-settings tab (SettingPane) and a
 * toolbar tab (ToolBarPane), over a row of buttons. Because add() makes the dialog modal before
 * calling setVisible(true), the constructor does not return until a button handler disposes the
 * dialog. On OK or Apply, the directory pane must first accept its input. The toolbar pane then
 * stores its color code and rubbish-bin choice, and the background color is read back from
 * ThemeSettings.properties. A map of these values is raised on the global event manager before the
 * dialog closes.
 */
package com.nokia.themeapp.dialogs.properties;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeTabbedPane;
import com.nokia.themeapp.guicomponents.ThemeTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
  This class deals with all properties.
 */

public class ThemePropertiesController extends ThemeDialog  implements ActionListener
{

   private Border lineBorder = new LineBorder(Color.LIGHT_GRAY, 1);
   private Border specialBorder1 = new CompoundBorder (lineBorder, 
                                 new EmptyBorder(10, 10, 10, 10));
   private String action = null;
   
   private String filename  = null;
   private ThemeTextField installation = new ThemeTextField(17) ;
   private ThemeTextField myWorks   = new ThemeTextField(17) ;

   private ThemeButton cancelButton = null;
   private ThemeButton okButton = null;
   private ThemeButton applyButton = null;
   
   private ResourceBundle locale = ThemeAppBundle.getLocale () ;
   /**
    * Field initializers run top to bottom, so locale on the line above is already set when this
    * label looks up its text.
    */
   private ThemeLabel myWorks_Label = new ThemeLabel (locale.getString ( "PROPERTIES_MY_WORKS" ));
  	
   private SettingPane s = null;  
   
   private Properties prop = null;

   private ThemeTabbedPane display = null;
   private PixelInfo si = null;
   private String st = null;

   private ToolBarPane tbp = null;
   private Color selectedColor = null;

   /**
    * Scale factors that size the button spacing in bottomPanel.
    */
   private double widthFtr = ComponentSizes.wdthFtr () ;
   private double heightFtr = ComponentSizes.hghtFtr () ;
   /**
    * Taken once from ThemeController's static field when the dialog is created; actionPerformed
    * raises the settings event on it.
    */
   private EventManager globalEventManager = ThemeController.globalEventManager ;
   /**
      This method calls the panels default settings to be added
     */

   public ThemePropertiesController ()
   {

     setFont ( FontAndColorChooser.getFontForSelectionsInList () ) ;
     setLocation(((int)ComponentSizes.srnWdth())/10, ((int)ComponentSizes.srnHght())/5);
     // SettingPane must exist before add() runs, because add() places it on the first tab.
     s = new SettingPane ( );
     add ( ) ;

   } //end of ThemePropertiesController



   /**
    This method is used to add the controls to the Dialog.
	@return ThemeDialog.
    */

   private ThemeDialog add()
   {
     // Modality is set before setVisible at the end of this method, so that call blocks until a
     // button handler calls dispose.
     setModal ( true );
     setResizable(false);
	 setUndecorated ( true );
     ThemePanel panel = new ThemePanel ();
	 display = new ThemeTabbedPane ();
	 display.setBorder ( new EmptyBorder ( 0, 0, 0, 0 ) ) ;
	 locale.getString ( "PROPERTY_PIXEL_PROGRAM" ) ;
     si = new PixelInfo ( ) ;

	 si.addPixelPane () ;
     st = locale.getString ( 
     "PROPERTY_DIRECTORIES" );
     // Tabs appear in the order they are added: directory settings first, then the toolbar pane.
     display.addTab ( st,s );
	 String string1 = locale.getString ( "PROPERTY_TOOLBAR" );
     tbp = new ToolBarPane ( );
     display.addTab ( string1, tbp ) ;

     panel.add ( display ) ;
     ThemePanel panel2 = new ThemePanel ();
     panel2.setLayout( new BorderLayout());
     panel2.add ( panel, BorderLayout.CENTER ) ;
     panel2.add ( bottomPanel ( ), BorderLayout.SOUTH ) ;
	 panel2.setBorder ( FontAndColorChooser.getBorderForProperties () ) ;
     setContentPane ( panel2 );
     // pack sizes the dialog from its contents' preferred sizes and must run before setVisible so
     // the dialog opens at that size.
     pack();
     setVisible(true);                             
	 return this ;
   } //end of add

   /**
     This methods adds the Button to the panel.
	 @return ThemePanel.
    */

   public ThemePanel bottomPanel ()
   {
     ThemePanel panel = new ThemePanel ();
     panel.setLayout(new BoxLayout( panel, BoxLayout.X_AXIS));
     String string = locale.getString ( "PROPERTY_OK" );
     String string1 = locale.getString ( "PROPERTY_CANCEL" );
     String string2 = locale.getString ( "PROPERTY_APPLY" );
     okButton = new ThemeButton ( string, true );
     cancelButton = new ThemeButton ( string1, true );
     applyButton = new ThemeButton (string2);
     panel.add ( Box.createRigidArea ( 
     new Dimension( (int)(338*widthFtr), 0)));
     panel.add( okButton );
     panel.add( Box.createRigidArea( 
     new Dimension ( (int)(10*widthFtr), 0)));
     panel.add( cancelButton );
     // All three buttons share this dialog as their listener; actionPerformed tells them apart by
     // comparing the event source with each field.
     okButton.addActionListener( this );
     cancelButton.addActionListener( this );
     applyButton.addActionListener( this );			

     return panel;
   } //end of bottomPanel
   
   /**
    Meant to set the selected tool bar color; currently does nothing.
	@param selColor Color.
	*/ 
	
   public void setselectedColor ( Color selColor )
   {
   }
   /**
      Gives the color selected by the user for toolBar.
	 @return selectedColor Color.
     */

   public  Color setselectedColor ()
   {
	   // Reads BACKGROUND_COLOR from ThemeSettings.properties in CONFIG_DIR. A missing file, a
	   // missing key or a non-numeric value leaves colorValue at 0, which gives null (no color).
	   int colorValue = 0;
       prop = new Properties ( );
       String filename = ThemeAppBundle.getPropBundle().getString ("CONFIG_DIR");
       String s = filename + File.separator + "ThemeSettings.properties";
	   FileInputStream fs = null;
	   try
       {
            fs = new FileInputStream ( s );
            prop.load ( fs );
       }
       catch ( Exception e )
       {
       } //end of catch
       finally
       {
            try { if ( fs != null ) fs.close (); } catch ( Exception e ) { }
       }

	    String chosenColor=prop.getProperty("BACKGROUND_COLOR");
		try
		{
			colorValue = Integer.parseInt ( chosenColor); 
		}
		catch ( Exception e)
		{
		}   //end of catch   
		// Codes match ToolBarPane's indicator: "2" gives dark gray. A number such as 7 matches no
		// case, so selectedColor keeps whatever value it held before.
		switch ( colorValue )
		{
			  case 0: selectedColor = null ;
				      break ;
			  case 1: selectedColor = FontAndColorChooser.getColorForlightGray() ;
					  break ;
			  case 2: selectedColor = FontAndColorChooser.getColorFordarkGray() ;
				      break ;
			  case 3: selectedColor = FontAndColorChooser.getColorForWhite() ;
				  	  break ;
		}  //end of switch
		return selectedColor;
   } //end of setselectColor
           
   /**
	   Handles the actionEvents for the buttons 'OK', 'CANCEL' and 'APPLY'.
	  @param e ActionEvent.
	 */
   public void actionPerformed(ActionEvent e)
   {
	   // OK and Apply follow the same path, and both close the dialog at the end.
	   if ( ( e.getSource() == okButton||e.getSource()==applyButton) )
	   {
            // When the directory pane rejects its input, returning here leaves the dialog open and
            // stores nothing from the toolbar pane.
            if ( !s.setProperty() ) 
				   return ;
            // Hands the toolbar pane's color code to its PropertySet before the color is read back
            // from ThemeSettings.properties a few lines down.
            tbp.setProperty() ; 
		    // Besides returning the label text, getSelectedText stores the chosen rubbish-bin code
		    // through the same PropertySet.
		    action = tbp.getSelectedText () ;
			/**
			   The properties information( Map ) is sent to the Global event Manager
			   with the EventTag 'MenuBarPropertiesTheme'.
			 */ 
			 
		    HashMap propertyTags = new HashMap ( ) ;
			propertyTags.put ( "ActionInrubbishBin", new String ( action ) ) ;
			// The color is read again from the settings file rather than taken from the toolbar
			// pane's own field.
			selectedColor = setselectedColor () ;
			String strBlendVal = ThemeAppBundle.getPropBundle().getString("BLEND_VALUE");

			// BLEND_VALUE must be an integer string. A non-numeric value throws
			// NumberFormatException here, after the stores above, so no event is raised and the
			// dialog stays open.
			int blendVal = Integer.parseInt ( strBlendVal );
			// selectedColor is null when code 0 (none) is stored; HashMap accepts that, so
			// listeners can receive a null BackGroundColour.
			propertyTags.put ( "BackGroundColour", selectedColor ) ;
			propertyTags.put ( "BlendValue", new Integer ( blendVal )) ;	
			// This dialog always sends Auto as false.
			propertyTags.put ( "Auto", new Boolean( false ) );	
			// Listeners registered for MenuBarPropertiesTheme receive this map with all four
			// entries.
			globalEventManager.raiseEvent 
					( EventTag.MenuBarPropertiesTheme, propertyTags ) ;

			filename = ThemeAppBundle.getPropBundle ().getString ("CONFIG_DIR" ) ;	
			dispose();
		}     
       else if ( e.getSource() == cancelButton )
       {	
		   // Cancel only closes the dialog; nothing is passed to either pane's PropertySet.
		   dispose () ;
		}  
   } //end of actionPerformed
} //end of class ThemePropertiesController
