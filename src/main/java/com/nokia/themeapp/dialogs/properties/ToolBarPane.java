/*
 * Builds a two-column panel. The left column holds labels; the right column holds four radio
 * buttons with color swatches (none, light gray, dark gray, white) and, below them, three
 * rubbish-bin radio buttons. Both groups are preselected from BACKGROUND_COLOR and
 * RUBBISH_BIN_OPTION in ThemeSettings.properties under CONFIG_DIR. Clicking a color radio updates
 * the indicator code. setProperty passes that code to a PropertySet, and getSelectedText passes
 * the bin code to the same PropertySet and returns the bin option's label text. The right column
 * must be built before the left, because the left column spaces its labels using the color panel's
 * height.
 */
package com.nokia.themeapp.dialogs.properties;

import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;

/**
   Here the tool bar properties are set by the user and 
   save to the respective properties files
 */

public class ToolBarPane extends ThemePanel implements ActionListener
{

   /* localeBundles holds the texts for the Labels */
   private ResourceBundle localeBundles = ThemeAppBundle.getLocale() ;
   /**
    * Holds the four color rows; colorSelectionPanel replaces it each time it runs.
    */
   private ThemePanel pane = null ;
        
   private ThemeCheckBox colorBox = null ;

   private CustomRadio alwaysOption = null ;
   private CustomRadio galleryOption = null ;

   /**
    * These are static, so they are read from ComponentSizes once, when the class loads, and shared
    * by every instance.
    */
   private static double heightFactor = ComponentSizes.hghtFtr () ;
   private static double widthFactor = ComponentSizes.wdthFtr () ;

   private ResourceBundle locale = ThemeAppBundle.getLocale();
   private String delete = null ,
                  query = null,
                  nodelete = null;

   private static boolean status =	false; 
   private static boolean alwaysStatus =	false; 
   private static boolean galleryStatus = false; 

   private ButtonGroup btnGroup = null ;

   private CustomRadio deleteRadio,
                       noDeleteRadio,
		               queryRadio ;

   /**
    * Written only by actionPerformed, for the three colored options; clicking none leaves it
    * unchanged.
    */
   private Color selectedColor  = null;

   /**
    * Assigned in addrightPane and read in addleftPane to size a spacer, so it is null until the
    * right column has been built.
    */
   private ThemePanel topPanel = null ;

   // radio buttons for each background color
   private CustomRadio 
                       grayRadio = new CustomRadio () , 
		               darkgrayRadio = new CustomRadio () , 
		               whiteRadio = new CustomRadio ()  ,
					   noneRadio = new CustomRadio () ;
   /**
    * Filled while colorSelectionPanel reads the settings file and parsed later by
    * createOptionPanel, so the color panel must be built first; addrightPane calls the two in that
    * order.
    */
   private String trashCanText = null ;
   //Constructor ToolBarPane
   public ToolBarPane ( )
   {
		this.setPreferredSize ( new Dimension ( (int) (ComponentSizes.srnWdth()/3),
                                (int) (ComponentSizes.srnHght()/2) ) ) ;
        // The order matters: addleftPane reads topPanel, which addrightPane creates, so swapping
        // these two lines would throw a NullPointerException.
        ThemePanel rightPane = addrightPane ();
        ThemePanel leftPane = addleftPane () ;

		setLayout ( new BoxLayout ( this, BoxLayout.X_AXIS ) ) ;
    
		Dimension d = new Dimension ( 0, (int) ( 50.0*heightFactor ) ) ;
		Dimension d1 = new Dimension ( 0, (int) ( 50.0*heightFactor )  ) ;
		Dimension d2 = new Dimension ( 0, (int) ( 50.0*heightFactor ) ) ;
	    // Zero width and 50 scaled units of height for its minimum, preferred and maximum size;
	    // for example, a height factor of 1.5 gives 75 pixels.
	    Box.Filler fi = new Box.Filler ( d, d1, d2 ) ;	
		add ( fi ) ;	

		// Left margin is the panel's left inset plus 20 scaled units.
		add ( Box.createRigidArea ( 
				new Dimension ( ( int ) ( this.getInsets().left + 20*widthFactor ), 0) ) ) ;
 		add ( leftPane ) ;
		add ( Box.createRigidArea ( new Dimension ( (int) ( 40*widthFactor ), 0) ) ) ;
        add ( rightPane ) ;   
	    setBorder ( FontAndColorChooser.getBorderForTrashCan () ) ;
	} //end of ToolBarPane

   /**
      Addleftpane  is used to display the background desktop color  label
	  and rubbish bin label
	 @return ThemePanel.
     */

