/*
 * Presents an internal frame where the user picks on-layer effects for the layer selected in the
 * layer tree, puts the chosen ones in order, edits their attributes and watches a preview. Opening
 * is driven by the ShowEffectsDialog event. handleEvent composes the layers from the bottom up to
 * the selected one, fills the selected list and effList from that layer's children, rebuilds the
 * attribute panels through createPane and shows the frame. OK rebuilds the selected tree node's
 * children from effList, records attribute values in the layer model and re-renders the layer
 * image. Cancel drops the choices and blanks the entered values. Much of the state is static (the
 * selected list, effList, the panel map, the preview panel and the images), so every instance and
 * every static caller such as addItemToList shares it.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.EffectsList;
import com.nokia.themeapp.effects.EffectsListModel;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.PreviewPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppDefaultTheme;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.layout.Layout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The frame listens to its own list, button, mouse, component and focus events. Many of those
 * handlers are empty; the real work happens in actionPerformed, valueChanged, handleEvent and the
 * drag and resize handlers.
 */
public class EffectsDialog extends ThemeInternalFrame implements ActionListener, MouseListener, ListSelectionListener, ChangeListener, WindowListener, MouseMotionListener, FocusListener, ComponentListener, EventHandler {

  static final String GRAYPANEL = "Grayscale";
  static final String CONTRASTPANEL = "Contrast";
  static final String INVERTPANEL = "Invert";
  static final String BLANDWHCARD = "Blackandwhite";
  static final String MEANCARD = "Mean";
  static final String MEDIANCARD = "Median";
  static final String BLURCARD = "Blur";
  static final String EMBOSSCARD = "Emboss";
  /**
   * Image of the layers beneath the selected one, passed in under "combinedimage" in the
   * ShowEffectsDialog data. The up and down handlers use it as SOURCE1 when they re-render the
   * preview. setVisible(false) resets it to null.
   */
  static PlanarImage combinedImage = null;
  /**
   * True while the frame is being resized, so mouseDragged does not also move it. It is set by a
   * press over a cursor named "Resize" or by any componentResized, and cleared by mouseReleased.
   */
  boolean resize = false;

  /**
   * Static list of the UI names of the chosen effects. markInList and the up and down buttons keep
   * it index-aligned with effList, which holds the effect names.
   */
  private static ThemeList selectedList = new ThemeList();

  public EffectsList effectList = null;
  /**
   * Visibility flag. OK, Cancel and handleEvent keep it in step with the frame, and isHidden and
   * setHidden read and write it.
   */
  private static boolean isVisible = false;

  /**
   * Press position in frame coordinates, which mouseDragged uses as the drag origin.
   */
  private int mousey;
  private int mousex;
  /**
   * Effect entry last selected in the effects list or last marked by markInList. The blending
   * branches of actionPerformed reset it to null.
   */
  public static EffectsListModel selectedmodel;
  EffectsListModel selectedmodel1;
  public static boolean isResizing = false;

  JButton up = new JButton();
  JButton down = new JButton();

  JLabel EffectLabel = new JLabel();

  private DefaultListModel listmodel = null;

  private CardLayout cl = null;

  private CustomRadio radioButton1 = new CustomRadio("AlphaBlending");
  private CustomRadio radioButton2 = new CustomRadio("ChannelBlending");

  private static boolean update = true;

  /**
   * Shared preview panel. setPreviewImage and handleEvent put rendered images into it, and addgui
   * wraps it in the preview column.
   */
  public static PreviewPanel previewPanel1 = new PreviewPanel();

  private JPanel effectdetail = null;
  private JPanel effectdetailpane1 = null;
  private JPanel mainpanel = null;
  private JLabel blend = null;
  private JSlider blendSlider;
  private JTextField blendText;
  private JLabel opacity = null;
  private JSlider opacitySlider;
  private JTextField opacityText;
  private JLabel third = null;
  private JSlider thirdSlider;
  private JTextField thirdText;

  /**
   * Blending effect (alpha or channel) picked for the layer during this opening. OK clones it onto
   * the selected layer and clears it; Cancel clears it without applying it.
   */
  private EffectObject betweenEffect = null;
  private JTextField feathringX;
  private JTextField feathringy;
  private JTextField pixale;
  private JLabel xbox = new JLabel("X");
  private JLabel ybox = new JLabel("Y");
  private JLabel pixalate = new JLabel("Cell Size");
  private EffectsListModel listmodel1;

  /**
   * Last preview composed by handleEvent, returned by getPreviewImage; the constructor also hands
   * it to the preview panel.
   */
  private static PlanarImage previewImage = null;

  private PlanarImage img = null;

  private JScrollPane listscroll = null;
  JLayeredPane attrPane = null;

  private JSplitPane horsplit = null;

  /**
   * Attribute panels built by createPane, keyed both by effect name and by an Integer.
   * valueChanged and the radio and OK handlers look panels up by name so that one is shown at a
   * time.
   */
  private static HashMap panelmap = new HashMap();

  private JPanel panel = new JPanel();
  private JLabel prevLabel;

  private boolean alphaflag = false;

  /**
   * Names of the chosen effects in the order they are applied. handleEvent replaces it with a new
   * list on each opening, up and down reorder it, and OK walks it to rebuild the layer's effects.
   */
  public static ArrayList effList = new ArrayList();
  public JButton OK = new JButton("Ok");

  private JScrollPane pane3;

  static HashMap IdEffectMap = new HashMap();

  private JPanel previewpane;

  private JSplitPane pane;

  private JButton CANCEL = new JButton("Cancel");

  private ArrayList childList = null;

  private static LayerDialog layer;

  JPanel rightPanel = new JPanel();

  private EffectObject oldObject = null;

  /**
   * ApplyGraphics effect that OK puts back as the first child of the selected node. OK takes it
   * from the node's first child; the Apply Graphics radio branch replaces it with a fresh clone of
   * the shared definition.
   */
  private EffectObject scaleObject = null;

  /**
   * Column holding the preview scroll pane; handleEvent re-adds it to rightPanel under the
   * attribute panels on each opening.
   */
  JPanel pa = new JPanel();
  JFrame frame;
  private CustomRadio radioButton3 = new CustomRadio("Apply Graphics");


  /**
   * Builds the frame once, hidden, and registers it for ShowEffectsDialog before anything else.
   * LayerDialog.localEventManager must already exist, which is why main creates it before
   * constructing the dialog.
   */
  public EffectsDialog() {

    LayerDialog.localEventManager.registerEvent(EventTag.ShowEffectsDialog, this);

    setVisible(false);
    setBorder(FontAndColorChooser.getBorderForPreviewPanel());

    setBounds(125, 66, 746, 557);
    setResizable(true);

    // The selected list gets a DefaultListModel because addItemToList, removeItemFromList and
    // setVisible cast its model to that type.
    selectedList.setModel(new DefaultListModel());

    selectedList.addMouseListener(this);

    setPreferredSize(new Dimension(300, 300));
    effectList = new EffectsList();
    effectList.addListSelectionListener(this);

    effectList.addMouseListener(this);
    effectList.repaint();
    // The cast needs EffectsList to supply a DefaultListModel; setVisible later walks this same
    // model to enable or disable check boxes.
    listmodel = (DefaultListModel) effectList.getModel();

    OK.setBorder(RolloverBorder.createEmptyBorder());
    OK.addActionListener(this);
    CANCEL.setBorder(RolloverBorder.createEmptyBorder());
    CANCEL.addActionListener(this);

    int i = 100;
    int i1 = 100;

    // previewImage is static, so a later instance starts out showing the last preview composed by
    // any instance.
    previewPanel1.setImage(previewImage);
    previewPanel1.setMinimumSize(new Dimension(300, 300));
    previewPanel1.repaint();
    previewPanel1.updateUI();

    // After addgui lays everything out, the internal frame's title pane is removed. With no title
    // bar the frame is moved by dragging its body, through mousePressed and mouseDragged.
    addgui();

    ((BasicInternalFrameUI) getUI()).setNorthPane(null);
  }

