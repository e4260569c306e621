/*
 * Keeps the in-memory model of a theme: a four-level tree of tasks, component groups, components
 * and elements (elements hold parts), inherited from ThemeBasicData, plus per-theme state such as
 * the current phone, display and orientation, the supported phone models, language names and
 * several ThemeCache instances. Lookups by id or name walk that tree and remember hits in
 * sEntityCache under one fixed key, so the element, part and skinnable-entity lookups share one
 * cache. clone builds a deep copy with fresh caches and a cloned preview, then repoints every link
 * node to the matching object inside the copy. Colours are read from the first image layer of an
 * entity's graphic, and scroll colours are sampled from an image using design rectangles. The
 * dependency checks compare the layout rectangles of entities shown on preview screens.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.preview.PreviewController;
import com.nokia.themeapp.preview.PreviewElement;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.media.jai.PlanarImage;

/**
 * Root node of the theme tree; its children are Task objects, and most queries below descend from
 * here by fixed depth.
 */
public class S60Theme extends ThemeBasicData {
	
	private String skinDir;
	private String defaultSkinDir;
	/**
	 * Three background slots filled by setBackground(String[]); that setter reads indexes 0 to 2,
	 * so it needs an array of at least three entries.
	 */
	private String[] backGround = new String[3];
	/**
	 * Only fullData is read in this class, by getBackGround, which renders an image only when the
	 * theme is marked fat.
	 */
	private boolean leanData = false;
	private boolean fullData = false;
	
	/**
	 * Set once by setThemePreview; later calls are ignored until clearThemePreview resets it to
	 * null.
	 */
	private ThemePreview themePreview = null;
	/**
	 * The first animation passed to setSkinAnimation is stored; later ones are merged into it with
	 * update.
	 */
	private S60ThemeAnimation skinAnimation = null;   
	
	 private Set supportedPhoneSet = new HashSet(); 
	 /**
	  * Maps a phone model name to its List of Display objects; setScreenDim, getSupportedDisplays
	  * and isDisplaySupported all read it.
	  */
	 private HashMap supportedPhonesMap = new HashMap();
	 public HashMap previewImagesMap = null;
	 public HashMap ids = null;
	 private Set supportedCommModesSet = new HashSet();
	 /**
	  * Assigned only when the value is already in supportedCommModesSet, so it can stay null.
	  */
	 private String choosenCommMode;
	 private ThemeGraphic background = new ThemeGraphic();
	     
	    /**
	     * Keys are Integer language ids; language 1 holds the theme name that getThemeName
	     * returns.
	     */
	    private Map skinNames = new HashMap();
	    
	    /**
	     * Keyed edit list of ThemeGraphic objects; inEditList also follows referred identifiers
	     * when a key is missing.
	     */
	    private Map editEntities = new HashMap();
	    
	    private int w;
	    
	    private int h;
	    
	    private boolean copyDisabled = false;
	    
	    private String packageName = null;
	    
	    private String transferName = null;
	     
		private List itemIdFiles = new ArrayList();
		
		/**
		 * Also holds the current orientation under ThemeTag.ATTR_CURR_PHONE_ORIENTATION; the
		 * accessors read and write it under synchronized(this), and clone copies the map one level
		 * deep.
		 */
		private Map stateMap = new HashMap(); //保存currphone, currphoneDisplay等信息
		
		private List formatList = null;
		
		private Map phonesScrDim = new HashMap(); //一个假数据, 使Dimension与对应phone性对
		
		public boolean savedAfterParsed = false;
		
		/**
		 * Stored lowercased and kept at index 0 of the inherited phoneModels list by
		 * setFirstPhone.
		 */
		private String firstPhone = null;
		
		/**
		 * Keyed by preview screen name; getPreviewAnimationList and getPreviewAttributesMap look
		 * values up by that name.
		 */
		public HashMap previewAnimationMap = null;
		
		public HashMap previewAttributesMap = null;
		
		/**
		 * A map whose values are maps; clone copies both levels so the copy's inner maps can be
		 * edited apart from the original's.
		 */
		private HashMap skinSettingsMap = null;
		
		private HashMap dimensionsMap = null;
		
		/**
		 * The five ThemeCache fields are replaced by fresh instances in clone and emptied together
		 * by clearAllCaches.
		 */
		private ThemeCache previewCache = new ThemeCache("previewCache");
		
		private ThemeCache imageCache = new ThemeCache("imageCache");
	     
		private ThemeCache editedCache = new ThemeCache("editedCache");
		
		/**
		 * Plain map keyed by an entity identifier, or by an identifier followed by a graphic's
		 * sequence id; see putEditingAreaThemeGraphic.
		 */
		private HashMap editingAreaCache = new HashMap();
		
		/**
		 * Memo of successful lookups by id or name; every entry uses the key basegraphics, 176,
		 * 208, portrait plus the looked-up string, so it does not depend on the current phone or
		 * display.
		 */
		private ThemeCache sEntityCache = new ThemeCache("sEntityCache");
		
		private ThemeCache backgroundLayerCache = new ThemeCache("backgroundLayerCache");
		
		/**
		 * s60 and prevS60 are only stored and returned in this class.
		 */
		private S60Theme s60 = null;
		private S60Theme prevS60 = null;
		/**
		 * Created by initDependencies; areDependent dereferences it, so initDependencies has to
		 * run first.
		 */
		private Dependency s60Dependency = null;
		
		public void setS60Skin(S60Theme s60) {
			this.s60 = s60;
		}
		
		public S60Theme getS60Skin() {
			return s60;
		}
		
		public void setPrevS60Skin(S60Theme s60) {
			this.prevS60 = s60;
		}
		
		public S60Theme getPrevS60Skin() {
			return prevS60;
		}
		
		/**
		 * Deletes the temporary directory if getTempDir created one; any failure during deletion
		 * is ignored.
		 */
		public void close() {
			try {
				if (tempDir != null)
					ThemeAppUtils.deleteDirectory(tempDir);
			} catch (Exception e) {
			}
		}
		private String tempDir;
		/**
		 * Creates one uniquely named directory with the prefix ThemeTool on first call and returns
		 * the same path on every later call.
		 */
		public String getTempDir() throws ThemeAppException {
			if (tempDir == null) {
				String pkg = getPackage() == null ? "ThemeTool" : getPackage();
				tempDir = ThemeAppUtils.generateUniqueDirectory("ThemeTool");
				if (tempDir != null)
					ThemeAppUtils.createDirectory(tempDir);
			}
			return tempDir;
		}
		
		public void setSupportedFormatList(List ref) {
			this.formatList = ref;
		}
		
		public List getSupportedFormatsList() {
			return formatList;
		}
		
		public boolean isLean() {
			return leanData;
		}
		
		public boolean isFat() {
			return fullData;
		}
		
		public void setLean(boolean lean) {
			leanData = lean;
		}
		
	    public void setFat(boolean fat) {
	    	fullData = fat;
		}
		
	    /**
	     * Stores the path resolved to an absolute path, so a relative dir is taken against the
	     * process working directory.
	     */
	    public void setThemeDir(String dir) {
			skinDir = new File(dir).getAbsolutePath();
		}
	    public String getThemeDir() {
			return skinDir;
		}
	    
	    private void setDefaultSkinDir(String dir){
	    	defaultSkinDir = dir;
	    }
	    
	    public void setPreviewImagesMap(HashMap ref){
	    	previewImagesMap = ref;
	    }
	    
	    public HashMap getPreviewImagesMap(){
	    	return previewImagesMap;
	    }
	    
	    public void setSkinSettings(HashMap ref){
	    	this.skinSettingsMap = ref;
	    }
	    
	    
	    public HashMap getSkinSettings(){
	    	return this.skinSettingsMap;
	    }
	    
	    public void setDimensions(HashMap ref){
	    	this.dimensionsMap = ref;
	    }
	    
	    
	    public HashMap getDimensions(){
	    	return this.dimensionsMap;
	    }
	    
	    /**
	     * Recomputed on each call: the MYWORKS_DIR property gives the base folder, the current
	     * phone name is matched case-insensitively to a subfolder, and the two are joined into an
	     * absolute path.
	     */
	    public String getDefaultSkinDir() throws ThemeAppException{	    	
	    	String myWorks = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
	    	String phoneDir = ThemeAppUtils.fileIgnoringCase(myWorks, getCurrentPhone());
	    	defaultSkinDir = ThemeAppUtils.makeAbsolutePath(myWorks, phoneDir);
			setDefaultSkinDir(defaultSkinDir);
			return defaultSkinDir;
		}
		
