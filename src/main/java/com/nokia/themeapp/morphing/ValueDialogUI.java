/*
 * Lets the user pick a flavour (value) model and a timing model for one effect parameter, and edit
 * each model's settings, in a dialog frame. The constructor builds the fixed layout and registers
 * the dialog for ShowValueDialog on LayerDialog.localEventManager. Each such event reaches
 * handleEvent, which takes the parameter, effect object, button and layout from the event map,
 * rebuilds one stacked panel per available model through createPane and createTimePane, and takes
 * snapshots of the current maps. Choosing an entry in either combo box makes its panel the visible
 * one and records the model name in itemStateChanged. In actionPerformed, Ok copies the chosen
 * models' maps into the parameter with size factors from the layout, raises ParameterAnimated and
 * switches the button icon, while Cancel writes the snapshots back; either way the per-opening
 * maps are cleared, so handleEvent must run again before the next use.
 */
package com.nokia.themeapp.morphing;

import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.EffectParameter;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.eventmanager.SubSystemTag;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.morphing.timemodels.TimingModelUI;
import com.nokia.themeapp.morphing.valuemodels.ValueModelUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The mouse listeners let the frame be dragged by its body, the component listener only reports
 * sizes, the item listener serves both model combo boxes and the action listener serves both
 * buttons.
 */
public class ValueDialogUI  extends ThemeInternalFrame  implements ItemListener, ComponentListener, EventHandler, MouseMotionListener,MouseListener,ActionListener {

    /**
     * Combo box of flavour model display names; its selection decides which panel in panelPane is
     * visible.
     */
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    /**
     * Combo box of timing model display names, emptied and refilled by each createTimePane call.
     */
    private JComboBox jComboBox3=new ThemeComboBox();
    /**
     * Button passed in the ShowValueDialog event; Ok sets its icon to the animated image, and it
     * may be null.
     */
    private JButton button=null;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JButton jButton1;
    private JButton jButton3;
    /**
     * Maps each flavour model's display name to its panel; rebuilt by createPane and set to null
     * after Ok or Cancel.
     */
    private HashMap panelMap=new HashMap();
    /**
     * Layered pane holding every flavour panel in the same cell with the same constraints, so
     * visibility alone decides which one shows.
     */
    private JLayeredPane panelPane=null;
    /**
     * Layered pane of stacked timing panels; handleEvent adds it to jPanel3 and actionPerformed
     * removes it again.
     */
    private JLayeredPane timePane=null;
    /**
     * Flavour panel currently visible, hidden again when another entry is chosen.
     */
    private JPanel previousPanel=null;
    private JPanel previousTimePanel=null;
    /**
     * Maps each timing model's display name to its panel.
     */
    private HashMap timeMap=null;
    /**
     * Pointer position inside the frame at the last press, used as the grab point while dragging.
     */
    private int mousey;
    private int mousex;
    /**
     * True when the press began on a resize cursor, so drags leave the frame's position alone.
     */
    private boolean resize=false;
    /**
     * Parameter being edited; handleEvent sets it, and Ok or Cancel writes its value and timing
     * maps.
     */
    private EffectParameter param=null;
    /**
     * Flavour model name to its ValueModelUI, rebuilt by createPane.
     */
    private HashMap flavors=null;
    /**
     * Timing model name to its TimingModelUI, rebuilt by createTimePane.
     */
    private HashMap timingModels=null;
    /**
     * Name of the selected flavour model; Ok looks it up in flavors, so it must be a key there.
     */
    private String valueModelName;
    private String timingModelName;
    /**
     * Layout whose W and H give the factor strings written on Ok; kept from the last event that
     * supplied one.
     */
    private Layout layout;
    /**
     * Effect object owning the parameter; when it has its own value model map, only those flavours
     * are offered.
     */
    private EffectObject currentObject=null;
    /**
     * Shallow copies of the flavour UI map and the timing parameters taken when the dialog opens;
     * Cancel writes them back and Ok reads their model names to choose between replace and set.
     */
    private HashMap prevflavorMap=null;
    private HashMap prevTimeMap=null;
    /**
     * Holds the two unit choices, milliseconds and seconds, read from the locale bundle.
     */
    private ThemeComboBox combo2=new ThemeComboBox();

