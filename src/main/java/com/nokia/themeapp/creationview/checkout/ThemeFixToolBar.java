/*
 * Builds a vertical toolbar that cannot be dragged off, holding four flat text buttons for the
 * checkout fix list, and lets one outside listener receive all their clicks. Both constructors run
 * showTool, which creates the buttons with localized labels, registers each with the help mediator
 * under its own key and stacks them between 7 by 7 separators. setActionListener can only be
 * called after that, since it attaches the listener to the buttons showTool made. The frame passed
 * to the one constructor is only stored.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeToolBar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.border.CompoundBorder;

/**
 * ThemeFixToolBar is to be used as a container for action buttons belonging to
 * the fix list.
 *
 */
public class ThemeFixToolBar extends ThemeToolBar {

    private ActionListener listener = null;
    private int fontSize = 10;
    private Dimension size = new Dimension(7, 7);
    protected ThemeButton addToFixList;
    protected ThemeButton editFixList;
    protected ThemeButton continueButton;
    protected ThemeButton cancelButton;
    private String selectedElem = null;
    private Font titleFont;
    private FontAndColorChooser fontChooser;
    ResourceBundle locBundle = ThemeAppBundle.getLocale();
    private ThemeFrame iFrame = null;

    public ThemeFixToolBar(ThemeFrame frame) {
        iFrame = frame;
        showTool();
    }

    public ThemeFixToolBar() {
        showTool();
    }

    /**
     * Calling this again makes four new buttons and appends them after the old ones, and listeners
     * attached earlier stay on the old buttons.
     */
    public void showTool() {

        // Get the the text font for toolbox titles.
        titleFont = FontAndColorChooser.getFontForToolBoxTitles();

        addToFixList = new ThemeButton();
        addToFixList.setText(locBundle.getString("FTB_SEE_COMPONENTS"));
        addToFixList.setFont(titleFont);
        // A null background makes the button take its parent's color, and with no border painted
        // it reads as plain text; the margins give 7 pixels above and below and 2 at the sides.
        addToFixList.setBackground(null);
        addToFixList.setBorderPainted(false);
        addToFixList.setMargin(new Insets(7, 2, 7, 2));
        ThemeController.getHelpMediator().registerComponent(addToFixList, "FIXTOOLBAR_SEE_COMP");

        editFixList = new ThemeButton();
        editFixList.setText(locBundle.getString("FTB_TO_FIX"));
        editFixList.setBackground(null);
        editFixList.setFont(titleFont);
        editFixList.setBorderPainted(false);
        editFixList.setMargin(new Insets(7, 2, 7, 2));
        ThemeController.getHelpMediator().registerComponent(editFixList, "FIXTOOLBAR_TO_FIX");

        continueButton = new ThemeButton();
        continueButton.setText(locBundle.getString("FTB_CONTINUE_CHECKOUT"));
        continueButton.setBackground(null);
        continueButton.setFont(titleFont);
        continueButton.setBorderPainted(false);
        continueButton.setMargin(new Insets(7, 2, 7, 2));
        ThemeController.getHelpMediator().registerComponent(continueButton, "FIXTOOLBAR_CONTINUE");

        cancelButton = new ThemeButton();
        cancelButton.setText(locBundle.getString("FTB_CANCEL"));
        cancelButton.setBackground(null);
        cancelButton.setFont(titleFont);
        cancelButton.setBorderPainted(false);
        cancelButton.setMargin(new Insets(7, 2, 7, 2));
        ThemeController.getHelpMediator().registerComponent(cancelButton, "FIXTOOLBAR_CANCEL");

        // Get the border for the fix toolbar
        CompoundBorder middleLine1 = FontAndColorChooser.getBorderForFixToolbar();

        // Order from top to bottom is the to-fix button, the see-components button, continue and
        // cancel, with one separator before each and two at the end.
        this.setOrientation(VERTICAL);

        this.setFloatable(false);

        this.setBorder(middleLine1);

        this.setBackground(null);

        this.addSeparator(size);
        add(editFixList);
        this.addSeparator(size);
        add(addToFixList);
        this.addSeparator(size);
        add(continueButton);
        this.addSeparator(size);
        add(cancelButton);
        this.addSeparator(size);
        this.addSeparator(size);

        selectedElem = null;
    }

    /**
     * The same listener is added to all four buttons, so it must tell them apart by event source;
     * calling this twice adds the listener twice and each click then reaches it twice.
     */
    public void setActionListener(ActionListener listener) {
        addToFixList.addActionListener(listener);
        editFixList.addActionListener(listener);
        continueButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
    }
}
