/*
 * Collects the fixed strings and codes that the preview code shares. These are XML element and
 * attribute names for previews, preview images, elements, references and image files, together
 * with integer work-type codes, orientation codes, screen query types and text style values. The
 * class is final and defines no methods, so every member is a static constant. The unmodified
 * members are package-private, while the public ones can also be used outside the package.
 */
package com.nokia.themeapp.preview;

import java.awt.Color;

/**
 * The Constants Class of ThemePreview Module.
 */
public final class PreviewTagConstants {
	/**
	 * The Preview element carries a name, a background and a master id. Its child preview_image
	 * elements use the ATTR_PREVIEW_IMAGE_* attributes that follow.
	 */
	public static final String ELE_PREVIEW = "Preview";
	public static final String ATTR_PREVIEW_NAME = "name";
	public static final String ATTR_PREVIEW_BACKGROUND = "background";
	public static final String ATTR_PREVIEW_MASTERID = "MasterId";

	public static final String ELE_PREVIEW_IMAGE = "preview_image";
	public static final String ATTR_PREVIEW_IMAGE_NAME = "name";
	public static final String ATTR_PREVIEW_IMAGE_PREVIEWID = "previewid";
	public static final String ATTR_PREVIEW_IMAGE_ORIENTATION = "Orientation";
	public static final String ATTR_PREVIEW_IMAGE_FILENAME = "filename";
	public static final String ATTR_PREVIEW_IMAGE_GALLERY = "gallery";
	public static final String ATTR_PREVIEW_IMAGE_PREVIEW = "preview";

	/**
	 * The Element and reference tags share the attribute names below. Several constants across
	 * groups resolve to the same text ("name" and "mask"), so their values cannot tell the groups
	 * apart, and only the enclosing element can.
	 */
	public static final String ELE_ELEMENT = "Element";
	public static final String ELE_REFERENCE = "reference";
	public static final String ATTR_REFER_SCREENNAME = "screenName";
	public static final String ATTR_ELEMENT_COMPID = "CompId";
	public static final String ATTR_ELEMENT_COMPNAME = "compName";
	public static final String ATTR_ELEMENT_NAME = "name";
	public static final String ATTR_ELEMENT_ID = "skinId";
	public static final String ATTR_ELEMENT_OPTIONID = "optionId";
	public static final String ATTR_ELEMENT_VARIETYID = "varietyId";
	public static final String ATTR_ELEMENT_LEVEL = "level";
	public static final String ATTR_ELEMENT_LOCID = "loc_id";
	public static final String ATTR_ELEMENT_TEXT = "text";
	public static final String ATTR_ELEMENT_IMAGE = "image";
	public static final String ATTR_ELEMENT_MASK = "mask";
	public static final String ATTR_ELEMENT_GROUP = "group";
	public static final String ATTR_ELEMENT_COLORID = "colourId";
	public static final String ATTR_ELEMENT_SPL_MASK_ID = "spl_mask_id";
	public static final String ATTR_ELEMENT_SPL_MASK_TYPE = "spl_mask_type";
	public static final String ATTR_ELEMENT_SPL_MASK_FILE = "spl_mask_file";

	/**
	 * The name of the imagefile attribute constant spells FIELNAME; callers must use it exactly as
	 * written.
	 */
	public static final String ELE_IMAGEFILE = "imagefile";
	public static final String ATTR_IMAGEFILE_FIELNAME = "name";
	public static final String ATTR_IMAGEFILE_MASK = "mask";
	public static final String ATTR_IMAGEFILE_GROUP = "group";
	
	public static final String ATTR_PHONENAME = "phonename";
		
	/**
	 * The work-type codes run from 1 to 8 with no duplicates, so each one can pick a single kind
	 * of update. The code 7 has no inline description.
	 */
	static final int WORK_TYPE_ALL_SCREENS = 1;// update all screens
	static final int WORK_TYPE_SINGLE_SCREEN = 2;// update single screens
	static final int WORK_TYPE_FOREGROUND = 3;// update foreground
	static final int WORK_TYPE_BACKGROUND = 4;// update background
	static final int WORK_TYPE_EDITINGAREA_SCREEN = 5;// create/update editingarea for cur preview 
	static final int WORK_TYPE_UPDATE_ELEMENT = 6;// update topic element
	static final int WORK_TYPE_BACKGROUND_LAYER = 7;
	
	/**
	 * This is the only work-type code that is public, so it can be used outside this package,
	 * unlike codes 1 to 7.
	 */
	public static final int WORK_TYPE_EDITINGAREA_DAEMON_THREAD = 8;
		
	/**
	 * Orientation codes are held as strings rather than ints: "1" for portrait, "2" for landscape
	 * and "3" for both.
	 */
	static final String PREVIEW_ORIENTATION_BOTH = "3";
	static final String PREVIEW_ORIENTATION_LANDSCAPE = "2";
	static final String PREVIEW_ORIENTATION_PORTRAIT = "1";
	static final Color PREVIEW_DEFAULT_FONT_COLOR= Color.BLACK; // Hardcoded


	public static final String ATTR_IMAGEFILE_OPACITY = "opacity";
	public static final String ATTR_ELEMENT_IS_MASK = "is_mask";
	/**
	 * A fixed string of text; it contains carets and ends in a colon.
	 */
	public static final String BACKGROUND_LAYER_INDICATOR = "BACK^^^:";
	
	//For Querying Theme - mainly gallery and preview
	public static final int SCREENS_TYPE_GALLERY_ONLY = 1;
	/**
	 * Together with the unmarked gallery-only value 1, this selects one of three screen sets in a
	 * theme query; the codes are 1, 2 and 3.
	 */
	public static final int SCREENS_TYPE_PREVIEW_ONLY = 2;
	public static final int SCREENS_TYPE_BASESCREEN_ONLY = 3;
	/**
	 * A prefix string to be matched against screen names.
	 */
	public static final String BASESCREEN_STARTS_WITH = "BaseScreen";
	
	/**
	 * Each text style axis pairs a keyword with a 0/1 value. On the first axis bold is 1 and plain
	 * is 0; on the second axis italic is 1 and regular is 0.
	 */
	static final int PREVIEW_TEXT_STYLE1_BOLD_VALUE = 1;
	static final String PREVIEW_TEXT_STYLE1_BOLD = "bold";
	static final int PREVIEW_TEXT_STYLE1_PLAIN_VALUE = 0;
	static final String PREVIEW_TEXT_STYLE1_PLAIN = "plain";
	
	static final int PREVIEW_TEXT_STYLE2_ITALIC_VALUE = 1;
	static final String PREVIEW_TEXT_STYLE2_ITALIC = "italic";
	static final int PREVIEW_TEXT_STYLE2_REGULAR_VALUE = 0;
	static final String PREVIEW_TEXT_STYLE2_REGULAR = "regular";
}
