/*
 * Keeps the editing state for one or more theme elements, each wrapped in a ThemeEditingAreaData
 * held in themeDataElements, and turns view events into changes on the selected one.
 * handleModelEvent switches first on current_Op_Status, the tool mode set through
 * set_Operation_Status, and then on the event type. Most branches forward a tag to
 * currentElement.handleDataEvent and return the screen area that must be repainted, or null. When
 * a single element is edited, the state before and after each change is built by getData and
 * pushed to undoRedoStack with a command tag, and ProcessCommand uses that tag to replay the
 * entry. Mask, mirror, scale, rotate and drag keep partial results in fields between press, drag
 * and release, so those events must arrive in that order.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.creationview.animate.AnimationController;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeIconWizard;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeMask;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeMirror;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeTile;
import com.nokia.themeapp.creationview.creationtoolbox.color.Colorize;
import com.nokia.themeapp.dialogs.general.ImageEditorDialog;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeEditingAreaTags;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Model class in EditingArea MVC.
 */
public class ThemeEditingAreaModel {
    /**
     * One entry per non-null entity given to the constructor; selIndex indexes into this vector.
     */
    public Vector themeDataElements=new Vector();


    /**
     * The Display given to the constructor, returned as is by getResolution.
     */
    private Display phoneResolution=null;


    /**
     * Element at selIndex, assigned only in setSelection. Most methods dereference it without a
     * check, so they need the constructor to have selected an element; an empty input list leaves
     * it null.
     */
    private ThemeEditingAreaData currentElement = null;
    /**
     * Element that was current before the last setSelection; elementSelection erases its brackets
     * and adds its rectangles to the repaint area.
     */
    private ThemeEditingAreaData prevSelectedElement = null;
    private int selIndex = -1;

    /**
     * Copy of the visible view rectangle. Used to centre a single element after zoom and as the
     * row width when several elements are laid out.
     */
    private Rectangle visibleBound = null;
    /**
     * Cached result of calculateViewSize; getViewSize fills it lazily and hands out copies.
     */
    private Rectangle viewPort = null;


    /**
     * Magnification of the elements, 1.0 meaning actual size. zoomIncrement and zoomDecrement step
     * along 0.5, 1 to 6, 8, 12 and 16.
     */
    private double zoomFactor=1.0;
    /**
     * Not changed in this class; it is reported to the toolbox by resetState and returned by
     * getDimFactor.
     */
    private int dimValue=50;


    /**
     * Set with keyCode by setBackgroundStatus; changeCurrentBackground regenerates the background
     * for that key and clears the flag.
     */
    private boolean needBackgroundChange = false;
    private boolean needColorBackgroundChange = false;
    private String keyCode = null;

    /**
     * Off-screen rendering of the selected element and the rectangle it covers, both filled by
     * computeTrueImage. drawImage paints trueImage at trueRect, so computeTrueImage must run after
     * the selected element changes for the painting to match it.
     */
    BufferedImage trueImage=null;
    Rectangle trueRect=null;
    /**
     * Scale gesture helper. firstScale is true until the first drag of a gesture reaches
     * doScaling, and endScaling sets it back.
     */
    private Scale scaleImage = null;
    private boolean firstScale = true;

    /**
     * rotateRect gathers the repaint area of one rotate gesture from press to release and is set
     * to null at release.
     */
    private Rotate rotateImage = null;
    private Rectangle rotateRect = null;

    /**
     * Layout cursor for placing several elements in rows: reset_Track_Var starts it at (20,20)
     * with a row height of 0, and multi_Adjustment and the MULTY_ZOOM event read and advance it.
     */
    private int start_X;
    private int start_Y;
    private int element_max_Height;

    /**
     * Mode values kept in current_Op_Status. Some numbers are also used as event types or undo
     * command tags, for example DESIGN_AIDS and ZOOM, so values compared in the same switch must
     * stay distinct.
     */
    public static final int DEFAULT_OPERATION = 0;
    public static final int MASK = 50;
    public static final int MIRROR = 51;
    public static final int DESIGN_AIDS = 3;
    public static final int SECTION = 4;
    public static final int ZOOM = 5;
    public static final int ICON_WIZ = 6;
    public static final int OVERALL_DRAG = 7;
    public static final int SHIFT_MODE = 8;
    public static final int CTRL_MODE = 24;    
    public static final int COLORISE = 27;
    public static final int REFRESH_EDITOR = 28;
    public static final int PAINT_EDIT = 30;
    public static final int PAINT_SAVED = 31;
    public static final int DIM = 32;
    public static final int SCALE_MODE = 33;
    public static final int ROTATE_MODE = 34;

    /**
     * Mouse event types passed as eventType to handleModelEvent; value1 then carries the Point or
     * a map of mouse data.
     */
    public static final int MOUSE_PRESS = 9;
    public static final int MOUSE_DRAG = 10;
    public static final int MOUSE_RELEASE = 11;
    public static final int MOUSE_CLICK = 12;
    public static final int DOUBLE_CLICK = 29;

    /**
     * Each shift event moves the selected image one step, provided getShiftStatus allows it in
     * that direction.
     */
    public static final int SHIFT_DOWN = 13;
    public static final int SHIFT_UP = 14;
    public static final int SHIFT_LEFT = 15;
    public static final int SHIFT_RIGHT = 16;

    /**
     * Drop and paste events. In default mode they replace the element image; in MASK mode the
     * dropped or pasted image becomes the mask.
     */
    public static final int DROP_FILE_NAME = 17;
    public static final int DROP_COMPONENT_NAME = 18;
    public static final int PASTE_IMAGE = 19;

    /**
     * CHANGE_PART, TILE and UNDO_SECTION are handled only in DEFAULT_OPERATION; the mask constants
     * drive the steps of a mask session.
     */
    public static final int CHANGE_PART = 23;
    public static final int TILE = 25;
    public static final int UNDO_SECTION = 26;
    public static final int MASK_ON = 52;
    public static final int SETMASKIMAGE = 53;

    public static final int MANIPULATE_MIRROR = 54;
    public static final int CLEAR_MASK = 55;
    public static final int PIECE_INFO_CHANGE = 56;
    
    /**
     * A dash array of {1.0} with phase 0 gives a line of one unit on and one unit off; bs draws
     * the mirror axes.
     */
    float faDash[] = { 1.0f };
    private BasicStroke bs = new BasicStroke(1, BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_ROUND, 1.0f, faDash, 0.0f);

    /**
     * UNDO and REDO are event types. NONE is also the undo tag for plain image and position
     * records, and the empty value of superOpStatus.
     */
    public static final int UNDO = 20;
    public static final int REDO = 21;
    public static final int NONE = 22;

    /**
     * Flags for resetState: PREVIOUS_OBJECT turns off the toolbox modes of the element being left,
     * NEXT_OBJECT sends zoom and dim for the new one.
     */
    public static final int PREVIOUS_OBJECT = -1;
    public static final int NEXT_OBJECT = 1;
    
    /**
     * Undo command tags that mark where a mask or mirror session starts and the records made
     * inside it.
     */
    public static final int MASK_START = 57;
    public static final int MASK_END = 58;
    public static final int MASK_IN = 59;
	 public static final int SET_DEFAULT_APP = 60;
    
    public static final int MIRROR_START = 61;
    public static final int MIRROR_IN = 62;

	 /**
	  * Starts as NONE, which matches no case in handleModelEvent. The constructor sets
	  * DEFAULT_OPERATION once it has at least one element.
	  */
	 private int current_Op_Status=NONE;
	 /**
	  * Mode saved by setSuperMode while a temporary tool runs; NONE means nothing is saved.
	  */
	 private int superOpStatus=NONE;

	Colorize colorize=null;

	private Paint paintImageThread=null;
	/**
	 * Tool paths are read once when the class loads. launchPaint accepts a path only if it is
	 * non-empty, not "\\", ends with ".exe" and names an existing file.
	 */
	public static String SVGToolCmd =ThemeAppBundle.getPropBundle().getString("SVG_APP_PATH");
	public static String paintToolCmd =ThemeAppBundle.getPropBundle().getString("PAINT_TOOL_PATH"); 
	public static String soundToolCmd =ThemeAppBundle.getPropBundle().getString("SOUND_APP_PATH"); 
	/**
	 * Path of the file handed to the external tool, rebuilt on each launchPaint call.
	 */
	private String imageFilePath=null;

	/**
	 * Drag state set by setAnchor: dragRectangle collects the area touched by the drag, firstDrag
	 * tells DRAG_START from DRAG_CONTINUE, and dragBound limits where the mouse may take the
	 * image.
	 */
	private boolean allowImageDrag=false;
	private Rectangle dragRectangle = null;
	private boolean firstDrag=false;
	private Rectangle dragBound=null;

	/**
	 * Shared by the four shift methods; each resets it to the image rectangle before moving.
	 */
	private Rectangle shiftRectangle = new Rectangle();

	/**
	 * overallRectangle is the repaint area of a whole-view drag; totalDrag_X and totalDrag_Y hold
	 * the last mouse position so each drag event moves everything by the difference.
	 */
	private Rectangle overallRectangle = null;
	private int totalDrag_X=0;
	private int totalDrag_Y=0;

	private Rectangle dropRectangle = null;
	/**
	 * Created only when the constructor gets exactly one entity. With several elements it stays
	 * null and the guarded undo records are skipped.
	 */
	public UndoRedoStack undoRedoStack=null;
	/**
	 * Hold the state before an edit until the edit ends and both halves are pushed, for example
	 * from setAnchor to resetDragImage.
	 */
	private Object undoDataObject=null;
	private	Object redoDataObject=null;

    /**
     * localManager carries events to this editing area's toolbox and dialogs; globalManager
     * carries selection and toolbox resets to the wider application.
     */
    private EventManager localManager=null;	
    private EventManager globalManager=ThemeController.globalEventManager;    

	private ThemeMirror mirrorObj = null;

	/**
	 * Mask tool created with a 300 by 300 size; resetOperation is called before each freshly
	 * loaded mask image.
	 */
	private ThemeMask maskObject = null;

	private ThemeTile tileObject=null;

	/**
	 * Entity map of the selected element as last fetched by a mask event; ProcessCommand writes
	 * the restored mask back into it for MASK_IN.
	 */
	private HashMap maskMap=null;

	/**
	 * Reused across mirror events. It holds each part map under its upper-cased name plus mouse,
	 * rectangle and Ctrl key entries, so entries from earlier events remain unless replaced.
	 */
	private HashMap mirrorMap=new HashMap();

	private HashMap partMap=null;

	private HashMap elemMap=null;

	/**
	 * Working colour mask at display zoom. drawImage paints it over the image in MASK mode, and it
	 * is zoomed by 1 / zoomFactor before being applied to the element.
	 */
	private PlanarImage colorImg=null;

	/**
	 * Last mask image loaded from a dropped file, before scaling.
	 */
	private PlanarImage pi=null;

	/**
	 * Taken from the entity when a mask session starts; it selects a soft or hard mask in every
	 * colour and single-band conversion.
	 */
	private boolean softMask=false;

	/**
	 * Anchor flags returned by the mirror tool; changeCursor reports them in MIRROR mode.
	 */
	private boolean cursorX = false;
	private boolean cursorY = false;

	/**
	 * Mirror tool results copied from the maps ThemeMirror returns. drawImage uses them to draw
	 * axes and highlight the parts being mirrored.
	 */
	private boolean isMirrorX = false;
	private boolean isMirrorY = false;
	private boolean drawAxisX = false;
	private boolean drawAxisY = false;
	private boolean isMirrorComplete = false;

	/**
	 * Parent rectangle of the selected element and values drawImage derives from it for the axes.
	 * Example: msr (100,50,40,20) gives xCenter 20, so the vertical axis runs at x 120 from y 43
	 * to y 77.
	 */
	private Rectangle msr = null;
	private int xc = -1;
	private int yc = -1;
	private int xCenter = -1;
	private int yCenter = -1;
	private int xw = -1;
	private int yh = -1;
	/**
	 * Part indexes to mirror in both axes, in Y and in X; -1 means none, and a completed mirror
	 * resets all three to -1.
	 */
	private int mirroredImageIndex = 0;
	private int mirroredImageIndex1 = 0;
	private int mirroredImageIndex2 = 0;
	private static final int hotspot = 16;
	private final java.awt.Color colorForMirror = new java.awt.Color(ThemeEditingAreaTags.DESIGNAIDPARTRGB1);
	
	/**
	 * While true, the design aids, mask and mirror handlers push undo records. ProcessCommand
	 * clears the flag while raising ToolBoxReset so the toolbox's reply replays the mode without a
	 * new record, then sets it again.
	 */
	private boolean designAidsFirstTime = true;

	private boolean maskFirstTime = true;
	/**
	 * Empty until chosen by the settings file, the editor dialog or SET_DEFAULT_APP. "Vector"
	 * selects the SVG tool in launchPaint; any other value selects the paint tool.
	 */
	private String defaultLaunchApp="";
	
	private boolean mirrorFirstTime = true;
	
	/**
	 * Settings are reloaded from settingpath on each double click or paint edit; a failed load is
	 * printed and the earlier values stay in prop.
	 */
	private Properties prop = null;
	private String settingpath = null;
	private PropertySet pst  =  new PropertySet();
	
	/**
	 * Mask applied by the last SETMASKIMAGE, stored as the redo half of the MASK_END record.
	 */
	private PlanarImage lastMaskOperationImage = null;
	/** used to signal to undo/redo, which version of the masked image to draw */
	private PlanarImage firstMaskOperationImage = null;

	/**
	 * Before and after images of a whole mask session. MASK_ON fills the first and SETMASKIMAGE
	 * the second, then pushes both as one MASK_END entry.
	 */
	private Object maskUndoDataObject = null;
	private Object maskRedoDataObject = null;

    /**
     * Constructor.
     * Creates ThemeEditingAreaData object for every selected entity.
     * if there are more than one entity then new field is added to Vector themeDataElements. 
     */
    public  ThemeEditingAreaModel(Vector list,
                                  Rectangle viewrect,
                                  Display size,
                                  EventManager manager){

        // Every tool object is created before the element loop, so they exist even when the list
        // yields no elements.
        phoneResolution=size;

        setVisibleBound(viewrect);

		HashMap backgroundImageInfo=null;

		localManager=manager;
		colorize = new Colorize();
		scaleImage = new Scale();
		rotateImage = new Rotate();
		mirrorObj = new ThemeMirror();
        
		maskObject = new ThemeMask(300, 300);
        
		tileObject = new ThemeTile();

		// Undo is only available when a single entity is edited.
		if (list.size() == 1) {
			undoRedoStack = new UndoRedoStack();
		}

		// Background information is fetched only for a single entity; with several, each element
		// gets null.
		if(list.size() == 1){
			backgroundImageInfo = getBackgroundImageInfo(list.elementAt(0));
		}
		ThemeEditingAreaData themeDataElement = null;
		Object currentElemen = null;
        // Null entries are skipped, so an index in themeDataElements can differ from the same
        // entity's index in list.
        for(int i=0;i<list.size();i++){
            currentElemen=list.elementAt(i);
            if(currentElemen!=null)
            {
                themeDataElement=new ThemeEditingAreaData(currentElemen,viewrect,backgroundImageInfo,zoomFactor,localManager);
                themeDataElements.addElement(themeDataElement);
            }
        }
		
		// With no elements the constructor stops here: currentElement stays null, the mode stays
		// NONE and prop is never created.
		if (themeDataElements.size() == 0) {
			return;
		}

		// Selecting index 0 empties the undo stack and raises the browser refresh event for that
		// element.
		setSelection(0);
		reset_Track_Var();
                
		// Several elements are placed one after another in rows starting at (20,20); a single
		// element is centred in the visible bound instead.
		if (themeDataElements.size() > 1) {
			for (int i = 0; i < themeDataElements.size(); i++) {
				multi_Adjustment(i);
			}
		} else {
			adjustPositionAfterZoom();
		}
		this.set_Operation_Status(DEFAULT_OPERATION);
		
		// Only the settings path is built here; the file is read later, when an external editor is
		// requested.
		prop = new Properties();
		settingpath=ThemeAppBundle.getPropBundle().getString("CONFIG_DIR")+
                File.separator+"ThemeSettings.properties";
	}
    
