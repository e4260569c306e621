package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.model.ThemeGraphic;

import javax.swing.ImageIcon;

/**
 * This is the data class in the model that stores all the information of
 * the skin like skin data from the backend and also icons that to be display
 * in the tree.
 */
public class MyWorksData {

    /**
     * This one name is the tree label, the key for the drag path lookup and the name sent to open
     * a theme. A rename through the model changes all three.
     */
    private String string;
    private ImageIcon nodeIcon;
    private String path;
    /**
     * getIndexOfSkin compares this skin data by reference.
     */
    private Object obj;
    /**
     * With the value "draft", the renderer shows the radio button unselected.
     */
    private String iconType = null;
    /**
     * The renderer recognises "not selected", "done", "not done" and "fix". Any other value, null
     * included, gives black text.
     */
    private String status = null;
    private String fileName = null;
    /**
     * This replaces the label only for non-S60 nodes, only when names are displayed with icons,
     * and only if it is non-empty.
     */
    private String displayString = null;
    private ThemeGraphic[] skinImage = null;

    public MyWorksData(String str) {
        string = str;
    }

    /**
     * Sets the name that is displayed in gallery tree.
     * @param str is name that is displayed in tree.
     */
    protected void setString(String str) {
        string = str;
    }

    /**
     * Returns the name that is displayed in gallery tree.
     * @return the name that is displayed in gallery tree.
     */
    protected String getString() {
        return string;
    }

    /**
     * Returns the name that is displayed in gallery tree.
     * @return the name that is displayed in gallery tree.
     */
    @Override
    public String toString() {
        // DefaultMutableTreeNode.toString delegates here, so this is the text the tree shows.
        return string;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconType() {
        return iconType;
    }

    /**
     * Sets the graphic icon that is displayed in gallery tree.
     * @param ii the icon.
     */
    protected void setIcon(ImageIcon ii) {
        nodeIcon = ii;
    }

    /**
     * Returns the graphic icon that is displayed in gallery tree.
     * @return ImageIcon.
     */
    protected ImageIcon getIcon() {
        return nodeIcon;
    }

    /**
     * Sets the skin data to this Class.
     * @param obj is the skin data returned from Backend.
     */
    protected void setSkinData(Object obj) {
        this.obj = obj;
    }

    /**
     * Returns skin data from this class.
     * @return the skin data of the node.
     */
    public Object getSkinData() {
        return obj;
    }

    /**
     * Sets the status of the node, used to choose the text colour.
     */
    protected void setStatus(String status) {
        this.status = status;
    }

    protected String getStatus() {
        return status;
    }

    protected void setFileName(String name) {
        this.fileName = name;
    }

    protected String getFileName() {
        return fileName;
    }

    protected void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    protected String getDisplayString() {
        return this.displayString;
    }

    protected void setSkinImages(ThemeGraphic[] skinImage) {
        this.skinImage = skinImage;
    }

    protected ThemeGraphic[] getSkinImages() {
        return this.skinImage;
    }
}