   private ThemePanel addleftPane()
   {
       ThemePanel panel = new ThemePanel();
       panel.setAlignmentY ( TOP_ALIGNMENT );
       panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	   ThemeLabel label = new ThemeLabel ( ) ;
	   label.setFont ( FontAndColorChooser.getfontForButtons () ) ;
	   label.setText ( locale.getString
                ( "BACKGROUND_TOOLBAR_BACKGROUND_COLOR" ) );
	   panel.add (  Box.createRigidArea
	           ( new Dimension((int)(5*widthFactor), 0) ) ) ;
       panel.add( label ) ;
	   String string = localeBundles.getString ( "TRASHCAN_PROPERTIES" ) ;
	   ThemeLabel label1 = new ThemeLabel () ;
	   label1.setText ( string ) ;
	   label1.setFont ( FontAndColorChooser.getfontForButtons () ) ;
	   // This spacer matches the color panel's preferred height, and the 80-unit spacer after it
	   // matches the gap in addrightPane, so the rubbish-bin label lines up with the bin options.
	   panel.add ( Box.createRigidArea ( new Dimension ( 0, (int)topPanel.getPreferredSize().getHeight() ) ) ) ;
	   panel.add ( Box.createRigidArea ( new Dimension ( 0, (int) ( 80*heightFactor ) ) ) ) ;
	   panel.add ( label1 ) ;
       return panel;
   }  //end of addleftPane

   /**
       Builds the right pane with the background color options
	   and the rubbish bin options.
	   @return ThemePanel.
    */

   private ThemePanel addrightPane()
   { 
       ThemePanel panel = new ThemePanel();
	   panel.setLayout ( new BoxLayout ( panel, BoxLayout.Y_AXIS ) ) ;
	   panel.setAlignmentY ( TOP_ALIGNMENT ) ;
       // Built first and kept in topPanel for the left column to measure; building it also loads
       // trashCanText, which createOptionPanel needs next.
       topPanel = colorSelectionPanel () ;
       panel.add ( topPanel ) ;
       panel.add ( Box.createRigidArea ( new Dimension(0, (int)(80*heightFactor))));
       panel.add ( createOptionPanel () ) ;
       return panel;
   } // end of addRightPane

