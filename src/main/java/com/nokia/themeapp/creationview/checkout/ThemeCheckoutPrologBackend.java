/*
 * Static pass-throughs that cast a theme held as an Object and forward to it. Most of them require
 * an S60Theme, while getAttributeValue and setAttribute accept any ThemeBasicData. themeWriter
 * builds a ThemeWriter for the theme and the given name, then calls init and createXMLFromS60Skin
 * on it in that order.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.parser.ThemeWriter;

/**
 * Wrapper class for model (S60Theme) methods used by checkout.
 * 
 */
public class ThemeCheckoutPrologBackend {

    public static String getThemeName(Object theme) {
        return ((S60Theme) theme).getThemeName();
    }

    public static String getPackage(Object theme) {
        return ((S60Theme) theme).getPackage();
    }

    public static String getAttributeValue(Object theme, String attributeName) {
        return ((ThemeBasicData) theme).getAttributeValue(attributeName);
    }

    public static void setAttribute(Object theme, String attrName, String value) {
        ((ThemeBasicData) theme).setAttribute(attrName, value);
    }

    public static void setTransferName(Object theme, String transferName) {
        ((S60Theme) theme).setTransferName(transferName);
    }

    public static void setPackage(Object theme, String packageName) {
        ((S60Theme) theme).setPackage(packageName);
    }

    public static String getThemeDir(Object theme) {
        return ((S60Theme) theme).getThemeDir();
    }
    
    /**
     * Writes the theme as XML with a ThemeWriter.
     * @param theme
     * @param thmName
     */
    public static void themeWriter(Object theme, String thmName) {
        S60Theme s60Theme = (S60Theme) theme;
        ThemeWriter writer = new ThemeWriter(s60Theme, thmName);
        // Each call creates a fresh writer, so nothing is shared between calls, and init always
        // runs before createXMLFromS60Skin on the same writer.
        writer.init(); 
        writer.createXMLFromS60Skin();
    }
}
