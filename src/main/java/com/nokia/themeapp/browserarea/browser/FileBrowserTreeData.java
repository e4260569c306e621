/*
 * Holds the per-node data for a file tree: a display name, a path and an icon chosen from the file
 * name. The shared folder, plain-file, .sis and .tdf icons are loaded once, when the class
 * initializes, from paths given in browser properties. Sound files get an icon looked up by their
 * extension in a resource bundle. setIcon must run before setImage, because setImage keeps the
 * shared sis, tdf and folder icons and otherwise turns image files into small thumbnails.
 */
package com.nokia.themeapp.browserarea.browser;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;

/**
 * A user object placed on nodes of the file system tree. This object holds the
 * name and the path of the node. It holds a thumbnail icon if the node name is
 * an image file, or else the icon specific to the file type
 * (.tdf, .sis, sound, folder or normal file).
 */
class FileBrowserTreeData
{
    /**
     * File system roots, read once when the class loads; isRoot compares a node string against
     * each root's string form.
     */
    private static final File[] roots = File.listRoots();
    /**
     * Shared icon instances. setImage and isDirIcon compare against them by identity, so each must
     * stay a single object.
     */
    private static ImageIcon dirIcon = createDirIcon();
    private static ImageIcon fileIcon = createFileIcon();
    private static ImageIcon sisIcon = createSISIcon();
    private static ImageIcon tdfIcon = createTDFIcon();
    /**
     * Both extensions are compared against the lowercased node name, so matching ignores case.
     */
    private static final String sknFileExtn = ".tdf".toLowerCase();
    private static final String sisFileExtn = ".sis".toLowerCase();
    /**
     * Path of the bitmap used to round-trip large thumbnails. It is set in the static block and
     * replaced after every save in setImage, and all instances share it.
     */
    private static String tempFileName = null;

    private static int cacheIndex = 0;

    /**
     * Passed as both width and height when image files are loaded for thumbnails.
     */
    private static int preferredSize = 35;

    /**
     * bundle mapping sound file extensions to their icon files
     */
    private static ResourceBundle soundBundle = null;


    /**
     * Runs after the static field initializers above it. Any exception is swallowed, so a field
     * not yet assigned keeps its earlier value.
     */
    static
    {
        try
        {
            soundBundle = ThemeAppBundle.getSoundBundle();
            tempFileName = BrowserProperty.getProperties("BROWSER_TEMP_IMAGE_NAME");
            // When the property is missing or empty, it falls back to the temp directory plus the
            // separator plus "temp_image.bmp".
            if(tempFileName == null || tempFileName.equals(""))
            {
                tempFileName = ThemeAppUtils.getTempDirectory() +
                        File.separator + "temp_image.bmp";
            }
        }
        catch(Exception e)
        {

        }

    }

    //Holds name of the node;
    private String nodeName = null;

    //Holds icon for the node;
    private ImageIcon nodeIcon = null;

    //Holds path for the node
    private String nodePath = null;

    /**
     * store name of the node
     */
    public void setString(String name)
    {
        nodeName = name;
    }

    public String getString()
    {
        return nodeName;
    }

    /**
     * store path of the node.
     */
    public void setPath(String path)
    {
        nodePath = path;
    }

    public String getPath()
    {
        return nodePath;
    }

    /**
     * this function need to be overridden to display the node name
     * on JTree user interface.
     */
    @Override
    public String toString()
    {
        return nodeName;
    }

    /**
     * based on the String name(file type), store the icon in
     * nodeIcon. Icons would be different for sisIcon,tdfIcon,folderIcon,fileIcon
     */
    public void setIcon(String name)
    {
        if(name.equals(""))
        {
            nodeIcon = new ImageIcon("");
        }
        else if(name.equals("folder"))
        {
            nodeIcon = dirIcon;
        }
        // if it is SIS icon
        else if(name.toLowerCase().endsWith(sisFileExtn))
        {
            nodeIcon = sisIcon;
        }
        // if it is TDF/skn icon
        else if(name.toLowerCase().endsWith(sknFileExtn))
        {
            nodeIcon = tdfIcon;
        }
        // if it is a sound file
        else if(BrowserFileFilter.isSoundFormat(name))
        {
            String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
            String tempExt = ext.toUpperCase();
            if(BrowserBackend.getSoundFormat().contains("." + tempExt))
            {
                nodeIcon = createSoundFileIcon(name);
            }
        }
        else
        {
            nodeIcon = fileIcon;
        }
    }

