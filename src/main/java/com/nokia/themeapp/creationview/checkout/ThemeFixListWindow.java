package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppInternalFrameUI;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeList;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.ListSelectionModel;

/**
 * Creates new fix list window with all the selected elements on the to be fixed
 * list.
 *
 */
public class ThemeFixListWindow extends ThemeInternalFrame implements MouseListener, MouseMotionListener, EventHandler, ActionListener {

    /**
     * Fix list contains all the elements which needs to be fixed
     */
    private ThemeList fixList;

    /**
     * Default list containing FixListObject objects to display in fix list.
     */
    private DefaultListModel defaultList = null;
    /**
     * List containing identifiers of all added elements.
     */
    private List elementList = new ArrayList();
    /**
     * Fetch resources from Bundle
     */
    private ResourceBundle bundle = ThemeAppBundle.getPropBundle();
    private ResourceBundle locBundle = ThemeAppBundle.getLocale();
    private EventManager manageEvent = null;
    private ThemeButton closeButton = null;
    private ThemeLabel titleLabel = null;
    private ThemePanel buttonPanel = null;
    private ThemeScrollPane listScrollPane = null;
    private Point point = null;

    /**
     * Constructs new ThemeFixListWindow window for the element checkout dialog
     * and sets the size of its content.
     */
    public ThemeFixListWindow(String title, EventManager manageEvent) {
        super(title);
        setUI(new ThemeAppInternalFrameUI(new JInternalFrame("heeheh")));
        this.manageEvent = manageEvent;        
        elementList = new ArrayList();
        defaultList = new DefaultListModel();
        createUI();
        // Registers for save events so that handleEvent can drop saved elements from the list.
        this.manageEvent.registerEvent(EventTag.RefreshOnSave, this);        
    }

    /**
     * Method used to add element on to the list.
     *
     * @param compo the fix list object to add.
     */
    public void addComp(FixListObject compo) {
        // Objects already in the model (by equals) are not added again. Each successful add moves
        // the selection back to the first row.
        if (!defaultList.contains(compo)) {
            defaultList.addElement(compo);
            if (defaultList.size() >= 1) {
                fixList.setSelectedIndex(0);
            }
        }
    }

    /**
     * Method used to clear all the elements of the list.
     */
    public void emptyList() {
        // Previous states are restored before the model is cleared; doing it afterwards would
        // leave no objects to restore.
        setPreviousStateForAllFixListObjects();
        defaultList.removeAllElements();
        // Unlike emptyCompList, this also drops every stored element id.
        for (ListIterator it = elementList.listIterator(); it.hasNext();) {
            String id = (String) it.next();
            it.remove();
        }
    }

    /**
     * Method used to clear all the elements of the List.
     */
    public void emptyCompList() {
        setPreviousStateForAllFixListObjects();
        defaultList.removeAllElements();
    }

    /**
     * Method for removing element from the default list.
     */
    public void removeComponentWithName(Object selElem) {
        if (defaultList.contains(selElem)) {
            defaultList.removeElement(selElem);
        }
    }

    /**
     * Removes an element with the theme name from the lists.
     *
     * @param themeName the theme name of the element to be removed.
     */
    public void removeElementWithName(String themeName) {
        if (defaultList.contains(themeName)) {
            // The index found in the display model is also removed from the id list, so both lists
            // must hold their entries in the same order.
            int index = defaultList.indexOf(themeName);
            defaultList.remove(index);
            elementList.remove(index);
        }
    }

    /**
     * Removes an element with the identification string from the lists.
     *
     * @param id the identification string of the element to be removed.
     */
    public void removeElementWithId(String id) {
        if (elementList.contains(id)) {
            // The same index is removed from both lists, which relies on the display model and the
            // id list staying in step.
            int index = elementList.indexOf(id);
            defaultList.remove(index);
            elementList.remove(index);
        }
        // Make the window invisible if the list has no
        // elements anymore.
        if (elementList.size() == 0) {
            setVisible(false);
        }
    }

    /**
     * Tells if the container contains an element with the identification
     * string.
     *
     * @param id the identification string.
     * @return - true if the container contains the element, otherwise false.
     */
    public boolean containsId(String id) {
        return elementList.contains(id);
    }

