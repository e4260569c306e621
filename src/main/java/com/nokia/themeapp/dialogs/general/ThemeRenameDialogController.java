/*
 * Shows a modal, undecorated rename dialog centred on the screen, with the text field pre-filled
 * with the current theme name and fully selected. Pressing Ok trims the entry and checks it in
 * turn against being blank, matching the current name ignoring case, and clashing with an existing
 * theme; each failure shows a message box and puts the old name back in the field. A name that
 * passes hides the dialog and raises a global event whose map carries both names. Cancel only
 * hides the dialog.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeNameDocument;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.model.S60Objects;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;

public class ThemeRenameDialogController extends ThemeDialog implements
		ActionListener {

	private static final String OK_OPTION = "ok";
	/**
	 * Compared only against the button's action command, so its text just has to differ from
	 * OK_OPTION.
	 */
	private static final String CANCEL_OPTION = "cancdel";

	/**
	 * Name passed to the constructor; it refills the field after each rejected entry and is sent
	 * as the old name.
	 */
	private String oldString = null;

	/**
	 * Trimmed entry, set only once Ok is pressed with non-blank text.
	 */
	private String newString = null;

	private ThemeTextField renameField = null;
	private ThemeButton okButton = null;
	private ThemeButton cancelButton = null;

	private EventManager globalManager = ThemeController.globalEventManager;

	public static void main(String argv[]) {
	}

    public ThemeRenameDialogController(ThemeFrame owner, String str) {
        super(owner, true);
        oldString = str;
        // Toolkit to get the Dimension of Screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 270 by 140 box: on a 1024 by 768 screen it sits at x 377, y 314.
        Rectangle rect = new Rectangle(dim.width/2 - 135, dim.height/2 - 70, 270,140);
    	setBounds(rect);
        setUndecorated(true);
        
        ThemePanel themePanel = new ThemePanel();
        themePanel.setBounds(0, 0, rect.width, rect.height);
        // No layout manager, so every child below must be placed by its own setBounds call.
        themePanel.setLayout(null);
        themePanel.setBorder(FontAndColorChooser.getBorderForOptionPane());
        getContentPane().add(themePanel, BorderLayout.CENTER);
        
        ThemeLabel lblTitle = new ThemeLabel("Rename Theme As");
        lblTitle.setBounds(17, 21, 100, 10);
        lblTitle.setFont(FontAndColorChooser.getFontForPrologText());        
        themePanel.add(lblTitle);
        
        ThemeLabel Label = new ThemeLabel("Rename Theme As");
        Label.setBounds(20, rect.height/2 - 24, 100, 10);
        Label.setFont(FontAndColorChooser.getFontForMenuItems());
        themePanel.add(Label);
        
        renameField = new ThemeTextField(40);
		renameField.setDocument(new ThemeNameDocument());
		renameField.setBounds(17, rect.height/2 - 3, 236, 19);
		renameField.setBorder(BorderFactory.createEmptyBorder());
		renameField.setFont(FontAndColorChooser.getFontForOthers());
		renameField.setSelectionColor(FontAndColorChooser.getcolorForTaskarea());
		// Runs after renameField is assigned, so the null guard in resetRenameField passes and the
		// field opens showing the old name fully selected.
		resetRenameField();
    	themePanel.add(renameField);
        
    	okButton = new ThemeButton("Ok", true);
        okButton.setActionCommand(OK_OPTION);
        okButton.setFont(FontAndColorChooser.getfontForButtons());
        okButton.setBorder(BorderFactory.createEmptyBorder());
        // The Ok button ends at the panel's centre and Cancel starts there, so the two sit side by
        // side, centred.
        okButton.setBounds(rect.width/2 - 30, rect.height  - 35, 25,15);
        okButton.addActionListener(this);
        themePanel.add(okButton);
        
        cancelButton = new ThemeButton("Cancel", true);
        cancelButton.setActionCommand(CANCEL_OPTION);
        cancelButton.setFont(FontAndColorChooser.getfontForButtons());
        cancelButton.setBorder(BorderFactory.createEmptyBorder());
        cancelButton.setBounds(rect.width/2, rect.height - 35, 50,15);
        cancelButton.addActionListener(this);
        themePanel.add(cancelButton);

    }

	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals(CANCEL_OPTION))
			this.setVisible(false);
		else if (ae.getActionCommand().equals(OK_OPTION)) {
			// A blank name is rejected before trimming; other text is trimmed first, so "  Dark "
			// is stored as "Dark".
			if (renameField.getText() == null
					|| isBlank(renameField.getText())) {
				ThemeOptionPane.showMessageDialog(this,
						"Theme name can not be blank.");
				resetRenameField();
			} else {
				newString = renameField.getText().trim();
				// to avoid renaming the theme to the same name.
				if (newString.equalsIgnoreCase(oldString)) {
					ThemeOptionPane
							.showMessageDialog(this,
									"Suggested name is same to the current theme name.");
					resetRenameField();
				} else if (S60Objects.S60ThemeAlreadyExists(newString)) {
					ThemeOptionPane.showMessageDialog(this,
							"Can not rename theme. Theme with this name already exists.");
					resetRenameField();
				} else {
					HashMap map = new HashMap();
					map.put("oldThemeName", oldString);
					map.put("newThemeName", newString);
					// The dialog is hidden before the event is raised, so the window is no longer
					// on screen while the rename is handled.
					this.setVisible(false);
					globalManager.raiseEvent(EventTag.MenuBarSetNewThemeName,
							map);
				}
			}
		}
	}

	/**
	 * Only the space character counts as blank: "   " gives true, but a tab gives false and gets
	 * through to the other checks.
	 */
	private boolean isBlank(String str) {
		if (str == null || str.equals(""))
			return true;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ')
				return false;
		}
		return true;
	}

	private void resetRenameField() {
		resetRenameField(oldString);
	}

	/**
	 * Focusing the field and selecting all of its text lets the next keystroke replace the old
	 * name entirely.
	 */
	private void resetRenameField(String str) {
		if (renameField != null) {
			renameField.requestFocus();
			renameField.setText(str);
			renameField.setSelectionStart(0);
			renameField.setSelectionEnd(str.length());
		}
	}
}
