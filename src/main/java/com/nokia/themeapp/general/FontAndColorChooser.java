package com.nokia.themeapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is to manage the colors and fonts of tool
 */
public class FontAndColorChooser {

    /**
     * To add color for prolog list
     */
    public static Color colorForPrologList = new Color(128, 255, 169);
    /**
     * background color
     */
    static Color background = new Color(204, 204, 204);
    /**
     * To add color for the text that means in the done list.
     */
    static Color colorForDoneText = new Color(7, 89, 238);
    /**
     * To highlight background color of the created button.
     */
    static Color colorForHighlights = new Color(6, 255, 152);
    /**
     * To add color for the roll over border
     */
    static Color colorForRollOverBorder = new Color(6, 255, 152);
    /**
     * To add color to highlight text that is not yet done.
     */
    static Color colorForNotDoneText = new Color(102, 102, 102);
    /**
     * To add color for fonts in the list which are not selected.
     */
    static Color colorForNotSelectedText = new Color(102, 102, 102);
    /**
     * To add color for big titles.
     */
    static Color colorForBigTitle = new Color(120, 120, 120);
    /**
     * To add color for selected text.
     */
    static Color colorForSelectedText = new Color(0, 0, 0);
    /**
     * To add color for edit area.
     */
    static Color colorForEditArea = new Color(191, 191, 191);
    /**
     * To add color for selected tree node background.
     */
    static Color colorForSelectedTreeNode = new Color(133, 238, 130);
    /**
     * To add color for browser background.
     */
    static Color colorForBrowserBackground = new Color(201, 201, 201);
    /**
     * To add color for browser area.
     */
    static Color colorForBrowserArea = new Color(201, 201, 201);
    /**
     * To add light gray color.
     */
    static Color colorForlightGray = new Color(201, 201, 201);
    /**
     * To add color for browser tabbed pane.
     */
    static Color colorForBrowserTabbedPaneBackground = new Color(228, 228, 228);
    /**
     * To set color for passive tab in the browser.
     */
    static Color colorForPassiveTab = new Color(102, 102, 102);
    /**
     * To add gray color.
     */
    static Color colorForGray = null;
    /**
     * To add dark gray color.
     */
    static Color colorFordarkGray = null;
    /**
     * To add color for border line in Browser.
     */
    static Color colorForBowserTabBorderLine = new Color(135, 135, 135);
    /**
     * To set color for taskare.
     */
    static Color colorForTaskarea = new Color(183, 255, 224);
    /**
     * To set color for prolog area.
     */
    static Color colorForProlog = new Color(255, 255, 255);
    /**
     * To set color for Checkout area.
     */
    static Color colorForCheckout = new Color(255, 255, 255);
    /**
     * To set color for browser info area.
     */
    static Color colorForBrowserInfoArea = new Color(228, 228, 228);
    /**
     * To set color for Task area lines.
     */
    static Color colorForTaskareaLines = new Color(135, 135, 135);
    /**
     * To set color for Component names in TaskArea.
     */
    static Color colorForCompName = new Color(135, 135, 135);
    /**
     * To set color for Radiobuttons.
     */
    static Color colorForRadioButton = new Color(0, 204, 102);
    /**
     * To set colour for text in Prolog area.
     */
    static Color colorForPrologText = new Color(120, 120, 120);
    /**
     * To set colour for text in Checkout area.
     */
    static Color colorForCheckoutText = new Color(120, 120, 120);
    /**
     * To set colour for Text area.
     */
    static Color colorForTextArea = new Color(255,255,255);
    /**
     * To set font for task name in prolog,cgout and other task areas.
     */
    static Font fontForCheckout = new Font("Verdana", Font.BOLD, 9);
    /**
     * To set font for Task names in other task areas.
     */
    static Font fontForTaskName = new Font("Verdana", Font.BOLD, 9);
    /**
     * To get font for buttons.
     */
    static Font fontForButtons = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To get font for help items.
     */
    static Font fontForHelpItem = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To set font of Component group text in task area.
     */
    static Font fontForCompGrpName = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To set font for selections in List.
     */
    static Font fontForSelectionsInList = new Font("Verdana", Font.BOLD, 9);
    /**
     * To set font for all other tines which appears inside toolboxes.
     */
    static Font fontForToolBoxTitles = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To set font for Big title text in Browser area.
     */
    static Font fontForBrowserBigTitles = new Font("Verdana", Font.PLAIN, 24);
    /**
     * To set font for Images in draft area.
     */
    static Font fontForDraftImages = new Font("Verdana", Font.ITALIC, 9);
    /**
     * To set font for Edit area text in prolog area.
     */
    static Font fontForPrologedittext = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To get font for texts in prolog list.
     */
    static Font fontForPrologItems = new Font("Verdana", Font.BOLD, 9);
    /**
     * To set font for Component name which appears inside the top region of
     * task area.
     */
    static Font fontForCompName = new Font("Verdana", Font.PLAIN, 14);
    /**
     * To set font for Element names which appears in the bottom region of task
     * area.
     */
    static Font fontForElemName = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To set font for text which appears in trees.
     */
    static Font fontForTreeText = new Font("Verdana", Font.PLAIN, 9);
    /**
     * To set color for component inside readonly edit area.
     */
    static Color colorForInsideEditArea = new Color(225, 225, 225);
    /**
     * To set color for component outside readonly edit area.
     */
    static Color colorForOutsideEditArea = new Color(201, 201, 201);
    /**
     * To set default WaitCursor.
     */
    private static Cursor waitCursor = null;