    /**
     * Walks the component tree depth first: every JLabel, JCheckBox or JRadioButton gets a plain
     * font with the name and size of its direct parent's font, and check boxes and radio buttons
     * also get their off and on icons from the property bundle. Every JComponent child is walked
     * in turn, so nested panels at any depth are reached.
     */
    public void setFont(JComponent ui){
        for(int i=0;i<ui.getComponentCount();i++){
            if(ui.getComponent(i) instanceof JComponent){
                JComponent c=(JComponent)ui.getComponent(i);
                if(c instanceof JLabel || c instanceof JCheckBox || c instanceof JRadioButton){
                    // The font comes from ui, the container being walked, not from the component
                    // itself, so a label inside a panel whose font is 12 points ends up plain at
                    // 12 points.
                    Font temp=ui.getFont();
                    Font ret=new Font(temp.getName(),Font.PLAIN,temp.getSize());
                    c.setFont(ret);
                    ResourceBundle bundle=ThemeAppBundle.getPropBundle();
                    if (c instanceof JCheckBox){
                        String iconImageUrl=bundle.getString("IMAGE_CHECKOUT_OFF");
                        ((JCheckBox)c).setIcon(new ImageIcon(iconImageUrl));
                        String selectedIconUrl=bundle.getString("IMAGE_CHECKOUT_ON");
                        ((JCheckBox)c).setSelectedIcon(new ImageIcon(selectedIconUrl));
                    }
                    if (c instanceof JRadioButton){
                        String iconImageUrl=bundle.getString("RADIOBUTTON_ICON");
                        ((JRadioButton)c).setIcon(new ImageIcon(iconImageUrl));
                        String selectedIconUrl=bundle.getString("RADIOBUTTON_SELECTED_ICON");
                        ((JRadioButton)c).setSelectedIcon(new ImageIcon(selectedIconUrl));
                    }
                }
                setFont(c);
            }
        }
    }

