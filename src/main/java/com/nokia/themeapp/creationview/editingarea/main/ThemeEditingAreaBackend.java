/*
 * Static helpers for the theme editing area. Most accept either a SkinnableEntity or an
 * EditingAreaDataObject that wraps one, unwrap it, and read layouts, preview backgrounds, toolbox
 * flags and attributes from the entity and its theme root. setElementImageState drives image
 * editing: it calls setOriginalImageState, which places the entity on the canvas and then calls
 * setEntityImageData to build its LayerModel. getAnimationImages builds animation frames through
 * imagesVector, and getTimeDelays and getMode follow the same branches to give per-frame delays
 * and a play mode. Edited results go back through getThemeGraphic and LayerModel.saveFiles, and
 * through the theme's edited cache, edit list and editing-area graphic store. Apart from the
 * constant SVG tokens the class holds no state; what the methods share lives on the theme root or
 * in ThemeEditPanel's static id lists.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.effects.ImageObject;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.LayerModel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.model.ToolBox;
import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.RenderablePreviewImage;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * ThemeEditingAreaBackend has methods which help in:-
 * 1)Obtaining an Element Layout
 * 2)Initializing the ElementImageState and PartImageState.
 */

public class ThemeEditingAreaBackend {

    /**
     * Placeholder tokens in the SVG template built by createSVG; every occurrence is swapped for
     * the decimal width or height before the file is written.
     */
    private static final String replaceWidth = "##WIDTH##";
    private static final String replaceHeight = "##HEIGHT##";
    /**
     * Token lengths let createSVG cut out exactly one token per replace call; "##WIDTH##" is 9
     * characters long and "##HEIGHT##" is 10.
     */
    private static final int widthL = replaceWidth.length();
    private static final int heightL = replaceHeight.length();
  /**
   * Every method is static, so the constructor has nothing to set up.
   */
  public ThemeEditingAreaBackend() {
    }

	/**
	 * Returns the background preview image of the entity together with the
	 * name of its preview screen.
	 * @param entityObj SkinnableEntity or EditingAreaDataObject
	 * @return a HashMap with the image and the screen name, or null
	 */

