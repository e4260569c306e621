/*
 * Provides a Swing color-chooser panel with four ways to pick a color: a saturation/brightness
 * square for the current hue, a horizontal hue bar, red/green/blue sliders with number fields, and
 * saturation/brightness sliders with percentage fields. Every widget change goes through updateRGB
 * or updateHSB, which set all the other widgets and then the panel's ColorSelectionModel. The
 * shared isAdjusting flag drops the change events that those setValue calls fire back. The inner
 * HSBImage produces the pixels for both the square and the hue bar, and also maps a point back to
 * hue, saturation and brightness for mouse picks. A ColorSelection event carrying the model's
 * color under the key "colormark" is raised through ThemeEditPanel.latestEventManager when a
 * slider or the palette is released, or when a number field fires its action.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeSlider;
import com.nokia.themeapp.guicomponents.ThemeTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageConsumer;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class ThemeAppColorChooserTask extends AbstractColorChooserPanel implements ChangeListener, ActionListener, MouseListener {
    /**
     * Pixel size of the palette image and its label. updatePalette uses the same numbers to turn
     * saturation and brightness into the marker position, so changing them moves the image and the
     * marker mapping together.
     */
    private int PALETTE_HEIGHT = 80;
    private int PALETTE_WIDTH = 60;

    private ColorSelectionModel selectionModel;
    private HSBImage palette;
    private ThemeLabel paletteLabel;
    /**
     * Center of the white marker circle in palette-label coordinates, set by updatePalette and
     * read by the label's paintComponent.
     */
    private Point paletteSelection = new Point();
    private boolean isAdjusting = false; // to prevent feedback loops
    /**
     * Hue bar slider with range 0 to 360; a hue h in 0..1 sits at round(h*360).
     */
    private ThemeSlider slider;
    
    // Color Sliders Group:
    private ThemeSlider redSlider = new ThemeSlider(ThemeSlider.HORIZONTAL,0,255,255);
    /**
     * The three channel sliders run 0 to 255 and start at 255, matching the "255" that
     * buildRGBPanel gives each number field.
     */
    private ThemeSlider greenSlider = new ThemeSlider(ThemeSlider.HORIZONTAL,0,255,255);
    private ThemeSlider blueSlider = new ThemeSlider(ThemeSlider.HORIZONTAL,0,255,255);
    private ThemeSlider saturationSlider;
    private ThemeSlider brightnessSlider;
    /**
     * The number fields are read only when one fires its action; actionPerformed then parses them
     * with Integer.valueOf or Float.valueOf.
     */
    ThemeTextField redText;
    ThemeTextField greenText;
    ThemeTextField blueText;
    ThemeTextField saturationText;
    ThemeTextField brightnessText;
    ButtonGroup group;
    private ThemePanel sliderPanel;
    private ThemeDialog dialog;
    private ThemeDialog childDialog;
    private ThemeFrame parentFrame = null;
    private ThemeDialog dialogTest;
    
    private Object skin = null;
    /**
     * Shared by all instances, and replaced with ThemeEditPanel.latestEventManager just before
     * each ColorSelection event is raised.
     */
    private static EventManager localManager = null;
    
/**
 * Creates a CustomChooser, points the task's parentFrame at ThemeController.ThemeMainFrame and
 * adds the task as a chooser panel. Any exception along the way is swallowed, and the task's
 * dialog field is returned as it stands either way.
 */
