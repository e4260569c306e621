// Stand-in for javax.media.jai.IHSColorSpace (Java Advanced Imaging): the intensity, hue,
// saturation colour space. All three components are in 0..1 (hue is the angle divided by 2 pi).
package javax.media.jai;

import java.awt.color.ColorSpace;

/**
 * Intensity I = (R+G+B)/3, hue H = angle around the gray axis / 2 pi, saturation
 * S = 1 - min(R,G,B)/I; components are ordered I, H, S.
 */
public class IHSColorSpace extends ColorSpace
{
    private static IHSColorSpace instance;

    private static final ColorSpace SRGB = ColorSpace.getInstance(ColorSpace.CS_sRGB);

    private IHSColorSpace()
    {
        super(ColorSpace.TYPE_HSV, 3);
    }

    /** The shared instance. */
    public static synchronized IHSColorSpace getInstance()
    {
        if (instance == null)
        {
            instance = new IHSColorSpace();
        }
        return instance;
    }

    /** Converts R, G, B (0..1) to I, H, S. */
    public float[] fromRGB(float[] rgb)
    {
        double r = rgb[0];
        double g = rgb[1];
        double b = rgb[2];
        double i = (r + g + b) / 3.0;
        double min = Math.min(r, Math.min(g, b));
        double s = i <= 0 ? 0 : 1.0 - min / i;
        double den = Math.sqrt((r - g) * (r - g) + (r - b) * (g - b));
        double h = 0;
        if (den > 1e-9)
        {
            h = Math.acos(Math.max(-1, Math.min(1, ((r - g) + (r - b)) / (2 * den))));
            if (b > g)
            {
                h = 2 * Math.PI - h;
            }
        }
        return new float[] {(float) i, (float) (h / (2 * Math.PI)), (float) s};
    }

    /** Converts I, H, S to R, G, B (0..1, clamped). */
    public float[] toRGB(float[] ihs)
    {
        double i = ihs[0];
        double h = (ihs[1] - Math.floor(ihs[1])) * 2 * Math.PI;
        double s = ihs[2];
        int sector = Math.min(2, (int) (h / (2 * Math.PI / 3)));
        h -= sector * 2 * Math.PI / 3;
        double low = i * (1 - s);
        double high = i * (1 + s * Math.cos(h) / Math.cos(Math.PI / 3 - h));
        double mid = 3 * i - low - high;
        double[] c = new double[3];
        // Sector 0: blue lowest, red highest; each further sector rotates the roles R->G->B.
        c[(sector + 2) % 3] = low;
        c[sector % 3] = high;
        c[(sector + 1) % 3] = mid;
        float[] rgb = new float[3];
        for (int k = 0; k < 3; k++)
        {
            rgb[k] = (float) Math.max(0, Math.min(1, c[k]));
        }
        return rgb;
    }

    /** Converts I, H, S to CIEXYZ through sRGB. */
    public float[] toCIEXYZ(float[] ihs)
    {
        return SRGB.toCIEXYZ(toRGB(ihs));
    }

    /** Converts CIEXYZ to I, H, S through sRGB. */
    public float[] fromCIEXYZ(float[] xyz)
    {
        return fromRGB(SRGB.fromCIEXYZ(xyz));
    }
}
