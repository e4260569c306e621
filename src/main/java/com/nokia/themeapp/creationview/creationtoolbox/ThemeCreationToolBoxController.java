/*
 * Builds the theme editor's tool box and keeps it in step with the edited selection. The tool box
 * holds zoom, sections, dim, design aids, mirror, tile, mask, colourize, a two-choice properties
 * row and a layers toggle, in collapsible sections. Clicks reach mouseClicked and slider changes
 * reach stateChanged. Button, menu item and text field actions are queued by actionPerformed and
 * handled on the event dispatch thread. Each handler updates the tool flags and label backgrounds,
 * then raises a tool event on the local event manager carrying the map from currentState.
 * handleEvent applies incoming events, and resetToolBox(Object) stores the object passed to
 * ThemeCreationToolBoxBackend.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.creationtoolbox.color.ThemeAppColorChooser;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppPopupListener;
import com.nokia.themeapp.general.ThemeAppPopupMenu;
import com.nokia.themeapp.general.ThemeEditingAreaTags;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeMenuItem;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemePopupMenu;
import com.nokia.themeapp.guicomponents.ThemeSeparator;
import com.nokia.themeapp.guicomponents.ThemeSlider;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.menubar.ThemeMenuBarController;
import com.nokia.themeapp.model.ToolBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acting as its own ActionListener, MouseListener and ChangeListener lets every widget built in
 * createMenuBar report to one of three handlers, which tell widgets apart by identity or type; as
 * an EventHandler it receives the events registered in the constructor through handleEvent.
 */
public class ThemeCreationToolBoxController extends ThemePanel implements ActionListener, MouseListener, ChangeListener, EventHandler{

	private GridBagLayout gridBag=null;
	private GridBagConstraints gc=null;

	//Menus
	private ThemeButton menuMove=null,menuRotate=null,menuColourize=null;
	/**
	 * The enabled status of menuSections, menuDesign, menuMirror, menuMask and menuTile gates
	 * mouseClicked and resetState; a white background marks sections, design, mirror or mask as
	 * switched on.
	 */
	private ThemeLabel menuTile=null,title=null,menuZoom=null,menuDimm=null,menuSections=null,menuMask=null,menuDesign=null,menuMirror=null;
	/**
	 * The sbZoom, sbDimm, sbTile and sbMask labels show the shared arrow icon and are tied to the
	 * popup of their row; sbTile and sbMask are enabled and disabled together with their menu
	 * labels.
	 */
	private ThemeLabel sbPart=null,sbZoom=null,sbDimm=null,sbMask=null,sbTile=null;
	private ThemePanel panelPart=null,panelZoom=null,panelDimm=null,panelMask=null,iepPanel=null,spPanelnew=null,effectPanel=null;
	private ThemeTextField tfZoom=null,tfPart=null;
	/**
	 * actionPerformedAfter identifies a chosen item by comparing its parent with popupZoom,
	 * popupMask or popupTile, so these references must stay the menus actually built in
	 * createMenuBar.
	 */
	private ThemePopupMenu popupZoom, popupParts, popupMirror, popup, popupMask, popupTile;
	/**
	 * popupDimm carries the dim slider with a 0 to 100 range, and stateChanged receives its
	 * changes.
	 */
	private ThemeAppPopupMenu popupCombo,popupDimm;
	/**
	 * Reassigned for each popup row; every listener is attached before the next assignment, so the
	 * field ends up holding only the mask arrow's listener.
	 */
	private MouseListener popupListener;
	
	private String[] maskStrings=null;
	private String[] tileStrings=null;
	/**
	 * Internal tile names sent as toolboxTileString, in the same order as the localized
	 * tileStrings, so popup position 1 sends "Tile_X"; clicking the tile label itself always sends
	 * the first entry.
	 */
	private String[] tileVals={"Tile","Tile_X","Tile_Y"};
	/**
	 * Integers sent as MaskItemSelected for popup positions 0 to 2; setMaskStatus sends 3 when
	 * switching the mask on and 4 when switching it off.
	 */
	private int[] maskVals={0,1,2};
	/**
	 * Display text of the zoom popup, including shortcut hints; zoomStringVals holds the text
	 * written to the zoom field for the same position and zoomVals the matching constant, all nine
	 * entries in step.
	 */
	private String[] zoomStrings={"100 %   Ctrl+1","200 %   Ctrl+2","300 %   Ctrl+3","400 %   Ctrl+4","500 %   Ctrl+5","600 %   Ctrl+6","800 %   Ctrl+8","1200 %","1600 %"};
        /**
         * Writing "300%" rather than "300 %   Ctrl+3" keeps the field readable by
         * currentZoomValue, which only parses text ending in "%".
         */
        private String[] zoomStringVals={"100%","200%","300%","400%","500%","600%","800%","1200%","1600%"};
	private double[] zoomVals={ThemeEditingAreaTags.ZOOM_100,ThemeEditingAreaTags.ZOOM_200,ThemeEditingAreaTags.ZOOM_300,ThemeEditingAreaTags.ZOOM_400,ThemeEditingAreaTags.ZOOM_500,ThemeEditingAreaTags.ZOOM_600,ThemeEditingAreaTags.ZOOM_800,ThemeEditingAreaTags.ZOOM_1200,ThemeEditingAreaTags.ZOOM_1600};

	private static int count = 0;
	private Color partsColor = null, unselectedColor = null;
	
	/**
	 * The On flags say whether a tool is switched on and go out as the ToolBox...On keys of
	 * currentState; resetState compares them with incoming values and toggles only on a
	 * difference.
	 */
	private boolean sectionsOn=false;
	private boolean designOn=false;
	private boolean mirrorOn=false;
	private boolean maskOn=false;
	//tool states
	private boolean sectionState=false,designAidsState=false,mirrorState=false,tileState=false,maskState=false;
	/**
	 * Chooses the mask label text in consistentState and resetToolBoxForSVG, and like maskState it
	 * enables the mask row there.
	 */
	private boolean softMaskState=false;
    /**
     * The State flags record whether a tool is available for the current selection; they are
     * reported by currentState and are usually changed together with the enabled status of the
     * matching label.
     */
    private boolean dimState=false,colourizeState=false,colourLookUpState=false, layersState = false, isSVGState = false;
	private boolean isElement=false;
	private boolean hasChildNodes=false;
	private String colourToolType=null;
	/**
	 * Zoom as a factor, 1.0 for "100%"; refreshed from the text field by currentZoomValue before
	 * each use, so the field text, not this value, decides what is reported.
	 */
	private double globalZoomValue=0.0;
    /**
     * Dim slider value reported as DimValue; starts at 50 to match the slider set in
     * createMenuBar.
     */
    private int sliderValue=0;
	/**
	 * The two properties radios; resetToolBox sets their texts, and actionPerformedAfter maps
	 * those texts back to internal property names.
	 */
	private CustomRadio cRad1=null,cRad2=null;
	public static int toolBoxHt=0;

	private ResourceBundle localeBundles=null;

	/**
	 * Only setTextForZoom raises on the global manager; every tool event goes to
	 * localEventManager.
	 */
	private EventManager globalEventManager;
	//event manager of the latest edit panel
	private EventManager localEventManager;
	
	/**
	 * Cleared, refilled and returned by every currentState call, so each payload that holds it
	 * sees the latest state, not the state at the moment it was sent.
	 */
	private HashMap currentState=new HashMap();	
	/**
	 * Reused for PropertyChanged payloads and cleared before each use.
	 */
	private HashMap map1=new HashMap();
	/**
	 * Shared between event payloads and getMaskMap, which refills it with popup entries; each user
	 * clears it first.
	 */
	private HashMap maskMap=new HashMap();
	private HashMap zoomMap=new HashMap();
	private HashMap tileMap=new HashMap();
	
	/**
	 * Created once in the constructor together with its dialog; actionPerformedAfter sets its tool
	 * type before showing the dialog.
	 */
	private ThemeAppColorChooser saColorChooser=null;
	private ThemeDialog colorChooser=null;
	
	/**
	 * The edited entity, set by resetToolBox(Object); null until then, and passed as is to every
	 * ThemeCreationToolBoxBackend call here.
	 */
	private Object object = null;
	
	private ButtonGroup bg = null;
	/**
	 * Localized text of the radio last applied, so a repeated action on the same choice sends no
	 * PropertyChanged.
	 */
	private String currentRadioButton = null;
	/**
	 * Only stored by setPropertiesVisible and returned by isPropertiesVisible; nothing else in
	 * this class reads it.
	 */
	private boolean visibility = false;

	/**
	 * Field initializers, including those declared further down such as adjustingValue = -1 and
	 * the null fonts, run before this body, so the assignments here win; they must precede
	 * createMenuBar, which reads the fonts, strings and row height.
	 */
	public ThemeCreationToolBoxController(){
		// Both managers are read once here; a later change to ThemeEditPanel.latestEventManager
		// does not redirect this instance's events or registrations.
		globalEventManager=ThemeController.globalEventManager;
		localEventManager=ThemeEditPanel.latestEventManager;

		localeBundles = ThemeAppBundle.getLocale();
		propBundles = ThemeAppBundle.getPropBundle();

		//height of a menu row
		adjustingValue = (int)Math.round(30 * ComponentSizes.hghtFtr());

		// The row height computed above is 30 pixels scaled by the height factor, e.g. 45 for a
		// factor of 1.5, and caps the height of every tool row.
		boldFont=FontAndColorChooser.getFontForPrologText();
		font=FontAndColorChooser.getFontForToolBoxFuncRow();

		// Two mask choices, in the popup order whose position indexes maskVals.
		maskStrings = new String[2];
		maskStrings[0] = localeBundles.getString("TOOLBOX_MASK_BUCKET");
		maskStrings[1] = localeBundles.getString("TOOLBOX_MASK_POINTER");

		// Same order as tileVals, so a popup position picks the matching internal name.
		tileStrings = new String[3];
		tileStrings[0] = localeBundles.getString("TOOLBOX_MENU_TILE");
		tileStrings[1] = localeBundles.getString("TOOLBOX_MENU_TILE_X");
		tileStrings[2] = localeBundles.getString("TOOLBOX_MENU_TILE_Y");
		
		// Localized radio texts; actionPerformedAfter and resetToolBox compare them
		// case-insensitively to translate to and from "Single Bitmap", "9 Piece Bitmap", "still"
		// and "animate".
		singlePiece=localeBundles.getString("PROPERTIES_SINGLE_PIECE");
		ninePiece=localeBundles.getString("PROPERTIES_NINE_PIECE") ;
		still=localeBundles.getString("PROPERTIES_STILL");
		animate=localeBundles.getString("PROPERTIES_ANIMATE");

		this.setBackground(FontAndColorChooser.getBackgroundColor());
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		createMenuBar();

		saColorChooser=new ThemeAppColorChooser();
		colorChooser=ThemeAppColorChooser.createDialog(saColorChooser);

		// ToolBoxReset goes to resetState, MenuBarZoomView and ToolBoxResetOnly adjust zoom (the
		// latter also dim), and ToolBoxResetForSVG enables or disables mirror, tile, mask and
		// colourize.
		localEventManager.registerEvent(EventTag.ToolBoxReset,this);
		localEventManager.registerEvent(EventTag.MenuBarZoomView, this);
		localEventManager.registerEvent(EventTag.ToolBoxResetOnly, this);
		localEventManager.registerEvent(EventTag.ToolBoxResetForSVG, this);// svg mirror, tile, mask, colorize state on selection change
	}

