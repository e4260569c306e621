/*
 * Holds the editing state for one theme entity shown in the editing area. It keeps one
 * DrawImageState for the whole element and, when the entity has children, one DrawImageState per
 * part in partMap. The mode string and the selected part index decide which state is "active", and
 * most queries and edits are forwarded to that state. handleDataEvent is the dispatch point for
 * integer event keys: most keys end in handleEditingOperation on the active state, while zoom,
 * whole drags and dimming walk the element and every part. switchVar records content edits and is
 * read by performSection, undoSection and storeEntity to decide whether images must be rebuilt
 * from the other side of the element/part split.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeEditingAreaTags;
import com.nokia.themeapp.layout.Layout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 * Callers create one instance per entity and then drive it through handleDataEvent plus the
 * drawing and query methods; no method here synchronises, so calls are expected from a single
 * thread.
 */
public class ThemeEditingAreaData
{
    /**
     * Colours for the alternating design-aid rectangles in createDesignImage; they are passed to
     * Color with hasAlpha true, so the top byte of each value is used as alpha.
     */
    public static final int RGB1 = ThemeEditingAreaTags.DESIGNAIDPARTRGB1;
    public static final int RGB2 = ThemeEditingAreaTags.DESIGNAIDPARTRGB2;

    /**
     * Event keys are switch labels in handleDataEvent, so each must differ from every other key
     * here and from APPLY_MASK and CLEAR_MASK below; 127 and 128 are already taken by the
     * composite-status values.
     */
    public static final int ANCHOR_SET     = 99;
    public static final int DRAG_START     = 100;
    public static final int DRAG_CONTINUE  = 101;
    public static final int DRAG_END       = 102;
    public static final int TOTAL_DRAG     = 103;
    public static final int UP_SHIFT       = 104;
    public static final int DOWN_SHIFT     = 105;
    public static final int RIGHT_SHIFT    = 106;
    public static final int LEFT_SHIFT     = 107;
    public static final int SINGLE_ZOOM    = 108;
    public static final int MULTY_ZOOM     = 109;
    public static final int DROP_PATH      = 110;
    public static final int DROP_COMPONENT = 111;
    public static final int PASTE_IMAGE    = 112;
    public static final int ICON_WIZ       = 113;
    public static final int SECTION        = 114;
    public static final int NEW_PART       = 115;
    public static final int TILE           = 116;
    public static final int UNDO_SECTION   = 117;
    public static final int COLORISE       = 118;
    public static final int EFFECTS        = 119;
    public static final int DESIGN_AIDS    = 120;
    public static final int PAINT          = 121;
    public static final int DIM            = 122;
    public static final int SCALE          = 123;
    public static final int POLYGON        = 124;
    public static final int END_ROTATION   = 125;
    public static final int END_SCALING    = 126;
    public static final int MIRROR           = 130;
    public static final int PIECE_INFO_CHANGE = 132;
    public static final int UNDO_REDO         = 133;

    /**
     * SOURCE_IN and SOURCE_OVER are values for compositeStatus and are never dispatched;
     * APPLY_MASK and CLEAR_MASK are event keys handled in handleDataEvent.
     */
    public static final int SOURCE_IN  = 127;
    public static final int SOURCE_OVER = 128;
    public static final int APPLY_MASK = 129;
    public static final int CLEAR_MASK = 131;

    // 9 Part types
    public static final int NULL_PART        = -1;
    /**
     * Indices run row by row through a 3x3 grid, so for a nine-part element a step of 3 in
     * increment moves one row up or down and a step of 1 moves one column.
     */
    public static final int LEFT_TOP_PART    = 0;
    public static final int TOP_PART         = 1;
    public static final int RIGHT_TOP_PART   = 2;
    public static final int LEFT_PART        = 3;
    public static final int CENTRE_PART      = 4;
    public static final int RIGHT_PART       = 5;
    public static final int LEFT_BOTTOM_PART = 6;
    public static final int BOTTOM_PART      = 7;
    public static final int RIGHT_BOTTOM_PART= 8;

    /**
     * Compared with equals in getActiveState, drawImage, storeEntity and inPartMode, so the exact
     * text matters only within this class.
     */
    public static final String ELEMENT_MODE = "element_Mode";
    public static final String PART_MODE    = "part_Mode";

    /**
     * Starts in element mode; performSection switches to PART_MODE and undoSection switches back.
     */
    private String activeMode               = ELEMENT_MODE;

    /**
     * NULL_PART while in element mode; performSection sets LEFT_TOP_PART and changePart moves it
     * while in part mode.
     */
    private int selectedPart                = NULL_PART;

    private boolean elementHasParts         = false;    
    /**
     * Stays 0 for an entity without children, which makes every part loop in this class run zero
     * times even though partMap is then null.
     */
    private int partCount                   = 0;

    private DrawImageState elementState     = null;
    /**
     * Maps Integer keys 0 to partCount-1 to part DrawImageStates, plus the String key "SIZE"
     * holding the part count; null when the entity has no children.
     */
    private HashMap partMap                 = null;

    private EventManager localManager       = null;

    private BufferedImage trueImage         = null;
    private Rectangle trueRect              = null;

    /**
     * SOURCE_OVER while a drag or a scaling is in progress and SOURCE_IN otherwise; drawImage
     * reads it to choose between the SRC and SRC_OVER composite.
     */
    private int compositeStatus             = SOURCE_IN;

    /**
     * Set by events that change image content and cleared by performSection, undoSection and
     * storeEntity; when true, those methods rebuild part or element images from the other side of
     * the element/part split.
     */
    private boolean switchVar               = false;
    
