package com.nokia.themeapp.creationview.editingarea.main;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * This class provides basic scaling functionality. The image is scaled by dragging
 * one of the scaling control rectangles on its edges or corners.
 * 
 */
public class Scale {
	/** Instance variable for PlanarImage */
	private PlanarImage originalImage = null;
	/** Instance variable for x coordinate of the fixed corner while scaling*/
	private int startScrollX = -1;
	/** Instance variable for y coordinate of the fixed corner while scaling*/
	private int startScrollY = -1;
	/** Instance variable for x coordinate of image location */
	private int imageX;
	/** Instance variable for y coordinate of image location */
	private int imageY;
	/** Instance variable for Drag status */
	private boolean isDragValid = false;
	/** Instance variable for Horizontal scaling status*/
	private boolean isScaleX = true;
	/** variable for vertical scaling status*/
	private boolean isScaleY = true;
	/** Instance variable for scale factor in X direction*/
	private float factorX;
	/** Instance variable for scale factor in Y direction*/
	private float factorY;
	/**Scale control rectangle edge*/
	private Rectangle rectL = null,rectT = null,rectR = null,rectB = null;
	/**Scale control rectangle corner*/
	private Rectangle rectLT = null,rectRT = null,rectLB = null,rectRB = null;
	/** Instance variable for Current Rectangle*/
	private Rectangle rectCurSize = null;
	/** Bounds of the image when the mouse was pressed*/
	private Rectangle rectImage=null;
	/**variable to know whether Alt key is pressed or not */
	private boolean isAltKey=false;
	/**variable to know whether Shift key is pressed or not */
	private boolean isShiftKey=false;
	/**
	 * Half the side of each scaling handle: every handle is a square of side 2 * val centred on an
	 * image edge or corner. It defaults to 3 when "scaleedges" is absent, giving 6 x 6 handles.
	 */
	private int val;
	
	public Scale() {
	}
	
	/**
	 * Clearing the base image makes the next press or drag adopt the incoming image as the
	 * reference for all scale factors.
	 */
	public void resetOperation(){
		this.originalImage = null;
	}
	
