/*
 * Runs a standalone check of the layout engine. main starts the LayoutManager singleton, reads a
 * fixed theme description, sets a 240x320 portrait display on the resulting phone model and hands
 * that model to testLayouts. testLayouts walks the elements of each preview image and sorts their
 * component, variety and location IDs into parallel portrait and landscape lists. It then asks
 * LayoutUtils for one batch of layouts per orientation and prints each result through Debug.
 */
package com.nokia.themeapp.layout;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeReader;
import com.nokia.themeapp.preview.PreviewElement;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.PreviewImage;

import java.util.ArrayList;
import java.util.List;

public class LayoutTester {

	public static void main(String[] args) {
		
		try {
			// The manager must be started first, because LayoutUtils reads the active display, the
			// active model and the layout cache from it.
			LayoutManager.getInstance().start();

			ThemeReader themeReader = null;
			themeReader = new ThemeReader("C:\\Eclipse\\workspace\\data\\Skinsdir\\BaseGraphics\\BaseGraphics.xml");
			S60Theme theme = new S60Theme();
			theme.setThemeDir("C:\\Eclipse\\workspace\\data\\Skinsdir");
			int width = 240;
			int height = 320;
			String imgOrientation = "portrait";
			// This phone model supplies the preview tree walked in testLayouts, so its display
			// size and orientation are set before that call.
			S60Theme phoneData = themeReader.buildPhoneModelData("BaseGraphics");
			phoneData.setCurrentPhoneDisplay(width, height);
			phoneData.setCurrentOrientation(imgOrientation);
		
		
			
			testLayouts(phoneData, width, height);
		
		
		
		
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private static void testLayouts (S60Theme phoneData, int width, int height) {
		List previewImages = null;
		
		try {
			previewImages  = phoneData.getThemePreview().getChildren();
			int imageSize = 0;
			if (previewImages != null)
				imageSize = previewImages.size();
			
			PreviewImage image = null;
			List images = null;
			
			
			if (imageSize > 0) 
			{
				// The four lists of each orientation are parallel: index k in every list describes
				// the same element. The batch lookup throws "Invalid Input Data" when their sizes
				// differ, and layouts[k] later lines up with index k.
				List compPortrait = new ArrayList();
				List varPortrait = new ArrayList();
				List locPortrait = new ArrayList();
				List idPortrait = new ArrayList();
				
				List compLandScape = new ArrayList();
				List varLandScape = new ArrayList();
				List locLandScape = new ArrayList();
				List idLandScape = new ArrayList();
				
				for (int i=0; i < previewImages.size(); i++) 
				{
					image = (PreviewImage) previewImages.get(i);
					images =  image.getChildren(true);	
					
						PreviewElement imageElement = null;
						String id = null;
						String comp = null;
						String var = null;
						String skinElement = null;
						
						if (images != null && images.size() > 0) 
						{
							for (int j=0; j < images.size(); j++) 
							{
								comp = null;
								imageElement = (PreviewElement) images.get(j);
								comp = imageElement.getCompName();
								
								// Elements of type 3, and type 5 elements with no component name,
								// are skipped and add nothing to any list.
								if ((comp == null && imageElement.getPreviewElementType() == 5) || imageElement.getPreviewElementType() == 3)
									continue;
								
								
								id = imageElement.getID();
								var = imageElement.getAttributeValue("varietyId");
								skinElement = comp + "@v:" + var;
								
								String loc = null;
								// loc stays null when the element has no location ID, but null is
								// still added so that the parallel lists keep equal lengths.
								if (imageElement.hasLoc_Id())
								{
									loc = imageElement.getLoc_Id(); 
								}
								
								// An image whose orientation matches none of the three strings
								// contributes nothing, while "both" feeds the same element into
								// both orientations.
								if (image.getOrientation().equals("portrait")) 
								{
									idPortrait.add(id);								
									compPortrait.add(comp);								
									varPortrait.add(var);
									locPortrait.add(loc);
								}
								else if (image.getOrientation().equals("landscape")) 
								{
									idLandScape.add(id);								
									compLandScape.add(comp);								
									varLandScape.add(var);
									locLandScape.add(loc);
								}
								else if (image.getOrientation().equals("both")) 
								{
									idPortrait.add(id);								
									compPortrait.add(comp);								
									varPortrait.add(var);
									locPortrait.add(loc);
									
									idLandScape.add(id);
									compLandScape.add(comp);								
									varLandScape.add(var);
									locLandScape.add(loc);
								}
							}
						}
				}
				
				Display activeDisplay = null;
				Layout[] layouts = null;
				try
				{
				
					// The list-only overload passes a null display and so falls back to the active
					// screen, which is why this must be set before the call.
					activeDisplay = new Display(width, height, "portrait");
					LayoutManager.getInstance().setActiveScreen(activeDisplay);
					LayoutUtils utils = new LayoutUtils();
					layouts = utils.getPostitionForComponent(compPortrait, varPortrait, locPortrait);
				}
				catch (LayoutException e) 
				{
					e.printStackTrace();
					// Only this exact message triggers goLean and a single retry on the same
					// display. Any other message, or a second failure, becomes a PreviewException
					// carrying the first error's message.
					if (e.getMessage().equalsIgnoreCase("OutOfMemoryErrorInBuildDocument")) 
					{
						LayoutManager.getInstance().goLean();
						LayoutManager.getInstance().setActiveScreen(activeDisplay);
						
						try
						{
							LayoutUtils utils = new LayoutUtils();
							layouts = utils.getPostitionForComponent(compPortrait, varPortrait, locPortrait);
						}
						catch (LayoutException ex) 
						{
							ex.printStackTrace();
							throw new PreviewException(e.getMessage());
						}
						
					}
					else
					{
						throw new PreviewException(e.getMessage());
					}
						
				
				}
				
				// An entry may be null when no layout was calculated for it, because only non-null
				// results are cached; it then prints as "null".
				Debug.out("Number of layouts obtained = " + layouts.length); 
				
				for (int k=0; k<layouts.length; k++)
					Debug.out("c=" + compPortrait.get(k) + " ;v=" + varPortrait.get(k) +  ";Loc=" + locPortrait.get(k) +   " === " + layouts[k]);
				
				try
				{
					// The cache key includes the display, so portrait results are not reused for
					// these landscape lookups.
					activeDisplay = new Display(width, height, "landscape");
					LayoutManager.getInstance().setActiveScreen(activeDisplay);
					LayoutUtils utils = new LayoutUtils();
					layouts = utils.getPostitionForComponent(compLandScape, varLandScape, locLandScape);
				}
				catch (LayoutException e) 
				{
					e.printStackTrace();
					if (e.getMessage().equalsIgnoreCase("OutOfMemoryErrorInBuildDocument")) 
					{
						LayoutManager.getInstance().goLean();
						LayoutManager.getInstance().setActiveScreen(activeDisplay);
						
						try
						{
							LayoutUtils utils = new LayoutUtils();
							layouts = utils.getPostitionForComponent(compLandScape, varLandScape, locLandScape);
						}
						catch (LayoutException ex) 
						{
							ex.printStackTrace();
							throw new PreviewException(e.getMessage());
						}
						
					}
					else
					{
						throw new PreviewException(e.getMessage());
					}
				}
				
				Debug.out("Number of layouts obtained = " + layouts.length); 
				
				for (int k=0; k<layouts.length; k++)
					Debug.out("c=" + compLandScape.get(k) + " ;v=" + varLandScape.get(k) +  ";Loc=" + locLandScape.get(k) +   " === " + layouts[k]);
						
			}
			
			
		}
		catch (Exception e)
		{
			// Any failure, including the PreviewExceptions thrown above, ends the run with only a
			// stack trace.
			e.printStackTrace();
		}
		

	}

}
