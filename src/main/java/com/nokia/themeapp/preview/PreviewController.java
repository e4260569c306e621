package com.nokia.themeapp.preview;

import com.nokia.themeapp.creationview.editingarea.main.EditingAreaBackgroundDaemon;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.EffectsDialog;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeConstants;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.Dependency;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.parser.ThemeReader;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

/**
 * This is a controller class to access all the preview creation screen
 * functions(generate preview image).
 * 
 */
public class PreviewController implements EventHandler {

	private ThemeCache previewCache = null;

	private S60Theme skinDetails = null;

	private List screensList = new ArrayList();

	private EventManager localEventManager = null;

	/**
	 * Only the all-screens and element-update generators are tracked here, and a newer one
	 * preempts the older. Single-screen, layer and editing-area generators are never stored here,
	 * so stopPreviewGeneration does not reach them.
	 */
	private PreviewGenerator currThread = null;

	/**
	 * This holds the last originator seen by handleEvent for any event that carries one, including
	 * null. Every generator started afterwards receives it, even those started by direct method
	 * calls.
	 */
	private String originatorSource = null;

	private EventManager addOnEventManager = null;

	// only for testing
	public static void main(String[] args) {
		try {
			LayoutManager.getInstance().start();

			ThemeReader tr = null;

			tr = new ThemeReader(
					"C:\\Eclipse\\workspace\\data\\Skinsdir\\BaseGraphics\\BaseGraphics.xml");
			new S60Theme().setThemeDir("C:\\Eclipse\\workspace\\data\\Skinsdir");
			S60Theme s = tr.buildPhoneModelData("BaseGraphics");
			s.setCurrentPhoneDisplay(176, 208);
			s.setCurrentOrientation("portrait");
			PreviewController pc = new PreviewController(s);

			int i = 1;
			if (i != 0) {
				List names = new ArrayList();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void testAllPreviewScreens(S60Theme s) {

		try {
			ThemePreview tp = s.getThemePreview();
			PreviewController pc = new PreviewController(s);
			LayerDialog layerDialog = new LayerDialog();
			EffectsDialog effectsDialog = new EffectsDialog();

			List previewImagesList = tp.getPreviewImagesList();

			if (previewImagesList != null && previewImagesList.size() > 0) {

				for (int i = 0; i < previewImagesList.size(); i++) {
					PreviewImage pi = (PreviewImage) previewImagesList.get(i);
					int nofgEffects = 1;
					List layers = pi.getChildren();

					// Only screens with at least one layer are generated, each forced with the
					// checkout origin.
					if (layers != null && layers.size() > 0) {
						// use this for generating the preview
						HashMap map = new HashMap();
						map.put("screenName", pi.getName());
						map.put("resolution", new Display(352, 416));
						map.put("orientation", "portrait");
						map.put("phoneModel", "BaseGraphics");
						map.put("originator", "checkout");
						map.put("forceGenerate", "true");
						pc.handleEvent(EventTag.Preview_Image_ToGenerate, map);
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void dependentTester(S60Theme s) {

		String elementID = "qsn_cp_clock_digital_zero";
		PreviewController pc = null;

		try {
			pc = new PreviewController(s);
		} catch (PreviewException e2) {
			e2.printStackTrace();
		}

		SkinnableEntity skEntity = s.getSkinnableEntity(elementID);

		String[] screenArray = null;

		if (skEntity != null) {
			screenArray = pc.getDependentElementsList( skEntity);
		}

	}

	/*
	 * Handles incoming events from the corresponding event manager
	 */
	public boolean handleEvent(EventId eventId, HashMap eventInfo) {

		// Missing resolution, orientation or phone model fall back to the theme's current values.
		// A key present with a null value passes null on, and the generate methods then fall back
		// again.
		String phoneModel = null;
		Display phoneDisplay = null;
		String orientationString = null;
		String screenName = null;
		List imagesList = null;
		List layerProperties = null;

		String skinElementId = null;

		String orientationStr = "portrait";
		int screenFilter = PreviewTagConstants.SCREENS_TYPE_PREVIEW_ONLY;

		int originFlag = 3;

		boolean forceGeneration = false;

		boolean eventRaising = true;

		boolean regenerationRequested = false;

		if (eventInfo.containsKey("screenName")) {
			screenName = (String) eventInfo.get("screenName");
		}
		if (eventInfo.containsKey("resolution")) {
			phoneDisplay = (Display) eventInfo.get("resolution");
		} else {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (eventInfo.containsKey("orientation")) {
			orientationString = (String) eventInfo.get("orientation");
		} else {
			orientationString = skinDetails.getCurrentOrientation();
		}

		if (eventInfo.containsKey("phoneModel")) {
			phoneModel = (String) eventInfo.get("phoneModel");
		} else {
			phoneModel = skinDetails.getCurrentPhone();
		}

		// Only the String "true", in any case, forces generation; a value that is not a String
		// throws ClassCastException.
		if (eventInfo.containsKey("forceGenerate")) {
			String strForceGeneration = (String) eventInfo.get("forceGenerate");
			if (strForceGeneration!=null && strForceGeneration.equalsIgnoreCase("true")) {
				forceGeneration = true;
			}
		}

		if (eventId.equals(EventTag.Preview_Image_ToGenerate)) {

			// Only "preview" maps to origin flag 2. "checkout", "gallery", unknown and null
			// originators all give 3.
			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("checkout")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("preview")) {
					originFlag = 2;
				} else if (originator != null && originator.equalsIgnoreCase("gallery")) {
					originFlag = 3;
				} else {
					originFlag = 3;
				}

			}

			try {
				generatePreviewScreen(phoneModel, phoneDisplay,
						orientationString, screenName, originFlag, forceGeneration, eventRaising);
			} catch (PreviewException e) {
				e.printStackTrace();
			}
		} else if (eventId.equals(EventTag.Preview_ForegroundImage_ToGenerate)) {
			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("checkout")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("preview")) {
					originFlag = 2;
				} else {
					originFlag = 3;
				}
			} 

			String elmName = (String) eventInfo.get("skinElementToSkip");

			if (elmName == null || !(elmName.trim().length() > 0)) {
			}

			try {
				generateForeground( phoneModel,
						phoneDisplay, orientationString, screenName, elmName, originFlag, forceGeneration, eventRaising);
			} catch (PreviewException e) {
				e.printStackTrace();
			}

		} else if (eventId.equals(EventTag.Preview_BackgroundImage_ToGenerate)) {

			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("checkout")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("preview")) {
					originFlag = 2;
				} else {
					originFlag = 3;
				}
			} 

			String elmName = (String) eventInfo.get("skinElementToSkip");

			if (elmName == null || !(elmName.trim().length() > 0)) {
			}

			try {
				generateBackgroundLayer(phoneModel, phoneDisplay,
						orientationString, screenName, elmName, originFlag, forceGeneration, eventRaising);
			} catch (PreviewException e) {
				e.printStackTrace();
			}

		} else if (eventId.equals(EventTag.Preview_EditingAreaImage_ToGenerate)) {

			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("checkout")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("preview")) {
					originFlag = 2;
				} else {
					originFlag = 3;
				}
			} 

			String elementName = (String) eventInfo.get("skinElementToSkip");

			if (elementName == null || !(elementName.trim().length() > 0)) {
			}

			try {
				generateEditingAreaScreen(phoneModel,
						phoneDisplay, orientationString, screenName,
						elementName, originFlag, forceGeneration, eventRaising);
			} catch (PreviewException e) {
				e.printStackTrace();
			}

		} else if (eventId.equals(EventTag.Preview_Image_ToUpdate)) {

			// For updates, "draft" and "saveEnabled" give flag 2 and "save" gives 3. An unknown or
			// missing originator keeps the default 3.
			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("draft")) {
					originFlag = 2;
				} else if (originator != null && originator.equalsIgnoreCase("save")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("saveEnabled")) {
					originFlag = 2;
				}
			} else {
				originFlag = 3;
			}

			skinElementId = (String) eventInfo.get("skinElementUpdated");

			if (skinElementId == null || !(skinElementId.trim().length() > 0)) {
			}

			// When this parameter is "true" in any case, caches are invalidated but no generator
			// is started.
			String regenerate = (String) eventInfo.get(ThemeConstants.EVENT_PARAM_PREVIEW_UPDATE_REGENERATION);

			if (regenerate != null && regenerate.equalsIgnoreCase("true")) {
				regenerationRequested = true;
			}

			try {
				updatePreviewElement(phoneModel, phoneDisplay,
						orientationString, skinElementId, originFlag,
						eventRaising, originatorSource, regenerationRequested);
			} catch (PreviewException e) {
				e.printStackTrace();
			}

		} else if (eventId.equals(EventTag.Preview_AllImages_ToGenerate)) {
			if (eventInfo.containsKey("originator")) {
				String originator = (String) eventInfo.get("originator");

				originatorSource = originator;

				if (originator != null && originator.equalsIgnoreCase("checkout")) {
					originFlag = 3;
				} else if (originator != null && originator.equalsIgnoreCase("preview")) {
					originFlag = 2;
				} else {
					originFlag = 3;
				}
			}

			String excludeTickerTextString = (String) eventInfo.get("onlyGalleryScreens");

			boolean excludeTickerText = false;

			// The preview filter is the default. "onlyGalleryScreens" set to "true" (trimmed, any
			// case) selects the gallery filter.
			screenFilter = PreviewTagConstants.SCREENS_TYPE_PREVIEW_ONLY;
			
			if( excludeTickerTextString != null && excludeTickerTextString.trim().equalsIgnoreCase("true"))
			{
				excludeTickerText = true;
				screenFilter = PreviewTagConstants.SCREENS_TYPE_GALLERY_ONLY;
			}

			try {
				generateAllPreviewScreens(phoneModel, phoneDisplay,
						orientationString, screenFilter, originFlag, forceGeneration, eventRaising);
			} catch (PreviewException e) {
				e.printStackTrace();
			}

		}

