package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.browserarea.informationarea.BrowserInformationArea;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.browserarea.toolrow.BrowserAreaToolBar;
import com.nokia.themeapp.browserarea.toolrow.TrashcanDialogBox;
import com.nokia.themeapp.browserarea.utils.BrowserException;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeFileUtils;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;

/**
 * The Library Area of the Browser
 * The Library area is the controller of the library tab of the browser
 * This constructs the components under the library tab
 * and invokes the functions in the BrowserList, BrowserInformationArea, BrowserAreaToolBar classes according to
 * the events performed by the users
 * 
 */

public class Librarycontroller extends ThemePanel implements ListSelectionListener, ActionListener, KeyListener, EventHandler{
 	private int width =0;
    private int margin =5;
    private int height =0;
	private int style = 0;
	private int row = 0;
	private BrowserList blv;
	private BrowserAreaToolBar libToolBar;
	private BrowserInformationArea libInfoArea = new BrowserInformationArea();
	private ArrayList sisFileList = null;
	private Dimension blvPreMaxDim = null;
	private Dimension libPreMaxDim = null;
	private String currentDirectory =null;
	private String libraryDirectory = null;
	private String myWorksDirectory = null;
	private String componentDirectory = null;
	private final int minSizeForSmallIcons	= 7;
	private final int minSizeForLargeIcons	= 21;
	private final int minSizeForNamedIcons	= 14;
	private final int preferredSizeForSmallIcons	= 28;
	private final int preferredSizeForLargeIcons	= 56;
	private final int preferredSizeForNamedIcons	= 42;
	
	private final Cursor wait_Cursor = FontAndColorChooser.getWaitCursor();
	private final Cursor default_Cursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private DragSource dragSource = null;
	private TrashcanDialogBox trashCanDialog;
	private final FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	private final File[] sysRoot = fileSystemView.getRoots();
	private final File[] roots = File.listRoots();
	private ThemeFrame parentFrame;
	private BrowserController frm;
	private GalleryVector galleryVector = null;
	private EventManager localEvent = BrowserController.browserLocalEvent;
	private EventManager global =ThemeController.globalEventManager;

	/**
	 * Constructor for the library Area 
	 * takes two arguments : 	1.ThemeFrame object which holds the reference to the gallery Frame *
	 * 							2.ThemeInternalframe object which holds the reference to the browser frame
	 */
	