    /**
     * Builds the layout, then registers for ShowValueDialog on LayerDialog.localEventManager,
     * which must already exist; model panels are filled in and shown only by handleEvent.
     */
    public ValueDialogUI() {
        initComponents();
        addComponentListener(this);
        LayerDialog.localEventManager.registerEvent(EventTag.ShowValueDialog, this);
        // These bounds replace the size that pack chose at the end of initComponents; 409 by 358
        // is also set as the minimum size.
        this.setBounds(200, 200, 409, 358);
        this.setMinimumSize(new Dimension(409,358));
        setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        this.setResizable(true);
        // The frame listens to its own presses and drags so it can be moved by dragging its body,
        // see mousePressed and mouseDragged.
        addMouseMotionListener(this);
        addMouseListener(this);
    }
    /**
     * Builds the fixed layout: jPanel1 stacks, top to bottom, a title row, the flavour section,
     * the timing section and the Ok/Cancel bar. The layered panes built here from the factory maps
     * are not added to any panel; handleEvent builds fresh ones and adds those.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        JPanel jPanel35 = new JPanel();
        jLabel1 = new JLabel();
        jComboBox1 = new ThemeComboBox();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jComboBox2 = new ThemeComboBox();
        jLabel3 = new JLabel();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jButton1 = new JButton();
        jButton3 = new JButton();
        GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        gridBagConstraints = new GridBagConstraints();

        jPanel1.setLayout(new GridBagLayout());

        // Title row: the title label in column 1 and an empty label in column 2 with weightx 1
        // that takes the spare width, keeping the title at the left.
        JPanel jPanel=new JPanel();
        JLabel jLabel=new JLabel();
        JLabel jLabel11=new JLabel();
        jPanel.setLayout(new GridBagLayout());

        jPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        jLabel.setFont(FontAndColorChooser.getFontForPrologText());
        jLabel.setText(ThemeAppBundle.getLocale().getString("ANIMATE_TITLE"));
        GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 1;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints48.anchor=GridBagConstraints.PAGE_START;
        gridBagConstraints48.weightx=0.0;
        gridBagConstraints48.weighty=0.0;
        jPanel.add(jLabel, gridBagConstraints48);
        jPanel.setBorder(new EmptyBorder(5,8,5,5));

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=1;
        gridBagConstraints48.gridx=2;
        jPanel.add(jLabel11, gridBagConstraints48);

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.fill = GridBagConstraints.BOTH;
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=0;
        // The title row has weighty 0, so it keeps its preferred height when the frame grows.
        jPanel1.add(jPanel, gridBagConstraints48);


        jPanel2.setLayout(new GridBagLayout());

        Font temp=jLabel4.getFont();
        jPanel2.setBorder(BorderFactory.createCompoundBorder
            (new EmptyBorder(1, 1, 1, 1),new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),ThemeAppBundle.getLocale().getString("FLAVOUR_TITLE"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font(temp.getName(),Font.BOLD,temp.getSize()))));
        // Also fills jComboBox1 and panelMap; the item listener is attached only after this call,
        // so filling the combo here causes no switching.
        panelPane=createPane();
        jComboBox1.addItemListener(this);
        jPanel35.setLayout(new GridBagLayout());
        jLabel1.setText( ThemeAppBundle.getLocale().getString("FLAVOUR_MODEL_LABEL"));
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 1;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.insets = new Insets(3, 6,3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;
        jPanel35.add(jLabel1, gridBagConstraints48);

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 2;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.gridheight = 2;
        gridBagConstraints48.fill=GridBagConstraints.NONE;
        gridBagConstraints48.ipadx = 4;
        gridBagConstraints48.ipady = 4;
        gridBagConstraints48.insets = new Insets(0, 3, 3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;
        // Preferred and minimum size are both 90 by 13 and fill is NONE, so the combo does not
        // stretch with the section.
        jComboBox1.setPreferredSize(new Dimension(90,13));
        jComboBox1.setMinimumSize(new Dimension(90,13));
        jPanel35.add(jComboBox1, gridBagConstraints48);

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.fill = GridBagConstraints.VERTICAL ;
        gridBagConstraints48.weightx=0;
        gridBagConstraints48.weighty=1;
        jPanel2.add(jPanel35,gridBagConstraints48);

        // to decide the postion of the parameter in the pane
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.fill = GridBagConstraints.BOTH;
        gridBagConstraints48.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints48.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=1;
        // The flavour section scrolls; its weighty of 1 against the timing section's 0.25 splits
        // extra height 4 to 1, so 100 spare pixels give 80 to flavours and 20 to timing.
        JScrollPane scollPane1=new JScrollPane();
        scollPane1.setViewportView(jPanel2);
        jPanel1.add(scollPane1, gridBagConstraints48);

        jPanel3.setLayout(new GridBagLayout());

        temp=jLabel1.getFont();
        jPanel3.setBorder(BorderFactory.createCompoundBorder
            (new EmptyBorder(1,1,1,1),new TitledBorder(new EtchedBorder( EtchedBorder.LOWERED),ThemeAppBundle.getLocale().getString("TIME_TITLE"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font(temp.getName(),Font.BOLD,temp.getSize()))));
        // Row holding the timing model label and jComboBox3 in column 2.
        JPanel jPanel10=new JPanel();
        JLabel jLabel5=new JLabel();
        jPanel10.setLayout(new GridBagLayout());
        jLabel5.setText(ThemeAppBundle.getLocale().getString("TIME_MODEL_LABEL"));
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 1;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.insets = new Insets(6, 6,3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;
        jPanel10.add(jLabel5, gridBagConstraints48);

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 2;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.gridheight = 2;
        gridBagConstraints48.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints48.ipadx = 4;
        gridBagConstraints48.ipady = 4;
        gridBagConstraints48.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;
        jPanel10.add(jComboBox3, gridBagConstraints48);
        String label=ThemeAppBundle.getLocale().getString("UNITS");
        JLabel jLabel7=new JLabel(label);
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx =3;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.insets = new Insets(6, 0, 3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 4;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.gridheight = 2;
        gridBagConstraints48.fill=GridBagConstraints.NONE;
        gridBagConstraints48.ipadx = 4;
        gridBagConstraints48.ipady = 4;
        gridBagConstraints48.insets = new Insets(0, 3, 3, 3);
        gridBagConstraints48.anchor = GridBagConstraints.NORTH;
        combo2.addItem(ThemeAppBundle.getLocale().getString("UNIT_MILLISECONDS"));
        combo2.addItem(ThemeAppBundle.getLocale().getString("UNIT_SECONDS"));

        // Fills jComboBox3, timeMap and timingModels; timingModelName is still null here, so
        // createTimePane leaves every panel hidden.
        timePane=createTimePane();
        // Relies on the combo having a selected entry once filled; that entry's panel is made
        // visible and remembered so the first switch can hide it.
        String value=(String)jComboBox3.getSelectedItem();
        JPanel selectedPanel=(JPanel)timeMap.get(value);
        selectedPanel.setVisible(true);
        previousTimePanel=selectedPanel;

        // Attached after filling, as with the flavour combo, so the initial items cause no switch.
        jComboBox3.addItemListener(this);
        JLabel l=new JLabel();
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 3;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.fill=GridBagConstraints.HORIZONTAL;
        // Empty label with 117 pixels of internal padding and weightx 1 that takes the spare width
        // to the right of the combo box.
        gridBagConstraints48.ipadx = 117;
        gridBagConstraints48.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=1;
        jPanel10.add(l,gridBagConstraints48);


        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.fill=GridBagConstraints.HORIZONTAL;
        jPanel3.add(jPanel10,gridBagConstraints48);

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.fill = GridBagConstraints.BOTH;
        gridBagConstraints48.insets = new Insets( 0, 5, 0, 5);
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=.25;

        JScrollPane jScrollPane1=new JScrollPane();
        jScrollPane1.setViewportView(jPanel3);

        jPanel1.add(jScrollPane1, gridBagConstraints48);

        jPanel4.setLayout(new GridBagLayout());
        // The button bar is capped at 30 pixels high, so it does not take extra vertical space
        // from the sections.
        jPanel4.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
        jPanel4.setMinimumSize(new Dimension(164, 30));
        jPanel4.setPreferredSize(new Dimension(70, 23));

        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.fill = GridBagConstraints.BOTH;
        gridBagConstraints48.weightx=1;
        gridBagConstraints48.weighty=1;
        jPanel4.add(jLabel4, gridBagConstraints48);
        jButton1.setText("Ok");
        jButton1.setBorder(RolloverBorder.createEmptyBorder());
        jPanel4.add(jButton1, new GridBagConstraints());

        jButton3.setText("Cancel");
        jButton3.setBorder(RolloverBorder.createEmptyBorder());
        // Both buttons go to actionPerformed, which tells Ok from Cancel by the event source.
        jButton3.addActionListener(this);
        jButton1.addActionListener(this);
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.insets = new Insets( 0, 0, 0, 5);
        jPanel4.add(jButton3, gridBagConstraints48);


        gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets( 0, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx=1;
        gridBagConstraints.weighty=0;
        jPanel1.add(jPanel4, gridBagConstraints);

        gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        getContentPane().add(jPanel1, gridBagConstraints);

        // Sets every label plain, the title included, so the title is made bold again right after;
        // swapping these steps would leave the title plain.
        setFont(jPanel1);
        Font f=FontAndColorChooser.getFontForPrologText();
        jLabel.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
        jLabel.setText(ThemeAppBundle.getLocale().getString("ANIMATE_TITLE"));
        // pack sizes the frame from the preferred sizes; the constructor's setBounds then
        // overrides that size.
        pack();
    }
    /**
     * Creates one TimingModelUI per entry of the factory's timing model class map and stacks their
     * panels with identical constraints in a new layered pane. Each entry's map gives a display
     * name, added to jComboBox3 and used as the timeMap key, and a model name, used to create the
     * UI and as the timingModels key. Only the entry whose key equals timingModelName, ignoring
     * case, is loaded with the parameter's timing map, selected and shown; when timingModelName is
     * null all panels start hidden.
     */
    private JLayeredPane createTimePane(){
        JPanel panel=null;
        JLayeredPane pane=new JLayeredPane();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints constraints=new GridBagConstraints();
        constraints.fill=GridBagConstraints.BOTH;
        constraints.weightx=1;
        constraints.weighty=1;
        Iterator iter=AnimationFactory.getTimingModelClassMap().keySet().iterator();
        timeMap=new HashMap();
        int i=0;
        timingModels=new HashMap();
        // The combo is emptied and its selection cleared so its items match only the panels of
        // this call.
        jComboBox3.removeAllItems();
        jComboBox3.setSelectedItem(null);

        while(iter.hasNext()){
            String name=(String)iter.next();
            HashMap map=(HashMap)AnimationFactory.getTimingModelClassMap().get(name);
            // setChanging is false while an item is added, so selection events fired by addItem
            // are ignored by itemStateChanged.
            setChanging=false;
            jComboBox3.addItem((String)map.get("uiName"));
            setChanging=true;
            TimingModelUI ui=AnimationFactory.createUIForTimingModel((String)map.get("name"));
            if(timingModelName!=null && timingModelName.equalsIgnoreCase(name)){
                // param must be set here; handleEvent assigns it before calling this method.
                ui.setParameters(param.getTimingModelMap());
                panel=ui.getPanelForUI();
                jComboBox3.setSelectedItem((String)map.get("uiName"));
                panel.setVisible(true);
                previousTimePanel=panel;
            }
            else{
                panel=ui.getPanelForUI();
                panel.setVisible(false);
            }
            // Added at index i, the count of panels so far, so the panels keep the iteration
            // order.
            pane.add(panel, constraints, i);
            timeMap.put((String)map.get("uiName"),panel);
            i++;
            timingModels.put((String)map.get("name"),ui);

        }
        return pane;
    }

