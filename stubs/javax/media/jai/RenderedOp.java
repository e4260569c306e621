// Stand-in for javax.media.jai.RenderedOp (Java Advanced Imaging): the result of JAI.create,
// computed at once by the operation dispatcher in JAI.
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * The image produced by a named operation.
 */
public class RenderedOp extends PlanarImage
{
    private final String operationName;

    RenderedOp(String operationName, ColorModel cm, WritableRaster raster, int minX, int minY)
    {
        super(cm, raster, minX, minY);
        this.operationName = operationName;
    }

    /** The operation name this image was created with. */
    public String getOperationName()
    {
        return operationName;
    }
}
