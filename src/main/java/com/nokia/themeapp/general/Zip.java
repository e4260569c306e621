package com.nokia.themeapp.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Packs a list of files into one zip file. Names are taken relative to a source folder unless
 * absolute; each file is stored under its plain name. Files that cannot be found are left out
 * and listed in a message over the owner frame.
 */
public class Zip
{
    private JFrame owner;

    private String outputDirName = ".";

    private String zipFileName;

    private String[] fileNames = new String[0];

    private String sourceDir = ".";

    /**
     * Creates a zipper whose messages are shown over the given frame.
     */
    public Zip(JFrame owner)
    {
        this.owner = owner;
    }

    /**
     * Sets the folder the zip file is written to; it is created if needed.
     */
    public void setOutputDirName(String outputDirName)
    {
        this.outputDirName = outputDirName;
    }

    /**
     * Sets the name of the zip file, e.g. "MyTheme.zip".
     */
    public void setZipFileName(String zipFileName)
    {
        this.zipFileName = zipFileName;
    }

    /**
     * Sets the files to pack and the folder that relative names are resolved against.
     */
    public void setFileNames(String[] names, String srcDir)
    {
        this.fileNames = names;
        this.sourceDir = srcDir;
    }

    /**
     * Writes the zip file and returns it. A name given twice is packed once.
     *
     * @throws IOException when the zip file cannot be written.
     */
    public File zipFiles() throws IOException
    {
        File outDir = new File(outputDirName);
        outDir.mkdirs();
        File zipFile = new File(outDir, zipFileName);
        Set done = new HashSet();
        StringBuffer missing = new StringBuffer();
        byte[] buf = new byte[8192];
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try
        {
            for (int i = 0; i < fileNames.length; i++)
            {
                File f = new File(fileNames[i]);
                if (!f.isAbsolute())
                {
                    f = new File(sourceDir, fileNames[i]);
                }
                if (!f.isFile())
                {
                    missing.append('\n').append(f.getPath());
                    continue;
                }
                if (!done.add(f.getName().toLowerCase()))
                {
                    continue;
                }
                ZipEntry entry = new ZipEntry(f.getName());
                entry.setTime(f.lastModified());
                zos.putNextEntry(entry);
                InputStream in = new FileInputStream(f);
                try
                {
                    for (int n; (n = in.read(buf)) > 0;)
                    {
                        zos.write(buf, 0, n);
                    }
                }
                finally
                {
                    in.close();
                }
                zos.closeEntry();
            }
        }
        finally
        {
            zos.close();
        }
        if (missing.length() > 0)
        {
            JOptionPane.showMessageDialog(owner, "These files were not found and are not in " + zipFile.getName() + ":"
                    + missing, "Zip", JOptionPane.WARNING_MESSAGE);
        }
        return zipFile;
    }
}
