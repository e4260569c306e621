/*
 * Writes the bitmaps, masks and text definitions for the theme entities handled outside the
 * ordinary path, always at a 176x208 portrait display. initialize fills the inherited lookup maps,
 * pairing task, group, component and element identifiers with the names of this class's writer
 * methods and giving frame parts their ALIGN or TILE attributes. preProcess saves the theme's
 * display and orientation and forces 176x208 portrait; the writer methods then run, and
 * postProcess puts the saved values back. Each writer renders or crops images with
 * ThemeappJaiUtil, saves them as BMP files in the directory named by KEY_OUTPUT_DIR, and passes a
 * definition built by an item definition class to descRef.writeln. The static prtDef buffer is
 * shared by every writer, which empties it before replacing it with a new definition.
 */
package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.idmapping.IdMappingsHandler;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.PreviewState;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.jai.PlanarImage;

/**
 * Handler for the 176x208 portrait case. Its static fields (display, orientation, prtDef and the
 * allowed-entity list) are shared by every instance; the per-instance fields only hold what
 * preProcess saves for postProcess.
 */
class SpecialEntitiesHandlerForS6026 extends SpecialEntitiesHandler {

    /**
     * Separator written between the depth, file name, mask and attribute fields of a bitmap source
     * string by makeBitmapSourceString.
     */
    private String space = " ";
    private String comma = ",";

    /**
     * Joins a key to its value in the MASK=, SOFTMASK= and ALIGN= entries built by
     * makeBitmapSourceString and makeImageAttributeString.
     */
    private String equal = "=";

    /**
     * Passed as the orientation to every PreviewState, layout lookup and element render in this
     * class, and set on the theme by preProcess.
     */
    private static String orientation = "portrait";

    /**
     * Display object passed to getLayoutInfoForPreview; its 176 and 208 match the sizes written
     * out literally in the PreviewState and getLayoutInfo calls, which must be changed together
     * with it.
     */
    private static Display display = new Display(176, 208, orientation);

    /**
     * Holds the most recent definition text. Being static, it is shared across instances; each
     * writer empties the previous buffer with delete before assigning the new one returned by
     * generateDefintion.
     */
    private static StringBuffer prtDef = null;

    /**
     * Entity identifiers read one per line by the static initializer; allowedEntity compares
     * against these entries ignoring case.
     */
    private static List allowedEntitiesList = new ArrayList();

    /**
     * Display and orientation the theme had before preProcess changed them; postProcess reads
     * both, so it needs preProcess to have run first on the same instance.
     */
    private Display displayToReset = null;
    private String orientationToReset = null;

