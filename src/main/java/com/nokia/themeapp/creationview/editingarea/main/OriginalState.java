/*
 * Keeps the editing state of one entity on the editor canvas: where its screen sits, where the
 * selected image sits relative to that screen, and a LayerModel that composes the final picture.
 * Each edit operation (shift, drag, rotate, scale, paint, mask, colorise, tile, undo/redo) follows
 * the same path: it moves or resizes the image rectangle with setImageRect, then writes position,
 * image and mask attributes into the layer model through updateLayerModel and modifyLayerModel. It
 * then re-reads the selected image from the layer model, rebuilds currentProcessedImage from the
 * model's aggregate, and raises events on the EventManager through setValidChange. The
 * selImgXAdj/selImgYAdj offsets are shared state that ties the image to the screen, so
 * setScreenRect can move both together. A layer model must be set, by createLayerModel or
 * setLayerModel, before most edit methods run, because they dereference it directly.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.creationview.creationtoolbox.ThemeTile;
import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.layout.Layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

public class OriginalState
{

    /**
     * Tile type keys. updateNewImage treats the three TILE_* values as tile requests, and
     * setTileIndicator maps them to "tile", "tilex" or "tiley".
     */
    public static String TILE_IMAGE = "tile_image";
    public static String TILE_X_IMAGE = "tile_x_image";
    public static String TILE_Y_IMAGE = "tile_y_image";
    public static String PASTE_IMAGE = "paste_image";
    public static String DROP_IMAGE = "drop_image";
    public static String MIRROR_IMAGE = "mirror_image";
    /**
     * The skinnable object being edited; it is handed to ThemeEditingAreaBackend for its toolbox,
     * ID, type and theme object, and is sent under "skinnableEntity" in events and in
     * getEntityMap.
     */
    public Object entity = null;
    
    /**
     * Set by modifyLayerModel to the filename when that is a String and to null otherwise;
     * createLayerModel clears it.
     */
    private String selectedImagePath = null;
    private LayerModel layerModel = null;

    public Layout layout = null; // layout of the entity
    
    public PlanarImage boriImage = null; 
    public String backgroundScreenName = null;
    public int backImgX = 0; // background image x position
    public int backImgY = 0; // background image y position
    public int screenX = 0; // start position of the screen.
    public int screenY = 0; // screen y position
    public int screenWidth = 0; // screen width
    public int screenHeight = 0; // screen height
    public int selectedImgX = 0; // selected image x postiton
    public int selectedImgY = 0; // selected image y postion
    /**
     * Kept up to date by setImageRect and read by setScreenRect, so moving the screen carries the
     * image with it at the same offset.
     */
    public int selImgXAdj = 0; // selectedImageX - screenX
    public int selImgYAdj = 0; // selectedImageY - screenY
    
    public Rectangle screenRect = null; // screen rect
    public Rectangle selImageRect = null; // select image rect
    public Rectangle boundRect = null; //boundry selection

    public PlanarImage currentProcessedImage = null;
    public PlanarImage selectedImage = null; // selected image;

    /**
     * parentX and parentY are recomputed in setScreenRect only while parentLayout is non-null.
     */
    public PlanarImage parentImage = null; // parent image
    public int parentX = 0; // parent Image  X
    public int parentY = 0; // parentImage Y
    public Layout parentLayout = null; // parent Layout
    /**
     * True once an edit has raised the enable event; setValidChange and enableChange set it, and
     * resetValidChange clears it after storeEntity.
     */
    private boolean validChange = false;
    private EventManager localManager = null;
    /**
     * These four marks record the kind of the latest edit. setValidChange clears all four, and
     * rotate, scale, colorise and tile set their own mark after calling it, so only the most
     * recent kind stays set.
     */
    private boolean scaleMark = false;
    private boolean rotateMark = false;
    private boolean colorMark = false;
    private boolean tileMark = false;

    /**
     * The manager given here receives every event this class raises. All other state starts null
     * or zero.
     */
    public OriginalState(EventManager localManager)
    {
        this.localManager = localManager;
    }
    
    // places the screen in the current row and returns the next start position and row height
    public HashMap make_Multi_Element_Adjustment(int x, int y, int rowHeight, double zoomFactor, Rectangle editorPnRec)
    {
        // A screen wraps to a new row when it would pass the usable width, which is the panel
        // width in unzoomed units minus 20. Example: width 800 at zoom 2.0 gives 380; with x 300
        // and screenWidth 100 the sum is 400, which is over 380, so reqX becomes 20 and y drops by
        // rowHeight + 35.
        int reqX = 0;
        final int offset = 35;
        HashMap hmap = new HashMap();
        
        if ((x + screenWidth) > (((int)(editorPnRec.width / zoomFactor)) - 20))
        {
            reqX = 20;
            y = y + rowHeight + offset;
            rowHeight = 0;
        }
        else
        {
            reqX = x;
        }
        
        setScreenRect(reqX, y, screenWidth, screenHeight);
        
        // The next start leaves a 35 pixel gap, the same as the row gap; for example reqX 20 and
        // width 100 give 155.
        x = (reqX + screenWidth) + 35;
        
        // The row height is the tallest screen placed in the current row, and it starts again from
        // 0 after a wrap.
        if (rowHeight < screenHeight)
            rowHeight = screenHeight;

        // The three values are returned as Integers under these keys.
        hmap.put("start_X", new Integer(x));
        hmap.put("start_Y", new Integer(y));
        hmap.put("max_Height", new Integer(rowHeight));
        
        return hmap;
    }

    public void setBackOriImg(PlanarImage img)
    {
        this.boriImage = img;
    }

    public void setBackOriScreenName(String backOriScreenName)
    {
        this.backgroundScreenName = backOriScreenName;
    }
    
    public String getScreenName()
    {
        return this.backgroundScreenName;
    }

    public void setCurrentProcessedImage(PlanarImage img)
    {
        this.currentProcessedImage = img;
    }

    public void setSelectedImage(PlanarImage selimg)
    {
        this.selectedImage = selimg;
    }
    
    /**
     * Returns 0 when there is no selected image, so rectangles built from it collapse to zero size
     * instead of failing.
     */
    private int getSelImgW()
    {
        if (this.selectedImage != null)
            return this.selectedImage.getWidth();
        else
            return 0;
    }
    
    private int getSelImgH()
    {
        if (this.selectedImage != null)
            return this.selectedImage.getHeight();
        else
            return 0;
    }
    
    public Dimension getAdjacentValues()
    {
    	return new Dimension(this.selImgXAdj, this.selImgYAdj);
    }

    public void setScreenRect(int x, int y, int width, int height)
    {
        this.screenX = x;
        this.screenY = y;
        this.screenWidth = width;
        this.screenHeight = height;

        if (this.screenRect == null)
            this.screenRect = new Rectangle();

        this.screenRect.setRect(this.screenX, this.screenY, this.screenWidth, this.screenHeight);

        // The image keeps its offset from the screen. Example: with offsets (5,-3) and the screen
        // moved to (100,50), the image lands at (105,47), sized from the current selected image.
        this.selectedImgX = this.screenX + this.selImgXAdj;
        this.selectedImgY = this.screenY + this.selImgYAdj;

        if (this.selImageRect == null)
        {
            this.selImageRect = new Rectangle();
        }

        this.selImageRect.setRect(this.selectedImgX, this.selectedImgY, this.getSelImgW(), this.getSelImgH());

        if (this.parentLayout != null)
        {
            // The parent position is the screen position minus the distance between this layout's
            // edges and the parent layout's edges; for example screenX 100, L 30 and parent L 10
            // give 80. layout must be non-null whenever parentLayout is set.
            this.parentX = this.screenX - (this.layout.L() - this.parentLayout.L());
            this.parentY = this.screenY - (this.layout.T() - this.parentLayout.T());
        }
    }

    /**
     * Takes absolute coordinates and derives the offsets from the current screen position. Where
     * both change, setScreenRect has to run first, or the stored offsets are measured against the
     * old screen.
     */
    public void setImageRect(int selectedImageX, int selectedImageY, int width, int height)
    {
        this.selectedImgX = selectedImageX;
        this.selectedImgY = selectedImageY;

        if (this.selImageRect == null)
            this.selImageRect = new Rectangle();

        this.selImageRect.setRect(this.selectedImgX, this.selectedImgY, width, height);
        this.selImgXAdj = this.selectedImgX - this.screenX;
        this.selImgYAdj = this.selectedImgY - this.screenY;
    }

    public void changeCurrentProcessedImg(boolean isDraft)
    {
        // Draft mode writes the current position into the layer model and recomposites. Because no
        // file or mask is passed, only the four position keys go into the attribute map. Because
        // no tile type is passed, any tile setting is also removed.
        if (isDraft)
        {
            this.updateLayerModel(null, null, null, null);
            currentProcessedImage = this.layerModel.getAggregateImage(true);
            this.setValidChange();
        }
        else
        {
            // Non-draft mode only reads the aggregate with a false argument and leaves the layer
            // model's attributes untouched.
            currentProcessedImage = this.getIncompleteImage();
        }
    }

    public PlanarImage getIncompleteImage()
    {
        // Returns null when no layer model exists yet.
        if (this.layerModel != null)
            return this.layerModel.getAggregateImage(false);
        else
            return null;
    }

    public void leftShift()
    {
        // Nudges the image one unzoomed pixel, stores the new offsets in the layer model and
        // recomposites. The other three shift methods differ only in axis and sign.
        this.setImageRect((selectedImgX - 1), (selectedImgY), this.getSelImgW(), this.getSelImgH());
        this.changeCurrentProcessedImg(true);
        this.setValidChange();
    }

    public void rightShift()
    {
        this.setImageRect((selectedImgX + 1), (selectedImgY), this.getSelImgW(), this.getSelImgH());
        this.changeCurrentProcessedImg(true);
        this.setValidChange();
    }

    public void upShift()
    {
        this.setImageRect((selectedImgX), (selectedImgY - 1), this.getSelImgW(), this.getSelImgH());
        this.changeCurrentProcessedImg(true);
        this.setValidChange();
    }

    public void downShift()
    {
        this.setImageRect((selectedImgX), (selectedImgY + 1), this.getSelImgW(), this.getSelImgH());
        this.changeCurrentProcessedImg(true);
        this.setValidChange();
    }
    
    /**
     * Looks for a mask file stored next to the image. Example: "/a/b.png" becomes
     * "/a/b_mask_soft.png" when the toolbox's SoftMask is on, or "/a/b_mask.png" otherwise. It
     * returns null for .svg files, when the toolbox's Mask is off, or when that file does not
     * exist. A path with no dot makes substring throw StringIndexOutOfBoundsException.
     */
    private String getMaskFilePath(String filePath)
    {
    	String maskpath = null;  	
    	if (filePath != null)
    	{
    		if (filePath.endsWith(".svg"))
    			return maskpath;
    		
    	    if (!ThemeEditingAreaBackend.getToolBox(entity).Mask)
				return maskpath;
    		
    		String prefixpath = new String(filePath.substring(0, filePath.lastIndexOf(".")));
    		String suffixpath = null;
    		File file;
    		
			if (ThemeEditingAreaBackend.getToolBox(entity).SoftMask)
			{
				suffixpath = new String("_mask_soft");
			}
			else
			{
				suffixpath = new String("_mask");
			}
			maskpath = prefixpath + suffixpath +
					       filePath.substring(filePath.lastIndexOf("."));
			
			file = new File(maskpath);
			if (!file.exists())
				maskpath = null;
    	}
    	
    	return maskpath;
    }
    
