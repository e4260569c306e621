// Stand-in for javax.media.jai.PlanarImage (Java Advanced Imaging), written from the program's
// calls: one in-memory raster (a single tile) with a colour model and an origin (minX, minY).
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.Transparency;
import java.util.Vector;

/**
 * An image held as one raster whose pixel (0,0) is image position (minX, minY).
 */
public class PlanarImage implements RenderedImage
{
    /** Pixel data, always located at (0,0); image coordinates are offset by minX/minY. */
    WritableRaster raster;

    ColorModel colorModel;

    int minX;

    int minY;

    Vector sources = new Vector();

    PlanarImage(ColorModel cm, WritableRaster raster, int minX, int minY)
    {
        this.raster = raster.getMinX() == 0 && raster.getMinY() == 0
                ? raster : raster.createWritableTranslatedChild(0, 0);
        this.colorModel = cm != null && cm.isCompatibleRaster(this.raster)
                ? cm : defaultColorModel(raster.getSampleModel());
        this.minX = minX;
        this.minY = minY;
    }

    /**
     * Returns the image itself when it is a PlanarImage, else a PlanarImage over its pixels
     * (sharing the buffer of a BufferedImage).
     */
    public static PlanarImage wrapRenderedImage(RenderedImage im)
    {
        if (im == null)
        {
            throw new IllegalArgumentException("null image");
        }
        if (im instanceof PlanarImage)
        {
            return (PlanarImage) im;
        }
        if (im instanceof BufferedImage)
        {
            BufferedImage bi = (BufferedImage) im;
            return new PlanarImage(bi.getColorModel(), bi.getRaster(), 0, 0);
        }
        Raster d = im.getData();
        WritableRaster w = d.createCompatibleWritableRaster(d.getWidth(), d.getHeight());
        w.setRect(-d.getMinX(), -d.getMinY(), d);
        return new PlanarImage(im.getColorModel(), w, im.getMinX(), im.getMinY());
    }

    /** A component colour model for 1 to 4 bands (gray, gray+alpha, RGB, RGBA), or null. */
    static ColorModel defaultColorModel(SampleModel sm)
    {
        int nb = sm.getNumBands();
        if (nb < 1 || nb > 4 || !(sm instanceof ComponentSampleModel))
        {
            return null;
        }
        boolean alpha = nb == 2 || nb == 4;
        ColorSpace cs = ColorSpace.getInstance(nb < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
        return new ComponentColorModel(cs, alpha, false,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, sm.getDataType());
    }

    /** Copies the pixels into a new BufferedImage at (0,0) with this image's colour model. */
    public BufferedImage getAsBufferedImage()
    {
        WritableRaster copy = raster.createCompatibleWritableRaster();
        copy.setRect(raster);
        ColorModel cm = colorModel;
        if (cm == null)
        {
            throw new IllegalArgumentException("image has no colour model");
        }
        return new BufferedImage(cm, copy, cm.isAlphaPremultiplied(), null);
    }

    /** Returns a copy of this image. */
    public PlanarImage createSnapshot()
    {
        WritableRaster copy = raster.createCompatibleWritableRaster();
        copy.setRect(raster);
        return new PlanarImage(colorModel, copy, minX, minY);
    }

    /** Releases nothing: the pixels are ordinary heap memory. */
    public void dispose()
    {
    }

    /** Number of bands of the sample model. */
    public int getNumBands()
    {
        return raster.getNumBands();
    }

    /** The image bounds. */
    public Rectangle getBounds()
    {
        return new Rectangle(minX, minY, getWidth(), getHeight());
    }

    /** First column past the image. */
    public int getMaxX()
    {
        return minX + getWidth();
    }

    /** First row past the image. */
    public int getMaxY()
    {
        return minY + getHeight();
    }

    /** The sources this image was computed from. */
    public Vector getSources()
    {
        return sources;
    }

    /** The source at the given index. */
    public PlanarImage getSourceImage(int index)
    {
        return (PlanarImage) sources.get(index);
    }

    public int getWidth()
    {
        return raster.getWidth();
    }

    public int getHeight()
    {
        return raster.getHeight();
    }

    public int getMinX()
    {
        return minX;
    }

    public int getMinY()
    {
        return minY;
    }

    public ColorModel getColorModel()
    {
        return colorModel;
    }

    public SampleModel getSampleModel()
    {
        return raster.getSampleModel();
    }

    public int getTileWidth()
    {
        return getWidth();
    }

    public int getTileHeight()
    {
        return getHeight();
    }

    public int getNumXTiles()
    {
        return 1;
    }

    public int getNumYTiles()
    {
        return 1;
    }

    public int getMinTileX()
    {
        return 0;
    }

    public int getMinTileY()
    {
        return 0;
    }

    public int getTileGridXOffset()
    {
        return minX;
    }

    public int getTileGridYOffset()
    {
        return minY;
    }

    public Raster getTile(int tileX, int tileY)
    {
        return raster.createWritableTranslatedChild(minX, minY);
    }

    /** A copy of all pixels, located at (minX, minY). */
    public Raster getData()
    {
        return getData(getBounds());
    }

    public Raster getData(Rectangle rect)
    {
        WritableRaster r = raster.createCompatibleWritableRaster(rect.x, rect.y, rect.width, rect.height);
        return copyData(r);
    }

    public WritableRaster copyData(WritableRaster dest)
    {
        if (dest == null)
        {
            dest = raster.createCompatibleWritableRaster(minX, minY, getWidth(), getHeight());
        }
        dest.setRect(minX, minY, raster);
        return dest;
    }

    public Object getProperty(String name)
    {
        return java.awt.Image.UndefinedProperty;
    }

    public String[] getPropertyNames()
    {
        return null;
    }
}
