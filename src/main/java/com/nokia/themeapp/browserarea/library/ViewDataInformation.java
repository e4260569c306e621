package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * All the data information which need to be displayed in the view are
 * encapsulated in this class
 */
public class ViewDataInformation {

    /* Define filesystem view */
    private final FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    /* Define root */
    private final File[] sysRoot = fileSystemView.getRoots();
    /* Defines dir, file, sis and tdf icons */
    private static BufferedImage dirIcon = null;
    private static BufferedImage fileIcon = null;
    private static BufferedImage sisIcon = null;
    private static BufferedImage tdfIcon = null;
    /**
     * This is static, so each PlanarImage constructor replaces it for every instance.
     */
    private static PlanarImage planarImage = null;
    /* property values */
    private int index;
    /** Size (pixels) used when loading the image for the browser */
    private int preferredSize = 35;
    /* data name */
    private String dataName;
    /** Absolute File path */
    private String absoluteFilePath;
    /* ImageIcon of the data */
    private ImageIcon dataIcon;
    /** themeName */
   public String themeName;
    /* For converting to thumbnail */
    private java.awt.image.BufferedImage image = null;
    /* Style (size) of the file */
    private int style;
    /* Constants required for showing different styles of view */
    private final int minSizeForSmallIcons = 20;
    private final int minSizeForLargeIcons = 40;
    private final int minSizeForNamedIcons = 30;
    /* Preferred Size for different style */
    private final int preferredSizeForSmallIcons = 40;
    private final int preferredSizeForLargeIcons = 80;
    private final int preferredSizeForNamedIcons = 60;

    /* Constant strings for identifying the files */
    private static final String sknFileExtn = ".tdf".toLowerCase();
    private static final String sisFileExtn = ".sis".toLowerCase();
    /* Temperory file name */
    private static String tempFileName = null;

    private static ResourceBundle soundBundle = null;

