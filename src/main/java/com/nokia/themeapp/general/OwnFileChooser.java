package com.nokia.themeapp.general;

import javax.swing.JFileChooser;

/**
 * File chooser for the settings dialog. By default it picks folders; constructed with true it
 * picks files. After the dialog closes, getFilePath gives the approved path, or null when the
 * user cancelled.
 */
public class OwnFileChooser extends JFileChooser
{
    private String filePath = null;

    /**
     * Creates a chooser that selects directories only.
     */
    public OwnFileChooser()
    {
        this(false);
    }

    /**
     * Creates a chooser that selects files when selectFiles is true, else directories.
     */
    public OwnFileChooser(boolean selectFiles)
    {
        setFileSelectionMode(selectFiles ? FILES_ONLY : DIRECTORIES_ONLY);
    }

    /**
     * Records the absolute path of the approved selection before closing.
     */
    @Override
    public void approveSelection()
    {
        filePath = getSelectedFile() == null ? null : getSelectedFile().getAbsolutePath();
        super.approveSelection();
    }

    /**
     * Forgets any recorded path before closing.
     */
    @Override
    public void cancelSelection()
    {
        filePath = null;
        super.cancelSelection();
    }

    /**
     * Returns the absolute path the user approved, or null if nothing was approved.
     */
    public String getFilePath()
    {
        return filePath;
    }
}
