package com.nokia.themeapp.browserarea.main;

import com.nokia.svg2svgt.SVG2SVGTConverterApplication;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaBackend;
import com.nokia.themeapp.dialogs.general.SVG2SVGTConvertionDialog;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeConstants;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.layout.LayoutException;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.model.ToolBox;
import com.nokia.themeapp.parser.ThemeAppParserException;
import com.nokia.themeapp.parser.ThemeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.media.jai.PlanarImage;

/**
 * This class contains all the Backend methods necessary to interact with
 * the ThemeEditingAreaBackend to get the appropriate image/images
 * corresponding to a particular user action.
 *
 */
public class BrowserBackend
{

    // Variables

    /** The subsystem. */
    private static String subSystem = null;

    /** The type. */
    private static String type = null;

    /** The info. */
    private static String info = null;

    /** The task. */
    private static String task = null;

    /** The componentgroup. */
    private static String componentGroup = null;

    /** The component. */
    private static String component = null;

    /** The elementName. */
    private static String elementName = null;

    /** The list of ThemeGraphics for the given SkinnableEntity. */
    private static List themeGraphicsList = new ArrayList();

    /** The list of ThemeGraphics cloned for the given SkinnableEntity. */
    private static List clonedThemeGraphicList = new ArrayList();

    /** This list contains all the ImageLayers of a ThemeGraphics. */
    private static List imageLayers = new ArrayList();

    /** This list contains all the SkinnableEntity members of a Compnent. */
    private static List elemList = new ArrayList();

    /** Absolute image source path */
    private static String absoluteImageSourceDir = null;

    /** Absolute image destination path*/
    private static String absoluteImageDestDir = null;

    /** The file related to the ImageLayer. */
    private static String imageFile = null;

    /** The mask related to the ImageLayer. */
    private static String maskFile = null;

    /** The fully built theme named by the instruction. */
    private static S60Theme myWorksTheme = null;

    /** The planar image. */
    private static PlanarImage planarImage = null;

    /** The SkinnableEntity. */
    private static SkinnableEntity sbdd = null;

    /** The PropertyObject. */
    private static Properties pop = new Properties();

    /** The final setting path . */
    private static String settingpath = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR")
            + File.separator + "ThemeSettings.properties";

    /** The PropertySet Object. */
    private static PropertySet pst = new PropertySet();

    /** This Boolean variabale decides whether we want to show a window to user or not */
    private static boolean first = new Boolean(ThemeAppBundle.getPropBundle().getString(
            "SHOW_SVG_TO_SVGT_CONVERSION_DIALOG")).booleanValue();

    /** Argument array to describe the SVG image */
    private static String argument[] = new String[7];

    private static String currentSkinId = null;

    /** Contains the objects imeplemting a single ThemeDimension-Element*/
    private static HashMap dimension = null;


