// Stand-in for javax.media.jai.operator.CompositeDescriptor (Java Advanced Imaging): the
// destination alpha constants of the "composite" operation.
package javax.media.jai.operator;

/**
 * Constants of the "composite" operation.
 */
public class CompositeDescriptor
{
    /** The result has only the colour bands. */
    public static final CompositeDestAlpha NO_DESTINATION_ALPHA = new CompositeDestAlpha("NO_DESTINATION_ALPHA", 0);

    /** The result has the combined alpha as an extra, last band. */
    public static final CompositeDestAlpha DESTINATION_ALPHA_LAST = new CompositeDestAlpha("DESTINATION_ALPHA_LAST", 2);
}
