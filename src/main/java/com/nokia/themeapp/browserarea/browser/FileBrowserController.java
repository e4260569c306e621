/*
 * Builds a two-pane file browser: the left side stacks a folder tree, a toolbar and an information
 * area, and the right side shows the selected folder as a wrapping icon list. Two trees, gallery
 * and creation, each have their own list, queued image nodes and expanded-path list, and they
 * share one set of fields; saveCurrentInfo swaps which pair is active. Selecting a tree node loads
 * its folder into the list, while expanding a node replaces its "DummyNode" placeholder with real
 * children and starts a thread that loads their images. A timer reruns refreshTree on the event
 * thread to add and remove nodes for every recorded expanded folder. Deleting, from the toolbar or
 * by a drop on the trash can, renames files into the DELETED_ITEM_DIR folder and then updates the
 * list, the tree and the trash dialog.
 */
package com.nokia.themeapp.browserarea.browser;

import com.nokia.themeapp.browserarea.informationarea.BrowserInformationArea;
import com.nokia.themeapp.browserarea.library.BrowserList;
import com.nokia.themeapp.browserarea.library.LibViewDataModel;
import com.nokia.themeapp.browserarea.library.ViewDataInformation;
import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.browserarea.toolrow.BrowserAreaToolBar;
import com.nokia.themeapp.browserarea.toolrow.TrashcanDialogBox;
import com.nokia.themeapp.browserarea.utils.BrowserException;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeSplitPane;
import com.nokia.themeapp.guicomponents.ThemeTree;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The split pane is its own listener for resizes, toolbar actions, list selection, drag and drop,
 * event-manager events and key presses, so every callback below reads and writes the shared fields
 * directly.
 */
