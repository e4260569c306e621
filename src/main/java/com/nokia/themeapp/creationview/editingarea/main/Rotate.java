/*
 * Rotates an image by mouse drag, one press–drag–release gesture at a time. mousePressed loads the
 * source image on the first press of an operation and sets up its four corners, centre and
 * half-diagonal. Each mouseDragged call turns those corners about the centre by the angle the
 * pointer swept and returns their outline as a polygon. mouseReleased renders the source with the
 * total angle into a new image sized to the corners' bounding box. resetOperation clears the
 * source so the next press starts a new rotation.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * To perform the rotate operation
 *  
 */
public class Rotate {

	/**
	 * Canvas position of the image, taken from "imagex" and "imagey" on every press; used to shift
	 * the outline and the rendered result.
	 */
	int imagex = 0;
	int imagey = 0;
	int curx = 0, prevx = -1;
	int cury = 0, prevy = -1;
	int centrex = -1, centrey = -1;
	/**
	 * Current corners in canvas coordinates, in the order top-left, top-right, bottom-right,
	 * bottom-left as laid out by the first press.
	 */
	int[] x = new int[4];
	int[] y = new int[4];
	int[] actualx = new int[4];
	int[] actualy = new int[4];
	/**
	 * Per-corner rounding remainder carried between drags, so integer corner positions do not
	 * drift from the exact circle over many small moves.
	 */
	double[] xerror = new double[4];
	double[] yerror = new double[4];
	int width = 0, height = 0;
	Polygon poly = null;
	BufferedImage image = null;
	PlanarImage srcImage = null;
	AffineTransform at = new AffineTransform();
	/**
	 * alreadyRotated sums every drag angle since the last reset, in radians; mouseReleased applies
	 * this total in one transform.
	 */
	double radiusVect, angle, alreadyRotated;

	/**
	 * 
	 * @param width
	 * @param height
	 */
	public Rotate(int width, int height) {

	}

