/*
 * Builds a volume-indicator preview animation in which the ten small "on" bars fill in one by one
 * over a rendered preview screen. getProcessedAnimationData renders each bar element to an image,
 * and getImagesVector lays those images cumulatively onto one shared buffer, keeping a snapshot
 * per bar. getTimeDelays gives each frame 800 ms, and both it and getImagesVector mirror the
 * sequence when the "bidirectional" entry is "true". setSkinnableEntity and setPreviewImageData
 * must be called first, because the theme root, the animation map and the first preview image all
 * come from them.
 */
package com.nokia.themeapp.previewanimations.animationslist;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;
import com.nokia.themeapp.previewanimations.main.AnimationData;
import com.nokia.themeapp.previewanimations.main.PreviewAnimation;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Preview animation class for the volume indicator element in a theme
 */
public class VolumeOnAnimation implements PreviewAnimation {

	private java.util.List previewImageList = new ArrayList();
	private HashMap animationMap = new HashMap();
	private SkinnableEntity skenty = null;
	private String animationID;
	private S60Theme currentS60 = null;
	/**
	 * Bar element ids, rebuilt on every getProcessedAnimationData call; getTimeDelays sizes its
	 * result from this list, so it relies on that call having filled it.
	 */
	private List idListSmallOn = new ArrayList();
	private Vector vimages = null;

