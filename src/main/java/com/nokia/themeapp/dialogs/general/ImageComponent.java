/*
 * Panel that paints a JAI PlanarImage at its top-left corner; the caller supplies the image, sets
 * a matching preferred size so an enclosing scroll pane can scroll it, then repaints.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.media.jai.PlanarImage;

class ImageComponent extends ThemePanel {

    /**
     * Null until setImage is called; while it is null only the panel background is painted.
     */
    private PlanarImage image = null;

    public ImageComponent() {
    }

    //~--- get methods --------------------------------------------------------

    public PlanarImage getImage() {
        return this.image;
    }

    //~--- set methods --------------------------------------------------------

    public void setImage(PlanarImage img) {
        this.image = img;
    }

    //~--- methods ------------------------------------------------------------

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D Graphics2D = (Graphics2D) g;

        if (image != null) {
            // A zero translation draws the image at its natural size from the panel origin.
            Graphics2D.drawRenderedImage(image, AffineTransform.getTranslateInstance(0, 0));
        }
    }
}
