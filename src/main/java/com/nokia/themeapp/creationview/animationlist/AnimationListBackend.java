package com.nokia.themeapp.creationview.animationlist;

import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Backend for the AnimationList.
 */
public class AnimationListBackend {

    /**
     * creates a blank default image for the entity, saves it, adds its theme graphic
     * to the given map and returns the scaled image.
     * 
     * @param object
     * @param imagesAndIDs
     */
    public static PlanarImage loadImage(Object object, HashMap imagesAndIDs) {

        // Callers pass a SkinnableEntity as Object; any other type fails this cast with
        // ClassCastException.
        SkinnableEntity se = (SkinnableEntity) object;

        PlanarImage t = null;

        // If the layout cannot be read, the blank falls back to 30 pixels wide and
        // heightOfAnimList high, so the list still gets a placeholder.
        try {
            Layout lo = se.getLayoutInfo();
            t = ThemeappJaiUtil.getBlankImage(lo.W(), lo.H(), Color.WHITE);
        }
        catch (Exception e1) {
            e1.printStackTrace();
            t = ThemeappJaiUtil.getBlankImage(30, AnimationListController.heightOfAnimList, Color.WHITE);

        }
        // The blank is written to the DEFAULT_IMAGE path first, and the theme graphic below is
        // then prepared from that same path.
        String defTemp = ThemeAppBundle.getPropBundle().getString("DEFAULT_IMAGE");
        ThemeappJaiUtil.saveAsBMP(t, defTemp);
        PlanarImage modifiedPI = ThemeappJaiUtil.scaleImages(t, AnimationListController.heightOfAnimList, 10, 10);
        String tempIndex = "160";

        ThemeGraphic tg3 = null;
        tg3 = se.prepareThemeGraphic(ThemeAppBundle.getPropBundle().getString("DEFAULT_IMAGE"), tempIndex, true);
        // The map is keyed by the graphic's animateseqno attribute, so an existing entry with the
        // same sequence number is replaced.
        imagesAndIDs.put(tg3.getAttribute("animateseqno"), tg3);

        return modifiedPI;

    }

    /**
     * returns the scaled images of the animation list
     * 
     * @param object
     */
    public static Vector getImages(Object object) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;

        Vector eraseImages = new Vector();

        List themeGraphics;
        // A ThemeAppException while processing a frame ends the loop, and the images gathered so
        // far are still returned.
        try {
            themeGraphics = skinnableEntity.getThemeGraphicsFromAnimationList();
            // A null animation list yields an empty vector. Otherwise images come back in
            // animation list order, all scaled to heightOfAnimList.
            if (themeGraphics != null) {
                for (int i = 0; i < themeGraphics.size(); i++) {
                    ThemeGraphic themeGraphic = (ThemeGraphic) themeGraphics.get(i);
                    PlanarImage modifiedPI = ThemeappJaiUtil.scaleImages(themeGraphic.getProcessedImage(
                            skinnableEntity.getLayoutInfo(), (S60Theme) skinnableEntity.getRoot(), skinnableEntity
                                    .isEntityType(), skinnableEntity.getToolBox().SoftMask, skinnableEntity),
                            AnimationListController.heightOfAnimList, 10, 10);

                    eraseImages.add(modifiedPI);

                }
            }
        }
        catch (ThemeAppException e) {
            e.printStackTrace();
        }

