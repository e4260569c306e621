/*
 * Turns a string of relative coordinate pairs into a polyline drawn on an off-screen image, flips
 * that image top to bottom with the JAI transpose operation, and paints it in a bordered Swing
 * panel. no starts as the ':' count from the constructor and sets the array size in
 * renderMirroredImage, which parses the pairs, draws them and fills the cached bi. paintComponent
 * calls the renderer only on the first paint and after componentResized, otherwise it just redraws
 * bi. setRect has to run before the first paint, as the drawing step reads rect.
 */
package com.nokia.themeapp.morphing.valuemodels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.TransposeDescriptor;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class customComponent7 extends JPanel implements MouseListener,
		ComponentListener {
	private String points = null;

	private int no = 0;

	private Rectangle rect = null;

	/**
	 * Flipped result reused by paintComponent; set to null after each resize so it is rebuilt at
	 * the new size.
	 */
	private BufferedImage bi = null;

	public customComponent7(String points) {
		this.setBorder(new LineBorder(Color.BLACK));
		this.addMouseListener(this);
		this.addComponentListener(this);
		this.points = points;
		int num = 0;
		String substr = new String(this.points);
		// The ':' count is one less than the number of pairs in a ';'-terminated string, which is
		// why renderMirroredImage allocates no + 1 entries.
		while (substr.indexOf(':') != -1) {
			substr = substr
					.substring(substr.indexOf(':') + 1, substr.length());
			no++;
		}
		this.repaint();
	}

	public void renderMirroredImage() {
		BufferedImage t_bi = new BufferedImage(this.getWidth(),
				this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = t_bi.getGraphics();
		g.setColor(this.getBackground());
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(Color.BLACK);

		int points = 0;
		int x_pos[] = new int[no + 1];
		int y_pos[] = new int[no + 1];

		int k = 0;
		int j = 0;
		// Points are "x,y" pairs separated by ':' and terminated by ';',
		// with coordinates relative to the panel size.
		String substr = new String(this.points);
		// Each pass takes one pair: the text before ':' or, once no ':' remains, everything except
		// the trailing ';'. The remainder then lacks ';', and the loop ends.
		while (substr.indexOf(';') != -1) {
			String www = "";
			if (substr.indexOf(':') == -1) {
				substr = substr.substring(0, substr.length() - 1);
				www = substr;
			} else {
				www = substr.substring(0, substr.indexOf(':'));
				substr = substr.substring(substr.indexOf(':') + 1, substr
						.length());
			}
			// Missing x or y values default to 0. Scaling by the panel size and truncating maps
			// "0.5,0.25" on a 200x100 panel to (100, 25).
			String str_x = www.substring(0, www.indexOf(','));
			String str_y = www.substring(www.indexOf(',') + 1, www.length());
			float fx_temp = 0, fy_temp = 0;
			if (str_x != null && str_x.trim().length() != 0) {
				fx_temp = new Float(str_x).floatValue();
			}
			if (str_y != null && str_y.trim().length() != 0) {
				fy_temp = new Float(str_y).floatValue();
			}

			float r_x = fx_temp * this.getWidth();
			float r_y = fy_temp * this.getHeight();
			x_pos[j] = new Integer((int) r_x);
			y_pos[j] = new Integer((int) r_y);
			j++;
			points++;
		}

		Graphics2D g2d = (Graphics2D) g;
		// A rect larger than the panel on either axis shrinks the drawing by panel/rect per axis,
		// such as 0.5 for 400x200 against 200x100; the inverse scale then restores the Graphics.
		if (rect.width <= this.getWidth() && rect.height <= this.getHeight()) {
			g2d.drawPolyline(x_pos, y_pos, points);
		} else {
			g2d.scale(this.getWidth() * 1.0 / rect.width, this.getHeight()
					* 1.0 / rect.height);
			g2d.drawPolyline(x_pos, y_pos, points);
			g2d.scale(rect.width * 1.0 / this.getWidth(), rect.height * 1.0
					/ this.getHeight());
		}
		this.no= points;
		if(bi==null)
			bi = new BufferedImage(this.getWidth(),this.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		
	    Graphics2D g2 = (Graphics2D) bi.getGraphics();
	    
	    // Wrap it in a PlanarImage.
	    PlanarImage s = PlanarImage.wrapRenderedImage(t_bi);
	    // Create a ParameterBlock object containing the 
	    // source image and the transform type.
	    ParameterBlock pb2 = new ParameterBlock();
	    pb2.addSource(s);
	    // FLIP_VERTICAL moves row y to height - 1 - y, so y = 25 in a 100-pixel-high panel becomes
	    // row 74.
	    pb2.add(TransposeDescriptor.FLIP_VERTICAL);	
	    RenderedOp flipped =
		JAI.create("transpose", pb2);
	    
	    // Draw the transposed image.				    
        AffineTransform at = AffineTransform.getTranslateInstance(0,0);
	    g2.drawRenderedImage(flipped,at);
	}

	boolean isGraphCreated = false;

	public void paintComponent(Graphics gr) {
		super.paintComponent(gr);
		Graphics2D g2d = (Graphics2D) gr;

		if (!isGraphCreated) {
			isGraphCreated = true;
			renderMirroredImage();
		}
		int x_m = 0;
		int y_m = 0;
		AffineTransform trans = AffineTransform.getTranslateInstance(x_m, y_m);
		g2d.drawRenderedImage(bi, trans);
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	public String getPoints() {
		return points;
	}

	/**
	 * Adjusts no by the given delta without recounting; the cached image is not rebuilt by this
	 * call.
	 */
	public void setPoints(String points, boolean isInsert, int no) {
		this.points = points;
		if (isInsert) {
			this.no += no;
		} else {
			this.no -= no;
		}
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Clearing the flag and the image makes the next paint rebuild the drawing at the panel's
		// new size.
		isGraphCreated = false;
		bi = null;
		this.repaint();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

}
