/*
 * Builds a Swing toolbar with three buttons (create a new theme, transfer to mobile, open for
 * editing) and tracks each button's enabled state in a boolean field. At construction it takes the
 * shared event manager from ThemeController and registers for GalleryFunctionRowReset events. A
 * reset event reaches handleEvent, which passes its map to resetFuncRow to update the flags and
 * buttons. A click goes to actionPerformed, which puts a snapshot from currentState into a map and
 * either raises a new-theme or edit-theme event or calls the mobile transfer object directly.
 * ThemeController.globalEventManager must already be set when the constructor runs.
 */
package com.nokia.themeapp.galleryview.galleryfunctionrow;

import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ITransferToMobile;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeToolBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.Border;

/**
 * Class for GalleryFunctionRowController
 */

public class ThemeGalleryFunctionRowController extends ThemeToolBar implements ActionListener, EventHandler
{
	/**
	 * member variable createNew of action listener
	 */
	private ThemeButton createNew = null;
	/**
	 * member variable transferTheme of action listener
	 */
	private ThemeButton transferTheme = null;
	/**
	 * member variable edittheme of action listener
	 */
	private ThemeButton editTheme = null;
	/**
	 * member variable rolloverBorder of Border 
	 */
	private Border rolloverBorder = null;
	/**
	 * member variable raisedBorder of Border  
	 */
	private Border raisedBorder = null;
	/**
	 * member variable loweredBorder of Border 
	 */
	private Border loweredBorder = null;
	/**
	 * member variable menuPanel
	 */
	private ThemePanel menuPanel = null;
	/**
	 * member variable menuTransfer
	 */
	private ThemeButton menuTransfer = null;
	/**
	 * member variable localeBundles for localized strings
	 */
	private ResourceBundle localeBundles = null;

	/**
	 * Outer panel that stacks a 10 px gap, the button row and another 10 px gap vertically; it is
	 * the only component added to the toolbar itself.
	 */
	private ThemePanel basePane = new ThemePanel();
	/**
	 * member variable newstate as boolen
	 */
	private boolean newThemeState = true;
	/**
	 * member variable transferthemestate as boolen
	 */
	private boolean transferThemeState = false;
	/**
	 * member variable editstate as boolen
	 */
	private boolean editState = false;
	/**
	 * member variable mobileEvent of ITransferToMobile object
	 */
	private ITransferToMobile mobileEvent = null;
	/**
	 * member variable currentstate of HashMap
	 */
	private HashMap currentState = new HashMap();
	/**
	 * member variable globalEventManager of EventManager object
	 */
	private EventManager globalEventManager;

