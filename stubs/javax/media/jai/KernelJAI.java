// Stand-in for javax.media.jai.KernelJAI (Java Advanced Imaging): a convolution / morphology
// kernel.
package javax.media.jai;

/**
 * A rectangular kernel of float weights with a key element (origin).
 */
public class KernelJAI
{
    final int width;

    final int height;

    final int xOrigin;

    final int yOrigin;

    final float[] data;

    /** A kernel whose origin is its centre. */
    public KernelJAI(int width, int height, float[] data)
    {
        this(width, height, width / 2, height / 2, data);
    }

    /** A kernel with the given origin; data is row by row. */
    public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] data)
    {
        if (data.length < width * height)
        {
            throw new IllegalArgumentException("kernel data too short");
        }
        this.width = width;
        this.height = height;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        this.data = data.clone();
    }
}
