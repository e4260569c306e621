/*
 * Holds one phone's name, version and file sets for theming. These are a map from display setting
 * to layout files, plus lists of design files, preview files and supported displays. Callers fill
 * it through the five-argument constructor or the setters, then read it back. The one lookup with
 * logic turns a width, height and landscape value into that display's layout file list.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.HashMap;
import java.util.List;

public class PhoneModel {
    
    private String phoneName;
    private String phoneVersion;
    /**
     * Raw map whose values are cast to List when read by the three-argument getLayoutFiles.
     */
    private HashMap layoutFilesMap;
    private List previewFilesList;
    private List designFilesList;
    /**
     * Neither constructor sets this, so getDisplays returns null until setDisplays is called.
     */
    private List resolutionsList;

    public PhoneModel() {
        super();
    }

    public PhoneModel( String phoneName, String phoneVersion, HashMap layoutFilesMap, List designFilesList, List previewFilesList ) {
        this.phoneName = phoneName;
        this.phoneVersion = phoneVersion;
        this.layoutFilesMap = layoutFilesMap;
        this.designFilesList = designFilesList;
        this.previewFilesList = previewFilesList;
    }

    public void setPhoneName( String phoneName ) {
        this.phoneName = phoneName;
    }

    public void setLayoutFiles( HashMap layoutFilesMap ) {
        this.layoutFilesMap = layoutFilesMap;
    }
    public String getPhoneName() {
        return phoneName;
    }

    public HashMap getLayoutFiles() {
        return layoutFilesMap;
    }

    /**
     * Wraps the arguments in a Display used as the map key, so a match needs an equal Display
     * already stored as a key; otherwise it throws ThemeAppException naming the phone. The map
     * must be set first by the constructor or setLayoutFiles.
     */
    public List getLayoutFiles(int resX, int resY, String landscape ) throws ThemeAppException {
        Display res = new Display(resX, resY, landscape);
        if(!layoutFilesMap.containsKey(res)) {
            throw new ThemeAppException("Phone " + phoneName + " does not support the specified width and height");
        }        
        return (List) layoutFilesMap.get(res);
    }

    public List getDesignFiles() {
        return designFilesList;
    }

    public void setDesignFiles(List designFilesList) {
        this.designFilesList = designFilesList;
    }

    public List getPreviewFiles() {
        return previewFilesList;
    }

    public void setPreviewFiles(List previewFilesList) {
        this.previewFilesList = previewFilesList;
    }

    public List getDisplays() {
        return resolutionsList;
    }

    public void setDisplays(List resolutionsList) {
        this.resolutionsList = resolutionsList;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion( String phoneVersion ) {
        this.phoneVersion = phoneVersion;
    }
}
