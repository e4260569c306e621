/*
 * Keeps the zoomed, on-screen copy of one editing element's images and rectangles, mirroring an
 * OriginalState that holds the same data at original scale. Editing requests arrive through
 * handleEditingOperation or the public methods and are mostly passed on to oriState. The zoomed
 * images are then rebuilt by scaling oriState's images by zoomFactor, the selection rectangle is
 * repositioned, and the dim overlay is regenerated. Coordinates going the other way are divided by
 * zoomFactor before they reach oriState. The selected image's position is stored both as an
 * absolute point and as an offset from the screen origin, so moving the screen rectangle carries
 * the selection with it, and drags snap image corners onto the screen edges.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 *
 * This is the class
 * responsible for image drawing and editing on the visible, zoomed view
 * of an element.
 *
 * The following actions are performed
 * -Converting an image based on a zoom factor
 *
 */
public class DrawImageState {

    /* these are the actions handled by handleEditingOperation */
    public static final int ANCHOR_SET = 1;
    public static final int IMAGE_DRAG = 2;
    public static final int DRAG_END = 3;
    public static final int UP_SHIFT = 4;
    public static final int DOWN_SHIFT = 5;
    public static final int RIGHT_SHIFT = 6;
    public static final int LEFT_SHIFT = 7;
    public static final int DROP_PATH = 8;
    public static final int DROP_COMPONENT = 9;
    public static final int PASTE_IMAGE = 10;
    public static final int ICON_WIZ = 11;
    public static final int TILE = 12;
    public static final int COLORISE = 13;
    public static final int EFFECTS = 14;
    public static final int PAINT = 15;
    public static final int SCALE = 16;
    public static final int END_ROTATION = 17;
    public static final int END_SCALING = 18;
    public static final int MIRROR = 19;
    public static final int MASK = 20;
    public static final int CLEAR_MASK = 21;
    public static final int PIECE_INFO_CHANGE = 22;
    public static final int UNDO_REDO = 23;
    /**
     * Half-width in pixels of the snapping band around each screen edge; setScreenRect shrinks and
     * grows screenRect by it, so with 3 the band is about 6 pixels wide, centred on the edge.
     */
    public static final int SNAPSIZE = 3;
    /**
     * Dim percentage used for the temporary overlay while dragging or scaling; it is static and
     * not final, so changing it affects every instance.
     */
    public static int DEFAULT_DIM = 50;
    /**
     * Copied from oriState by copyOriginalData_Zoom and passed to
     * ThemeEditingAreaBackend.getBitMapStatus, whose answer can block every editing operation.
     */
    public Object entity = null;
    /**
     * Multiplier from original to view coordinates; at 2 each original pixel covers two view
     * pixels, and values are divided by it when sent back to oriState.
     */
    public double zoomFactor = 1;
    /**
     * Current dim percentage, turned into an alpha level by getCurrectedDim; only createDimImage
     * with isValidDim true changes it.
     */
    public int dim = DEFAULT_DIM;
    public Layout layout = null;

    /**
     * Zoomed background image placed at backImgX, backImgY; null means the element has no
     * background.
     */
    public PlanarImage boriImage = null;
    public int backImgX = 0; // image coordinates of background
    public int backImgY = 0;
    public int screenX = 0; // coordinates of viewable screen region
    public int screenY = 0;
    public int screenWidth = 0; // width of screen
    public int screenHeight = 0; // height of screen
    public int selectedImgX = 0; // image coordinates of selected image
    public int selectedImgY = 0; // wrt to screen coordinates
    public int selImgXAdj = 0; // offset of the selected image
    public int selImgYAdj = 0; // from the screen origin
    /*These edits are only for Visual Display and hence is maintained separately
     */
    public Rectangle screenRect = null;
    /**
     * Zoomed bounds of the selected image, kept in step with selectedImgX, selectedImgY and the
     * selected image size by setImageRect and setScreenRect.
     */
    public Rectangle selImageRect = null;
    public Rectangle boundRect = null;
    /**
     * Zoomed composite shown in the editor, normally rebuilt by scaling
     * oriState.currentProcessedImage after each operation.
     */
    public PlanarImage currentProcessedImage = null;
    /**
     * Zoomed copy of oriState.getIncompleteImage(), reused at the start of a drag or scale so the
     * composite need not be scaled again; refreshEditor clears it.
     */
    public PlanarImage incompleteImage = null;
    /**
     * Zoomed copy of oriState.selectedImage; its width and height drive selImageRect, snapping and
     * the dim overlay.
     */
    public PlanarImage selectedImage = null;
    /*This is for multi editing area */
    public PlanarImage parentImage = null;
    /**
     * Alpha overlay with the selected image's size, built by createDimImage.
     */
    public PlanarImage dimImage = null;
    /**
     * parentX and parentY hold the zoomed position of the parent image, derived in setScreenRect
     * from the screen origin and the layout difference.
     */
    public int parentX = 0;
    public int parentY = 0;
    public Layout parentLayout = null;
    /* This is used for dragging of images */
    public int anchor_X = 0;
    /**
     * anchor_X and anchor_Y hold the offset of the press point inside the selected image;
     * setAnchor sets them and resetImageDragging zeroes them.
     */
    public int anchor_Y = 0;
    /**
     * Unscaled state that owns the element data; almost every method dereferences it without a
     * null check, so it must be set before use.
     */
    public OriginalState oriState = null;
    /**
     * drag_X and drag_Y hold running totals of dragAll deltas since the last resetDragValues.
     */
    private int drag_X = 0;
    private int drag_Y = 0;
    /**
     * Screen rectangle shrunk by SNAPSIZE; a corner inside it is too far from the edges to snap.
     */
    private Rectangle snapSmallarRect = null; //this is for snapping
    /**
     * Screen rectangle grown by SNAPSIZE; a corner outside it is too far outside the edges to
     * snap.
     */
    private Rectangle snapBiggerRect = null; //this is for snapping

