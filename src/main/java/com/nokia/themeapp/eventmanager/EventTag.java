/*
 * Declares each event of the application as a static EventId constant built from three parts: a
 * subsystem from SubSystemTag, a hexadecimal string with a single bit set, and the constant's own
 * name as text. The bit string comes from the private helper bit(n), which turns a bit number into
 * the radix-16 text of 2^n. Bit numbers restart at 0 in each subsystem, so the same bit appears in
 * several subsystems, and only the pair of subsystem and bit tells two events apart. Static fields
 * are initialized in textual order; bit keeps no state, so every constant can call it.
 */
package com.nokia.themeapp.eventmanager;

import java.math.BigInteger;

/**
 * The events of the application. Each event carries exactly one bit within its
 * subsystem (an event with more bits would be aggregate and never delivered), and
 * the events used on the local managers of the browser area, the menu bar and the
 * layer dialog carry those subsystems. The same object must be used to register
 * and to raise, since the managers look handlers up by identity.
 */
public class EventTag
{
    // Browser area local events
    public static final EventId CompRefresh = new EventId(SubSystemTag.BrowserArea, bit(0), "CompRefresh");
    /**
     * Within BrowserArea the bits count up from 0 without gaps. CompRefresh takes bit 0, so this
     * event gets bit(1), the string "2". A new browser-area event would take bit(6), "40", the
     * first bit no BrowserArea event uses.
     */
    public static final EventId DisableToolBar = new EventId(SubSystemTag.BrowserArea, bit(1), "DisableToolBar");
    public static final EventId ListUpdateBrowser = new EventId(SubSystemTag.BrowserArea, bit(2), "ListUpdateBrowser");
    public static final EventId ListUpdateFileBrowser = new EventId(SubSystemTag.BrowserArea, bit(3), "ListUpdateFileBrowser");
    public static final EventId RefreshBrowserTree = new EventId(SubSystemTag.BrowserArea, bit(4), "RefreshBrowserTree");
    /**
     * This is the last BrowserArea event. bit(5) gives 2^5 = 32, written "20" in radix 16, so the
     * six events of this subsystem fill bits 0 to 5.
     */
    public static final EventId SetSelectedNodePath = new EventId(SubSystemTag.BrowserArea, bit(5), "SetSelectedNodePath");

    // Menu bar local events (also used by the new-theme prolog)
    public static final EventId CheckSelected = new EventId(SubSystemTag.MenuBar, bit(0), "CheckSelected");
    /**
     * MenuBar numbering starts again at 0. CheckSelected holds bit(0), so this event gets bit(1),
     * "2", the same string as DisableToolBar; it differs from that event only through its
     * subsystem.
     */
    public static final EventId SetTask = new EventId(SubSystemTag.MenuBar, bit(1), "SetTask");

    // Layer dialog local events
    public static final EventId ParameterAnimated = new EventId(SubSystemTag.LayerTree, bit(0), "ParameterAnimated");
    /**
     * LayerTree events also restart at bit 0. Refresh_Image takes bit(1), "2", like DisableToolBar
     * and SetTask in their own subsystems.
     */
    public static final EventId Refresh_Image = new EventId(SubSystemTag.LayerTree, bit(1), "Refresh_Image");
    public static final EventId Refresh_LayerTree = new EventId(SubSystemTag.LayerTree, bit(2), "Refresh_LayerTree");
    public static final EventId RefreshDialog = new EventId(SubSystemTag.LayerTree, bit(3), "RefreshDialog");
    public static final EventId ShowEffectsDialog = new EventId(SubSystemTag.LayerTree, bit(4), "ShowEffectsDialog");
    public static final EventId ShowValueDialog = new EventId(SubSystemTag.LayerTree, bit(5), "ShowValueDialog");
    /**
     * bit(6) yields 2^6 = 64, or "40", the last LayerTree bit, so the seven layer dialog events
     * fill bits 0 to 6.
     */
    public static final EventId Update_Layer_Data = new EventId(SubSystemTag.LayerTree, bit(6), "Update_Layer_Data");

