package com.nokia.themeapp.guicomponents.scrollcomponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * <br>ContainerModel implements the datastore and utility for scrollable images. It may be used to extend other JComponent implementation 
 * 
 * <br>Orientation values: 0 = horizontal, 1 = vertical.
 * <br>Direction values: 0 = left/up, 1 = right/down, 2 = lay out all images again.
 */

class ContainerModel {

	// Vector of images to be displayed
    private Vector images = null;
    // default spacing between images
    public int IMAGE_SPACING = 0;
    // boolean to increase container height if images do not fit in one line
    private boolean isMultiLine = false;
    // dimension of ContainerComponent
    private Dimension compSize = null;
    // ContainerComponent Rectangle
    private Rectangle compSizeRect = null;
    
    // Orientation - VERTICAL or HORIZONTAL
    private int orientation = -1;
	// current position displayed in the pane
    private int currentPosition = 0;
    // manages left and up arrows getting visible or not
    private boolean leftOrUpVisible = false;
    // manages right and down arrows getting visible or not
    private boolean rightOrDownVisible = false;
    
    // index of the currently selected image
    private int selectedIndex = -1;
    
    // boolean for scaling the images
    private boolean scale = false;
    
    private Rectangle dragRectangle;
    private Rectangle containedRect;

    /*
     * Constructors
     */
    /**
     * Constructor for ContainerModel
     * @param orient
     *                  Orientation for the container panel (VERTICAL or HORIZONTAL)
     * @param isMultiLine
     *                  specifies whether the container panel should increase its width or height 
     */
   public ContainerModel(int orient, boolean isMultiLine) {
     
        this.isMultiLine = isMultiLine;
        this.orientation = orient;
        images = new Vector();
    }

   
    /**
     * Insert ImageObject at a specified index in the container
     * @param 
     *             ImageObject to be added in the container
     * @param 
     *            index where the image has to be added
     */
    public void insertImageAt(PlanarImage obj, int index) {
        
        // The rethrow keeps the exception type and message of an out-of-range index, so callers
        // see the same failure as from the Vector itself.
        try{
            images.insertElementAt(new ImageObject(obj, orientation, IMAGE_SPACING), index);
        }
        catch(ArrayIndexOutOfBoundsException e){
            throw(new ArrayIndexOutOfBoundsException(e.getMessage()));
        }
    }
    
    public void insertImageAt(ImageObject obj, int index) {
    
    	try{
    		images.insertElementAt(obj, index);
    	}
    	catch(ArrayIndexOutOfBoundsException e){
    		throw(new ArrayIndexOutOfBoundsException(e.getMessage()));
    	}
    }
    
    /**
     * Add ImageObject in the container at the end of the Vector
     * @param 
     *             ImageObject to be added in the container
     */
    public void addImage(PlanarImage obj){
    	
        // The new image takes the current orientation and IMAGE_SPACING. A later change to either
        // does not touch images already added.
        if(images != null)
            images.add(new ImageObject(obj, orientation, IMAGE_SPACING));
    }
    
    /**
     * This overload passes no orientation or spacing to ImageObject.
     */
    public void addImage(PlanarImage obj, String name, boolean addThisToEnd) {
    
        if(images != null)
            images.add(new ImageObject(obj, name, addThisToEnd));
    }
    
    public void insertImageAt(PlanarImage obj, int index, boolean top) {
        
        try{
            images.insertElementAt(new ImageObject(obj, top, orientation, IMAGE_SPACING), index);
        }
        catch(ArrayIndexOutOfBoundsException e){
            throw(new ArrayIndexOutOfBoundsException(e.getMessage()));
        }
    }
    
    public void addImage(PlanarImage obj, boolean addThisAtEnd){
        
        if(images != null)
            images.add(new ImageObject(obj, addThisAtEnd, orientation, IMAGE_SPACING));
    }
    
    public void addImage(PlanarImage obj, String name){
        
        if(images != null)
            images.add(new ImageObject(obj, orientation, name, IMAGE_SPACING));
    }
    
