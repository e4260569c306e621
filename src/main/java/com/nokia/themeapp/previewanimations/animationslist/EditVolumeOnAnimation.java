/*
 * Builds a volume-level animation over a rendered theme preview screen. It loads the ten "on"
 * level images in order, then draws them one by one onto a single buffer, so each frame adds one
 * level to the ones before. When the animation entry's bidirectional flag is "true", the frames
 * play back down, the base screen is added last, and the delays are extended to the same length.
 * Mode and flag come from the animationMap entry under animationName, so setSkinnableEntity and
 * setPreviewImageData must be called first.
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

public class EditVolumeOnAnimation implements PreviewAnimation {

    private List previewImageList = new ArrayList();
    private HashMap animationMap = new HashMap();
    private SkinnableEntity skenty = null;
    private String animationName;
    private S60Theme currentS60 = null;
    /**
     * Holds the ten level ids. Index i matches the same index in vector and in the frames.
     */
    private List idListSetOn = new ArrayList();

    /**
     * Holds the loaded level images in id order. A null entry means that level failed to load.
     */
    private Vector vector = null;

    public HashMap getProcessedAnimationData() {

        AnimationData animData = new AnimationData();
        HashMap animationDataMap = new HashMap();
        vector = new Vector();

        String id;
        // Cleared so a repeated call still holds exactly ten ids.
        idListSetOn.clear(); 
        SkinnableEntity imEnt =null;
        // Gives ids qgn_graf_volume_set_1_on through qgn_graf_volume_set_10_on.
        for (int i=1;i<=10;i++)
        {
           id = "qgn_graf_volume_set_"+i+"_on";
           idListSetOn.add(id);
        }

        // Always true, since ten ids were just added.
        if (idListSetOn.size()>0){

        for (int i=0;i<idListSetOn.size();i++){

            imEnt = currentS60.getSkinnableEntity((String)idListSetOn.get(i));

            PlanarImage finalIm = null;
            try {
                finalIm = ThemeappJaiUtil.getElementImage(imEnt,2,currentS60.getCurrentPhone(),
                         currentS60.getCurrentPhoneDisplay().W(),
                         currentS60.getCurrentPhoneDisplay().H(),
                         imEnt.getEntityOrientation());

                 ThemeappJaiUtil.createDialog(finalIm);
               
            } catch (ThemeAppException e) {
                e.printStackTrace();
            }
            // Added even when null, so indices stay in step with idListSetOn.
            vector.add(finalIm);

        }
            //Set the properties in the AnimationData

            try {
                // Any exception here leaves animationDataMap empty, because the put comes last.
                animData.setMode(getMode());
                animData.setVImages(getImagesVector(vector));
                animData.setVTime(getTimeDelays());
                animationDataMap.put ("Animate",animData);
            } catch (Exception e) {
               e.printStackTrace();
            }
          
        }
        return animationDataMap;
    }

    /**
     * The first list entry is rendered as the base screen; animationMap must hold an entry under
     * the animation name.
     */
    public void setPreviewImageData(List previewImageList, HashMap animationMap) {
        this.previewImageList = previewImageList;
        this.animationMap = animationMap;
    }

    public List getPreviewImageList() {
       return this.previewImageList;
    }
    public HashMap getAnimationMap() {
       return this.animationMap;
    }

    /**
     * Throws ClassCastException when the root is not an S60Theme.
     */
    public void setSkinnableEntity(SkinnableEntity skenty, String animationName) {
        this.skenty = skenty;
        this.animationName = animationName;
        this.currentS60 = (S60Theme)skenty.getRoot();
    }

    public void setInputs(HashMap inputs) {
    }

    public void setHints(HashMap hints) {
    }

    public void setSkinIds(String[] skinIds) {
    }

     /**
      * Throws NullPointerException when animationMap has no entry for animationName. A missing
      * "mode" value falls back to "Cycle".
      */
     public String getMode() {
        HashMap modeMap = (HashMap)animationMap.get(animationName);
        String mode = (String)modeMap.get("mode");
        if (mode==null){
            mode="Cycle";
        }
        return mode;
    }

    /**
     * Gives one 800 delay per id, so 10 entries. When bidirectional, entries 8 down to 0 are
     * appended (9 more), then one for the base frame, giving 20, the same count as the
     * bidirectional frames.
     */
    public Vector getTimeDelays() {

        Integer intg = null;
        int vtime = 800;
        Vector timeVector = new Vector();
        for (int i=0;i<idListSetOn.size();i++){
            intg = new Integer(vtime);                
            timeVector.add(intg);
        }

        String strBidirec= getBirectionalAttrValue();
        if (strBidirec!=null){
            if (strBidirec.equalsIgnoreCase("true")){
                for(int i = (timeVector.size() -2); i>=0;i--){
                    timeVector.add(timeVector.get(i));
                }
                timeVector.add(intg);
            }
        }
        return timeVector;
    }

   
    /**
     * Renders the base screen once and copies it into a buffer. Each level is drawn cumulatively
     * onto that buffer, and a snapshot is taken after each level. Returns an empty vector if
     * rendering fails.
     */
    public Vector  getImagesVector(Vector vector){
               
        BufferedImage bufImage=null;
        Layout datlay = null;

        
        PlanarImage finalIm = null;
        RenderablePreviewImage rpImage =null;
        PlanarImage pImage = null;

        Vector pImageVector = new Vector();

        // The preview attributes are looked up by the entity's name attribute, with the toolbox
        // value as the fallback.
        Map attrMap = currentS60.getPreviewAttributesMap(skenty.getAttributeValue("name"));
        if(attrMap==null){
            attrMap = currentS60.getPreviewAttributesMap(skenty.getToolBox().Test);
        }
        if(attrMap!=null){
            // The map's "name" entry is dropped so that it is not passed to setAttribute.
            if(attrMap.containsKey("name")){
               attrMap.remove("name");
            }
            skenty.setAttribute(attrMap);
        }
        
        for (int i =0;i<idListSetOn.size();i++){
            SkinnableEntity imEnt = currentS60.getSkinnableEntity((String)idListSetOn.get(i));
            try {
               datlay = imEnt.getLayoutInfo();
            } catch (ThemeAppException e) {
                e.printStackTrace();
                // Without its layout this level is not drawn; the frame shows the levels so far.
                datlay = null;
            }
            ThemePreview themePreview = currentS60.getThemePreview();
            // The base screen is rendered only on the first pass.
            if (i==0){
                PreviewImage pc = (PreviewImage)getPreviewImageList().get(0);
                try {
                    pc.setRoot(currentS60);
                    rpImage = themePreview.generatePreviewScreen(currentS60.getCurrentPhone(), currentS60.getCurrentPhoneDisplay(), currentS60.getCurrentOrientation(), pc.getName());
                } catch (PreviewException e) {
                    e.printStackTrace();
                    return pImageVector;
                }
           
                pImage = rpImage.getImage();
            
            }

            AffineTransform transform = datlay == null ? null : AffineTransform.getTranslateInstance(datlay.L(),datlay.T());
             if (i == 0) {
                // The buffer is made once and reused, so level k's frame shows levels 1 to k.
                bufImage = new BufferedImage(pImage.getWidth(),pImage.getHeight(),BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2D = bufImage.createGraphics();
                g2D.drawRenderedImage(pImage, AffineTransform.getTranslateInstance(0, 0));
                g2D.dispose();

            }
            Graphics2D g2d = transform == null ? null : (Graphics2D)bufImage.getGraphics();
            if(g2d!=null){
                g2d.drawRenderedImage((PlanarImage)vector.get(i),transform);
                g2d.dispose();
            }
            if (bufImage != null) {
                BufferedImage frameCopy = new BufferedImage(bufImage.getColorModel(), bufImage.copyData(null), bufImage.isAlphaPremultiplied(), null);
                finalIm = PlanarImage.wrapRenderedImage(frameCopy);
                // The copy keeps this frame's content, because later iterations keep drawing
                // into the same buffer.
                pImageVector.add(finalIm);
               
            }
        }

        String strBidirec= getBirectionalAttrValue();
        if (strBidirec!=null){
            if (strBidirec.equalsIgnoreCase("true")){
                // Frames 9 down to 1 (indices 8 to 0) are appended in reverse, so the levels count
                // back down.
                for(int i = (pImageVector.size() - 2); i>=0;i--){
                    pImageVector.add(pImageVector.get(i));
                }
    			 // The final frame is the bare base screen, with no level drawn.
    			 pImageVector.add(pImage);
            }
        }
        
        return pImageVector;
    }
    /**
     * Reads the list stored under animationName inside that animation's entry.
     */
    private List getScreenName() {
        HashMap modeMap = (HashMap)animationMap.get(animationName);
        List scrName = (List)modeMap.get(animationName);
        return scrName;
    }

    /**
     * Returns the entry's "bidirectional" value, or null when it is absent.
     */
    private String getBirectionalAttrValue() {
        HashMap modeMap = (HashMap)animationMap.get(animationName);
        String mode = (String)modeMap.get("bidirectional");
        return mode;
    }
}
