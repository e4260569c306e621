/*
 * Holds a theme's preview screens as PreviewImage children and answers lookups over them and their
 * PreviewElement children, while handing all rendering to a PreviewController. The S60Theme given
 * at construction is linked both ways: the theme is told about this object and becomes its parent.
 * The theme is also consulted when a skin id must be mapped to its preview screen. Most element
 * queries first find a screen by name and optional orientation, then scan that screen's elements
 * in order, skipping some element types. intializePreviewController must run before any
 * event-manager or generate method, since each of those dereferences the controller it creates.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.creationview.editingarea.main.EditingAreaBackgroundDaemon;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.idmapping.IdMappingsHandler;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

public class ThemePreview extends ThemeBasicData{
	

	/**
	 * Theme this preview belongs to, read by the skin-id lookup; it keeps its old value if
	 * registering with a new theme throws.
	 */
	private S60Theme skinDetails = null;
	private String phoneModel;
	/**
	 * Null until intializePreviewController runs; every delegating method below dereferences it.
	 */
	private PreviewController previewController = null;
    
    /**
     * Registers this preview with the theme before storing it. If registration throws, the
     * exception is only printed and the field stays null, but the theme is still made the parent.
     */
    public ThemePreview(S60Theme skinDetails) {

		try {
			skinDetails.setThemePreview(this);	
			this.skinDetails = skinDetails;
		} catch (ThemeAppException tae) {
			tae.printStackTrace();
		}	
		this.setParent(skinDetails);
	}

	/**
	 * Works like the constructor, except the parent is taken from the field, so after a failed
	 * registration the previous theme remains both stored and parent.
	 */
	public void setTheme(S60Theme skinDetails) {

		try {
			skinDetails.setThemePreview(this);	
			this.skinDetails = skinDetails;
		} catch (ThemeAppException tae) {
			tae.printStackTrace();
		}	
		this.setParent(this.skinDetails);
	}
	
	/**
	 * Each call builds a fresh controller from the given theme, which need not be the stored one;
	 * the event-manager setters below act on whichever controller is current.
	 */
	public void intializePreviewController(S60Theme theme) throws ThemeAppException {
		this.previewController = new PreviewController(theme);
	}
	
	public void setPreviewEventMananger(EventManager eventManager) {
		previewController.setLocalEventMananger(eventManager);
	}
	
	public void setPreviewAddOnEventMananger(EventManager eventManager) {
		previewController.setAddOnEventMananger(eventManager);
	}
	
	public void unsetPreviewAddOnEventMananger() {
		previewController.unsetAddOnEventMananger();
	}
	
	/**
	 * Collects children whose gallery attribute is true, ignoring case, inserting each at the
	 * front, so the result is in reverse child order: children A, B, C all flagged give C, B, A.
	 * Any exception in the scan, such as a null attribute value, is rethrown as ThemeAppException.
	 */
	public List getGalleryImagesList() throws ThemeAppException {
		
		List preiewImagesList = new ArrayList();
		
		try {
			PreviewImage previewImage = null;	
			String isPreview;
			List children = getChildren();
			for (int j = 0; j < getChildren().size(); j++) {
				previewImage = (PreviewImage)children.get(j);
				if (previewImage != null) {
					isPreview = previewImage.getAttributeValue("gallery");
					if (isPreview.equalsIgnoreCase("true"))
						preiewImagesList.add(0, previewImage);
				}
			}
				
			return preiewImagesList;
		} catch (Exception e) { 
			throw new ThemeAppException("getGalleryChildren failed : " + e.getMessage());
		}
	}	

	/**
	 * Passes true, so it returns every child, not just those flagged preview.
	 */
	public List getPreviewImagesList() throws ThemeAppException {
		return getPreviewImagesList(true);
	}

	/**
	 * Returns the first child whose name matches exactly and that supports the orientation or
	 * both; a null orientation accepts any child of that name. Returns null when there are no
	 * children or no match.
	 */
	public ThemeBasicData getPreviewImage(String imageName, String orientation) throws ThemeAppException {
		List children = getChildren();
		PreviewImage previewImage = null;
		if (children == null || children.size() <= 0) {
			return previewImage;
		}
		
		boolean found = false;
		for (int j = 0; j < children.size(); j++) {
			previewImage = (PreviewImage)children.get(j);
			if (previewImage.getName().equals(imageName)) {
				if(orientation == null || previewImage.isOrientationSupported(orientation) || previewImage.isOrientationSupported("both")) {
					found = true;		
					break;
				}
			}
		}

		// The loop variable still holds the last child scanned, so it must be cleared when nothing
		// matched.
		if (found == false)
			previewImage = null;

		return previewImage;
	}

	/**
	 * Maps a skin id to its screen through the theme: the entity's previewscreen attribute names
	 * the screen, and the first child with that name is returned whatever its orientation. Returns
	 * null if the entity, the attribute or the screen is absent.
	 */
	public ThemeBasicData getPreviewImage(String skinId) throws ThemeAppException {
		SkinnableEntity skinnableEntity = skinDetails.getSkinnableEntity(skinId);
		PreviewImage previewImage = null;
		if (skinnableEntity == null)
			return previewImage;
		
		String imageName = skinnableEntity.getAttributeValue("previewscreen");
		if (imageName != null) {
			List children = getChildren();	
		
			for (int j = 0; j < getChildren().size(); j++) {
				PreviewImage currentImage = (PreviewImage)children.get(j);
				if (currentImage != null) {
				
					if (currentImage.getName().equals(imageName))
						return currentImage;
				}
			}
		}
		
		return previewImage;
	}

		
	/**
	 * With includeAll true, every non-null child is kept in order; with false, only children whose
	 * preview attribute is true, ignoring case. Failures are printed and rethrown as
	 * ThemeAppException.
	 */
	public List getPreviewImagesList(boolean includeAll) throws ThemeAppException {
		
		try {
			List newChildren = new ArrayList();
			PreviewImage previewImage = null;	
			String isPreview;
			List children = getChildren();
			for (int j = 0; j < getChildren().size(); j++) {
				previewImage = (PreviewImage)children.get(j);
				if (previewImage != null) {
					if (includeAll == false) {
						isPreview = previewImage.getAttributeValue("preview");
						if (isPreview.equalsIgnoreCase("true"))
							newChildren.add(previewImage);
					} else {
						newChildren.add(previewImage);
					}
				}
			}
				
			return newChildren;
		} catch (Exception e) { 
			e.printStackTrace();
			throw new ThemeAppException("getPreviewChildren failed : " + e.getMessage());
		}
	}	

	/**
	 * For each element of the screen outside types 5, 3 and 2, asks IdMappingsHandler for its
	 * layouts by theme skin id, element skinId attribute and orientation, then appends the key
	 * compName@v:varietyId to that list and collects it. Elements with no layouts are left out.
	 * Example: comp name a with varietyId 1 adds a@v:1 as the list's last entry. Throws when the
	 * screen is not found; returns an empty list when the screen has no elements.
	 */
	public List getPreviewScreenElementsLayoutSets(String skinId, String previewImageName, String orientation) throws ThemeAppException {
		List layoutSet = null;
		List layoutSets = new ArrayList();
		Set previewImageLayoutSet = new LinkedHashSet();
		PreviewImage previewImage = (PreviewImage)getPreviewImage(previewImageName, orientation);
		if (previewImage == null) {
			throw new ThemeAppException("Specified preview image " + previewImageName + " with orientation " + orientation + " is not found");
		}
		
		List children = previewImage.getChildren(true);
		if (children == null || children.size() <= 0)
			return layoutSets;
			
		PreviewElement previewElement = null;
		String compName = "";
		String varietyId = "";
		String layoutName = "";
		String splMask = "";
		for (int j = 0; j < children.size(); j++) {	
			previewElement = (PreviewElement)children.get(j);
			if (previewElement.getPreviewElementType() == 5 ||
				previewElement.getPreviewElementType() == 3 ||
				previewElement.getPreviewElementType() == 2) {
				continue;
			}
			compName = previewElement.getCompName();
			varietyId = previewElement.getAttributeValue("varietyId");
			layoutSet = IdMappingsHandler.getLayouts(skinId, previewElement.getAttributeValue("skinId"), orientation);
			if (layoutSet != null) {
				layoutSet.add(compName + "@v:" + varietyId);
				layoutSets.add(layoutSet);
			}
		}
		
		return layoutSets;
	}


	/**
	 * Maps each element key compName@v:varietyId, for the same element types as above, to its loc
	 * id, or to an empty string when it has none. The map keeps first-seen order; a later element
	 * with the same key replaces the value without moving the key.
	 */
	public LinkedHashMap getPreviewScreenLayoutSet(String previewImageName, String orientation) throws ThemeAppException {
		LinkedHashMap layoutSet = new LinkedHashMap();
		Set previewImageLayoutSet = new LinkedHashSet();
		PreviewImage previewImage = (PreviewImage)getPreviewImage(previewImageName, orientation);
		if (previewImage == null) {
			throw new ThemeAppException("Specified preview image " + previewImageName + " with orientation " + orientation + " is not found");
		}
		
		List children = previewImage.getChildren(true);
		if (children == null || children.size() <= 0)
			return layoutSet;
			
		PreviewElement previewElement = null;
		String compName = "";
		String varietyId = "";
		String layoutName = "";
		for (int j = 0; j < children.size(); j++) {	
			previewElement = (PreviewElement)children.get(j);
			if (previewElement.getPreviewElementType() == 5 ||
				previewElement.getPreviewElementType() == 3 ||
				previewElement.getPreviewElementType() == 2) {
				continue;
			}
			compName = previewElement.getCompName();
			varietyId = previewElement.getAttributeValue("varietyId");
			String key = compName + "@v:" + varietyId;
			String value = "";
			if(previewElement.hasLoc_Id()) {
				value = previewElement.getLoc_Id();
			}
			
			layoutSet.put( key , value);
		}
		
		return layoutSet;
	}



	/**
	 * Returns the elements of the named screen, in any orientation, whose colourId equals the
	 * given one exactly; only type 3 elements are skipped. A null or empty colourId gives null
	 * rather than a list.
	 */
	public List getPreviewElementsForColor(String previewImageName, String colourId) throws PreviewException {

		if (colourId == null || colourId.length() <= 0)
			return null;

		PreviewImage previewImage = null;
		try {
			previewImage = (PreviewImage)getPreviewImage(previewImageName, null);	// passing orientation as "null" for ignoring the same.
		} catch (ThemeAppException tae) {
			tae.printStackTrace();
		}
		
		// A failed lookup was only printed above, so it ends here as a missing screen.
		if (previewImage == null) {
			throw new PreviewException("Preview Image " + previewImageName + " does not exist");
		}
		
		List children = previewImage.getChildren(true);
		// Unlike the layout queries, a screen without elements is an error here.
		if (children == null || children.size() <= 0) {
			throw new PreviewException("Specified screen " + previewImageName + " has no children specified");
		}

		List previewElements = new ArrayList();	
		String currentId;
		PreviewElement previewElement = null;
		for (int j = 0; j < children.size(); j++) {
			previewElement = (PreviewElement)children.get(j);
			if (previewElement.getPreviewElementType() == 3) {
				continue;
			}
			
			currentId = previewElement.getAttributeValue("colourId");
			if (currentId != null  && currentId.equals(colourId))
				previewElements.add(previewElement);
		}
			
		return previewElements;
	}

	/**
	 * Shared search behind both public getPreviewElement methods; it skips types 5 and 3 and
	 * returns the first match or null. With byVariety false, the element id is compared ignoring
	 * case. With byVariety true, the comp name is compared ignoring case, and only when varietyId
	 * is non-empty must the varietyId attribute also match exactly. A missing screen, or one
	 * without elements, throws.
	 */
	private PreviewElement getPreviewElement(String imageName, String elementId, String compName, String varietyId, boolean byVariety) throws ThemeAppException {
		PreviewElement previewElement = null;
		PreviewImage previewImage = (PreviewImage)getPreviewImage(imageName, null);	// passing orientation as "null" for ignoring the same.
		if (previewImage == null) {
			throw new ThemeAppException("Preview Image " + imageName + " does not exist");
		}
		
		previewElement = null;
		boolean found = false;
		List children = previewImage.getChildren(true);
		if (children != null && children.size() > 0) {	
			for (int j = 0; j < children.size(); j++) {
				previewElement = (PreviewElement)children.get(j);
				if (previewElement.getPreviewElementType() == 5 ||
					previewElement.getPreviewElementType() == 3) {
					continue;
				}
				
				if (byVariety == false) {
					if ((previewElement.getID() != null) && (previewElement.getID().equalsIgnoreCase(elementId))) {
						found = true;
						break;
					}
				} else {
					if ((varietyId != null) & (varietyId.length() > 0)) {
						String currentCompName = previewElement.getCompName();
						String currentVarietyId = previewElement.getAttributeValue("varietyId");
						if ((currentCompName != null && currentCompName.equalsIgnoreCase(compName)) && (currentVarietyId.equals(varietyId))) {
							found = true;
							break;
						}
					} else {
						String currentCompName = previewElement.getCompName();
						if ((currentCompName != null && currentCompName.equalsIgnoreCase(compName))) {
							found = true;
							break;
						}
					}
				}
			} 
		} else {
			throw new ThemeAppException("Preview Screen " + imageName + " does not contain elements, invalid application state");
		}
		
		if (found == false)
			previewElement = null;
		
		return previewElement;
	}

	/**
	 * Finds the first element outside types 5 and 3 whose special mask equals layoutId, ignoring
	 * case. Unlike the other element searches, a screen without elements gives null instead of
	 * throwing; a missing screen still throws.
	 */
	public PreviewElement getPreviewElementWithSplMask(String imageName, String layoutId) throws ThemeAppException {
		PreviewElement previewElement = null;
		PreviewImage previewImage = (PreviewImage)getPreviewImage(imageName, null);	// passing orientation as "null" for ignoring the same.
		if (previewImage == null) {
			throw new ThemeAppException("Preview Image " + imageName + " does not exist");
		}
		
		previewElement = null;
		boolean found = false;
		List children = previewImage.getChildren(true);
		if (children != null && children.size() > 0) {	
			for (int j = 0; j < children.size(); j++) {
				previewElement = (PreviewElement)children.get(j);
				if (previewElement.getPreviewElementType() == 5 ||
					previewElement.getPreviewElementType() == 3) {
					continue;
				}
				
				if ((previewElement.getSplMask() != null) && (previewElement.getSplMask()).equalsIgnoreCase(layoutId)) {
					found = true;
					break;
				}
				
			} 
		} else {
			return null;
		}
		
		if (found == false)
			previewElement = null;
		
		return previewElement;
	}
	
	/**
	 * Returns the loc id of the first element outside types 5 and 3 whose comp name matches
	 * exactly, case included, and whose varietyId attribute equals the number as text, so 2
	 * matches "2" but not "02". Returns null when no element matches or the match has no loc id; a
	 * missing or empty screen throws.
	 */
	public String getLocID(String imageName, String compName, int varietyId) throws ThemeAppException {
		String locID = null;
		PreviewImage previewImage = (PreviewImage)getPreviewImage(imageName, null);	// passing orientation as "null" for ignoring the same.
		if (previewImage == null) {
			throw new ThemeAppException("Preview Image " + imageName + " does not exist");
		}
		PreviewElement previewElement = null;
		boolean found = false;
		String currentCompName;
		String currentVarietyId;
		List children = previewImage.getChildren(true);
		if (children != null && children.size() > 0) {	
			for (int j = 0; j < children.size(); j++) {
				previewElement = (PreviewElement)children.get(j);
				if (previewElement.getPreviewElementType() == 5 ||
					previewElement.getPreviewElementType() == 3) {
					continue;
				}
				
				currentCompName = previewElement.getCompName();
				currentVarietyId = previewElement.getAttributeValue("varietyId");
				if (currentCompName != null && currentCompName.equals(compName) && currentVarietyId.equals(varietyId + "")) {
					found = true;
					break;
				}
			} 
		} else {
			throw new ThemeAppException("Preview Screen " + imageName + " does not contain elements, invalid application state");
		}
		
		if (found == true) {
			if(previewElement.hasLoc_Id() == true) {
				locID = previewElement.getLoc_Id();
			}
		}

		return locID; 
	}
	
	/**
	 * The int becomes text that is never empty, so comp name and variety are both checked; 0 is
	 * matched as "0".
	 */
	public PreviewElement getPreviewElement(String imageName, String compName, int varietyId) throws ThemeAppException {
		PreviewElement previewElement = getPreviewElement(imageName, null, compName, varietyId + "", true);
		return previewElement;
	}

	/**
	 * Matches by element id alone, ignoring case.
	 */
	public PreviewElement getPreviewElement(String imageName, String elementId) throws ThemeAppException {
		PreviewElement previewElement = getPreviewElement(imageName, elementId, null, null, false);
		return previewElement;
	}
	
	    
    public String getPhoneModel() {
        return phoneModel;
    }
    
    @Override
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Adds a PreviewImage unless one with the same name and the same phonename, both ignoring
     * case, is already present; duplicates are dropped silently. Any failure, including a child
     * that is not a PreviewImage, is rethrown as ThemeAppException.
     */
    @Override
    public void addChild(Object child) throws ThemeAppException {		
		try {
		
			PreviewImage previewImage = (PreviewImage)child;
			String id = previewImage.getName();
			String phoneName = previewImage.getAttributeValue("phonename");
			
			boolean found = false;			
			if (children != null) {
				String currentId;
				String currentPhoneName;
				PreviewImage currentChild = null;
				for (int j = 0; j < children.size(); j++) {
					currentChild =(PreviewImage) children.get(j);
					currentPhoneName = currentChild.getAttributeValue("phonename");
					currentId = currentChild.getName();
					if ((currentId.toLowerCase().equals(id.toLowerCase())) && (phoneName.equalsIgnoreCase(currentPhoneName))) {
						found = true;
						break;
					}
				}
			}
			
			if (found == false) {
				// The lock covers setting the parent, creating the list on first use and
				// appending.
				synchronized(this){
					previewImage.setParent(this);	
					if (children == null)
						children = new ArrayList();
					
					children.add(previewImage);
				}
			}
		} catch (Exception e) { 
			throw new ThemeAppException("Adding component to componentgroup  failed : " + e.getMessage());
		}
	}

	/**
	 * Gallery, preview and base-screen generation make the same controller call. They differ in
	 * the screen-type constant, and gallery alone passes the first flag as true; the base-screen
	 * variant discards the returned list.
	 */
	public List generateAllGalleryScreens(String skinId, Display display, String orientation) throws PreviewException {
		return previewController.generateAllPreviewScreens(skinId, display, orientation, PreviewTagConstants.SCREENS_TYPE_GALLERY_ONLY, 3, true, false);
	}

	public List generateAllPreviewScreens(String skinId, Display display, String orientation) throws PreviewException {
		return previewController.generateAllPreviewScreens(skinId, display, orientation, PreviewTagConstants.SCREENS_TYPE_PREVIEW_ONLY, 3, false, false);
	}

	public void generateAllBasePreviewScreens(String skinId, Display display, String orientation) throws PreviewException {
		 previewController.generateAllPreviewScreens(skinId, display, orientation, PreviewTagConstants.SCREENS_TYPE_BASESCREEN_ONLY, 3, false, false);
	}

	public RenderablePreviewImage generateForegroundScreen(String skinId, Display display, String orientation, String previewImageName, String previewAttribute) throws PreviewException {
		return previewController.generateForeground(skinId, display, orientation, previewImageName, previewAttribute, 3, false, false);
	}

	public RenderablePreviewImage generateForegroundScreen(String skinId, Display display, String orientation, String previewImageName) throws PreviewException {
		return previewController.generateForeground(skinId, display, orientation, previewImageName, false);
	}

	public RenderablePreviewImage generateDefaultPreviewScreen(String skinId, Display display, String orientation, String previewImageName) throws PreviewException {
		return previewController.generatePreviewScreen(skinId, display, orientation, previewImageName, false, false);
	}

	public RenderablePreviewImage generateDefaultPreviewScreen(String skinId, Display display, String orientation, String previewImageName, int action) throws PreviewException {
		return previewController.generateDefaultPreviewScreen(skinId, display, orientation, previewImageName, action, true, false);
	}

	public RenderablePreviewImage generatePreviewScreen(String skinId, Display display, String orientation, String previewImageName) throws PreviewException {
		return previewController.generatePreviewScreen(skinId, display, orientation, previewImageName, 3, false, false);
	}

	public RenderablePreviewImage generateEditingAreaScreen(String skinId, Display display, String orientation, String previewImageName, String previewAttribute) throws PreviewException {
		return previewController.generateEditingAreaScreen(skinId, display, orientation, previewImageName, previewAttribute, 3, false, false);
	}

	/**
	 * Same generation as the overload above but timed: the elapsed milliseconds and the element
	 * count of the result go to Debug.out.
	 */
	public RenderablePreviewImage generateEditingAreaScreen(String skinId, Display display, String orientation, String previewImageName) throws PreviewException {
		long startTime = System.currentTimeMillis();
		
		RenderablePreviewImage renderablePreviewImage = previewController.generateEditingAreaScreen(skinId, display, orientation, previewImageName, false);
		
		long endTime = System.currentTimeMillis();
		Debug.out("Time: editingAreaScreen : " + previewImageName + " : " + "noElements " + renderablePreviewImage.getNoOfPreviewElements() + " : " + (endTime - startTime));
		return renderablePreviewImage;
	}

	/**
	 * Hands the layout work to a new PreviewUtils, started with the task name getLayouts and this
	 * preview.
	 */
	public void getAllLayoutsIntoLayoutCache() throws PreviewException {
		new PreviewUtils("getLayouts", this).start();
	}

	public void getAllLayoutsIntoLayoutCache(int action, int previewQuality, String orientation) throws PreviewException {
		new PreviewUtils("getLayouts", action, previewQuality, orientation, this).start();
	}

	public PlanarImage getBackgroundLayerImage(String skinId, Display display, String orientation, String previewImageName) throws PreviewException {
		return previewController.getBackgroundLayerImage(skinId, display, orientation, previewImageName, 3, false, false);
	}

	/**
	 * The argument goes through the one-argument getPreviewImage, so it is resolved as a skin id
	 * via its previewscreen attribute. Returns true only if some element after the first has an id
	 * equal to that same argument; a match at index 0 does not count, and any lookup failure gives
	 * false.
	 */
	public boolean hasBackgroundLayer(String previewImageName) {
		PreviewImage previewImage = null;
		try {
			previewImage = (PreviewImage)getPreviewImage(previewImageName);
		} catch (ThemeAppException tae) {
			tae.printStackTrace();
		}
		if (previewImage == null) {
			return false;
		}
		List children = previewImage.getChildren(true);
		if (children != null && children.size() > 0) {	
			String currentId;
			PreviewElement previewElement = null;
			for (int j = 0; j < children.size(); j++) {
				previewElement = (PreviewElement)children.get(j);
				currentId = previewElement.getID();
				if (currentId != null && currentId.equals(previewImageName) && j > 0) {
					return true;
				}
			} 
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Only action 2 turns scaling on; every other value renders unscaled.
	 */
	public PlanarImage getBackgroundLayerImage(String skinId, Display display, String orientation, String previewImageName, int action) throws PreviewException {
		boolean scale = false;
		if (action == 2)
			scale = true;
		
		return previewController.getBackgroundLayerImage(skinId, display, orientation, previewImageName, action, scale, false);
	}

	public boolean stopPreviewGeneration() {
		return previewController.stopPreviewGeneration();
	}

	/**
	 * Gives the controller all preview screens of this theme to search.
	 */
	public Set getDependentsForBackgroundLayer(String layerId) {
		return previewController.getDependentsForBackgroundLayer(layerId, this.getChildren());
	}

	public Thread regenerateEditingAreaBackgrounds(EditingAreaBackgroundDaemon editingAreaBackgroundDaemon){
		return previewController.regenerateEditingAreaBackgrounds(editingAreaBackgroundDaemon);
	}
	
	/**
	 * Returns screens whose name starts with BaseScreen, case-sensitive, in child order. On any
	 * exception it prints the trace and returns null instead of throwing.
	 */
	public List getBaseScreensList() {

			try {
				List basePreiewImagesList = new ArrayList();
				PreviewImage previewImage = null;	
				List children = getChildren();
				for (int j = 0; j < getChildren().size(); j++) {
					previewImage = (PreviewImage)children.get(j);
					if ((previewImage != null) && previewImage.getName().startsWith("BaseScreen")) {
						basePreiewImagesList.add(previewImage);
					}
				}
					
				return basePreiewImagesList;
			} catch (Exception e) { 
				e.printStackTrace();
				return null;
			}
		}
}