public boolean storeEntity(String filePath, String bitmapType) throws ThemeAppException
    {
        boolean success = false;
        // An element entity with "9 Piece Bitmap", or a non-element entity with "Single Bitmap",
        // only clears the theme graphic, and success stays false. Any other combination saves
        // through the layer model, if one exists.
        if (ThemeEditingAreaBackend.isElementType(this.entity)
                && bitmapType.equals("9 Piece Bitmap"))
        {
            //this is a 9 piece bitmap
            ThemeEditingAreaBackend.clearThemeGraphic(this.entity, true);
        }
        else if (!ThemeEditingAreaBackend.isElementType(this.entity)
                && bitmapType.equals("Single Bitmap"))
        {
            //this is a single bitmap
            ThemeEditingAreaBackend.clearThemeGraphic(this.entity, true);
        }
        else if (this.layerModel != null)
        {
            // Saving of graphic is only possible if the layer model is not null
            success = this.layerModel.saveThemeGrapic(filePath);

            if (success)
            {
                // After a successful save, the image is re-read without the toolbox event.
                this.setSelectedImage(false);
                // The position is clamped so it is never left of or above the screen. Example:
                // screen (20,40) with the image at (10,50) gives (20,50), which matches the
                // cropped placement that updateLayerModel stored.
                this.setImageRect(Math.max(screenX, selectedImgX), Math.max(screenY, selectedImgY), this.getSelImgW(), this.getSelImgH());
                this.currentProcessedImage = this.layerModel.getAggregateImage(true);
            }
        }
        
        // Runs on every path, including when nothing was saved, so the change flag is cleared
        // either way.
        this.resetValidChange();
        
        return success;
    }

