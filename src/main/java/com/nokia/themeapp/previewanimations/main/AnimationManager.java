/*
 * Handles CustomAnimation events by building preview data for the entity named in the event map
 * and passing it to an AnimationController. It takes one of three routes: a PreviewAnimation
 * loaded for the toolbox's Test key, a morphed graphic sampled over time, or the frame list of a
 * "bmpanim" entity. The entity is set on AnimationBackend before the data is built, because the
 * backend's frame generation reads it from static state.
 */
package com.nokia.themeapp.previewanimations.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.MorphedGraphic;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class AnimationManager implements EventHandler {

	public S60Theme currentS60 = null;

	private String imagesSize = null;

	// maximum number of frames generated per batch
	public int noOfImages = 0;

	// instance variables for morph.
    private S60Theme theme = null;

	private SkinnableEntity skinnableEntity = null;

	public AnimationManager(Object s60, EventManager ev) {

		ResourceBundle pbd = ThemeAppBundle.getPropBundle();

		// The property must be an integer string or NumberFormatException is thrown below; a
		// missing key makes getString throw MissingResourceException.
		imagesSize = pbd.getString("ANIM_IMAGES");

		noOfImages = new Integer(imagesSize).intValue();

        currentS60 = (S60Theme) s60;

		// After registration, handleEvent receives CustomAnimation events.
		ev.registerEvent(EventTag.CustomAnimation, this);
	}

	public void startAnimation(HashMap map) {

		// The event map must hold the entity under "skinnableEntity"; a null value fails in
		// setSkinnableEntity.
		skinnableEntity = (SkinnableEntity) map.get("skinnableEntity");

		// This must precede getAnimationImages, because AnimationBackend.getAnimatedImages reads
		// the entity set here.
		AnimationBackend.setSkinnableEntity(skinnableEntity);
		
		AnimationData animData = getAnimationImages(skinnableEntity); 


		if (animData != null) {

			AnimationController controller = new AnimationController(animData);

		}
	}

	/**
	 * Builds the frames, delays and mode for previewing the animation of the
	 * given entity.
	 */
	private AnimationData getAnimationImages(SkinnableEntity toTest) {

		Vector allAnimationData = new Vector();

		ThemeGraphic animGraphic = null;

        AnimationData animDataObject = new AnimationData();

        // A custom PreviewAnimation registered for the toolbox's Test key takes priority over both
        // built-in paths.
        if (AnimationLoader.getPreviewAnimationObject(toTest
                .getToolBox().Test) == null) {

            // The morph path runs only when the toolbox supports multiple layers.
            if(toTest.getToolBox().multipleLayersSupport)
            {
                theme = (S60Theme) toTest.getRoot();

                try {

                    animGraphic = ThemeappJaiUtil.getThemeGraphic(toTest,
                            2);
                    animGraphic.setAnimationStarted(true);
                  

                    if (animGraphic.isMorphedGraphic()) {

                        ((MorphedGraphic) animGraphic).startAnimation();

                        Calendar startTime = Calendar.getInstance();
                        Calendar endTime = ((MorphedGraphic) animGraphic).getEndTimeStamp(startTime);
                        int slices = ((MorphedGraphic) animGraphic).getSlices(startTime, endTime);

                        // For example, an end 4000 ms after the start with 8 slices gives 500 ms.
                        // Zero slices throws ArithmeticException, which the catch below handles.
                        long interval = (endTime.getTimeInMillis() - startTime
                                .getTimeInMillis())
                                / slices;
                        
                        AnimationBackend.setTimeInterval(interval);
                        
                        Vector animatedImages;
                        //Starting from the very first calender instance not updating startTime
                        if(slices <= noOfImages){
                        	
                            animatedImages = AnimationBackend.getAnimatedImages(1, slices, interval, startTime);                
                        }
                        else{
                        animatedImages = AnimationBackend.getAnimatedImages(1,
                        		1 + noOfImages - 1 , interval, startTime);                       
                        }

                        allAnimationData = (Vector) animatedImages.get(0);
                        animDataObject.setVectorOfCurrentTime((Vector) animatedImages.get(1));
                        
                        animDataObject.setVImages(allAnimationData);
                 
                        animDataObject.setStartTime(startTime);
                        animDataObject.setEndTime(endTime);
                        animDataObject.setSlices(slices);
                        animDataObject.setMode("Play");
                        
                        // The time UI is shown only when the morph graphic has value models.
                        if(((MorphedGraphic)animGraphic).getValueModels().size() != 0)
                             animDataObject.setShowTimeUI(true);                        
                        else
                            animDataObject.setShowTimeUI(false);
                    
                        // Every slice gets a fixed 800 ms delay, one entry per slice rather than
                        // per rendered frame.
                        int timePeriod = 800;
                        Vector vTime = new Vector();
                        for(int i=0;i<slices;i++){
                        	
                        	vTime.add(new Integer(timePeriod));                        	
                        }
                        
                        animDataObject.setVTime(vTime);                        
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                    // A "bmpanim" entity survives a morph failure and still tries its frame list
                    // below.
                    if (!toTest.isEntityType().equals("bmpanim")) {
                        return null;
                    }
                }
            }
            
            if (toTest.isEntityType().equals("bmpanim")) {
				try {
					List frames = toTest.getThemeGraphicsFromAnimationList();

					String aniLocId = null;
					ThemeCache cache = null;
					cache = this.currentS60.getEditedCache();

					aniLocId = toTest.getDefaultLocId();

					if (frames.size() != 0) {

						for (int i = 0; i < frames.size(); i++) {// for getting all
																	// the images
																	// for this
																	// animation.
							ThemeGraphic tGraphic = (ThemeGraphic) (frames.get(i));

							String uniqueId = tGraphic.getAttribute("uniqueid");

							// Cache key: current phone, size, orientation, identifier plus the
							// frame's uniqueid, and the default locale id. On a miss, the graphic
							// is processed afresh.
							PlanarImage cachedImg = (PlanarImage) cache
									.getElement(this.currentS60.getCurrentPhone(),
											this.currentS60.W(), this.currentS60
													.H(), this.currentS60
													.getCurrentOrientation(),
											toTest.getIdentifier() + uniqueId,
											aniLocId);

							if (cachedImg != null) {
								allAnimationData.add(cachedImg);
							} else {
								PlanarImage frameImg = tGraphic.getProcessedImage(
										toTest.getLayoutInfo(), (S60Theme) toTest
												.getRoot(), toTest.isEntityType(),
	                                    toTest.getToolBox().SoftMask,
										toTest);

								allAnimationData.add(frameImg);
							}
						}
						// If the entity cannot be composited, for example because it has no
						// layout, this sets an empty vector.
						animDataObject.setVImages(AnimationBackend
								.getImagesVectorForAnimate(toTest, allAnimationData));

						String mode = AnimationBackend
								.getModeForAnimate(toTest);
						animDataObject.setMode(mode);
						
						animDataObject.setVTime(AnimationBackend.getTimeDelaysForAnimate(toTest));
					}

                    
				} catch (Exception e2) {
					e2.printStackTrace();
					// Any failure in the bitmap path discards the whole result.
					return null;
				}
			}
            
        }
        else{
            
            // The loader returns a shared instance, so each call reconfigures the same object for
            // the new entity.
            PreviewAnimation pa = AnimationLoader.getPreviewAnimationObject(toTest.getToolBox().Test);

            currentS60.getThemePreview();
            pa.setSkinnableEntity(toTest,toTest.getToolBox().Test);

            // The custom animation must put its AnimationData under "Animate".
            animDataObject = (AnimationData) pa.getProcessedAnimationData().get("Animate");

            animDataObject.setShowTimeUI(false);
        }

		return animDataObject;
	}

	public boolean handleEvent(EventId eventID, HashMap hashMap) {

		if (eventID.equals(EventTag.CustomAnimation)) {

			startAnimation(hashMap);

		}
		// This returns false for every event.
		return false;
	}

}
