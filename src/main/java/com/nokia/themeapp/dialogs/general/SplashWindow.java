/*
 * Shows an image as an undecorated splash dialog centred on the screen. The constructor loads the
 * image from the given path, wraps it as an icon in a label, sizes the dialog to that label and
 * makes it visible. If loading throws or yields no image, the constructor returns early and the
 * dialog is never filled or shown.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;

public class SplashWindow extends ThemeDialog
{
	
    public SplashWindow(String imgPath, ThemeFrame frame) {
        super(frame);
        PlanarImage image = null;
    	
		try {
			image = ThemeappJaiUtil.loadImage(imgPath, 0, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (image == null) {
			return;
		}
		
        BufferedImage buffered_im = image.getAsBufferedImage();
        ImageIcon imageIcon = new ImageIcon(buffered_im);
        ThemeLabel label = new ThemeLabel (imageIcon);
		setUndecorated(true);
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		
		Dimension screenSize = ThemeController.compSizes.getScreenSize();
		Dimension labelSize = label.getPreferredSize();
		// Centres using the label's preferred size, so a 400x300 image on a 1280x800 screen is
		// placed at (440, 250).
		setLocation(screenSize.width/2 - labelSize.width/2,
			    screenSize.height/2 - labelSize.height/2);
        this.setVisible(true);
    }
}
