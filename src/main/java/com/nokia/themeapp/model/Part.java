package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;

/**
 * A part of an element (for example one of the nine pieces of a frame): a skinnable entity with
 * its own graphics and layout.
 */
public class Part extends SkinnableEntity
{
    /**
     * The part's layout within the location chain locId (as placed on a preview screen).
     */
    public Layout getLayoutInfoForPreview(String phone, Display display, String orient,
            String locId, String screenName) throws ThemeAppException
    {
        return getLayoutInfo(phone, display.W(), display.H(), orient, locId);
    }
}