    /**
     * The flag only gates drawing; actualDesignAidsImage is the unscaled image, and
     * designAidsImage is rescaled from it on every zoom so that scaling is not applied twice.
     */
    private boolean designAids              = false;
    private PlanarImage designAidsImage     = null;
    private PlanarImage actualDesignAidsImage   = null;
    
    /**
     * Public so callers can read the rotation outline directly; set by the POLYGON event and
     * cleared once END_ROTATION is applied.
     */
    public Polygon rotatePolygon            = null;

    /**
     * Both flags are set only once, in the full constructor, from the backend's view of the
     * entity; drawBackgroundOnly makes drawImage return before painting anything.
     */
    private boolean isColorOrSound          = false;
    private boolean drawBackgroundOnly      = false;

    /**
     * localManager is stored first because setPartState and setElementState pass it on. Part
     * states are filled before the element state, and partMap (with its "SIZE" entry) is handed to
     * setElementState so that the element setup can use the finished parts.
     */
    public ThemeEditingAreaData(Object entity, Rectangle screenRect, 
                            HashMap entityMap, double scale,
                            EventManager localManager)
    {
        this.localManager = localManager;
        elementState = new DrawImageState();
        setActiveMode(ELEMENT_MODE);

        if(ThemeEditingAreaBackend.hasChilds(entity))
        {
            elementHasParts = true;
            partCount = ThemeEditingAreaBackend.getChildCount(entity);
            partMap = new HashMap();

            for(int i=0; i < partCount;i++)
            {
                DrawImageState state = new DrawImageState();
                setPartState(state, entity, 
                             i, screenRect, entityMap, scale);
                partMap.put(new Integer(i), (Object)state);
            }
            partMap.put("SIZE", new Integer(partCount));
            setElementState(entity, screenRect, entityMap,
                             scale, partMap);
        }
        else
            setElementState(entity, screenRect, entityMap, scale, null);

        setSoundOrColor(entity);
        setDrawBackgroundOnly(entity);
    }
 
    /**
     * Leaves every field at its initial value, so elementState stays null and there are no parts.
     */
    public ThemeEditingAreaData(){}           

    private void setActiveMode(String mode)
    {
        activeMode = mode;
    }
    
    private void setSelectedPart(int part)
    {
        selectedPart = part;
    }

    public int getSelectedPart()
    {
        return selectedPart;
    }

    public int getPartCount()
    {
        return partCount;
    }
    
    /**
     * Delegates the zoom and scroll adjustment to the element state, then moves each part by the
     * gap between the element's screen origin and that part's parent origin. For example, with
     * element screenX 50 and part parentX 40, the part is dragged by 10 so the two origins line up
     * again.
     */
    public HashMap make_Multi_Element_Adjustment(int oldZoom, 
                                                int newZoom,
                                                int oldScroll,
                                                Rectangle eaParentRect)
    {
        HashMap map = elementState.make_Multi_Element_Adjustment(oldZoom, newZoom,
                                                        oldScroll, eaParentRect);

        if(partMap != null)
        {
            for(int i=0;i < partCount;i++)
            {
                DrawImageState state = (DrawImageState)partMap.get(new Integer(i));
                state.resetDragValues(); 
                state.dragAll(elementState.screenX - state.parentX , 
                              elementState.screenY - state.parentY);
            } 
        } 
        return map;
         
    }



    /**
     * This and the following accessors answer for the active state only, so in part mode they
     * describe the selected part rather than the whole element.
     */
    public boolean intersectsScreenRect(Rectangle rect)
    {
        return getActiveState().intersectsScreenRect(rect);
    }

    public boolean isClicked(Point point)
    {
        return getActiveState().isClicked(point);
    }

    public Rectangle getScreenRect()
    {
        return getActiveState().getScreenRect();
    }

    public Rectangle getImageRect()
    {
        return getActiveState().getImageRect();
    }

    public Rectangle getBackImageRect()
    {
        return getActiveState().getBackImageRect();
    }

    public String getScreenName()
    {
        return getActiveState().getScreenName();
    }

    public boolean intersectsImageRect(Rectangle rect)
    {
        return getActiveState().intersectsImageRect(rect);
    }        
    
    public boolean intersectsBackImgRect(Rectangle rect)
    {
        return getActiveState().intersectsBackImgRect(rect);
    }

    /**
     * Returns the entity map of the part at arrayIndex, independent of the current mode; it
     * returns null for an entity without parts or when arrayIndex is not below partCount.
     */
    public HashMap getPartMap(int arrayIndex)
    {
         if(elementHasParts && partMap != null && 
                   arrayIndex < partCount)
         {
              DrawImageState state = (DrawImageState)partMap.get(new Integer(arrayIndex));
              return state.getEntityMap();
         } 
         return null;      
    }

    /**
     * MIRROR handler: model must be an Integer part index, and value is passed to that part's
     * state as the mirror argument. The call targets that part even in element mode, and an index
     * at or above partCount is ignored.
     */
    private void setPartMap(Object model, Object value)
    {
        if(partMap != null)
        {
            int intValue = ((Integer)model).intValue();
            if(intValue < partCount)
            {
                DrawImageState state =(DrawImageState)(partMap.get(model));
                state.handleEditingOperation(DrawImageState.MIRROR, value, null);
            }
        }
    }

