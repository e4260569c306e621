// Stand-in for javax.media.jai.JAI (Java Advanced Imaging): JAI.create runs the named operation
// at once on java.awt.image rasters and returns the result as a RenderedOp. Only the operations
// and parameter layouts the program uses are provided; names match case-insensitively.
package javax.media.jai;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import javax.imageio.ImageIO;

/**
 * Entry point of the imaging operations.
 */
public final class JAI
{
    /** Hint key whose value is an ImageLayout for the result. */
    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new HintKey(1, ImageLayout.class);

    /** Hint key whose value is a BorderExtender (accepted, not used). */
    public static final RenderingHints.Key KEY_BORDER_EXTENDER = new HintKey(2, BorderExtender.class);

    private static final JAI DEFAULT_INSTANCE = new JAI();

    private final RenderingHints defaultHints = new RenderingHints(null);

    private static final class HintKey extends RenderingHints.Key
    {
        private final Class valueClass;

        HintKey(int key, Class valueClass)
        {
            super(key);
            this.valueClass = valueClass;
        }

        public boolean isCompatibleValue(Object val)
        {
            return val == null || valueClass.isInstance(val);
        }
    }

    /** A per-sample function of one value. */
    private interface Fn1
    {
        double f(double v, int band);
    }

    /** A per-sample function of two values. */
    private interface Fn2
    {
        double f(double a, double b);
    }

    /** A function of a kernel-sized window of one band. */
    private interface FnWin
    {
        double f(double[] win);
    }

    /** The shared instance. */
    public static JAI getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Records a default hint. Default hints are kept but not applied to operations, so one
     * caller's layout cannot leak into unrelated later operations.
     */
    public void setRenderingHint(RenderingHints.Key key, Object value)
    {
        // Real JAI merges its default hints into the hints of each later create call; here they
        // are only stored.
        defaultHints.put(key, value);
    }

    /** Runs an operation whose only parameter is param (e.g. "fileload", "awtimage"). */
    public static RenderedOp create(String op, Object param)
    {
        return create(op, new ParameterBlock().add(param), null);
    }

    /** Runs an operation on one source without parameters. */
    public static RenderedOp create(String op, RenderedImage src)
    {
        return create(op, new ParameterBlock().addSource(src), null);
    }

    /** Runs an operation on one source with one parameter. */
    public static RenderedOp create(String op, RenderedImage src, Object param)
    {
        return create(op, new ParameterBlock().addSource(src).add(param), null);
    }

    /** Runs an operation on two sources without parameters. */
    public static RenderedOp create(String op, RenderedImage src1, RenderedImage src2)
    {
        return create(op, new ParameterBlock().addSource(src1).addSource(src2), null);
    }

    /** Runs an operation with the sources and parameters of pb. */
    public static RenderedOp create(String op, ParameterBlock pb)
    {
        return create(op, pb, null);
    }

    /**
     * Runs an operation with the sources and parameters of pb; an ImageLayout under
     * KEY_IMAGE_LAYOUT sets the result's data type (from its sample model) and colour model.
     */
    public static RenderedOp create(String op, ParameterBlock pb, RenderingHints hints)
    {
        Object l = hints == null ? null : hints.get(KEY_IMAGE_LAYOUT);
        RenderedOp r = run(op.toLowerCase(), pb, l instanceof ImageLayout ? (ImageLayout) l : null);
        for (int i = 0; i < pb.getNumSources(); i++)
        {
            if (pb.getSource(i) instanceof RenderedImage)
            {
                r.sources.add(PlanarImage.wrapRenderedImage((RenderedImage) pb.getSource(i)));
            }
        }
        return r;
    }

