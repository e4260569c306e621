/*
 * Builds a packager-style folder in a temporary directory and checks which files CreateZip puts in
 * its zip, for a normal package and for a system theme. write stores a file's text in a chosen
 * charset. entries collects a zip's entry names into a sorted TreeSet, so each assertion compares
 * one fixed string whatever order the entries were written in.
 */
package com.nokia.themeapp.general;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateZipTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File dir, String name, String text, String charset) throws IOException
    {
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try
        {
            out.write(text.getBytes(Charset.forName(charset)));
        }
        finally
        {
            out.close();
        }
    }

    private static TreeSet entries(File zip) throws IOException
    {
        TreeSet names = new TreeSet();
        ZipFile file = new ZipFile(zip);
        try
        {
            for (Enumeration e = file.entries(); e.hasMoreElements();)
            {
                names.add(e.nextElement().toString());
            }
        }
        finally
        {
            file.close();
        }
        return names;
    }

    /** A package folder made by the packager: its descriptor names a sound. */
    private File packageFolder() throws IOException
    {
        File dir = tmp.newFolder("I10Pkg");
        // The descriptor is UTF-16LE with a leading byte-order mark and CRLF line ends, and it
        // names ring.wav as a sound, so the normal zip must pick that file up.
        write(dir, "I10Pkg.txt", "\uFEFFNAME \"I10Pkg\"\r\nSOUND IID=0x1 \"ring.wav\"\r\nEND\r\n", "UTF-16LE");
        for (String name : new String[] {"I10Pkg.sis", "I10Pkg.skn", "datafiles.def", "ring.wav", "I10Pkg.mbm",
            "I10Pkg_ContentDLL.cpp", "I10Pkg_MBMList_mod.txt", "other.bmp"})
        {
            // Each other file holds only its own name in ASCII; only the file names matter to the
            // test. other.bmp appears in neither expected set.
            write(dir, name, name, "US-ASCII");
        }
        return dir;
    }

    /** CreateZip.main zips the package files and the sounds its descriptor names. */
    @Test
    public void mainZipsThePackageFilesAndTheNamedSounds() throws Exception
    {
        File dir = packageFolder();
        File out = new File(tmp.getRoot(), "out");
        // The arguments are the source folder, the package name and the output folder; the zip is
        // named after the package and is looked for inside the output folder.
        CreateZip.main(new String[] {dir.getPath(), "I10Pkg", out.getPath()});
        assertEquals("[I10Pkg.sis, I10Pkg.skn, datafiles.def, ring.wav]",
            entries(new File(out, "I10Pkg.zip")).toString());
    }

    /** A system theme takes the descriptor, the bitmaps and the content sources instead. */
    @Test
    public void aSystemThemeZipsItsOwnFileSet() throws Exception
    {
        File dir = packageFolder();
        // With true as the last argument the constructor zips the system-theme set, and the zip is
        // written into the package folder itself. The descriptor, bitmaps and content sources go
        // in, while .sis, .skn and datafiles.def stay out.
        new CreateZip(dir.getPath(), "I10Pkg", dir.getPath(), true);
        assertEquals("[I10Pkg.mbm, I10Pkg.txt, I10Pkg_ContentDLL.cpp, I10Pkg_MBMList_mod.txt, ring.wav]",
            entries(new File(dir, "I10Pkg.zip")).toString());
    }
}