	public Librarycontroller(ThemeFrame parentFrame2, ThemeInternalFrame frame) {
		super();
		frm = (BrowserController) frame;
		this.setBackground(null);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.blvPreMaxDim =  new Dimension((int) ComponentSizes.srnWdth(), BrowserController.scrollPaneBound.height);
		this.libPreMaxDim =  new Dimension((int) ComponentSizes.srnWdth(), BrowserController.infoAreaBound.height);
		this.myWorksDirectory = frm.getMyWorksDir();
		this.trashCanDialog = BrowserController.trashCanDialog;
		this.sisFileList = ThemeFileUtils.sisFileList(new File(myWorksDirectory));
		this.blv = new BrowserList(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		blv.addKeyListener(this);
		// Registers for SIS-list updates so handleEvent can reload the list. The list is created
		// before this so the handler has something to refresh.
		global.registerEvent(EventTag.UpdateSISListBrowser, this);
		blv.registry();
		this.parentFrame = parentFrame2;
		this.blv.setGallery(parentFrame);
		// Starts in the named style (2) with zero size and a 5 px margin, the same values
		// setLibrary uses.
		blv.setStyle(2, 0, 0, 5);
		this.libraryDirectory = frm.getLibraryDir();		
		// The library view always shows the SIS package subfolder of the library directory.
		this.currentDirectory = libraryDirectory +File.separator+
		BrowserProperty.getProperties("SIS_PACKAGE_DIRNAME") ;
		try {
			blv.setLibraryContents(this.currentDirectory, this.sisFileList);
		} catch (BrowserException e) {

			e.printStackTrace();
		}
		
		// 70 + 5 matches the 75 used by setStyleRows, so the first row count agrees with later
		// ones until a style is picked.
		this.width = 70;
		this.margin = 5;
		// The list is refilled from the my-works directory on every refresh and emptied after each
		// use, so between refreshes it holds nothing.
		this.sisFileList.clear();
		this.libToolBar = new BrowserAreaToolBar("LIBRARY");		
		this.libToolBar.disableCombo(true,2);
		this.libInfoArea = new BrowserInformationArea();
		blv.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 lets Swing fit as many cells on each line as the
		// width allows.
		blv.setVisibleRowCount(-1);
		blv.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		blv.addComponentListener(frm);
		blv.addListSelectionListener(this);

		ThemeScrollPane listScroller = new ThemeScrollPane(blv,ThemeScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ThemeScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		listScroller.setPreferredSize(blvPreMaxDim);
		listScroller.setMaximumSize(blvPreMaxDim);
		listScroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(24,8,8,8,FontAndColorChooser.getColorForBrowserBackground()),BorderFactory.createMatteBorder(2,2,8,8,FontAndColorChooser.getColorForBrowserTabbedPaneBackground())));
		listScroller.getViewport().setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		this.add(listScroller);
		this.add(libToolBar);

		ThemeScrollPane infoScroller = new ThemeScrollPane(libInfoArea, ThemeScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ThemeScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);			
		infoScroller.setPreferredSize(this.libPreMaxDim);
		infoScroller.setMaximumSize(this.libPreMaxDim);
		infoScroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(8,8,8,8,FontAndColorChooser.getColorForBrowserBackground()),BorderFactory.createMatteBorder(2,2,8,8,FontAndColorChooser.getColorForBrowserTabbedPaneBackground())));
		this.setBackground(FontAndColorChooser.getColorForBrowserArea());
		this.add(infoScroller);

		libToolBar.addActionListener(this);
	}

	/**
	 * Disables the corresponding buttons on the ToolBar
	 * takes boolean argument in this case and disables the component on the Toolbar
	 *
	 * */
	public void disableButton(boolean isOpaque){
		this.libToolBar.disableUpdirButton(isOpaque);
	}

	/**
	 * disables the combo box on the ToolBar
	 * takes two arguments 	1.boolean object which decides to disable the combo box or not
	 * 						2.integer value which refers to the combo box from the list of components to be enabled/disabled
	 */
	public void disableCombo(boolean isEnabled,int button){
		this.libToolBar.disableCombo(isEnabled,button);		
	}

	/**
	 * sets the libraryFileList 
	 * this function is called to update the list in the BrowserList when there is any change in the sis file list
	 *
	 * */
	public void setLibrary(){
		this.sisFileList = ThemeFileUtils.sisFileList(new File(myWorksDirectory));
		this.setStyleRows(2, 0, 0, 5);
		this.setLibraryCont	(this.currentDirectory,this.sisFileList);
		this.sisFileList.clear();
	}

	/** Description:sets the Library Content
	 * takes two arguments  1. String object	2. ArrayList object
	 */
	public void setLibraryCont ( String currentDirectory , ArrayList sisFiles ){
		
		try {
			blv.setLibraryContents(currentDirectory, sisFiles);
		} catch (BrowserException e1) {
			e1.printStackTrace();
		}
	}

	/** Description: sets Component List
	 * Sets the component list present in the Directory 
	 * takes one argument 	1.HashMap Object
	 * 
	 * */
	public void setComponentList( HashMap componentFileList ) {
		
			try {
				blv.setLibraryPlanarImages( componentFileList);
			} catch (BrowserException e) {

				e.printStackTrace();
			}
	}

	/** Description: sets the style and sizes of the elements/icons
	 * It sets the style of the list
	 * takes four arguements	1.style-Its an integer value 0- small ,1 - large, 2- named
	 * 							2.height -prefered height of the of the element image
	 * 							3.width	-prefered width of the element image
	 * 							4.margin -the space around the element icon in the list.
	 */
	public void setStyleRows(int style, int height, int width, int margin){
		blv.setStyle(style, height,width,margin);
		// The row count comes from the current list width divided by 75 px per cell. A list that
		// is not laid out yet has width 0, giving 0 rows.
		blv.setNoOfRows(blv.getWidth()/75f);
		
	}

	/** Description:retains the text in the InformationArea when the tab is changed 
	 * the text can be any of the filepath, image path, or the drag over message
	 * */
	public void saveCurrentInfo() {
		libInfoArea.saveCurrentInfo();
	}

	/**Description: clears the text area of the InformationArea
	 * */
	public void clearInformationArea() {
		libInfoArea.clearInfoArea();
	}

	/** Changes the icon image in the Information Area when the selection in the list changes ..
	 *  and also changes the label in the information area to the selected filepath
	 *  events raised by the BrowserList when the selection change event is raised ..this is registered wit the listener
	 */
	public void valueChanged(ListSelectionEvent e) {
		int selIndex = blv.getSelectedIndex();
		
			try {
				// A negative index means nothing is selected, for example after clearSelection,
				// and the information area is left as is.
				if(selIndex >= 0) {
					this.galleryVector = ThemeTabbedPaneController.galleryVector;
					// Gallery tab 0 shows the file path of the selection. Any other tab shows the
					// element image and theme name of the selected ViewDataInformation.
					if(galleryVector.getSelectedIndex() !=0){
						ViewDataInformation vdf = (ViewDataInformation)blv.getModel().getElementAt(selIndex);
						libInfoArea.changeLabel( LibraryBackEnd.getElementImg(vdf.getElementThemeName()),vdf.getElementThemeName());
					} else{	
						libInfoArea.changeLabel(blv.getPathAtIndex(selIndex));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
		return;
	}

	/** actionListener registered with the toolbar to listen to the change event when a button on the toolbar is clicked ..
	 * changes the style of the list on a event... when a style item in the library combo is selected ...... 
	 * @param event : Event fired when a button on toolbar is clicked
	 */
	public void actionPerformed(ActionEvent event) {
		String eventType = null;
		if( this.libToolBar.getSelectedItem( (JComponent) event.getSource())!=null){
			eventType = this.libToolBar.getSelectedItem( (JComponent) event.getSource());
		}
		if( eventType == null) {
			return;
		}
		// Each style branch must call setIconSize before setNoOfRows, because the row count
		// divides the list width by the new width+margin.
		if( eventType.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON"))) {			
			this.setCursor(wait_Cursor);
			style = 0;
			setIconSize(style);			
			// Number of icons per line. For example, a 560 px list with 28 px icons and a 12 px
			// margin gives 560/40 = 14.
			blv.setNoOfRows(blv.getWidth()/(float)(width+margin));			
			blv.changeStyle(style, width , height ,margin);
			this.setCursor(default_Cursor);
		}
		else if( eventType.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON"))) {		
			this.setCursor(wait_Cursor);
			style = 1;
			this.setIconSize(style);			
			blv.setNoOfRows(blv.getWidth()/(float)(width+margin));
			blv.changeStyle(style, width , height ,margin);			
			this.setCursor(default_Cursor);			
		}else if( eventType.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON"))) {
			this.setCursor(wait_Cursor);
			style = 2;
			setIconSize(style);		
			blv.setNoOfRows(blv.getWidth()/(float)(width+margin));
			blv.changeStyle(style, width , height ,margin);			
			this.setCursor(default_Cursor);
		}
		else if( eventType.equals("UPDIR")) {		
			this.setCursor(wait_Cursor);
			blv.setNoOfRows(blv.getWidth()/(float)(width+margin));
			this.setCursor(default_Cursor);			
		}
		else if( eventType.equals("TRASHCAN")){			
			// If items are selected and the click is not exactly Ctrl+left-button, the selected
			// items go to the trash dialog. Otherwise, including Ctrl+left-click, the dialog is
			// only shown.
			if((blv.getSelectedIndex()!=-1) && (event.getModifiers() != (java.awt.event.InputEvent.BUTTON1_MASK|	java.awt.event.InputEvent.CTRL_MASK))) {
				this.setCursor(wait_Cursor);					
				String[] selItems = blv.getSelectedItems ();
				this.trashCanDialog.updateList(selItems);
				this.setCursor(default_Cursor);
			}
			else {		
				trashCanDialog.setVisible(true);
			}
		}
	}

	/**
	 * Scales the icon box for the given style (0 small, 1 large, anything else named) and sets
	 * width, height and margin, which the caller then uses for row count and layout. The image
	 * size is always 40x40, so small gives 28x28, large 56x56 and named 42x42. The margin is 20
	 * times the height factor for small and large icons and 30 times for named icons.
	 */
	private void setIconSize(int style2) {
		if(style2 == 0){
			margin = (int) (20.0* ComponentSizes.hghtFtr());
			Dimension isz = getSizeOfImage();			
			float defWidth = isz.width;
			float defHeight = isz.height;
			width =(int)defWidth;
			height =(int) defHeight;
			// A zero side would make maxSide/minSide divide by zero. When this happens, width and
			// height stay 0 but the margin has already been changed.
			if(width == 0 || height ==0) return;
			float maxSide = Math.max(width, height);
			float minSide = Math.min(width, height);
			// Only the small style skips scaling when the short side is 7 or less. The large and
			// named styles always scale.
			if(minSide > minSizeForSmallIcons){
				// Sides under 2:1 scale the short side to the preferred size, for example 40x40 *
				// 28/40 = 28x28. Longer shapes scale the short side to the minimum so the long
				// side stays small, for example 80x20 * 7/20 = 28x7.
				if(maxSide/minSide < 2)
				{
					maxSide *= (preferredSizeForSmallIcons / minSide);
					minSide = preferredSizeForSmallIcons;
				}
				else
				{
					maxSide *= (minSizeForSmallIcons / minSide);
					minSide = minSizeForSmallIcons;
				}
			}
			// Restores the original orientation. A square falls to the else branch, so width takes
			// maxSide.
			if(height > width){
				height = (int)(maxSide);
				width = (int)(minSide);		 		
			}
			else{ 
				width = (int)(maxSide);
				height = (int)(minSide);  				
			}
		}
		else if(style2 == 1) {
			margin =(int) (20.0*ComponentSizes.hghtFtr());
			Dimension isz = getSizeOfImage();
			float defWidth = isz.width;
			float defHeight = isz.height;
			width = (int)defWidth;
			height = (int)defHeight;
			if(width == 0 || height ==0) return;
			float maxSide = Math.max(width ,height);
			float minSide = Math.min(width ,height);			
			// Same rule as the small style with 56 and 21, for example 40x40 becomes 56x56 and
			// 80x20 becomes 84x21.
			if(maxSide/minSide < 2)
			{
				maxSide *= (preferredSizeForLargeIcons/minSide);
				minSide = preferredSizeForLargeIcons;
			}
			else
			{			 	
				maxSide *= minSizeForLargeIcons/minSide;
				minSide = minSizeForLargeIcons;
			}
			if(height > width){
				height = (int)(maxSide);
				width = (int)(minSide);  						
			}
			else{
				width= (int)(maxSide);
				height = (int)(minSide);
			}
		}
		else { 
			margin =(int) (30.0*ComponentSizes.hghtFtr());
			Dimension isz = getSizeOfImage();
			float defWidth = isz.width;
			float defHeight = isz.height;			
			width = (int)defWidth;
			height = (int)defHeight;
			if(width == 0 || height ==0) return;
			float maxSide = Math.max(width, height);
			float minSide = Math.min(width, height);
			
			// Same rule with 42 and 14, for example 40x40 becomes 42x42 and 80x20 becomes 56x14.
			if(maxSide/minSide < 2)
			{
				maxSide *= (preferredSizeForNamedIcons/minSide);
				minSide = preferredSizeForNamedIcons;
			}
			else
			{
				maxSide *= (minSizeForNamedIcons/minSide);
				minSide = minSizeForNamedIcons;
			}
			if(height > width){
				height = (int)(maxSide);
				width = (int)(minSide);
				}
			else {
				width = (int)(maxSide);
				height = (int)(minSide);
			}
		}	
	}

	/**
	 * Always returns a fixed 40x40 size, so every branch of setIconSize starts from a square.
	 */
	private Dimension getSizeOfImage(){
		Dimension isz = new Dimension(40,40);
		return isz;
	}
	
	/**
	 * Lists the model names from the XML files in CONFIG_DIR/phones. For example, "model.xml"
	 * becomes "model", and files with other extensions are skipped.
	 */
	private Vector getPhoneModels(){
 
		String configDir   ;
		String phonesPath  ;
		String [] phones;

		configDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
		phonesPath = configDir + File.separator + "phones";
		File folder = new File(phonesPath);
		phones = folder.list();
		
		Vector phonesVector = new Vector();
		for(int i=0; i<phones.length; i++){
			if(phones[i].endsWith(".xml")){
				phonesVector.add(phones[i].substring(0,phones[i].length()-4)); // 4 for .xml
			}
			
		}
		
		return phonesVector;
	}

	/**
	 * Shows a modal phone picker. Only OK adds the choice to phoneSet, and Cancel leaves the set
	 * unchanged. Single selection means at most one name is added.
	 */
	private void getSelectedPhoneSet(final Set phoneSet){
		
		final ThemeDialog createDialog;
		
		createDialog = new ThemeDialog(parentFrame);
		
		ThemePanel thmPanel = new ThemePanel();
		Vector phoneListVector=null;
		
		phoneListVector = this.getPhoneModels();
		
		final ThemeList phoneList = new ThemeList(phoneListVector);
		// The first model is preselected so OK adds a value without a click. An empty list has
		// nothing to select.
		if(phoneList.getModel().getSize()>0){
			phoneList.setSelectedIndex(0);
		}
		phoneList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		phoneList.setPreferredSize(new Dimension(180, 120));
		phoneList.setMinimumSize(new Dimension(180, 120));
		
		thmPanel.setLayout(new BoxLayout(thmPanel,BoxLayout.Y_AXIS));
		
		
		ThemePanel thnPhoneListPanel = new ThemePanel();
		thnPhoneListPanel.add(phoneList);
		
		ThemePanel thnButtonPanel = new ThemePanel();
		final ThemeButton okThmButton=new ThemeButton(BrowserProperty.getPropLocale("CREATE_NEW_SKIN_BUTTON_OK"));
		final ThemeButton cancelThmButton=new ThemeButton(BrowserProperty.getPropLocale("CREATE_NEW_SKIN_BUTTON_CANCEL"));
		okThmButton.setFont(FontAndColorChooser.getfontForButtons());
		cancelThmButton.setFont(FontAndColorChooser.getfontForButtons());
		okThmButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		cancelThmButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		thnButtonPanel.setLayout(new BoxLayout(thnButtonPanel,BoxLayout.X_AXIS));
		thnButtonPanel.add(okThmButton);
		thnButtonPanel.add(cancelThmButton);
		
		thmPanel.add(thnPhoneListPanel);
		thmPanel.add(thnButtonPanel);
		
		
		thmPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),BrowserProperty.getPropLocale("PHONE_SELECTION_HEADING")));
		
		createDialog.getContentPane().add(thmPanel);
		
		
		thnPhoneListPanel.setAlignmentX(RIGHT_ALIGNMENT);
		thnButtonPanel.setAlignmentX(RIGHT_ALIGNMENT);
		
		// The dialog sits panelWidth pixels left of the right screen edge, at y = 250, with a
		// fixed 200x200 size. For example, a width of 300 gives x = screen width - 292. Widths
		// under 200 use 210.
		int panelWidth = BrowserController.getWidth -8 ;
		if(BrowserController.getWidth < 200)
				panelWidth = 210;
		int panelHeight=250;
		
		createDialog.setBounds((int)(ComponentSizes.srnWdth()-panelWidth),panelHeight,200,200);
		createDialog.setResizable(false);
		createDialog.setUndecorated(true);
		
		// Listeners must be attached before setVisible, because a modal dialog blocks at
		// setVisible until OK or Cancel disposes it.
		okThmButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){				
				// add to model
				Object[] selValues= phoneList.getSelectedValues();				
				for(int i=0;i<selValues.length;i++){
					phoneSet.add(selValues[i]);
				}
				createDialog.setVisible(false);
				createDialog.dispose();
			}
		});
		
		cancelThmButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){				
				createDialog.setVisible(false);
				createDialog.dispose();
			}
		});

		createDialog.setModal(true);
		createDialog.setVisible(true);		
	}
	
	public void refreshList(String[] a) {
		blv.refreshList(a);

	}
	
	/** clears the selection of the list
	 *  
	 */
	public void clearSelection(){
		this.blv.clearSelection();
	}

	/*
	 * Dummy method
	 */
	public void keyTyped(KeyEvent arg0) {}

	/**Key event listener registered with the BrowserList 
	 * the listener clears the selection of the blv
	 * 
	 */
	public void keyPressed(KeyEvent arg0) {
		// Any key pressed in the list clears its selection.
		this.clearSelection();
	}

	/*
	 * Dummy method
	 */
	public void keyReleased(KeyEvent arg0) {}
	
	/**
	 * Reloads the SIS list the same way setLibrary does, but without resetting the style. It
	 * always returns false whatever the event.
	 */
	public boolean handleEvent(EventId arg0, HashMap arg1) {
		if(arg0.equals(EventTag.UpdateSISListBrowser)){
			try {
				this.sisFileList = ThemeFileUtils.sisFileList(new File(myWorksDirectory));
				blv.setLibraryContents(this.currentDirectory,this.sisFileList);
				this.sisFileList.clear();
			} catch (BrowserException e2) {
				e2.printStackTrace();
			}
		}
		return false;
	}


}
