/*
 * Runs as a daemon thread that streams a SyntheticImage's pixels to one ImageConsumer. run first
 * sends hints, dimensions and the parent's color model, then has the parent compute each row into
 * one buffer and passes it on. A static image ends after one pass, while others repeat frames
 * until useful is cleared.
 */
package com.nokia.themeapp.creationview.creationtoolbox.color;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Thread that delivers the pixels of a synthetic image to an image consumer
 */
class SyntheticImageGenerator extends Thread {
    ImageConsumer ic;
    SyntheticImageGenerator next;
    /**
     * Stays true until cleared from outside; run checks it after the header calls, before each row
     * and after each frame.
     */
    boolean useful;
    SyntheticImage parent;
	
	/**
     * Constructor
     *
     * @param brConsumer
     * @param synthImgGen
     * @param synImg
     */
    SyntheticImageGenerator(ImageConsumer brConsumer, 
    		SyntheticImageGenerator synthImgGen, SyntheticImage synImg) {
		super("SyntheticImageGenerator");
        this.ic = brConsumer;
        this.next = synthImgGen;
        this.parent = synImg;
        useful = true;
        setDaemon(true);
    }
	
	/**
     * Computes the image rows and passes them to the consumer
     */
    @Override
    public void run() {
        ImageConsumer brConsumer = ic;
        int iWidth = parent.width;
        int iHeight = parent.height;
        // Promises one top-down pass of complete scanlines; SINGLEFRAME is added only for static
        // images.
        int nbits = ImageConsumer.SINGLEPASS|ImageConsumer.COMPLETESCANLINES|ImageConsumer.TOPDOWNLEFTRIGHT;

        if (parent.isStatic()) {
            nbits |= ImageConsumer.SINGLEFRAME;
        } 
        brConsumer.setHints(nbits);
        brConsumer.setDimensions(iWidth, iHeight);
        brConsumer.setProperties(null);
        brConsumer.setColorModel(parent.cm);
        // Returning here skips pixel delivery and sends no imageComplete.
        if (!useful) {
            return;
        }
        // A single row buffer, width ints long, that computeRow overwrites for every row.
        int bytes[] = new int[iWidth];

        doPrivileged(new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            }
        });

        do {
            for (int nRows = 0; nRows < iHeight && useful; nRows++) {
                parent.computeRow(nRows, bytes);
                // An abort from the parent ends the image with IMAGEABORTED instead of a done
                // status.
                if (parent.aborted) {
                    brConsumer.imageComplete(ImageConsumer.IMAGEABORTED);
                    return;
                }
                brConsumer.setPixels(0, nRows, iWidth, 1, parent.cm, bytes, 0, iWidth);
            }

            // For a non-static image each pass ends with SINGLEFRAMEDONE and the loop restarts at
            // row 0.
            brConsumer.imageComplete(parent.isStatic() ? ImageConsumer.STATICIMAGEDONE : ImageConsumer.SINGLEFRAMEDONE);
        } while (!parent.isStatic() && useful);
    }
	
	/**
     * Does Previleged action
     * @param doRun
     */
    private void doPrivileged(final Runnable doRun) {
        PrivilegedAction action = new PrivilegedAction() {
            public Object run() {
                doRun.run();
                return null;
            }

        };

        AccessController.doPrivileged(action);
    }
}