    static {
        /*
         * Creates Cursor.
         */
        PlanarImage defaultWaitCursorImage = null;
        // Runs once, when the class is first loaded. A missing IMAGE_WAIT_CURSOR key throws
        // MissingResourceException out of this static block. That ends class initialisation with
        // an ExceptionInInitializerError, so every later use of any member of this class fails,
        // not just the cursor.
        ResourceBundle propBundle = ThemeAppBundle.getPropBundle();
        String sWaitCursor = "";
        sWaitCursor = propBundle.getString("IMAGE_WAIT_CURSOR");
        // JAI's "fileload" operation reads the image file at the configured path. A PlanarImage is
        // not an AWT Image, so it is turned into a BufferedImage before createCustomCursor. The
        // cursor hotspot is (0, 0), the top-left pixel of that image.
        defaultWaitCursorImage = JAI.create("fileload", sWaitCursor);
        /* Get BufferedImage for the PlanarImage */
        BufferedImage bufferedImage = defaultWaitCursorImage.getAsBufferedImage();
        /* To Set the imageIcon */
        waitCursor = Toolkit.getDefaultToolkit().createCustomCursor(bufferedImage, new Point(0, 0), "wait Cursor");
    }

    /**
     *
     * @param color color whose darker shade becomes the background.
     */
    public static void setBackgroundColor(Color color) {
        // Stores a shade about 10% darker than the argument, not the argument itself. Passing
        // (200, 150, 100) makes getBackgroundColor return (180, 135, 90). A null color throws
        // NullPointerException inside darker.
        background = darker(color);

    }

    /**
     *
     * @return background color.
     */
    public static Color getBackgroundColor() {
        // Until setBackgroundColor is first called this is (204, 204, 204); after that it is
        // always a darkened copy.
        return background;
    }

    /**
     *
     * @return color for taskare.
     */
    public static Color getcolorForTaskarea() {
        return colorForTaskarea;
    }

    /**
     *
     * @return color for component names as they appears in taskarea.
     */
    public static Color getcolorForCompName() {
        return colorForCompName;
    }

    /**
     *
     * @return color of roll over border
     */
    public static Color getColorForRollOverBorder() {
        return colorForRollOverBorder;
    }

    /**
     *
     * @return colour for text in fonts
     */
    public static Color getColorForPrologText() {
        return colorForPrologText;
    }

    /**
     *
     * @return colour for text in fonts in checkout area.
     */
    public static Color getColorForCheckoutText() {
        return colorForCheckoutText;
    }

    /**
     *
     * @return color for Lines in Taskarea.
     */
    public static Color getcolorForTaskareaLines() {
        return colorForTaskareaLines;
    }

    /**
     *
     * @return colour for the text which means that task is done.
     */
    public static Color getColorForDoneText() {
        return colorForDoneText;
    }

    /**
     *
     * @return colour for the text which means that items are not selected.
     */
    public static Color getColorForNotSelectedText() {
        return colorForNotSelectedText;
    }

    /**
     *
     * @return colour for highlights.
     */
    public static Color getColorForHighlights() {
        return colorForHighlights;
    }

    /**
     *
     * @return colour for the text which means that task is not done.
     */
    public static Color getColorForNotDoneText() {
        return colorForNotDoneText;
    }

