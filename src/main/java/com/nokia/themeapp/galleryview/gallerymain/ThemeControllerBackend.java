package com.nokia.themeapp.galleryview.gallerymain;

import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

/**
 * Class for handel data call between ThemeController and model class.
 */
public class ThemeControllerBackend 
{

    public ThemeControllerBackend()
    {
    }

    /**
     * Get the package name 
     * returns  (@link String) package name
     */
   public static String getPackage (Object  theme) 
   {
        // Every method here casts its Object argument to S60Theme. Any other type throws
        // ClassCastException.
        return ((S60Theme)theme).getPackage();
   }
    
    /**
     * Get the theme directory name ( Internal Theme directory)
     * returns (@link String) theme directory
     */     
    public static String getThemeDir(Object theme)
    {
       return ((S60Theme)theme).getThemeDir ();
    }
    
    /**
     * 
     * Marks all the children of the Theme as selected for transfer
     * returns none
     */
    public static void setSelectionForTransfer(Object theme )
    {
        // The children are copied to an array, then each is cast to ThemeBasicData and marked.
        // This only ever sets the flag and never clears it.
        Object children [] = ((S60Theme)theme).getChildren ().toArray ();
        for(int i =0; i< children.length ;i++)
        {
            ((ThemeBasicData)children[i]).setSelectionForTransfer(true);
        }
    }
    
    /**
     * Sets the Theme package name.
     * @param (@link String)
     * Returns none.
     */
    public static void setPackage(String packag, Object theme)
    {
         ((S60Theme)theme).setPackage (packag);
    }
    
    /**
     * Gets the Theme name.
     * returns (@link String) theme name
     */
    public static String getName(Object theme)
    {
       return ((S60Theme)theme).getThemeName (); 
    }
}
