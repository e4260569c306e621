/*
 * Builds a floating internal frame for editing the image layers of one skinnable entity: a
 * LayerTree in a scroll pane, buttons that add or delete a layer, toggle a mask or a background
 * layer and open the effects palette, and two combo boxes that pick a blending effect and one of
 * its options. Button clicks go through actionPerformed, which changes the tree's LayerModel and
 * raises events on the local or global EventManager. Outside code steers button states and
 * visibility by raising RefreshDialog or Refresh_LayerTree events, which handleEvent turns into
 * widget changes. The tree, event manager, bounds, combo value, opacity and effect-name list are
 * static, so other classes reach the most recently built dialog's tree through LayerDialog.tree.
 * The no-arg constructor must run before the String one, because jbInit registers on the static
 * event manager that only the no-arg constructor creates.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.eventmanager.SubSystemTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.PreviewException;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * This is the Layers dialog
 * It includes Layer Tree layerDialogPanel
 *          Add ,Delete and Effect buttons
 *
 */
public class LayerDialog extends ThemeInternalFrame
        implements MouseListener
        , MouseMotionListener, ActionListener
        , ChangeListener, FocusListener , EventHandler, ComponentListener, ItemListener
{
    /**
     * The last mouse-press point, in the coordinates of the pressed component; mouseDragged
     * measures each movement from it.
     */
    private int mousey;
    private int mousex;
    /**
     * Static, so all dialogs share one value; each resize sets it to the frame width minus 10 (a
     * 300-pixel frame gives 290), and getTreeWidth hands it out.
     */
    private static int wide = 230;
    private final Border empty = BorderFactory.createEmptyBorder(5, 0, 1, 0);
    private PlanarImage image1;
    private ResourceBundle locale = ThemeAppBundle.getPropBundle();
    /**
     * Path, read from the locale bundle, of the image drawn on the close button.
     */
    private String imagePath1 = locale.getString("LAYER_CROSS_BUTTON");
    /**
     * Last opacity slider value, kept statically for getOpacValue; only stateChanged and
     * setOpacValue write it.
     */
    private static int opacValue = 0;
    /**
     * Static option string that the combo2 action branch stores in effectNameList under the
     * selected node's name; only the static setComboValue(String) writes it.
     */
    private static String comboValue = "";
    /**
     * Static and replaced by each no-arg constructor, so every dialog raises and registers on the
     * newest manager; jbInit needs it to exist before it runs.
     */
    public static EventManager localEventManager = null;
    boolean change = false;
    /**
     * Static reference to the most recently built tree; the static refresh method and other
     * classes reach the layer model through it.
     */
    public static LayerTree tree = null;
    /**
     * Frame bounds captured in jbInit and on each resize of a dialog built by the no-arg
     * constructor; getDialogBounds returns them.
     */
    private static Rectangle rect = null;

    /**
     * Plain panel that holds jPanel1 and sits in the content-pane row that takes all extra space.
     */
    JPanel jTabbedPane1 = new JPanel();
    JLabel title = new JLabel("LAYERS");
    JScrollPane sroll = null;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel mainpanel = new JPanel();
    JPanel blackpanel = new JPanel();
    JComboBox jComboBox1 = new ThemeComboBox();
    JLabel jLabel1 = new JLabel();
    JComboBox jComboBox2 = new JComboBox();
    JSlider opacityslider = null;
    JTextField opacitytext = new JTextField(3);
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton jButton1 = new JButton();
    public JButton jButton2 = new JButton();
    public JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton minButton = new JButton();
    JButton crossButton = new JButton();
    JButton minbutton = new JButton();
    /**
     * Close button placed in blackpanel; both its action and a mouse press over it hide the frame.
     */
    JButton cross = new JButton();
    /**
     * Background toggle; addBG decides whether the next click adds or removes the background
     * layer, and its icon switches between add and del to match.
     */
    JButton addBackground = new JButton();

    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();

    JInternalFrame frameInternal = null;
    int width = 300;
    int height = 300;
    String str = null;
    /**
     * Static list of maps, each keyed by a layer node name and holding the option string chosen
     * for that layer; the combo2 action branch updates existing entries or inserts a new map.
     */
    private static ArrayList effectNameList = new ArrayList();
    private SkinnableEntity graph = null;
    /**
     * Set by slider movement or a click whose source is the slider, and cleared on the next mouse
     * release after Refresh_Image is raised.
     */
    private boolean stateChanged = false;
    JComboBox combo2 = new ThemeComboBox();
    /**
     * Size cache for MyComboBoxUI.getDisplaySize; once isDisplaySizeDirty is false, a copy of this
     * size is returned instead of measuring the items again.
     */
    protected Dimension cachedDisplaySize = new Dimension(0, 0);
    protected boolean isDisplaySizeDirty = true;
    /**
     * True while the background button's next click adds a background layer, false while it
     * removes one.
     */
    boolean addBG = true;
    ImageIcon add = new ImageIcon(ThemeAppBundle.getPropBundle().getString("ADD_BACKGROUND"));
    ImageIcon del = new ImageIcon(ThemeAppBundle.getPropBundle().getString("DEL_BACKGROUND"));
    ImageIcon delMask = null;
    /**
     * Set on mouse press when the cursor shows a resize shape, so mouseDragged does not also move
     * the frame during an edge drag.
     */
    boolean resize = false;
    /**
     * True while jButton1's next click adds a mask, false while it deletes one; the button's icon
     * and tooltip follow this flag.
     */
    boolean addMask = true;
    ImageIcon addMaskIcon = null;
    /**
     * Set through the ENABLEBACKGROUND event key; while false, the add-layer and delete-layer
     * handlers end by disabling the background button.
     */
    boolean hasBackground = true;

    /**
     *  THis method is the constructor
     */
    public LayerDialog()
    {
        title.setFont(FontAndColorChooser.getFontForPrologText());
        // The manager has to exist before jbInit, which registers Refresh_LayerTree on it.
        localEventManager = new EventManager(SubSystemTag.LayerTree);
        localEventManager.registerEvent(EventTag.Refresh_Image, this);
        localEventManager.registerEvent(EventTag.RefreshDialog, this);

        try
        {
            // Any exception from building the frame is printed and swallowed, so construction
            // continues with whatever jbInit had set up.
            jbInit();
            this.addFocusListener(this);
            // The frame cannot be shrunk below 300 by 200 pixels.
            this.setMinimumSize(new Dimension(300, 200)); //resizing effect;
            this.addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    int tree_border_wide = 0;
                    int tree_border_height = 0;

                    // Each resize gives the tree panel the frame width minus 8 and the frame
                    // height minus the button row and 40 more pixels; a 300 by 300 frame with a
                    // 40-pixel button row makes jPanel1 292 by 220.
                    int w = getWidth();
                    int h = getHeight();
                    wide = LayerDialog.this.getBounds().width - 10;

                    // Keeps the static bounds read through getDialogBounds current.
                    rect = getBounds();
                    // updateUI re-installs the tree's look and feel so its rows are laid out again
                    // at the new size.
                    tree.updateUI();
                    tree_border_wide = Math.max(w, tree.getWidth());
                    tree_border_height = Math.max(h, tree.getHeight());
                    int h1 = h - jPanel2.getHeight() - 40;
                    jPanel1.setMaximumSize(new Dimension(w - 8, h1));
                    jPanel1.setPreferredSize(new Dimension(w - 8, h1));
                    setSize(w, h + 0);
                }
            });
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }


        tree.repaint();
        tree.updateUI();
        AbstractAction F2 = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
            }
        };
        // A typed 'q' in any focused descendant maps to the "F2" key, whose action has an empty
        // body.
        KeyStroke ks = KeyStroke.getKeyStroke('q');
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "F2");
        this.getActionMap().put("F2", F2);
    }

    /**
     * Builds the same frame with a smaller 190 by 117 minimum; it does not create
     * localEventManager, so the static one must already exist when jbInit registers on it.
     */
    public LayerDialog(String s)
    {
        try
        {
            jbInit();
            this.addFocusListener(this);
            this.setMinimumSize(new Dimension(190, 117)); //resizing effect;
            this.addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    int tree_border_wide = 0;
                    int tree_border_height = 0;

                    int w = LayerDialog.this.getWidth();
                    int h = LayerDialog.this.getHeight();

                    // Same static width rule as the other constructor: frame width minus 10.
                    wide = LayerDialog.this.getWidth() - 10;

                    tree.updateUI();
                    // keep the dialog at least at its minimum size
                    if (w < 190)
                    {
                        // A request for 150 by 100 ends up as 190 by 117, matching the minimum
                        // size set above.
                        w = 190;
                    }
                    if (h < 117)
                    {
                        h = 117;
                    }
                    setSize(w, h);
                }
            });

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        // tree is static, so this guard only skips the refresh when no dialog has ever built one.
        if (tree != null)
        {
            tree.repaint();
            tree.updateUI();
        }
    }

    /*-----------------------------------------------------------------------------
     *  Method to Zoom Image
     *  @params PlanerImage image,int width,int height
     */
    public static PlanarImage scaleImages(PlanarImage image, int width1, int height1)
    {
        PlanarImage planarImage = image;

        // Factors are target size over source size per axis: a 60 by 40 image asked for 30 by 20
        // gets 0.5 and 0.5, so aspect ratio is kept only if the caller asks for it.
        float yScale = (float) height1 / planarImage.getHeight();
        float xScale = (float) width1 / planarImage.getWidth();

        ParameterBlock pb =
                new ParameterBlock();
        pb.addSource(planarImage);
        // The JAI scale operation takes its parameters by position: source, then x factor, then y
        // factor; the parameters not added here use the operation's defaults.
        pb.add(xScale);
        pb.add(yScale);

        //  Perform the scale operation
        planarImage = (PlanarImage) JAI.create("scale", pb);
        return planarImage;
    }

    public PlanarImage scaleImage(PlanarImage img)
    {
        PlanarImage image = img;

        // Scales any image to a fixed 15 by 12 pixels; a 30 by 24 image gets factors 0.5 and 0.5,
        // a 15 by 24 one gets 1 and 0.5.
        float yScale = (float) 12 / image.getHeight();
        float xScale = (float) 15 / image.getWidth();

        ParameterBlock pb =
                new ParameterBlock();
        pb.addSource(image);
        pb.add(xScale);
        pb.add(yScale);

        //  Perform the scale operation
        image = (PlanarImage) JAI.create("scale", pb);
        return image;
    }

    /*-----------------------------------------------------------------------------
     *  Method to Initialize Dialog and create Tree and its model
     */
    private void jbInit() throws Exception
    {
        // Builds the whole frame; the order matters because the tree must exist before the scroll
        // pane wraps it and before the listeners at the end are attached to it.
        this.setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        // Places the 300 by 200 frame 683 pixels left of and 560 pixels above the screen size
        // reported by ComponentSizes; on a 1280 by 1024 screen it starts at 597, 464.
        this.setBounds((int) ComponentSizes.srnWdth() - 683, (int) ComponentSizes.srnHght() - 560, 300, 200); //Default bounds
        this.setResizable(true);
        rect = this.getBounds();

        // Replaces the static tree, so every user of LayerDialog.tree now works with this dialog's
        // tree.
        tree = new LayerTree();
        addComponentListener(this);
        // Registered here rather than in the constructor, so both constructors get
        // Refresh_LayerTree handling.
        localEventManager.registerEvent(EventTag.Refresh_LayerTree, this);


        JPanel adPanels = new JPanel();
        sroll = new JScrollPane(tree);
        adPanels = new JPanel();
        this.addMouseMotionListener(this); //adding mouse Motion Listener
        this.addMouseListener(this);
        mainpanel.setLayout(gridBagLayout4);
        jPanel1.setLayout(gridBagLayout3);
        jPanel2.setLayout(gridBagLayout2);
        jPanel3.setLayout(gridBagLayout1);
        blackpanel.setLayout(gridBagLayout5);


        jLabel1.setText("Mode");
        jLabel1.setFont(FontAndColorChooser.getFontForPrologText());
        jComboBox2.addActionListener(this);
        minbutton.setPreferredSize(new Dimension(15, 10));
        minbutton.setMinimumSize(minbutton.getPreferredSize());

        // Each toolbar icon is loaded with the JAI fileload operation from a path in the property
        // bundle, turned into a BufferedImage and rescaled to jButton2's current width minus 1 and
        // height minus 5.
        PlanarImage image1 = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString("ADD_LAYER"));
        ImageIcon img = new ImageIcon(image1.getAsBufferedImage());
        image1 = null;

        Image img1 = img.getImage();
        Image img2 = img1.getScaledInstance(jButton2.getWidth() - 1, jButton2.getHeight() - 5, 0);

        ImageIcon im = new ImageIcon(img2);
        jButton2.setIcon(im); //setting Plus icon for the jButton2
        img = null;
        img1 = null;
        img2 = null;
        im = null;

        image1 = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString("DELETE_LAYER"));
        img = new ImageIcon(image1.getAsBufferedImage());
        image1 = null;

        img1 = img.getImage();
        img2 = img1.getScaledInstance(jButton2.getWidth() - 1, jButton2.getHeight() - 5, 0);
        im = new ImageIcon(img2);
        jButton3.setIcon(im); //setting delete icon for the jButton3
        img = null;
        img1 = null;
        img2 = null;
        im = null;

        image1 = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString("SHOW_EFFECTS"));
        img = new ImageIcon(image1.getAsBufferedImage());
        image1 = null;
        img1 = img.getImage();
        img2 = img1.getScaledInstance(jButton2.getWidth() - 1, jButton2.getHeight() - 5, 0);
        im = new ImageIcon(img2);
        jButton4.setIcon(im);  //setting Get Effects icon for the jButton4
        img = null;
        img1 = null;
        img2 = null;
        im = null;

        image1 = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString("ADD_MASK"));
        img = new ImageIcon(image1.getAsBufferedImage());
        image1 = null;
        img1 = img.getImage();
        img2 = img1.getScaledInstance(jButton2.getWidth() - 1, jButton2.getHeight() - 5, 0);
        // The mask icons are kept in fields because jButton1 swaps between them each time a mask
        // is added or deleted.
        addMaskIcon = new ImageIcon(img2);
        img = null;
        img1 = null;
        img2 = null;
        im = null;
        image1 = null;

        image1 = JAI.create("fileload", ThemeAppBundle.getPropBundle().getString("DEL_MASK"));
        img = new ImageIcon(image1.getAsBufferedImage());
        image1 = null;
        img1 = img.getImage();
        img2 = img1.getScaledInstance(jButton2.getWidth() - 1, jButton2.getHeight() - 5, 0);
        delMask = new ImageIcon(img2);

        // jButton1 starts in the add-mask state, matching addMask being true.
        jButton1.setIcon(addMaskIcon);  //setting MASK icon for the jButton1

        jButton1.addActionListener(this);
        jButton1.setToolTipText("Add Mask");
        jButton2.setToolTipText("Add New Layer");
        jButton3.setToolTipText("Delete Layer");
        jButton4.setToolTipText("Show Effects Pallete");

        minButton.setText("min");            //name it as minimize
        crossButton.setText("cross");

        // The close button shows its image at natural size and may not grow beyond it.
        PlanarImage image2 = JAI.create("fileload", imagePath1);
        ImageIcon i1 = new ImageIcon(image2.getAsBufferedImage());
        cross.setIcon(i1);
        cross.setMaximumSize(new Dimension(image2.getWidth(), image2.getHeight()));
        cross.addActionListener(this);

        // Geometary for the panel 2
        GridBagConstraints panel22 = new GridBagConstraints();
        panel22.gridwidth = 1;
        panel22.gridheight = 1;
        panel22.weightx = 1;
        panel22.weighty = 0;
        panel22.anchor = GridBagConstraints.NORTHEAST;
        panel22.fill = GridBagConstraints.NONE;
        panel22.insets = new Insets(5, 1, 5, 0);
        // An empty label with weightx 1 takes all spare width, so the delete, add, effects and
        // background buttons in columns 1, 2, 4 and 5 sit against the right edge.
        jPanel2.add(new JLabel(), panel22);

        panel22.gridx = 1;
        panel22.weightx = 0;

        jPanel2.add(jButton3, panel22);

        panel22.gridx = 2;
        jPanel2.add(jButton2, panel22);

        panel22.gridx = 3;
        panel22.insets = new Insets(5, 1, 5, 5);

        panel22.gridx = 4;
        panel22.insets = new Insets(5, 1, 5, 5);
        jPanel2.add(jButton4, panel22);
        jButton4.addActionListener(this);

        panel22.gridx = 5;
        panel22.insets = new Insets(5, 1, 5, 5);
        jPanel2.add(addBackground, panel22);
        addBackground.addActionListener(this);


        // Content-pane rows from the top: the close-button panel in row 0, the title in row 1, the
        // tree area in row 2 and the button row in row 3.
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gg = new GridBagConstraints();
        gg.gridx = 0;

        // REMAINDER makes the close button end both its row and its column.
        gg.gridwidth = GridBagConstraints.REMAINDER;
        gg.gridheight = GridBagConstraints.REMAINDER;
        gg.weightx = 0;
        gg.weighty = 0;
        gg.fill = GridBagConstraints.NONE;

        blackpanel.add(cross, gg);


        // Geometary for the LayerDialog (i.e., main one)  01
        GridBagConstraints panelgridBagConstraints = new GridBagConstraints();
        panelgridBagConstraints.gridx = 0;
        panelgridBagConstraints.gridy = 1;
        panelgridBagConstraints.weightx = 0;
        panelgridBagConstraints.weighty = 0;
        panelgridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panelgridBagConstraints.insets = new Insets(10, 10, 0, 0);

        panelgridBagConstraints.fill = GridBagConstraints.NONE;
        this.getContentPane().add(title, panelgridBagConstraints);

        // Geometary for the LayerDialog (i.e., main one)  02
        panelgridBagConstraints.gridx = 0;
        panelgridBagConstraints.gridy = 2;
        panelgridBagConstraints.weightx = 1;
        panelgridBagConstraints.weighty = 1;
        panelgridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panelgridBagConstraints.insets = new Insets(3, 0, 0, 0);

        panelgridBagConstraints.fill = GridBagConstraints.BOTH;
        // This is the only row with weights and fill BOTH, so it alone grows and shrinks with the
        // frame.
        this.getContentPane().add(jTabbedPane1, panelgridBagConstraints);


        // Geometary for the LayerDialog (i.e., main one)  03
        panelgridBagConstraints.weightx = 0;
        panelgridBagConstraints.weighty = 0;

        panelgridBagConstraints.gridy = 3;
        panelgridBagConstraints.gridx = 0;
        // The button row keeps fill BOTH from the previous constraints but has no weight, so it
        // stays at its preferred height.
        this.getContentPane().add(jPanel2, panelgridBagConstraints);

        // Geometary for the LayerDialog (i.e., main one)  04
        panelgridBagConstraints.gridx = 0;
        panelgridBagConstraints.gridy = 0;
        panelgridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panelgridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        panelgridBagConstraints.weightx = 0;
        panelgridBagConstraints.weighty = 0;
        panelgridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        panelgridBagConstraints.fill = GridBagConstraints.NONE;
        // blackpanel goes to row 0 anchored NORTHEAST, which puts the close button in the
        // top-right corner above the title.
        this.getContentPane().add(blackpanel, panelgridBagConstraints);


        jTabbedPane1.add(jPanel1);

        // Setting the panel geometary
        GridBagConstraints panelgridBagConstraints1 = new GridBagConstraints();

        panelgridBagConstraints1.gridx = 0;
        panelgridBagConstraints1.gridy = 0;
        panelgridBagConstraints1.gridwidth = 1;
        panelgridBagConstraints1.gridheight = 1;
        panelgridBagConstraints1.weightx = 1;
        panelgridBagConstraints1.weighty = 0;
        panelgridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        panelgridBagConstraints1.fill = GridBagConstraints.BOTH;


        // Fills the blending combo with the names of effects whose type attribute is "1", in
        // EffectObject.getList order.
        for (int size = 0; size < EffectObject.getList().size(); size++)
        {
            EffectObject obj = (EffectObject) (EffectObject.getList()).get(size);
            if (obj.getAttribute("type").equalsIgnoreCase("1"))
            {
                jComboBox1.addItem(obj.getAttribute("name"));
            }
        }

        // The listener is attached before the first selection, so setSelectedIndex below already
        // runs itemStateChanged.
        jComboBox1.addItemListener(this);

        // Selects the second entry, so at least two type-"1" effects must exist; with fewer,
        // setSelectedIndex throws and the constructor's catch ends the build at this point.
        jComboBox1.setSelectedIndex(1);
        jComboBox1.setBorder(empty);
        jComboBox1.setFont(FontAndColorChooser.getFontForPrologText());

        String fileloc = ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON");
        ImageIcon icon = new ImageIcon(fileloc);
        // Final so the arrow buttons of both combo UIs below can draw it.
        final Image image = icon.getImage();

        // Blending-combo UI that draws the tree-expanded image as its arrow, measures its display
        // size only once and paints just the current value.
        class MyComboBoxUI extends BasicComboBoxUI
        {
            protected JButton createArrowButton()
            {
                BasicArrowButton button = new BasicArrowButton(BasicArrowButton.SOUTH)
                {
                    public void paint(Graphics g)
                    {
                        // Painting the arrow also recolours the combo: white while enabled, light
                        // gray (240, 240, 240) while disabled, with the image drawn at the
                        // button's top-left over that colour.
                        if (jComboBox1.isEnabled())
                        {
                            ((Graphics2D) g).drawImage(image, 0, 0, Color.WHITE, null);
                            jComboBox1.setBackground(Color.WHITE);
                        }
                        else
                        {

                            ((Graphics2D) g).drawImage(image, 0, 0, comboBox.getBackground(), null);
                            jComboBox1.setBackground(new Color(240, 240, 240));
                        }
                    }
                };
                button.setMargin(new Insets(0, 1, 1, 0)); // FOR BOTTOM ALIGMENT OF ARROW;
                return button;
            }

            protected Dimension getDisplaySize()
            {
                // Once measured, a copy is returned so callers cannot change the cached size.
                if (!isDisplaySizeDirty)
                {
                    return new Dimension(cachedDisplaySize);
                }
                Dimension result = new Dimension();

                ListCellRenderer cellRenderer = comboBox.getRenderer();
                if (cellRenderer == null)
                {
                    cellRenderer = new DefaultListCellRenderer();
                }

                // Here we try to get prototypeDisplayValue first,
                // then data from model later.
                Object prototypeDisplayValue = comboBox.getPrototypeDisplayValue();

                if (prototypeDisplayValue != null)
                {
                    Component c =
                            cellRenderer.getListCellRendererComponent(listBox,
                            prototypeDisplayValue,
                            -1,
                            false,
                            false);
                    // The renderer component is placed in currentValuePane only while it is
                    // measured, so its preferred size reflects the combo's font.
                    currentValuePane.add(c);
                    c.setFont(comboBox.getFont());
                    result = c.getPreferredSize();
                    currentValuePane.remove(c);
                }
                else
                {
                    // get data from model
                    ComboBoxModel model = jComboBox1.getModel();
                    int modelSize = model.getSize();
                    if (modelSize > 0)
                    {
                        for (int i = 0; i < modelSize; i++)
                        {
                            Component c =
                                    cellRenderer.getListCellRendererComponent(listBox,
                                    model.getElementAt(i),
                                    -1,
                                    false,
                                    false);

                            currentValuePane.add(c);
                            c.setFont(comboBox.getFont());
                            Dimension d = c.getPreferredSize();
                            currentValuePane.remove(c);
                            // The result is the widest and tallest item rendering: items measuring
                            // 80 by 16 and 120 by 18 give 120 by 18.
                            result.width = Math.max(result.width, d.width);
                            result.height = Math.max(result.height, d.height);
                        }

                    }

                    // Can't find anything, use the default size.
                    else
                    {
                        result = getDefaultSize();
                        if (jComboBox1.isEditable())
                        {
                            result.width = 100;
                        }
                    }
                    // An editable combo also needs room for its editor, so the size grows to at
                    // least the editor's preferred size.
                    if (jComboBox1.isEditable())
                    {
                        Dimension d = editor.getPreferredSize();
                        result.width = Math.max(result.width, d.width);
                        result.height = Math.max(result.height, d.height);
                    }
                }
                // cache the combo display size, so it is calculated just once
                cachedDisplaySize.setSize(result.width, result.height);
                isDisplaySizeDirty = false;
                return result;
            }

            public void paint(Graphics g, JComponent c)
            {
                // Only the current value is drawn, and only when the combo is not editable; the
                // arrow button is a child component that Swing paints separately.
                hasFocus = jComboBox1.hasFocus();

                if (!jComboBox1.isEditable())
                {

                    Rectangle r = rectangleForCurrentValue();
                    paintCurrentValueBackground(g, r, hasFocus);
                    paintCurrentValue(g, r, hasFocus);
                }
            }


            public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
            {
                ListCellRenderer renderer = comboBox.getRenderer();

                JComponent c;

                // Selection colours are used while the combo has focus and its popup is closed;
                // otherwise the combo's own colours, or the look-and-feel disabled foreground when
                // it is disabled.
                if (hasFocus && !isPopupVisible(comboBox))
                {
                    c = (JComponent) renderer.getListCellRendererComponent(listBox, jComboBox1.getSelectedItem(), -1, true, false);
                    c.setBackground(new Color(201, 201, 201));
                }
                else
                {
                    c = (JComponent) renderer.getListCellRendererComponent(listBox, jComboBox1.getSelectedItem(), -1, false, false);
                    c.setBackground(new Color(201, 201, 201));
                }
                c.setFont(jComboBox1.getFont());
                if (hasFocus && !isPopupVisible(jComboBox1))
                {
                    c.setForeground(listBox.getSelectionForeground());
                    c.setBackground(listBox.getSelectionBackground());
                }
                else
                {
                    if (jComboBox1.isEnabled())
                    {
                        c.setForeground(jComboBox1.getForeground());
                        c.setBackground(jComboBox1.getBackground());
                    }
                    else
                    {
                        c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
                        c.setBackground(jComboBox1.getBackground());
                    }
                }

                boolean shouldValidate = false;
                // CellRendererPane lays out the renderer only when asked to validate, which a
                // JPanel renderer needs for its children to be positioned.
                if (c instanceof JPanel)
                {
                    shouldValidate = true;
                }
                // The renderer's border is removed so the value fills the whole value rectangle.
                c.setBorder(BorderFactory.createEmptyBorder());
                currentValuePane.paintComponent(g, c, jComboBox1, bounds.x, bounds.y,
                        bounds.width, bounds.height,
                        shouldValidate);
            }
        }

        jComboBox1.setUI(new MyComboBoxUI());


        panelgridBagConstraints1.gridy = 1;
        panelgridBagConstraints1.weighty = 0;
        panelgridBagConstraints1.insets = new Insets(0, 0, 0, 0);


        // jPanel1 stacks its content vertically and holds only the tree's scroll pane; the resize
        // listener sets its preferred and maximum sizes.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jPanel1.add(sroll);

        Box.createHorizontalStrut(3);
        Debug.out("panel size" + jPanel1.getSize());

        // Combo box row
        GridBagConstraints panelgridBagConstraints2 = new GridBagConstraints();
        panelgridBagConstraints2.gridy = 0;
        panelgridBagConstraints2.gridwidth = 1;
        panelgridBagConstraints2.gridheight = 1;
        panelgridBagConstraints2.weighty = 0;
        panelgridBagConstraints2.gridx = 0;
        panelgridBagConstraints2.weightx = 0;
        panelgridBagConstraints2.ipadx = 3;
        panelgridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        panelgridBagConstraints2.fill = GridBagConstraints.BOTH;
        panelgridBagConstraints2.insets = new Insets(2, 5, 1, 0);
        // jPanel3's single row holds the Blending label, the blending combo, the Mode label, the
        // option combo and a filler label whose weightx 1 takes the spare width.
        JLabel Blending = new JLabel("Blending");
        Blending.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jPanel3.add(Blending, panelgridBagConstraints2);


        panelgridBagConstraints2.gridx = 1;
        panelgridBagConstraints2.ipadx = 10;
        panelgridBagConstraints2.insets = new Insets(2, 5, 1, 0);
        jPanel3.add(jComboBox1, panelgridBagConstraints2);


        panelgridBagConstraints2.gridx = 2;
        panelgridBagConstraints2.ipadx = 5;
        panelgridBagConstraints2.insets = new Insets(2, 5, 1, 0);
        jLabel1.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jPanel3.add(jLabel1, panelgridBagConstraints2);


        panelgridBagConstraints2.gridx = 3;
        combo2.setBorder(empty);
        panelgridBagConstraints2.ipadx = 5;
        panelgridBagConstraints2.insets = new Insets(2, 5, 1, 0);


        jPanel3.add(combo2, panelgridBagConstraints2);


        panelgridBagConstraints2.gridx = 4;
        panelgridBagConstraints2.gridwidth = 3;
        panelgridBagConstraints2.weightx = 1;
        panelgridBagConstraints2.ipadx = 5;
        jPanel3.add(new JLabel(), panelgridBagConstraints2);

        combo2.setFont(FontAndColorChooser.getFontForPrologText());

        // Same arrow and value painting for combo2, without the display-size cache, so
        // BasicComboBoxUI measures its items as usual.
        class OpacityComboBox extends BasicComboBoxUI
        {
            protected JButton createArrowButton()
            {
                BasicArrowButton button = new BasicArrowButton(BasicArrowButton.SOUTH)
                {
                    public void paint(Graphics g)
                    {
                        if (comboBox.isEnabled())
                        {
                            ((Graphics2D) g).drawImage(image, 0, 0, Color.WHITE, null);
                            combo2.setBackground(Color.WHITE);
                        }
                        else
                        {

                            ((Graphics2D) g).drawImage(image, 0, 0, combo2.getBackground(), null);
                            combo2.setBackground(new Color(240, 240, 240));
                        }
                    }
                };
                button.setMargin(new Insets(0, 1, 1, 0));
                return button;
            }

            public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
            {
                ListCellRenderer renderer = combo2.getRenderer();

                JComponent c;

                if (hasFocus && !isPopupVisible(comboBox))
                {
                    c = (JComponent) renderer.getListCellRendererComponent(listBox, combo2.getSelectedItem(), -1, true, false);
                    c.setBackground(new Color(210, 210, 210));
                }
                else
                {
                    c = (JComponent) renderer.getListCellRendererComponent(listBox, combo2.getSelectedItem(), -1, false, false);
                    c.setBackground(new Color(210, 210, 210));
                }
                c.setFont(combo2.getFont());
                if (hasFocus && !isPopupVisible(combo2))
                {
                    c.setForeground(listBox.getSelectionForeground());
                    c.setBackground(listBox.getSelectionBackground());
                }
                else
                {
                    if (combo2.isEnabled())
                    {
                        c.setForeground(combo2.getForeground());
                        c.setBackground(combo2.getBackground());
                    }
                    else
                    {
                        c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
                        c.setBackground(combo2.getBackground());
                    }
                }

                boolean shouldValidate = false;
                if (c instanceof JPanel)
                {
                    shouldValidate = true;
                }
                c.setBorder(BorderFactory.createEmptyBorder());
                currentValuePane.paintComponent(g, c, combo2, bounds.x, bounds.y,
                        bounds.width, bounds.height,
                        shouldValidate);
            }
        }

        combo2.setUI(new OpacityComboBox());
        // Fills combo2 with the options of the blending effect now selected in jComboBox1.
        setComboValue(EffectObject.getEffect((String) jComboBox1.getSelectedItem()));

        panelgridBagConstraints2.gridx = 3;
        panelgridBagConstraints2.weightx = 1;
        panelgridBagConstraints2.weighty = 1;
        panelgridBagConstraints2.insets = new Insets(5, 0, 5, 5);
        // This frame listens to mouse events from the button row, close-button panel, buttons and
        // tree, so presses and drags there move the frame and reach the close check in
        // mousePressed.
        jPanel2.addMouseMotionListener(this);
        jPanel2.addMouseListener(this);

        blackpanel.addMouseMotionListener(this);
        blackpanel.addMouseListener(this);

        minbutton.addMouseListener(this);
        cross.addMouseListener(this);
        jButton4.addActionListener(this);

        jButton3.addActionListener(this);
        jButton2.addActionListener(this);
        tree.addMouseListener(this);
        // Cleared last so set-up leaves no pending Refresh_Image for the first mouse release.
        stateChanged = false;
    }

    public void mouseClicked(MouseEvent e)
    {
        Point p = e.getPoint();
        Point point = SwingUtilities.convertPoint(jTabbedPane1, p, minbutton);
        // Only a click whose source is opacityslider marks a pending refresh; the point is
        // converted as if it were in jTabbedPane1 coordinates.
        if (!minbutton.contains(point) && e.getSource().equals(opacityslider))
        {
            stateChanged = true;
        }
    }

    public void mouseEntered(MouseEvent e1)
    {
        if (e1.getSource().equals(jButton1))
        {
        }
    }

    public void mouseExited(MouseEvent e2)
    {
    }

    public void mousePressed(MouseEvent e)
    {
        // Stored as the anchor that mouseDragged subtracts from each drag position.
        mousex = e.getX();
        mousey = e.getY();

        // A cursor name containing "Resize" means the press started on a frame edge, so the
        // following drags resize instead of move.
        if (this.getCursor().getName().contains("Resize"))
        {
            resize = true;
        }
        else
        {
            resize = false;

        }

        Point p = e.getPoint();
        Point point = SwingUtilities.convertPoint(jTabbedPane1, p, minbutton);
        Point point1 = SwingUtilities.convertPoint(jTabbedPane1, p, cross);

        // A press whose point, read in jTabbedPane1 coordinates, falls inside cross and not inside
        // minbutton hides the frame.
        if (!minbutton.contains(point) && cross.contains(point1))
        {
            setVisible(false);
            repaint();
            updateUI();
        }
        LayerTree.getSelNode();
    }

    public void mouseReleased(MouseEvent e)
    {
        if (stateChanged)
        {
            // One Refresh_Image event with an empty data map is raised per release after slider
            // activity.
            localEventManager.raiseEvent(EventTag.Refresh_Image, new HashMap());

            stateChanged = false;
        }
    }

    public static int getTreeWidth()
    {
        return wide;
    }

    public void mouseDragged(MouseEvent e)
    {

        if (resize)
        {
            return;


        }


        // Moves the frame by the distance from the press point; after the move the pointer is back
        // at the press point relative to the frame, so each event adds only new movement: press at
        // 20, 10 and drag to 25, 12 shifts the frame by 5 and 2.
        int newX = e.getX();
        int newY = e.getY();

        int mx = newX - mousex;
        int my = newY - mousey;

        Rectangle b = this.getBounds();

        this.setBounds(b.x + mx, b.y + my, b.width, b.height);
    }


    public void mouseMoved(MouseEvent e)
    {
        // Hover feedback is synthesized: each move sends an enter or exit event to every mouse
        // listener on minbutton and on cross, exit being sent on every move outside a button, not
        // only when leaving it.
        Point p = e.getPoint();
        Point point = SwingUtilities.convertPoint(jTabbedPane1, p, minbutton);
        Point point1 = SwingUtilities.convertPoint(jTabbedPane1, p, cross);
        if (minbutton.contains(point))
        {
            MouseEvent ev = SwingUtilities.convertMouseEvent(jTabbedPane1, e, minbutton);
            MouseListener list2[] = minbutton.getMouseListeners();

            if (list2 != null)
            {
                for (int i = 0; i < list2.length; i++)
                {
                    list2[i].mouseEntered(ev);
                }
            }
        }

        else if ((!minbutton.contains(point)))
        {

            MouseEvent ev = SwingUtilities.convertMouseEvent(jTabbedPane1, e, minbutton);
            MouseListener list2[] = minbutton.getMouseListeners();

            if (list2 != null)
            {
                for (int i = 0; i < list2.length; i++)
                {
                    list2[i].mouseExited(ev);
                }
            }
        }

        if (cross.contains(point1))
        {
            MouseEvent ev = SwingUtilities.convertMouseEvent(jTabbedPane1, e, cross);
            MouseListener list2[] = cross.getMouseListeners();

            if (list2 != null)
            {
                for (int i = 0; i < list2.length; i++)
                {
                    list2[i].mouseEntered(ev);
                }
            }
        }

        else if ((!cross.contains(point1)))
        {

            MouseEvent ev = SwingUtilities.convertMouseEvent(jTabbedPane1, e, cross);
            MouseListener list2[] = cross.getMouseListeners();

            if (list2 != null)
            {
                for (int i = 0; i < list2.length; i++)
                {
                    list2[i].mouseExited(ev);
                }
            }
        }
    }


    public void actionPerformed(ActionEvent e)
    {

        //Change Cursor to Wait State Untill it goes to in Event Manager
        getCursor();
        // The wait cursor set here is restored at the end; the early return after a failed
        // background preview restores it too.
        EventManager.setWaitCursor();
        // Every button action marks the tree selection as changed before the branch for the source
        // runs.
        LayerTree.setSelChanged(true);


        //add/delete mask button is clicked;
        if (e.getSource().equals(jButton1))
        {
            // Adding a mask gives the selected layer a blank 30 by 28 image as its mask, with
            // LayerData.newMask flagging it as new.
            if (addMask)
            {
                addMask = false;
                jButton1.setIcon(delMask);
                jButton1.setToolTipText("Delete Mask");


                PlanarImage img = ThemeLayerPallate.getBlankImage(30, 28);
                PlanarImage newmask = img;
                LayerData.newMask = true;
                LayerDialog.tree.getLayerModel().getSelectedLayerData().setMaskImage(newmask);


            }
            else
            {
                addMask = true;
                jButton1.setToolTipText("Add Mask");
                jButton1.setIcon(addMaskIcon);
                // Removing a mask clears it on the selected layer, then changeAggregateImage is
                // set true in the model's attribute map before the editing area is asked to
                // refresh through the global event manager.
                LayerDialog.tree.getLayerModel().getSelectedLayerData().setMaskImage(null);
                HashMap map = LayerDialog.tree.getLayerModel().getAttrMap();
                map.put("changeAggregateImage", new Boolean(true));

                ThemeController.globalEventManager.raiseEvent(EventTag.RefreshEditingArea, map);

            }

            tree.refresh();

        }
        else if (e.getSource().equals(jButton2))
        {

            DefaultMutableTreeNode selNode = LayerTree.getSelNode();

            // A selected node that has children is first marked as not expanded.
            if (selNode.getChildCount() > 0)
            {
                LayerTree.getSelectedModel().setExpanded(false);
            }

            LayerTreeBackEnd.addLayer(tree); //func for adding a Layer to the layer ds
            ((DefaultTreeModel) tree.getModel()).reload();
            try
            {
                // Three image layers is the limit the buttons keep: at three Add is disabled, and
                // the background button is disabled when three layers exist and none of them is a
                // background, and whenever hasBackground is false.
                if (tree.getLayerModel().getThemeGraphic().getImageLayers().size() == 3)
                {
                    jButton2.setEnabled(false);
                }
                else
                {
                    jButton2.setEnabled(true);
                }
                if (tree.getLayerModel().getThemeGraphic().getImageLayers().size() == 3 && !tree.getLayerModel().getThemeGraphic().hasBackground())
                {
                    addBackground.setEnabled(false);
                }
                else
                {
                    addBackground.setEnabled(true);
                }
                if (!hasBackground)
                {
                    addBackground.setEnabled(false);
                }
            }
            catch (ThemeAppException ex)
            {
                ex.printStackTrace();
            }
            jButton3.setEnabled(true);
            // After adding a layer the mask button is disabled and reset to its add state and
            // icon.
            jButton1.setEnabled(false);
            addMask = true;
            jButton1.setIcon(addMaskIcon);
            tree.updateUI();
        }
        else if (e.getSource().equals(jButton3))  // delete button is clicked
        {
            try
            {
                boolean applySkin = ((S60Theme) tree.getLayerModel().getSkinnableEntity().getRoot()).getThemePreview().hasBackgroundLayer(tree.getLayerModel().getSkinnableEntity().getIdentifier());
                boolean trace = tree.getLayerModel().hasBackground() && applySkin;
                // Checked before deleting, because the deletion changes the selection; removing
                // the background layer puts the background button back in its add state.
                if (tree.getLayerModel().isBackGroundLayer())
                {
                    addBG = true;
                    addBackground.setIcon(add);
                }
                //deleting a layer from the DS
                LayerTreeBackEnd.deleteLayer(tree);
                // Add is enabled again once fewer than three layers remain.
                if (((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount() < 3)
                {
                    jButton2.setEnabled(true);
                }
                else
                {
                    jButton2.setEnabled(false);
                }
                // With one layer left and no mask on it, Delete is disabled and the mask button
                // enabled, so this button cannot remove the last layer.
                if (((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount() == 1)
                {
                    LayerData finalLayerData = (LayerData)
                            ((DefaultMutableTreeNode) tree.getLayerModel().getRoot().getChildAt(0)).getUserObject();
                    if (finalLayerData.getMaskImage() == null)
                    {
                        jButton3.setEnabled(false);
                        jButton1.setEnabled(true);
                    }

                    // If that last layer is the background one, the background button is disabled.
                    if (((ImageLayer) tree.getLayerModel().getThemeGraphic().getImageLayers().get(0)).isBackground())
                    {
                        addBackground.setEnabled(false);
                    }

                }
                else
                {
                    addBackground.setEnabled(true);
                    if (((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount() == 3)
                    {
                        jButton2.setEnabled(false);
                    }

                }
                if (!hasBackground)
                {
                    addBackground.setEnabled(false);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            tree.updateUI();
            tree.repaint();
        }
        else if (e.getSource().equals(jButton4)) //Button for get effects is clicked
        {
            HashMap map = new HashMap();
            PlanarImage combinedImage = null;
            // The combined image is null when no layer is selected; the effects dialog receives it
            // under "combinedimage".
            if (tree.getSelectedModel() != null)
            {
                combinedImage = tree.getCombinedImage();
            }
            map.put("combinedimage", combinedImage);

            localEventManager.raiseEvent(EventTag.ShowEffectsDialog, map);
        }
        else if (!e.getSource().equals(jComboBox1))
        {
            if (e.getSource().equals(combo2))
            {
                // Stores the chosen option on the selected layer, then records comboValue for that
                // layer's node name in the shared effect-name list.
                tree.getSelectedModel().setEffectName((String) combo2.getSelectedItem());
                boolean change = false;
                if (tree.getSelectedModel() != null)
                {
                    // Every map in effectNameList that already holds the node's name gets
                    // comboValue; if none does, a new one-entry map is inserted at position
                    // LayerData.getCounter().
                    for (int size = 0; size < effectNameList.size(); size++)
                    {
                        HashMap map = (HashMap) effectNameList.get(size);
                        if (map != null)
                        {
                            if (map.containsKey(tree.getSelectedModel().getNodename()))
                            {
                                map.put(tree.getSelectedModel().getNodename(), comboValue);
                                change = true;
                            }
                        }
                    }
                    if (change == false)
                    {
                        HashMap map = new HashMap();
                        int counter = LayerData.getCounter();
                        if (tree.getSelectedModel() != null)
                        {
                            map.put(tree.getSelectedModel().getNodename(), comboValue);
                        }
                        effectNameList.add(counter, map);
                        counter++;
                    }
                }
            }

            else if (e.getSource().equals(addBackground))
            {
                if (addBG) //Add background Layer
                {
                    S60Theme themeGraph = ((S60Theme) tree.getLayerModel().getEntity().getRoot());
                    PlanarImage im1 = null;
                    try
                    {
                        // The background image comes from the theme preview for this entity's
                        // identifier; a PreviewException means no layer is added, the cursor is
                        // restored and the method returns.
                        im1 = themeGraph.getThemePreview().getBackgroundLayerImage(null,
                                null,
                                null,
                                tree.getLayerModel().getEntity().getIdentifier());
                    }
                    catch (PreviewException ex)
                    {
                        ex.printStackTrace();
                        EventManager.setDefaultCursor();
                        return;
                    }
                    // If the preview throws PreviewException, no background layer is created.
                    LayerModel.setNewLayer(true);
                    //creating new layer fo the back ground
                    tree.getLayerModel();
                    addBackground.setToolTipText("Delete Background Layer");
                    // The new layer is named "background", indexed by the current child count and
                    // appended as the last child of the root.
                    LayerData newBackGroundData = new LayerData("background", im1, null, true, false);
                    newBackGroundData.setBlank(true);
                    newBackGroundData.setIndex(tree.getLayerModel().getRoot().getChildCount());
                    DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(newBackGroundData);
                    ((MutableTreeNode) tree.getModel().getRoot()).insert(treenode, tree.getLayerModel().getRoot().getChildCount());
                    // The new node is selected and the selection flagged as changed before
                    // AddLayer puts the layer data into the model.
                    LayerTree.setSelNode(treenode);
                    HashMap map = new HashMap();
                    map.put("LayerData", newBackGroundData);
                    LayerTree.setSelChanged(true);
                    tree.getLayerModel().AddLayer(map);
                    addBackground.setIcon(del); //changing the icon to delete
                    addBG = false;
                    //finding the dependents of the background layer
                    Set dependents = themeGraph.getThemePreview().getDependentsForBackgroundLayer(tree.getLayerModel().getEntity().getIdentifier());
                    themeGraph.getDependency().registerDependency(tree.getLayerModel().getEntity().getIdentifier(), dependents);
                    jButton3.setEnabled(true);
                    jButton1.setEnabled(false);
                }
                else //Removing Background Layer
                {
                    addBackground.setToolTipText("Add Background Layer");
                    MutableTreeNode mutab = tree.getLayerModel().getRoot();
                    // Removal treats the last child of the root as the background layer, matching
                    // where the add branch places it.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) mutab.getChildAt(mutab.getChildCount() - 1);
                    LayerData backGroundData = (LayerData) node.getUserObject();
                    // If the background node is selected, selection moves first: to the previous
                    // sibling, else to the next; with a single child it stays on child 0.
                    if (backGroundData.isSelectedNode())
                    {
                        if (mutab.getChildCount() == 1)
                        {
                            LayerTree.setSelNode((DefaultMutableTreeNode) mutab.getChildAt(0));
                        }
                        else if (((DefaultMutableTreeNode) mutab).getChildBefore(node) != null)
                        {
                            DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) mutab).getChildBefore(node);
                            LayerTree.setSelNode(node2);

                        }
                        else if (((DefaultMutableTreeNode) mutab).getChildAfter(node) != null)
                        {
                            LayerTree.setSelNode((DefaultMutableTreeNode) ((DefaultMutableTreeNode) mutab).getChildAfter(node));
                        }
                    }
                    // The node leaves the tree first, then DeleteLayer removes the same LayerData
                    // from the model.
                    mutab.remove(node);
                    //remove the layer from the layer model
                    HashMap map = new HashMap();
                    map.put("LayerData", backGroundData);
                    tree.getLayerModel().DeleteLayer(map);
                    addBackground.setIcon(add);
                    addBG = true;
                    //Unregistering the dependents of the background layer
                    S60Theme themeGraph = ((S60Theme) tree.getLayerModel().getEntity().getRoot());
                    Set dependents = themeGraph.getThemePreview().getDependentsForBackgroundLayer(tree.getLayerModel().getEntity().getIdentifier());
                    // Dependents are unregistered under the same identifier used when the
                    // background was added.
                    themeGraph.getDependency().unRegisterLayerDependency(tree.getLayerModel().getEntity().getIdentifier(), dependents);
                    jButton2.setEnabled(true);
                }


                // Shared button state after either path: one layer without a mask disables Delete
                // and enables the mask and background buttons; three layers disable Add and enable
                // Delete.
                if (((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount() == 1)
                {
                    LayerData finalLayerData = (LayerData)
                            ((DefaultMutableTreeNode) tree.getLayerModel().getRoot().getChildAt(0)).getUserObject();
                    if (finalLayerData.getMaskImage() == null)
                    {
                        jButton3.setEnabled(false);
                        jButton1.setEnabled(true);
                        addBackground.setEnabled(true);
                    }
                }
                else if (((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount() == 3)
                {
                    jButton2.setEnabled(false);
                    jButton3.setEnabled(true);
                }

                tree.updateUI();
            }

            else if (e.getSource().equals(cross))
            {
                setVisible(false);
            }

        }

        EventManager.setDefaultCursor();

    }

    /**
     * Exposes the add-layer button to other classes.
     */
    public Component getJButton2point()
    {
        return jButton2;
    }

    public void stateChanged(ChangeEvent e1)
    {
        // Slider movement updates the text field, the static opacValue and the selected layer's
        // opacity, and leaves a refresh pending until the next mouse release.
        if (e1.getSource().equals(opacityslider))
        {

            opacitytext.setText(new Integer(opacityslider.getValue()).toString());
            opacValue = opacityslider.getValue();
            tree.getSelectedModel().setOpacity(opacityslider.getValue());
            stateChanged = true;
        }

    }

    /**
     * 
     * @return returns combo value
     */
    public static String getComboValue()
    {
        return comboValue;
    }

    public static void setComboValue(String comboValue)
    {
        LayerDialog.comboValue = comboValue;
    }

    public static int getOpacValue()
    {
        return opacValue;
    }

    public static void setOpacValue(int opacValue)
    {
        LayerDialog.opacValue = opacValue;
    }

    public void windowActivated(WindowEvent e0)
    {
        // Marks the first layer as selected; the tree root must have at least one child, since
        // getFirstChild throws on a node without children.
        LayerData data = (LayerData) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild()).getUserObject();
        data.setSelectedNode(true);
    }

    public void windowClosed(WindowEvent e5)
    {
    }

    public void windowClosing(WindowEvent e6)
    {
    }

    public void windowDeactivated(WindowEvent e7)
    {
    }

    public void windowDeiconified(WindowEvent e8)
    {
    }

    public void windowIconified(WindowEvent e9)
    {
    }

    public void windowOpened(WindowEvent e10)
    {
    }

    public void focusGained(FocusEvent e43)
    {
        // Same first-layer selection as windowActivated, triggered by focus instead.
        LayerData data = (LayerData) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild()).getUserObject();
        data.setSelectedNode(true);
    }

    public void focusLost(FocusEvent e44)
    {
    }


    public static ArrayList getEffectNameList()
    {
        // Returns the shared list itself, so callers' changes affect the list actionPerformed
        // updates.
        return effectNameList;
    }

    public static void setEffectNameList(ArrayList effectNameList)
    {
        // Replaces the list for all dialogs at once, since the field is static.
        LayerDialog.effectNameList = effectNameList;
    }

    /**
     * refer tree.refresh() method for details
     */
    public static void refresh()
    {
        // Static, so it refreshes the most recently built tree.
        tree.refresh();
    }

    public boolean handleEvent(EventId id, HashMap eventData)
    {
        // A "Selected" effect name first selects its blending class in jComboBox1; when that
        // changes the selection, itemStateChanged refills combo2 with the class's options before
        // the name is selected there. A missing or blank name changes nothing.
        if (id.equals(EventTag.Refresh_LayerTree))
        {
            String name = (String) eventData.get("Selected");
            if (name == null || name.trim().length() == 0)
            {
            }
            else
            {
                this.jComboBox1.setSelectedItem(BetweenLayerEffects.getClassName(name));
                combo2.setSelectedItem(name);
            }
        }

        // Each key present in the map sets one piece of state and absent keys leave it untouched,
        // so one event can combine several keys.
        if (id.equals(EventTag.RefreshDialog))
        {
            if (eventData.get("RadioButton") != null)
            {
                // Values are unboxed from Boolean, so any other value type throws
                // ClassCastException.
                boolean enable = (Boolean) eventData.get("RadioButton");
                jComboBox1.setEnabled(enable);
                combo2.setEnabled(enable);
            }

            if (eventData.get("ADD") != null)
            {
                jButton2.setEnabled((Boolean) eventData.get("ADD"));
            }
            if (eventData.get("VISIBLE") != null)
            {
                setVisible((Boolean) eventData.get("VISIBLE"));
            }
            if (eventData.get("Delete_Enabled") != null)
            {
                jButton3.setEnabled((Boolean) eventData.get("Delete_Enabled"));
            }
            if (eventData.get("Show") != null)
            {
            }
            if (eventData.get("BACKGROUND") != null)
            {
                // BACKGROUND sets which action the background button performs next and enables it;
                // its icon and tooltip follow.
                addBG = (Boolean) eventData.get("BACKGROUND");
                addBackground.setEnabled(true);
                if (addBG)
                {
                    addBackground.setIcon(add);
                    addBackground.setToolTipText("Add Background Layer");
                }
                else
                {
                    addBackground.setIcon(del);
                    addBackground.setToolTipText("Delete Background Layer");
                }
            }
            if (eventData.get("ENABLEBACKGROUND") != null)
            {
                // ENABLEBACKGROUND also sets hasBackground, which the add-layer and delete-layer
                // handlers check afterwards.
                boolean temp = (Boolean) eventData.get("ENABLEBACKGROUND");
                addBackground.setEnabled(temp);
                hasBackground = temp;
            }
            if (eventData.get("setVisible") != null)
            {
                // Applied only while the frame is shown, so this key can hide a visible dialog but
                // never show a hidden one.
                if (isVisible())
                {
                    setVisible((Boolean) eventData.get("setVisible"));
                }
            }

            if (eventData.get("Mask") != null)
            {
                // Mask sets which action the mask button performs next and enables it, with icon
                // and tooltip to match.
                addMask = (Boolean) eventData.get("Mask");
                jButton1.setEnabled(true);
                if (addMask)
                {
                    jButton1.setIcon(addMaskIcon);
                    jButton1.setToolTipText("Add Mask");
                }
                else
                {
                    jButton1.setIcon(delMask);
                    jButton1.setToolTipText("Delete Mask");
                }
            }
            if (eventData.get("ENABLED") != null)
            {
                boolean enable = (Boolean) eventData.get("ENABLED");
                jButton1.setEnabled(enable);
            }

        }
        // Returns false whatever was handled.
        return false;
    }
    /**
     * 
     * @return Rectangle of dialog
     */
    public static Rectangle getDialogBounds()
    {
        return rect;
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
        // Shrinking by one pixel and growing back fires componentResized, so the resize listener
        // recomputes the tree panel each time the frame is shown: 300 by 200 goes to 299 by 199,
        // then back.
        setSize(getSize().width - 1, getSize().height - 1);
        setSize(getSize().width + 1, getSize().height + 1);
    }

    public void itemStateChanged(ItemEvent event)
    {
        if (event.getSource().equals(jComboBox1))
        {
            // A new blending choice reloads combo2's options and switches the selected layer's
            // effect object to AlphaBlending or ChannelBlending when its current effect has a
            // different name; other names leave the layer's effect unchanged.
            String name = (String) jComboBox1.getSelectedItem();
            setComboValue(EffectObject.getEffect(name));
            change = true;
            if (LayerTree.getSelectedModel() != null)
            {
                if (name.equalsIgnoreCase("AlphaBlending") && !LayerTree.getSelectedModel().getEffectObject().getName().equalsIgnoreCase("AlphaBlending"))
                {
                    LayerTree.getSelectedModel().setEffectObject(EffectObject.getEffect("AlphaBlending"));
                }
                else if (name.equalsIgnoreCase("ChannelBlending") && !LayerTree.getSelectedModel().getEffectObject().getName().equalsIgnoreCase("ChannelBlending"))
                {
                    LayerTree.getSelectedModel().setEffectObject(EffectObject.getEffect("ChannelBlending"));
                }
            }

        }
        else if (event.getSource().equals(combo2))
        {
            if (LayerDialog.tree.getLayerModel() != null)
            {
                // An option change looks up the selected layer's data by node name, stores the
                // option, refreshes the editing area, then writes the mapped number from alphaMap
                // or channelMap into the "value" key of the effect's "m" attributes before
                // updateLayer.
                LayerData data = (LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerDialog.tree.getSelectedModel().getNodename());
                data.setEffectName((String) combo2.getSelectedItem());
                ThemeController.globalEventManager.raiseEvent(EventTag.RefreshEditingArea, new HashMap());
                HashMap map = (HashMap) data.getEffectObject().getUiAttributesMap().get("m");
                if (((String) jComboBox1.getSelectedItem()).equalsIgnoreCase("AlphaBlending"))
                {
                    map.put("value", EffectObject.alphaMap.get(combo2.getSelectedItem()));
                }
                if (((String) jComboBox1.getSelectedItem()).equalsIgnoreCase("ChannelBlending"))
                {
                    map.put("value", EffectObject.channelMap.get((String) combo2.getSelectedItem()));
                }

                LayerDialog.tree.getLayerModel().updateLayer(data.getEffectObject());

            }
            change = false;
        }

    }

    /**
     * Replaces combo2's items with the comma-separated entries of the "options" string in the
     * effect's "m" attribute map.
     */
    public void setComboValue(EffectObject selectedEffectObj)
    {
        HashMap maxMapAttr = (HashMap) selectedEffectObj.getUiAttributesMap().get("m");
        String str = (String) maxMapAttr.get("options");
        Debug.out(selectedEffectObj.getName());

        String option = "";
        String temp = "";
        str.trim();
        combo2.removeAllItems();
        // split the comma separated options into the combo box
        for (int size = str.length(); size != 0; size--)
        {

            if (str.indexOf(',') == -1)
            {
                combo2.addItem(str);
                break;
            }

            option = str.substring(0, str.indexOf(','));
            str = str.substring(str.indexOf(',') + 1, str.length());
            combo2.addItem(option);

        }

    }

    public void setVisible(boolean visible)
    {

        if (visible)
        {
            // When shown, the border is restored and the title bar removed by clearing the north
            // pane; the cast needs a UI based on BasicInternalFrameUI.
            setBorder(FontAndColorChooser.getBorderForPreviewPanel());
            ((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
        }

        if (tree != null && tree.getLayerModel() != null && tree.getLayerModel().getSkinnableEntity() != null)
        {
            // With a loaded entity, the frame is shown only if its toolbox reports
            // multipleLayersSupport, and is hidden otherwise.
            boolean modify = tree.getLayerModel().getSkinnableEntity().getToolBox().multipleLayersSupport;

            if (visible)
            {
                if (modify)
                {
                    super.setVisible(true);
                }
                else
                {
                    super.setVisible(false);
                }
            }
            else
            {
                super.setVisible(false);
            }
        }
        else
        {
            // Without a tree, model or entity it behaves as the plain inherited setVisible.
            super.setVisible(visible);
        }

    }

}
