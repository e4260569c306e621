// Stand-in for com.sun.media.jai.codec.TIFFEncodeParam (JAI image codec): TIFF settings, all
// defaults.
package com.sun.media.jai.codec;

/**
 * Default TIFF encoder settings.
 */
public class TIFFEncodeParam implements ImageEncodeParam
{
}