  /**
   * Builds nothing: no layout, no listeners and no event registration, so an instance made this
   * way has no content and never receives ShowEffectsDialog.
   */
  public EffectsDialog(JFrame frame, String title, ThemeLayerPallate lyrPalatte) {
  }

  /**
   * Runs the dialog alone. It installs a look and feel, sets the Metal theme, creates the effect
   * definitions and the layer-tree event manager, and then constructs the dialog. The dialog stays
   * hidden until a ShowEffectsDialog event arrives.
   */
  public static void main(String[] args) {
    String plafPath = "com.nokia.skinapp.general.SkinAppDefaultLookAndFeel";
    try {
      // Any failure to install or set this look and feel is swallowed, leaving the current one in
      // place.
      UIManager.installLookAndFeel("SkinAppDefaultLookAndFeel", plafPath);
      UIManager.setLookAndFeel(plafPath);
    } catch (Exception e) {
    }
    MetalTheme theme = new ThemeAppDefaultTheme();
    MetalLookAndFeel.setCurrentTheme(theme);
    // Stand-alone run: the effect definitions and the event manager the main window would set up.
    new com.nokia.themeapp.effects.EffectsParser();
    LayerDialog.localEventManager = new com.nokia.themeapp.eventmanager.EventManager(com.nokia.themeapp.eventmanager.SubSystemTag.LayerTree);
    new EffectsDialog();
  }

  /**
   * Lays out the frame. The effects list goes in a Layer Effects box above a Selected Effects box
   * that has up and down buttons; the attribute panels and preview go on the right. A title label
   * sits on top and OK and Cancel at the bottom. It only builds components; handleEvent replaces
   * rightPanel's contents each time the dialog opens.
   */
  public void addgui() {
    mainpanel = new JPanel();
    setBounds(125, 66, 746, 557);
    setResizable(true);
    // mainpanel's preferred size follows the bounds just set, 746 by 557 pixels.
    mainpanel.setPreferredSize(getSize());

    // The frame listens to itself, so drags on its body move it and resizes are tracked through
    // the resize flag.
    addFocusListener(this);
    addComponentListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);

    JLabel mainlabel = new JLabel("EFFECTS");
    mainlabel.setFont(FontAndColorChooser.getFontForPrologText());