    /**
     * this function creates a thumbnail icon for the node having a valid
     * image extension
     */
    public void setImage()
    {
        try
        {
            // Shared sis, tdf and folder icons are kept as they are. The plain-file icon and sound
            // icons go on, but only image names produce a new icon.
            if(nodeIcon == sisIcon)
            {
                return;
            }
            if(nodeIcon == tdfIcon)
            {
                return;
            }
            if(nodeIcon == dirIcon)
            {
                return;
            }
            int width = 0;
            int height = 0;
            Image image = null;
            boolean large = false;
            if(BrowserFileFilter.isImage(nodeName))
            {

                try
                {
                    image = ThemeappJaiUtil.loadImageforBrowser(nodeName, preferredSize, preferredSize,
                            false).getAsBufferedImage();
                }
                catch(FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                // Marks sources larger than 300 pixels on either side for the bitmap round-trip
                // below.
                if(image.getHeight(null) > 300 || image.getWidth(null) > 300)
                {
                    large = true;
                }
            } //end of IfImage

            if(image != null)
            {
                width = image.getWidth(null);
                height = image.getHeight(null);
                int ratio;
                // Larger images are fitted to 16 pixels on the long side, using integer division.
                // For 64x8, the ratio is 8 > 5, so the result is 16x3 and the strip stays visible.
                // For 40x30, the ratio is 1, so the height is -1, which getScaledInstance treats
                // as keeping the aspect ratio, giving 16x12. Images under 16 on both sides keep
                // their size.
                if(width >= 16 || height >= 16)
                {
                    // fit into 16 pixels, keeping very thin images visible
                    if(width > height)
                    {
                        ratio = width / height;
                        height = ratio > 5 ? 3 : -1;
                        width = 16;
                    }
                    else
                    {
                        ratio = height / width;
                        width = ratio > 5 ? 3 : -1;
                        height = 16;
                    }
                }
                Image scaled = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
                // The scaled image is wrapped as a JAI planar image and saved as BMP. The saved
                // name is joined to the parent directory of tempFileName, then reloaded at the
                // planar image's size. This way the icon holds a loaded buffered image instead of
                // the scaled instance.
                if(large)
                {
                    PlanarImage img = JAI.create("awtimage", scaled);
                    
                    String saveTemp = ThemeappJaiUtil.saveAsBMP(img, tempFileName);
                    saveTemp = new File(tempFileName).getParent()
                            + File.separator + saveTemp;
                    // Later saves reuse the name just returned.
                    tempFileName = saveTemp;

                    scaled = ThemeappJaiUtil.loadImage(saveTemp, img.getWidth(),
                            img.getHeight()).getAsBufferedImage();
                }
                nodeIcon = new ImageIcon(scaled);
            } //end of If GetImage
            else if(BrowserFileFilter.isImage(nodeName))
            {
                nodeIcon = new ImageIcon("");
            }

            if(image != null)
            {
                // Releases resources held by the source image once the icon has its own copy.
                image.flush();
            }
            image = null;
        }
        catch(Exception e)
        {
            // Any failure while loading or scaling falls back to an icon built from an empty file
            // name.
            nodeIcon = new ImageIcon("");
        }
    }

    /**
     * returns the icon of this node.
     */
    public ImageIcon getIcon()
    {
        return nodeIcon;
    }


    /**
     * if this node has a Icon of folder,return true.Otherwise false.
     */
    boolean isDirIcon()
    {
        // True only when setIcon("folder") assigned the shared folder icon, since this is an
        // identity comparison.
        if(nodeIcon == dirIcon)
        {
            return true;
        }
        return false;
    }

    /**
     * Reads the image with ImageIO from the path in a browser property. Errors are printed and not
     * rethrown. The file, sis and tdf icon factories below follow the same pattern with their own
     * property keys.
     */
    private static ImageIcon createDirIcon()
    {
        BufferedImage bfI_2 = null;
        try
        {
            FileInputStream dirIconIns = new FileInputStream(BrowserProperty.getProperties("BROWSER_FOLDER_ICON"));
            bfI_2 = javax.imageio.ImageIO.read(dirIconIns);
            dirIconIns.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(bfI_2);
    }

    private static ImageIcon createFileIcon()
    {
        BufferedImage bfI_2 = null;
        try
        {
            FileInputStream fileIconIns = new FileInputStream(BrowserProperty.getProperties("BROWSER_FILE_ICON"));
            bfI_2 = javax.imageio.ImageIO.read(fileIconIns);
            fileIconIns.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(bfI_2);
    }

    private static ImageIcon createSISIcon()
    {
        BufferedImage bfI_2 = null;
        try
        {
            FileInputStream sisIconFile = new FileInputStream(BrowserProperty.getProperties("BROWSER_SIS16_ICON"));
            bfI_2 = javax.imageio.ImageIO.read(sisIconFile);
            sisIconFile.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(bfI_2);
    }

    private static ImageIcon createTDFIcon()
    {
        BufferedImage bfI_2 = null;
        try
        {
            FileInputStream tdfIconIns = new FileInputStream(BrowserProperty.getProperties(
                    "BROWSER_TDF16_ICON"));
            bfI_2 = javax.imageio.ImageIO.read(tdfIconIns);
            tdfIconIns.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(bfI_2);
    }

    private static ImageIcon createSoundFileIcon(String fileName)
    {
        BufferedImage bfI_2 = null;
        // The bundle key is the uppercased text after the last dot, for example "tone.wav" gives
        // "WAV". A new icon is read from disk on every call, with no caching.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        ext = ext.toUpperCase();
        try
        {
            FileInputStream soundFileIconIns
                    = new FileInputStream(soundBundle.getString(ext));
            bfI_2 = javax.imageio.ImageIO.read(soundFileIconIns);
            soundFileIconIns.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(bfI_2);
    }

    /**
     * Matches only an exact string equal to a root's toString form, such as the whole drive
     * string, not a path beneath it.
     */
    private boolean isRoot(String nodeStr)
    {
        for(int k = 0; k < roots.length; k++)
        {
            if(roots[k].toString().equals(nodeStr))
            {
                return true;
            }
        }
        return false;
    }
}// end of FileBrowserTreeData