    /**
     *
     * @return colour for higlighting the untouched(not active) tabs
     */
    public static Color getColorForNotActiveTabs() {
        // Shares colorForNotDoneText with getColorForNotDoneText; changing that field changes
        // both.
        return colorForNotDoneText;
    }

    /**
     *
     * @return colour for higlighting titles like Prolog , Checkout , Browser
     * etc
     */
    public static Color getColorForBigTitle() {
        return colorForBigTitle;
    }

    /**
     *
     * @return colour for impossible tools in prolog area.
     */
    public static Color getColorForNotPossibleTools() {
        // Shares colorForBigTitle with getColorForBigTitle.
        return colorForBigTitle;
    }

    /**
     *
     * @return colour for selected text.
     */
    public static Color getColorForSelectedText() {
        return colorForSelectedText;
    }

    /**
     *
     * @return colour for Posiible tools and the tools which are touched(Active)
     * in prolog area.
     */
    public static Color getColorForPossibleTools() {
        // Shares colorForSelectedText with getColorForSelectedText, getColorForActiveTab and
        // getColorForOthers.
        return colorForSelectedText;
    }

    /**
     *
     * @return colour for Active tab in prolog and checkout area.
     */
    public static Color getColorForActiveTab() {
        // Same color instance as getColorForSelectedText and getColorForPossibleTools.
        return colorForSelectedText;
    }

    /**
     *
     * @return colour for edit area.
     */
    public static Color getColorForEditArea() {
        return colorForEditArea;
    }

    /**
     *
     * @return font for help items.
     */
    public static Font getfontForHelpItem() {
        return fontForHelpItem;
    }

    /**
     *
     * @return font for checkout.
     */
    public static Font getFontforcheckout() {
        return fontForCheckout;
    }

    /**
     *
     * @return font for Buttons in prolog are and Check out area.
     */
    public static Font getfontForButtons() {
        return fontForButtons;
    }

    /**
     *
     * @return color for for Selected node in trees.
     */
    public static Color getColorForSelectedTreeNodeBackground() {
        return colorForSelectedTreeNode;
    }

    /**
     *
     * @return color for browser background.
     */
    public static Color getColorForBrowserBackground() {
        return colorForBrowserBackground;
    }

    /**
     *
     * @return color for background of browser area.
     */
    public static Color getColorForBrowserArea() {
        return colorForBrowserArea;
    }

    /**
     *
     * @return dark gray colour to be displayed in various places.
     */
    public static Color getColorFordarkGray() {
        // The hex string is re-read and re-parsed on every call. A missing key throws
        // MissingResourceException, which is not caught here.
        String darkGray_hex = ThemeAppBundle.getLocale().getString("PROPERTIES_COLOR_DARK_GRAY");
        try {
            // Parsed as base 16 with no prefix, so "808080" gives (128, 128, 128), and a leading
            // "#" or "0x" raises NumberFormatException. The int constructor ignores bits above the
            // low 24, so the result is always opaque.
            colorFordarkGray = new Color(Integer.parseInt(darkGray_hex, 16));
        } catch (NumberFormatException e) {
        }
        // After a failed parse this returns whatever an earlier call stored in the shared static
        // field, or null if no call has succeeded yet.
        return colorFordarkGray;
    }

    /**
     *
     * @return light gray colour to be displayed in various places.
     */
    public static Color getColorForlightGray() {
        String grey_hex = ThemeAppBundle.getLocale().getString("PROPERTIES_COLOR_LIGHT_GRAY");
        try {
            // The parsed value is kept in colorForGray between calls. The field colorForlightGray
            // set above is not read by this method.
            colorForGray = new Color(Integer.parseInt(grey_hex, 16));
        } catch (NumberFormatException e) {
        }
        // As with dark gray, a failed parse returns the last stored value, or null before the
        // first success.
        return colorForGray;
    }

    /**
     *
     * @return White colour to be displayed in various places.
     */
    public static Color getColorForWhite() {
        Color colorForWhite = null;
        String white_hex = ThemeAppBundle.getLocale().getString("PROPERTIES_COLOR_WHITE");
        try {
            // Same parsing rule as the gray getters: plain hex digits, base 16, always opaque.
            colorForWhite = new Color(Integer.parseInt(white_hex, 16));
        } catch (NumberFormatException e) {
        }
        // Unlike the two gray getters this keeps nothing between calls, so a failed parse always
        // returns null.
        return colorForWhite;
    }
    /**
     *
     * @return color for border line in Browser.
     */

