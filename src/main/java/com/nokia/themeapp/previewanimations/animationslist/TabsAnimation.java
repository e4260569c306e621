package com.nokia.themeapp.previewanimations.animationslist;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;
import com.nokia.themeapp.previewanimations.main.AnimationData;
import com.nokia.themeapp.previewanimations.main.PreviewAnimation;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Preview animation class for tab animations in a theme
 */
public class TabsAnimation  implements PreviewAnimation{

	private java.util.List imagesList;
	private HashMap animationMap;
	private SkinnableEntity skenty;
	private String animationID;
	private S60Theme currentS60;
	private Vector imgVector;
	
	/**
	 * 
	 * Initialising the required values
	 */
	public TabsAnimation() {
		imagesList = new ArrayList();
		animationMap = new HashMap();
		skenty = null;
		currentS60 = null;
		imgVector = null;
	}
	
	/**
	 * @return the required images vector list, mode, time delays for a screen container element
	 */
	public HashMap getProcessedAnimationData() {
		// getImagesVector fills and returns this same vector, so imgVector and vimages end up as
		// one object.
		HashMap animationsMap = new HashMap();
		Vector vimages = new Vector();
		AnimationData animationData = new AnimationData();
		// Must come before getTimeDelays, which sizes its list from imgVector.
		imgVector = getImagesVector(vimages);
		animationData.setMode(getMode());
		animationData.setVImages(imgVector);
		animationData.setVTime(getTimeDelays());
		animationsMap.put("Animate", animationData);
		return animationsMap;
	}

	/**
	 * Method to set the preview image data
	 * 
	 * @param previewImageList
	 * @param animationMap
	 */
	public void setPreviewImageData(java.util.List previewImageList,
			HashMap animationMap) {
		this.imagesList = previewImageList;
		this.animationMap = animationMap;
	}

	public java.util.List getPreviewImageList() {
		return imagesList;
	}

	public HashMap getAnimationMap() {
		return animationMap;
	}

	/**
	 * @param skenty
	 * @param skinId
	 * 
	 * Method to set the skinnable entity for creating preview animations.
	 */
	public void setSkinnableEntity(SkinnableEntity skenty, String skinId) {
		this.skenty = skenty;
		this.animationID = skinId;
		// Must be called before getProcessedAnimationData; currentS60 is the entity's root theme.
		currentS60 = (S60Theme) skenty.getRoot();
	}
	
	/**
	 * @return  current animation mode attribute value
	 */
	public String getMode() {
		// Requires an entry for animationID in animationMap; "Cycle" is the default mode.
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		String mode = (String) infoMap.get("mode");
		if (mode == null) {
			mode = "Cycle";
		}
		return mode;
	}

	/**
	 * @return list of time delays for each frame
	 */
	public Vector getTimeDelays() {
		Integer delay = null;
		int millisecond = 800;
		Vector intVector = new Vector();
		// One 800 ms delay per frame, so the delays always match the frames produced.
		for (int i = 0; i < imgVector.size(); i++) {
			delay = new Integer(millisecond);
			intVector.add(delay);
		}
		return intVector;
	}

	/**
	 * @param vimages
	 * @return list of images for each frame
	 */
	public Vector getImagesVector(Vector vimages) {
		PlanarImage finalImg = null;
		RenderablePreviewImage previewImg = null;
		PlanarImage previewImage = null;
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		//To get attribute values from skinnable entity
		Map previewAttributesMap = currentS60.getPreviewAttributesMap(skenty
				.getAttributeValue("name"));
		if (previewAttributesMap == null) {
			previewAttributesMap = currentS60.getPreviewAttributesMap(skenty
					.getToolBox().Test);
		}
		// The "name" key is removed from the returned map before it is applied, so the entity's
		// attributes are set from the remaining keys.
		if (previewAttributesMap != null) {
			if (previewAttributesMap.containsKey("name")) {
				previewAttributesMap.remove("name");
			}
			skenty.setAttribute(previewAttributesMap);
		}
		//To generate preview screen with container element
		ThemePreview themePreview = currentS60.getThemePreview();
		/*
		 * Crop co-ordinates given as percentages of the display size
		 */
		Display currentDisplay = currentS60.getCurrentPhoneDisplay();
		int dispHeight = currentDisplay.H();
		int dispWidth = currentDisplay.W();
		// Percentages are truncated to pixels: "50" of a 240-pixel width gives l = 120.
		// Non-integer strings throw NumberFormatException.
		String b = (String) infoMap.get("l");
		int l = 0;
		if (b != null) {
			float percl = (float) (new Integer(b)).intValue();
			l = (int) ((percl / 100) * dispWidth);
		}
		String c = (String) infoMap.get("t");
		int t = 0;
		if (c != null) {
			float pert = (float) (new Integer(c)).intValue();
			t = (int) ((pert / 100) * dispHeight);
		}
		String d = (String) infoMap.get("w");
		int w = 0;
		if (d != null) {
			float perw = (float) (new Integer(d)).intValue();
			w = (int) ((perw / 100) * dispWidth);

		}
		String e = (String) infoMap.get("h");
		int h = 0;
		if (e != null) {
			float perh = (float) (new Integer(e)).intValue();
			h = (int) ((perh / 100) * dispHeight);
		}
		// create images and add them into the vector; it will hold all
		// the images for the animation list
		java.util.List previewImageList = getPreviewImageList();
		// An empty list yields an empty frame vector and therefore no delays.
		if (previewImageList.size() != 0) {
			//for each preview image we create image
			for (int i = 0; i < previewImageList.size(); i++) {
				PreviewImage perviewImage = (PreviewImage) previewImageList
						.get(i);
				try {
					// create the preview screen image
					perviewImage.setRoot(currentS60);
					previewImg = themePreview.generatePreviewScreen(currentS60
							.getCurrentPhone(), currentS60
							.getCurrentPhoneDisplay(), currentS60
							.getCurrentOrientation(),
							perviewImage.getName());
					previewImage = previewImg.getImage();
					// Crop the image if at least one of the co-ordinates
					// is not equal to zero
					if (l == 0 && t == 0 && w == 0 && h == 0) {
						finalImg = previewImage;
					} else {
						finalImg = ThemeappJaiUtil.CropImage(previewImage, l, t,
								w, h);
					}
					vimages.add(finalImg);
				} catch (PreviewException e1) {
					e1.printStackTrace();
				}
			}
		}
		return vimages;
	}
	/**
	 * Inputs, hints and skin ids are ignored by this animation.
	 */
	public void setInputs(HashMap inputMap) {

	}
	public void setHints(HashMap hintsMap) {

	}
	public void setSkinIds(String[] skinIdsList) {
		
	}
}
