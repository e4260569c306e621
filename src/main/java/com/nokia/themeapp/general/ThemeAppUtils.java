package com.nokia.themeapp.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.swing.JLabel;

/**
 * File, path, colour and platform helpers used all over the application.
 */
public class ThemeAppUtils
{
    /** getOS answer on Windows. */
    public static final int WINDOWS = 1;

    /** getOS answer on every other system. */
    public static final int MAC = 2;

    /** getMacVersion answer for Mac OS X 10.2 and older. */
    public static final int MAC2 = 3;

    /** getMacVersion answer for every later Mac OS and the other non-Windows systems. */
    public static final int MAC3 = 4;

    /** File in the temp directory that the DELETE program is given on exit; deleted afterwards. */
    public static final String UniqueFileName = System.getProperty("java.io.tmpdir") + File.separator
            + "ThemeTool" + System.currentTimeMillis() + ".tmp";

    /** Size in pixels of the longer side of a scaled tree icon. */
    private static final int ICON_SIZE = 32;

    private static final Random random = new Random();

    /**
     * Tells the operating system family.
     * 
     * @return WINDOWS on Windows, MAC on every other system
     */
    public static int getOS()
    {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? WINDOWS : MAC;
    }

    /**
     * Tells the Mac OS generation.
     * 
     * @return MAC2 for Mac OS X 10.2 or older, MAC3 for any other non-Windows
     *         system, -1 on Windows
     */
    public static int getMacVersion()
    {
        if (getOS() == WINDOWS)
        {
            return -1;
        }
        String[] parts = System.getProperty("os.version", "").split("\\.");
        boolean macOsX = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
        try
        {
            if (macOsX && Integer.parseInt(parts[0]) == 10 && Integer.parseInt(parts[1]) <= 2)
            {
                return MAC2;
            }
        }
        catch (RuntimeException e)
        {
            // an unreadable version is taken as a current one
        }
        return MAC3;
    }