	/**
	 * member variable hashMap
	 */
	private HashMap currentStateMap = new HashMap();
	/**
	 * constructor of ThemeGalleryFunctionRowController
	 * @param mobileEvent as Object
	 */
	public ThemeGalleryFunctionRowController(ITransferToMobile mobileEvent)
	{
		// Catch the Event Manager from ThemeController.
		globalEventManager = ThemeController.globalEventManager;

		// Kept for the transfer button, which calls this object directly instead of raising an
		// event.
		this.mobileEvent = mobileEvent;
		// creation of borders
		createBorders();
		// creation of Panel.
		createmenuPanel();

		this.basePane.setLayout(new BoxLayout(this.basePane, BoxLayout.Y_AXIS));

		// Registration comes after the buttons are built, because resetFuncRow calls setEnabled on
		// them.
		globalEventManager.registerEvent(EventTag.GalleryFunctionRowReset, this);
	}
	/**
	 * create rolloverborders.
	 */
	private void createBorders()
	{
		rolloverBorder = RolloverBorder.createEmptyBorder();
		raisedBorder = RolloverBorder.createRaisedBevelBorder();
		loweredBorder = RolloverBorder.createLoweredBevelBorder();

	}
	/**
	 * create menupanel 
	 */
	private void createmenuPanel()
	{
		// The bundle must be loaded before any button label or tooltip is looked up by key below.
		localeBundles = ThemeAppBundle.getLocale();

		menuPanel = new ThemePanel();
		menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.X_AXIS));
		// Row layout is a 23 px margin, create-new, 20 px, transfer, 20 px, edit, then a 23 px
		// margin.
		menuPanel.add(Box.createRigidArea(new Dimension(23, 0)));
		createNew = new ThemeButton(localeBundles
				.getString("GALLERY_TOOL_BAR_CREATE_NEW_THEME"));
		// Starting states come from the field initialisers: only create-new is enabled, while
		// transfer and edit start disabled.
		createNew.setEnabled(newThemeState);
		createNew.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
		createNew.setToolTipText(localeBundles
				.getString("GALLERY_FUNC_CREATE_NEW_TOOLBAR"));
		createNew.setBorder(rolloverBorder);
		// All three buttons share this listener, and actionPerformed tells them apart by the event
		// source.
		createNew.addActionListener(this);
		menuPanel.add(createNew);
		menuPanel.add(Box.createRigidArea(new Dimension(20, 0)));

		transferTheme = new ThemeButton(localeBundles
				.getString("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE"));
		transferTheme.setEnabled(transferThemeState);
		transferTheme.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
		transferTheme.setBorder(rolloverBorder);
		transferTheme.setToolTipText(localeBundles
				.getString("GALLERY_FUNC_TRANSFER_TO_MOBILE_TOOLBAR"));
		transferTheme.addActionListener(this);
		menuPanel.add(transferTheme);
		menuPanel.add(Box.createRigidArea(new Dimension(20, 0)));

		editTheme = new ThemeButton(localeBundles
				.getString("GALLERY_TOOL_BAR_OPEN"));
		editTheme.setEnabled(editState);
		editTheme.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
		editTheme.setToolTipText(localeBundles
				.getString("GALLERY_FUNC_OPEN_TOOLBAR"));
		editTheme.setBorder(rolloverBorder);
		editTheme.addActionListener(this);
		menuPanel.add(editTheme);

		menuPanel.add(Box.createRigidArea(new Dimension(23, 0)));
		basePane.add(Box.createRigidArea(new Dimension(0, 10)));
		basePane.add(menuPanel);
		basePane.add(Box.createRigidArea(new Dimension(0, 10)));
		add(basePane);

	}
	/**
	 * reset func row 
	 * @param stateFuncRow as HashMap
	 */
	public void resetFuncRow(HashMap stateFuncRow)
	{
		// Each key is optional, so a missing or null entry leaves that button unchanged; for
		// example, a map holding only GalleryFuncRowEditState=true enables edit and touches
		// nothing else. Values must be Boolean, or the casts throw.
		if (stateFuncRow.get("GalleryFuncRowCreateNewThemeState") != null)
		{
			this.newThemeState = (Boolean) stateFuncRow
					.get("GalleryFuncRowCreateNewThemeState");
			this.createNew.setEnabled(this.newThemeState);
		}
		if (stateFuncRow.get("GalleryFuncRowTransferThemeState") != null)
		{
			this.transferThemeState = (Boolean) stateFuncRow
					.get("GalleryFuncRowTransferThemeState");
			this.transferTheme.setEnabled(this.transferThemeState);
		}
		if (stateFuncRow.get("GalleryFuncRowEditState") != null)
		{
			this.editState = (Boolean) stateFuncRow.get("GalleryFuncRowEditState");
			this.editTheme.setEnabled(this.editState);
		}
	}
	/**
	 * implements ActionListener
	 * @param e as ActonEvent
	 */

	public void actionPerformed(ActionEvent e)
	{
		// One map is reused for every click and cleared first, so it carries a single entry whose
		// value is the same currentState map object, refreshed in place on each call.
		this.currentStateMap.clear();
		this.currentStateMap.put("GalleryFuncRowCurrentState", currentState());
		if (e.getSource().equals(this.createNew))
		{
			this.globalEventManager.raiseEvent(
					EventTag.GalleryFunctionRowNewTheme, this.currentStateMap);
		}
		else if (e.getSource().equals(this.transferTheme))
		{
			// No event is raised for a transfer; the handler is called straight away.
			this.mobileEvent.transferViaInfrared();
		}
		else if (e.getSource().equals(this.editTheme))
		{
			// On Windows the edit event is raised after a 50 ms pause, on Mac it is raised at
			// once, and for any other OS value no edit event is raised.
			if (ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException ex)
				{
					// Even when the sleep is interrupted, the finally block still raises the edit
					// event before this return completes.
					return;
				}
				finally
				{
					this.globalEventManager.raiseEvent(
							EventTag.GalleryFunctionRowEditTheme, this.currentStateMap);
				}
			}
			else if (ThemeAppUtils.getOS() == ThemeAppUtils.MAC)
			{
				this.globalEventManager.raiseEvent(
						EventTag.GalleryFunctionRowEditTheme, this.currentStateMap);
			}
		}
	}
	/**
	 * get current state
	 * @return currentstate as HashMap
	 */
	public HashMap currentState()
	{
		// The three current flags are written into the reused map, and that same map object is
		// returned, not a copy.
		this.currentState.put("GalleryFuncRowCreateNewThemeState",
				new Boolean(this.newThemeState));
		this.currentState.put("GalleryFuncRowTransferThemeState", new Boolean(
				this.transferThemeState));
		this.currentState.put("GalleryFuncRowEditState", new Boolean(this.editState));

		return this.currentState;

	}

	/**
	 * @see com.nokia.themeapp.eventmanager.EventHandler#handleEvent(com.nokia.themeapp.eventmanager.EventId,
	 *      java.util.HashMap)
	 */
	public boolean handleEvent(EventId eventId, HashMap stateFuncRow)
	{
		// Only the reset tag is acted on, and the method returns false in every case.
		if (eventId.equals(EventTag.GalleryFunctionRowReset))
		{
			this.resetFuncRow(stateFuncRow);
			return false;
		}
		return false;
	}
}