    /** Common draw function for both layout and element
     *
     * This function is used to paint only layout at a certain time.
     */    
    public void drawImage(Graphics2D g, Rectangle visibleBounds) {
        // Paints the unselected elements first, then the selected one on top, then the mask
        // overlay, rotate outline and mirror guides.
        if(themeDataElements.size() == 0) {
            return;
        }

        ThemeEditingAreaData currentData = null; 
        for(int i = 0; i < themeDataElements.size(); i++){
            currentData = ((ThemeEditingAreaData)themeDataElements.elementAt(i));
            
            // The selected element is skipped here so it is drawn last, above overlapping
            // elements.
            if ((currentData != null) && (this.getSelectedIndex() != i)) {
                if(currentData.intersectsScreenRect(visibleBounds) == true) {
                    currentData.drawImage(g, false, false, null);
                }
            }
        }
        
        if(this.getSelectedIndex() >= 0) {
        	currentData = ((ThemeEditingAreaData)themeDataElements.elementAt(this.getSelectedIndex()));
            
            // The selected element counts as visible if any of its image, screen or background
            // rectangles meets the area to paint.
            if((currentData.intersectsImageRect(visibleBounds) == true) ||
            (currentData.intersectsScreenRect(visibleBounds) == true) ||
            (currentData.intersectsBackImgRect(visibleBounds) == true)){
                if (themeDataElements.size()==1) {
                    currentData.drawBackground(g);
                }

                // The pre-rendered trueImage is painted instead of asking the element to draw
                // again; computeTrueImage must already have run.
                g.drawRenderedImage(
                    trueImage,AffineTransform.getTranslateInstance(trueRect.x,trueRect.y));
        		
                currentData.drawAngleBrackets(g);
            }
        }
            
        /** Draw previous image before applying to entity */            
        if(colorImg != null && current_Op_Status==MASK){
        	AffineTransform atm=AffineTransform.getTranslateInstance(
        		currentElement.getImageRect().x,currentElement.getImageRect().y);
                g.drawRenderedImage(colorImg,atm);
            }
                        
        // The outline follows the polygon last sent by a rotate drag.
        if(currentElement.rotatePolygon!=null && current_Op_Status==ROTATE_MODE)
        {
        	g.setColor(Color.BLACK);
        	g.drawPolygon(currentElement.rotatePolygon);
        }

		// Axis lines extend 7 pixels past each end of the parent rectangle; each active mirror
		// direction fills the screen rectangle of its target part.
		if( current_Op_Status ==MIRROR) 	{
 	 		Rectangle sr=null;
			AffineTransform.getTranslateInstance(
					currentElement.getScreenRect().x,currentElement.getScreenRect().y);

			if(drawAxisY){
				g.setStroke(bs);
 				//vertical line
				g.drawLine(xc + xCenter, yc - 7, xc + xCenter, yc + yh + 7);
			}
			if(drawAxisX){
				//horizontal line.
				g.setStroke(bs);
				g.drawLine(xc - 7, yc + yCenter, xc + xw + 7, yc + yCenter);
	 		}
		
			//The mirroring Rectangles
    			//Mirror in X
			if(isMirrorX && mirroredImageIndex2!=-1)	{
				sr=currentElement.getSelectedScreenRect(mirroredImageIndex2);
				g.setColor(colorForMirror); 
     				g.fillRect(sr.x,sr.y ,sr.width, sr.height);
			}
			//Mirror in Y
			if(isMirrorY && mirroredImageIndex1!=-1)	{
				sr=currentElement.getSelectedScreenRect(mirroredImageIndex1);
				g.setColor(colorForMirror); 
     				g.fillRect(sr.x,sr.y ,sr.width, sr.height);
			}
			//Mirror in X and Y.
			if(isMirrorX && isMirrorY && mirroredImageIndex!=-1)	{
				sr=currentElement.getSelectedScreenRect(mirroredImageIndex);
				g.setColor(colorForMirror); 
     				g.fillRect(sr.x,sr.y ,sr.width, sr.height);
			}
 	 	}
            
    }

    /**
     * Example: screen rectangle (10,10,50,50) and image rectangle (40,40,30,30) give trueRect
     * (10,10,60,60); the element is drawn shifted by (10,10) into a 60 by 60 ARGB image.
     */
    public void computeTrueImage(){
        trueRect = currentElement.getScreenRect().
            union(currentElement.getImageRect());

        if (currentElement.getParentRectangle()!=null) {
            trueRect=trueRect.union(currentElement.getParentRectangle());
        }

        trueImage =
            new BufferedImage(trueRect.width,trueRect.height,BufferedImage.TYPE_INT_ARGB);
    
        Graphics2D g=trueImage.createGraphics();
        currentElement.drawImage(g, true,true,new Point(trueRect.x,trueRect.y));        
    }

    /**
     * Resets the row layout cursor before elements are laid out again.
     */
    public void reset_Track_Var() {
		start_X = 20;
		start_Y = 20;
		element_max_Height = 0;
	}

