/*
 * Shows the entries of a folder, a list of paths or a map of planar images as icons in a list
 * backed by LibViewDataModel. Each load follows the same order: clear the model, add entries at
 * the current icon dimensions, then load the icons on a background thread. Double-clicking a
 * folder opens it, and double-clicking a file or library entry raises DoubleClickedOnBrowser with
 * the node info from BrowserBackend. A dropped "source,destination" string moves a file into the
 * shown folder, and a drag started here carries the dragAndClick string. Drag state is shared with
 * other views through BrowserProperty flags, which dragDropEnd resets after every drag.
 */
package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.browserarea.utils.BrowserException;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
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
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.media.jai.PlanarImage;
import javax.swing.filechooser.FileSystemView;

public class BrowserList extends ThemeList implements MouseListener,
		MouseMotionListener, DropTargetListener, DragSourceListener,
		DragGestureListener, EventHandler {
	/**
	 * Equals the style value that changeStyle and setStyle map to preferredSizeForNamedIcons.
	 */
	static int ICONS_WITH_NAMES = 2;

	/**
	 * Rows value set through setNoOfRows, never below 1. mouseClicked derives it as usable width
	 * over cell width: a 405 pixel list with 40 pixel icons and margin 0 gives (405 - 5) / 40 =
	 * 10.0.
	 */
	private float noOfRows = 1;

	/**
	 * List index under the last mouse press. JList gives -1 only when the model is empty.
	 * mouseDragged, mouseClicked and dragDropEnd all read it.
	 */
	private int row = 0;

	/**
	 * Values 0, 1 and 2 choose the small, large or named preferred size whenever a width or height
	 * of 0 is given to changeStyle or setStyle.
	 */
	private int style = 0; // By Default Small Icon style

	/**
	 * Extra pixels added to the icon size to give the fixed cell size.
	 */
	private int margin = 0;

	/**
	 * Icon height passed to the model through setDimension before entries are added, scaled by the
	 * screen height factor.
	 */
	private int height = (int) (30 * ComponentSizes.hghtFtr());

	/**
	 * Icon width, handled the same way as height with the width factor.
	 */
	private int width = (int) (30 * ComponentSizes.wdthFtr());

	/**
	 * Index under the last click, used to look up the double-clicked path.
	 */
	private int index = 0;

	/**
	 * File system roots, listed when a path that no longer exists is double-clicked.
	 */
	private final File[] roots = File.listRoots();

	private final FileSystemView fileSystemView = FileSystemView
			.getFileSystemView();

	/**
	 * The file system view's top roots; mouseClicked compares against the first child of the first
	 * one.
	 */
	private final File[] sysRoot = fileSystemView.getRoots();

	/**
	 * Folder now shown. While it is null, extractFileList adds nothing and isInsideDirectory
	 * refuses every drop.
	 */
	private String directoryPath = null;

	/**
	 * Library root as a canonical path, set by the path constructor and by goUpOneLevel.
	 */
	private String libdirPath = null;

	/**
	 * Folder that deleteSisDir removes and then resets to null.
	 */
	private String sisDirectory = null;

	/**
	 * Static, so setGallery on any instance replaces the frame for all instances.
	 */
	private static ThemeFrame parentFrame = null;

	private final int preferredSizeForSmallIcons = 40;

	private final int preferredSizeForLargeIcons = 90;

	private final int preferredSizeForNamedIcons = 70;

	/**
	 * Payload map reused for global events; it is cleared before each event is filled.
	 */
	private HashMap map = new HashMap();

	private GalleryVector galleryVector = null;

	private EventManager localEvent = BrowserController.browserLocalEvent;

	private EventManager global = ThemeController.globalEventManager;

	private DropTarget dropTarget = null;

	private DragSource dragSource = null;

	/**
	 * Starts empty. Its drag recognizer offers only MOVE, and cells are 50 pixels scaled by the
	 * screen factors.
	 */
	public BrowserList(Color col) {
		super(new LibViewDataModel());
		setCellRenderer(new LibViewRenderer(col));
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		dropTarget = new DropTarget(this, this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this);

		setFixedCellHeight((int) (50 * ComponentSizes.hghtFtr()));
		setFixedCellWidth((int) (50 * ComponentSizes.wdthFtr()));

	}

	/**
	 * Each element of dataList is a path string; the icons load after all entries have been added.
	 */
	public BrowserList(ArrayList dataList, Color col) {
		super(new LibViewDataModel());
		setCellRenderer(new LibViewRenderer(col));
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		addData(dataList);
		setIconImage();
		dropTarget = new DropTarget(this, this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this);

		setFixedCellHeight((int) (50 * ComponentSizes.hghtFtr()));
		setFixedCellWidth((int) (50 * ComponentSizes.wdthFtr()));
	}

	/**
	 * filePath becomes both the shown folder and the library root; a read error while listing it
	 * is thrown as BrowserException.
	 */
	public BrowserList(String filePath, Color col) throws BrowserException {
		super(new LibViewDataModel());
		directoryPath = filePath;
		libdirPath = filePath;
		setCellRenderer(new LibViewRenderer(col));
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		extractFileList(directoryPath);
		setIconImage();
		dropTarget = new DropTarget(this, this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this);

		setFixedCellHeight((int) (50 * ComponentSizes.hghtFtr()));
		setFixedCellWidth((int) (50 * ComponentSizes.wdthFtr()));

	}

	/**
	 * Replaces the contents with the given paths and clears the selection, since old indices no
	 * longer apply.
	 */
	public void setPathList(ArrayList dataList) {
		((LibViewDataModel) getModel()).clear();
		addData(dataList);
		setIconImage();
		this.clearSelection();
	}

	/**
	 * Leaves the list empty if the new folder cannot be read, because the model is cleared first.
	 */
	public void setDirectoryPath(String filePath) throws BrowserException {
		((LibViewDataModel) getModel()).clear();
		this.directoryPath = filePath;
		extractFileList(directoryPath);
		setIconImage();
		this.clearSelection();
	}

	/**
	 * Puts the folder's entries first, followed by the given paths.
	 */
	public void setLibraryContents(String filePath, ArrayList dataList)
			throws BrowserException {
		((LibViewDataModel) getModel()).clear();
		this.directoryPath = filePath;
		extractFileList(directoryPath);
		addData(dataList);
		setIconImage();
		this.clearSelection();
	}

	/**
	 * Replaces the contents with planar images keyed by name.
	 */
	public void setLibraryPlanarImages(HashMap planImgMap)
			throws BrowserException {
		((LibViewDataModel) getModel()).clear();
		addPlanarImages(planImgMap);
		setIconImage();
		this.clearSelection();
	}

	public String getDirectoryPath() {
		return directoryPath;
	}

	/**
	 * Adds only the names whose parent text, the part before the last separator, equals the
	 * canonical current folder; "/a/b/x.png" is added when the folder is "/a/b". Each match loads
	 * its icon at once through setLastImageIcon. Any exception, such as a null folder or a name
	 * with no separator, ends the loop with no message.
	 */
	public void refreshList(String[] dataName) {
		try {
			String fileName = null;
			LibViewDataModel viewModel = (LibViewDataModel) this.getModel();
			viewModel.setDimension(this.style, this.width, this.height,
					this.margin);
			String dir = new File(directoryPath).getCanonicalPath();
			if (dataName != null)
				for (int i = (dataName.length) - 1; i >= 0; i--) {
					if (dir
							.equals(dataName[i].substring(0, dataName[i]
									.lastIndexOf(File.separator)))) {
						viewModel.add(fileName, dataName[i]);
						viewModel.setLastImageIcon();
					}
				}
			this.clearSelection();
		} catch (Exception ex) {

		}
	}

	public void setGallery(ThemeFrame gallery) {
		parentFrame = gallery;
	}

	/**
	 * Returns the model paths of the selected rows, in the order JList gives the indices.
	 */
	public String[] getSelectedItems() {
		int[] rIndex = this.getSelectedIndices();
		String[] pathName = new String[rIndex.length];
		for (int i = 0; i < rIndex.length; i++) {
			pathName[i] = ((LibViewDataModel) this.getModel())
					.getPathOfElement(rIndex[i]);
		}
		return pathName;
	}

	/**
	 * Sets the wait cursor; the setIconImage call that callers make next puts the default cursor
	 * back. Folders are added as "folder"; files are added as "file" only if BrowserFileFilter
	 * accepts the name. A path that is a single file adds just that file, and every entry is
	 * stored as a canonical path.
	 */
	private void extractFileList(String filePath) throws BrowserException {
		if (filePath == null)
			return;
		Cursor previous_cursor = FontAndColorChooser.getWaitCursor();
		setCursor(previous_cursor);
		LibViewDataModel fileViewModel = (LibViewDataModel) this.getModel();
		fileViewModel.setDimension(this.style, this.width, this.height,
				this.margin);
		try {
			File file = new File(filePath);
			if (file.isDirectory()) {
				String[] fileNameList = file.list();
				// list() gives null when the folder cannot be read; the list then stays empty and
				// no error is thrown.
				if (fileNameList == null) {
					return;
				}
				for (int i = 0; i < fileNameList.length; i++) {
					File dataFile = new File(file.getAbsolutePath()
							+ File.separator + fileNameList[i]);
					if (dataFile.isDirectory())
						fileViewModel.add("folder",
								dataFile.getCanonicalPath());
					else {
						if (BrowserFileFilter.filter(dataFile.getName())) {

							fileViewModel.add("file",
									dataFile.getCanonicalPath());
						}
					}
				}
			} else {
				if (BrowserFileFilter.filter(file.getName()))

					fileViewModel.add("file", file
							.getCanonicalPath());
			}
		} catch (IOException ex) {
			throw new BrowserException(BrowserProperty
					.getPropLocale("VIEWDATAINFORMATION_FILEREAD_ERR_MSG"));
		}
	}

	/**
	 * Loads icons for every entry, from 0 up to the model size.
	 */
	private void setIconImage() {
		setIconImage(0, ((LibViewDataModel) this.getModel()).getSize());
	}

	/**
	 * Loads icons for the range from beginIndex to endIndex on a low priority thread (3, below
	 * normal) so the event thread is not blocked. Load errors are ignored. The cursor is reset as
	 * soon as the thread starts, not when loading ends.
	 */
	public void setIconImage(final int beginIndex, final int endIndex) {
		final LibViewDataModel viewModel = (LibViewDataModel) this.getModel();
		Thread t = new Thread() {
			public void run() {
				try {
					setPriority(3);
					viewModel.setImageIcon(beginIndex, endIndex);
				} catch (Exception ex) {
				}
			}
		};
		t.start();
		Cursor previous_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		setCursor(previous_cursor);
	}

	/**
	 * Each key becomes the entry's name. HashMap iteration order is unspecified, so the displayed
	 * order can differ from the order the map was filled.
	 */
	public void addPlanarImages(HashMap imgList) {
		LibViewDataModel viewModel = (LibViewDataModel) this.getModel();
		viewModel.setDimension(this.style, this.width, this.height, this.margin);
		Iterator it = null;

		if (imgList != null) {

			for (it = imgList.keySet().iterator(); it.hasNext();) {
				String planKey = (String) it.next();
				viewModel.add((PlanarImage) imgList.get(planKey), planKey);
			}
		}
	}

	/**
	 * A null list adds nothing. An IOException from the model stops the remaining adds with no
	 * message.
	 */
	public void addData(ArrayList dataNameList) {
		String fileName = null;
		LibViewDataModel viewModel = (LibViewDataModel) this.getModel();
		viewModel.setDimension(this.style, this.width, this.height, this.margin);
		try {
			if (dataNameList != null) {
				for (int i = 0; i < dataNameList.size(); i++) {
					viewModel.add(fileName, (String) dataNameList.get(i));
				}
			}

		} catch (IOException ex) {
		}
	}

	/**
	 * Stores the new settings and rebuilds the icons on a background thread. When width or height
	 * is 0, the style's preferred size replaces both the fields and the cell size: style 1 with
	 * margin 10 gives fields of 90 and 100x100 cells.
	 */
	public void changeStyle(final int style, final int width, final int height,
			final int margin) {

		final LibViewDataModel viewModel = (LibViewDataModel) this.getModel();
		this.style = style;
		this.width = width;
		this.height = height;
		this.margin = margin;

		new Thread(new Runnable() {
			public void run() {
				viewModel.changeImageIconStyle(style, width, height);
			}
		}).start();

		if (width == 0 || height == 0)

			switch (style) {
			case 0:
				this.width = this.preferredSizeForSmallIcons;
				this.height = this.preferredSizeForSmallIcons;
				setFixedCellHeight(this.preferredSizeForSmallIcons + margin);
				setFixedCellWidth(this.preferredSizeForSmallIcons + margin);
				break;
			case 1:
				this.width = this.preferredSizeForLargeIcons;
				this.height = this.preferredSizeForLargeIcons;
				setFixedCellHeight(this.preferredSizeForLargeIcons + margin);
				setFixedCellWidth(this.preferredSizeForLargeIcons + margin);
				break;
			case 2:
				this.width = this.preferredSizeForNamedIcons;
				this.height = this.preferredSizeForNamedIcons;
				setFixedCellHeight(this.preferredSizeForNamedIcons + margin);
				setFixedCellWidth(this.preferredSizeForNamedIcons + margin);
				break;
			}
		else {
			setFixedCellHeight(height + margin);
			setFixedCellWidth(width + margin);
		}
	}

	/**
	 * Sets the cell size like changeStyle but keeps any zero width and height in the fields and
	 * does not rebuild the icons.
	 */
	public void setStyle(final int style, final int width, final int height,
			final int margin) {
		this.style = style;
		this.width = width;
		this.height = height;
		this.margin = margin;

		if (width == 0 || height == 0)
			switch (style) {
			case 0:
				setFixedCellHeight(this.preferredSizeForSmallIcons + margin);
				setFixedCellWidth(this.preferredSizeForSmallIcons + margin);
				break;
			case 1:
				setFixedCellHeight(this.preferredSizeForLargeIcons + margin);
				setFixedCellWidth(this.preferredSizeForLargeIcons + margin);
				break;
			case 2:
				setFixedCellHeight(this.preferredSizeForNamedIcons + margin);
				setFixedCellWidth(this.preferredSizeForNamedIcons + margin);
				break;
			}
		else {
			setFixedCellHeight(height + margin);
			setFixedCellWidth(width + margin);
		}
	}

	/**
	 * Shows the canonical parent of the current folder and reapplies the icon style. At a file
	 * system root the parent is null, so the list is cleared and directoryPath becomes null. The
	 * library root is reset to the canonical roottPath, and IOExceptions are ignored.
	 */
	public void goUpOneLevel(String roottPath) throws BrowserException {
		try {
			if (directoryPath != null) {
				File file = new File(directoryPath);

				setDirectoryPath(new File(file.getCanonicalPath()).getParent());
				((LibViewDataModel) this.getModel()).changeImageIconStyle(
						style, width, height);
				File file1 = new File(roottPath);
				libdirPath = file1.getCanonicalPath();
				if (libdirPath.equals(file1.getCanonicalPath())) {

				}
			}
		} catch (IOException ex) {

		}
	}

	/**
	 * Creates a uniquely named folder in the current folder, appends it to the model and moves
	 * each selected file into it by renaming. Entries whose rename fails stay in the list. Failing
	 * to create the folder, or any later error, is thrown as BrowserException.
	 */
	public void groupSelectedItems() throws BrowserException {
		String newFol = "";
		int[] idx = this.getSelectedIndices();
		LibViewDataModel model = (LibViewDataModel) this.getModel();
		// The new folder is appended after all existing entries, so removing the moved entries
		// does not change the indices still to be removed.
		File newFolder = getUniqueDirectory();
		if (!newFolder.mkdir()) {
			throw new BrowserException(BrowserProperty
					.getPropLocale("BROWSERLIST_DIRCREATE_ERR_MSG"));
		}
		try {
			model.add("folder", newFolder
					.getCanonicalPath());
			boolean[] moved = new boolean[idx.length];
			for (int i = 0; i < idx.length; i++) {
				File file = new File(model.getPathOfElement(idx[i]));
				moved[i] = file.renameTo(new File(
						(newFolder.getCanonicalPath() + File.separator + ((ViewDataInformation) model
								.getElementAt(idx[i])).getDataName())));
			}
			// Same shift as in deleting, counting only moved items: selecting 1 and 3 removes 1,
			// then 2.
			int removed = 0;
			for (int i = 0; i < idx.length; i++) {
				if (moved[i]) {
					model.remove(idx[i] - removed);
					removed++;
				}
			}
			if (newFol != null && !newFol.trim().equals("")) {
				model.remove(model.getSize() - 1);
				newFolder.renameTo(new File(directoryPath.trim()
						+ File.separator + newFol));
				model.add("folder", directoryPath
						.trim()
						+ File.separator + newFol);
			}
		} catch (Exception ex) {
			throw new BrowserException(
					BrowserProperty
							.getPropLocale("BROWSERLIST_FILEMOVE_ERR_MSG."));
		}
		repaint();
	}

	/**
	 * Tries "New Folder", then "New Folder1", "New Folder2" and so on. If the first two exist it
	 * returns "New Folder2". The folder is not created here.
	 */
	private File getUniqueDirectory() {
		File newFolder;
		String newFol = "New Folder";
		int idx = 0;
		newFolder = new File(directoryPath + File.separator + newFol);
		while (newFolder.exists()) {
			idx++;
			newFol = "New Folder" + idx;
			newFolder = new File(directoryPath + File.separator + newFol);
		}
		return newFolder;
	}

	/**
	 * Moves each selected file into the DELETED_ITEM_DIR folder under the name "DeletedFile" plus
	 * a counter that starts at no; two items with no = 5 become DeletedFile5 and DeletedFile6. The
	 * entry leaves the model before the rename, and the rename result is not checked.
	 */
	public void deleteSelectedItems(int no) throws BrowserException {
		int[] idx = this.getSelectedIndices();
		String deletedDir = BrowserProperty
				.getProperties("DELETED_ITEM_DIR");
		File deletedFile = new File(deletedDir);
		int i = 0;
		String failedPath = "";

		LibViewDataModel model = (LibViewDataModel) this.getModel();
		try {
			String dname = deletedFile.getCanonicalPath();
			String file = "DeletedFile";

			for (i = 0; i < idx.length; i++) {
				// Each removal shifts later rows up one place, so the i-th ascending index is
				// reduced by i: selecting 1 and 3 removes 1, then 2.
				failedPath = model.getPathOfElement(idx[i] - i);
				File selectDel = new File(failedPath);
				model.remove(idx[i] - i);
				selectDel.renameTo(new File(dname + File.separator + file + no));
				no++;
			}
			this.clearSelection();
		} catch (Exception ex) {
			// The message ends with the path being processed when the error occurred.
			throw new BrowserException(
					BrowserProperty
							.getPropLocale("BROWSERLIST_FILEDELETE_ERR_MSG")
							+ " "
							+ failedPath);
		}
	}

	public String getPathAtIndex(int index) {
		return ((LibViewDataModel) this.getModel()).getPathOfElement(index);

	}

	/**
	 * Valid only for planar image entries, whose image is read from the entry's icon.
	 */
	public Image getPlanImage(int index) {
		Image image = null;

		image = ((LibViewDataModel) this.getModel()).getPlanarImg(index)
				.getDataImageIcon().getImage();
		return image;
	}

	/**
	 * Values below 1 become 1 (0.4 gives 1). The list repaints only when the value changes.
	 */
	public void setNoOfRows(float rows) {

		if (rows != this.noOfRows) {
			if (rows < 1) {
				this.noOfRows = 1;
			} else {
				this.noOfRows = rows;
			}
			repaint();
		}
	}

	public float getNoOfRows() {
		return this.noOfRows;
	}

	/**
	 * Deletion errors are ignored.
	 */
	public void deleteSisDir() {
		try {
			if (sisDirectory != null) {
				ThemeAppUtils.deleteDirectory(sisDirectory);

				sisDirectory = null;

			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Method to handle mouse entered event
	 */
	public void mouseEntered(MouseEvent evt) {

	}

	/**
	 * Method to handle mouse exited event
	 */
	public void mouseExited(MouseEvent evt) {
	}

	/**
	 * Method to handle mouse pressed event
	 */
	public void mousePressed(MouseEvent e) {
		// Stores the pressed row so a later drag or double-click acts on that row.
		row = this.locationToIndex(e.getPoint());
	}

	/**
	 * Method to handle mouse released event
	 */
	public void mouseReleased(MouseEvent evt) {

	}

	/**
	 * Method to handle mouse clicked event
	 */
	public void mouseClicked(MouseEvent evt) {
		// Only double-clicks act. An existing folder is opened and the row count recomputed: the
		// list named "ListAtBrowser" uses a 5 pixel inset and resets to the style's preferred
		// size, while other lists use 10 pixels and keep their size. For an existing file, a .sis
		// path only removes the extracted folder; other files raise DoubleClickedOnBrowser with
		// their node info. A null path falls back to the selected library entry through
		// dragAndClick.
		index = locationToIndex(evt.getPoint());

		try {

			if (row == -1) {
				return;
			}

			if (evt.getClickCount() == 2) {
				String gotosample = this.getPathAtIndex(index);
				if (gotosample != null) {

					File file = new File(gotosample);
					String fname = null;

					if (file.exists()) {
						if (file.isDirectory()) {
							setDirectoryPath(gotosample);
							if ("ListAtBrowser"
									.equals(this.getName())) {
								// The row count uses the cell width from before the changeStyle
								// call below.
								this
										.setNoOfRows((float) (this.getWidth() - 5)
												/ ((float) (this.width + this.margin)));
								this.changeStyle(this.style, 0, 0, this.margin);
							} else {
								this
										.setNoOfRows((float) (this.getWidth() - 10)
												/ ((float) (this.width + this.margin)));
								this.changeStyle(this.style, this.width,
										this.height, this.margin);
							}
							this.repaint();
						} else {

							if (this.getPathAtIndex(index).toLowerCase()
									.endsWith(".sis")) {

								deleteSisDir();
								return;
							}
							map.clear();
							String Default = BrowserBackend.getTaggedString(
									this.getPathAtIndex(index), null);

							if (Default == null) {

								return;
							}

							fname = BrowserBackend.getNodeInfo("browser",
									Default);
							map.put("DoubleClickedString", fname);
							global.raiseEvent(EventTag.DoubleClickedOnBrowser,
									map);
						}

					} else { // path no longer exists: show the file system roots
						// If the missing path's name matches the first entry under the first file
						// system root, the drive roots are listed instead.
						File[] test = sysRoot[0].listFiles();
						ArrayList dd = new ArrayList();
						if (file.getName().equals(test[0].getName())) {
							for (int i = 0; i < roots.length; i++) {
								dd.add(roots[i].toString());
							}
							if ("ListAtBrowser"
									.equals(this.getName())) {
								this
										.setNoOfRows((float) (this.getWidth() - 5)
												/ ((float) (this.width + this.margin)));
								this.changeStyle(this.style, 0, 0, this.margin);
							}
							this.setPathList(dd);

						}

					}
				} else {
					// Gallery tab 0 takes no double-click action on library entries.
					if (ThemeTabbedPaneController.galleryVector.getSelectedIndex() == 0)
						return;

					String Default = dragAndClick();

					if (Default != null) {
						map.clear();
						map.put("DoubleClickedString", Default);
						global.raiseEvent(EventTag.DoubleClickedOnBrowser, map);
					}

				}
			}
		} catch (BrowserException ex) {

			ThemeOptionPane.showMessageDialog(this, ex.getMessage());

		}
	}

	/**
	 * Method to handle mouse moved event
	 */
	public void mouseMoved(MouseEvent evt) {
	}

	/**
	 * Keeps the pressed row selected while the mouse is dragged.
	 */
	public void mouseDragged(MouseEvent e) {
		setSelectedIndex(row);
	}

	/**
	 * A drag that began in a browser, as flagged in BrowserProperty, is refused; any other drag is
	 * accepted as a move.
	 */
	public void dragEnter(DropTargetDragEvent e) {
		if (BrowserProperty.isDraggedFromBrowser()) {
			e.rejectDrag();
		} else {
			e.acceptDrag(DnDConstants.ACTION_MOVE);
		}
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	/**
	 * Accepts only text of the form "source,destination", split at the first comma, where the
	 * source is not a folder and the destination is inside the shown folder. For example
	 * "/x/a.png,/lib/a.png" is accepted while /lib is shown. A failed rename ends the drop as
	 * unsuccessful; a successful one appends the destination and loads its icon.
	 */
	public void drop(DropTargetDropEvent e) {

		try {
			Transferable tr = e.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				String filePaths = (String) tr
						.getTransferData(DataFlavor.stringFlavor);
				// Dropped .sis text is refused but sets droppedOnBrowser, which tells dragDropEnd
				// to keep the .sis folder.
				if (filePaths.toLowerCase().endsWith(".sis")) {
					BrowserProperty.droppedOnBrowser(true);
					e.rejectDrop();
					return;
				}
				// the dropped string is "sourcePath,destPath"
				int index = filePaths.indexOf(',');
				if (index != -1) {
					String sourcePath = filePaths.substring(0, index);
					String destPath = filePaths.substring(index + 1,
							filePaths.length());
					String fileName = null;
					File sourceFile = new File(sourcePath);
					if (!sourceFile.isDirectory()
							&& isInsideDirectory(destPath)) {
						e.acceptDrop(DnDConstants.ACTION_MOVE);
						if (!sourceFile.renameTo(new File(destPath))) {
							e.getDropTargetContext().dropComplete(false);
							return;
						}
						LibViewDataModel model = (LibViewDataModel) getModel();
						model.add(fileName, destPath);
						model.setLastImageIcon();
						this.clearSelection();
						e.getDropTargetContext().dropComplete(true);
					} else {
						e.rejectDrop();
					}
				} else {
					e.rejectDrop();
				}
			} else {
				e.rejectDrop();
			}
		} catch (IOException ex) {
			System.err.println("Exception" + ex.getMessage());
			e.rejectDrop();
		} catch (UnsupportedFlavorException ex) {
			System.err.println("Exception" + ex.getMessage());
			e.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent e) {

	}

	/**
	 * Compares canonical paths, so ".." parts are resolved first. A separator is added to the base
	 * so that "/lib2/x" is not taken as inside "/lib". The base folder itself does not count as
	 * inside.
	 */
	private boolean isInsideDirectory(String path) throws IOException {
		if (directoryPath == null) {
			return false;
		}
		String base = new File(directoryPath).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.startsWith(base);
	}

	/**
	 * No drag starts when tabbedPaneState is 2, when gallery tab 0 is selected, or when
	 * dragAndClick gives null. This object is passed as the listener so that dragDropEnd runs when
	 * the drag ends.
	 */
	public void dragGestureRecognized(DragGestureEvent e) {

		if (BrowserController.tabbedPaneState == 2) {
			return;
		}
		if (ThemeTabbedPaneController.galleryVector.getSelectedIndex() == 0)
			return;

		String Default = dragAndClick();

		if (Default == null)
			return;

		StringSelection selection = new StringSelection(Default);
		dragSource.startDrag(e, null, selection, this);
	}

	/**
	 * After a successful drop, a .sis file dragged from the pressed row that was not dropped on a
	 * browser has its extracted folder removed.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// On a failed drop nothing is deleted; the browser flags are reset after every drop.
		if (!dsde.getDropSuccess()) {
			BrowserProperty.droppedOnBrowser(false);
			BrowserProperty.draggedFromBrowser(false);
			return;
		}
		String fpath = this.getPathAtIndex(row);
		if (!(fpath.endsWith(".sis"))
				|| BrowserProperty.isDroppedOnBrowser()) {
		} else {
			// a .sis dragged out of the browser: remove its extracted directory
			File fp = new File(fpath);
			deleteSisDir();
		}
		BrowserProperty.droppedOnBrowser(false);

		BrowserProperty.draggedFromBrowser(false);

	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * Appends the files and loads icons only for the new entries: with 10 entries and 3 added, the
	 * range is 10 to 13.
	 */
	public void updateLibrary(ArrayList files) {

		int updateCount = files.size();
		addData(files);
		int size = ((LibViewDataModel) this.getModel()).getSize();
		setIconImage(size - updateCount, size);
	}

	/**
	 * Expects the path list under the key "arrayLiat". It returns false in every case.
	 */
	public boolean handleEvent(EventId eventId, HashMap map) {
		if (eventId.equals(EventTag.UpdateLibrary)) {
			updateLibrary((ArrayList) map.get("arrayLiat"));
		}
		return false;
	}

	/**
	 * Method to register events
	 */
	public void registry() {

		// Must be called before UpdateLibrary events reach handleEvent.
		global.registerEvent(EventTag.UpdateLibrary, this);

	}

	/**
	 * Builds node info for the selected entry. Entries with no theme name use the browser lookup
	 * with a null key. Animated entities give null, which blocks both the drag and the
	 * double-click event. Other entries use the library lookup with the current element id.
	 */
	public String dragAndClick() {
		LibViewDataModel model = (LibViewDataModel) this.getModel();

		String seleString = ((ViewDataInformation) model
				.getElementAt(getSelectedIndex())).getElementThemeName();

		String message = null;

		String tid = LibraryBackEnd.getElementId();

		if (seleString == null) {
			message = BrowserBackend.getNodeInfo("browser", message);
		} else {
			if (BrowserBackend.isAnimatedEntity(tid, seleString))
				return null;
			message = BrowserBackend.getNodeInfo("library", seleString, tid);
		}
		return message;

	}
}
