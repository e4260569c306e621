/*
 * Renders a preview animation of the analogue clock. getProcessedAnimationData first loads the
 * layouts and images of the two hands, the two faces and the numbered border into fields.
 * getImagesVector then composes every frame over the first preview screen. The first 60 frames
 * sweep the minute hand in 6-degree steps while the hour hand stays still, and the next 12 sweep
 * the hour hand in 30-degree steps while the minute hand stays still. setSkinnableEntity must run
 * first because it supplies the theme that every step reads, and the preview image list must hold
 * at least one entry.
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
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.media.jai.ImageLayout;
import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class AnalogueClockAnimation implements PreviewAnimation{
	
	
	private List previewImageList = new ArrayList();
	private HashMap animationMap = new HashMap();
	private SkinnableEntity skenty = null;
	private S60Theme currentS60 = null;
	private String animationName;
	private PlanarImage hourPlanar = null;
	private PlanarImage minPlanar = null;
	private Layout hourLayout = null;
	private Layout minLayout = null;
	private PlanarImage face1Planar = null;
	private PlanarImage borderPlanar = null;
	private PlanarImage face2Planar = null;
	private String text = null;
	private Layout face1Layout = null;
	private Layout bLayout = null;
	private Layout face2Layout = null;
	private Layout textLayout = null;
	/**
	 * Fills the clock fields before building frames, because getImagesVector reads the layouts and
	 * images that generateHourMinImages stores. Each frame gets a delay of 800, so the delay
	 * vector always matches the frame count: 72 frames when the base screen renders and none when
	 * it fails. The mode is fixed to Cycle here rather than read through getMode, and the result
	 * is a map with the single key Animate.
	 */
	public  HashMap getProcessedAnimationData(){
		
		AnimationData animData = new AnimationData();
		HashMap hmap = new HashMap();
		generateHourMinImages();
		
		
		Vector vImages = getImagesVector(new Vector());
		
		Vector time = new Vector();
		for(int loop = 0; loop < vImages.size(); loop ++)
			time.add(new Integer(800));

		animData.setVImages(vImages);
		animData.setMode("Cycle");
		animData.setVTime(time);
		
		hmap.put("Animate", animData);
		
		return hmap;
	}

	
	/**
	 * Appends frames to srcVector and returns that same vector, unchanged if the base screen
	 * cannot be generated. Each frame is a fresh ARGB copy of the base screen with the clock parts
	 * painted in order, so later draws cover earlier ones and both hands sit above the faces and
	 * border.
	 */
	public Vector getImagesVector(Vector srcVector){
		PlanarImage baseScreen = null;
		int Angle = 0;
		//Use first preview image
		baseScreen = generateBaseScreen();
		if (baseScreen == null)
			return srcVector;
		
		
		// Minute sweep: Angle runs 0, 6, ..., 354, so 60 frames cover one full turn without
		// repeating the 0-degree pose.
		for (int y = 0; y < 60; y++) {

			
			//position of minute hand image
			AffineTransform at = AffineTransform.getTranslateInstance(minLayout.L(), minLayout.T());
			
			BufferedImage originalScreen = new BufferedImage(baseScreen.getWidth(), baseScreen.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D G_baseScreen = originalScreen.createGraphics();
			AffineTransform baseatransform = AffineTransform.getTranslateInstance(0,0);
			G_baseScreen.drawRenderedImage(baseScreen, baseatransform);
			
			AffineTransform face1Atransform = AffineTransform.getTranslateInstance(face1Layout.L(),face1Layout.T());
			G_baseScreen.drawRenderedImage(face1Planar, face1Atransform);
			
			AffineTransform borderAtransform = AffineTransform.getTranslateInstance(bLayout.L(),bLayout.T());
			G_baseScreen.drawRenderedImage(borderPlanar, borderAtransform);
			
			
			// Paints the same fixed string at the text layout's position between the border and
			// the second face, so face2 is drawn over it wherever the two overlap.
			G_baseScreen.drawString("0l", textLayout.L(),textLayout.T());
			AffineTransform face2Atransform = AffineTransform.getTranslateInstance(face2Layout.L(),face2Layout.T());
			G_baseScreen.drawRenderedImage(face2Planar, face2Atransform);
			 
			//rotate minute hand on top of baseScreen
			G_baseScreen.drawRenderedImage(rotateImage(minPlanar, Angle), at);
			
			//Fixed hour hand on top of baseScreen
			AffineTransform hourAtransform = AffineTransform.getTranslateInstance(hourLayout.L(), hourLayout.T());

			// The unrotated hour hand is drawn after the rotated minute hand, so it stays on top
			// in every minute frame.
			G_baseScreen.drawRenderedImage(hourPlanar, hourAtransform);
			G_baseScreen.dispose();
			
			
			// A new BufferedImage is allocated on each pass, so every wrapped frame has its own
			// raster.
			PlanarImage PreviewImage = PlanarImage.wrapRenderedImage(originalScreen);
			srcVector.add(PreviewImage);
			Angle = Angle + 6;
		}
		
		int Angle_Hour = 0;
		
		// Hour sweep: Angle_Hour runs 0, 30, ..., 330, adding 12 frames for 72 in total, and here
		// the unrotated minute hand is drawn last.
		for (int y = 0; y < 12; y++) {

			//position of Hour hand image
			AffineTransform at = AffineTransform.getTranslateInstance(hourLayout.L(), hourLayout.T());
			
			BufferedImage originalScreen = new BufferedImage(baseScreen.getWidth(), baseScreen.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D G_baseScreen = originalScreen.createGraphics();
			AffineTransform baseatransform = AffineTransform.getTranslateInstance(0,0);
			G_baseScreen.drawRenderedImage(baseScreen, baseatransform);
			
			AffineTransform face1Atransform = AffineTransform.getTranslateInstance(face1Layout.L(),face1Layout.T());
			G_baseScreen.drawRenderedImage(face1Planar, face1Atransform);
			
			AffineTransform borderAtransform = AffineTransform.getTranslateInstance(bLayout.L(),bLayout.T());
			G_baseScreen.drawRenderedImage(borderPlanar, borderAtransform);
			
			G_baseScreen.drawString("0l", textLayout.L(),textLayout.T());
			
			AffineTransform face2Atransform = AffineTransform.getTranslateInstance(face2Layout.L(),face2Layout.T());
			G_baseScreen.drawRenderedImage(face2Planar, face2Atransform);
			
			//rotate Hour hand on top of baseScreen
			G_baseScreen.drawRenderedImage(rotateImage(hourPlanar, Angle_Hour), at);
			
			//Fixed Minute hand on top of baseScreen
			AffineTransform minuteAtransform = AffineTransform.getTranslateInstance(minLayout.L(), minLayout.T());
			G_baseScreen.drawRenderedImage(minPlanar, minuteAtransform);
			G_baseScreen.dispose();
			
			PlanarImage PreviewImage = PlanarImage.wrapRenderedImage(originalScreen);
			srcVector.add(PreviewImage);			
			Angle_Hour= Angle_Hour +30;
		}
		return srcVector;
	}

	/**
	 * Rotates image by angle degrees about its top-left corner with nearest-neighbour sampling. It
	 * then shifts the result so the centre of the enlarged bounds lands on the centre of the
	 * original image, which lets callers keep using the unrotated layout offset. Any exception
	 * returns the input unrotated.
	 */
	private PlanarImage rotateImage(PlanarImage image, float angle) {
		PlanarImage rotatedImage = null;
		try {
			// This layout hint is passed only to the translate step and sets tiles to the source
			// image's size, with the tile grid starting at 0,0.
			ImageLayout layout = new ImageLayout();
			layout.setTileGridXOffset(0);
			layout.setTileGridYOffset(0);
			layout.setTileWidth(image.getWidth());
			layout.setTileHeight(image.getHeight());
			RenderingHints hints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);
			
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(image);
			pb.add(0.0f); // x origin for the rotation
			pb.add(0.0f); // y origin for the rotation
			pb.add((float) Math.toRadians(angle)); // specify the angle
			pb.add(new InterpolationNearest()); // specify interpolation method

			PlanarImage op = null;
			
			op = JAI.create("Rotate", pb, null);

			
			// For a 10x20 image turned 90 degrees, op is 20x10, so diffx is 10 and diffy is -10.
			// The translate then moves the bounds to x -5..15 and y 5..15, centred at (5, 10) like
			// the original. Odd differences are halved with integer division.
			int diffx = (op.getWidth() - image.getWidth());
			int diffy = (op.getHeight() - image.getHeight());
			
			ParameterBlock pb1 = new ParameterBlock();
			
			float translateX = (float)( 1.0 * op.getMinX() + diffx / 2);
			float translateY = (float)( 1.0 * op.getMinY() + diffy / 2);
			
			pb1.add(-translateX);
			pb1.add(-translateY);
			pb1.addSource(op);
			op = JAI.create("translate", pb1, hints);
			rotatedImage = op;
			return rotatedImage;

		} catch (Exception ace) {
			return image;
		}
	}
	
	/**
	 * Renders the theme preview for the current phone, display and orientation from the first
	 * preview image entry. It returns null when the preview fails, which makes getImagesVector
	 * produce no frames.
	 */
	private PlanarImage generateBaseScreen() {
		
		RenderablePreviewImage previewImage = null;
		PlanarImage baseScreen = null;
		getPreviewImageList();
		ThemePreview themePreview = currentS60.getThemePreview();
		int count = 0;
		PreviewImage pimage = (PreviewImage) getPreviewImageList().get(count);

		try {
			pimage.setRoot(currentS60);
			previewImage = themePreview.generatePreviewScreen(currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay(),
					 currentS60.getCurrentOrientation(), pimage.getName());
		}
		catch (PreviewException ex)
		{
			ex.printStackTrace();
			return null;
		}
		baseScreen = previewImage.getImage();
		return baseScreen;
	}
	
	/**
	 * Looks up the five clock entities by id and stores their layouts and rendered images in
	 * fields. It also stores the clock text layout, resolved inside the popup clock window
	 * context. A ThemeAppException is only printed, which leaves any field not yet assigned as it
	 * was.
	 */
	private void generateHourMinImages(){
		SkinnableEntity hourSkenty = currentS60.getSkinnableEntity("qsn_cp_clock_analogue_pointer_hour");
		SkinnableEntity minSkenty = currentS60.getSkinnableEntity("qsn_cp_clock_analogue_pointer_minute");
		SkinnableEntity face1Skenty = currentS60.getSkinnableEntity("qsn_cp_clock_analogue_face_1");
		SkinnableEntity bSkenty = currentS60.getSkinnableEntity("qsn_cp_clock_analogue_border_num");
		SkinnableEntity face2Skenty = currentS60.getSkinnableEntity("qsn_cp_clock_analogue_face_2");
		try {
			
			hourLayout = hourSkenty.getLayoutInfo();
			minLayout = minSkenty.getLayoutInfo();
			face1Layout = face1Skenty.getLayoutInfo();
			bLayout = bSkenty.getLayoutInfo();
			face2Layout = face2Skenty.getLayoutInfo();
			
			
			textLayout = SkinnableEntity.getLayoutForPreviewNonFrame(currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay(), 
					currentS60.getCurrentOrientation(), "popup_clock_analogue_window_t1", 0, "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_analogue_window@v:0</LC>");
			
			//Generate images
			hourPlanar = ThemeappJaiUtil.getElementImage(hourSkenty, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), hourSkenty.getEntityOrientation());
			minPlanar = ThemeappJaiUtil.getElementImage(minSkenty, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), minSkenty.getEntityOrientation());
			face1Planar = ThemeappJaiUtil.getElementImage(face1Skenty, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), face1Skenty.getEntityOrientation());
			borderPlanar = ThemeappJaiUtil.getElementImage(bSkenty, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), bSkenty.getEntityOrientation());
			face2Planar = ThemeappJaiUtil.getElementImage(face2Skenty, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), face2Skenty.getEntityOrientation());
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Stores the caller's list and map. generateBaseScreen reads the list's first entry, and
	 * getMode reads the map.
	 */
	public void setPreviewImageData(java.util.List previewImageData,
			HashMap prams) {
		previewImageList = previewImageData;
		animationMap = prams;
	}

	public void setInputs(HashMap inputs) {
		
	}


	public void setHints(HashMap hints) {
		
	}


	public Vector getTimeDelays() {
		return null;
	}


	
	/**
	 * The entity's root is cast to S60Theme, and every later theme lookup goes through currentS60,
	 * so this must run before getProcessedAnimationData.
	 */
	public void setSkinnableEntity(SkinnableEntity sken, String animationname) {
		skenty = sken;
		animationName = animationname;
		currentS60 = (S60Theme)skenty.getRoot();
	}


	public java.util.List getPreviewImageList() {
		
		return previewImageList;
	}


	public HashMap getAnimationMap() {
		
		return animationMap;
	}

	
	/**
	 * Reads mode from the map stored under this animation's name and falls back to Cycle when no
	 * mode key is set.
	 */
	public String getMode() {
		String mode = (String) ((HashMap) animationMap.get(animationName)).get("mode");
		if (mode == null)
			mode = "Cycle";
		return mode;
	}

	}
