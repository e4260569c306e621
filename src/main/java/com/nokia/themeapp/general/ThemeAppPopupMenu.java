/*
 * Popup menu that takes one of three forms: empty with items added later by refreshPopupMenu, one
 * ThemeMenuItem per given string, or a single panel holding a slider. One listener field holds
 * either an ActionListener or a ChangeListener and is cast when used, so each form must receive
 * the matching listener type. updatePopupMenu and refreshPopupMenu depend on child index i being
 * the item for menuItems[i].
 */
package com.nokia.themeapp.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.guicomponents.ThemeMenuItem;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemePopupMenu;
import com.nokia.themeapp.guicomponents.ThemeSlider;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

/**
 * This class creates the popup menu.
 *
 */
public class ThemeAppPopupMenu extends ThemePopupMenu {

    /**
     * Item names in the same order as the child components; null until items are supplied.
     */
    private String[] menuItems;
     /**
      * Held as EventListener so both listener types fit; a wrong type fails with
      * ClassCastException only when items or the slider are created.
      */
     private EventListener listener;
    /**
     * Set only by the slider constructor; setSliderValue needs that form.
     */
    private ThemeSlider slider = null;

    public ThemeAppPopupMenu(ActionListener l) {
        listener = l;
        // Alpha 0 makes the menu's own background fully transparent.
        setBackground(new Color(0,0,0,0));
        setBorder(FontAndColorChooser.getBorderForPopupMenu());
    }

    /**
     * Constructor
     * @param menuItems Menu items.
     * @param l Action listener
     */
    public ThemeAppPopupMenu(String[] menuItems, ActionListener l) {
        this.menuItems = menuItems;
        listener = l;
        setBackground(new Color(0,0,0,0));

        // Menu size comes from the "CreationToolBox" entry of the shared component size registry.
        Rectangle r = ThemeController.compSizes.getComponentSize("CreationToolBox");
        setSize((int)r.getWidth(),(int)r.getHeight());

        setBorder(FontAndColorChooser.getBorderForPopupMenu());

        createPopupMenu();
    }

     public ThemeAppPopupMenu(String iconSize, int start, int end, ChangeListener listener1) {
        listener = listener1;
        setBackground(new Color(0,0,0,0));
        setBorder(FontAndColorChooser.getBorderForPopupMenu());
        // The slider's name is set to iconSize, so listeners can read it through getName on the
        // event source.
        createPopupMenuWithSlider(iconSize, start, end);
    }

    /**
     * Method to create a popup menu with the given menu items.
     */
   private void createPopupMenu() {
        // Each item is added and then fetched back by index; this works only because the menu
        // starts empty, so item i is child i.
        int count = 0;
        while (count < menuItems.length) {
            add(new ThemeMenuItem(menuItems[count]));
            ((ThemeMenuItem)getComponent(count)).addActionListener((ActionListener)listener);
            count++;
        }
    }

   private void createPopupMenuWithSlider(String iconSize, int start, int end){
       ThemePanel panel = new ThemePanel();
       slider = new ThemeSlider(start, end);
       slider.setName(iconSize);
       slider.addChangeListener((ChangeListener)listener);

        panel.add(slider);
        add(panel);

   }

   /**
    * Requires the slider constructor; in the other two forms slider is null.
    */
   public void setSliderValue(int val){
       slider.setValue(val);
   }

    /**
     * Method to enable or disable the menu items.
     * @param allMenuItemStates HashMap object.
     */
    public void updatePopupMenu(Map allMenuItemStates) {

        // Callers must pass a HashMap whose keys are item names and whose values are Boolean. Keys
        // that match no item are ignored, and a name listed twice in menuItems updates both items.
        HashMap temp = (HashMap) allMenuItemStates;
        Set keys = temp.keySet();
        Object[] values = keys.toArray();
        int count = 0;

        while (count < values.length) {
            // Example: {"Copy" -> false} with menuItems {"Cut", "Copy"} disables child 1 and
            // leaves child 0 unchanged.
            boolean state = ((Boolean) temp.get((String) values[count])).booleanValue();
            int count1 = 0;
            while (count1 < menuItems.length) {
                if (menuItems[count1].equals((String) values[count])) {
                    ((ThemeMenuItem)getComponent(count1)).setEnabled(state);
                }
                count1++;
            }
            count++;
        }
    }

    /**
     * Method to set the components of the popup menu.
     * @param menuItemsList List of menu item names.
     */
    public void refreshPopupMenu(String[] menuItemsList) {
        // count1 stays 0, so child 0 is removed once per old item, which clears the first
        // menuItems.length children; nothing is removed when menuItems is still null.
        int count = 0;
        int count1 = 0;
        if(menuItems!=null) {
            while (count < menuItems.length) {
                remove(count1);
                count++;
            }
        }

        menuItems = menuItemsList;

        count = 0;
        count1 = 0;
        // Adds the new items in order, so the child at index count1 is the item for
        // menuItems[count].
        while (count < menuItemsList.length) {
            add(new ThemeMenuItem(menuItems[count]));
            ((ThemeMenuItem)getComponent(count1)).addActionListener((ActionListener)listener);
            count++;
            count1++;
        }
    }
}