    private static RenderedOp run(String op, ParameterBlock pb, ImageLayout lay)
    {
        switch (op)
        {
        case "fileload":
            return fileLoad(String.valueOf(par(pb, 0)));
        case "awtimage":
            return awtImage((Image) par(pb, 0));
        case "constant":
            return constant(pb, lay);
        case "scale":
            // Parameter 4, the interpolation, is ignored, so scale is always nearest neighbour
            // here, whereas JAI honours a bilinear interpolation.
            return scale(src(pb, 0), num(pb, 0, 1), num(pb, 1, 1), num(pb, 2, 0), num(pb, 3, 0));
        case "crop":
            return crop(src(pb, 0), num(pb, 0, 0), num(pb, 1, 0), num(pb, 2, 0), num(pb, 3, 0));
        case "translate":
        {
            PlanarImage s = src(pb, 0);
            // The offsets are rounded to whole pixels, so 2.6 moves the image by 3, while JAI
            // resamples through the interpolation for fractional offsets.
            return new RenderedOp(op, s.colorModel, s.raster,
                    s.minX + (int) Math.round(num(pb, 0, 0)), s.minY + (int) Math.round(num(pb, 1, 0)));
        }
        case "bandselect":
            return bandSelect(src(pb, 0), (int[]) par(pb, 0), lay);
        case "bandmerge":
            return bandMerge(pb, lay);
        case "bandcombine":
            return bandCombine(src(pb, 0), (double[][]) par(pb, 0), lay);
        case "lookup":
            return lookup(src(pb, 0), par(pb, 0), lay);
        case "colorconvert":
            return colorConvert(src(pb, 0), (ColorModel) par(pb, 0));
        case "addconst":
        case "multiplyconst":
        case "dividebyconst":
        {
            final double[] c = (double[]) par(pb, 0);
            final int k = op.charAt(0);
            return point(op, src(pb, 0), lay, (v, b) -> {
                double cb = c[Math.min(b, c.length - 1)];
                return k == 'a' ? v + cb : k == 'm' ? v * cb : v / cb;
            });
        }
        case "invert":
        {
            final double max = maxValue(type(src(pb, 0)));
            return point(op, src(pb, 0), lay, (v, b) -> max > 0 ? max - v : -v);
        }
        case "absolute":
            return point(op, src(pb, 0), lay, (v, b) -> Math.abs(v));
        case "format":
            return format(src(pb, 0), ((Number) par(pb, 0)).intValue());
        case "add":
            return binary(op, pb, lay, (a, b) -> a + b);
        case "subtract":
            return binary(op, pb, lay, (a, b) -> a - b);
        case "multiply":
            return binary(op, pb, lay, (a, b) -> a * b);
        case "min":
            return binary(op, pb, lay, (a, b) -> Math.min(a, b));
        case "max":
            return binary(op, pb, lay, (a, b) -> Math.max(a, b));
        case "xor":
            return binary(op, pb, lay, (a, b) -> (long) a ^ (long) b);
        case "addcollection":
            return addCollection((Collection) pb.getSource(0), lay);
        case "composite":
            return composite(pb, lay);
        case "transpose":
            return transpose(src(pb, 0), ((EnumeratedParameter) par(pb, 0)).getValue());
        case "rotate":
            // Parameter 3, the interpolation, is ignored, so rotation is always nearest neighbour
            // here, unlike JAI, which honours bilinear.
            return rotate(src(pb, 0), num(pb, 0, 0), num(pb, 1, 0), num(pb, 2, 0));
        case "border":
            return border(src(pb, 0), (int) num(pb, 0, 0), (int) num(pb, 1, 0), (int) num(pb, 2, 0),
                    (int) num(pb, 3, 0), (BorderExtender) par(pb, 4));
        case "convolve":
        {
            final KernelJAI k = (KernelJAI) par(pb, 0);
            return area(op, src(pb, 0), k.width, k.height, k.xOrigin, k.yOrigin, lay, win -> {
                double sum = 0;
                for (int i = 0; i < win.length; i++)
                {
                    sum += win[i] * k.data[i];
                }
                return sum;
            });
        }
        case "boxfilter":
        {
            int w = (int) num(pb, 0, 3);
            int h = (int) num(pb, 1, w);
            return area(op, src(pb, 0), w, h, (int) num(pb, 2, w / 2), (int) num(pb, 3, h / 2), lay,
                    win -> Arrays.stream(win).sum() / win.length);
        }
        case "medianfilter":
        {
            // Parameter 0, JAI's mask shape (square, plus, X or separable square), is ignored; the
            // window is always an n x n square.
            int n = (int) num(pb, 1, 3);
            return area(op, src(pb, 0), n, n, n / 2, n / 2, lay, win -> {
                double[] s = win.clone();
                Arrays.sort(s);
                return s[s.length / 2];
            });
        }
        case "dilate":
        case "erode":
        {
            final KernelJAI k = (KernelJAI) par(pb, 0);
            final boolean dilate = op.equals("dilate");
            return area(op, src(pb, 0), k.width, k.height, k.xOrigin, k.yOrigin, lay, win -> {
                double r = dilate ? -Double.MAX_VALUE : Double.MAX_VALUE;
                for (int i = 0; i < win.length; i++)
                {
                    r = dilate ? Math.max(r, win[i] + k.data[i]) : Math.min(r, win[i] - k.data[i]);
                }
                return r;
            });
        }
        default:
            throw new IllegalArgumentException("Unsupported operation: " + op);
        }
    }

    // ---- parameter and pixel helpers ----

    private static Object par(ParameterBlock pb, int i)
    {
        return i < pb.getNumParameters() ? pb.getObjectParameter(i) : null;
    }

