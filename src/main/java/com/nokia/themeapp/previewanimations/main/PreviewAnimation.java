package com.nokia.themeapp.previewanimations.main;

import com.nokia.themeapp.model.SkinnableEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implemented by the preview animation classes.
 *
 */
public interface PreviewAnimation {

    /**
     * The parser passes its PreviewImage list and a map from each animation name to the shared
     * animation map.
     */
    public void setPreviewImageData(List previewImages,HashMap animationMap);
     
    /**
     * User's inputs for calculating the animation will be sent via this interface
     * @param inputMap
     */
    HashMap inputsMap = new HashMap();
    public void setInputs(HashMap inputMap);

    /**
     * Hints related to calculating the animation will be sent via this interface
     * @param hintsMap
     */
    HashMap hintsMap = new HashMap();
    /**
     * The parameter shadows the shared hintsMap field.
     */
    public void setHints(HashMap hintsMap);

    String [] skinIds = new String[]{};
    /**
     * Sets the SkinnableEntity and its equivalent skinID
     * @param sEntity the SkinnableEntity
     * @param skinId its skin id
     */
    public void setSkinnableEntity(SkinnableEntity sEntity,String skinId);

    /**
     * @return the preview image List
     */
    public List getPreviewImageList();

    public HashMap getProcessedAnimationData();

    /**
     * 
     * @return map of animation name and it's images
     */
    public HashMap getAnimationMap();

    /**
     * 
     * @return the animation mode
     */
    public String   getMode();

    /**
     * 
     * @return time delays between two consecutive images of animation
     */
    public Vector   getTimeDelays();

    /**
     * 
     * @return vector of images of skin specific element
     */
    public Vector   getImagesVector(Vector selectedImageNamesVector);
}
