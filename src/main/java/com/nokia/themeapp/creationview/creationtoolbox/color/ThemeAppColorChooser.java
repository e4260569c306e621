/*
 * Provides a colour-picker panel and the modal, undecorated dialog that holds it: an HSB palette
 * square, a hue strip with its slider, RGB sliders and fields, saturation and brightness sliders
 * and fields, and optimisation options. Every edit goes through updateRGB or updateHSB. Each of
 * these writes the colour to the selection model and then re-syncs all the other widgets, while
 * the isAdjusting flag blocks the change events that this re-syncing fires. createDialog has to
 * run first, because it sets the static event manager and the parent frame that buildChooser and
 * the OK button use. OK packs the model colour and the option states into a map and raises it as
 * EventTag.Color.
 */
package com.nokia.themeapp.creationview.creationtoolbox.color;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageConsumer;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Colour chooser panel used by the colourise and colour lookup tools.
 * The chosen colour and options are raised as an event when OK is pressed.
 */
public class ThemeAppColorChooser extends AbstractColorChooserPanel implements ChangeListener, ActionListener {

    /**
     * Pixel size of the palette square. The mouse handlers and updatePalette convert between these
     * sizes and saturation or brightness fractions.
     */
    private int PALETTE_HEIGHT = 80;
    private int PALETTE_WIDTH = 60;
    private ColorSelectionModel selectionModel;
    private HSBImage palette;
    private JLabel paletteLabel;
    /**
     * Centre of the white marker circle drawn on the palette label, in label pixels, kept in step
     * by updatePalette.
     */
    private Point paletteSelection = new Point();
    /**
     * Re-entrancy guard. Calling setValue on a slider fires stateChanged on this panel at once.
     * Without the guard, that call would start a fresh update in the middle of the current one.
     */
    private boolean isAdjusting = false;
    private JSlider slider;
    private JSlider redSlider;
    private JSlider greenSlider;
    private JSlider blueSlider;
    private JSlider saturationSlider;
    private JSlider brightnessSlider;
    /**
     * Static, so it is shared by all instances. createDialog sets it, and the OK handler raises
     * the colour event through it.
     */
    private static EventManager localManager = null;
    JTextField redText;
    JTextField greenText;
    JTextField blueText;
    JTextField saturationText;
    JTextField brightnessText;
    JCheckBox dither;
    JCheckBox colorize;
    JCheckBox optimizeLabel;
    JRadioButton high;
    JRadioButton low;
    JRadioButton pd;
    ButtonGroup group;
    private JPanel sliderPanel;
    ThemeDialog dialog;
    private ThemeDialog childDialog;
    private ThemeFrame parentFrame = null;
    private ColorChooserPalette colorPalette = null;
    private Object skin = null;
    /**
     * Either "COLOURIZE" or "COLOURLOOKUP". It decides which controls are enabled, and it goes
     * into the OK event map as TOOL_TYPE.
     */
    private String colourToolType = "COLOURIZE";
    /**
     * <code>setToolType</code> sets the tool type to differentiate between colour lookup and colourise
     *
     * @param toolType
     */
    public void setToolType(String toolType) {
        // The null checks let this run before buildChooser has created the controls. Lookup mode
        // disables colorize and all optimisation controls. Any other value re-enables
        // optimizeLabel and colorize, but the dither and radio buttons return only when
        // optimizeLabel is ticked, and dither stays off while pd is chosen.
        if (toolType.equalsIgnoreCase("COLOURLOOKUP")) {
            colourToolType = "COLOURLOOKUP";
            if (optimizeLabel != null) {
                optimizeLabel.setEnabled(false);
                dither.setEnabled(false);
                high.setEnabled(false);
                low.setEnabled(false);
                pd.setEnabled(false);
            }
            if (colorize != null) {
                colorize.setEnabled(false);
            }
        } else {
            colourToolType = "COLOURIZE";
            if (optimizeLabel != null) {
                optimizeLabel.setEnabled(true);
                if (optimizeLabel.isSelected()) {
                    dither.setEnabled(!pd.isSelected());
                    high.setEnabled(true);
                    low.setEnabled(true);
                    pd.setEnabled(true);
                }
            }
            if (colorize != null) {
                colorize.setEnabled(true);
            }
        }
    }

    /**
     * Creates the colour chooser dialog for colourise / replace colour.
     */
    public static ThemeDialog createDialog(ThemeAppColorChooser pane) {

        // Adding the pane to the chooser is expected to lead to buildChooser, which fills
        // pane.dialog. Any exception in this step is swallowed, so the returned field may still be
        // null. localManager and parentFrame are set before the add so that they exist when the
        // dialog is built.
        try {
            localManager = ThemeEditPanel.latestEventManager;
            CustomChooser custom = new CustomChooser();
            pane.parentFrame = ThemeController.ThemeMainFrame;
            custom.addChooserPanel(pane);

        } catch (Exception e) {
        }

        return pane.dialog;
    }