/**
 * The argument decides the source of the layer model: null builds it from the entity, and
 * otherwise it is built from a PlanarImage, a copy of another LayerModel, or a file path. An
 * argument of any other type keeps the previous model. setMask only controls whether the toolbox
 * event is raised.
 */
public void createLayerModel(Object selectedImage, boolean setMask)
    {
    	selectedImagePath = null;
        if (selectedImage == null)
        {
            this.setLayerModel(ThemeEditingAreaBackend.createLayerModelFromObj(this.entity));
        }
        else
        {
        	if (selectedImage instanceof PlanarImage)
        		this.setLayerModel(ThemeEditingAreaBackend.createElementLayerModel((PlanarImage) selectedImage, this.entity));
            else if (selectedImage instanceof LayerModel)
                this.setLayerModel(ThemeEditingAreaBackend.createPartLayerModel((LayerModel) selectedImage, this.entity));
            else if (selectedImage instanceof String)
            {
            	this.setLayerModel(new LayerModel(selectedImage.toString(), this.entity));
            }
        }

        this.setSelectedImage(setMask);

        HashMap layerAttrMap = this.layerModel.getAttrMap();
        int entitX = 0;
        int entitY = 0;
        int imageX = 0;
        int imageY = 0;

        // Missing position keys default to 0.
        if (layerAttrMap.containsKey("entity_x"))
            entitX = (Integer) layerAttrMap.get("entity_x");
        if (layerAttrMap.containsKey("entity_y"))
            entitY = (Integer) layerAttrMap.get("entity_y");
        if (layerAttrMap.containsKey("image_x"))
            imageX = (Integer) layerAttrMap.get("image_x");
        if (layerAttrMap.containsKey("image_y"))
            imageY = (Integer) layerAttrMap.get("image_y");

        // The image goes at screen + entity offset - image offset. Example: screen x 100, entity_x
        // 10 and image_x 4 give 106. The screen rectangle must already be set.
        this.setImageRect((screenX + entitX - imageX),
                (screenY + entitY - imageY),
                this.getSelImgW(),
                this.getSelImgH());

        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
    }

    /**
     * Clears the marks. On the first change after a reset, it enables the save and draft buttons
     * with CreationFunctionRowReset. It then always asks for a preview refresh, sending the entity
     * ID and the theme's resolution, orientation and phone model.
     */
    private void setValidChange()
    {
    	this.scaleMark = false;
    	this.rotateMark = false;
    	this.colorMark = false;
    	this.tileMark = false;
    	
    	HashMap<String, Object> eventDataMap = new HashMap<String, Object>();
    	
    	if (!this.validChange)
    	{
    		this.validChange = true;
    		
    		eventDataMap.put("CreationFuncRowSaveState", new Boolean(true));
    		eventDataMap.put("CreationFuncRowDraftState", new Boolean(true));
            localManager.raiseEvent(EventTag.CreationFunctionRowReset, eventDataMap);

            // The map is reused, so it is cleared here to keep the button keys out of the preview
            // event.
            eventDataMap.clear();
    	}
    	
    	eventDataMap.put("originator", "saveEnabled");
    	eventDataMap.put("skinElementUpdated", ThemeEditingAreaBackend.getID(this.entity));
    	eventDataMap.put("resolution", ThemeEditingAreaBackend.getCurrentResolution(ThemeEditingAreaBackend.getThemeObject(this.entity)));
    	eventDataMap.put("orientation", ThemeEditingAreaBackend.getCurrentOrientation(ThemeEditingAreaBackend.getThemeObject(this.entity)));
    	eventDataMap.put("phoneModel", ThemeEditingAreaBackend.getCurrentPhoneModel(ThemeEditingAreaBackend.getThemeObject(this.entity)));
    	
        localManager.raiseEvent(EventTag.Preview_Image_ToUpdate, eventDataMap);
    }
    
    /**
     * Does the same first-time enabling as setValidChange, but leaves the marks alone and raises
     * no preview event.
     */
    public void enableChange()
    {
    	HashMap<String, Object> eventDataMap = new HashMap<String, Object>();
    	
    	if (!this.validChange)
    	{
    		this.validChange = true;
    		
    		eventDataMap.put("CreationFuncRowSaveState", new Boolean(true));
    		eventDataMap.put("CreationFuncRowDraftState", new Boolean(true));
            localManager.raiseEvent(EventTag.CreationFunctionRowReset, eventDataMap);

            eventDataMap.clear();
    	}
    }

    /**
     * Acts only while the flag is set. The disabling event is raised only for element-type
     * entities; for any other entity the flag and marks clear without an event.
     */
    private void resetValidChange()
    {
    	if (this.validChange)
    	{
    		this.validChange = false;
    		this.scaleMark = false;
    		this.rotateMark = false;
    		this.colorMark = false;
    		this.tileMark = false;
    		
    		if (ThemeEditingAreaBackend.isElementType(this.entity))
    		{
    			HashMap<String, Object> eventDataMap = new HashMap<String, Object>();
    		
        		eventDataMap.put("CreationFuncRowSaveState", new Boolean(false));
        		eventDataMap.put("CreationFuncRowDraftState", new Boolean(false));
        		
                localManager.raiseEvent(EventTag.CreationFunctionRowReset, eventDataMap);
                
    		}
    	}
    }
    
    public boolean getValidChange()
    {
        return this.validChange;
    }

    /**
     * currentProcessedImage, layerModel, selImageRect and screenRect must all be non-null here.
     * The rectangles are copied with new Rectangle, but the layer model is put in by reference.
     */
    public HashMap getEntityMap()
    {
        HashMap orimap = new HashMap();
        orimap.put("skinnableEntity", this.entity);
        orimap.put("Aggregated_image", currentProcessedImage.createSnapshot());
        
        if (selectedImage != null)
        	orimap.put("planar_image", this.selectedImage.createSnapshot());

        if (this.layerModel.getMaskImage() != null)
            orimap.put("mask_image", this.layerModel.getMaskImage().createSnapshot());

        orimap.put("selImgRect", new Rectangle(this.selImageRect));
        orimap.put("screenRect", new Rectangle(this.screenRect));
        orimap.put("LayerModel", this.layerModel);
        
        return orimap;
    }

    public LayerModel getLayerModel()
    {
        return this.layerModel;
    }

    /**
     * Only stores the model. Nothing is recomposited and no event is raised, so the caller has to
     * refresh afterwards.
     */
    public void setLayerModel(LayerModel layerModel)
    {
        this.layerModel = layerModel;

    }

