/*
 * Loads the layouts' font data into static state, all filled by start(). start() finds the
 * configured layout directory and parses the first fonts XML file found in its tree into a list of
 * LayoutFontData. It then loads the default-fonts resource bundle and registers every readable
 * .ttf font from the fonts subfolder by family name. The static lookups answer from that state:
 * the parsed list, the entries for one name, a baseline by nearest size, a typeface by category
 * and loaded fonts by family. Until start() has run, getAllFonts returns null and the font and
 * baseline lookups report nothing found.
 */
package com.nokia.themeapp.layout;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.idmapping.FileFilter;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

public class LayoutFontXmlData {

	// This holds the list of all parsed font attributes.
	private static ArrayList fontsList = null;
	
	/**
	 * Set by start(); while it is null, getFontTypeFace's lookup throws inside its try and the
	 * default face is returned.
	 */
	private static ResourceBundle defaultFontBundle = null;
	
	// Fonts loaded from the layouts' fonts directory, keyed by family name.
	private static HashMap themeStudioFonts =
		new HashMap();
	
	/**
	 * Accepts only the exact file name, case-sensitive; the directory argument is ignored.
	 */
	private static FilenameFilter fontsFilter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			if (name
					.equals(LayoutConstants.DISPLAY_FONT_DATA_FILE_NAME)) {
				return true;
			}

