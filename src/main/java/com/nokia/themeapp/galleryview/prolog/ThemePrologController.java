/*
 * Builds and runs a modal, undecorated dialog that creates a new theme from a chosen phone model,
 * a name, a version, an author, a display size and a component selection. The constructor
 * registers for CheckSelected and SetTask on the menu-bar local event manager, and addProlog then
 * builds the panels and shows the dialog. Selecting a phone in valueChanged rebuilds the
 * TaskListTreeController tree and the display-size combo. The radio buttons, the browse button and
 * CheckSelected events enable OK, and OK fills the S60Theme and raises AddTab and RefreshBrowser
 * on the global event manager. The name counter, the name list and the name field are static, so
 * every instance shares them.
 */
package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.SoundData;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeNameDocument;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.menubar.ThemeMenuBarController;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.PhonesMetaData;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.preview.PreviewException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class ThemePrologController extends ThemeDialog implements ActionListener, ListSelectionListener,ItemListener,EventHandler {
	
	private static final double heightFactor = ComponentSizes.hghtFtr();
	private static final double widthFactor = ComponentSizes.wdthFtr();
	private static final int below_title = (int)(25 * heightFactor);
	private ThemeScrollPane componentsSelection         = new ThemeScrollPane();
	/**
	 * Numeric suffix for the default theme name. It is shared by all dialogs: uniqueThemeName
	 * moves it forward past taken names, and Cancel steps it back by one.
	 */
	private static int 		        themeNameIndex 		= 0;
	private HashMap map             						= new HashMap();
	private SkinCellRenderer 		listCell 			= new SkinCellRenderer();
	private ThemeButton 			buttonApply         = null;
	private ThemeDialog 			dialog              = new ThemeDialog();
	private ThemePanel 				centrePanel         = new ThemePanel();
	private ThemePanel 				contentPanel        = new ThemePanel();
	private ThemeLabel 				themeNameLabel      = null;
	private ThemePanel 				infoSelectionPanel  = null;
	private ThemeList 				phoneList           = null;
	private ThemeTextField 			authorName          = null;
	private ThemeButton 			cancelButton        = null;
	private ThemeButton 			okButton            = null;
	static ThemeTextField 			themeNameTF         = null;
	private ThemeTextField 			themeVersion        = null;
	private ThemeTextField 			uidField            = null;
	/**
	 * Never placed on a panel, but it is in buttonGroup, so selecting it deselects whichever
	 * visible radio button was chosen.
	 */
	private CustomRadio				dummyRadioButton    = null;
	private CustomRadio 			radioButton1; // all possible components
	private ThemePanel 				detailsPanel        = null;
	private ThemeComboBox           resolutionComboBox  = null;
	/**
	 * Model whose display sizes are loaded in the combo, so reselecting the same model (compared
	 * ignoring case) does not rebuild the combo.
	 */
	private String                  currentPhoneModel   = null;
	/**
	 * Display-size string last selected in the combo, or null when the current phone has no
	 * portrait sizes; OK passes it to PrologBackend only when it is non-null.
	 */
	private Object                  selectedResolution  = null;
	ButtonGroup 					buttonGroup         = null;
	private ResourceBundle 			locale              = ThemeAppBundle.getLocale(); 
	private final Border			lineBorder			= new EmptyBorder(1,1,1,1); 
	private static final int		border_centre_top   = (int)(22 * heightFactor);							
	private static final int		border_centre_left  = (int)(17 * widthFactor);
	/**
	 * Directory names seen by uniqueThemeName. The shown code only adds to it, so names from
	 * earlier listings still count as taken.
	 */
	private static Vector<String>   fileListVector      = new Vector();
	private final  Border			specialBorder		= new CompoundBorder(new LineBorder(Color.gray, 1),new javax.swing.border.EmptyBorder(	border_centre_top,
																																									border_centre_left,
																																									(int)(10 * heightFactor),
																																									(int)(10 * widthFactor)));
	private final  Border			specialBorder1		= new CompoundBorder(lineBorder,new javax.swing.border.EmptyBorder(	(int)(10 * heightFactor),
																																									(int)(10 * widthFactor),
																																									(int)(10 * heightFactor),
																																									(int)(10 * widthFactor)));
	private final  Border			specialBorder2		= new CompoundBorder(lineBorder,new javax.swing.border.EmptyBorder(	(int)(10 * heightFactor),
																																									(int)(10 * widthFactor),
																																									(int)(10 * heightFactor),
																																									(int)(20 * widthFactor)));
	private final  Border			detailBorder		= new CompoundBorder(lineBorder,new javax.swing.border.EmptyBorder(	(int)(10 * heightFactor),
																																									(int)(10 * widthFactor),
																																									(int)(10 * heightFactor),
																																									(int)(300 * widthFactor)));
	private CustomRadio 			radioButton2;//own sets
	private CustomRadio 			radioButton3;//as themed
	/**
	 * Names of the selected phone models; valueChanged rebuilds it for every selection and passes
	 * it to a new TaskListTreeController.
	 */
	private Set						selectedPhones 		= new HashSet();
	private CompoundBorder 			shade 				= new CompoundBorder(new LineBorder(Color.black,1),new LineBorder(Color.black,1));
	private final  Border			outline				= new CompoundBorder(shade,new EmptyBorder((int)(20 * heightFactor),
																																	(int)(37 * widthFactor),
																																	(int)(10 * heightFactor),
																																	(int)(37 * widthFactor)));
	private final  Border			padding				= new EmptyBorder((int)(20 * heightFactor),
																									  (int)(20 * widthFactor),
																									  (int)(20 * heightFactor),
																									  (int)(20 * widthFactor));
	/**
	 * Skin taken from the current taskList; OK does nothing while it is null, which is the case
	 * until a phone selection builds a tree without error.
	 */
	private S60Theme theme                      = null;
	private TaskListTreeController taskList     = null;
	private ThemeTextField asThemeField         = null;
	private ThemeButton browsexml               = null;
	private ThemeFrame frame                    = null;
	private EventManager globalEventManager;
	private EventManager prologLocalEventManager;

    	
	public ThemePrologController(){
		
		setModal(true);
		// Both managers come from static fields of other controllers. The local one is
		// dereferenced just below, so it must be assigned before this dialog is built.
		globalEventManager		= ThemeController.globalEventManager;
		prologLocalEventManager = ThemeMenuBarController.menubarLocalEventManager;
		
		// Places the dialog at one tenth of the screen width and one fifth of the height; on a
		// 1920x1080 screen that is (192, 216).
		setLocation((int)ComponentSizes.srnWdth()/10,(int)ComponentSizes.srnHght()/5);
		
		//register the events to local(Prolog) event manager
		prologLocalEventManager.registerEvent(EventTag.CheckSelected, this);
		prologLocalEventManager.registerEvent(EventTag.SetTask, this);
		
	}
	
	/**
	 * Builds the whole dialog and shows it. Because the dialog is modal, setVisible(true) at the
	 * end blocks until dispose is called, so the panel is returned only after the dialog closes.
	 */
	public ThemePanel addProlog(){
		setFont(FontAndColorChooser.getFontForPrologText());
		detailsPanel    = addDetails();
		infoSelectionPanel    = addPhoneInfo();
		centrePanel.setLayout(new BoxLayout(centrePanel, BoxLayout.X_AXIS));
		centrePanel.setBorder(specialBorder);
		setResizable(false);
		setUndecorated(true);
		ThemePanel buttonPanel = new ThemePanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		cancelButton = new ThemeButton(locale.getString("CREATE_NEW_THEME_BUTTON_CANCEL"));
		cancelButton.setBorder(new EmptyBorder(4,4,4,4));
		cancelButton.setFont(FontAndColorChooser.getfontForButtons());
		cancelButton.addActionListener(this);
		
		// OK is created before addComponentTree runs, because that method's selection event calls
		// okButton.setEnabled in valueChanged.
		okButton 	 = new ThemeButton(locale.getString("CREATE_NEW_THEME_BUTTON_OK"));
		okButton.setFont(FontAndColorChooser.getfontForButtons());
		// OK stays disabled until a component choice is made: "all possible", a browsed theme
		// file, or a CheckSelected event with status true.
		okButton.setEnabled(false);
		okButton.setFocusPainted(false);
		okButton.setBorder(new EmptyBorder(4,4,4,4));
		
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension((int)(10 * widthFactor),0)));
		buttonPanel.add(cancelButton);
		cancelButton.setFocusPainted(false);
		
		okButton.addActionListener(this);

		contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
		centrePanel.add(infoSelectionPanel);
		centrePanel.add(Box.createRigidArea(new Dimension((int)(37*widthFactor),0)));
		// Runs after infoSelectionPanel is assigned, because the tree pane copies that panel's
		// preferred height.
		centrePanel.add(addComponentTree());
		// Each panel gets its X alignment twice; the later calls win, so the details, centre and
		// button panels all end up RIGHT_ALIGNMENT in the vertical box.
		detailsPanel.setAlignmentX(LEFT_ALIGNMENT);
		centrePanel.setAlignmentX(LEFT_ALIGNMENT);
		detailsPanel.setAlignmentX(RIGHT_ALIGNMENT);
		buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
		centrePanel.setAlignmentX(RIGHT_ALIGNMENT);
		buttonPanel.setAlignmentX(RIGHT_ALIGNMENT);
		contentPanel.add(Box.createRigidArea(new Dimension(0,below_title)));
		contentPanel.add(detailsPanel);
		contentPanel.add(Box.createRigidArea(new Dimension(0,(int) (30 * heightFactor))));
		contentPanel.add(centrePanel);		
		contentPanel.add(Box.createRigidArea(new Dimension(0,(int)  (10 * heightFactor))));
		contentPanel.add(buttonPanel);
		contentPanel.setBorder(FontAndColorChooser.getBorderForProlog());
		// pack sizes the undecorated, non-resizable dialog to the preferred sizes fixed on the
		// fields and panes.
		setContentPane(contentPanel);
		pack();
		setVisible(true);
		
		return contentPanel;
	}
	
	
	/**
	 * This method returns a panel with the label and text field for the theme name,
	 * followed by the author information
	 * @return ThemePanel
	 */
	
	private ThemePanel addDetails()
    {
        // Must run before addPhoneInfo and addComponentTree, because those size their lists and
        // panes from themeNameTF's preferred width.
        ThemePanel panel = new ThemePanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        themeNameLabel = new ThemeLabel(locale.getString("CREATE_NEW_THEME_THEME_NAME"));
        themeNameLabel.setFont(FontAndColorChooser.getFontForPrologText());
        // The static field is replaced by each new dialog, so it always refers to the newest
        // instance's name field.
        themeNameTF = new ThemeTextField(19);
        themeNameTF.setDocument(new ThemeNameDocument());
        themeNameTF.setFont(FontAndColorChooser.getprologeditfont());
        themeNameTF.setBackground(FontAndColorChooser.getColorForProlog());
        themeNameLabel.setForeground(FontAndColorChooser.getColorForPrologText());
        // Proposes a name not yet used in the works directory; this also moves the shared
        // themeNameIndex.
        String name = uniqueThemeName();
        themeNameTF.setText(name);
        themeNameTF.addActionListener(this);
        themeNameTF.setBorder(new LineBorder(Color.white, 1));
        // Pinning minimum, maximum and preferred size to one value stops the X-axis BoxLayout from
        // stretching or shrinking the field.
        themeNameTF.setMinimumSize(new Dimension(themeNameTF.getPreferredSize()));
        themeNameTF.setMaximumSize(new Dimension(themeNameTF.getPreferredSize()));
        themeNameTF.setPreferredSize(new Dimension(themeNameTF.getPreferredSize()));
        ThemeLabel themeVersionLabel = new ThemeLabel(locale.getString("CREATE_NEW_THEME_VERSION"));
        themeVersionLabel.setFont(FontAndColorChooser.getFontForPrologText());
        // The column count is scaled too; with widthFactor 1.5 the field gets (int)(6.0) = 6
        // columns.
        themeVersion = new ThemeTextField((int)(4 * widthFactor));
        themeVersion.setBackground(FontAndColorChooser.getColorForProlog());
        themeVersion.setBorder(new LineBorder(Color.white, 1));
        themeVersion.setMaximumSize(new Dimension(themeVersion.getPreferredSize()));
        themeVersion.setPreferredSize(new Dimension(themeVersion.getPreferredSize()));
        panel.add(Box.createRigidArea(new Dimension((int)(16 * widthFactor), 0)));
        panel.add(themeNameLabel);
        panel.add(Box.createRigidArea(new Dimension((int)(42 *widthFactor), 0)));
        panel.add(themeNameTF);
        panel.add(Box.createRigidArea(new Dimension((int)(50 * widthFactor), 0)));
        panel.add(addAuthorInfoPanel());
        return panel;
    }
	
	
	
	   /**
	 * This method returns a panel with the contents of phone infomation and selection for Prolog.
	 * @return ThemePanel
	 */
	private ThemePanel addPhoneInfo(){
		
		ThemePanel phoneSelectionPanel =  new ThemePanel();
		phoneSelectionPanel.setLayout(new BoxLayout(phoneSelectionPanel,BoxLayout.Y_AXIS));
		phoneSelectionPanel.add(addPhoneModels());
		
		phoneSelectionPanel.add(Box.createRigidArea(new Dimension(0,(int) (10 * heightFactor))));
		phoneSelectionPanel.add(addSelectionGroup());
		phoneSelectionPanel.add(Box.createRigidArea(new Dimension(0,(int) (10 * heightFactor))));
		phoneSelectionPanel.add(addPhoneResolutions());
		phoneSelectionPanel.add(Box.createRigidArea(new Dimension(0,(int) (10 * heightFactor))));
		return phoneSelectionPanel;
	}
	/**
	 * This method returns a panel which has the phone resolutions in combo boxes
	 * @return ThemePanel
	 */
	private ThemePanel addPhoneResolutions(){
		
		ThemePanel resolutionMainPanel = new ThemePanel();
		resolutionMainPanel.setAlignmentX(LEFT_ALIGNMENT);
		resolutionMainPanel.setLayout(new BoxLayout(resolutionMainPanel,BoxLayout.X_AXIS));
		
		ThemeLabel resolutionsLabel = new ThemeLabel("DISPLAY SIZE");
		resolutionsLabel.setFont(FontAndColorChooser.getFontForPrologText());
		resolutionsLabel.setForeground(FontAndColorChooser.getColorForPrologText());
		resolutionsLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		resolutionComboBox = new ThemeComboBox();
		resolutionComboBox.setAlignmentY(Component.TOP_ALIGNMENT);
		resolutionComboBox.addItemListener(this);
		
		ThemePanel resolutionComboPanel = new ThemePanel();
		resolutionComboPanel.setAlignmentX(LEFT_ALIGNMENT);
		resolutionComboPanel.setLayout(new BoxLayout(resolutionComboPanel,BoxLayout.X_AXIS));
		// The combo panel takes the name field's width so the combo lines up with the phone list
		// above it.
		resolutionComboPanel.setPreferredSize(new Dimension((int)themeNameTF.getPreferredSize().getWidth(), (int)resolutionComboBox.getPreferredSize().getHeight()));
		resolutionComboPanel.add(resolutionComboBox);

		resolutionMainPanel.add(resolutionsLabel);

		resolutionMainPanel.add(Box.createRigidArea(new Dimension((int)(30 * widthFactor), 0)));
		resolutionMainPanel.add(resolutionComboPanel);
		resolutionMainPanel.add(Box.createRigidArea(new Dimension((int)(17 * widthFactor), 0)));

		return resolutionMainPanel;
	}
	
	   /**
	 * This method returns a panel which has the phone models to be selected for Prolog
	 * @return ThemePanel
	 */
	private ThemePanel addPhoneModels(){
		
		ThemePanel phoneModelsMainPanel = new ThemePanel();
		phoneModelsMainPanel.setAlignmentX(LEFT_ALIGNMENT);
		phoneModelsMainPanel.setLayout(new BoxLayout(phoneModelsMainPanel,BoxLayout.X_AXIS));
		ThemeLabel phoneLabel = new ThemeLabel(locale.getString("CREATE_NEW_THEME_PHONE_MODEL"));
		phoneLabel.setFont(FontAndColorChooser.getFontForPrologText());
		phoneLabel.setForeground(FontAndColorChooser.getColorForPrologText());
		phoneLabel.setAlignmentY(Component.TOP_ALIGNMENT);

		Vector xmls = null;
		// Names come from the phones configuration directory; only names ending in .xml become
		// list entries.
		String[] list1 = getPhoneModels();
			
		// The array has one slot per directory entry, so every non-.xml entry leaves a trailing
		// null slot in the list; valueChanged stops when such an entry is selected.
		String[] xmls1 = new String[list1.length];
		
		int j =0 ;
		for (int i=0; i<list1.length;i++)
			{
				// Strips the four-character extension, for example "phoneA.xml" becomes "phoneA",
				// and packs the kept names at the front of the array.
				if (list1[i].endsWith(".xml"))
				{
				  xmls1[j] = list1[i];
				  xmls1[j] = xmls1[j].substring(0,xmls1[j].length()-4);
				  j = j+1;				  
					
				}
			}
		
		// Single selection means getSelectedIndices in valueChanged has at most one entry, so its
		// resolution branch covers every real selection.
		phoneList = new ThemeList(xmls1);
		phoneList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		phoneList.setBackground(Color.white);
		phoneList.setSelectionBackground(FontAndColorChooser.colorForPrologList);
		phoneList.addListSelectionListener(this);
		
		//to remove focus cell's blue border
		UIManager.put("List.focusCellHighlightBorder",new BorderUIResource(new EmptyBorder(1,1,1,1)));
		
		ThemeScrollPane phonePane = new ThemeScrollPane(phoneList);
		phonePane.getViewport().setBackground(FontAndColorChooser.getColorForProlog());	
		phonePane.setViewportBorder(new LineBorder(Color.white,1));
		// Width is tied to the name field and the height keeps the pane's own preferred height;
		// the maximum size stops BoxLayout from widening it.
		phonePane.setPreferredSize(new Dimension((int)themeNameTF.getPreferredSize().getWidth(), (int)phonePane.getPreferredSize().getHeight()));
		phonePane.setMaximumSize(new Dimension((int)themeNameTF.getPreferredSize().getWidth(), (int)phonePane.getPreferredSize().getHeight()));
		phonePane.setAlignmentY(Component.TOP_ALIGNMENT);
		phoneModelsMainPanel.add(phoneLabel);
		phoneModelsMainPanel.add(Box.createRigidArea(new Dimension((int)(30 * widthFactor), 0)));
		phoneModelsMainPanel.add(phonePane);
		phonePane.setBorder(new LineBorder(Color.white,1));
		return phoneModelsMainPanel;
	}
		
	/**
	 * This method return a panel which has the Selection Group with all radiobuttons for 
	 * Prolog Selections
	 * @return ThemePanel
	 */
	
	private ThemePanel addSelectionGroup(){
		
		ThemePanel selectionMainPanel = new ThemePanel();
		selectionMainPanel.setAlignmentX(LEFT_ALIGNMENT);
		ThemeLabel componentsLabel = new ThemeLabel (locale.getString("CREATE_NEW_THEME_COMPONENTS"));
		componentsLabel.setFont(FontAndColorChooser.getFontForPrologText());
		componentsLabel.setForeground(FontAndColorChooser.getColorForPrologText());
		componentsLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		selectionMainPanel.setLayout(new BoxLayout(selectionMainPanel,BoxLayout.X_AXIS));
		
		ThemePanel buttonGroupPanel = new ThemePanel();
		buttonGroupPanel.setAlignmentY(TOP_ALIGNMENT);
		buttonGroupPanel.setLayout(new BoxLayout(buttonGroupPanel,BoxLayout.Y_AXIS));
		
		
		radioButton1 =  new CustomRadio(locale.getString("PROLOG_ALL_POSSIBLE"));
		// Hidden helper button, used only through buttonGroup.
		dummyRadioButton= new CustomRadio("dummy");

		radioButton1.setEnabled(true);
		radioButton1.setAlignmentX(LEFT_ALIGNMENT);
		radioButton1.setFont(FontAndColorChooser.getFontForPrologText());
		buttonGroupPanel.add(radioButton1);
		radioButton1.addActionListener(this);
		
		//to select own set of components
		radioButton2 = new CustomRadio(locale.getString("PROLOG_CUSTOM"));
		radioButton2.setEnabled(true);
		radioButton2.addActionListener(this);
		radioButton2.setAlignmentX(LEFT_ALIGNMENT);
		radioButton2.setFont(FontAndColorChooser.getFontForPrologText());
		buttonGroupPanel.add(radioButton2);
		
		//to select the components as in a browsed theme
		ThemePanel asPanel = new ThemePanel();
		asPanel.setAlignmentX(LEFT_ALIGNMENT);
		browsexml = new ThemeButton();
		browsexml.setEnabled(true);
		browsexml.setFont(FontAndColorChooser.getFontForPrologText());
		browsexml.addActionListener(this);
		browsexml.setText(locale.getString("PROLOG_BROWSE"));
		asPanel.setLayout(new BoxLayout(asPanel,BoxLayout.X_AXIS));
		radioButton3 = new CustomRadio(locale.getString("PROLOG_AS_IN_THEME"));
		radioButton3.setEnabled(true);
		radioButton3.setAlignmentX(LEFT_ALIGNMENT);
		radioButton3.addActionListener(this);
		radioButton3.setFont(FontAndColorChooser.getFontForPrologText());
		
		asPanel.add(radioButton3);
		// Shows the browsed theme file name; it stays disabled until radioButton3 is chosen.
		asThemeField = new ThemeTextField(10);
		asThemeField.setBorder(new EmptyBorder(1, 1, 1, 1));
		asThemeField.setEnabled(false);
		asThemeField.setFont(FontAndColorChooser.getFontForPrologText());
		asThemeField.setBackground(FontAndColorChooser.getColorForProlog());
		asThemeField.setPreferredSize(asThemeField.getPreferredSize());
		asThemeField.setMaximumSize(asThemeField.getPreferredSize());
		asPanel.add(asThemeField);
		asPanel.add(Box.createRigidArea(new Dimension((int)(3 * widthFactor),0)));
		browsexml.setFocusPainted(false);
		browsexml.setBorder(new EmptyBorder(1,1,1,1));
		asPanel.add(browsexml);
		buttonGroupPanel.add(asPanel);
		
		
		// This button is styled but not added to any panel or to buttonGroup.
		CustomRadio radioButton = new CustomRadio(locale.getString("PROLOG_OWN_SET"));
		radioButton.setFont(FontAndColorChooser.getFontForPrologText());
		radioButton.setAlignmentX(LEFT_ALIGNMENT);
		// add all radio buttons to button group
		buttonGroup = new ButtonGroup();		
		// Grouping makes the choices exclusive; radioButton2 leaves the tree to be checked by
		// hand, with OK enabled through CheckSelected.
		buttonGroup.add(radioButton1);
		buttonGroup.add(radioButton3);
		buttonGroup.add(dummyRadioButton);
		buttonGroup.add(radioButton2);				
		selectionMainPanel.add(componentsLabel);
		selectionMainPanel.add(Box.createRigidArea(new Dimension((int)(30 * widthFactor),0)));
		selectionMainPanel.add(buttonGroupPanel);
		return selectionMainPanel;
		
	}
	
		
	
	  /**
	 * This method returns a panel which has a Label and a text field for
	 * the author name
	 * @return ThemePanel
	 */
		
	private ThemePanel addAuthorInfoPanel(){
		
		ThemeLabel authorLabel = new ThemeLabel(locale.getString("CREATE_NEW_THEME_AUTHOR"));
		authorLabel.setFont(FontAndColorChooser.getFontForPrologText());
		authorLabel.setForeground(FontAndColorChooser.getColorForPrologText());
		// Fixed to its preferred size like the theme name field, so the X-axis layout does not
		// stretch it.
		authorName = new ThemeTextField(19);
		// the author name defaults to the configured program owner
		authorName.setText(ThemeAppBundle.getPropBundle().getString("PROGRAM_OWNER"));
		authorName.setFont(FontAndColorChooser.getprologeditfont());
		authorName.setBackground(FontAndColorChooser.getColorForProlog());
		authorName.setBorder(new LineBorder(Color.white, 1));
		authorName.setPreferredSize(authorName.getPreferredSize());
		authorName.setMinimumSize(authorName.getPreferredSize());
		authorName.setMaximumSize(authorName.getPreferredSize());
		ThemePanel authorPanel = new ThemePanel();
		authorPanel.setLayout(new BoxLayout(authorPanel,BoxLayout.X_AXIS));
		authorPanel.add(authorLabel);
		// Unlike the other gaps, this 60 pixel gap is not scaled by widthFactor.
		authorPanel.add(Box.createRigidArea(new Dimension(60,0)));
		authorPanel.add(authorName);
		return authorPanel;
	}
	
	/**
	 * Lists the file names in the phones configuration directory
	 *
	 * @return String[]
	 */
	private String[] getPhoneModels(){
		
		String[] names = null;
		// The phones directory is CONFIG_DIR plus "phones", joined with the platform separator.
		String sourceDir=ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
		String sourceDir_Phones = sourceDir+File.separator+"phones";
		
		File f = new File(sourceDir_Phones);
		// File.list gives the names in no guaranteed order, and gives null when the path is not a
		// directory that can be read.
		names = f.list();
		return names;
		
	}
	
		/**
	 * This method returns the scroll pane that shows the component tree
	 * of the selected phone model
	 * @return ThemeScrollPane - tree container
	 */
	private ThemeScrollPane addComponentTree(){
		componentsSelection = new ThemeScrollPane();
		// Width is one and a half times the name field's preferred width (200 gives 300), and the
		// height matches the phone info column beside it.
		componentsSelection.setPreferredSize(new Dimension((int)(themeNameTF.getPreferredSize().getWidth()*1.5), (int)infoSelectionPanel.getPreferredSize().getHeight()));
		JComponent viewport = componentsSelection.getViewport();
		componentsSelection.setBorder(new LineBorder(Color.white,1));
		viewport.setBackground(FontAndColorChooser.getColorForProlog());

		// Selecting the first model fires valueChanged, which builds that phone's tree and display
		// sizes before the dialog is shown; okButton, the radio buttons and browsexml must already
		// exist at this point.
		phoneList.setSelectedIndex(0);
		// The renderer is set after that first selection.
		phoneList.setCellRenderer(listCell);

		return componentsSelection;
	}
	/**
	 * Counts the phone-list selections handled by valueChanged.
	 */
	int list = 0;
	/**
	 * The single selected model name; OK stores it on the theme with setFirstPhone.
	 */
	String firstPhoneModel = null;
	
	
	/**
	 * Rebuilds the component tree for the selected phone and resets the component choice, since
	 * selections made on the old tree no longer apply.
	 */
	public void valueChanged(ListSelectionEvent lse) {
		
		// Adjusting events arrive while the selection is still changing; skipping them means one
		// rebuild per final selection.
		if (lse.getValueIsAdjusting())
			return;
		
		if (lse.getSource().equals(phoneList))
		{
			list = list +1;
			
			ThemeList source = (ThemeList)lse.getSource();
			// Selecting the hidden button clears the visible radio choice, and OK is disabled
			// until a new choice is made for the new tree.
			dummyRadioButton.setSelected(true);
			okButton.setEnabled(false);
			Object[] sessionObjects  = source.getSelectedValues();	
			selectedPhones.clear();
			// The display sizes are reloaded only when the model actually changes, compared
			// ignoring case.
			if (source.getSelectedIndices().length==1){
				
				firstPhoneModel = (String) source.getSelectedValue();
				if (currentPhoneModel==null || !currentPhoneModel.equalsIgnoreCase(firstPhoneModel)){
				    
					currentPhoneModel = firstPhoneModel;
					populateResolutionCombo(firstPhoneModel);
				}
			}

			for (int i=0; i<sessionObjects.length;i++){
				
				// A null entry is one of the empty slots left by addPhoneModels; returning here
				// keeps the previous tree and theme.
				if (sessionObjects[i]==null)
					return;
				selectedPhones.add((String) sessionObjects[i]);
			}
			try {
				if (selectedPhones == null)
					return;
				// A fresh tree controller is built for every selection; if building it throws, the
				// message is shown and the previous tree and theme stay in place.
				taskList = new TaskListTreeController(selectedPhones);
				theme = taskList.getSkin();
				componentsSelection.setViewportView(taskList);
			} catch (Exception e) {
				e.printStackTrace();
				ThemeOptionPane.showMessageDialog(this, e.getMessage());
			}
			
			// The choice controls are enabled again even when building the tree failed.
			radioButton1.setEnabled(true);
			radioButton2.setEnabled(true);
			radioButton3.setEnabled(true);
			browsexml.setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent ae) {
		
		// OK finishes the theme only when the name is non-empty and not already used by a theme;
		// otherwise it shows a message and the dialog stays open.
		if (ae.getSource().equals(okButton)){
			if (theme == null)
				return;
			if (taskList!=null){

				String myworksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
				// The theme is read again from the current tree controller before its attributes
				// are set.
				theme = taskList.getSkin();
				if(themeNameTF.getText().length() == 0){
					ThemeOptionPane.showMessageDialog(this, locale.getString("PLEASE_ENTER_NEW_THEME"), locale.getString("NEW_THEME"), ThemeOptionPane.INFORMATION_MESSAGE);
				}
				else{
					//check if another collection by same name exists
					if (ThemeAppUtils.ifThemeAlreadyExists(myworksDir,themeNameTF.getText())){
						themeNameTF.setText("");						
					ThemeOptionPane.showMessageDialog(this,locale.getString("PLEASE_ENTER_NEW_NAME"),locale.getString("NEW_THEME"),ThemeOptionPane.INFORMATION_MESSAGE);
					} else {
					// The theme directory defaults to MYWORKS_DIR plus the typed name.
					String msgofThemeAlrdyExist = myworksDir+File.separator+themeNameTF.getText();
				
					File f = new File(msgofThemeAlrdyExist);	
					
						// A plain file or folder that is not a recognised theme may still hold the
						// path; a unique directory name is then generated, and if that throws the
						// original path is kept.
						if (f.exists()){
						try {
							String userDir = ThemeAppUtils.generateUniqueDirectoryName(myworksDir,themeNameTF.getText());
							msgofThemeAlrdyExist = userDir;					
						} catch (ThemeAppException e) {
							e.printStackTrace();
						}
					}
				
					// Records the single selected model, the typed name and the chosen directory
					// on the theme.
					theme.setFirstPhone(firstPhoneModel);
					theme.setThemeName(themeNameTF.getText());					
					theme.setThemeDir(msgofThemeAlrdyExist);
					// Without a portrait size for the phone the theme keeps its own display.
					if (this.selectedResolution != null)
						PrologBackend.setDefaultPhoneResolution(this.selectedResolution,theme);
					// An empty author field falls back to the PROGRAM_OWNER property, the same
					// value the field starts with.
					if (authorName.getText().length()!=0)
						theme.setAttribute("author", authorName.getText());
					else
					theme.setAttribute("author", ThemeAppBundle.getPropBundle().getString("PROGRAM_OWNER"));
					// The dialog is disposed before the transfer and preview generation on every
					// system (kept open, the modal dialog would block the window).
					dispose();
					// The root of the current tree carries the component selection handed to
					// PrologBackend under the "Prolog" label.
					PrologBackend.setTransferSelection((DefaultMutableTreeNode)((DefaultTreeModel)taskList.getModel()).getRoot(),"Prolog");
					
					//Generating Preview screen previews
					try {
						// A preview failure is only printed; registration and the events below
						// still run.
						theme.getThemePreview().generateAllBasePreviewScreens(null, null, null);
					} catch (PreviewException pe) {
						pe.printStackTrace();
					}
				
				// The theme object representing the theme being editted and its corresponding package are to be stored.
				theme.setPackage(themeNameTF.getText());
		    	
				// Themes are registered under the lower-cased name, so "MyTheme" is stored as
				// "mytheme".
				S60Objects.setS60Object(themeNameTF.getText().toLowerCase(), theme);
				
		    	// Sound file browsing is limited to the formats this theme supports.
		    	BrowserFileFilter.setSoundFormat(SoundData.listofFormats(theme));
		    	// The shared map is cleared before it carries the new theme for AddTab.
		    	map.clear();
		    	map.put("EditS60Theme", theme);
		    	globalEventManager.raiseEvent(EventTag.AddTab, map);
		    	// A fresh map carries the RefreshBrowser payload, so the AddTab payload is left
		    	// unchanged.
		    	map = new HashMap();
		    	map.put("OpenedThemeName", theme.getThemeName());
		    	globalEventManager.raiseEvent(EventTag.RefreshBrowser, map);
				}
			        
				}
			}
		}

        // Every radio click first disables the theme file field; only radioButton3 enables it
        // again below.
        if (ae.getSource() instanceof CustomRadio){
            asThemeField.setEnabled(false);
            // Choosing "all possible" marks every node in the tree and enables OK at once; with no
            // tree nothing happens.
            if (ae.getSource().equals(radioButton1)){
                if (taskList!=null){
                    PrologBackend.setSelectionForAll((DefaultMutableTreeNode)((DefaultTreeModel)taskList.getModel()).getRoot());
                    okButton.setEnabled(true);
                    taskList.repaint();
                }		
            }
            if (ae.getSource().equals(radioButton3)){
                browsexml.setEnabled(true);
                asThemeField.setEnabled(true);
            }

        } else if (ae.getSource().equals(cancelButton)){
            // Gives back the suffix reserved when this dialog proposed its name; with index 3 the
            // next dialog starts its search at 2. The index never drops below zero.
            if (themeNameIndex!=0)
                themeNameIndex= themeNameIndex-1;
            dispose();
        } else if (ae.getSource().equals(browsexml)) {
            // Browsing implies the "as in theme" choice, so that button is selected first.
            radioButton3.setSelected(true);
            // The chooser offers only .tdf files, because the catch-all filter is removed.
            ThemeFileChooser fileChooser = new ThemeFileChooser();    		
            final String desc = ThemeAppBundle.getLocale().getString("THEME_FILE_ONLY");
            final String[] extens = {".tdf"};
            fileChooser.addChoosableFileFilter(new OwnFileFilter(extens,desc));
            fileChooser.setAcceptAllFileFilterUsed(false);

            //show default file chooser
            fileChooser.showOpenDialog(this.getParent());
            // With no file chosen, the selection is null and nothing changes.
            File selFile = fileChooser.getSelectedFile();
            if(null != selFile) {
                 setSkinFile(selFile.getAbsolutePath(),fileChooser.getSelectedFile().getName());
            }
        }
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
    
	/**
	 * This method will take care of Browsed skin selected
	 * @param absolutePath path of the selected theme file
	 * @param skinName name of the selected theme file
	 */

    private void setSkinFile(String absolutePath, String skinName) {
        
        
            // The field shows only the file name, while the tree receives the absolute path so it
            // can read the file. taskList must already exist, which the initial phone selection
            // provides.
            asThemeField.setText(skinName);
             taskList.setAsTheme(absolutePath, skinName);
            taskList.repaint();
            taskList.updateUI();
            okButton.setEnabled(true);

        
    }
    
	/**
	 * uniqueThemeName
	 *
	 * @return unique theme name for prolog by querying default name with index attached to it.
	 */
	public String uniqueThemeName(){
		
		
		// Returns the default name with the lowest suffix, starting from the shared index, that is
		// neither a directory entry nor an existing theme. For example, with index 0 and suffixes
		// 0 and 1 taken, it returns the name with suffix 2.
		String myworksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
		File f = new File(myworksDir);
		String defaultName = locale.getString("THEME_DEFAULT_NAME");
		// Directory entries are added to the static vector on every call, so it also keeps names
		// from earlier calls.
		String[] files = f.list();
		for (int i=0;i<files.length;i++)
			fileListVector.add(files[i]);
		
		 // The index is left at the returned suffix, so a later call begins its search there.
		 while (fileListVector.contains(defaultName+themeNameIndex)|| ThemeAppUtils.ifThemeAlreadyExists(myworksDir,defaultName+themeNameIndex))
			 themeNameIndex = themeNameIndex + 1;
		 
		 return defaultName+themeNameIndex;
		
		 
	}
     
     /**
      * Reports whether the works directory holds an entry whose name equals themeName ignoring
      * case.
      */
     public boolean ifThemeExists(String themeName){
     	
     	boolean status = false;
     	
     	String myworksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
     	File f = new File(myworksDir);
     		String defaultName = locale.getString("THEME_DEFAULT_NAME");
 			String[] files = f.list();
 		// Stops at the first match; with no match the result stays false.
 		for (int i=0;i<files.length;i++){
 			if (themeName.equalsIgnoreCase(files[i])){
 				status = true;
 				break;
 			}
 		}
 			return status;
     }

	/**
	 * Handles the two events registered in the constructor; both branches lead to a return value
	 * of false.
	 */
	public boolean handleEvent(EventId eventTag, HashMap eventData) {
		
		// The CheckOkStatus entry must hold a Boolean; it switches OK on or off directly.
		if(eventTag.equals(EventTag.CheckSelected)) {
			boolean status = ((Boolean) eventData.get("CheckOkStatus")).booleanValue();
			okButton.setEnabled(status);		
		}
		
		if(eventTag.equals(EventTag.SetTask)){
			
			// setSelected changes the button state without firing an ActionEvent, so
			// actionPerformed is not run for this change.
			this.radioButton2.setSelected(true);
			
		}
		
		return false;
	}
    
    /**
     * Fills the combo with the portrait display sizes of the given phone, in the order getDisplays
     * returns them.
     */
    private void populateResolutionCombo(String firstphoneName ) {
        
        // Removing items fires only DESELECTED events, so selectedResolution keeps its old value
        // until a new item is selected. If the phone has no portrait sizes, the combo stays empty
        // and selectedResolution is cleared.
        if (resolutionComboBox.getItemCount()!=0)
            resolutionComboBox.removeAllItems();
        
        // The Display entries are parsed through their toString text, split on underscores.
        List l = PhonesMetaData.getDisplays(firstphoneName);
        

        List displays = new ArrayList();
        
        // Keeps a display when its second token starts with "p" ignoring case; for example
        // "240x320_portrait" is kept and "320x240_landscape" is dropped.
        for(int i = 0; i<l.size();i++){
            
            String str = ((Display)l.get(i)).toString();
            
            
            List lst = new ArrayList();
            int k = 0;
            
            StringTokenizer tk = new StringTokenizer(str,"_");
            
            while(tk.hasMoreTokens()){
                // k always equals the list size here, so inserting at k appends each token in
                // order.
                lst.add(k,tk.nextToken().trim());
                k++;
            }
      
            //enable only portrait options
            if(((String)lst.get(1)).toLowerCase().startsWith("p")){
                displays.add(l.get(i));
            }
            
        }
        
        // With no portrait entries the combo stays empty and no resolution is sent when OK is
        // pressed.
        int s = displays.size();
        if(s == 0) {
            selectedResolution = null;
            return;
        }
        // Each kept display adds only its first token, the size part before the first underscore.
        for(int i = 0;i<s;i++){
            
            List lst = new ArrayList();
            String ds = ((Display)displays.get(i)).toString();
            
            StringTokenizer st = new StringTokenizer(ds,"_");
            
            while(st.hasMoreTokens()){
                lst.add(st.nextToken().trim());
            }
            
            // With the default combo model, the first item added to an empty combo becomes
            // selected and fires SELECTED, so selectedResolution takes the first portrait size.
            resolutionComboBox.addItem((String)lst.get(0));
            
        }
        
    }

    /**
     * Only SELECTED events are handled, so a removal alone does not change selectedResolution.
     */
    public void itemStateChanged(ItemEvent ie) {
        if(ie.getStateChange() == ItemEvent.SELECTED){
            if(ie.getSource().equals(resolutionComboBox)){
                // The chosen item is the size string added by populateResolutionCombo, later
                // passed to PrologBackend when OK is pressed.
                selectedResolution = resolutionComboBox.getSelectedItem();
                 Debug.out("item selected:"+selectedResolution);
            }
        }
    }
}