	public HashMap getProcessedAnimationData() {
		AnimationData data = new AnimationData();
		HashMap anims = new HashMap();
		// Clearing first keeps repeated calls at exactly ten ids instead of accumulating them.
		idListSmallOn.clear();
		for (int i = 1; i <= 10; ++i) {
			String volumeIdOn = "qgn_graf_volume_small_" + i + "_on";
			idListSmallOn.add(volumeIdOn);
		}
		if (idListSmallOn.size() > 0) {
			vimages = new Vector();
			for (int k = 0; k < idListSmallOn.size(); k++) {
				String entity = (String) idListSmallOn.get(k);
				SkinnableEntity skn = currentS60.getSkinnableEntity(entity);
				PlanarImage cellImage = null;
				// Getting element as image object from skinnable entity
				try {
					cellImage = ThemeappJaiUtil.getElementImage(skn,
							BufferedImage.TYPE_INT_ARGB, currentS60
									.getCurrentPhone(), currentS60
									.getCurrentPhoneDisplay().W(), currentS60
									.getCurrentPhoneDisplay().H(), skn
									.getEntityOrientation());
				} catch (ThemeAppException e) {
					e.printStackTrace();
				}
				// A bar whose image failed to render is still added as null, so index k here keeps
				// matching index k of idListSmallOn in getImagesVector.
				vimages.add(cellImage);
			}
			try {
				// Creating anims map based on mode for animation script area.
				data.setMode(getMode());
				data.setVImages(getImagesVector(vimages));
				data.setVTime(getTimeDelays());
				anims.put("Animate", data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return anims;
	}
	/**
	 * @param vimages
	 *            list of images.
	 * @return imgs.
	 */
	public Vector getImagesVector(Vector vimages) {
		BufferedImage bufImg = null;
		PlanarImage previewImage = null;
		Layout layoutInfo = null;
		RenderablePreviewImage previewImg = null;
		Vector imgVector = new Vector();
		Map previewAttributesMap = currentS60
				.getPreviewAttributesMap(skenty
						.getAttributeValue("name"));
		if (previewAttributesMap == null) {
			previewAttributesMap = currentS60
					.getPreviewAttributesMap(skenty
							.getToolBox().Test);
		}
		// The "name" key is removed before the attributes are applied, so it is not written onto
		// the entity.
		if (previewAttributesMap != null) {
			if (previewAttributesMap
					.containsKey("name")) {
				previewAttributesMap
						.remove("name");
			}
			skenty.setAttribute(previewAttributesMap);
		}
		// This Loop is used for Creating Images with applying Masking to Basic
		// Preview Image.
		for (int i = 0; i < idListSmallOn.size(); i++) {
			// we are getting cellID from idListSmallOn.
			SkinnableEntity skn = currentS60
					.getSkinnableEntity((String) idListSmallOn.get(i));
			try {
				layoutInfo = skn.getLayoutInfo();
			} catch (ThemeAppException e2) {
				e2.printStackTrace();
				// Without its layout this bar is not drawn; the frame shows the bars so far.
				layoutInfo = null;
			}
			// create the preview screen image
			ThemePreview themePreview = currentS60.getThemePreview();
			// The preview screen is rendered only once, from the first entry of the preview image
			// list; if that fails, the still-empty vector is returned.
			if (i == 0) {
				PreviewImage perviewImage = (PreviewImage)getPreviewImageList().get(0);
				try {
					perviewImage.setRoot(currentS60);
					previewImg = themePreview.generatePreviewScreen(currentS60
							.getCurrentPhone(), currentS60
							.getCurrentPhoneDisplay(), currentS60
							.getCurrentOrientation(), perviewImage.getName());
				} catch (PreviewException e3) {
					e3.printStackTrace();
					return imgVector;
				}
				previewImage = previewImg.getImage();
			}
			// The bar's layout left and top become the translation, placing the bar at its spot on
			// the screen.
			AffineTransform transform = layoutInfo == null ? null : AffineTransform.getTranslateInstance(
					layoutInfo.L(), layoutInfo.T());
			Graphics2D graphics2D = null;
			// The buffer is created and filled with the plain preview only on the first bar; later
			// bars are drawn over what is already there, so frame k shows bars 1 to k+1.
			if (i == 0){
				bufImg = new BufferedImage(previewImage.getWidth(),
						previewImage.getHeight(),
						BufferedImage.TYPE_INT_ARGB);
				graphics2D = bufImg.createGraphics();
				AffineTransform defaultTrans = AffineTransform
						.getTranslateInstance(0, 0);
				graphics2D.drawRenderedImage(previewImage, defaultTrans);		
				graphics2D.dispose();
			}
			// Masking Operation.
			graphics2D = transform == null ? null : (Graphics2D) bufImg.getGraphics();
			if (graphics2D != null){
				graphics2D.drawRenderedImage(
						(PlanarImage) vimages.get(i), transform);
				graphics2D.dispose();
			}
			if (bufImg != null){
				// A copy freezes the shared buffer; without it, bars drawn later would also
				// show in earlier frames.
				imgVector.add(PlanarImage.wrapRenderedImage(new BufferedImage(bufImg.getColorModel(),
					bufImg.copyData(null), bufImg.isAlphaPremultiplied(), null)));
			}
		}
		String bid = getBirectionalAttrValue();
		if (bid != null && bid.equalsIgnoreCase("true")) {
			// Mirrors the frames, skipping the last one so the peak is not shown twice. With 10
			// frames, indexes 8 down to 0 are appended, giving 19, and the plain preview makes 20.
			for (int i = imgVector.size() - 2; i >= 0; i--) {
				imgVector.add(imgVector.get(i));
			}
			// The empty screen closes the mirrored sequence.
			imgVector.add(previewImage);
		}

		return imgVector;
	}

	public void setPreviewImageData(java.util.List previewImageList,
			HashMap animationMap) {
		this.previewImageList = previewImageList;
		this.animationMap = animationMap;

	}

	public java.util.List getPreviewImageList() {
		return previewImageList;
	}

	public HashMap getAnimationMap() {
		return animationMap;
	}

	public void setInputs(HashMap inputMap) {

	}
	public void setHints(HashMap hintsMap) {
	}
	public void setSkinIds(String[] skinIdsList) {
	}
	public void setSkinnableEntity(SkinnableEntity skinEntity, String skinId) {
		this.skenty = skinEntity;
		this.animationID = skinId;
		currentS60 = (S60Theme) skenty.getRoot();
	}
	/**
	 * Reads the entry stored under animationID inside that id's own info map.
	 */
	private java.util.List getScreenName() {
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		java.util.List list = (java.util.List) infoMap.get(animationID);
		return list;
	}

	/**
	 * Value of "bidirectional" from this animation's info map, or null when absent.
	 */
	private String getBirectionalAttrValue() {
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		String value = (String) infoMap.get("bidirectional");
		return value;
	}

	/**
	 * @return standardmode mode attribute if it is present or by default sets
	 *         Cycle Mode.
	 */
	public String getMode() {

		// Per-animation settings live in animationMap keyed by the skin id passed to
		// setSkinnableEntity; a missing "mode" falls back to "Cycle".
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		String mode = (String) infoMap.get("mode");
		if (mode == null) {

			mode = "Cycle";

		}

		return mode;

	}

	public Vector getTimeDelays() {
		int millisecond = 800;

		Vector intVector = new Vector();
		Integer delay = null;
		// One 800 ms delay per bar id, independent of how many frames getImagesVector actually
		// produced.
		for (int i = 0; i < idListSmallOn.size(); i++) {
			delay = new Integer(millisecond);
			intVector.add(delay);
		}
		String bid = getBirectionalAttrValue();
		if (bid != null && bid.equalsIgnoreCase("true")) {
			// Uses the same mirroring as getImagesVector: 10 delays grow to 19, and the final
			// append gives 20, matching the 20 frames when all ten bars were drawn.
			for (int i = intVector.size() - 2; i >= 0; i--) {
				intVector.add(intVector.get(i));
			}
			intVector.add(delay);
		}
		return intVector;
	}

}
