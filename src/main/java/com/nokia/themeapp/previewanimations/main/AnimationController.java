/*
 * Shows a sequence of preview images as a timed slideshow in an undecorated modal dialog, with a
 * slider to scrub, a play/pause button and a close button. The constructor takes the largest
 * display resolution of the selected gallery item as the image box, builds an absolute-positioned
 * UI, and fills `model` with AnimationDataObject frames holding a scaled image and a delay, plus a
 * timestamp in time mode. A Swing Timer then calls actionPerformed, which shows the frame at
 * `currentPos`, advances it and re-arms the timer with that frame's delay. In time mode `model`
 * holds `slices` slots but only the first batch is filled; empty slots are generated on demand in
 * batches of `noOfImages`, and editing the from/to fields regenerates the sequence when play is
 * pressed. `model`, `currentPos` and `timer` are shared by the timer ticks, the slider listener
 * and the button handling.
 */
package com.nokia.themeapp.previewanimations.main;

import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeSlider;
import com.nokia.themeapp.model.Display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *The main ui for the preview images
 *It has control for the timer in it
 */
public class AnimationController extends ThemeDialog implements ActionListener, MouseListener, MouseMotionListener {

    /**
     * Property bundle used for icon paths; `localeBundles` below supplies the tooltip texts.
     */
    private ResourceBundle bundle = ThemeAppBundle.getPropBundle();
    private ThemeButton startButton = null;
    private ThemeButton closeButton = null;
    private ThemePanel contentPanel = null;
    private ThemeLabel imageLabel = null;
    private ThemeSlider slider = null;
    private ResourceBundle localeBundles = null;
    /**
     * Playback mode, compared case-insensitively with "Cycle" and "Play" when the last frame has
     * been shown.
     */
    private String mode = null;
    /**
     * One AnimationDataObject per frame; the index is both the frame position and the slider
     * value.
     */
    private Vector model = new Vector();
    private AnimationDataObject dataObject = null;
    private ComponentSizes comp;
    /**
     * Dialog bounds, kept in step with every drag so mouseDragged can compute the next location
     * from it.
     */
    private Rectangle rect = null;
    private ImageIcon pauseIcon = null;
    private ImageIcon playIcon = null;
    private ImageIcon closeIcon = null;
    /**
     * Replaced by a new Timer on every frame, so only the latest instance is ever running.
     */
    private Timer timer = null;
    /**
     * Kept so setSlider can remove the previous listener before adding a new one; without this,
     * each initAnimation call would stack another listener.
     */
    private ChangeListener sliderListener = null;
    /* added for the  UI timers*/
    private boolean enableTimerUI = false;
    /**
     * Delay in milliseconds for the first frame, so it appears almost at once after start or
     * rewind.
     */
    private int intialDelay = 1;
    /**
     * Index of the next frame to display; valid while 0 <= currentPos < model.size(), and setTimer
     * refuses to run outside that range.
     */
    private int currentPos = 0;
    /**
     * Pointer position inside the dialog at mouse press, used as the drag anchor.
     */
    private int XDifference;
    private int YDifference;
    /**
     * Total number of frames in time mode; this is the size of `model` and the divisor for the
     * time interval.
     */
    private int slices = 0;
    /**
     * Range of the sequence currently loaded; isdatesEqual compares the edited fields with these
     * to decide whether to regenerate.
     */
    private Calendar startTime = null;
    private Calendar endTime = null;
    private Vector vectorOfTimeSlices = null;
    /**
     * Per-slot delays, reused when the sequence is regenerated for a new date range.
     */
    private Vector vectDelays = null;
    /**
     * Largest width*height found by setHighestResolution; the matching width and height size the
     * image label and are the scaling target for every frame.
     */
    private int area = 0;
    private int labelHeight = 0;
    private int labelWidth = 0;
    private JLabel currentLabel = new JLabel(ThemeAppBundle.getLocale().getString("CURRENT_DATE_LABEL"));
    private JLabel currentDateLabel = new JLabel();
    private JLabel currentTimeLabel = new JLabel();
    private JLabel fromLabel = new JLabel(ThemeAppBundle.getLocale().getString("FROM_LABEL"));
    private JLabel toLabel = new JLabel(ThemeAppBundle.getLocale().getString("TO_LABEL"));
    private String imagesSize = ThemeAppBundle.getPropBundle().getString("ANIM_IMAGES");
    /**
     * Batch size for on-demand generation, parsed from the ANIM_IMAGES property; a non-numeric
     * value throws NumberFormatException while the dialog is being constructed.
     */
    public int noOfImages = new Integer(imagesSize);
    /**
     * 1-based slice range of the last batch requested from AnimationBackend.
     */
    public int startSlice = 0;
    public int endSlice = 0;
    private JLabel busyLabel = new JLabel();
    private JPanel topPanelTime;
    /**
     * Date and time fields; the start fields show `startTime` and the end fields show `endTime`,
     * and getFromDate/getToDate read them back.
     */
    private JTextField startDay = new JTextField(new validation(2), "", 2);
    private JTextField startMonth = new JTextField(new validation(2), "", 2);
    private JTextField startYear = new JTextField(new validation(4), "", 4);
    private JTextField startHour = new JTextField(new validation(2), "", 2);
    private JTextField startMin = new JTextField(new validation(2), "", 2);
    private JTextField endDay = new JTextField(new validation(2), "", 2);
    private JTextField endMonth = new JTextField(new validation(2), "", 2);
    private JTextField endYear = new JTextField(new validation(4), "", 4);
    private JTextField endHour = new JTextField(new validation(2), "", 2);
    private JTextField endMin = new JTextField(new validation(2), "", 2);
    public AnimationController(AnimationData data) {

        // Modal dialog owned by the main frame, so the setVisible(true) at the end of the
        // constructor blocks until the dialog is disposed.
        super(ThemeController.ThemeMainFrame, true);

        mode = data.getMode();
        enableTimerUI = data.isShowTimeUI();

        comp = ThemeController.compSizes;
        localeBundles = ThemeAppBundle.getLocale();
        // Default size from the "AnimationWindow" entry; time mode then overrides the height with
        // a fixed value to make room for the date rows.
        rect = new Rectangle(comp.getComponentSize("AnimationWindow"));
        if (enableTimerUI) {
            rect.height = 610;
            slices = data.getSlices();
            startTime = data.getStartTime();
            endTime = data.getEndTime();
            vectorOfTimeSlices = data.getVectorOfCurrentTime();
            // Starts as the count of images already supplied; the on-demand fills overwrite it.
            startSlice = data.getVImages().size();
            vectDelays = data.getVTime();
        }

        // Order matters: getCurrentResolutions sets labelWidth/labelHeight, which buildAnimationUI
        // uses for layout and setModel uses for scaling, and initAnimation needs the slider and
        // start button built first.
        setBounds(rect);
        getCurrentResolutions();
        buildAnimationUI();
        if (enableTimerUI) {
            // Time mode reserves `slices` slots even though only the supplied images are filled.
            setModel(data.getVImages(), data.getVTime(), slices, vectorOfTimeSlices);
        } else {
            setModel(data.getVImages(), data.getVTime());
        }
        // Starts playback before showing the dialog; the first tick arrives after the initial
        // delay.
        initAnimation();
        // The dialog is undecorated, so these listeners let the user drag it by its body.
        addMouseListener(this);
        addMouseMotionListener(this);
        setVisible(true);
    }

