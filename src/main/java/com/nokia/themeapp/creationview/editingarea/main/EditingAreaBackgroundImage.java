/*
 * Holds one entity's editing-area background together with a flag telling whether a screen has
 * been rendered and the identifier it was queued under. The daemon creates it empty when queuing
 * and fills it through setBackground when a result arrives.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.model.SkinnableEntity;

import javax.media.jai.PlanarImage;

public class EditingAreaBackgroundImage {

    private SkinnableEntity entity = null;
    private boolean screenGenerated = false;
    private PlanarImage background = null;
    private String editingAreaKey = null;

    public EditingAreaBackgroundImage(SkinnableEntity entity, String id) {
        this.entity = entity;
        this.background = null;
        this.screenGenerated = false;
        this.editingAreaKey = id;
    }

    public EditingAreaBackgroundImage(SkinnableEntity entity,
            PlanarImage background, boolean screenGenerated, String id) {

        this.entity = entity;
        this.background = background;
        this.screenGenerated = screenGenerated;
        this.editingAreaKey = id;
    }

    public PlanarImage getBackground() {
        return background;
    }

    /**
     * A null image only clears the flag and keeps any earlier image, so getBackground may still
     * return it; a non-null image replaces it and sets the flag.
     */
    public void setBackground(PlanarImage bg) {
        if (bg != null) {
            this.background = bg;
            this.screenGenerated = true;
        } else {
            this.screenGenerated = false;
        }
    }

    public boolean isScreenGenerated() {
        return screenGenerated;
    }

    public SkinnableEntity getSkinnableEntity() {
        return entity;
    }

    public void setSkinnableEntity(SkinnableEntity entity) {
        this.entity = entity;
    }

    /**
     * Unlike setBackground with null, this discards the image as well as clearing the flag.
     */
    public void removeGeneratedScreen(){
        this.screenGenerated = false;
        this.background = null;
    }

    public String getEditingAreaKey() {
        return editingAreaKey;
    }

    public void setEditingAreaKey(String id) {
        this.editingAreaKey = id;
    }

    public void setScreenGenerated(boolean screenGenerated) {
        this.screenGenerated = screenGenerated;
    }


}
