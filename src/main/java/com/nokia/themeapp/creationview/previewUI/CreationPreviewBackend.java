package com.nokia.themeapp.creationview.previewUI;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * This class would be a backend class for previewController to process the
 * data from the model and return a processed object that can be used by
 * the previewUI
 */
public class CreationPreviewBackend{
    /**
     * A method which takes in a {@link RenderablePreviewImage} object 
     * and returns the equivalent plannar image
     * @param rpim The renderable preview image
     * @return The processed plannar image
     */
    public static PlanarImage getPreviewImage(Object rpim){
        // The argument must be a RenderablePreviewImage; any other type throws ClassCastException.
        return(((RenderablePreviewImage) rpim).getImage()) ;
    }
    
    /**
     * Gets the name of the preview image
     * @param rpim The object of type preview image
     * @return The name of the image
     */
    public static String getPreviewImageName(Object rpim){
        return(((RenderablePreviewImage) rpim).getScreenName());
    }
    
    /**
     * This function returns a list of the vector of phones
     * @param s60Theme the theme
     * @return The vector of phones
     */
    public static Vector getPhoneStrings(Object s60Theme){
        Iterator it=null;
        Vector returnVector=new Vector<String>();
        // Every supported phone is cast to String, so a non-String element throws
        // ClassCastException.
        it=((S60Theme) s60Theme).getSupportedPhones().iterator();
        while(it.hasNext())             
            returnVector.add((String)it.next());
        return(returnVector);
    }
    
    
    /**
     * This function returns the phones and a map of the corresponding displays
     * This is used to populate the combo boxes
     * @param s60Theme theme
     * @return The hashmap
     */
    public static HashMap getDisplayStrings(Object s60Theme){
        
        Iterator it=null; 
        HashMap phoneDisplayMap=new HashMap();
        List displayNames=null;
        HashMap displays; 
        String disp = null;
        List myDisplays=null;
        // Ask all phones supported in list in the gui
        try{
            
            it=((S60Theme) s60Theme).getSupportedPhones().iterator();
            while(it.hasNext()){
                String phone=(String) it.next();
                List l=((S60Theme) s60Theme).getSupportedDisplays(phone);
                displayNames=new ArrayList();
                displays=new LinkedHashMap();                   
                //Keeping only the displays whose type token starts with "p"
                List displayClone=null;
                // Each Display's toString() is split on "_", and the second token is read as its
                // type. A string with fewer than two tokens throws IndexOutOfBoundsException at
                // the get(1) below.
                for(int i=0; i<l.size(); i++) {
                    disp = ((Display) l.get(i)).toString();
                    myDisplays = new ArrayList();
                    displayClone=new ArrayList();
                    
                    int width = 0, height = 0;
                    StringTokenizer strTok = new StringTokenizer(disp, "_");
                    while(strTok.hasMoreTokens())
                        myDisplays.add(strTok.nextToken().trim());   
                    // The comparison ignores case, so only displays whose type token starts with
                    // "p" or "P" are kept.
                    String displayType = (String)myDisplays.get(1);
                    if(displayType.toLowerCase().startsWith("p"))
                        displayNames.add(l.get(i));
                }
                
                // If any one phone has no matching display, the whole method returns null and
                // drops the map built so far, rather than skipping that phone. Callers must allow
                // for null.
                if ( displayNames.size() ==0 )return null;
                // The LinkedHashMap keeps the displays in model order, which becomes the combo
                // order. Only the keys are used; the values are empty strings.
                for(int i=0; i<displayNames.size(); i++) 
                    displays.put((Display)displayNames.get(i),"");        
                
                phoneDisplayMap.put(phone,displays);
                
            }
        }
        catch (ThemeAppException tapExp) {
            // On ThemeAppException, the map filled up to the failing phone is returned.
            tapExp.printStackTrace();
        }
        return(phoneDisplayMap);
    }
    
    /**
     * This functions gets the list of preview images
     * @param preview list
     * @return list of image.
     */
    public static Vector getPreviewImages(List list ){
        Vector vec=new Vector();        
        // Each image is scaled with factor 0.5. This is the same halving the controller applies to
        // display width and height for its placeholders.
        for(int i=0;i<list.size();i++)            
            vec.add(ThemeappJaiUtil.ScaleImages(((RenderablePreviewImage)list.get(i)).getImage(),(float)0.5));
        
        return vec;
    }
    
    /**
     * This function is to get the preview image names
     * @param list list corresponding to preview
     * @return list of the names of the image
     */
    public static Vector getPreviewImageNames(List list){
        Vector vec=new Vector();
        for(int i=0;i<list.size();i++)
            vec.add(((RenderablePreviewImage)list.get(i)).getScreenName());        
        return (vec);
    }
    
    /**
     * Gets the current phone
     * @param theme the theme
     * @return the phone
     */
    public static String getCurrentPhone(Object theme){
        return((S60Theme) theme).getCurrentPhone();
    }
    
    /**
     * Gets the currently selected display
     * @param theme The theme
     * @return The display
     */
    public static Display getCurrentDisplay(Object theme){
        return((S60Theme) theme).getCurrentPhoneDisplay();        
    }
    
    /**
     *  This function returns the current orientation of the theme
     * @param theme the theme
     * @return the orientation
     */
    public static String getCurrentOrientation(Object theme){
        return((S60Theme) theme).getCurrentOrientation();
    }
    
    
    /**
     * Gets an instance of the current cache
     * @param theme The theme
     * @return the theme cache
     */
    public static ThemeCache getEditedCache(Object theme){
        return((S60Theme) theme).getEditedCache();        
    }
    
    /**
     * Set the pane to the default after clearing the edited list
     * @param theme The theme
     */
    public static void clearEditList(Object theme){
        ((S60Theme) theme).clearEditList();        
    }
    
    /**
     * Gets the entire preview list from the model
     * @param theme The theme
     * @return The list
     */
    public static List  getImagesList(Object theme){
        // Returns null when the model throws ThemeAppException.
        List list=null;
        try{
            list=((S60Theme) theme).getThemePreview().getPreviewImagesList(false);
        }
        catch (ThemeAppException tapExp) {
            tapExp.printStackTrace();
        }
        return(list);
    }
    
    /**
     * Stops the preview images generation
     * @param theme The theme
     */
    public static void stopPreviewImagesGeneration(Object theme){
        ((S60Theme)theme).getThemePreview().stopPreviewGeneration();
    }
}
