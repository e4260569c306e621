package com.nokia.themeapp.preview;

import com.nokia.themeapp.model.Display;

import java.util.LinkedHashMap;

import javax.media.jai.PlanarImage;

/**
 * One rendered preview screen: the image plus the screen name, resolution and orientation it was
 * rendered for, and the preview screen model it came from.
 */
public class RenderablePreviewImage
{
    private String screenName;
    private PlanarImage image;
    private Display resolution;
    private String orientation;
    private boolean galleryScreen;
    private PreviewImage previewImageRef = null;
    private int noOfPreviewElements = -1;
    private String soundFileName = null;

    /**
     * Creates a rendered screen.
     * @param screenName name of the preview screen
     * @param image the rendered image
     * @param resolution display it was rendered for
     * @param orientation "portrait" or "landscape"
     * @param galleryScreen true when the screen is shown in the gallery
     */
    public RenderablePreviewImage(String screenName, PlanarImage image, Display resolution,
            String orientation, boolean galleryScreen)
    {
        this.screenName = screenName;
        this.image = image;
        this.resolution = resolution;
        this.orientation = orientation;
        this.galleryScreen = galleryScreen;
    }

    /**
     * Returns the name of the preview screen.
     */
    public String getScreenName()
    {
        return screenName;
    }

    /**
     * Returns the rendered image.
     */
    public PlanarImage getImage()
    {
        return image;
    }

    /**
     * Returns the display the screen was rendered for.
     */
    public Display getResolution()
    {
        return resolution;
    }

    /**
     * Sets the preview screen model this image was rendered from.
     */
    public void setPreviewImageRef(PreviewImage previewImageRef)
    {
        this.previewImageRef = previewImageRef;
    }

    /**
     * Sets the number of elements drawn on the screen (-1 when unknown).
     */
    public void setNoOfPreviewElements(int noOfPreviewElements)
    {
        this.noOfPreviewElements = noOfPreviewElements;
    }

    /**
     * Returns the number of elements drawn on the screen (-1 when unknown).
     */
    public int getNoOfPreviewElements()
    {
        return noOfPreviewElements;
    }

    /**
     * Sets the sound file played with the screen, relative to the theme directory.
     */
    public void setSoundFileName(String soundFileName)
    {
        this.soundFileName = soundFileName;
    }

    /**
     * Returns the sound file played with the screen, or null.
     */
    public String getSoundFileName()
    {
        return soundFileName;
    }

    /**
     * Returns skin id -> PreviewState (with its layout) for the skin elements of this screen at
     * the resolution and orientation it was rendered for. Empty when unknown or on failure.
     */
    public LinkedHashMap getLayoutRects(boolean previewCaller, boolean isFrontCarousel)
    {
        LinkedHashMap rects = null;
        if (previewImageRef != null && resolution != null)
        {
            String orient = "landscape".equalsIgnoreCase(orientation) ? "landscape" : "portrait";
            try
            {
                rects = previewImageRef.getElementLayouts(resolution.W(), resolution.H(), orient,
                        previewCaller, isFrontCarousel);
            }
            catch (PreviewException e)
            {
                e.printStackTrace();
            }
        }
        return rects != null ? rects : new LinkedHashMap();
    }
}
