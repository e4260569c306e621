// Stand-in for javax.media.jai.operator.CompositeDestAlpha (Java Advanced Imaging): whether and where "composite" writes a destination alpha band.
package javax.media.jai.operator;

import javax.media.jai.EnumeratedParameter;

/**
 * An enumerated parameter value: whether and where "composite" writes a destination alpha band.
 */
public final class CompositeDestAlpha extends EnumeratedParameter
{
    CompositeDestAlpha(String name, int value)
    {
        super(name, value);
    }
}
