/*
 * Static image helpers built on JAI and AWT for a theme editor: they load pictures from disk
 * (through an ImageManager cache, or directly when debug is set), then crop, scale, tile, fade,
 * colour and mask them, save them as BMP, TIFF or JPEG, and assemble the picture of a theme entity
 * from its ThemeGraphic attributes, its layout and the theme's image caches. Most methods return a
 * new PlanarImage, built either with a JAI operation or by drawing into a BufferedImage and
 * wrapping it. Several static fields are shared between calls: the lazily built white canvas
 * blankImg, the ImageManager cache handle, the sound placeholder images and the browser thumbnail
 * cache. loadImageforBrowser stores the size limit in maxmImageDim before calculateSize reads it.
 * getElementImage picks one of three ThemeCache objects by image type before it looks up or stores
 * an entity image.
 */
package com.nokia.themeapp.effects.imaging;

import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.SvgImage;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.idmapping.IdMappingsHandler;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.preview.PreviewState;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.CompositeDescriptor;

/**
 * Utility class for JAI related image operations.
 */
public class ThemeappJaiUtil {

    private static int elementImageCacheIndex = 0;

    /**
     * Handle of the ImageManager cache used by loadImage. The value 0 means the cache has not been
     * created yet; the first non-debug load creates it and keeps the handle for all later loads.
     */
    private static int loadImageCacheIndex = 0;

    private static int maskImageCacheIndex = 0;

    private static int overlayImageCacheIndex = 0;

    /**
     * Entity kept for other code through getEty and setEty. Methods here that take an entity use
     * their own parameter or local of the same name, not this field.
     */
    static SkinnableEntity ety = null;

    static int count = 0;
    /**
     * Chooses how loadImage reads files. When false, loads go through the ImageManager cache and
     * the sound-file placeholder. When true, SVG is rendered with SvgImage and other formats are
     * read with JAI fileload, bypassing the cache. Changed through setDebug.
     */
    public static boolean debug = false;
    /** Shared white background image, created on first use. */
    static PlanarImage blankImg = null;
    /**
     * Fetched from ThemeAppBundle on the first getImageForSoundFile call and reused afterwards.
     */
    private static ResourceBundle soundBundle = null;
    private static PlanarImage imageForWAV = null;
    private static PlanarImage imageForMP3 = null;
    private static PlanarImage imageForAU = null;
    private static PlanarImage imageForUN = null;
    private static HashMap imageCache = new HashMap();
    /**
     * Maps an upper-cased sound extension to its placeholder image. It stays null until
     * getSoundImages runs, which loadImageforBrowser triggers on its first sound file.
     */
    private static HashMap soundImages = null;
    /**
     * Size limit read by calculateSize. loadImageforBrowser assigns it just before the call, so
     * calculateSize must not run before that assignment.
     */
    private static Rectangle maxmImageDim = null;
    /**
     * Thumbnails keyed by the path followed by the decimal max width and max height, so "a.png" at
     * 64 by 48 is stored under "a.png6448". Failed loads are stored as null too.
     */
    private static HashMap browserImageCache = new HashMap();
    /**
     * When the map already holds this many entries, one key is removed before the next insert.
     * That key is the first one in the HashMap's iteration, which follows hashing, not insertion
     * order.
     */
    private static int browserCacheLimit = 50;
    static String blankPath;

    //////////////////////////////////////////////////////////////////////////

