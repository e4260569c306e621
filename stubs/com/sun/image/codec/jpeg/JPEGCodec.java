// Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the old Sun JPEG codec, removed from the
// JDK). Decoding is done by ImageIO.
package com.sun.image.codec.jpeg;

import java.io.InputStream;

/**
 * Factory for JPEG decoders.
 */
public class JPEGCodec
{

    /**
     * Returns a decoder that reads a JPEG image from the stream.
     */
    public static JPEGImageDecoder createJPEGDecoder(InputStream src)
    {
        return new JPEGImageDecoder(src);
    }
}