    /**
     * Remove ImageObject from container at a specified index
     * @param index
     *             index of the ImageObject which has to be removed from the container
     */
    public ImageObject remove(int index){

        ImageObject removed = null;
        // Returns null on an empty list instead of throwing. A non-empty list with an out-of-range
        // index still throws.
        if(images.size() > 0 && images != null) {
            try{
                removed = (ImageObject)images.remove(index);
            }
            catch(ArrayIndexOutOfBoundsException e){
                throw(new ArrayIndexOutOfBoundsException(e.getMessage()));
            }
        }
        return removed;
    }
    
    /**
     * Remove ImageObject from the container
     */
    public void removeAll(){
    
        images.removeAllElements();
    }
    
    /**
     * Get the Vector of ImageObjects
     * @return
     *           Vector of ImageObjects
     */
    public Vector getImages(){
        
        return images;
    }
    
    /**
     * Set the size of the Container component
     * @param compSize
     *                component size as a dimension object
     */
    public void setComponentSize(Dimension compSize){
        
        this.compSize = compSize;
        // The component rectangle is always anchored at 0,0.
        compSizeRect = new Rectangle(this.compSize.width, this.compSize.height);
        compSizeRect.x = 0;
        compSizeRect.y = 0;
        
        // Any rectangle given through setContainedRect is replaced here by the full component
        // bounds.
        containedRect = new Rectangle();
        containedRect.x = 0;
        containedRect.y = 0;
        containedRect.width = this.compSize.width;
        containedRect.height = this.compSize.height;
    }
    
    /**
     * Get the size of the Container component
     * @return
     *          Rectangle describing the size of the container component
     */
    public Rectangle getComponentSize(){
        
        // Null until setComponentSize has been called.
        return compSizeRect;
    }
    
    /**
     * Set the spacing between the images
     * @param 
     *         value the space by which the images should be separated
     */
    public void setIMAGE_SPACING(int value){
        // Newly created images receive this value. moveImages and setScrollFlags read the field
        // directly, so a relayout with direction NOMOVE applies it to every image.
        IMAGE_SPACING = value;
    }
    
    /**
     * Adjust the reference points of all the ImageObject for proper display
     * @param direction
     *                  UP, DOWN, LEFT, RIGHT
     * @param pixels
     *                  number of pixels by which the images needs to be moved
     */
    public void adjustImageXY(int direction, int pixels) {
        
        // Does nothing on an empty list or before setComponentSize. Both branches below do the
        // same work.
        if (images != null && images.size() > 0) {
            ImageObject object = null;
            
            if (compSize != null) {
                if(isMultiLine)
                    moveImages(correctMovement(pixels, direction), direction);
                else
                    moveImages(correctMovement(pixels, direction), direction);
            }
        }
    }
    
    /**
     * Limits a step so the row or column cannot be scrolled past its ends, and updates both arrow
     * flags on the way. For RIGHTDOWN (pixels is negative) with width 300, last image x=200,
     * w=80 and pixels=-10: 270 < 300, so change=30 and 20 is returned, which puts the last image's
     * right edge exactly at 300. For LEFTUP with first image x=-5 and pixels=10, 5 is
     * returned and the first image lands at x=0. Any other direction returns pixels unchanged.
     */
    private int correctMovement(int pixels, int direction){
        
        int change = 0;
        ImageObject lastObj = null;
        // Always 0 here, so it adds nothing to the sums below.
        int boundaryCorrection = 0;
        if(orientation == ScrollComponent.HORIZONTAL) {
            if(direction == ScrollComponent.RIGHTDOWN) {
                //perform check for showing and hiding of buttons
                lastObj = (ImageObject)images.get(images.size() - 1);
                if ((boundaryCorrection + pixels + lastObj.getImage_x() + lastObj.getImage_w()) < compSize.getWidth()) {
                	change = (compSize.width - (boundaryCorrection + pixels + lastObj.getImage_x() + lastObj.getImage_w()));
                    rightOrDownVisible = false;
                    leftOrUpVisible = true;
                }
                else {
                    rightOrDownVisible = true;
                    leftOrUpVisible = true;
                }
            }
            else if(direction == ScrollComponent.LEFTUP) {
                
                lastObj = (ImageObject)images.get(0);
                if(boundaryCorrection + pixels + lastObj.getImage_x() > 0) {
                    change = -(boundaryCorrection + pixels + lastObj.getImage_x());
                    leftOrUpVisible = false;
                    rightOrDownVisible = true;
                }
                else {
                    leftOrUpVisible = true;
                    rightOrDownVisible = true;
                }
            }
        }
        else if(orientation == ScrollComponent.VERTICAL) {
            if(direction == ScrollComponent.RIGHTDOWN) {
                //perform check for showing and hiding of buttons
                lastObj = (ImageObject)images.get(images.size() - 1);
                if ((boundaryCorrection + pixels + lastObj.getImage_y() + lastObj.getImage_h()) < compSize.getHeight()) {
                	// The vertical case also subtracts 20, so the last image's bottom edge stops
                	// 20 pixels above the component height. With height 300, y=200, h=80 and
                	// pixels=-10, change=10 and 0 is returned.
                	change = (compSize.height - (boundaryCorrection + pixels + lastObj.getImage_y() + lastObj.getImage_h()) - 20);
                    rightOrDownVisible = false;
                    leftOrUpVisible = true;
                }
                else {
                    rightOrDownVisible = true;
                    leftOrUpVisible = true;
                }
            }
            else if(direction == ScrollComponent.LEFTUP) {
                
                lastObj = (ImageObject)images.get(0);
                if(boundaryCorrection + pixels + lastObj.getImage_y() > 0) {
                	change = -(boundaryCorrection + pixels + lastObj.getImage_y());
                    leftOrUpVisible = false;
                    rightOrDownVisible = true;
                }
                else {
                    leftOrUpVisible = true;
                    rightOrDownVisible = true;
                }
            }
        }
        return (pixels + change) ;
    }
    