	public Rotate() {

	}

	
/**
 * to reset the opertaion
 */
	public void resetOperation()
	{
		this.srcImage = null;
		this.image = null;
		// A null srcImage tells the next mousePressed to rebuild the corners from the image position.
		x[0] = 0;
		// Clearing the total makes the next release render without the angles of the finished
		// operation.
		alreadyRotated = 0;
	}
	
/**
 * To process the mouse dragged action
 * 
 * @param argumentMap
 * @return
 */
	public HashMap mouseDragged(HashMap argumentMap) {
		// mousex and mousey must be present as Integer values, or the unboxing throws.
		curx = (Integer) argumentMap.get("mousex");
		cury = (Integer) argumentMap.get("mousey");
		double radVect = Math.sqrt(Math.pow(prevx, 2)
				+ Math.pow(prevy, 2));
		// A prevx of -1 marks the first drag event after a press or release; that event only
		// records the pointer position and rotates nothing.
		if (prevx != -1 && prevx != 0) {
			// The swept angle is the difference of the pointer's bearing from the centre now and
			// one event earlier. For example, a pointer going from straight right of the centre to
			// straight below it gives pi/2.
			angle = Math.atan2(cury - centrey, curx - centrex)
					- Math.atan2(prevy - centrey, prevx - centrex);
			alreadyRotated = alreadyRotated + angle;

			double pointAngle1;
			double displacex1, displacey1;
			int displacex1i, displacey1i;
			double[] anglex = new double[4];
			double[] angley = new double[4];

			// for point 1
			anglex[0] = x[0] - centrex;
			angley[0] = y[0] - centrey;
			pointAngle1 = Math.atan2(y[0] - centrey, x[0]
					- centrex);
			// Each corner stays on the circle of radius radiusVect and moves to its old bearing
			// plus the swept angle.
			displacex1 = radiusVect * Math.cos(pointAngle1 + angle);
			displacey1 = radiusVect * Math.sin(pointAngle1 + angle);
			displacex1i = (int) (Math.round(displacex1));
			displacey1i = (int) (Math.round(displacey1));
			anglex[0] = centrex + displacex1i;
			angley[0] = centrey + displacey1i;
			// The fraction lost by rounding is added to the remainder; once the remainder rounds
			// to a whole pixel, that pixel is added to the corner and taken off the remainder.
			xerror[0] = xerror[0] + (displacex1 - displacex1i);
			yerror[0] = yerror[0] + (displacey1 - displacey1i);
			anglex[0] = (anglex[0] + (int) Math.round(xerror[0]));
			angley[0] = (angley[0] + (int) Math.round(yerror[0]));
			x[0] = (int) anglex[0];
			y[0] = (int) angley[0];
			xerror[0] = xerror[0]
					- (int) Math.round(xerror[0]);
			yerror[0] = yerror[0]
					- (int) Math.round(yerror[0]);
			// point1 complete
			// for point 2
			anglex[1] = x[1] - centrex;
			angley[1] = y[1] - centrey;
			pointAngle1 = Math.atan2(y[1] - centrey, x[1]
					- centrex);
			displacex1 = radiusVect * Math.cos(pointAngle1 + angle);
			displacey1 = radiusVect * Math.sin(pointAngle1 + angle);
			displacex1i = (int) Math.round(displacex1);
			displacey1i = (int) Math.round(displacey1);
			anglex[1] = centrex + displacex1i;
			angley[1] = centrey + displacey1i;
			xerror[1] = xerror[1] + (displacex1 - displacex1i);
			yerror[1] = yerror[1] + (displacey1 - displacey1i);
			anglex[1] = (anglex[1] + (int) Math.round(xerror[1]));
			angley[1] = (angley[1] + (int) Math.round(yerror[1]));
			x[1] = (int) anglex[1];
			y[1] = (int) angley[1];
			xerror[1] = xerror[1]
					- (int) Math.round(xerror[1]);
			yerror[1] = yerror[1]
					- (int) Math.round(yerror[1]);
			// point 2 complete
			// for point 3
			anglex[2] = x[2] - centrex;
			angley[2] = y[2] - centrey;
			pointAngle1 = Math.atan2(y[2] - centrey, x[2]
					- centrex);
			displacex1 = radiusVect * Math.cos(pointAngle1 + angle);
			displacey1 = radiusVect * Math.sin(pointAngle1 + angle);
			displacex1i = (int) Math.round(displacex1);
			displacey1i = (int) Math.round(displacey1);
			anglex[2] = centrex + displacex1i;
			angley[2] = centrey + displacey1i;
			xerror[2] = xerror[2] + (displacex1 - displacex1i);
			yerror[2] = yerror[2] + (displacey1 - displacey1i);
			anglex[2] = (anglex[2] + (int) Math.round(xerror[2]));
			angley[2] = (angley[2] + (int) Math.round(yerror[2]));
			x[2] = (int) anglex[2];
			y[2] = (int) angley[2];
			xerror[2] = xerror[2]
					- (int) Math.round(xerror[2]);
			yerror[2] = yerror[2]
					- (int) Math.round(yerror[2]);
			// point3 complete
			// for point 4
			anglex[3] = x[3] - centrex;
			angley[3] = y[3] - centrey;
			pointAngle1 = Math.atan2(y[3] - centrey, x[3]
					- centrex);
			displacex1 = radiusVect * Math.cos(pointAngle1 + angle);
			displacey1 = radiusVect * Math.sin(pointAngle1 + angle);
			displacex1i = (int) Math.round(displacex1);
			displacey1i = (int) Math.round(displacey1);
			anglex[3] = centrex + displacex1i;
			angley[3] = centrey + displacey1i;
			xerror[3] = xerror[3] + (displacex1 - displacex1i);
			yerror[3] = yerror[3] + (displacey1 - displacey1i);
			anglex[3] = (anglex[3] + (int) Math.round(xerror[3]));
			angley[3] = (angley[3] + (int) Math.round(yerror[3]));
			x[3] = (int) anglex[3];
			y[3] = (int) angley[3];
			xerror[3] = xerror[3]
					- (int) Math.round(xerror[3]);
			yerror[3] = yerror[3]
					- (int) Math.round(yerror[3]);
			// point 4 complete
			int minx = Math.min(Math.min(x[0], x[1]), Math.min(x[2],
					x[3]));
			int miny = Math.min(Math.min(y[0], y[1]), Math.min(y[2],
					y[3]));
			int maxx = Math.max(Math.max(x[0], x[1]), Math.max(x[2],
					x[3]));
			int maxy = Math.max(Math.max(y[0], y[1]), Math.max(y[2],
					y[3]));
			// The corners are shifted so their bounding box starts at the image position, which
			// keeps the preview outline anchored at the top-left of the image.
			int xred = imagex - minx;
			int yred = imagey - miny;
			for (int i = 0; i < 4; i++) {
				actualx[i] = x[i] + xred;
				actualy[i] = y[i] + yred;
			}
			// Four corners of the shifted outline; the caller receives it under "polygon".
			poly = new Polygon(actualx, actualy, 4);
		}
		prevx = curx;
		prevy = cury;
		argumentMap.put("polygon", poly);
		return argumentMap;
	}

/**
 * to set the necessary values on mouse relase
 * @param argumentMap
 * @return
 */
	// this method performs the necessary operations after the mouse
	// released event
	public HashMap mouseReleased(HashMap argumentMap) {
		// Resetting prev makes the next drag skip its first event instead of measuring an angle
		// from the old pointer position.
		prevx = -1;
		prevy = -1;
		int minx = Math.min(Math.min(x[0], x[1]), Math.min(x[2], x[3]));
		int miny = Math.min(Math.min(y[0], y[1]), Math.min(y[2], y[3]));
		int maxx = Math.max(Math.max(x[0], x[1]), Math.max(x[2], x[3]));
		int maxy = Math.max(Math.max(y[0], y[1]), Math.max(y[2], y[3]));
		// The output is the bounding box of the rotated corners. For example, a 100 by 50 image
		// turned a quarter turn gives about 50 by 100.
		int wide = maxx - minx;
		int high = maxy - miny;
		int widehalf = wide / 2;
		int highhalf = high / 2;
		// The rotation turns the image about its own centre at the local origin; the translation
		// then moves the smallest corner to 0,0 inside the new buffer.
		at = AffineTransform.getTranslateInstance(imagex
				- minx, imagey - miny);
		at.rotate(alreadyRotated, width / 2.0, height / 2.0);
		// here it takes different image buffer to operate
		image = new BufferedImage(wide, high, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, wide, high);
		// The source is drawn rather than the last result, so the total angle is applied once to
		// the original pixels.
		g.drawRenderedImage(srcImage, at);
		poly = null;
		argumentMap.put("polygon", poly);
		argumentMap.put("returnimage", PlanarImage
				.wrapRenderedImage(image));
		return argumentMap;
	}

/**
 * to set the necessary values on mouse pressed
 * @param argumentMap
 * @return
 */
	// this method performs the necessary operations after the mouse
	// pressed event
	public HashMap mousePressed(HashMap argumentMap) {

		// A null srcImage marks the first press of an operation; later presses keep the corners
		// and angle already built.
		boolean firstPress = srcImage == null;
		if (srcImage == null) {
			srcImage = (PlanarImage) argumentMap.get("image");
			SampleModel model = srcImage.getSampleModel();
			if (model.getNumBands() == 1) {
				srcImage = getBandChangedImage(srcImage);
			}
		}
		// "image" is read only on the first press, while "imagex" and "imagey" are read on every
		// press.
		image = srcImage.getAsBufferedImage();
		imagex = (Integer) argumentMap.get("imagex");
		imagey = (Integer) argumentMap.get("imagey");
		if (firstPress) {
			x[0] = imagex;
			y[0] = imagey;
			width = image.getWidth();
			height = image.getHeight();
			// Half the diagonal is the distance from the centre to each corner. For a 100 by 50
			// image it is about 55.9 pixels, with the centre at imagex+50, imagey+25.
			radiusVect = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2))/2;
			centrex = x[0] + width / 2;
			centrey = y[0] + height / 2;
			x[1] = x[0] + width;
			x[2] = x[0] + width;
			y[2] = y[0] + height;
			x[3] = x[0];
			y[1] = y[0];
			y[3] = y[0] + height;
		}
		return argumentMap;
	}
	
