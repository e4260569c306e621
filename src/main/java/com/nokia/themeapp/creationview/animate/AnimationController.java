/*
 * Shows a modal, undecorated dialog that plays a sequence of images as an animation, with a frame
 * slider, a play/pause button and a close button, and that can be dragged with the mouse. The
 * constructor runs a fixed order. First it reads the largest display resolution of the first phone
 * in the selected gallery entry into labelWidth and labelHeight. Next it builds the null-layout UI
 * around that label size and scales every image to fit it. Last it starts a Swing Timer. Each
 * timer tick lands in actionPerformed, which shows the frame at currentPos, advances it and
 * re-arms the timer with that frame's display time. Button clicks come through the same method and
 * are told apart by source type and icon.
 */
package com.nokia.themeapp.creationview.animate;

import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeSlider;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.previewanimations.main.AnimationDataObject;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The AnimationController is responsible for showing the animation preview based upon
 * the model.
 */
public class AnimationController extends ThemeDialog implements ActionListener,
        MouseListener, MouseMotionListener {

    /**
     * constructor
     *
     */
    public AnimationController(String mod, Vector<PlanarImage> images, Vector<Integer> times) {
        super(ThemeController.ThemeMainFrame, true);
        mode = mod;
        comp = ThemeController.compSizes;
        localeBundles = ThemeAppBundle.getLocale();
        rect = new Rectangle(comp.getComponentSize("AnimationWindow"));

        setBounds(rect);
        // Sets labelWidth and labelHeight, which buildAnimationUI uses to place the image label
        // and setModel uses to scale the frames. Called any later, both would still be 0 when they
        // are read.
        getCurrentResolutions();
        buildAnimationUI();
        setModel(images, times);
        // Starts with a 1 ms delay so the first frame appears almost at once.
        initAnimation();

        addMouseListener(this);
        addMouseMotionListener(this);

        setVisible(true);
    }

    private void getCurrentResolutions(){
        GalleryVector vector = ThemeTabbedPaneController.galleryVector;
        Object currentS60System = vector.currentS60Is(vector.getSelectedIndex());
        Vector phoneStrings = CreationPreviewBackend.getPhoneStrings(currentS60System);
        HashMap displayMap = CreationPreviewBackend.getDisplayStrings(currentS60System);
        // only the first phone is taken into account
        int noOfResolutions = 1;
        for (int i = 0; i < noOfResolutions; i++) {
            HashMap resolutionMap
                    = (HashMap) displayMap.get((String) phoneStrings.get(i));
            // The resolution map is keyed by Display objects, and only its keys are used here.
            Set resolutionSet = resolutionMap.keySet();
            setHighestResolution(resolutionSet);
        }
    }

    /**
     * Each Display's text is split on "_", and its first token is split on "x" into width and
     * height; the pair with the largest area is kept. For displays "176x208_a" and "240x320_b" the
     * areas are 36608 and 76800, so labelWidth becomes 240 and labelHeight 320.
     */
    private void setHighestResolution(Set resolutionSet){
        Iterator iter = resolutionSet.iterator();
        List highestList = new ArrayList();
        List inputList = new ArrayList();
        while(iter.hasNext()){
            Display aDisplay = (Display) iter.next();
            String displayString = aDisplay.toString();
            for(StringTokenizer st = new StringTokenizer(displayString,
                    "_"); st.hasMoreTokens();) {
                String token = st.nextToken().trim();
                inputList.add(token);
            }
            for(StringTokenizer st = new StringTokenizer((String) inputList.get(0),
                    "x"); st.hasMoreTokens();) {
                String token = st.nextToken().trim();
                highestList.add(new Integer(token));
            }
            // Cleared so the next display's first token is again at index 0.
            inputList.clear();
        }
        // highestList holds width, height pairs in display order, so even indices are widths. Only
        // a strictly larger area replaces the kept one, so a tie keeps the earlier display.
        for(int i=0;i<highestList.size();i+=2){
            int width = ((Integer) highestList.get(i)).intValue();
            int height = ((Integer) highestList.get(i+1)).intValue();
            int productValue = width * height;
            if(productValue > area){
                area  = productValue;
                labelHeight = height;
                labelWidth = width;
            }
        }
    }

    /**
     * The model is the place where the images and their display times are set.
     */
    public void setModel(Vector<PlanarImage> images, Vector<Integer> times) {
         // destroy old model if any
        if (model != null) {
        }
        // Existing frames are dropped before new ones are added. An empty image vector leaves the
        // model empty, so no timer is ever armed.
        model.removeAll(model);

        int imagesSize = images.size();
        if (imagesSize == 0) {
            return;
        }
        // times is read at the same index, so it needs at least as many entries as images.
        for (int i = 0; i < imagesSize; i++) {
            PlanarImage image = images.elementAt(i);
            image = setImageSize(image);
            dataObject = new AnimationDataObject(image, times.elementAt(i));
            model.add(dataObject);
        }
    }

    /**
     * This method set the images to a default size.
     * @param image the supplied image.
     * @return the default size image.
     */
    private PlanarImage setImageSize(PlanarImage image){
        float factor = getFactor(image);
        PlanarImage planarImage = ThemeappJaiUtil.ScaleImages(image,factor);
        return planarImage;
    }

    /**
     * Calculates the factor of changing the size of the images.
     * @param image the PlanarImage.
     */
    private float getFactor(PlanarImage image){
        float result = 1f;
        int height = image.getHeight();
        int width = image.getWidth();
        // Takes the smaller ratio so the whole image fits inside the label with its aspect ratio
        // kept. A 120x80 image in a 240x320 label gives scaleX 2 and scaleY 4, so it is scaled by
        // 2 to 240x160.
        float scaleX = labelWidth/(float)width;
        float scaleY = labelHeight/(float)height;
        if(scaleX < scaleY){
            result = scaleX;
        }else{
            result = scaleY;
        }
        return result;
    }

    /**
    * Inits the animation by starting the animation.
    */
    public void initAnimation() {
        // model is created at field initialization, so this branch always runs; with an empty
        // model, startAnimation finds no frame and arms nothing.
        if (model != null) {
            setSlider();
            currentPos = 0;
            startButton.setIcon(pauseIcon);
            startAnimation(intialDelay);
        }
    }

    /**
     * Starts the animation.
     */
    private void startAnimation(int millis) {
        // Only arms the timer while currentPos points at an existing frame.
        if (currentPos >= 0 && currentPos < model.size()) {
            setTimer(millis);
        }
    }

    /**
     * Stops the animation.
     */
    private void stopAnimation() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Setting the properties of the slider.
     */
    private void setSlider() {
        // The slider numbers frames from 0 to size-1.
        slider.setMaximum(model.size() - 1);
        slider.setValue(0);
        slider.setMajorTickSpacing(model.size());
        slider.setMinorTickSpacing(1);
        slider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Reacts only while the user is dragging the knob, so the timer's own setValue
                // calls in actionPerformed do not pause playback.
                if (slider.getValueIsAdjusting()) {
                    stopAnimation();
                    startButton.setIcon(playIcon);
                    int val = ((ThemeSlider) e.getSource()).getValue();
                    currentPos = val;
                    PlanarImage image = model.elementAt(currentPos).getPlanarImage();
                    BufferedImage bufImg = image.getAsBufferedImage();
                    ImageIcon icon = new ImageIcon(bufImg);
                    imageLabel.setIcon(icon);
                    repaint();
                    // currentPos ends on the frame after the one shown, wrapping to 0, which is
                    // the same state a timer tick leaves, so play resumes from the next frame.
                    currentPos = currentPos + 1;
                    if (currentPos == model.size()) {
                        currentPos = 0;
                    }
                }
            }
        });
    }

    /**
     * Creates a timer with the supplied delay. The delay time is the time the image is displayed.
     */
    private void setTimer(int millis) {
        if (model != null && currentPos >= 0 && currentPos < model.size()) {
            // A new Timer is created on every call because the delay changes per frame. Stopping
            // the old one first keeps a single timer firing.
            if (timer == null) {
                timer = new Timer(millis, this);
                timer.start();
            } else {
                timer.stop();
                timer = new Timer(millis, this);
                timer.start();
            }
        }
    }

    /**
     * Builds the user interface: the close button, the label displaying the animation,
     * the slider and the play/pause button.
     */
    private void buildAnimationUI() {

        int x = 0, y = 0, offset = 0;
        int width = rect.width;
        int height = rect.height;
        // The same inset is used for x and y, so the label is centred horizontally and sits that
        // far below the top. A 400-wide dialog with a 240-wide label gives an offset of 80.
        offset = (getBounds().width - labelWidth) / 2;
        int xOfSlider = (int) (width * 0.1438);
        int sliderHeightOffset = (int) (height * 0.0256);
        setUndecorated(true);
        String imgName = ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE");
        closeButton = new ThemeButton();
        closeIcon = new ImageIcon(imgName);
        closeButton.setIcon(closeIcon);
        closeButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_CLOSE"));
        // The content panel uses a null layout, so each component is placed only by setBounds. The
        // close button is 16 pixels square, 25 pixels in from the right edge and 10 from the top.
        closeButton.setBounds(width - 25, 10, 16, 16);
        closeButton.addActionListener(this);

        imageLabel = new ThemeLabel();
        x = x + offset;
        y = y + offset;
        imageLabel.setBounds(x, y, labelWidth, labelHeight);
        imageLabel.setVerticalAlignment(SwingConstants.CENTER);
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));

        ThemePanel se = new ThemePanel();
        slider = new ThemeSlider();
        Debug.out("result" + width*0.1438);
        x = xOfSlider;
        // The slider panel starts half an offset below the label, is 325 pixels wide, and sits
        // 14.38% of the dialog width from the left.
        y = y + labelHeight + offset / 2;
        se.setBounds(x, y, 325, slider.getSize().height + sliderHeightOffset);
        se.add(slider);
        // The play/pause button goes another half offset lower, centred on the dialog width by
        // subtracting half the icon width.
        y = y + slider.getHeight() + offset / 2;

        pauseIcon = new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON"));
        playIcon = new ImageIcon(bundle.getString("ANIMATION_PLAY_ICON"));
        startButton = new ThemeButton(pauseIcon);
        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));

        startButton.setBounds(width / 2 - pauseIcon.getIconWidth() / 2, y, pauseIcon.getIconWidth(), pauseIcon.getIconHeight());
        startButton.setBorder(new CompoundBorder(new EmptyBorder(1, 1, 1, 1),
                new LineBorder(Color.black, 1)));
        startButton.addActionListener(this);

        contentPanel = new ThemePanel();
        contentPanel.setLayout(null);
        contentPanel.add(closeButton);
        contentPanel.add(imageLabel);
        contentPanel.add(se);
        contentPanel.add(startButton);
        contentPanel.setBorder( FontAndColorChooser.getBorderForPreviewPanel() );

        add(contentPanel);

    }

    /**
     * Button actions are performed in this method.
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {

        // A ThemeButton source is a click; any other source is the timer firing.
        if (evt.getSource() instanceof ThemeButton) {
            ThemeButton b = (ThemeButton) evt.getSource();
            // startButton's icon tracks its state: pause while playing, play while stopped. The
            // close button is recognised by closeIcon. All three are the ImageIcon objects created
            // in buildAnimationUI.
            if (b.getIcon().equals(pauseIcon)) {
                startButton.setIcon(playIcon);
                stopAnimation();
                return;
            } else if (b.getIcon().equals(playIcon)) {
                startButton.setIcon(pauseIcon);
                // currentPos already points past the frame on screen, so resuming waits for the
                // display time of frame currentPos - 1. At 0, the first frame appears after the 1
                // ms initial delay.
                if (currentPos == 0) {
                    startAnimation(intialDelay);
                } else {
                    startAnimation((model.elementAt(currentPos - 1).getTime()));
                }
            } else if (b.getIcon().equals(closeIcon)){
                stopAnimation();
                dispose();
            }
        } else {
            if (currentPos >= 0 && currentPos < model.size()) {
                AnimationDataObject object = model.elementAt(currentPos);
                PlanarImage image = object.getPlanarImage();
                // The shown frame's time becomes the delay before the next tick, so each image
                // stays up for its own time.
                int timebetween = object.getTime();
                BufferedImage bufImg = image.getAsBufferedImage();
                ImageIcon icon = new ImageIcon(bufImg);
                imageLabel.setIcon(icon);
                slider.setValue(currentPos);
                repaint();
                ++currentPos;
                // After the last frame, ContinuousMode wraps to 0 and keeps playing, while
                // HalfcycleMode stops the timer, resets to 0 and shows the play icon. In any other
                // mode currentPos stays at size, so later ticks fail the range check and show
                // nothing.
                if (currentPos == model.size()) {
                    if (mode.equalsIgnoreCase("ContinuousMode")) {
                        currentPos = 0;
                    } else if (mode.equalsIgnoreCase("HalfcycleMode")) {
                        startButton.setIcon(playIcon);
                        timer.stop();
                        currentPos = 0;
                        return;
                    }
                }
                setTimer(timebetween);
            }
        }
    }

    /**
     *Unused
     * @param me Unused
     */
    public void mouseClicked(MouseEvent me) {
    }

    /**
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
        // The press point in dialog coordinates, used as the anchor while dragging.
        XDifference = me.getX();
        YDifference = me.getY();
    }

    /**
     *Unused
     * @param me Unused
     */
    public void mouseReleased(MouseEvent me) {
    }

    /**
     *Unused
     * @param me Unused
     */
    public void mouseEntered(MouseEvent me) {
    }

    /**
     *Unused
     * @param me Unused
     */
    public void mouseExited(MouseEvent me) {
    }

    /**
     * @param me MouseEvent
     */
    public void mouseDragged(MouseEvent me) {
        // Moves the dialog by the pointer's distance from the press point: pressing at (50, 10)
        // and dragging to (60, 15) moves it 10 right and 5 down. rect is kept as the current
        // location, which is why it starts as the dialog's bounds.
        setLocation(rect.x + (me.getX() - XDifference), rect.y + (me.getY() - YDifference));
        rect.x = rect.x + (me.getX() - XDifference);
        rect.y = rect.y + (me.getY() - YDifference);
        validate();
    }

    /**
     *Unused
     * @param me Unused
     */
    public void mouseMoved(MouseEvent me) {
    }

    /**
     * Bundle for the properties.
     */
    private ResourceBundle bundle = ThemeAppBundle.getPropBundle();;
    /**
     * Panel for the slider.
     */
    private ThemePanel sliderPanel = null;
    /**
     * Buttons for the Animation.
     */
    private ThemePanel buttonPanelBottom = null;
    private ThemePanel topPanel = null;
    private ThemePanel bottomPanel = null;
    /**
     * Play/pause button.
     */
    private ThemeButton startButton = null;
    /**
     * Close button.
     */
    private ThemeButton closeButton = null;
    /**
     * Resume button.
     */
    private ThemeButton resumeButton = null;
    /**
     * Stop Button.
     */
    private ThemeButton stopButton = null;
    /**
     * Content Panel.
     */
    private ThemePanel contentPanel = null;
    /**
     * Upper Pane.
     */
    private ThemePanel animationPane = null;
    /**
     * Content of the animation are placed in this section.
     */
    private ThemeLabel imageLabel = null;
    /**
     * Lower Pane.
     */
    private ThemePanel imagePanel = null;
    /**
     * Slider for the current frame.
     */
    private ThemeSlider slider = null;
    /**
     * Bundle for the localized string.
     */
    private ResourceBundle localeBundles = null;
    /**
     * Mode ie continous mode or half cycle mode.
     */
    private String mode = null;
    /**
     * Images to be played in the animation.
     */
    private Vector<PlanarImage> images = null;
    /**
     * Time for which each of the image is to be displayed.
     */
    private Vector<Integer> time = null;
    /**
     * Frames and their display times in playback order. It is created here and never replaced,
     * only emptied and refilled by setModel.
     */
    private Vector<AnimationDataObject> model = new Vector<AnimationDataObject>();
    private AnimationDataObject dataObject = null;
    /**
     * Components.
     */
    private ComponentSizes comp;
    /**
     * Starts as the AnimationWindow bounds and is then updated on every drag to follow the
     * dialog's position.
     */
    private Rectangle rect = null;
    /**
     * Playblack controls which signifies pause and play.
     */
    private ImageIcon pauseIcon = null;
    private ImageIcon playIcon = null;
    /**
     * Close icon.
     */
    private ImageIcon closeIcon = null;
    /**
     * Timer for assigning intervals to the images.
     */
    private javax.swing.Timer timer = null;
    /**
     * Default delay for each image.
     */
    private int intialDelay = 1;
    /**
     * Position of the current displayed image.
     */
    private int currentPos = 0;
    /**
     * Position where the mouse is clicked at the start of dragging.
     */
    private int XDifference, YDifference;
    private int width1;
    private boolean play = false;
    /**
     * Largest width times height found so far. Starting at 0 lets the first display with a
     * positive area win.
     */
    private int area = 0;
    /**
     * Height for the label.
     */
    private int labelHeight = 0;
    /**
     * width for the label.
     */
    private int labelWidth = 0;
}