    /**
     * <p>
     * This method will create JLayeredPane object of all the UI for FlavourModel.
     * </p>
     *
     * @return JLayeredPane .
     *
     */

    private JLayeredPane createPane(){
        // For each flavour model it adds the display name to jComboBox1, creates the model's
        // ValueModelUI and stacks the UI panel in a new layered pane; flavors maps the attribute
        // name to the UI and panelMap maps the display name to the panel.
        JPanel panel=null;
        HashMap  valueMap=AnimationFactory.getValueObjectMap();// Get flavour modelMap which are present.
        // flag records which map is iterated: with the object's own map only its keys are used,
        // each looked up through getFlavorModel, otherwise the map values are the FlavorValueModel
        // objects themselves.
        boolean flag=false;
        if(currentObject!=null && currentObject.getValueModelMap()!=null){
            flag=true;//if currentobject map contains the flavourmodel
            valueMap=currentObject.getValueModelMap(); // get the valuemodelmap
        }
        Iterator iter=valueMap.keySet().iterator();
        JLayeredPane pane=new JLayeredPane();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints constraints=new GridBagConstraints();
        constraints.fill=GridBagConstraints.BOTH;
        constraints.weightx=1;
        constraints.weighty=1;
        int i=0;
        jComboBox1.removeAllItems();
        flavors=new HashMap();
        panelMap=new HashMap();
        int j=0;
        ValueModelUI ui=null;
        while(iter.hasNext()){
            String key=(String)iter.next();
            FlavorValueModel value=null;
            if(flag){// for getting the flavourmodel
                value=AnimationFactory.getFlavorModel(key);
            }
            else
                value=(FlavorValueModel)valueMap.get(key);
            jComboBox1.addItem((String)value.getAttributeMap().get("uiName"));
            ui=AnimationFactory.createUIForValueModel(value.getName());
            // The model matching valueModelName, ignoring case, is selected and loaded with the
            // parameter's value map plus the layout under LAYOUT; every other UI keeps its own
            // map, also given LAYOUT, and is hidden.
            if(valueModelName!=null && valueModelName.equalsIgnoreCase(value.getName())){
                jComboBox1.setSelectedItem((String)value.getAttributeMap().get("uiName"));
                HashMap hashMap=param.getValueModelMap();
                hashMap.put("LAYOUT",layout);
                ui.setUiMap(hashMap);
                panel=ui.getUI();
                panel.setVisible(true);
                previousPanel=panel;
            }
            else{
                panel=ui.getUI();
                HashMap hashMap=ui.getUiMap();
                hashMap.put("LAYOUT",layout);
                ui.setUiMap(hashMap);
                panel.setVisible(false);
            }

            flavors.put((String)value.getAttributeMap().get("name"),ui); //put the flavourmodel in flavors
            panelMap.put((String)value.getAttributeMap().get("uiName"),panel);
            pane.add(panel,constraints,j);
            j++;
        }
        return pane;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        ValueModelXmlParser parser=new ValueModelXmlParser();
        // Stand-alone run: no LayerDialog has created the event manager the dialog registers on.
        LayerDialog.localEventManager=new EventManager(SubSystemTag.LayerTree);
        ValueDialogUI ui=new ValueDialogUI();
        ui.getContentPane().setLayout(new BoxLayout(ui.getContentPane(), BoxLayout.X_AXIS));
        // 390 by 395 replaces the size set in the constructor, while the location stays at
        // 200,200.
        ui.setSize(390, 395);
        JFrame frame=new JFrame();
        // With no layout manager the frame places the dialog by the dialog's own bounds.
        frame.getContentPane().setLayout(null);
        frame.add(ui);
        ui.setVisible(true);

        frame.setSize(800, 800);
        frame.setVisible(true);
    }
    /**
     * Guard read by itemStateChanged: while false, combo events are ignored; createTimePane clears
     * it around each addItem, and handleEvent sets it back to true before returning.
     */
    boolean setChanging=true;
    /**
     * Shows the panel mapped to the chosen display name, hides the one shown before, and records
     * the model name: for flavours through AnimationFactory.getModelObject with the current effect
     * object, for timing through AnimationFactory.getTimeModelName. A display name missing from
     * the map leaves no panel visible but still updates the model name.
     */
    public void itemStateChanged(ItemEvent event) {
        if(event.getSource().equals(jComboBox1)){
            // The handler acts on the deselect half of a change. By then the combo already holds
            // the new item, so getSelectedItem returns the choice just made. Events are ignored
            // while setChanging is false.
            if(event.getStateChange()==ItemEvent.DESELECTED&& setChanging){
                String item=(String)jComboBox1.getSelectedItem();
                if(previousPanel!=null)
                    previousPanel.setVisible(false);
                if(panelMap!=null ){
                    JPanel panel=(JPanel)panelMap.get(item);
                    if(panel!=null){
                        panel.setVisible(true);
                        previousPanel=panel;
                    }
                    FlavorValueModel valueModel=AnimationFactory.getModelObject(item,currentObject);
                    if(item!=null){
                        valueModelName=valueModel.getName();
                        setChanging=false;
                        setChanging=true;
                    }
                }
            }
        }
        // The timing combo follows the same rule: act on the deselect event while setChanging is
        // true.
        if(event.getSource().equals(jComboBox3)){
            if(event.getStateChange()==ItemEvent.DESELECTED && setChanging){
                String item=(String)jComboBox3.getSelectedItem();
                if(previousTimePanel!=null)
                    previousTimePanel.setVisible(false);
                if(timeMap!=null ){
                    JPanel panel=(JPanel)timeMap.get(item);
                    if(panel!=null){
                        panel.setVisible(true);
                        previousTimePanel=panel;
                    }
                    if(item!=null){
                        timingModelName=AnimationFactory.getTimeModelName(item);
                    }
                }
            }
        }
    }

