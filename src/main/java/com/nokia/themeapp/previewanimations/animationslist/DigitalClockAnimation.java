/*
 * Builds a looping preview of a four-digit clock with a colon, drawn over a rendered theme preview
 * screen. Each digit id has a plain image and a masked copy (the image with its shape element
 * applied as a mask), stored by the digit's place in a fixed id order. Layouts for each digit are
 * then looked up at four positions, and the colon's layouts are looked up once. Frames are made
 * one position at a time: that position steps through its digits while the other positions show
 * zero. setSkinnableEntity and setPreviewImageData must be called before
 * getProcessedAnimationData, because it reads the theme root and the first preview image.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class DigitalClockAnimation implements PreviewAnimation {
    /**
     * getBaseScreen renders the base screen from the entry at index 0.
     */
    private List previewImageList = new ArrayList();
    /**
     * Only stored and handed back by getAnimationMap; nothing in this class reads it.
     */
    private HashMap animationMap = new HashMap();
    private SkinnableEntity skenty = null;
    private S60Theme currentS60 = null;
    private String animationName;

    /**
     * Set by getNumberedPlanarImagesMap and iterated by getPositionLayoutMap, so the images must
     * be loaded before any position layouts are looked up.
     */
    private HashMap iddList = null;
    /**
     * Location strings passed as they stand to getLayoutInfoForAnimation, one for each digit
     * position; colonLocId is used for both colon layout lookups.
     */
    private String pos1LocId = "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_digital_window@v:0</LC><LC>clock_digital_number_pane@v:0</LC>";
    private String pos2LocId = "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_digital_window@v:0</LC><LC>clock_digital_number_pane_cp03@v:0</LC>";
    private String pos3LocId = "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_digital_window@v:0</LC><LC>clock_digital_number_pane_cp02@v:0</LC>";
    private String pos4LocId = "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_digital_window@v:0</LC><LC>clock_digital_number_pane_cp04@v:0</LC>";
    private String colonLocId = "<LC>status_idle_pane@v:0</LC><LC>context_pane@v:1</LC><LC>popup_clock_digital_window@v:0</LC><LC>clock_digital_separator_pane@v:0</LC>";
    /**
     * These are passed to getLayoutInfoForPreview when looking up the colon shape's layout.
     */
    private String colonShapeCompName = "clock_digital_separator_pane_g2";
    private int colonShapeVarietyId = 0;


    /**
     * Each map goes from a digit image id to its layout at one position, in id order, so each
     * position's frames follow the digits from zero upwards.
     */
    private HashMap pos1LayoutMap = new HashMap();
    private HashMap pos2LayoutMap = new HashMap();
    private HashMap pos3LayoutMap = new HashMap();
    private HashMap pos4LayoutMap = new HashMap();

    /**
     * These hold the shape-id-to-layout maps that commonMap holds right after each position's
     * lookup.
     */
    private HashMap pos1ShapeLayoutMap = null;
    private HashMap pos2ShapeLayoutMap = null;
    private HashMap pos3ShapeLayoutMap = null;
    private HashMap pos4ShapeLayoutMap = null;

    /**
     * getPositionLayoutMap replaces this on every call, so it must be captured straight after each
     * call, before the next position's call.
     */
    private HashMap commonMap =null;

    /**
     * Goes from a digit's index in id order (0 to 9, colon 10) to a two-item list: the plain
     * image, then the masked image.
     */
    HashMap numberedPlanarImages = null;
    PlanarImage basePreviewScreen = null;

    /**
     * Set by getBaseScreen. They stay null when the lookups fail, and the colon is then left out
     * of every frame.
     */
    Layout colonlayout = null;
    Layout colonShapelayout = null;

    AffineTransform transform;

    /**
     * These are the zero digit's layouts at each position, used wherever a position shows zero.
     */
    Layout pos1Layout = null;
    Layout pos2Layout = null;
    Layout pos3Layout = null;
    Layout pos4Layout = null;

    Layout pos1shpLayout = null;
    Layout pos2shpLayout = null;
    Layout pos3shpLayout = null;
    Layout pos4shpLayout = null;

    /**
     * generatePreviewScreens appends to this; getImagesVector returns it.
     */
    Vector finalImages = new Vector();

    public HashMap getProcessedAnimationData() {

        AnimationData animData = new AnimationData();
        HashMap animationDataMap = new HashMap();

        // This must run first, because it fills iddList, which every getPositionLayoutMap call
        // iterates.
        numberedPlanarImages = getNumberedPlanarImagesMap();

        // The count limits how many ids, in order, are looked up: 3 gives zero to two, 6 gives
        // zero to five, and 10 gives zero to nine, leaving out the colon, which is the eleventh
        // id.
        pos1LayoutMap = getPositionLayoutMap(3,pos1LocId);
        // Taken now, because the next getPositionLayoutMap call replaces commonMap.
        pos1ShapeLayoutMap =commonMap;

        pos2LayoutMap = getPositionLayoutMap(10,pos2LocId);
        pos2ShapeLayoutMap =commonMap;

        pos3LayoutMap = getPositionLayoutMap(6,pos3LocId);
        pos3ShapeLayoutMap =commonMap;

        pos4LayoutMap = getPositionLayoutMap(10,pos4LocId);
        pos4ShapeLayoutMap =commonMap;

        // Besides the base image, this sets the colon layouts. It returns null when the preview
        // screen fails to render.
        basePreviewScreen =  getBaseScreen();

        // If zero's layouts were not found at any one position, these are null and every frame is
        // skipped.
        pos1Layout = (Layout)(pos1LayoutMap.get("qsn_cp_clock_digital_new_zero"));
        pos2Layout = (Layout)(pos2LayoutMap.get("qsn_cp_clock_digital_new_zero"));
        pos3Layout = (Layout)(pos3LayoutMap.get("qsn_cp_clock_digital_new_zero"));
        pos4Layout = (Layout)(pos4LayoutMap.get("qsn_cp_clock_digital_new_zero"));

        pos1shpLayout = (Layout)(pos1ShapeLayoutMap.get("qsn_cp_clock_digital_new_zero_shape"));
        pos2shpLayout = (Layout)(pos2ShapeLayoutMap.get("qsn_cp_clock_digital_new_zero_shape"));
        pos3shpLayout = (Layout)(pos3ShapeLayoutMap.get("qsn_cp_clock_digital_new_zero_shape"));
        pos4shpLayout = (Layout)(pos4ShapeLayoutMap.get("qsn_cp_clock_digital_new_zero_shape"));

        Vector tempVector = new Vector();

        // A fresh vector, so a repeated call does not keep frames from an earlier run.
        finalImages = new Vector();

        // With no base screen no frames are made, so the delay vector built below is empty as
        // well.
        if (basePreviewScreen != null) {
            finalImages = getImagesVector(finalImages);
        }

        // Each frame gets an 800 delay. When every image and layout is found, positions give 3 +
        // 10 + 6 + 10 = 29 frames and 29 delays.
        for (int i=0; i<finalImages.size(); i++) {
            tempVector.add(new Integer(800));
        }

        animData.setVImages(finalImages);
        // The mode is fixed here; getMode and getTimeDelays return null and are not consulted.
        animData.setMode("Cycle");
        animData.setVTime(tempVector);

        animationDataMap.put("Animate", animData);

        return animationDataMap;

    }

    /**
     * Ignores its argument: frames go into the finalImages field in position order 1 to 4, and
     * that field is returned.
     */
    public Vector  getImagesVector(Vector finalImages){
        generatePreviewScreens(pos1LayoutMap,1);
        generatePreviewScreens(pos2LayoutMap,2);
        generatePreviewScreens(pos3LayoutMap,3);
        generatePreviewScreens(pos4LayoutMap,4);

        return this.finalImages;

    }

    public void setPreviewImageData(List previewImageList, HashMap animationMap) {
        this.previewImageList = previewImageList;
        this.animationMap = animationMap;
    }

    /**
     * Inputs and hints have no effect on this animation.
     */
    public void setInputs(HashMap inputs) {
    }

    public void setHints(HashMap hints) {
    }

    /**
     * Throws ClassCastException when the entity's root is not an S60Theme. currentS60 must be set
     * before any image or layout lookup.
     */
    public void setSkinnableEntity(SkinnableEntity skenty, String animationName) {
        this.skenty = skenty;
        this.animationName = animationName;
        currentS60 = (S60Theme) skenty.getRoot();
    }

    public List getPreviewImageList() {
        return this.previewImageList;
    }
    public HashMap getAnimationMap() {
        return this.animationMap;
    }
    /**
     * Returns null; getProcessedAnimationData sets the mode and delays itself.
     */
    public String getMode() {
        return null;
    }

    public Vector getTimeDelays() {
        return null;
    }

    /**
     * A LinkedHashMap fixes the iteration order (zero to nine, then colon, 11 entries). That order
     * becomes the Integer keys of numberedPlanarImages and the index found in
     * generatePreviewScreens.
     */
    private HashMap getIdList() {
        LinkedHashMap idMap = new LinkedHashMap();
        idMap.put("qsn_cp_clock_digital_new_zero","qsn_cp_clock_digital_new_zero_shape");
        idMap.put("qsn_cp_clock_digital_new_one","qsn_cp_clock_digital_new_one_shape");
        idMap.put("qsn_cp_clock_digital_new_two","qsn_cp_clock_digital_new_two_shape");
        idMap.put("qsn_cp_clock_digital_new_three","qsn_cp_clock_digital_new_three_shape");
        idMap.put("qsn_cp_clock_digital_new_four","qsn_cp_clock_digital_new_four_shape");
        idMap.put("qsn_cp_clock_digital_new_five","qsn_cp_clock_digital_new_five_shape");
        idMap.put("qsn_cp_clock_digital_new_six","qsn_cp_clock_digital_new_six_shape");
        idMap.put("qsn_cp_clock_digital_new_seven","qsn_cp_clock_digital_new_seven_shape");
        idMap.put("qsn_cp_clock_digital_new_eight","qsn_cp_clock_digital_new_eight_shape");
        idMap.put("qsn_cp_clock_digital_new_nine","qsn_cp_clock_digital_new_nine_shape");
        idMap.put("qsn_cp_clock_digital_new_colon","qsn_cp_clock_digital_new_colon_shape");
        return idMap;
    }
    /**
     * For each digit id, loads the element image and masks it with the image of its paired shape
     * id. Both images are stored under the id's place in iddList order; an id whose loading throws
     * is left without an entry.
     */
    private HashMap getNumberedPlanarImagesMap(){
        HashMap idmap = new HashMap();
        SkinnableEntity skEntity = null;
        SkinnableEntity shpSkEntity = null;
        PlanarImage elmIm = null;
        PlanarImage maskedImage = null;
        int i =0;
        iddList = getIdList();
        Iterator keysItr = iddList.keySet().iterator();
        while (keysItr.hasNext()) {
            List imageList= new ArrayList();
            String key = (String) keysItr.next();
            String shpkey = (String)iddList.get(key);
            skEntity = currentS60.getSkinnableEntity(key);
            shpSkEntity = currentS60.getSkinnableEntity(shpkey);
            try {
                // The element image is requested with argument 2, the current phone, the display
                // width and height, and the entity's own orientation.
                elmIm = ThemeappJaiUtil.getElementImage(skEntity, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), skEntity.getEntityOrientation());
                // The shape element's image, fetched the same way, is applied as a mask over the
                // element image.
                maskedImage = ThemeappJaiUtil.applyMaskOnImage(elmIm,ThemeappJaiUtil.getElementImage(shpSkEntity, 2, currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay().W(), currentS60.getCurrentPhoneDisplay().H(), shpSkEntity.getEntityOrientation()),true);
                imageList.add(elmIm);
                imageList.add(maskedImage);
                // This is reached only when both images load. Otherwise the index has no entry,
                // and frames that need it are skipped.
                idmap.put(new Integer(i), imageList);

                System.out.println("The Planar Image key is   " + i );
                System.out.println("The List is    " + imageList);
            } catch (ThemeAppException e) {
                e.printStackTrace();
            }
            // i advances for every id, loaded or not, so each key matches the id order and the
            // colon is always key 10.
            i++;
        }
        return idmap;
    }

    /**
     * Looks up the layouts of the first maxCount ids at the position named by locID. The digit
     * layouts are returned, and the shape layouts are left in a new commonMap under the shape ids.
     */
    private HashMap getPositionLayoutMap(int maxCount,String locID){
        HashMap layoutMap = new LinkedHashMap();
        commonMap = new LinkedHashMap();
        int count = 1;

        Iterator keysItr = iddList.keySet().iterator();

        // count advances whether or not a lookup succeeds, so a failure shortens the map and does
        // not reach further ids.
        while ((keysItr.hasNext()) && (count <= maxCount)){
            Layout lay = null;
            Layout laySh = null;
            String imId = (String)keysItr.next();
            String shpkey = (String)iddList.get(imId);
            SkinnableEntity skEntity = currentS60.getSkinnableEntity(imId);
            SkinnableEntity shpSkEntity = currentS60.getSkinnableEntity(shpkey);

            try {

                lay = skEntity.getLayoutInfoForAnimation(currentS60.getCurrentPhone(),currentS60.getCurrentPhoneDisplay().W(),currentS60.getCurrentPhoneDisplay().H(),currentS60.getCurrentOrientation(),locID);
                laySh = shpSkEntity.getLayoutInfoForAnimation(currentS60.getCurrentPhone(),currentS60.getCurrentPhoneDisplay().W(),currentS60.getCurrentPhoneDisplay().H(),currentS60.getCurrentOrientation(),locID);

                // These puts follow both lookups, so an id goes into both maps or into neither.
                layoutMap.put(imId,lay);
                commonMap.put(shpkey,laySh);


            } catch (ThemeAppException e) {
                e.printStackTrace();
            }
            count++;
        }
        return layoutMap;
    }

    /**
     * Renders the base preview screen from the first preview image and, as a side effect, looks up
     * the colon and colon-shape layouts.
     */
    private PlanarImage getBaseScreen(){

        RenderablePreviewImage rpImage = null;

        PlanarImage pImage = null;

        getPreviewImageList();

        ThemePreview themePreview = currentS60.getThemePreview();
        // Throws if the preview image list is empty.
        PreviewImage pc = (PreviewImage)getPreviewImageList().get(0);
        try {
            pc.setRoot(currentS60);
            rpImage = themePreview.generatePreviewScreen(currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay(), currentS60.getCurrentOrientation(), pc.getName());
        } catch (PreviewException e) {
            e.printStackTrace();
            // Returning null makes getProcessedAnimationData produce no frames.
            return null;
        }
        pImage = rpImage.getImage();

        SkinnableEntity colonSkEntity = currentS60.getSkinnableEntity("qsn_cp_clock_digital_new_colon");
        SkinnableEntity colonShpSkEntity = currentS60.getSkinnableEntity("qsn_cp_clock_digital_new_colon_shape");

        try {
            // If either lookup throws, the field it would have set keeps its previous value (null
            // on the first run), and the colon check then leaves the colon out.
            colonlayout = colonSkEntity.getLayoutInfo(currentS60.getCurrentPhone(),currentS60.getCurrentPhoneDisplay().W(),currentS60.getCurrentPhoneDisplay().H(),colonLocId);
            colonShapelayout = colonShpSkEntity.getLayoutInfoForPreview(currentS60.getCurrentPhone(),currentS60.getCurrentPhoneDisplay(), currentS60.getCurrentOrientation(), colonShapeCompName, colonShapeVarietyId, colonLocId, null);

        } catch (ThemeAppException e) {
            e.printStackTrace();
        }
        return pImage;
    }

    /**
     * Adds one frame per entry of posMap whose images and layouts are found. Position number
     * shows each of its digits in turn, while the other positions show zero and the colon stays
     * in place.
     */
    private void generatePreviewScreens(HashMap posMap,int number){
        BufferedImage bufferedImage = null;
        int i =0;
        List pcImageList1 = null;
        List pcImageList = null;
        List pcImageList2 = null;

        Iterator layMapItr = posMap.keySet().iterator();

        while (layMapItr.hasNext()) {
            String posMapKey = (String)layMapItr.next();
            System.out.println ("The skinId is " + posMapKey);
            Layout lay = (Layout)posMap.get(posMapKey);
            // A new buffer for every frame, so frames never share drawn content.
            bufferedImage = new BufferedImage(basePreviewScreen.getWidth(), basePreviewScreen.getHeight(), BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2D = bufferedImage.createGraphics();
            // The base screen goes first and every digit is drawn over it.
            g2D.drawRenderedImage(basePreviewScreen, AffineTransform.getTranslateInstance(0, 0));

            // Key 10 is the colon and key 0 is zero, by the id order in getIdList.
            pcImageList1 = (List)numberedPlanarImages.get(new Integer(10));
            pcImageList = (List)numberedPlanarImages.get(new Integer(0));
            // i is the key's place in id order, which matches the key order of
            // numberedPlanarImages, so each entry draws its own digit.
            i = new ArrayList(iddList.keySet()).indexOf(posMapKey);
            pcImageList2 = (List)numberedPlanarImages.get(new Integer(i));
            // A frame is left out when its digit's images, the zero's images or a position's zero
            // layouts (found together with its zero shape layout) are missing.
            if (pcImageList2 == null || pcImageList == null || pos1Layout == null || pos2Layout == null
                    || pos3Layout == null || pos4Layout == null) {
                // The frame is dropped and nothing is added to finalImages.
                g2D.dispose();
                continue;
            }


            /////////////// POSITION ONE FOR EACH NUMERALS       



            if (number ==1){
                // The active position draws the current digit at its own layout, and the mask at
                // the position's zero shape layout. For example, number 3 with the key for four
                // gives i = 4: positions 1, 2 and 4 show zero and position 3 shows four.
                transform = AffineTransform.getTranslateInstance(lay.L(), lay.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos1shpLayout.L(), pos1shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(1), transform);
            }else {
                // Inactive positions always show zero at the zero layout.
                transform = AffineTransform.getTranslateInstance(pos1Layout.L(), pos1Layout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos1shpLayout.L(), pos1shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(1), transform);
            }

            /////////////// POSITION TWO FOR EACH NUMERALS
            if (number ==2){
                transform = AffineTransform.getTranslateInstance(lay.L(), lay.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos2shpLayout.L(), pos2shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(1), transform);
            }else{
                transform = AffineTransform.getTranslateInstance(pos2Layout.L(), pos2Layout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos2shpLayout.L(), pos2shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(1), transform);
            }

            //////// COLON

            if (pcImageList1 != null && colonlayout != null && colonShapelayout != null) {
            // The colon is drawn only when its images and both layouts exist; otherwise the frame
            // is still added, without it.
            transform = AffineTransform.getTranslateInstance(colonlayout.L(), colonlayout.T());
            g2D.drawRenderedImage((PlanarImage)pcImageList1.get(0), transform);


            transform = AffineTransform.getTranslateInstance(colonShapelayout.L(), colonShapelayout.T());
            g2D.drawRenderedImage((PlanarImage)pcImageList1.get(1), transform);
            }


            /////POSITION THREE FOR EACH NUMERALS
            if (number ==3){
                transform = AffineTransform.getTranslateInstance(lay.L(), lay.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos3shpLayout.L(), pos3shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(1), transform);
            }else{
                transform = AffineTransform.getTranslateInstance(pos3Layout.L(), pos3Layout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos3shpLayout.L(), pos3shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(1), transform);
            }

            /////POSITION FOUR FOR EACH NUMERALS
            if (number ==4){
                transform = AffineTransform.getTranslateInstance(lay.L(), lay.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos4shpLayout.L(), pos4shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList2.get(1), transform);
            }else{
                transform = AffineTransform.getTranslateInstance(pos4Layout.L(), pos4Layout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(0), transform);

                transform = AffineTransform.getTranslateInstance(pos4shpLayout.L(), pos4shpLayout.T());
                g2D.drawRenderedImage((PlanarImage)pcImageList.get(1), transform);
            }

            g2D.dispose();
            // The buffer is wrapped as a PlanarImage for AnimationData; each frame is appended in
            // map order.
            PlanarImage pCmage = PlanarImage.wrapRenderedImage(bufferedImage);



            finalImages.add(pCmage);
        }
    }
}
