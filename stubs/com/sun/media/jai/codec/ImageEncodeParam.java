// Stand-in for com.sun.media.jai.codec.ImageEncodeParam (JAI image codec): encoder settings.
package com.sun.media.jai.codec;

/**
 * Marker for the settings passed to an image encoder.
 */
public interface ImageEncodeParam
{
}