/**
 * returns the bandchanged Image
 * @param image1
 * @return
 */
	private PlanarImage getBandChangedImage(PlanarImage image1) {
		PlanarImage image = image1;
		int nBands = image.getSampleModel().getNumBands();

		// A palette image is expanded through lookup tables made from the red, green and blue
		// entries, giving three bands.
		if ((image.getColorModel() instanceof IndexColorModel)) {
			RenderedOp output = null;
			IndexColorModel icm = (IndexColorModel) image.getColorModel();
			byte[][] bTable = new byte[3][icm.getMapSize()];
			icm.getReds(bTable[0]);
			icm.getGreens(bTable[1]);
			icm.getBlues(bTable[2]);
			LookupTableJAI lookup = new LookupTableJAI(bTable);
			output = JAI.create("lookup", image, lookup);
			image = output;
			output = null;
			nBands = image.getSampleModel().getNumBands();
		}

		// A single-band image that has no palette is still grey, so it is copied into three bands.
		if (nBands == 1 & !(image.getColorModel() instanceof IndexColorModel)) {
			double[][] matrix = null;
			RenderedOp output = null;
			// Each row takes band 0 with weight 1 and a constant of 0, so red, green and blue all
			// equal the grey value.
			matrix = new double[][] { { 1D, 0D }, { 1D, 0D }, { 1D, 0D } };
			ParameterBlock PB = new ParameterBlock();
			PB.addSource(image);
			PB.add(matrix);
			output = JAI.create("bandcombine", PB);
			image = output;
			matrix = null;
			output = null;
		}

		return image;

	}

}
