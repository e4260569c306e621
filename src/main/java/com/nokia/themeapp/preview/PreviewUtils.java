/*
 * Computes component positions for every element shown in a theme's preview images. start() scans
 * each image's elements and collects component names, variety ids and location ids into separate
 * portrait and landscape lists, according to each image's orientation. It then sets the layout
 * manager's active screen to a portrait display and runs a position query, then does the same for
 * landscape. A layout failure whose message reads OutOfMemoryErrorInBuildDocument makes the code
 * call goLean, reset the active screen and retry that pass once.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.layout.LayoutException;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.layout.LayoutUtils;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculate the topics position for all the topic in the preview
 */
class PreviewUtils {

	/**
	 * Supplies the root theme and the preview images; width and height size both the portrait and
	 * the landscape displays.
	 */
	ThemePreview themePreview;
	int width;
	int height;
	String orientation;
	
	
	/**
	 * Constructs one PreviewUtils instance.
	 * 
	 * @param themePreview Preview sector of the theme.
	 * @param curScreen current screen.
	 */
	public PreviewUtils(String curScreen, int width, int height, String orientation, ThemePreview themePreview) {
		this.themePreview = themePreview;
		
		this.width = width;
		this.height = height;
		this.orientation = orientation;

	}

	/**
	 * Constructs one PreviewUtils instance using the current phone display of the theme.
	 * 
	 * @param themePreview Preview sector of the theme.
	 * @param curScreen current screen.
	 */
	public PreviewUtils(String curScreen, ThemePreview themePreview) {
		// Takes its sizes from the theme's current phone display. The root of the preview must be
		// an S60Theme, or the cast throws ClassCastException.
		this.themePreview = themePreview;
		
		S60Theme theme = (S60Theme)this.themePreview.getRoot();
		Display curDisplay = theme.getCurrentPhoneDisplay();
		
		this.width = curDisplay.W();
		this.height = curDisplay.H();
		this.orientation = theme.getCurrentOrientation();

	}