    // copies the graphics of an element (or of all elements of a component) into the given theme
    // and raises preview update events; always returns null.
    public static PlanarImage getMyWorksImage(String instr, Object theme)
    {
        // The app, type and info tags must be present, because a missing tag gives indexOf -1 and
        // substring then throws. For "<app>myworks</app>" the start is 0 + 5 and the end is 12,
        // giving "myworks". component and elementName are cleared because their absence selects
        // the mode below. task and componentGroup are not cleared and keep an earlier value when
        // their tags are missing.
        component = null;
        // initializing elementName
        elementName = null;
        // getting the subsystem
        subSystem = instr.substring(instr.indexOf("<app>") + ("<app>").length(),
                                    instr.indexOf("</app>"));
        // getting the type
        type = instr.substring(instr.indexOf("<type>") + ("<type>").length(),
                               instr.indexOf("</type>"));
        // getting the info
        info = instr.substring(instr.indexOf("<info>") + ("<info>").length(),
                               instr.indexOf("</info>"));

        // Only the "myworks" subsystem does any work. Other values still overwrite the static
        // fields and return null.
        if (subSystem.equals("myworks"))
        {
            // getting the task
            if (instr.indexOf("<task>") >= 0)
            {
                task = instr.substring(instr.indexOf("<task>")
                        + ("<task>").length(),
                        instr.indexOf("</task>"));
            }

            // getting the componentgroup
            if (instr.indexOf("<componentgroup>") >= 0)
            {
                componentGroup = instr.substring(instr.indexOf("<componentgroup>")
                        + ("<componentgroup>").length(),
                        instr.indexOf("</componentgroup>"));
            }

            // getting the component name..
            if (instr.indexOf("<component>") >= 0)
            {
                component = instr.substring(instr.indexOf("<component>")
                                            + ("<component>").length(),
                                            instr.indexOf("</component>"));
            }
            // getting the element name..
            if (instr.indexOf("<element>") >= 0)
            {
                elementName = instr.substring(instr.indexOf("<element>")
                                              + ("<element>").length(),
                                              instr.indexOf("</element>"));
            }

            // getting the fully built skin named by the info

            myWorksTheme = S60Objects.getFullBuiltSkin(info);
            // Without an element tag the whole component is processed. The component tag must name
            // a component in the theme, because the returned list is used directly.
            if (elementName == null)// this is component
            {

                elemList = getAllElementFromComponent((Object) myWorksTheme, component);
                for (int i = 0; i < elemList.size(); i++)
                {

                    SkinnableEntity newsbdd = (SkinnableEntity) elemList.get(i);
                    // Layered children are copied before the element itself, in both branches.
                    if (newsbdd.hasChildNodes())
                    {
                        for (int j = 0; j < newsbdd.getLayeredChildren().size(); j++)
                        {
                            getImage((SkinnableEntity) newsbdd.getLayeredChildren().get(j),
                                    myWorksTheme, (S60Theme) theme);
                        }
                    }
                    getImage((SkinnableEntity) elemList.get(i), myWorksTheme, (S60Theme) theme);

                    // A fresh map is built for each element, so each event carries only this
                    // element's values.
                    HashMap args = new HashMap();
                    args.put("originator", "save");

                    // The updated element.
                    args.put(
                            "skinElementUpdated",
                            ThemeEditingAreaBackend.getID(ThemeEditingAreaBackend
                                    .getParentElement((SkinnableEntity) elemList.get(i))));

                    // The currently active resolution.
                    args.put("resolution", ThemeEditingAreaBackend
                            .getCurrentResolution(myWorksTheme));

                    // The currently active orientation.
                    args.put("orientation", ThemeEditingAreaBackend
                            .getCurrentOrientation(myWorksTheme));

                    // The currently active phone model.
                    args.put("phoneModel", ThemeEditingAreaBackend
                            .getCurrentPhoneModel(myWorksTheme));

                    // If this is not the last element then this is an instruction to make sure to regenerate the
                    // preview images for this element.
                    if (i != elemList.size() - 1)
                    {
                        // Every element except the last asks for preview regeneration; the event
                        // for the last element goes without the flag.
                        args.put(ThemeConstants.EVENT_PARAM_PREVIEW_UPDATE_REGENERATION, "true");
                    }
                    else
                    {
                        if (args.containsKey(ThemeConstants.EVENT_PARAM_PREVIEW_UPDATE_REGENERATION))
                        {
                            args.remove(ThemeConstants.EVENT_PARAM_PREVIEW_UPDATE_REGENERATION);
                        }
                    }

                    // Launch the update process for the preview images.
                    ThemeController.globalEventManager.raiseEvent(
                            EventTag.Preview_Image_ToUpdate, args);
                }
            }
            else
            {

                // The element name is looked up in the source skin and must exist there.
                SkinnableEntity newsbdd = myWorksTheme.getSkinnableEntity(elementName);
                if (newsbdd.hasChildNodes())
                {
                    for (int i = 0; i < newsbdd.getLayeredChildren().size(); i++)
                    {
                        getImage((SkinnableEntity) (newsbdd.getLayeredChildren()).get(i),
                                myWorksTheme, (S60Theme) theme);
                    }
                }

                getImage(newsbdd, myWorksTheme, (S60Theme) theme);

                // With a single element, the event always asks for preview regeneration.
                HashMap args = new HashMap();
                args.put("originator", "save");

                // The updated element.
                args.put(
                        "skinElementUpdated",
                        ThemeEditingAreaBackend.getID(ThemeEditingAreaBackend.getParentElement(newsbdd)));

                // The currently active resolution.
                args.put("resolution",
                        ThemeEditingAreaBackend.getCurrentResolution(myWorksTheme));

                // The currently active orientation.
                args.put("orientation",
                        ThemeEditingAreaBackend.getCurrentOrientation(myWorksTheme));

                // The currently active phone model.
                args.put("phoneModel",
                        ThemeEditingAreaBackend.getCurrentPhoneModel(myWorksTheme));

                // Make sure to regenerate the preview images for this element.
                args.put(ThemeConstants.EVENT_PARAM_PREVIEW_UPDATE_REGENERATION, "true");

                // Launch the update process for the preview images.
                ThemeController.globalEventManager.raiseEvent(EventTag.Preview_Image_ToUpdate, args);

            }

            // The result is always null. The effect comes from the copied graphics and the raised
            // events.
            return null;

        }

        return null;
    }