    private void moveImages(int pixels, int direction) {
        ImageObject object = null;
        ImageObject anchorObject = (ImageObject)images.get(0);
        if(isMultiLine) {
            if(orientation == ScrollComponent.HORIZONTAL) {
                // Rows are sized from the first image's height, and one extra row is always added.
                // Height 100, h=30, spacing 5 gives 100/35+1 = 3 rows. The divisor must not be 0.
                int noOfRows = (compSize.height / (anchorObject.getImage_h() + IMAGE_SPACING)) + 1;
                if(direction == ScrollComponent.NOMOVE) {
                    int nextXposition = 0;
                    int nextYposition = 0;
                    int innerLoop = noOfRows;
                    // Fills columns top to bottom. The inner loop advances ii itself except on its
                    // last pass, so the for loop's own ii++ moves on to the next column without
                    // skipping an image.
                    for(int ii = 0; ii < images.size(); ii++) {
                        innerLoop = noOfRows;
                        nextYposition = 0;
                        while(innerLoop > 0 && ii < images.size()) {
                            object = (ImageObject)images.get(ii);
                            object.setImage_x(nextXposition);
                            object.setImage_y(nextYposition);
                            nextYposition = nextYposition + object.getImage_h() + IMAGE_SPACING;
                            innerLoop--;
                            if(innerLoop > 0) ii++;
                        }
                        if(object == null) return;
                        // The next column starts after the width of the last image placed in this
                        // column.
                        nextXposition = nextXposition + object.getImage_w() + IMAGE_SPACING;
                    }
                }
                else {
                    int innerLoop = noOfRows;
                    for(int ii = 0; ii < images.size(); ii++) {
                        
                        innerLoop = noOfRows;
                        while(innerLoop > 0 && ii < images.size()) {
                            
                            ImageObject tempObj = (ImageObject)images.get(ii);
                            tempObj.setImage_x(tempObj.getImage_x() + pixels);
                            tempObj.setImage_y(tempObj.getImage_y());
                            innerLoop--;
                            if(innerLoop > 0) ii++;
                        }
                    }
                }
            }
            else if(orientation == ScrollComponent.VERTICAL) {
                
                // Unlike the row count above, no extra column is added. Width 100, w=30, spacing 5
                // gives 2 columns per row.
                int noOfCSPs = Math.max(1, (compSize.width / (anchorObject.getImage_w() + IMAGE_SPACING)));
                
                if(direction == ScrollComponent.NOMOVE) {
                    int nextYposition = 0;
                    int nextXposition = 0;
                    int innerLoop = noOfCSPs;    
                    for(int ii = 0; ii < images.size(); ii++) {
                        
                        innerLoop = noOfCSPs;
                        nextXposition = 0;
                        while(innerLoop > 0 && ii < images.size()) {
                            object = (ImageObject)images.get(ii);
                            object.setImage_y(nextYposition);
                            object.setImage_x(nextXposition);
                            nextXposition = nextXposition + object.getImage_w() + IMAGE_SPACING;
                            innerLoop--;
                            if(innerLoop > 0) ii++;
                        }
                        nextYposition = nextYposition + object.getImage_h() + IMAGE_SPACING;
                    }
                }
                else {
                    int innerLoop = noOfCSPs;
                    for(int ii = 0; ii < images.size(); ii++) {
                        innerLoop = noOfCSPs;
                        while(innerLoop > 0 && ii < images.size()) {
                            ImageObject tempObj = (ImageObject)images.get(ii);
                            tempObj.setImage_y(tempObj.getImage_y() + pixels);
                            tempObj.setImage_x(tempObj.getImage_x());
                            innerLoop--;
                            if(innerLoop > 0) ii++;
                        }
                    }
                }
            }
        }
        else {
            if(orientation == ScrollComponent.HORIZONTAL) {
                if(direction == ScrollComponent.NOMOVE) {
                    // A single-line horizontal relayout starts at the given offset, while the
                    // vertical one below always starts at 0.
                    int nextXposition = pixels;
                    for(int ii = 0; ii < images.size(); ii++) {
                        object = (ImageObject)images.get(ii);
                        object.setImage_x(nextXposition);
                        // Keeps a positive y and clamps anything else to 0.
                        if(object.getImage_y() > 0)    object.setImage_y(object.getImage_y());
                        else object.setImage_y(0);
                        nextXposition = nextXposition + object.getImage_w() + IMAGE_SPACING;
                    }
                }
                else {
                
                    for(int ii = 0; ii < images.size(); ii++) {
                        object = (ImageObject)images.get(ii);
                        object.setImage_x(object.getImage_x() + pixels);
                        object.setImage_y(object.getImage_y());
                    }
                }
            }
            else if(orientation == ScrollComponent.VERTICAL) {
                
                if(direction == ScrollComponent.NOMOVE) {
                    int nextYposition = 0;
                    for(int ii = 0; ii < images.size(); ii++) {
                        object = (ImageObject)images.get(ii);
                        object.setImage_y(nextYposition);
                        object.setImage_x(0);
                        nextYposition = nextYposition + object.getImage_h() + IMAGE_SPACING;
                    }
                }
                else {
                    
                    for(int ii = 0; ii < images.size(); ii++) {
                        object = (ImageObject)images.get(ii);
                        object.setImage_y(object.getImage_y() + pixels);
                        object.setImage_x(object.getImage_x());
                    }
                }
            }
        }
    }
    
