package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;

/**
 * Class defines the object contained by theme file of 
 * component being selected in color task
 */
public class ColorDataObject {
    /**
     * Starts enabled and unselected; skin data, clone graphic and applied color stay null until
     * set.
     */
    private boolean enabled = true;
    private String name = null;
    private ThemeBasicData sbd = null;
    private boolean isColorApplied = false;
    private ColourGraphic cloneGraphic = null;
    private Color currentAppliedColor = null;
    private boolean isSelected = false;

    /**
     * Constructor
     * @param name
     * @param isApplied
     */
    public ColorDataObject(String name, boolean isApplied) {
        this.isColorApplied = isApplied;
        this.name = name;
    }

    /**
     * Sets enabled boolean state
     * @param en
     */
    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    /**
     * Returns enabled state
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Overrides toString
     * @return name
     */
    @Override
    public String toString() {
        // The name is the tree label text in ColorCellRenderer and may be null if constructed so.
        return this.name;
    }

    /**
     * Sets skin data
     * @param sbd
     */
    public void setSkinData(ThemeBasicData sbd) {
        // Keeps the given reference, so later changes to that data show here.
        this.sbd = sbd;
    }

    /**
     * Gets skin data
     * @return sbd
     */
    public ThemeBasicData getSkinData() {
        return sbd;
    }

    /**
     * Checks whether color is applied
     * @return isColorApplied
     */
    public boolean isColorApplied() {
        return isColorApplied;
    }

    /**
     * Sets color applied
     * @param colorApplied
     */
    public void setColorApplied(boolean colorApplied) {
        // Kept separately from currentAppliedColor; setting one never changes the other.
        this.isColorApplied = colorApplied;
    }

    /**
     * Gets clone graphic
     * @return cloneGraphic
     */
    public ColourGraphic getCloneGraphic() {
        return this.cloneGraphic;
    }
    /**
     * Sets clone graphic
     * @param cloneGraphic
     */
    public void setCloneGraphic(ColourGraphic cloneGraphic) {
        this.cloneGraphic = cloneGraphic;
    }

    /**
     * Sets current applied color
     * @param currentAppliedColor
     */
    public void setCurrentAppliedColor(Color currentAppliedColor) {
        this.currentAppliedColor = currentAppliedColor;
    }

    /**
     * Gets current applied color
     * @return currentAppliedColor
     */
    public Color getCurrentAppliedColour() {
        return currentAppliedColor;
    }

    /**
     * Sets selected property
     * @param selected
     */
    public void setSelected(boolean selected) {
        // ColorCellRenderer uses this flag, not the JTree selection, to tint the cell.
        isSelected = selected;
    }

    /**
     * Gets selected property
     * @return isSelected
     */
    public boolean getSelected() {
        return isSelected;
    }
}
