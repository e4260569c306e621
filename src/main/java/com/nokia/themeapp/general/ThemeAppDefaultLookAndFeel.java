/*
 * Extends the Metal look and feel by overriding the three hooks Swing calls, in this order, while
 * building the UIDefaults table: UI class defaults, system colors, then component defaults. The
 * class defaults point five UI class IDs at delegate classes in this package. System colors are
 * loaded first, so component defaults can read keys such as "control" and "textHighlight" back
 * from the same table. Fonts, colors and icon paths come from FontAndColorChooser and
 * BrowserProperty when the table is built. Internal frame keys use DesktopProperty values, which
 * follow toolkit desktop properties and fall back to the table entries.
 */
package com.nokia.themeapp.general;

import com.sun.java.swing.plaf.windows.DesktopProperty;
import com.sun.java.swing.plaf.windows.WindowsIconFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIDefaults.ProxyLazyValue;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource.EmptyBorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class represents the Look and Feel of the Application.The 
 * Look and Feel has been extended from Metal Look and Feel.
 */
public class ThemeAppDefaultLookAndFeel extends MetalLookAndFeel {

    /**
     * Constructor
     */
    public ThemeAppDefaultLookAndFeel() {
    }

    /**
     * Returns a short string suitable for a menu item
     * @return L&F name
     */
    @Override
    public String getName() {
        // Short name shown wherever look and feels are listed, such as a menu item.
        return "ThemeAppDefaultLookAndFeel";
    }

    /**
     * Accessor method for the Look and Feel description
     * @return L&F description
     */
    @Override
    public String getDescription() {
        return "Look and feel for the Skin Creation Application. The look and feel has been extended from Metal look and feel";
    }

    /**
     * Calls super first so every system color key not listed below keeps its Metal value; only the
     * eight listed keys are replaced.
     */
    @Override
    protected void initSystemColorDefaults(UIDefaults table) {

        super.initSystemColorDefaults(table);

        // Flat array of pairs: each even index holds a system color key and the next odd index
        // holds its value as a "#rrggbb" hex string, which loadSystemColors decodes into a
        // ColorUIResource.
        String[] colors = {
            "desktop", "#e4e4e4",
            "control", "#e4e4e4",
            "controlHighlight", "#cccccc",
            "controlShadow", "#cccccc",
            "window", "#e4e4e4",
            "textHighlight", "#b7ffe0",
            "menu", "#e4e4e4",
            "activeCaption", "#003399"
        };

        // Metal reports itself as not native, so the hex values above are stored rather than the
        // platform's own system colors.
        loadSystemColors(table, colors, isNativeLookAndFeel());
    }

    /**
     * This method initializes the UI delegate classes for the components
     */
    @Override
    protected void initClassDefaults(UIDefaults table) {
        // Calls super first so every UI class ID not listed below keeps its Metal delegate.
        super.initClassDefaults(table);
        // The trailing dot is required because each class name is appended directly to this
        // prefix.
        final String defaultPackageName = "com.nokia.themeapp.general.";

        // Keys are UI class IDs and values are fully qualified class names that Swing loads by
        // reflection and builds through each class's static createUI, so renaming or moving one of
        // these classes requires changing its string here as well.
        Object[] uiDefaults
                = {
                    "ToolBarUI", defaultPackageName + "ThemeAppDefaultToolBarUI",
                    "TabbedPaneUI", defaultPackageName + "ThemeAppTabbedPaneUI",
                    "ButtonUI", defaultPackageName + "ThemeAppButtonUI",
                    "SliderUI", defaultPackageName + "ThemeAppSliderUI",
                    "InternalFrameUI", defaultPackageName + "ThemeAppInternalFrameUI"
                };

        // putDefaults overwrites the Metal entries already stored under the same keys.
        table.putDefaults(uiDefaults);
    }

