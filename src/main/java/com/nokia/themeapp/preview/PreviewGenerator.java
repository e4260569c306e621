/*
 * Renders preview screens of a theme on a worker thread, choosing the job from the work type given
 * to the constructor, which run dispatches on. Every job goes through makeScreen, which draws a
 * screen's children onto a blank white canvas: element images, image files, text and whole
 * referred screens. Finished images are appended to the caller's result list and stored in a
 * ThemeCache keyed by model, width, height, orientation and screen name. Each result is announced
 * through raiseEvent. The multi-screen loops read the preempt flag under this object's monitor
 * between screens. The editing-area daemon mode loops forever, taking pending skin ids from
 * EditingAreaBackgroundDaemon and waiting on this object when none are pending.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.creationview.editingarea.main.EditingAreaBackgroundDaemon;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutFontXmlData;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.layout.TextLayout;
import com.nokia.themeapp.model.Dependency;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.parser.ThemeReader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/** Class PreviewGenerator .
 * 
 * Class PreviewGenerator is responsible to generate Preview screens.
 * It is a Thread class and triggers preview Generation upon Invocation
 * of the function .start(). The kind of work done is chosen by the
 * work type given to the constructor.
 */
class PreviewGenerator extends Thread{
	

	/**
	 * Set by preemptThread and read at the top of each screen iteration in
	 * generateAllPreviewScreens and regenerateUpdatedScreens, both under this object's monitor.
	 * Once true, those loops return before the next screen, so their completion event is never
	 * raised.
	 */
	private boolean genPreemptThread = false;

	/**
	 * Shared by all instances. In this class it is only read, by printAllFontNames, which logs
	 * each key with its value.
	 */
	private static HashMap fontNames = new HashMap();

	private final String genScrollCoGrp = "scroll";

	private String genPhoneModelName = null;

	/**
	 * Width and height are used as the cache key as given, even for landscape. Every constructor
	 * sets this display's orientation, which changes the caller's own Display object.
	 */
	private Display genResolution;

	private List genScreensList = new ArrayList();

	private String genOrientation;

	/**
	 * Picks which generation method run calls. raiseEvent also reads it to decide whether the
	 * add-on event manager hears the event.
	 */
	private int WORK_TYPE;

	private S60Theme genTheme;

	private ThemeBasicData genTbd;

	/**
	 * Passed to makeScreen as pImageParam. For colour lookups it is mapped 3 to 1, 2 to 2 and 1 to
	 * 0. The daemon constructor fixes it at 3.
	 */
	private int genElementImageParam = 1;

	/**
	 * When true, generatePreviewScreen and generateAllPreviewScreens skip the cache lookup and do
	 * not store what they render. makeScreen then reads children with getChildren(true).
	 */
	private boolean genForceGenerate = false;

	private ThemeCache genPreviewCache;

	/**
	 * Caller-supplied list that collects every image produced or taken from cache. The same list
	 * object is sent under "allGeneratedImages" in the completion events.
	 */
	private List genResultant = null;

	private String genSkinImagesPath = null;

	/**
	 * Id of the skinnable entity the background, foreground, editing-area and update jobs work
	 * around. The daemon overwrites it with each pending id it takes.
	 */
	private  String genSkinId = null;

	/**
	 * Passed as the last flag of RenderablePreviewImage for all-screens, update and referred
	 * renders. It is also reported as the string "true" or "false" under "onlyGalleryScreens".
	 */
	private boolean genOnlyGalleryImages = false;

	private EventManager genLocalEventManager = null;

	/**
	 * When false, raiseEvent does nothing and run ends with notifyAll, so a caller can wait on
	 * this object instead of listening for events.
	 */
	private boolean genIsEventRaisingOn = true;

	/**
	 * Filled lazily from the theme by getDependers on first use.
	 */
	private Dependency genDependers = null;

	/**
	 * Put under "originator" in every event map. raiseEvent only forwards to the add-on manager
	 * when this is non-null and not "preview".
	 */
	private String genOriginatingSource = null;

	private EventManager genAddOnEventManager = null;

	/**
	 * Defaults to the lowest thread priority. Every constructor applies it with setPriority before
	 * any other work.
	 */
	private int THREAD_PRIORITY = Thread.MIN_PRIORITY;

	/**
	 * Only set by the daemon constructor. startupEditingAreaDaemonThread pulls skin ids from it
	 * and hands back finished backgrounds.
	 */
	private EditingAreaBackgroundDaemon genBackgroundDaemon;

	/**
	 * Chooses which list generateAllPreviewScreens renders. Only the all-screens constructor sets
	 * it; the others keep the gallery-only default.
	 */
	private int genScreensType = PreviewTagConstants.SCREENS_TYPE_GALLERY_ONLY;

	/**
	 * Keeps the stored value in step with the thread's real priority. Thread.setPriority throws
	 * IllegalArgumentException for values outside the platform's minimum to maximum range.
	 */
	void setThreadPriority(int pPriority) {

		THREAD_PRIORITY = pPriority;
		setPriority(pPriority);

	}

	int getThreadPriority() {
		return THREAD_PRIORITY;
	}

	void setOriginatingSource(String pOriginatingSource) {
		genOriginatingSource = pOriginatingSource;
	}

	void setAddOnEventManager(EventManager pEventManager) {
		genAddOnEventManager = pEventManager;
	}

	void setGalleryImagesOnly(boolean pGalleryImagesOnly) {
		genOnlyGalleryImages = pGalleryImagesOnly;
	}

	/**
	 * Synchronized so the write is seen by the loops that read the flag under the same monitor.
	 * Those loops also hold the monitor while rendering a screen, so this call blocks until the
	 * current screen is done.
	 */
	synchronized void preemptThread() {
		genPreemptThread = true;

	}

	PreviewGenerator(EventManager pEventManager, String pPhoneModel, Display pDisplay,
			String pOrientation, int genType, S60Theme pTheme,
			ThemeBasicData pBasicData, int pImageParameter, boolean forceGenerate,
			ThemeCache pCache, List pResultantList) {
		// Single-screen job: genTbd must be a PreviewImage, because generatePreviewScreen and
		// getSoundFile cast it to one.
		super("singlePreview");
		setPriority(THREAD_PRIORITY);
		genPhoneModelName = pPhoneModel;
		genResolution = pDisplay;
		genOrientation = pOrientation;
		WORK_TYPE = genType;
		genResolution.setOrientation(pOrientation);
		genTheme = pTheme;
		genTbd = pBasicData;
		genElementImageParam = pImageParameter;
		genForceGenerate = forceGenerate;
		genPreviewCache = pCache;
		genResultant = pResultantList;
		genSkinImagesPath = pTheme.getThemeDir();
		genLocalEventManager = pEventManager;
	}

	PreviewGenerator(EventManager pEventManager,String pPhoneModel, Display pDisplay, String pOrientation,
			int genType, S60Theme pTheme,ThemeBasicData pBasicData, int pImageParameter,
			String pSkinId, boolean forceGenerate, ThemeCache pCache,
			List pResultantList) {
		// Used for the background, foreground and editing-area jobs. No name is passed to super;
		// setName below gives a name with a leading space, or an empty name for any other work
		// type.
		this.setPriority(THREAD_PRIORITY);
		String str = "";
		if (genType == PreviewTagConstants.WORK_TYPE_BACKGROUND) {
			str = " background";
		} else if (genType == PreviewTagConstants.WORK_TYPE_FOREGROUND) {
			str = " foreground";
		} else if (genType == PreviewTagConstants.WORK_TYPE_EDITINGAREA_SCREEN) {
			str = " editingAreaScreen";
		}
		setName(str);
		genPhoneModelName = pPhoneModel;
		genResolution = pDisplay;
		genOrientation = pOrientation;
		genResolution.setOrientation(pOrientation);
		WORK_TYPE = genType;
		genTheme = pTheme;
		genTbd = pBasicData;
		genElementImageParam = pImageParameter;
		genSkinId = pSkinId;
		genPreviewCache = pCache;
		genResultant = pResultantList;
		genSkinImagesPath = pTheme.getThemeDir();
		genForceGenerate = forceGenerate;
		genLocalEventManager = pEventManager;
		
	}

	PreviewGenerator(EventManager pEventManager,String pPhoneModel, Display pDisplay,
			String pOrientation, int genType, S60Theme pTheme,
			int pImageParameter, boolean forceGenerate, int screensType,
			ThemeCache pCache,  List pResultantList) {
		// All-screens job: genTbd is left null, genScreensType picks the list, and
		// genOnlyGalleryImages is reset to false.
		super("allPreviewScreens");
		setPriority(THREAD_PRIORITY);
		genPhoneModelName = pPhoneModel;
		genResolution = pDisplay;
		genOrientation = pOrientation;
		WORK_TYPE = genType;
		genResolution.setOrientation(pOrientation);
		genTheme = pTheme;
		genElementImageParam = pImageParameter;
		genOnlyGalleryImages = false;
		genScreensType = screensType;
		genForceGenerate = forceGenerate;
		genPreviewCache = pCache;
		genResultant = pResultantList;
		genSkinImagesPath = pTheme.getThemeDir();
		genLocalEventManager = pEventManager;

		
	}

