// Stand-in for javax.media.jai.InterpolationNearest (Java Advanced Imaging).
package javax.media.jai;

/**
 * Nearest-neighbour resampling.
 */
public class InterpolationNearest extends Interpolation
{
}