    /**
     * Paints in this order: dimmed aggregates of the unselected parts, then the active state's
     * selected image, dim mask and processed image, plus the design aids. The aids go first in
     * part mode and last in element mode. Every Graphics2D composite change is reset to SRC_OVER
     * before returning.
     */
    public void drawImage(Graphics2D g2d, boolean paxisVisible, 
                                boolean isDragging, Point mousePoint)
    {
        DrawImageState state            = getActiveState();
        PlanarImage boriImage           = state.boriImage;
        PlanarImage parentImage         = state.parentImage;
        PlanarImage selectedImage       = state.selectedImage;
        PlanarImage currentProcessedImage   = state.currentProcessedImage;
        PlanarImage dimImage            = state.dimImage;
        AffineTransform translateTransform = null;

        int x1                          = state.backImgX;
        int y1                          = state.backImgY;

        int x2                          = state.parentX;
        int y2                          = state.parentY;

        int x3                          = state.selectedImgX;
        int y3                          = state.selectedImgY;

        int x4                          = state.screenX;
        int y4                          = state.screenY;

        // While dragging, mousePoint is treated as an offset subtracted from every position. For
        // example, screenX 100 with mousePoint.x 20 draws the processed image at x 80.
        if(isDragging && mousePoint != null)
        {
            int xMax = mousePoint.x;
            int yMax = mousePoint.y;
 
            x1 = state.backImgX - xMax; 
            y1 = state.backImgY - yMax;
            
            x2 = state.parentX - xMax;
            y2 = state.parentY - yMax;

            x3 = state.selectedImgX - xMax;
            y3 = state.selectedImgY - yMax;

            x4 = state.screenX - xMax;
            y4 = state.screenY - yMax;
        } 

        // Returns after the offsets are computed but before any drawing; the background is drawn
        // separately by drawBackground.
        if(drawBackgroundOnly)
            return;

        // In element mode selectedPart is NULL_PART, so every part is drawn; in part mode the
        // selected part is skipped because the active-state images below cover it.
        if(parentImage != null)
        {
            for(int i=0; i < partCount; i++)
            {
                if(i != selectedPart)
                {
                    DrawImageState state1 = (DrawImageState)partMap.get(new Integer(i));
                    
                    if(isDragging && mousePoint != null)
                        translateTransform = AffineTransform.getTranslateInstance(state1.getScreenRect().x - mousePoint.x, 
                                                      state1.getScreenRect().y - mousePoint.y);
                    else
                        translateTransform = AffineTransform.getTranslateInstance(state1.getScreenRect().x, 
                                                      state1.getScreenRect().y);
                    
                    g2d.drawRenderedImage(state1.getDimmedAggregateImage(), translateTransform);
                }
            }
        }
        // In part mode the design aids go underneath, anchored at the parent origin; the
        // element-mode branch draws them last, on top, at the screen origin.
        if(activeMode.equals(PART_MODE))
        {
              // Drawing the design aids image
              if(designAids && designAidsImage != null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x2, y2);
                  g2d.drawRenderedImage(designAidsImage, translateTransform);
              }
              // DST_IN scales the selected image already drawn by the dim image's alpha, so only
              // the areas where dimImage is opaque stay visible; the composite is always replaced
              // in the next step.
              if(paxisVisible && selectedImage != null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x3, y3);
                  g2d.drawRenderedImage(selectedImage, translateTransform);

                  if(dimImage != null)
                  {
                      g2d.setComposite(AlphaComposite.getInstance(
                              AlphaComposite.DST_IN));
                      g2d.drawRenderedImage(dimImage, translateTransform);
                  }
              }
              // SRC replaces destination pixels, alpha included, instead of blending. This is
              // chosen only while dragging with compositeStatus still SOURCE_IN and both
              // background and selected images present; DRAG_START normally sets SOURCE_OVER,
              // which falls through to SRC_OVER.
              if(compositeStatus != SOURCE_OVER && isDragging && boriImage != null
                             && selectedImage != null)
              {
                  g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC));
              }
              else
              {
                  g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC_OVER));
              }
              // A failure while rendering the processed image is logged and swallowed, so the
              // composite reset and the rest of the painting still run.
              if(currentProcessedImage != null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x4, y4);
                  try
                  {
                      g2d.drawRenderedImage(currentProcessedImage, translateTransform);
                  }
                  catch(Exception ignore)
                  {
                      Debug.out("aggregate image could not be drawn...");
                  }
              } 
              // Restores the default blending so that later painting with the same Graphics2D is
              // not affected by SRC or DST_IN.
              g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC_OVER));
        } 
        else
        {
              // Element-mode branch: same image and composite sequence as part mode, except that
              // the design aids come last.
              if(paxisVisible && selectedImage!= null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x3, y3);
                  g2d.drawRenderedImage(selectedImage, translateTransform);

                  if(dimImage != null)
                  {
                      g2d.setComposite(AlphaComposite.getInstance(
                              AlphaComposite.DST_IN));
                      g2d.drawRenderedImage(dimImage, translateTransform);
                  }
              }
              if(compositeStatus != SOURCE_OVER && isDragging && boriImage != null
                             && selectedImage != null)
              {
                  g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC));
              }
              else
              {
                  g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC_OVER));
              }
              if(currentProcessedImage != null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x4, y4);
                  try
                  {
                      g2d.drawRenderedImage(currentProcessedImage, translateTransform);
                  }
                  catch(Exception ignore)
                  {
                      Debug.out("aggregate image could not be drawn...");
                  }
              } 
              g2d.setComposite(AlphaComposite.getInstance(
                                   AlphaComposite.SRC_OVER));

              // Drawn after the processed image and aligned with it, so the aids overlay the
              // element.
              if(designAids && designAidsImage != null)
              {
                  translateTransform = AffineTransform.getTranslateInstance(x4, y4);
                  g2d.drawRenderedImage(designAidsImage, translateTransform);
              }
        }
    }

    /**
     * Draws the bounding-box marks around the active state's screen rectangle in the colour from
     * getColorForOthers.
     */
    public void drawAngleBrackets(Graphics2D g)
    {
        DrawImageState state = getActiveState();
        Color color = FontAndColorChooser.getColorForOthers();
        ThemeEditingAreaController.adjustBoundingBox(g, state.screenRect, color);
    }

    /**
     * Draws the same box, but with the colour from getColorForInsideEditArea.
     */
    public void resetAngleBrackets(Graphics2D g)
    {
        DrawImageState state = getActiveState();
        Color color = FontAndColorChooser.getColorForInsideEditArea();
        ThemeEditingAreaController.adjustBoundingBox(g, state.screenRect, color);
    }


    /**
     * Returns a part state only when all three hold: part mode, an entity with parts, and a
     * selected part. For example, in part mode with selectedPart 4 this returns partMap entry 4;
     * every other case returns the element state.
     */
    private DrawImageState getActiveState()
    {
        if(activeMode.equals(ELEMENT_MODE))
            return elementState;
        
        else if(! elementHasParts)
            return elementState;
        
        int partNum = getSelectedPart();     
        if(partNum != NULL_PART)
            return (DrawImageState)partMap.get(new Integer(partNum));
        return elementState;
    }

    private void setAnchor(Object rect)
    {
        getActiveState().handleEditingOperation(DrawImageState.ANCHOR_SET, 
                                                   rect, null);
    }

    private void resetImageDragging(Object mousePointer, Object zoom)
    {
        getActiveState().handleEditingOperation(
              DrawImageState.DRAG_END, mousePointer, zoom);
    }

    /**
     * The second argument tells the state whether this is the first drag step: DRAG_START passes
     * true and DRAG_CONTINUE passes false.
     */
    private void dragImgAdjustment(Object obj1, Object compositeState)
    {
        getActiveState().handleEditingOperation(
                 DrawImageState.IMAGE_DRAG, obj1, compositeState);
    }

    /**
     * Rezooms the element, rescales the design aids from the unscaled copy, and computes the
     * adjustment map from the element. Each part is then reset, rezoomed, reloaded from its
     * original data and moved back into line with the element's screen origin, as in
     * make_Multi_Element_Adjustment.
     */
    private HashMap performMultiZoom(double scale, int oldZoom, 
                                      int newZoom, int oldScroll, 
                                      Rectangle currentRect)
    {
        elementState.resetDragValues();
        elementState.changeCurrentZoom(scale);
        if(actualDesignAidsImage != null)
            designAidsImage = ThemeappJaiUtil.ScaleImages(actualDesignAidsImage, (float)scale);

        HashMap map = elementState.make_Multi_Element_Adjustment(oldZoom,
                                                newZoom, oldScroll, currentRect);

        if(partMap != null)
        {
            for(int i=0;i < partCount;i++)
            {
                DrawImageState state = (DrawImageState)partMap.get(new Integer(i));
                state.resetDragValues(); 
                state.changeCurrentZoom(scale);
                state.copyOriginalData_Zoom();
                state.dragAll(elementState.screenX - state.parentX , 
                              elementState.screenY - state.parentY);
            } 
        } 
        return map;
    }

    /**
     * The early return compares the active state's zoom with the new scale using exact double
     * equality. Otherwise the element and all parts are rezoomed and reloaded, but, unlike
     * performMultiZoom, the parts are not realigned to the element origin.
     */
    private void performSingleZoom(double scale)
    {
        DrawImageState state = getActiveState();
        if(state.getCurrentZoom() == scale)
            return; //no reset
        
        if(elementState != null)
        {
            elementState.resetDragValues();
            elementState.changeCurrentZoom(scale);
            elementState.copyOriginalData_Zoom();
        }
        if(partMap != null)
        {
            for(int i=0;i < partCount;i++)
            {
                DrawImageState state1 = (DrawImageState)partMap.get(new Integer(i));
                state1.resetDragValues(); 
                state1.changeCurrentZoom(scale);
                state1.copyOriginalData_Zoom();
            } 
        } 
        if(actualDesignAidsImage != null)
            designAidsImage = ThemeappJaiUtil.ScaleImages(actualDesignAidsImage, (float)scale);
    }

    private void setElementState(Object entity, Rectangle screenRect,
                          HashMap dataMap, double scale, HashMap partialMap)
    {
        ThemeEditingAreaBackend.setElementImageState(elementState,
                              entity, screenRect, dataMap, scale, partialMap, localManager);
    }

    /**
     * The parameter named elementState shadows the field; it is the part state being filled for
     * partIndex.
     */
    private void setPartState(DrawImageState elementState,
              Object entity, int partIndex,
              Rectangle rect, HashMap map, double scale)
    {
         ThemeEditingAreaBackend.setPartImageState(elementState, entity,
                                      partIndex, rect, map, scale, localManager);
    }

    /**
     * Returns a map only for MULTY_ZOOM and null for every other key; unknown keys do nothing. The
     * ob arguments are cast per key, so each caller must pass the types the case expects: for
     * example, two Integers for TOTAL_DRAG, or a Double and a Boolean for DESIGN_AIDS.
     */
    public Object handleDataEvent(int key,
                                  Object ob1, Object ob2,
                                  Object ob3, Object ob4, Object ob5)
    {
        HashMap map = null;
        switch(key)
        {
             case ANCHOR_SET:
                 setAnchor(ob1);
                 break;
                 
             // Switching to SOURCE_OVER makes drawImage blend with SRC_OVER for the rest of the
             // drag.
             case DRAG_START:
                 dragImgAdjustment(ob1, new Boolean(true));
                 compositeStatus = SOURCE_OVER;
                 break;

             case DRAG_CONTINUE:
                 dragImgAdjustment(ob1, new Boolean(false));
                 break;

             // Ending a drag counts as a content change and returns the composite status to
             // SOURCE_IN.
             case DRAG_END:                  
                 resetImageDragging(ob1, ob2); 
                   switchVar = true;
                 compositeStatus = SOURCE_IN;
                 break;

             // Moves the element and every part by the same deltas, whatever the mode.
             case TOTAL_DRAG:
                  overallDrag(((Integer)ob1).intValue(), ((Integer)ob2).intValue());
                  break;

             case UP_SHIFT:
                 upwardImageShift();
                   switchVar = true;
                 break ;
        
             case DOWN_SHIFT:
                 downwardImageShift();
                 switchVar = true;
                 break;

             case RIGHT_SHIFT:
                 rightwardImageShift();
                 switchVar = true;
                 break;

             case LEFT_SHIFT:
                 leftwardimageShift();
                 switchVar = true;
                 break;

             case SINGLE_ZOOM:
                 performSingleZoom(((Double)ob1).doubleValue());
                 break;

             // Expects a Double scale, Integer old zoom, new zoom and old scroll, and a Rectangle;
             // the result map is what handleDataEvent returns.
             case MULTY_ZOOM:
                 map = performMultiZoom(((Double)ob1).doubleValue(),
                            ((Integer)ob2).intValue(),
                            ((Integer)ob3).intValue(),
                            ((Integer)ob4).intValue(),
                            (Rectangle)ob5);
                 break;

             case DROP_PATH:
                 dropFileName(ob1);
                 switchVar = true;
                 break;

             case DROP_COMPONENT:
                 dropComponent(ob1);
                 switchVar = true;
                 break;
           
             case PASTE_IMAGE:
                 pasteImage(ob1);
                 switchVar = true;
                 break;
          
             case ICON_WIZ:           
                 performIconWiz(ob1);
                 switchVar = true;
                 break;

             // SECTION and UNDO_SECTION clear switchVar themselves after using it, so they do not
             // set it here.
             case SECTION:
                  performSection();
                  break;
             case NEW_PART: 
                  changePart(ob1); 
                  break;
             case TILE: 
                  performTile(ob1, ob2); 
                  switchVar = true;
                  break;
             case UNDO_SECTION: 
                  undoSection(); 
                  break;
             case COLORISE:
                  colorise(ob1, ob2, ob3, ob4);
                  switchVar = true;
                  break;
             case EFFECTS:
                  refreshEditor(ob1);
                  switchVar = true;
                  break;
             case DESIGN_AIDS:
                  setDesignAids(((Double)ob1).doubleValue(), ob2);
                  break;
             case PAINT:
                  paint(ob1, ob2);
                  switchVar = true;
                  break;
             case DIM:
                  performDim((HashMap)ob1);
                  break;
             // Scaling works like a drag: SOURCE_OVER until END_SCALING resets the status to
             // SOURCE_IN.
             case SCALE:
                  doScaling(ob1, ob2);
                  compositeStatus = SOURCE_OVER;
                  break;
             case POLYGON:
                  setPolygon((Polygon)ob1);
                  break;
             case END_ROTATION:
                  doRotation(ob1);
                  switchVar = true;
                  break;
             case END_SCALING:
                  endScaling();
                  switchVar = true;
                  compositeStatus = SOURCE_IN;
                  break;
             case APPLY_MASK:
                  setMask(ob1);
                  switchVar = true;
                  break;
             // Unlike the other edit events, the target part comes from ob1 rather than from the
             // active state.
             case MIRROR:
                  setPartMap(ob1, ob2);
                  switchVar = true;
                  break;
             case CLEAR_MASK:
                  clearMask();
                  switchVar = true;
                  break;
             case PIECE_INFO_CHANGE:
                  changeBitMapType();
                  switchVar = true;
                  break;
             case UNDO_REDO:
                  perform_Undo_Redo(ob1);
                  switchVar = true;
                  break;
        }
       return map;
    }

    private void changeBitMapType()
    {
         getActiveState().handleEditingOperation(
                  DrawImageState.PIECE_INFO_CHANGE, null, null);
    }

    private void endScaling()
    {
         getActiveState().handleEditingOperation(
                DrawImageState.END_SCALING, null, null);
    }

    /**
     * The stored rotation outline is dropped once the rotation is applied, so later readers of
     * rotatePolygon see null.
     */
    private void doRotation(Object directionStatus)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.END_ROTATION, directionStatus, null);
         rotatePolygon = null;
    }

    private void setPolygon(Polygon polygon)
    {
         rotatePolygon = polygon;
    }

    private void doScaling(Object point, Object status)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.SCALE, point, status);
    }

    /**
     * Reads an Integer under "DimValue" and rebuilds the dim image of the element and every part
     * with it; a null map or a missing key leaves all states unchanged.
     */
    private void performDim(HashMap map  )
    {
        if(map != null && map.containsKey("DimValue"))
        {
             int value = ((Integer)map.get("DimValue")).intValue();
             if(elementState != null)
                 elementState.createDimImage(value, true);
             if(partMap != null)
             for(int i=0; i < partCount; i++)
                 ((DrawImageState)partMap.get(new Integer(i))).createDimImage(value, true);
        }
    }

    private void paint(Object color, Object rgb2)
    {
        getActiveState().handleEditingOperation(
                DrawImageState.PAINT, color, rgb2);
    }

    private void setMask(Object maskFile)
    {
         getActiveState().handleEditingOperation(
                DrawImageState.MASK, maskFile, null);
    }

    private void refreshEditor(Object effectMap)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.EFFECTS, effectMap, null);
    }

    private void performTile(Object tileObject, Object tileLimits)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.TILE, tileObject, tileLimits);
    }

    /**
     * Ignored outside part mode, so arrow events cannot select a part while the whole element is
     * active.
     */
    private void changePart(Object object)
    {
           if(activeMode.equals(PART_MODE))
              setSelectedPart(increment(object));              
    }

    /**
     * For a String arrow, moves the selection by 3 (a row) up or down when there are nine parts
     * and by 1 otherwise; left and right always move by 1. Negative results wrap by adding
     * partCount, and results at or above the step are reduced modulo partCount. With nine parts,
     * UP from 1 gives -2 and then 7, and RIGHT from 8 gives 9 and then 0. Any non-String returns
     * LEFT_TOP_PART.
     */
    private int increment(Object object)
    {
           if(object instanceof String)
           {
               int sPart = getSelectedPart();
               int inc = 1;
               if(partCount == 9)
                 inc = 3;
               
               if(object.toString().equals(ThemeEditingAreaController.UP_ARROW))
                       sPart -= inc;
               if(object.toString().equals(ThemeEditingAreaController.DOWN_ARROW))
                       sPart += inc;
               if(object.toString().equals(ThemeEditingAreaController.LEFT_ARROW))
                       sPart -= 1;
               if(object.toString().equals(ThemeEditingAreaController.RIGHT_ARROW))
                       sPart += 1;
               if(sPart < 0)
                       sPart = partCount + sPart;
               else if(sPart >= inc)
                       sPart %= partCount;
               return sPart;
           }
           return 0;
    }

    /**
     * Does nothing for an entity without parts. Called from element mode, the active state is the
     * element, and if it has an edit since the last switch, each part rebuilds its layer model
     * from the element's layer model before the mode changes to part mode.
     */
    private void performSection()
    {
          if(elementHasParts)
          {
              if(getActiveState().getValidChange() && switchVar)
              {
                  for(int i=0; i < partCount; i++)
                      ((DrawImageState)partMap.get(new Integer(i))).createLayerModel(getActiveState().getLayerModel(), true);
              }
              setActiveMode(PART_MODE);
              setSelectedPart(LEFT_TOP_PART);//By default selects the top_left Part
              switchVar = false;
          }
    }

    /**
     * Checks whether any part has a valid change while switchVar is set. If so, the parts are
     * merged into one image that becomes the element's layer model; in either case the mode
     * returns to element mode with no part selected. With no parts the loop is skipped, so partMap
     * is not touched.
     */
    private void undoSection()
    {
          boolean changeNotPerformed = true;
          for(int i=0;i<partCount;i++)
          {
               if(((DrawImageState)partMap.get(new Integer(i))).getValidChange() && switchVar)
               {
                    changeNotPerformed = false;
                    break;
               }
          }

          if (changeNotPerformed == false)
          {
               PlanarImage combinedImage = ThemeEditingAreaBackend.getCombinedImage(partMap);
               elementState.createLayerModel(combinedImage,true);
          }
          setActiveMode(ELEMENT_MODE);
          setSelectedPart(NULL_PART);
          switchVar = false;
    }
    
    private void performIconWiz(Object iconWizMap)
    {
         getActiveState().handleEditingOperation(
             DrawImageState.ICON_WIZ, iconWizMap, null);
    }

    private void pasteImage(Object paste)
    {
         getActiveState().handleEditingOperation(
            DrawImageState.PASTE_IMAGE, paste, null);
    }

    private void leftwardimageShift()
    {
         getActiveState().handleEditingOperation(
              DrawImageState.LEFT_SHIFT, null, null);
    }

    private void rightwardImageShift()
    {
         getActiveState().handleEditingOperation(
               DrawImageState.RIGHT_SHIFT, null, null);
    }

    private void downwardImageShift()
    {
         getActiveState().handleEditingOperation(
             DrawImageState.DOWN_SHIFT, null, null);
    }

    private void upwardImageShift()
    {
         getActiveState().handleEditingOperation(
            DrawImageState.UP_SHIFT, null, null);
    }

    /**
     * Applying the same delta to every state keeps the parts' offsets from the element unchanged.
     */
    private void overallDrag(int xDelta, int yDelta)
    {
         if(elementState != null)
              elementState.dragAll(xDelta, yDelta);
         if(partMap != null)
         {
              for(int i = 0; i < partCount; i++)
              ((DrawImageState)partMap.get(new Integer(i))).dragAll(xDelta, yDelta); 
         }
    }

    private void dropFileName(Object fileNames)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.DROP_PATH, fileNames, null);
    }

    private void dropComponent(Object compName)
    {
         getActiveState().handleEditingOperation(
                 DrawImageState.DROP_COMPONENT, compName, null);
    }

       
    public Object getCurrentEntity()
    {
        return getActiveState().entity;
    }
    
    /**
     * Reads the image from the active state's oriState rather than from the state's current
     * fields.
     */
    public PlanarImage getSelectedImage()
    {
        return getActiveState().oriState.selectedImage.createSnapshot();
    }

    public PlanarImage getBackgroundImage()
    {
        return getActiveState().oriState.boriImage.createSnapshot();
    }
    
    /**
     * Three save paths. Without parts, the active state is saved as "Single Bitmap". In element
     * mode, each part is saved, or rebuilt from the element's layer model when switchVar is set
     * and the section status is not "Single Bitmap", and then the element is saved either as is or
     * from the combined part image. In part mode, the parts with changes are saved as "9 Piece
     * Bitmap" and the element is rebuilt from the combined image if switchVar is set. After saving
     * an entity with parts, switchVar is cleared and the active layer model's setModel is called.
     */
    public Object storeEntity(String path) throws ThemeAppException
    {
        if(! elementHasParts)
        {
            getActiveState().storeEntity(path, "Single Bitmap");
        }
        else
        {
            // In element mode the active state is elementState, so the getActiveState calls in
            // this branch act on the element.
            if(activeMode.equals(ELEMENT_MODE))
            {
                String bitmapStatus = ThemeEditingAreaBackend.getSectionStatus(
                                                         elementState.entity);
                for(int i = 0; i < partCount;i++)
                {
                      DrawImageState state = (DrawImageState)partMap.get(
                                                     new Integer(i));
                      if(switchVar)
                      {
                           if(bitmapStatus.equals("Single Bitmap"))
                               state.storeEntity(path, bitmapStatus);
                           else
                                state.create_And_Save(getActiveState().getLayerModel(), path, bitmapStatus);
                      }
                      else
                          state.storeEntity(path, bitmapStatus);
                }
                // If the element's image rectangle covers its screen rectangle it is saved
                // directly; otherwise a "Single Bitmap" element is saved as is, and any other
                // status is rebuilt by combining the part images.
                if(switchVar)
                {
                     if(getActiveState().getImageRect().contains(getActiveState().getScreenRect()))
                          getActiveState().storeEntity(path, bitmapStatus);                     
                     else if(bitmapStatus != null && bitmapStatus.equals("Single Bitmap"))
                          elementState.storeEntity(path, bitmapStatus);                     
                     else
                     {
                           PlanarImage image = ThemeEditingAreaBackend.getCombinedImage(partMap);
                           elementState.create_And_Save(image, path, bitmapStatus);
                     }
                }
                else
                     getActiveState().storeEntity(path, bitmapStatus);
            }
            else if(activeMode.equals(PART_MODE))
            {
                // The combined image is taken before the parts are saved, so it reflects their
                // in-memory states.
                PlanarImage image = ThemeEditingAreaBackend.getCombinedImage(partMap);
                for(int i = 0; i < partCount;i++)
                {
                     DrawImageState state = (DrawImageState)partMap.get(
                                                      new Integer(i));
                     if(state.getValidChange())
                          state.storeEntity(path, "9 Piece Bitmap");
                }
                if(switchVar)
                     elementState.create_And_Save(image, path, "9 Piece Bitmap");
                else
                     elementState.storeEntity(path, "9 Piece Bitmap");
            }
            switchVar = false;
            getActiveState().getLayerModel().setModel();
        }
        return getActiveState().entity;
    }

    public HashMap getEntityMap()
    {
        return getActiveState().getEntityMap();
    }

    public LayerModel getLayerModel()
    {
        return getActiveState().getLayerModel();
    }

    public boolean getValidChange()
    {
        return getActiveState().getValidChange();
    }

    /**
     * The preservation settings are applied before the colorise operation so that the operation
     * uses them.
     */
    private void colorise(Object color, Object mode, Object preservation, Object preserveAlpha)
    {
        getActiveState().setColorValue(preservation, preserveAlpha);
        getActiveState().handleEditingOperation(DrawImageState.COLORISE, 
                                                    color, mode);
    }

    public void changeBackground(PlanarImage background)
    {
        getActiveState().changeBackground(background);
    }

    /**
     * object must be a Boolean. Turning the aids on builds the unscaled image and a copy scaled by
     * scale; if no design rectangles exist, the method returns with the previous images kept.
     * Turning them off only clears the flag, so drawImage stops drawing the kept images.
     */
    public void setDesignAids(double scale, Object object)
    {
        designAids = ((Boolean)object).booleanValue();
        if(designAids)
        {
            BufferedImage bufferedImage = createDesignImage();
            if(bufferedImage == null)
                return;
            actualDesignAidsImage = PlanarImage.wrapRenderedImage(bufferedImage);
            designAidsImage = ThemeappJaiUtil.ScaleImages(actualDesignAidsImage, (float)scale);
        }
    }

    /**
     * The canvas is sized from the element's "screenRect" entry, while the rectangles come from
     * the current entity's design layouts. Each layout is placed relative to the first one's
     * left/top, using absolute offsets, and the fill alternates RGB1 for even indices and RGB2 for
     * odd ones. For example, with the first at L 10, T 20 and the second at L 30, T 20, the second
     * is filled at (20, 0). Returns null when the backend has no layouts; the graphics context is
     * disposed on both paths.
     */
    private BufferedImage createDesignImage()
    {
        BufferedImage bufferedImage = null;
        Rectangle rect = (Rectangle)(elementState.getEntityMap().get("screenRect"));
        bufferedImage = new BufferedImage(rect.width, rect.height,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedImage.createGraphics();

        Layout[] testArray = ThemeEditingAreaBackend.getDesignRectangles(getCurrentEntity());
        if(testArray == null)
        {
            g2d.dispose();
            return null;
        }
        
        int x0 = testArray[0].L();
        int y0 = testArray[0].T();
        Color color1 = new Color(RGB1, true);
        Color color2 = new Color(RGB2, true);

        for (int i = 0; i < testArray.length; i++)
        {
            Layout l = testArray[i];

            int x1 = l.L() - x0;
            int y1 = l.T() - y0;

            if (i % 2 == 0)
            {
                g2d.setColor(color1);
                g2d.fillRect(Math.abs(x1), Math.abs(y1), l.W(), l.H());
            }
            else
            {
                g2d.setColor(color2);
                g2d.fillRect(Math.abs(x1), Math.abs(y1), l.W(), l.H());
            }
        }
        g2d.dispose();
        return bufferedImage;
    }

    /**
     * Unions the screen rectangles of all parts, starting from part 0; for example, (0,0,10,10)
     * and (10,0,10,10) give (0,0,20,10). Returns null for an entity without parts.
     */
    public Rectangle getParentRectangle()
    {
        if(partMap != null)
        {
            Rectangle rect = ((DrawImageState)partMap.get(new Integer(0))).getScreenRect();
            for(int i = 1; i < partCount; i++)
                rect = rect.union(
                     ((DrawImageState)partMap.get(new Integer(i))).getScreenRect());
            return rect;
        } 
        else
        return null;
    }

    /**
     * partValue is used directly as the partMap key, so it must be a part index from 0 to
     * partCount-1.
     */
    public Rectangle getSelectedScreenRect(int partValue)
    {   
        if(partMap != null)
        {
             return ((DrawImageState)partMap.get(new Integer(partValue))).getScreenRect();
        }
        else
             return null;
    }

    /**
     * These lookups ask the backend about the active state's layer model or entity and return its
     * answer, null included.
     */
    public PlanarImage getImageFile()
    {
        PlanarImage tempImage = null;
        tempImage = ThemeEditingAreaBackend.getImageFile(getLayerModel());

        if(tempImage != null)
            return tempImage;
        else
            return null;
    }

     public String getImageFilePath()
    {
        String tempstring = null;
        tempstring = ThemeEditingAreaBackend.getImageFilePath(getLayerModel());

        if(tempstring != null)
            return tempstring;
        else
            return null;
    }

    public boolean getIsMask()
    {
        boolean isImageMask = false;
        isImageMask = ThemeEditingAreaBackend.getIsMask(getActiveState().entity);
        return isImageMask;
    }

    public PlanarImage getMaskFile()
    {
        PlanarImage tempImage = null;
        tempImage = ThemeEditingAreaBackend.getMaskFile(getLayerModel());
        if(tempImage != null)
            return tempImage;
        else
            return null;
    }

    public String getThemeDirectory()
    {
        String tempString = null;
        tempString = ThemeEditingAreaBackend.getThemeDirectory(getActiveState().entity);

        if(tempString != null)
            return tempString;
        else
            return null;
    }

    public HashMap getCurrentMap()
    {
        return getActiveState().getCurrentMap();
    }

    public boolean getScaleMark()
    {
        return getActiveState().getScaleMark();
    }

    public boolean getRotateMark()
    {
         return getActiveState().getRotateMark();
    }

    public boolean getColorMark()
    {
         return getActiveState().getColorMark();
    }

    public boolean getTileMark()
    {
        return getActiveState().getTileMark();
    }

    public boolean hasChildren()
    {
        return elementHasParts;
    }

    /**
     * True only after performSection and before undoSection.
     */
    public boolean inPartMode()
    {
        if(activeMode.equals(PART_MODE))
            return true;
        return false;
    }

    public boolean isSoundType()
    {
        if(ThemeEditingAreaBackend.isSoundType(getCurrentEntity()))
            return true;
        return false;
    }

    public String getSoundFile()
    {
        String tempString = null;
        tempString = ThemeEditingAreaBackend.getSoundFile(getLayerModel());

        if(tempString != null)
            return tempString;
        else
            return null;
    }

    private void setSoundOrColor(Object entity)
    {
        isColorOrSound = ThemeEditingAreaBackend.isSoundOrColorStatus(entity);
    }

    private void setDrawBackgroundOnly(Object entity)
    {
        drawBackgroundOnly = ThemeEditingAreaBackend.isColorStatus(entity);
    }

    public boolean getSoundOrColorType()
    {
        return isColorOrSound;
    }

    /**
     * Draws the active state's background at its background position with no drag offset, and only
     * when that state reports a background.
     */
    public void drawBackground(Graphics2D g2d)
    {
        if(getActiveState().hasBackground())
           g2d.drawRenderedImage(getActiveState().boriImage,
                               AffineTransform.getTranslateInstance(getActiveState().backImgX,
                                                                    getActiveState().backImgY));
    }

    private void clearMask()
    {
        getActiveState().handleEditingOperation(
                DrawImageState.CLEAR_MASK, null, null);
    }

    public HashMap getImageMap()
    {
        HashMap tempmap = null;
        tempmap = ThemeEditingAreaBackend.getImageMap(getLayerModel());
        if(tempmap != null)
            return tempmap;
        return null;
    }

    public boolean isBaseGraphics()
    {
        if(ThemeEditingAreaBackend.isBaseGraphics(getCurrentEntity()))
            return true;
        return false;        
    }

    /**
     * The undo/redo argument is passed unchanged to the active state, so in part mode it affects
     * only the selected part.
     */
    private void perform_Undo_Redo(Object object)
    {
        getActiveState().handleEditingOperation(DrawImageState.UNDO_REDO,
                                                      object, null);
    }

    public void refreshLayeraModel()
    {
        getActiveState().refreshLayerModel();
    }
    
    /**
     * Unlike the other queries, this one always asks the element state, whatever the mode.
     */
    public boolean hasBackground()
    {
         return elementState.hasBackground();
    }

    /**
     * Forwards to the active state only; in part mode the other parts and the element are not
     * marked.
     */
    public void enableChange()
    {
         getActiveState().enableChange();        
    }
}