	/** 
	 * This function is used to handle mouse Press event.
	 * 
	 * @param hm HashMap  
	 * @return null
	 */
	public HashMap mousePressed(HashMap hm) {
		PlanarImage pi = null;
		
		//getting data from HashMap
		int mouseX = ((Integer) hm.get("mousex")).intValue();
		int mouseY = ((Integer) hm.get("mousey")).intValue();
		imageX = ((Integer) hm.get("imagex")).intValue();
		imageY = ((Integer) hm.get("imagey")).intValue();

		pi = (PlanarImage) hm.get("image");
		
		if((Integer)hm.get("scaleedges")!= null)
		   val = ((Integer)hm.get("scaleedges")).intValue();
		else
		   val = 3;
		
		int width = pi.getWidth();
		int height = pi.getHeight();
		
		rectImage = new Rectangle(imageX, imageY, width, height);
		// The base image is captured only once until resetOperation. Every drag then resamples
		// this base rather than the already scaled image passed in with each event.
		if (this.originalImage == null) {
			this.originalImage = pi;
			if (this.originalImage == null) {
				return null;
			}
		}
		/*
		 *  Initializing the Size of Scaling Control rectangles
		 */
		if (rectLT == null){
			// Handles are centred on the corners. With imageX = 100, imageY = 80 and val = 3,
			// rectLT is (97, 77, 6, 6).
			rectLT = new Rectangle(imageX - val, imageY - val, val * 2, val * 2);
		} 
		else{
			rectLT.setRect(imageX - val, imageY - val, val * 2, val * 2);
		}
		
		if (rectRT == null){
			rectRT = new Rectangle(imageX + width - val, imageY - val, val * 2,	val * 2);
		}		
		else{
			rectRT.setRect(imageX + width - val, imageY - val, val * 2,	val * 2);
		}
		
		if (rectLB == null){
			rectLB = new Rectangle(imageX - val, imageY + height - val, val * 2, val * 2);
		}
		else{
			rectLB.setRect(imageX - val, imageY + height - val, val * 2, val * 2);
		}	
		
		if (rectRB == null){
			rectRB = new Rectangle(imageX + width - val, imageY + height - val,	val * 2, val * 2);
		}
		else{
			rectRB.setRect(imageX + width - val, imageY + height - val,	val * 2, val * 2);
		}
		
		if (rectL == null){
			// Edge handles run between the corner handles so the two never overlap. With height 50
			// and val 3, rectL starts at imageY + 3 and is 44 high.
			rectL = new Rectangle(imageX - val,	imageY + val, val * 2, height - val * 2);
		}
		else{
			rectL.setRect(imageX - val,	imageY + val, val * 2, height - val * 2);
		}	
		
		if (rectT == null){
			rectT = new Rectangle(imageX + val, imageY - val, width - val * 2, val * 2);
		}
		else{
			rectT.setRect(imageX + val, imageY - val, width - val * 2, val * 2);
		}
		
		if (rectR == null){
			rectR = new Rectangle(imageX + width - val, imageY + val, val * 2, height - val * 2);
		}
		else{
			rectR.setRect(imageX + width - val, imageY + val, val * 2, height - val * 2);
		}
		
		if (rectB == null){
			rectB = new Rectangle(imageX + val, imageY + height - val, width - val * 2, val * 2);
		}
		else{
			rectB.setRect(imageX + val, imageY + height - val, width - val * 2, val * 2);
		}
		
		// A press outside every handle leaves isDragValid false, so the following drags are
		// ignored.
		if (rectLT.contains(mouseX,mouseY) || rectRT.contains(mouseX,mouseY) || rectLB.contains(mouseX,mouseY) || rectRB.contains(mouseX,mouseY) ||
				rectL.contains(mouseX,mouseY) || rectR.contains(mouseX,mouseY) || rectT.contains(mouseX,mouseY) || rectB.contains(mouseX,mouseY)) {
			isDragValid = true;
			isScaleY = true;
			isScaleX = true;

			// An edge drag freezes the other axis at its current scale relative to the base. For
			// example, a height of 60 over a base height of 40 keeps factorY at 1.5.
			if (rectL.contains(mouseX,mouseY) || rectR.contains(mouseX,mouseY)){
				if (this.originalImage == null){
					factorY = (float) 1.0;
				} else{
					factorY = (float) height/originalImage.getHeight();
				}
				isScaleY = false;
			}
			else if(rectT.contains(mouseX,mouseY) || rectB.contains(mouseX,mouseY)) {
				if (this.originalImage == null) {
					factorX = (float) 1.0;
				} 
				else {
					factorX = (float) width/ originalImage.getWidth();
				}
				isScaleX = false;
   	            
   	        }
            
            // The fixed corner is the one opposite the grabbed handle. Left, top and top-left
            // handles anchor at the bottom-right corner; right, bottom and bottom-right handles
            // fall to the last branch and anchor at the top-left.
            if (rectLT.contains(mouseX,mouseY) || rectT.contains(mouseX,mouseY) || rectL.contains(mouseX,mouseY)){
            	startScrollX = imageX + width;
            	startScrollY = imageY + height;
            }
            else if (rectLB.contains(mouseX,mouseY)){
            	startScrollX = imageX + width;
    			startScrollY = imageY;
            } 
            else if (rectRT.contains(mouseX,mouseY)){
            	startScrollX = imageX;
    			startScrollY = imageY + height;
            } 
            else{
            	startScrollX = imageX;
				startScrollY = imageY;
            }
            // Zero-size rectangle at the fixed corner; each drag rebuilds it from here.
            rectCurSize = new Rectangle(new Point(startScrollX, startScrollY));
		}
		return null;
	}
	/** 
	 * This function is used to handle mouse released event.
	 * 
	 * @param hm HashMap  
	 * @return null
	 */
	public HashMap mouseReleased(HashMap hm){
		// Ends the drag, so further drags need a new press on a handle.
		startScrollX = -1;
		startScrollY = -1;
		isDragValid = false;
		isScaleY = true;
		isScaleX = true;
		factorX = 0;
		factorX = 0;
		val = 0;
		return null;
	}
	/** 
	 * This function is responsible to scale the rendered image.
	 * 
	 * @return PlanarImage scaled image 
	 */
	private PlanarImage getScaledImage() {
		// On a free axis the factor is the dragged span over the base size. A span of 150 over a
		// base width of 100 gives 1.5.
		float scaleFactorX = 0;
		float scaleFactorY = 0;
		float currentSizeX;
		float currentSizeY;

		float originalWidth = originalImage.getWidth();
		float originalHeight = originalImage.getHeight();

		ParameterBlock pb = null;
		Interpolation interpol = null;
		PlanarImage scaledImage = null;

		if (!isScaleX){
			scaleFactorX = factorX;
		}
		else {
			currentSizeX = (float) rectCurSize.getWidth();
			scaleFactorX = currentSizeX / originalWidth;
		}
		
		if (!isScaleY){
			scaleFactorY = factorY;
		}
		else {
			currentSizeY = (float) rectCurSize.getHeight();
			scaleFactorY = currentSizeY / originalHeight;
		}
		// A zero span (the mouse on the fixed corner's line) gives a factor of 0. The method
		// returns null and the caller keeps the incoming image.
		if (scaleFactorX <= 0 || scaleFactorY <= 0) {
			return null;
		}
		/*
		 * Scaling the image according to the Shift pressed , Mouse drag in both directions 
		 */
		if(isShiftKey && isScaleX && isScaleY){
			if(scaleFactorX > scaleFactorY){
    	   		scaleFactorY = scaleFactorX;
    	    }
    	    else{
    	    	scaleFactorX = scaleFactorY;
    	    }
		}
		/*
		 * Scaling the image according to the Shift pressed , Mouse drag in only horizontal direction 
		 */
		if(isShiftKey && isScaleX && !isScaleY){
			scaleFactorY = scaleFactorX;
		}
		/*
		 * Scaling the image according to the Shift pressed , Mouse drag in only vertical direction 
		 */
		if(isShiftKey && !isScaleX && isScaleY){
			scaleFactorX = scaleFactorY;
		}
		// Nearest-neighbour resampling with no translation, so the result starts at the origin of
		// the base image.
		interpol = Interpolation.getInstance(Interpolation.INTERP_NEAREST);
		pb = new ParameterBlock();
		pb.addSource(originalImage);
		pb.add(scaleFactorX);//scale factor x
		pb.add(scaleFactorY);//scale factor y
		pb.add(0.0F);//x translation
		pb.add(0.0F);//y translation
		pb.add(interpol);
		// creating a new image using scale transform creation
		scaledImage = JAI.create("scale", pb, null);

		return scaledImage;
	}
	/** 
	 * This function is used to handle mouse dragged event.
	 * 
	 * @param hm HashMap  
	 * @return hm unchanged if no drag is in progress, null if there is no image,
	 * otherwise hm with the scaled image and its new position
	 */
	public HashMap mouseDragged(HashMap hm) {
		int mouseX,mouseY, objectWidth, objectHeight;
		PlanarImage scaledTiledImage,imageToBeScaled;

		// No valid press on a handle, so the event map goes back untouched.
		if (!isDragValid)
			return hm;

		//getting data from HashMap
		mouseX = ((Integer) hm.get("mousex")).intValue();
		mouseY = ((Integer) hm.get("mousey")).intValue();
		imageX = ((Integer) hm.get("imagex")).intValue();
		imageY = ((Integer) hm.get("imagey")).intValue();
		
		// Both modifier entries must be present Booleans, or unboxing throws.
		isAltKey=((Boolean) hm.get("isaltdown")).booleanValue();
		isShiftKey=((Boolean) hm.get("isshiftdown")).booleanValue();
		scaledTiledImage = null;
		
		if (this.originalImage == null) {
			this.originalImage = (PlanarImage) hm.get("image");
			if (this.originalImage == null)
				return null;
		}

		imageToBeScaled = (PlanarImage) hm.get("image");
		objectWidth = imageToBeScaled.getWidth();
		objectHeight = imageToBeScaled.getHeight();
		// Spanning the fixed corner and the mouse gives a normalised rectangle whatever the drag
		// direction. With the anchor at (200,150) and the mouse at (120,100), the result is
		// (120,100,80,50).
		rectCurSize.setBounds(startScrollX, startScrollY, 0, 0);
		
		rectCurSize.add(mouseX, mouseY);
				
		// Alt scales about the centre: the press-time bounds grow by the size change on each side.
		// With a press width of 100 and a span of 120, diffW is 20, giving a width of 140 with x
		// moved 20 left.
		if(isAltKey){
			double strtWidth = rectCurSize.getWidth();
			double strtHeight = rectCurSize.getHeight();
			int diffW = (int)strtWidth - (int)rectImage.getWidth();
			int diffH = (int)strtHeight - (int)rectImage.getHeight();
			rectCurSize.setRect(rectImage.getX(),rectImage.getY(),rectImage.getWidth(),rectImage.getHeight());
			rectCurSize.grow(diffW,diffH);
		}
		/*
		 * Scaling the image to the rectangle spanned by the fixed corner and the mouse
		 */
		scaledTiledImage = getScaledImage();
		// The modifier flags are re-read on every drag event and never carry over.
		isShiftKey=false;
		isAltKey=false;
		if (scaledTiledImage != null) {
			hm.put("returnimage", scaledTiledImage);
		} 
		else {
			// When no scaling is possible, the incoming image is returned and used for the handle
			// layout.
			hm.put("returnimage", imageToBeScaled);
			scaledTiledImage = imageToBeScaled;
		}
		/* 
		 * Getting the new position of scaled Image
		 */
		if (isScaleX){
			imageX = (int)rectCurSize.getX();
		}
		if (isScaleY){
			imageY = (int)rectCurSize.getY();
		}
		// Handles are rebuilt from the scaled image's real size so they sit on the image as drawn.
		objectWidth = scaledTiledImage.getWidth();
		objectHeight = scaledTiledImage.getHeight();

		hm.put("returnimagex", new Integer(imageX));
		hm.put("returnimagey", new Integer(imageY));
		/*
		 * Setting up the new rectangles to draw the Scaling Control
		 */
		if (rectLT == null){
			rectLT = new Rectangle(imageX - val, imageY - val, val * 2, val * 2);
		} 
		else{
			rectLT.setRect(imageX - val, imageY - val, val * 2, val * 2);
		}
		
		if (rectRT == null){
			rectRT = new Rectangle(imageX + objectWidth - val, imageY - val, val * 2,	val * 2);
		}		
		else{
			rectRT.setRect(imageX + objectWidth - val, imageY - val, val * 2,	val * 2);
		}
		
		if (rectLB == null){
			rectLB = new Rectangle(imageX - val, imageY + objectHeight - val, val * 2, val * 2);
		}
		else{
			rectLB.setRect(imageX - val, imageY + objectHeight - val, val * 2, val * 2);
		}	
		
		if (rectRB == null){
			rectRB = new Rectangle(imageX + objectWidth - val, imageY + objectHeight - val,	val * 2, val * 2);
		}
		else{
			rectRB.setRect(imageX + objectWidth - val, imageY + objectHeight - val,	val * 2, val * 2);
		}
		
		if (rectL == null){
			rectL = new Rectangle(imageX - val,	imageY + val, val * 2, objectHeight - val * 2);
		}
		else{
			rectL.setRect(imageX - val,	imageY + val, val * 2, objectHeight - val * 2);
		}	
		
		if (rectT == null){
			rectT = new Rectangle(imageX + val, imageY - val, objectWidth - val * 2, val * 2);
		}
		else{
			rectT.setRect(imageX + val, imageY - val, objectWidth - val * 2, val * 2);
		}
		
		if (rectR == null){
			rectR = new Rectangle(imageX + objectWidth - val, imageY + val, val * 2, objectHeight - val * 2);
		}
		else{
			rectR.setRect(imageX + objectWidth - val, imageY + val, val * 2, objectHeight - val * 2);
		}
		
		if (rectB == null){
			rectB = new Rectangle(imageX + val, imageY + objectHeight - val, objectWidth - val * 2, val * 2);
		}
		else{
			rectB.setRect(imageX + val, imageY + objectHeight - val, objectWidth - val * 2, val * 2);
		}
		return hm;
	}
}
