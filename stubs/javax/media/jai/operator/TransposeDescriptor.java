// Stand-in for javax.media.jai.operator.TransposeDescriptor (Java Advanced Imaging): the flip
// constants of the "transpose" operation.
package javax.media.jai.operator;

/**
 * Constants of the "transpose" operation.
 */
public class TransposeDescriptor
{
    /** Flips top to bottom. */
    public static final TransposeType FLIP_VERTICAL = new TransposeType("FLIP_VERTICAL", 0);

    /** Flips left to right. */
    public static final TransposeType FLIP_HORIZONTAL = new TransposeType("FLIP_HORIZONTAL", 1);
}