		// The event is always reported as handled, even when generation failed or the tag matched
		// none of the branches.
		return true;
	}


	/**
	 * Sets the event manager that is used for locally communicating between the
	 * creation dialog module and the preview module.
	 * 
	 * @param eventManager
	 *            Local Event Manager
	 */
	public void setLocalEventMananger(EventManager eventManager) {
		localEventManager = eventManager;

		// The local manager delivers all six preview event tags to this controller.
		localEventManager.registerEvent(EventTag.Preview_AllImages_ToGenerate,
				this);
		localEventManager.registerEvent(
				EventTag.Preview_BackgroundImage_ToGenerate, this);
		localEventManager.registerEvent(
				EventTag.Preview_ForegroundImage_ToGenerate, this);
		localEventManager.registerEvent(
				EventTag.Preview_EditingAreaImage_ToGenerate, this);
		localEventManager.registerEvent(EventTag.Preview_Image_ToGenerate, this);

		localEventManager.registerEvent(EventTag.Preview_Image_ToUpdate, this);

	}

	public void setAddOnEventMananger(EventManager eventManager) {
		addOnEventManager = eventManager;

		// The add-on manager delivers only all-screens generation and update events.
		addOnEventManager.registerEvent(EventTag.Preview_AllImages_ToGenerate,
				this);
		addOnEventManager.registerEvent(EventTag.Preview_Image_ToUpdate, this);
	}

	/**
	 * When disconnecting the preview controller from add-on manager reset all
	 * direct references to the event manager
	 */
	public void unsetAddOnEventMananger() {
		// Only the reference is cleared. Generators started afterwards get a null add-on manager.
		addOnEventManager = null;
	}

	/**
	 * Returns the local event manager
	 * 
	 * @return local event manager
	 */
	public EventManager getLocalEventMananger() {
		return localEventManager;
	}

	/**
	 * Creates a preview controller that manages preview functions
	 * 
	 * @param skinDetails
	 * @throws PreviewException
	 */
	public PreviewController(S60Theme skinDetails) throws PreviewException {
		// The cache and screen list are read once here, and indexes from getIndexForScreen refer
		// to this list.
		if (skinDetails == null) {
			throw new PreviewException(
					"Supplied skin details object cannot be null");
		}
		this.skinDetails = skinDetails;		
		this.previewCache = skinDetails.getPreviewCache();

		try {
			if (skinDetails != null) {
				this.screensList = skinDetails.getThemePreview()
						.getPreviewImagesList();
			}
		} catch (ThemeAppException e) {
			e.printStackTrace();
			// A ThemeAppException is rethrown as PreviewException carrying its message.
			throw new PreviewException("Unable to get preview screens list : "
					+ e.getMessage());
		}

	}
	
	/**
	 * Returns the preview image for the named screen
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param screenName
	 *            is the name of the preview screen (ex. RNG_CAL)
	 * @return Preview image for preview screen
	 * @throws PreviewException
	 */
	RenderablePreviewImage generatePreviewScreen(String phoneModel,
			Display phoneDisplay, String orientationString, String screenName,
			int originFlag, boolean forceGeneration, boolean eventRaising)
			throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		// A blank or unknown screen name returns null without starting a generator.
		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		}

		int index = getIndexForScreen(screenName);

		if (index == -1 || index < 0) {
			return null;
		}

		ThemeBasicData screen = (ThemeBasicData) screensList.get(index);
		// The orientation actually rendered is resolved here. A screen fixed to one orientation
		// always overrides the request: a "landscape" request for a "portrait" screen renders
		// portrait. "both" on both sides gives portrait, and a specific request for a "both"
		// screen is kept. This must run before the cache lookup, because the cache key uses the
		// resolved orientation.
		String screenOrientation = ((PreviewImage) screen).getOrientation();

		/*
		 * Check for screen orientation. UI sends orientation information.
		 * XML sends screen orientation information.
		 * For UI display, orientation is assumed primary to screenOrientation.
		 * 'Both' in UI side means not specified. So fetch appropriate orientation
		 * from screen Orientation info.
		 */
		if (orientationString.equalsIgnoreCase("both") && screenOrientation.equalsIgnoreCase("both")) {
			orientationString = "portrait";
		} else if (orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		} else if (!orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		}

		if (!forceGeneration && previewCache.containsPreviewScreen(phoneModel,
				phoneDisplay.W(), phoneDisplay.H(), orientationString,
				screenName)) {
			// forceGeneration skips both this lookup and the store below, so a forced image never
			// replaces a cached one.
			return previewCache.getPreviewScreen(phoneModel, phoneDisplay.W(),
					phoneDisplay.H(), orientationString, screenName);
		}

		List list = new ArrayList();

		// The generator thread fills this list, and its first element is the image.
		PreviewGenerator pi = new PreviewGenerator(localEventManager,
				phoneModel, phoneDisplay, orientationString,
				PreviewTagConstants.WORK_TYPE_SINGLE_SCREEN, skinDetails,
				screen, originFlag, forceGeneration, previewCache, list);

		pi.toggleEventRaising(eventRaising);

		pi.setOriginatingSource(originatorSource);

		pi.setAddOnEventManager(addOnEventManager);

		pi.start();

		// Without event raising, the call blocks until the generator finishes. The state check
		// under the generator's monitor avoids waiting for a notify that has already been sent. A
		// thread's monitor is notified when the thread terminates, so the wait also ends then.
		if (eventRaising != true) {
			try {
				synchronized (pi) {
					if (pi.getState() != Thread.State.TERMINATED) {
						pi.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// With event raising, the result is not returned here: the caller gets null, and this
			// method does not write the cache.
			return null;
		}

		RenderablePreviewImage image = null;

		// An empty list yields null, and that null is cached unless generation was forced.
		if (list != null && list.size() >= 1) {
			image = (RenderablePreviewImage) list.get(0);
		}

		if (!forceGeneration) {
			previewCache.putPreviewScreen(phoneModel, phoneDisplay.W(),
					phoneDisplay.H(), orientationString, screenName, image);
		}

		return image;
	}

	/**
	 * Generates the preview image with screenFilter for all screens in
	 * screenslist.xml
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param screenFilter
	 * @throws PreviewException
	 */
	List generateAllPreviewScreens(String phoneModel, Display phoneDisplay,
			String orientationString, int screenFilter, int originFlag, boolean forceGeneration,
			boolean eventRaising) throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		ArrayList list = new ArrayList();

		PreviewGenerator pg = null;

		pg = new PreviewGenerator(localEventManager, phoneModel, phoneDisplay,
				orientationString, PreviewTagConstants.WORK_TYPE_ALL_SCREENS,
				this.skinDetails, originFlag, forceGeneration, screenFilter,
				this.previewCache, list);

		// set interrupt on old thread if its not null
		if (currThread != null) {
			// The previous tracked generator is preempted before its reference is replaced, so
			// only the newest one stays current.
			currThread.preemptThread();
		}

		// set the member variable curr thread to new
		currThread = pg;

		pg.toggleEventRaising(eventRaising);

		pg.setOriginatingSource(originatorSource);
		pg.setAddOnEventManager(addOnEventManager);

		// set priority high
		if (originatorSource != null
				&& (originatorSource.equals("checkout")
						|| originatorSource.equals("gallery") || originatorSource
						.equals("preview")))
			pg.setThreadPriority(Thread.MAX_PRIORITY);

		// The originator test above is case-sensitive, unlike handleEvent, so "Checkout" maps
		// to flag 3 but keeps the default priority.
		pg.start();

		if (eventRaising != true) {
			try {
				synchronized (pg) {
					if (pg.getState() != Thread.State.TERMINATED) {
						pg.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		// This is the list filled by the generator, returned only when the call waited.
		return list;
	}

	/**
	 * Returns the background layer of the named preview screen, cropped to the
	 * layout of the skipped skin element.
	 * 
	 * @param phoneModel
	 *            The name of the phone model
	 * @param phoneDisplay
	 *            The display where the screen is drawn
	 * @param orientationString
	 *            The orientation in which the screen is drawn
	 * @param screenName
	 *            The name of the screen
	 * @param forceGeneration
	 * @return The cropped background image, or null
	 */
	public PlanarImage generateBackgroundLayer(String phoneModel,
			Display phoneDisplay, String orientationString, String screenName,
			String skinElementToSkip, int originFlag, boolean forceGeneration,
			boolean eventRaising) throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		List list = new ArrayList();

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		}

		int index = getIndexForScreen(screenName);

		if (index == -1 || index < 0) {
			return null;
		}

		ThemeBasicData screen = (ThemeBasicData) screensList.get(index);
		String screenOrientation = ((PreviewImage) screen).getOrientation();

		/*
		 * Check for screen orientation. UI sends orientation information. XML
		 * sends screen orientation information. For UI display, orientation is
		 * assumed primary to screenOrientation. 'Both' in UI side means not
		 * specified. So fetch appropriate orientation from screen Orientation
		 * info.
		 */
		if (orientationString.equalsIgnoreCase("both") && screenOrientation.equalsIgnoreCase("both")) {
			orientationString = "portrait";
		} else if (orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		} else if (!orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		}

		PlanarImage cropImage = null;

		// Origin flag 2 gives the key "BACK^^^:2", the same key updatePreviewElement invalidates
		// for "saveEnabled". Flags 2 and 3 keep separate cache entries for the same element.
		String key = "BACK^^^:" + originFlag;

		ThemeCache imageCache = skinDetails.getBackgroundLayerCache();

		// Check the cache for element if found return image from cache
		if (!forceGeneration
				&& imageCache.containsElement(phoneModel, phoneDisplay.W(),
						phoneDisplay.H(), orientationString, skinElementToSkip,
						key)) {
			return (PlanarImage) imageCache.getElement(phoneModel,
					phoneDisplay.W(), phoneDisplay.H(), orientationString,
					skinElementToSkip, key);
		}

		RenderablePreviewImage image = null;

		PreviewGenerator pi = new PreviewGenerator(localEventManager,
				phoneModel, phoneDisplay, orientationString,
				PreviewTagConstants.WORK_TYPE_BACKGROUND,
				this.skinDetails, screen, originFlag, skinElementToSkip,
				forceGeneration, previewCache, list);

		pi.toggleEventRaising(eventRaising);

		pi.setOriginatingSource(originatorSource);

		pi.setAddOnEventManager(addOnEventManager);

		pi.start();

		if (eventRaising != true) {
			try {
				synchronized (pi) {
					if (pi.getState() != Thread.State.TERMINATED) {
						pi.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (list != null && list.size() >= 1) {
			image = (RenderablePreviewImage) list.get(0);
		}

		if (eventRaising == true) {
			return null;
		}

		// Code for getting layer information and the clipping rectangle
		SkinnableEntity skinEntity = null;

		// The skipped element also supplies the crop rectangle. Its layout is taken for the
		// theme's current phone, not for phoneModel.
		skinEntity = skinDetails.getSkinnableEntity(skinElementToSkip);

		Layout layoutInfo = null;
		if (skinEntity != null) {
			try {
				layoutInfo = skinEntity.getLayoutInfo(((S60Theme) skinEntity.getRoot())
						.getCurrentPhone(), phoneDisplay.W(),
						phoneDisplay.H(), orientationString);
			} catch (ThemeAppException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			if (layoutInfo != null) {
				// Without a layout the result is null, and a crop failure also leaves null.
				cropImage = ThemeappJaiUtil.CropImage(image.getImage(),
						layoutInfo.L(), layoutInfo.T(), layoutInfo.W(), layoutInfo.H());
			} else {
				cropImage = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Put image to cache if force generation is false
		if (!forceGeneration) {
			// A null crop is stored as well, so later unforced calls return null from the cache.
			imageCache.putElement(phoneModel, phoneDisplay.W(), phoneDisplay
					.H(), orientationString, skinElementToSkip, key, cropImage);
		}

		return cropImage;
	}

	/**
	 * Returns the name of the default preview screen of a skin element
	 * 
	 * @param elementID
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Default preview screen name of the element, or null
	 */
	private String getDefaultPreviewScreenName(String elementID) {
		// Returns the "previewscreen" attribute of the element, or null for a blank id, an unknown
		// element or any lookup error.
		if (elementID == null || !(elementID.trim().length() > 0)) {
			return null;
		}

		String elementAttrValue = null;

		try {
			SkinnableEntity skinEntity = null;
			skinEntity = skinDetails.getSkinnableEntity(elementID);

			if (skinEntity != null) {
				elementAttrValue = skinEntity
						.getAttributeValue("previewscreen");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return elementAttrValue;
	}

	/**
	 * Returns the default preview screen for the element
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elementID
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Preview image for default preview screen for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generatePreviewScreen(String phoneModel,
			Display phoneDisplay, String orientationString, String elementID,
			boolean forceGeneration, boolean eventRaising)
			throws PreviewException {

		List list = new ArrayList();

		// This element overload always uses origin flag 3.
		String screenName = getDefaultPreviewScreenName(elementID);

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		} else {
			return generatePreviewScreen(phoneModel, phoneDisplay,
					orientationString, screenName,
					3, forceGeneration, eventRaising);
		}
	}

	/**
	 * Returns the default preview screen for the element
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elementID
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Preview image for default preview screen for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generateDefaultPreviewScreen(String phoneModel,
			Display phoneDisplay, String orientationString, String elementID,
			int originFlag, boolean forceGeneration, boolean eventRaising)
			throws PreviewException {

		List list = new ArrayList();

		String screenName = getDefaultPreviewScreenName(elementID);

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		} else {
			return generatePreviewScreen(phoneModel, phoneDisplay,
					orientationString, screenName, originFlag, forceGeneration, eventRaising);
		}

	}

	/**
	 * Returns the foreground image for the element using default screen
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elementID
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Foreground preview image for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generateForeground(String phoneModel,
			Display phoneDisplay, String orientationString, String elementID,
			boolean eventRaising) throws PreviewException {

		List list = new ArrayList();

		// This element overload always forces generation with origin flag 3.
		String screenName = getDefaultPreviewScreenName(elementID);

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		} else {
			return generateForeground(phoneModel, phoneDisplay,
					orientationString, screenName, elementID,
					3, true, eventRaising);
		}
	}

	/**
	 * Returns the foreground image for the element from the specified screen
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elmName
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Foreground preview image for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generateForeground(String phoneModel,
			Display phoneDisplay, String orientationString, String screenName,
			String elmName, int originFlag, boolean forceGeneration, boolean eventRaising)
			throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		List list = new ArrayList();

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		}

		int index = getIndexForScreen(screenName);

		if (index == -1 || index < 0) {
			return null;
		}

		ThemeBasicData screen = (ThemeBasicData) screensList.get(index);
		String screenOrientation = ((PreviewImage) screen).getOrientation();

		/*
		 * Check for screen orientation. UI sends orientation information. XML
		 * sends screen orientation information. For UI display, orientation is
		 * assumed primary to screenOrientation. 'Both' in UI side means not
		 * specified. So fetch appropriate orientation from screen Orientation
		 * info.
		 */
		if (orientationString.equalsIgnoreCase("both") && screenOrientation.equalsIgnoreCase("both")) {
			orientationString = "portrait";
		} else if (orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		} else if (!orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		}

		RenderablePreviewImage image = null;

		PreviewGenerator pi = new PreviewGenerator(localEventManager,
				phoneModel, phoneDisplay, orientationString,
				PreviewTagConstants.WORK_TYPE_FOREGROUND,
				this.skinDetails, screen, originFlag, elmName, forceGeneration,
				previewCache, list);

		pi.toggleEventRaising(eventRaising);

		pi.setOriginatingSource(originatorSource);

		pi.setAddOnEventManager(addOnEventManager);

		pi.start();

		if (eventRaising != true) {

			try {
				synchronized (pi) {
					if (pi.getState() != Thread.State.TERMINATED) {
						pi.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		if (list != null && list.size() >= 1) {
			image = (RenderablePreviewImage) list.get(0);
		}

		return image;
	}

	/**
	 * Returns the editing area preview image for the element using default
	 * screen
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elementID
	 *            is the skin element (ex. qgn_menu_messaging_editor_3D)
	 * @return Editing area preview image for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generateEditingAreaScreen(String phoneModel,
			Display phoneDisplay, String orientationString, String elementID,
			boolean eventRaising) throws PreviewException {
		List list = new ArrayList();

		// This element overload never forces, so the editing-area cache is both consulted and
		// filled.
		String screenName = getDefaultPreviewScreenName(elementID);

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		} else {
			return generateEditingAreaScreen(phoneModel, phoneDisplay,
					orientationString, screenName, elementID,
					3, false, eventRaising);
		}
	}

	/**
	 * Returns the editing preview image for the element from the specified
	 * screen
	 * 
	 * @param phoneModel
	 *            is the model (BIT ) of the phone for which the preview is
	 *            created
	 * @param phoneDisplay
	 * @param orientationString
	 *            is the orientation , portrait or landscape
	 * @param elementName
	 *            element name
	 * @return Editing area preview image for the element
	 * @throws PreviewException
	 */
	public RenderablePreviewImage generateEditingAreaScreen(String phoneModel,
			Display phoneDisplay, String orientationString, String screenName,
			String elementName, int originFlag, boolean forceGeneration, boolean eventRaising)
			throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		List list = new ArrayList();

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		}

		int index = getIndexForScreen(screenName);

		if (index == -1 || index < 0) {
			return null;
		}

		ThemeBasicData screen = (ThemeBasicData) screensList.get(index);
		String screenOrientation = ((PreviewImage) screen).getOrientation();

		/*
		 * Check for screen orientation. UI sends orientation information. XML
		 * sends screen orientation information. For UI display, orientation is
		 * assumed primary to screenOrientation. 'Both' in UI side means not
		 * specified. So fetch appropriate orientation from screen Orientation
		 * info.
		 */
		if (orientationString.equalsIgnoreCase("both") && screenOrientation.equalsIgnoreCase("both")) {
			orientationString = "portrait";
		} else if (orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		} else if (!orientationString.equalsIgnoreCase("both") && !screenOrientation.equalsIgnoreCase("both")) {
			orientationString = screenOrientation;
		}

		// Check the cache for screen if found return image from cache

		RenderablePreviewImage image = null;

		ThemeCache editingAreaCache = skinDetails.getEditedCache();

		Layout layoutObject = null;
		// The cache key is the screen name joined with the layout's string form. When the layout
		// lookup fails, the key becomes e.g. "RNG_CALnull". A forced call keeps the plain screen
		// name but neither reads nor writes the cache.
		String layoutPlusScreen = screenName;
		if( !forceGeneration){
			try {
				SkinnableEntity entity = skinDetails.getSkinnableEntity(elementName);
				layoutObject = entity.getLayoutInfo(phoneModel,phoneDisplay.W(), phoneDisplay.H(), orientationString);
			} catch (ThemeAppException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// cache key combines the screen name with the element layout
			layoutPlusScreen = screenName + layoutObject;
			if( editingAreaCache.containsPreviewScreen(phoneModel, phoneDisplay
							.W(), phoneDisplay.H(), orientationString, layoutPlusScreen)) {
				return editingAreaCache.getPreviewScreen(phoneModel, phoneDisplay
								.W(), phoneDisplay.H(), orientationString, layoutPlusScreen);
					}
		}
		
		

		PreviewGenerator pi = new PreviewGenerator(localEventManager,
				phoneModel, phoneDisplay, orientationString,
				PreviewTagConstants.WORK_TYPE_EDITINGAREA_SCREEN,
				this.skinDetails, screen, originFlag, elementName, forceGeneration, previewCache, list);

		pi.toggleEventRaising(eventRaising);

		pi.setAddOnEventManager(addOnEventManager);

		pi.setOriginatingSource(originatorSource);

		pi.start();

		if (eventRaising != true) {

			try {
				synchronized (pi) {
					if (pi.getState() != Thread.State.TERMINATED) {
						pi.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		if (list != null && list.size() >= 1) {
			image = (RenderablePreviewImage) list.get(0);
		}

		if (!forceGeneration) {
			editingAreaCache.putPreviewScreen(phoneModel, phoneDisplay.W(),
					phoneDisplay.H(), orientationString, layoutPlusScreen, image);
		}

		return image;
	}

	/**
	 * Returns the dependent element ids as an array in the set's iteration order. It returns null
	 * when the theme has no Dependency or nothing depends on the element; callers pass that null
	 * on to cache invalidation.
	 */
	private String[] getDependentElementsList(SkinnableEntity skinEntity) {
		Dependency dep = skinDetails.getDependency();
		if (dep == null) {
			return null;
		}

		Set dependencies = dep.getDependencies(skinDetails, skinEntity.getIdentifier());

		String[] elementsFixedInput = null;

		if (dependencies != null && dependencies.size() > 0) {
			Iterator iterator = dependencies.iterator();
			elementsFixedInput = new String[dependencies.size()];
			int i = 0;
			while (iterator.hasNext()) {
				elementsFixedInput[i] = (String) iterator.next();
				i++;
			}
		} else {
			elementsFixedInput = null;
		}

		return elementsFixedInput;
	}

	/*
	 * Called on notification from the editing area
	 */
	private void updatePreviewElement(String phoneModel, Display phoneDisplay,
			String orientationString, String skinElmId, int originFlag,
			boolean eventRaising, String originator, boolean generateRequested)
			throws PreviewException {

		if (phoneDisplay == null) {
			phoneDisplay = skinDetails.getCurrentPhoneDisplay();
		}

		if (phoneModel == null) {
			phoneModel = skinDetails.getCurrentPhone();
		}

		if (orientationString == null) {
			orientationString = skinDetails.getCurrentOrientation();
		}

		ArrayList list = null;

		list = new ArrayList();

		SkinnableEntity skinEntity = null;
		skinEntity = skinDetails.getSkinnableEntity(skinElmId);

		// The dependents are computed before invalidation, because they are the element list
		// invalidated below.
		String[] elementsFixedInput = getDependentElementsList(skinEntity);
		// Only "save" and "saveEnabled" invalidate element entries. "save" clears all four caches.
		// "saveEnabled" clears only the edited cache and the background layers stored under origin
		// flag 2. Other originators invalidate nothing here.
		try {

			// Invalidate caches
			if (originator != null
					&& originator.equals("save")) {
				this.skinDetails.getPreviewCache().invalidateElements(phoneModel, elementsFixedInput);
				this.skinDetails.getImageCache().invalidateElements(phoneModel, elementsFixedInput);
				this.skinDetails.getBackgroundLayerCache().invalidateElements(phoneModel, elementsFixedInput);
				this.skinDetails.getEditedCache().invalidateElements(phoneModel, elementsFixedInput);
			} else if (originator != null
					&& originator.equals("saveEnabled")) {
				this.skinDetails.getEditedCache().invalidateElements(phoneModel, elementsFixedInput);
				this.skinDetails.getBackgroundLayerCache().invalidateElements(phoneModel, elementsFixedInput, "BACK^^^:2");
			}
		} catch (PreviewException pe) {
			pe.printStackTrace();
		}

		skinEntity = skinDetails.getSkinnableEntity(skinElmId);
		List updatedList = null;
		try {
			updatedList = getUpdatedScreens(skinEntity);
		} catch (PreviewException pe) {
			pe.printStackTrace();
		}

		// Nothing to regenerate when no screens are affected
		if (updatedList == null || !(updatedList.size() > 0)) {
			return;
		}
		// Invalidate the cached screens
		try {
			if (originator != null
					&& originator.equals("saveEnabled")) {
				// "saveEnabled" clears only edited-area screens and returns without regenerating.
				this.skinDetails.getEditedCache().invalidatePreviewScreens(
						phoneModel, updatedList, true);
				return;
			} else if (originator != null
					&& originator.equals("save")) {
				this.skinDetails.getPreviewCache().invalidatePreviewScreens(
						phoneModel, updatedList, false);
				this.skinDetails.getEditedCache().invalidatePreviewScreens(
						phoneModel, updatedList, true);
			}
		} catch (PreviewException pe) {
			pe.printStackTrace();
		}

		// When the event asked for regeneration, this method only invalidates and starts no
		// generator.
		if (generateRequested) {
			return;
		}

		PreviewGenerator pi = new PreviewGenerator(localEventManager,
				phoneModel, phoneDisplay, orientationString,
				PreviewTagConstants.WORK_TYPE_UPDATE_ELEMENT,
				this.skinDetails, skinElmId, previewCache, originFlag, list);

		// force gallery screens only to be generated.
		pi.setGalleryImagesOnly(true);

		pi.setOriginatingSource(originatorSource);
		pi.setAddOnEventManager(addOnEventManager);
		pi.toggleEventRaising(eventRaising);

		// set interrupt on curr thread if its not null
		if (currThread != null) {
			currThread.preemptThread();
		}
		// set the member variable curr thread to new
		currThread = pi;

		// set priority to lower
		pi.setThreadPriority(Thread.MIN_PRIORITY);

		pi.start();

		if (eventRaising != true) {
			try {
				synchronized (pi) {
					pi.wait();
				}
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		} else {
			return;
		}
	}

	/**
	 * Returns the index of the first screen whose "name" attribute matches case-insensitively. It
	 * returns -1 when none matches or any lookup throws.
	 */
	private int getIndexForScreen(String name) {

		try {
			for (int i = 0; i < screensList.size(); i++) {
				PreviewImage pi = (PreviewImage) screensList.get(i);
				if (pi.getAttributeValue("name").equalsIgnoreCase(name)) {
					return i;
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return -1;
	}

	/**
	 * Returns every screen in the list containing the colour element, whatever its phone model.
	 */
	private static List colorDependentScreens(S60Theme s, String name) throws PreviewException {

		String colourID = null;
		List screensList = null;
		try {
			screensList = s.getThemePreview().getPreviewImagesList();
		} catch (ThemeAppException e) {
			e.printStackTrace();
			throw new PreviewException(
					"Cannot retrieve updated screens list, invalid screenslist");
		}

		String phoneModel = s.getCurrentPhone();

		int index = 0;

		PreviewImage pi = null;
		List list = new ArrayList();

		for (int i = 0; i < screensList.size(); i++) {

			pi = (PreviewImage) screensList.get(i);
			String screenName = pi.getName();
			String phName = pi.getPhoneModelName();

			if (pi.containsColorElement(name)) {

				list.add(screenName);
			}
		}

		return list;
	}

	/**
	 * Returns the names of screens to refresh after the entity changed. Colour entities return
	 * only colour-dependent screens and skip the dependency pass.
	 */
	public static List getUpdatedScreens(SkinnableEntity entity) throws PreviewException {

		List list = null;

		S60Theme s = (S60Theme) entity.getRoot();
		List screensList = null;
		try {
			screensList = s.getThemePreview().getPreviewImagesList();
		} catch (ThemeAppException e) {
			e.printStackTrace();
			throw new PreviewException(
					"Cannot retrieve updated screens list, invalid screenslist");
		}

		list = new ArrayList();

		PreviewImage image = null;

		String updatedEntity = entity.getIdentifier();

		if (entity.isEntityType().equals("colour")) {
			return colorDependentScreens(s, entity.getIdentifier());
		} else {
			String previewScreen = entity
					.getAttributeValue("previewscreen");

			if (previewScreen == null || !(previewScreen.trim().length() > 0))
				;
			else {
				String phoneModel = s.getCurrentPhone();
				int index = 0;

				// Screens are scanned in list order. The scan stops at the element's default
				// screen for the current phone, so later screens that contain the element are not
				// added in this loop.
				for (int i = 0; i < screensList.size(); i++) {
					image = (PreviewImage) screensList.get(i);
					String screenName = image.getName();
					String phoneName = image.getPhoneModelName();

					if( screenName.equalsIgnoreCase(previewScreen) && phoneModel.equalsIgnoreCase(phoneName)){
						list.add(screenName);
						break;
					}

					if (image.containsSkinElement(updatedEntity)) {
						list.add(screenName);
					}
				}
			}
		}

		SkinnableEntity temp = null;

		Dependency dep = s.getDependency();

		// Without a Dependency, the list built above is returned as it stands.
		if( dep == null ) return list;

		Set updatedSkinElements = dep.getDependencies(s, entity.getIdentifier());

		if (updatedSkinElements == null) {
			return list;
		}

		// Add every screen that shows a dependent element, a masked element
		// or the first child of the updated entity
		for (int i = 0; i < screensList.size(); i++) {
			PreviewImage pi = (PreviewImage) screensList.get(i);
			String screenName = pi.getName();

			List elements = pi.getChildren(true);

			for (int j = 0; j < elements.size(); j++) {
				PreviewElement pe = (PreviewElement) elements.get(j);

				temp = s.getSkinnableEntity(pe.getID());

				if (temp == null) {

					continue;
				} else {
					String tempElem = temp.getIdentifier();

					// A dependency match ends the scan of this screen. Mask and first-child
					// matches do not end it, but the contains checks keep each screen name in the
					// list once.
					if (updatedSkinElements.contains(tempElem) && !list.contains(screenName)) {
						list.add(screenName);
						break;
					}

					String spl_mask_id = pe
							.getAttributeValue("spl_mask_id");

					if (spl_mask_id != null
							&& spl_mask_id.equalsIgnoreCase(entity
									.getIdentifier()) && !list.contains(screenName)) {
						list.add(screenName);
					}

					// Screen elements are compared with the identifier of the entity's first child
					// only.
					if (entity.hasChildNodes()) {
						String parent = ((SkinnableEntity) entity.getChildren()
								.get(0)).getIdentifier();
						String child = tempElem;

						if (parent.equals(child) && !list.contains(screenName)) {
							list.add(screenName);
						}

					}

				}
			}
		}

		return list;

	}

	// Returns the background layer image for the element's default preview screen
	public PlanarImage getBackgroundLayerImage(String phoneModel,
			Display phoneDisplay, String orientationString, String elementID,
			int originFlag, boolean forceGeneration, boolean eventRaising)
			throws PreviewException {
		List list = new ArrayList();

		String screenName = getDefaultPreviewScreenName(elementID);

		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		} else {
			return generateBackgroundLayer(phoneModel, phoneDisplay,
					orientationString, screenName, elementID, originFlag, forceGeneration, eventRaising);
		}
	}

	/**
	 * Returns the ids of layers listed before the element in its default screen whose layout
	 * rectangle intersects the element's. It returns null when there is no default screen or the
	 * screen has no layers.
	 */
	public Set getDependentsForBackgroundLayer(String elementID, List screensList) {
		String screenName = getDefaultPreviewScreenName(elementID);
		if (screenName == null || !(screenName.trim().length() > 0)) {
			return null;
		}
		Set list = new HashSet();
		PreviewImage screen = null;
		List layerList = null;
		try {
			screen = getPreviewImage(screenName, screensList);
			layerList = screen.getChildren(true);
			if (layerList == null || !(layerList.size() > 0)) {
				return null;
			}
			Layout layout = null;
			try {
				layout = skinDetails.getSkinnableEntity(elementID)
				.getLayoutInfo();
			} catch (ThemeAppException e) {
				e.printStackTrace();
			}
			// If the element's layout cannot be read, the outer catch returns the set as it
			// stands, here empty.
			Rectangle rect1 = new Rectangle(layout.L(), layout.T(), layout.W(), layout.H());
			// collect the layers below the element that overlap its area
			for (int i = 0; i < layerList.size(); i++) {
				String id = ((PreviewElement) layerList.get(i)).getID();
				// The scan stops at the element itself, so layers listed after it are never
				// included. If the element is absent from the screen, all layers are checked.
				if (id != null && id.equals(elementID)) {
					break;
				}

				if (id == null) {
					continue;
				}
				SkinnableEntity skinEntity = null;
				skinEntity = skinDetails.getSkinnableEntity(id);
				if (skinEntity == null) {
					continue;
				}


				Layout layoutInfo = skinEntity.getLayoutInfo();
				Rectangle rect2 = new Rectangle(layoutInfo.L(), layoutInfo.T(), layoutInfo.W(), layoutInfo.H());
				// Rectangles that only share an edge do not intersect, e.g. (0,0,10,10) and
				// (10,0,5,5). A rectangle with zero width or height never intersects.
				if (rect1.intersects(rect2)) {
					list.add(id);
				}
			}
		} catch (ThemeAppException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike getIndexForScreen, this matches on getName(). It returns null when no screen matches
	 * and rethrows any error as ThemeAppException.
	 */
	private PreviewImage getPreviewImage(String screenName, List screensList) throws ThemeAppException {
		PreviewImage image = null;
		try {

			for (int i = 0; i < screensList.size(); i++) {
				image = (PreviewImage) screensList.get(i);
				if (image.getName().equalsIgnoreCase(screenName)) {
					return image;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ThemeAppException("getPreviewImage failed : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Stop the currently running background thread (if any).
	 * 
	 * @return always true
	 * 
	 */
	public boolean stopPreviewGeneration() {
		boolean result = true;

		// Only the tracked generator is preempted, and the reference is kept; the result is always
		// true.
		if (currThread != null) {
			currThread.preemptThread();
		}

		return result;
	}

	/**
	 * Starts regenerating the editing area backgrounds in a background thread.
	 * 
	 * @param daemon
	 * @return the started generator thread
	 */
	public Thread regenerateEditingAreaBackgrounds(EditingAreaBackgroundDaemon daemon) {
		// Uses the theme's current phone, display and orientation. The thread is not tracked, so
		// stopPreviewGeneration does not stop it; the caller can join the returned thread instead.
		PreviewGenerator pg = new PreviewGenerator(localEventManager,
				this.skinDetails.getCurrentPhone(),
				this.skinDetails.getCurrentPhoneDisplay(),
				this.skinDetails.getCurrentOrientation(),
				PreviewTagConstants.WORK_TYPE_EDITINGAREA_DAEMON_THREAD, this.skinDetails,
				daemon);

		// Events are off, so completion is seen only through the returned thread.
		pg.toggleEventRaising(false);

		pg.setAddOnEventManager(addOnEventManager);

		pg.setOriginatingSource(originatorSource);

		pg.start();

		return pg;

	}
}
