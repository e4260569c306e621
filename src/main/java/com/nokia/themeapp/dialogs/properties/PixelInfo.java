package com.nokia.themeapp.dialogs.properties;

import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
   Here user can set the Pixel Program values it is just a 
   text extended feature 
 */
public class PixelInfo extends ThemePanel
{

	private ThemePanel panel = new ThemePanel ();
    private ThemeLabel label = null;
	private ThemeTextField textField = new ThemeTextField (4);
	private ThemeButton cancelButton = null;
    private ThemeButton okButton = null;
    private ThemeButton applyButton = null;
    private ResourceBundle locale = ThemeAppBundle.getLocale () ;
    private String filename = null;
	private Properties prop = null;
	/**
	 * Only the Properties object is made here. The panel and its text field are built by
	 * addPixelPane.
	 */
	public PixelInfo ( )
	{
		 prop = new Properties();
	} //end of PixelInfo


	/**
      This method adds the Text Field to the Panel which gives the 
	  Pixel Program Value.
	  @return The Panel with Text Field.
      */

	public ThemePanel addPixelPane ()
	{
	    panel.setLayout ( new BoxLayout ( panel, BoxLayout.X_AXIS )) ;
		panel.add(Box.createRigidArea(new Dimension(100,0))) ;
		String string = locale.getString ( "PROPERTIES_PIXEL_PROGRAM" ) ;
	    label =new ThemeLabel( string ) ;
	    panel.add ( label ) ;
	    panel.add(Box.createRigidArea(new Dimension(20,0))) ;
		// The field from the initializer is replaced on every call. pixelValue reads whichever
		// field was built last, and that is an empty one until addPixelPane has run.
		textField =  new ThemeTextField (4);
	    // Pinning minimum and maximum to the preferred size stops BoxLayout from stretching the
	    // 4-column field across the row.
	    textField.setPreferredSize ( textField.getPreferredSize () );
	    textField.setMaximumSize ( textField.getPreferredSize () );
	    textField.setMinimumSize ( textField.getPreferredSize () );
		filename = ThemeAppBundle.getPropBundle().getString("PIXEL_PROG_DIR");
		// PIXEL_VALUE is read from general.properties in the PIXEL_PROG_DIR folder. If the file
		// cannot be read, the IOException is swallowed and the field keeps no loaded value.
		String s = filename+File.separator+"general.properties";
		FileInputStream fs = null;
		try
        {
			fs = new FileInputStream(s);
            prop.load(fs);
			String plgVal = prop.getProperty("PIXEL_VALUE");
			textField.setText(plgVal);
		}
		catch ( IOException e )
		{
		}
		finally
		{
			if ( fs != null )
			{
				try
				{
					fs.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
		textField.setBackground(Color.white);
		panel.add(textField)  ;  
	    // The pane asks for a third of the screen width and half its height.
	    panel.setPreferredSize ( new Dimension(((int)ComponentSizes.srnWdth())/3,((int)ComponentSizes.srnHght())/2)) ;
		return panel ;
	} //end of addPixelPane

	/**
	  This method is used to get the value of Pixel Program.
	  @return String The value of Pixel Program.
	 */

    public String pixelValue()
	{	
		return textField.getText ();
	} //end of pixelValue

}
