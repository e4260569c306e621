/*
 * Gathers the constants the layout package shares: element and attribute names for layout and font
 * XML, parameter and component-type tokens, default values, directory and file names, and map or
 * property keys. All but one are strings, and nothing here computes anything; each value is
 * compared or concatenated where it is used. In the code shown, LayoutManager and
 * LayoutFontXmlData take the directory, file-name and resolution keys from here to find layout
 * archives, cache each set's resolution and locate fonts. FONT_TYPE together with DEFAULT_CATEGORY
 * builds the lookup keys for the default-fonts bundle.
 */
package com.nokia.themeapp.layout;

/**
* Constants used in the application. 
*/
public final class LayoutConstants {
	//Align values.
	public static final String VALUE_ALIGN_LEFT = "left";
	public static final String VALUE_ALIGN_RIGHT = "right"; 
	public static final String VALUE_ALIGN_CENTRE = "centre"; 

	public static final String VALUE_DEFAULT_TYPE_FACE = "Nokia Sans Serif";
	public static final String VALUE_DEFAULT_STYLE1 = "plain";
	public static final String VALUE_DEFAULT_STYLE2 = "none";

	
	// Layout values.
	public static final String VALUE_ORIENTATION_PORTRAIT = "portrait";
	public static final String VALUE_ORIENTATION_LANDSCAPE = "landscape";

	// Tokens.
	public static final String VALUE_COMPONENT_SCREEN = "Screen";
	/**
	 * Parameter tokens are capitalised, unlike the lower-case alignment and orientation values, so
	 * each must be used with the case shown.
	 */
	public static final String VALUE_PARAM_LEFT = "Left";
	public static final String VALUE_PARAM_RIGHT = "Right";
	public static final String VALUE_PARAM_TOP = "Top";
	public static final String VALUE_PARAM_BOTTOM = "Bottom";
	public static final String VALUE_PARAM_WIDTH = "Width";
	public static final String VALUE_PARAM_HEIGHT = "Height";
	public static final String VALUE_PARAM_JUSTIFICATION = "Justification";
	public static final String VALUE_PARAM_TYPE = "Type";
	/**
	 * The field name says COLOUR but the value is spelled Color; data must use the value's
	 * spelling.
	 */
	public static final String VALUE_PARAM_COLOUR = "Color";
	
	
	// Component Types.
	public static final String VALUE_COMP_TYPE_PANE = "Pane";
	public static final String VALUE_COMP_TYPE_TEXT = "Text";
	public static final String VALUE_COMP_TYPE_GRAPHIC = "Graphic";

	// XML Tags.
	public static final String XMLTAG_COMPONENT = "Component";
	public static final String XMLTAG_PARENT_INFO = "ParentInfo";
	public static final String XMLTAG_LAYOUT_INFO = "LayoutInfo";
	public static final String XMLTAG_ATTRIBUTE_INFO = "AttributeInfo";
	public static final String XMLTAG_PARENT = "parent";
	public static final String XMLTAG_PARAM = "Param";
	public static final String XMLTAG_VALUE = "Value";
	public static final String XMLTAG_OPTION_INDEX = "optionIndex";
	public static final String XMLTAG_VARIETY_INDEX = "varietyIndex";
	public static final String XMLTAG_CALC = "calc";
	public static final String XMLTAG_OPTION = "option";
	public static final String XMLTAG_ATTRIBUTE_SET = "attributeset";
	public static final String XMLTAG_ATTRIBUTE = "attribute";
	public static final String XMLTAG_FONT = "Font";
	/**
	 * Attribute names on the Font element; they line up with the four fields kept by
	 * LayoutFontData.
	 */
	public static final String XML_FONT_ATTR_NAME = "name";
	public static final String XML_FONT_ATTR_SIZE = "size";
	public static final String XML_FONT_ATTR_BASELINE = "Baseline";
	public static final String XML_FONT_ATTR_HINT = "impl_hint";
	
	
	public static final String FONT_OBJECT_KEY_DELIMITER="#";
	// Attribute fields.
	public static final String ATTR_VARIETY = "variety";
	public static final String ATTR_LAYOUT_NAME = "LayoutName";
	public static final String ATTR_SCREEN_WIDTH = "resolutionWidth";
	public static final String ATTR_SCREEN_HEIGHT = "resolutionHeight";
	public static final String ATTR_SCREEN_ORIENTATION = "orientation";

	public static final String ATTR_NAME = "Name";
	/**
	 * From here several constants share the value name, and later ones the value id; they differ
	 * only in which element they are read from.
	 */
	public static final String ATTR_FONT_NAME = "name";
	public static final String ATTR_PPI = "ppi";
	public static final String ATTR_COMPONENT_NAME = "name";
	public static final String ATTR_PARAM_NAME = "name";
	public static final String ATTR_SHOWN_IN_TABLE = "showInTable";
	public static final String ATTR_COMPONENT_ID = "id";
	public static final String ATTR_VALUE = "value";

	public static final String ATTR_COL_NUMBER = "colNumber";
	public static final String ATTR_ROW_NUMBER = "rowNumber";

	public static final String ATTR_ATTRSET_ID = "id";

	public static final String ATTR_ATTR_ID = "id";
	public static final String ATTR_ATTR_NAME = "name";
	public static final String ATTR_ATTR_VALUE = "value";