    /**
     * Crops an image from the given coordinates
     *
     * @param path          The path of the image
     * @param x             x-coordinate from which to crop
     * @param y             y-coordinate from which to crop
     * @param width         Width of the cropped image
     * @param height        Height of the cropped image
     * @return Cropped image
     * @throws ThemeAppException Thrown in case of any error with the invocation arguments
     */
    public static PlanarImage makeCroppedImage(String path, int x, int y, int width, int height)
    throws ThemeAppException {
        // crop the image and translate to x=0, y=0.
        // In some images the origin of the image is non-zero and consequently
        //  a X is drawn using non-zero coordinates in the system of the original.
        PlanarImage img = null;
        // The file is loaded with the crop size passed as width and height. A missing file makes
        // loadImage return null rather than throw, and that null is turned into the not-found
        // exception below.
        try {
            img = loadImage(path, width, height);
            if (img == null) {
                throw new ThemeAppException("Image file " + path + " not found");
            }
            // Width and height are clamped so the crop ends at the image edge: x = 10 and width =
            // 50 on a 40-pixel-wide image gives width 30. The comparison uses the image width
            // alone, so x and y are taken relative to an image that starts at 0,0.
            if (x + width > img.getWidth()) {
                width = img.getWidth() - x;
            }
            if (y + height > img.getHeight()) {
                height = img.getHeight() - y;
            }
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(img);
            pb.add((float) x);
            pb.add((float) y);
            pb.add((float) width);
            pb.add((float) height);
            RenderedOp op = null;
            op = JAI.create("crop", pb);

            // JAI crop keeps the source coordinate system, so a crop at (10, 5) has minX 10 and
            // minY 5. Translating by (-10, -5) moves the result to 0,0, so callers can draw it
            // without knowing the offset.
            float xOrigin = op.getMinX();
            float yOrigin = op.getMinY();

            ParameterBlock pb2 = new ParameterBlock();
            pb2.addSource(op);
            pb2.add(-xOrigin);
            pb2.add(-yOrigin);

            return JAI.create("translate", pb2);
        } catch (IllegalArgumentException e) {
            // JAI.create reports parameters that the crop or translate operation rejects as
            // IllegalArgumentException; its message is kept in the wrapped exception.
            throw new ThemeAppException("Unable to load image. : " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            // x or y offset out of image's width or length
            throw new ThemeAppException("Offset out of image dimensions");
        } catch (Exception e) {
            // The not-found exception thrown inside the try arrives here and is re-thrown
            // unchanged; any other exception falls through to the null return.
            if (e instanceof ThemeAppException) {
                throw (ThemeAppException) e;
            }
        }

        // Failures other than a missing file, a bad argument or a bad offset end here with null.
        return null;
    }

    /**
     * Crops an image from the given coordinates
     *
     * @param img           The Image to be cropped
     * @param x             x-coordinate from which to crop
     * @param y             y-coordinate from which to crop
     * @param width         Width of the cropped image
     * @param height        Height of the cropped image
     * @return Cropped image, or the given image if cropping fails
     * @throws ThemeAppException Thrown in case of any error with the invocation arguments
     */
    public static PlanarImage makeCroppedImage(PlanarImage img, int x, int y, int width, int height)
    throws ThemeAppException {
        // crop the image and translate to x=0, y=0.
        // In some images the origin of the image is non-zero and consequently
        //  a X is drawn using non-zero coordinates in the system of the original.
        if (img == null) {
            // A null image yields null without any crop attempt.
            return null;
        }
        int origHeight = height;
        try {
            // Same clamping as the path overload: the crop is limited to the right and bottom
            // edges, measured from 0,0.
            if (x + width > img.getWidth()) {
                width = img.getWidth() - x;
            }
            if (y + height > img.getHeight()) {
                height = img.getHeight() - y;
            }
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(img);
            pb.add((float) x);
            pb.add((float) y);
            pb.add((float) width);
            pb.add((float) height);
            RenderedOp op = null;
            op = JAI.create("crop", pb);

            // The crop keeps the source coordinates; translating by the negated origin puts the
            // result at 0,0, so a crop at (4, 8) is moved by (-4, -8).
            float xOrigin = op.getMinX();
            float yOrigin = op.getMinY();

            ParameterBlock pb2 = new ParameterBlock();
            pb2.addSource(op);
            pb2.add(-xOrigin);
            pb2.add(-yOrigin);

            return JAI.create("translate", pb2);
        } catch (IndexOutOfBoundsException e) {
            // x or y offset out of image's width or length
            throw new ThemeAppException("Offset out of image dimensions");
        } catch (Exception e) {
        }

        // Any failure except an IndexOutOfBoundsException returns the uncropped input, so the
        // entity-image code still gets an image to draw. makeCroppedImage2 returns null in the
        // same case.
        return img;
    }

    /**
     * Loads the images shown for sound files, keyed by the upper-cased file extension.
     */
    public static void getSoundImages() {
        // Each bundle key is a sound extension, and its value is the path of the image shown for
        // that extension.
        ResourceBundle bundle = ThemeAppBundle.getSoundBundle();
        Enumeration e = bundle.getKeys();
        // A fresh map replaces any earlier one, so calling this again reloads every image.
        soundImages = new HashMap();
        while (e.hasMoreElements()) {
            try {
                String key = (String) e.nextElement();
                PlanarImage image = null;
                // Keys are stored upper-cased so lookups by extension ignore case. A key whose
                // image throws an IOException is skipped after its stack trace is printed; a
                // missing file is stored as null.
                image = loadImage(bundle.getString(key), 0, 0);
                soundImages.put(key.toUpperCase(), image);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Crops an image from the given coordinates
     *
     * @param img           The Image to be cropped
     * @param x             x-coordinate from which to crop
     * @param y             y-coordinate from which to crop
     * @param width         Width of the cropped image
     * @param height        Height of the cropped image
     * @return Cropped image, or null if cropping fails
     * @throws ThemeAppException Thrown in case of any error with the invocation arguments
     */
    public static PlanarImage makeCroppedImage2(PlanarImage img, int x, int y, int width, int height)
    throws ThemeAppException {

        // Same crop-and-translate steps as makeCroppedImage on a PlanarImage. The only difference
        // is the result of a failure other than a bad offset, which here is null rather than the
        // input image.
        if (img == null) {
            return null;
        }
        int origHeight = height;
        try {
            if (x + width > img.getWidth()) {
                width = img.getWidth() - x;
            }
            if (y + height > img.getHeight()) {
                height = img.getHeight() - y;
            }

            ParameterBlock pb = new ParameterBlock();
            pb.addSource(img);
            pb.add((float) x);
            pb.add((float) y);
            pb.add((float) width);
            pb.add((float) height);
            RenderedOp op = null;
            op = JAI.create("crop", pb);

            float xOrigin = op.getMinX();
            float yOrigin = op.getMinY();

            ParameterBlock pb2 = new ParameterBlock();
            pb2.addSource(op);
            pb2.add(-xOrigin);
            pb2.add(-yOrigin);

            return JAI.create("translate", pb2);
        } catch (IndexOutOfBoundsException e) {
            // x or y offset out of image's width or length
            throw new ThemeAppException("Offset out of image dimensions");
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Saves the image as a BMP file.
     *
     * @param srcImageJAI the image
     * @param OutputPath  the output path; ".bmp" is used as extension
     * @return the name of the written file, or null on failure
     */

    public static String saveAsBMP(PlanarImage srcImageJAI, String OutputPath)
    {
        String retString = null;
        OutputStream os = null;
        PlanarImage tmpImgJAI = null;
        try {
            // The colour model decides how the image is prepared for the BMP encoder. An indexed
            // image keeps a palette, a direct-colour image is repacked into three interleaved byte
            // bands, and any other image only has its extra bands dropped.
            ColorModel cm = srcImageJAI.getColorModel();
            Raster ras = null;

            if (cm != null && cm instanceof IndexColorModel) {
                // The palette is rebuilt from its red, green and blue entries alone, with 8 bits
                // per index, so any palette alpha is left out. The pixel data is copied into a
                // compatible raster and paired with the new palette.
                IndexColorModel icm = (IndexColorModel) cm;
                BufferedImage indexImg = null;
                byte[] reds = new byte[icm.getMapSize()];
                byte[] greens = new byte[icm.getMapSize()];
                byte[] blues = new byte[icm.getMapSize()];
                icm.getReds(reds);
                icm.getGreens(greens);
                icm.getBlues(blues);
                IndexColorModel indexCm = new IndexColorModel(8, icm.getMapSize(), reds, greens, blues);

                ras = srcImageJAI.getData();
                WritableRaster wr = ras.createCompatibleWritableRaster();
                wr.setRect(ras);
                indexImg = new BufferedImage(indexCm, wr, indexCm.isAlphaPremultiplied(), null);
                tmpImgJAI = PlanarImage.wrapRenderedImage(indexImg);
            } else if (cm != null && cm instanceof DirectColorModel) {
                // Four or more bands are cut to the first three, and two bands are cut to the
                // first one, before the pixels are copied.
                if (srcImageJAI.getNumBands() > 3) {
                    srcImageJAI = JAI.create("BandSelect", srcImageJAI, new int[] {0, 1, 2});
                } else if (srcImageJAI.getNumBands() == 2) {
                    srcImageJAI = JAI.create("BandSelect", srcImageJAI, new int[] {0});
                }
                BufferedImage bi = srcImageJAI.getAsBufferedImage();
                int w = bi.getWidth();
                int h = bi.getHeight();
                // Three bytes per pixel in row order: band i of pixel (x, y) goes to y*w*3 + x*3 +
                // i, so in a 4-pixel-wide image band 1 of pixel (1, 2) lands at 28. Positions for
                // bands the image lacks stay 0, and each sample keeps only its low 8 bits.
                byte[] out = new byte[w * h * 3];
                SampleModel sm = bi.getSampleModel();
                WritableRaster raster = bi.getRaster();
                DataBuffer db = raster.getDataBuffer();
                int numBands = raster.getNumBands();
                int[] data = new int[numBands];

                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        data = sm.getPixel(x, y, (int[]) null, db);
                        for (int i = 0; i < numBands; i++) {
                            out[y * w * 3 + x * 3 + i] = (byte) data[i];
                        }
                    }
                }
                // The packed bytes become a three-band sRGB image without alpha through
                // createInterleavedRGBImage.
                tmpImgJAI = PlanarImage.wrapRenderedImage(createInterleavedRGBImage(w, h, 8, out, false, false));
            } else {
                // Other colour models keep their data and only lose extra bands: more than three
                // become the first three, and two become the first one.
                if (srcImageJAI.getNumBands() > 3) {
                    tmpImgJAI = JAI.create("BandSelect", srcImageJAI, new int[] {0, 1, 2});
                } else if (srcImageJAI.getNumBands() == 2) {
                    srcImageJAI = JAI.create("BandSelect", srcImageJAI, new int[] {0});
                    tmpImgJAI = srcImageJAI;
                } else {
                    tmpImgJAI = srcImageJAI;
                }
            }
        } catch (Exception e) {
            return null;
        }
        // No file is created when the conversion above failed.
        if (tmpImgJAI == null) {
            return null;
        }
        try {
            // Any name not ending in .bmp, in any letter case, gets that extension. An extension
            // after the last separator is replaced; otherwise .bmp is appended. "out/img.png"
            // becomes "out/img.bmp", while "out.d/img" becomes "out.d/img.bmp" because its only
            // dot lies before the separator.
            if (!OutputPath.endsWith(".bmp") && !OutputPath.endsWith(".BMP") && !OutputPath.toLowerCase().endsWith(".bmp")) {
                if (OutputPath.lastIndexOf('.') != -1 && OutputPath.lastIndexOf(File.separator) < OutputPath.lastIndexOf('.')) {
                    String tmpStr = OutputPath.substring(0, OutputPath.lastIndexOf('.'));
                    OutputPath = tmpStr + ".bmp";
                } else {
                    OutputPath += ".bmp";
                }
            }
            os = new FileOutputStream(OutputPath);
            // The encoder writes through the open stream, which is closed right after encoding so
            // the file is complete before its name is returned.
            ImageEncoder append = ImageCodec.createImageEncoder("BMP", os, new BMPEncodeParam());
            append.encode(tmpImgJAI);
            os.close();
            // Only the file name after the last separator is returned, not the directory.
            if (OutputPath.lastIndexOf(File.separator) == -1) {
                retString = OutputPath;
            } else {
                retString = OutputPath.substring(OutputPath.lastIndexOf(File.separator) + 1, OutputPath.length());
            }
        } catch (Exception e) {
            // The stream is closed on failure as well, and null signals the failure to the caller.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
            return null;
        }

        return retString;
    }

    /**
     * Creates an interleaved RGB image from a raw byte array.
     *
     * @param width                The width of the image we are creating.
     * @param height               The height of the image we are creating.
     * @param bitsPerSample        The number of bits of each band sample.
     * @param byteArray            This contains the image data in INTERLEAVED
     *                             fashion [R1 G1 B1]...[RN GN BN] without
     *                             alpha and of the form [R1 G1 B1 A1]...
     *                             [RN GN BN AN] with alpha.
     * @param hasAlpha             Indicates whether there is an alpha band available.
     * @param isAlphaPremultiplied Indicates whether the alpha is pre-multiplied.
     * @return                     The created image.
     */
    public static BufferedImage createInterleavedRGBImage(int width,
            int height,
            int bitsPerSample,
            byte[] byteArray,
            boolean hasAlpha,
            boolean isAlphaPremultiplied) {
        ComponentColorModel cm = null; // Color model.
        WritableRaster raster = null;  // Image raster.
        BufferedImage bi = null;       // Final image.
        int numBands;                  // Number of bands.
        int transparency = 0;          // Opaque or bitmask?
        int j;                         // Index variable.

        // Four bands with bitmask transparency when there is alpha, three opaque bands otherwise.
        // byteArray must hold width*height*numBands bytes in that band order.
        if (hasAlpha == true) {
            numBands = 4;
            transparency = Transparency.BITMASK;
        } else {
            numBands = 3;
            transparency = Transparency.OPAQUE;
        }

        // Create the color model.
        int[] nbits = new int[numBands];
        int[] band_offs = new int[numBands];
        // Every band gets the same bit count, and band offsets 0, 1, 2 (and 3) place the bands
        // side by side inside each pixel. The scanline stride is width*numBands: with width 10 and
        // three bands, pixel (2, 1) starts at byte 30 + 6 = 36.
        for (j = 0; j < numBands; j++) {
            nbits[j] = bitsPerSample;
            band_offs[j] = j;
        }
        // The colour model is sRGB with byte storage; bitsPerSample only sets how many bits of
        // each byte are significant.
        cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                                     nbits,
                                     hasAlpha,
                                     isAlphaPremultiplied,
                                     transparency,
                                     DataBuffer.TYPE_BYTE);

        // Create the raster.
        raster = Raster.createWritableRaster(
                         new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, width, height,
                                 numBands, (width * numBands), band_offs),
                         new DataBufferByte(byteArray, (width * height * numBands)),
                         new Point(0, 0));

        // Create the final image.
        Hashtable properties = new Hashtable();
        // The owner property travels with the BufferedImage and can be read back through
        // getProperty("owner").
        properties.put("owner", "ThemeStudio");
        bi = new BufferedImage(cm, raster, false, properties);

        return (bi);
    }

    /**
     * Saves the image as a BMP file, dropping any alpha band.
     *
     * @param img        the image
     * @param OutputPath the output path; ".bmp" is used as extension
     * @return the name of the written file, or null on failure
     */
    public static String saveAsBMP1(PlanarImage img, String OutputPath) {
        String retStr = null;
        OutputStream os = null;

        try {
            // Only a band count above three is handled: the first three bands are kept, and the
            // encoder gets every other image as it is.
            if (img.getNumBands() > 3) {
                img = JAI.create("BandSelect", img, new int[] {0, 1, 2});
            }

            // Extension handling matches saveAsBMP: a trailing extension after the last separator
            // is replaced by .bmp, otherwise .bmp is appended.
            if (!OutputPath.endsWith(".bmp") && !OutputPath.endsWith(".BMP") && !OutputPath.toLowerCase().endsWith(".bmp")) {
                if (OutputPath.lastIndexOf('.') != -1 && OutputPath.lastIndexOf(File.separator) < OutputPath.lastIndexOf('.')) {
                    String tmpStr = OutputPath.substring(0, OutputPath.lastIndexOf('.'));
                    OutputPath = tmpStr + ".bmp";
                } else {
                    OutputPath += ".bmp";
                }
            }

            //					 Create an OutputStream to write to the Bitmap file.
            os = new FileOutputStream(OutputPath);
            ImageEncoder encoder = ImageCodec.createImageEncoder("BMP", os, new BMPEncodeParam());
            encoder.encode(img);
            os.close();

            // The returned value is the bare file name. Any exception, including a failed write,
            // returns null.
            if (OutputPath.lastIndexOf(File.separator) == -1) {
                retStr = OutputPath;
            } else {
                retStr = OutputPath.substring(OutputPath.lastIndexOf(File.separator) + 1, OutputPath.length());
            }
        } catch (Exception e) {
            return null;
        }
        return retStr;
    }

    /**
     * Saves the image as a TIFF file, dropping any alpha band.
     *
     * @param img        the image
     * @param OutputPath the output path; ".tiff" is used as extension
     * @return the name of the written file; the full path if writing failed
     *         after it was determined; null if it failed before
     */
    public static String saveAsTIFF(PlanarImage img, String OutputPath) {
        String retStr = null;
        OutputStream os = null;

        try {
            // Bands past the third are dropped before encoding.
            if (img.getNumBands() > 3) {
                img = JAI.create("BandSelect", img, new int[] {0, 1, 2});
            }

            // Names ending in .tiff or .tif, in any letter case, are kept. Any other name gets
            // .tiff, replacing a trailing extension or appended, so "scan.png" becomes
            // "scan.tiff".
            if (!OutputPath.endsWith(".tiff") && !OutputPath.endsWith(".TIFF")
                    && !OutputPath.endsWith(".tif") && !OutputPath.endsWith(".TIF")
                    && !OutputPath.toLowerCase().endsWith(".tiff") && !OutputPath.toLowerCase().endsWith(".tif")) {
                if (OutputPath.lastIndexOf('.') != -1 && OutputPath.lastIndexOf(File.separator) < OutputPath.lastIndexOf('.')) {
                    String tmpStr = OutputPath.substring(0, OutputPath.lastIndexOf('.'));
                    retStr = tmpStr + ".tiff";
                } else {
                    retStr = OutputPath + ".tiff";
                }
            } else {
                retStr = OutputPath;
            }

            //				 Create an OutputStream to write to the TIFF file.
            os = new FileOutputStream(retStr);
            // The file is written at retStr with default TIFF parameters; retStr is only reduced
            // to the bare name after the stream has been closed.
            ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", os, new TIFFEncodeParam());
            encoder.encode(img);
            os.close();

            if (retStr.lastIndexOf(File.separator) != -1) {
                retStr = retStr.substring(retStr.lastIndexOf(File.separator) + 1, retStr.length());
            }
        } catch (Exception ex) {

        }

        return retStr;
    }

    /**
     * The method applies the Mask over the given image.
     *
     * @param imgPath the image path
     * @param maskPath the mask path
     * @param softMask whether the mask is a soft mask
     * @return The returned image is the masked image.
     */

    public static PlanarImage maskImages(String imgPath, String maskPath, boolean softMask) {
        if (maskImageCacheIndex == 0) {
        }
        PlanarImage image = null;
        try {
            // An image that throws while loading gives null; a missing file also gives null,
            // through loadImage.
            image = loadImage(imgPath, 0, 0);
        } catch (Exception e) {
            return null;
        }
        PlanarImage mask = null;
        try {
            // A mask that throws while loading leaves the image unmasked. A missing mask file
            // yields a null mask, which the PlanarImage overload also answers with the unmasked
            // image.
            mask = loadImage(maskPath, 0, 0);
        } catch (Exception e) {
            return image;
        }

        // The rest, including the band conversion and the transparency check, is done by
        // maskImages(PlanarImage, PlanarImage, boolean).
        return maskImages(image, mask, softMask);
    }

    //ToDo: provide a flag by the caller which informs whether the mask is a SoftMask
    //or a HardMask
    public static PlanarImage maskImages(PlanarImage img, String maskPath, boolean softMask) {
        // Masks the image without looking at its own alpha.
        return maskImages(img, maskPath, softMask, false);
    }

    public static PlanarImage maskImages(PlanarImage img, String maskPath, boolean softMask, boolean useExistingAlpha) {
        PlanarImage maskImg = null;
        if (maskImageCacheIndex == 0) {
        }
        try {
            // A mask that fails to load leaves the image as it is.
            maskImg = loadImage(maskPath, 0, 0);
        } catch (Exception e) {
            return img;
        }
        // With useExistingAlpha the image goes straight to applyMaskOnImage, skipping the band
        // conversion and the all-transparent check of the three-argument overload.
        if (useExistingAlpha) {
            return applyMaskOnImage(img, maskImg, softMask, true);
        }
        return maskImages(img, maskImg, softMask);
    }

    public static PlanarImage maskImages(PlanarImage img, PlanarImage mask, boolean softMask) {
        int imgHashCode = 0;
        int maskHashCode = 0;

        // A missing image gives null; a missing mask gives the image unmasked.
        if (img == null) {
            return null;
        }
        if (mask == null) {
            return img;
        }

        PlanarImage tmpImg;
        imgHashCode = img.hashCode();
        maskHashCode = mask.hashCode();

        String KEY = imgHashCode + " " + maskHashCode;

        tmpImg = null;
        if (tmpImg != null) {
            return tmpImg;
        }

        // The band counts below are tested on these rasters of the inputs as passed in, before any
        // conversion.
        Raster maskRaster = mask.getData();
        Raster srcRaster = img.getData();
        WritableRaster maskRaster2 = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB).getRaster();
        Rectangle imgBounds = maskRaster.getBounds();

        // Images with fewer than three bands are expanded to three colour bands first.
        if (srcRaster.getNumBands() < 3) {
            img = convertToThreeBand(img);
        }

        // An image whose alpha band is completely transparent is returned unmasked.
        if (srcRaster.getNumBands() > 3) {
            // Alpha samples are never negative, so once the sum is nonzero it stays nonzero. The
            // break only leaves the inner loop, and the sum is still 0 at the end only if every
            // alpha sample is 0.
            int a = 0;
            for (int i = 0; i < img.getWidth(); i++) {
                for (int j = 0; j < img.getHeight(); j++) {
                    a += srcRaster.getSample(i, j, 3);
                    if (a != 0) {
                        break;
                    }
                }
            }
            if (a == 0) {
                return img;
            }
        }

        // A mask with fewer than three bands is expanded the same way, because applyMaskOnImage
        // takes the mask's red channel as the alpha.
        if (maskRaster.getNumBands() < 3) {
            mask = convertToThreeBand(mask);
        }

        if (maskRaster.getNumBands() > 3) {

        }

        srcRaster = img.getData();
        maskRaster = mask.getData();
        int imgBands = srcRaster.getNumBands();

        // A soft mask uses the red value as alpha and a hard mask uses its inverse; see
        // applyMaskOnImage.
        return applyMaskOnImage(img, mask, softMask);

    }

    /**
     * Sets the alpha of the given image depending on whether a pixel,
     * shifted by the given offsets, lies inside the rectangle.
     *
     * @param maskImg           The rectangle deciding the alpha
     * @param mask              The image whose alpha is set
     * @param leftContDiff      Horizontal offset added to the pixel position
     * @param topContDiff       Vertical offset added to the pixel position
     * @param leftAlpha         Alpha for pixels outside the rectangle
     * @param rightAlpha        Alpha for pixels inside the rectangle
     * @return The returned image is the masked image.
     */
    public static PlanarImage maskImages(Rectangle maskImg,
                                         PlanarImage mask, int leftContDiff, int topContDiff, int leftAlpha, int rightAlpha) {
        int maskHashCode = 0;

        // The loops walk the mask in its own coordinates, from the bottom-right corner back to
        // minX and minY, and write the output at 0-based positions: with minX 5 and width 3,
        // columns 7, 6 and 5 go to 2, 1 and 0.
        int minX = mask.getMinX();
        int minY = mask.getMinY();
        int offsetX = leftContDiff;
        int offsetY = topContDiff;
        PlanarImage tmpImg;
        Raster maskRaster = mask.getData();
        ColorModel colorModel = mask.getColorModel();

        BufferedImage maskRaster2;

        // An indexed mask is expanded through its palette to an ARGB image. Band 3 of that raster
        // is the alpha, and it is overwritten for every pixel.
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) colorModel;
            maskRaster2 = icm.convertToIntDiscrete(maskRaster, true);
            WritableRaster ras = maskRaster2.getRaster();

            for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                    // Each pixel is tested at its position moved by the offsets, so the rectangle
                    // is given in the coordinate system the offsets lead to. Pixels inside get
                    // rightAlpha; pixels outside get leftAlpha.
                    if (maskImg.contains(i + offsetX, j + offsetY)) {
                        ras.setSample(i - minX, j - minY, 3, rightAlpha);
                    } else {
                        ras.setSample(i - minX, j - minY, 3, leftAlpha);
                    }
                }
            }
        } else {
            int maskBands = maskRaster.getNumBands();
            // More than three bands means the mask already has alpha, and only the alpha raster of
            // a buffered form of it is changed.
            if (maskBands > 3) {
                //there is already an alpha band
                BufferedImage bi = mask.getAsBufferedImage();
                WritableRaster rast = bi.getAlphaRaster();
                for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                    for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                        // A negative alpha leaves the existing sample alone: with leftAlpha -1,
                        // only the pixels inside the rectangle change.
                        int sample = -1;
                        if (maskImg.contains(i + offsetX, j + offsetY)) {
                            if (rightAlpha >= 0) sample = rightAlpha;
                        } else {
                            if (leftAlpha >= 0) sample = leftAlpha;
                        }
                        if (sample >= 0) rast.setSample(i - minX, j - minY, 0, sample);
                    }
                }
                maskRaster2 = bi;
            } else {
                // A mask without alpha gets a new ARGB image: its colour is copied in and the
                // alpha is decided by the rectangle.
                maskRaster2 = new BufferedImage(mask.getWidth(), mask.getHeight(), BufferedImage.TYPE_INT_ARGB);
                WritableRaster ras = maskRaster2.getRaster();
                if (maskBands == 1) {
                    //greyscale image with no alpha
                    for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                        for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                            //Copy the greyscale value to RGB bands.
                            for (int band = 2; band >= 0; band--) {
                                ras.setSample(i - minX, j - minY, band, maskRaster.getSample(i, j, 0));
                            }//end of for
                            //Get the alpha value from the mask bounds.
                            int prevAlpha;
                            if (maskImg.contains(i + offsetX, j + offsetY)) {
                                prevAlpha = rightAlpha;
                            } else {
                                prevAlpha = leftAlpha;
                            }
                            ras.setSample(i - minX, j - minY, 3, prevAlpha);
                        }//end of for
                    }//end of for.
                } else {
                    // Each present band is copied by index, and alpha is written to band
                    // maskBands, which for a three-band mask is band 3, the ARGB alpha.
                    for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                        for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                            for (int band = maskBands - 1; band >= 0; band--) {
                                ras.setSample(i - minX, j - minY, band, maskRaster.getSample(i, j, band));
                            }//end of for
                            int prevAlpha;
                            if (maskImg.contains(i + offsetX, j + offsetY)) {
                                prevAlpha = rightAlpha;
                            } else {
                                prevAlpha = leftAlpha;
                            }
                            //Get the alpha value from the mask bounds.
                            ras.setSample(i - minX, j - minY, maskBands, prevAlpha);
                        }//end of for
                    }//end of for.
                }//end of else
            }//end of else.
        }

        // The drawing was done at 0,0. Translating by the mask's minX and minY puts the result
        // back where the mask was, so a mask at (12, 40) is moved by (12, 40).
        tmpImg = PlanarImage.wrapRenderedImage(maskRaster2);
        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(tmpImg);
        pb2.add((float) minX);
        pb2.add((float) minY);

        tmpImg = JAI.create("translate", pb2);

        return tmpImg;

    }

    /*
     * This function is for making the polygon mask
     */

    public static PlanarImage maskImages(Polygon maskImg,
                                         PlanarImage mask, int leftContDiff, int topContDiff, int leftAlpha, int rightAlpha) {
        int maskHashCode = 0;

        // Same steps as the rectangle overload, but with a polygon test. In a mask that already
        // has alpha, both alphas are written without the negative-keeps rule. Without alpha,
        // colour bands are copied by index and the alpha goes to band maskBands, with no grey
        // spreading. The result is not translated back.
        int minX = mask.getMinX();
        int minY = mask.getMinY();
        int offsetX = leftContDiff;
        int offsetY = topContDiff;

        PlanarImage img;
        Raster maskRaster = mask.getData();
        ColorModel colorModel = mask.getColorModel();

        BufferedImage maskRaster2;

        if (colorModel instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) colorModel;
            maskRaster2 = icm.convertToIntDiscrete(maskRaster, true);
            WritableRaster ras = maskRaster2.getRaster();

            for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                    // The polygon is tested at the pixel position moved by leftContDiff and
                    // topContDiff.
                    if (maskImg.contains(i + offsetX, j + offsetY)) {
                        ras.setSample(i - minX, j - minY, 3, rightAlpha);
                    } else {
                        ras.setSample(i - minX, j - minY, 3, leftAlpha);
                    }
                }
            }
        } else {
            int maskBands = maskRaster.getNumBands();
            if (maskBands > 3) {
                //there is already an alpha band
                BufferedImage bi = mask.getAsBufferedImage();
                WritableRaster rast = bi.getAlphaRaster();
                for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                    for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                        int sample;
                        if (maskImg.contains(i + offsetX, j + offsetY)) {
                            sample = rightAlpha;
                        } else {
                            sample = leftAlpha;
                        }
                        rast.setSample(i - minX, j - minY, 0, sample);
                    }
                }
                maskRaster2 = bi;
            } else {
                maskRaster2 = new BufferedImage(mask.getWidth(), mask.getHeight(), BufferedImage.TYPE_INT_ARGB);
                WritableRaster ras = maskRaster2.getRaster();
                for (int i = mask.getWidth() - 1 + minX; i >= minX; i--) {
                    for (int j = mask.getHeight() - 1 + minY; j >= minY; j--) {
                        for (int band = maskBands - 1; band >= 0; band--) {
                            ras.setSample(i - minX, j - minY, band, maskRaster.getSample(i, j, band));
                        }
                        int prevAlpha;
                        if (maskImg.contains(i + offsetX, j + offsetY)) {
                            prevAlpha = rightAlpha;
                        } else {
                            prevAlpha = leftAlpha;
                        }
                        ras.setSample(i - minX, j - minY, maskBands, prevAlpha);
                    }
                }
            }
        }

        // The wrapped image starts at 0,0, whatever the mask's minX and minY were.
        img = PlanarImage.wrapRenderedImage(maskRaster2);

        return img;

    }

    /**
     * Builds the skin image of the entity from the given source image.
     *
     * @param entity     the skinnable entity
     * @param source     the image to be placed in the entity's layout
     * @param targetFile not used
     * @return the skin image, or null if the entity has no theme graphic
     * @throws ThemeAppException
     */
    public static PlanarImage getSkinImage(ThemeBasicData entity, PlanarImage source, String targetFile) throws ThemeAppException {
        int imgX = 0;
        SkinnableEntity skinEntity = (SkinnableEntity) entity;
        S60Theme theme = (S60Theme) skinEntity.getRoot();
        //Coordinate
        ThemeGraphic tg = skinEntity.getThemeGraphic();
        if (tg != null) {
            int image_x = 0, image_y = 0, entity_x = 0, entity_y = 0;
            // Absent attributes leave the offsets at 0. entity_x and entity_y place the image
            // inside the layout, and image_x and image_y choose where reading of the source
            // starts. A non-numeric value throws NumberFormatException from parseInt.
            String str_entity_x = tg.getAttribute("entity_x");
            String str_entity_y = tg.getAttribute("entity_y");
            String str_image_x = tg.getAttribute("image_x");
            String str_image_y = tg.getAttribute("image_y");
            if (str_entity_x != null) {
                entity_x = Integer.parseInt(str_entity_x);
            }
            if (str_entity_y != null) {
                entity_y = Integer.parseInt(str_entity_y);
            }
            if (str_image_x != null) {
                image_x = Integer.parseInt(str_image_x);
            }
            if (str_image_y != null) {
                image_y = Integer.parseInt(str_image_y);
            }
            Layout l = skinEntity.getLayoutInfo();
            // Without a layout there is no area to fit, so the source comes back uncropped.
            if (l == null) {
                return source;
            }
            int x = 0;
            int y = 0;

            int height = 0;
            int width = 0;
            // The crop height is the smaller of two values: the source height below image_y, or
            // the layout height below entity_y. A source height of 100 with image_y 10 against a
            // layout height of 80 with entity_y 5 compares 90 with 75 and gives 75. The width
            // follows the same rule.
            if (source.getHeight() - image_y > l.H() - entity_y) {//exceeds height of S60 skin
                height = l.H() - entity_y;//Required height
            } else {
                height = source.getHeight() - image_y;
            }
            if (source.getWidth() - image_x > l.W() - entity_x) {//exceeds width of S60 skin
                width = l.W() - entity_x;//Required width
            } else {
                width = source.getWidth() - image_x;
            }
            // A failed crop hands back the whole source, which is then limited only by the canvas
            // edges.
            PlanarImage tmpsource = makeCroppedImage(source, image_x, image_y, width, height);
            source = tmpsource;

            // blankImg is made once, at the size of the first theme that needs it, and is shared
            // by every later call.
            if (blankImg == null) {
                blankImg = getBlank3Image(theme.W(), theme.H(), Color.WHITE);
            }
            // The canvas has no alpha channel, so transparent parts of the source are blended onto
            // the white drawn first, and areas the source leaves uncovered stay white.
            BufferedImage bufImg = new BufferedImage(l.W(), l.H(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bufImg.createGraphics();
            g2d.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0, 0));
            g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(entity_x, entity_y));

            return PlanarImage.wrapRenderedImage(bufImg);
        }
        return null;

    }

    public static PlanarImage getThemeGraphic(SkinnableEntity skinEntities[], int width, int height, String themeDir) throws ThemeAppException {
        // A new ARGB canvas starts fully transparent. Each entity is painted over the ones before
        // it, so array order is paint order.
        BufferedImage tmpImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = tmpImg.createGraphics();
        for (int i = 0; i < skinEntities.length; i++) {
            ThemeGraphic tg = skinEntities[i].getThemeGraphic();
            // Entities without a theme graphic contribute nothing.
            if (tg == null) {
                continue;
            }
            Layout l = skinEntities[i].getLayoutInfo();
            //Coordinates
            String str_entity_x = tg.getAttribute("entity_x");
            String str_entity_y = tg.getAttribute("entity_y");
            String str_image_x = tg.getAttribute("image_x");
            String str_image_y = tg.getAttribute("image_y");
            int image_x = 0, image_y = 0, entity_x = 0, entity_y = 0;
            if (str_entity_x != null) {
                entity_x = Integer.parseInt(str_entity_x);
            }
            if (str_entity_y != null) {
                entity_y = Integer.parseInt(str_entity_y);
            }
            if (str_image_x != null) {
                image_x = Integer.parseInt(str_image_x);
            }
            if (str_image_y != null) {
                image_y = Integer.parseInt(str_image_y);
            }

            if (tg != null) {
                // Image file paths are resolved against themeDir; a file that throws while loading
                // is skipped.
                String absfile = ThemeAppUtils.makeAbsolutePath(themeDir, tg.getImageFile());
                PlanarImage source = null;
                try {
                    source = loadImage(absfile, 0, 0);
                } catch (Exception ex) {
                    continue;
                }

                Image im = source.getAsBufferedImage();
                // The image is placed at full size, at the entity's layout corner plus its
                // entity_x and entity_y offsets.
                g2d.drawImage(im, l.L() + entity_x, l.T() + entity_y, null);
            }
        }
        PlanarImage img = PlanarImage.wrapRenderedImage(tmpImg);
        return img;
    }

    /**
     * Delegates with applyMask set to false.
     */
    public static PlanarImage getAnimatedElementImage(ThemeBasicData entity, String previewDir, int width, int height, PlanarImage img) throws ThemeAppException {
        return getAnimatedElementImage(entity, previewDir, false, width, height, img);
    }

    public static PlanarImage getEntityImage(PlanarImage img, Layout layout, int imgX, int imgY, int widthDiff, int heightDiff, boolean forComponent) throws ThemeAppException {

        // Cuts out the part of img that starts at (imgX, imgY) and is as large as the layout minus
        // the given differences. makeCroppedImage2 gives null when that fails.
        PlanarImage eltImage = makeCroppedImage2(img, imgX, imgY, layout.W() - widthDiff, layout.H() - heightDiff);

        PlanarImage cachedImg = null;
        if (forComponent && cachedImg != null) {
            return cachedImg;
        }

        return eltImage;
    }

    /**
     * Delegates to the Element version with applyMask set to false.
     */
    public static PlanarImage getAnimatedElementImage(ThemeBasicData entity, String previewDir, int width, int height, String tileType, PlanarImage source) throws ThemeAppException {
        return getAnimatedElementImage(entity, previewDir, false, width, height, tileType, source);
    }

    /**
     * Returns the image of the given entity. If the entity has children,
     * the layered children are loaded and their union area is returned.
     */
    public static PlanarImage getAnimatedElementImage(ThemeBasicData entity, String previewDir, boolean applyMask, int width, int height, PlanarImage source) throws ThemeAppException {
        PlanarImage img = null;
        int imgX = 0;
        SkinnableEntity skinEntity = (SkinnableEntity) entity;
        S60Theme theme = (S60Theme) skinEntity.getRoot();
        // Any exception inside ends in the catch below and returns null. This includes
        // ThemeAppException from the crops and ClassCastException from a child that is not a Part.
        try {
            // An entity without children is drawn from the caller's source image, placed by its
            // own graphic's offsets. An entity with children is assembled from the children's own
            // image files.
            if (!skinEntity.hasChildNodes()) {
                //if elem do not have part
                int image_x = 0, image_y = 0, entity_x = 0, entity_y = 0;
                ThemeGraphic tg = skinEntity.getThemeGraphic();
                if (tg != null) {
                    String imgPath = tg.getImageFile();
                    String str_entity_x = tg.getAttribute("entity_x");
                    String str_entity_y = tg.getAttribute("entity_y");
                    String str_image_x = tg.getAttribute("image_x");
                    String str_image_y = tg.getAttribute("image_y");
                    if (str_entity_x != null) {
                        entity_x = Integer.parseInt(str_entity_x);
                    }
                    if (str_entity_y != null) {
                        entity_y = Integer.parseInt(str_entity_y);
                    }
                    if (str_image_x != null) {
                        image_x = Integer.parseInt(str_image_x);
                    }
                    if (str_image_y != null) {
                        image_y = Integer.parseInt(str_image_y);
                    }
                    String absfile = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), imgPath);
                    PlanarImage loadedImg = ThemeappJaiUtil.loadImage(absfile, 0, 0);
                    String tileVal = tg.getAttribute("tile");
                    // new Boolean(String) is true only for "true" in any letter case, so a missing
                    // tile attribute means not tiled.
                    boolean tilebool = new Boolean(tileVal).booleanValue();

                    Layout l = skinEntity.getLayoutInfo();
                    if (l == null) {
                        // The file named by the graphic is used only when there is no layout;
                        // otherwise the caller's source is what gets drawn.
                        return loadedImg;
                    }
                    BufferedImage bufferedImage = source.getAsBufferedImage();
                    int x = 0;
                    int y = 0;
                    int height1 = 0;
                    int width1 = 0;
                    // Same fitting rule as getSkinImage: the source is cut to the smaller of what
                    // remains after image_x and image_y and what the layout leaves after entity_x
                    // and entity_y.
                    if (bufferedImage.getHeight() - image_y > l.H() - entity_y) {//exceeds height of S60 skin
                        height1 = l.H() - entity_y;//Required height
                    } else {
                        height1 = bufferedImage.getHeight() - image_y;
                    }
                    if (bufferedImage.getWidth() - image_x > l.W() - entity_x) {//exceeds width of S60 skin
                        width1 = l.W() - entity_x;//Required width
                    } else {
                        width1 = bufferedImage.getWidth() - image_x;
                    }
                    // A tiled graphic is drawn uncut from its top-left corner at the entity
                    // offset, and the canvas edge clips it.
                    if (!tilebool) {
                        source = makeCroppedImage(PlanarImage.wrapRenderedImage(bufferedImage), image_x, image_y, width1, height1);
                    }

                    if (blankImg == null) {
                        blankImg = getBlank3Image(theme.W(), theme.H(), Color.WHITE);
                    }
                    // The layout-sized RGB canvas is painted white first, so uncovered pixels stay
                    // white and source alpha is blended onto that white.
                    BufferedImage bufImg = new BufferedImage(l.W(), l.H(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2d = bufImg.createGraphics();
                    g2d.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0, 0));
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(entity_x, entity_y));
                    return PlanarImage.wrapRenderedImage(bufImg);
                }
                return null;
            } else { //intermediate elements and components

                List childs = skinEntity.getLayeredChildren();

                // The arrays are parallel, with one slot per layered child in paint order. Slots
                // of children without a graphic keep 0, false and null.
                int eltImage_start_x[] = new int[childs.size()];
                int eltImage_start_y[] = new int[childs.size()];
                int elt_x[] = new int[childs.size()];
                int elt_y[] = new int[childs.size()];
                boolean bTile[] = new boolean[childs.size()];
                Layout childLayouts[] = new Layout[childs.size()];
                String imgPaths[] = new String[childs.size()];
                PlanarImage childsImages[] = new PlanarImage[childs.size()];

                if (childs.size() == 0) {
                    return null;
                }
                for (int i = 0; i < childs.size(); i++) {
                    Part part = (Part) childs.get(i);
                    childLayouts[i] = part.getLayoutInfo();

                    ThemeGraphic eltThemeGraphic = part.getThemeGraphic();
                    if (eltThemeGraphic != null) {
                        String tileVal = eltThemeGraphic.getAttribute("tile");
                        bTile[i] = new Boolean(tileVal).booleanValue();
                        String str_entity_x = eltThemeGraphic.getAttribute("entity_x");
                        String str_entity_y = eltThemeGraphic.getAttribute("entity_y");
                        String str_image_x = eltThemeGraphic.getAttribute("image_x");
                        String str_image_y = eltThemeGraphic.getAttribute("image_y");
                        if (str_entity_x != null) {
                            elt_x[i] = Integer.parseInt(str_entity_x);
                        }
                        if (str_entity_y != null) {
                            elt_y[i] = Integer.parseInt(str_entity_y);
                        }
                        if (str_image_x != null) {
                            eltImage_start_x[i] = Integer.parseInt(str_image_x);
                        }
                        if (str_image_y != null) {
                            eltImage_start_y[i] = Integer.parseInt(str_image_y);
                        }
                        imgPaths[i] = eltThemeGraphic.getImageFile();
                        if (imgPaths[i] != null) {
                            String absfile = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), imgPaths[i]);

                            // With applyMask, the mask file is chosen with the child's soft-mask
                            // flag, while the masking itself uses the entity's flag. Without a
                            // mask file, the image is loaded as it is.
                            if (applyMask) {
                                if (eltThemeGraphic.getMask(part.getToolBox().SoftMask) != null) {
                                    String maskPath = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), eltThemeGraphic.getMask(part.getToolBox().SoftMask));
                                    PlanarImage mask = loadImage(maskPath, 0, 0, false);
                                    childsImages[i] = maskImages(absfile, maskPath, entity.getToolBox().SoftMask);
                                } else {
                                    childsImages[i] = loadImage(absfile, 0, 0);
                                }
                            } else {
                                childsImages[i] = loadImage(absfile, 0, 0);
                            }
                        }
                    }
                }

                //get the max height , width, start from x, start from y
                int sx = 0;
                int sy = 0;
                int eq = 0;
                int ez = 0;
                int sz = 0;
                int sq = 0;
                int ex = 0;
                int ey = 0;
                // The area returned is the entity's layout in theme coordinates; without a layout,
                // a fixed rectangle is used instead.
                Layout l = skinEntity.getLayoutInfo();
                if (l == null) {
                    Rectangle rectForNode = new Rectangle(10, 204, 3, 50);
                    sz = (int) rectForNode.getWidth();
                    sq = (int) rectForNode.getHeight();
                    ex = (int) rectForNode.getX();
                    ey = (int) rectForNode.getY();
                } else {
                    sz = l.W();
                    sq = l.H();
                    ex = l.L();
                    ey = l.T();
                }

                if (blankImg == null) {
                    blankImg = getBlank3Image(theme.W(), theme.H(), Color.WHITE);
                }
                // Children are drawn at their absolute positions on a theme-sized white canvas,
                // and the entity's area is cut out at the end.
                BufferedImage bufImg = blankImg.getAsBufferedImage();
                Graphics2D g2d = bufImg.createGraphics();
                for (int i = 0; i < childs.size(); i++) {

                    if (childLayouts[i] == null) {
                        continue;
                    }

                    if (childsImages[i] == null) {
                        continue;
                    }

                    // An untiled child is cut starting at its image_x and image_y, to its layout
                    // size minus its entity offset: a layout width of 60 with entity_x 10 leaves
                    // 50 columns.
                    if (!bTile[i]) {
                        int entityImgWidth = childLayouts[i].W() - elt_x[i];
                        int entityImgHeight = childLayouts[i].H() - elt_y[i];
                        childsImages[i] = makeCroppedImage(childsImages[i], eltImage_start_x[i], eltImage_start_y[i], entityImgWidth, entityImgHeight);
                    }
                    // Each child goes to its layout corner plus its entity offset, with later
                    // children drawn over earlier ones.
                    g2d.drawRenderedImage(childsImages[i], AffineTransform.getTranslateInstance(childLayouts[i].L() + elt_x[i], childLayouts[i].T() + elt_y[i]));
                }

                // The entity's rectangle is cut from the canvas and moved to 0,0; a failed crop
                // gives back the whole canvas.
                img = makeCroppedImage(PlanarImage.wrapRenderedImage(bufImg), ex, ey, sz, sq);
            }
        } catch (Exception e) {
            return null;
        }
        return img;
    }

    /**
     * Returns the image of the given element. If the element has children,
     * they are drawn at their layouts and the union area is returned.
     */
    public static PlanarImage getAnimatedElementImage(ThemeBasicData entity, String previewDir, boolean applyMask, int width, int height, String tileType, PlanarImage source) throws ThemeAppException {
        PlanarImage img = null;
        int imgX = 0;
        // Same as the SkinnableEntity overload, with these differences: the tile attribute is not
        // read, children come from getChildren, every child is cropped, and an element without a
        // layout uses the union of its children's layouts.
        Element element = (Element) entity;
        S60Theme theme = (S60Theme) element.getRoot();
        try {
            if (!element.hasChildNodes()) {
                //if elem do not have part
                int image_x = 0, image_y = 0, entity_x = 0, entity_y = 0;
                ThemeGraphic tg = element.getThemeGraphic();
                if (tg != null) {
                    String imgPath = tg.getImageFile();
                    String str_entity_x = tg.getAttribute("entity_x");
                    String str_entity_y = tg.getAttribute("entity_y");
                    String str_image_x = tg.getAttribute("image_x");
                    String str_image_y = tg.getAttribute("image_y");
                    if (str_entity_x != null) {
                        entity_x = Integer.parseInt(str_entity_x);
                    }
                    if (str_entity_y != null) {
                        entity_y = Integer.parseInt(str_entity_y);
                    }
                    if (str_image_x != null) {
                        image_x = Integer.parseInt(str_image_x);
                    }
                    if (str_image_y != null) {
                        image_y = Integer.parseInt(str_image_y);
                    }
                    String absfile = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), imgPath);
                    PlanarImage loadedImg = ThemeappJaiUtil.loadImage(absfile, 0, 0);

                    Layout l = element.getLayoutInfo();
                    if (l == null) {
                        return loadedImg;
                    }
                    BufferedImage bufferedImage = source.getAsBufferedImage();
                    int x = 0;
                    int y = 0;
                    int height1 = 0;
                    if (bufferedImage.getHeight() - image_y > l.H() - entity_y) {//exceeds height of S60 skin
                        height1 = l.H() - entity_y;//Required height
                    } else {
                        height1 = bufferedImage.getHeight() - image_y;
                    }
                    int width1;
                    if (bufferedImage.getWidth() - image_x > l.W() - entity_x) {
                        width1 = l.W() - entity_x;
                    } else {
                        width1 = bufferedImage.getWidth() - image_x;
                    }
                    // The source is always cut here, whatever the tile attribute says.
                    PlanarImage tmpsource = makeCroppedImage(PlanarImage.wrapRenderedImage(bufferedImage), image_x, image_y, width1, height1);

                    source = tmpsource;


                    if (blankImg == null) {
                        blankImg = getBlank3Image(theme.W(), theme.H(), Color.WHITE);
                    }
                    BufferedImage bufImg = new BufferedImage(l.W(), l.H(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2d = bufImg.createGraphics();
                    g2d.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0, 0));
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(entity_x, entity_y));
                    return PlanarImage.wrapRenderedImage(bufImg);
                }
                return null;
            } else { //intermediate elements.
                List childs = element.getChildren();

                int eltImage_start_x[] = new int[childs.size()];
                int eltImage_start_y[] = new int[childs.size()];
                int elt_x[] = new int[childs.size()];
                int elt_y[] = new int[childs.size()];
                Layout childLayouts[] = new Layout[childs.size()];
                String imgPaths[] = new String[childs.size()];
                PlanarImage childsImages[] = new PlanarImage[childs.size()];

                if (childs.size() == 0) {
                    return null;
                }
                for (int i = 0; i < childs.size(); i++) {
                    Part part = (Part) childs.get(i);
                    childLayouts[i] = part.getLayoutInfo();

                    ThemeGraphic eltThemeGraphic = part.getThemeGraphic();
                    if (eltThemeGraphic != null) {
                        String str_entity_x = eltThemeGraphic.getAttribute("entity_x");
                        String str_entity_y = eltThemeGraphic.getAttribute("entity_y");
                        String str_image_x = eltThemeGraphic.getAttribute("image_x");
                        String str_image_y = eltThemeGraphic.getAttribute("image_y");
                        if (str_entity_x != null) {
                            elt_x[i] = Integer.parseInt(str_entity_x);
                        }
                        if (str_entity_y != null) {
                            elt_y[i] = Integer.parseInt(str_entity_y);
                        }
                        if (str_image_x != null) {
                            eltImage_start_x[i] = Integer.parseInt(str_image_x);
                        }
                        if (str_image_y != null) {
                            eltImage_start_y[i] = Integer.parseInt(str_image_y);
                        }
                        imgPaths[i] = eltThemeGraphic.getImageFile();
                        if (imgPaths[i] != null) {
                            String absfile = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), imgPaths[i]);

                            if (applyMask) {
                                if (eltThemeGraphic.getMask(part.getToolBox().SoftMask) != null) {
                                    String maskPath = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(), eltThemeGraphic.getMask(part.getToolBox().SoftMask));
                                    PlanarImage mask = loadImage(maskPath, 0, 0, false);
                                    childsImages[i] = maskImages(absfile, maskPath, entity.getToolBox().SoftMask);
                                } else {
                                    childsImages[i] = loadImage(absfile, 0, 0);
                                }
                            } else {
                                childsImages[i] = loadImage(absfile, 0, 0);
                            }
                        }
                    }
                }

                //get the max height , width, start from x, start from y
                int sx = 0;
                int sy = 0;
                int eq = 0;
                int ez = 0;
                int sz = 0;
                int sq = 0;
                int ex = 0;
                int ey = 0;
                Layout l = element.getLayoutInfo();
                if (l == null) {
                    // Without an element layout, the union of the children's layouts is the area
                    // cut out at the end.
                    Rectangle rectForNode = getElementLayout(childLayouts);
                    sz = (int) rectForNode.getWidth();
                    sq = (int) rectForNode.getHeight();
                    ex = (int) rectForNode.getX();
                    ey = (int) rectForNode.getY();
                } else {
                    sz = l.W();
                    sq = l.H();
                    ex = l.L();
                    ey = l.T();
                }

                if (blankImg == null) {
                    blankImg = getBlank3Image(theme.W(), theme.H(), Color.WHITE);
                }
                BufferedImage bufImg = blankImg.getAsBufferedImage();
                Graphics2D g2d = bufImg.createGraphics();
                for (int i = 0; i < childs.size(); i++) {

                    if (childLayouts[i] == null) {
                        continue;
                    }

                    if (childsImages[i] == null) {
                        continue;
                    }

                    int entityImgWidth = childLayouts[i].W() - elt_x[i];
                    int entityImgHeight = childLayouts[i].H() - elt_y[i];
                    // Every child is cut to its layout size minus its entity offset before it is
                    // drawn at its layout corner plus that offset.
                    PlanarImage entityImage = makeCroppedImage(childsImages[i], eltImage_start_x[i], eltImage_start_y[i], entityImgWidth, entityImgHeight);
                    AffineTransform tile_at = AffineTransform.getTranslateInstance(childLayouts[i].L() + elt_x[i], childLayouts[i].T() + elt_y[i]);
                    g2d.drawRenderedImage(entityImage, tile_at);
                }

                img = makeCroppedImage(PlanarImage.wrapRenderedImage(bufImg), ex, ey, sz, sq);
            }
        } catch (Exception e) {
            return null;
        }

        return img;
    }

    /**
     * Returns the colored image
     * @param sourceImage Image to apply coloring on
     * @param applyColor The coloring style.
     * @return The colored image.
     */
    public static PlanarImage getColoredImage(PlanarImage sourceImage, Color applyColor) {
        // Defaults callerHasMask to true, so any alpha band is split off before colouring and
        // merged back afterwards.
        return getColoredImage(sourceImage, applyColor, true);
    }

    public static PlanarImage getColoredImage(PlanarImage sourceImage, Color applyColor, boolean callerHasMask) {
        // A null colour leaves the image untouched.
        if (applyColor == null) {
            return sourceImage;
        }
        int red = applyColor.getRed(), green = applyColor.getGreen(), blue = applyColor.getBlue();
        //Transparent pixel color should be the same for all color-changed images,
        //so pure white is reserved for it.
        if (red == 255 && green == 255 && blue == 255) {
            // Pure white (255, 255, 255) therefore becomes (255, 255, 254).
            blue = 254;
        }
        Raster raster = sourceImage.getData();
        ColorModel colorModel = sourceImage.getColorModel();
        //Build color tables for each band, take alpha band as it is
        LookupTableJAI table = null;

        PlanarImage loadedImage = null, mask = null;
        // With callerHasMask, the mask from BetweenLayerEffects is set aside and the colour lookup
        // runs on a three-band copy; the mask is merged back as the last band or bands afterwards.
        if (callerHasMask) {
            mask = BetweenLayerEffects.getMask(sourceImage); //mask may be null.
            loadedImage = OnLayerEffects.reduceToThreeBand(sourceImage);
        } else {
            loadedImage = sourceImage;
        }

        // An indexed image is expanded through its palette, without alpha, so the lookup works on
        // colour values rather than palette indices.
        if (loadedImage.getColorModel() instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) loadedImage.getColorModel();
            BufferedImage tmp_bi = icm.convertToIntDiscrete(loadedImage.getData(), false);
            loadedImage = PlanarImage.wrapRenderedImage(tmp_bi);
        }

        byte[][] data = new byte[3][256];

        // Each band maps every value from 0 to 254 to the new colour's component and keeps 255. A
        // pixel (255, 40, 255) coloured with (10, 20, 30) becomes (255, 20, 255), while pure white
        // stays white.
        for (int index = 0; index < 256; index++) {
            if (index == 255) {
                data[0][index] = (byte) 0xFF;
                data[1][index] = (byte) 0xFF;
                data[2][index] = (byte) 0xFF;
            } else {
                data[0][index] = (byte) red;
                data[1][index] = (byte) green;
                data[2][index] = (byte) blue;
            }
        }

        table = new LookupTableJAI(data);
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(loadedImage);
        pb.add(table);
        PlanarImage outputImage = null;
        // The three-band table is applied band by band to the three-band image.
        outputImage = JAI.create("lookup", pb, null);

        if (mask != null) {
            // Merging puts the colour bands first and the mask after them, so the alpha ends up
            // last.
            outputImage = bandMerge(outputImage, mask);
        }

        return outputImage;
    }


    /**
     * Appends the bands of the mask to the bands of the image.
     * @param image
     * @param mask
     * @return the merged image
     */
    public static PlanarImage bandMerge(PlanarImage image, PlanarImage mask) {
        // The output bands are the image's bands followed by the mask's, so three plus one gives
        // four.
        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(image);
        pb2.addSource(mask);
        return JAI.create("bandmerge", pb2);
    }

    public static PlanarImage convertToThreeBand(PlanarImage src) {
        byte[][] data = null;

        // For an indexed image, the palette becomes a lookup table of red, green and blue, so each
        // index turns into its three colour values. Palette alpha is not carried over.
        if (src.getColorModel() instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) src.getColorModel();
            data = new byte[3][icm.getMapSize()];
            icm.getReds(data[0]);
            icm.getGreens(data[1]);
            icm.getBlues(data[2]);
            LookupTableJAI table = new LookupTableJAI(data);
            return JAI.create("lookup", src, table);
        }
        
        // Other images are converted pixel by pixel through getRGB into an RGB image. new
        // Color(int) drops the alpha, so the result has exactly three opaque colour bands.
        BufferedImage dstImg = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        BufferedImage srcImg = src.getAsBufferedImage();

        Color clr;

        WritableRaster raster = dstImg.getRaster();

        // dstImg is a fresh BufferedImage, so its minimum X and Y are 0 and the loops cover the
        // whole image.
        for (int i = dstImg.getMinY(); i < src.getHeight(); i++) {
            for (int j = dstImg.getMinX(); j < src.getWidth(); j++) {
                clr = new Color(srcImg.getRGB(j, i));
                raster.setSample(j, i, 0, clr.getRed());
                raster.setSample(j, i, 1, clr.getGreen());
                raster.setSample(j, i, 2, clr.getBlue());
            }
        }

        return PlanarImage.wrapRenderedImage(dstImg);
    }

    public static PlanarImage getComponentImage(Component component, float _scale) throws ThemeAppException {
        S60Theme theme = (S60Theme) component.getRoot();
        // A 240 x 320 theme gives a 60 x 80 output.
        int outWidth = (int) (theme.W() * 0.25);
        int outHeight = (int) (theme.H() * 0.25);

        BufferedImage dstImage = new BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_ARGB);

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

        String fixedPical = component.getFixedPicture();
        List childs = component.getChildren();
        // Without children, a full-size white image is returned, not a quarter-size one.
        if (childs == null) {
            return getBlankImage(theme.W(), theme.H(), Color.WHITE);
        }
        Layout childLayouts[] = new Layout[childs.size()];

        // The loop collects the bounding box of all child elements in theme coordinates. When an
        // element with parts has no layout of its own, the union of its part layouts is used.
        for (int j = 0; j < childs.size(); j++) {
            Element child = (Element) childs.get(j);
            childLayouts[j] = child.getLayoutInfo();

            if (childLayouts[j] == null) {
                if (child.hasChildNodes()) {
                    List parts = child.getChildren();
                    Layout partLayouts[] = new Layout[parts.size()];
                    for (int k = 0; k < parts.size(); k++) {
                        partLayouts[k] = ((Part) parts.get(k)).getLayoutInfo();
                    }
                    Rectangle r = getElementLayout(partLayouts);
                    if (r != null) {
                        minX = Math.min(minX, (int) r.getX());
                        minY = Math.min(minY, (int) r.getY());
                        maxX = Math.max(maxX, (int) (minX + r.getWidth()));
                        maxY = Math.max(maxY, (int) (minY + r.getHeight()));
                    }
                }
            } else {
                // maxX and maxY are the right and bottom edges, L + W and T + H.
                minX = Math.min(minX, childLayouts[j].L());
                minY = Math.min(minY, childLayouts[j].T());
                maxX = Math.max(maxX, childLayouts[j].W() + childLayouts[j].L());
                maxY = Math.max(maxY, childLayouts[j].H() + childLayouts[j].T());
            }

        }
        // The output image is a quarter of the theme size.
        minX = minX / 4;
        // Integer division truncates: a child at L 50 with W 100 gives minX 12 and maxX 37.
        minY = minY / 4;
        maxX = maxX / 4;
        maxY = maxY / 4;

        // Inside the box, each pixel is its grey value scaled by this tint divided by 255. Grey
        // 255 gives (183, 255, 224); grey 100 gives (71, 100, 87), because setSample truncates the
        // double.
        Color tintColr = new Color(183, 255, 224);
        final double OPQ_WHITE_MAX = 255.0;
        double gr_ratioR = tintColr.getRed();
        double gr_ratioG = tintColr.getGreen();
        double gr_ratioB = tintColr.getBlue();

        // The picture used is a white blank of the output size. convertColorToGray turns white
        // into a grey of about 255, since its three weights add up to 1.
        PlanarImage newImg = getBlank3Image(outWidth, outHeight, Color.WHITE);
        PlanarImage grayImg = null;
        Raster rast = newImg.getData();
        int color_bands = rast.getNumBands();
        if (1 < color_bands) {
            grayImg = convertColorToGray(newImg, 0);
        } else {
            grayImg = newImg;	//if image is black and white
        }

        Raster grayRst = grayImg.getData();

        WritableRaster writableRst = dstImage.getRaster();

        for (int i = dstImage.getWidth() - 1; i >= 0; i--) {
            for (int j = dstImage.getHeight() - 1; j >= 0; j--) {

                // The test is strict, so the box edges stay white until the highlight rectangle is
                // drawn on them afterwards.
                if (i > minX && i < maxX && j > minY && j < maxY) {

                    int grayScaleVal = grayRst.getSample(i, j, 0);

                    writableRst.setSample(i, j, 0, grayScaleVal * (gr_ratioR / OPQ_WHITE_MAX));
                    writableRst.setSample(i, j, 1, grayScaleVal * (gr_ratioG / OPQ_WHITE_MAX));
                    writableRst.setSample(i, j, 2, grayScaleVal * (gr_ratioB / OPQ_WHITE_MAX));

                } else {
                    if (color_bands > 1) {
                        writableRst.setSample(i, j, 0, rast.getSample(i, j, 0));
                        writableRst.setSample(i, j, 1, rast.getSample(i, j, 1));
                        writableRst.setSample(i, j, 2, rast.getSample(i, j, 2));
                    } else {
                        int val = rast.getSample(i, j, 0);
                        writableRst.setSample(i, j, 0, val);
                        writableRst.setSample(i, j, 1, val);
                        writableRst.setSample(i, j, 2, val);
                    }
                }
                writableRst.setSample(i, j, 3, 255); //Max opacity (slight opacity 127 can be used for hint-like popup)
            }
        }

        Graphics2D gd2d = dstImage.createGraphics();
        gd2d.setColor(FontAndColorChooser.getColorForHighlights());

        // The rectangle is limited to one less than the image size, because drawRect covers
        // width+1 by height+1 pixels and must stay inside. On a 60-wide image the width is at most
        // 59.
        int reHeight = ((maxY - minY) > dstImage.getHeight() - 1) ? (dstImage.getHeight() - 1) : (maxY - minY);
        int reWidth = ((maxX - minX) > dstImage.getWidth() - 1) ? (dstImage.getWidth() - 1) : (maxX - minX);

        gd2d.drawRect(minX++, minY++, reWidth, reHeight);

        newImg = PlanarImage.wrapRenderedImage(dstImage);

        return newImg;
    }

    public static ArrayList getComponentImageRect(Component component, float _scale) {
        Rectangle emptyRect = new Rectangle(0, 0, 0, 0);
        // The list holds two entries: the image first, then the highlighted rectangle.
        ArrayList objects = new ArrayList(2);

        S60Theme theme = (S60Theme) component.getRoot();

        try {
            // The component's default phone is made current first; a failure there is ignored and
            // the current phone stays.
            theme.setCurrentPhone(component.getDefaultPhone());
        } catch (Exception ex) {
        }

        int outWidth = (int) (theme.W() * 0.25);
        int outHeight = (int) (theme.H() * 0.25);

        BufferedImage dstImage = new BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_ARGB);

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

        String fixedPical = component.getFixedPicture();
        List childs = component.getChildren();
        if (childs == null) {
            // Without children, the list holds a full-size white image and an empty rectangle.
            objects.add(getBlank3Image(theme.W(), theme.H(), Color.WHITE));
            objects.add(emptyRect);
            return objects;
        }
        Layout childLayouts[] = new Layout[childs.size()];

        for (int j = 0; j < childs.size(); j++) {
            Element child = (Element) childs.get(j);

            if (childLayouts[j] == null) {
                if (child.hasChildNodes()) {
                    Rectangle r = null;
                    minX = Math.min(minX, (int) r.getX());
                    minY = Math.min(minY, (int) r.getY());
                    maxX = Math.max(maxX, (int) (minX + r.getWidth()));
                    maxY = Math.max(maxY, (int) (minY + r.getHeight()));
                }
            } else {
                minX = Math.min(minX, childLayouts[j].L());
                minY = Math.min(minY, childLayouts[j].T());
                maxX = Math.max(maxX, childLayouts[j].W() + childLayouts[j].L());
                maxY = Math.max(maxY, childLayouts[j].H() + childLayouts[j].T());
            }

        }
        // The output image is a quarter of the theme size.
        minX = minX / 4;
        minY = minY / 4;
        maxX = maxX / 4;
        maxY = maxY / 4;

        Color tintColr = new Color(183, 255, 224);
        final double OPQ_WHITE_MAX = 255.0;
        double gr_ratioR = tintColr.getRed();
        double gr_ratioG = tintColr.getGreen();
        double gr_ratioB = tintColr.getBlue();


        Rectangle zoomedBox = null;

        PlanarImage newImg = getBlank3Image(outWidth, outHeight, Color.WHITE);
        PlanarImage grayImg = null;
        Raster rast = newImg.getData();
        int color_bands = rast.getNumBands();
        if (1 < color_bands) {
            grayImg = convertColorToGray(newImg, 0);
        } else {
            grayImg = newImg;	//if image is black and white
        }

        Raster grayRst = grayImg.getData();

        WritableRaster writableRst = dstImage.getRaster();

        for (int i = dstImage.getWidth() - 1; i >= 0; i--) {
            for (int j = dstImage.getHeight() - 1; j >= 0; j--) {

                if (i > minX && i < maxX && j > minY && j < maxY) {

                    int grayScaleVal = grayRst.getSample(i, j, 0);

                    writableRst.setSample(i, j, 0, grayScaleVal * (gr_ratioR / OPQ_WHITE_MAX));
                    writableRst.setSample(i, j, 1, grayScaleVal * (gr_ratioG / OPQ_WHITE_MAX));
                    writableRst.setSample(i, j, 2, grayScaleVal * (gr_ratioB / OPQ_WHITE_MAX));

                } else {
                    if (color_bands > 1) {
                        writableRst.setSample(i, j, 0, rast.getSample(i, j, 0));
                        writableRst.setSample(i, j, 1, rast.getSample(i, j, 1));
                        writableRst.setSample(i, j, 2, rast.getSample(i, j, 2));
                    } else {
                        int val = rast.getSample(i, j, 0);
                        writableRst.setSample(i, j, 0, val);
                        writableRst.setSample(i, j, 1, val);
                        writableRst.setSample(i, j, 2, val);
                    }
                }
                writableRst.setSample(i, j, 3, 255); //Max opacity (slight opacity 127 can be used for hint-like popup)
            }
        }

        Graphics2D gd2d = dstImage.createGraphics();
        gd2d.setColor(FontAndColorChooser.getColorForHighlights());

        int reHeight = ((maxY - minY) > dstImage.getHeight() - 1) ? (dstImage.getHeight() - 1) : (maxY - minY);
        int reWidth = ((maxX - minX) > dstImage.getWidth() - 1) ? (dstImage.getWidth() - 1) : (maxX - minX);

        gd2d.drawRect(minX, minY, reWidth, reHeight);
        // The returned rectangle is exactly the one drawn, in the coordinates of the quarter-size
        // image.
        zoomedBox = new Rectangle(minX, minY, reWidth, reHeight);

        newImg = PlanarImage.wrapRenderedImage(dstImage);

        objects.add(newImg);
        objects.add(zoomedBox);

        return objects;
    }

    public static PlanarImage convertColorToGray(PlanarImage img, int trmsprIndx) {
        // Each row is one output band and holds one weight per source band plus a constant, so the
        // source must have exactly three bands. Every output band equals 0.114*b0 + 0.587*b1 +
        // 0.299*b2 + trmsprIndx, which gives three equal bands.
        double colorGrayMat[][] = {
            {0.114, 0.587, 0.299, trmsprIndx},
            {0.114, 0.587, 0.299, trmsprIndx},
            {0.114, 0.587, 0.299, trmsprIndx}};
        RenderedOp result = null;
        // A null image gives null.
        if (null != img) {
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(img);
            pb.add(colorGrayMat);
            result = JAI.create("bandcombine", pb, null);
        }
        return result;
    }

    public static PlanarImage getBlank3Image(int width, int height, Color color) {
        // Builds an opaque RGB image filled with the colour, or with white when the colour is
        // null.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        if (color == null) {
            color = Color.white;
        }

        Graphics gc = image.getGraphics();
        gc.setColor(color);
        gc.fillRect(0, 0, width, height);
        return PlanarImage.wrapRenderedImage(image);
    }

    public static BufferedImage getTransparentBlankImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Filling with white first and then clearing every alpha sample leaves every pixel white
        // in colour with alpha 0, so the image is fully transparent.
        Graphics gc = image.getGraphics();
        gc.setColor(Color.white);
        gc.fillRect(0, 0, width, height);
        WritableRaster raster = image.getAlphaRaster();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                raster.setSample(i, j, 0, 0);
            }
        }
        return image;
    }

    public static PlanarImage mergeImages(PlanarImage srcImage, PlanarImage dstImage, int left, int top) {
        // srcImage is drawn at (left, top) onto a buffered form of dstImage, with srcImage's alpha
        // blended over the destination. The result is that buffered image, wrapped.
        BufferedImage src = dstImage.getAsBufferedImage();
        Graphics gr = src.getGraphics();
        AffineTransform at = AffineTransform.getTranslateInstance(left, top);
        Graphics2D g2d = (Graphics2D) gr;
        g2d.drawRenderedImage(srcImage, at);
        PlanarImage img = PlanarImage.wrapRenderedImage(src);
        return img;
    }

    public static void createDialog(PlanarImage img, String imgName) {
    }

    public static void createDialog(PlanarImage img) {
    }

    public static void createDialog(Image img) {
    }

    public static void createDialog(BufferedImage bufImg) {

    }

    public static void createDialog(BufferedImage bufImg, String owner) {
    }

    public static PlanarImage zoom(PlanarImage sourceImage, int previewWidth, int previewHeight) {
        // Null images and non-positive target sizes are returned as they are.
        if ((sourceImage == null) || previewWidth <= 0 || previewHeight <= 0) {
            return sourceImage;
        }

        double scaleX = 1.0;
        double scaleY = 1.0;

        // The factors are the target size over the source size: 100 x 50 scaled to 200 x 200 gives
        // 2.0 across and 4.0 down. A zero source dimension keeps a factor of 1.
        if (sourceImage.getWidth() != 0) {
            scaleX = previewWidth * 1.0 / sourceImage.getWidth();
        }

        if (sourceImage.getHeight() != 0) {
            scaleY = previewHeight * 1.0 / sourceImage.getHeight();
        }

        // No scaling is needed when both factors are exactly 1.
        if (scaleX == 1.0 && scaleY == 1.0) {
            return sourceImage;
        }

        try {
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(
                    sourceImage); // The source image
            pb.add((float) scaleX); // The xScale
            pb.add((float) scaleY); // The yScale
            pb.add(0.0F); // The x translation
            pb.add(0.0F); // The y translation

            // Create the interpolation method
            //
            // 	NEAREST = 0,
            //	BICUBIC = 1,
            //  BICUBIC2 = 2,
            //  BILINEAR = 3,
            // PRODUCT_SERIES = 4, 
            pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

            // Nearest-neighbour scaling copies pixels without blending, so hard edges and exact
            // colour values survive.
            PlanarImage op = JAI.create("scale", pb, null);

            float imgTrMinX = op.getMinX();
            float imgTrMinY = op.getMinY();

            // JAI scale can place the result at negative coordinates; only a negative origin is
            // shifted back to 0.
            if (imgTrMinX < 0 || imgTrMinY < 0) {
                ParameterBlock pb2 = new ParameterBlock();
                pb2.addSource(op);
                if (imgTrMinX < 0) {
                    pb2.add(-imgTrMinX);
                } else {
                    pb2.add(0);
                }
                if (imgTrMinY < 0) {
                    pb2.add(-imgTrMinY);
                } else {
                    pb2.add(0);
                }

                op = JAI.create("translate", pb2);
            }
            return op;
        } catch (Exception ex) {
        }
        // Any failure returns the unscaled source.
        return sourceImage;
    }

    //Scales both height and width by "scale"
    public static PlanarImage zoom(PlanarImage sourceImage, double scale) {
        // A scale of 1 returns the source itself.
        if (scale == 1.0) {
            return sourceImage;
        }

        try {
            double previewWidth = sourceImage.getWidth() * scale;
            double previewHeight = sourceImage.getHeight() * scale;
            
            /*
             * Ensures that the scaled width and height are never less than 1.
             */
            if (previewWidth < 1.0 || previewHeight < 1.0) {
                //The preview will be so small. Just crop it.
                double w = previewWidth;
                double h = previewHeight;
                // The 1-pixel floor produces a crop of the unscaled source: a 10 x 200 image at
                // 0.05 gives width 0.5 and height 10, so the result is the top-left 1 x 10 pixels.
                if (previewWidth < 1.0) {
                    w = 1.0;
                }
                if (previewHeight < 1.0) {
                    h = 1.0;
                }

                return makeCroppedImage(sourceImage, 0, 0, (int) w, (int) h);
            }
                ParameterBlock pb = new ParameterBlock();
                pb.addSource(sourceImage); // The source image
                pb.add((float) scale); // The xScale
                pb.add((float) scale); // The yScale
                pb.add(0.0F); // The x translation
                pb.add(0.0F); // The y translation

                // Create the interpolation method
                //
                // 	NEAREST = 0,
                //	BICUBIC = 1,
                //  BICUBIC2 = 2,
                //  BILINEAR = 3,
                // PRODUCT_SERIES = 4, 
                pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

                // The result keeps the origin JAI gives it; unlike the size-based zoom, it is not
                // moved to 0,0.
                PlanarImage op = JAI.create("scale", pb, null);

                return op;
        } catch (Exception ex) {
        }
        return sourceImage;
    }

    public static PlanarImage makeTransparency(PlanarImage sourceImage) {
        // Uses an opacity of 127, about half of 255.
        return makeTransparency(sourceImage, 127);
    }

    public static PlanarImage makeTransparency(PlanarImage sourceImage, int opacity) {
        final int totalBands = sourceImage.getSampleModel().getNumBands();
        // One- and two-band images are returned as they are.
        if (totalBands < 3) {
            return sourceImage;
        }

        int alpha = opacity;

        ParameterBlock pb = new ParameterBlock();

        pb.add(new Float(sourceImage.getWidth()));
        pb.add(new Float(sourceImage.getHeight()));


        // A one-band constant plane of the source size holds the opacity value.
        pb.add(new Byte[] {
                   new Byte((byte) alpha)});
        RenderedOp alphaChannel = JAI.create("constant", pb);

        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(sourceImage);
        pb2.addSource(sourceImage);
        // The image is composited with itself, using the constant plane as the alpha of both
        // copies and non-premultiplied values. The destination alpha is stored as a band after the
        // colour bands.
        pb2.add(alphaChannel);			// destination alpha
        pb2.add(alphaChannel);
        pb2.add(Boolean.FALSE);
        // put alpha after blue components
        pb2.add(CompositeDescriptor.DESTINATION_ALPHA_LAST);

        // The layout asks for byte samples with one band more than the source and an sRGB colour
        // model with alpha, so the composite returns the colour bands followed by the alpha band.
        SampleModel sm = RasterFactory.createComponentSampleModel(
                                 sourceImage.getSampleModel(),
                                 DataBuffer.TYPE_BYTE,
                                 sourceImage.getTileWidth(),
                                 sourceImage.getTileHeight(),
                                 totalBands + 1);

        ColorModel cm = RasterFactory.createComponentColorModel(
                                DataBuffer.TYPE_BYTE,
                                ColorSpace.getInstance(totalBands == 1 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB),
                                true,   // has alpha
                                false,  // alpha isn't pre-multiplied
                                Transparency.BITMASK);

        ImageLayout il = new ImageLayout();
        il.setSampleModel(sm).setColorModel(cm);

        RenderingHints hints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, il);

        return JAI.create("composite", pb2, hints);
    }

    public static String saveAsJPEG(PlanarImage img, String OutputPath) {
        String retStr = null;
        OutputStream os = null;

        try {
            // JPEG gets at most three bands; alpha and any further bands are dropped.
            if (img.getNumBands() > 3) {
                img = JAI.create("BandSelect", img, new int[] {0, 1, 2});
            }
            // A name ending in .jpg in any letter case is kept. Other names get .jpg, replacing a
            // trailing extension or appended, so "a.jpeg" is written as "a.jpg".
            if (OutputPath.toLowerCase().endsWith(".jpg")) {
                retStr = OutputPath;
                os = new FileOutputStream(retStr);
            } else if (OutputPath.lastIndexOf('.') != -1 && OutputPath.lastIndexOf(File.separator) < OutputPath.lastIndexOf('.')) {
                String tmpStr = OutputPath.substring(0, OutputPath.lastIndexOf('.'));
                retStr = tmpStr + ".jpg";
                os = new FileOutputStream(retStr);
            } else {
                retStr = OutputPath + ".jpg";
                os = new FileOutputStream(retStr);
            }

            /*To configure JPEGEncodeParam instance for the quality setting*/
            JPEGEncodeParam param = new JPEGEncodeParam();
            /*Set maximum quality*/
            param.setQuality(1.0f);
            // The encoder writes the JPEG through the open stream, which is closed before the name
            // is shortened.
            ImageEncoder encoder = ImageCodec.createImageEncoder("JPEG", os, param);
            encoder.encode(img);
            os.close();

            // Only the name after the last separator is returned. An IOException leaves retStr as
            // it was set so far: the full path if the failure came after the name was chosen, null
            // if before. Other exceptions propagate.
            if (retStr.lastIndexOf(File.separator) != -1) {
                retStr = retStr.substring(retStr.lastIndexOf(File.separator) + 1, retStr.length());
            }
        } catch (IOException ioe) {
        }
        return retStr;
    }

    /**
     * Compares two image files pixel by pixel.
     * @param img1
     * @param img2
     * @return true if both images have the same size, bands and samples
     */
    public static boolean compareImages(String img1, String img2) {
        PlanarImage planarImg1 = null;
        PlanarImage planarImg2 = null;
        try {
            // A missing file loads as null and compares unequal; an IOException is printed and
            // also gives false.
            planarImg1 = loadImage(img1, 0, 0);
            planarImg2 = loadImage(img2, 0, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        if (planarImg1 == null || planarImg2 == null) {
            return false;
        }

        // Comparison
        if ((planarImg1.getHeight() != planarImg2.getHeight()) || (planarImg1.getWidth() != planarImg2.getWidth())) {
            return false;
        }

        int h = planarImg1.getHeight();
        int w = planarImg1.getWidth();
        Raster rast1 = planarImg1.getData();
        Raster rast2 = planarImg2.getData();
        // Size and band count must match before samples are compared. Colour models are not
        // compared, so two images with equal samples but different palettes count as equal.
        if (rast1.getNumBands() != rast2.getNumBands()) {
            return false;
        }

        int color_bands = rast1.getNumBands();
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                for (int band = 0; band < color_bands; band++) {
                    // The first differing sample ends the comparison.
                    if (rast1.getSample(i, j, band) != rast2.getSample(i, j, band)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public static List getColoursList(String file, int step, int row, int count) {
        List list = new ArrayList();
        PlanarImage source = null;
        try {
            source = loadImage(file, 0, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        int imgWidth = source.getWidth();
        // Sampling starts at column 0 of the given row and moves right by step while the next
        // position stays inside the image; otherwise the last column repeats. With width 10, step
        // 4 and count 5, columns 0, 4, 8, 8 and 8 are sampled.
        int i = 0, j = row, k = 0;
        // A row below the image gives count black entries.
        if (row >= source.getHeight()) {
            Color c = new Color(0, 0, 0);
            for (k = 0; k < count; k++) {
                list.add(c);
            }
            return list;
        }
        for (k = 0; k < count; k++) {
            Color color = getColourAtPixel(source, i, j);
            list.add(color);
            i = (i + step) < imgWidth ? i + step : i;
        }
        return list;
    }

    public static Color getColourAtPixel(PlanarImage source, int x, int y) {
        Raster rast1 = source.getData();
        // Bands 0 to 2 are read as red, green and blue. The image therefore needs three bands, and
        // its samples must lie in 0..255, which the Color constructor requires.
        int red = rast1.getSample(x, y, 0);
        int green = rast1.getSample(x, y, 1);
        int blue = rast1.getSample(x, y, 2);
        return new Color(red, green, blue);
    }

    public static PlanarImage makeBlackAndWhite(PlanarImage sourceImage) {
        if (sourceImage == null) {
            return null;
        }

        BufferedImage bi = sourceImage.getAsBufferedImage();

        int sizeX = bi.getWidth();
        int sizeY = bi.getHeight();

        // getRGB includes alpha, so only opaque pure white stays white. Every other pixel,
        // half-transparent white included, becomes black.
        int white = Color.WHITE.getRGB();
        int black = Color.BLACK.getRGB();

        // The grey byte image ends up holding only 0 and 255.
        BufferedImage biTransformed = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_BYTE_GRAY);

        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                int currRgb = bi.getRGB(i, j);
                int newRgb = (currRgb == white) ? white : black;
                biTransformed.setRGB(i, j, newRgb);
            }
        }

        sourceImage = PlanarImage.wrapRenderedImage(biTransformed);

        return sourceImage;

    }

    /**
     * Turns a soft (grey-level) mask into a hard one: grey levels from the middle up become
     * white, the others black.
     * @param softMask the soft mask
     * @return the hard mask, or null if the mask is null
     */
    public static PlanarImage convertSoftMaskToHard(PlanarImage softMask) {
        if (softMask == null) {
            return null;
        }
        Raster src = softMask.getAsBufferedImage().getRaster();
        BufferedImage hard = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                // Band 0 is read as a raw sample: 127 becomes 0 and 128 becomes 255.
                hard.getRaster().setSample(x, y, 0, src.getSample(x, y, 0) >= 128 ? 255 : 0);
            }
        }
        return PlanarImage.wrapRenderedImage(hard);
    }

    public static PlanarImage makeBlackAndWhiteMask(PlanarImage sourceImage) {
        if (sourceImage == null) {
            return null;
        }

        BufferedImage bi = sourceImage.getAsBufferedImage();

        int sizeX = bi.getWidth();
        int sizeY = bi.getHeight();

        int white = Color.WHITE.getRGB();
        int black = Color.BLACK.getRGB();

        BufferedImage biTransformed = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_BYTE_GRAY);

        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                int currRgb = bi.getRGB(i, j);
                // getAlphaRaster is null for images without alpha, and then only the colour rule
                // applies.
                WritableRaster rast = bi.getAlphaRaster();
                int alpha = 0;
                if (rast != null) {
                    alpha = rast.getSample(i, j, 0);
                }
                int newRgb = (currRgb == white) ? white : black;
                // Fully transparent pixels become white whatever their colour, so an invisible red
                // pixel turns white while an opaque red one turns black.
                newRgb = rast != null ? (alpha == 0) ? white : newRgb : newRgb;
                biTransformed.setRGB(i, j, newRgb);
            }
        }

        sourceImage = PlanarImage.wrapRenderedImage(biTransformed);

        return sourceImage;
    }

    /**
     * Applies the red channel of the mask as alpha of the image.
     * @param img
     * @param mask
     * The area outside the mask's width and height gets an alpha of 255.
     * @return the masked image, or null if the image or the mask is null
     */
    public static PlanarImage applyMaskOnImage(PlanarImage img, PlanarImage mask, boolean softMask) {
        // Ignores the image's own alpha.
        return applyMaskOnImage(img, mask, softMask, false);
    }

    public static PlanarImage applyMaskOnImage(PlanarImage img, PlanarImage mask, boolean softMask, boolean useExistingAlpha) {
        if (img == null || mask == null) {
            return null;
        }

        BufferedImage bi = img.getAsBufferedImage();
        BufferedImage maskImg = mask.getAsBufferedImage();
        // This is the alpha raster of the image, not of the mask; it is null when the image has no
        // alpha.
        WritableRaster maskRast = bi.getAlphaRaster();

        // Without an alpha band in the image, the existing-alpha rule cannot apply and is switched
        // off.
        if (useExistingAlpha && maskRast == null) {
            useExistingAlpha = false;
        }

        int sizeX = bi.getWidth();
        int sizeY = bi.getHeight();

        int maskSizeX = maskImg.getWidth();
        int maskSizeY = maskImg.getHeight();

        int alpha = 255;

        // The output is always ARGB at the image's size, whatever the size of the mask.
        BufferedImage biTransformed = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_INT_ARGB);
        // A grey mask is read as its samples: getRGB would pass them through the grey colour
        // space's gamma (128 reads as 188).
        boolean grey = maskImg.getRaster().getNumBands() == 1
                && !(maskImg.getColorModel() instanceof IndexColorModel);

        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {

                //Set alpha
                if (i < maskSizeX && j < maskSizeY) {
                    // Inside the mask's size, a soft mask uses the red value as alpha and a hard
                    // mask uses its inverse. Red 200 gives alpha 200 when soft and 55 when hard,
                    // and a black hard mask keeps the pixel opaque.
                    int maskRgb = maskImg.getRGB(i, j);
                    Color maskClr = new Color(maskRgb);
                    int red = grey ? maskImg.getRaster().getSample(i, j, 0) : maskClr.getRed();
                    if (softMask) {
                        alpha = red;
                    } else {
                        alpha = 255 - red;
                    }
                } else {
                    alpha = 255;

                }

                //Set image alpha
                int currRgb = bi.getRGB(i, j);
                Color currClr = new Color(currRgb);
                // Here the mask only decides which pixels vanish: a mask alpha of 0 stays 0, and
                // any other value is replaced by the image's own alpha, so mask 55 with image
                // alpha 200 gives 200.
                if (useExistingAlpha) {
                    alpha = alpha == 0 ? 0 : maskRast.getSample(i, j, 0);
                }
                // new Color(int) reads only the colour bits, so the old alpha is discarded and the
                // new one is applied.
                Color newClr = new Color(currClr.getRed(), currClr.getGreen(), currClr.getBlue(),
                                         alpha);
                int newRgb = newClr.getRGB();

                //evaluate
                biTransformed.setRGB(i, j, newRgb);
            }
        }

        return PlanarImage.wrapRenderedImage(biTransformed);
    }

    /**
     * Loads the image from the disk through the ImageManager cache.
     *
     * @param path The path of the image
     * @return planarImage The PlanarImage object will be returned.
     * @throws IOException In case of any internal error
     */
    public static PlanarImage loadImage(String path, int width, int height)
    throws IOException {
        // Most calls in this class pass 0 for width and height.
        return loadImage(path, width, height, false);
    }

    /**
     * Loads the image
     *
     * @param path                  The path of the image
     * @param width                 width of the image
     * @param height                height of the image
     * @param keepOriginalDimension passed on as last flag of the full loadImage
     * @return              The loaded image in PlanarImage format
     * @throws IOException  In case any error with IO e.g. If an image is partially not loaded
     */
    public static PlanarImage loadImage(String path, int width, int height, boolean keepOriginalDimension)
    throws IOException {
        // isFromZip is passed as false.
        return loadImage(path, width, height, false, keepOriginalDimension);
    }

    public static PlanarImage loadImage(String path, int width, int height, boolean isFromZip, boolean keepOriginalDimension)
    throws IOException {
        // bWidthHeightSame is passed as false.
        return loadImage(path, width, height, isFromZip, false, keepOriginalDimension);
    }

    public static PlanarImage loadImage(String path, int width, int height, boolean isFromZip, boolean bWidthHeightSame, boolean keepOriginalDimension)
    throws IOException {
        // A null path gives null.
        if (path == null) {
            return null;
        }

        int pathHash = 0;
        PlanarImage jaiImage = null;
        // The extension is the text after the last dot, or the whole path when there is none:
        // "a/b.png" gives "png".
        String extn = path.substring(path.lastIndexOf('.') + 1, path.length());

        if (!debug) {

            // Sound files have no picture of their own, so the placeholder image for the extension
            // is returned instead.
            if (BrowserFileFilter.isSoundFile(path)) {
                return getImageForSoundFile(extn);
            }
            // The cache is created on first use, and its handle is reused for every later load.
            if (loadImageCacheIndex == 0) {
                loadImageCacheIndex = ImageManager.createCache(true);
            }

            File imageFile = new File(path);
            // A missing file gives null rather than an exception.
            if (imageFile.exists()) {
                // ImageManager's flags are (stretch, crop, scaleBands): isFromZip is the callers'
                // "fit to width x height" and bWidthHeightSame their "keep the aspect ratio".
                // keepOriginalDimension has no counterpart there (as in the debug branch below);
                // passed as scaleBands it dropped the alpha band of SVG layer images.
                jaiImage = (PlanarImage) ImageManager.getImage(loadImageCacheIndex, path, width, height,
                        isFromZip, bWidthHeightSame, false);
                return jaiImage;
            } else {
                return null;
            }
        } else {
            jaiImage = null;
            // SVG is rendered at the requested size. With bWidthHeightSame both sides take the
            // larger value, so 40 x 30 becomes 40 x 40. A rendering failure is printed and null is
            // returned.
            if (extn.equalsIgnoreCase("svg")) {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    try {
                        SvgImage svgImg = new SvgImage(path);
                        if (bWidthHeightSame) {
                            width = height = Math.max(width, height);
                        }
                        svgImg.setSize(width, height);
                        BufferedImage biTemp = svgImg.getAsBufferedImage();

                        jaiImage = PlanarImage.wrapRenderedImage(biTemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return jaiImage;
                }
            }

            File imageFile = new File(path);
            if (imageFile.exists()) {
                // Other formats are read by JAI fileload at their own size; width and height are
                // not used.
                jaiImage = JAI.create("fileload", path);
            } else {
                return null;
            }
            return jaiImage;
        }
    }

    /**
     * The method loadImageforBrowser is to load sound specific
     * image, as well as to load the image in browser with custom width and height
     * @param path  The file path the image
     * @param maxWidth  The maximum width of the image
     * @param maxHeight The maximum height of the image
     * @param preserveRatio  Whether to preserve the image dimension of not
     * @return  The loaded image in PlanarImage format
     * @throws IOException
     */
    public static PlanarImage loadImageforBrowser(String path, int maxWidth, int maxHeight, boolean preserveRatio)
    throws IOException {

        int pathHash = 0;
        PlanarImage jaiImage = null;
        int extIndex = path.lastIndexOf('.');
        String extn = path.substring(extIndex + 1, path.length());
        // The key joins the path, the max width and the max height, so the same file at another
        // size is cached separately.
        String key = path + maxWidth + maxHeight;

        // A sound file with a known extension gets the shared placeholder, which is returned
        // without entering the cache. A sound file with an unknown extension continues as an
        // ordinary file.
        if (BrowserFileFilter.isSoundFile(path)) {
            PlanarImage soundImg = null;
            if (null == soundImages) {
                getSoundImages();
            }
            if (soundImages.containsKey(extn.toUpperCase())) {
                return (PlanarImage) soundImages.get(extn.toUpperCase());
            }
        }
        // A cached entry is returned even when it is null from an earlier failed load.
        if (browserImageCache.containsKey(key)) {
            return (PlanarImage) browserImageCache.get(key);
        }
        jaiImage = null;

        if (null == jaiImage) {
            if (extn.equalsIgnoreCase("svg") && new File(path).exists()) {
                SvgImage svgImg = new SvgImage(path);
                // The SVG is rendered one pixel larger and scaled back by max/(max+1): a 100-wide
                // request renders 101 columns and scales them by 100/101 to 100.
                svgImg.setSize(maxWidth + 1, maxHeight + 1);
                try {
                    BufferedImage biTemp = svgImg.getAsBufferedImage();
                    jaiImage = PlanarImage.wrapRenderedImage(biTemp);
                    float ratioX = (float) maxWidth / (maxWidth + 1);
                    float ratioY = (float) maxHeight / (maxHeight + 1);
                    jaiImage = scale(jaiImage, ratioX, ratioY, 0, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Direct-colour results are converted through OnLayerEffects.convertModel.
                if (jaiImage != null && jaiImage.getColorModel() instanceof DirectColorModel) {
                    jaiImage = OnLayerEffects.convertModel(jaiImage);
                }
            } else {
                try {
                    jaiImage = JAI.create("fileload", path);


                    BufferedImage bi1 = jaiImage.getAsBufferedImage();

                    // With preserveRatio, the limit is stored first because calculateSize reads
                    // it. The image is then resized smoothly to the computed size and redrawn into
                    // an ARGB image.
                    if (preserveRatio) {
                        maxmImageDim = new Rectangle(maxWidth, maxHeight);
                        if (null != maxmImageDim) {
                            Dimension d = calculateSize(jaiImage.getWidth(), jaiImage.getHeight());
                            jaiImage = PlanarImage.wrapRenderedImage(convertToBufferedImage(bi1.getScaledInstance(d.width, d.height, Image.SCALE_SMOOTH)));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // When the cache is full, one key is evicted before the new entry goes in; the new entry
        // is stored even when it is null.
        if (browserImageCache.size() == browserCacheLimit) {
            Iterator iter = browserImageCache.keySet().iterator();
            Object remKey = iter.next();
            browserImageCache.remove(remKey);
        }
        browserImageCache.put(key, jaiImage);
        return jaiImage;
    }

    public static PlanarImage getOpaqueImage(PlanarImage source, int opacity) {
        // Images with fewer than three bands are expanded to RGB first, and direct-colour images
        // are converted through OnLayerEffects.convertModel.
        if (source.getNumBands() < 3) {
            source = convertToThreeBand(source);
        }
        PlanarImage img = source;

        if (img != null) {
            if (img.getColorModel() instanceof DirectColorModel) {
                img = OnLayerEffects.convertModel(img);
            }
            if (img != null) {
                // Drawing with SrcOver onto an opaque white image flattens any alpha onto white,
                // so a red pixel with alpha 128 ends up about (255, 127, 127). The opacity
                // argument plays no part in this path.
                PlanarImage bi = getBlank3Image(img.getWidth(), img.getHeight(), Color.WHITE);
                BufferedImage bufImg = bi.getAsBufferedImage();
                Graphics2D g2d = bufImg.createGraphics();
                g2d.setComposite(AlphaComposite.SrcOver);
                g2d.drawRenderedImage(img, AffineTransform.getTranslateInstance(0, 0));
                g2d.setComposite(AlphaComposite.SrcOver);
                return PlanarImage.wrapRenderedImage(bufImg);
            }
            PlanarImage mask = BetweenLayerEffects.getMask(img);
            PlanarImage imgThreeBand = OnLayerEffects.reduceToThreeBand(img);
            double d = opacity * 1.0 / 255;
            byte table[][] = new byte[1][256];
            for (int index = 0; index < 256; index++) {
                table[0][index] = (byte) (index * d);
            }

            PlanarImage img2 = OnLayerEffects.colorize(mask, table);
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(imgThreeBand);
            pb.addSource(img2);
            PlanarImage maskedImage = JAI.create("bandmerge", pb);
            return maskedImage;
        }
        return img;

    }

    public static void clearImageMap() {
        if (!debug) {
        }
    }

    public static Rectangle getElementLayout(Layout[] layoutArray) {
        Rectangle unionLocusRect = null;
        // Null layouts are skipped, and the result is null when no layout is present. (0, 0, 10,
        // 10) and (5, 20, 10, 5) give (0, 0, 15, 25).
        for (int i = 0; i < layoutArray.length; i++) {
            if (unionLocusRect == null && layoutArray[i] != null) {
                unionLocusRect = new Rectangle(layoutArray[i].L(), layoutArray[i].T(), layoutArray[i].W(), layoutArray[i].H());
            } else if (unionLocusRect != null && layoutArray[i] != null) {
                Rectangle locusNextElement = new Rectangle(layoutArray[i].L(), layoutArray[i].T(), layoutArray[i].W(), layoutArray[i].H());
                unionLocusRect = unionLocusRect.union(locusNextElement);
            }
        }

        return unionLocusRect;
    }

    /**
     * This method checks if the given mask is HardMask or not.
     * @param mask The mask image
     * @return true if the mask is hardmask
     */
    public static boolean isHardMask(PlanarImage mask) {
        //TODO: to generate a profile of mask's histogram and returns true or false.
        return true;
    }

    /**
     * This method checks if the given mask is HardMask or not.
     * @param maskPath The mask image path
     * @return true if the mask is hardmask
     */
    public static boolean isHardMask(String maskPath) {
        //TO-DO: read image from maskpath and call isHardMask(PlanarImage)
        return true;
    }

    /**
     * Copies the image and sets its alpha from the inverted alpha of the mask
     * inside the rectangle and to the given alpha outside of it.
     *
     * @param img               The img
     * @param mask              The mask whose alpha band is used
     * @param maskImg           The rectangle in which the mask is applied
     * @param bounds            The bounds of the mask
     * @param boundsLeft        The bounds of the image
     * @param rightAlpha        Alpha outside the rectangle
     *
     * @return The returned image is the masked image.
     */
    public static PlanarImage maskImages(PlanarImage img,
                                         PlanarImage mask, Rectangle maskImg, Rectangle bounds, Rectangle boundsLeft, int rightAlpha, boolean solidMask) {
        // diffx and diffy are the offset of the rectangle from bounds, so the mask is read at
        // boundsLeft.x + i - bounds.x and boundsLeft.y + j - bounds.y. With boundsLeft.x 50,
        // bounds.x 40 and i 3, the mask column is 13.
        int diffx = maskImg.x - bounds.x;
        int diffy = maskImg.y - bounds.y;

        int diffleftx = maskImg.x - boundsLeft.x;
        int diffrighty = maskImg.y - boundsLeft.y;

        String KEY = img.hashCode() + " " + mask.hashCode();
        BufferedImage tmpImg = img.getAsBufferedImage();
        Raster maskRaster = mask.getData();
        Raster srcRaster = img.getData();
        BufferedImage maskRaster2 = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

        WritableRaster wrast = maskRaster2.getRaster();

        for (int i = 0; i < srcRaster.getWidth(); i++) {
            for (int j = 0; j < srcRaster.getHeight(); j++) {
                // Each pixel's ARGB value is copied first, and its alpha is overwritten
                // afterwards.
                maskRaster2.setRGB(i, j, tmpImg.getRGB(i, j));
                // The test uses the pixel's position in the coordinates of boundsLeft. Inside the
                // rectangle the alpha is 255 minus band 3 of the mask, so the mask needs four
                // bands; outside it is rightAlpha.
                if (maskImg.contains(boundsLeft.x + i, boundsLeft.y + j)) {
                    wrast.setSample(i, j, 3, 255 - maskRaster.getSample(boundsLeft.x + i - maskImg.x + diffx, boundsLeft.y + j - maskImg.y + diffy, 3));
                } else {
                    wrast.setSample(i, j, 3, rightAlpha);
                }
            }
        }

        PlanarImage m = PlanarImage.wrapRenderedImage(maskRaster2);
        return m;
    }

    public static void copyFile(String source, String target) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            File fl1 = new File(target);
            // An existing target is left alone, and nothing is copied.
            if (fl1.exists()) {
                fis.close();
                return;
            }

            fos = new FileOutputStream(target);
            int ch;
            int i = 0;
            // Bytes are copied one at a time until read returns -1 at the end of the source;
            // errors are printed, not thrown.
            while ((ch = fis.read()) != -1) {
                fos.write(ch);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /** This method is used to scale down/Scale up the Images exactly as per Image View
     * @param img
     * @param amHeight  maximum height
     * @param minHeight minimum height
     * @param frWidth   target width
     * @return the scaled image
     */
    public static PlanarImage scaleImages(PlanarImage img, int amHeight, int minHeight, int frWidth) {
        PlanarImage reImg = null;
        float ratio = 1;
        if (img != null) {
            float amH = (float) amHeight;
            float minH = (float) minHeight;
            float frW = (float) frWidth;
            float noScale = 1.0f;
            PlanarImage jaiImage = img;

            float imgWidth = jaiImage.getWidth();
            float imgHeight = jaiImage.getHeight();
            // With frWidth 200, amHeight 100 and minHeight 20: 400 x 300 is scaled by 1/3 both
            // ways to 133 x 100; 400 x 10 is scaled only vertically, by 2, to 400 x 20. A wide
            // image of in-between height comes back unchanged.
            if (imgWidth >= frW) {
                if (imgHeight >= amH) {	//if Image is >= max visible container.
                    ratio = Math.abs(amH / imgHeight);
                    reImg = scale(jaiImage, ratio, ratio, 0, 0);
                } else if (imgHeight <= minH) { //if image height is less than minimum height.
                    reImg = scale(jaiImage, noScale, Math.abs(minH / imgHeight), 0, 0);
                } else {
                    reImg = img;
                }
            } else if (imgHeight >= amH) {	//If image height is more than the maxVisible container.
                ratio = Math.abs(amH / imgHeight);
                reImg = scale(jaiImage, Math.abs(frW / imgWidth), ratio, 0, 0);
            } else if (imgHeight > minH && imgHeight < amH) { //If the image height is between minimum height and maxVisible Container
                reImg = scale(jaiImage, Math.abs(frW / imgWidth), noScale, 0, 0);
            } else if (imgHeight <= minH) { //If the image is <= minimum Height
                ratio = Math.abs(minH / imgHeight);
                reImg = scale(jaiImage, Math.abs(frW / imgWidth), ratio, 0, 0);
            }
        }
        // A null image gives null.
        return reImg;
    }

    public static PlanarImage scale(PlanarImage sourceImage, float XfScale, float YfScale, float xTrans, float yTrans) {
        ParameterBlock pb = new ParameterBlock();

        pb.addSource(sourceImage); // The source image
        pb.add(XfScale); // The xScale
        pb.add(YfScale); // The yScale
        pb.add(xTrans); // The x translation
        pb.add(yTrans); // The y translation

        // Create the interpolation method
        //
        // 	NEAREST = 0,
        //	BICUBIC = 1,
        //  BICUBIC2 = 2,
        //  BILINEAR = 3,
        // PRODUCT_SERIES = 4, 
        pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

        // Nearest-neighbour scaling; xTrans and yTrans shift the result.
        PlanarImage op = JAI.create("scale", pb);

        return op;
    }

    public static void main(String args[]) {

    }

    public static PlanarImage getBlankImage(int w, int h, Color color) {
        if (color == null) {
            color = Color.WHITE;
        }
        Byte RR = new Byte((byte) color.getRed());
        Byte GG = new Byte((byte) color.getGreen());
        Byte BB = new Byte((byte) color.getBlue());
        Byte[] RRArray = {RR, GG, BB};

        ParameterBlock pb = new ParameterBlock();
        pb.add((float)w);
        pb.add((float)h);
        pb.add(RRArray);
        // Builds a three-band byte constant image; a null colour means white.
        RenderedOp op2 = JAI.create("constant", pb, null);

        return op2;
    }
    
    public static BufferedImage getBlankBufferedImage(int w, int h, Color color, int alpha) {
        Byte RR = new Byte((byte) color.getRed());
        Byte GG = new Byte((byte) color.getGreen());
        Byte BB = new Byte((byte) color.getBlue());
        Byte AA = new Byte((byte) alpha);
        Byte[] RRArray = {RR, GG, BB, AA};

        ParameterBlock pb = new ParameterBlock();
        pb.add((float)w);
        pb.add((float)h);
        pb.add(RRArray);
        // Four byte bands, colour plus alpha, made as a JAI constant image and rendered into a
        // BufferedImage.
        RenderedOp op2 = JAI.create("constant", pb, null);

        return op2.getAsBufferedImage();
    }
    
    public static PlanarImage getAlphaImage(int w, int h, int alpha) {
        Byte RR = new Byte((byte) 255);
        Byte GG = new Byte((byte) 255);
        Byte BB = new Byte((byte) 255);
        Byte AA = new Byte((byte) alpha);
        // White, with the given value in the fourth band.
        Byte[] RRArray = {RR, GG, BB, AA};

        ParameterBlock pb = new ParameterBlock();
        pb.add((float)w);
        pb.add((float)h);
        pb.add(RRArray);
        RenderedOp op2 = JAI.create("constant", pb, null);

        return op2;
    }

    public static PlanarImage getSingleBandAlphaImage(int w, int h, int alpha) {
        Byte AA = new Byte((byte) alpha);
        // A single band holding the alpha value everywhere.
        Byte[] RRArray = {AA};

        ParameterBlock pb = new ParameterBlock();
        pb.add((float) w);
        pb.add((float) h);
        pb.add(RRArray);
        RenderedOp op2 = JAI.create("constant", pb, null);

        return op2;
    }


    public static PlanarImage getElementImage(ThemeBasicData entity) throws ThemeAppException {
        S60Theme theme = (S60Theme) ((SkinnableEntity) entity).getRoot();
        // Type 1 uses the theme's image cache, at the current phone, the theme's size and the
        // entity's orientation.
        return getElementImage(entity, 1, theme.getCurrentPhone(), theme.W(), theme.H(), ((SkinnableEntity) entity).getEntityOrientation());
    }

    /**
     * Image types: 1 uses the theme image cache, 2 the edited cache and 3 the preview cache.
     */
    public static PlanarImage getElementImage(ThemeBasicData entity, int imageType, String phone, int w, int h, String orientation) throws ThemeAppException {
        SkinnableEntity skinEntity = (SkinnableEntity) entity;
        String entityType = skinEntity.isEntityType();
        String path = "";
        Layout l = skinEntity.getLayoutInfo(phone, w, h, orientation);
        S60Theme theme = (S60Theme) skinEntity.getRoot();
        // An entity with a graphic of the requested type is drawn as a leaf, even when it has
        // children.
        boolean bContainer = skinEntity.hasChildNodes();
        ThemeCache tc = null;
        ThemeGraphic tg = getThemeGraphic(skinEntity, imageType);

        if (null != tg) {
            bContainer = false;
        }

        if (!bContainer) {
            if (imageType == 1) {
                tc = theme.getImageCache();
            } else if (imageType == 2) {
                // The edited cache is resolved for this entity and may fall back to the preview
                // cache; see getEditedCache.
                tc = getEditedCache(theme, skinEntity, phone, w, h, orientation,
                                    skinEntity.getDefaultLocId(), 0, null, null, l, tg.hasBackground()); //TODO needs to pass the screen

            } else if (imageType == 3) {
                tc = theme.getPreviewCache();
            }

            String defLocId = skinEntity.getDefaultLocId();
            // Cached images are keyed by phone, size, orientation, identifier and default location
            // id.
            if (tc.containsElement(phone, w, h, orientation, skinEntity.getIdentifier(), defLocId)) {
                PlanarImage img = (PlanarImage) tc.getElement(phone, w, h, orientation, skinEntity.getIdentifier(), defLocId);
                return img;
            }

            // A leaf without a graphic and without a cached image gives null.
            if (null == tg) {
                return null;
            }
            PlanarImage image = tg.getProcessedImage(l, (S60Theme) skinEntity.getRoot(), entityType, skinEntity.getToolBox().SoftMask, skinEntity);

            // Results are stored in the theme and preview caches, never in the edited cache, which
            // is only read here.
            if (!tc.getName().equalsIgnoreCase("editedCache")) {
                tc.putElement(phone, w, h, orientation, skinEntity.getIdentifier(), skinEntity.getDefaultLocId(), image);
            }
            return image;
        } else {	//If skin entity has child nodes.
            List children = skinEntity.getLayeredChildren();
            // A container is drawn on an opaque white canvas the size of its layout.
            BufferedImage bufImg = getBlankBufferedImage(l.W(), l.H(), Color.WHITE, 255);
            Graphics2D g2d = bufImg.createGraphics();
            PlanarImage img = null;

            if (children.size() == 0) {
                return null;
            }

            for (int i = 0; i < children.size(); i++) {
                Part childPart = (Part) children.get(i);
                ThemeGraphic partThemeGraphic = getThemeGraphic(childPart, imageType);
                Layout compInfo = childPart.getLayoutInfo(phone, w, h, orientation);

                if (imageType == 1) {
                    tc = theme.getImageCache();
                } else if (imageType == 2) {
                    tc = getEditedCache(theme, skinEntity, phone, w, h, orientation,
                                        skinEntity.getDefaultLocId(), 0, null, null, compInfo, partThemeGraphic.hasBackground());
                } else if (imageType == 3) {
                    tc = theme.getPreviewCache();
                }
                // Each child part is looked up and stored under its own identifier, together with
                // the entity's default location id.
                boolean isInCache = tc.containsElement(phone, w, h, orientation, childPart.getIdentifier(), skinEntity.getDefaultLocId());
                if (isInCache) {
                    img = (PlanarImage) tc.getElement(phone, w, h, orientation, childPart.getIdentifier(), skinEntity.getDefaultLocId());
                }

                if (!isInCache) {
                    img = partThemeGraphic.getProcessedImage(compInfo, (S60Theme) skinEntity.getRoot(), entityType, childPart.getToolBox().SoftMask, childPart);
                    if (!tc.getName().equalsIgnoreCase("editedCache")) {
                        tc.putElement(phone, w, h, orientation, childPart.getIdentifier(), skinEntity.getDefaultLocId(), img);
                    }
                }
                // Each part is drawn at its layout offset from the entity: an entity at L 10 with
                // a part at L 25 puts the part at x 15.
                g2d.drawRenderedImage(img, AffineTransform.getTranslateInstance(compInfo.L() - l.L(), compInfo.T() - l.T()));
            }
            return PlanarImage.wrapRenderedImage(bufImg);
        }
    }

    /**
     * One frame of a morph animation: as getElementImage(entity, imageType, phone, w, h,
     * orientation). timeParams holds AnimationConstants.START_TIME and CURRENT_TIME (Calendar)
     * and DELTA_TIME (Integer, ms). Nothing in the program evaluates value models against a time
     * yet, so the frame is the graphic as it currently is.
     */
    public static PlanarImage getElementImage(ThemeBasicData entity, int imageType, String phone, int w, int h, String orientation, HashMap timeParams) throws ThemeAppException {
        return getElementImage(entity, imageType, phone, w, h, orientation);
    }

    /**
     * @return the ety
     */
    public static SkinnableEntity getEty() {
        return ety;
    }

    /**
     * @param anEty the ety to set
     */
    public static void setEty(SkinnableEntity anEty) {
        ety = anEty;
    }

    public static PlanarImage TileImage(PlanarImage source, int initLeftX, int initTopY, int width, int height) {
        // A source at least as large as the area is returned uncut.
        if (source.getWidth() >= width && source.getHeight() >= height) {
            return source;
        }
        // Tiles are drawn on a white constant canvas of the area size.
        PlanarImage image = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE);
        BufferedImage bufImg = image.getAsBufferedImage();
        Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
        if (initLeftX != 0) {
            // The start is moved left by whole tile widths until it is at or before 0, so the grid
            // still passes through the given position. Start 50 with tile width 30 becomes -10,
            // and in a 100-wide area tiles go to -10, 20, 50 and 80. A nonzero start always moves
            // at least once, so -5 becomes -35.
            do {
                initLeftX -= source.getWidth();
            } while (initLeftX > 0);
        }
        if (initTopY != 0) {
            do {
                initTopY -= source.getHeight();
            } while (initTopY > 0);
        }
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {

            // Tiles repeat across and down until they pass the area's right and bottom edges.
            for (int xindex = initLeftX; xindex < width; xindex += source.getWidth()) {
                for (int yindex = initTopY; yindex < height; yindex += source.getHeight()) {
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(xindex, yindex));
                }
            }
        }
        image = PlanarImage.wrapRenderedImage(bufImg);
        return image;
    }

    public static PlanarImage TileX(PlanarImage source, int initLeftX, int initTopY, int width, int height) {
        if (source.getWidth() >= width && source.getHeight() >= height) {
            return source;
        }
        PlanarImage image = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE);
        BufferedImage bufImg = image.getAsBufferedImage();
        Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
        // The source is stretched vertically to the area height and tiled across. A 20 x 10 tile
        // in a 100 x 40 area becomes 20 x 40 and is drawn at x 0, 20, 40, 60 and 80.
        float ratioY = (float) height / source.getHeight();
        float ratioX = 1;
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {
            source = ThemeappJaiUtil.scale(source, ratioX, ratioY, 0, 0);
        }

        if (initLeftX != 0) {
            do {
                initLeftX -= source.getWidth();
            } while (initLeftX > 0);
        }
        if (initTopY != 0) {
            do {
                initTopY -= source.getHeight();
            } while (initTopY > 0);
        }
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {

            for (int xindex = initLeftX; xindex < width; xindex += source.getWidth()) {
                for (int yindex = initTopY; yindex < height; yindex += source.getHeight()) {
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(xindex, yindex));
                }
            }
        }
        image = PlanarImage.wrapRenderedImage(bufImg);
        return image;
    }

    public static PlanarImage TileY(PlanarImage source, int initLeftX, int initTopY, int width, int height) {
        if (source.getWidth() >= width && source.getHeight() >= height) {
            return source;
        }
        PlanarImage image = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE);
        BufferedImage bufImg = image.getAsBufferedImage();
        Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
        // The source is stretched horizontally to the area width and tiled downwards.
        float ratioX = (float) width / source.getWidth();
        float ratioY = 1;
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {
            source = ThemeappJaiUtil.scale(source, ratioX, ratioY, 0, 0);
        }

        if (initLeftX != 0) {
            do {
                initLeftX -= source.getWidth();
            } while (initLeftX > 0);
        }
        if (initTopY != 0) {
            do {
                initTopY -= source.getHeight();
            } while (initTopY > 0);
        }
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {

            for (int xindex = initLeftX; xindex < width; xindex += source.getWidth()) {
                for (int yindex = initTopY; yindex < height; yindex += source.getHeight()) {
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(xindex, yindex));
                }
            }
        }
        image = PlanarImage.wrapRenderedImage(bufImg);
        return image;
    }

    public static PlanarImage CropImage(PlanarImage source, int x, int y, int width, int height) {
        PlanarImage image;
        try {
            // The crop is clamped to the source edges, as in makeCroppedImage.
            if (x + width > source.getWidth()) {
                width = source.getWidth() - x;
            }
            if (y + height > source.getHeight()) {
                height = source.getHeight() - y;
            }
            ParameterBlock pb = new ParameterBlock();
            pb.add((float) x);
            pb.add((float) y);
            pb.add((float) width);
            pb.add((float) height);
            pb.addSource(source);
            image = JAI.create("crop", pb, null);
            // The translate moves the crop to 0,0.
            ParameterBlock pb2 = new ParameterBlock();
            pb2.add((float) -image.getMinX());
            pb2.add((float) -image.getMinY());
            pb2.addSource(image);
            image = JAI.create("translate", pb2);
        } catch (Exception ex) {
            // Any failure gives a source-sized image whose four bands are all 0.
            image = ThemeappJaiUtil.getBlankImage(source.getWidth(), source.getHeight(), Color.WHITE, 0);
        }
        return image;
    }

    public static PlanarImage stretchImage(PlanarImage source, int width, int height, boolean aspectRatio) {
        float ratioX = (float) width / source.getWidth();
        float ratioY = (float) height / source.getHeight();
        PlanarImage image = null;
        if (aspectRatio) {
            // The larger factor makes the scaled image cover the whole area, and half the
            // overshoot is cut from each side. 200 x 100 into 100 x 100 uses factor 1, overshoots
            // by 100 columns and is drawn at x -50, which keeps the middle 100 columns.
            float varRatio = Math.max(ratioX, ratioY);
            image = ThemeappJaiUtil.scale(source, varRatio, varRatio, 0, 0);
            BufferedImage bufImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            int diffX = image.getWidth() - width;
            int diffY = image.getHeight() - height;
            Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
            g2d.drawRenderedImage(image, AffineTransform.getTranslateInstance(image.getMinX() - diffX / 2, image.getMinY() - diffY / 2));
            image = ThemeappJaiUtil.CropImage(PlanarImage.wrapRenderedImage(bufImg), 0, 0, width, height);
            return image;
        } else {
            // Without aspect ratio, each axis is scaled on its own to exactly width x height.
            image = scale(source, ratioX, ratioY, 0, 0);
        }
        return image;
    }

    private static PlanarImage scaleImage(PlanarImage source, float ratioX, float ratioY) {
        PlanarImage image = null;
        ParameterBlock pb = new ParameterBlock();
        // Only the two factors are set; translation and interpolation take the scale operation's
        // defaults.
        pb.add(ratioX);
        pb.add(ratioY);
        pb.addSource(source);
        image = JAI.create("scale", pb, null);
        return image;
    }

    public static PlanarImage getFadedImage(PlanarImage sourceImage, int opacity) {
        // No mask layout is passed.
        return getFadedImage(sourceImage, opacity, null);
    }

    public static PlanarImage getFadedImage(PlanarImage source, int opacity, Rectangle maskLayout) {

        // Sources with fewer than three bands become RGB, and direct-colour sources are converted,
        // before fading.
        if (source.getNumBands() < 3) {
            source = convertToThreeBand(source);
        }
        PlanarImage img = source;

        if (img != null) {
            if (img.getColorModel() instanceof DirectColorModel) {
                img = OnLayerEffects.convertModel(img);
            }
            if (img != null) {
                BufferedImage bufImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = bufImg.createGraphics();
                g2d.drawRenderedImage(img, AffineTransform.getTranslateInstance(0, 0));
                // DstIn keeps the colours already drawn and multiplies their alpha by the alpha of
                // the constant image, every band of which equals opacity. An opaque pixel faded
                // with 128 ends with an alpha of about 128.
                g2d.setComposite(AlphaComposite.DstIn);
                g2d.drawRenderedImage(getBlankImage(img.getWidth(), img.getHeight(), Color.WHITE, opacity), AffineTransform.getTranslateInstance(0, 0));
                g2d.setComposite(AlphaComposite.SrcOver);

                return PlanarImage.wrapRenderedImage(bufImg);
            }

            PlanarImage mask = BetweenLayerEffects.getMask(img);
            PlanarImage imgThreeBand = OnLayerEffects.reduceToThreeBand(img);

            double d = opacity * 1.0 / 255;
            byte table[][] = new byte[1][256];
            for (int index = 0; index < 256; index++) {
                table[0][index] = (byte) (index * d);
            }

            PlanarImage img2 = OnLayerEffects.colorize(mask, table);
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(imgThreeBand);
            pb.addSource(img2);
            PlanarImage maskedImage = JAI.create("bandmerge", pb);
            return maskedImage;
        }
        return img;
    }

    private static PlanarImage getConstantImage(PlanarImage source, int opacity, int numberOfBands) {
        PlanarImage image = null;
        // Every band holds the opacity value, at the source's size.
        Byte[] bandArr = new Byte[numberOfBands];
        for (int i = 0; i < bandArr.length; i++) {
            bandArr[i] = new Byte((byte) opacity);
        }
        ParameterBlock pb = new ParameterBlock();
        pb.add((float) source.getWidth());
        pb.add((float) source.getHeight());
        pb.add(bandArr);
        image = JAI.create("constant", pb, null);
        return image;
    }

    public static PlanarImage getBlankImage(int w, int h, Color color, int alpha) {
        // All four bands get the alpha value.
        Byte[] RRArray = new Byte[4];
        for (byte p = 0; p < RRArray.length; p++) {
            RRArray[p] = new Byte((byte) alpha);
        }

        ParameterBlock pb = new ParameterBlock();
        pb.add((float)w);
        pb.add((float)h);
        pb.add(RRArray);

        return JAI.create("constant", pb, null);
    }

    public static PlanarImage getBlankImage(int w, int h, Color color, int notused_alpha, int maskAlpha) {
        Byte RR = new Byte((byte) color.getRed());
        Byte GG = new Byte((byte) color.getGreen());
        Byte BB = new Byte((byte) color.getBlue());
        Byte AA = new Byte((byte) notused_alpha);
        // Red, green and blue come from the colour, and the fourth band from notused_alpha;
        // maskAlpha is not read.
        Byte[] RRArray = {RR, GG, BB, AA};

        ParameterBlock pb = new ParameterBlock();
        pb.add((float)w);
        pb.add((float)h);
        pb.add(RRArray);

        return JAI.create("constant", pb, null);
    }

    public static PlanarImage getFadedImage1(PlanarImage source, int opacity) {
        if (source.getNumBands() > 3) {

            // With an alpha band, the colour table scales values by opacity/255 before it is
            // passed to OnLayerEffects.colorize. Value 200 with opacity 128 becomes 100, and 0
            // stays 0.
            double d = opacity / 255.0;
            ParameterBlock pb = new ParameterBlock();
            byte table[][] = new byte[3][256];
            for (int index = 0; index < 256; index++) {
                if (index != 0) {
                    table[0][index] = (byte) (d * index);
                    table[1][index] = (byte) (d * index);
                    table[2][index] = (byte) (d * index);
                } else {
                    table[0][index] = (byte) index;
                    table[1][index] = (byte) index;
                    table[2][index] = (byte) index;
                }
            }
            try {
                return OnLayerEffects.colorize(source, table);
            } catch (Exception e) {
                // If colorize throws, and for sources with three bands or fewer, a white layer
                // with alpha equal to opacity is drawn over the source. This pales the source
                // toward white: black under opacity 128 becomes about grey 128.
                BufferedImage bufImg = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
                g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(0, 0));
                PlanarImage alphaImage = ThemeappJaiUtil.getAlphaImage(source.getWidth(), source.getHeight(), opacity);
                g2d.drawRenderedImage(alphaImage, AffineTransform.getTranslateInstance(0, 0));
                return PlanarImage.wrapRenderedImage(bufImg);
            }
        } else {
            BufferedImage bufImg = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
            g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(0, 0));
            PlanarImage alphaImage = ThemeappJaiUtil.getAlphaImage(source.getWidth(), source.getHeight(), opacity);
            g2d.drawRenderedImage(alphaImage, AffineTransform.getTranslateInstance(0, 0));
            return PlanarImage.wrapRenderedImage(bufImg);
        }
    }

    public static PlanarImage ScaleImages(PlanarImage img, float scale) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(img);
        // Uses the same factor both ways; the other parameters take the scale operation's
        // defaults.
        pb.add(scale);
        pb.add(scale);
        return (PlanarImage) JAI.create("scale", pb);

    }

    public static PlanarImage getImageForSoundFile(String extName) {
        if (null == soundBundle) {
            soundBundle = ThemeAppBundle.getSoundBundle();
        }
        PlanarImage soundImage = null;
        if (null == soundImage) {

            try {
                // The bundle is looked up by the upper-cased extension, with the "sound" entry as
                // fallback when that lookup gives null. An IOException while loading is printed,
                // and null is returned.
                String path = soundBundle.getString(extName.toUpperCase());
                if (path == null) {
                    path = soundBundle.getString("sound");
                }
                soundImage = loadImage(path, 0, 0);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return soundImage;
    }

    public static PlanarImage invertSingleBandMask(PlanarImage mask) {
        if (null == mask) {
            return mask;
        } else {
            // For byte data, invert maps each value v to 255 - v, so 200 becomes 55; a null mask
            // passes through.
            return JAI.create("invert", mask);
        }
    }

    /**
     * Image types: 1 returns the theme graphic, 2 the edited one (falling back
     * to the preview one) and 3 the preview one.
     */
    public static ThemeGraphic getThemeGraphic(SkinnableEntity ety, int imageType) {
        // Unknown image types give null; exceptions also give null, after their stack trace is
        // printed.
        ThemeGraphic tg = null;
        try {
            if (imageType == 1) {
                tg = ety.getThemeGraphic();
            } else if (imageType == 2) {
                //Get ThemeGraphic from modfile. If there are no modified ThemeGraphics
                //Get the preview ThemeGraphic.
                tg = ety.getEditedThemeGraphic();

                //No modified theme graphic for this ety.
                if (tg == null) {
                    tg = ety.getPreviewThemeGraphic();
                }
            } else if (imageType == 3) {
                tg = ety.getPreviewThemeGraphic();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tg;
    }

    //Variant of above method for a preview state
    public static ThemeGraphic getThemeGraphicForPreview(SkinnableEntity ety, int imageType, PreviewState pState) {
        ThemeGraphic tg = null;
        try {
            if (imageType == 1) {
                // Type 1 passes null as the second argument of getThemeGraphic.
                tg = ety.getThemeGraphic(pState, null);
            } else if (imageType == 2) {
                //Get ThemeGraphic from modfile. If there are no modified ThemeGraphics
                //Get the preview ThemeGraphic.
                tg = ety.getEditedThemeGraphic(pState);

                //No modified theme graphic for this ety.
                if (tg == null) {
                    tg = ety.getPreviewThemeGraphic(pState);
                }
            } else if (imageType == 3) {

                tg = ety.getPreviewThemeGraphic(pState);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tg;
    }

    public static boolean getEditedCacheRec(ThemeCache editedCache, S60Theme theme, SkinnableEntity ety, String phoneName, int width, int height, String orientation, String defLocid, int variety_id, String compName, String screenName, Layout l2) throws ThemeAppException {

        boolean bFound = true;
        // Only an entity missing from the cache needs work; one already present counts as found.
        if (!editedCache.containsElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocid)) {
            String referId = ety.getReferedIdentifier();
            // An entity with a reference takes its image from the entity it refers to, resolved
            // recursively: for a chain a -> b -> c, b is filled from c and then a from b. An
            // entity without a reference is not found.
            if (referId != null) {
                SkinnableEntity nEty = theme.getSkinnableEntity(referId);
                if (nEty != null) {
                    bFound = getEditedCacheRec(editedCache, theme, nEty, phoneName, width, height, orientation, defLocid, variety_id, compName, screenName, l2);
                    if (bFound) {
                        PlanarImage image = null;
                        // The preview cache keys images by the location id plus "@v:" and the
                        // variety, such as "loc@v:3"; other caches use the location id alone.
                        if (editedCache.getName().equals("previewCache")) {
                            image = (PlanarImage) editedCache.getElement(phoneName, width, height, orientation, nEty.getIdentifier(), defLocid + "@v:" + variety_id);
                        } else {
                            image = (PlanarImage) editedCache.getElement(phoneName, width, height, orientation, nEty.getIdentifier(), defLocid);
                        }
                        Layout l = null;
                        Layout l1 = null;
                        // Variety 0 or a missing component name uses the ordinary layouts;
                        // otherwise the preview layouts at both entities' default phones are used.
                        if (variety_id == 0 || null == compName) {
                            l = ety.getLayoutInfo(phoneName, width, height, orientation, defLocid);
                            l1 = nEty.getLayoutInfo(phoneName, width, height, orientation, defLocid);
                        } else {
                            String defaultPhoneName = ety.getDefaultPhone();
                            S60Theme thm = (S60Theme) ety.getRoot();
                            l = ety.getLayoutInfoForPreview(defaultPhoneName, thm.getCurrentPhoneDisplay(), orientation, compName, variety_id, defLocid, screenName);

                            String nDefPhoneName = nEty.getDefaultPhone();
                            S60Theme nThm = (S60Theme) nEty.getRoot();
                            l1 = nEty.getLayoutInfoForPreview(nDefPhoneName, nThm.getCurrentPhoneDisplay(), orientation, compName, variety_id, defLocid, screenName);
                        }
                        PlanarImage previewImage = image;
                        // The referring image is cut from the referred one at the difference
                        // between their layout corners, clamped at 0, and sized to the referring
                        // layout. A layout at L 30 against a referred layout at L 10 starts the
                        // cut at column 20.
                        int originX = (l.L() - l1.L()) < 0 ? 0 : (l.L() - l1.L());
                        int originY = (l.T() - l1.T()) < 0 ? 0 : (l.T() - l1.T());
                        int width1 = l.W();
                        int height1 = l.H();
                        if (image != null) {
                            // With a zero offset and the same size the referred image is stored as it is.
                            if (originX != 0 || originY != 0 || width1 != image.getWidth() || height1 != image.getHeight()) {
                                previewImage = ThemeappJaiUtil.CropImage(image, originX, originY, width1, height1);
                            }
                        }

                        // The derived image is stored under the referring entity, so the next
                        // lookup finds it directly.
                        if (editedCache.getName().equals("previewCache")) {
                            editedCache.putElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocid + "@v:" + variety_id, previewImage);
                        } else {
                            editedCache.putElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocid, previewImage);
                        }
                    }

                } else {
                    // A reference to an identifier the theme does not know is reported as an
                    // exception.
                    throw new ThemeAppException(ety.getIdentifier() + " refers to unknown entity: " + referId);
                }
            } else {
                bFound = false;
            }
        }
        return bFound;
    }

    /** Returns the edited cache, or the preview cache if the entity has not been edited. */
    public static ThemeCache getEditedCache(S60Theme theme, SkinnableEntity ety, String phoneName, int width,
            int height, String orientation, String defLocid, String screenName, Layout layout) throws ThemeAppException {
        // Variety 0, no component name, and not a background component.
        return getEditedCache(theme, ety, phoneName, width, height, orientation, defLocid, 0, null, screenName, layout, false);
    }

    /** Returns the edited cache, or the preview cache if the entity has not been edited.
     *  Referring entities are resolved recursively through getEditedCacheRec.
     * @return editedCache or previewCache
     */
    public static ThemeCache getEditedCache(S60Theme theme, SkinnableEntity ety, String phoneName, int width,
                                            int height, String orientation, String defLocid, int variety_id, String compName, String screenName, Layout l2, boolean isBgComponent) throws ThemeAppException {
        ThemeCache cache = theme.getEditedCache();
        // An entity already in the edited cache uses that cache.
        if (!cache.containsElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocid)) {
            if (ety.getReferedIdentifier() != null) {
                // A referring entity stays with the edited cache when its chain resolves or when
                // it is on the edit list; otherwise the preview cache is used.
                if (!getEditedCacheRec(cache, theme, ety, phoneName, width, height, orientation, defLocid, variety_id, compName, screenName, l2) && !theme.inEditList(ety.getIdentifier())) {
                    cache = theme.getPreviewCache();
                }
            } else if (!theme.inEditList(ety.getIdentifier()) && !isBgComponent) {
                cache = theme.getPreviewCache();
            }
        }

        return cache;
    }

    public static PlanarImage getElementImage(ThemeBasicData entity, int imageType, PreviewState previewState) throws ThemeAppException {
        // Defaults isCurrentOrientation to true.
        return getElementImage(entity, imageType, previewState, true);
    }

    /**
     * Returns the image of the entity for the given preview state.
     */
    public static PlanarImage getElementImage(ThemeBasicData entity, int imageType, PreviewState previewState, boolean isCurrentOrientation) throws ThemeAppException {
        String phoneName = previewState.getPhoneModelName();
        String compName = previewState.getCompName();
        String orientation = previewState.getOrientation();
        int variety_id = previewState.getVarietyId();
        int width = previewState.getWidth();
        int height = previewState.getHeight();
        String defLocid = previewState.getLocId();
        SkinnableEntity ety = ((SkinnableEntity) entity);
        String entityType = ety.isEntityType();
        String path = "";
        // The layout is the preview layout for the state's phone, screen size, component, variety,
        // location and screen name.
        Layout l = ety.getLayoutInfoForPreview(phoneName, new Display(width, height), orientation, compName, variety_id, defLocid, previewState.getScreenName());
        S60Theme theme = (S60Theme) ety.getRoot();
        boolean bContainer = ety.hasChildNodes();
        ThemeCache tc = null;
        ThemeGraphic tg = getThemeGraphicForPreview(ety, imageType, previewState);

        if (null != tg) {
            bContainer = false;
        }

        if (!bContainer) {
            if (imageType == 1) {
                tc = theme.getImageCache();
            } else if (imageType == 2) {
                tc = getEditedCache(theme, ety, phoneName, width, height, orientation,
                                    defLocid, variety_id, compName, previewState.getScreenName(), l, tg.hasBackground());

            } else if (imageType == 3) {
                tc = theme.getPreviewCache();
            }

            // The orientation flag is appended as text, so "loc" becomes "loctrue", and with
            // variety 2 in the preview cache "loc@v:2true". This keeps images for the two
            // orientation states apart.
            String defLocId1 = defLocid + isCurrentOrientation;
            String defLocId2 = defLocid + "@v:" + variety_id + isCurrentOrientation;
            int theme_orientation_indx = 0;

            if (tc.getName().equals("previewCache")) {
                if (tc.containsElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId2)) {
                    PlanarImage img = (PlanarImage) tc.getElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId2);
                    return img;
                }
            } else {
                if (tc.containsElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId1)) {
                    PlanarImage img = (PlanarImage) tc.getElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId1);
                    return img;
                }
            }
            if (null == tg) {
                return null;
            }
            PlanarImage image = tg.getProcessedImage(l, (S60Theme) ety.getRoot(), entityType, ety.getToolBox().SoftMask, isCurrentOrientation, ety, imageType, previewState.getWidth(), previewState.getHeight(), previewState.getOrientation());

            // Nothing is stored in the edited cache; the preview cache stores under the variety
            // key, and the theme cache under the plain key.
            if (!tc.getName().equalsIgnoreCase("editedCache")) {
                if (tc.getName().equals("previewCache")) {
                    tc.putElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId2, image);
                } else {
                    tc.putElement(phoneName, width, height, orientation, ety.getIdentifier(), defLocId1, image);
                }
            }
            return image;
        } else {
            List children = ety.getLayeredChildren();

            // A container is drawn on a transparent ARGB canvas the size of its layout.
            BufferedImage bufImg = new BufferedImage(l.W(), l.H(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
            PlanarImage img = null;
            //Create a key from the component Name and variety id.
            String compKey = "<LC>" + compName + "@V:" + variety_id + "#R:1</LC>";

            // The component key is appended to the location id, so component "bg", variety 2 and
            // location "l" give "l<LC>bg@V:2#R:1</LC>". It uses the component and variety the
            // state had on entry.
            if (defLocid != null && defLocid.trim().length() > 0) {
                defLocid += compKey;
            } else {
                defLocid = compKey;
            }

            if (children.size() == 0) {
                return null;
            }

            for (int i = 0; i < children.size(); i++) {
                Part childPart = (Part) children.get(i);

                // The first layout mapping of the part for this phone and orientation names the
                // component and variety used for that part.
                List layoutList = IdMappingsHandler.getLayouts(phoneName, childPart.getIdentifier(), orientation);
                String lookupKey = null;
                Iterator iter = layoutList.iterator();

                if (iter.hasNext()) {
                    lookupKey = (String) iter.next();
                }

                String bgComponentName = null;
                int bgVarietyId = -1;

                String[] details = SkinnableEntity.getDetails(lookupKey.toLowerCase());

                bgComponentName = details[0];
                bgVarietyId = Integer.parseInt(details[1]);

                // The passed PreviewState is changed here: after the call it holds the last part's
                // component, its variety and the extended location id.
                previewState.setCompName(bgComponentName);
                previewState.setVarietyId(bgVarietyId);
                previewState.setLocId(defLocid);

                ThemeGraphic partThemeGraphic = getThemeGraphicForPreview(childPart, imageType, previewState);
                Layout compInfo = childPart.getLayoutInfoForPreview(phoneName, new Display(width, height), orientation, defLocid, previewState.getScreenName());

                if (imageType == 1) {
                    tc = theme.getImageCache();
                } else if (imageType == 2) {
                    tc = getEditedCache(theme, ety, phoneName, width, height, orientation,
                                        defLocid, variety_id, compName, previewState.getScreenName(), compInfo, partThemeGraphic.hasBackground());
                } else if (imageType == 3) {
                    tc = theme.getPreviewCache();
                }
                boolean isInCache = tc.containsElement(phoneName, width, height, orientation, childPart.getIdentifier(), defLocid);

                if (isInCache) {
                    img = (PlanarImage) tc.getElement(phoneName, width, height, orientation, childPart.getIdentifier(), defLocid);
                }

                if (!isInCache) {
                    // A part whose image cannot be processed is left out of the drawing.
                    try {
                        img = partThemeGraphic.getProcessedImage(compInfo, (S60Theme) ety.getRoot(), entityType, childPart.getToolBox().SoftMask, isCurrentOrientation, childPart, imageType, previewState.getWidth(), previewState.getHeight(), previewState.getOrientation());
                    } catch (Exception e) {
                        continue;
                    }
                    // Part images are stored in whichever cache was chosen, the edited cache
                    // included.
                    tc.putElement(phoneName, width, height, orientation, childPart.getIdentifier(), defLocid, img);
                }
                // Each part is drawn at its layout offset from the entity's layout corner.
                g2d.drawRenderedImage(img, AffineTransform.getTranslateInstance(compInfo.L() - l.L(), compInfo.T() - l.T()));
            }
            return PlanarImage.wrapRenderedImage(bufImg);
        }
    }

    private static Dimension calculateSize(int nWidth, int nHeight) {

        // maxmImageDim must have been set by the caller.
        Dimension maxDim = new Dimension((int) maxmImageDim.getWidth(), (int) maxmImageDim.getHeight());
        Dimension newDim = new Dimension();
        // An image within the limit keeps its size.
        if (nWidth <= maxDim.width && nHeight <= maxDim.height) {
            return new Dimension(nWidth, nHeight);
        }

        // When both integer side ratios are below 5, the longer side is set to the limit and the
        // other to -1, which getScaledInstance reads as keeping the aspect ratio: 400 x 300 into
        // 100 x 100 gives 100 x -1, that is 100 x 75. Longer shapes get the limit and a fifth of
        // it: 1000 x 100 gives 100 x 20.
        if ((nWidth / nHeight)< 5 && (nHeight / nWidth) < 5) {
            if (nHeight > nWidth) {
                nWidth = -1;
                nHeight = maxDim.height;
            } else if (nWidth >= nHeight) {
                nHeight = -1;
                nWidth = maxDim.width;
            }
        } else if (nHeight > nWidth) {
            nHeight= maxDim.height;
            nWidth = nHeight/5;

        } else if (nWidth >= nHeight) {
            nWidth = maxDim.width;
            nHeight = nWidth/5;
        }

        newDim = new Dimension(nWidth, nHeight);
        return newDim;
    }

    private static BufferedImage convertToBufferedImage(Image image) {
        // The image is drawn into an ARGB image of its reported size.
        BufferedImage newImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = newImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return newImage;
    }

    /**
     * Tiles the image over the given size, starting from the given position.
     */
    public static PlanarImage TileImage(PlanarImage source, String tilePosition, int width, int height) {
        int initLeftX = 0;
        int initTopY = 0;
        // The position names where one whole tile sits before the grid is extended. "Center" with
        // area width 100 and tile width 30 starts at 35, which is shifted to -25, giving tiles at
        // -25, 5, 35, 65 and 95. Unknown names behave like Top Left.
        if (tilePosition.equalsIgnoreCase("Top Left")) {
            initLeftX = 0;
            initTopY = 0;
        } else if (tilePosition.equalsIgnoreCase("Top Right")) {
            initLeftX = width - source.getWidth();
            initTopY = 0;
        } else if (tilePosition.equalsIgnoreCase("Bottom Left")) {
            initLeftX = 0;
            initTopY = height - source.getHeight();
        } else if (tilePosition.equalsIgnoreCase("Bottom Right")) {
            initLeftX = width - source.getWidth();
            initTopY = height - source.getHeight();
        } else if (tilePosition.equalsIgnoreCase("Center")) {
            initLeftX = (width / 2) - (source.getWidth() / 2);
            initTopY = (height / 2) - (source.getHeight() / 2);
        }
        if (source.getWidth() >= width && source.getHeight() >= height) {
            return source;
        }
        PlanarImage image = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE);
        BufferedImage bufImg = image.getAsBufferedImage();
        Graphics2D g2d = (Graphics2D) bufImg.getGraphics();
        if (initLeftX != 0) {
            do {
                initLeftX -= source.getWidth();
            } while (initLeftX > 0);
        }
        if (initTopY != 0) {
            do {
                initTopY -= source.getHeight();
            } while (initTopY > 0);
        }
        if (source.getWidth() > width && source.getHeight() > height) {
        } else {

            // The bounds are inclusive here, so the loops draw one tile more than the other
            // TileImage when a tile starts exactly at the right or bottom edge.
            for (int xindex = initLeftX; xindex <= width; xindex += source.getWidth()) {
                for (int yindex = initTopY; yindex <= height; yindex += source.getHeight()) {
                    g2d.drawRenderedImage(source, AffineTransform.getTranslateInstance(xindex, yindex));
                }
            }
        }
        image = PlanarImage.wrapRenderedImage(bufImg);
        return image;
    }

    public static boolean hasBackgroundLayer(SkinnableEntity entity, int imageType) {
        boolean hasBackground = false;

        // True only when a graphic of the given type exists and reports a background.
        ThemeGraphic themeGraphic = getThemeGraphic(entity, imageType);
        if (null != themeGraphic) {
            if (themeGraphic.hasBackground()) {
                hasBackground = true;
            }
        }
        return hasBackground;
    }
}
