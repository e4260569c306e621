package com.nokia.themeapp.layout;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.PhonesMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes component positions with a LayoutCalculator. Results are stored in the LayoutManager
 * layout cache, keyed by display, active model, location, component and variety.
 */
public class LayoutUtils {
	
	public LayoutUtils() 
	{
		
	}
	
	
	/**
	 * This method returns the position in pixels for a particular component of a Skin Element.
	 * The SkinElement is not needed to be associated with this method in any manner. 
	 * 
	 * @param componentId: It is the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varietyId: It is the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locId: It is the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @return The position of the component in pixels in the form of a Layout instance.  
	 * 
	 * @exception throws LayoutException when encounters any error during processing   
	 */
	public Layout getPositionForComponent(String componentId, String varietyId, String locId) throws LayoutException
	{
		// A null display means the active display is used.
		return getPostitionForComponent (null, componentId, varietyId, locId);
	}
	
	/**
	 * This method returns the position in pixels for a particular component of a Skin Element.
	 * The SkinElement is not needed to be associated with this method in any manner. 
	 * 
	 *  @NOTE: It is strongly recommended that the user use either a single 'resolution' or a single 'orientation' 
	 *	for all the parameters (i.e. display, componentId, varietyId, locID), during each method call.
	 *               
	 * @param display: This parameters indicates at what resolution the component should be displayed; the active display is used when null
	 * 
	 * @param componentId: It is the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varietyId: It is the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locId: It is the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @return The position of the component in pixels in the form of a Layout instance.  
	 * 
	 * @exception throws LayoutException when encounters any error during processing      
	 */
	public Layout getPostitionForComponent (Display display, String componentId, String varietyId, String locId) throws LayoutException 
	{
		if (display == null)
			display = LayoutManager.getInstance().getActiveDisplay();
		
		String activeS60 = LayoutManager.getInstance().getActiveModel();
		LayoutCache layoutCache = LayoutManager.getInstance().getLayoutCache();
		// The layout is calculated only on a cache miss.
		Layout layout = layoutCache.getFromCache(display, activeS60, locId, componentId, varietyId);
		
		if (layout  == null) 
		{
			List components = new ArrayList();
			components.add(componentId);
			List varieties = new ArrayList();
			varieties.add(varietyId);
			List locations = new ArrayList();
			locations.add(locId);
			try 
			{
				// This calculates a batch of one entry and then reads the result back from the
				// cache. A null result from the calculator is never cached, so this method can
				// still return null.
				calculateLayout(display, activeS60, components, varieties, locations);
			}
			catch (LayoutException e)
			{
				throw e;
			}
			
			layout = layoutCache.getFromCache(display, activeS60, locId, componentId, varietyId);
				
		}
		
		return layout;
							
	}
	
