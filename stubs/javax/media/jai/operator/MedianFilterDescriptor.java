// Stand-in for javax.media.jai.operator.MedianFilterDescriptor (Java Advanced Imaging): the mask
// shape constant of the "medianfilter" operation.
package javax.media.jai.operator;

/**
 * Constants of the "medianfilter" operation.
 */
public class MedianFilterDescriptor
{
    /** A full square mask. */
    public static final MedianFilterShape MEDIAN_MASK_SQUARE = new MedianFilterShape("MEDIAN_MASK_SQUARE", 1);
}