    /**
     * Builds the modal dialog, which is parented to the frame set in createDialog, and places
     * three sub-panels by absolute bounds inside a 461 by 490 window. The colour panel runs from y
     * 21 to 306, the optimise panel from 320 to 440, and the buttons from 439 to 485. The palette
     * child dialog is created once for the owning dialog and then hidden.
     */
    protected void buildChooser() {

        dialog = new ThemeDialog(parentFrame);
        dialog.setModal(true);
        ThemeDialog.setDefaultLookAndFeelDecorated(false);
        if (colorPalette == null) {
            colorPalette = new ColorChooserPalette();
        }
        childDialog = ColorChooserPalette.createDialog(colorPalette, dialog);
        childDialog.setVisible(false);

        JPanel optimizePanel = buildOptimizePanel();
        optimizePanel.setBounds(26, 320, 409, 120);
        optimizePanel.setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel buttonPanel = buildButtonPanel();
        buttonPanel.setBounds(26, 439, 409, 46);

        JPanel colorPanel = buildColorPanel();
        colorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        colorPanel.setBounds(26, 21, 409, 285);


        setLayout(null);

        add(colorPanel);
        add(optimizePanel);
        add(buttonPanel);

        setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        ChooserMouseListener change_Listener = new ChooserMouseListener();
        // The tool type may have been set before the controls existed, so lookup mode is enforced
        // again here.
        if (colourToolType.equals("COLOURLOOKUP")) {
            optimizeLabel.setEnabled(false);
            colorize.setEnabled(false);
            dither.setEnabled(false);
            high.setEnabled(false);
            low.setEnabled(false);
            pd.setEnabled(false);
        }
        // The dialog is undecorated and has no title bar, so these listeners let the user drag it
        // by any empty area.
        dialog.addMouseListener(change_Listener);
        dialog.addMouseMotionListener(change_Listener);

        dialog.setResizable(false);
        dialog.setUndecorated(true);
        // Places the dialog at the returned screen sizes minus 463 and 520, leaving a margin of
        // about two pixels to the right of and thirty pixels below its 461 by 490 box.
        dialog.setBounds((int) ComponentSizes.srnWdth() - 463, (int) ComponentSizes.srnHght() - 520, 461, 490);


        dialog.getContentPane().add(this);
    }