public void performIconWiz(Object o)
    {
        // The map must hold Integer offsetX and offsetY and a PlanarImage under planar_image; a
        // missing offset throws on unboxing. mask_image may be null, and then no mask key is
        // written, because the image is not a path.
        HashMap map = (HashMap) o;
        int offsetX = (Integer) map.get("offsetX");
        int offSetY = (Integer) map.get("offsetY");
        PlanarImage selImg = (PlanarImage) map.get("planar_image");
        PlanarImage maskImg = (PlanarImage) map.get("mask_image");

        // The rectangle is moved and resized before updateLayerModel, which derives the entity and
        // image offsets from it.
        this.setImageRect(this.selectedImgX + offsetX, this.selectedImgY + offSetY,
                selImg.getWidth(), selImg.getHeight());
        this.updateLayerModel(selImg, maskImg, null, null);
        this.setSelectedImage(true);
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
    }

    /* builds the position, image and mask attributes and sets them on the layer model */
    private void updateLayerModel(Object filename, Object maskName, int[] values, String tileImageType)
    {
    	Object actualFileName = filename;
    	int entityX = 0, entityY = 0;
        int imageX = 0, imageY = 0;
        
        // For tiles, the first argument must be a map holding ThemeTile.ORIGINALIMAGE. The tile
        // size comes from that original image, and the tiled image is used when present, else the
        // original. Any non-tile call removes the tile setting.
        if (tileImageType != null)
    	{
        	this.setTileIndicator(tileImageType);
        	HashMap<String, Object> tileInfo = (HashMap<String, Object>)filename;
            PlanarImage orgImg = (PlanarImage)tileInfo.get(ThemeTile.ORIGINALIMAGE);
            int tilewidth = orgImg.getWidth();
            int tileHeight = orgImg.getHeight(); 
            this.layerModel.setAttribute(ThemeTag.TILE_WIDTH, (new Integer(tilewidth)).toString());
            this.layerModel.setAttribute(ThemeTag.TILE_HEIGHT, (new Integer(tileHeight)).toString());
            actualFileName = tileInfo.get(ThemeTile.TILEDIMAGE);
            if (actualFileName == null)
            {
            	actualFileName = orgImg;
            }
    	}
        else
        {
        	this.resetTileIndicator();
        }
        
        // Callers that pass values (always a zero array in this class) place the image at the
        // entity origin with no crop.
        if (values != null)
        {
            entityX = values[0];
            entityY = values[1];
            imageX = values[2];
            imageY = values[3];
        }
        else
        {
            // to avoid -ve numbers 
            entityX = Math.max(screenX, selectedImgX) - screenX;
            // Any part left of or above the screen becomes an image offset instead of a negative
            // entity offset. Example: screen (20,40) and image (10,50) give entity (0,10) and
            // image (10,0).
            entityY = Math.max(screenY, selectedImgY) - screenY;
            imageX = Math.max(screenX, selectedImgX) - selectedImgX;
            imageY = Math.max(screenY, selectedImgY) - selectedImgY;
        }

        this.modifyLayerModel(entityX, entityY, imageX, imageY, actualFileName, maskName);
    }