	// Algorithm attributes.
	public static final String ATTR_NO_OF_ROWS = "Number of rows";
	public static final String ATTR_NO_OF_COLUMNS = "Number of columns";
	public static final String CATEGORY_TYPE = "category type";
	

	
	
	public static final String ATTR_MULTI_ROW = "Multi Row";
	public static final String ATTR_MULTI_COLUMN = "Multi Column";

	public static final String ATTR_COMPONENT_TYPE = "type";
	public static final String ATTR_BASELINE = "Baseline";
	
	public static final String ATTR_STYLE1 = "style 1";
	public static final String ATTR_STYLE2 = "style 2";
	public static final String ATTR_STYLE3 = "style 3";
	public static final String ATTR_FONT = "Font name";
	public static final String ATTR_FONT_SIZE = "size";
	public static final String ATTR_FONT_IMPL_HINT = "impl_hint";
	public static final String ATTR_USEABLE_FONT_FACE = "Usable_Font_Face";
	

	/**
	 * Starting value of LayoutManager's active model until setActiveModel replaces it.
	 */
	public static final String DEFAULT_MODEL = "BaseGraphics";

	

	/**
	 * Subfolder of the temp directory under which LayoutManager keeps one folder per layout set.
	 */
	public static final String LAYOUT_DIR_NAME = "Layouts";
	
	
	
	public static final String DISPLAY_EURO_COMP_DATA_FILE_NAME = "display_eur_compData.xml";
	public static final String DISPLAY_ATTR_DATA_FILE_NAME = "display_eur_attributes.xml";
	/**
	 * Exact, case-sensitive file name that LayoutFontXmlData searches for through the whole layout
	 * directory tree.
	 */
	public static final String DISPLAY_FONT_DATA_FILE_NAME = "display_Fonts.xml";
	
	
	public static final String KEY_LAYOUT_XML_NODE = "LAYOUT_XML_NODE";
	public static final String KEY_ATTR_SET_XML_NODE = "ATTR_SET_XML_NODE";
	public static final String KEY_PARENT_DATA = "PARENT_DATA";
	public static final String KEY_LAYOUT_DATA = "LAYOUT_DATA";
	public static final String KEY_ATTRIBUTE_DATA = "ATTRIBUTE_DATA";
	public static final String KEY_ROW_COUNT = "ROW_COUNT";
	public static final String KEY_COLUMN_COUNT = "COLUMN_COUNT";
	
	public static final String TAG_LOCID_LAY_COMP_SEPERATOR = "LC";
	public static final String S1 = "@";
	public static final String S2 = ":";
	public static final String S3 = "#";

	/**
	 * Defaults are text, not numbers: variety and option default to 0, row and column to 1.
	 */
	public static final String DEFAULT_VARIETY_NO = "0";

	public static final String DEFAULT_OPTION_ID = "0";
	
	public static final String DEFAULT_ROW_NO = "1";
	public static final String DEFAULT_COLUMN_NO = "1";
	
	public static final String P = "P";
	/**
	 * The four-letter text null, not a null reference; it equals what string concatenation yields
	 * for a null value.
	 */
	public static final String NULL = "null";
	
	
	/**
	 * Property keys in each set's Resolution.txt, read and written by
	 * LayoutManager.setDataForScreen(String).
	 */
	public static final String RESOLUTION_WIDTH = "width";
	public static final String RESOLUTION_HEIGHT= "height";
	public static final String RESOLUTION_ORIENTATION = "orientation";
	
	/**
	 * Fallbacks used when the configured directories cannot be read. Both are relative to the
	 * working directory.
	 */
	public static final String LAYOUT_TEMP_DIR_DEFAULT = "../data/config/layouts/tempDir";
	public static final String LAYOUTS_DIR_DEFAULT = "../data/config/layouts";
	public static final String LAYOUT_RESOLUTION_FILE_NAME = "Resolution.txt";
	
	/**
	 * Base name passed to ResourceBundle.getBundle in LayoutFontXmlData.start().
	 */
	public static final String DEFAULT_FONTS_FILE_NAME = "defaultFonts";
	/**
	 * Face returned by getFontTypeFace when the bundle has no key for the category.
	 */
	public static final String DEFAULT_FONT	= "verdana";
	
	public static final String ATTR_MARGIN_LEFT = "MarginLeft";
	public static final String ATTR_MARGIN_RIGHT = "MarginRight";
	public static final String ATTR_BOTTOM_MARGIN = "Bottom Margin";
	public static final String ATTR_TOP_MARGIN = "Top Margin";
	public static final int DEFAULT_MARGIN_VALUE = 0;
	public static final String ZOOM = "zoom";
	
	public static final String OUT_OF_MEMORY_ERROR_STRING = "OutOfMemoryErrorInBuildDocument";
	
	
	/**
	 * Prefix of bundle keys: category title becomes FONT_TYPE_TITLE, and an empty category becomes
	 * FONT_TYPE_DEFAULT.
	 */
	public static final String FONT_TYPE = "FONT_TYPE" ;
	
	public static final String DEFAULT_CATEGORY = "default";
	
	/**
	 * Subfolder of the layout config directory that is scanned for .ttf files.
	 */
	public static final String LAYOUT_FONTS_DIR_NAME = "fonts";
	
	public static final String LAYOUT_SET_NAME = "LAYOUT_SET_NAME";

}
