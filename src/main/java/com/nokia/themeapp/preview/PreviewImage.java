/*
 * Holds one preview screen, with its name, phone model, gallery and preview flags and orientation,
 * plus an ordered list of children that are PreviewElement or PreviewRefer nodes.
 * getChildren(true) flattens each refer by looking up the named screen in the theme preview and
 * taking its resolved children in place, recursively. getElementLayouts, containsSkinElement and
 * containsColorElement all work on that flattened list. getElementLayouts makes a Display the
 * active screen in the LayoutManager singleton, asks LayoutUtils for positions and maps each skin
 * ID to a PreviewState.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Display;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutException;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.layout.LayoutUtils;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
* PreviewImage class is used to store information about single image preview of the theme.
*
*/
public class PreviewImage extends ThemeBasicData {
	
	/**
	 * Constructor
	 */
	public PreviewImage(String name){
		setAttribute("name",name);		
	}
	
	public String getName()
	{
		return getAttributeValue("name");
	}
	
	public void setName(String name)
	{
		this.setAttribute("name",name);
	}
	
	/**
	 * The parent link is set before the child is stored, and the list is created on first use; any
	 * failure, such as a child that is not ThemeBasicData, is rethrown as ThemeAppException.
	 */
	public void addChild(Object ob)throws ThemeAppException
	{
		try
		{
			((ThemeBasicData)ob).setParent(this);
			if(getLink().getChildren() == null)
			{
				getLink().setChildren(new ArrayList());
			}
			getLink().getChildren().add(ob);		
		}
		catch(Exception e)
		{
			throw new ThemeAppException("Adding previewElement to previewImage failed : " + e.getMessage() );
		}
	}
	
	/**
	 * The name is stored trimmed and lowercased, so " N95 " becomes "n95"; a null name throws
	 * NullPointerException at trim.
	 */
	public void setPhoneModelName(String phoneName)
	{		
		phoneName = phoneName.trim();
		phoneName = phoneName.toLowerCase();
		setAttribute("phonename", phoneName);
	}
	
	public String getPhoneModelName()
	{		
		return getAttributeValue("phonename");
	}
	
	public boolean isGalleryScreen()
	{
		boolean isGallery = false;
		String gallery = getAttributeValue("gallery");
		if(gallery != null && gallery.equalsIgnoreCase("true"))
			isGallery = true;
	
		return isGallery;
	}	
	
	public boolean isPreviewScreen()
	{		
		boolean isPreviewScreen = false;
		String previewScreen = getAttributeValue("preview");
		if(previewScreen != null && previewScreen.equalsIgnoreCase("true"))
			isPreviewScreen = true;
	
		return isPreviewScreen;
	}	
	
	
	/**
	 * The result is always "both", "landscape" or "portrait" in lowercase; a missing, blank or
	 * unknown "Orientation" value gives "portrait".
	 */
	public String getOrientation()//Portrait by default
	{		
		String orientation = getAttributeValue("Orientation");
		
		if(orientation != null && orientation.trim().length() > 0)
		{
			if(orientation.equalsIgnoreCase("both"))
				orientation = "both";
			else if(orientation.equalsIgnoreCase("landscape"))
				orientation = "landscape";
			else if(orientation.equalsIgnoreCase("portrait"))
				orientation = "portrait";
			else
				orientation = "portrait";//Default portrait
		}
		else
		{
			/*If the attribute itself is not present assume portrait orientation*/
			orientation = "portrait";
		}
		
		return orientation;
	}	
	
	/**
	 * If either side is "both", any non-empty query matches; a "landscape" screen asked for
	 * "portrait" gives false, and a null or blank query always gives false.
	 */
	public boolean isOrientationSupported(String orientation)
	{
		boolean isSupported = false;
		String current = getOrientation();
		if(orientation != null && orientation.trim().length() > 0)
		{
			if(orientation.equalsIgnoreCase("both"))
				isSupported = true;
			if(current.equalsIgnoreCase("both"))
				isSupported = true;
			if(current.equalsIgnoreCase(orientation))
				isSupported = true;
		}
		
		return isSupported;
	}
	
	/**
	 * Without resolving, or with no children, the stored list itself is returned, not a copy. A
	 * refer whose screen cannot be found adds nothing and only prints the exception.
	 */
	public List getChildren(boolean resolveRefers) 
	{	
		List listOfChildren = getChildren();
		List returnList = null;
		if(listOfChildren != null && listOfChildren.size() > 0 && resolveRefers)
		{
			returnList = new ArrayList();
			for (int i = 0; i < listOfChildren.size(); i++) 
			{
				ThemeBasicData ob =(ThemeBasicData)listOfChildren.get(i);
				// The theme root is taken from each child, so the lookup needs the child already
				// attached to the tree.
				S60Theme skinDetails = (S60Theme) ob.getRoot();
				List arrList = null;
				if ((ob instanceof PreviewRefer)) {
					String referedScreenName = ((PreviewRefer) ob)
							.getReferedScreenName();
					PreviewImage pi = null;
					try {
						pi = (PreviewImage) skinDetails.getThemePreview()
								.getPreviewImage(referedScreenName, null);
					} catch (ThemeAppException e) {
						e.printStackTrace();
					}
					if (pi != null)
						arrList = pi.getChildren(true);
					if (arrList != null)
						returnList.addAll(arrList);
				} 
				else 
				{
					returnList.add(listOfChildren.get(i));
				}
			}
		}
		else
		{
			returnList = listOfChildren;
		}
		
		return returnList;
	}
	
