package com.nokia.themeapp.general;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files whose names end with one of the given
 * extensions (for example ".sis"), ignoring case.
 */
public class OwnFileFilter extends FileFilter
{
    private String[] extensions;

    private String description;

    /**
     * Creates the filter for the extensions (with their dot) and the text shown in the chooser.
     */
    public OwnFileFilter(String[] extensions, String description)
    {
        this.extensions = extensions;
        this.description = description;
    }

    /**
     * Accepts folders and files ending with one of the extensions.
     */
    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++)
        {
            if (name.endsWith(extensions[i].toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text shown in the chooser's file type list.
     */
    public String getDescription()
    {
        return description;
    }
}
