/*
 * Builds a scrolling strip of images: a GridBagLayout panel holding an ImageScrollContainer
 * between two arrow labels, which are left/right for HORIZONTAL, up/down for VERTICAL, or absent
 * for NONE. Image data and positions live in a ContainerModel that both this panel and the
 * container share. Most public methods forward to the model or to the container. After any change
 * to content or size, the code sets the component size, runs adjustImageXY, centres the images,
 * recomputes the scroll flags and then enables the arrows from those flags. A Swing Timer drives
 * repeated scrolling, and it is started and stopped by arrow presses, by hovering when smooth
 * scrolling is on, or by the public mouseEnter/mouseExit/mouseMove calls.
 */
package com.nokia.themeapp.guicomponents.scrollcomponent;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * ScrollComponent
 * This class will represent the ThemeComponent that can display
 * the  images . This can be vertical or horizontal components.
 * This class will also have the left/right or up /down buttons.
 * @see Debug
 * @see ThemeComponent
 * @see ThemeLabel
 * @see ImageScrollContainer
 * @see ContainerModel
 * @see ThemeAppBundle
 */

public class ScrollComponent
    extends ThemeComponent implements ComponentListener
{

    /**
     * Pixel spacing between images, and setImageGap pushes the same value to both the model and
     * the container.
     */
    private int imageGap;

    /** Constant for the horizontal orientation of ScrollComponent */
    public static final int HORIZONTAL=0;

    /** Constant for the vertiacl orientation of ScrollComponent */
      public static final int VERTICAL = 1;

      /** Constant for the no orientation of ScrollComponent */
      public static final int NONE = 2;

      /** Constant for the LEFT of ScrollComponent */
  public static final int LEFTUP = 0;

  /** Constant for the RIGHT of ScrollComponent */
  public static final int RIGHTDOWN = 1;

  /** Constant for nothing happened */
  public static final int NOMOVE = 2;

  /** The left arrow image of ScrollComponent */
  private ImageIcon leftImage = null;
  /** The right arrow image of ScrollComponent */
  private ImageIcon rightImage = null;

  /** The up arrow image of ScrollComponent */
  private ImageIcon upImage = null;
  /**The down arrow image of ScrollComponent */
  private ImageIcon downImage = null;
  /** The disabled image(when arrow images are disabled) of ScrollComponent */
  private ImageIcon disableImage = null;

  private boolean applyBorder = false;

  /** The Component's Orientation */
  private int orientation = -1; //stores the orientation
  /**
   * When true, setImageObectXORY leaves each image's cross-axis position as the model set it
   * instead of centring it.
   */
  private boolean multiLine = false; //is horiz also MultiLine

  /** The right of the ScrollComponent */
private ThemeLabel rightButton = null;//right button
/** The left of the ScrollComponent */

private ThemeLabel leftButton = null; //left button
/** The up of the ScrollComponent */
 private ThemeLabel upButton = null;//up button
 /** The down of the ScrollComponent */
  private ThemeLabel downButton = null;

  /** The inner container to keep the imageobjects. */
  private ImageScrollContainer container = null;
  /** The model to keep all the images and methods for images. */
  private ContainerModel model = null;

  /** The ResourceBundle to get the arrow images etc values from. */
  private ResourceBundle bundle = null;

  /**
   * Chooses which addImage overload setModel calls, the scaling one or the plain one.
   */
  private boolean scale = false;

  /**
   * Set only by setDragNDrop, and null until then.
   */
  private DragSource dragSource = null;
  private DropTarget dropTarget = null;

  /**
   * Size of the inner container recorded by componentResized, and null until the first resize, so
   * setImageObectXORY does nothing before that.
   */
  private Dimension dim = null;

  /** The number of pixels by which the images have to be scrolled. */
  private int scrollValue = -1;
  /**
   * Adds insets and the highlight frame drawn in paintComponent; only the second constructor can
   * set it.
   */
  private boolean borderApplied = false;
  /**
   * Enables hover scrolling in ButtonMouseListener's mouseEntered, mouseExited and mouseMoved.
   */
  private boolean smoothScroll = false;
  /**
   * Created only in the second constructor.
   */
  private Border border;
  /**
   * Shared between ButtonMouseListener and the public mouseEnter/mouseExit/mouseMove methods, and
   * replaced whenever configureListeners builds a new listener.
   */
  private Timer scrollTimer;

  /**
   * Constructor the component with the specified orientation.
   * @param orientation Mentions the orientation of the component
   * @param multiLine Mentions whether it is multiline or not.
   * @param scale Mentions whether the images have to be scaled for the component.
   * @param delay The delay between two repaints to give the scroll effect.
   * @param smoothScroll Whether the images scroll while the mouse hovers over the arrows.
   */
  public ScrollComponent(int orientation, boolean multiLine, boolean scale,
                         int delay ,boolean smoothScroll) {
    // Fields must be set before the model and UI are built, because createUI and
    // configureListeners read orientation, borderApplied and smoothScroll.
    this.scale = scale;
    this.orientation = orientation;
    this.multiLine = multiLine;
    this.smoothScroll = smoothScroll;
    model = new ContainerModel(orientation, multiLine);
    bundle = ThemeAppBundle.getPropBundle();
    try
    {
        // A missing key or a non-numeric value such as "abc" throws, and the catch falls back to a
        // 3-pixel step.
        this.scrollValue = Integer.parseInt(bundle.getString("SCROLL_VALUE"));

    }
    catch (Exception ex1)
    {
        this.scrollValue = 3;
    }

    this.orientation = orientation;
    this.setLayout(new GridBagLayout());
    // The container is created before createUI so it can be added to the grid, and this panel
    // listens to its resizes to re-lay out images.
    container = new ImageScrollContainer(orientation, multiLine);
    container.addComponentListener(this);
    createUI();
    // Needs the arrow labels that createUI just made, because it attaches the repeat-scroll
    // listener to them.
    configureListeners(delay);
    // An empty vector clears the model and sets the scroll flags, so the arrows start in a state
    // that matches no content.
    setModel(new Vector());
    container.setModel(model);
  }

    /**
   * Constructor the component with the specified orientation.
   * @param orientation Mentions the orientation of the component
   * @param multiLine Mentions whether it is multiline or not.
   * @param scale Mentions whether the images have to be scaled for the component.
   * @param delay The delay between two repaints to give the scroll effect.
   * @param borderApplied Mentions whether border is applied or not.
     * @param smoothScroll Whether the images scroll while the mouse hovers over the arrows.
   */

    public ScrollComponent(int orientation, boolean multiLine, boolean scale,
                           int delay, boolean borderApplied,boolean smoothScroll)
    {
        this.scale = scale;
        this.orientation = orientation;
        this.multiLine = multiLine;
    this.borderApplied = borderApplied;
    this.smoothScroll = smoothScroll;
    model = new ContainerModel(orientation, multiLine);
    // The raised bevel is stored in the field border but is not installed on any component in the
    // code shown.
    this.border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        bundle = ThemeAppBundle.getPropBundle();
        // Same fallback as the first constructor: any failure to read or parse SCROLL_VALUE gives
        // a step of 3.
        try {
            this.scrollValue = Integer.parseInt(bundle.getString("SCROLL_VALUE"));

        }  catch (Exception ex1) {
            this.scrollValue = 3;
        }

    this.orientation = orientation;
    this.setLayout(new GridBagLayout());
    container = new ImageScrollContainer(orientation, multiLine);
    container.addComponentListener(this);
    createUI();
    configureListeners(delay);
    setModel(new Vector());
    container.setModel(model);
    }

  /**
   * Initialize UI.
   * Initialize all the components of the ScrollComponent. Keep the buttons
   * at the right places with different layouts and configure the layout.
   */
  private void createUI() {
    // Creates the scrollleft,scrollright,innerContainer.Also configures the
    // layout for these.
    // This class acting as a panel has a GridBagLayout with the 3 components.
    // Different GridBagConstraints are applied on these components according
    // to the orientation of the ScrollComponent.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    // Loads arrow icons from the property bundle, and each arrow shows the shared disabled icon
    // once showScrolls turns it off.
    if (this.orientation == ScrollComponent.HORIZONTAL) {
        this.disableImage = new ImageIcon(bundle.getString(
            "DISABLED_SCROLL_IMAGE"));
      this.leftImage = new ImageIcon(bundle.getString("LEFT_SCROLL_IMAGE"));
      this.rightImage = new ImageIcon(bundle.getString("RIGHT_SCROLL_IMAGE"));
      this.rightButton = new ThemeLabel(this.rightImage);
      this.leftButton = new ThemeLabel(this.leftImage);
      this.leftButton.setDisabledIcon(this.disableImage);
      this.rightButton.setDisabledIcon(this.disableImage);
      this.upButton = null;
      this.downButton = null;
    }
    else if (this.orientation == ScrollComponent.VERTICAL) {
        this.disableImage = new ImageIcon(bundle.getString(
            "DISABLED_SCROLL_IMAGE"));
      this.upImage = new ImageIcon(bundle.getString("UP_SCROLL_IMAGE"));
      this.downImage = new ImageIcon(bundle.getString("DOWN_SCROLL_IMAGE"));
      this.upButton = new ThemeLabel(this.upImage);
      this.downButton = new ThemeLabel(this.downImage);
      this.upButton.setDisabledIcon(this.disableImage);
      this.downButton.setDisabledIcon(this.disableImage);
      this.rightButton = null;
      this.leftButton = null;
    }
    else if (this.orientation == ScrollComponent.NONE) {
      this.rightButton = null;
      this.leftButton = null;
      this.upButton = null;
      this.downButton = null;
     }

    // A single GridBagConstraints object is reused for all three cells, so ipadx 10 and any insets
    // set for the left arrow carry over to the container unless they are reassigned.
    if (this.orientation == ScrollComponent.HORIZONTAL) {
      // if orientation is horizontal.
      // left button is on West and right button one east of inner container.
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      // The arrows get zero horizontal weight and the container gets 1.0, so all extra width goes
      // to the images.
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.fill = GridBagConstraints.VERTICAL;
      // With a frame, the arrows keep their natural height (fill NONE) and sit 10 pixels away from
      // the frame that paintComponent draws around the container.
      if (this.borderApplied) {
          gridBagConstraints.insets=new Insets(0,0,0,10);
          this.leftButton.setBorder(new EmptyBorder(1,1,1,1));
        this.rightButton.setBorder(new EmptyBorder(1, 1, 1, 1));
        gridBagConstraints.fill = GridBagConstraints.NONE;
      }
      add(leftButton, gridBagConstraints);

      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      if (this.borderApplied) {
         // Leaves room inside the frame drawn by paintComponent, which extends 10 pixels past the
         // container on each side.
         gridBagConstraints.insets=new Insets(0,10,10,0);
      }
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(container, gridBagConstraints);

      if (this.borderApplied) {
         // the border itself is drawn in paintComponent.
      }

      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.fill = GridBagConstraints.VERTICAL;
      // Overrides the insets still left on the shared constraints from the container cell.
      if (this.borderApplied) {
          gridBagConstraints.fill = GridBagConstraints.NONE;
          gridBagConstraints.insets = new Insets(0,20, 0, 0);
      }
      add(rightButton, gridBagConstraints);
    }
    else if (this.orientation == ScrollComponent.VERTICAL) {
    //if orientation is Vertical then place upbutton at North,downbutton at south
      // and the container in center.
      gridBagConstraints.gridx = 0;
      // Vertical layout stacks the up arrow, the container and the down arrow in rows 0 to 2, and
      // only the container row takes extra height.
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.ipady = 10;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      add(upButton, gridBagConstraints);

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.ipady = 10;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(container, gridBagConstraints);

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.ipady = 10;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      add(downButton, gridBagConstraints);
    }
    else if( orientation == ScrollComponent.NONE ) {
      // Without arrows, the container alone fills the whole panel.
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(container, gridBagConstraints);
    }
  }

  /**
   * Adds border highlighting to the left and right labels, so it can only be called on a
   * HORIZONTAL component.
   */
  public void registerArrowListeners() {
    ArrowMouseListener arrowMouseListener = new ArrowMouseListener();
     leftButton.addMouseListener(arrowMouseListener);
     rightButton.addMouseListener(arrowMouseListener);
  }
  /**
   * Set the GAP between the ImageObjects in the Container.
   * @param imageGap Specified gap.
   */

  public void setImageGap(int imageGap){
    // Both the model and the container get the same gap, so that positions and drawing agree.
    this.imageGap=imageGap;
    this.model.setIMAGE_SPACING(this.imageGap);
    this.container.setIMAGE_SPACING(this.imageGap);
   }

   /**
    * Returns the gap between the ImageObjects in this ScrollComponent.
    * @return The ImageGap value.
    */

   public int getImageGap(){
        return this.imageGap;
    }

  /**
   * Each call creates a new ButtonMouseListener, and its constructor replaces scrollTimer.
   * VERTICAL registers no motion listener, so mouseMoved hover handling reaches only horizontal
   * arrows.
   */
  private void configureListeners(int delay) {
    buttonMouseListener = new ButtonMouseListener(scrollValue ,delay);

    // add the Mouselistener for the right and left button
    if (this.orientation == ScrollComponent.HORIZONTAL) {
      rightButton.addMouseListener(buttonMouseListener);
      leftButton.addMouseListener(buttonMouseListener);
      rightButton.addMouseMotionListener(buttonMouseListener);
      leftButton.addMouseMotionListener(buttonMouseListener);
    }
    else if (this.orientation == ScrollComponent.VERTICAL) {
      // add the Mouselistener for the up and down button.
      upButton.addMouseListener(buttonMouseListener);
      downButton.addMouseListener(buttonMouseListener);
    }
  }

  /**
   * Rebuilds the arrows and the layout for the new orientation and reattaches the scroll listener
   * with a fixed 3 ms timer delay.
   */
  public void setOrientation(int aOrientation) {
    this.orientation = aOrientation;
    this.model.setOrientation(aOrientation);
    this.removeAll();
    createUI();
    configureListeners(3);
    }

  public void setMouseListener(MouseListener mouseListener){
    this.container.addMouseListener(mouseListener);
  }

    public void setMouseMotionListener(MouseMotionListener
        mouseMotionListener) {
        this.container.addMouseMotionListener(mouseMotionListener);
      }

      public ThemeComponent getDragNDropSource() {
        return this.container;
      }


  /**
   * Index-based setters from here on change ImageObjects in the model only; the display updates on
   * the next repaint or refresh.
   */
  public void setImage_Name(int index, String image_Name) {
    this.model.setImageName(index, image_Name);
  }

  protected ThemeComponent getSrollContainer() {
      return this.container;
    }

  public void setImage_X(int index, int image_x) {
    this.model.setImageX(index, image_x);
  }

  public void setImage_Y(int index, int image_y) {
    this.model.setImageY(index, image_y);
    }

  public void setImage(int index, PlanarImage image) {
    this.model.setImage(index, image);
  }

  /**
   * Rebuilds the model from the vector, skipping any entry that is not a PlanarImage, and then
   * runs the full relayout sequence.
   */
  public void setModel(Vector newImages) {
    if (this.model != null) {
        this.model.removeAll();
    }
    if (newImages != null) {
        if (this.scale) {
            for (int i = 0; i < newImages.size(); i++) {
                Object obj = newImages.get(i);
                if (obj instanceof PlanarImage) {
                    this.model.addImage( (PlanarImage) obj, this.scale);
                }
            }
        }
        else {
            for (int i = 0; i < newImages.size(); i++) {
                Object obj = newImages.get(i);
                if (obj instanceof PlanarImage) {
                    this.model.addImage( (PlanarImage) obj);
                }
            }
        }
    }

    // A local variable, not the dim field. With arrows the container is child 1 of this panel, and
    // with NONE it is child 0, so either branch reads the container's current size.
    Dimension dim = null;
    int i = this.getComponentCount();
    if (i == 1) {
        dim = this.getComponent(0).getSize();
    }
    else if (i > 1) {
        dim = this.getComponent(1).getSize();
    }
    this.setImageContainerSize(dim);

    // Flags come after the size is known, and showScrolls reads them to enable or disable the
    // arrows.
    this.model.setScrollFlags();
    this.showScrolls();
    // NOMOVE with an offset of 0 asks the model to recompute positions without scrolling;
    // setImageObectXORY then centres along the cross axis.
    this.model.adjustImageXY(ScrollComponent.NOMOVE, 0);
    this.setImageObectXORY();
  }

  /**
   * Forces the arrow visibility flags in the model and refreshes the enabled state without
   * recomputing from content.
   */
  public void resetScrollFlags(boolean setLeftOrUpVisible,boolean setRightOrDownVisible) {
    this.model.setLeftOrRightArrowVisible(setLeftOrUpVisible, setRightOrDownVisible);
    this.showScrolls();
    this.repaint();
  }


  /**
   * Names are read from imageNameVector at the same index as each image, so that vector must be at
   * least as long as imageVector. A non-PlanarImage entry is skipped along with its name.
   */
  public void setModel(Vector imageVector, Vector imageNameVector) {
    if (this.model != null) {
      this.model.removeAll();

    }
    if (imageVector != null) {
      if (this.scale) {
        for (int i = 0; i < imageVector.size(); i++) {
          Object obj = imageVector.get(i);
          if (obj instanceof PlanarImage) {
            this.model.addImage( (PlanarImage)obj,
                                (String) imageNameVector.get(i), this.scale);
          }
        }
      }
      else {
        for (int i = 0; i < imageVector.size(); i++) {
          Object obj = imageVector.get(i);
          if (obj instanceof PlanarImage) {
            this.model.addImage( (PlanarImage)obj,
                                (String) imageNameVector.get(i));
          }
        }
      }
    }
    Dimension dim = null;
    int i = getComponentCount();
    if (i == 1) {
      dim = this.getComponent(0).getSize();
    }
    else if (i > 1) {
      dim = this.getComponent(1).getSize();
    }
    this.setImageContainerSize(dim);
    this.model.setScrollFlags();
    this.showScrolls();
    this.model.adjustImageXY(ScrollComponent.NOMOVE, 0);
    this.setImageObectXORY();
  }

  public void setSelectedIndex(int index) {
    this.model.setSelectedIndex(index);
  }

  public Vector getModel() {
    return this.model.getImages();
  }

  /**
   * Delegates to the model, which tests the point against the image at the given index.
   */
  public boolean checkBounds(int index, Point mousePosition) {
    return this.model.checkBounds(index, mousePosition);
  }

  public void setBoundingRect(Rectangle boundingRect) {
    this.container.setBoundRect(boundingRect);
  }

  public ImageObject getImageObject(int imageIndex) {
    return this.model.getImageObject(imageIndex);
  }

  /**
   * Sets the drag rectangle for the image at the given index.
   *
   * @param index an <code>int</code> value
   * @param rectangle a <code>Rectangle</code> value
   * @param highlight a <code>boolean</code> value
   */
  public void setDragRect(int index, Rectangle rectangle, boolean highlight) {
  this.model.setDragRect(index, rectangle, highlight);
    }

  public void refresh() {
    this.container.repaint();
  }

  public void refresh(Rectangle rect) {
      this.container.repaint(rect);
    }

    public void setbackgroundImage(PlanarImage backgroundImage) {
        this.container.setBackgroundImage(backgroundImage);
      }

  /**
   * The model must already hold an image before this call, because the new image copies its y from
   * the image at size-2. Example: the new image ends at x=450+100=550 in a 500-pixel container, so
   * the overlap is 50 and adjustImageXY is given an offset of -50.
   */
  public void addImage(PlanarImage image) {
    this.model.addImage(image);
    this.adjustImages(ScrollComponent.NOMOVE, 0);
    ImageObject io = this.model.getImageObject(this.model.getImages().size() - 1);
    io.setImage_y(this.model.getImageObject(this.model.getImages().size() - 2).getImage_y());
    int lastX = io.getImage_x() + io.getImage_w();
    int width = this.container.getSize().width;
    int overlap = lastX - width;
    if (overlap > 0) {
      this.adjustImages(ScrollComponent.NOMOVE, -1 * overlap);
    }
    this.model.setScrollFlags();
    this.showScrolls();
    this.refresh();
  }

  /**
   * Same steps as addImage(PlanarImage), with the name stored in the model as well.
   */
  public void addImage(PlanarImage image, String imageName) {
    this.model.addImage(image, imageName);
    this.adjustImages(ScrollComponent.NOMOVE, 0);
    ImageObject io = this.model.getImageObject(this.model.getImages().size() - 1);
    io.setImage_y(this.model.getImageObject(this.model.getImages().size() - 2).getImage_y());
    int lastX = io.getImage_x() + io.getImage_w();
    int width = this.container.getSize().width;
    int overlap = lastX - width;
    if (overlap > 0) {
      this.adjustImages(ScrollComponent.NOMOVE, -1 * overlap);
    }
    this.model.setScrollFlags();
    this.showScrolls();
    this.refresh();
  }

  /**
   * Inserts into the model only; positions, flags and painting are not updated here.
   */
  public void insertImageAt(int index, ImageObject io) {
    this.model.insertImageAt(io, index);
  }

  public void adjustImages(int direction, int xfactor) {
    this.model.adjustImageXY(direction, xfactor);
  }

  /**
   * Recomputes positions after removal but does not update scroll flags, arrows or painting.
   */
  public ImageObject removeImage(int index) {
      ImageObject toBeRemoved = this.model.remove(index);
      this.adjustImages(ScrollComponent.
                        NOMOVE, 0);
      return toBeRemoved;
    }

  public void setDrawLineIndex(int selectedIndex) {
    this.container.setSelIndex(selectedIndex);
  }

  public void setRollingRectangle(Rectangle rect) {
    this.container.setMovingRectangle(rect);
  }

    public Rectangle getRollingRectangle() {
      return this.container.getMovingRectangle();
    }

  public void setDrawLine(boolean draw) {
    this.container.setDrawLine(draw);
  }

  /**
   * The container acts as both the drag source, for MOVE actions only, and the drop target.
   */
  public void setDragNDrop(DragGestureListener dgl, DropTargetListener dtl) {
    this.dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this.container, DnDConstants.ACTION_MOVE, dgl);
    this.dropTarget = new DropTarget(this.container, dtl);
  }

  public int getIndexAtLocation(Point pos) {
    return this.model.getIndexAtLocation(pos);
  }

    public DragSource getDragSource() {
      return this.dragSource;
    }

    /**
     * Adds the listener to the up and down labels, so it can only be used on a VERTICAL component.
     */
    public void setMouseListenersForScrolls( MouseListener mouseListener)
    {
        this.upButton.addMouseListener(mouseListener);
        this.downButton.addMouseListener(mouseListener);
    }

    public void setKeyListener(KeyListener keyListener) {
        this.container.addKeyListener(keyListener);
    }


  /**
   * Scrolls the model on every timer tick while the mouse is pressed on an arrow or, with smooth
   * scrolling on, hovers over an arrow away from its icon. mEvent keeps the last event so that
   * actionPerformed knows which arrow is the source.
   */
  private class ButtonMouseListener
      extends MouseAdapter implements ActionListener, MouseMotionListener {

    private int value;
    private int delay;
    private MouseEvent mEvent;
    private boolean enableControl = false;
    /**
     * With enableControl true, scroll ignores the event source and uses this to pick the
     * direction: true means LEFTUP.
     */
    private boolean isLeftSide = false;
    /**
     * When true, a tick scrolls by value, the configured step; when false it scrolls by the fixed
     * hover step of 3 pixels.
     */
    private boolean isMouseOnImage = false;

    ButtonMouseListener(int value, int delay) {
      this.value = value;
      this.delay = delay;
      // Assigns the outer scrollTimer. The first tick comes 10 ms after start, and coalescing
      // merges queued ticks when painting lags.
      scrollTimer = new Timer(delay,this);
      scrollTimer.setInitialDelay(10);
      scrollTimer.setCoalesce(true);
    }

    public void setForSmoothScroll(boolean enable,boolean isLeftside)
    {
        enableControl = enable;
        isLeftSide = isLeftside;
    }

    /**
     * A disabled arrow (no more content that way) starts nothing; otherwise ticks repeat at the
     * configured delay until release, click or exit.
     */
    public void mousePressed(MouseEvent obj) {
      JComponent component = (JComponent)obj.getSource();
      if(component.isEnabled()){
            mEvent = obj;
            Debug.out("delay for mouse pressed:::"+delay);
            isMouseOnImage = true;
            scrollTimer.setDelay(this.delay);
            scrollTimer.start();
        }
    }

        /**
         * Hovering over the arrow icon itself stops any running scroll and shows the checkout
         * cursor. Hovering elsewhere on the arrow starts 15 ms ticks. A press already in progress
         * keeps its larger step, because isMouseOnImage is reset only when the timer is idle.
         */
        public void mouseEntered(MouseEvent message) {
            if(!smoothScroll)
            return;

            JComponent component = (JComponent)message.getSource();
            if(component.isEnabled()){
                if(checkForScrollImage(message)){
                    enableControl = false;
                    mEvent = message;
                    if(scrollTimer.isRunning()){
                        scrollTimer.stop();
                    }
                    setCursor(ThemeController.checkoutCursor);
                    return;
                }
                enableControl = false;
                setCursor(ThemeController.smoothScrollCursor);
                mEvent = message;
                if (!scrollTimer.isRunning()) {
                    isMouseOnImage = false;
                }
                scrollTimer.setDelay(15);
                scrollTimer.start();
            }
        }


        /**
         * Uses the left (or up) button's icon and bounds for both arrows. It returns true when the
         * pointer, in the source button's coordinates, lies on the centred icon. Example: a 40x30
         * button with a 16x16 icon gives the rectangle (12,7,16,16). Needs the left and right
         * buttons for HORIZONTAL, or the up and down buttons for VERTICAL.
         */
        private boolean checkForScrollImage(MouseEvent message){
            ThemeLabel firstButton = (leftButton != null) ? leftButton : upButton;
            ThemeLabel secondButton = (rightButton != null) ? rightButton : downButton;
            Icon icon = firstButton.getIcon();

            int imageX = 0;
            int imageY = 0;
            int width;
            int height;
            Rectangle leftRect;
            Rectangle rightRect;
            height = icon.getIconHeight();
            width = icon.getIconWidth();
            leftRect=firstButton.getBounds();
            rightRect=secondButton.getBounds();

            // the arrow icon is centred inside the button
            imageY = leftRect.height/2 - height/2;
            imageX = leftRect.width/2 - width/2;

            imageY = imageY + 0;
            imageX = imageX + 0;
            Rectangle scrollRect = new Rectangle(imageX,imageY,width,height);
            Rectangle rightScrollRect = new Rectangle(imageX,imageY,width,height);
              Point pointerLocation = message.getPoint();
              if(scrollRect.contains(pointerLocation)||rightScrollRect.contains(pointerLocation))
              return true;

              return false;
        }

        /**
         * Stops scrolling only when hover mode is on, and leaves mEvent pointing at the exit
         * event.
         */
        public void mouseExited(MouseEvent message) {
            if(!smoothScroll)
            return;

            if (scrollTimer.isRunning()) {
                setCursor(ThemeController.checkoutCursor);
                mEvent = message;
                scrollTimer.stop();
            }
        }

    /**
     * Stops a running scroll on a click on an enabled arrow.
     */
    public void mouseClicked(MouseEvent event) {
        JComponent component = (JComponent)event.getSource();
        if(component.isEnabled()){
            if (scrollTimer.isRunning()) {
                mEvent = event;
                scrollTimer.stop();
            }
        }
    }
    /**
     * Stops scrolling whether or not the arrow is enabled.
     */
    public void mouseReleased(MouseEvent event){
      if (scrollTimer.isRunning()) {
        mEvent = event;
        scrollTimer.stop(); //stop timer when button released
      }
    }

    /**
     * In control mode the direction comes only from leftSide, and the message is not read, so
     * ticks started by the outer mouseEnter with no stored event still work. Only the branch
     * driven by the event source refreshes the arrows' enabled state.
     */
    private void scroll(MouseEvent message, int scrollDistance,
        boolean enableCntrl, boolean leftSide) {
            if (enableCntrl) {
                if (leftSide) {
                    model.scroll(LEFTUP, scrollDistance);
                    container.repaint();
                }
                else { //smoothly scroll to right direction
                    model.scroll(RIGHTDOWN, scrollDistance);
                    container.repaint();
                }
            }
        else {
            if (message.getSource().equals(leftButton)) {
                model.scroll(LEFTUP, scrollDistance);
                container.repaint();
            }
            else if (message.getSource().equals(rightButton)) {
                model.scroll(RIGHTDOWN, scrollDistance);
                container.repaint();
            }
            else if (message.getSource().equals(upButton)) {
                model.scroll(LEFTUP, scrollDistance);
                container.repaint();
            }

            else if (message.getSource().equals(downButton)) {
                model.scroll(RIGHTDOWN, scrollDistance);
                container.repaint();
            }
            showScrolls();
        }
        }

      /**
       * A press gives isMouseOnImage true and scrolls by value, for example SCROLL_VALUE; hover or
       * outer control scrolls by 3 pixels per tick.
       */
      public void actionPerformed(ActionEvent message) {
        if(isMouseOnImage){
            scroll(mEvent, this.value, enableControl, isLeftSide);
          }else{
            scroll(mEvent, 3, enableControl, isLeftSide);
          }
      }

      public void setScrollValue(int newValue)
      {
        this.value=newValue;
      }

      public void mouseDragged(MouseEvent message){
      }

      /**
       * Like mouseEntered, except that it only starts the timer and sets mEvent when the timer is
       * idle, so moving within an arrow does not restart or redirect a running scroll.
       */
      public void mouseMoved(MouseEvent message){
        if(!smoothScroll)
        return;

        if(checkForScrollImage(message)){
            enableControl = false;
            mEvent = message;
            if(scrollTimer.isRunning()){
                  scrollTimer.stop();
              }
            setCursor(ThemeController.checkoutCursor);
            return;
        }
        enableControl = false;
        setCursor(ThemeController.smoothScrollCursor);
        if(!scrollTimer.isRunning()){
            mEvent = message;
            isMouseOnImage = false;
            scrollTimer.setDelay(15);
            scrollTimer.start();
        }
      }

    }