    /**
     * Set the orientation of the Container panel component
     * @param value
     *              VERTICAL or HORIZONTAL
     */
    public void setOrientation(int value){
        
        orientation = value;
    }
    
    /**
     * Scroll the images in direction and at speed provided
     * @param direction
     *                  LEFT, RIGHT, UP, DOWN
     * @param speed
     *                  number of pixels by which the images should be moved
     */
    public void scroll(int direction, int speed){
        if(direction == ScrollComponent.LEFTUP) {
            currentPosition = currentPosition + speed;
            // A positive speed shifts the images toward right/down, uncovering the start of the
            // list.
            adjustImageXY(direction, speed);
        }
        else if(direction == ScrollComponent.RIGHTDOWN) {
            // Scrolling toward RIGHTDOWN moves currentPosition back by one image width plus
            // spacing rather than by speed. The images themselves move by the negated speed.
            currentPosition = currentPosition - (((ImageObject)images.get(0)).getImage_w() + IMAGE_SPACING);
            adjustImageXY(direction, -1 * speed);
        }
        
    }
    
    /**
     * setScrollFlags based on the current location of the images
     *  the leftOrUpVisible and rightOrDownVisible are reset
     * 
     */
    public void setScrollFlags() {
        int extent = 0;
        
        if(images.size() == 0) return;
        
        ImageObject anchorObject = (ImageObject)images.get(0);
        ImageObject imgObj = null;
        
        for(int ii = 0; ii < images.size(); ii++){
            imgObj = (ImageObject)images.get(ii);
            
            // In multi-line mode only images sharing the first image's row (same y) or column
            // (same x) count toward the extent.
            if(isMultiLine) {
                if(orientation == ScrollComponent.HORIZONTAL) {
                    if(anchorObject.getImage_y() == imgObj.getImage_y()) {
                        extent = extent + imgObj.getImage_w() + IMAGE_SPACING;
                    }
                }
                else if(orientation == ScrollComponent.VERTICAL) {
                    if(anchorObject.getImage_x() == imgObj.getImage_x()) {
                        extent = extent + imgObj.getImage_h() + IMAGE_SPACING;
                    }
                }
            }
            else {
                if(orientation == ScrollComponent.HORIZONTAL)
                    extent = extent + imgObj.getImage_w() + IMAGE_SPACING;
                else if(orientation == ScrollComponent.VERTICAL)
                    extent = extent + imgObj.getImage_h() + IMAGE_SPACING;
            }
        }
        
        // Drops the spacing added after the final image. Three images 50 wide with spacing 10 give
        // 3*60-10 = 170.
        extent = extent - IMAGE_SPACING;
        
        // The left/up arrow is always hidden here, so this assumes the list is scrolled back to
        // its start.
        if(orientation == ScrollComponent.HORIZONTAL) {
            
            if(extent <= compSize.width){
                leftOrUpVisible = false;
                rightOrDownVisible = false;
            }
            else {
                leftOrUpVisible = false;
                rightOrDownVisible = true;
            }
        }
        else if(orientation == ScrollComponent.VERTICAL){
            
            if(extent <= compSize.height) {
                leftOrUpVisible = false;
                rightOrDownVisible = false;
            }
            else {
                leftOrUpVisible = false;
                rightOrDownVisible = true;
            }
        }
    }

