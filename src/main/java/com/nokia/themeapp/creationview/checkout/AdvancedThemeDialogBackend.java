/*
 * Static pass-throughs that let callers holding a skin only as an Object read and change settings
 * on an S60Theme. Each method casts its argument to S60Theme and forwards to the matching getter
 * or setter, so an argument of any other type fails with a ClassCastException. No state is kept
 * here, and every call acts directly on the theme passed in. The million colour pair is the
 * exception: it reads nothing from the theme and writes nothing to it.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.model.S60Theme;

/**
 * Wrapper class for skin methods.
 * 
 */
public class AdvancedThemeDialogBackend {
    
    public static String getName(Object skin) {
        return ((S60Theme) skin).getThemeName();
    }
    
    public static String getPrivateKey(Object skin) {
        return ((S60Theme) skin).getPrivateKey();
    }
    
    public static String getPublicKey(Object skin) {
        return ((S60Theme) skin).getPublicKey();
    }
    
    public static String getUID(Object skin) {
        return ((S60Theme) skin).getUID();
    }
    
    /**
     * The four boolean getters return the theme's own flags unchanged; to change one, a caller
     * uses the matching setter below on the same theme object.
     */
    public static boolean getSystemTheme(Object skin) {
        return ((S60Theme) skin).getSystemTheme();
    }
    
    // The million colour option is always on
    public static boolean getMillionColourOption(Object skin) {
        S60Theme theme = (S60Theme) skin;
        return true;
    }
    
    public static boolean getDRM(Object skin) {
        return ((S60Theme) skin).getDRM();
    }
    
    public static boolean getPixelState(Object skin) {
        return ((S60Theme) skin).getPixelState();
    }
    
    public static boolean getNormalTheme(Object skin) {
        return ((S60Theme) skin).getNormalTheme();
    }
    
    public static void setUID(Object skin, String uID) {
        ((S60Theme) skin).setUID(uID);
    }
    
    public static void setPublicKey(Object skin, String key) {
        ((S60Theme) skin).setPublicKey(key);
    }
 
    public static void setPrivateKey(Object skin, String key) {
        ((S60Theme) skin).setPrivateKey(key);
    }
    
    public static void setDRM(Object skin, boolean drm) {
        ((S60Theme) skin).setDRM(drm);
    }
    
    public static void setPixelState(Object skin, boolean state) {
        ((S60Theme) skin).setPixelState(state);
    }
    
    public static void setNormalTheme(Object skin, boolean theme) {
        ((S60Theme) skin).setNormalTheme(theme);
    }
    
    public static void setSystemTheme(Object skin, boolean theme) {
        ((S60Theme) skin).setSystemTheme(theme);
    }
    
    // The option is ignored
    public static void setMillionColourOption(Object skin, boolean option) {
        S60Theme theme = (S60Theme) skin;
    }
    
}