    public static Color getColorForBowserTabBorderLine() {
        return colorForBowserTabBorderLine;
    }

    /**
     *
     * @return color for background of tabbed pane in browser area.
     */
    public static Color getColorForBrowserTabbedPaneBackground() {
        return colorForBrowserTabbedPaneBackground;
    }

    /**
     *
     * @return color for passive tab in the browser.
     */
    public static Color getColorForPassiveTab() {
        return colorForPassiveTab;
    }

    /**
     *
     * @return Default color to displayed
     */
    public static Color getColorForOthers() {
        // Same color instance as getColorForSelectedText.
        return colorForSelectedText;
    }

    /**
     *
     * @return Color for Prolog area.
     */
    public static Color getColorForProlog() {
        return colorForProlog;
    }

    /**
     *
     * @return Color for check out area.
     */
    public static Color getColorForCheckout() {
        return colorForCheckout;
    }

    /**
     *
     * @return Color for Browser information Area.
     */
    public static Color getColorForBrowserInfoArea() {
        return colorForBrowserInfoArea;
    }

    /**
     *
     * @return color for components in inner area in the edit area(read only).
     */
    public static Color getColorForInsideEditArea() {
        return colorForInsideEditArea;
    }

    /**
     *
     * @return color for components outside of inner area in the edit
     * area(read only).
     */
    public static Color getColorForOutsideEditArea() {
        return colorForOutsideEditArea;
    }

    /**
     *
     * @return Font for the text in the prolog list.
     */
    public static Font getFontForPrologText() {
        // Returns fontForPrologItems. Every titled border built in this class uses this font for
        // its title, so changing that field also changes those titles.
        return fontForPrologItems;
    }

    /**
     *
     * @return Font for the text which appears as slectable and inside a list.
     */
    public static Font getFontForSelectionsInList() {
        return fontForSelectionsInList;
    }

    /**
     *
     * @return Font for task names which appears in the task area like prolog ,
     * checkout etc.
     */
    public static Font getFontForTaskName() {
        return fontForTaskName;
    }

    /**
     *
     * @return Font for the text which appears in tabs.
     */
    public static Font getFontForTabTitles() {
        // Shares fontForSelectionsInList with getFontForSelectionsInList and
        // getFontForBrowserInfoTitles.
        return fontForSelectionsInList;
    }

    /**
     *
     * @return Font for the text which appears in the Task area which represents
     * the component names.
     */
    public static Font getFontForCompName() {
        return fontForCompName;
    }

    /**
     *
     * @return Font for the text which appears in the Task area to represent
     * element names.
     */
    public static Font getFontForElemName() {
        return fontForElemName;
    }

