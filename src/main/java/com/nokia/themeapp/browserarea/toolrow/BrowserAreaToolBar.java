/*
 * Builds the strip above the browser view. It holds a three-option icon-style combo on the left
 * and, depending on the view type passed to the constructor, an up-directory button and a trashcan
 * button. The constructor decides which buttons exist and lays everything out with a single reused
 * GridBagConstraints. A controller then attaches one ActionListener through addActionListener and
 * turns an event source back into a command string with getSelectedItem. A button that was not
 * built stays null, so disableUpdirButton and getTrashCan depend on the view type the toolbar was
 * built with.
 */
package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * 
 * This will create tool bar in the top of the BrowserView. 
 * The Components in the toolbar will change according to the view type selected.
 * The button in the toolbar will be in enable state and disable state according to the condition.
 * 
 */

public class BrowserAreaToolBar extends ThemePanel
{
	private int noOfButtons = 0;
	
	/* Combo for Changing View */
	private ThemeComboBox  browserAreaCombo;
	
	/* Component Sizes */
	static private ComponentSizes toolBar = ThemeController.compSizes;
	
	/* Toolbar bounds */
	private Rectangle toolBarBound = toolBar.getComponentSize("BrowserAreaMiddlePanel");
	
	/* Labels */
	private String tooltip;
	/**
	 * Array order fixes the combo indexes: 0 is the small-icon label, 1 the large-icon label and 2
	 * the named-icon label. The selection argument of disableCombo refers to these indexes, and
	 * getSelectedItem returns these same string objects.
	 */
	private String[] comboOptions = {BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON")};
	
	/* Toolbar Components */	
	private ThemeButton libViewTrashCanButton;
	private ThemeButton libViewUpdirButton;
	
	/* Toolbar border */
	private final Border empty = BorderFactory.createEmptyBorder(1,0,1,0);
	
	// sizes for buttons and combobox
	private static final double toolBarSize = 30.0;
	private static final double buttonHeight = 24.0;
	private static double buttonWidth = 24.0;
	private static final double  comboWidth = 100.0;
	private static final double  comboHeight = 15.0;
	
	// horizontal gap between components
	private static final int gap = 8;

	//predefine button size
	private static final Dimension buttonPreferredSize = new Dimension(
			(int) (buttonWidth * ComponentSizes.wdthFtr()),
			(int) (buttonHeight * ComponentSizes.hghtFtr()));
	/**
	 * Used as both the preferred and the maximum size, so a layout that honours maximum size keeps
	 * the toolbar at the BrowserAreaMiddlePanel height while it spans the ComponentSizes.srnWdth()
	 * width.
	 */
	private final Dimension toolBarPreMaxDim = new Dimension(
			(int) (ComponentSizes.srnWdth()), toolBarBound.height);	
	private final Dimension comboPreferredSize = new Dimension(
			(int) (comboWidth * ComponentSizes.wdthFtr()), toolBarBound.height);	

	/**
	 * The UIManager call changes the application-wide default for combo list backgrounds, so it
	 * also affects combos created elsewhere after this point.
	 */
	public BrowserAreaToolBar(String viewType)
	{
		/* Color for Browser Area */
		UIManager.put("ComboBox.listBackground",
		new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));
		
		// buttons to be used; the LIBRARY view shows none
		boolean updir = false;
		boolean trashcan = false;

		// Matching ignores case. "my works" gets only the trashcan and "Browser" gets both
		// buttons. Any other string, for example "LIBRARY", leaves both flags false, so only the
		// combo is added.
		if (viewType.equalsIgnoreCase("MY WORKS"))
		{
			trashcan = true;
		}
		else if (viewType.equalsIgnoreCase("BROWSER"))
		{
			updir = true;
			trashcan = true;
		}

		int buttons = 0;
		if (updir)
			buttons++;
		if (trashcan)
			buttons++;
		noOfButtons = buttons;

		int compCount = 0;

		GridBagConstraints panelConstraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		setBorder(empty);
		setPreferredSize(toolBarPreMaxDim);
		setMaximumSize(toolBarPreMaxDim);
		
		// background
		setBackground(FontAndColorChooser.getColorForBrowserArea());

		/* Combo Addition to Tool bar */
		compCount++;
		(this).createIconSizeCombo();
		// The combo cell gets weightx 1, so it absorbs all extra width. With fill NONE and anchor
		// WEST, the combo keeps its preferred size at the left and the buttons sit packed at the
		// right edge.
		panelConstraints.anchor = GridBagConstraints.WEST;
		panelConstraints.fill = GridBagConstraints.NONE;
		panelConstraints.gridx = 0;
		panelConstraints.weightx = 1;
		panelConstraints.weighty = 1;
		panelConstraints.insets = new Insets(0, gap, 0, 0);
		add(browserAreaCombo, panelConstraints);
		
		// The same constraints object is reused. GridBagLayout copies the constraints on add, so
		// these changes affect only the buttons added later. Weightx 0 keeps each button cell at
		// its preferred width.
		panelConstraints.anchor = GridBagConstraints.CENTER;
		panelConstraints.fill = GridBagConstraints.NONE;
		panelConstraints.weightx = 0.0;
		panelConstraints.weighty = 1;
		panelConstraints.insets = new Insets(0, 0, 0, 0);
		
		/* Up Dir Button Addition to Tool bar  */
		if (updir)
		{
			(this).createUpdirButton();
			// Gridx counts up from the combo's 0. With both buttons, up-dir lands at 1 and
			// trashcan at 2; with the trashcan alone, it lands at 1.
			panelConstraints.gridx++;
			add(libViewUpdirButton, panelConstraints);
			compCount++;
		}

		/* Trashcan Button Addition to Tool bar  */
		if (trashcan)
		{
			(this).createTrashCanButton();
			panelConstraints.gridx++;
			// The right-hand gap goes only on the trashcan, which is the last component whenever
			// it exists.
			panelConstraints.insets = new Insets(0,0,0, gap);
			add(libViewTrashCanButton, panelConstraints);
			compCount++;
		}
		
		// Replaces the 1-pixel top and bottom border set earlier with zero insets; this is the
		// border the panel keeps.
		setBorder(BorderFactory.createEmptyBorder());
	}
	/* Method to create Combo box */
	private void createIconSizeCombo()
	{
		browserAreaCombo = new ThemeComboBox (comboOptions);
		browserAreaCombo.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	/* Method to create Up Dir Button */
	private void createUpdirButton()
	{
		libViewUpdirButton = new ThemeButton(new ImageIcon(BrowserProperty.getProperties("BROWSER_TOOLBAR_UPDIR_ICON")));
		libViewUpdirButton.setToolTipText("Up");
		// The size is 24 multiplied by the ComponentSizes factors. For example, factors of 1.5
		// give a 36 by 36 button.
		libViewUpdirButton.setPreferredSize(buttonPreferredSize);
		libViewUpdirButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	private void createChooseButton()
	{
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_CHOOSEBUTTON");
	}
	
	private void createRefreshButton()
	{
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_RELOADBUTTON");
	}
	
	/* Method to create Trashcan Button */
	private void createTrashCanButton()
	{
		// Unlike the up-dir button, which uses a fixed "Up" tooltip, this tooltip comes from the
		// localized property.
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_TRASHCANBUTTON");
		libViewTrashCanButton = new ThemeButton(new ImageIcon(BrowserProperty.getProperties("BROWSER_TOOLBAR_TRASHCAN_ICON")));
		libViewTrashCanButton.setToolTipText(tooltip);
		libViewTrashCanButton.setPreferredSize(buttonPreferredSize);
		libViewTrashCanButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	private void createGroupingButton()
	{
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_GROUPBUTTON");
	}
	
	/**
	 * Call this after construction. The one listener goes on the combo and on whichever buttons
	 * exist. Swing keeps duplicate registrations, so calling this twice delivers each event twice.
	 */
	public void addActionListener(ActionListener listener)
	{
		browserAreaCombo.addActionListener(listener);
		if (null != libViewTrashCanButton)
		{
			libViewTrashCanButton.addActionListener(listener);
		}
		if (null != libViewUpdirButton)
		{
			libViewUpdirButton.addActionListener(listener);
		}
	}
	
	/**
	 * Buttons are recognised by identity, giving "TRASHCAN" or "UPDIR". A combo's selection is
	 * mapped back onto comboOptions. Any other component, or a ThemeButton not owned by this
	 * toolbar, yields null.
	 */
	public String getSelectedItem(JComponent item)
	{
		if (item instanceof ThemeButton)
		{
			if (item == libViewTrashCanButton)
				return "TRASHCAN";
			else if (item == libViewUpdirButton)
				return "UPDIR";
		}
		else if (item instanceof ThemeComboBox)
		{
			ThemeComboBox combo = (ThemeComboBox) item;
			String selected = (String) combo.getSelectedItem();			
			// The search runs from the last option down. For example, if the large-icon label is
			// selected, it stops at index 1 and returns comboOptions[1].
			for ( int iter = comboOptions.length-1; iter >= 0; iter--)
			{
			    if ( selected.equals(comboOptions[iter] ) )
			    {
			    	return comboOptions[iter];
			    }
			}
		}
		return null;
	}
	/* Method to disable the Up Dir Button */
    public void disableUpdirButton(boolean enable)
    {
    	(this.libViewUpdirButton).setEnabled(!enable);
    }
    
    /**
     * Passing true disables the combo. The selection must be -1 or 0 to 2, because JComboBox
     * rejects any other index for a three-item model.
     */
    public void disableCombo(boolean enable, int selection)
    {
    	(this.browserAreaCombo).setEnabled(!enable);
    	(this.browserAreaCombo).setSelectedIndex(selection);
    }
	/* Method to return Trashcan Button Component */
    public ThemeButton getTrashCan() 
	{
		// Returns null when the toolbar was built for a view type without a trashcan, such as
		// LIBRARY.
		return this.libViewTrashCanButton;
	}
}
