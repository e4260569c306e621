// Stand-in for com.sun.media.jai.codec.BMPEncodeParam (JAI image codec): BMP settings, all
// defaults.
package com.sun.media.jai.codec;

/**
 * Default BMP encoder settings.
 */
public class BMPEncodeParam implements ImageEncodeParam
{
}
