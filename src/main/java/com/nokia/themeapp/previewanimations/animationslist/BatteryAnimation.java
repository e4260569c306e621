/*
 * Builds a stepwise reveal animation for a skinnable entity. getProcessedAnimationData masks the
 * entity's image to a growing union of its design rectangles, one frame per rectangle.
 * getImagesVector paints each masked frame over the first preview screen, optionally crops it to a
 * region given as display percentages, and appends the plain screen as a final frame. Delays come
 * from getTimeDelays, which sizes its vector from imgVector, and the mode comes from the animation
 * map entry named in setSkinnableEntity, so both setters must run before frames are built.
 */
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
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class BatteryAnimation implements PreviewAnimation {
	
	@SuppressWarnings("unchecked")
	private List previewImageList = new ArrayList();
	@SuppressWarnings("unchecked")
	private HashMap animationMap = new HashMap();
	private SkinnableEntity skenty = null;
	private String animationName;
	private S60Theme currentS60 = null;
	private Vector imgVector = null;

	/**
	 * Builds the animation frames: each frame reveals the union of the design
	 * rectangles up to that step, drawn on top of the preview screen.
	 */
	public HashMap getProcessedAnimationData()
	{
		Rectangle tempRectangle = new Rectangle();
		Rectangle imgRectangle = null;
		AnimationData aniData = new AnimationData();
		HashMap hmap = new HashMap();
		Vector vImages = new Vector();
		Layout[] rects = null;
		imgVector = new Vector();
		
		try
		{
			List designRects =  skenty.getDesignRectangles();
			// Design rectangles are fetched only when the list is non-empty. Otherwise rects stays
			// null, no frames are built and imgVector stays empty.
			if(designRects != null && designRects.size() > 0) 
			{
				// The rectangles are resolved for the current phone, display and entity
				// orientation.
				rects = skenty.getDesignRects(currentS60.getCurrentPhone(),
						currentS60.getCurrentPhoneDisplay(), skenty
								.getEntityOrientation());
			}
			if (rects != null) 
			{
					Layout returnRect = skenty.getLayoutInfo();		
					S60Theme currentS60 = (S60Theme) skenty.getRoot();
					PlanarImage mainImage = ThemeappJaiUtil.getElementImage(skenty,
							2, currentS60
									.getCurrentPhone(), currentS60
									.getCurrentPhoneDisplay().W(), currentS60
									.getCurrentPhoneDisplay().H(), skenty
									.getEntityOrientation());
	
					PlanarImage maskedImage = null;
					int w = rects.length;
					int left = returnRect.L();
					int top = returnRect.T();
					// With an empty rectangle array the method returns null instead of a map.
					if (w == 0)
						return null;
					
					for (int i = 0; i < w; i++) 
					{
						// Rectangles are made relative to the entity's own layout so that they
						// index into mainImage. With layout left 10 and top 2, design rects
						// (12,5,4,10) then (18,5,4,10) become (2,3,4,10) and (8,3,4,10), and their
						// union is (2,3,10,10).
						tempRectangle.setRect(rects[i].L() - left, rects[i]
								.T() - top, rects[i].W(), rects[i].H());
						if (imgRectangle == null)
							imgRectangle = new Rectangle(tempRectangle);
						else
							imgRectangle = imgRectangle.union(tempRectangle);
	
						// Masks mainImage to the cumulative rectangle, so each frame keeps every
						// part revealed so far.
						maskedImage = ThemeappJaiUtil.maskImages(imgRectangle, mainImage, 0,
								0, 0, -1);
						vImages.add(maskedImage);
	
					}
					imgVector = getImagesVector(vImages);
				}
			} 
			catch (ThemeAppException e) 
			{
				e.printStackTrace();
			}
				
		aniData.setVImages(imgVector);
		aniData.setMode(getMode());
		// getTimeDelays counts imgVector, so it must run after imgVector is assigned. It yields
		// one delay per frame, including the trailing plain frame.
		aniData.setVTime(getTimeDelays());
		hmap.put("Animate", aniData);
		return hmap;
	}
	
	public void setPreviewImageData(java.util.List previewImageData,HashMap prams) 
	{	previewImageList = previewImageData;
		animationMap = prams;
	
	}
	
	public java.util.List getPreviewImageList() 
	{	
		return previewImageList;
	}

	public HashMap getAnimationMap() 
	{
		return animationMap;
	}

	
	public void setSkinIds(String[] idlist) 
	{	
	}
	 
	
	public void setSkinnableEntity(SkinnableEntity sken, String animationname)
	{	
		skenty = sken;
		animationName = animationname;
		currentS60 =(S60Theme)skenty.getRoot();
	}

	
	public void setInputs(HashMap inputs)
	{
	}

	public void setHints(HashMap hints) 
	{
	}

	public String getMode() 
	{
		String mode = (String) ((HashMap) animationMap.get(animationName)).get("mode");
		if(mode == null)
			mode = "Cycle";
		
		return mode;
		
	}

	/**
	 * Gives a delay of 800 per frame. When an exception or a missing rectangle list leaves
	 * imgVector empty, the result is an empty vector.
	 */
	public Vector getTimeDelays()
	{	
		int time = 800;
		
		Vector vTime = new Vector();
		for(int i = 0; imgVector != null && i < imgVector.size(); i++)
			vTime.add(new Integer(time));
		
		return vTime;
	}
	
	/**
	 * Returns the composited frames, one more than vImages holds, or an empty vector if the
	 * preview screen fails to render.
	 */
	public Vector getImagesVector(Vector vImages)
	{
		Layout battery_layout = null; 
		PlanarImage currentPlanarImage = null;
		PlanarImage previewPlanarImage = null;
		RenderablePreviewImage previewImage = null;
		Vector vReturn = new Vector();
		
		HashMap hMap = (HashMap) animationMap.get(animationName); 
		Display display = currentS60.getCurrentPhoneDisplay();
		
		int displayHeight = display.H();
		int displayWidth = display.W();
		
		int l = 0;
		int t = 0;
		int width = 0;
		int height = 0;
		
		// l, t, w and h are integer strings giving percentages of the display. For example, l = 10
		// on a 240-wide display gives (10 / 100) * 240 = 24 pixels. Missing keys stay 0.
		if(hMap.get("l") != null)
		{
			float left = new Integer((String)hMap.get("l")).intValue();
			l = (int)((left / 100) * displayWidth);
		}
		
		if(hMap.get("t") != null)
		{
			float top = new Integer((String)hMap.get("t")).intValue();
			t = (int)((top / 100) * displayHeight);
		}
	
		if(hMap.get("w") != null)
		{
			float w = new Integer((String)hMap.get("w")).intValue();
			width = (int)((w / 100) * displayWidth);
		}

		if(hMap.get("h") != null)
		{
			float h = new Integer((String)hMap.get("h")).intValue();
			height = (int)((h / 100) * displayHeight);
		}

		try 
		{
			battery_layout = skenty.getLayoutInfo();
		} 
		catch (ThemeAppException e1) 
		{
			e1.printStackTrace();
		}
			
		ThemePreview themePreview = this.currentS60.getThemePreview();
		PreviewImage pimage = (PreviewImage) getPreviewImageList().get(0);
		
		try {
			pimage.setRoot(currentS60);
			previewImage = themePreview.generatePreviewScreen(currentS60.getCurrentPhone(),
					 currentS60.getCurrentPhoneDisplay(), currentS60.getCurrentOrientation(), pimage.getName());
			
		} 
		catch (PreviewException ex) 
		{
			ex.printStackTrace();
			return vReturn;
		}
		
		previewPlanarImage = previewImage.getImage();
		PlanarImage croppedPlanarImage;
		// Cropping happens only when at least one of the four values is non-zero; otherwise the
		// full screen is used.
		if(l == 0 && t == 0 && width == 0 && height == 0)
			croppedPlanarImage = previewPlanarImage;
		else
			croppedPlanarImage = ThemeappJaiUtil.CropImage(previewPlanarImage, l, t, width, height);
		
		
		// Masked frames were cut in layout-relative coordinates, so drawing them at the layout's
		// left and top puts each revealed rectangle back at its design position.
		AffineTransform at = AffineTransform.getTranslateInstance(
				battery_layout.L(), battery_layout.T());
		for (int x = 0; x < vImages.size(); x++)
		{
			PlanarImage base = (PlanarImage) vImages.get(x);

			// Each frame is a new ARGB image the size of the uncropped preview. The preview is
			// drawn first and the masked entity over it with SrcOver, so transparent parts of the
			// masked image show the screen beneath.
			BufferedImage mergedImage = new BufferedImage(previewPlanarImage.getWidth(),
					previewPlanarImage.getHeight(), BufferedImage.TYPE_INT_ARGB);

			Graphics2D graphics = mergedImage.createGraphics();
			graphics.setComposite(AlphaComposite.SrcOver);

			
			AffineTransform atrs = AffineTransform.getTranslateInstance(0,0);
			graphics.drawRenderedImage(previewPlanarImage, atrs);
			
			graphics.drawRenderedImage(base, at);
			graphics.dispose();
			
			if(l == 0 && t == 0 && width == 0 && height == 0)
				currentPlanarImage = PlanarImage.wrapRenderedImage(mergedImage);
			else
				currentPlanarImage = ThemeappJaiUtil.CropImage(PlanarImage.wrapRenderedImage(mergedImage), l, t, width, height);
			
			vReturn.add(currentPlanarImage);
		}
		
		//last frame shows the plain preview screen
		vReturn.add(croppedPlanarImage);	
		
		return vReturn;
	}
}
