/*
 * Fills a target width and height by repeating a source image from scroll offsets. TileX and TileY
 * first scale the source uniformly to fit the height or the width. An image set by manipulateImage
 * replaces the argument in all three tiling methods until resetImage clears it. Results come back
 * in a map: ORIGINALIMAGE holds the source, and TILEDIMAGE holds the tiled result, which is absent
 * when the source already covers the target.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

public class ThemeTile {

    /**
     * Overriding source for every tiling call; null means the argument is used.
     */
    private PlanarImage editingAreaImage = null;
    public static String ORIGINALIMAGE = "OriginalImage";
    public static String TILEDIMAGE = "TiledImage";

    /**
     * Scales the source so its height equals the target height, then tiles it. For example, a
     * 50x40 source with a 300x80 target scales by 2 to 100x80 and, with no scroll, is drawn at x
     * 0, 100 and 200. ORIGINALIMAGE then holds the scaled source.
     */
    public HashMap TileX(PlanarImage originalImage, int startScrollX, int startScrollY, int width, int height) {
        PlanarImage tiledImage = null;
        HashMap ret = new HashMap();

        if (editingAreaImage != null) {
            originalImage = editingAreaImage;
        }
        ret.put(ORIGINALIMAGE, originalImage);

        // Returns a map with only ORIGINALIMAGE when the source already covers both dimensions.
        if (originalImage.getWidth() >= width && originalImage.getHeight() >= height) {
            return ret;
        }
        BufferedImage bufferedImage = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE).getAsBufferedImage();
        Graphics2D gr2D = (Graphics2D) bufferedImage.getGraphics();
        float scaleFactorX = (float) height / (float) originalImage.getHeight();
        float scaleFactorY = scaleFactorX;
        float transFactorX = 0.0f;
        float transFactorY = 0.0f;
        if (originalImage.getWidth() <= width || originalImage.getHeight() <= height) {
            originalImage = ThemeappJaiUtil.scale(originalImage, scaleFactorX, scaleFactorY, transFactorX, transFactorY);
        }

        int startXPos = startScrollX;
        int startYPos = startScrollY;
        // Moves the start left by whole tile widths until it is at or below 0, so the first tile
        // covers the left edge. For example, scroll 250 with tile width 100 gives 150, 50, then
        // -50. The do-while subtracts at least once, so a negative scroll also moves one more tile
        // left.
        if (startXPos != 0) {
            do {
                startXPos = startXPos - originalImage.getWidth();
            } while (startXPos > 0);
        }
        if (startYPos != 0) {
            do {
                startYPos = startYPos - originalImage.getHeight();
            } while (startYPos > 0);

        }
        // Draws a tile at every step from the start offset up to the canvas edge; parts past the
        // edge fall outside the canvas.
        if (originalImage.getWidth() <= width || originalImage.getHeight() <= height) {
            for (int xPos = startXPos; xPos < width; xPos += originalImage.getWidth()) {
                for (int yPos = startYPos; yPos < height; yPos += originalImage.getHeight()) {
                    gr2D.drawRenderedImage(originalImage, AffineTransform.getTranslateInstance(xPos, yPos));
                }
            }
        }
        tiledImage = PlanarImage.wrapRenderedImage(bufferedImage);
        ret.put(ORIGINALIMAGE, originalImage);
        ret.put(TILEDIMAGE, tiledImage);
        return ret;
    }

    /**
     * Same steps as TileX, but scales so the source width equals the target width; ORIGINALIMAGE
     * then holds the scaled source.
     */
    public HashMap TileY(PlanarImage originalImage, int startScrollX, int startScrollY, int width, int height) {
        PlanarImage tiledImage = null;
        HashMap ret = new HashMap();

        if (editingAreaImage != null) {
            originalImage = editingAreaImage;
        }
        ret.put(ORIGINALIMAGE, originalImage);

        if (originalImage.getWidth() >= width && originalImage.getHeight() >= height) {
            return ret;
        }
        BufferedImage bufferedImage = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE).getAsBufferedImage();
        Graphics2D gr2D = (Graphics2D) bufferedImage.getGraphics();
        float scaleFactorX = (float) width / (float) originalImage.getWidth();
        float scaleFactorY = scaleFactorX;
        float transFactorX = 0.0f;
        float transFactorY = 0.0f;

        if (originalImage.getWidth() <= width || originalImage.getHeight() <= height) {
            originalImage = ThemeappJaiUtil.scale(originalImage, scaleFactorX, scaleFactorY, transFactorX, transFactorY);
        }

        int startXPos = startScrollX;
        int startYPos = startScrollY;
        if (startXPos != 0) {
            do {
                startXPos = startXPos - originalImage.getWidth();
            } while (startXPos > 0);
        }
        if (startYPos != 0) {
            do {
                startYPos = startYPos - originalImage.getHeight();
            } while (startYPos > 0);

        }
        if ((originalImage.getWidth()) <= width || originalImage.getHeight() <= height) {
            for (int xPos = startXPos; xPos < width; xPos += originalImage.getWidth()) {
                for (int yPos = startYPos; yPos < height; yPos += originalImage.getHeight()) {
                    gr2D.drawRenderedImage(originalImage, AffineTransform.getTranslateInstance(xPos, yPos));
                }
            }
        }
        tiledImage = PlanarImage.wrapRenderedImage(bufferedImage);
        ret.put(ORIGINALIMAGE, originalImage);
        ret.put(TILEDIMAGE, tiledImage);
        return ret;
    }

    /**
     * Tiles the source at its own size, with the same offset handling. The returned ORIGINALIMAGE
     * is the unscaled source.
     */
    public HashMap TileImage(PlanarImage originalImage, int startScrollX, int startScrollY, int width, int height) {
        PlanarImage tiledImage = null;
        HashMap ret = new HashMap();

        if (editingAreaImage != null) {
            originalImage = editingAreaImage;
        }
        ret.put(ORIGINALIMAGE, originalImage);

        if (originalImage.getWidth() >= width && originalImage.getHeight() >= height) {
            return ret;
        }
        BufferedImage bufferedImage = ThemeappJaiUtil.getBlankImage(width, height, Color.WHITE).getAsBufferedImage();
        Graphics2D gr2D = (Graphics2D) bufferedImage.getGraphics();
        int startXPos = startScrollX;
        int startYPos = startScrollY;
        if (startXPos != 0) {
            do {
                startXPos = startXPos - originalImage.getWidth();
            } while (startXPos > 0);
        }
        if (startYPos != 0) {
            do {
                startYPos = startYPos - originalImage.getHeight();
            } while (startYPos > 0);

        }
        if (originalImage.getWidth() <= width || originalImage.getHeight() <= height) {
            for (int xPos = startXPos; xPos < width; xPos += originalImage.getWidth()) {
                for (int yPos = startYPos; yPos < height; yPos += originalImage.getHeight()) {
                    gr2D.drawRenderedImage(originalImage, AffineTransform.getTranslateInstance(xPos, yPos));
                }
            }
        }
        tiledImage = PlanarImage.wrapRenderedImage(bufferedImage);
        ret.put(TILEDIMAGE, tiledImage);
        return ret;
    }

    public void resetImage() {
        editingAreaImage = null;
    }

    /**
     * Every later tiling call uses this image in place of its argument until resetImage runs.
     */
    public void manipulateImage(PlanarImage image) {
        editingAreaImage = image;
    }
}