    private static double num(ParameterBlock pb, int i, double def)
    {
        Object o = par(pb, i);
        return o instanceof Number ? ((Number) o).doubleValue() : def;
    }

    private static PlanarImage src(ParameterBlock pb, int i)
    {
        if (i >= pb.getNumSources() || !(pb.getSource(i) instanceof RenderedImage))
        {
            throw new IllegalArgumentException("missing source image " + i);
        }
        return PlanarImage.wrapRenderedImage((RenderedImage) pb.getSource(i));
    }

    /** The data type results of this source take (packed layouts count as byte). */
    private static int type(PlanarImage im)
    {
        return im.getSampleModel() instanceof ComponentSampleModel
                ? im.getSampleModel().getDataType() : DataBuffer.TYPE_BYTE;
    }

    /** The largest value of an unsigned integer type, or 0 for signed and float types. */
    private static double maxValue(int dt)
    {
        return dt == DataBuffer.TYPE_BYTE ? 255 : dt == DataBuffer.TYPE_USHORT ? 65535 : 0;
    }

    /** The samples of rectangle r (image coordinates), pixel-interleaved. */
    private static double[] px(PlanarImage im, Rectangle r)
    {
        return im.raster.getPixels(r.x - im.minX, r.y - im.minY, r.width, r.height, (double[]) null);
    }

    /**
     * Builds a pixel-interleaved result from samples, rounded and clamped to the data type.
     * The layout's sample model sets the data type and its colour model wins when it fits;
     * otherwise cm is used when it fits, else a default gray/RGB(A) model.
     */
    private static RenderedOp make(String name, int dt, Rectangle r, int nb, double[] px,
            ImageLayout lay, ColorModel cm)
    {
        if (lay != null && lay.sampleModel != null)
        {
            dt = lay.sampleModel.getDataType();
        }
        if (r.width <= 0 || r.height <= 0)
        {
            throw new IllegalArgumentException(name + ": empty result");
        }
        int[] off = new int[nb];
        for (int b = 0; b < nb; b++)
        {
            off[b] = b;
        }
        WritableRaster wr = Raster.createWritableRaster(
                new PixelInterleavedSampleModel(dt, r.width, r.height, nb, r.width * nb, off), null);
        if (dt != DataBuffer.TYPE_FLOAT && dt != DataBuffer.TYPE_DOUBLE)
        {
            double lo = dt == DataBuffer.TYPE_SHORT ? Short.MIN_VALUE : dt == DataBuffer.TYPE_INT ? Integer.MIN_VALUE : 0;
            double hi = dt == DataBuffer.TYPE_SHORT ? Short.MAX_VALUE : dt == DataBuffer.TYPE_INT ? Integer.MAX_VALUE : maxValue(dt);
            for (int i = 0; i < px.length; i++)
            {
                px[i] = Math.max(lo, Math.min(hi, Math.floor(px[i] + 0.5)));
            }
        }
        wr.setPixels(0, 0, r.width, r.height, px);
        if (lay != null && lay.colorModel != null && lay.colorModel.isCompatibleRaster(wr))
        {
            cm = lay.colorModel;
        }
        return new RenderedOp(name, cm, wr, r.x, r.y);
    }

    /**
     * Copies source pixels into a result of the source's layout: result column x takes source
     * raster column xs[x] (row likewise); -1 leaves the pixel zero.
     */
    private static RenderedOp remap(String name, PlanarImage s, Rectangle d, int[] xs, int[] ys)
    {
        WritableRaster out = s.raster.createCompatibleWritableRaster(d.width, d.height);
        Object pix = null;
        for (int y = 0; y < d.height; y++)
        {
            for (int x = 0; ys[y] >= 0 && x < d.width; x++)
            {
                if (xs[x] >= 0)
                {
                    pix = s.raster.getDataElements(xs[x], ys[y], pix);
                    out.setDataElements(x, y, pix);
                }
            }
        }
        return new RenderedOp(name, s.colorModel, out, d.x, d.y);
    }

    // ---- operations ----

