// Stand-in for javax.media.jai.operator.TransposeType (Java Advanced Imaging): a flip used by the "transpose" operation.
package javax.media.jai.operator;

import javax.media.jai.EnumeratedParameter;

/**
 * An enumerated parameter value: a flip used by the "transpose" operation.
 */
public final class TransposeType extends EnumeratedParameter
{
    TransposeType(String name, int value)
    {
        super(name, value);
    }
}
