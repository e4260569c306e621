/*
 * Holds one image shown in a scroll component, with its position, its hit-test rectangles and its
 * display flags. Constructors store the orientation and spacing first, and then setImage fills in
 * the image and its sizes. setImage_x and setImage_y place two rectangles: containedRectangle,
 * which is the exact image bounds, and outCodeRect, which is widened by the spacing along the
 * scroll axis. When scale is on, setImage also builds half-size and double-size copies through
 * JAI, and setScale and getImage pick one by zoom factor and resize containedRectangle to match.
 * Checkout highlighting uses a map from Rectangle keys to FixListObject values, plus highlight
 * rectangles clipped to the image's own size.
 */
package com.nokia.themeapp.guicomponents.scrollcomponent;

import com.nokia.themeapp.creationview.checkout.FixListObject;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * <pre>
 * Nodes of the map
 * </pre>
 */
public class ImageObject
{
    /**
     * image is the 100% version; image50 and image200 are filled only by setImage when scale is
     * true and stay null otherwise.
     */
    private PlanarImage image = null ; 
    private PlanarImage image50 = null;
    private PlanarImage image200 = null;
    
	/**
	 * image_w and image_h follow whichever zoom variant was last chosen, not always the original
	 * size.
	 */
	private int image_x = 0 ; 
	private int image_y  = 0 ; 
	private int image_w = 0 ; 
	private int image_h = 0 ; 
	
	/**
	 * containedRectangle is the exact image area used by checkPointContained; outCodeRect adds
	 * IMAGE_SPACING and is used by checkOutCodes.
	 */
	private Rectangle containedRectangle = new Rectangle() ; 
	private Rectangle outCodeRect = new Rectangle() ; 
	/**
	 * contRect and contentRect are reused scratch rectangles for the clipping done in
	 * getHighLightRect and getElemSelectedInCheckOut.
	 */
	private Rectangle contRect = new Rectangle(0,0,0,0) ; 
    private Rectangle contentRect = new Rectangle(0,0,0,0); 
	private String name = null ; 
    
    private boolean scale = false;
    /**
     * Zoom percentage: 50, 100 and 200 select a prepared variant, and any other value falls back
     * to the original image.
     */
    private int scaleFact = 100 ;
	
	/**
	 * Compared with ScrollComponent.HORIZONTAL and VERTICAL; a value matching neither leaves
	 * outCodeRect unsized and unplaced.
	 */
	private int orientation ; 
	private boolean isDragRect = false ; 
	private boolean selected = false ; 
	private boolean connectLine = false ; 
	private boolean showTick = false ; 
	private boolean showName = false;
	private boolean showElemName = false;
	/**
	 * Keys are Rectangles and values are cast to FixListObject in findHighlightRect; insertion
	 * order decides which overlapping key matches first.
	 */
	private LinkedHashMap elemRectsLinkedMap = null ; 
	private Rectangle highLightRect = new Rectangle()  ; 
	private boolean highlight = false ; 
	private boolean blendHighLight = false ; 
	private boolean highlightForCheckout = false ;
	private int IMAGE_SPACING = 0 ;  
	private Rectangle elemSelectedInCheckOut = null;
	private boolean showSelectedElemRectInChkOut = false;
	private boolean showSoundImage = false;
    private String soundFileName = null;	
    
	private String context = null; 

	private String idString = null;
	
	/**
	 * @param image - PlanarImage set to the ImageObject
	 */

	public ImageObject(PlanarImage image, boolean scale, int orientation, int imageSpacing) 
	{			
	    // scale and orientation must be set before setImage, which reads both to build the zoom
	    // copies and size outCodeRect.
	    this.scale = scale;
		this.orientation = orientation ; 
		IMAGE_SPACING = imageSpacing ;
		setImage(image) ; 

		setImage_w(image.getWidth()) ; 
		setImage_h(image.getHeight()) ; 

		containedRectangle.width = image.getWidth() ; 
		containedRectangle.height = image.getHeight() ; 
	} 
	
	/**
	 * @param image - PlanarImage set to the ImageObject
	 */