    static {

        try {
            // Reads the allowed-entity file once per class load, from the path stored under
            // ALLOWED_ENTITIES_PATH_26 in the property bundle. Each line, including blank ones,
            // becomes one list entry; the finally block closes the reader even if a read fails.
            String bundleName = "ALLOWED_ENTITIES_PATH_26";
            String path = ThemeAppBundle.getPropBundle().getString(bundleName);
            BufferedReader input = new BufferedReader(new FileReader(path));
            String line = null;
            allowedEntitiesList = new ArrayList();
            try {
                while ((line = input.readLine()) != null) {
                    allowedEntitiesList.add(line);
                }
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            // On an IOException the error is only printed: the list keeps whatever lines were read
            // before the failure, or stays empty if the file could not be opened, and
            // allowedEntity then rejects every identifier not read.
            ex.printStackTrace();
        }
    }

    /**
     * Clears the six inherited maps and refills them with fixed entries, so repeated calls leave
     * the same contents. Each value is the name of one writer method declared in this class.
     */
    private static void clearAndAddSpecialJobs() {

        SpecialTasks.clear();
        SpecialCompGroups.clear();
        SpecialComp.clear();
        SpecialElements.clear();
        SpecialParts.clear();
        correctedId.clear();

        // Both BACKGROUND and AREAS tasks go to writeBackGroundAndAreas, which walks every
        // component group of the task it is given.
        SpecialTasks.put("COLOURS", "writeTaskColoursData");
        SpecialTasks.put("BACKGROUND", "writeBackGroundAndAreas");
        SpecialTasks.put("AREAS", "writeBackGroundAndAreas");

        // "Lower Screen Area" goes to writeNothing, so that group produces no output whatever its
        // selection.
        SpecialCompGroups.put("Lower Screen Area", "writeNothing");
        SpecialCompGroups.put("Volume Indicators", "writeVolumes");
        SpecialCompGroups.put("Tabs Indicators", "writeTabs");

        SpecialCompGroups.put("Wait/Progress Bar Indicators", "writeBarIndicators");
        // Component identifiers mapped to their writers; the Wait/Progress Bar line above belongs
        // to the group map.
        SpecialComp.put("Context Pane Icons", "writeApplIconData");
        SpecialComp.put("Analogue Clock", "writeAnalogClocks");
        SpecialComp.put("Digital Clock", "writeDigitalClocks");
        // Frame elements, some with the s60_2_6% prefix and some without, all go to
        // writeHighLights, which still drops any identifier missing from the allowed-entity list.
        SpecialElements.put("s60_2_6%qsn_fr_list", "writeHighLights");
        SpecialElements.put("s60_2_6%qsn_fr_grid", "writeHighLights");
        SpecialElements.put("s60_2_6%qsn_fr_input", "writeHighLights");
        SpecialElements.put("qsn_fr_pinb", "writeHighLights");
        SpecialElements.put("qsn_fr_popup", "writeHighLights");
        SpecialElements.put("qsn_fr_popup_sub", "writeHighLights");
        SpecialElements.put("qsn_fr_cale", "writeHighLights");
        SpecialElements.put("qsn_fr_set_opt", "writeHighLights");
        SpecialElements.put("qsn_fr_set_opt_foc", "writeHighLights");
        // The only id correction: returnCorrectedId looks keys up here, and writeAnimationEntity
        // applies the same rename to the animation id on its own.
        correctedId.put("qgn_graf_bar_wait_anim", "S60_2_6%qgn_graf_bar_wait_anim");
    }

    /**
     * Refills PhoneEntityAttributes: the four corner frame parts align, the four edges and the
     * centre tile, and two list icon values are stored as Integer objects (42 and 29). The map is
     * printed to standard output after filling.
     */
    private static void clearAndAddSpecialPhoneProperties() {
        PhoneEntityAttributes.clear();

        PhoneEntityAttributes.put("frame_tl", "ALIGN");
        PhoneEntityAttributes.put("frame_tr", "ALIGN");
        PhoneEntityAttributes.put("frame_bl", "ALIGN");
        PhoneEntityAttributes.put("frame_br", "ALIGN");
        PhoneEntityAttributes.put("frame_t", "TILE");
        PhoneEntityAttributes.put("frame_b", "TILE");
        PhoneEntityAttributes.put("frame_l", "TILE");
        PhoneEntityAttributes.put("frame_r", "TILE");
        PhoneEntityAttributes.put("frame_center", "TILE");
        PhoneEntityAttributes.put("LIST_ICON_WIDTH", new Integer(42));
        PhoneEntityAttributes.put("LIST_ICON_HEIGHT", new Integer(29));
        System.out.println("spec entit " + PhoneEntityAttributes);
    }

    /**
     * Passes the text writer to SpecialEntitiesHandler; the lookup maps stay empty until
     * initialize is called.
     */
    SpecialEntitiesHandlerForS6026(ThemeTextFileWriter tw) throws ThemeAppException {
        super(tw);
    }

    /**
     * Refills both groups of inherited maps; runs before any writer method so the method-name
     * lookups see this class's entries.
     */
    @Override
    public void initialize() {
        clearAndAddSpecialJobs();
        clearAndAddSpecialPhoneProperties();
    }

    @Override
    public void preProcess() throws ThemeAppException {

        // Points the layout manager at a 176x208 portrait screen so layout lookups made by the
        // writers use the same size as the images they save.
        com.nokia.themeapp.layout.Display LMDisplay = new com.nokia.themeapp.layout.Display(176, 208, "portrait");
        LayoutManager.getInstance().setActiveScreen(LMDisplay);

        // The theme being described, not the selected tab's theme (the same one in the
        // program, and none at all for TestSisCreation, which runs without tabs).
        S60Theme currentS60Gallery = descRef.getThemeObject();
        // Saves the theme's current display and orientation before forcing 176x208 portrait, so
        // postProcess can restore the user's settings afterwards.
        displayToReset = currentS60Gallery.getCurrentPhoneDisplay();
        orientationToReset = currentS60Gallery.getCurrentOrientation();
        currentS60Gallery.setCurrentPhoneDisplay(176, 208);
        currentS60Gallery.setCurrentOrientation(orientation);
        // Marks the description as a bitmap skin in the shared properties map, which the item
        // definition classes receive from descRef.getProperties().
        descRef.getProperties().put(ThemeTag.KEY_SKIN_COMPLIANCE, ThemeTag.SkinCompliance.BITMAP_SKIN);
    }

    /**
     * Restores the display and orientation saved by preProcess; if preProcess did not run on this
     * instance, displayToReset is null and the W() call throws a NullPointerException.
     */
    @Override
    public void postProcess() throws ThemeAppException {
        S60Theme currentS60Gallery = descRef.getThemeObject();
        currentS60Gallery.setCurrentPhoneDisplay(displayToReset.W(), displayToReset.H());
        currentS60Gallery.setCurrentOrientation(orientationToReset);
    }

    /**
     * Writes one definition per child of the context pane icon component, skipping the component
     * entirely when it is not selected for transfer. Children carrying an appuid attribute are
     * written through ApplIconItemDefinition, the rest through BitmapItemDefinition, and each
     * definition's error text goes to descRef.error.
     */
    public void writeApplIconData(Component comp) throws ThemeAppException {

        if (!comp.getSelectionForTransfer()) {
            return;
        }

        Map properties = descRef.getProperties();
        StringBuffer item_addInfo = null;
        List entityList = comp.getChildren();

        for (int i = 0; i < entityList.size(); i++) {
            SkinnableEntity elnt = (SkinnableEntity) entityList.get(i);
            // The allowed-entity filter applies only when the description's
            // KEY_SKIN_SPLENTITY_CLASSNAME property names this class; with any other handler class
            // every child is written. The property must be present, since toString is called on it
            // directly.
            if (properties.get(ThemeTag.KEY_SKIN_SPLENTITY_CLASSNAME).toString().equalsIgnoreCase("com.nokia.themeapp.siscreation2.SpecialEntitiesHandlerForS6026")) {
                if (!descRef.splEntitiesProcessorObj.allowedEntity(elnt.getIdentifier())) {
                    continue;
                }
            }
            // A child without an appuid attribute is an ordinary bitmap; with one it is treated as
            // an application icon.
            if (elnt.getAttributeValue("appuid") == null) {
                BitmapItemDefinition itemDef = new BitmapItemDefinition(properties);
                item_addInfo = itemDef.generateDefinition((SkinnableEntity) entityList.get(i));
                descRef.error(itemDef.getErrorString());
            } else {
                // It's an icon element
                ApplIconItemDefinition itemDef = new ApplIconItemDefinition(properties);
                item_addInfo = itemDef.generateDefintion((SkinnableEntity) entityList.get(i));
                descRef.error(itemDef.getErrorString());
            }

            // item_addInfo is reassigned in both branches before this check, so a null definition
            // from the current child writes nothing rather than repeating the previous child's
            // text.
            if (item_addInfo != null) {
                Debug.out("Gen list for " + item_addInfo.toString());
                descRef.writeln(item_addInfo.toString());
            }
        }

    }

    /**
     * Sends every child element whose skinned status is "done" to writeClocks; a null or
     * unselected component writes nothing. Children must be Element instances for the cast to
     * succeed.
     */
    public void writeDigitalClocks(Component comp) throws ThemeAppException {
        if (comp == null) {
            return;
        }
        if (!comp.getSelectionForTransfer()) {
            return;
        }

        List entityList = comp.getChildren();

        for (int i = 0; i < entityList.size(); i++) {
            if (((Element) entityList.get(i)).getSkinnedStatus().equalsIgnoreCase("done")) {
                this.writeClocks(((Element) entityList.get(i)).getIdentifier());
            }
        }

    }

    /**
     * Passes only the two analogue faces and the numbered border to writeClocks, and only when
     * skinned; other children are ignored. writeClocks checks the status again on the entity it
     * looks up.
     */
    public void writeAnalogClocks(Component comp) throws ThemeAppException {
        if (comp == null) {
            return;
        }
        if (!comp.getSelectionForTransfer()) {
            return;
        }
        List entityList = comp.getChildren();


        for (int i = 0; i < entityList.size(); i++) {
            if ((((Element) entityList.get(i)).getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_face_1")) && ((Element) entityList.get(i)).getSkinnedStatus().equalsIgnoreCase("done")) {
                this.writeClocks(((Element) entityList.get(i)).getIdentifier());
            } else if ((((Element) entityList.get(i)).getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_face_2")) && ((Element) entityList.get(i)).getSkinnedStatus().equalsIgnoreCase("done")) {
                this.writeClocks(((Element) entityList.get(i)).getIdentifier());
            } else if ((((Element) entityList.get(i)).getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_border_num")) && ((Element) entityList.get(i)).getSkinnedStatus().equalsIgnoreCase("done")) {
                this.writeClocks(((Element) entityList.get(i)).getIdentifier());
            }
        }


    }

    /**
     * Renders one clock entity at 176x208 and writes its bitmap, mask and definition, with a
     * branch per kind of clock id. The layout comes from Series6026Constants.mapForClocks, so
     * every id reaching here must have an entry there holding compName, locId and a numeric
     * varietyId string; IOException is printed and the method returns.
     */
    public void writeClocks(String entityid) throws ThemeAppException {
        try {
            PlanarImage elementImage = null;

            S60Theme currentS60Gallery = descRef.getThemeObject();
            String currentPhone = currentS60Gallery.getCurrentPhone();

            SkinnableEntity entity_clock = currentS60Gallery.getSkinnableEntity(entityid);
            if (!entity_clock.getSkinnedStatus().equalsIgnoreCase("done")) {
                return;
            }
            // Keyed by the entity's identifier; a missing entry leaves clockdata null and the
            // following get calls throw.
            HashMap clockdata = (HashMap) Series6026Constants.mapForClocks.get(entity_clock.getIdentifier());

            String compName = (String) clockdata.get("compName");
            String crvId = (String) clockdata.get("locId");
            int varId = new Integer((String) clockdata.get("varietyId")).intValue();

            ThemeBasicData previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(entityid);
            // The element image is rendered with a PreviewState built from the clock's component
            // name, variety, layout id and preview image name, passing the fixed argument 3 used
            // throughout this class.
            elementImage = ThemeappJaiUtil.getElementImage(entity_clock, 3, new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName()));

            ImageLayer imgLayer = (ImageLayer) entity_clock.getPhoneThemeGraphic().getImageLayers().get(0);
            String masktobeused = imgLayer.getMaskFileName(currentS60Gallery, entity_clock.getToolBox().SoftMask);
            Layout svg_layoutInfo = entity_clock.getLayoutInfoForPreview(currentPhone, display, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
            PlanarImage maskImgg = null;

            // Prefers the first image layer's mask file, scaled to the preview layout's W() and
            // H(); when that file is missing the mask is derived from the rendered image with
            // BetweenLayerEffects.getMask.
            if (masktobeused != null && (new File(masktobeused)).exists()) {
                maskImgg = ThemeappJaiUtil.loadImage(masktobeused, svg_layoutInfo.W(), svg_layoutInfo.H());
            } else {
                maskImgg = BetweenLayerEffects.getMask(elementImage);
            }

            String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();

            Map properties = descRef.getProperties();
            ScaleableItemDefinition itemDef = null;
            itemDef = new ScaleableItemDefinition(properties);
            // Empties the shared buffer before a new definition replaces it; the same step
            // precedes every generateDefintion call that assigns prtDef.
            if (prtDef != null) {
                prtDef.delete(0, prtDef.length());
            }
            // The numbered border gets a hard "_mask" bitmap and a definition that declares a
            // mask, then returns so later branches don't write it again.
            if (entity_clock.getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_border_num")) {
                ThemeappJaiUtil.saveAsBMP(elementImage, bmppath + File.separator + entityid + ".bmp");
                ThemeappJaiUtil.saveAsBMP(maskImgg, bmppath + File.separator + entityid + "_mask" + ".bmp");
                prtDef = itemDef.generateDefintion(entityid, true, entity_clock.getToolBox().SoftMask);
                descRef.writeln(prtDef.toString());
                descRef.error(itemDef.getErrorString());
                return;
            } else if (entity_clock.getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_face_1") || entity_clock.getIdentifier().equalsIgnoreCase("qsn_cp_clock_analogue_face_2")) {
                ThemeappJaiUtil.saveAsBMP(elementImage, bmppath + File.separator + entityid + ".bmp");

                prtDef = itemDef.generateDefintion(entityid, false, entity_clock.getToolBox().SoftMask);
                descRef.writeln(prtDef.toString());
                descRef.error(itemDef.getErrorString());
                ThemeappJaiUtil.saveAsBMP(maskImgg, bmppath + File.separator + entityid + "_mask_soft" + ".bmp");
                if (prtDef != null) {
                    prtDef.delete(0, prtDef.length());
                }
                prtDef = itemDef.generateDefintion(entityid + "_mask_soft", false, entity_clock.getToolBox().SoftMask);
                descRef.writeln(prtDef.toString());
                descRef.error(itemDef.getErrorString());
                return;
            } else if (entity_clock.getToolBox().SoftMask) {
                if (entityid.indexOf("_new") > 0) {
                    entityid = entityid.replace("_new", "");
                }
                ThemeappJaiUtil.saveAsBMP(elementImage, bmppath + File.separator + entityid + ".bmp");
                ThemeappJaiUtil.saveAsBMP(maskImgg, bmppath + File.separator + entityid + "_mask_soft" + ".bmp");
                if (prtDef != null) {
                    prtDef.delete(0, prtDef.length());
                }
                prtDef = itemDef.generateDefintion(entityid + "_mask_soft", false, entity_clock.getToolBox().SoftMask);
                descRef.writeln(prtDef.toString());
                descRef.error(itemDef.getErrorString());
                return;
            } else {
                // Hard-mask clocks also drop "_shape". In this branch the rendered element image
                // itself is saved under the "_mask" name and no separate image bitmap is written,
                // then a definition that declares a mask is generated for the trimmed id.
                if (entityid.indexOf("_new") > 0) {
                    entityid = entityid.replace("_new", "");
                }
                if (entityid.indexOf("_shape") > 0) {
                    entityid = entityid.replace("_shape", "");
                }
                ThemeappJaiUtil.saveAsBMP(elementImage, bmppath + File.separator + entityid + "_mask" + ".bmp");

                if (prtDef != null) {
                    prtDef.delete(0, prtDef.length());
                }

                prtDef = itemDef.generateDefintion(entityid, true, entity_clock.getToolBox().SoftMask);
                descRef.writeln(prtDef.toString());
                descRef.error(itemDef.getErrorString());
                return;

            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Writes the colours task: the base colour definition from ColourItemDefinition, the scroll
     * colour string, and a solid-colour bitmap with a scaleable definition for selected icon and
     * text colours, all joined with CRLF into one write. A null or unselected task writes nothing.
     */
    public void writeTaskColoursData(Task task) throws ThemeAppException {

        if (task == null) {
            return;
        }
        if (!task.getSelectionForTransfer()) {
            return;
        }
        StringBuffer item_addInfo = null;

        String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();

        Map properties = descRef.getProperties();
        ColourItemDefinition itemDef = null;
        itemDef = new ColourItemDefinition(properties);
        // This StringBuffer collects everything for the task; the scroll string and each bitmap
        // definition are appended to it rather than written separately.
        item_addInfo = itemDef.generateDefintion(task);
        ScaleableItemDefinition itemDef1;
        itemDef1 = new ScaleableItemDefinition(properties);
        S60Theme currentS60Gallery = descRef.getThemeObject();
        List compGroupList = task.getChildren();
        for (int i = 0; i < compGroupList.size(); i++) {
            String identifier = ((ComponentGroup) compGroupList.get(i)).getIdentifier();
            // The "Scroll Colours" group adds only the generated scroll colour string; its
            // components are not examined.
            if (identifier.equalsIgnoreCase("Scroll Colours")) {
                item_addInfo.append("\r\n").append(itemDef.generateScrollColourString());
                continue;
            }

            List compList = ((ComponentGroup) compGroupList.get(i)).getChildren();
            for (int j = 0; j < compList.size(); j++) {
                List elemList = ((Component) compList.get(j)).getChildren();

                for (int k = 0; k < elemList.size(); k++) {
                    if (!((Element) elemList.get(k)).getSkinnedStatus().equalsIgnoreCase("done")) {
                        continue;
                    }
                    // Only done elements with these ids qualify. icon8, icon9 and icon7 qualify
                    // only while text3, text4 and text2 respectively are not done, because each
                    // pair writes the same bitmap file. For example, with icon7 and text2 both
                    // done, icon7 is skipped and text2 alone writes qsn_component_color_bmp_cg2.
                    if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon1")
                            || ((((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon8")) && !(currentS60Gallery.getSkinnableEntity("text3").getSkinnedStatus().equalsIgnoreCase("done"))) || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text3")
                            || ((((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon9")) && !(currentS60Gallery.getSkinnableEntity("text4").getSkinnedStatus().equalsIgnoreCase("done"))) || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text4")
                            || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon2")
                            || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text2")
                            || ((((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon7")) && !(currentS60Gallery.getSkinnableEntity("text2").getSkinnedStatus().equalsIgnoreCase("done")))
                            ) {
                        //now we are sure entities need to be written..

                        String bmpname = "";


                        // Picks the output name from the id: icon1 gives cg1, icon7 or text2 gives
                        // cg2, icon2 gives cg3, icon8 or text3 gives cg6a, icon9 or text4 gives
                        // cg6b. Only one of the checks below can match a given id.
                        if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon1")) {
                            bmpname = "qsn_component_color_bmp_cg1";
                        }

                        if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon7") || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text2")) {
                            bmpname = "qsn_component_color_bmp_cg2";
                        }
                        if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon2")) {
                            bmpname = "qsn_component_color_bmp_cg3";
                        }

                        if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon8") || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text3")) {
                            bmpname = "qsn_component_color_bmp_cg6a";
                        }
                        if (((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("icon9") || ((Element) elemList.get(k)).getIdentifier().equalsIgnoreCase("text4")) {
                            bmpname = "qsn_component_color_bmp_cg6b";
                        }
                        //color conversion code...

                        int[] RGB = ThemeAppUtils.hexToRGB(((ColourGraphic) ((Element) elemList.get(k)).getPhoneThemeGraphic()).getColour());
                        // The element's theme graphic must be a ColourGraphic; its colour string
                        // is converted by ThemeAppUtils.hexToRGB into three components for the
                        // Color.
                        Color solidColour = new Color(RGB[0], RGB[1], RGB[2]);
                        String fullpath = bmppath + File.separator + bmpname + ".bmp";
                        //write these colours in bmp to a folder...


                        if (!bmpname.equalsIgnoreCase("")) {
                            // Fills a 176x208 blank image with the colour and saves it, then
                            // appends a scaleable definition for that bitmap name without a mask
                            // or soft mask.
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getBlankImage(176, 208, solidColour), fullpath);
                            StringBuffer tempitem_addInfo1 = itemDef1.generateDefintion(bmpname, false, false);
                            if (tempitem_addInfo1 != null) {
                                item_addInfo.append("\r\n" + tempitem_addInfo1.toString());
                            }
                        }
                    }
                }
            }

        }

        // One write for the whole task, so the colour definition and every appended bitmap
        // definition go out as a single block.
        if (item_addInfo != null) {
            Debug.out("Colour string :" + item_addInfo);
            descRef.writeln(item_addInfo.toString());
        }


    }

    /**
     * Saves one background area's bitmap and optional soft mask under skinId in the output
     * directory and writes its scaleable definition. With shouldIncludeInBinFolder false the
     * layout comes from the preview data in Series6026Constants.mapForAreas and a PreviewState is
     * built; with true, the layout comes from getLayoutInfoForSISCreation and no state exists. The
     * pseudo id "wallpaper" borrows qsn_bg_area_main_idle's entity, map entry and preview while
     * keeping its own file name.
     */
    public void saveAndWriteBackground(PlanarImage srcimg, S60Theme currentS60Gallery, String skinId, ScaleableItemDefinition itemDef, boolean shouldIncludeInBinFolder) throws ThemeAppException {
        String currentPhone = currentS60Gallery.getCurrentPhone();
        Layout layoutInfo = null;
        SkinnableEntity chosen_enty = null;
        // With shouldIncludeInBinFolder true the entity is looked up under skinId as given, so
        // "wallpaper" is only redirected to qsn_bg_area_main_idle on the false path.
        if (shouldIncludeInBinFolder) {
            chosen_enty = currentS60Gallery.getSkinnableEntity(skinId);
        } else {
            //get entity for wallpaper which will always be idle screen.
            if (skinId.equalsIgnoreCase("wallpaper")) {
                chosen_enty = currentS60Gallery.getSkinnableEntity("qsn_bg_area_main_idle");
            } else {
                chosen_enty = currentS60Gallery.getSkinnableEntity(skinId);
            }
        }
        PreviewState state = null;
        // The false path reads compName, a numeric varietyId string and an optional locId from
        // mapForAreas; a skinId without an entry there makes map null and the lookups throw.
        if (shouldIncludeInBinFolder) {
            layoutInfo = SkinnableEntity.getLayoutInfoForSISCreation(currentPhone, 176, 208, this.orientation, skinId);
        } else {
            HashMap map = null;
            if (skinId.equalsIgnoreCase("wallpaper")) {
                map = (HashMap) Series6026Constants.mapForAreas.get("qsn_bg_area_main_idle");
            } else {
                map = (HashMap) Series6026Constants.mapForAreas.get(skinId);
            }

            String compName = map.get("compName").toString();
            int varId = new Integer((String) map.get("varietyId")).intValue();
            String crvId = null;
            crvId = (String) map.get("locId") == null ? null : map.get("locId").toString();
            ThemeBasicData previewinfo = null;
            if (skinId.equalsIgnoreCase("wallpaper")) {
                previewinfo = currentS60Gallery.getThemePreview().getPreviewImage("qsn_bg_area_main_idle");
            } else {
                previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(skinId);
            }
            state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
            layoutInfo = chosen_enty.getLayoutInfoForPreview(currentPhone, display, orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
        }

        String outDir = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();

        String bmppath = outDir + File.separator + skinId + ".bmp";


        // A skinned entity is rendered from its own design rather than cut from srcimg. That needs
        // the preview state, so on the shouldIncludeInBinFolder path a skinned entity returns here
        // with no bitmap, mask or definition written.
        if (chosen_enty != null && chosen_enty.getSkinnedStatus().equalsIgnoreCase("done")) {
            if (state == null) {
                // without a preview state the entity image cannot be rendered
                return;
            }
            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getElementImage(chosen_enty, 3, state), bmppath);
        } else {
            // An unskinned area is cut out of the full-screen source image at its layout's L(),
            // T(), W() and H(). For example, writeBackGroundAndAreas passes the rendered
            // qsn_bg_screen image, so each area gets its own slice of that image.
            if (srcimg != null) {
                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcimg, layoutInfo.L(), layoutInfo.T(), layoutInfo.W(), layoutInfo.H()), bmppath);
            } else {
                //need to handle special cases to get valid entity values.
                if (skinId.equalsIgnoreCase("qsn_bg_navipane_solid")) {
                    // With no source image, only qsn_bg_navipane_solid is rendered from its
                    // entity; any other id writes no bitmap here but still gets a definition
                    // below.
                    ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getElementImage(chosen_enty, 3, state), bmppath);
                }
            }
        }

        //get the mask if one is available
        ThemeGraphic tg = null;

        // The mask is taken only from the first image layer's mask file, scaled to the layout's
        // W() and H() and saved as "_mask_soft"; no mask is derived from the image. Any exception
        // here is printed and leaves areMaskAvailable false.
        if (chosen_enty != null) {
            tg = chosen_enty.getPhoneThemeGraphic();
        }

        String maskpath = outDir + File.separator + skinId + "_mask_soft" + ".bmp";
        String maskFilename = null;
        boolean areMaskAvailable = false;
        try {
            if (tg != null) {
                ImageLayer imgLayer = (ImageLayer) tg.getImageLayers().get(0);
                maskFilename = imgLayer.getMaskFileName(currentS60Gallery, chosen_enty.getToolBox().SoftMask);
                if (maskFilename != null && (new File(maskFilename)).exists()) {
                    //if a mask is specified, scale it to the layout dimensions
                    PlanarImage maskImg = ThemeappJaiUtil.loadImage(maskFilename, layoutInfo.W(), layoutInfo.H());

                    ThemeappJaiUtil.saveAsBMP(maskImg, maskpath);

                    areMaskAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (prtDef != null) {
            prtDef.delete(0, prtDef.length());
        }
        // The definition always passes true for the soft-mask flag, matching the "_mask_soft" file
        // name, and declares a mask only when one was saved above.
        prtDef = itemDef.generateDefintion(skinId, areMaskAvailable, true);
        descRef.writeln(prtDef.toString());
        descRef.error(itemDef.getErrorString());

    }

    /**
     * Writes all background areas for a selected task. A skinned qsn_bg_screen supplies a
     * full-screen image from which every area is cropped; without it, each skinned area element
     * writes itself. The entities are looked up once before the loop and their skinned status is
     * read on every pass, while elements with any status other than done are skipped.
     */
    public void writeBackGroundAndAreas(Task task) throws ThemeAppException {

        if (task == null) {
            return;
        }
        if (!task.getSelectionForTransfer()) {
            return;
        }

        List compGroupList = task.getChildren();
        S60Theme currentS60Gallery = descRef.getThemeObject();
        // These are the theme's entities for each area, fetched by fixed id; the loop compares
        // their status, not only the status of the element being visited.
        SkinnableEntity qsn_bg_area_status = currentS60Gallery.getSkinnableEntity("qsn_bg_area_status");
        SkinnableEntity qsn_bg_area_main = currentS60Gallery.getSkinnableEntity("qsn_bg_area_main");
        SkinnableEntity qsn_bg_area_control = currentS60Gallery.getSkinnableEntity("qsn_bg_area_control");
        SkinnableEntity qsn_bg_navipane_solid = currentS60Gallery.getSkinnableEntity("qsn_bg_navipane_solid");
        SkinnableEntity qsn_bg_area_status_idle = currentS60Gallery.getSkinnableEntity("qsn_bg_area_status_idle");
        SkinnableEntity qsn_bg_area_control_popup = currentS60Gallery.getSkinnableEntity("qsn_bg_area_control_popup");
        SkinnableEntity qsn_bg_slice_popup = currentS60Gallery.getSkinnableEntity("qsn_bg_slice_popup");
        SkinnableEntity qsn_bg_screen = currentS60Gallery.getSkinnableEntity("qsn_bg_screen");
        SkinnableEntity qsn_bg_screen_idle = currentS60Gallery.getSkinnableEntity("qsn_bg_screen_idle");

        SkinnableEntity qsn_bg_column_0 = currentS60Gallery.getSkinnableEntity("qsn_bg_column_0");
        SkinnableEntity qsn_bg_slice_list_0 = currentS60Gallery.getSkinnableEntity("qsn_bg_slice_list_0");
        SkinnableEntity qsn_bg_column_A = currentS60Gallery.getSkinnableEntity("qsn_bg_column_A");
        SkinnableEntity qsn_bg_slice_list_A = currentS60Gallery.getSkinnableEntity("qsn_bg_slice_list_A");
        SkinnableEntity qsn_bg_column_AB = currentS60Gallery.getSkinnableEntity("qsn_bg_column_AB");
        SkinnableEntity qsn_bg_slice_list_AB = currentS60Gallery.getSkinnableEntity("qsn_bg_slice_list_AB");
        SkinnableEntity qsn_bg_area_control_idle = currentS60Gallery.getSkinnableEntity("qsn_bg_area_control_idle");
        SkinnableEntity qsn_bg_area_main_idle = currentS60Gallery.getSkinnableEntity("qsn_bg_area_main_idle");
        SkinnableEntity qsn_bg_slice_pinb = currentS60Gallery.getSkinnableEntity("qsn_bg_slice_pinb");
        SkinnableEntity qsn_bg_navipane_wipe = currentS60Gallery.getSkinnableEntity("qsn_bg_navipane_wipe");


        String currentPhone = currentS60Gallery.getCurrentPhone();

        Map properties = descRef.getProperties();
        ScaleableItemDefinition itemDef = null;
        itemDef = new ScaleableItemDefinition(properties);

        // Walks group, component and element in order; the element's identifier selects which
        // areas are written on that pass.
        for (int i = 0; i < compGroupList.size(); i++) {
            List compList = ((ComponentGroup) compGroupList.get(i)).getChildren();
            for (int j = 0; j < compList.size(); j++) {
                List elemList = ((Component) compList.get(j)).getChildren();
                for (int k = 0; k < elemList.size(); k++) {
                    Element chosen_enty = ((Element) elemList.get(k));
                    PlanarImage srcimage = null;
                    PlanarImage srcimageidle = null;
                    if (!chosen_enty.getSkinnedStatus().equalsIgnoreCase("done")) {
                        continue;
                    }

                    // The full-screen branch. Its PreviewState comes from
                    // mapForAreas["qsn_bg_screen"] and is reused to render both qsn_bg_screen and
                    // qsn_bg_screen_idle, so the idle image has the same layout as the main one.
                    if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_screen")) {

                        HashMap map = (HashMap) Series6026Constants.mapForAreas.get("qsn_bg_screen");

                        String compName = map.get("compName").toString();
                        int varId = new Integer((String) map.get("varietyId")).intValue();
                        String crvId = null;
                        crvId = (String) map.get("locId") == null ? null : map.get("locId").toString();
                        ThemeBasicData previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(chosen_enty.getIdentifier());
                        PreviewState state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
                        srcimage = ThemeappJaiUtil.getElementImage(qsn_bg_screen, 3, state);
                        srcimageidle = ThemeappJaiUtil.getElementImage(qsn_bg_screen_idle, 3, state);
                        // A skinned idle screen supplies the three idle areas, cropped from the
                        // idle image when those areas are not skinned themselves.
                        if (qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(srcimageidle, currentS60Gallery, "qsn_bg_area_main_idle", itemDef, false);
                            this.saveAndWriteBackground(srcimageidle, currentS60Gallery, "qsn_bg_area_control_idle", itemDef, false);
                            this.saveAndWriteBackground(srcimageidle, currentS60Gallery, "qsn_bg_area_status_idle", itemDef, false);
                        }
                        // A skinned main screen supplies the status, main and control areas and
                        // the popup backgrounds by cropping srcimage. The navipane calls pass
                        // null, so navipane_solid is rendered from its entity and navipane_wipe is
                        // written only when skinned.
                        if (qsn_bg_screen.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_status", itemDef, false);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main", itemDef, false);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_control", itemDef, false);
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_navipane_solid", itemDef, false);
                            if (qsn_bg_navipane_wipe.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_navipane_wipe", itemDef, false);
                            }
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_control_popup", itemDef, false);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_slice_popup", itemDef, false);
                            // qsn_bg_slice_pinb is cropped from the screen only while it is not
                            // skinned; when skinned, nothing is written for it in this branch.
                            if (!qsn_bg_slice_pinb.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_slice_pinb", itemDef, false);
                            }

                            // These calls take the shouldIncludeInBinFolder path, so each id is
                            // cropped from srcimage only while its own entity is unskinned; a
                            // skinned one returns from saveAndWriteBackground without writing
                            // anything.
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_list_gene", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_list_set", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_apps_grid", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_message", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_high", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_pinb", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_calc", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_qdial", itemDef, true);
                            this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_slice_fswap", itemDef, true);

                            // The wallpaper source is chosen in order: a skinned
                            // qsn_bg_area_main_idle renders from its entity, otherwise a skinned
                            // idle screen supplies the crop, otherwise the main screen image does.
                            if (qsn_bg_area_main_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "wallpaper", itemDef, false);
                            } else if (qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(srcimageidle, currentS60Gallery, "wallpaper", itemDef, true);
                            } else {
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "wallpaper", itemDef, true);
                            }
                            // Without a skinned idle screen, the idle areas are cropped from the
                            // main screen image instead.
                            if (!qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_idle", itemDef, false);
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_control_idle", itemDef, false);
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_status_idle", itemDef, false);
                            }
                        }
                    } else {

                        // When qsn_bg_screen is skinned, reaching any other element ends the whole
                        // method, so no later element of this task is visited.
                        if (qsn_bg_screen.getSkinnedStatus().equalsIgnoreCase("done")) {
                            return; // a skinned full screen background is written for all areas from qsn_bg_screen
                        } else if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_main")) {
                            // A skinned main area writes itself, then renders its own image with
                            // its mapForAreas entry and crops four list backgrounds from it on the
                            // shouldIncludeInBinFolder path.
                            if (qsn_bg_area_main.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_main", itemDef, false);
                                HashMap map = (HashMap) Series6026Constants.mapForAreas.get("qsn_bg_area_main");
                                String compName = map.get("compName").toString();
                                int varId = new Integer((String) map.get("varietyId")).intValue();
                                String crvId = null;
                                crvId = (String) map.get("locId") == null ? null : map.get("locId").toString();
                                ThemeBasicData previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(chosen_enty.getIdentifier());
                                srcimage = ThemeappJaiUtil.getElementImage(chosen_enty, 3, new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName()));

                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_list_gene", itemDef, true);
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_list_set", itemDef, true);
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_apps_grid", itemDef, true);
                                this.saveAndWriteBackground(srcimage, currentS60Gallery, "qsn_bg_area_main_message", itemDef, true);
                            }
                        }

                        // The popup areas are checked on every element that reaches this branch,
                        // not only on their own element, so each skinned popup area is written
                        // again on each such pass.
                        if (qsn_bg_area_control_popup.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_control_popup", itemDef, false);
                        }
                        if (qsn_bg_slice_popup.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_slice_popup", itemDef, false);
                        }

                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_control")) {
                            if (qsn_bg_area_control.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_control", itemDef, false);
                            }
                        }
                        // Status, status idle and navipane solid are handled only when at least
                        // one of the three is skinned; each is then written when the visited
                        // element is itself and skinned. Status idle is also skipped when a
                        // skinned idle screen already supplied it.
                        if (qsn_bg_area_status_idle.getSkinnedStatus().equalsIgnoreCase("done") || qsn_bg_area_status.getSkinnedStatus().equalsIgnoreCase("done") || qsn_bg_navipane_solid.getSkinnedStatus().equalsIgnoreCase("done")) {
                            if ((chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_status")) && qsn_bg_area_status.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_status", itemDef, false);
                            }
                            if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_navipane_solid") && qsn_bg_navipane_solid.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_navipane_solid", itemDef, false);
                            }

                            if ((chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_status_idle")) && qsn_bg_area_status_idle.getSkinnedStatus().equalsIgnoreCase("done") && !qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_status_idle", itemDef, false);
                            }
                        }

                        // Each column and list slice writes itself from its own entity when it is
                        // both the visited element and skinned.
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_column_0")) {
                            if (qsn_bg_column_0.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_column_0", itemDef, false);
                            }
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_slice_list_0")) {
                            if (qsn_bg_slice_list_0.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_slice_list_0", itemDef, false);
                            }
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_column_A")) {
                            if (qsn_bg_column_A.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_column_A", itemDef, false);
                            }
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_slice_list_A")) {
                            if (qsn_bg_slice_list_A.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_slice_list_A", itemDef, false);
                            }
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_column_AB")) {
                            if (qsn_bg_column_AB.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_column_AB", itemDef, false);
                            }
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_slice_list_AB")) {
                            if (qsn_bg_slice_list_AB.getSkinnedStatus().equalsIgnoreCase("done")) {
                                this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_slice_list_AB", itemDef, false);
                            }
                        }

                        // The control and main idle areas write themselves only when no skinned
                        // idle screen exists; otherwise the qsn_bg_screen branch supplies them.
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_control_idle") && qsn_bg_area_control_idle.getSkinnedStatus().equalsIgnoreCase("done") && !qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_control_idle", itemDef, false);
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_area_main_idle") && qsn_bg_area_main_idle.getSkinnedStatus().equalsIgnoreCase("done") && !qsn_bg_screen_idle.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_area_main_idle", itemDef, false);
                        }

                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_navipane_wipe") && qsn_bg_navipane_wipe.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_navipane_wipe", itemDef, false);
                        }
                        if (chosen_enty.getIdentifier().equalsIgnoreCase("qsn_bg_navipane_solid") && qsn_bg_navipane_solid.getSkinnedStatus().equalsIgnoreCase("done")) {
                            this.saveAndWriteBackground(null, currentS60Gallery, "qsn_bg_navipane_solid", itemDef, false);
                        }

                    }

                }
            }
        }
        return;
    }

    /**
     * Maps bar frame and progress elements of a selected group to their combined outputs: frame
     * sides and centre go to saveAndWriteTabs under S60_2_6% group names, progress goes to
     * saveAndWriteVolumes, and a wait animation of type bmpanim goes to writeAnimationEntity.
     * Unselected components and unskinned elements are skipped.
     */
    public void writeBarIndicators(ComponentGroup compGroup) throws ThemeAppException {
        if (!compGroup.getSelectionForTransfer()) {
            return;
        }
        List compList = compGroup.getChildren();
        for (int j = 0; j < compList.size(); j++) {
            List elemList = ((Component) compList.get(j)).getChildren();
            if (!((Component) compList.get(j)).getSelectionForTransfer()) {
                continue;
            }
            for (int k = 0; k < elemList.size(); k++) {
                if (!((Element) elemList.get(k)).getSkinnedStatus().equalsIgnoreCase("done")) {
                    continue;
                }
                // The group name chosen depends only on which element is skinned; for example, a
                // skinned qgn_graf_bar_frame_side_l writes the S60_2_6%qgn_graf_bar_frame_short
                // group assembled from its mapForVolumesAndTabs entries.
                if ("qgn_graf_bar_frame_side_l".equalsIgnoreCase(((Element) elemList.get(k)).getIdentifier())) {
                    this.saveAndWriteTabs("S60_2_6%qgn_graf_bar_frame_short");
                } else if ("qgn_graf_bar_frame_center".equalsIgnoreCase(((Element) elemList.get(k)).getIdentifier())) {
                    this.saveAndWriteTabs("S60_2_6%qgn_graf_bar_frame_long");
                } else if ("qgn_graf_bar_frame_side_r".equalsIgnoreCase(((Element) elemList.get(k)).getIdentifier())) {
                    this.saveAndWriteTabs("S60_2_6%qgn_graf_bar_frame_vorec");
                } else if ("qgn_graf_bar_progress".equalsIgnoreCase(((Element) elemList.get(k)).getIdentifier())) {
                    this.saveAndWriteVolumes("S60_2_6%qgn_graf_bar_progress");
                } else if ("qgn_graf_bar_wait_anim".equalsIgnoreCase(((Element) elemList.get(k)).getIdentifier()) && ((Element) elemList.get(k)).isEntityType().equalsIgnoreCase("bmpanim")) {
                    this.writeAnimationEntity((Element) elemList.get(k));
                }
            }
        }
    }

    /**
     * Writes one animation definition built by BMPAnimItemDefinition, which is given this handler
     * object from descRef.splEntitiesProcessorObj.
     */
    private void writeAnimationEntity(SkinnableEntity entity) throws ThemeAppException {
        String id = entity.getAttributeValue("id");
        // The bare wait animation id gets the S60_2_6% prefix, matching the correctedId entry; the
        // literal-first equalsIgnoreCase also returns false for a null id, which the next check
        // catches.
        if ("qgn_graf_bar_wait_anim".equalsIgnoreCase(id)) {
            id = "S60_2_6%qgn_graf_bar_wait_anim";
        }
        if (id == null) {
            Debug.out(this, "Found an animation entity without id ");
            return;
        }
        Debug.out(id + "------------>Need to write animation string");

        Debug.out("Animated Entry detected :" + id);

        // Only a non-null, non-empty definition is written; the definition's error text is passed
        // to descRef.error either way.
        BMPAnimItemDefinition itemDef = new BMPAnimItemDefinition(descRef.getProperties());
        StringBuffer item_addInfo = itemDef.generateDefintion(entity, descRef.splEntitiesProcessorObj);
        descRef.error(itemDef.getErrorString());
        if ((item_addInfo != null) && (item_addInfo.length() > 0)) {
            Debug.out(item_addInfo);
            descRef.writeln(item_addInfo.toString());
        }

    }

    /**
     * For each selected component of a selected volume group, the first skinned element triggers
     * the combined writes for that component's identifier; the break then stops the scan, so each
     * component writes at most once.
     */
    public void writeVolumes(ComponentGroup compGroup) throws ThemeAppException {

        if (!compGroup.getSelectionForTransfer()) {
            return;
        }
        List compList = compGroup.getChildren();
        for (int j = 0; j < compList.size(); j++) {
            List elemList = ((Component) compList.get(j)).getChildren();
            if (!((Component) compList.get(j)).getSelectionForTransfer()) {
                continue;
            }

            for (int k = 0; k < elemList.size(); k++) {
                if (!((Element) elemList.get(k)).getSkinnedStatus().equalsIgnoreCase("done")) {
                    continue;
                }
                // "Settings List Volume On" writes two groups, the list-volume group and
                // qsn_cp_volume_on; the edited-setting components write one group each, and other
                // components write nothing.
                if ("Settings List Volume On".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                    this.saveAndWriteVolumes("qsn_cp_set_list_volume_on");
                    this.saveAndWriteVolumes("qsn_cp_volume_on");
                } else if ("Settings List Volume Off".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                    this.saveAndWriteVolumes("qsn_cp_set_list_volume_off");
                    this.saveAndWriteVolumes("qsn_cp_volume_off");
                } else if ("Edited Setting Item Volume On".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                    this.saveAndWriteVolumes("qsn_cp_set_volume_on");
                } else if ("Edited Setting Item Volume Off".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                    this.saveAndWriteVolumes("qsn_cp_set_volume_off");
                }
                break;
            }
        }
    }

    /**
     * Composes every entry listed for the group in Series6026Constants.mapForVolumesAndTabs into
     * one ARGB bitmap and one mask bitmap, saves both and writes a scaleable definition. A group
     * without an entry returns with nothing written.
     */
    public void saveAndWriteVolumes(String skinIdGroupName) throws ThemeAppException {

        BufferedImage bufImageVolumeBars = null;
        BufferedImage bufImageVolumeBarsMask = null;

        List volumeList = (List) Series6026Constants.mapForVolumesAndTabs.get(skinIdGroupName);

        if (volumeList == null) {
            return;
        }

        S60Theme currentS60Gallery = descRef.getThemeObject();
        String compName = "";
        int varId = 0;
        String crvId = "";
        String currentPhone = "";
        int X = 0;
        int Y = 0;
        int specialX = 0;
        Rectangle mergeRect = new Rectangle();
        boolean firstTime = false;

        List entityList = new ArrayList();
        List layoutList = new ArrayList();
        List maskList = new ArrayList();
        List maskIndexList = new ArrayList();

        // Each list entry supplies skinId, compName, a numeric varietyId string and locId; the
        // element is rendered with that state and its preview layout is kept at the same index as
        // its image.
        for (int i = 0; i < volumeList.size(); i++) {
            HashMap hm = (HashMap) volumeList.get(i);
            ThemeBasicData previewinfo = null;
            PlanarImage elmImg = null;
            PlanarImage maskImg = null;
            String overlayimage_filename = "";
            String parentImagepath = "";
            String parentMaskpath = "";
            compName = (String) hm.get("compName");
            varId = new Integer((String) hm.get("varietyId")).intValue();
            crvId = (String) hm.get("locId");
            currentPhone = currentS60Gallery.getCurrentPhone();
            previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(hm.get("skinId").toString());
            PreviewState state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
            SkinnableEntity entity_volumChild = currentS60Gallery.getSkinnableEntity(hm.get("skinId").toString());
            Layout layoutInfo = entity_volumChild.getLayoutInfoForPreview(currentPhone, display, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
            layoutList.add(layoutInfo);

            // The rectangle from the layout's L(), T(), W() and H() is folded into mergeRect with
            // union, so mergeRect.x ends up at the smallest L() of all entries; the first entry
            // sets it directly.
            Rectangle sourceRect = new Rectangle(layoutInfo.L(), layoutInfo.T(), layoutInfo.W(), layoutInfo.H());
            if (!firstTime || mergeRect == null) {
                mergeRect.setRect(sourceRect);
                firstTime = true;
            } else {
                mergeRect = mergeRect.union(sourceRect);
            }

            elmImg = ThemeappJaiUtil.getElementImage(entity_volumChild, 3, state);
            entityList.add(elmImg);

            //get the mask, if none use current newly generated image to create it
            ImageLayer imgLayer = null;
            String msknm = null;
            // A mask file on the first image layer is scaled to the rendered image's size; failing
            // that, an svg source gets a derived mask. maskIndexList records the entry index so
            // the mask is later drawn at its own image's offset.
            if (entity_volumChild.getPhoneThemeGraphic() != null) {
                imgLayer = (ImageLayer) entity_volumChild.getPhoneThemeGraphic().getImageLayers().get(0);
                msknm = imgLayer.getMaskFileName(currentS60Gallery, entity_volumChild.getToolBox().SoftMask);
            }
            try {
                if (msknm != null && (new File(msknm)).exists()) {
                    maskImg = ThemeappJaiUtil.loadImage(msknm, elmImg.getWidth(), elmImg.getHeight());
                    if (maskImg != null) {
                        maskList.add(maskImg);
                        maskIndexList.add(Integer.valueOf(i));
                    }
                } else if ((((ImageLayer) entity_volumChild.getPhoneThemeGraphic().getImageLayers().get(0)).getFileName(currentS60Gallery)).endsWith(".svg")) {
                    maskImg = BetweenLayerEffects.getMask(elmImg);
                    if (maskImg != null) {
                        maskList.add(maskImg);
                        maskIndexList.add(Integer.valueOf(i));
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Both list-volume groups use a 132x16 canvas and both edited-setting groups 132x106; any
        // other group uses the merged rectangle's size.
        if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
            bufImageVolumeBars = new BufferedImage(132, 16, BufferedImage.TYPE_INT_ARGB);
        } else if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_off")) {
            bufImageVolumeBars = new BufferedImage(132, 106, BufferedImage.TYPE_INT_ARGB);
        } else {
            bufImageVolumeBars = new BufferedImage(mergeRect.width, mergeRect.height, BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g2d = bufImageVolumeBars.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
            bufImageVolumeBarsMask = new BufferedImage(132, 16, BufferedImage.TYPE_INT_RGB);
        } else if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_off")) {
            bufImageVolumeBarsMask = new BufferedImage(132, 106, BufferedImage.TYPE_INT_RGB);
        } else {
            bufImageVolumeBarsMask = new BufferedImage(mergeRect.width, mergeRect.height, BufferedImage.TYPE_INT_RGB);
        }

        Graphics2D g2dMask = bufImageVolumeBarsMask.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean shouldwritesection = false;
        // Each image is drawn at its L() minus mergeRect.x, shifted as below. shouldwritesection
        // is true after this loop whenever an image exists, and the no-mask case below also sets
        // it, so it is true by the time the definition is generated.
        for (int i = 0; i < entityList.size(); i++) {
            if (!shouldwritesection) {
                shouldwritesection = true;
            }
            X = ((Layout) layoutList.get(i)).L() - mergeRect.x;
            Y = 0;
            PlanarImage elmImgVolChild = (PlanarImage) entityList.get(i);
            // For a list volume group, a child at index 2 whose L() is 10 above mergeRect.x is
            // drawn at X = 10 + 27 + 2*2 = 41, Y = -1; edited-setting groups add 26 and keep Y at
            // 0; other groups use the plain difference.
            if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
                Y = -1;
                specialX = 27;
                X = X + specialX + (3 - 1) * i; //Centring the set of 3 bars..

            } else if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_off")) {
                specialX = 26;
                X = X + specialX; //Centring the set of 3 bars..

            }

            g2d.drawRenderedImage(elmImgVolChild, AffineTransform.getTranslateInstance(X, Y));
        }

        // Masks are drawn with the same offsets as their images, using the stored entry index
        // rather than the mask's position in maskList.
        for (int i = 0; i < maskList.size(); i++) {
            int child = ((Integer) maskIndexList.get(i)).intValue();
            X = ((Layout) layoutList.get(child)).L() - mergeRect.x;
            Y = 0;
            PlanarImage elmImgVolChild = (PlanarImage) maskList.get(i);
            if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
                Y = -1;
                specialX = 27;
                X = X + specialX + (3 - 1) * child; //Centring the set of 3 bars..

            } else if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_volume_off")) {
                specialX = 26;
                X = X + specialX; //Centring the set of 3 bars..

            }
            g2dMask.drawRenderedImage(elmImgVolChild, AffineTransform.getTranslateInstance(X, Y));
        }

        //Without any mask, derive one from the composed image.
        if (maskList.size() == 0) {
            // Without any mask, the mask canvas receives a mask derived from the whole composed
            // image at the origin.
            if (!shouldwritesection) {
                shouldwritesection = true;
            }
            AffineTransform at = AffineTransform.getTranslateInstance(0, 0);

            g2dMask.drawRenderedImage(BetweenLayerEffects.getMask(PlanarImage.wrapRenderedImage(bufImageVolumeBars)), at);
        }



        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g2dMask.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();



        String fullpath = bmppath + File.separator + skinIdGroupName + ".bmp";

        // The composed image is saved under the group name itself, for example
        // qsn_cp_volume_on.bmp.
        ThemeappJaiUtil.saveAsBMP(PlanarImage.wrapRenderedImage(bufImageVolumeBars), fullpath);


        // List-volume masks are converted to hard masks and saved as "_mask"; every other group
        // keeps the soft mask as "_mask_soft".
        if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
            String fullpathm = bmppath + File.separator + skinIdGroupName + "_mask" + ".bmp";
            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.convertSoftMaskToHard(PlanarImage.wrapRenderedImage(bufImageVolumeBarsMask)), fullpathm);
        } else {
            String fullpathm = bmppath + File.separator + skinIdGroupName + "_mask_soft" + ".bmp";
            ThemeappJaiUtil.saveAsBMP(PlanarImage.wrapRenderedImage(bufImageVolumeBarsMask), fullpathm);
        }

        Map properties = descRef.getProperties();
        ScaleableItemDefinition itemDef = new ScaleableItemDefinition(properties);
        if (prtDef != null) {
            prtDef.delete(0, prtDef.length());
        }
        // The soft-mask flag matches the saved file: false for the two list-volume groups, true
        // for all others.
        if (skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_on") || skinIdGroupName.equalsIgnoreCase("qsn_cp_set_list_volume_off")) {
            prtDef = itemDef.generateDefintion(skinIdGroupName, shouldwritesection, false);
        } else {
            prtDef = itemDef.generateDefintion(skinIdGroupName, shouldwritesection, true);
        }

        descRef.writeln(prtDef.toString());
        descRef.error(itemDef.getErrorString());


    }

    /**
     * Builds a combined tab or bar-frame bitmap and soft mask from the group's entries in
     * mapForVolumesAndTabs, saves both and writes a definition. Unlike saveAndWriteVolumes,
     * layouts come ready-made from each entry's "layout" value and the canvas is always the merged
     * rectangle's size. A group without an entry writes nothing.
     */
    public void saveAndWriteTabs(String skinIdGroupName) throws ThemeAppException {
        BufferedImage bufImageTabs = null;
        BufferedImage bufImageTabsMask = null;

        List tabList = (List) Series6026Constants.mapForVolumesAndTabs.get(skinIdGroupName);

        if (tabList == null) {
            return;
        }

        S60Theme currentS60Gallery = descRef.getThemeObject();
        String compName = "";
        int varId = 0;
        String crvId = "";
        String currentPhone = "";
        int X = 0;
        int Y = 0;
        Rectangle mergeRect = new Rectangle();

        List entityList = new ArrayList();
        List layoutList = new ArrayList();
        List maskList = new ArrayList();
        List maskIndexList = new ArrayList();

        boolean firstTime = false;
        for (int i = 0; i < tabList.size(); i++) {
            HashMap hm = (HashMap) tabList.get(i);

            ThemeBasicData previewinfo = null;
            PlanarImage elmImg = null;
            PlanarImage maskImg = null;
            String overlayimage_filename = "";
            String parentImagepath = "";
            String parentMaskpath = "";


            compName = (String) hm.get("compName");
            varId = new Integer((String) hm.get("varietyId")).intValue();
            crvId = (String) hm.get("locId");
            currentPhone = currentS60Gallery.getCurrentPhone();
            previewinfo = currentS60Gallery.getThemePreview().getPreviewImage(hm.get("skinId").toString());
            PreviewState state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvId, ((PreviewImage) previewinfo).getName());
            SkinnableEntity entity_volumChild = currentS60Gallery.getSkinnableEntity(hm.get("skinId").toString());


            // The stored layout decides both the image's placement and the size it is stretched
            // to; the preview state here is used only for rendering.
            Layout layoutInfo1 = (Layout) hm.get("layout");
            layoutList.add(layoutInfo1);

            Rectangle sourceRect = new Rectangle(layoutInfo1.L(), layoutInfo1.T(), layoutInfo1.W(), layoutInfo1.H());
            if (!firstTime || mergeRect == null) {
                mergeRect.setRect(sourceRect);
                firstTime = true;
            } else {
                mergeRect = mergeRect.union(sourceRect);
            }

            elmImg = ThemeappJaiUtil.getElementImage(entity_volumChild, 3, state);
            entityList.add(elmImg);

            //get the mask if one is specified
            String msknm = null;
            if (entity_volumChild.getPhoneThemeGraphic() != null) {
                ImageLayer imgLayer = (ImageLayer) entity_volumChild.getPhoneThemeGraphic().getImageLayers().get(0);
                msknm = imgLayer.getMaskFileName(currentS60Gallery, entity_volumChild.getToolBox().SoftMask);
            }
            try {
                // Only a mask file on disk is used, scaled to the rendered image's size; no mask
                // is derived from an svg source here.
                if (msknm != null && (new File(msknm)).exists()) {
                    maskImg = ThemeappJaiUtil.loadImage(msknm, elmImg.getWidth(), elmImg.getHeight());
                    if (maskImg != null) {
                        maskList.add(maskImg);
                        maskIndexList.add(Integer.valueOf(i));
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // The canvas size is the union of every entry's layout rectangle, and each piece is drawn
        // at its L() minus the smallest L(), with Y fixed at 0.
        int w = mergeRect.width;
        int h = mergeRect.height;

        bufImageTabs = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufImageTabs.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);


        bufImageTabsMask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2dMask = bufImageTabsMask.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean shouldwritesection = false;
        for (int i = 0; i < entityList.size(); i++) {

            if (!shouldwritesection) {
                shouldwritesection = true;
            }


            X = ((Layout) layoutList.get(i)).L() - mergeRect.x;
            Y = 0;
            PlanarImage elmImgVolChild = (PlanarImage) entityList.get(i);


            // Each rendered image is stretched to its layout's W() and H() before drawing; masks
            // below are drawn without stretching.
            g2d.drawRenderedImage(ThemeappJaiUtil.stretchImage(elmImgVolChild, ((Layout) layoutList.get(i)).W(), ((Layout) layoutList.get(i)).H(), false), AffineTransform.getTranslateInstance(X, Y));
        }

        for (int i = 0; i < maskList.size(); i++) {
            int child = ((Integer) maskIndexList.get(i)).intValue();
            X = ((Layout) layoutList.get(child)).L() - mergeRect.x;
            Y = 0;
            PlanarImage elmImgVolChild = (PlanarImage) maskList.get(i);


            g2dMask.drawRenderedImage(elmImgVolChild, AffineTransform.getTranslateInstance(X, Y));
        }

        //Without any mask, derive one from the composed image.
        if (maskList.size() == 0) {
            if (!shouldwritesection) {
                shouldwritesection = true;
            }
            // Without any mask file, the whole soft mask is derived from the composed image.
            g2dMask.drawRenderedImage(BetweenLayerEffects.getMask(PlanarImage.wrapRenderedImage(bufImageTabs)), AffineTransform.getTranslateInstance(0, 0));
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g2dMask.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();


        String fullpath = bmppath + File.separator + skinIdGroupName + ".bmp";

        ThemeappJaiUtil.saveAsBMP(PlanarImage.wrapRenderedImage(bufImageTabs), fullpath);


        // Tabs always use a "_mask_soft" file, and the definition below always passes true as the
        // soft-mask flag.
        String fullpathm = bmppath + File.separator + skinIdGroupName + "_mask_soft" + ".bmp";
        ThemeappJaiUtil.saveAsBMP(PlanarImage.wrapRenderedImage(bufImageTabsMask), fullpathm);

        Map properties = descRef.getProperties();

        ScaleableItemDefinition itemDef;
        itemDef = new ScaleableItemDefinition(properties);
        if (prtDef != null) {
            prtDef.delete(0, prtDef.length());
        }

        prtDef = itemDef.generateDefintion(skinIdGroupName, shouldwritesection, true);
        descRef.writeln(prtDef.toString());
        descRef.error(itemDef.getErrorString());



    }

    /**
     * Decides whether any tab is skinned and, if so, regenerates all fourteen tab groups at once,
     * since each group combines several tab pieces.
     */
    public void writeTabs(ComponentGroup compGroup) throws ThemeAppException {
        if (!compGroup.getSelectionForTransfer()) {
            return;
        }
        boolean tabsNeedToBeProcessed = false;
        List compList = compGroup.getChildren();
        for (int j = 0; j < compList.size(); j++) {
            List elemList = ((Component) compList.get(j)).getChildren();
            if (!((Component) compList.get(j)).getSelectionForTransfer()) {
                continue;
            }

            // Only the first skinned element of each selected component is looked at; the flag is
            // set when that component is "Active Tab" or "Passive Tab", and the break ends the
            // scan of that component in every case.
            for (int k = 0; k < elemList.size(); k++) {
                if (((Element) elemList.get(k)).getSkinnedStatus().equalsIgnoreCase("done")) {
                    if ("Active Tab".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                        tabsNeedToBeProcessed = true;
                        break;
                    } else if ("Passive Tab".equalsIgnoreCase(((Component) compList.get(j)).getIdentifier())) {
                        tabsNeedToBeProcessed = true;
                    }
                    break;
                }
            }
        }

        // Each name must have an entry in mapForVolumesAndTabs, otherwise saveAndWriteTabs writes
        // nothing for it.
        if (tabsNeedToBeProcessed) {
            this.saveAndWriteTabs("qgn_graf_tab_21");
            this.saveAndWriteTabs("qgn_graf_tab_22");
            this.saveAndWriteTabs("qgn_graf_tab_31");
            this.saveAndWriteTabs("qgn_graf_tab_32");
            this.saveAndWriteTabs("qgn_graf_tab_33");
            this.saveAndWriteTabs("qgn_graf_tab_41");
            this.saveAndWriteTabs("qgn_graf_tab_42");
            this.saveAndWriteTabs("qgn_graf_tab_43");
            this.saveAndWriteTabs("qgn_graf_tab_44");
            this.saveAndWriteTabs("qgn_graf_tab_long_21");
            this.saveAndWriteTabs("qgn_graf_tab_long_22");
            this.saveAndWriteTabs("qgn_graf_tab_long_31");
            this.saveAndWriteTabs("qgn_graf_tab_long_32");
            this.saveAndWriteTabs("qgn_graf_tab_long_33");
        }
    }

    public void writeMainBackground(Element element) throws ThemeAppException {
    }

    /**
     * Target of the "Lower Screen Area" mapping; it writes nothing whether or not the group is
     * selected.
     */
    public void writeNothing(ComponentGroup compGroup) throws ThemeAppException {
        if (compGroup == null) {
            return;
        }
        if (!compGroup.getSelectionForTransfer()) {
            return;
        }
        //Do nothing.....
    }

    /**
     * This method will write strings for highlights components to txt file.
     *
     * @param element : Element for which strings needs to be written.
     * @throws ThemeAppException :
     */
    public void writeHighLights(Element element) throws ThemeAppException {
        {
            if (element == null) {
                return;
            }
            if (!element.getSelectionForTransfer()) {
                return;
            }
            if (element != null && element.getSkinnedStatus().equalsIgnoreCase("done")) {

                // Elements missing from the allowed-entity list are dropped here even when skinned
                // and selected.
                if (!allowedEntity(element.getIdentifier())) {
                    return;
                }
                // The element's current property decides the output: "9 Piece Bitmap" writes each
                // part from its own design; "Single Bitmap" writes one bitmap for the list and
                // grid frames, and for other frames slices one rendered image into parts.
                String type = element.getCurrentProperty();
                Map properties = descRef.getProperties();

                ScaleableItemDefinition itemDef;
                itemDef = new ScaleableItemDefinition(properties);

                String currentPhone = ((S60Theme) element.getRoot()).getCurrentPhone();
                // Each part becomes a bitmap source string stored under its position key (for
                // example "tl"), and writeFrameString receives the whole map at the end.
                if (type.equalsIgnoreCase("9 Piece Bitmap")) {
                    // 9 + mask + description for bitmap..

                    List partslist = element.getChildren();
                    HashMap pDataList = new HashMap();

                    boolean packAsj3 = false;
                    for (int i = 0; i < partslist.size(); i++) {
                        ThemeGraphic themeGraphic = ((Part) partslist.get(i)).getPhoneThemeGraphic();
                        String tmpid = ThemeAppUtils.partPosition(((Part) partslist.get(i)).getIdentifier());
                        packAsj3 = false;

                        // Corner parts keep packAsj3 false and are later given ALIGN with their
                        // position; every other part is marked to tile.
                        if (!tmpid.equalsIgnoreCase("tl") && !tmpid.equalsIgnoreCase("tr") && !tmpid.equalsIgnoreCase("bl") && !tmpid.equalsIgnoreCase("br")) {
                            packAsj3 = true;
                        }

                        PreviewState state = null;
                        Layout layoutInfo = null;
                        // These four frames need a fixed layout chain instead of the default
                        // lookup; the component name and variety come from the first entry
                        // returned by IdMappingsHandler.getLayouts, parsed by
                        // SkinnableEntity.getDetails.
                        if (element.getIdentifier().equalsIgnoreCase("s60_2_6%qsn_fr_list")) {
                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }

                            String compName = null;
                            int varId = -1;
                            // crString stays null when getLayouts returns an empty list, and
                            // toLowerCase then throws, so each part of these frames needs at least
                            // one layout mapping; details[1] must parse as an integer.
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crvIdTemp = "<LC>listscroll_set_pane@v:0</LC><LC>list_gen_pane@v:1</LC><LC>list_highlight_pane_cp1@V:0</LC>"; //hard coded layout chain

                            state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                            layoutInfo = ((Part) partslist.get(i)).getLayoutInfo(currentPhone, 176, 208, this.orientation, crvIdTemp);

                        } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_cale")) {

                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }

                            String compName = null;
                            int varId = -1;
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crvIdTemp = "<LC>main_pane@v:3</LC><LC>main_cale_month_pane@v:0</LC><LC>bg_cale_pane_cp01@V:0</LC>";//hard coded layout chain

                            state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                            layoutInfo = ((Part) partslist.get(i)).getLayoutInfo(currentPhone, 176, 208, this.orientation, crvIdTemp);

                        } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt")) {

                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }
                            String compName = null;
                            int varId = -1;
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crvIdTemp = "<LC>listscroll_set_pane@v:0</LC><LC>list_set_pane@v:5</LC><LC>bg_set_opt_pane@V:0</LC>"; //hard coded layout chain

                            state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                            layoutInfo = ((Part) partslist.get(i)).getLayoutInfoForPreview(currentPhone, display, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                        } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt_foc")) {

                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }

                            String compName = null;
                            int varId = -1;
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crvIdTemp = "<LC>list_gen_pane@v:1</LC><LC>list_setting_number_pane@v:0</LC><LC>set_value_pane@v:0</LC><LC>bg_set_opt_pane@V:0</LC>"; //hard coded layout chain
                            state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                            layoutInfo = ((Part) partslist.get(i)).getLayoutInfoForPreview(currentPhone, display, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                        } else {
                            // Other frames use the plain 176x208 layout and leave state null, so
                            // createSkinImageDetails renders them without preview data.
                            layoutInfo = ((Part) partslist.get(i)).getLayoutInfo(currentPhone, 176, 208, this.orientation);
                        }
                        // The position key doubles as the ALIGN value passed for corners; tiled
                        // parts pass null so no ALIGN is written.
                        pDataList.put(tmpid, createSkinImageDetails(currentPhone, (S60Theme) element.getRoot(), ((Part) partslist.get(i)).getIdentifier(), themeGraphic, layoutInfo, (Part) partslist.get(i), packAsj3, !packAsj3 ? tmpid : null, state));
                    }
                    descRef.writeFrameString(element.getIdentifier(), pDataList, ((S60Theme) element.getRoot()).getThemeDir());
                } else if (type.equalsIgnoreCase("Single Bitmap") && ((element.getIdentifier().equalsIgnoreCase("s60_2_6%qsn_fr_list")) || element.getIdentifier().equalsIgnoreCase("s60_2_6%qsn_fr_grid"))) {
                    String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();

                    String fullpath = bmppath + File.separator + element.getIdentifier() + ".bmp";

                    ThemeGraphic tg = element.getPhoneThemeGraphic();
                    Layout lyinfo = element.getLayoutInfo(currentPhone, 176, 208, this.orientation);
                    boolean maskReady = false;
                    try {
                        if (tg != null) {
                            String maskFilename = ((ImageLayer) tg.getImageLayers().get(0)).getMaskFileName((S60Theme) element.getRoot(), element.getToolBox().SoftMask);
                            String fileName = ((ImageLayer) tg.getImageLayers().get(0)).getFileName((S60Theme) element.getRoot());

                            String maskpth = null;
                            if (element.getToolBox().SoftMask) {
                                maskpth = bmppath + File.separator + element.getIdentifier() + "_mask_soft" + ".bmp";
                            } else {
                                maskpth = bmppath + File.separator + element.getIdentifier() + "_mask" + ".bmp";
                            }

                            // A mask file is scaled to the layout's W() and H(); an svg source
                            // gets a derived mask, made hard when the toolbox's SoftMask is off.
                            // The file suffix follows the same flag.
                            if (maskFilename != null && (new File(maskFilename)).exists()) {
                                PlanarImage maskImg = ThemeappJaiUtil.loadImage(maskFilename, lyinfo.W(), lyinfo.H());
                                ThemeappJaiUtil.saveAsBMP(maskImg, maskpth);

                                maskReady = true;
                            } else if (fileName.endsWith(".svg")) {
                                PlanarImage maskImg;
                                maskImg = BetweenLayerEffects.getMask(ThemeappJaiUtil.getElementImage(element, 3, currentPhone, 176, 208, this.orientation));
                                if (!element.getToolBox().SoftMask) {
                                    maskImg = ThemeappJaiUtil.convertSoftMaskToHard(maskImg);
                                }
                                ThemeappJaiUtil.saveAsBMP(maskImg, maskpth);
                                maskReady = true;
                            }
                        }
                    } catch (java.io.IOException ex) {
                        ex.printStackTrace();
                    }

                    if (element != null && element.getSkinnedStatus().equalsIgnoreCase("done")) {
                        ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getElementImage(element, 3, currentPhone, 176, 208, this.orientation), fullpath);
                    }
                    if (prtDef != null) {
                        prtDef.delete(0, prtDef.length());
                    }
                    // The definition declares a mask only when one of the two branches above saved
                    // it.
                    prtDef = itemDef.generateDefintion(element.getIdentifier(), maskReady, element.getToolBox().SoftMask);
                    descRef.writeln(prtDef.toString());
                    descRef.error(itemDef.getErrorString());
                } else if (type.equalsIgnoreCase("Single Bitmap") && !((element.getIdentifier().equalsIgnoreCase("s60_2_6%qsn_fr_list")) || element.getIdentifier().equalsIgnoreCase("s60_2_6%qsn_fr_grid"))) {
                    String bmppath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();
                    ThemeGraphic tg = element.getPhoneThemeGraphic();
                    Layout lyinfo = null;
                    PreviewState state = null;
                    if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt")) {
                        ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                        List idLst = IdMappingsHandler.getLayouts(currentPhone, element.getIdentifier(), this.orientation);
                        Iterator itr = idLst.iterator();
                        String crString = null;
                        if (itr.hasNext()) {
                            crString = (String) itr.next();
                        }
                        String compName = null;
                        int varId = -1;
                        String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                        compName = details[0];
                        varId = Integer.parseInt(details[1]);
                        String crId = "<LC>listscroll_set_pane@v:0</LC><LC>list_set_pane@v:5</LC><LC>bg_set_opt_pane@V:0</LC>"; //hard coded layout chain
                        state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crId, ((PreviewImage) previewinfo).getName());
                        lyinfo = element.getLayoutInfoForPreview(currentPhone, display, orientation, compName, varId, crId, ((PreviewImage) previewinfo).getName());
                    } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt_foc")) {

                        ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                        List idLst = IdMappingsHandler.getLayouts(currentPhone, element.getIdentifier(), this.orientation);
                        Iterator itr = idLst.iterator();
                        String crString = null;
                        if (itr.hasNext()) {
                            crString = (String) itr.next();
                        }

                        String compName = null;
                        int varId = -1;
                        String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                        compName = details[0];
                        varId = Integer.parseInt(details[1]);
                        String crvIdTemp = "<LC>list_gen_pane@v:1</LC><LC>list_setting_number_pane@v:0</LC><LC>set_value_pane@v:0</LC><LC>bg_set_opt_pane@V:0</LC>"; //hard coded layout chain
                        state = new PreviewState(currentPhone, 176, 208, this.orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                        lyinfo = element.getLayoutInfoForPreview(currentPhone, display, orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                    } else {
                        lyinfo = element.getLayoutInfo(currentPhone, 176, 208, this.orientation);
                    }
                    // The calendar frame's layout is looked up again with its fixed chain after
                    // the branches above, replacing the plain lookup it got there.
                    if (element.getIdentifier().equalsIgnoreCase("qsn_fr_cale")) {
                        String crvIdTemp = "<LC>main_pane@v:3</LC><LC>main_cale_month_pane@v:0</LC><LC>bg_cale_pane_cp01@V:0</LC>";
                        lyinfo = element.getLayoutInfo(currentPhone, 176, 208, this.orientation, crvIdTemp);
                    }
                    boolean maskReady = false;
                    PlanarImage srcImg = null;
                    PlanarImage maskImg = null;
                    try {
                        if (tg != null) {
                            String maskFilename = ((ImageLayer) tg.getImageLayers().get(0)).getMaskFileName((S60Theme) element.getRoot(), element.getToolBox().SoftMask);
                            String fileName = ((ImageLayer) tg.getImageLayers().get(0)).getFileName((S60Theme) element.getRoot());

                            // The mask is loaded or derived but not saved here; each slice of it
                            // is saved alongside the matching image slice.
                            if (maskFilename != null && (new File(maskFilename)).exists()) {
                                maskImg = ThemeappJaiUtil.loadImage(maskFilename, lyinfo.W(), lyinfo.H());
                                maskReady = true;
                            } else if (fileName.endsWith(".svg")) {
                                if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt") || element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt_foc")) {
                                    maskImg = BetweenLayerEffects.getMask(ThemeappJaiUtil.getElementImage(element, 3, state));
                                } else {
                                    maskImg = BetweenLayerEffects.getMask(ThemeappJaiUtil.getElementImage(element, 3, currentPhone, 176, 208, this.orientation));
                                }
                                if (!element.getToolBox().SoftMask) {
                                    maskImg = ThemeappJaiUtil.convertSoftMaskToHard(maskImg);
                                }

                                maskReady = true;
                            }
                        }
                    } catch (java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                    // The two settings-option frames render with their preview state; every other
                    // frame uses the plain 176x208 render. Only a skinned element yields an image.
                    if (element != null && element.getSkinnedStatus().equalsIgnoreCase("done")) {
                        if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt") || element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt_foc")) {
                            srcImg = ThemeappJaiUtil.getElementImage(element, 3, state);
                        } else {
                            srcImg = ThemeappJaiUtil.getElementImage(element, 3, currentPhone, 176, 208, this.orientation);
                        }
                    }
                    // here get sliced images as special processing..
                    boolean packAsj3;
                    int minX = 0;
                    int minY = 0;
                    List partslist = element.getChildren();
                    HashMap pDataList = new HashMap();
                    // Each part is cropped from the element image at its own layout, offset by the
                    // first part's layout, and its bitmap source string is stored under its
                    // position key.
                    for (int i = 0; i < partslist.size(); i++) {
                        String skinId = ThemeAppUtils.partPosition(((Part) partslist.get(i)).getIdentifier());
                        packAsj3 = false;
                        if (!skinId.equalsIgnoreCase("tl") && !skinId.equalsIgnoreCase("tr") && !skinId.equalsIgnoreCase("bl") && !skinId.equalsIgnoreCase("br")) {
                            packAsj3 = true;
                        }

                        Layout lyinfoslice = null;
                        if (element.getIdentifier().equalsIgnoreCase("qsn_fr_cale")) {
                            String crvIdTemp = "<LC>main_pane@v:3</LC><LC>main_cale_month_pane@v:0</LC><LC>bg_cale_pane_cp01@V:0</LC>";
                            lyinfoslice = ((Part) partslist.get(i)).getLayoutInfo(currentPhone, 176, 208, this.orientation, crvIdTemp);
                        } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt")) {
                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }
                            String compName = null;
                            int varId = -1;
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crId = "<LC>listscroll_set_pane@v:0</LC><LC>list_set_pane@v:5</LC><LC>bg_set_opt_pane@V:0</LC>"; //hard coded layout chain
                            lyinfoslice = ((Part) partslist.get(i)).getLayoutInfoForPreview(currentPhone, display, orientation, compName, varId, crId, ((PreviewImage) previewinfo).getName());
                        } else if (element.getIdentifier().equalsIgnoreCase("qsn_fr_set_opt_foc")) {
                            ThemeBasicData previewinfo = ((S60Theme) element.getRoot()).getThemePreview().getPreviewImage(element.getIdentifier());
                            List idLst = IdMappingsHandler.getLayouts(currentPhone, ((Part) partslist.get(i)).getIdentifier(), this.orientation);
                            Iterator itr = idLst.iterator();
                            String crString = null;
                            if (itr.hasNext()) {
                                crString = (String) itr.next();
                            }
                            String compName = null;
                            int varId = -1;
                            String details[] = SkinnableEntity.getDetails(crString.toLowerCase());
                            compName = details[0];
                            varId = Integer.parseInt(details[1]);
                            String crvIdTemp = "<LC>list_gen_pane@v:1</LC><LC>list_setting_number_pane@v:0</LC><LC>set_value_pane@v:0</LC><LC>bg_set_opt_pane@V:0</LC>";
                            lyinfoslice = ((Part) partslist.get(i)).getLayoutInfoForPreview(currentPhone, display, orientation, compName, varId, crvIdTemp, ((PreviewImage) previewinfo).getName());
                        } else {
                            lyinfoslice = ((Part) partslist.get(i)).getLayoutInfo(currentPhone, 176, 208, this.orientation);
                        }

                        if (i == 0) {
                            minX = lyinfoslice.L(); // slices are cropped relative to the first part
                            minY = lyinfoslice.T();
                        }

                        String tmpFullPath = bmppath + File.separator + ((Part) partslist.get(i)).getIdentifier() + ".bmp";

                        String writedepth = (String) descRef.getProperties().get("colourdepth");

                        String tmpMaskPath = null;
                        if (element.getToolBox().SoftMask) {
                            tmpMaskPath = bmppath + File.separator + ((Part) partslist.get(i)).getIdentifier() + "_mask_soft" + ".bmp";
                        } else {
                            tmpMaskPath = bmppath + File.separator + ((Part) partslist.get(i)).getIdentifier() + "_mask" + ".bmp";
                        }

                        // With the first part's L() and T() at 5 and 10 and this part's at 25 and
                        // 10, the crop starts at 20, 0 in the element image, with this part's W()
                        // and H() as its extent.
                        if (srcImg != null) {
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPath);
                        }
                        if (maskImg != null) {
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPath);
                        }
                        if (srcImg != null && ((Part) partslist.get(i)).getIdentifier().equalsIgnoreCase("qsn_fr_popup_center")) {

                            // the popup center part is also written under the swap entity names
                            String tmpFullPathswitchfswp = bmppath + File.separator + "qsn_fr_popup_center_fswap" + ".bmp";
                            // Of the six aliases only fswap is stretched to 54x118; the other five
                            // are the unscaled crop.
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.stretchImage(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), 54, 118, false), tmpFullPathswitchfswp);

                            String tmpFullPathshowNote = bmppath + File.separator + "qsn_fr_popup_center_note" + ".bmp";
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPathshowNote);


                            String tmpFullPathselectQuery = bmppath + File.separator + "qsn_fr_popup_center_query" + ".bmp";
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPathselectQuery);

                            String tmpFullPathSelectFind = bmppath + File.separator + "qsn_fr_popup_center_find" + ".bmp";
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPathSelectFind);

                            String tmpFullPathSelectMenu = bmppath + File.separator + "qsn_fr_popup_center_menu" + ".bmp";
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPathSelectMenu);

                            String tmpFullPathShowSingleNote = bmppath + File.separator + "qsn_fr_popup_center_snote" + ".bmp";
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(srcImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpFullPathShowSingleNote);

                            if (maskImg != null && ((Part) partslist.get(i)).getIdentifier().equalsIgnoreCase("qsn_fr_popup_center")) {

                                // Each alias mask name takes "_mask_soft" or "_mask" from the
                                // SoftMask flag, matching the suffix used for the part's own mask
                                // file.
                                String tmpMasknameswitchfswp = "qsn_fr_popup_center_fswap" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathswitchfswp = bmppath + File.separator + tmpMasknameswitchfswp;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.stretchImage(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), 54, 118, false), tmpMaskPathswitchfswp);

                                String tmpMaskNameshowLeft = "qsn_fr_popup_center_note" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathshowLeft = bmppath + File.separator + tmpMaskNameshowLeft;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPathshowLeft);

                                String tmpMaskNameSelectQuery = "qsn_fr_popup_center_query" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathSelectQuery = bmppath + File.separator + tmpMaskNameSelectQuery;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPathSelectQuery);

                                String tmpMaskNameSelectFind = "qsn_fr_popup_center_find" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathSelectFind = bmppath + File.separator + tmpMaskNameSelectFind;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPathSelectFind);

                                String tmpMaskNameSelectMenu = "qsn_fr_popup_center_menu" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathSelectMenu = bmppath + File.separator + tmpMaskNameSelectMenu;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPathSelectMenu);

                                String tmpMaskNameShowSingleNote = "qsn_fr_popup_center_snote" + (element.getToolBox().SoftMask ? "_mask_soft" : "_mask") + ".bmp";
                                String tmpMaskPathShowSingleNote = bmppath + File.separator + tmpMaskNameShowSingleNote;
                                ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(maskImg, lyinfoslice.L() - minX, lyinfoslice.T() - minY, lyinfoslice.W(), lyinfoslice.H()), tmpMaskPathShowSingleNote);

                                String attrStr = null;
                                // The aliases are written with the centre part's tile attribute
                                // and no ALIGN value.
                                attrStr = makeImageAttributeString(packAsj3, null);
                                Debug.out(this, "Image attr : " + attrStr);

                                String imgDatastrswitchfswp = makeBitmapSourceString("qsn_fr_popup_center_fswap", writedepth, "qsn_fr_popup_center_fswap" + ".bmp", tmpMasknameswitchfswp, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrswitchfswp);

                                StringBuffer tmpprDefswitchfswp = itemDef.generateDefintion("qsn_fr_popup_center_fswap", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprDefswitchfswp != null) {
                                    // Keeps the generated definition up to the first occurrence of
                                    // the colour depth and appends this alias's own source string,
                                    // which itself starts with the depth. If the definition were
                                    // "HEAD c16 old.bmp" with depth c16, the result would be "HEAD
                                    // " plus the new source; the depth must occur in that text or
                                    // substring throws.
                                    String tmpPrtDefswitchfswp = tmpprDefswitchfswp.toString().substring(0, tmpprDefswitchfswp.toString().indexOf(writedepth)) + imgDatastrswitchfswp;
                                    descRef.writeln(tmpPrtDefswitchfswp);
                                }

                                String imgDatastrshowLeft = makeBitmapSourceString("qsn_fr_popup_center_note", writedepth, "qsn_fr_popup_center_note" + ".bmp", tmpMaskNameshowLeft, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrshowLeft);

                                StringBuffer tmpprshowLeft = itemDef.generateDefintion("qsn_fr_popup_center_note", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprshowLeft != null) {
                                    String tmpPrtDefshowLeft = tmpprshowLeft.toString().substring(0, tmpprshowLeft.toString().indexOf(writedepth)) + imgDatastrshowLeft;
                                    descRef.writeln(tmpPrtDefshowLeft);
                                }

                                String imgDatastrselectQuery = makeBitmapSourceString("qsn_fr_popup_center_query", writedepth, "qsn_fr_popup_center_query" + ".bmp", tmpMaskNameSelectQuery, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectQuery);

                                StringBuffer tmpprselectQuery = itemDef.generateDefintion("qsn_fr_popup_center_query", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectQuery != null) {
                                    String tmpPrtDefselectQuery = tmpprselectQuery.toString().substring(0, tmpprselectQuery.toString().indexOf(writedepth)) + imgDatastrselectQuery;
                                    descRef.writeln(tmpPrtDefselectQuery);
                                }

                                String imgDatastrselectFind = makeBitmapSourceString("qsn_fr_popup_center_find", writedepth, "qsn_fr_popup_center_find" + ".bmp", tmpMaskNameSelectFind, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectFind);

                                StringBuffer tmpprselectFind = itemDef.generateDefintion("qsn_fr_popup_center_find", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectFind != null) {
                                    String tmpPrtDefselectFind = tmpprselectFind.toString().substring(0, tmpprselectFind.toString().indexOf(writedepth)) + imgDatastrselectFind;
                                    descRef.writeln(tmpPrtDefselectFind);
                                }

                                String imgDatastrselectMenu = makeBitmapSourceString("qsn_fr_popup_center_menu", writedepth, "qsn_fr_popup_center_menu" + ".bmp", tmpMaskNameSelectMenu, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectMenu);

                                StringBuffer tmpprselectMenu = itemDef.generateDefintion("qsn_fr_popup_center_menu", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectMenu != null) {
                                    String tmpPrtselectMenu = tmpprselectMenu.toString().substring(0, tmpprselectMenu.toString().indexOf(writedepth)) + imgDatastrselectMenu;
                                    descRef.writeln(tmpPrtselectMenu);
                                }

                                String imgDatastrShowSingleNote = makeBitmapSourceString("qsn_fr_popup_center_snote", writedepth, "qsn_fr_popup_center_snote" + ".bmp", tmpMaskNameShowSingleNote, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrShowSingleNote);

                                StringBuffer tmprShowSingleNote = itemDef.generateDefintion("qsn_fr_popup_center_snote", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmprShowSingleNote != null) {
                                    String tmpPrtShowSingleNote = tmprShowSingleNote.toString().substring(0, tmprShowSingleNote.toString().indexOf(writedepth)) + imgDatastrShowSingleNote;
                                    descRef.writeln(tmpPrtShowSingleNote);
                                }
                            } else {
                                // Without a mask image the same six alias definitions are written,
                                // but their source strings carry no mask entry.
                                String attrStr = null;
                                attrStr = makeImageAttributeString(packAsj3, null);
                                Debug.out(this, "Image attr : " + attrStr);

                                String imgDatastrswitchfswp = makeBitmapSourceString("qsn_fr_popup_center_fswap", writedepth, "qsn_fr_popup_center_fswap" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrswitchfswp);

                                StringBuffer tmpprDefswitchfswp = itemDef.generateDefintion("qsn_fr_popup_center_fswap", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprDefswitchfswp != null) {
                                    String tmpPrtDefswitchfswp = tmpprDefswitchfswp.toString().substring(0, tmpprDefswitchfswp.toString().indexOf(writedepth)) + imgDatastrswitchfswp;
                                    descRef.writeln(tmpPrtDefswitchfswp);
                                }

                                String imgDatastrshowLeft = makeBitmapSourceString("qsn_fr_popup_center_note", writedepth, "qsn_fr_popup_center_note" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrshowLeft);

                                StringBuffer tmpprshowLeft = itemDef.generateDefintion("qsn_fr_popup_center_note", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprshowLeft != null) {
                                    String tmpPrtDefshowLeft = tmpprshowLeft.toString().substring(0, tmpprshowLeft.toString().indexOf(writedepth)) + imgDatastrshowLeft;
                                    descRef.writeln(tmpPrtDefshowLeft);
                                }

                                String imgDatastrselectQuery = makeBitmapSourceString("qsn_fr_popup_center_query", writedepth, "qsn_fr_popup_center_query" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectQuery);

                                StringBuffer tmpprselectQuery = itemDef.generateDefintion("qsn_fr_popup_center_query", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectQuery != null) {
                                    String tmpPrtDefselectQuery = tmpprselectQuery.toString().substring(0, tmpprselectQuery.toString().indexOf(writedepth)) + imgDatastrselectQuery;
                                    descRef.writeln(tmpPrtDefselectQuery);
                                }

                                String imgDatastrselectFind = makeBitmapSourceString("qsn_fr_popup_center_find", writedepth, "qsn_fr_popup_center_find" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectFind);

                                StringBuffer tmpprselectFind = itemDef.generateDefintion("qsn_fr_popup_center_find", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectFind != null) {
                                    String tmpPrtDefselectFind = tmpprselectFind.toString().substring(0, tmpprselectFind.toString().indexOf(writedepth)) + imgDatastrselectFind;
                                    descRef.writeln(tmpPrtDefselectFind);
                                }

                                String imgDatastrselectMenu = makeBitmapSourceString("qsn_fr_popup_center_menu", writedepth, "qsn_fr_popup_center_menu" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrselectMenu);

                                StringBuffer tmpprselectMenu = itemDef.generateDefintion("qsn_fr_popup_center_menu", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmpprselectMenu != null) {
                                    String tmpPrtselectMenu = tmpprselectMenu.toString().substring(0, tmpprselectMenu.toString().indexOf(writedepth)) + imgDatastrselectMenu;
                                    descRef.writeln(tmpPrtselectMenu);
                                }

                                String imgDatastrShowSingleNote = makeBitmapSourceString("qsn_fr_popup_center_snote", writedepth, "qsn_fr_popup_center_snote" + ".bmp", null, attrStr, element);
                                Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastrShowSingleNote);

                                StringBuffer tmprShowSingleNote = itemDef.generateDefintion("qsn_fr_popup_center_snote", false, element.getToolBox().SoftMask);
                                //substring the string to obtain the string part that we are intered in.
                                if (tmprShowSingleNote != null) {
                                    String tmpPrtShowSingleNote = tmprShowSingleNote.toString().substring(0, tmprShowSingleNote.toString().indexOf(writedepth)) + imgDatastrShowSingleNote;
                                    descRef.writeln(tmpPrtShowSingleNote);
                                }

                            }
                        }


                        String attrStr = null;
                        // Tiled parts get TILE and corners get ALIGN with their position, as in
                        // the nine-piece path.
                        attrStr = makeImageAttributeString(packAsj3, packAsj3 ? null : skinId);
                        Debug.out(this, "Image attr : " + attrStr);

                        // The mask path is passed only when a mask image exists, so parts without
                        // one get no MASK or SOFTMASK entry.
                        String imgDatastr = makeBitmapSourceString(((Part) partslist.get(i)).getIdentifier(), writedepth, new File(tmpFullPath).getName(), maskImg != null ? tmpMaskPath : null, attrStr, element);
                        Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastr);

                        pDataList.put(skinId, imgDatastr);
                    }
                    // Writes all parts of the frame with the map of position keys to source
                    // strings, resolved against the theme directory.
                    descRef.writeFrameString(element.getIdentifier(), pDataList, ((S60Theme) element.getRoot()).getThemeDir());
                }
                // A nine-piece popup frame also writes the six centre aliases through
                // writeSwapEntities; in the single-bitmap case the aliases were written during
                // slicing.
                if (element.getIdentifier().equalsIgnoreCase("qsn_fr_popup") && type.equalsIgnoreCase("9 Piece Bitmap")) {
                    this.writeSwapEntities("qsn_fr_popup_center_fswap", element, currentPhone, itemDef);
                    this.writeSwapEntities("qsn_fr_popup_center_note", element, currentPhone, itemDef);
                    this.writeSwapEntities("qsn_fr_popup_center_query", element, currentPhone, itemDef);
                    this.writeSwapEntities("qsn_fr_popup_center_find", element, currentPhone, itemDef);
                    this.writeSwapEntities("qsn_fr_popup_center_menu", element, currentPhone, itemDef);
                    this.writeSwapEntities("qsn_fr_popup_center_snote", element, currentPhone, itemDef);
                }

            }
        }
    }

    /**
     * Writes one alias of the popup centre part. The image comes from the qsn_fr_popup_center
     * entity's theme graphic with its plain 176x208 layout, is tiled, and has no preview state;
     * the definition is cut at the colour depth and given the alias's own source string, as in
     * writeHighLights.
     */
    public void writeSwapEntities(String skinId, Element element, String currentphone, ScaleableItemDefinition itemDef) throws ThemeAppException {
        String skinId1 = skinId;
        SkinnableEntity sk_ent = ((S60Theme) element.getRoot()).getSkinnableEntity("qsn_fr_popup_center");
        ThemeGraphic tg = sk_ent.getThemeGraphic();
        Layout lyinfo = sk_ent.getLayoutInfo(currentphone, 176, 208, this.orientation);

        String imgDatastr = createSkinImageDetails(currentphone, (S60Theme) element.getRoot(), skinId1, tg, lyinfo, sk_ent, true, null, null);
        StringBuffer tmpprDef = itemDef.generateDefintion(skinId1, false, sk_ent.getToolBox().SoftMask);
        //substring the string to obtain the string part that we are intered in.
        String writedepth = (String) descRef.getProperties().get("colourdepth");
        if (tmpprDef != null) {
            // The colour depth is read raw from the properties here, so it must appear in the
            // definition exactly as stored.
            String tmpPrtDef = tmpprDef.toString().substring(0, tmpprDef.toString().indexOf(writedepth)) + imgDatastr;
            descRef.writeln(tmpPrtDef);
        }
    }

    /**
     * Saves one part's bitmap and mask under skinId and returns its bitmap source string. Throws
     * ThemeAppException when the theme graphic or layout is missing. With a state the part is
     * rendered from preview data, otherwise at plain 176x208; the fswap alias is stretched to
     * 54x118.
     */
    private String createSkinImageDetails(String currentphone, S60Theme theme, String skinId, ThemeGraphic tg, Layout lyinfo, ThemeBasicData elm, boolean packAsj3, String part, PreviewState state) throws ThemeAppException {

        if (tg == null) {
            throw new ThemeAppException("No image data for " + skinId);
        }
        if (lyinfo == null) {
            throw new ThemeAppException("Insufficient layout data. Design file may be corrupt.");
        }

        int w = lyinfo.W();
        int h = lyinfo.H();

        String writedepth = (String) descRef.getProperties().get("colourdepth");
        // A blank or missing colourdepth falls back to "c16"; otherwise the value is lowercased
        // before it starts the source string.
        if (writedepth != null && writedepth.trim().length() > 0) {
            writedepth = writedepth.toLowerCase();
        } else {
            writedepth = "c16";
        }
        String imgLocation = null;
        imgLocation = ((ImageLayer) tg.getImageLayers().get(0)).getFileName(theme);
        String name_colour = imgLocation;
        boolean SoftMask = elm.getToolBox().SoftMask;


        String maskFilename = null;


        // The first image layer's file name is resolved against the theme directory, and nothing
        // is saved unless that file exists.
        String partimgFilepath = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), imgLocation);


        File img_file = new File(partimgFilepath);
        String partimgpath = descRef.getProperties().get(ThemeTag.KEY_OUTPUT_DIR).toString();
        String partimgOutpath = partimgpath + File.separator + skinId + ".bmp";

        try {

            // When the source file is missing, no bitmap or mask is written and maskFilename stays
            // null, yet the source string still names skinId.bmp.
            if (img_file.exists()) {

                if (state != null) {
                    if (skinId.equalsIgnoreCase("qsn_fr_popup_center_fswap")) {

                        ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.stretchImage(ThemeappJaiUtil.getElementImage(elm, 3, state), 54, 118, false), partimgOutpath);
                    } else {
                        ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getElementImage(elm, 3, state), partimgOutpath);
                    }
                } else {
                    if (skinId.equalsIgnoreCase("qsn_fr_popup_center_fswap")) {
                        ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.stretchImage(ThemeappJaiUtil.getElementImage(elm, 3, currentphone, 176, 208, this.orientation), 54, 118, false), partimgOutpath);
                    } else {
                        ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.getElementImage(elm, 3, currentphone, 176, 208, this.orientation), partimgOutpath);
                    }
                }

                String layerMaskFilename = ((ImageLayer) tg.getImageLayers().get(0)).getMaskFileName(theme, SoftMask);
                name_colour = ((ImageLayer) tg.getImageLayers().get(0)).getFileName(theme);
                String path_shapenew = null;
                // A mask file is used only if it exists both as given and when resolved against
                // the theme directory; it is scaled to 54x118 for fswap or to the layout's W() and
                // H() otherwise, and saved with the suffix chosen by SoftMask.
                if (layerMaskFilename != null && (new File(layerMaskFilename)).exists()) {
                    maskFilename = layerMaskFilename;
                    path_shapenew = maskFilename;
                    String absPath = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), path_shapenew);
                    File file = new File(absPath);
                    if (file.exists()) {
                        String path_mask = null;
                        if (SoftMask) {
                            path_mask = partimgpath + File.separator + skinId + "_mask_soft" + ".bmp";
                        } else {
                            path_mask = partimgpath + File.separator + skinId + "_mask" + ".bmp";
                        }
                        if (skinId.equalsIgnoreCase("qsn_fr_popup_center_fswap")) {

                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.loadImage(absPath, 54, 118), path_mask);
                        } else {
                            ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.loadImage(absPath, lyinfo.W(), lyinfo.H()), path_mask);
                        }

                    }


                } else if ((name_colour.endsWith(".svg"))) {
                    // if mask not available generate from the saved image

                    String path_mask = null;
                    if (SoftMask) {
                        path_mask = partimgpath + File.separator + skinId + "_mask_soft" + ".bmp";
                    } else {
                        path_mask = partimgpath + File.separator + skinId + "_mask" + ".bmp";
                    }

                    PlanarImage msk = null;
                    if (state != null) {
                        msk = BetweenLayerEffects.getMask(ThemeappJaiUtil.getElementImage(elm, 3, state));
                        if (!SoftMask) {
                            msk = ThemeappJaiUtil.convertSoftMaskToHard(msk);
                        }
                        if (skinId.equalsIgnoreCase("qsn_fr_popup_center_fswap")) {
                            msk = ThemeappJaiUtil.stretchImage(msk, 54, 118, false);
                        }
                        ThemeappJaiUtil.saveAsBMP(msk, path_mask);
                    } else {
                        msk = BetweenLayerEffects.getMask(ThemeappJaiUtil.getElementImage(elm, 3, currentphone, 176, 208, this.orientation));
                        if (!SoftMask) {
                            msk = ThemeappJaiUtil.convertSoftMaskToHard(msk);
                        }
                        if (skinId.equalsIgnoreCase("qsn_fr_popup_center_fswap")) {
                            msk = ThemeappJaiUtil.stretchImage(msk, 54, 118, false);

                        }
                        ThemeappJaiUtil.saveAsBMP(msk, path_mask);

                    }
                    // Records the saved mask so its file name enters the source string; in the
                    // file-mask case above, the name recorded is that of the theme's mask file.
                    maskFilename = path_mask; //for further processing...

                }
            }


        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }

        String attrStr = null;
        attrStr = this.makeImageAttributeString(packAsj3, part);
        Debug.out(this, "Image attr : " + attrStr);

        // Only the output bitmap's file name is written, not its directory.
        String imgDatastr = makeBitmapSourceString(skinId, writedepth, new File(partimgOutpath).getName(), maskFilename, attrStr, elm);
        Debug.out(this, " bitmap source : ------------------------------------- " + imgDatastr);

        return imgDatastr;
    }

    /**
     * Builds "depth bitmap [SOFTMASK|MASK=maskname ][attributes ]". For example, depth c16, bitmap
     * a.bmp, mask /x/a_mask_soft.bmp with SoftMask on and attributes TILE give "c16 a.bmp
     * SOFTMASK=a_mask_soft.bmp TILE ".
     */
    private String makeBitmapSourceString(String skinId, String bitDepth, String bmpFileName, String maskFileName, String attrStr, ThemeBasicData cps) {
        StringBuffer fillStr = new StringBuffer();
        Debug.out("==================makeBitmapSourceString====================");

        fillStr.append(bitDepth);
        fillStr.append(space);
        fillStr.append(bmpFileName);
        fillStr.append(space);
        Debug.out("Soft Mask File = " + maskFileName);

        if ((cps != null)) {
            Debug.out("(element.getToolBox()).SoftMask = " + (cps.getToolBox()).SoftMask);
        }
        // File.getName never returns null, so a mask entry is written whenever maskFileName is
        // non-null; SOFTMASK needs a non-null entity whose toolbox has SoftMask set, otherwise
        // MASK is used.
        if ((maskFileName != null) && (new File(maskFileName)).getName() != null && (cps != null) && (cps.getToolBox()).SoftMask) {
            Debug.out("Soft Mask = " + (cps.getToolBox()).SoftMask);
            fillStr.append("SOFTMASK");
            Debug.out("Skin Tag = " + "SOFTMASK");
        } else if ((maskFileName != null) && (new File(maskFileName)).getName() != null) {
            fillStr.append("MASK");
        }
        if ((maskFileName != null) && (new File(maskFileName)).getName() != null) {
            fillStr.append(equal);
            fillStr.append((new File(maskFileName)).getName());
            fillStr.append(space);
        }



        if (attrStr != null) {
            fillStr.append(attrStr);
            fillStr.append(space);
        }

        Debug.out("bmpData = " + fillStr);
        return fillStr.toString();

    }

    /**
     * Returns "TILE" for tiled parts, "ALIGN=" plus the upper-cased part name when one is given,
     * or null when neither applies; for example a non-tiled "tl" gives "ALIGN=TL".
     */
    private String makeImageAttributeString(boolean packAsj3, String partName) {
        StringBuffer rtnStr = new StringBuffer();
        if (packAsj3) {
            rtnStr.append("TILE");
        }
        if (partName != null) {
            rtnStr.append("ALIGN");
            rtnStr.append(equal);
            rtnStr.append((partName.toUpperCase()));
        }
        return rtnStr.length() > 0 ? rtnStr.toString() : null;
    }

    /**
     * Linear scan of the list loaded at class load, ignoring case; an empty list rejects every id.
     */
    @Override
    public boolean allowedEntity(String id) {
        boolean retVal = false;
        for (int i = 0; i < allowedEntitiesList.size(); i++) {
            if (allowedEntitiesList.get(i) != null && allowedEntitiesList.get(i) instanceof String && allowedEntitiesList.get(i).toString() != null) {
                if (allowedEntitiesList.get(i).toString().equalsIgnoreCase(id)) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Exact key lookup in correctedId; ids without an entry come back unchanged, so only
     * qgn_graf_bar_wait_anim is renamed, to its S60_2_6% form.
     */
    @Override
    public String returnCorrectedId(String id) {
        if (correctedId.containsKey(id)) {
            return correctedId.get(id).toString();
        } else {
            return id;
        }
    }
}
