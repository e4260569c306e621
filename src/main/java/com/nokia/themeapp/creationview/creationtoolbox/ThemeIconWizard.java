/*
 * Scales a skinnable entity's image and mask for the icon wizard with Java Advanced Imaging, and
 * computes offsets that place the scaled result. manipulate takes a map and keeps the entity and
 * its original and mask images in static fields until a different entity arrives. For an SVG
 * graphic it returns the layer model's aggregate image; otherwise it scales the image and mask by
 * the MENUSELECTION factor. validRect scans band 0 for the bounding box of the pixels that
 * isContained counts. All state is static, and resetOperation drops the cached entity and images.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class ThemeIconWizard
{
	/**
	 * An id ending in _cxt, ignoring case, is treated as a context icon, and getComplementoryId
	 * swaps one suffix for the other.
	 */
	private static String cxtIconPostFix = "_cxt";
	private static String applIconPostFix = "_lst";
	private PlanarImage image = null;
	private PlanarImage resultImage = null;
	/**
	 * Compared by reference in manipulate to detect a new entity, and cleared by resetOperation.
	 */
	private static SkinnableEntity skinnableEntity = null;
	private static int left = 0;
	private static int right = 0;
	private static int top = 0;
	private static int bottom = 0;
	private static int offsetX = 0, offsetY = 0;
	private static final int BLACK = 0;
	private static Rectangle validRectangle = null;
	private static Rectangle finalRectangle = null;
	private static Raster rasterObject = null;
	
	private static PlanarImage originalImage = null;
	private static PlanarImage maskImage = null;
	private static Rectangle selectedImageRect = null;

	/**
	 * The constructor and initOperation do nothing; all the work is done by the static methods.
	 */
	public ThemeIconWizard(int targetWidth,int targetHeight)
	{
	}
	
	public void initOperation()
	{
	}
	
	/**
	 * After this, the next manipulate call reloads its images from the map, even for the same
	 * entity.
	 */
	public static void resetOperation() {
		originalImage = null;
		maskImage = null;
		selectedImageRect = null;
		skinnableEntity = null;
	}

	public static HashMap manipulate(HashMap map) {
		double menuSelection = ((Double) map.get("MENUSELECTION")).doubleValue();
		// Cached images are replaced only when the entity changes, so repeated scaling of one
		// entity starts from the first images received, not from any scaled image the map holds
		// later.
		if(skinnableEntity == null || skinnableEntity != (SkinnableEntity)map.get("skinnableEntity")) {
			skinnableEntity = (SkinnableEntity)map.get("skinnableEntity");
			originalImage = 	(PlanarImage)map.get("planar_image");
			maskImage = 	(PlanarImage)map.get("mask_image");
		}
		
		selectedImageRect = (Rectangle)map.get("selImgRect");
		SkinnableEntity skinableEntity1 = skinnableEntity;
		LayerModel layerModel = (LayerModel)map.get("LayerModel");
		layerModel.getThemeGraphic();
		
		int i = 0;
		boolean isContextIcon = false;
		String identifier = skinableEntity1.getIdentifier();
		
		if(i == 0) {
			if(identifier.toLowerCase().endsWith(cxtIconPostFix)) {
				isContextIcon = true;
			} else {
				isContextIcon = false;
			}
			i = 1;
		}
		String complementaryId = getComplementoryId(identifier, isContextIcon);
		
		try {
			// SVG graphics are not scaled: the aggregate image replaces planar_image and the
			// offsets centre it on the original. A ThemeAppException from the SVG check is
			// printed, and scaling goes on.
			if(skinableEntity1.getThemeGraphic().isSVG()) {
				PlanarImage finalImage = layerModel.getAggregateImage();
				map.put("planar_image",finalImage);
				// Example: an original 100 wide and an aggregate 61 wide give 50 - 30 = 20, since
				// integer division truncates.
				offsetX = originalImage.getWidth()/2 - finalImage.getWidth()/2;
				offsetY = originalImage.getHeight()/2 - finalImage.getHeight()/2;
				map.put("offsetX",new Integer(offsetX));
				map.put("offsetY",new Integer(offsetY));
				return map;
			}
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}
		
		// A factor of 0.0 leaves the image unscaled and sets no offsets; any other factor scales
		// both axes by the same amount.
		if(menuSelection != 0.0) {
			PlanarImage simpleImage = getScaledImage(originalImage, menuSelection, menuSelection);
			map.put("planar_image", simpleImage);
		}
		//If there is a mask image, scale it as well and recompute the offsets
		if(map.get("mask_image") != null && menuSelection != 0.0)
		{
			// Falls back to the map's mask when no mask was cached for this entity.
			if(maskImage == null)
				maskImage = (PlanarImage)map.get("mask_image");
			PlanarImage img = getScaledImage(maskImage, menuSelection, menuSelection);
			if(img != null)
				map.put("mask_image",img);
			// validRect gets the unscaled mask and original, so x and y stay in original
			// coordinates, while the width and height fields (right and bottom) are multiplied:
			// right 40 at 0.5 gives 20.
			validRectangle = validRect(maskImage,originalImage);
			finalRectangle = new Rectangle(validRectangle.x, validRectangle.y, (int)(validRectangle.width*menuSelection),(int)(validRectangle.height*menuSelection));
			// Centres the scaled mask in selImgRect: a rect 100 wide and a mask 40 wide give 50 -
			// 20 = 30.
			offsetX = selectedImageRect.width/2-(img.getWidth()/2);
			offsetY = selectedImageRect.height/2-(img.getHeight()/2);
			map.put("offsetX",new Integer(offsetX));
			map.put("offsetY",new Integer(offsetY));
		}
		
		return map;
	}
	
	
	/*
	 * checks whether the sample is Zero or Non Zero.
	*/
	public static boolean isContained(int sample, boolean softMask)
	{
		// With softMask false a sample counts when it is 0; with softMask true it counts when it
		// is nonzero.
		if(softMask == false)
			return sample == BLACK;
		else
			return sample != BLACK;
	}
	
	/**
	 * Bounding box of counted pixels in band 0 of the mask (when the toolbox has Mask) or the
	 * original. Width and height hold the right and bottom coordinates, not sizes: hits spanning x
	 * 3..10 give x=3, width=10. Without Mask and without an original, the whole mask is taken.
	 */
	public static Rectangle validRect(PlanarImage iconWizardMaskImage,PlanarImage iconWizardOriginalImage) {
					
			
		        // The entity's Mask flag picks the raster to scan. The loops always span the
		        // original's width and height, so with Mask set the original must be non-null and
		        // the mask at least that large.
		        if(skinnableEntity.getToolBox().Mask)
				    rasterObject = iconWizardMaskImage.getData();
		        else
		        {
		        	if(iconWizardOriginalImage == null)
		        	{
		        		validRectangle = new Rectangle(0,0,iconWizardMaskImage.getWidth(),iconWizardMaskImage.getHeight());
		        		return validRectangle;
		        	}
	            rasterObject = iconWizardOriginalImage.getData();
		        }
			
                  // The bounds are static, so they are reset on every call before the scan.
                  right = 0;
                  bottom = 0;
                  top = 0;
                  left = 0;
                  boolean found = false;
	        
                  for(int x = 0; x < iconWizardOriginalImage.getWidth(); ++x)
                  {
                	  for(int y = 0; y < iconWizardOriginalImage.getHeight(); ++y)
                      {
                		  if (isContained(rasterObject.getSample(x, y, 0),skinnableEntity.getToolBox().SoftMask))
                          {
                		  // The first hit sets left and top; later hits only lower them.
                		  left = found ? Math.min(left, x):x;
                          top = found ? Math.min(top, y): y;
                          right = Math.max(right, x);
                          bottom = Math.max(bottom, y);
                          found = true;
                          }
                	  }
                  }			

         // If no pixel is counted, all four stay 0 and the result is Rectangle(0,0,0,0).
         validRectangle = new Rectangle(left,top,right,bottom);             			
		
       return validRectangle;
	}
	
	/**
	 * Swaps the suffix at its last occurrence: "a_cxt" gives "a_lst" and "a_lst" gives "a_cxt".
	 * The search is case-sensitive, so an id ending in "_CXT" yields null, as does an id without
	 * the suffix.
	 */
	private static String getComplementoryId(String id, boolean isContextIcon)
	{
		int index = -1;
		String complementaryId = null;
		if(isContextIcon)
			index = id.lastIndexOf(cxtIconPostFix);
		else
			index = id.lastIndexOf(applIconPostFix);
		if(index == -1)
			complementaryId = null;
		else
		if(isContextIcon)
			complementaryId = id.substring(0, index) + applIconPostFix;
		else
			complementaryId = id.substring(0, index) + cxtIconPostFix;
		return complementaryId;
	}

	/** returns a planar image scaled to the scaleX and scaleY
	 */
	private static PlanarImage getScaledImage(PlanarImage pi, double scaleX, double scaleY) {
		if(pi == null) {
			return null;
		}
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(pi);
		// JAI's scale operation takes x scale, y scale, x translation, y translation and
		// interpolation, in that order. Nearest-neighbour interpolation copies pixels without
		// blending, so mask sample values are kept.
		pb.add((float)scaleX);
		pb.add((float)scaleY);
		pb.add(0.0f);// x translation
		pb.add(0.0f);// y translation
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		return JAI.create("scale", pb, null);
	}	
	
	
	/**
	 * Each mouse handler returns its map unchanged.
	 */
	public HashMap mousePressed(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseReleased(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseClicked(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseEntered(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseExited(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseDragged(HashMap properties)
	{
		
		
		return properties;
	}
	public HashMap mouseMoved(HashMap properties)
	{
		
		
		return properties;
	}
}
