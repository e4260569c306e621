/*
 * Renders animation preview frames for one skinnable entity that is held in static state shared by
 * every caller. setSkinnableEntity must run first, because getAnimatedImages and startAnimation
 * read that entity. getAnimatedImages samples the entity's graphic at evenly spaced time stamps
 * and returns the frames together with the calendar used for each frame. getImagesVectorForAnimate
 * draws already loaded bitmap-animation frames onto the editing-area screen. getModeForAnimate and
 * getTimeDelaysForAnimate read the play mode and the per-frame delays from the entity's
 * attributes.
 */
package com.nokia.themeapp.previewanimations.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.MorphedGraphic;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.morphing.AnimationConstants;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class AnimationBackend {

    /**
     * Milliseconds between generated frames; AnimationManager sets it to the morph span divided by
     * the slice count.
     */
    public static long timeInterval = 0;

    /**
     * Static, so every caller shares it and each setSkinnableEntity call replaces it.
     */
    public static SkinnableEntity enty = null;

    public static S60Theme currS60;
    public static long getTimeInterval() {
        return timeInterval;
    }



    public static void setTimeInterval(long timeInterval) {
        AnimationBackend.timeInterval = timeInterval;
    }


	/**
	 * The entity's root must be an S60Theme, or the cast throws ClassCastException; the root is
	 * cached here for the preview-screen compositing in getAnimatedImages.
	 */
	public static void setSkinnableEntity(SkinnableEntity enti) {
		enty = enti;
    	currS60 =  (S60Theme) (enty.getRoot());
    }

    /**
     * Frame i is rendered at startTime + interval * i; for example, start T, interval 100 and
     * indices 1..3 give times T+100, T+200 and T+300. Index 0 of the result holds the frame Vector
     * and index 1 holds the calendar Vector.
     */
    public static Vector getAnimatedImages(int startIndex, int endIndex,
            long interval, Calendar startTime) {
        Vector animImgs = new Vector();
        S60Theme curr = (S60Theme) (enty.getRoot());
        Vector img_Frames = new Vector();
        Vector currentTimeList = new Vector();
        Layout layout = null;
        try {
            // A failure here is only printed; the null layout then makes list, grid and set-option
            // frames be skipped below.
            layout = enty.getLayoutInfo();
        } catch (ThemeAppException e) {
            e.printStackTrace();
        }

        long prevTime = startTime.getTimeInMillis();
        long time = 0;
        for (int i = startIndex; i <= endIndex; i++) {

            // Each frame gets a new calendar because it is stored in the returned time list; one
            // shared instance would leave every entry at the last time.
            Calendar cal = (Calendar) Calendar.getInstance().clone(); // Just to
            // initialise
            // the
            // calender.
            HashMap hshMap2 = new HashMap();
            hshMap2.put(AnimationConstants.START_TIME, startTime);
            time = startTime.getTimeInMillis() + interval * i;
            // This is measured from the last frame that was produced, not the last index. For
            // example, if the frame at T+200 is skipped, the frame at T+300 gets a delta of 200.
            int deltaTime = (int) (time - prevTime);
            cal.setTimeInMillis(time);
            hshMap2.put(AnimationConstants.CURRENT_TIME, cal);
            hshMap2.put(AnimationConstants.DELTA_TIME, new Integer(deltaTime));
            PlanarImage planarImg = null;
			try {
				// The time map gives the graphic its start, current and delta time, so the image
				// reflects that moment at the current display size and orientation.
				planarImg = ThemeappJaiUtil.getElementImage(enty,
								2, curr
										.getCurrentPhone(), curr
										.getCurrentPhoneDisplay().W(), curr
										.getCurrentPhoneDisplay().H(), curr
										.getCurrentOrientation(), hshMap2);
			} catch (ThemeAppException e) {
				e.printStackTrace();
			}
            // A skipped frame adds no calendar and leaves prevTime unchanged.
            if (planarImg == null) {
                continue;
            }

            // Getting the Planar Images for List ,Grid and Preview Images for
            // other Animations
            if (enty.getIdentifier().equals("qsn_anim_list")
                    || enty.getIdentifier().equals("qsn_anim_grid")
                    || enty.getIdentifier().equals("qsn_anim_set_opt_foc")) {
                if (layout == null) {
                    continue;
                }

                try {
                    RenderablePreviewImage tempPreviewImg = currS60.getThemePreview()
                            .generateEditingAreaScreen(
                                    currS60.getCurrentPhone(),
                                    currS60.getCurrentPhoneDisplay(),
                                    currS60.getCurrentOrientation(),
                                    enty.getIdentifier());
                    PlanarImage ts = tempPreviewImg.getImage();
                    // The element frame is placed at the layout's left/top offset. The screen is
                    // drawn first, so the frame lies over it.
                    AffineTransform at = AffineTransform.getTranslateInstance(layout
                            .L(), layout.T());
                    BufferedImage bim = new BufferedImage(ts.getWidth(), ts
                            .getHeight(), BufferedImage.TYPE_INT_ARGB);
                    Graphics2D big = bim.createGraphics();
                    big.drawRenderedImage(ts, AffineTransform.getTranslateInstance(
                            0, 0));
                    big.drawRenderedImage(planarImg, at);
                    PlanarImage pi = PlanarImage.wrapRenderedImage(bim);
                    PlanarImage rim = pi.createSnapshot();
                    img_Frames.add(rim);
                } catch (PreviewException e) {
                    e.printStackTrace();
                }

            }

            else {
                img_Frames.add(planarImg.createSnapshot());

            }
            System.out.println("The Hour is :" + cal.get(Calendar.HOUR) + "The Min is :: " +cal.get(Calendar.MINUTE) );
            // The calendar is recorded after the frame branch, so a failed composite in the list
            // branch still adds a time entry.
            currentTimeList.add(cal);
            prevTime = time;

        }
        System.out
                .println("---------------------------------------------------------------End of Batch");
        // Callers read these results by position, so this order must not change.
        animImgs.add(0, img_Frames);
        animImgs.add(1, currentTimeList);
        return animImgs;
    }


    /**
     * Only "bmpanim" entities get a preview screen. For any other type the result is empty. Every
     * element of frames must be a PlanarImage or the cast throws.
     */
    public static Vector getImagesVectorForAnimate(SkinnableEntity temp,
            Vector frames) {

        RenderablePreviewImage tempPreviewImg = null;
        Layout layout = null;
        Vector imagesList = new Vector();
        String identifier = temp.getIdentifier();
        S60Theme curr = (S60Theme) (temp.getRoot());
        try {
            layout = temp.getLayoutInfo();
        } catch (ThemeAppException e) {
            e.printStackTrace();
        }

        ThemePreview pre = curr.getThemePreview();

        if (temp.isEntityType().equals("bmpanim")) {
            try {
                tempPreviewImg = pre.generateEditingAreaScreen(curr
                        .getCurrentPhone(), curr.getCurrentPhoneDisplay(), curr
                        .getCurrentOrientation(), identifier);
            } catch (PreviewException e) {
                e.printStackTrace();
            }
        }

        // An empty list is also returned when the preview screen or the layout could not be
        // obtained.
        if (tempPreviewImg == null || layout == null) {
            return imagesList;
        }
        PlanarImage pi1 = tempPreviewImg.getImage();
        AffineTransform at = AffineTransform.getTranslateInstance(layout
                .L(), layout.T());

        for (int i = 0; i < frames.size(); i++) {

            BufferedImage bim = new BufferedImage(pi1.getWidth(), pi1
                    .getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = bim.createGraphics();
            // SrcOver lets transparent pixels in each frame show the screen beneath.
            big.setComposite(AlphaComposite.SrcOver);
            big
                    .drawRenderedImage(pi1, AffineTransform
                            .getTranslateInstance(0, 0));
            big.drawRenderedImage((PlanarImage) (frames.get(i)), at);
            PlanarImage pi = PlanarImage.wrapRenderedImage(bim);
            imagesList.add(pi);
        }
        return imagesList;
    }

    /*
     * retrieving the animation mode from animate element.
     */
    public static String getModeForAnimate(SkinnableEntity tempEntity) {

        // A missing attribute or any-case "play" yields "Play"; every other value, including an
        // empty string, yields "Cycle".
        String mode = tempEntity.getAttributeValue("animationmode");
        if (mode == null) {
            if (tempEntity.isEntityType().equals("bmpanim"))
                mode = "Play";
            else
                mode = "Play";
        } else {
            if ((mode != null) && (mode.equalsIgnoreCase("Play"))) {
                mode = "Play";
            } else {
                mode = "Cycle";
            }
        }
        return mode;
    }

    /**
     * Gives one Integer delay per frame, taken from "animatetime" or 160 when it is absent.
     * Non-"bmpanim" entities give an empty list.
     */
    public static Vector getTimeDelaysForAnimate(SkinnableEntity tempEntity) {

        Vector timeSpaceList = new Vector();
        List graphicsList = null;
        if (tempEntity.isEntityType().equals("bmpanim")) {
            try {
                graphicsList = tempEntity.getThemeGraphicsFromAnimationList();
                if (graphicsList.size() == 0) {
                    return timeSpaceList;
                }

                for (int i = 0; i < graphicsList.size(); i++) {

                    ThemeGraphic tg = (ThemeGraphic) graphicsList.get(i);
                    String delayTime = tg.getAttribute("animatetime");
                    if (delayTime == null)
                        delayTime = "160";
                    // A non-numeric value throws NumberFormatException, which the catch prints, so
                    // the list keeps only the delays before that frame.
                    timeSpaceList.add(new Integer(delayTime));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return timeSpaceList;
    }

    /**
     * Starts the animation of the current entity's graphic only when one is returned.
     */
    public static void startAnimation() {
        MorphedGraphic m = (MorphedGraphic) ThemeappJaiUtil.getThemeGraphic(
                enty, 2);

        if (m != null) {
            m.startAnimation();

        }

    }   
    
}