    /** Reads a file; palette images keep their IndexColorModel, others become byte gray/RGB(A). */
    private static RenderedOp fileLoad(String path)
    {
        BufferedImage bi;
        try
        {
            bi = ImageIO.read(new File(path));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("fileload: cannot read " + path + ": " + e.getMessage());
        }
        if (bi == null)
        {
            throw new IllegalArgumentException("fileload: cannot read " + path);
        }
        ColorModel cm = bi.getColorModel();
        if (cm instanceof IndexColorModel)
        {
            return new RenderedOp("fileload", cm, bi.getRaster(), 0, 0);
        }
        Rectangle r = new Rectangle(0, 0, bi.getWidth(), bi.getHeight());
        ColorSpace cs = cm.getColorSpace();
        if (cm instanceof ComponentColorModel && (cs.isCS_sRGB() || cs.getType() == ColorSpace.TYPE_GRAY))
        {
            int nb = bi.getRaster().getNumBands();
            double[] p = bi.getRaster().getPixels(0, 0, r.width, r.height, (double[]) null);
            for (int i = 0; i < p.length; i++)
            {
                // Samples are scaled to 8 bits, so a 16-bit sample of 65535 becomes 255, whereas
                // JAI's fileload keeps the file's sample depth.
                p[i] = p[i] * 255 / ((1 << cm.getComponentSize(i % nb)) - 1);
            }
            return make("fileload", DataBuffer.TYPE_BYTE, r, nb, p, null, null);
        }
        return rgbImage("fileload", bi.getRGB(0, 0, r.width, r.height, null, 0, r.width), r, cm.hasAlpha());
    }

    /** A byte RGB or RGBA image from packed ARGB values. */
    private static RenderedOp rgbImage(String name, int[] argb, Rectangle r, boolean alpha)
    {
        int nb = alpha ? 4 : 3;
        double[] p = new double[argb.length * nb];
        for (int i = 0; i < argb.length; i++)
        {
            for (int b = 0; b < nb; b++)
            {
                p[i * nb + b] = (argb[i] >>> (b == 3 ? 24 : 16 - 8 * b)) & 0xff;
            }
        }
        return make(name, DataBuffer.TYPE_BYTE, r, nb, p, null, null);
    }

    /** Grabs an AWT image (waiting for it to load) into a byte RGBA image. */
    private static RenderedOp awtImage(Image img)
    {
        PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
        try
        {
            pg.grabPixels();
        }
        catch (InterruptedException e)
        {
            throw new IllegalArgumentException("awtimage: interrupted");
        }
        if (pg.getWidth() <= 0 || pg.getHeight() <= 0)
        {
            throw new IllegalArgumentException("awtimage: image could not be loaded");
        }
        return rgbImage("awtimage", (int[]) pg.getPixels(), new Rectangle(0, 0, pg.getWidth(), pg.getHeight()), true);
    }

    /** A width x height image filled with one value per band; the array type sets the data type. */
    private static RenderedOp constant(ParameterBlock pb, ImageLayout lay)
    {
        Rectangle r = new Rectangle(0, 0, Math.round((float) num(pb, 0, 0)), Math.round((float) num(pb, 1, 0)));
        Object[] v = (Object[]) par(pb, 2);
        int dt = v instanceof Byte[] ? DataBuffer.TYPE_BYTE : v instanceof Short[] ? DataBuffer.TYPE_SHORT
                : v instanceof Integer[] ? DataBuffer.TYPE_INT : v instanceof Float[] ? DataBuffer.TYPE_FLOAT
                : DataBuffer.TYPE_DOUBLE;
        if (r.width <= 0 || r.height <= 0)
        {
            throw new IllegalArgumentException("constant: width and height must be positive");
        }
        double[] p = new double[r.width * r.height * v.length];
        for (int i = 0; i < p.length; i++)
        {
            Object o = v[i % v.length];
            p[i] = o instanceof Byte ? ((Byte) o).byteValue() & 0xff : ((Number) o).doubleValue();
        }
        return make("constant", dt, r, v.length, p, lay, null);
    }

    /** Nearest-neighbour scale: destination x maps to source (x + 0.5 - tx) / sx. */
    private static RenderedOp scale(PlanarImage s, double sx, double sy, double tx, double ty)
    {
        if (sx <= 0 || sy <= 0)
        {
            throw new IllegalArgumentException("scale: factors must be positive");
        }
        int x0 = (int) Math.round(s.minX * sx + tx);
        int y0 = (int) Math.round(s.minY * sy + ty);
        Rectangle d = new Rectangle(x0, y0,
                Math.max(1, (int) Math.round(s.getMaxX() * sx + tx) - x0),
                Math.max(1, (int) Math.round(s.getMaxY() * sy + ty) - y0));
        int[] xs = new int[d.width];
        int[] ys = new int[d.height];
        for (int i = 0; i < xs.length; i++)
        {
            xs[i] = Math.max(0, Math.min(s.getWidth() - 1, (int) Math.floor((x0 + i + 0.5 - tx) / sx) - s.minX));
        }
        for (int i = 0; i < ys.length; i++)
        {
            ys[i] = Math.max(0, Math.min(s.getHeight() - 1, (int) Math.floor((y0 + i + 0.5 - ty) / sy) - s.minY));
        }
        return remap("scale", s, d, xs, ys);
    }

