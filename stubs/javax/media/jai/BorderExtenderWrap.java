// Stand-in for javax.media.jai.BorderExtenderWrap (Java Advanced Imaging).
package javax.media.jai;

/**
 * Fills the border by tiling the source periodically.
 */
public class BorderExtenderWrap extends BorderExtender
{
    public BorderExtenderWrap()
    {
        super(BORDER_WRAP);
    }
}
