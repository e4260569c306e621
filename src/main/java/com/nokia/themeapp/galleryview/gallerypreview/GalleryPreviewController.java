package com.nokia.themeapp.galleryview.gallerypreview;

import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.SoundDemo;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.SwingUtilities;

/**
 * <p>This class handles the Preview functionality for a theme in GallerView.</p> 
 * Class Inherits from ScrollComponent class which helps in scrolling between the
 * multiple preview images.
 * 
 */

public class GalleryPreviewController extends ScrollComponent implements MouseListener, MouseMotionListener, ComponentListener,
		DropTargetListener, EventHandler {

	/**
	 * -1 means no image is being dragged; mouseReleased and stopScroll reset it.
	 */
	private int index = -1;
	private boolean scrollOn = true;
	private boolean mousePressed = false;
	private int panX = 0;
	private int panY = 0;
	private boolean mouseDrag = false;
	private Point scrollAnchor = new Point(0, 0);
	private Vector imagesObjs = new Vector();
	private Rectangle scrollRect = null;
	/**
	 * Images are kept inside this rectangle by checkImageBounds and scroll.
	 */
	private Rectangle imagesBoundingRect = ThemeController.compSizes
			.getPreviewImageBoundDim();
	private ImageObject imageObj = null;

	/**
	 * Used only to convert dropped positions to the 1024x768 grid.
	 */
	private int screenWidth = ThemeController.compSizes.getScreenSize().width;
	private int screenHeight = ThemeController.compSizes.getScreenSize().height;
	private HashMap propHash = null;
	private Color c;

	/**
	 * Reapplied by setCropedImage and componentResized until a properties event changes it.
	 */
	private int blend = 128;// default

	private boolean auto = true;// initial value
	private PlanarImage defaultBackgroundImageStrip = null;
	private PlanarImage tiledDefaultBackgroundImage = null;
	
	private PlanarImage cropedImage = null;
	private PlanarImage backgroundImage = null;
	private PlanarImage originalImage = null;
	
	private ResourceBundle bundle = ThemeAppBundle.getPropBundle();
	private PlanarImage paintImage = null;

	// DnD Functionality
	private DropTarget dropTarget = null;
    private Rectangle themeNameDisplayPosi;
	private EventManager globalEventManager = null;
	private ThemeComponent container = null;
	private SoundDemo sd = null;
	private Object theme = null;


	/**
	 * We Construct the GalleryPreviewController
	 */
	public GalleryPreviewController() {
		super(
				ScrollComponent.NONE,
				false,
				true,
				0, 
				false);
        addMouseListener(this);
        setMouseListener(this);
        addMouseMotionListener(this);
        setMouseMotionListener(this);
		
		globalEventManager = ThemeController.globalEventManager;
		dropTarget = new DropTarget(this, this);
		
		//Setting the start point where the preview images should be started to be displayed
        setBoundingRect(imagesBoundingRect);
        // The theme name is drawn at (20,30) of the canvas.
        themeNameDisplayPosi = new Rectangle(20, 30, 0 , 0);
		container = getDragNDropSource();

		// Preview_Image_Update_Start and Preview_Image_Update_End are registered below but trigger
		// no action in handleEvent.
		globalEventManager.registerEvent(EventTag.MenuBarOpenTheme, this);
		globalEventManager.registerEvent(EventTag.BrowserAreaM2Click, this);
		globalEventManager.registerEvent(EventTag.MenuBarImportTheme, this);
		globalEventManager.registerEvent(EventTag.ChangeInResolution, this);
		globalEventManager.registerEvent(EventTag.Preview_Image_Generated,this);
		globalEventManager.registerEvent(EventTag.Preview_Image_Update_Start,this);
		globalEventManager.registerEvent(EventTag.Preview_Image_Update_End,this);
		globalEventManager.registerEvent(EventTag.MenuBarPropertiesTheme,this);
	}

	/**
	 * this method sets the Preview Images for a Opened theme
	 * @param previewImages Vector contains the preview images
	 * @param previewImageNames Vector contains the corresponding Image Names
	 */
	public void setPreviewImages(Vector previewImages, Vector previewImageNames) {
		//sets the gap between two preview images
		setImageGap(25);
		
		//Displays all the images; they are blank images until the previews are generated
		setModel(previewImages, previewImageNames);

		//Values stored in properties file for that Theme
		propHash = GalleryPreviewBackend.getPreviewImagePositons();
		propHash.keySet();

		imagesObjs = getModel();

		//Updating previewImage positions for that theme opened.
		for (int ix = 0; ix < imagesObjs.size(); ix++) {
			ImageObject img = (ImageObject) imagesObjs.get(ix);

			//Getting values from properties file for the corresponding image
			if ((propHash.containsKey(img.getName()))) {
				//retrieving x,y values 
				String strval = (String) propHash.get(img.getName());
				// Values have the form "x,y" and are split at the first comma; "120,45" gives x
				// 120 and y 45. A part that is not a number makes Integer.valueOf throw
				// NumberFormatException.
				int pos = strval.indexOf(",");

				if (pos != -1) {
					String xpos = strval.substring(0, pos);
					String ypos = strval.substring(pos + 1, strval.length());
					// Stored on the 1024x768 grid of stopScroll: scaled back to this screen.
					setImage_X(ix, Integer.valueOf(xpos) * screenWidth / 1024);
					setImage_Y(ix, Integer.valueOf(ypos) * screenHeight / 768);
				}
			}

		}
		
		scaleImage(0);
        
		for(int i = 0 ;i< getModel().size();i++)
    	{
        	ImageObject imageObject = getImageObject(i);
	        // An image that still exceeds the bounding rectangle after scaling is set back to
	        // scale 100.
	        if(imageObject.getImage_w() > imagesBoundingRect.width || imageObject.getImage_h()>imagesBoundingRect.height)
	        	//after this image will be drawn with scale factor 100
	        	imageObject.setScale(100);
    	}
	}

	/**
	 * this method sets the scale of all preview images: the last one largest,
	 * the four before it medium and the rest small
	 * @param index index of the selected image
	 */
	private void scaleImage(int index) {

		//scale factor for preview Images
		int s = 50;
		Vector model = getModel();

		for (int ix = 0; ix < model.size(); ix++) {
			ImageObject imageObj = (ImageObject) model.get(ix);
			// Scale depends only on position in the model: the last image gets 200, the four
			// before it get 100, and all earlier ones keep 50. With seven images, indices 0-1 get
			// 50, 2-5 get 100 and 6 gets 200.
			if (ix == model.size() - 1) {
				s = 200;
			} else if (ix < model.size() - 1 && ix > model.size() - 6) {
				s = 100;
			}
			//setting the scale Factor for imageObj
			imageObj.setScale(s);

			// Takes the centre from the stored position and size, then places the rescaled image
			// around that centre; for example, x 100 and w 80 give centre 140, and a new width of
			// 160 gives x 60.
			int x = imageObj.getImage_x() + imageObj.getImage_w() / 2;
			int y = imageObj.getImage_y() + imageObj.getImage_h() / 2;

			//Updating the x,y points
			int img_x = x - imageObj.getImage().getWidth() / 2;
			int img_y = y - imageObj.getImage().getHeight() / 2;

			imageObj.setImage_x(img_x);
			imageObj.setImage_y(img_y);
			//telling the imageObj not to cross the
			//imagesBoundingRect of that preview images
			checkImageBounds(imageObj);
		}
	}

	public void mouseClicked(MouseEvent e) {
		//if two mouse clicks are there then call mouseClick()
		if (2 == e.getClickCount())
			mouseClick(e.getPoint());
	}

	public void mousePressed(MouseEvent e) {
		// Ignores further presses until mouseReleased clears the flag.
		if (mousePressed == true) {
			return;
		}
		//Handles the scroll mechanism while Dragging the image
		if (SwingUtilities.isLeftMouseButton(e)
				&& imagesBoundingRect.contains(e.getPoint())) {
			mousePressed = true;
			startScroll(e.getPoint());
		}
	}

	public void mouseReleased(MouseEvent e) {
		stopScroll(e.getPoint());
		mousePressed = false;
		index = -1;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		
		if (SwingUtilities.isLeftMouseButton(e) && scrollOn)
			scroll(e.getPoint());
		
	}
	/**
	 * Shows the name of the first image under the cursor; when no image is hit, the previous
	 * tooltip stays.
	 */
	public void mouseMoved(MouseEvent e) {
		Object selObj = null;
		Vector model = getModel();		
		
        for (int i= 0; i<model.size(); i++) 
		{
			if (checkBounds(i, e.getPoint())) 
			{
				selObj = model.get(i);				
				ImageObject iObj = (ImageObject)selObj;
				container.setToolTipText(iObj.getName());		
				break;
			}
		}       
	}
	
	private boolean scrollImage = true;

	//Handling the mouse click on preview Images as starting of sound file
	public void mouseClick(Point p) {
		// We destroy if there was an earlier thread running and then create a
		// new thread
		if (sd != null)
			sd.destroyThread();

		// Only one sound thread is kept; the previous one is stopped before a new one starts.
		sd = null;
		int found = -1;
		// Stores the vector of all preview images
		Vector imagesObjs = this.imagesObjs;
		for (int i = 0; i < imagesObjs.size(); i++) 
		{
			if (checkBounds(i, p)) 
			{
				found = i;
				break;
			}
		}
		//Rescaling the images when one is selected
		if (found >= 0) 
		{
			scaleImage(found);		
		}
		
		//Check whether the preview image is in image Bounding rectangle
		//Here if it Exceeds the rectangle it will be reduced in size to fit within the boundaries.
		checkImageBounds(getImageObject(found));
		// Plays the sound of the last model image, the one scaled largest, whichever image was
		// clicked. Failures are only printed, and mouseDrag is still cleared.
		try{
		//Playing the sound of the last preview image
		ImageObject imageObject = getImageObject(getModel().size()-1);
		
		if(imageObject.getSoundFileName() != null){
			// The sound file name is resolved against the current theme's folder.
			String soundFile = ThemeAppUtils.makeAbsolutePath(GalleryPreviewBackend.getPath(theme),imageObject.getSoundFileName());		
				sd = new SoundDemo(soundFile);
				sd.start(); // starts the thread
				}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		mouseDrag = false;
	}

	/**
	 * Clamps the right and bottom edges first, then the left and top edges, so if an image is
	 * wider or taller than the rectangle the left and top clamp wins. The right edge keeps a
	 * 6-pixel shadow margin and the left and top keep a 3-pixel aqua margin.
	 */
	private void checkImageBounds(ImageObject imageObj) {
		if (imageObj == null)
			return;
		
		/*for drawing shadow*/
		if (!imagesBoundingRect.contains( 
				imageObj.getImage_x() + imageObj.getImage().getWidth() + 6, 
				imageObj.getImage_y()
						+ imageObj.getImage().getHeight() + 6)) { //ImageObj goes off the imagesBoundingRect
			if (((imageObj.getImage_x() + imageObj.getImage().getWidth() + 6) > imagesBoundingRect.getX() + imagesBoundingRect.getWidth())) {
				// Puts the right edge plus the shadow at the rectangle's right edge; with
				// rectangle x 10 and width 500 and image width 100, x becomes 404.
				imageObj.setImage_x((int) (imagesBoundingRect.getX()
						+ imagesBoundingRect.getWidth()
						- imageObj.getImage().getWidth() - 6));
			}
			
			if (imageObj.getImage_y() + imageObj.getImage().getHeight()
					> imagesBoundingRect.getY() + imagesBoundingRect.getHeight()) {
				imageObj.setImage_y((int) (imagesBoundingRect.getY()
						+ imagesBoundingRect.getHeight() 
						- imageObj.getImage().getHeight()));
			}
		}
		
		/*for drawing highest priority aqua*/
		//2.if it goes out of the image bounding rectangle on the left or top, move it back inside
		if(!imagesBoundingRect.contains( 
				imageObj.getImage_x() - 3,  
				imageObj.getImage_y() - 3)){ //ImageObj goes out of imagesBoundingRect
			if (imageObj.getImage_x() - 3 < imagesBoundingRect.getX()) {
				/*since aqua width is 3, we also need move it to the right by 3 points*/
				imageObj.setImage_x((int) imagesBoundingRect.getX() + 3);
			}
			if (imageObj.getImage_y() - 3 < imagesBoundingRect.getY()) {
				/*since aqua width is 3, we also need move it down by 3 points*/
				imageObj.setImage_y((int) imagesBoundingRect.getY() + 3);
			}			
		}

		//3. if the image still doesn't fit, halve its scale factor
		if((imageObj.getImage_x() < imagesBoundingRect.x) || (imageObj.getImage_y() < imagesBoundingRect.y) || (imageObj.getImage_w() > imagesBoundingRect.width) || ( imageObj.getImage_h() >imagesBoundingRect.height)){
			// Halves the scale factor once per call with integer division, so 100 becomes 50 and 1
			// becomes 0.
			imageObj.setScale(imageObj.getScaleFactor()/2);						
		}
	}

	//Enabling the scroll action in Preview images
	public void scroll(Point p) {
	
		// Does nothing unless startScroll found an image under the press point.
		if (mouseDrag) {
			int dx = p.x - scrollAnchor.x;
			int dy = p.y - scrollAnchor.y;
			// The anchor moves on every call, so motion that is rejected below is dropped rather
			// than deferred.
			scrollAnchor.x = p.x;
			scrollAnchor.y = p.y;
			// The first drag event only creates the drag rectangle at the image's current
			// position; later events move it.
			if (null == scrollRect) {
				imageObj = getImageObject(index);

				if (imageObj != null) {
					scrollRect = new Rectangle(imageObj.getImage_x(), imageObj.getImage_y(),
							imageObj.getImage().getWidth(), imageObj.getImage().getHeight());
				}
			} else {
				//move the drag rectangle, but not outside the bounding rectangle
				scrollRect.translate(dx, dy);
				// A move that would leave the bounding rectangle is undone as a whole, including
				// any part that would still fit.
				if(!imagesBoundingRect.contains(scrollRect))
				{
					scrollRect.translate(-dx,-dy);
					return;
				}
			}
			setDragRect(index, scrollRect, true);
			refresh();
		}
	}

	/* the point is in the coordinate system of panel where image is drawn*/
	public void stopScroll(Point p) {
		//remove drawing drag rectangle
		setDragRect(this.index, scrollRect, false);

		// The drag rectangle is cleared above even for a plain click, before this early return.
		if (!this.mouseDrag)
			return;

		// nothing was dragged
		if (this.scrollRect == null || imageObj == null) {
			setCursor(Cursor.getDefaultCursor());
			this.mouseDrag = false;
			this.repaint();
			return;
		}
		setCursor(Cursor.getDefaultCursor());

        //1.translate image object position (x, y) to a 1024x768 logical coordinate system
		int x;
		int y;

        	// Converts the dropped position to a 1024x768 logical grid so the stored value does
        	// not depend on the current screen; for example, x 640 on a 1280-wide screen is stored
        	// as 512.
        	x = Math.round((imageObj.getImage_x() * 1024)/screenWidth );
        	y = Math.round((imageObj.getImage_y() * 768)/screenHeight );		

		String position = x + "," + y;

		String name = imageObj.getName();

		// The image name is the key, so an earlier position for the same image is overwritten.
		propHash.put(name, position);
		//Update the position of images in properties
		GalleryPreviewBackend.updateProperty(propHash);
				
		//2. redraw the image at this position
		this.index = -1;
		this.mouseDrag = false;
		reset();
		this.repaint();		
	}

	public void startScroll(Point p) {
		scrollImage = true;

		int found = -1;

		// Stores the vector of all the preview images
		Vector imagesObjs = this.imagesObjs;

		// get the selected image
		for (int i = imagesObjs.size() - 1; i >= 0; i--) {
			if (checkBounds(i, p)) {
				this.index = i;
				found = i;
				break;
			}
		}

		//Setting this selected index image as current selected image
		if (this.index != -1) {
			//setting the image on canvas and scrollBar to selected
			setSelectedIndex(this.index);
			//setting the image on canvas to selected
			this.index = getModel().size() - 1;
		}
		
		// After selection, index refers to the last model entry, which is the one scroll and
		// stopScroll work on.
		if (found < 0)
			this.mouseDrag = false;
		else {
			// panX and panY are only ever set to 0, so the anchor equals the press point.
			scrollAnchor.x = p.x - panX;
			scrollAnchor.y = p.y - panY;
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			this.mouseDrag = true;
		}
	}

	/**
	 * this method is used to reset the x, y points drag and scroll areas
	 *
	 */
	private void reset() {
		scrollRect = null;
		panX = 0;
		panY = 0;
		scrollImage = true;
	}

	/**
	 * This method is used to set the Default BackgroundImageStripImage For S60 themes
	 *
	 */
	public void setdefaultBackgroundImageStrip() {
		String defaultImageFolderLocation = bundle.getString("SKIN_DEFAULT_IMAGES");
		//location of the backgroundImage
		String backgroundImageLocation = defaultImageFolderLocation
				+ File.separator + "background_slice.jpg";
		File imgFile = new File(backgroundImageLocation);
		if (imgFile.exists()) {
			//Creating PlanarImage depending upon image location
			defaultBackgroundImageStrip = JAI.create("fileload",
					backgroundImageLocation);
		}
	}

	/**
	 * this method is used to scale the image
	 * @param src Source image 
	 * @param xScale scaling factor for x axis
	 * @param yScale scaling factor for y axis
	 * @param xTrans translation factor for x axis
	 * @param yTrans translation factor for y axis
	 * @return scaled image
	 */
	public static RenderedOp previewCanvasScale(RenderedImage src,
			float xScale, float yScale, float xTrans, float yTrans) {
		ImageLayout imgl = new ImageLayout();
		// The tile size equals the scaled image size, so the result is a single tile; a 200x100
		// source at scale 0.5 gets 100x50 tiles.
		imgl.setTileHeight((int) (src.getHeight() * yScale));
		imgl.setTileWidth((int) (src.getWidth() * xScale));
		RenderingHints hint = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, imgl);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(src);
		pb.add(xScale);
		pb.add(yScale);
		pb.add(xTrans);
		pb.add(yTrans);
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		return JAI.create("scale", pb, hint);
	}

	/**
	 * Method to convert the color image into gray scale image by
	 * using the bandcombine operator.
	 * @param  colorSrc The source image to be converted.
	 * @param  alpha constant added to each band
	 * @return	Colored image to gray scale image.
	 */
	public static PlanarImage convertColorToGray(PlanarImage colorSrc, int alpha) {

		RenderedOp rop = null;

		double val = (double)alpha;
		// Each output band is 0.114*band0 + 0.587*band1 + 0.299*band2 + alpha, so the source needs
		// exactly three bands, because bandcombine needs one more matrix column than there are
		// bands. A pixel (100,200,50) with alpha 0 gives about 143.8 in all three bands.
		double matrix[][] = {{0.114,0.587,0.299,val},{0.114,0.587,0.299,val},{0.114,0.587,0.299,val}};
		
		if (null != colorSrc) {
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(colorSrc);
			pb.add(matrix);
			rop = JAI.create("bandcombine", pb, null);
		}
		// Returns null when colorSrc is null.
		return rop;

	}

	/**
	 * this method is used to apply given color 
	 * to the given image
	 * @param image source image on which color to be applied
	 * @param color color which is to be applied 
	 * @param alpha alpha value of the color 
	 * @return Returns transformed image with given color applied
	 */
	private PlanarImage mask(PlanarImage image, Color color, int alpha){ 

		BufferedImage bufImg = null;
		WritableRaster raster = null;

		Raster sourceRaster = null;
		PlanarImage source = null;

		// Only band 0 is read below, so a colour source is first reduced to gray and a single-band
		// source is used as it is.
		if (1 < image.getSampleModel().getNumBands()) {
			source = OnLayerEffects.convertColorToGray(image,0);
			sourceRaster = source.getData();
		} else {
			source = image;
			sourceRaster = source.getData();
		}
		//get the RGB values
		double red = color.getRed();
		double green = color.getGreen();
		double blue = color.getBlue();
		
		// The result is always ARGB and the same size as the input image.
		bufImg = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_ARGB);
		// Get overlay image's raster
		raster = bufImg.getRaster();

		double gray = 0;
		// Get the width and hight of  image
		int w = image.getWidth();
		int h = image.getHeight();
		for (int j = 0; j < w; j++) {
			for (int k = 0; k < h; k++) {
				gray = sourceRaster.getSample(j, k, 0);
				// Tints the gray by the colour's share of 255 and stores the result as an integer
				// sample; gray 200 with green 128 gives about 100. The alpha value is written
				// unchanged into every pixel.
				raster.setSample(j, k, 0, gray* (red*1.0/255));
				raster.setSample(j, k, 1, gray* (green*1.0/255));
				raster.setSample(j, k, 2, gray* (blue*1.0/255));
				raster.setSample(j, k, 3, alpha);
			}
		}

		return PlanarImage.wrapRenderedImage(bufImg);

	}

	/**
	 * Method to translate the image in the canvas as per the Preview Image selection.
	 * We give one RenderedOp in and perform translation operations.
	 * @param  src  The source image to be converted.
	 * @param  xtrans  The factor by which the width to be translated.
	 * @param  ytrans  The factor by which the height to be translated.
	 * @return	The translated image.
	 */
	public static RenderedOp previewCanvasTranslate(RenderedImage src,
			float xtrans, float ytrans) {
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(src);
		pb.add(xtrans);
		pb.add(ytrans);
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		return JAI.create("translate", pb);
	}

	/**
	 * this method is used to set the cropped image and reapply the current
	 * background color and blend value
	 * @param croppedImg cropped image
	 * @param x x location of the croped image
	 * @param y y location of the croped image
	 */
	private void setCropedImage(PlanarImage croppedImg, int x, int y){
		
		cropedImage = croppedImg;
		// Translates by -x,-y so that the cropped area starts at the origin.
		RenderedOp rop = previewCanvasTranslate(croppedImg, -x, -y);		
		paintImage = rop;	
		cropedImage = rop;		
		int defaultAlpha= -1;
		
		// Reapplies the stored colour and blend so a new crop keeps the current look.
		if(blend != defaultAlpha){
			setBackgroundColor1(c, blend, auto);
		}	
	}

	/**
     * User can change the background color of the canvas and alpha value [0-255] for the transparency of the selected color.
	 * @param c the blend color
	 * @param alpha alpha value of the color
	 * @param auto whether the default background image is used
	 * @return the image to be painted
	 */
	public PlanarImage setBackgroundColor1(Color c,int alpha, boolean auto){
		//if Auto is false and backgroundImage is null auto should be true 
		if(backgroundImage == null)
			auto = true;

		if(auto)
		{	
			//default background image, not the one chosen by user already
			setDefaultBackgroundImage(c, alpha, auto);
		}
		
		else if(!auto)
		{
			//one choosen by user	
			setBackgroundImage(c, alpha);
		}
		
		// Stores blend and auto so that componentResized and setCropedImage can repeat the same
		// setting.
		blend = alpha;
		this.auto = auto;
		
		this.repaint();
		return paintImage;
	}
	
	/**
     * User can change the background image also with color blending [alpha].
     * @param c the blend color
     * @param alpha alpha value of the color
     */
	public void setBackgroundImage(Color c, int alpha) {
		
		// With no colour, alpha 255 shows the crop as it is and any other alpha goes through
		// changeAlpha. With a colour but no background image, paintImage stays unchanged.
		if (c == null) {

			if (alpha != 255){
				paintImage = changeAlpha(alpha);
			}
			else{
				paintImage = cropedImage;
			}
		} else if (c != null){
			if (backgroundImage != null) {
				paintImage = mask(backgroundImage, c, alpha);
				this.c = c;
			}
		} else {
			paintImage = cropedImage;
		}
	}

	/**
     * User can change the transparency of an image on the background. [range for alpha [0-255]]
     * @param alpha alpha value of the color 
     * @return return image with alpha applied
     */
	private PlanarImage changeAlpha(int alpha){

		PlanarImage tempImg  = null;
		tempImg = cropedImage;

        tempImg = ThemeappJaiUtil.maskImages(new Rectangle(),cropedImage,0, 0, alpha,0);
		
		return tempImg;
	}
	
	/**
     * User can change the background image also with color blending [alpha].
     * If the backgroundImageLocation is null then, the user must have choosen the default background 
     * image.
     * If the backgroundImageLocation is not null then, it is user cutomized one.
     * 
     * @param backgroundImageLocation The location of the user cutomized background image location.
     * 	
     */
	public void setBackgroundImage(String backgroundImageLocation) {		
		
		String defaultBackgroundImageLocation = "";
		String backgroundImgName = "";
		
		// A null name selects the bundled default strip through a relative path.
		if (backgroundImageLocation == null) {
			defaultBackgroundImageLocation = "../data/image";
			backgroundImgName = "background_slice.jpg";
		} else
		{
			defaultBackgroundImageLocation = GalleryPreviewBackend.getPath(theme);
			backgroundImgName = backgroundImageLocation;
		}

		RenderedOp detailImg = null;
		
		//Updates planarimage backgroundImage with correct background image.
		int x = 0;
		int y = 0;
		String bgImage = null;

		if (backgroundImgName != null) {
			try {
				String treeNodeName = backgroundImgName;
				
				 bgImage = ThemeAppUtils.makeAbsolutePath(defaultBackgroundImageLocation, treeNodeName);	
				 PlanarImage bg = null;
				// A missing file leaves the background, auto flag and cropped image unchanged.
				if (new File(bgImage).exists()) {
					Display display = GalleryPreviewBackend.getCurrentDisplay(theme);
					 // Crops a display-sized area from the top-left corner of the image.
					 bg = ThemeappJaiUtil.makeCroppedImage(bgImage, x, y,display.W(), display.H());

					//find the scale factor for preview image 
					float sX = ((float) getBounds().getWidth() / (float) bg.getWidth());
					float sY = ((float) getBounds().getHeight() / (float) bg.getHeight());

					// Stores the unscaled crop for the colourless and alpha paths before the
					// scaled copy is made.
					setCropedImage(bg, 0, 0);
					//rescale the preview image
					detailImg = previewCanvasScale(bg, sX, sY, 0.0f, 0.0f);

					if(detailImg != null){
						backgroundImage = detailImg;
						originalImage = backgroundImage;
						auto = false;
					}
				}
			} catch (ThemeAppException e) {
				
			}	
		}		
	}	

	/**
	 * user can use default background image and blend colors [alpha]
	 * @param c	the blend color
	 * @param alpha alpha value of the color
	 */
	public void setDefaultBackgroundImage(Color c, int alpha, boolean auto) {

		PlanarImage bgPaintImage = null;
		PlanarImage previewImage = null;

		Graphics2D g2d = null;

		if(defaultBackgroundImageStrip == null){

			int r = 255;
			int g = 255;
			int b = 255;

			//find current preview image width and height.
			Rectangle bounds = new Rectangle(this.getBounds());

			//use the blend color if one is given, otherwise white
			if(c != null){
				r = c.getRed();
				g = c.getGreen();
				b = c.getBlue();
			}

			//default color
			Byte[] bandValues = new Byte[3];
			// (byte)255 is -1 as a Java byte, but JAI reads byte samples as unsigned, so the fill
			// is 255.
			bandValues[0] = new Byte((byte) r);
			bandValues[1] = new Byte((byte) g); 
			bandValues[2] = new Byte((byte) b);

			//create the default background image with preview image  size.
			ParameterBlock pb = new ParameterBlock();
			pb.add(new Float(bounds.getWidth()));
			pb.add(new Float(bounds.getHeight()));
			pb.add(bandValues);

			// With no strip loaded, the background is a solid image the size of the component, in
			// the blend colour or white.
			bgPaintImage = JAI.create("constant", pb);
			paintImage = bgPaintImage;
		}
		else{

			// The tiled image is cached until the canvas is resized; other calls only reapply the colour.
			if(tiledDefaultBackgroundImage == null){
				//find current preview image width and height.
				Rectangle bounds = new Rectangle(this.getBounds());
				double tiledImageWidth = bounds.getWidth();

				//find the width and height of the background strip image.
				float bgStripwidth = defaultBackgroundImageStrip.getWidth();
				float bgStripheight = defaultBackgroundImageStrip.getHeight();

				float previewImageHeight = (float)bounds.getHeight();

				//scale the strip image 
				float yScaleFactor = previewImageHeight/bgStripheight;

				//create a white tiled image [background image] with preview image [canvas] width 
				byte r =  (byte)255;
				byte g =  (byte)255;
				byte b =  (byte)255;

				Byte[] bandValues = new Byte[3];
				bandValues[0] = new Byte(r); 
				bandValues[1] = new Byte(g); 
				bandValues[2] = new Byte(b);

				ParameterBlock pb = new ParameterBlock();

				pb.add(new Float(bounds.getWidth()));
				pb.add(new Float(bounds.getHeight()));
				pb.add(bandValues);
				RenderedOp bgImage = JAI.create("constant", pb);

				// Copies the constant image into a TiledImage so it can be drawn on with
				// Graphics2D.
				TiledImage bufImg = new TiledImage(bgImage, false);
				//Graphics2D object
				g2d = bufImg.createGraphics();

				RenderedOp  tmpRop = previewCanvasScale(defaultBackgroundImageStrip, 1.0f, yScaleFactor, 0.0f, 0.0f);

				AffineTransform translationTransform = new AffineTransform();

				//repeat the strip across the whole width
				for(int v = 0; v < tiledImageWidth; v = v + (int)bgStripwidth){

					translationTransform.setToTranslation(v, 0);
					g2d.drawRenderedImage(tmpRop, translationTransform);
				}

				
				tiledDefaultBackgroundImage = bufImg;
			}

			if(tiledDefaultBackgroundImage != null){
				//if user chooses any colour
				if(c != null){
					previewImage = tiledDefaultBackgroundImage;
					bgPaintImage = mask(previewImage, c, alpha);
					this.c = c;
				}
				//if user does not choose any colour
				else{
					bgPaintImage = tiledDefaultBackgroundImage;				
				}
				paintImage = bgPaintImage;
			}
		}
	}

	/**
	 * If the user changes the size of the canvas, the default background strip is
	 * reloaded, the current color and blend are reapplied and the background image
	 * of the ScrollComponent is set again.
	 */	
	public void componentResized(ComponentEvent e) {		

		//Resizing tiled image with respect to preview image
		setdefaultBackgroundImageStrip();
		tiledDefaultBackgroundImage = null;

		//setting default background image
		setBackgroundColor1(this.c, blend, auto);
		// Hands the result to ScrollComponent; a loaded background image takes precedence over the
		// computed paint image.
		if(backgroundImage == null)
			setbackgroundImage(paintImage);
		else
			setbackgroundImage(backgroundImage);
	}	

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {		
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Method to validate the string information the DD functionality to check whether it belongs to us or not
	 * @param dtde The DNDDragEvent.
	 */	
	public void dragEnter(DropTargetDragEvent dtde) {
		Transferable tr = dtde.getTransferable();
		if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				String transferData = (String) tr .getTransferData(DataFlavor.stringFlavor);
				// Payloads tag their source as <app>id</app>, and only the id "myworks" is
				// accepted. A payload without <app> is not rejected. A payload with <app> but no
				// </app> makes substring throw; the exception is printed and the drag is not
				// rejected.
				int appIdStart = transferData.indexOf("<app>");
				int appIdEnd = transferData.indexOf("</app>");
				if (appIdStart != -1) {
					String appId = transferData.substring(appIdStart+ "<app>".length(), appIdEnd);
					if (!appId.equals("myworks")) {
						dtde.rejectDrag();
					}	
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dragOver(DropTargetDragEvent dtde) {

	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Method to open the theme named in the dropped string information
	 * @param dtde The DNDDropEvent.
	 */
	public void drop(DropTargetDropEvent dtde) {

		Transferable tr = dtde.getTransferable();
		if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			// The drop is accepted as a move before the payload is parsed.
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);
			try {
				String transferData = (String) tr.getTransferData(DataFlavor.stringFlavor);
				int appIdStart = transferData.indexOf("<app>");
				int appIdEnd = transferData.indexOf("</app>");

				if (appIdStart != -1) {
					// fails on a malformed app tag
					transferData.substring(appIdStart+ "<app>".length(), appIdEnd);
					int infoStart = transferData.indexOf("<info>");
					int infoEnd = transferData.indexOf("</info>");
					// The text between <info> tags names the theme to open and is compared
					// case-insensitively with the theme already open.
					String info = transferData.substring(infoStart+ "<info>".length(), infoEnd);
					Object theme = ThemeTabbedPaneController.galleryVector.currentS60Is(0);
					// Checking whether the opened theme is not opening once again
					if (theme != null) {
						if (GalleryPreviewBackend.getThemeName(theme).equalsIgnoreCase(info)) {
							ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame, ThemeAppBundle.getLocale().getString("THEME_ALREADY_LOADED"));
						} else {
							populatePreviewCanvas(info);
						}
					} else {
						populatePreviewCanvas(info);
					}
				}
				dtde.dropComplete(true);
			} catch (Exception e) {
				e.printStackTrace();
				dtde.dropComplete(false);
			}
		}
	}

	/** Populates the preview canvas with the preview images of the corresponding theme
	 * whose location is passed to this method
	 * This API can be accessed from various places like Theme Open, 
	 * drag and drop, double click in browser table
	 * @param info  Location of Opening theme
	 */
	private void populatePreviewCanvas(String info) {

			try {
				EventManager.setWaitCursor();
				theme = GalleryPreviewBackend.getS60Object(info);
				/* set globalEventManager */
				GalleryPreviewBackend.setAddOnEventManager(theme,
						globalEventManager);

				this.setBackgroundImage(GalleryPreviewBackend
						.getBckFileName(theme));
				// A new theme starts on the default background with blend 125 and no colour.
				this.setBackgroundColor1(null, 125, true);
				this.setbackgroundImage(backgroundImage);
				Display display = GalleryPreviewBackend.getCurrentDisplay(theme);

				PlanarImage image = ThemeappJaiUtil.getBlankImage(display.W(),
						display.H(), Color.WHITE, 0);
				List replacedImageObjects = GalleryPreviewBackend.getAllImages(theme);
				Vector pImage = new Vector();
				Vector pImageName = new Vector();
				if (replacedImageObjects != null) {

					if (replacedImageObjects != null
							&& replacedImageObjects.size() > 0) {
						for (int ix = 0; ix < replacedImageObjects.size(); ix++) {
							PreviewImage img = (PreviewImage) replacedImageObjects
									.get(ix);
							// Every entry shares one blank image of the display size until
							// Preview_Image_Generated replaces it.
							pImage.add(image);
							// Trimming and replacing spaces with underscores makes the names match
							// generated screen names and the keys in the position properties.
							pImageName.add(img.getName().trim()
									.replace(" ", "_"));
						}
					}

					// Both vectors grow together, so this holds exactly when the theme has at
					// least one image.
					if ((pImage.size() > 0) && (pImageName.size() > 0)) {
						this.setDisplayedString(info);
						this.setDisplayStringPosition(themeNameDisplayPosi);
						this.setPreviewImages(pImage,pImageName);	
						
					}

					// Inserting at index 0 makes this theme the one that currentS60Is(0) returns
					// in the duplicate-open checks.
					ThemeTabbedPaneController.galleryVector.insertElementAt(
							theme, 0);

					globalEventManager.setCursorShow(false);
					HashMap hmap = new HashMap();

					hmap.put("GalleryFuncRowEditState", new Boolean(true));
					hmap.put("GalleryFuncRowCreateSISState", new Boolean(true));
					hmap.put("GalleryFuncRowTransferThemeState", new Boolean(
							true));

					globalEventManager.raiseEvent(
							EventTag.GalleryFunctionRowReset, hmap);

					hmap.clear();
					hmap.put("EditMenuItemState", new Boolean(true));
					hmap.put("ViewMenuState", new Boolean(true));
					hmap.put("GALLERY_S60THEME_CHANGED", null);
					globalEventManager.raiseEvent(
							EventTag.MenuBarReset, hmap);
					globalEventManager.setCursorShow(true);

					hmap.clear();
					hmap.put("onlyGalleryScreens", "true");
					hmap.put("phoneModel", CreationPreviewBackend
							.getCurrentPhone(theme));
					hmap.put("resolution", display);
					hmap.put("orientation", display.getOrientation());
					// handleEvent accepts generated images only when they carry this originator.
					hmap.put("originator", "gallery");

					globalEventManager.raiseEvent(
							EventTag.Preview_AllImages_ToGenerate, hmap);
				}
			} catch (Exception e) {
				// On failure the cursor is restored but the theme is not added to galleryVector.
				e.printStackTrace();
				globalEventManager.setCursorShow(true);
				EventManager.setDefaultCursor();
			}
			EventManager.setDefaultCursor();
	}


	/**
	 * This is the method implemented for EventHandler
	 * @param eventId  Event for which following method is registered.
	 * @param valueMap Map containing the values
	 */
	public boolean handleEvent(EventId eventId, HashMap valueMap) {

		if (eventId.equals(EventTag.MenuBarOpenTheme)
				|| eventId.equals(EventTag.BrowserAreaM2Click)
				|| eventId.equals(EventTag.MenuBarImportTheme))
		{  

			String info = null;
			// The three open events all carry the theme location under OpenS60Theme; an event
			// without that key is ignored.
			if (valueMap.containsKey("OpenS60Theme")) {
				info = (String) valueMap.get("OpenS60Theme");
				Object theme = ThemeTabbedPaneController.galleryVector
						.currentS60Is(0);

				// Checking whether the opened theme is not opening once again
				if (theme != null) {
					if (GalleryPreviewBackend.getThemeName(theme)
							.equalsIgnoreCase(info)) {
						ThemeOptionPane.showMessageDialog(
								ThemeController.ThemeMainFrame, ThemeAppBundle
										.getLocale().getString(
												"THEME_ALREADY_LOADED"));
					} else {

						if (info != null) {
							populatePreviewCanvas(info);
						}
					}
				} else {

					if (info != null) {
						populatePreviewCanvas(info);
					}
				}
			}
		}

		//Handle change in resolution only when the gallery is selected
		if (eventId.equals(EventTag.ChangeInResolution)) {
			// Reloads only while the gallery tab (index 0) is selected.
			if ((valueMap.get("currents60theme") != null)
					&& (ThemeTabbedPaneController.galleryVector
							.getSelectedIndex() == 0)) {
				populatePreviewCanvas((String)valueMap.get("currents60theme"));
			}
		}
        
		if (eventId.equals(EventTag.Preview_Image_Generated)
				&& valueMap.containsKey("originator")
				&& valueMap.get("originator").equals("gallery")) {
			//Replace the image in the canvas with this new image.
			RenderablePreviewImage image = (RenderablePreviewImage)valueMap.get("generatedImage");

			// Names are normalised the same way as when the model was filled in
			// populatePreviewCanvas; otherwise no entry would match. Only the first match is
			// updated.
			String name = image.getScreenName().trim().replace(" ", "_");
			int vSize = getModel().size();
			for (int i = 0; i < vSize; i++) {
				ImageObject tmp = getImageObject(i);
				if (tmp.getName().equals(name)) {
				   tmp.setShowName(true);
				   tmp.setSelected(true, "GalleryView");
                   tmp.setSoundFileName(image.getSoundFileName());
				   setImage(i, image.getImage());
				   refresh(tmp.getContainedRect());
				   break;
				}
			}
		}
		
		if(eventId.equals(EventTag.Preview_Image_Update_Start))
		{				
		}
		if(eventId.equals(EventTag.Preview_Image_Update_End))
		{					
		}

		if (eventId.equals(EventTag.MenuBarPropertiesTheme)) {


			Color c = (Color) valueMap.get("BackGroundColour");
			// Kept for later paints, also when no colour is chosen (the old colour stayed).
			this.c = c;
			// Unboxing throws NullPointerException if BlendValue or Auto is missing from the map.
			int blend = (Integer)valueMap.get("BlendValue");

			boolean auto = (Boolean)valueMap.get("Auto");

			// Without a loaded background image the Auto flag from the event is ignored and the
			// default background is used.
			if(backgroundImage == null)
				setBackgroundColor1(c, blend, true);
			else{
				paintImage = backgroundImage;
				setBackgroundColor1(c, blend, auto);
			}
			if(c==null)
			{
				// With no colour, a loaded background is shown from originalImage, which is the
				// scaled image with no tint.
				if(backgroundImage == null)
					setbackgroundImage(paintImage);
				else
					setbackgroundImage(originalImage);
			}
			else
				setbackgroundImage(paintImage);
		}
		// Always returns false, for every event.
		return false;
	}
}
