package com.nokia.themeapp.creationview.creationtoolbox.color;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * An image whose pixels are computed row by row by a subclass. Each consumer gets its own
 * <code>SyntheticImageGenerator</code> thread, kept in a linked list.
 */
abstract class SyntheticImage implements ImageProducer
{
    protected int width;
    protected int height;
    protected ColorModel cm = ColorModel.getRGBdefault();
    protected volatile boolean aborted;
    private SyntheticImageGenerator root;

    /**
     * Constructor of <code>SyntheticImage</code>.
     * @param width the image width
     * @param height the image height
     */
    protected SyntheticImage(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public synchronized void addConsumer(ImageConsumer ic)
    {
        for (SyntheticImageGenerator g = root; g != null; g = g.next)
        {
            if (g.useful && g.ic == ic)
            {
                return;
            }
        }
        root = new SyntheticImageGenerator(ic, root, this);
        root.start();
    }

    public synchronized boolean isConsumer(ImageConsumer ic)
    {
        for (SyntheticImageGenerator g = root; g != null; g = g.next)
        {
            if (g.useful && g.ic == ic)
            {
                return true;
            }
        }
        return false;
    }

    public synchronized void removeConsumer(ImageConsumer ic)
    {
        SyntheticImageGenerator prev = null;
        for (SyntheticImageGenerator g = root; g != null; g = g.next)
        {
            if (g.ic == ic)
            {
                g.useful = false;
                if (prev == null)
                {
                    root = g.next;
                }
                else
                {
                    prev.next = g.next;
                }
                return;
            }
            prev = g;
        }
    }

    public void startProduction(ImageConsumer ic)
    {
        addConsumer(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
    }

    /**
     * Tells whether the pixels never change; a static image is sent once.
     */
    protected boolean isStatic()
    {
        return true;
    }

    /**
     * Fills one row of ARGB pixels.
     * @param y the row
     * @param row the pixels of the row
     */
    protected abstract void computeRow(int y, int[] row);
}