/** The ButtonMouseListener used for the ScrollButtons */
  private ButtonMouseListener buttonMouseListener;
    /**
     * Frames the entered arrow with the highlight colour only while the model says that direction
     * can still scroll, and clears the other arrow's frame. Both labels must exist, so it is for
     * HORIZONTAL only.
     */
    private class ArrowMouseListener
        extends MouseAdapter implements MouseListener {
      public void mouseEntered(MouseEvent message) {
        Debug.out("Mouse Entered");
          if (message.getSource().equals(leftButton)) {
            if (!model.isLeftOrUpVisible()) {
              leftButton.setBorder(new EmptyBorder(1, 1, 1, 1));
            }

            else {
              leftButton.setBorder(new LineBorder(FontAndColorChooser.
                  getColorForHighlights(), 1));
            }
            rightButton.setBorder(new EmptyBorder(1, 1, 1, 1));
          }
          if (message.getSource().equals(rightButton)) {
            if (!model.isRightOrDownVisible()) {
              rightButton.setBorder(new EmptyBorder(1, 1, 1, 1));
            }
            else {
              rightButton.setBorder(new LineBorder(
                  FontAndColorChooser.getColorForHighlights(), 1));
            }
            leftButton.setBorder(new EmptyBorder(1, 1, 1, 1));
          }

          }

          /**
           * Leaving either arrow removes the frame from both, using a 1-pixel empty border so the
           * layout size does not change.
           */
          public void mouseExited(MouseEvent message) {
              if (message.getSource().equals(leftButton) ||
                  message.getSource().equals(rightButton)) {
                  Debug.out("I am in mouseexited");
                leftButton.setBorder(new EmptyBorder(1, 1, 1, 1));
                rightButton.setBorder(new EmptyBorder(1, 1, 1, 1));

              }

            }

        }


  /**
   * Hands the container size to the model, which uses it for layout and scroll-flag decisions.
   */
  private void setImageContainerSize(Dimension dimension) {
    model.setComponentSize(dimension);
  }

  public Rectangle getImageContainerSize() {
    return this.model.getComponentSize();
  }

  /**
   * Null checks let this work for any orientation. Left and up follow one flag, and right and down
   * follow the other.
   */
  private void showScrolls() {
    if (leftButton != null) {
      if (model.isLeftOrUpVisible()) {
        leftButton.setEnabled(true);
      }
      else {
        leftButton.setEnabled(false);
      }
    }

    if (upButton != null) {
      if (model.isLeftOrUpVisible()) {
        upButton.setEnabled(true);
      }
      else {
        upButton.setEnabled(false);
      }
    }

    if (rightButton != null) {
      if (model.isRightOrDownVisible()) {
        rightButton.setEnabled(true);
      }
      else {
        rightButton.setEnabled(false);
      }
    }

    if (downButton != null) {
      if (model.isRightOrDownVisible()) {
        downButton.setEnabled(true);
      }
      else {
        downButton.setEnabled(false);
      }
    }
  }

    public void setDisplayedString(String displayedString){
        this.container.setDisplayString(displayedString);
    }
    public void setDisplayStringPosition(Rectangle displayStringPostion){
        this.container.setDisplayStringPosition(displayStringPostion);
    }

    public void setContainedRect(Rectangle containerRect) {
      this.model.setContainedRect(containerRect);
    }

    public void setOutSideOutCode(boolean b) {
        this.container.setOutSideOutCode(b);
    }
    /**
     * Centres images along the cross axis unless multiLine is set, and needs dim from
     * componentResized and at least one image. Example: HORIZONTAL, container height 100, image
     * height 60, so y = 50 - 30 = 20.
     */
    private void setImageObectXORY() {
        Vector images = this.getModel();
        if (this.dim != null) {
            if (this.getImageObject(0) == null) {
                return;
            }
            int x0 = 0;
            // x0 is always 0, so the multiline branch leaves each coordinate unchanged.
            if (this.multiLine) {
                x0 = 0;
            }
            for (int i = 0; i < images.size(); i++) {
                ImageObject io = (ImageObject) images.get(i);
                if (this.multiLine) {
                    if (this.orientation == ScrollComponent.HORIZONTAL) {
                        io.setImage_y(x0 + io.getImage_y());
                    }
                    else if (this.orientation == ScrollComponent.VERTICAL) {
                        io.setImage_x(x0 + io.getImage_x());
                    }
                }
                else {
                    if (this.orientation == ScrollComponent.HORIZONTAL) {
                        int diff = this.dim.height / 2 - (io.getImage_h() / 2);
                        io.setImage_y(diff);
                    }
                    else if (this.orientation == ScrollComponent.VERTICAL) {
                        int diff = this.dim.width / 2 - (io.getImage_w() / 2);
                        io.setImage_x(diff);
                    }
                }
            }
        }
    }
    /**
    *    This method is used for adding the specified <code>ImageObject</code> to the <code>Vector</code>
    *    of <code>ContainerModel</code>.
    *    @param imageObj ImageObject data type.
    */

    public void addImageObject(ImageObject imageObj){
        // Appends straight to the model's vector, so positions, scroll flags and painting are not
        // recomputed.
        this.model.getImages().add(imageObj);
    }
    /**
    * This method is to set the specified value as the scroll value for this
    * component.
    * @param value The number of pixels by which the image have to be scrolled.
    */
    public void setScrollValue(int value)
    {
        // Values of zero or less are ignored. A new value updates both the running listener's
        // press step and the field.
        if(value>0)
        {
            this.buttonMouseListener.setScrollValue(value);
            this.scrollValue=value;
        }
    }

  /**
   * Fires for the inner container only, as registered in the constructors. The order matters: the
   * size goes to the model before positions are recomputed, and centring needs the new dim before
   * flags and arrow states are refreshed.
   */
  public void componentResized(ComponentEvent e) {
    this.dim = e.getComponent().getSize();
    this.setImageContainerSize(e.getComponent().getSize());
    this.model.adjustImageXY(NOMOVE,0);
    this.setImageObectXORY();
    this.model.setScrollFlags();
    this.showScrolls();
    this.container.repaint();
    this.repaint();
  }

  public void componentMoved(ComponentEvent e) {
  }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void drawBorder(boolean arg)
    {
        this.container.drawBorder(arg);
    }

    /**
     * Draws a two-pixel highlight frame reaching 10 pixels past the container on left and right.
     * Example: a container at (50,0) sized 300x80 gives rectangles (40,0,320,80) and
     * (41,1,318,78).
     */
    public void paintComponent(Graphics g)
    {
        if(borderApplied)
        {
           Dimension compDimension=this.container.getSize();
           Point p = this.container.getLocation();
           int compWidth=compDimension.width;
           int compHeight=compDimension.height;
           g.setColor(FontAndColorChooser.getColorForHighlights());
           int offSet=10;
           g.drawRect(p.x-offSet,p.y,compWidth+(2*offSet),compHeight);
           g.drawRect(p.x-offSet+1,p.y+1,compWidth+(2*offSet)-2,compHeight-2);

        }
    }

    /**
     * Lets outside code drive hover scrolling in a fixed direction. enableControl makes each tick
     * use isLeftSide, and the timer starts only if idle.
     */
    public void mouseEnter(boolean isLeftSide) {
      this.buttonMouseListener.setForSmoothScroll(true,isLeftSide);
      setCursor(ThemeController.smoothScrollCursor);
      if (!scrollTimer.isRunning()) {
          scrollTimer.start();
      }
    }

    /**
     * Clears control mode before stopping, so later ticks started by arrow events go back to using
     * the event source.
     */
    public void mouseExit() {
       this.buttonMouseListener.setForSmoothScroll(false,true);
       if (scrollTimer.isRunning())
        scrollTimer.stop();
    }

    /**
     * Unlike mouseEnter, this changes direction only when no scroll is running.
     */
    public void mouseMove(boolean isLeftSide) {
        if(!scrollTimer.isRunning()){
                this.buttonMouseListener.setForSmoothScroll(true,isLeftSide);
                setCursor(ThemeController.smoothScrollCursor);
                    scrollTimer.start();
        }
    }

}