    /** The given rectangle of the source, keeping source coordinates; it must lie inside. */
    private static RenderedOp crop(PlanarImage s, double x, double y, double w, double h)
    {
        if (w <= 0 || h <= 0 || !s.getBounds().contains(new Rectangle2D.Double(x, y, w, h)))
        {
            throw new IllegalArgumentException("crop: rectangle " + x + "," + y + " " + w + "x" + h
                    + " is not inside the image " + s.getBounds());
        }
        Rectangle d = new Rectangle2D.Double(x, y, w, h).getBounds();
        int[] xs = new int[d.width];
        int[] ys = new int[d.height];
        for (int i = 0; i < xs.length; i++)
        {
            xs[i] = d.x + i - s.minX;
        }
        for (int i = 0; i < ys.length; i++)
        {
            ys[i] = d.y + i - s.minY;
        }
        return remap("crop", s, d, xs, ys);
    }

    /** Flips the image in place: value 0 flips top to bottom, 1 left to right. */
    private static RenderedOp transpose(PlanarImage s, int type)
    {
        int w = s.getWidth();
        int h = s.getHeight();
        int[] xs = new int[w];
        int[] ys = new int[h];
        for (int i = 0; i < w; i++)
        {
            // Only types 0 and 1 change anything. JAI's other values (the two diagonal flips and
            // the 90, 180 and 270 degree rotations) leave the pixels unchanged here.
            xs[i] = type == 1 ? w - 1 - i : i;
        }
        for (int i = 0; i < h; i++)
        {
            ys[i] = type == 0 ? h - 1 - i : i;
        }
        return remap("transpose", s, s.getBounds(), xs, ys);
    }

    /** Pads the image on each side, filling from the extender (zeros when none). */
    private static RenderedOp border(PlanarImage s, int left, int right, int top, int bottom, BorderExtender ext)
    {
        BorderExtender e = ext != null ? ext : new BorderExtender(BorderExtender.BORDER_ZERO);
        Rectangle d = new Rectangle(s.minX - left, s.minY - top, s.getWidth() + left + right, s.getHeight() + top + bottom);
        int[] xs = new int[d.width];
        int[] ys = new int[d.height];
        for (int i = 0; i < xs.length; i++)
        {
            xs[i] = e.map(i - left, s.getWidth());
        }
        for (int i = 0; i < ys.length; i++)
        {
            ys[i] = e.map(i - top, s.getHeight());
        }
        return remap("border", s, d, xs, ys);
    }