    /**
     * Copies the graphics of the given element from the source theme to the
     * element with the same identifier in the destination theme.
     *
     * @param sbdd : The element whose graphics are to be copied.
     * @param theme1  : The source skin.
     * @param theme2  : The destination skin.
     *
     * @return PlanarImage - returns null.
     */
    public static PlanarImage getImage(SkinnableEntity sbdd, S60Theme theme1, S60Theme theme2)
    { // SkinnableEntity(source),source skin, destination skin
        SkinnableEntity sourceMemberSbdd = sbdd;

        // Find the destination member from the destination skin and make the
        // current property same as source memeber
        SkinnableEntity destinationMemberSbdd = theme2.getSkinnableEntity(sbdd.getIdentifier());
        // The destination must contain an element with the same identifier. It takes over the
        // source's current property before any graphic is copied.
        destinationMemberSbdd.setCurrentProperty(sourceMemberSbdd.getCurrentProperty());
        try
        {
            themeGraphicsList = sourceMemberSbdd.getAllThemeGraphics();

            if (themeGraphicsList != null)
            {
                for (int i = 0; i < themeGraphicsList.size(); i++)
                {
                    ThemeGraphic themeGraphic = null;

                    // A null entry clears the destination's current graphic instead of copying
                    // one.
                    if ((ThemeGraphic) themeGraphicsList.get(i) != null)
                    {
                        // The destination receives a clone of the graphic rather than the source
                        // instance.
                        themeGraphic = (ThemeGraphic) ((ThemeGraphic) themeGraphicsList.get(i))
                                .clone();
                        imageLayers = themeGraphic.getImageLayers();

                        // nothing to copy if source and destination skins share the same directory
                        if (((S60Theme) sourceMemberSbdd.getRoot()).getThemeDir().equals(
                                ((S60Theme) destinationMemberSbdd.getRoot()).getThemeDir()))
                        {
                            // When both skins share a directory, neither the graphic nor its files
                            // are copied for this entry.
                            continue;
                        }

                        // The graphic is set before its files are copied, so it is in place even
                        // when a copy is skipped.
                        destinationMemberSbdd.setGraphic(themeGraphic);

                        for (int j = 0; j < imageLayers.size(); j++)
                        {
                            ImageLayer imageLayer = (ImageLayer) imageLayers.get(j);

                            imageFile = imageLayer.getFileName(theme1);

                            maskFile = imageLayer.getMaskFileName(theme1,
                                    sbdd.getToolBox().SoftMask);

                            // get it's file name
                            imageFile = new File(imageFile).getName();

                            // a layer without a mask gives no mask file name
                            maskFile = maskFile == null ? null : new File(maskFile).getName();

                            absoluteImageSourceDir = ThemeAppUtils.makeAbsolutePath(theme1
                                    .getThemeDir(), imageFile);

                            absoluteImageDestDir = ThemeAppUtils.makeAbsolutePath(theme2
                                    .getThemeDir(), imageFile);

                            // Equal paths end the whole method, so the remaining layers and
                            // graphics of this element are not processed.
                            if (absoluteImageSourceDir.equals(absoluteImageDestDir))
                            {
                                return null;
                            }

                            // A name that is the text "null" is treated as having no file.
                            if ((imageFile != null) && !(imageFile.equalsIgnoreCase("null")))
                            {
                                // The existence check uses the bare name, relative to the working
                                // directory. The copy runs only when no such file is there and the
                                // source path exists.
                                if (!(new File(imageFile)).exists()
                                        && (new File(absoluteImageSourceDir)).exists())
                                {
                                    // The directory is cut at the last separator. For
                                    // "/skins/A/img.bmp" the directory becomes "/skins/A". A path
                                    // without a separator makes substring throw.
                                    ThemeAppUtils
                                            .copyFile(
                                                    imageFile,
                                                    absoluteImageSourceDir
                                                            .substring(
                                                                    0,
                                                                    absoluteImageSourceDir
                                                                            .lastIndexOf(File.separator)),
                                                    absoluteImageDestDir.substring(0,
                                                            absoluteImageDestDir.lastIndexOf(File.separator)));
                                }
                            }

                            if ((maskFile != null) && !(maskFile.equalsIgnoreCase("null")))
                            {
                                if (!(new File(maskFile)).exists()
                                        && (new File(absoluteImageSourceDir)).exists())
                                {
                                    ThemeAppUtils
                                            .copyFile(
                                                    maskFile,
                                                    absoluteImageSourceDir
                                                            .substring(
                                                                    0,
                                                                    absoluteImageSourceDir
                                                                            .lastIndexOf(File.separator)),
                                                    absoluteImageDestDir.substring(0,
                                                            absoluteImageDestDir.lastIndexOf(File.separator)));
                                }
                            }
                        }
                    }
                    else
                    {
                        // delete current graphic
                        destinationMemberSbdd.removeActualThemeGraphic();
                    }
                }

            }
            else
            {
                // A null list clears the destination's current graphic.
                destinationMemberSbdd.removeActualThemeGraphic();
            }

        }
        catch (CloneNotSupportedException exception)
        {
            // Errors are only printed. Graphics already copied stay in the destination.
            exception.printStackTrace();

        }
        catch (ThemeAppException e)
        {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Returns the immidiate elements of the given Component Group.
     *
     * @param theme : The current Skin.
     * @param componentName : The Component whose members are to be returned.
     *
     * @return List - the immidiate members of a component.
     */

    public static List getAllElementFromComponent(Object theme, String componentName)
    {
        S60Theme theme_ = (S60Theme) theme;
        if (theme_ == null)
        {
            // A null theme gives null, and so does a name that matches nothing.
            return null;
        }

        // The search runs three levels down: component groups, their components, and the
        // components' children. The first child whose theme name matches wins.
        List componentGroup = theme_.getChildren(); // componbent group level.
        for (int i = 0; i < componentGroup.size(); i++)
        {
            List component = ((ThemeBasicData) componentGroup.get(i)).getChildren(); // Component
                                                                                     // level.
            for (int j = 0; j < component.size(); j++)
            {
                List smallestComp = ((ThemeBasicData) component.get(j)).getChildren();
                for (int k = 0; k < smallestComp.size(); k++)
                {
                    // Every child at this level must have a non-null theme name.
                    if (((ThemeBasicData) smallestComp.get(k)).getThemeName()
                            .equals(componentName))
                    {
                        List elementList = ((ThemeBasicData) smallestComp.get(k)).getChildren();
                        return elementList;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Exceptions while building the theme are only printed, so portalTheme can still be null when
     * it is passed on below.
     */
    public static void main(String args[])
    {
        LayoutManager layManager = LayoutManager.getInstance();
        S60Theme portalTheme = null;

        ThemeReader themeReader = new ThemeReader(
                "..\\data\\skinsdir\\Grind II\\Grind II.tdf");
        try
        {
            layManager.start();

            // Fetch the full Theme.
            portalTheme = themeReader.buildFullInfo();

            // Set the current context information to the Theme.
            portalTheme.setCurrentPhoneDisplay(352, 416);
            portalTheme.setCurrentOrientation("portrait");
        }
        catch (LayoutException layoutException)
        {

            layoutException.printStackTrace();
        }
        catch (ThemeAppException themeAppException)
        {

            themeAppException.printStackTrace();
        }
        catch (ThemeAppParserException themeAppParserException)
        {

            themeAppParserException.printStackTrace();
        }

        String ins = "<app>browser</app><type>image</type><info>D:\\eclipse\\workspace\\data\\skinsdir\\surfer\\Idle Background_image2.bmp</info>";

        planarImage = BrowserBackend
                .getMyWorksImage(
                        "<app>myworks</app><type>skin</type>"
                                + "<info>Surfer</info>"
                                + "<task>ICONS</task>"
                                + "<componentgroup>Application Icons</componentgroup>"
                                + "<component>Application Shell Icons</component>"
                                + "<element>qgn_menu_bt_lst</element>", portalTheme);

        String inst = "<app>library</app><type>image</type>" + "<info>Surfer</info>"
                + "<element>qgn_menu_sms_viewer_cxt</element>";
    }

    /**
     * Returns the file named in the info part of the instruction if the
     * instruction describes a browser image, otherwise null.
     *
     * @param instr : instruction set.
     *
     * @return File - the browser image file or null.
     */

    public static File getBrowserFile(String instr)
    {

        // getting the subsystem
        subSystem = instr.substring(instr.indexOf("<app>")
                + ("<app>").length(), instr
                .indexOf("</app>"));
        // getting the type
        type = instr.substring(instr.indexOf("<type>")
                + ("<type>").length(), instr
                .indexOf("</type>"));
        // getting the info
        info = instr.substring(instr.indexOf("<info>")
                + ("<info>").length(), instr
                .indexOf("</info>"));

        // The subsystem must be exactly "browser", while the type is compared ignoring case.
        if (subSystem.equals("browser") && type.equalsIgnoreCase("IMAGE"))
        {
            return new File(info);
        }
        return null;
    }

    public static PlanarImage getComponentImage(String instr)
    {
        // getting the subsystem
        subSystem = instr.substring(instr.indexOf("<app>")
                + ("<app>").length(), instr
                .indexOf("</app>"));
        // getting the type
        type = instr.substring(instr.indexOf("<type>")
                + ("<type>").length(), instr
                .indexOf("</type>"));
        // getting the info
        info = instr.substring(instr.indexOf("<info>")
                + ("<info>").length(), instr
                .indexOf("</info>"));
        if (subSystem.equals("library"))
        {
            // elementName is not reset here, so an instruction without an element tag reuses the
            // name from an earlier call.
            if (instr.indexOf("<element>") >= 0)
            {
                elementName = instr.substring(instr.indexOf("<element>")
                                              + ("<element>").length(),
                                              instr.indexOf("</element>"));
            }
            myWorksTheme = S60Objects.getFullBuiltSkin(info);
            SkinnableEntity newsbdd = myWorksTheme.getSkinnableEntity(elementName);

            try
            {

                planarImage = ThemeappJaiUtil.getElementImage(newsbdd); // get the image of the
                                                                        // element
            }
            catch (ThemeAppException e)
            {
                planarImage = null;
                e.printStackTrace();
            }
        }
        // planarImage is a static field. For other subsystems the image from an earlier call is
        // returned; when loading fails, null is returned.
        return planarImage;
    }

    public static SkinnableEntity getEntityFromComponent(String instr)
    {
        // getting the subsystem
        subSystem = instr.substring(instr.indexOf("<app>")
                + ("<app>").length(), instr
                .indexOf("</app>"));
        // getting the type
        type = instr.substring(instr.indexOf("<type>")
                + ("<type>").length(), instr
                .indexOf("</type>"));
        // getting the info
        info = instr.substring(instr.indexOf("<info>")
                + ("<info>").length(), instr
                .indexOf("</info>"));
        if (subSystem.equals("library"))
        {
            // As in getComponentImage, an instruction without an element tag uses the previous
            // elementName.
            if (instr.indexOf("<element>") >= 0)
            {
                elementName = instr.substring(instr.indexOf("<element>")
                                              + ("<element>").length(),
                                              instr.indexOf("</element>"));
            }
            myWorksTheme = S60Objects.getFullBuiltSkin(info);
            SkinnableEntity newsbdd = myWorksTheme.getSkinnableEntity(elementName);
            return newsbdd;
        }
        return null;
    }

    /**
     * Checks the entity type of the the argument.
     *
     * @param entityName: SkinnableEntity
     * @param baseName: Name of the base skin on which the operations are to be done.
     *
     * @return boolean
     */
    public static boolean isAnimatedEntity(String entityName, String baseName)
    {
        S60Theme s60theme = S60Objects.getFullBuiltSkin(baseName);
        SkinnableEntity skinnableEntity = s60theme.getSkinnableEntity(entityName);
        // A null entity type counts as not animated, and the "animate" match ignores case.
        if ((skinnableEntity.isEntityType() != null)
                && (skinnableEntity.isEntityType().equalsIgnoreCase("animate")))
        {
            return true;
        }
        return false;
    }

    /**
     * Values are inserted unchanged. The parsers take the first closing tag they find, so
     * Information must not contain one.
     */
    public static String getNodeInfo(String ApplicationType, String Information)
    {
        String nodeInfo = "";

        // The ".sis" test comes first and is case-sensitive. Anything that is not a sis file, an
        // image or a sound file is treated as a skin. For ("browser", "a.sis") the result is
        // "<app>browser</app><type>sis</type><info>a.sis</info>".
        if (Information.endsWith(".sis")) // it is a sisfile
        {
            nodeInfo = "<app>" + ApplicationType + "</app>" + "<type>" + "sis"
                    + "</type>" + "<info>" + Information + "</info>";
        }
        else if (BrowserFileFilter.isImage(Information)) // it is an image
        {

            nodeInfo = "<app>" + ApplicationType + "</app>" + "<type>" + "image"
                    + "</type>" + "<info>" + Information + "</info>";
        }
        else if (BrowserFileFilter.isSoundFile(Information)) // it is a sound file
        {

            nodeInfo = "<app>" + ApplicationType + "</app>" + "<type>" + "sound"
                    + "</type>" + "<info>" + Information + "</info>";
        }
        else
        // it is an skin
        {

            nodeInfo = "<app>" + ApplicationType + "</app>" + "<type>" + "skin"
                    + "</type>" + "<info>" + Information + "</info>";
        }

        return nodeInfo;
    }

    public static String getNodeInfo(String ApplicationType, String Information,
            String Element)
    {
        String nodeInfo = "";

        // The type is always image and an element tag is added. This is the form getComponentImage
        // and getEntityFromComponent read when the app is "library".
        nodeInfo = "<app>" + ApplicationType + "</app>" + "<type>" + "image" + "</type>"
                + "<info>" + Information + "</info>" + "<element>" + Element + "</element>";

        return nodeInfo;
    }

    /**
     * Checks whether the entity type of the argument is sound.
     *
     * @param entity: SkinnableEntity
     *
     * @return boolean
     */
    public static boolean getStatus(Object entity)
    {

        // This also sets sbdd, which getSoundFormat reads.
        sbdd = (SkinnableEntity) entity;
        // As in isAnimatedEntity, a null type gives false, but this compares case-sensitively.
        if ("sound".equals(sbdd.isEntityType()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Gets the Identifier of the sbdd.
     *
     * @param entity: SkinnableEntity
     *
     * @return String
     */
    public static String getIdentifier(Object entity)
    {

        sbdd = (SkinnableEntity) entity;
        // The root's dimensions and this identifier are cached for getTaggedString.
        dimension = ((S60Theme) sbdd.getRoot()).getDimensions();
        currentSkinId = sbdd.getIdentifier();
        return sbdd.getIdentifier();
    }

    /**
     * Gets the toolbox applied on this element.
     *
     * @param entity: Object
     *
     * @return toolbox
     */

    public static ToolBox getToolbox(Object entity)
    {
        sbdd = (SkinnableEntity) entity;
        return sbdd.getToolBox();
    }

    /**
     * Gets the list of the soundformats.
     *
     * @return list
     */

    public static List getSoundFormat()
    {
        // sbdd is set only by getStatus, getIdentifier or getToolbox, so one of them must have run
        // first.
        return ((S60Theme) sbdd.getRoot()).getSupportedFormatsList();
    }

    /**
     * Gets the name of the most recently modified converted file for the given file.
     *
     * @param filename: file name
     *
     * @return File Name, or null if no converted file was found
     */

    public static String getAppropriateFileName(String filename)
    {
        // argument[1] is filled in by getTaggedString, so this must run after it. File.list
        // returns null when the directory does not exist, and the loop then throws.
        File tempDir = new File(argument[1]);
        String name = filename; // initially name == filename
        final int length = filename.length();
        int count = 0;
        long lastCreated = 0;
        String[] listFiles = tempDir.list();// get all the files in the temp directory
        for (int i = 0; i < listFiles.length; i++)
        {
            // The file name must contain a dot. For "icon.svg" the stem is "icon", and any entry
            // containing "icon" is a candidate, such as "icon.svgt" or "bigicon.svg".
            if (listFiles[i].contains(filename.substring(0, filename.lastIndexOf("."))))
            {
                // Candidates shorter than the input name are ignored. With "icon.svg" (8
                // characters), "icon.sv" does not qualify.
                if (listFiles[i].length() >= length)
                {
                    File file = new File(tempDir, listFiles[i]);
                    // Because the test is >=, the entry listed last wins among equal timestamps.
                    if (file.lastModified() >= lastCreated)
                    {
                        lastCreated = file.lastModified();
                        name = listFiles[i];
                    }
                    count = 1;
                }
            }
        }

        // Null is returned only when no candidate matched. A match whose name equals the input
        // still returns that name, because count is set.
        if (name.equals(filename) && count == 0)
        {
            return null;
        }
        return name;
    }

    /**
     * Gets the final path of the SVGT Image converted from an SVG file.
     *
     * @param path: path of the image
     * @param Id: identifier of the element, or null for the current one
     *
     * @return the final path of the SVGT image, or null on failure
     */
    public static String getTaggedString(String path, String Id)
    {

        try
        {
            // These are the converter arguments: -o with the output directory, -p with the
            // pass-through file, -d with the value set below, and the input path at index 6.
            argument[0] = "-o";

            // create the image destination path
            argument[1] = ThemeAppUtils.getTempDirectory() + "svgt";
            // The temp directory is registered for deletion only once; the contains check keeps
            // repeated calls from adding duplicates.
            if (!ThemeController.listToDelete.contains(argument[1]))
            {
                ThemeController.listToDelete.add(argument[1]);
            }
            argument[2] = "-p";
            argument[3] = ThemeAppBundle.getPropBundle().getString("PASS_THROUGH_FILE");
            argument[4] = "-d";
        }
        catch (ThemeAppException e)
        {

            // If this fails, argument[1] and argument[3] keep whatever an earlier call stored in
            // them.
            e.printStackTrace();
        }

        // get the dimension value of the current selected skin
        if (Id == null)
        {
            // A null Id falls back to the identifier cached by the last getIdentifier call.
            Id = currentSkinId;
        }

        // dimension is assigned only in getIdentifier, so getIdentifier must have run before this
        // call.
        if (dimension.containsKey(Id))
        {
            argument[5] = "normal";
        }
        else
        {
            argument[5] = "100";
        }

        // Only names ending in ".svg" (case-sensitive) are converted. Any other path is returned
        // unchanged.
        if (path.endsWith(".svg")) // execution of the svg2svgt converter
        {
            // The dialog is shown only while first is true. Its checkbox result replaces first and
            // is stored through pst, so a false answer stops the dialog for later calls.
            if (first) // once the value of decision is given in background, the popup is not shown
            {
                first = (new SVG2SVGTConvertionDialog()).isChecked();
                if (settingpath != null)
                {
                    pst.setFilePath((new Boolean(first).toString()), 8);
                }
            }

            argument[6] = path; // set the input path
            try
            {
                boolean error = false;
                SVG2SVGTConverterApplication.launchApplication(argument, false);// execution with
                                                                                // the parameters
                String errorMessage[] = SVG2SVGTConverterApplication.getErrorMessages();

                // find the appropriate file
                String finalName = getAppropriateFileName(path.substring(path
                        .lastIndexOf(File.separator) + 1, path.length()));

                // Any non-null message marks the conversion as failed, even when a converted file
                // was found.
                for (int i = 0; i < errorMessage.length; i++) // show the error message in case of
                                                              // any
                {
                    if (errorMessage[i] != null)
                    {
                        error = true;
                    }
                }

                // A missing output and an error message give the same dialog and a null result.
                if (finalName == null || error)
                {
                    ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                            "Image corrupted. Cannot be loaded.");
                    return null;
                }
                else
                {
                    // The returned path points into the temporary svgt directory, not to the
                    // original file.
                    path = argument[1] + File.separator + finalName;
                }
            }
            catch (Exception e)
            {
                ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                        "Image corrupted. Cannot be loaded.");
                return null;
            }
        }
        return path;
    }
}