    public String getDisplayName() {
        // Uses the look-and-feel's stock label for the HSB tab.
        return UIManager.getString("ColorChooser.hsbNameText");
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    /**
     * Left empty. The widgets are re-synced only by updateRGB and updateHSB, when this panel
     * itself changes the model.
     */
    public void updateChooser() {
    }

    /**
     * The palette starts at hue 0 with s and b at 1. In HSQUARE mode the top-left pixel is
     * therefore full saturation and full brightness, and both fall off to the right and downward.
     */
    private JLabel buildPaletteLabel() {
        palette = new HSBImage(HSBImage.HSQUARE, PALETTE_WIDTH, PALETTE_HEIGHT,
            1f, 1f, 1f);
        Image image = Toolkit.getDefaultToolkit().createImage(palette);
        final JLabel lbl = new JLabel() {

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(Color.white);
                // Draws an 8-pixel white circle centred on the current selection point, on top of
                // the palette image.
                g.drawOval(paletteSelection.x - 4, paletteSelection.y - 4, 8, 8);
            }
        };
        lbl.setPreferredSize(new Dimension(PALETTE_WIDTH, PALETTE_HEIGHT));
        lbl.setIcon(new ImageIcon(image));
        lbl.setBounds(17, 100, PALETTE_WIDTH, PALETTE_HEIGHT);
        // A press always lands inside the label, so its coordinates are used without clamping.
        lbl.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                float[] hsb = new float[3];
                palette.getHSBForLocation(e.getX(), e.getY(), hsb);
                updateHSB(hsb[0], hsb[1], hsb[2]);
            }
        });
        lbl.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent e) {
                int width = lbl.getWidth();
                int height = lbl.getHeight();

                int x = e.getX();
                int y = e.getY();

                // Clamps a drag that leaves the label to the nearest edge pixel. For example, with
                // a 60-pixel-wide label, x equal to 75 becomes 59 and x equal to -3 becomes 0.
                // Colours outside the palette range are never produced this way.
                if (x >= width) {
                    x = width - 1;
                }
                if (y >= height) {
                    y = height - 1;
                }
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }

                float[] hsb = new float[3];
                palette.getHSBForLocation(x, y, hsb);
                updateHSB(hsb[0], hsb[1], hsb[2]);
            }
        });
        return lbl;
    }

    private JPanel buildSliderPalettePanel() {
        // The hue slider runs from 0 to 360. updateSlider maps hue 0.5 to 180, and stateChanged
        // maps 90 back to 0.25.
        slider = new JSlider(SwingConstants.HORIZONTAL, 0, 360, 0);
        // The track is hidden so that the hue strip label beneath it shows through. The slider is
        // added before the label, so it is painted above it.
        slider.setPaintTrack(false);
        slider.setBounds(3, 0, 268, slider.getPreferredSize().height);
        slider.addChangeListener(this);

        JLabel sliderlabel = createSliderPaletteLabel();
        sliderlabel.setBounds(7, 0, 275 + 7, 32);
        JPanel sliderPanel = new JPanel();
        sliderPanel.setLayout(null);
        sliderPanel.add(slider);
        sliderPanel.add(sliderlabel);
        return sliderPanel;
    }

    private JLabel createSliderPaletteLabel() {
        // The strip image is 16 wide and 275 high, with hue running down its height (HSLIDER
        // mode). It is rotated when painted so that hue runs left to right under the slider.
        HSBImage sliderpalette = new HSBImage(HSBImage.HSLIDER, 16, 275, 0f, 1f, 1f);
        final Image sliderPaletteImage = Toolkit.getDefaultToolkit().createImage(sliderpalette);
        JLabel sliderPaletteLabel = new JLabel() {

            public void paintComponent(Graphics g) {
                // draw the vertical hue strip rotated to lie horizontally
                AffineTransform transform = new AffineTransform();
                // The rotation is by -1.57 radians, about a quarter turn, so the image's 275-pixel
                // height lies along x. The translate then moves it back into view. The image
                // observer is the sliderPanel field, which buildColorPanel assigns before any
                // paint happens.
                transform.rotate(-1.57, 0.0, sliderPaletteImage.getWidth(this));
                transform.translate(-sliderPaletteImage.getWidth(this), 0);
                ((Graphics2D) g).drawImage(sliderPaletteImage, transform, sliderPanel);
            }
        };

        return sliderPaletteLabel;
    }

    private JPanel buildRGBPanel() {
        final JLabel redLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_REDSLIDER"));
        redLabel.setFont(FontAndColorChooser.getFontForOthers());
        // The three RGB sliders and fields start at 255 each (white). This matches the saturation
        // start of 0 and the brightness start of 100 in buildHSBPanel.
        redSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 255);
        redSlider.addChangeListener(this);
        redText = new JTextField(3);
        redText.setHorizontalAlignment(SwingConstants.RIGHT);
        redText.setText("255");
        redText.setBackground(Color.white);
        // A text field's ActionListener fires when Enter is pressed, so actionPerformed applies
        // typed values only on Enter.
        redText.addActionListener(this);

        redLabel.setBounds(7, 0, redLabel.getPreferredSize().width, 15);
        redSlider.setBounds(75, 2, 150, redSlider.getPreferredSize().height);
        redText.setBounds(225, 0, 29, 15);
        final JLabel greenLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_GREENSLIDER"));
        greenLabel.setFont(FontAndColorChooser.getFontForOthers());
        greenSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 255);
        greenSlider.addChangeListener(this);
        greenText = new JTextField(3);
        greenText.setHorizontalAlignment(SwingConstants.RIGHT);
        greenText.setText("255");
        greenText.setBackground(Color.white);
        greenText.addActionListener(this);
        greenLabel.setBounds(7, 30, greenLabel.getPreferredSize().width, 15);
        greenSlider.setBounds(75, 33, 150, redSlider.getPreferredSize().height);

        greenText.setBounds(225, 30, 29, 15);

        final JLabel blueLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_BLUESLIDER"));
        blueLabel.setFont(FontAndColorChooser.getFontForOthers());
        blueSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 255);
        blueSlider.addChangeListener(this);
        blueText = new JTextField(3);
        blueText.setHorizontalAlignment(SwingConstants.RIGHT);
        blueText.setText("255");
        blueText.setBackground(Color.white);
        blueText.addActionListener(this);
        blueLabel.setBounds(7, 60, blueLabel.getPreferredSize().width, 15);
        blueSlider.setBounds(75, 63, 150, redSlider.getPreferredSize().height);
        blueText.setBounds(225, 60, 29, 15);


        JPanel radioButtonPanel = new JPanel();
        radioButtonPanel.setLayout(null);
        radioButtonPanel.add(redLabel);
        radioButtonPanel.add(redSlider);
        radioButtonPanel.add(redText);
        radioButtonPanel.add(greenLabel);
        radioButtonPanel.add(greenSlider);
        radioButtonPanel.add(greenText);
        radioButtonPanel.add(blueLabel);
        radioButtonPanel.add(blueSlider);
        radioButtonPanel.add(blueText);
        return radioButtonPanel;
    }

    private JPanel buildHSBPanel() {
        // When this box is ticked and enabled, OK reports IS_COLORIZE_SELECTED as true. Only the
        // lookup tool type disables it.
        colorize = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_COLORIZECHECKBOX"));
        colorize.setBounds(3, 0, colorize.getPreferredSize().width, colorize.getPreferredSize().height);
        colorize.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        colorize.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        colorize.setFocusPainted(false);

        final JLabel saturationLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_SATURATIONSLIDER"));
        saturationLabel.setFont(FontAndColorChooser.getFontForOthers());

        // Saturation and brightness are whole percentages from 0 to 100. Conversions divide by 100
        // going in and round times 100 coming out.
        saturationSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
        saturationSlider.addChangeListener(this);
        saturationText = new JTextField(3);
        saturationText.setHorizontalAlignment(SwingConstants.RIGHT);
        saturationText.setText("0");
        saturationText.setBackground(Color.white);
        saturationText.addActionListener(this);
        final JLabel percentLabel = new JLabel("%");
        saturationLabel.setBounds(7, 30, saturationLabel.getPreferredSize().width, 15);

        saturationSlider.setBounds(75, 33, 150, saturationSlider.getPreferredSize().height);

        saturationText.setBounds(225, 30, 29, 15);
        percentLabel.setBounds(255, 30, 15, 15);

        final JLabel brightnessLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_BRIGHTNESSSLIDER"));
        brightnessLabel.setFont(FontAndColorChooser.getFontForOthers());

        brightnessSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
        brightnessSlider.addChangeListener(this);
        brightnessText = new JTextField(3);

        brightnessText.setHorizontalAlignment(SwingConstants.RIGHT);
        brightnessText.setText("100");
        brightnessText.setBackground(Color.white);
        brightnessText.addActionListener(this);
        final JLabel percentLabel2 = new JLabel("%");
        brightnessLabel.setBounds(7, 60, brightnessLabel.getPreferredSize().width, 15);
        brightnessSlider.setBounds(75, 63, 150, brightnessSlider.getPreferredSize().height);
        brightnessText.setBounds(225, 60, 29, 15);
        percentLabel2.setBounds(255, 60, 15, 15);

        JPanel brightnessRadio = new JPanel();

        brightnessRadio.setLayout(null);
        brightnessRadio.add(colorize);
        brightnessRadio.add(saturationLabel);
        brightnessRadio.add(saturationSlider);
        brightnessRadio.add(saturationText);
        brightnessRadio.add(percentLabel);
        brightnessRadio.add(brightnessLabel);
        brightnessRadio.add(brightnessSlider);
        brightnessRadio.add(brightnessText);
        brightnessRadio.add(percentLabel2);
        return brightnessRadio;
    }

    private JPanel buildColorPanel() {
        final JLabel colorLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_COLORIZEPANEL_BORDER"));
        colorLabel.setBounds(17, 12, colorLabel.getPreferredSize().width, colorLabel.getPreferredSize().height);

        paletteLabel = buildPaletteLabel();
        // buildSliderPalettePanel returns its own local panel. Assigning it here is what sets the
        // field used as the hue strip's image observer.
        sliderPanel = buildSliderPalettePanel();
        sliderPanel.setBounds(117, 12, 275, 70);
        JPanel redRadioPanel = buildRGBPanel();
        redRadioPanel.setBounds(117, 90, 275, 90);
        JPanel brightPanel = buildHSBPanel();
        brightPanel.setBounds(117, 180, 275, 90);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(null);
        colorPanel.add(colorLabel);
        colorPanel.add(paletteLabel);
        colorPanel.add(sliderPanel);
        colorPanel.add(redRadioPanel);
        colorPanel.add(brightPanel);
        return colorPanel;
    }

    private JPanel buildOptimizePanel() {

        optimizeLabel = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_OPTIMIZEPANEL_BORDER"));
        optimizeLabel.setBounds(17, 12, optimizeLabel.getPreferredSize().width, optimizeLabel.getPreferredSize().height);
        optimizeLabel.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        optimizeLabel.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        optimizeLabel.setFocusPainted(false);
        optimizeLabel.setFont(FontAndColorChooser.getFontForSelectionsInList());
        optimizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        dither = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_DITHERCHECKBOX"));
        dither.setBounds(117, 12, dither.getPreferredSize().width, dither.getPreferredSize().height);
        dither.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        dither.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        dither.setFocusPainted(false);
        // CustomRadio is assigned to JRadioButton fields, so the three choices work as ordinary
        // radio buttons in the ButtonGroup below.
        high = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_HIGH(16BIT)"));
        high.setBounds(117, 42, high.getPreferredSize().width, high.getPreferredSize().height);
        high.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Turns dither back on after pd disabled it, once the user moves to a choice that
                // allows dithering.
                if (!dither.isEnabled()) {
                    dither.setEnabled(true);
                }
            }
        });
        low = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_LOW(8BIT)"));
        low.setBounds(117, 65, low.getPreferredSize().width, low.getPreferredSize().height);
        low.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!dither.isEnabled()) {
                    dither.setEnabled(true);
                }
            }
        });
        pd = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_PALETTEDEPENDENT"));
        pd.setBounds(117, 88, pd.getPreferredSize().width, pd.getPreferredSize().height);
        // palette dependent optimisation does not support dithering
        pd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (pd.isSelected()) {
                    dither.setSelected(false);
                    dither.setEnabled(false);
                }
            }
        });
        // All sub-options start disabled, and only ticking optimizeLabel enables them. High is the
        // default choice in the group.
        dither.setEnabled(false);
        high.setEnabled(false);
        low.setEnabled(false);
        pd.setEnabled(false);
        group = new ButtonGroup();
        group.add(high);
        group.add(low);
        group.add(pd);
        group.setSelected(high.getModel(), true);
        optimizeLabel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (optimizeLabel.isSelected()) {
                    // Re-enabling keeps dither off while palette-dependent is still the chosen
                    // option.
                    dither.setEnabled(!pd.isSelected());
                    high.setEnabled(true);
                    low.setEnabled(true);
                    pd.setEnabled(true);
                } else {
                    dither.setEnabled(false);
                    high.setEnabled(false);
                    low.setEnabled(false);
                    pd.setEnabled(false);
                }
            }
        });
        JPanel optJPanel = new JPanel();
        optJPanel.setLayout(null);
        optJPanel.add(optimizeLabel);
        optJPanel.add(dither);
        optJPanel.add(high);
        optJPanel.add(low);
        optJPanel.add(pd);

        return optJPanel;
    }

    private JPanel buildButtonPanel() {
        JButton ok = new JButton(BrowserProperty.getPropLocale("COLORIZE_OKBUTTON"));
        ok.setBounds(308, 11, 46, 21);
        JButton cancel = new JButton(BrowserProperty.getPropLocale("COLORIZE_CANCELBUTTON"));
        cancel.setBounds(363, 11, 46, 21);
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The map always has COLOR, IS_COLORIZE_SELECTED, IS_DITHER_SELECTED,
                // OPTIMIZESELECTION and COLORIZE. TOOL_TYPE is added only when colorize is not
                // both enabled and ticked. IS_DITHER_SELECTED reads the selected state, even when
                // the box is disabled.
                HashMap map = new HashMap();
                map.put("COLOR", getColorFromModel());
                if (colorize.isEnabled() && colorize.isSelected()) {
                    map.put("IS_COLORIZE_SELECTED", new Boolean(true));
                } else {
                    map.put("IS_COLORIZE_SELECTED", new Boolean(false));
                    map.put("TOOL_TYPE", colourToolType);

                }
                if (dither.isSelected()) {
                    map.put("IS_DITHER_SELECTED", new Boolean(true));
                } else {
                    map.put("IS_DITHER_SELECTED", new Boolean(false));
                }
                // A choice counts only if its radio is enabled. When optimisation is unticked, all
                // three are disabled, so both keys become empty strings. High maps to c16, and
                // both palette-dependent and low map to c8.
                if (group.getSelection() == high.getModel() && high.isEnabled()) {
                    map.put("OPTIMIZESELECTION", "high");
                    map.put("COLORIZE", "c16");

                } else if (group.getSelection() == pd.getModel() && pd.isEnabled()) {
                    map.put("OPTIMIZESELECTION", "palette dependant");
                    map.put("COLORIZE", "c8");

                } else if (group.getSelection() == low.getModel() && low.isEnabled()) {
                    map.put("OPTIMIZESELECTION", "low");
                    map.put("COLORIZE", "c8");

                } else {
                    map.put("OPTIMIZESELECTION", "");
                    map.put("COLORIZE", "");
                }
                // Relies on createDialog having set the static manager before OK can be pressed.
                localManager.raiseEvent(EventTag.Color, map);
                dialog.setVisible(false);
            }
        });


        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog. The model keeps whatever colour was last picked,
                // and no event is raised.
                dialog.setVisible(false);
            }
        });
        JPanel tButtonPanel = new JPanel();
        tButtonPanel.setLayout(null);
        tButtonPanel.add(cancel);
        tButtonPanel.add(ok);

        return tButtonPanel;
    }

    private float[] getHSBColorFromModel() {
        Color c = getColorFromModel();
        float[] hsb = new float[3];
        // For example, a mid grey of 128,128,128 gives hue 0, saturation 0 and brightness about
        // 0.502. Greys lose their hue this way, which is why callers take the hue from the
        // palette.
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);

        return hsb;
    }

    private void updatePalette(float hue, float sat, float bri) {
        int x = 0;
        int y = 0;

        // The palette image is re-rendered only when the hue changes. nextFrame wakes the producer
        // waiting in computeRow.
        if (hue != palette.getHue()) {
            palette.setHue(hue);
            palette.nextFrame();
        }
        // Inverts the HSQUARE mapping used by getHSBForLocation. For example, saturation 0.5 and
        // brightness 0.75 give x = 60 - 30 = 30 and y = 80 - 60 = 20.
        x = PALETTE_WIDTH - ((int) (sat * PALETTE_WIDTH));
        y = PALETTE_HEIGHT - ((int) (bri * PALETTE_HEIGHT));
        paletteSelection.setLocation(x, y);
        paletteLabel.repaint();
    }

    private void updateSlider(float h, float s, float b) {
        // Scales the hue fraction to the 0 to 360 range of the slider. For example, 0.25 becomes
        // 90.
        slider.setValue(Math.round(h * slider.getMaximum()));
    }

    private void updateHSBTextFields(float h, float s, float b) {
        // Float.valueOf throws NumberFormatException if the current field text is not numeric.
        int satVal = Math.round(s * 100);
        int briVal = Math.round(b * 100);

        // The field is rewritten only when its parsed value differs from the rounded one. For
        // example, saturation 0.456 shows 46, and a typed "50.5" is rewritten as the rounded value.
        if (Float.valueOf(saturationText.getText()).floatValue() != satVal) {
            saturationText.setText("" + satVal);
        }
        if (Float.valueOf(brightnessText.getText()).floatValue() != briVal) {
            brightnessText.setText("" + briVal);
        }
    }

    private void updateHSBSliders(float h, float s, float b) {
        int satVal = saturationSlider.getValue();
        int briVal = brightnessSlider.getValue();

        // The check uses the truncated value, but the slider is set to the rounded one. The
        // setValue call fires stateChanged, and isAdjusting turns that call into a no-op.
        if ((int) (s * 100) != satVal) {
            saturationSlider.setValue(Math.round(s * 100));
        }
        if ((int) (b * 100) != briVal) {
            brightnessSlider.setValue(Math.round(b * 100));
        }
    }

    private void updateRGBTextFields(Color c) {
        redText.setText(String.valueOf(c.getRed()));
        greenText.setText(String.valueOf(c.getGreen()));
        blueText.setText(String.valueOf(c.getBlue()));
    }

    private void updateRGBSliders(Color c) {
        redSlider.setValue(c.getRed());
        greenSlider.setValue(c.getGreen());
        blueSlider.setValue(c.getBlue());
    }

    /**
     * Handles input on the RGB side. It writes the sliders, the fields and the model, then reads
     * the HSB back from the model to drive the palette, hue slider and HSB widgets. For example,
     * 255,0,0 gives HSB 0,1,1, which puts the hue slider at 0, both percentages at 100 and the
     * marker at 0,0.
     */
    private void updateRGB(int r, int g, int b) {
        if (!isAdjusting) {
            isAdjusting = true;
            try {
            // This is inside the try, so the finally still clears the guard if new Color throws
            // IllegalArgumentException for a component outside 0 to 255, for example a typed 300.
            Color c = new Color(r, g, b);

            updateRGBSliders(c);
            updateRGBTextFields(c);
            getColorSelectionModel().setSelectedColor(c);

            // update HSB
            float[] hsb = getHSBColorFromModel();
            updatePalette(hsb[0], hsb[1], hsb[2]);
            updateSlider(hsb[0], hsb[1], hsb[2]);
            updateHSBTextFields(hsb[0], hsb[1], hsb[2]);
            updateHSBSliders(hsb[0], hsb[1], hsb[2]);

            } finally {
                isAdjusting = false;
            }
        }
    }

    /**
     * Handles input on the HSB side. The HSB widgets are set from the given values rather than
     * from the model, so a chosen hue survives even when s or b is 0 and the RGB colour is a grey.
     * The RGB widgets and the model then take the converted colour.
     */
    private void updateHSB(float h, float s, float b) {
        if (!isAdjusting) {
            isAdjusting = true;
            try {

            updatePalette(h, s, b);
            updateSlider(h, s, b);
            updateHSBTextFields(h, s, b);
            updateHSBSliders(h, s, b);

            // Color.getHSBColor treats the hue's fractional part as the hue, so 1.0 gives the same
            // red as 0.0.
            Color color = Color.getHSBColor(h, s, b);
            updateRGBSliders(color);
            updateRGBTextFields(color);
            getColorSelectionModel().setSelectedColor(color);

            } finally {
                isAdjusting = false;
            }
        }
    }

    public void stateChanged(ChangeEvent change) {

        // Each branch takes the moved component from its slider and the other components from the
        // model, so only that one component changes. Saturation and brightness take the hue from
        // the palette, since a grey in the model reads back as hue 0.
        if (change.getSource() == redSlider) {

            // Setting the colour writes all RGB sliders back. The resulting events arrive while
            // isAdjusting is true and do nothing.
            int rValue = redSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(rValue, color.getGreen(), color.getBlue());
        } else if (change.getSource() == greenSlider) {

            int gValue = greenSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(color.getRed(), gValue, color.getBlue());
        } else if (change.getSource() == blueSlider) {

            int bValue = blueSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(color.getRed(), color.getGreen(), bValue);
        } else if (change.getSource() == saturationSlider) {

            int sValue = saturationSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(palette.getHue(), sValue / 100f, hsb[2]);
        } else if (change.getSource() == brightnessSlider) {

            int bValue = brightnessSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(palette.getHue(), hsb[1], bValue / 100f);
        } else if (change.getSource() == slider) {

            int hValue = slider.getValue();
            float[] hsb = getHSBColorFromModel();
            // The hue slider value is divided by 360. Saturation and brightness stay as in the
            // model.
            updateHSB((float) hValue / (float) 360, hsb[1], hsb[2]);
        }


    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == redText || e.getSource() == greenText || e.getSource() == blueText) {
            // Enter in any RGB field applies all three fields. Enter in an HSB field keeps the
            // palette's hue and applies both percentage fields divided by 100.
            updateRGB(Integer.valueOf(redText.getText()), Integer.valueOf(greenText.getText()),
                Integer.valueOf(blueText.getText()));
        } else if (e.getSource() == saturationText || e.getSource() == brightnessText) {
            // Float.valueOf throws NumberFormatException on non-numeric text, and then no update
            // runs. Values above 100 pass through divided by 100, for example 150 becomes 1.5.
            updateHSB(palette.getHue(), Float.valueOf(saturationText.getText()) / 100f,
                Float.valueOf(brightnessText.getText()) / 100f);
        }
    }

    /**
     * Moves the undecorated dialog by dragging. The press point is kept in dialog coordinates.
     * Because the dialog moves together with the mouse, each later drag event is relative to the
     * dialog again, and its difference from the press point is the move still needed.
     */
    class ChooserMouseListener extends MouseAdapter implements MouseMotionListener {

        int mousex = 0;
        int mousey = 0;

        public void mousePressed(MouseEvent e) {
            mousex = e.getX();  //getting x position of mouse on press of it on dialog
            mousey = e.getY();  //getting y position of mouse on press of it on dialog
        }

        public void mouseDragged(MouseEvent e) {
            int ex = e.getX() - mousex;
            int ey = e.getY() - mousey;
            Rectangle r = dialog.getBounds();
            // Width and height are kept, so a drag only moves the dialog and never resizes it.
            dialog.setBounds(r.x + ex, r.y + ey, r.width, r.height);
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /**************************************************************************
     * HSBImage
     **************************************************************************/
    class HSBImage extends SyntheticImage {

        /**
         * The base hue, saturation and brightness for the image. How they are used depends on the
         * type.
         */
        protected float h = 0f;
        protected float s = 0f;
        protected float b = 0f;
        /**
         * A scratch array reused by getRGBForLocation, so no array is allocated per pixel.
         */
        protected float hsb[] = new float[3];
        /**
         * Set by nextFrame and addConsumer, and cleared by computeRow when a frame starts. The
         * flag and wait/notifyAll share this object's monitor.
         */
        protected boolean isDirty = true;
        /**
         * For the slider types, colour depends only on y. The last row's colour is cached, with -1
         * meaning nothing is cached yet.
         */
        protected int cachedY;
        protected int cachedColor;
        protected int type;
        /**
         * Six layouts. In this panel, only HSQUARE (the palette) and HSLIDER (the hue strip) are
         * constructed.
         */
        private static final int HSQUARE = 0;
        private static final int SSQUARE = 1;
        private static final int BSQUARE = 2;
        private static final int HSLIDER = 3;
        private static final int SSLIDER = 4;
        private static final int BSLIDER = 5;

        protected HSBImage(int type, int width, int height, float h, float s, float b) {
            super(width, height);
            setValues(type, h, s, b);
        }

        public void setValues(int type, float h, float s, float b) {
            this.type = type;
            // Resets the row cache, so that no colour from the old settings is reused.
            this.cachedY = -1;
            this.cachedColor = 0;
            setHue(h);
            setSaturation(s);
            setBrightness(b);
        }

        public final void setHue(float h) {
            this.h = h;
        }

        public final void setSaturation(float s) {
            this.s = s;
        }

        public final void setBrightness(float b) {
            this.b = b;
        }

        public final float getHue() {
            return h;
        }

        public final float getSaturation() {
            return s;
        }

        public final float getBrightness() {
            return b;
        }

        protected boolean isStatic() {
            return false;
        }

        /**
         * Marks the image for redraw and wakes the producer thread, which waits in computeRow at
         * row 0.
         */
        public synchronized void nextFrame() {
            isDirty = true;
            notifyAll();
        }

        public synchronized void addConsumer(ImageConsumer ic) {
            // Ensures that a newly added consumer gets a full frame instead of waiting for the
            // next hue change.
            isDirty = true;
            super.addConsumer(ic);
        }

        private int getRGBForLocation(int x, int y) {
            // For the slider types, every pixel in a row has the same colour, so a repeat on the
            // same y returns the cached value and skips the HSB to RGB conversion.
            if (type >= HSLIDER && y == cachedY) {
                return cachedColor;
            }

            getHSBForLocation(x, y, hsb);
            cachedY = y;
            cachedColor = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);

            return cachedColor;
        }

        public void getHSBForLocation(int x, int y, float[] hsb) {

            float xf = 0f;
            float yf = 0f;

            switch (type) {
                case HSQUARE:

                    // In HSQUARE mode, saturation falls from s to the right and brightness falls
                    // from b downward. With s and b at 1 on a 60 by 80 square, pixel 30,20 gives
                    // saturation 0.5 and brightness 0.75.
                    xf = (float) x / (float) width;
                    yf = (float) y / (float) height;
                    hsb[0] = h;
                    hsb[1] = this.s - xf;
                    hsb[2] = this.b - yf;
                    break;
                case SSQUARE:
                    yf = (float) y / (float) height;
                    // Hue runs across x from 0 up to just under 1, and the other component falls
                    // from 1 at the top to 0 at the bottom.
                    hsb[0] = x * (1f / width);
                    hsb[1] = this.s;
                    hsb[2] = 1f - yf;
                    break;
                case BSQUARE:
                    yf = (float) y / (float) height;
                    hsb[0] = x * (1f / width);
                    hsb[1] = 1f - yf;
                    hsb[2] = this.b;
                    break;
                case HSLIDER:
                    // In HSLIDER mode, hue is y divided by the height. On the 275-high strip, row
                    // 137 gives hue about 0.498.
                    hsb[0] = y * (1f / height);
                    hsb[1] = this.s;
                    hsb[2] = this.b;
                    break;
                case SSLIDER:
                    yf = (float) y / (float) height;
                    hsb[0] = this.h;
                    hsb[1] = this.s - yf;
                    hsb[2] = this.b;
                    break;
                case BSLIDER:
                    yf = (float) y / (float) height;
                    hsb[0] = this.h;
                    hsb[1] = this.s;
                    hsb[2] = this.b - yf;
                    break;
                default:
                    break;
            }
        }

        /**
         * Fills one pixel row per call. Each new frame starts at row 0 and blocks until the image
         * has been marked dirty, so a frame is made only after nextFrame or a new consumer.
         */
        protected void computeRow(int y, int[] row) {

            // wait for the palette to be marked dirty before producing a new frame
            if (y == 0) {
                // Waiting in a loop guards against spurious wakeups. An interrupt ends the wait
                // early, and a frame is then produced anyway.
                synchronized (this) {
                    try {
                        while (!isDirty) {
                            wait();
                        }
                    } catch (InterruptedException ie) {
                    }
                    isDirty = false;
                }
            }

            // aborted is inherited. When it is set, the row is left unfilled.
            if (aborted) {
                return;
            }

            for (int x = 0; x < row.length; x++) {
                row[x] = getRGBForLocation(x, y);
            }
        }
    }
}
