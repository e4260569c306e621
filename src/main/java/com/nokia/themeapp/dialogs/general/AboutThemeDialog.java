package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextArea;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * AboutThemeDialog class creates the UI for about theme dialog.
 * Shows the information like Copyright of application and theme tool version.
 */

public class AboutThemeDialog extends ThemeDialog implements ActionListener {

    /**
     * Shared by add(), which reads the texts, and actionPerformed(), which reads the OK text again
     * to recognise the button.
     */
    ResourceBundle locale = ThemeAppBundle.getLocale();

    public AboutThemeDialog(String str, ThemeFrame parentFrame) {
        super(parentFrame, str);
        setModal(true);
        Dimension dim = ThemeController.compSizes.getScreenSize();
        // One third of the screen each way, e.g. a 1920x1080 screen gives a 640x360 dialog.
        Dimension d = new Dimension(dim.width / 3, dim.height / 3);
        setSize(d);
        setResizable(false);
        add();
        // Placing the top-left corner one third in centres the dialog: on 1920x1080 it spans 640
        // to 1280 across and 360 to 720 down, so its centre is at 960,540.
        setLocation(dim.width / 3, dim.height / 3);
        // The dialog is modal, so this call blocks until the OK button disposes it.
        setVisible(true);
    }

    private void add() {
        // main
        ThemePanel th = new ThemePanel();

        getInsets();
        th.setLayout(new BoxLayout(th, BoxLayout.Y_AXIS));

        Dimension minSize = new Dimension(100, 0);
        Dimension prefSize = new Dimension(100, 0);
        Dimension maxSize = new Dimension(100, 0);
        // A 100-pixel-wide, zero-height filler widens the vertical box to at least 100 pixels
        // without adding height; the same three sizes are reused for the second filler further
        // down.
        th.add(new Box.Filler(minSize, maxSize, prefSize));


        // Create copyright area
        ThemePanel copyrightPanel = new ThemePanel();
        copyrightPanel.setLayout(new BoxLayout(copyrightPanel, BoxLayout.Y_AXIS));
        ThemeLabel label = new ThemeLabel();

        label.setFont(FontAndColorChooser.getfontForHelpItem());

        label.setText(locale.getString("COPYRIGHT_THEME_TOOL"));

        ThemeTextArea copyRightArea = new ThemeTextArea();
        copyRightArea.setEditable(false);
        copyRightArea.setLineWrap(true);
        copyRightArea.setText(locale.getString("COPYRIGHT_THEME_TOOL"));
        copyRightArea.setWrapStyleWord(true);
        // The empty border only leaves one-pixel gaps; the localized heading is drawn centred just
        // below the panel's top edge.
        copyrightPanel.setBorder(new TitledBorder(new EmptyBorder(1, 0, 1, 1), locale.getString("ABOUT_TITLE_HEADING"),
                TitledBorder.CENTER, TitledBorder.BELOW_TOP));

        copyrightPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        ThemeLabel versionLabel = new ThemeLabel();
        versionLabel.setText(locale.getString("THEME_TOOL_VERSION"));
        versionLabel.setFont(FontAndColorChooser.getfontForHelpItem());
        copyrightPanel.add(new ThemeScrollPane(copyRightArea));

        // BoxLayout on the Y axis lines children up by alignmentX, so the version label is centred
        // like the other components.
        versionLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        copyRightArea.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        copyrightPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        copyrightPanel.add(versionLabel);
        ThemeButton create = new ThemeButton();
        ThemePanel createPanel = new ThemePanel();
        createPanel.setLayout(new BoxLayout(createPanel, BoxLayout.Y_AXIS));
        createPanel.add(create);
        createPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        create.addActionListener(this);
        // This text must stay equal to the string compared in actionPerformed, or pressing the
        // button will not close the dialog.
        create.setText(locale.getString("CREATE_NEW_THEME_BUTTON_OK"));

        // add components to main panel.
        th.add(copyrightPanel);
        copyrightPanel.setAlignmentX(
                JComponent.CENTER_ALIGNMENT);
        createPanel.setAlignmentX(
                JComponent.CENTER_ALIGNMENT);
        th.add(new Box.Filler(minSize, maxSize, prefSize));

        th.add(Box.createRigidArea(new Dimension(0, 20)));
        th.add(createPanel);

        setContentPane(th);

    }

    public void actionPerformed(ActionEvent e) {
        // Only an action command equal to the localized OK text disposes the dialog; any other
        // command leaves it open.
        if (e.getActionCommand().equals(locale.getString("CREATE_NEW_THEME_BUTTON_OK"))) {
            this.dispose();
        }
    }
}