	PreviewGenerator(EventManager pEventManager,String pPhoneModel, Display pDisplay,
			String pOrientation, int genType, S60Theme pTheme, String pSkinId,
			ThemeCache pCache, int pImageParameter, 
			List pResultantList ) {
		// Update-element job: genSkinId names the edited entity, and regenerateUpdatedScreens
		// finds the screens it affects.
		super("updatePreviewElement");
		setPriority(THREAD_PRIORITY);
		genPhoneModelName = pPhoneModel;
		genResolution = pDisplay;
		genOrientation = pOrientation;
		WORK_TYPE = genType;
		genResolution.setOrientation(pOrientation);
		genTheme = pTheme;
		genSkinId = pSkinId;
		genPreviewCache = pCache;
		genResultant = pResultantList;
		genSkinImagesPath = pTheme.getThemeDir();
		genElementImageParam = pImageParameter;
		try{
			// A blank theme directory falls back to the theme's default skin directory. Any
			// exception from that lookup is printed and the blank path is kept.
			if((genSkinImagesPath == null) || (genSkinImagesPath.trim().length() <= 0)){
				genSkinImagesPath = pTheme.getDefaultSkinDir();
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
		genLocalEventManager = pEventManager;

		
	}
	
	/** Constructor of the class editing area daemon thread .
	 *  
	 */
	public PreviewGenerator(EventManager pEventManager,String pPhoneModel, Display pDisplay, String pOrientation,
			int genType, S60Theme pTheme, EditingAreaBackgroundDaemon pDaemon) {
		super("editingAreaDaemonThread");
		genLocalEventManager = pEventManager;
		this.setPriority(THREAD_PRIORITY);
		genPhoneModelName = pPhoneModel;
		genResolution = pDisplay;
		genOrientation = pOrientation;
		this.WORK_TYPE = genType;
		genResolution.setOrientation(genOrientation);
		// The editing-area daemon always renders with image parameter 3, which maps to colour
		// parameter 1 in makeScreen and drawText.
		genElementImageParam = 3;
		genTheme = pTheme;
		genSkinImagesPath = pTheme.getThemeDir();
		
		try{
			if((genSkinImagesPath == null) || (genSkinImagesPath.trim().length() <= 0)){
				genSkinImagesPath = pTheme.getDefaultSkinDir();
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}

		genBackgroundDaemon = pDaemon;
	}

	public void init() {
	}

	/**
	 * Runs the job picked at construction; unknown work types do nothing. An exception from a job
	 * is printed and ends run at once, without reaching the notify step below.
	 */
	public void run() {

		try {
			if (WORK_TYPE == PreviewTagConstants.WORK_TYPE_SINGLE_SCREEN) {
				generatePreviewScreen();
			} else if (WORK_TYPE == PreviewTagConstants.WORK_TYPE_ALL_SCREENS) {
				generateAllPreviewScreens();
			} else if (WORK_TYPE == PreviewTagConstants.WORK_TYPE_UPDATE_ELEMENT) {
				updatePreviewElement();
			} else if (WORK_TYPE == PreviewTagConstants.WORK_TYPE_BACKGROUND) {
				
				generateBackground();
			} else if(WORK_TYPE == PreviewTagConstants.WORK_TYPE_FOREGROUND) {
				
				generateForeground();
			} else if(WORK_TYPE == PreviewTagConstants.WORK_TYPE_EDITINGAREA_SCREEN) {
				
				generateEditingAreaScreen();
			} else if(WORK_TYPE == PreviewTagConstants.WORK_TYPE_EDITINGAREA_DAEMON_THREAD) {
				startupEditingAreaDaemonThread();
			}

		} catch(Exception e) {
			e.printStackTrace();
			return;
		} 
		// With events off, a caller waiting on this object is woken here once the job is done.
		if(!genIsEventRaisingOn){
			synchronized(this) {
				notifyAll();
			}
		}

	}

	/**
	 * Never returns. Each pass takes the next pending skin id. If there is none, the thread waits
	 * on this object until another thread notifies it. An interrupt is printed and the loop simply
	 * asks for an id again.
	 */
	private void startupEditingAreaDaemonThread() {
		String currSKinId = null;	
		while(true){
			currSKinId = genBackgroundDaemon.getNextPendingSkinId();
			if(currSKinId == null){
				synchronized(this){
					try{
						wait();
					}catch(InterruptedException e){
						
						e.printStackTrace();
					}					
					continue;
				}
			}
			this.genSkinId = currSKinId;
			try {
				// Skin ids with no matching preview image are dropped and the next id is taken.
				PreviewImage previewRef = (PreviewImage) genTheme.getThemePreview().getPreviewImage(currSKinId);
				if(previewRef == null) {
					continue;
				}
				ThemeCache editedCache = genTheme.getEditedCache();
				Layout layout = null;
				String previewKey = null;
				previewKey = previewRef.getName(); 
				try{ 
					layout = genTheme.getSkinnableEntity(currSKinId).getLayoutInfo(
							this.genPhoneModelName, this.genResolution.W(), this.genResolution.H(), this.genOrientation);
				} catch(ThemeAppException e){
					e.printStackTrace();
				}
				// The edited-cache key is the screen name followed by the layout's string form. If
				// the layout lookup failed, Java string concatenation appends "null", so the name
				// "idle" gives "idlenull".
				previewKey += layout;
				
				// Background key built from the theme's current phone state rather than this
				// thread's fields. For a phone named X at 176 by 208 in portrait it is
				// "X__176__208__PORTRAIT".
				String editingAreaKey = genTheme.getCurrentPhone() + "__" + 
										genTheme.getCurrentPhoneDisplay().W() + "__" +
										genTheme.getCurrentPhoneDisplay().H() + "__" +
										genTheme.getCurrentOrientation().toUpperCase();
				
				
				// An edited-cache hit reuses the stored render, so only the first request for a
				// screen and layout pays for makeScreen.
				if(editedCache.containsPreviewScreen(this.genPhoneModelName, this.genResolution.W(),
						this.genResolution.H(), this.genOrientation, previewKey)) {
					RenderablePreviewImage rpi = editedCache.getPreviewScreen(genPhoneModelName, genResolution.W(), 
							genResolution.H(), genOrientation, previewKey);
					genBackgroundDaemon.setBackground(currSKinId, rpi.getImage(),editingAreaKey);
				} else {
					// Renders in editing-area mode, genType 3, around this skin id. Referred
					// screens come from and go into the theme's preview cache, and the result goes
					// into the edited cache.
					int[] totalNoOfElements = new int[1];
					BufferedImage bi = makeScreen(this.genPhoneModelName, this.genResolution, this.genOrientation, genTheme,
							previewRef, this.genElementImageParam,
							this.genForceGenerate, genTheme.getPreviewCache(),							
							3, currSKinId, totalNoOfElements);
					// makeScreen returns null when a referred screen cannot be found. In that case
					// nothing is cached or handed to the daemon for this id.
					if(bi != null) {					
						PlanarImage pi = PlanarImage.wrapRenderedImage(bi);
						RenderablePreviewImage rpi = new RenderablePreviewImage(previewRef.getName(), pi, 
								this.genResolution, this.genOrientation, previewRef.isGalleryScreen());
						rpi.setPreviewImageRef(previewRef);
						rpi.setSoundFileName(getSoundFile(genTheme, previewRef));
						rpi.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
						editedCache.putPreviewScreen(this.genPhoneModelName, this.genResolution.W(), this.genResolution.H(), this.genOrientation, previewKey, rpi);
						genBackgroundDaemon.setBackground(currSKinId, pi, editingAreaKey);
					}
				}
			} catch(PreviewException e){
				e.printStackTrace();
			} catch(ThemeAppException e){
				e.printStackTrace();
			}
		} 
	}

	/* This function is responsible to Generate the preview screens
	 * This function shall be generating only one instance of preview screen
	 * 
	 */

	private void generatePreviewScreen() throws PreviewException {
		// genTbd is cast to PreviewImage, so this job needs the single-screen or two-id
		// constructor.
		String pName = ((PreviewImage)genTbd).getName();
		RenderablePreviewImage retVal = null;		
		// A cache hit needs both an unforced run and a stored image under this model, size,
		// orientation and name.
		if (!genForceGenerate
				&& genPreviewCache.containsPreviewScreen(genPhoneModelName,
						genResolution.W(), genResolution.H(), genOrientation, pName)) {
			retVal = genPreviewCache.getPreviewScreen(genPhoneModelName, 
					genResolution.W(), genResolution.H(), genOrientation, pName);			
		} else {				
			BufferedImage bi = null;
			int [] totalNoOfElements = new int[1];
			bi = makeScreen(genPhoneModelName, genResolution, genOrientation,
					genTheme, genTbd, genElementImageParam,
					genForceGenerate, genPreviewCache, -1, null, totalNoOfElements);			
			PlanarImage pi = PlanarImage.wrapRenderedImage(bi);
			retVal = new RenderablePreviewImage(((PreviewImage)genTbd).getName(), pi, genResolution, genOrientation, 
					((PreviewImage)genTbd).isGalleryScreen());
			retVal.setPreviewImageRef((PreviewImage)genTbd);
			retVal.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
			retVal.setSoundFileName(getSoundFile(genTheme, genTbd));	
			// Forced renders are not stored, so the next unforced request still sees the older
			// cached image.
			if(!genForceGenerate) {
				genPreviewCache.putPreviewScreen(genPhoneModelName,
					genResolution.W(), genResolution.H(), genOrientation, pName, retVal);
			}
		}
		// The cached and freshly rendered paths both reach here, so the caller gets one result and
		// one Preview_Image_Generated event either way.
		genResultant.add(retVal);
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("generatedImage", retVal);
		eventDataMap.put("originator", this.genOriginatingSource);
		raiseEvent(EventTag.Preview_Image_Generated, eventDataMap);
	}
	
	
	/**
	 * Uses JAI BandSelect to keep bands 0, 1 and 2, dropping any further band such as alpha. The
	 * input must have at least three bands.
	 */
	public BufferedImage reduceToThreeBand(BufferedImage bi){
		ParameterBlock pb = new ParameterBlock();
		PlanarImage outputImage = null;
		pb.addSource(PlanarImage.wrapRenderedImage(bi));
		int [] rgbIndex = new int[3];
		rgbIndex[0] = 0;
		rgbIndex[1] = 1;
		rgbIndex[2] = 2;
		
		pb.add(rgbIndex);
		outputImage = JAI.create("BandSelect", pb);
		
		bi = outputImage.getAsBufferedImage();
		return bi;
	}

	/**
	 * Finds the first child whose preview element type is 3 and returns the file name of the first
	 * image layer of that element's theme graphic. It returns null when there is no such child,
	 * entity or graphic, or when the file name lookup fails.
	 */
	private String getSoundFile(S60Theme pThemeRef, ThemeBasicData pGenTbd) 
		throws PreviewException {
		String retVal = null;
		
		List children = pGenTbd.getChildren(true);
		// A screen without children cannot be a preview, so this throws instead of returning null.
		if(children == null || children.size() <= 0){
			throw new PreviewException("Unable to generate preview screen " +
					((PreviewImage)pGenTbd).getName() + " no children exist");
		} 
		PreviewElement tElement = null;
		boolean imageElementFound = false;
		for(int i = 0; i < children.size(); i++) {
		
			tElement = (PreviewElement)children.get(i);

			if(tElement.getPreviewElementType() == 3){				
				imageElementFound = true;
				break;
			}
			
		}
		if(!imageElementFound) {
			return retVal;
		}
		Element theElementObj = (Element)pThemeRef.getSkinnableEntity(tElement.getID());
		if(theElementObj == null) {
			return retVal;
		}
		ThemeGraphic tgRef = null;
		try {
			tgRef = theElementObj.getThemeGraphic();
			
		} catch(ThemeAppException theAppException){
			 
			theAppException.printStackTrace();
			// A failed graphic lookup is turned into a PreviewException, which aborts the caller's
			// whole job. A failed file-name lookup below only yields null.
			throw new PreviewException("Invalid preview element, corresponding skinnable entity doesnt exist");
		}	
		if(tgRef == null) {
			return retVal;
		}
		try{
			retVal = ((ImageLayer)tgRef.getImageLayers().get(0)).getFileName((S60Theme)theElementObj.getRoot());
		} catch(ThemeAppException themeAppException){
			
			themeAppException.printStackTrace();
		}
		return retVal;
	}
	
	
	/* Renders the children of pBtd into one image.
	 * genType -1 draws the whole screen, 1 the background behind pSkinId,
	 * 2 the foreground from pSkinId on and 3 the editing area screen
	 * around pSkinId. Referred screens are rendered recursively and cached.
	 */

	private BufferedImage makeScreen(String pModel, Display pDisplay,
			String pOrientation, S60Theme pTheme, ThemeBasicData pBtd,
			int pImageParam, boolean forceGenerate, ThemeCache pCache,
			int genType, String pSkinId, int[] totalNoOfElements) throws PreviewException { 

		
		// Canvas size comes from the display, and landscape swaps it: a 176 by 208 display gives a
		// 208 by 176 canvas. wCheck and hCheck keep the unswapped values for processImageFile and
		// PreviewState.
		int wCheck = -1;
		int hCheck = -1;
		if(pDisplay != null) {
			wCheck = pDisplay.W();
			hCheck = pDisplay.H();
		}
		boolean foundSkinId = false;
		int w = wCheck;
		int h = hCheck;
		if(pOrientation != null && 
				pOrientation.equalsIgnoreCase("landscape")) {		
			w = hCheck;
			h = wCheck;
		}
		// Starts from an opaque white three-band canvas. Every child is drawn onto it in list
		// order, so later children cover earlier ones.
		BufferedImage bi = ThemeappJaiUtil.getBlank3Image(w, h, 
				Color.white).getAsBufferedImage();
		
		
		Layout screenLayout = null;
		Rectangle screenLayoutRect = null;
		// Background and editing-area renders need the rectangle of the edited screen. If its
		// entity or layout is missing, the rectangle stays null and every rectangle test below is
		// skipped.
		if(genType == 3 || genType == 1) {			
			
			SkinnableEntity screenEntity = pTheme.getSkinnableEntity(pSkinId);
			if(screenEntity != null){
				try{
					screenLayout = screenEntity.getLayoutInfo(pModel, pDisplay.W(), pDisplay.H(), pOrientation);
				} catch(ThemeAppException te){
					te.printStackTrace();
				}
			}			
				
			if(screenLayout != null)
				screenLayoutRect = new Rectangle(screenLayout.L(), screenLayout.T(), screenLayout.W(), 
						screenLayout.H());
			 
		} 
		List children = null;
		// Any partial render, or a forced one, reads children with the true flag. A plain
		// whole-screen render uses the no-argument form.
		if(genType != -1 || forceGenerate) {
			children = pBtd.getChildren(true);
		} else {
			children = pBtd.getChildren();
		}
		if(children == null || children.size() <= 0){
			throw new PreviewException("Unable to generate preview screen " +
					((PreviewImage)pBtd).getName() + " no children exist");
		} 		
		
		PlanarImage tempImageObj = null;
		PreviewElement tElement = null;
		boolean pastScreenArea = false;
		
		// The same one-element array is passed down every recursion, so counts add up. A screen of
		// 4 children that refers to an uncached screen of 3 children reports 7.
		totalNoOfElements[0] += children.size();
		for(int i = 0; i < children.size(); i++) {
			
			ThemeBasicData pbd = (ThemeBasicData)children.get(i);
			// A reference draws a whole other screen at the canvas origin with Src composite,
			// replacing what was drawn so far where it covers.
			if(pbd instanceof PreviewRefer) {
				String refName = ((PreviewRefer)pbd).getReferedScreenName();
				// The cache lookup uses the unswapped display size with this orientation, matching
				// the key the put below writes.
				if(pCache.containsPreviewScreen(pModel, pDisplay.W(), pDisplay.H(), pOrientation,
						refName)) {
					RenderablePreviewImage pi = pCache.getPreviewScreen(pModel, pDisplay.W(), pDisplay.H(), pOrientation,
							refName);
					Layout layoutObj = new Layout();					
					layoutObj.setLayout(0, 0, 0, 0, w, h, null, null);	
					
					bi = aggregateImages(bi, pi.getImage(),layoutObj, w, h, true);
				} else {
					ThemeBasicData tBasicData = null;
					try {
						tBasicData = pTheme.getThemePreview().getPreviewImage(refName, null);
					} catch(ThemeAppException e){
						e.printStackTrace();
					}
					if(tBasicData == null){
						// A reference to an unknown screen aborts the whole render with null, not
						// just this child.
						return null;
					}
					// The referred screen is rendered with the same mode and skin id, so a
					// background or foreground cut also applies inside it.
					BufferedImage tbi = makeScreen(pModel, pDisplay, pOrientation, pTheme, 
							tBasicData, pImageParam, forceGenerate, pCache, genType, pSkinId,
							totalNoOfElements);
					PlanarImage tempPlanar = PlanarImage.wrapRenderedImage(tbi);
					RenderablePreviewImage rimg = new RenderablePreviewImage(refName, tempPlanar, pDisplay, 
							((PreviewImage)tBasicData).getOrientation(), genOnlyGalleryImages);
					rimg.setPreviewImageRef((PreviewImage)tBasicData);	
					rimg.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
					rimg.setSoundFileName(getSoundFile(pTheme, tBasicData));					
					// The referred screen is cached under the orientation it was rendered in,
					// whatever forceGenerate is.
					pCache.putPreviewScreen(pModel, pDisplay.W(), pDisplay.H(), 
							pOrientation, refName, rimg);					
					Layout layoutObj = new Layout();					
					layoutObj.setLayout(0, 0, 0, 0, w, h, null, null);					
					
					bi = aggregateImages(bi,tempPlanar, layoutObj, w, h, true);
				} 
				
				
			} else {
				tElement = (PreviewElement)children.get(i);
				String compName = tElement.getCompName();
				// A missing varietyId means 0. A non-numeric one is reported on standard output
				// and also leaves 0.
				String varietyStr = tElement.getAttributeValue("varietyId");
				int varietyId = 0;
				try {
					if(varietyStr != null) 
						varietyId = Integer.parseInt(varietyStr);
				} catch(NumberFormatException nfe){
					System.out.println("Invalid variety Number for preview element : " + tElement);
				}
					
				String loc_id = null;
				if(tElement.hasLoc_Id()){
					loc_id = tElement.getLoc_Id();
				}
				
				int previewElementType = tElement.getPreviewElementType();
				
				// image file elements are not drawn on the screen
				if(previewElementType == 3){
					continue;
				}
				String currentID = tElement.getID();
				
				// Foreground: children are skipped until the one whose id equals pSkinId. A child
				// with a null id also ends the skipping, because only non-null ids can be skipped.
				if(genType == 2) {
					// foreground: skip everything before the element pSkinId
					if(!foundSkinId) {
						if(currentID != null && !currentID.equals(pSkinId)) {
							continue;
						}
						foundSkinId = true;
					}
				} else if(genType == 1){
					// background: stop at the element pSkinId
					if(currentID != null && currentID.equals(pSkinId)) {
						return bi;
					}
					
					Layout tLayout = null;
					Rectangle tRectangle2 = null;						
					SkinnableEntity theEntity = pTheme.getSkinnableEntity(currentID);
					try {
						if(compName != null && varietyId >=0 && theEntity != null)
							tLayout = theEntity.getLayoutInfoForPreview(pModel, pDisplay, 
							pOrientation, compName, varietyId, loc_id, ((PreviewImage)pBtd).getName());
						else if(compName != null && varietyId >=0 && theEntity == null)
							tLayout =SkinnableEntity.getLayoutForPreviewNonFrame(pModel, pDisplay, 
									pOrientation, compName, varietyId, loc_id);								
						
					} catch(ThemeAppException e){
						e.printStackTrace();
					}
					if(tLayout != null){
						tRectangle2 = new Rectangle(tLayout.L(), tLayout.T(), tLayout.W(), 
								tLayout.H());							
					}
					
					if(tRectangle2 != null && screenLayoutRect != null
							&& !tRectangle2.intersects(screenLayoutRect)) {
						continue;
					}
					
				} else if(genType == 3 && !foundSkinId) {
					
					Layout eLayout = null;
					Rectangle eRect = null;					
					SkinnableEntity currEntity = pTheme.getSkinnableEntity(currentID);
					try{
						if(compName != null && varietyId >=0 && currEntity != null) {
							eLayout = currEntity.getLayoutInfoForPreview(pModel, pDisplay, 
									pOrientation, compName, varietyId, loc_id, ((PreviewImage)pBtd).getName());
						}	else if(compName != null && varietyId >=0 && currEntity == null)
							eLayout =SkinnableEntity.getLayoutForPreviewNonFrame(pModel, pDisplay, 
									pOrientation, compName, varietyId, loc_id);							
						
					} catch(ThemeAppException tae){
						tae.printStackTrace();
					}
					if(eLayout != null){
						eRect = new Rectangle(eLayout.L(), eLayout.T(), eLayout.W(), 
								eLayout.H());
					}
					// pSkinId's own child is never drawn, and every later child counts as past the
					// screen area.
					if(currentID != null && currentID.equals(pSkinId)) {						
						pastScreenArea = true;
						continue;
					} else if(pastScreenArea){
						// After the screen area, image, text and type-5 children that overlap the
						// edited rectangle are skipped, leaving that area for the editor. Other
						// children are still drawn.
						if((previewElementType == 1 || previewElementType == 2 || previewElementType == 5)
								&& eRect != null && screenLayoutRect != null && 
								(screenLayoutRect.intersects(eRect) ||
										screenLayoutRect.contains(eRect))){									
							continue;
						}							
					} else {				
						if(eRect != null && screenLayoutRect != null){
							Rectangle eRect2 = new Rectangle(eLayout.L(), eLayout.T(), eLayout.W(), 
									eLayout.H());
							// A child whose rectangle exactly equals the edited screen's rectangle
							// also starts the past-area state, for example a frame laid out at the
							// same 0, 0, 176, 208.
							if(eRect2.equals(screenLayoutRect)) {
								// element covers the same area as the edited screen
								pastScreenArea = true;
								continue;
							}	
						}
					}					
				} 
				
				// Optional tint from the colourId attribute. A lookup failure is printed and the
				// element is drawn untinted.
				Color fontColour = null;
				String scRef = null;
				try {
					scRef = tElement.getAttributeValue("colourId");
					if(scRef != null){
						int paramValue = 1;
						// Image parameter 3 maps to colour parameter 1, 2 to 2 and 1 to 0; any
						// other value keeps 1.
						if(pImageParam == 3) {
							paramValue = 1;
						} else if(pImageParam == 2) {
							paramValue = 2;
						} else if(pImageParam == 1){
							paramValue = 0;
						}
						fontColour = pTheme.getRGBColour(scRef, paramValue);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				String token = null;
				
				// Type-5 children draw an image file. A PreviewException from processImageFile is
				// printed and the child is skipped, leaving the canvas unchanged.
				if(previewElementType == 5){
					try{
						bi = processImageFile(bi, tElement, pTheme, wCheck, hCheck, pOrientation, fontColour, 
							screenLayoutRect);
					}catch(PreviewException e){
						e.printStackTrace();
					}
					continue;
				}
				try {	
					SkinnableEntity theEntity = null;
					// Type-1 children draw a skinnable entity's image. In order: fetch, tint,
					// apply the special mask, apply the black-and-white mask, apply opacity, then
					// draw at the element's layout.
					if(previewElementType == 1){
						Layout eLayout2 = null;
						theEntity = pTheme.getSkinnableEntity(currentID);
						if(theEntity != null){
							eLayout2 = theEntity.getLayoutInfoForPreview(pModel, pDisplay, 
									pOrientation, compName, varietyId, loc_id, ((PreviewImage)pBtd).getName());
							PreviewState elementState2 = new PreviewState(pModel, wCheck, hCheck, pOrientation,
									compName, varietyId, loc_id, ((PreviewImage)pBtd).getName());
							tempImageObj = null;
							// With a special mask, the image is fetched with the extra false flag
							// before processSplMask masks it below.
							if(tElement.hasSplMask()) {
								
								tempImageObj = ThemeappJaiUtil.getElementImage(theEntity, pImageParam, elementState2, false);
							} else {
								tempImageObj = ThemeappJaiUtil.getElementImage(theEntity, pImageParam, elementState2);
							}
							
							// A missing element image is only reported, and the child adds nothing
							// to the canvas.
							if(tempImageObj == null) {
								System.out.println("element image is null for entity : " + theEntity.getIdentifier());
							} else {
								
								if(fontColour != null) {									
									tempImageObj = ThemeappJaiUtil.getColoredImage(tempImageObj, fontColour);
								} 
												
								token = tElement.getAttributeValue("is_mask");
								
								if(tElement.hasSplMask()) {
									
									tempImageObj = processSplMask(tempImageObj, tElement, pTheme,
											pImageParam, pModel, pDisplay.W(), pDisplay.H(), pOrientation,
											compName, varietyId, loc_id);
								}
								
								// any non-blank is_mask value makes the mask transparent
								if(token != null && token.trim().length() > 0) {
									PlanarImage tImage = ThemeappJaiUtil.makeBlackAndWhiteMask(tempImageObj);
									tempImageObj = ThemeappJaiUtil.applyMaskOnImage(tempImageObj, tImage, false);
								} 
								token = tElement.getAttributeValue("opacity");			
								
								if(token != null && token.trim().length() > 0) {
									try{
										int opVal = Integer.parseInt(token);
									
										// Opacity 255 takes the opaque path; any other number
										// fades the image by that value. A non-numeric value is
										// reported and the image is drawn unchanged.
										if(opVal == 255){
											 tempImageObj = ThemeappJaiUtil.getOpaqueImage(tempImageObj, opVal);
										} else {									
											tempImageObj = ThemeappJaiUtil.getFadedImage(tempImageObj, opVal);
										}
									} catch(NumberFormatException nfe) {
										nfe.printStackTrace();
										Debug.out("Wrong opacity value " + token + " specified ");
									}
								}
									
								// Entities with a background layer are drawn with Src composite,
								// replacing the pixels under them. Others are blended with
								// SrcOver.
								bi = aggregateImages(bi, tempImageObj, 
										eLayout2, w, h, ThemeappJaiUtil.hasBackgroundLayer(theEntity, 
												pImageParam));
									
							}
						}
					} else if(previewElementType == 2){
						PreviewState elementState = new PreviewState(pModel, pDisplay.W(), pDisplay.H(), pOrientation,
								compName, varietyId, loc_id, ((PreviewImage)pBtd).getName());
						String textToDraw = tElement.getAttributeValue("text");	
						String colourId = tElement.getAttributeValue("colourId");	
						
						// Text children are drawn in every mode except background.
						if(genType != 1)
							bi = drawText(bi, textToDraw, colourId, elementState);
							
					}
				} catch(ThemeAppException themeException){
					themeException.printStackTrace();
					// Any theme error while drawing an element aborts the whole screen as a
					// PreviewException.
					throw new PreviewException(themeException.getMessage());
				}
				
			} 
		} 

		return bi;
		
	}
	
	

	
	/**
	 * Three outcomes. With an opacity attribute, the whole canvas so far is faded and returned,
	 * and no image is loaded. With an image attribute, the file is loaded, tinted, masked and
	 * drawn. With neither, the result is null.
	 */
	private BufferedImage processImageFile(BufferedImage bi, PreviewElement tElement, 
			S60Theme pTheme,int pWidth, int pHeight, String pOrientation, 
			Color pSentColour, Rectangle excludeRect) 
		throws PreviewException{
		int w = pWidth;
		int h = pHeight;
		if(pOrientation != null && 
				pOrientation.equalsIgnoreCase("landscape")) {		
			w = pHeight;
			h = pWidth;
		}
		PlanarImage retVal ;
		String str = tElement.getAttributeValue("image");
		String op = tElement.getAttributeValue("opacity");
		String compName = tElement.getAttributeValue("compName");
		PlanarImage ppi = null;
		BufferedImage oBi = null;
		
		if(op != null && op.trim().length() > 0) {
			retVal = ThemeappJaiUtil.getFadedImage(
					PlanarImage.wrapRenderedImage(bi), Integer.parseInt(op));
			oBi = retVal.getAsBufferedImage();
		} else if(str != null && str.trim().length() > 0) {			
			// The image path is resolved against the theme directory, or the default skin
			// directory when that is blank. A missing file is tried once more under the default
			// skin directory before failing.
			String temp = pTheme.getThemeDir();
			String newPath = null;
			try {
				if(temp == null || temp.trim().length() <= 0){
					temp = pTheme.getDefaultSkinDir();
				}
				newPath = ThemeAppUtils.makeAbsolutePath(temp, str);	
				File fp = new File(newPath);
				if(!fp.exists()){
					temp = pTheme.getDefaultSkinDir();
					newPath = ThemeAppUtils.makeAbsolutePath(temp, str);
					fp = new File(newPath);
					if(!fp.exists()){
						throw new PreviewException("Preview Generation failed, "+newPath+" not found");
					}
				} 
			} catch(ThemeAppException e){
				e.printStackTrace();
				throw new PreviewException(e.getMessage());
			}
			Layout tLayout = null;
			// With compName set, the image is scaled to the component's layout. That layout is
			// looked up with the unswapped display size. A missing varietyId throws, and a layout
			// error or no layout returns the canvas unchanged.
			if(compName != null && compName.trim().length() > 0) {
				String sVarty = tElement.getAttributeValue("varietyId");
				String loc_id = tElement.getAttributeValue("loc_id");
				// Scaling to a component needs a variety. An empty varietyId fails the element
				// rather than defaulting to 0 as makeScreen does.
				if(sVarty == null || sVarty.trim().length() <= 0) {				
					throw new PreviewException("No such entity exists");
				}
				
				try {
					tLayout = SkinnableEntity.getLayoutForPreviewNonFrame(pTheme.getCurrentPhone(),
							new Display(pWidth, pHeight), pOrientation, 
							compName, Integer.parseInt(sVarty), loc_id);
				} catch(ThemeAppException e){
					e.printStackTrace();
					return bi;
				}
				
				if(tLayout != null) {
					try{						
						ppi = ThemeappJaiUtil.loadImage(newPath, tLayout.W(), tLayout.H(),
								true,false,false);
					}catch(Exception e2){
						Debug.out("DEBUG: Exception loading image : " + newPath + " with W: " + 
								tLayout.W() + " height: " + tLayout.H());
						throw new PreviewException(e2.getMessage());
					}
					
				} else {
					return bi;
				}				
			} else {
				// Without compName, the file is loaded at the theme's current phone display size,
				// cropped to the canvas size from its top-left corner, and placed at 0, 0.
				ppi = null;
				tLayout = new Layout();
				tLayout.setLayout(0, 0, w, h, w, h, null, null);
				
				try {
					ppi = ThemeappJaiUtil.makeCroppedImage(ThemeappJaiUtil.loadImage(newPath, 
							pTheme.getCurrentPhoneDisplay().W(), pTheme.getCurrentPhoneDisplay().H()),0,0,w,h);
				} catch(IOException ioException){
					ioException.printStackTrace();
					throw new PreviewException(ioException.getMessage());
				} catch(ThemeAppException exception){
					exception.printStackTrace();
					throw new PreviewException(exception.getMessage());
				}			
				
			}			
			
			if(pSentColour != null && ppi != null) {								
				ppi = ThemeappJaiUtil.getColoredImage(ppi, pSentColour );		
			}	
			
			// The mask path is resolved against the directory where the image was last looked up,
			// and it is loaded at the unswapped display size. Masking passes true as the
			// composition flag.
			String maskFileName = tElement.getAttributeValue("mask");
			PlanarImage mppi = null;
			PlanarImage oppi = null;
			if(maskFileName != null && maskFileName.trim().length() > 0) {
				newPath = null;				
				try {
					newPath = ThemeAppUtils.makeAbsolutePath(temp, maskFileName);
					mppi = ThemeappJaiUtil.loadImage(newPath, pWidth, pHeight);					
				} catch(Exception exception) {
					exception.printStackTrace();
					throw new PreviewException(exception.getMessage());
				}	
				oppi = ThemeappJaiUtil.applyMaskOnImage(ppi, mppi, true);
					
			}
			
			Rectangle otherRect = new Rectangle(tLayout.L(), tLayout.T(), tLayout.W(), tLayout.H());
			
			// In makeScreen this is the edited screen's rectangle. Any overlap drops the image,
			// including edge contact that makes intersects true. It is null outside background and
			// editing-area renders.
			if(excludeRect != null && excludeRect.intersects(otherRect)) {
				return bi;
			}
			
			if(oppi != null){
				// The image is blended with SrcOver at the layout's position. The last two numbers
				// only size a new canvas when bi is null.
				oBi = aggregateImages(bi, oppi, tLayout, tLayout.L(), tLayout.T(), false);
			} else {
				oBi = aggregateImages(bi, ppi, tLayout, tLayout.L(), tLayout.T(), false);
			}
						
		}
	
		
		return oBi;		
	}
	
	/**
	 * Returns the x position of a string in a rectangle. Example with left 10, width 100 and a
	 * string of 40: center gives 10 + 30 = 40 and right gives 10 + 60 = 70. The halving uses
	 * integer division before Math.round, so a leftover of 61 gives 30. A string wider than the
	 * rectangle, and any unknown justification, start at left.
	 */
	private int computeJustification(int pLeft, String pJustification, int pRectWidth, int pStringWidth) {
		int retVal = pLeft;
		String justification = pJustification;
		int rectWidth = pRectWidth;
		if(justification == null || justification.trim().length() == 0){
			justification = "left";
		} 
		if(justification.equalsIgnoreCase("left")){				
			retVal = pLeft;
		} 
		if(justification.equalsIgnoreCase("justified")){				
			retVal = pLeft;
		}
		if(pStringWidth > rectWidth){
			retVal = pLeft;
		} else {
			if(justification.equalsIgnoreCase("center")){
				retVal = pLeft + Math.round((rectWidth - pStringWidth) / 2);
			} 
			if(justification.equalsIgnoreCase("right")){
				retVal = pLeft + (rectWidth - pStringWidth);
			}				
		}
		if(retVal < pLeft) {
			retVal = pLeft;
		}
		return retVal;
	}
	
	/**
	 * Draws one text element at its text layout. If the layout lookup fails or gives null, the
	 * canvas is returned unchanged. Any exception while drawing is printed and the canvas is still
	 * returned.
	 */
	private BufferedImage drawText(BufferedImage bi, String text, String scRef, PreviewState elementState) {

		String textToDraw = text;
		Layout tLayout = null;
		try { 
			tLayout = SkinnableEntity.getLayoutForPreviewNonFrame(elementState.getPhoneModelName(), new Display(elementState.getWidth(), 
				elementState.getHeight(), elementState.getOrientation()), elementState.getOrientation(), elementState.getCompName(), 
				elementState.getVarietyId(), elementState.getLocId());
		} catch(ThemeAppException e){
			e.printStackTrace();
		} catch(Exception e){			
			e.printStackTrace();
		}		
		if(tLayout == null){
			return bi;
		}
		Font font = null;
		Graphics2D g2d = null;
		try { 
			g2d = (Graphics2D) bi.getGraphics();
			g2d.setComposite(AlphaComposite.Src);
			// The layout must be a TextLayout. Otherwise the cast throws, the outer catch prints
			// it, and no text is drawn.
			TextLayout tl = (TextLayout) tLayout;
			String justification = tl.getJustification();
			int baseline = tl.getBaseline();
			int leftMargin = tl.getLeftMargin();
			int rightMargin = tl.getRightMargin();
			tl.getTopMargin();
			tl.getBottomMargin();
			boolean boldTypeFace = false;
			String typeFace = tl.getTypeFace();
			if(typeFace != null && 
						(typeFace.contains("Bold") ||
								typeFace.contains("bold"))) {
				boldTypeFace = true;
			}
			
			String style = tl.getStyle1();
			int fontStyle = Font.PLAIN; 
			// Style "bold" sets BOLD only when the typeface name does not already contain "Bold"
			// or "bold". A second style of "italic" is ORed in, so bold italic gives BOLD and
			// ITALIC together.
			if(style != null && style.trim().length() != 0) {
				int temp = Font.PLAIN;
				if (style.equalsIgnoreCase("bold") && !boldTypeFace) {
					temp = Font.BOLD;
				}
				fontStyle = temp;
			}
			style = tl.getStyle2();
			if(style != null && style.trim().length() != 0){
				int temp = Font.PLAIN;
				if(style.equalsIgnoreCase("italic")){
					temp = Font.ITALIC;
				}
				fontStyle = (fontStyle | temp);  
			}
			
			int fontSize = tl.getFontSize();
			try {
				font = new Font(typeFace, fontStyle, fontSize);
			} catch(Exception e) {
				Debug.out("Exception occured while trying to create font");
				e.printStackTrace();
			}
			// When the new Font's family differs from the requested typeface name, the font is
			// taken from LayoutFontXmlData if it knows the name, otherwise from verdana, keeping
			// the same style and size.
			if(font == null || (!font.getFamily().equalsIgnoreCase(typeFace))) {
				if(LayoutFontXmlData.isFontAvailable(typeFace)){
					font = LayoutFontXmlData.getFont(typeFace);
					font = font.deriveFont(fontStyle, fontSize);
				} else {	
					font = new Font("verdana", fontStyle, fontSize);
				}				
			} 
			
			g2d.setFont(font);
			Color c = Color.BLACK;
			
			try {
				// Colour uses this thread's image parameter, not the one passed to makeScreen,
				// with the same 3, 2 and 1 mapping. A failed lookup keeps black, and a null colour
				// falls back to the default preview font colour.
				int paramValue = 1;
				if(genElementImageParam == 3) {
					paramValue = 1;
				} else if(genElementImageParam == 2) {
					paramValue = 2;
				} else if(genElementImageParam == 1){
					
					paramValue = 0;
				}
				c = genTheme.getRGBColour(scRef, paramValue);
			} catch (ThemeAppException e) {
				
				e.printStackTrace();
			}
			if(c == null) {
				c = PreviewTagConstants.PREVIEW_DEFAULT_FONT_COLOR;
			}
			g2d.setColor(c);
				
				// Justification is measured with the width of the text argument and the font just
				// set.
				int txtLeft = computeJustification(tl.L(), justification, tl.W(), g2d.getFontMetrics().stringWidth(text));
				
				int descent = g2d.getFontMetrics().getDescent();
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				// The y position is the layout top plus font size, minus baseline and descent.
				// With top 20, size 12, baseline 2 and descent 3, the string is drawn at y = 27.
				g2d.drawString(textToDraw, txtLeft, tLayout.T() + fontSize - baseline - descent);
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
						RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

			// Text was drawn with Src composite so its pixels replace the canvas. The default
			// SrcOver is put back for later drawing on this Graphics2D.
			g2d.setComposite(AlphaComposite.SrcOver);
		} catch(Exception e) { 
			e.printStackTrace();
		}
	
		return bi;
	}
	

	/* Generates the preview screens of the list selected by
	 * genScreensType, for every orientation that applies.
	 * 	
	 */

	void generateAllPreviewScreens() throws PreviewException { 
		// Announces the start, renders each screen of the chosen list for each orientation that
		// applies, then announces all images. Preemption or an empty list returns without the
		// final event.
		long st = System.currentTimeMillis();
		ThemePreview tPreview = genTheme.getThemePreview();
		List list = null;
		
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("originator", genOriginatingSource);
		raiseEvent(EventTag.Preview_Image_Update_Start, eventDataMap);
		try {
			
			
			// Screen lists: gallery, preview images or base screens. Any other value falls back to
			// gallery.
			if(genScreensType == PreviewTagConstants.SCREENS_TYPE_GALLERY_ONLY){
				
				list = tPreview.getGalleryImagesList();
			} else if(genScreensType == PreviewTagConstants.SCREENS_TYPE_PREVIEW_ONLY){
				
				
				list = tPreview.getPreviewImagesList(false);
			} else if(genScreensType == PreviewTagConstants.SCREENS_TYPE_BASESCREEN_ONLY){
				
				list = tPreview.getBaseScreensList();
			}
			else {
				
				list = tPreview.getGalleryImagesList();
			}
			if(list == null || list.size() <= 0){
				return;
			} 
			
			// The first synchronized block checks preemption. The second holds the monitor for the
			// whole screen, so preemptThread waits until the current screen is finished.
			for(int i=0; i<list.size();i++) {
				synchronized(this) {
					if(genPreemptThread){
						return;
					}
				}
				synchronized (this) {
					
					PreviewImage previewRef = (PreviewImage)list.get(i);
										
					String pName = previewRef.getName();
					String prevOrientation = previewRef.getOrientation();
					
					String [] newOrientations = null;
					// Orientation choice. If exactly one of this thread and the screen is "both",
					// the other's orientation is used. If both are "both", portrait and landscape
					// are each rendered. If neither is "both", the orientations must match, or the
					// screen is skipped: this thread in portrait and a landscape screen give
					// nothing.
					if(!genOrientation.equalsIgnoreCase("both") 
							&& prevOrientation.equalsIgnoreCase("both")) {
						newOrientations = new String[1];
						newOrientations[0] = genOrientation;
					} else if(genOrientation.equalsIgnoreCase("both") &&
							!prevOrientation.equalsIgnoreCase("both")){
						newOrientations = new String[1];
						newOrientations[0] = prevOrientation;
					} else if(genOrientation.equalsIgnoreCase("both") &&
							prevOrientation.equalsIgnoreCase("both")){
						newOrientations = new String[2];
						newOrientations[0] = "portrait";
						newOrientations[1] = "landscape";
					} else if(!genOrientation.equalsIgnoreCase("both") &&
							!prevOrientation.equalsIgnoreCase("both") &&
							genOrientation.equalsIgnoreCase(prevOrientation)){
						newOrientations = new String[1];
						newOrientations[0] = prevOrientation;
					}
					if(newOrientations == null || newOrientations.length <= 0) {
						continue;
					} else {
							
						for(int j=0;j<newOrientations.length;j++) {
							RenderablePreviewImage retVal = null;
							
							long st1 = System.currentTimeMillis();
							// Same cache rule as generatePreviewScreen, but keyed per orientation,
							// so a "both" screen can hit for portrait and miss for landscape.
							if (!genForceGenerate
									&& genPreviewCache.containsPreviewScreen(
											genPhoneModelName, genResolution.W(),
											genResolution.H(), newOrientations[j], pName)) {
								retVal = genPreviewCache
										.getPreviewScreen(genPhoneModelName,
												genResolution.W(), genResolution
														.H(), newOrientations[j], pName);

							} else {
								BufferedImage bi = null;
								int [] totalNoOfElements = new int[1];
								bi = makeScreen(genPhoneModelName, genResolution,
										newOrientations[j], genTheme, previewRef,
										genElementImageParam, genForceGenerate,
										genPreviewCache, -1, null, totalNoOfElements);
								PlanarImage pi = PlanarImage.wrapRenderedImage(bi);
								retVal = new RenderablePreviewImage(previewRef
										.getName(), pi, genResolution, newOrientations[j],
										genOnlyGalleryImages);
								retVal.setPreviewImageRef(previewRef);
								retVal.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
								retVal.setSoundFileName(getSoundFile(genTheme, previewRef));
								if(!genForceGenerate) {
									genPreviewCache.putPreviewScreen(genPhoneModelName,
										genResolution.W(), genResolution.H(), newOrientations[j], pName, retVal);
								}
							
							}
							// Each orientation gets its own result entry and its own
							// Preview_Image_Generated event before the next one is rendered.
							genResultant.add(retVal);
							eventDataMap = new HashMap();
							eventDataMap.put("generatedImage", retVal);
							eventDataMap.put("originator", genOriginatingSource);
							long et = System.currentTimeMillis();
							Debug.out("Time: " + this.genOriginatingSource +" : scr name : " + previewRef.getName()+ " :" + (et - st1));

							raiseEvent(EventTag.Preview_Image_Generated, eventDataMap);
						}						
						
					}			
					
				}
				
			}
		} catch(ThemeAppException tae){
			
			// Theme errors from the list lookups end the job as a PreviewException, so run prints
			// it and the completion event is not raised.
			throw new PreviewException(tae.getMessage());
			 
		}
		// The completion event carries the whole result list, which may also hold results added by
		// the caller before this job.
		eventDataMap = new HashMap();
		eventDataMap.put("allGeneratedImages", genResultant);
		if(genOnlyGalleryImages) {
			eventDataMap.put("onlyGalleryScreens", "true");
		} else {
			eventDataMap.put("onlyGalleryScreens", "false");
		}
		eventDataMap.put("originator", genOriginatingSource);
		
		long et = System.currentTimeMillis();
		Debug.out("Time: " + this.genOriginatingSource + " :all scrs  : " + (et - st));
		raiseEvent(EventTag.Preview_AllImages_Generated, eventDataMap);
		
	}	
		
	/**
	 * Logs every entry of the shared font name map through Debug.
	 */
	private void printAllFontNames() {
		
		Set names = fontNames.keySet();
		for(Object pName : names){
			Debug.out("Font of " + pName + ";" + fontNames.get(pName));
		}
	}
	
	/**
	 * Function associated with the preview generation.
	 * This function is for regenerating all such preview
	 * screens which may get impacted due to updation of
	 * the skinnable entity genSkinId.
	 */
	void updatePreviewElement(){

		// Asks PreviewController for the names of the screens affected by the edited entity. A
		// lookup failure or an empty answer ends the job with no events.
		SkinnableEntity theSkinEntity = genTheme.getSkinnableEntity(genSkinId);
		List list = null;
		
		try{ 
			
			list = PreviewController.getUpdatedScreens(theSkinEntity); 
			
		} catch(PreviewException pe){
			
			pe.printStackTrace();
		}
		if(list == null || list.size() <= 0) {
			
			return;
		} else {
			
			try{
				regenerateUpdatedScreens(list);				
			} catch(PreviewException e){
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Case-insensitive search by name in the full preview list fetched with the true flag. Returns
	 * null when nothing matches or the list cannot be read.
	 */
	private PreviewImage getPreviewScreenRef(String pScreenName){
		PreviewImage tPreview = null;
		
		try{			
			List previewList = genTheme.getThemePreview().getPreviewImagesList(true);
			
			if(previewList == null || previewList.size() <= 0) {
				return tPreview;
			} else {
				for(int i=0;i<previewList.size();i++){
					PreviewImage xPreview = (PreviewImage)previewList.get(i);
					if(xPreview.getName().equalsIgnoreCase(pScreenName)){
						tPreview = xPreview;
						break;
					}
				}
			}
		} catch(ThemeAppException e){
			e.printStackTrace();
		}
		return tPreview;
	}
	
	
	/**
	 * pSentList holds screen names, not images. Only entries whose reference is a preview screen
	 * are regenerated; the rest are passed over silently.
	 */
	private void regenerateUpdatedScreens(List pSentList) throws PreviewException {
		List list = pSentList;
		genTheme.getThemePreview();
		PreviewImage previewRef;
		
		try {
			HashMap startDataMap = new HashMap();
			startDataMap.put("originator", genOriginatingSource);
			raiseEvent(EventTag.Preview_Image_Update_Start, startDataMap);
			// Sizes come from the theme's current phone display, not from this thread's display.
			Display currentDisplay = genTheme.getCurrentPhoneDisplay();
			for(int i=0; i < list.size(); i++) {
				synchronized(this) {
					if(genPreemptThread){
						return;
					}
				}
				synchronized (this) {
					
					String screenName = (String) list.get(i);
					previewRef = getPreviewScreenRef(screenName);
					
					if(previewRef.isPreviewScreen()) {
						String pName = previewRef.getName();			
						String previewOrientation = previewRef.getOrientation();
						
						String currentOrientation = previewOrientation;
						if(previewOrientation.equalsIgnoreCase("both")){
							currentOrientation = genTheme.getCurrentOrientation();
						} 
						RenderablePreviewImage retVal = null;
						// A cache hit only raises an event and is not added to the result list. A
						// miss is rendered, cached whatever the force flag says, and appended.
						if(genPreviewCache.containsPreviewScreen(
											genPhoneModelName, 
											currentDisplay.W(), currentDisplay.H(),
											previewRef.getOrientation(), pName)) {
							retVal = genPreviewCache
							.getPreviewScreen(genPhoneModelName, currentDisplay.W(),
									currentDisplay.H(), previewRef
									.getOrientation(), pName);
							HashMap eventDataMap = new HashMap();
							eventDataMap.put("generatedImage", retVal);
							eventDataMap.put("originator", genOriginatingSource);
							
							raiseEvent(EventTag.Preview_Image_Generated, eventDataMap);
						} else {
							int [] totalNoOfElements = new int[1];
							PlanarImage newImage = PlanarImage.wrapRenderedImage(makeScreen(
									genPhoneModelName, currentDisplay, previewRef.getOrientation(), genTheme,
									previewRef, genElementImageParam, genForceGenerate,
									genPreviewCache, -1, null, totalNoOfElements));
							RenderablePreviewImage rpi = new RenderablePreviewImage(previewRef
									.getName(), newImage, currentDisplay, previewRef
									.getOrientation(), genOnlyGalleryImages);
							rpi.setPreviewImageRef(previewRef);
							rpi.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
							rpi.setSoundFileName(getSoundFile(genTheme, previewRef));
							genPreviewCache.putPreviewScreen(genPhoneModelName, currentDisplay
									.W(), currentDisplay.H(), previewRef
									.getOrientation(), pName, rpi);
							genResultant.add(rpi);
							HashMap eventDataMap = new HashMap();
							eventDataMap.put("generatedImage", rpi);
							eventDataMap.put("originator", genOriginatingSource);
							
							raiseEvent(EventTag.Preview_Image_Generated, eventDataMap);
						}
					}
					
				}
			}
		} catch(ThemeAppException tae){
			throw new PreviewException(tae.getMessage());
		}
		
		
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("allGeneratedImages", genResultant);
		if(genOnlyGalleryImages) {
			eventDataMap.put("onlyGalleryScreens", "true");
		} else {
			eventDataMap.put("onlyGalleryScreens", "false");
		}
		eventDataMap.put("originator", genOriginatingSource);
		
		// Ends with Preview_Image_Update_End, where the all-screens job ends with
		// Preview_AllImages_Generated, but the map holds the same keys.
		raiseEvent(EventTag.Preview_Image_Update_End, eventDataMap);
	}
	
	/**
	 * Asks the theme for its dependency data once and reuses it on later calls.
	 */
	private Dependency getDependers() {
		if(genDependers == null) {
			genDependers = genTheme.getDependency();
		}
		return genDependers;
	}
	
	/**
	 * Draws pSentImage onto pBi translated to the layout's left and top. With replace, Src
	 * overwrites the covered pixels including alpha; otherwise SrcOver blends. A null canvas is
	 * replaced by a new white one of pWidth by pHeight. A null layout or image leaves the canvas
	 * as it was.
	 */
	private BufferedImage aggregateImages(BufferedImage pBi, 
			PlanarImage pSentImage, Layout tLayout, int pWidth, int pHeight, boolean replace) {
		BufferedImage bi = pBi;
		if(bi == null){
			bi = ThemeappJaiUtil.getBlank3Image(pWidth, pHeight, Color.WHITE).getAsBufferedImage();
		}
		
		Graphics2D g2d = (Graphics2D)bi.getGraphics();
		
		if(replace)
			g2d.setComposite(AlphaComposite.Src);
		else
			g2d.setComposite(AlphaComposite.SrcOver);
		
		if(tLayout != null && pSentImage != null) {	
			AffineTransform at = new AffineTransform();	
				
			at.setToTranslation(
					tLayout.L(), 
					tLayout.T());
			
			g2d.drawRenderedImage(pSentImage, at);
			
		} 
		return bi;
	}
	
	
	
	
	private PlanarImage processSplMask(PlanarImage originalImage, PreviewElement tElement, 
			S60Theme pTheme, int pImageParam, String pPhoneModel, int pWidth, int pHeight, String pOrientation,
			String pCompName, int varietyId, String loc_id) throws ThemeAppException {
		PlanarImage retVal = null;
		String elementId = tElement.getID();
		SkinnableEntity theEntity = pTheme.getSkinnableEntity(elementId);
		if(theEntity != null){			
			boolean softMask = theEntity.getToolBox().SoftMask;
		}
		
		// The spl_mask_id attribute names a skinnable entity whose image, rendered with this
		// element's compName, variety and parent screen, is the mask. If that entity is missing, a
		// null mask is passed on.
		String maskTypeAttr = tElement.getAttributeValue("spl_mask_type");
		String splMaskId = tElement.getAttributeValue("spl_mask_id");
		PlanarImage splMaskImage = null;
		if(splMaskId != null) {
			SkinnableEntity maskSkinnableEntity = pTheme.getSkinnableEntity(splMaskId);
			if(maskSkinnableEntity != null) {
				
				PreviewState elementState = new PreviewState(pPhoneModel, pWidth, pHeight, pOrientation,
						pCompName, varietyId, loc_id, ((PreviewImage)tElement.getParent()).getName());
				splMaskImage = ThemeappJaiUtil.getElementImage(maskSkinnableEntity, pImageParam, elementState);
			} 
		}
		boolean doesRequireComposition = false;
		// Only the mask type "invertedgrey", in any case, turns on the composition flag of
		// applyMaskOnImage.
		if(maskTypeAttr != null && maskTypeAttr.equalsIgnoreCase("invertedgrey")) {
			doesRequireComposition = true;
		}
		retVal = ThemeappJaiUtil.applyMaskOnImage(originalImage, 
				splMaskImage, doesRequireComposition);
		
		return retVal;
	}
		
	/**
	 * Renders the part of genTbd from genSkinId's element on (genType 2). The result is never
	 * cached; it is appended and announced as a foreground image.
	 */
	public void generateForeground() throws PreviewException{
		int totalNoOfElements[] = new int[1];
		BufferedImage bi = makeScreen(genPhoneModelName, genResolution,
				genOrientation, genTheme, genTbd, genElementImageParam,
				genForceGenerate, genPreviewCache,							
				2, genSkinId, totalNoOfElements);
		
		RenderablePreviewImage previewRef = new RenderablePreviewImage(((PreviewImage)genTbd).getName(), PlanarImage.wrapRenderedImage(bi), 
				genResolution, genOrientation, ((PreviewImage)genTbd).isGalleryScreen());
		previewRef.setPreviewImageRef((PreviewImage)genTbd);
		previewRef.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
		previewRef.setSoundFileName(getSoundFile(genTheme, genTbd));
		
		genResultant.add(previewRef);
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("generatedImage", previewRef);
		eventDataMap.put("originator", genOriginatingSource);		
		
		raiseEvent(EventTag.Preview_ForegroundImage_Generated, eventDataMap);
	}
	
	/**
	 * Renders genTbd up to just before genSkinId's element, leaving out elements outside the
	 * edited screen's rectangle (genType 1). The result is never cached and is announced as a
	 * background image.
	 */
	public void generateBackground() throws PreviewException{
		
		
		int totalNoOfElements[] = new int[1];
		BufferedImage bi = makeScreen(genPhoneModelName, genResolution,
				genOrientation, genTheme, genTbd, genElementImageParam,
				genForceGenerate, genPreviewCache,							
				1, genSkinId, totalNoOfElements);
		
		RenderablePreviewImage previewRef = new RenderablePreviewImage(((PreviewImage)genTbd).getName(), PlanarImage.wrapRenderedImage(bi), 
				genResolution, genOrientation, ((PreviewImage)genTbd).isGalleryScreen());
		previewRef.setPreviewImageRef((PreviewImage)genTbd);
		previewRef.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
		previewRef.setSoundFileName(getSoundFile(genTheme, genTbd));
		genResultant.add(previewRef);
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("generatedImage", previewRef);
		eventDataMap.put("originator", genOriginatingSource);
		
		raiseEvent(EventTag.Preview_BackgroundImage_Generated, eventDataMap);
	}
	
	
	/**
	 * Renders genTbd around genSkinId for the editing area (genType 3). The edited element is left
	 * out, and so is overlapping content after it. The result is never cached.
	 */
	public void generateEditingAreaScreen() throws PreviewException{
		int totalNoOfElements[] = new int[1];
		BufferedImage bi = makeScreen(genPhoneModelName, genResolution,
				genOrientation, genTheme, genTbd, genElementImageParam,
				genForceGenerate, genPreviewCache,							
				3, genSkinId, totalNoOfElements);
		
		RenderablePreviewImage previewRef = new RenderablePreviewImage(((PreviewImage)genTbd).getName(), PlanarImage.wrapRenderedImage(bi), 
				genResolution, genOrientation, ((PreviewImage)genTbd).isGalleryScreen());
		previewRef.setPreviewImageRef((PreviewImage)genTbd);
		previewRef.setNoOfPreviewElements(totalNoOfElements != null ?  totalNoOfElements[0] : -1);
		previewRef.setSoundFileName(getSoundFile(genTheme, genTbd));
		genResultant.add(previewRef);
		HashMap eventDataMap = new HashMap();
		eventDataMap.put("generatedImage", previewRef);
		eventDataMap.put("originator", genOriginatingSource);
		
		raiseEvent(EventTag.Preview_EditingAreaImage_Generated, eventDataMap);
	}
	
	/**
	 * Returns the value just set. raiseEvent reads it on each event, and run reads it once at the
	 * end, so a change made while the job runs affects the events that follow.
	 */
	public boolean toggleEventRaising(boolean value){
		this.genIsEventRaisingOn = value;
		return this.genIsEventRaisingOn;	
	}
	/**
	 * The local manager gets every event while raising is on. The add-on manager only gets events
	 * from jobs other than background, foreground, editing-area screen and single screen, and only
	 * when the originator is set and is not "preview".
	 */
	private void raiseEvent(EventId eventId, HashMap eventHash){
		if(genIsEventRaisingOn){
			if(genLocalEventManager != null){				
				genLocalEventManager.raiseEvent(eventId, eventHash);
			} 
			if(genAddOnEventManager != null) {
				if(genOriginatingSource != null 
						&& !genOriginatingSource.equals("preview")
						 ) {
					if(this.WORK_TYPE != PreviewTagConstants.WORK_TYPE_BACKGROUND
							&& this.WORK_TYPE != PreviewTagConstants.WORK_TYPE_FOREGROUND
							&&this.WORK_TYPE != PreviewTagConstants.WORK_TYPE_EDITINGAREA_SCREEN
							&&this.WORK_TYPE != PreviewTagConstants.WORK_TYPE_SINGLE_SCREEN) {					
						
						genAddOnEventManager.raiseEvent(eventId, eventHash);
					}
				}			
			}
		}
	}
	
	/**
	 * Standalone run: starts the layout manager, builds phone model data for "BaseGraphics" at 176
	 * by 208, and renders each preview screen that has children. Each screen gets its own fresh
	 * cache, and generatePreviewScreen is called directly on this thread instead of through start.
	 */
	public static void main(String [] args) {

		try{
			LayoutManager.getInstance().start();
			
			ThemeReader tReader = new ThemeReader();			

			S60Theme tTheme = new S60Theme();
			tTheme.setCurrentPhone("BaseGraphics");
			tTheme = tReader.buildPhoneModelData("BaseGraphics");
			tTheme.setCurrentPhoneDisplay(176, 208);
			
			new ThemeCache("previewCache");
			ArrayList resultantList = new ArrayList();
			
			ThemePreview tPreview = tTheme.getThemePreview();
			List list = tPreview.getPreviewImagesList();
			if(list == null || list.size() <= 0){
				
				return;
			}
			
			for(int f=0;f<list.size(); f++) {
				PreviewImage pi = (PreviewImage)list.get(f);
				ThemeCache screenCache = new ThemeCache("previewCache");
				
				List children = pi.getChildren();
				if(children == null || children.size() <= 0){
					continue;
				}
				for(int k=0;k<children.size();k++){
					PreviewElement pe = (PreviewElement)children.get(k);
				}
				PreviewGenerator generator = new PreviewGenerator(null, "basegraphics", new Display(176, 208),  
						"portrait", PreviewTagConstants.WORK_TYPE_SINGLE_SCREEN, tTheme, 1, 
						false, PreviewTagConstants.SCREENS_TYPE_PREVIEW_ONLY, screenCache, resultantList);
				generator.generatePreviewScreen();
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