	public ImageObject(PlanarImage image, int orientation, int imageSpacing) 
	{			
		// scale stays false here, so no zoom variants are built and getImage always returns the
		// original.
		this.orientation = orientation ; 						//0 for horizontal, 1 for vertical
		IMAGE_SPACING = imageSpacing ; 
		setImage(image) ; 
		  
		setImage_w(image.getWidth()) ; 
		setImage_h(image.getHeight()) ; 
	
		containedRectangle.width = image.getWidth() ; 
		containedRectangle.height = image.getHeight() ; 
	} 
	
	/**
	 * @param image
	 */

	public ImageObject(PlanarImage image, int orientation, String name, int imageSpacing) 
	{			
		this.orientation = orientation ; 						//0 for horizontal, 1 for vertical
		this.name = name ; 
		IMAGE_SPACING = imageSpacing ; 
		setImage(image) ; 
		  
		setImage_w(image.getWidth()) ; 
		setImage_h(image.getHeight()) ; 
	
		containedRectangle.width = image.getWidth() ; 
		containedRectangle.height = image.getHeight() ; 
	} 
	
	/**
	 * Orientation keeps its default 0 and IMAGE_SPACING stays 0, so outCodeRect is sized only if 0
	 * equals one of the ScrollComponent orientation constants.
	 */
	public ImageObject(PlanarImage image, String name, boolean scale) 
	{			
	    this.name = name;
	    this.scale = scale;
		setImage(image) ; 
		  
		setImage_w(this.image.getWidth()) ; 
		setImage_h(this.image.getHeight()) ; 
	
		containedRectangle.width = this.image.getWidth() ; 
		containedRectangle.height = this.image.getHeight() ; 
	} 
	
	/**
	 * Same as the name-and-scale constructor, but also stores idString before the image is set.
	 */
	public ImageObject(PlanarImage image, String name, String idString, boolean scale) 
	{			
		this.name = name;
		this.idString = idString;
		this.scale = scale;
		setImage(image) ; 
		  
		setImage_w(this.image.getWidth()) ; 
		setImage_h(this.image.getHeight()) ; 
	
		containedRectangle.width = this.image.getWidth() ; 
		containedRectangle.height = this.image.getHeight() ; 
	} 
	
	public ImageObject(PlanarImage image, int orientation, String name, String idString, int imageSpacing) 
	{ 
		this.orientation = orientation ; 						//0 for horizontal, 1 for vertical
		this.name = name ; 
		this.idString = idString ; 
		IMAGE_SPACING = imageSpacing ; 
		setImage(image) ; 
		  
		setImage_w(image.getWidth()) ; 
		setImage_h(image.getHeight()) ; 
	
		containedRectangle.width = image.getWidth() ; 
		containedRectangle.height = image.getHeight() ; 
	} 

    /**
     * @return PlanarImage
     */

	public PlanarImage getImage() 
	{
	    // With scale on, this getter has side effects: it resizes image_w, image_h and
	    // containedRectangle to the chosen variant. For example, an 80x60 image at scaleFact 200
	    // yields image200 and a 160x120 rectangle.
	    if ( scale )
	    {            
    	    PlanarImage scaleImage = null;
    	        if (image50 == null || image == null || image200 == null)    
    	    {
    	        // Callers must handle null here; sizes and rectangles are left untouched in that
    	        // case.
    	        return null;
    	    }
    	    switch (scaleFact)
    	    {
    	        case 50:
    	            scaleImage = image50 ;
    	            break;
    	        case 100:
    	            scaleImage = image ;
    	            break;
    	        case 200:
    	            scaleImage = image200;
    	            break;
    	        default:
    	            scaleImage = image;    
    	    }
            setImage_w(scaleImage.getWidth());
            setImage_h(scaleImage.getHeight());
            
            containedRectangle.x = getImage_x();
            containedRectangle.y = getImage_y();
            containedRectangle.width = getImage_w();             
            containedRectangle.height = getImage_h();
            return scaleImage ;
	    }
        else
        {
            // Without scale the stored sizes are not refreshed, so they keep whatever the setters
            // last wrote.
            return image ; 
        }
		
	} 
	
	/**
	 * @return int
	 */

	public int getImage_h() 
	{
		return image_h;
	} 
	
	/**
	 * @return int
	 */

	public int getImage_w() 
	{
		return image_w;
	} 
	
	/**
	 * @return int
	 */

	public int getImage_x() 
	{
		return image_x;
	} 
	
	/**
	 * @return int
	 */

	public int getImage_y() 
	{
		return image_y;
	} 
	