private void modifyLayerModel(int x1, int y1, int x2, int y2, Object filename, Object maskName)
    {
        // A fresh map is built on every call with the four positions. The filename and mask are
        // added only when they are given.
        HashMap hashMap = new HashMap();
        hashMap.put("entity_x", new Integer(x1));
        hashMap.put("entity_y", new Integer(y1));
        hashMap.put("image_x", new Integer(x2));
        hashMap.put("image_y", new Integer(y2));

        if (filename != null)
        {
        	if (filename instanceof String)
        	{
        		selectedImagePath = filename.toString();
            }
        	else
        	{
        		selectedImagePath = null;
        	}
      	   	
    		hashMap.put("filename", filename);
    	}
        else
        {
    		selectedImagePath = null;
        }
        
        if (maskName != null)
        {
        	hashMap.put("mask", maskName);
    	}
        else if (filename != null)
        {
        	if (filename instanceof String)
        	{
            	maskName = this.getMaskFilePath(filename.toString());

            	if(maskName != null)
            	{
            		hashMap.put("mask", maskName);
            	}
        	}
        }

        this.layerModel.setAttrMap(hashMap);
    }

    /**
     * Java zero-fills new int arrays, so all four entries, including index 3 which the loop skips,
     * are 0.
     */
    private int[] getZeroArray()
    {
        int[] values = new int[4];

        for (int i = 0; i < 3; i++)
        {
            values[i] = 0;
        }

        return values;
    }