    /**
     * Prints the frame size on each resize; the other component callbacks do nothing.
     */
    public void componentResized(ComponentEvent event) {
        System.out.println(getWidth()+" "+getHeight());
    }
    public void componentMoved(ComponentEvent event) {

    }
    public void componentShown(ComponentEvent event) {
    }
    public void componentHidden(ComponentEvent event) {

    }

    /**
     * Expects the event map to hold the EffectParameter under AnimationConstants.EFFECTPARAMETER,
     * the effect object under "EffectObject", the button under AnimationConstants.BUTTON and,
     * optionally, a Layout under "LAYOUT"; the parameter must not be null. Returns false after
     * showing the dialog.
     */
    public boolean handleEvent(EventId eventId, HashMap hashMap) {
        param = (EffectParameter)hashMap.get(AnimationConstants.EFFECTPARAMETER);
        currentObject=(EffectObject)hashMap.get("EffectObject");
        button=(JButton)hashMap.get(AnimationConstants.BUTTON);
        flavors=new HashMap();
        timingModels=new HashMap();

        // Without LAYOUT the layout from an earlier event stays in use.
        if(hashMap.get("LAYOUT")!=null){
            layout=(Layout)hashMap.get("LAYOUT");
        }
        // Model names are read before the panes are rebuilt, because createPane and createTimePane
        // select and load the panel whose name matches them.
        if(param.isAnimated()){
            valueModelName=(String)param.getValueModelMap().get("flavourname");
            timingModelName=(String)param.getTimingModelMap().get(AnimationConstants.TIMING_MODEL_NAME);
        }
        // Removes the pane from the previous call so only the new one sits in jPanel2.
        jPanel2.remove(panelPane);
        panelPane=null;
        panelPane=createPane();
        GridBagConstraints constraints=new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth=3;
        constraints.fill=GridBagConstraints.BOTH;
        constraints.ipadx = 117;
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx=1;
        constraints.weighty=1;
        jPanel2.add(panelPane,constraints);

        timePane=null;
        timePane=createTimePane();
        System.out.println("");
        constraints=new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill=GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx=1;
        constraints.weighty=.25;
        // Added without removing an earlier timing pane; actionPerformed removes it when the
        // dialog closes.
        jPanel3.add(timePane,constraints);
        // opening the value dialog when the parameter is not animated
        if(!param.isAnimated()){
            // The default flavour is the display name of the object's preferred value model, or
            // "Constant"; the timing model defaults to "Relative". Both display names must be keys
            // of panelMap and timeMap.
            String s="Constant";
            if(currentObject.getPrefferedValueModel()!=null){
                FlavorValueModel model=AnimationFactory.getFlavorModel(currentObject.getPrefferedValueModel());
                s=(String)model.getAttributeMap().get("uiName");
            }
           jComboBox1.setSelectedItem(s);
           ((JPanel)(panelMap.get(s))).setVisible(true);
           previousPanel=(JPanel)panelMap.get(s);
           FlavorValueModel valueModel=AnimationFactory.getModelObject(s,currentObject);
             jComboBox3.setSelectedItem("Relative");
                 ((JPanel)(timeMap.get("Relative"))).setVisible(true);
                 previousTimePanel=(JPanel)timeMap.get("Relative");
            // Ok looks up flavors and timingModels with the names set here, so they must be keys
            // there.
            timingModelName=AnimationConstants.RELATIVEMODEL_NAME;
            if(currentObject.getPrefferedValueModel()!=null){
                valueModelName=currentObject.getPrefferedValueModel();
            }
            else
              valueModelName=AnimationConstants.CONSTANT_VALUE_MODEL;
        }
        // Shallow copies taken before any editing; Cancel writes them back and Ok compares their
        // model names with the final choice. Both lookups need the current names to be keys of
        // flavors and timingModels.
        prevflavorMap=(HashMap)((ValueModelUI)flavors.get(valueModelName)).getUiMap().clone();
        prevTimeMap=(HashMap)((TimingModelUI)timingModels.get(timingModelName)).getParameters().clone();
        this.setVisible(true);
        setChanging=true;

        return false;
    }

