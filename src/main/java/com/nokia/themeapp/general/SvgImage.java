package com.nokia.themeapp.general;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.w3c.dom.Element;

/**
 * An .svg file rendered to a BufferedImage with Batik. Without setSize the image has the
 * document's own size. The scaling mode says how the drawing fills a set size: "STRETCH" fills
 * it exactly, "PRESERVE_ASPECT_RATIO_CROP_EXCEEDING" keeps the proportions, fills the size and
 * cuts off what sticks out (both centred); with no mode the document's own preserveAspectRatio
 * applies (by default the whole drawing, centred, in proportion).
 */
public class SvgImage
{
    private String path;

    private int width = -1;

    private int height = -1;

    private String scalingMode = null;

    /**
     * Creates the image for the .svg file at path; the file is read by getAsBufferedImage.
     */
    public SvgImage(String path)
    {
        this.path = path;
    }

    /**
     * Sets the size in pixels of the rendered image.
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the scaling mode: "STRETCH" or "PRESERVE_ASPECT_RATIO_CROP_EXCEEDING".
     */
    public void setScalingMode(String mode)
    {
        this.scalingMode = mode;
    }

    /**
     * Renders the file to a new ARGB image, transparent where nothing is drawn.
     *
     * @throws TranscoderException when the file cannot be read or rendered.
     */
    public BufferedImage getAsBufferedImage() throws TranscoderException
    {
        Renderer renderer = new Renderer();
        if (width > 0 && height > 0)
        {
            renderer.addTranscodingHint(ImageTranscoder.KEY_WIDTH, Float.valueOf(width));
            renderer.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, Float.valueOf(height));
        }
        renderer.transcode(new TranscoderInput(new File(path).toURI().toString()), null);
        return renderer.image;
    }

    /**
     * Transcoder that keeps the rendered image and applies the scaling mode to the document's
     * root element once the document size is known.
     */
    private class Renderer extends ImageTranscoder
    {
        BufferedImage image;

        public BufferedImage createImage(int w, int h)
        {
            return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }

        public void writeImage(BufferedImage img, TranscoderOutput output)
        {
            image = img;
        }

        protected void setImageSize(float docWidth, float docHeight)
        {
            super.setImageSize(docWidth, docHeight);
            String aspect = "STRETCH".equals(scalingMode) ? "none"
                    : "PRESERVE_ASPECT_RATIO_CROP_EXCEEDING".equals(scalingMode) ? "xMidYMid slice" : null;
            Element root = ctx.getDocument().getDocumentElement();
            if (aspect != null)
            {
                if (root.getAttributeNS(null, "viewBox").length() == 0)
                {
                    root.setAttributeNS(null, "viewBox", "0 0 " + docWidth + " " + docHeight);
                }
                root.setAttributeNS(null, "preserveAspectRatio", aspect);
            }
        }
    }
}