public void updateNewImage(Object filename, Object maskName, String tileImageType)
    {
        // tileImageType must be non-null, since equals is called on it. Only the three TILE_*
        // values take the tile branch.
        if ((tileImageType.equals(TILE_IMAGE)) || (tileImageType.equals(TILE_X_IMAGE)) || (tileImageType.equals(TILE_Y_IMAGE)))
        {
            this.updateLayerModel(filename, maskName, this.getZeroArray(), tileImageType);
        }
        else
        {
        	this.updateLayerModel(filename, maskName, this.getZeroArray(), null);
        }

        this.setSelectedImage(true);
        // A new image is always placed at the screen origin.
        this.setImageRect(screenX, screenY, this.getSelImgW(), this.getSelImgH());
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
        
        if ((tileImageType.equals(TILE_IMAGE)) || (tileImageType.equals(TILE_X_IMAGE)) || (tileImageType.equals(TILE_Y_IMAGE)))
        {
        	// Set after setValidChange, because that call clears every mark.
        	this.tileMark = true;
        }
    }

    // colorise elements that have pixel values with respect to index colour.
public void colorise(Object planarImage, Object filename)
    {
        // Does nothing, and raises no event, unless the first argument is a PlanarImage. The
        // second argument is passed on as the mask.
        if (planarImage instanceof PlanarImage)
        {
        	this.updateLayerModel(planarImage, filename, null, null);
        	this.setSelectedImage(true);
        	currentProcessedImage = this.layerModel.getAggregateImage(true);
        	this.setValidChange();
        	this.colorMark = true;
        }
    }

    public Dimension refreshEditor(boolean redraw)
    {
        HashMap layerAttrMap = this.layerModel.getAttrMap();
        int entitX = 0;
        int entitY = 0;
        int imageX = 0;
        int imageY = 0;

        if (layerAttrMap.containsKey("entity_x"))
        {
            entitX = (Integer) layerAttrMap.get("entity_x");
        }
        if (layerAttrMap.containsKey("entity_y"))
        {
            entitY = (Integer) layerAttrMap.get("entity_y");
        }
        if (layerAttrMap.containsKey("image_x"))
        {
            imageX = (Integer) layerAttrMap.get("image_x");
        }
        if (layerAttrMap.containsKey("image_y"))
        {
            imageY = (Integer) layerAttrMap.get("image_y");
        }

        // The result depends on whether the selected layer has a cached image. If it does, the
        // image is re-read and sized from it; if not, selectedImage is cleared and the rectangle
        // gets zero size. Both cases use the same position rule as createLayerModel.
        if (this.layerModel.getImageCache().get(this.layerModel.getSelectedLayerData().getNodename()) != null)
        {
            this.setSelectedImage(true);
            this.setImageRect((screenX + entitX - imageX), (screenY + entitY - imageY), this.getSelImgW(), this.getSelImgH());
        }
        else
        {
            this.selectedImage = null;
            this.setImageRect((screenX + entitX - imageX), (screenY + entitY - imageY), 0, 0);
        }

        // With redraw false nothing is recomposited and no event is raised.
        if (redraw)
        {
            currentProcessedImage = this.layerModel.getAggregateImage(true);
        	this.setValidChange();
        }

        return (new Dimension(this.selImgXAdj, this.selImgYAdj));

    }

