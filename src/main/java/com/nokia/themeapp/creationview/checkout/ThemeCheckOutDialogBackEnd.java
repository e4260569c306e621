/*
 * Turns a theme's preview screens into the data the checkout dialog needs: an image per screen,
 * and for each screen a map from every skinnable element's on-screen rectangle to a FixListObject
 * that also carries the bounding box of the element's component. Both screen methods generate
 * previews for the theme's current phone, display and orientation through its ThemePreview. They
 * then read each image's layout rectangles and look up the keys as skinnable entities.
 * getComponentRect builds the component box by uniting the layouts of the component's children
 * that match the state's orientation, and the remaining methods are thin casts to the theme and
 * its preview.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.PreviewState;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
* 
* Wrapper class for skin methods of the theme checkout dialog.
*/
public class ThemeCheckOutDialogBackEnd {

    /**
     * Generates all preview screens and maps each screen name to its image.
     * @param skin
     * @return
     */
    public static LinkedHashMap getCheckoutImages(Object skin) {
        S60Theme theme = (S60Theme) skin;
        // A LinkedHashMap keeps the screens in the order the preview returns them. If two screens
        // share a name, the later image replaces the earlier one, but the entry keeps its first
        // position.
        LinkedHashMap mapImages = new LinkedHashMap();
        ThemePreview preview = theme.getThemePreview();
        List previewImages = null;
        try {
            long startObjTime = System.currentTimeMillis();
            previewImages = preview.generateAllPreviewScreens(
                    theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(), theme
                    .getCurrentOrientation());
            long endObjTime = System.currentTimeMillis();
            for (int i = 0; i < previewImages.size(); i++) {
                RenderablePreviewImage item = (RenderablePreviewImage) previewImages.get(i);
                Object img = item.getImage();
                mapImages.put(item.getScreenName(), img);
            }
        } catch (ThemeAppException ex) {
            // On a ThemeAppException the trace is printed and the map is returned holding whatever
            // was added before the failure, which is nothing when generation itself threw.
            ex.printStackTrace();
        }
        return mapImages;
    }

    public static String getIdentifier(Object obj) {
        SkinnableEntity mask = (SkinnableEntity) obj;
        return mask.getIdentifier();
    }

