/*
 * Reads and changes the resolution of the theme selected in the tabbed pane controller's shared
 * gallery vector, and reads that theme's name. setCurrentResolution parses a width-by-height
 * string and applies it in portrait orientation. getCurrentPhoneDisplay returns the leading part
 * of a theme's display text.
 */
package com.nokia.themeapp.menubar;

import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/*
 * Static Methods for getting all Backend Methods-Related Functionality for MenuBar
 */

public class ThemeMenuBarBackend {
	
	/**
     * Set current resolution of the theme
     *
     */
    public static void setCurrentResolution(String value)
    {
        // The theme changed is whichever gallery entry is selected at the time of the call.
        GalleryVector vector = ThemeTabbedPaneController.galleryVector;
        int currGalIndex = vector.getSelectedIndex();
        int i = 0;
        
        int width = 0;
        
        int height = 0;
        List list = new ArrayList();
        new ArrayList();
        
        Object orientation = null;
        S60Theme t = (S60Theme)vector.currentS60Is(currGalIndex);
        // For example, "240 x 320" gives width 240 and height 320. A part that is not a number
        // throws NumberFormatException, fewer than two parts throw at list.get, and extra parts
        // are ignored.
        StringTokenizer st = new StringTokenizer(value, "x");

        while (st.hasMoreTokens()) {
            String obj = (st.nextToken()).trim();
            
            list.add(new Integer(obj));
        }
        width = ((Integer)list.get(0)).intValue();
        height = ((Integer)list.get(1)).intValue();
        try
        {
            t.setCurrentPhoneDisplay(width, height);
            // The orientation is reset to portrait whatever it was before, and the layout reload
            // below also uses portrait.
            t.setCurrentOrientation("portrait");
            
            // Only gallery entries after the first reload their layouts into the cache
            if (currGalIndex > 0) {
	            t.getThemePreview().getAllLayoutsIntoLayoutCache(width, height, "portrait");
            }
        }
        
        catch (ThemeAppException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }//End Of setCurrentResolution()
    
    public static String getCurrentPhoneDisplay(Object object){
        S60Theme t = (S60Theme)object;
    	if (t != null) {
            Display dis = t.getCurrentPhoneDisplay();
            
            List display = new ArrayList();
        	
        	String display_value = dis.toString();
        	
        	
        	// Only the text before the first underscore is returned, so "a_b_c" yields "a". Text
        	// that is empty or made only of underscores gives no tokens, and get(0) throws.
        	StringTokenizer st = new StringTokenizer(display_value, "_");
        	
        	while (st.hasMoreTokens()) {
        		String disp = (st.nextToken()).trim();
        		
        		display.add(disp);
        		
        	}	
        	
        	return((String)display.get(0));
    	}
    	else{
    		return null;
    	}
    }
    
    public static String getCurrentThemeName(){
    	GalleryVector galleryVector = ThemeTabbedPaneController.galleryVector;
        
        int currGalIndex = galleryVector.getSelectedIndex();
        S60Theme currentTheme = (S60Theme)galleryVector.currentS60Is(currGalIndex);
        
        return currentTheme.getThemeName();
        
    }
}//End of Class
