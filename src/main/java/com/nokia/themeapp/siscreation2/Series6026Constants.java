/*
 * Builds, during class initialization, three static lookup tables that say where each theme image
 * goes. Every entry is a HashMap keyed by the key constants below. It holds an image id, a
 * component name, a variety string, an <LC> locator chain or null, and, for tab and bar-frame
 * pieces, a Layout. mapForAreas and mapForClocks map one image name to one entry, while
 * mapForVolumesAndTabs maps a name to an ordered List of entries that together make one composite
 * graphic. The static block runs in four stages (Layouts, entry maps, lists, tables), and entries
 * and Layouts are shared by reference across several keys and lists.
 */
package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.layout.Layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static fields and one static initializer and declares no methods, so callers read the
 * public tables directly. Marking the class final stops subclassing, but the HashMap fields still
 * accept put and remove from any caller, and such a change is seen by every later reader of the
 * table.
 */
public final class Series6026Constants{

    // IdList
    public static final String themeId              = "skinId";
    /**
     * Key strings used by every entry map: each entry is filled with put(themeId, ...),
     * put(compName, ...) and so on, so lookups must use these same constants. The constant named
     * themeId holds the text "skinId", so get("skinId") and get(themeId) reach the same value. All
     * five are compile-time constants, so other classes that read them get the text copied in when
     * they compile.
     */
    public static final String compName             = "compName";
    /**
     * Key for the locator chain, whose value is either null or one String of back-to-back
     * <LC>...</LC> segments. Area maps and skinMap198 store an explicit null here, so
     * containsKey(locId) is true for them while get(locId) returns null.
     */
    public static final String locId                = "locId";
    /**
     * Key for the variety, which every map stores as a String literal such as "0", "1" or "2" and
     * never as a number, so a reader comparing it with an int has to parse it first.
     */
    public static final String varietyId            = "varietyId";
    /**
     * Key whose value is a Layout object, not a String. Only the tab-piece maps and the seven
     * bar-frame maps skinMap184 to skinMap190 put it, so get(layout) returns null for area,
     * volume, progress, wait-animation and clock entries.
     */
    public static final String layout               = "layout";

    /**
     * Locator chains in the same format as the ones stored in the entry maps: <LC>name@v:n</LC>
     * segments joined with + and no separator between one </LC> and the next <LC>. Because each is
     * a concatenation of literals, the joined text is a compile-time constant fixed when the class
     * compiles.
     */
    public static final String locIdForListHighLight     = "<LC>listscroll_set_pane@v:0</LC><LC>list_gen_pane@v:1</LC>" +
                                                "<LC>list_highlight_pane_cp1@V:0</LC>";
    /**
     * Three segments, like the list highlight chain, but sharing no segment with it.
     */
    public static final String locIdForCalendar          = "<LC>main_pane@v:3</LC><LC>main_cale_month_pane@v:0</LC>" +
                                                "<LC>bg_cale_pane_cp01@V:0</LC>";
    /**
     * Three segments; its first segment is the same text as the first segment of
     * locIdForListHighLight.
     */
    public static final String locIdForUnfocusedFrame    = "<LC>listscroll_set_pane@v:0</LC><LC>list_set_pane@v:5</LC>" +
                                                "<LC>bg_set_opt_pane@V:0</LC>";
    /**
     * Four segments. Its first segment equals the second segment of locIdForListHighLight, and its
     * last equals the last segment of locIdForUnfocusedFrame.
     */
    public static final String locIdForFocusedFrame      = "<LC>list_gen_pane@v:1</LC><LC>list_setting_number_pane@v:0</LC>" +
                                                "<LC>set_value_pane@v:0</LC><LC>bg_set_opt_pane@V:0</LC>";

    /**
     * Maps a composite image name to a List of entry maps in a fixed order: ten volume steps, tab
     * pieces in left, middle and right triples, three bar-frame pieces, or a single entry. The
     * declared value type is Object, so a caller has to cast to List before iterating, and some
     * keys return the very same list instance.
     */
    public static final HashMap<Object, Object> mapForVolumesAndTabs = new HashMap<Object, Object>();
    /**
     * Maps an image name to its single entry map. In all 18 entries the key equals that entry's
     * themeId value, for example "qsn_bg_column_A" leads to the map whose themeId is
     * "qsn_bg_column_A" and whose varietyId is "1".
     */
    public static final HashMap<Object, Object> mapForAreas = new HashMap<Object, Object>();
    /**
     * Maps a clock image name to one entry map. The five analogue names each have their own map.
     * The twenty digit names all share skinMap198 and the four separator names share skinMap199,
     * so a put made through one digit key changes what every digit key returns.
     */
    public static final HashMap<Object, Object> mapForClocks = new HashMap<Object, Object>();

