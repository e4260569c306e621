package com.nokia.themeapp.creationview.elementlist;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageScrollContainer;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * It fetches stuffs like name, images etc. for the elements list
 *
 */
public class ElementListBackend {

    /**
     * Subtracted twice, with imgTickHgt and elemNamefont, from elementListHeight to get the
     * thumbnail height.
     */
    public static int borderCumOtherGapWidth = 5;
    public static int elemNamefont = 10;
    
    /*
     * This method is for fetching the image from each element in the
     * themebasicdata(sbd)
     */
    public static Vector getImages(Object template) {
        // Any argument other than a ThemeBasicData or null throws ClassCastException.
        ThemeBasicData tbd = (ThemeBasicData) template;
        Vector images = new Vector();
        List sbdList = tbd.getChildren();

        for (int i = 0; i < sbdList.size(); i++) {
            PlanarImage pi = null;
            SkinnableEntity se = (SkinnableEntity) sbdList.get(i);
            // Hidden entities and entities without an image are left out, so positions in the
            // result need not match positions in the child list or in getImageNames.
            if (!se.isShown()) {
                continue;
            }
            
            try {
                if (se.isEntityType().equals("animate")) {
                    List animList = se.getThemeGraphicsFromAnimationList();
                    ThemeGraphic tg = null;
                    if (animList != null) {
                        tg = (ThemeGraphic) animList.get(0);                       
                    }
                } else {                    
                    ThemeGraphic tg = se.getThemeGraphic();                    
                }
                pi = ThemeappJaiUtil.getElementImage(se);

                if (pi != null) {
                    // Target height is elementListHeight - imgTickHgt - 20; for example, 100 - 10
                    // - 20 = 70.
                    PlanarImage resizedPi = ThemeappJaiUtil.scaleImages(pi, (ElementListController.elementListHeight - borderCumOtherGapWidth - ImageScrollContainer.imgTickHgt - elemNamefont-borderCumOtherGapWidth), 10, 10);
                    //elements that are not selected are shown faded
                    if (se.getSkinnedStatus().equals("not selected")) {
                        // Only the exact status "not selected" is faded; every other status keeps
                        // full intensity.
                        resizedPi = ThemeappJaiUtil.getFadedImage(resizedPi, 125);
                    }
                    images.add(resizedPi);
                }
            } catch (ThemeAppException ex) {
                // A failure on one element is logged, and that element is left out while the loop
                // goes on.
                ex.printStackTrace();
            }
        }
        return images;
    }
    
    /*
     *This method returns the thumbnail image for particular first element or
     * selected element or for each new element
     */
    public static PlanarImage getImage(Object object) {
        SkinnableEntity se = (SkinnableEntity) object;       
        PlanarImage pi = null;
        try {
            // If scaling or fading throws after this point, the unscaled image is returned; null
            // is returned when there is no image.
            pi = ThemeappJaiUtil.getElementImage(se);
            if (pi != null) {
                PlanarImage resizedPi = ThemeappJaiUtil.scaleImages(pi, (ElementListController.elementListHeight - borderCumOtherGapWidth - ImageScrollContainer.imgTickHgt - elemNamefont-borderCumOtherGapWidth), 10, 10);
                if (se.getSkinnedStatus().equals("not selected")) {
                    resizedPi = ThemeappJaiUtil.getFadedImage(resizedPi, 125);
                }
                return resizedPi;
            }          
        } catch (ThemeAppException ex) {
            ex.printStackTrace();
        }
        return pi;
    }

    /*
     * This method returns the names of the shown elements in the
     * themebasicdata(sbd)
     */
    public static Vector getImageNames(Object template) {
        ThemeBasicData tbd = (ThemeBasicData) template;
        Vector imageName = new Vector();
        List sbdList = tbd.getChildren();

        for (int i = 0; i < sbdList.size(); i++) {

            SkinnableEntity se = (SkinnableEntity) sbdList.get(i);
            // Includes shown entities that have no image, so this list can be longer than the one
            // from getImages.
            if (se != null && se.isShown()) {
                imageName.add(se.getThemeName());
            }
        }
        return imageName;
    }

