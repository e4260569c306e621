/*
 * A Swing component that draws a JAI image at its top left corner and outlines the image's bounds
 * in black. It also carries a second image and a result image for other code to read. The x and y
 * values are static, so every instance shares them. When the initial flag is set, painting adds a
 * 40 by 40 box at the origin.
 */
package com.nokia.themeapp.effects;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderableOp;
import javax.swing.JComponent;

public class ImageObject extends JComponent {

	private PlanarImage image1;

	private PlanarImage image2;

	private PlanarImage result;

	private RenderableOp img;

	/**
	 * Static: set through setX and read through getXValue, so the value is shared rather than held
	 * per component.
	 */
	private static int x = 0;

	private static int y = 0;

	private boolean initial = false;

	public static void main(String[] args) {

	}

	public ImageObject() {

	}

	public ImageObject(PlanarImage image) {
		this.image1 = image;
	}

	public PlanarImage getImage() {
		return image1;
	}

	public void setRimage(RenderableOp img) {
		this.img = img;
	}

	public void setImage(PlanarImage image) {
		this.image1 = image;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform afTransform = AffineTransform.getTranslateInstance(0, 0);
		// The outlines are drawn after the image, so if drawing the image throws, neither box
		// appears for that pass.
		try {
			g2.drawRenderedImage(image1, afTransform);
			g.setColor(Color.BLACK);
			if (initial) {
				g.drawRect(0, 0, 40, 40);
			}
			g.drawRect(0, 0, image1.getWidth(), image1.getHeight());
		} catch (Exception e) {
			// painting errors (e.g. no image set) are ignored
		}

	}

	public Vector getSources() {
		return image1.getSources();
	}

	public PlanarImage getSource(int index) {
		return image1.getSourceImage(index);
	}

	public PlanarImage getImage2() {
		return image2;
	}

	public void setImage2(PlanarImage image2) {
		this.image2 = image2;
	}

	public PlanarImage getResult() {
		return result;
	}

	public void setResult(PlanarImage result) {
		this.result = result;
	}

	public static int getXValue() {
		return x;
	}

	public static int getYValue() {
		return y;
	}

	public static void setX(int a) {
		x = a;
	}

	public static void setY(int b) {
		y = b;
	}

	public boolean isInitial() {
		return initial;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}
}