    public static HashMap getBackgroundImageInfo(Object entityObj) {
        // A wrapper is replaced by its edited entity; any object of another type gives null before
        // the theme is touched.
        SkinnableEntity entity = null;
        if(entityObj instanceof SkinnableEntity){
            entity = (SkinnableEntity)entityObj;
        }
        else if(entityObj instanceof EditingAreaDataObject){
            entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
        }
        else {
            return null;
        }
        S60Theme theme = (S60Theme)entity.getRoot();
        ThemePreview tp = theme.getThemePreview();
        RenderablePreviewImage rpImg = null;
        // Any exception from the preview generator, checked or unchecked, is swallowed and turned
        // into null, so a caller cannot tell a failed render from an unsupported object.
        try{
            // Colour entities are shown on their default preview screen
            if(entity.isEntityType().equals("colour")){
                rpImg = tp.generateDefaultPreviewScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),
                                                        theme.getCurrentOrientation(), entity.getIdentifier(), 2);
            }
            else{
                rpImg = tp.generateEditingAreaScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),
                                                     theme.getCurrentOrientation(), entity.getIdentifier());
            }
        }
        catch(Exception e){
            return null;
        }
        if(rpImg != null){
            // These two keys are the ones setOriginalImageState looks up in its moveBGMap
            // argument; renaming either one here needs the same change there.
            HashMap bgMap = new HashMap();
            bgMap.put("BACKGROUND_IMAGE", rpImg.getImage());
            bgMap.put("BACKGROUND_IMAGE_NAME", rpImg.getScreenName());
            return bgMap;
        }
        // Null is also returned when the generator gave back no preview image object.
        return null;
    }

	/**
	 * Returns the background preview image of the entity.
	 * @param entityObj SkinnableEntity or EditingAreaDataObject
	 * @return the background image, or null
	 */

    public static PlanarImage getBackgroundImage(Object entityObj) {
        // Same unwrapping and screen choice as getBackgroundImageInfo, but only the image is
        // returned; a change to how the screen is picked should be made in both methods.
        SkinnableEntity entity = null;
        if(entityObj instanceof SkinnableEntity){
            entity = (SkinnableEntity)entityObj;
        }
        else if(entityObj instanceof EditingAreaDataObject){
            entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
        }
        else {
            return null;
        }
        S60Theme theme = (S60Theme)entity.getRoot();
        ThemePreview tp = theme.getThemePreview();
        RenderablePreviewImage rpImg = null;
        try{
            // Colour entities are shown on their default preview screen
            if(entity.isEntityType().equals("colour")){
                rpImg = tp.generateDefaultPreviewScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),
                                                        theme.getCurrentOrientation(), entity.getIdentifier(), 2);
            }
            else{
                rpImg = tp.generateEditingAreaScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),
                                                     theme.getCurrentOrientation(), entity.getIdentifier());
            }
        }
        catch(Exception e){
            return null;
        }
        // Null when nothing was rendered.
        return rpImg != null ? rpImg.getImage() : null;
    }

	/**
	 * This method returns the Layout of a SkinnableEntity for the given
	 * resolution; for any other object it returns null
	 * @param entityObj SkinnableEntity
	 * @param display The current resolution (Eg: 240x320)
	 * @return Layout object
	 */

    public static Layout getLayout(Object entityObj, Display display) {
        // Stays null unless the object is a SkinnableEntity and its layout lookup succeeds.
        Layout layout = null;
        if(entityObj instanceof SkinnableEntity) {
            SkinnableEntity entity = (SkinnableEntity)entityObj;

            try{
                // The phone comes from the theme root and the orientation from the entity itself,
                // while W() and H() are taken from the display argument, so a layout for a display
                // other than the current one can be requested.
                layout = entity.getLayoutInfo(((S60Theme)entity.getRoot()).getCurrentPhone(),
                                              display.W(),
                                              display.H(),entity.getEntityOrientation());
            }
            catch(ThemeAppException e){
                // A missing layout is logged and its trace printed; the method then returns null.
                Debug.out("...............layout missing..................");
                e.printStackTrace();
            }
        }
			return layout;
    }

	/**
	 * Returns the Layout of an object of SkinnableEntity
	 * @param entityObj object of SkinnableEntity
	 * @return Layout of an object of SkinnableEntity
	 */

	public static Layout getLayout(Object entityObj) {
			// Requires a SkinnableEntity: any other object fails this cast with a
			// ClassCastException instead of giving null. The display used is the theme's current
			// phone display.
			S60Theme theme = (S60Theme)((SkinnableEntity)entityObj).getRoot();
			Display display = theme.getCurrentPhoneDisplay();

			return getLayout(entityObj, display);
	}

	/**
	 * Returns the Parent Layout
	 * @param entity object of SkinnableEntity
	 * @return Parent Layout of an object of SkinnableEntity
	 */

  public static Layout getParentLayout(SkinnableEntity entity) {

      Layout layout = null;
      // Only a parent that is itself a SkinnableEntity supplies a layout; for any other parent, or
      // when the lookup throws, the result is null, and setOriginalImageState then places the
      // entity from its own layout alone.
      ThemeBasicData parent = entity.getParent();
      if(parent instanceof SkinnableEntity){
          SkinnableEntity SkinnableEntity = (SkinnableEntity) parent;
          try{
              layout = SkinnableEntity.getLayoutInfo();
          }
          catch(ThemeAppException e){
              e.printStackTrace();
          }
      }
      return layout;
  }

	/**
	 * This method creates the original state of the ElementImageState
	 * @param entityObj an Object of SkinnableEntity or EditingAreaDataObject
	 * @param boundRect the Bounding Rectangle of the ImageCanvas
	 * @param moveBGMap A HashMap contains the Background Image and the name of the
	 *        preview screen
	 * @param imgMap A HashMap contains the Image Width and Height; Used in case of
	 *        composite layering.
	 * @param em the EventManager which takes care of actions during canvas painting.
	 * @return the original state of the DrawImageState
	 */

    public static OriginalState setOriginalImageState(Object entityObj,
                                                      Rectangle boundRect,
                                                      HashMap moveBGMap, HashMap imgMap,
                                                      EventManager em) {
        // Null for objects that are neither a SkinnableEntity nor a wrapper; a wrapper is replaced
        // by its edited entity so the later casts on oriState.entity hold.
        OriginalState oriState = new OriginalState(em);

        if(entityObj instanceof SkinnableEntity){
           oriState.entity = entityObj;
        }
        else if(entityObj instanceof EditingAreaDataObject){
           oriState.entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
        }
        else {
           return null;
        }
        // boundRect is the canvas area; every screen position computed below is measured from its
        // top-left corner.
        oriState.boundRect = boundRect;

        int screenX = 0;
        int screenY = 0;

				// Set the Layout and ParentLayout to the OriginalState Object.

        if(oriState.layout == null){
           // getLayout(Object) is used, so the layout is taken for the theme's current phone
           // display.
           oriState.layout = getLayout((SkinnableEntity)oriState.entity);
        }
        if(oriState.parentLayout == null){
           oriState.parentLayout = getParentLayout((SkinnableEntity)oriState.entity);
        }

				// If the background image map is not null then store
				// that Image into the OriginalState.

				// Also store its name.
        if(moveBGMap != null){
           // Both keys are optional. The image is checked through oriState.boriImage below; when
           // it stays null the position comes from the layouts alone.
           if(moveBGMap.containsKey("BACKGROUND_IMAGE")){
              oriState.setBackOriImg((PlanarImage)moveBGMap.get("BACKGROUND_IMAGE"));
           }
           if(moveBGMap.containsKey("BACKGROUND_IMAGE_NAME")){
               oriState.setBackOriScreenName((String)moveBGMap.get("BACKGROUND_IMAGE_NAME"));
           }
        }
        if(oriState.boriImage != null){
           try{
                Rectangle backOriRect = new Rectangle(0, 0, oriState.boriImage.getWidth(), oriState.boriImage.getHeight());
                // With a background, it is centred in the canvas and the entity sits at its layout
                // offset inside it: canvas width 400 and background width 240 give backImgX = (400
                // - 240) / 2 = 80, and layout.L() of 10 gives screenX = 90. The cast happens
                // before the division, so an odd gap is truncated: 401 - 240 = 161 gives 80.
                oriState.backImgX = (int)(boundRect.getWidth() - oriState.boriImage.getWidth())/2;
                oriState.backImgY = (int)(boundRect.getHeight() - oriState.boriImage.getHeight())/2;
                screenX = oriState.backImgX + oriState.layout.L();
                screenY = oriState.backImgY + oriState.layout.T();
            }
           catch(Exception e){
              // If the background-based placement throws, the entity is placed from its own or its
              // parent's layout exactly as in the case without a background.
              if(oriState.parentLayout == null){
                 screenX = (int)(boundRect.getWidth() - oriState.layout.W())/2;
                 screenY = (int)(boundRect.getHeight() - oriState.layout.H())/2;
               }
              else{
                 // With a parent layout, the parent is centred and the entity keeps its offset
                 // from the parent: canvas 400, parentLayout.W() 200, layout.L() 30 and
                 // parentLayout.L() 10 give (400 - 200) / 2 + (30 - 10) = 120. The division is
                 // done in double here and the sum truncated once.
                 screenX = (int)((boundRect.getWidth() - oriState.parentLayout.W())/2d + (oriState.layout.L() - oriState.parentLayout.L()));
                 screenY = (int)((boundRect.getHeight() - oriState.parentLayout.H())/2d + (oriState.layout.T() - oriState.parentLayout.T()));
            }
        }
       }
      else{
            // Without a background and without a parent layout, the entity's own layout is
            // centred; with a parent layout, the parent-relative placement shown above is used.
            if(oriState.parentLayout == null){
               screenX = (int)(boundRect.getWidth() - oriState.layout.W())/2;
               screenY = (int)(boundRect.getHeight() - oriState.layout.H())/2;
        }
      else{
               screenX = (int)((boundRect.getWidth() - oriState.parentLayout.W())/2d + (oriState.layout.L() - oriState.parentLayout.L()));
               screenY = (int)((boundRect.getHeight() - oriState.parentLayout.H())/2d + (oriState.layout.T() - oriState.parentLayout.T()));
      }
    }

				// Width of the Element
                int width = oriState.layout.W();

                // Height of the Element
                int height = oriState.layout.H();

				// Set the width and Height of the Element into a Map
        if(imgMap != null){
           // The sizes are written before setEntityImageData runs, because getCombinedImage reads
           // "WIDTH" and "HEIGHT" from this same map to size its blank canvas. When the combined
           // image is needed, the caller must already have put "SIZE" and the part states keyed 0
           // to SIZE-1 into it.
           imgMap.put("WIDTH", new Integer(width));
           imgMap.put("HEIGHT", new Integer(height));
        }

        // The original object is passed rather than the unwrapped entity, because
        // setEntityImageData picks its LayerModel constructor by the object's type.
        setEntityImageData(oriState, imgMap, entityObj);
        // The screen rectangle pairs the canvas position computed above with layout.W() and
        // layout.H().
        oriState.setScreenRect(screenX,screenY,width,height);
      return oriState;
    }

		// This method sets up the Layer Model for the OriginalState.
		// It also sets up other objects like the Aggregate Layer, Selected Layer,
		// Selected Layer Image, Parent Layer Image etc.

		public static void setEntityImageData(OriginalState oriState, HashMap imgMap, Object entityObj) {

				// Offsets read from the layer model's attribute map below; each one defaults to 0
				// when its key is absent.
				int entityX, entityY;
				int imageX, imageY;

				// Obtain the Graphic part associated with the entity.
        ThemeGraphic tg = ((S60Theme)((SkinnableEntity)oriState.entity).getRoot()).returnEditingAreaThemeGraphic(entityObj, true);

        // If the graphic already carries a "w" or "h" attribute, it is overwritten with the
        // entity's current getLayoutInfo().W() or H() as a decimal string; graphics without these
        // attributes are left alone, and a failed layout lookup only prints its trace.
        if(tg != null) {
            if(tg.getAttribute("w") != null){
               try{
                  int neww = ((SkinnableEntity)oriState.entity).getLayoutInfo().W();
                  tg.setAttribute("w", neww+"");
                }
               catch(ThemeAppException te){
                  te.printStackTrace();
                }
            }
            if(tg.getAttribute("h") != null){
              try{
                int newh = ((SkinnableEntity)oriState.entity).getLayoutInfo().H();
                tg.setAttribute("h", newh+"");
              }
              catch(ThemeAppException te){
                 te.printStackTrace();
             }
            }
        }

				// If the section is a single bitmap or there is no image map
				// then we set the Layer Model based on the obtained graphic part.

       if(
           (
              (imgMap != null) &&
              ((getSectionStatus(entityObj) != null) &&
               (getSectionStatus(entityObj).equals("Single Bitmap"))
              )
           )
         ||
         (imgMap == null)
       ){


         // This branch runs when imgMap is null, or when it is given and the section status is
         // "Single Bitmap"; the else branch further down takes every other section status that
         // comes with an imgMap.
         if(entityObj instanceof SkinnableEntity){

			 // The object passed here is "SkinnableEntity"
			 // If it has a Graphic Part then set the Layer Model with that
			 // graphic part.

				if(tg != null){
                oriState.setLayerModel(new LayerModel((SkinnableEntity)entityObj, tg));
            }
                else if(imgMap != null){
                  // A "Single Bitmap" element with parts but no graphic of its own (a base frame)
                  // shows its parts combined; LayerModel(entity) needs the entity's own graphic.
                  oriState.setLayerModel(createElementLayerModel(getCombinedImage(imgMap), oriState.entity));
                }
                else {
                  // Reached only with a null imgMap and no graphic, which covers every part set up
                  // through setPartImageState, since it always passes a null map.
                  oriState.setLayerModel(new LayerModel((SkinnableEntity)entityObj));
                }
        }

         // A wrapper uses its unwrapped entity with the found graphic; without a graphic the
         // LayerModel is built from the wrapper itself.
         if(entityObj instanceof EditingAreaDataObject){

                if(tg != null){
                  oriState.setLayerModel(new LayerModel((SkinnableEntity)oriState.entity, tg));
            }
                else {
                  oriState.setLayerModel(new LayerModel(((EditingAreaDataObject)entityObj)));
                }
            }

       }
       else {
         // Any other section status with an imgMap: the entity's own graphic is used when there is
         // one, else the parts are merged by getCombinedImage and edited as a single image.
         if(tg != null){
                                oriState.setLayerModel(new LayerModel((SkinnableEntity)oriState.entity, tg));
                        }
                        else {
                                oriState.setLayerModel(
                                        createElementLayerModel(
                                                getCombinedImage(imgMap),
                                                (SkinnableEntity)oriState.entity
                                        )
                                );
                        }
       }

       // The layer model publishes its images in its attribute map: "garbage" becomes the parent
       // image, "aggregate_image" the current processed image and "selected_layer_image" the
       // selected image. A missing key leaves the matching field unchanged.
       if(oriState.getLayerModel() != null){

         HashMap map = oriState.getLayerModel().getAttrMap();
         ImageObject garLayer = (ImageObject)map.get("garbage");

         if(garLayer != null){
           oriState.parentImage = garLayer.getImage();
         }

         ImageObject aggLayer = (ImageObject)map.get("aggregate_image");

         if(aggLayer != null){
           oriState.currentProcessedImage = aggLayer.getImage();
         }

         ImageObject selLayer = (ImageObject)map.get("selected_layer_image");

         if(selLayer != null){
           oriState.selectedImage = selLayer.getImage();
         }

         // If the selected layer image is not null
         if(oriState.selectedImage != null){

				 // This is to take care of the offset occuring in the position of the
				 // image and the offset occuring due to rotation

           if(map.get("entity_x") != null){
             // The selected image is shifted by the gap between the entity origin and the image
             // origin: entity_x 10 and image_x 4 give selImgXAdj = 10 - 4 = 6, and both missing
             // give 0.
             entityX = ((Integer)map.get("entity_x")).intValue();
            }
            else entityX = 0;
             if(map.get("entity_y") != null){
               entityY = ((Integer)map.get("entity_y")).intValue();
            }
                        else entityY = 0;

            if(map.get("image_x") != null){
              imageX = ((Integer)map.get("image_x")).intValue();
            }
                        else imageX = 0;

            if(map.get("image_y") != null){
              imageY = ((Integer)map.get("image_y")).intValue();
            }
                        else imageY = 0;

                    oriState.selImgXAdj = entityX - imageX;
                    oriState.selImgYAdj = entityY - imageY;
            }
         else{
           // The adjustments are only assigned when a selected image exists; otherwise they keep
           // the values they already had.
           Debug.out("Selected layer and its image is null");
         }
        }
         else {
         Debug.out("Layer Model is null");
         }
		}

       /**
        * Builds a fresh original state into ds.oriState, then sets the zoom on ds, and only then
        * calls copyOriginalData_Zoom. For an object of an unsupported type ds.oriState becomes
        * null.
        */
       public static void setElementImageState(DrawImageState ds,
                                                Object entityObj,
                                                Rectangle boundRect,
                                                HashMap backMap,
                                                double zoom,
                                                HashMap imgMap,
                                                EventManager em) {
            ds.oriState = setOriginalImageState(entityObj,boundRect,backMap, imgMap, em);
            ds.changeCurrentZoom(zoom);
            ds.copyOriginalData_Zoom();

    }

       /**
        * Does nothing when the entity has no children. Otherwise partPos indexes the child list
        * directly, so a position outside 0 to getChildCount() - 1 makes List.get throw, and each
        * child must be a Part. The part gets a null image map, so it never takes the
        * combined-image branch.
        */
       public static void setPartImageState(DrawImageState ds,
                                            Object entityObj,
                                            int partPos,
                                            Rectangle boundRect,
                                            HashMap backMap,
                                            double zoom,
                                            EventManager em) {
            if(hasChilds(entityObj)){
              Part part = (Part)getChildren(entityObj).get(partPos);
              setElementImageState(ds,part,boundRect,backMap,zoom,null, em);
            }
    }

       /**
        * Null unless the container is the theme root. A null name vector gives an empty result,
        * and names the theme cannot resolve are skipped, so the result can be shorter than
        * entNames.
        */
       public static Vector getEntityVector(Object container, Vector entNames) {
           if(container != null && container instanceof S60Theme){
                S60Theme tObj = (S60Theme)container;

                Vector entityVector = new Vector();

                if(entNames != null) {
                    for(int i=0;i<entNames.size();i++){
                        SkinnableEntity entity = tObj.getSkinnableEntity((String)entNames.elementAt(i));
                        if(entity != null) entityVector.add(entity);
                    }
                }
                return entityVector;
           }
           return null;
    }

       /**
        * These three getters cast root without a check; unlike getCurrentPhoneResolution they
        * throw for anything but the theme root.
        */
       public static Display getCurrentResolution(Object root){
                S60Theme theme = (S60Theme)root;
                Display currentPhoneDisplay = theme.getCurrentPhoneDisplay();
                return currentPhoneDisplay ;
        }

        public static String getCurrentOrientation(Object root){
                S60Theme theme = (S60Theme)root;
                String orientation = theme.getCurrentOrientation();
                return orientation ;
        }

        public static String getCurrentPhoneModel(Object root){
                S60Theme theme = (S60Theme)root;
                String phoneModel = theme.getCurrentPhone();
                return phoneModel ;
        }
       /**
        * For a wrapper the graphic sequence number is appended to the identifier, so two graphics
        * of one entity get different ids: identifier "x" with sequence number 3 gives "x3". Null
        * for other types.
        */
       public static String getID(Object entityObj){

				if(entityObj instanceof SkinnableEntity){
          return ((SkinnableEntity)entityObj).getIdentifier();
        }
        if(entityObj instanceof EditingAreaDataObject){
          String bId = ((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).getIdentifier();
          String id = bId + ((EditingAreaDataObject)entityObj).getThemeGraphicSqno();
          return id;
        }

        return null;
    }

       /**
        * Joins the identifier with layout.toString(), so the string changes whenever the entity's
        * layout changes. Null for unsupported types, a missing identifier or layout, or a failed
        * layout lookup.
        */
       public static String getIdLayoutInfo(Object entityObj){

            Layout layout = null;
            SkinnableEntity entity = null;

			if(entityObj instanceof SkinnableEntity){
             entity = (SkinnableEntity)entityObj;

            }
       else if(entityObj instanceof EditingAreaDataObject){
               entity = (SkinnableEntity) ((EditingAreaDataObject)entityObj).getEditedEntity();
        }
       else {
         return null;
       }

       if(entity != null){
                String id = entity.getIdentifier();
                try{
                    layout = entity.getLayoutInfo();
                }
                catch(ThemeAppException e){
                    Debug.out("layout missing...");
                    return null;
                }
                if(id != null && layout != null){
                   return (id+layout.toString());
                }
            }
            return null;

    }

       /**
        * False for objects that are neither an entity nor a wrapper.
        */
       public static boolean hasChilds(Object entityObj){

        if(entityObj instanceof SkinnableEntity){
         return ((SkinnableEntity)entityObj).hasChildNodes();
        }
        
        if(entityObj instanceof EditingAreaDataObject){
          return ((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).hasChildNodes();
        }

        return false;
    }
       /**
        * Null for unsupported types; otherwise the list comes straight from the entity's
        * getChildren.
        */
       public static List getChildren(Object entityObj){

			if(entityObj instanceof SkinnableEntity){
          return ((SkinnableEntity)entityObj).getChildren();
        }
        if(entityObj instanceof EditingAreaDataObject){
         return ((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).getChildren();
        }

        return null;
    }

       /**
        * Null for unsupported types.
        */
       public static ThemeBasicData getParent(Object entityObj){

			if(entityObj instanceof SkinnableEntity){
          return ((SkinnableEntity)entityObj).getParent();
        }
        if(entityObj instanceof EditingAreaDataObject){
          return ((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).getParent();
        }
        return null;
    }

       /**
        * A Part is mapped to its parent; any other entity, an Element included, is returned
        * unchanged. Null for unsupported types.
        */
       public static Object getParentElement(Object entityObj){

            SkinnableEntity entity = null;

			if(entityObj instanceof SkinnableEntity){
             entity = (SkinnableEntity)entityObj;
            }
            else if(entityObj instanceof EditingAreaDataObject){
               entity =  (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
            }
            else {
              return null;
            }

            if(entity instanceof Part)
                return (SkinnableEntity)entity.getParent();
               else
                return entity;

    }

       /**
        * Null for unsupported types.
        */
       public static ToolBox getToolBox(Object entityObj){

        if(entityObj instanceof SkinnableEntity){
           return ((SkinnableEntity)entityObj).getToolBox();
        }
        if(entityObj instanceof EditingAreaDataObject){
         return ((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).getToolBox();
        }

        return null;
    }

       /**
        * An exception from either LayerModel constructor becomes null, the same result as an
        * unsupported type.
        */
       public static LayerModel createLayerModelFromObj(Object entityObj){
       try{

        if(entityObj instanceof SkinnableEntity){
              return new LayerModel((SkinnableEntity)entityObj);
        }

        if(entityObj instanceof EditingAreaDataObject){
              return new LayerModel(((EditingAreaDataObject)entityObj));
        }

        }
        catch(Exception e){
           return null;
        }

        return null;

    }

       /**
        * Draws every part state stored in imgMap onto one blank canvas of "WIDTH" by "HEIGHT".
        * "SIZE" gives the part count and the parts are keyed by Integer 0 to SIZE-1, so a gap in
        * the keys fails when ds is dereferenced. Null imgMap gives null.
        */
       public static PlanarImage getCombinedImage(HashMap imgMap) {
           PlanarImage combImg = null;

           if(imgMap != null) {
                int compW = ((Integer)imgMap.get("WIDTH")).intValue();
                int compH = ((Integer)imgMap.get("HEIGHT")).intValue();
                int size = ((Integer)imgMap.get("SIZE")).intValue();

                BufferedImage bi = ThemeappJaiUtil.getBlankBufferedImage(compW,compH,Color.WHITE, 0);

                Graphics2D g2D = (Graphics2D) bi.getGraphics();

                for(int i=0;i<size;i++){
                    DrawImageState ds = (DrawImageState)imgMap.get(new Integer(i));

                    // Each part is moved by its screen position minus its parent position, so it
                    // lands at its offset inside the element: screenX 130 with parentX 100 draws
                    // the part 30 units in. Later parts are drawn over earlier ones.
                    AffineTransform atx = AffineTransform.getTranslateInstance(ds.oriState.screenX - ds.oriState.parentX,
                                                                               ds.oriState.screenY - ds.oriState.parentY);
                    g2D.drawRenderedImage(ds.oriState.currentProcessedImage, atx);
                }

                // The buffer is wrapped so the LayerModel receives a PlanarImage.
                combImg = PlanarImage.wrapRenderedImage(bi);
           }
           return combImg;
        }

       /**
        * Zero for unsupported types and for entities without children.
        */
       public static int getChildCount(Object entityObj) {

            SkinnableEntity entity = null;
            if(entityObj instanceof SkinnableEntity){
                entity = (SkinnableEntity)entityObj;
            }
            else if(entityObj instanceof EditingAreaDataObject){
                 entity =  (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
            }
            else {
                return 0;
        }

           if(entity.hasChildNodes()) {
                return entity.getChildren().size();
            }
            else
                return 0;


    }

       /**
        * entityObj must be a SkinnableEntity; the model is built from the combined image and that
        * entity.
        */
       public static LayerModel createElementLayerModel(PlanarImage comppi, Object entityObj){

            SkinnableEntity entity = null;
            entity = (SkinnableEntity)entityObj;
            return new LayerModel(comppi, entity);

        }

       /**
        * entityObj must be a SkinnableEntity; the new model is built from the given model and the
        * entity.
        */
       public static LayerModel createPartLayerModel(LayerModel lm, Object entityObj){

			SkinnableEntity entity = (SkinnableEntity)entityObj;
            return new LayerModel(lm, entity);
       }

       /**
        * The theme's current phone, its W() and H(), the current orientation, the entity
        * identifier and its default loc id are passed with the image to the edited cache.
        * entityObj must be a SkinnableEntity.
        */
       public static void updateEditCache(Object entityObj, Object image) {
           SkinnableEntity entity = (SkinnableEntity) entityObj;
            String loc = entity.getDefaultLocId();
            S60Theme theme = (S60Theme) entity.getRoot();
            theme.getEditedCache().putElement(theme.getCurrentPhone(), theme.W(), theme.H(), theme.getCurrentOrientation(), entity.getIdentifier(), loc, image);
        }

        /**
         * Returns the frames of an entity's animation preview, or null when no branch produces
         * any.
         */
        public static Vector getAnimationImages(Object entityObj) {

          SkinnableEntity entity = (SkinnableEntity)entityObj;
          S60Theme theme = (S60Theme)entity.getRoot();

          Vector tempImgLst = new Vector();
          Vector imgLst = null;
          Rectangle imgRect = new Rectangle();
          Rectangle accumulatedRect = null;
          int layoutWidth;
					int layoutHeight;
					int layoutX;
 					int layoutY;

 					// Check if the object is of SkinnableEntity Type is "animate"
          if(entity.isEntityType().equals("animate")){
            try{
							// Gets the List of theme graphics from entity
              List tgList = entity.getThemeGraphicsFromAnimationList();
              // An empty graphic list leaves the result null, and any exception in this block,
              // such as a failed processed image, is printed with the result still null.
              if(tgList.size() !=0){

								// Iterate through each graphic and ProcessedImage.
								// Here ProcessedImage means an image of the graphic translated
								// to the layout position dimensions.
                for(int i=0; i<tgList.size(); i++){
                   // Each graphic is processed against the entity layout, type and soft-mask flag;
                   // the order of the list is the frame order.
                   ThemeGraphic tg=(ThemeGraphic)tgList.get(i);
 									 PlanarImage pImage = tg.getProcessedImage(entity.getLayoutInfo(),(S60Theme)entity.getRoot(),entity.isEntityType(),entity.getToolBox().SoftMask,entity);
                   tempImgLst.add(pImage);
                }
                // The processed graphics are merged over the editing area background by
                // imagesVector.
                imgLst = imagesVector(entity,tempImgLst,"animationPreviewScreens");
            }
          }
          catch(Exception e){
             e.printStackTrace();
          }
         }

			// Otherwise the frames depend on the entity's identifier
		  // and its preview animation list.

          else{
              String eleId = entity.getIdentifier();
              // Volume indicators are matched by substrings anywhere in the identifier: one
              // containing "volume", "small" and "on" uses ThemeEditPanel.idListSmallOn, one with
              // "volume", "set" and "on" uses idListSetOn.
              if(eleId.contains("volume")){
                  if(eleId.contains("small") && eleId.contains("on")){
                      List list = ThemeEditPanel.idListSmallOn;
                      for(int i=0; i<list.size();i++){
                          SkinnableEntity skiEntity = theme.getSkinnableEntity((String)list.get(i));

                          PlanarImage elementImge=null;
                          try {
                              elementImge = ThemeappJaiUtil.getElementImage(skiEntity,
                                                                            2,
                                                                            theme.getCurrentPhone(),
                                                                            theme.getCurrentPhoneDisplay().W(),
                                                                            theme.getCurrentPhoneDisplay().H(),
                                                                            skiEntity.getEntityOrientation());
                          } catch (ThemeAppException ex) {
                              ex.printStackTrace();
                          }
                          // A failed element image still adds an entry, null, so the frame
                          // positions stay aligned with the id list.
                          tempImgLst.add(elementImge);
                      }
                      // Returned at once, so the preview-list logic below is never reached for
                      // these volume indicators.
                      return imagesVector(entity,tempImgLst,"animationPreviewScreens");
                  }
                  else if(eleId.contains("set") && eleId.contains("on")){
                      List list = ThemeEditPanel.idListSetOn;
                      for(int i=0; i<list.size();i++){
                          SkinnableEntity skiEntity = theme.getSkinnableEntity((String)list.get(i));

                          PlanarImage elementImge=null;
                          try {
                              elementImge = ThemeappJaiUtil.getElementImage(skiEntity,
                                                                            2,
                                                                            theme.getCurrentPhone(),
                                                                            theme.getCurrentPhoneDisplay().W(),
                                                                            theme.getCurrentPhoneDisplay().H(),
                                                                            skiEntity.getEntityOrientation());
                          } catch (ThemeAppException ex) {
                              ex.printStackTrace();
                          }
                          tempImgLst.add(elementImge);
                      }
                      // Same return as for the "small" list; identifiers with "volume" that match
                      // neither pattern go on to the preview lists.
                      return imagesVector(entity,tempImgLst,"animationPreviewScreens");
                  }
                  }


							// The previewAnimationList is returned which has the
							// animation list.
              List previewAnimationList = theme.getPreviewAnimationList(entity.getThemeName());

              if(previewAnimationList == null) previewAnimationList =theme.getPreviewAnimationList(entity.getToolBox().Test);

              // More than one preview screen: the frames are the screens themselves, so an empty
              // image list is passed and imagesVector renders each screen.
              if(previewAnimationList !=null && previewAnimationList.size() > 1)
                imgLst = imagesVector(entity,tempImgLst,"defaultPreviewScreens");

          else if(previewAnimationList != null && previewAnimationList.size() == 1){


               // Exactly one preview screen: frames are cut from the element image along its
               // design rectangles. Without design rectangles, or when getDesignRects returns
               // null, the result stays null.
               try{
                   List designRectangles = entity.getDesignRectangles();
                   if(designRectangles != null && designRectangles.size() > 0){
                   Debug.out("again");
                        Layout[] layoutIFs = entity.getDesignRects(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),entity.getEntityOrientation());
                        //Get the Layout object itll help to get the width and Height
                    if(layoutIFs == null){
                         return imgLst;
                    }
                    Layout elementLayout = entity.getLayoutInfo();

										SkinnableEntity skiEntity = entity;

					 					// Retrieves the entire Element image out of the "Theme"
                    PlanarImage elementImage = ThemeappJaiUtil.getElementImage ( skiEntity,
                                                                                  2,
                                                                                  theme.getCurrentPhone(),
                                                                                  theme.getCurrentPhoneDisplay().W(),
                                                                                  theme.getCurrentPhoneDisplay().H(),
                                                                            skiEntity.getEntityOrientation());

                    PlanarImage bgImage;

                    int len = layoutIFs.length;
                    // Design rectangles are moved into the element's own coordinates: element L()
                    // 20 and a rectangle with L() 50 give layoutX 30.
                    int dx = elementLayout.L();
                    int dy = elementLayout.T();
                    if(len != 0){
                        Debug.out("layout left and top:::::::::::left:"+elementLayout.L()+"top:"+elementLayout.T()+"width:"+elementLayout.W()+"height:"+elementLayout.H());
                         for(int i = 0; i < len; i++){
                            Debug.out("Layout Rect of  "+(i+1)+" = "+ layoutIFs[i].toString());
                            layoutX = layoutIFs[i].L()-dx;
                            layoutY = layoutIFs[i].T()-dy;
                            layoutWidth = layoutIFs[i].W();
                            layoutHeight = layoutIFs[i].H();
                            imgRect.setRect(layoutX,layoutY,layoutWidth,layoutHeight);
                            // The rectangle grows as a union, so frame i is made from the element
                            // image and the union of rectangles 0 to i; each frame covers
                            // everything the earlier ones did.
                            if(accumulatedRect == null){
                                Debug.out("the rectangle size of the first design rectangle::::::::::::::::: "+layoutX+" "+layoutY+"  "+layoutWidth+"  "+layoutHeight);
                                accumulatedRect = new Rectangle(imgRect);
                            }
                            else{
                                accumulatedRect = accumulatedRect.union(imgRect);
                            }
                            bgImage = ThemeappJaiUtil.maskImages(accumulatedRect ,
                                                                 elementImage,
																 0,
																 0,
                                                                 0,
                                                                 -1);
												    tempImgLst.add(bgImage );
                        }
                        // These frames are then merged over the first preview screen by
                        // imagesVector.
                        imgLst = imagesVector(entity,tempImgLst,"animationPreviewScreens");

                    }
                 }

             } catch(ThemeAppException thx) {
                 thx.printStackTrace();
             }
      }
      }

     // Null when no branch built frames, for example an animate entity without graphics or an
     // entity without any preview animation list.
     return imgLst;

    }



      // The List of images which constitute an animation is passed and then
      // a new list of images is created in which each image is merged with the
      // background preview image at the entity's layout position.
       public static Vector imagesVector(SkinnableEntity xtheme,
                                         Vector tempImgLst,
                                         String screenKey) {
           // The entity layout, used below to place frames on the background; a failed lookup
           // leaves it null.
           Layout contour = null;
          Vector imgLst = new Vector();

          S60Theme theme = (S60Theme)xtheme.getRoot();

          //calling the attribute map method to set the attributes of preview screen to the entity before drawing
            Map map1 = theme.getPreviewAttributesMap(xtheme.getAttributeValue("name"));
            if(map1 == null) map1 = theme.getPreviewAttributesMap(xtheme.getToolBox().Test);
            // The preview attributes are applied to the entity before its "l", "t", "w" and "h"
            // values are read below, from the same entity.
            if(map1 != null) {
            xtheme.setAttribute(map1);
            }
           Display currentPhoneRes = theme.getCurrentPhoneDisplay();
          // Percent values are converted with the theme's current phone display.
          int pageHeight = currentPhoneRes.H();
          int pageWidth = currentPhoneRes.W();

          String str_id = xtheme.getIdentifier();
          PlanarImage bgImage = null;
          RenderablePreviewImage rpImg = null;

					// The volume indicators are drawn one after another onto
          // a shared background image.
          if(str_id.contains("volume") && (str_id.contains("small") || str_id.contains("set")) && str_id.contains("on")){
              // Only identifiers containing "volume", "on" and either "small" or "set" reach this
              // loop; "small" is checked first.
              List list = null;
              if(str_id.contains("small")){
                  list = ThemeEditPanel.idListSmallOn;
        }
              else if((str_id.contains("set"))){
                  list = ThemeEditPanel.idListSetOn;
              }

        		// The background the volume images are drawn on; it is created
        		// from the first preview screen of the animation.

                BufferedImage bgImg = null;
              // Frame i draws entity i of the id list at its layout position onto one shared
              // canvas, so frame i shows entries 0 to i over the background; tempImgLst must hold
              // the images in the order of the id list.
              for(int i=0; i< list.size();i++)  {
                  SkinnableEntity ent = theme.getSkinnableEntity((String)list.get(i));
              String sl = ent.getAttributeValue("l");
              int l = 0;
                  if(sl!=null){
                      l = (int) (((new Integer(sl)).intValue()/100f)*pageWidth);
                  }

              String st = ent.getAttributeValue("t");
              int t = 0;
                  if(st!=null){
                      t = (int) (((new Integer(st)).intValue()/100f)*pageHeight);

         }

              String sw = ent.getAttributeValue("w");
              int w = 0;
              if(sw!=null){
                  w = (int) (((new Integer(sw)).intValue()/100f)*pageWidth);
              }

              String sh = ent.getAttributeValue("h");
              int h = 0;
              if(sh!=null){
                  h = (int) (((new Integer(sh)).intValue()/100f)*pageHeight);
              }


              try {
        						contour = ent.getLayoutInfo();
                      }
          catch(ThemeAppException e){
              e.printStackTrace();
          }

					ThemePreview tp = theme.getThemePreview();

          // The background is rendered once, for the first entry, from the first screen of that
          // entity's preview animation list; a render failure returns the still empty frame list.
          if(i==0){
					String psname=theme.getPreviewAnimationList(ent.getThemeName()).get(0).toString();
              try {
                  rpImg = tp.generatePreviewScreen(theme.getCurrentPhone(),theme.getCurrentPhoneDisplay(),theme.getCurrentOrientation(),psname);
              } catch (PreviewException ex) {
                  ex.printStackTrace();
                  return imgLst;
              }
              bgImage = rpImg.getImage();


          }
              AffineTransform elementAtx = AffineTransform.getTranslateInstance(contour.L(),contour.T());

              if(i==0){
                  // bgImg is an ARGB copy of the background that keeps receiving drawings in every
                  // later iteration.
                  bgImg = new BufferedImage(bgImage.getWidth(),bgImage.getHeight(),BufferedImage.TYPE_INT_ARGB);
                  Graphics2D g = bgImg.createGraphics();

                  g.drawRenderedImage(bgImage, AffineTransform.getTranslateInstance(0,0));
              }

            Graphics2D g = (Graphics2D)bgImg.getGraphics();

            if(g!=null){
                  g.drawRenderedImage((PlanarImage)tempImgLst.get(i), elementAtx);
              }

              if(bgImg != null) {
                  // createSnapshot fixes the current pixels for this frame, because the next
                  // iterations keep drawing into the same bgImg.
                  imgLst.add(PlanarImage.wrapRenderedImage(bgImg).createSnapshot());
          }

          }

          // For a bidirectional animation the frames are mirrored and the bare background is
          // appended: frames A, B, C become A, B, C, B, A, background.
          String resId = xtheme.getAttributeValue("bidirectional");
          if(resId != null && resId.equalsIgnoreCase("true")){
            for(int p = imgLst.size() -2; p >= 0; p--){
              imgLst.add(imgLst.get(p));

            }

            imgLst.add(bgImage);
          }
          // The volume branch ends here, so the crop and screenKey handling below apply only to
          // other entities.
          return imgLst;
        }

          // Crop area of the preview screen, given in percent of the page size
          String sl = xtheme.getAttributeValue("l");
          // Each value is a percent of the page: "l" of 25 on a display with W() 240 gives (25 /
          // 100) * 240 = 60. A missing attribute stays 0, the crop is used only when at least one
          // of the four is non-zero, and a value that is not an integer throws
          // NumberFormatException.
          int l = 0;
          if(sl!=null){
            l = (int) (((new Integer(sl)).intValue()/100f)*pageWidth);
          }

          String st = xtheme.getAttributeValue("t");
          int t = 0;
          if(st!=null){
            t = (int) (((new Integer(st)).intValue()/100f)*pageHeight);
        }
            String sw = xtheme.getAttributeValue("w");
            int w = 0;
        if(sw!=null){
          w = (int) (((new Integer(sw)).intValue()/100f)*pageWidth);
          }

          String sh = xtheme.getAttributeValue("h");
            int h = 0;

            if(sh!=null){
            h = (int) (((new Integer(sh)).intValue()/100f)*pageHeight);
        }

          try {
              contour = xtheme.getLayoutInfo();
          }
          catch(ThemeAppException e){
              e.printStackTrace();
          }

          ThemePreview tp = theme.getThemePreview();

          // "defaultPreviewScreens": each screen of the preview animation list becomes one frame,
          // so the frames come from the screens alone.
          if(screenKey.equalsIgnoreCase("defaultPreviewScreens")){

              List previewAnimationList = theme.getPreviewAnimationList(xtheme.getThemeName());

        		// If there are preview screens then retrieve each image from the PreviewScreen.
              if(previewAnimationList == null) previewAnimationList =theme.getPreviewAnimationList(xtheme.getToolBox().Test);
          if(previewAnimationList.size()!=0){

          for (int i=0; i<previewAnimationList.size(); i++){

              String psname=previewAnimationList.get(i).toString();
              try {
                  PlanarImage screenImage = tp.generatePreviewScreen(
                              theme.getCurrentPhone(),
                              theme.getCurrentPhoneDisplay(),
                              theme.getCurrentOrientation(),
                              psname).getImage();
                  // Screens are cropped with the same l, t, w and h as below; a screen that fails
                  // to render is printed and left out, so the result can be shorter than the list.
                  if(l!=0 || t!=0 || w!=0 || h!=0)
                      screenImage = ThemeappJaiUtil.CropImage(screenImage,l,t,w,h);
                  imgLst.add(screenImage);
              }catch(PreviewException e){
                  e.printStackTrace();
              }

          }
          }

        }
        else if(screenKey.equalsIgnoreCase("animationPreviewScreens")){
					// "animationPreviewScreens": every image in tempImgLst is drawn over one
					// background. An animate entity uses its editing area screen; any other entity
					// uses the first screen of its preview animation list.
					if(xtheme.isEntityType().equals("animate")){

					try {
                              		String pname=xtheme.getIdentifier();
                                rpImg = tp.generateEditingAreaScreen(theme.getCurrentPhone(),theme.getCurrentPhoneDisplay(),theme.getCurrentOrientation(),pname);
                        }catch(PreviewException e){
                              		e.printStackTrace();
					}
                  }
                  else{
                        Debug.out("inside the else part:::::::");
                          List animationList = theme.getPreviewAnimationList(xtheme.getThemeName());
                          if(animationList == null) animationList =theme.getPreviewAnimationList(xtheme.getToolBox().Test);
                          String psname=animationList.get(0).toString();
                          try {
                              rpImg = tp.generatePreviewScreen(theme.getCurrentPhone(),theme.getCurrentPhoneDisplay(),theme.getCurrentOrientation(),psname);
                          } catch (PreviewException ex) {
                              ex.printStackTrace();
                    }
            		
                  }

			String bgpath="bg image: testing ";
          	// The uncropped background is kept because frames are placed in its coordinates.
          	PlanarImage backImage = rpImg.getImage();
          	PlanarImage croppedImage;

			// croppedImage is the bare background, added as a final frame below.
			if(l==0 && t==0 && w==0 && h==0)
        		  croppedImage = backImage;
			else
        		  croppedImage = ThemeappJaiUtil.CropImage(backImage,l,t,w,h);

         // Frames go at the entity's layout position on the uncropped background and the crop is
         // taken after merging, so l and t refer to background coordinates.
         double xcord = contour.L();
         double ycord = contour.T() ;

			  BufferedImage bimgMerged=null;
              PlanarImage pImage    = null;
					 for (int i = 0; i < tempImgLst.size(); i++) {

						  // A new canvas per frame, unlike the volume branch, so each frame holds
						  // only its own image over the background; SrcOver keeps the background
						  // visible under transparent pixels of the frame.
						  bimgMerged = new BufferedImage( backImage.
								 getWidth(),
								 backImage.getHeight(), BufferedImage.TYPE_INT_ARGB);

						  Graphics2D g = bimgMerged.createGraphics();
						  g.setComposite(AlphaComposite.SrcOver);

						g.drawRenderedImage(backImage, AffineTransform.getTranslateInstance( 0, 0));
						  AffineTransform elementAtx = AffineTransform.getTranslateInstance(xcord,
								 ycord);

						  pImage=(PlanarImage)tempImgLst.get(i);

						  g.drawRenderedImage(pImage,elementAtx);
						  if(l==0 && t==0 && w==0 && h==0){
                          imgLst.add(PlanarImage.wrapRenderedImage(bimgMerged));
                        }
                        else{
                          imgLst.add(ThemeappJaiUtil.CropImage(PlanarImage.wrapRenderedImage(bimgMerged),l,t,w,h));
                        }
					   }

            // Mirroring indexes imgLst with tempImgLst sizes, which holds because this branch adds
            // exactly one frame per image: 4 images mirror indexes 2, 1, 0 and then add the bare
            // background, 8 frames in all.
            String resId = xtheme.getAttributeValue("bidirectional");

           if(resId != null && resId.equalsIgnoreCase("true")){
                  for(int i=tempImgLst.size() - 2; i >= 0; i--){
                   imgLst.add(imgLst.get(i));
                  }
                  imgLst.add(croppedImage);

           }else if(str_id.contains("signal") || str_id.contains("battery")){
           imgLst.add(croppedImage);
          }
        }
          // Any other screenKey gives an empty vector.
          return imgLst;
    }
       public static Vector getTimeDelays(Object entityObj) {

            // Fixed delay for frames that carry no delay of their own. Delays are built along the
            // same branches as getAnimationImages: 3 animate graphics marked bidirectional give 6
            // frames in imagesVector and 3 + 2 + 1 = 6 delays here.
            int timeDelay = 800;
            Vector imgLst = new Vector();

            SkinnableEntity xtheme = (SkinnableEntity)entityObj;
            S60Theme theme = (S60Theme)xtheme.getRoot();
            Integer itime = null;

            if(xtheme.isEntityType().equals("animate")){

            List tgList;
            try{
              tgList = xtheme.getThemeGraphicsFromAnimationList();
              if(tgList.size()!=0){
                for(int i=0;i<tgList.size();i++){
                  ThemeGraphic tg=(ThemeGraphic)tgList.get(i);
                  // A graphic without "animatetime" gets "160"; a non-numeric value throws in the
                  // Integer constructor and is caught below, leaving the delays built so far.
                  String behaviour=tg.getAttribute("animatetime");
                  if(behaviour==null){
                    behaviour="160";
                  }
                  Integer time=new Integer(behaviour);
                  imgLst.add(time);
                }
                String resId = xtheme.getAttributeValue("bidirectional");
                // The mirror repeats all but the last delay backwards and then the last delay
                // again, for the bare background frame: 10, 20, 30 become 10, 20, 30, 20, 10, 30.
                if(resId != null && resId.equalsIgnoreCase("true")){
                  Object lastTime = imgLst.get(imgLst.size() - 1);
                  for(int p = imgLst.size() -2; p >= 0; p--){
                    imgLst.add(imgLst.get(p));
                  }
                  imgLst.add(lastTime);
                }
              }
            }catch (Exception e) {
              e.printStackTrace();
            }
            }
          else {

                String eleId = xtheme.getIdentifier();
                // Volume indicators get one fixed delay per entry of idListSetOn, for "small"
                // identifiers as well; bidirectional adds the mirror plus one more.
                if(eleId.contains("volume") && (eleId.contains("small") || eleId.contains("set")) && eleId.contains("on")){
                    List list = ThemeEditPanel.idListSetOn;
                    for(int i=0; i<list.size();i++){
                        itime = new Integer(timeDelay);
                        imgLst.add(itime);
                    }
                    String resId = xtheme.getAttributeValue("bidirectional");
                    if(resId != null && resId.equalsIgnoreCase("true")){
                        for(int p = imgLst.size() -2; p >= 0; p--){
                            imgLst.add(imgLst.get(p));
                        }
                        imgLst.add(itime);
                    }
                    return imgLst;
                }
                else{

								List previewAnimationList = theme.getPreviewAnimationList(xtheme.getThemeName());

                if(previewAnimationList == null) previewAnimationList =theme.getPreviewAnimationList(xtheme.getToolBox().Test);

                // One fixed delay per preview screen, without mirroring.
                if(previewAnimationList !=null && previewAnimationList.size() > 1){

                    for (int i=0;i<previewAnimationList.size(); i++){

                        Integer time=new Integer(timeDelay);
                        imgLst.add(time);

                    }

              }
                else if(previewAnimationList != null && previewAnimationList.size() == 1){

                   try{

                        // One fixed delay per design rectangle; bidirectional adds the mirror and
                        // one for the background frame, and signal or battery adds one for their
                        // final background frame. No design rectangles gives an empty vector.
                        Layout[] layoutIFs = xtheme.getDesignRects(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),xtheme.getEntityOrientation());
                    if(layoutIFs == null || layoutIFs.length <= 0){
                         return imgLst;
                    }

                        int len = layoutIFs.length;
                        if(len != 0){
                             for(int i = 0; i < len; i++){
                                itime = new Integer(timeDelay);
                              imgLst.add(itime);
                            }

                            String resId = xtheme.getAttributeValue("bidirectional");
                            if(resId != null && resId.equalsIgnoreCase("true")){
                                for(int p = imgLst.size() -2; p >= 0; p--){
                                  imgLst.add(imgLst.get(p));
                                }
                                imgLst.add(itime);
                            }
                            else if(xtheme.getIdentifier().contains("signal") || xtheme.getIdentifier().contains("battery")){
                                imgLst.add(itime);
                            }
                    }
               }catch(ThemeAppException thx) {
                   thx.printStackTrace();
               }

          }
            }
            }
        // Empty when no branch applies, for example when there is no preview animation list.
        return imgLst;
        }
       /**
        * With an "animationmode" attribute, "Play" in any case gives HalfcycleMode and any other
        * value ContinuousMode. Without it, animate entities and previews with more than one screen
        * give HalfcycleMode; one screen or no list gives ContinuousMode.
        */
       public static String getMode(Object entityObj) {

        String animationmode = "HalfcycleMode";
        SkinnableEntity xtheme = (SkinnableEntity)entityObj;
        S60Theme theme = (S60Theme)xtheme.getRoot();

        String behaviour=xtheme.getAttributeValue("animationmode");

        if(behaviour == null){
            if(xtheme.isEntityType().equals("animate")){
						 animationmode = "HalfcycleMode";
                return animationmode;
            }

            List previewAnimationList = theme.getPreviewAnimationList(xtheme.getThemeName());
            if(previewAnimationList == null) previewAnimationList =theme.getPreviewAnimationList(xtheme.getToolBox().Test);
            if(previewAnimationList !=null && previewAnimationList.size() > 1){
                animationmode = "HalfcycleMode";
                return animationmode;
        }
            else if(previewAnimationList != null && previewAnimationList.size() == 1){
              animationmode = "ContinuousMode";
              return animationmode;
            }
            animationmode = "ContinuousMode";
            return animationmode;
        }
        if(behaviour != null && behaviour.equalsIgnoreCase("Play")){
            animationmode = "HalfcycleMode";
        }
        else{
            animationmode = "ContinuousMode";
        }

        return animationmode;
    }

       /**
        * Null for non-entities and when getDesignRects throws or returns null; the rectangles are
        * for the current phone and display and the entity's own orientation.
        */
       public static Layout[] getDesignRectangles(Object entityObj) {
           if(entityObj != null && entityObj instanceof SkinnableEntity){
            Layout[] layoutIFs = null;
            SkinnableEntity entity = (SkinnableEntity)entityObj;
            S60Theme theme = (S60Theme)entity.getRoot();
				if(layoutIFs == null){
              try{
                  layoutIFs = entity.getDesignRects(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(),entity.getEntityOrientation());
              } catch(ThemeAppException e) {
                  e.printStackTrace();
              }
            }
            if(layoutIFs != null){
               return layoutIFs; }
            return null;
           }
          return null;
    }

       /**
        * The true argument is passed through to getAggregateImage unchanged.
        */
       public static PlanarImage getImageFile(LayerModel layerModel) {
           return layerModel.getAggregateImage(true);
    }

       /**
        * The "filename" entry of the layer model's attribute map; null when absent.
        */
       public static String getImageFilePath(LayerModel layerModel) {
        String file = (String)layerModel.getAttrMap().get("filename");
            return file;
    }

       /**
        * The toolbox SoftMask flag; false for anything but a SkinnableEntity, a wrapper included.
        */
       public static boolean getIsMask(Object entityObj) {
           if(entityObj instanceof SkinnableEntity){
              SkinnableEntity entity = (SkinnableEntity)entityObj;
              boolean isMask = false;
              isMask = entity.getToolBox().SoftMask;
                return isMask;
        }
        else {
                return false;
        }
    }

       public static PlanarImage getMaskFile(LayerModel layerModel) {
           return layerModel.getMaskImage();
    }

       public static String getThemeDirectory(Object entityObj) {
           String themeDir = null;
           if(entityObj instanceof SkinnableEntity){
                SkinnableEntity entity = (SkinnableEntity)entityObj;
                 S60Theme theme = (S60Theme)(entity).getRoot();
                 themeDir = theme.getThemeDir();
           }
           return themeDir;
    }

       /**
        * clearElementCache takes no entity, so the call is not limited to entityObj; entityObj
        * only leads to the theme.
        */
       public static void clearEditCache(Object entityObj) {
             SkinnableEntity entity = (SkinnableEntity) entityObj;
            S60Theme theme = (S60Theme) entity.getRoot();
            theme.getEditedCache().clearElementCache();
        }

       /**
        * Casts without a check, unlike getIsMask, so a wrapper throws here.
        */
       public static boolean isSoftMask(Object entityObj) {
            SkinnableEntity entity = (SkinnableEntity) entityObj;
            return entity.getToolBox().SoftMask;
        }

       /**
        * The edited cache and edit list are cleared first and then the entity's graphic is added,
        * so the new entry is not removed by the clear; a ThemeAppException from addToEditList is
        * only printed.
        */
       public static void updateEditCache(Object entityObj, Object image, ThemeGraphic tg) {


           SkinnableEntity entity = (SkinnableEntity) entityObj;
            S60Theme theme = (S60Theme) entity.getRoot();
        CreationPreviewBackend.getEditedCache(theme).clearElementCache();
        CreationPreviewBackend.clearEditList(theme);
            try{
               theme.addToEditList(entity.getIdentifier(),tg);
            }
            catch(ThemeAppException te){
                te.printStackTrace();
            }
    }


         /**
          * False for unsupported types, a null id or a missing entity; otherwise the theme decides
          * from the two identifiers.
          */
         public static boolean areDependent(Object fentObj, String sentId) {

            SkinnableEntity fEntity = null;

            if(fentObj instanceof SkinnableEntity){
                fEntity =(SkinnableEntity) fentObj;
            }
            else if(fentObj instanceof EditingAreaDataObject){
                fEntity = (SkinnableEntity)((EditingAreaDataObject)fentObj).getEditedEntity();
            }
            else {
               return false;
            }

                if(fEntity != null && sentId != null){

                   S60Theme theme = (S60Theme)fEntity.getRoot();
                   return theme.areDependent(fEntity.getIdentifier(), sentId);
                }
            return false;
       }
         /**
          * Tells, for each screen of the open models, whether it is one of the changed screens.
          */
         public static boolean[] getColorDependency(Object theme, String[] modelScreens, String[] changedScreens) {
             // Model screens {"Idle", null} with changed screens {"idle"} give {true, false}:
             // matching ignores case, a null entry is never matched, and the inner loop stops at
             // the first match. Both arrays must be non-null.
             boolean[] status = new boolean[modelScreens.length];
             for (int i = 0; i < modelScreens.length; i++) {
                 for (int j = 0; j < changedScreens.length && !status[i]; j++) {
                     status[i] = modelScreens[i] != null && modelScreens[i].equalsIgnoreCase(changedScreens[j]);
                 }
             }
             return status;
         }

         /**
          * "actual" is what getThemeGraphic hands to LayerModel.saveFiles as the status; null for
          * other types.
          */
         public static String getStatus(Object entityObj) {
           if(entityObj instanceof SkinnableEntity){
           SkinnableEntity entity = (SkinnableEntity)entityObj;
                return "actual";
            }
            return null;
    }


         /**
          * entityObj must be a SkinnableEntity, since it is cast for saveFiles and in isSoftMask;
          * the layout is taken for the given display.
          */
         public static ThemeGraphic getThemeGraphic(String fileId, Object entityObj, ThemeGraphic tg, HashMap imageMap, Display display) {


        return LayerModel.saveFiles(tg,fileId,getStatus(entityObj),imageMap,getLayout(entityObj,display),isSoftMask(entityObj),(SkinnableEntity)entityObj,true);
    }



         /**
          * Only the display is taken from the theme of a wrapper's entity; entityObj itself is
          * passed on unchanged.
          */
         public static ThemeGraphic getThemeGraphic(String fileId, Object entityObj, ThemeGraphic tg, HashMap imageMap) {
           Display display = null;
           if(entityObj instanceof SkinnableEntity){
               S60Theme theme = (S60Theme)((SkinnableEntity)entityObj).getRoot();
               display = theme.getCurrentPhoneDisplay();
          }
            else {
                S60Theme theme = (S60Theme)((SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity()).getRoot();
                display = theme.getCurrentPhoneDisplay();
            }

            return getThemeGraphic(fileId,entityObj,tg,imageMap,display);
        }

         /**
          * True only for a SkinnableEntity of type "sound".
          */
         public static boolean isSoundType(Object entityObj) {
           if(entityObj instanceof SkinnableEntity){
              if(((SkinnableEntity)entityObj).isEntityType().equals("sound")){
                return true;
              }
              else return false;
           }
           else {
             return false;
           }
    }

         /**
          * False unless the first object resolves to an entity, screenName is set and the second
          * object is a SkinnableEntity; the theme then decides from both identifiers.
          */
         public static boolean isDependentScreen(Object fentObj, Object sentObj, String screenName) {

               SkinnableEntity fEntity = null;

            if(fentObj instanceof SkinnableEntity){
                fEntity =(SkinnableEntity) fentObj;
            }
            else if(fentObj instanceof EditingAreaDataObject){
                fEntity = (SkinnableEntity)((EditingAreaDataObject)fentObj).getEditedEntity();
            }
            else {
               return false;
            }
                if(fEntity != null && screenName != null){

                   S60Theme theme = (S60Theme)fEntity.getRoot();
                   if(sentObj != null && sentObj instanceof SkinnableEntity){
                        return theme.isDependentScreen(fEntity.getIdentifier(),((SkinnableEntity)sentObj).getIdentifier(), screenName);
                   }
                   else{
                    return false;
                   }
                }
            return false;

        }

         /**
          * The entity's current property; setEntityImageData compares it with "Single Bitmap" to
          * pick a LayerModel. Null for unsupported types.
          */
         public static String getSectionStatus(Object entityObj) {
       SkinnableEntity entity = null;
       if(entityObj instanceof SkinnableEntity){
            entity = (SkinnableEntity)entityObj;
       }
       else if(entityObj instanceof EditingAreaDataObject){
            entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
       }
       else {
            return null;
       }
       return entity.getCurrentProperty();
    }

         /**
          * The toolbox Bitmapblocked flag; false for unsupported types.
          */
         public static boolean getBitMapStatus(Object entityObj) {
       SkinnableEntity entity = null;
       if(entityObj instanceof SkinnableEntity){
            entity = (SkinnableEntity)entityObj;
       }
       else if(entityObj instanceof EditingAreaDataObject){
            entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
       }
       else {
            return false;
       }
       return entity.getToolBox().Bitmapblocked;
    }

         /**
          * True for "sound" and "colour" entity types, compared case-sensitively.
          */
         public static boolean isSoundOrColorStatus(Object entityObj) {
       SkinnableEntity entity = null;
       if(entityObj instanceof SkinnableEntity){
              entity = (SkinnableEntity)entityObj;
       }
       else if(entityObj instanceof EditingAreaDataObject){
              entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
       }
       else {
              return false;
       }
       if(entity.isEntityType().equals("sound") ||  entity.isEntityType().equals("colour"))
         return true;
       else return false;
    }

         /**
          * True only for the "colour" type.
          */
         public static boolean isColorStatus(Object entityObj) {
       SkinnableEntity entity = null;
       if(entityObj instanceof SkinnableEntity){
              entity = (SkinnableEntity)entityObj;
       }
       else if(entityObj instanceof EditingAreaDataObject){
              entity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
       }
       else {
              return false;
       }
       if(entity.isEntityType().equals("colour"))
         return true;
       else return false;
    }

       public static String getSoundFile(LayerModel layerModel){
        String file = (String)layerModel.getAttrMap().get("filename");
               if(file!=null){
                   // The layer keeps a name relative to the theme (or phone base) folder, but the
                   // sound editor is handed a path that Paint splits into folder and name.
                   try {
                       // The file name of the first image layer of the model's graphic is resolved
                       // against the theme root; if that throws, the raw "filename" value is
                       // returned instead.
                       file = ((ImageLayer)layerModel.getThemeGraphic().getImageLayers().get(0)).getFileName(
                               (S60Theme)layerModel.getEntity().getRoot());
                   }
                   catch (Exception e) {
                       e.printStackTrace();
                   }
                   return file;
               }
               else{
                   Debug.out(" The sound File returned in backend is null");
                   return null;
               }
           }
       /**
        * The map is returned as is, or null when the model has none.
        */
       public static HashMap getImageMap(LayerModel layerModel) {
        HashMap imgMap = layerModel.getImageMap();
               if(imgMap!=null){
                   return imgMap;
               }
               return null;
           }

       /**
        * True only when the resolved entity is an Element; a Part gives false.
        */
       public static boolean isElementType(Object entityObject){
        SkinnableEntity entity = null;
           if(entityObject instanceof SkinnableEntity){
              entity = (SkinnableEntity)entityObject;
        }
        else if(entityObject instanceof EditingAreaDataObject){
              entity = (SkinnableEntity)((EditingAreaDataObject)entityObject).getEditedEntity();
        }
        else {
              return false;
        }

        if(entity instanceof Element)
              return true;
        else
              return false;
    }



       /**
        * Unlike getCurrentResolution, the type is checked and anything but the theme root gives
        * null.
        */
       public static Display getCurrentPhoneResolution(Object root){
           if(root != null && root instanceof S60Theme){
                S60Theme theme = (S60Theme)root;
                Display currentPhoneDisplay = theme.getCurrentPhoneDisplay();
                return currentPhoneDisplay ;
          }
          return null;
    }

      /**
       * Does nothing, silently, when root is not the theme, the entity has an unsupported type or
       * the graphic is null.
       */
      public static void storeDetailedThemeGraphic(Object root, Object entity, ThemeGraphic themeGraphic){
          if(root != null && root instanceof S60Theme){
                S60Theme th = (S60Theme)root;

                if(entity != null && (entity instanceof SkinnableEntity || entity instanceof EditingAreaDataObject) && themeGraphic != null){
                   th.putEditingAreaThemeGraphic(entity,themeGraphic);
                }
          }
    }

    public static ThemeGraphic getDetailedThemeGraphic( LayerModel lm,
            Object entityObj, Display display){

        // Null when the model or object is missing or of an unsupported type.
        if(lm != null && entityObj != null && (entityObj instanceof SkinnableEntity || entityObj instanceof EditingAreaDataObject)){
             ThemeGraphic thGrph = lm.getThemeGraphic();

             String fileId;

            try {
               // The generated name becomes the fileId for saveFiles; if it cannot be generated
               // the method returns null.
               fileId = ThemeAppUtils.generateUniqueDirectory("ThemeGraphics");
            } catch (ThemeAppException ex) {
               Debug.out("unable to return unique file name");
               return null;
            }

             HashMap imageMap = lm.getImageCache();

			 		 // A wrapper is replaced by its edited entity because getThemeGraphic casts
			 		 // its object to SkinnableEntity.
			 		 Object sentObj = (entityObj instanceof SkinnableEntity)? entityObj : ((EditingAreaDataObject)entityObj).getEditedEntity();


             ThemeGraphic txThGrph = getThemeGraphic(fileId,sentObj,thGrph,imageMap, display);

			 		return txThGrph;

        }

        return null;
    }


         public static ThemeGraphic getDetailedThemeGraphic(LayerModel lm, Object entityObj) {

         // entityObj must be one of the two supported types; the display is the theme's current
         // phone display.
         SkinnableEntity sentity = null ;
         if(entityObj instanceof SkinnableEntity){
            sentity = (SkinnableEntity)entityObj;
         }
         else if(entityObj instanceof EditingAreaDataObject){
            sentity = (SkinnableEntity)((EditingAreaDataObject)entityObj).getEditedEntity();
         }

        Display display = ((S60Theme)sentity.getRoot()).getCurrentPhoneDisplay();
        return getDetailedThemeGraphic(lm, sentity,display);
    }


         public static void removeDetailedThemeGraphic(Object root, Object entity){

          if(root != null && root instanceof S60Theme){
                S60Theme th = (S60Theme)root;

                // Only a SkinnableEntity is removed; a wrapper, which storeDetailedThemeGraphic
                // accepts, is ignored here.
                if(entity != null && entity instanceof SkinnableEntity  ){
                   th.removeEditingAreaThemeGraphic(entity);
                }
          }
    }

          public static void deleteDir(File dirObj){

        if(dirObj == null) return;

        // Deletes only the direct entries of dirObj and then dirObj itself; a null argument does
        // nothing and a plain file is deleted directly.
        File[] fileObj = (dirObj.isDirectory())? dirObj.listFiles():null;

        if(fileObj != null){
            for(int i=0;i<fileObj.length;i++){
                fileObj[i].delete();
            }
        }

        dirObj.delete();
    }

       public static boolean isBaseGraphics(Object entityObj){


            // entityObj must be a SkinnableEntity; the answer comes from isPhoneModelThemeGraphic.
            if(((SkinnableEntity)entityObj).isPhoneModelThemeGraphic()){
               return true;
            }
        return false;



    }

       public static boolean isMulipleLayers(Object entityObj){
           // The toolbox multipleLayersSupport flag; false for any other type.
           return (entityObj instanceof SkinnableEntity)? ((SkinnableEntity)entityObj).getToolBox().multipleLayersSupport : false;
    }

       public static void clearThemeGraphic(Object entityObj, boolean skipBaseGraphics){

        // Does nothing for null or a non-entity; skipBaseGraphics is passed on to the entity.
        if(entityObj!= null && entityObj instanceof SkinnableEntity){
            SkinnableEntity sentity = (SkinnableEntity)entityObj;
            sentity.clearThemeGraphic(skipBaseGraphics);
        }
    }

       public static boolean[] performBackgroundRegeneration(Object entity, LinkedHashMap backgrounds, EditingAreaBackgroundDaemon backgroundDaemon){

        SkinnableEntity identifiedEntity = null;

        // Null for a non-entity, a missing map or daemon, or a ThemeAppException; otherwise the
        // daemon's result for this identifier and the given backgrounds.
        if(entity != null && entity instanceof SkinnableEntity){
           identifiedEntity = (SkinnableEntity)entity;
        }else{
           return null;
        }

        if(identifiedEntity != null && backgrounds != null && backgroundDaemon != null){
           try {
               return backgroundDaemon.regenerateDependentBackgrounds(identifiedEntity.getIdentifier(), backgrounds);
           } catch (ThemeAppException ex) {
               ex.printStackTrace();
           }
           return null;
        }else{
           return null;
        }
    }

       public static PlanarImage regenerateBackground(String screenName, Object entityObj, EditingAreaBackgroundDaemon backgroundDaemon){

    PlanarImage screenImage = null;
    SkinnableEntity sentity = null;

    // Null on the same conditions; a daemon failure is printed and null returned.
    if(entityObj != null && entityObj instanceof SkinnableEntity){
        sentity = (SkinnableEntity) entityObj;
    }else{
        return null;
    }


    if(sentity != null &&  screenName != null && backgroundDaemon != null){
        try {
            screenImage =   backgroundDaemon.getBackground(screenName,sentity);
        } catch (ThemeAppException ex) {
            ex.printStackTrace();
        }
        return screenImage;
    }else{
        return null;
    }

    }

       public static void initialaizeBackgroundDaemon (EditingAreaBackgroundDaemon backgroundDaemon, Object rootObj){

          // Works only with the theme root; an initialization failure is logged and not passed on.
          if(rootObj != null && rootObj instanceof S60Theme){

             if(backgroundDaemon == null){
                backgroundDaemon = new EditingAreaBackgroundDaemon();
             }

             S60Theme theme = (S60Theme)rootObj;

             try{
                backgroundDaemon.initialize(theme);
             }
             catch(ThemeAppException tex){
                  Debug.out("problem in initialising themeDaemon...");

             }
          }
      }

       public static boolean isAnimate(Object entityObj){

           if(entityObj instanceof SkinnableEntity){
              // Compared ignoring case, unlike isSoundType and isColorStatus, which use equals.
              return ((SkinnableEntity)entityObj).isEntityType().equalsIgnoreCase("animate");
           }
           return false;
    }

       public static String createSVG(int width, int height, String path) {
           // Writes an SVG whose view box matches the given size, holding one white rectangle with
           // a black stroke, and returns path; a write failure is printed and path is still
           // returned.
           String svgPath = path;
           String wS = (new Integer(width)).toString();
           String hS = (new Integer(height)).toString();

           StringBuffer canvasString = new StringBuffer(
            "<?xml version=\"1.0\"?>\r\n"+
            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\r\n\r\n"+
            "<svg width=\"" +
            replaceWidth + "\" height=\"" +
            replaceHeight + "\"\r\n" +
            "\t xmlns=\"http://www.w3.org/2000/svg\"\r\n" +
            "\t xmlns:xlink=\"http://www.w3.org/1999/xlink\"\r\n" +
            "\t viewBox=\"0 0 " +
            replaceWidth + " " +
            replaceHeight + "\" >\r\n" +
            "\r\n" +
            "\t<g>\r\n" +
            "\t<rect x=\"0\" y=\"0\" fill=\"white\" stroke-width=\"1\" width=\"" +
            replaceWidth + "\" height=\"" +
            replaceHeight + "\" stroke=\"black\"/>\r\n" +
            "\t</g>\r\n" +
            "</svg>"
                       );

         // Each pass finds and replaces the first remaining token: width 176 turns every
         // "##WIDTH##" into "176". The loop ends because the digits never form a token again.
         while(canvasString.indexOf(replaceWidth)>=0){
            canvasString.replace(canvasString.indexOf(replaceWidth),canvasString.indexOf(replaceWidth)+widthL,wS);
         }

         while(canvasString.indexOf(replaceHeight)>=0){
            canvasString.replace(canvasString.indexOf(replaceHeight),canvasString.indexOf(replaceHeight)+heightL,hS);
         }
        BufferedWriter writer = null;
        try{
            writer = new BufferedWriter(new FileWriter(svgPath));
            String svg = canvasString.toString();
            writer.write(svg);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        finally{
            // The writer is closed in finally, so the file is released even after a failed write.
            if(writer != null){
                try{
                    writer.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

           return svgPath;
           }

       public static Object getThemeObject(Object entity){

           // The root of a SkinnableEntity; null for anything else.
           if(entity != null && entity instanceof SkinnableEntity){
              return(((SkinnableEntity)entity).getRoot());
           }
           else {
               return null;
           }
       }

              public static String getThemeDir(Object theme){

             // Null unless the object is the theme root.
             if(theme instanceof S60Theme){
                    return(((S60Theme)theme).getThemeDir());
               }
              else{
                    return null;
             }
              }

        public static String getCurrentProperty(Object entityObj){

             // Null for anything but a SkinnableEntity.
             if(entityObj instanceof SkinnableEntity){
                    return(((SkinnableEntity)entityObj).getCurrentProperty());
               }
              else{
                    return null;
             }
         }
// Shows a dialog which draws the layout rectangles of an element and its parts.
// Only valid in case of elements which have parts.
             public static void createPartDialog(Object obj){

             // Only an Element with children gets a dialog; nothing happens for anything else.
             if(obj != null && obj instanceof Element){
                 Element el = (Element)obj;
                 if(el != null && el.hasChildNodes()){
                       JDialog descriptionDialog = new JDialog(new Frame(), el.getIdentifier()+"  Part Desc.");
                       Container c = descriptionDialog.getContentPane();
                       JLabel descLabel = null;


                      // A 500 by 500 canvas with a margin of 20: every rectangle is drawn at L() +
                      // 20, T() + 20, so anything beyond 480 is cut off.
                      BufferedImage bImg = ThemeappJaiUtil.getBlankBufferedImage(500,500,Color.white,255);
                      Graphics2D g2D = (Graphics2D)bImg.getGraphics();
                      Color c1 = new Color(30,153,253);
                      Color c2 = new Color(255,155,55);
                      Color c3 = new Color(40,180,37);

                      Color c4 = new Color(146,205,254);
                      Color c5 = new Color(255,186,117);
                      Color c6 = new Color(105,211,121);

                      Color c7 = new Color(188,224,254);
                      Color c8 = new Color(255,220,185);
                      Color c9 = new Color(171,231,180);

                      // Fill colours cycle c1 to c9 and back to c1, advancing only after a part
                      // with a layout, so the tenth drawn part uses c1 again.
                      Color curC= c1;
                       List pList = el.getChildren();
                       int sz = pList.size();

                       for(int i=0; i< sz ;i++){
                           Part p = (Part)pList.get(i);
                           Layout pLay = null;

                           try {
                                pLay = p.getLayoutInfo();
                            } catch (ThemeAppException ex) {
                                ex.printStackTrace();
                            }
                            if(pLay != null) {
                                g2D.setColor(curC);
                                g2D.fillRect(pLay.L()+20,pLay.T()+20,pLay.W(),pLay.H());
                                if(curC.equals(c1))
                                    curC = c2;
                                else if(curC.equals(c2))
                                    curC = c3;
                                else if(curC.equals(c3))
                                    curC = c4;
                                else if(curC.equals(c4))
                                    curC = c5;
                                else if(curC.equals(c5))
                                    curC = c6;
                                else if(curC.equals(c6))
                                    curC = c7;
                                else if(curC.equals(c7))
                                    curC = c8;
                                else if(curC.equals(c8))
                                    curC = c9;
                                else
                                    curC = c1;

                            }
                        }

                       // Outlines are drawn in a second pass so no later fill covers an earlier
                       // part's blue border.
                       for(int i=0; i< sz; i++){
                           Part p = (Part)pList.get(i);
                           Layout pLay = null;

                           try {
                                pLay = p.getLayoutInfo();
                            } catch (ThemeAppException ex) {
                                ex.printStackTrace();
                            }
                            if(pLay != null) {
                                g2D.setColor(Color.blue);
                                g2D.drawRect(pLay.L()+20,pLay.T()+20,pLay.W(),pLay.H());
                            }
                        }

                        Layout elLay = null;

                           try {
                                elLay = el.getLayoutInfo();
                            } catch (ThemeAppException ex) {
                                ex.printStackTrace();
                            }
                            // The element outline in red comes last, on top of all part fills and
                            // outlines.
                            if(elLay != null) {
                                g2D.setColor(Color.red);
                                g2D.drawRect(elLay.L()+20,elLay.T()+20,elLay.W(),elLay.H());
                            }

                      // If the icon cannot be built, the error is dropped and descLabel stays
                      // null.
                      try {
                        ImageIcon descLabelIcon = new ImageIcon(bImg);
                        descLabel = new JLabel(descLabelIcon);
                    }
                    catch(Exception e) {
                    }

                       // The dialog is sized slightly larger than the canvas and scrolls when
                       // needed.
                       c.add(new JScrollPane(descLabel));
                       descriptionDialog.setSize(550, 550);
                       descriptionDialog.setVisible(true);
                    }

                }

            }
}