    /**
     * This is used to get the rectangle of elements which create the screen
     * @param skin
     * @return
     */
    public static HashMap getCheckoutElemRectanglesMap(Object skin) {
        S60Theme theme = (S60Theme) skin;
        // Keyed by screen name in a plain HashMap, so unlike getCheckoutImages the screen order is
        // not kept, and a repeated screen name replaces the earlier screen's map.
        HashMap checkoutMap = new HashMap();
        // Component rectangles are cached here by element identifier across all screens. An
        // identifier seen on several screens therefore reuses the box computed with the
        // PreviewState of the first screen it appeared on.
        HashMap completeComponentMap = new HashMap();
        ThemePreview preview = theme.getThemePreview();
        List previewImages = null;
        try {

            long startObjTime = System.currentTimeMillis();
            previewImages = preview.generateAllPreviewScreens(
                    theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(), theme
                    .getCurrentOrientation());
            long endObjTime = System.currentTimeMillis();

            for (int i = 0; i < previewImages.size(); i++) {

                RenderablePreviewImage img = (RenderablePreviewImage) previewImages.get(i);
                
                long startLayoutRects = System.currentTimeMillis();
                // Each key of this map is an identifier passed to getSkinnableEntity; identifiers
                // with no entity in the theme are skipped and get no fix list entry.
                LinkedHashMap nz_map = img.getLayoutRects(true, true);
                long endLayoutRects = System.currentTimeMillis();

                Iterator keys = nz_map.keySet().iterator();
                // Keyed by Rectangle, which compares by value. Two entities with the same L, T, W
                // and H, say both at 0,0 with size 176x20, share one key, and the later
                // FixListObject replaces the earlier one.
                LinkedHashMap nz_elem_map = new LinkedHashMap();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    SkinnableEntity theme_entity = theme.getSkinnableEntity(key);
                    if (theme_entity != null) {
                        PreviewState nz_mr = (PreviewState) nz_map.get(key);
                        Layout nz_layout = nz_mr.getLayout();
                        // The element rectangle is taken from the preview state's layout, not from
                        // getLayoutInfo, which FixListObject uses for its own element rectangle.
                        Rectangle elem_rect = new Rectangle(nz_layout.L(),
                                nz_layout.T(), nz_layout.W(), nz_layout.H());
                        Rectangle nz_rect = null;
                        if (completeComponentMap.size() > 0 && 
                                completeComponentMap.containsKey(key)) {
                            // get the stored component boundaries
                            nz_rect = (Rectangle) completeComponentMap.get(key);
                        } else {
                            long startComponentRect = System.currentTimeMillis();
                            // create the component boundary
                            nz_rect = getComponentRect(theme_entity, nz_mr);
                            long endComponentRect = System.currentTimeMillis();
                            
                            completeComponentMap.put(key, nz_rect);
                        }
                        
                        nz_elem_map.put(elem_rect, new FixListObject(
                                theme_entity, nz_rect));
                    }
                }
                
                checkoutMap.put(img.getScreenName(), nz_elem_map);
            }
            
        } catch (ThemeAppException ex) {
            ex.printStackTrace();
        }
        return checkoutMap;
    }

    /*
     * Builds the element rectangle map for a single preview image.
     */
    public static LinkedHashMap getCheckoutElemRectangleMap(RenderablePreviewImage image, Object skin) {
        // Same steps as one pass of getCheckoutElemRectanglesMap, but the component cache lives
        // only for this image, so nothing carries over between images or calls.
        LinkedHashMap nz_elem_map = new LinkedHashMap();
        S60Theme theme = (S60Theme) skin;
        HashMap nz_comprect_map = new HashMap();

        LinkedHashMap nz_map = image.getLayoutRects(true, true);
        Iterator keys = nz_map.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            SkinnableEntity theme_entity = theme.getSkinnableEntity(key);
            if (theme_entity != null) {
                PreviewState nz_mr = (PreviewState) nz_map.get(key);
                Layout nz_layout = nz_mr.getLayout();
                Rectangle elem_rect = new Rectangle(nz_layout.L(), nz_layout.T(),
                        nz_layout.W(), nz_layout.H());
                Rectangle nz_rect = null;
                if (!(nz_comprect_map.size() > 0 && nz_comprect_map.containsKey(key))) {
                    // create the component boundary
                    nz_rect = getComponentRect(theme_entity, nz_mr);
                    nz_comprect_map.put(key, nz_rect);
                } else {
                    // get the stored component boundaries
                    nz_rect = (Rectangle) nz_comprect_map.get(key);
                }
                nz_elem_map.put(elem_rect, new FixListObject(theme_entity,
                        nz_rect));
            }
        }   
        
        return nz_elem_map;
    }

    /**
     * Returns the theme name, or null if there is no theme.
     * @param theme
     * @return
     */
    public static String getToolTip(Object theme) {
        // Casting null is allowed in Java, so a null theme gets past the cast and reaches the null
        // check.
        ThemeBasicData skinObj = (ThemeBasicData) theme;
        if (skinObj != null) {
            return skinObj.getThemeName();
        }
        return null;
    }

    /**
     * To get the component rectangle information for the given element
     * 
     * @param theentity
     * @param nz_mr
     * @return
     */
    public static Rectangle getComponentRect(SkinnableEntity theentity, PreviewState nz_mr) {
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        // The bounds start at the extreme int values so the first contributing child sets them,
        // and each later child can only widen the box.
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int maxy = Integer.MIN_VALUE;
        ThemeBasicData component = null;
        
        // get the component of the given element
        if (theentity instanceof Element) {
            // An Element's component is its parent and a Part's is its grandparent. Any other
            // entity leaves component null, and the method returns null.
            component = theentity.getParent();
        } else if (theentity instanceof Part) {
            component = theentity.getParent().getParent();
        }
        
        if (component == null) {
            return null;
        }
            
        List children = component.getChildren();
        // nz_layout is reset for each child, so a child without a layout, or whose
        // getLayoutInfo throws, falls back to the getElementLayout branch.
        Layout nz_layout = null;
        S60Theme root = (S60Theme) component.getRoot();
        
        for (int i = 0; i < children.size(); i++) {
            // Every child of the component is cast to Element.
            Element child = (Element) children.get(i);
            PreviewImage previewImage = null;
            try {
                previewImage = (PreviewImage) root.getThemePreview().getPreviewImage(child.getIdentifier());
            } catch (ThemeAppException ex) {
                ex.printStackTrace();
            }
            
            // A child is counted when it has no preview image (also when the lookup threw), when
            // its image is for both orientations, or when its orientation equals the state's. A
            // child whose image is for a different single orientation adds nothing to the box.
            if (previewImage == null || previewImage.getOrientation().equals("both") ||
                    previewImage.getOrientation().equals(nz_mr.getOrientation())) {
                
                nz_layout = null;
                // Only the entity itself uses the state's layout as rendered in the preview. Since
                // children are Elements, this matches only when the entity is an Element; for a
                // Part, every child uses getLayoutInfo.
                if (child == theentity){
                    nz_layout = nz_mr.getLayout();
                } else {
                    try {
                        nz_layout = child.getLayoutInfo();
                    } catch (ThemeAppException ex) {   //ignore.
                    }
                }

                if (nz_layout != null) {
                    minx = Math.min(minx, nz_layout.L());
                    miny = Math.min(miny, nz_layout.T());
                    // Right and bottom edges are L+W and T+H. For example, children at 10,20 with
                    // size 30x40 and at 50,5 with size 10x10 give minimums 10,5 and maximums
                    // 60,60, so the box is at 10,5 with size 50x55.
                    maxx = Math.max(maxx, (nz_layout.W() + 
                            nz_layout.L()));
                    maxy = Math.max(maxy, (nz_layout.H() + 
                            nz_layout.T()));              
                } else {
                    // A child without any layout is measured with Element.getElementLayout only if
                    // it has child nodes. A failure there is dropped, and that child adds nothing.
                    if (child.hasChildNodes()) {
                        Rectangle rect1 = null;
                        try {
                            rect1 = Element.getElementLayout(child);
                        } catch (Exception ex) {
                         //ignore
                        }
                        if (rect1 != null) {
                            minx = Math.min(minx, (int) rect1.getX());
                            miny = Math.min(miny, (int) rect1.getY());
                            maxx = Math.max(maxx, (int) (rect1.getX() + rect1.getWidth()));
                            maxy = Math.max(maxy, (int) (rect1.getY() + rect1.getHeight()));
                        }
                    }
                }
            }
        }
        // If no child contributes, the empty rectangle at 0,0 is returned.
        if (minx == Integer.MAX_VALUE) {
            return rect;
        }
        rect.x = minx;
        rect.y = miny;
        rect.width = maxx - minx;
        rect.height = maxy - miny;
        return rect;
    }

    /**
     * Returns the list of preview images, or null if it cannot be read.
     * @param skin
     * @return
     */
    public static List getImageList(Object skin) {
        ThemePreview preview = null;
        try {
            preview = ((S60Theme) skin).getThemePreview();

            // Any ThemeAppException while reading the preview prints its trace and makes the
            // method return null instead of a list.
            return preview.getPreviewImagesList(false);
        } catch (ThemeAppException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Display getCurrentDisplay(Object skin) {
        return ((S60Theme) skin).getCurrentPhoneDisplay();
    }

    /**
     * Stops the generation of new preview images.
     */
    public static void stopPreviewImagesGeneration(Object skin) {
        ThemePreview preview = ((S60Theme) skin).getThemePreview();
        preview.stopPreviewGeneration();
    }
}