    // container for mainpanel, placed below the title label
    JPanel panel = new JPanel();
    // This scroll pane is the one placed in the Layer Effects box; later code fixes it at 120 by
    // 200 pixels.
    JScrollPane listscroll = new JScrollPane(effectList);
    JPanel listpane = new JPanel(new FlowLayout(FlowLayout.CENTER));
    listpane.add(listscroll);
    // Builds a first attribute panel stack. It is not added to any container here; handleEvent
    // builds a new one and adds that.
    attrPane = createPane();
    pa.setLayout(new BoxLayout(pa, BoxLayout.Y_AXIS));
    JScrollPane scroll = new JScrollPane(previewPanel1);
    pa.add(scroll);
    JScrollPane previewScroll = new JScrollPane(pa);
    // The preview column gets 3 pixels of side padding around a titled etched border that uses a
    // bold version of the button font.
    pa.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(0, 3, 0, 3), BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font(FontAndColorChooser.getfontForButtons().getName(), Font.BOLD, FontAndColorChooser.getfontForButtons().getSize()))));
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

    GridBagLayout main = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    mainpanel.setLayout(main);
    JPanel mainPanel = new JPanel();
    JPanel L_effectsPanel = new JPanel();
    L_effectsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Layer Effects", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font(FontAndColorChooser.getfontForButtons().getName(), Font.BOLD, FontAndColorChooser.getfontForButtons().getSize())));

    GridBagLayout lGl1 = new GridBagLayout();
    GridBagConstraints lGc1 = new GridBagConstraints();
    L_effectsPanel.setLayout(lGl1);

    lGc1.gridx = 0;
    lGc1.gridy = 0;
    lGc1.gridwidth = GridBagConstraints.REMAINDER;
    lGc1.gridheight = GridBagConstraints.REMAINDER;
    lGc1.fill = GridBagConstraints.BOTH;
    lGc1.weightx = 0.0;
    lGc1.weighty = 1.0;
    lGc1.anchor = GridBagConstraints.NORTH;

    lGl1.setConstraints(listscroll, lGc1);
    L_effectsPanel.add(listscroll);
    effectList.updateUI();

    JPanel main_Effectspanel = new JPanel();
    main_Effectspanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Selected Effects", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font(FontAndColorChooser.getfontForButtons().getName(), Font.BOLD, FontAndColorChooser.getfontForButtons().getSize())));
    new GridBagLayout();
    new GridBagConstraints();
    up.addActionListener(this);
    down.addActionListener(this);
    up.setIcon(new ImageIcon(ThemeAppBundle.getPropBundle().getString("UP_ARROW_ICON")));
    down.setIcon(new ImageIcon(ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON")));
    new JScrollPane(selectedList);

    GridBagLayout mainl = new GridBagLayout();
    GridBagConstraints mainc = new GridBagConstraints();
    main_Effectspanel.setLayout(mainl);

    JPanel editTreepanel = new JPanel();
    GridBagLayout editl = new GridBagLayout();
    GridBagConstraints editc = new GridBagConstraints();
    editTreepanel.setLayout(editl);

    JPanel symboltop = new JPanel();
    GridBagLayout symbgl = new GridBagLayout();
    GridBagConstraints symbgc = new GridBagConstraints();
    symboltop.setLayout(symbgl);
    symbgc.gridx = 0;
    symbgc.gridy = 0;
    symbgc.gridwidth = 17;
    symbgc.gridheight = 20;
    symbgc.fill = GridBagConstraints.BOTH;
    symbgc.weightx = 1.0;
    symbgc.weighty = 1.0;
    symbgc.anchor = GridBagConstraints.NORTH;
    // The selected list spans 17 grid columns with full weight, so it takes all the spare room in
    // its row.
    symbgl.setConstraints(selectedList, symbgc);
    symboltop.add(selectedList);

    editc.gridx = 0;
    editc.gridy = 0;
    editc.gridwidth = 17;
    editc.gridheight = 20;
    editc.fill = GridBagConstraints.BOTH;
    editc.weightx = 1.0;
    editc.weighty = 1.0;
    editc.anchor = GridBagConstraints.NORTH;
    editl.setConstraints(symboltop, editc);
    editTreepanel.add(symboltop);

    JPanel upDownpanel = new JPanel();
    GridBagLayout upDownl = new GridBagLayout();
    GridBagConstraints upDownc = new GridBagConstraints();
    upDownpanel.setLayout(upDownl);

    // Up sits at grid row 7 and down at row 9, each two rows tall, so down lies directly under up
    // in the side column.
    upDownc.gridx = 0;
    upDownc.gridy = 7;
    upDownc.gridwidth = 3;
    upDownc.gridheight = 2;
    upDownc.fill = GridBagConstraints.BOTH;
    upDownc.weightx = 0.0;
    upDownc.weighty = 0.0;
    upDownc.anchor = GridBagConstraints.NORTH;
    upDownl.setConstraints(up, upDownc);
    upDownpanel.add(up);


    upDownc.gridx = 0;
    upDownc.gridy = 9;
    upDownc.gridwidth = 3;
    upDownc.gridheight = 2;
    upDownc.fill = GridBagConstraints.BOTH;
    upDownc.weightx = 0.0;
    upDownc.weighty = 0.0;
    upDownc.anchor = GridBagConstraints.NORTH;
    upDownl.setConstraints(down, upDownc);
    upDownpanel.add(down);

    // The button column starts at grid column 17, right after the 17 columns the list spans. It
    // has zero weight, so extra width goes to the list.
    editc.gridx = 17;
    editc.gridy = 0;
    editc.gridwidth = 3;
    editc.gridheight = 20;
    editc.fill = GridBagConstraints.BOTH;
    editc.weightx = 0.0;
    editc.weighty = 0.0;
    editc.anchor = GridBagConstraints.NORTH;
    editl.setConstraints(upDownpanel, editc);
    editTreepanel.add(upDownpanel);


    mainc.gridx = 0;
    mainc.gridy = 0;
    mainc.gridwidth = 20;
    mainc.gridheight = 20;
    mainc.fill = GridBagConstraints.BOTH;
    mainc.weightx = 1.0;
    mainc.weighty = 1.0;
    mainc.anchor = GridBagConstraints.NORTH;
    mainl.setConstraints(editTreepanel, mainc);
    main_Effectspanel.add(editTreepanel);

    radioButton1.addActionListener(this);
    radioButton2.addActionListener(this);

    // Both blending radio buttons share a group, so choosing one clears the other.
    ButtonGroup bg = new ButtonGroup();
    bg.add(radioButton1);
    bg.add(radioButton2);

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c1 = new GridBagConstraints();
    mainPanel.setLayout(layout);

    // Fixing both preferred and minimum size keeps the effects list 120 by 200 pixels even when
    // the frame is shrunk.
    listscroll.setPreferredSize(new Dimension(120, 200));
    listscroll.setMinimumSize(new Dimension(120, 200));

    c1.gridx = 0;
    c1.gridy = 0;
    c1.fill = GridBagConstraints.BOTH;
    c1.weightx = 0.0;
    c1.weighty = 1.0;
    c1.anchor = GridBagConstraints.NORTH;
    layout.setConstraints(L_effectsPanel, c1);
    mainPanel.add(L_effectsPanel);
    c1.gridx = 0;
    // Any gridy greater than 0 would do here; 210 just places the Selected Effects box below the
    // Layer Effects box in the same column.
    c1.gridy = 210;
    c1.gridwidth = 1;
    c1.gridheight = 1;
    c1.fill = GridBagConstraints.BOTH;
    c1.weightx = 0.0;
    c1.weighty = 1.0;
    c1.anchor = GridBagConstraints.SOUTH;
    layout.setConstraints(main_Effectspanel, c1);
    mainPanel.add(main_Effectspanel);

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 0.0;
    c.weighty = 1.0;
    c.ipadx = 1;
    c.anchor = GridBagConstraints.NORTH;
    main.setConstraints(mainPanel, c);
    mainpanel.add(mainPanel);
    // rightPanel starts at column 7 with weightx 1 and takes all extra width, while the left
    // column has weight 0 and keeps its preferred width.
    c.gridx = 7;
    c.gridy = 0;
    c.gridwidth = 13;
    c.gridheight = 20;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    main.setConstraints(rightPanel, c);
    mainpanel.add(rightPanel);
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    main.setConstraints(mainpanel, c);
    panel.add(mainpanel, main);

    JPanel maintopPanel = new JPanel();
    // A single GridBagLayout, main, serves mainpanel, maintopPanel, panel and buttonpanel. It
    // stores constraints per component, so each child's constraints are set on it before that
    // child is added.
    maintopPanel.setLayout(main);
    panel.setLayout(main);
    c.gridx = 1;
    c.gridy = 1;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;
    c.insets = new Insets(10, 12, 10, 0);
    main.setConstraints(mainlabel, c);
    maintopPanel.add(mainlabel);
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 18;
    c.gridheight = 17;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.insets = new Insets(30, 10, 0, 5);
    main.setConstraints(panel, c);
    maintopPanel.add(panel);
    JPanel buttonpanel = new JPanel();
    buttonpanel.setLayout(main);
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 5, 0);
    // An empty label with weightx 1 absorbs the spare width, pushing OK and Cancel to the right
    // edge.
    buttonpanel.add(new JLabel(), c);
    new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 2, 5, 5);
    c.gridx = 2;
    // OK at column 2 and Cancel at column 3 share the same insets and zero weight, so they sit
    // side by side at their preferred sizes.
    buttonpanel.add(OK, c);
    c.gridx = 3;
    c.weightx = 0.0;
    buttonpanel.add(CANCEL, c);
    c.gridx = 1;
    c.gridy = 19;
    c.gridwidth = 18;
    c.gridheight = 2;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;

    main.setConstraints(buttonpanel, c);

    main.setConstraints(buttonpanel, c);
    maintopPanel.add(buttonpanel);
    setBorder(FontAndColorChooser.getBorderForPreviewPanel());
    this.getContentPane().add(maintopPanel);
    updateUI();
    repaint();
    // Alpha blending is the radio choice selected at start.
    radioButton1.setSelected(true);

  }

  /**
   * Wraps a component in a BorderLayout panel so that it fills the centre. A lowered etched titled
   * border is added only when title is non-null.
   */
  public JPanel createPanelForComponent(JComponent component, String title) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(component, BorderLayout.CENTER);
    if (title != null) {
      panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), title));
    }
    return panel;
  }

  /**
   * Builds the stack of attribute panels for the selected layer: one per on-layer effect, plus the
   * two blending panels and an ApplyGraphics panel, each added hidden so callers can reveal one at
   * a time. panelmap is replaced, so lookups only find panels from this build. For an effect
   * already chosen on the layer, the panel comes from the layer's own effect object rather than
   * the shared definition.
   */
  private JLayeredPane createPane() {
    ArrayList list = EffectObject.getOnLayerlist();
    JLayeredPane pane = new JLayeredPane();

    pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
    panelmap = new HashMap();
    EffectObject object;
    for (int i = 0; i < list.size(); i++) {
      panel = new JPanel();
      object = (EffectObject) list.get(i);
      // The list entry's selected flag, set by markInList during handleEvent, tells whether the
      // current layer already has this effect.
      EffectsListModel model = EffectsListModel.getModel(object.getName());

      // a selected effect shows the panel of the layer's own effect object
      if (model.isselected()) {
        // If the layer has no child of that name, object becomes null and this effect gets no
        // panel.
        object = LayerTree.getSelectedModel().getChild(model.getName());
      }

      if (object != null) {
        String str = object.getAttribute("name");

        panel = object.getPanel();


        // Each panel is stored twice, by list position and by effect name, and its JLayeredPane
        // layer index is that same position.
        panelmap.put(new Integer(i), panel);

        panelmap.put(object.getName(), panel);

        panel.setVisible(false);
        pane.add(panel, new Integer(i));
      }
    }


    EffectObject object1 = null;
    if (LayerTree.getSelectedModel() != null) {

      // Prefers the layer's own AlphaBlending child, so the panel shows that layer's values;
      // otherwise the shared definition is used.
      if (LayerTree.getSelectedModel().getChild("AlphaBlending") != null) {
        object1 = LayerTree.getSelectedModel().getChild("AlphaBlending");
      }
    }
    if (object1 == null) {
      object1 = EffectObject.getEffect("AlphaBlending");
    }
    JPanel p1 = object1.getPanel();

    p1.setVisible(false);
    // Layer and key numbers come from the map size at each step. With 5 effect panels (10
    // entries), alpha goes in layer 12 and its name key makes 11 entries, so its Integer key is
    // 13. Channel then goes in layer 13 (12 + 1), its name key makes 13 entries, and its Integer
    // key is 14.
    pane.add(p1, new Integer(panelmap.size() + 2));
    panelmap.put("AlphaBlending", p1);
    panelmap.put(new Integer(panelmap.size() + 2), p1);

    object1 = null;
    if (LayerTree.getSelectedModel() != null) {

      if (LayerTree.getSelectedModel().getChild("ChannelBlending") != null) {
        object1 = LayerTree.getSelectedModel().getChild("ChannelBlending");
      }
    }
    if (object1 == null) {
      object1 = EffectObject.getEffect("ChannelBlending");
    }
    p1 = object1.getPanel();

    p1.setVisible(false);
    pane.add(p1, new Integer(panelmap.size() + 1));
    panelmap.put("ChannelBlending", p1);
    panelmap.put(new Integer(panelmap.size() + 1), p1);

    // panelmap was just recreated, so this check only fails when an on-layer effect named
    // ApplyGraphics has already put its panel there.
    if (panelmap.get("ApplyGraphics") == null) {
      object1 = null;
      JPanel maskPanel;
      // The node's first child is used only when it is an ApplyGraphics effect, matching how OK
      // keeps that effect first. A node with no children, or with another effect first, gets the
      // shared definition's panel.
      if ((LayerTree.getSelNode().getChildCount() == 0) || (LayerTree.getSelNode().getChildAt(0) == null) || !(((EffectObject) ((DefaultMutableTreeNode) LayerTree.getSelNode().getChildAt(0)).getUserObject()).getName().equalsIgnoreCase("ApplyGraphics"))) {
        maskPanel = EffectObject.getEffect("ApplyGraphics").getPanel();

      } else {
        maskPanel = ((EffectObject) ((DefaultMutableTreeNode) LayerTree.getSelNode().getChildAt(0)).getUserObject()).getPanel();
      }
      panelmap.put("ApplyGraphics", maskPanel);
      maskPanel.setVisible(false);
      // Added with the name string as the constraint, unlike the Integer layer indexes used above.
      pane.add("ApplyGraphics", maskPanel);
    }


    return pane;
  }

  /**
   * Handles OK, Cancel, the three radio buttons and the up and down buttons. A wait cursor is
   * shown throughout, and the previous cursor is restored at the end and on the early returns of
   * up and down.
   */
  public void actionPerformed(ActionEvent ae) {
    Cursor cc = this.getCursor();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    if (ae.getSource().equals(OK)) {

      update = true;

      DefaultMutableTreeNode selNode = LayerTree.getSelNode();
      childList = new ArrayList();
      LayerData data = LayerTree.getSelectedModel();
      scaleObject = null;
      EffectObject object = null;
      // An ApplyGraphics effect found as the node's first child is kept, so it can be put back
      // first after the node's children are cleared.
      if (LayerTree.getSelNode().getChildCount() != 0) {
        object = (EffectObject) ((DefaultMutableTreeNode) LayerTree.getSelNode().getChildAt(0)).getUserObject();

        if (object.getName().equalsIgnoreCase("ApplyGraphics")) {
          scaleObject = object;
        }
      }
      // ApplyGraphics children are marked unselected when ApplyColor is among the chosen effects,
      // and selected otherwise.
      if (effList.contains("ApplyColor")) {
        changeSelection("ApplyGraphics", false);
      } else {
        changeSelection("ApplyGraphics", true);
      }
      // Tree children are removed only when a selected layer model exists, but the layer model's
      // effects are cleared in every case.
      if(data!=null) {
        selNode.removeAllChildren();
      }
      LayerDialog.tree.getLayerModel().clearEffects();
      if (scaleObject != null) {
        selNode.add(new DefaultMutableTreeNode(scaleObject));
      }
      if (scaleObject != null) {

        LayerDialog.tree.getLayerModel().updateScaleMode(scaleObject);
      }
      // For each chosen name in effList order, the layer's existing effect object of that name is
      // reused if it has one; otherwise the shared definition is fetched. A clone of it then
      // becomes a new child.
      for (int i = 0; i < effList.size(); i++) {
        boolean isPresent = false;
        EffectObject eobj = null;
        if (selNode != null) {
          for (int j = 0; j < LayerTree.getSelectedModel().getChildList().size(); j++) {
            object = (EffectObject) LayerTree.getSelectedModel().getChildList().get(j);
            // The search stops at the first child whose name matches case-insensitively. object
            // then holds that child, and isPresent tells it apart from the last child left over
            // from a search with no match.
            if (object.getName().equalsIgnoreCase(effList.get(i).toString())) {
              isPresent = true;

              break;
            } else {

              isPresent = false;
            }
          }
          EffectObject effObj = null;
          if (isPresent) effObj = object;

          if (effObj == null) {
            effObj = EffectObject.get((String) effList.get(i));
          }

          HashMap hashMap = new HashMap();
          hashMap.put("name", effObj.getName());

          LayerModel.setNewEffect(true);
          effObj.setSelected(true);
          // Alpha blending reuses the layer's current blending object when it already is alpha
          // blending; otherwise the shared definition is installed on the layer's data. Either way
          // betweenEffect is set for the clone step after the loop.
          if (((String) effList.get(i)).equalsIgnoreCase("AlphaBlending")) {

            selectedmodel = null;
            EffectObject eObject = null;
            eObject = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
            if (eObject != null && eObject.getName().equalsIgnoreCase("AlphaBlending")) {
              betweenEffect = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
            } else {
              ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).setEffectObject(EffectObject.get("AlphaBlending"));
              betweenEffect = EffectObject.get("AlphaBlending");
            }

          }
          // Channel blending is handled like alpha blending, but its attribute panel is also
          // brought up in place of the one shown before.
          if (((String) effList.get(i)).equalsIgnoreCase("ChannelBlending")) {

            JPanel p = (JPanel) panelmap.get("ChannelBlending");
            if (effectList.previousPanel != null) effectList.previousPanel.setVisible(false);
            if (p != null) p.setVisible(true);
            effectList.previousPanel = p;
            selectedmodel = null;

            EffectObject eObject = null;
            eObject = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
            if (eObject != null && eObject.getName().equalsIgnoreCase("ChannelBlending")) {
              betweenEffect = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
            } else {
              ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).setEffectObject(EffectObject.get("ChannelBlending"));
              betweenEffect = EffectObject.get("ChannelBlending");
            }

          }

          EffectObject newEffectObject = new EffectObject();

          // The empty object made above is replaced by the clone at once. The clone, not effObj,
          // is what the tree node and childList hold.
          newEffectObject=effObj.Clone();

          childList.add(newEffectObject);
          DefaultMutableTreeNode node = new DefaultMutableTreeNode(newEffectObject);
          // The new node is appended after the existing children, so a kept ApplyGraphics child
          // stays first and the chosen effects follow in effList order.
          LayerTree.getTreeModel().insertNodeInto(node, selNode, selNode.getChildCount());

          // collect the entered (or mandatory default) attribute values and reset the UI values
          Set st = effObj.getUiAttributesMap().keySet();
          for (Iterator nameIt = st.iterator(); nameIt.hasNext();) {
            String aName = (String) nameIt.next();
            HashMap paramAttrMap = (HashMap) effObj.getUiAttributesMap().get(aName);
            // A non-blank value wins. A blank one falls back to defaultVal only when a mandatory
            // entry exists; otherwise the attribute is left out. For example, value " " with
            // mandatory set and defaultVal 5 stores 5. The value is then blanked, so the next
            // opening starts empty.
            if (paramAttrMap.get("value") != null && !(((String) paramAttrMap.get("value")).trim().length() == 0)) {
              hashMap.put(aName, (new String((String) (paramAttrMap.get("value")))));
            }else if(paramAttrMap.get("mandatory")!=null) {
              hashMap.put(aName, (new String((String)paramAttrMap.get("defaultVal"))));
            }
            paramAttrMap.put("value", "");
          }

          // One EffectAdded call per chosen effect, carrying its name and the collected attribute
          // values.
          LayerDialog.tree.getLayerModel().EffectAdded(hashMap);

        }
      }
      // The layer gets its own clone of the chosen blending effect, and the tree is asked to
      // refresh with that effect's name as the selection.
      if (betweenEffect != null) {
        LayerTree.getSelectedModel().setEffectObject(betweenEffect.Clone());
        betweenEffect = null;
        HashMap hmap = new HashMap();
        hmap.put("Selected", LayerTree.getSelectedModel().getEffectName());

        LayerDialog.localEventManager.raiseEvent(EventTag.Refresh_LayerTree, hmap);

      }
      // Both blending definitions are cleared whether or not they were chosen; the loop above only
      // clears the effects that were chosen.
      clearMap(EffectObject.get("ChannelBlending").getUiAttributesMap());
      clearMap(EffectObject.get("AlphaBlending").getUiAttributesMap());
      data.setChildList(childList);
      if (effList.size() > 0) {
        ((LayerData) selNode.getUserObject()).setHasEffects(true);
      }

      setVisible(false);
      isVisible = false;
      // hasEffects is turned off only when nothing was chosen and no child remains, not even a
      // kept ApplyGraphics.
      if (effList.size() == 0 && LayerTree.getSelNode().getChildCount() == 0) {
        LayerTree.getSelectedModel().setHasEffects(false);
      }
      // Must follow setChildList, because getImageWithEffects reads the layer's child list to
      // rebuild its image.
      LayerTree.getSelectedModel().setImage(getImageWithEffects());
      // Entries are unmarked so that the next opening starts again from the layer's children
      // alone.
      for (int i = 0; i < effList.size(); i++) {
        EffectsListModel.getModel((String) effList.get(i)).setselected(false);
      }
      LayerDialog.localEventManager.raiseEvent(EventTag.Update_Layer_Data, new HashMap());

      LayerDialog.refresh();
      LayerDialog.tree.getLayerModel().updateLayer(LayerTree.getSelectedModel().getEffectObject());
      LayerDialog.tree.getLayerModel().updateModel();

    } else if (ae.getSource().equals(CANCEL)) {
      // Cancel unmarks each chosen entry and blanks the values typed into the shared definitions.
      // It writes nothing to the tree, although a blending radio pressed earlier has already
      // changed the layer's data.
      update = false;
      betweenEffect = null;

      for (int i = 0; i < effList.size(); i++) {
        EffectsListModel effModel = EffectsListModel.getModel((String) effList.get(i));
        EffectsListModel.getModel((String) effList.get(i)).setselected(false);

        EffectObject effObj = EffectObject.get((String) effList.get(i));
        Set st = effObj.getUiAttributesMap().keySet();
        for (Iterator nameIt = st.iterator(); nameIt.hasNext();) {
          String aName = (String) nameIt.next();
          HashMap paramAttrMap = (HashMap) effObj.getUiAttributesMap().get(aName);
          paramAttrMap.put("value", "");
        }

      }
      setVisible(false);
      isVisible = false;
    } else if (ae.getSource().equals(radioButton1)) {
      JPanel p = (JPanel) panelmap.get("AlphaBlending");
      if (effectList.previousPanel != null) effectList.previousPanel.setVisible(false);
      if (p != null) p.setVisible(true);
      effectList.previousPanel = p;
      selectedmodel = null;
      EffectObject eObject = null;
      eObject = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
      if (eObject != null && eObject.getName().equalsIgnoreCase("AlphaBlending")) {
        betweenEffect = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
      } else {
        ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).setEffectObject(EffectObject.get("AlphaBlending"));
        betweenEffect = EffectObject.get("AlphaBlending");
      }

      HashMap hmap = new HashMap();
      hmap.put("Selected", "AOverB");

      LayerDialog.localEventManager.raiseEvent(EventTag.Refresh_LayerTree, hmap);

    } else if (ae.getSource().equals(radioButton2)) {
      JPanel p = (JPanel) panelmap.get("ChannelBlending");
      if (effectList.previousPanel != null) effectList.previousPanel.setVisible(false);
      if (p != null) p.setVisible(true);
      effectList.previousPanel = p;
      selectedmodel = null;

      EffectObject eObject = null;
      eObject = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
      if (eObject != null && eObject.getName().equalsIgnoreCase("ChannelBlending")) {
        betweenEffect = ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).getEffectObject();
      } else {
        ((LayerData) LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename())).setEffectObject(EffectObject.get("ChannelBlending"));
        betweenEffect = EffectObject.get("ChannelBlending");
      }

      HashMap hmap = new HashMap();
      hmap.put("Selected", "Normal");

      LayerDialog.localEventManager.raiseEvent(EventTag.Refresh_LayerTree, hmap);
    } else if (ae.getSource().equals(radioButton3)) {
      JPanel p = (JPanel) panelmap.get("ApplyGraphics");
      if (radioButton3.isSelected()) {
        if (effectList.previousPanel != null) effectList.previousPanel.setVisible(false);
        if (p != null) p.setVisible(true);
        effectList.previousPanel = p;
      } else {
        p.setVisible(false);
      }
      scaleObject = EffectObject.get("ApplyGraphics").Clone();
    } else if (ae.getSource().equals(up)) {
      // Moves the selected entry one place up, in both lists, and re-renders the preview. Button
      // states are set before the bounds check. For example, selIndex 1 gives 0 ≤ 0, so up is
      // disabled and the item moves to index 0. With selIndex 0 or -1 the method returns after the
      // button update, without moving anything.
      int selIndex = selectedList.getSelectedIndex();
      if (selIndex - 1 <= 0) {

        up.setEnabled(false);
        if (selectedList.getModel().getSize() > 1) {
          down.setEnabled(true);
        }
      } else {
        up.setEnabled(true);

      }
      down.setEnabled(true);
      String selected = (String) selectedList.getSelectedValue();
      if(selIndex <= 0) {
        this.setCursor(cc);
        return;
      }
      ((DefaultListModel) selectedList.getModel()).removeElementAt(selIndex);
      ((DefaultListModel) selectedList.getModel()).insertElementAt(selected, selIndex - 1);
      selectedList.setSelectedIndex(selIndex - 1);

      // effList is rearranged by index to stay aligned with selectedList; the UI name is converted
      // back to an effect name for it.
      effList.remove(selIndex);
      effList.add(selIndex - 1, EffectObject.getName(selected));

      // re-render the preview with the new effect order
      PlanarImage img = LayerTree.getSelectedModel().getLoadedImage();
      // Each effect in the new order runs on the previous effect's output. The layer's own effect
      // object is used where the layer has one, with the image below as SOURCE1 and the running
      // image as SOURCE2.
      PlanarImage combinedImage = getCombinedImage();
      for (int i = 0; i < effList.size(); i++) {
        String EOName = (String) effList.get(i);
        EffectObject objEff = EffectObject.get(EOName);
        if (LayerTree.getSelectedModel().getChild(EOName) != null)
          objEff = LayerTree.getSelectedModel().getChild(EOName);
        HashMap hashMap = new HashMap();
        hashMap.put("EffectObject", objEff);
        hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
        if (objEff.getName().equalsIgnoreCase("ChannelBlending")) {
          hashMap.put("BlendMode", objEff.getAttributeValue("m"));
        } else if (objEff.getName().equalsIgnoreCase("AlphaBlending")) {
          hashMap.put("BlendMode", objEff.getAttributeValue("m"));
        }
        hashMap.put(EffectConstants.SOURCE1,combinedImage);
        hashMap.put(EffectConstants.SOURCE2,img);
        hashMap.put("LayerData",LayerTree.getSelectedModel());
        hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
        img = OnLayerEffects.ProcessImage(objEff.getName(), img, hashMap);
      }
      setPreviewImage(img);

      up.requestFocus();
    } else if (ae.getSource().equals(down)) {
      // Mirrors up. With 4 items, selIndex 2 gives 3 ≥ 3, so down is disabled and the item moves
      // to the last place. With selIndex 3 or -1 the method returns without moving anything.
      int selIndex = selectedList.getSelectedIndex();

      if (selIndex + 1 >= selectedList.getModel().getSize() - 1) {
        down.setEnabled(false);
        up.setEnabled(true);
      } else {
        down.setEnabled(true);
      }
      up.setEnabled(true);
      String selected = (String) selectedList.getSelectedValue();
      if(selIndex == -1 || selIndex >= selectedList.getModel().getSize() - 1) {
        this.setCursor(cc);
        return;
      }
      ((DefaultListModel) selectedList.getModel()).removeElementAt(selIndex);

      ((DefaultListModel) selectedList.getModel()).insertElementAt(selected, selIndex + 1);
      selectedList.setSelectedIndex(selIndex + 1);

      effList.remove(selIndex);
      effList.add(selIndex + 1, EffectObject.getName(selected));
      // re-render the preview with the new effect order
      PlanarImage img = LayerTree.getSelectedModel().getLoadedImage();
      PlanarImage combinedImage = getCombinedImage();
      for (int i = 0; i < effList.size(); i++) {
        String EOName = (String) effList.get(i);
        EffectObject objEff = EffectObject.get(EOName);
        if (LayerTree.getSelectedModel().getChild(EOName) != null)
          objEff = LayerTree.getSelectedModel().getChild(EOName);
        HashMap hashMap = new HashMap();
        hashMap.put("EffectObject", objEff);
        hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
        if (objEff.getName().equalsIgnoreCase("ChannelBlending")) {
          hashMap.put("BlendMode", objEff.getAttributeValue("m"));
        } else if (objEff.getName().equalsIgnoreCase("AlphaBlending")) {
          hashMap.put("BlendMode", objEff.getAttributeValue("m"));
        }
        hashMap.put(EffectConstants.SOURCE1,combinedImage);
        hashMap.put(EffectConstants.SOURCE2,img);
        hashMap.put("LayerData",LayerTree.getSelectedModel());
        hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
        img = OnLayerEffects.ProcessImage(objEff.getName(), img, hashMap);
      }
      setPreviewImage(img);

      down.requestFocus();
    }
    this.setCursor(cc);
  }

  /**
   * Sets the selected flag of every ApplyGraphics child of the selected node, matching names
   * case-insensitively.
   */
  private void changeSelection(String effObj, boolean select) {

    for (int i = 0; i < LayerTree.getSelNode().getChildCount(); i++) {
      EffectObject object = (EffectObject) ((DefaultMutableTreeNode) LayerTree.getSelNode().getChildAt(i)).getUserObject();
      if (object.getName().equalsIgnoreCase("ApplyGraphics")) {
        object.setSelected(select);
      }

    }
  }

  /**
   * Applies the selected layer's child effects, in order, to its loaded image, each working on the
   * previous effect's output, and returns the result. With no children the loaded image comes back
   * unchanged.
   */
  private PlanarImage getImageWithEffects() {
    ArrayList list = LayerTree.getSelectedModel().getChildList();
    PlanarImage img = LayerTree.getSelectedModel().getLoadedImage();
    for (int i = 0; i < list.size(); i++) {

      EffectObject objEff = (EffectObject) list.get(i);
      // blending effects are not applied to the layer image itself
      if(objEff.getName().equalsIgnoreCase("ChannelBlending")||objEff.getName().equalsIgnoreCase("AlphaBlending"))
              continue;

      HashMap hashMap = new HashMap();
      hashMap.put("EffectObject", objEff);
      if (objEff.getName().equalsIgnoreCase("ChannelBlending")) {
        hashMap.put("BlendMode", objEff.getAttributeValue("m"));
      } else if (objEff.getName().equalsIgnoreCase("AlphaBlending")) {
        hashMap.put("BlendMode", objEff.getAttributeValue("m"));
      }

      hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
      img = OnLayerEffects.ProcessImage(objEff.getName(), img, hashMap);
    }

    return img;
  }

  /**
   * Blanks the value entry of each attribute map that has a non-blank value, leaving null maps and
   * blank values alone. Every value in map must be a HashMap or null.
   */
  private void clearMap(Map map) {
    Set st = map.keySet();
    for (Iterator nameIt = st.iterator(); nameIt.hasNext();) {
      String aName = (String) nameIt.next();
      HashMap paramAttrMap = (HashMap) map.get(aName);
      if (paramAttrMap != null && paramAttrMap.get("value") != null && !(((String) paramAttrMap.get("value")).trim().length() == 0)) {
        paramAttrMap.put("value", "");
      }
    }
  }

  /**
   * Shows the attribute panel of the effect just selected in the effects list, hiding the one
   * shown before. previousPanel is shared with the radio and OK handlers, so their panel switches
   * also hide one another. An effect with no definition returns early; one with no panel only
   * hides the previous panel.
   */
  public void valueChanged(ListSelectionEvent ae) {

    selectedmodel = (EffectsListModel) effectList.getListModel().getElementAt(effectList.getSelectedIndex());
    EffectObject effectObject = EffectObject.getEffect(selectedmodel.getName());
    if (effectObject == null) {
      return;
    }

    if (!ae.getValueIsAdjusting() && effectObject.getName().equals("Grayscale")) {

    }
    int selInd = effectList.getSelectedIndex();

    String name = selectedmodel.getName();

    JPanel p = (JPanel) panelmap.get(name);

    if (effectList.previousPanel != null) effectList.previousPanel.setVisible(false);
    if (p != null) p.setVisible(true);
    effectList.previousPanel = p;

    if (prevLabel != null) prevLabel.setVisible(false);

    if (EffectLabel != null) EffectLabel.setVisible(true);

    prevLabel = EffectLabel;

  }

  public void stateChanged(ChangeEvent ce) {

  }

  /**
   * Sets up and down for the clicked position: the first item disables up and the last disables
   * down, so a list of one item disables both.
   */
  public void mouseClicked(MouseEvent me) {
    if (me.getSource().equals(selectedList)) {
      if (selectedList.getSelectedIndex() == 0)
        up.setEnabled(false);
      else up.setEnabled(true);

      if (selectedList.getSelectedIndex() == selectedList.getModel().getSize()-1)
        down.setEnabled(false);
      else down.setEnabled(true);
    }
  }
  
  /**
   * Recursively sets the enabled state of every component, descending into nested JPanels before
   * setting each panel itself.
   */
  private void changeState(JPanel pnl, boolean enable) {
    for (int i = 0; i < pnl.getComponentCount(); i++) {
      if (pnl.getComponent(i) instanceof JPanel) {
        changeState((JPanel)pnl.getComponent(i), enable);
      }
      pnl.getComponent(i).setEnabled(enable);
    }
  }

  /**
   * Records the press point and decides whether this press is a resize by checking whether the
   * current cursor's name contains "Resize". mouseDragged then knows not to move the frame.
   */
  public void mousePressed(MouseEvent me) {
    mousex = me.getX();
    mousey = me.getY();
    if (getCursor().getName().contains("Resize"))
        resize = true;
    else resize = false;
  }

  public void mouseReleased(MouseEvent me) {
    resize = false;
  }

  public void mouseEntered(MouseEvent me) {

  }

  public void mouseExited(MouseEvent me) {

  }

  /**
   * Runs the JAI scale operation with targetW and targetH as the x and y scale factors, not as
   * pixel sizes: 2 and 2 doubles each side. No translation or interpolation is given, so JAI's
   * defaults apply.
   */
  public PlanarImage scaleImage(PlanarImage img, int targetW, int targetH) {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(img);
    pb.add((float) targetW);
    pb.add((float) targetH);
    return (PlanarImage) JAI.create("scale", pb, null);
  }

  /**
   * Returns the live static list, so callers see and cause later changes.
   */
  public ArrayList getSelectedEffectList() {
    return effList;
  }

  public static HashMap getIdEffectMap() {
    return IdEffectMap;
  }

  public static PlanarImage getPreviewImage() {
    return previewImage;
  }

  public static EffectsListModel getSelectedmodel() {
    return selectedmodel;
  }

  /**
   * HashMap.clone is shallow: the caller gets its own map holding the same panel objects.
   */
  public static HashMap getPanelmap() {
    return (HashMap) panelmap.clone();
  }

  public void windowActivated(WindowEvent e) {

  }

  public void windowClosed(WindowEvent e) {

  }

  public void windowClosing(WindowEvent e) {

  }

  public void windowDeactivated(WindowEvent e) {

  }

  public void windowDeiconified(WindowEvent e) {

  }

  public void windowIconified(WindowEvent e) {

  }

  public void windowOpened(WindowEvent e) {

  }

  /**
   * Moves the frame by the pointer's offset from the press point. For example, a press at 10,10
   * and a drag event at 15,12 shift the frame 5 pixels right and 2 down.
   */
  public void mouseDragged(MouseEvent me) {
    if (resize) return;
    int x = me.getX() - mousex;
    int y = me.getY() - mousey;

    Rectangle r = getBounds();
    setBounds(r.x + x, r.y + y, r.width, r.height);
  }

  public void mouseMoved(MouseEvent me) {
  }

  public ArrayList getChildList() {
    return childList;
  }

  public void setChildList(ArrayList childList) {
    this.childList = childList;
  }

  public void focusGained(FocusEvent e) {

  }

  public void focusLost(FocusEvent e) {

  }

  /**
   * Any resize sets the flag, including the size nudges from componentShown and setVisible, and it
   * blocks dragging until the next mouse release clears it.
   */
  public void componentResized(ComponentEvent e) {
    resize=true;
  }

  public void componentMoved(ComponentEvent e) {

  }

  /**
   * Growing by one pixel and shrinking back leaves the size unchanged but forces a relayout when
   * the frame appears.
   */
  public void componentShown(ComponentEvent e) {
    this.setSize(this.getSize().width + 1, this.getSize().height + 1);
    this.setSize(this.getSize().width - 1, this.getSize().height - 1);

  }

  /**
   * Static, so the preview can be updated without an instance.
   */
  public static void setPreviewImage(PlanarImage img) {
    previewPanel1.setImage(img);
    previewPanel1.repaint();
    previewPanel1.updateUI();
  }

  public void componentHidden(ComponentEvent e) {

  }

  /**
   * Marks the effect's list entry chosen or not, as its check box is, and adds a chosen one to the
   * selected list. Returns the entry.
   */
  private EffectsListModel markInList(EffectObject obj) {
    // A chosen effect's name goes into effList and its UI name into selectedList together, keeping
    // their indexes aligned.
    EffectsListModel effModel = EffectsListModel.getModel(obj.getName());
    if (obj.isSelected()) {
      effModel.setselected(true);
      selectedmodel = effModel;
      effList.add(obj.getName());
      addItemToList(obj.getAttribute("uiname"));
    } else {
      effModel.setselected(false);
    }
    return effModel;
  }

  /**
   * On ShowEffectsDialog, prepares and shows the dialog; any other id does nothing. The result is
   * false in every case.
   */
  public boolean handleEvent(EventId id, HashMap data) {
    if(id.equals(EventTag.ShowEffectsDialog)){
      // combinedimage is optional. Without it the previous value stays, and that value is null if
      // setVisible(false) has run since it was set.
      if(data.get("combinedimage")!=null)combinedImage=(PlanarImage)data.get("combinedimage");
      Layout layout = LayerDialog.tree.getLayerModel().getElementLayout();
      // m_pi starts as a white blank image of the element layout's size and is replaced by each
      // composed layer, so it holds the running result of the layers below.
      PlanarImage m_pi = ThemeappJaiUtil.getBlankImage(layout.W(), layout.H(), Color.WHITE, 0);
      EffectObject m_selectedEffectObject = EffectObject.getEffect(LayerTree.getSelectedModel().getEffectName());
      selectedList.setModel(new DefaultListModel());
      // The root's last child is the bottom layer; it is compared at the end to decide whether the
      // blending check boxes are enabled.
      DefaultMutableTreeNode parentNode=(DefaultMutableTreeNode)LayerDialog.tree.getLayerModel().getRoot().getChildAt(LayerDialog.tree.getLayerModel().getRoot().getChildCount()-1);
      effList = new ArrayList();
      PlanarImage img=null;
      EffectsListModel effModel=null;
      DefaultMutableTreeNode root = LayerDialog.tree.getLayerModel().getRoot();
      // compose the layers from the bottom up to the selected layer for the preview
      for (int i = root.getChildCount() - 1; i >= 0; i--) {
        LayerData data1 = (LayerData) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
        ArrayList childList = data1.getChildList();
        img = data1.getLoadedImage();
        // A layer whose image is missing from the image cache is treated as having no image at
        // all.
        if(LayerDialog.tree.getLayerModel().getImageCache().get(data1.getNodename()) == null) 
          img = null;
        if ((img != null) || (data1.getChild("ApplyColor") != null)) {
          for (int j = 0; j < childList.size(); j++) {
            EffectObject obj = (EffectObject) childList.get(j);
        
            if (data1 == LayerTree.getSelectedModel()) {
              effModel = markInList(obj);
            }
            // effModel is set only while the selected layer is processed, so only that layer's
            // children move the effects list selection.
            if(effModel!=null)effectList.setSelectedIndex(effModel.getLevel());
            HashMap hashMap = new HashMap();
            hashMap.put("EffectObject", obj);
            if (obj.getName().equalsIgnoreCase("ChannelBlending")) {
              hashMap.put("BlendMode", obj.getAttributeValue("m"));
            } else if (obj.getName().equalsIgnoreCase("AlphaBlending")) {
              hashMap.put("BlendMode", obj.getAttributeValue("m"));
            }

            hashMap.put(EffectConstants.SOURCE1,m_pi);
            hashMap.put(EffectConstants.SOURCE2,img);
            hashMap.put("LayerData", data1);
            hashMap.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
            // On other layers every selected child effect is applied. On the selected layer, an
            // effect is applied only if its list entry was marked as well.
            if (data1 != LayerTree.getSelectedModel() || effModel.isselected()) {
              if (obj.isSelected()) {
                img = OnLayerEffects.ProcessImage(obj.getName(), img, hashMap);
              }

            }
          }
          // The layer's mask is applied after its effects, using the tool box's soft-mask setting.
          if(data1.getOriginalMask() != null)
            img = OnLayerEffects.applyMask(img, data1.getOriginalMask(),LayerDialog.tree.getLayerModel().getSkinnableEntity().getToolBox().SoftMask);
          // A layer with neither blending child still gets a default ChannelBlending pass over the
          // image below, flagged with default set to true.
          if(data1.getChild("ChannelBlending") == null && data1.getChild("AlphaBlending")==null){
            EffectObject eff = EffectObject.getEffect("ChannelBlending");
            HashMap hashMap = new HashMap();
            hashMap.put("EffectObject",eff);
            if (eff.getName().equalsIgnoreCase("ChannelBlending")) {
              hashMap.put("BlendMode", eff.getAttributeValue("m"));
            } else if (eff.getName().equalsIgnoreCase("AlphaBlending")) {
              hashMap.put("BlendMode", eff.getAttributeValue("m"));
            }
            hashMap.put(EffectConstants.SOURCE1,m_pi);
            hashMap.put(EffectConstants.SOURCE2,img);
            hashMap.put("LayerData", data1);
            hashMap.put("default",new Boolean(true));
            img = OnLayerEffects.ProcessImage(eff.getName(), img, hashMap);
          }
          m_pi = img;
          if (data1 == LayerTree.getSelectedModel()) {
            break;
          }
        } else if (data1 == LayerTree.getSelectedModel()) {
          for (int j = 0; j < childList.size(); j++) {
            effModel = markInList((EffectObject) childList.get(j));
            effectList.setSelectedIndex(effModel.getLevel());
          }
          img = m_pi;
          break;
        }
      }
      // Reordering needs at least one selected entry; otherwise up and down are both disabled.
      if(selectedList.getModel().getSize() == 0){
        up.setEnabled(false);
        down.setEnabled(false);
      }else{
        up.setEnabled(true);
        down.setEnabled(true); 
      }
      attrPane=null;
      // Must run after the children are marked, because createPane reads each entry's selected
      // flag to choose the layer's own effect objects for their panels.
      attrPane=createPane();
      rightPanel.removeAll();
      rightPanel.add(attrPane);
      rightPanel.add(pa);
      // The panel of the last effect marked for the layer is shown first.
      if(effModel !=null && effModel.isselected()){
        JPanel p = (JPanel) panelmap.get(effModel.getName());
        p.setVisible(true);
        effectList.previousPanel=p;
      }
       
      previewPanel1.setImage(img);
      previewPanel1.repaint();
      previewPanel1.updateUI();
      previewImage=img;

      this.setVisible(true);
      isVisible = true;
      // The blending check boxes are enabled only for a blank layer that is not the bottom layer.
      if( LayerTree.getSelNode().getUserObject()!=parentNode.getUserObject()&&LayerTree.getSelectedModel().isBlank()){
        EffectsListModel.getModel("AlphaBlending").getCheck().setEnabled(true);
        EffectsListModel.getModel("ChannelBlending").getCheck().setEnabled(true);
      } else{
        EffectsListModel.getModel("AlphaBlending").getCheck().setEnabled(false);
        EffectsListModel.getModel("ChannelBlending").getCheck().setEnabled(false);
      }
    
    }
    return false;
  }

  public void clearAll() {
  }


  /**
   * Returns the visibility flag, so it is true while the dialog is shown.
   */
  public static boolean isHidden() {
    return isVisible;
  }

  public static void setHidden(boolean visible) {
    EffectsDialog.isVisible = visible;
  }

  /**
   * Hiding drops combinedImage and empties the selected list. Showing nudges the size to force a
   * relayout and decides which effect check boxes are enabled. When a layer model with a skinnable
   * entity exists, the frame shows only if its tool box allows effects, and EffectObject's
   * changing flag follows the visibility.
   */
  @Override
  public void setVisible(boolean b) {
    if(!b) combinedImage=null;
    if (b) {
      // Shrinking by 10 pixels and growing back leaves the size unchanged, but a resize event and
      // a relayout still happen.
      setSize(this.getSize().width - 10, this.getSize().height - 10);
      setSize(this.getSize().width + 10, this.getSize().height + 10);
    } else {  
      if (selectedList.getModel() instanceof DefaultListModel)
        ((DefaultListModel)selectedList.getModel()).clear();
    }

    if(b){
      DefaultListModel model =(DefaultListModel)effectList.getModel();
      LayerData data = LayerTree.getSelectedModel();
      // effects needing an input image are enabled only for blank layers or layers with a selected file
      if (!LayerTree.getSelectedModel().isBlank()&&LayerDialog.tree.getLayerModel().getSelectedLayerFileName()==null) {
        // Reached for a non-blank layer with no file selected. Effects marked input are disabled,
        // except ApplyColor, and the rest are enabled. ApplyGraphics's mark ends as set by the
        // last entry in the list.
        for(int i=0;i<model.getSize();i++){
          EffectsListModel modelobj= (EffectsListModel)model.get(i);
          EffectObject obj = EffectObject.getEffect(modelobj.getName());
          if(new Boolean(obj.getAttribute("input")).booleanValue()){
            if (!modelobj.getName().equalsIgnoreCase("ApplyColor")) {
              modelobj.getCheck().setEnabled(false);
            }
            EffectsListModel.getModel("ApplyGraphics").setselected(false);
            
          } else{
            modelobj.getCheck().setEnabled(true);
            EffectsListModel.getModel("ApplyGraphics").setselected(true);
          }
        }
      } else{
        // The reverse case: input effects are enabled and others disabled, ApplyColor excepted.
        // While ApplyColor is unmarked, ApplyGraphics's mark follows the last entry checked.
        for(int i=0;i<model.getSize();i++){
          EffectsListModel modelobj= (EffectsListModel)model.get(i);
          EffectObject obj = EffectObject.getEffect(modelobj.getName());
          if(new Boolean(obj.getAttribute("input")).booleanValue()){
            modelobj.getCheck().setEnabled(true);
            if (!EffectsListModel.getModel("ApplyColor").isselected())
              EffectsListModel.getModel("ApplyGraphics").setselected(true);
          } else{
            if (!modelobj.getName().equalsIgnoreCase("ApplyColor")) {
              modelobj.getCheck().setEnabled(false);
            }
            if (!EffectsListModel.getModel("ApplyColor").isselected())
              EffectsListModel.getModel("ApplyGraphics").setselected(false);
          }
        }
      }
      
      setBorder(FontAndColorChooser.getBorderForPreviewPanel());
    }
    if(LayerDialog.tree!=null&&LayerDialog.tree.getLayerModel()!=null&&LayerDialog.tree.getLayerModel().getSkinnableEntity()!=null) {
      // The tool box's effectsSupport flag keeps the frame hidden even when asked to show, and
      // hiding always proceeds.
      boolean isShow = LayerDialog.tree.getLayerModel().getSkinnableEntity().getToolBox().effectsSupport;
      if(b){
        if(isShow)
          super.setVisible(true);
        else super.setVisible(false);
      } else super.setVisible(false);
      if(b) EffectObject.setChanging(true);
      else EffectObject.setChanging(false);
      return;
    }
    super.setVisible(b);
  }

  /**
   * Appends to the shared selected list. The list's model must be a DefaultListModel, which the
   * constructor and handleEvent install.
   */
  public static void addItemToList(String item) {
    ((DefaultListModel)selectedList.getModel()).addElement(item);
  }

  public static void removeItemFromList(String item) {
    ((DefaultListModel)selectedList.getModel()).removeElement(item);
  }

  public static PlanarImage getCombinedImage() {
    return combinedImage;
  }

  /**
   * Lets callers supply the image below before or without an event; setVisible(false) clears it
   * again.
   */
  public static void setCombinedImage(PlanarImage combinedImage) {
    EffectsDialog.combinedImage = combinedImage;
  }
}