    /** Nearest-neighbour rotation by angle radians about (xo, yo); uncovered pixels are zero. */
    private static RenderedOp rotate(PlanarImage s, double xo, double yo, double angle)
    {
        AffineTransform at = AffineTransform.getRotateInstance(angle, xo, yo);
        Rectangle2D b = at.createTransformedShape(s.getBounds()).getBounds2D();
        int x0 = (int) Math.floor(b.getMinX() + 1e-4);
        int y0 = (int) Math.floor(b.getMinY() + 1e-4);
        Rectangle d = new Rectangle(x0, y0, (int) Math.ceil(b.getMaxX() - 1e-4) - x0, (int) Math.ceil(b.getMaxY() - 1e-4) - y0);
        AffineTransform inv;
        try
        {
            inv = at.createInverse();
        }
        catch (NoninvertibleTransformException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
        WritableRaster out = s.raster.createCompatibleWritableRaster(d.width, d.height);
        double[] pt = new double[2];
        Object pix = null;
        for (int y = 0; y < d.height; y++)
        {
            for (int x = 0; x < d.width; x++)
            {
                pt[0] = d.x + x + 0.5;
                pt[1] = d.y + y + 0.5;
                inv.transform(pt, 0, pt, 0, 1);
                int sx = (int) Math.floor(pt[0]) - s.minX;
                int sy = (int) Math.floor(pt[1]) - s.minY;
                if (sx >= 0 && sy >= 0 && sx < s.getWidth() && sy < s.getHeight())
                {
                    pix = s.raster.getDataElements(sx, sy, pix);
                    out.setDataElements(x, y, pix);
                }
            }
        }
        return new RenderedOp("rotate", s.colorModel, out, d.x, d.y);
    }

    /** The listed bands, in the order given (extra parameters are ignored). */
    private static RenderedOp bandSelect(PlanarImage s, int[] idx, ImageLayout lay)
    {
        Rectangle r = s.getBounds();
        double[] p = px(s, r);
        int nb = s.getNumBands();
        int n = idx.length;
        double[] out = new double[r.width * r.height * n];
        for (int i = 0; i < r.width * r.height; i++)
        {
            for (int k = 0; k < n; k++)
            {
                out[i * n + k] = p[i * nb + idx[k]];
            }
        }
        return make("bandselect", type(s), r, n, out, lay, null);
    }

    /** All bands of all sources in order, over their common area (e.g. RGB + mask = RGBA). */
    private static RenderedOp bandMerge(ParameterBlock pb, ImageLayout lay)
    {
        PlanarImage[] s = new PlanarImage[pb.getNumSources()];
        Rectangle r = null;
        int n = 0;
        for (int i = 0; i < s.length; i++)
        {
            s[i] = src(pb, i);
            r = r == null ? s[i].getBounds() : r.intersection(s[i].getBounds());
            n += s[i].getNumBands();
        }
        if (r == null || r.isEmpty())
        {
            throw new IllegalArgumentException("bandmerge: sources do not overlap");
        }
        double[] out = new double[r.width * r.height * n];
        int base = 0;
        for (int i = 0; i < s.length; i++)
        {
            int nb = s[i].getNumBands();
            double[] p = px(s[i], r);
            for (int j = 0; j < p.length; j++)
            {
                out[(j / nb) * n + base + j % nb] = p[j];
            }
            base += nb;
        }
        return make("bandmerge", type(s[0]), r, n, out, lay, null);
    }

    /** Each result band is a row of the matrix applied to the source bands plus a constant. */
    private static RenderedOp bandCombine(PlanarImage s, double[][] m, ImageLayout lay)
    {
        Rectangle r = s.getBounds();
        double[] p = px(s, r);
        int nb = s.getNumBands();
        int n = m.length;
        double[] out = new double[r.width * r.height * n];
        for (int i = 0; i < r.width * r.height; i++)
        {
            for (int k = 0; k < n; k++)
            {
                double v = m[k].length > nb ? m[k][nb] : 0;
                for (int c = 0; c < nb && c < m[k].length; c++)
                {
                    v += m[k][c] * p[i * nb + c];
                }
                out[i * n + k] = v;
            }
        }
        return make("bandcombine", type(s), r, n, out, lay, null);
    }

    /**
     * Table lookup: a 1-band source gives one band per table (palette to RGB), otherwise band b
     * uses table b (or the single table). The result has the table's data type.
     */
    private static RenderedOp lookup(PlanarImage s, Object t, ImageLayout lay)
    {
        LookupTableJAI lt = t instanceof LookupTableJAI ? (LookupTableJAI) t
                : t instanceof byte[][] ? new LookupTableJAI((byte[][]) t)
                : t instanceof byte[] ? new LookupTableJAI((byte[]) t) : new LookupTableJAI((float[]) t);
        Rectangle r = s.getBounds();
        double[] p = px(s, r);
        int nb = s.getNumBands();
        int n = nb == 1 ? lt.getNumBands() : nb;
        double[] out = new double[r.width * r.height * n];
        for (int i = 0; i < r.width * r.height; i++)
        {
            for (int k = 0; k < n; k++)
            {
                out[i * n + k] = lt.lookup(k, (int) p[i * nb + (nb == 1 ? 0 : k)]);
            }
        }
        return make("lookup", lt.getDataType(), r, n, out, lay, n == nb ? s.colorModel : null);
    }

    /**
     * Converts every pixel from the source colour model's colour space to the destination
     * model's (through RGB); the result has the destination model and a raster made for it.
     */
    private static RenderedOp colorConvert(PlanarImage s, ColorModel dcm)
    {
        ColorModel scm = s.colorModel;
        if (scm == null || dcm == null)
        {
            throw new IllegalArgumentException("colorconvert: colour model missing");
        }
        ColorSpace scs = scm.getColorSpace();
        ColorSpace dcs = dcm.getColorSpace();
        int sn = scs.getNumComponents();
        int dn = dcs.getNumComponents();
        WritableRaster out = dcm.createCompatibleWritableRaster(s.getWidth(), s.getHeight());
        float[] sc = new float[scm.getNumComponents()];
        float[] dc = new float[dcm.getNumComponents()];
        float[] c = new float[sn];
        Object sp = null;
        Object dp = null;
        for (int y = 0; y < s.getHeight(); y++)
        {
            for (int x = 0; x < s.getWidth(); x++)
            {
                sp = s.raster.getDataElements(x, y, sp);
                sc = scm.getNormalizedComponents(sp, sc, 0);
                for (int i = 0; i < sn; i++)
                {
                    c[i] = Math.max(0f, Math.min(1f, sc[i]));
                }
                float[] d = fromRGB(dcs, toRGB(scs, c));
                System.arraycopy(d, 0, dc, 0, dn);
                if (dcm.hasAlpha())
                {
                    dc[dn] = scm.hasAlpha() ? sc[sn] : 1f;
                }
                dp = dcm.getDataElements(dc, 0, dp);
                out.setDataElements(x, y, dp);
            }
        }
        return new RenderedOp("colorconvert", dcm, out, s.minX, s.minY);
    }

    private static float[] toRGB(ColorSpace cs, float[] c)
    {
        if (cs.isCS_sRGB())
        {
            return c;
        }
        return cs.getType() == ColorSpace.TYPE_GRAY ? new float[] {c[0], c[0], c[0]} : cs.toRGB(c);
    }

    private static float[] fromRGB(ColorSpace cs, float[] rgb)
    {
        if (cs.isCS_sRGB())
        {
            return rgb;
        }
        return cs.getType() == ColorSpace.TYPE_GRAY
                ? new float[] {0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]} : cs.fromRGB(rgb);
    }