    /**
     * Stores the already zoomed background only; changeBackground does the scaling and updates
     * oriState itself.
     */
    private void setBackOriImg(PlanarImage PlanarImage) {
        boriImage = PlanarImage;
    }

    public String getScreenName() {
        return oriState.getScreenName();
    }

     private void setCurrentProcessedImage(PlanarImage PlanarImage) {
       
        currentProcessedImage = PlanarImage;
        
    }

   

    private void setSelectedImage(PlanarImage PlanarImage) {
      
        selectedImage = PlanarImage;
        
    }

    /**
     * Returns 0 with no selected image, so rectangles and the overlay collapse to zero size
     * instead of failing.
     */
    public int getSelectedImgWidth() {
        
        if (selectedImage != null) {
            return selectedImage.getWidth();
        }
        return 0;
    }

    public int getSelectedImgHeight() {
        if (selectedImage != null) {
            return selectedImage.getHeight();
        }
        return 0;
    }

    /**
     * Divides the view coordinates by zoomFactor, so x 41 at zoom 2 becomes 20, and lets oriState
     * do the layout. The returned map must hold Integer values under start_X, start_Y and
     * max_Height, which are scaled back up, so 20 returns as 40. newSelectRect goes through
     * unscaled along with the zoom factor.
     */
    public HashMap make_Multi_Element_Adjustment(int x, int y,
            int prevMove, Rectangle newSelectRect) {

        HashMap map = oriState.make_Multi_Element_Adjustment((int) (x / zoomFactor), (int) (y / zoomFactor),
                (int) (prevMove / zoomFactor), zoomFactor, newSelectRect);
        // Runs after oriState has changed, so every zoomed image and rectangle reflects the new
        // layout before the results are scaled.
        copyOriginalData_Zoom();

        int start_X = (int) (((Integer) map.get("start_X")).intValue() * zoomFactor);
        int start_Y = (int) (((Integer) map.get("start_Y")).intValue() * zoomFactor);
        int max_Height = (int) (((Integer) map.get("max_Height")).intValue() * zoomFactor);

        HashMap newMap = new HashMap();
        newMap.put("start_X", new Integer(start_X));
        newMap.put("start_Y", new Integer(start_Y));
        newMap.put("max_Height", new Integer(max_Height));

        return newMap;
    }

    /**
     * Get a copy of the screenRect
     */
    public Rectangle getScreenRect() {
        // new Rectangle(null) throws NullPointerException, so this needs screenRect to exist.
        return new Rectangle(screenRect);
    }

    /**
     * Returns a copy, so callers cannot move selImageRect through it.
     */
    public Rectangle getImageRect() {
        return new Rectangle(selImageRect);
    }

    /**
     * Returns null without a parent image, so callers must check before use.
     */
    public Rectangle getParentRect() {

        if (parentImage != null) {
            return new Rectangle(parentX, parentY,
                    parentImage.getWidth(), parentImage.getHeight());
        } else {
            return null;
        }
    }

    /**
     * Without a background, returns an empty rectangle at the screen origin instead of null.
     */
    public Rectangle getBackImageRect() {

        if (boriImage != null) {
            return new Rectangle(backImgX, backImgY,
                    boriImage.getWidth(), boriImage.getHeight());
        } else {
            return new Rectangle(screenX, screenY, 0, 0);
        }
    }

    public boolean isClicked(Point p) {
        if (screenRect.contains(p)) {
            return true;
        }
        return false;
    }

    public boolean intersectsImageRect(Rectangle rect) {
        if (rect.intersects(selImageRect)) {
            return true;
        }
        return false;
    }

    /**
     * Tests against a copy of screenRect grown by 7 pixels on each side, so a rectangle just
     * outside the border still counts; (10,10,100,50) becomes (3,3,114,64) while screenRect stays
     * unchanged.
     */
    public boolean intersectsScreenRect(Rectangle rect) {
        
        Rectangle fromBoundingToScreenRect = new Rectangle(screenRect);
        fromBoundingToScreenRect.grow(7,7);
        
        if (rect.intersects(fromBoundingToScreenRect)) {
            return true;
        }
        return false;
    }

