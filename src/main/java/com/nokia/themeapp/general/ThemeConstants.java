package com.nokia.themeapp.general;

/**
 * Constants shared by several parts of the application.
 */
public class ThemeConstants
{
    /**
     * Event parameter key: when present in a preview-update event, the preview
     * images are generated again instead of being taken from the cache.
     */
    public static final String EVENT_PARAM_PREVIEW_UPDATE_REGENERATION = "previewUpdateRegeneration";

    /**
     * Logger names. Entry 0 is the application logger itself; every further
     * entry gets a log file of its own.
     */
    public static final String[] LOGGING_SUBSYSTEM_LIST = {"ThemeStudio", "Gallery", "Creation",
            "Browser", "Preview", "Effects", "SisCreation", "EventManager"};
}