	/**
	 * This method returns  the position in pixels for an array of components.   
	 * 
	 * @param display: This parameters indicates at what resolution the component should be displayed; the active display is used when null
	 * 
	 * @param componentIDs: It is an array of the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varitetyIDs: It is an array of the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locIDs: It is an array of the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @return An array of the positions of the component in pixels in the form of a Layout instance.
	 * 			The returned array of Layout objects will thus have the same index as the input lists.  
	 * 
	 * @exception throws LayoutException when encounters any error during processing     
	 */
	public  Layout[] getPostitionForComponent (Display display, List componentIDs, List varitetyIDs, List locIDs) throws LayoutException
	{

		if (display == null)
			display = LayoutManager.getInstance().getActiveDisplay();
		
		// The three lists must be non-null and the same size, or nothing is calculated. Empty
		// lists pass this check and give an empty array.
		if (componentIDs == null || varitetyIDs == null || locIDs == null || varitetyIDs.size() != locIDs.size() 
				|| componentIDs.size() != varitetyIDs.size())
		{
			throw new LayoutException("Invalid Input Data");
		}
		
		String activeS60 = LayoutManager.getInstance().getActiveModel();
		try 
		{
			// Only cache misses are calculated here. Every result below is then read from the
			// cache.
			calculatePostitionForComponents (display, componentIDs, varitetyIDs, locIDs);
		}
		catch (LayoutException e)
		{
			throw e;
		}
		
		// Index i of the result matches index i of the input lists. An entry is null when no
		// layout could be calculated for it.
		Layout [] layouts = new Layout[componentIDs.size()];
		LayoutCache layoutCache = LayoutManager.getInstance().getLayoutCache();
		for (int i = 0; i < componentIDs.size(); i++) 
		{
			layouts[i] = layoutCache.getFromCache(display, activeS60, (String)locIDs.get(i), (String)componentIDs.get(i), (String)varitetyIDs.get(i));
		}
		
		return layouts;
		
	}
	
	
	/**
	 * This method returns  the position in pixels for an array of components.   
	 * 
	 * @param componentIDs: It is an array of the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varitetyIDs: It is an array of the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locIDs: It is an array of the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @return An array of the positions of the component in pixels in the form of a Layout instance.
	 * 			The returned array of Layout objects will thus have the same index as the input lists. 
	 * 
	 * @exception throws LayoutException when encounters any error during processing  
	 */
	public  Layout[] getPostitionForComponent (List componentIDs, List varitetyIDs, List locIDs) throws LayoutException
	{
		return getPostitionForComponent (null, componentIDs, varitetyIDs, locIDs);
	}
	
	
	/**
	 *  This method can be used explicitly to pre-fetch the layouts,  if the user is going to use the above methods for an array of 
	 *  components, which can be done in one batch. Only components missing from the cache are calculated.  
	 * 
	 * @param display: This parameters indicates at what resolution the component should be displayed; the active display is used when null
	 *               
	 * @param componentIDs: It is an array of the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varitetyIDs: It is an array of the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locIDs: It is an array of the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @exception throws LayoutException when encounters any error during processing       
	 */
	void calculatePostitionForComponents (Display display, List componentIDs, List varitetyIDs, List locIDs) throws LayoutException 
	{
		if (display == null)
			display = LayoutManager.getInstance().getActiveDisplay();
		
		String activeS60 = LayoutManager.getInstance().getActiveModel();
		LayoutCache layoutCache = LayoutManager.getInstance().getLayoutCache();
		
		List components = new ArrayList();
		List varieties = new ArrayList();
		List locations = new ArrayList();
		Layout layout = null;
		
		// Only triples missing from the cache are collected, and the three lists are kept aligned.
		// A repeated triple is collected once for each time it appears, because the cache is
		// checked before anything is calculated.
		for (int i=0; i<componentIDs.size(); i++) 
		{
			String comp = (String) componentIDs.get(i);
			String var = (String) varitetyIDs.get(i);
			String loc = (String) locIDs.get(i);
			layout = layoutCache.getFromCache(display, activeS60, loc, comp, var);
			if (layout  == null) 
			{
				components.add(comp);
				varieties.add(var);
				locations.add(loc);
			}
		}
		
		// When every triple is already cached, no layout files are read and no calculator is
		// built.
		if (components.size() < 1)
			return;
		
		calculateLayout(display, activeS60, components, varieties, locations);
		
		
	}
	

	
	/**
	 * The main  method to calculate the layouts for a set of components in a single batch
	 * and store the resulting layouts in the layout cache.
	 * 
	 * @param display: This parameters indicates at what resolution the component should be displayed
	 * 
	 * @param activeS60: This the S60 version of the current ACTIVE theme
	 * 
	 * @param components: It is an array of the same component ID that we use to represent the components in S60ThemeBuilder  
	 * 
	 * @param varieties: It is an array of the same variety ID that we use to represent the components in S60ThemeBuilder
	 *                    
	 * @param locations: It is an array of the same location ID that we use to represent the components in S60ThemeBuilder
	 * 
	 * @exception throws LayoutException when encounters any error during processing
	 */
	private void calculateLayout(Display display, String activeS60, List components, List varieties, List locations) throws LayoutException
	{
		if (display == null)
			display = LayoutManager.getInstance().getActiveDisplay();
		
		
		List layoutFiles = new ArrayList();
		try 
		{
			// If the metadata lookup throws, the error is printed and reported as a LayoutException.
			layoutFiles = PhonesMetaData.getLayoutFiles(activeS60, display.getWidth(), display.getHeight(), display.getOrientation());
		}
		catch (ThemeAppException e) 
		{
			e.printStackTrace();
			throw new LayoutException(e.getMessage());
		}
		
		LayoutCalculator calculator = new LayoutCalculator(layoutFiles);
		
		List layouts = calculator.calculateLayout(components, varieties, locations);
		
		LayoutCache layoutCache = LayoutManager.getInstance().getLayoutCache();
		String comp=null, var=null, loc=null;
		// The calculator's results are matched to the inputs by index. A null result is not
		// cached, so a later lookup of the same triple misses and calculates it again.
		for (int i=0; i<layouts.size(); i++) 
		{
			comp = (String) components.get(i);
			var = (String) varieties.get(i);
			loc = (String) locations.get(i);
			Layout layout = (Layout) layouts.get(i);
			if (layout != null) 
			{
				layoutCache.addToCache(display, activeS60, loc, comp, var, layout);
			}
		}
		
	}
	
	/**
	 * Intended to return the name of the layout to which a particular SkinElement belongs. 
	 * 
	 * @param skElem: It is the same skin element ID in the format (ComponentId + @v: + variety Name) 
	 *                    							that we use to uniquely represent the skin elements in S60ThemeBuilder 
	 *                                   
	 * @return Currently always null. 
	 * 
	 */
	public String getLayoutNameForSkinElement (String skElem) 
	{
		return null;
	}
	
	/**
	 * This method returns the PPI for the current active Layout File.   
	 * 
	 * @param display: This parameters indicates at what resolution the component should be displayed; the active display is used when null
	 * 
	 * @return PPI for the current active Layout File.  
	 * 
	 * @exception throws LayoutException when encounters any error during processing  
	 */
	public float getLayoutPPI (Display display) throws LayoutException
	{
		if (display == null)
			display = LayoutManager.getInstance().getActiveDisplay();
		
		String activeS60 = LayoutManager.getInstance().getActiveModel();
		
		List layoutFiles = new ArrayList();
		try 
		{
			// This uses the same layout-file lookup as calculateLayout. A metadata failure is
			// reported as a LayoutException.
			layoutFiles = PhonesMetaData.getLayoutFiles(activeS60, display.getWidth(), display.getHeight(), display.getOrientation());
		}
		catch (ThemeAppException e) 
		{
			e.printStackTrace();
			throw new LayoutException(e.getMessage());
		}
		
		LayoutCalculator calculator = new LayoutCalculator(layoutFiles);
		
		// The PPI comes from the layout files chosen for this display's model, width, height and
		// orientation.
		float ppi = calculator.getLayoutPPI(); 
									
		return ppi;

	}

	

}
