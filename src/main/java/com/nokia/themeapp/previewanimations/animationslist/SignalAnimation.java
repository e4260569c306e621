package com.nokia.themeapp.previewanimations.animationslist;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;
import com.nokia.themeapp.previewanimations.main.AnimationData;
import com.nokia.themeapp.previewanimations.main.PreviewAnimation;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Preview animation class for signal indicator element in a theme
 */
public class SignalAnimation implements PreviewAnimation {

	/**
	 * previewImageList and animationMap are replaced by setPreviewImageData. skenty and currentS60
	 * stay null until setSkinnableEntity is called, which must happen first.
	 */
	private java.util.List previewImageList = new ArrayList();
	private HashMap animationMap = new HashMap();
	private SkinnableEntity skenty = null;
	private String animationID;
	private S60Theme currentS60 = null;
	/**
	 * Holds the frames from the last getProcessedAnimationData call; getTimeDelays sizes its list
	 * from it.
	 */
	private Vector imgVector = null;

	/**
	 * Method to generate and return the images,time delays for signal animation list
	 */
	public HashMap getProcessedAnimationData() {
		Rectangle oldRect = new Rectangle();
		Rectangle unionRect = null;
		AnimationData animationData = new AnimationData();
		HashMap animationsMap = new HashMap();
		Vector vimages = new Vector();
		imgVector = new Vector();
		try {
			// Masked images are built only when design rects are available;
			// an empty design rect array returns null
			List designRectList = skenty.getDesignRectangles();
			if(designRectList != null && designRectList.size() >0){
			Layout[] designRectangles = skenty.getDesignRects(currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay(), skenty.getEntityOrientation());
			if(designRectangles != null){
			Layout layoutRect = skenty.getLayoutInfo();
			// This local shadows the field of the same name for the rest of the block.
			S60Theme currentS60 = (S60Theme)skenty.getRoot();
			PlanarImage cellImage = ThemeappJaiUtil.getElementImage(skenty, 2, currentS60
					.getCurrentPhone(), currentS60.getCurrentPhoneDisplay()
					.W(), currentS60.getCurrentPhoneDisplay().H(), skenty
					.getEntityOrientation());
			// Number of design rects, and the left and top offsets of the
			// element layout
			int listSize = designRectangles.length;
			// ypos holds the layout's left offset and xpos its top offset; subtracting them moves
			// each design rect into element-local coordinates.
			int ypos = layoutRect.L();
			int xpos = layoutRect.T();
			if (listSize == 0)
				return null;

			// Each frame reveals the union of rects 0..i, so the indicator fills in step by step.
			// For example (0,0,4,10) followed by (5,0,4,10) gives a second mask of (0,0,9,10).
			for (int i = 0; i < listSize; i++) {
				oldRect.setRect(designRectangles[i].L() - ypos,
						designRectangles[i].T() - xpos,
						designRectangles[i].W(), designRectangles[i].H());
				
				if (unionRect == null) {
					unionRect = new Rectangle(oldRect);
				} else {
					unionRect = unionRect.union(oldRect);
				}

				vimages.add(ThemeappJaiUtil.maskImages(unionRect, cellImage, 0,
						0, 0, -1));

			}
			// To get the preview images from the masked images
			imgVector = getImagesVector(vimages);
			}
			}
		} catch (ThemeAppException e) {
			// On failure imgVector stays empty.
			e.printStackTrace();
		}
		// To set the images vector, mode,time delays into animationdata
		// object
		animationData.setVImages(imgVector);

		// getTimeDelays reads imgVector, so it runs after imgVector is assigned above.
		animationData.setMode(getMode());
		animationData.setVTime(getTimeDelays());
		animationsMap.put("Animate", animationData);
		return animationsMap;
	}

