// Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder (the old Sun JPEG decoder, removed from
// the JDK; an interface there, a class here). Decoding is done by ImageIO's JPEG reader.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes one JPEG image from a stream.
 */
public class JPEGImageDecoder
{
    private InputStream src;

    JPEGImageDecoder(InputStream src)
    {
        this.src = src;
    }

    /**
     * Reads the first image of the stream with a JPEG reader.
     *
     * @throws IOException when the stream holds no readable JPEG image.
     */
    public BufferedImage decodeAsBufferedImage() throws IOException
    {
        ImageInputStream in = ImageIO.createImageInputStream(src);
        Iterator readers = ImageIO.getImageReadersByFormatName("jpeg");
        if (in == null || !readers.hasNext())
        {
            throw new IOException("No JPEG reader available");
        }
        ImageReader reader = (ImageReader) readers.next();
        try
        {
            reader.setInput(in, true, true);
            return reader.read(0);
        }
        finally
        {
            reader.dispose();
            in.close();
        }
    }
}
