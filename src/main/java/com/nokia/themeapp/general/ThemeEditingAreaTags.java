/*
 * Holds string identifiers, zoom multipliers and design-aid colour values for the theme editing
 * area. The colour values are read from the application's property bundle when the class
 * initialises, so a missing key or a non-hex value makes class initialisation fail.
 */
package com.nokia.themeapp.general;

import java.util.ResourceBundle;

public class ThemeEditingAreaTags {
	/**
	 * Must stay above the colour fields: static fields initialise in textual order, so moving it
	 * below them would leave it null while they are parsed.
	 */
	static private ResourceBundle bundle = ThemeAppBundle.getPropBundle();
	/**
	 * Refer to these values through the constants, because several strings differ from their field
	 * names; for example, CURRENTIMAGE is "IMAGE" and ISCTRL is "ISCTRLKEY".
	 */
	public static final String SPACEDOWN = "Spacedown";
	public static final String ANCHORX = "MouseAncX";
	public static final String ANCHORY = "MouseAncY";
	public static final String IMAGEX = "IMAGEX";
	public static final String IMAGEY = "IMAGEY";
	public static final String SCREENX = "SCREENX";
	public static final String SCREENY = "SCREENY";
	public static final String SCREENW = "SCREENW";
	public static final String SCREENH = "SCREENH";
	public static final String ORIGINALIMAGE = "ORIGINAL";
	public static final String BACKGROUNDIMAGE = "BACKGROUND";
	public static final String DESIGNAIDIMAGE = "DESGINAID";
	public static final String MASKIMAGE = "MASKIMAGE";
	public static final String BACKGROUNDX = "BACKGORUNDX";
	public static final String BACKGROUNDY = "BACKGROUNDY";
	public static final String SKINBASICDATA = "SkinBasicData";
	public static final String SKINIMAGE = "SkinImage";
	public static final String SKINNAME = "SkinName";

	/**
	 * SCREENRECT holds the same string as LAYOUTRECT, so the two cannot be told apart by value.
	 */
	public static final String SCREENRECT = "LAYOUTRECT";
	public static final String IMAGERECT = "IMAGERECT";
	public static final String CROPPEDIMAGE = "CROPPEDIMAGE";

	public static final String SOUNDFILENAME = "SOUNDFILENAME";
	public static final String MOVE = "MoveOperator";
	public static final String ZOOMFACTOR = "ZoomFactor";
	public static final String DIMFACTOR = "Dimfactor";
	public static final String BRIGHTNESS = "Brightness";
	public static final String TRANSPARENCY = "Transperancy";
	public static final String SATURATION = "Saturation";
	public static final String ZOOM = "Zoom";
	public static final String DIMM = "Dimm";
	public static final String MIRROR = "Mirror";
	public static final String ROTATE = "Rotate";
	public static final String MASK = "Mask";
	public static final String SCALE = "Scale";
	public static final String TILE = "Tile";
	public static final String COLORIZE = "Colorize";
	public static final String DESIGNAIDS = "Designaids";
	public static final String ICONS = "Icons";
	public static final String CURRENTIMAGE = "IMAGE";
	public static final String PARTIMAGE = "PARTIMG";
	public static final String MENUSELECTION = "MENUSELECTION";
	public static final String MOUSEX = "MOUSEX";
	public static final String MOUSEY = "MOUSEY";
	public static final String ISALT = "ISALT";
	public static final String ISSHIFT = "ISSHIFT";
	public static final String ISCTRL = "ISCTRLKEY";
	public static final String LAYOUTRECT = "LAYOUTRECT";
	public static final String RETURNIMAGEX = "RETURNIMAGEX";
	public static final String RETURNIMAGEY = "RETURNIMAGEY";
	public static final String RETURNIMAGE = "RETURNIMAGE";
	public static final String ELEMENTSELECTION = "ElementSelection";
	public static final String UPDATECORDS = "UpdateCords";
	public static final String OPERATORCHANGE = "OperatorChange";
	public static final String ESCAPEOPERATOR = "EscapeOperator";
	public static final String SEEPARTS = "SEEPARTS";
	public static final String SETIMAGE = "SETIMAGE";
	public static final String MERGE = "MERGE";
	public static final String COLORVALUE = "COLORVALUE";
	public static final String IMAGECHANGED = "IMAGECHANGED";
	public static final String MIRROREDIMAGEINDEX = "MIRROREDIMAGEINDEX";
	/**
	 * MIRROREDIMAGEINDEX, MIRROREDIMAGEINDEX1 and MIRROREDIMAGEINDEX2 are three distinct strings.
	 */
	public static final String MIRROREDIMAGEINDEX1 = "MIRROREDIMAGEINDEX1";
	public static final String MIRROREDIMAGEINDEX2 = "MIRROREDIMAGEINDEX2";
	public static final String HASHMAP = "HASHMAP";
	public static final String SCALEW = "SCALEW";
	public static final String ISMIRRORCOMPLETE = "ISMIRRORCOMPLETE";
	public static final String PARTNAME = "PARTNAME";