    static {

        // LAYOUTS
        Layout layoutSpec1 = new Layout();
        // The first 42 Layout specs share the third, fourth, sixth, seventh and eighth arguments
        // (28, 164, 16, "left", null) and differ only in the first, second and fifth. In every one
        // of them these three add up to 176, e.g. 60+102+14 here and 74+70+32 below. They come in
        // left, middle, right triples (1-3, 4-6 and so on), and each next spec's first argument is
        // the previous spec's first plus its fifth: 60+14=74, then 74+32=106.
        layoutSpec1.setLayout(60, 102, 28, 164, 14, 16, "left", null);
        Layout layoutSpec2 = new Layout();
        // Middle spec of the first triple: its first argument is 74 = 60+14 taken from
        // layoutSpec1, and the fifth argument of 32 fills the rest, 74+70+32=176.
        layoutSpec2.setLayout(74, 70, 28, 164, 32, 16, "left", null);
        Layout layoutSpec3 = new Layout();
        // layoutSpec3 and layoutSpec4 hold equal values but are separate objects. skinMap62 and
        // skinMap65 get layoutSpec3 while skinMap58 and skinMap67 get layoutSpec4, so a later
        // setLayout on one leaves the other unchanged.
        layoutSpec3.setLayout(106, 56, 28, 164, 14, 16, "left", null);
        Layout layoutSpec4 = new Layout();
        layoutSpec4.setLayout(106, 56, 28, 164, 14, 16, "left", null);
        Layout layoutSpec5 = new Layout();
        // The triple 4-6 starts at 106, where triple 1-3 ends its right piece: 120=106+14 and
        // 153=120+33, and 153+9+14=176 closes the right spec.
        layoutSpec5.setLayout(120, 23, 28, 164, 33, 16, "left", null);
        Layout layoutSpec6 = new Layout();
        layoutSpec6.setLayout(153, 9, 28, 164, 14, 16, "left", null);
        // Specs 7-12 are the two triples used by the long two-tab maps, starting at 60 and 67.
        // Both middle specs take a fifth argument of 72: 74+30+72=176 and 81+23+72=176.
        Layout layoutSpec7 = new Layout();
        layoutSpec7.setLayout(60, 102, 28, 164, 14, 16, "left", null);
        Layout layoutSpec8 = new Layout();
        layoutSpec8.setLayout(74, 30, 28, 164, 72, 16, "left", null);
        Layout layoutSpec9 = new Layout();
        layoutSpec9.setLayout(146, 16, 28, 164, 14, 16, "left", null);
        Layout layoutSpec10 = new Layout();
        layoutSpec10.setLayout(67, 95, 28, 164, 14, 16, "left", null);
        Layout layoutSpec11 = new Layout();
        layoutSpec11.setLayout(81, 23, 28, 164, 72, 16, "left", null);
        Layout layoutSpec12 = new Layout();
        layoutSpec12.setLayout(153, 9, 28, 164, 14, 16, "left", null);
        // Specs 13-21 are three triples for the three-tab maps, starting at 60, 91 and 122. Each
        // middle spec's fifth argument (17, 18, 17) sets where the matching right spec starts:
        // 74+17=91, 105+18=123, 136+17=153.
        Layout layoutSpec13 = new Layout();
        layoutSpec13.setLayout(60, 102, 28, 164, 14, 16, "left", null);
        Layout layoutSpec14 = new Layout();
        layoutSpec14.setLayout(74, 85, 28, 164, 17, 16, "left", null);
        Layout layoutSpec15 = new Layout();
        layoutSpec15.setLayout(91, 71, 28, 164, 14, 16, "left", null);
        Layout layoutSpec16 = new Layout();
        layoutSpec16.setLayout(91, 71, 28, 164, 14, 16, "left", null);
        Layout layoutSpec17 = new Layout();
        layoutSpec17.setLayout(105, 53, 28, 164, 18, 16, "left", null);
        Layout layoutSpec18 = new Layout();
        layoutSpec18.setLayout(123, 39, 28, 164, 14, 16, "left", null);
        Layout layoutSpec19 = new Layout();
        layoutSpec19.setLayout(122, 40, 28, 164, 14, 16, "left", null);
        Layout layoutSpec20 = new Layout();
        layoutSpec20.setLayout(136, 23, 28, 164, 17, 16, "left", null);
        Layout layoutSpec21 = new Layout();
        layoutSpec21.setLayout(153, 9, 28, 164, 14, 16, "left", null);
        Layout layoutSpec22 = new Layout();
        // Specs 22-30 serve the long three-tab maps in triples starting at 60, 67 and 73. Every
        // middle spec has a fifth argument of 66, so the right specs start at 74+66=140, 81+66=147
        // and 87+66=153.
        layoutSpec22.setLayout(60, 102, 28, 164, 14, 16, "left", null);
        Layout layoutSpec23 = new Layout();
        layoutSpec23.setLayout(74, 36, 28, 164, 66, 16, "left", null);
        Layout layoutSpec24 = new Layout();
        layoutSpec24.setLayout(140, 22, 28, 164, 14, 16, "left", null);
        Layout layoutSpec25 = new Layout();
        layoutSpec25.setLayout(67, 95, 28, 164, 14, 16, "left", null);
        Layout layoutSpec26 = new Layout();
        layoutSpec26.setLayout(81, 29, 28, 164, 66, 16, "left", null);
        Layout layoutSpec27 = new Layout();
        layoutSpec27.setLayout(147, 15, 28, 164, 14, 16, "left", null);
        Layout layoutSpec28 = new Layout();
        layoutSpec28.setLayout(73, 89, 28, 164, 14, 16, "left", null);
        Layout layoutSpec29 = new Layout();
        layoutSpec29.setLayout(87, 23, 28, 164, 66, 16, "left", null);
        Layout layoutSpec30 = new Layout();
        layoutSpec30.setLayout(153, 9, 28, 164, 14, 16, "left", null);
        Layout layoutSpec31 = new Layout();
        // Specs 31-42 are four triples for the four-tab maps, starting at 60, 82, 105 and 128,
        // with middle fifth arguments 10, 11, 11 and 11. For example 82+14=96 gives the middle
        // start and 96+11=107 the right start, and 107+55+14=176.
        layoutSpec31.setLayout(60, 102, 28, 164, 14, 16, "left", null);
        Layout layoutSpec32 = new Layout();
        layoutSpec32.setLayout(74, 92, 28, 164, 10, 16, "left", null);
        Layout layoutSpec33 = new Layout();
        layoutSpec33.setLayout(84, 78, 28, 164, 14, 16, "left", null);
        Layout layoutSpec34 = new Layout();
        layoutSpec34.setLayout(82, 80, 28, 164, 14, 16, "left", null);
        Layout layoutSpec35 = new Layout();
        layoutSpec35.setLayout(96, 69, 28, 164, 11, 16, "left", null);
        Layout layoutSpec36 = new Layout();
        layoutSpec36.setLayout(107, 55, 28, 164, 14, 16, "left", null);
        Layout layoutSpec37 = new Layout();
        layoutSpec37.setLayout(105, 57, 28, 164, 14, 16, "left", null);
        Layout layoutSpec38 = new Layout();
        layoutSpec38.setLayout(119, 46, 28, 164, 11, 16, "left", null);
        Layout layoutSpec39 = new Layout();
        layoutSpec39.setLayout(130, 32, 28, 164, 14, 16, "left", null);
        Layout layoutSpec40 = new Layout();
        layoutSpec40.setLayout(128, 34, 28, 164, 14, 16, "left", null);
        Layout layoutSpec41 = new Layout();
        layoutSpec41.setLayout(142, 23, 28, 164, 11, 16, "left", null);
        Layout layoutSpec42 = new Layout();
        layoutSpec42.setLayout(153, 9, 28, 164, 14, 16, "left", null);

        // Specs 43-49 are the bar-frame set and share a different fixed group (13, 185, 10,
        // "left", null), yet their first, second and fifth arguments still sum to 176.
        // layoutSpec43 is the one left piece used by all three frame lists. Every centre spec
        // starts at 11+4=15, and each right spec starts at 15 plus its centre's fifth: 15+112=127,
        // 15+145=160, 15+106=121.
        Layout layoutSpec43 = new Layout();
        layoutSpec43.setLayout(11, 161, 13, 185, 4, 10, "left", null);
        Layout layoutSpec44 = new Layout();
        // Centre for the short frame list: 15+49+112=176, and its right partner layoutSpec45
        // starts at 127.
        layoutSpec44.setLayout(15, 49, 13, 185, 112, 10, "left", null);
        Layout layoutSpec45 = new Layout();
        layoutSpec45.setLayout(127, 45, 13, 185, 4, 10, "left", null);
        Layout layoutSpec46 = new Layout();
        // Centre for the long frame list has the largest fifth argument, 145, and the smallest
        // second, 16, so its right partner layoutSpec47 starts at 160 and is only 12 wide in the
        // second argument.
        layoutSpec46.setLayout(15, 16, 13, 185, 145, 10, "left", null);
        Layout layoutSpec47 = new Layout();
        layoutSpec47.setLayout(160, 12, 13, 185, 4, 10, "left", null);
        Layout layoutSpec48 = new Layout();
        // Centre for the third frame list: 15+106 gives 121, the first argument of layoutSpec49.
        layoutSpec48.setLayout(15, 55, 13, 185, 106, 10, "left", null);
        Layout layoutSpec49 = new Layout();
        layoutSpec49.setLayout(121, 51, 13, 185, 4, 10, "left", null);

        // IMAGE ID LISTS
        final List<HashMap<Object,Object>> skinList = new ArrayList<HashMap<Object,Object>>();
        // Each skinList here ends up as a value in mapForVolumesAndTabs. They are created empty
        // and filled only after every entry map holds its data, which works because ArrayList.add
        // stores the map reference and not a copy.
        final List<HashMap<Object,Object>> skinList1 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList2 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList3 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList4 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList5 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList6 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList7 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList8 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList9 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList10 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList11 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList12 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList13 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList14 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList15 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList16 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList17 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList18 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList19 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList20 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList21 = new ArrayList<HashMap<Object,Object>>();
        final List<HashMap<Object,Object>> skinList22 = new ArrayList<HashMap<Object,Object>>();

        final List<HashMap<Object,Object>> skinList23 = new ArrayList<HashMap<Object,Object>>();

        // DATA OBJECTS
        final HashMap skinMap = new HashMap();
        // The entry maps are raw HashMaps, so String and Layout values go in without casts and
        // readers get Object back. Each is filled later with put calls that use the key constants.
        // As local variables, they can be reached from outside the class only after they are added
        // to a list or table.
        final HashMap skinMap1 = new HashMap();
        final HashMap skinMap2 = new HashMap();
        final HashMap skinMap3 = new HashMap();
        final HashMap skinMap4 = new HashMap();
        final HashMap skinMap5 = new HashMap();
        final HashMap skinMap6 = new HashMap();
        final HashMap skinMap7 = new HashMap();
        final HashMap skinMap8 = new HashMap();
        final HashMap skinMap9 = new HashMap();
        final HashMap skinMap10 = new HashMap();
        final HashMap skinMap11 = new HashMap();
        final HashMap skinMap12 = new HashMap();
        final HashMap skinMap13 = new HashMap();
        final HashMap skinMap14 = new HashMap();
        final HashMap skinMap15 = new HashMap();
        final HashMap skinMap16 = new HashMap();
        final HashMap skinMap17 = new HashMap();

        // skinMap18 to skinMap57 hold the forty volume step images, ten for each of four lists.
        final HashMap skinMap18 = new HashMap();
        final HashMap skinMap19 = new HashMap();
        final HashMap skinMap20 = new HashMap();
        final HashMap skinMap21 = new HashMap();
        final HashMap skinMap22 = new HashMap();
        final HashMap skinMap23 = new HashMap();
        final HashMap skinMap24 = new HashMap();
        final HashMap skinMap25 = new HashMap();
        final HashMap skinMap26 = new HashMap();
        final HashMap skinMap27 = new HashMap();
        final HashMap skinMap28 = new HashMap();
        final HashMap skinMap29 = new HashMap();
        final HashMap skinMap30 = new HashMap();
        final HashMap skinMap31 = new HashMap();
        final HashMap skinMap32 = new HashMap();
        final HashMap skinMap33 = new HashMap();
        final HashMap skinMap34 = new HashMap();
        final HashMap skinMap35 = new HashMap();
        final HashMap skinMap36 = new HashMap();
        final HashMap skinMap37 = new HashMap();
        final HashMap skinMap38 = new HashMap();
        final HashMap skinMap39 = new HashMap();
        final HashMap skinMap40 = new HashMap();
        final HashMap skinMap41 = new HashMap();
        final HashMap skinMap42 = new HashMap();
        final HashMap skinMap43 = new HashMap();
        final HashMap skinMap44 = new HashMap();
        final HashMap skinMap45 = new HashMap();
        final HashMap skinMap46 = new HashMap();
        final HashMap skinMap47 = new HashMap();
        final HashMap skinMap48 = new HashMap();
        final HashMap skinMap49 = new HashMap();
        final HashMap skinMap50 = new HashMap();
        final HashMap skinMap51 = new HashMap();
        final HashMap skinMap52 = new HashMap();
        final HashMap skinMap53 = new HashMap();
        final HashMap skinMap54 = new HashMap();
        final HashMap skinMap55 = new HashMap();
        final HashMap skinMap56 = new HashMap();
        final HashMap skinMap57 = new HashMap();

        // skinMap58 to skinMap183 hold the tab pieces, three per triple. Within a triple the
        // numbers run left, right, middle (58, 59, 60 are passive left, right, middle), but the
        // lists add them as left, middle, right.
        final HashMap skinMap58 = new HashMap();
        final HashMap skinMap59 = new HashMap();
        final HashMap skinMap60 = new HashMap();
        final HashMap skinMap61 = new HashMap();
        final HashMap skinMap62 = new HashMap();
        final HashMap skinMap63 = new HashMap();
        final HashMap skinMap64 = new HashMap();
        final HashMap skinMap65 = new HashMap();
        final HashMap skinMap66 = new HashMap();
        final HashMap skinMap67 = new HashMap();
        final HashMap skinMap68 = new HashMap();
        final HashMap skinMap69 = new HashMap();
        final HashMap skinMap70 = new HashMap();
        final HashMap skinMap71 = new HashMap();
        final HashMap skinMap72 = new HashMap();
        final HashMap skinMap73 = new HashMap();
        final HashMap skinMap74 = new HashMap();
        final HashMap skinMap75 = new HashMap();
        final HashMap skinMap76 = new HashMap();
        final HashMap skinMap77 = new HashMap();
        final HashMap skinMap78 = new HashMap();
        final HashMap skinMap79 = new HashMap();
        final HashMap skinMap80 = new HashMap();
        final HashMap skinMap81 = new HashMap();
        final HashMap skinMap82 = new HashMap();
        final HashMap skinMap83 = new HashMap();
        final HashMap skinMap84 = new HashMap();
        final HashMap skinMap85 = new HashMap();
        final HashMap skinMap86 = new HashMap();
        final HashMap skinMap87 = new HashMap();
        final HashMap skinMap88 = new HashMap();
        final HashMap skinMap89 = new HashMap();
        final HashMap skinMap90 = new HashMap();
        final HashMap skinMap91 = new HashMap();
        final HashMap skinMap92 = new HashMap();
        final HashMap skinMap93 = new HashMap();
        final HashMap skinMap94 = new HashMap();
        final HashMap skinMap95 = new HashMap();
        final HashMap skinMap96 = new HashMap();
        final HashMap skinMap97 = new HashMap();
        final HashMap skinMap98 = new HashMap();
        final HashMap skinMap99 = new HashMap();
        final HashMap skinMap100 = new HashMap();
        final HashMap skinMap101 = new HashMap();
        final HashMap skinMap102 = new HashMap();
        final HashMap skinMap103 = new HashMap();
        final HashMap skinMap104 = new HashMap();
        final HashMap skinMap105 = new HashMap();
        final HashMap skinMap106 = new HashMap();
        final HashMap skinMap107 = new HashMap();
        final HashMap skinMap108 = new HashMap();
        final HashMap skinMap109 = new HashMap();
        final HashMap skinMap110 = new HashMap();
        final HashMap skinMap111 = new HashMap();
        final HashMap skinMap112 = new HashMap();
        final HashMap skinMap113 = new HashMap();
        final HashMap skinMap114 = new HashMap();
        final HashMap skinMap115 = new HashMap();
        final HashMap skinMap116 = new HashMap();
        final HashMap skinMap117 = new HashMap();
        final HashMap skinMap118 = new HashMap();
        final HashMap skinMap119 = new HashMap();
        final HashMap skinMap120 = new HashMap();
        final HashMap skinMap121 = new HashMap();
        final HashMap skinMap122 = new HashMap();
        final HashMap skinMap123 = new HashMap();

        final HashMap skinMap124 = new HashMap();
        final HashMap skinMap125 = new HashMap();
        final HashMap skinMap126 = new HashMap();
        final HashMap skinMap127 = new HashMap();
        final HashMap skinMap128 = new HashMap();
        final HashMap skinMap129 = new HashMap();
        final HashMap skinMap130 = new HashMap();
        final HashMap skinMap131 = new HashMap();
        final HashMap skinMap132 = new HashMap();
        final HashMap skinMap133 = new HashMap();
        final HashMap skinMap134 = new HashMap();
        final HashMap skinMap135 = new HashMap();
        final HashMap skinMap136 = new HashMap();
        final HashMap skinMap137 = new HashMap();
        final HashMap skinMap138 = new HashMap();
        final HashMap skinMap139 = new HashMap();
        final HashMap skinMap140 = new HashMap();
        final HashMap skinMap141 = new HashMap();
        final HashMap skinMap142 = new HashMap();
        final HashMap skinMap143 = new HashMap();
        final HashMap skinMap144 = new HashMap();
        final HashMap skinMap145 = new HashMap();
        final HashMap skinMap146 = new HashMap();
        final HashMap skinMap147 = new HashMap();
        final HashMap skinMap148 = new HashMap();
        final HashMap skinMap149 = new HashMap();
        final HashMap skinMap150 = new HashMap();
        final HashMap skinMap151 = new HashMap();
        final HashMap skinMap152 = new HashMap();
        final HashMap skinMap153 = new HashMap();
        final HashMap skinMap154 = new HashMap();
        final HashMap skinMap155 = new HashMap();

        final HashMap skinMap156 = new HashMap();
        final HashMap skinMap157 = new HashMap();
        final HashMap skinMap158 = new HashMap();
        final HashMap skinMap159 = new HashMap();
        final HashMap skinMap160 = new HashMap();
        final HashMap skinMap161 = new HashMap();
        final HashMap skinMap162 = new HashMap();
        final HashMap skinMap163 = new HashMap();
        final HashMap skinMap164 = new HashMap();
        final HashMap skinMap165 = new HashMap();
        final HashMap skinMap166 = new HashMap();
        final HashMap skinMap167 = new HashMap();
        final HashMap skinMap168 = new HashMap();
        final HashMap skinMap169 = new HashMap();
        final HashMap skinMap170 = new HashMap();
        final HashMap skinMap171 = new HashMap();
        final HashMap skinMap172 = new HashMap();
        final HashMap skinMap173 = new HashMap();
        final HashMap skinMap174 = new HashMap();
        final HashMap skinMap175 = new HashMap();
        final HashMap skinMap176 = new HashMap();
        final HashMap skinMap177 = new HashMap();
        final HashMap skinMap178 = new HashMap();
        final HashMap skinMap179 = new HashMap();
        final HashMap skinMap180 = new HashMap();
        final HashMap skinMap181 = new HashMap();
        final HashMap skinMap182 = new HashMap();
        final HashMap skinMap183 = new HashMap();
        // skinMap184 to skinMap199 hold the bar-frame, progress, wait-animation and clock entries;
        // the maps declared above them in this run, from skinMap156, are still tab pieces.
        final HashMap skinMap184 = new HashMap();
        final HashMap skinMap185 = new HashMap();
        final HashMap skinMap186 = new HashMap();
        final HashMap skinMap187 = new HashMap();
        final HashMap skinMap188 = new HashMap();
        final HashMap skinMap189 = new HashMap();
        final HashMap skinMap190 = new HashMap();
        final HashMap skinMap191 = new HashMap();
        final HashMap skinMap192 = new HashMap();
        final HashMap skinMap193 = new HashMap();
        final HashMap skinMap194 = new HashMap();
        final HashMap skinMap195 = new HashMap();
        final HashMap skinMap196 = new HashMap();
        final HashMap skinMap197 = new HashMap();
        final HashMap skinMap198 = new HashMap();
        final HashMap skinMap199 = new HashMap();

        // POPULATING OBJECTS WITH DATA

        skinMap.put(themeId, "qsn_bg_screen");
        // Area entries, skinMap to skinMap17, carry an image id, component and variety, an
        // explicit null locator and no layout. Each is reached through mapForAreas under a key
        // equal to its own themeId value.
        skinMap.put(compName, "application_window");
        skinMap.put(varietyId, "0");
        // A null value is stored rather than left out; HashMap allows it, so get(locId) returns
        // null just as for a missing key, while containsKey(locId) reports true.
        skinMap.put(locId, null);

        skinMap1.put(themeId, "qsn_bg_area_status_idle");
        skinMap1.put(compName, "status_pane_g3");
        skinMap1.put(varietyId, "0");
        skinMap1.put(locId, null);

        skinMap2.put(themeId, "qsn_bg_area_main_idle");
        skinMap2.put(compName, "main_pane_g1");
        // skinMap2 and skinMap5 share component main_pane_g1 and differ in variety, "1" here and
        // "0" for qsn_bg_area_main, so only varietyId and themeId tell the pair apart.
        skinMap2.put(varietyId, "1");
        skinMap2.put(locId, null);

        skinMap3.put(themeId, "qsn_bg_area_control_idle");
        // Three area images, control_idle, control and control_popup (skinMap3, 6 and 9), share
        // control_pane_g3 with variety "0", so the component name alone does not pick one of them
        // out.
        skinMap3.put(compName, "control_pane_g3");
        skinMap3.put(varietyId, "0");
        skinMap3.put(locId, null);

        skinMap4.put(themeId, "qsn_bg_area_status");
        skinMap4.put(compName, "status_pane_g2");
        skinMap4.put(varietyId, "0");
        skinMap4.put(locId, null);

        skinMap5.put(themeId, "qsn_bg_area_main");
        skinMap5.put(compName, "main_pane_g1");
        skinMap5.put(varietyId, "0");
        skinMap5.put(locId, null);

        skinMap6.put(themeId, "qsn_bg_area_control");
        skinMap6.put(compName, "control_pane_g3");
        skinMap6.put(varietyId, "0");
        skinMap6.put(locId, null);

        skinMap7.put(themeId, "qsn_bg_navipane_solid");
        // skinMap7 and skinMap8 both use status_pane_g1 with variety "0"; only their image ids
        // differ.
        skinMap7.put(compName, "status_pane_g1");
        skinMap7.put(varietyId, "0");
        skinMap7.put(locId, null);

        skinMap8.put(themeId, "qsn_bg_navipane_wipe");
        skinMap8.put(compName, "status_pane_g1");
        skinMap8.put(varietyId, "0");
        skinMap8.put(locId, null);

        skinMap9.put(themeId, "qsn_bg_area_control_popup");
        skinMap9.put(compName, "control_pane_g3");
        skinMap9.put(varietyId, "0");
        skinMap9.put(locId, null);

        skinMap10.put(themeId, "qsn_bg_slice_popup");
        skinMap10.put(compName, "bg_popup_window_pane_g10");
        skinMap10.put(varietyId, "0");
        // First entry with a locator: two segments, against three in the chain stored for
        // skinMap11 below.
        skinMap10.put(locId, "<LC>popup_menu_window@v:13</LC><LC>bg_popup_window_pane@v:0</LC>");

        skinMap11.put(themeId, "qsn_bg_slice_pinb");
        skinMap11.put(compName, "pinb_bg_pane_g10");
        skinMap11.put(varietyId, "0");
        skinMap11.put(locId, "<LC>main_pane@v:1</LC><LC>main_pinb_pane@v:0</LC>" +
                             "<LC>bg_pinb_pane@v:0</LC>");

        skinMap12.put(themeId, "qsn_bg_column_0");
        // The three column and slice pairs reuse bg_list_pane_g1 for every column and
        // bg_list_pane_g3 for every slice, and step the variety through "0", "1" and "2" for the
        // 0, A and AB forms. skinMap14 and skinMap15 use "1", skinMap16 and skinMap17 use "2".
        skinMap12.put(compName, "bg_list_pane_g1");
        skinMap12.put(varietyId, "0");
        skinMap12.put(locId, null);

        skinMap13.put(themeId, "qsn_bg_slice_list_0");
        skinMap13.put(compName, "bg_list_pane_g3");
        skinMap13.put(varietyId, "0");
        skinMap13.put(locId, null);

        skinMap14.put(themeId, "qsn_bg_column_A");
        skinMap14.put(compName, "bg_list_pane_g1");
        skinMap14.put(varietyId, "1");
        skinMap14.put(locId, null);

        skinMap15.put(themeId, "qsn_bg_slice_list_A");
        skinMap15.put(compName, "bg_list_pane_g3");
        skinMap15.put(varietyId, "1");
        skinMap15.put(locId, null);

        skinMap16.put(themeId, "qsn_bg_column_AB");
        skinMap16.put(compName, "bg_list_pane_g1");
        skinMap16.put(varietyId, "2");
        skinMap16.put(locId, null);

        skinMap17.put(themeId, "qsn_bg_slice_list_AB");
        skinMap17.put(compName, "bg_list_pane_g3");
        skinMap17.put(varietyId, "2");
        skinMap17.put(locId, null);

        skinMap18.put(themeId, "qgn_graf_volume_small_1_on");
        // Small volume steps: ten on maps (skinMap18 to 27) and ten off maps (28 to 37). Each
        // component suffix g1 to g10 matches the step number in the image id, e.g.
        // qgn_graf_volume_small_3_on goes with volume_small_pane_g3.
        skinMap18.put(compName, "volume_small_pane_g1");
        skinMap18.put(varietyId, "0");
        // All twenty small-step maps carry this same three-segment locator. Its first segment adds
        // a #r:2 suffix after the variety, which appears nowhere else in the file. The text is
        // repeated verbatim in each map, so an edit has to be made in all twenty.
        skinMap18.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap19.put(themeId, "qgn_graf_volume_small_2_on");
        skinMap19.put(compName, "volume_small_pane_g2");
        skinMap19.put(varietyId, "0");
        skinMap19.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap20.put(themeId, "qgn_graf_volume_small_3_on");
        skinMap20.put(compName, "volume_small_pane_g3");
        skinMap20.put(varietyId, "0");
        skinMap20.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap21.put(themeId, "qgn_graf_volume_small_4_on");
        skinMap21.put(compName, "volume_small_pane_g4");
        skinMap21.put(varietyId, "0");
        skinMap21.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap22.put(themeId, "qgn_graf_volume_small_5_on");
        skinMap22.put(compName, "volume_small_pane_g5");
        skinMap22.put(varietyId, "0");
        skinMap22.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap23.put(themeId, "qgn_graf_volume_small_6_on");
        skinMap23.put(compName, "volume_small_pane_g6");
        skinMap23.put(varietyId, "0");
        skinMap23.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap24.put(themeId, "qgn_graf_volume_small_7_on");
        skinMap24.put(compName, "volume_small_pane_g7");
        skinMap24.put(varietyId, "0");
        skinMap24.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap25.put(themeId, "qgn_graf_volume_small_8_on");
        skinMap25.put(compName, "volume_small_pane_g8");
        skinMap25.put(varietyId, "0");
        skinMap25.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap26.put(themeId, "qgn_graf_volume_small_9_on");
        skinMap26.put(compName, "volume_small_pane_g9");
        skinMap26.put(varietyId, "0");
        skinMap26.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap27.put(themeId, "qgn_graf_volume_small_10_on");
        skinMap27.put(compName, "volume_small_pane_g10");
        skinMap27.put(varietyId, "0");
        skinMap27.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        // Off steps reuse the on steps' component names and locator, so skinMap18 and skinMap28
        // differ only in their image id.
        skinMap28.put(themeId, "qgn_graf_volume_small_1_off");
        skinMap28.put(compName, "volume_small_pane_g1");
        skinMap28.put(varietyId, "0");
        skinMap28.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap29.put(themeId, "qgn_graf_volume_small_2_off");
        skinMap29.put(compName, "volume_small_pane_g2");
        skinMap29.put(varietyId, "0");
        skinMap29.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap30.put(themeId, "qgn_graf_volume_small_3_off");
        skinMap30.put(compName, "volume_small_pane_g3");
        skinMap30.put(varietyId, "0");
        skinMap30.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap31.put(themeId, "qgn_graf_volume_small_4_off");
        skinMap31.put(compName, "volume_small_pane_g4");
        skinMap31.put(varietyId, "0");
        skinMap31.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap32.put(themeId, "qgn_graf_volume_small_5_off");
        skinMap32.put(compName, "volume_small_pane_g5");
        skinMap32.put(varietyId, "0");
        skinMap32.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap33.put(themeId, "qgn_graf_volume_small_6_off");
        skinMap33.put(compName, "volume_small_pane_g6");
        skinMap33.put(varietyId, "0");
        skinMap33.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap34.put(themeId, "qgn_graf_volume_small_7_off");
        skinMap34.put(compName, "volume_small_pane_g7");
        skinMap34.put(varietyId, "0");
        skinMap34.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap35.put(themeId, "qgn_graf_volume_small_8_off");
        skinMap35.put(compName, "volume_small_pane_g8");
        skinMap35.put(varietyId, "0");
        skinMap35.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap36.put(themeId, "qgn_graf_volume_small_9_off");
        skinMap36.put(compName, "volume_small_pane_g9");
        skinMap36.put(varietyId, "0");
        skinMap36.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap37.put(themeId, "qgn_graf_volume_small_10_off");
        skinMap37.put(compName, "volume_small_pane_g10");
        skinMap37.put(varietyId, "0");
        skinMap37.put(locId, "<LC>list_setting_pane@v:0#r:2</LC><LC>set_value_pane@v:0</LC>"+
                             "<LC>volume_small_pane_cp@v:0</LC>");

        skinMap38.put(themeId, "qgn_graf_volume_set_1_on");
        // Setting-volume steps: skinMap38 to 47 are on and 48 to 57 are off. Each suffix g1 to g10
        // matches its step, and all twenty share one two-segment locator with no #r part.
        skinMap38.put(compName, "volume_set_pane_g1");
        skinMap38.put(varietyId, "0");
        skinMap38.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap39.put(themeId, "qgn_graf_volume_set_2_on");
        skinMap39.put(compName, "volume_set_pane_g2");
        skinMap39.put(varietyId, "0");
        skinMap39.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap40.put(themeId, "qgn_graf_volume_set_3_on");
        skinMap40.put(compName, "volume_set_pane_g3");
        skinMap40.put(varietyId, "0");
        skinMap40.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap41.put(themeId, "qgn_graf_volume_set_4_on");
        skinMap41.put(compName, "volume_set_pane_g4");
        skinMap41.put(varietyId, "0");
        skinMap41.put(locId,"<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap42.put(themeId, "qgn_graf_volume_set_5_on");
        skinMap42.put(compName, "volume_set_pane_g5");
        skinMap42.put(varietyId, "0");
        skinMap42.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap43.put(themeId, "qgn_graf_volume_set_6_on");
        skinMap43.put(compName, "volume_set_pane_g6");
        skinMap43.put(varietyId, "0");
        skinMap43.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap44.put(themeId, "qgn_graf_volume_set_7_on");
        skinMap44.put(compName, "volume_set_pane_g7");
        skinMap44.put(varietyId, "0");
        skinMap44.put(locId,"<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap45.put(themeId, "qgn_graf_volume_set_8_on");
        skinMap45.put(compName, "volume_set_pane_g8");
        skinMap45.put(varietyId, "0");
        skinMap45.put(locId,"<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap46.put(themeId, "qgn_graf_volume_set_9_on");
        skinMap46.put(compName, "volume_set_pane_g9");
        skinMap46.put(varietyId, "0");
        skinMap46.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap47.put(themeId, "qgn_graf_volume_set_10_on");
        skinMap47.put(compName, "volume_set_pane_g10");
        skinMap47.put(varietyId, "0");
        skinMap47.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        // Same component-per-step pairing as the on steps; skinMap48 and skinMap38 differ only in
        // image id.
        skinMap48.put(themeId, "qgn_graf_volume_set_1_off");
        skinMap48.put(compName, "volume_set_pane_g1");
        skinMap48.put(varietyId, "0");
        skinMap48.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap49.put(themeId, "qgn_graf_volume_set_2_off");
        skinMap49.put(compName, "volume_set_pane_g2");
        skinMap49.put(varietyId, "0");
        skinMap49.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap50.put(themeId, "qgn_graf_volume_set_3_off");
        skinMap50.put(compName, "volume_set_pane_g3");
        skinMap50.put(varietyId, "0");
        skinMap50.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap51.put(themeId, "qgn_graf_volume_set_4_off");
        skinMap51.put(compName, "volume_set_pane_g4");
        skinMap51.put(varietyId, "0");
        skinMap51.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap52.put(themeId, "qgn_graf_volume_set_5_off");
        skinMap52.put(compName, "volume_set_pane_g5");
        skinMap52.put(varietyId, "0");
        skinMap52.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap53.put(themeId, "qgn_graf_volume_set_6_off");
        skinMap53.put(compName, "volume_set_pane_g6");
        skinMap53.put(varietyId, "0");
        skinMap53.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap54.put(themeId, "qgn_graf_volume_set_7_off");
        skinMap54.put(compName, "volume_set_pane_g7");
        skinMap54.put(varietyId, "0");
        skinMap54.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap55.put(themeId, "qgn_graf_volume_set_8_off");
        skinMap55.put(compName, "volume_set_pane_g8");
        skinMap55.put(varietyId, "0");
        skinMap55.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap56.put(themeId, "qgn_graf_volume_set_9_off");
        skinMap56.put(compName, "volume_set_pane_g9");
        skinMap56.put(varietyId, "0");
        skinMap56.put(locId,"<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        skinMap57.put(themeId, "qgn_graf_volume_set_10_off");
        skinMap57.put(compName, "volume_set_pane_g10");
        skinMap57.put(varietyId, "0");
        skinMap57.put(locId, "<LC>setting_volume_pane@v:0</LC><LC>volume_set_pane@v:0</LC>");

        // Tab pieces start here. Each tab entry has an image id ending _l, _m or _r, a component
        // ending g1, g2 or g3 to match, variety "0", a two-segment locator naming the tabs pane
        // and its variety, and a Layout. Passive and active pieces differ in image id, component
        // and locator, not in how the map is filled.
        skinMap58.put(themeId, "qgn_graf_tab_passive_l");
        skinMap58.put(compName, "bg_passive_tab_pane_g1_cp1");
        skinMap58.put(varietyId, "0");
        // The pane variety in the first segment (@v:0 here, @v:1 from skinMap64 on) is what
        // separates the two 2-tab lists. The second segment depends only on whether the piece is
        // passive or active.
        skinMap58.put(locId,"<LC>tabs_2_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        // The passive left of the 0 variety takes layoutSpec4, from the triple starting at 106,
        // while the active left of the same variety (skinMap61) takes layoutSpec1 at 60. In the 1
        // variety (skinMap64, skinMap67) the two triples swap.
        skinMap58.put(layout, layoutSpec4);

        // skinMap60, the middle piece, is filled before skinMap59, the right piece. The order of
        // these statements has no effect on the result; only the add calls in skinList4 (58, 60,
        // 59) fix the list order.
        skinMap60.put(themeId, "qgn_graf_tab_passive_m");
        skinMap60.put(compName, "bg_passive_tab_pane_g2_cp1");
        skinMap60.put(varietyId, "0");
        skinMap60.put(locId,"<LC>tabs_2_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        skinMap60.put(layout, layoutSpec5);

        skinMap59.put(themeId, "qgn_graf_tab_passive_r");
        skinMap59.put(compName, "bg_passive_tab_pane_g3_cp1");
        skinMap59.put(varietyId, "0");
        skinMap59.put(locId,"<LC>tabs_2_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        skinMap59.put(layout, layoutSpec6);

        skinMap61.put(themeId, "qgn_graf_tab_active_l");
        skinMap61.put(compName, "bg_active_tab_pane_g1_cp1");
        skinMap61.put(varietyId, "0");
        skinMap61.put(locId, "<LC>tabs_2_active_pane@v:0</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap61.put(layout, layoutSpec1);

        skinMap63.put(themeId, "qgn_graf_tab_active_m");
        skinMap63.put(compName, "bg_active_tab_pane_g2_cp1");
        skinMap63.put(varietyId, "0");
        skinMap63.put(locId, "<LC>tabs_2_active_pane@v:0</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap63.put(layout, layoutSpec2);

        skinMap62.put(themeId, "qgn_graf_tab_active_r");
        skinMap62.put(compName, "bg_active_tab_pane_g3_cp1");
        skinMap62.put(varietyId, "0");
        skinMap62.put(locId, "<LC>tabs_2_active_pane@v:0</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap62.put(layout, layoutSpec3);

        // Second 2-tab variety: the pane variety becomes @v:1 and the layout triples swap, so
        // passive pieces now use layoutSpec1-3 and active pieces use layoutSpec4-6.
        skinMap64.put(themeId, "qgn_graf_tab_passive_l");
        skinMap64.put(compName, "bg_passive_tab_pane_g1_cp1");
        skinMap64.put(varietyId, "0");
        skinMap64.put(locId, "<LC>tabs_2_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        skinMap64.put(layout, layoutSpec1);

        skinMap66.put(themeId, "qgn_graf_tab_passive_m");
        skinMap66.put(compName, "bg_passive_tab_pane_g2_cp1");
        skinMap66.put(varietyId, "0");
        skinMap66.put(locId, "<LC>tabs_2_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        skinMap66.put(layout, layoutSpec2);

        skinMap65.put(themeId, "qgn_graf_tab_passive_r");
        skinMap65.put(compName, "bg_passive_tab_pane_g3_cp1");
        skinMap65.put(varietyId, "0");
        skinMap65.put(locId, "<LC>tabs_2_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp1@v:0</LC>");
        skinMap65.put(layout, layoutSpec3);

        skinMap67.put(themeId, "qgn_graf_tab_active_l");
        skinMap67.put(compName, "bg_active_tab_pane_g1_cp1");
        skinMap67.put(varietyId, "0");
        skinMap67.put(locId, "<LC>tabs_2_active_pane@v:1</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap67.put(layout, layoutSpec4);

        skinMap69.put(themeId, "qgn_graf_tab_active_m");
        skinMap69.put(compName, "bg_active_tab_pane_g2_cp1");
        skinMap69.put(varietyId, "0");
        skinMap69.put(locId, "<LC>tabs_2_active_pane@v:1</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap69.put(layout, layoutSpec5);

        skinMap68.put(themeId, "qgn_graf_tab_active_r");
        skinMap68.put(compName, "bg_active_tab_pane_g3_cp1");
        skinMap68.put(varietyId, "0");
        skinMap68.put(locId, "<LC>tabs_2_active_pane@v:1</LC><LC>bg_active_tab_pane_cp1@v:0</LC>");
        skinMap68.put(layout, layoutSpec6);

        // Three-tab pieces. Each 3-tab list holds two passive triples, one for tabs_3_passive_pane
        // and one for tabs_3_passive_pane_cp, plus an active triple, all with the same pane
        // variety (@v:0, 1 or 2). The active pieces take layoutSpec13-15 for @v:0, 16-18 for @v:1
        // and 19-21 for @v:2, and the two passive triples take the other two.
        skinMap70.put(themeId, "qgn_graf_tab_passive_l");
        skinMap70.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap70.put(varietyId, "0");
        skinMap70.put(locId, "<LC>tabs_3_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        // For @v:0 the plain passive pane takes layoutSpec16-18, which start at 91, and the _cp
        // pane takes layoutSpec19-21, which start at 122.
        skinMap70.put(layout, layoutSpec16);

        skinMap72.put(themeId, "qgn_graf_tab_passive_m");
        skinMap72.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap72.put(varietyId, "0");
        skinMap72.put(locId, "<LC>tabs_3_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap72.put(layout, layoutSpec17);

        skinMap71.put(themeId, "qgn_graf_tab_passive_r");
        skinMap71.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap71.put(varietyId, "0");
        skinMap71.put(locId, "<LC>tabs_3_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap71.put(layout, layoutSpec18);

        skinMap73.put(themeId, "qgn_graf_tab_passive_l");
        skinMap73.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap73.put(varietyId, "0");
        // Same image ids and components as skinMap70 to 72; only the pane name in the first
        // segment and the layout triple differ.
        skinMap73.put(locId, "<LC>tabs_3_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap73.put(layout, layoutSpec19);

        skinMap75.put(themeId, "qgn_graf_tab_passive_m");
        skinMap75.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap75.put(varietyId, "0");
        skinMap75.put(locId, "<LC>tabs_3_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap75.put(layout, layoutSpec20);

        skinMap74.put(themeId, "qgn_graf_tab_passive_r");
        skinMap74.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap74.put(varietyId, "0");
        skinMap74.put(locId, "<LC>tabs_3_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap74.put(layout, layoutSpec21);

        skinMap76.put(themeId, "qgn_graf_tab_active_l");
        skinMap76.put(compName, "bg_active_tab_pane_g1_cp2");
        skinMap76.put(varietyId, "0");
        skinMap76.put(locId, "<LC>tabs_3_active_pane@v:0</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        // The active triple for @v:0 uses layoutSpec13-15, the triple starting at 60.
        skinMap76.put(layout, layoutSpec13);

        skinMap78.put(themeId, "qgn_graf_tab_active_m");
        skinMap78.put(compName, "bg_active_tab_pane_g2_cp2");
        skinMap78.put(varietyId, "0");
        skinMap78.put(locId, "<LC>tabs_3_active_pane@v:0</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap78.put(layout, layoutSpec14);

        skinMap77.put(themeId, "qgn_graf_tab_active_r");
        skinMap77.put(compName, "bg_active_tab_pane_g3_cp2");
        skinMap77.put(varietyId, "0");
        skinMap77.put(locId, "<LC>tabs_3_active_pane@v:0</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap77.put(layout, layoutSpec15);

        skinMap79.put(themeId, "qgn_graf_tab_passive_l");
        skinMap79.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap79.put(varietyId, "0");
        skinMap79.put(locId, "<LC>tabs_3_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        // @v:1 moves the plain passive pane to layoutSpec19-21 and the _cp pane (skinMap82 to 84)
        // to layoutSpec13-15.
        skinMap79.put(layout, layoutSpec19);

        skinMap81.put(themeId, "qgn_graf_tab_passive_m");
        skinMap81.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap81.put(varietyId, "0");
        skinMap81.put(locId, "<LC>tabs_3_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap81.put(layout, layoutSpec20);

        skinMap80.put(themeId, "qgn_graf_tab_passive_r");
        skinMap80.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap80.put(varietyId, "0");
        skinMap80.put(locId, "<LC>tabs_3_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap80.put(layout, layoutSpec21);
        
        skinMap82.put(themeId, "qgn_graf_tab_passive_l");
        skinMap82.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap82.put(varietyId, "0");
        skinMap82.put(locId, "<LC>tabs_3_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap82.put(layout, layoutSpec13);

        skinMap84.put(themeId, "qgn_graf_tab_passive_m");
        skinMap84.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap84.put(varietyId, "0");
        skinMap84.put(locId, "<LC>tabs_3_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap84.put(layout, layoutSpec14);

        skinMap83.put(themeId, "qgn_graf_tab_passive_r");
        skinMap83.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap83.put(varietyId, "0");
        skinMap83.put(locId, "<LC>tabs_3_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap83.put(layout, layoutSpec15);

        skinMap85.put(themeId, "qgn_graf_tab_active_l");
        skinMap85.put(compName, "bg_active_tab_pane_g1_cp2");
        skinMap85.put(varietyId, "0");
        skinMap85.put(locId, "<LC>tabs_3_active_pane@v:1</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        // The active triple for @v:1 takes layoutSpec16-18, the triple starting at 91.
        skinMap85.put(layout, layoutSpec16);
        
        skinMap87.put(themeId, "qgn_graf_tab_active_m");
        skinMap87.put(compName, "bg_active_tab_pane_g2_cp2");
        skinMap87.put(varietyId, "0");
        skinMap87.put(locId, "<LC>tabs_3_active_pane@v:1</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap87.put(layout, layoutSpec17);

        skinMap86.put(themeId, "qgn_graf_tab_active_r");
        skinMap86.put(compName, "bg_active_tab_pane_g3_cp2");
        skinMap86.put(varietyId, "0");
        skinMap86.put(locId, "<LC>tabs_3_active_pane@v:1</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap86.put(layout, layoutSpec18);

        skinMap88.put(themeId, "qgn_graf_tab_passive_l");
        skinMap88.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap88.put(varietyId, "0");
        skinMap88.put(locId, "<LC>tabs_3_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        // @v:2 puts the _cp pane on layoutSpec13-15, the plain passive pane on 16-18 and the
        // active pane on 19-21.
        skinMap88.put(layout, layoutSpec13);

        skinMap90.put(themeId, "qgn_graf_tab_passive_m");
        skinMap90.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap90.put(varietyId, "0");
        skinMap90.put(locId, "<LC>tabs_3_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap90.put(layout, layoutSpec14);

        skinMap89.put(themeId, "qgn_graf_tab_passive_r");
        skinMap89.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap89.put(varietyId, "0");
        skinMap89.put(locId, "<LC>tabs_3_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap89.put(layout, layoutSpec15);

        skinMap91.put(themeId, "qgn_graf_tab_passive_l");
        skinMap91.put(compName, "bg_passive_tab_pane_g1_cp2");
        skinMap91.put(varietyId, "0");
        skinMap91.put(locId, "<LC>tabs_3_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap91.put(layout, layoutSpec16);

        skinMap93.put(themeId, "qgn_graf_tab_passive_m");
        skinMap93.put(compName, "bg_passive_tab_pane_g2_cp2");
        skinMap93.put(varietyId, "0");
        skinMap93.put(locId, "<LC>tabs_3_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap93.put(layout, layoutSpec17);

        skinMap92.put(themeId, "qgn_graf_tab_passive_r");
        skinMap92.put(compName, "bg_passive_tab_pane_g3_cp2");
        skinMap92.put(varietyId, "0");
        skinMap92.put(locId, "<LC>tabs_3_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp2@v:0</LC>");
        skinMap92.put(layout, layoutSpec18);
        
        skinMap94.put(themeId, "qgn_graf_tab_active_l");
        skinMap94.put(compName, "bg_active_tab_pane_g1_cp2");
        skinMap94.put(varietyId, "0");
        skinMap94.put(locId, "<LC>tabs_3_active_pane@v:2</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap94.put(layout, layoutSpec19);

        skinMap96.put(themeId, "qgn_graf_tab_active_m");
        skinMap96.put(compName, "bg_active_tab_pane_g2_cp2");
        skinMap96.put(varietyId, "0");
        skinMap96.put(locId, "<LC>tabs_3_active_pane@v:2</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap96.put(layout, layoutSpec20);

        skinMap95.put(themeId, "qgn_graf_tab_active_r");
        skinMap95.put(compName, "bg_active_tab_pane_g3_cp2");
        skinMap95.put(varietyId, "0");
        skinMap95.put(locId, "<LC>tabs_3_active_pane@v:2</LC><LC>bg_active_tab_pane_cp2@v:0</LC>");
        skinMap95.put(layout, layoutSpec21);

        // Four-tab pieces follow the same scheme, with three passive panes (tabs_4_passive_pane,
        // _cp and _cp2) and one active pane for each variety @v:0 to @v:3. The active pane of
        // variety n takes the triple starting at layoutSpec(31+3n), e.g. @v:2 gets 37-39. The
        // remaining three triples go, lowest first, to _cp, the plain pane and _cp2.
        skinMap97.put(themeId, "qgn_graf_tab_passive_l");
        skinMap97.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap97.put(varietyId, "0");
        skinMap97.put(locId, "<LC>tabs_4_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap97.put(layout, layoutSpec34);

        skinMap99.put(themeId, "qgn_graf_tab_passive_m");
        skinMap99.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap99.put(varietyId, "0");
        skinMap99.put(locId, "<LC>tabs_4_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap99.put(layout, layoutSpec35);

        skinMap98.put(themeId, "qgn_graf_tab_passive_r");
        skinMap98.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap98.put(varietyId, "0");
        skinMap98.put(locId, "<LC>tabs_4_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap98.put(layout, layoutSpec36);

        skinMap100.put(themeId, "qgn_graf_tab_passive_l");
        skinMap100.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap100.put(varietyId, "0");
        skinMap100.put(locId, "<LC>tabs_4_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap100.put(layout, layoutSpec37);

        skinMap102.put(themeId, "qgn_graf_tab_passive_m");
        skinMap102.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap102.put(varietyId, "0");
        skinMap102.put(locId, "<LC>tabs_4_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap102.put(layout, layoutSpec38);

        skinMap101.put(themeId, "qgn_graf_tab_passive_r");
        skinMap101.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap101.put(varietyId, "0");
        skinMap101.put(locId, "<LC>tabs_4_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap101.put(layout, layoutSpec39);
        
        skinMap103.put(themeId, "qgn_graf_tab_passive_l");
        skinMap103.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap103.put(varietyId, "0");
        skinMap103.put(locId, "<LC>tabs_4_passive_pane_cp2@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        // The _cp2 pane for @v:0 takes the last triple, layoutSpec40-42, whose right piece ends
        // the sum at 153+9+14=176.
        skinMap103.put(layout, layoutSpec40);

        skinMap105.put(themeId, "qgn_graf_tab_passive_m");
        skinMap105.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap105.put(varietyId, "0");
        skinMap105.put(locId, "<LC>tabs_4_passive_pane_cp2@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap105.put(layout, layoutSpec41);

        skinMap104.put(themeId, "qgn_graf_tab_passive_r");
        skinMap104.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap104.put(varietyId, "0");
        skinMap104.put(locId, "<LC>tabs_4_passive_pane_cp2@v:0</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap104.put(layout, layoutSpec42);

        skinMap106.put(themeId, "qgn_graf_tab_active_l");
        skinMap106.put(compName, "bg_active_tab_pane_g1_cp3");
        skinMap106.put(varietyId, "0");
        skinMap106.put(locId, "<LC>tabs_4_active_pane@v:0</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        // Active @v:0 uses layoutSpec31-33. Its middle piece has the smallest fifth argument in
        // the four-tab set, 10, so 74+92+10=176.
        skinMap106.put(layout, layoutSpec31);

        skinMap108.put(themeId, "qgn_graf_tab_active_m");
        skinMap108.put(compName, "bg_active_tab_pane_g2_cp3");
        skinMap108.put(varietyId, "0");
        skinMap108.put(locId, "<LC>tabs_4_active_pane@v:0</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap108.put(layout, layoutSpec32);

        skinMap107.put(themeId, "qgn_graf_tab_active_r");
        skinMap107.put(compName, "bg_active_tab_pane_g3_cp3");
        skinMap107.put(varietyId, "0");
        skinMap107.put(locId, "<LC>tabs_4_active_pane@v:0</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap107.put(layout, layoutSpec33);
        
        skinMap109.put(themeId, "qgn_graf_tab_passive_l");
        skinMap109.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap109.put(varietyId, "0");
        skinMap109.put(locId, "<LC>tabs_4_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap109.put(layout, layoutSpec31);
        
        skinMap111.put(themeId, "qgn_graf_tab_passive_m");
        skinMap111.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap111.put(varietyId, "0");
        skinMap111.put(locId, "<LC>tabs_4_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap111.put(layout, layoutSpec32);

        skinMap110.put(themeId, "qgn_graf_tab_passive_r");
        skinMap110.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap110.put(varietyId, "0");
        skinMap110.put(locId, "<LC>tabs_4_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap110.put(layout, layoutSpec33);

        skinMap112.put(themeId, "qgn_graf_tab_passive_l");
        skinMap112.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap112.put(varietyId, "0");
        skinMap112.put(locId, "<LC>tabs_4_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap112.put(layout, layoutSpec37);
        
        skinMap114.put(themeId, "qgn_graf_tab_passive_m");
        skinMap114.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap114.put(varietyId, "0");
        skinMap114.put(locId, "<LC>tabs_4_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap114.put(layout, layoutSpec38);

        skinMap113.put(themeId, "qgn_graf_tab_passive_r");
        skinMap113.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap113.put(varietyId, "0");
        skinMap113.put(locId, "<LC>tabs_4_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap113.put(layout, layoutSpec39);

        skinMap115.put(themeId, "qgn_graf_tab_passive_l");
        skinMap115.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap115.put(varietyId, "0");
        skinMap115.put(locId, "<LC>tabs_4_passive_pane_cp2@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap115.put(layout, layoutSpec40);
        
        skinMap117.put(themeId, "qgn_graf_tab_passive_m");
        skinMap117.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap117.put(varietyId, "0");
        skinMap117.put(locId, "<LC>tabs_4_passive_pane_cp2@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap117.put(layout, layoutSpec41);
        
        skinMap116.put(themeId, "qgn_graf_tab_passive_r");
        skinMap116.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap116.put(varietyId, "0");
        skinMap116.put(locId, "<LC>tabs_4_passive_pane_cp2@v:1</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap116.put(layout, layoutSpec42);

        skinMap118.put(themeId, "qgn_graf_tab_active_l");
        skinMap118.put(compName, "bg_active_tab_pane_g1_cp3");
        skinMap118.put(varietyId, "0");
        skinMap118.put(locId, "<LC>tabs_4_active_pane@v:1</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        // Active @v:1 takes layoutSpec34-36, the second triple, starting at 82.
        skinMap118.put(layout, layoutSpec34);
        
        skinMap120.put(themeId, "qgn_graf_tab_active_m");
        skinMap120.put(compName, "bg_active_tab_pane_g2_cp3");
        skinMap120.put(varietyId, "0");
        skinMap120.put(locId, "<LC>tabs_4_active_pane@v:1</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap120.put(layout, layoutSpec35);

        skinMap119.put(themeId, "qgn_graf_tab_active_r");
        skinMap119.put(compName, "bg_active_tab_pane_g3_cp3");
        skinMap119.put(varietyId, "0");
        skinMap119.put(locId, "<LC>tabs_4_active_pane@v:1</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap119.put(layout, layoutSpec36);
        
        skinMap121.put(themeId, "qgn_graf_tab_passive_l");
        skinMap121.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap121.put(varietyId, "0");
        skinMap121.put(locId, "<LC>tabs_4_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap121.put(layout, layoutSpec31);

        skinMap123.put(themeId, "qgn_graf_tab_passive_m");
        skinMap123.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap123.put(varietyId, "0");
        skinMap123.put(locId, "<LC>tabs_4_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap123.put(layout, layoutSpec32);
        
        skinMap122.put(themeId, "qgn_graf_tab_passive_r");
        skinMap122.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap122.put(varietyId, "0");
        skinMap122.put(locId, "<LC>tabs_4_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap122.put(layout, layoutSpec33);
        
        skinMap124.put(themeId, "qgn_graf_tab_passive_l");
        skinMap124.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap124.put(varietyId, "0");
        skinMap124.put(locId, "<LC>tabs_4_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap124.put(layout, layoutSpec34);
        
        skinMap126.put(themeId, "qgn_graf_tab_passive_m");
        skinMap126.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap126.put(varietyId, "0");
        skinMap126.put(locId, "<LC>tabs_4_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap126.put(layout, layoutSpec35);

        skinMap125.put(themeId, "qgn_graf_tab_passive_r");
        skinMap125.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap125.put(varietyId, "0");
        skinMap125.put(locId, "<LC>tabs_4_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap125.put(layout, layoutSpec36);
        
        skinMap127.put(themeId, "qgn_graf_tab_passive_l");
        skinMap127.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap127.put(varietyId, "0");
        skinMap127.put(locId, "<LC>tabs_4_passive_pane_cp2@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap127.put(layout, layoutSpec40);

        skinMap129.put(themeId, "qgn_graf_tab_passive_m");
        skinMap129.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap129.put(varietyId, "0");
        skinMap129.put(locId, "<LC>tabs_4_passive_pane_cp2@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap129.put(layout, layoutSpec41);

        skinMap128.put(themeId, "qgn_graf_tab_passive_r");
        skinMap128.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap128.put(varietyId, "0");
        skinMap128.put(locId, "<LC>tabs_4_passive_pane_cp2@v:2</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap128.put(layout, layoutSpec42);
        
        skinMap130.put(themeId, "qgn_graf_tab_active_l");
        skinMap130.put(compName, "bg_active_tab_pane_g1_cp3");
        skinMap130.put(varietyId, "0");
        skinMap130.put(locId, "<LC>tabs_4_active_pane@v:2</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        // Active @v:2 takes layoutSpec37-39, starting at 105.
        skinMap130.put(layout, layoutSpec37);

        skinMap132.put(themeId, "qgn_graf_tab_active_m");
        skinMap132.put(compName, "bg_active_tab_pane_g2_cp3");
        skinMap132.put(varietyId, "0");
        skinMap132.put(locId, "<LC>tabs_4_active_pane@v:2</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap132.put(layout, layoutSpec38);

        skinMap131.put(themeId, "qgn_graf_tab_active_r");
        skinMap131.put(compName, "bg_active_tab_pane_g3_cp3");
        skinMap131.put(varietyId, "0");
        skinMap131.put(locId, "<LC>tabs_4_active_pane@v:2</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap131.put(layout, layoutSpec39);

        skinMap133.put(themeId, "qgn_graf_tab_passive_l");
        skinMap133.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap133.put(varietyId, "0");
        skinMap133.put(locId, "<LC>tabs_4_passive_pane_cp@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap133.put(layout, layoutSpec31);
        
        skinMap135.put(themeId, "qgn_graf_tab_passive_m");
        skinMap135.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap135.put(varietyId, "0");
        skinMap135.put(locId, "<LC>tabs_4_passive_pane_cp@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap135.put(layout, layoutSpec32);

        skinMap134.put(themeId, "qgn_graf_tab_passive_r");
        skinMap134.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap134.put(varietyId, "0");
        skinMap134.put(locId, "<LC>tabs_4_passive_pane_cp@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap134.put(layout, layoutSpec33);
        
        skinMap136.put(themeId, "qgn_graf_tab_passive_l");
        skinMap136.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap136.put(varietyId, "0");
        skinMap136.put(locId, "<LC>tabs_4_passive_pane@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap136.put(layout, layoutSpec34);
        
        skinMap138.put(themeId, "qgn_graf_tab_passive_m");
        skinMap138.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap138.put(varietyId, "0");
        skinMap138.put(locId, "<LC>tabs_4_passive_pane@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap138.put(layout, layoutSpec35);

        skinMap137.put(themeId, "qgn_graf_tab_passive_r");
        skinMap137.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap137.put(varietyId, "0");
        skinMap137.put(locId, "<LC>tabs_4_passive_pane@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap137.put(layout, layoutSpec36);
        
        skinMap139.put(themeId, "qgn_graf_tab_passive_l");
        skinMap139.put(compName, "bg_passive_tab_pane_g1_cp3");
        skinMap139.put(varietyId, "0");
        skinMap139.put(locId, "<LC>tabs_4_passive_pane_cp2@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap139.put(layout, layoutSpec37);

        skinMap141.put(themeId, "qgn_graf_tab_passive_m");
        skinMap141.put(compName, "bg_passive_tab_pane_g2_cp3");
        skinMap141.put(varietyId, "0");
        skinMap141.put(locId, "<LC>tabs_4_passive_pane_cp2@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap141.put(layout, layoutSpec38);

        skinMap140.put(themeId, "qgn_graf_tab_passive_r");
        skinMap140.put(compName, "bg_passive_tab_pane_g3_cp3");
        skinMap140.put(varietyId, "0");
        skinMap140.put(locId, "<LC>tabs_4_passive_pane_cp2@v:3</LC><LC>bg_passive_tab_pane_cp3@v:0</LC>");
        skinMap140.put(layout, layoutSpec39);

        skinMap142.put(themeId, "qgn_graf_tab_active_l");
        skinMap142.put(compName, "bg_active_tab_pane_g1_cp3");
        skinMap142.put(varietyId, "0");
        skinMap142.put(locId, "<LC>tabs_4_active_pane@v:3</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        // Active @v:3 takes the last triple, layoutSpec40-42, starting at 128.
        skinMap142.put(layout, layoutSpec40);

        skinMap144.put(themeId, "qgn_graf_tab_active_m");
        skinMap144.put(compName, "bg_active_tab_pane_g2_cp3");
        skinMap144.put(varietyId, "0");
        skinMap144.put(locId, "<LC>tabs_4_active_pane@v:3</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap144.put(layout, layoutSpec41);

        skinMap143.put(themeId, "qgn_graf_tab_active_r");
        skinMap143.put(compName, "bg_active_tab_pane_g3_cp3");
        skinMap143.put(varietyId, "0");
        skinMap143.put(locId, "<LC>tabs_4_active_pane@v:3</LC><LC>bg_active_tab_pane_cp3@v:0</LC>");
        skinMap143.put(layout, layoutSpec42);
        
        
        // Long two-tab pieces use component suffix _cp4 and the tabs_2_long panes. The 0 variety
        // puts passive pieces on layoutSpec10-12 (start 67) and active pieces on 7-9 (start 60),
        // and the 1 variety swaps them.
        skinMap145.put(themeId, "qgn_graf_tab_passive_l");
        skinMap145.put(compName, "bg_passive_tab_pane_g1_cp4");
        skinMap145.put(varietyId, "0");
        skinMap145.put(locId, "<LC>tabs_2_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap145.put(layout, layoutSpec10);

        skinMap147.put(themeId, "qgn_graf_tab_passive_m");
        skinMap147.put(compName, "bg_passive_tab_pane_g2_cp4");
        skinMap147.put(varietyId, "0");
        skinMap147.put(locId, "<LC>tabs_2_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap147.put(layout, layoutSpec11);

        skinMap146.put(themeId, "qgn_graf_tab_passive_r");
        skinMap146.put(compName, "bg_passive_tab_pane_g3_cp4");
        skinMap146.put(varietyId, "0");
        skinMap146.put(locId, "<LC>tabs_2_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap146.put(layout, layoutSpec12);
        
        skinMap148.put(themeId, "qgn_graf_tab_active_l");
        skinMap148.put(compName, "bg_active_tab_pane_g1_cp4");
        skinMap148.put(varietyId, "0");
        skinMap148.put(locId, "<LC>tabs_2_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap148.put(layout, layoutSpec7);

        skinMap150.put(themeId, "qgn_graf_tab_active_m");
        skinMap150.put(compName, "bg_active_tab_pane_g2_cp4");
        skinMap150.put(varietyId, "0");
        skinMap150.put(locId, "<LC>tabs_2_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap150.put(layout, layoutSpec8);

        skinMap149.put(themeId, "qgn_graf_tab_active_r");
        skinMap149.put(compName, "bg_active_tab_pane_g3_cp4");
        skinMap149.put(varietyId, "0");
        skinMap149.put(locId, "<LC>tabs_2_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap149.put(layout, layoutSpec9);
        
        skinMap151.put(themeId, "qgn_graf_tab_passive_l");
        skinMap151.put(compName, "bg_passive_tab_pane_g1_cp4");
        skinMap151.put(varietyId, "0");
        skinMap151.put(locId, "<LC>tabs_2_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap151.put(layout, layoutSpec7);
        
        skinMap153.put(themeId, "qgn_graf_tab_passive_m");
        skinMap153.put(compName, "bg_passive_tab_pane_g2_cp4");
        skinMap153.put(varietyId, "0");
        skinMap153.put(locId, "<LC>tabs_2_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap153.put(layout, layoutSpec8);

        skinMap152.put(themeId, "qgn_graf_tab_passive_r");
        skinMap152.put(compName, "bg_passive_tab_pane_g3_cp4");
        skinMap152.put(varietyId, "0");
        skinMap152.put(locId, "<LC>tabs_2_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp4@v:0</LC>");
        skinMap152.put(layout, layoutSpec9);
        
        skinMap154.put(themeId, "qgn_graf_tab_active_l");
        skinMap154.put(compName, "bg_active_tab_pane_g1_cp4");
        skinMap154.put(varietyId, "0");
        skinMap154.put(locId, "<LC>tabs_2_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap154.put(layout, layoutSpec10);

        skinMap156.put(themeId, "qgn_graf_tab_active_m");
        skinMap156.put(compName, "bg_active_tab_pane_g2_cp4");
        skinMap156.put(varietyId, "0");
        skinMap156.put(locId, "<LC>tabs_2_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap156.put(layout, layoutSpec11);

        skinMap155.put(themeId, "qgn_graf_tab_active_r");
        skinMap155.put(compName, "bg_active_tab_pane_g3_cp4");
        skinMap155.put(varietyId, "0");
        skinMap155.put(locId, "<LC>tabs_2_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp4@v:0</LC>");
        skinMap155.put(layout, layoutSpec12);

        // Long three-tab pieces use suffix _cp5. The triples layoutSpec22-24, 25-27 and 28-30
        // start at 60, 67 and 73, and the active pane of variety n takes triple n+1, e.g. @v:1
        // gets 25-27.
        skinMap157.put(themeId, "qgn_graf_tab_passive_l");
        skinMap157.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap157.put(varietyId, "0");
        skinMap157.put(locId, "<LC>tabs_3_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap157.put(layout, layoutSpec25);

        skinMap159.put(themeId, "qgn_graf_tab_passive_m");
        skinMap159.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap159.put(varietyId, "0");
        skinMap159.put(locId, "<LC>tabs_3_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap159.put(layout, layoutSpec26);

        skinMap158.put(themeId, "qgn_graf_tab_passive_r");
        skinMap158.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap158.put(varietyId, "0");
        skinMap158.put(locId, "<LC>tabs_3_long_passive_pane@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap158.put(layout, layoutSpec27);

        skinMap160.put(themeId, "qgn_graf_tab_passive_l");
        skinMap160.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap160.put(varietyId, "0");
        skinMap160.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        // The _cp pane for @v:0 takes layoutSpec28-30, the triple starting at 73.
        skinMap160.put(layout, layoutSpec28);

        skinMap162.put(themeId, "qgn_graf_tab_passive_m");
        skinMap162.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap162.put(varietyId, "0");
        skinMap162.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap162.put(layout, layoutSpec29);

        skinMap161.put(themeId, "qgn_graf_tab_passive_r");
        skinMap161.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap161.put(varietyId, "0");
        skinMap161.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:0</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap161.put(layout, layoutSpec30);

        skinMap163.put(themeId, "qgn_graf_tab_active_l");
        skinMap163.put(compName, "bg_active_tab_pane_g1_cp5");
        skinMap163.put(varietyId, "0");
        skinMap163.put(locId, "<LC>tabs_3_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap163.put(layout, layoutSpec22);

        skinMap165.put(themeId, "qgn_graf_tab_active_m");
        skinMap165.put(compName, "bg_active_tab_pane_g2_cp5");
        skinMap165.put(varietyId, "0");
        skinMap165.put(locId, "<LC>tabs_3_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap165.put(layout, layoutSpec23);

        skinMap164.put(themeId, "qgn_graf_tab_active_r");
        skinMap164.put(compName, "bg_active_tab_pane_g3_cp5");
        skinMap164.put(varietyId, "0");
        skinMap164.put(locId, "<LC>tabs_3_long_active_pane@v:0</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap164.put(layout, layoutSpec24);

        skinMap166.put(themeId, "qgn_graf_tab_passive_l");
        skinMap166.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap166.put(varietyId, "0");
        skinMap166.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap166.put(layout, layoutSpec22);
        
        skinMap168.put(themeId, "qgn_graf_tab_passive_m");
        skinMap168.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap168.put(varietyId, "0");
        skinMap168.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap168.put(layout, layoutSpec23);

        skinMap167.put(themeId, "qgn_graf_tab_passive_r");
        skinMap167.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap167.put(varietyId, "0");
        skinMap167.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap167.put(layout, layoutSpec24);
        
        skinMap169.put(themeId, "qgn_graf_tab_passive_l");
        skinMap169.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap169.put(varietyId, "0");
        skinMap169.put(locId, "<LC>tabs_3_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap169.put(layout, layoutSpec28);
        
        skinMap171.put(themeId, "qgn_graf_tab_passive_m");
        skinMap171.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap171.put(varietyId, "0");
        skinMap171.put(locId, "<LC>tabs_3_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap171.put(layout, layoutSpec29);

        skinMap170.put(themeId, "qgn_graf_tab_passive_r");
        skinMap170.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap170.put(varietyId, "0");
        skinMap170.put(locId, "<LC>tabs_3_long_passive_pane@v:1</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap170.put(layout, layoutSpec30);
        
        skinMap172.put(themeId, "qgn_graf_tab_active_l");
        skinMap172.put(compName, "bg_active_tab_pane_g1_cp5");
        skinMap172.put(varietyId, "0");
        skinMap172.put(locId, "<LC>tabs_3_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap172.put(layout, layoutSpec25);
        
        skinMap174.put(themeId, "qgn_graf_tab_active_m");
        skinMap174.put(compName, "bg_active_tab_pane_g2_cp5");
        skinMap174.put(varietyId, "0");
        skinMap174.put(locId, "<LC>tabs_3_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap174.put(layout, layoutSpec26);
    
        skinMap173.put(themeId, "qgn_graf_tab_active_r");
        skinMap173.put(compName, "bg_active_tab_pane_g3_cp5");
        skinMap173.put(varietyId, "0");
        skinMap173.put(locId, "<LC>tabs_3_long_active_pane@v:1</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap173.put(layout, layoutSpec27);
        
        skinMap175.put(themeId, "qgn_graf_tab_passive_l");
        skinMap175.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap175.put(varietyId, "0");
        skinMap175.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap175.put(layout, layoutSpec22);

        skinMap177.put(themeId, "qgn_graf_tab_passive_m");
        skinMap177.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap177.put(varietyId, "0");
        skinMap177.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap177.put(layout, layoutSpec23);

        skinMap176.put(themeId, "qgn_graf_tab_passive_r");
        skinMap176.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap176.put(varietyId, "0");
        skinMap176.put(locId, "<LC>tabs_3_long_passive_pane_cp@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap176.put(layout, layoutSpec24);

        skinMap178.put(themeId, "qgn_graf_tab_passive_l");
        skinMap178.put(compName, "bg_passive_tab_pane_g1_cp5");
        skinMap178.put(varietyId, "0");
        skinMap178.put(locId, "<LC>tabs_3_long_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap178.put(layout, layoutSpec25);

        skinMap180.put(themeId, "qgn_graf_tab_passive_m");
        skinMap180.put(compName, "bg_passive_tab_pane_g2_cp5");
        skinMap180.put(varietyId, "0");
        skinMap180.put(locId, "<LC>tabs_3_long_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap180.put(layout, layoutSpec26);

        skinMap179.put(themeId, "qgn_graf_tab_passive_r");
        skinMap179.put(compName, "bg_passive_tab_pane_g3_cp5");
        skinMap179.put(varietyId, "0");
        skinMap179.put(locId, "<LC>tabs_3_long_passive_pane@v:2</LC><LC>bg_passive_tab_pane_cp5@v:0</LC>");
        skinMap179.put(layout, layoutSpec27);
        
        skinMap181.put(themeId, "qgn_graf_tab_active_l");
        skinMap181.put(compName, "bg_active_tab_pane_g1_cp5");
        skinMap181.put(varietyId, "0");
        skinMap181.put(locId, "<LC>tabs_3_long_active_pane@v:2</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap181.put(layout, layoutSpec28);

        skinMap183.put(themeId, "qgn_graf_tab_active_m");
        skinMap183.put(compName, "bg_active_tab_pane_g2_cp5");
        skinMap183.put(varietyId, "0");
        skinMap183.put(locId, "<LC>tabs_3_long_active_pane@v:2</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap183.put(layout, layoutSpec29);

        skinMap182.put(themeId, "qgn_graf_tab_active_r");
        skinMap182.put(compName, "bg_active_tab_pane_g3_cp5");
        skinMap182.put(varietyId, "0");
        skinMap182.put(locId, "<LC>tabs_3_long_active_pane@v:2</LC><LC>bg_active_tab_pane_cp5@v:0</LC>");
        skinMap182.put(layout, layoutSpec30);
        
        // Bar-frame pieces: one left side, three centre variants and three right-side variants,
        // all with variety "0" and the same three-segment locator. Centres and right sides come in
        // matching pairs (185 with 188, 186 with 189, 187 with 190), and each frame list starts
        // with the shared left piece skinMap184.
        skinMap184.put(themeId, "qgn_graf_bar_frame_side_l");
        skinMap184.put(compName, "wait_border_pane_g1");
        skinMap184.put(varietyId, "0");
        // locId shared by the following wait bar images
        String locIdPrefix = "<LC>popup_note_wait_window@v:0</LC>" +
                "<LC>wait_bar_pane@v:3</LC>" +
                "<LC>wait_border_pane@v:0</LC>";
        // One String object is stored in skinMap184 through skinMap192. String is immutable, and a
        // put on one map replaces only that map's value, so the sharing cannot let one entry
        // change another's locator.
        skinMap184.put(locId, locIdPrefix);
        // layoutSpec43 is the only left-side layout. Because skinMap184 sits in three lists, it
        // supplies the left piece of all three frames.
        skinMap184.put(layout, layoutSpec43);

        skinMap185.put(themeId, "qgn_graf_bar_frame_center");
        skinMap185.put(compName, "wait_border_pane_g2");
        skinMap185.put(varietyId, "0");
        skinMap185.put(locId, locIdPrefix);
        // Centre for the short frame list (skinList18) uses layoutSpec44, where 15+49+112=176.
        skinMap185.put(layout, layoutSpec44);

        skinMap186.put(themeId, "qgn_graf_bar_frame_center");
        skinMap186.put(compName, "wait_border_pane_g2");
        skinMap186.put(varietyId, "0");
        skinMap186.put(locId, locIdPrefix);
        // Same image id and component as skinMap185 but with layoutSpec46, so the long frame list
        // gets a centre with fifth argument 145.
        skinMap186.put(layout, layoutSpec46);

        skinMap187.put(themeId, "qgn_graf_bar_frame_center");
        skinMap187.put(compName, "wait_border_pane_g2");
        skinMap187.put(varietyId, "0");
        skinMap187.put(locId, locIdPrefix);
        // Third centre variant, layoutSpec48, for the list stored under the key ending _vorec.
        skinMap187.put(layout, layoutSpec48);

        skinMap188.put(themeId, "qgn_graf_bar_frame_side_r");
        skinMap188.put(compName, "wait_border_pane_g3");
        skinMap188.put(varietyId, "0");
        skinMap188.put(locId, locIdPrefix);
        // Right side for the short frame starts at 127, which is 15+112, the centre's first
        // argument plus its fifth.
        skinMap188.put(layout, layoutSpec45);

        skinMap189.put(themeId, "qgn_graf_bar_frame_side_r");
        skinMap189.put(compName, "wait_border_pane_g3");
        skinMap189.put(varietyId, "0");
        skinMap189.put(locId, locIdPrefix);
        // Right side for the long frame starts at 160 = 15+145.
        skinMap189.put(layout, layoutSpec47);
        
        skinMap190.put(themeId, "qgn_graf_bar_frame_side_r");
        skinMap190.put(compName, "wait_border_pane_g3");
        skinMap190.put(varietyId, "0");
        skinMap190.put(locId, locIdPrefix);
        // Right side for the third frame starts at 121 = 15+106.
        skinMap190.put(layout, layoutSpec49);

        // The progress and wait-animation images carry the bar locator but no layout, so
        // get(layout) returns null for them. Each is the only element of its list (skinList21 and
        // skinList22).
        skinMap191.put(themeId, "qgn_graf_bar_progress");
        skinMap191.put(compName, "wait_anim_pane_g1");
        skinMap191.put(varietyId, "0");
        skinMap191.put(locId, locIdPrefix);

        skinMap192.put(themeId, "qgn_graf_bar_wait_anim");
        skinMap192.put(compName, "wait_anim_pane_g2");
        skinMap192.put(varietyId, "0");
        skinMap192.put(locId, locIdPrefix);
        
        // Analogue clock parts each have their own component, g1 to g5 (face_2 takes g5 rather
        // than g2), a three-segment locator and no layout. mapForClocks reaches each one by its
        // own image id.
        skinMap193.put(themeId, "qsn_cp_clock_analogue_face_1");
        skinMap193.put(compName, "popup_clock_analogue_window_g1");
        skinMap193.put(varietyId, "0");
        // All five analogue maps repeat this exact chain as separate literals. Equal constant
        // strings are interned, so at run time they are the same String, but an edit still has to
        // be made in each of the five.
        skinMap193.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_analogue_window@v:0</LC>");

        skinMap194.put(themeId, "qsn_cp_clock_analogue_face_2");
        skinMap194.put(compName, "popup_clock_analogue_window_g5");
        skinMap194.put(varietyId, "0");
        skinMap194.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_analogue_window@v:0</LC>");

        skinMap195.put(themeId, "qsn_cp_clock_analogue_border_num");
        skinMap195.put(compName, "popup_clock_analogue_window_g2");
        skinMap195.put(varietyId, "0");
        skinMap195.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_analogue_window@v:0</LC>");

        skinMap196.put(themeId, "qsn_cp_clock_analogue_pointer_hour");
        skinMap196.put(compName, "popup_clock_analogue_window_g3");
        skinMap196.put(varietyId, "0");
        skinMap196.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_analogue_window@v:0</LC>");

        skinMap197.put(themeId, "qsn_cp_clock_analogue_pointer_minute");
        skinMap197.put(compName, "popup_clock_analogue_window_g4");
        skinMap197.put(varietyId, "0");
        skinMap197.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_analogue_window@v:0</LC>");
        
        // skinMap198 has no themeId entry, so get(themeId) returns null through every digit key
        // that points at it. It holds only a component, a variety and an explicit null locator.
        skinMap198.put(compName, "clock_digital_number_pane_g1");
        skinMap198.put(varietyId, "0");
        skinMap198.put(locId, null);
        
        // Separator map, also without themeId. Its four-segment locator has one more segment than
        // the analogue chain, and it is shared by the colon and stop keys.
        skinMap199.put(compName, "clock_digital_separator_pane_g1");
        skinMap199.put(varietyId, "0");
        skinMap199.put(locId, "<LC>status_idle_pane@v:0</LC>" +
                              "<LC>context_pane@v:1</LC>" +
                              "<LC>popup_clock_digital_window@v:0</LC>" +
                              "<LC>clock_digital_separator_pane@v:0</LC>");

        // POPULATING LISTS

        skinList.add(skinMap18);
        // skinList holds the small on steps 1 to 10 in order, so element i is the map for step
        // i+1; for example index 2 gives qgn_graf_volume_small_3_on with volume_small_pane_g3.
        skinList.add(skinMap19);
        skinList.add(skinMap20);
        skinList.add(skinMap21);
        skinList.add(skinMap22);
        skinList.add(skinMap23);
        skinList.add(skinMap24);
        skinList.add(skinMap25);
        skinList.add(skinMap26);
        skinList.add(skinMap27);

        // Small off steps 1 to 10, with the same index rule.
        skinList1.add(skinMap28);
        skinList1.add(skinMap29);
        skinList1.add(skinMap30);
        skinList1.add(skinMap31);
        skinList1.add(skinMap32);
        skinList1.add(skinMap33);
        skinList1.add(skinMap34);
        skinList1.add(skinMap35);
        skinList1.add(skinMap36);
        skinList1.add(skinMap37);

        // Setting-volume on steps, skinMap38 to 47, with index i holding step i+1.
        skinList2.add(skinMap38);
        skinList2.add(skinMap39);
        skinList2.add(skinMap40);
        skinList2.add(skinMap41);
        skinList2.add(skinMap42);
        skinList2.add(skinMap43);
        skinList2.add(skinMap44);
        skinList2.add(skinMap45);
        skinList2.add(skinMap46);
        skinList2.add(skinMap47);

        // Setting-volume off steps, skinMap48 to 57, in the same order.
        skinList3.add(skinMap48);
        skinList3.add(skinMap49);
        skinList3.add(skinMap50);
        skinList3.add(skinMap51);
        skinList3.add(skinMap52);
        skinList3.add(skinMap53);
        skinList3.add(skinMap54);
        skinList3.add(skinMap55);
        skinList3.add(skinMap56);
        skinList3.add(skinMap57);

        // 2-tab list for variety 0: passive left, middle, right, then active left, middle, right.
        // Every tab list ends with its active triple, and each triple is added left, middle, right
        // even though the middle map has the higher number.
        skinList4.add(skinMap58);
        skinList4.add(skinMap60);
        skinList4.add(skinMap59);
        skinList4.add(skinMap61);
        skinList4.add(skinMap63);
        skinList4.add(skinMap62);

        // 2-tab list for variety 1, in the same order; these six maps carry the swapped layouts,
        // passive on 1-3 and active on 4-6.
        skinList5.add(skinMap64);
        skinList5.add(skinMap66);
        skinList5.add(skinMap65);
        skinList5.add(skinMap67);
        skinList5.add(skinMap69);
        skinList5.add(skinMap68);

        // 3-tab list for variety 0: the _cp passive triple (73-75) comes first, then the plain
        // passive triple (70-72), then the active one, so list order does not follow map
        // numbering. The layout starts by triple are 122, 91 and 60.
        skinList6.add(skinMap73);
        skinList6.add(skinMap75);
        skinList6.add(skinMap74);
        skinList6.add(skinMap70);
        skinList6.add(skinMap72);
        skinList6.add(skinMap71);
        skinList6.add(skinMap76);
        skinList6.add(skinMap78);
        skinList6.add(skinMap77);

        // 3-tab list for variety 1: _cp triple (82-84), plain passive (79-81), then active
        // (85-87), with layout starts 60, 122 and 91.
        skinList7.add(skinMap82);
        skinList7.add(skinMap84);
        skinList7.add(skinMap83);
        skinList7.add(skinMap79);
        skinList7.add(skinMap81);
        skinList7.add(skinMap80);
        skinList7.add(skinMap85);
        skinList7.add(skinMap87);
        skinList7.add(skinMap86);

        // 3-tab list for variety 2, in map-number order: _cp (88-90), plain passive (91-93),
        // active (94-96), with layout starts 60, 91 and 122.
        skinList8.add(skinMap88);
        skinList8.add(skinMap90);
        skinList8.add(skinMap89);
        skinList8.add(skinMap91);
        skinList8.add(skinMap93);
        skinList8.add(skinMap92);
        skinList8.add(skinMap94);
        skinList8.add(skinMap96);
        skinList8.add(skinMap95);

        // 4-tab list for variety 0: _cp2 triple (103-105), plain (100-102), _cp (97-99), then
        // active (106-108), with layout starts 128, 105, 82 and 60.
        skinList9.add(skinMap103);
        skinList9.add(skinMap105);
        skinList9.add(skinMap104);
        skinList9.add(skinMap100);
        skinList9.add(skinMap102);
        skinList9.add(skinMap101);
        skinList9.add(skinMap97);
        skinList9.add(skinMap99);
        skinList9.add(skinMap98);
        skinList9.add(skinMap106);
        skinList9.add(skinMap108);
        skinList9.add(skinMap107);

        // 4-tab list for variety 1 keeps the pane order _cp2, plain, _cp, active; the layout
        // starts are 128, 105, 60 and 82.
        skinList10.add(skinMap115);
        skinList10.add(skinMap117);
        skinList10.add(skinMap116);
        skinList10.add(skinMap112);
        skinList10.add(skinMap114);
        skinList10.add(skinMap113);
        skinList10.add(skinMap109);
        skinList10.add(skinMap111);
        skinList10.add(skinMap110);
        skinList10.add(skinMap118);
        skinList10.add(skinMap120);
        skinList10.add(skinMap119);

        // 4-tab list for variety 2 switches the pane order to _cp, plain, _cp2, active, with
        // layout starts 60, 82, 128 and 105.
        skinList11.add(skinMap121);
        skinList11.add(skinMap123);
        skinList11.add(skinMap122);
        skinList11.add(skinMap124);
        skinList11.add(skinMap126);
        skinList11.add(skinMap125);
        skinList11.add(skinMap127);
        skinList11.add(skinMap129);
        skinList11.add(skinMap128);
        skinList11.add(skinMap130);
        skinList11.add(skinMap132);
        skinList11.add(skinMap131);

        // 4-tab list for variety 3: _cp, plain, _cp2, active, with layout starts 60, 82, 105 and
        // 128.
        skinList12.add(skinMap133);
        skinList12.add(skinMap135);
        skinList12.add(skinMap134);
        skinList12.add(skinMap136);
        skinList12.add(skinMap138);
        skinList12.add(skinMap137);
        skinList12.add(skinMap139);
        skinList12.add(skinMap141);
        skinList12.add(skinMap140);
        skinList12.add(skinMap142);
        skinList12.add(skinMap144);
        skinList12.add(skinMap143);

        // Long 2-tab list for variety 0: passive (145-147, layout start 67), then active (148-150,
        // start 60).
        skinList13.add(skinMap145);
        skinList13.add(skinMap147);
        skinList13.add(skinMap146);
        skinList13.add(skinMap148);
        skinList13.add(skinMap150);
        skinList13.add(skinMap149);

        // Long 2-tab list for variety 1: passive at start 60, active at start 67.
        skinList14.add(skinMap151);
        skinList14.add(skinMap153);
        skinList14.add(skinMap152);
        skinList14.add(skinMap154);
        skinList14.add(skinMap156);
        skinList14.add(skinMap155);

        // Long 3-tab list for variety 0: _cp triple (160-162, start 73), plain passive (157-159,
        // start 67), then active (163-165, start 60).
        skinList15.add(skinMap160);
        skinList15.add(skinMap162);
        skinList15.add(skinMap161);
        skinList15.add(skinMap157);
        skinList15.add(skinMap159);
        skinList15.add(skinMap158);
        skinList15.add(skinMap163);
        skinList15.add(skinMap165);
        skinList15.add(skinMap164);

        // Long 3-tab list for variety 1: _cp (166-168, start 60), plain (169-171, start 73), then
        // active (172-174, start 67).
        skinList16.add(skinMap166);
        skinList16.add(skinMap168);
        skinList16.add(skinMap167);
        skinList16.add(skinMap169);
        skinList16.add(skinMap171);
        skinList16.add(skinMap170);
        skinList16.add(skinMap172);
        skinList16.add(skinMap174);
        skinList16.add(skinMap173);
        
        // Long 3-tab list for variety 2: _cp (start 60), plain (start 67), then active (start 73).
        skinList17.add(skinMap175);
        skinList17.add(skinMap177);
        skinList17.add(skinMap176);
        skinList17.add(skinMap178);
        skinList17.add(skinMap180);
        skinList17.add(skinMap179);
        skinList17.add(skinMap181);
        skinList17.add(skinMap183);
        skinList17.add(skinMap182);

        // Bar-frame lists hold left, centre and right in that order. The left map skinMap184 is
        // the same object in all three lists, so a put on it through any list shows in the other
        // two.
        skinList18.add(skinMap184);
        skinList18.add(skinMap185);
        skinList18.add(skinMap188);

        // Long frame list: the shared left piece, centre skinMap186 (layoutSpec46) and right
        // skinMap189 (layoutSpec47).
        skinList19.add(skinMap184);
        skinList19.add(skinMap186);
        skinList19.add(skinMap189);

        // Third frame list: the shared left piece, centre skinMap187 (layoutSpec48) and right
        // skinMap190 (layoutSpec49).
        skinList20.add(skinMap184);
        skinList20.add(skinMap187);
        skinList20.add(skinMap190);

        // Single-element lists. A caller gets a List under these keys just as for the multi-part
        // keys and reads element 0.
        skinList21.add(skinMap191);

        skinList22.add(skinMap192);

        // Area table with 18 entries, each keyed by its entry's own themeId value; HashMap keeps
        // no insertion order, so the order of these puts has no effect.
        mapForAreas.put("qsn_bg_screen", skinMap);
        mapForAreas.put("qsn_bg_area_status", skinMap4);
        mapForAreas.put("qsn_bg_area_status_idle", skinMap1);
        mapForAreas.put("qsn_bg_area_main_idle", skinMap2);
        mapForAreas.put("qsn_bg_area_control_idle", skinMap3);
        mapForAreas.put("qsn_bg_area_main", skinMap5);
        mapForAreas.put("qsn_bg_area_control", skinMap6);
        mapForAreas.put("qsn_bg_navipane_solid", skinMap7);
        mapForAreas.put("qsn_bg_navipane_wipe", skinMap8);
        mapForAreas.put("qsn_bg_area_control_popup", skinMap9);
        mapForAreas.put("qsn_bg_slice_popup", skinMap10);
        mapForAreas.put("qsn_bg_slice_pinb", skinMap11);
        mapForAreas.put("qsn_bg_column_0", skinMap12);
        mapForAreas.put("qsn_bg_slice_list_0", skinMap13);
        mapForAreas.put("qsn_bg_column_A", skinMap14);
        mapForAreas.put("qsn_bg_slice_list_A", skinMap15);
        mapForAreas.put("qsn_bg_column_AB", skinMap16);
        mapForAreas.put("qsn_bg_slice_list_AB", skinMap17);

        // The bar keys carry the prefix "S60_2_6%", while the volume and tab keys below have none.
        // A lookup has to use that exact prefixed text; a bare "qgn_graf_bar_progress" returns
        // null.
        mapForVolumesAndTabs.put("S60_2_6%qgn_graf_bar_frame_short", skinList18);
        mapForVolumesAndTabs.put("S60_2_6%qgn_graf_bar_frame_long", skinList19);
        mapForVolumesAndTabs.put("S60_2_6%qgn_graf_bar_frame_vorec", skinList20);
        mapForVolumesAndTabs.put("S60_2_6%qgn_graf_bar_progress", skinList21);
        mapForVolumesAndTabs.put("S60_2_6%qgn_graf_bar_wait_anim", skinList22);

        // Two keys share one list instance and so return the very same List; the two off keys
        // below do the same with skinList1.
        mapForVolumesAndTabs.put("qsn_cp_set_list_volume_on", skinList);
        mapForVolumesAndTabs.put("qsn_cp_volume_on", skinList);

        mapForVolumesAndTabs.put("qsn_cp_set_list_volume_off", skinList1);
        mapForVolumesAndTabs.put("qsn_cp_volume_off", skinList1);

        // The setting-volume on and off steps each have exactly one key.
        mapForVolumesAndTabs.put("qsn_cp_set_volume_on", skinList2);
        mapForVolumesAndTabs.put("qsn_cp_set_volume_off", skinList3);

        // Each tab key ends in two digits. The first equals the number of triples in the list, and
        // the second minus one equals the @v number carried by every map in it, e.g.
        // qgn_graf_tab_43 maps to skinList11, with four triples all at @v:2.
        mapForVolumesAndTabs.put("qgn_graf_tab_21", skinList4);
        mapForVolumesAndTabs.put("qgn_graf_tab_22", skinList5);
        mapForVolumesAndTabs.put("qgn_graf_tab_31", skinList6);
        mapForVolumesAndTabs.put("qgn_graf_tab_32", skinList7);
        mapForVolumesAndTabs.put("qgn_graf_tab_33", skinList8);
        mapForVolumesAndTabs.put("qgn_graf_tab_41", skinList9);
        mapForVolumesAndTabs.put("qgn_graf_tab_42", skinList10);
        mapForVolumesAndTabs.put("qgn_graf_tab_43", skinList11);
        mapForVolumesAndTabs.put("qgn_graf_tab_44", skinList12);

        // Long tab keys follow the same digit rule: qgn_graf_tab_long_32 maps to skinList16, three
        // triples all at pane variety @v:1.
        mapForVolumesAndTabs.put("qgn_graf_tab_long_21", skinList13);
        mapForVolumesAndTabs.put("qgn_graf_tab_long_22", skinList14);
        mapForVolumesAndTabs.put("qgn_graf_tab_long_31", skinList15);
        mapForVolumesAndTabs.put("qgn_graf_tab_long_32", skinList16);
        mapForVolumesAndTabs.put("qgn_graf_tab_long_33", skinList17);

        // Analogue clock keys map to single entries whose themeId equals the key, as in the area
        // table.
        mapForClocks.put("qsn_cp_clock_analogue_face_1", skinMap193);
        mapForClocks.put("qsn_cp_clock_analogue_face_2", skinMap194);
        mapForClocks.put("qsn_cp_clock_analogue_border_num", skinMap195);
        mapForClocks.put("qsn_cp_clock_analogue_pointer_hour", skinMap196);
        mapForClocks.put("qsn_cp_clock_analogue_pointer_minute", skinMap197);

        // Twenty digit keys, a plain and a _shape form for each of zero to nine, all share
        // skinMap198. That map holds no themeId, so the image name is known only from the key used
        // in the lookup.
        mapForClocks.put("qsn_cp_clock_digital_new_zero", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_zero_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_one", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_one_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_two", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_two_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_three", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_three_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_four", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_four_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_five", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_five_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_six", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_six_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_seven", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_seven_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_eight", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_eight_shape", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_nine", skinMap198);
        mapForClocks.put("qsn_cp_clock_digital_new_nine_shape", skinMap198);

        // The colon and stop keys, plain and _shape, share skinMap199 in the same way, and that
        // map also lacks a themeId.
        mapForClocks.put("qsn_cp_clock_digital_new_colon", skinMap199);
        mapForClocks.put("qsn_cp_clock_digital_new_colon_shape", skinMap199);
        mapForClocks.put("qsn_cp_clock_digital_new_stop", skinMap199);
        mapForClocks.put("qsn_cp_clock_digital_new_stop_shape", skinMap199);
    }
}
