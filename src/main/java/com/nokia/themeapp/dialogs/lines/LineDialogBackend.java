package com.nokia.themeapp.dialogs.lines;

import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * LineDialogBackend.java
 * This class fetches the line info from the theme's skin settings and sets the same again.
 */
public class LineDialogBackend {

    /**
     * Gets the line info from the skin settings of the selected theme
     */
    public static HashMap getLineData() {
        HashMap returnMap = new HashMap();
        final GalleryVector galleryVector = ThemeTabbedPaneController.galleryVector;
        // Each inner map must hold "values", "default" and "name", because toString on a missing
        // "values" or "default" entry throws.
        HashMap<String, HashMap<String, Object>> skinMap = ((S60Theme) galleryVector.currentS60Is(galleryVector.getSelectedIndex()))
                .getSkinSettings();
        if (skinMap != null && skinMap.size() > 0) {
            Iterator itrkeys = skinMap.keySet().iterator();
            String keyText;
            String[] values;
            String defvalue;
            while (itrkeys.hasNext()) {
                keyText = itrkeys.next().toString();
                HashMap<String, Object> map = skinMap.get(keyText);
                values = seperateColours(map.get("values").toString());
                defvalue = map.get("default").toString();
                // Check if attribute "value" is present in the skinMap and use it.
                if (map.containsKey(ThemeTag.ATTR_VALUE)) {
                    // A stored value overrides the default, so a value written by setLineData is
                    // what the dialog shows next time.
                    defvalue = map.get(ThemeTag.ATTR_VALUE).toString();
                }
                // Fixed layout read by index in createUI: 0 is the current colour, 1 is the colour
                // array and 2 is the display name.
                Vector tt = new Vector();
                tt.add(0, defvalue);
                tt.add(1, values);
                tt.add(2, map.get("name"));
                returnMap.put(keyText, tt);
            }
        } else {
            // Returns null, not an empty map, when the theme has no skin settings.
            return null;
        }
        return returnMap;
    }

    /**
     * Breaking the string of the line colors using "," as delimiter
     */
    private static String[] seperateColours(String str) {
        // Only a string containing a comma is split, so "red" or null gives an empty array. "red,
        // ,blue" gives ["red", "", "blue"], and ",," gives [].
        Vector strVect = new Vector();
        int nCounter = 0;
        if (str != null) {
            if (str.indexOf(",") >= 0) {
                StringTokenizer strTok = new StringTokenizer(str, ",");
                while (strTok.hasMoreTokens()) {
                    strVect.add(strTok.nextToken().trim());
                }
            }
        }
        
        String[] colorStrArray = new String[strVect.size()];
        for (int ii = 0; ii < strVect.size(); ii++) {
            colorStrArray[ii] = strVect.get(ii).toString();
        }
        
        return colorStrArray;
    }

    /**
     * Accepts new value and stores it in the skin settings of the selected theme
     */
    public static void setLineData(String key, String value) {
        GalleryVector galleryVector = ThemeTabbedPaneController.galleryVector;
        S60Theme s60Theme = (S60Theme) galleryVector.currentS60Is(galleryVector.getSelectedIndex());
        HashMap<String, HashMap<String, Object>> skinMap = s60Theme.getSkinSettings();
        // key must be present in skinMap. The inner map is changed in place and then stored again
        // through setSkinSettings.
        if (skinMap != null && skinMap.size() > 0) {
            HashMap<String, Object> tempMap = skinMap.get(key);
            tempMap.put(ThemeTag.ATTR_VALUE, value);
            skinMap.put(key, tempMap);
            s60Theme.setSkinSettings(skinMap);
        }
    } 
}
