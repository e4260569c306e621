// Stand-in for com.sun.media.jai.codec.ImageEncoder (JAI image codec).
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * Writes an image to the stream it was created for.
 */
public interface ImageEncoder
{
    /** Encodes the image onto the output stream. */
    void encode(RenderedImage im) throws IOException;
}