	/**
	 * @param image
	 */

	public void setImage(PlanarImage image) 
	{
	    // Only image_w is updated here; the constructors set image_h themselves right after.
	    if ( scale )
	    {
    		this.image = image;
    		image_w = image.getWidth() ; 
    		// previewCanvasScale returns a RenderedOp, which JAI defines as a PlanarImage, so it
    		// can be stored in these fields.
    		image200 = previewCanvasScale(image, 2, 2, 0, 0);
    		image50 = previewCanvasScale(image, 0.5F, 0.5F, 0, 0);    		
    		
	    }
	    else
	    {
    		this.image = image;
    		image_w = image.getWidth() ;
    		setHighLightRect(null) ; 
	    }
		// This resets containedRectangle to full size even when a 50 or 200 zoom is active; a
		// later setScale or getImage call resizes it again.
		containedRectangle.width = image.getWidth() ; 
		containedRectangle.height = image.getHeight() ; 
		// With HORIZONTAL the spacing widens the rectangle: width 40 and spacing 10 give 50.
		// With VERTICAL it is added to the height. Any other value leaves outCodeRect's size unchanged.
		if(orientation == ScrollComponent.HORIZONTAL) 
		{	
			outCodeRect.width = image.getWidth() + IMAGE_SPACING ; 
			outCodeRect.height = image.getHeight() ;
		}
		else if(orientation == ScrollComponent.VERTICAL) 
		{
			outCodeRect.width = image.getWidth() ;
			outCodeRect.height = image.getHeight() + IMAGE_SPACING ;
		}
	} 
	
	/**
	 * @param height
	 */

	public void setImage_h(int height) 
	{
		image_h = height;
	} 
	
	/**
	 * @param width
	 */

	public void setImage_w(int width) 
	{
		image_w = width;
	} 
	
	/**
	 * @param x
	 */

	public void setImage_x(int x) 
	{
		containedRectangle.x = x ; 
		if(orientation == ScrollComponent.HORIZONTAL) 
		{
			// Shifting left by half the spacing centres the gap around the image. For example, x
			// 100 and spacing 10 give outCodeRect.x 95, and with width w+10 it covers 95 to w+105.
			// Odd spacing is halved with integer division, so 7 gives 3.
			outCodeRect.x = x - IMAGE_SPACING/2 ; 
		}
		else if(orientation == ScrollComponent.VERTICAL) 
		{
			outCodeRect.x = x ; 
		}
		image_x = x;
	} 
	
	/**
	 * @param y
	 */

	public void setImage_y(int y) 
	{
		containedRectangle.y = y ; 
		if(orientation == ScrollComponent.HORIZONTAL) 
		{
			outCodeRect.y = y ; 
		}
		else if(orientation == ScrollComponent.VERTICAL) 
		{
			// Same centring on the vertical axis: y 40 and spacing 10 give outCodeRect.y 35.
			outCodeRect.y = y - IMAGE_SPACING/2 ; 
		}
		image_y = y;
	} 
	
	/** checkPointContained() will be used to check if the drag is inside the image
	 * @param point
	 * @return boolean
	 */

	public boolean checkPointContained(Point point) 
	{
		// Rectangle.contains includes the left and top edges but excludes the right and bottom
		// ones.
		if(containedRectangle.contains(point))	return true ; 
		return false ; 
	} 
	
	/**
	 * @param point
	 * @return boolean
	 */

	public boolean checkOutCodes(Point point) 
	{
		// Because outCodeRect includes half the spacing on each side, a point in the gap between
		// neighbouring images still hits one of them.
		if(outCodeRect.contains(point)) 	return true ; 
		return false ; 
	} 
	
	/**
	 * @return String
	 */
	public String getName() 
	{
		return name;
	} 
	
	public String getIdString() 
	{
		return idString;
	} 
	
	/**
	 * @param string
	 */

	public void setName(String string) 
	{
		name = string;
	} 
	
