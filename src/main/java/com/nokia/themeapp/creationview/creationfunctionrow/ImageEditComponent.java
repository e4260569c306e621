package com.nokia.themeapp.creationview.creationfunctionrow;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppPopupMenu;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeMenuItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 * ImageEditComponent class to show the Image edit option
 *
 */
public class ImageEditComponent extends ThemeComponent implements MouseListener, ActionListener {

    /**
     * To check whether the Function Row is in focus
     */
    private boolean isEntered = false;
    /**
     * To get the Rectangle for the entire edit component
     */
    private Rectangle rect;
    /**
     * Planar Image
     */
    private PlanarImage pi;
    /**
     * BufferedImage
     */
    private BufferedImage bi;
    /**
     * Font to get the font type for the open in option
     */
    private Font font = null;
    /**
     * PopUpMenu to show the availabe edit applications
     */
    private ThemeAppPopupMenu popupEdit = null;
    /**
     * Names of the edit applications shown in the popup menu
     */
    private static String[] editStrings = null;
    /**
     * Rectangle for the open in option
     */
    private Rectangle editRect = new Rectangle(0, 0, 0, 0);
    /**
     * Rectangle for tghe image displayed near the open in option
     */
    private Rectangle imageRect = new Rectangle(0, 0, 0, 0);
    /**
     * HashMap to contain the event information
     */
    private HashMap map = new HashMap();
    /**
     * EventManager to raise the event
     */
    private EventManager localManager;

    /**
     * Constructor for the ImageEditComponent
     * @param localMgr - EventManager to raise the event
     */
    public ImageEditComponent(EventManager localMgr) {
        // The manager must be set before any click, since both mouse handlers raise events through
        // it.
        this.localManager = localMgr;
        font = FontAndColorChooser.getFontForNewSkinFuncRow();
        // Loading the arrow here means paint never has to read the image file.
        createDownArrowIcon();
        // Starts with the two image choices; a later static call can swap them for the sound list.
        createPopUp(false);
        addMouseListener(this);
        repaint();
    }

    /**
     * Static, so it replaces the menu names for every instance, including popups opened later.
     */
    public static void createPopUp(boolean isSound) {

        if (isSound) {
            editStrings = new String[1];
            editStrings[0] = "Sound";
        } else {
            editStrings = new String[2];
            editStrings[0] = "Vector";
            editStrings[1] = "Bitmap";
        }
    }

    /**
     * Method to create Image Icon for the down arrow
     */
    private void createDownArrowIcon() {
        // The icon path comes from the property bundle key, not the locale bundle.
        String downArrowIconString = ThemeAppBundle.getPropBundle().getString("TOOLBOX_DOWNARROW_ICON");
        try {
            pi = ThemeappJaiUtil.loadImage(downArrowIconString, 0, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The buffered copy is made once and reused on every paint.
        bi = pi.getAsBufferedImage();
    }

    /**
     * Method to paint ImageEditComponent Dialog
     */
    public void paint(Graphics g) {
        // The green outline shows only while the pointer is inside; rect is set on entry, so it is
        // never read before then.
        if (isEntered) {
            g.setColor(Color.green);
            g.drawRect(0, 0, rect.width - 1, rect.height - 1);
        }
        g.setFont(font);
        g.setColor(Color.BLACK);

        // Text starts at x 8 and the arrow is drawn at x 30, which lines up with the 30 pixel wide
        // edit area set in mouseEntered.
        g.drawString(ThemeAppBundle.getLocale().getString("NEWTHEME_TOOL_BAR_OPEN_IN"), 8, 13);
        ((Graphics2D) g).drawRenderedImage(bi, AffineTransform.getTranslateInstance(30, 1));
    }

    /**
     * Method to handle Mouse clicked event
     */
    public void mouseClicked(MouseEvent ex) {
        int x = ex.getX();
        int y = ex.getY();
        // Both areas are empty until the first mouseEntered, so clicks before that do nothing.
        if (editRect.contains(x, y)) {
            map.clear();
            // Sent under the key "boolean" so the listener can tell a text click from a menu
            // choice, which uses "editImageApplication".
            map.put("boolean", new Boolean(true));
            localManager.raiseEvent(EventTag.CreationFunctionRowEdit, map);
        }
    }

    /**
     * Method to handle Mouse pressed event
     */
    public void mousePressed(MouseEvent ex) {
        int x = ex.getX();
        int y = ex.getY();
        if (imageRect.contains(x, y)) {
            maybeShowPopup(ex);
        }
    }

    public void mouseReleased(MouseEvent ex) {
        int x = ex.getX();
        int y = ex.getY();
        if (imageRect.contains(x, y)) {
            maybeShowPopup(ex);
        }
    }

    public void mouseEntered(MouseEvent ex) {
        // The areas are rebuilt on each entry so they follow the current bounds. With the
        // preferred width of 35, editRect covers x 0 to 29 and imageRect starts at x 31 with width
        // 4.
        rect = getBounds();
        editRect = new Rectangle(0, 0, 30, rect.height);
        imageRect = new Rectangle(editRect.width + 1, 0, rect.width - 31, rect.height);
        isEntered = true;
        repaint();
    }

    public void mouseExited(MouseEvent ex) {
        isEntered = false;
        repaint();
    }

    /**
     * Method to show pop-uo for the ImageEdit option
     * @param ex - MouseEvent to show the pop-up
     */
    private void maybeShowPopup(MouseEvent ex) {
        // A new menu is built on each call, so it always lists the current editStrings.
        popupEdit = new ThemeAppPopupMenu(editStrings, this);
        // The menu opens just inside the arrow area. With imageRect at x 31 and height 10 it opens
        // at (35, 6).
        popupEdit.show(ex.getComponent(), (int) (imageRect.getX() + 4), (int) (imageRect.getHeight() - 4));
    }

    /**
     * Method to perform action according to the Event
     * @param e - Action Event
     */
    public void actionPerformed(ActionEvent e) {
        // Get the ThemeMenuItem from the popup menu
        ThemeMenuItem mi = (ThemeMenuItem) e.getSource();
        if (mi != null) {
            // The item's position in the menu indexes editStrings, so the menu must hold one item
            // per string, in the same order.
            int loc_popupItems = popupEdit.getComponentIndex(mi);
            // The same map is cleared and reused, so it carries only this choice and no "boolean"
            // key.
            map.clear();
            map.put("editImageApplication", editStrings[loc_popupItems]);
            localManager.raiseEvent(EventTag.CreationFunctionRowEdit, map);
            System.out.println("item selexted is:" + editStrings[loc_popupItems]);
        }
    }
}