    /**
     * This method initializes the look and feel for components
     */
    @Override
    protected void initComponentDefaults(UIDefaults table) {

        // Calls super first so Metal's component defaults exist and the array below overrides only
        // the keys it names.
        super.initComponentDefaults(table);

        // One toolkit instance is shared by all the DesktopProperty values created below.
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Each DesktopProperty tracks a Windows desktop property and uses the table's current
        // value as its fallback, so "control", "controlHighlight" and "controlShadow" resolve to
        // the colors just set in initSystemColorDefaults, while "controlLtHighlight",
        // "controlDkShadow" and "controlText" keep Metal's values.
        DesktopProperty stdBackgroundProperty = new DesktopProperty("win.3d.backgroundColor", table.get("control"), toolkit);
        DesktopProperty stdHighlightProperty = new DesktopProperty("win.3d.lightColor", table.get("controlHighlight"), toolkit);
        DesktopProperty activeBackgroundProperty = new DesktopProperty("win.3d.highlightColor", table.get("controlLtHighlight"), toolkit);
        DesktopProperty stdShadowProperty = new DesktopProperty("win.3d.shadowColor", table.get("controlShadow"), toolkit);
        DesktopProperty stdDarkShadowProperty = new DesktopProperty("win.3d.darkShadowColor", table.get("controlDkShadow"), toolkit);
        DesktopProperty windowTextProperty = new DesktopProperty("win.button.textColor", table.get("controlText"), toolkit);
        // The sizing border width falls back to 1 pixel when the desktop property is not
        // available.
        DesktopProperty sizingBorderWidthProperty = new DesktopProperty("win.frame.sizingBorderWidth", new Integer(1), toolkit);

        // ProxyLazyValue defers the reflective call to the static
        // BasicBorders.getInternalFrameBorder until "InternalFrame.border" is first looked up.
        Object windowBorderProtoType = new ProxyLazyValue(
                "javax.swing.plaf.basic.BasicBorders", "getInternalFrameBorder");

        // Outer matte border draws a 2 pixel gray bottom edge and a 3 pixel gray right edge;
        // inside it a 1 pixel black line surrounds the tool bar.
        Border toolbarBorder = new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 2, 3, Color.GRAY),
                BorderFactory.createLineBorder(Color.BLACK));

        // Fonts are read from FontAndColorChooser once, while the table is built, and each is
        // wrapped as a FontUIResource; later changes there reach components only if the defaults
        // are built again.
        FontUIResource font12 = new FontUIResource(FontAndColorChooser.getFontForOthers());
        FontUIResource font13 = new FontUIResource(FontAndColorChooser.getFontForSelectionsInList());
        // Fixed bold 12 point Dialog font, used only for internal frame titles.
        FontUIResource fui = new FontUIResource(new Font("Dialog", Font.BOLD, 12));
        // One white ColorUIResource instance is shared by the list, text field, text area and
        // combo box backgrounds.
        ColorUIResource whiteColor = new ColorUIResource(Color.white);

        // Flat key/value array whose length must stay even; a missing value would shift every
        // later pair onto the wrong key. The table.get calls copy the values present at this
        // moment, so the "textHighlight" color set above becomes the selection and tooltip
        // background.
        Object[] defaults = {

            "ToolBar.border", toolbarBorder,
            "ToolBar.dockingBackground", new ColorUIResource(195, 195, 166),
            "ToolBar.floatingBackground", new ColorUIResource(195, 195, 166),
            "ToolBar.font", font12,
            "Button.border", new EmptyBorderUIResource(0, 4, 0, 4),
            "Button.font", font12,
            "Menu.font", font12,
            "Menu.selectionBackground", table.get("textHighlight"),
            "MenuBar.font", font12,
            "MenuItem.font", font12,
            "MenuItem.border", new EmptyBorderUIResource(1, 1, 1, 1),
            "MenuItem.selectionBackground", table.get("textHighlight"),
            "PopupMenu.border", FontAndColorChooser.getBorderForMenu(),
            "SplitPane.dividerSize", new Integer(7),
            "SplitPane.dividerBorder", BorderFactory.createLineBorder(FontAndColorChooser.getColorForBrowserArea(), 3),
            "ScrollPane.border", new EmptyBorderUIResource(1, 1, 1, 1),
            "Tree.line", new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.expandedIcon", new ImageIcon(BrowserProperty.getProperties("TREE_EXPANDED_ICON")),
            "Tree.collapsedIcon", new ImageIcon(BrowserProperty.getProperties("TREE_COLLAPSED_ICON")),
            "Tree.background", new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.textBackground", new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.font", font12,
            "Tree.closedIcon", new ImageIcon(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "Tree.openIcon", new ImageIcon(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "Tree.leftChildIndent", new Integer(9),
            "Tree.rightChildIndent", new Integer(9),
            "TabbedPane.font", new FontUIResource(FontAndColorChooser.getFontForTabTitles()),
            "TabbedPane.highlight", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()),
            "ToggleButton.select", new ColorUIResource(Color.white),
            "RadioButton.font", font12,
            "RadioButton.focus", table.get("control"),
            "CheckBox.font", font12,
            "List.font", (Object) font12,
            "List.focusCellHighlightBorder", (Object) (new EmptyBorderUIResource(1, 1, 1, 1)),
            "List.background", (Object) whiteColor,
            "Label.font", (Object) (adaptFont(font13)),
            "TextField.font", font12,
            "TextField.border", new EmptyBorderUIResource(1, 1, 1, 1),
            "TextField.background", whiteColor,
            "TextArea.font", font12,
            "TextArea.border", new EmptyBorderUIResource(1, 1, 1, 1),
            "TextArea.background", whiteColor,
            "TextPane.border", new EmptyBorderUIResource(1, 1, 1, 1),
            "Table.background", new ColorUIResource(Color.white),
            "Table.selectionBackground", table.get("textHighlight"),
            "Table.focusCellBackground", table.get("textHighlight"),
            "Table.focusCellHighlightBorder", new EmptyBorderUIResource(1, 1, 1, 1),
            "Table.font", font12,
            "TableHeader.font", font12,
            "ComboBox.selectionBackground", table.get("textHighlight"),
            "ComboBox.listBackground", table.get("control"),
            "ComboBox.background", whiteColor,
            "ComboBox.border", BorderFactory.createEmptyBorder(),
            "ComboBox.font", font12,
            "TitledBorder.font", font12,
            "FileView.directoryIcon", new ImageIcon(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "FileChooser.newFolderIcon", new ImageIcon(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "FileChooser.upFolderIcon", new ImageIcon(BrowserProperty.getProperties("BROWSER_TOOLBAR_UPDIR_ICON")),
            "ColorChooser.font", font12,
            "ScrollPane.font", font12,
            "ScrollBar.width", new Integer(7),
            "ScrollBar.border", BorderFactory.createLineBorder(new Color(228, 228, 228)),
            "ScrollBar.shadow", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.background", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.foreground", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.darkShadow", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.track", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.trackHighlight", new ColorUIResource(new Color(183, 183, 183)),
            "ScrollBar.thumb", new ColorUIResource(new Color(153, 153, 153)),
            "ScrollBar.thumbDarkShadow", new ColorUIResource(new Color(77, 77, 77)),
            "ScrollBar.thumbShadow", new ColorUIResource(new Color(114, 114, 114)),
            "ScrollBar.thumbHighlight", new ColorUIResource(new Color(153, 153, 153)),
            "Panel.font", font12,
            //ToolTips
            "ToolTip.font", font12,
            "ToolTip.background", table.get("textHighlight"),
            //Slider
            "Slider.trackWidth", new Integer(4),
            "Slider.horizontalThumbIcon", new ImageIcon(BrowserProperty.getProperties("SLIDER_HORIZONTALTHUMB_ICON")),
            "Slider.verticalThumbIcon", new ImageIcon(BrowserProperty.getProperties("SLIDER_VERTICALTHUMB_ICON")),
            "Slider.shadow", new ColorUIResource(new Color(204, 204, 204)),
            "Slider.darkShadow", new ColorUIResource(new Color(204, 204, 204)),
            "Slider.highlight", new ColorUIResource(new Color(204, 204, 204)),
            //Internal Frames
            "InternalFrame.titleFont", (Object) fui,
            "InternalFrame.border", windowBorderProtoType,
            "InternalFrame.borderColor", stdBackgroundProperty,
            "InternalFrame.borderShadow", stdShadowProperty,
            "InternalFrame.borderDarkShadow", stdDarkShadowProperty,
            "InternalFrame.borderHighlight", activeBackgroundProperty,
            "InternalFrame.borderLight", stdHighlightProperty,
            "InternalFrame.borderWidth", sizingBorderWidthProperty,
            "InternalFrame.minimizeIconBackground", stdBackgroundProperty,
            "InternalFrame.resizeIconHighlight", stdHighlightProperty,
            "InternalFrame.resizeIconShadow", stdShadowProperty,
            "InternalFrame.activeBorderColor",
            new DesktopProperty("win.frame.activeBorderColor", table.get("windowBorder"), toolkit),
            "InternalFrame.inactiveBorderColor",
            new DesktopProperty("win.frame.inactiveBorderColor", table.get("windowBorder"), toolkit),
            "InternalFrame.activeTitleBackground",
            new DesktopProperty("win.frame.activeCaptionColor", table.get("activeCaption"), toolkit),
            "InternalFrame.activeTitleGradient",
            new DesktopProperty("win.frame.activeCaptionGradientColor", table.get("activeCaption"), toolkit),
            "InternalFrame.activeTitleForeground",
            new DesktopProperty("win.frame.captionTextColor", table.get("activeCaptionText"), toolkit),
            "InternalFrame.inactiveTitleBackground",
            new DesktopProperty("win.frame.inactiveCaptionColor", table.get("inactiveCaption"), toolkit),
            "InternalFrame.inactiveTitleGradient",
            new DesktopProperty("win.frame.inactiveCaptionGradientColor", table.get("inactiveCaption"), toolkit),
            "InternalFrame.inactiveTitleForeground",
            new DesktopProperty("win.frame.inactiveCaptionTextColor", table.get("inactiveCaptionText"), toolkit),
            "InternalFrame.closeIcon", WindowsIconFactory.createFrameCloseIcon(),
        };


        // Stores every pair, replacing the Metal entries stored under the same keys.
        table.putDefaults(defaults);
    }

    /**
     * Returns the same instance it is given, so "Label.font" ends up as font13 unchanged.
     */
    private FontUIResource adaptFont(FontUIResource fuin) {
        FontUIResource fui = null;
        fui = fuin;

        return fui;
    }
}
