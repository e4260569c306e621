/*
 * Builds a demo window that loads two pictures, shows the first beside an output panel, applies
 * one image effect per button click, and blends the two pictures as a slider moves. The effects
 * are static methods built from JAI operations (lookup tables, 3×3 convolution kernels, band
 * combining, morphology, compositing) or from per-pixel loops over BufferedImage rasters, and they
 * return a new PlanarImage for the caller to show. The static ProcessImage(String, PlanarImage,
 * HashMap) is the entry point used outside the window. It either hands the image to a processor
 * class named by the effect's attributes, or turns the effect name into an id and switches on that
 * id. Lookup effects share the static lut table, which each of them replaces, and DropShadow
 * shares the static call flag and the dummyImg snapshot with setCall.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.EffectsDialog;
import com.nokia.themeapp.general.ThemeAppBundle;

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
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.media.jai.BorderExtender;
import javax.media.jai.BorderExtenderWrap;
import javax.media.jai.IHSColorSpace;
import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.CompositeDescriptor;
import javax.media.jai.operator.MedianFilterDescriptor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the listener for its own buttons and slider: actionPerformed picks the effect by event
 * source and stateChanged redraws the blend, and both write their result to the shared output
 * panel img.
 */
public class OnLayerEffects extends JFrame implements ActionListener,
		ChangeListener
{

	/**
	 * Fixed absolute paths of the two pictures read by BuidUI, DisplayImage and showFrame.
	 */
	private static String path = "C:\\Documents and Settings\\user\\My Documents\\My Pictures\\cat.bmp";
	private static String path2 = "C:\\Documents and Settings\\user\\My Documents\\My Pictures\\sun.bmp";
	/**
	 * When false, DropShadow stores a snapshot of its input in dummyImg; when true, DropShadow
	 * draws that stored snapshot instead of the image it is given, as long as one exists. Within
	 * this class it is assigned only in setCall.
	 */
	private static boolean call = false;
	static PlanarImage dummyImg = null;

	private PlanarImage plainImage = null;
	/**
	 * Input of every button effect in actionPerformed; each click starts again from this picture,
	 * so effects do not stack on one another.
	 */
	private PlanarImage sourceImage = null;
	private PlanarImage blendImage = null;
	private PlanarImage previewImage = null;
	private PlanarImage destImage = null;
	private PlanarImage demoImage = null;
	/**
	 * Shared by every lookup effect. Each call replaces it.
	 */
	private static byte[][] lut = null;
	private byte[][] newlut;
	/**
	 * Resource bundle of the application, read once when the class loads.
	 */
	private static ResourceBundle locale = ThemeAppBundle.getPropBundle();
	/**
	 * File path from the bundle's NOISE_IMAGE entry, which effect id 7 loads and blends with the
	 * source on every call.
	 */
	private static String imagePath = locale.getString("NOISE_IMAGE");

	/**
	 * Output panel on the right of the picture row; every effect result and every slider blend is
	 * set here and then repainted.
	 */
	ImageObject img = null;
	JPanel picPanel = null;
	JButton blueChannel = new JButton("Blue");
	JButton grayScale = new JButton("Gray Scale");
	JButton bw = new JButton("Black & White");
	JButton Invert = new JButton("Invert");
	JButton Solarize = new JButton("Solarize");
	JButton saturation = new JButton("Saturation");
	JButton contrast = new JButton("Contrast");
	JButton noise = new JButton("Noise");
	JButton mean = new JButton("Mean");
	JButton median = new JButton("Median");
	JButton dilate = new JButton("Dilate");
	JButton erode = new JButton("Erode");
	JButton edge = new JButton("Edge Detect");
	JButton blur = new JButton("Blur");
	JButton emboss = new JButton("Emboss");
	JButton Enhance = new JButton("Enhance");
	JButton soft = new JButton("Soften");
	JButton sharp = new JButton("Sharpen");
	JButton dropShadow = new JButton("Drop Shadow");
	JButton pixelate = new JButton("Pixelate");
	JButton feathering = new JButton("Feathering");
	/**
	 * Its range is set to 0 to 200 in BuidUI, and its value becomes the first blend constant in
	 * stateChanged.
	 */
	JSlider slider = new JSlider();
	static double fWidth = 0.0;
	static double fHeight = 0.0;
	/**
	 * overlayImage is set to the second picture in DisplayImage and is the first blend source in
	 * stateChanged.
	 */
	PlanarImage plImage, layerImage, overlayImage;

	/**
	 * img must exist before BuidUI runs, because BuidUI gives it the first picture and puts it
	 * into the layout; DisplayImage then replaces its content with the second picture.
	 */
	public OnLayerEffects()
	{
		img = new ImageObject();
		BuidUI();
		DisplayImage();

		setSize(new Dimension(700, 450));
		setVisible(true);
		setBackground(Color.WHITE);
	}

	/**
	 * Lays out a picture row, with the original picture on the left and img on the right, above
	 * rows of effect buttons and a slider row, and registers this frame as listener on each
	 * control it adds to a panel.
	 */
	private void BuidUI()
	{
		picPanel = new JPanel();
		slider.setValue(0);
		// With a maximum of 200, the slider's constant and its complement (255 minus it) both stay
		// within 0 to 255; at 200 they are 200 and 55.
		slider.setMaximum(200);
		picPanel.setLayout(new BoxLayout(picPanel, BoxLayout.X_AXIS));
		// The left panel img1 shows this same object, and effects only ever replace the content of
		// img, so the original stays visible on the left.
		sourceImage = loadImage(path);
		img.setImage(sourceImage);

		JPanel panel = new JPanel();
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
		picPanel.add(Box.createHorizontalStrut(100));
		ImageObject img1 = new ImageObject();
		img1.setImage(sourceImage);
		picPanel.add(img1);
		picPanel.add(Box.createHorizontalStrut(25));
		picPanel.add(img);
		img.setBounds(200, 0, 182 - 1, 133 - 1);
		picPanel.add(Box.createVerticalStrut(200));

		JPanel buttonPanel = new JPanel();
		blueChannel.addActionListener(this);
		buttonPanel.add(blueChannel);
		grayScale.addActionListener(this);
		buttonPanel.add(grayScale);
		bw.addActionListener(this);
		buttonPanel.add(bw);

		JPanel buttonPanel1 = new JPanel();
		Invert.addActionListener(this);
		buttonPanel1.add(Invert);
		Solarize.addActionListener(this);
		buttonPanel1.add(Solarize);
		saturation.addActionListener(this);
		buttonPanel1.add(saturation);
		contrast.addActionListener(this);
		buttonPanel1.add(contrast);
		noise.addActionListener(this);
		noise.setForeground(Color.RED);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(picPanel);
		panel.add(panel1);

		JPanel buttonPanel2 = new JPanel();
		mean.addActionListener(this);
		buttonPanel2.add(mean);
		median.addActionListener(this);
		buttonPanel2.add(median);
		dilate.addActionListener(this);
		buttonPanel2.add(dilate);
		erode.addActionListener(this);
		buttonPanel2.add(erode);

		JPanel buttonPanel3 = new JPanel();
		edge.addActionListener(this);
		buttonPanel3.add(edge);
		blur.addActionListener(this);
		buttonPanel3.add(blur);
		emboss.addActionListener(this);
		buttonPanel3.add(emboss);
		Enhance.addActionListener(this);
		buttonPanel3.add(Enhance);
		sharp.addActionListener(this);
		buttonPanel3.add(sharp);
		soft.addActionListener(this);
		buttonPanel3.add(soft);

		JPanel buttonPanel4 = new JPanel();
		buttonPanel4.add(dropShadow);
		dropShadow.addActionListener(this);
		buttonPanel4.add(feathering);
		feathering.addActionListener(this);
		buttonPanel4.add(pixelate);
		pixelate.addActionListener(this);

		JPanel buttonPanel5 = new JPanel();
		slider.addChangeListener(this);
		buttonPanel5.add(slider);

		panel1.add(buttonPanel);
		panel1.add(buttonPanel1);
		panel1.add(buttonPanel2);
		panel1.add(buttonPanel3);
		panel1.add(buttonPanel4);
		panel1.add(buttonPanel5);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(picPanel);
		panel.add(panel1);
		getContentPane().setLayout(new BoxLayout(getContentPane(),
				BoxLayout.Y_AXIS));
		getContentPane().add(panel);

	}

	/**
	 * Loads both images and displays the second one on the canvas.
	 */
	public void DisplayImage()
	{
		// Reloads sourceImage from the same path, replacing the object BuidUI loaded; effects then
		// read this new instance.
		sourceImage = loadImage(path);
		blendImage = loadImage(path2);
		// The slider blends overlayImage with sourceImage, so it must be set before the first
		// slider event arrives.
		overlayImage = blendImage;
		if (blendImage.getColorModel() instanceof ComponentColorModel)
		{
		}
		img.setImage(blendImage);
		img.repaint();
	}

	/**
	 * Loads images into a PlanarImage object from a file in
	 * the File system.
	 *
	 * @param fileName String - name of the file to load
	 * @return PlanarImage - image to render from file
	 */
	public static PlanarImage loadImage(String fileName)
	{
		// The fileload operation returns a RenderedOp, which is a subclass of PlanarImage, so the
		// cast holds.
		return (PlanarImage) JAI.create("fileload", fileName);
	}

	/**
	 * Smoothes and blends an image.
	 *
	 * @param img PlanarImage - image to soften
	 * @return PlanarImage - altered image
	 */
	private static PlanarImage Soften(PlanarImage img)
	{
		PlanarImage soften = null;
		ParameterBlock params = new ParameterBlock();
		float[] blurKernel =
		{
				1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f,
				1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f };
		for (int i = 0; i < blurKernel.length; i++)
		{
			blurKernel[i] = 1.0f / 9.0f;
		}
		// A 3×3 kernel of ninths averages each pixel with its eight neighbours: nine samples of 90
		// give 90, and a lone 180 among zeros gives 20.
		KernelJAI kernel = new KernelJAI(3, 3, blurKernel);
		params.addSource(img).add(kernel);
		soften = JAI.create("convolve", img, kernel);
		return soften;
	}

	/**
	 * Engraves an image to give it a 3D effect.
	 *
	 * @param img PlanarImage - image to emboss
	 * @return PlanarImage - altered image
	 */
	private static PlanarImage Emboss(PlanarImage img)
	{
		PlanarImage emboss = null;
		ParameterBlock params = new ParameterBlock();
		float[] yKernel =
		{
				0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
		// yKernel sums to 0, so normalize leaves it as it is and the -1 and +1 weights stay
		// unscaled.
		normalize(yKernel);
		KernelJAI kernelJAIY = new KernelJAI(3, 3, yKernel);
		float[] xKernel =
		{
				1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };
		normalize(yKernel);
		KernelJAI kernelJAIX = new KernelJAI(3, 3, xKernel);
		params.addSource(img).add(kernelJAIX).add(kernelJAIY);
		// Only yKernel is applied, with weights on the upper-right and lower-left cells, so flat
		// areas give 0 and only changes across that diagonal produce a response.
		emboss = JAI.create("convolve", img, kernelJAIY);
		return emboss;
	}

	/**
	 *
	 * @param img PlanarImage - image to process
	 * @param threshold int - gray levels below this value become black, the others white
	 * @return PlanarImage - altered image
	 */
	private static PlanarImage BlackAndWhiteImage(PlanarImage img,
			int threshold)
	{
		PlanarImage output = null;
		lut = new byte[3][256];
		// Gray conversion with offset 40 runs first. It also replaces the static lut, so the table
		// below must be filled after this call. For example, (100, 150, 200) gives 0.3*100 +
		// 0.59*150 + 0.11*200 + 40 = 180.5 in each band.
		output = convertColorToGray(img, 40);
		// Levels below threshold become 0 and the rest become 255 in all three bands; with the
		// button's threshold of 170, the pixel of about 180 above turns white.
		for (int i = 0; i < 256; i++)
		{
			if (i < threshold)
			{
				lut[0][i] = (byte) 0;
				lut[1][i] = (byte) 0;
				lut[2][i] = (byte) 0;
			} else
			{
				lut[0][i] = (byte) 255;
				lut[1][i] = (byte) 255;
				lut[2][i] = (byte) 255;
			}
		}
		output = colorize(output, lut);
		return output;
	}

	/**
	 *
	 * @param img PlanarImage - image to process
	 * @return PlanarImage - altered image
	 */
	public static PlanarImage MaskImage(PlanarImage img)
	{
		PlanarImage output = null;
		output = convertColorToGray(img, 40);
		lut = new byte[1][256];
		// This one-row table applies to every band of the gray image. Levels 0 to 254 become 255
		// and only 255 becomes 0, so a pixel goes black only when its gray plus 40 reaches 255, as
		// with a gray of 215.
		for (int i = 0; i < 256; i++)
		{
			if (i <= 254)
			{
				lut[0][i] = (byte) 255;
			} else
			{
				lut[0][i] = (byte) 0;
			}
		}
		output = colorize(output, lut);
		return output;
	}

	/**
	 * Keeps only the blue channel of an image; red and green are set to zero.
	 *
	 * @param img PlanarImage - image to process
	 * @return PlanarImage - altered image
	 */
	private static PlanarImage convertBlue(PlanarImage img)
	{
		// Rows 0 and 1 map every level to 0 and row 2 is the identity, so a three-band RGB pixel
		// (200, 100, 50) becomes (0, 0, 50).
		lut = new byte[3][256];
		for (int i = 0; i < 256; i++)
		{
			lut[0][i] = (byte) 0;
			lut[1][i] = (byte) 0;
			lut[2][i] = (byte) i;
		}
		return colorize(img, lut);
	}

	/**
	 *
	 * @param img PlanarImage - image to process
	 * @return PlanarImage - altered image
	 */
	private static PlanarImage invert(PlanarImage img)
	{

		lut = new byte[3][256];
		int threshold = 127;
		// action 7 sets the r, g and b bits (1, 2 and 4), so all three rows get 255 minus the
		// level: 30 becomes 225.
		int action = 7;
		int r = 1;
		int g = 2;
		int b = 4;
		// Entry 255 is not written and keeps the array default of 0, which equals 255 - 255.
		for (int i = 0; i < 255; i++)
		{
			if ((action & r) != 0)
			{
				lut[0][i] = (byte) (255 - i);
			}
			if ((action & g) != 0)
			{
				lut[1][i] = (byte) (255 - i);
			}
			if ((action & b) != 0)
			{
				lut[2][i] = (byte) (255 - i);
			}
		}

		return colorize(img, lut);
	}

	/**
	 * This method is used to convert Images with index color model to 3 band
	 *
	 * @param src PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage convertToThreeBand(PlanarImage src)
	{
		PlanarImage dest = null;
		BufferedImage tempImage = null, outputImage = null;
		if (src.getColorModel() instanceof IndexColorModel)
		{
			IndexColorModel colorModel = (IndexColorModel) src.getColorModel();
			// Each palette index is replaced by its palette red, green and blue through a
			// three-row lookup, so a one-band indexed image becomes three bands.
			byte[][] threeBandTable = new byte[3][colorModel.getMapSize()];
			colorModel.getReds(threeBandTable[0]);
			colorModel.getGreens(threeBandTable[1]);
			colorModel.getBlues(threeBandTable[2]);
			dest = JAI.create("lookup", src, new LookupTableJAI(threeBandTable));
		} else
		{
			// Other colour models are copied pixel by pixel into a new ARGB buffer, with red,
			// green and blue taken from getRGB; coordinates start at 0 in both images.
			tempImage = new BufferedImage(src.getWidth(), src.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			BufferedImage img = src.getAsBufferedImage();
			WritableRaster raster = tempImage.getRaster();
			for (int i = 0, y = tempImage.getMinY(); y < src.getHeight(); y++, i++)
			{
				for (int j = 0, x = tempImage.getMinX(); x < src.getWidth(); x++, j++)
				{
					Color color = new Color(img.getRGB(x, y));
					raster.setSample(x, y, 0, color.getRed());
					raster.setSample(x, y, 1, color.getGreen());
					raster.setSample(x, y, 2, color.getBlue());
				}
			}
			dest = PlanarImage.wrapRenderedImage(tempImage);
		}
		return dest;
	}

	/**
	 *
	 * @param img PlanarImage - image to process
	 * @return PlanarImage - altered image
	 */
	public static PlanarImage convertColorToGray(PlanarImage img,
			int saturation)
	{
		PlanarImage dest = null;
		RenderedOp dest2 = null;
		// Samples are first formatted to bytes and, when there are more than three bands, cut to
		// the first three, so that the 3×4 matrix below matches the number of bands.
		PlanarImage temp = ConvertColorModel(img, DataBuffer.TYPE_BYTE);
		int i = 0;
		int grayLevel = 255;
		if (temp.getNumBands() > 3)
		{
			temp = reduceToThreeBand(temp);
		}
		// Each output band is 0.3 R + 0.59 G + 0.11 B plus the second argument, because the last
		// column is a constant. For example, (100, 100, 100) with 40 gives 140 in all three bands,
		// and the result stays three-band.
		double[][] grayMatrix =
		{
				{
						0.3d, 0.59d, 0.11d, saturation },
				{
						0.3d, 0.59d, 0.11d, saturation },
				{
						0.3d, 0.59d, 0.11d, saturation } };
		if (temp != null)
		{
			ParameterBlock bandCombineParameters = new ParameterBlock();
			bandCombineParameters.addSource(temp);
			bandCombineParameters.add(grayMatrix);
			dest2 = JAI.create("bandcombine", bandCombineParameters,
					null);
		}
		// Replaces the shared lut with a blank table; BlackAndWhiteImage and MaskImage build their
		// own table after calling this, so they are not affected.
		lut = new byte[3][256];
		return dest2;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	public static PlanarImage reduceToThreeBand(PlanarImage img)
	{
		int[] band = new int[]
		{
				0, 1, 2 };
		// Images with fewer than three bands are returned as they are; otherwise bands 0, 1 and 2
		// are kept and any later band, such as alpha, is dropped.
		if (img.getNumBands() < 3)
		{
			return img;
		}
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(band);
		return JAI.create("bandselect", pb);
	}

	/**
	 *
	 * @param img PlanarImage
	 * @param table byte[][]
	 * @return PlanarImage
	 */
	public static PlanarImage colorize(PlanarImage img, byte[][] table)
	{
		// The table's row count must suit the image: a single row applies to every band, and
		// otherwise rows pair with bands in order. Every lookup effect here passes the shared lut.
		LookupTableJAI lookupTable = new LookupTableJAI(table);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(lookupTable);
		return JAI.create("lookup", pb, null);
	}

	/**
	 *
	 * @param i int
	 * @return byte
	 */
	private static final byte clamp(int i)
	{
		// Values above 255 give (byte) -1, whose bit pattern reads as 255 when treated as
		// unsigned. So 300 gives 255, -5 gives 0, and 128 gives (byte) -128, which reads as 128.
		if (i > 255)
		{
			return (byte) -1;
		}
		if (i < 0)
		{
			return (byte) 0;
		} else
		{
			return (byte) i;
		}
	}

	/**
	 * Scales the kernel in place so its weights add up to 1, so {1, 2, 1} becomes {0.25, 0.5,
	 * 0.25}; a sum of zero or less leaves the array unchanged.
	 */
	private static void normalize(float afloat[])
	{
		float f2 = 0.0F;
		for (int i = 0; i < afloat.length; i++)
		{
			f2 += afloat[i];
		}

		if (f2 > 0.0F)
		{
			for (int j = 0; j < afloat.length; j++)
			{
				afloat[j] /= f2;
			}

		} else
		{
			float f = 1.0F;
		}
	}

	/**
	 * Detects change between neighbouring pixels
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage EdgeDetect(PlanarImage img)
	{
		PlanarImage detect = null;
		ParameterBlock params = new ParameterBlock();
		float[] blurKernel =
		{
				-1.0f, -1.0f, -1.0f, -1.0f, 8.0f, -1.0f, -1.0f, -1.0f, -1.0f };
		// The centre weight of 8 and eight neighbours of -1 add up to 0, so flat areas give 0; a
		// centre of 100 among 90s gives 800 - 720 = 80.
		params.add(new KernelJAI(3, 3, blurKernel));
		params.addSource(img);
		detect = JAI.create("convolve", params, null);
		return detect;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */

	private static PlanarImage Enhance(PlanarImage img)
	{
		PlanarImage enhance = null;
		ParameterBlock params = new ParameterBlock();
		// The weights add up to 1, so flat areas keep their level while differences are amplified;
		// a centre of 100 among 90s gives 900 - 720 = 180.
		float[] blurKernel =
		{
				-1.0f, -1.0f, -1.0f, -1.0f, 9.0f, -1.0f, -1.0f, -1.0f, -1.0f };
		KernelJAI kernel = new KernelJAI(3, 3, blurKernel);
		enhance = JAI.create("convolve", img, kernel);
		return enhance;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Solarize(PlanarImage img)
	{
		lut = new byte[3][256];
		int threshold = 127;
		// action 3 sets only the r and g bits. Levels above 127 map red and green to 255 minus the
		// level, and the blue entry is not written and stays 0, so 200 gives (55, 55, 0). Levels
		// up to 127 are kept in all bands.
		int action = 3;
		int r = 1;
		int g = 2;
		int b = 4;
		// Entry 255 is not written, so level 255 maps to 0 in every band.
		for (int i = 0; i < 255; i++)
		{
			if (i > threshold)
			{
				if ((action & r) != 0)
				{
					lut[0][i] = (byte) (255 - i);
				}
				if ((action & g) != 0)
				{
					lut[1][i] = (byte) (255 - i);
				}
				if ((action & b) != 0)
				{
					lut[2][i] = (byte) (255 - i);
				}
			} else
			{
				lut[0][i] = (byte) i;
				lut[1][i] = (byte) i;
				lut[2][i] = (byte) i;
			}
		}

		return colorize(img, lut);
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Blur(PlanarImage img)
	{
		PlanarImage blur = null;
		BufferedImage buff = img.getAsBufferedImage();
		ColorSpace cs = buff.getColorModel().getColorSpace();
		ParameterBlock params = new ParameterBlock();
		float[] blurKernel =
		{
				1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f,
				1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f, 1.0f / 9.0f };
		float val = 1.0f / 3.0f;
		for (int i = 0; i < blurKernel.length; i++)
		{
			blurKernel[i] = val;
		}
		float[] blurKernel1 =
		{
				0.0625f, 0.125f, 0.0625f, 0.125f, 0.25f, 0.125f, 0.0625f,
				0.125f, 0.0625f };
		KernelJAI kernel1 = new KernelJAI(3, 3, blurKernel1);
		float[] unsharp =
		{
				0.0f, 1.0f, 0.0f, 1.0f, 4.0f, 1.0f, 0.0f, 1.0f, 0.0f };
		KernelJAI kUnsharp = new KernelJAI(3, 3, blurKernel1);
		params.add(blurKernel);
		params.addSource(img);
		// Only kernel1 is applied. Its weights of 1/16, 2/16 and 4/16 add up to 1, so flat areas
		// are unchanged, and a lone 160 among zeros becomes 40 at its centre and 20 beside it.
		// DropShadow uses this to soften its gray rectangle.
		blur = JAI.create("convolve", img, kernel1);
		return blur;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Median(PlanarImage img)
	{
		PlanarImage output;
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		// A 3×3 square mask replaces each sample with the median of its neighbourhood, so eight
		// 50s and one 255 give 50.
		pb.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE);
		pb.add(3);
		output = JAI.create("MedianFilter", pb);
		return output;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Mean(PlanarImage img)
	{
		PlanarImage mean;
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		// A box width and height of 3 with key element (1, 1) average the neighbourhood centred on
		// each pixel, so a 3×3 block holding 10 to 90 in steps of 10 gives 50.
		pb.add(3);
		pb.add(3);
		pb.add(1);
		pb.add(1);
		mean = JAI.create("boxfilter", pb, null);
		return mean;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Dilate(PlanarImage img)
	{
		float[] f = new float[9];
		for (int i = 0; i < f.length; i++)
		{
			f[i] = 1.0f;
		}
		// The structuring element is 3×3 with every value 1, so each output depends on the pixel
		// and all eight of its neighbours.
		KernelJAI jai = new KernelJAI(3, 3, f);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(jai);
		return JAI.create("dilate", pb);
	}

	/**
	 *
	 * @param img PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Erode(PlanarImage img)
	{
		float[] f = new float[9];
		for (int i = 0; i < f.length; i++)
		{
			f[i] = 0f;
		}
		// Same 3×3 footprint as Dilate, but with every value 0.
		KernelJAI jai = new KernelJAI(3, 3, f);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(jai);
		return JAI.create("erode", pb);
	}

	/**
	 *
	 * @param ae ActionEvent
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Each branch that applies an effect passes sourceImage with fixed arguments (gray offset
		// 40, threshold 170, saturation 125, contrast 80, shadow 10 by 10, block size 2), then
		// sets the result on img and repaints it.
		if (ae.getSource().equals(blueChannel))
		{
			PlanarImage src;
			src = convertBlue(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(grayScale))
		{
			PlanarImage src;
			src = convertColorToGray(sourceImage, 40);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(bw))
		{
			PlanarImage src;
			src = BlackAndWhiteImage(sourceImage, 170);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(Invert))
		{
			PlanarImage src;
			src = invert(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(Solarize))
		{
			PlanarImage src;
			src = Solarize(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(mean))
		{
			PlanarImage src;
			src = Mean(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(median))
		{
			PlanarImage src;
			src = Median(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(dilate))
		{
			PlanarImage src;
			src = Dilate(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(erode))
		{
			PlanarImage src;
			src = Erode(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(Enhance))
		{
			PlanarImage src;
			src = Enhance(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(emboss))
		{
			PlanarImage src;
			src = Emboss(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(blur))
		{
			PlanarImage src;
			src = Blur(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(edge))
		{
			PlanarImage src;
			src = EdgeDetect(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(sharp))
		{
			PlanarImage src;
			src = sharpenImage(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(soft))
		{
			PlanarImage src;
			src = Soften(sourceImage);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(saturation))
		{
			PlanarImage src;
			src = saturationChange(sourceImage, 125);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(contrast))
		{
			PlanarImage src;
			src = changeContrast(sourceImage, 80);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(noise))
		{

		} else if (ae.getSource().equals(dropShadow))
		{
			PlanarImage src;
			src = DropShadow(sourceImage, 10, 10);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(pixelate))
		{
			PlanarImage src;
			src = Pixelate(sourceImage, 2);
			img.setImage(src);
			img.repaint();
		} else if (ae.getSource().equals(feathering))
		{
			img.repaint();
		}
	}

	/**
	 *
	 * @param src1 PlanarImage
	 * @param src2 PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Darken(PlanarImage src1, PlanarImage src2)
	{
		PlanarImage output = null;
		ParameterBlock params = new ParameterBlock();
		params.addSource(src1);
		params.addSource(src2);
		// Takes the smaller sample per pixel and band, so 120 and 80 give 80.
		output = JAI.create("min", params, null);
		return output;
	}

	/**
	 *
	 * @param src1 PlanarImage
	 * @param src2 PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Lighten(PlanarImage src1, PlanarImage src2)
	{
		PlanarImage output = null;
		ParameterBlock params = new ParameterBlock();
		params.addSource(src1);
		params.addSource(src2);
		// Takes the larger sample per pixel and band, so 120 and 80 give 120.
		output = JAI.create("max", params, null);
		return output;
	}

	/**
	 *
	 * @param img1 PlanarImage
	 * @param img2 PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage Difference(PlanarImage img1, PlanarImage img2)
	{
		PlanarImage out = null;
		// For byte images, subtraction clamps negatives to 0, so one of the two differences is 0
		// and the xor keeps the other one. Thus 100 and 60 give 40 whichever way round they are
		// passed.
		RenderedOp mask_bb = JAI.create("Subtract", img2, img1);
		out = JAI.create("absolute", JAI.create("xor", JAI.create("Subtract",
				img1, img2), mask_bb));
		return out;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @param value int
	 * @return PlanarImage
	 */
	private static PlanarImage saturationChange(PlanarImage img, int value)
	{
		PlanarImage output = null;
		ColorModel colorModel = img.getColorModel();
		int bitsPerPixel = img.getColorModel().getPixelSize();
		int bitsPerBand = bitsPerPixel / img.getNumBands();
		// Samples are formatted to bytes and converted into an IHS colour model of three 8-bit
		// bands, so that the third band can be adjusted on its own.
		PlanarImage bands = ConvertColorModel(img, DataBuffer.TYPE_BYTE);
		ColorSpace ihsColorSpace = IHSColorSpace.getInstance();
		int[] bits = new int[]
		{
				8, 8, 8 };
		ColorModel ihsColorModel = new ComponentColorModel(ihsColorSpace,
				bits, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		ParameterBlock colorConvertPB = new ParameterBlock();
		colorConvertPB.addSource(bands);
		colorConvertPB.add(ihsColorModel);
		RenderedOp ihs = JAI.create("colorconvert", colorConvertPB, null);
		int[] band = new int[]
		{
				0 };
		ParameterBlock bandSelect = new ParameterBlock();
		bandSelect.addSource(ihs);
		bandSelect.add(band);
		RenderedOp hueBand = JAI.create("bandselect", bandSelect);
		band = new int[]
		{
				1 };
		bandSelect = new ParameterBlock();
		bandSelect.addSource(ihs);
		bandSelect.add(band);
		RenderedOp saturationBand = JAI.create("bandselect", bandSelect);

		ParameterBlock bandSelect1 = new ParameterBlock();
		bandSelect1.addSource(ihs);
		band = new int[]
		{
				2 };
		bandSelect1.add(band);

		RenderedOp tempImage = JAI.create("bandselect", bandSelect1);
		RenderedOp intensityBand = null;
		// Only the third IHS band is shifted, by value. addconst on byte data clamps, so 60 plus
		// the button's 125 gives 185, and 200 plus 125 gives 255.
		intensityBand = JAI.create("addconst", tempImage, new double[]
		{
				value });

		ParameterBlock bandMerge = new ParameterBlock();
		bandMerge.addSource(hueBand);
		bandMerge.addSource(saturationBand);
		bandMerge.addSource(intensityBand);
		ImageLayout imageLayout = new ImageLayout();
		imageLayout.setColorModel(ihsColorModel);
		RenderingHints renderHints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,
				imageLayout);
		// The layout hint gives the merged bands the IHS colour model, so the following
		// colorconvert treats them as IHS and converts them back to the input's original colour
		// model.
		RenderedOp bandMergedImage = JAI.create("BandMerge", bandMerge,
				renderHints);
		ParameterBlock colorConvertPB2 = new ParameterBlock();
		colorConvertPB2.addSource(bandMergedImage);
		colorConvertPB2.add(colorModel);
		RenderedOp outputImage = JAI.create("colorconvert", colorConvertPB2);
		return outputImage;
	}

	/**
	 *
	 * @param img PlanarImage
	 * @param value int
	 * @return PlanarImage
	 */
	private static PlanarImage changeContrast(PlanarImage img, int value)
	{
		ColorModel colorModel = img.getColorModel();
		float[] table = new float[256];
		for (int i = 0; i <= 255; i++)
		{
			if (i <= value)
			{
				table[i] = 0.0f;
			} else if (i >= 185)
			{
				table[i] = 185.0f;
			} else
			{
				// Levels up to value become 0, levels from 185 up become 185, and levels in
				// between become the fraction (i - value) / (186 - value). With the button's 80,
				// level 132 gives 52 / 106, about 0.49.
				table[i] = (i - value) * (1.0f / (185.0f - value + 1.0f));
			}
		}
		// A float table gives a float result. The layout hint asks colorconvert for the input's
		// sample model, and the input's colour model is passed as the target.
		LookupTableJAI lookup = new LookupTableJAI(table);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(lookup);
		RenderedOp result = JAI.create("lookup", pb, null);
		ImageLayout imageLayout = new ImageLayout();
		imageLayout.setSampleModel(img.getSampleModel());
		RenderingHints renderHints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,
				imageLayout);
		ParameterBlock colorConvertPB = new ParameterBlock();
		colorConvertPB.addSource(result);
		colorConvertPB.add(img.getColorModel());
		RenderedOp colorConvertOp = JAI.create("colorconvert", colorConvertPB,
				renderHints);
		return colorConvertOp;
	}

	/**
	 *
	 * @param v float
	 * @param c int
	 * @return float
	 */
	private static float getVal(float v, int c)
	{
		// Returns 0 when v is below 80 and 1 when c is at least 185; otherwise it returns (c - 80)
		// times 0.0056818184, which is about 1/176, so c = 124 gives 44 / 176 = 0.25.
		float d = 0;
		if (v < 80.0f)
		{
			d = 0.0f;
		} else if (c >= 185)
		{
			d = 1.0f;
		} else
		{
			d = (c - 80) * 0.0056818184f;
		}
		return d;
	}

	/**
	 *
	 * @param image PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage sharpenImage(PlanarImage image)
	{
		PlanarImage sharpenImage = null;
		ParameterBlock params = new ParameterBlock();
		params.addSource(image);
		float[] vals = new float[]
		{
				0, -1f / 4f, 0,
				-1f / 4f, 2, -1f / 4f,
				0, -1f / 4f, 0
		};
		// The centre weight of 2 and four edge weights of -1/4 add up to 1, so flat areas keep
		// their level, and a centre of 100 among 80s gives 200 - 80 = 120. The kernel's origin is
		// its middle cell (1, 1).
		params.add(new KernelJAI(3, 3, 1, 1, vals));
		sharpenImage = JAI.create("convolve", params);
		return sharpenImage;
	}

	/**
	 *
	 * @param image1 PlanarImage
	 * @return PlanarImage
	 */
	public static PlanarImage combineImage(PlanarImage image1)
	{
		RenderedOp greyImage = null;
		ParameterBlock params = new ParameterBlock();
		// Drops alpha from images with more than three bands, so that the one-row matrix with its
		// constant column fits. The result is a single gray band: (200, 100, 50) gives 59.8 + 58.7
		// + 5.7 = 124.2.
		if (image1.getNumBands() > 3)
		{
			image1 = removeAlpha(image1);
		}
		double[][] grayMatrix =
		{
				{
						0.299d, 0.587d, 0.114d, 0d } };
		ParameterBlock bandCombineParameters = new ParameterBlock();
		bandCombineParameters.addSource(image1);
		bandCombineParameters.add(grayMatrix);
		greyImage = JAI.create("bandcombine",
				bandCombineParameters, null);
		return greyImage;
	}

	/**
	 * Builds an ARGB copy whose colour comes from srcImage and whose alpha comes from the red
	 * channel of maskImage at the same position, inverted when maskColor is false; a null argument
	 * gives null.
	 */
	private static PlanarImage applyMaskOnImage(PlanarImage srcImage,
			PlanarImage maskImage, boolean maskColor, boolean multiply)
	{
		PlanarImage destImage = null;

		if (srcImage == null || maskImage == null)
		{
			return null;
		}
		BufferedImage srcBufImage = srcImage.getAsBufferedImage();
		BufferedImage maskBufImage = maskImage.getAsBufferedImage();

		WritableRaster srcAlphaRaster = srcBufImage.getAlphaRaster();

		// Without an alpha raster the source alpha cannot be multiplied in
		if (multiply && srcAlphaRaster == null)
		{
			multiply = false;
		}

		int imgWidth = srcBufImage.getWidth();
		int imgHeight = srcBufImage.getHeight();
		int masWidth = maskBufImage.getWidth();
		int masHeight = maskBufImage.getHeight();

		BufferedImage newImg = new BufferedImage(imgWidth, imgHeight,
				BufferedImage.TYPE_INT_ARGB);

		for (int i = 0; i < imgWidth; i++)
		{
			for (int j = 0; j < imgHeight; j++)
			{
				// Pixels beyond the mask's width or height keep 255 and stay fully opaque.
				int tmpRed = 0xFF;
				if (i < masWidth && j < masHeight)
				{
					int maskRGB = maskBufImage.getRGB(i, j);
					Color maskRGBColor = new Color(maskRGB);
					tmpRed = maskRGBColor.getRed();
					if (!maskColor)
					{
						// With maskColor false, a mask red of 200 gives an alpha of 55.
						tmpRed = 255 - tmpRed;
					}
				}

				int rgb = srcBufImage.getRGB(i, j);
				Color c = new Color(rgb);
				int alpha = tmpRed;

				// With multiply, the mask only chooses between fully clear and the source's own
				// alpha: a red of 0 gives 0, and any other value keeps the source alpha sample.
				if (multiply)
				{
					alpha = (tmpRed == 0 ? 0 : srcAlphaRaster.getSample(i, j, 0));
				}

				Color newC = new Color(c.getRed(), c.getGreen(), c.getBlue(),
						alpha);

				newImg.setRGB(i, j, newC.getRGB());
			}
		}
		destImage = PlanarImage.wrapRenderedImage(newImg);
		return destImage;
	}

	/**
	 *
	 * @param src1 PlanarImage
	 * @param src2 PlanarImage
	 * @return PlanarImage
	 * @throws IOException
	 */
	private static PlanarImage getImage(PlanarImage src1, PlanarImage src2)
			throws IOException
	{
		PlanarImage returnImage = null;
		BufferedImage img1 = src1.getAsBufferedImage();
		BufferedImage img2 = src2.getAsBufferedImage();
		// The output is sized from src1, and src2 is read at the same coordinates, so src2 must be
		// at least as large as src1.
		BufferedImage boofImg = new BufferedImage(src1.getWidth(),
				src1.getHeight(), BufferedImage.TYPE_INT_ARGB);
		int i = 0;

		for (int x = 0; x < src1.getWidth(); x++)
		{
			for (int y = 0; y < src1.getHeight(); y++)
			{
				int rgb1 = img1.getRGB(x, y);
				int rgb2 = img2.getRGB(x, y);
				Color c1 = new Color(rgb1);
				Color c2 = new Color(rgb2);

				int red1 = c1.getRed() / 255;
				int green1 = c1.getGreen() / 255;
				int blue1 = c1.getBlue() / 255;
				int red2 = c2.getRed() / 255;
				int green2 = c2.getGreen() / 255;
				int blue2 = c2.getBlue() / 255;
				int redNew = 0;
				int greenNew = 0;
				int blueNew = 0;

				if (red2 == 0)
				{
					redNew = red2;
				} else
				{
					redNew = red1 / (0 - red2);
				}

				if (green2 == 0)
				{
					greenNew = green2;
				} else
				{
					greenNew = green1 / (0 - green2);
				}

				if (blue2 == 0)
				{
					blueNew = blue2;
				} else
				{
					blueNew = blue1 / (0 - blue2);
				}

				if (redNew > 255)
				{
					redNew = 255;
				} else if (redNew < 0)
				{
					redNew = 0;
				}

				if (greenNew > 255)
				{
					greenNew = 255;
				} else if (greenNew < 0)
				{
					greenNew = 0;
				}

				if (blueNew > 255)
				{
					blueNew = 255;
				} else if (blueNew < 0)
				{
					blueNew = 0;
				}
				Color newColor = new Color(redNew, greenNew, blueNew);

				boofImg.setRGB(x, y, newColor.getRGB());
			}
		}
		return PlanarImage.wrapRenderedImage(boofImg);
	}

	/**
	 *
	 * @param in BufferedImage
	 * @throws IOException
	 */
	private static void PrintValues(BufferedImage in) throws IOException
	{
		// Writes every band sample of each pixel, going column by column, to a fixed text file,
		// with a dashed separator line after each pixel.
		BufferedWriter bw
				= new BufferedWriter(new FileWriter(
						"C:\\Documents and Settings\\user\\Desktop\\file1.txt"));
		Raster raster = in.getRaster();
		int bands = raster.getNumBands();
		for (int i = 0; i < in.getWidth(); i++)
		{
			for (int j = 0; j < in.getHeight(); j++)
			{
				for (int k = 0; k < bands; k++)
				{
					bw.write("VALUE = " + raster.getSample(i, j, k));
				}
				bw.newLine();
				bw.write("-----------------------------------------------------------------");
				bw.newLine();
			}
		}
		bw.flush();
	}

	public static PlanarImage applyMask(PlanarImage img, PlanarImage mask,
			boolean invert)
	{
		// A non-null image goes straight to ThemeappJaiUtil.applyMaskOnImage with the mask and the
		// invert flag, and a null image gives null.
		if (img != null)
		{
			return ThemeappJaiUtil.applyMaskOnImage(img, mask, invert);
		}
		if (img == null)
		{
			return null;
		}
		if (img.getNumBands() > 3)
		{
			return img;
		}
		if (mask.getNumBands() > 1)
		{
			mask = combineImage(mask);
		}
		PlanarImage outputImage = null;
		if (img.getNumBands() == 4)
		{
			img = removeAlpha(img);
		}
		if (img.getColorModel() instanceof IndexColorModel)
		{
			IndexColorModel icm = (IndexColorModel) img.getColorModel();
			img = PlanarImage.wrapRenderedImage(icm.convertToIntDiscrete(img.getData(), true));
		}
		if (img.getColorModel() instanceof DirectColorModel)
		{
			img = convertModel(img);
		}
		ParameterBlock params = new ParameterBlock();
		if (!invert)
		{
			mask = (PlanarImage) JAI.create("invert", mask);
		}
		params.addSource(img);
		params.addSource(mask);
		outputImage = (PlanarImage) JAI.create("bandmerge", params, null);
		return outputImage;
	}

	/* Removes a bands from  the image data and returns the new image data */
	private static PlanarImage removeAlpha(PlanarImage src)
	{
		PlanarImage srcImage = null;
		if (src.getNumBands() < 4)
		{
			return src;
		}
		ParameterBlock params = new ParameterBlock();
		// Band combine needs one column per source band plus a constant column, so this 3×5 matrix
		// fits four-band input: it copies bands 0, 1 and 2 and drops band 3. Inputs with fewer
		// than four bands are returned unchanged.
		double[][] matrix = new double[][]
		{
				{
						1.0, 0.0, 0.0, 0.0, 0.0 },
				{
						0.0, 1.0, 0.0, 0.0, 0.0 },
				{
						0.0, 0.0, 1.0, 0.0, 0.0 } };
		params.addSource(src);
		params.add(matrix);
		// Remove alpha bands from the original image.
		srcImage = (PlanarImage) JAI.create("bandcombine", params);
		return srcImage;
	}

	private PlanarImage BorderImage(PlanarImage src)
	{

		PlanarImage image = null;
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(src);
		// Pads 5 pixels on the left, right, top and bottom, filling them by wrapping around from
		// the opposite edge, so a 100 by 80 image grows to 110 by 90.
		pb.add(5);
		pb.add(5);
		pb.add(5);
		pb.add(5);
		BorderExtender border = BorderExtenderWrap.createInstance(BorderExtender.
				BORDER_WRAP);
		pb.add(border);
		image = JAI.create("border", pb);
		return image;
	}

	public static void main(String args[])
	{
		showFrame();
	}

	public static void showFrame()
	{
		// Builds a separate window with no layout manager, so each panel is placed by setBounds:
		// the 127 blend goes on the left, and compositeImage's result sits right beside it,
		// starting at the first picture's width.
		JFrame window = new JFrame();
		ImageObject io1 = new ImageObject();

		PlanarImage img1 = null;
		PlanarImage img2 = null;
		img1 = JAI.create("fileload", path);
		img2 = JAI.create("fileload", path2);
		window.getContentPane().setLayout(null);
		io1.setImage(setBlend(127, img1, img2));
		ImageObject io2 = new ImageObject();
		io2.setImage(compositeImage(img1, img2));
		io1.setBounds(0, 0, img1.getWidth(), img1.getHeight());
		io2.setBounds(img1.getWidth(), 0, img2.getWidth(), img2.getHeight());
		window.getContentPane().add(io1);
		window.getContentPane().add(io2);
		window.setSize(500, 500);
		window.setVisible(true);

	}

	/**
	 * Returns a canvas enlarged by the shadow offsets, holding a blurred gray rectangle shifted by
	 * (shadowWidth, shadowHeight) with the source drawn over it at the origin.
	 */
	private static PlanarImage DropShadow(PlanarImage sourceImage, int shadowWidth, int shadowHeight)
	{
		PlanarImage destination = null;
		// With call false, the input is snapshotted into dummyImg; with call true, the earlier
		// snapshot, when present, replaces the given image.
		if (!call)
		{
			dummyImg = sourceImage.createSnapshot();
		} else
		{
			if (dummyImg != null)
			{
				sourceImage = dummyImg;
			}
		}
		//Create a parameter block
		java.awt.image.renderable.ParameterBlock pb = new java.awt.image.renderable.ParameterBlock();
		//Add the source image
		pb.addSource(sourceImage);
		//Add the convolution kernel parameters
		pb.add(0.75f);
		pb.add(0.75f);
		// For a 100 by 80 source with offsets of 10 and 10, the canvas is 110 by 90 and the gray
		// rectangle covers (10, 10) to (110, 90); the rest of the canvas keeps ARGB 0 and is fully
		// clear.
		BufferedImage dst = new BufferedImage((sourceImage.getWidth() + shadowWidth),
				(sourceImage.getHeight() + shadowHeight),
				java.awt.image.BufferedImage.TYPE_INT_ARGB);
		if (!call)
		{
		}
		Graphics2D g2d = (Graphics2D) dst.getGraphics();
		g2d.setColor(Color.GRAY);
		g2d.fillRect(shadowWidth, shadowHeight, sourceImage.getWidth(),
				sourceImage.getHeight());
		// Blurring the four-band canvas softens both the gray and its alpha at the rectangle
		// edges, which feathers the shadow; the source is drawn afterwards, so it stays sharp.
		BufferedImage dst2 = Blur(PlanarImage.wrapRenderedImage(dst)).getAsBufferedImage();
		g2d = (Graphics2D) dst2.getGraphics();
		g2d.drawRenderedImage(sourceImage,
				AffineTransform.getTranslateInstance(0, 0));
		destination = PlanarImage.wrapRenderedImage(dst2);
		return destination;
	}

	private PlanarImage getPrepared(PlanarImage source)
	{
		// Divides byte samples by 256 and unsigned short samples by 65536, one more than each
		// type's maximum, then formats the result to bytes; other data types are returned
		// unchanged.
		ParameterBlock pb = new ParameterBlock();
		switch (source.getSampleModel().getDataType())
		{
			case DataBuffer.TYPE_BYTE:
			{
				pb.addSource(source).add(new double[]
				{
						256.0
				});
				break;
			}
			case DataBuffer.TYPE_USHORT:
			{
				pb.addSource(source).add(new double[]
				{
						0x10000
				});
				break;
			}
			default:
			{
				return source;
			}
		}
		return JAI.create("format", JAI.create("dividebyconst", pb), new Integer(DataBuffer.TYPE_BYTE));
	}

	private PlanarImage getNormalMultiplied(PlanarImage imageToBlur,
			PlanarImage convolvedImage)
	{
		ImageLayout layout = new ImageLayout();
		// An int sample model holds products up to 255 × 255 = 65025, which a byte result would
		// clamp. Its width comes from the layerImage field, so that field must be set before this
		// call.
		SampleModel sm = new ComponentSampleModel(DataBuffer.TYPE_INT,
				layerImage.getWidth(), convolvedImage.getHeight(), 1, 1, new int[]
				{
						0 });
		layout.setSampleModel(sm);
		RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(imageToBlur).addSource(convolvedImage);
		RenderedOp multiplied = JAI.create("multiply", pb, rh);
		ParameterBlock pd = new ParameterBlock();
		pd.addSource(multiplied).add(new double[]
				{
						256.0
				});
		// Scales the product back down by 256. For example, 200 times 128 is 25600, and 25600
		// divided by 256 is 100.
		return JAI.create("format", JAI.create("dividebyconst", pd), new Integer(DataBuffer.TYPE_BYTE));
	}

	/**
	 * Returns a copy of the image with an alpha channel. Index colour images
	 * are converted directly; otherwise the alpha of each pixel is taken from
	 * the last band sample copied for that pixel.
	 *
	 * @param img PlanarImage - image to process
	 * @return alpha channel image.
	 */
	private static PlanarImage maskImages(PlanarImage img)
	{
		int minX = 0;
		int x = 0, y = 0, b = 0, z = 0;
		PlanarImage image = null;
		BufferedImage dest = null;
		int height = 0;
		minX = img.getMinX();
		int minY = img.getMinY();
		Raster src = null;
		ColorModel colorModel = null;
		src = img.getData();
		colorModel = img.getColorModel();
		if (colorModel instanceof IndexColorModel)
		{
			// Indexed images are expanded through their palette into an ARGB image that keeps the
			// palette's alpha.
			dest = ((IndexColorModel) colorModel).convertToIntDiscrete(
					src, true);
		} else
		{
			int bands = img.getNumBands();
			dest = new BufferedImage(img.getWidth(), img.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			WritableRaster raster = dest.getRaster();
			// Gray input is copied into red, green and blue, and its level also becomes the alpha,
			// so a level of 0 is fully clear.
			if (bands == 1)
			{
				for (x = img.getWidth() - 1 + minX; x >= minX; x--)
				{
					for (y = img.getHeight() - 1 + minY; y >= minY; y--)
					{
						for (b = 2; b >= 0; b--)
						{
							z = src.getSample(x, y, 0);
							raster.setSample(x - minX, y - minY, b, z);
						}
						raster.setSample(x, y, 3, z);
					}
				}
			} else
			{
				for (x = img.getWidth() - 1 + minX; x >= minX; x--)
				{
					for (y = img.getHeight() - 1 + minY; y >= minY; y--)
					{
						for (b = bands - 1; b >= 0; b--)
						{
							z = src.getSample(x, y, b);
							raster.setSample(x - minX, y - minY, b, z);
						}
						// b counts down to 0, so the alpha written after the loop is band 0's
						// sample, and RGB (10, 20, 30) gets an alpha of 10. Source reads use image
						// coordinates, while destination writes start at 0.
						raster.setSample(x - minX, y - minY, bands, z);
					}
				}
			}
		}
		image = PlanarImage.wrapRenderedImage(dest);
		return (image);
	}

	/**
	 *
	 * @param img1 PlanarImage
	 * @param img2 PlanarImage
	 * @return PlanarImage
	 */
	private static PlanarImage CreateBlendImage(PlanarImage img1, PlanarImage img2)
	{
		// Composites img1 with img2 using constant alpha images: three bands of 0, sized like
		// img1, as the first alpha, and three bands of 255, sized like img2, as the second.
		RenderedOp im0 = null;
		Byte[] band = new Byte[3];
		band[0] = new Byte((byte) 0);
		band[1] = new Byte((byte) 0);
		band[2] = new Byte((byte) 0);
		ParameterBlock pb = new ParameterBlock();
		pb.add((float) img1.getWidth());
		pb.add((float) img1.getHeight());
		pb.add(band);
		im0 = JAI.create("Constant", pb, null);
		RenderedOp im1 = null;
		band = new Byte[3];
		band[0] = new Byte((byte) 255);
		band[1] = new Byte((byte) 255);
		band[2] = new Byte((byte) 255);
		pb = new ParameterBlock();
		pb.add((float) img2.getWidth());
		pb.add((float) img2.getHeight());
		pb.add(band);
		im1 = JAI.create("Constant", pb, null);
		ParameterBlock pb1 = new ParameterBlock();
		pb1.addSource(img1);
		pb1.addSource(img2);
		pb1.add(im0);
		pb1.add(im1);
		RenderedOp img4 = JAI.create("Composite", pb1, null);
		return img4;
	}

	/**
	 *
	 * @param perc int
	 * @param image1 PlanarImage
	 * @param image2 PlanarImage
	 * @return PlanarImage
	 */
	private static final PlanarImage setBlend(int perc, PlanarImage image1,
			PlanarImage image2)
	{
		// fact is the complement of perc, so the two alpha constants add up to 255: perc 127 gives
		// 127 for image1 and 128 for image2.
		int fact = 255 - perc;
		RenderedOp img3 = null;
		RenderedOp img4 = null;
		Byte[] band = new Byte[3];
		band[0] = new Byte((byte) perc);
		band[1] = new Byte((byte) perc);
		band[2] = new Byte((byte) perc);
		ParameterBlock pb = new ParameterBlock();
		pb.add((float) image1.getWidth());
		pb.add((float) image1.getHeight());
		pb.add(band);
		img3 = JAI.create("constant", pb, null);
		band = new Byte[3];
		band[0] = new Byte((byte) fact);
		band[1] = new Byte((byte) fact);
		band[2] = new Byte((byte) fact);
		pb = new ParameterBlock();
		pb.add((float) image2.getWidth());
		pb.add((float) image2.getHeight());
		pb.add(band);
		img4 = JAI.create("constant", pb, null);
		ParameterBlock pb1 = new ParameterBlock();
		pb1.addSource(image1);
		pb1.addSource(image2);
		pb1.add(img3);
		pb1.add(img4);
		// Alpha is treated as not premultiplied, and no alpha band is added to the output.
		pb1.add(new Boolean(false));
		pb1.add(CompositeDescriptor.NO_DESTINATION_ALPHA);
		RenderedOp img5 = JAI.create("Composite", pb1, null);
		return img5;
	}

	/**
	 *
	 * @param sce ChangeEvent
	 */
	public void stateChanged(ChangeEvent sce)
	{
		// Each slider move rebuilds the blend from overlayImage and sourceImage; a value of 50
		// gives constants of 50 and 205.
		img.setImage(setBlend(slider.getValue(), overlayImage, sourceImage));
		img.repaint();
	}

	/**
	 * Overwrites nonzero alpha along each row with a sawtooth value k, then passes the result to
	 * createRevAlphaImage. delta must be positive, because that method divides by it.
	 */
	private static PlanarImage createAlphaImage(PlanarImage img,
			int delta)
	{
		PlanarImage alphaImage = null;
		if (img.getNumBands() < 4)
		{
			// Images with fewer than four bands are first given an alpha band by maskImages, so
			// that getAlphaRaster returns one.
			img = maskImages(img);
		}
		BufferedImage cloudImage = img.getAsBufferedImage();
		WritableRaster alphaRaster = cloudImage.getAlphaRaster();
		int minIndex = 0;
		int count = 0;
		int k = 0;
		for (int i = 0; i < cloudImage.getHeight(); i++)
		{
			for (int j = 0; j < cloudImage.getWidth(); j++)
			{
				// k rises by delta while it is below 255 - delta and otherwise falls by delta,
				// restarting at 0 on each row. delta 100 gives 100, 200, 100, 200, and delta 50
				// gives 50, 100, 150, 200, 250, 200, 250.
				if (k < 255 - delta)
				{
					k += delta;
				} else
				{
					k -= delta;
				}
				int a = alphaRaster.getSample(j, i, 0);
				// Fully clear pixels stay clear; only pixels that already have some alpha get the
				// ramp.
				if (a != 0)
				{
					alphaRaster.setSample(j, i, 0, k);
				}
				count++;
			}
			k = 0;
		}

		alphaImage = createRevAlphaImage(PlanarImage.wrapRenderedImage(cloudImage), delta);
		return alphaImage;
	}

	/**
	 * Applies the same ramp from the right end of each row, walking leftwards and starting from
	 * the bottom row, over only the last 255 / delta columns.
	 */
	private static PlanarImage createRevAlphaImage(PlanarImage img,
			int delta)
	{
		int k = 0;
		int count = 0;
		PlanarImage alphaImage = null;
		if (img.getNumBands() < 4)
		{
			img = maskImages(img);
		}
		BufferedImage cloudImage = img.getAsBufferedImage();
		WritableRaster alphaRaster = cloudImage.getAlphaRaster();
		int minIndex = 0;
		double cWidth = fWidth;
		double cHeight = fHeight;
		for (int i = cloudImage.getHeight() - 1; i > 0; i--)
		{
			for (int j = cloudImage.getWidth() - 1; j > 0; j--)
			{
				if (k < 255 - delta)
				{
					k += delta;
				} else
				{
					k -= delta;
				}
				// Width 200 with delta 51 gives 255 / 51 = 5, so columns 199 down to 196 get 51,
				// 102, 153 and 204, and the row stops at column 195.
				if (j > img.getWidth() - 255 / delta)
				{
					int a = alphaRaster.getSample(j, i, 0);
					if (a != 0)
					{
						alphaRaster.setSample(j, i, 0, k);
					}
				} else
				{
					break;
				}
			}
			k = 0;
		}
		return PlanarImage.wrapRenderedImage(cloudImage);
	}

	private static PlanarImage scaleImage(PlanarImage img, float width,
			float height)
	{
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		// Scale factors are target size over current size, so a 200-wide image with a width of 50
		// gives 0.25.
		pb.add(width / img.getWidth());
		pb.add(height / img.getHeight());
		return JAI.create("scale", pb);
	}

	/**
	 * Replaces each full blockSize square with its per-band average in an ARGB output; a blockSize
	 * of 0 returns the input unchanged.
	 */
	private static PlanarImage Pixelate(PlanarImage img, int blockSize)
	{
		BufferedImage dest = new BufferedImage(img.getWidth(), img.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		WritableRaster destRaster = dest.getRaster();
		BufferedImage src = img.getAsBufferedImage();
		Raster srcRaster = src.getRaster();
		int width = 0;
		int height = 0;
		int blockWidth = blockSize, blockHeight = blockSize;
		int square = blockWidth * blockHeight;
		if (blockSize == 0)
		{
			return img;
		}
		for (int i = 0; i < img.getNumBands(); i++)
		{
			for (int j = 0; j < img.getWidth(); j += blockWidth)
			{
				for (int z = 0; z < img.getHeight(); z += blockHeight)
				{
					// Blocks that would cross the right or bottom edge are skipped and keep ARGB
					// 0, so width 101 with block 2 covers columns 0 to 99 and leaves column 100
					// clear.
					if (!((z + blockHeight) > img.getHeight() || (j + blockWidth) > img.getWidth()))
					{
						// getSubimage shares the source pixels but starts its own coordinates at
						// 0, which CalculateValue relies on.
						ProcessImage(src.getSubimage(j, z, blockWidth, blockHeight), destRaster, i, j, z, square);
					}
				}
			}
		}
		return PlanarImage.wrapRenderedImage(dest);
	}

	/**
	 * Writes the block's average into every pixel of the block for one band and sets alpha to 255
	 * there; a 2×2 block of 10, 20, 30 and 40 gives 100 / 4 = 25.
	 */
	private static void ProcessImage(BufferedImage src, WritableRaster destRaster, int band,
			int xPos, int yPos, int square)
	{
		int source = 0, average = 0;
		source = CalculateValue(src, band);
		average = source / square;
		for (int x = 0; x < src.getWidth(); x++)
		{
			for (int y = 0; y < src.getHeight(); y++)
			{
				destRaster.setSample(xPos, yPos, band, average);
				destRaster.setSample(xPos + x, yPos, band, average);
				destRaster.setSample(xPos, yPos + y, band, average);
				destRaster.setSample(xPos + x, yPos + y, band, average);
				destRaster.setSample(xPos, yPos, 3, 255);
				destRaster.setSample(xPos + x, yPos, 3, 255);
				destRaster.setSample(xPos, yPos + y, 3, 255);
				destRaster.setSample(xPos + x, yPos + y, 3, 255);
			}
		}
	}

	/**
	 * Sums one band over the whole sub-image; the caller then divides by the block area.
	 */
	private static int CalculateValue(BufferedImage src, int band)
	{
		int value = 0;
		WritableRaster srcRaster = src.getRaster();
		for (int x = 0; x < src.getWidth(); x++)
		{
			for (int y = 0; y < src.getHeight(); y++)
			{
				value += srcRaster.getSample(x, y, band);
			}
		}
		return (value);
	}

	/**
	 * Convert the colour Model
	 *
	 * @param in PlanarImage
	 * @param to_type int
	 * @return PlanarImage
	 */
	public static PlanarImage ConvertColorModel(PlanarImage in, int to_type)
	{
		// Only the sample data type changes, for example to DataBuffer.TYPE_BYTE; the number of
		// bands stays the same.
		return JAI.create("format", in, new Integer(to_type));
	}

	/**
	 * This method handles all the processing for images contained in the
	 * Canvas area. First the method checks to see which image and effect needs
	 * to be applied. Then, it gets the value of type of effect and any other
	 * image/text data that is needed. Finally, based upon the value it calls
	 * the appropriate method here to get the effect applied to it.
	 *
	 * @param imgName String
	 * @param src PlanarImage
	 * @param hashMap HashMap
	 * @return PlanarImage
	 */
	public static PlanarImage ProcessImage(String imgName, PlanarImage src, HashMap hashMap)
	{
		PlanarImage img = null;
		ImageProcessor imgProcessor = null;
		int value = 0;
		int text = 0;
		if (null == imgName)
		{
			return src;
		}
		EffectObject effectObject = EffectObject.getEffect(imgName);
		if (src != null)
		{
			if (src.getNumBands() == 4 && !effectObject.getName().equalsIgnoreCase("AlphaBlending")
					&& !effectObject.getName().equalsIgnoreCase("ChannelBlending"))
			{
			}
		}
		// When a processor is found for the effect's className attribute, it does the work and its
		// result is returned even for a null src; only when no processor is found does a null src
		// give null.
		imgProcessor = ClassLoader.getConversionsInstance(effectObject.getAttribute("className"));
		if (imgProcessor != null)
		{
			img = imgProcessor.doProcessing(src, hashMap);
			return img;
		}
		if (src == null)
		{
			return null;
		}
		// Names are upper-cased and trimmed and lose their spaces, so " gray scale" becomes
		// GRAYSCALE. That key is looked up in the EffectsDialog id map, and an unknown key returns
		// src unchanged.
		String currentEffect = imgName.toUpperCase().trim();
		String nextEffect = "";
		String effect = "";
		String orig = currentEffect;
		int length = currentEffect.length();
		int segNum = 0;
		// Joins the space separated words of the effect name into one key
		while (length != 0)
		{
			if (currentEffect.indexOf(' ') == -1)
			{
				effect += currentEffect;
				break;
			}
			nextEffect = currentEffect.substring(0, currentEffect.indexOf(' '));
			currentEffect = currentEffect.substring((currentEffect.indexOf(' ') + 1), currentEffect.length());
			effect += nextEffect;
			length--;
		}
		nextEffect = (String) EffectsDialog.getIdEffectMap().get(effect);
		if (null == nextEffect)
		{
			return src;
		}
		// The mapped value must be a decimal number. The effect's slider value and text1 become
		// the effect parameters.
		Integer effectType = new Integer(nextEffect);
		EffectObject effectObj = EffectObject.getEffect(imgName);
		value = effectObj.getSliderValue();
		text = effectObj.getText1();
		// Effect ids as mapped by EffectsDialog
		switch (effectType)
		{
			case 1:
			{
				// Most cases first widen images with fewer than three bands through
				// ThemeappJaiUtil.convertToThreeBand, because the lookup and matrix effects expect
				// red, green and blue; cases 6 and 8 do not widen.
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = convertBlue(src);
				break;
			}
			case 2:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = convertColorToGray(src, value);
				break;
			}
			case 3:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = BlackAndWhiteImage(src, value);
				break;
			}
			case 4:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				// Alpha is dropped before the contrast table, so only the colour bands pass
				// through it.
				src = removeAlpha(src);
				src = changeContrast(src, value);
				break;
			}
			case 5:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = saturationChange(src, value);
				break;
			}
			case 6:
			{
				src = invert(src);
				break;
			}
			case 7:
			{
				// The image named by imagePath is loaded on each call and blended with src, with
				// value as its alpha constant.
				RenderedOp op = JAI.create("fileload", imagePath);
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = setBlend(value, op, src);
				break;
			}
			case 8:
			{
				src = Solarize(src);
				break;
			}
			case 9:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = EdgeDetect(src);
				break;
			}
			case 10:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Blur(src);
				break;
			}
			case 11:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Emboss(src);
				break;
			}
			case 12:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Enhance(src);
				break;
			}
			case 13:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Soften(src);
				break;
			}
			case 14:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = sharpenImage(src);
				break;
			}
			case 15:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Mean(src);
				break;
			}
			case 16:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Median(src);
				break;
			}
			case 17:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Dilate(src);
				break;
			}
			case 18:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				src = Erode(src);
				break;
			}
			case 39:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				// text is the block size here, and 0 returns src unchanged.
				src = Pixelate(src, text);
				break;
			}
			case 40:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				// Id 40 only widens the image and returns it.
				break;
			}
			case 41:
			{
				if (src.getNumBands() < 3)
				{
					src = ThemeappJaiUtil.convertToThreeBand(src);
				}
				// The shadow offsets come from the effect's x and y.
				src = DropShadow(src, effectObj.getX(), effectObj.getY());
				break;
			}
			default:
				break;
		}
		return src;
	}

	/**
	 * Repacks a DirectColorModel image into interleaved 8-bit bands through
	 * ThemeappJaiUtil.createInterleavedRGBImage, keeping the input's alpha flags; any other colour
	 * model, or a null input, returns null.
	 */
	public static PlanarImage convertModel(PlanarImage src)
	{
		BufferedImage srcBIm;
		PlanarImage im = null;
		if (src != null)
		{
			if (src.getColorModel() instanceof DirectColorModel)
			{
				srcBIm = src.getAsBufferedImage();
				int w = srcBIm.getWidth();
				int h = srcBIm.getHeight();

				SampleModel sampleModel = srcBIm.getSampleModel();
				WritableRaster wRaster = srcBIm.getRaster();
				DataBuffer db = wRaster.getDataBuffer();
				int numBands = wRaster.getNumBands();
				int pix[] = new int[numBands];

				// Samples are stored row by row and pixel by pixel: with width 4 and four bands,
				// row 1, column 2, band 3 lands at 1*4*4 + 2*4 + 3 = 27. Each sample keeps only
				// its low 8 bits.
				byte data[] = new byte[w * h * numBands];

				boolean hasAlpha = src.getColorModel().hasAlpha();
				for (int row = 0; row < h; row++)
				{
					for (int col = 0; col < w; col++)
					{
						pix = sampleModel.getPixel(col, row, (int[]) null, db);
						for (int b = 0; b < numBands; b++)
						{
							if (b == 3 && hasAlpha)
							{
								data[(row * w * numBands + col * numBands + b)] = (byte) pix[b];
							} else
							{
								data[(row * w * numBands + col * numBands + b)] = (byte) pix[b];
							}
						}
					}
				}
				im = PlanarImage.wrapRenderedImage(ThemeappJaiUtil.createInterleavedRGBImage(w, h, 8, data,
						src.getColorModel().hasAlpha(),
						src.getColorModel().isAlphaPremultiplied()));
			} else if (src.getColorModel() instanceof IndexColorModel)
			{
			}
		}
		return im;
	}

	public static PlanarImage contrastIncLUT(PlanarImage op)
	{
		short[] a = new short[256];
		byte[] table = new byte[256];
		for (int i = 0; i < 256; i++)
		{
			// Level 100 becomes 120. From 213 up, the product (213 × 1.2 = 255.6 and above) is
			// clamped to 255, while 212 gives 254.
			int temp = (int) (i * 1.2);
			if (temp > 255)
			{
				temp = 255;
			} else if (temp < 0)
			{
				temp = 0;
			}
			a[i] = (short) temp;
			table[i] = (byte) temp;
		}
		new ShortLookupTable(0, a);
		// Each level is scaled by 1.2 and clamped to 255.
		return JAI.create("lookup", op, new LookupTableJAI(table));
	}

	private static int[] createLookupTable(int range, int perc)
	{
		int[] tran = new int[range];
		double v;
		// For a range of 256, the middle is 127.5. A negative perc pulls levels toward the middle,
		// so perc -50 maps 0 to 63; a positive perc pushes them away, so perc 20 maps 100 to 80
		// and 200 to 211.
		float middle = (range - 1) / 2.0f;
		for (int i = 0; i < range; i++)
		{
			if (perc < 0)
			{
				if (i < middle)
				{
					v = i + ((middle - i) * -perc / 100f);
				} else
				{
					v = middle + ((i - middle) * (100f + perc) / 100f);
				}
			} else
			{
				if (i < middle)
				{
					v = (float) i * (100f - (float) perc) / 100f;
				} else
				{
					v = i + (float) (range - 1 - i) * (float) perc / 100f;
				}
			}
			tran[i] = (int) v;
		}
		return tran;
	}

	public static boolean isCall()
	{
		return call;
	}

	/**
	 * Switches DropShadow between taking a new snapshot of its input (false) and reusing the
	 * stored one (true).
	 */
	public static void setCall(boolean call)
	{
		OnLayerEffects.call = call;
	}

	/**
	 * Turns each picture into a semi-transparent copy with getIm and paints the second over the
	 * first on an ARGB canvas sized like the first, so both pictures show through.
	 */
	public static PlanarImage compositeImage(PlanarImage src1, PlanarImage src2)
	{
		RenderedOp im0 = null;
		Byte[] band = new Byte[1];
		band[0] = new Byte((byte) 127);
		ParameterBlock pb = new ParameterBlock();
		pb.add((float) src1.getWidth());
		pb.add((float) src1.getHeight());
		pb.add(band);
		im0 = JAI.create("Constant", pb, null);
		src1 = getIm(src1, im0);
		src2 = getIm(src2, im0);
		BufferedImage dst = new BufferedImage(src1.getWidth(), src1.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) dst.getGraphics();
		g2.drawRenderedImage(src1, AffineTransform.getTranslateInstance(0, 0));
		g2.drawRenderedImage(src2, AffineTransform.getTranslateInstance(0, 0));
		return PlanarImage.wrapRenderedImage(dst);
	}

	/**
	 * Scales red, green and blue by 127 / 255 and sets alpha to 127 for every pixel; the source
	 * needs at least three bands.
	 */
	private static PlanarImage getIm(PlanarImage im, PlanarImage cnst)
	{
		BufferedImage img = im.getAsBufferedImage();
		Raster raster = img.getRaster();
		BufferedImage bim = new BufferedImage(im.getWidth(),
				im.getHeight(), BufferedImage.TYPE_INT_ARGB);
		WritableRaster raster2 = bim.getRaster();
		for (int x = 0; x < img.getWidth(); x++)
		{
			for (int y = 0; y < img.getHeight(); y++)
			{
				double r = raster.getSample(x, y, 0);
				double g = raster.getSample(x, y, 1);
				double b = raster.getSample(x, y, 2);
				// setSample with a double truncates the value, so a sample of 200 becomes 99.6 and
				// is stored as 99.
				r = (127 * r) / 255.0;
				g = (127 * g) / 255.0;
				b = (127 * b) / 255.0;
				raster2.setSample(x, y, 0, r);
				raster2.setSample(x, y, 1, g);
				raster2.setSample(x, y, 2, b);
				raster2.setSample(x, y, 3, 127);
			}
		}
		return PlanarImage.wrapRenderedImage(bim).createSnapshot();
	}
}
