/*
 * A test frame for applying layer effects, with a file button, an apply button, an image preview,
 * and the layer and effects dialogs on a null layout. The file button loads a .bmp or .gif through
 * JAI into the preview and into the selected layer, and it clears that layer's child effects. The
 * apply button shows the layer model's aggregate image if there is one. Otherwise it composites
 * the effect list from back to front into the preview. The preview, effects dialog and last file
 * name are static, so every instance shares them.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.ImageObject;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.ThemeAppDefaultLookAndFeel;
import com.nokia.themeapp.general.ThemeAppDefaultTheme;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <p>Title: ThemeLayerPallate </p>
 * <p>Description: Window in which layers can be applied.</p>
 */


public class ThemeLayerPallate extends ThemeFrame
        implements ActionListener {
    public LayerDialog ltDialog;
    
    JButton but = new JButton("File Chooser");
    JButton show = new JButton("Apply Image");
    static ImageObject img1 = new ImageObject();
    /**
     * Set only by main, so it stays null when the frame is built some other way.
     */
    public static ThemeLayerPallate slp;
    private static EffectsDialog effectgeneral ;
    static String filename = "";

    private SkinnableEntity graph = null;

    LayerModel lModel;

    public ThemeLayerPallate(SkinnableEntity graph) {
        this.graph = graph;
        ltDialog = new LayerDialog();
        effectgeneral = new EffectsDialog();
        addDialog(graph);
        show.setBounds(10, 40, 100, 20);
        but.addActionListener(this);
        show.addActionListener(this);
        but.setBounds(10, 10, 100, 20);
        img1.setBounds(125, 20, 200, 200);

        this.getContentPane().add(img1);
        this.getContentPane().add(but);
        this.getContentPane().add(show);
        img1.setImage(getBlankImage(200, 200));
        img1.repaint();
        img1.updateUI();
        Frame.getFrames().toString();
        // LayerDialog.tree is static; it is read only after the LayerDialog above has been
        // constructed.
        lModel = LayerDialog.tree.getLayerModel();
        repaint();
    }
	public ThemeLayerPallate(){
		// The layer dialog addDialog places; it also makes the event manager EffectsDialog needs.
		ltDialog = new LayerDialog();
		effectgeneral = new EffectsDialog();
		addDialog(graph);
		show.setBounds(10, 40, 100, 20);
        but.addActionListener(this);
		show.addActionListener(this);
        but.setBounds(10, 10, 100, 20);
        img1.setBounds(125, 20, 200, 200);

        this.getContentPane().add(img1);
        this.getContentPane().add(but);
        this.getContentPane().add(show);
         img1.setImage(getBlankImage(200,200));
         img1.repaint();
         img1.updateUI();
         Frame.getFrames().toString();
         repaint();
		
	}

    /* This function add's the dialog */
    public void addDialog(SkinnableEntity graph) {
        // With a null layout, nothing appears unless it is given bounds with setBounds.
        this.getContentPane().setLayout(null);
        this.getContentPane().add(effectgeneral);
        this.getContentPane().add(ltDialog);
        // The layer dialog is placed at fixed offsets from the screen size reported by
        // ComponentSizes.
        ltDialog.setBounds((int)ComponentSizes.srnWdth() - 683,
                           (int)ComponentSizes.srnHght() - 560, 300, 200);
          ltDialog.setResizable(true);
          ((BasicInternalFrameUI) ltDialog.getUI()).setNorthPane(null);
		((BasicInternalFrameUI) effectgeneral.getUI()).setNorthPane(null);

		// Layout happens in the constructors before this call, so the frame is shown with all its
		// parts already added.
		setBounds(0, 0, 800, 600);
        setVisible(true);
    }

    /* main method */
    public static void main(String[] args) {
        ThemeAppDefaultLookAndFeel.setCurrentTheme(new ThemeAppDefaultTheme());
        String classname =
                "com.nokia.themeapp.general.ThemeAppDefaultLookAndFeel";
        try {
            // If installing the look and feel fails, the error is ignored and the Metal theme set
            // next still applies.
            UIManager.installLookAndFeel("ThemeAppDefaultLookAndFeel",
                                         classname);
            UIManager.setLookAndFeel(classname);
        } catch (Exception e) {
        }
        MetalLookAndFeel.setCurrentTheme(new ThemeAppDefaultTheme());
        new com.nokia.themeapp.effects.EffectsParser(); // the effect definitions the dialogs list
       // The instance shows itself from addDialog; keeping it in slp is the only reference main
       // holds.
       slp =	new ThemeLayerPallate();
}
    /*
     * actionPerformed
     */
    public void actionPerformed(ActionEvent o) {
        if (o.getSource().equals(but)) {
            String fList[] = { ".bmp", ".gif" };
            OwnFileFilter off = new OwnFileFilter(fList, ".bmp , .gif");
            JFileChooser jfc = new JFileChooser();
            jfc.setFileFilter(off);
            // A cancelled chooser leaves the image and the selected layer as they are.
            if (jfc.showOpenDialog(ThemeLayerPallate.this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            // filename is static, so with no selected file the previous path is loaded again.
            if (jfc.getSelectedFile() != null) {
                filename = jfc.getSelectedFile().getAbsolutePath();
            }
            RenderedOp resImg=null;
            // An empty path means nothing has been chosen yet, so the preview and layers stay
            // unchanged.
            if (getFilename().length() != 0) {
                resImg = JAI.create("fileload", getFilename());
                if (resImg != null) {
                    img1.setImage(resImg);
                    // The new image replaces the layer's content, so its child effect nodes, child
                    // list and effects flag are reset to match.
                    LayerTree.getSelNode().removeAllChildren();
                    LayerData temp=LayerTree.getSelectedModel();
                    
                    temp.setImage(resImg);
                    temp.setLoadedImage(resImg);
                    temp.setChildList(new ArrayList());
                    temp.setHasEffects(false);
                    LayerDialog.refresh();

                    try {
                        // The preview is resized to the background layer's original image; any
                        // failure there returns before the repaint below.
                        img1.setBounds(125, 10, LayerData.getBackGroundLayer().getOrginalImage().getWidth(), LayerData.getBackGroundLayer().getOrginalImage().getHeight());
					} catch (Exception ndpe) {
						return;
					}
                    
                }
            }
            repaint();
            LayerData data = LayerTree.getSelectedModel();
            if(resImg!=null)data.setImage(resImg);
        }
        else if (o.getSource().equals(show)) {

            ThemeappJaiUtil.getEty();
            img1.setInitial(true);
            ParameterBlock pb = null;
            // A non-null aggregate from the model takes priority, and the effect-list walk below
            // is skipped.
            PlanarImage ip = lModel.getAggregateImage();
            if (ip != null) {
                img1.setImage(ip);
                img1.repaint();
                img1.updateUI();
                return;
            }
            ArrayList arList = LayerDialog.getEffectNameList();
            int size = arList.size();
            PlanarImage theImage = null;
            // theImage carries the composite from one entry to the next, so the walk order sets
            // the blend order.
            for (int count = size-1; count > 0; count--) {
                HashMap effName = (HashMap) arList.get(count);
                if (effName == null) {
                    continue;
                }

                HashMap children = new HashMap();
                PlanarImage parent = null;
                PlanarImage child = null;
                String className = "";
                String effectName = "";
                Set keyStr = effName.keySet();
                for (Iterator e = keyStr.iterator(); e.hasNext(); ) {
                    String key = (String) e.next();
                    // The "layer" key is skipped; every other key is looked up as a layer name,
                    // and its value is the effect to apply.
                    if (key.equalsIgnoreCase("layer")) {
                        continue;
                    }

                    LayerData layer = LayerData.getLayerModelObject(key);
                    if(layer != null){
                    	effectName = (String) effName.get(key);
                    }
                    
                    if (layer == null) {
                        continue;
                    }
					if (layer.getOriginalMask() != null) {
							PlanarImage Masksrc = layer.getOriginalMask();
							PlanarImage tempsrc = layer.getOrginalImage();
							// If the masked result has no colour model, the mask is applied again
							// through ThemeappJaiUtil.
							PlanarImage dest = OnLayerEffects.applyMask(tempsrc, Masksrc, false);
							if (dest.getColorModel() == null) {
								dest = ThemeappJaiUtil.applyMaskOnImage(tempsrc, Masksrc, true);
							}
							layer.setImage(dest);

						}
					
                    // SOURCE1 is the composite so far, which is null for the first layer
                    // processed; SOURCE2 is this layer's original image.
                    children.put(EffectConstants.SOURCE1, theImage);
                    children.put(EffectConstants.SOURCE2,
                                 layer.getOrginalImage());
                    children.put("opacity",
                                 new Integer(layer.getOpacity()));
                    
                    // Only selected layers change the composite; unselected ones are still masked
                    // above but add nothing.
                    if (layer.isSelected() == true) {
                        theImage = BetweenLayerEffects.ProcessImage(effectName,
                                children);
						if (layer.getOriginalMask() != null) {
							PlanarImage Masksrc = layer.getOriginalMask();
							PlanarImage tempsrc = layer.getOrginalImage();
							theImage = OnLayerEffects.applyMask(tempsrc, Masksrc, false);
							if (theImage.getColorModel() == null) {
								theImage = ThemeappJaiUtil.applyMaskOnImage(tempsrc, Masksrc, true);
							}
						}
                        
                    }

                }

                // The preview shows theImage, the composite built so far.
                img1.setImage(theImage);
                img1.repaint();
                img1.updateUI();

            }

        }

    }

    public static String getFilename() {
        return filename;
    }

    /**
     * Makes a constant three-band image, each band 255, two pixels smaller on each side than
     * asked: 200 by 200 gives 198 by 198.
     */
    public static PlanarImage getBlankImage(int w, int h) {
        int widthe = w - 2;
        int heighte = h - 2;
        Byte bt[] = new Byte[3];
        Byte r = new Byte((byte) 255);
        Byte b = new Byte((byte) 255);
        Byte g = new Byte((byte) 255);
        bt[0] = r;
        bt[1] = g;
        bt[2] = b;
        ParameterBlock pb = new ParameterBlock();
        pb.add((float) widthe);
        pb.add((float) heighte);

        pb.add(bt);
        return JAI.create("constant", pb, null);
    }

	public static ImageObject getImgObject() {
		return img1;
	}
	public static void setImgObject(ImageObject imgObject) {
		img1 = imgObject;
	}
	/**
	 * Both getters return the same static dialog made by the last constructed frame.
	 */
	public static EffectsDialog getEffecgeneral() {
        return effectgeneral;
    }
	public static EffectsDialog getEffecgeneralins() {
		return effectgeneral;
	}
}
