package com.nokia.themeapp.eventmanager;

/**
 * The subsystems of the event framework, one bit each. BrowserArea, MenuBar
 * and LayerTree own local event managers, which accept only the events of their
 * own subsystem; Global holds every event raised on the global and edit-panel
 * managers.
 */
public class SubSystemTag
{
    /** Browser area (BrowserController.browserLocalEvent). */
    public static final SubSystemId BrowserArea = new SubSystemId("1", "BrowserArea");

    /** Menu bar and new-theme prolog (ThemeMenuBarController.menubarLocalEventManager). */
    public static final SubSystemId MenuBar = new SubSystemId("2", "MenuBar");

    /** Layer dialog and its effect dialogs (LayerDialog.localEventManager). */
    public static final SubSystemId LayerTree = new SubSystemId("4", "LayerTree");

    /** Every event used on the global and edit-panel managers. */
    public static final SubSystemId Global = new SubSystemId("8", "Global");
}
