package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.preview.PreviewState;

import java.util.List;

/**
 * The purpose of this interface is to provide a list of methods that are generic to skinnable theme graphics.
 *
 * This should be implemented by those <code>S60Object</code>s that behave as custom theme graphics.
 */
public interface SkinnableThemeGraphicInterface extends ThemeGraphicInterface{
  /**
     * Returns the Preview image to use as a returned value to the methods getPreviewThemeGraphic.
     * @param state State to Use for the Preview theme graphic.
     * @return the Preview theme graphic.
     */
    public ThemeGraphic getPreviewThemeGraphic(PreviewState state)
            throws ThemeAppException ;

    /**
     * Returns the Actual image to use as a returned value to the methods getActualThemeGraphic.
     * @param state State to Use for the Preview theme graphic.
     * @return the Actual theme graphic.
     * @see #getPreviewThemeGraphic(PreviewState)
     */
    public ThemeGraphic getActualThemeGraphic(PreviewState state)
            throws ThemeAppException ;

    /**
     * Returns the Edited image to use as a returned value to the methods getEditedThemeGraphic.
     * @param state State to Use for the Preview theme graphic.
     * @return the Edited theme graphic.
     * @see #getPreviewThemeGraphic(PreviewState)
     */
 public ThemeGraphic getEditedThemeGraphic(PreviewState state)
            throws ThemeAppException ;

    /**
     * Returns the all draft image to use as a returned value to the methods getDraftThemeGraphic.
     * @param state State to Use for the Preview theme graphic.
     * @return a List of theme graphics.
     * @see #getPreviewThemeGraphic(PreviewState)
     */
 public List getDraftThemeGraphics(PreviewState state)
            throws ThemeAppException ;

    /**
     * Returns the specific type image to use as a returned value to the methods getThemeGraphic.
     * @param state State to Use for the theme graphic.
     * @param type Type of the theme graphic.
     * @return a ThemeGraphic to capture the them graphic.
     * @see #getPreviewThemeGraphic(PreviewState)
     */
     public ThemeGraphic getThemeGraphic(PreviewState state,String type)
            throws ThemeAppException ;


    /**
     * Returns the all theme graphics for the specific state.
     * @param state State
     * @return a list of theme graphics.
     * @see #getPreviewThemeGraphic(PreviewState)
     */
    public List getAllThemeGraphics(PreviewState state)
            throws ThemeAppException ;
    /**
     * Returns the background theme graphic, which will be currently applied to the phone.
     * @param state State
     * @return the background theme graphic, which will be currently applied to the phone.
     */
    public ThemeGraphic getPhoneThemeGraphic(PreviewState state)
            throws ThemeAppException ;

    /**
     * Drops the theme's own graphics, so the phone model's graphic shows again.
     */
    public void clearThemeGraphic();

}