	//menu bar dimensions
	private int adjustingValue = -1;
	/**
	 * Row panels kept as fields so mouseClicked can hide and show them when a section header is
	 * toggled.
	 */
	private ThemePanel zoomPanel = null, sectionPanel = null, dimPanel = null, designPanel = null, mirrorPanel = null,tilePanel= null,maskPanel = null,colourizePanel = null;

	/**
	 * Builds four stacked sections under the title: view tools (zoom, sections, dim, design),
	 * editing tools (mirror, tile, mask, colourize), the properties radios and the layers entry,
	 * each with a header arrow label that collapses it. Separators sit between them; the
	 * properties section and its separator start hidden.
	 */
	private void createMenuBar(){
		//get menu down arrow icon path.
		String arrowPath= ThemeAppBundle.getPropBundle().getString("TOOLBOX_DOWNARROW_ICON");

		// One arrow icon shared by every sb label.
		Image image = Toolkit.getDefaultToolkit().getImage(arrowPath);
		ImageIcon icon=new ImageIcon(image);
		
		minText1 = localeBundles.getString("TOOL_BOX_MINIMISE_TEXT1");
                minText2 = localeBundles.getString("TOOL_BOX_MINIMISE_TEXT2");
                minText3 = localeBundles.getString("TOOL_BOX_MINIMISE_TEXT3");
                minText4 = localeBundles.getString("TOOL_BOX_MINIMISE_TEXT4");
		
		// cTools holds the title row and the menu bar and is the only child added to this panel.
		ThemePanel cTools = new ThemePanel();
		cTools.setLayout(new BoxLayout(cTools,BoxLayout.Y_AXIS));
		
		ThemePanel tbPanel = new ThemePanel();
		tbPanel.setLayout(new BoxLayout(tbPanel, BoxLayout.X_AXIS));
		
		title = new ThemeLabel(localeBundles.getString("TOOLBOX_TITLE"));
		title.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		title.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		title.setBackground(unselectedColor);
		title.setFont(boldFont);
		tbPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		tbPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		tbPanel.add(title);
		cTools.add(tbPanel);
		
		ThemePanel menuBar = new ThemePanel();
		menuBar.setLayout(new BoxLayout(menuBar,BoxLayout.Y_AXIS));
		ThemePanel subMenuPanel1 = new ThemePanel();
		subMenuPanel1.setLayout(new BoxLayout(subMenuPanel1,BoxLayout.Y_AXIS));
		subMenuPanel1.setBackground(FontAndColorChooser.getBackgroundColor());
		
		ThemePanel minimisePanel = new ThemePanel();
		minimisePanel.setLayout(new BoxLayout(minimisePanel, BoxLayout.X_AXIS));
		minimisePanel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 0));
		minimisePanel.setBackground(FontAndColorChooser.getBackgroundColor());
		
		minimiseText1 = new ThemeLabel(minText1);
		minimiseText1.setFont(boldFont);
		// rightIcon is shown while a section is expanded and downIcon while it is collapsed, as
		// mouseClicked switches them.
		rightIcon = new ImageIcon(propBundles.getString("DOWN_ARROW_IMAGE"));
		downIcon = new ImageIcon(propBundles.getString("RIGHT_ARROW_IMAGE"));
		toggleButton1 = new ThemeLabel(rightIcon,SwingConstants.TRAILING);
		toggleButton1.setFont(font);
		toggleButton1.setPreferredSize(new Dimension(16, 16));
		minimiseText1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 16));
		minimiseText1.setMinimumSize(new Dimension(Integer.MAX_VALUE, 16));
		toggleButton1.addMouseListener(this);
		minimisePanel.add(minimiseText1);
		minimisePanel.add(toggleButton1);
		subMenuPanel1.add(minimisePanel);
		
		//Zoom
		zoomPanel = new ThemePanel();
		zoomPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		zoomPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		zoomPanel.setLayout(new BoxLayout(zoomPanel,BoxLayout.X_AXIS));

		// Chosen items are handled in actionPerformedAfter, which matches them to this menu
		// through their parent and uses their position as the index into zoomStringVals and
		// zoomVals.
		popupZoom = new ThemeAppPopupMenu(zoomStrings,this);
		menuZoom = new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_ZOOM"));
		menuZoom.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuZoom.setBackground(unselectedColor);
		menuZoom.setHorizontalAlignment(SwingConstants.LEFT);
		menuZoom.setHorizontalTextPosition(SwingConstants.LEFT);
		menuZoom.setFont(font);
		// The label and the arrow each get their own listener over the same popup, so both are
		// tied to the zoom choices.
		popupListener = new ThemeAppPopupListener(popupZoom,menuZoom);
		menuZoom.addMouseListener(popupListener);
		// Actions from the field are parsed, clamped and rounded to a whole hundred percent in
		// actionPerformedAfter.
		tfZoom = new ThemeTextField(localeBundles.getString("ZOOM_ONE_HUNDRED"), 5);
		tfZoom.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		tfZoom.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		tfZoom.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		tfZoom.setHorizontalAlignment(SwingConstants.LEFT);
		//addListener to zoom textfield
		tfZoom.addActionListener(this);

		sbZoom = new ThemeLabel(icon,SwingConstants.TRAILING);

		sbZoom.setBackground(unselectedColor);
		sbZoom.setHorizontalAlignment(SwingConstants.RIGHT);
		sbZoom.setHorizontalTextPosition(SwingConstants.RIGHT);
		//zoom popup on the arrow
		popupListener=new ThemeAppPopupListener(popupZoom,sbZoom);
		sbZoom.addMouseListener(popupListener);

		zoomPanel.add(menuZoom);
		zoomPanel.add(tfZoom);
		zoomPanel.add(sbZoom);   
		subMenuPanel1.add(zoomPanel);
		// Fixing the preferred size at its current value keeps the row size unchanged when label
		// texts or enabled states change later.
		zoomPanel.setPreferredSize(zoomPanel.getPreferredSize());
		//zoomPanel ends
		//sections
		sectionPanel = new ThemePanel();
		sectionPanel.setLayout(new BoxLayout(sectionPanel,BoxLayout.X_AXIS));
		sectionPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		sectionPanel.setBackground(FontAndColorChooser.getBackgroundColor());

		menuSections=new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_PARTS"));

		menuSections.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuSections.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuSections.setOpaque(true);
		menuSections.setBackground(unselectedColor);
		menuSections.setHorizontalAlignment(SwingConstants.LEFT);
		menuSections.setHorizontalTextPosition(SwingConstants.LEFT);
		menuSections.setFont(font);
		menuSections.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		// Sections toggles on a click handled by mouseClicked, only while the label is enabled.
		menuSections.addMouseListener(this);
		sectionPanel.add(menuSections);
		subMenuPanel1.add(sectionPanel);
		sectionPanel.setPreferredSize(sectionPanel.getPreferredSize());
		//sections ends
		//dimm with popup
		popupDimm = new ThemeAppPopupMenu(localeBundles.getString("TOOLBOX_MENU_DIMM"), 0, 100,this);
		// The slider starts at 50 and sliderValue is set to the same value, so the first
		// currentState reports what the slider shows; stateChanged only reacts to a slider whose
		// name equals this localized dim label.
		popupDimm.setSliderValue(50);
		sliderValue = 50;
		dimPanel = new ThemePanel();
		dimPanel.setLayout(new BoxLayout(dimPanel,BoxLayout.X_AXIS));
		dimPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		dimPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		menuDimm = new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_DIMM"));
		menuDimm.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuDimm.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuDimm.setBackground(unselectedColor);
		menuDimm.setHorizontalAlignment(SwingConstants.LEFT);
		menuDimm.setHorizontalTextPosition(SwingConstants.LEFT);
		menuDimm.setFont(font);
		menuDimm.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		popupListener = new ThemeAppPopupListener(popupDimm,menuDimm);
		menuDimm.addMouseListener(popupListener);
		sbDimm = new ThemeLabel(icon,SwingConstants.TRAILING);
		sbDimm.setBackground(unselectedColor);
		sbDimm.setHorizontalAlignment(SwingConstants.RIGHT);
		sbDimm.setHorizontalTextPosition(SwingConstants.RIGHT);
		popupListener = new ThemeAppPopupListener(popupDimm,sbDimm);
		sbDimm.addMouseListener(popupListener);
		dimPanel.add(menuDimm);
		dimPanel.add(sbDimm);
		subMenuPanel1.add(dimPanel);
		dimPanel.setPreferredSize(dimPanel.getPreferredSize());
		//dim ends
		//design aids
		designPanel = new ThemePanel();
		designPanel.setLayout(new BoxLayout(designPanel,BoxLayout.X_AXIS));
		designPanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 2, 0));
		designPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		menuDesign=new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_DESIGN_AIDS"));
		menuDesign.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuDesign.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuDesign.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuDesign.setOpaque(true);
		menuDesign.setBackground(unselectedColor);
		menuDesign.setHorizontalAlignment(SwingConstants.LEFT);
		menuDesign.setHorizontalTextPosition(SwingConstants.LEFT);
		menuDesign.setFont(font);

		menuDesign.addMouseListener(this);
		designPanel.add(menuDesign);
		subMenuPanel1.add(designPanel);
		designPanel.setPreferredSize(designPanel.getPreferredSize());
		menuBar.add(subMenuPanel1);
		//design ends
		ThemeSeparator separator1 = new ThemeSeparator();
		separator1.setForeground(Color.BLACK);
		separator1.setMaximumSize(new Dimension(Integer.MAX_VALUE,3	));
		menuBar.add(separator1);
		
		ThemePanel subMenuPanel2 = new ThemePanel();
		subMenuPanel2.setLayout(new BoxLayout(subMenuPanel2,BoxLayout.Y_AXIS));
		subMenuPanel2.setBackground(FontAndColorChooser.getBackgroundColor());
		ThemePanel minimisePanel2 = new ThemePanel();
		minimisePanel2.setLayout(new BoxLayout(minimisePanel2, BoxLayout.X_AXIS));
		minimisePanel2.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 0));
		minimisePanel2.setBackground(FontAndColorChooser.getBackgroundColor());
		minimiseText2 = new ThemeLabel(minText2);
		minimiseText2.setFont(boldFont);
		minimiseText2.setMaximumSize(new Dimension(Integer.MAX_VALUE, 16));
		minimiseText2.setMinimumSize(new Dimension(Integer.MAX_VALUE, 16));
		toggleButton2 = new ThemeLabel(rightIcon,SwingConstants.TRAILING);
		toggleButton2.setFont(font);
		toggleButton2.setMaximumSize(new Dimension(16, 16));
		toggleButton2.addMouseListener(this);
		minimisePanel2.add(minimiseText2);
		minimisePanel2.add(toggleButton2);
		subMenuPanel2.add(minimisePanel2);
		
		//mirror
		mirrorPanel = new ThemePanel();
		mirrorPanel.setLayout(new BoxLayout(mirrorPanel,BoxLayout.X_AXIS));
		mirrorPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		mirrorPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		menuMirror=new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_MIRROR"));
		menuMirror.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuMirror.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuMirror.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuMirror.setOpaque(true);
		menuMirror.setBackground(unselectedColor);
		menuMirror.setHorizontalAlignment(SwingConstants.LEFT);
		menuMirror.setHorizontalTextPosition(SwingConstants.LEFT);
		menuMirror.setFont(font);
		
		menuMirror.addMouseListener(this);
		mirrorPanel.add(menuMirror);
		subMenuPanel2.add(mirrorPanel);
		mirrorPanel.setPreferredSize(mirrorPanel.getPreferredSize());
		//mirror ends
		//tile with popup
		popupTile = new ThemeAppPopupMenu(tileStrings,this);
		// Unlike zoom, the tile label is not tied to the popup: a click on it applies the first
		// tile value directly, and only the arrow carries the choices.
		tilePanel = new ThemePanel();
		tilePanel.setLayout(new BoxLayout(tilePanel,BoxLayout.X_AXIS));
		tilePanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		tilePanel.setBackground(FontAndColorChooser.getBackgroundColor());
		menuTile=new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_TILE"));
		menuTile.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuTile.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuTile.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuTile.setOpaque(true);
		menuTile.setBackground(unselectedColor);
		menuTile.setFont(font);
		menuTile.setHorizontalAlignment(SwingConstants.LEFT);
		menuTile.setHorizontalTextPosition(SwingConstants.LEFT);
		menuTile.addMouseListener(this);

		sbTile = new ThemeLabel(icon,SwingConstants.TRAILING);

		sbTile.setBackground(unselectedColor);
		sbTile.setHorizontalAlignment(SwingConstants.RIGHT);
		sbTile.setHorizontalTextPosition(SwingConstants.RIGHT);
		//tile popup on the arrow
		popupListener=new ThemeAppPopupListener(popupTile,sbTile);
		sbTile.addMouseListener(popupListener);
		tilePanel.add(menuTile);
		tilePanel.add(sbTile);
		subMenuPanel2.add(tilePanel);
		tilePanel.setPreferredSize(tilePanel.getPreferredSize());
		//tile ends

		//mask with popup
		popupMask = new ThemeAppPopupMenu(maskStrings,this);
		// The mask label toggles the mask through mouseClicked, while the arrow carries the mask
		// choices; consistentState later switches the label text between mask and soft mask.
		maskPanel = new ThemePanel();
		maskPanel.setLayout(new BoxLayout(maskPanel,BoxLayout.X_AXIS));
		maskPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		maskPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		menuMask=new ThemeLabel(localeBundles.getString("TOOLBOX_MENU_SOFT_MASK"));
		menuMask.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuMask.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuMask.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuMask.setOpaque(true);
		menuMask.setBackground(unselectedColor);
		menuMask.setFont(font);
		menuMask.setHorizontalAlignment(SwingConstants.LEFT);
		menuMask.setHorizontalTextPosition(SwingConstants.LEFT);

		menuMask.addMouseListener(this);

		sbMask = new ThemeLabel(icon,SwingConstants.TRAILING);

		sbMask.setBackground(unselectedColor);
		sbMask.setHorizontalAlignment(SwingConstants.RIGHT);
		sbMask.setHorizontalTextPosition(SwingConstants.RIGHT);
		//mask popup on the arrow
		popupListener=new ThemeAppPopupListener(popupMask,sbMask);
		sbMask.addMouseListener(popupListener);
		maskPanel.add(menuMask);
		maskPanel.add(sbMask);
		subMenuPanel2.add(maskPanel);
		maskPanel.setPreferredSize(maskPanel.getPreferredSize());
		//mask ends

		//colourize
		colourizePanel = new ThemePanel();
		colourizePanel.setLayout(new BoxLayout(colourizePanel,BoxLayout.X_AXIS));
		colourizePanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 2, 0));
		colourizePanel.setBackground(FontAndColorChooser.getBackgroundColor());
		// actionPerformedAfter recognises this button by comparing its action command with the
		// same localized text, then opens the colour chooser.
		menuColourize=new ThemeButton(localeBundles.getString("TOOLBOX_MENU_COLOUR"),false);
		menuColourize.setBackground(FontAndColorChooser.getBackgroundColor());
		menuColourize.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		menuColourize.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuColourize.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		menuColourize.setRolloverEnabled(false);
		menuColourize.setBorderPainted(false);
		menuColourize.setFocusPainted(false);
		menuColourize.setBackground(unselectedColor);
		menuColourize.setFont(font);
		menuColourize.setBorder(BorderFactory.createEmptyBorder());
		menuColourize.setHorizontalAlignment(SwingConstants.LEFT);
		menuColourize.setHorizontalTextPosition(SwingConstants.LEFT);
		menuColourize.addActionListener(this);
		colourizePanel.add(menuColourize);
		subMenuPanel2.add(colourizePanel);
		menuBar.add(subMenuPanel2);
		
		
		ThemeSeparator separator2 = new ThemeSeparator();
		separator2.setForeground(Color.BLACK);
		separator2.setMaximumSize(new Dimension(Integer.MAX_VALUE,3	));
		// Separator in front of the properties section, hidden and shown together with
		// subMenuPanel3.
		spPanelnew = new ThemePanel();
		spPanelnew.setBackground(unselectedColor);
		spPanelnew.setLayout(new BoxLayout(spPanelnew, BoxLayout.X_AXIS));
		spPanelnew.add(separator2);
		spPanelnew.setMaximumSize(new Dimension(Integer.MAX_VALUE,3	));
		spPanelnew.setMaximumSize(new Dimension(Integer.MAX_VALUE,3	));
		spPanelnew.setVisible(false);
		
		menuBar.add(spPanelnew);
		
		// Stays hidden until resetToolBox receives a non-null propertiesList, and is hidden again
		// when that key maps to null.
		subMenuPanel3 = new ThemePanel();
		subMenuPanel3.setLayout(new BoxLayout(subMenuPanel3,BoxLayout.Y_AXIS));
		subMenuPanel3.setBackground(FontAndColorChooser.getBackgroundColor());
		subMenuPanel3.setVisible(false);
		ThemePanel minimisePanel3 = new ThemePanel();
		minimisePanel3.setLayout(new BoxLayout(minimisePanel3, BoxLayout.X_AXIS));
		minimisePanel3.setBackground(FontAndColorChooser.getBackgroundColor());
		minimisePanel3.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 0));

		minimiseText3 = new ThemeLabel(minText3);
		minimiseText3.setFont(boldFont);
		minimiseText3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 16));
		minimiseText3.setMinimumSize(new Dimension(Integer.MAX_VALUE, 16));
		toggleButton3 = new ThemeLabel(rightIcon,SwingConstants.TRAILING);
		toggleButton3.setFont(font);
		toggleButton3.setMaximumSize(new Dimension(16, 16));
		toggleButton3.addMouseListener(this);
		minimisePanel3.add(minimiseText3);
		minimisePanel3.add(toggleButton3);
		subMenuPanel3.add(minimisePanel3);
		
		// Each radio sits in its own row panel so the section header can hide both rows;
		// resetToolBox sets their texts.
		panel1 = new ThemePanel();
		panel1.setLayout(new BoxLayout(panel1,BoxLayout.X_AXIS));
		panel1.setBackground(FontAndColorChooser.getBackgroundColor());
		panel1.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		cRad1 = new CustomRadio();
		cRad1.setFont(font);
		cRad1.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		cRad1.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		panel1.add(cRad1);
		cRad1.setBackground(unselectedColor);
	
		panel2 = new ThemePanel();
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.X_AXIS));
		panel2.setBackground(FontAndColorChooser.getBackgroundColor());
		panel2.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		cRad2 = new CustomRadio();
		cRad2.setFont(font);
		cRad2.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		cRad2.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
		panel2.add(cRad2);
		cRad2.setBackground(unselectedColor);
		
		// The group keeps at most one of the two radios selected.
		bg=new ButtonGroup();
		bg.add(cRad1);
		bg.add(cRad2);

		cRad1.addActionListener(this);
		cRad2.addActionListener(this);
		subMenuPanel3.add(panel1);
		subMenuPanel3.add(panel2);
		
		menuBar.add(subMenuPanel3);
		
		ThemeSeparator separator3 = new ThemeSeparator();	
		separator3.setForeground(Color.BLACK);
		separator3.setMaximumSize(new Dimension(Integer.MAX_VALUE,3	));
		menuBar.add(separator3);
		
		subMenuPanel4 = new ThemePanel();
		subMenuPanel4.setLayout(new BoxLayout(subMenuPanel4,BoxLayout.Y_AXIS));
		subMenuPanel4.setBackground(FontAndColorChooser.getBackgroundColor());
		ThemePanel minimisePanel4 = new ThemePanel();
		minimisePanel4.setLayout(new BoxLayout(minimisePanel4, BoxLayout.X_AXIS));
		minimisePanel4.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 0));
		minimisePanel4.setBackground(FontAndColorChooser.getBackgroundColor());
	
		minimiseText4 = new ThemeLabel(minText4);
		minimiseText4.setFont(boldFont);
		minimiseText4.setMaximumSize(new Dimension(Integer.MAX_VALUE, 16));
		minimiseText4.setMinimumSize(new Dimension(Integer.MAX_VALUE, 16));
        // The layers header arrow; toggle4 tracks whether its section is collapsed.
        toggleButton4 = new ThemeLabel();
        toggleButton4.setFont(font);
        toggleButton4.setIcon(rightIcon);
        toggleButton4.addMouseListener(this);
        minimisePanel4.add(minimiseText4);
        minimisePanel4.add(toggleButton4);
        subMenuPanel4.add(minimisePanel4);
		
		effectPanel = new ThemePanel();
		effectPanel.setBackground(FontAndColorChooser.getBackgroundColor());
		effectPanel.setLayout(new BoxLayout(effectPanel,BoxLayout.X_AXIS));
        // Clicking this label shows or hides ThemeController.layerDialog; resetToolBox enables it
        // from layersState.
        effectlabel = new ThemeLabel(localeBundles.getString("MENU_VIEW_LAYERS"));
        effectlabel.setFont(font);
        effectlabel.addMouseListener(this);
        effectlabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        effectlabel.setMinimumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
        effectPanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 3, 0));
        effectlabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, adjustingValue));
        effectPanel.add(effectlabel);
        subMenuPanel4.add(effectPanel);
        menuBar.add(subMenuPanel4);
        menuBar.setBackground(FontAndColorChooser.getBackgroundColor());
        cTools.add(menuBar);
		add(cTools);

	}

	/**
	 * Holds the event until PerformLater runs; each new action overwrites it.
	 */
	ActionEvent pendingEvent=null;
	//the event is handled later on the event dispatch thread
	public void actionPerformed(ActionEvent e){
		// Handling is deferred with invokeLater, so it runs after the current event finishes
		// dispatching; the queued runnable reads pendingEvent at the time it runs.
		pendingEvent = e;
		SwingUtilities.invokeLater(new PerformLater());
	}
	/**
	 * Dispatches on the source type: radios change the property of the edited object, popup items
	 * apply zoom, mask or tile choices, the zoom field applies typed zoom, and the colourize
	 * button opens the colour chooser.
	 */
	public void actionPerformedAfter(ActionEvent e){
		if(e.getSource() instanceof CustomRadio) {
			CustomRadio radio = (CustomRadio)e.getSource();
			// Acts only on a selected radio whose text differs from the last applied one, so
			// reselecting the current choice raises nothing.
			if(radio.isSelected() && !radio.getText().equalsIgnoreCase(currentRadioButton)) {			
				String clk = null;
				String toPropertiesType = null;				
				// Translates the localized text back to the internal name the backend stores; text
				// matching none of the four leaves clk null and the radio is ignored.
				if(radio.getText().equalsIgnoreCase(singlePiece)) {
					clk = "Single Bitmap";
				}
				else if(radio.getText().equalsIgnoreCase(ninePiece)) {
					clk = "9 Piece Bitmap";
				}
				else if(radio.getText().equalsIgnoreCase(animate)) {
					clk = "animate"; 
				}
				else if(radio.getText().equalsIgnoreCase(still)) {
					clk = "still";
				}
				if(clk != null) {
					if(clk.equalsIgnoreCase("Single Bitmap")) {
						this.currentRadioButton = radio.getText();
						toPropertiesType = "Single Bitmap";
						ThemeCreationToolBoxBackend.setCurrentProperty(object, "Single Bitmap");
						// Sections that are on are first toggled off through menuSectionsState, so
						// its ToolBoxSections event fires before the tool is disabled. Mirror that is
						// on is turned off before that, with its ToolBoxMirror event.
						if(mirrorOn) {
							menuMirrorSate();
						}
						// Single bitmap disables the sections label whether or not sections was
						// on.
						if(sectionsOn == false) {
							menuSections.setEnabled(false);
							sectionState=false;
						}
						else if(sectionsOn == true) {
							menuSectionsState();
							menuSections.setEnabled(false);
							sectionState=false;
						}
						
					} 
					else if(clk.equalsIgnoreCase("9 Piece Bitmap")) {
						// Nine pieces enables sections again but does not switch them on.
						this.currentRadioButton = radio.getText();
						toPropertiesType = "9 Piece Bitmap";
						menuSections.setEnabled(true);
						sectionState=true;
						ThemeCreationToolBoxBackend.setCurrentProperty(object, "9 Piece Bitmap");
					}
					// Still and animate are a separate choice and leave the sections tool
					// unchanged.
					if(clk.equalsIgnoreCase("still")) {
						this.currentRadioButton = radio.getText();
						toPropertiesType = "still";
						ThemeCreationToolBoxBackend.setCurrentProperty(object, "still");
					}
					else if(clk.equalsIgnoreCase("animate")) {
						this.currentRadioButton = radio.getText();
						toPropertiesType = "animate";
						ThemeCreationToolBoxBackend.setCurrentProperty(object, "animate");
					}
					// The PropertyChanged payload carries only the internal name, e.g. "9 Piece
					// Bitmap".
					map1.clear();
					map1.put("propertychanged", new String(toPropertiesType));
					localEventManager.raiseEvent(EventTag.PropertyChanged, map1);
				}
			}
		}
		 if (e.getSource() instanceof ThemeMenuItem){
		        
		 		  int index=0;
		        ThemeMenuItem item = (ThemeMenuItem)e.getSource();
		        // The item's parent is cast to ThemePopupMenu and compared with the three popups
		        // to find which menu fired.
		        ThemePopupMenu popup=(ThemePopupMenu)item.getParent();
			  double zoomValue = 0.0;
				
				if(popup== popupZoom){
					index= (popupZoom.getComponentIndex(item));
                  // Position 2 writes "300%" to the field and informs the menu bar; the
                  // ToolBoxZoom payload below then reads 3.0 back from that text through
                  // currentState.
                  setTextForZoom(zoomStringVals[index]);
                  tfZoom.setCaretPosition(0);
					zoomValue = zoomVals[index];
					zoomMap.clear();					
					zoomMap.put("ToolBoxCurrentStateInfo", currentState());
					localEventManager.raiseEvent(EventTag.ToolBoxZoom,zoomMap);	
					
				}
				else if(popup==popupMask){
				// The item position picks 0, 1 or 2 from maskVals for MaskItemSelected.
				index= (popupMask.getComponentIndex(item));
				maskMap.clear();
				maskMap.put("MaskItemSelected",new Integer(maskVals[index])); 
				maskMap.put("ToolBoxCurrentStateInfo", currentState());
				localEventManager.raiseEvent(EventTag.ToolBoxMask,maskMap);					
				}
				
				else if(popup==popupTile){
				// Position 0 sends "Tile", 1 "Tile_X" and 2 "Tile_Y".
				index= (popupTile.getComponentIndex(item));
				//tile notification 
				tileMap.clear();
				tileMap.put("toolboxTileString", tileVals[index]);
				tileMap.put("ToolBoxCurrentStateInfo", currentState());
				localEventManager.raiseEvent(EventTag.ToolBoxTile,tileMap);
					}				
									
				}
		  
		  else if(e.getSource() instanceof ThemeTextField){
				// Accepts text with or without a trailing "%"; the number before it is what gets
				// parsed.
				String zStr = ((ThemeTextField)e.getSource()).getText().trim();
				String zzString = zStr;
				if(zStr.endsWith("%")){
					zzString = zStr.substring(0,zzString.length()-1);
				}else{
					zStr.concat("%");
				}
				try{
					double z = (Double.parseDouble(zzString));
					//clamp to the supported zoom range
					if (z >= 1600)
						z=1600;
					else if(z<100)
						z= 100;
					// Clamped to 100..1600, truncated, then rounded to whole hundreds: "250" gives
					// 2.5, rounded to 3, shown as "300%"; "2000%" clamps to 1600 and shows
					// "1600%"; "40" becomes "100%".
					z = (int)(z);
					double val = Math.round(z/100);
					
                    setTextForZoom(((int)(val*100))+ "" +"%");

					zoomMap.clear();
					zoomMap.put("ToolBoxCurrentStateInfo", currentState());
					localEventManager.raiseEvent(EventTag.ToolBoxZoom,zoomMap);
				}catch (NumberFormatException ex) {
					// Text that does not parse stays in the field as typed, and no zoom event is
					// raised.
					return;
				}
				
		  }
		  else if( e.getSource() instanceof ThemeButton) {
                // Only the colourize button is handled; the tool type chosen in consistentState
                // ("COLOURLOOKUP", "COLOURIZE" or null) is passed to the chooser before its dialog
                // is shown.
                if( ( (ThemeButton)e.getSource() ).getActionCommand().equals(localeBundles.getString("TOOLBOX_MENU_COLOUR"))) {
                    saColorChooser.setToolType(colourToolType);
                    colorChooser.setVisible(true);
                }
            }
	}

	/**
	 * Toggles sections and raises ToolBoxSections. If mask was on, it is first marked off and
	 * ThemeTagMaskOff is added to the same payload; switching sections on enables mirror and
	 * design, switching off disables both.
	 */
	private void menuSectionsState(){
		maskMap.clear();
		if (maskOn){
			maskOn=false;
			menuMask.setBackground(unselectedColor);
			maskMap.put("ThemeTagMaskOff", new Integer(4));
		}
		sectionsOn=!sectionsOn;
		setSectionsActive(sectionsOn);

		// With design enabled, setDesignActive(false) switches it off and raises
		// ToolBoxDesignAids; if design was disabled but still on, the else branch below switches
		// it off through menuDesignAidsState instead.
		if (!sectionsOn && menuDesign.isEnabled() && designOn){
			setDesignActive(false);
		}
		if(sectionsOn){
			menuMirror.setEnabled(true);
			mirrorState = true;
			menuDesign.setEnabled(true);
			designAidsState = true;
		}else{
			menuMirror.setEnabled(false);
			mirrorState = false;
			if(designOn){
				menuDesignAidsState();
			}
			menuDesign.setEnabled(false);
			designAidsState = false;
		}
		// The payload carries the state after the toggle, plus ThemeTagMaskOff when mask was on.
		maskMap.put("ToolBoxCurrentStateInfo", currentState());
		localEventManager.raiseEvent(EventTag.ToolBoxSections,maskMap);
	}
	/**
	 * Each toggle raises ToolBoxDesignAids through setDesignActive, and the white background marks
	 * design as on.
	 */
	private void menuDesignAidsState(){

		designOn=!designOn;
		setDesignActive(designOn);
	}

	/**
	 * Mirror on: updateToolBox disables every other tool but leaves mirror enabled, and sections
	 * are disabled. Mirror off: consistentState restores the tools from the backend, and sections
	 * are on again.
	 */
	private void menuMirrorSate(){
		mirrorOn=!mirrorOn;
		if(mirrorOn){
			updateToolBox(localeBundles.getString("TOOLBOX_MENU_MIRROR"));
			//mirror disables sections
			menuSections.setEnabled(false);
			sectionState=false;
			menuSections.setBackground(unselectedColor);
		}else{
			consistentState(object);
			menuSections.setEnabled(true);
			sectionState=true;
			setSectionsActive(true);
			menuMirror.setEnabled(true);
			mirrorState=true;
		}
		// setMirrorStatus does nothing when mirror is disabled. It is enabled here because
		// updateToolBox skips the mirror id, and turning mirror off enables it again after
		// consistentState.
		setMirrorStatus(mirrorOn);
	}
	/**
	 * Toggles mask. Switching on while design aids is on raises ToolBoxDesignAids without changing
	 * designOn. updateToolBox then disables the other tools but keeps mask enabled and refreshes
	 * its popup. setMaskStatus raises ToolBoxMask and, when mask goes off, restores the tools
	 * through consistentState.
	 */
	private void menuMaskState(){
		maskOn=!maskOn;
		if(maskOn && designOn){
			HashMap map=new HashMap();
			map.put("ToolBoxCurrentStateInfo", currentState());
			//raising event
			localEventManager.raiseEvent(EventTag.ToolBoxDesignAids, map);
		}
		updateToolBox(localeBundles.getString("TOOLBOX_MENU_MASK"));
		setMaskStatus(maskOn);
	}

	/**
	 * Tool labels respond only while enabled. The section headers are checked separately
	 * afterwards; each header branch matches only its own arrow label.
	 */
	public void mouseClicked( MouseEvent e) {

		// Every label registered with this listener in createMenuBar is a ThemeLabel, so the cast
		// holds for all of them.
		ThemeLabel tLabel = (ThemeLabel)e.getSource();

		if(menuSections.isEnabled() && tLabel==menuSections){
			menuSectionsState();
		}else if(menuDesign.isEnabled() && tLabel==menuDesign){
			menuDesignAidsState();
		}else if(menuMirror.isEnabled() && tLabel==menuMirror){
			menuMirrorSate();
		}else if(menuMask.isEnabled() && tLabel==menuMask){
			menuMaskState();
		}else if(menuTile.isEnabled() && tLabel==menuTile){

			// A plain click on the tile label always applies "Tile".
			tileMap.clear();
			tileMap.put("toolboxTileString", tileVals[0]);
			tileMap.put("ToolBoxCurrentStateInfo", currentState());
			localEventManager.raiseEvent(EventTag.ToolBoxTile,tileMap);
		}
		else if(e.getSource().equals(effectlabel))
        {
            // Toggles the shared layers dialog between shown and hidden.
            if(ThemeController.layerDialog.isVisible()) {
                ThemeController.layerDialog.setVisible(false);
            }
            else{
                ThemeController.layerDialog.setVisible(true);   
            }
        }
		// toggle1 true means the view section is collapsed; the click either shows its four rows
		// with the expanded icon or hides them with the collapsed icon.
		if(e.getSource().equals(toggleButton1)) {
            if(toggle1) {
                toggle1 = false;
                zoomPanel.setVisible(true);
                dimPanel.setVisible(true);
                sectionPanel.setVisible(true);
                designPanel.setVisible(true);
                toggleButton1.setIcon(rightIcon);
                // Resizing to the preferred height lets the tool box shrink or grow with the
                // hidden rows instead of keeping its old height.
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
            else {
                toggle1 = true;
                zoomPanel.setVisible(false);
                dimPanel.setVisible(false);
                sectionPanel.setVisible(false);
                designPanel.setVisible(false);
                toggleButton1.setIcon(downIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
        }
        // Collapses or expands the two properties rows; their header is only seen while
        // subMenuPanel3 is shown.
        if(e.getSource().equals(toggleButton3)) {
            if(toggle3) {
                toggle3 = false;
                panel1.setVisible(true);
                panel2.setVisible(true);
                toggleButton3.setIcon(rightIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
            else {
                toggle3 = true;
                panel1.setVisible(false);
                panel2.setVisible(false);
                toggleButton3.setIcon(downIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
        }
        if(e.getSource().equals(toggleButton4)) {
            if(toggle4) {
                toggle4 = false;
                effectPanel.setVisible(true);
                toggleButton4.setIcon(rightIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
            else {
                toggle4 = true;
                effectPanel.setVisible(false);
                toggleButton4.setIcon(downIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
        }
        if(e.getSource().equals(toggleButton2)) {
            if(toggle2) {
                toggle2 = false;
                mirrorPanel.setVisible(true);
                tilePanel.setVisible(true);
                colourizePanel.setVisible(true);
                maskPanel.setVisible(true);
                toggleButton2.setIcon(rightIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
            else {
                toggle2 = true;
                mirrorPanel.setVisible(false);
                tilePanel.setVisible(false);
                colourizePanel.setVisible(false);
                maskPanel.setVisible(false);
                toggleButton2.setIcon(downIcon);
                setSize(this.getSize().width, this.getPreferredSize().height);
            }
        }
	}

	public void mouseEntered( MouseEvent e){
	}

	public void mouseExited( MouseEvent e){
	}

	public void mousePressed( MouseEvent e){
	}

	public void mouseReleased( MouseEvent e){
	}

	/**
	 * Disables dim, design, tile and colourize and clears their State flags, and clears
	 * sectionState without disabling the sections label. Mirror and mask are disabled unless id
	 * equals their localized label; for the mask id the popup is refreshed instead. Called when
	 * mirror or mask is switched on.
	 */
	public void updateToolBox(String id){
		 boolean enable=false;

		menuDimm.setBackground(unselectedColor);
		menuDimm.setEnabled(enable);
		dimState=enable;
		sbDimm.setEnabled(enable);
		sectionState=enable;

		menuDesign.setBackground(unselectedColor);
		menuDesign.setEnabled(enable);
		designAidsState=enable;

		menuTile.setBackground(unselectedColor);
		menuTile.setEnabled(enable);
		sbTile.setEnabled(enable);
		tileState=enable;

		if(id.equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_MIRROR")) ==false){
			menuMirror.setBackground(unselectedColor);
			menuMirror.setEnabled(enable);

			mirrorState=enable;
		}

		// For the mask id, updatePopupMenu receives the map filled by getMaskMap, which is the
		// shared maskMap itself.
		if(id.equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_MASK")) ==false){
			menuMask.setBackground(unselectedColor);
			menuMask.setEnabled(enable);
			maskState=enable;
                        sbMask.setEnabled(enable);
		}else{
			maskMap.clear();
			maskMap = getMaskMap();
			((ThemeAppPopupMenu)popupMask).updatePopupMenu(maskMap);
		}

		// With layers present the mask is disabled even when it is the id.
		if(layersState)
		{
			menuMask.setBackground(unselectedColor);
			menuMask.setEnabled(false);
			maskState=false;
                        sbMask.setEnabled(false);
		}
		
        menuColourize.setBackground(unselectedColor);
        menuColourize.setEnabled(enable);
        colourizeState=enable;
               
	}

	/**
	 * Fills the shared maskMap with the localized bucket, pointer and remove labels, each mapped
	 * to true, and returns that same map, so any earlier content is lost.
	 */
	public HashMap getMaskMap() {
		maskMap.clear();
		String bucketString = localeBundles.getString("TOOLBOX_MASK_BUCKET");
		String pointerString = localeBundles.getString("TOOLBOX_MASK_POINTER");
		String removeString = localeBundles.getString("TOOLBOX_MASK_REMOVE");
		maskMap.put(bucketString, new Boolean(true));
		maskMap.put(pointerString, new Boolean(true));
		maskMap.put(removeString, new Boolean(true));
		
		return maskMap;
	}

	/**
	 * Does nothing while the mask label is disabled. Otherwise it records the state and raises
	 * ToolBoxMask with MaskItemSelected 3 when switching on or 4 when switching off. When
	 * switching off, it first restores the tools through consistentState.
	 */
	public void setMaskStatus(boolean id){
		if (menuMask.isEnabled()==false) return;
		maskOn=id;
		if(id){
			menuMask.setBackground(Color.WHITE);
			maskMap.clear();
			
			maskMap.put("ToolBoxCurrentStateInfo", currentState());
			maskMap.put("MaskItemSelected",new Integer(3));
			localEventManager.raiseEvent(EventTag.ToolBoxMask,maskMap);
		}else{
			consistentState(object);
			menuMask.setBackground(unselectedColor);
			maskMap.clear();
			
			maskMap.put("ToolBoxCurrentStateInfo", currentState());
			maskMap.put("MaskItemSelected",new Integer(4));
			localEventManager.raiseEvent(EventTag.ToolBoxMask,maskMap);
		}
		// The mask arrow is usable only while the mask is on.
		sbMask.setEnabled(id);
	}
	/**
	 * Does nothing while the mirror label is disabled; otherwise records mirrorOn, paints the
	 * label and raises ToolBoxMirror with the current state in both directions.
	 */
	public void setMirrorStatus(boolean id){

		if(menuMirror.isEnabled()==false)
			return;
		mirrorOn=id;

		if(id){
			menuMirror.setBackground(Color.WHITE);
		}else{
			menuMirror.setBackground(unselectedColor);
		}

		HashMap map=new HashMap();
		map.put("ToolBoxCurrentStateInfo", currentState());
		localEventManager.raiseEvent(EventTag.ToolBoxMirror, map);
	}

	/**
	 * Same gating and painting as setMaskStatus, but raises no event and leaves the other tools
	 * alone.
	 */
	public void setMaskActive(boolean id){
		if(menuMask.isEnabled()==false)
			return;
		maskOn=id;
		if(id){
			menuMask.setBackground(Color.WHITE);
		}else{
			menuMask.setBackground(unselectedColor);
		}
                sbMask.setEnabled(maskOn);
	}
	/**
	 * Sets the flag and background only; no event and no check of the enabled state.
	 */
	public void setSectionsActive(boolean sectionsOn){
		this.sectionsOn = sectionsOn;
		
		if( sectionsOn == true){
			menuSections.setBackground(Color.WHITE);
		}else{
			menuSections.setBackground(unselectedColor);
		}
	}
	/**
	 * Raises ToolBoxDesignAids on every call, even when the value does not change, and does not
	 * check whether design is enabled.
	 */
	public void setDesignActive(boolean designOn){
		this.designOn = designOn;
		
		if( designOn == true){
			menuDesign.setBackground(Color.WHITE);
		}else{
			menuDesign.setBackground(unselectedColor);
		}
		
		HashMap map=new HashMap();
		map.put("ToolBoxCurrentStateInfo", currentState());
		
		//raising event
		localEventManager.raiseEvent(EventTag.ToolBoxDesignAids, map);
                        
	}
	/**
	 * Gated on the enabled mirror label like setMirrorStatus, but raises no ToolBoxMirror.
	 */
	public void setMirrorActive(boolean id){
		if(menuMirror.isEnabled()==false)
			return;
		mirrorOn=id;
		if(id){
			menuMirror.setBackground(Color.WHITE);
		}else{
			menuMirror.setBackground(unselectedColor);
		}

	}

	/**
	 * Reacts only once the dim slider stops adjusting, so a drag raises one ToolBoxDim for the
	 * final value rather than one per step.
	 */
	public void stateChanged(ChangeEvent e)
	{
	    // This local shadows the field; only the dim branch copies it into this.sliderValue, which
	    // currentState reports as DimValue.
	    int sliderValue = 0;
	    if(e.getSource() instanceof ThemeSlider)
            { 
	    	    ThemeSlider slider = (ThemeSlider)e.getSource();
	    	    if(!slider.getValueIsAdjusting()) {
		    	        sliderValue = slider.getValue();
		    	        if(slider.getName().equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_DIMM"))) {
		    	        	this.sliderValue = sliderValue;
		    	        	HashMap map = new HashMap();
		    	        	map.put("ToolBoxCurrentStateInfo", currentState());
		    	    	    localEventManager.raiseEvent(EventTag.ToolBoxDim, map);
		    	        }
	    	    }
            }
	}

	/**
	 * Applies only the keys present in the map, leaving other flags unchanged, then sets up the
	 * properties radios and lets a ToolBox object override the tool flags. It ends in
	 * consistentState, which rereads the backend for the stored object and sets the widgets.
	 */
	public void resetToolBox(HashMap toolBoxPreferences){
		if (toolBoxPreferences.get("SectionsState")!=null){ sectionState = ((Boolean)toolBoxPreferences.get("SectionsState")).booleanValue();}
		if (toolBoxPreferences.get("DesignAidsState")!=null){ designAidsState = ((Boolean)toolBoxPreferences.get("DesignAidsState")).booleanValue(); }
		if (toolBoxPreferences.get("MirrorState")!=null){ mirrorState = ((Boolean)toolBoxPreferences.get("MirrorState")).booleanValue();}
		if (toolBoxPreferences.get("TileState")!=null){ tileState = ((Boolean)toolBoxPreferences.get("TileState")).booleanValue(); }
		if (toolBoxPreferences.get("SoftMaskState")!=null){ softMaskState = ((Boolean)toolBoxPreferences.get("SoftMaskState")).booleanValue();}
		if (toolBoxPreferences.get("MaskState")!=null){ maskState = ((Boolean)toolBoxPreferences.get("MaskState")).booleanValue(); }
		if (toolBoxPreferences.get("DimState")!=null){ dimState = ((Boolean)toolBoxPreferences.get("DimState")).booleanValue();}
		if (toolBoxPreferences.get("ColouriseState")!=null){ colourizeState = ((Boolean)toolBoxPreferences.get("ColouriseState")).booleanValue(); }
		if (toolBoxPreferences.get("ColourLookUp")!=null){ colourLookUpState = ((Boolean)toolBoxPreferences.get("ColourLookUp")).booleanValue();}
		if (toolBoxPreferences.get("IsElement")!=null) { isElement = ((Boolean)toolBoxPreferences.get("IsElement")).booleanValue();}
		if (toolBoxPreferences.get("HasChildNodes")!=null) { hasChildNodes = ((Boolean)toolBoxPreferences.get("HasChildNodes")).booleanValue();}
                // layersState also enables the layers label and is forwarded to the menu bar.
                if (toolBoxPreferences.get("layersState")!=null){
                    layersState = ((Boolean)toolBoxPreferences.get("layersState")).booleanValue();                
                    effectlabel.setEnabled(layersState);
                    ThemeMenuBarController.setLayersState(layersState);
                }                
        	// A present but null propertiesList hides the properties section; a missing key leaves
        	// it as it was.
        	if(toolBoxPreferences.containsKey("propertiesList")) {
	        	if(toolBoxPreferences.get("propertiesList") != null) {
	        		List attributeList=(List)toolBoxPreferences.get("propertiesList");
	        		//the properties radio buttons hold two options at a time,
	        		//so the first two entries of the propertiesList are used
	                String str1,str2;
		            // Only the first two entries are read, one per radio, so the list needs at
		            // least two; each entry maps the localized property key name to an internal
		            // name such as "still".
		            str1 =(String) ((HashMap)attributeList.get(0)).get(localeBundles.getString("TOOLBOX_PROPERTY_KEY_NAME"));
		            str2 =(String) ((HashMap)attributeList.get(1)).get(localeBundles.getString("TOOLBOX_PROPERTY_KEY_NAME"));
		            if( str1 != null)  {
		            	if(str1.equalsIgnoreCase("Single Bitmap")) {
		            		cRad1.setText(singlePiece);
		            	}
		            	else if(str1.equalsIgnoreCase("9 Piece Bitmap")) {
		            	    cRad1.setText(ninePiece);
		            	}
		            	else if(str1.equalsIgnoreCase("animate")) {
		            		cRad1.setText(animate);
		            	}
		            	else if(str1.equalsIgnoreCase("still")) {
		            		cRad1.setText(still);
		            	}
		            	cRad1.setFont(font);
		            }
		            if( str2 != null)  {
		            	if(str2.equalsIgnoreCase("Single Bitmap")) {
		            		cRad2.setText(singlePiece);
		            	}
		            	else if(str2.equalsIgnoreCase("9 Piece Bitmap")) {
		            	    cRad2.setText(ninePiece);
		            	}
		            	else if(str2.equalsIgnoreCase("animate")) {
		            		cRad2.setText(animate);
		            	}
		            	else if(str2.equalsIgnoreCase("still")) {
		            		cRad2.setText(still);
		            	}
		            	cRad2.setFont(font);
		            }
		    	    spPanelnew.setVisible(true);
		    	    subMenuPanel3.setVisible(true);
		            // Selects the radio whose translated text equals the backend's current
		            // property, enabling sections for "9 Piece Bitmap" or disabling them for
		            // "Single Bitmap"; currentRadioButton is set so a later action on the same
		            // radio raises no PropertyChanged.
		            String currentProperty = ThemeCreationToolBoxBackend.getCurrentProperty(object);
		            Enumeration en = bg.getElements();
		            CustomRadio tb = null;
		    		while(en.hasMoreElements()) {
		    			String st = null;
		    			tb = (CustomRadio)en.nextElement();
		    			if(tb.getText().equalsIgnoreCase(singlePiece)) {
		    				st = "Single Bitmap";
		    			}
		    			else if(tb.getText().equalsIgnoreCase(ninePiece)) {
		            	    st = "9 Piece Bitmap";
		            	}
		            	else if(tb.getText().equalsIgnoreCase(animate)) {
		            		st = "animate";
		            	}
		            	else if(tb.getText().equalsIgnoreCase(still)) {
		            		st = "still";
		            	}	
		    			if(st != null && st.equalsIgnoreCase(currentProperty)) {
		    				if(currentProperty.equalsIgnoreCase("Single Bitmap")) {
		    					menuSections.setEnabled(false);
		    					sectionState=false;
		    				}
		    				else if(currentProperty.equalsIgnoreCase("9 Piece Bitmap")) {
		    					menuSections.setEnabled(true);
		    					sectionState=true;
		    				}
		    				tb.setSelected(true);
		    				this.currentRadioButton = tb.getText();
		    			}
		    		}
	        	}
	        	else {
	        		spPanelnew.setVisible(false);
	        		subMenuPanel3.setVisible(false);
	        	}
        	}
		
		// A ToolBox object overrides the dim, mask, tile, design, mirror, colourize and lookup
		// flags read above.
		if(toolBoxPreferences.get("ToolBox")!=null){
			ToolBox currentToolBox = (ToolBox)toolBoxPreferences.get("ToolBox");
			dimState = currentToolBox.Intensity;
			maskState = currentToolBox.Mask;

			tileState = currentToolBox.Tile;
			designAidsState = currentToolBox.Designaids;
			mirrorState =  currentToolBox.Mirror;
			colourizeState = currentToolBox.Colourize;
			colourLookUpState = currentToolBox.ColourLookup;
		}
		// Runs last, so the backend values for the stored object override several flags just set
		// from the map.
		consistentState(object);
	}

	/**
	 * Rereads the backend tool box for obj and sets every tool's enabled state and background from
	 * it. Mirror and mask end switched off. Sections end off for elements and on otherwise, and
	 * colourToolType is chosen at the end.
	 */
	private void consistentState(Object obj){

		//get current tool box
		HashMap currentToolBox = ThemeCreationToolBoxBackend.getToolBox(obj);
		if (currentToolBox.get("IsElement")!=null) { isElement = ((Boolean)currentToolBox.get("IsElement")).booleanValue();}
		if (currentToolBox.get("HasChildNodes")!=null) { hasChildNodes = ((Boolean)currentToolBox.get("HasChildNodes")).booleanValue();}
		if (currentToolBox.get("DesignAidsState")!=null){ designAidsState = ((Boolean)currentToolBox.get("DesignAidsState")).booleanValue(); }
		if (currentToolBox.get("TileState")!=null){ tileState = ((Boolean)currentToolBox.get("TileState")).booleanValue(); }
		if (currentToolBox.get("SoftMaskState")!=null){ softMaskState = ((Boolean)currentToolBox.get("SoftMaskState")).booleanValue();}
		if (currentToolBox.get("MaskState")!=null){ maskState = ((Boolean)currentToolBox.get("MaskState")).booleanValue(); }
		if (currentToolBox.get("ColouriseState")!=null){ colourizeState = ((Boolean)currentToolBox.get("ColouriseState")).booleanValue(); }
		if (currentToolBox.get("ColourLookUp")!=null){ colourLookUpState = ((Boolean)currentToolBox.get("ColourLookUp")).booleanValue();}
		if (currentToolBox.get("MirrorState")!=null){ mirrorState = ((Boolean)currentToolBox.get("MirrorState")).booleanValue();}

		// For elements with child nodes, sections are enabled only when no property is set;
		// without children, sections and mirror are disabled. Sections always end off here, which
		// switches design off if it was on.
		if(isElement){

			if(hasChildNodes){
				if(ThemeCreationToolBoxBackend.getCurrentProperty(obj) == null) {
					menuSections.setEnabled(true);
					sectionState=true;
				}
			}
			else {
				menuSections.setEnabled(false);
				sectionState=false;
				menuMirror.setEnabled(false);
				mirrorState=false;
			}
			menuDesign.setEnabled(designAidsState);

			sectionsOn=false;
			menuSections.setBackground(unselectedColor);
			// setDesignActive raises ToolBoxDesignAids here.
			if(sectionsOn==false && designOn==true){
				setDesignActive(false);
			}

			if(designOn){menuDesign.setBackground(Color.WHITE);}
			menuDesign.setBackground(unselectedColor);

		}else{

			// Non-elements get sections enabled and switched on, design enabled, and mirror as the
			// backend allows.
			menuSections.setEnabled(true);
			sectionState=true;
			menuMirror.setEnabled(mirrorState);
			sectionsOn = true;

			menuSections.setBackground(Color.WHITE);
			menuDesign.setEnabled(true);
			designAidsState = true;
			if(designOn){menuDesign.setBackground(Color.WHITE);}

		}
                menuTile.setEnabled(tileState);

		sbTile.setEnabled(tileState);
		if(softMaskState)
			menuMask.setText(localeBundles.getString("TOOLBOX_MENU_SOFT_MASK"));
		else menuMask.setText(localeBundles.getString("TOOLBOX_MENU_MASK"));
		// Either mask flag enables the mask row; softMaskState above only picks its label.
		if(softMaskState || maskState){
			menuMask.setEnabled(true);maskState=true;
                        sbMask.setEnabled(true);
		}
		else{
			menuMask.setEnabled(false);maskState=false;
                        sbMask.setEnabled(false);
		}
		// Zoom and dim are always usable after this method.
		menuZoom.setEnabled(true);
		menuDimm.setEnabled(true);sbDimm.setEnabled(true);dimState=true;

		// Enabled when either colour flag is set.
		menuColourize.setEnabled(colourizeState || colourLookUpState);

		mirrorOn=false;
		maskOn=false;
                sbMask.setEnabled(false);
		menuMask.setBackground(unselectedColor);
		menuMirror.setBackground(unselectedColor);
		
		if(layersState)
		{
			menuMask.setBackground(unselectedColor);
			menuMask.setEnabled(false);
			maskState=false;
                        sbMask.setEnabled(false);
		}		
		// Mirror needs sections on, so elements end with mirror disabled.
		if(sectionsOn==false){menuMirror.setEnabled(false);mirrorState=false;}
		
		// Colour lookup takes precedence: with both flags set the tool type is "COLOURLOOKUP".
		if(colourLookUpState){
			colourToolType="COLOURLOOKUP";
		}else if(colourizeState){
			colourToolType = "COLOURIZE";		
		}else{
			colourToolType = null;
		}				
	}

	/**
	 * "300%" gives 3.0. Text without a trailing "%", or with no number before it, leaves
	 * globalZoomValue unchanged.
	 */
	private void currentZoomValue(){
		String  zStr = tfZoom.getText();
		if(zStr.endsWith("%")){
			zStr = zStr.substring(0,zStr.length()-1);
			try{
				double z = (Double.parseDouble(zStr));
				z = z / 100;
				globalZoomValue = z;
			}catch (NumberFormatException ex) {
				return;
			}
		}
	}

	//states of the various tools of the toolbox

	public HashMap currentState(){
		// Builds the state map sent with every tool event: availability flags, the zoom factor
		// read from the field, the dim value, element info, an optional colourToolType and the
		// four On flags. The same map object is cleared and refilled on each call.
		currentZoomValue();
		currentState.clear();
		currentState.put("SectionsState",new Boolean(sectionState));
		currentState.put("DesignAidsState",new Boolean(designAidsState));
		currentState.put("MirrorState", new Boolean(mirrorState));
		currentState.put("TileState", new Boolean(tileState));
		currentState.put("ZoomValue", new Double(globalZoomValue));
		currentState.put("MaskState", new Boolean(maskState));
		currentState.put("DimState", new Boolean(dimState));
		currentState.put("DimValue", new Integer(sliderValue));
		currentState.put("ColouriseState", new Boolean(colourizeState));
		currentState.put("ColourLookUp", new Boolean(colourLookUpState));
		currentState.put("IsElement", new Boolean(isElement));
		currentState.put("HasChildNodes", new Boolean(hasChildNodes));
		
		// The key is left out when no colour tool applies, so receivers find it missing rather
		// than null.
		if( colourToolType != null ){
			currentState.put("colourToolType",new String(colourToolType));
		}
		
		currentState.put("ToolBoxSectionsOn" , new Boolean(sectionsOn));
		currentState.put("ToolBoxMirrorOn" , new Boolean(mirrorOn));
		currentState.put("ToolBoxDesignOn" , new Boolean(designOn));
		currentState.put("ToolBoxMaskOn" , new Boolean(maskOn));
		
		return currentState;
	}

	public void setPropertiesVisible(boolean toVisible) {
		this.visibility = toVisible;
	}

	public boolean isPropertiesVisible() {
		return visibility;
	}
	
    //sets the zoom text and informs the menu bar of the new value
    private void setTextForZoom(String zoomvalue){
	    	// The menu bar receives the value as text, e.g. "300%", on the global manager before
	    	// the field shows it; every zoom change after construction, from popup, field or
	    	// events, goes through this method.
	    	HashMap map=new HashMap();
	    	map.clear();
	    	map.put("ZoomValue",zoomvalue);
	    	globalEventManager.raiseEvent(EventTag.ZoomChangedForMenuBar, map);
	    	tfZoom.setText(zoomvalue);
    }

		/**
		 * Handles the four events registered in the constructor and always returns false.
		 */
		public boolean handleEvent(EventId eventId, HashMap dataMap){
			// ToolBoxReset carries On flags, zoom and dim, handled by resetState.
			if( eventId.equals(EventTag.ToolBoxReset)){
				resetState(dataMap);
			}
			//zoom changed from the menu bar
			if( eventId.equals(EventTag.MenuBarZoomView)){
				// The menu bar sends a factor such as 2.0; when it differs from the field's
				// current factor, the field becomes "200%" and ToolBoxZoom is raised, while an
				// equal value changes nothing.
				if ( dataMap.get("ZoomValue") != null){
				Object obj = null;
				Double val = (Double)dataMap.get("ZoomValue");
				if( val != null ){
							this.currentZoomValue();//get the current state of zoom value of tool box
							double newValue = val.doubleValue();
							
							if( globalZoomValue != newValue ){			//check whether the values are equal
	                        	resetZoom(newValue);					 			
							
	    						zoomMap.clear();								  
	    						zoomMap.put("ToolBoxCurrentStateInfo", currentState());	
								localEventManager.raiseEvent(EventTag.ToolBoxZoom,zoomMap);
	                            
							}												
							}							
			
				}
			}//end of menu zoom bar
			
			// Same zoom update as above, but this branch raises no ToolBoxZoom; the dim slider and
			// sliderValue are set directly from DimValue.
			if( eventId.equals(EventTag.ToolBoxResetOnly)){
												
				if ( dataMap.get("ZoomValue") != null){
				Object obj = null;
				Double val = (Double)dataMap.get("ZoomValue");
					if( val != null ){
						this.currentZoomValue();//get the current state of zoom value of tool box
						double newValue = val.doubleValue();
						
						if( globalZoomValue != newValue ){			//check whether the values are equal
                        	resetZoom(newValue);					 			
																					
						}												
						}							
			 		}
				//only zoom and dim values are updated here
				
				if ( dataMap.get("DimValue") != null){
					int val = ((Integer)dataMap.get("DimValue")).intValue();
					if( sliderValue != val ){										
																
                		popupDimm.setSliderValue(val);
						sliderValue = val;
						
					}
				}
		}

	// isSVGImage true disables mirror, tile, mask and colourize; false restores them from the
	// backend tool box of skinnableEntity, which is passed as null when absent.
	if ( eventId.equals(EventTag.ToolBoxResetForSVG)){
		if( dataMap.containsKey("isSVGImage") ){
		Object obj =null;
		if( dataMap.get("skinnableEntity") != null ){
		obj = dataMap.get("skinnableEntity");
		}
					if ( dataMap.get("isSVGImage") != null){
		Boolean val = (Boolean)dataMap.get("isSVGImage");
		if( val != null ){
		resetToolBoxForSVG( (!val.booleanValue()),obj );
		                                                
				}
		}
			}
		}
			
			return false;
		}///end of main handle event fn
		
		/**
		 * Converts a factor to field text by truncation: 2.0 gives "200%", 1.257 gives "125%".
		 */
		private void resetZoom(double n){
		    int z = new Double(n * 100).intValue();
		    setTextForZoom(Integer.toString(z) + "%");
	    }
	
	/**
	 * Brings the toolbox to the On flags in dataMap by calling the same toggles a click would.
	 * Each runs only when its label is enabled and the flag differs, so each change raises its
	 * usual event. Mask comes first because toggling sections also turns mask off and can turn
	 * design off.
	 */
	public void resetState(HashMap dataMap){
		boolean state = false;
		if( dataMap.containsKey("ToolBoxMaskOn") && (dataMap.get("ToolBoxMaskOn") != null ) ){
			state = ((Boolean)dataMap.get("ToolBoxMaskOn")).booleanValue();
				if( menuMask.isEnabled() && (maskOn != state) ){
					menuMaskState();
				}
			}
	
		if( dataMap.containsKey("ToolBoxSectionsOn") && (dataMap.get("ToolBoxSectionsOn") != null ) ){
		state = ((Boolean)dataMap.get("ToolBoxSectionsOn")).booleanValue();
				if( menuSections.isEnabled() && (sectionsOn != state) ){
					menuSectionsState();
				}
				}
		
		if( dataMap.containsKey("ToolBoxMirrorOn") && (dataMap.get("ToolBoxMirrorOn") != null) ){
			state = ((Boolean)dataMap.get("ToolBoxMirrorOn")).booleanValue();
							if( menuMirror.isEnabled() && (mirrorOn != state) ){
							menuMirrorSate();
						        }
			}

		if( dataMap.containsKey("ToolBoxDesignOn") && (dataMap.get("ToolBoxDesignOn") != null) ){
			state = ((Boolean)dataMap.get("ToolBoxDesignOn")).booleanValue();
			if( menuDesign.isEnabled() && (designOn != state) ){
				menuDesignAidsState();
			}
		}
			
		// A differing zoom or dim raises ToolBoxZoom or ToolBoxDim, but the field and slider are
		// not changed here, so the payload carries the toolbox's own values rather than the
		// incoming ones.
		if ( dataMap.get("ZoomValue") != null){
				
		Double val = (Double)dataMap.get("ZoomValue");
		if( val != null ){
			this.currentZoomValue();
		double newValue = val.doubleValue();

			if( globalZoomValue != newValue ){
				HashMap a=new HashMap();
				a.clear();
				a.put("ToolBoxCurrentStateInfo", currentState());
				//raising event
				localEventManager.raiseEvent(EventTag.ToolBoxZoom,a);
				} 
		}
		}
		
		if ( dataMap.get("DimValue") != null){
	
		int val = ((Integer)dataMap.get("DimValue")).intValue();
				if( sliderValue != val ){
					HashMap a=new HashMap();
				a.clear();
				a.put("ToolBoxCurrentStateInfo", currentState());
				//raising event
					localEventManager.raiseEvent(EventTag.ToolBoxDim,a);
			}
				}
		}

		/**
		 * Stores the edited object first, since the map overload and consistentState use it for
		 * backend calls.
		 */
		public void resetToolBox(Object object){
			this.object = object;
			HashMap toolBox = ThemeCreationToolBoxBackend.getToolBox(object);
			resetToolBox(toolBox);
		}


		//resets the tool box state with respect to SVG images
		private void resetToolBoxForSVG(boolean canSensitive,Object obj) {
			// canSensitive is false for SVG images. Mirror and mask are first switched off through
			// their toggles, which raise their off events, before all four tools are disabled.
			if(canSensitive != true)
			{
				//switch off active mirror and mask before disabling the tools
						if( menuMirror.isEnabled() && (mirrorOn == true) ){
					menuMirrorSate();
				}
						if( menuMask.isEnabled() && (maskOn == true) ){
					menuMaskState();
						}

							menuMirror.setEnabled(canSensitive);
							mirrorState = canSensitive;
							menuTile.setEnabled(canSensitive);
							sbTile.setEnabled(canSensitive);
							tileState = canSensitive;
							menuMask.setEnabled(canSensitive);
                                                        
							maskState = canSensitive;
                                                        sbMask.setEnabled(canSensitive);
							menuColourize.setEnabled(canSensitive);
							colourizeState = canSensitive; 
                                                        
			}else{
				//get the values from the entity's tool box
					HashMap toolBox = ThemeCreationToolBoxBackend.getToolBox(obj);
					// For non-SVG images, restores mirror, tile, mask and colourize from the
					// backend, and elements keep mirror disabled; unlike consistentState this
					// leaves sections, design, zoom and dim alone.
					if (toolBox.get("IsElement")!=null) { 
						isElement = ((Boolean)toolBox.get("IsElement")).booleanValue();
						}
					if (toolBox.get("MirrorState")!=null){
						mirrorState = ((Boolean)toolBox.get("MirrorState")).booleanValue();
					}
					if (toolBox.get("TileState")!=null){ 
						tileState = ((Boolean)toolBox.get("TileState")).booleanValue(); 
						}
					if (toolBox.get("SoftMaskState")!=null){ 
						softMaskState = ((Boolean)toolBox.get("SoftMaskState")).booleanValue();
						}
					if (toolBox.get("MaskState")!=null){ 
						maskState = ((Boolean)toolBox.get("MaskState")).booleanValue(); 
						}
					if (toolBox.get("ColouriseState")!=null){ 
						colourizeState = ((Boolean)toolBox.get("ColouriseState")).booleanValue(); 
						}
					if (toolBox.get("ColourLookUp")!=null){ 
						colourLookUpState = ((Boolean)toolBox.get("ColourLookUp")).booleanValue();
						}
					if (isElement) { 
						menuMirror.setEnabled(false);
						mirrorState=false;
					}else{
												menuMirror.setEnabled(mirrorState);
					}
					menuTile.setEnabled(tileState);
					sbTile.setEnabled(tileState);
					if(softMaskState)
						menuMask.setText(localeBundles.getString("TOOLBOX_MENU_SOFT_MASK"));
										else menuMask.setText(localeBundles.getString("TOOLBOX_MENU_MASK"));
					if(softMaskState || maskState){
						menuMask.setEnabled(true);maskState=true;
                                                sbMask.setEnabled(true);
					}
					else{menuMask.setEnabled(false);maskState=false;
                                        sbMask.setEnabled(false);}
					menuColourize.setEnabled(colourizeState || colourLookUpState );
					}
			
			// Layers disable the mask in both branches.
			if(layersState)
			{
				menuMask.setBackground(unselectedColor);
				menuMask.setEnabled(false);
				maskState=false;
                                sbMask.setEnabled(false);
			}
        		
	}

   /**
    * Runnable queued by actionPerformed; it hands the stored pendingEvent to actionPerformedAfter
    * on the event dispatch thread.
    */
   class PerformLater implements Runnable{
		public void run() {
			actionPerformedAfter(pendingEvent);
		}
	}
   
    
    /**
     * Localized radio texts set in the constructor and compared case-insensitively with the radio
     * texts.
     */
    private String singlePiece = null;
    private String ninePiece = null;
    private String still = null;
    private String animate = null;
    /**
     * boldFont is used for the title and section headers, font for the tool rows and radios; both
     * are read in createMenuBar and resetToolBox.
     */
    private Font boldFont = null;
	private Font font=null;
	private ResourceBundle propBundles= null;
	
	private Icon rightIcon = null, downIcon = null;
	private ThemeLabel toggleButton2 = null;
	private ThemeLabel    toggleButton1 = null;
        private ThemeLabel    toggleButton4 = null;
	private ThemeLabel    toggleButton3 = null;
	
	/**
	 * True while the matching section is collapsed; all sections start expanded.
	 */
	private boolean toggle2 = false;
	private boolean toggle1 = false;
	private boolean toggle3 = false;
        private boolean toggle4 = false;
	private ThemeLabel minimiseText1 = null;
	private ThemeLabel minimiseText2 = null;
	private ThemeLabel minimiseText3 = null;
	private ThemeLabel minimiseText4 = null;
	
	private String minText1 = "";
	private String minText2 = "";
	private String minText3 = "";
	private String minText4 = "";
	/**
	 * Kept as fields so resetToolBox can show or hide the properties section and mouseClicked can
	 * hide or show its rows.
	 */
	private ThemePanel subMenuPanel3 = null;
        private ThemePanel subMenuPanel4 = null;
	private ThemePanel panel1 = null;
	private ThemePanel panel2 = null;
	private ThemeLabel effectlabel=null;
}
