/*
 * Prepares a working copy of one theme element in a fresh "TempTheme" directory and launches an
 * external command on that copy, handing the process details to a MoniterProcess.
 * initialisePaintData must run first: it splits the source path, writes a BMP of the image or
 * copies an audio or SVG file into the temp directory, records the resulting path and sets a
 * pending flag. execute is meant to be polled. It does nothing until the flag is set, then
 * launches the command once and clears the flag.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.io.File;
import java.io.IOException;

import javax.media.jai.PlanarImage;

class PaintData  {

	private Process paintProcess = null;

	private boolean processStopped = false;
	
	private File imageFile = null;
	private MoniterProcess moniterProcess = null;
	
	private String imageFilePath = null;
	private String finalImagePathName = null;
	private String oldFileName = null;
	private String srcDir = null;
	
	private PlanarImage oldImage = null;

	
	int elementId = -1;
	/**
	 * Constructor
	 */
	public PaintData() {
		this.moniterProcess = new MoniterProcess();
	}

	public void stopMonitor() {
		moniterProcess.stop();
	}
	

	/**
	 * Paths are split on the last backslash, so "C:\a\b.png" gives srcDir "C:\a" and imageFilePath
	 * "b.png". When an image is supplied and the file is not .svg, the path is kept whole and
	 * srcDir stays unchanged.
	 */
	public void initialisePaintData(PlanarImage oldImage, String imageFilePath, int elementId){
		this.imageFilePath = imageFilePath;
		if(oldImage == null){
			this.srcDir = this.imageFilePath.substring(0, this.imageFilePath.lastIndexOf("\\"));
			this.imageFilePath = this.imageFilePath.substring(this.imageFilePath.lastIndexOf("\\")+1, this.imageFilePath.length());
		}else{
			if(this.imageFilePath.endsWith(".svg")){
				this.srcDir = this.imageFilePath.substring(0, this.imageFilePath.lastIndexOf("\\"));
				this.imageFilePath = this.imageFilePath.substring(this.imageFilePath.lastIndexOf("\\")+1, this.imageFilePath.length());
			}
		}
		
		this.oldImage = oldImage;
		
		// Keeps the previous final path before it is replaced by the new copy.
		oldFileName = finalImagePathName;
		
		// Each call makes a new unique temp directory and writes a new file there.
		finalImagePathName = getFinalPath();
		
		this.imageFile = new File(finalImagePathName.toString());
		
		this.elementId = elementId;
		// Marks a launch as pending; execute acts only while this is true.
		processStopped = true;
	}

	/**
	 * Builds the target path inside a new temp directory and writes the element's file there,
	 * returning the path the external command should open.
	 */
	private String getFinalPath(){

		String imageFileAbsPath = null;
		// Creating Temp Directory for Theme
		String tempThemeLocation = generateTempDir();
		// Absolute Path
		try {
			imageFileAbsPath = ThemeAppUtils.makeAbsolutePath(tempThemeLocation, imageFilePath);
		} catch (ThemeAppException e) {
			throw new IllegalStateException("Could not make the temp path for " + imageFilePath, e);
		}
		
		// Takes the text after the last dot: "b.png" gives "png". A name without a dot yields the
		// whole name, because lastIndexOf returns -1.
		String imgExtension = imageFilePath.substring(imageFilePath.lastIndexOf(".")+1, imageFilePath.length());

		// Audio files are copied unchanged
		if(imgExtension.equalsIgnoreCase("wav") || imgExtension.equalsIgnoreCase("mp3")){
			String imageLocation = imageFileAbsPath.substring(0, imageFileAbsPath.lastIndexOf("\\"));
			
			ThemeAppUtils.copyFile(imageFilePath, srcDir, imageLocation);

		}else {
			// Only the suffix "svg" is checked, without the dot.
			if(!imageFilePath.endsWith("svg")) {					
				// Swaps the extension for BMP, so "...\b.png" becomes "...\b.bmp", and saves
				// oldImage there.
				String imgWithoutExt = imageFileAbsPath.substring(0, imageFileAbsPath.lastIndexOf("."));
				imageFileAbsPath = imgWithoutExt+".bmp";
				
				ThemeappJaiUtil.saveAsBMP(oldImage, imageFileAbsPath);
			} else {
				String imageLocation = imageFileAbsPath.substring(0, imageFileAbsPath.lastIndexOf("\\"));
				// For SVG files
				
				ThemeAppUtils.copyFile(imageFilePath, srcDir, imageLocation);
			}
		}
		return imageFileAbsPath;
	}
	
	/**
	 * On failure the stack trace is printed and null is returned.
	 */
	private String generateTempDir(){
		String themeLocation = null;
		String appName = "TempTheme";
		try {
			themeLocation = ThemeAppUtils.generateUniqueDirectory(appName);
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}
		return themeLocation;
	}
	
	/**
	 * The command is run as the array {wfCmdPath, finalImagePathName}, so the path is passed as a
	 * single argument.
	 */
	public void execute(String wfCmdPath, String themeName){
		if(processStopped){
			if(paintProcess != null){
			}
			
			
			try {
				if(finalImagePathName != null){
					String[] wfCmdArray = {wfCmdPath, finalImagePathName.toString()};
					if (paintProcess != null) {
						try {
							// exitValue throws while the previous process is still running, which
							// sends control to the catch block that starts a new one.
							if (paintProcess.exitValue() == 0) {
								// After an exit code of 0, monitoring is stopped and the old
								// process is destroyed and awaited before the relaunch.
								moniterProcess.stop();
								paintProcess.destroy();
								paintProcess.waitFor();
								paintProcess = null;
								System.err.println(" The process has been Destroyed");
								paintProcess = Runtime.getRuntime().exec(wfCmdArray);
								
								String imgExtension = finalImagePathName.substring(finalImagePathName.lastIndexOf(".")+1, finalImagePathName.length());


								// Audio files are passed to the monitor without an image.
								if(imgExtension.equalsIgnoreCase("wav") || imgExtension.equalsIgnoreCase("mp3")){
									moniterProcess.setProcess(elementId, imageFile, null, themeName);
								}else{
									moniterProcess.setProcess(elementId, imageFile, oldImage, themeName);
								}
							} else {
								moniterProcess.stop();
								paintProcess = Runtime.getRuntime().exec(wfCmdArray);

								String imgExtension = finalImagePathName.substring(finalImagePathName.lastIndexOf(".")+1, finalImagePathName.length());


								if(imgExtension.equalsIgnoreCase("wav") || imgExtension.equalsIgnoreCase("mp3")){
									moniterProcess.setProcess(elementId, imageFile, null, themeName);
								}else{
									moniterProcess.setProcess(elementId, imageFile, oldImage, themeName);
								}
							}
						} catch (Exception e) {
							moniterProcess.stop();
							paintProcess = Runtime.getRuntime().exec(wfCmdArray);
							String imgExtension = finalImagePathName.substring(finalImagePathName.lastIndexOf(".")+1, finalImagePathName.length());


							if(imgExtension.equalsIgnoreCase("wav") || imgExtension.equalsIgnoreCase("mp3")){
								moniterProcess.setProcess(elementId, imageFile, null, themeName);
							}else{
								moniterProcess.setProcess(elementId, imageFile, oldImage, themeName);
							}
						}
					} else {
						paintProcess = Runtime.getRuntime().exec(wfCmdArray);
						String imgExtension = finalImagePathName.substring(finalImagePathName.lastIndexOf(".")+1, finalImagePathName.length());


						if(imgExtension.equalsIgnoreCase("wav") || imgExtension.equalsIgnoreCase("mp3")){
							moniterProcess.setProcess(elementId, imageFile, null, themeName);
						}else{
							moniterProcess.setProcess(elementId, imageFile, oldImage, themeName);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared even when exec throws, so a failed launch waits for the next
			// initialisePaintData.
			processStopped = false;
		}
	}
}