    /**
     * Moves the frame by the pointer's offset from the grab point. Event coordinates are relative
     * to the frame, so after a move the pointer is back at the grab point: pressing at (10,10) and
     * dragging to (15,12) moves the frame 5 right and 2 down, and the next event again measures
     * from (10,10).
     */
    public void mouseDragged(MouseEvent event) {
        // Drags that began on a resize cursor are left to the frame's own resize handling.
        if(resize)
            return;
        int newx=event.getX()-mousex;
        int newy=event.getY()-mousey;
        Rectangle rect=getBounds();
        setBounds(rect.x+newx,rect.y+newy,rect.width,rect.height);

    }

    public void mouseMoved(MouseEvent event) {

    }
     public void mouseClicked(MouseEvent event) {

    }

    /**
     * Stores the grab point and decides once per press whether the drag is a resize, by checking
     * whether the current cursor's name contains "Resize".
     */
    public void mousePressed(MouseEvent event) {
      mousex=event.getX();
        mousey=event.getY();
       if(getCursor().getName().contains("Resize"))
               resize=true;
       else{
           resize=false;
       }
    }

    public void mouseReleased(MouseEvent event) {

    }    public void mouseEntered(MouseEvent event) {

    }

    public void mouseExited(MouseEvent event) {

    }

    /**
     * Ok stores the chosen models in the parameter and Cancel restores the snapshots from
     * handleEvent; after either, and for any other source, the per-opening maps are cleared and
     * the timing pane removed, so handleEvent must run before the dialog is used again.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(jButton1)){//IF Ok Button is clicked
            setVisible(false);
            param.setAnimated(true);//Set the parameter as animatd whenever the Ok button is clicked
            HashMap hashMap=(HashMap)((ValueModelUI)flavors.get(valueModelName)).getUiMap().clone();// Clone the uiMap of the current flavour model
            HashMap timeMap=(HashMap)((TimingModelUI)timingModels.get(timingModelName)).getParameters().clone();// Clone the  current timing model
            hashMap.put(AnimationConstants.FLAVOR_NAME,valueModelName);// put the current flavour model name in parameter map
            timeMap.put(AnimationConstants.TIMING_MODEL_NAME,timingModelName);// put the current timing model name in parameter map
            /// if polyline1d value model is selected
            if(valueModelName.equalsIgnoreCase(AnimationConstants.POLYLINE1D_VALUE_MODEL)){
                // One-dimensional models get the smaller layout side twice: W 176 and H 208 give
                // "176,176".
                int minsize=Math.min(layout.W(),layout.H());
                String f=new Integer(minsize).toString()+","+new Integer(minsize).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            /// if polyline2d value model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.POLYLINE2D_VALUE_MODEL)){
                // Two-dimensional models get width then height: W 176 and H 208 give "176,208".
                // Each factor branch needs layout to be set; other models get no FACTOR entry.
                String f=new Integer(layout.W()).toString()+","+new Integer(layout.H()).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            /// if rapidrise1d value model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.RAPID_RISE_1D_VALUE_MODEL)){
                int minsize=Math.min(layout.W(),layout.H());
                String f=new Integer(minsize).toString()+","+new Integer(minsize).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            /// if rapidfall1d value model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.RAPID_FALL_1D_VALUE_MODEL)){
                int minsize=Math.min(layout.W(),layout.H());
                String f=new Integer(minsize).toString()+","+new Integer(minsize).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            /// if rapidrise 2d value model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.RAPID_RISE_2D_VALUE_MODEL)){
                String f=new Integer(layout.W()).toString()+","+new Integer(layout.H()).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            ///if rapidfall 2d value model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.RAPID_FALL_2D_VALUE_MODEL)){
                String f=new Integer(layout.W()).toString()+","+new Integer(layout.H()).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            /// if linear range 2d model is selected
            else if(valueModelName.equalsIgnoreCase(AnimationConstants.LINEAR_RANGE_2D_VALUE_MODEL)){
                String f=new Integer(layout.W()).toString()+","+new Integer(layout.H()).toString();
                hashMap.put(AnimationConstants.FACTOR,f);
            }
            // Previous names come from the snapshots: the flavour under FLAVOR_NAME, the timing
            // model under "name".
            String prevFlavorName=(String)prevflavorMap.get(AnimationConstants.FLAVOR_NAME);
            String prevTimeModelName=(String)prevTimeMap.get("name");
            // A sequence number in the timing map is copied into the value map as timingmodelref,
            // linking the two maps.
            if(timeMap.get("sequenceno")!=null){
                hashMap.put("timingmodelref",timeMap.get("sequenceno"));
            }

            // check if current flavor model and previous flavor model are different then  replace the previous one
            if(prevFlavorName!=null && !valueModelName.equalsIgnoreCase(prevFlavorName)){
                param.replaceValueMap(hashMap);

            }else{
               // Same model as before, or no earlier name in the snapshot, so the map is set
               // rather than replaced.
               param.setValueModelMap(hashMap);

            }
             // check if current time model and previous time model are different then  replace the previous one
            if(prevTimeModelName!=null && !timingModelName.equalsIgnoreCase(prevTimeModelName)){
                param.replaceTimeMap(timeMap);
            }else{
               param.setTimingModelMap(timeMap);

            }
            HashMap finalMap=new HashMap();
            finalMap.put("EffectObject",currentObject);
            // Listeners receive only the effect object, not the parameter.
            LayerDialog.localEventManager.raiseEvent(EventTag.ParameterAnimated, finalMap);
            if(button!=null){
                changeIcon(button,true);
            }
            // Names are cleared so the next handleEvent takes them from the parameter or from its
            // defaults.
            valueModelName=null;
            timingModelName=null;
        }else if(event.getSource().equals(jButton3)){
            setVisible(false);
            // Writes back the maps copied in handleEvent; the animated flag is left as it was,
            // since Cancel never calls setAnimated.
            param.replaceValueMap(prevflavorMap);
            param.replaceTimeMap(prevTimeMap);
            valueModelName=null;
            timingModelName=null;
        }
        // These assignments reach the fields; the local timeMap of the Ok branch has gone out of
        // scope here.
        timeMap=null;
        flavors=null;
        timingModels=null;
        panelMap=null;
        // Removing the timing pane keeps jPanel3 from gathering one pane per opening; the flavour
        // pane is instead removed at the start of handleEvent.
        jPanel3.remove(timePane);

    }
    /**
     * Sets the animate-on icon when flag is true and the off icon otherwise, loading both image
     * paths from the property bundle on every call.
     */
    public void changeIcon(JButton button,boolean flag){
        ImageIcon onImage=new ImageIcon(ThemeAppBundle.getPropBundle().getString("ANIMATE_ON"));
        ImageIcon offImage=new ImageIcon(ThemeAppBundle.getPropBundle().getString("ANIMATE_OFF"));
        if(flag){
            button.setIcon(onImage);
        }
        else{
            button.setIcon(offImage);
        }
    }
}