    /**
     * Method which creates the user interface of fix list
     */
    public void createUI() {
        this.setClosable(true);
        try {
            // A vetoed reopen is only printed, and construction continues.
            setClosed(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fixList = new ThemeList(defaultList);
        fixList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fixList.setSelectedIndex(0);
        fixList.setBorder(BorderFactory.createMatteBorder(8, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()));
        fixList.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
        fixList.addMouseListener(this);
        listScrollPane = new ThemeScrollPane(fixList);
        listScrollPane.setBorder(BorderFactory.createEmptyBorder());
        listScrollPane.setBackground(FontAndColorChooser.getColorForBrowserBackground());
        listScrollPane.setBackground(Color.black);
        ImageIcon closeImageIcon = new ImageIcon(ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE"));
        closeButton = new ThemeButton(closeImageIcon);
        closeButton.setBackground(FontAndColorChooser.getBackgroundColor());
        closeButton.addActionListener(this);
        String s1 = locBundle.getString("FIX_LIST");
        titleLabel = new ThemeLabel(s1);
        titleLabel.setFont(new Font("Verdana", Font.BOLD, 9));
        buttonPanel = new ThemePanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(titleLabel);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(closeButton);
        buttonPanel.setBackground(FontAndColorChooser.getColorForBrowserBackground());
        buttonPanel.addMouseListener(this);
        buttonPanel.addMouseMotionListener(this);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(buttonPanel, BorderLayout.NORTH);
        this.getContentPane().add(listScrollPane, BorderLayout.CENTER);
        // Position and size come from the "FixListWindow" entry. The window starts hidden and is
        // shown elsewhere.
        Rectangle rect = ThemeController.compSizes.getComponentSize("FixListWindow");
        int recx = rect.x;
        int recy = rect.y;
        int recwidth = rect.width;
        int recheight = rect.height;
        this.setTitle(s1);
        this.setLocation(recx, recy);
        this.setSize(recwidth, recheight);
        this.setVisible(false);
    }

    /**
     * This method returns the list of selected element ids.
     *
     * @return List containing selected ids.
     */
    public List getElementIds() {
        // Returns the live id list, so changes made by callers affect this window's state.
        return elementList;
    }

    /**
     *
     * @return List default list containing List of element data.
     */
    public List getComponentList() {
        // Returns a copy, so callers can change it without touching the displayed model.
        List list = new ArrayList();
        for (int i = 0; i < defaultList.size(); i++) {
            list.add(defaultList.get(i));
        }
        return list;
    }

    /**
     * Checks that the component list is empty or not.
     *
     * @return Returns true when the list is empty otherwise returns false.
     */
    public boolean isEmpty() {
        if (defaultList.size() == 0) {
            return true;
        }
        return false;
    }

    public void refresh() {
        fixList.updateUI();
        fixList.repaint();
    }

    /**
     * Mouse clicked method doubleclick on fixlist element request refresh event
     *
     * @param me MouseEvent
     */
    public void mouseClicked(MouseEvent me) {
        Object source = me.getSource();
        if (source.equals(fixList)) {
            //If there is double click on a fixlist object create showElement data and raise refresh event.
            if (me.getClickCount() == 2) {
                // The size check keeps an empty model from being indexed. The cast below assumes
                // every entry is a FixListObject, unlike handleEvent, which checks the type first.
                int index = fixList.locationToIndex(me.getPoint());
                if (defaultList.size() != 0) {
                    FixListObject fixlistobject = (FixListObject) defaultList.get(index);
                    HashMap leid = ThemeEditBackend.getRefreshMap(fixlistobject.getThemeEntity(), true);
                    manageEvent.raiseEvent(EventTag.Refresh, leid);
                }

            }
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        Object source = me.getSource();
        if (source.equals(buttonPanel)) {
            // Only presses on the title panel set the drag anchor. Presses on the list do not move
            // the window.
            point = me.getPoint();
        }
    }

    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Handle events like refresh on save.
     *
     * @param eid EventId
     * @param list HashMap
     * @return boolean boolean
     */
    public boolean handleEvent(EventId eid, HashMap list) {

        if (eid.equals(EventTag.RefreshOnSave)) {
            if (list.containsKey("selectedElement")) {
                // Entries are matched by identifier rather than by object equality. Only the first
                // match is removed, and the method returns false whether or not anything matched.
                String selectedElement = ThemeCheckOutDialogBackEnd.getIdentifier(list.get("selectedElement"));
                for (int i = 0; i < defaultList.getSize(); i++) {
                    Object obj = defaultList.get(i);
                    if (obj instanceof FixListObject) {
                        FixListObject fixListElement = (FixListObject) obj;
                        String id = ThemeCheckOutDialogBackEnd.getIdentifier(fixListElement.getThemeEntity());
                        if (id.equals(selectedElement)) {
                            removeComponentWithName(fixListElement);
                            elementList.remove(id);
                            refresh();

                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(closeButton)) {
            // Closing only hides the window. The list contents and ids are kept.
            setVisible(false);
        }
    }

    public void mouseDragged(MouseEvent me) {
        Object source = me.getSource();
        if (source.equals(buttonPanel)) {
            // Stays null until the first press on the title panel, so a drag before any press is
            // ignored.
            if (point != null) {
                Point loc = this.getLocation();
                Point point1 = me.getPoint();
                // The press point and the drag point are both in title-panel coordinates, which
                // move with the window, so the difference is the distance to shift. Pressed at
                // (20,5) and dragged to (35,9), the window moves by (15,4).
                int x = point1.x - point.x;
                int y = point1.y - point.y;
                this.setLocation(loc.x + x, loc.y + y);
            }
        }
    }

    public void mouseMoved(MouseEvent me) {
    }

    /**
     * Restores each entry's saved previous state. emptyList and emptyCompList call this before
     * removing entries.
     */
    public void setPreviousStateForAllFixListObjects() {
        for (int i = 0; i < this.defaultList.getSize(); i++) {
            Object object = defaultList.getElementAt(i);
            if (object instanceof FixListObject) {
                FixListObject fixListObject = (FixListObject) object;
                fixListObject.setState(fixListObject.getPreviousState());
                fixList.repaint();
            }
        }
    }

    /**
     * Marks every entry "not done", selects the first row and raises Refresh for it. With an empty
     * list the selected value is null, so no event is raised.
     */
    public void changeStatus() {
        for (int i = 0; i < defaultList.getSize(); i++) {
            Object obj = defaultList.get(i);
            if (obj instanceof FixListObject) {
                FixListObject fixListElement = (FixListObject) obj;
                fixListElement.setState("not done");
            }
        }
        fixList.repaint();
        fixList.setSelectedIndex(0);
        Object obj = fixList.getSelectedValue();
        if (obj instanceof FixListObject) {
            FixListObject fixListElement = (FixListObject) obj;
            HashMap leid = ThemeEditBackend.getRefreshMap(fixListElement.getThemeEntity(), true);
            manageEvent.raiseEvent(EventTag.Refresh, leid);
        }
    }
}
