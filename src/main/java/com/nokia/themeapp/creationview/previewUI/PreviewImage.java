package com.nokia.themeapp.creationview.previewUI;

import com.nokia.themeapp.guicomponents.ThemeComponent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.media.jai.PlanarImage;

/**
 * img must be set through setPreviewImage before the first paint.
 */
class PreviewImage extends ThemeComponent
{
    // TargetImage

    PlanarImage img = null;

    public PreviewImage()
    {
        super();
    }
    
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        
        // Shifts by the negated origin, so an image with minX -10 draws 10 pixels right and its
        // left edge lands at 0.
        AffineTransform translate = AffineTransform.getTranslateInstance(
                -img.getMinX(), -img.getMinY());
        
        g2.drawRenderedImage(img, translate);
    }
    
    public void setPreviewImage(PlanarImage img)
    {
        this.img = img;
    }    
}
