package com.nokia.themeapp.galleryview.gallerypreview;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class GalleryPreviewBackend {

	
	/**
	 * 
	 Accesses the images by default path and returns them
	 */
	public  static Vector getPreviewImages(){
	// Loads the nine files image1.bmp to image9.bmp from one fixed folder, so index i of the
	// result holds image(i+1).
	Vector images = new Vector();
	 String defautPath = "C:\\Documents and Settings\\user1.DOMAIN\\My Documents\\My Pictures\\";	
	 String [] location = { defautPath+"image1.bmp",
			 						  defautPath+"image2.bmp",
			 						  defautPath+"image3.bmp",
			 						  defautPath+"image4.bmp",
			 						  defautPath+"image5.bmp",
			 						  defautPath+"image6.bmp",
			 						  defautPath+"image7.bmp",
			 						  defautPath+"image8.bmp",
			 						  defautPath+"image9.bmp" };
	 for(int i = 0 ; i < location.length ; i++)	 {
		 images.add(JAI.create("fileload",location[i]) );
	 }
	return images;
	}
	
	/**
	 * 
	 getPreviewImagePositons is used to get the positions of the preview images.
	 The positions are read from the PreviewSettings resource bundle, key by key.
	 */
	public static HashMap getPreviewImagePositons() {
		
		
		HashMap positions = new HashMap();
		// A missing PreviewSettings bundle throws MissingResourceException, which is not caught
		// here and reaches the caller.
		// Dropped so that positions written by updateProperty are read back in the same run.
		ResourceBundle.clearCache();
		ResourceBundle bundle = ResourceBundle.getBundle("PreviewSettings");
		Enumeration keys = bundle.getKeys() ;
		String value = "";
		String key = "";
		// Values are copied as raw strings and not parsed; keys inherited from parent bundles are
		// included too.
		while( keys.hasMoreElements() ) {
			key = (String)keys.nextElement();
			value = bundle.getString(key);
			positions.put(key, value);
			
		}
		
		return positions;
	}
	
	//Update property with the given values in the hashmap
	public static void updateProperty(HashMap map){
		try {
			String CONFIG_DIR = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");

			String configFilePath = CONFIG_DIR + File.separator + "PreviewSettings.properties";

			Properties previewSettings = new Properties();
	    File settingsFile = new File(
					    configFilePath);		  	
			
	// Settings are only ever rewritten, never created: with no file present the map is ignored.
	if ( !settingsFile.exists() )
		return;
			FileInputStream previewSettings_in = new FileInputStream(
							configFilePath);
			// The existing file is loaded first so keys absent from the map keep their current
			// values when it is stored again.
			try {
				previewSettings.load(previewSettings_in);
			} finally {
				previewSettings_in.close();
			}


			String key = "";
			String value = "";
			String property = "";
			for ( Iterator it = map.keySet().iterator(); it.hasNext(); )
			{
				key = ( String )it.next();
				// Map values must be Strings; any other value throws ClassCastException, the outer
				// catch logs it, and the file is left untouched.
				previewSettings.setProperty( key, ( String )map.get(key) );
			}

			if ( configFilePath != null )
				try {
					// Opening the output stream truncates the file; the full merged property set
					// is then written back in one store.
					FileOutputStream previewSettings_out = new FileOutputStream( configFilePath );

					try {
						// The second argument is written as a comment line at the top of the file.
						previewSettings.store( previewSettings_out,"Skins Preview Property (1024*768)" );					
						previewSettings_in.close();
					} finally {
						previewSettings_out.close();
					}
				}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 
	 getAllImages is used to get all the gallery images of the given theme.
	 Returns null if they cannot be obtained.
	 */
	public static List getAllImages(Object obt){
		try{
			// Any exception, including obt not being an S60Theme, is logged and turned into null,
			// so callers must check for null.
			return ((S60Theme)obt).getThemePreview().getGalleryImagesList();

		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 Returns the background image of the given skin
	 * @param pathSelected is the name of the skin slected in the combobox
	 */

	
	public static PlanarImage getBackgroundImage(String pathSelected)
	{
		
		return S60Objects.getFullBuiltSkin(pathSelected).getBackGround();
	}
	
	/**
	 * 
	 returns S60object depending on the skin selected in the combobox
	 * @param pathSelected
	 */
	public static Object getS60Object(String pathSelected)
	{
		return S60Objects.getFullBuiltSkin(pathSelected);
		
	}
	
	/**
	 * 
	 Gets the path of the current selected skin in the combobox
	 * @param obt
	 */
	public static String getPath(Object obt)
	{
		// Like the getters below, this casts obt to S60Theme and throws ClassCastException for any
		// other type.
		return ((S60Theme)obt).getThemeDir();
	}
	
	//gets the current display depending on the skin selected in the combobox	
	public static Display getCurrentDisplay(Object obt)
	{
		return  ((S60Theme)obt).getCurrentPhoneDisplay();	
	}
	
	//gets the background image based on the skin selected from the combobox
	public static String getBckFileName(Object obt)
	{
	
		return ((S60Theme)obt).getBackGroundFileName();
	
	}
	
	/**
	 * Only one preview holds the add-on event manager at a time: the current skin's preview (index
	 * 0 of the gallery) is unset before obt's preview is set. If obt is that skin, it is unset and
	 * then set again.
	 */
	public static void setAddOnEventManager(Object obt,
			EventManager addOnEventManager) {
		/*
		 * Detach the event manager from the preview of the currently selected skin,
		 * then attach the given one to the preview of obt.
		 */
		Object currentS60Theme = ThemeTabbedPaneController.galleryVector
				.currentS60Is(0);
		
		if (currentS60Theme != null) {
			((S60Theme) currentS60Theme).getThemePreview().unsetPreviewAddOnEventMananger();
			currentS60Theme = null;
		}
		
		
		((S60Theme) obt).getThemePreview().setPreviewAddOnEventMananger(
				addOnEventManager);
		
	}

	public static String getThemeName(Object obt){
		return ((S60Theme)obt).getThemeName();
	}
}