    // Global and edit-panel events
    public static final EventId AddTab = new EventId(SubSystemTag.Global, bit(0), "AddTab");
    /**
     * Global holds most of the events, in alphabetical order of name, with bits counting up from
     * AddTab at 0. Because the name order and the bit order coincide, a new Global event placed by
     * name still needs a bit that no other Global event uses. Appending it with bit(112) leaves
     * every existing value unchanged.
     */
    public static final EventId AnimatedTypeOfElement = new EventId(SubSystemTag.Global, bit(1), "AnimatedTypeOfElement");
    public static final EventId AnimChildDeleted = new EventId(SubSystemTag.Global, bit(2), "AnimChildDeleted");
    public static final EventId BeforeChangeInResolution = new EventId(SubSystemTag.Global, bit(3), "BeforeChangeInResolution");
    public static final EventId BrowserAreaM2Click = new EventId(SubSystemTag.Global, bit(4), "BrowserAreaM2Click");
    public static final EventId ChangeInResolution = new EventId(SubSystemTag.Global, bit(5), "ChangeInResolution");
    public static final EventId CheckOutTreeOkStatus = new EventId(SubSystemTag.Global, bit(6), "CheckOutTreeOkStatus");
    public static final EventId CloseTheme = new EventId(SubSystemTag.Global, bit(7), "CloseTheme");
    /**
     * Color and ColorSelection take bits 8 and 9, "100" and "200". The name string repeats each
     * field name exactly, so the two are told apart in text as well as by bit.
     */
    public static final EventId Color = new EventId(SubSystemTag.Global, bit(8), "Color");
    public static final EventId ColorSelection = new EventId(SubSystemTag.Global, bit(9), "ColorSelection");
    public static final EventId CompListToTAGetPoints = new EventId(SubSystemTag.Global, bit(10), "CompListToTAGetPoints");
    public static final EventId CreationFunctionRowAnimate = new EventId(SubSystemTag.Global, bit(11), "CreationFunctionRowAnimate");
    public static final EventId CreationFunctionRowClear = new EventId(SubSystemTag.Global, bit(12), "CreationFunctionRowClear");
    public static final EventId CreationFunctionRowDraft = new EventId(SubSystemTag.Global, bit(13), "CreationFunctionRowDraft");
    public static final EventId CreationFunctionRowEdit = new EventId(SubSystemTag.Global, bit(14), "CreationFunctionRowEdit");
    public static final EventId CreationFunctionRowPreview = new EventId(SubSystemTag.Global, bit(15), "CreationFunctionRowPreview");
    public static final EventId CreationFunctionRowReset = new EventId(SubSystemTag.Global, bit(16), "CreationFunctionRowReset");
    public static final EventId CreationFunctionRowSave = new EventId(SubSystemTag.Global, bit(17), "CreationFunctionRowSave");
    /**
     * The four Ctrl_ events take consecutive bits 18 to 21: "40000", "80000", "100000" and
     * "200000", each with one bit set.
     */
    public static final EventId Ctrl_Down = new EventId(SubSystemTag.Global, bit(18), "Ctrl_Down");
    public static final EventId Ctrl_Left = new EventId(SubSystemTag.Global, bit(19), "Ctrl_Left");
    public static final EventId Ctrl_Right = new EventId(SubSystemTag.Global, bit(20), "Ctrl_Right");
    public static final EventId Ctrl_Up = new EventId(SubSystemTag.Global, bit(21), "Ctrl_Up");
    public static final EventId CurrentS60Theme = new EventId(SubSystemTag.Global, bit(22), "CurrentS60Theme");
    public static final EventId CustomAnimation = new EventId(SubSystemTag.Global, bit(23), "CustomAnimation");
    public static final EventId Delete = new EventId(SubSystemTag.Global, bit(24), "Delete");
    public static final EventId DisplayCompName = new EventId(SubSystemTag.Global, bit(25), "DisplayCompName");
    public static final EventId DisposePreviewDialog = new EventId(SubSystemTag.Global, bit(26), "DisposePreviewDialog");
    public static final EventId DoubleClickedOnBrowser = new EventId(SubSystemTag.Global, bit(27), "DoubleClickedOnBrowser");
    public static final EventId DrawLineFromCompToEAC = new EventId(SubSystemTag.Global, bit(28), "DrawLineFromCompToEAC");
    public static final EventId EditingAreaOpen = new EventId(SubSystemTag.Global, bit(29), "EditingAreaOpen");
    public static final EventId EditingAreaPaste = new EventId(SubSystemTag.Global, bit(30), "EditingAreaPaste");
    /**
     * bit(31) gives "80000000", a bit that a signed 32-bit int can hold only as a negative number.
     * The values from here on no longer fit an int, and BigInteger keeps them exact.
     */
    public static final EventId EditPanelSave = new EventId(SubSystemTag.Global, bit(31), "EditPanelSave");
    /**
     * bit(32) is "100000000", nine hex digits, past the 32-bit range.
     */
    public static final EventId Effect_Added = new EventId(SubSystemTag.Global, bit(32), "Effect_Added");
    public static final EventId Effect_Removed = new EventId(SubSystemTag.Global, bit(33), "Effect_Removed");
    public static final EventId GalleryFunctionRowEditTheme = new EventId(SubSystemTag.Global, bit(34), "GalleryFunctionRowEditTheme");
    public static final EventId GalleryFunctionRowNewTheme = new EventId(SubSystemTag.Global, bit(35), "GalleryFunctionRowNewTheme");
    public static final EventId GalleryFunctionRowReset = new EventId(SubSystemTag.Global, bit(36), "GalleryFunctionRowReset");
    public static final EventId Layer_Added = new EventId(SubSystemTag.Global, bit(37), "Layer_Added");
    public static final EventId Layer_Deleted = new EventId(SubSystemTag.Global, bit(38), "Layer_Deleted");
    public static final EventId MenuBarCopyEdit = new EventId(SubSystemTag.Global, bit(39), "MenuBarCopyEdit");
    public static final EventId MenuBarEditTheme = new EventId(SubSystemTag.Global, bit(40), "MenuBarEditTheme");
    public static final EventId MenuBarExitTheme = new EventId(SubSystemTag.Global, bit(41), "MenuBarExitTheme");
    public static final EventId MenuBarFixListView = new EventId(SubSystemTag.Global, bit(42), "MenuBarFixListView");
    public static final EventId MenuBarImportTheme = new EventId(SubSystemTag.Global, bit(43), "MenuBarImportTheme");
    public static final EventId MenuBarNewTheme = new EventId(SubSystemTag.Global, bit(44), "MenuBarNewTheme");
    public static final EventId MenuBarOpenTheme = new EventId(SubSystemTag.Global, bit(45), "MenuBarOpenTheme");
    public static final EventId MenuBarPasteEdit = new EventId(SubSystemTag.Global, bit(46), "MenuBarPasteEdit");
    public static final EventId MenuBarPropertiesTheme = new EventId(SubSystemTag.Global, bit(47), "MenuBarPropertiesTheme");
    public static final EventId MenuBarRedoEdit = new EventId(SubSystemTag.Global, bit(48), "MenuBarRedoEdit");
    public static final EventId MenuBarRenameTheme = new EventId(SubSystemTag.Global, bit(49), "MenuBarRenameTheme");
    public static final EventId MenuBarReset = new EventId(SubSystemTag.Global, bit(50), "MenuBarReset");
    public static final EventId MenuBarResetDefaultView = new EventId(SubSystemTag.Global, bit(51), "MenuBarResetDefaultView");
    public static final EventId MenuBarRubbishBinView = new EventId(SubSystemTag.Global, bit(52), "MenuBarRubbishBinView");
    public static final EventId MenuBarSaveAsTheme = new EventId(SubSystemTag.Global, bit(53), "MenuBarSaveAsTheme");
    public static final EventId MenuBarSaveTheme = new EventId(SubSystemTag.Global, bit(54), "MenuBarSaveTheme");
    public static final EventId MenuBarSetNewThemeName = new EventId(SubSystemTag.Global, bit(55), "MenuBarSetNewThemeName");
    public static final EventId MenuBarUndoEdit = new EventId(SubSystemTag.Global, bit(56), "MenuBarUndoEdit");
    /**
     * The MenuBar-prefixed block ends here at bit(57). These constants carry SubSystemTag.Global,
     * not MenuBar, despite their prefix, so their bits 39 to 57 do not clash with CheckSelected or
     * SetTask.
     */
    public static final EventId MenuBarZoomView = new EventId(SubSystemTag.Global, bit(57), "MenuBarZoomView");
    public static final EventId PaintKilled = new EventId(SubSystemTag.Global, bit(58), "PaintKilled");
    public static final EventId Preview_AllImages_Generated = new EventId(SubSystemTag.Global, bit(59), "Preview_AllImages_Generated");
    public static final EventId Preview_AllImages_ToGenerate = new EventId(SubSystemTag.Global, bit(60), "Preview_AllImages_ToGenerate");
    public static final EventId Preview_BackgroundImage_Generated = new EventId(SubSystemTag.Global, bit(61), "Preview_BackgroundImage_Generated");
    public static final EventId Preview_BackgroundImage_ToGenerate = new EventId(SubSystemTag.Global, bit(62), "Preview_BackgroundImage_ToGenerate");
    /**
     * bit(63) gives "8000000000000000", the sign bit of a 64-bit long. The value is still positive
     * here because BigInteger has no fixed width.
     */
    public static final EventId Preview_EditingAreaImage_Generated = new EventId(SubSystemTag.Global, bit(63), "Preview_EditingAreaImage_Generated");
    /**
     * bit(64) needs 17 hex digits, "10000000000000000", so it fits in no primitive integer type.
     * Every value from this event on exists only through BigInteger and its text.
     */
    public static final EventId Preview_EditingAreaImage_ToGenerate = new EventId(SubSystemTag.Global, bit(64), "Preview_EditingAreaImage_ToGenerate");
    public static final EventId Preview_ForegroundImage_Generated = new EventId(SubSystemTag.Global, bit(65), "Preview_ForegroundImage_Generated");
    public static final EventId Preview_ForegroundImage_ToGenerate = new EventId(SubSystemTag.Global, bit(66), "Preview_ForegroundImage_ToGenerate");
    public static final EventId Preview_Image_Generated = new EventId(SubSystemTag.Global, bit(67), "Preview_Image_Generated");
    public static final EventId Preview_Image_ToGenerate = new EventId(SubSystemTag.Global, bit(68), "Preview_Image_ToGenerate");
    public static final EventId Preview_Image_ToUpdate = new EventId(SubSystemTag.Global, bit(69), "Preview_Image_ToUpdate");
    public static final EventId Preview_Image_Update_End = new EventId(SubSystemTag.Global, bit(70), "Preview_Image_Update_End");
    /**
     * The Preview_ events run from bit 59 to 71 with one bit each. Each _ToGenerate and _Generated
     * pair is two separate values, not one value with two states.
     */
    public static final EventId Preview_Image_Update_Start = new EventId(SubSystemTag.Global, bit(71), "Preview_Image_Update_Start");
    public static final EventId PropertyChanged = new EventId(SubSystemTag.Global, bit(72), "PropertyChanged");
    public static final EventId Redo = new EventId(SubSystemTag.Global, bit(73), "Redo");
    public static final EventId Refresh = new EventId(SubSystemTag.Global, bit(74), "Refresh");
    public static final EventId RefreshBrowser = new EventId(SubSystemTag.Global, bit(75), "RefreshBrowser");
    public static final EventId RefreshEditingArea = new EventId(SubSystemTag.Global, bit(76), "RefreshEditingArea");
    public static final EventId RefreshEditorToBrowser = new EventId(SubSystemTag.Global, bit(77), "RefreshEditorToBrowser");
    public static final EventId RefreshOnSave = new EventId(SubSystemTag.Global, bit(78), "RefreshOnSave");
    public static final EventId RenameThemeInBrowser = new EventId(SubSystemTag.Global, bit(79), "RenameThemeInBrowser");
    public static final EventId RenameThemeInGallery = new EventId(SubSystemTag.Global, bit(80), "RenameThemeInGallery");
    /**
     * Lower-case names such as restoreThemes, saveTDF, setColorForEditingArea and setSliders still
     * follow the alphabetical order of the list when letters are compared without regard to case.
     * They therefore keep consecutive bits 81 to 85 among the capitalized names, and their name
     * strings repeat that lower case exactly.
     */
    public static final EventId restoreThemes = new EventId(SubSystemTag.Global, bit(81), "restoreThemes");
    public static final EventId saveTDF = new EventId(SubSystemTag.Global, bit(82), "saveTDF");
    public static final EventId setColorForEditingArea = new EventId(SubSystemTag.Global, bit(83), "setColorForEditingArea");
    public static final EventId SetDefaultLaunchApp = new EventId(SubSystemTag.Global, bit(84), "SetDefaultLaunchApp");
    public static final EventId setSliders = new EventId(SubSystemTag.Global, bit(85), "setSliders");
    /**
     * The Shift_ events repeat the Ctrl_ pattern with bits 86 to 89, so each arrow direction with
     * Shift has its own bit, separate from the Ctrl_ one.
     */
    public static final EventId Shift_Down = new EventId(SubSystemTag.Global, bit(86), "Shift_Down");
    public static final EventId Shift_Left = new EventId(SubSystemTag.Global, bit(87), "Shift_Left");
    public static final EventId Shift_Right = new EventId(SubSystemTag.Global, bit(88), "Shift_Right");
    public static final EventId Shift_Up = new EventId(SubSystemTag.Global, bit(89), "Shift_Up");
    public static final EventId SingleElementRefresh = new EventId(SubSystemTag.Global, bit(90), "SingleElementRefresh");
    public static final EventId ThemeTabChanged = new EventId(SubSystemTag.Global, bit(91), "ThemeTabChanged");
    public static final EventId ToolBoxDesignAids = new EventId(SubSystemTag.Global, bit(92), "ToolBoxDesignAids");
    public static final EventId ToolBoxDim = new EventId(SubSystemTag.Global, bit(93), "ToolBoxDim");
    public static final EventId ToolBoxMask = new EventId(SubSystemTag.Global, bit(94), "ToolBoxMask");
    public static final EventId ToolBoxMirror = new EventId(SubSystemTag.Global, bit(95), "ToolBoxMirror");
    public static final EventId ToolBoxReset = new EventId(SubSystemTag.Global, bit(96), "ToolBoxReset");
    public static final EventId ToolBoxResetForSVG = new EventId(SubSystemTag.Global, bit(97), "ToolBoxResetForSVG");
    public static final EventId ToolBoxResetOnly = new EventId(SubSystemTag.Global, bit(98), "ToolBoxResetOnly");
    public static final EventId ToolBoxSections = new EventId(SubSystemTag.Global, bit(99), "ToolBoxSections");
    public static final EventId ToolBoxTile = new EventId(SubSystemTag.Global, bit(100), "ToolBoxTile");
    public static final EventId ToolBoxZoom = new EventId(SubSystemTag.Global, bit(101), "ToolBoxZoom");
    /**
     * bit(102) is 2^102, written as "4" followed by 25 zeros, since 102 = 4 × 25 + 2 and 2^2 = 4.
     */
    public static final EventId Undo = new EventId(SubSystemTag.Global, bit(102), "Undo");
    public static final EventId UndoSections = new EventId(SubSystemTag.Global, bit(103), "UndoSections");
    public static final EventId UpdateLibrary = new EventId(SubSystemTag.Global, bit(104), "UpdateLibrary");
    public static final EventId UpdateMyWorks = new EventId(SubSystemTag.Global, bit(105), "UpdateMyWorks");
    public static final EventId UpdateSISListBrowser = new EventId(SubSystemTag.Global, bit(106), "UpdateSISListBrowser");
    public static final EventId UpdateThemeToEdit = new EventId(SubSystemTag.Global, bit(107), "UpdateThemeToEdit");
    public static final EventId UpdateTrashCan = new EventId(SubSystemTag.Global, bit(108), "UpdateTrashCan");
    public static final EventId ZoomChangedForMenuBar = new EventId(SubSystemTag.Global, bit(109), "ZoomChangedForMenuBar");
    public static final EventId ZoomMinus = new EventId(SubSystemTag.Global, bit(110), "ZoomMinus");
    /**
     * This is the last Global event. bit(111) is 2^111, written as "8" followed by 27 zeros
     * because 111 = 4 × 27 + 3. Global thus uses 112 bits, numbers 0 to 111, with none repeated.
     */
    public static final EventId ZoomPlus = new EventId(SubSystemTag.Global, bit(111), "ZoomPlus");

    /**
     * Gives the hexadecimal value with only the given bit set.
     * 
     * @param n bit number, 0 for the lowest
     * @return value in radix 16
     */
    private static String bit(int n)
    {
        // Sets only bit n of one and prints it in radix 16 with no prefix and no leading zeros, so
        // bit(0) is "1", bit(4) is "10" and bit(10) is "400". BigInteger has no width limit, so
        // any non-negative n works. A negative n shifts right instead, giving zero and the string
        // "0", a value with no bit set.
        return BigInteger.ONE.shiftLeft(n).toString(16);
    }
}
