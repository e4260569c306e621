/*
 * Paints a container of images that it reads from a ContainerModel. Each paint draws, in order, an
 * optional background, a display string and a rollover border. Then, for each visible ImageObject,
 * it draws the image with its name, sound badge, highlight, selection frames, checkout overlays
 * and tick mark. Last come the moving rectangle, the drag rectangle and a vertical insertion line.
 * setModel must be called before the first paint, because paintComponent reads model.getImages()
 * without a null check. None of the setters call repaint, so new state shows only on the next
 * paint.
 */
package com.nokia.themeapp.guicomponents.scrollcomponent;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class ImageScrollContainer extends ThemeComponent {
	private int orientation = -1;
	private boolean multiLine = false;
	private Vector modelObjects = null;
	private PlanarImage backgroundImage = null;
	private PlanarImage highLightImage = null;
	private Rectangle boundRect = null;


	private boolean drawLine = false;
	private boolean outSideOutCode = false;
	private int selIndex = -1;

	private ContainerModel model;
	
	private Image imgTick = null;
	
	/**
	 * Fraction of the image width at which the tick mark starts. For example, an image at x 40
	 * that is 100 wide gets its tick at x 125, 2 px below the image's bottom edge.
	 */
	private double tickPos = 0.85;
	private Color normal = null;
	private Color blendColor = null;
	private Color slectedColor = null;
	
	private String displayString = null;
	private Color colorForElemName = FontAndColorChooser.getColorForNotDoneText();
	private Font fontForElemName = FontAndColorChooser.getFontForElemName();
	/**
	 * Only x and y are kept here, and they are used as the drawString baseline.
	 * setDisplayStringPosition copies the coordinates and zeroes the size.
	 */
	private Rectangle displayStringPosition = new Rectangle();
	
	/**
	 * Static, so it is shared by every instance, and each new instance overwrites it with the tick
	 * image's size.
	 */
	public static int imgTickWdt = 0;
	public static int imgTickHgt = 0;
	/**
	 * Half of this value is the gap left of the selected image where the insertion line is drawn.
	 * With 20, the line is at image x minus 10.
	 */
	private int IMAGE_SPACING = 0;
	private PlanarImage soundImage = null;
	
	private Rectangle movingRectangle = null;
	private Rectangle contRect = new Rectangle(0, 0, 0, 0);
    

	public ImageScrollContainer(int orientation, boolean multiLine) {
		this.orientation = orientation;
		this.multiLine = multiLine;
		
		String sImagePATH_TICK_MARK = ThemeAppBundle.getPropBundle().getString("TICK_MARK_IMAGE");
		imgTick = Toolkit.getDefaultToolkit().getImage(sImagePATH_TICK_MARK);
		imgTickWdt = imgTick.getWidth(null);
		imgTickHgt = imgTick.getHeight(null);
		
		// Alpha 50 and 25 out of 255 give a faint green. normal fills checkout highlights and
		// blendColor fills blended highlights.
		Color transparent = Color.GREEN;
		normal = new Color(transparent.getRed(), transparent.getGreen(), transparent.getBlue(), 50);
		blendColor = new Color(transparent.getRed(), transparent.getGreen(), transparent.getBlue(), 25);
		
		// Expects "r,g,b" as three comma-separated integers, such as "255,128,0", which gives red
		// 255, green 128 and blue 0. A missing comma makes substring throw, and spaces or
		// non-digits make parseInt throw NumberFormatException. Alpha 127 makes the fill about
		// half opaque.
		String color = ThemeAppBundle.getLocale().getString("CHECKOUT_SELECTIONCOLOR");
        int index = color.indexOf(",");
        String redString = color.substring(0, index);
        String restString = color.substring(index + 1, color.length());
        index = restString.indexOf(",");
        String greenString = restString.substring(0, index);
        String blueString = restString.substring(index + 1, restString.length());

        int red = Integer.parseInt(redString);
        int greeen = Integer.parseInt(greenString);
        int blue = Integer.parseInt(blueString);
        slectedColor = new Color(red, greeen, blue, 127);
		modelObjects = new Vector();
        
        setLayout(null);
        
        // A failed load is swallowed and soundImage stays null, so paint then skips the sound
        // badge.
        try {
			soundImage = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString(
					"IMAGE_SOUND"));
        }catch (Exception e) {			
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		//The java.awt.Rectangle in which the component is to be drawn. 
		Rectangle rectToDraw = g.getClipBounds();
		
		Vector images = model.getImages();
		if (backgroundImage != null) {
			// The background is drawn first at the origin, so everything after it paints over it.
			g2d.drawRenderedImage(backgroundImage, AffineTransform.getTranslateInstance(0, 0));
		}
		
		if(displayString != null && displayStringPosition != null) {
			Color color = g.getColor();
			// Inverts the current graphics color channel by channel, so (200,50,0) becomes
			// (55,205,255).
			Color getColor = new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
			g.setColor(getColor);
			g.setFont(FontAndColorChooser.getFontForBrowserBigTitles());
			g.drawString(displayString, 
					(int)displayStringPosition.getX(), (int)displayStringPosition.getY());
		}

		if (boundRect != null) {
			g.setColor(FontAndColorChooser.getColorForRollOverBorder());
			// Insets the rollover border 25 px left and right and 15 px top and bottom. A
			// boundRect of (0,0,200,100) draws (25,15,150,70).
			g.drawRect(25 + boundRect.x, 15 + boundRect.y, boundRect.width - 50,
					boundRect.height - 30);
		}
		
		Rectangle dragRect = null;
		
		for (int i = 0; i < images.size(); i++) {
			ImageObject img = (ImageObject) images.get(i);			
			
			// Skips an image whose right or bottom edge is negative, which means it lies wholly
			// left of or above the component. It also skips one whose origin is past the component
			// width or height, or whose contained rectangle misses the clip.
			if ((img.getImage_x() + img.getImage_w()) >= 0 && (img.getImage_y() + img.getImage_h()) >= 0
					&& (img.getImage_x() <= getWidth() && img.getImage_y() <= getHeight() 
							&& img.getContainedRect().intersects(rectToDraw))) { 				
				g2d.drawRenderedImage(img.getImage(), AffineTransform.getTranslateInstance(
						img.getImage_x(), img.getImage_y()));
				
				//draws the element name below the image
				if(img.isShowName()) {
					g.setColor(colorForElemName);
					g.setFont(fontForElemName);
					
					// The baseline is the font size plus 3 px below the image bottom, so the text
					// sits under the image.
					g.drawString(img.getName(), img.getImage_x(), 
							img.getImage_y() + img.getImage_h() + fontForElemName.getSize() + 3);
				}
				
				//draw sound image
				if(img.isShowSoundImage() && soundImage != null) {
					// Right-aligns the sound badge with the image and places it just above the
					// image's top edge.
					g2d.drawRenderedImage(soundImage, 
							AffineTransform.getTranslateInstance(
									img.getImage_x() + img.getImage_w() - soundImage.getWidth(),
									img.getImage_y() - soundImage.getHeight()));
				}
				
				if(img.isDragRect()) {
					// Only noted here, and drawn after the loop so it lies over every image.
					dragRect = model.getDragRect();
				}
	
				// If the image has to be highlighted draw the rectangle with partial
				// transparent color.
				if (img.isHighlight() && img.getHighLightRect() != null) {
					if(img.isBlendHighLight()) {
						g.setColor(blendColor);	
					}
					else
						g.setColor(FontAndColorChooser.getcolorForTaskarea());
					Rectangle hl = img.getHighLightRect();
					g.fillRect(img.getImage_x() + hl.x, img.getImage_y() + hl.y, hl.width, hl.height);
				}
	
				// Selection frames depend on the context. GalleryView gets three frames: inner,
				// middle and 2 px outside. CreationPreviewCanvas and Checkout get one frame. Any
				// other non-null context gets none, and a null context gets a 2 px highlight
				// frame.
				if (img.isSelected()) {
					if(img.getContext() != null) {
						if(img.getContext().equals("GalleryView")) {
							//A special line for Gallery Browser Panel
							Rectangle selected = new Rectangle(img.getImage_x(), img.getImage_y(), 
									img.getImage_w(), img.getImage_h());
							g.setColor(FontAndColorChooser.getColorForNotDoneText());
							g.drawRect(selected.x, selected.y, selected.width, selected.height);
							
							g.setColor(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
							g.drawRect(selected.x + 1, selected.y + 1, selected.width - 2, selected.height - 2);
							g.drawRect(selected.x - 2, selected.y - 2, selected.width + 4, selected.height + 4);
							
						} else if (img.getContext().equals("CreationPreviewCanvas") || 
								img.getContext().equals("Checkout")) {  //if theme creation Preview Panel
							g.setColor(FontAndColorChooser.getColorForNotDoneText());
							Rectangle selected = new Rectangle(img.getImage_x(), img.getImage_y(), 
									img.getImage_w(), img.getImage_h());
							g.drawRect(selected.x, selected.y, selected.width, selected.height);
						}
					} else {
						g.setColor(FontAndColorChooser.getColorForHighlights());
						Rectangle selected = new Rectangle(img.getImage_x(), img.getImage_y(), 
								img.getImage_w(), img.getImage_h());
						int thickness = 1;
						g.drawRect(selected.x + thickness, selected.y + thickness, 
								selected.width - 2 * thickness, selected.height - 2 * thickness);
						g.drawRect(selected.x, selected.y, 
								selected.width, selected.height);
					}					
					
					if (img.isShowElemName()) {
						//paint the element name at the top
						g.setColor(FontAndColorChooser.getColorFordarkGray());
						
						Font currentFont = FontAndColorChooser.getFontForElemName();
						g.setFont(currentFont);
						// Drawn at the container's top-left rather than beside the image, with the
						// baseline at the font size plus 5.
						g.drawString(img.getName(), 0, 0 + currentFont.getSize() + 5);						
					}
				}
				
				// Draw the connecting line on both sides of the highlight rectangle
				if (img.isConnectLine()) {
					Rectangle hl = img.getHighLightRect();
					int y = img.getImage_y() + (int) (hl.getY() + hl.getHeight() / 2);
					g.drawLine(0, y, (int) (img.getImage_x() + hl.getX()), y);
					g.drawLine((int) (img.getImage_x() + hl.getX() + hl.getWidth()), y, getWidth(), y);
				}
				
				// A translucent green fill plus a 2 px frame in the highlight color.
				if (img.isHighlightForCheckout() && img.getHighLightRect() != null) {
					
					Rectangle hl = img.getHighLightRect();
					int xx = hl.x + img.getImage_x();
					int yy = hl.y + img.getImage_y();
					g2d.setColor(normal);
					g2d.fillRect(xx, yy, hl.width, hl.height);
					
					g2d.setColor(FontAndColorChooser.getColorForHighlights());
					g2d.drawRect(xx, yy, hl.width, hl.height);
					g2d.drawRect(xx - 1, yy - 1, hl.width + 1, hl.height + 1);
				}
				
				// Same layout as the checkout highlight, but filled with the color parsed from the
				// locale in the constructor.
				if(img.isShowSelectedElemRectInChkOut() && img.getElemSelectedInCheckOut() != null) {
					Rectangle hl = img.getElemSelectedInCheckOut();

					int xx = hl.x + img.getImage_x();
					int yy = hl.y + img.getImage_y();
					g2d.setColor(slectedColor);
					g2d.fillRect(xx, yy, hl.width, hl.height);
					
					g2d.setColor(FontAndColorChooser.getColorForHighlights());
					g2d.drawRect(xx, yy, hl.width, hl.height);
					g2d.drawRect(xx - 1, yy - 1, hl.width + 1, hl.height + 1);
				}
				
				if (img.isShowTick()) {
					g.drawImage(imgTick, img.getImage_x() + (int)(tickPos * img.getImage_w()), img.getImage_y() + img.getImage_h() + 2, this);
				}
			}
			
		}
		
		// Drawn after all images so it is never hidden by one.
		if(movingRectangle != null) {
			g.setColor(FontAndColorChooser.getColorForHighlights());
			g.drawRect(movingRectangle.x, movingRectangle.y, movingRectangle.width, movingRectangle.height);
		}
		
		if (dragRect != null) {// draw the drag and drop rectangle
			g.setColor(FontAndColorChooser.getColorForNotDoneText());
			g.drawRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);
			
			g.setColor(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
			g.drawRect(dragRect.x - 1, dragRect.y - 1, dragRect.width + 2, dragRect.height + 2);
			g.drawRect(dragRect.x - 2, dragRect.y - 2, dragRect.width + 4, dragRect.height + 4);
		}

		if (isDrawLine()) {
			int spacing = 0;
			// Guard against an IndexOutOfBoundsException for a stale selIndex
			if (selIndex != -1 && selIndex < model.getImages().size()) {
				ImageObject selImage = (ImageObject) images.get(selIndex);
				ImageObject lastImage = (ImageObject) images.get(images.size()-1);
				// Three placements. If half the spacing left of the selected image would be
				// negative, the line goes at its left edge; with spacing 20 and x 5, 5 minus 10 is
				// below 0, so the line is at 5. Otherwise, if outSideOutCode is set, the line goes
				// at the last image's right edge. In every other case it goes half the spacing
				// left of the selected image.
				if (selImage.getImage_x() - (int) (IMAGE_SPACING * 0.5) < 0) {
					int x1 = selImage.getImage_x();
					g.drawLine(x1, selImage.getImage_y(), x1, selImage
							.getImage_y()
							+ selImage.getImage().getHeight());
				} else if (outSideOutCode) {
					int x1 = lastImage.getImage_x() + lastImage.getImage_w();
					g.drawLine(x1, lastImage.getImage_y(), x1, lastImage
							.getImage_y()
							+ lastImage.getImage().getHeight());
					// Reset after use, so the right-edge placement applies to one paint only.
					outSideOutCode = false;
				} else {
					int x1 = selImage.getImage_x() - (int) (IMAGE_SPACING * 0.5);
					g.drawLine(x1, selImage.getImage_y(), x1, selImage
							.getImage_y()
							+ selImage.getImage().getHeight());
				}
			}
		}
	}

	// ################################ getters and setters
	// ###############################

	public void setModel(ContainerModel model) {
		// Must be called before the component is first painted.
		this.model = model;
	}

	public PlanarImage getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(PlanarImage backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public Rectangle getBoundRect() {
		return boundRect;
	}

	public void setBoundRect(Rectangle boundRect) {
		this.boundRect = boundRect;
	}

	public boolean isDrawLine() {
		return drawLine;
	}

	public void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
	}

	/**
	 * Read and cleared by the next paint that draws the insertion line.
	 */
	public void setOutSideOutCode(boolean outSideOutCode) {
		this.outSideOutCode = outSideOutCode;
	}

	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}

	/**
	 * @param displayString The displayString to set.
	 */
	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	/**
	 * @param displayStringPosition The displayStringPosition to set.
	 */
	public void setDisplayStringPosition(Rectangle displayStringPosition) {
		// Copies only x and y, so later changes to the caller's rectangle have no effect here.
		this.displayStringPosition.setRect(displayStringPosition.getX(), displayStringPosition.getY(), 0, 0);
	}
	
	/**
	 * @param iMAGE_SPACING The iMAGE_SPACING to set.
	 */
	public void setIMAGE_SPACING(int iMAGE_SPACING) {
		IMAGE_SPACING = iMAGE_SPACING;
	}
	
	/**
	 * @return Returns the movingRectangle.
	 */
	public Rectangle getMovingRectangle() {
		return movingRectangle;
	}
	/**
	 * @param movingRectangle The movingRectangle to set.
	 */
	public void setMovingRectangle(Rectangle movingRectangle) {
		this.movingRectangle = movingRectangle;
	}

	/**
	 * draws the border around the component
	 * @param drawBorder
	 */
	public void drawBorder(boolean drawBorder) {
		// Passing false leaves any existing border in place.
		if(drawBorder)
			this.setBorder(FontAndColorChooser.getBorderForPreviewTest());
	}
}
