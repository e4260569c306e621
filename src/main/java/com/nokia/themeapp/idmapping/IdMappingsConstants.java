/*
 * Holds the fixed strings of the id mapping XML format: the root, mapping and entity element names
 * with their attribute names, plus a few delimiter tokens. Also holds the orientation values, the
 * name prefix and suffix that pick out mapping files, and the default configuration directory.
 */
package com.nokia.themeapp.idmapping;

public final class IdMappingsConstants {

	

	/////////// XML tags for id mappings
		public static final String IDMAPPING_ROOT="idMappings";
		public static final String IDMAPPING_ROOT_ATTR_PHONE="phone";
		public static final String IDMAPPING_SKINID_MAPPINGS = "skinIdMappings";
		public static final String IDMAPPING_SKINENTITY = "skinEntity";
		public static final String IDMAPPING_SKINENTITY_ATTR_ID = "id";
		public static final String IDMAPPING_LAYOUT = "layout";
		public static final String IDMAPPING_LAYOUT_ATTR_NAME = "name";
		public static final String IDMAPPING_LAYOUT_ATTR_VARIETY = "variety";
		public static final String IDMAPPING_LAYOUT_MAPPINGS = "layoutMappings";
		public static final String IDMAPPING_LAYOUTENTITY = "layoutEntity";
		public static final String IDMAPPING_LAYOUTENTITY_ATTR_VARIETY = "variety";
		public static final String IDMAPPING_LAYOUTENTITY_ATTR_NAME = "name";
		public static final String IDMAPPING_SKIN = "skin";
		public static final String IDMAPPING_SKIN_ATTR_ID = "id";
		public static final String IDMAPPING_LAYOUT_DELIMITER = "@v:";
		/**
		 * Together with IDMAPPING_ENDSWITH this feeds FileFilter, which compares without case, so
		 * a name such as "idmappingPhone.XML" is also picked up.
		 */
		public static final String IDMAPPING_STARTSWITH = "IdMapping";
		public static final String IDMAPPING_ENDSWITH = ".xml";
		public static final String IDMAPPING_LAYOUTENTITY_ATTR_ORIENTATION = "orientation";
		public static final String IDMAPPING_DELIMITER_ORIENTATION = "OR";
		public static final String CONST_DELIMITER_HASH = "#";
		public static final String CONST_EQUALS = "=";
		
		public static final String IDMAPPING_PORTRAIT_ORIENTATION = "portrait";
		public static final String IDMAPPING_LANDSCAPE_ORIENTATION = "landscape";
		/**
		 * IdMappingsHandler.getLayouts also accepts the spelling "both" for this same set.
		 */
		public static final String IDMAPPING_BOTH_ORIENTATION = "all";
		/**
		 * A relative path, resolved by java.io.File against the process working directory; used
		 * only when the bundle gives no other value.
		 */
		public static final String IDMAPPINGS_DEFAULT_CONFIG_DIR="../data/config";
}
