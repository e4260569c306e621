/*
 * Small undecorated modal dialog that asks whether images should be edited with a vector or a
 * bitmap application by default. createUI lays out a close button, a label with two grouped radio
 * buttons and OK/Cancel buttons in a GridBagLayout. On OK, actionPerformed finds the selected
 * radio button, stores the choice through PropertySet, disposes the dialog and raises
 * SetDefaultLaunchApp with the choice under "editImageApplication". Since there is no title bar,
 * the press and drag handlers move the window, and dialogRect tracks its position between drags.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class ImageEditorDialog extends ThemeDialog implements ActionListener, MouseListener, MouseMotionListener {

    /**
     * mainPanel holds the whole grid; subPanel holds the OK and Cancel buttons in a row.
     */
    private ThemePanel mainPanel,  subPanel;
    private ButtonGroup bg;  //used to collect like radiobuttons
    private ThemeButton closeButton;
    private ThemePanel title;
    private CustomRadio cRad1;
    private CustomRadio cRad2;
    private ThemeButton cancelButton,  okButton;
    private Rectangle dialogRect = null;
    private ImageIcon closeIcon = null;
    private Properties prop = null;
    private String settingpath = null;
    private int XDifference, YDifference;
    private FileInputStream file;
    private PropertySet pst = new PropertySet();
    private EventManager localManager;

    public ImageEditorDialog(EventManager localManager) {
        // Modal, so setVisible at the end of the constructor blocks until one of the buttons
        // disposes the dialog.
        super(ThemeController.ThemeMainFrame, true);

        this.localManager = localManager;

        // Only width and height are set here; the location is filled in once the bounds are known.
        dialogRect = new Rectangle(285, 135);
        // Centres the dialog using the main frame's size, e.g. a 1000x700 frame gives x = (1000 -
        // 285) / 2 = 357 and y = (700 - 135) / 2 = 282.
        this.setBounds((ThemeController.ThemeMainFrame.getWidth() - dialogRect.width) / 2, (ThemeController.ThemeMainFrame.getHeight() - dialogRect.height) / 2, dialogRect.width, dialogRect.height);
        // keep the drag origin in step with the dialog's position
        dialogRect.setLocation(getX(), getY());
        createUI();
        this.addMouseListener(this);     //to implement movable property(dragging)
        this.addMouseMotionListener(this);
        this.setVisible(true);
    }

    private void createUI() {
        mainPanel = new ThemePanel();
        mainPanel.setBorder(FontAndColorChooser.getBorderForOptionPane());
        bg = new ButtonGroup();

        GridBagLayout g1 = new GridBagLayout();
        // Removing the title bar has to happen before the dialog is shown, which is why createUI
        // runs before setVisible.
        this.setUndecorated(true);
        mainPanel.setLayout(g1);
        GridBagConstraints gc = new GridBagConstraints();
        closeButton = new ThemeButton();
        closeButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        String closeIconPath = ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE");
        // The close icon is loaded from a file path read from the property bundle.
        closeIcon = new ImageIcon(closeIconPath);
        closeButton.setIcon(closeIcon);
        closeButton.setPreferredSize(new Dimension(18, 18));
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        gc.gridx = 19;
        gc.gridy = 0;
        gc.gridwidth = 0; //end-of-row
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // Places the 18x18 close button in the top-right corner of the first row.
        gc.anchor = GridBagConstraints.NORTHEAST;
        gc.insets = new Insets(0, 0, 0, 0);
        g1.setConstraints(closeButton, gc);
        mainPanel.add(closeButton);

        title = new ThemePanel();
        title.setLayout(new BoxLayout(title, BoxLayout.Y_AXIS));
        ThemeLabel titl = new ThemeLabel(ThemeAppBundle.getLocale().getString("PROPERTY_SELECT"));
        title.setPreferredSize(new Dimension(144, 120));
        title.add(titl);
        title.add(Box.createRigidArea(new Dimension(0, 8)));
        cRad1 = new CustomRadio(ThemeAppBundle.getLocale().getString("SVG_APPLICATION"));
        // Preselecting the first option means OK always finds one selected button.
        cRad1.setSelected(true);
        bg.add(cRad1);
        title.add(Box.createRigidArea(new Dimension(0, 2)));
        title.add(cRad1);
        cRad2 = new CustomRadio(ThemeAppBundle.getLocale().getString("PROPERTIES_PIXEL_PROGRAM"));
        bg.add(cRad2);
        title.add(Box.createRigidArea(new Dimension(0, 2)));
        title.add(cRad2);

        // The option panel sits in row 3 across 17 columns with a weight of 1.0, so it takes the
        // spare space, indented 18 pixels from the left.
        gc.gridx = 1;
        gc.gridy = 3;
        gc.gridwidth = 17;
        gc.gridheight = 1;

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(0, 18, 0, 0);
        g1.setConstraints(title, gc);
        mainPanel.add(title);

        subPanel = new ThemePanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));
        subPanel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        okButton = new ThemeButton(ThemeAppBundle.getLocale().getString("PROPERTY_OK"));
        okButton.setBorder(new EmptyBorder(3, 3, 3, 3));
        okButton.addActionListener(this);

        cancelButton = new ThemeButton(ThemeAppBundle.getLocale().getString("PROPERTY_CANCEL"));
        cancelButton.setBorder(new EmptyBorder(3, 3, 3, 3));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        subPanel.add(Box.createGlue());
        subPanel.add(okButton);
        subPanel.add(Box.createRigidArea(new Dimension(4, 0)));
        subPanel.add(cancelButton);
        // gc is reused, so the button row keeps gridwidth 17 and gridheight 1 from the option
        // panel; only the fields set here change.
        gc.gridx = 3;
        gc.gridy = 4;

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.5;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(0, 0, 0, 0);
        g1.setConstraints(subPanel, gc);
        mainPanel.add(subPanel);
        this.add(mainPanel, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ThemeButton) {
            // The OK button is recognised by comparing its action command with the localized OK
            // text, ignoring case.
            if (((ThemeButton) e.getSource()).getActionCommand().equalsIgnoreCase(ThemeAppBundle.getLocale().getString("PROPERTY_OK"))) {

                for (Enumeration options = bg.getElements(); options.hasMoreElements();) {
                    CustomRadio button = (CustomRadio) options.nextElement();
                    if (button.isSelected()) {
                        String text = button.getText();

                        // The choice is taken from the first letter of the localized radio label:
                        // "V" means Vector and "B" means Bitmap. A label starting with any other
                        // letter causes no action, and the dialog stays open.
                        if (text.startsWith("V")) {
                            // Stores the chosen application name; both branches pass 7 as the
                            // second argument.
                            pst.setFilePath("Vector", 7);
                            HashMap actionMap = new HashMap();
                            actionMap.clear();
                            actionMap.put("editImageApplication", "Vector");
                            // The dialog is disposed before the event is raised, so listeners run
                            // with it already closed.
                            this.dispose();
                            localManager.raiseEvent(EventTag.SetDefaultLaunchApp, actionMap);
                        } else if (text.startsWith("B")) {
                            pst.setFilePath("Bitmap", 7);
                            HashMap actionMap = new HashMap();
                            actionMap.clear();
                            actionMap.put("editImageApplication", "Bitmap");
                            this.dispose();
                            localManager.raiseEvent(EventTag.SetDefaultLaunchApp, actionMap);
                        }
                    }
                }
            }
        }
    }

    public void mouseClicked(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent ev) {
        // Records where inside the dialog the press happened, which is the reference point for
        // each following drag event.
        XDifference = ev.getX();    //used to calculate the relative change in mouse co-ordinates
        YDifference = ev.getY();
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mouseDragged(MouseEvent ev) {
        //settting the new location as rect co-ordinates + relative change in mouse co-ordinates
        this.setLocation(dialogRect.x + (ev.getX() - XDifference), dialogRect.y + (ev.getY() - YDifference));
        // Example: at dialogRect.x 357, a press at x 10 and a drag event at x 30 move the dialog
        // and the stored x to 377.
        dialogRect.x = dialogRect.x + (ev.getX() - XDifference);        //change the rect co-ordinates
        dialogRect.y = dialogRect.y + (ev.getY() - YDifference);
        // validate lays the dialog out again after it has moved.
        this.validate();
    }

    public void mouseMoved(MouseEvent ev) {
    }
}