	public void setIdString(String string) 
	{
		idString = string;
	} 
	public void setScale(int scale)
	{
	    // The factor is stored even when the variants are missing, so getScaleFactor reports it.
	    // Position is kept and only the size changes: 50 on an 80x60 image gives 40x30.
	    this.scaleFact = scale;
        // Set the size according to the zoom factor
        
        if (image50 == null || image == null || image200 == null)
        {
            return;
        }
        
        PlanarImage currentImage = null;
        switch (this.scaleFact)
        {
            case 50:
                currentImage = image50;
                break;
            case 100:
                currentImage = image;
                break;
            case 200:
                currentImage = image200;
                break;
            default:
                currentImage = image;   
        }
        setImage_w(currentImage.getWidth());
        setImage_h(currentImage.getHeight());
        
        containedRectangle.x = getImage_x();
        containedRectangle.y = getImage_y();
        containedRectangle.width = getImage_w();             
        containedRectangle.height = getImage_h();            
	}
    
    /**
     * Builds a JAI "scale" operation with nearest-neighbour interpolation. The parameters are
     * added in the order that operation expects: x scale, y scale, x translation, y translation,
     * interpolation.
     */
    public static RenderedOp previewCanvasScale(RenderedImage image, float xScale,
            float yScale, float xTrans, float yTrans) 
    {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(image); // Source
        pb.add(xScale); // x scale factor
        pb.add(yScale); // y scale factor
        pb.add(xTrans); // x translation
        pb.add(yTrans); // y translation
         
        pb.add(
                Interpolation.getInstance(Interpolation.INTERP_NEAREST) /*Interpolation method*/); 
          
        RenderedOp op = JAI.create("scale", pb);
        return op;
    }
	public boolean isDragRect() 
	{
		return isDragRect;
	} 
	
	/**
	 * @param isDragRect
	 */

	public void setDragRect(boolean isDragRect) 
	{
		this.isDragRect = isDragRect;
	} 
	
	/**
	 * @return boolean
	 */

	public boolean isSelected() 
	{
		return selected;
	} 
	
	/**
	 * @param selected
	 * @param context
	 */


    public void setSelected(boolean selected, String context) 
	{
        // Only this overload records the context; the one-argument setSelected leaves the previous
        // context in place.
        this.context = context;
		this.selected = selected;
	} 
    
    /**
     * @return Returns the context.
     */
    public String getContext() {
        return context;
    }
    