   /**
       Used to select the desired color for the tool bar.
	   None, Gray, Dark Gray and White any one of the color to be 
	   selected.
	   Default is none.
     */
   ThemePanel colorSelectionPanel ()
   {

      // Each row is a radio button, a gap, a ColorIcon swatch, a smaller gap and a label. All four
      // radios share one ButtonGroup, so at most one is selected.
      pane = new ThemePanel ( ) ;
	  pane.setLayout ( new BoxLayout ( pane, BoxLayout.Y_AXIS ) ) ;
	   
	  ButtonGroup bg = new ButtonGroup () ;

      ThemePanel none = new ThemePanel () ;
      none.setLayout(new BoxLayout(none, BoxLayout.X_AXIS));
	  none.add ( noneRadio ) ;
	  bg.add ( noneRadio ) ;
	  noneRadio.addActionListener( this ) ;
	  ThemeLabel noneIcon = new ThemeLabel ();
	   
	  ThemeLabel noneFancy = new ThemeLabel ( );
	  noneFancy.setFont(FontAndColorChooser.getfontForButtons());
	  noneFancy.setText (localeBundles.getString 
		  	            ( "PROPERTIES_NONE_OPTION" ) ) ;
	  // A null color makes this swatch paint in whatever color the graphics context holds when the
	  // label is drawn.
	  noneIcon.setIcon(new ColorIcon ( null, null ) ) ;
      none.add ( Box.createRigidArea ( new Dimension ( (int)(10*widthFactor), 0 )));
      none.add ( noneIcon );
	  none.add ( Box.createRigidArea ( new Dimension ( (int)(5*widthFactor),0 ) ) );
	  none.add ( noneFancy );

      ThemePanel gray = new ThemePanel () ;
      gray.setLayout(new BoxLayout(gray, BoxLayout.X_AXIS));
	  gray.add ( grayRadio ) ;
	  grayRadio.addActionListener(this);
	  bg.add ( grayRadio ) ;

      ThemeLabel grayIcon = new ThemeLabel();
      ThemeLabel grayFancy = new ThemeLabel();
	  grayFancy.setFont(FontAndColorChooser.getfontForButtons());
	  grayFancy.setText(localeBundles.getString( "PROPERTIES_GRAY_OPTION"));
      grayIcon.setIcon(new ColorIcon(null, FontAndColorChooser.getColorForlightGray()));
      gray.add(Box.createRigidArea(new Dimension((int)(10*widthFactor),0)));
      gray.add(grayIcon );
	  gray.add ( Box.createRigidArea ( new Dimension ( (int)(5*widthFactor),0 ) ) );
	  gray.add(grayFancy);
     
	  ThemePanel darkgray = new ThemePanel ( );
	  darkgray.setLayout ( new BoxLayout ( darkgray, BoxLayout.X_AXIS ) ) ;
	  darkgray.add ( darkgrayRadio ) ;
	  darkgrayRadio.addActionListener ( this ) ;
	  bg.add ( darkgrayRadio ) ;

      ThemeLabel darkgrayIcon = new ThemeLabel ( );
      ThemeLabel darkgrayFancy = new ThemeLabel ( );
	  darkgrayFancy.setFont ( FontAndColorChooser.getfontForButtons () ) ;
	  darkgrayFancy.setText ( localeBundles.getString 
		  	                  ( "PROPERTIES_DARK_GRAY_OPTION" ) ) ;
	  darkgrayIcon.setIcon(new ColorIcon(null, FontAndColorChooser.getColorFordarkGray()));
      darkgray.add(Box.createRigidArea(new Dimension((int)(10*widthFactor),0)));
      darkgray.add(darkgrayIcon);
      darkgray.add(Box.createRigidArea(new Dimension((int)(5*widthFactor),0)));
	  darkgray.add(darkgrayFancy);
     
	  ThemePanel white = new ThemePanel ();
	  white.setLayout ( new BoxLayout ( white, BoxLayout.X_AXIS ) ) ;
	  white.add ( whiteRadio ) ;
	  white.add ( Box.createRigidArea ( new Dimension ( (int)(10*widthFactor), 0 ) ) ) ;
	  whiteRadio.addActionListener ( this ) ;
	  bg.add ( whiteRadio ) ;

	  // A missing file or key, or a non-numeric value, leaves colorValue at 0, so none is
	  // preselected. A number outside 0 to 3 selects no radio and leaves indicator at its initial
	  // "0".
	  int colorValue = 0;
      Properties prop = new Properties();
      String filename = ThemeAppBundle.getPropBundle().getString ("CONFIG_DIR");
	  String s = filename + File.separator + "ThemeSettings.properties";
	  FileInputStream fs = null;
	  try
      {
           fs = new FileInputStream(s);
           prop.load(fs);
      }
      catch ( Exception e )
      {
      } //end of catch
      finally
      {
           try
           {
                if ( fs != null ) fs.close();
           }
           catch ( Exception e )
           {
           }
      }

	   String chosenColor=prop.getProperty ( "BACKGROUND_COLOR" ) ;
	   // Read from the same Properties object so that createOptionPanel does not have to open the
	   // file again.
	   trashCanText = prop.getProperty ( "RUBBISH_BIN_OPTION" ) ;  
	   try
	   {
			colorValue = Integer.parseInt ( chosenColor); 
	   }
	   catch ( Exception e)
	   {
	   }   //end of catch
	   // keep the indicator in step with the preselected radio
	   switch( colorValue )
	   {
			  // For example, a stored "2" selects darkgrayRadio and sets indicator to "2", so
			  // pressing OK without touching the colors passes "2" back unchanged.
			  case 0: noneRadio.setSelected ( true ) ;
				      indicator = "0" ;
				      break ;
			  case 1: grayRadio.setSelected ( true ) ;
				      indicator = "1" ;
				      break ;
			  case 2: darkgrayRadio.setSelected ( true ) ;
				      indicator = "2" ;
				      break ;
			  case 3: whiteRadio.setSelected ( true ) ;
				      indicator = "3" ;
				 	  break ;
      } //end of switch 	
	  ThemeLabel whiteIcon = new ThemeLabel ( ) ;
	  whiteIcon.setIcon ( new ColorIcon ( null, Color.white ) ) ; 	
	  ThemeLabel whiteFancy = new ThemeLabel ( ) ;
	  whiteFancy.setText ( localeBundles.getString
		  	                ( "PROPERTIES_WHITE_OPTION" ) ) ;
	  white.add ( whiteIcon ) ;
	  white.add ( Box.createRigidArea ( new Dimension ( (int)(5*widthFactor), 0 ) ) ) ;
      whiteFancy.setFont ( FontAndColorChooser.getfontForButtons () ) ;
	  white.add ( whiteFancy ) ;
	  // All four rows get the same left alignment so the vertical box lines them up on one edge.
	  white.setAlignmentX ( LEFT_ALIGNMENT );
	  gray.setAlignmentX ( LEFT_ALIGNMENT ) ;
	  darkgray.setAlignmentX ( LEFT_ALIGNMENT );
	  none.setAlignmentX ( LEFT_ALIGNMENT );
	  pane.add ( none ) ;
	  pane.add( Box.createRigidArea ( new Dimension ( 0, (int)(10*heightFactor) ) ) );
	  pane.add ( gray ) ;
	  pane.add ( Box.createRigidArea ( new Dimension (0, (int)(10*heightFactor) ) ) ); 
	  pane.add ( darkgray ) ;
	  pane.add ( Box.createRigidArea ( new Dimension (0, (int)(10*heightFactor) ) ) );
	  pane.add ( white ) ;
      return pane;            
   } //end of colorSelectionPanel

