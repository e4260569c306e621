/*
 * A daemon thread that streams a SyntheticImage to one ImageConsumer. It first sends hints, size
 * and colour model, then computes and delivers one row at a time. For an image that is not static,
 * it keeps producing frames while the useful flag stays set. An abort on the parent ends the
 * stream with IMAGEABORTED.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

class SyntheticImageGenerator extends Thread {
    ImageConsumer ic;
    boolean               useful;
    /**
     * Link to another generator. This class only stores it.
     */
    SyntheticImageGenerator next;
    SyntheticImage parent;

    SyntheticImageGenerator(ImageConsumer ic, SyntheticImageGenerator next, SyntheticImage parent) {
        super("SyntheticImageGenerator");
        this.ic = ic;
        this.next = next;
        this.parent = parent;
        useful = true;
        // As a daemon, this thread does not keep the JVM alive.
        setDaemon(true);
    }

    public void run() {
        ImageConsumer ic = this.ic;
        final int width = parent.width;
        final int height = parent.height;

        // SINGLEFRAME is added only for static images, matching the done status sent after each
        // pass.
        int typeints = ImageConsumer.TOPDOWNLEFTRIGHT |
                       ImageConsumer.COMPLETESCANLINES |
                       ImageConsumer.SINGLEPASS |
                       (parent.isStatic() ? ImageConsumer.SINGLEFRAME : 0);

        ic.setHints(typeints);
        ic.setDimensions(width, height);
        ic.setProperties(null);
        ic.setColorModel(parent.cm);

        if (useful) {

            // A single row buffer is reused for every row, so setPixels sends width pixels from
            // offset 0 with scansize width.
            int[] pix = new int[width];

            // The priority change runs inside a privileged block through AccessController.
            doPrivileged(new Runnable(){
               public void run() {
                   Thread.currentThread().setPriority(NORM_PRIORITY);
               }
            });

            do {
                // Clearing useful stops the stream between rows, and the frame loop ends after the
                // current frame is completed.
                for (int y = 0; y < height && useful; y++) {
                    parent.computeRow(y, pix);
                    // The abort is checked after each row is computed, so a row from an aborted
                    // image is never delivered.
                    if (parent.aborted) {
                        ic.imageComplete(ImageConsumer.IMAGEABORTED);
                        return;
                    }
                    ic.setPixels(0, y, width, 1, parent.cm, pix, 0, width);
                }
                ic.imageComplete(parent.isStatic() ?
                                 ImageConsumer.STATICIMAGEDONE :
                                 ImageConsumer.SINGLEFRAMEDONE);
            } while (!parent.isStatic() && useful);
        }
    }

   private void doPrivileged(final Runnable doRun) {
      AccessController.doPrivileged(
              new PrivilegedAction() {

           public Object run() {
             doRun.run();
             return null;
          }
       });
  }
}
