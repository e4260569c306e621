/*
 * Keeps one shared instance that loads every layout archive, groups the parsed layouts by screen,
 * and tracks the active screen and model. start() reads the configured layout directory, passes
 * each top-level .zip file to setDataForScreen(String), then makes a fresh LayoutCache and starts
 * LayoutFontXmlData. setDataForScreen(String) takes each set's width, height and orientation from
 * a Resolution.txt cache in the temp directory. It falls back to the layout's own parameters,
 * writes the cache when it is absent, and files the layout under a Display built from those
 * values. goLean releases data for displays other than the active one, and the getXmlDataForScreen
 * methods read the map by display or by set name.
 */
package com.nokia.themeapp.layout;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class LayoutManager {
 
 /**
  * Created eagerly; with the constructor private, getInstance always returns this one object.
  */
 private static LayoutManager _lMgr = new LayoutManager();
 
 private boolean initialized = false;
 
 
 /**
  * Replaced by a new instance at the end of start(), so a reference fetched earlier keeps the old
  * cache.
  */
 LayoutCache layoutCache = new LayoutCache(); 
 
 private Display activeDisplay;
 
 private String activeModel = LayoutConstants.DEFAULT_MODEL;
 // Loaded layouts, each display mapped to its list of LayoutXmlData.
  Map layoutData = new LinkedHashMap();

  
 public static LayoutManager getInstance() {
  return _lMgr;
 }
 private LayoutManager() {
 }

 
 /**
  * All layouts are loaded first; a LayoutException from any archive stops the loop, so the cache
  * is not renewed and fonts are not loaded.
  */
 public void start() throws LayoutException{
	
	 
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
		// Only the directory's own entries whose names end in .zip (case-sensitive) are taken;
		// subfolders are not searched.
		File files[] = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
			if(name.endsWith(".zip")){
				return true;
			}
			return false;
			}
		});
		for (int i = 0; i < files.length; i++) {
			setDataForScreen(files[i].getAbsolutePath());
		}
		
		layoutCache = new LayoutCache();
		LayoutFontXmlData.start();
 }
 
 
 
  protected LayoutCache getLayoutCache(){
  return this.layoutCache;
 }
 
 
 
 
 
  public void setActiveModel(String model){
  this.activeModel = model;
 }
 
  protected Display getActiveDisplay(){
  return this.activeDisplay;
 }
 
  protected String getActiveModel(){
  return this.activeModel;
 }
 
 public void setActiveScreen(Display display){
  this.activeDisplay = display;
 }
 

  public void setActiveScreen(int width,int height){
	this.activeDisplay = new Display(width, height);
 }
 
  public void setActiveScreen(int width,int height,String orientation){
	this.activeDisplay = new Display(width,height,orientation);
 }
 
  /**
   * Uses the first two parts of the split as width then height; fewer parts or non-numeric text
   * throw.
   */
  public void setActiveScreen(String resolution){
	 String [] data = resolution.split(Display.x); 
  this.activeDisplay = new Display(Integer.parseInt(data[0]),Integer.parseInt(data[1]));
 }
 
 
  /**
  * Currently does nothing.
  * @param status
  */
  public void doAsynchronous(boolean status){
 
 }
  
  /**
  * Releases the parsed data of every layout that does not belong
  * to the active display.
  */
  public void goLean(){
	  // With an empty map, toArray still returns one slot set to null; get(null) on the map finds
	  // no list, so that pass does nothing.
	  Display[] displays =(Display[]) layoutData.keySet().toArray(new Display[1]) ;
	  Display activeDisplay;
	  for(int i=0;i<displays.length;i++){	  
		  activeDisplay = displays[i];
		  
		  // With no active screen set (the program never sets one), every layout is released;
		  // it reloads on its next use. (This threw NullPointerException on every theme close.)
		  if(this.activeDisplay == null || !this.activeDisplay.equals(activeDisplay)){
			  List listOfLayouts = (List)layoutData.get(activeDisplay);
			  
			  if(listOfLayouts!=null && listOfLayouts.size()>0){
				  for(int item=0;item<listOfLayouts.size();item++){
					  LayoutXmlData xmlObject = (LayoutXmlData)listOfLayouts.get(item);
					  if(xmlObject!=null){
						  xmlObject.goLean();
					  }else{
						  continue;
					  }
				  }
			  }else{
				  // Dont do any thing , the list is empty.
			  }
		  }else{
			  // The active display keeps its data.
		  }
	  }

 }
 
	/**
	 * Files the layout under the given screen values directly, without reading or writing a
	 * Resolution.txt cache.
	 */
	public void setDataForScreen(int resolutionWidth,
			int resolutionHeight, String orientation, String xmlFile)
			throws LayoutException {

		Display display = new Display(resolutionWidth, resolutionHeight,
				orientation);
		LayoutXmlData layoutData = new LayoutXmlData(xmlFile);
		setLayoutData(display, layoutData);

	}

	public void setDataForScreen(String xmlFile)
			throws LayoutException {

		LayoutXmlData layoutData = new LayoutXmlData(xmlFile);
		
		String tmpDir = LayoutConstants.LAYOUT_TEMP_DIR_DEFAULT;
		try {
			tmpDir = ThemeAppUtils.getLayoutTempDirectory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The set name is the file name without its extension: for a path ending in Base.zip it is
		// Base, giving <temp>/Layouts/Base/Resolution.txt; with no dot or no separator the name is
		// empty.
		int startIndex = xmlFile.lastIndexOf(".");
		int endIndex = xmlFile.lastIndexOf(File.separator);

		String layoutSetName="";
		if(startIndex!=-1 && endIndex!=-1){
			layoutSetName = xmlFile.substring(endIndex+1, startIndex);
		}
		
		tmpDir = tmpDir +File.separator+LayoutConstants.LAYOUT_DIR_NAME+File.separator+layoutSetName;
		
		File tmpfile = new File(tmpDir+File.separator+LayoutConstants.LAYOUT_RESOLUTION_FILE_NAME);

		
		String screenorientation = "";
		int screenwidth = -1;
		int screenheight = -1;

		
		// Each of the three values comes from the cache file when it is present and non-empty,
		// otherwise from the layout's parameters, key by key.
		if(tmpfile.exists()){
			Properties inputResoultion =  new Properties();
			FileInputStream fis = null;
			
			try{
		 fis = new FileInputStream(tmpfile);
		inputResoultion.load(fis);
		
					String str = (String) inputResoultion
							.get(LayoutConstants.RESOLUTION_WIDTH);
					if (str != null && str.length() > 0) {
						screenwidth = Integer.parseInt(str);
					}else{
						screenwidth = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_WIDTH));
					}
					
					str = (String) inputResoultion.get(LayoutConstants.RESOLUTION_HEIGHT);
					if (str != null && str.length() > 0) {
						screenheight = Integer.parseInt(str);
					}else{
						screenheight = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_HEIGHT));
					}
					
					str = (String) inputResoultion.get(LayoutConstants.RESOLUTION_ORIENTATION);
					if (str != null && str.length() > 0) {
						screenorientation = str;
					}else{
						screenorientation = layoutData.getParameter(LayoutConstants.ATTR_SCREEN_ORIENTATION);
					}
			}catch(IOException ex){
				// If reading the file fails, all three values are taken from the layout instead.
				ex.printStackTrace();
				
						screenwidth = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_WIDTH));
						screenheight = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_HEIGHT));
						screenorientation = layoutData.getParameter(LayoutConstants.ATTR_SCREEN_ORIENTATION);
				
			}finally{
				try{
					if(fis!=null){
						fis.close();
					}
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
			
		}else{
			screenwidth = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_WIDTH));
			screenheight = Integer.parseInt(layoutData.getParameter(LayoutConstants.ATTR_SCREEN_HEIGHT));
			screenorientation  = layoutData.getParameter(LayoutConstants.ATTR_SCREEN_ORIENTATION);
			
			// Writes the values just read from the layout so the next start finds them in the
			// cache; a write failure is only printed.
			Properties prop = new Properties();
			prop.put(LayoutConstants.RESOLUTION_WIDTH,screenwidth+"");
			prop.put(LayoutConstants.RESOLUTION_HEIGHT,screenheight+"");
			prop.put(LayoutConstants.RESOLUTION_ORIENTATION,screenorientation+"");
			try{
				// The set's folder is made first, or the file cannot be written.
				tmpfile.getParentFile().mkdirs();
				tmpfile.createNewFile();
				FileOutputStream fos = new FileOutputStream(tmpfile);
				try{
					prop.store(fos,null);
				}finally{
					fos.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
			
		}
		
		Display display = new Display(screenwidth,screenheight,screenorientation);
		layoutData.goLean();
		setLayoutData(display, layoutData);
		
	}
	
 private void setLayoutData(Display display, LayoutXmlData layoutData) {
	List list = (List)this.layoutData.get(display);
	if(list==null){
		list = new Vector();
		this.layoutData.put(display,list);		
	} 
	
	// An equal entry already loaded is replaced, otherwise the data is appended.
	int index = list.indexOf(layoutData);
	if(index != -1){
		list.set(index,layoutData);
	}else{
		list.add(layoutData);
	}
	
 }
 
 public void printOuts(){
  Debug.out(layoutData);
  Debug.out("Cache data:");
  Debug.out(layoutCache);
  
 }
 
 /**
  * Returns the layouts loaded for the given display.
  */
 protected List getXmlDataForScreen(int width, int height,
   String orientation) {

  // A new Display is built for each call, so the lookup only matches if Display compares equal by
  // value; when nothing matches the result is null.
  Display currentDisplay = new Display(width, height, orientation);
  return (List)layoutData.get(currentDisplay);
 }
 /*
  * Collects the layouts whose set names are in layoutNames, searching
  * all displays until one entry per name has been found.
  */
 protected List getXmlDataForScreen(List layoutNames) {
  
	 // Displays are visited in the order their first layout was filed; for each display, every
	 // requested name takes the first layout in that display's list with that set name, compared
	 // case-sensitively.
	 Iterator iterator = layoutData.values().iterator();
	 List returnList = new ArrayList(layoutNames.size());
	 // The count is checked only before each display, so one display can add several entries, and
	 // a name found in more than one display can be added more than once while the count is not
	 // yet reached.
	 while(iterator.hasNext() && returnList.size()<layoutNames.size()){
		
		 List innerList = (List)iterator.next();
		 for(int position=0;position<layoutNames.size();position++){
			 String layoutName = (String)layoutNames.get(position);
			 LayoutXmlData xmlData = null;
			 for(int innerPos=0;innerPos<innerList.size();innerPos++){
				 xmlData =  (LayoutXmlData)innerList.get(innerPos);
				 if(xmlData.getLayoutSetName().equals(layoutName)){
					 break;
				 }else{
					 xmlData = null;
				 }
			 }
			 
			 if(xmlData!=null){
				 returnList.add(xmlData);
			 }
		 }
	 }
	 
	 
  return returnList;
   
 }

}
