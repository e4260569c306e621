/*
 * Keeps one modal dialog that lists items moved to the deleted-items area and lets the user
 * restore, delete or empty them through a menu. The list itself lives in TrashcanList; this class
 * wires the menu to it, sets up the exit policy in a static block, and applies that policy in
 * clearOnExit. Call setParent before the first createTrashcan, because the owner frame is read at
 * construction. Call registry so that handleEvent receives policy changes and the UpdateTrashCan
 * request from the global event manager. A restore raises global and local events carrying a
 * shared map so the browser views refresh.
 */
package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeMenu;
import com.nokia.themeapp.guicomponents.ThemeMenuBar;
import com.nokia.themeapp.guicomponents.ThemeMenuItem;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import javax.swing.KeyStroke;

/**
 * This is a trashcan which contains the contents deleted in the working area.
 * When items are restored they are available to the user in the working area,
 * otherwise they are deleted according to the exit property.
 */
public class TrashcanDialogBox extends ThemeDialog implements EventHandler
{
	/**
	 * A static count shared across the application. It is seeded from the list size at
	 * construction, grows in updateList and can be overwritten through setNumberOfDeletedFiles.
	 */
	static int counter = 0;
    private static String exitProperty = null;

    /** Singleton instance of this class. */
    private static TrashcanDialogBox trashcan = null;

    /**
     * Static, so it must be set before the singleton is built; a later change does not re-parent
     * an existing dialog.
     */
    private static ThemeFrame parentFrame = null;
    /** Custom list holding all items of the trashcan */
    private TrashcanList list = null;	    
    /**
     * One map reused for every restore, so keys such as "restoreThemes" and "updatelist" stay set
     * between actions.
     */
    private HashMap map = new HashMap();

    private EventManager localEvent = BrowserController.browserLocalEvent;
    private EventManager global = ThemeController.globalEventManager;
    private ThemeTree galleryMyWorksReference = null;
    private ThemeTree creationMyWorksReference = null;
    
    /**
     * The configured value "0" becomes the localized delete-on-exit label and "2" the localized
     * ask-on-exit label. Any other value is kept as is. For example, "1" matches neither label in
     * clearOnExit, so items are only arranged.
     */
    static
    {
	    exitProperty = BrowserProperty.getProperties("RUBBISH_BIN_OPTION");
	    if (exitProperty.equals("0"))
	    {
	    	exitProperty = BrowserProperty.getPropLocale("PROPERTY_DELETE_ON_EXIT");
	    }
	    if (exitProperty.equals("2"))
	    {
	    	exitProperty = BrowserProperty.getPropLocale("PROPERTY_QUERY_TODELETE_ON_EXIT");
	    }    	
    }
    
    /**
     * Parent Frame is set
     * @param frame Parent Frame 
     */
    public static void setParent(ThemeFrame frame)
    {
        parentFrame = frame;
    }

    /**
     * Returns the parent window.
     *
     * @return Parent window.
     */
    public static ThemeFrame getParentFrame()
    {
        return parentFrame;
    }
    
	/**
	 * Creates the singleton instance of the class.
	 * @return TrashcanDialogbox singleton class instance
	 */
    public static TrashcanDialogBox createTrashcan()
    {
        // Lazily built on first call and returned on every later call.
        if (null == trashcan)
            trashcan = new TrashcanDialogBox();
        return trashcan;
    }