	/**
	 * One PropertySet serves both setProperty and getSelectedText; the second argument is false
	 * for the color code and true for the bin code.
	 */
	PropertySet pst = new PropertySet ( ) ; 
	/**
	 * Color code as text: "0" none, "1" light gray, "2" dark gray, "3" white. These match the
	 * numbers read in colorSelectionPanel and in ThemePropertiesController.setselectedColor.
	 */
	String indicator = "0";

   public void actionPerformed ( ActionEvent ae )
   {
        // The four checks are separate ifs comparing the event source; only one can match, because
        // each radio is a different object.
        if ( ae.getSource().equals ( grayRadio ) )
		{
		    selectedColor = FontAndColorChooser.getColorForlightGray () ;
			indicator = "1";
 	    }
       if ( ae.getSource().equals ( whiteRadio ) )
 	   {
		  selectedColor = FontAndColorChooser.getColorForWhite () ;
		  indicator = "3" ;
 	   } 
       if ( ae.getSource().equals ( darkgrayRadio ) )
 	   {
		  selectedColor = FontAndColorChooser.getColorFordarkGray();
		  indicator = "2" ;
       }
	   // Choosing none resets only the code; selectedColor keeps the last colored choice.
	   if ( ae.getSource().equals ( noneRadio ) )
	   {
	   		indicator = "0";
	   }   
   } //end of actionPerformed

   public void setProperty()
   {
		// Passes the current code with false. ThemePropertiesController calls this on OK or Apply,
		// before it reads the color back from the settings file.
		pst.setColorProperty ( indicator, false ) ;
   }
   
 
   /**
      the option were all the trash options  will be displayed in the form of the radio
      button so that the user can able to select the required option
	  @return ThemePanel
    */

   public ThemePanel createOptionPanel()
   {
	 // A missing or non-numeric RUBBISH_BIN_OPTION leaves 0, which preselects deleteRadio; a value
	 // outside 0 to 2 preselects none of the three.
	 int trashCanValue = 0 ;
	 try
	 {
			trashCanValue = Integer.parseInt ( trashCanText ) ;
	 }
	 catch ( Exception e )
	 {
	 }
    // Labels for the rubbish bin options

     delete = localeBundles.getString("PROPERTY_DELETE_ON_EXIT") ;
     query  = localeBundles.getString("PROPERTY_QUERY_TODELETE_ON_EXIT") ;
	 nodelete = localeBundles.getString("PROPERTY_NOT_DELETE" )	;
	 deleteRadio = new CustomRadio ( delete ) ;
	 noDeleteRadio = new CustomRadio (nodelete) ;
	 queryRadio = new CustomRadio ( query ) ;

     ThemePanel  panel = new ThemePanel ();
     panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
     panel.add ( Box.createRigidArea ( new Dimension ( 0, (int) ( 10 * heightFactor ) ) ) ) ;
     // The three bin options get their own group, separate from the color group, so a choice in
     // one group does not clear the other.
     btnGroup = new ButtonGroup();
     btnGroup.add ( deleteRadio ) ;
     btnGroup.add ( noDeleteRadio ) ;
     btnGroup.add ( queryRadio ) ;
     
     panel.add ( deleteRadio );
     panel.add ( Box.createRigidArea ( new Dimension (0, (int)(10*heightFactor))));
     panel.add ( noDeleteRadio );
     panel.add ( Box.createRigidArea ( new Dimension (0, (int)(10*heightFactor))));
     panel.add ( queryRadio ) ;
	 switch( trashCanValue )
	 {
		  case 0 : deleteRadio.setSelected ( true ) ;
				   break ;
		  case 1 : noDeleteRadio.setSelected ( true ) ;
				   break ;
		  case 2 : queryRadio.setSelected ( true ) ;
				   break ;
     }

     return panel;
   } //end of createOptionPanel

   /**
     Stores the selected rubbish bin option and returns its text.
	 @return String
     */

   public String getSelectedText() 
   {
      // Query is checked first, then no-delete. If neither is selected, including when none of the
      // three is selected, "0" is stored and the delete text returned. Codes are "0" delete, "1"
      // no delete and "2" query, matching createOptionPanel's switch.
      if ( queryRadio.isSelected() )
	  {
			pst.setColorProperty ( "2", true ) ;
	  		return query;
	  }
      if ( noDeleteRadio.isSelected() )
	  {
		  	pst.setColorProperty ( "1", true ) ;
	  		return nodelete;
	  }		   
	   pst.setColorProperty ( "0", true ) ;		
	   return delete;   
   } //end of getSelectedText
 } //end of class ToolBarPane
