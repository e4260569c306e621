/*
 * Edits a per-pixel ARGB mask over an image with a flood-fill paint bucket and a freehand pen, and
 * converts masks between single-band grayscale and coloured-alpha forms. manipulate must run
 * first: it loads the source image and the mask, or a blank transparent one, into static fields
 * that every tool reads and writes. Pointer events arrive as HashMaps holding screen position,
 * zoom, menu selection and rectangles. mousePressed routes to a tool, mouseDragged continues a pen
 * stroke while the static penToolStarted flag is set, and mouseReleased clears that flag. Each
 * tool returns the whole mask zoomed to screen scale under "mask_image".
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;

public class ThemeMask {

    /**
     * Static, so shared by every instance: a second ThemeMask overwrites these, and the images,
     * size and mask colour below, for all instances.
     */
    private static int imageX;
    private static int imageY;
    private int startScrollX;
    private int startScrollY;
    /**
     * Source image size, set by manipulate and 0 before it runs. The tools treat pixels outside
     * 0..width-1 and 0..height-1 as out of range.
     */
    private static int imageWidth;
    private static int imageHeight;
    private static PlanarImage originalImage = null;
    /**
     * Source pixels the paint bucket compares against, set by manipulate.
     */
    private static BufferedImage origImage = null;
    /**
     * The mask being edited, in unzoomed image pixels. Masked pixels hold opaque maskColour and
     * erased ones hold nomaskColour.
     */
    private static BufferedImage maskImage = null;
    private static WritableRaster maskRaster = null;
    /**
     * Flood-fill work queue of points still to test. localVector holds every point ever queued in
     * the current fill, so each pixel is queued at most once. paintBucket empties both when it
     * finishes.
     */
    private Vector paintBucketVector = new Vector();
    private Vector localVector = new Vector();
    private Point currPoint = null;
    private static final int penToolNotSet = -1;
    private static final int penToolAsEraser = 0;     //stroke started on a masked pixel: removes mask
    private static final int penToolAsCreator = 1;    //stroke started on an unmasked pixel: adds mask
    private int maskHeight = 0;     //maskImage Height
    private int maskWidth = 0;      //maskImage Width
    /**
     * Mode of the current stroke. It stays penToolNotSet until the first in-range pixel is
     * painted, which fixes eraser or creator until resetPenToolSelection.
     */
    private int penToolState = penToolNotSet;
    /**
     * Opaque ARGB of the configured mask RGB. nomaskColour stays 0, fully transparent, and is what
     * the eraser writes.
     */
    private static int maskColour = 0;
    private static int nomaskColour = 0;
    /**
     * Image-space position of the previous pen point. It is set to -1 on reset, so the first point
     * of a stroke never equals it.
     */
    int lastPosX = 0;
    int lastPosY = 0;
    /**
     * Static stroke flag: set by mousePressed for pen selections, cleared by mouseReleased, and
     * required by mouseDragged.
     */
    static boolean penToolStarted = false;
    private int maskR;
    private int maskG;
    private int maskB;
    private int maskAlpha;
    /**
     * Static copies of the instance mask bands, so the static conversion methods can colour masks.
     * They are 0 (black) until a ThemeMask is constructed.
     */
    private static int maskR1;
    private static int maskG1;
    private static int maskB1;
    private static int redMask = 0xFF0000;
    private static int greenMask = 0x00FF00;
    private static int blueMask = 0x0000FF;
    private static int maskAlpha1;
    /**
     * Built from the static image size at construction time, which is 0 by 0 if manipulate has not
     * yet run.
     */
    private Rectangle imageRect;

    public ThemeMask(int imgX, int imgY) {
        imageX = imgX;
        imageY = imgY;
        // Each band is read as trimmed decimal text. new Integer throws NumberFormatException on
        // non-numeric text.
        maskR = new Integer(ThemeAppBundle.getPropBundle().getString("MASK_R_BAND").trim());
        maskG = new Integer(ThemeAppBundle.getPropBundle().getString("MASK_G_BAND").trim());
        maskB = new Integer(ThemeAppBundle.getPropBundle().getString("MASK_B_BAND").trim());
        maskAlpha = new Integer(ThemeAppBundle.getPropBundle().getString("MASK_ALPHA_BAND").trim());
        // Alpha is forced to 255 here, and Color rejects bands outside 0..255. The configured
        // alpha band does not affect the colour the tools write or the value penTool compares
        // against.
        maskColour = new Color(maskR, maskG, maskB, 255).getRGB();
        maskR1 = maskR;
        maskG1 = maskG;
        maskB1 = maskB;
        maskAlpha1 = maskAlpha;
        imageRect = new Rectangle(imageX, imageY, imageWidth, imageHeight);
    }

    /**
     * Drops the images so a later manipulate call reloads them, and clears the pen mode.
     * penToolStarted and maskRaster are left as they are.
     */
    public void resetOperation() {
        originalImage = null;
        origImage = null;
        maskImage = null;


        resetPenToolSelection();
    }

    public void initOperation() {
    }

    /**
     * Returns a TYPE_INT_ARGB image the size of scaledRec. Its RGB is the mask colour everywhere,
     * and its alpha is band 0 of the mask, or 255 minus it when invert is set (sample 200 gives
     * alpha 55). Only the overlap of scaledRec and the mask is written, so any extra area stays 0,
     * fully transparent. The mask is read as given, with no palette or band conversion.
     */
    public static PlanarImage singleBandToColorMask(int startX, int startY,
            Rectangle scaledRec, PlanarImage scaledImageMask, boolean invert) {
        BufferedImage bufImg = null;
        WritableRaster writableRaster = null;
        int redValue;
        int greenValue;
        int blueValue;
        int alphaValue;
        int height = (int) scaledRec.getHeight();
        int width = (int) scaledRec.getWidth();

        bufImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Raster ras = scaledImageMask.getData();
        writableRaster = bufImg.getRaster();
        if (scaledImageMask.getWidth() < width) {
            width = scaledImageMask.getWidth();
        }
        if (scaledImageMask.getHeight() < height) {
            height = scaledImageMask.getHeight();
        }
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                redValue = maskR1;
                writableRaster.setSample(i, j, 0, redValue);
                greenValue = maskG1;
                writableRaster.setSample(i, j, 1, greenValue);
                blueValue = maskB1;
                writableRaster.setSample(i, j, 2, blueValue);
                if (invert) {
                    alphaValue = 255 - ras.getSample(i, j, 0);
                } else {
                    alphaValue = ras.getSample(i, j, 0);
                }
                writableRaster.setSample(i, j, 3, alphaValue);
            }
        }
        return PlanarImage.wrapRenderedImage(bufImg);
    }

    /**
     * Thresholds at pure white: pixels that are exactly opaque white become black, and every other
     * pixel becomes white. For example, gray 128 becomes white rather than 127. Returns null for
     * null input.
     */
    public static PlanarImage invertSingleBandMask(PlanarImage image) {
        if (image == null) {
            return null;
        }

        BufferedImage bufferedImage = image.getAsBufferedImage();
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();

        int white = Color.WHITE.getRGB();
        int black = Color.BLACK.getRGB();

        // A one-band gray output, so setRGB stores only the luminance of black or white.
        BufferedImage invertedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bufferedImage.getRGB(i, j);
                invertedImage.setRGB(i, j, pixel == white ? black : white);
            }
        }

        return PlanarImage.wrapRenderedImage(invertedImage);

    }

    /**
     * Copies band 3, the alpha of a colour mask, into a TYPE_BYTE_GRAY image of the same size, or
     * 255 minus it when invert is set. The input must have at least four bands. The RGB is
     * discarded, which reverses what singleBandToColorMask builds. Returns null for null input.
     */
    public static PlanarImage colorMaskToSingleBand(Rectangle scaledRec,
            PlanarImage scaledImageMask, boolean invert) {
        BufferedImage bufImg = null;
        WritableRaster writableRaster = null;
        int alphaValue;
        int height;
        int width;
        if (scaledImageMask == null) {
            return null;
        }
        width = scaledImageMask.getWidth();
        height = scaledImageMask.getHeight();

        if (scaledImageMask.getWidth() < width) {
            width = scaledImageMask.getWidth();
        }
        if (scaledImageMask.getHeight() < height) {
            height = scaledImageMask.getHeight();
        }
        bufImg = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);


        Raster ras = scaledImageMask.getData();
        writableRaster = bufImg.getRaster();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (invert) {
                    alphaValue = 255 - ras.getSample(i, j, 3);
                } else {
                    alphaValue = ras.getSample(i, j, 3);
                }
                writableRaster.setSample(i, j, 0, alphaValue);
            }
        }
        return PlanarImage.wrapRenderedImage(bufImg);
    }

    /**
     * Works like the other singleBandToColorMask, but first makes band 0 meaningful: an indexed
     * image is expanded through its palette, and a one-band image is copied into three bands.
     * Alpha then comes from band 0, and RGB from the static mask colour.
     */
    public static PlanarImage singleBandToColorMask(Rectangle scaledRec,
            PlanarImage scaledImageMask, boolean invert) {
        int maxRed = 255;
        int maxGreen = 255;
        int maxBlue = 255;
        int alphaValue;
        int redValue;
        int greenValue;
        int blueValue;
        int height;
        int width;

        if (scaledImageMask == null) {
            return null;
        }
        int bands = scaledImageMask.getSampleModel().getNumBands();

        height = (int) scaledRec.getHeight();
        width = (int) scaledRec.getWidth();

        // In an indexed image, band 0 holds palette indices. The lookup replaces each index with
        // its palette red, green and blue, so band 0 afterwards is the palette red. For example,
        // index 3 with entry (200,10,10) gives alpha 200.
        boolean indexed = scaledImageMask.getColorModel() instanceof IndexColorModel;
        if (indexed) {
            IndexColorModel inIndexColorModel = (IndexColorModel) scaledImageMask.getColorModel();
            // Get IndexedModel color arrays
            byte[][] bytesArray = new byte[3][inIndexColorModel.getMapSize()];
            inIndexColorModel.getReds(bytesArray[0]);
            inIndexColorModel.getGreens(bytesArray[1]);
            inIndexColorModel.getBlues(bytesArray[2]);
            // Convert IndexedModel to ComponentColorModel with JAI "lookup"
            LookupTableJAI lut = new LookupTableJAI(bytesArray);
            PlanarImage dest = JAI.create("lookup", scaledImageMask, lut);
            scaledImageMask = dest;
            bands = scaledImageMask.getSampleModel().getNumBands();
        }

        // Only a non-indexed one-band image is widened. After the lookup above, the image has the
        // table's three bands, so this step does not run for it.
        boolean setSingleBand = !(scaledImageMask.getColorModel() instanceof IndexColorModel);
        setSingleBand = setSingleBand & (bands == 1);

        if (setSingleBand) {
            // copy the single band into three bands
            double[][] bm = {{1, 0}, {1, 0}, {1, 0}};
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(scaledImageMask); // The source image.
            pb.add(bm);
            PlanarImage dest = JAI.create("bandcombine", pb);
            scaledImageMask = dest;
        }
        Raster ras = scaledImageMask.getData();
        maxRed = 255;
        maxGreen = 255;
        maxBlue = 255;
        // Output size follows scaledRec, while the loop is clamped to the mask, so any area beyond
        // the mask stays transparent.
        BufferedImage bufImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        WritableRaster writableRaster = bufImg.getRaster();
        if (scaledImageMask.getWidth() < width) {
            width = scaledImageMask.getWidth();
        }
        if (scaledImageMask.getHeight() < height) {
            height = scaledImageMask.getHeight();
        }

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                redValue = maskR1;
                writableRaster.setSample(i, j, 0, redValue);
                greenValue = maskG1;
                writableRaster.setSample(i, j, 1, greenValue);
                blueValue = maskB1;
                writableRaster.setSample(i, j, 2, blueValue);
                if (invert) {
                    alphaValue = 255 - ras.getSample(i, j, 0);
                } else {
                    alphaValue = ras.getSample(i, j, 0);
                }
                writableRaster.setSample(i, j, 3, alphaValue);
            }
        }
        return PlanarImage.wrapRenderedImage(bufImg);
    }

    /**
     * Loads the shared state every tool needs. It takes the source from "planar_image" and its
     * size, and the mask from "mask_image" or, if that is absent, a new fully transparent ARGB
     * image of the same size. "ZoomFactor" must be present as a Double, or unboxing throws. The
     * map itself is returned unchanged.
     */
    public static HashMap manipulate(HashMap theHashMap) {
        PlanarImage originalImage2 = null;

        originalImage2 = (PlanarImage) theHashMap.get("planar_image");

        PlanarImage maskImageResult = (PlanarImage) theHashMap.get("mask_image");
        double zoomFactor = ((Double) theHashMap.get("ZoomFactor")).doubleValue();
        zoomFactor = (int) zoomFactor;
        origImage = originalImage2.getAsBufferedImage();
        imageWidth = origImage.getWidth();
        imageHeight = origImage.getHeight();
        if (maskImageResult != null) {
            // An existing mask keeps its own size, which may differ from the image. paintBucket
            // drops points that fall outside it.
            maskImage = maskImageResult.getAsBufferedImage();
        } else {
            maskImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        }
        maskRaster = maskImage.getRaster();
        return theHashMap;
    }

    /**
     * Clears the mode and last point. The next penTool call then picks eraser or creator from its
     * first pixel, and executePenTool draws no connecting segment.
     */
    public void resetPenToolSelection() {
        penToolState = penToolNotSet;
        lastPosX = -1;
        lastPosY = -1;
    }

    /**
     * Starts a tool action at the pointer. Returns null when nothing should change: selection 3, a
     * missing rectangle, or a point outside the image area. Otherwise it returns the same map with
     * "mask_image" set to the zoomed mask.
     */
    public HashMap mousePressed(HashMap theHashMap) {
        PlanarImage maskImageResult = null;
        double zoomFactorDouble = 1.0;
        startScrollX = -1;
        startScrollY = -1;
        int xPosition = (Integer) theHashMap.get("MOUSEX");
        int yPosition = (Integer) theHashMap.get("MOUSEY");

        if (theHashMap.containsKey("ZoomFactor")) {
            // Zoom is truncated to a whole number, so 2.5 acts as 2.
            zoomFactorDouble = ((Double) theHashMap.get("ZoomFactor")).doubleValue();
            zoomFactorDouble = (int) zoomFactorDouble;
        }

        double menuSelectDouble = ((Double) (theHashMap.get("MENUSELECTION"))).doubleValue();
        int activeMenuSelection = (int) menuSelectDouble;
        Rectangle currentScreenRect = (Rectangle) (theHashMap.get("screenRect"));
        Rectangle sourceImgRect = (Rectangle) (theHashMap.get("selImgRect"));
        if (activeMenuSelection == 3) {
            return null;      //selection 3 leaves the mask untouched
        }

        // When the image rectangle starts where the screen rectangle does, it is clipped to it;
        // otherwise its size is replaced by the screen size. In the second case the Rectangle
        // stored in the map is changed in place, so the caller sees the new bounds.
        if ((sourceImgRect != null) && (currentScreenRect != null)) {
            if ((sourceImgRect.x == currentScreenRect.x) && (sourceImgRect.y == currentScreenRect.y)) {
                sourceImgRect = sourceImgRect.intersection(currentScreenRect);
            } else {
                sourceImgRect.setBounds(sourceImgRect.x, sourceImgRect.y, currentScreenRect.width, currentScreenRect.height);
            }
            if (!sourceImgRect.contains(xPosition, yPosition)) {
                return null; //we only wish to continue if xPosition and yPosition are inside current image
            }
            // Position relative to the image's top-left corner, still in zoomed screen pixels; the
            // tools divide by the zoom.
            int xPositionImage = xPosition - (int) (sourceImgRect.getX());
            int yPositionImage = yPosition - (int) (sourceImgRect.getY());

            if (activeMenuSelection == 0
                    || activeMenuSelection == 3) {  //paint bucket: mask color on click
                maskImageResult = executePaintBucketTool(xPositionImage, yPositionImage, zoomFactorDouble);
            } else if (activeMenuSelection == 1
                    || activeMenuSelection == 2) {   //pen or eraser: penTool
                // Each press begins a new stroke. Selections 1 and 2 take this same path; add or
                // remove is chosen by the stroke's first pixel, not by the selection.
                resetPenToolSelection();
                penToolStarted = true;
                maskImageResult = executePenTool(xPositionImage, yPositionImage, zoomFactorDouble);
            }
            // For a selection other than 0, 1 or 2, no tool runs and null is stored under
            // "mask_image".
            theHashMap.put("mask_image", maskImageResult);
            return theHashMap;
        }
        return null;
    }

    /**
     * Continues a pen stroke. Unlike mousePressed, the image rectangle is used as given, without
     * adjusting it to the screen rectangle. Returns null when the pointer is outside it or no
     * stroke is active, so dragging after a bucket click changes nothing.
     */
    public HashMap mouseDragged(HashMap theHashMap) {
        double zoomFactorDouble = 1.0;
        PlanarImage maskImageResult = null;
        int xPosition = (Integer) theHashMap.get("MOUSEX");
        int yPosition = (Integer) theHashMap.get("MOUSEY");
        if (theHashMap.containsKey("ZoomFactor")) {
            zoomFactorDouble = ((Double) theHashMap.get("ZoomFactor")).doubleValue();
            zoomFactorDouble = (int) zoomFactorDouble;
        }
        Rectangle currentScreenRect = (Rectangle) (theHashMap.get("screenRect"));
        Rectangle sourceImgRect = (Rectangle) (theHashMap.get("selImgRect"));
        if ((sourceImgRect != null) && (currentScreenRect != null)) {
            if (!sourceImgRect.contains(xPosition, yPosition)) {
                return null; //we only wish to continue if xPosition and yPosition are inside current image
            }
            int xPositionImage = xPosition - (int) (sourceImgRect.getX());
            int yPositionImage = yPosition - (int) (sourceImgRect.getY());

            if (penToolStarted == true) {
                maskImageResult = executePenTool(xPositionImage, yPositionImage, zoomFactorDouble);
                theHashMap.put("mask_image", maskImageResult);
                return theHashMap;
            } else {
                return null;
            }
        }
        return null;
    }

    public HashMap mouseClicked(HashMap theHashMap) {
        return theHashMap;
    }

    public HashMap mouseEntered(HashMap theHashMap) {
        return theHashMap;
    }

    public HashMap mouseExited(HashMap theHashMap) {
        return theHashMap;
    }

    /**
     * Ends the stroke so later drags are ignored. The pen mode is kept until the next press resets
     * it.
     */
    public HashMap mouseReleased(HashMap theHashMap) {
        startScrollX = -1;
        startScrollY = -1;
        penToolStarted = false;
        return theHashMap;
    }

    public HashMap mouseMoved(HashMap theHashMap) {
        return theHashMap;
    }

    /**
     * Converts the screen position to image pixels by dividing by the zoom and flooring (zoom 2, x
     * 7 gives 3). It then fills the region of matching colour and returns the whole mask zoomed
     * back. A point outside the image returns the zoomed mask unchanged.
     */
    public PlanarImage executePaintBucketTool(int xPosOnScreen, int yPosOnScreen, double zoomFactorDouble) {
        BufferedImage pictImageBI;
        int xPositionImage;
        int yPositionImage;

// paint bucket which "paints" multiple pixels at time

        xPositionImage = (int) (Math.floor(xPosOnScreen / zoomFactorDouble));
        yPositionImage = (int) (Math.floor(yPosOnScreen / zoomFactorDouble));

        if (xPositionImage < 0 || xPositionImage >= imageWidth
                || yPositionImage < 0 || yPositionImage >= imageHeight) {
            return ThemeappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactorDouble);
        }

        // The seed is the exact ARGB of the clicked source pixel; only pixels with identical ARGB
        // join the region.
        int color = origImage.getRGB(xPositionImage, yPositionImage);
        pictImageBI = PlanarImage.wrapRenderedImage(origImage).getAsBufferedImage();
        maskHeight = maskImage.getHeight();
        maskWidth = maskImage.getWidth();

        paintBucket(new Point(xPositionImage, yPositionImage), color, pictImageBI);

        PlanarImage maskImageRes = ThemeappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactorDouble);

        return maskImageRes;
    }

    /**
     * Draws from the previous pen point to the current one in image pixels, then returns the
     * zoomed mask. Repeating the previous point or leaving the image changes nothing. On a
     * stroke's first point the previous point is set to the current one, so only that single pixel
     * is painted.
     */
    public PlanarImage executePenTool(int xPosOnScreen, int yPosOnScreen, double zoomFactorDouble) {
        int xPositionImage;
        int yPositionImage;
        int xOld;
        int yOld;
        int xNum;
        int yNum;

        xPositionImage = (int) (Math.floor(xPosOnScreen / zoomFactorDouble));
        yPositionImage = (int) (Math.floor(yPosOnScreen / zoomFactorDouble));

        if (xPositionImage < 0 || xPositionImage >= imageWidth
                || yPositionImage < 0 || yPositionImage >= imageHeight) {
            return ThemeappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactorDouble);
        }
        if (lastPosX == xPositionImage && lastPosY == yPositionImage) {
            return ThemeappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactorDouble);
        }

        if (penToolState == penToolNotSet) {
            lastPosX = xPositionImage;
            lastPosY = yPositionImage;
        }

        // Vertical or horizontal moves step one pixel at a time between the two points, skipping
        // both ends. The start was painted by the previous call, and the end is painted after the
        // branches.
        if (xPositionImage == lastPosX || yPositionImage == lastPosY) {
            //lines, so no slope calculation
            if (xPositionImage == lastPosX && yPositionImage != lastPosY) {
                if (yPositionImage > lastPosY) {
                    yNum = 1;
                } else {
                    yNum = -1;
                }
                yOld = lastPosY + yNum;
                while (yOld != yPositionImage) {
                    penTool(xPositionImage, yOld);
                    yOld += yNum;
                }
            } else if (xPositionImage != lastPosX && yPositionImage == lastPosY) {
                if (xPositionImage > lastPosX) {
                    xNum = 1;
                } else {
                    xNum = -1;
                }
                xOld = lastPosX + xNum;
                while (xOld != xPositionImage) {
                    penTool(xOld, yPositionImage);
                    xOld += xNum;
                }
            }
        } else {
            //no line, slope etc required
            double slope = (      (double) (yPositionImage - lastPosY)    /  (double) (xPositionImage - lastPosX));
            //b = Y - m*X
            double constant = (double) yPositionImage - (slope * (double) xPositionImage);

            // Steps along the longer axis so every step moves one pixel and the line has no gaps.
            // The other coordinate comes from y = slope*x + b, truncated toward zero. For example,
            // from (0,0) to (4,2) the slope is 0.5 and b is 0, so x = 1, 2, 3 give y = 0, 1, 1,
            // and (4,2) is painted after the loop.
            if (Math.abs(xPositionImage - lastPosX) > Math.abs(yPositionImage - lastPosY)) {
                //advance on x
                if (xPositionImage > lastPosX) {
                    xNum = 1;
                } else {
                    xNum = -1;
                }

                xOld = lastPosX + xNum;
                while (xOld != xPositionImage) {
                    int newY = (int) ((slope * (double) xOld) + constant);
                    penTool(xOld, newY);
                    xOld += xNum;
                }
            } else {
                //advance on y
                if (yPositionImage > lastPosY) {
                    yNum = 1;
                } else {
                    yNum = -1;
                }

                yOld = lastPosY + yNum;
                while (yOld != yPositionImage) {
                    // Solves the same line for x as (y - b) / slope. The slope is nonzero here
                    // because this branch runs only when the y values differ.
                    int newX = (int) (((double) yOld - constant) / slope);
                    penTool(newX, yOld);
                    yOld += yNum;
                }
            }
        }
        // Paints the end point and keeps it as the start of the next segment.
        penTool(xPositionImage, yPositionImage);
        lastPosX = xPositionImage;
        lastPosY = yPositionImage;

        PlanarImage maskImageRes = ThemeappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactorDouble);
        return maskImageRes;
    }

    /**
     * Breadth-first flood fill: from the seed, every 4-connected pixel whose colour in bufImg
     * equals color gets maskColour. Neighbours are queued only from matching pixels and only
     * inside the image size. A point enters localVector when queued, so each is tested once. A
     * matching point beyond the mask's own size is dropped without spreading.
     */
    private void paintBucket(Point point, int color, BufferedImage bufImg) {
        paintBucketVector.add(point);
        localVector.add(point);
        Rectangle rectangle = new Rectangle(0, 0, imageWidth, imageHeight);
        while (paintBucketVector.size() != 0) {
            point = (Point) (paintBucketVector.get(0));

            if (bufImg.getRGB(point.x, point.y) == color) {
                if (point.x >= maskImage.getWidth() || point.y >= maskImage.getHeight()) {
                    paintBucketVector.remove(0);
                    continue;
                }
                maskImage.setRGB(point.x, point.y, maskColour);
                int alphaTreshold = new Color(0, 0, 0, 255).getRGB();
                if (alphaTreshold == color) {
                    alphaTreshold = new Color(255, 255, 255, 255).getRGB();
                }
                paintBucketVector.remove(0);
                Point pointA = new Point(point.x - 1, point.y);
                Point pointB = new Point(point.x + 1, point.y);
                Point pointC = new Point(point.x, point.y - 1);
                Point pointD = new Point(point.x, point.y + 1);

                if (rectangle.contains(pointA) && !localVector.contains(pointA)) {
                    paintBucketVector.add(pointA);
                    localVector.add(pointA);
                }
                if (rectangle.contains(pointB) && !localVector.contains(pointB)) {
                    paintBucketVector.add(pointB);
                    localVector.add(pointB);
                }
                if (rectangle.contains(pointC) && !localVector.contains(pointC)) {
                    paintBucketVector.add(pointC);
                    localVector.add(pointC);
                }
                if (rectangle.contains(pointD) && !localVector.contains(pointD)) {
                    paintBucketVector.add(pointD);
                    localVector.add(pointD);
                }
            } else {
                paintBucketVector.remove(0);
            }
        }
        // Both lists are emptied so the next fill starts from nothing.
        localVector.clear();
        paintBucketVector.clear();
    }

    /**
     * Paints one mask pixel in the stroke's mode and ignores points outside the image. The
     * stroke's first painted pixel sets the mode: if it already holds maskColour the stroke
     * erases, otherwise it adds mask. A single stroke never mixes the two.
     */
    private void penTool(int x, int y) {

        if (x < 0 || x >= imageWidth || y < 0 || y >= imageHeight) {
            return;
        }

        if (penToolState == penToolNotSet) {
            // check color
            if (maskImage.getRGB(x, y) == maskColour) {
                penToolState = penToolAsEraser;
            } else {
                penToolState = penToolAsCreator;
            }
        }

        if (penToolState == penToolAsEraser) {
            //set transparent color
            maskImage.setRGB(x, y, nomaskColour);
        } else if (penToolState == penToolAsCreator) {
            //set mask color
            maskImage.setRGB(x, y, maskColour);
        }
    }
}
