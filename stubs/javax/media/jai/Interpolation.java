// Stand-in for javax.media.jai.Interpolation (Java Advanced Imaging): selects the resampling
// used by scale, translate and rotate.
package javax.media.jai;

/**
 * A resampling method.
 */
public abstract class Interpolation
{
    public static final int INTERP_NEAREST = 0;

    public static final int INTERP_BILINEAR = 1;

    /** Returns the interpolation for INTERP_NEAREST or INTERP_BILINEAR. */
    public static Interpolation getInstance(int type)
    {
        switch (type)
        {
        case INTERP_NEAREST:
            return new InterpolationNearest();
        case INTERP_BILINEAR:
            return new InterpolationBilinear();
        default:
            throw new IllegalArgumentException("Unsupported interpolation " + type);
        }
    }
}
