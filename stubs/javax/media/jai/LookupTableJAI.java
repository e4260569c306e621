// Stand-in for javax.media.jai.LookupTableJAI (Java Advanced Imaging): the table of the
// "lookup" operation.
package javax.media.jai;

import java.awt.image.DataBuffer;

/**
 * One byte or float table per band (a single table serves every band), indexed from 0.
 */
public class LookupTableJAI
{
    final byte[][] byteData;

    final float[][] floatData;

    /** One byte table per band. */
    public LookupTableJAI(byte[][] data)
    {
        byteData = data;
        floatData = null;
    }

    /** One byte table for all bands. */
    public LookupTableJAI(byte[] data)
    {
        this(new byte[][] {data});
    }

    /** One float table for all bands. */
    public LookupTableJAI(float[] data)
    {
        byteData = null;
        floatData = new float[][] {data};
    }

    int getNumBands()
    {
        return byteData != null ? byteData.length : floatData.length;
    }

    int getDataType()
    {
        return byteData != null ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_FLOAT;
    }

    /** The entry for value v in the given band's table; v is clamped to the table. */
    double lookup(int band, int v)
    {
        int b = Math.min(band, getNumBands() - 1);
        int n = byteData != null ? byteData[b].length : floatData[b].length;
        int i = Math.max(0, Math.min(n - 1, v));
        return byteData != null ? (byteData[b][i] & 0xff) : floatData[b][i];
    }
}
