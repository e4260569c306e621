// Stand-in for javax.media.jai.EnumeratedParameter (Java Advanced Imaging): a named constant
// passed as an operation parameter.
package javax.media.jai;

/**
 * A named integer constant.
 */
public class EnumeratedParameter
{
    private final String name;

    private final int value;

    public EnumeratedParameter(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    /** The constant's name. */
    public String getName()
    {
        return name;
    }

    /** The constant's value. */
    public int getValue()
    {
        return value;
    }
}
