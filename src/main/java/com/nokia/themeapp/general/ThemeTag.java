package com.nokia.themeapp.general;

/**
 * Constants shared across the tool: keys of state and property maps, and the tag, attribute and
 * value names of the theme files (.tdf and phone base theme, design, settings and dimension files).
 */
public final class ThemeTag
{
    /** Kind of package a theme is built into (ThemeTextFileWriter property KEY_SKIN_COMPLIANCE). */
    public enum SkinCompliance { BITMAP_SKIN, SCALEABLE_SKIN }

    // ---- keys of maps kept in memory ----
    /** S60Theme state-map key of the current orientation. */
    public static final String ATTR_CURR_PHONE_ORIENTATION = "currphoneorientation";
    /** Map keys of an image layer's file and mask file (LayerModel). */
    public static final String FILEPATH = "filepath";
    public static final String MASKFILEPATH = "maskfilepath";
    /** ThemeTextFileWriter property keys. */
    public static final String KEY_OUTPUT_DIR = "outputdir";
    public static final String KEY_SKIN_COMPLIANCE = "skincompliance";
    public static final String KEY_SKIN_SPLENTITY_CLASSNAME = "splentityclassname";
    /** Folder under the temp directory and file in it remembering the last file chooser folder. */
    public static final String FILE_CHOOSER_DIR = "ThemeToolChooser";
    public static final String FILE_CHOOSER_NAME = "lastdir.txt";
    /** Label of the placeholder child of a not yet expanded tree node. */
    public static final String DUMMYNODE = "dummynode";
    /** Tag of a preview screen element, only printed. */
    public static final String ELEMENT_PREVIEW = "previewelement";
    /** Preview animation XML attribute naming the animation class. */
    public static final String CLASS_NAME = "classname";
    /** Ids of the entities the package background is made from. */
    public static final String[] SIS_BACKGROUND = {"qsn_bg_area_main", "qsn_bg_area_status",
        "qsn_bg_area_control"};

    // ---- values ----
    /** Name of the task holding the colour entities. */
    public static final String TASK_COLOURS = "COLOURS";
    /** Skinned status beside "done" and "not selected". */
    public static final String SKN_ATTR_STATUS_SELECTED = "selected";
    /** Entity types (attribute ATTR_ENTITY_TYPE); any other value is a plain bitmap. */
    public static final String TYPE_BITMAP = "bitmap";
    public static final String TYPE_ANIMATE = "animate";
    public static final String TYPE_BMPANIM = "bmpanim";
    public static final String TYPE_COLOUR = "colour";
    public static final String TYPE_SOUND = "sound";

    // ---- tags of the theme files ----
    /** Root of a .tdf theme and of a phone base theme file. */
    public static final String TAG_SKINDATA = "skindata";
    /** A supported phone of a theme with its displays. */
    public static final String TAG_PHONE = "phone";
    public static final String TAG_DISPLAY = "display";
    /** Tree nodes (design files and .tdf). */
    public static final String TAG_TASK = "task";
    public static final String TAG_COMPONENTGROUP = "componentgroup";
    public static final String TAG_COMPONENT = "component";
    public static final String TAG_ELEMENT = "element";
    public static final String TAG_PART = "part";
    /** An attribute of the enclosing node that the DTD does not declare (name, value). */
    public static final String TAG_ATTRIBUTE = "attribute";
    /** Graphics of an entity (.tdf): graphic, its image layers and their effects. */
    public static final String TAG_GRAPHIC = "graphic";
    public static final String TAG_LAYER = "layer";
    public static final String TAG_EFFECT = "effect";
    /** Tool box flags and design aids of a node (design files). */
    public static final String TAG_TOOLBOX = "toolbox";
    public static final String TAG_DESIGNAIDS = "designaids";
    public static final String TAG_DESIGNRECT = "designrect";
    /** Line colour setting of a settings file (also in .tdf for the chosen values). */
    public static final String SKN_TAG_DRAWLINES = "drawlines";
    /** Entry of a dimension file. */
    public static final String TAG_DIMENSION = "dimension";

    // ---- attribute names of the theme files ----
    public static final String ATTR_ID = "id";
    public static final String ATTR_NAME = "name";
    /** A node carrying one of these is a link to the task/group/component named, or element id. */
    public static final String ATTR_CHILDNAME = "childname";
    public static final String ATTR_CHILDID = "childid";
    public static final String ATTR_ENTITY_TYPE = "entitytype";
    public static final String ATTR_ORIENTATION = "orientation";
    public static final String ATTR_LOCID = "locid";
    /** Comma-separated property choices of an element, e.g. "Single Bitmap,9 Piece Bitmap". */
    public static final String ATTR_PROPERTIES = "properties";
    /** Id of the entity this one refers to. */
    public static final String ATTR_REFERENT = "referent";
    public static final String ATTR_DERIVED_LAYOUT_ID = "derivedlayoutid";
    public static final String ATTR_STATUS = "status";
    public static final String ATTR_FILENAME = "filename";
    public static final String ATTR_WIDTH = "width";
    public static final String ATTR_HEIGHT = "height";
    public static final String ATTR_TYPE = "type";
    /** Image layer attributes: size of one tile of a tiled layer. */
    public static final String TILE_WIDTH = "tilewidth";
    public static final String TILE_HEIGHT = "tileheight";
    /** Settings entries: chosen value and whether a value must always be written. */
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_MANDATORY = "mandatory";
    /** Root attributes of a theme. */
    public static final String ATTR_PACKAGE = "package";
    public static final String ATTR_COPY_DISABLED = "copydisabled";
    /** Theme attribute: "true" when the theme is built with 24 bits per pixel. */
    public static final String BITS_PIXEL_SUPPORT = "bitspixelsupport";
    public static final String ATTR_DRM = "drm";
    public static final String ATTR_SYSTEM_THEME = "systemtheme";
    public static final String ATTR_NORMAL_THEME = "normaltheme";
    public static final String ATTR_UID = "uid";
    public static final String ATTR_PRIVATE_KEY = "privatekey";
    public static final String ATTR_PUBLIC_KEY = "publickey";

    private ThemeTag()
    {
    }
}