public static ThemeDialog createDialog(ThemeAppColorChooserTask chooserTask) {
    	CustomChooser dialog;
    	
    	try{
    		dialog = new CustomChooser();
    		chooserTask.parentFrame = ThemeController.ThemeMainFrame;
    		dialog.addChooserPanel(chooserTask);
    	}catch(Exception e){
    		
    	}
		
        return chooserTask.dialog;
    }
    
    // init methods
    
   protected void buildChooser() {
       // AbstractColorChooserPanel.installChooserPanel calls this method. With a null layout, the
       // built panel keeps the fixed 350 by 220 box set here.
       ThemePanel panel = buildColorPanel();
       panel.setBounds(5, 5, 350, 220);
       setLayout(null);
       add(panel); 
    }
      
   public ThemeAppColorChooserTask getColorPanel() {
	   return this;
   }
   
    public String getDisplayName() {
        // Reuses the look-and-feel's label for the standard HSB tab as this panel's name.
        return UIManager.getString("ColorChooser.hsbNameText");
    }
    
    public Icon getSmallDisplayIcon() {
        return null;
    } 
    
    public Icon getLargeDisplayIcon() {
        return null;
    } 
    
    /**
     * Called when the color model has changed. 
     */
    public void updateChooser() {
    }
    
    /******************************************************************************************* 
     *                                                                                       * 
     *   code for the palette label                                                          *
     *                                                                                       * 
     ******************************************************************************************/
    
    private ThemeLabel buildPaletteLabel()
    {   
        // The square's own saturation and brightness stay at 1, so getHSBForLocation maps x=0 to
        // full saturation and y=0 to full brightness. Only the hue changes later, through
        // updatePalette; hue 1 renders the same as hue 0.
        palette = new HSBImage(HSBImage.HSQUARE, PALETTE_WIDTH, PALETTE_HEIGHT, 1f, 1f, 1f);
        // HSBImage acts as the image producer, so the Toolkit image pulls its pixels from
        // computeRow.
        Image image = Toolkit.getDefaultToolkit().createImage(palette);
        
         ThemeLabel paletteLabel = new ThemeLabel()
         {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                
                g.setColor(Color.white);
                // The 8 by 8 circle is centered on paletteSelection and drawn after super, so it
                // lies over the image.
                g.drawOval(paletteSelection.x-4, paletteSelection.y-4, 8, 8);
                
                
            }
        };
       
        paletteLabel.setPreferredSize(new Dimension(PALETTE_WIDTH, PALETTE_HEIGHT));
        paletteLabel.setIcon(new ImageIcon(image));
        paletteLabel.setBounds(17, 100, PALETTE_WIDTH, PALETTE_HEIGHT);
        // Through this listener, mousePressed picks a color on a click and mouseReleased raises
        // the selection event.
        paletteLabel.addMouseListener(this);
        paletteLabel.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                
                int width = paletteLabel.getWidth();
                int height = paletteLabel.getHeight();
                
                int x = e.getX();
                int y = e.getY();
                // A drag outside the label is clamped to the edge pixels so the pick stays on the
                // square. For example, x=-5 becomes 0, and x=70 on a 60-wide label becomes 59.
                if (x >= width)  x = width -1;
                if (y >= height) y = height -1;
                if (x < 0) x = 0;
                if (y < 0) y = 0;
                
                float[] hsbvals = new float[3];
                // The result keeps the palette's hue, so dragging changes only saturation and
                // brightness.
                palette.getHSBForLocation(x, y, hsbvals);
                updateHSB(hsbvals[0], hsbvals[1], hsbvals[2]);
            }
        });
        return paletteLabel;
    }
    
    /******************************************************************************************* 
    *                                                                                       * 
    *   code for the slider palette ("rainbow bar")                                           *
    *                                                                                       * 
*******************************************************************************************/
   
   private ThemePanel buildSliderPalettePanel()
   {
       slider = new ThemeSlider(ThemeSlider.HORIZONTAL, 0, 360, 0);
       // The track is hidden so the rainbow label placed under the slider shows through.
       slider.setPaintTrack(false);
       slider.setBounds(3, 0, 252, slider.getPreferredSize().height);
       slider.addChangeListener(this);
       // Lets mouseReleased raise one event when the thumb is let go, rather than one per change
       // while dragging.
       slider.addMouseListener(this);
       
       ThemeLabel sliderPaletteLabel = createSliderPaletteLabel();
       sliderPaletteLabel.setBounds(7, 0, 245, 32);
       
       ThemePanel sliderPalettePanel = new ThemePanel(); 
       sliderPalettePanel.setLayout(null);
       // The slider is added before the label, so Swing paints it above the label in this
       // null-layout panel.
       sliderPalettePanel.add(slider);
       sliderPalettePanel.add(sliderPaletteLabel);
       
       return sliderPalettePanel;
   }

    private ThemeLabel createSliderPaletteLabel()
    {
        /**
         * The width of the hue slider is actually the height of
         * the image (before we rotate it).
         */
            
        HSBImage hbar = new HSBImage(HSBImage.HSLIDER, 16, 275, 0f, 1.0f, 1f);
        // The bar is built tall, 16 by 275, and turned on its side when painted. Its saturation
        // and brightness stay at 1, so it shows pure hues.
        final Image sliderPaletteImage = Toolkit.getDefaultToolkit().createImage(hbar);

        ThemeLabel paletteLabel = new ThemeLabel()
        {
            public void paintComponent (Graphics g) {
                AffineTransform rotator = new AffineTransform();
                
                // A rotation of -1.57 radians, about a quarter turn, around (0, image width),
                // followed by a shift left by that width, lays the tall bar on its side. Its hue
                // gradient then runs horizontally across the label.
                rotator.rotate(-1.57, 0, sliderPaletteImage.getWidth(this));
                rotator.translate(-sliderPaletteImage.getWidth(this), 0);

                ((Graphics2D) g).drawImage(sliderPaletteImage, rotator, sliderPanel);
            }
        };
       
        return paletteLabel;
    }

    /******************************************************************************************* 
    *                                                                                       * 
    *   code for the text-entry widgets                                                     *
    *                                                                                       * 
*******************************************************************************************/
    
    private ThemePanel buildRGBPanel()
    {
        ThemeLabel redLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_REDSLIDER"));
        redLabel.setFont(FontAndColorChooser.getFontForOthers());
        // red
        redSlider.addChangeListener(this);
        redSlider.addMouseListener(this);
        // Three columns wide and starting at "255" to match the slider's initial value; its action
        // events go to actionPerformed.
        redText = new ThemeTextField(3);
        redText.setHorizontalAlignment(SwingConstants.RIGHT);
        redText.setText("255");
        redText.setBackground(Color.white);
        redText.addActionListener(this);
        
        // Rows sit at y 0, 30 and 60. Each slider spans x 75 to 225, and its number field follows
        // at x 225.
        redLabel.setBounds(7, 0, redLabel.getPreferredSize().width, 15);
        redSlider.setBounds(75, 2, 150, redSlider.getPreferredSize().height);
        redText.setBounds(225, 0, 29, 15);

        // green
        ThemeLabel greenLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_GREENSLIDER"));
        greenLabel.setFont(FontAndColorChooser.getFontForOthers());
        greenSlider.addChangeListener(this);
        greenSlider.addMouseListener(this);
        greenText = new ThemeTextField(3);
        greenText.setHorizontalAlignment(SwingConstants.RIGHT);
        greenText.setText("255");
        greenText.setBackground(Color.white);
        greenText.addActionListener(this);
        
        greenLabel.setBounds(7, 30, greenLabel.getPreferredSize().width, 15);
        // All three sliders use redSlider's preferred height, so the rows line up.
        greenSlider.setBounds(75, 33, 150, redSlider.getPreferredSize().height);
        greenText.setBounds(225, 30, 29, 15);
        
        // blue
        ThemeLabel blueLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_BLUESLIDER"));
        blueLabel.setFont(FontAndColorChooser.getFontForOthers());
        blueSlider.addChangeListener(this);
        blueSlider.addMouseListener(this);
        blueText = new ThemeTextField(3);
        blueText.setHorizontalAlignment(SwingConstants.RIGHT);
        blueText.setText("255");
        blueText.setBackground(Color.white);
        blueText.addActionListener(this);
        
        blueLabel.setBounds(7, 60, blueLabel.getPreferredSize().width, 15);
        blueSlider.setBounds(75, 63, 150, redSlider.getPreferredSize().height);
        blueText.setBounds(225, 60, 29, 15);
        
        ThemePanel RGBPanel = new ThemePanel();
        RGBPanel.setLayout(null);
        
        RGBPanel.add(redLabel);
        RGBPanel.add(redSlider);
        RGBPanel.add(redText);
        
        RGBPanel.add(greenLabel);
        RGBPanel.add(greenSlider);
        RGBPanel.add(greenText);
        
        RGBPanel.add(blueLabel);
        RGBPanel.add(blueSlider);
        RGBPanel.add(blueText);
        
        return RGBPanel;
    }
    
    
    private ThemePanel buildHSBPanel()
    {
        // saturation
        ThemeLabel saturationLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_SATURATIONSLIDER")); 
        saturationLabel.setFont(FontAndColorChooser.getFontForOthers());
        // Saturation runs 0 to 100 as a percentage and starts at 0, matching its field's "0".
        saturationSlider = new ThemeSlider(ThemeSlider.HORIZONTAL, 0, 100, 0);
        saturationSlider.addChangeListener(this);
        saturationSlider.addMouseListener(this);
        saturationText = new ThemeTextField(3);
        saturationText.setHorizontalAlignment(SwingConstants.RIGHT);
        saturationText.setText("0");
        saturationText.setBackground(Color.white);
        saturationText.addActionListener(this);
        
        ThemeLabel percentLabel = new ThemeLabel("%");
        
        // Rows sit at y 30 and 60, and a "%" label follows each field at x 255.
        saturationLabel.setBounds(7, 30, saturationLabel.getPreferredSize().width, 15);
        saturationSlider.setBounds(75, 33, 150, saturationSlider.getPreferredSize().height);
        saturationText.setBounds(225, 30, 29, 15);
        percentLabel.setBounds(255, 30, 15, 15);
        
        // brightness
        ThemeLabel brightnessLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_BRIGHTNESSSLIDER")); 
        brightnessLabel.setFont(FontAndColorChooser.getFontForOthers());
        // Brightness starts at 100, matching its field's "100".
        brightnessSlider = new ThemeSlider(ThemeSlider.HORIZONTAL, 0, 100, 100);
        brightnessSlider.addChangeListener(this);
        brightnessSlider.addMouseListener(this);
        brightnessText = new ThemeTextField(3);
        brightnessText.setHorizontalAlignment(SwingConstants.RIGHT);
        brightnessText.setText("100");
        brightnessText.setBackground(Color.white);
        brightnessText.addActionListener(this);

        ThemeLabel percentLabel2 = new ThemeLabel("%");
        
        brightnessLabel.setBounds(7, 60, brightnessLabel.getPreferredSize().width, 15);
        brightnessSlider.setBounds(75, 63, 150, brightnessSlider.getPreferredSize().height);
        brightnessText.setBounds(225, 60, 29, 15);
        percentLabel2.setBounds(255, 60, 15, 15);
        
        ThemePanel HSBPanel = new ThemePanel();
        HSBPanel.setLayout(null);
        
        HSBPanel.add(saturationLabel);
        HSBPanel.add(saturationSlider);
        HSBPanel.add(saturationText);
        HSBPanel.add(percentLabel);
       
   
        HSBPanel.add(brightnessLabel);
        HSBPanel.add(brightnessSlider);
        HSBPanel.add(brightnessText);
        HSBPanel.add(percentLabel2);

        return HSBPanel;
    }
    
    
    /**
     * Puts together the main panel.
     */
    public ThemePanel buildColorPanel() {
    	
        ThemeLabel ColorsToChooseFromLabel = new ThemeLabel(BrowserProperty.getPropLocale("COLORIZE_COLORIZEPANEL_BORDER"));
        ColorsToChooseFromLabel.setBounds(17, 12, ColorsToChooseFromLabel.getPreferredSize().width, ColorsToChooseFromLabel.getPreferredSize().height);
       
        
        // This must run before anything calls updatePalette, which draws through paletteLabel and
        // the palette image built here.
        paletteLabel = buildPaletteLabel();
       
        // sliderPanel is also the image observer passed when the rainbow is painted.
        sliderPanel = buildSliderPalettePanel();
        sliderPanel.setBounds(117, 12, 260, 70);
        

        ThemePanel RGBPanel = buildRGBPanel();
        RGBPanel.setBounds(117,90,260,90);
        
        
        ThemePanel HSBPanel = buildHSBPanel();
        HSBPanel.setBounds(117,150,260,90);        
            
            // Left-to-right row: the palette box comes first, then a column stacking the hue bar,
            // the RGB rows and the HSB rows.
            ThemePanel jplleftsidePanel = new ThemePanel();
            
            jplleftsidePanel.setLayout(new BoxLayout(jplleftsidePanel, BoxLayout.X_AXIS));
         
            ThemePanel jplrightsidePanel = new ThemePanel();
            
            jplrightsidePanel.setLayout(new BoxLayout(jplrightsidePanel, BoxLayout.Y_AXIS));
             
            ///// left side vertical panels
            
            ThemePanel paletteLabelHorizontalBox = new ThemePanel();
            paletteLabelHorizontalBox.setLayout(new BoxLayout(paletteLabelHorizontalBox, BoxLayout.X_AXIS));
            // 76 by 80: the palette's width plus 16 pixels of room, at the palette's height.
            paletteLabelHorizontalBox.setPreferredSize(new Dimension(PALETTE_WIDTH + 16, PALETTE_HEIGHT));
	        paletteLabelHorizontalBox.add(paletteLabel);
            
            ///// right side verticle panels
                  
            jplrightsidePanel.add(sliderPanel);
            
            jplrightsidePanel.add(RGBPanel);
            
            jplrightsidePanel.add(HSBPanel);
            
            jplleftsidePanel.add(paletteLabelHorizontalBox);
            
            jplleftsidePanel.add(jplrightsidePanel);
            
            return jplleftsidePanel;
            
    }
    
    
