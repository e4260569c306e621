package com.nokia.themeapp.creationview.creationfunctionrow;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.border.Border;

/**
 * This class creates elements for the buttons on the creation row functions
 */
public class ThemeCreationFuncRowController extends ThemePanel implements ActionListener, EventHandler {

    /**
     * rolloverBorder instance variable
     */
    private Border rolloverBorder = null;
    /**
     * variable used for raised effect of the menu items.
     */
    private Border raisedBorder = null;
    /**
     * variable used for lowered effect of the menu items.
     */
    private Border loweredBorder = null;
    /**
     * Instantiation of the hashmap used to store the current state of the menuitems of function rows.
     */
    private HashMap currentState = new HashMap();    
    /**
     * Variable to represent grid bag layout.
     */
    GridBagLayout gridBag = null;
    /**
     * Variable for grid bag constraints used for defining the layout constraints for the components.
     */
    GridBagConstraints gc = null;
    /**
     * ThemeButton for the menu item "Clear".
     */
    private ThemeButton menuClear = null;
    /**
     * ThemeButton for the menu item "Preview".
     */
    private ThemeButton menuPreview = null;
    /**
     * ThemeButton for the menu item "Animate".
     */
    private ThemeButton menuAnimate = null;
    /**
     * ThemeButton for the menu item "Save".
     */
    private ThemeButton menuSave = null;    
    /**
     * Variable representing eventmanger for the current panel.
     */
    private EventManager localManager;
    /**
     * state of Edit Image option
     */
    private boolean openInState = true;
    /**
     * state of Clear option
     */
    private boolean clearState = true;
    /**
     * state of Preview option
     */
    private boolean previewState = true;
    /**
     * state of Animate graphics option
     */
    private boolean testState = false;
    /**
     * state of Save option
     */
    private boolean saveState = false;  
    /**
     * instantiation of resourcebundle for required labels for current panel.
     */
    private ResourceBundle localebundles = null;
    
    private HashMap currentStateMap = new HashMap();
    
    /**
     * instance of mouselistener for generating the popup menu for menu "Edit Image".
     */
    private MouseListener popupListener;
    /**
     * Instance of ImageEditComponent for the Edit Image option.
     */
    private ImageEditComponent menuEdit = null;
    
    /**
     * Constructor of ThemeCreationFuncRowController.<br>
     * This constructor initializes the eventmanager, sets the top level
     * container layout type, sets the bounds and color for the panel,
     * initializes and adds the ui elements. Also registers events for this panel.
     */ 
    
    public ThemeCreationFuncRowController() {
       
        // The manager must be taken before createUI, because the edit component keeps this
        // reference.
        localManager = ThemeEditPanel.latestEventManager;
       
        setLayout(gridBag = new GridBagLayout());
     
        setBounds(ThemeController.compSizes.getComponentSize("CreationFunctionRow"));
     
        setBackground(FontAndColorChooser.getBackgroundColor());
      
        createUI();
        
        // Registered after createUI, so a reset event always finds the buttons already built.
        localManager.registerEvent(EventTag.CreationFunctionRowReset, this);
    }

    /**
     * This method creates three borders - rolloverBorder, Raised bevel border and
     * Lowered Bevel border.
     */
    private void createBorders() {
                
        rolloverBorder = RolloverBorder.createRolloverBorder();                    
        raisedBorder = RolloverBorder.createRaisedBevelBorder();        
        loweredBorder = RolloverBorder.createLoweredBevelBorder();        
    }