		/**
		 * Returns the rendered image of the entity named background only for fat data; lean data,
		 * a missing actual graphic or a ThemeAppException (printed) all give null.
		 */
		public PlanarImage getBackGround() {
			PlanarImage bgImg = null;
			SkinnableEntity bgObj = getSkinnableEntity("background");
			
			if (this.isFat()){
				try {
					ThemeGraphic thmGrphc = bgObj.getActualThemeGraphic();
					if (thmGrphc != null)
						bgImg = ThemeappJaiUtil.getElementImage(bgObj);
				} catch (ThemeAppException e) {
					e.printStackTrace();
				}
				return bgImg;
			} else {
				return null;
			}
		}
		
		/**
		 * Reads the filename attribute of the first image layer of the background entity's actual
		 * graphic; null when there is no actual graphic or a ThemeAppException is printed.
		 */
		public String getBackGroundFileName() {
			String fName = null;
			SkinnableEntity bgObj = getSkinnableEntity("background");
			ThemeGraphic themeGraphic;
			try {
				themeGraphic = bgObj.getActualThemeGraphic();
				if (themeGraphic == null) return null;
				ImageLayer imageLayer = (ImageLayer)themeGraphic.getImageLayers().get(0);
				fName = imageLayer.getAttribute("filename");
			} catch (ThemeAppException e) {
				e.printStackTrace();
			}
			return fName;
		}
		
		public void setBackground(ThemeGraphic background) {
			this.background = background;
		}
		
		private ThemeGraphic getSisBackGround() throws ThemeAppException {
			// Looks up each entity listed in ThemeTag.SIS_BACKGROUND, which also fills
			// sEntityCache for those names, and returns a newly constructed ThemeGraphic.
			SkinnableEntity[] entityList = new SkinnableEntity[ThemeTag.SIS_BACKGROUND.length];
			for (int count = 0; count <ThemeTag.SIS_BACKGROUND.length; count ++){
				entityList[count] = getSkinnableEntity(ThemeTag.SIS_BACKGROUND[count]);
			}	
			
			String bgImgfileName = ThemeAppUtils.makeAbsolutePath(getThemeDir(), "background.bmp");
			
			ThemeGraphic background = new ThemeGraphic();
			
			return background;
		}
	    
	    public void setSisBackGround() throws ThemeAppException{
		// Any exception while building or setting the image is logged as No background set and not
		// rethrown.
		SkinnableEntity bgObj = getSkinnableEntity("background");
		try{
	    	bgObj.setImage(getSisBackGround());
		}catch (Exception e) {
			Debug.out("No background set");
       	}
	    }
		
		public void setBackground(String[] background) {
	    	// Copies the first three entries; a shorter array throws
	    	// ArrayIndexOutOfBoundsException.
	    	this.backGround[0] = background[0];
	    	this.backGround[1] = background[1];
	    	this.backGround[2] = background[2];
		}
		
