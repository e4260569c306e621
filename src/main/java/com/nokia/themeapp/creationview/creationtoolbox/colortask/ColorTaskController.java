/*
 * Implements a frameless internal dialog for recolouring parts of a theme: a tree of editable
 * items on the left, an embedded colour-slider panel and a scaled preview image on the right, with
 * Save and Cancel below. The constructor builds the layout and listens for ThemeTabChanged on the
 * global event manager, which stores the newly selected theme and hides the frame. setModel builds
 * the tree for that theme and subscribes to colour events on the latest edit panel's manager; it
 * has to run before Save or a colour event is handled, since those use the tree controller and
 * local manager it sets. Colour events and drops onto the preview all end in setThemeGraphic. Save
 * raises refresh events and then clears the edit cache, while Cancel and Escape only clear it.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaBackend;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeSplitPane;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ColorTask Controller to handle view - model interactions.
 */
public class ColorTaskController  extends ThemeInternalFrame
		implements ActionListener, EventHandler,DropTargetListener,ComponentListener {
	
	/**
	 * Starts as the frame's bounds at construction time and is then moved along by
	 * ChooserMouseListener, which positions the frame from it on every drag.
	 */
	public Rectangle rect;

    /*Variable to store the selected color.*/
    private Color color = null;

    /*The color chooser dialog. this variable is used to get the access of the color panel so that the event
    fired can be registered */
    private ThemeDialog colorChooser = null;

    private ThemeDialog dialogTest = null;
    
    /**
     * Provides the colour panel embedded in colorisePanel; setSliderValue receives the RGB arrays
     * that come from setSliders events and from drops.
     */
    private ThemeAppColorChooserTask saColorChooser = null;

    /*The view objects*/
    private ThemeButton save = null;
    private ThemeButton cancel = null;
    /**
     * Null while the constructor runs, so the scroll pane starts empty; setModel replaces it with
     * the tree built by ColorTaskTreeController.
     */
    private ThemeTree trColorTaskTree = null;
    /**
     * The theme the current tree was built for; setModel compares it with theme to skip
     * rebuilding, and resets it to null when a build fails.
     */
    private Object themeObject = null;
    /**
     * Set in setModel from ThemeEditPanel.latestEventManager; colour events are received on it and
     * save events are raised on it.
     */
    private EventManager localManager = null;
    /**
     * Read from ThemeController's static field when the instance is created, so that manager has
     * to exist before any ColorTaskController is constructed.
     */
    private EventManager globalManager = ThemeController.globalEventManager;
    /**
     * Tree controller for the current theme; supplies the tree, its root for saving and for the
     * fallback selection, and the default and last-selected previews.
     */
    private ColorTaskTreeController obj = null;

    /**___________Variables to handle Drag n Drop_______ */
    private DropTarget dropTarget = null;
    private ThemePanel mainPanel ;
        /**
         * Static so that the static setPreviewScreen can repaint it; it holds the panel of the
         * most recently constructed instance.
         */
        private static ThemePanel previewPanel =null;
        private ThemePanel topRightPanel = null;
        private ThemePanel topLeftPanel = null;
            /**
             * Static image drawn by previewPanel; it is always created as an ImageIcon, which
             * paintComponent relies on when it casts it.
             */
            private static Icon preview = null;
            /**
             * Static label set in setModel to ColorTaskBackend.getTitle for the current theme.
             */
            private static ThemeLabel title;
    private Object theme = null; //set from the selected gallery tab when the theme tab changes

    /**
     * Fixed-size holder for the colour panel, centred inside coloriseMainPanel, which carries the
     * border and stretches with the split pane.
     */
    private ThemePanel colorisePanel  = null;
    private ThemePanel coloriseMainPanel = null;


    /**
     * Scroll pane whose viewport receives the tree each time setModel rebuilds it.
     */
    private ThemeScrollPane scpColorTaskTree = null;

    /*To handle escape button event*/
    private final KeyStroke Escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    
    /**
     * Builds the full layout once; the tree is only filled in later by setModel.
     */
    public ColorTaskController() {

        // A tab change hides this frame and records the new theme, so the next setModel call
        // rebuilds for it.
        globalManager.registerEvent(EventTag.ThemeTabChanged, this);
        
     // Adding Escape Key functionality: Pressing Escape key closes Dialog.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(Escape, "Escape");
        // Escape is bound in all three input maps so it closes the frame whichever component
        // inside the root pane has focus.
        this.getRootPane().getInputMap(JComponent.WHEN_FOCUSED).put(Escape, "Escape");
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(Escape, "Escape");
        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                disableColorDialog(); // Close the dialog
            }
        };
        // Both the input maps and this action map use the key "Escape", which links the keystroke
        // to disableColorDialog.
        this.getRootPane().getActionMap().put("Escape", escapeAction);
        ((BasicInternalFrameUI) getUI()).setNorthPane(null);

        // Taken before the frame is laid out, so the drag arithmetic starts from whatever bounds
        // the frame has at this point.
        rect = getBounds();
        
        save = new ThemeButton("Save");
        save.addActionListener(this);
        save.setBorder(RolloverBorder.createEmptyBorder());
        cancel = new ThemeButton("Cancel");
        cancel.addActionListener(this);
        cancel.setBorder(RolloverBorder.createEmptyBorder());
        
        // Both buttons are fixed at 46 by 35 so they have the same size in the button row.
        save.setPreferredSize(new Dimension(46, 35));
        cancel.setPreferredSize(new Dimension(46, 35));

        ChooserMouseListener ml = new ChooserMouseListener();
        //This is the customized dialog for the Color Picker, without buttons like ok,cancel,reset and without a tab for browsing color in palette
        //To use the features of color panel this Dialog is used
        saColorChooser = new ThemeAppColorChooserTask();
        // The colour panel is pinned to 350 by 220, with preferred, maximum and minimum all equal,
        // so layouts never stretch or squeeze it.
        saColorChooser.getColorPanel().setPreferredSize(new Dimension(350, 220));
        saColorChooser.getColorPanel().setMaximumSize(new Dimension(350, 220));
        saColorChooser.getColorPanel().setMinimumSize(new Dimension(350, 220));
        colorChooser = ThemeAppColorChooserTask.createDialog(saColorChooser);

         mainPanel = new ThemePanel();
            ThemePanel buttonPanel = new ThemePanel();
            ThemePanel titlePanel = new ThemePanel();
            ThemeSplitPane splitPane = new ThemeSplitPane();
            // A one-pixel light grey line above and below only; the left and right edges stay
            // unbordered.
            splitPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(228, 228, 228)));
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            // With resize weight 0 any extra width goes to the right-hand side, so the tree keeps
            // the width set by the divider.
            splitPane.setResizeWeight(0);
            splitPane.setDividerSize(4);
            
            ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBorder(BorderFactory.createLineBorder(FontAndColorChooser.getColorForBrowserArea(), 1));
        topRightPanel = new ThemePanel();
        topLeftPanel = new ThemePanel();
        mainPanel.setLayout(new BorderLayout());
        topLeftPanel.setLayout(new BoxLayout(topLeftPanel,BoxLayout.X_AXIS));
        topRightPanel.setLayout(new BoxLayout(topRightPanel,BoxLayout.X_AXIS));
        buttonPanel.setLayout(new BoxLayout(buttonPanel,  BoxLayout.X_AXIS));
        titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(save );
        buttonPanel.add(Box.createRigidArea(new Dimension(6,0)));
        buttonPanel.add(cancel);
        buttonPanel.add(Box.createRigidArea(new Dimension(25,0)));
        // A width of 0 is harmless because BorderLayout gives the PAGE_END component the full
        // width anyway; only the height of 40 matters.
        buttonPanel.setPreferredSize(new Dimension(0, 40));
            titlePanel.setPreferredSize(new Dimension(0, 40));
            titlePanel.add(Box.createRigidArea(new Dimension(30,0)));
            title = new ThemeLabel("");
            title.setFont(FontAndColorChooser.getFontForPrologText());
            titlePanel.add(title);
            ThemePanel treePart = new ThemePanel();
            treePart.setLayout(new BorderLayout());
            
            // trColorTaskTree is still null here, so the scroll pane starts without a view until
            // setModel adds the tree.
            scpColorTaskTree = new ThemeScrollPane(trColorTaskTree);

           scpColorTaskTree.getViewport().setBackground(Color.white);
           scpColorTaskTree.setPreferredSize(new Dimension(150  , 280));
           // The tree side can shrink to 100 pixels wide but keeps the scroll pane's preferred
           // height of 280.
           treePart.setMinimumSize(new Dimension(100,scpColorTaskTree.getPreferredSize().height));

            treePart.add(scpColorTaskTree,BorderLayout.CENTER);

            treePart.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
            coloriseMainPanel = new ThemePanel();
            ThemePanel subPanel = new ThemePanel();
            coloriseMainPanel.setLayout(new GridBagLayout());
          coloriseMainPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
          // All four ComponentListener methods are empty, so this registration has no visible
          // effect.
          coloriseMainPanel.addComponentListener(this);
           colorisePanel = new ThemePanel();
            colorisePanel.setLayout(new BorderLayout());
            // Five pixels taller than the 350 by 220 colour panel, which sits in its centre.
            colorisePanel.setPreferredSize(new Dimension(350, 225));
            colorisePanel.setMaximumSize(new Dimension(350, 225));
            colorisePanel.setMinimumSize(new Dimension(350, 225));
            colorisePanel.add(saColorChooser.getColorPanel(),BorderLayout.CENTER);
            // A single grid cell with no fill and zero weights keeps colorisePanel at its fixed
            // size, centred however large coloriseMainPanel grows.
            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.gridx = 0;
            gbc2.gridy = 0;
            gbc2.anchor = GridBagConstraints.CENTER;
            gbc2.weightx = 0;
            gbc2.weighty = 0;
            gbc2.fill    = GridBagConstraints.NONE;
            // Draws the static preview image scaled to fit and centred, leaving a margin of at
            // least 10 pixels on every side.
            previewPanel = new ThemePanel(){

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Dimension viewport = this.getSize();
        Rectangle previewRectangle =new Rectangle(0,0,viewport.width,viewport.height);
        // Shrinks the drawing area by 10 pixels on each side; a 200 by 300 panel gives a 180 by
        // 280 area at (10,10).
        previewRectangle.grow(-10,-10);
        if(preview!=null) {
            float aspectRatioX;
            float aspectRatioY;
            float finalAspectRatio;

            // Each ratio is the scale that would make the image fill that dimension; the smaller
            // one is used below so that both dimensions fit.
            aspectRatioX = (float) previewRectangle.width / (float) preview.getIconWidth();
            aspectRatioY = (float) previewRectangle.height / (float) preview.getIconHeight();

            // scale to fit and center the image, keeping a margin of at least 10 pixels
            finalAspectRatio = aspectRatioX > aspectRatioY ? aspectRatioY : aspectRatioX;
            int mulFacX = 10;
            int mulFacY = 10;
            // Whichever ratio was chosen decides the axis that gets centred. Example: area 180 by
            // 280 and icon 360 by 400 give 0.5 and 0.7, so 0.5 is used; the image is drawn at 180
            // by 200, Y is centred at (300-200)/2 = 50 and X stays at 10. Equal ratios run both
            // branches.
            if (finalAspectRatio == aspectRatioY) {
                int blankSpaceX = viewport.width - (int) (preview.getIconWidth() * finalAspectRatio);
                mulFacX = blankSpaceX / 2;
            }
            if (finalAspectRatio == aspectRatioX) {
                int blankSpaceY = viewport.height - (int) (preview.getIconHeight() * finalAspectRatio);
                mulFacY = blankSpaceY / 2;
            }
            // Centring offsets below 10, for example when the panel is smaller than the margin,
            // are clamped back to the 10-pixel margin.
            mulFacY = mulFacY < 10 ? 10 : mulFacY;
            mulFacX = mulFacX < 10 ? 10 : mulFacX;
            g.drawImage(((ImageIcon) preview).getImage(), mulFacX, mulFacY, (int) (preview.getIconWidth() * finalAspectRatio), (int) (preview.getIconHeight() * finalAspectRatio), null);
               }
              }
            };
            // Registers this class as the drop listener, so drop() handles anything dragged onto
            // the preview.
            dropTarget = new DropTarget(previewPanel, this);
            previewPanel.setLayout(new BorderLayout());
            previewPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
            // Caps the colour area at 360 pixels wide, so extra width in the right pane goes to
            // the preview panel.
            coloriseMainPanel.setMaximumSize(new Dimension(360,Integer.MAX_VALUE));
            coloriseMainPanel.setMinimumSize(new Dimension(360,230));
            
            coloriseMainPanel.add(colorisePanel,gbc2 );
            // A null background makes Swing paint this panel with its parent's background.
            coloriseMainPanel.setBackground(null);
            topLeftPanel.add(Box.createRigidArea(new Dimension(30, 0)));
            topLeftPanel.add(treePart);
            topLeftPanel.add(Box.createRigidArea(new Dimension(7, 0)));
            topRightPanel.add(Box.createRigidArea(new Dimension(7, 0)));
            topRightPanel.add(coloriseMainPanel);
            topRightPanel.add(Box.createRigidArea(new Dimension(15, 0)));
            topRightPanel.add(previewPanel);
            topRightPanel.add(Box.createRigidArea(new Dimension(30, 0)));
            
          // this is to handle mouse motion event
          topLeftPanel.addMouseMotionListener(ml);
          topLeftPanel.addMouseListener(ml);
          topRightPanel.addMouseMotionListener(ml);
          topRightPanel.addMouseListener(ml);

            splitPane.setLeftComponent(topLeftPanel);
            splitPane.setRightComponent(topRightPanel);
            // Starts the divider at 150 pixels, the preferred width of the tree scroll pane.
            splitPane.setDividerLocation(150 );
            splitPane.revalidate();
        mainPanel.add(titlePanel, BorderLayout.PAGE_START);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.PAGE_END);
        mainPanel.addMouseMotionListener(ml);
        mainPanel.addMouseListener(ml);
        setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        // The frame cannot be resized below 650 by 320.
        setMinimumSize(new Dimension(650,320));
      
        this.getContentPane().add(mainPanel);
                                   
        this.setResizable(true);
        // The frame is shown as soon as it is constructed, before any tree exists.
        this.setVisible(true);
    }

    /**
     * This API would be called to refresh the view. obtains the model for the selected theme.
     */
    public void setModel() {
        // For the same theme with an existing tree, only the last selected preview is restored;
        // subscriptions, title and tree stay as they are.
        if (themeObject != null && theme != null && theme.equals(themeObject) && obj != null) {
            obj.setLastSelectedPreview();
            return;
        }
        // Subscribes on the event manager of the most recently created edit panel, so colour
        // events from that panel reach handleEvent.
        localManager = ThemeEditPanel.latestEventManager;
        localManager.registerEvent(EventTag.ColorSelection, this);
        localManager.registerEvent(EventTag.setSliders, this);
        themeObject = theme;
        title.setText(ColorTaskBackend.getTitle(theme));

           try {
            // Building the tree can fail with ThemeAppException, in which case the frame is hidden
            // and the old tree stays in the viewport.
            obj = new ColorTaskTreeController(theme);
        } catch (ThemeAppException e) {
            e.printStackTrace();
            // The tree could not be built for this theme, so the next call retries the build.
            themeObject = null;
            setVisible(false);
            return;
        }
           trColorTaskTree = obj.getTree();

           // The viewport has a single view, so adding the new tree replaces the tree of the
           // previous theme.
           scpColorTaskTree.getViewport().add(trColorTaskTree);
           obj.setDefaultPreview();
    }

    /**
     * For handling the actions on UI
     */
    public void actionPerformed(ActionEvent e) {
        // Cancel drops the cached edits and the edit list for the current theme and hides the
        // frame without raising any events.
        if (e.getSource().equals(cancel)) {
            //Cancel button will clear the cache and edit lists it will discard any changes made after entering the focused area.
            CreationPreviewBackend.getEditedCache(theme).clearElementCache();
            CreationPreviewBackend.clearEditList(theme);
            setVisible(false);            
        } else if (e.getSource().equals(save)) {

            // One RefreshOnSave event is raised for each value returned by saveThemeGraphic, each
            // with the current task and that value.
            List valuestobesaved = ColorTaskBackend.saveThemeGraphic(obj.getRoot());
            for(int i=0;i<valuestobesaved.size();i++){
                HashMap<String,Object> table = new HashMap<String,Object>();
                table.put("selectedTask",ColorTaskBackend.getTask());
                table.put("selectedCG",valuestobesaved.get(i));
                localManager.raiseEvent(EventTag.RefreshOnSave, table);
            }
            // For each entry in the backend's static listOfSavedEntities, a preview update is
            // requested with the element id and the theme's current resolution, orientation and
            // phone model.
            for(int j=0;j<ColorTaskBackend.listOfSavedEntities.size();j++){

                HashMap<String,Object> table = new HashMap<String,Object>();
                table.put("originator","save");
                table.put("skinElementUpdated",ThemeEditingAreaBackend.getID(ColorTaskBackend.listOfSavedEntities.get(j)));
                table.put("resolution",ThemeEditingAreaBackend.getCurrentResolution(theme));
                table.put("orientation",ThemeEditingAreaBackend.getCurrentOrientation(theme));
                table.put("phoneModel",ThemeEditingAreaBackend.getCurrentPhoneModel(theme));
                localManager.raiseEvent(EventTag.Preview_Image_ToUpdate, table);
            }
            // The cache is cleared only after all save events have been raised.
            CreationPreviewBackend.getEditedCache(theme).clearElementCache(); //to clear data written into Cache
             CreationPreviewBackend.clearEditList(theme); //To clear data written into List
            setVisible(false);
           
        }
    }

    /**
     * This API is used to check from background if the selected element is a ThemeGraphic or not?
     * If it is found to be not then it gets the ColorGraphic(i.e., Wallpaper,etc..) and sets its color.
     * @param colorGraphic
     * @param userObject
     */
    private void setThemeGraphic(Color colorGraphic, Object userObject) {
        // Applies a colour to the selected tree node or, when that does not apply, shows a preview
        // of the selected element, component or component group.
        Object object = null;

        // With nothing selected, the root's first child is used instead; a root with no children
        // would make getFirstChild throw NoSuchElementException.
        DefaultMutableTreeNode selectedLeaf = (DefaultMutableTreeNode) trColorTaskTree.getLastSelectedPathComponent();
        if (selectedLeaf == null) { //this can happen if the selected object has been dragged and dropped onto the preview wallpaper.
            selectedLeaf = (DefaultMutableTreeNode) obj.getRoot().getFirstChild();
        }
        // Every node's user object is assumed to be a ColorDataObject; any other type makes this
        // cast fail.
        ColorDataObject obj1 = (ColorDataObject) selectedLeaf.getUserObject();
        Object themeObject = ColorTaskBackend.getThemeBasicData(obj1);

        //1. Check if the selected node correctly represents a ColorGraphic.
        boolean isSuccess = ColorTaskBackend.getThemeGraphic(selectedLeaf, themeObject, colorGraphic);
        // A true result means the colour was applied, so the preview is left unchanged.
        if (isSuccess) {
        	return;
        }

        //2. Otherwise show the preview screen of the element, component or component group
        if (ColorTaskBackend.isElement(themeObject)) {
            Debug.out("THe IDD  isisisisi" + ColorTaskBackend.getIdentifier(themeObject));
            setPreviewScreen(ColorTaskBackend.getPreviewScreen(ColorTaskBackend.getIdentifier(themeObject)));
        }
        if (ColorTaskBackend.isComponent(themeObject)) {
            Debug.out("THe IDD  isisisisi" + ColorTaskBackend.getComponentIdentifier(themeObject));
            setPreviewScreen(ColorTaskBackend.getPreviewScreen(ColorTaskBackend.getComponentIdentifier(themeObject)));
        }
        if (ColorTaskBackend.isComponentGroup(themeObject)) {
            Debug.out("THe IDD  isisisisi" + ColorTaskBackend.getCompGIdentifier(themeObject));
            setPreviewScreen(ColorTaskBackend.getPreviewScreen(ColorTaskBackend.getCompGIdentifier(themeObject)));
        }

    }

    /**
     * to get wallpaper image from other module and set in to Color task Controller
     * @param image Wallpaper
     */
    public static void setPreviewScreen(PlanarImage image) {

         // A null image clears the preview, so the panel paints only its border and background.
         if(image!=null) preview = new ImageIcon (image.getAsBufferedImage());
            else preview=null ;
        // Works only after an instance has been constructed, because previewPanel is assigned only
        // in the constructor.
        previewPanel.repaint();
    }
 /**
  * Always returns false, whichever event arrives.
  */
 public boolean handleEvent(EventId eventId, HashMap table) {
        
        if (eventId.equals(EventTag.ColorSelection)) {
            // The key "colormark" holds a Color for ColorSelection but an int array of RGB values
            // for setSliders.
            Color color=(Color)table.get("colormark");
            Debug.out("Color is : "+color);
            setThemeGraphic(color,null);
        } else if (eventId.equals(EventTag.setSliders)) {
            int[] colorarray = (int[])table.get("colormark");
            saColorChooser.setSliderValue(colorarray);
        } else if (eventId.equals(EventTag.ThemeTabChanged)) {
            // Takes the theme at the gallery's selected index and hides the frame, so the next
            // setModel finds it differs from themeObject and rebuilds.
            GalleryVector galleryV = ThemeTabbedPaneController.galleryVector;
			theme = galleryV.currentS60Is(galleryV.getSelectedIndex());
			setVisible(false);
            }
       
        return false;
    }

    /**
     * The drag callbacks are empty, so no drag is rejected early; only drop() checks where and
     * what is being dropped.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
            }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
            }

    public void dragExit(DropTargetEvent dte) {
            }

    /**
     * Handles string drops on the preview: the tagged text names the source app and item, whose
     * colour is loaded into the sliders and applied through setThemeGraphic.
     */
    public void drop(DropTargetDropEvent dtde) {
        Point p = dtde.getLocation();
        // The drop location is in previewPanel's coordinates, which is the drop target's
        // component, and is checked against the panel's bounds.
        if(!previewPanel.contains(p)) return;
        Transferable tr = dtde.getTransferable();
        if(tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String info = (String)tr.getTransferData(DataFlavor.stringFlavor);
                if(info != null) {
                     // The drop is accepted as a link as soon as the data is a non-null string,
                     // before the tags are parsed.
                     dtde.acceptDrop(DnDConstants.ACTION_LINK);

                    int paramstart=0;
                    String theme = null;
                    String selecteditem = null;
                    String appname = ThemeAppUtils.getTaggedInfo(info, "<app>");
                    // For "myworks", the <info> tag names a theme that is loaded as a fully built
                    // skin, and an <element> tag is looked for before a <component> tag.
                    if (appname != null && appname.equalsIgnoreCase("myworks")) {
                         theme = ThemeAppUtils.getTaggedInfo(info, "<info>");
                         S60Theme ThemE = S60Objects.getFullBuiltSkin(theme);

                         paramstart=info.indexOf("<element>");
                           if(paramstart>=0){
                                selecteditem=ThemeAppUtils.getTaggedInfo(info, "<element>");
                                // The element's colour string is converted to a Color, whose red,
                                // green and blue values are then copied into the sliders.
                                Color htmlColor=   ColorTaskBackend.convertStringToColour(ColorTaskBackend.getTGFromElement(ThemE,selecteditem).getColour());
                                Object dragObject=ColorTaskBackend.getTBD(ThemE,selecteditem);
                                int [] colors={htmlColor.getRed(),htmlColor.getGreen(),htmlColor.getBlue()};
                                saColorChooser.setSliderValue(colors);
                                setThemeGraphic(htmlColor,dragObject);
                            }
                            else{
                                paramstart=info.indexOf("<component>");
                                if(paramstart>=0){
                                 selecteditem=ThemeAppUtils.getTaggedInfo(info, "<component>");
                                 Object dragObject=ColorTaskBackend.getComponent(ThemE,selecteditem);
                                 Color colourG= ColorTaskBackend.getColorFromComponent(ThemE,selecteditem);
                                 int[] colors1={colourG.getRed(),colourG.getGreen(),colourG.getBlue()};
                                 saColorChooser.setSliderValue(colors1);
                                 setThemeGraphic(colourG,dragObject);
                                }
                        }
                    }
                    // Drag from the library
			        if (appname != null && appname.equalsIgnoreCase("library")) {
                    SkinnableEntity skinEntity = BrowserBackend.getEntityFromComponent(info);
                    ColourGraphic cG = (ColourGraphic)ColorTaskBackend.getTGFromSkinnableEntity(skinEntity);
                    String htmlInfo=cG.getColour();
                    Color htmlColour=ColorTaskBackend.convertStringToColour(htmlInfo);
                   // The same colour string feeds both the sliders, through hexToRGB, and the
                   // applied colour, through convertStringToColour.
                   int [] colourArray = ThemeAppUtils.hexToRGB(htmlInfo);

                 //to get the values to set into the right hand side slider panel

                            saColorChooser.setSliderValue(colourArray);
                            setThemeGraphic(htmlColour,skinEntity);
                        }
                    // Success is reported for any non-null string, including one whose app tag
                    // matched neither branch.
                    dtde.dropComplete(true);

                }

            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the frame that has no title bar: a press records the pointer offset inside the source
     * panel, and each drag shifts the frame by how far the pointer has moved from that offset.
     */
    class ChooserMouseListener extends MouseAdapter implements MouseMotionListener 
    {
    	int XDifference =0;
    	int YDifference =0;
    	public void mousePressed(MouseEvent e)
    	{
    		XDifference = e.getX();
    		YDifference = e.getY();
    	}
    	public void mouseDragged(MouseEvent e)
    	{
   		
     		// New position is rect plus the pointer's movement; with rect.x 100, a press at x 20
     		// and a drag to x 35, the frame moves to 115 and rect.x becomes 115 to match.
     		ColorTaskController.this.setLocation(rect.x+(e.getX()-XDifference), rect.y+(e.getY()-YDifference));
    		rect.x = rect.x+(e.getX()-XDifference);
    		rect.y = rect.y+(e.getY()-YDifference);

         ColorTaskController.this.validate();
    	}
    	public void mouseMoved(MouseEvent e)
    	{
    	}
    }


    /**
     * Required by ComponentListener; every callback here is empty.
     */
    public void componentResized(ComponentEvent e) {
            }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
            }

    public void componentHidden(ComponentEvent e) {
            }

    /**
     * This method is used to handle escape button keystroke to close ColorTaskController.
     * if the Escape button is pressed when the Dialog has a current focus, it closes it.
     */
    private void disableColorDialog() {
        CreationPreviewBackend.getEditedCache(theme).clearElementCache();
        CreationPreviewBackend.clearEditList(theme);
        this.setVisible(false);
        }
}