	public static final String SINGLEBITMAP = "SINGLEBITMAP";
	/**
	 * This value begins with a digit, unlike the other identifiers here.
	 */
	public static final String PIECEBITMAP = "9PIECEBITMAP";
	public static final String TOOL_TYPE = "TOOL_TYPE";
	public static final String COLOUR_TYPE_COLOURIZE = "COLOURIZE";
	public static final String COLOUR_TYPE_COLOURLOOKUP = "COLOURLOOKUP";
	public static final String RESETIMAGE = "RESETIMAGE";
	public static final String RESETMASKIMAGE = "RESETMASKIMAGE";
	public static final String SCALEEDGES = "SCALEEDGES";
	public static final String DRAWAXISX = "DRAWAXISX";
	public static final String DRAWAXISY = "DRAWAXISY";
	public static final String IMAGEADJX = "imgadjx";
	public static final String IMAGEADJY = "imgadjy";

	public static final String LAYOUT_PART_TL = "tl"; // top left
	public static final String LAYOUT_PART_TR = "tr"; // top right
	public static final String LAYOUT_PART_BL = "bl"; // bottom left
	public static final String LAYOUT_PART_BR = "br"; // bottom right
	public static final String LAYOUT_PART_T = "t"; // top
	public static final String LAYOUT_PART_B = "b"; // bottom
	public static final String LAYOUT_PART_L = "l"; // left
	public static final String LAYOUT_PART_R = "r"; // right
	public static final String LAYOUT_PART_CENTER = "c"; // center

	public static final String IS_MIRROR_X = "is_mirror_x"; // mirror along x
															// axis
	public static final String IS_MIRROR_Y = "is_mirror_y"; // is mirror along y
															// axis

	// ------------------------Zoom Factors------------------------//
	public static final double ZOOM_50 = 0.5;
	/**
	 * Each ZOOM_n is the plain multiplier n/100; for example, ZOOM_50 is 0.5 and ZOOM_1200 is 12.
	 */
	public static final double ZOOM_100 = 1;
	public static final double ZOOM_200 = 2;
	public static final double ZOOM_300 = 3;
	public static final double ZOOM_400 = 4;
	public static final double ZOOM_500 = 5;
	public static final double ZOOM_600 = 6;
	public static final double ZOOM_800 = 8;
	public static final double ZOOM_1200 = 12;
	public static final double ZOOM_1600 = 16;

	// ------------------------Design Aid Color Details------------------------//
	public static final int DESIGNAIDICON = Integer.parseInt(bundle.getString("DESIGNAIDS_ICON_RGB"), 16);
	/**
	 * Each colour is parsed from its bundle string as base 16, so the text must be bare hex digits
	 * with no "#" or "0x"; for example, "FF0000" gives 16711680.
	 */
	public static final int DESIGNAIDTEXT = Integer.parseInt(bundle.getString("DESIGNAIDS_TEXT_RGB"), 16);
	public static final int DESIGNAIDTEXTICON = Integer.parseInt(bundle.getString("DESIGNAIDS_TEXT_ICON_RGB"), 16);
	public static final int DESIGNAIDPARTRGB1 = Integer.parseInt(bundle.getString("DESIGNAIDS_PART_ICON_RGB1"), 16);
	public static final int DESIGNAIDPARTRGB2 = Integer.parseInt(bundle.getString("DESIGNAIDS_PART_ICON_RGB2"), 16);
	/**
	 * blank1 and blank2 use the same base-16 parse, which accepts only values that fit a signed
	 * int, so eight-digit text starting above 7 is rejected.
	 */
	public static final int blank1 = Integer.parseInt(bundle.getString("blank1"), 16);
	public static final int blank2 = Integer.parseInt(bundle.getString("blank2"), 16);
}