	/**
	 * @param selected
	 */
    
	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	} 
	
	/**
	 * @return boolean
	 */

	public boolean isConnectLine() 
	{
		return connectLine;
	} 
	
	/**
	 * @param connectLine
	 */

	public void setConnectLine(boolean connectLine) 
	{
		this.connectLine = connectLine;
	} 
	
	/**
	 * @return Rectangle
	 */

	public Rectangle getHighLightRect() 
	{
        // Clips the stored highlight to (0,0,w,h), in the image's own coordinates, and returns a
        // new Rectangle each call. For example, a highlight at (70,50,20,20) on an 80x60 image
        // gives (70,50,10,20). The result is empty when they do not overlap.
        Rectangle containedRect = getContainedRect();
        contRect.setRect(0, 0, containedRect.width, containedRect.height);
        return highLightRect.intersection(contRect);
	} 
	
	/**
	 * @param rectangle
	 */

	public void setHighLightRect(Rectangle rectangle) 
	{
	    // A null argument is ignored, so the previous highlight stays.
	    if (rectangle != null)
	    {
    		// Copies the values so later changes to the caller's rectangle do not move the
    		// highlight.
    		this.highLightRect.setRect(rectangle.getX(), rectangle.getY(),
    				rectangle.getWidth(), rectangle.getHeight());
	    }
	} 
	
	public boolean isShowTick() 
	{
		return showTick;
	} 
	
	/**
	 * @param showTick
	 */

	public void setShowTick(boolean showTick) 
	{
		this.showTick = showTick;
	} 
	
	/**
	 * @param highlight
	 */

	public void setHighlight(boolean highlight) 
	{
		this.highlight = highlight;
	} 
	
	/**
	 * @return boolean
	 */

	public boolean isHighlight() 
	{
		return highlight;
	} 
	
	/**
	 * @param map
	 */

	public void setCheckOutHighlightRectangles(LinkedHashMap map)
	{
		elemRectsLinkedMap = map ; 
	} 
	
	/**
	 * @return LinkedHashMap
	 */

	public LinkedHashMap getCheckOutHighlightRectangles() 
	{
		return elemRectsLinkedMap;
	} 
	
	public Rectangle findHighlightRect(int x_pos, int y_pos) 
	{
		// Returns the component rectangle of the first key, in insertion order, that contains the
		// point, or null if none matches or no map is set.
		if(elemRectsLinkedMap != null)
		{
			Iterator rectangleIterator = elemRectsLinkedMap.keySet().iterator();
			while(rectangleIterator.hasNext())
			{
				Rectangle rect = (Rectangle) rectangleIterator.next() ; 
				if(rect.contains(x_pos,y_pos))
				{
					FixListObject obj = (FixListObject)elemRectsLinkedMap.get(rect) ; 
					return obj.getCompRect() ; 
				}
			}
		}
		return null ; 	
	} 
	
	/**
	 * @param rectangle
	 */

	public Object findSelectedElemFromRect(Rectangle rectangle) 
	{
		// Requires a map set through setCheckOutHighlightRectangles; the lookup uses
		// Rectangle.equals, so an equal-valued rectangle matches.
		if(elemRectsLinkedMap.containsKey(rectangle)) 
		{
			return elemRectsLinkedMap.get(rectangle) ; 
		}		
		return null ; 
	} 
	
	public boolean isHighlightForCheckout()
	{
		return highlightForCheckout ; 
	} 
	
	/**
	 * @param highlightForCheckout
	 */

	public void setHighlightForCheckout(boolean highlightForCheckout)
	{
		this.highlightForCheckout = highlightForCheckout ; 
	} 
	
	
	/**
	 * @param rect can be set null by passing rectangle as null
	 */

	public void setSelectedElemRectForCheckout(Rectangle rect)	
	{
		// Passing null clears the selection, but getElemSelectedInCheckOut must then not be
		// called.
		elemSelectedInCheckOut = rect ; 
	} 
		
	public boolean isBlendHighLight() 
	{
		return blendHighLight;
	} 
	
	/**
	 * @param b
	 */

	public void setBlendHighLight(boolean b) 
	{
		blendHighLight = b;
	} 
	
	public boolean isShowName()
	{
		return showName ; 
	} 
	
	/**
	 * @param showName
	 */

	public void setShowName(boolean showName)
	{
		this.showName = showName ; 
	} 
	
	/**
	 * @return Returns the showElemName.
	 */
	public boolean isShowElemName() {
		return showElemName;
	} 

	/**
	 * @param showElemName
	 */

	public void setShowElemName(boolean showElemName) {
		this.showElemName = showElemName;
	} 	
	/**
	 * @return Returns the containedRectangle.
	 */
	public Rectangle getContainedRect() {
		return containedRectangle;
	}
	/**
	 * @return Returns the elemSelectedInCheckOut.
	 */
	public Rectangle getElemSelectedInCheckOut() 
    {
        // Clips the selected element rectangle to the image's own size, in the same way as
        // getHighLightRect but with its own scratch rectangle.
        Rectangle containedRect = getContainedRect();
        contentRect.setRect(0, 0, containedRect.width, containedRect.height);
        return elemSelectedInCheckOut.intersection(contentRect);
	} 
	/**
	 * @return Returns the showSelectedElemRectInChkOut.
	 */
	public boolean isShowSelectedElemRectInChkOut() {
		return showSelectedElemRectInChkOut;
	}
	/**
	 * @param showSelectedElemRectInChkOut The showSelectedElemRectInChkOut to set.
	 */
	public void setShowSelectedElemRectInChkOut(	boolean showSelectedElemRectInChkOut) {
		this.showSelectedElemRectInChkOut = showSelectedElemRectInChkOut;
	}
    
	/**
     * @return Returns the showSoundImage.
     */
    public boolean isShowSoundImage() {
        return showSoundImage;
    }
    
    /**
     * @param showSoundImage The showSoundImage to set.
     */
    public void setShowSoundImage(boolean showSoundImage) {
        this.showSoundImage = showSoundImage;
    } 	
    
    /**
     * @return Returns the soundFileName.
     */
    public String getSoundFileName() {
        return soundFileName;
    }
    /**
     * @param soundFileName The soundFileName to set.
     */
    public void setSoundFileName(String soundFileName) {
        // A non-null name switches the sound image on, while null leaves the flag as it was.
        if (soundFileName != null)
        {
            setShowSoundImage(true);            
        }
        this.soundFileName = soundFileName;
    }
    
    public int getScaleFactor()
    {
        // Starts at 100 until setScale is called.
        return scaleFact;
    }
    
	
}
