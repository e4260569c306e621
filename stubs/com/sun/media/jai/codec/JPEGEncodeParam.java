// Stand-in for com.sun.media.jai.codec.JPEGEncodeParam (JAI image codec): JPEG settings.
package com.sun.media.jai.codec;

/**
 * JPEG encoder settings: the compression quality.
 */
public class JPEGEncodeParam implements ImageEncodeParam
{
    float quality = 0.75f;

    /** Sets the quality, 0 (smallest) to 1 (best). */
    public void setQuality(float quality)
    {
        this.quality = quality;
    }
}