    /**
     * Returns true only when a click changes the selection. A single element, or a click inside
     * the selected image, keeps the current selection, so an overlapped selected image stays
     * selected. Otherwise the first element in vector order whose isClicked accepts the point
     * wins.
     */
    public boolean set_Invalid_and_Selected_Elements(Point mouseDownPoint) {

		if((themeDataElements.size() <= 1)){
			return false;
		}else {
			if(currentElement.getImageRect().contains(mouseDownPoint)) {
				return false;
			}

			for (int loopIndex=0;loopIndex<themeDataElements.size();loopIndex++) {
				if(((ThemeEditingAreaData)themeDataElements.get(loopIndex)).isClicked(mouseDownPoint)){
					if (this.getSelectedIndex() != loopIndex) {
						// The toolbox modes of the old element are turned off before switching,
						// and zoom and dim are sent for the new one after.
						resetState(PREVIOUS_OBJECT);						
						setSelection(loopIndex);
						resetState(NEXT_OBJECT);
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}


    /**
     * The repaint area covers the old screen rectangle, the new one grown by 7 for its angle
     * brackets, and both image rectangles. Returns null when the selection did not change.
     */
    public Rectangle elementSelection(Graphics2D g, Object obj) {

 		if (this.set_Invalid_and_Selected_Elements((Point)obj)) {
			prevSelectedElement.resetAngleBrackets(g);
			Rectangle outerSelectedTriangle1 = new Rectangle(this.currentElement.getScreenRect());
			outerSelectedTriangle1.grow(7, 7);
			Rectangle refreshTotalArea = this.prevSelectedElement.getScreenRect().union(outerSelectedTriangle1);
			refreshTotalArea=refreshTotalArea.union(currentElement.getImageRect());
			refreshTotalArea=refreshTotalArea.union(prevSelectedElement.getImageRect());
			return refreshTotalArea;
		}
		return null;
	}

    public void setAnchor(Object obj) {
        Point mousePressPoint=(Point)obj;

        // A press outside the image rectangle starts no drag, so later drag events are ignored.
        if(currentElement.getImageRect().contains(mousePressPoint) ) {
        	if(undoRedoStack!=null){
				// Only the position is saved for undo; a drag does not change the image.
				undoDataObject=getData(false);
        	}
        
            currentElement.handleDataEvent(ThemeEditingAreaData.ANCHOR_SET,obj,null,null,null,null);            
            dragRectangle=new Rectangle(currentElement.getImageRect());
		    // Grown by 7 so the repaint covers the angle brackets around the image.
		    dragRectangle.grow(7,7);
            
            this.setAllowImageDrag();
            
            setDragBound(mousePressPoint);
        }
    }    
    
    /**
     * Limits mouse positions so the dragged image keeps overlapping the screen rectangle. Example:
     * image (0,0,40,20), screen (100,100,60,30), press at (10,5) give bound (70,85,100,50); at
     * mouse x 70 the image right edge reaches the screen left edge 100.
     */
    private void setDragBound(Point mousePressPoint) {
		int w,x,y,h0 = 0;
		int w0,y0=0;
		//Drag bound of the image
		w = mousePressPoint.x-currentElement.getImageRect().x;
		x = currentElement.getImageRect().width-w;
		y = mousePressPoint.y-currentElement.getImageRect().y;
		h0 = currentElement.getImageRect().height-y;
		w0 = currentElement.getScreenRect().x-x;
		y0 = currentElement.getScreenRect().y-h0;
		w = w+x+currentElement.getScreenRect().width;
		h0 = y+h0+currentElement.getScreenRect().height;
		dragBound = new Rectangle(w0,y0,w,h0);
	}        

    /**
     * Drag events outside dragBound are ignored and return null. The first accepted one sends
     * DRAG_START, later ones DRAG_CONTINUE, and the repaint area only grows during a drag.
     */
    public Rectangle dragImgAdjustment(Object obj) {
   	      Rectangle refreshTotalArea=null;
        	if (this.getAllowImageDrag() && dragBound.contains((Point)obj)) {
			if (!firstDrag){
				firstDrag=true;
				currentElement.handleDataEvent(ThemeEditingAreaData.DRAG_START,obj,null,null,null,null);
			}else {
				 currentElement.handleDataEvent(ThemeEditingAreaData.DRAG_CONTINUE,obj,null,null,null,null);
			}			
			dragRectangle = dragRectangle.union(currentElement.getImageRect());
			refreshTotalArea = dragRectangle;
        	}		
        	return refreshTotalArea;
    }


    /**
     * DRAG_END tells the element whether the release was inside the bound. An undo record is
     * pushed only when a drag actually happened; a press and release without drag only clears the
     * bound.
     */
    public Rectangle resetDragImage(Object value) {
        Rectangle refreshTotalArea=null;
        if(this.getAllowImageDrag()){
            this.resetAllowImageDrag();
            if(firstDrag){
                firstDrag=false;

                if (dragBound.contains((Point)value)) {
                    currentElement.handleDataEvent(ThemeEditingAreaData.DRAG_END,value,new Boolean(true),null,null,null);
                } else {
                    currentElement.handleDataEvent(ThemeEditingAreaData.DRAG_END,value,new Boolean(false),null,null,null);
                }
                
                dragBound = null;
				dragRectangle = null;
				
				if(undoRedoStack!=null){
					redoDataObject=getData(false);
					undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
				}
				refreshTotalArea=currentElement.getScreenRect().
					union(currentElement.getImageRect());				

			}else{
                dragBound = null;
                dragRectangle = null;
            }            
        }
        return refreshTotalArea;
    }
    

    /**
     * Each shift method follows the same steps: check the direction, save the position, send the
     * shift, and return the old and new image rectangles combined.
     */
    private Rectangle upwardImageShift() {
		if(!getShiftStatus(SHIFT_UP)){
        		return null;
        	}		

		if(undoRedoStack!=null) {
			undoDataObject=getData(false);
        	}
   	
        shiftRectangle.setBounds(currentElement.getImageRect());
        currentElement.handleDataEvent(ThemeEditingAreaData.UP_SHIFT,null,null,null,null,null);
        shiftRectangle = shiftRectangle.union(currentElement.getImageRect());
		if(undoRedoStack!=null) {
			redoDataObject=getData(false);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
        	} 
		return shiftRectangle;
    }

    private Rectangle downwardImageShift() {	
		if(!this.getShiftStatus(SHIFT_DOWN)){
             	    return null; 
        	}	

		if (undoRedoStack!=null)	{
			undoDataObject=getData(false);
        	}

    	shiftRectangle.setBounds(currentElement.getImageRect());
        currentElement.handleDataEvent(ThemeEditingAreaData.DOWN_SHIFT,null,null,null,null,null);
        shiftRectangle = shiftRectangle.union(currentElement.getImageRect());

		if(undoRedoStack!=null){
			redoDataObject=getData(false);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
		}
 		return shiftRectangle;              
    }
    
    private Rectangle rightwardImageShift() {
		if(!this.getShiftStatus(SHIFT_RIGHT)){
        		return null;
        	}

		if(undoRedoStack!=null) {
			undoDataObject=getData(false);
        	}

    	shiftRectangle.setBounds(currentElement.getImageRect());
        currentElement.handleDataEvent(ThemeEditingAreaData.RIGHT_SHIFT,null,null,null,null,null);
        shiftRectangle = shiftRectangle.union(currentElement.getImageRect());

		if(undoRedoStack!=null) {
			redoDataObject=getData(false);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
		}
		return shiftRectangle;
    }

    private Rectangle leftwardImageShift() {	
		if(!this.getShiftStatus(SHIFT_LEFT)){
            		return null;
        	}
		if(undoRedoStack!=null) {
			undoDataObject=getData(false);
		}
		
    	shiftRectangle.setBounds(currentElement.getImageRect());
        currentElement.handleDataEvent(ThemeEditingAreaData.LEFT_SHIFT,null,null,null,null,null);
        shiftRectangle = shiftRectangle.union(currentElement.getImageRect());
		
   		if(undoRedoStack!=null) {
			redoDataObject=getData(false);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
		}
		return shiftRectangle;
    }
   
   /**
    * A shift is allowed while the image still reaches past the screen edge it moves toward.
    * Example for SHIFT_UP: screen y 100 and image y 60, height 50 give 40 < 50, so it is allowed;
    * at image y 50 the difference 50 is no longer less and it is refused.
    */
   private boolean getShiftStatus(int flag) {
		Rectangle screenRectangle = currentElement.getScreenRect();
		Rectangle imageRectangle = currentElement.getImageRect();
		
		if (flag == SHIFT_UP) {
			if((screenRectangle.y - imageRectangle.y) < imageRectangle.height) {
				return true;
			}
		} else if (flag == SHIFT_DOWN) {
			if((imageRectangle.y - screenRectangle.y) < screenRectangle.height) {
				return true;
			}
		} else if (flag ==  SHIFT_LEFT) {
			if ((screenRectangle.x - imageRectangle.x) < imageRectangle.width) {
				 return true;
			}
		} else if (flag == SHIFT_RIGHT) {
			if ((imageRectangle.x - screenRectangle.x) < screenRectangle.width){
				return true;
			}
		}
		return false;
	}


    /**
     * The view covers all screen rectangles, the selected screen rectangle grown by 7, the
     * selected image and, for a single element, its background. With several elements 20 pixels
     * are added below. The result is also cached in viewPort.
     */
    public Rectangle calculateViewSize(){
        if (themeDataElements.size()==0) {
            return null;
        }

        Rectangle area=((ThemeEditingAreaData)
                       (themeDataElements.get(0))).getScreenRect();

        for (int i=1; i<themeDataElements.size(); i++) {
       area=area.union(((ThemeEditingAreaData)
               (themeDataElements.get(i))).getScreenRect());
        }

        Rectangle viewArea = null; 
        Rectangle selectedTriangle = currentElement.getScreenRect();
          selectedTriangle.grow(7,7);
        viewArea=area.union(selectedTriangle).
                union(currentElement.getImageRect());

		if (themeDataElements.size()==1)
			viewArea=viewArea.union(currentElement.getBackImageRect());
		
		if(themeDataElements.size()>1)
			viewArea.height=viewArea.height+20;
		
        viewPort=new Rectangle(viewArea);
        
        return viewArea;
    }

    /**
     * Computes the view on first use and returns a copy, so callers cannot change the cache.
     */
    public Rectangle getViewSize(){
        if (viewPort==null) {
            calculateViewSize();
        }

        return new Rectangle(viewPort);
    }


	/*
	* The function is used to perform events which are triggered from three sources. One is from
	* the local editing area, another from the sub tool box and the last from the top tool box.
	*/
  public Rectangle handleModelEvent(int eventType,Graphics2D g,
                        Object value1,Object value2)
  {
        Rectangle refreshTotalArea = null;

       	// Events not handled in the current mode fall to a default and return null, as does any
       	// event while the mode is NONE.
       	switch(current_Op_Status) {
		case DEFAULT_OPERATION: {
			switch(eventType)
			{
		
			case MOUSE_PRESS: {
				// Records the anchor and saves the undo half; drag and release events depend on
				// this call.
				this.setAnchor(value1);
				break;
			}		
			case MOUSE_DRAG: {
				refreshTotalArea =  dragImgAdjustment(value1);				
				break;
			}
			case MOUSE_RELEASE: {                 
				refreshTotalArea = resetDragImage(value1);                                        
				break;
			}                
			case MOUSE_CLICK: {
				refreshTotalArea=elementSelection(g, value1);
				break;
			}

			case SHIFT_DOWN: {                                                   
				refreshTotalArea=downwardImageShift();
				break;
			}		
			case SHIFT_UP: {
				refreshTotalArea=upwardImageShift();
				break;
			}
			case SHIFT_LEFT: {
				refreshTotalArea=leftwardImageShift();
			    	break;
		    	}
	    		case SHIFT_RIGHT: {						
				refreshTotalArea=rightwardImageShift();
			   	break;
		    	}            
			case DROP_FILE_NAME: {
				refreshTotalArea=dropFileName(value1);
				break;
			}        
			case DROP_COMPONENT_NAME: {
				refreshTotalArea=dropComponentName(value1);
				break;
			}
			case PASTE_IMAGE: {
				refreshTotalArea=pastImage(value1);
				break;
			}
		

			case UNDO: {
   			// ProcessCommand decides how to apply the entry from the command tag the stack reports
   			// for it.
   			undoDataObject=undoRedoStack.getUndoObject();
				if(undoDataObject!=null) {
                		refreshTotalArea = ProcessCommand(undoDataObject,g);
         		}
				break;
			}
			case REDO: {
 				redoDataObject=undoRedoStack.getRedoObject();
                		if(redoDataObject!=null) {
                		refreshTotalArea =ProcessCommand(
                		      redoDataObject,g);
                		}

				break;
			}

			// Section, part change and section undo act only on elements with children, and return
			// null otherwise.
			case SECTION: {
				refreshTotalArea = performSection(g);
				break;
			}
			case CHANGE_PART: {
				refreshTotalArea = changePart(g, value1);
				break;
			}
			case TILE: {
				refreshTotalArea = performTile(value1);
				break;
			}
			case UNDO_SECTION: {
				refreshTotalArea = undoSection(g);
				break;
			}
	
			case COLORISE: {
            			refreshTotalArea = setColorAttribute(value1);                                                 
				break;
			}	                                        
			case REFRESH_EDITOR: {
				refreshTotalArea = refreshCurrentElement(value1);                                                 
				break;
			}

			case DIM: {
				refreshTotalArea = performDim(value1);                                                 
				break;
			}

			case DESIGN_AIDS: {
				refreshTotalArea = doDesignAids(value1);
				break;
			}

			// Sound elements open the sound tool at once. For images, a DEFAULT_LAUNCH_APP setting
			// replaces defaultLaunchApp. An empty or missing setting opens the editor dialog first, and
			// the tool is launched only if defaultLaunchApp is non-empty afterwards.
			case DOUBLE_CLICK: {
				Point pt=(Point)value1;
                		if(this.currentElement.getScreenRect().contains(pt)){
               		try{
                       	// The settings file is read again on each double click, so an edit made
                       	// elsewhere takes effect; a failed read leaves earlier values in prop.
                       	FileInputStream settingfile = new FileInputStream(settingpath);
                       	prop.load(settingfile);
				}catch(Exception e){
					e.printStackTrace();
				}
							
        			String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");
				if(currentElement.isSoundType()){
					launchPaint();
				}else{
					if(defaultapp.equals("")){
						// The dialog receives localManager, and defaultLaunchApp is tested right
						// after it; the tool starts only if that value was set meanwhile, for
						// example through a SET_DEFAULT_APP event.
						new ImageEditorDialog(localManager);
			     			if(!defaultLaunchApp.equals("")){
							launchPaint();							
						}
					}else {
						defaultLaunchApp=defaultapp;
						launchPaint();						
					}
				}
				}break;
				}
			// Sound elements start their tool at once. For images, an "editImageApplication" entry
			// becomes defaultLaunchApp and is stored in slot 7 of the property set when the
			// element is base graphics or no default exists; without the entry the double-click
			// rules apply. A null value1 does nothing.
			case PAINT_EDIT: {
									
				if(currentElement.isSoundType()){
				launchPaint();
				}else{
               		try{
                       	FileInputStream settingfile = new FileInputStream(settingpath);
                       	prop.load(settingfile);
				}catch(Exception e){
					e.printStackTrace();
				}
				if(value1!=null) {
					HashMap hash = (HashMap)value1;
					boolean baseGraphics = currentElement.isBaseGraphics();
					if(hash.containsKey("editImageApplication"))
                    			{
						defaultLaunchApp = (String)hash.get("editImageApplication");
        					String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");    
        				
        				if(baseGraphics || defaultapp.equals("")){
        					pst.setFilePath(defaultLaunchApp,7);}	
						launchPaint();				
							
                   			}
                  
                    			else {
							String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");
							if(defaultapp.equals("")){
								new ImageEditorDialog(localManager);

							if(!defaultLaunchApp.equals("")){

								launchPaint();
							}	
								
							}else {
							defaultLaunchApp=defaultapp;
								launchPaint();
							}
				}
			}
			}
				break;
			}

			// The external editor's saved file is loaded back into the element.
			case PAINT_SAVED: {
				refreshTotalArea = savePaint(value1,current_Op_Status);
				break;
			}
			
        	// value1 must be a map holding "editImageApplication".
        	case SET_DEFAULT_APP :{
        		HashMap hash = (HashMap)value1;
        		defaultLaunchApp = (String)hash.get("editImageApplication");
        		break;
        	}
			case PIECE_INFO_CHANGE: {
				changeBitMapType();
				break;
			}

			default:
				break;
			}
			break;
		}

		case ZOOM: {
			switch(eventType)
        		{			

			case MOUSE_CLICK: {
 				// The zoom step is recorded as previous and new factors under ZOOM. A working mask
 				// is rescaled by their ratio, e.g. 2.0 to 4.0 scales it by 2.0, and mirror guides
 				// are measured again.
 				double previousZoomFactor = this.zoomFactor;

				refreshTotalArea =performZoom(g, value1);			

	  			double currentZoomFactor = this.zoomFactor;                
            		if(undoRedoStack!=null) {
               			undoRedoStack.addElement(new Double(previousZoomFactor),
                                 new Double(currentZoomFactor),ZOOM);
    				}
				
            
				if(colorImg != null){ 
               		colorImg = ThemeappJaiUtil.zoom(colorImg, currentZoomFactor/previousZoomFactor); 
            		}
				if (msr!=null) {
		    			msr = currentElement.getParentRectangle(); 
					xc=(int)msr.getX();
	  				yc=(int) msr.getY();
					xCenter=(int) msr.getWidth()/2;
		    			yCenter=(int) msr.getHeight()/2;
					xw=((int) msr.getWidth());
					yh=((int) msr.getHeight());
		    			refreshTotalArea=msr;
		    			refreshTotalArea.grow(7,7);
				}
				break;
			}

			default:
				break;
			}
			break;
		}		

		case ICON_WIZ: {
			// In icon wizard mode every event runs the wizard with value1 as a Float scale;
			// iconGenerator then returns the mode to default.
			refreshTotalArea = iconGenerator(value1);
			
			break;
		}

    	case OVERALL_DRAG: {
    		switch(eventType)
    		{
    		
			// Whole-view drag: press records the anchor, drag moves all elements, and release
			// pushes one undo record for the whole move.
			case MOUSE_PRESS: {
				this.setOverallAnchor(value1);
				break;
			}		
			case MOUSE_DRAG: {
				refreshTotalArea =  overallDragAdjustment(value1);
				break;
			}
			case MOUSE_RELEASE: {                                                    
				refreshTotalArea = resetOverallDrag(value1);
				break;
			}
			default:
				break;
		}
		break;
       	} 

    case SCALE_MODE: {
	
		switch(eventType)
 		{
 		case MOUSE_PRESS: {
                        			      			
			// The caller's map is extended with the selected image and its position before the
			// scale tool sees it.
			HashMap tempMap = (HashMap)value1;                       			
			HashMap currentMap = getCurrentMap();

			Rectangle imgRect = (Rectangle)currentMap.get("selImgRect");
			int imgX = imgRect.x;            
			int imgY = imgRect.y;

			tempMap.put("image",(PlanarImage)currentMap.get("planar_image"));
			tempMap.put("imagex",new Integer(imgX));
			tempMap.put("imagey",new Integer(imgY));

			// Without a scale mark on the element the tool starts over rather than continuing an
			// earlier scale.
			if(currentElement.getScaleMark() == false){
               			scaleImage.resetOperation();
			}

                    	if(undoRedoStack != null){
				// The undo half includes the image, since scaling changes pixels.
				undoDataObject=getData(true);
                    	}
                    	scaleImage.mousePressed(tempMap);
		
               break;                                 
 		}
                
         		case MOUSE_DRAG: {
		
			HashMap tempMap = (HashMap)value1;
			HashMap currentMap = getCurrentMap();

			Rectangle imgRect = (Rectangle)currentMap.get("selImgRect");                                                   			
			int imgX = imgRect.x;            
			int imgY = imgRect.y;                                                   
			
                    	tempMap.put("image",(PlanarImage)currentMap.get("planar_image"));
                    	tempMap.put("imagex",new Integer(imgX));
                    	tempMap.put("imagey",new Integer(imgY)); 
			// The tool's result map goes to the element through doScaling, whose first call of a
			// gesture is flagged.
			tempMap = scaleImage.mouseDragged(tempMap);            
			refreshTotalArea = doScaling(tempMap);
			break;		
		}
                
                	case MOUSE_RELEASE: {

   		// Release passes an empty map; endScaling ends the gesture and resets firstScale for the
   		// next one.
   		HashMap tempMap = new HashMap();
		scaleImage.mouseReleased(tempMap);
	        refreshTotalArea = endScaling();
		if(undoRedoStack!=null) {
			redoDataObject=getData(true);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
            	}
		break;
                }
		default:
			break;
		}
		break;
		}

    	case ROTATE_MODE: {
    		switch(eventType)
        	{
    
		case MOUSE_PRESS: {                      
		
			HashMap currentMap = getCurrentMap();
			PlanarImage image =  (PlanarImage)currentMap.get("planar_image");
			Rectangle imgRect = (Rectangle)currentMap.get("selImgRect");
                                
			int imgX = imgRect.x;                                                            
			int imgY = imgRect.y;                                                            
			HashMap tempMap = new HashMap();
			tempMap.put("image",image);
			tempMap.put("imagex",new Integer(imgX));
			tempMap.put("imagey",new Integer(imgY));
			// The repaint area of the rotate gesture starts as the element's screen and image
			// rectangles.
			rotateRect = currentElement.getScreenRect().
						union(currentElement.getImageRect());                                                          			
                                
			if(undoRedoStack != null){
				undoDataObject=getData(true);
        		}
			
			// Without a rotate mark on the element the tool starts over rather than continuing an
			// earlier rotation.
			if(currentElement.getRotateMark() == false){
                		rotateImage.resetOperation();
 			}
            		rotateImage.mousePressed(tempMap);
                                
            		break;
		}
		case MOUSE_DRAG: {                     
                                
			HashMap tempMap = (HashMap)value1;
			tempMap = rotateImage.mouseDragged(tempMap);
			Polygon cells = (Polygon)tempMap.get("polygon");                          
                                
			// The polygon is sent even when null; only a non-null polygon widens the repaint area,
			// otherwise this drag returns null.
			currentElement.handleDataEvent(ThemeEditingAreaData.POLYGON, cells,null,null,null,null);
			                
			if(cells != null){   
                  		rotateRect = rotateRect.union(cells.getBounds());
				refreshTotalArea = rotateRect;                               
			}                               
			break;
		}
                          
		case MOUSE_RELEASE: {
			HashMap tempMap = new HashMap();                                                         
			tempMap = rotateImage.mouseReleased(tempMap);
			Polygon cells = (Polygon) tempMap.get("polygon");
			              
			if(cells != null) {
				rotateRect = rotateRect.union(cells.getBounds());
				refreshTotalArea = rotateRect;
			}else{
				refreshTotalArea = rotateRect;
			}
			
			// The rotated image from the tool replaces the element image, and the rectangle is
			// cleared so the next gesture starts fresh.
			PlanarImage image  = (PlanarImage) tempMap.get("returnimage");
			                               
			currentElement.handleDataEvent(ThemeEditingAreaData.END_ROTATION, image,null,null,null,null);
			if(undoRedoStack!=null) {
				redoDataObject=getData(true);
				undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
        		}
			rotateRect = null;
			break;
		}
		default:
			break;
		}
		break;
		}

    	case MASK: { 
    		
		switch(eventType)
		{
		
		case MOUSE_PRESS: {

			// Press reads upper-case MOUSEX and MOUSEY from value1, while drag reads lower-case
			// mousex and mousey, so callers must use those keys.
			HashMap currentMap = getEntityMap();
			currentMap.put("screenRect",currentElement.getScreenRect());
			currentMap.put("selImgRect",currentElement.getImageRect());
			Integer mousex = (Integer)((HashMap)value1).get("MOUSEX");
			Integer mousey = (Integer)((HashMap)value1).get("MOUSEY");
			Double menusel = (Double)((HashMap)value1).get("MENUSELECTION");
			currentMap.put("ZoomFactor",new Double(this.zoomFactor));
			currentMap.put("MOUSEX",mousex);
			currentMap.put("MOUSEY",mousey);
			currentMap.put("MENUSELECTION",menusel);

			// The undo half is a snapshot of the working mask; with no mask yet the map is left
			// empty.
			if(undoRedoStack!=null){
				HashMap temp = new HashMap();
				if(colorImg != null){
					temp.put("planar_image",colorImg.createSnapshot());
				}
				undoDataObject = temp;
			}

			// A null result leaves the working mask unchanged.
			HashMap hash_retVal = maskObject.mousePressed(currentMap);  
			if(hash_retVal != null){
				colorImg = (PlanarImage)hash_retVal.get("mask_image");
			}

			Rectangle screenRect = (Rectangle)currentMap.get("screenRect");
			refreshTotalArea = currentElement.getScreenRect().
						union(currentElement.getImageRect()); 
            		break;
		}
		
		case MOUSE_DRAG: {
			HashMap currentMap = getEntityMap();
			Integer mousex = (Integer)((HashMap)value1).get("mousex");
			Integer mousey = (Integer)((HashMap)value1).get("mousey");
			Double menusel = (Double)((HashMap)value1).get("MENUSELECTION");
			currentMap.put("ZoomFactor",new Double(this.zoomFactor));
			currentMap.put("MOUSEX",mousex);
			currentMap.put("MOUSEY",mousey);
			currentMap.put("MENUSELECTION",menusel);
			currentMap.put("screenRect",currentElement.getScreenRect());
			currentMap.put("selImgRect",currentElement.getImageRect());
			
			HashMap hash_retVal = maskObject.mouseDragged(currentMap);
			if(hash_retVal != null){
				colorImg = (PlanarImage)hash_retVal.get("mask_image");
			}
			refreshTotalArea = currentElement.getScreenRect().
						union(currentElement.getImageRect()); 
  	
    		    break;
		}

		case MOUSE_RELEASE: {
            		// Each stroke becomes one MASK_IN record holding the mask before and after it.
            		if(undoRedoStack!=null) {
				HashMap temp = new HashMap();
				if(colorImg != null){
					temp.put("planar_image",colorImg.createSnapshot());
				}
				redoDataObject = temp;
            			undoRedoStack.addElement(undoDataObject,redoDataObject,MASK_IN);
                    	}                            
		}
		break;

		case DROP_FILE_NAME: {
			try{
				// A file that yields no image ends the event with null.
				pi = ThemeappJaiUtil.loadImage(value1.toString(),0,0);
				if(pi == null){
					return null;
				}
				maskMap = getEntityMap();
				Rectangle screenRect = (Rectangle)maskMap.get("screenRect");
				// The loaded image is stretched to the screen rectangle. Example: a 200 by 100
				// image on a 50 by 50 screen is scaled by 0.25 and 0.5.
				colorImg = ThemeappJaiUtil.scale(pi,
						(float)screenRect.width / pi.getWidth(),
						(float)screenRect.height / pi.getHeight(), 0, 0);
				colorImg = ThemeMask.singleBandToColorMask(screenRect,colorImg,softMask);
				// The element's old mask is cleared before the new one is applied.
				refreshTotalArea = clearMask();
				maskMap.put("ZoomFactor",new Double(this.zoomFactor));
				maskMap.put("mask_image",colorImg);
				maskObject.resetOperation();
				ThemeMask.manipulate(maskMap);
				// The mask is kept at display zoom for painting, and shrunk by 1 / zoomFactor
				// again for the element.
				colorImg = ThemeappJaiUtil.zoom(colorImg, this.zoomFactor);
				PlanarImage previewMask = ThemeappJaiUtil.zoom(
						ThemeMask.colorMaskToSingleBand(currentElement.getScreenRect(),colorImg,softMask),
						1.0 / this.zoomFactor);
				if(previewMask != null){
					currentElement.handleDataEvent(ThemeEditingAreaData.APPLY_MASK,previewMask,null,null,null,null);
				}
			}catch(IOException e){
				e.printStackTrace();
			}
			break;
		}

		case PASTE_IMAGE: {
			// Same steps as a dropped mask file, with the pasted image as source.
			maskMap = getEntityMap();
			Rectangle screenRect = (Rectangle)maskMap.get("screenRect");
			PlanarImage pastedImage = (PlanarImage)value1;
			colorImg = ThemeappJaiUtil.scale(pastedImage,
					(float)screenRect.width / pastedImage.getWidth(),
					(float)screenRect.height / pastedImage.getHeight(), 0, 0);
			colorImg = ThemeMask.singleBandToColorMask(screenRect,colorImg,softMask);
			refreshTotalArea = clearMask();
			maskMap.put("ZoomFactor",new Double(this.zoomFactor));
			maskMap.put("mask_image",colorImg);
			maskObject.resetOperation();
			ThemeMask.manipulate(maskMap);
			colorImg = ThemeappJaiUtil.zoom(colorImg, this.zoomFactor);
			PlanarImage previewMask = ThemeappJaiUtil.zoom(
					ThemeMask.colorMaskToSingleBand(currentElement.getScreenRect(),colorImg,softMask),
					1.0 / this.zoomFactor);
			if(previewMask != null){
				currentElement.handleDataEvent(ThemeEditingAreaData.APPLY_MASK,previewMask,null,null,null,null);
			}
			break;
		}

		case MASK_ON: {
            		//Here the new image is to be drawn on top of the existing image
			//for mask. So clear the mask from the entity
			maskMap = getEntityMap();
									
			HashMap undoHash  =  new HashMap();
			
			Rectangle imRect = (Rectangle)maskMap.get("selImgRect");            
			int imgx = imRect.x;
			int imgy = imRect.y;
			// With no mask yet, the image itself is saved and marked with "boolean" false, so
			// undoing MASK_END pastes the image back instead of applying a mask.
			firstMaskOperationImage=(PlanarImage)maskMap.get("mask_image");
			if (firstMaskOperationImage==null) 	{
				firstMaskOperationImage =
				((PlanarImage)currentElement.getEntityMap().get("planar_image")).createSnapshot();
				undoHash.put("boolean",new Boolean(false));
			}
			undoHash.put("planar_image",firstMaskOperationImage);
			undoHash.put("imagex",new Integer(imgx));
			undoHash.put("imagey",new Integer(imgy));																					
			maskUndoDataObject = undoHash;            
			// Send the zoom factor in to the mask.
			maskMap.put("ZoomFactor", new Double(this.zoomFactor));			
			// The soft or hard choice made here is used for every mask conversion until the next
			// MASK_ON.
			softMask = ThemeEditingAreaBackend.isSoftMask(maskMap.get("skinnableEntity"));			
			colorImg = ThemeMask.singleBandToColorMask((Rectangle)maskMap.get("screenRect"),(PlanarImage) maskMap.get("mask_image"),softMask);
			maskMap.put("mask_image", colorImg);			
			// Only the first entry into mask mode records MASK_START; replays from ProcessCommand
			// run with maskFirstTime false.
			if(maskFirstTime){				
				if(undoRedoStack != null){
					undoDataObject =  new Boolean(false);
	             		} 
				ThemeMask.manipulate(maskMap);
				colorImg = ThemeappJaiUtil.zoom(colorImg, this.zoomFactor);

				if(undoRedoStack != null){					
					redoDataObject = new Boolean(true);
					undoRedoStack.addElement(undoDataObject,redoDataObject,MASK_START);
			    }
			}else{
				ThemeMask.manipulate(maskMap);
				colorImg = ThemeappJaiUtil.zoom(colorImg, this.zoomFactor);
            		}

			refreshTotalArea = currentElement.getScreenRect().
						union(currentElement.getImageRect());
            		break;
		}

		case SETMASKIMAGE: {
			// Applies the mask drawn so far to the element and records it for undo.
			PlanarImage previewMask=ThemeappJaiUtil.zoom(
				ThemeMask.colorMaskToSingleBand(currentElement.getScreenRect(),colorImg,softMask),
				1.0 / this.zoomFactor);
			lastMaskOperationImage=previewMask;
			if(previewMask != null)	{           			
               			currentElement.handleDataEvent(ThemeEditingAreaData.APPLY_MASK,previewMask,null,null,null,null);
			}            
			refreshTotalArea = currentElement.getScreenRect().
						union(currentElement.getImageRect());
			Rectangle imRect = (Rectangle)currentElement.getEntityMap().get("selImgRect");            
			int imgx = imRect.x;
			int imgy = imRect.y;
			HashMap undoMap  =  new HashMap();
			undoMap.put("planar_image",lastMaskOperationImage);
			undoMap.put("imagex",new Integer(imgx));
			undoMap.put("imagey",new Integer(imgy));																					
			maskRedoDataObject=undoMap;
			// The session's MASK_START and MASK_IN records are removed so the single MASK_END
			// entry replaces them.
			removeMaskData();
			undoRedoStack.addElement(maskUndoDataObject,maskRedoDataObject,MASK_END);
			// Leaves mask mode and drops the working mask, so drawImage stops showing the overlay.
			reset_Operation_Status();
			maskObject.resetOperation();
			colorImg = null;
			break;
		}

		case CLEAR_MASK: {
			// The working mask is dropped first, so the element's mask is cleared and redrawn
			// without an overlay.
			colorImg = null;    
			refreshTotalArea = clearMask();
			maskMap = getEntityMap();
			maskMap.put("ZoomFactor", new Double(this.zoomFactor));
			ThemeMask.manipulate(maskMap);                                               
			break;
		}
		
		case DOUBLE_CLICK: {
		
			// Same as the default-mode double click, except there is no sound element branch.
			Point pt=(Point)value1;
			if(this.currentElement.getScreenRect().contains(pt)){
				try{
					FileInputStream settingfile = new FileInputStream(settingpath);
					prop.load(settingfile);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");
        			
				if(defaultapp.equals("")){
					new ImageEditorDialog(localManager);
					if(!defaultLaunchApp.equals("")){
						launchPaint();	
					}
				}
				else {
					defaultLaunchApp=defaultapp;
					launchPaint();
				}
			}
			break;
		}

		// Same rules as the default-mode paint edit, without the sound branch.
		case PAINT_EDIT: {
			try{
				FileInputStream settingfile = new FileInputStream(settingpath);
				prop.load(settingfile);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(value1!=null) {
				HashMap hash = (HashMap)value1;
				boolean baseGraphics = currentElement.isBaseGraphics();
				if(hash.containsKey("editImageApplication")){
					defaultLaunchApp = (String)hash.get("editImageApplication");
					String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");
					if(baseGraphics || defaultapp.equals("")){
						pst.setFilePath(defaultLaunchApp,7);
					}
					launchPaint();
				}else {
					String defaultapp=prop.getProperty("DEFAULT_LAUNCH_APP", "");
					if(defaultapp.equals("")){
						new ImageEditorDialog(localManager);
						if(!defaultLaunchApp.equals("")){
							launchPaint();
						}
					}else {
						defaultLaunchApp=defaultapp;
						launchPaint();
					}
				}
			}
			break;
		}

		case PAINT_SAVED: {
			// After the returned file is loaded as the mask, it is applied to the element as a
			// soft single-band mask.
			refreshTotalArea = savePaint(value1,current_Op_Status);
			PlanarImage previewMask=ThemeappJaiUtil.zoom(
				ThemeMask.colorMaskToSingleBand(currentElement.getScreenRect(),colorImg,true),
				1.0 / this.zoomFactor);
			if(previewMask != null){ 
				currentElement.handleDataEvent(ThemeEditingAreaData.APPLY_MASK,
                        				previewMask,null,null,null,null);
               		}			
			
			break;
		}
		
		case UNDO: {
			undoDataObject=undoRedoStack.getUndoObject();
			if(undoDataObject!=null) {
				refreshTotalArea = ProcessCommand(undoDataObject,g);
			}
			break;
		}
		case REDO: {
			redoDataObject=undoRedoStack.getRedoObject();

			if(redoDataObject!=null) {
				refreshTotalArea =ProcessCommand(redoDataObject,g);
			}
			break;
		}

		default:{		
		}break;
        	}
		break;
    	}

	case MIRROR: {
 		switch (eventType) {
 		case MOUSE_PRESS: {
			
        		Integer MouseX = (Integer)((HashMap)value1).get("MOUSEX");
			Integer MouseY = (Integer)((HashMap)value1).get("MOUSEY");
			Boolean isCtrlPressed = (Boolean)((HashMap)value1).get("ISCTRLKEY");
			
 			// Every part map is offered to the tool under its upper-cased part name.
 			for(int i =0;i < currentElement.getPartCount();i++){
				partMap = currentElement.getPartMap(i);
				mirrorMap.put(ThemeMirror.getPartName(i).toUpperCase(),partMap);
			}
			mirrorMap.put("MOUSEX",MouseX);
			mirrorMap.put("MOUSEY",MouseY);
			mirrorMap.put("SCALEW",new Integer(3));
			mirrorMap.put("LAYOUTRECT",currentElement.getParentRectangle());
			mirrorMap.put("IMAGERECT",currentElement.getParentRectangle());
			mirrorMap.put("ISCTRLKEY",isCtrlPressed);			

			// While mirrorFirstTime is set, the state before this press is saved as the undo half
			// of a MIRROR_IN entry. It holds the flags, the three mirrored indexes and the part
			// maps as they are before this press.
			if(mirrorFirstTime){
				if(undoRedoStack != null){
					HashMap h=new HashMap();
					boolean tIsMirrorX = this.isMirrorX;
					boolean tIsMirrorY = this.isMirrorY;
					boolean tDrawAxisX = this.drawAxisX;
					boolean tDrawAxisY = this.drawAxisY;
					boolean tIsMirrorComplete = this.isMirrorComplete;
					int tMirroredImageIndex = this.mirroredImageIndex;
					int tMirroredImageIndex1 = this.mirroredImageIndex1;
					int tMirroredImageIndex2 = this.mirroredImageIndex2;

					// They are taken afresh, as mirrorMap's are changed by this press and
					// replaced by later ones.
					HashMap undoParts = new HashMap();
					for(int i =0;i < currentElement.getPartCount();i++){
						undoParts.put(ThemeMirror.getPartName(i).toUpperCase(),currentElement.getPartMap(i));
					}
					h.put("HASHMAP",undoParts);
					h.put("ISMIRRORCOMPLETE",new Boolean(tIsMirrorComplete));
					h.put("DRAWAXISX",new Boolean(tDrawAxisX));
					h.put("DRAWAXISY",new Boolean(tDrawAxisY));

					h.put("is_mirror_x",new Boolean(tIsMirrorX));
					h.put("is_mirror_y",new Boolean(tIsMirrorY));
					h.put("MIRROREDIMAGEINDEX",new Integer(tMirroredImageIndex));
					h.put("MIRROREDIMAGEINDEX1",new Integer(tMirroredImageIndex1));
					h.put("MIRROREDIMAGEINDEX2",new Integer(tMirroredImageIndex2));
					undoDataObject=h;
				}
			}          
			// The tool's reply decides whether the mirror is complete and which part indexes are
			// targets.
			HashMap hashReturn = mirrorObj.mousePressed(mirrorMap);
			
			this.isMirrorComplete = ((Boolean)hashReturn.get("ISMIRRORCOMPLETE")).booleanValue();
			
			this.drawAxisX = ((Boolean)hashReturn.get("DRAWAXISX")).booleanValue();
			this.drawAxisY = ((Boolean)hashReturn.get("DRAWAXISY")).booleanValue();
			 
			this.mirroredImageIndex = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX")).intValue();
			this.mirroredImageIndex1 = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX1")).intValue();
			this.mirroredImageIndex2 = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX2")).intValue();
	 		// A completed mirror applies the tool's map to each target part, pushes the redo half,
	 		// clears the indexes and turns the toolbox mirror button off.
	 		if(isMirrorComplete){
				for(int i =0; i < currentElement.getPartCount();i++){
					if(i == mirroredImageIndex || i == mirroredImageIndex1 ||  i == mirroredImageIndex2){
						HashMap currentMap = (HashMap)hashReturn.get(ThemeMirror.getPartName(i).toUpperCase());
						if(currentMap != null){
							currentElement.handleDataEvent(ThemeEditingAreaData.MIRROR,new Integer(i),currentMap,null,null,null);
						}
					}
				}
				//Here I am putting again in to the stack because
                		//as we call the mirror on corner again the image may not be 
	            		// reset and will gradually make the real image try to fit 
        	        	//in to the same area.
				if(mirrorFirstTime){				
					if(undoRedoStack != null){
						HashMap h=new HashMap();
						
						boolean tIsMirrorX = this.isMirrorX;
						boolean tIsMirrorY = this.isMirrorY;
						boolean tDrawAxisX = this.drawAxisX;
						boolean tDrawAxisY = this.drawAxisY;
	
						boolean tIsMirrorComplete = this.isMirrorComplete;
						
						int tMirroredImageIndex = this.mirroredImageIndex;
						int tMirroredImageIndex1 = this.mirroredImageIndex1;
						int tMirroredImageIndex2 = this.mirroredImageIndex2;

						// The redo half copies the whole reply map, including part maps under
						// upper-cased part names, which ProcessCommand reads back.
						h.put("HASHMAP",new HashMap(hashReturn));
						
						h.put("ISMIRRORCOMPLETE",new Boolean(tIsMirrorComplete));
						h.put("DRAWAXISX",new Boolean(tDrawAxisX));
						h.put("DRAWAXISY",new Boolean(tDrawAxisY));
						
						h.put("MIRROREDIMAGEINDEX",new Integer(tMirroredImageIndex));
						h.put("MIRROREDIMAGEINDEX1",new Integer(tMirroredImageIndex1));
						h.put("MIRROREDIMAGEINDEX2",new Integer(tMirroredImageIndex2));
	
						h.put("is_mirror_x",new Boolean(tIsMirrorX));
						h.put("is_mirror_y",new Boolean(tIsMirrorY));
						redoDataObject = h;
						undoRedoStack.addElement(undoDataObject,redoDataObject,MIRROR_IN);
					}
				}				                
				mirroredImageIndex = -1;
				mirroredImageIndex1 = -1;
				mirroredImageIndex2 = -1;
				HashMap refreshMeToolbox = new HashMap();
        	        	refreshMeToolbox.put("ToolBoxMirrorOn",new Boolean(false));
				localManager.raiseEvent(EventTag.ToolBoxReset,refreshMeToolbox);
              
			}
			// Axis geometry is taken from the parent rectangle again after each press, and the
			// repaint area is that rectangle grown by 7.
			msr = currentElement.getParentRectangle(); 
			xc=(int)msr.getX();
  			yc=(int) msr.getY();
			xCenter=(int) msr.getWidth()/2;
    			yCenter=(int) msr.getHeight()/2;
			xw=((int) msr.getWidth());
			yh=((int) msr.getHeight());
    			refreshTotalArea=msr;
    			refreshTotalArea.grow(7,7);

 		} break;
 		
        	case MANIPULATE_MIRROR: {
			// The selected part is passed as menu selection. Part maps are keyed by entity ID
			// here, unlike press, which uses part names.
			Double menuSel = new Double(currentElement.getSelectedPart()); 

	 		for(int i =0;i < currentElement.getPartCount();i++){
		 			partMap = currentElement.getPartMap(i);
		 			Object skinnableEntity=partMap.get("skinnableEntity");
					mirrorMap.put(ThemeEditingAreaBackend.getID(skinnableEntity).toUpperCase(),partMap);
					mirrorMap.put("PARTNAME"+i,ThemeEditingAreaBackend.getID(skinnableEntity).toUpperCase());//Each partName
			}
			mirrorMap.put("MOUSEX",null);
			mirrorMap.put("MOUSEY",null);
			mirrorMap.put("ISCTRLKEY",null);
			mirrorMap.put("LAYOUTRECT",currentElement.getParentRectangle());
			mirrorMap.put("IMAGERECT",currentElement.getParentRectangle());
			mirrorMap.put("MENUSELECTION",menuSel);
			HashMap hashReturn=null;

			// Only the first entry into mirror mode records MIRROR_START with false and true;
			// replays run with mirrorFirstTime false.
			if(mirrorFirstTime){
				if(undoRedoStack != null){
					undoDataObject =  new Boolean(false);
	             		} 
	             		hashReturn = mirrorObj.manipulate(mirrorMap);
                	
				if(undoRedoStack != null){
					redoDataObject = new Boolean(true);
					undoRedoStack.addElement(undoDataObject,redoDataObject,MIRROR_START);
                	}
            		}else{
            			hashReturn = mirrorObj.manipulate(mirrorMap);
            		}

			this.cursorX = ((Boolean)hashReturn.get("MouseAncX")).booleanValue();
			this.cursorY = ((Boolean)hashReturn.get("MouseAncY")).booleanValue();

			isMirrorX = ((Boolean)hashReturn.get("is_mirror_x")).booleanValue();
			isMirrorY = ((Boolean)hashReturn.get("is_mirror_y")).booleanValue();

			this.drawAxisX = ((Boolean)hashReturn.get("DRAWAXISX")).booleanValue();
			this.drawAxisY = ((Boolean)hashReturn.get("DRAWAXISY")).booleanValue();

			this.mirroredImageIndex = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX")).intValue();
			this.mirroredImageIndex1 = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX1")).intValue();

			this.mirroredImageIndex2 = ((Integer)hashReturn.get("MIRROREDIMAGEINDEX2")).intValue();
	 		msr = currentElement.getParentRectangle(); 
			xc=(int)msr.getX();
    			yc=(int) msr.getY();
			xCenter=(int) msr.getWidth()/2;
    			yCenter=(int) msr.getHeight()/2;

			xw=((int) msr.getWidth());
			yh=((int) msr.getHeight());

    			refreshTotalArea=msr;
    		        refreshTotalArea.grow(7,7);
        		break;
        	}

		case UNDO: {
			Debug.out("inside undo of mirror");
			undoDataObject=undoRedoStack.getUndoObject();
			if(undoDataObject!=null) {
				refreshTotalArea = ProcessCommand(undoDataObject,g);
			}
			break;
		}
		case REDO: {
			Debug.out("inside redo of mirror");
			redoDataObject=undoRedoStack.getRedoObject();
			
			if(redoDataObject!=null) {
				refreshTotalArea =ProcessCommand(redoDataObject,g);
			}
			break;
		}

	default :{
	}break;
		
	}
	break;
	}

	default:
		break;
	}
        return refreshTotalArea;
    }

    /**
     * Tells the element its piece information changed; nothing is repainted.
     */
    private void changeBitMapType() {
        currentElement.handleDataEvent(ThemeEditingAreaData.PIECE_INFO_CHANGE,null,null,null,null,null);
    }

    /**
     * Sends the dim value to every element. Several elements repaint only the selected area; a
     * single element repaints the full view.
     */
    private Rectangle performDim(Object obj) {
    
    if(undoRedoStack!=null) {
    }

    for(int i=0; i<themeDataElements.size(); i++) {
    	((ThemeEditingAreaData)(themeDataElements.get(i))).
         	handleDataEvent(ThemeEditingAreaData.DIM,obj,null,null,null,null);
    }
    
    if(undoRedoStack!=null) {
    }
    if(themeDataElements.size()>1) {
    	return
	(currentElement.getScreenRect().union(currentElement.getImageRect()));
    }
    else {
    	return getViewSize();
    }

    }

    /*
    * The operation mode decides whether the returned file is loaded as a mask
    * or handed over to the element.
    */
	private Rectangle savePaint(Object value,int Op_Mode)
	{
		Rectangle refreshTotalArea = new Rectangle(currentElement.getImageRect().
														union(currentElement.getScreenRect()));
		if(undoRedoStack != null){
		}
		// In MASK mode the returned file replaces the working mask. An SVG path is first tagged
		// with the element ID, and the image is stretched to the screen rectangle.
		if(Op_Mode==MASK){
			String returnFilePath = (String)((HashMap)value).get("return_file_path"); 
                                                          
			String imageLabel = ThemeEditingAreaBackend.getID(currentElement.getCurrentEntity());                        
			if(returnFilePath.endsWith(".svg"))	{
			returnFilePath = BrowserBackend.getTaggedString(returnFilePath,imageLabel);                        
			}
				                                
			try{
    			PlanarImage returnedImage = ThemeappJaiUtil.loadImage(returnFilePath,0,0);
				Rectangle r = (Rectangle)getEntityMap().get("screenRect");
            			PlanarImage previewMask = ThemeMask.singleBandToColorMask(r,
            				ThemeappJaiUtil.scale(returnedImage, 
            							(float)r.width / returnedImage.getWidth(), 
                				   		(float)r.height / returnedImage.getHeight(),
              			     				0, 0),softMask);
                		HashMap maskMap = getEntityMap();
                		maskMap.put("mask_image", previewMask);
                		maskMap.put("ZoomFactor",new Double(this.zoomFactor));

   				maskObject.resetOperation();
				clearMask();
				
                		ThemeMask.manipulate(maskMap);                                               
                		colorImg = ThemeappJaiUtil.zoom(previewMask, this.zoomFactor);
            		}catch(IOException e) {
				e.printStackTrace();
                 	}
		}else{
			// Otherwise the map, with a tagged SVG path written back into it, goes to the element
			// as a PAINT event together with the mode.
			String returnFilePath = ((HashMap)value).get("return_file_path").toString();                                                          
			String imageLabel = ThemeEditingAreaBackend.getID(currentElement.getCurrentEntity());                        
			if(returnFilePath.endsWith(".svg"))	{
				returnFilePath = BrowserBackend.getTaggedString(returnFilePath,imageLabel);                        
				((HashMap)value).put("return_file_path",returnFilePath);
			}
			currentElement.handleDataEvent(ThemeEditingAreaData.PAINT,value,new Integer(Op_Mode),null,null,null);
		}

		if(undoRedoStack != null){                   
		}                
		return refreshTotalArea.union(currentElement.getImageRect());
	}

    /**
     * Applies effects; a Boolean false also empties the undo stack, so earlier records cannot be
     * replayed.
     */
    private Rectangle refreshCurrentElement(Object obj) {
    
        Rectangle refreshTotalArea=currentElement.getScreenRect().
            				union(currentElement.getImageRect());

	currentElement.handleDataEvent(ThemeEditingAreaData.EFFECTS,obj,null,null,null,null);
	if(obj != null && obj instanceof Boolean && ((Boolean)obj).booleanValue() == false){
		if(undoRedoStack != null){
			undoRedoStack.clear();
			undoRedoStack.setStackPointer(-1);
		} 			
	}

        return refreshTotalArea.union(currentElement.getImageRect());
    }

    /**
     * Selecting the same index again empties the undo stack and refreshes the browser;
     * refreshForSVG updates the toolbox. Growing by 7 covers the brackets.
     */
    private Rectangle undoSection(Graphics2D g) {
        if (currentElement.hasChildren()) {
            Rectangle refreshRect=currentElement.getScreenRect().
                        union(currentElement.getImageRect());

            currentElement.resetAngleBrackets(g);

            currentElement.handleDataEvent(ThemeEditingAreaData.UNDO_SECTION,null,null,null,null,null);
            
            refreshRect=refreshRect.union(currentElement.getScreenRect().
                        union(currentElement.getImageRect()));

            refreshRect.grow(7,7);

            int si = this.getSelectedIndex();
            setSelection(si);
	    refreshForSVG();
            return refreshRect;
        } else {
            return null;
        }
    }    
    
    /**
     * Crops the part of the image that overlaps the screen and tiles it from its offset in the
     * screen. Example: screen (100,100,80,60), image (90,110,50,30) overlap at (100,110,40,30);
     * the crop starts at (10,0) and tiling at (0,10).
     */
    private Rectangle performTile(Object obj) {

        Rectangle refreshRect = currentElement.getScreenRect().
                               union(currentElement.getImageRect());

	    	HashMap map = currentElement.getEntityMap();
	    	PlanarImage src = (PlanarImage)map.get("planar_image");
	    	Rectangle imagerect = (Rectangle)map.get("selImgRect");
	    	Rectangle layoutrect = (Rectangle)map.get("screenRect");
            	// Without a tile mark, the tool first takes the whole source image.
            	if(false==currentElement.getTileMark()){
                	tileObject.manipulateImage(src);
		}                                                              

		int screenwidth = layoutrect.width;
	    	int screenheight = layoutrect.height;

		Rectangle rectintersect = layoutrect.intersection(imagerect);

		int cropx = rectintersect.x - imagerect.x;
		int cropy = rectintersect.y - imagerect.y;
		int cropwidth = rectintersect.width;
		int cropheight = rectintersect.height;

		PlanarImage tobetileimage = null;
		int x = rectintersect.x - layoutrect.x;
		int y = rectintersect.y - layoutrect.y;

	    	HashMap returnmap = null;
		tobetileimage = ThemeappJaiUtil.CropImage(src,cropx,cropy,cropwidth,cropheight);
 		String tiletype = (String)((HashMap)obj).get("toolboxTileString");

		// A tile type other than these three leaves returnmap null, which is still sent to the
		// element.
		if(tiletype.equalsIgnoreCase("Tile")){
			returnmap = tileObject.TileImage(tobetileimage,x,y,screenwidth,screenheight); 
		} 
		else if(tiletype.equalsIgnoreCase("Tile_X")){
			returnmap = tileObject.TileX(tobetileimage,x,y,screenwidth,screenheight); 
		} 
		else if(tiletype.equalsIgnoreCase("Tile_Y")){
			returnmap = tileObject.TileY(tobetileimage,x,y,screenwidth,screenheight); 
		}                                                                

		
		if(undoRedoStack!=null) {
			undoDataObject=getData(true);
		}
        	currentElement.handleDataEvent(ThemeEditingAreaData.TILE,returnmap,tiletype,null,null,null);        
	    	if(undoRedoStack!=null) {
			redoDataObject=getData(true);
			undoRedoStack.addElement(undoDataObject,redoDataObject,TILE);
		}

        	return refreshRect.union(currentElement.getImageRect());

    }
    
    /**
     * Acts only for elements with children that are in part mode; otherwise returns null.
     */
    private Rectangle changePart(Graphics2D g, Object obj) {
        if (currentElement.hasChildren() &&
                currentElement.inPartMode()) {
            
            Rectangle refreshRect=currentElement.getScreenRect().
                        union(currentElement.getImageRect());

            currentElement.resetAngleBrackets(g);
            
            currentElement.handleDataEvent(ThemeEditingAreaData.NEW_PART,obj,null,null,null,null);
            
            refreshRect=refreshRect.union(currentElement.getScreenRect().
                        union(currentElement.getImageRect()));
            
            refreshRect.grow(7,7);
            
            int si = this.getSelectedIndex();
            setSelection(si);
	    refreshForSVG();
            return refreshRect;
        } else {
            return null;
        }    
    }

    /**
     * Acts only for elements with children and returns null otherwise.
     */
    private Rectangle performSection(Graphics2D g) {

        if (currentElement.hasChildren()) {
            Rectangle refreshRect=currentElement.getScreenRect().
                        union(currentElement.getImageRect());

            currentElement.resetAngleBrackets(g);

            currentElement.handleDataEvent(ThemeEditingAreaData.SECTION,null,null,null,null,null);
            
            refreshRect=refreshRect.union(currentElement.getScreenRect().
                        union(currentElement.getImageRect()));

            refreshRect.grow(7,7);

            int si = this.getSelectedIndex();
            setSelection(si);
            refreshForSVG();
            return refreshRect;
        } else {
            return null;
        }
    }

    /**
     * Paste, drop and component drop save the image and position before and after, so undo
     * restores the old picture.
     */
    private Rectangle pastImage(Object obj) {

 		if(undoRedoStack!=null) {
			undoDataObject=getData(true);
        	}
               
        dropRectangle = new Rectangle(currentElement.getImageRect().
                union(currentElement.getScreenRect()));
             
        currentElement.handleDataEvent(ThemeEditingAreaData.PASTE_IMAGE,obj,null,null,null,null);

 		if(undoRedoStack!=null) {
			redoDataObject=getData(true);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
            	}        	
        return 
            dropRectangle.union(currentElement.getImageRect());

    }

    private Rectangle dropFileName(Object obj) {
        
		if(undoRedoStack!=null) {
			undoDataObject=getData(true);
        	}

        dropRectangle = new Rectangle(currentElement.getImageRect().
                union(currentElement.getScreenRect()));
        
        currentElement.handleDataEvent(ThemeEditingAreaData.DROP_PATH,obj,null,null,null,null);

         	if(undoRedoStack!=null) {
			redoDataObject=getData(true);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
        	}
		return 
		dropRectangle.union(currentElement.getImageRect());   
    }

    private Rectangle dropComponentName(Object obj) {
        
        if(undoRedoStack!=null) {
		undoDataObject=getData(true);
        }

        dropRectangle = new Rectangle(currentElement.getImageRect().
                union(currentElement.getScreenRect()));

        currentElement.handleDataEvent(ThemeEditingAreaData.DROP_COMPONENT,obj,null,null,null,null);

 		if(undoRedoStack!=null) {
			redoDataObject=getData(true);
			undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
            	}               

        return dropRectangle.union(currentElement.getImageRect());
    }
   
	/**
	 * The undo half of a whole-view drag is the view origin before the drag.
	 */
	private void setOverallAnchor(Object obj) {

		if(undoRedoStack!=null) {
			Rectangle tempRect=getViewSize();
			undoDataObject=new Point(tempRect.x,tempRect.y);
		} 

       		Point pt=(Point)obj;
	 	totalDrag_X=pt.x;
	 	totalDrag_Y=pt.y;
	 	overallRectangle = new Rectangle(this.calculateViewSize());
	 	overallRectangle.grow(7,7); 
	}
    
	/**
	 * Each event moves all elements by the mouse movement since the last one. Example: anchor
	 * (50,50), then drag to (55,48) moves everything by (5,-2); the next step is measured from
	 * (55,48).
	 */
	private Rectangle overallDragAdjustment(Object obj) {
	
		Point pt=(Point)obj;
		
		for(int i=0; i<themeDataElements.size(); i++) {
	     		((ThemeEditingAreaData)(themeDataElements.get(i))).
                 		handleDataEvent(ThemeEditingAreaData.TOTAL_DRAG,
			 new Integer(pt.x-totalDrag_X),
                     	    	 new Integer(pt.y-totalDrag_Y),
                     	    	 null,null,null);
		}
	 	totalDrag_X=pt.x;
	 	totalDrag_Y=pt.y;
	 	if (overallRectangle==null) {
	     		overallRectangle=new Rectangle(this.getViewSize());
	 	} 

         	overallRectangle=overallRectangle.union(this.calculateViewSize());
		return overallRectangle;
	} 

	/**
	 * Pushes the view origins before and after under OVERALL_DRAG; ProcessCommand moves everything
	 * so the view origin lands on the stored point.
	 */
	private Rectangle resetOverallDrag(Object obj) {
		totalDrag_Y=0;
		totalDrag_X=0;
		overallRectangle=null;
		if(undoRedoStack!=null) {
			Rectangle tempRect=getViewSize();
			redoDataObject=new Point(tempRect.x,tempRect.y);
			undoRedoStack.addElement(undoDataObject,redoDataObject,OVERALL_DRAG);
		}

		return this.getViewSize(); 
	}     

	public void set_Operation_Status(int current_Op_Status) {
		this.current_Op_Status = current_Op_Status;
	}

	public void reset_Operation_Status() {
		this.current_Op_Status = DEFAULT_OPERATION; 
	}


	public int get_Operation_Status() {
		return current_Op_Status; 
	}

	private void setAllowImageDrag() {
		allowImageDrag = true;
	}

	private void resetAllowImageDrag() {
		allowImageDrag = false;
	}

	public boolean getAllowImageDrag() {
		return allowImageDrag;
	} 

    /**
     * Next zoom step: 0.5 gives 1.0, 3.0 gives 4.0, 6.0 gives 8.0, 12.0 gives 16.0. 16.0, and
     * values not on the ladder such as 0.75, come back unchanged.
     */
    public	double zoomIncrement() {
                       
    	double sample=this.zoomFactor;
	
	if(sample==0.5) {
		sample=1.0;
	}   
	else if(sample >= 1.0 && sample<6.0) {
		sample=sample+1.0;
	}	                      
	else if (sample==6.0) {
		sample=8.0;
	}                      
	else if(sample >= 8.0 && sample<16.0) {
		sample=sample+4.0;
	}
  
	return sample;
    }
    
    /**
     * Previous zoom step: 16.0 gives 12.0, 8.0 gives 6.0, 2.0 gives 1.0. 1.0 and 0.5 come back
     * unchanged, so this never leads to 0.5.
     */
    public double zoomDecrement() {
                        
    	double sample=this.zoomFactor;
	if(sample<=16.0 && sample>8.0) {
		sample=sample-4.0;
	}	
	else if (sample==8.0) {
		sample=6.0;
	} 	
	else if(sample<=6.0 && sample>1.0) {
		sample=sample-1.0;
	}

	return sample;
    }

    private void setZoomFactor(double zf) {
        
        this.zoomFactor=zf;
    }

    public double getZoomFactor() {
        return this.zoomFactor;
    }


    /**
     * Returns null when the factor is already set. With a graphics context the old view is first
     * filled with the background colour so no stale pixels remain.
     */
    public Rectangle performZoom(Graphics2D g, Object obj) {

        double newZoom=((Double)obj).doubleValue();
        if (this.zoomFactor==newZoom) {
            return null;
        }

        if (g!=null) {
        	currentElement.resetAngleBrackets(g);
			Rectangle cleanupArea=this.getViewSize();
			g.setColor(FontAndColorChooser.getColorForInsideEditArea());
			g.fillRect(cleanupArea.x,cleanupArea.y,
                cleanupArea.width,cleanupArea.height);
        }

        double zf=((Double)obj).doubleValue();
        // A factor of zero or below keeps the old zoom, but elements are still laid out again.
        zoomFactor=zf>0?zf:zoomFactor;


        // Several elements are laid out again from the row cursor at the new zoom; a single
        // element is zoomed and centred.
        if(themeDataElements.size() > 1) {
			reset_Track_Var();
		
			for(int i=0; i<themeDataElements.size(); i++) {
		    		HashMap allVariables = (HashMap)
				(((ThemeEditingAreaData)(themeDataElements.get(i))).
                    			handleDataEvent(ThemeEditingAreaData.MULTY_ZOOM,new Double(zoomFactor),new Integer(start_X),new Integer(start_Y),
                    			new Integer(element_max_Height),visibleBound));

            	start_X =((Integer)allVariables.get("start_X")).intValue();
            	start_Y =((Integer)allVariables.get("start_Y")).intValue();
            	element_max_Height =((Integer)allVariables.get("max_Height")).intValue();
			}
		} else {                		     		
			currentElement.handleDataEvent(ThemeEditingAreaData.SINGLE_ZOOM,new Double(zoomFactor),null,null,null,null);
 			adjustPositionAfterZoom();                                                
        	}

		return this.calculateViewSize();
    }


    /**
     * Moves all elements so the view sits in the visible bound, each axis chosen separately.
     * Example: visible width 800, view x 30 width 300 and no background: 800 > 600, so centre 180
     * moves to 400, a shift of 220. A view wider than the visible bound aligns its left edge at 0.
     */
    private void adjustPositionAfterZoom() {
        
        Point centerPointOfView=new Point();
        Point centerOfVisibleBound=new Point();
        Rectangle viewArea=calculateViewSize();

        if (visibleBound.width>2*viewArea.width) {
            if (currentElement.hasBackground()) {
                centerPointOfView.x=currentElement.getBackImageRect().x+
                                    currentElement.getBackImageRect().width/2;

            } else {
                centerPointOfView.x=viewArea.x+viewArea.width/2;
            }

            centerOfVisibleBound.x=visibleBound.width/2;

        } else if (visibleBound.width>viewArea.width) {
            centerPointOfView.x=viewArea.x+viewArea.width/2;
            centerOfVisibleBound.x=visibleBound.width/2;

        } else {
            centerPointOfView.x=viewArea.x;
            centerOfVisibleBound.x=0;
        }


        if (visibleBound.height>2*viewArea.height) {
            if (currentElement.hasBackground()) {
                centerPointOfView.y=currentElement.getBackImageRect().y+
                                    currentElement.getBackImageRect().height/2;

            } else {
                centerPointOfView.y=viewArea.y+viewArea.height/2;
            }

            centerOfVisibleBound.y=visibleBound.height/2;

        } else if (visibleBound.height>viewArea.height) {
            centerPointOfView.y=viewArea.y+viewArea.height/2;
            centerOfVisibleBound.y=visibleBound.height/2;

        } else {
            centerPointOfView.y=viewArea.y;
            centerOfVisibleBound.y=0;
        }

        this.overallAdjustment(centerPointOfView,centerOfVisibleBound);
    }

    public void setVisibleBound(Rectangle visR) {

        // Stores a copy, so later changes to the caller's rectangle have no effect.
        visibleBound=new Rectangle(visR);
    }

    public Rectangle getVisibleBound() {
    
        return visibleBound;
    }

    private HashMap getBackgroundImageInfo(Object entity) {
        HashMap bgImageInfo;

        bgImageInfo=
            ThemeEditingAreaBackend.getBackgroundImageInfo(entity);

	return bgImageInfo;
    }

    /**
     * Places element i at the row cursor and takes the advanced cursor from the returned map; an
     * index out of range does nothing.
     */
    private void multi_Adjustment(int i) {
        if(i<themeDataElements.size()){
        	HashMap allVariables =
            (((ThemeEditingAreaData)(themeDataElements.get(i))).
                make_Multi_Element_Adjustment(
                start_X,start_Y,element_max_Height,visibleBound));
        
        	start_X =((Integer)allVariables.get("start_X")).intValue();
        	start_Y =((Integer)allVariables.get("start_Y")).intValue();
        	element_max_Height =((Integer)allVariables.get("max_Height")).intValue();
        }
    }
    
    /**
     * The object is read according to the command tag of the stack entry. NONE and TILE restore an
     * image and position map; ZOOM, toolbox and mask entries replay their mode; unknown tags and a
     * non-map MASK_IN return null.
     */
    private Rectangle ProcessCommand(Object obj,Graphics2D g) {

		if(undoRedoStack.getCommand()==ZOOM) {
			Rectangle refreshTotalArea =performZoom(g,obj);
			HashMap newH = new HashMap();
		    	newH.put("ZoomValue",obj);
            		// The toolbox shows the restored zoom without sending a zoom event back.
            		localManager.raiseEvent(EventTag.ToolBoxResetOnly,newH);
			return refreshTotalArea;
		} 
		else if(undoRedoStack.getCommand()==NONE) {
	    		currentElement.handleDataEvent(ThemeEditingAreaData.UNDO_REDO,obj,null,null,null,null);
	    		return 
            		currentElement.getScreenRect().union(currentElement.getImageRect());
        	} 
		else if(undoRedoStack.getCommand()==TILE) {
	    		currentElement.handleDataEvent(ThemeEditingAreaData.UNDO_REDO,obj,null,null,null,null);
	    		return 
			currentElement.getScreenRect().union(currentElement.getImageRect());
        	}
		else if(undoRedoStack.getCommand()==DESIGN_AIDS) {
			HashMap newH = new HashMap();
			newH.put("ToolBoxDesignOn",obj);
			// The first-time flag is false while the toolbox reacts, so replaying design aids
			// pushes no new record.
			designAidsFirstTime = false;
			localManager.raiseEvent(EventTag.ToolBoxReset,newH);
			designAidsFirstTime = true;
			return 
			currentElement.getScreenRect().union(currentElement.getImageRect());
		}
		else if(undoRedoStack.getCommand()==MASK_START) {
			HashMap newH = new HashMap();
			newH.put("ToolBoxMaskOn",obj);
			maskFirstTime = false;
			localManager.raiseEvent(EventTag.ToolBoxReset,newH);
			maskFirstTime = true;
			return 
			currentElement.getScreenRect().union(currentElement.getImageRect());
		}
		else if(undoRedoStack.getCommand()==MASK_IN){        			
			// The saved mask snapshot becomes the working mask and is drawn into maskMap again.
			if(obj instanceof HashMap){
				
				HashMap modelMaskMap = (HashMap)obj;
                		this.colorImg = (PlanarImage)modelMaskMap.get("planar_image");
				maskMap.put("ZoomFactor", new Double(this.zoomFactor));
				maskMap.put("mask_image", this.colorImg);    
				maskObject.resetOperation();              
				ThemeMask.manipulate(maskMap);                            
				return
				currentElement.getScreenRect().union(currentElement.getImageRect());                                         
		 	}
		}
		else if(undoRedoStack.getCommand()==MASK_END) {       			
			HashMap redoHash = (HashMap)obj;
			boolean retBool = true;
			if(redoHash.containsKey("boolean"))	{
				retBool = ((Boolean)redoHash.get("boolean")).booleanValue();
			}
			
			// "boolean" false marks a session that started with no mask, so the saved image is
			// pasted back; otherwise it is applied as a mask.
			PlanarImage im = (PlanarImage)redoHash.get("planar_image");
			if(retBool == false) {
				currentElement.handleDataEvent(ThemeEditingAreaData.PASTE_IMAGE,im,null,null,null,null);
			}
			else{
				currentElement.handleDataEvent(ThemeEditingAreaData.APPLY_MASK,im,null,null,null,null);
			}			
                        
			return 
			currentElement.getScreenRect().union(currentElement.getImageRect());
			
		}
		else if(undoRedoStack.getCommand()==MIRROR_START) {
			HashMap newH = new HashMap();
			newH.put("ToolBoxMirrorOn",obj);
			mirrorFirstTime = false;
			localManager.raiseEvent(EventTag.ToolBoxReset,newH);
			mirrorFirstTime = true;
			return currentElement.getScreenRect().union(currentElement.getImageRect());
		}
		else if(undoRedoStack.getCommand()==MIRROR_IN) {
			if(obj instanceof HashMap){                         	
		    	HashMap newH = new HashMap();
		    	HashMap existingH = (HashMap)obj;
		    	isMirrorComplete = ((Boolean)existingH.get("ISMIRRORCOMPLETE")).booleanValue();
		    	// The toolbox mirror button stays on unless the restored state is a completed
		    	// mirror.
		    	if(isMirrorComplete){
				newH.put("ToolBoxMirrorOn",new Boolean(false));
		    	}
		    	else{
				newH.put("ToolBoxMirrorOn",new Boolean(true));
		    	}
			drawAxisX = ((Boolean)existingH.get("DRAWAXISX")).booleanValue();
			drawAxisY = ((Boolean)existingH.get("DRAWAXISY")).booleanValue();

			mirroredImageIndex = ((Integer)existingH.get("MIRROREDIMAGEINDEX")).intValue();
			mirroredImageIndex1 = ((Integer)existingH.get("MIRROREDIMAGEINDEX1")).intValue();
			mirroredImageIndex2 = ((Integer)existingH.get("MIRROREDIMAGEINDEX2")).intValue();
			isMirrorX = ((Boolean)existingH.get("is_mirror_x")).booleanValue();
			isMirrorY = ((Boolean)existingH.get("is_mirror_y")).booleanValue();
			
			HashMap tempMap = (HashMap)existingH.get("HASHMAP");
			// Only parts among the three restored target indexes get their saved map applied
			// again.
			for(int i = 0; i < currentElement.getPartCount();i++){
				if(i == mirroredImageIndex || i == mirroredImageIndex1 ||  i == mirroredImageIndex2){
						
					HashMap currentMap = (HashMap)tempMap.get(ThemeMirror.getPartName(i).toUpperCase());
					if(currentMap != null){
						currentElement.handleDataEvent(ThemeEditingAreaData.MIRROR,new Integer(i),currentMap,null,null,null);
					}
				}
			}
		    	mirrorFirstTime = false;
		    	localManager.raiseEvent(EventTag.ToolBoxReset,newH);
		    	mirrorFirstTime = true;
			}
		    	return currentElement.getScreenRect().union(currentElement.getImageRect());
		}
		else if(undoRedoStack.getCommand()==OVERALL_DRAG) {
			// Moves all elements so the current view origin goes to the stored point.
			overallAdjustment(new Point(getViewSize().x,getViewSize().y),(Point)obj);
		    	return getViewSize();
        	}
		return null;
    }

	/**
	 * Turns the working mask back to actual size and single band, as it would be applied to the
	 * element.
	 */
	public PlanarImage getCurrentElementSelMaskImage() {
		if(currentElement!=null) {
			PlanarImage previewImage=ThemeappJaiUtil.zoom(colorImg,
			1.0 / this.zoomFactor);
            return ThemeMask.colorMaskToSingleBand(
            		(Rectangle)getEntityMap().get("screenRect"),previewImage,softMask);
		}   
		return null;
	}

     /**
      * Moves every element by p2 minus p1; == compares references, so the same Point object passed
      * twice does nothing. Example: p1 (30,40), p2 (0,0) move everything by (-30,-40).
      */
     private void overallAdjustment(Point p1, Point p2) {
        if(p1==p2) return;
        for(int i=0; i<themeDataElements.size(); i++) {
            ((ThemeEditingAreaData)(themeDataElements.get(i))).
                handleDataEvent(ThemeEditingAreaData.TOTAL_DRAG,new Integer(p2.x-p1.x),
                new Integer(p2.y-p1.y),null,null,null);
        }    
    }
    
    public PlanarImage getCurrentElementSelImage() {
        if (currentElement!=null) {
            return currentElement.getSelectedImage();
        } else {
            return null;
        }
    }
    
    public PlanarImage getCurrentElementBackgroundImage() {
        if (currentElement!=null) {
            return currentElement.getBackgroundImage();
        } else {
            return null;
        }
    }
    
    /**
     * Both branches store only the selected element; with forSave it is found by scanning the
     * vector for the selected index.
     */
    public Object storeEntities(String selectedDir,boolean forSave)
        throws ThemeAppException{

        Object returnObj=null;

        if(forSave){
            for(int i=0; i<themeDataElements.size(); i++){
                ThemeEditingAreaData eachData=
                    (ThemeEditingAreaData)themeDataElements.elementAt(i);

                if (getSelectedIndex()==i) {
                    returnObj=eachData.storeEntity(selectedDir);
                }
            }
        } else {
            returnObj=currentElement.storeEntity(selectedDir);
        }

        return returnObj;
    }

    /**
     * value1 is a Float zoom scale, given to each element's map as MENUSELECTION. The result of
     * ThemeIconWizard goes back to the element, and the old and new views are joined for repaint.
     */
    public Rectangle iconGenerator(Object obj) {

	Rectangle areaToBeRefreshed = null;
	HashMap entityList = null;
	float currentZoomScale = ((Float)obj).floatValue();


	areaToBeRefreshed = this.getViewSize();	

	if(this != null){
			if(themeDataElements.size() == 0) {
				return null;
			}
				for(int i = 0; i < themeDataElements.size(); i++){
					entityList = getEntityMap(i);
					entityList.put("MENUSELECTION",new Double(currentZoomScale));
					setIconWizMap(i,ThemeIconWizard.manipulate(entityList));
				}
				areaToBeRefreshed = areaToBeRefreshed.union(calculateViewSize());
			this.reset_Operation_Status();
		}
	else{ 
			return null; 
	}
	return areaToBeRefreshed;
   	
    }


    /**
     * Hands the icon wizard result to the element at the given index.
     */
    private void setIconWizMap(int index, HashMap iconHashMap) {
	 // The icon result is sent to the element under the raw event tag 113.
	 Object currentElement = themeDataElements.elementAt(index);
         ((ThemeEditingAreaData)currentElement).handleDataEvent
                                (113,iconHashMap,null,null,null,null);  
    }    

    public HashMap getEntityMap(int index) {
        return ((ThemeEditingAreaData)(themeDataElements.get(index))).
            getEntityMap();
    }

    public HashMap getEntityMap() {
        return currentElement.getEntityMap();
    }


    
    public Object getCurrentElementEntity() {
        if (currentElement!=null) {
            return currentElement.getCurrentEntity();
        } else {
            return null;
        }
    }

    /**
     * The layer model is refreshed before the event is raised, so browser listeners see the
     * current layers and the change flag.
     */
    private void fireBrowserLayerEvent() {
        
        HashMap h=new HashMap();
        
        h.put("skinnableEntity",
              currentElement.getCurrentEntity());

        h.put("validChange",
              new Boolean(currentElement.getValidChange()));
        
        currentElement.getLayerModel().setModel();
        
        globalManager.raiseEvent(EventTag.RefreshEditorToBrowser,h);
    }

    /**
     * Every call, even for the index already selected as undoSection and refreshBrowser do,
     * empties the undo stack and raises the browser event.
     */
    private void setSelection(int i) {

        prevSelectedElement=currentElement;
        selIndex=i;
        currentElement=(ThemeEditingAreaData)(themeDataElements.get(selIndex));

if(undoRedoStack!=null) {
    undoRedoStack.clear();
    undoRedoStack.setStackPointer(-1);
} 			

        fireBrowserLayerEvent();
    }

    public int getSelectedIndex() {
        return selIndex;
    }

    public void refreshBrowser() {
        int si=this.getSelectedIndex();
        setSelection(si);
    }
    
    /**
     * With an image, Colorize builds the new image and colour, and flag is true when a colour
     * comes back. A colour-status entity without an image uses the COLOR from the input map.
     */
    private Rectangle setColorAttribute(Object obj)
    {
		HashMap tempHash = (HashMap)obj;
		PlanarImage retImg = null;
		boolean flag = false;
		Color color = null;
		HashMap newHash = currentElement.getEntityMap();
		Object entity = newHash.get("skinnableEntity");
		PlanarImage currImage = (PlanarImage)newHash.get("planar_image");
		PlanarImage  mask_image = (PlanarImage)newHash.get("mask_image");


 		if(currImage != null){
			tempHash.put("planar_image",currImage );
			tempHash.put("colormark",new Boolean(currentElement.getColorMark()) );
			HashMap ret = colorize.manipulate(tempHash);
			color = (Color)ret.get("COLOR");
			String toolType = (String)ret.get("TOOL_TYPE");
			retImg = (PlanarImage)ret.get("RETURNIMAGE");
			if(toolType != null){
				toolType.equalsIgnoreCase("COLOURLOOKUP");
			}
			if(color != null){
				flag = true;	
			}
 		}
 		else if(ThemeEditingAreaBackend.isColorStatus(entity)){
			color = (Color)tempHash.get("COLOR");
			flag = true;
		}
 		if(undoRedoStack!=null) {
			// Undo and redo halves also hold the first layer's colour value, colour index and the
			// mask, since colouring changes them.
			HashMap h=getData(true);
			ThemeGraphic gfx = null;
            		String color1 = null;
           		String index1 = null;
            		try{
            			gfx = currentElement.getLayerModel().getThemeGraphic();
            			color1 = ((ImageLayer)gfx.getImageLayers().get(0)).getAttribute("colourrgb");
            			index1 = ((ImageLayer)gfx.getImageLayers().get(0)).getAttribute("colouridx");
            		}catch(ThemeAppException e){
            			e.printStackTrace();
            		}
            		if(gfx!=null) {
                		h.put("colourrgb",color1);
                		h.put("colouridx",index1);
            		}
			h.put("mask",currentElement.getLayerModel().getMaskImage());
			undoDataObject=h;
		}

	        currentElement.handleDataEvent(ThemeEditingAreaData.COLORISE,retImg,mask_image,color,new Boolean(flag),null);

		if(undoRedoStack!=null) {
			HashMap h=getData(true);
			ThemeGraphic gfx = null;
			String color1 = null;
			String index1 = null;

            		try{
            			gfx = currentElement.getLayerModel().getThemeGraphic();
            			color1 = ((ImageLayer)gfx.getImageLayers().get(0)).getAttribute("colourrgb");
            			index1 = ((ImageLayer)gfx.getImageLayers().get(0)).getAttribute("colouridx");
            		}catch(ThemeAppException e){
            			e.printStackTrace();
            		}
            		if(gfx!=null) {
                		h.put("colourrgb",color1);
                		h.put("colouridx",index1);
            		}
			h.put("mask",currentElement.getLayerModel().getMaskImage());
			redoDataObject=h;

            		undoRedoStack.addElement(undoDataObject,redoDataObject,NONE);
        	}
        	// Colour-status entities refresh the edit cache and redraw the background from it.
        	if(ThemeEditingAreaBackend.isColorStatus(entity)){
			ThemeGraphic gph = ((LayerModel)newHash.get("LayerModel")).getThemeGraphic();	
			ThemeEditingAreaBackend.updateEditCache(entity,(PlanarImage)newHash.get("Aggregated_image"),gph); 
			PlanarImage img = ThemeEditingAreaBackend.getBackgroundImage(entity);
			currentElement.changeBackground(img);
		}
		return currentElement.getScreenRect().union(currentElement.getImageRect());
    }

    /**
     * Does nothing unless setBackgroundStatus raised the flag; the flag is cleared once the
     * background is replaced.
     */
    public void changeCurrentBackground(EditingAreaBackgroundDaemon daemon) {
        if (this.needBackgroundChange) {
            PlanarImage bgImage;
            Debug.out("changing background...");
            bgImage=ThemeEditingAreaBackend.regenerateBackground(
                this.keyCode,this.currentElement.getCurrentEntity(),daemon);

            currentElement.changeBackground(bgImage);
            this.needBackgroundChange=false;
        }
    }

    /**
     * Both branches give the same record: on true, undo false and redo true; on false, undo false
     * and redo !false, also true. Replays raise the toolbox with that Boolean.
     */
    private Rectangle doDesignAids(Object obj){

		Rectangle refreshTotalArea = currentElement.getScreenRect().union(currentElement.getImageRect());
		boolean designAidOn = ((Boolean)obj).booleanValue();
		
		if(designAidsFirstTime){
			if(undoRedoStack != null){
				if(designAidOn){
					undoDataObject =  new Boolean(!designAidOn);
				}else{
					undoDataObject =  new Boolean(designAidOn);
				}
			} 
			currentElement.handleDataEvent(ThemeEditingAreaData.DESIGN_AIDS,new Double(zoomFactor),obj,null,null,null);
			if(undoRedoStack != null){
				if(designAidOn){
					redoDataObject =  new Boolean(designAidOn);
				}else{
					redoDataObject =  new Boolean(!designAidOn);
				}
				undoRedoStack.addElement(undoDataObject,redoDataObject,DESIGN_AIDS);
			}
		}else{
			currentElement.handleDataEvent(ThemeEditingAreaData.DESIGN_AIDS,new Double(zoomFactor),obj,null,null,null);
		}
		return refreshTotalArea;
	}

	/**
	 * The aggregated image goes into the edit cache to build the frames, and the cache entry is
	 * cleared afterwards.
	 */
	public void createAnimationWindow(){
		Object entity = null;
        	HashMap map = currentElement.getEntityMap();
        	entity = map.get("skinnableEntity");
            	ThemeEditingAreaBackend.updateEditCache(entity,map.get("Aggregated_image")); 
		String mode = ThemeEditingAreaBackend.getMode(entity);
		Vector frames = ThemeEditingAreaBackend.getAnimationImages(entity);
		Vector delays = ThemeEditingAreaBackend.getTimeDelays(entity);
		if(frames!=null && delays != null){
			new AnimationController(mode,frames,delays);
	    	}
	    	ThemeEditingAreaBackend.clearEditCache(entity); 
	}
        
    /**
     * Returns whether the element changed; the edit cache is updated only in that case.
     */
    public boolean previewFunction(){
		HashMap map = null;
		Object entity = null;
		Object aggImage = null;
		LayerModel model = null;
		ThemeGraphic gfx = null;
		HashMap imageCache = null;
        map = currentElement.getEntityMap();
        entity = map.get("skinnableEntity");
		aggImage = map.get("Aggregated_image");
		model = (LayerModel)map.get("LayerModel");
		gfx = model.getThemeGraphic();
		imageCache = model.getImageCache();
		boolean validChange = currentElement.getValidChange();
    		if(validChange){
			// Saved only when changed: an unchanged graphic (its layers without image_x..) is
			// not written, and the edit cache takes only changed graphics.
			try{
				gfx = ThemeEditingAreaBackend.getThemeGraphic(
						ThemeAppUtils.generateUniqueDirectory("SavedFiles"),entity,gfx,imageCache);
			}
			catch(ThemeAppException e){
				e.printStackTrace();
			}
        		ThemeEditingAreaBackend.updateEditCache(entity,aggImage,gfx); 
        	}
 	return validChange;
    }

  
    public void launchPaint(){

		// In MASK mode the working mask is exported instead of the element image.
		boolean isColorImage = false;
		if(current_Op_Status==MASK){
			isColorImage = true;
		}
		// Sound elements open their file in the sound tool; each failed check shows a message and
		// launches nothing.
		if(currentElement.isSoundType()){
			if(soundToolCmd != null && !soundToolCmd.equals("") && !soundToolCmd.equals("\\")
					&& soundToolCmd.endsWith(".exe")){
				if(new File(soundToolCmd).exists()==false){
					ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_SOUND_EXE_EXISTS"));
				}else{
					String soundToolPath = soundToolCmd;
					String soundFileName = currentElement.getSoundFile();
					if(soundFileName == null){
						ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_SOUND_FILE"));
						return;
					}
					paintImageThread = Paint.getInstance();
					paintImageThread.startTask(soundToolPath,null,soundFileName,ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()));
				}
			}else{
				ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_SOUND_FILE_PATH"));
			} 
		}else{
				
				PlanarImage exportImage=null;
				String maskFileName = null;
			
				// Without an image map nothing is launched.
				HashMap imageMap=currentElement.getImageMap();

				if(imageMap==null) {
				Debug.out(" The ImageMap returned null");
				return;
                		}
				PlanarImage originalImage = currentElement.getImageFile();
				// A missing working mask is replaced by a white image the size of the original.
				if(isColorImage){ 
                			exportImage = ThemeMask.colorMaskToSingleBand(currentElement.getScreenRect(),colorImg,true);
	
        	 			if(exportImage==null){
 					exportImage=ThemeappJaiUtil.getBlankImage(
                         		originalImage.getWidth(),
                         		originalImage.getHeight(),
                         		Color.WHITE);
                			}
				}

				imageFilePath=(String)imageMap.get(ThemeTag.FILEPATH);                                              

				if(imageFilePath!=null){
					 // A relative path is resolved against the theme directory of the gallery tab
					 // that is selected.
					 if(new File(imageFilePath).isAbsolute()==false){
                         			int index = ThemeTabbedPaneController.galleryVector.getSelectedIndex();                                
                        			imageFilePath=ThemeEditingAreaBackend.getThemeDir(
                        					ThemeTabbedPaneController.galleryVector.currentS60Is(index))+
                        					File.separator+imageFilePath;
                    			}
					// Non-SVG paths are cut to the name after the last separator, and the mask
					// name is derived from it. Example: "icon.png" gives the mask name
					// "icon_mask.bmp". SVG paths stay whole; "icon.svg" gives the same mask name.
					if(!imageFilePath.endsWith("svg")){
							imageFilePath = imageFilePath.substring(imageFilePath.lastIndexOf(File.separator)+1,imageFilePath.length());
							String imageFileNameWithoutExt =imageFilePath.substring(0,imageFilePath.lastIndexOf(".")); 
							maskFileName = imageFileNameWithoutExt+"_mask"+".bmp";
					}else{
							maskFileName = imageFilePath.substring(imageFilePath.lastIndexOf(File.separator)+1,imageFilePath.lastIndexOf("."))+"_mask"+".bmp";
					}
				}
				// With no file path, the "Vector" choice creates a blank SVG the size of the image
				// in a temporary directory; otherwise the name "Image1.bmp" and its mask name are
				// used.
				if(imageFilePath==null){
					if(defaultLaunchApp.equals("Vector")){
						imageFilePath="../data/image/transparent.svg";
						try{
							String tempDir = ThemeAppUtils.generateUniqueDirectory("TempTheme");
							imageFilePath = imageFilePath.substring(imageFilePath.lastIndexOf(File.separator)+1);
							imageFilePath=ThemeAppUtils.makeAbsolutePath(tempDir,imageFilePath); 
					}catch(ThemeAppException e){
						e.printStackTrace();
					}
						
						imageFilePath = ThemeEditingAreaBackend.createSVG(originalImage.getWidth(),originalImage.getHeight(),imageFilePath);
					}else{
						imageFilePath = "Image1.bmp";
						String imageFileNameWithoutExt =imageFilePath.substring(0,imageFilePath.lastIndexOf(".")); 
						maskFileName = imageFileNameWithoutExt+"_mask"+".bmp";
					}
				}

				if(defaultLaunchApp != null){				
					if(defaultLaunchApp.equals("Vector")){
						// For a mask to be edited as a vector, a blank SVG with the mask's name
						// and size is created in a temporary directory.
						if(isColorImage && maskFileName.endsWith("bmp")){
							try{
								String tempDir = ThemeAppUtils.generateUniqueDirectory("TempTheme");
								maskFileName=maskFileName.substring(0,maskFileName.lastIndexOf(".bmp"))+".svg";
                        			maskFileName = ThemeAppUtils.makeAbsolutePath(tempDir,maskFileName);
							}catch(ThemeAppException e){
								e.printStackTrace();
							}
							
							maskFileName = ThemeEditingAreaBackend.createSVG(exportImage.getWidth(),exportImage.getHeight(),maskFileName);
						}else{
							// A non-SVG image is replaced by a blank SVG of the same size, as the
							// SVG tool needs one.
							if(imageFilePath.endsWith("svg")){
								//Do nothing
							}else{
								try{
									String tempDir = ThemeAppUtils.generateUniqueDirectory("TempTheme");
									imageFilePath=imageFilePath.substring(0,imageFilePath.lastIndexOf("."))+".svg";
							
					// Remove possible percentages from temp file path.
					if(imageFilePath.indexOf("%") >= 0)
					{
					    imageFilePath = imageFilePath.replace("%", "_");
					}
						
                        			imageFilePath = ThemeAppUtils.makeAbsolutePath(tempDir,imageFilePath);
								}catch(ThemeAppException e){
									e.printStackTrace();
								}
								imageFilePath = ThemeEditingAreaBackend.createSVG(originalImage.getWidth(),originalImage.getHeight(),imageFilePath);
							}
                			}
                			String toolname = SVGToolCmd;
                			if(toolname != null && !toolname.equals("") && !toolname.equals("\\") && toolname.endsWith(".exe")){
                    				if(new File(toolname).exists()==false){
                        					ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_SVG_EXE_EXISTS"));
                    				}else{
								paintImageThread = Paint.getInstance();
												
								if(isColorImage){
									paintImageThread.startTask(toolname,exportImage,maskFileName,ThemeTabbedPaneController.galleryVector.
                                						currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()));
								}else{
									paintImageThread.startTask(toolname,originalImage,imageFilePath,ThemeTabbedPaneController.galleryVector.
                                					currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()));
								}
							}
						}else{
							ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_SVG_FILE_PATH"));
						}
					}else{
						String toolname = paintToolCmd;
						if(toolname != null && !toolname.equals("") && !toolname.equals("\\") && toolname.endsWith(".exe")){
							if(new File(toolname).exists()==false){
								ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_PAINT_EXE_EXISTS"));
							}else{
								// The paint tool gets a BMP copy of the original saved in a
								// temporary directory in place of an SVG file.
								if(imageFilePath.endsWith("svg")){
									try{
										String tempDir = ThemeAppUtils.generateUniqueDirectory("TempTheme");
										imageFilePath=imageFilePath.substring(imageFilePath.lastIndexOf(File.separator)+1,imageFilePath.lastIndexOf(".svg"))+".bmp";
                          					imageFilePath = ThemeAppUtils.makeAbsolutePath(tempDir,imageFilePath);
										imageFilePath = ThemeappJaiUtil.saveAsBMP(originalImage,imageFilePath);
									}catch(ThemeAppException e){
									e.printStackTrace();
									}
								}
								paintImageThread = Paint.getInstance();
									
								if(isColorImage){
									paintImageThread.startTask(toolname,exportImage,maskFileName,ThemeTabbedPaneController.galleryVector.
                                						currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()));
								}else{
									paintImageThread.startTask(toolname,originalImage,imageFilePath,ThemeTabbedPaneController.galleryVector.
                                					currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()));
								}
                    					}
						}else{
							ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("NO_PAINT_FILE_PATH"));
					}
				}
			}else{
				Debug.out(" The defaultLaunchApp is null");
			}
		}
    
	}
	