    /** Applies f to every sample; the result keeps the source's type and colour model. */
    private static RenderedOp point(String name, PlanarImage s, ImageLayout lay, Fn1 f)
    {
        Rectangle r = s.getBounds();
        double[] p = px(s, r);
        int nb = s.getNumBands();
        for (int i = 0; i < p.length; i++)
        {
            p[i] = f.f(p[i], i % nb);
        }
        return make(name, type(s), r, nb, p, lay, s.colorModel);
    }

    /** The same samples in another data type (rounded and clamped). */
    private static RenderedOp format(PlanarImage s, int dt)
    {
        ColorModel cm = s.colorModel;
        if (cm instanceof ComponentColorModel)
        {
            cm = new ComponentColorModel(cm.getColorSpace(), cm.hasAlpha(), cm.isAlphaPremultiplied(),
                    cm.getTransparency(), dt);
        }
        Rectangle r = s.getBounds();
        return make("format", dt, r, s.getNumBands(), px(s, r), null, cm);
    }

    /**
     * f of two samples over the common area; a 1-band source pairs with every band of the
     * other, otherwise the smaller band count is used.
     */
    private static double[] combine(double[] a, int na, double[] b, int nb, int n, Fn2 f)
    {
        int count = a.length / na;
        double[] out = new double[count * n];
        for (int i = 0; i < count; i++)
        {
            for (int k = 0; k < n; k++)
            {
                out[i * n + k] = f.f(a[i * na + (na == 1 ? 0 : k)], b[i * nb + (nb == 1 ? 0 : k)]);
            }
        }
        return out;
    }

    private static int bands(int na, int nb)
    {
        return na == 1 ? nb : nb == 1 ? na : Math.min(na, nb);
    }

    private static RenderedOp binary(String name, ParameterBlock pb, ImageLayout lay, Fn2 f)
    {
        PlanarImage a = src(pb, 0);
        PlanarImage b = src(pb, 1);
        Rectangle r = a.getBounds().intersection(b.getBounds());
        if (r.isEmpty())
        {
            throw new IllegalArgumentException(name + ": sources do not overlap");
        }
        int n = bands(a.getNumBands(), b.getNumBands());
        double[] out = combine(px(a, r), a.getNumBands(), px(b, r), b.getNumBands(), n, f);
        return make(name, type(a), r, n, out, lay, n == a.getNumBands() ? a.colorModel : null);
    }

    /** The sum of a collection of images over their common area. */
    private static RenderedOp addCollection(Collection c, ImageLayout lay)
    {
        PlanarImage first = null;
        Rectangle r = null;
        for (Iterator it = c.iterator(); it.hasNext();)
        {
            PlanarImage im = PlanarImage.wrapRenderedImage((RenderedImage) it.next());
            first = first == null ? im : first;
            r = r == null ? im.getBounds() : r.intersection(im.getBounds());
        }
        if (r == null || r.isEmpty())
        {
            throw new IllegalArgumentException("addcollection: no common area");
        }
        double[] sum = null;
        int n = 0;
        for (Iterator it = c.iterator(); it.hasNext();)
        {
            PlanarImage im = PlanarImage.wrapRenderedImage((RenderedImage) it.next());
            int nb = im.getNumBands();
            if (sum == null)
            {
                sum = px(im, r);
                n = nb;
            }
            else
            {
                int m = bands(n, nb);
                sum = combine(sum, n, px(im, r), nb, m, (x, y) -> x + y);
                n = m;
            }
        }
        return make("addcollection", type(first), r, n, sum, lay, n == first.getNumBands() ? first.colorModel : null);
    }

