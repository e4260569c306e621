// Stand-in for javax.media.jai.RasterFactory (Java Advanced Imaging): sample and colour model
// helpers.
package javax.media.jai;

import java.awt.color.ColorSpace;
import java.awt.image.ComponentColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

/**
 * Factory methods for component sample and colour models.
 */
public class RasterFactory
{
    /** A pixel-interleaved sample model of the given type, size and band count. */
    public static SampleModel createComponentSampleModel(SampleModel sm, int dataType,
            int width, int height, int numBands)
    {
        int[] offsets = new int[numBands];
        for (int i = 0; i < numBands; i++)
        {
            offsets[i] = i;
        }
        return new PixelInterleavedSampleModel(dataType, width, height, numBands, width * numBands, offsets);
    }

    /** A component colour model over the given colour space. */
    public static ComponentColorModel createComponentColorModel(int dataType, ColorSpace cs,
            boolean useAlpha, boolean premultiplied, int transparency)
    {
        return new ComponentColorModel(cs, useAlpha, premultiplied, transparency, dataType);
    }
}