        return eraseImages;
    }

    /**
     * returns all the themegraphics keyed by their sequence number
     * 
     * @param object
     */
    public static HashMap getThemeGraphics(Object object) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;
        HashMap themeGraphicsAndIDs = new HashMap();

        List themeGraphics = null;
        themeGraphics = skinnableEntity.getThemeGraphicsFromAnimationList();
        // A null list yields an empty map. If two graphics share an animateseqno, the later one in
        // the list wins.
        if (themeGraphics != null) {
            for (int i = 0; i < themeGraphics.size(); i++) {
                ThemeGraphic themeGraphic = (ThemeGraphic) themeGraphics.get(i);

                themeGraphicsAndIDs.put(themeGraphic.getAttribute("animateseqno"), themeGraphic);

            }
        }

        return themeGraphicsAndIDs;
    }

    /**
     * returns the theme graphic with the given sequence number
     * 
     * @param object
     * @param sequenceNumber
     */
    public static ThemeGraphic getThemeGraphic(Object object, int sequenceNumber) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;
        // The number is compared as its decimal string, ignoring case, and the first match in list
        // order is returned. Null means no frame has that number.
        String str3 = new Integer(sequenceNumber).toString();
        HashMap themeGraphicsAndIDs = new HashMap();

        List themeGraphics = skinnableEntity.getThemeGraphicsFromAnimationList();
        if (themeGraphics != null) {
            for (int i = 0; i < themeGraphics.size(); i++) {
                ThemeGraphic themeGraphic = (ThemeGraphic) themeGraphics.get(i);
                if (themeGraphic.getAttribute("animateseqno").equalsIgnoreCase(str3)) {
                    return themeGraphic;
                }
            }
        }

        return null;
    }

    /**
     * returns the theme graphic with the given unique id
     * 
     * @param object
     * @param sureText
     */
    public static ThemeGraphic getThemeGraphic(Object object, String sureText) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;

        HashMap themeGraphicsAndIDs = new HashMap();

        List themeGraphics = skinnableEntity.getThemeGraphicsFromAnimationList();
        if (themeGraphics != null) {
            for (int i = 0; i < themeGraphics.size(); i++) {
                ThemeGraphic themeGraphic = (ThemeGraphic) themeGraphics.get(i);
                // Only the first graphic whose uniqueid matches ignoring case is returned, or null
                // if none matches.
                if (themeGraphic.getAttribute("uniqueid").equalsIgnoreCase(sureText)) {
                    return themeGraphic;
                }
            }
        }

        return null;
    }

    /**
     * removes the given themegraphics from the animation list
     * 
     * @param object
     * @param indexies
     */
    public static void delete(Object object, Vector indexies) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;
        skinnableEntity.removeThemeGraphicsFromAnimationList(indexies);

    }

    /**
     * rearranges the themegraphics in the animation list
     * 
     * @param index
     * @param tg
     * @param object
     */
    public static void reArrengeThemeGraphics(int index, Vector tg, Object object) {
        SkinnableEntity se = (SkinnableEntity) object;
        se.rearrangeThemeGraphicsInAnimationList(tg, index);

    }

    /**
     * gets the miliseconds of the given themegraphic
     * 
     * @param indexies
     * @return Miliseconds
     */
    public static String getMilisecondsForIndex(Object indexies) {
        ThemeGraphic tg = (ThemeGraphic) indexies;
        String t = null;
        // The value is returned as the stored string and is not parsed or checked.
        t = tg.getAttribute("animatetime");
        return t;
    }

    /**
     * set mili seconds for the given themegraphic
     * 
     * @param indexies
     * @param miliseconds
     */
    public static void setMilisecondsGorThemeGraphic(Object indexies, String miliseconds) {
        ThemeGraphic tg = (ThemeGraphic) indexies;
        tg.setAttribute("animatetime", miliseconds);

    }

    /**
     * get the identifer of the skinnableEntity.i.e.its name
     * 
     * @param object
     * @return string
     */
    public static String getIdentifier(Object object) {
        SkinnableEntity skinnableEntity = (SkinnableEntity) object;
        return skinnableEntity.getIdentifier();
    }

    /**
     * gets the Vector of EditingAreaObjects for a ':'-separated string whose first
     * token is the skinnable entity and the rest are its parts
     * 
     * @param theme
     * @param str
     */
    public static Vector getEditingAreaObject(Object theme, String str) {
        Vector theValues = new Vector();
        Vector editingAreaObjects = new Vector();
        // For example, "entity : partA : partB" gives the entity "entity" and two
        // EditingAreaDataObjects for "partA" and "partB". Tokens are trimmed, and empty tokens
        // between adjacent colons are skipped. str must contain at least one token for get(0) to
        // succeed.
        StringTokenizer tokens = new StringTokenizer(str, ":");
        Debug.out("Stirng is : " + str);
        while (tokens.hasMoreTokens()) {
            theValues.add(tokens.nextToken().trim());
        }
        SkinnableEntity skinnableEntity = ((S60Theme) theme).getSkinnableEntity(theValues.get(0).toString());
        for (int i = 1; i < theValues.size(); i++) {
            editingAreaObjects.add(new EditingAreaDataObject(skinnableEntity, theValues.get(i).toString()));

        }
        return editingAreaObjects;
    }

    /**
     * gets the play and cycle mode from the animation list
     * 
     * @param object
     */
    public static int getMode(Object object) {
        SkinnableEntity se = (SkinnableEntity) object;
        String mode = se.getAttributeValue("animationmode");
        // A missing attribute or "Play" in any case maps to 0. Every other value, "Cycle"
        // included, maps to 1.
        if (mode != null && !mode.equalsIgnoreCase("Play")) {
            if (mode.equalsIgnoreCase("Cycle")) {
                return 1;
            }
            else {
                return 1;
            }

        }
        return 0;
    }

    /**
     * sets the animation mode from the given mode index (0 = Play, 1 = Cycle)
     * 
     * @param object
     */
    public static void setPlayOrCycleAttr(Object object, int modeIndex) {
        // The indices follow the combo box order in ImagePopup. A null entity or any index other
        // than 0 or 1 leaves the attribute unchanged.
        if (object != null) {
            SkinnableEntity se = (SkinnableEntity) object;
            if (modeIndex == 0) {
                se.setAttribute("animationmode", "Play");
            }
            else if (modeIndex == 1) {
                se.setAttribute("animationmode", "Cycle");
            }
        }

    }

}
