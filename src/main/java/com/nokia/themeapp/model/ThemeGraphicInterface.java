package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.List;

/**
* ThemeGraphicInterface defines interface for theme graphics.
*
*/
public interface ThemeGraphicInterface
{
    /**
     * Gets the preview theme graphic version.
     * @return Preview theme graphic.
     * @throws ThemeAppException
     */
    ThemeGraphic getPreviewThemeGraphic() throws ThemeAppException;

    /**
     * Gets the actual theme graphic version.
     * @return Actual theme graphic.
     * @throws ThemeAppException
     */
    ThemeGraphic getActualThemeGraphic() throws ThemeAppException;

    /**
     * Gets the edited theme graphic version.
     * @return Edited theme graphic.
     * @throws ThemeAppException
     */
    ThemeGraphic getEditedThemeGraphic() throws ThemeAppException;

    /**
     * Gets the draft theme graphics.
     * @return Draft theme graphics.
     * @throws ThemeAppException
     */
    List getDraftThemeGraphics() throws ThemeAppException;

    /**
     * Remove the draft theme graphic version.
     * @param graphic Graphic to remove
     */
    void removeDraftThemeGraphic(ThemeGraphic graphic);

    /**
     * Removes the actual theme graphic version.
     * @throws ThemeAppException
     */
    void removeActualThemeGraphic() throws ThemeAppException;

    /**
     * @return ThemeGraphic
     */
    ThemeGraphic getThemeGraphic() throws ThemeAppException;

    /**
     * @param id
     * @return ThemeGraphic
     */
    ThemeGraphic getThemeGraphic(String id) throws ThemeAppException;

    /**
     * @param tg
     */
    void setGraphic(ThemeGraphic tg) throws ThemeAppException;

    /**
     * @return List
     */
    List getThemeGraphics() throws ThemeAppException;

    /**
     * @param tg
     */
    void addThemeGraphic(ThemeGraphic tg) throws ThemeAppException;

}
