package com.nokia.themeapp.general;

import com.nokia.themeapp.guicomponents.ThemeFileChooser;

/**
 *This class is used to approve the selection in a file chooser.
 */
public class ThemeAppFileChooser extends ThemeFileChooser {

    /**
     * Constructor
     */
    public ThemeAppFileChooser() {

    }

    /**
     * This method is used to check the OS and approve the selection.
     */
    @Override
    public void approveSelection() {
        // On Mac the approve action is fired directly and the chooser is then closed through
        // cancelSelection. Listeners must therefore react to the "ApproveSelection" command.
        if (ThemeAppUtils.getOS() == ThemeAppUtils.MAC) {
            fireActionPerformed("ApproveSelection");
            cancelSelection();
        } else
            super.approveSelection();
    }
}