			return false;
		}
	};
	
	/*
	 * Only the first fonts file found under the layout directory is parsed.
	 */
	public static void start() throws LayoutException {
		// Fallback path, kept only when reading LAYOUT_CONFIG_DIR from the property bundle throws.
		String configDir = LayoutConstants.LAYOUTS_DIR_DEFAULT;
		Properties prop = new Properties();
		try {
			configDir = ThemeAppBundle.getPropBundle().getString("LAYOUT_CONFIG_DIR");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		File dir = new File(configDir);
		if (dir.isDirectory() == false) {
			throw new LayoutException("Cannot find layout directory named :"
					+ configDir);
		}

		File files[] = listFilesRecursively(dir);
		// File.listFiles gives no fixed order, so when there are several fonts files, which one
		// comes first is not defined; a parse failure is only printed and leaves any earlier list
		// in place.
		if (files != null && files.length > 0) {
			try {
				fontsList = (ArrayList) LayoutFontParser.parseFonts(files[0].getAbsolutePath());
			} catch (LayoutException e) {
				e.printStackTrace();
			}
		}
		// If the bundle is missing, getBundle throws MissingResourceException, which is unchecked
		// and leaves start() before the .ttf fonts are loaded.
		defaultFontBundle = ResourceBundle.getBundle(LayoutConstants.DEFAULT_FONTS_FILE_NAME);
		populateThemeFonts(configDir+File.separator+LayoutConstants.LAYOUT_FONTS_DIR_NAME);
	}
	
	
	private static void populateThemeFonts(String fontDirs){
		
		File fontsDir = new File(fontDirs); 
		// listFiles returns null when the fonts folder is missing or unreadable; the check below
		// then skips loading.
		File[] fontsData = fontsDir.listFiles(new FileFilter("",".ttf")) ;
		if(fontsData!=null && fontsData.length>0){
		for(int i=0;i<fontsData.length;i++){
			FileInputStream fis1 = null;
			Font font = null;
			try{
			 fis1 = new FileInputStream(fontsData[i]);
			 // An unreadable or invalid font is printed and skipped by continue; finally still
			 // closes its stream first.
			 font = Font.createFont(java.awt.Font.TRUETYPE_FONT,fis1);
			}catch(Exception ex){
				ex.printStackTrace();
				continue;
			}finally{
				if(fis1!=null){
					try{
						fis1.close();
					}catch(Exception closeEx){
						//Nothing more can be done with this stream
					}
				}
			}
			if(font!=null){	
				// Keyed by family, so a later file of the same family replaces the earlier one.
				themeStudioFonts.put(font.getFamily(),font);
			}
			
		}
		}
		
	}
	/**
	 * Exact, case-sensitive match on the family name.
	 */
	public static boolean isFontAvailable(String fontToAsk){
		if(themeStudioFonts!=null && themeStudioFonts.size()>0){
			return themeStudioFonts.containsKey(fontToAsk);
		}else{
			return false;
		}
	}
	
	public static Font getFont(String fontToAsk){
		if(themeStudioFonts!=null && themeStudioFonts.size()>0){
			if(isFontAvailable(fontToAsk)){
				Font font = (Font)themeStudioFonts.get(fontToAsk);
				return font;
			}
		}
	return null;
	}
	private static File[] listFilesRecursively(File dir) {
		List foundFiles = new ArrayList(20);
		listFilesRecursively(dir, foundFiles);
		File[] resultAsArray = (File[]) foundFiles.toArray(new File[foundFiles
				.size()]);
		return resultAsArray;
	}

	/**
	 * Depth-first: a subdirectory's matches are added before those of its later siblings, which
	 * decides what start() takes as the first file for a given listing order.
	 */
	private static void listFilesRecursively(File dir, Collection foundFiles) {
		File[] found = dir.listFiles();
		if (found != null) {
			for (int i = 0; i < found.length; i++) {
				if (fontsFilter.accept(found[i], found[i].getName())) {
					foundFiles.add(found[i]);
				}
				if (found[i].isDirectory()) {
					// depth first
					listFilesRecursively(found[i], foundFiles);
				}
			}

		}
	}

	
	/**
	 * Builds the key from the trimmed, upper-cased category: " title " gives FONT_TYPE_TITLE, and
	 * null or blank gives FONT_TYPE_DEFAULT; a missing key or bundle leaves DEFAULT_FONT.
	 */
	public static String getFontTypeFace(String category){
		
		if(category == null || category.trim().length()<=0 ){
			category = LayoutConstants.DEFAULT_CATEGORY;
		}
		
		String fontTypeKey  = LayoutConstants.FONT_TYPE+"_"+(category.trim()).toUpperCase();
		String fontTypeFace = LayoutConstants.DEFAULT_FONT;
		
		try{
			String fontType = defaultFontBundle.getString(fontTypeKey);
			if(fontType!=null){
				fontTypeFace = fontType;
			}
		}catch(Exception ex){
			//Dont do anything , fall back on the default font type face
		}
		
		return fontTypeFace;
	}
	
	/**
	 * Returns the shared list itself rather than a copy, so a caller that changes it changes the
	 * stored data.
	 */
	public static List getAllFonts() {
		/*
		 * This function gets the list of all the fonts supported in this
		 * layout.
		 */
		return fontsList;
	}

	public static List getFontObjects(String fontName) {
		/*
		 * Returns every parsed font entry, with its full attributes,
		 * whose name equals fontName.
		 */

		ArrayList tmpList = new ArrayList();
		int totalFonts = fontsList.size();
		for (int i = 0; i < totalFonts; i++) {
			LayoutFontData tmpFontData = (LayoutFontData) fontsList.get(i);
			if (tmpFontData.getFontName().equals(fontName)) {
				tmpList.add(tmpFontData);
			}
		}

		return tmpList;
	}

	/**
	 * Returns the baseline of the entry with this name whose size equals fontSize; failing that,
	 * of the nearest size, or -1 when no entry has the name. For a request of 12 with sizes 10, 14
	 * and 13 in list order: 10 comes first (difference 2), 14 ties and replaces it, and 13
	 * (difference 1) wins. Sizes and baselines must be integer text or parseInt throws.
	 */
	public static int getBaseLineForFont(String fontName, String fontSize) {
		
		

		if (fontsList != null && fontsList.size() != 0) {
			
			int currentDifference=0;
			int previousDifference=0;
			int baseLine = -1;
			int fontSizeNeeded;
			int sizeOfList =0;
			boolean matchFound = false;
			
			sizeOfList = fontsList.size();
			
			for (int i = 0; i < sizeOfList; i++) {
				LayoutFontData fontData = (LayoutFontData)fontsList.get(i);
				
				if (fontData != null && (fontData.getFontName().equals(fontName))) {
					int fontSizeN = Integer.parseInt(fontData.getFontSize());
					if (fontSizeN == (Integer.parseInt(fontSize))) {
						// Then give this baseline value.
						return Integer.parseInt(fontData.getBaseline());
					} else {
						// We are looking for base line to be given for even the
						// approximate values.
						currentDifference = fontSizeN
								- Integer.parseInt(fontSize);
						int currentSign = currentDifference;
						currentDifference = Math.abs(currentDifference);

						if(!matchFound){
							previousDifference = currentDifference;
							matchFound = true;
						}
						if (currentDifference < previousDifference) {
							previousDifference = currentDifference;
							baseLine = Integer.parseInt(fontData.getBaseline());

						} else {
							// On a tie both branches take this entry's baseline, so the later
							// entry wins whether its size is smaller or larger.
							if (currentDifference == previousDifference) {
								if (currentSign < 0) {
									previousDifference = currentDifference;
									baseLine = Integer.parseInt(fontData
											.getBaseline());
								} else {
									baseLine = Integer.parseInt(fontData
											.getBaseline());
								}
							}
						}
					}
				}
			}
			return baseLine;
		}
		return -1;
	}

}
