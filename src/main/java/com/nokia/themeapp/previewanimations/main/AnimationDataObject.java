/*
 * Holds one animation frame: its image, an integer time, and optionally the calendar moment it
 * shows. The two-argument constructor leaves that calendar null, so getCurrentD can return null.
 */
package com.nokia.themeapp.previewanimations.main;

import java.util.Calendar;

import javax.media.jai.PlanarImage;

public class AnimationDataObject {

	private PlanarImage image = null;
	private int time = 0;
    private Calendar currentD ;
	
	public AnimationDataObject(PlanarImage planarImg,int t, Calendar currDate) {
			image = planarImg;
			time = t;
            currentD = currDate;
	}
	public AnimationDataObject(PlanarImage planarImg,int t) {
		image = planarImg;
		time = t;
        }

	public PlanarImage getPlanarImage() {
		return image;
	}
	public void setPlanarImage(PlanarImage planarImage) {
		this.image = planarImage;
	}
	
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    /**
     * @return Returns the currentD.
     */
    public Calendar getCurrentD() {
        return currentD;
    }
    /**
     * @param currentD The currentD to set.
     */
    public void setCurrentD(Calendar currentD) {
        this.currentD = currentD;
    }
	
}
