package com.nokia.themeapp.browserarea.utils;

import com.nokia.themeapp.browserarea.main.BrowserBackend;

import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This is an utility class.
 * Supported Image formats:<br>
 * -->.tif,tiff<br>
 * -->.gif<br>
 * -->.jpg,jpeg<br>
 * -->.png<br>
 * -->.raw<br>
 * -->.bmp<br>
 * -->.wbmp<br>
 * -->.jfif<br>
 * -->.pnm<br>
 * -->.svg<br>
 * 
 * TODO Presently Audio files also handled here.
 *
 */

public class BrowserFileFilter {
	
	private static final String sknFileExtn = ".tdf".toLowerCase();
	private static final String sisFileExtn = ".sis".toLowerCase();
	
	private static Vector vectorOfFormats = null;
	/*
	 * This flag has to be used to filter out the sis file.
	 */
	private static boolean filterImage = true;
	
	/*
	 * This flag has to be used to filter out the sound files.
	 */
	private static boolean filterSound = false;
	
	/* This is used when a copy or move operation happen currently,this has to be made true 
	 * to refresh the tree
	 */
	public static boolean refreshTree = false;
	
	/*
	 * Store image format.
	 */
	private static String[] supportedImageFormats = 
	{"(.*\\.raw)","(.*\\.wbmp)","(.*\\.jfif)","(.*\\.pnm)",
			"(.*\\.tif.*)","(.*\\.png)","(.*\\.jpg.*)","(.*\\.jpeg.*)","(.*\\.gif)","(.*\\.bmp)","(.*\\.svg)"};
	
	/**
	 * This method determines whether the file is a tdf,sis or image(all supported formats).
	 * @param fileName File to be checked.
	 * @return whether it is a valid file.
	 */	
	
	public static boolean filter(String fileName){
		boolean filtered=false;
		
		// Checks run in order. While filterImage is true, the result comes from isXmlOrSis, which
		// always returns false, and the sound flag is ignored.
		if(filterImage){
			filtered=isXmlOrSis(fileName);
		}else if (filterSound){
			filtered=isSoundFile(fileName)  || isSoundFormat(fileName);
		}else {
			// filter is not image.
			filtered=isImage(fileName);
		}
		
		return filtered;
	}
	
	/**
	 * This method used to set up the flag of filter Image
	 * @param flag indicate whether we are going to filter Image file from all file.
	 */
	public static void setFilterFlag(boolean flag){
		filterImage=flag;
	}
	
	/**
	 * Used to set the available supported sound format.
	 */
	public static void setSoundFormat(List formatList ){
		if(null!=vectorOfFormats){
			vectorOfFormats.clear();
		}
		vectorOfFormats = new Vector();
		for(int i=0;i<formatList.size();i++){
			// Formats are stored lowercased, to match the extension isSoundFile extracts. A null
			// list throws.
			vectorOfFormats.add(((String)formatList.get(i)).toLowerCase());
		}
	}
	
	/**
	 * To indicate what kind of filter used.
	 *  
	 */
	public static void setSoundFilter(boolean filterSound){
		BrowserFileFilter.filterSound = filterSound;
	}
	
	/**
	 * To get the filter type.
	 * @return true if the sound filter is active.
	 */
	public static boolean getSoundFilter(){
		return filterSound;
	}
	
	/**
	 * To check whether the file is sound extension or not
	 * @param fileName file to be tested.
	 * @return true if sound format is supported otherwise false.
	 */
	public static boolean isSoundFile(String fileName){
		
		if(!filterSound)
			return false;
		
		if(null== vectorOfFormats)
			return false;
		
		// Takes the text after the last dot; a name without a dot is compared whole. Example:
		// "Ring.MP3" gives "mp3".
		int idx = fileName.lastIndexOf(".")+1;
        int extlen = fileName.length();
        String extension = fileName.substring(idx,extlen).toLowerCase();
        if(vectorOfFormats.contains(extension)){
        	return true;
        }
        return false;
	}
	
	/**
	 * To check whether the sync utility supports the sound format
	 * @param fileName file to be tested.
	 * @return true if the backend supports the format otherwise false.
	 */
	public static boolean isSoundFormat(String fileName){
		if(!filterSound)
			return false;
		
		// Takes the text after the last dot, prefixes a dot and uppercases it to match the
		// backend list's form. Example: "tone.wav" gives ".WAV".
		int idx = fileName.lastIndexOf(".")+1;
        int extlen = fileName.length();
        String extension = fileName.substring(idx,extlen);
        extension = "."+extension;
        if(BrowserBackend.getSoundFormat().contains(extension.toUpperCase())){
        	return true;
        }
        
        return false;
	}
	
	/**
	 * @param fileName File to be checked.
	 * @return whether it is a valid image file.
	 */
	public static boolean isImage(String fileName){
		
		// While the sound filter is on, no name counts as an image.
		if(filterSound)
			return false;
		
		boolean eachResult = false;
		// Each pattern must match the whole lowercased name. The tif and jpg patterns also accept
		// trailing text, so "a.tiff" and "a.jpg.bak" both count as images.
		for (int i=supportedImageFormats.length-1;i>=0;i--) {
			eachResult = Pattern.matches(supportedImageFormats[i],fileName.toLowerCase());
			
			if(eachResult)
				return true;
		}
		return eachResult;
		
	}
	
	/**
	 * Currently always returns false.
	 * @param fileName File to be checked.
	 * @return whether it is a valid file.
	 */
	public static boolean isXmlOrSis(String fileName){
		return false;
	}
}