    /**
     * The name of the file in dir that is name ignoring case, else name: phone ids are lower
     * case, their files and folders may not be, on a case-sensitive file system.
     */
    public static String fileIgnoringCase(String dir, String name)
    {
        String[] files = new File(dir).list();
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].equalsIgnoreCase(name))
            {
                return files[i];
            }
        }
        return name;
    }

    /**
     * Resolves a file name against a directory. An absolute name is kept; a
     * relative one is taken inside the directory.
     * 
     * @param dir directory
     * @param name file name or relative path
     * @return the canonical absolute path, or null when name is null
     * @throws ThemeAppException when a relative name has no directory or the
     *             path cannot be resolved
     */
    public static String makeAbsolutePath(String dir, String name) throws ThemeAppException
    {
        if (name == null)
        {
            return null;
        }
        File file = new File(name);
        if (!file.isAbsolute())
        {
            if (dir == null)
            {
                throw new ThemeAppException("No directory to resolve '" + name + "' against");
            }
            file = new File(dir, name);
        }
        try
        {
            return file.getCanonicalPath();
        }
        catch (IOException e)
        {
            throw new ThemeAppException("Cannot resolve the path '" + file + "'. " + e.getMessage());
        }
    }

    /**
     * Gives the system temp directory.
     * 
     * @return its path, ending with a separator
     * @throws ThemeAppException when the system gives no temp directory
     */
    public static String getTempDirectory() throws ThemeAppException
    {
        String dir = System.getProperty("java.io.tmpdir");
        if (dir == null)
        {
            throw new ThemeAppException("Unable to get the name of the temp directory.");
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * Gives the directory that keeps layout data between runs, creating it.
     * 
     * @return its path
     * @throws ThemeAppException when it cannot be created
     */
    public static String getLayoutTempDirectory() throws ThemeAppException
    {
        String dir = getTempDirectory() + "ThemeToolLayouts";
        createDirectory(dir);
        return dir;
    }

    /**
     * Creates a new, empty directory in the temp directory. It is deleted when
     * the application exits.
     * 
     * @param prefix the preferred directory name
     * @return its path
     * @throws ThemeAppException when it cannot be created
     */
    public static String generateUniqueDirectory(String prefix) throws ThemeAppException
    {
        String dir = generateUniqueDirectoryName(getTempDirectory(), prefix);
        createDirectory(dir);
        if (ThemeController.listToDelete != null)
        {
            ThemeController.listToDelete.add(dir);
        }
        return dir;
    }

    /**
     * Gives the path of a directory that does not exist yet under the parent:
     * parent/preferred, or parent/preferred followed by a random number when
     * that exists. Nothing is created.
     * 
     * @param parentDirectory parent directory
     * @param preferredSubDir preferred name
     * @return the free path
     * @throws ThemeAppException when the names are missing
     */
    public static String generateUniqueDirectoryName(String parentDirectory, String preferredSubDir)
            throws ThemeAppException
    {
        if (parentDirectory == null || preferredSubDir == null)
        {
            throw new ThemeAppException("Unable to generate a directory name: no parent or name given.");
        }
        String base = new File(parentDirectory, preferredSubDir).getPath();
        String name = base;
        while (new File(name).exists())
        {
            name = base + random.nextInt(Integer.MAX_VALUE);
        }
        return name;
    }

    /**
     * Creates the directory and any missing parents. An existing directory is
     * accepted.
     * 
     * @param fName path of the directory
     * @throws ThemeAppException when it cannot be created
     */
    public static void createDirectory(String fName) throws ThemeAppException
    {
        File dir = new File(fName);
        if (!dir.mkdirs() && !dir.isDirectory())
        {
            throw new ThemeAppException("Unable to create the directory '" + fName
                    + "'. Check access permission/disk space.");
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing path is
     * ignored.
     * 
     * @param path file or directory
     * @throws ThemeAppException when something could not be deleted
     */
    public static void deleteDirectory(String path) throws ThemeAppException
    {
        if (path == null)
        {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            deleteDirectory(children[i].getPath());
        }
        if (!file.delete() && file.exists())
        {
            throw new ThemeAppException("Unable to delete '" + path + "'.");
        }
    }

    /**
     * Copies everything in a directory, recursively, into another directory,
     * which is created when missing.
     * 
     * @param srcDir source directory
     * @param destDir target directory
     * @throws ThemeAppException when copying fails
     */
    public static void copyDirectoryContents(String srcDir, String destDir) throws ThemeAppException
    {
        File[] children = new File(srcDir).listFiles();
        if (children == null)
        {
            throw new ThemeAppException("'" + srcDir + "' is not a readable directory.");
        }
        createDirectory(destDir);
        for (int i = 0; i < children.length; i++)
        {
            File target = new File(destDir, children[i].getName());
            if (children[i].isDirectory())
            {
                copyDirectoryContents(children[i].getPath(), target.getPath());
            }
            else
            {
                copy(children[i], target);
            }
        }
    }

    /**
     * Copies a file into a directory, keeping its name. Failures are reported
     * on the error stream.
     * 
     * @param file file name relative to srcDir, or an absolute path
     * @param srcDir source directory
     * @param toDir target directory
     */
    public static void copyFile(String file, String srcDir, String toDir)
    {
        copyFile(file, srcDir, new File(file).getName(), toDir);
    }

    /**
     * Copies a file into a directory under a new name. Failures are reported on
     * the error stream.
     * 
     * @param file file name relative to srcDir, or an absolute path
     * @param srcDir source directory
     * @param newName name (or relative path) of the copy in toDir
     * @param toDir target directory
     */
    public static void copyFile(String file, String srcDir, String newName, String toDir)
    {
        File source = new File(file);
        if (!source.isAbsolute())
        {
            source = new File(srcDir, file);
        }
        File target = new File(newName);
        if (!target.isAbsolute())
        {
            target = new File(toDir, newName);
        }
        try
        {
            if (!source.getCanonicalFile().equals(target.getCanonicalFile()))
            {
                copy(source, target);
            }
        }
        catch (IOException | ThemeAppException e)
        {
            Debug.out("Cannot copy " + source + " to " + target + ": " + e.getMessage());
        }
    }

    /**
     * Copies source onto target, replacing it, and makes target's folder first.
     */
    public static void copy(File source, File target) throws ThemeAppException
    {
        try
        {
            if (target.getParentFile() != null)
            {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new ThemeAppException("Cannot copy " + source + " to " + target + ". " + e.getMessage());
        }
    }

    /**
     * Writes the stream onto target, replacing it, and closes the stream.
     */
    public static void copy(InputStream in, File target) throws ThemeAppException
    {
        try (InputStream stream = in)
        {
            Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new ThemeAppException("Cannot write " + target + ". " + e.getMessage());
        }
    }

    /**
     * Splits a hexadecimal colour such as "0xRRGGBB" (also "#RRGGBB" or bare
     * digits) into its parts.
     * 
     * @param hex the colour
     * @return red, green and blue, 0 to 255
     * @throws NumberFormatException when the text is no hexadecimal number
     */
    public static int[] hexToRGB(String hex)
    {
        String digits = hex == null ? null : hex.trim();
        if (digits != null && (digits.startsWith("0x") || digits.startsWith("0X")))
        {
            digits = digits.substring(2);
        }
        else if (digits != null && digits.startsWith("#"))
        {
            digits = digits.substring(1);
        }
        int value = (int) Long.parseLong(digits, 16);
        return new int[] {(value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF};
    }

    /**
     * Writes a colour as "0xRRGGBB".
     * 
     * @param color the colour
     * @return its hexadecimal text
     */
    public static String rgbToHex(Color color)
    {
        return String.format("0x%06X", color.getRGB() & 0xFFFFFF);
    }

    /**
     * Gives the text between a tag and its end tag in a tagged string such as
     * "&lt;app&gt;myworks&lt;/app&gt;&lt;info&gt;Ocean&lt;/info&gt;".
     * 
     * @param s the tagged string
     * @param tag the start tag, e.g. "&lt;info&gt;"
     * @return the enclosed text (up to the end of s when the end tag is
     *         missing), or null when the tag is absent
     */
    public static String getTaggedInfo(String s, String tag)
    {
        if (s == null || tag == null)
        {
            return null;
        }
        int start = s.indexOf(tag);
        if (start < 0)
        {
            return null;
        }
        start += tag.length();
        int end = s.indexOf("</" + tag.substring(1), start);
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

    /**
     * Scales an image for a tree icon: the longer side becomes 32 pixels and
     * the other keeps the aspect ratio.
     * 
     * @param image the image
     * @param style scaling hint of Image.getScaledInstance (e.g. Image.SCALE_SMOOTH)
     * @return the scaled image, or null for no image
     */
    public static Image getScaledImage(Image image, int style)
    {
        if (image == null)
        {
            return null;
        }
        boolean wide = image.getWidth(null) > image.getHeight(null);
        return image.getScaledInstance(wide ? ICON_SIZE : -1, wide ? -1 : ICON_SIZE, style);
    }

    /**
     * Tells whether a theme of this name is already stored: a file
     * &lt;name&gt;.tdf (any case) in any theme folder of the directory.
     * 
     * @param dir My Works directory
     * @param name theme name
     * @return true when such a theme exists
     */
    public static boolean ifThemeAlreadyExists(String dir, String name)
    {
        File[] folders = new File(dir).listFiles();
        for (int i = 0; folders != null && i < folders.length; i++)
        {
            String[] files = folders[i].list();
            for (int j = 0; files != null && j < files.length; j++)
            {
                if (files[j].equalsIgnoreCase(name + ".tdf"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the position of a frame part from its id: the text after the last
     * "_", in lower case. For example "qsn_fr_list_corner_tl" gives "tl" and
     * "qsn_fr_list_center" gives "center".
     * 
     * @param id part id
     * @return tl, tr, bl, br, t, b, l, r or center
     */
    public static String partPosition(String id)
    {
        return id.substring(id.lastIndexOf('_') + 1).toLowerCase();
    }

    /**
     * Hides the label with the given text in a container, together with the
     * component it labels (e.g. the file type row of a file chooser).
     * 
     * @param container the container to search
     * @param labelText text of the label
     */
    public static void makeComponentInvisible(Container container, String labelText)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof JLabel && labelText != null
                    && labelText.equals(((JLabel) children[i]).getText()))
            {
                children[i].setVisible(false);
                Component labelled = ((JLabel) children[i]).getLabelFor();
                if (labelled != null)
                {
                    labelled.setVisible(false);
                }
            }
            else if (children[i] instanceof Container)
            {
                makeComponentInvisible((Container) children[i], labelText);
            }
        }
    }
}
