/*
 * A panel that shows one JAI image centered in its area. setImage stores the image, records half
 * of the parent's width and height, then repaints. Painting centers the image and then sets the
 * panel's minimum, preferred and maximum sizes to the image size, so an enclosing layout can fit
 * the panel to it.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.general.Debug;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.util.ArrayList;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PreviewPanel extends JPanel {

	private PlanarImage image;

	private int count = 0;

	private final int EdgeDetect = 0;

	private final int Emboss = 1;

	private ArrayList items = new ArrayList();

	private static ColorModel colorModel = null;

	private JScrollPane pictscroll = new JScrollPane();
	
	private JComponent comp=null;

	int x = 0;

	int y = 0;

	int minW, minH;

	
	public PreviewPanel() {
		super();
		setLayout(null);
	}

	public PreviewPanel(PlanarImage image) {
		this.image = image;
	}

	public static void main(String[] args) {

	}

	public PlanarImage getImage() {
		return image;
	}

	/**
	 * A non-null image needs the panel to be inside a parent already, since the parent's size is
	 * read here.
	 */
	public void setImage(PlanarImage image) {
		this.image = image;
		
		if (this.image!=null){
			minW = (this.getParent().getWidth() / 2);
			minH = (this.getParent().getHeight() / 2);
			repaint();
			this.updateUI();
		}
		
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		super.paintComponent(g2);
		if (this.image != null) {
			// center the image, but never draw it past the top left corner
			x = (this.getWidth() / 2) - (this.image.getWidth() / 2);
			y = (this.getHeight() / 2) - (this.image.getHeight() / 2);
			// Worked case: a panel 400 wide and an image 500 wide give x = 200 - 250 = -50, which
			// is raised to 0.
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
			g2.setColor(getBackground());
			g2.fillRect(0, 0, this.getWidth(), this.getHeight());

			g2.drawRenderedImage(this.image, AffineTransform
					.getTranslateInstance(x, y));
			Debug.out(this.image.getWidth()+" "+this.image.getHeight());
			setMaximumSize(new Dimension(this.image.getWidth(), this.image
					.getHeight()));
			setMinimumSize(new Dimension(this.image.getWidth(), this.image
					.getHeight()));
			setPreferredSize(new Dimension(this.image.getWidth(), this.image
					.getHeight()));
		}
	}

	
}