	    public void setThemeName(String themeName) {
	    	// Writes the name1 attribute and the language 1 name under the same lock, so
	    	// getThemeName and the attribute agree.
	    	synchronized(this) {
	    		super.attributes.put("name1",themeName);
	    		setLangName(1,themeName);
	    	}
		}
	    public String getThemeName() {
			// Language id 1 holds the theme name; null until setThemeName or setLangName has
			// stored it.
			return (String) skinNames.get(new Integer(1));
		}	
//	     ################  Adds a task to the theme ##################	 
		public void addChild(Object child) throws ThemeAppException {
			// The child must be a Task, or the cast fails and is rethrown as ThemeAppException.
			// When the new task has a childname attribute, it is dropped if an existing task has
			// the same childname ignoring case; otherwise a task with the same theme name ignoring
			// case absorbs it through merge. Example: tasks Menu and Idle exist, adding a task
			// named menu without childname merges it into Menu instead of adding a third child.
			try {
				Task task_l = (Task) child;
				String name_l = task_l.getThemeName();
				boolean presence_l = false;
				Task task = null;
				
				if (super.link.children != null) {
					for (int i = 0; i < super.link.children.size(); i++) {
						task = (Task) (super.link.children.get(i));
						
						if(task_l.getAttribute().containsKey("childname")){
							
							String str1_l = task_l.getAttributeValue("childname");
							String str2_l = task.getAttributeValue("childname");
							
							if (str2_l != null && str2_l.equalsIgnoreCase(str1_l)) {
								return;
							}
						} else {
							if (task.getThemeName().equalsIgnoreCase(name_l)) {						
								presence_l = true;
								break;
							}
						}
					}
				}
				// Only a new task gets this theme as parent; a merged one leaves the tree shape
				// unchanged.
				if (presence_l == false) {
					synchronized(this) {
						task_l.setParent(this);
						if (super.link.children == null) {
							super.link.children = new ArrayList(); 
						}
						super.link.children.add(task_l);						
					}
				} else {
					// task still points at the matching child because the loop broke on it.
					task.merge(task_l);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ThemeAppException("Adding task to S60 failed : "+e.getMessage());
			}
		}
		
		
//		 ################# Method to reterive all the elements in the theme #
		public List getAllElements() {
			// Collects the fourth level of the tree, the elements under every task, group and
			// component; link nodes are included, so callers skip them with isLink. Returns a new
			// list, empty when the theme has no children.
			List list = new ArrayList();
			List childList = null;
			List childList1 = null; 
			List childList2 = null; 
			List childList3 = null;
			
			childList = this.getChildren(); 
			if (childList != null) {// first retrieve the task level
				for (int i=0; i<childList.size(); i++) {
					childList1 = ((ThemeBasicData)childList.get(i)).getChildren();//now will get the component groups
					if (childList1 != null) {
						for (int j=0; j<childList1.size(); j++) {// for each component group get its components
							childList2 = ((ThemeBasicData)childList1.get(j)).getChildren();
							if (childList2 != null) {
								for (int k=0; k<childList2.size(); k++) {
									childList3 = ((ThemeBasicData)childList2.get(k)).getChildren();
									if (childList3 != null) {
										list.addAll(childList3);
									}
								}
							}
						}
					}
				}
			}
			return list;
		}
//		 ################ Method to Reterive all the task in the theme #############
		private List getAllTasks() {
			// Returns the children list itself, so it may be null and changes to it change the
			// theme.
			return this.getChildren();
		}
//		 ################ Method to Reterive all the compent groups in the theme ##
		private List getAllComponentGroups() {
			// Gathers the second level, the component groups of every task, into a new list.
			List list = new ArrayList();
			List childList = null;
			List childList1 = null; 
			
			childList = this.getChildren();
			if (childList != null) {
				for (int i=0; i<childList.size(); i++) {
					childList1 = ((ThemeBasicData)childList.get(i)).getChildren();
					if (childList1 != null) {
						list.addAll(childList1);
					}
				}				
			}
			return list;
		}
		public List getAllComponents() {
			// Gathers the third level, the components, by going through tasks and their component
			// groups.
			List list = new ArrayList();
			List childList = this.getChildren();
			if (childList != null) {
				for (int i=0; i<childList.size(); i++) {
					List childList1 = ((ThemeBasicData)childList.get(i)).getChildren();
					if (childList1 != null) {
						for (int j=0; j<childList1.size(); j++) {
							List childList2 = ((ThemeBasicData)childList1.get(j)).getChildren();
							if (childList2 != null)
								list.addAll(childList2);
						}						
					}
				}				
			}
			return list;
		}
//		 ########### Method to retrievce a task with the given name ########		
		public ThemeBasicData getTask(String name) {
			// Returns the first non-link task whose theme name matches ignoring case, so a lookup
			// never resolves to a link node; updateLinksInClone depends on that.
			ThemeBasicData task = null;
			List taskList = getAllTasks();
			if(taskList != null) {
				for (int i=0; i< taskList.size(); i++) {
					task = (ThemeBasicData)taskList.get(i);
					if (!task.isLink() && task.getThemeName().equalsIgnoreCase(name)) {						
						return task;
					}
				}
			}
			return null;
		}
//		 ######## Method to retrieve a component group with the name of the copmponent group <name> ############	
		public ThemeBasicData getComponentGroup(String name) {
			// Same rule as getTask one level down: first non-link component group whose name
			// matches ignoring case.
			ThemeBasicData cgObj = null;
			List cgList = getAllComponentGroups();
			if (cgList != null) {
				for (int i=0; i<cgList.size(); i++) {
					cgObj =  (ThemeBasicData)cgList.get(i);
					if (!cgObj.isLink() && cgObj.getThemeName().equalsIgnoreCase(name)) {
						return cgObj;
					}
				}				
			}
			return null;
		}
		public ThemeBasicData getComponent(String compName) {
			// Same rule at the component level: first non-link component whose name matches
			// ignoring case.
			ThemeBasicData cObj = null;
			List cList = getAllComponents();
			if (cList != null) {
				for (int i=0; i<cList.size(); i++) {
					cObj =  (ThemeBasicData)cList.get(i);
					if (!cObj.isLink() && cObj.getThemeName().equalsIgnoreCase(compName)) {
						return cObj;
					}
				}				
			}
			return null;
		}
//		 ######## method to reterieve a element with the id ###################	
		public Element getElementWithId(String id) {
			// The cache key uses only the id string besides the fixed basegraphics, 176x208,
			// portrait values, so it shares entries with getElementWithName, getPartWithId and
			// getSkinnableEntity. Only hits are cached; a missing id rescans all elements on every
			// call.
			if (id == null) return null;
			
			String obj = "basegraphics";
	    	int w_l = 176;
	    	int h_l = 208;
	    	String orient = "portrait";
	    	if (sEntityCache != null && sEntityCache.containsElement(obj,w_l,h_l,orient,id,null)) {
	    		return (Element)sEntityCache.getElement(obj,w_l,h_l,orient,id,null);
	    	}
	    	
			Element returnObj = null;
			List elementList = getAllElements();
			if (elementList != null) {
				for (int i=0; i<elementList.size(); i++) {
					Element tmp = (Element)elementList.get(i);					
					if (!tmp.isLink()) {
						String idStr = tmp.getAttributeValue("id");
						// Ids compare ignoring case and the first non-link match wins.
						if (idStr != null && id.equalsIgnoreCase(idStr)) {// if the elements id is equal to the id that we want  set returnobj to tmp
							returnObj = tmp;
							break;
						}
					}
				}				
			}
			if (returnObj != null) {
				// sEntityCache can be replaced through setSkinnableEntityCache, so a null cache is
				// recreated before storing the hit.
				if (sEntityCache == null) {
					sEntityCache = new ThemeCache("sEntityCache");
				}
				sEntityCache.putElement(obj,w_l,h_l,orient,id,null,returnObj);
			}
			return returnObj;// the retrived element will be set to the returnObj
		}
		
		
		
//		 ########## method to reterive element with the element name ###	
		public Element getElementWithName(String name) {
			// Matches the element's theme name ignoring case, skipping link nodes, and caches a
			// hit under the given name with the same fixed key as the id lookups.
			if (name == null) return null;
			
			List elementList = getAllElements();
			String obj = "basegraphics";
	    	int w_l = 176;
	    	int h_l = 208;
	    	String orient = "portrait";
	    	if (sEntityCache != null && sEntityCache.containsElement(obj,w_l,h_l,orient,name,null)) {
	    		return (Element)sEntityCache.getElement(obj,w_l,h_l,orient,name,null);
	    	}
	    	
			Element returnObj = null;
			if (elementList != null) {
				for (int i=0; i<elementList.size(); i++) {
					Element tmp = (Element)elementList.get(i);
					if (!tmp.isLink()) {
						String idStr = tmp.getAttributeValue("id");
						String nameStr = tmp.getThemeName();
						if (nameStr != null && name.equalsIgnoreCase(nameStr)) {
							returnObj = tmp;
							break;
						}
					}
				}				
			}
			if (returnObj != null) {
				if (sEntityCache == null) {
					sEntityCache = new ThemeCache("sEntityCache");
				}
				sEntityCache.putElement(obj,w_l,h_l,orient,name,null,returnObj);
			}
			return returnObj;
		}
	
		
		
	   //############### reterieve element both using the id or thename #################	
		public SkinnableEntity getSkinnableEntity(String nameOId) {
			// Blank input gives null. The raw string is tried against the cache first; then an id
			// tagged with <id>, else a name tagged with <name>, replaces it when present. The
			// callees cache under that resolved string, so a tagged input misses the cache here on
			// every call and is found in the callee's cache check instead.
			if (nameOId == null || nameOId.trim().length() <= 0) return null;
			String pureName = nameOId;
			String obj = "basegraphics";
	    	int w = 176;
	    	int h = 208;
	    	String orient = "portrait";
	    	if (sEntityCache != null && sEntityCache.containsElement(obj,w,h,orient,pureName,null)) {
	    		return (SkinnableEntity)sEntityCache.getElement(obj,w,h,orient,pureName,null);
	    	}
			String idOName = pureName;			
			if ((idOName = ThemeAppUtils.getTaggedInfo(idOName,"<id>")) == null) {
				idOName = pureName;
				idOName = ThemeAppUtils.getTaggedInfo(idOName,"<name>");
			}
			if (idOName != null) {
				pureName = idOName;
			}
			// a tagged <id> or <name> value takes precedence over the raw string
			SkinnableEntity seObj = null;
			// Order of search: element by id, then part by id, then element by name; the first
			// non-null result is returned.
			seObj = getElementWithId(pureName);
			if (seObj == null) {
				seObj = getPartWithId(pureName);
			}
			if (seObj == null) {
				seObj = getElementWithName(pureName);
			}	
			return seObj;
		}
		
		/**
		 * Scans the parts of every element, including parts under link elements, but skips link
		 * parts; every child of an element is cast to Part.
		 */
		public Part getPartWithId(String id) {
			if (id == null) return null;
			
			List elementList = getAllElements();
			
			String obj = "basegraphics";
	    	int w_l = 176;
	    	int h_l = 208;
	    	String orient = "portrait";
	    	if (sEntityCache != null && sEntityCache.containsElement(obj,w_l,h_l,orient,id,null)) {
	    		return (Part)sEntityCache.getElement(obj,w_l,h_l,orient,id,null);
	    	}
	    	
			Part returnObj = null;
			if (elementList != null) {// the list of all elements of the theme
				for (int k=0; k<elementList.size(); k++) {
					Element tmpEle = (Element)elementList.get(k);
					List partList = tmpEle.getChildren();
					if (partList != null) {
						for (int i=0; i<partList.size(); i++) {
							Part tmp = (Part)partList.get(i);
							if (!tmp.isLink()) {
								String idStr = tmp.getAttributeValue("id");
								if (idStr != null && id.equalsIgnoreCase(idStr)) {
									returnObj = tmp;
									// The break leaves only the inner loop, so the scan goes on
									// through later elements and a match there replaces an earlier
									// one.
									break;
								}
							}
						}
					}
				}				
			}
			if (returnObj != null) {
				if (sEntityCache == null) {
					sEntityCache = new ThemeCache("sEntityCache");
				}
				sEntityCache.putElement(obj,w_l,h_l,orient,id,null,returnObj);
			}
			return returnObj;
		}
		
		
		
		
	    
	    public void setSkinAnimation(S60ThemeAnimation animObject) throws ThemeAppException {
			// First call stores the object itself; later calls merge the new data into it via
			// update.
			if (skinAnimation == null) {
				skinAnimation = animObject;
			} else {
				skinAnimation.update(animObject);
			}
		}
		public S60ThemeAnimation getSkinAnimation () {
			return skinAnimation;
		}
	    
	    public void setFirstPhone(String firstPhone) {
			// Lowercases the name and moves it to the front of phoneModels, or inserts it there if
			// absent. Example: phoneModels [a, b, c] and setFirstPhone("C") gives [c, a, b]; a
			// null argument throws NullPointerException from toLowerCase.
			this.firstPhone = firstPhone.toLowerCase();
			if (this.phoneModels.contains(this.getFirstPhone())) {
				int indx = this.phoneModels.indexOf(this.getFirstPhone());
				if (indx != 0) {
					this.phoneModels.remove(indx);
					this.phoneModels.add(0,this.firstPhone);
				}
			} else {
				this.phoneModels.add(0,this.firstPhone);
			}
		}
		
		public String getFirstPhone() {
	    	return this.firstPhone;
	    }
		
		
		
	      public Set getSupportedPhones() { //得到主题包中所有的phone model
	  		// Returns the map's live key set, so later addSupportedPhoneModel calls show up in it,
	  		// but a map swapped in by setSupportedPhones does not.
	  		return supportedPhonesMap.keySet();
	  	}
	      public void setSupportedCommModes(Set commModes) {
	  		// Adds to the modes already present rather than replacing them.
	  		supportedCommModesSet.addAll(commModes);
	  	}
	  	public Set getSupportedCommModes() {
	  		return supportedCommModesSet;
	  	}
	  	public void setSelectedCommModes(String commMode) {
	  		// Call setSupportedCommModes first; an unknown mode is silently ignored and the
	  		// previous choice stays.
	  		if (supportedCommModesSet.contains(commMode)) {
	  			this.choosenCommMode = commMode;
	  		}
	  	}
	  	public String getSelectedCommModes() {
	  		return this.choosenCommMode;
	  	}   
		
	    public void setLangName(int langId,String name) {
	        synchronized(this) {
	            // Integer keys mean setLangName(1, x) replaces the theme name that getThemeName
	            // returns.
	            skinNames.put(new Integer(langId),name);
	        }
	    }
	    public void setLangName(Map nameMap) {
	        synchronized(this) {
	            // Merges the given names; languages absent from nameMap keep their current names.
	            skinNames.putAll(nameMap);
	        }
	    }
	    public Map getLangName() {
	        // Returns the live map without locking, so callers see later changes.
	        return skinNames;
	    }
	    
	    public void addToEditList(String key,ThemeGraphic themeGraphic) throws ThemeAppException {
			// Null key or graphic is rejected; an existing entry under the same key is replaced.
			if (key == null || themeGraphic == null) {
				throw new ThemeAppException("Cannot add null data");
			}
			synchronized(this) {
				editEntities.put(key,themeGraphic);
			}
		}
	    public void clearEditList() {
			synchronized(this) {
				editEntities.clear();
			}
		}
	    public ThemeGraphic getFromEditList(String key) {
			return (ThemeGraphic)editEntities.get(key);
		}
	    public boolean inEditList(String skinnableIdName) {
			boolean result_l = false;
			
			// When the key is absent, the entity is resolved and its referred identifier is
			// checked recursively. Example: a refers to b and b is in the list, so inEditList("a")
			// is true. The identifier must resolve to an entity, because getSkinnableEntity's
			// result is dereferenced.
			if (editEntities.containsKey(skinnableIdName)) {
				result_l = true;
			} else {
				String referedIdName_l = getSkinnableEntity(skinnableIdName).getReferedIdentifier();
				if (referedIdName_l != null) {
					return inEditList(referedIdName_l);
				}
			}
			return result_l;
		}
	    
	   //####################################### for setting phone dimension ###################################### 
	    
	    public void setScreenDim(int w, int h) throws ThemeAppException {
	    	// Needs currphone set and listed in supportedPhonesMap. On a match it stores the
	    	// Display instance from the supported list, relying on Display.equals for the width
	    	// and height comparison. Example: list [176x208, 240x320] and setScreenDim(240, 320)
	    	// stores the second entry.
	    	String modelName = (String)stateMap.get("currphone");
	    	if (modelName != null && modelName.trim().length() > 0) {
	    		List dimensionList = (List)(supportedPhonesMap == null ? null : supportedPhonesMap.get(modelName));// connects phones & resolution
	    		if (dimensionList == null) {
	    			throw new ThemeAppException("Resolution is not supported by the phone model");
	    		}
	    		Display dimension = new Display(w,h);
	    		int i = 0;
	    		for (i = 0; i <dimensionList.size(); i++){
	    			if (dimensionList.get(i).equals(dimension)) {
	    				stateMap.put("currphoneDisplay",dimensionList.get(i));
	    				break;
	    			}
	    		}
	    		// The loop index reaches the list size only when no entry matched.
	    		if (i == dimensionList.size()) {
	    			throw new ThemeAppException("Resolution is not supported by the phone model");
	    		}
	    	} else {
	    		throw new ThemeAppException("Current Phone Model not set, cannot set sreen dimension");
	    	}
	    }
	    
	    public int W() {
	    	synchronized(this) {
	    		// Integer.MIN_VALUE marks that no current display is set; H does the same.
	    		Display current_l = (Display)stateMap.get("currphoneDisplay");
		    	if (current_l != null) {
		    		return current_l.W();
		    	}
		    	return Integer.MIN_VALUE;
	    	}
	    }
	    public int H() {
	    	synchronized(this) {
	    		Display current_l = (Display)stateMap.get("currphoneDisplay");
		    	if (current_l != null) {
		    		return current_l.H();
		    	}
		    	return Integer.MIN_VALUE;
	    	}
	    }
	    
	    public void setCopyDisabled(boolean value) {
	    	copyDisabled = value;
	    }
	    public boolean isCopyDisabled() {
	    	return copyDisabled;
	    }
	    
	    
	    
	    
	    
	    

	    public void setPackage(String pckName) {
	    	// Splits on spaces, capitalises the first letter of each word and joins them. Example:
	    	// my cool theme gives tokens my, cool, theme; the capitals land at indexes 0, 2 and 6,
	    	// giving MyCoolTheme. A blank name gives an empty package.
	    	StringBuffer modStr = new StringBuffer();
	        StringTokenizer str_token = new StringTokenizer(pckName.trim()," ");
	        while (str_token.hasMoreTokens()) {
	        	int idx = modStr.length();
	            String tmpStr = str_token.nextToken();
	            modStr.append(tmpStr);
	            modStr.setCharAt(idx,Character.toUpperCase(tmpStr.charAt(0)));
	        }
	    	
	    	synchronized(this) {
	    		super.attributes.put("package",modStr.toString());
	    	}
		}
	    
	    public String getPackage() {
	    	// Unset package is derived from the theme name on first read; stays null when neither
	    	// is set.
	    	String pckName = getAttributeValue("package");
	    	if (pckName == null) {
	    		if (this.getThemeName() != null) {
	    			this.setPackage(this.getThemeName());
	    		}
	    		return getAttributeValue("package");
	    	} else {
	    		return pckName;
	    	}
	    }


		public Object clone() throws CloneNotSupportedException {
			S60Theme cloned = null;
			// super.clone gives a shallow copy, so every shared object below is replaced
			// explicitly; fields not reassigned here keep what super.clone gave them.
			cloned = (S60Theme)super.clone();			
			ThemePreview themePreview = cloned.getThemePreview();
			
			// Fresh caches keep the copy's lookups from returning or evicting the original's
			// cached objects.
			if (cloned.getImageCache() != null) {
				cloned.imageCache = new ThemeCache("imageCache");
			}
			
			if (cloned.getEditedCache() != null) {
				cloned.editedCache = new ThemeCache("editedCache");
			}
			
			if (cloned.getPreviewCache() != null) {
				cloned.previewCache = new ThemeCache("previewCache");
			}
			
			if (cloned.getSkinnableEntityCache() != null) {
				cloned.sEntityCache = new ThemeCache("sEntityCache");
			}
			if (cloned.getBackgroundLayerCache() != null) {				
				cloned.backgroundLayerCache = new ThemeCache("backgroundLayerCache");
			}
			ThemePreview cloned_themePreview = (ThemePreview) themePreview.clone();
			cloned_themePreview.setTheme(cloned);			
			
			try
			{
				// The copy still carries the original's preview, and setThemePreview ignores calls
				// while the field is set, so it is cleared first; any failure during preview setup
				// is swallowed.
				cloned.clearThemePreview();
				cloned.setThemePreview(cloned_themePreview);				
				cloned_themePreview.intializePreviewController(cloned);
			}
			catch(Exception e)
			{}
			
			// Until cloned.children is replaced below, the copy still shares the original's tree,
			// so any entry cached during preview setup would point into the original; a new cache
			// discards such entries.
			if (cloned.getSkinnableEntityCache() != null) {
				cloned.getSkinnableEntityCache().clearElementCache();
				cloned.sEntityCache = new ThemeCache("sEntityCache");
			}
			
			if (cloned.s60Dependency != null) {
			}
			
			// These maps are copied one level deep; their values are shared with the original.
			cloned.skinNames = (HashMap) new HashMap(skinNames).clone();
			cloned.attributes = (HashMap) new HashMap(attributes).clone();
			cloned.editEntities = (HashMap) new HashMap(editEntities).clone();
			cloned.stateMap = (HashMap) new HashMap(stateMap).clone();

			if (previewAnimationMap != null) {
				cloned.previewAnimationMap = (HashMap) new HashMap(previewAnimationMap).clone();
			}
			if (previewAttributesMap != null) {
				cloned.previewAttributesMap= (HashMap) new HashMap(previewAttributesMap).clone();
			}
			if (dimensionsMap != null) {
				cloned.dimensionsMap = (HashMap) new HashMap(dimensionsMap).clone();
			}
			if(skinSettingsMap != null) {
				// Copies each inner settings map as well, since those hold per-entry values that
				// should change independently.
				HashMap temp_skinSettingsMap = (HashMap) new HashMap(skinSettingsMap).clone();
				Set<Object> temp_skinSettings_keys = skinSettingsMap.keySet();
				for (Object key_obj: temp_skinSettings_keys) {
					String key = key_obj.toString();
					HashMap temp_skin_sett = (HashMap) skinSettingsMap.get(key);
					temp_skinSettingsMap.put(key,(HashMap) new HashMap(temp_skin_sett).clone());
				}
				cloned.skinSettingsMap = temp_skinSettingsMap;
			}
			if (background != null) {
				cloned.setBackground((ThemeGraphic) background.clone());
			}
			cloned.supportedPhoneSet = (HashSet) new HashSet(supportedPhoneSet).clone();
			cloned.supportedCommModesSet = (HashSet) new HashSet(supportedCommModesSet).clone();
			
			
			if (cloned.toolBox != null) {
				cloned.toolBox = (ToolBox) super.toolBox.clone();
			}
			
			if (this.phoneModels != null) {
	            List tmplist = this.phoneModels;
	            cloned.phoneModels = (ArrayList) new ArrayList(tmplist).clone();
	        }
			
			List childlist = null;	
			if (this.children != null) {
				childlist =  (ArrayList) new ArrayList(getChildren()).clone();
				// Each child is cloned and reparented to the copy, so walks from the copy stay
				// inside the copy.
				for (int count = 0; count < childlist.size(); count++) {
					ThemeBasicData tempObj = (ThemeBasicData)(((ThemeBasicData)childlist.get(count)).clone());
					tempObj.setParent(cloned);
					childlist.set(count,tempObj);
				}
				cloned.children = childlist;
			}
	        //the task links has to be maintained
			try {
				// Link nodes in the cloned children still point into the original tree; this
				// repoints them, and a failure leaves them as they are.
				cloned = updateLinksInClone(cloned);
			} catch (Exception e) {
			}
			return cloned;
		}
		
		/**
		 * Walks the copied tree and repoints each link node to the same-named non-link object in
		 * the copy: tasks, component groups and components by theme name, elements by id (else
		 * name) and parts by id. It uses the copy's fresh sEntityCache, so results come from the
		 * copy. A link node's subtree is not entered, and the first unresolved link throws.
		 */
		private S60Theme updateLinksInClone(S60Theme cloned) throws ThemeAppException { 
			List taskObj = null, cGroupObj = null, cObj = null, eObj = null , pObj = null;
			ThemeBasicData tObj = null;
			
			taskObj = cloned.getChildren();
			if (taskObj != null) {
				for (int i=0; i < taskObj.size(); i++) {
					tObj = (ThemeBasicData) taskObj.get(i);
					if (tObj.isLink()) {
						// getTask skips link tasks, so a link always resolves to a real task.
						ThemeBasicData sObj = cloned.getTask(tObj.getLink().getThemeName());
						if (sObj == null) {
							throw new ThemeAppException("The link is not found for the task : " +tObj.getLink().getThemeName());
						}
						tObj.setLink(sObj);
						sObj = null;
					} else {
						cGroupObj  = tObj.getChildren();
						if (cGroupObj != null) {
							for (int j=0; j < cGroupObj.size(); j++) {
								tObj = (ThemeBasicData) cGroupObj.get(j);
								if (tObj.isLink()) {
									ThemeBasicData sObj = cloned.getComponentGroup(tObj.getLink().getThemeName());
									if (sObj == null) {
										throw new ThemeAppException("The link is not found for the componentGroup : " +tObj.getLink().getThemeName());
									}
									tObj.setLink(sObj);
									sObj = null;
								} else {
									cObj  = tObj.getChildren();
									if (cObj != null) {
										for (int k=0; k < cObj.size(); k++) {
											tObj = (ThemeBasicData) cObj.get(k);
											if (tObj.isLink()) {
												ThemeBasicData sObj = cloned.getComponent(tObj.getLink().getThemeName());
												if (sObj == null) {
													throw new ThemeAppException("The link is not found for the component : " +tObj.getLink().getThemeName());
												}
												tObj.setLink(sObj);
												sObj = null;
											} else {
												eObj  = tObj.getChildren();
												if (eObj != null) {
													for (int l=0; l < eObj.size(); l++) {
														tObj = (ThemeBasicData) eObj.get(l);
														if (tObj.isLink()) {
															ThemeBasicData eElementObj = tObj.getLink();
															String idStr = eElementObj.getAttributeValue("id");
															// An element link without an id attribute falls back
															// to its name attribute.
															if (idStr == null) {
																idStr = eElementObj.getAttributeValue("name");
															}
															if (idStr != null) {
																SkinnableEntity sObj = cloned.getSkinnableEntity(idStr);
																if (sObj == null) {
																	throw new ThemeAppException("The link is not found for the element : " + idStr);
																}
																// getSkinnableEntity may return a Part for the same
																// id, which is rejected for an element link.
																if (!(sObj instanceof Element)) {
																	throw new ThemeAppException("The link found for the element : " + idStr + " is not of type Element");
																}
																tObj.setLink(sObj);
																sObj = null;
																// A relinked element is done; its parts are not
																// walked.
																continue;
															}
														}
														// Reached for non-link elements and for element
														// links that have neither id nor name, whose parts
														// are then checked.
														pObj  = tObj.getChildren();
														if (pObj != null) {
															for (int m=0; m < pObj.size(); m++) {
																tObj = (ThemeBasicData) pObj.get(m);
																if (tObj.isLink()) {
																	String idStr = tObj.getLink().getAttributeValue("id");
																	if (idStr != null) {
																		SkinnableEntity sObj = cloned.getSkinnableEntity(idStr);
																		if (sObj == null) {
																			throw new ThemeAppException("The link is not found for the part : " + idStr);
																		}
																		if (!(sObj instanceof Part)) {
																			throw new ThemeAppException("The link found for the part : " + idStr + " is not of type Part");
																		}
																		tObj.setLink(sObj);
																		sObj = null;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return cloned;
		}
		
		public Color getRGBColour(String id) throws ThemeAppException {
			// Mode 0 reads the entity's base theme graphic.
			return getRGBColour(id,0);
		}
		
		/**
		 * Fixed cases first: white gives 255, 255, 255 without any lookup, and ids starting with
		 * scroll_ go to getScrollColour. Otherwise the mode picks the graphic: 1 preview, 2 edited
		 * falling back to preview, any other value the base graphic.
		 */
		public Color getRGBColour(String id,int mode) throws ThemeAppException {
			if (id == null) {
				return null;
			}
			String lowCaseId = id.toLowerCase();
			if (lowCaseId.equalsIgnoreCase("white")) {
				return new Color(255,255,255);
			}
			if (lowCaseId.startsWith("scroll_")) {
				Color scrColour = getScrollColour(lowCaseId,mode);
				return scrColour;
			}
			
			SkinnableEntity sEntity = getSkinnableEntity(lowCaseId);			
			
			if (sEntity != null) {
				ThemeGraphic themeGraphic = null;
	    		switch (mode) {
    				default :
    					themeGraphic = sEntity.getThemeGraphic();
    					break;
    				case 1 :
    					themeGraphic = sEntity.getPreviewThemeGraphic();
    					break;
    				case 2 :
    					themeGraphic = sEntity.getEditedThemeGraphic();
    					if (themeGraphic == null) {
    						themeGraphic = sEntity.getPreviewThemeGraphic();
    					}
    					break;
    			}
	    		if (themeGraphic != null) {
	    			List iLayers = themeGraphic.getImageLayers();
				    if (iLayers != null) {
				    	ImageLayer imageLayer = (ImageLayer)(iLayers.get(0));
				    	// The first image layer carries the colour; colourrgb is preferred and
				    	// colouridx is the fallback.
				    	String colorValue = imageLayer.getAttribute("colourrgb");
				    	if (colorValue == null) {
				    		colorValue = imageLayer.getAttribute("colouridx");
				    	}
				    	if (colorValue != null) {
				    		try {
				    			// Only hex strings with a 0x or 0X prefix are converted; any other
				    			// value ends in null.
				    			if (colorValue.startsWith("0x") || colorValue.startsWith("0X")) {
						    		int[] rgb = ThemeAppUtils.hexToRGB(colorValue);
						    		return new Color(rgb[0],rgb[1],rgb[2]);
							    }
				    		} catch (Exception e) {
				    			throw new ThemeAppException("Failed in hex to RGB conversion : " + e.getMessage());
				    		}
				    	}
				    }
	    		}
			}
		
			return null;
		}
		
		//Returns the Scroll Color based on the Screen
		//The parameter will be like scroll_1..
		private Color getScrollColour(String scrollId,int mode) throws ThemeAppException {
			//获得scroll的序号
			int screenValue = 0;
			// The number after scroll_ is a 1-based colour index. Example: scroll_3 parses to 3
			// and returns the third sampled colour; scroll_ alone or scroll_x throws
			// ThemeAppException.
			try {
				screenValue = Integer.parseInt(scrollId.substring(scrollId.indexOf("scroll_") + "scroll_".length()));
			} catch (NumberFormatException e) {
				throw new ThemeAppException("The scroll value : " + scrollId + " is invalid");
			}
			
			// The entity named qsn_scroll_colors has to exist, since its graphic is dereferenced.
			SkinnableEntity sEntity = getSkinnableEntity("qsn_scroll_colors");
    		ThemeGraphic themeGraphic = null;
    		switch (mode) {
				default :
					themeGraphic = sEntity.getThemeGraphic();
					break;
				case 1 :
					themeGraphic = sEntity.getPreviewThemeGraphic();
					break;
				case 2 :
					themeGraphic = sEntity.getEditedThemeGraphic();					
					if (themeGraphic == null) {
						themeGraphic = sEntity.getPreviewThemeGraphic();
					}
					break;
			}			    		 
    		if (themeGraphic != null) {
				
    			List iLayers = themeGraphic.getImageLayers();
			    
    			if (iLayers != null) {
			    	ImageLayer imageLayer = (ImageLayer)(iLayers.get(0));
				    	
			    	String fileName = imageLayer.getFileName((S60Theme)sEntity.getRoot());    
			
			    	S60Theme themeObj = (S60Theme)sEntity.getRoot();			    	
				    // The image with the gradient must exist on disk before any sampling.
				    if (!new File(fileName).exists()) {
				    	throw new ThemeAppException("Image holding the scroll gradient information is missing");
				    }
				    //访问了该样式中名为qsn_scroll_colors的themeGraphics下的designAids
				    
				    DesignAids dAidsObject = sEntity.getDesignAids();				    
				    // Needs at least two design rectangles; their count also sets how many colours
				    // are sampled.
				    if (dAidsObject != null && dAidsObject.hasChildNodes()) {
				    	DesignRect def_rect_1 = null, def_rect_2 = null;
				    	def_rect_1 = (DesignRect)((dAidsObject.getChildren().get(0)));
				    	def_rect_2 = (DesignRect)(dAidsObject.getChildren().get(1));
						
						int x_1, z_1;
						int colorWidth = 0;
						x_1 = def_rect_1.L();
						z_1 = def_rect_2.L();
						
						// The horizontal distance between the two rectangles' left edges, in
						// either order. Example: lefts 10 and 40 give a width of 30; a first
						// rectangle of height 20 gives a sampling height of 10.
						if (z_1 > x_1) {
							colorWidth = z_1 - x_1;
						} else {
							colorWidth = x_1 - z_1;
						}
						int colorHeight = def_rect_1.H()/2; // as i am taking the color at middle of the image
						
						List colors = ThemeappJaiUtil.getColoursList(fileName, colorWidth, colorHeight, dAidsObject.getChildren().size());
						// Indexes from 1 up to the number of sampled colours select a colour;
						// larger values give null.
						if (colors != null && screenValue <= colors.size()) {
							return (Color)colors.get(screenValue-1);
						}
				    }
    			}
    		}
			return null;
		}
		
		private void clearThemePreview() {
			themePreview = null;
		}
		
		private void clearSkinAnimation() {
			skinAnimation = null;
		}
		
		//currphone
		public void setCurrentPhone(String modelName) {
			synchronized(this) {
				// Stored lowercased; a null model throws NullPointerException from toLowerCase.
				stateMap.put("currphone", modelName.toLowerCase()); 
			}
		}
		public String getCurrentPhone() {
	    	synchronized(this) {
			    	// Null until setCurrentPhone has run.
			    	if (stateMap.containsKey("currphone")) {
				    	return (String)stateMap.get("currphone");
			    	}
			    	return null;
		    	}
		}
		  public List getEntityWithAppUid(String appUid){
			  // Compares the appuid with its first two characters removed, case-sensitively.
			  // Example: appuid 0x1234 matches 1234. Link elements are included, and no match
			  // returns null rather than an empty list.
			  List allElementList = getAllElements();
			  List entityList = null;
			  for(int count = 0;count < allElementList.size(); count++){
				  ThemeBasicData entityObj = (ThemeBasicData)allElementList.get(count);	 
				  if (entityObj.getAttributeValue("appuid") != null){
					  if (entityObj.getAttributeValue("appuid").substring(2).equals(appUid)){ // to remove teh beginning "0x" and reterive the original uid
						  if (entityList == null){
							  entityList = new ArrayList();
						  }
						  entityList.add(entityObj);
					  }
				  }
			  }
			  return entityList;
		  }
		//currphoneDisplay
		public void setCurrentPhoneDisplay(int w, int h) throws ThemeAppException {
			// Unlike setScreenDim, this does not check the size against the supported display
			// list; only non-positive sizes are rejected.
			if (w > 0 && h > 0) {
				synchronized(this) {
					stateMap.put("currphoneDisplay",new Display(w,h)); 
				}
			} else {
				throw new ThemeAppException("Cannot set current phone display, invalid width or height");
			}
		}
	    public Display getCurrentPhoneDisplay() {
	    	synchronized(this) {
		    	if (stateMap.containsKey("currphoneDisplay")) {
			    	return (Display)stateMap.get("currphoneDisplay");
		    	}
		    	return null;
	    	}
	    }  
	    
	    public String getCurrentOrientation() {
	    	// The first read stores and returns portrait. If setCurrentOrientation(null) stored
	    	// null, the key exists and null is returned.
	    	synchronized(this) {
		    	if (stateMap.containsKey(ThemeTag.ATTR_CURR_PHONE_ORIENTATION)) {
			    	return (String)stateMap.get(ThemeTag.ATTR_CURR_PHONE_ORIENTATION);
		    	}
		    	stateMap.put(ThemeTag.ATTR_CURR_PHONE_ORIENTATION,"portrait");
		    	return "portrait";
	    	}
	    }
	    
	    public void setCurrentOrientation(String orient) throws ThemeAppException {
	    	// Accepts exactly both, landscape, portrait or null, compared case-sensitively.
	    	if (orient == null || orient.equals("both") || orient.equals("landscape") || orient.equals("portrait")) {
	    		synchronized(this) {
					stateMap.put(ThemeTag.ATTR_CURR_PHONE_ORIENTATION,orient); 
				}
	    	} else {
	    		throw new ThemeAppException("Cannot set current orientation, invalid value - must be one of portrait or landscape or both");
	    	}
	    }
	    //supported phones
	    public void setSupportedPhones(HashMap phones) {
	    	// Replaces the whole map; a key set taken earlier from getSupportedPhones keeps
	    	// following the old map.
	    	this.supportedPhonesMap = phones;
	    }
	    //Inserts a PhoneModel and its DisplayList into the SupportedPhonesMap.
	    
	    public void addSupportedPhoneModel(String phoneModel,List displayList) throws ThemeAppException {
			// Only the first entry is checked to be a Display; an existing list for the same model
			// is replaced.
			if (displayList == null || !(displayList.get(0) instanceof Display)) {
				throw new ThemeAppException("Unable to phone model  information as the Display List is empty/null  or List is not an instanceof Display");
			}
			
			if (supportedPhonesMap == null) {
				supportedPhonesMap = new HashMap();
			}
			
			supportedPhonesMap.put(phoneModel,displayList);			
		}
	    
	  
	    //ThemePreview	
	    public void setThemePreview(ThemePreview themePreview) throws ThemeAppException {
			// Only the first preview is accepted and gets this theme as its parent; call
			// clearThemePreview before setting another.
			if (this.themePreview == null) {
				themePreview.setParent(this);
				this.themePreview = themePreview;
			}
		}
	    public ThemePreview getThemePreview() {
	    	// Logs when no preview is set, and returns null.
	    	if(this.themePreview == null)
	    	{
	    		Debug.out("getTHemepreview is null");
	    	}
	    	return this.themePreview;
	    }
			
	    
	    //supportedphonesmap
	    public HashMap getSupportedPhonesMap()
	    {
	    	return supportedPhonesMap;
	    }
	    
	    
	  //previewanimationmap	
	    public void setPreviewAnimationMap(HashMap previewAnimationMap) {
			this.previewAnimationMap = previewAnimationMap;
			
		}
	    
	  //previewattributesmap	
	    public void setPreviewAttributesMap(HashMap previewAttributesMap) {
			this.previewAttributesMap = previewAttributesMap;
			
		}
	    
	    public List getPreviewAnimationList(String screenName) {
	    	// previewAnimationMap must be set first, since it is dereferenced here;
	    	// getPreviewAttributesMap has the same need.
	    	if (previewAnimationMap.containsKey(screenName)) {
	    		return (List)previewAnimationMap.get(screenName);
	    	}
	    	return null;
	    }
	    
	    public Map getPreviewAttributesMap(String screenName) {
	    	if (previewAttributesMap.containsKey(screenName)) {
	    		return (Map)previewAttributesMap.get(screenName);
	    	}
	    	return null;
	    }
	    
	    public List getSupportedDisplays(String modelName) throws ThemeAppException {
	    	// Model names compare exactly; unknown or empty names throw instead of returning null.
	    	// The returned list is the stored one.
	    	if (modelName != null && modelName.length() > 0) {
	    		if (supportedPhonesMap.containsKey(modelName)) {
	    			return (List)supportedPhonesMap.get(modelName);
	    		} else {
	    			throw new ThemeAppException("Supplied phone model is not supported");
	    		}
	    	} else {
	    		throw new ThemeAppException("Phone Model name cannot be empty");
	    	}
	    }
		
		public boolean isPhoneModelSupported(String modelName) {
			// Unlike getSupportedDisplays, this never throws and tolerates a null map.
			boolean result = false;
	    	
			if (modelName != null && modelName.length() > 0) {
	    		if (supportedPhonesMap != null && supportedPhonesMap.containsKey(modelName)) {
	    			result = true;
	    		}
	    	}
			
			return result;
		}
		
		public boolean isDisplaySupported(String modelName,int w,int h)  throws ThemeAppException {
			// True if any stored Display equals w by h; unknown or empty models throw.
			boolean result = false;
	    	
			if (modelName != null && modelName.length() > 0) {
	    		if (supportedPhonesMap.containsKey(modelName)) {
	    			Display dimension_l = new Display(w,h);
	    			List displayList_l =  (List)supportedPhonesMap.get(modelName);
	    			for (int i = 0; i< displayList_l.size(); i++){
	    				if (dimension_l.equals(displayList_l.get(i))){
	    					result = true;
	    				}
	    			}
	    		} else{
	    			throw new ThemeAppException("Supplied phone model is not supported");
	    		}
	    	} else{
	    		throw new ThemeAppException("Phone Model name cannot be empty");
	    	}
	    	return result;	
		}
		
		//edited cache
		public ThemeCache getEditedCache() {
			return editedCache;
		}
		
		public void setEditedCache(ThemeCache editedCache) {
			this.editedCache = editedCache;
		}
		
		//image cache
		public ThemeCache getImageCache() {
			return imageCache;
		}
		
		public void setImageCache(ThemeCache imageCache) {
			this.imageCache = imageCache;
		}
	
		//previewcache
		public ThemeCache getPreviewCache() {
			return previewCache;
		}
		
		public void setPreviewCache(ThemeCache previewCache) {
			this.previewCache = previewCache;
		}
		
		/**
		 * No million-colour mode is offered; callers always get false.
		 */
		public boolean getMillionColourOption() {
			return false;
		}
		
		/**
		 * Returns true only when name is in none of the image, edited and preview caches for the
		 * current phone, display, orientation and the entity's default loc id. Needs a current
		 * display set and a name that resolves to an entity, since both are dereferenced.
		 */
		public boolean isValidInCaches(String name) {	
			String obj = getCurrentPhone();
	    	int width = getCurrentPhoneDisplay().W();
	    	int height = getCurrentPhoneDisplay().H();
	    	String orient = this.getCurrentOrientation();
			SkinnableEntity sObj = getSkinnableEntity(name);
			boolean isValidInCaches_l = false;
			if (!imageCache.containsElement(obj,width,height,orient,name,sObj.getDefaultLocId()) &&
					!editedCache.containsElement(obj,width,height,orient,name,sObj.getDefaultLocId()) &&
						!previewCache.containsElement(obj,width,height,orient,name,sObj.getDefaultLocId())){
				isValidInCaches_l = true;
			}
			return	isValidInCaches_l;	
		}
		
		/**
		 * Dependency returns the identifiers affected by id1's entity; id2 must appear in that set
		 * exactly as stored.
		 */
		public boolean areDependent(String id1,String id2) {
			SkinnableEntity entity = getSkinnableEntity(id1);
			Set affectedNames = s60Dependency.getDependencies(this,entity.getIdentifier());
			if (affectedNames != null && affectedNames.size() > 0) {
				if (affectedNames.contains(id2)) {
					return true;
				}
				
			}
			return false;
		}
		
		/**
		 * Returns true only when currentScreenName is among the screens updated by compareToId's
		 * entity, that entity has a preview element on the screen, both layouts are found, and the
		 * two rectangles do not overlap. Example: (0,0,10,10) and (20,0,5,5) give true;
		 * (0,0,10,10) and (5,5,10,10) overlap and give false. Exceptions are printed and treated
		 * as missing data.
		 */
		public boolean isDependentScreen(String compareToId,String targetId,String currentScreenName) {
			SkinnableEntity sEntity = getSkinnableEntity(compareToId);
			
			List updatedScreenList = null;
			boolean result = false;
	
			try {
				updatedScreenList = PreviewController.getUpdatedScreens(sEntity);
			} catch (PreviewException e) {
				e.printStackTrace();
			}
			if (updatedScreenList != null && updatedScreenList.size() > 0) {
				for (int i=0; i<updatedScreenList.size(); i++) {
					String screenName = (String)updatedScreenList.get(i);
					if (screenName != null) {
						if (screenName.equals(currentScreenName)) {
							result = true;
							break;
						}
					}
				}
				if (result) {
					
					PreviewElement previewElement = null;
					try {
						previewElement = this.getThemePreview().getPreviewElement(currentScreenName,compareToId);
					} catch (ThemeAppException e) {
						e.printStackTrace();
					}
					if (previewElement == null) {
						return false;
					}
					
					String locId = previewElement.getLoc_Id();
					
					SkinnableEntity compareToEntity = getSkinnableEntity(compareToId);
					SkinnableEntity targetEntity = getSkinnableEntity(targetId);
					
					if (compareToEntity == null || targetEntity == null) {
						return false;
					}
					
					Layout targetLayout = null;
					Layout compareToLayout = null;
					
					try {
						targetLayout = targetEntity.getLayoutInfo();
					} catch (ThemeAppException e) {
						e.printStackTrace();
					}
					
					// With a loc id from the preview element, the layout is taken for the current
					// phone, display and the entity's own orientation; otherwise the entity's
					// default layout is used.
					if (locId != null) {
						try {
							compareToLayout = compareToEntity.getLayoutInfo(this.getCurrentPhone(),this.getCurrentPhoneDisplay().W(),this.getCurrentPhoneDisplay().H(),compareToEntity.getEntityOrientation(),locId);
						} catch (ThemeAppException e) {
							e.printStackTrace();
						}
					} else {
						try {
							compareToLayout = compareToEntity.getLayoutInfo();
						} catch (ThemeAppException e) {
							e.printStackTrace();
						}
					}
					
					if (compareToLayout == null || targetLayout == null) {
						return false;
					}
					
					Rectangle target = new Rectangle(compareToLayout.L(),compareToLayout.T(),compareToLayout.W(),compareToLayout.H());
					Rectangle compareTo = new Rectangle(targetLayout.L(),targetLayout.T(),targetLayout.W(),targetLayout.H());
					if (target.intersects(compareTo)) {
						result = false;
					} else {
						return true;
					}
				} else {
					return result;
				}
			} else {
				return result;
			}
			return result;
		}
		
		/**
		 * Here overlap means dependent: each flag is true when the target's layout on its preview
		 * screen intersects compareToId's default layout. An empty array means no verdict: unknown
		 * entity, no targets, no updated screens, a preview error or no compareTo layout.
		 */
		public boolean[] isDependentScreen(String compareToId,String[] targetId) {
			SkinnableEntity sEntity = getSkinnableEntity(compareToId);
			if (sEntity == null) {
				return new boolean[0];
			}
			List updatedScreenList = null;
			
			if (targetId != null && targetId.length > 0) {
				try {
					updatedScreenList = PreviewController.getUpdatedScreens(sEntity);
				} catch (PreviewException e) {
					e.printStackTrace();
					return new boolean[0];
				}
				// A set gives direct membership tests for each target's previewscreen attribute.
				Set screenSet = updatedScreenList == null ? new HashSet() : new HashSet(updatedScreenList);
				boolean[] result_l = new boolean[targetId.length];
				if (updatedScreenList != null && updatedScreenList.size() > 0) {										
					Layout compareToLayout = null;
					try {
						compareToLayout = sEntity.getLayoutInfo();
					} catch (ThemeAppException e) {
						e.printStackTrace();
					}
					if (compareToLayout == null) {
						return new boolean[0];
					}
					Rectangle target = new Rectangle(compareToLayout.L(),compareToLayout.T(),compareToLayout.W(),compareToLayout.H());					
					
					
					for (int i=0; i<targetId.length; i++) {
						SkinnableEntity sEntity2 = getSkinnableEntity(targetId[i]);
						// A target without a previewscreen attribute cannot be placed on a screen
						// and counts as not dependent.
						if (sEntity2 == null || sEntity2.getAttributeValue("previewscreen") == null) {
							result_l[i] = false;
						} else {
							String screenName = sEntity2.getAttributeValue("previewscreen");
							if (screenSet.contains(screenName)) {
								//check the intersection
								 PreviewElement previewElement = null;
									try {
										previewElement = this.getThemePreview().getPreviewElement(screenName,compareToId);
									} catch (ThemeAppException e) {
										e.printStackTrace();
									}
									if (previewElement == null) {
										result_l[i] = false;
									} else {
										// The loc id comes from compareToId's preview element on
										// the target's screen and selects which layout of the
										// target is used.
										String locId = previewElement.getLoc_Id();						
										Layout targetLayout = null;
									
										try {
											if (locId != null) {
												targetLayout = sEntity2.getLayoutInfo(this.getCurrentPhone(),this.getCurrentPhoneDisplay().W(),this.getCurrentPhoneDisplay().H(),sEntity2.getEntityOrientation(),locId);
											} else {
												targetLayout = sEntity2.getLayoutInfo();
											}
										} catch (ThemeAppException e) {
											e.printStackTrace();
											result_l[i] = false;
											continue;
										}
									
										Rectangle compareTo = new Rectangle(targetLayout.L(),targetLayout.T(),targetLayout.W(),targetLayout.H());
										if (target.intersects(compareTo)) {
											result_l[i] = true;
										} else {
											result_l[i] = false;
										}
							
									}
							} else {
								result_l[i] = false;
							}
						}
																
					}
					return result_l;
				} else {
					return new boolean[0];				
				}
			} else {
				return new boolean[0];
			}
		}		
		
		public ThemeCache getSkinnableEntityCache() {
			return sEntityCache;
		}
		public void setSkinnableEntityCache(ThemeCache sEntityCache) {
			this.sEntityCache = sEntityCache;
		}
		
		
	
		/**
		 * An entity is keyed by its identifier; a data object by its edited entity's identifier
		 * followed by the graphic's uniqueid attribute, e.g. bg and 2 give bg2.
		 * returnEditingAreaThemeGraphic builds the suffix from getThemeGraphicSqno, so the
		 * uniqueid must equal that sequence value to be found again.
		 */
		public void putEditingAreaThemeGraphic(Object obj,ThemeGraphic tGraphic) {
			if (editingAreaCache != null && obj != null && tGraphic != null) {				
				if (obj instanceof SkinnableEntity) {
					editingAreaCache.put(((SkinnableEntity)obj).getIdentifier(),tGraphic);
				} else if (obj instanceof EditingAreaDataObject) {
					Object entity = ((EditingAreaDataObject)obj).getEditedEntity();
					String id = tGraphic.getAttribute("uniqueid");
					editingAreaCache.put(((SkinnableEntity)entity).getIdentifier()+id,tGraphic);
				}
			}
		}
		
		/**
		 * remove=true takes the entry out of the cache; otherwise it stays. Other object types and
		 * missing keys give null.
		 */
		public ThemeGraphic returnEditingAreaThemeGraphic(Object obj,boolean remove) {
			if (editingAreaCache != null && obj != null && (obj instanceof SkinnableEntity || obj instanceof EditingAreaDataObject)) {
				Object retrieved_l = null;
				String id = null;
				if (obj instanceof SkinnableEntity) {
					id = ((SkinnableEntity)obj).getIdentifier();
				} else if (obj instanceof EditingAreaDataObject) {
					Object entity = ((EditingAreaDataObject)obj).getEditedEntity();
					String graphicId = ((EditingAreaDataObject)obj).getThemeGraphicSqno();
					id = ((SkinnableEntity)entity).getIdentifier()+graphicId;
				}
				if (remove) {
					retrieved_l = editingAreaCache.remove(id);
				} else {
					retrieved_l = editingAreaCache.get(id);
				}
				if (retrieved_l != null && retrieved_l instanceof ThemeGraphic) {
					return (ThemeGraphic)retrieved_l;
				}
			}
			return null;
		}
		
		public void clearEditingAreaThemeGraphic() {
			if (editingAreaCache != null) {
				editingAreaCache.clear();
			}
		}
		
		/**
		 * Only the bare-identifier key of a SkinnableEntity is removed; keys with a graphic suffix
		 * stay, and other object types are ignored.
		 */
		public void removeEditingAreaThemeGraphic(Object obj) {
			if (editingAreaCache != null && obj != null) {				
				if (obj instanceof SkinnableEntity) {
					String entityName = ((SkinnableEntity)obj).getIdentifier();
					while (editingAreaCache.containsKey(entityName)) {
						editingAreaCache.remove(entityName);
					}
				}
			}
		}
		
		public void initDependencies() {
			// Builds the dependency data from this theme's current tree.
			s60Dependency = new Dependency(this);
		}
		
		public Dependency getDependency() {
			return s60Dependency;
		}
		
		
		public ThemeCache getBackgroundLayerCache() {
			return backgroundLayerCache;
		}
	    public void setColourIdsMap(HashMap map) {
			ids = map;
		}
		
		public HashMap getColourIdsMap() {
			return ids;
		}


		/**
		 * thirdPartyIcons is filled lazily by getThirdPartyIcon; phoneFeatures is only set in this
		 * class.
		 */
		private List thirdPartyIcons = null;
		private Map phoneFeatures = null;
		private Map soundFormat = null;

		/** Whether the package is built with DRM (root attribute "drm"). */
		public boolean getDRM() {
			// Any value other than true ignoring case, including an absent attribute, reads as
			// false.
			return "true".equalsIgnoreCase(getAttributeValue(ThemeTag.ATTR_DRM));
		}
		public void setDRM(boolean drm) {
			setAttribute(ThemeTag.ATTR_DRM, String.valueOf(drm));
		}
		/** Whether the package uses 24 bits per pixel (root attribute BITS_PIXEL_SUPPORT). */
		public boolean getPixelState() {
			return "true".equalsIgnoreCase(getAttributeValue(ThemeTag.BITS_PIXEL_SUPPORT));
		}
		public void setPixelState(boolean state) {
			setAttribute(ThemeTag.BITS_PIXEL_SUPPORT, String.valueOf(state));
		}
		/** Whether the theme is built as a system theme (default false). */
		public boolean getSystemTheme() {
			return "true".equalsIgnoreCase(getAttributeValue(ThemeTag.ATTR_SYSTEM_THEME));
		}
		public void setSystemTheme(boolean system) {
			setAttribute(ThemeTag.ATTR_SYSTEM_THEME, String.valueOf(system));
		}
		/** Whether the theme is built as a normal theme (default true). */
		public boolean getNormalTheme() {
			// Reads as true unless the attribute is exactly false ignoring case, so any other
			// value also means true.
			return !"false".equalsIgnoreCase(getAttributeValue(ThemeTag.ATTR_NORMAL_THEME));
		}
		public void setNormalTheme(boolean normal) {
			setAttribute(ThemeTag.ATTR_NORMAL_THEME, String.valueOf(normal));
		}
		/** The package UID, or null. */
		public String getUID() {
			return getAttributeValue(ThemeTag.ATTR_UID);
		}
		public void setUID(String uid) {
			setAttribute(ThemeTag.ATTR_UID, uid);
		}
		/** Path of the private key (certificate) file used to sign the package, or null. */
		public String getPrivateKey() {
			return getAttributeValue(ThemeTag.ATTR_PRIVATE_KEY);
		}
		public void setPrivateKey(String key) {
			setAttribute(ThemeTag.ATTR_PRIVATE_KEY, key);
		}
		/** Path of the public key file used to sign the package, or null. */
		public String getPublicKey() {
			return getAttributeValue(ThemeTag.ATTR_PUBLIC_KEY);
		}
		public void setPublicKey(String key) {
			setAttribute(ThemeTag.ATTR_PUBLIC_KEY, key);
		}
		/** Sets the name the package is transferred under. */
		public void setTransferName(String name) {
			transferName = name;
		}
		/**
		 * The attribute maps of the theme's third-party icons (a live list the icons dialog edits),
		 * first filled with the elements of the "Context Pane Icons" component that carry an appuid.
		 */
		public List getThirdPartyIcon() {
			// Built once; later changes to elements are not reflected. Each entry is a new HashMap
			// copied from the element's attributes, so edits to these maps leave the elements'
			// attribute maps unchanged.
			if (thirdPartyIcons == null) {
				thirdPartyIcons = new ArrayList();
				List elements = getAllElements();
				for (int i = 0; i < elements.size(); i++) {
					ThemeBasicData e = (ThemeBasicData) elements.get(i);
					if (!e.isLink() && e.getAttributeValue("appuid") != null && e.getParent() != null
							&& "Context Pane Icons".equals(e.getParent().getThemeName())) {
						thirdPartyIcons.add(new HashMap(e.getAttribute()));
					}
				}
			}
			return thirdPartyIcons;
		}
		/** The phone's item-id files (names in CONFIG_DIR/phones). */
		public List getItemIdFiles() {
			return itemIdFiles;
		}
		public void setItemIdFiles(List files) {
			// A null argument is stored as an empty list, so getItemIdFiles never returns null.
			itemIdFiles = files == null ? new ArrayList() : files;
		}
		/** The phone's features (feature name to its attribute map). */
		public void setPhoneFeatures(Map features) {
			phoneFeatures = features;
		}
		/** The phone's sound formats (format name to its attributes and restrictions). */
		public Map getSoundFormat() {
			return soundFormat;
		}
		public void setSoundFormat(Map formats) {
			soundFormat = formats;
		}
		/** Empties every cache of the theme (images, edited, preview screens, entities, editing area). */
		public void clearAllCaches() {
			// Null caches are skipped; both the element and preview-screen parts of each cache are
			// cleared, then the editing-area map. The edit list and the state map are left as they
			// are.
			ThemeCache[] caches = {previewCache, imageCache, editedCache, sEntityCache, backgroundLayerCache};
			for (int i = 0; i < caches.length; i++) {
				if (caches[i] != null) {
					caches[i].clearElementCache();
					caches[i].clearPreviewScreenCache();
				}
			}
			clearEditingAreaThemeGraphic();
		}

}