// utility methods
    
    /**
     * Converts the model's color into hue, saturation and brightness.
     */
    private float[] getHSBColorFromModel() {
        Color c = getColorFromModel();
        float[] hsb = new float[3];
        // Hue comes back in 0..1. A grey such as (128,128,128) gives hue 0 and saturation 0.
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        return hsb;
    }

    
   /**
    * Moves the square to the given hue and puts the marker at the given saturation and brightness.
    * The image is rebuilt only when the hue differs; nextFrame wakes the producer waiting in
    * computeRow. The marker mapping mirrors getHSBForLocation: saturation 0.25 and brightness 0.5
    * give x = 60 - 15 = 45 and y = 80 - 40 = 40. Full saturation and brightness land at the
    * top-left corner.
    */
   private void updatePalette(float hue, float saturation, float value) {
        int x = 0;
        int y = 0;
        if (hue != palette.getHue()) {
            palette.setHue(hue);
            palette.nextFrame();
        }
        
        x = PALETTE_WIDTH - (int)(saturation*PALETTE_WIDTH);
        y = PALETTE_HEIGHT - (int)(value*PALETTE_HEIGHT);
        paletteSelection.setLocation(x, y);
        paletteLabel.repaint();
    }

    /**
     * Only the hue is used; hue 0.5 sets the bar to round(0.5*360) = 180.
     */
    private void updateSlider(float hue, float saturation, float value) {
        slider.setValue(Math.round(hue*slider.getMaximum())); 
    }
    
    private void updateHSBTextFields(float hue, float saturation, float value) {
        int s = Math.round(saturation * 100);
        int v = Math.round(value * 100);
        // Both fields must hold numbers here, or Float.valueOf throws. Text is replaced
        // only when the rounded percentage differs, so saturation 0.504 leaves a field reading
        // "50" untouched.
        if (Float.valueOf(saturationText.getText()).floatValue() != s) {
            saturationText.setText("" + s); 
        }
        if (Float.valueOf(brightnessText.getText()).floatValue() != v) {
            brightnessText.setText("" + v); 
        }
    }
    
    /**
     * Compares the truncated percentage with the slider but writes the rounded one. Saturation
     * 0.456 gives 45, so a slider already at 45 is left alone, while one at 40 is set to 46.
     */
    private void updateHSBSliders(float hue, float saturation, float value) {
        int s = saturationSlider.getValue();
        int v = brightnessSlider.getValue();
        if ((int)(saturation * 100) != s) {
            saturationSlider.setValue(Math.round(saturation*100));
        }
        if ((int)(value * 100) != v) {
            brightnessSlider.setValue(Math.round(value*100));
        }
    }
    
    private void updateRGBTextFields(Color c) {
        redText.setText(String.valueOf(c.getRed()));
        greenText.setText(String.valueOf(c.getGreen()));
        blueText.setText(String.valueOf(c.getBlue()));
    }

    private void updateRGBSliders(Color c) {
        // Each setValue fires stateChanged, which the caller's isAdjusting guard turns into a
        // no-op.
        redSlider.setValue(c.getRed());
        greenSlider.setValue(c.getGreen());
        blueSlider.setValue(c.getBlue());
    }
  /**
   * Public entry that takes at least three ints as red, green and blue and runs them through
   * updateRGB, so every widget and the model follow. Unlike the widget handlers, it raises no
   * ColorSelection event.
   */
  public void setSliderValue(int[] rgbValue) {
    int r = rgbValue[0], g = rgbValue[1], b = rgbValue[2];
    updateRGB(r, g, b);
    
  }

    /**
     * Handles a color given as red, green and blue. The RGB widgets and the model are set first,
     * and the HSB widgets are then derived from the model, so a grey also resets the palette and
     * hue bar to hue 0. For example, (0, 0, 128) gives hue 2/3, saturation 1 and brightness about
     * 0.502. That puts the hue bar at 240, the marker at y = 80 - 40 = 40 and the fields at 100
     * and 50. A channel outside 0..255 makes new Color throw IllegalArgumentException before
     * isAdjusting is touched.
     */
    private void updateRGB(int red, int green, int blue) {
// controlling the infinite loop - this routine calls getColorSelectionModel
// and setSelectedColor on it, which in turn fires events and calls this routine
        if (!isAdjusting) {
             Color c = new Color(red, green, blue);
             isAdjusting = true;
             updateRGBSliders(c);
             updateRGBTextFields(c);
             // Must come before getHSBColorFromModel, which reads the color just stored here.
             getColorSelectionModel().setSelectedColor(c);
            // now update the palette
            float[] hsb = getHSBColorFromModel();
            updatePalette(hsb[0], hsb[1], hsb[2]);
            updateSlider(hsb[0], hsb[1], hsb[2]);
            updateHSBTextFields(hsb[0], hsb[1], hsb[2]);
            updateHSBSliders(hsb[0], hsb[1], hsb[2]);
             isAdjusting = false;
        }
    }
    
    /**
     * Handles a color given as hue, saturation and brightness in 0..1. The HSB widgets take the
     * values as given, so a grey keeps the chosen hue rather than the 0 the model would report.
     * The RGB widgets and then the model get the converted color; for example, hue 0, saturation
     * 0.5 and brightness 1 give RGB (255, 128, 128).
     */
    private void updateHSB(float hue, float saturation, float value) {
// controlling the infinite loop - this routine calls getColorSelectionModel
// and setSelectedColor on it, which in turn fires events and calls this routine
        if (!isAdjusting) {
             isAdjusting = true;
            updatePalette(hue, saturation, value);
            updateSlider(hue, saturation, value);
            updateHSBTextFields(hue, saturation, value);
            updateHSBSliders(hue, saturation, value);
            Color c = Color.getHSBColor(hue, saturation, value);
            updateRGBSliders(c);
            updateRGBTextFields(c);
            getColorSelectionModel().setSelectedColor(c);
             isAdjusting = false;
        }
    }
    