    /**
     * Alpha blend of source 0 over source 1 with alpha images P0 (and P1, else source 1 is
     * opaque); P2 true means the colours are premultiplied; P3 DESTINATION_ALPHA_LAST appends
     * the combined alpha as a last band.
     */
    private static RenderedOp composite(ParameterBlock pb, ImageLayout lay)
    {
        PlanarImage s1 = src(pb, 0);
        PlanarImage s2 = src(pb, 1);
        PlanarImage a1 = PlanarImage.wrapRenderedImage((RenderedImage) par(pb, 0));
        PlanarImage a2 = par(pb, 1) == null ? null : PlanarImage.wrapRenderedImage((RenderedImage) par(pb, 1));
        boolean pre = Boolean.TRUE.equals(par(pb, 2));
        // Any nonzero value appends alpha as the last band, so JAI's DESTINATION_ALPHA_FIRST (1)
        // is treated here like DESTINATION_ALPHA_LAST (2).
        boolean destAlpha = par(pb, 3) instanceof EnumeratedParameter && ((EnumeratedParameter) par(pb, 3)).getValue() != 0;
        Rectangle r = s1.getBounds().intersection(s2.getBounds()).intersection(a1.getBounds());
        if (a2 != null)
        {
            r = r.intersection(a2.getBounds());
        }
        if (r.isEmpty())
        {
            throw new IllegalArgumentException("composite: sources do not overlap");
        }
        int n1 = s1.getNumBands();
        int n2 = s2.getNumBands();
        int n = Math.min(n1, n2);
        int on = n + (destAlpha ? 1 : 0);
        double[] p1 = px(s1, r);
        double[] p2 = px(s2, r);
        double[] pa1 = px(a1, r);
        double[] pa2 = a2 == null ? null : px(a2, r);
        double m1 = maxValue(type(a1)) > 0 ? maxValue(type(a1)) : 1;
        double m2 = a2 != null && maxValue(type(a2)) > 0 ? maxValue(type(a2)) : 1;
        double cmax = maxValue(type(s1)) > 0 ? maxValue(type(s1)) : 1;
        int na1 = a1.getNumBands();
        int na2 = a2 == null ? 1 : a2.getNumBands();
        double[] out = new double[r.width * r.height * on];
        for (int i = 0; i < r.width * r.height; i++)
        {
            double al1 = pa1[i * na1] / m1;
            double al2 = pa2 == null ? 1 : pa2[i * na2] / m2;
            double ad = al1 + al2 * (1 - al1);
            for (int k = 0; k < n; k++)
            {
                double c1 = p1[i * n1 + k];
                double c2 = p2[i * n2 + k];
                out[i * on + k] = pre ? c1 + (1 - al1) * c2
                        : ad == 0 ? 0 : (al1 * c1 + al2 * (1 - al1) * c2) / ad;
            }
            if (destAlpha)
            {
                out[i * on + n] = ad * cmax;
            }
        }
        return make("composite", type(s1), r, on, out, lay, destAlpha ? null : s1.colorModel);
    }

    /**
     * A kernel-window operation; as no border is given the result shrinks by the kernel's
     * padding (1 pixel per side for 3x3) and starts at source min + origin.
     */
    private static RenderedOp area(String name, PlanarImage s, int kw, int kh, int xo, int yo,
            ImageLayout lay, FnWin f)
    {
        int sw = s.getWidth();
        int nb = s.getNumBands();
        // Because any border extender hint is ignored, the result always shrinks. For example, a
        // 3x3 kernel with origin 1,1 on a 10x8 image gives 8x6 starting at min + 1. JAI keeps the
        // source bounds when such a hint is given.
        Rectangle d = new Rectangle(s.minX + xo, s.minY + yo, sw - kw + 1, s.getHeight() - kh + 1);
        if (d.width <= 0 || d.height <= 0)
        {
            throw new IllegalArgumentException(name + ": image smaller than the kernel");
        }
        double[] p = px(s, s.getBounds());
        double[] out = new double[d.width * d.height * nb];
        double[] win = new double[kw * kh];
        for (int y = 0; y < d.height; y++)
        {
            for (int x = 0; x < d.width; x++)
            {
                for (int b = 0; b < nb; b++)
                {
                    for (int j = 0; j < kh; j++)
                    {
                        for (int i = 0; i < kw; i++)
                        {
                            win[j * kw + i] = p[((y + j) * sw + x + i) * nb + b];
                        }
                    }
                    out[(y * d.width + x) * nb + b] = f.f(win);
                }
            }
        }
        return make(name, type(s), d, nb, out, lay, s.colorModel);
    }
}
