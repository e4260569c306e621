package com.nokia.themeapp.previewanimations.main;

import java.util.Calendar;
import java.util.Vector;

/**
 * Everything a preview needs: frames, one delay per frame, the mode ("Play" or "Cycle") and, for
 * morphed graphics, start, end and slice count.
 */
public class AnimationData {

	private String mode;
	private Vector vImages = null;
	/**
	 * One Integer delay per frame, in the order of vImages.
	 */
	private Vector vTime = null;
    private Calendar startTime = null;
    private Calendar endTime = null;
    /**
     * One Calendar per frame in vImages, in the same order.
     */
    private Vector VectorOfCurrentTime =null;
    
    
    /**
     * Number of slices between start and end; fewer frames than this may be rendered when a batch
     * is capped.
     */
    private int slices =0; 
    
    /**
     * AnimationManager sets this for morphed graphics that have value models.
     */
    private boolean showTimeUI  = false;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Vector getVImages() {
		return vImages;
	}

	public void setVImages(Vector images) {
		vImages = images;
	}

	public Vector getVTime() {
		return vTime;
	}

	public void setVTime(Vector time) {
		vTime = time;
	}

    /**
     * @return Returns the endTime.
     */
    public Calendar getEndTime() {
        return endTime;
    }
    /**
     * @param endTime The endTime to set.
     */
    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }
    /**
     * @return Returns the slices.
     */
    public int getSlices() {
        return slices;
    }
    /**
     * @param slices The slices to set.
     */
    public void setSlices(int slices) {
        this.slices = slices;
    }
    /**
     * @return Returns the startTime.
     */
    public Calendar getStartTime() {
        return startTime;
    }
    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }
    /**
     * @return Returns the vectorOfCurrentTime which is the list of calendar instances.
     */
    public Vector getVectorOfCurrentTime() {
        return VectorOfCurrentTime;
    }
    /**
     * @param vectorOfCurrentTime The vectorOfCurrentTime to set.
     */
    public void setVectorOfCurrentTime(Vector vectorOfCurrentTime) {
        VectorOfCurrentTime = vectorOfCurrentTime;
    }
    /**
     * @return Returns the showTimeUI.
     */
    public boolean isShowTimeUI() {
        return showTimeUI;
    }
    /**
     * @param showTimeUI The showTimeUI to set.
     */
    public void setShowTimeUI(boolean showTimeUI) {
        this.showTimeUI = showTimeUI;
    }
}
