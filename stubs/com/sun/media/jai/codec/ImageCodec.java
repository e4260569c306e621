// Stand-in for com.sun.media.jai.codec.ImageCodec (JAI image codec): creates BMP, TIFF and JPEG
// encoders, which write through javax.imageio.
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.PlanarImage;

/**
 * Factory of image encoders.
 */
public abstract class ImageCodec
{
    /** An encoder for "BMP", "TIFF" or "JPEG" writing to os. */
    public static ImageEncoder createImageEncoder(String name, final OutputStream os,
            final ImageEncodeParam param)
    {
        final String format = name.toLowerCase();
        // Only these three names are encoded here; any other name gives null, including PNG and
        // PNM, which JAI's own codecs can also encode.
        if (!format.equals("bmp") && !format.equals("tiff") && !format.equals("jpeg"))
        {
            return null;
        }
        return new ImageEncoder()
        {
            public void encode(RenderedImage im) throws IOException
            {
                write(standard(im, format), format, os, param);
            }
        };
    }

    /**
     * The image as a BufferedImage the format's writer takes: palettes (not for JPEG) and gray
     * stay, other images become 24-bit RGB (TIFF keeps alpha).
     */
    private static BufferedImage standard(RenderedImage im, String format)
    {
        BufferedImage bi = im instanceof BufferedImage
                ? (BufferedImage) im : PlanarImage.wrapRenderedImage(im).getAsBufferedImage();
        ColorModel cm = bi.getColorModel();
        int type;
        if (cm instanceof IndexColorModel && !format.equals("jpeg"))
        {
            return bi;
        }
        if (bi.getRaster().getNumBands() == 1 && !(cm instanceof IndexColorModel))
        {
            type = BufferedImage.TYPE_BYTE_GRAY;
        }
        else
        {
            type = format.equals("tiff") && cm.hasAlpha()
                    ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR;
        }
        if (bi.getType() == type)
        {
            return bi;
        }
        BufferedImage out = new BufferedImage(bi.getWidth(), bi.getHeight(), type);
        // Gray samples deeper than 8 bits are rescaled to 8 bits here, so a 16-bit sample of 65535
        // is written as 255, whereas JAI's TIFF encoder can keep 16-bit gray samples.
        if (type == BufferedImage.TYPE_BYTE_GRAY)
        {
            // Copy the samples as they are (a colour conversion would alter gray levels).
            long max = Math.max(1L, (1L << cm.getComponentSize(0)) - 1);
            int w = bi.getWidth();
            for (int y = 0; y < bi.getHeight(); y++)
            {
                for (int x = 0; x < w; x++)
                {
                    out.getRaster().setSample(x, y, 0, (int) (bi.getRaster().getSample(x, y, 0) * 255L / max));
                }
            }
        }
        else
        {
            for (int y = 0; y < bi.getHeight(); y++)
            {
                for (int x = 0; x < bi.getWidth(); x++)
                {
                    out.setRGB(x, y, bi.getRGB(x, y));
                }
            }
        }
        return out;
    }

    private static void write(BufferedImage bi, String format, OutputStream os,
            ImageEncodeParam param) throws IOException
    {
        Iterator it = ImageIO.getImageWritersByFormatName(format);
        if (!it.hasNext())
        {
            throw new IOException("No writer for " + format);
        }
        ImageWriter writer = (ImageWriter) it.next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        if (param instanceof JPEGEncodeParam)
        {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            wp.setCompressionQuality(((JPEGEncodeParam) param).quality);
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(os);
        try
        {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(bi, null, null), wp);
        }
        finally
        {
            writer.dispose();
            ios.flush();
            ios.close();
        }
    }
}
