/*
 * Shows a movable preview panel: a header row with a title, a resolution combo box and a close
 * button, above a PreviewScrollComponent that holds the preview images. It is driven by events on
 * the shared edit-panel event manager. A CreationFunctionRowPreview event shows the panel, fills
 * the combo for the current phone and writes the current phone and display into that event's
 * parameter map. Later Preview_Image_Generated events first fill the scroll model with blank
 * placeholders and then swap in each generated image by name. Picking a resolution in the combo
 * builds a portrait Display, resizes the panel and raises Preview_AllImages_ToGenerate. All theme
 * data is read through the static CreationPreviewBackend helpers, which cast the Object theme.
 */
package com.nokia.themeapp.creationview.previewUI;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.preview.PreviewImage;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

/**
 * The Preview is represented by this class.
 */
public class CreationPreviewController extends ThemePanel implements MouseListener,
        MouseMotionListener,ActionListener, ItemListener,EventHandler {
    
    /** The scroll component which shows the preview images **/
    private PreviewScrollComponent previewComp=null;
    /**
     * The close button; actionPerformed stops preview generation, hides this panel and closes the
     * scroll component's pop-up dialog.
     */
    private ThemeButton button=null;
    private ThemeLabel title=null, resol=null ;
    /**
     * Holds the first underscore-separated token of each display string for the current phone;
     * itemStateChanged parses the selected item as two integers separated by "x".
     */
    private ThemeComboBox combo=null;
    /**
     * Mouse position recorded at press time, relative to this panel; mouseDragged measures the
     * drag offset from it.
     */
    private int x, y;
    
    /** an instantce of eventmanager **/
    private EventManager localManager=null;
    /**
     * Kept as a plain Object; each CreationPreviewBackend call casts it to S60Theme.
     */
    private Object mTheme =null;
    private boolean modelPresent = false;
    private HashMap orientations =null;
    private HashMap displays =null;
    /**
     * These localized strings are joined as "preview updating" in the title while images are being
     * generated.
     */
    private String preview=null;
    private String updating=null;
    /**
     * Added to the half-size display dimension in update to get the panel height, e.g. 130 + 320/2
     * = 290 for a portrait display 320 high.
     */
    private int otherSize=130;
    private List rpimListToAdd=null;
    /**
     * The ThemeEditPanel in the selected gallery tab; it gets a wait cursor when a preview is
     * requested.
     */
    private ThemeEditPanel panel=null;
    /**
     * The display the preview is built for, set from the theme on a preview request or from the
     * combo selection; generated images of any other resolution are ignored.
     */
    private Display dis=null;
    private int imageGap=30; // Attribute that keeps the track of gap between images
    
    /** Creates a new instance of CreationPreviewController  */
    public CreationPreviewController(Object s60Theme){
           
        // Whichever manager was last stored in ThemeEditPanel.latestEventManager is used for every
        // registerEvent and raiseEvent call below, so it must be set before this constructor runs.
        this.localManager=ThemeEditPanel.latestEventManager;
        this.mTheme=s60Theme;
        setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        
        int scrollDelay = 3;
        
        //getting the delay for the image scroll
        try{
            // A missing key or a value that is not an integer falls to the catch block, which
            // keeps the delay at 3.
            scrollDelay = Integer.parseInt(ThemeAppBundle.getPropBundle().getString("PREVIEW_SCROLL_DELAY"));
        }catch (Exception e){            
            scrollDelay = 3;
        }
        previewComp = new PreviewScrollComponent(mTheme,scrollDelay);
        ImageIcon i=new ImageIcon(ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE"));
        button=new ThemeButton(i);
        button.setBackground(FontAndColorChooser.getBackgroundColor());
        button.addActionListener(this);
        preview = ThemeAppBundle.getLocale().getString("PREVIEW");
        updating = ThemeAppBundle.getLocale().getString("UPDATING");
        //combos and labels
        resol=new ThemeLabel();
        resol.setText(ThemeAppBundle.getLocale().getString("PREVIEW_SCREEN_RESOLUTION"));
        resol.setFont(new Font("Verdana", Font.BOLD, 9));
        title=new ThemeLabel(preview); //preview displayed here
        title.setFont(new Font("Verdana", Font.BOLD, 9));
        title.setPreferredSize(new Dimension(200, title.getPreferredSize().height));
        title.setMaximumSize(new Dimension(200, title.getPreferredSize().height)); //making the title allied to the left
        title.setMinimumSize(new Dimension(200, title.getPreferredSize().height));
        title.setFont(new Font("Verdana",Font.PLAIN,12));
        combo=new ThemeComboBox();
        ThemePanel buttonPanel=new ThemePanel();
        buttonPanel.setBackground(FontAndColorChooser.getBackgroundColor());
        buttonPanel.setLayout(new GridBagLayout());
        // This panel has two grid rows: the header (buttonPanel) in row 0 and the scroll component
        // in row 1.
        setLayout(new GridBagLayout());
        
        //constaints for the title-start
        
        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.8;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 4, 0);
        buttonPanel.add(title, gridBagConstraints1);
        //constaints for the resolution combo box-start
        combo.setBackground(FontAndColorChooser.getColorForBrowserArea());
        ThemePanel resolutionPane=new ThemePanel();
        resolutionPane.setBackground(FontAndColorChooser.getColorForBrowserArea());
        resolutionPane.setLayout(new BoxLayout(resolutionPane,BoxLayout.X_AXIS));
        resolutionPane.add(resol);
        resolutionPane.add(combo);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.1;
        // The 190-pixel left inset pushes the resolution label and combo away from the fixed-width
        // title.
        gridBagConstraints1.insets = new java.awt.Insets(8, 190, 0, 0);
        buttonPanel.add(resolutionPane, gridBagConstraints1); 
        
        //constaints for the resolution combo box-end
        
        /* constaints for the close button-start
         */
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;     
        gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 8, 0);
        buttonPanel.add(button, gridBagConstraints1);
        // Based on this panel's size at construction time, before it has been laid out; the height
        // is fixed at 30.
        buttonPanel.setPreferredSize(new Dimension( this.getSize().width,30));
        buttonPanel.setMaximumSize(new Dimension(this.getSize().width,30));
        /*************
         constaints for the close button-end
         */
        
        
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 19, 0, 0);
        add(buttonPanel, gridBagConstraints);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        
        // With weighty 1.0 in row 1, the scroll component takes all extra vertical space while the
        // header keeps its own height.
        add(previewComp, gridBagConstraints);
        
        // Escape closes only the scroll component's dialog, and only when this panel has keyboard
        // focus.
        addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
                    closeDialog();
            }
        });
        // addition to handle mouse pressed effects to move preview canvas
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        // Initial position: the x of the component list, and a quarter of the way down the editing
        // area, e.g. editing area y=100, height=400 gives y=200.
        Rectangle rct=ThemeController.compSizes.getComponentSize("EditingArea");
        setLocation(ThemeController.compSizes.getComponentSize("ComponentList").x, rct.y+rct.height/4);
        
        ThemeController.getHelpMediator().registerComponent(this,"CREATION_VIEW_PREVIEW");
        
        
        // Each tag registered here is dispatched to handleEvent, which tests the tags one after
        // another.
        localManager.registerEvent(EventTag.CreationFunctionRowPreview, this, true);
        localManager.registerEvent(EventTag.Preview_AllImages_Generated,this);  
        localManager.registerEvent(EventTag.Preview_Image_Generated,this);       
        localManager.registerEvent(EventTag.Preview_Image_Update_End,this); 
        localManager.registerEvent(EventTag.Preview_Image_Update_Start,this);
        localManager.registerEvent(EventTag.ChangeInResolution,this); 
        localManager.registerEvent(EventTag.DisposePreviewDialog,this); 
        
        this.setBackground(FontAndColorChooser.getBackgroundColor());
       
        
    }
    
    /** Closes the preview dialog **/
    public void closeDialog(){
        previewComp.closeDialog();
    }
    
    /** performs actions when mouse button is clicked -  over-ridden **/
    public void mouseClicked(MouseEvent e){
        
    }
    
    /**
     * Saves the press point so that the panel can be dragged by any point inside it.
     */
    public void mousePressed(MouseEvent e){
        x=e.getX();
        y=e.getY();
    }
    /**
     * Releasing the mouse anywhere on the panel closes the scroll component's preview dialog.
     */
    public void mouseReleased(MouseEvent e){        
        previewComp.closePreviewDialog();
    }
    
    public void mouseEntered(MouseEvent e){
        
    }
    public void mouseExited(MouseEvent e){
        
    }
    
    //  mouse events to handle events for the preview canvas
    public void mouseDragged(MouseEvent e){
       
        // Because the panel moves by the same offset, the press point stays under the cursor, so x
        // and y are not updated; e.g. pressed at (10,10), dragged to (15,12), the panel moves by
        // (5,2).
        int newx=e.getX()-x;
        int newy=e.getY()-y;
        Rectangle rect=getBounds();
        this.setBounds(rect.x+newx, rect.y+newy, rect.width, rect.height);
       
        // The pop-up dialog is shifted by the same offset and then force-closed, so it does not
        // stay behind at its old place.
        previewComp.shiftPDialog(newx,newy);
        previewComp.forceClosePDialog();
    }
    public void mouseMoved(MouseEvent e){
        
    }
    
    /**
     * Generation is stopped before hiding so that no further images reach the hidden panel.
     */
    public void actionPerformed(ActionEvent ae){
        if (ae.getSource()==button) {
            CreationPreviewBackend.stopPreviewImagesGeneration(mTheme);
            this.setVisible(false);
            previewComp.forceClosePDialog();
        }
        
    }
    
    /**
     * Always returns false; several tags can be handled in one call because the branches are
     * independent if statements.
     */
    public boolean handleEvent(EventId id,HashMap params){
        if (id.equals(EventTag.CreationFunctionRowPreview)) {
            
            Component cmp=null;
            // The wait cursor is applied only when the selected gallery tab holds a
            // ThemeEditPanel.
            int selectedIndex=ThemeTabbedPaneController.galleryVector.getSelectedIndex();
            cmp = ThemeTabbedPaneController.galleryVector.currentComponentIs( selectedIndex );
            
            if (cmp instanceof ThemeEditPanel){
                panel=(ThemeEditPanel)cmp;
                
                if (panel !=null) {
                    localManager.setCursorShow(false);
                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }
            
            title.setText(preview+" "+updating);
            title.setFont(new Font("Verdana", Font.BOLD, 9));            
            // Clearing the model makes the next Preview_Image_Generated event rebuild the
            // placeholder list.
            previewComp.setModel(null,null);
            // Writes into the caller's params map, so whoever raised the event receives the phone,
            // display, orientation and the "preview" originator tag that Preview_Image_Generated
            // filters on.
            dis=CreationPreviewBackend.getCurrentDisplay(mTheme);
            params.put("phoneModel", CreationPreviewBackend.getCurrentPhone(mTheme));
            params.put("resolution", dis);
            params.put("orientation",dis.getOrientation());
            params.put("originator", "preview" );
            
            this.setVisible(true);
            dis=CreationPreviewBackend.getCurrentDisplay(mTheme);
            // The listener is removed while the combo is refilled and reselected, so those changes
            // do not trigger itemStateChanged and a new generation.
            combo.removeItemListener(this);
            setDisplayAndOrientation();            
            combo.addItemListener(this);
                    
        }
       
        
        //Addition for event manager to implement the Preview
        if (id.equals(EventTag.Preview_Image_Generated)) {
            // Images tagged by another originator are skipped; images without an originator key
            // are still accepted.
            if(params.containsKey("originator") && !((String)params.get("originator")).equals("preview")) return false;
            // On the first image after a reset, one blank white placeholder is made at half the
            // display size per preview entry, e.g. 120x160 for a 240x320 display, named after the
            // entries so that later images find their slot by name.
            if( previewComp.getModel() == null || previewComp.getModel().size()==0 ) {
                //get the list created from the preview model here
                List prevImgList = CreationPreviewBackend.getImagesList(mTheme);
                Display currDisp = dis;
                previewComp.setImageGap(imageGap);
             
                int len=prevImgList.size();
                Vector vec = new Vector();
                Vector vec2 = new Vector();
               
                PlanarImage img = ThemeappJaiUtil.getBlankImage(currDisp.W()/2,currDisp.H()/2,Color.white, 0);
                for (int i=0;i<len;i++){
                    vec.add(img);
                    vec2.add(((PreviewImage)prevImgList.get(i)).getName());                    
                }
                 
                previewComp.setModel(vec,vec2);

            }
            // An event without this key only triggers the placeholder setup above.
            if(params.containsKey("generatedImage")) {
                Object generatedImage = params.get("generatedImage");
                if( generatedImage == null) return false;
                RenderablePreviewImage rpimt = (RenderablePreviewImage)generatedImage;

                // Drops images rendered for a resolution other than the current one, e.g. from
                // before a combo change.
                if(!dis.equals(rpimt.getResolution())) return false;

                String name = CreationPreviewBackend.getPreviewImageName(generatedImage);
                Vector vec = previewComp.getModel();
                for (int i=0;i<vec.size();i++){
                    ImageObject io = (ImageObject)vec.get(i);
                    // Only the first slot with a matching screen name is replaced; scale 50 keeps
                    // it at the half size used for the placeholders, and only that slot's
                    // rectangle is repainted.
                    if (io.getName().equals(name) ) {
                        io.setImage(CreationPreviewBackend.getPreviewImage(generatedImage));
                        io.setScale(50);
                        // Method call added to keep the selected image selected 
                        io.setSelected(true,"CreationPreviewCanvas"); // single selection is being ensured in this canvas
                        io.setSoundFileName(rpimt.getSoundFileName());
                        previewComp.refresh(io.getContainedRect());
                        break;
                    }
                }          
            }
        }
       
        // All images are done, so the "updating" title is replaced.
        if (id.equals(EventTag.Preview_AllImages_Generated)) {
            title.setFont(new Font("Verdana", Font.BOLD, 9));
            title.setText(ThemeAppBundle.getLocale().getString("PREV"));
        }
        
        // The dispose request is acted on only while the panel is visible.
        if (id.equals(EventTag.DisposePreviewDialog) && (this.isVisible()) ) {
                CreationPreviewBackend.stopPreviewImagesGeneration(mTheme);
                setVisible(false);
                previewComp.forceClosePDialog();
            }
            // The title goes back to "preview updating" when an update of the images starts.
            if (id.equals(EventTag.Preview_Image_Update_Start)) {
                title.setText(preview+" "+updating);
            }
            if (id.equals(EventTag.ChangeInResolution)) {
               
            }
            
            return false;
        }
        
        /* used to set the display and orientation of the preview panel
         */
        private void setDisplayAndOrientation(){
            // Fills the combo from the backend's phone-to-displays map, which keeps only displays
            // whose second underscore token starts with "p", and then selects the current display.
            HashMap phoneDisplayMap=null;
            String disp=null;
            List myDisplays;
            
            Display currentDisplay=null;
            
            phoneDisplayMap=CreationPreviewBackend.getDisplayStrings(mTheme);
            
            currentDisplay=CreationPreviewBackend.getCurrentDisplay(mTheme);
            
            
            //Filling the combo box with supported displays
            
            if(combo!=null) combo.removeAllItems();
            
            // Keys come from the LinkedHashMap built by the backend, so the combo order matches
            // the theme's supported-display order.
            Iterator displays=((HashMap) phoneDisplayMap.get(CreationPreviewBackend.getCurrentPhone(mTheme))).keySet().iterator();
            
            while(displays.hasNext()) {
                myDisplays = new ArrayList();
                
                disp=((Display)(displays.next())).toString();
                int index=0;
                StringTokenizer strTok = new StringTokenizer(disp, "_");
                while(strTok.hasMoreTokens())
                    myDisplays.add(strTok.nextToken().trim());
                combo.addItem((String)myDisplays.get(index));
            }
        
            // The current display's string is reduced to its first token in the same way, so that
            // it can match a combo item.
            myDisplays = new ArrayList();
            disp=currentDisplay.toString();
            int index=0;
            StringTokenizer strTok = new StringTokenizer(disp, "_");
            while(strTok.hasMoreTokens())
                myDisplays.add(strTok.nextToken().trim());
            
            combo.setSelectedItem((String)myDisplays.get(index));
            
            // Uses the field dis, which handleEvent set just before this call.
            update(dis);
            
        }
        /**
         * Sizes the scroll area and the panel from half the display size, e.g. a 240x320 display:
         * portrait gives scroll height 160 and panel height 290; landscape uses 120 for both;
         * "both" gives scroll 120 and panel 290; any other orientation leaves scroll height 0 and
         * panel height 130.
         */
        private void update(Display dis){
            
            int ht=0,wd=otherSize;//130 is the other components constant height in preview i.e. the height of the rest of the sized added later
            
            // sizes depend on the orientation of the display
            int ht1=0;
            String Orientation = dis.getOrientation();
            if(Orientation.equals("portrait")){
                ht1 = dis.H()/2;
                wd += ht1;
                ht = dis.H()/2;
            }else if(Orientation.equals("landscape")) {
                ht1 = dis.W()/2;
                wd += ht1;
                ht = dis.W()/2;
            }else if(Orientation.equals("both")) {
                ht1 = dis.H()/2;
                wd += ht1;
                ht = dis.W()/2;
                
            }
            previewComp.setSize(previewComp.getSize().width, ht);
            setSize(this.getSize().width,wd);
            updateUI();
            // Sets the scroll component's scroll value to half the display width.
            previewComp.setScrollValue(dis.W()/2);
            previewComp.updateUI();
            previewComp.refresh();
        }
        
        
        /**
         * Reacts only to a SELECTED event from the combo; deselection events for the previous item
         * are ignored.
         */
        public void itemStateChanged (ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED && e.getSource().equals(combo) ) {
                if (combo.getSelectedItem()==null) return;//returns if the selected item is null
            
                String str=(String)combo.getSelectedItem();
            
                String orientation = "portrait";
                List xyValues=null;
                StringTokenizer xy=new StringTokenizer(str,"x");
                xyValues = new ArrayList();  
                while(xy.hasMoreTokens()) xyValues.add(new Integer(xy.nextToken().trim()));
                int x = ((Integer)xyValues.get(0)).intValue(),y = ((Integer)xyValues.get(1)).intValue();
            
                // The orientation is always portrait here, whatever the theme's current
                // orientation.
                dis =new Display(x, y, orientation);
                previewComp.setModel(null,null);
                HashMap params = new HashMap();              
                
                params.put("phoneModel", CreationPreviewBackend.getCurrentPhone(mTheme));
                params.put("resolution", dis);
                params.put("orientation",orientation);
                params.put("originator", "preview" );
                // The wait cursor stays until something else restores it; the raised event's
                // handlers then produce the Preview_Image_Generated events that fill the cleared
                // model.
                localManager.setCursorShow(false);
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                update(dis);
              
                localManager.raiseEvent(EventTag.Preview_AllImages_ToGenerate,params);
                
            }
        }  
    }
