// Stand-in for javax.media.jai.operator.MedianFilterShape (Java Advanced Imaging): the mask shape of the "medianfilter" operation.
package javax.media.jai.operator;

import javax.media.jai.EnumeratedParameter;

/**
 * An enumerated parameter value: the mask shape of the "medianfilter" operation.
 */
public final class MedianFilterShape extends EnumeratedParameter
{
    MedianFilterShape(String name, int value)
    {
        super(name, value);
    }
}
