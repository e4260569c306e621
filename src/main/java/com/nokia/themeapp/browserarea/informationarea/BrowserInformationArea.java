/*
 * Shows a thumbnail and an HTML table of label and value rows for whatever the browser has
 * selected: a file path, a theme model node (theme, element or part), or a library image. Each
 * changeLabel variant fills the shared list al with alternating label and value strings, mostly
 * through the private get* helpers. It then turns each pair into a table row in data, puts the
 * result on textDisplay and clears al. Node selections arrive through the local event manager only
 * after registry() has been called. The image label is also a drag source that offers the shown
 * file's path as text.
 */
package com.nokia.themeapp.browserarea.informationarea;

import com.nokia.themeapp.browserarea.library.LibraryBackEnd;
import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.browserarea.utils.BrowserException;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.effects.imaging.ImageManager;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.CustomGridLayout;
import com.nokia.themeapp.general.FontAndColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class BrowserInformationArea extends JPanel implements
        DragSourceListener, DragGestureListener, EventHandler
{
    /**
     * Shared static event manager owned by BrowserController; registry() subscribes this panel to
     * it.
     */
    private static EventManager localEvent = BrowserController.browserLocalEvent;

    /** Index value is used for cache in image manager **/
    private int cacheIndex;

    /**
     * imageLabel shows the thumbnail and is the component the drag gesture recognizer watches;
     * textDisplay renders the HTML table built in data.
     */
    private JLabel imageLabel, textDisplay;

    private JPanel imagePanel, textPanel;

    /**
     * Icons narrower or shorter than this keep their real size on that side, and very elongated
     * images are scaled so their short side becomes this value.
     */
    private final int minSizeForIcons = 35;

    /**
     * Target short side for scaled thumbnails, and the box size used for file previews and the
     * image cache rectangle.
     */
    private final int preferredSizeForIcons = 80;

    /**
     * Output of getImageDimension, read straight after it by getScaledInstance. A value of -1 lets
     * getScaledInstance derive that side from the aspect ratio.
     */
    private float iconWidth, iconHeight;

    private final Border empty = BorderFactory.createEmptyBorder(8, 8, 8, 8);

    private final Border blackBorder = BorderFactory.createLineBorder(
            Color.black, 1);

    private final Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * Set only when the shown file is an image or sound file, and reset to null by every other
     * display path. dragGestureRecognized refuses to start a drag while it is null.
     */
    private String imagePath = null;

    private StringBuffer data = null;

    /**
     * Flat list of alternating label and value strings, so every render loop reads index i as a
     * label and i + 1 as its value. The list must hold an even count when rendered, and it is
     * cleared after each render and on failure so the next call starts empty.
     */
    private ArrayList al = null;

    private DragSource dragSource = null;

    /** It is a temp string used to store previous data */
    private String pastData = null;

    /** It is a temp icon used to store previous icon */
    private ImageIcon pastIcon = null;

    /**
     * Full-size JAI image loaded only so getResolution can read its true width and height; it is
     * disposed right after.
     */
    private PlanarImage im = null;

    /**
     * Regexes matched against the whole lowercased path by isImage. Entries ending in .* also
     * accept longer extensions, so "a.tiff" and "b.jpg.bak" both count as images.
     */
    private String supportedImageFormats[] = { ".*\\.raw", ".*\\.wbmp",
            ".*\\.jfif", ".*\\.pnm", ".*\\.tif.*", ".*\\.png", ".*\\.jpg.*",
            ".*\\.jpeg.*", ".*\\.gif", ".*\\.bmp", ".*\\.svg" };

    public BrowserInformationArea()
    {

        // Registers a buffered-image cache with an 80 by 80 rectangle in ImageManager and keeps
        // the returned index.
        cacheIndex = ImageManager.createCache(3, ImageManager.BUFFERED_IMAGE,
                new Rectangle(preferredSizeForIcons, preferredSizeForIcons),
                true);
        data = new StringBuffer();
        al = new ArrayList();

        // Both components must exist before the drag recognizer is attached to imageLabel and
        // before the panels are added below.
        createImageLabel();
        createTextArea();
        setLayout(new CustomGridLayout(1, 2));
        dragSource = new DragSource();
        // Move-only gestures on the thumbnail are reported to dragGestureRecognized in this class.
        dragSource.createDefaultDragGestureRecognizer(imageLabel,
                DnDConstants.ACTION_MOVE, this);
        setBackground(FontAndColorChooser.getColorForBrowserInfoArea());
        add(imagePanel);
        // textDisplay is added directly, which moves it out of textPanel because a Swing component
        // has only one parent.
        add(textDisplay);
    }

    /**
     * This method is used to registry Events
     */
    public void registry()
    {
        // Until this runs, selection changes never reach handleEvent and the area is never updated
        // from the tree.
        localEvent.registerEvent(EventTag.SetSelectedNodePath, this);
    }

    private void createImageLabel()
    {
        imageLabel = new JLabel();
        imageLabel
                .setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        imagePanel = new JPanel();
        imagePanel.setBorder(empty);
        imagePanel.setBackground(FontAndColorChooser.getColorForBrowserInfoArea());
        imagePanel.add(imageLabel, BorderLayout.CENTER);
    }

    private void createTextArea()
    {
        textDisplay = new JLabel();
        textDisplay.setFont(FontAndColorChooser.getFontForOthers());

        // A matte border in the background colour pads the text by 8 pixels on the left, bottom
        // and right, with no top padding.
        textDisplay.setBorder(BorderFactory.createMatteBorder(0, 8, 8, 8,
                FontAndColorChooser.getColorForBrowserInfoArea()));
        textPanel = new JPanel();
        textPanel.setBackground(FontAndColorChooser.getColorForBrowserInfoArea());

        textPanel.add(textDisplay);
    }

    /**
     * Set current data to previous data and restore previous data back
     */
    public void saveCurrentInfo()
    {
        // Swaps the shown text and icon with the stored ones, so a second call restores the first
        // state. The first call shows empty text and no icon, because pastData and pastIcon start
        // as null.
        String text = textDisplay.getText();
        ImageIcon icon = (ImageIcon) imageLabel.getIcon();
        textDisplay.setText(pastData);
        imageLabel.setIcon(pastIcon);
        pastData = text;
        pastIcon = icon;
    }

    public void clearInfoArea()
    {
        // Dropping imagePath also disables dragging until another image file is shown.
        imagePath = null;
        imageLabel.setIcon(null);
        imageLabel.setBorder(emptyBorder);
        textDisplay.setText("");
    }

    /**
     * Accepts only image, .sis, .tdf and sound paths; any other path returns at once and leaves
     * the previous content on screen. Image and sound files get a thumbnail plus name, date, size
     * and format rows, with a resolution row only for raster images. Accepted non-image files
     * (.sis, .tdf) get theme name, date and size rows with no icon. A missing path or a directory
     * clears the area. Any exception clears al and is rethrown as BrowserException carrying the
     * path.
     */
    public void changeLabel(String imagePath) throws BrowserException
    {
        try
        {
            int rstart = 0;
            int rend = 0;
            // Reset first, so a path rejected by the early return below stays visible but can no
            // longer be dragged.
            this.imagePath = null;
            File fileobj = null;

            /** Only images, .sis, .tdf and sound files are shown. */
            if (!isImage(imagePath) // Invalid image
                    && !(imagePath.toLowerCase().endsWith(".sis"))
                    && !(imagePath.toLowerCase().endsWith(".tdf"))
                    && !(BrowserFileFilter.isSoundFile(imagePath)))
            {
                return;
            }
            else
            {
                if ((imagePath != null) && !(imagePath.equals("")))
                    fileobj = new File(imagePath);// File for the given path.
            }
            if (fileobj != null && !fileobj.isDirectory())
            {
                // isSound excludes .sis, so .sis and .tdf files fall to the else branch and get no
                // thumbnail.
                if (isImage(imagePath) || isSound(imagePath))// valid image
                {
                    this.imagePath = imagePath;
                    BufferedImage img = null;
                    img = ThemeappJaiUtil.loadImageforBrowser(imagePath,
                            preferredSizeForIcons, preferredSizeForIcons, true)
                            .getAsBufferedImage();
                    imageLabel.setIcon(new ImageIcon(img));
                    // Row order in the table follows call order: name, date, size, then resolution
                    // and format.
                    getFileName(fileobj);
                    getLastModificatonDate(fileobj);
                    getSize(fileobj);
                    // Only non-SVG, non-sound files are reopened at full size through JAI, so the
                    // resolution row reports the real pixel size rather than the 80-pixel preview.
                    if (!(imagePath.toLowerCase().endsWith(".svg")) && !(BrowserFileFilter.isSoundFile(imagePath)))
                    {
                        im = JAI.create("fileload", imagePath);
                        // getResolution reads im, not img, so it must run after the load on the
                        // line above and before the dispose below.
                        getResolution(img);
                        im.dispose();
                    }
                    else
                        getResolutionforSvg(img);
                    getFormat(imagePath);
                }
                else
                {
                    imageLabel.setIcon(null);
                    getThemeName(fileobj);
                    getLastModificatonDate(fileobj);
                    getSize(fileobj);
                }
            }
            // Infoarea data is cleared
            else
                clearInfoArea();

            // All info for the file is added in one single string
            data.delete(0, data.capacity());
            data.append("<HTML><TABLE>");
            // Each pass renders one label and value pair. For example, six entries in al produce
            // three rows from indexes 0 and 1, 2 and 3, and 4 and 5.
            for (int i = 0; i < al.size(); i = i + 2)
            {
                rstart = i;
                rend = i + 1;
                data.append("<TR><TD ALIGN=RIGHT><B>"
                        + (String) al.get(rstart) + "</B></TD>");
                data.append("<TD ALIGN=LEFT>" + (String) al.get(rend)
                        + "</TD></TR>");
            }
            data.append("</HTML></TABLE>");
            textDisplay.setText(data.toString());
            al.clear();
            // After clearInfoArea the icon is null, so the border stays empty and no frame is
            // drawn around a blank label.
            if (imageLabel.getIcon() != null)
                imageLabel.setBorder(blackBorder);
        }
        catch (Exception e)
        {
            // Drops pairs added before the failure so they cannot leak into the next table.
            al.clear();
            throw new BrowserException("Unable to read file" + imagePath
                    + " from information area. Addl info." + e);
        }
    }

    /**
     * Takes the text after the last dot, or the whole string when there is no dot, since
     * lastIndexOf returns -1. It rejects .sis and looks up ".EXT" in upper case in the backend's
     * sound formats. For example, "tone.mid" is checked as ".MID".
     */
    private boolean isSound(String imagePath)
    {
        imagePath = imagePath.substring(imagePath.lastIndexOf(".") + 1,
                imagePath.length());
        // returns false if passing extension is .sis format
        if ((("." + imagePath).equalsIgnoreCase(".sis")))
        {
            return false;
        }
        // returns true if passing extension is a supported sound format
        else if (BrowserBackend.getSoundFormat().contains(
                ("." + imagePath.toUpperCase())))
        {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the node's model type: theme, element, part, or anything else, which clears
     * the area. A null node returns without touching the display. Every non-null node first loses
     * the icon, border and drag path.
     */
    public void changeLabel(Object selectedNode)
    {

        if (selectedNode == null)
        {
            return;
        }
        /**
         * clear for whatever found in the information area
         */
        this.imagePath = null;
        imageLabel.setIcon(null);
        imageLabel.setBorder(emptyBorder);

        String path = null;
        BufferedImage img = null;
        File fileobj = null;
        if (BrowserInformationAreaBackend
                .isInstanceofS60Theme(selectedNode))
        {

            try
            {

                // Theme rows: theme name, package name, author attribute and the last-modified
                // date of the theme directory. If getThemeDir returns null, new File(null) throws
                // NullPointerException, and the catch below empties the text.
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");

                al.add(BrowserProperty
                        .getPropLocale("INFORMATIONAREA_THEMENAME")
                        + " :");
                al.add(BrowserInformationAreaBackend
                        .getThemeName(selectedNode));

                al
                        .add(BrowserProperty.getPropLocale("INFORMATIONAREA_PACKAGENAME")
                                + " :");

                al.add(BrowserInformationAreaBackend
                        .getPackageName(selectedNode));

                al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_AUTHOR")
                        + " :");
                al.add(BrowserInformationAreaBackend.getAttributeValue(
                        selectedNode, "author"));
                getLastModificatonDate(new File(
                        BrowserInformationAreaBackend.getThemeDir(selectedNode)));
                int rstart = 0;
                int rend = 0;
                for (int i = 0; i < al.size(); i = i + 2)
                {
                    rstart = i;
                    rend = i + 1;

                    data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(rstart) + "</B></TD>");
                    data.append("<TD ALIGN=LEFT>" + (String) al.get(rend)
                            + "</TD></TR>");
                }
                data.append("</TABLE></HTML>");

                textDisplay.setText(data.toString());
                al.clear();

            }
            catch (Exception e)
            {
                // The icon was already cleared above, so a failure leaves the area blank.
                e.printStackTrace();
                al.clear();
                textDisplay.setText("");
            }
        }
        else if (BrowserInformationAreaBackend
                .isInstanceofElement(selectedNode))
        {
            try
            {
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                // The element's image is built by the model helper, not read from a file, then
                // scaled using the sizes getImageDimension stores.
                img = BrowserInformationAreaBackend.getPlanarImage(selectedNode)
                        .getAsBufferedImage();
                getImageDimension(img);
                Image scaledImage = img.getScaledInstance((int) iconWidth,
                        (int) iconHeight, Image.SCALE_SMOOTH);
                imageLabel.setIcon(new ImageIcon(scaledImage));
                imageLabel.setBorder(blackBorder);
                al.add("Name :");
                al.add(BrowserInformationAreaBackend
                        .getThemeName(selectedNode));
                // Only leaf elements get a format row. setImage must run before getFormat, because
                // getFormat reads the static image field that setImage sets.
                if (!BrowserInformationAreaBackend
                        .hasChildNodes(selectedNode))
                {
                    BrowserInformationAreaBackend.setImage(selectedNode);
                    path = BrowserInformationAreaBackend.getThemeDir(BrowserInformationAreaBackend
                            .getRoot(selectedNode))
                            + File.separator
                            + BrowserInformationAreaBackend.image.getImageFile();
                    fileobj = new File(path);
                    getThemeGrahicFormat(BrowserInformationAreaBackend
                            .getFormat());
                }

                int rstart = 0;
                int rend = 0;
                for (int i = 0; i < al.size(); i = i + 2)
                {
                    rstart = i;
                    rend = i + 1;

                    data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(rstart) + "</B></TD>");
                    data.append("<TD ALIGN=LEFT>" + (String) al.get(rend)
                            + "</TD></TR>");
                }
                data.append("</HTML></TABLE>");
                textDisplay.setText(data.toString());

                al.clear();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                al.clear();
                imageLabel.setIcon(null);
                imageLabel.setText("");
                textDisplay.setText("");
            }
        }
        else if (BrowserInformationAreaBackend.isInstanceofPart(selectedNode))
        {
            try
            {
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                String imageName = null;
                // The table is filled only when the part has a graphic, an image file name and a
                // theme directory, and the file is not a directory. Otherwise the text is set to
                // the bare opening tags. Exceptions here are printed and the table is cleared.
                BrowserInformationAreaBackend.setImage(selectedNode);
                // image is null when the part has no graphic; then only the bare opening tags are
                // shown.
                if (BrowserInformationAreaBackend.image != null)
                {
                    imageName = BrowserInformationAreaBackend.image.getImageFile();
                    if (imageName != null)
                    {
                        if (BrowserInformationAreaBackend.getThemeDir(BrowserInformationAreaBackend
                                .getRoot(selectedNode)) != null)
                        {
                            path = BrowserInformationAreaBackend.getThemeDir(BrowserInformationAreaBackend
                                    .getRoot(selectedNode))
                                    + File.separator + imageName;
                        }

                        if ((path == null) || ((path != null) && (path.equals(""))))
                        {
                            // imageName has
                            // no path set
                        }
                        else
                        {
                            fileobj = new File(path);
                        }

                        if (fileobj != null && !fileobj.isDirectory())
                        {
                            // ImageIO.read returns null when no reader handles the file.
                            // getScaledInstance then throws, and the catch below empties the text.
                            img = ImageIO.read(fileobj);
                            getImageDimension(img);
                            Image scaledImage = img.getScaledInstance(
                                    (int) iconWidth, (int) iconHeight,
                                    Image.SCALE_SMOOTH);
                            imageLabel.setIcon(new ImageIcon(scaledImage));
                            imageLabel.setBorder(blackBorder);
                            al.add("Name :");
                            al.add(BrowserInformationAreaBackend
                                    .getThemeName(selectedNode));
                            getLastModificatonDate(fileobj);
                            getSize(fileobj);
                            getFormat(path);

                            int rstart = 0;
                            int rend = 0;
                            for (int i = 0; i < al.size(); i = i + 2)
                            {
                                rstart = i;
                                rend = i + 1;

                                data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(rstart) + "</B></TD>");
                                data.append("<TD ALIGN=LEFT>"
                                        + (String) al.get(rend) + "</TD></TR>");
                            }
                            data.append("</HTML></TABLE>");
                            textDisplay.setText(data.toString());
                            al.clear();
                        }
                    }
                }
                textDisplay.setText(data.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                al.clear();
                textDisplay.setText("");
            }
        }
        else
        {
            clearInfoArea();
        }
    }

    /**
     * Shows a library image with theme name and element id rows. A null image leaves the display
     * unchanged. The element id comes from LibraryBackEnd state that the caller must have set for
     * this image.
     */
    public void changeLabel(PlanarImage img, String themeName)
    {
        try
        {
            if (img != null)
            {
                BufferedImage bufferImage = img.getAsBufferedImage();
                getImageDimension(bufferImage);
                Image simg = bufferImage.getScaledInstance((int) iconWidth,
                        (int) iconHeight, Image.SCALE_SMOOTH);
                imagePath = null;
                imageLabel.setIcon(new ImageIcon(simg));
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                al.add("Theme Name :");
                al.add(themeName);
                al.add("Element Id :");
                al.add(LibraryBackEnd.getElementId());
                int rstart = 0;
                int rend = 0;
                for (int i = 0; i < al.size(); i = i + 2)
                {
                    rstart = i;
                    rend = i + 1;

                    data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(rstart) + "</B></TD>");
                    data.append("<TD ALIGN=LEFT>" + (String) al.get(rend)
                            + "</TD></TR>");
                }
                data.append("</HTML></TABLE>");
                textDisplay.setText(data.toString());
                al.clear();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            imageLabel.setIcon(null);
            imageLabel.setText("");
            textDisplay.setText("");
        }
    }

    /**
     * Stores the icon size in iconWidth and iconHeight; a null image leaves the previous values in
     * place. For example, a 20 by 100 image becomes 20 and -1, a 100 by 20 image becomes -1 and
     * 20, and a 60 by 50 image keeps 60 by 50.
     */
    private void getImageDimension(BufferedImage img)
    {
        float iw = 0, ih = 0;
        if (img != null)
        {
            iw = img.getWidth(); /* Width of the image. */
            ih = img.getHeight();/* height of the image. */
            if (iw < minSizeForIcons)
            {
                iconWidth = iw;
                iconHeight = -1;
                return;
            }
            if (ih < minSizeForIcons)
            {
                iconWidth = -1;
                iconHeight = ih;
                return;
            }
            /*
             * if the image is smaller than our preffered size
             */
            if (iw < preferredSizeForIcons && ih < preferredSizeForIcons)
            {
                iconWidth = iw;
                iconHeight = ih;
                return;
            }
            // Ratio of the long side to the short side. Below 5, the short side is scaled to 80;
            // otherwise it is scaled to 35 so thin strips stay small.
            float eyegroove = Math.max(iw, ih) / Math.min(iw, ih);
            float newX, newY;
            /* if bigger side is more than x times the smaller side... */
            if (eyegroove < 5)
            {
                // For 200 by 100, the ratio is 2, so the long side becomes 200 * (80 / 100) = 160
                // and the short side 80, giving 160 by 80. The division is in float because min
                // returns a float.
                newX = Math.max(iw, ih)
                        * (preferredSizeForIcons / Math.min(iw, ih));
                newY = preferredSizeForIcons;
            }
            else
            {
                // For 100 by 600, the ratio is 6, so the long side becomes 600 * (35 / 100) = 210
                // and the short side 35.
                newX = Math.max(iw, ih)
                        * (minSizeForIcons / Math.min(iw, ih));
                newY = minSizeForIcons;
            }
            /* Swap x to y and y to x... */
            if (ih > iw)
            {
                // newX always holds the long side, so for a tall image it becomes the height. The
                // 100 by 600 case yields width 35 and height 210.
                iconHeight = (int) newX;
                iconWidth = (int) newY;
            } /* Use the values as are */
            else
            {
                iconWidth = (int) newX;
                iconHeight = (int) newY;
            }
            return;
        }
        return;
    }

    private void getFileName(File fileobj)
    {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_NAME") + " :");
        al.add(fileobj.getName());
    }

    private void getThemeName(File fileobj)
    {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_THEMENAME")
                + " :");
        al.add(fileobj.getName());
    }

    private void getLastModificatonDate(File fileobj)
    {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(fileobj.lastModified());
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_DATE") + " :");
        // Calendar months start at 0, hence the +1. The result reads day.month.year in the default
        // time zone. A missing file reports lastModified 0, which gives the epoch date.
        al.add(cal.get(Calendar.DATE) + "." + (cal.get(Calendar.MONTH) + 1)
                + "." + cal.get(Calendar.YEAR));
    }

    private void getSize(File fileobj)
    {
        // Uses decimal kilobytes with integer division: 1999 bytes shows as "1 KB", while exactly
        // 1000 bytes shows as "1000 Bytes".
        if ((fileobj.length() > 1000))
        {
            al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_SIZE") + " :");
            al.add((fileobj.length() / 1000) + " KB");
        }
        else
        {
            al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_SIZE") + " :");
            al.add(fileobj.length() + " Bytes");
        }
    }

    private void getResolution(BufferedImage img)
    {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_RESOLUTION")
                + " :");
        // Reads the field im, so the argument is not used for the numbers.
        al.add(im.getWidth() + " X " + im.getHeight());
    }

    private void getResolutionforSvg(BufferedImage img)
    {
    }

    private void getFormat(String path)
    {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_FORMAT") + " :");
        // Text after the last dot, e.g. "png" for "themes/a.png"; a path without a dot is returned
        // whole.
        al.add((path.substring(path.lastIndexOf('.') + 1, path.length())));
    }

    private void getThemeGrahicFormat(String format)
    {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_FORMAT") + " :");
        al.add(format);
    }

    private boolean isImage(String path)
    {
        // Pattern.matches must cover the whole lowercased path, so ".PNG" matches but "a.png.txt"
        // does not. The first matching pattern ends the scan.
        for (int i = supportedImageFormats.length - 1; i >= 0; i--)
        {
            if (Pattern.matches(supportedImageFormats[i], path.toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Drags only when a file path is shown, an icon is present and the file filter classes the
        // path as an image. The payload is the path as a plain string.
        if (imagePath != null && imageLabel.getIcon() != null
                && BrowserFileFilter.isImage(imagePath))
        {
            StringSelection selection = new StringSelection(imagePath);
            Image image = ((ImageIcon) imageLabel.getIcon()).getImage();
            // The negative half-size offset centres the drag image on the cursor; an 80 by 60 icon
            // gives (-40, -30).
            dragSource.startDrag(dge, null, image, new Point(
                    (image.getWidth(null) / -2),
                    (image.getHeight(null) / -2)), selection, this);
        }
    }

    /**
     * The drag source gives no feedback and does no cleanup; once started, the drop target handles
     * the path.
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    public void dragExit(DragSourceEvent dse)
    {
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    public boolean handleEvent(EventId evtId, HashMap map)
    {
        if (evtId.equals(EventTag.SetSelectedNodePath))
        {
            // Only SetSelectedNodePath is handled; the node is taken from the map's "selectedNode"
            // entry.
            changeLabel(map.get("selectedNode"));
        }
        return false;
    }
}
