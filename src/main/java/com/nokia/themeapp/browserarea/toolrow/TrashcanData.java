package com.nokia.themeapp.browserarea.toolrow;

import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * This class is are Data items for each item of the trashcan list.
 * The data value are passed to the Renderer to get the name and icon.
 */
class TrashcanData
{
    /** Size of icon. */
    private static int iconSize = 20;

    
    /** ImageIcon for the items(basically directories in the trash can)  */
    private static ImageIcon folderIcon = createFolderIcon();

    
    /** ImageIcon for the items(basically files in the trashcan)  */
    private static ImageIcon fileIcon = createFileIcon();

    
    /** Path of the item in the trashcan */
    private String deletedFilePath;

    
    /** Name of the deleted item */
    private String deletedFileName;

    
    /** Name of the item in the working area */
    private String dataName;

    
    /** Path of working area */
    private String filePath;

    
    /** Icon for the current item */
    private ImageIcon dataIcon = null;

    
    /**
     * Constructor, its called for each data body.
     * @param deletedFilePathInput Path of the deleted body.
     * @param dataFilePathInput Path of the body.
     */
    TrashcanData(String deletedFilePathInput, String dataFilePathInput)
    {
        // Both paths are kept as given. The names are the last path element of each.
        deletedFilePath = deletedFilePathInput;
        filePath = dataFilePathInput;

        File deletedFile = new File(deletedFilePathInput);
        File originalFile = new File(dataFilePathInput);
        deletedFileName = deletedFile.getName();
        dataName = originalFile.getName();
        

        // The icon depends on the trashcan copy, not the original path. If the copy does not
        // exist, isDirectory is false and the file icon is used.
        if (deletedFile.isDirectory())
        {
            dataIcon = folderIcon;
        }
        else
        {
            dataIcon = fileIcon;
        }
    }

    
    /**
     * Returns the absolute path of the body in the working area.
     * @return String The absolute path of the body in working area.
     */
    String getFilePath()
    {
        return filePath;
    }

    
    /**
     * Returns the absolute path of the body in the trash can.
     * @return String Return the absolute path of the item in the trash can.
     */
    String getDeletedFilePath()
    {
        return deletedFilePath;
    }

    
    /**
     * Returns the name of the body in the working area.
     * @return String The name of the body in working area.
     */
    String getFileName()
    {
        return dataName;
    }

    
    /**
     * Returns the name of the body in the trashcan.
     * @return String Return the name of the item in the trash can.
     */
    String getDeletedFileName()
    {
        return deletedFileName;
    }

    
    /**
     * Returns the icon of the body.
     * @return ImageIcon The icon of the data body.
     */
    ImageIcon getImageIcon()
    {
        return dataIcon;
    }

    
    /**
     * Creates the folder icon.
     * @return ImageIcon The folder icon.
     */
	private static ImageIcon createFolderIcon()
    {
        // Runs once, while the class initialises. Both icons are shared by every item.
        Image foldericon = null;

        try
        {
            FileInputStream fileStream = new FileInputStream(BrowserProperty.getProperties("BROWSER_FOLDER_ICON"));
            BufferedImage varImage;
            try
            {
                varImage = ImageIO.read(fileStream);
            }
            finally
            {
                fileStream.close();
            }

            // The size is scaled per axis and truncated. For example, a width factor of 1.25 gives
            // 20 * 1.25 = 25 pixels, and 1.3 gives 26.
            foldericon = varImage.getScaledInstance(
                (int) (iconSize * ComponentSizes.wdthFtr()),
                (int) (iconSize * ComponentSizes.hghtFtr()), Image.SCALE_SMOOTH);
        }
        catch (Exception ex)
        {
        	// The user sees this message when the folder icon cannot be read.
        	ThemeOptionPane.showMessageDialog(null,
        			BrowserProperty.getPropLocale("TRASHCAN_FOLDERICON_ERR_MSG"));
        }
        return foldericon == null ? new ImageIcon() : new ImageIcon(foldericon);
    }

    
    /**
     * Creates the file icon.
     * @return ImageIcon The file icon.
     */
	private static ImageIcon createFileIcon()
    {
        // Unlike the folder icon, a failure here shows no message.
        Image fileicon = null;

        try
        {
            FileInputStream fileStream = new FileInputStream(BrowserProperty.getProperties("BROWSER_FILE_ICON"));
            BufferedImage varImage;
            try
            {
                varImage = ImageIO.read(fileStream);
            }
            finally
            {
                fileStream.close();
            }

            fileicon = varImage.getScaledInstance(
                (int) (iconSize * ComponentSizes.wdthFtr()),
                (int) (iconSize * ComponentSizes.hghtFtr()), Image.SCALE_SMOOTH);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return fileicon == null ? new ImageIcon() : new ImageIcon(fileicon);
    }
}