    /**
     *
     * @return Font for the text which appears inside tool boxes.
     */
    public static Font getFontForToolBoxTitles() {
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return Font of small titles in Browser area.
     */
    public static Font getFontForBrowserInfoTitles() {
        // Same font instance as getFontForSelectionsInList.
        return fontForSelectionsInList;
    }

    /**
     * To get WaitCursor
     *
     * @return the wait cursor.
     */
    public static Cursor getWaitCursor() {

        // Set once by the static block and never reloaded here, so every caller shares the same
        // Cursor instance.
        return waitCursor;
    }

    /**
     *
     * @return Font for the text which appears in the trees.
     */
    public static Font getFontforTreeText() {
        return fontForTreeText;
    }

    /**
     *
     * @return Font for big titles in Browser area.
     */
    public static Font getFontForBrowserBigTitles() {
        return fontForBrowserBigTitles;
    }

    /**
     *
     * @return Font for the text which appears as images in drafts.
     */
    public static Font getFontForDraftImages() {
        return fontForDraftImages;
    }

    /**
     * Although this is an instance method, it replaces the class-wide static font, so every later
     * getFontForDraftImages caller sees the new value.
     */
    public void setFontForDraftImage(Font fontForDraftImages) {
        FontAndColorChooser.fontForDraftImages = fontForDraftImages;
    }

    /**
     *
     * @return Font for other texts.
     */
    public static Font getFontForOthers() {
        // Shares fontForToolBoxTitles, like the menu item, gallery, skin and tool box function row
        // getters.
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return Font for component group names.
     */
    public static Font getFontForCompGrpName() {
        return fontForCompGrpName;
    }

    /**
     *
     * @return font for text inside edit area in prolog.
     */
    public static Font getprologeditfont() {
        return fontForPrologedittext;
    }

    /**
     * @return the font for menu items
     */
    public static Font getFontForMenuItems() {
        // Same font instance as getFontForToolBoxTitles.
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return FontforGallery function row.
     */
    public static Font getFontForGalleryFuncRow() {
        // Same font instance as getFontForToolBoxTitles.
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return Font for the text in background tab in new skin dialog.
     */
    public static Font getFontForSkinAppBackground() {
        // Same font instance as getFontForToolBoxTitles.
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return Font for the text in skin dialog function row.
     */
    public static Font getFontForNewSkinFuncRow() {
        // Same font instance as getFontForToolBoxTitles.
        return fontForToolBoxTitles;
    }

    /**
     * Method used to draw the border for the Frame details.
     *
     * @return Compound border for Frame details.
     */
    public static CompoundBorder getBorderForFrameDetails() {
        // Four 1 px grey layers whose alpha equals their grey level. They run from 159 (lightest,
        // most opaque) to 129 (darkest, most transparent).
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        // CompoundBorder takes (outside, inside). With tempOuter built as (temp1, temp), the
        // layers paint from the outside in as 159, 150, 140, 129, giving 4 px of grey on every
        // side.
        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Inside the grey frame comes a 1 px black line, then 2 px of padding on top, left and
        // right and none at the bottom. Above the title that is 4 + 1 + 2 = 7 px from the top.
        EmptyBorder emptyInner = new EmptyBorder(2, 2, 0, 2);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        // BELOW_TOP places the title under the top edge, inside the frame. The text comes from the
        // locale bundle, and a missing key throws MissingResourceException.
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("FRAME_TITLE"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        // The title is nested innermost, so its space is added inside the padding rather than over
        // the lines.
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     *
     * @return color for the text which appears in the text areas.
     */
    public static Color getColorForTextArea() {
        return colorForTextArea;
    }

    /**
     *
     * @return Font for the text of function row of tool box.
     */
    public static Font getFontForToolBoxFuncRow() {
        // Same font instance as getFontForToolBoxTitles.
        return fontForToolBoxTitles;
    }

    /**
     *
     * @return Darker shade of the provided color
     * @param c Color to be modified
     */
    public static Color darker(Color c) {

        // Alpha is not read, so only the red, green and blue channels carry over.
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        // Integer division truncates, so each channel loses floor(value / 10). For example 255
        // becomes 230 and 19 becomes 18, and a channel below 10 is left unchanged, so black stays
        // black. The result never drops below 0, so the Color constructor never rejects it.
        int diffR = r / 10;
        int diffG = g / 10;
        int diffB = b / 10;
        // The three-argument constructor gives an opaque color whatever the input's alpha was.
        // Only the parameter is reassigned, so the caller's Color object is not altered.
        c = new Color((r - diffR), (g - diffG), (b - diffB));
        return c;

    }

    /**
     * Method used to draw the border for Tool Box property function row.
     *
     * @return Compound border for ToolBoxPropFuncRow.
     */
    public static CompoundBorder getBorderForToolBoxPropFuncRow() {
        // Only the top and right edges are drawn, so each function row gets a top rule and a right
        // rule.
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 0, 0, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 0, 0, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 0, 0, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, -1, 0, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 0, 0, 1, java.awt.Color.black);

        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for rows in properties.
     *
     * @return Compound border for PropertiesTable
     */
    public static CompoundBorder getBorderForPropRow() {
        // Only the bottom and right edges are drawn. Each row gets 4 px of graded grey plus a 1 px
        // black line on those two sides.
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, java.awt.Color.black);

        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for the prolog frame.
     *
     * @return Compound border for Prolog frame.
     */
    public static CompoundBorder getBorderForProlog() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Padding is 20 top, 37 left and right, and 10 bottom. With the grey layers and the black
        // line the left inset before the title is 4 + 1 + 37 = 42 px.
        EmptyBorder emptyInner = new EmptyBorder(20, 37, 10, 37);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("CREATE_NEW_THEME_TITLE"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * Method used to change the wait cursor.
     *
     * @param component component on which the wait cursor has to be changed to
     * default cursor
     */
    public static void changeWaitToDefaultCursor(Component component) {
        // Only a component whose current cursor matches the wait cursor by hash code is reset; any
        // other cursor is left as is. A null component throws NullPointerException.
        if (FontAndColorChooser.getWaitCursor().hashCode() == component.getCursor().hashCode()) {
            component.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Method used to draw the border for the checkout frame.
     *
     * @return Compound border for checkout frame.
     */
    public static CompoundBorder getBorderForCheckOut() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Same 20/37/10/37 padding and layering as the prolog frame; only the title key differs.
        EmptyBorder emptyInner = new EmptyBorder(20, 37, 10, 37);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("CHECK_OUT_PROLOG"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * Method used to draw the border for the Advance setting Dialog.
     *
     * @return Compound border for advance frame.
     */
    public static CompoundBorder getBorderForAdvanceSettings() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Same structure as the prolog and checkout frames, with the ADVANCE_SETTINGS_TITLE text.
        EmptyBorder emptyInner = new EmptyBorder(20, 37, 10, 37);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("ADVANCE_SETTINGS_TITLE"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);
        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * Method used to draw the border for Preview panel.
     *
     * @return Compound border for Preview panel.
     */
    public static CompoundBorder getBorderForPreviewPanel() {
        // Four grey layers and then a black line give 5 px on every side, with no padding and no
        // title.
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for the animate panel.
     *
     * @return Compound border for animate panel.
     */
    public static CompoundBorder getBorderForAnimate() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(159, 159, 159, 159));

        // The bottom width is 0 throughout, so the panel is open at the bottom. Top, left and
        // right each get 3 px of grey plus 1 px of black.
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, bottomBorder);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for the editing area.
     *
     * @return Compound border for editing area.
     */
    public static CompoundBorder getBorderForEditingArea() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        // Three grey layers (159, 150, 140) and then black: 4 px on every side.
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, bottomBorder);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for the editing area components.
     *
     * @return Compound border for editing area.
     */
    public static CompoundBorder getBorderForEditingAreaComponents() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        // Same 4 px stacking as getBorderForEditingArea.
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, bottomBorder);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for Property frame.
     *
     * @return Compound border for property frame.
     */
    public static CompoundBorder getBorderForProperties() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Same structure as the prolog frame, with the PROPERTY_PROPERTIES title.
        EmptyBorder emptyInner = new EmptyBorder(20, 37, 10, 37);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("PROPERTY_PROPERTIES"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * To get the Compound border for trash can.
     *
     * @return Compound border for trash can.
     */
    public static CompoundBorder getBorderForTrashCan() {
        EmptyBorder emptyInner = new EmptyBorder(20, 30, 20, 30);
        CompoundBorder tempInner1 = new CompoundBorder(emptyInner, new LineBorder(java.awt.Color.gray, 1));
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("TRASHCAN_PROPERTIES"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tb, emptyInner);

        return new CompoundBorder(tempInner1, tempInner2);

    }

    /**
     * To get border for new skin function row.
     *
     * @return Compound border for new skin function row.
     */
    public static CompoundBorder getBorderForNewSkinFuncRow() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(-1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(-1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(-1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(-1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // The black line has no top edge; it covers left, bottom and right only.
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(0, 1, 1, 1, java.awt.Color.black);

        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Method used to draw the border for the checkout dialog.
     *
     * @return Compound border for Checkout dialog.
     */
    public static CompoundBorder getBorderForCheckoutDialog() {
        // Same 5 px grey-and-black frame as the preview panel, with no padding or title.
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * To draw collective border for tool box function row.
     *
     * @return Compound border for tool box function row.
     */
    public static CompoundBorder getBorderForToolBoxFuncRow() {
        MatteBorderExt bottomMostBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorderExt bottomBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorderExt TopBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorderExt TopmostBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 0, 1, 1, java.awt.Color.black);

        CompoundBorder line = new CompoundBorder(tempOuter, tempOuterMostBorder);
        EmptyBorder emptyInner = new EmptyBorder(0, 0, 0, 0);

        return new CompoundBorder(line, emptyInner);

    }

    /**
     * Method used to draw the border for the creation panel function row.
     *
     * @return Compound border for creation panel function row.
     */
    public static CompoundBorder getBorderForCreationFuncRow() {
        // Same outside-in order as the matte frames: 159, 150, 140, 129, then black, built from
        // CreationFuncRowBorder layers.
        CreationFuncRowBorder bottomMostBorder = new CreationFuncRowBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        CreationFuncRowBorder bottomBorder = new CreationFuncRowBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        CreationFuncRowBorder TopBorder = new CreationFuncRowBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        CreationFuncRowBorder TopmostBorder = new CreationFuncRowBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        CreationFuncRowBorder tempOuterMostBorder = new CreationFuncRowBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * to put border to the fix toolbar.
     *
     * @return Compound border for the fix toolbar.
     */
    public static CompoundBorder getBorderForFixToolbar() {
        MatteBorderExt bottomMostBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorderExt bottomBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorderExt TopBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorderExt TopmostBorder = new MatteBorderExt(1, 0, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 0, 1, 1, java.awt.Color.black);

        CompoundBorder line = new CompoundBorder(tempOuter, tempOuterMostBorder);
        // The padding is the inner argument, so its 25 px top and bottom and 8 px right sit inside
        // the drawn lines.
        EmptyBorder emptyInner = new EmptyBorder(25, 0, 25, 8);
        return new CompoundBorder(line, emptyInner);
    }

    /**
     * to give border for menu bar.
     *
     * @return Compound border for menu bar.
     */
    public static CompoundBorder getBorderForMenu() {

        // The grey layers cover only the bottom and right edges, while the innermost black line
        // covers all four. The resulting insets are 1 px top and left and 4 px bottom and right.
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(159, 159, 159, 159));

        // From the outside in this paints 150, 140, 159 and then black, so the lightest grey sits
        // next to the black line.
        CompoundBorder temp = new CompoundBorder(TopBorder, bottomBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp, TopmostBorder);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);

        return new CompoundBorder(tempOuter, tempOuterMostBorder);

    }

    /**
     *
     * @return Compound border for Thirdparty icons.
     */
    public static CompoundBorder getBorderForThirdPartyIcons() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        EmptyBorder emptyInner = new EmptyBorder(20, 37, 10, 37);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("THIRDPARTY_ICONS_DIALOG"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);

    }

    /**
     *
     * @return Compound border for text lines properties.
     */
    public static CompoundBorder getBorderForLines() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Smaller padding than the dialog frames: 10 top, 18 left and right, 5 bottom.
        EmptyBorder emptyInner = new EmptyBorder(10, 18, 5, 18);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("MENU_THEME_SPLPROPERTIES"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);
        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * To get Compound border for new icons.
     *
     * @return Compound border for new icons.
     */
    public static CompoundBorder getBorderForNewIcons() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // Padding is 10 top and 25 left and right, with none at the bottom.
        EmptyBorder emptyInner = new EmptyBorder(10, 25, 0, 25);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("THIRDPARTY_NEW_DIALOG"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     * To get Compound border for edit icons.
     *
     * @return Compound border for edit icons.
     */
    public static CompoundBorder getBorderForEditIcons() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        EmptyBorder emptyInner = new EmptyBorder(10, 25, 0, 25);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(java.awt.Color.black, 1), emptyInner);
        ResourceBundle locale = ThemeAppBundle.getLocale();
        TitledBorder tb = new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("THIRDPARTY_EDIT_DIALOG"), TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        tb.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, tb);

        return new CompoundBorder(tempOuter, tempInner2);
    }

    /**
     *
     * @return compound border for pop up menu.
     */
    public static CompoundBorder getBorderForPopupMenu() {
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));

        // Two grey layers and an inner black line: 3 px on every side.
        CompoundBorder temp1 = new CompoundBorder(TopBorder, bottomBorder);
        MatteBorder tempOuterMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(temp1, tempOuterMostBorder);
    }

    /**
     *
     * @return Compound border for Option pane.
     */
    public static CompoundBorder getBorderForOptionPane() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        // The same 6 px EmptyBorder instance is used twice: black line, 6 px, highlight line, 6
        // px. Each side totals 4 + 1 + 6 + 1 + 6 = 18 px.
        EmptyBorder emptyInner = new EmptyBorder(6, 6, 6, 6);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(Color.BLACK, 1), emptyInner);
        // The highlight color is read when the border is built. A border already handed out keeps
        // the old color if colorForHighlights changes later.
        CompoundBorder tempInner2 = new CompoundBorder(new LineBorder(getColorForHighlights(), 1), emptyInner);
        CompoundBorder tempInner3 = new CompoundBorder(tempInner1, tempInner2);

        return new CompoundBorder(tempOuter, tempInner3);
    }

    /**
     *
     * @return Compound border for Preview test button.
     */
    public static CompoundBorder getBorderForPreviewTest() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);
        EmptyBorder emptyInner = new EmptyBorder(2, 2, 2, 2);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(getColorForHighlights(), 2), emptyInner);
        EmptyBorder emptyOuter = new EmptyBorder(3, 3, 3, 3);
        return new CompoundBorder(emptyInner, emptyOuter);
    }

    /**
     * Helper method for color tree.Style.
     *
     * @return Compound border for color tree.
     */
    public static CompoundBorder getBorderForColorTree() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));
        // The title text is a fixed string here, not taken from the locale bundle.
        TitledBorder title = new TitledBorder(new EmptyBorder(1, 0, 1, 1), "COLOR TASK TREE", TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        title.setTitleFont(FontAndColorChooser.getFontForPrologText());

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);