public class FileBrowserController extends ThemeSplitPane implements
		ComponentListener, java.awt.event.ActionListener,
		ListSelectionListener, DragSourceListener, DragGestureListener,
		DropTargetListener, EventHandler,KeyListener {
	
	private boolean firstTime = true;
	/**
	 * Set true by a FileUpdate tick just before it starts its worker and set false once
	 * refreshTree has returned, so overlapping ticks are skipped.
	 */
	private boolean isThreadRunning; //flag to  check whether a thread is already running
	/**
	 * Written at the start and at the end of each refresh worker.
	 */
	private long threadTimeStamp; //check the timing of the thread and the flag and timestamp checking done in file update
	/**
	 * Image-loading thread started by the most recent tree expansion.
	 */
	private Thread t = null;
	private String curDir;
	private File currentDir;
	private char separator = File.separatorChar;
	private String[] fString = { ".jpg", ".jpeg", ".gif", ".tif", ".tiff",
			".bmp", ".svg" };
	private ThemeScrollPane treeView;
	private ThemeScrollPane jsp = null;
	/**
	 * Active tree, either galleryTree or creationTree; saveCurrentInfo switches treeModel,
	 * browserList, listOfNodes and expandedNodes together with it.
	 */
	private ThemeTree tree;
	private ThemeTree creationTree;
	private ThemeTree galleryTree;
	private DefaultTreeModel treeModel;
	private DefaultTreeModel creationTreeModel;
	private DefaultTreeModel galleryTreeModel;
	/**
	 * Root of the tree built last by createTreeView, which is the creation tree; both roots carry
	 * the same name, so getChildren's string comparison works for either tree.
	 */
	private DefaultMutableTreeNode topNode = null;

	/**
	 * Last path selected or expanded in either tree; double-click, drag and UPDIR all act on it
	 * rather than on the mouse position.
	 */
	private TreePath selPath = null;
	private BrowserAreaToolBar browserToolBar = null;
	private BrowserList browserList = null;
	private BrowserList galleryBrowserList = null;
	private BrowserList creationBrowserList = null;
	public BrowserInformationArea browserInformationArea;
	/**
	 * Preferred and maximum size of both panels and of the list scroll pane: the full screen width
	 * by the browser area height.
	 */
	private Dimension rghtlftPreMaxDim = new Dimension((int) ComponentSizes
			.srnWdth(), BrowserController.bound.height);
	private Dimension treeViewPreMaxDim = new Dimension((int) ComponentSizes
			.srnWdth(), BrowserController.scrollPaneBound.height);
	private Dimension jspPreMaxDim = new Dimension((int) ComponentSizes
			.srnWdth(), BrowserController.infoAreaBound.height);
	private Dimension jspMinDim = new Dimension(5 * (int) ComponentSizes
			.wdthFtr(), 5 * (int) ComponentSizes.hghtFtr());
	/**
	 * String of the last selected or expanded node, which for most nodes is a file path; the
	 * double-click handler may replace it with the tagged string.
	 */
	private String presentDir = null;
	private String taggedString = null;
	private String galleryPresentDir = null;
	private String creationPresentDir = null;
	private ThemePanel leftPanel = null;
	private ThemePanel rightPanel = null;
	private ThemeSplitPane vsp = null;
	private int idx = 1;
	/**
	 * Original list indices of the files moved by the last toolbar delete; once it is non-null,
	 * removeSiblings takes child indices from it instead of asking the tree model.
	 */
	private int[] libSelectedIndex = null;
	/**
	 * List display style: 0 small icons, 1 large icons, 2 named icons, as chosen in
	 * actionPerformed.
	 */
	private int style = 0;
	/**
	 * Item width used with margin to work out how many items fit across the list.
	 */
	private int width = 40;
	private int height = 40;
	private int margin = (int) (10.0 * ComponentSizes.hghtFtr());
	private int dividerLocation = 204;
	private final int minSizeForSmallIcons = 20;
	private final int minSizeForLargeIcons = 60;
	private final int minSizeForNamedIcons = 40;
	private final int preferredSizeForSmallIcons = 40;
	private final int preferredSizeForLargeIcons = 90;
	private final int preferredSizeForNamedIcons = 70;
	/**
	 * Payload for the DoubleClickedOnBrowser event, cleared and refilled with one entry on each
	 * double-click.
	 */
	private HashMap map = new HashMap();//DoubleClicked:String
	@SuppressWarnings("unused")
	private String[] selectedImageFormat;
	private String check = null;
	private final File[] roots;
	private final FileSystemView fileSystemView;
	private final File[] sysRoot;
	private ArrayList filteredFileList = null; // Contains list of valid file
												// names in a directory
	private DefaultMutableTreeNode parentNode = null;
	/**
	 * Image nodes queued by getChildren for the active tree; a non-empty list is what makes the
	 * expansion thread load images.
	 */
	private ArrayList listOfNodes = null;
	private ArrayList creationListOfNodes = null;
	private ArrayList galleryListOfNodes = null;
	/**
	 * Paths recorded as expanded in the active tree, with the root path first; refreshTree walks
	 * them and treats index 0 as the root. A path stays in the list after its node collapses.
	 */
	private LinkedList expandedNodes = null;
	private LinkedList creationExpandedNodes = null;
	private LinkedList galleryExpandedNodes = null;
	/**
	 * Child positions of the image files found by the last getChildren call.
	 */
	private int[] arrayOfNodes;
	private Vector listSelListeners = new Vector();
	private TrashcanDialogBox trashCanDialog = null;
	private DragSource dragSource = null;
	private DragSource galleryDragSource = null;
	private DragSource listDragSource = null;
	private DropTarget dropTarget = null;
	private EventManager localEvent = BrowserController.browserLocalEvent;
	private EventManager global = ThemeController.globalEventManager;
	private Timer timer = null;
	/**
	 * Shared between the event thread and the image-loading thread only through the synchronized
	 * accessors at the end of the class.
	 */
	private boolean threadStatus;

	public FileBrowserController() {
		roots = File.listRoots();
		fileSystemView= FileSystemView.getFileSystemView();
		sysRoot = fileSystemView.getRoots();
		// The node and path lists exist before createUI because createTreeView records each tree's
		// root path into expandedNodes.
		listOfNodes = new ArrayList();
		galleryListOfNodes = new ArrayList();
		creationListOfNodes = new ArrayList();
		galleryExpandedNodes = new LinkedList();
		creationExpandedNodes = new LinkedList();
		// Aliasing the gallery list lets the first createTreeView call, which builds the gallery
		// tree, store its root path there.
		expandedNodes = galleryExpandedNodes;
		// handleEvent receives these three tags.
		localEvent.registerEvent(EventTag.ListUpdateFileBrowser, this);
		localEvent.registerEvent(EventTag.RefreshBrowserTree, this);
		global.registerEvent(EventTag.MenuBarRubbishBinView, this);
		trashCanDialog = BrowserController.trashCanDialog;
		// createUI runs before the timer is scheduled, so refreshTree never sees the trees
		// unbuilt.
		createUI();
		timer = new Timer();
		// Starts polling the file system 300 ms from now and every 2 s after that. Each tick runs
		// refreshTree on the event thread.
		timer.schedule(new FileUpdate(), 300L, 2000L);
	}

	private void createUI() {
		updateUI();
		setBorder(BorderFactory.createEmptyBorder());
		// curDir has not been assigned yet, so presentDir starts as null until a node is selected
		// or expanded.
		presentDir = curDir;
		rightPanel = new ThemePanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setBackground(FontAndColorChooser
				.getColorForBrowserArea());
		rightPanel.setPreferredSize(rghtlftPreMaxDim);
		rightPanel.setMaximumSize(rghtlftPreMaxDim);
		// Resizing the right panel triggers componentResized, which recomputes the list's row
		// count.
		rightPanel.addComponentListener(this);
		leftPanel = new ThemePanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setBackground(FontAndColorChooser.getColorForBrowserArea());
		leftPanel.setPreferredSize(rghtlftPreMaxDim);
		leftPanel.setMaximumSize(rghtlftPreMaxDim);
		// Order matters: addInfoArea sets jsp to the information scroll pane and addList then
		// reassigns it to the list scroll pane, which is the one saveCurrentInfo later swaps
		// content in.
		addTree();
		addToolBar();
		addInfoArea();
		addList();
		// Drops on the toolbar's trash can button are handled by drop.
		dropTarget = new DropTarget(browserToolBar.getTrashCan(), this);

		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		setLeftComponent(leftPanel);
		setRightComponent(rightPanel);
		// A weight of 0 gives all extra width to the right panel, so the tree column keeps its
		// divider position.
		setResizeWeight(0.0);

		((BasicSplitPaneUI) this.getUI()).getDivider().setBorder(
				BorderFactory.createLineBorder(FontAndColorChooser
						.getColorForBrowserArea(), 1));
		setDividerLocation(dividerLocation);
		revalidate();
	}

	private void addTree() {
		// The gallery tree is built first, with whatever filter flag BrowserFileFilter already
		// holds.
		galleryTree = createTreeView();
		
		//File tree
		galleryTree.putClientProperty("JTree.lineStyle", "Horizontal");
		galleryTree.addKeyListener(this);
		// The filter flag is false only while the creation tree is built and is set to true right
		// after.
		BrowserFileFilter.setFilterFlag(false);
		// expandedNodes is pointed at the creation list so createTreeView stores the creation root
		// there; the next lines put the gallery list back as active.
		expandedNodes = creationExpandedNodes;
		creationTree = createTreeView();
	
		creationTree.putClientProperty("JTree.lineStyle", "Horizontal");
		creationTree.addKeyListener(this);
		tree = creationTree;
		creationExpandedNodes = expandedNodes;
		expandedNodes = galleryExpandedNodes;
		BrowserFileFilter.setFilterFlag(true);
		// The gallery tree is the one shown at start, and its model becomes the active treeModel.
		tree = galleryTree;
		treeModel = (DefaultTreeModel) tree.getModel();
		
		tree.setBackground(FontAndColorChooser
				.getColorForBrowserTabbedPaneBackground());

		treeView = new ThemeScrollPane(tree);
		treeView.setPreferredSize(treeViewPreMaxDim);
		treeView.setMaximumSize(treeViewPreMaxDim);
		treeView.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(24, 8, 8, 0, FontAndColorChooser
						.getColorForBrowserBackground()), BorderFactory
				.createMatteBorder(2, 2, 8, 8, FontAndColorChooser
						.getColorForBrowserTabbedPaneBackground())));

		leftPanel.add(treeView);

		// Both trees get a move-drag recognizer that reports to dragGestureRecognized; of the two
		// lists, only the creation list gets one.
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(creationTree,
				DnDConstants.ACTION_MOVE, this);
		
		galleryDragSource = new DragSource();
		galleryDragSource.createDefaultDragGestureRecognizer(galleryTree,
				DnDConstants.ACTION_MOVE, this);

	}

	private void addToolBar() {
		// Toolbar commands arrive in actionPerformed, which asks the toolbar for the selected item
		// text.
		browserToolBar = new BrowserAreaToolBar("BROWSER");
		browserToolBar.addActionListener(this);
		leftPanel.add(browserToolBar);
	}

	private void addInfoArea() {
		browserInformationArea = new BrowserInformationArea();

		jsp = new ThemeScrollPane(browserInformationArea,
				ThemeScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				ThemeScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
				);

		jsp.setPreferredSize(jspPreMaxDim);
		jsp.setMaximumSize(jspPreMaxDim);
		jsp.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(8, 8, 8, 0, FontAndColorChooser
						.getColorForBrowserBackground()), BorderFactory
				.createMatteBorder(2, 2, 8, 8, FontAndColorChooser
						.getColorForBrowserTabbedPaneBackground())));
		leftPanel.add(jsp);
	}

	private void addList() {

		galleryBrowserList = new BrowserList(FontAndColorChooser.
				getColorForBrowserTabbedPaneBackground());
		galleryBrowserList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a visible row count of -1 lets Swing fit as many items per row as
		// the width allows.
		galleryBrowserList.setVisibleRowCount(-1);
		galleryBrowserList.setName("ListAtBrowser");
		galleryBrowserList.addListSelectionListener(this);
		galleryBrowserList.setBackground(FontAndColorChooser
				.getColorForBrowserTabbedPaneBackground());
		
		galleryBrowserList.addComponentListener(this);

		creationBrowserList = new BrowserList(FontAndColorChooser.
				getColorForBrowserTabbedPaneBackground());
		creationBrowserList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		creationBrowserList.setVisibleRowCount(-1);
		creationBrowserList.setName("ListAtBrowser");
		creationBrowserList.addListSelectionListener(this);
		creationBrowserList.setBackground(FontAndColorChooser
				.getColorForBrowserTabbedPaneBackground());
		
		creationBrowserList.addComponentListener(this);
		// Only the creation list can start a drag; dragGestureRecognized reads its selection for
		// that case.
		listDragSource = new DragSource();
		listDragSource.createDefaultDragGestureRecognizer(creationBrowserList,
				DnDConstants.ACTION_MOVE, this);

		// The gallery list starts as active to match the gallery tree.
		browserList = galleryBrowserList;
		jsp = new ThemeScrollPane(browserList);
		jsp.setVisible(true);
		jsp.setMinimumSize(jspMinDim);
		jsp.setPreferredSize(rghtlftPreMaxDim);
		jsp.setMaximumSize(rghtlftPreMaxDim);
		jsp.setBorder(BorderFactory.createMatteBorder(24, 0, 9, 8,
				FontAndColorChooser.getColorForBrowserBackground()));
		rightPanel.add(jsp);
	}

	/**
	 * Overrides the split pane's own registration: the listener goes to both lists and not to this
	 * component.
	 */
	public void addKeyListener(KeyListener key) {
		galleryBrowserList.addKeyListener(key);
		creationBrowserList.addKeyListener(key);
		
	}
	
	/**
	 * Clears only the active tree and list.
	 */
	public void clearSelection() {
	
        tree.clearSelection();
        browserList.clearSelection();
    }


	/**
	 * Handles UPDIR and needs presentDir and selPath from an earlier selection or expansion.
	 * Collapsing selPath and selecting its parent fires the tree selection listener, which loads
	 * the parent into the list.
	 */
	public void setDirTreeView() {
		File f = new File(presentDir);
		String parentDir = f.getParent();

		if (parentDir != null) {
			curDir = parentDir;
			currentDir = new File(curDir);
		} else {
			curDir = parentDir;
		}
		
		tree.collapsePath(selPath);
		tree.setSelectionPath(selPath.getParentPath());
	}

	/**
	 * Builds one tree whose root is the first FileSystemView root and whose first level lists that
	 * root's entries. Its listeners use this tree and its own model, but selPath, presentDir,
	 * browserList, expandedNodes and listOfNodes are the shared fields and follow the active view.
	 */
	private ThemeTree createTreeView() {
		FileBrowserTreeData produceRoot = new FileBrowserTreeData();
		produceRoot.setString(sysRoot[0].getName());
		produceRoot.setIcon("");
		DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode(produceRoot);
		topNode = treeRoot;

		// Only directories and entries the filter accepts get a node.
		File[] file = sysRoot[0].listFiles();
		for (int i = 0; i < file.length; i++) {
			if (file[i].isDirectory()
					|| BrowserFileFilter.filter(file[i].toString())) {
			   FileBrowserTreeData treeRootChild = new FileBrowserTreeData();
				// The node string is the parent path plus the system display name, which can
				// differ from the file name; the exists check below tells whether that string is a
				// real path.
				treeRootChild.setString(file[i].getParent() + File.separator
						+ fileSystemView.getSystemDisplayName(file[i]));
				
				// Entries that are neither image nor sound get a "DummyNode" child so they show as
				// expandable; expandNode replaces it with real children on the first expansion.
				if ((!BrowserFileFilter.isImage(file[i].toString())) 
					&& (!BrowserFileFilter.isSoundFormat(file[i].toString()))) {              
					File f = new File(file[i].getParent() + File.separator
							+ fileSystemView.getSystemDisplayName(file[i]));
					
					// A display path that does not exist gets no icon, a real folder gets the
					// folder icon, and any other file is keyed by its display name.
					if (!f.exists()) {
						treeRootChild.setIcon("");
					} else if (f.isDirectory()){
						treeRootChild.setIcon("folder");
					}else {
						treeRootChild.setIcon(fileSystemView.getSystemDisplayName(file[i]));
					}

					DefaultMutableTreeNode child = new DefaultMutableTreeNode(treeRootChild);
					treeRoot.add(child);

					FileBrowserTreeData treeRootGrandChild = new FileBrowserTreeData();
					treeRootGrandChild.setString("DummyNode");
					child.add(new DefaultMutableTreeNode(treeRootGrandChild));
				} else {
					// Image and sound entries become leaves keyed by their full path; only images
					// load a picture.
					treeRootChild.setIcon(file[i].toString());
					if (!BrowserFileFilter.isSoundFormat(file[i].toString())) {	
						treeRootChild.setImage();
					}
					treeRoot.add(new DefaultMutableTreeNode(treeRootChild));
				}
			}
		}
		IconCellRenderer renderer = new IconCellRenderer();
		
		DefaultTreeModel treeModel = new DefaultTreeModel(treeRoot);
		ThemeTree tree = new ThemeTree(treeModel); 
		// The tree UI draws no connecting lines.
		tree.setUI(new BasicTreeUI(){
			
			public void paintHorizontalLine(Graphics g,JComponent c, int y, int left,int right){}
			public void paintVerticalLine(Graphics g,JComponent c, int x, int top,int bottom){}
		
		});
		

		tree.setModel(treeModel);
		tree.setCellRenderer(renderer);
		// Single selection keeps selPath and presentDir tied to one node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Listen for when the selection changes for file tree
		try{
		// Row 0 is the root, so the root path becomes the first entry of expandedNodes, which
		// refreshTree relies on.
		expandedNodes.add(tree.getPathForRow(0));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {

				// Reselecting the same path is ignored, and so are events that only remove a path.
				if (e.isAddedPath() && selPath != e.getPath()) {
					selPath = e.getPath();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
							.getLastPathComponent();
					presentDir = node.toString();
					filteredFileList = new ArrayList();
					File ff = null;
					// The root row is listed from sysRoot[0] directly, since its node string is
					// only a name.
					if (selPath.toString().equals(
							tree.getPathForRow(0).toString())) {
						ff= sysRoot[0];
					} else {
						ff= new File(presentDir);
					}
					try {
						
						if (ff== sysRoot[0]) {
							// The list gets the absolute paths of directories and filter-accepted
							// files under the root. For rows, a list 405 wide with width 40 and
							// margin 10 gives (405 - 5) / 50 = 8.0.
							browserList.setStyle(style, 0, 0, margin);
							File[] files1 = sysRoot[0].listFiles();
								for (int i = 0; i < files1.length; i++) {
									if (files1[i].isDirectory()  ||    
											BrowserFileFilter.filter(files1[i].toString())) {
										try{
										filteredFileList.add(files1[i].getAbsolutePath());
									}catch(Exception exception){
										exception.printStackTrace();
									}
								}
							}
							
								browserList.setPathList(filteredFileList);
							browserList.setNoOfRows((float) (browserList
									.getWidth() - 5) / (width + margin));
				                }					
						else if(!ff.exists()){
							// A node string that is not a real path is the display-name form from
							// createTreeView; if its name matches the first root entry, the list
							// shows the drive roots, otherwise an empty list.
							File[] files1 = sysRoot[0].listFiles();
							if (ff.getName().equals(files1[0].getName())){
								for (int i = 0; i < roots.length; i++) {
											filteredFileList.add(roots[i].toString());
								}
							
								browserList.setStyle(style, 0, 0, margin);

								browserList.setPathList(filteredFileList);  
								browserList
								.setNoOfRows((float) (browserList
										.getWidth() - 5)
										/ (width + margin));
							
							}else{
								browserList.setStyle(style, 0, 0, margin);

								browserList.setPathList(filteredFileList);
								browserList
										.setNoOfRows((float) (browserList
												.getWidth() - 5)
												/ (width + margin));
							}
							
						}
						
						else if (ff.isDirectory()) {
							
							// A real folder is listed from its own path.
							browserList.setStyle(style, 0, 0, margin);
							browserList.setDirectoryPath(presentDir);
							browserList.setNoOfRows((float) (browserList
									.getWidth() - 5) / (width + margin));
						} else {
							
							// A file path without a separator is joined to its parent's name,
							// taken from the TreePath text between the last comma and the closing
							// bracket; a parent printed as "[Home]" has no comma and gives "Home".
							int count = presentDir.indexOf(File.separator);
							if (count == -1) {
								TreePath parentPath = selPath.getParentPath();

								String topPath = parentPath.toString();
								int lastComma = topPath.lastIndexOf(',');
								String pathName;
								if (lastComma == -1) {
									pathName = topPath.substring(1, topPath
											.length() - 1);
								} else {
									pathName = topPath.substring(lastComma + 1,
											topPath.length() - 1);
								}
								
								browserList.setStyle(style, 0, 0, margin);

								browserList.setDirectoryPath(pathName
										+ File.separator + presentDir);
								browserList
								.setNoOfRows((float) (browserList
										.getWidth() - 5)
										/ (width + margin));
							} else {

								browserList.setStyle(style, 0, 0, margin);


								browserList.setDirectoryPath(presentDir);
								browserList
								.setNoOfRows((float) (browserList
										.getWidth() - 5)
										/ (width + margin));
								// For a file path, the info area shows that file and the first
								// list item is selected.
								browserInformationArea.changeLabel(presentDir);
								int selectedIndex = 0;
								browserList.setSelectedIndex(selectedIndex);
							}
						}
						
					} catch (BrowserException browserException) {
						
					} catch (Exception excp) {
						
					}

					// The temporary list is dropped after each selection, and a new one is made on
					// the next.
					filteredFileList = null;
				}
			}
		}
		);

		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent event) {
				// Collapsing clears the change status so a running image-loading thread stops
				// calling setImage for the remaining children.
				stopThread();
			}

			public void treeExpanded(TreeExpansionEvent event) {
				selPath = event.getPath();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
						.getLastPathComponent();
				// Each expanded path is recorded once, and refreshTree keeps that folder in step
				// with the disk from then on.
				if (!expandedNodes.contains(selPath)) {
					expandedNodes.add(selPath);
				}
				if (tree.isExpanded(selPath)) {
					// expandNode fills the node only while its first child is still the
					// placeholder.
					expandNode(selPath);
				}
				presentDir = ((DefaultMutableTreeNode) selPath
						.getLastPathComponent()).toString();
				// The thread runs off the event thread: it acts only when getChildren queued image
				// nodes, empties the queue, loads each child's image while no collapse has cleared
				// the status, then notifies the model for every child index.
				t = new Thread(new Runnable() {
					public void run() { // Methods that work on image's labels.


						if (!listOfNodes.isEmpty()) {
							setChangeStatus(true);
							// parentNode is taken and reset so a later expansion does not process
							// this folder again.
							DefaultMutableTreeNode parentNodeOfFileBrowserTree = parentNode;
							parentNode = null;
							ArrayList nodesList = new ArrayList();
							try{
							nodesList.addAll(listOfNodes);
							}	
							catch(Exception e){
								e.printStackTrace();
							}
						     listOfNodes.clear();
							FileBrowserTreeData element;
							int size = nodesList.size();
							// children holds 0 to n-1, so nodesChanged repaints all children,
							// folders included; for example, 3 children give {0, 1, 2}.
							int[] children = new int[treeModel.getChildCount(parentNodeOfFileBrowserTree)];
							for (int kount = 0; kount < treeModel.getChildCount(parentNodeOfFileBrowserTree); kount++) {
								element = (FileBrowserTreeData) ((DefaultMutableTreeNode) parentNodeOfFileBrowserTree
										.getChildAt(kount)).getUserObject();
							
							if (isStatusChanged()) {

								element.setImage();
							}

							children[kount] = kount;
						}
						treeModel.nodesChanged(parentNodeOfFileBrowserTree,
								children);
					}
				}  
					  });
				t.start();
			}
		});

		tree.addMouseListener(new MouseAdapter() {
			// Only double-clicks act, and they use selPath, the last selected or expanded node.
			public void mouseClicked(MouseEvent me) {
				if (me.getClickCount() != 2) {

				} else {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
							.getLastPathComponent();
					if (node != null) {
						if (node.isLeaf()) {
							// An image or sound leaf is turned into a tagged string, and its node
							// info is raised globally as DoubleClickedOnBrowser under the key
							// "DoubleClickedString"; a null tagged string stops here, and
							// presentDir keeps the tagged string afterwards.
							if (BrowserFileFilter.isImage(presentDir)
									|| BrowserFileFilter.isSoundFile(presentDir)) {
							
								  map.clear();
								presentDir = BrowserBackend.getTaggedString(presentDir,
										null);
								if(presentDir == null)
									return;
								
								String nodeInenrStart = BrowserBackend.getNodeInfo(
										"browser", presentDir);
								map.put("DoubleClickedString", nodeInenrStart);
								global.raiseEvent(
										EventTag.DoubleClickedOnBrowser, map);   
							} else {
								// Another leaf whose name ends in ".sis", compared
								// case-insensitively, makes the list delete its sis folder.
								if (presentDir.toLowerCase().endsWith(".sis")) {
									browserList.deleteSisDir();
									File f = new File(presentDir);
								}
							}
						}
					}
				}
			}
		});
		return tree;
	}

	// Expand points to the new node
	private void expandNode(TreePath selPath) {
		// The wait cursor stays until the final setDefaultCursor, or until an early return resets
		// this component's cursor.
		EventManager.setWaitCursor();
		if (selPath == null) {
			return;
		}
		FileBrowserTreeData node = new FileBrowserTreeData();
		node.setString(((DefaultMutableTreeNode) selPath.getLastPathComponent())
				.toString());
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selPath
				.getLastPathComponent();

		DefaultMutableTreeNode firstNode = (DefaultMutableTreeNode) parentNode
				.getFirstChild();
		// A node whose first child is not the placeholder was already filled, so nothing is
		// reloaded; the node needs at least one child, since getFirstChild throws on an empty
		// node.
		if (!firstNode.toString().equals("DummyNode")) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		Object[] oArray = selPath.getPath();
		if (oArray == null) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		StringBuffer strBuf = null;
		// Joins every path component's string with the separator; for example, components "Home"
		// and "/home/a" give "Home", the separator, then "/home/a".
		for (int i = 0; i < oArray.length; i++) {
			if (strBuf == null) {
				strBuf = new StringBuffer(oArray[0].toString());
			} else {
				strBuf.append(oArray[i].toString());
			}
			if (i != oArray.length - 1) {
				strBuf.append(separator);
			}
		}
		if (parentNode.isLeaf()) {
			String dPath = strBuf.toString();
			long selectedNodeLength = strBuf.length();

			if (isDirectory(strBuf.toString())) {
				tree.collapsePath(selPath);
				curDir = strBuf.toString();
				File cDir = new File(curDir);

				currentDir = cDir;
				File[] fList = currentDir.listFiles();
				if (fList == null) {
					return;
				}
				String fileNames[] = filterFileNames(fList, fString);
				if (fileNames == null) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}
		} else {
			// getChildren appends the real children after the placeholder; the placeholder is then
			// removed and nodeStructureChanged makes the tree reread the folder.
			getChildren(parentNode);

			DefaultMutableTreeNode dummy = (DefaultMutableTreeNode) parentNode
					.getFirstChild();
			if (dummy.toString().equalsIgnoreCase("DummyNode")) {
				((DefaultTreeModel) tree.getModel())
						.removeNodeFromParent(dummy);
				((DefaultTreeModel) tree.getModel())
						.nodeStructureChanged(parentNode);
			}
		}

		EventManager.setDefaultCursor();
	}

	/**
	 * Adds one node per directory or filter-accepted file under the node's path, in listFiles
	 * order, and queues image files for the expansion thread.
	 */
	private void getChildren(DefaultMutableTreeNode node) {
		FileBrowserTreeData dnode = (FileBrowserTreeData) node.getUserObject();

		// Only children of the root are checked against the drive-root case; the root nodes of
		// both trees have the same name as topNode.
		if (node.getParent().toString().equals(((Object) topNode).toString())) {
			File[] file = sysRoot[0].listFiles();
			// The node matching the first entry under the root, in the display-path form used by
			// createTreeView, is filled with the drive roots instead of a folder listing. Each
			// root gets a placeholder child.
			// A real folder is listed as one (on a Unix root the first folder got the roots).
			if (node.toString().equals(
					file[0].getParent() + File.separator
							+ fileSystemView.getSystemDisplayName(file[0]))
					&& !new File(node.toString()).isDirectory()) {
				FileBrowserTreeData fileNode = new FileBrowserTreeData();
				DefaultMutableTreeNode lastChild1 = null;
				int i = 0;
				while (i < roots.length) {
					fileNode = new FileBrowserTreeData();

					fileNode.setString(roots[i].getAbsolutePath());
					fileNode.setIcon("");
					lastChild1 = new DefaultMutableTreeNode(fileNode);
					node.add(lastChild1);
					FileBrowserTreeData treeRootGrandChild = new FileBrowserTreeData();
					treeRootGrandChild.setString("DummyNode");
					lastChild1.add(new DefaultMutableTreeNode(
									treeRootGrandChild));
					i++;
				}
				return;
			}
		}

		FileBrowserTreeData newFile = null;
		File f = null;
		File[] files = null;
		
		// The node string is used as a path; if listFiles returns null, nothing is added and
		// expandNode still removes the placeholder.
		f = new File(dnode.getString());
		files = null;
		
		
		if (f == null) {
			return;
		} else {
			files = f.listFiles();
			if (files == null) {
				return;
			}
		}

		int nbChildSum = files.length;
		int nbChild = 0;
		int removedNodeCount = 0;
		// One slot per entry plus one, so every accepted file has room.
		arrayOfNodes = new int[nbChildSum + 1];
		try {
			for (int i = 0; i < nbChildSum; i++) {

				// Canonical paths are stored so that refreshTree can compare nodes with its
				// getCanonicalPath results.
				String fileName = files[i].getCanonicalPath();


				if (BrowserFileFilter.filter(fileName) || files[i].isDirectory()) {
					// A drive root gets a plain node with no placeholder.
					if (isRoot(fileName)) {
						newFile = new FileBrowserTreeData();
						newFile.setString(fileName);
						newFile.setIcon("");
						node.add(new DefaultMutableTreeNode(newFile));
					} else {
						if (files[i].isDirectory()) {
							newFile = new FileBrowserTreeData();
							newFile.setString(fileName);
							newFile.setIcon("folder");

							DefaultMutableTreeNode childDir = new DefaultMutableTreeNode(
									newFile);

							FileBrowserTreeData childNode1 = new FileBrowserTreeData();
							childNode1.setString("DummyNode");
							childDir.add(new DefaultMutableTreeNode(childNode1));
							node.add(childDir);
						} else {
							if (BrowserFileFilter.filter(fileName)) {
								newFile = new FileBrowserTreeData();
								newFile.setString(fileName);
								newFile.setIcon(fileName);
								node.add(new DefaultMutableTreeNode(newFile));
								listOfNodes.add(newFile);					
								// Position among accepted entries, found by subtracting the
								// rejected entries before it; for [x.txt rejected, dirA, b.jpg],
								// b.jpg gets 2 - 1 = 1.
								arrayOfNodes[nbChild] = i - removedNodeCount;
								nbChild++;
								 								
							}
						}
					}
				} else {				
					removedNodeCount++;
				}
			}
			// parentNode is set only when the whole loop finishes; an exception partway leaves the
			// added nodes in place and parentNode unchanged.
			parentNode = node;
		} catch (Exception ex) {
		}
	}

	/**
	 * Collects absolute directory paths in order and stops after the first image, which is
	 * included; [dirA, b.png, dirC] gives [dirA, b.png]. Returns an empty array, never null, when
	 * nothing qualifies, and passes over an entry whose isDirectory check throws.
	 */
	private String[] filterFileNames(File[] flist, String[] fStr) {
		Vector <String>fileNames = new Vector<String>();
		int totalFiles = flist.length;
		for (int i = 0; i < flist.length; i++) {
			try {
				if (flist[i].isDirectory()) {
					fileNames.add(flist[i].getAbsolutePath());
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			if (BrowserFileFilter.isImage(flist[i].getName())) {
				fileNames.add(flist[i].getAbsolutePath());
				break;
			}
		}
		String[] str = new String[fileNames.size()];
		fileNames.copyInto(str);
		return str;

	}

	public void updateList() throws BrowserException {
		String presentPath = browserList.getDirectoryPath();//Selected path
		//update for adding a particular dir into the browser list.
		browserList.setDirectoryPath(presentPath);
		
	}
	public void updateSisList(){
		
	}
	private String[] listFiles(String aFilePath) {
		File f = null;
		String[] fileNames = null;
		f = new File(aFilePath);
		// File.list returns null when the path is not a readable directory.
		fileNames = f.list();
		return fileNames;
	}

	private boolean isDirectory(String aFilePath) {
		File f = null;
		f = new File(aFilePath);
		if (f.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
	 * Exact string match against File.listRoots, such as "C:\" or "/".
	 */
	private boolean isRoot(String file) {
		for (int i = 0; i < roots.length; i++) {
			if (roots[i].toString().equals(file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both lists report here, but the index is read from the active list; -1 means nothing is
	 * selected, and a BrowserException leaves the label unchanged.
	 */
	public void valueChanged(ListSelectionEvent event) {
		int index = browserList.getSelectedIndex();
		if (index == -1) {
			return;
		}
		try {
			browserInformationArea
					.changeLabel(browserList.getPathAtIndex(index));
		} catch (com.nokia.themeapp.browserarea.utils.BrowserException e) {
			e.getMessage();
		}
	}

	/**
	 * Switches the view between the gallery and creation trees: the outgoing tree's node queue and
	 * expanded paths are stored back into its own fields before the other tree's are loaded, and
	 * the two scroll panes get the new tree and list.
	 */
	public void saveCurrentInfo() {
		browserInformationArea.saveCurrentInfo();

		treeView.getViewport().remove(tree);
		jsp.getViewport().remove(browserList);

		if (tree == galleryTree) {
			galleryListOfNodes = listOfNodes;
			listOfNodes = creationListOfNodes;
			galleryExpandedNodes = expandedNodes;
			expandedNodes = creationExpandedNodes;

			browserList = creationBrowserList;
			
			tree = creationTree;
			treeModel = (DefaultTreeModel) tree.getModel();
		} else {
			creationListOfNodes = listOfNodes;
			listOfNodes = galleryListOfNodes;
			creationExpandedNodes = expandedNodes;
			expandedNodes = galleryExpandedNodes;

			browserList = galleryBrowserList;
			
			tree = galleryTree;
			treeModel = (DefaultTreeModel) tree.getModel();
		}
		treeView.getViewport().add(tree);
		jsp.getViewport().add(browserList);

		// Only the first switch expands the row of the root whose path is C:\, taken as its index
		// + 1 because row 0 is the tree root; roots [A:\, C:\] expand row 2, and with no such root
		// nothing expands.
		if (firstTime) {
			for (int countForRoot = 0; countForRoot < roots.length; countForRoot++) {
				if (roots[countForRoot].getAbsolutePath().equals("C:\\")
						|| roots[countForRoot].getAbsolutePath()
								.equalsIgnoreCase("C:\\")) {
					tree.expandRow(countForRoot + 1);
					break;
				}
			}

			firstTime = false;
		}
		
	}

	/**
	 * Removes parentPath and every sibling of it found in paths from their parent node, and nulls
	 * them and their descendants in paths so that findShallowestPath moves on. A one-component
	 * path is the root, so the whole model is cleared.
	 */
	public void removeSiblings(TreePath parentPath, TreePath[] paths) {
		if (parentPath.getPathCount() == 1) {
			for (int i = paths.length - 1; i >= 0; --i) {
				paths[i] = null;
			}
			treeModel.setRoot(null);
		} else {
			TreePath parent = parentPath.getParentPath();
			MutableTreeNode parentNode = (MutableTreeNode) parent
					.getLastPathComponent();
			ArrayList<TreePath> list1 = new ArrayList<TreePath>();
			int pathCount = parent.getPathCount();

			// Collects all paths under the same parent, parentPath included, so each call nulls at
			// least one entry and the caller's loop ends.
			for (int i = paths.length - 1; i >= 0; --i) {

				if (paths[i] != null
						&& (paths[i].getParentPath()).equals(parent)) {

					list1.add(paths[i]);
					paths[i] = null;
				}
			}

			int length = list1.size();

			// Descendants of removed nodes go with them, so their entries are nulled rather than
			// removed again.
			for (int i = paths.length - 1; i >= 0; --i) {
				if (paths[i] != null) {
					for (int j = length - 1; j >= 0; --j) {
						if (list1.get(j).isDescendant(paths[i])) {
							paths[i] = null;
						}
					}
				}
			}

			if (length > 1) {
				// Sorting by child position, then removing from the highest index down, keeps the
				// lower indices valid; children at 1 and 3 are removed as 3, then 1.
				Collections.sort(list1, new PositionComparator());
			}
			int[] indices = new int[length];
			Object[] children = new Object[length];

			for (int i = length - 1; i >= 0; --i) {
				children[i] = list1.get(i).getLastPathComponent();
				// After a toolbar delete the saved list indices replace the model's, since the
				// paths built there end in new nodes that are not in the tree.
				if (libSelectedIndex != null) {
					indices[i] = libSelectedIndex[i];
				} else {
					indices[i] = treeModel.getIndexOfChild(parentNode,
							children[i]);
				}
				// A negative index means the child was not found, and nothing is removed for it.
				if (indices[i] >= 0) {
					parentNode.remove(indices[i]);
				}
			}
			treeModel.nodesWereRemoved(parentNode, indices, children);
		}
	}

	/**
	 * Returns the non-null path with the fewest components, scanning from the end so a tie keeps
	 * the highest index; a root path returns at once. Returns null when every entry is null, which
	 * ends the removal loops.
	 */
	public TreePath findShallowestPath(TreePath[] array) {
		TreePath parent = null;
		int count = -1;

		for (int i = array.length - 1; i >= 0; --i) {
			if (array[i] != null) {

				if (count != -1) {

					if (array[i].getPathCount() < count) {
						count = array[i].getPathCount();
						parent = array[i];

						if (count == 1) {
							return parent;
						}
					}
				} else {
					parent = array[i];
					count = array[i].getPathCount();
				}
			}
		}
		return parent;
	}

	/**
	 * Orders paths by their index within their own parent in the active model; paths whose node is
	 * not in the model all get -1 and compare equal.
	 */
	private class PositionComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			TreePath path1 = (TreePath) o1;
			Object parent1 = path1.getParentPath().getLastPathComponent();
			int index1 = treeModel.getIndexOfChild(parent1, path1
					.getLastPathComponent());

			TreePath path2 = (TreePath) o2;
			Object parent2 = path2.getParentPath().getLastPathComponent();
			int index2 = treeModel.getIndexOfChild(parent2, path2
					.getLastPathComponent());
			return index1 - index2;
		}

		public boolean equals(Object o1) {
			return super.equals(o1);
		}
	}

	public void setTrashcanProperty(String msg) {
		// Passes the message on to the shared trash dialog.
		trashCanDialog.setProperty(msg);
	}

	public void updateTrashcanOnExit() {
		trashCanDialog.clearOnExit();
	}

	public void updateList(String[] listName) {
		// Replaces the active list's contents with the given names.
		browserList.refreshList(listName);
	}

	public void deleteSisDir() {
		browserList.deleteSisDir();
	}

	/**
	 * Each icon style is applied only when it differs from the current one; margin and item width
	 * are reset, and rows are recomputed as (list width - 5) / (width + margin).
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
		String command = browserToolBar.getSelectedItem((JComponent) event
				.getSource());
		if (command.equals(BrowserProperty
				.getPropLocale("BROWSER_COMBOITEM_SMALLICON"))) {
			if (style != 0) {
				style = 0;
				margin = (int) (10.0 * ComponentSizes.hghtFtr());
				width = preferredSizeForSmallIcons;
				browserList.changeStyle(style, 0, 0, margin);
				browserList.setNoOfRows((float) (browserList.getWidth() - 5)
						/ (width + margin));
			}
		} else if (command.equals(BrowserProperty
				.getPropLocale("BROWSER_COMBOITEM_LARGEICON"))) {
			if (style != 1) {
				style = 1;
				margin = (int) (10.0 * ComponentSizes.hghtFtr());
				width = preferredSizeForLargeIcons;
				browserList.changeStyle(style, 0, 0, margin);
				browserList.setNoOfRows((float) (browserList.getWidth() - 5)
						/ (width + margin));
			}
		} else if (command.equals(BrowserProperty
				.getPropLocale("BROWSER_COMBOITEM_NAMEDICON"))) {
			if (style != 2) {
				style = 2;
				// Named icons use a wider margin: with a height factor of 1 and a list 505 wide,
				// (505 - 5) / (70 + 30) = 5.0 items per row.
				margin = (int) (30.0 * ComponentSizes.hghtFtr());
				width = preferredSizeForNamedIcons;
				browserList.changeStyle(style, 0, 0, margin);
				browserList.setNoOfRows((float) (browserList.getWidth() - 5)
						/ (width + margin));
			}
		} else if (command.equals("UPDIR")) {
			setDirTreeView();
		} else if (command.equals("REFRESH")) {
			refreshTree();
		} else if (command.equals("TRASHCAN")) {
			// With a tree path selected, TRASHCAN deletes the selected list items, or shows the
			// dialog when nothing is selected in the list; without a tree path it does nothing.
			openTrashCanDialog(tree.getSelectionPath(), true);
		}
	
	}

	public void componentHidden(ComponentEvent myevent) {
	}

	public void componentMoved(ComponentEvent myevent) {
	}

	public void componentResized(ComponentEvent myevent) {
	
		 // Unlike the other row computations this one does not subtract 5; a list 400 wide with
		 // small icons (40 + 10) gives 8.0.
		 browserList.setNoOfRows((float) (browserList.getWidth()) /(width +
			  margin)); 
		 
	}

	public void componentShown(ComponentEvent myevent) {
	}

	/**
	 * Serves both trees and the creation list. With a leaf selected in the tree, an image or sound
	 * file is dragged as its node info string with the node icon; otherwise the creation list's
	 * selected item is dragged. Any exception, such as one from an empty selection, ends the
	 * gesture without a drag.
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		try{
		if (selPath.getLastPathComponent() == null) { //null check
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selPath
		.getLastPathComponent();
			FileBrowserTreeData treeNode = (FileBrowserTreeData) selectedNode
			.getUserObject();
			if (selectedNode != null && selectedNode.isLeaf()) {

				if (BrowserFileFilter.isImage(presentDir)
						|| BrowserFileFilter.isSoundFile(presentDir)) {
					taggedString = BrowserBackend.getTaggedString(presentDir,
							null);
					if(taggedString!=null){
					taggedString = BrowserBackend.getNodeInfo("browser",
							taggedString);

					StringSelection trans = new StringSelection(taggedString);

					Image img = treeNode.getIcon().getImage();
					// The hotspot is minus half the image size, so a 32 by 32 icon gives (-16,
					// -16) and sits centred under the pointer.
					Point hotspot = new Point(img.getWidth(null) / -2, img
							.getHeight(null) / -2);
					dragSource.startDrag(event, null, img, hotspot, trans, this);
				}}
			} else {

				if (browserList != null) {
					// Reads the creation list's selected element directly, whichever list is
					// active.
					String filePath = ((ViewDataInformation) ((LibViewDataModel) creationBrowserList
					.getModel()).getElementAt(creationBrowserList
							.getSelectedIndex())).getAbsoluteFilePath();
					// Only image and sound files can be dragged from the list.
					if (!BrowserFileFilter.isImage(filePath)
						 && !BrowserFileFilter.isSoundFile(filePath)) {  
						return;
					}	
					String data = 
						BrowserBackend.getNodeInfo("browser", BrowserBackend
								.getTaggedString(filePath, null));
					StringSelection strSel = new StringSelection(data);
					listDragSource.startDrag(event, null, strSel, this);
				}
			}
		}
		
		 		
	catch(Exception e){
		
	}
		
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		if (!dsde.getDropSuccess()) {
			return;
		}

	
	}

	public void dragEnter(DragSourceDragEvent myevent) {
	}

	public void dragExit(DragSourceEvent myevent) {
	}

	public void dragOver(DragSourceDragEvent myevent) {
	}

	public void dropActionChanged(DragSourceDragEvent myevent) {
	}

	// Methods for DropTargetListener (dropping files into trash can tab) 
	public void dragEnter(DropTargetDragEvent event) {
		// Any drag entering the trash can is accepted as a move.
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent event) {

	}

	/**
	 * Treats the "<info>" content of the dropped string as a file path and moves that file into
	 * the trash folder, using the active list's selection to pick which list item and tree node to
	 * remove. Nothing happens without a list selection, a directory is ignored, and exceptions are
	 * swallowed.
	 */
	public void drop(DropTargetDropEvent event) {
		try {
			boolean flag =true;
			int ct = 0;
			BrowserProperty.droppedOnBrowser(flag);  	
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			Transferable transferable = event.getTransferable();
			String fileSize = (String) transferable
					.getTransferData(DataFlavor.stringFlavor);
			String data = ThemeAppUtils.getTaggedInfo(fileSize,"<info>");
			
			Object selectedTreeNode;
			String dir;
			int k;
			if ((k = browserList.getSelectedIndex()) == -1) {
				return;
			}
			String strFile = BrowserProperty
					.getProperties("DELETED_ITEM_DIR");
			File deletedFiles = new File(strFile);
			int fileCount = TrashcanDialogBox.getNumberOfDeletedFiles();
			LibViewDataModel model = (LibViewDataModel) browserList.getModel();

			try {
				dir = deletedFiles.getCanonicalPath();
				File fileName = new File(data); 
				if(fileName.isDirectory())
					return;
				
				// The file is renamed into the trash folder as "DeletedFile" followed by the
				// current deleted count, so a count of 4 gives DeletedFile4.
				if (fileName.renameTo(new File(dir + separator
						+ "DeletedFile" + fileCount))) {

					model.remove(k);
					browserInformationArea.clearInfoArea();
					fileCount++;
					ct++;

					String[] delItem = new String[1];
					delItem[0] = data ;
					trashCanDialog.updateList(delItem);
					TreePath[] paths = new TreePath[1];
					 
					selectedTreeNode = ((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent());
					 paths[0] = tree.getSelectionPath().pathByAddingChild( new DefaultMutableTreeNode(data));
									
					// A selected leaf is itself removed; otherwise the child at list index k is
					// removed, which relies on the list order matching that node's children.
					if( ((DefaultMutableTreeNode) selectedTreeNode).isLeaf()){
						treeModel.removeNodeFromParent((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent());						 
					} else {
						treeModel.removeNodeFromParent((DefaultMutableTreeNode) 
								( (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent() ).
								getChildAt(k) );
					
					}										

				} else {

					// A failed rename shows the delete error and leaves the list and the tree
					// unchanged.
					ThemeOptionPane.showMessageDialog(this, BrowserProperty
							.getPropLocale("BROWSERLIST_FILEDELETE_ERR_MSG"));
					return;
				}
			} catch (Exception e1) { 
			}

		} catch (Exception e) {
			
		}
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	/**
	 * Brings each recorded expanded folder in line with the disk. For each path it lists the
	 * directories and filter-accepted files, then compares their count with the node's children:
	 * more on disk adds the missing entries, fewer removes children that are gone, and equal
	 * counts check each child and then add whatever is still missing. Children are matched by
	 * comparing node strings with canonical paths.
	 */
	public void refreshTree() {
		// The tree active at the start; if saveCurrentInfo switches trees during the pass, the
		// checks against refTree return before the other tree's model is touched.
		ThemeTree refTree = this.tree;
		File[] files = null;
		int nbFileCount = 0;
		DefaultMutableTreeNode parent = null; 
		DefaultMutableTreeNode child = null; 
		ArrayList nodesList = new ArrayList();
		try {
			int size = expandedNodes.size();
			for (int j = 0; j < expandedNodes.size(); j++) { 
				TreePath path = (TreePath) expandedNodes.get(j);
				parent = (DefaultMutableTreeNode) path.getLastPathComponent();
				FileBrowserTreeData selectedUserObject = (FileBrowserTreeData) parent
						.getUserObject();
				String nodeValue = selectedUserObject.getString();
				
							// Index 0 is the root path recorded by createTreeView, whose node
							// string is only a name, so it is listed from sysRoot[0].
							File userObject = (j==0) ?  sysRoot[0] : new File(nodeValue);
               
               if (userObject.isDirectory()) {
            	   files = userObject.listFiles();
            	   // listFiles returns null when the folder cannot be read; its node is left
            	   // unchanged and the other expanded folders are still refreshed.
            	   if (files == null) {
            		   continue;
            	   }
                    for (int i = 0; i < files.length; i++) { 
                       if(files[i].isDirectory() || BrowserFileFilter.filter(files[i].getName())) {
                          // At the root, the real File is kept when the display-name path exists,
                          // and the display-name File is kept otherwise, matching the node string
                          // createTreeView gave that entry.
                          if (j==0) {
                              File userFile = new File(files[i].getParent() + File.separator
                                      + fileSystemView.getSystemDisplayName(files[i]));
                              if(userFile.exists()) {
                                 nodesList.add(files[i]);
                               } else {
                                   nodesList.add(userFile);
                               }
                           } else {
                             nodesList.add(files[i]);
                           }
                          nbFileCount++;
                       }
                     }
                    
                    // nodesList is reused: it holds Files here and TreePaths later, and it is
                    // cleared after each use.
                    File[] child1 = (File[]) nodesList.toArray(new File[nbFileCount]);
                    nodesList.clear();
   				int childCount = parent.getChildCount();
   				int newNode=0,index=0;
   				File[] newNodes=null; 
   			
 				// A folder node with 3 children and 4 accepted entries on disk takes this branch;
 				// each entry with no child of the same path is appended as a drive root without a
 				// placeholder, a folder with one, or an image leaf, and the model is told about
 				// the new last index.
 				if(nbFileCount>childCount){
 					for(int count1=0;count1<nbFileCount;count1++){
 						boolean flag=false;
 						for(int count2=0;count2<childCount;count2++){ 						
							String str=((FileBrowserTreeData)((DefaultMutableTreeNode)parent.getChildAt(count2)).getUserObject()).getString();
 							if(str!=null&&child1[count1]!=null&&str.equals(child1[count1].getCanonicalPath())){ 								
 								flag=true;
 								break;}
 							
 						}
							if(flag==false) {  
 							// If saveCurrentInfo has switched trees since this pass started, tree
 							// no longer matches refTree, and the pass stops before touching the
 							// other tree's model.
 							if (refTree != this.tree){			 							
 								return;
 							}  
 							newNodes=null;
 							
 							if(child1[count1]!=null){
 							if(isRoot(child1[count1].getName())){
 									FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
 									newNodeValue.setString(child1[count1].getCanonicalPath());
 									newNodeValue.setIcon("");
 									parent.add(new DefaultMutableTreeNode(
 													newNodeValue));
 									treeModel
 											.nodesWereInserted(parent,
 													new int[] { parent
 															.getChildCount() - 1 });
 								} else if(child1[count1].isDirectory()){
 									FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
 									newNodeValue.setString(child1[count1].getCanonicalPath());
 									newNodeValue.setIcon("folder");
 									child=new DefaultMutableTreeNode(newNodeValue);
  									FileBrowserTreeData treeRootGrandChild = new FileBrowserTreeData();
                                  treeRootGrandChild.setString("DummyNode");                                  
                                  child.add(new DefaultMutableTreeNode(treeRootGrandChild));
                                   parent.add(child);
                                   treeModel
                                   .nodesWereInserted(parent,
                                           new int[] { parent
                                                   .getChildCount() - 1 });
                                   
                               } else {
 									if(BrowserFileFilter.filter(child1[count1].getName())){ 									

 									FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
 									newNodeValue.setString(child1[count1].getCanonicalPath());
 									newNodeValue.setIcon(child1[count1].getName());
 									newNodeValue.setImage();
 									parent.add(new DefaultMutableTreeNode(
 											newNodeValue));
 									treeModel
 											.nodesWereInserted(parent,
 													new int[] { parent
 															.getChildCount() - 1 });
 								}
			 				} 
 							}
     					}
 					}  
 				
 				}else if(nbFileCount<childCount){
 					if (refTree != this.tree){		
 						return;
 					} 
 			    	// When the node itself is a leaf, it is removed from its parent.
 			    	if (((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf()){
 			   			treeModel.removeNodeFromParent((DefaultMutableTreeNode) path.getLastPathComponent());	 			   	
 			    	}else{
 			    		index=1;
 			    		   boolean flag;
 			    		   TreePath[] array;
 			    		   newNodes=null;
 			    		DefaultMutableTreeNode removeNode; 
  			    		// Otherwise each child with no matching entry on disk is collected, and
  			    		// removeSiblings removes them parent by parent until findShallowestPath
  			    		// finds none left.
  			    		for(int count1=0;count1<childCount;count1++){
  			    			flag=false;
  			    			removeNode=(DefaultMutableTreeNode)parent.getChildAt(count1); 
  			    			String str= ((FileBrowserTreeData)removeNode.getUserObject()).getString();
  			    			for(int count2=0;count2<nbFileCount;count2++){							
  								if(child1[count2].getCanonicalPath().equals(str)){
  									flag=true;
  									break;}
  								}
  			    			if(flag==false)
  			    				nodesList.add(path.pathByAddingChild(removeNode));
  			    		}
  			    		array=(TreePath[])nodesList.toArray(new TreePath[nodesList.size()]);
  			    		nodesList.clear();
  			    		TreePath parentPath= null;
  			    		while ((parentPath = findShallowestPath(array)) != null) {

  						 removeSiblings(parentPath, array);
  			    			} 		    		
  			   			
   			    	}
 			    	}else{
 						parent = (DefaultMutableTreeNode) path.getLastPathComponent();
 						if (refTree != this.tree){		
 							return;
 						} 
 						for(int count1=0;count1<childCount;count1++) {
 							boolean removeNode=false;
 							child=(DefaultMutableTreeNode)parent.getChildAt(count1); 
 							String str= ((FileBrowserTreeData)child.getUserObject()).getString();
 							File childNode = new File(str);
 							// With equal counts, a root-level child on Windows is removed unless
 							// an entry with the same path also agrees on being a folder, or has a
 							// parent File that is the same object as sysRoot[0].
 							if( j==0 && ThemeAppUtils.getOS()==ThemeAppUtils.WINDOWS){
 								  for(int count2=0;count2<nbFileCount;count2++) {						
 									  if(child1[count2].getCanonicalPath().equals(str) ){ 
  										  if(child1[count2].isDirectory()==((FileBrowserTreeData)child.getUserObject()).isDirIcon() || child1[count2].getParentFile() == sysRoot[0] )  										
 											  {removeNode=false;break;
 									  }
 									 else {
 										 continue  ;
 									 }							  
 								} 
 								if(count2==nbFileCount-1)
 									 removeNode=true; 
 							}
 								 
 							}					                                                     
                              else {
                            	  // Elsewhere a child is removed when its path no longer exists,
                            	  // or when its folder flag disagrees with the disk and its parent
                            	  // File is not the same object as sysRoot[0]; drive roots are
                            	  // always kept.
                            	  if(!childNode.exists() || 
                            			  (( (childNode.isDirectory()!= ((FileBrowserTreeData)child.getUserObject())
                                			  .isDirIcon()) )
                            			  && childNode.getParentFile() != sysRoot[0])) {
                            		  		if (!isRoot(str)) {
                            		  			removeNode=true;
                            		  		}
                              		}
                              	}  
 							if(removeNode==true)
 								nodesList.add(path.pathByAddingChild(child));
 						}
 						TreePath[] array=(TreePath[])nodesList.toArray(new TreePath[nodesList.size()]);
 						nodesList.clear();
 						TreePath parentPath= null;
 						while ((parentPath = findShallowestPath(array)) != null) {

 						 removeSiblings(parentPath, array);
 						}
 				  // Removals can leave the count short, so any entry still without a child is
 				  // added the same way as above.
 				  int childCount1 = parent.getChildCount();
                    if (childCount1 != nbFileCount) {
                       for (int count1 = 0; count1 < nbFileCount; count1++) {
                          boolean fileNamesMatch = false;
                          for (int count2 = 0; count2 < childCount1; count2++) {
                              FileBrowserTreeData childUserObject = (FileBrowserTreeData)((DefaultMutableTreeNode) 
                                      parent.getChildAt(count2)).getUserObject();
                              String childVal = childUserObject.getString();
                             
                              if (child1[count1].getCanonicalPath().equals(childVal)) { 
                                  fileNamesMatch = true;
                                  break;
                              }
                          }
                          if (!fileNamesMatch) {

                             newNodes=null; 

                              if (isRoot(child1[count1].getName())) {
                                  FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
                                  newNodeValue.setString(child1[count1].getCanonicalPath());
                                  newNodeValue.setIcon("");
                                  parent.add(new DefaultMutableTreeNode(newNodeValue));
                                  treeModel.nodesWereInserted(parent, new int[] { parent.getChildCount() - 1 });
                              } else if(child1[count1].isDirectory()){
                                 FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
                                 newNodeValue.setString(child1[count1].getCanonicalPath());
                                 newNodeValue.setIcon("folder");
                                 child=new DefaultMutableTreeNode(newNodeValue);
                                 FileBrowserTreeData treeRootGrandChild = new FileBrowserTreeData();
                                 treeRootGrandChild.setString("DummyNode");
                               child.add(new DefaultMutableTreeNode(treeRootGrandChild));
                                  parent.add(child);
                                  treeModel
                                  .nodesWereInserted(parent,
                                          new int[] { parent
                                                  .getChildCount() - 1 });
                                  
                              }
                              else {
                                  if(BrowserFileFilter.filter(child1[count1].getName())){
                                  FileBrowserTreeData newNodeValue = new FileBrowserTreeData();
                                  newNodeValue.setString(child1[count1].getCanonicalPath());
                                  newNodeValue.setIcon(child1[count1].getName());
                                  newNodeValue.setImage();
                                  parent.add(new DefaultMutableTreeNode(newNodeValue));
                                  treeModel .nodesWereInserted(parent, new int[] { parent.getChildCount() - 1 });
                              }
                              }
                          } 
                       }  
                       
                      
                    }nbFileCount=0; 
                    
                    
                    
               }  
 
              }   
			}  

		} catch (Exception exc) {
		}
	}

	/**
	 * Each tick starts a new daemon thread, so it cannot keep the program alive, and that thread
	 * runs refreshTree on the event thread and waits for it. A tick is skipped while the previous
	 * refresh is still running.
	 */
	class FileUpdate extends TimerTask {
		public void run() {
			if (isThreadRunning) { 
				return;
			}
			Thread taft = new Thread(new Runnable() {
				public void run() {
					threadTimeStamp = System.currentTimeMillis();
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								refreshTree();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared even when invokeAndWait throws, since that exception is caught
					// above.
					isThreadRunning = false;
					threadTimeStamp = System.currentTimeMillis();	
				}
			});
			taft.setDaemon(true);
			// The flag is set before the worker starts, so a tick arriving before the worker runs
			// also sees it.
			isThreadRunning = true;
			taft.start();			
			if (System.currentTimeMillis() - threadTimeStamp < 45 * 1000) { 
				return;
			} 
		}
	}
	/**
	 * ListUpdateFileBrowser carries a String[] under "updatelist" that replaces the active list's
	 * contents; MenuBarRubbishBinView shows the trash dialog; RefreshBrowserTree adds one more
	 * FileUpdate task. Always returns false.
	 */
	public boolean handleEvent(EventId eventid, HashMap map) {
		String []list;
		String []listName;
		if (eventid.equals(EventTag.ListUpdateFileBrowser)) {
			list = (String[]) map.get("updatelist");
			for (int i = 0; i < list.length; i++) {
			}
			listName = list;
			updateList(listName);
			
		}else if (eventid.equals(EventTag.MenuBarRubbishBinView)) {

			openTrashCanDialog(null, false);
			
		}else if (eventid.equals(EventTag.RefreshBrowserTree)) {
			
			// Each such event schedules another task, first run after 300 ms and then every 45 s,
			// next to the 2 s task from the constructor; all ticks share the isThreadRunning
			// check.
			timer.schedule(new FileUpdate(), 300L,  45 *1000L);
		}
		
		return false;
	} 

	public void keyTyped(KeyEvent event) {
	}
	
	/**
	 * Registered on both trees, so any key press there clears the active tree and list selections.
	 */
	public void keyPressed(KeyEvent event) {
	  clearSelection();
	}

	public void keyReleased(KeyEvent event) {
	}
	
	/**
	 * With isDelete true, a tree path and a list selection, moves each selected non-directory file
	 * into the trash folder, then passes the moved paths to the trash dialog and removes the
	 * matching tree nodes. With isDelete false, or with a tree path but no list selection, it only
	 * shows the dialog.
	 */
	private void openTrashCanDialog(TreePath selectedTreePath, boolean isDelete) {
		if (selectedTreePath == null && isDelete) {
			return; // No item has been selected to put into trash can.
		}
		if (browserList.getSelectedIndex() != -1 && isDelete) {
			int k;
			if ((k = browserList.getSelectedIndex()) == -1) {
				return;
			}
			// JList reports selected indices in ascending order, which the shifted indices below
			// depend on.
			int selectedIndices[] = browserList.getSelectedIndices();

			LibViewDataModel model = (LibViewDataModel) browserList.getModel();
			Object[]name = new Object[selectedIndices.length];
			int ct;
			int no=0;
			String dir;
			String strFile = BrowserProperty
					.getProperties("DELETED_ITEM_DIR");
			File deletedFiles = new File(strFile);
			int fileCount = TrashcanDialogBox.getNumberOfDeletedFiles();
			try {
				dir = deletedFiles.getCanonicalPath();
				for (k = 0; k < selectedIndices.length; k++) {
					// Items already removed from the model shift the remaining indices
					name[k] = browserList.getPathAtIndex(selectedIndices[k] - no);
					
					File fileName = new File((String) name[k]);

					if (fileName.isDirectory()){ // Directory selected, skip
						selectedIndices[k] = -1;
					}
					else {
						// Each moved file takes the next number, so the "DeletedFile" names stay
						// distinct within one delete.
						if (fileName.renameTo(new File(dir + separator
								+ "DeletedFile" + fileCount)) == true) {

							// Uses the same shifted index, so a selection of [2, 5] removes index
							// 2, then 5 - 1 = 4.
							model.remove(selectedIndices[k] - no); 
							fileCount++;
							no++; // Count of files removed
							
						} else {
							// Failed to remove the file
							ThemeOptionPane
									.showMessageDialog(
											this,
											BrowserProperty
													.getPropLocale("BROWSERLIST_FILEDELETE_ERR_MSG"));
							// Stops at the first failed move. The files moved before it still go
							// to the trash dialog and leave the tree below.
							selectedIndices[k] = -1;
							if (no == 0) {
								return;
							}
							break;
						}
					}
				}
				ct = 0; // Counter used again below
				// Keeps the unshifted indices, such as [2, 5], which removeSiblings applies from
				// the last down: child 5 first, then child 2.
				libSelectedIndex = new int[no];
				String[] delItem = new String[no];
			
				TreePath[] treePath = new TreePath[no];
				TreePath selectedTreePath1 = tree.getSelectionPath();
				
					for (k = 0; k < selectedIndices.length && ct < no; k++) {
					if (selectedIndices[k] != -1) {
						// the ultimate idea is to perform some form of sorting and then we clean
						//the items, for this the index is maintained.
						
						libSelectedIndex[ct] = selectedIndices[k];
						delItem[ct] = (String) name[k];
						// These paths end in fresh nodes, not the tree's own, so removeSiblings
						// takes positions from libSelectedIndex; this relies on the list order
						// matching the selected folder's children.
						treePath[ct] = selectedTreePath1.pathByAddingChild( new DefaultMutableTreeNode(name[k]));
						ct++;	
						
					}
				}
				
				//clearing the selection in the browserList	
				
					browserList.clearSelection();
					//update the trashcan
					
					trashCanDialog.updateList(delItem);	
					//update the treeNode that got deleted
					//removing selected nodes from treeModel
					if( ((DefaultMutableTreeNode) selectedTreePath1.getLastPathComponent()).isLeaf()){
						// If the selected tree node is a leaf, that node itself is removed
						// instead.
						treeModel.removeNodeFromParent((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent());						 
					} else {
						TreePath parentPath; 
						while ((parentPath = findShallowestPath(treePath)) != null) {
							removeSiblings(parentPath, treePath);
					}				
				}
							
			} catch (Exception e) {
			}
			// The info area is cleared even when an exception cut the delete short.
			browserInformationArea.clearInfoArea();

		} else {
			
			// Reached when nothing is selected in the list, or when the menu asks only to show the
			// dialog.
			trashCanDialog.setVisible(true);
		}
	}
	
	/**
	 * Synchronized so that the collapse handler on the event thread and the image-loading thread
	 * see the same value.
	 */
	synchronized void setChangeStatus(boolean flag) { 
		threadStatus = flag;
	}
	
	synchronized boolean isStatusChanged() {
		return threadStatus;
	}
	
	/**
	 * Called on collapse; it only clears the flag and does not interrupt the thread.
	 */
	private void stopThread() {
		setChangeStatus(false);
	}
	
}
