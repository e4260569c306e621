package com.nokia.themeapp.galleryview.gallerymain.tabbedpane;

import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeAppParserException;
import com.nokia.themeapp.parser.ThemeReader;
import com.nokia.themeapp.parser.ThemeWriter;
import com.nokia.themeapp.parser.WriteTDFElements;

import java.io.File;

/**
 * Static helpers that take a theme as Object and cast it to S60Theme; any other type throws
 * ClassCastException, except in getTdfFile.
 */
public class ThemeTabbedPaneBackend {

	public ThemeTabbedPaneBackend(){};

	/**************************************************************************
	 * public static String getName()
	 * 
	 * @param - Object s60theme
	 * @return - String
	 **************************************************************************/
	public static String getName(Object s60obj) {
		return ((S60Theme)s60obj).getThemeName();
	}

	/**************************************************************************
	 * public static String getSkinDir()
	 * 
	 * @param - Object s60theme
	 * @return - String
	 **************************************************************************/
	public static String getSkinDir(Object s60obj) {
		return ((S60Theme)s60obj).getThemeDir();
	}


	/**************************************************************************
	 * public static void close()
	 * 
	 * @param - Object s60theme
	 * @return - void
	 **************************************************************************/
	public static void close(Object s60obj) {
		((S60Theme)s60obj).close();
	}

	/**************************************************************************
	 * public static void setName()
	 * 
	 * @param - Object s60theme, String name
	 * @return - void
	 **************************************************************************/
	public static void setName(Object s60obj, String name) {
		((S60Theme)s60obj).setThemeName(name);
	}

	/**************************************************************************
	 * public static void setSkinDir()
	 * 
	 * @param - Object s60theme, String skinDir
	 * @return - void
	 **************************************************************************/
	public static void setSkinDir(Object s60obj, String skinDir) {
		((S60Theme)s60obj).setThemeDir(skinDir);
	}

	/**************************************************************************
	 * public static void getThemeWriter()
	 * 
	 * @param - Object s60theme, String outputDir
	 * @return - void
	 **************************************************************************/		
	public static void getThemeWriter(Object s60obj, String outputDir){
		// Nothing is returned: the theme is written out as XML under outputDir within this call.
		S60Theme s60 = (S60Theme)s60obj;
		ThemeWriter themeW = new ThemeWriter(s60, outputDir);
		themeW.init();
		themeW.createXMLFromS60Skin();
	}

	/**************************************************************************
	 * public static Object getFullBuildSkin()
	 * 
	 * @param - Object s60theme
	 * @return - Object
	 **************************************************************************/
	public static Object getFullBuildSkin(Object s60obj) {
		S60Theme st = (S60Theme)s60obj;
		Object s = null;
		// The lookup uses the theme name, so it returns whatever full-built skin is registered
		// under that name, not the object passed in.
		s = S60Objects.getFullBuiltSkin(st.getThemeName());
		return s;
	}

	/**************************************************************************
	 * public static void addSkin()
	 * 
	 * @param - Object s60theme
	 * @return - void
	 **************************************************************************/
	public static void addSkin(Object s60obj) {
		S60Objects.addSkin((S60Theme)s60obj);
	}

	/**************************************************************************
	 * public static Object fullBuildSkin()
	 * 
	 * @param - String tdfFile, String skinDirectory, String imagePath
	 * @return - Object
	 **************************************************************************/
	public static Object fullBuildSkin(String tdfFile, String skinDirectory, String imagePath){
		S60Theme s60obj =null;
		ThemeReader themeReader = new ThemeReader();
		themeReader.setThemeFile(tdfFile);
		try {
			// The TDF file is updated with skinDirectory before it is read, so the parse below
			// sees the updated element. A failure here is printed and null is returned without
			// parsing.
			WriteTDFElements.updateElement(tdfFile,skinDirectory);
		} catch (ThemeAppParserException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// Returns null if parsing fails.
			s60obj = themeReader.buildFullInfo();
		} catch (ThemeAppParserException e) {
			e.printStackTrace();
		}		
		return s60obj;
	}

	/**************************************************************************
	 * getTdfFile()
	 * 
	 * @param - Object s60theme
	 * @return - File
	 **************************************************************************/
	public static File getTdfFile (Object obj) {
		File tdfFile=null;
		// A non-S60Theme argument gives null instead of an exception.
		if(obj instanceof S60Theme){
			S60Theme s60obj = (S60Theme)obj;
			File f = new File(s60obj.getThemeDir());
			if(f!=null){
				// listFiles gives null when the theme directory is missing or is not a directory;
				// the loop guard then returns null. The match is exact and case-sensitive, e.g.
				// theme "Ocean" matches only "Ocean.tdf".
				File[]fl= f.listFiles();
				for(int i = 0;fl!=null && i<fl.length;i++){
					if(fl[i].getName().equals(s60obj.getThemeName()+".tdf"))
						return fl[i];
				}
			}
		}		
		return tdfFile;
	}	
}