   /**
    * Gives whether or not up/left arrow component is visible
    * @return true/false
    */
    public boolean isLeftOrUpVisible() {
        
        return (leftOrUpVisible);
    }
    
   /**
    * Gives whether or not down/right arrow component is visible
    * @return true/false
    */
    public boolean isRightOrDownVisible(){
        
        return (rightOrDownVisible);
    }
    
   /**
    * Set the x reference for ImageObject at the particular index in the container
    * @param index
    *         index of the object to be modified
    * @param value
    *               x value for the ImageObject
    * @return always false
    */
    public boolean setImageX(int index, int value){
        
        // Vector.get throws ArrayIndexOutOfBoundsException for a bad index. That case is
        // swallowed, so an out-of-range index is ignored and false is returned either way.
        try{
            ImageObject currentObj = (ImageObject)images.get(index);
            currentObj.setImage_x(value);
            return false;
        }
        catch(ArrayIndexOutOfBoundsException e){
            return false;
        }
    }
    
    /**
     * Set the y reference for ImageObject at the particular index in the container
     * @param index
     *         index of the object to be modified
     * @param value
     *               y value for the ImageObject
     * @return always false
     */
    public boolean setImageY(int index, int value){
        
        // An out-of-range index is ignored, as in setImageX.
        try{
            ImageObject currentObj = (ImageObject)images.get(index);
            currentObj.setImage_y(value);
            return false;
        }
        catch(ArrayIndexOutOfBoundsException e){
            return false;
        }
    }
    
   /**
    * Set the actual image for ImageObject at the particular index in the container
    * @param index
    *         index of the object to be modified
    * @param value
    *               PlanarImage for the ImageObject
    * @return always false
    */
    public boolean setImage(int index, PlanarImage value){
        
        try{
            ImageObject currentObj = (ImageObject)images.get(index);
            // The stored width and height follow the new image, so the next layout uses its size.
            // A null image throws here before anything changes.
            currentObj.setImage_w(value.getWidth());
            currentObj.setImage_h(value.getHeight());
            currentObj.setImage(value);
            
            return false;
        }
        catch(ArrayIndexOutOfBoundsException e){
            return false;
        }
    }
    
    /**
     * Set the name/alt text for ImageObject at the particular index in the container
     * @param index
     *         index of the object to be modified
     * @param value
     *               altText for the ImageObject
     * @return always false
     */
     public boolean setImageName(int index, String value){
         
         // An out-of-range index is ignored, as in setImageX.
         try{
             ImageObject currentObj = (ImageObject)images.get(index);
             currentObj.setName(value);
             
             return false;
         }
         catch(ArrayIndexOutOfBoundsException e){
             return false;
         }
     }
    