	/**
	 * Method to set the preview image list and the Animation map. These data
	 * will be used in further calculation
	 *
	 * @param previewImageList
	 * @param animationMap
	 */
	public void setPreviewImageData(java.util.List previewImageList,
			HashMap animationMap) {
		// Both are kept by reference, so later changes by the caller are seen here.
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
	/**
	 * Method to set the skinnable entity and the skin id of the element
	 *
	 * @param skenty
	 *            Skinnable entity object.
	 * @param skinID The skin id of the element.
	 */
	public void setSkinnableEntity(SkinnableEntity skenty, String skinID) {
		this.skenty = skenty;
		this.animationID = skinID;
		currentS60 = (S60Theme) skenty.getRoot();
	}
	/**
	 * @return the mode attribute value if it is present and if it is null then
	 *         return default mode
	 */
	public String getMode() {
		// Requires an entry for animationID in animationMap; a missing "mode" falls back to
		// "Cycle".
		HashMap infoMap = (HashMap) animationMap.get(animationID);
		String mode = (String) infoMap.get("mode");
		if(mode == null){
			mode = "Cycle";
		}
		return mode;

	}
	/**
	 * @return time delays for the signal indicator animation frames
	 */
	public Vector getTimeDelays() {
		Integer delay = null;
		int millisecond = 800;
		Vector intVector = new Vector();
		for (int i = 0; i < imgVector.size(); i++) {
			delay = new Integer(millisecond);
			intVector.add(delay);
		}
		return intVector;

	}

	/**
	 * @param vimages
	 *            list of masked images list for all cellID's
	 * @return the list of animation images.
	 * 		   The last image is the plain preview image
	 */
	public Vector getImagesVector(Vector vimages) {
		Layout layoutInfo = null;
		PlanarImage normalOldSignalImg = null;
		RenderablePreviewImage previewImg = null;
		Vector imgVector = new Vector();
		Map previewAttributesMap = currentS60
				.getPreviewAttributesMap(skenty
						.getAttributeValue("name"));
		// Attributes are looked up by entity name first, then by the toolbox Test value. "name" is
		// removed from the returned map itself before it is applied to the entity.
		if (previewAttributesMap == null) {
			previewAttributesMap = currentS60
					.getPreviewAttributesMap(skenty
							.getToolBox().Test);
		}
		if (previewAttributesMap != null) {
			if (previewAttributesMap
					.containsKey("name")) {
				previewAttributesMap
						.remove("name");
			}
			skenty.setAttribute(previewAttributesMap);
		}
		// Crop co-ordinates given as percentages of the display size
		Display currentDisplay = currentS60
				.getCurrentPhoneDisplay();
		int dispHeight = currentDisplay.H();
		int dispWidth = currentDisplay.W();
		// Each value must parse as a whole number, or new Integer throws NumberFormatException.
		// Results are truncated: "33" of a 176-pixel width gives 58.
		HashMap infoMap = (HashMap) animationMap.get(animationID);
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
		try {
			layoutInfo = skenty.getLayoutInfo();
		} catch (ThemeAppException e2) {
			e2.printStackTrace();
		}
		// create the preview screen image
		ThemePreview themePreview = currentS60
				.getThemePreview();
		// Only the first preview image is used; an empty list throws IndexOutOfBoundsException.
		PreviewImage previewImage = (PreviewImage)getPreviewImageList().get(0);
		try {
			previewImage.setRoot(currentS60);
			previewImg = themePreview.generatePreviewScreen(
					currentS60.getCurrentPhone(),
					currentS60.getCurrentPhoneDisplay(),
					currentS60.getCurrentOrientation(), previewImage.getName());
		} catch (PreviewException e2) {
			e2.printStackTrace();
			return imgVector;
		}
		normalOldSignalImg = previewImg.getImage();
		PlanarImage finalImg = null;
		// All four values zero, whether absent or rounded down to zero, means no crop.
		if (l == 0 && t == 0 && w == 0 && h == 0) {
			finalImg = normalOldSignalImg;
		} else {
			finalImg = ThemeappJaiUtil.CropImage(normalOldSignalImg, l, t, w, h);
		}
		// Masks are in element-local coordinates, so they are shifted onto the screen by the
		// element's layout offset.
		AffineTransform transform = AffineTransform.getTranslateInstance(
				layoutInfo.L(), layoutInfo.T());
		BufferedImage bufImg = null;
		for (int i = 0; i < vimages.size(); i++) {
			// A fresh buffer per frame keeps earlier masks out of later frames. The screen is
			// drawn first and the mask is composited over it.
			bufImg = new BufferedImage(normalOldSignalImg.getWidth(),
					normalOldSignalImg.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = bufImg.createGraphics();
			graphics.setComposite(AlphaComposite.SrcOver);
			AffineTransform defaultTrans = AffineTransform.getTranslateInstance(
					0, 0);
			graphics.drawRenderedImage(normalOldSignalImg, defaultTrans);
			PlanarImage signalmaskimg = (PlanarImage) vimages.get(i);
			graphics.drawRenderedImage(signalmaskimg, transform);
			graphics.dispose();
			if (l == 0 && t == 0 && w == 0 && h == 0) {
				imgVector.add(PlanarImage.wrapRenderedImage(bufImg));
			} else {
				imgVector.add(ThemeappJaiUtil.CropImage(PlanarImage
						.wrapRenderedImage(bufImg), l, t, w, h));
			}
		}
		// The plain, unmasked screen is always the last frame, so the result has vimages.size() +
		// 1 entries.
		imgVector.add(finalImg);
		return imgVector;
	}
}
