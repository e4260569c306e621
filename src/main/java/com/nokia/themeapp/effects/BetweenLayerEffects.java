/*
 * Blends a base image with a layer image through per-pixel channel formulas, JAI operations and
 * Java2D Porter–Duff compositing, and also runs a small Swing window that tries the blends on two
 * images read from disk. The constructor builds the window and loads the two images into pll1 and
 * pll2. Each button press runs one blend with pll1 as base and pll2 as layer and hands the result
 * to the img3 display, while the slider supplies the opacity for the Normal blend. Other code
 * reaches the blends through ProcessImage, which takes a mode name and a HashMap of sources,
 * offsets and opacity. It either delegates to a processor chosen by the mode's group, or squeezes
 * the name and looks it up in IdEffectMap to pick a method here. Static state is shared by all
 * callers: Normal stores its result and that result's alpha band in maskedImage and maskImage and
 * reads svg, and feathering sets fWidth and fHeight, which Melt then reads.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.media.jai.BorderExtender;
import javax.media.jai.IHSColorSpace;
import javax.media.jai.ImageLayout;
import javax.media.jai.InterpolationBilinear;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The frame is its own listener for every button and for the slider. actionPerformed tells the
 * buttons apart by comparing the event source with each button field, so a new button needs both a
 * listener registration and its own branch there.
 */
public class BetweenLayerEffects extends JFrame implements ActionListener, ChangeListener {
    private String path2 = "C:\\Documents and Settings\\someuser\\My Documents\\My Pictures\\sun.bmp";
    private String path3 = "C:\\Documents and Settings\\someuser\\My Documents\\My Pictures\\intel.bmp";
    /**
     * Static, so it is shared by every instance and thread. Each Normal call that draws both
     * images overwrites it with the alpha band of its result. It becomes null when that result
     * does not have exactly four bands.
     */
    public static PlanarImage maskImage=null;
    /**
     * When true, Normal returns its four-band ARGB result. When false, Normal passes the result
     * through OnLayerEffects.reduceToThreeBand first.
     */
    private static boolean svg=false;
    /**
     * Holds the last four-band result that Normal built, before any reduction to three bands. Like
     * maskImage it is replaced on every Normal call that has both inputs.
     */
    public static PlanarImage maskedImage=null;
    /**
     * Base image for the button actions. Both images stay null if loadImage throws in BuidUI, and
     * then every blend receives null inputs.
     */
    private PlanarImage pll1 = null;
    private PlanarImage pll2 = null;
    private PlanarImage demo = null;
    private static byte[][] lut=null;

    private byte[][] newlut;

    /**
     * Shows the latest blend result. It is created before BuidUI runs, because the slider's change
     * events repaint it while the UI is still being built.
     */
    ImageObject img3 = null;

    JPanel picPanel = null;

    JButton Normal = new JButton("Normal");
    JButton Darken = new JButton("Darken");
    JButton Lighten = new JButton("Lighten");
    JButton Multiply = new JButton("Multiply");
    JButton Screen = new JButton("Screen");
    JButton OverLay = new JButton("Overlay");
    JButton HardLight = new JButton("HardLight");
    JButton SoftLight = new JButton("SoftLight");
    JButton Difference = new JButton("Difference");
    JButton Dodge = new JButton("Dodge");
    JButton Burn = new JButton("Burn");

    /**
     * Range 0–255 after BuidUI; its value is the opacity that the Normal button passes to Normal.
     * Moving it only repaints img3, so a new opacity shows after the next Normal press.
     */
    JSlider sl = new JSlider();

    /**
     * Maps an upper-case blend name with all spaces removed, such as HARDLIGHT, to a numeric id
     * held as a String. ProcessImage parses that id with new Integer, so a value that is not
     * numeric throws NumberFormatException there.
     */
    static HashMap IdEffectMap = new HashMap();

    PlanarImage plImage;
    PlanarImage image11;

    /**
     * A quarter of the width and height of the last canvas that feathering built; both start at
     * 0.0. Melt reads them, so the values left by a previous call leak into the next one, and all
     * threads share them.
     */
    static double fWidth=0.0;
    static double fHeight=0.0;

    public BetweenLayerEffects() {
        img3 = new ImageObject();
        // The UI has to be built first, because it loads pll1 and pll2, which DisplayImage reads.
        // If either fails to load, the error is printed and the window opens without the UI.
        BuidUI();
        DisplayImage();
        setSize(new Dimension(800, 450));
        setVisible(true);
        setBackground(Color.WHITE);
    }