    /**
     * Looks up the selected gallery item, gets its phone model names and the per-model map of
     * displays, and passes the display keys of the first model name to setHighestResolution.
     */
    private void getCurrentResolutions() {
        GalleryVector galleryVector = ThemeTabbedPaneController.galleryVector;
        Object s60ThemeNode = galleryVector.currentS60Is(galleryVector.getSelectedIndex());

        Vector vecModelsStrings = CreationPreviewBackend.getPhoneStrings(s60ThemeNode);
        HashMap hmResoluationStrings = CreationPreviewBackend.getDisplayStrings(s60ThemeNode);
        for (int i = 0; i < 1; i++) {
            String strResoluationKeyName = (String) vecModelsStrings.get(i);
            HashMap hmResoName = (HashMap) hmResoluationStrings.get(strResoluationKeyName);
            setHighestResolution(hmResoName.keySet());
        }
    }

    /**
     * Each Display's string form is split at "_", and the first token is split at "x" into width
     * and height; e.g. "240x320_x" gives 240 and 320. Pairs are appended to `resolutions`, so each
     * first token must yield exactly two numbers or the pairing below falls out of step. A
     * non-numeric part throws NumberFormatException.
     */
    private void setHighestResolution(Set setDisplays) {
        Iterator iterDisplays = setDisplays.iterator();
        List<Integer> resolutions = new ArrayList<Integer>();

        List<String> words = new ArrayList<String>();
        while (iterDisplays.hasNext()) {
            Display dTmp = (Display) iterDisplays.next();
            String temp = dTmp.toString();

            StringTokenizer st = new StringTokenizer(temp, "_");

            while (st.hasMoreTokens()) {
                String st2 = st.nextToken();
                words.add(st2.trim());
            }

            StringTokenizer st1 = new StringTokenizer(words.get(0), "x");

            while (st1.hasMoreTokens()) {           //Breaking into Width and Height of image    
                String st2 = st1.nextToken();
                st2 = st2.trim();
                resolutions.add(new Integer(st2));
            }
            // Cleared so that words.get(0) refers to the current display on the next pass.
            words.clear();
        }

        // Walks the list as (width, height) pairs and keeps the largest area; e.g. 176x208 (36608)
        // loses to 240x320 (76800). A tie keeps the earlier pair, and with no displays the label
        // stays 0x0.
        for (int i = 0; i < resolutions.size(); i += 2) {
            int w = resolutions.get(i);
            int h = resolutions.get(i + 1);
            int tmpArea = w * h;
            if (tmpArea > area) {
                area = tmpArea;
                labelHeight = h;
                labelWidth = w;
            }
        }
    }