        // The same 6 px EmptyBorder is placed on both sides of the black line: 6 px outside, the
        // line, 6 px inside, then the title.
        EmptyBorder emptyInner = new EmptyBorder(6, 6, 6, 6);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(Color.BLACK, 1), emptyInner);
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, title);

        return new CompoundBorder(emptyInner, tempInner2);

    }

    /**
     * Helper method for coloise style.
     *
     * @return Compound border for colorise.
     */
    public static CompoundBorder getBorderForColorise() {
        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));
        // Fixed title text, as in the color tree border, with the same 6 px padding around the
        // black line.
        TitledBorder title = new TitledBorder(new EmptyBorder(1, 0, 1, 1), "COLORISE", TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        title.setTitleFont(FontAndColorChooser.getFontForPrologText());

        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);

        EmptyBorder emptyInner = new EmptyBorder(6, 6, 6, 6);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(Color.BLACK, 1), emptyInner);
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, title);

        return new CompoundBorder(emptyInner, tempInner2);

    }

    /**
     * Helperr method for Color preview style.
     *
     * @return Compound border for color preview.
     */
    public static CompoundBorder getBorderForColorPreview() {

        MatteBorder bottomMostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        MatteBorder bottomBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        MatteBorder TopBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        MatteBorder TopmostBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        // Fixed title text, with the same layout as the color tree and colorise borders.
        TitledBorder title = new TitledBorder(new EmptyBorder(1, 0, 1, 1), "PREVIEW", TitledBorder.LEFT, TitledBorder.BELOW_TOP);
        title.setTitleFont(FontAndColorChooser.getFontForPrologText());
        CompoundBorder temp = new CompoundBorder(bottomBorder, bottomMostBorder);
        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, temp);

        EmptyBorder emptyInner = new EmptyBorder(6, 6, 6, 6);
        CompoundBorder tempInner1 = new CompoundBorder(new LineBorder(Color.BLACK, 1), emptyInner);
        CompoundBorder tempInner2 = new CompoundBorder(tempInner1, title);

        return new CompoundBorder(emptyInner, tempInner2);

    }

    /**
     * Same stacking as the editing-area border: three grey layers and then black, built from
     * ElementListSingleProtBorder layers.
     */
    public static CompoundBorder getBorderForElementListSingleProt() {
        ElementListSingleProtBorder bottomMostBorder = new ElementListSingleProtBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        ElementListSingleProtBorder bottomBorder = new ElementListSingleProtBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        ElementListSingleProtBorder TopBorder = new ElementListSingleProtBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        ElementListSingleProtBorder TopmostBorder = new ElementListSingleProtBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, bottomBorder);
        ElementListSingleProtBorder tempOuterMostBorder = new ElementListSingleProtBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }

    /**
     * Same stacking as the single variant, built from ElementListDoubleProtBorder layers.
     */
    public static CompoundBorder getBorderForElementListDoubleProt() {
        ElementListDoubleProtBorder bottomMostBorder = new ElementListDoubleProtBorder(1, 1, 1, 1, new java.awt.Color(129, 129, 129, 129));
        ElementListDoubleProtBorder bottomBorder = new ElementListDoubleProtBorder(1, 1, 1, 1, new java.awt.Color(140, 140, 140, 140));
        ElementListDoubleProtBorder TopBorder = new ElementListDoubleProtBorder(1, 1, 1, 1, new java.awt.Color(150, 150, 150, 150));
        ElementListDoubleProtBorder TopmostBorder = new ElementListDoubleProtBorder(1, 1, 1, 1, new java.awt.Color(159, 159, 159, 159));

        CompoundBorder temp1 = new CompoundBorder(TopmostBorder, TopBorder);
        CompoundBorder tempOuter = new CompoundBorder(temp1, bottomBorder);
        ElementListDoubleProtBorder tempOuterMostBorder = new ElementListDoubleProtBorder(1, 1, 1, 1, java.awt.Color.black);
        return new CompoundBorder(tempOuter, tempOuterMostBorder);
    }
}