public void dragDone(int parentX, int parentY)
    {
        // The arguments are offsets added to the screen origin, not absolute positions.
        this.setImageRect(this.screenX + parentX, this.screenY + parentY, this.getSelImgW(), this.getSelImgH());
        changeCurrentProcessedImg(true);
    }

    public void setmask(PlanarImage mask)
    {
        // A null mask is ignored. The current selected image is passed as the image, so no mask
        // file lookup happens.
        if (mask != null)
        {
        	this.updateLayerModel(this.selectedImage, mask, null, null);
        	this.setSelectedImage(true);
            currentProcessedImage = this.layerModel.getAggregateImage(true);
            this.setValidChange();
        }
    }

    public void paint(Object filename, int type)
    {
        // type MASK applies the painted image as the mask
        if (type == ThemeEditingAreaModel.MASK)
        {
            // With MASK, the painted result becomes the mask and the current image stays.
            // Otherwise the painted result becomes the image and the current mask image stays.
            // Both cases reset the image to the screen origin.
            this.updateLayerModel(this.selectedImage, filename, this.getZeroArray(), null);
        }
        else
        {
        	this.updateLayerModel(filename, this.layerModel.getMaskImage(), this.getZeroArray(), null);
        }

        this.setSelectedImage(true);
        this.setImageRect(screenX, screenY, this.getSelImgW(), this.getSelImgH());
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
    }
    
    public void doRotation(PlanarImage pImg)
    {
    	// The top-left corner stays put and the size follows the rotated image; this has to happen
    	// before updateLayerModel reads the geometry.
    	this.setImageRect(this.selectedImgX, this.selectedImgY, pImg.getWidth(), pImg.getHeight());
    	this.updateLayerModel(pImg, null, null, null);
    	this.setSelectedImage(true);
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
        this.rotateMark = true;
    }
    
public void endScaling(PlanarImage pImg, int screenX, int screenY)
    {
        // The parameters shadow the fields, so the this. prefix is what adds the offsets to the
        // stored screen origin.
        this.setImageRect(this.screenX + screenX, this.screenY + screenY, pImg.getWidth(), pImg.getHeight());
        this.updateLayerModel(pImg, null, null, null);
    	this.setSelectedImage(true);
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
        this.scaleMark = true;
    }
    
    public boolean getScaleMark()
    {
    	return this.scaleMark;
    }
    
    public boolean getRotateMark()    
    {
    	return this.rotateMark;
    }
    
    public boolean getColorMark()
    {
    	return this.colorMark;
    }
    
    public boolean getTileMark()
    {
    	return this.tileMark;
    }
    
    public void setColorValue(Object colorObj, Object colorFlagObj)
    {
      // colorFlagObj must be a Boolean, since a null unboxes with an exception. Both attributes
      // get the same hex string. No preview event is raised here, and a later setValidChange
      // clears colorMark again.
      boolean colorFlag = (Boolean)colorFlagObj;
      
      if ( (colorFlag == true) && ((Color)colorObj != null) )
      {
        String colourvalue = ThemeAppUtils.rgbToHex((Color)colorObj);
        
        this.layerModel.setAttribute("colourrgb", colourvalue);
        this.layerModel.setAttribute("colouridx", colourvalue);
        
        this.colorMark = true;
      }
    }
    
    private void setSelectedImage(boolean setState)
    {
    	// Always re-reads the original image of the layer model's selected layer. With true, it
    	// also tells the toolbox whether the model is SVG or a background layer.
    	this.selectedImage = this.layerModel.getSelectedLayerData().getOrginalImage();

    	if (setState == true)
    	{
    		HashMap h = new HashMap();
    		
    		h.put("isSVGImage", new Boolean(this.layerModel.isSvg() || this.layerModelIsBackgroundLayer()));
    		h.put("skinnableEntity",entity);
            localManager.raiseEvent(EventTag.ToolBoxResetForSVG, h);
    	}
    }

    public void clearMask()
    {
        // Clearing the mask also removes any tile setting.
        this.resetTileIndicator();
        this.layerModel.clearMask();
    	this.setSelectedImage(true);
        currentProcessedImage = this.layerModel.getAggregateImage(true);
        this.setValidChange();
    }

    public void changeBitMapType()
    {
        // Only clears the marks and raises the enable and preview events.
        this.setValidChange();
    }
    