    /**
     * Constructor, creates the dialog box for Trashcan.
     */
    public TrashcanDialogBox()
    {
    	// The true flag makes the dialog modal, so the owner frame is blocked while it is shown.
    	super(parentFrame, true);
        setTitle(BrowserProperty.getPropLocale(
                "TRASHCAN_DIALOG_TITLE"));
        // Places the dialog at 300,200 with a size of 400 X 400, scaled to the screen.
        this.setBounds((int) (300 * ComponentSizes.wdthFtr()),
        		(int) (200 * ComponentSizes.hghtFtr()),
        		(int) (400 * ComponentSizes.wdthFtr()),
        		(int) (400 * ComponentSizes.hghtFtr()));
        this.setResizable(false);
        this.setJMenuBar(createMenuBar());

        getContentPane().add(createList(), "Center");
        // The counter is read only after createList has set the list field.
        counter = list.getModel().getSize();
        // Closing only hides the dialog after arranging the list, so the singleton can be shown
        // again.
        addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        list.arrangeOnExit();
                        setVisible(false);
                    }
                });
        
        // When the deleted-items record file is missing, or its first line is empty, the
        // deleted-items directory is emptied. This keeps the directory from holding entries the
        // record no longer describes. Read errors are ignored and leave the directory untouched.
        File trash = new File(BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"));
        if (!trash.exists())
        {
        	clearTrashCan();
        }
       	else
       	{
       		FileReader fr = null;
       		try
       		{
        		fr = new FileReader(BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"));
	        	BufferedReader br = new BufferedReader(fr);
	        	String line = br.readLine();
	        	if (line == null)
	        	{
	               	clearTrashCan();		           		
	        	}
	        	fr.close();
			}
       		catch (Exception e) {}
       		finally
       		{
       			try
       			{
       				if (fr != null)
       				{
       					fr.close();
       				}
       			}
       			catch (Exception e) {}
       		}
       	}        	
    }
    
	/**
	 * Until this runs, handleEvent gets neither the policy-change event nor the UpdateTrashCan
	 * event.
	 */
	public void registry()
	{
		(this.global).registerEvent(EventTag.MenuBarPropertiesTheme, this); 
		(this.global).registerEvent(EventTag.UpdateTrashCan, this);
	}
	
	/**
	 * This method clears the trash can at first instance
	 */
	private void clearTrashCan()
	{
       	// Every direct entry of the deleted-items directory is removed through
       	// ThemeAppUtils.deleteDirectory. Any exception, including a missing directory where
       	// listFiles returns null, ends the loop silently.
       	try
       	{
       		String path_delItem = BrowserProperty.getProperties("DELETED_ITEM_DIR");
       		File delBinFiles = new File(path_delItem);
			File[] listFiles = delBinFiles.listFiles();
			if (listFiles.length > 0)
        	{
        		for (int i = 0; i<listFiles.length; i++)
        		{
        			String filePath = listFiles[i].getCanonicalPath();
        			ThemeAppUtils.deleteDirectory(filePath);	
        		}	
        	}
		}
       	catch (Exception e) {}
	}
	
	public void setGalleryMyWorksReference(ThemeTree gm)
	{
		galleryMyWorksReference = gm;
	}

	public void setCreationMyWorksReference(ThemeTree cw)
	{
		creationMyWorksReference = cw;
	}
    /**
     * Creates the menubar for the Trashcan dialog box.
     * @return MenuBar The menubar for trashcan dialogbox.
     */
    private ThemeMenuBar createMenuBar()
    {
        // One listener serves all four items and tells them apart by comparing the action command
        // with these same localized labels.
        TrashcanMenuListener bin = new TrashcanMenuListener();
        ThemeMenuBar menuBar = new ThemeMenuBar();
        ThemeMenu menu = new ThemeMenu(
                BrowserProperty.getPropLocale(
                    "TRASHCAN_DIALOG_MENU"));
        menuBar.add(menu);

        // Restore alone also has an R mnemonic; all four items have Ctrl accelerators.
        ThemeMenuItem restore = new ThemeMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_RESTORE"), KeyEvent.VK_R);
        restore.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        restore.addActionListener(bin);
        menu.add(restore);

        ThemeMenuItem empty = new ThemeMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EMPTY"));
        empty.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        empty.addActionListener(bin);
        menu.add(empty);

        ThemeMenuItem delete = new ThemeMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_DELETE"));
        delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        delete.addActionListener(bin);
        menu.add(delete);

        ThemeMenuItem exit = new ThemeMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EXIT"));
        exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        exit.addActionListener(bin);
        menu.add(exit);

        return menuBar;
    }

    /**
     * Creates the custom TrashcanList and wraps it in a scroll pane.
     * @return ScrollPane contains the Custom List created by TrashCanList class.
     */
	private ThemeScrollPane createList()
	{
    	list = new TrashcanList();
    	// A visible row count of -1 lets a wrapping JList lay out as many items as fit. Vertical
    	// scrolling is turned off, so overflow scrolls horizontally.
    	list.setVisibleRowCount(-1);
        ThemeScrollPane ar = new ThemeScrollPane(list, ThemeScrollPane.VERTICAL_SCROLLBAR_NEVER,
				ThemeScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		ar.setVisible(true);   
		return ar;
	}
	
	public static int getNumberOfDeletedFiles()
	{
		return counter;
	}
	
	public static void setNumberOfDeletedFiles(int count)
	{
		counter = count;
	}
	
	/**
	 * Adds the given items to the trash can list and updates the counter.
	 * @param files Array of String contains items added to the list
    */
    public void updateList(String[] files)
    {   
    	// The counter grows by the array length. For example, 3 items plus 2 new files gives 5.
    	list.addElement(files);
    	counter = counter + files.length;
    }

    /**
     * The instance method writes the static policy, so it changes clearOnExit for the whole
     * application.
     */
    public void setProperty(String Option)
    {
    	exitProperty = Option;
    }

    public void clearOnExit()
    {
        // The policy is compared with the localized labels set up in the static block.
        // Delete-on-exit removes everything, ask-on-exit prompts, and any other value only
        // arranges the list.
        if (exitProperty.equals(BrowserProperty.getPropLocale("PROPERTY_DELETE_ON_EXIT")))
        {
        	list.deleteAll();
        }
        else if (exitProperty.equals(BrowserProperty.getPropLocale("PROPERTY_QUERY_TODELETE_ON_EXIT")))
        {
        	File dir = new File(BrowserProperty.getProperties("DELETED_ITEM_DIR"));
			// This local array shadows the list field, which is why the branch below uses
			// this.list.
			String[] list = dir.list();
			if (list != null && list.length > 0)
			{
				// The prompt appears only when the directory has entries. With an empty or missing
				// directory under the ask policy, nothing is called at all.
				int n = ThemeOptionPane.showConfirmDialog(parentFrame,
						BrowserProperty.getPropLocale("DIALOG_TRASHCAN_ON_EXIT"),
	                "", ThemeOptionPane.YES_NO_OPTION);
				// Only YES_OPTION, the first button, deletes. Any other answer keeps the items.
				if (n == ThemeOptionPane.YES_OPTION)
	            {
	        		(this.list).deleteAll();
				}
				else
				{
					(this.list).arrangeOnExit();									
				}	
			}
        }
        else
        {
        	list.arrangeOnExit();        	
        }
    }
    
	/**
	 * True if any direct child name ends in ".tdf". For example, a folder holding "theme.tdf"
	 * qualifies. The argument must be a directory, because list() is used without a null check.
	 */
	public boolean isSkinDir(File fSelected)
	{
		boolean isSkinPack = false;
		String[] files = fSelected.list();
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].endsWith(".tdf"))
			{
				isSkinPack = true;
				break;
			}
		}
		return isSkinPack;
	}
	
	/**
     * This is a private class which respond to the menu of the Trashcan dialog box.
     */
	private class TrashcanMenuListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent actLsnr)
	    {
	        // Exit behaves the same as closing the window: the list is arranged, then the dialog
	        // is hidden.
	        if (actLsnr.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EXIT")))
	        {
	            list.arrangeOnExit();
	            setVisible(false);
	        }
	        else if (actLsnr.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_DELETE")))
	        {
	           	list.deleteSelectedItems();
	        }
	        else if (actLsnr.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_RESTORE")))
	        {
            	try
            	{
            		// Each restored path that is a directory containing a .tdf file is announced
            		// as a theme before the browser lists refresh. Any exception skips the
            		// remaining events without notice.
            		String[] updatelist = list.restore();
            		for (int i=0; i<updatelist.length; i++)
            		{
            			File f = new File(updatelist[i]);
            			if (f.isDirectory())
            			{
            				if (isSkinDir(f))
            				{
            					// The same key is overwritten for each theme folder, so each event
            					// carries only the current path.
            					map.put("restoreThemes", f.getCanonicalPath());
            					(global).raiseEvent(EventTag.restoreThemes, map);
            					(global).raiseEvent(EventTag.UpdateSISListBrowser, null);
            				}
            			}
            		}
            		
            	    (map).put("updatelist", updatelist);
            	    (localEvent).raiseEvent(EventTag.ListUpdateBrowser, map);
            	    (localEvent).raiseEvent(EventTag.ListUpdateFileBrowser, map);
            	    (localEvent).raiseEvent(EventTag.RefreshBrowserTree, null);
            	    
				}
            	catch (Exception e){}
	        }
	        else if (actLsnr.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EMPTY")))
	        {
	           	list.deleteAll();
	        }
	    }
    }
	/**
	 * Always returns false, whichever event arrives.
	 */
	public boolean handleEvent(EventId eventId, HashMap map)
	{
		if (eventId.equals(EventTag.MenuBarPropertiesTheme))
		{
			// The event map must carry "ActionInrubbishBin"; its toString value becomes the new
			// exit policy.
			setProperty(map.get("ActionInrubbishBin").toString());
		}
		else if (eventId.equals(EventTag.UpdateTrashCan))
		{
			clearOnExit();
		}
		return false;
	}
}