    /**
     * Rebuilds the model from scratch; a null or empty image list leaves it empty, which makes
     * startAnimation and setTimer do nothing. Each image is scaled to fit the label and paired
     * with the delay at the same index, so `delays` needs at least as many entries as `images`.
     */
    public void setModel(Vector images, Vector delays) { // this method might need the time stamps to be added ;later it can be handled..
        if (model != null) {
        }
        model.removeAll(model);
        if (images == null) {
            return;
        }
        int size = images.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            PlanarImage tmpImage = (PlanarImage) images.elementAt(i);
            tmpImage = setImageSize(tmpImage);   //Image scalling
            dataObject = new AnimationDataObject(tmpImage, ((Integer) delays.elementAt(i)).intValue());
            model.add(dataObject);
        }
    }

    /**
     * Builds exactly `size` slots. The first images.size() slots get a scaled image and its
     * timestamp; the rest keep a null image and null time, which the timer tick and the slider
     * listener detect and fill by asking AnimationBackend for a batch. `delays` is read for every
     * slot, so it needs at least `size` entries. An empty image list returns with an empty model.
     */
    public void setModel(Vector images, Vector delays, int size, Vector times) {
        if (model != null) {
        }
        model.removeAll(model);
        if(images.size()==0) return;

        for (int i = 0; i < size; i++) {
            // slots beyond the supplied images stay empty and are filled on demand
            PlanarImage tmpImage = null;
            Calendar tmpTime = null;

            if (i < images.size()) {
                tmpImage = setImageSize((PlanarImage) images.elementAt(i));   //Image scalling
                tmpTime = (Calendar) times.get(i);
            }
            dataObject = new AnimationDataObject(tmpImage, ((Integer) delays.elementAt(i)).intValue(), tmpTime);
            model.add(dataObject);
        }
    }

    /**
     * Scales uniformly so the whole frame fits inside the label box.
     */
    private PlanarImage setImageSize(PlanarImage tmpImage) {
        float factor = getFactor(tmpImage);
        return ThemeappJaiUtil.ScaleImages(tmpImage, factor);
    }

    /**
     * Takes the smaller of the width ratio and the height ratio so neither side overflows. Here
     * `v` is the width and `h` the height. Example: a 400x300 image into a 240x320 box gives 0.6
     * and about 1.07, so 0.6 yields 240x180. A factor above 1 enlarges small images.
     */
    private float getFactor(PlanarImage tmpImage) {
        float factor = 1;
        int h = tmpImage.getHeight();
        int v = tmpImage.getWidth();

        float vFactor = (float) labelWidth / v;
        float hFactor = (float) labelHeight / h;

        if (vFactor < hFactor) {
            factor = vFactor;
        } else {
            factor = hFactor;
        }
        return factor;
    }

    /**
     * Rewinds to frame 0, resets the slider to the model range, shows the pause icon (meaning
     * "playing"), locks the date fields and starts with the short initial delay.
     */
    public void initAnimation() {
        if (model != null) {
            setSlider();
            currentPos = 0;
            startButton.setIcon(pauseIcon);
            startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
            disableTimers();
            startAnimation(intialDelay); // define a seperate initial delay
        }

    }

    /**
     * With an empty model or an out-of-range position nothing is scheduled and the dialog stays
     * still.
     */
    private void startAnimation(int delay) {
        if (currentPos >= 0 && currentPos < model.size()) {
            setTimer(delay);
        }
    }

    private void stopAnimation() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Slider range is 0..size-1, so slider values map directly to model indexes.
     */
    private void setSlider() {

        slider.setMaximum(model.size() - 1);
        slider.setValue(0);
        slider.setMajorTickSpacing(model.size());
        slider.setMinorTickSpacing(1);
        if (sliderListener != null) {
            slider.removeChangeListener(sliderListener);
        }
        slider.addChangeListener(sliderListener = new ChangeListener() {

            public void stateChanged(ChangeEvent ce) {
                // Reacts only while the user drags; the programmatic setValue in each timer tick
                // does not set the adjusting flag, so it leaves playback alone.
                if (slider.getValueIsAdjusting()) {
                    // Scrubbing pauses playback, shows the play icon and unlocks the date fields,
                    // like pressing pause.
                    stopAnimation();
                    startButton.setIcon(playIcon);
                    startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                    enableTimers();
                    int val = ((ThemeSlider) ce.getSource()).getValue();
                    currentPos = val;
                    AnimationDataObject tmpData = (AnimationDataObject) model.elementAt(currentPos);
                    PlanarImage tmpImage = tmpData.getPlanarImage();
                    // Slot not yet generated: fetch a batch starting here. Example with noOfImages
                    // 10 and slices 25: dragging to index 12 requests slices 13..22, and dragging
                    // to 20 requests 21..30, clipped to 25.
                    if (tmpImage == null) {
                        int imagePosition = currentPos;
                        startSlice = currentPos + 1;
                        endSlice = startSlice + noOfImages - 1;
                        endSlice = endSlice > slices ? slices : endSlice;
                        Vector tmpImages = AnimationBackend.getAnimatedImages(startSlice, endSlice,
                                AnimationBackend.getTimeInterval(), startTime);
                        System.out.println("start :: " + startSlice + "End  : " + endSlice);
                        // Advances past the batch just requested so the field points at the next
                        // batch start.
                        startSlice = startSlice + noOfImages;
                        Vector images = (Vector) tmpImages.get(0);
                        Vector times = (Vector) tmpImages.get(1);
                        // Writes the returned images into consecutive slots from the dragged
                        // position, so the backend must not return more images than slots remain.
                        for (int i = 0; i < images.size(); i++) {
                            AnimationDataObject data = (AnimationDataObject) model.elementAt(imagePosition);
                            data.setPlanarImage((PlanarImage) images.get(i));
                            data.setCurrentD((Calendar) times.get(i));
                            imagePosition++;
                        }
                        tmpData = (AnimationDataObject) model.elementAt(currentPos);
                        tmpImage = tmpData.getPlanarImage();
                    }
                    ImageIcon icon = new ImageIcon(tmpImage.getAsBufferedImage());

                    imageLabel.setIcon(icon);
                    repaint();
                    // Moves past the shown frame so that pressing play resumes with the next one;
                    // wraps to 0 after the last frame.
                    currentPos++;
                    if (currentPos == model.size()) { // current pos reaches the upper limit so reset

                        currentPos = 0;
                    }
                }
            }
        });
    }

    /**
     * Discards any running timer and creates a new one with the given delay. The old one is
     * stopped first so two timers never drive the frames at once. Because every tick calls this
     * again, each Timer fires once before it is replaced, which lets every frame use its own
     * delay.
     */
    private void setTimer(int delay) {
        if (model == null || currentPos < 0 || currentPos >= model.size()) {
            return;
        }
        if (timer == null) {
            timer = new Timer(delay, this);
            timer.start();
        } else {
            timer.stop();
            timer = new Timer(delay, this); // this is added to re-initialse the timer with the appopiate dealy
            timer.start();
        }

    }

    /**
     * Uses absolute positioning throughout; every row below the image is placed at a fixed offset
     * from the image bottom (labelHeight + realImageB).
     */
    private void buildAnimationUI() {
        int l = 0;
        int t = 0;
        int W = rect.width;
        int H = rect.height;

        // Centres the image horizontally, e.g. dialog width 400 and label width 240 give 80. The
        // same value is used as the top offset.
        int realImageB = (getBounds().width - labelWidth) / 2;
        int realImageL = (getBounds().width - labelWidth) / 2;
        int sliderT = (int) (H * 0.0256);
        int sliderL = 50;

        // Must be set before the dialog becomes displayable, which is why it happens here in the
        // constructor before setVisible.
        setUndecorated(true);

        String closeImageURL = ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE");
        closeButton = new ThemeButton();
        closeIcon = new ImageIcon(closeImageURL);

        closeButton.setIcon(closeIcon);
        closeButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_CLOSE"));
        // Sits in the top-right corner; with no title bar, this button is the way to close the
        // dialog.
        closeButton.setBounds(W - 25, 10, 16, 16);
        closeButton.addActionListener(this);
        imageLabel = new ThemeLabel();
        imageLabel.setBounds(l + realImageL, t + realImageB, labelWidth, labelHeight);
        imageLabel.setVerticalAlignment(SwingConstants.CENTER);
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
        currentLabel.setBounds(sliderL, t + labelHeight + realImageB + 10, 100, 20);
        currentDateLabel.setBounds(sliderL + 85, t + labelHeight + realImageB + 10, 100, 20);
        currentTimeLabel.setBounds(sliderL + 160, t + labelHeight + realImageB + 10, 100, 20);
        JPanel topPanelFromTime = null;
        JPanel topPanelEndTime = null;
        // The date panels read startTime and endTime, which are set only in time mode, so they are
        // built only then.
        if (enableTimerUI) {
            topPanelFromTime = startTimePanel();
            topPanelEndTime = endTimePanel();
            topPanelFromTime.setBounds(sliderL + 40, t + labelHeight + realImageB + 55, 130, 30);
            topPanelEndTime.setBounds(sliderL + 217, t + labelHeight + realImageB + 55, 130, 30);
        }

        fromLabel.setBounds(sliderL, t + labelHeight + realImageB + 55, 60, 20);
        toLabel.setBounds(sliderL + 192, t + labelHeight + realImageB + 55, 60, 20);

        busyLabel.setBounds(sliderL, t + labelHeight + realImageB + 120, 200, 10);
        busyLabel.setText("Generating Images");

        // Null layout lets the slider be positioned inside its own panel.
        ThemePanel tmpSliderPanel = new ThemePanel();
        tmpSliderPanel.setLayout(null);
        slider = new ThemeSlider();
        slider.setBounds(0, 0, 350, slider.getSize().height + sliderT);
        System.out.println("result" + W * 0.1438);

        tmpSliderPanel.setBounds(sliderL, t + labelHeight + realImageB + 25 + 10, 350, slider.getSize().height + sliderT);
        tmpSliderPanel.add(slider);

        int buttonsT = (t + labelHeight + realImageB + 25) + slider.getHeight() + 25;

        // These icon instances are compared by identity in actionPerformed to tell the button's
        // state, so the same objects must be reused and never recreated.
        pauseIcon = new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON"));
        playIcon = new ImageIcon(bundle.getString("ANIMATION_PLAY_ICON"));

        startButton = new ThemeButton(pauseIcon);
        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
        // Provisional position; one of the two branches below overrides it depending on the mode.
        startButton.setBounds(W / 2 - pauseIcon.getIconWidth() / 2, buttonsT + 15, pauseIcon.getIconWidth(), pauseIcon.getIconHeight());
        startButton.setBorder(new CompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.black, 1)));
        startButton.addActionListener(this);
        contentPanel = new ThemePanel();
        contentPanel.setLayout(null);
        contentPanel.add(closeButton);
        contentPanel.add(imageLabel);

        if (enableTimerUI) {
            startButton.setBounds(W / 2 - pauseIcon.getIconWidth() / 2 + 10, buttonsT + 30, pauseIcon.getIconWidth(), pauseIcon.getIconHeight());
            contentPanel.add(currentLabel);
            contentPanel.add(currentDateLabel);
            contentPanel.add(currentTimeLabel);
            contentPanel.add(fromLabel);
            contentPanel.add(toLabel);
            contentPanel.add(topPanelFromTime);
            contentPanel.add(topPanelEndTime);
            contentPanel.add(busyLabel);
        } else {
            startButton.setBounds(W / 2 - pauseIcon.getIconWidth() / 2, buttonsT + 8, pauseIcon.getIconWidth(), pauseIcon.getIconHeight());

        }
        contentPanel.add(tmpSliderPanel);
        contentPanel.add(startButton);
        contentPanel.setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        add(contentPanel);
    }

    /**
     * Handles button clicks (sources that are ThemeButtons) and timer ticks (any other source).
     * ImageIcon does not override equals, so the checks below compare the current icon instance:
     * pause icon means playing and a click pauses, play icon means paused and a click resumes, and
     * the close icon disposes the dialog.
     */
    public void actionPerformed(ActionEvent evt) {        
        if (evt.getSource() instanceof ThemeButton) {
            ThemeButton button = (ThemeButton) evt.getSource();
            if (button.getIcon().equals(pauseIcon)) { // if current state is on pause
                startButton.setIcon(playIcon);
                startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                enableTimers();
                stopAnimation();
                return;
            } else if (button.getIcon().equals(playIcon)) {// curremt state is on play
                startButton.setIcon(pauseIcon);
                startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
                disableTimers();
                // In time mode the edited range is validated before playing; on any failure the UI
                // goes back to the paused state and the method returns.
                if (enableTimerUI) {
                    Calendar startTime = getFromDate();
                    Calendar endTime = getToDate();
                    // getFromDate returns null for non-numeric fields; validateDate then fails on
                    // the null inside its try block and reports -1, so both bad numbers and
                    // impossible dates end up here.
                    if (validateDate(getFromDate()) != 0) {                        
                        ThemeOptionPane.showMessageDialog(this, "  Invalid From Date");
                        enableTimers();
                        startButton.setIcon(playIcon);
                        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                        return;
                    }
                    if (validateDate(getToDate()) != 0) {
                        ThemeOptionPane.showMessageDialog(this, "  Invalid To Date");
                        enableTimers();
                        startButton.setIcon(playIcon);
                        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                        return;
                    }
                    if (validateDateForGreater(startTime, endTime) != 0) {

                        System.out.println("end date is less than start Date");
                        ThemeOptionPane.showMessageDialog(this, "  Invalid Date End Date should not be less than start Date");
                        enableTimers();
                        startButton.setIcon(playIcon);
                        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                        return;
                    }
                    // Regenerates only when the fields differ from the loaded range; otherwise
                    // playback simply resumes where it paused.
                    if(!isdatesEqual())
                    {
                        // Local variables that hide the fields of the same name; the first batch
                        // always starts at slice 1.
                        int startSlice = 1;
                        int endSlice = 0;

                        // Milliseconds between consecutive frames, e.g. a one-hour range over 60
                        // slices gives 60000.
                        long TimeInterval = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / slices;
                        AnimationBackend.setTimeInterval(TimeInterval);
                        System.out.println("The time Interval isisisisisisis " + TimeInterval);
                        System.out.println("The slices arere" + slices);
                        // If all frames fit in one batch they are generated at once; otherwise
                        // only slices 1..noOfImages are generated and the rest stay empty until
                        // reached.
                        if(slices <= noOfImages)
                        {                           
                            endSlice = slices;
                            AnimationBackend.startAnimation();
                            Vector tmpImages = AnimationBackend.getAnimatedImages(startSlice, endSlice,
                                TimeInterval, startTime);
                            setModel((Vector)tmpImages.get(0), vectDelays, slices,(Vector) tmpImages.get(1));
                            // Rebuilds the slider and rewinds to frame 0 for the new sequence.
                            initAnimation();
                        }
                        else
                        {
                            endSlice = startSlice + noOfImages - 1;
                            Vector tmpImages = AnimationBackend.getAnimatedImages(startSlice, endSlice,
                                    TimeInterval, startTime);
                            setModel((Vector)tmpImages.get(0), vectDelays, slices,(Vector) tmpImages.get(1));
                            initAnimation();
                        }
                        // Stores the new range so the next isdatesEqual compares against it.
                        this.startTime = getFromDate();
                        this.endTime = getToDate();
                    }
                }
                // Resumes with the delay of the frame shown last, so a paused frame gets its full
                // display time again.
                if (currentPos == 0) {                    
                    startAnimation(intialDelay);
                } else {
                    startAnimation(((AnimationDataObject) model.elementAt(currentPos - 1)).getTime());

                }
            } else if (button.getIcon().equals(closeIcon)) {
                stopAnimation();
                dispose();
            }
        } else {

            // Timer tick: show the frame at currentPos and schedule the next one.
            if (currentPos >= 0 && currentPos < model.size()) {
                AnimationDataObject tmpData = (AnimationDataObject) model.elementAt(currentPos);

                PlanarImage tmpImage = tmpData.getPlanarImage();

                int delay = tmpData.getTime();

                busyLabel.setFont(busyLabel.getFont().deriveFont(Font.PLAIN));
                busyLabel.setText("Displaying image " + (currentPos + 1) + " off " + slices);
                if (enableTimerUI) {
                    // Slot not yet generated: fetch the next batch from this position, clipped to
                    // `slices`, and fill it before displaying.
                    if (tmpImage == null) {
                        // generate the next batch of images starting at the current position
                        busyLabel.setText("Please Wait Generating Images ");
                        int imagePosition = currentPos;
                        startSlice = currentPos + 1;
                        endSlice = startSlice + noOfImages - 1;
                        endSlice = endSlice > slices ? slices : endSlice;
                        Vector tmpImages = AnimationBackend.getAnimatedImages(startSlice, endSlice,
                                AnimationBackend.getTimeInterval(), startTime);
                        System.out.println("start :: " + startSlice + "End  : " + endSlice);
                        startSlice = startSlice + noOfImages;
                        Vector images = (Vector) tmpImages.get(0);
                        Vector times = (Vector) tmpImages.get(1);
                        for (int i = 0; i < images.size(); i++) {
                            AnimationDataObject data = (AnimationDataObject) model.elementAt(imagePosition);
                            data.setPlanarImage((PlanarImage) images.get(i));
                            data.setCurrentD((Calendar) times.get(i));
                            imagePosition++;
                        }                     
                        tmpData = (AnimationDataObject) model.elementAt(currentPos);
                        tmpImage = tmpData.getPlanarImage();
                    
                        busyLabel.setText("");
                    }
                    // Month is shown as Calendar's zero-based value, the same form the date fields
                    // use, so displayed and edited values match.
                    Calendar cal = tmpData.getCurrentD();
                    Date currentDate = cal.getTime();
                    String date = new Integer(cal.get(Calendar.DATE)).toString() + "/" + new Integer(cal.get(Calendar.MONTH)).toString() + "/" + new Integer(cal.get(Calendar.YEAR)).toString();
                    currentDateLabel.setFont(currentDateLabel.getFont().deriveFont(Font.PLAIN));
                    currentDateLabel.setText(date);
                    String time = new Integer(currentDate.getHours()).toString() + " : " + new Integer(currentDate.getMinutes()).toString();
                    currentTimeLabel.setFont(currentTimeLabel.getFont().deriveFont(Font.PLAIN));
                    currentTimeLabel.setText(time);
                }

                ImageIcon icon = new ImageIcon(tmpImage.getAsBufferedImage());

                imageLabel.setIcon(icon);
                // Keeps the slider in step with playback; no listener action results because the
                // value is not adjusting.
                slider.setValue(currentPos);
                repaint();
                currentPos++;
                // After the last frame, "Cycle" wraps to frame 0 and keeps going, and "Play"
                // stops, rewinds and shows the play icon. Any other mode leaves currentPos equal
                // to model.size(), so the setTimer call below returns early and playback stops.
                if (currentPos == model.size()) { // current pos reaches the upper limit so reset
                    if (mode.equalsIgnoreCase("Cycle")) {
                        currentPos = 0;
                    } else if (mode.equalsIgnoreCase("Play")) {
                        startButton.setIcon(playIcon);
                        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                        enableTimers();
                        timer.stop();
                        currentPos = 0;
                        return;
                    }
                }
                // The delay of the frame just shown decides how long it stays before the next
                // tick.
                setTimer(delay);
            }
        }
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Stores the press point in dialog coordinates as the drag anchor.
     */
    public void mousePressed(MouseEvent me) {
        XDifference = me.getX();
        YDifference = me.getY();
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    /**
     * Moves the dialog by the pointer's offset from the anchor. The anchor stays valid because the
     * dialog follows the pointer; `rect` is updated so the next drag event starts from the new
     * location.
     */
    public void mouseDragged(MouseEvent me) {
        setLocation(rect.x + (me.getX() - XDifference), rect.y + (me.getY() - YDifference));

        rect.x = rect.x + (me.getX() - XDifference);
        rect.y = rect.y + (me.getY() - YDifference);
        validate();
    }

    public void mouseMoved(MouseEvent me) {
    }

    /**
     * Builds two rows: a header of unit labels and an editable row of day/month/year and
     * hour:minute fields, prefilled from `startTime`. Month is the zero-based Calendar value,
     * matching what getFromDate writes back.
     */
    private JPanel startTimePanel() {
        JPanel dateTimePanel = new JPanel();
        dateTimePanel.setLayout(new BoxLayout(dateTimePanel, BoxLayout.Y_AXIS));

        Date date = startTime.getTime();

        JLabel lblslash1 = new JLabel();
        JLabel lblslash2 = new JLabel();
        JLabel lblColon = new JLabel();

        JLabel startDayLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_DD"));
        JLabel startMonthLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_MM"));
        JLabel startYearLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_YYYY"));

        JLabel startHourLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_HH"));
        JLabel startMinsLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_MM"));

        startDayLabel.setFont(startDayLabel.getFont().deriveFont(Font.PLAIN));
        startMonthLabel.setFont(startMonthLabel.getFont().deriveFont(Font.PLAIN));
        startYearLabel.setFont(startYearLabel.getFont().deriveFont(Font.PLAIN));
        startHourLabel.setFont(startHourLabel.getFont().deriveFont(Font.PLAIN));
        startMinsLabel.setFont(startMinsLabel.getFont().deriveFont(Font.PLAIN));

        JPanel lablePanel = new JPanel();
        lablePanel.setLayout(new BoxLayout(lablePanel, BoxLayout.X_AXIS));

        lablePanel.add(Box.createRigidArea(new Dimension(0, 0)));
        lablePanel.add(startDayLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(7, 0)));
        lablePanel.add(startMonthLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(5, 0)));
        lablePanel.add(startYearLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        lablePanel.add(startHourLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(8, 0)));
        lablePanel.add(startMinsLabel);

        dateTimePanel.add(lablePanel);


        // Stored in a field, unlike the local panel used in endTimePanel.
        topPanelTime = new JPanel();
        topPanelTime.setBorder(new EmptyBorder(5, 0, 0, 0));
        topPanelTime.setLayout(new BoxLayout(topPanelTime, BoxLayout.X_AXIS));

        startDay.setText(new Integer(startTime.get(Calendar.DATE)).toString());
        startDay.setMaximumSize(new Dimension(18, 20));
        startDay.setPreferredSize(new Dimension(18, 20));
        topPanelTime.add(startDay);

        lblslash1.setText("/");
        topPanelTime.add(lblslash1);

        startMonth.setText(new Integer(startTime.get(Calendar.MONTH)).toString());
        startMonth.setMaximumSize(new Dimension(18, 20));
        startMonth.setPreferredSize(new Dimension(18, 20));
        topPanelTime.add(startMonth);

        lblslash2.setText("/");
        topPanelTime.add(lblslash2);

        startYear.setText(new Integer(startTime.get(Calendar.YEAR)).toString());
        startYear.setMaximumSize(new Dimension(30, 20));
        startYear.setPreferredSize(new Dimension(30, 20));
        topPanelTime.add(startYear);
        topPanelTime.add(Box.createRigidArea(new Dimension(10, 0)));
     
        // Hour and minute come from the deprecated Date getters, which use the default time zone
        // like the Calendar fields above.
        startHour.setText(new Integer(date.getHours()).toString());
        startHour.setMaximumSize(new Dimension(18, 20));
        startHour.setPreferredSize(new Dimension(18, 20));
        topPanelTime.add(startHour);

        lblColon.setText(" : ");
        topPanelTime.add(lblColon);

        startMin.setText(new Integer(date.getMinutes()).toString());
        startMin.setMaximumSize(new Dimension(18, 20));
        startMin.setPreferredSize(new Dimension(18, 20));
        topPanelTime.add(startMin);

        dateTimePanel.add(topPanelTime);
        
        return dateTimePanel;
    }

    /**
     * Mirror of startTimePanel for `endTime` and the end fields.
     */
    private JPanel endTimePanel() {

        Date date = endTime.getTime();
        JPanel dateTimePanel = new JPanel();
        dateTimePanel.setLayout(new BoxLayout(dateTimePanel, BoxLayout.Y_AXIS));

        JLabel endDayLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_DD"));
        JLabel endMonthLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_MM"));
        JLabel endYearLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_YYYY"));
        JLabel endHourLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_HH"));
        JLabel endMinsLabel = new JLabel(ThemeAppBundle.getLocale().getString("ANIM_MM"));

        endDayLabel.setFont(endDayLabel.getFont().deriveFont(Font.PLAIN));
        endMonthLabel.setFont(endMonthLabel.getFont().deriveFont(Font.PLAIN));
        endYearLabel.setFont(endYearLabel.getFont().deriveFont(Font.PLAIN));
        endHourLabel.setFont(endHourLabel.getFont().deriveFont(Font.PLAIN));
        endMinsLabel.setFont(endMinsLabel.getFont().deriveFont(Font.PLAIN));

        JPanel lablePanel = new JPanel();
        lablePanel.setLayout(new BoxLayout(lablePanel, BoxLayout.X_AXIS));

        lablePanel.add(Box.createRigidArea(new Dimension(0, 0)));
        lablePanel.add(endDayLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(7, 0)));
        lablePanel.add(endMonthLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(5, 0)));
        lablePanel.add(endYearLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        lablePanel.add(endHourLabel);
        lablePanel.add(Box.createRigidArea(new Dimension(8, 0)));
        lablePanel.add(endMinsLabel);

        dateTimePanel.add(lablePanel);



        JLabel lblslash1 = new JLabel();
        JLabel lblslash2 = new JLabel();
        JLabel lblColon = new JLabel();

        JPanel topPanel = new JPanel();
        topPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        endDay.setText(new Integer(endTime.get(Calendar.DATE)).toString());
        endDay.setMaximumSize(new Dimension(18, 20));
        endDay.setPreferredSize(new Dimension(18, 20));
        topPanel.add(endDay);

        lblslash1.setText("/");
        topPanel.add(lblslash1);

        endMonth.setText(new Integer(endTime.get(Calendar.MONTH)).toString());
        endMonth.setMaximumSize(new Dimension(18, 20));
        endMonth.setPreferredSize(new Dimension(18, 20));
        topPanel.add(endMonth);

        lblslash2.setText("/");
        topPanel.add(lblslash2);

        endYear.setText(new Integer(endTime.get(Calendar.YEAR)).toString());
        endYear.setMaximumSize(new Dimension(30, 20));
        endYear.setPreferredSize(new Dimension(30, 20));
        topPanel.add(endYear);

        topPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        endHour.setText(new Integer(date.getHours()).toString());
        endHour.setMaximumSize(new Dimension(18, 20));
        endHour.setPreferredSize(new Dimension(18, 20));
        topPanel.add(endHour);

        lblColon.setText(" : ");
        topPanel.add(lblColon);

        endMin.setText(new Integer(date.getMinutes()).toString());
        endMin.setMaximumSize(new Dimension(18, 20));
        endMin.setPreferredSize(new Dimension(18, 20));
        topPanel.add(endMin);

        dateTimePanel.add(topPanel);

        return dateTimePanel;
    }

    /**
     * Returns 0 if the calendar forms a real date and -1 otherwise. Reading a field from a
     * non-lenient Calendar with out-of-range values throws, e.g. day 31 with month 1 (February);
     * the catch also covers a null calendar. The month is shifted to 1-based for a strict parse in
     * the short date format of the default locale, so the result also depends on that locale's
     * pattern.
     */
    public int validateDate(Calendar cal) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        df.setLenient(false);
        try {
            String Day = new Integer(cal.get(Calendar.DATE)).toString();
            String Month = new Integer(cal.get(Calendar.MONTH) + 1).toString();
            String Year = new Integer(cal.get(Calendar.YEAR)).toString();
            String startDate = Month + "/" + Day + "/" + Year;
            df.parse(startDate);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns -1 only when the end is strictly before the start; equal instants are accepted.
     */
    public int validateDateForGreater(Calendar startTime, Calendar endTime) {

        Date sDate = startTime.getTime();
        Date eDate = endTime.getTime();
        if (eDate.before(sDate)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Date fields are editable only while paused, and only in time mode.
     */
    private void enableTimers() {
        if (enableTimerUI) {
            startDay.setEditable(true);
            startMonth.setEditable(true);
            startYear.setEditable(true);
            endDay.setEditable(true);
            endMonth.setEditable(true);
            endYear.setEditable(true);
            startHour.setEditable(true);
            startMin.setEditable(true);
            endHour.setEditable(true);
            endMin.setEditable(true);
        }
    }
    
    /**
     * Locks the date fields while playing so the loaded range cannot change mid-playback.
     */
    private void disableTimers() {
        if (enableTimerUI) {
            startDay.setEditable(false);
            startMonth.setEditable(false);
            startYear.setEditable(false);
            endDay.setEditable(false);
            endMonth.setEditable(false);
            endYear.setEditable(false);
            startHour.setEditable(false);
            startMin.setEditable(false);
            endHour.setEditable(false);
            endMin.setEditable(false);
        }
    }
    
    /**
     * Parses the start fields into a non-lenient Calendar, returning null if any field is not an
     * integer. Out-of-range values are not caught here; they surface when a field is read, as
     * validateDate does. Seconds and milliseconds stay at the current time's values because only
     * five fields are set.
     */
    private Calendar getFromDate() {
        Calendar cal = Calendar.getInstance();
        cal.setLenient(false);
        try {
            Integer day = new Integer(startDay.getText());
            Integer month = new Integer(startMonth.getText());
            Integer year = new Integer(startYear.getText());
            Integer Hours = new Integer(startHour.getText());
            Integer Minutes = new Integer(startMin.getText());

            cal.set(year.intValue(), month.intValue(), day.intValue(), Hours.intValue(), Minutes.intValue());
        } catch (Exception e) {
            return null;
        }
        return cal;

    }

    /**
     * Same as getFromDate for the end fields.
     */
    private Calendar getToDate() {
        Calendar cal = Calendar.getInstance();
        cal.setLenient(false);
        try {
            Integer day = new Integer(endDay.getText());
            Integer month = new Integer(endMonth.getText());
            Integer year = new Integer(endYear.getText());
            Integer Hours = new Integer(endHour.getText());
            Integer Minutes = new Integer(endMin.getText());

            cal.set(year.intValue(), month.intValue(), day.intValue(), Hours.intValue(), Minutes.intValue());
        } catch (Exception e) {
            return null;
        }
        return cal;

    }
    
    /**
     * True only if both the start and end fields still match the loaded range.
     */
    private boolean isdatesEqual()
    {
        if(compareDates(startTime,getFromDate())&&compareDates(endTime,getToDate()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Compares day, month, year, hour and minute only; this matters because calendars from
     * getFromDate/getToDate carry the current seconds and milliseconds, so comparing full instants
     * would almost never match. Both arguments must be non-null.
     */
    private boolean compareDates(Calendar firstDate,Calendar secondDate)
    {
        String firstDay = new Integer(firstDate.get(Calendar.DATE)).toString();
        String firstMonth = new Integer(firstDate.get(Calendar.MONTH)).toString();
        String firstYear = new Integer(firstDate.get(Calendar.YEAR)).toString();
        java.util.Date  firstJavaDate = firstDate.getTime();
        String firstHour = new Integer(firstJavaDate.getHours()).toString();
        String firstMinutes = new Integer(firstJavaDate.getMinutes()).toString();

        String secondDay = new Integer(secondDate.get(Calendar.DATE)).toString();
        String secondMonth = new Integer(secondDate.get(Calendar.MONTH)).toString();
        String secondYear = new Integer(secondDate.get(Calendar.YEAR)).toString();
        java.util.Date  secondJavaDate = secondDate.getTime();
        String secondHour = new Integer(secondJavaDate.getHours()).toString();
        String secondMinutes = new Integer(secondJavaDate.getMinutes()).toString();

        if(firstDay.equals(secondDay)&&firstMonth.equals(secondMonth)&&firstYear.equals(secondYear)&&
                firstHour.equals(secondHour)&&firstMinutes.equals(secondMinutes))
        {
            return true;
        }
        return false;
    }
}