public void perform_Undo_Redo(HashMap imgMap)
    {
        if (imgMap != null)
        {
        	PlanarImage pImage = this.selectedImage;
        	String orgfileName = null;
        	Object colorRGB = null;
        	Object colorIDX = null;
        	Object maskName = null;
        	int iX = 0,iY = 0;
        	boolean bitmap = false;

            try
            {
            	// imagex and imagey must be Integers. Any cast or unboxing failure in this block
            	// logs a message and returns with nothing changed; a mask that is not a
            	// PlanarImage fails the same way.
            	iX = (Integer)imgMap.get("imagex");
                iY = (Integer)imgMap.get("imagey");

                // Without a planar_image key, the current selected image is restored. A String
                // value is treated as a file path.
                if (imgMap.containsKey("planar_image"))
                {
                	Object imgFileObj = imgMap.get("planar_image");
                	if (imgFileObj instanceof PlanarImage)
                	{
                		pImage = (PlanarImage)imgFileObj;
                	}
                	else
                	{
                		pImage = null;
                		orgfileName = (String)imgFileObj;
                	}
                }

                if (imgMap.containsKey("colourrgb"))
                {
                	colorRGB = imgMap.get("colourrgb");
                }

                if (imgMap.containsKey("colouridx"))
                {
                	colorIDX = imgMap.get("colouridx");
                }

                if (imgMap.containsKey("mask"))
                {
                	maskName = (PlanarImage)imgMap.get("mask");
                }
            }
            catch (Exception e)
            {
                Debug.out("insufficient information for performing Undo or Redo...");
                return;
            }

            if (pImage == null)
            {
            	if (orgfileName != null)
                {
                	File file = new File(orgfileName);
                	// A path that no longer exists ends the undo silently.
                	if (!file.exists())
                	{
                		return;
                	}
                	else
                	{
                		// The size is not known until the file is loaded, so the rectangle is
                		// sized again after setSelectedImage.
                		this.setImageRect(iX, iY, 0, 0);
                		bitmap = true;
                		this.updateLayerModel(orgfileName, null, null, null);
                	}
                }
                else
                {
                    // With neither an image nor a path, the selected image is removed and the
                    // position resets to the screen origin.
                    this.setImageRect(screenX, screenY, 0, 0);
                    this.layerModel.removeSelectedImage();
                }
            }
            else
            {
                this.setImageRect(iX, iY, pImage.getWidth(), pImage.getHeight());

                // Colour is restored only when both values are present, and the saved mask is
                // applied only in that case.
                if ((colorRGB != null) && (colorIDX != null))
                {
                    this.layerModel.setAttribute("colourrgb", colorRGB.toString());
                    this.layerModel.setAttribute("colouridx", colorIDX.toString());
                    this.updateLayerModel(pImage, maskName, null, null);
                }
                else
                {
                	this.updateLayerModel(pImage, null, null, null);
                }
                
            }
            
        	this.setSelectedImage(true);
        	
        	if (bitmap)
        	{
        		this.setImageRect(iX, iY, this.getSelImgW(), this.getSelImgH());
        	}
            currentProcessedImage = this.layerModel.getAggregateImage(true);
            this.setValidChange();
        }
    }
    
public void refreshLayerModel()
    {
    	// Recomposites after the background image is updated, without raising any event or
    	// touching the change flag.
    	this.layerModel.updateBackGroundImage();
    	this.setSelectedImage(false);
        currentProcessedImage = this.layerModel.getAggregateImage(true);    
    }

    public boolean layerModelIsBackgroundLayer()
    {
    	return this.layerModel.isBackGroundLayer();
    }
    
/**
 * Compares case-insensitively. Any value other than the X or Y types, TILE_IMAGE included, gives
 * "tile". Nothing happens when there is no layer model.
 */
public void setTileIndicator(String tileType)
    {
    	if (this.layerModel != null)
    	{
    		String type = "tile";
    	    if(tileType.equalsIgnoreCase(TILE_X_IMAGE))
    	    {
    	    	type = "tilex";
    	    }
    	    else if(tileType.equalsIgnoreCase(TILE_Y_IMAGE))
    	    {
    	    	type = "tiley";
    	    }
    	    
    		this.layerModel.setTile(type);
    	}
    }
    
    /**
     * Does nothing when there is no layer model.
     */
    public void resetTileIndicator()
    {
    	if (this.layerModel != null)
    	{
    		this.layerModel.removeTile();
    	}
    }
}