//    access to ui components
    
    public void stateChanged(ChangeEvent e) {
        
        // Each branch takes the moved slider's value and the other components from the model, so
        // only that channel changes. Saturation and brightness take the hue from the palette, since
        // a grey in the model reads back as hue 0. Change events fired by the setValue calls inside
        // updateRGB or updateHSB are dropped by the isAdjusting guard.
        if (e.getSource() == redSlider) {
            int red = redSlider.getValue();
            Color c = getColorFromModel();
            updateRGB(red, c.getGreen(), c.getBlue());
        } else if (e.getSource() == greenSlider) {
            int green = greenSlider.getValue();
            Color c = getColorFromModel();
            updateRGB(c.getRed(), green, c.getBlue());
        }
        else if (e.getSource() == blueSlider) {
            int blue = blueSlider.getValue();
            Color c = getColorFromModel();
            updateRGB(c.getRed(), c.getGreen(), blue);
        }
        else if (e.getSource() == saturationSlider) {
            int saturation = saturationSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            // The slider's percentage is scaled back to 0..1, so 40 becomes 0.4.
            updateHSB(palette.getHue(), saturation/100f, hsb[2]);
        }
        else if (e.getSource() == brightnessSlider) {
            int brightness = brightnessSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(palette.getHue(), hsb[1], brightness/100f);
        }
        else if (e.getSource() == slider) {
            int hue = slider.getValue();
            float[] hsb = getHSBColorFromModel();
            // The bar's value in 0..360 is scaled to 0..1, so 90 becomes 0.25.
            updateHSB(hue/360f, hsb[1], hsb[2]);
        }

    }
  
    
    

    public void actionPerformed(ActionEvent e) {
        
      //when red, green or blue text is entered       
        if (e.getSource() == redText || e.getSource() == greenText || e.getSource() == blueText ) {
        	// All three fields are read together, so confirming one field also applies whatever
        	// text the other two hold. Non-numeric text throws NumberFormatException before
        	// anything changes.
        	updateRGB(Integer.valueOf(redText.getText()), Integer.valueOf(greenText.getText()), Integer.valueOf(blueText.getText()));
             //get manager for passing event tag values
                Color colorValue = getColorSelectionModel().getSelectedColor();
             HashMap argsMap = new HashMap();
             argsMap.put("colormark", colorValue);
             // The manager is fetched from ThemeEditPanel each time, so it must be set there
             // before any entry is confirmed. The event carries the model's color under
             // "colormark".
             localManager = ThemeEditPanel.latestEventManager;
                localManager.raiseEvent(EventTag.ColorSelection, argsMap);
        }
        
        //when saturation or brightness text is entered
        else if (e.getSource() == saturationText || e.getSource() == brightnessText) {
            // Hue comes from the palette, while saturation and brightness come from the two fields
            // as percentages, so "50" becomes 0.5.
            updateHSB(palette.getHue(), Float.valueOf(saturationText.getText())/100f, Float.valueOf(brightnessText.getText())/100f);
            // Read after updateHSB, so the event carries the color the model now holds.
            Color colorValue = getColorSelectionModel().getSelectedColor();
            HashMap argsMap = new HashMap(); 
            argsMap.put("colormark", colorValue);
           localManager = ThemeEditPanel.latestEventManager;
            localManager.raiseEvent(EventTag.ColorSelection, argsMap);
            
        }
    }
    
   
    
    // for the palette image
        
    class HSBImage extends SyntheticImage {
                
        /**
         * Base values used by getHSBForLocation; for the square, saturation and brightness here
         * are the values at the top-left corner.
         */
        protected float hue = 0.0f;
        protected float saturation = 0.0f;
        protected float brightness = 0.0f;
        protected float[] hsb = new float[3]; // shared storage
        /**
         * Set by nextFrame and addConsumer and cleared when computeRow starts a frame; computeRow
         * waits while it is false.
         */
        protected boolean isDirty = true;
        /**
         * Row cache for the bar types, whose color depends only on y; a cachedY of -1 means
         * nothing is cached.
         */
        protected int cachedY, cachedColor;
        protected int type; // square or slider
        
        /**
         * Types below HSLIDER are squares that vary in both x and y. HSLIDER and above are bars
         * that vary only in y, which getRGBForLocation's row cache relies on.
         */
        private static final int HSQUARE = 0;
        private static final int SSQUARE = 1;
        private static final int BSQUARE = 2;
        private static final int HSLIDER = 3;
        private static final int SSLIDER = 4;
        private static final int BSLIDER = 5;
        
        protected HSBImage(int type, int width, int height, float hue, float saturation, float brightness) {
            super(width, height);
            setValues(type, hue, saturation, brightness);
        } 
        
        public void setValues(int type, float hue, float saturation, float brightness) {
            this.type = type;
            // Resets the row cache so that a changed type or changed values are not served from an
            // old row.
            cachedY = -1;
            cachedColor = 0;
            setHue(hue);
            setSaturation(saturation);
            setBrightness(brightness);
        }
        
        public final void setHue(float hue) {
            this.hue = hue;
        }
        
        public final void setSaturation(float saturation) {
            this.saturation = saturation;
        }
        
        public final void setBrightness(float brightness) {
            this.brightness = brightness;
        }
        
        public final float getHue() {
            return this.hue;
        }
                
        public final float getSaturation() {
            return saturation;    
        }
        
        public final float getBrightness() {
            return brightness;    
        }
        
        protected boolean isStatic() {
            return false;
        }
        
        /**
         * Marks the image stale and wakes a producer blocked in computeRow, so it emits a new
         * frame with the current values.
         */
        public synchronized void nextFrame() {
            isDirty = true;
            notifyAll();
        }
        
        /**
         * A newly added consumer gets a fresh frame rather than waiting for the next nextFrame.
         */
        public synchronized void addConsumer(ImageConsumer ic) {
            isDirty = true;
            super.addConsumer(ic);
        }

        /**
         * Squares recompute every pixel, while bars compute once per row and reuse the color; for
         * example, all 16 pixels of a hue-bar row share one HSBtoRGB call.
         */
        private int getRGBForLocation(int x, int y) {
            if ((type < HSLIDER) || (y != cachedY)) {
                getHSBForLocation(x, y, hsb);
                cachedY = y;
                cachedColor = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            }
            return cachedColor;
        }
        
        /**
         * Maps a pixel to hue, saturation and brightness, writing into the caller's array. For
         * HSQUARE with base saturation and brightness of 1 on a 60 by 80 square, (30, 20) gives
         * saturation 1 - 0.5 = 0.5 and brightness 1 - 0.25 = 0.75. Points past the right or bottom
         * edge give values below 0.
         */
        public void getHSBForLocation(int x, int y, float[] hsb) { 
            float fx, fy;
            switch (type) {
                case HSQUARE:
                    fx = ((float)x) / width;
                    fy = ((float)y) / height;
                    hsb[0] = hue;
                    hsb[1] = saturation - fx;
                    hsb[2] = brightness - fy; // inverted
                    break;
                // SSQUARE and BSQUARE put hue on x, and the value on the other axis falls from 1
                // at the top row.
                case SSQUARE:
                    fx = ((float)x) * (1f/width);
                    fy = ((float)y) / height;
                    hsb[0] = fx;
                    hsb[1] = saturation;
                    hsb[2] = 1 - fy;
                    break;
                case BSQUARE:
                    fx = ((float)x) * (1f/width);
                    fy = ((float)y) / height;
                    hsb[0] = fx;        
                    hsb[1] = 1 - fy;
                    hsb[2] = brightness;
                    break;
                // Hue is the row fraction, 0 at the top; row 137 of 275 gives about 0.498.
                case HSLIDER:
                    fy = ((float)y) * (1f/height);
                    hsb[0] = fy;
                    hsb[1] = saturation;
                    hsb[2] = brightness;
                    break;
                case SSLIDER:
                    fy = ((float)y) / height;
                    hsb[0] = hue;
                    hsb[1] = saturation - fy;
                    hsb[2] = brightness;
                    break;
                case BSLIDER:
                    fy = ((float)y) / height;
                    hsb[0] = hue;
                    hsb[1] = saturation;
                    hsb[2] = brightness - fy;
                    break;
            }
        }
        
        protected void computeRow(int y, int[] rowPixels) {
            // Row 0 starts each frame. The producer blocks here until nextFrame or addConsumer
            // marks the image dirty, then clears the flag so the next frame waits again. An
            // interrupt just ends the wait, and the frame is drawn.
            if (y == 0) {
                synchronized(this) {
                    try {
                        while (!isDirty) {
                            wait();
                        }
                    } catch (InterruptedException e) { 
                        // ignore
                    }
                    isDirty = false;
                }
            }

            // aborted is inherited from SyntheticImage; when it is set, this row is left unfilled.
            if (aborted) {
                return;
            }

            for (int x=0; x < rowPixels.length; x++) {
                rowPixels[x] = getRGBForLocation(x, y);
            }
        }
        
    }
//mouse listener for color resource

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		// A click on the palette picks the color under the pointer, keeping the palette's current
		// hue.
		if( e.getSource().equals(paletteLabel)) {
			float[] pickedColors = new float[3];
			palette.getHSBForLocation(e.getX(),e.getY(),pickedColors);
			updateHSB(pickedColors[0],pickedColors[1],pickedColors[2]);
		}
	}

	/**
	 * Raising the event only on release keeps a drag from sending one event per step. The color
	 * sent is whatever the model holds once the drag ends.
	 */
	public void mouseReleased(MouseEvent e) {
		if( e.getSource().equals(redSlider)
				|| (e.getSource().equals(blueSlider))
				|| (e.getSource().equals(saturationSlider)) 
				|| (e.getSource().equals(greenSlider))
				|| (e.getSource().equals(brightnessSlider))
				|| (e.getSource().equals(paletteLabel))
				|| (e.getSource().equals(slider))) {
            Color colorValue = getColorSelectionModel().getSelectedColor();
            HashMap argsMap = new HashMap(); 
            argsMap.put("colormark", colorValue);
            localManager = ThemeEditPanel.latestEventManager;
            localManager.raiseEvent(EventTag.ColorSelection, argsMap);
         }        
		
	}


	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}
}