    private void BuidUI() {

        picPanel = new JPanel();
        picPanel.setLayout(new BoxLayout(picPanel, BoxLayout.X_AXIS));

        try {
            pll1 = loadImage(path2);
            pll2 = loadImage(path3);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        JPanel overAllPanel = new JPanel();
        ImageObject img1, img2;
        // The listener is registered before setMaximum and setValue, so those calls already fire
        // stateChanged, which repaints img3.
        sl.addChangeListener(this);
        
        sl.setMinimum(0);
        // JSlider clamps a value to the range in force when it is set, so the maximum is raised
        // first and the slider starts at 200.
        sl.setMaximum(255);
        sl.setValue(200);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // In the X_AXIS row, the 150-pixel strut leaves a left margin before the first image, and
        // the 10-pixel struts separate the three images.
        picPanel.add(Box.createHorizontalStrut(150));
        img1 = new ImageObject();
        img2 = new ImageObject();
        img2.setImage(pll2);
        img1.setImage(pll1);
        picPanel.add(img1);

        picPanel.add(Box.createHorizontalStrut(10));
        picPanel.add(img2);
        picPanel.add(Box.createHorizontalStrut(10));
        picPanel.add(img3);
        img2.setBounds(200, 0, 181, 132);
        // A vertical strut in a horizontal BoxLayout has zero width and a height of 200, so it
        // keeps the picture row at least 200 pixels tall.
        picPanel.add(Box.createVerticalStrut(200));
        JPanel upArrangePanel = new JPanel();
        JPanel downArrangePanel;

        Normal.addActionListener(this);
        Normal.setBounds(0, 0, 50, 50);
        upArrangePanel.add(Normal);
        Darken.addActionListener(this);
        Darken.setBounds(Normal.getWidth() + 10, 0, 50, 50);
        upArrangePanel.add(Darken);
        Lighten.addActionListener(this);
        Lighten.setBounds(Normal.getWidth() + Darken.getWidth() + 10, 0, 50, 50);
        upArrangePanel.add(Lighten);
        downArrangePanel = new JPanel();
        Multiply.addActionListener(this);
        Multiply.setBounds(0, 0, 50, 50);
        upArrangePanel.add(Multiply);
        Screen.addActionListener(this);
        Screen.setBounds(Multiply.getWidth() + 10, 0, 50, 50);
        upArrangePanel.add(Screen);
        JPanel ThirdPanel = new JPanel();
        OverLay.addActionListener(this);
        upArrangePanel.add(OverLay);
        JPanel FourthPanel = new JPanel();
        HardLight.addActionListener(this);
        upArrangePanel.add(HardLight);
        Difference.addActionListener(this);
        Difference.setBounds(Multiply.getWidth() + Screen.getWidth() + 10, 0, 50, 50);
        upArrangePanel.add(Difference);
        overAllPanel.setLayout(new BoxLayout(overAllPanel, BoxLayout.Y_AXIS));
        overAllPanel.add(picPanel);
        overAllPanel.add(buttonPanel);
        JPanel downPanel = new JPanel();
        SoftLight.addActionListener(this);
        downPanel.add(SoftLight);
        Dodge.addActionListener(this);
        downPanel.add(Dodge);
        Burn.addActionListener(this);
        downPanel.add(Burn);
        buttonPanel.add(upArrangePanel);
        buttonPanel.add(downPanel);
        buttonPanel.add(ThirdPanel);
        buttonPanel.add(FourthPanel);

        overAllPanel.setLayout(new BoxLayout(overAllPanel, BoxLayout.Y_AXIS));
        overAllPanel.add(picPanel);
        buttonPanel.add(sl);

        // buttonPanel is a Y_AXIS BoxLayout, which stretches children up to their maximum size.
        // Capping the slider at 255 by 10 keeps it from spanning the whole window.
        sl.setMaximumSize(new Dimension(255, 10));
        overAllPanel.add(buttonPanel);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(overAllPanel);

    }

    /**
     * The colour-model test has an empty body, so the call only repaints img3 with whatever image
     * it currently holds.
     */
    public void DisplayImage() {
        if (pll1 != null && pll1.getColorModel() instanceof ComponentColorModel) {
        }
        img3.repaint();
    }

    /**
     * Reads the file with JAI's fileload operation. The path comes straight from the caller, and
     * the format is whatever JAI's codecs detect.
     */
    public static PlanarImage loadImage(String fileName) throws Exception {
        return JAI.create("fileload", fileName);
    }

    /**
     * A 3×3 box filter: each of the nine weights is about 1/9, so they add up to about 1 and
     * overall brightness is kept. A single 255 pixel among zeros becomes about 28 at the centre
     * and at each of its eight neighbours.
     */
    private static PlanarImage Soften(PlanarImage pi) {
        KernelJAI smooth = null;
        ParameterBlock pb = new ParameterBlock();
        float[] kernel = new float[]{
                0.111111111f, 0.111111111f, 0.111111111f,
                0.111111111f, 0.111111111f, 0.111111111f,
                0.111111111f, 0.111111111f, 0.111111111f
        };

        smooth = new KernelJAI(3, 3, kernel);
        pb.addSource(pi);
        pb.add(smooth);


        // The convenience overload of JAI.create takes the source and the kernel directly, so the
        // ParameterBlock filled above is not what reaches the convolve operation.
        return JAI.create("convolve", pi, smooth);

    }

    /**
     * Builds a one-band constant image of the layer's size filled with opacity1, merges it onto
     * the layer as an extra band, and draws base and then the merged layer at (lx, ly) onto a
     * canvas of the base's size. It returns null if either input is null.
     */
    private static PlanarImage Normal1(PlanarImage base, PlanarImage layer, int opacity1, int lx, int ly) {
        PlanarImage retImage = null;
        if ((base == null) || (layer == null)) {
            return retImage;
        }
        Byte temp1[] = new Byte[1];
        // The byte cast keeps only the low eight bits. For example, 200 becomes the byte 0xC8,
        // which the constant image holds as 200 unsigned, while 256 would become 0.
        Byte temp = new Byte((byte) opacity1);
        Byte tTemp = new Byte((byte) opacity1);
        Byte ttTemp = new Byte((byte) opacity1);
        temp1[0] = temp;

         ParameterBlock pb4 = new ParameterBlock();
        pb4.add((float) layer.getWidth());
        pb4.add((float) layer.getHeight());
        pb4.add(temp1);

        RenderedOp alphaImage1 = JAI.create("constant", pb4, null);

        ParameterBlock pb5 = new ParameterBlock();
        pb5.addSource(layer);
        pb5.addSource(alphaImage1);
        RenderedOp op3 = JAI.create("bandmerge", pb5, null);
        Byte temp2[] = new Byte[3];
        BufferedImage base1 = new BufferedImage(base.getWidth() ,base.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D)base1.getGraphics();
        g1.drawRenderedImage(base, AffineTransform.getTranslateInstance(0.0, 0.0));
        g1.drawRenderedImage(op3, AffineTransform.getTranslateInstance(lx, ly));
        return PlanarImage.wrapRenderedImage(base1);
    }

    /**
     * Draws base at the origin and then the layer at (lx, ly) with SRC_OVER at opacity1/255. For
     * opaque pixels, opacity 200 gives about 0.784·layer + 0.216·base. The two single-image early
     * returns leave maskImage and maskedImage unchanged and always return the four-band ARGB
     * canvas, whatever svg says.
     */
    private static PlanarImage Normal(PlanarImage base, PlanarImage layer, int opacity1, int lx, int ly) {
        PlanarImage retImage = null;
       
        // The canvas takes the base's size, or the layer's size when base is null. Any part of the
        // layer beyond it is clipped.
        BufferedImage base1 = new BufferedImage(base != null ? base.getWidth() : layer.getWidth(), base != null ? base.getHeight() : layer.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D)base1.getGraphics();
        
        if ((base == null)){
            g1.drawRenderedImage(layer,AffineTransform.getTranslateInstance(lx,ly));
            return PlanarImage.wrapRenderedImage(base1);
        }
        if( (layer == null)){
            // With no layer, the base itself is drawn at the offset (lx, ly), so a non-zero offset
            // shifts the base and clips it at the right and bottom.
            g1.drawRenderedImage(base, AffineTransform.getTranslateInstance(lx,ly));
            return PlanarImage.wrapRenderedImage(base1);
        }
        // Layers with one or two bands are widened to three first, so that ConvertColorModel
        // receives a colour image and converts it to byte samples.
        if (layer.getNumBands() < 3)layer = ThemeappJaiUtil.convertToThreeBand(layer);
        layer = OnLayerEffects.ConvertColorModel(layer,DataBuffer.TYPE_BYTE);

        Byte temp1[] = new Byte[1];
        Byte temp = new Byte((byte) opacity1);
        Byte tTemp = new Byte((byte) opacity1);
        Byte ttTemp = new Byte((byte) opacity1);
        temp1[0] = temp;
        ParameterBlock pb4 = new ParameterBlock();
        pb4.add((float) layer.getWidth());
        pb4.add((float) layer.getHeight());
        pb4.add(temp1);
        RenderedOp alphaImage1 = JAI.create("constant", pb4, null);
        ParameterBlock pb5 = new ParameterBlock();
        pb5.addSource(layer);
        pb5.addSource(alphaImage1);
        layer.createSnapshot();
        Byte temp2[] = new Byte[3];
        // The base is drawn while the graphics still has its default full-opacity SRC_OVER
        // composite, so it forms an unfaded backdrop. The opacity composite is set only
        // afterwards, so that it applies to the layer alone.
        g1.drawRenderedImage(base, AffineTransform.getTranslateInstance(0.0, 0.0));
        // Masking with 0xFF keeps the alpha inside 0..1, which AlphaComposite.getInstance requires
        // or it throws IllegalArgumentException. For example, 256 becomes 0 and -1 becomes 255.
        g1.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (opacity1 & 0xFF) / 255f));
        g1.drawRenderedImage(layer, AffineTransform.getTranslateInstance(lx, ly));
        retImage = PlanarImage.wrapRenderedImage(base1);
        // The canvas is TYPE_INT_ARGB and so has four bands, which means getMask returns its alpha
        // band (band 3) here rather than null.
        maskImage=getMask(retImage);
        maskedImage=retImage;
        if(svg){
            return retImage;
        }else{
            return OnLayerEffects.reduceToThreeBand(retImage);
        }
    }

    /**
     * Maps each band through its own table: lutt[b][v] is the output for value v in band b. lutt
     * therefore needs one row per band, or a single row that is shared by all bands.
     */
    private static PlanarImage colorize(PlanarImage pi, byte[][] lutt) {
        LookupTableJAI lookup = new LookupTableJAI(lutt);
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(pi);
        pb.add(lookup);
        return JAI.create("lookup", pb, null);
    }

    /**
     * Turns an int into an unsigned 8-bit sample: 300 gives 255, -5 gives 0, and 128 gives 128.
     * The returned byte reads as -128 if it is treated as signed.
     */
    private static final byte clamp(int value) {
        if (value > 255) {
            return (byte) 255;
        } else if (value < 0) {
            return (byte) 0;
        } else {
            return (byte) value;
        }
    }

    /**
     * Scales the array in place so that its entries add up to 1. For example, {1, 2, 1} becomes
     * {0.25, 0.5, 0.25}. When the sum is zero or negative, the array is left as it is.
     */
    private static void normalize(float[] fArray) {
        float total = 0.0f;

        for (int i = 0; i < fArray.length; i++) {
            total = total + fArray[i];
        }

        if (total > 0.0f) {
            for (int i = 0; i < fArray.length; i++) {
                fArray[i] = fArray[i] / total;
            }
        } else {
            total = 1.0f;
        }
    }

    /**
     * Blurs with a 3×3 weighted kernel (corners 1/16, edges 2/16, centre 4/16). A lone 255 pixel
     * among zeros becomes about 64 at the centre, 32 at the edge neighbours and 16 at the corners.
     */
    private static PlanarImage Blur(PlanarImage pi) {
        KernelJAI smooth = null;
        BufferedImage bb = pi.getAsBufferedImage();
        ColorSpace CS = bb.getColorModel().getColorSpace();
        ParameterBlock pb = new ParameterBlock();
        float[] kernel = new float[9];

        kernel[0] = 0.0625f;
        kernel[1] = 0.125f;
        kernel[2] = 0.0625f;
        kernel[3] = 0.125f;
        kernel[4] = 0.25f;
        kernel[5] = 0.125f;
        kernel[6] = 0.0625f;
        kernel[7] = 0.125f;
        kernel[8] = 0.0625f;

        // The nine weights of kernel add up to exactly 1, so flat areas keep their value. This is
        // the kernel used by the returned convolution.
        smooth = new KernelJAI(3, 3, kernel);
         float[] kernel1 = new float[9];

        kernel1[0] = 0.0f;
        kernel1[1] = 1.0f;
        kernel1[2] = 0.0f;
        kernel1[3] = 1.0f;
        kernel1[4] = 4.0f;
        kernel1[5] = 1.0f;
        kernel1[6] = 0.0f;
        kernel1[7] = 1.0f;
        kernel1[8] = 0.0f;

        KernelJAI smooth1 = new KernelJAI(3, 3, kernel);
        pb.add(smooth);
        pb.add(smooth1);

        pb.addSource(pi);
        return JAI.create("convolve", pi, smooth);
    }


    /**
     * Normal uses the slider value at offset (0, 0), while the other blends use the fixed offset
     * (50, 50). Multiply, Overlay, HardLight, SoftLight, Dodge, Burn and Screen results go through
     * ConvertColorModel before display. Lighten, Darken and Difference are shown as returned, and
     * a source that matches no button does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        PlanarImage op=null;
        if (e.getSource().equals(Normal)) {
            PlanarImage op1 = Normal(pll1, pll2, sl.getValue(), 0, 0);

            img3.setImage(op1);
            img3.repaint();
        } else if (e.getSource().equals(Lighten)) {
            op = Lighten(pll1, pll2, 50, 50);
            img3.setImage(op);
            img3.repaint();
        } else if (e.getSource().equals(Darken)) {
            PlanarImage op2 = Darken(pll1, pll2, 50, 50);
            img3.setImage(op2);
            img3.repaint();
        } else if (e.getSource().equals(Multiply)) {
            PlanarImage op2 = ConvertColorModel(Multiply(pll1, pll2, 50, 50));
            img3.setImage(op2);
            img3.repaint();
        }
        else if (e.getSource().equals(OverLay)) {
            PlanarImage op2 = ConvertColorModel(OverLay(pll1,pll2, 50, 50));
            img3.setImage(op2);
            img3.repaint();
        }else if (e.getSource().equals(HardLight)) {
            PlanarImage op2 = ConvertColorModel(HardLight(pll1,pll2, 50, 50));
            img3.setImage(op2);
            img3.repaint();
        }else if (e.getSource().equals(SoftLight)) {
            PlanarImage op2 = ConvertColorModel(SoftLight(pll1, pll2, 50, 50));
            img3.setImage(op2);
            img3.repaint();
        }else if (e.getSource().equals(Difference)) {
            PlanarImage op2 = Difference(pll1, pll2, 50, 50);
            img3.setImage(op2);
            img3.repaint();
        }else if (e.getSource().equals(Dodge)) {
            PlanarImage op2 = ConvertColorModel(Dodge(pll1,pll2,50,50));
            img3.setImage(op2);
            img3.repaint();
        }else if (e.getSource().equals(Burn)) {
            PlanarImage op2 = ConvertColorModel(Burn(pll1,pll2,50,50));
            img3.setImage(op2);
            img3.repaint();
        }
         else if (e.getSource().equals(Screen)) {
            PlanarImage op2 = ConvertColorModel(Screen(pll1,pll2,50,50));
            img3.setImage(op2);
            img3.repaint();
        }

    }


    /**
     * Paints the layer at (x, y) onto a white canvas of the layer's own size, then takes the
     * per-band minimum with base. White is the largest sample value, so the uncovered strip keeps
     * base. For example, base 200 and layer 120 give 120. The canvas does not grow, so x columns
     * and y rows of the layer fall off its right and bottom edges.
     */
    public static PlanarImage Darken(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        BufferedImage bb1 = ThemeappJaiUtil.getBlankImage(layer.getWidth(), layer.getHeight(), Color.WHITE).getAsBufferedImage();
        Graphics2D g = (Graphics2D) bb1.getGraphics();
        g.drawRenderedImage(layer, AffineTransform.getTranslateInstance(x, y));
        layer = PlanarImage.wrapRenderedImage(bb1);

        ParameterBlock pb = new ParameterBlock();
        pb.addSource(base);
        pb.addSource(layer);
        // JAI's pointwise min covers only the area where both sources overlap, so the result is no
        // larger than the smaller of base and the layer canvas.
        return JAI.create("min", pb, null);

    }

    /**
     * Keeps the larger value of base and layer in each channel. For example, base (30, 200, 90)
     * and layer (100, 50, 90) give (100, 200, 90). A null base returns the layer, and a null layer
     * returns the base, unchanged.
     */
    public static PlanarImage Lighten(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        if ((base == null)) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        // With a zero offset the layer is used as it is, at its own size. Otherwise relocate
        // widens it by x and y and leaves the new top-left strip transparent.
        if (x != 0 || y != 0) {
            layer = relocate(layer, x, y);
        }

        if (base.getNumBands() < 3)base = ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);
       // The rasters are read with getSample by band index, so bands 0 to 2 of base and layer are
       // blended pairwise in whatever order each image stores them.
       BufferedImage bb1 = base.getAsBufferedImage();
       BufferedImage bb2 = layer.getAsBufferedImage();
       int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       WritableRaster r = bb3.getRaster();
       int alpha = 255;
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

      // The loops cover the base's size, so the output always has the base's dimensions and any
      // part of the layer beyond it is dropped.
      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;
            // Pixels above or left of the shifted layer lie in relocate's transparent margin, so
            // the base pixel is copied through.
            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else{
                int v1 = r1.getSample(i,j,0);
                int v2 = r1.getSample(i,j,1);
                int v3 = r1.getSample(i,j,2);
                int v5 = r2.getSample(i,j,0);
                int v6 = r2.getSample(i,j,1);
                int v7 = r2.getSample(i,j,2);

                value1 = Math.max(v1,v5);
                value2 = Math.max(v2,v6);
                value3 = Math.max(v3,v7);

            }

            if (value1  >= 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 >= 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 >= 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            r.setSample(i, j, 0, value1);
            r.setSample(i, j, 1, value2);
            r.setSample(i, j, 2, value3);
            // A pure black result (0, 0, 0) gets alpha 0, so it is fully transparent. Any other
            // colour, even (0, 0, 1), gets alpha 255.
            if(value1+value2+value3!=0){
                r.setSample(i,j,3,255);
            }else{
               r.setSample(i,j,3,0);
            }
       }
      }

        return PlanarImage.wrapRenderedImage(bb3);
    }

     /**
      * Takes the absolute difference per channel. For example, base 200 and layer 50 give 150.
      * Identical pixels give (0, 0, 0), which the alpha rule below makes fully transparent.
      */
     public static PlanarImage Difference(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        if ((base == null)) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        if (x != 0 || y != 0) {
            layer = relocate(layer, x, y);
        }

        if (base.getNumBands() < 3)base = ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);
       BufferedImage bb1 = base.getAsBufferedImage();
       BufferedImage bb2 = layer.getAsBufferedImage();
       int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       WritableRaster r = bb3.getRaster();
       int alpha = 255;
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

       for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;
            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else{
                double v1 = r1.getSample(i,j,0);
                double v2 = r1.getSample(i,j,1);
                double v3 = r1.getSample(i,j,2);
                double v5 = r2.getSample(i,j,0);
                double v6 = r2.getSample(i,j,1);
                double v7 = r2.getSample(i,j,2);
                value1 = Math.abs(v1-v5);
                value2 = Math.abs(v2-v6);
                value3 = Math.abs(v3-v7);

            }

            if (value1  >= 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 >= 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 >= 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            r.setSample(i, j, 0, value1);
            r.setSample(i, j, 1, value2);
            r.setSample(i, j, 2, value3);
             if(value1+value2+value3!=0){
                r.setSample(i,j,3,255);
            }else{
               r.setSample(i,j,3,0);
            }
       }
      }


     return PlanarImage.wrapRenderedImage(bb3);
    }



    /**
     * Converts the image to JAI's IHS colour space as three byte bands, splits those bands, adds
     * 125 to band 2, merges them back and converts to the source colour model. What the method
     * returns is the band-0 image of the first conversion.
     */
    private static PlanarImage saturationChange(PlanarImage src) {
            ColorModel cm = src.getColorModel();
            IHSColorSpace ics = IHSColorSpace.getInstance();
            int[] bits = {8, 8, 8};
            ColorModel colorModel = new ComponentColorModel(ics, bits, false, false,
                    Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
            ParameterBlock pb_color = new ParameterBlock();
            pb_color.addSource(src);
            pb_color.add(colorModel);
            RenderedOp src_ics = JAI.create("colorconvert", pb_color, null);
            int[] I = {0};
            int[] H = {1};
            int[] S = {2};
            ParameterBlock pb_band = new ParameterBlock();
            pb_band.addSource(src_ics);
            pb_band.add(I);
            pb_band.add("bandIndices");
            PlanarImage I_band = JAI.create("bandselect", pb_band);

            pb_band = new ParameterBlock();
            pb_band.addSource(src_ics);
            pb_band.add(H);
            pb_band.add("bandIndices");
            PlanarImage H_band = JAI.create("bandselect", pb_band);
            pb_band = new ParameterBlock();
            pb_band.addSource(src_ics);
            pb_band.add(S);
            pb_band.add("bandIndices");
            PlanarImage S_band = JAI.create("bandselect", pb_band);
            // JAI's addconst clamps to the byte range, so 200 + 125 becomes 255 rather than
            // wrapping around.
            S_band = JAI.create("addconst", S_band, new double[]{125.0});
            ParameterBlock pb_bandM = new ParameterBlock();
            pb_bandM.addSource(I_band);
            pb_bandM.addSource(H_band);
            pb_bandM.addSource(S_band);
            ImageLayout layout = new ImageLayout();
            layout.setColorModel(colorModel);
            // This hint is set on the default JAI instance, so it affects every later JAI.create
            // call in the program that uses defaults. That is why the hint is reset to the source
            // colour model before returning.
            JAI.getDefaultInstance().setRenderingHint(JAI.KEY_IMAGE_LAYOUT, layout);
            RenderedOp src_ics_c = JAI.create("BandMerge", pb_bandM);
            ParameterBlock pb_color1 = new ParameterBlock();
            pb_color1.addSource(src_ics_c);
            pb_color1.add(cm);
            RenderedOp retImage = JAI.create("colorconvert", pb_color1);
            layout = new ImageLayout();
            layout.setColorModel(cm);
            JAI.getDefaultInstance().setRenderingHint(JAI.KEY_IMAGE_LAYOUT,layout);
            return I_band;
    }


    /**
     * Builds a 256-entry float table: values up to 80 map to 0, values from 185 up map to 1, and
     * values in between rise by 1/106 per step. For example, 133 gives 0.5 and 184 gives about
     * 0.981. The result holds floats in 0..1, and the source must have integer samples within
     * 0..255.
     */
    private static PlanarImage changeContrast(PlanarImage pi) {


        float[] lut2 = new float[256];
        for (int i = 0; i <= 255; i++) {
            if (i <= 80) {
                lut2[i] = 0.0f;
            } else if (i >= 185) {
                lut2[i] = 1.0f;
            } else {
                lut2[i] = (i - 80) * 0.00943396226f;
            }
        }

        LookupTableJAI lookup = new LookupTableJAI(lut2);
        return JAI.create("lookup", pi, lookup);
    }

    /**
     * A sharpening kernel with centre 2 and four -0.25 neighbours. The weights add up to 1, so
     * flat areas are unchanged. A centre of 100 with neighbours of 80 becomes 200 − 80 = 120. The
     * key element is set at (1, 1), the centre.
     */
    private static PlanarImage sharpenImage(PlanarImage pi) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(pi);
        float[] data = {0.0F, -0.25F, 0.0F, -0.25F, 2.0F, -0.25F, 0.0F, -0.25F, 0.0F};
        KernelJAI ker = new KernelJAI(3, 3, 1, 1, data);
        pb.add(ker);
        return JAI.create("convolve", pb);
    }

    /**
     * Draws dest onto a transparent canvas of dest's size and then draws src at (dx, dy) under
     * DST_OVER. dest stays in front, and src shows only where dest is transparent or translucent.
     * The composite acts only on pixels that src covers, and src beyond the canvas is clipped.
     */
    public static PlanarImage AOverB(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.DST_OVER);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Same canvas as AOverB but with SRC_OVER, so src at (dx, dy) is painted on top of dest, and
     * src's own alpha lets dest show through.
     */
    public static PlanarImage BOverA(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
        AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.SRC_OVER);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under DST_IN, dest survives inside src's area only as far as src is opaque, because dest's
     * alpha is multiplied by src's alpha. An opaque src without alpha therefore leaves dest
     * unchanged, and pixels outside src's rectangle are never touched.
     */
    public static PlanarImage AInB(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.DST_IN);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under SRC_IN, src's colour replaces dest within src's area, with alpha equal to src alpha
     * times dest alpha. Where dest was transparent the result is cleared, and outside src's
     * rectangle dest stays as drawn.
     */
    public static PlanarImage BInA(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.SRC_IN);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under DST_ATOP, within src's area dest is kept over src wherever src exists. Where src is
     * transparent the pixel is cleared, and outside src's rectangle dest stays as drawn.
     */
    public static PlanarImage ATopB(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.DST_ATOP);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under SRC_ATOP, src is painted only onto the parts of dest that are opaque, and dest's alpha
     * is kept. Transparent areas of dest stay transparent.
     */
    public static PlanarImage BTopA(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.SRC_ATOP);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under DST_OUT, dest is kept only where src is transparent. An opaque src pixel erases the
     * dest pixel beneath it completely.
     */
    public static PlanarImage AOutB(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.DST_OUT);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under SRC_OUT, within src's area src shows only where dest was transparent, and dest itself
     * is cleared there. Outside src's rectangle dest stays as drawn.
     */
    public static PlanarImage BOutA(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.SRC_OUT);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Under XOR, each image is kept only where the other is absent, and pixels where both are
     * opaque become transparent.
     */
    public static PlanarImage AXorB(PlanarImage dest, PlanarImage src,int dx,int dy){
        BufferedImage resultImg=null;
        int w=dest.getWidth();
        int h=dest.getHeight();
        resultImg=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1=(Graphics2D)resultImg.getGraphics();
       AffineTransform tr= AffineTransform.getTranslateInstance(0.0, 0.0);
        g1.drawRenderedImage(dest,AffineTransform.getTranslateInstance(0.0,0.0));

        AlphaComposite comp=AlphaComposite.getInstance (AlphaComposite.XOR);
        g1.setComposite(comp);
        g1.drawRenderedImage(src, AffineTransform.getTranslateInstance(dx, dy));

        return PlanarImage.wrapRenderedImage(resultImg);
    }


    /**
     * Uses the mask's red channel as the alpha of each source pixel. With invertColors false,
     * alpha is 255 minus the red value, so a red value of 64 gives alpha 191 and a white mask
     * pixel gives full transparency. Pixels outside the mask's size keep alpha 255. The result has
     * the source's size and colours.
     */
    private static PlanarImage applyMaskOnImage(PlanarImage sourceImage, PlanarImage maskImage, boolean invertColors, boolean modAlpha) {
        PlanarImage retImage = null;

        if (sourceImage == null || maskImage == null) {
            return retImage;
        }

        BufferedImage bb1 = sourceImage.getAsBufferedImage();
        BufferedImage bb2 = maskImage.getAsBufferedImage();
        WritableRaster rast = bb1.getAlphaRaster();

        // A source without an alpha raster cannot supply its own alpha, so the alpha override is
        // turned off rather than reading a null raster.
        if (modAlpha && (rast == null)) {
            modAlpha = false;
        }

        int w = bb1.getWidth();
        int h = bb1.getHeight();
        int mw = bb2.getWidth();
        int mh = bb2.getHeight();
        BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int a = 255; // alpha value for mask image

                // check for  mask image and get its alpha value.
                if ((x < mw) && (y < mh)) {
                    int maskRGB = bb2.getRGB(x, y);
                    Color mc = new Color(maskRGB);
                    if (invertColors) {
                        a = mc.getRed();
                    } else {
                        a = 255 - mc.getRed();
                    }
                }

                int srcColor = bb1.getRGB(x, y);
                // new Color(int) ignores the top eight bits, so the source's own alpha is dropped
                // here and only the mask decides the new alpha.
                Color c = new Color(srcColor);

                if (modAlpha) {
                    // a non-zero mask value is replaced by the source's own alpha
                    if(a==0) {
                        a=a;
                    }
                    else {
                        a = rast.getSample(x, y, 0);
                    }
                }
                c = new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
                bb3.setRGB(x, y, c.getRGB());
            }
        }
        return PlanarImage.wrapRenderedImage(bb3);
    }

    /**
     * Reads pixel (x, y) of both images for every pixel of i, so j must be at least as wide and
     * tall as i, or getRGB throws.
     */
    private static PlanarImage getImage(PlanarImage i, PlanarImage j) throws IOException {

        BufferedImage buffer = i.getAsBufferedImage();
        BufferedImage buffer1 = j.getAsBufferedImage();
        int color;
        int color1;
        Color c;
        Color c1;
        Color c2;
        int r1, g1, b1;
        int r2, g2, b2;
        BufferedImage bb3 = new BufferedImage(i.getWidth(), i.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int result = 0;
        for (int x = 0; x < i.getWidth(); x++) {
            for (int y = 0; y < i.getHeight(); y++) {
                color = buffer.getRGB(x, y);
                color1 = buffer1.getRGB(x, y);
                c = new Color(color);
                c1 = new Color(color1);
                r1 = c.getRed();
                g1 = c.getGreen();
                b1 = c.getBlue();

                r2 = c1.getRed();
                g2 = c1.getGreen();
                b2 = c1.getBlue();

                r1 = r1 / 255;
                g1 = g1 / 255;
                b1 = b1 / 255;

                r2 = r2 / 255;
                g2 = g2 / 255;
                b2 = b2 / 255;

                if (r2 == 0) {
                    r1 = r2;
                } else {
                    r1 = r1 / (0 - r2);
                }
                if (g2 == 0) {
                    g1 = g2;
                } else {
                    g1 = g1 / (0 - g2);
                }
                if (b2 == 0) {
                    b1 = b2;
                } else {
                    b1 = b1 / (0 - b2);
                }


                if (r1 > 255) {
                    r1 = 255;
                } else if (r1 < 0) {
                    r1 = 0;
                }
                if (g1 > 255) {
                    g1 = 255;
                } else if (g1 < 0) {
                    g1 = 0;
                }
                if (b1 > 255) {
                    b1 = 255;
                } else if (b1 < 0) {
                    b1 = 0;
                }

                c2 = new Color(r1, g1, b1);

                bb3.setRGB(x, y, c2.getRGB());


            }
        }

        return PlanarImage.wrapRenderedImage(bb3);
    }

    /**
     * Writes every sample of every pixel to a fixed desktop text file. Pixels are visited column
     * by column (x outer, y inner), and each pixel ends with a dashed separator line. Any
     * IOException from opening or writing propagates to the caller.
     */
    private static void PrintValues(BufferedImage buffer1) throws IOException {

        BufferedWriter toTXT1 = new BufferedWriter(new FileWriter("C:\\Documents and Settings\\someuser\\Desktop\\file1.txt"));
        Raster r1 = buffer1.getRaster();
        int bands = r1.getNumBands();
        for (int j = 0; j < buffer1.getWidth(); j++) {
            for (int k = 0; k < buffer1.getHeight(); k++) {
                for (int i = 0; i < bands; i++) {
                    toTXT1.write("VALUE = " + r1.getSample(j, k, i));
                }
                toTXT1.newLine();
                toTXT1.write("-----------------------------------------------------------------");
                toTXT1.newLine();
            }

        }
        toTXT1.flush();

    }

    /**
     * JAI's bandcombine matrix has one column per source band plus a final constant column. This
     * 3×5 matrix therefore expects a four-band source and copies its bands 0, 1 and 2 into a
     * three-band result, dropping band 3.
     */
    private static PlanarImage removeAlpha(PlanarImage p) {
        double[][] matrix = {
                {1.0, 0.0, 0.0, 0.0, 0.0},
                {0.0, 1.0, 0.0, 0.0, 0.0},
                {0.0, 0.0, 1.0, 0.0, 0.0}};
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(p);
        pb.add(matrix);

        RenderedOp rop = JAI.create("bandcombine", pb);
        return rop;

    }

    /**
     * The constructor builds, sizes and shows the frame itself, so creating the object is enough
     * to open the window.
     */
    public static void main(String[] args) {
        new BetweenLayerEffects();
    }

    /**
     * Scales the image to 75%, draws a grey raised rectangle offset by 10 pixels onto a canvas 10
     * pixels larger, blurs and softens that canvas, and then draws the scaled image at its minX
     * and minY on top. For example, 200×100 becomes 150×75 on a 160×85 canvas, leaving a soft grey
     * band along the right and bottom.
     */
    private static PlanarImage DropShadow(PlanarImage i) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(i);
        pb.add(0.75F);
        pb.add(0.75F);
        // Only the two scale factors are given, so the translation stays at 0 and the
        // interpolation is nearest-neighbour by default.
        PlanarImage resultImage = JAI.create("scale", pb);
        BufferedImage resultImg = new BufferedImage(resultImage.getWidth() + 10, resultImage.getHeight() + 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D) resultImg.getGraphics();
        g1.setColor(Color.GRAY);
        g1.fill3DRect(10, 10, resultImage.getWidth() + 10, resultImage.getHeight() + 10, true);
        PlanarImage retImage = Blur(PlanarImage.wrapRenderedImage(resultImg));
        retImage = Soften(retImage);
        BufferedImage retImg = retImage.getAsBufferedImage();
        g1 = (Graphics2D) retImg.getGraphics();
        AffineTransform tr = AffineTransform.getTranslateInstance(resultImage.getMinX(), resultImage.getMinY());
        g1.drawRenderedImage(resultImage, tr);
        return PlanarImage.wrapRenderedImage(retImg);
    }

    /**
     * Draws the source at (x, y) on a transparent canvas enlarged by x and y. For example, 100×50
     * with an offset of (50, 50) gives a 150×100 canvas with the image at columns and rows 50
     * onward. A negative offset shrinks the canvas and cuts off the image, and a width or height
     * of 0 or less makes the BufferedImage constructor throw.
     */
    public static PlanarImage relocate(PlanarImage source, int x, int y) {
        BufferedImage resultImg = new BufferedImage(source.getWidth() + x, source.getHeight() + y, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D) resultImg.getGraphics();
        AffineTransform tr = AffineTransform.getTranslateInstance(x, y);
        g1.drawRenderedImage(source, tr);
        PlanarImage op4 = PlanarImage.wrapRenderedImage(resultImg);
        // A TYPE_INT_ARGB image has a DirectColorModel, so this result always passes through
        // OnLayerEffects.convertModel.
        if (op4.getColorModel() instanceof DirectColorModel)op4 = OnLayerEffects.convertModel(op4);
        return op4;
    }

    /**
     * Multiplies the channels and divides by 255 in integer arithmetic. For example, 200 × 128 /
     * 255 = 100.39, which truncates to 100. A white layer keeps the base, and a black layer gives
     * 0. The output is TYPE_INT_RGB, so unlike the other channel blends it has no alpha band.
     */
    public static PlanarImage Multiply(PlanarImage base, PlanarImage layer, int x, int y) {
        if (base == null) {
            return layer;
        } else if (layer == null) {
            return base;
        } else {
            if (base.getNumBands() < 3) {
                base = ThemeappJaiUtil.convertToThreeBand(base);
            }

            if (layer.getNumBands() < 3) {
                layer = ThemeappJaiUtil.convertToThreeBand(layer);
            }
            // Unlike the other blends, relocation here also happens at offset (0, 0), which still
            // copies the layer into an ARGB canvas.
            layer = relocate(layer, x, y);
            BufferedImage bi3 = new BufferedImage(base.getWidth(), base.getHeight(), BufferedImage.TYPE_INT_RGB);
            BufferedImage bb1 = base.getAsBufferedImage();
            BufferedImage bb2 = layer.getAsBufferedImage();
            int alpha = 0;

            WritableRaster r = bb1.getRaster();
            WritableRaster r1 = bb2.getRaster();
            WritableRaster r2 = bi3.getRaster();
            int alpha1 = 255;
            Color clr = null;
            for (int i = 0; i < base.getWidth(); i++) {
                for (int j = 0; j < base.getHeight(); j++) {
                    int value1, value2, value3;
                    int v1, v2, v3;
                    int v5, v6, v7;

                    if (i < x || j < y) {
                        value1 = r.getSample(i, j, 0);
                        value2 = r.getSample(i, j, 1);
                        value3 = r.getSample(i, j, 2);
                    } else if (i >= layer.getWidth() || j >= layer.getHeight()) {
                        value1 = r.getSample(i, j, 0);
                        value2 = r.getSample(i, j, 1);
                        value3 = r.getSample(i, j, 2);
                    } else if (i >= base.getWidth() || j >= base.getHeight()) {
                        value1 = r1.getSample(i, j, 0);
                        value2 = r1.getSample(i, j, 1);
                        value3 = r1.getSample(i, j, 2);
                    } else {
                        v1 = r.getSample(i, j, 0);
                        v2 = r.getSample(i, j, 1);
                        v3 = r.getSample(i, j, 2);
                        v5 = r1.getSample(i, j, 0);
                        v6 = r1.getSample(i, j, 1);
                        v7 = r1.getSample(i, j, 2);

                        value1 = v1 * v5 / 255;
                        value2 = v2 * v6 / 255;
                        value3 = v3 * v7 / 255;


                    }

                    if (value1 >= 255) {
                        value1 = 255;
                    } else if (value1 < 0) {
                        value1 = 0;
                    }
                    if (value2 >= 255) {
                        value2 = 255;
                    } else if (value2 < 0) {
                        value2 = 0;
                    }
                    if (value3 >= 255) {
                        value3 = 255;
                    } else if (value3 < 0) {
                        value3 = 0;
                    }

                    r2.setSample(i, j, 0, value1);
                    r2.setSample(i, j, 1, value2);
                    r2.setSample(i, j, 2, value3);

                    Color c = new Color(value1, value2, value3);

                }
            }
            return PlanarImage.wrapRenderedImage(bi3);

        }
    }

    /**
     * Uses 255 − (255 − a)(255 − b)/255. For example, a = b = 100 gives 255 − 94.2 = 160.8, which
     * truncates to 160. For 8-bit inputs the result is never below the larger input and never
     * above 255, which is why this method has no clamping step.
     */
    public static PlanarImage Screen(PlanarImage base, PlanarImage layer, int x, int y) {
        if (base == null) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        if( (x != 0 || y != 0)){
            layer = relocate(layer, x, y);
        }

        if (base.getNumBands() < 3)base = ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);
       BufferedImage bb1 = base.getAsBufferedImage();
       BufferedImage bb2 = layer.getAsBufferedImage();

       int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       WritableRaster r = bb3.getRaster();
       int alpha = 0;
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();
      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;
            int v1,v2,v3;
            int v5,v6,v7;

            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else{
                v1 = r1.getSample(i,j,0);
                v2 = r1.getSample(i,j,1);
                v3 = r1.getSample(i,j,2);
                v5 = r2.getSample(i,j,0);
                v6 = r2.getSample(i,j,1);
                v7 = r2.getSample(i,j,2);
                value1 = (int) (255.0 - (255.0 - v1) * (255.0 - v5) / 255.0);
                value2 = (int) (255.0 - (255.0 - v2) * (255.0 - v6) / 255.0);
                value3 = (int) (255.0 - (255.0 - v3) * (255.0 - v7) / 255.0);

            }

          r.setSample(i,j,0, value1);
          r.setSample(i,j,1, value2);
          r.setSample(i,j,2, value3);
          if(value1+value2+value3!=0){
              r.setSample(i,j,3,255);
          }else{
              r.setSample(i,j,3,0);
          }
       }
      }

      return PlanarImage.wrapRenderedImage(bb3);
    }

     /**
      * Uses 255·(b − (255 − a))/b with base a and layer b. For example, a = 200 and b = 100 give
      * 114.75, which truncates to 114. A layer value of 0 makes the double division give
      * −Infinity, or NaN when a is 255. Casting gives Integer.MIN_VALUE or 0, so after clamping
      * the channel is 0 in both cases.
      */
     public static PlanarImage Burn(PlanarImage base, PlanarImage layer, int x, int y) {
        if (base == null) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        // Here the band widening happens before relocate, whereas Lighten, Screen, Dodge and
        // Difference relocate first.
        if(base.getNumBands()<3)base=ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);

        if( (x != 0 || y != 0)){
            layer = relocate(layer, x, y);
        }


      BufferedImage bb1 = base.getAsBufferedImage();
      BufferedImage bb2 = layer.getAsBufferedImage();
       int w = base.getWidth();
       int h = base.getHeight();
      BufferedImage bb3 = new BufferedImage(w,h, BufferedImage.TYPE_INT_ARGB);
      int alpha = 0;
      WritableRaster r2 = bb3.getRaster();
      WritableRaster r = bb1.getRaster();
      WritableRaster r1 = bb2.getRaster();

      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base .getHeight(); j++) {

            double value1,value2,value3;
            int v1,v2,v3;
            int v5,v6,v7;

            if(i < x || j<y){
                value1 = r.getSample(i, j, 0);
                value2 = r.getSample(i, j, 1);
                value3 = r.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r.getSample(i, j, 0);
                value2 = r.getSample(i, j, 1);
                value3 = r.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else {
                v1 = r.getSample(i,j,0);
                v2 = r.getSample(i,j,1);
                v3 = r.getSample(i,j,2);
                v5 = r1.getSample(i,j,0);
                v6 = r1.getSample(i,j,1);
                v7 = r1.getSample(i,j,2);

                value1 = (int) (255.0 * ((v5 - (255.0 - v1)) / v5));
                    value2 = (int) (255.0 * ((v6 - (255.0 - v2)) / v6));
                    value3 = (int) (255.0 * ((v7 - (255.0 - v3)) / v7));

            }

            if (value1  >= 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 >= 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 >= 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
             alpha = 255;
         }else if(alpha<0) {
             alpha = 0;
            }
            r2.setSample(i,j,0,(int)value1);
            r2.setSample(i,j,1,(int)value2);
            r2.setSample(i,j,2,(int)value3);
            if(value1+value2+value3!=0){
                r2.setSample(i,j,3,255);
            }else{
               r2.setSample(i,j,3,0);
            }
       }
      }

      return PlanarImage.wrapRenderedImage(bb3);
    }

     /**
      * Returns band 3 as a one-band image; for ARGB data that band is alpha. Any image that does
      * not have exactly four bands gives null.
      */
     public static PlanarImage getMask(PlanarImage pi){
       if(pi.getNumBands()==4){
         int[] bands=new int[]{3};
         ParameterBlock pb = new ParameterBlock();
         pb.addSource(pi);
         pb.add(bands);
         return JAI.create("bandselect",pb);
       }
       return null;
    }

   
    /**
     * Copies the image into a TYPE_INT_ARGB BufferedImage. Indexed images are expanded by the
     * colour model, keeping their alpha. Other images are copied band by band with the coordinates
     * shifted by minX and minY, so the result always starts at (0, 0).
     */
    private static PlanarImage maskImages(PlanarImage pi){
        BufferedImage bImage = null;
    int x0 = pi.getMinX();
    int y0 = pi.getMinY();
    int sample = 0;
    PlanarImage me = null;

    Raster data = pi.getData();

    ColorModel cm = pi.getColorModel();

    if (cm instanceof IndexColorModel) {
      bImage =
          ((IndexColorModel)cm).convertToIntDiscrete(data, true);

    } else {
      int bands = pi.getNumBands();
      bImage = new BufferedImage(pi.getWidth(),
          pi.getHeight(),
          BufferedImage.TYPE_INT_ARGB);
      WritableRaster r = bImage.getRaster();

      // The grey value goes into red, green and blue and also becomes alpha, so black pixels come
      // out fully transparent and white pixels fully opaque.
      if (bands == 1) { // 1 band raster: assume it's a gray-scale
        for (int x=pi.getWidth()-1+x0;x>=x0;x-- ) {
          for (int y=pi.getHeight()-1+y0; y>=y0;y--) {
            int b3 = 0;
            for (int  b = 2; b >= 0; b--) {
              sample = data.getSample(x, y, 0);
              r.setSample(x-x0, y-y0, b, sample);
              b3 = sample;
            }

            //alpha value
            r.setSample(x-x0, y-y0, 3, b3);
          }
        }
      } else {
        for (int x=pi.getWidth()-1+x0;x>=x0;x-- ) {
          for (int y=pi.getHeight()-1+y0; y>=y0;y--) {
            for (int b=bands-1; b>=0; b--) {
              sample = data.getSample(x, y, b);
              r.setSample(x-x0, y-y0, b, sample);
            }

            // an RGB image gets an opaque alpha; otherwise the last band takes the value of band 0
            r.setSample(x-x0, y-y0, bands == 3 ? 3 : bands-1, bands == 3 ? 255 : sample);
          }
        }
      }
    }

    me = PlanarImage.wrapRenderedImage(bImage);

    return me;
    }
    /**
     * Uses 2ab/255 + a²/255 − 2a²b/65025 (65025 is 255²) with base a and layer b. For example, a =
     * b = 128 gives 128.5 + 64.25 − 64.5 = 128.25, which truncates to 128. A layer of 0 leaves
     * a²/255, and a layer of 255 gives 2a − a²/255, which is 191.75 for a = 128.
     */
    public static PlanarImage SoftLight(PlanarImage base, PlanarImage layer, int x, int y) {
         if (base == null) {
            return layer;
        } else if (layer == null) {
            return base;
        }

         if(base.getNumBands()<3)base=ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);

         if( (x != 0 || y != 0)){
            layer = relocate(layer, x, y);
        }


      BufferedImage bb1 = base.getAsBufferedImage();
      BufferedImage bb2 = layer.getAsBufferedImage();
      int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       int alpha = 0;
         WritableRaster r = bb3.getRaster();
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;

            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else {
                int v1 = r1.getSample(i, j, 0);
                int v2 = r1.getSample(i, j, 1);
                int v3 = r1.getSample(i, j, 2);
                int v5 = r2.getSample(i, j, 0);
                int v6 = r2.getSample(i, j, 1);
                int v7 = r2.getSample(i, j, 2);

                    // The int products stay within range, since the largest, 2·255³ = 33,162,750,
                    // is far below the int limit. The result rises with b and peaks at 255 when a
                    // is 255, so for 8-bit inputs it stays within 0..255.
                    value1 = (int) ((2*v1*v5/255.0)+(v1*v1/255.0)-(2*v1*v1*v5/65025.0));
                    value2 = (int) ((2*v2*v6/255.0)+(v2*v2/255.0)-(2*v2*v2*v6/65025.0));
                    value3 = (int) ((2*v3*v7/255.0)+(v3*v3/255.0)-(2*v3*v3*v7/65025.0));

            }

            if (value1  > 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 > 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 > 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
             alpha = 255;
         }else if(alpha<0) {
             alpha = 0;
            } 

            r.setSample(i, j,0,(int)value1);
            r.setSample(i,j,1,(int)value2);
            r.setSample(i,j,2,(int)value3);
            if(value1+value2+value3!=0){
                r.setSample(i,j,3,255);
            }else{
               r.setSample(i,j,3,0);
            }
       }
      }

      return PlanarImage.wrapRenderedImage(bb3); 
    }

    /**
     * Uses 255·a/(255 − b). For example, a = 100 and b = 55 give 25500/200 = 127.5, which
     * truncates to 127, and b = 155 gives 255. Because the samples are doubles, b = 255 gives
     * +Infinity, which clamps to 255, or NaN when a is 0, which casts to 0.
     */
    public static PlanarImage Dodge(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        BufferedImage bi = null;
        if ((base == null)) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        if ((x != 0 || y != 0)) {
            layer = relocate(layer, x, y);
        }

        if (base.getNumBands() < 3)base = ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);

      BufferedImage bb1 = base.getAsBufferedImage();
      BufferedImage bb2 = layer.getAsBufferedImage();
      int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       WritableRaster r = bb3.getRaster();
       int alpha = 0;
       double v1,v2,v3,v4 = 0;
       double v5,v6,v7,v8 = 0;
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;
            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else{
                v1 = r1.getSample(i, j, 0);
                v2 = r1.getSample(i, j, 1);
                v3 = r1.getSample(i, j, 2);
                v5 = r2.getSample(i, j, 0);
                v6 = r2.getSample(i, j, 1);
                v7 = r2.getSample(i, j, 2);

                // Only when the base is black in all three channels and the layer is non-zero in
                // all three is the layer colour copied. Otherwise a black base channel gives 0
                // through the formula.
                if (v1 == 0 && v5 != 0 && v2 == 0 && v6 != 0 && v3 == 0 && v7 != 0) {
                    value1 = (int) v5;
                    value2 = (int) v6;
                    value3 = (int) v7;
                } else {
                   value1 = (int)(255*(v1)/(255-v5));
                   value2 = (int)(255*(v2)/(255-v6));
                   value3 = (int)(255*(v3)/(255-v7));
                }


            }

            if (value1  >= 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 >= 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 >= 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            r.setSample(i,j,0,(int)value1);
            r.setSample(i,j,1,(int)value2);
            r.setSample(i,j,2,(int)value3);
            if(value1+value2+value3!=0){
                r.setSample(i,j,3,255);
            }else{
               r.setSample(i,j,3,0);
            }
        }
      }


     return PlanarImage.wrapRenderedImage(bb3);
    }

   
    /**
     * Each channel picks its formula from the base value. At 127 or below it uses 2ab/255, so a =
     * 100 and b = 200 give 156. Above 127 it uses 2(a + b − ab/255) − 255 with integer ab/255, so
     * a = 200 and b = 100 give 2(300 − 78) − 255 = 189.
     */
    public static PlanarImage OverLay(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        if ((base == null)) {
            return layer;
        } else if (layer == null) {
            return base;
        }

        if ((x != 0 || y != 0)) {
            layer = relocate(layer, x, y);
        }

        if (base.getNumBands() < 3)base = ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);
       BufferedImage bb1 = base.getAsBufferedImage();
       BufferedImage bb2 = layer.getAsBufferedImage();
       int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
       WritableRaster r = bb3.getRaster();
       int alpha = 0;
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

       for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

              double value1, value2, value3;
              if (i < x || j < y) {
                  value1 = r1.getSample(i, j, 0);
                  value2 = r1.getSample(i, j, 1);
                  value3 = r1.getSample(i, j, 2);
              } else if (i >= layer.getWidth() || j >= layer.getHeight()) {
                  value1 = r1.getSample(i, j, 0);
                  value2 = r1.getSample(i, j, 1);
                  value3 = r1.getSample(i, j, 2);
              } else if (i >= base.getWidth() || j >= base.getHeight()) {
                  value1 = r2.getSample(i, j, 0);
                  value2 = r2.getSample(i, j, 1);
                  value3 = r2.getSample(i, j, 2);
              } else {
                  int v1 = r1.getSample(i, j, 0);
                  int v2 = r1.getSample(i, j, 1);
                  int v3 = r1.getSample(i, j, 2);
                  int v5 = r2.getSample(i, j, 0);
                  int v6 = r2.getSample(i, j, 1);
                  int v7 = r2.getSample(i, j, 2);
                  if (v1 <= 127) {
                      value1 = (int) (2*(v1 * v5 / 255.0));
                  } else {
                     value1 = 2*(v5+v1-(v1*v5/255)) - 255;
                  }


                  if (v2 <=127) {
                     value2 = (int) (2*(v2 * v6 / 255.0));
                  } else {
                      value2 = 2*(v6+v2-(v2*v6/255)) - 255;
                  }

                  if (v3 <=127) {
                      value3 = (int) (2*(v3 * v7 / 255.0));
                  } else {
                      value3 = 2*(v7+v3-(v3*v7/255)) - 255;
                  }

              }

              if (value1 >= 255.0) {
                  value1 = 255;
              } else if (value1 < 0) {
                  value1 = 0;
              }
              if (value2 >= 255.0) {
                  value2 = 255;
              } else if (value2 < 0) {
                  value2 = 0;
              }
              if (value3 >= 255.0) {
                  value3 = 255;
              } else if (value3 < 0) {
                  value3 = 0;
              }
              if (alpha > 255.0) {
                  alpha = 255;
              } else if (alpha < 0) {
                  alpha = 0;
              }

              r.setSample(i, j, 0, (int) value1);
              r.setSample(i, j, 1, (int) (value2));
              r.setSample(i, j, 2, (int) value3);
              if (value1 + value2 + value3 != 0) {
                  r.setSample(i, j, 3, 255);
              } else {
                  r.setSample(i, j, 3, 0);
              }
          }
      }


     return PlanarImage.wrapRenderedImage(bb3);
    }
    
    /**
     * Each channel picks its formula from the layer value and computes half of the result; the
     * write step doubles it and caps it at 255. For example, b = 200 and a = 100 give 300 − 78 −
     * 127.5 = 94.5, which is written as 189. The alpha test uses the undoubled values, which are
     * zero exactly when the doubled ones are.
     */
    public static PlanarImage HardLight(PlanarImage base, PlanarImage layer, int x, int y) {
        PlanarImage retImage = null;
        if ((base == null)) {
            return layer;
        } else if (layer == null) {
            return base;
        }

         if(base.getNumBands()<3)base=ThemeappJaiUtil.convertToThreeBand(base);
        if(layer.getNumBands()<3)layer=ThemeappJaiUtil.convertToThreeBand(layer);

        if( (x != 0 || y != 0)){
            layer = relocate(layer, x, y);
        }

      BufferedImage bb1 = base.getAsBufferedImage();
      BufferedImage bb2 = layer.getAsBufferedImage();
      int w = base.getWidth();
       int h = base.getHeight();
       BufferedImage bb3 = new BufferedImage(w, h,BufferedImage.TYPE_INT_ARGB);
       int alpha = 0;
         WritableRaster r = bb3.getRaster();
       WritableRaster r1 = bb1.getRaster();
       WritableRaster r2 = bb2.getRaster();

      for (int i = 0; i < base.getWidth(); i++) {
          for (int j = 0; j < base.getHeight(); j++) {

            double value1,value2,value3;

            if(i < x || j<y){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if( i>= layer.getWidth() || j >= layer.getHeight()){
                value1 = r1.getSample(i, j, 0);
                value2 = r1.getSample(i, j, 1);
                value3 = r1.getSample(i, j, 2);
            }else if(i >= base.getWidth() || j>=base.getHeight() ){
                value1 = r2.getSample(i, j, 0);
                value2 = r2.getSample(i, j, 1);
                value3 = r2.getSample(i, j, 2);
            }else{
                int v1 = r1.getSample(i,j,0);
                int v2 = r1.getSample(i,j,1);
                int v3 = r1.getSample(i,j,2);
                int v5 = r2.getSample(i,j,0);
                int v6 = r2.getSample(i,j,1);
                int v7 = r2.getSample(i,j,2);

                if (v5 <= 127) {
                    value1 = (int) (v1 * v5 / 255.0);
                } else {
                    value1 = (v5 + v1 - (v1 * v5 / 255)) - 127.5;
                }


                if (v6 <=127) {
                    value2 = (int) (v2 * v6 / 255.0);
                } else {
                    value2 = (v6 + v2 - (v2 * v6 / 255)) - 127.5;
                }

                if (v7 <=127) {
                    value3 = (int) (v3 * v7 / 255.0);
                } else {
                    value3 = (v7 + v3 - (v3 * v7 / 255)) - 127.5;
                }

            }

            if (value1  >= 255.0) {
                value1 = 255;
            } else if (value1 < 0) {
                value1 = 0;
            }
            if (value2 >= 255.0) {
                value2 = 255;
            } else if (value2 < 0) {
                value2 = 0;
            }
            if (value3 >= 255.0) {
                value3 = 255;
            } else if (value3 < 0) {
                value3 = 0;
            }
            if (alpha > 255.0) {
             alpha = 255;
         }else if(alpha<0) {
             alpha = 0;
            } 

            r.setSample(i,j,0,(int)Math.min(255.0, 2*value1));
            r.setSample(i,j,1,(int)Math.min(255.0, 2*value2));
            r.setSample(i,j,2,(int)Math.min(255.0, 2*value3));
            if(value1+value2+value3!=0){
                r.setSample(i,j,3,255);
            }else{
               r.setSample(i,j,3,0);
            }
       }
      }

      return PlanarImage.wrapRenderedImage(bb3);
    }

  

    /**
     * Only repaints img3. The slider's value is read again at the next Normal button press, so no
     * blend is recomputed here.
     */
    public void stateChanged(ChangeEvent e) {

        img3.repaint();
    }

    private PlanarImage ConvertColorModel(PlanarImage i) {
           // The format op recasts the image to byte samples.
           return JAI.create("format",i, new Integer(DataBuffer.TYPE_BYTE));
    }

    /**
     * Translates by (lx, ly) with bilinear interpolation, using a layout hint that asks for the
     * source's width and height and a constant border extender for areas the shifted image no
     * longer covers.
     */
    private static PlanarImage changePosition(PlanarImage pp, int lx, int ly) {
        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(pp);
        pb2.add((float) lx);
        pb2.add((float) ly);
        pb2.add(new InterpolationBilinear());
        ImageLayout imageLayout = new ImageLayout();
        imageLayout.setWidth(pp.getWidth());
        imageLayout.setHeight(pp.getHeight());
        BorderExtender extender = BorderExtender.createInstance(BorderExtender.BORDER_CONST);
        RenderingHints hints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, imageLayout);
        hints.add(new RenderingHints(JAI.KEY_BORDER_EXTENDER, extender));
        return JAI.create("translate", pb2, hints);
    }

    /**
     * Gives the rightmost 255/step columns of each row, from row 1 down, an alpha ramp that grows
     * from the right edge inward. For example, width 200 and step 5 give columns 150 to 199, where
     * column 199 gets alpha 5 and column 150 gets 250. Only pixels that are not already fully
     * transparent change. A step of 0 throws ArithmeticException at 255 / step.
     */
    private static PlanarImage createRevAlphaImage(PlanarImage pli, int opacity) {
        int newAlphaVal = 0, count = 0;
        if (pli.getNumBands() < 4)pli = maskImages(pli);

        BufferedImage bi = pli.getAsBufferedImage();
        WritableRaster br = bi.getAlphaRaster();
        double x = 0.0;
        double y = 0.0;
        int step = opacity;


        x = fWidth;
        y = fHeight;
        for (int j = bi.getHeight() - 1; j > 0; j--) {
            for (int i = bi.getWidth() - 1; i > 0; i--) {
                // The value climbs by step until it reaches 255 − step and then alternates between
                // two values. With step 5 it goes 5, 10, …, 250, then alternates 245 and 250.
                if (newAlphaVal < 255 - step) {
                    newAlphaVal = newAlphaVal + step;
                } else {
                    newAlphaVal = newAlphaVal - step;
                }

                if (i > pli.getWidth() - (255 / step)) {
                    if (br.getSample(i, j, 0) != 0) {
                            br.setSample(i, j, 0, newAlphaVal);

                    }
                } else {
                    // The columns are walked from the right, so the first column outside the band
                    // ends the row, and the value is reset for the next row.
                    break;
                }
            }
            newAlphaVal = 0;
        }

        return PlanarImage.wrapRenderedImage(bi);
    }

    /**
     * Returns a canvas of i1's size holding i1, scaled to 90% with both side edges faded, drawn at
     * a quarter of the canvas size. i2, whose lower-right area is melted, is drawn at (x, y) on
     * top. For example, a 400×200 i1 becomes 360×180 drawn at (100, 50), and whatever lies past
     * 400×200 is clipped.
     */
    private static PlanarImage feathering(PlanarImage i1, PlanarImage i2, int x, int y) {

        BufferedImage bi = new BufferedImage(i1.getWidth(), i1.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) bi.getGraphics();
        int w = i1.getWidth();
        int h = i1.getHeight();
        // These statics must be set before Melt runs below, because Melt reads them to find where
        // its fade starts.
        fWidth = (0.25*(double)(bi.getWidth()));
        fHeight = (0.25*(double)(bi.getHeight()));
        i1 = scaleImage(i1,0.9f,0.9f);
       i1=createAlphaImage(i1,5);
       i2=Melt(i2,1,x,y);
        g.drawRenderedImage(i1, AffineTransform.getTranslateInstance(fWidth, fHeight));
        g.drawRenderedImage(i2, AffineTransform.getTranslateInstance(x,y));
        return PlanarImage.wrapRenderedImage(bi);
    }

    /**
     * Ramps alpha along every row from the left by step, so with step 5 column 0 gets 5 and column
     * 9 gets 50. From column 49 onward the value alternates between 245 and 250. The result then
     * goes through createRevAlphaImage, which overwrites the right-hand columns with a ramp from
     * the right, so both horizontal edges fade out.
     */
    private static PlanarImage createAlphaImage(PlanarImage pli, int opacity) {
        int newAlpha, newAlphaVal = 0, count = 0;
        if (pli.getNumBands() < 4)pli = maskImages(pli);

        BufferedImage bi = pli.getAsBufferedImage();
        WritableRaster br = bi.getAlphaRaster();
        double x = 0.0;
        double y = 0.0;

        int step = opacity;
        for (int j = 0; j < bi.getHeight(); j++) {
            for (int i = 0; i < bi.getWidth(); i++) {
                if (newAlphaVal < 255 - step) {
                    newAlphaVal = newAlphaVal + step;
                } else {
                    newAlphaVal = newAlphaVal - step;
                }

                if (br.getSample(i, j, 0) != 0) {
                    br.setSample(i, j, 0, newAlphaVal);
                }
            }
            newAlphaVal = 0;
        }

        return createRevAlphaImage(PlanarImage.wrapRenderedImage(bi), opacity);
    }

    /**
     * Scales by the given factors with JAI's default translation of 0 and nearest-neighbour
     * interpolation.
     */
    private static PlanarImage scaleImage(PlanarImage pi,float x,float y){
        ParameterBlock pb2 = new ParameterBlock();
         pb2.addSource(pi);
         pb2.add(x);
         pb2.add(y);
         return JAI.create("scale",pb2);
    }

     /**
      * Fades the block right of (int)(fWidth − x) and below (int)(fHeight − y), working from the
      * bottom-right corner. In each row the alpha rises by step per column inward from the right
      * edge, reaching 255 after 255 columns when step is 1. (int)(fWidth − x) and (int)(fHeight −
      * y) must be at least −1, or the loops reach negative indices and the raster throws.
      */
     private static PlanarImage Melt(PlanarImage pli, int opacity, final int x, final int y) {
        int newAlpha, newAlphaVal = 0, count = 0;
        double xx=0.0;
        double yy = 0.0;
        if (pli.getNumBands() < 4)pli = maskImages(pli);

        BufferedImage bi = pli.getAsBufferedImage();
        WritableRaster br = bi.getAlphaRaster();

        int step = opacity;
        xx = fWidth - x;
        yy = fHeight-y;
        for (int j = bi.getHeight()-1; j > (int) yy; j--) {
            for (int i = bi.getWidth()-1; i > (int) xx; i--) {
                    // With step 1 the value counts 1, 2, …, 255 and then alternates between 254
                    // and 255, so pixels more than 255 columns from the right edge stay almost
                    // opaque.
                    if (newAlphaVal < 255.0) {
                        newAlphaVal = newAlphaVal + step;
                    } else {
                        newAlphaVal = newAlphaVal - step;
                    }

                    if (br.getSample(i, j, 0) != 0) {
                        br.setSample(i, j, 0, newAlphaVal);
                    }
            }
            newAlphaVal = 0;
        }

        return PlanarImage.wrapRenderedImage(bi);
    }

    /**
     * h must hold SOURCE1 and SOURCE2, X and Y as Integers, and for Normal also opacity. A missing
     * number throws NullPointerException when it is unboxed. The method adds BlendMode to the
     * caller's map. If the processor lookup returns a processor, it handles the request and the
     * switch below is never reached. An id with no case returns null.
     */
    public static PlanarImage ProcessImage(String blendMode, HashMap h) {

        PlanarImage op = null;
        EffectObject effect = EffectObject.getEffect(getClassName(blendMode));
        h.put("BlendMode",blendMode);
        ImageProcessor imgProc = ClassLoader.getConversionsInstance(effect.getAttribute("className"));
        if (imgProc != null) {
             return imgProc.doProcessing((PlanarImage)h.get(EffectConstants.SOURCE1),h);
        }
        PlanarImage source1 = (PlanarImage) h.get(EffectConstants.SOURCE1);
        PlanarImage source2 = (PlanarImage) h.get(EffectConstants.SOURCE2);

        // upper-cased blend mode with all spaces removed
        String str = blendMode.toUpperCase().trim();
        String str2 = "";
        int strLen = str.length();

        while (strLen != 0) {
            if (str.indexOf(' ') == -1) {
                str2 = str2 + str;
                break;
            }

            String str3 = str.substring(0, str.indexOf(' '));
            str = str.substring(str.indexOf(' ') + 1, str.length());
            str2 = str2 + str3;
            strLen = strLen - 1;
        }

        // The squeezed name is the key into IdEffectMap. A name with no entry gives a null id,
        // which goes to the default case.
        String effectId = (String) IdEffectMap.get(str2);
        switch (effectId == null ? -1 : new Integer(effectId).intValue()) {

            // Normal is the only case that reads opacity from the map.
            case 19:
                op = Normal(source1, source2, (Integer)h.get("opacity"), (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 20:
                op = Darken(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 21:
                op = Lighten(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 22:
                op = Multiply(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 23:
                op = Screen(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 24:
                op= OverLay(source1,source2,(Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 25:
                op= HardLight(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 26:
                op= SoftLight(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 27:
                op= Difference(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;

            case 28:
                op= Dodge(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 29:
                op = Burn(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 30:
                op = AOverB(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 31:
                op = BOverA(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 32:
                op = AInB(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 33:
                op = BInA(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            // AOutB is always drawn at offset (0, 0); the X and Y entries are not read for this
            // mode.
            case 34:
                op = AOutB(source1, source2, 0, 0);
                break;
            case 35:
                op = BOutA(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 36:
                op = ATopB(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 37:
                op = BTopA(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            case 38:
                op = AXorB(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            // feathering overwrites the shared fWidth and fHeight on every call.
            case 40:
                op = feathering(source1, source2, (Integer)h.get("X"), (Integer)h.get("Y"));
                break;
            default:
                break;
        }
        return op;
    }

    /**
     * The match ignores case, so "aoverb" returns AlphaBlending. Every other string, including
     * unknown names, returns ChannelBlending.
     */
    public static String getClassName(String blendMode){
        if(blendMode.equalsIgnoreCase("AOverB")||blendMode.equalsIgnoreCase("BOverA")||blendMode.equalsIgnoreCase("AOutB")
                ||blendMode.equalsIgnoreCase("BOutA")||blendMode.equalsIgnoreCase("ATopB")||blendMode.equalsIgnoreCase("BTopA")
                ||blendMode.equalsIgnoreCase("AOutB")||blendMode.equalsIgnoreCase("BOutA")||blendMode.equalsIgnoreCase("AXorB")
                ||blendMode.equalsIgnoreCase("AInB")||blendMode.equalsIgnoreCase("BInA")){
            return "AlphaBlending";
        } else{
        return "ChannelBlending";
        }
    }

   public static PlanarImage getMaskImage() {
        return maskImage;
    }

    /**
     * The stored value lasts only until the next Normal call that draws both images, which
     * overwrites it.
     */
    public static void setMaskImage(PlanarImage maskImage) {
        BetweenLayerEffects.maskImage = maskImage;
    }

    public static PlanarImage getMaskedImage() {
        return maskedImage;
    }

    public static void setMaskedImage(PlanarImage maskedImage) {
        BetweenLayerEffects.maskedImage = maskedImage;
    }

    public static boolean isSvg() {
        return svg;
    }

    /**
     * Changes the result of later Normal calls in every thread, because the flag is static.
     */
    public static void setSvg(boolean svg) {
        BetweenLayerEffects.svg = svg;
    }

    /**
     * Draws pi on a canvas of its own size and then draws over it, at the origin with the default
     * SRC_OVER composite, the single-band image that ThemeappJaiUtil builds from 255 − opacity.
     * For example, an opacity of 55 passes 200.
     */
    public static PlanarImage ApplyOpacity(PlanarImage pi,int opacity){
        PlanarImage alphaA=ThemeappJaiUtil.getSingleBandAlphaImage(pi.getWidth(),pi.getHeight(),255-opacity);
        BufferedImage resultImg = new BufferedImage(pi.getWidth(), pi.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g1 = (Graphics2D) resultImg.getGraphics();
        g1.drawRenderedImage(pi,AffineTransform.getTranslateInstance(0.0,0.0));
        g1.drawRenderedImage(alphaA,AffineTransform.getTranslateInstance(0.0,0.0));
        return PlanarImage.wrapRenderedImage(resultImg);
    }

    /**
     * Returns a·(1 − A) + b·A with A = opc/255, converted to byte samples. For example, opc 51
     * gives A = 0.2, so a = 100 and b = 200 give 80 + 40 = 120. An opc of 0 leaves a, and 255
     * leaves b.
     */
    public static final PlanarImage composite(PlanarImage a, PlanarImage b, int opc) {
        double opacity=0.0;
        Vector v = new Vector();
        double[] aConsts = null;
        double[] bConsts = null;
        double consts = 510.0;
        double A = (double) opc / 255.0;
        double B = 1.0 - A;
        // scale b by A and a by B
        if (b.getNumBands() == 4) {
            // Each constant array matches the band count of the image it scales: aConsts is sized
            // by b and bConsts by a, with three entries unless that image has four bands.
            aConsts = new double[4];
        } else {
            aConsts = new double[3];
        }
        for (int i = 0; i < aConsts.length; i++) {
            aConsts[i] = A;
        }
        if (a.getNumBands() == 4) {
            bConsts = new double[4];
        } else {
            bConsts = new double[3];
        }
        for (int i = 0; i < bConsts.length; i++) {
            bConsts[i] = B;
        }
        // scale b
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(b);
        pb.add(aConsts);
        RenderedOp scaledA = JAI.create("multiplyconst", pb, null);

        // scale a
        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(a);
        pb2.add(bConsts);

        // add the scaled images together
        v.add(0, JAI.create("multiplyconst", pb2, null));
        v.add(1, scaledA);

        ParameterBlock pb3 = new ParameterBlock();
        pb3.addSource(v);
        ImageLayout il = new ImageLayout();
        // return the composited image
        PlanarImage pi=OnLayerEffects.ConvertColorModel(JAI.create("addcollection", pb3, null),DataBuffer.TYPE_BYTE);
        ColorModel cc=pi.getColorModel();

        return pi;
    }
}