    /*
     *This method returns the element name for particular first element or
     * selected element or for each new element
     */
    public static String getImageName(Object object) {
        SkinnableEntity se = (SkinnableEntity) object;
        if (se != null) {
            return se.getThemeName();
        }
        return null;
    }

    /*
     *This method is to get the map which will have the image names as keys and
     * their boolean status values of skinned status.
     */
    public static HashMap getImageStatus(Object template) {
        ThemeBasicData tbd = (ThemeBasicData) template;
        HashMap imageStatus = new HashMap();
        List sbdList = tbd.getChildren();

        for (int i = 0; i < sbdList.size(); i++) {
            SkinnableEntity se = (SkinnableEntity) sbdList.get(i);
            if (se != null) {
                // Only the status "done" maps to true. Hidden entities are included, and a
                // duplicate theme name keeps the value of the later entity.
                if (se.getSkinnedStatus().equals("done")) {
                    imageStatus.put(se.getThemeName(), new Boolean(true));
                } else {
                    imageStatus.put(se.getThemeName(), new Boolean(false));
                }
            }
        }
        return imageStatus;
    }

    /**
     * This method is to get the map which will have the selected element name as keys and 
     * their boolean status values of skinned status.
     * */
    public static HashMap getElemStatus(Object object) {
        HashMap imageStatus = new HashMap();
        SkinnableEntity se = (SkinnableEntity) object;

        // A null argument gives an empty map rather than null.
        if (se != null) {
            if (se.getSkinnedStatus().equals("done")) {
                imageStatus.put(se.getThemeName(), new Boolean(true));
            } else {
                imageStatus.put(se.getThemeName(), new Boolean(false));
            }
        }
        return imageStatus;
    }

    /*
     * This method returns the sbd childlist of element name and
     * SkinnableEntity details
     */
    public static HashMap getImageSBD(Object object) {
        ThemeBasicData tbd = (ThemeBasicData) (object);
        HashMap imageSBD = new HashMap();
        List sbdList = tbd.getChildren();
        for (int i = 0; i < sbdList.size(); i++) {
            SkinnableEntity se = (SkinnableEntity) sbdList.get(i);
            if (se != null) {
                // When two entities share a theme name, the later one replaces the earlier.
                imageSBD.put(se.getThemeName(), se);
            }
        }
        return imageSBD;
    }

    /*
     * This method always reports the data as not animated
     */
    public static boolean isAnimatedElement(Object object) {
        // Even though the result is always false, an argument that is not a ThemeBasicData (other
        // than null) still throws here.
        ThemeBasicData tbdata = (ThemeBasicData) object;
        return false;
    }

    /*
     * This method is checking whether the element is Animate or not
     */
    public static boolean checkWehterIsAnimateType(Object object) {
        // A null argument or one that is not an Element returns false without checking the type.
        if (object instanceof Element) {
            SkinnableEntity se = (SkinnableEntity) object;
            if (se.isEntityType().equals("animate")) { 
                return true;
            } else {
                return false;
            }
        }else{
            return false;
            }
    }
    /*
     *This method returns the element name for particular first element or
     * selected element or for each new element
     */
    public static String getSelectedElemName(Object object) {
        if (object instanceof Element) {
            SkinnableEntity se = (SkinnableEntity) object;
            return se.getThemeName();
        }else{
        return null;
        }
    }
    
    /*
     * This method returns the identifier of the element with the given name
     */
    public static String getIdentifier(HashMap sqbdMap, String imageName){
        SkinnableEntity se = (SkinnableEntity) sqbdMap.get(imageName);
        // A name with no entry in the map throws NullPointerException here.
        return se.getIdentifier();
    }
}
