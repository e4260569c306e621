// Stand-in for javax.media.jai.TiledImage (Java Advanced Imaging): a writable image that can be
// drawn on with Java2D.
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * A writable image; drawing through createGraphics changes its pixels.
 */
public class TiledImage extends PlanarImage
{
    /**
     * Creates an image with the source's pixels, sharing a BufferedImage's buffer when
     * areBuffersShared is true, copying them otherwise.
     */
    public TiledImage(RenderedImage source, boolean areBuffersShared)
    {
        super(source.getColorModel(), pixels(source, areBuffersShared), source.getMinX(), source.getMinY());
    }

    private static WritableRaster pixels(RenderedImage source, boolean shared)
    {
        if (shared && source instanceof BufferedImage)
        {
            return ((BufferedImage) source).getRaster();
        }
        PlanarImage p = PlanarImage.wrapRenderedImage(source);
        WritableRaster copy = p.raster.createCompatibleWritableRaster();
        copy.setRect(p.raster);
        return copy;
    }

    /** A Graphics2D drawing into this image, in image coordinates. */
    public Graphics2D createGraphics()
    {
        if (colorModel == null)
        {
            throw new UnsupportedOperationException("image has no colour model");
        }
        BufferedImage bi = new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), null);
        Graphics2D g = bi.createGraphics();
        g.translate(-minX, -minY);
        return g;
    }
}
