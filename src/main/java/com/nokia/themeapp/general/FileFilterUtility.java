package com.nokia.themeapp.general;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter built up by adding extensions (without dot, e.g. "cer"). It shows folders
 * and the files with one of those extensions, ignoring case.
 */
public class FileFilterUtility extends FileFilter
{
    private List extensions = new ArrayList();

    private String description = "";

    /**
     * Creates a filter with no extensions, which shows folders only.
     */
    public FileFilterUtility()
    {
    }

    /**
     * Adds an extension, given with or without its leading dot.
     */
    public void addExtension(String extension)
    {
        if (extension.startsWith("."))
        {
            extension = extension.substring(1);
        }
        extensions.add(extension.toLowerCase());
    }

    /**
     * Sets the text shown in the chooser's file type list.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Returns the description followed by the extensions, e.g. "Certificate file (*.cer, *.p7c)".
     */
    public String getDescription()
    {
        StringBuffer sb = new StringBuffer(description);
        for (int i = 0; i < extensions.size(); i++)
        {
            sb.append(i == 0 ? " (*." : ", *.").append(extensions.get(i));
        }
        return extensions.isEmpty() ? sb.toString() : sb.append(')').toString();
    }

    /**
     * Accepts folders and files whose extension was added.
     */
    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }
}
