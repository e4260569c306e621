// Stand-in for javax.media.jai.BorderExtender (Java Advanced Imaging): how the "border"
// operation fills pixels outside the source.
package javax.media.jai;

/**
 * A rule mapping a coordinate outside the source onto a source coordinate.
 */
public class BorderExtender
{
    public static final int BORDER_ZERO = 0;

    public static final int BORDER_CONST = 1;

    public static final int BORDER_COPY = 2;

    public static final int BORDER_REFLECT = 3;

    public static final int BORDER_WRAP = 4;

    final int type;

    BorderExtender(int type)
    {
        this.type = type;
    }

    /** Returns the extender for BORDER_ZERO, BORDER_COPY, BORDER_REFLECT or BORDER_WRAP. */
    public static BorderExtender createInstance(int type)
    {
        if (type == BORDER_WRAP)
        {
            return new BorderExtenderWrap();
        }
        if (type == BORDER_ZERO || type == BORDER_COPY || type == BORDER_REFLECT)
        {
            return new BorderExtender(type);
        }
        throw new IllegalArgumentException("Unsupported border type " + type);
    }

    /** Maps index i (0-based, may be outside) into 0..n-1, or -1 for a zero fill. */
    int map(int i, int n)
    {
        if (i >= 0 && i < n)
        {
            return i;
        }
        switch (type)
        {
        case BORDER_COPY:
            return i < 0 ? 0 : n - 1;
        case BORDER_REFLECT:
            int p = Math.floorMod(i, 2 * n);
            return p < n ? p : 2 * n - 1 - p;
        case BORDER_WRAP:
            return Math.floorMod(i, n);
        default:
            return -1;
        }
    }
}