	/**
	 * Start preview.
	 */
	public void start(){
		try{
			// A null or empty image list ends the method before any layout call is made.
			List images = this.themePreview.getChildren();
			if (images == null || images.size() <= 0)
				return; // No need to do any computing.
			
			// These are parallel lists: index k in each list of one orientation describes the same
			// element. Every add therefore happens in groups, and a null location id is added too,
			// so the lists keep the same length.
			List<String> compNamesPos = new ArrayList<String> ();
			List<String> varietyIdsPos = new ArrayList<String> ();
			List<String> locIdspos = new ArrayList<String> ();
			List<String> idsPos = new ArrayList<String> ();
			
			List<String> compNamesLand = new ArrayList<String> ();
			List<String> varietyIdsLand = new ArrayList<String> ();
			List<String> locIdsLand = new ArrayList<String> ();
			List<String> idsLand = new ArrayList<String> ();

			for (int i =0; i< images.size(); i++){
				PreviewImage curImage = (PreviewImage)images.get(i);
				List elementsPos = curImage.getChildren(true);
				
				if (elementsPos == null || elementsPos.size() <= 0)
					continue;
				
				PreviewElement element = null;
				String compName = null;
				String varietyId = null;
				String instanceName = null;
				String id = null;
				
				for (int j = 0; j< elementsPos.size(); j++){
					element = (PreviewElement)elementsPos.get(j);
					compName = element.getCompName();
					// skip text elements (type 3) and type 5 elements without a component name
					if ((element.getPreviewElementType() != 5  || compName != null)
						&& element.getPreviewElementType() != 3) {
						
						id = element.getID();
						varietyId = element.getAttributeValue(PreviewTagConstants.ATTR_ELEMENT_VARIETYID);
                        instanceName = compName + "@v:" + varietyId;
						// An element without a location id contributes null at its index.
						String locId = null;
						if (element.hasLoc_Id())
							locId = element.getLoc_Id();
						// An image whose orientation is "both" feeds both list sets. Any
						// orientation other than "portrait", "landscape" or "both" drops its
						// elements.
						if (curImage.getOrientation().equals("portrait")) {
							idsPos.add(id);//id is skinId
							compNamesPos.add(compName);
							varietyIdsPos.add(varietyId);
							locIdspos.add(locId);
						}
						else{
							if (curImage.getOrientation().equals("landscape")) {
								idsLand.add(id);
								compNamesLand.add(compName);
								varietyIdsLand.add(varietyId);
								locIdsLand.add(locId);
							}
							else{
								if (curImage.getOrientation().equals("both")) {
									idsPos.add(id);
									compNamesPos.add(compName);
									varietyIdsPos.add(varietyId);
									locIdspos.add(locId);
									idsLand.add(id);
									compNamesLand.add(compName);
									varietyIdsLand.add(varietyId);
									locIdsLand.add(locId);
								}
							}
						}
					}
				}//end for Elements.
			}
			
			com.nokia.themeapp.layout.Display landscapeDisplay = null;
			com.nokia.themeapp.layout.Display portraitDisplay = null;
			try {
				// The portrait display is built from the same width and height, and it is made the
				// active screen before the position query runs.
				portraitDisplay = new com.nokia.themeapp.layout.Display(width, height, "portrait");
				LayoutManager.getInstance().setActiveScreen(portraitDisplay);			
				new LayoutUtils().getPostitionForComponent(compNamesPos, varietyIdsPos, locIdspos);
			} 
			catch (LayoutException e) {
	        	e.printStackTrace();
		         
	        	String message = e.getMessage();
	        	// Only this message triggers a retry. goLean runs first, then the active screen is
	        	// set again, and the query is attempted one more time.
	        	if(message.equalsIgnoreCase("OutOfMemoryErrorInBuildDocument"))
	        	{
	        		// free layout resources and retry once
	        		LayoutManager.getInstance().goLean();
					LayoutManager.getInstance().setActiveScreen(portraitDisplay);
	        		try
	        		{
	        			new LayoutUtils().getPostitionForComponent(compNamesPos, varietyIdsPos, locIdspos);
	        		}
	        		catch(LayoutException ex)
	        		{
		        		ex.printStackTrace();
			            // If the retry fails, the PreviewException carries the first failure's
			            // message.
			            throw new PreviewException(e.getMessage());	        			
	        		}	        		
	        	}
	        	else
		            throw new PreviewException(e.getMessage());
        	}			
			try {
				// The landscape pass runs only after the portrait pass returns without throwing;
				// it uses the same width and height with the "landscape" label.
				landscapeDisplay = new com.nokia.themeapp.layout.Display(width, height, "landscape");
				LayoutManager.getInstance().setActiveScreen(landscapeDisplay);
				new LayoutUtils().getPostitionForComponent(compNamesLand, varietyIdsLand, locIdsLand);
			}
			catch (LayoutException e) {
	        	String message = e.getMessage();
	        	e.printStackTrace();
	        	if(message.equalsIgnoreCase("OutOfMemoryErrorInBuildDocument"))
	        	{
	        		// free layout resources and retry once
	        		LayoutManager.getInstance().goLean();
					LayoutManager.getInstance().setActiveScreen(landscapeDisplay);
	        		try
	        		{
	        			new LayoutUtils().getPostitionForComponent(compNamesLand, varietyIdsLand, locIdsLand);
	        		}
	        		catch(LayoutException ex)
	        		{
		        		ex.printStackTrace();
			            throw new PreviewException(e.getMessage());	        			
	        		}	        		
	        	}
	        	else
		            throw new PreviewException(e.getMessage());
			}
		}
		catch(Exception e){
			// Any exception, including a PreviewException thrown by either pass, is printed here,
			// and start returns normally to its caller.
			e.printStackTrace();
		}
	}
}