    /**
     * This method initializes the ui elements present in this panel.<br>
     * It creates the edit component and the buttons and lays them out in one row.
     */
    private void createUI() {
        
        Font localFont = FontAndColorChooser.getFontForNewSkinFuncRow();
        localebundles = ThemeAppBundle.getLocale();
              
        // One constraints object serves all five components. GridBagLayout keeps its own copy on
        // add, so each block can set new values before adding the next component.
        gc = new GridBagConstraints();                
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;        
        gc.gridx = 0;
        gc.gridy = 0;
        // Every column has weight 1, so extra width is split evenly among the five items.
        gc.weightx = 1;
        gc.weighty = 1;
        gc.ipadx = 8;
        gc.ipady = 8;
        // An 8 pixel left inset here and an 8 pixel right inset on the last button keep both ends
        // of the row off the panel edge.
        gc.insets = new Insets(0, 8, 0, 0);
                
        menuEdit = new ImageEditComponent(localManager);
        menuEdit.setBackground(null);
        menuEdit.setEnabled(openInState);
        // 35 pixels fits the 30 pixel text area plus the arrow drawn at x 30.
        menuEdit.setPreferredSize(new Dimension(35,10));
        add(menuEdit, gc);
        
       
        menuClear = new ThemeButton(localebundles.getString("NEWTHEME_TOOL_BAR_RESET"));       
        menuClear.setBorderPainted(false);
        menuClear.setBackground(null);
        menuClear.setEnabled(clearState);
        menuClear.setFont(localFont);
        menuClear.addActionListener(this);               
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.ipadx = 8;
        gc.ipady = 8;
        gc.insets = new Insets(0, 0, 0, 0);        
        add(menuClear, gc);     
        
        menuPreview = new ThemeButton(localebundles.getString("NEWTHEME_TOOL_BAR_PREVIEW"));        
        menuPreview.setEnabled(true);
        menuPreview.setBackground(null);
        menuPreview.setEnabled(previewState);
        menuPreview.setBorderPainted(false);
        menuPreview.setFont(localFont);
        menuPreview.addActionListener(this);
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 2;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.ipadx = 8;
        gc.ipady = 8;
        gc.insets = new Insets(0, 0, 0, 0);        
        add(menuPreview, gc);
        
        menuAnimate = new ThemeButton(localebundles.getString("NEWTHEME_TOOL_BAR_TEST"));       
        menuAnimate.setBackground(null);
        // The animate button starts disabled until a reset with CreationFuncRowTestState turns it
        // on.
        menuAnimate.setEnabled(testState);
        menuAnimate.setBorderPainted(false);
        menuAnimate.setFont(localFont);
        menuAnimate.addActionListener(this);
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 3;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.ipadx = 8;
        gc.ipady = 8;
        gc.insets = new Insets(0, 0, 0, 0);        
        add(menuAnimate, gc);
        
        menuSave = new ThemeButton(localebundles.getString("NEWTHEME_TOOL_BAR_DONE"));
        menuSave.setBackground(null);
        // Save starts disabled; only a reset with CreationFuncRowSaveState can enable it.
        menuSave.setEnabled(saveState);
        menuSave.setBorderPainted(false);
        menuSave.setFont(localFont);
        menuSave.addActionListener(this);
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 4;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.ipadx = 8;
        gc.ipady = 8;
        gc.insets = new Insets(0, 0, 0, 8);        
        add(menuSave, gc);          
    }
    /**
     * This event is for resetting the creation function row menus
     * @param constraintMap
     */
    public void resetFuncRow(HashMap constraintMap) {
        
        // Only keys in the map change anything; missing keys leave the state and button untouched.
        // Each value must be a Boolean or the cast fails.
        if (constraintMap.get("CreationFuncRowOpenInState") != null) {            
            openInState = ((Boolean) constraintMap.get("CreationFuncRowOpenInState")).booleanValue();            
            menuEdit.setEnabled(openInState);
        }
        if (constraintMap.get("CreationFuncRowClearState") != null) {            
            clearState = ((Boolean) constraintMap.get("CreationFuncRowClearState")).booleanValue();            
            menuClear.setEnabled(clearState);
        }
        if (constraintMap.get("CreationFuncRowPreviewState") != null) {            
            previewState = ((Boolean) constraintMap.get("CreationFuncRowPreviewState")).booleanValue();            
            menuPreview.setEnabled(previewState);
        }
        if (constraintMap.get("CreationFuncRowTestState") != null) {            
            testState = ((Boolean) constraintMap.get("CreationFuncRowTestState")).booleanValue();           
            menuAnimate.setEnabled(testState);
        }
        if (constraintMap.get("CreationFuncRowSaveState") != null) {            
            saveState = ((Boolean) constraintMap.get("CreationFuncRowSaveState")).booleanValue();            
            menuSave.setEnabled(saveState);
        }
    }
    
    /**
     * Invoked when an action occurs.
     * @param e - action event.
     */
    public void actionPerformed(ActionEvent e) {
        // Each button raises its own tag and sends a fresh snapshot of every state flag.
        if (e.getSource().equals(menuClear)) {
            localManager.raiseEvent(EventTag.CreationFunctionRowClear, currentState());
        }
        if (e.getSource().equals(menuPreview)) {
            localManager.raiseEvent(EventTag.CreationFunctionRowPreview, currentState());
        }
        if (e.getSource().equals(menuAnimate)) {
            localManager.raiseEvent(EventTag.CreationFunctionRowAnimate, currentState());
        }
        if (e.getSource().equals(menuSave)) {
            localManager.raiseEvent(EventTag.CreationFunctionRowSave, currentState());
        }       
    }

    /**
     * this method tracks the state of function row items.
     * @return currentState - a HashMap for the current states of the menuitems.
     */
    public HashMap currentState() {
                
        // The same map is cleared and refilled on each call, so a map kept from an earlier call
        // changes with the next one.
        currentState.clear();
        currentState.put("CreationFuncRowOpenInState", new Boolean(openInState));        
        currentState.put("CreationFuncRowClearState", new Boolean(clearState));
        currentState.put("CreationFuncRowPreviewState", new Boolean(previewState));
        currentState.put("CreationFuncRowTestState", new Boolean(testState));
        // The draft state is always reported as false.
        currentState.put("CreationFuncRowDraftState", new Boolean(false));
        currentState.put("CreationFuncRowSaveState", new Boolean(saveState));                
        return currentState;                
    }    

    /**
     * Handles the current panel events.<br>
     * @param eventid - current event id.
     * @param parameters - parameters associated with the current event.
     * @return always <code>false</code>.
     */
    public boolean handleEvent(EventId eventid, HashMap parameters) {
                
        // Only reset events are handled. Returning false for every event lets other handlers still
        // see it.
        if (eventid.equals(EventTag.CreationFunctionRowReset)) {            
            resetFuncRow(parameters);
        }           
        return false;
    }

    /**
     * Changes only the button, not testState, so currentState still reports the previous test
     * flag.
     */
    public void resetAnimate(boolean enable) {
        menuAnimate.setEnabled(enable);
    }
    
    /**
     * Returns the flag from the last reset, not the button's enabled state.
     */
    public boolean isSaveEnabled() {
        return saveState;
    }
}