	/**
	 * Tests only the ending "svg", without a dot, so any path ending in those letters matches.
	 */
	private boolean isSVG(String imgFilePath){
		if(imgFilePath.endsWith("svg")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the selected map of the element at index, or null if that slot is null.
	 */
	public HashMap getCurrentMap(int index){
		ThemeEditingAreaData currentData = (ThemeEditingAreaData)(themeDataElements.get(index));
		if(currentData != null){
			return currentData.getCurrentMap();
		}
		return null;
	}
	
    public HashMap getCurrentMap(){
	
	if(currentElement != null){
	    return currentElement.getCurrentMap();
	}	
	return null;
    }
    
    /**
     * The first drag of a gesture is flagged to the element so it can take the starting image; the
     * repaint covers before and after.
     */
    private Rectangle doScaling(HashMap tempMap){

		Rectangle refreshTotalArea = null;

		refreshTotalArea = currentElement.getScreenRect().union(currentElement.getImageRect());
		
		currentElement.handleDataEvent(ThemeEditingAreaData.SCALE,tempMap,
						new Boolean(firstScale),null,null,null);
		
		if(firstScale){
		   	firstScale = false;
		}
		refreshTotalArea = refreshTotalArea.union(currentElement.getImageRect());
		
		return refreshTotalArea;
    }
    
    /**
     * Resets firstScale so the next press and drag start a new gesture.
     */
    private Rectangle endScaling(){
		Rectangle refreshTotalArea = null;

		currentElement.handleDataEvent(ThemeEditingAreaData.END_SCALING,null,null,null,null,null);
		firstScale = true;
		
		refreshTotalArea = currentElement.getScreenRect().union(currentElement.getImageRect());
		return refreshTotalArea;
    }

    /*
     * Returns the cursor information for the given point: in mirror mode the outcode
     * around the parent rectangle, in mask mode the zoom value, otherwise mode 2 for
     * the outer ring around the image and mode 1 for the inner ring.
     */
    public HashMap changeCursor(Point p){
    	HashMap modeMap = new HashMap();
		
        Rectangle tempRect = null;
	Rectangle tempRect1 = null;
	Rectangle imageRectangle = null;
	
	// Example for the default case: image (10,10,20,20) gives an inner ring up to (7,7,26,26) and
	// an outer ring up to (4,4,32,32). Point (5,15) gives mode 2, (8,15) gives mode 1, a point
	// inside the image gives null.
	int rectDif = 3;
	HashMap map = getCurrentMap();
	Point point = p;
	imageRectangle = (Rectangle)map.get("selImgRect");
	int clickedRectangleStatus = imageRectangle.outcode(point);
	if(map == null){
	    return null;
	}
	if(get_Operation_Status()==MIRROR){

	    tempRect1 = new Rectangle(0,0,0,0);
	    tempRect = currentElement.getParentRectangle();
  	    tempRect1.setBounds(tempRect);

	    tempRect1.grow(rectDif*3, rectDif*3);
		
	    // In MIRROR mode the outcode is -1 unless the point is in the 9-pixel ring just outside
	    // the parent rectangle.
	    clickedRectangleStatus = tempRect.outcode(point.x,point.y);
	    if(!tempRect1.contains(point.x,point.y) || (tempRect.contains(point.x,point.y))){
		    clickedRectangleStatus = -1;
	    }
	    modeMap.put("outcode",new Integer(clickedRectangleStatus));
	    modeMap.put("mode",new Integer(MIRROR));
	    modeMap.put("MouseAncX",new Boolean(this.cursorX));
	    modeMap.put("MouseAncY",new Boolean(this.cursorY));
	}
	else if(get_Operation_Status() == MASK) {
		modeMap.clear();
		modeMap.put("mode",new Integer(MASK));
		modeMap.put("ZoomValue",new Double(this.zoomFactor));
    	}
	else{
			tempRect = new Rectangle(imageRectangle.x,imageRectangle.y,
                            imageRectangle.width,imageRectangle.height);
			tempRect.grow(rectDif,rectDif);

			 tempRect1 = new Rectangle(imageRectangle.x,imageRectangle.y,
                        	imageRectangle.width,imageRectangle.height);
			 tempRect1.grow(rectDif*2,rectDif*2);
	   
	   		 modeMap.put("outcode",new Integer(clickedRectangleStatus));
 	   		if(tempRect1.contains(point) && !tempRect.contains(point)){
				modeMap.put("mode",new Integer(2));
			}
            		else if(tempRect.contains(point) && !imageRectangle.contains(point)){
				modeMap.put("mode",new Integer(1));
	    		}
			else {
				return null;
			}
	}
	//put the operation being performed at the current instance also
        modeMap.put("model_mode",new Integer(get_Operation_Status()));

	return modeMap;
    }
    
    /**
     * PREVIOUS_OBJECT turns off mask, mirror, sections and design aids; NEXT_OBJECT updates the
     * SVG state and sends zoom and dim. Any other flag raises an empty reset.
     */
    public	void resetState(int flag){
		
		HashMap h=new HashMap();

		if(flag== PREVIOUS_OBJECT){ 
			h.put("ToolBoxMaskOn",new Boolean(false));
			h.put("ToolBoxMirrorOn",new Boolean(false));
			h.put("ToolBoxSectionsOn",new Boolean(false));
			h.put("ToolBoxDesignOn",new Boolean(false));
		}
		else if(flag == NEXT_OBJECT){                
			refreshForSVG();
			h.clear();
			h.put("ZoomValue",new Double(this.zoomFactor));
			h.put("DimValue",new Integer(this.dimValue));
		}
	    	globalManager.raiseEvent(EventTag.ToolBoxReset,h);               
    }

   public	int getDimFactor(){	
   	return this.dimValue;
   }

    public String getCurrentScreenName() {
        return currentElement.getScreenName();
    }       
    
    /**
     * Mouse editing is off for SVG images, sound or colour elements and backgrounds made of
     * several layers.
     */
    public boolean getDisableMouseStatus() {
    	if(currentElement != null){	    	  		
		return ((currentElement.getLayerModel().isSvgImage()) || (currentElement.getSoundOrColorType()) || isBackGroundLayer()); 
	}
	return false;
    }

    // Returns the center point of the current screen rectangle for scrolling.
    public Point getScrollPoint() {
        Rectangle scrollRect = currentElement.getScreenRect();    
        Point point = new Point();
        point.x = scrollRect.x+(scrollRect.width/2);
        point.y = scrollRect.y+(scrollRect.height/2);

        return point;
    }

  /**
   * Clears the element's mask and returns its screen and image area for repaint.
   */
  private Rectangle clearMask() {
		Rectangle refreshRectangle = null;
		currentElement.handleDataEvent(ThemeEditingAreaData.CLEAR_MASK,null,null,null,null,null);
		refreshRectangle = currentElement.getScreenRect().union(currentElement.getImageRect());
		return refreshRectangle;
	}

	//for determining whether the image is svg or not
	private void refreshForSVG()
	{
		// The flag is true for SVG images and for background layers.
		HashMap h = new HashMap();
		h.put("isSVGImage",new Boolean((currentElement.getLayerModel().isSvgImage())|| (currentElement.getLayerModel().isBackGroundLayer())));
        h.put("skinnableEntity", currentElement.getCurrentEntity());
        localManager.raiseEvent(EventTag.ToolBoxResetForSVG,h);

	}
	
    // the function is used to get the resolution of the present mobile 
    //for view in various slide status.
        public Display getResolution() {
        	return  phoneResolution;
    	}
    	        
	public LayerModel getSelectedLayerModel(){
        	if(currentElement != null){
        		return currentElement.getLayerModel();
        	}
        	return null;
       }

        public void refreshCurrentLayerModel(){
        currentElement.refreshLayeraModel();
        }
        
         /**
          * True only for a background layer of an entity that has several layers.
          */
         public boolean isBackGroundLayer(){
        	if(currentElement != null){
        	    Object entity = currentElement.getEntityMap().get("skinnableEntity");
        		return (currentElement.getLayerModel().isBackGroundLayer()) && (ThemeEditingAreaBackend.isMulipleLayers(entity)); 
        	}
        	return false;
        }
    
	/**
	 * Collects the image (or svg file name) and its position for undo/redo. 
	 */
	private HashMap getData(boolean stillImage){
	
		HashMap h = new HashMap();	
		Rectangle imRect =  null;
		HashMap current = null;
		current = getEntityMap();
		int imgx = 0;
		int imgy = 0;
		// SVG layers store their file name under "planar_image"; getData(false), used for drags
		// and shifts, stores only the position.
		if(stillImage){
			if(currentElement.getLayerModel().isSvg()){
				h.put("planar_image",currentElement.getLayerModel().getSelectedLayerFileName());	
			}else{
				h.put("planar_image",(PlanarImage)current.get("planar_image"));
			}	 	
		} 
		imRect = (Rectangle)current.get("selImgRect");
		imgx = imRect.x;
		imgy = imRect.y;
		h.put("imagex",new Integer(imgx));
		h.put("imagey",new Integer(imgy));
		return h;
	}

	/**
	 * Walks back through the undo stack to the most recent MASK_START entry and
	 * removes everything from there on.
	 */
   private void removeMaskData() { 
        int stackPointer = undoRedoStack.getStackPointer();
        
        // The object from getUndoObject is discarded; only the command tag getCommand reports
        // afterwards is examined. If no MASK_START is met, nothing is removed.
        while(stackPointer >= 0){
                undoRedoStack.getUndoObject();
                if(undoRedoStack.getCommand() == MASK_START){        			    
			    undoRedoStack.removeElements(stackPointer,undoRedoStack.size());
			    break;
              }                                         	
              stackPointer--;
       }

   }
    
    /**
     * Starts preview generation: the edited image goes into the edit cache, then all preview
     * screens are generated for the phone, resolution and orientation in the map.
     */
    public void previewFunction(HashMap map) {
        // Updates the edit cache before asking for every preview image.
        previewFunction();
        localManager.raiseEvent(EventTag.Preview_AllImages_ToGenerate, map);
    }

    /**
     * Returns the entity of the selected element, the one Clear resets.
     */
    public Vector getSelecteEelementEntities() {
        // Holds one entity, or none when no element is selected.
        Vector entities = new Vector();
        if (currentElement != null) {
            entities.add(currentElement.getCurrentEntity());
        }
        return entities;
    }

    public boolean isSoundOrColorType() {
        return currentElement != null && currentElement.getSoundOrColorType();
    }

    /**
     * Keeps the mask or mirror mode while a temporary zoom or pan runs.
     */
    public void setSuperMode() {
        // The mode is kept until resetSuperMode restores it.
        superOpStatus = current_Op_Status;
    }

    /**
     * Returns to the mode kept by setSuperMode.
     */
    public void resetSuperMode() {
        // If nothing was saved, the current mode stays; in every case the saved value goes back to
        // NONE.
        if (superOpStatus != NONE) {
            current_Op_Status = superOpStatus;
        }
        superOpStatus = NONE;
    }

    public boolean getBackgroundStatusForColor() {
        return needColorBackgroundChange;
    }

    public void setBackgroundStatusForColor(boolean value) {
        needColorBackgroundChange = value;
    }

    /**
     * Redraws the background of the current screen after a colour it shows has changed. The flag
     * is cleared afterwards.
     */
    public void changeBackgroundForColor() {
        // Does nothing unless the flag is set and an element is selected.
        if (needColorBackgroundChange && currentElement != null) {
            currentElement.changeBackground(
                ThemeEditingAreaBackend.getBackgroundImage(currentElement.getCurrentEntity()));
            needColorBackgroundChange = false;
        }
    }

    public	boolean getBackgroundStatus() {
    	return this.needBackgroundChange;
   	}
	
   	/**
   	 * Always raises the flag and stores the key for changeCurrentBackground.
   	 */
   	public	void setBackgroundStatus(String code) {
    	this.needBackgroundChange = true;
	this.keyCode = code;
   	}

   	/**
   	 * Passing false clears the flag and keeps the old key.
   	 */
   	public	void setBackgroundStatus(boolean value,String code) {
    		this.needBackgroundChange = value;
		if(this.needBackgroundChange) {
			this.keyCode = code;
		}
    	}
    	
  	/**
  	 * Whether the selected element has unsaved changes; previewFunction saves only in that case.
  	 */
  	public	boolean isCurrentElementChanged() {
  		return currentElement.getValidChange();
  	}
  	
  	public void enableChange() {
  		currentElement.enableChange();
  	}

}