   /**
    * Check if the point is inside the bounds of the ImageObject at the index provided 
    * @param index
    *           index of the ImageObject to be checked for
    * @param checkPoint
    *                   Point to be tested as being inside the bounds
    * @return true/false
    */
    public boolean checkBounds(int index, Point checkPoint){
        
        // Unlike the setters, an out-of-range index throws here.
        ImageObject currentObj = (ImageObject)images.get(index);
        return (currentObj.checkPointContained(checkPoint));
    }
        
    /**
     * get the index of the ImageObject which happens to be at the particular Coordinates defined by the Point
     * @param location
     *                  The Point which specified the coordinates of the Image which is to be obtained
     * @return the index of the ImageObject
     */
    public int getIndexAtLocation(Point location){
        
        for(int ii = 0; ii < images.size(); ii ++){
            ImageObject curImageObject = (ImageObject)images.get(ii);
            if(curImageObject.checkOutCodes(location))
                return ii;
        }
        
        // When no image contains the point, the last index is returned only if the outcode is
        // exactly OUT_RIGHT, that is, the point is to the right of containedRect and within its
        // vertical span. With an empty list that result is -1.
        if(Rectangle.OUT_RIGHT != containedRect.outcode(location))
        	return -1;
    	else if(Rectangle.OUT_RIGHT == containedRect.outcode(location) &&
    			Rectangle.OUT_TOP == containedRect.outcode(location)
    	)
    		return -1;
    	else if(Rectangle.OUT_RIGHT == containedRect.outcode(location) &&
    			Rectangle.OUT_BOTTOM == containedRect.outcode(location)
    	)
    		return -1;
    	// Any other outcode has already returned -1 above.
    	return getImages().size() - 1;
    }
    
    /**
     * Get the particular ImageObject at the specified index in the container
     * @param index
     *             index of the ImageObject
     * @return  ImageObject at the index provided
     */
    public ImageObject getImageObject(int index){
        
        try{
            // Returns null for an out-of-range index.
            return ((ImageObject)images.get(index));
        }
        catch(ArrayIndexOutOfBoundsException e){
            
        }
        return null;
    }
    
    /**
     * handle for releasing the resources used by the ContainerModel
     */
    public void dispose(){
        images.clear();
        images.removeAllElements();
    }
	
    /**
     * Get currently selected index
     * @return the selectedIndex
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * moves the image at the given index to the end of the container
     * @param selectedIndex index of the image to move, -1 for none
     */
    public void setSelectedIndex(int selectedIndex) {
        
        // The image is taken out and appended, so every later image shifts down one index. The
        // selectedIndex field is not assigned here.
        if(selectedIndex != -1) {
        
            // Throws if the index is out of range; only -1 is treated as no selection.
            ImageObject imgObj = (ImageObject)images.remove(selectedIndex);
            images.add(imgObj);
        }
    }

    public void setDragRect(int index, Rectangle newRect, boolean appliesToImageOnly) {
        ImageObject imgObj = null;
        // An index of -1 or a null rectangle leaves both the drag rectangle and the image
        // unchanged.
        if(index != -1) imgObj = (ImageObject)images.get(index);
        
        if(newRect != null && imgObj != null) {
            dragRectangle = newRect;
            imgObj.setDragRect(appliesToImageOnly);
            // Unless the drag applies to the image only, the image is moved to the rectangle's
            // origin.
            if(!appliesToImageOnly) {
                imgObj.setImage_x(dragRectangle.x);
                imgObj.setImage_y(dragRectangle.y);
            }
        }
    }
    
    public Rectangle getDragRect() {
        return dragRectangle;
    }
    
    /**
     * Used by getIndexAtLocation. It stays in effect only until the next setComponentSize.
     */
    public void setContainedRect(Rectangle containtedRect) {
        this.containedRect = containtedRect;
    }

    /**
     * @param leftOrUpVisible the leftOrUpVisible to set
     * @param rightOrDownVisible the rightOrDownVisible to set
     */
    public void setLeftOrRightArrowVisible(boolean leftOrUpVisible, boolean rightOrDownVisible) {
        // Overrides whatever correctMovement or setScrollFlags last computed.
        this.leftOrUpVisible = leftOrUpVisible;
        this.rightOrDownVisible = rightOrDownVisible;
    }
}