	/**
	 * Orientation must be "portrait" or "landscape"; "both" is rejected. The result is null when
	 * the resolved screen has no children.
	 */
	public LinkedHashMap getElementLayouts(int screenWidth, int screenHeight, String orientation,boolean previewCaller,boolean isFrontCarousel) throws PreviewException
	{
		//Based on the input parameters calculate the new positions.
		if(screenWidth <= 0 || screenHeight <=0 || orientation == null || 
				(!orientation.equalsIgnoreCase("portrait") && !orientation.equalsIgnoreCase("landscape") ))
		{
			throw new PreviewException("Invalid width/ height/ orientation parameters");
		}

		LinkedHashMap returnMap = null;		
		List listOfChildren = getChildren(true);
		if(listOfChildren != null && listOfChildren.size() > 0)
		{
			Layout layouts[] = null;
			// These four lists are filled together, so index i names the same element in each and
			// in layouts[i].
			List compNames = new ArrayList(); 
			List varietyIds = new ArrayList();
			List loc_ids = new ArrayList();
			List skinIds = new ArrayList();
			for(int i =0; i< listOfChildren.size();i++)
			{
				PreviewElement pe = (PreviewElement)listOfChildren.get(i);
				String value = pe.getCompName();
				int elementType = pe.getPreviewElementType();
				
				// Sound elements report 3 without reading "element_type", so they are filtered
				// before any parse can fail.
				if(elementType != 5 && elementType != 3 && elementType != 2)//Filter out removed, sound and animation elements.
				{					
					String skinId = pe.getID();
					String varientId = pe.getAttributeValue("varietyId");
					String loc_id = null;
					if(pe.hasLoc_Id())
					{
						loc_id = pe.getLoc_Id();
					}
					skinIds.add(skinId);
					compNames.add(value);
					varietyIds.add(varientId);
					loc_ids.add(loc_id);
				}
			}

			Display d = null;
			try
			{
				d = new Display(screenWidth,screenHeight,orientation);				
				LayoutManager.getInstance().setActiveScreen(d);
				LayoutUtils lu = new LayoutUtils();
				layouts = lu.getPostitionForComponent(d,compNames,varietyIds,loc_ids);
			}catch (LayoutException e1) {
				e1.printStackTrace();
				// Only this out-of-memory message triggers one retry after goLean; the display is
				// made active again first, and a second failure reports the first error's message.
				if(e1.getMessage().equalsIgnoreCase("OutOfMemoryErrorInBuildDocument"))
				{
					//Free memory and retry once
					LayoutManager.getInstance().goLean();
					LayoutManager.getInstance().setActiveScreen(d);
					try
					{
						LayoutUtils lu = new LayoutUtils();
						layouts = lu.getPostitionForComponent(d,compNames,varietyIds,loc_ids);
					}catch (LayoutException e2) {
						e2.printStackTrace();
						throw new PreviewException(e1.getMessage());
					}
				}
				else
					throw new PreviewException(e1.getMessage());
			}
			
			returnMap = new LinkedHashMap();
			// The LinkedHashMap keeps insertion order. For a duplicate skin ID the later put
			// replaces the value but keeps the first key's position, so the last occurrence wins
			// going forwards and the first occurrence wins in reverse.
			if(!isFrontCarousel)
			{
				for(int i = 0; i< skinIds.size();i++)
				{
					// The variety ID must parse as an integer or NumberFormatException escapes.
					PreviewState ps = new PreviewState(this.getName(),this.getOrientation(),(String)compNames.get(i),	new Integer((String)varietyIds.get(i)).intValue(), (String)loc_ids.get(i),layouts[i]);
					returnMap.put((String)skinIds.get(i),ps);
				}
			}
			else //Front carousel fills the map in reverse order
			{
				for (int i = skinIds.size() - 1; i >= 0; i--) {

					PreviewState ps = new PreviewState(this.getName(), this
							.getOrientation(), (String) compNames.get(i),
							new Integer((String) varietyIds.get(i))
									.intValue(), (String) loc_ids.get(i),
							layouts[i]);

					returnMap.put((String) skinIds.get(i), ps);
				}
			}
		}
		return returnMap;
	}
	
	/**
	 * Matches skin IDs case-insensitively across referred screens too, and stops at the first hit.
	 */
	public boolean containsSkinElement(String skinElement) throws PreviewException
	{
		boolean found = false;
		if(skinElement == null || skinElement.trim().length() <= 0)
			throw new PreviewException("Invalid parameter skinId");

		List listOfChildren = getChildren(true);
		if(listOfChildren != null && listOfChildren.size() > 0)
		{
			for(int i =0; i< listOfChildren.size();i++)
			{
				PreviewElement pe = (PreviewElement)listOfChildren.get(i);
				String skinId = pe.getID();				
				
				if(skinId != null && skinId.equalsIgnoreCase(skinElement))
				{
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
	/**
	 * Compares against the "colourId" attribute, case-insensitively, over the flattened children.
	 */
	public boolean containsColorElement(String colorElement) throws PreviewException
	{
		boolean found = false;
		if(colorElement == null || colorElement.trim().length() <= 0)
			throw new PreviewException("Invalid parameter colorId");

		List listOfChildren = getChildren(true);
		if(listOfChildren != null && listOfChildren.size() > 0)
		{
			for(int i =0; i< listOfChildren.size();i++)
			{
				PreviewElement pe = (PreviewElement)listOfChildren.get(i);
				String colorId = pe.getAttributeValue("colourId");
				if(colorId != null && colorId.equalsIgnoreCase(colorElement))
				{
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
}
