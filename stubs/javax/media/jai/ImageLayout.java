// Stand-in for javax.media.jai.ImageLayout (Java Advanced Imaging): the layout hint of an
// operation. The sample model's data type and the colour model are honoured; tile and size
// settings are kept but have no effect (every image is a single tile of its own size).
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;

/**
 * Requested layout of an operation's result.
 */
public class ImageLayout
{
    ColorModel colorModel;

    SampleModel sampleModel;

    int width;

    int height;

    int tileWidth;

    int tileHeight;

    int tileGridXOffset;

    int tileGridYOffset;

    /** Sets the result's colour model. */
    public ImageLayout setColorModel(ColorModel cm)
    {
        colorModel = cm;
        return this;
    }

    /** Sets the result's sample model (its data type is used). */
    public ImageLayout setSampleModel(SampleModel sm)
    {
        sampleModel = sm;
        return this;
    }

    /** Sets the requested width. */
    public ImageLayout setWidth(int w)
    {
        width = w;
        return this;
    }

    /** Sets the requested height. */
    public ImageLayout setHeight(int h)
    {
        height = h;
        return this;
    }

    /** Sets the requested tile width. */
    public ImageLayout setTileWidth(int w)
    {
        tileWidth = w;
        return this;
    }

    /** Sets the requested tile height. */
    public ImageLayout setTileHeight(int h)
    {
        tileHeight = h;
        return this;
    }

    /** Sets the tile grid x offset. */
    public ImageLayout setTileGridXOffset(int x)
    {
        tileGridXOffset = x;
        return this;
    }

    /** Sets the tile grid y offset. */
    public ImageLayout setTileGridYOffset(int y)
    {
        tileGridYOffset = y;
        return this;
    }
}