    /**
     * Always false when there is no background image.
     */
    public boolean intersectsBackImgRect(Rectangle rect) {
        if (boriImage != null && rect.intersects(backImgX, backImgY,
                boriImage.getWidth(), boriImage.getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Besides storing the screen bounds, rebuilds both snapping rectangles and places the selected
     * image from its stored offsets, so screen (100,100) with offsets (20,10) puts it at
     * (120,110). The parent sits at the screen origin minus the difference of the layouts' L() and
     * T() values times zoomFactor: screenX 200, difference 30, zoom 2 gives parentX 140. With a
     * parent layout, layout must be set too.
     */
    private void setScreenRect(int x, int y, int width, int height) {
        screenX = x;
        screenY = y;
        screenWidth = width;
        screenHeight = height;
        if (screenRect == null) {
            screenRect = new Rectangle();
        }
        screenRect.setRect(screenX, screenY, screenWidth, screenHeight);
        snapSmallarRect = new Rectangle(screenRect);

        snapSmallarRect.grow(-SNAPSIZE, -SNAPSIZE); //this is for snapping
        snapBiggerRect = new Rectangle(screenRect);
        snapBiggerRect.grow(SNAPSIZE, SNAPSIZE);
        selectedImgX = screenX + selImgXAdj;
        selectedImgY = screenY + selImgYAdj;
        if (selImageRect == null) {
            selImageRect = new Rectangle();
        }
        selImageRect.setRect(selectedImgX, selectedImgY,
                getSelectedImgWidth(), getSelectedImgHeight());
        if (parentLayout != null) {
            parentX = screenX
                    - (int) ((layout.L() - parentLayout.L()) * zoomFactor);
            parentY = screenY
                    - (int) ((layout.T() - parentLayout.T()) * zoomFactor);
        }
    }

    /**
     * Stores the absolute position and derives the offsets from it, the reverse of setScreenRect,
     * so a later screen move keeps the image at the same distance; an image at (130,90) on a
     * screen at (100,100) gets offsets 30 and -10.
     */
    private void setImageRect(int x, int y, int width, int height) {
        selectedImgX = x;
        selectedImgY = y;
        if (selImageRect == null) {
            selImageRect = new Rectangle();
        }
        selImageRect.setRect(selectedImgX, selectedImgY,
                width, height);
        selImgXAdj = selectedImgX - screenX;
        selImgYAdj = selectedImgY - screenY;
       
    }

    /**
     * Moves the selected image with the drag point, keeping the anchor
     * offset, and snaps it to the screen edges when close enough.
     *
     * @param point current drag point
     * @param scaleUp whether the zoomed images have to be prepared first
     */
    private void dragImgAdjustment(Point point, boolean scaleUp) {
        /**
         * This check is done so as to ensure that repeated calls
         * to scaleImage are not done
         **/
        if (scaleUp) {
            // Prefers the zoomed incomplete image from copyOriginalData_Zoom and only scales
            // oriState's version when that field is null, as after refreshEditor.
            if (incompleteImage != null) {
                currentProcessedImage = incompleteImage;
            } else {
                currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                        oriState.getIncompleteImage(),
                        (float) zoomFactor);
            }
            if (oriState.selectedImage != null) {
                selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                        (float) zoomFactor);
            }
            // Uses DEFAULT_DIM without storing it, so resetImageDragging can bring back the stored
            // dim value.
            createDimImage(DEFAULT_DIM, false);
        }
        // Subtracting the anchor keeps the grab point under the pointer: anchor (10,5) and pointer
        // (150,80) put the image at (140,75), which snapping may still change.
        setImageRect(point.x - anchor_X, point.y - anchor_Y,
                getSelectedImgWidth(), getSelectedImgHeight());
        doSnapping();
        
        
    }

    /**
     * Must run before IMAGE_DRAG; without it the anchor is 0 and the image's top-left corner jumps
     * to the pointer. A press at (150,80) on an image at (140,75) gives anchor (10,5).
     */
    private void setAnchor(Point point) {
        anchor_X = point.x - selectedImgX;
        anchor_Y = point.y - selectedImgY;
    }

    /**
     * Commits the drag by giving oriState the offset from the screen origin in original pixels,
     * truncated, so offset 45 at zoom 2 becomes 22. The composite is rescaled from oriState and
     * the overlay rebuilt with the stored dim, replacing the DEFAULT_DIM overlay used while
     * dragging; anchors are zeroed for the next drag.
     */
    private void resetImageDragging() {

        oriState.dragDone((int) ((selectedImgX - screenX) / zoomFactor),
                (int) ((selectedImgY - screenY) / zoomFactor));
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        createDimImage(dim, true);
        anchor_Y = 0;
        anchor_X = 0;
    }

    /**
     * Rebuilds the zoomed fields from oriState at the current zoomFactor, to be called after
     * changeCurrentZoom. Where oriState's image is null the matching zoomed field keeps its
     * previous value, except incompleteImage, which is rescaled unconditionally.
     */
    public void copyOriginalData_Zoom() {

        entity = oriState.entity;
        layout = oriState.layout;
        parentLayout = oriState.parentLayout;


        changeCurrentZoom(zoomFactor);


        if (oriState.boriImage != null) {
            boriImage = ThemeappJaiUtil.ScaleImages(oriState.boriImage,
                    (float) zoomFactor);
        }
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }

        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }

