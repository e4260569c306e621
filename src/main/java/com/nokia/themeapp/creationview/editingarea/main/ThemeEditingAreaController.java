/*
 * Hosts the theme editing canvas as a Swing component. It builds or reuses a ThemeEditingAreaModel
 * for the selected entities, turns mouse, keyboard, drag-and-drop and event-manager messages into
 * model function codes, and resizes and repaints itself from the view size the model returns.
 * Input handlers pass those codes to handleControllerEvent, which calls model.handleModelEvent,
 * compares the new view size with the size captured before the call, resizes the scroll pane view
 * and repaints. The model's operation status and the ConflictReslover blocks are shared state: a
 * press or toolbox toggle sets a status and blocks an operation, and a release or toggle-off
 * releases the block and resets the status. Models for single-entity edits are cached in modelMap
 * by entity ID and evicted when saves, clears or deletions make them stale.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.creationview.animationlist.AnimationListBackend;
import com.nokia.themeapp.creationview.creationfunctionrow.ImageEditComponent;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeEditingAreaTags;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Editing area component that acts as its own mouse, motion, key, drop and event-manager listener.
 * All listeners are registered in the constructor, and none of them does any work until a model
 * has been set by setS60Model.
 */
public class ThemeEditingAreaController  extends ThemeComponent 
						 implements EventHandler,MouseListener,
						 MouseMotionListener,DropTargetListener,KeyListener
{
	/**
	 * Direction strings passed as arg1 with CHANGE_PART. Both the event-manager Ctrl_* branches in
	 * handleEvent and SpecialKeyListener send these same four values.
	 */
	public static String  UP_ARROW = "UP_ARROW";
	public static String  DOWN_ARROW ="DOWN_ARROW";
	public static String  RIGHT_ARROW = "RIGHT_ARROW";
	public static String  LEFT_ARROW = "LEFT_ARROW";
	/**
	 * Action commands bound to key strokes by registerKeyboardAction in the constructor and
	 * matched by string in SpecialKeyListener.actionPerformed.
	 */
	public static String CTRL_UP = "ctrl_up";
	public static String CTRL_DOWN = "ctrl_down";
	public static String CTRL_LEFT = "ctrl_left";
	public static String CTRL_RIGHT = "ctrl_right";
	public static String ALT_P = "alt_p";
	
    public static String DRAG_DROP_FILE = "drag_drop_1";
    public static String DRAG_DROP_COMP = "drag_drop_2";
    /**
     * Opaque theme handle passed to every backend call that needs the current resolution,
     * orientation, phone model, or graphics storage.
     */
    private Object themeObject = null;
	/**
	 * Starts at the component bounds and is reset by resizeEditingArea. visibleBound is a separate
	 * Rectangle kept equal to it. Unions with visibleBound keep the view from shrinking below the
	 * visible area, and its half-sizes centre the scroll bars.
	 */
	public Rectangle viewport = new Rectangle();
	private Rectangle visibleBound = null;;
	public ThemeScrollPane holderPane = null;
	private JScrollBar hBar = null;
	private JScrollBar vBar = null;
	private EditingAreaBackgroundDaemon themeDaemon = null;
	/**
	 * Cache of models keyed by the backend ID of a single edited entity. Selections of several
	 * entities are never stored here, so they are rebuilt each time they are opened.
	 */
	private ThemeOrderMap modelMap = new ThemeOrderMap();
	private KeyEventManager keyManager = null;
	/**
	 * Current modifier state for the keys "ctrl", "alt", "space" and "shift", stored as Boolean
	 * values. The constructor seeds all four so the unboxing in the key handlers and
	 * storeModelEntities never meets a missing entry. The "ctrl" value is also passed as arg2 for
	 * TILE, COLORISE and DESIGN_AIDS.
	 */
	public HashMap keyMap = null;
	private Cursor zoomPlusCursor,zoomMinusCursor,zoomCursor,moveCursor,defaultCursor,wandCursor,penCursor,rotate_tl_cursor,rotate_tr_cursor,rotate_bl_cursor,rotate_br_cursor,drag_cursor;
	private Cursor scale_ne_cursor,scale_nw_cursor,scale_n_cursor,scale_e_cursor,cursor_mirror,cursor_horizontal,cursor_vertical;
	private Cursor cursor_bucket = null;
	private Image zoomPlusImg,zoomMinusImg,zoomImg,moveImg,rotate_tr_img,rotate_tl_img,rotate_bl_img,rotate_br_img,scale_ne_img;
	private Image scale_nw_img,scale_e_img,scale_n_img,drag_img,cursor_horizontal_img,cursor_mirror_img,cursor_vertical_img;
	private Image cursor_bucket_img = null;
	/**
	 * Sent to the model as "scaleedges" when a scale drag starts in mousePressed.
	 */
	public final static int scaleW = 3;
	/**
	 * Zero means no zoom mode, otherwise PLUS_MODE or MINUS_MODE. The key handlers set it, and
	 * mouseClicked reads it to decide whether a click zooms.
	 */
	private int zoomMode = 0;
	public static int PLUS_MODE = 1;
    public static int MINUS_MODE = 2;
    /**
     * Set while a drag is in progress and cleared on press and release. mouseMoved skips its
     * cursor hit test while it is set, so the cursor chosen at press time stays in place for
     * mouseReleased to test.
     */
    private boolean insideMouseDrag = false;
    private ThemeEditingAreaModel model ; 
    /**
     * Last applied zoom factor. It is echoed to the toolbox through ToolBoxResetOnly and read by
     * the key handlers to choose between the neutral and plus/minus zoom cursors.
     */
    double zoomValue ;
    private EventManager localManager ;
    private EventManager globalManager;
    /**
     * Entities currently being edited. A size of exactly 1 means a cacheable single-element edit,
     * and undo and redo are honoured only in that case.
     */
    private Vector entityVector = new Vector();
	private DropTarget dropTarget = null;
	private GalleryVector galleryVector = null;
	private Vector elementVector = null;
	/**
	 * Mask sub-tool. It is -1 outside mask mode and 0 to 3 after a ToolBoxMask choice. It is 4
	 * only while SETMASKIMAGE runs, then returns to -1.
	 */
	private int mask_Value = -1;
	/**
	 * Reused for every mask or mirror press, so it is cleared before each fill to stop keys from
	 * an earlier press leaking into the model call.
	 */
	private HashMap mouseValueMap = new HashMap();
	/**
	 * 32x32 ARGB canvas that mouseMoved paints the mask cursor square into through g2d. Squares
	 * accumulate on it, so the zoom paths replace it with a new, fully transparent image whenever
	 * the zoom changes.
	 */
	private BufferedImage roiBufferedImg = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
	Graphics2D g2d = roiBufferedImg.createGraphics();
	/**
	 * Selection object handed to ClipboardMngr.pasteImage on MenuBarPasteEdit.
	 */
	private ThemeAppImageSelection themeImageSelection = null;
	/**
	 * Records whether the current element had unsaved changes when BeforeChangeInResolution stored
	 * its graphic. The next Refresh that rebuilds the model calls enableChange and clears the
	 * flag, so the changed state survives the resolution switch.
	 */
	private boolean oldSaveStatus  = false;
	/**
	 * Arbitrates competing operations: handlers call canDo before starting, block while an
	 * operation runs, and release when it ends.
	 */
	private ConflictReslover conflict;
	/**
	 * Mask or mirror status saved by storeSuperMode while a temporary zoom or move key mode is
	 * active. setSuperMode restores it on key release. It holds DEFAULT_OPERATION when nothing is
	 * saved.
	 */
	private int super_Mode;
	private Cursor super_Cursor;
	/**
	 * Sizes the component, wires the scroll bars, background daemon, drop target and listeners,
	 * registers for editing events on the local manager, then loads the custom cursors. The local
	 * manager must already be set in ThemeEditPanel.latestEventManager, because the registerEvent
	 * calls dereference it.
	 */
	public ThemeEditingAreaController(ThemeScrollPane holderPane, Object themeObject)
	{  
	    	this.themeObject = themeObject;
		// The "EditingArea" size from the shared size table is reduced by 33 in each dimension.
		// resizeEditingArea applies the same 33 offset, so both paths give equal bounds for equal
		// input.
		Rectangle dim = ThemeController.compSizes.getComponentSize("EditingArea");
		 setBounds(0,0,dim.width-33,dim.height-33);
		 double tempWidth = getBounds().getWidth();
			double tempHeight =getBounds().getHeight();
			// viewport and visibleBound both start equal to the component's own bounds.
			viewport.setRect(0,0,tempWidth,tempHeight);
			visibleBound= new Rectangle(viewport);				
		this.holderPane = holderPane; 
		hBar=this.holderPane.getHorizontalScrollBar();	
		vBar=this.holderPane.getVerticalScrollBar();
		// The background daemon is created before any model exists. refreshModelMap later hands it
		// to background regeneration, and cached models receive it through
		// changeCurrentBackground.
		themeDaemon = new EditingAreaBackgroundDaemon();
		ThemeEditingAreaBackend.initialaizeBackgroundDaemon(themeDaemon,this.themeObject);
		// Registers this component as both target and listener, so dragOver and drop below receive
		// the drag events.
		this.dropTarget = new DropTarget(this,this);
		themeImageSelection = new ThemeAppImageSelection();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		// Seeds all four modifier flags to false. Without this seeding, keyPressed and keyReleased
		// would unbox a null on their first lookup.
		keyMap = new HashMap();
		keyMap.put("ctrl",new Boolean(false));
		keyMap.put("alt",new Boolean(false));
		keyMap.put("space",new Boolean(false));
		keyMap.put("shift",new Boolean(false));
        // Ctrl+arrow and Alt+P strokes are bound WHEN_FOCUSED, so they reach SpecialKeyListener
        // only while this component has focus. mouseEntered and mouseMoved request focus for that
        // reason.
        SpecialKeyListener listener = new SpecialKeyListener();
        this.registerKeyboardAction(listener,                                  
             CTRL_DOWN,
             KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,                       
                 InputEvent.CTRL_MASK), 
             WHEN_FOCUSED);                                       

        this.registerKeyboardAction(listener,                                  
             CTRL_UP,
             KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK),
             WHEN_FOCUSED);                                       

        this.registerKeyboardAction(listener,                                  
             CTRL_RIGHT,
             KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK),
             WHEN_FOCUSED);                                       

        this.registerKeyboardAction(listener,                                  
             CTRL_LEFT,
             KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK),
             WHEN_FOCUSED);                                       

        this.registerKeyboardAction(listener,                                  
             ALT_P,
             KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK),
             WHEN_FOCUSED);
                
        // Events are registered on the local (per edit panel) manager. The global manager is used
        // only for raising UpdateMyWorks after save and clear.
        localManager = ThemeEditPanel.latestEventManager;   
        globalManager = ThemeController.globalEventManager;
		localManager.registerEvent(EventTag.EditingAreaOpen,this);			
		localManager.registerEvent(EventTag.ZoomPlus,this);
		localManager.registerEvent(EventTag.ZoomMinus,this);
		localManager.registerEvent(EventTag.Refresh,this);		
		localManager.registerEvent(EventTag.MenuBarCopyEdit,this);      	
		localManager.registerEvent(EventTag.MenuBarPasteEdit,this);
		localManager.registerEvent(EventTag.UndoSections,this);		
		localManager.registerEvent(EventTag.CreationFunctionRowAnimate,this);		
		localManager.registerEvent(EventTag.CreationFunctionRowSave,this);
		localManager.registerEvent(EventTag.CreationFunctionRowDraft,this);
		localManager.registerEvent(EventTag.CreationFunctionRowEdit,this);		
		localManager.registerEvent(EventTag.EditingAreaPaste,this);		      	
		localManager.registerEvent(EventTag.CreationFunctionRowPreview,this);
		localManager.registerEvent(EventTag.DoubleClickedOnBrowser,this);
		localManager.registerEvent(EventTag.ToolBoxSections,this);
		localManager.registerEvent(EventTag.ToolBoxMask,this);
		localManager.registerEvent(EventTag.ToolBoxMirror,this);
		localManager.registerEvent(EventTag.ToolBoxTile,this);
		localManager.registerEvent(EventTag.ToolBoxZoom,this);
		localManager.registerEvent(EventTag.Color,this);
		localManager.registerEvent(EventTag.ToolBoxDesignAids,this);
		localManager.registerEvent(EventTag.ToolBoxDim,this);
		localManager.registerEvent(EventTag.Ctrl_Up,this);
		localManager.registerEvent(EventTag.Ctrl_Down,this);
		localManager.registerEvent(EventTag.Ctrl_Right,this);
		localManager.registerEvent(EventTag.Ctrl_Left,this);
		localManager.registerEvent(EventTag.Shift_Up,this);
		localManager.registerEvent(EventTag.Shift_Down,this);
		localManager.registerEvent(EventTag.Shift_Right,this);
		localManager.registerEvent(EventTag.Shift_Left,this);
		localManager.registerEvent(EventTag.CreationFunctionRowClear,this,true);
		localManager.registerEvent(EventTag.PaintKilled,this);
		localManager.registerEvent(EventTag.RefreshEditingArea,this);
		localManager.registerEvent(EventTag.PropertyChanged,this);
		localManager.registerEvent(EventTag.BeforeChangeInResolution,this);
		localManager.registerEvent(EventTag.MenuBarUndoEdit,this);
		localManager.registerEvent(EventTag.MenuBarRedoEdit,this);
		localManager.registerEvent(EventTag.AnimChildDeleted,this);
		localManager.registerEvent(EventTag.Undo,this);
		localManager.registerEvent(EventTag.Redo,this);
		localManager.registerEvent(EventTag.SetDefaultLaunchApp,this);
		localManager.registerEvent(EventTag.setColorForEditingArea,this);
		 // The conflict resolver and key manager are created after registration. No event arrives
		 // during construction, so they exist before any handler can use them.
		 conflict = new ConflictReslover();
		 keyManager = new KeyEventManager(this,localManager);	
		
		// Every custom cursor uses a hotspot of (16, 16) except the bucket cursor, which uses (13,
		// 13). The mask square cursor built in mouseMoved also uses (16, 16).
		int hotspot = 16;
		int bucketHotspot = 13;
		
	defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		// Each cursor image path comes from the property bundle. Toolkit.getImage returns at once
		// and loads the image lazily.
		zoomPlusImg = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ZOOM_PLUS"));
		zoomPlusCursor = Toolkit.getDefaultToolkit().
		createCustomCursor(zoomPlusImg,new Point(hotspot, hotspot),"zoomPlusImg");
		zoomMinusImg = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ZOOM_MINUS"));
			zoomMinusCursor = Toolkit.getDefaultToolkit().
			createCustomCursor(zoomMinusImg,new Point(hotspot, hotspot),"zoomMinusImg");
		zoomImg = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ZOOM"));
			zoomCursor = Toolkit.getDefaultToolkit().
			createCustomCursor(zoomImg,new Point(hotspot, hotspot),"zoomImg");	
		 moveImg = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("MOVE_CURSOR_IMAGE"));
		 moveCursor = Toolkit.getDefaultToolkit().
		 createCustomCursor(moveImg,new Point(hotspot, hotspot),"moveImg");	
			drag_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_DEFAULT_HAND"));
			 drag_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(drag_img,new Point(hotspot, hotspot),"drag_img");				 
			rotate_tl_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ROTATE_TL"));
			 rotate_tl_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(rotate_tl_img,new Point(hotspot, hotspot),"rotate_tl_img");						
			rotate_tr_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ROTATE_TR"));				
			 rotate_tr_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(rotate_tr_img,new Point(hotspot, hotspot),"rotate_tr_img");						
			 rotate_bl_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ROTATE_BL"));				
			 rotate_bl_cursor = Toolkit.getDefaultToolkit().
				 createCustomCursor(rotate_bl_img,new Point(hotspot, hotspot),"rotate_bl_img");		
			 rotate_br_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_ROTATE_BR"));				
			 rotate_br_cursor = Toolkit.getDefaultToolkit().
				 createCustomCursor(rotate_br_img,new Point(hotspot, hotspot),"rotate_br_img");
			 scale_ne_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_SCALE_NE"));				
			 scale_ne_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(scale_ne_img,new Point(hotspot, hotspot),"scale_ne_img");			 
			 scale_nw_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_SCALE_NW"));				
			 scale_nw_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(scale_nw_img,new Point(hotspot, hotspot),"scale_nw_img");		
			 scale_n_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_SCALE_N"));				
			 scale_n_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(scale_n_img,new Point(hotspot, hotspot),"scale_n_img");	
			 scale_e_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_SCALE_E"));				
			 scale_e_cursor = Toolkit.getDefaultToolkit().
			 createCustomCursor(scale_e_img,new Point(hotspot, hotspot),"scale_e_img");
		 cursor_mirror_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_MIRROR_IMAGE"));
		 cursor_mirror = Toolkit.getDefaultToolkit().
		 createCustomCursor(cursor_mirror_img,new Point(hotspot, hotspot),"cursor_mirror_img");
		 
		 cursor_horizontal_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_HORIZONTAL_IMAGE"));
		 cursor_horizontal = Toolkit.getDefaultToolkit().
		 createCustomCursor(cursor_horizontal_img,new Point(hotspot, hotspot),"cursor_horizontal_img");
		 
		 cursor_vertical_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_VERTICAL_IMAGE"));
		 cursor_vertical = Toolkit.getDefaultToolkit().
		 createCustomCursor(cursor_vertical_img,new Point(hotspot, hotspot),"cursor_vertical_img");
		 
		 cursor_bucket_img = Toolkit.getDefaultToolkit().getImage(ThemeAppBundle.getPropBundle().getString("CURSOR_MASK_IMAGE"));
		 cursor_bucket = Toolkit.getDefaultToolkit().
		 createCustomCursor(cursor_bucket_img,new Point(bucketHotspot, bucketHotspot),"cursor_bucket_img");
		 
		 // No mask or mirror mode is saved at start, so setSuperMode returns false until
		 // storeSuperMode records one.
		 super_Mode = ThemeEditingAreaModel.DEFAULT_OPERATION;
		 super_Cursor = defaultCursor;
		 
		 // Initial layout uses the component bounds without re-centring the scroll bars.
		 // performDoLayout with false never touches the model, which is still null here.
		 resetViewSize(new Dimension(getBounds().width,getBounds().height),false);
		 
	}

	/**
	 * In mask mode (status MASK) this yields the mask image rather than the element image.
	 */
	public PlanarImage getClipboardImage()
	{
		// Delegates to getNormalImage, which returns the mask image in status MASK, the selected
		// element image otherwise, and null without a model.
		return getNormalImage();
	}
		
	/**
	 * Chooses the model for entityVector. A single entity reuses its cached model unless changed
	 * is true or the cached model was built for a different phone resolution. Several entities
	 * always get a fresh, uncached model. Afterwards the view size and scroll bars are recomputed
	 * and the area is repainted. With an empty or null entityVector, any existing model is kept
	 * and only re-laid out.
	 */
	private void setS60Model(boolean changed)
	{		
		// The starting zoom is computed only when the first model ever is set, so later element
		// switches keep the user's zoom.
		boolean nullOnEntry  = (model == null);
		
		if( entityVector != null && entityVector.size() != 0)
		{
			// The outgoing single-element model is told it is being left before model is
			// reassigned below.
			if(model != null && model.themeDataElements.size() == 1 )
			{
				model.resetState(ThemeEditingAreaModel.PREVIOUS_OBJECT);
			}				
			Display res = ThemeEditingAreaBackend.getCurrentPhoneResolution( themeObject); 
			// Only single-entity selections go through the cache lookup.
			if( entityVector.size() == 1 )
			{
				ThemeEditingAreaModel model_found = (ThemeEditingAreaModel)modelMap.get(ThemeEditingAreaBackend.getID(entityVector.elementAt(0)));
				
				if( model_found  != null )
				{
					// A caller that passes changed as true, such as EditingAreaOpen or a Refresh
					// with signal true, forces a rebuild that replaces the cached model.
					if( changed )
					{
						Debug.out("Model already exists, but again creating");
						model = new ThemeEditingAreaModel(entityVector,viewport,res,localManager);
						modelMap.remove(ThemeEditingAreaBackend.getID(entityVector.elementAt(0)));
						modelMap.put(ThemeEditingAreaBackend.getID(entityVector.elementAt(0)),model);
					}
					else if(!model_found.getResolution().equals(ThemeEditingAreaBackend.getCurrentPhoneResolution( themeObject)))
					{
						Object entity = model_found.getCurrentElementEntity();							
						ThemeGraphic graphic = null;
						Object obj = null;
						// For an animated entity, the graphic is addressed by wrapping it with the
						// sequence number from the EditingAreaDataObject at index 0. That cast
						// requires element 0 to be an EditingAreaDataObject.
						if(ThemeEditingAreaBackend.isAnimate(entity))
						{
							EditingAreaDataObject eData = (EditingAreaDataObject)entityVector.get(0);
							obj =  new EditingAreaDataObject(entity,new String(eData.getThemeGraphicSqno()));
							graphic = ThemeEditingAreaBackend.getDetailedThemeGraphic(model_found.getSelectedLayerModel(),obj,model_found.getResolution());
						}
						else
						{						
							obj = entity;
							graphic = ThemeEditingAreaBackend.getDetailedThemeGraphic(model_found.getSelectedLayerModel(),obj,model_found.getResolution());
						}
						
						ThemeEditingAreaBackend.storeDetailedThemeGraphic(themeObject,obj,graphic);
						
						// The stale entry is removed by the ID of the object the graphic was
						// stored for. The new model is then put under the ID of entityVector
						// element 0.
						modelMap.remove(ThemeEditingAreaBackend.getID(obj));
						
						model = new ThemeEditingAreaModel(entityVector,viewport,res,localManager);
						modelMap.put(ThemeEditingAreaBackend.getID(entityVector.elementAt(0)),model);
						if  (model_found.isCurrentElementChanged())
						{						
							model.enableChange();
						}
					}
					else
					{
						// Same resolution and no forced rebuild: the cached model is reused and
						// brought up to date with the current visible bound, background daemon,
						// colour background and browser.
						Debug.out("Model already exists...not creating");
						model = model_found;				
						resizeInsideEditingArea();
						model.changeCurrentBackground(themeDaemon);
						model.changeBackgroundForColor();
						refreshBrowser();
					}
				}
				else
				{
					model = new ThemeEditingAreaModel(entityVector,viewport,res,localManager);
					modelMap.put(ThemeEditingAreaBackend.getID(entityVector.elementAt(0)),model);
				}
			}
			else
			{
				// Models for several entities are built every time and never cached.
				model = new ThemeEditingAreaModel(entityVector,viewport,res,localManager);
			}
		}
		if(model != null)
		{
			if(nullOnEntry)
			{
				// With visibleBound 600x400 and a 100x80 view, the ratios are 6 and 5, so min is 5
				// and the starting zoom is 5.0. A result of 0 leaves zoomValue and the toolbox
				// unchanged.
				double zoomValue = getStartingZoom(model.getViewSize().width, model.getViewSize().height);
				if(zoomValue != 0)
				{
					this.zoomValue = zoomValue;
					HashMap map = new HashMap();
					map.put("ZoomValue",new Double(zoomValue));
					localManager.raiseEvent(EventTag.ToolBoxResetOnly,map);
				}
			}
			// The zoom is read before resetState(NEXT_OBJECT). The scroll bars are re-centred only when the
			// reset leaves the zoom unchanged.
			double old_Zoom_Status = model.getZoomFactor();
			model.resetState(ThemeEditingAreaModel.NEXT_OBJECT);
			// The scroll bars are re-centred only when NEXT_OBJECT left the zoom unchanged. A zoom
			// change from the reset keeps the current scroll position.
			Rectangle modifiedViewSize = getModifiedViewSize();
			resetViewSize(new Dimension(modifiedViewSize.width, modifiedViewSize.height), (old_Zoom_Status == model.getZoomFactor()));			
			themeEditingAreaRepaint(modifiedViewSize);			
		}
	}	
	
	/**
	 * Picks the largest listed zoom step not above the fit ratio min(visibleWidth/viewWidth,
	 * visibleHeight/viewHeight). A ratio of 1.5 gives 1.0, 7.9 gives 6.0 and 15.9 gives 12.0. A
	 * ratio of 16 or more, or a zero view dimension, gives 0, which setS60Model treats as no
	 * starting zoom.
	 */
	private double getStartingZoom(int viewSizeX, int viewSizeY) 
	{
		double zoomVal;
		if(viewSizeX == 0 || viewSizeY == 0)
		{
			return 0;
		}
		double temp1 = (double)visibleBound.width/viewSizeX;
		double temp2 = (double)visibleBound.height/viewSizeY;		
		double min = getMin(temp1,temp2);
		
		if(min < 2.0)
		{
			zoomVal = 1.0;
		}		
		else if(min < 3.0)
		{
			zoomVal =2.0;
		}
		else if(min < 4.0)
		{
			zoomVal = 3.0;
		}
		else if(min < 5.0)
		{
			zoomVal =  4.0;
		}
		else if(min < 6.0)
		{
			zoomVal =  5.0;
		}
		else if(min < 8.0)
		{
			zoomVal = 6.0;
		}
		else if(min < 12.0)
		{
			zoomVal =  8.0;
		}
		else if(min < 16.0)
		{
			zoomVal = 12.0;
			}
		else
		{
			zoomVal = 0;
		}
		
		return zoomVal;
	}
	
	/**
	 * Returns the smaller argument, or arg2 when they are equal.
	 */
	private double getMin(double arg1, double arg2) {
		if(arg1 < arg2)
			return arg1;
		else
			return arg2;
	}

	/**
	 * Paints the background first, then lets the model draw only within the clip, so partial
	 * repaints from themeEditingAreaRepaint redraw just their region.
	 */
	public void paintComponent(Graphics g)
	{			
		super.paintComponent(g);						
		Graphics2D g2D=(Graphics2D)g;  			
		// The full bounds are passed, so the background fill covers everything except a 1-pixel
		// border.
		drawRectangle(g2D, getBounds());
		
		Rectangle clip = g.getClipBounds();
		if(model != null)
		{			
			model.drawImage(g2D,clip);;
		}
	}

	/**
	 * Dispatches each registered event to a model function or to controller state. Every path
	 * returns false. Many branches dereference model without a null check, so those events must
	 * arrive only after a model has been set.
	 */
	public boolean handleEvent(EventId typeId, HashMap map)
	{	
		// Taken once for all branches. Some branches pass null instead because the model does not
		// draw for that call. getGraphics returns null while the component is not displayable.
		Graphics2D g2D = (Graphics2D)getGraphics();	
		if(typeId.equals(EventTag.EditingAreaOpen))
		{
			// The sender's vector replaces entityVector, and the rebuild is forced.
			entityVector = (Vector)map.get("skinnableEntity");
			setS60Model(true);			
		} 
		else if(typeId.equals(EventTag.ToolBoxZoom))
		{				
			// When zoom is blocked, the toolbox is reset to the current zoomValue so it does not
			// show a zoom that was never applied.
			if(!conflict.canDo(ConflictReslover.ZOOM))			
			{
				HashMap zoomMap = new HashMap();
				zoomMap.put("ZoomValue",new Double(zoomValue));
				localManager.raiseEvent(EventTag.ToolBoxResetOnly,zoomMap);
				return false;
			}
			if(map.containsKey("ToolBoxCurrentStateInfo"))
			{
				HashMap zoomMap = (HashMap)map.get("ToolBoxCurrentStateInfo");
				zoomValue = ((Double)zoomMap.get("ZoomValue")).doubleValue();
				if(model != null) 
				{
					// Status ZOOM is forced while MOUSE_CLICK runs so handleControllerEvent takes its
					// ZOOM branch: the view is grown to cover visibleBound and the scroll bars
					// are re-centred. The previous status is restored afterwards.
					int old_Operation_Status =  model.get_Operation_Status();
					model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);						
					// A new transparent canvas drops the previous zoom's mask square, so the next
					// mask cursor is drawn at the new size.
					roiBufferedImg = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
				    g2d = roiBufferedImg.createGraphics();
					handleControllerEvent(ThemeEditingAreaModel.MOUSE_CLICK,g2D,new Double(zoomValue),null,true);				
					zoomMode = 0;
					model.set_Operation_Status(old_Operation_Status);
				}
			}
		}			
		else if(typeId.equals(EventTag.Undo) || typeId.equals(EventTag.MenuBarUndoEdit))
		{
			// Undo and redo apply only to a single-element edit. Otherwise the event is ignored
			// without checking conflicts.
			if(entityVector.size() == 1)
			{
				if(!conflict.canDo(ConflictReslover.UNDO_REDO))				
				{
					return false;
				}				
				handleControllerEvent(ThemeEditingAreaModel.UNDO,g2D,null,null,true);
			}
		}
		else if(typeId.equals(EventTag.Redo) || typeId.equals(EventTag.MenuBarRedoEdit))
		{
			if(entityVector.size() == 1)
			{
				if(!conflict.canDo(ConflictReslover.UNDO_REDO))				
				{
					return false;
				}				
				handleControllerEvent(ThemeEditingAreaModel.REDO,g2D,null,null,true);
			}
		} 
		else if(typeId.equals(EventTag.BeforeChangeInResolution))
		{
			// Before the resolution changes, the current element's graphic is written back to the
			// theme for the old resolution, and its changed state is kept in oldSaveStatus for the
			// Refresh that follows.
			Object entity = null;
			boolean newStatus = false;
			boolean animateCopied =false;
			if(entityVector.size() > 1 || model == null)
			{
				return false;
			}
			entity = model.getCurrentElementEntity();
			if( ThemeEditingAreaBackend.isAnimate(entity))
			{					
				try
				{
					entity = entityVector.get(0);
					EditingAreaDataObject eData = (EditingAreaDataObject)entity;
					// For an animation, the cached model is looked up under the entity ID with "0"
					// appended. "0" is the same sequence string used to build eData_modify below.
					String id = ThemeEditingAreaBackend.getID(eData.getEditedEntity()) + "0";
					ThemeEditingAreaModel nModel = (ThemeEditingAreaModel)modelMap.get(id);
					if(nModel != null )
					{							
						EditingAreaDataObject eData_modify = new EditingAreaDataObject(eData.getEditedEntity(),"0");
						ThemeGraphic graphic = ThemeEditingAreaBackend.getDetailedThemeGraphic(nModel.getSelectedLayerModel(),eData_modify,nModel.getResolution());
						ThemeEditingAreaBackend.storeDetailedThemeGraphic(themeObject,eData_modify,graphic);
						animateCopied = true;													
						newStatus = nModel.isCurrentElementChanged();
					}					
				}
				catch(Exception e)
				{}
			}			
			// This two-argument overload stores the graphic of the current element or of the
			// animation container chosen above.
			ThemeGraphic graphic = ThemeEditingAreaBackend.getDetailedThemeGraphic(model.getSelectedLayerModel(),entity);
			ThemeEditingAreaBackend.storeDetailedThemeGraphic(themeObject,entity,graphic);			
			// When an animation frame was copied, the frame model's changed flag wins over the
			// current model's flag.
			if(animateCopied)
			{
				oldSaveStatus = newStatus;
			}
			else
			{
				oldSaveStatus = model.isCurrentElementChanged();
			}
		}		
		else if(typeId.equals(EventTag.Refresh))
		{
			// Refresh without "selectedElement" does nothing.
			if(map.containsKey("selectedElement"))
			{				
				Object mobj = map.get("selectedElement");				
				// The editing pop-up is rebuilt for the selected element, with a flag telling
				// whether it is a sound type.
				ImageEditComponent.createPopUp(ThemeEditingAreaBackend.isSoundType(mobj));				
				String property = ThemeEditingAreaBackend.getCurrentProperty(mobj);
				// An animated element whose current property is "animate" is not loaded into the
				// editing area.
				if(ThemeEditingAreaBackend.isAnimate(mobj) &&  property	!= null && property.equalsIgnoreCase("animate"))
				{
					return false;
				}
				boolean signal = false;				
				// signal defaults to false, so a cached model is reused unless the sender asks for
				// a rebuild. The Clear branch below sends true.
				if(map.containsKey("signal") )
				{						
					signal = ((Boolean)map.get("signal")).booleanValue();					
				}
				entityVector.removeAllElements();
				entityVector.add(mobj);
				setS60Model(signal);	
				// Set by BeforeChangeInResolution. The rebuilt model is marked changed, and the
				// flag is consumed so that only one Refresh applies it.
				if(oldSaveStatus)
				{
					oldSaveStatus = false;
					model.enableChange();
				}				
			}
		}
		else if(typeId.equals(EventTag.MenuBarCopyEdit))
		{					
			if(!conflict.canDo(ConflictReslover.COPY_IMAGE))			
			{
				return false;
			};				
			// Copy runs only when the selected gallery tab is an edit panel.
			galleryVector = ThemeTabbedPaneController.galleryVector;
			if (galleryVector.currentComponentIs(galleryVector.getSelectedIndex()) instanceof ThemeEditPanel)
			{								
				ClipboardMngr.copyImage(this);				
			}			
		}		
		else if(typeId.equals(EventTag.MenuBarPasteEdit))
		{							
			if(this != null )
			{					
				ClipboardMngr.pasteImage(this,themeImageSelection);		
			}
		}
		else if(typeId.equals(EventTag.DoubleClickedOnBrowser))
		{						
			// The "DoubleClickedString" entry must be present, because toString is called on it
			// directly.
			String src=map.get("DoubleClickedString").toString();				
			doubleClick(src);
		}			
		else if(typeId.equals(EventTag.EditingAreaPaste))
		{					
			if(!conflict.canDo(ConflictReslover.NEW_IMAGE))				
			{
				 return false;					
			}
			// A paste needs a "planar_image" entry and is refused for sound or colour elements. It
			// also requires a model, which isSoundOrColorType dereferences.
			if(map.containsKey("planar_image"))
			{			
				if(model.isSoundOrColorType())
				{
					return false;
				}
				handleControllerEvent(ThemeEditingAreaModel.PASTE_IMAGE,g2D,(PlanarImage)map.get("planar_image"),null,true);				
			}
		}
		else if(typeId.equals(EventTag.CreationFunctionRowSave))
		{						
			// Save and Draft share storeModelEntities and differ only in the type string, "actual"
			// or "draft", passed to the model.
			storeModelEntities("actual");	
		}
		else if(typeId.equals(EventTag.CreationFunctionRowDraft))
		{						
			storeModelEntities("draft");
		}
		else if(typeId.equals(EventTag.CreationFunctionRowPreview))
		{	
			// Preview options from the map go straight to the model.
			model.previewFunction(map);
		}
		else if(typeId.equals(EventTag.CreationFunctionRowClear))
		{
			// In mask mode (status MASK), Clear is passed to the model as CLEAR_MASK. Otherwise
			// each selected entity is cleared and its dependent cached models are refreshed.
			if(model.get_Operation_Status() == ThemeEditingAreaModel.MASK)				
			{					
				handleControllerEvent(ThemeEditingAreaModel.CLEAR_MASK,g2D,null,null,true);
			}					
			else
			{									
				// Each selected entity is cleared in turn. A preview update is raised before its
				// graphics are cleared, and dependent cached models are refreshed after.
				Vector vector = model.getSelecteEelementEntities();
				for(int index = 0;index<vector.size();index++)
				{
						HashMap map1 = new HashMap();
				    	Object entity = vector.get(index);
				    	if(ThemeEditingAreaBackend.isAnimate(entity))
				    	{   			    		
				    		// clearAnimatedEntities removes the cached frame models and empties
				    		// entityVector. refreshModelMap then sees size 0 and keeps the
				    		// entity's own cache entry.
				    		clearAnimatedEntities(entity);
				    	}    	
				    	map1.put("originator","save");
				    	map1.put("skinElementUpdated",ThemeEditingAreaBackend.getID(entity));
				    	map1.put("resolution",ThemeEditingAreaBackend.getCurrentResolution( themeObject));
				    	map1.put("orientation",ThemeEditingAreaBackend.getCurrentOrientation( themeObject));
				    	map1.put("phoneModel",ThemeEditingAreaBackend.getCurrentPhoneModel( themeObject));
				    	localManager.raiseEvent(EventTag.Preview_Image_ToUpdate,map1);				    		
				    	// A "9 Piece Bitmap" element keeps its graphics in its children, so each
				    	// child is cleared instead of the element itself.
				    	if(ThemeEditingAreaBackend.isElementType(entity) && 
				    			ThemeEditingAreaBackend.getSectionStatus(entity) != null &&  
				    			ThemeEditingAreaBackend.getSectionStatus(entity).equals("9 Piece Bitmap"))
				    	{
				    		List list = ThemeEditingAreaBackend.getChildren(entity);
				    		for(int h = 0;h<list.size();h++)
				    		{
				    			ThemeEditBackend.clearThemeGraphic(list.get(h));
				    		}
				    	}
				    	else
				    	{
				    		ThemeEditBackend.clearThemeGraphic(entity);
				    	}
				    	refreshModelMap(entity);							    	
				}
				// An empty selection raises no Refresh, because there is no last entity to
				// reselect.
				if(vector.size() <= 0)
				{								
						return false;
				}
				// The last cleared entity is reselected with signal true, so its model is rebuilt
				// from the cleared graphics rather than taken from the cache.
				Object entity = vector.get(vector.size() - 1);
				HashMap map2 = ThemeEditBackend.getRefreshMap(entity,true);
				map2.put("signal",new Boolean(true));
				localManager.raiseEvent(EventTag.Refresh,map2);	
				globalManager.raiseEvent(EventTag.UpdateMyWorks,map2);				
			}
		}
		else if(typeId.equals(EventTag.ToolBoxSections))
		{
			// The "ToolBoxSectionsOn" flag picks SECTION or UNDO_SECTION. Without state info the
			// event is ignored.
			if(map.containsKey("ToolBoxCurrentStateInfo")){
				HashMap sectionMap = (HashMap)map.get("ToolBoxCurrentStateInfo");
				if(((Boolean)sectionMap.get("ToolBoxSectionsOn")).booleanValue())
				{
					handleControllerEvent(ThemeEditingAreaModel.SECTION,g2D,null,null,true);
				}
				else
				{
					handleControllerEvent(ThemeEditingAreaModel.UNDO_SECTION,g2D,null,null,true);
				}
			}
		}
		else if(typeId.equals(EventTag.ToolBoxMirror))
		{
			// Mirror mode is entered only from a status other than MIRROR. Any other message,
			// including a second "on" while already in status MIRROR, releases block MIRROR and
			// resets the status.
			HashMap mirrorMap = (HashMap)map.get("ToolBoxCurrentStateInfo");
			if(((Boolean)mirrorMap.get("MirrorState")).booleanValue() && (model.get_Operation_Status() != ThemeEditingAreaModel.MIRROR))					
			{
				model.set_Operation_Status(ThemeEditingAreaModel.MIRROR);
				conflict.block(ConflictReslover.MIRROR);						
				// The mirror setup call passes a null graphics context, so the model prepares
				// mirror state without drawing.
				handleControllerEvent(ThemeEditingAreaModel.MANIPULATE_MIRROR,null,null,null,true);
			}
			else
			{
				setEditingAreaCursor(Cursor.getDefaultCursor());
				conflict.release(ConflictReslover.MIRROR);						
				model.reset_Operation_Status();
			}
		}
		else if(typeId.equals(EventTag.ToolBoxMask))
		{				
			// Item 3 enters mask mode (status MASK) and blocks MASK. Items 0 to 2 only choose
			// mask_Value. Item 4 leaves mask mode and returns mask_Value to -1. Item 3 also passes
			// the "!= 4" test but none of its branches match, so mask_Value stays 3.
			int menuItemSelected = ((Integer)map.get("MaskItemSelected")).intValue();
			if(menuItemSelected == 3 )
			{
				mask_Value = 3;
				model.set_Operation_Status(ThemeEditingAreaModel.MASK);
				conflict.block(ConflictReslover.MASK);
				handleControllerEvent(ThemeEditingAreaModel.MASK_ON,g2D,null,null,true);
			} 
			if(menuItemSelected != 4)
			{	
				
				if(menuItemSelected == 0)
					mask_Value = 0;
				else if(menuItemSelected == 1)
					mask_Value = 1;
				else if(menuItemSelected == 2)
					mask_Value = 2;					
			}
			else
			{						
				mask_Value = 4;
				conflict.release(ConflictReslover.MASK);						
				// SETMASKIMAGE runs while mask_Value is 4. mask_Value then drops to -1, which
				// makes mousePressed and mouseDragged ignore further mask input.
				handleControllerEvent(ThemeEditingAreaModel.SETMASKIMAGE,g2D,null,null,true);
				mask_Value = -1;
			}
		}
		else if(typeId.equals(EventTag.Ctrl_Up))
		{			
			// These event-manager arrows go straight to CHANGE_PART. The key-binding path in
			// SpecialKeyListener checks block CHANGE_PART first.
			handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,UP_ARROW,null,true);
		}
		else if(typeId.equals(EventTag.Ctrl_Down))
		{			
			handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,DOWN_ARROW,null,true);
		}
		else if(typeId.equals(EventTag.Ctrl_Right))
		{			
			handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,RIGHT_ARROW,null,true);
		}
		else if(typeId.equals(EventTag.Ctrl_Left))
		{			
			handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,LEFT_ARROW,null,true);
		}
		else if(typeId.equals(EventTag.ToolBoxTile))
		{
			// Tile options arrive in the map, and the current ctrl state is passed as arg2.
			handleControllerEvent(ThemeEditingAreaModel.TILE,g2D,map,keyMap.get("ctrl"),true);
		}
		else if(typeId.equals(EventTag.Shift_Up))
		{						
			if(!conflict.canDo(ConflictReslover.SHIFT))				
			{
				 return false;					
			}
			// Layer moves are refused at the ZOOM_50 zoom factor. At that zoom, only the dialog is
			// shown.
			if(model.getZoomFactor() == ThemeEditingAreaTags.ZOOM_50)
			{
				ThemeOptionPane.showMessageDialog(holderPane,"         Selected layer and its image can not be moved at 50% zoom level       ");
			}			
			else if( !model.getDisableMouseStatus())
				handleControllerEvent(ThemeEditingAreaModel.SHIFT_UP,g2D,null,null,true);
		}
		else if(typeId.equals(EventTag.Shift_Down))
		{				
			// Same checks as Shift_Up: conflict first, then the ZOOM_50 refusal, then the
			// disabled-mouse check.
			if(!conflict.canDo(ConflictReslover.SHIFT))			
			{
				 return false;				
			}
			if(model.getZoomFactor() == ThemeEditingAreaTags.ZOOM_50)
			{
				ThemeOptionPane.showMessageDialog(holderPane,"         Selected layer and its image can not be moved at 50% zoom level       ");				
			}
			else if(!model.getDisableMouseStatus())			
				handleControllerEvent(ThemeEditingAreaModel.SHIFT_DOWN,g2D,null,null,true);
		}
		else if(typeId.equals(EventTag.Shift_Right))
		{							
			if(!conflict.canDo(ConflictReslover.SHIFT))				
			{
				 return false;
			}
			if(model.getZoomFactor() == ThemeEditingAreaTags.ZOOM_50)
			{
				ThemeOptionPane.showMessageDialog(holderPane,"         Selected layer and its image can not be moved at 50% zoom level       ");				
			}						
			else if( !model.getDisableMouseStatus())
				handleControllerEvent(ThemeEditingAreaModel.SHIFT_RIGHT,g2D,null,null,true);
		}
		else if(typeId.equals(EventTag.Shift_Left))
		{						
			if(!conflict.canDo(ConflictReslover.SHIFT))				
			{
				 return false;
			}
			if(model.getZoomFactor() == ThemeEditingAreaTags.ZOOM_50)
			{
				ThemeOptionPane.showMessageDialog(holderPane,"         Selected layer and its image can not be moved at 50% zoom level       ");
			}			
			else if( !model.getDisableMouseStatus())
				handleControllerEvent(ThemeEditingAreaModel.SHIFT_LEFT,g2D,null,null,true);
		}		
		else if(typeId.equals(EventTag.Color))
		{				
			handleControllerEvent(ThemeEditingAreaModel.COLORISE,g2D,map,keyMap.get("ctrl"),true);
		}						
		else if(typeId.equals(EventTag.RefreshEditingArea))
		{			
			// When the map has no "changeAggregateImage", REFRESH_EDITOR receives true.
			Object bObj= new Boolean(true);
			if(map.containsKey("changeAggregateImage"))
			{
				bObj = map.get("changeAggregateImage");
			}			
			handleControllerEvent(ThemeEditingAreaModel.REFRESH_EDITOR,g2D,bObj,null,true);			
		}
		else if(typeId.equals(EventTag.CreationFunctionRowAnimate))
		{	
			// Opens the animation window for the current model. This requires a model.
			model.createAnimationWindow();
		}
		else if(typeId.equals(EventTag.ToolBoxDesignAids))
		{				
			if(map.containsKey("ToolBoxCurrentStateInfo"))
			{
				HashMap designMap = (HashMap)map.get("ToolBoxCurrentStateInfo");
				// The "ToolBoxDesignOn" value is passed through unchanged as arg1, with the ctrl
				// state as arg2.
				handleControllerEvent(ThemeEditingAreaModel.DESIGN_AIDS,g2D,designMap.get("ToolBoxDesignOn"),keyMap.get("ctrl"),true);
			}
		} 
		else if(typeId.equals(EventTag.CreationFunctionRowEdit))
		{			
			// Paint editing is refused while block PAINT is held. The map goes to PAINT_EDIT, and
			// the matching PaintKilled event sends PAINT_SAVED.
			if(!conflict.canDo(ConflictReslover.PAINT))
			{
				return false;
			}
			handleControllerEvent(ThemeEditingAreaModel.PAINT_EDIT,g2D,map,null,true);
		}
		else if(typeId.equals(EventTag.PaintKilled))
		{				
			handleControllerEvent(ThemeEditingAreaModel.PAINT_SAVED,g2D,map,null,true);
		}
		else if(typeId.equals(EventTag.ToolBoxDim))
		{			
			if(map.containsKey("ToolBoxCurrentStateInfo"))
			{
				HashMap dimMap = (HashMap)map.get("ToolBoxCurrentStateInfo");
				handleControllerEvent(ThemeEditingAreaModel.DIM,g2D,dimMap,null,true);
			}
		}
		else if(typeId.equals(EventTag.PropertyChanged))
		{
			// A property change makes the model recompute piece information with no arguments.
			handleControllerEvent(ThemeEditingAreaModel.PIECE_INFO_CHANGE,g2D,null,null,true);
		}
		else if(typeId.equals(EventTag.SetDefaultLaunchApp))
		{
			handleControllerEvent(ThemeEditingAreaModel.SET_DEFAULT_APP,g2D,map,null,true);
		}
		else if(typeId.equals(EventTag.AnimChildDeleted))
		{
			// When an animation child is deleted, the cached model for each edited entity is
			// dropped so it is rebuilt on next open. Each entry is cast to EditingAreaDataObject.
			if(entityVector.size() == 0)
				return false;
			for(int index = 0;index<entityVector.size();index++)
			{
				EditingAreaDataObject eData = (EditingAreaDataObject)entityVector.get(index);
				 if(eData != null)
				{
					modelMap.remove(ThemeEditingAreaBackend.getID(eData));
				}
			}
		}	
		else if(typeId.equals(EventTag.setColorForEditingArea))
		{
			// Colour changes mark the cached models whose screens depend on the changed elements.
			// Only the current model is redrawn at once.
			setColorForBackground(map);
		}
		return false;
	}	
	
	/**
	 * Fills the area inside a 1-pixel border with the editing-area colour. A 500x400 bound fills
	 * 498x398 at (1,1). A null bound sets the colour but draws nothing.
	 */
	public static void drawRectangle(Graphics2D g2D, Rectangle currentBound)
	{
		g2D.setColor(FontAndColorChooser.getColorForInsideEditArea());
		if( currentBound != null)
		g2D.fillRect(1,1,(int)currentBound.getWidth() - 2,(int)currentBound.getHeight() - 2);
	}	
	/**
	 * Draws 7-pixel corner ticks that point outward from each corner. For bounds (10,10,20,20),
	 * the top-left tick runs from (3,10) to (10,10) and from (10,3) to (10,10), and the
	 * bottom-right tick runs from (30,30) to (37,30) and from (30,30) to (30,37). A null g2d is
	 * ignored.
	 */
	public static void adjustBoundingBox(Graphics2D g2d,Rectangle bounds,Color sketchColor)
	{
		if(g2d == null) {
			return;
		}
		final int lineLength=7;
		
		int posX=bounds.x;
		int posY=bounds.y;
		int width=bounds.width;
		int height=bounds.height;		
		g2d.setColor(sketchColor);		
		// top - left corner
		g2d.drawLine(posX-lineLength,posY,posX,posY);
		g2d.drawLine(posX,posY-lineLength,posX,posY);		
		// top - right corner
		g2d.drawLine(posX+width,posY,posX+width+lineLength,posY);
		g2d.drawLine(posX+width,posY-lineLength,posX+width,posY);
		// bottom - left corner
		g2d.drawLine(posX-lineLength,posY+height,posX,posY+height);
		g2d.drawLine(posX,posY+height,posX,posY+height+lineLength);		
		// bottom - right corner
		g2d.drawLine(posX+width,posY+height,posX+width+lineLength,posY+height);
		g2d.drawLine(posX+width,posY+height,posX+width,posY+height+lineLength);
	}    
	
	/**
	 * Clicks in plus or minus zoom mode step the zoom and update the toolbox. At the limits (16
	 * for plus, 1 for minus), the cursor changes to the neutral zoom cursor. Clicks are ignored in
	 * status OVERALL_DRAG. A double click goes to DOUBLE_CLICK.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(model == null)
		return;
		// Used only outside zoom mode. In zoom mode, each click, single or double, steps the zoom
		// once.
		int clickCount = e.getClickCount();			
		if(zoomMode == this.PLUS_MODE)
		{					
			// The model steps its own zoom factor and returns the new value, which becomes the
			// controller's zoomValue.
			zoomValue = model.zoomIncrement();
			roiBufferedImg = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
			g2d = roiBufferedImg.createGraphics();
			if(zoomValue == ThemeEditingAreaTags.ZOOM_1600)
			{
				setEditingAreaCursor(zoomCursor);
			}
			// The key handler has already set status ZOOM, so handleControllerEvent takes its ZOOM
			// branch, grows the view to cover visibleBound and re-centres the scroll bars.
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_CLICK,(Graphics2D)getGraphics(),new Double(zoomValue),null,true);
			HashMap map = new HashMap();
			map.put("ZoomValue",new Double(zoomValue));
			// Keeps the toolbox zoom display in step with the click-driven zoom.
			localManager.raiseEvent(EventTag.ToolBoxResetOnly,map);
		}
		else if(zoomMode == this.MINUS_MODE )
		{
			zoomValue = model.zoomDecrement();
			roiBufferedImg = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
			g2d = roiBufferedImg.createGraphics();
			// At factor 1 no further zoom out is possible, so the neutral zoom cursor replaces the
			// minus cursor.
			if(zoomValue == 1)
			{
				setEditingAreaCursor(zoomCursor);
			}
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_CLICK,(Graphics2D)getGraphics(),new Double(zoomValue),null,true);	
			HashMap map = new HashMap();
			map.put("ZoomValue",new Double(zoomValue));
			localManager.raiseEvent(EventTag.ToolBoxResetOnly,map);
		}
		else if(model.get_Operation_Status() != ThemeEditingAreaModel.OVERALL_DRAG)
		{
			// A double click goes to DOUBLE_CLICK in any status except OVERALL_DRAG. A single
			// click selects only in status DEFAULT_OPERATION.
			if(clickCount == 2)
			{				
				Point pt = e.getPoint();							
				handleControllerEvent(ThemeEditingAreaModel.DOUBLE_CLICK,(Graphics2D)getGraphics(),pt,null,true);				
			}
			else if(model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION)
			{
				Point pt = e.getPoint();		
				// modifier flag passed to the model: plain, ctrl, shift, or both
				int notusedflag = 70;
				boolean ctrlCondt = e.isControlDown();
				boolean shiftCondt = e.isShiftDown();
				 
				if (ctrlCondt) 
				{
					if (shiftCondt) 
					notusedflag = 73;
				    else
				    notusedflag = 71;
				} 
				else if (shiftCondt) 
					notusedflag = 72;
				
				handleControllerEvent(ThemeEditingAreaModel.MOUSE_CLICK,(Graphics2D)getGraphics(),pt,new Integer(notusedflag),true);
			}
		}						
	}        
	
	/**
	 * The cursor that mouseMoved set decides what a press starts: scale (status SCALE_MODE, block
	 * SCALE), rotate (status ROTATE_MODE, block ROTATE), mask or mirror input, or a plain drag.
	 * The block is released in mouseReleased only while the same cursor is showing.
	 */
	public void mousePressed(MouseEvent e)
	{
		if(model == null)
			return;
		// A press starts a new gesture, so mouseMoved hit tests stay enabled until the first drag
		// event.
		insideMouseDrag = false;
		Point pt = e.getPoint();	
		Graphics2D g2D = (Graphics2D)getGraphics();
		// The scale and rotate checks compare the current cursor with the cursor objects created
		// in the constructor. Only a cursor set by mouseMoved can start these modes.
		if(getCursor().equals(scale_n_cursor) || 
		   getCursor().equals(scale_e_cursor) || 
		   getCursor().equals(scale_ne_cursor) || 
			getCursor().equals(scale_nw_cursor))
		{
			// The scale model receives the press point and the edge width scaleW (3).
			HashMap map = new HashMap();				
			map.put("mousex",new Integer(pt.x));
			map.put("mousey",new Integer(pt.y) );
			map.put("scaleedges",new Integer(scaleW) );							
			model.set_Operation_Status(ThemeEditingAreaModel.SCALE_MODE);
			conflict.block(ConflictReslover.SCALE);
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_PRESS,null,map,null,true);
		}					
		else if(getCursor().equals(rotate_bl_cursor) || 
				getCursor().equals(rotate_br_cursor) || 
				getCursor().equals(rotate_tl_cursor) || 
				getCursor().equals(rotate_tr_cursor))
		{			
			model.set_Operation_Status(ThemeEditingAreaModel.ROTATE_MODE);
			conflict.block(ConflictReslover.ROTATE);					
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_PRESS,null,null,null,true);		
		}
		else if((model != null) && model.get_Operation_Status() == ThemeEditingAreaModel.MASK)
		{
			if(model.getDisableMouseStatus())
				return;
			// Only mask tools 0 and 1 react to a press. Tools 2 and 3 ignore it. The tool number
			// travels as a Double under "MENUSELECTION".
			if(mask_Value == 0 || mask_Value == 1)
			{								
				mouseValueMap.clear();							
				mouseValueMap.put("MOUSEX",new Integer(pt.x));
				mouseValueMap.put("MOUSEY",new Integer(pt.y));
				mouseValueMap.put("MENUSELECTION",new Double(mask_Value));							
				handleControllerEvent(ThemeEditingAreaModel.MOUSE_PRESS,g2D,mouseValueMap,null,true);				
			}
		}
		else if((model != null) && model.get_Operation_Status() == ThemeEditingAreaModel.MIRROR)
		{
			if(model.getDisableMouseStatus())
				return;
			// Mirror presses carry the ctrl state so the model can vary the mirror action.
			mouseValueMap.clear();
			mouseValueMap.put("MOUSEX",new Integer(pt.x));
			mouseValueMap.put("MOUSEY",new Integer(pt.y));
			mouseValueMap.put("ISCTRLKEY",new Boolean(e.isControlDown()));				
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_PRESS,null,mouseValueMap,null,true);			
		}
		else if(model != null)
		{
			if(model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION)
			{
				// In status DEFAULT_OPERATION, a drag is gated by block DRAG_IMG and shows the drag
				// cursor. In other statuses, it is gated by block DRAG_ALL.
				if(!conflict.canDo(ConflictReslover.DRAG_IMG))					
				{
					return;
				}
				if(model.getDisableMouseStatus())
					return;
				setEditingAreaCursor(drag_cursor);
				conflict.block(ConflictReslover.DRAG_IMG);						
			}
			else
			{
				if(!conflict.canDo(ConflictReslover.DRAG_ALL))					
				{
					return;
				}
				conflict.block(ConflictReslover.DRAG_ALL);						
			}			
			// Both drag kinds send the raw press point to the model.
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_PRESS,null,pt,null,true);						
		}		
	}
	/**
	 * The gesture is identified by the cursor still showing. mouseMoved is suppressed during a
	 * drag, so it is the cursor mousePressed saw, and the matching block is released here.
	 */
	public void mouseReleased(MouseEvent e)
	{  
		if(model == null)
			return;
		insideMouseDrag = false;		
		Graphics2D g2D = (Graphics2D)getGraphics();
		if(getCursor().equals(scale_n_cursor) || 
			   getCursor().equals(scale_e_cursor) || 
			   getCursor().equals(scale_ne_cursor) || 
				getCursor().equals(scale_nw_cursor))
		{
			// The block is released before the model finishes the scale. The cursor and status are
			// then reset, so the next move starts from default.
			conflict.release(ConflictReslover.SCALE);
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_RELEASE,g2D,null,null,true);
			setEditingAreaCursor(defaultCursor);
			model.reset_Operation_Status();			
		}		
		else if(getCursor().equals(rotate_bl_cursor) || 
				getCursor().equals(rotate_br_cursor) || 
				getCursor().equals(rotate_tl_cursor) || 
				getCursor().equals(rotate_tr_cursor))
		{			
			conflict.release(ConflictReslover.ROTATE);	
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_RELEASE,g2D,null,null,true);
			setEditingAreaCursor(defaultCursor);
			model.reset_Operation_Status();
		}
		else 
		{
			// Covers plain drags and mask or mirror presses. In status DEFAULT_OPERATION with the
			// mouse disabled, it returns before releasing anything, as the press did not block.
			Point pt = e.getPoint();							
			if( model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION)
			{
				if(model.getDisableMouseStatus())
					return;
				if( getCursor().equals(drag_cursor))
				{
					setEditingAreaCursor(defaultCursor);
				}
			}
			// Both drag blocks are released whichever one the press set. Releasing an unheld block
			// is expected by this code.
			conflict.release(ConflictReslover.DRAG_IMG);
			conflict.release(ConflictReslover.DRAG_ALL);
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_RELEASE,g2D,pt,null,true);
		}
	}	
	public void mouseEntered(MouseEvent e)
	{
		if(model == null)
			return;
		// Taking focus on entry lets the key handlers and the WHEN_FOCUSED bindings see modifier
		// keys without a click first.
		requestFocus(); 
		if(model.getDisableMouseStatus())
			return;
	}
	public void mouseExited(MouseEvent e)
	{
		if(model == null)
			return;
		if(model.getDisableMouseStatus())
			return;
	 }
	
	public void mouseDragged(MouseEvent e)
	{
		if(model == null)
				return;
		insideMouseDrag = true;
		// The status is read before the drag is handled. It selects the map-carrying tool path or
		// the plain point path.
		int old_Operation_Status = model.get_Operation_Status();
		Point pt = e.getPoint();			
		Graphics2D g2D = (Graphics2D)getGraphics();			
		// Drag points outside the visible part of the scroll view are dropped, so dragging
		// off-screen does not move content.
		if( !getDragStatus(pt))
			return;
		// Scale, rotate, mirror and mask drags send the point and the alt and shift state in a
		// map.
		if(old_Operation_Status == ThemeEditingAreaModel.SCALE_MODE ||
		   old_Operation_Status == ThemeEditingAreaModel.ROTATE_MODE || 
		   old_Operation_Status == ThemeEditingAreaModel.MIRROR || 
		   old_Operation_Status == ThemeEditingAreaModel.MASK)
		{
			if(model.getDisableMouseStatus())
				return;
			HashMap map = new HashMap();				
			map.put("mousex",new Integer(pt.x));
			map.put("mousey",new Integer(pt.y));
			map.put("isaltdown",new Boolean(e.isAltDown()));
			map.put("isshiftdown",new Boolean(e.isShiftDown()));	
			// Only mask tool 1 drags. It also gets the current zoom, so the model can size the
			// stroke to the zoom. Other mask tools return without a model call.
			if(old_Operation_Status == ThemeEditingAreaModel.MASK)
			{
				if(mask_Value == 1) 
				{					
					map.put("ZoomFactor",new Double(zoomValue));					
					map.put("MENUSELECTION",new Double(mask_Value));							
				}
				else
				{
					return;
				}								
			}
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_DRAG,g2D,map,null,true);
		} 
		else if(model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION && 
				model.getDisableMouseStatus())
				return;
		else		
		{
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_DRAG,g2D,pt,null,true);			
		}		
	}
	/**
	 * Accepts only points strictly inside the visible scroll window. With hBar at 100 and a
	 * visible width of 500, x must lie in 101 to 599. x of 100 or 600 returns false. The same test
	 * applies vertically with vBar and the visible height.
	 */
	private boolean getDragStatus(Point pt) {
		if(hBar.getValue() >= pt.x)
			return false;
		if((hBar.getValue() + visibleBound.width) <= pt.x)
			return false;
		if(vBar.getValue() >= pt.y)
			return false;
		if((vBar.getValue() + visibleBound.height) <= pt.y)
			return false;
		return true;		
	}
	/**
	 * Sets the cursor from the model's hit test. Mode 2 selects rotate cursors, mode 1 scale
	 * cursors, mode MIRROR mirror cursors and mode MASK mask cursors. A null result shows the
	 * default cursor, but only in status DEFAULT_OPERATION.
	 */
	public void mouseMoved(MouseEvent e)
	{	
		if(model == null)
			return;
		// No hit testing during a drag, so the press-time cursor survives until mouseReleased
		// reads it.
		if(insideMouseDrag)
			return;
		if(model.getDisableMouseStatus())
			return;		
		// Focus is taken on every move so the key bindings work as soon as the pointer is over the
		// area.
		requestFocusInWindow();
		int mode = -1;
		int outcode = -1;
		int  model_mode = 0;
		Point pt = e.getPoint();							
		HashMap hMap = null;
		// The model returns null when the pointer is on no handle. The cursor then returns to
		// default only in status DEFAULT_OPERATION, so mask, mirror and zoom cursors persist.
		if(model != null)
			hMap = model.changeCursor(pt);		
			if(hMap == null)
			{
				if(model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION)
					{
					setEditingAreaCursor(defaultCursor);		
					}
				return;
			}
			if(hMap.get("mode") != null)		
			mode = ((Integer)hMap.get("mode")).intValue();
			if(hMap.get("model_mode") != null)		
				model_mode = ((Integer)hMap.get("model_mode")).intValue();
				if(hMap.get("outcode") != null)		
					outcode = ((Integer)hMap.get("outcode")).intValue();
					// Rotate handles: outcodes 1, 2, 4 and 8 give the default cursor. 3, 6, 9 and
					// 12 give the top-left, top-right, bottom-left and bottom-right rotate
					// cursors. Other outcodes leave the cursor unchanged.
					if(mode == 2 && model_mode == ThemeEditingAreaModel.DEFAULT_OPERATION)		
					{				
						switch(outcode)
						{
							case 1:
							case 2:
							case 4:
							case 8:				
							setEditingAreaCursor(defaultCursor);
							break;				
							case 3:
							setEditingAreaCursor(rotate_tl_cursor);
							break;				
							case 6:
							setEditingAreaCursor(rotate_tr_cursor);
							break;				
							case 9:
							setEditingAreaCursor(rotate_bl_cursor);
							break;				
							case 12:
							setEditingAreaCursor(rotate_br_cursor);
							break;				
							default:
							break;
						}				
					}
					else if(mode == 1 && model_mode == ThemeEditingAreaModel.DEFAULT_OPERATION)
					{				
						switch(outcode)
						{
							case 1:
							case 4:
							setEditingAreaCursor(scale_e_cursor);
							break;				
							case 2:
							case 8:
							setEditingAreaCursor(scale_n_cursor);
							break;				
							case 3:
							case 12:
							setEditingAreaCursor(scale_nw_cursor);
							break;				
							case 6:
							case 9:
							setEditingAreaCursor(scale_ne_cursor);
							break;				
							default:
							break;
						}				
					} 
					else if(mode == ThemeEditingAreaModel.MIRROR)
					{
						// MIRROR results must carry both Boolean keys.
						boolean vertical = ((Boolean)hMap.get("MouseAncX")).booleanValue();
						boolean horizontal = ((Boolean)hMap.get("MouseAncY")).booleanValue();
						// Mirror cursors are set with setCursor directly, not
						// setEditingAreaCursor, so the local manager's cursor-show flag is left as
						// it is. An outcode group whose axis flag is false keeps the previous
						// cursor.
						if(outcode == -1)
						setCursor(cursor_mirror);
						else
						{
							switch(outcode)
							{
								case 1:
								case 4:
								case 9:
								case 12:
								if(vertical)
									setCursor(cursor_vertical);
								break;
								
								case 2:
								case 3:
								case 6:
								case 8:
								if(horizontal)
									setCursor(cursor_horizontal);
								break;					
								default:
						
								setCursor(cursor_mirror);
								break;
							}
						}
					}
					else if(mode == ThemeEditingAreaModel.MASK)
					{					
						// A MASK result must carry a Double "ZoomValue", which sizes the square
						// cursor for tools 1 and 2.
						double zoomFactor =((Double)hMap.get("ZoomValue")).doubleValue();
						if(mask_Value == 1 || mask_Value == 2)
						{
							// square cursor sized to one zoomed pixel, centred in the 32x32 image
							int startValue = (32 - (int)zoomFactor)/2;							
							// For zoom 8, startValue is (32 - 8) / 2 = 12, and the square covers
							// pixels 12 to 19 in each direction. Squares accumulate on
							// roiBufferedImg until a zoom change replaces it.
							g2d.setColor(Color.BLACK);
							g2d.fillRect(startValue,startValue,(int)zoomFactor,(int)zoomFactor);
							// A new custom cursor is built from the canvas on every move in mask
							// mode, so it always shows the current square.
							setCursor(Toolkit.getDefaultToolkit().
							createCustomCursor(roiBufferedImg,new Point(16, 16),"dd"));
						} 
						else if(mask_Value == 0)
						{
							setCursor(cursor_bucket);
						}
						else if(mask_Value == 3)
						{
							setCursor(Cursor.getDefaultCursor());
						}
					}						
	}	
	
	/**
	 * The component's preferred size and the scroll viewport's view size are set together so the
	 * scroll bars reflect the new content size.
	 */
	private  void performResizing(final Dimension dim)
	{		
		setPreferredSize(dim);		
		holderPane.getViewport().setViewSize(dim);		
	}	
	/**
	 * The layout runs later on the event queue, after the resize has been applied. Bounds are
	 * captured now, so the width test below compares the size from before the layout runs.
	 */
	private void performDoLayout(final boolean setScrollBar)
	{
			final Rectangle bounds = getBounds();
			SwingUtilities.invokeLater(new Runnable()
			{ 
				public void run()  
				{		 
				holderPane.doLayout();						 
				
				if(setScrollBar)
				{
					// The scroll position centres the model's scroll point in the visible area.
					// For point (800,600) and a 500x400 window, the values are 550 and 400.
					// Negative values are clamped to 0, and an axis is scrolled only when the
					// component is larger than the window on that axis.
					Point p = model.getScrollPoint();
					int x = p.x - visibleBound.width/2;
					int y = p.y-visibleBound.height/2;
					if(bounds.width > visibleBound.width)
					{
						hBar.setValue(x < 0 ? 0 : x);
					}
					if(bounds.height > visibleBound.height)
					{
						vBar.setValue(y < 0 ? 0 : y);
					}
				}
			}
			});
	}
	
	/**
	 * Resizes now and lays out later. changeScrolling decides whether the scroll bars are
	 * re-centred on the model's scroll point.
	 */
	private void resetViewSize(Dimension dim,boolean changeScrolling)
	{  		 
		performResizing(dim);		
		performDoLayout(changeScrolling);
	}	
	
	/**
	 * The model's calculated size is unioned with visibleBound, so the view never shrinks below
	 * the visible area. The result is null without a model.
	 */
	private Rectangle getModifiedViewSize()
	{		
		if(model != null)
		{
			Rectangle modifiedViewSize =model.calculateViewSize();
			modifiedViewSize = modifiedViewSize.union(visibleBound);
			return modifiedViewSize;
		}
		return null;
	}	
	
	 /**
	  * Model view size captured before each model call. handleControllerEvent compares it with the
	  * recalculated size to decide whether a resize is needed.
	  */
	 Rectangle initialViewSize = null;
	 
	/**
	 * Captures the model's view size before a model call, except for drag and release.
	 */
	private void setInitialViewSize( int displayFunction)
	{
		// drag and release keep the view size recorded at mouse press
		if(displayFunction == ThemeEditingAreaModel.MOUSE_DRAG)
			return ;
		if(displayFunction == ThemeEditingAreaModel.MOUSE_RELEASE)
			return;
		this.initialViewSize = model.getViewSize();
	}
	
	/**
	 * Runs one model function, then resizes and repaints as needed. A null view size from the
	 * model means there is nothing to resize or repaint. arg1 and arg2 are passed through
	 * unchanged, and their types depend on displayFunction.
	 */
	private void handleControllerEvent( int displayFunction,Graphics2D g2D,Object arg1,Object arg2,boolean repaint)
	{
		if(model == null)
		{
			return;
		}
		setInitialViewSize(displayFunction);		
		Rectangle viewSize = model.handleModelEvent(displayFunction, g2D,arg1,arg2);
		  if(viewSize ==null)		  
		      return;
		// In status ZOOM, the view is always resized and the scroll bars re-centred. Drag steps
		// (MOUSE_DRAG) never resize. Other functions resize only when the calculated size differs
		// from the size captured before the call.
		if(model.get_Operation_Status() == ThemeEditingAreaModel.ZOOM)
		{			 
			 // In status ZOOM, the new size is unioned with visibleBound so a zoomed-out image
			 // still fills the scroll pane. The scroll bars are then re-centred.
			 Rectangle viewSize2 = viewSize.union( visibleBound);
			 resetViewSize(new Dimension(viewSize2.width,viewSize2.height),true);
		}
		else if(displayFunction !=  ThemeEditingAreaModel.MOUSE_DRAG)
		{
			// The recalculated size is compared with the size captured before the call, but the
			// resize uses getViewSize. A function that leaves the size unchanged causes no layout
			// work.
			Rectangle modifiedViewSize  = model.calculateViewSize();
				if( !initialViewSize.equals(modifiedViewSize))
				{					
				modifiedViewSize = model.getViewSize();
				 Rectangle unionSize = modifiedViewSize.union(visibleBound);						  		 			
		  		 	resetViewSize(new Dimension(unionSize.width,unionSize.height),false);
				}
		}
 		 			
 		 // Only the region the model reported is repainted. modifySize passes repaint as false, so
 		 // resize-driven refits do not paint here.
 		 if(repaint)
 		 {
 			themeEditingAreaRepaint(viewSize); 			
 		 }
	}	
	/**
	 * The model recomputes its composed image before the repaint is queued, so paintComponent
	 * draws current content. A null size repaints the whole component.
	 */
	private void themeEditingAreaRepaint( Rectangle viewSize)
	{
		model.computeTrueImage();
		 if(viewSize != null)
		 {		 	
		 	this.repaint(viewSize);
		 }
		 else
		 {
			 this.repaint();
		 }
	}
	/**
	 * Receives the Ctrl+arrow key bindings and forwards them as CHANGE_PART only while block
	 * CHANGE_PART is not held. ALT_P is matched but runs no code.
	 */
	class SpecialKeyListener implements ActionListener 
	{
        public void actionPerformed(ActionEvent actionEvent) 
        {
               Graphics2D g2D = (Graphics2D)getGraphicsContext();
               if(actionEvent.getActionCommand().equals(CTRL_UP))
               {
               		if(conflict.canDo(ConflictReslover.CHANGE_PART))
       				{
               			handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,UP_ARROW,null,true);
               		}
               } 
               else if(actionEvent.getActionCommand().equals(CTRL_DOWN))
               {
            	   if(conflict.canDo(ConflictReslover.CHANGE_PART))
       				{
            		   handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,DOWN_ARROW,null,true);
            	   }
               }    
               else if(actionEvent.getActionCommand().equals(CTRL_RIGHT))
               {
            	   if(conflict.canDo(ConflictReslover.CHANGE_PART))
       				{
            		   handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,RIGHT_ARROW,null,true);
               		}
               }
               else if(actionEvent.getActionCommand().equals(CTRL_LEFT))
               {
            	   if(conflict.canDo(ConflictReslover.CHANGE_PART))
      				{
            		   handleControllerEvent(ThemeEditingAreaModel.CHANGE_PART,g2D,LEFT_ARROW,null,true);
               			
               		}    
               }
               else if(actionEvent.getActionCommand().equals(ALT_P))
               {                                        
               		                       
               } 
		}          	    
	 }
	  /**
	   * Returns the component's current graphics, which may be null while the component is not
	   * displayable.
	   */
	  private Graphics getGraphicsContext()
	  {
		  return getGraphics();
	  }	  
	public void dragEnter(DropTargetDragEvent dtde) 
	{}	
	/**
	 * Drags over points outside the component bounds are rejected so the drag cursor shows no drop
	 * there.
	 */
	public void dragOver(DropTargetDragEvent dtde) 
	{
		Point point = dtde.getLocation();
	    if(!this.contains(point.x ,point.y))
	    {
	        dtde.rejectDrag();
	    }
	}	
	public void dropActionChanged(DropTargetDragEvent dtde) 
	{}	
	public void dragExit(DropTargetEvent dte) 
	{}
	
	/**
	 * Checks run in order: inside the bounds, not mirror mode, string flavour present, an <app>
	 * tag, and not a browser item onto the background layer in status DEFAULT_OPERATION. Colour
	 * tasks are also rejected. Only then is the drop accepted as a copy.
	 */
	public void drop(DropTargetDropEvent dtde) 
	{                      
		Point point = dtde.getLocation();	
		// A drop outside the bounds returns without accepting or rejecting it.
		if(!this.contains(point.x ,point.y))
	          return;
	    Transferable tran = dtde.getTransferable();
	    try 
	    {
			if(model != null && model.get_Operation_Status() == ThemeEditingAreaModel.MIRROR)
			{
				dtde.rejectDrop();
				return;
			}
	    	if(!tran.isDataFlavorSupported(DataFlavor.stringFlavor))
	    	{
				dtde.rejectDrop();
				return;
	    	}
			// The string payload is tag-delimited. "<app>" names the source, and "<task>",
			// "<info>", "<type>" and "<element>" carry the details read below.
			String dragged = (String)tran.getTransferData(DataFlavor.stringFlavor);
			if(dragged == null)
			{
			    dtde.rejectDrop();
			    return;
			}
			String app = ThemeAppUtils.getTaggedInfo(dragged,"<app>");
			if(app == null || (model != null && model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION && model.isBackGroundLayer() && app != null && app.equalsIgnoreCase("browser")))
			{
				dtde.rejectDrop();
				return;
			}
			String task = ThemeAppUtils.getTaggedInfo(dragged,"<task>");
			if(task != null && task.equalsIgnoreCase(ThemeTag.TASK_COLOURS))
			{
				dtde.rejectDrop();
				return;
			}
		    // Accepted as a copy before dispatch. Each branch then decides what the payload means
		    // for the model.
		    dtde.acceptDrop(DnDConstants.ACTION_COPY);
		    if(app != null && app.equalsIgnoreCase("myworks"))
		    {	    	
		    	// My Works items are resolved by the browser backend against the theme, not by
		    	// this model.
		    	BrowserBackend.getMyWorksImage(dragged,themeObject);			      
		   }
		    else if(app != null && app.equalsIgnoreCase("library"))
		    {  		    
		    	// Library drops pass the whole tagged string to the model. Browser drops pass only
		    	// the "<info>" path.
		    	handleControllerEvent(ThemeEditingAreaModel.DROP_COMPONENT_NAME,(Graphics2D)getGraphics(),dragged,null,true);
		    }	   
		    else if(app != null && app.equalsIgnoreCase("browser"))
		    {				
		    	String bsrPath = ThemeAppUtils.getTaggedInfo(dragged,"<info>");
		    	handleControllerEvent(ThemeEditingAreaModel.DROP_FILE_NAME,(Graphics2D)getGraphics(),bsrPath,null,true);
		    }
		    else if(app != null && app.equalsIgnoreCase("ElementList"))
		    {  		    	  
		    	// ElementList drops replace the edited entities. "single:" carries one element ID.
		    	// "multipleelements" carries IDs separated by colons, so "a: b:c" gives "a", "b"
		    	// and "c" after trimming. A multiple-element string with no colon adds nothing.
		    	String type = ThemeAppUtils.getTaggedInfo(dragged,"<type>");		    					    
		    	elementVector = new Vector();
				if(type.equalsIgnoreCase("single:"))
				{
					String element = ThemeAppUtils.getTaggedInfo(dragged,"<element>");						
					elementVector.add(element);
				}
				else if(type.equalsIgnoreCase("multipleelements"))
				{
					String element = ThemeAppUtils.getTaggedInfo(dragged,"<element>");
				
					int index = element.indexOf(":");
					if(index>= 0)
					{
						StringTokenizer tokenizer = new StringTokenizer(element,":");
						while(tokenizer.hasMoreTokens())
						{
							String uniqueId = tokenizer.nextToken().trim();							
							elementVector.add(uniqueId);
						}
					}						
				}
				// The new vector comes from the backend. setS60Model with false reuses a cached
				// model when one exists at the current resolution.
				entityVector.removeAllElements();;
				entityVector = ThemeEditingAreaBackend.getEntityVector(themeObject,elementVector);
				setS60Model(false);
		    }
		    else if(app != null && app.equalsIgnoreCase("animate"))
		    {
		    	// An animation drop loads the vector of editing objects for that animation ID as
		    	// the new selection.
		    	String animateID = ThemeAppUtils.getTaggedInfo(dragged,"<element>");		    						    		
		    	Vector vec = AnimationListBackend.getEditingAreaObject(themeObject,animateID);			
				entityVector.removeAllElements();
				entityVector = vec;
				setS60Model(false);
		    }
		    // Completion is signalled only on the normal path. Flavor and IO exceptions are
		    // printed, and dropComplete is not called.
		    dtde.dropComplete(true);
	    }
	    catch (UnsupportedFlavorException ufe) {ufe.printStackTrace();} 
	    catch (IOException ioe) {ioe.printStackTrace();}
	    return ;                
	 }

	public void keyTyped(KeyEvent e){}
	 /**
	  * Records modifier state, then chooses a temporary mode: ctrl+alt+space is zoom plus,
	  * ctrl+space is zoom minus, and space alone is move (status OVERALL_DRAG). Before switching,
	  * storeSuperMode saves an active mask or mirror mode.
	  */
	 public void keyPressed(KeyEvent e) 
	 {
	 		// Each modifier flag is set once per press, so auto-repeat does not rewrite it.
	 		if ((e.getKeyCode()) == KeyEvent.VK_SHIFT)
			{		
	 			if(!((Boolean)keyMap.get("shift")).booleanValue())
	 			{
			        keyMap.put("shift",new Boolean(true));
		        }
			}
	 		if ((e.getKeyCode()) == KeyEvent.VK_CONTROL)
			{		
	 			if(!((Boolean)keyMap.get("ctrl")).booleanValue())
	 			{
			        keyMap.put("ctrl",new Boolean(true));
		        }
			}
	 		if ((e.getKeyCode()) == KeyEvent.VK_ALT)
			{		
	 			if(!((Boolean)keyMap.get("alt")).booleanValue())
	 			{
			        keyMap.put("alt",new Boolean(true));
		        }
			}
	 		if ((e.getKeyCode()) == KeyEvent.VK_SPACE)
			{		
	 			if(!((Boolean)keyMap.get("space")).booleanValue())
	 			{
			        keyMap.put("space",new Boolean(true));
		        }
			}
	 		
	 		boolean ctrl = ((Boolean)keyMap.get("ctrl")).booleanValue();
	 		boolean alt = ((Boolean)keyMap.get("alt")).booleanValue();
	 		boolean space = ((Boolean)keyMap.get("space")).booleanValue();
	 		boolean shift = ((Boolean)keyMap.get("shift")).booleanValue();
			// Ctrl+Alt+Space enters zoom-in. Mask or mirror status is saved first, so releasing
			// the keys can return to it.
			if(ctrl && alt && space)
			{						
				if(!conflict.canDo(ConflictReslover.ZOOM))				
				{
					 return;
				}
				storeSuperMode();
				// At ZOOM_1600 the neutral zoom cursor shows instead of the plus cursor.
				if(zoomValue == ThemeEditingAreaTags.ZOOM_1600)
				{
					setEditingAreaCursor(zoomCursor);	
				}
				else
				{
					setEditingAreaCursor(zoomPlusCursor);
				}
				this.zoomMode = this.PLUS_MODE;
				model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);
			}
			else if(ctrl && space && !alt)
			{								
				if(!conflict.canDo(ConflictReslover.ZOOM))				
				{
					 return;
				}
				storeSuperMode();
				// At zoom 1 or below the neutral cursor shows, matching the limit mouseClicked
				// checks.
				if(zoomValue <= 1)
				{
					setEditingAreaCursor(zoomCursor);
				}
				else
				{
					setEditingAreaCursor(zoomMinusCursor);
				}
				zoomMode = this.MINUS_MODE;
				model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);
			}
			else if(space)
			{
				if(!conflict.canDo(ConflictReslover.DRAG_ALL))				
				{
					 return;
				}
				storeSuperMode();
				setEditingAreaCursor(moveCursor);
				model.set_Operation_Status(ThemeEditingAreaModel.OVERALL_DRAG);
			}
	}		
	 /**
	  * After clearing the released modifier, the remaining combination is re-evaluated. Releasing
	  * Alt while Ctrl+Space is held switches from zoom-in to zoom-out. Releasing Space with
	  * nothing else held falls to the status switch below.
	  */
	 public void keyReleased(KeyEvent e) 
	 {
	 	 if ((e.getKeyCode()) == KeyEvent.VK_CONTROL)
			{		
	 		keyMap.put("ctrl",new Boolean(false));	 		
		 }
		 if ((e.getKeyCode()) == KeyEvent.VK_SHIFT)
			{
				keyMap.put("shift",new Boolean(false));				
			}
			 if ((e.getKeyCode()) == KeyEvent.VK_ALT)
			{		
					keyMap.put("alt",new Boolean(false));				
		 }
		 if ((e.getKeyCode()) == KeyEvent.VK_SPACE)
			{		
					keyMap.put("space",new Boolean(false));				
		 }
	 		boolean ctrl = ((Boolean)keyMap.get("ctrl")).booleanValue();
	 		boolean alt = ((Boolean)keyMap.get("alt")).booleanValue();
	 		boolean space = ((Boolean)keyMap.get("space")).booleanValue();
	 		boolean shift = ((Boolean)keyMap.get("shift")).booleanValue();
			if(ctrl && alt && space)
			{						
				if(!conflict.canDo(ConflictReslover.ZOOM))				
				{
					 return;
				}
				if(zoomValue == ThemeEditingAreaTags.ZOOM_1600)
				{
					setEditingAreaCursor(zoomCursor);
				}
				else
				{
					setEditingAreaCursor(zoomPlusCursor);
				}
				zoomMode = this.PLUS_MODE;
				model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);
			}
			else if(ctrl && space && !alt)
			{								
				if(!conflict.canDo(ConflictReslover.ZOOM))				
				{
					 return;
				}
				if(zoomValue <= 1)
				{
					setEditingAreaCursor(zoomCursor);
				}
				else
				{
					setEditingAreaCursor(zoomMinusCursor);
				}
				zoomMode = this.MINUS_MODE;
				model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);
			}
			else if(space)
			{
				if(!conflict.canDo(ConflictReslover.DRAG_ALL))				
				{
					 return;
				}
				zoomMode = 0;
				setEditingAreaCursor(moveCursor);
				model.set_Operation_Status(ThemeEditingAreaModel.OVERALL_DRAG);
			}			
			else 
			{  
				// Statuses 5 and 7 leave zoom mode and restore a saved mask or mirror mode, or
				// fall back to default. Statuses 33, 34, 50 and 51 are left as they are. Any other
				// status returns to default only when no conflict block is held.
				switch(model.get_Operation_Status())
				{
					case 5 :
					case 7 :
					zoomMode = 0;
					if(!setSuperMode())	
					{
						setEditingAreaCursor(defaultCursor);
						model.reset_Operation_Status();
					}
					break;
					case 33:
					case 34:
					case 50:
					case 51:
					break;
					default :
						if(!conflict.isBlocked())
						{
							setEditingAreaCursor(defaultCursor);
							model.reset_Operation_Status();
						}
					break;
				}
			}			
	}
	 /**
	  * Only mask and mirror are saved. Any other status returns at once, leaving a previously
	  * saved mode in place.
	  */
	 private void storeSuperMode()
	 {
		 int opsStatus = model.get_Operation_Status();
		 if(opsStatus != ThemeEditingAreaModel.MASK && opsStatus != ThemeEditingAreaModel.MIRROR)
		 {
			 return;
		 }
		 super_Mode = opsStatus;
		 super_Cursor = getCursor();
		 model.setSuperMode();
	 }
	 /**
	  * Restores a saved mask or mirror status and its cursor, then clears the saved values so one
	  * release restores only once. It returns false when nothing was saved.
	  */
	 private boolean setSuperMode()
	 {
		 if(super_Mode != ThemeEditingAreaModel.MASK && super_Mode != ThemeEditingAreaModel.MIRROR)
		 {
			 return false;
		 }
		 model.set_Operation_Status(super_Mode);
		 setEditingAreaCursor(super_Cursor);
		 super_Mode = ThemeEditingAreaModel.DEFAULT_OPERATION;
		 super_Cursor = defaultCursor;
		 model.resetSuperMode();
		 return true;
	 }
	/**
	 * Uses the same 33-pixel offset as the constructor, so an 800x600 rectangle gives a 767x567
	 * visible area. The view is then refitted and repainted.
	 */
	public void resizeEditingArea(Rectangle rc)
	{
		viewport.setRect(0,0,rc.width-33,rc.height-33);
		visibleBound.setBounds(viewport);
		modifySize(true);		
	}
	/**
	 * Refits without repainting, and only when the reused model was built for a different visible
	 * area.
	 */
	private void resizeInsideEditingArea()
	{
		if(!model.getVisibleBound().equals(visibleBound))
		{
			modifySize(false);
		}
	}
	private void modifySize(boolean repaint)
	{
		if(model != null)
		{								
			// The model gets the new visible area before the refit, so the ZOOM-branch union uses
			// consistent sizes.
			model.setVisibleBound(visibleBound);
			int old_Operation_Status =  model.get_Operation_Status();
			model.set_Operation_Status(ThemeEditingAreaModel.ZOOM);					
			// Runs MOUSE_CLICK with -1 under status ZOOM so the view is re-fitted through the
			// ZOOM branch. The previous status is then restored.
			handleControllerEvent(ThemeEditingAreaModel.MOUSE_CLICK,(Graphics2D)getGraphics(),new Double(-1),null,repaint);				
			zoomMode = 0;
			model.set_Operation_Status(old_Operation_Status);
		}
	}	
	/**
	 * In status MASK the selected mask image is returned instead of the element image. The result
	 * is null without a model.
	 */
	public PlanarImage getNormalImage()
	{
		if(model != null && model.get_Operation_Status() == ThemeEditingAreaModel.MASK)
		{
			return model.getCurrentElementSelMaskImage();
		}
		else if(model != null)
			return model.getCurrentElementSelImage();
		else
			return null;
	}	
	
	/**
	 * Stores the model's entities under the given type. For each stored object, it raises a
	 * preview update and refreshes dependent cached models, then broadcasts RefreshOnSave locally
	 * and UpdateMyWorks globally. On a ThemeAppException, the message is shown and nothing is
	 * broadcast. A null result is skipped in the loop, but the area is still repainted.
	 */
	private void storeModelEntities(String type)
	{	
		// The ctrl state is passed to the model's store.
		boolean ctrl = ((Boolean)keyMap.get("ctrl")).booleanValue();		
		Vector v = new Vector();
		try
		{
			v.add(model.storeEntities(type,ctrl));
		}
		catch(ThemeAppException e)
		{
			e.printStackTrace();
			ThemeOptionPane.showMessageDialog(holderPane,e.getMessage());
		}
		if(v == null || v.size() == 0)
		{
			return;
		}
		for(int i = 0;i<v.size();i++)
		{
			Object obj = v.get(i);
			if(obj != null)
			{							
				HashMap imageMap = new HashMap();		    	
				imageMap.put("originator","save");
				// The preview update names the parent element of the stored object, not the object
				// itself.
				imageMap.put("skinElementUpdated",ThemeEditingAreaBackend.getID(ThemeEditingAreaBackend.getParentElement(obj)));
				imageMap.put("resolution",ThemeEditingAreaBackend.getCurrentResolution( themeObject));
				imageMap.put("orientation",ThemeEditingAreaBackend.getCurrentOrientation( themeObject));
				imageMap.put("phoneModel",ThemeEditingAreaBackend.getCurrentPhoneModel( themeObject ));
				localManager.raiseEvent(EventTag.Preview_Image_ToUpdate,imageMap);							
				// Dependent cached models are refreshed before the refresh events go out, so
				// listeners that reopen an element get a current model.
				refreshModelMap(obj);				
				imageMap.clear();
				HashMap refreshMap = ThemeEditBackend.getRefreshMap( obj,true);						
				localManager.raiseEvent(EventTag.RefreshOnSave,refreshMap);							
				globalManager.raiseEvent(EventTag.UpdateMyWorks,refreshMap);							
			}
		}
		themeEditingAreaRepaint(null);
	}	

	/**
	 * Public entry that saves with the "actual" type, the same as the Save event.
	 */
	public void saveModelEntities()
	{
		storeModelEntities("actual");
	}
	
	public Object getCurrentElementEntity()
	{
		if(model != null)
		{
			return model.getCurrentElementEntity();
		}
		return null;
	}
	public HashMap getEntityMap()
	{
		if(model != null)
		{
			return model.getEntityMap();
		}
		return null;
	}
	
	/**
	 * Applies a double-clicked browser item the same way drop does for My Works, library and
	 * browser sources. ElementList and animate sources are ignored here.
	 */
	private void doubleClick(String src)
	{	
		String app = ThemeAppUtils.getTaggedInfo(src,"<app>");		
		if(app != null && app.equalsIgnoreCase("myworks")){
			BrowserBackend.getMyWorksImage(src,themeObject);
	    }
	    else if(app != null && app.equalsIgnoreCase("library"))
	    {  
	    	handleControllerEvent(ThemeEditingAreaModel.DROP_COMPONENT_NAME,(Graphics2D)getGraphics(),src,null,true);
	    }
	    else if(app != null && app.equalsIgnoreCase("browser"))
	    {
			// Browser items cannot be applied to the background layer in status
			// DEFAULT_OPERATION, which is the same rule drop applies.
			if(model != null && model.get_Operation_Status() == ThemeEditingAreaModel.DEFAULT_OPERATION && model.isBackGroundLayer())
			{
			
				return;
			}
	    	String bsrPath = ThemeAppUtils.getTaggedInfo(src,"<info>");
	    	handleControllerEvent(ThemeEditingAreaModel.DROP_FILE_NAME,(Graphics2D)getGraphics(),bsrPath,null,true);		    	
	    }
	}
	
	public void refreshBrowser()
	{
		model.refreshBrowser();
	}
	
	/**
	 * Passing Cursor.getDefaultCursor shows the default and lets the local manager show its
	 * cursor. Any other cursor resets the manager's default cursor, hides the manager cursor and
	 * takes focus, so the key handlers stay active.
	 */
	public void setEditingAreaCursor(Cursor cursor)
	{
		if(cursor.equals(Cursor.getDefaultCursor()))
		{
			localManager.setCursorShow(true);
			setCursor(cursor);
		}
		else
		{
			EventManager.setDefaultCursor();
			localManager.setCursorShow(false);
			requestFocus();
			setCursor(cursor);
		}
	}
	/**
	 * Evicts cached models that depend on currObj, or on the current element when currObj is null.
	 * The remaining models have their background regenerated. currObj's own entry is evicted only
	 * when several entities are being edited. Survivors are collected in insertion order so the
	 * status array from the backend lines up with them.
	 */
	private void refreshModelMap(Object currObj)
	{
		currObj = (currObj == null) ?model.getCurrentElementEntity():currObj;
		LinkedHashMap dependentEntityCollection = new LinkedHashMap();
		Object keyArray[] = modelMap.keySet().toArray();
		for(int i = 0 ; i < keyArray.length ; i++)
		{
			String key = (String) keyArray[i];
			ThemeEditingAreaModel tempModel = (ThemeEditingAreaModel)modelMap.get(key);
			if(ThemeEditingAreaBackend.getID(currObj).equals(key))
			{
				if(entityVector.size() > 1)
				{
					modelMap.remove(key);
				}
				else
					continue;
			}			
			if(ThemeEditingAreaBackend.areDependent(currObj, key))
			{
				modelMap.remove(key);
				continue;
			}
			// Survivors are keyed by the model's hash code string, and this key is passed back
			// with each status.
			dependentEntityCollection.put(new Integer(tempModel.hashCode()).toString(),tempModel);
		}	
		if(dependentEntityCollection.size() == 0)
			return;
		boolean status[] = null;
		try
		{
			// A failure in regeneration is logged and treated as no result, so no model is
			// updated.
			status = ThemeEditingAreaBackend.performBackgroundRegeneration(currObj, dependentEntityCollection, themeDaemon);
		}
		catch(Exception e)
		{
			Debug.out("error in revealing the dependecies between element backgrounds...");
		}
		if(status == null || status.length <= 0)
			return;
		Object collectionKeys[] = dependentEntityCollection.keySet().toArray();
		// Status entries are applied in collection order. Only the shorter of the two lengths is
		// used, so a short status array leaves the later models untouched.
		for(int i = 0; i < Math.min(collectionKeys.length,status.length); i++)
		{
			ThemeEditingAreaModel editingAreaModel = ((ThemeEditingAreaModel)dependentEntityCollection.get(collectionKeys[i]));
			editingAreaModel.setBackgroundStatus(status[i],(collectionKeys[i]).toString());
		}		
	}
	/**
	 * Reads the changed screen names from "skinElementUpdated", asks the backend which cached
	 * models' screens depend on them, and marks those models. Only the current model is redrawn at
	 * once. The others pick up the change when they are reused.
	 */
	private void setColorForBackground(HashMap map)
	{
		String screen1[] = null;
		try
		{
			// A missing entry raises NullPointerException and a non-List value raises
			// ClassCastException. Both are caught below and end the call.
			List screenNames1 = ((List)map.get("skinElementUpdated"));
			screen1 = new String[screenNames1.size()];
			for(int i = 0;i<screenNames1.size();i++)
			{
				screen1[i] = screenNames1.get(i).toString();
			}
		}
		catch(NullPointerException e)
		{
			System.out.println("No color information sent in the editing area...");
			return;
		}
		catch(ClassCastException e)
		{
			System.out.println("color information type mismatching...");
			return;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			System.out.println("index out of bound...");
			if(screen1 == null || screen1.length == 0 || screen1[0] == null)
				return;		
		}
		 
		String screenName[] = null;
		try
		{
			// Screen names are collected in modelMap key order. status[i] is later matched to the
			// i-th key of a second pass over modelMap.keySet().
			screenName = new String[modelMap.size()];
			Iterator iterator = modelMap.keySet().iterator();
			int t = 0;
			while(iterator.hasNext())
			{
				ThemeEditingAreaModel tempModel = (ThemeEditingAreaModel)modelMap.get(iterator.next());	
				screenName[t++] = tempModel.getCurrentScreenName();
			}
		}
		catch(Exception e)
		{
			System.out.println("unable to create screenName collection...");
			return;
		}
		try
		{
			boolean status[] = ThemeEditingAreaBackend.getColorDependency( themeObject, screenName, screen1);
			Object collectionKeys[] = modelMap.keySet().toArray();
			for(int i = 0 ;i < status.length ;i++)
			{
				if(status[i])
				{
					((ThemeEditingAreaModel)modelMap.get(collectionKeys[i])).setBackgroundStatusForColor(true);
				}
			}
			// Dereferences model, so this path needs a current model. Any exception here is caught
			// and only its class is printed.
			if(model.getBackgroundStatusForColor())
			{				
				model.changeBackgroundForColor();	
				themeEditingAreaRepaint(null);
			}
		}
		catch(Exception e)
		{System.out.println(e.getClass());}		
	}
	/**
	 * Requires a model, because model is dereferenced without a check.
	 */
	public boolean isCurrentModelChanged()
	{
		return model.isCurrentElementChanged();		
	}
	/**
	 * Evicts the cached model for each frame of an animation. The frame graphics map is keyed "0"
	 * to "n-1", and each cache key is the entity identifier followed by the frame's "uniqueid".
	 * entityVector is emptied first.
	 */
	private void clearAnimatedEntities(Object skinnableEntity) 
    {
    	HashMap entityHashMap = AnimationListBackend.getThemeGraphics(skinnableEntity);
    	entityVector.clear();
	   	for(int i = 0;i<entityHashMap.size();i++)
	    {
	    	ThemeGraphic temp = (ThemeGraphic)entityHashMap.get(new Integer(i).toString());
	    	String unique_id = temp.getAttribute("uniqueid");
	    	String key = ((SkinnableEntity)skinnableEntity).getIdentifier()+unique_id;
	    	modelMap.remove(key);
	    }
    }
}