    static {
        // Icons are read once per class. A failed read leaves that icon null, and items using it
        // then get no dataIcon.
        dirIcon = createDirIcon();
        fileIcon = createFileIcon();
        sisIcon = createSisIcon();
        tdfIcon = createTdfIcon();

        try {
            soundBundle = ThemeAppBundle.getSoundBundle();
            tempFileName = BrowserProperty.getProperties(
                    "BROWSER_TEMP_IMAGE_NAME");
            // The temp image name falls back to the temp directory when the property is missing or
            // empty. If an exception is thrown first, it stays null.
            if (tempFileName == null || tempFileName.equals("")) {
                tempFileName = ThemeAppUtils.getTempDirectory()
                        + File.separator + "temp_image.bmp";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Constructor for ViewDataInformation. It sets the data information
     * attributes.
     *
     * @param   type type of the data ("folder" or "file"), or null to detect it
     * @param   absoluteName  name of the data
     * @param   filePath  absolute file path
     */
    ViewDataInformation(String type, String absoluteName, String filePath, int width, int height) {
        this.dataName = absoluteName;
        this.absoluteFilePath = filePath;
        setDataImageIcon(type, width, height);
    }

    /**
     * Constructor for ViewDataInformation. It sets the data information
     * attributes.
     *
     * @param   type type of the data ("folder" or "file"), or null to detect it
     * @param   absoluteName  absolute name of the file
     */
    ViewDataInformation(String type, String absoluteName, int width, int height) {
        // Keeps only the part after the last separator, e.g. a/b.tdf gives b.tdf. A name ending in
        // a separator yields an empty string, so the full name is used instead.
        this.dataName = absoluteName.
                substring(absoluteName.lastIndexOf(File.separator) + 1);
        if ((dataName).length() == 0) {
            dataName = absoluteName;
        }
        this.absoluteFilePath = absoluteName;
        setDataImageIcon(type, width, height);
    }

    /**
     * Constructor for ViewDataInformation. It sets the data information
     * attributes.
     *
     * @param   pi  PlanarImage of the element
     * @param   tName  theme name
     */
    public ViewDataInformation(PlanarImage pi, String tName, int width, int height) {
        // This constructor does not set absoluteFilePath, so it stays null for element items.
        dataName = tName + ":" + LibraryBackEnd.getElementId();
        planarImage = pi;
        setPlanarImageIcon(planarImage, width, height);
        themeName = tName;
    }

    public String getElementThemeName() {
        return themeName;
    }

    /* Method for setting PlanarImage Icon to the view */
    public void setPlanarImageIcon(PlanarImage pi, int width, int height) {

        java.awt.image.BufferedImage tempImage = null;
        Image tempLoadImage = null;
        // Negative sizes are clamped to 0, and 0 means "do not scale" below.
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        if (pi == null) {
            return;
        }

        tempImage = pi.getAsBufferedImage();

        if (tempImage == null) {
            return;
        }
        try {
            // if width is greater then scale the width   
            if (width > height) {

                if (width + 10 > tempImage.getWidth(null) || width == 0) {
                    tempLoadImage = tempImage;
                } else {
                    tempLoadImage = tempImage.getScaledInstance(width + 10, -1, Image.SCALE_SMOOTH);
                }

            } else {
                // if height is greater then scale the Height
                if (height + 10 > tempImage.getHeight(null) || height == 0) {
                    tempLoadImage = tempImage;
                } else {
                    tempLoadImage = tempImage.getScaledInstance(-1, height + 10, Image.SCALE_SMOOTH);
                }
            }

            dataIcon = new ImageIcon(tempLoadImage);

        } catch (Exception e) {
            Debug.out(BrowserProperty.getPropLocale("VIEWDATAINFORMATION_FILEREAD_ERR_MSG") + absoluteFilePath + e);
            dataIcon = null;
        }

    }

    /* Method for setting the image Icon to the view */
    public void setDataImageIcon(String type, int width, int height) {

        Image tempLoadImage = null;

        // If the path does not exist, its name is matched against the entries of the first file
        // system root. If nothing matches, type stays null. The NullPointerException from
        // type.equals below is then caught, and dataIcon is left null.
        if (type == null) {
            File file = new File(absoluteFilePath);

            if (file.exists()) {
                if (file.isDirectory()) {
                    type = "folder";
                } else {
                    type = "file";
                }
            } else {
                //It may be a root Directory
                File[] roots = null;
                roots = sysRoot[0].listFiles();
                for (int i = 0; i < roots.length; i++) {
                    if (file.getName().equals(roots[i].getName())) {

                        if (roots[i].isDirectory()) {
                            type = "folder";
                        } else {
                            type = "file";
                        }
                    }
                }
            }
        }


        try {
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            // Precedence is folder, then .sis, then .tdf, then the generic icon. The extension
            // test ignores case because both sides are lower case.
            if (type.equals("folder")) {
                // The field is pointed at a shared static icon, not at a copy. setImage and
                // resizeDataImageIcon depend on this reference identity to tell placeholders from
                // loaded pictures.
                image = dirIcon;
            } else if (dataName.toLowerCase().endsWith(sisFileExtn)) {
                image = sisIcon;
            } else if (dataName.toLowerCase().endsWith(sknFileExtn)) {
                image = tdfIcon;
            } else {
                image = fileIcon;
            }
            if (type.equals("folder") || dataName.toLowerCase().endsWith(sisFileExtn)) {

                if (!type.equals("folder") && dataName.toLowerCase().endsWith(sisFileExtn)) {

                    if (image == null) {
                        return;
                    }

                    // Unlike other files, a .sis icon is scaled to exactly width (or height), not
                    // size + 10. Folder icons are never scaled.
                    if (width + 10 >= image.getWidth(null)) {
                        tempLoadImage = image.getScaledInstance(width, -1, Image.SCALE_SMOOTH);
                    } else if (height + 10 >= image.getHeight(null)) {
                        tempLoadImage = image.getScaledInstance(-1, height, Image.SCALE_SMOOTH);
                    } else {
                        tempLoadImage = image;
                    }
                } else {
                    tempLoadImage = image;
                }

            } else {
                // Without a loaded icon, dataIcon keeps its previous value.
                if (image == null) {
                    return;
                }
                // if width is greater then scale the width   
                if (width > height) {

                    if (width + 10 > image.getWidth(null) || width == 0) {
                        tempLoadImage = image;
                    } else {
                        tempLoadImage = image.getScaledInstance(width + 10, -1, Image.SCALE_SMOOTH);
                    }

                } else {
                    // if height is greater then scale the Height
                    if (height + 10 > image.getHeight(null) || height == 0) {
                        tempLoadImage = image;
                    } else {
                        tempLoadImage = image.getScaledInstance(-1, height + 10, Image.SCALE_SMOOTH);
                    }
                }
            }
            dataIcon = new ImageIcon(tempLoadImage);

        } catch (Exception e) {
            Debug.out(BrowserProperty.getPropLocale("VIEWDATAINFORMATION_FILEREAD_ERR_MSG") + absoluteFilePath + e);
            dataIcon = null;
        }
    }

    /**
     * Default for set index
     *
     * @param   index  index of the viewDataInformation
     */
    void setIndex(int index) {
        this.index = index;
    }

    synchronized void setImage(int width, int height) {
        try {

            // Placeholders are recognised by reference to the shared static icons. Only an item
            // still showing the generic file icon, or an already loaded thumbnail, goes on to load
            // its real image.
            if ((image == dirIcon) || image == sisIcon || image == tdfIcon) {
                return;
            }

            if (image == null) {
                return;
            } else {
                // The image is loaded at the fixed preferredSize in both directions, and
                // resizeDataImageIcon then rescales it for the current style.
                PlanarImage pls = ThemeappJaiUtil.loadImageforBrowser(absoluteFilePath, preferredSize, preferredSize, true);

                image = pls.getAsBufferedImage();

                resizeDataImageIcon(width, height);
            }

        } catch (Exception error) {
            dataIcon = null;
            error.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to resize the dataImageIcon
     */
    void resizeDataImageIcon(int width, int height) {
        try {
            Image tempLoadImage = null;

            if (image == null) {
                return;
            }

            // All four placeholders, including the generic file icon, are never resized. Resizing
            // therefore only has an effect after setImage has replaced the placeholder with a
            // loaded picture.
            if ((image == dirIcon) || image == tdfIcon || image == sisIcon || image == fileIcon) {
                return;
            }

            Dimension d = calculateSize(width, height, style);
            tempLoadImage = image.getScaledInstance(d.width, d.height, Image.SCALE_SMOOTH);

            dataIcon = new ImageIcon(tempLoadImage);
        } catch (Exception er) {
            return;
        }
    }

    private Dimension calculateSize(int w, int h, int style) {

        int iw = image.getWidth(null);
        int ih = image.getHeight(null);

        // A computed size is only used when neither dimension is positive. Otherwise the caller's
        // width and height are returned unchanged. Styles 0, 1 and 2 select the small, large and
        // named preferred sizes. An image that already fits the style's box keeps its own size.
        if (w <= 0 && h <= 0) {

            switch (style) {
                case 0:
                    if (iw <= preferredSizeForSmallIcons && ih <= preferredSizeForSmallIcons) {
                        return new Dimension(iw, ih);
                    }
                    break;

                case 1:
                    if (iw <= preferredSizeForLargeIcons && ih <= preferredSizeForLargeIcons) {
                        return new Dimension(iw, ih);
                    }
                    break;

                case 2:
                    if (iw <= preferredSizeForNamedIcons && ih <= preferredSizeForNamedIcons) {
                        return new Dimension(iw, ih);
                    }
                    break;

            }

            //change the default image size when w & h = 0
            if ((iw / ih) < 5 && (ih / iw) < 5) {

                if (ih > iw) {
                    switch (style) {
                        case 0:
                            w = -1;
                            h = preferredSizeForSmallIcons;
                            break;
                        case 1:
                            w = -1;
                            h = preferredSizeForLargeIcons;
                            break;
                        case 2:
                            w = -1;
                            h = preferredSizeForNamedIcons;
                            break;
                    }

                } else {
                    if (iw >= ih) {
                        switch (style) {
                            case 0:
                                h = -1;
                                w = preferredSizeForSmallIcons;
                                break;
                            case 1:
                                h = -1;
                                w = preferredSizeForLargeIcons;
                                break;
                            case 2:
                                h = -1;
                                w = preferredSizeForNamedIcons;
                                break;
                        }

                    }
                }

            } else if (ih > iw) {
                switch (style) {
                    case 0:
                        h = preferredSizeForSmallIcons;
                        w = h / 5;
                        break;
                    case 1:
                        h = preferredSizeForLargeIcons;
                        w = h / 5;
                        break;
                    case 2:
                        h = preferredSizeForNamedIcons;
                        w = h / 5;
                        break;
                }
            } else {
                if (iw >= ih) {
                    switch (style) {
                        case 0:
                            w = preferredSizeForSmallIcons;
                            h = w / 5;
                            break;
                        case 1:
                            w = preferredSizeForLargeIcons;
                            h = w / 5;
                            break;
                        case 2:
                            w = preferredSizeForNamedIcons;
                            h = w / 5;
                            break;
                    }
                }
            }

        }
        return new Dimension(w, h);
    }

    /* Method for getting the data icon */
    public ImageIcon getDataImageIcon() {
        return dataIcon;
    }

    /**
     * Method to set style of the view
     *
     * @param   t style
     */
    public void setStyle(int t) {
        style = t;
    }

    /**
     * Method to get style of the view
     *
     * @return  style
     */
    public int getStyle() {
        return style;
    }

    /* Method for getting data name */
    public String getDataName() {
        return dataName;
    }

    /**
     * Method for getting absolute file path
     *
     * @return  Absolute path of the file
     */
    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    /* This method returns the image for Directory */
    private static BufferedImage createDirIcon() {
        BufferedImage image = null;
        try {
            // A missing property makes new File throw. ImageIO.read returns null when no reader
            // handles the file. Either way the icon stays null.
            image = ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /* This method returns the image for a file */
    private static BufferedImage createFileIcon() {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FILE_ICON")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /* This method returns the image for a sis file */
    private static BufferedImage createSisIcon() {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_SIS_ICON")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /* This method returns the image for a tdf file */
    private static BufferedImage createTdfIcon() {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_TDF_ICON")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
}