        incompleteImage = ThemeappJaiUtil.ScaleImages(
                oriState.getIncompleteImage(), (float) zoomFactor);
        if (oriState.parentImage != null) {
            parentImage = ThemeappJaiUtil.ScaleImages(oriState.parentImage,
                    (float) zoomFactor);
        }

        // Offsets must be set before setScreenRect, which places the selected image from them.
        backImgX = (int) (oriState.backImgX * zoomFactor);
        backImgY = (int) (oriState.backImgY * zoomFactor);
        selImgXAdj = (int) (oriState.selImgXAdj * zoomFactor);
        selImgYAdj = (int) (oriState.selImgYAdj * zoomFactor);

        // Comes after the image scaling because it sizes selImageRect from the zoomed selected
        // image; an original 120x80 screen at zoom 1.5 becomes 180x120.
        setScreenRect(

                (int) (oriState.screenX * zoomFactor),
                (int) (oriState.screenY * zoomFactor),
                (int) (oriState.screenWidth * zoomFactor),
                (int) (oriState.screenHeight * zoomFactor));

        // Last, since the overlay takes the size of the newly scaled selected image.
        createDimImage(dim, true);


    }

    /**
     * Set the current zoom factor
     */
    public void changeCurrentZoom(double zoomFactor) {
        this.zoomFactor = zoomFactor;
        
    }

    public double getCurrentZoom() {
       
        return this.zoomFactor;
    }

    /**
     * Asks oriState to shift, rescales the composite, and moves the view by zoomFactor truncated
     * to int, so 2.5 gives 2 pixels and any zoom below 1 gives 0.
     */
    private void leftShift() {
        oriState.leftShift();
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        setImageRect(selectedImgX - (int) zoomFactor, selectedImgY,
                getSelectedImgWidth(), getSelectedImgHeight());
    }

    /**
     * Same flow as leftShift, moving right by the truncated zoom factor.
     */
    private void rightShift() {
        oriState.rightShift();
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        setImageRect(selectedImgX + (int) zoomFactor, selectedImgY,
                getSelectedImgWidth(), getSelectedImgHeight());
    }

    /**
     * Same flow as leftShift; y grows downward, so the image moves down.
     */
    private void downShift() {
        oriState.downShift();
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        setImageRect(selectedImgX, selectedImgY + (int) zoomFactor,
                getSelectedImgWidth(), getSelectedImgHeight());
    }

    /**
     * Same flow as leftShift, moving up by the truncated zoom factor.
     */
    private void upShift() {
        oriState.upShift();
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        setImageRect(selectedImgX, selectedImgY - (int) zoomFactor,
                getSelectedImgWidth(), getSelectedImgHeight());
    }

    /**
     * Pans the whole view: the background, when present, and the screen rectangle move by the
     * delta, and setScreenRect moves the selection and parent along because they derive from the
     * screen origin. A delta (5,-3) moves screen (100,100) to (105,97). Deltas are in view pixels
     * and oriState is not told.
     */
    public void dragAll(int deltaX, int deltaY) {
        setDragvalues(deltaX, deltaY);

        if (boriImage != null) {
            backImgX += deltaX;
            backImgY += deltaY;
        }



        setScreenRect(screenX + deltaX,
                screenY + deltaY, screenWidth, screenHeight);

    }

    /**
     * Adds to the totals; resetDragValues starts a new sum.
     */
    private void setDragvalues(int deltaX, int deltaY) {
        drag_X += deltaX;
        drag_Y += deltaY;
       
    }

    public void resetDragValues() {
        drag_Y = 0;
        drag_X = 0;
       
    }

    /**
     * Replaces the selected image through oriState in drop mode and places it at the screen
     * origin, with zero offset.
     */
    private void dropFileName(Object keyObj) {
      
        oriState.updateNewImage(keyObj, null, OriginalState.DROP_IMAGE);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());

        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    /**
     * Like dropFileName, but oriState builds a new layer model from the component type; the image
     * again lands at the screen origin.
     */
    private void dropComponent(String componentType) {
        oriState.createLayerModel(componentType, true);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());

        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    /**
     * Only a true result from oriState refreshes the view; on false nothing here changes, and
     * exceptions propagate. The image goes to oriState's offsets scaled up, so offset 15 at zoom 2
     * sits 30 pixels from the screen origin.
     */
    public void storeEntity(String handler, String handlerType) throws ThemeAppException {
        if (oriState.storeEntity(handler, handlerType)) //only if saving is successful
        {
            if (oriState.selectedImage != null) {
                selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                        (float) zoomFactor);
            }
            
            setImageRect(screenX + (int)(oriState.selImgXAdj * zoomFactor), screenY + (int) (oriState.selImgYAdj * zoomFactor), getSelectedImgWidth(), getSelectedImgHeight());
            if (oriState.currentProcessedImage != null) {
                currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                        oriState.currentProcessedImage, (float) zoomFactor);
            }
            
            createDimImage(dim, true);
        }
    }
    
    /**
     * Builds a non-drop layer model and then saves it; if the save fails, the view already shows
     * the new model.
     */
    public void create_And_Save(Object entity, String key, String type) throws ThemeAppException {
        createLayerModel(entity, false);
        
        storeEntity(key, type);
    }
    
    /**
     * Positions from oriState's stored offsets rather than the screen origin, so an existing
     * placement is kept.
     */
    public void createLayerModel(Object entity, boolean isDrop) {
        oriState.createLayerModel(entity, isDrop);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX + (int) (oriState.selImgXAdj * zoomFactor), screenY + (int) (oriState.selImgYAdj * zoomFactor), getSelectedImgWidth(), getSelectedImgHeight());

        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

     

    /**
     * Same flow as dropFileName in paste mode, so the pasted image starts at the screen origin.
     */
    private void pasteImage(Object keyObj) {
        
        oriState.updateNewImage(keyObj, null, OriginalState.PASTE_IMAGE);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    /**
     * Keeps the placement oriState reports after the wizard, scaled by zoomFactor.
     */
    private void performIconWiz(Object keyObj) {
        
       
        oriState.performIconWiz(keyObj);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX + (int) (oriState.selImgXAdj * zoomFactor), screenY + (int) (oriState.selImgYAdj * zoomFactor), getSelectedImgWidth(), getSelectedImgHeight());
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    public HashMap getEntityMap() {
       
        return oriState.getEntityMap();
    }

    /**
     * A null map does nothing; a missing key passes null for that image to oriState.
     */
    private void performMirror(HashMap map) {
        
        if (map != null) {
    
            PlanarImage _aggregated_image = null;
            PlanarImage _mask = null;
            if (map.containsKey("Aggregated_image")) {
                _aggregated_image = (PlanarImage) map.get("Aggregated_image");
            }
            if (map.containsKey("mask_image")) { // ThemeMirror puts the mirrored mask under "mask_image"
                _mask = (PlanarImage) map.get("mask_image");
            }
            oriState.updateNewImage(_aggregated_image, _mask, OriginalState.MIRROR_IMAGE);
            if (oriState.selectedImage != null) {
                selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage, (float) zoomFactor);
            }
            setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());
            if (oriState.currentProcessedImage != null) {
                currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
            }
            
            createDimImage(dim, true);
        }
    }

    public LayerModel getLayerModel() {
       
        return oriState.getLayerModel();
        
    }

    /**
     * Maps the type string to a tile mode; any other string passes a null mode on, and a null type
     * throws NullPointerException.
     */
    private void performTile(Object keyObj, String type) {
      
        String tileType = null;
        if (type.equals("Tile")) {
            tileType = OriginalState.TILE_IMAGE;
        } else if (type.equals("Tile_X")) {
            tileType = OriginalState.TILE_X_IMAGE;
        } else if (type.equals("Tile_Y")) {
            tileType = OriginalState.TILE_Y_IMAGE;
        }
        oriState.updateNewImage(keyObj, null, tileType);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

     public boolean getValidChange() {
       
        return oriState.getValidChange();
    }

    

    /**
     * Refreshes only the images; selImageRect and the dim overlay keep their current values.
     */
    private void colorise(Object object, Object obj) {
       
        oriState.colorise(object, obj);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);

        }
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
    }

    /**
     * A Boolean obj sets the refresh flag, and null or any other type means true. The Dimension
     * from oriState serves as the selection offset from the screen origin, so (10,5) at zoom 2
     * with screen (100,100) puts the image at (120,110).
     */
    private void refreshEditor(Object obj) {
     
        boolean isRefresh = true;
        if ((obj != null)) {
            if ((obj instanceof Boolean)) {
                isRefresh = ((Boolean) obj).booleanValue();
            }
        }

        Dimension newDim = oriState.refreshEditor(isRefresh);


        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        } else {
            // Unlike most handlers, a missing original clears the zoomed image, so the rectangle
            // below collapses to zero size.
            selectedImage = null;
        }
        setImageRect((int) (screenX + newDim.width * zoomFactor),
                (int) (screenY + newDim.height * zoomFactor), 
                getSelectedImgWidth(), getSelectedImgHeight());
        if (oriState.currentProcessedImage != null) {
          currentProcessedImage =ThemeappJaiUtil.ScaleImages(
                   oriState.currentProcessedImage, (float) zoomFactor);
            // Cleared so the next drag or scale rescales oriState's incomplete image instead of
            // reusing the copy made before this refresh.
            incompleteImage = null;
               
        }
        
        createDimImage(dim, true);
    }

    
    /**
     * Does not move the selection; only images and overlay are refreshed.
     */
    private void setMask(PlanarImage maskImage) {
        
        oriState.setmask(maskImage);
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    /**
     * Acts only when the map holds return_file_path, and a null map throws NullPointerException;
     * the painted image is placed at the screen origin.
     */
    private void paint(HashMap map, int paintType) {
      
        if (map.containsKey("return_file_path")) {
            Object keyObj = map.get("return_file_path");

            oriState.paint(keyObj, paintType);
            if (oriState.selectedImage != null) {
                selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                        (float) zoomFactor);
            }
            setImageRect(screenX, screenY, getSelectedImgWidth(), getSelectedImgHeight());
            if (oriState.currentProcessedImage != null) {
                currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                        oriState.currentProcessedImage, (float) zoomFactor);
            }
            
            createDimImage(dim, true);
        }
    }

    /**
     * Builds a new map holding the composite as shown, the selected image freshly scaled from the
     * original, and the live selImageRect and screenRect objects rather than copies, so changing
     * them changes this state. planar_image is absent without a selected image.
     */
    public HashMap getCurrentMap() {
        HashMap currentMap = new HashMap();

        currentMap.put("Aggregated_image", currentProcessedImage);
        if (oriState.selectedImage != null) {
            currentMap.put("planar_image", 
                    ThemeappJaiUtil.ScaleImages(oriState.selectedImage, (float) zoomFactor));
        }
        currentMap.put("selImgRect", selImageRect);
        currentMap.put("screenRect", screenRect);
        return currentMap;

    }

    /**
     * Treats the value as a percentage of 255 and truncates: 50 gives 127 and 100 gives 255.
     */
    private int getCurrectedDim(int dimValue) {
        return (int) (((double) dimValue / 100) * 255);
    }

    /**
     * Shows an intermediate scale result: the map's image is already at view scale and is placed
     * at returnimagex and returnimagey, both Integer, though only returnimagex is checked. Nothing
     * reaches oriState until END_SCALING. With isCompleteScaleImage the composite is prepared as
     * at drag start, and the overlay uses DEFAULT_DIM without storing it.
     */
    private void doScaling(HashMap map, boolean isCompleteScaleImage) {
       
        if (map != null) {
            if ((map.containsKey("returnimagex"))) {
               

                int x = ((Integer) map.get("returnimagex")).intValue();
                int y = ((Integer) map.get("returnimagey")).intValue();
                selectedImage = (PlanarImage) map.get("returnimage");
               setImageRect(x, y, getSelectedImgWidth(), getSelectedImgHeight());
               
                
                if (isCompleteScaleImage) {
                    if (incompleteImage != null) {
                        currentProcessedImage = incompleteImage;
                    } else {
                        currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.getIncompleteImage(), (float) zoomFactor);
                    }
                }
                createDimImage(DEFAULT_DIM, false);
              
            }
        }
    }

    /**
     * The rotated image arrives at view scale and is shrunk by 1/zoomFactor, 0.5 at zoom 2, before
     * oriState gets it; non-image input is ignored. The selection keeps its top-left position and
     * takes the rotated size.
     */
    private void doRotation(Object keyObj) {
        
        if (keyObj != null) {
            if (keyObj instanceof PlanarImage) {
                oriState.doRotation(ThemeappJaiUtil.ScaleImages((PlanarImage) keyObj,
                        (float) (1 / zoomFactor)));
                if (oriState.selectedImage != null) {
                    selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                            (float) zoomFactor);
                }
                setImageRect(selectedImgX, selectedImgY, getSelectedImgWidth(), getSelectedImgHeight());


                if (oriState.currentProcessedImage != null) {
                    currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                            oriState.currentProcessedImage, (float) zoomFactor);
                }
                
                createDimImage(dim, true);
            }
        }
    }

    /**
     * Hands the scaled selected image, brought back to original size,
     * to the original state and refreshes the zoomed images.
     */
    private void endScaling() {
        // Offsets are divided by zoomFactor with truncation, so 31 at zoom 2 becomes 15, and
        // selectedImage must hold the scale result. The overlay is then rebuilt with the stored
        // dim, replacing the DEFAULT_DIM overlay from doScaling.
        oriState.endScaling(ThemeappJaiUtil.ScaleImages(selectedImage,
                (float) (1 / zoomFactor)),
                (int) (selImgXAdj / zoomFactor),
                (int) (selImgYAdj / zoomFactor));
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float) zoomFactor);
        }
        
        createDimImage(dim, true);
    }

    public boolean getScaleMark() {
        
        return oriState.getScaleMark();
    }

    public boolean getRotateMark() {
        
        return oriState.getRotateMark();
    }

    public boolean getColorMark() {
        
        return oriState.getColorMark();
    }

    public boolean getTileMark() {
        
        return oriState.getTileMark();
    }

    
    /**
     * Returns the zoomed composite itself; dimImage is kept separately and is not combined here.
     */
    public RenderedImage getDimmedAggregateImage() {
        if (currentProcessedImage != null) {
           
            return currentProcessedImage;
        }
        return null;

    }

    
    
    /**
     * Dispatches one editing action, with obj and obj1 depending on state: a Point for ANCHOR_SET
     * and IMAGE_DRAG, a Boolean obj1 for IMAGE_DRAG and SCALE, an Integer obj1 for PAINT, and
     * HashMaps for PAINT, SCALE and MIRROR. A wrong type throws ClassCastException, and unknown
     * states are ignored.
     */
    public void handleEditingOperation(int state, Object obj, Object obj1) {
        
        
        // When the backend reports the bitmap status for this entity as true, every action is
        // ignored.
        if(ThemeEditingAreaBackend.getBitMapStatus(entity)){
            return;
        }
        boolean isColorEditable = false;
        isColorEditable = oriState.layerModelIsBackgroundLayer();
        // On a background layer only EFFECTS gets through; every other action does nothing.
        if (isColorEditable && state != EFFECTS) {
        } else {
            switch (state) {
                case ANCHOR_SET:
                    setAnchor((Point) obj);
                    break;
                case IMAGE_DRAG:
                    dragImgAdjustment((Point) obj, ((Boolean) obj1).booleanValue());
                    break;
                case DRAG_END:
                    resetImageDragging();
                    break;
                case UP_SHIFT:
                    upShift();
                    break;
                case DOWN_SHIFT:
                    downShift();
                    break;
                case RIGHT_SHIFT:
                    rightShift();
                    break;
                case LEFT_SHIFT:
                    leftShift();
                    break;
                case DROP_PATH:
                    dropFileName(obj);
                    break;
                case DROP_COMPONENT:
                    dropComponent((String) obj);
                    break;
                case PASTE_IMAGE:
                    pasteImage(obj);
                    break;
                case ICON_WIZ:
                    performIconWiz(obj);
                    break;
                case TILE:
                    performTile(obj, (String) obj1);
                    break;
                case COLORISE:
                    colorise(obj, obj1);
                    break;
                case EFFECTS:
                    refreshEditor(obj);
                    break;
                case PAINT:
                    paint((HashMap) obj, ((Integer) obj1).intValue());
                    break;
                case SCALE:
                    doScaling((HashMap) obj, ((Boolean) obj1).booleanValue());
                    break;
                case END_ROTATION:
                    doRotation(obj);
                    break;
                case END_SCALING:
                    endScaling();
                    break;
                case MIRROR:
                    performMirror((HashMap) obj);
                    break;
                case MASK:
                    setMask((PlanarImage) obj);
                    break;
                case CLEAR_MASK:
                    clearMask();
                    break;
                 case PIECE_INFO_CHANGE:
                    changeBitMapType();
                    break;
                  case UNDO_REDO:
                    perform_Undo_Redo(obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void changeBitMapType() {
        oriState.changeBitMapType();
    }
    
    public void enableChange() {
        oriState.enableChange();
    }

    public void setColorValue(Object objColorObj, Object allColorObj) {
       
        oriState.setColorValue(objColorObj, allColorObj);
    }

    /**
     * A null image is ignored; the original goes to oriState and a zoomed copy is kept here, while
     * backImgX and backImgY stay as they were.
     */
    public void changeBackground(PlanarImage backGrdImg) {
        
        if(backGrdImg != null) {
            
            oriState.setBackOriImg(backGrdImg);
            setBackOriImg(ThemeappJaiUtil.ScaleImages(backGrdImg, (float)zoomFactor));
           
        }
    }

    /**
     * Unlike setMask, does not rebuild the dim overlay, and the selection position is kept.
     */
    private void clearMask() {
        
        oriState.clearMask();
        if (oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage,
                    (float) zoomFactor);
        }
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                    oriState.currentProcessedImage, (float) zoomFactor);
        }
        
    }
    
    /**
     * Ignores anything that is not a HashMap. Unlike most handlers, nulls from oriState clear the
     * zoomed images, and without a selected image the rectangle collapses to zero size at the
     * screen origin.
     */
    private void perform_Undo_Redo(Object dataKey) {
        if (dataKey != null && dataKey instanceof HashMap) {
            HashMap dataMap = (HashMap) dataKey;
            oriState.perform_Undo_Redo(dataMap);
            

            if (oriState.selectedImage != null) {
                
                selectedImage = ThemeappJaiUtil.ScaleImages(
                        oriState.selectedImage, (float) zoomFactor);
                setImageRect(screenX + (int)(oriState.selImgXAdj * zoomFactor), 
                        screenY + (int)(oriState.selImgYAdj * zoomFactor)
                        , getSelectedImgWidth(), getSelectedImgHeight());
                
            }else {
                selectedImage = null;
                setImageRect(screenX, screenY, 0, 0);
            }
            if (oriState.currentProcessedImage != null) {
              
                currentProcessedImage = ThemeappJaiUtil.ScaleImages(
                        oriState.currentProcessedImage, (float) zoomFactor);
                
                
            }else {
                currentProcessedImage = null;
            }
            
           createDimImage(dim, true);
        }
    }
    
    
    
    //methods below are for snapping
    private void doSnapping() {
        // Tries the corners in order top-left, top-right, bottom-left, bottom-right. A corner that
        // snaps on both axes ends the search, while a one-axis snap moves the image and the next
        // corner is tested from the new position, so the top-left can fix x and the bottom-left
        // then fix y.
        Point p = null;
        p = new Point(selectedImgX, selectedImgY);
        if (requireJump(p)) {
            if (performJump(p, 1)) {
                return;
            }
        }
        p.setLocation(selectedImgX + getSelectedImgWidth(), selectedImgY);
        if (requireJump(p)) {
            if (performJump(p, 2)) {
                return;
            }
        }
        p.setLocation(selectedImgX, selectedImgY + getSelectedImgHeight());
        if (requireJump(p)) {
            if (performJump(p, 3)) {
                return;
            }
        }
        p.setLocation(selectedImgX + getSelectedImgWidth(), selectedImgY + getSelectedImgHeight());
        if (requireJump(p)) {
            if (performJump(p, 4)) {
                return;
            }
        }
    }

    /**
     * True when the point lies in the band between the two snapping rectangles, near a screen edge
     * on either side; false before setScreenRect has built them. With screen (100,100,200,200) the
     * left band spans x 97 to 103.
     */
    private boolean requireJump(Point p) {
        if (p == null || snapBiggerRect == null || snapSmallarRect == null) {
            return false;
        }
        if (snapBiggerRect.contains(p) && !snapSmallarRect.contains(p)) {
            
            
            return true;
        }
        return false;
    }

    /**
     * The corner number says which image corner p is, so the image's x or y is shifted to put that
     * corner on the nearby edge. With screen (100,100,200,200), a top-right corner at x 298 lies
     * between 294 and 303, so it jumps to 300 and the image x becomes 300 minus its width. The new
     * position is stored either way; true only when both axes snapped.
     */
    private boolean performJump(Point p, int corner) {
        if (p != null) {
            boolean xJump = false;
            boolean yJump = false;
            int jumpToX = 0;
            int jumpToY = 0;
            int new_Sel_X = selectedImgX;
            int new_Sel_Y = selectedImgY;

            if (p.x < snapSmallarRect.x && p.x > snapBiggerRect.x) {
                jumpToX = screenX;
                xJump = true;
            } else if (p.x > snapSmallarRect.x + snapSmallarRect.width && p.x < snapBiggerRect.x + snapBiggerRect.width) {
                jumpToX = screenX + screenWidth;
                xJump = true;
            }

            if (p.y < snapSmallarRect.y && p.y > snapBiggerRect.y) {
                jumpToY = screenY;
                yJump = true;
            } else if (p.y > snapSmallarRect.y + snapSmallarRect.height && p.y < snapBiggerRect.y + snapBiggerRect.height) {
                jumpToY = screenY + screenHeight;
                yJump = true;
            }

            if (xJump) {
                if (corner == 1 || corner == 3) {
                    new_Sel_X = jumpToX;
                } else if (corner == 2 || corner == 4) {
                    new_Sel_X = jumpToX - getSelectedImgWidth();
                }
            }

            if (yJump) {
                if (corner == 1 || corner == 2) {
                    new_Sel_Y = jumpToY;
                } else if (corner == 3 || corner == 4) {
                    new_Sel_Y = jumpToY - getSelectedImgHeight();
                }
            }
            setImageRect(new_Sel_X, new_Sel_Y, getSelectedImgWidth(), getSelectedImgHeight());

            if (xJump & yJump) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-reads the images after oriState rebuilds its layer model; position and overlay stay
     * unchanged.
     */
    public void refreshLayerModel() {
       
        oriState.refreshLayerModel();
        if(oriState.selectedImage != null) {
            selectedImage = ThemeappJaiUtil.ScaleImages(oriState.selectedImage, (float)zoomFactor);
            
        }
        if (oriState.currentProcessedImage != null) {
            currentProcessedImage = ThemeappJaiUtil.ScaleImages(oriState.currentProcessedImage, (float)zoomFactor);
        }
        
    }
    
    /**
     * With isValidDim false the value shapes this overlay only and this.dim is kept, which is how
     * drags show DEFAULT_DIM and later restore the stored value. Dim 50 gives alpha 127. With no
     * selected image or a zero size, the previous dimImage stays.
     */
    public void createDimImage(int dim, boolean isValidDim) {
        
       
        if(isValidDim) {
            this.dim = dim;
        }
        
        int width = getSelectedImgWidth();
        int height = getSelectedImgHeight();
        
         if(width > 0 && height > 0) {
            dimImage = ThemeappJaiUtil.getAlphaImage(width, height, getCurrectedDim(dim));
        }
    }
    
    /**
     * Tests the zoomed copy, which copyOriginalData_Zoom and changeBackground set.
     */
    public boolean hasBackground() {
        
        return (boriImage != null);
        
    }
}
