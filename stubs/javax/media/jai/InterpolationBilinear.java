// Stand-in for javax.media.jai.InterpolationBilinear (Java Advanced Imaging).
package javax.media.jai;

/**
 * Bilinear resampling; the operations here resample with nearest neighbour in its place.
 */
public class InterpolationBilinear extends Interpolation
{
}
