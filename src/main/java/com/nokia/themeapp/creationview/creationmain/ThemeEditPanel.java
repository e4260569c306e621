/*
 * Builds and lays out the creation view as one layered pane. Its frames are a task area, component
 * list, editing area, element list, animation list, function row and tool box, plus a hidden
 * preview placed in the main frame's layered pane. The constructor reads the frame presets from
 * ComponentSizes and creates a fresh per-panel EventManager. It registers with that manager and
 * the global one, then starts an AutoSaveThread. handleEvent mostly re-raises global events on the
 * per-panel manager, and the mouse handlers drag the four movable frames, snapping them to the
 * editing area or animation list while keeping the attach flags in step.
 */
package com.nokia.themeapp.creationview.creationmain;

import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.creationview.animationlist.AnimationListController;
import com.nokia.themeapp.creationview.componentlist.ComponentListController;
import com.nokia.themeapp.creationview.creationfunctionrow.ThemeCreationFuncRowController;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeCreationToolBoxController;
import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaBackend;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaContainer;
import com.nokia.themeapp.creationview.elementlist.ElementListController;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewController;
import com.nokia.themeapp.creationview.taskarea.TaskController;
import com.nokia.themeapp.creationview.taskarea.TaskModel;
import com.nokia.themeapp.dialogs.general.DebuggingDialog;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneBackend;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeLayeredPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** 
 *  This class is one the container of ThemeCreationView. It contains the Components ComponentList,
 *  ToolBoxPanel, FuncRowPannel, EditinAreaContainer, ElementList and AnimationList. It provide the
 *  constraints and rules to layout the components; it implements ComponentListener, MouseListener and
 *  MouseMotionListener so that it can detect changes to it's object and thus program accordingly. 
 *  This class can be thought of as the controller for the panels contained.
 */
public class ThemeEditPanel extends ThemeLayeredPane implements EventHandler, ComponentListener, MouseListener, MouseMotionListener{
    /**
     * Creation function row associated with the edit view. 
     */
    private ThemeCreationFuncRowController creationFunctionRow = null;

    /**
     * The task area. 
     */
    private TaskController taskList = null;

    /**
     * Components lists view of this class. 
     */
    private ComponentListController componentlist = null;
    
    /**
     * Element list view of this class. 
     */  
    private ElementListController elementlist = null;
    
    /**
     * Animation list view of this class. 
     */
    private AnimationListController animationList = null;
    
    /**
     * Editing Area controller of this class. 
     */
    private ThemeEditingAreaContainer editingArea = null;
    
    /**
     * Tool box panel of this class. 
     */
    private ThemeCreationToolBoxController creationToolBox = null;

    /**
     * Preview component shown in the main frame's layered pane. 
     */
    private CreationPreviewController previewComp = null;

    /**
     * Colour and font for the component name that paintComponent draws, both taken once when the
     * panel is built.
     */
    private Color colorForCompName = FontAndColorChooser.getColorForNotDoneText();
    
    private Font fontForCompName = FontAndColorChooser.getFontForCompName();
    
    /**
     * Image set by default. 
     */
    private PlanarImage defaultBackgroundImage = null;
    
    /**
     * Holds the raw slice at first, then the untinted tiling or a wrapped view of the tint;
     * paintComponent draws bi rather than this field.
     */
    private PlanarImage paintImage = null;

    /**
     * AffinTransform of this class.
     */
    private AffineTransform atx = new AffineTransform();
    
    /**
     * Instance of resource bundle. 
     */
    private ResourceBundle bundle = ThemeAppBundle.getPropBundle();

    /**
     * Tinted background written by setBackgroundColor, and by setBackgroundImage when a colour is
     * stored; paintComponent draws it whenever it is not null.
     */
    private BufferedImage bi = null;
    
    /**
     * Last tint colour; it becomes non-null once setBackgroundColor has run, and from then on
     * setBackgroundImage repeats the tint after rebuilding the tiling.
     */
    private Color c = null;
    /**
     * Alpha written into every tinted pixel; it stays -1 until setBackgroundColor stores the
     * caller's value.
     */
    private int blend = -1;
    /**
     * Full-size horizontal tiling of the slice built by setBackgroundImage; setBackgroundColor
     * builds it on first use when it is still null.
     */
    private PlanarImage tiledBackgroundImage = null;

    /**
     * Global EventManager.
     */
    private EventManager manager = null;
    
    /**
     * Component sizes used for laying out the frames.
     */
    private ComponentSizes sizes = null;
        
    /**
     * Incase when there are multiple Edit Frames open the performed action in previous edit view
     * will apply to all views. This static variable is used to refer to current panel so that
     * the required action will be performed on this latest Edit view Panel.
     */
    public static EventManager latestEventManager = null; 

    /**
     * Need a reference to this eventmanager of edit view.
     */
    public EventManager localEventManager = null;

    /**
     * Theme object. 
     */
    private Object theme = null;
    
    /**
     * Auto save thread.
     */
    private AutoSaveThread thread = null;
    
    /**
     * Name of the selected component, displayed above the element list. 
     */ 
    private String compName = null;

    /**
     * When false, handleEvent ignores all events.
     */

    private boolean editPanelVisible = true;

    /**
     * Entity from the skinnableEntity entry of the last RefreshEditorToBrowser event, null before
     * that; PropertyChanged handling and the drag code ask ThemeEditBackend about it for animation
     * and tool box state.
     */
    private Object tbd = null;
    
    /**
     * BrowserController to access method of it's objecte.
     */
    private BrowserController browserArea = null;
    
    /**
     * True indicates when Element list is attached to editing area.
     */
    private boolean isElementListAttached = true;
    
    /**
     * Indicates if AnimationList is attached to EditingArea.
     */
    private boolean isAnimationListAttached = false;
    
    /**
     * Indicates when Element list is attached to animation list. 
     */
    private boolean elementListWithAnimation = true;
    
    /**
     * Indicates when Element list is attached to EditingArea.
     */
    private boolean elementListWithEditingArea = true;
    
    /**
     * Set while a frame is being dragged; cleared on press and click.
     */
    private boolean resetEntry = false;
    
    /**
     * Determines if tool box is attached to editing area.
     */
    private boolean isToolBoxAttached = true;
    
    /**
     * Map used for raising the line drawing events. 
     */
    private HashMap lineMap = new HashMap();

    /**
     * Default frames and temporary rectangles.
     */
    private Rectangle creationToolBoxRectangle = null;
    /**
     * Working copy of the function-row preset, restored by resetFuncRow and resetAll; the drag
     * code sizes the row as its width and its height plus 5.
     */
    private Rectangle creationFuncRowRectangle = null;
    /**
     * Snap rectangle chosen on each element-list drag or release from the list's width mode,
     * either elListMidRect or elListRect.
     */
    private Rectangle elementListRectangle = null;
    /**
     * Scratch rectangles reused on every drag and release to hold the editing area or animation
     * list bounds grown by 3 px, so a frame touching an edge still counts as overlapping.
     */
    private Rectangle grownEditingAreaRect = new Rectangle();
    private Rectangle grownAnimationRect = new Rectangle();

    /**
     * Frames read from ComponentSizes.
     */
    private Rectangle elListMidRect = null;
    private Rectangle elListRect = null;
    private Rectangle editRect = null;
    private Rectangle editAnimRect = null;
    private Rectangle animListRect = null;
    private Rectangle funcRowRect = null;
    private Rectangle toolboxAnimRect = null;
    private Rectangle componentListRect = null;
    private Rectangle componentListAnimRect = null;
    /**
     * Max preset for the editing area, used when nothing is docked above it; the mid preset is
     * used when only the animation list sits on it.
     */
    private Rectangle editMaxRect = null;
    private Rectangle editMidRect = null;
    private Rectangle componentListMaxRect = null;
    
    /**
     * Scratch rectangle for the cursor edge test, refilled from a frame's bounds and shrunk by 5
     * px per side on each mouse move or entry.
     */
    Rectangle localRectangle = new Rectangle(0,0,0,0);
    
    /**
     * Shared by every panel and filled by the first constructor.
     */
    public static List idListSetOn = new ArrayList();
    /**
     * Filled in step with idListSetOn, so index i of each list carries the same number i + 1.
     */
    public static List idListSmallOn = new ArrayList();
    
    
    /**
     * Constructor.
     */
    public ThemeEditPanel(Object theme) {
        // The same theme object is handed to every child controller, to the backend and to the TDF
        // write in handleEvent.
        this.theme = theme;
        // Presets come from this shared ComponentSizes, which must already be filled; funcRowRect
        // and toolboxAnimRect are dereferenced during construction without a null check.
        sizes = ThemeController.compSizes;
        // Each new panel overwrites this static field, so afterwards it names the newest panel's
        // manager; this panel keeps its own reference in localEventManager further down and uses
        // that one.
        latestEventManager = new EventManager(); //constantly the latest panel generated will be registered and be accessible in entire file.
        // Presets cached once for the layout code to snap to; the editing area is told which
        // preset to use, and its y is compared against the preset's y to skip a resize that is
        // already in place.
        elListMidRect = sizes.getComponentSize("ElementListMidWidth");
        elListRect = sizes.getComponentSize("ElementList");
        editRect = sizes.getComponentSize("EditingArea");
        editMaxRect = sizes.getComponentSize("EditingAreaMaxSize");
        editMidRect = sizes.getComponentSize("EditingAreaMidSize");
        editAnimRect = sizes.getComponentSize("EditingAreaWithAnimation");
        animListRect = sizes.getComponentSize("AnimationList");
        funcRowRect = sizes.getComponentSize("CreationFunctionRow");
        toolboxAnimRect = sizes.getComponentSize("CreationToolBoxWithAnimation");
        componentListRect = sizes.getComponentSize("ComponentList");
        componentListAnimRect = sizes.getComponentSize("ComponentListWithAnimation");
        componentListMaxRect = sizes.getComponentSize("ComponentListSubsystemMax");
        //Send the editview identity to the backend in order to do the backend operatins.
        ThemeEditBackend.setPhoneModel(this.theme, ThemeEditPanel.latestEventManager);

        // Fills the shared static lists with the ids numbered 1 to 10 once; each panel appended
        // them again, so a second tab gave every id twice.
        for(int i = idListSmallOn.size() + 1; i<= 10; i++){
            // With empty lists the loop runs for i = 1 to 10 and appends ten ids to each list; on
            // a later construction the small list already holds ten, so i starts at 11 and nothing
            // is added.
            String sV = new String("qgn_graf_volume_small_"+i+"_on");
            idListSmallOn.add(sV);
            String setId = new String("qgn_graf_volume_set_"+i+"_on");
            idListSetOn.add(setId);
        }

        //Absolute layout; bounds of the components are set explicitly.
        setLayout(null);

        // The preview is made per panel but lives in the main frame's layered pane at layer 3, not
        // in this panel; it starts hidden, and indicationForPreviewDialog hides it again and stops
        // preview generation.
        previewComp = new CreationPreviewController(this.theme);
        previewComp.setBounds(sizes.getComponentSize("CreationPreviewCanvas"));
        previewComp.setVisible(false);
        ThemeController.ThemeMainFrame.getLayeredPane().add(previewComp, new Integer(3));

        // The controller and its TaskModel reference each other: the model is built with the
        // controller and installed as its model before tasks for the theme are loaded and the
        // checkout task is appended.
        taskList = new TaskController(this.theme);
        TaskModel model = new TaskModel(taskList);
        taskList.setModel(model);
        // Without bounds (size 0) nothing of the task area shows.
        taskList.setBounds(sizes.getComponentSize("TaskArea"));
        ThemeController.getHelpMediator().registerComponent(taskList,"CREATION_VIEW_TASK_AREA");
        model.getTasks(this.theme);
        taskList.addCheckoutTask("checkout", null);

        // Delay for the component list's smooth scrolling; 3 stays in force when
        // SMOOTH_SCROLL_DELAY is missing or not an integer, because any exception from the lookup
        // or the parse is swallowed.
        int sDelay = 3;
        try {
            sDelay = Integer.parseInt( ThemeAppBundle.getPropBundle().getString("SMOOTH_SCROLL_DELAY") );
        }catch(Exception ex) {
            //Keep the default delay.
        }
        
        componentlist = new ComponentListController(this.theme, sDelay);
        componentlist.setImageGap(15);//Set the image gap 15 pixels for creation view especifically.
        ThemeController.getHelpMediator().registerComponent(componentlist,"CREATION_VIEW_COMPONENT_AREA");
        elementlist = new ElementListController(this.theme);
        // This panel listens to mouse and motion events of the element list, animation list,
        // function row and tool box only; these are the frames that can be dragged, docked and
        // reset, while the component list, task area and editing area get no listener here.
        elementlist.addMouseListener(this);
        elementlist.addMouseMotionListener(this);
        //set the default properties for elementlist in subsystem mode.
        elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
        ThemeController.getHelpMediator().registerComponent(elementlist,"CREATION_VIEW_ELEMENT_AREA");
        animationList = new AnimationListController(this.theme);
        animationList.setVisible(true);    
        animationList.addMouseListener(this);
        animationList.addMouseMotionListener(this);
        editingArea = new ThemeEditingAreaContainer(this.theme);
        ThemeController.getHelpMediator().registerComponent(editingArea, "CREATION_VIEW_EDITING_AREA");
        creationFunctionRow = new ThemeCreationFuncRowController();
        //Creatoin function row rectangle for storing default bounds.
        creationFuncRowRectangle = new Rectangle(funcRowRect.x,funcRowRect.y,funcRowRect.width,funcRowRect.height);
        // The row is placed 4 px above its preset and made 5 px taller, while
        // creationFuncRowRectangle keeps the plain preset; for example, preset y 500 and height 40
        // give bounds at y 496 with height 45.
        creationFunctionRow.setBounds(funcRowRect.x,funcRowRect.y-4,funcRowRect.width,funcRowRect.height+5);
        creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCreationFuncRow());
        creationFunctionRow.addMouseListener(this);
        creationFunctionRow.addMouseMotionListener(this);
        ThemeController.getHelpMediator().registerComponent(creationFunctionRow, "CREATION_VIEW_FUNCTION_AREA");
        creationToolBox = new ThemeCreationToolBoxController();
        creationToolBox.setBorder(FontAndColorChooser.getBorderForToolBoxFuncRow());
        // The stored tool-box rectangle is the plain preset; the real bounds start 4 px further
        // left, are 5 px wider, and take their height from the tool box's preferred size.
        creationToolBoxRectangle = new Rectangle(toolboxAnimRect.x,toolboxAnimRect.y,toolboxAnimRect.width,toolboxAnimRect.height);
        creationToolBox.setBounds(toolboxAnimRect.x-4,toolboxAnimRect.y,toolboxAnimRect.width+5,creationToolBox.getPreferredSize().height);
        creationToolBox.addMouseListener(this);
        creationToolBox.addMouseMotionListener(this);
        ThemeController.getHelpMediator().registerComponent(creationToolBox, "CREATION_VIEW_TOOL_BOX_AREA");

        // Plain add puts the task area, component list and editing area in the default layer; the
        // four draggable frames go into DRAG_LAYER so they stay above the editing area, and
        // moveToFront later reorders them within that layer.
        add(taskList);
        add(componentlist);
        add(creationFunctionRow, ThemeLayeredPane.DRAG_LAYER, 0);
        add(creationToolBox, ThemeLayeredPane.DRAG_LAYER, 1);
        add(elementlist, ThemeLayeredPane.DRAG_LAYER, 3);	
        add(animationList, ThemeLayeredPane.DRAG_LAYER, 2);
        add(editingArea);

        // Resizing this panel redraws the connector lines between the component list and the
        // editing area through componentResized.
        addComponentListener(this);
        // Loads the background slice; this must happen before setBackgroundImage or
        // setBackgroundColor, both of which read defaultBackgroundImage.
        setDefaultBackgroundImage();
        // From here on the panel works through localEventManager, so a newer panel replacing
        // latestEventManager does not redirect this panel's events.
        localEventManager = latestEventManager;
        manager = ThemeController.globalEventManager; //Global event Manager.
        // These global events are handled in handleEvent, which mostly re-raises them on
        // localEventManager so only this panel's children react; none is also registered on the
        // local manager, so the re-raise never calls this handler again.
        manager.registerEvent(EventTag.CreationFunctionRowReset,this);
        manager.registerEvent(EventTag.ToolBoxReset,this);
        //Detect the user clicks on the menu bar and do the corresponding operation.
        manager.registerEvent(EventTag.MenuBarZoomView,this);
        manager.registerEvent(EventTag.MenuBarUndoEdit,this);
        manager.registerEvent(EventTag.MenuBarRedoEdit,this);
        manager.registerEvent(EventTag.MenuBarCopyEdit,this);
        manager.registerEvent(EventTag.MenuBarPasteEdit,this);
        manager.registerEvent(EventTag.Refresh,this);
        //Register edit view specific events to the global event manger.
        manager.registerEvent(EventTag.DoubleClickedOnBrowser,this);
        manager.registerEvent(EventTag.RefreshEditingArea,this);
        manager.registerEvent(EventTag.RefreshEditorToBrowser,this);
        manager.registerEvent(EventTag.ChangeInResolution,this);
        manager.registerEvent(EventTag.BeforeChangeInResolution,this);
        manager.registerEvent(EventTag.MenuBarFixListView,this);
        manager.registerEvent(EventTag.MenuBarResetDefaultView,this);
        manager.registerEvent(EventTag.PaintKilled,this);
        manager.registerEvent(EventTag.EditPanelSave, this);
        manager.registerEvent(EventTag.Preview_Image_ToUpdate, this);
        //Register edit view specific events to the current/latest running edit view.
        localEventManager.registerEvent(EventTag.CreationFunctionRowClear, this);
        // These four are registered only on the per-panel manager, so this panel sees them only
        // when they are raised there, not when raised on the global manager.
        localEventManager.registerEvent(EventTag.saveTDF, this);
        localEventManager.registerEvent(EventTag.PropertyChanged, this);
        localEventManager.registerEvent(EventTag.DisplayCompName, this);
        //Update the editing area.
        localEventManager.raiseEvent(EventTag.Refresh, ThemeEditBackend.getRefreshMap(theme, false));
        setVisible(true);
        // The auto-save thread is bound to this panel's manager; stopAutoSaveThread and
        // startAutoSaveThread replace it, and dispose stops it.
        thread = new AutoSaveThread(latestEventManager);
        thread.start();

        //register ctrl + D to show debugging dialog
        String sShowDebuggingDialog = bundle.getString("showDebuggingDialog");
        // The showDebuggingDialog key must exist, because ResourceBundle.getString throws when it
        // is absent; new Boolean(String) is true only for the text true in any letter case, so any
        // other value leaves Ctrl+D unbound.
        if (new Boolean(sShowDebuggingDialog).booleanValue() == true){
            AbstractAction showDebuggingDialog = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    DebuggingDialog dialog = new DebuggingDialog( ThemeController.ThemeMainFrame, ThemeEditPanel.this, ThemeEditPanel.this.theme );
                }
            };

            // Ctrl+D on key press anywhere in the focused window opens a DebuggingDialog for this
            // panel and its theme; the dialog object is not kept.
            KeyStroke debuggingDialogKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, false);
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(debuggingDialogKeyStroke, "CTRLD");
            getActionMap().put("CTRLD", showDebuggingDialog);
        }
    } //end of constructor.

    /**
     * Builds a three-band image in which every band holds the same weighted sum of the source
     * bands plus addVal, giving gray that still has three bands. JAI's bandcombine matrix needs
     * one column per source band plus a constant column, so the source must have three bands. For
     * example, pixel (100, 50, 200) with addVal 0 gives 11.4 + 29.35 + 59.8 = 100.55 in each band.
     * A null image yields null.
     */
    public static PlanarImage convertColorToGray(PlanarImage image, int addVal) {
        double data[][] = 
        {
            { 0.114, 0.587, 0.299, addVal },
            { 0.114, 0.587, 0.299, addVal },
            { 0.114, 0.587, 0.299, addVal },
        };

        RenderedOp retImage = null;
        if(null!=image){
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(image);
            pb.add(data);
            retImage = JAI.create("bandcombine", pb, null);
        }
        return retImage;
    }

    /**
     * Renders the background at the panel's current size. It starts from a white three-band canvas
     * of the panel's width and height, scales the slice vertically to the panel height, and
     * repeats it left to right at the slice's own width. setDefaultBackgroundImage must have run
     * first. For example, a 1000x600 panel with a 40x300 slice gives scale 2.0 and a 40x600 tile
     * drawn at x = 0, 40, ..., 960, which is 25 copies.
     */
    public void setBackgroundImage(){
        PlanarImage sliced = null;

        Rectangle bb = getBounds();
        double lBbWidth = bb.getWidth();
        int defaultImageWidth = defaultBackgroundImage.getWidth();
        int defaultImageHeight = defaultBackgroundImage.getHeight();
        // Only the height is scaled, since the width factor given below is 1.0; this is why the
        // loop steps by the unscaled slice width.
        float scale = (float)bb.getHeight() / defaultImageHeight;

        Byte v[] = new Byte[3];
        v[0] = new Byte((byte) 255);
        v[1] = new Byte((byte) 255);
        v[2] = new Byte((byte) 255);
        ParameterBlock pb1 = new ParameterBlock();
        pb1.add(new Float(bb.getWidth()));
        pb1.add(new Float(bb.getHeight()));
        pb1.add(v);
        // The JAI constant operation takes width and height as Float and one value per band, so
        // three bytes of 255 make a three-band white canvas.
        RenderedOp r1 = JAI.create("constant", pb1);

        // TiledImage turns the constant image into a writable one, so a Graphics2D can draw the
        // tiles into it; the result becomes tiledBackgroundImage.
        TiledImage tImage = new TiledImage(r1, false);
        Graphics2D g2 = tImage.createGraphics();

        sliced = defaultBackgroundImage;
        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(sliced);
        pb2.add(1.0f);
        pb2.add(scale);
        pb2.add(0.0f);
        pb2.add(0.0f);
        pb2.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
        RenderedOp scaledImage = JAI.create("scale", pb2);
        // The field gets a fresh transform that is moved to each tile's x offset; paintComponent
        // assigns its own instance before drawing.
        atx = new AffineTransform();

        for(int i = 0; i< lBbWidth ;i+=defaultImageWidth){
            atx.setToTranslation(i,0);
            g2.drawRenderedImage(scaledImage,atx);
        }
        tiledBackgroundImage = tImage;

        // When a tint colour is stored, the new tiling is tinted again with that colour and blend,
        // rebuilding bi the same way setBackgroundColor does; paintImage is set only in the
        // untinted branch.
        if ( null != c) {

            PlanarImage pi = tiledBackgroundImage;

            // The tint reads band 0 only, so a tiling with several bands is first folded to gray
            // so that band 0 carries the luminance.
            if(1 < pi.getSampleModel().getNumBands()){
                pi = convertColorToGray(pi, 0);
            }
            Raster r = pi.getData();
            double blendValue = 1d;
            double normalizeDivisor = 255d;
            // Channel factors are the colour components as fractions of 255. For example, gray 200
            // with colour (255, 128, 0) gives 200, about 100.4, and 0; the integer raster keeps
            // 100 because the fraction is truncated.
            double red = c.getRed() * blendValue / normalizeDivisor;
            double green = c.getGreen() * blendValue / normalizeDivisor;
            double blue = c.getBlue() * blendValue / normalizeDivisor;
            double x = 0d;
            bi = new BufferedImage(tiledBackgroundImage.getWidth(),tiledBackgroundImage.getHeight(),BufferedImage.TYPE_INT_ARGB);
            WritableRaster badData = bi.getRaster();
            int width = tiledBackgroundImage.getWidth();
            int height = tiledBackgroundImage.getHeight();
            for(int i = 0; i < width; i++){
                for(int j = 0; j < height; j++){
                    x = r.getSample(i, j, 0);
                    badData.setSample(i,j,0,x*red);
                    badData.setSample(i,j,1,x*green);
                    badData.setSample(i,j,2,x*blue);
                    // Alpha comes from the stored blend; this branch runs only after
                    // setBackgroundColor has stored a colour, and that call also stores blend.
                    badData.setSample(i,j,3,blend);
                }
            }
        }
        else {
            // Untinted case: paintImage follows the fresh tiling.
            paintImage = tiledBackgroundImage;
        }
    }

    /**
     * This method will be called soon after construction of this object. 
     */

    public void setDefaultBackgroundImage(){
        // The directory comes from the SKIN_DEFAULT_IMAGES bundle key, which must be present; the
        // file name is joined to it with the platform separator.
        String imageDirPath = bundle.getString("SKIN_DEFAULT_IMAGES");
        //	Background is made up of portion of the image as sliced images.
        defaultBackgroundImage = JAI.create("fileload", imageDirPath+File.separator+"background_slice.jpg");
        // paintImage starts as the raw slice; tiledBackgroundImage stays null until
        // setBackgroundImage or setBackgroundColor builds the full-size tiling.
        paintImage = defaultBackgroundImage;

    }

    /**
     * Tints the tiled background with a colour and an alpha, and makes the tint the image that
     * paintComponent draws. A null colour means white. The colour and blend are stored so that
     * setBackgroundImage can repeat the tint after rebuilding the tiling; for example, blend 128
     * puts alpha 128 of 255 on every pixel.
     */
    public void setBackgroundColor(Color c, int blend, boolean transparent){
        // The tiling is built only when none exists, so this method never rebuilds it for a new
        // panel size; setBackgroundImage does that.
        if( null == tiledBackgroundImage ){
            setBackgroundImage();
        }

        if( null == c ){
            c = new Color(255,255,255);
        }
        PlanarImage pi = tiledBackgroundImage;

        // Same gray fold as in setBackgroundImage; band 0 then drives all three colour channels.
        if(1 < pi.getSampleModel().getNumBands()){
            pi = convertColorToGray(pi, 0);
        }

        Raster r = pi.getData();
        double blendValue = 1d;
        double normalizeDivisor = 255d;
        double red = c.getRed() * blendValue / normalizeDivisor;
        double green = c.getGreen() * blendValue / normalizeDivisor;
        double blue = c.getBlue() * blendValue / normalizeDivisor;
        double x = 0d;
        // The target is sized from the tiling, not from the current panel, and TYPE_INT_ARGB
        // exposes its bands 0 to 3 as red, green, blue and alpha, the order the loop writes.
        bi = new BufferedImage(
                tiledBackgroundImage.getWidth(),
                tiledBackgroundImage.getHeight(),
                BufferedImage.TYPE_INT_ARGB
        );
        WritableRaster badData = bi.getRaster();
        int width = tiledBackgroundImage.getWidth();
        int height = tiledBackgroundImage.getHeight();
        for(int i = 0; i < width; i++){
            for(int j = 0; j < height; j++){
                x = r.getSample(i, j, 0);
                badData.setSample(i,j,0,x*red);
                badData.setSample(i,j,1,x*green);
                badData.setSample(i,j,2,x*blue);
                badData.setSample(i,j,3,blend);
            }
        }
        // Stored only after the pixels are written, so setBackgroundImage sees the colour this
        // tint used.
        this.c = c;

        // paintImage is set to a PlanarImage view of bi, while paintComponent itself draws bi
        // directly.
        PlanarImage merged = PlanarImage.wrapRenderedImage(bi);

        this.paintImage = merged;
        this.blend = blend;
    }

    /**
     * Paints the tint, if any, at the origin, then the selected component name. bi is null until a
     * colour has been applied, so before that only the superclass painting shows. The name uses
     * the ElementList preset rather than the element list's current bounds, with its baseline one
     * font size above the preset top; for example, preset y 120 and a 12-point font put the
     * baseline at y 108.
     */
    public void paintComponent(Graphics g){
      super.paintComponent(g);
      Graphics2D ig2D = (Graphics2D) g;
      atx = AffineTransform.getTranslateInstance(0,0);
      if ( null != bi )
         ig2D.drawRenderedImage(bi, atx);
         
      if(null != compName){
        Rectangle compListRect = sizes.getComponentSize("ElementList");
        int x = compListRect.x;
        int y = compListRect.y;
        Font adjustedFont = fontForCompName;
        ig2D.setFont(adjustedFont);
        ig2D.setColor(colorForCompName);
        ig2D.drawString(compName,x,y-(adjustedFont.getSize()));
    }
    } // End paintComponent(Graphics g)

    /** Shows or hides the animation list and lays out the editing area, component list
     * 	and element list accordingly.
     */
    public void setBorderWithOrWithoutAnimation(boolean animate){
        if(animate){
            if(isToolBoxAttached){
                // The tool box is reset when its bottom, its y plus its preferred height, would
                // pass 5 px above the editing area's bottom; for example, y 100 with height 450
                // ends at 550, past the limit of 535 for an editing area ending at 540.
                if((creationToolBox.getPreferredSize().height + creationToolBox.getBounds().y)>(editingArea.getBounds().y + editingArea.getBounds().height-5)){
                    resetToolBox();
                }
            }
            // The layout changes only when the list is hidden; if it is already visible, this
            // branch does nothing beyond the final connector redraw.
            if(!(animationList.isVisible())){
                if(isElementListAttached){
                    // resizeForAnimation is skipped when the editing area already sits at the
                    // preset's y, which the layout code treats as the preset already being
                    // applied.
                    if(editingArea.getBounds().y != editAnimRect.y){
                        editingArea.resizeForAnimation(editAnimRect);
                    }
                    editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                    componentlist.setBounds(componentListAnimRect);
                    animationList.setBounds(animListRect);
                    // The element list's bottom overlaps the animation list's top by 4 px; for
                    // example, an animation list at y 200 and an element list 30 high give y 174.
                    elementlist.setLocation(elementlist.getBounds().x,(animationList.getBounds().y - elementlist.getBounds().height+4));
                }
                //Editing area height is mid if animation list is displayed.
                else{
                    if(editingArea.getBounds().y != editMidRect.y){
                        editingArea.resizeForAnimation(editMidRect);
                    }					
                    editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                    componentlist.setBounds(componentListRect);					    
                    // With the element list floating, the animation list itself sits on the
                    // editing area, overlapping its top edge by the same 4 px.
                    animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                }
                animationList.setVisible(true);
                animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                isAnimationListAttached = true;
                // The element list is raised so it stays above the animation list it overlaps.
                moveToFront(elementlist);

            }
        }
        else {//Else animate is false
            // A floating element list leaves nothing docked above the editing area, so the editing
            // area and component list take the max presets.
            if(!isElementListAttached){
                //Resize the editing area to it's max height
                if(editingArea.getBounds().y != editMaxRect.y){
                    editingArea.resizeForAnimation(editMaxRect);
                }					
                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                componentlist.setBounds(componentListMaxRect);
                animationList.setVisible(false);
                isAnimationListAttached = false;
            }
            else{
                //Resize the editing area to it's default height
                if(editingArea.getBounds().y != editRect.y){
                    editingArea.resizeForAnimation(editRect);
                }					
                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                componentlist.setBounds(componentListRect);
                animationList.setVisible(false);
                // The docked element list goes on the editing area's top edge with the 4 px
                // overlap, and the flags record it as attached there; elementListWithAnimation
                // keeps its previous value.
                elementlist.setLocation(elementlist.getBounds().x,(editingArea.getBounds().y - elementlist.getBounds().height+4));
                isAnimationListAttached = false;
                isElementListAttached = true;
                elementListWithEditingArea = true;
            }
        }//End of else Animate is false
        // The connector lines are redrawn on every path, because the component list or editing
        // area may have moved.
        drawLineFromCompToEac();
    }
	
    /**
     * Sends the component list's points in two steps on this panel's manager: first the points at
     * x 0 under CompListToTAGetPoints, then those at its right edge under DrawLineFromCompToEAC.
     * The shared lineMap is cleared and refilled between the raises, so a listener that keeps the
     * map sees its contents change. Ends with a repaint.
     */
    private void drawLineFromCompToEac(){
        lineMap.clear();
        lineMap.put("getPoints", componentlist.getComponentPoints(0));
        localEventManager.raiseEvent(EventTag.CompListToTAGetPoints, lineMap);
        lineMap.clear();
        lineMap.put("connectingPoints",componentlist.getComponentPoints(componentlist.getSize().width));
        localEventManager.raiseEvent(EventTag.DrawLineFromCompToEAC,lineMap);
        repaint();
    }

    /**
     * startAutoSaveThread can resume saving afterwards, because stopping clears the thread field.
     */
    public void dispose(){
        // Called itself without end; a panel let go of stops its auto save.
        stopAutoSaveThread();
    }

    /**
     * Delegates to the editing area; handleEvent calls this for EditPanelSave only while the
     * function row's save action is enabled.
     */
    public void saveEditingArea(){
        editingArea.saveEditingArea();
    }    

    /**
     * Routes each event by comparing its id with equals against EventTag constants. Most global
     * events are re-raised unchanged on localEventManager so only this panel's children react. The
     * rest change the layout, update the function row and tool box, or write the TDF file. The
     * result is false on every path, including when the panel is inactive.
     */
    public boolean handleEvent(EventId eventID, HashMap props){
        if(!editPanelVisible){ //Edit panel is not active; no event is handled.
            return false;
        }
        // The same props map object is passed on, so changes made by local handlers are visible to
        // whoever raised the global event.
        if(eventID.equals(EventTag.CreationFunctionRowReset)){
            localEventManager.raiseEvent(EventTag.CreationFunctionRowReset, props);
        }
        // Because of the null checks and the isSaveEnabled guard, a save request is ignored while
        // the function row disables saving.
        if ( eventID.equals( EventTag.EditPanelSave )
           && editingArea != null 
           && creationFunctionRow != null 
           && creationFunctionRow.isSaveEnabled() )
        {
               saveEditingArea();
        }
        if ( eventID.equals( EventTag.Preview_Image_ToUpdate )) {
              localEventManager.raiseEvent(EventTag.Preview_Image_ToUpdate, props );
        }

        if(eventID.equals(EventTag.ToolBoxReset)){
            localEventManager.raiseEvent(EventTag.ToolBoxReset, props);
        }
        if(eventID.equals(EventTag.MenuBarZoomView)){
            localEventManager.raiseEvent(EventTag.MenuBarZoomView, props);
        }
        if(eventID.equals(EventTag.MenuBarUndoEdit)){
            localEventManager.raiseEvent(EventTag.MenuBarUndoEdit, props);
        }
        if(eventID.equals(EventTag.MenuBarRedoEdit)){
            localEventManager.raiseEvent(EventTag.MenuBarRedoEdit, props);
        }
        if(eventID.equals(EventTag.MenuBarCopyEdit)){
            localEventManager.raiseEvent(EventTag.MenuBarCopyEdit, props);
        }
        if(eventID.equals(EventTag.MenuBarPasteEdit)){
            localEventManager.raiseEvent(EventTag.MenuBarPasteEdit, props);
        }
        if(eventID.equals(EventTag.Refresh)){
            localEventManager.raiseEvent(EventTag.Refresh, props);
        }
        if(eventID.equals(EventTag.RefreshEditingArea)){
            localEventManager.raiseEvent(EventTag.RefreshEditingArea, props);
        }
        if(eventID.equals(EventTag.DoubleClickedOnBrowser)){
            localEventManager.raiseEvent(EventTag.DoubleClickedOnBrowser, props);
        }
        if(eventID.equals(EventTag.MenuBarFixListView)){
            localEventManager.raiseEvent(EventTag.MenuBarFixListView, props);
        }
        if(eventID.equals(EventTag.BeforeChangeInResolution)){
            // This forward passes null instead of the incoming props.
            localEventManager.raiseEvent(EventTag.BeforeChangeInResolution, null);
        }
        // Only the first key found is acted on, in the order resetAll, resetElementList,
        // resetToolBox, resetFuncRow, resetAnimationList, and props must not be null; a map
        // holding both resetToolBox and resetFuncRow resets only the tool box.
        if(eventID.equals(EventTag.MenuBarResetDefaultView)){

            if(props.containsKey("resetAll")){
                resetAll();
            } else

            if(props.containsKey("resetElementList")){
                resetElementList();
            } else

            if(props.containsKey("resetToolBox")){
                resetToolBox();
            } else

            if(props.containsKey("resetFuncRow")){
                resetFuncRow();
            } else

            if(props.containsKey("resetAnimationList")){
                resetAnimationList();
            }
        } 
        if(eventID.equals(EventTag.ChangeInResolution)){
        	// The refresh uses the entity currently in the editing area, not tbd; when its map has
        	// no skinnableEntity, the resolution change is not passed on at all.
        	HashMap entityMap = editingArea.getEntityMap();

        	if ( entityMap.containsKey( "skinnableEntity" ) ) { // Make sure tbd is active one.
        		// Refresh is raised first, with signal and changeInResolution set, and then
        		// ChangeInResolution with null props, so children see refreshed content before the
        		// change notice.
        		HashMap refreshMap = ThemeEditBackend.getRefreshMap(entityMap.get( "skinnableEntity" ), true );
        		refreshMap.put("signal", Boolean.valueOf(true));
        		refreshMap.put("changeInResolution",Boolean.valueOf(true));
        		localEventManager.raiseEvent(EventTag.Refresh, refreshMap);
                localEventManager.raiseEvent(EventTag.ChangeInResolution, null);
        	}
        }

        if ( eventID.equals( EventTag.PropertyChanged ) ) {
            // Both flags come from the backend for tbd, so the visible layout is brought in line
            // with that entity: the animation list is hidden when it should not show, shown when
            // it should, and the tool box properties are opened when they should be visible.
            boolean resizeToolBox = ThemeEditBackend.isResizeToolBox( tbd );
            boolean showAnimation = ThemeEditBackend.isShowAnimation( tbd );       
            if ( animationList.isVisible() && ! showAnimation ) {
                setBorderWithOrWithoutAnimation( showAnimation );
                HashMap refreshMap = ThemeEditBackend.getRefreshMap( tbd, false );
                refreshMap.put("signal", new Boolean( true ) );
                localEventManager.raiseEvent( EventTag.Refresh, refreshMap );
            }
            if ( !animationList.isVisible() && showAnimation ) {
                setBorderWithOrWithoutAnimation( showAnimation );
                animationList.setCurrentSelectedIndex();
                HashMap editingAreaMap = new HashMap();
                // Showing animation selects element "0" of tbd through an EditingAreaDataObject,
                // instead of using the backend's refresh map.
                editingAreaMap.put( "selectedElement", new EditingAreaDataObject( tbd, "0" ) );
                editingAreaMap.put( "signal", new Boolean(true) );
                localEventManager.raiseEvent( EventTag.Refresh, editingAreaMap );
            }

            // This branch only opens the properties; the RefreshEditorToBrowser branch below is
            // where they are hidden.
            if ( ! creationToolBox.isPropertiesVisible() && resizeToolBox ) {
                setBorderWithOrWithoutAnimation( showAnimation );
                creationToolBox.setPropertiesVisible( resizeToolBox );
                HashMap refreshMap = ThemeEditBackend.getRefreshMap( tbd, false );
                refreshMap.put("signal", new Boolean( true ) );
                localEventManager.raiseEvent( EventTag.Refresh, refreshMap );
            }
        }  //End of event checking of Property_Changed event.

        if ( eventID.equals( EventTag.RefreshEditorToBrowser ) ) {
            if ( props.containsKey( "skinnableEntity" ) ) {
                // tbd changes only when the event carries skinnableEntity; other
                // RefreshEditorToBrowser events leave it and the layout as they are.
                tbd = props.get( "skinnableEntity" );
                //Update the creation function row dynamically
                HashMap funcRowStateMap = new HashMap();                
                // Without validChange the map holds only the clear state, so resetFuncRow gets no
                // test, draft or save entries; with it, draft and save both follow validChange and
                // test follows ThemeEditBackend.getResetMap.
                if ( props.containsKey( "validChange" ) ) {
                    boolean validChange = ( ( Boolean ) props.get( "validChange" ) ).booleanValue();
                    funcRowStateMap.put( "CreationFuncRowTestState", Boolean.valueOf( ThemeEditBackend.getResetMap( tbd ) ) );
                    if ( validChange ) {
                        funcRowStateMap.put( "CreationFuncRowDraftState", new Boolean( true ) );
                        funcRowStateMap.put( "CreationFuncRowSaveState", new Boolean( true ) );
                    }
                    else {
                        funcRowStateMap.put( "CreationFuncRowDraftState", new Boolean( false ) );
                        funcRowStateMap.put( "CreationFuncRowSaveState", new Boolean( false ) );
                    }
                }
                funcRowStateMap.put( "CreationFuncRowClearState", ThemeEditingAreaBackend.isElementType( tbd ) );
                creationFunctionRow.resetFuncRow( funcRowStateMap );
                //Update the tool box and the animation list.
                boolean resizeToolBox = ThemeEditBackend.isResizeToolBox( tbd );
                boolean showAnimation = ThemeEditBackend.isShowAnimation( tbd );
                if ( resizeToolBox && showAnimation ) {
                    if ( ! creationToolBox.isPropertiesVisible() ) {
                        creationToolBox.setPropertiesVisible( true );
                    }
                    creationToolBox.resetToolBox(tbd);
                    creationToolBox.setSize(creationToolBoxRectangle.width+5,creationToolBox.getPreferredSize().height);
                    setBorderWithOrWithoutAnimation( showAnimation );
                }
                else if ( resizeToolBox ) {
                    if ( ! creationToolBox.isPropertiesVisible() ) {
                        creationToolBox.setPropertiesVisible( true );
                    }
                    creationToolBox.resetToolBox(tbd);
                    creationToolBox.setSize(creationToolBoxRectangle.width+5,creationToolBox.getPreferredSize().height);
                    setBorderWithOrWithoutAnimation( false );                    
                }
                else 
                {
                    creationToolBox.resetToolBox(tbd);
                    creationToolBox.setPropertiesVisible( false );
                    creationToolBox.setSize(creationToolBoxRectangle.width+5,creationToolBox.getPreferredSize().height);
                    setBorderWithOrWithoutAnimation( false );
                }
            }
        }//End of if eventID equals RefreshEditorToBrowser

        if(eventID.equals(EventTag.CreationFunctionRowClear)){
            // A reset_mask entry is a one-shot marker: it is removed from the caller's map and
            // handling stops at once; without it the event needs nothing more here.
            if(props.containsKey("reset_mask")){
                props.remove("reset_mask");
                return false;
            }

        }
        if (eventID.equals(EventTag.saveTDF)) {
            // The theme is written to a file named after it, with the .tdf extension, inside its
            // skin directory. The directory is created with any missing parents, and an empty file
            // is made if none exists before the backend writer gets the path. An existing file is
            // not an error; an IOException is printed and otherwise ignored.
            Object te = theme;
            String dirPath = ThemeTabbedPaneBackend.getSkinDir(te) ;
            File fn = new File(dirPath);
            fn.mkdirs();
            String tdfPath = dirPath + File.separator + ThemeTabbedPaneBackend.getName(te)+".tdf";

            File f = new File(tdfPath);
            try {
                boolean fileRet = f.createNewFile();
                ThemeTabbedPaneBackend.getThemeWriter(te, tdfPath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if(eventID.equals(EventTag.DisplayCompName)){
            // props may be null here; only a DisplayCompName entry changes the name, which
            // paintComponent then draws above the element list preset.
            if(null != props && props.containsKey("DisplayCompName")){
                compName = (String)props.get("DisplayCompName");
                repaint();
            }
        }
        // PaintKilled is forwarded only when CURRENT_THEME equals the title of the tab selected in
        // the gallery's tabbed pane, so panels belonging to other tabs ignore it.
        if ( eventID.equals( EventTag.PaintKilled ) && null != props && props.containsKey("CURRENT_THEME")
                && ((String)props.get("CURRENT_THEME")).equals(
                                                               ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()) ) ){
            localEventManager.raiseEvent(EventTag.PaintKilled, props);
        }

        return false;
    }

    /** When user selects Reset all from menubar the frames are reset to their default positions and borders. */

    private void resetAll(){

        //Reset the editing area, element list and animation list.
        resetThemeEditPanel();

        // Same defaults as resetFuncRow and resetToolBox: the stored rectangles return to the
        // presets, and the frames return to the preset bounds with the constructor's 4 px shift
        // and 5 px growth.
        creationFuncRowRectangle = new Rectangle(funcRowRect.x,funcRowRect.y,funcRowRect.width,funcRowRect.height);
        creationFunctionRow.setBounds(funcRowRect.x,funcRowRect.y-4,funcRowRect.width,funcRowRect.height+5);
        creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCreationFuncRow());
        
        creationToolBoxRectangle = new Rectangle(toolboxAnimRect.x,toolboxAnimRect.y,toolboxAnimRect.width,toolboxAnimRect.height);
        creationToolBox.setBounds(toolboxAnimRect.x-4,toolboxAnimRect.y,toolboxAnimRect.width+5,creationToolBox.getPreferredSize().height);
        creationToolBox.setBorder(FontAndColorChooser.getBorderForToolBoxFuncRow());
    }

    /**
     *  This method resets the ToolBox frame to it's default bounds and border.
     */

    private void resetToolBox(){
        // Reached from a double-click on the tool box edge, from the menu reset, and from
        // setBorderWithOrWithoutAnimation when the tool box would hang below the editing area; the
        // height always comes from the preferred size.
        creationToolBoxRectangle = new Rectangle(toolboxAnimRect.x,toolboxAnimRect.y,toolboxAnimRect.width,toolboxAnimRect.height);
        creationToolBox.setBounds(toolboxAnimRect.x-4,toolboxAnimRect.y,toolboxAnimRect.width+5,creationToolBox.getPreferredSize().height);
        creationToolBox.setBorder(FontAndColorChooser.getBorderForToolBoxFuncRow());
    }
	
    /**
     * Restores the row to its constructor placement: preset x, 4 px above preset y, preset width,
     * and preset height plus 5, with the docked border.
     */
    private void resetFuncRow(){
        creationFuncRowRectangle = new Rectangle(funcRowRect.x,funcRowRect.y,funcRowRect.width,funcRowRect.height);
        creationFunctionRow.setBounds(funcRowRect.x,funcRowRect.y-4,funcRowRect.width,funcRowRect.height+5);
        creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCreationFuncRow());
    }
	
    /**
     * Only resizes of this panel trigger work; moves, shows and hides are ignored.
     */
    public void componentResized(ComponentEvent ce){
        drawLineFromCompToEac();
    } //end of componnetResized()
    public void componentMoved(ComponentEvent ce){
    }
    public void componentShown(ComponentEvent ce){
    }
    public void componentHidden(ComponentEvent ce){
    }

    public boolean isEditPanelVisible(){
        return editPanelVisible;
    }

    /**
     * While this is false, handleEvent ignores every event, including the per-panel ones.
     */
    public void setEditPanelVisible(boolean visible){
        editPanelVisible = visible;
    }
    
    public void refreshBrowser(){
        editingArea.refreshBrowser();
    }
    /**
     * Returns the editing area's own map; ChangeInResolution handling looks for its
     * skinnableEntity entry.
     */
    public HashMap getEntityMap(){
        return editingArea.getEntityMap();
    }

    /**
     * A double-click resets the clicked frame only when the panel shows the reset cursor, which
     * mouseEntered and mouseMoved set while the pointer is within 5 px of a frame's edge. A single
     * click raises the frame, except an animation list whose element list and own position are
     * both attached. Either click clears resetEntry, so a later release is not treated as the end
     * of a drag.
     */
    public void mouseClicked(MouseEvent mE){
        resetEntry = false;
        if(mE.getClickCount()== 2){
            if(getCursor() == ThemeController.dragResetCursor){
                if(mE.getSource() instanceof ThemeCreationToolBoxController){
                    //Reset the ToolBox
                    resetToolBox();
                }
                else if ( mE.getSource() instanceof ThemeCreationFuncRowController) {
                    resetFuncRow();
                }
                else if (mE.getSource() instanceof ElementListController){
                    resetElementList();
                }
                else if (mE.getSource() instanceof AnimationListController){
                    resetAnimationList();
                }
            }
        }
        else if(mE.getClickCount() == 1){
            if(mE.getSource() instanceof AnimationListController){
                if(!isElementListAttached || !isAnimationListAttached){
                    moveToFront((Component)mE.getSource());
                }
            }
            else {
                moveToFront((Component)mE.getSource());
            }
        }

    }

    /**
     * With the element list attached to the editing area, the whole panel resets; with it attached
     * to the animation list, only the element list is raised. With it floating, the editing area
     * drops to the mid preset if not already there, and the animation list is placed on its top
     * edge with the 4 px overlap.
     */
    private void resetAnimationList(){
        if(isElementListAttached){
            if(elementListWithEditingArea){
                resetThemeEditPanel();
            } else {
                moveToFront(elementlist);
            }
        }
        else {
            if(editingArea.getBounds().y != editMidRect.y){//Resize the editing area to it's mid height
                resizeForEditingArea(editMidRect, componentListRect);
                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
            }
            //Set animation list default position and height.
            animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
            isAnimationListAttached = true;
        }
    }

    /**
     * With the animation list attached, the editing area takes the animation preset and the
     * element list the mid preset; nothing happens if the list is attached and already at the mid
     * preset's x. Otherwise the editing area returns to the default preset and the element list to
     * the ElementList preset. The list keeps its width; only position and height change.
     */
    private void resetElementList(){
        if(isAnimationListAttached){
            if(isElementListAttached && (elementlist.getBounds().x == elListMidRect.x)){
                return; //Already at the default position.
            }
            if(editingArea.getBounds().y != editAnimRect.y){//Resize the editing area to it's with animation height
                resizeForEditingArea(editAnimRect, componentListAnimRect);
                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
            }
            //Set animation list default position and height.
            animationList.setBounds(animListRect);
            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
            //set elementlist location and height also.
            elementlist.setLocation(elListMidRect.x,elListMidRect.y);
            elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
            elementlist.setSize(elementlist.getBounds().width,elListMidRect.height);
            moveToFront(elementlist);

            elementListWithAnimation = true;
            isElementListAttached = true;
            isAnimationListAttached = true;
            elementListWithEditingArea = false;
        }

        //Handles when animation list is not attached
        else{
            if(editingArea.getBounds().y != editRect.y){//Resize the editing area to it's default height
                resizeForEditingArea(editRect, componentListRect);
            }
            //Set element list default position and height.
            elementlist.setLocation(elListRect.x,elListRect.y);
            elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
            elementlist.setSize(elementlist.getBounds().width,elListRect.height);
            elementListWithEditingArea = true;
            isElementListAttached = true;
        }
    }

    /**
     * Pointer position from the last press, in the pressed frame's own coordinates; each drag and
     * release measures the pointer's movement from it. It is null until the first press.
     */
    private Point point = null;

    /**
     * Clearing resetEntry here means a press followed by a release with no drag in between does
     * not change the layout.
     */
    public void mousePressed(MouseEvent mE){
        resetEntry = false;
        point = mE.getPoint();
    }

    /**
     * For the element list or animation list, when resetEntry shows a drag happened, the attach
     * decision is made again from the final position using the same rules as mouseDragged.
     * Releases on the tool box and function row do nothing here, since their placement is settled
     * during the drag.
     */
    public void mouseReleased(java.awt.event.MouseEvent mE){

        //Handling for ElementList dropped on different sources.
        if(mE.getSource() instanceof ElementListController){
            if(resetEntry){
                moveToFront(elementlist);
                
                Rectangle rect = editingArea.getBounds();
                // The editing area is grown by 3 px above and below, so an element list that just
                // touches its edge still counts as overlapping.
                grownEditingAreaRect.setRect(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
                grownEditingAreaRect.grow(0,3);
                
                // grownAnimationRect is refreshed only when tbd shows animation; otherwise it
                // keeps earlier bounds, and while it is still the initial empty rectangle it
                // overlaps nothing, because Rectangle.intersects is false for an empty rectangle.
                if( ThemeEditBackend.isShowAnimation(tbd) ) {
                    Rectangle rect2 = animationList.getBounds();
                    grownAnimationRect.setRect(rect2.getX(),rect2.getY(),rect2.getWidth(),rect2.getHeight());
                    grownAnimationRect.grow(0,3);
                }
                // The offset is the press point minus the current point, so subtracting it from a
                // location moves the frame with the pointer; pressing at (10, 10) with the pointer
                // now at (25, 7) gives (-15, 3), moving the frame 15 px right and 3 px up.
                int offsetX = point.x - mE.getPoint().x;
                int offsetY = point.y - mE.getPoint().y;

                // The snap height follows the list's width mode: the mid preset for mid or min
                // width, the full preset otherwise; a floating list gets that height plus 5.
                if(elementlist.isMidORMinWidth()){
                    elementListRectangle = elListMidRect;
                }
                else{
                    elementListRectangle = elListRect;
                }
                
                int elementListTempHeight = (int)(elementListRectangle.getHeight()+5);
                // Docking on the animation list needs the element list to overlap the grown
                // animation rectangle and to lie strictly inside it horizontally with a 5 px
                // margin; an animation list at x 100 with width 400 requires an element x above
                // 105 and a right edge below 495, otherwise the list floats.
                if(isAnimationListAttached){ //Animation list is in Attached Position currently...
                    //if animationlist rect intersects with elementlist rect
                    if(grownAnimationRect.intersects(elementlist.getBounds())){
                        //if animationlist starts before the elementlist and animationlist ends after the elementlist
                        //consider this as a subset. Else animationlist and elementlists intersects
                        if((grownAnimationRect.x + 5 < elementlist.getBounds().x) && ((grownAnimationRect.x + grownAnimationRect.width - 5 ) > (elementlist.getBounds().x + elementlist.getBounds().width))){ //Trims the first and last five pixels of the rectangle
                            //Elemenlist will be inside the animationlist. Hence attach it to the animation list.
                            if(editingArea.getBounds().y != editAnimRect.y){
                                resizeForEditingArea(editAnimRect, componentListAnimRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());

                            //Listing Elementlist next to animationlist
                            Rectangle animLocation = animationList.getBounds();
                            // Only the horizontal offset is applied; vertically the list snaps to
                            // the animation list's top with the 4 px overlap.
                            elementlist.setLocation((elementlist.getLocation().x-offsetX),(animLocation.y - elementlist.getBounds().height+4));
                            elementlist.setBorder(FontAndColorChooser.getBorderForElementListDoubleProt());
                            elementlist.setSize(elementListRectangle.width,elementListRectangle.height);
                            elementListWithAnimation = true;
                            isElementListAttached = true;
                        }
                        else{//No subset case. so list the elementlist where it is with a faint border outline.
                            // Floating while the animation list is attached: the editing area uses
                            // the mid preset and the animation list is snapped again, so it keeps
                            // its place on the editing area.
                            isElementListAttached = false;
                            //Resize the editing area to it's mid height
                            if(editingArea.getBounds().y != editMidRect.y){
                                resizeForEditingArea(editMidRect, componentListRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            //Set the animationList default position and height.
                            animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                            // A floating element list follows the pointer, takes the floating
                            // border, and gets the snap height plus 5.
                            elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                            elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                            elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                        }
                    }
                    else{
                        //Set the editing area to mid height.
                        if(editingArea.getBounds().y != editMidRect.y){
                            resizeForEditingArea(editMidRect, componentListRect);
                            editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                        }
                        //Set the animationlist default location and height
                        animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                        animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                        elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                        elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                        isElementListAttached = false;
                    }
                }
                //Handles when animation list is not attached.
                else if(!(isAnimationListAttached)){
                    // With the animation list not attached, docking on the editing area also needs
                    // the element list's bottom less than 40 px below the editing area's top; with
                    // the top at 150 the bottom must be under 190, otherwise the list floats and
                    // the editing area takes the max preset.
                    if(grownEditingAreaRect.intersects(elementlist.getBounds())){
                        if((grownEditingAreaRect.x + 5 < elementlist.getBounds().x) && ((grownEditingAreaRect.x + grownEditingAreaRect.width - 5 ) > (elementlist.getBounds().x + elementlist.getBounds().width))){
                            if(((elementlist.getBounds().y + elementlist.getBounds().height) < (rect.y+40))){
                                if(editingArea.getBounds().y != editRect.y){
                                    resizeForEditingArea(editRect, componentListRect);
                                    editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                                }
                                //Listing Elementlist next to editingarea
                                elementlist.setLocation((elementlist.getLocation().x-offsetX),(editingArea.getBounds().y - elementlist.getBounds().height+4));
                                elementlist.setBorder(FontAndColorChooser.getBorderForElementListDoubleProt());
                                elementlist.setSize(elementListRectangle.width,elementListRectangle.height);
                                elementListWithEditingArea = true;
                                isElementListAttached = true;
                            }
                            else{ //Continue as floating.
                                //Resize the editing area to it's max height
                                if(editingArea.getBounds().y != editMaxRect.y){
                                    resizeForEditingArea(editMaxRect, componentListMaxRect);
                                    editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                                }
                                elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                                elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                                elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                                isElementListAttached = false;
                            }
                        }
                        else {
                            //Resize the editing area to it's max height
                            if(editingArea.getBounds().y != editMaxRect.y){
                                resizeForEditingArea(editMaxRect, componentListMaxRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                            elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                            elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                            isElementListAttached = false;
                        }
                    }
                    else {
                        elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                        elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                        isElementListAttached = false;
                    }
                }
                else {
                    elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                    elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                    isElementListAttached = false;
                }
            }
        }
        else if (mE.getSource() instanceof AnimationListController && resetEntry){
            // An attached animation list resets the whole panel when the element list is docked
            // too; otherwise the editing area goes to the mid preset and the animation list snaps
            // to its top. A floating animation list follows the pointer with the floating border
            // and its preset height plus 5.
            int offsetX = point.x - mE.getPoint().x;
            int offsetY = point.y - mE.getPoint().y;
            //If animation is at it's default position.
            if(isAnimationListAttached){
                //If element List also attached to the editing area. Then reset the panel.
                if(isElementListAttached){
                    resetThemeEditPanel();
                }
                //Else simply change the animation list location.
                else{
                    //Resize the editing area to mid height.
                    resizeForEditingArea(editMidRect, componentListRect);
                    animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                    animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                }
            }
            else{ //else animation list is at floating position.
                animationList.setLocation((animationList.getLocation().x-offsetX),animationList.getLocation().y-offsetY);
                animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                isAnimationListAttached = false;
            }
            // The connector lines are redrawn after an animation list release; after an element
            // list release they are redrawn only where resizeForEditingArea ran.
            drawLineFromCompToEac();
        }
    } //end of mouseReleased method.

    /**
     * Within the outer 5 px band of the entered frame the reset cursor is set; further inside, the
     * default cursor. Events from sources other than the four draggable frames leave the cursor
     * unchanged.
     */
    public void mouseEntered(java.awt.event.MouseEvent mE){
        Point p = mE.getPoint();
        Rectangle rect = null;
        Cursor c = new java.awt.Cursor(Cursor.DEFAULT_CURSOR);
        if (mE.getSource() instanceof ElementListController){
            rect = elementlist.getBounds();
        }
        else if ( mE.getSource() instanceof ThemeCreationFuncRowController) {
            rect = creationFunctionRow.getBounds();
        }
        else if ( mE.getSource() instanceof ThemeCreationToolBoxController) {
            rect = creationToolBox.getBounds();
        }
        else if ( mE.getSource() instanceof AnimationListController){
            rect = animationList.getBounds();
        }

        if(rect != null){
            // The event point is relative to the frame, so it is shifted by the frame's origin
            // before being tested against the frame and against the frame shrunk by 5 px per side.
            // For example, a 100x50 frame at (20, 30) and point (3, 10) give (23, 40), inside the
            // frame but outside the inner (25, 35, 90, 40), so the reset cursor shows.
            localRectangle.setRect(rect);
            localRectangle.grow(-5,-5);
            if( rect.contains(p.x + rect.x,p.y + rect.y) && !localRectangle.contains( rect.x + p.x, p.y + rect.y ) ){
                setCursor(ThemeController.dragResetCursor);
            }
            if( localRectangle.contains( rect.x + p.x, p.y + rect.y ) ){
                setCursor(c);
             }
        }
    }

    /**
     * Sets the default cursor.
     * @param event
     */
    public void mouseExited( MouseEvent event ){
       // Leaving any frame restores the default cursor, whichever frame it was.
       setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Moves the dragged frame on every motion step and decides right away whether it docks,
     * setting resetEntry so the next release runs its own placement. The tool box and function row
     * settle here; the element list and animation list are placed here and again on release.
     */
    public void mouseDragged(java.awt.event.MouseEvent mE){
        resetEntry = true;
        if( mE.getSource() instanceof ThemeCreationToolBoxController){
            moveToFront( creationToolBox );
            Rectangle rect = editingArea.getBounds();
            grownEditingAreaRect.setRect(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            // The tool box docks to the editing area's right side, so the editing area is grown 3
            // px left and right instead of vertically.
            grownEditingAreaRect.grow(3,0);
            int offsetX = point.x - mE.getPoint().x;
            int offsetY = point.y - mE.getPoint().y;
            if(grownEditingAreaRect.intersects(creationToolBox.getBounds())){
                // The tool box docks when it lies strictly inside the grown rectangle vertically
                // with 5 px to spare at both ends; its x then snaps to 4 px inside the editing
                // area's right edge. For example, editing area x 200 and width 600 give grown x
                // 197 and width 606, so the tool box x becomes 197 + 606 - 7 = 796.
                if((grownEditingAreaRect.y + 5 < creationToolBox.getBounds().y) && ((grownEditingAreaRect.y + grownEditingAreaRect.height - 5 ) > (creationToolBox.getBounds().y + creationToolBox.getBounds().height))){
                    //Attach the tool box to the right side of the editing area.
                    creationToolBox.setLocation(grownEditingAreaRect.x + grownEditingAreaRect.width - 7 ,(creationToolBox.getLocation().y-offsetY));
                    creationToolBox.setBorder(FontAndColorChooser.getBorderForToolBoxFuncRow());
                    creationToolBox.setSize( (creationToolBoxRectangle.width+5) , creationToolBox.getPreferredSize().height );
                    isToolBoxAttached = true;
                }
                else {
                    // Floating makes the tool box the preset width plus 10, wider than the docked
                    // preset width plus 5.
                    creationToolBox.setLocation((creationToolBox.getLocation().x-offsetX),(creationToolBox.getLocation().y-offsetY));
                    creationToolBox.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    //Adding 5+5 for the width case.
                    creationToolBox.setSize( (creationToolBoxRectangle.width+10) , creationToolBox.getPreferredSize().height );
                    isToolBoxAttached = false;
                }
            }
            else{
                creationToolBox.setLocation((creationToolBox.getLocation().x-offsetX),(creationToolBox.getLocation().y-offsetY));
                creationToolBox.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                creationToolBox.setSize( (creationToolBoxRectangle.width+10 ) , creationToolBox.getPreferredSize().height );
                isToolBoxAttached = false;
            }
        }
        else if ( mE.getSource() instanceof ThemeCreationFuncRowController ) {
            moveToFront( creationFunctionRow );
            Rectangle rect = editingArea.getBounds();
            grownEditingAreaRect.setRect(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            // The function row docks to the editing area's bottom edge, so the editing area is
            // grown 3 px above and below.
            grownEditingAreaRect.grow(0,3);
            int offsetX = point.x - mE.getPoint().x;
            int offsetY = point.y - mE.getPoint().y;
            if(grownEditingAreaRect.intersects(creationFunctionRow.getBounds())){
                // The row docks when it lies strictly inside horizontally with a 5 px margin; its
                // y then snaps to grown y plus grown height minus 7, and its x still follows the
                // pointer. For example, editing area y 100 and height 400 give row y 97 + 406 - 7
                // = 496. The function row has no attach flag.
                if((grownEditingAreaRect.x + 5 < creationFunctionRow.getBounds().x) && ((grownEditingAreaRect.x + grownEditingAreaRect.width - 5 ) > (creationFunctionRow.getBounds().x + creationFunctionRow.getBounds().width))){
                    //Attach the function row to the bottom of the editing area.
                    creationFunctionRow.setLocation((creationFunctionRow.getLocation().x-offsetX), grownEditingAreaRect.y + grownEditingAreaRect.height - 7);
                    creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCreationFuncRow());
                    creationFunctionRow.setSize(creationFuncRowRectangle.width,(creationFuncRowRectangle.height+5));
                }
                else {
                    creationFunctionRow.setLocation((creationFunctionRow.getLocation().x-offsetX),(creationFunctionRow.getLocation().y-offsetY));
                    creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    creationFunctionRow.setSize(creationFuncRowRectangle.width,(creationFuncRowRectangle.height+5));
                }
            }
            else{
                creationFunctionRow.setLocation((creationFunctionRow.getLocation().x-offsetX),(creationFunctionRow.getLocation().y-offsetY));
                creationFunctionRow.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                creationFunctionRow.setSize(creationFuncRowRectangle.width,(creationFuncRowRectangle.height+5));
            }
        }
        else if(mE.getSource() instanceof ElementListController){
            moveToFront(elementlist);
            Rectangle rect = editingArea.getBounds();
            grownEditingAreaRect.setRect(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            grownEditingAreaRect.grow(0,3);

            // Same refresh rule for grownAnimationRect as on release: it is updated only when tbd
            // shows animation.
            if( ThemeEditBackend.isShowAnimation(tbd) ) {
                Rectangle rect2 = animationList.getBounds();
                grownAnimationRect.setRect(rect2.getX(),rect2.getY(),rect2.getWidth(),rect2.getHeight());
                grownAnimationRect.grow(0,3);
            }
            int offsetX = point.x - mE.getPoint().x;
            int offsetY = point.y - mE.getPoint().y;

            if(elementlist.isMidORMinWidth()){
                elementListRectangle = elListMidRect;
            }
            else{
                elementListRectangle = elListRect;
            }
            
            int elementListTempHeight = (int)(elementListRectangle.getHeight()+5);
            // These docking rules for the element list match those in mouseReleased step for step.
            if(isAnimationListAttached){ //Animation list is in Attached Position currently...
                //if animationlist rect intersects with elementlist rect
                if(grownAnimationRect.intersects(elementlist.getBounds())){
                    //if animationlist starts before the elementlist and animationlist ends after the elementlist
                    //consider this as a subset. Else animationlist and elementlists intersects
                    if((grownAnimationRect.x + 5 < elementlist.getBounds().x) && ((grownAnimationRect.x + grownAnimationRect.width - 5 ) > (elementlist.getBounds().x + elementlist.getBounds().width))){ //Trims the first and last five pixels of the rectangle
                        //Elemenlist will be inside the animationlist. Hence attach it to the animation list.
                        if(editingArea.getBounds().y != editAnimRect.y){
                            resizeForEditingArea(editAnimRect, componentListAnimRect);
                            editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                        }
                        //Listing Elementlist next to animationlist
                        animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                        animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                        Rectangle animLocation = animationList.getBounds();
                        elementlist.setLocation((elementlist.getLocation().x-offsetX),(animLocation.y - elementlist.getBounds().height+4));
                        elementlist.setBorder(FontAndColorChooser.getBorderForElementListDoubleProt());
                        elementlist.setSize(elementListRectangle.width,elementListRectangle.height);
                        elementListWithAnimation = true;
                        isElementListAttached = true;
                    }
                    else{//No subset case. so list the elementlist where it is with a faint border outline.
                        isElementListAttached = false;
                        //Resize the editing area to it's mid height
                        if(editingArea.getBounds().y != editMidRect.y){
                            resizeForEditingArea(editMidRect, componentListRect);
                            editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                        }
                        //Set the animationList default position and height.
                        animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                        animationList.setBorder(FontAndColorChooser.getBorderForAnimate());


                        elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                        elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                    }
                }
                else{
                    //Set the editing area to mid height.
                    if(editingArea.getBounds().y != editMidRect.y){
                        resizeForEditingArea(editMidRect, componentListRect);
                        editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                    }
                    //Set the animationlist default location and height
                    animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                    animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                    elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                    elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                    isElementListAttached = false;
                }
            }

            //Handles when animation list is not attached.
            else if(!(isAnimationListAttached)){
                if(grownEditingAreaRect.intersects(elementlist.getBounds())){
                    if((grownEditingAreaRect.x + 5 < elementlist.getBounds().x) && ((grownEditingAreaRect.x + grownEditingAreaRect.width - 5 ) > (elementlist.getBounds().x + elementlist.getBounds().width))){
                        if(((elementlist.getBounds().y + elementlist.getBounds().height) < (rect.y+40))){
                            if(editingArea.getBounds().y != editRect.y){
                                resizeForEditingArea(editRect, componentListRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            //Listing Elementlist next to editingarea
                            elementlist.setLocation((elementlist.getLocation().x-offsetX),(editingArea.getBounds().y - elementlist.getBounds().height+4));
                            elementlist.setBorder(FontAndColorChooser.getBorderForElementListDoubleProt());
                            elementlist.setSize(elementListRectangle.width,elementListRectangle.height);
                            elementListWithEditingArea = true;
                            isElementListAttached = true;
                        }
                        else{ //Continue as floating.
                            //Resize the editing area to it's max height
                            if(editingArea.getBounds().y != editMaxRect.y){
                                resizeForEditingArea(editMaxRect, componentListMaxRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                            elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                            elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                            isElementListAttached = false;
                        }
                    }
                    else {
                        //Resize the editing area to it's max height
                        if(editingArea.getBounds().y != editMaxRect.y){
                            resizeForEditingArea(editMaxRect, componentListMaxRect);
                            editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                        }
                        elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                        elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                        isElementListAttached = false;
                    }
                }
                else {
                    elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                    elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                    isElementListAttached = false;
                }
            }

            else {
                elementlist.setLocation((elementlist.getLocation().x-offsetX),elementlist.getLocation().y-offsetY);
                elementlist.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                elementlist.setSize(elementlist.getBounds().width,elementListTempHeight);
                isElementListAttached = false;
            }
        }
        else if(mE.getSource() instanceof AnimationListController){
            moveToFront(animationList);
            int offsetX = point.x - mE.getPoint().x;
            int offsetY = point.y - mE.getPoint().y;
            int animationListTempHeight = elementlist.getBounds().height+5;
            Rectangle rect = editingArea.getBounds();
            grownEditingAreaRect.setRect(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            grownEditingAreaRect.grow(0,3);

            //If element list is at editing area top or attached to the animation list.
            if(isElementListAttached){
                // Dragging the animation list away while the element list sits on it drops the
                // element list onto the editing area at the mid preset's y and height, returns the
                // editing area to the default preset, and marks the animation list floating. The
                // element list gets the SingleProt border when it starts at the editing area's x,
                // the DoubleProt border otherwise.
                if(elementListWithAnimation){
                    isElementListAttached = true;
                    elementListWithAnimation = false;
                    elementListWithEditingArea = true;
                    isAnimationListAttached = false;
                    resizeForEditingArea(editRect, componentListRect);
                    drawLineFromCompToEac();
                    elementlist.setLocation(elementlist.getLocation().x,elListMidRect.y);
                    elementlist.setSize(elementlist.getBounds().width,elListMidRect.height);
                    if(elementlist.getLocation().x == editingArea.getBounds().x){
                        elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
                    }
                    else{
                        elementlist.setBorder(FontAndColorChooser.getBorderForElementListDoubleProt());
                    }
                    animationList.setLocation((animationList.getLocation().x-offsetX),animationList.getLocation().y-offsetY);
                    animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                }
                else if (elementListWithEditingArea){
                    // With the element list on the editing area, the animation list snaps back
                    // only when it overlaps the grown editing area and its bottom lies less than
                    // 10 px below the editing area's top; with the top at 150 its bottom must be
                    // under 160.
                    if(grownEditingAreaRect.intersects(animationList.getBounds())){
                        if(((animationList.getBounds().y + animationList.getBounds().height) < (rect.y+10))){
                            animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                            isAnimationListAttached = true;
                        }
                        else{ //Continue as floating.
                            animationList.setLocation(animationList.getLocation().x-offsetX,animationList.getLocation().y-offsetY);
                            animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                            animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                            isAnimationListAttached = false;
                        }
                    }
                    else{
                        animationList.setLocation((animationList.getLocation().x-offsetX),animationList.getLocation().y-offsetY);
                        animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                        isAnimationListAttached = false;
                    }
                }
            }
            //If element list is floating.
            else if(!isElementListAttached){
                // With the element list floating, snapping also needs the animation list's x to be
                // right of the grown editing area's x; while it floats, nothing is docked above
                // the editing area, so the max preset is used.
                if(grownEditingAreaRect.intersects(animationList.getBounds())){
                    if((grownEditingAreaRect.x < animationList.getBounds().x)){
                        if(((animationList.getBounds().y + animationList.getBounds().height) < (rect.y+10))){
                            animationList.setLocation(animListRect.x,(editingArea.getBounds().y - animationList.getBounds().height+4));
                            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
                            isAnimationListAttached = true;
                        }
                        else{ //Continue as floating.
                            if(editingArea.getBounds().y != editMaxRect.y){
                                resizeForEditingArea(editMaxRect, componentListMaxRect);
                                editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                            }
                            animationList.setLocation(animationList.getLocation().x-offsetX,animationList.getLocation().y-offsetY);
                            animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                            animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                            isAnimationListAttached = false;
                        }
                    }

                    else {
                        if(editingArea.getBounds().y != editMaxRect.y){
                            resizeForEditingArea(editMaxRect, componentListMaxRect);
                            editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                        }
                        animationList.setLocation((animationList.getLocation().x-offsetX),animationList.getLocation().y-offsetY);
                        animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                        animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                        isAnimationListAttached = false;
                    }
                }
                else {
                    if(editingArea.getBounds().y != editMaxRect.y){
                        resizeForEditingArea(editMaxRect, componentListMaxRect);
                        editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                    }
                    animationList.setLocation(animationList.getLocation().x-offsetX,animationList.getLocation().y-offsetY);
                    animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                    animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                    isAnimationListAttached = false;
                }
            }
            else {
                if(editingArea.getBounds().y != editMaxRect.y){
                    resizeForEditingArea(editMaxRect, componentListMaxRect);
                    editingArea.setBorder(FontAndColorChooser.getBorderForEditingArea());
                }
                animationList.setLocation((animationList.getLocation().x-offsetX),animationList.getLocation().y-offsetY);
                animationList.setBorder(FontAndColorChooser.getBorderForCheckoutDialog());
                animationList.setSize(animationList.getBounds().width,animListRect.height+5);
                isAnimationListAttached = false;
            }
        }//End of animation list sources drag.
    } //END OF MOUSEDRAGGED METHOD
        
    /**
     * Applies an editing-area preset together with its matching component-list bounds, then
     * redraws the connector lines, since both of their ends move. The pairs used are default with
     * ComponentList, animation with ComponentListWithAnimation, mid with ComponentList, and max
     * with ComponentListSubsystemMax.
     */
    private void resizeForEditingArea(Rectangle editingAreaRect, Rectangle componentListRect) {
        editingArea.resizeForAnimation(editingAreaRect);
        componentlist.setBounds(componentListRect);
        drawLineFromCompToEac();
    }

    /**
     * Returns the editing area, component list, element list and, when visible, the animation list
     * to presets, and sets all four attach flags to match. In both cases the element list goes to
     * the mid preset's position and height with the SingleProt border; with animation it is also
     * raised in front.
     */
    public void resetThemeEditPanel(){
        if(animationList.isVisible()){
            resizeForEditingArea(editAnimRect, componentListAnimRect);
            animationList.setBounds(animListRect);
            animationList.setBorder(FontAndColorChooser.getBorderForAnimate());
            //set elementlist location and height also.
            elementlist.setLocation(elListMidRect.x,elListMidRect.y);
            elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
            elementlist.setSize(elementlist.getBounds().width,elListMidRect.height);
            moveToFront(elementlist);

            elementListWithAnimation = true;
            isElementListAttached = true;
            isAnimationListAttached = true;
            elementListWithEditingArea = false;
        }else {
            resizeForEditingArea(editRect, componentListRect);
            elementlist.setLocation(elListMidRect.x,elListMidRect.y);
            elementlist.setBorder(FontAndColorChooser.getBorderForElementListSingleProt());
            elementlist.setSize(elementlist.getBounds().width,elListMidRect.height);
            elementListWithEditingArea = true;
            isElementListAttached = true;
            isAnimationListAttached = false;
            elementListWithAnimation = false;
        }
    }

    /**
     * Applies the same edge-band cursor rule as mouseEntered on every pointer move, so the cursor
     * switches while crossing the 5 px edge of a frame.
     */
    public void mouseMoved(MouseEvent ne){
        //	Shows the reset cursor when the pointer is on the border of a draggable frame.

        Point p = ne.getPoint();
        Rectangle rect = null;
        Cursor c = new java.awt.Cursor(Cursor.DEFAULT_CURSOR);
        if (ne.getSource() instanceof ElementListController){
            rect = elementlist.getBounds();
        }
        else if ( ne.getSource() instanceof ThemeCreationFuncRowController){
            rect = creationFunctionRow.getBounds();
        }
        else if ( ne.getSource() instanceof ThemeCreationToolBoxController){
            rect = creationToolBox.getBounds();

        }   
        else if ( ne.getSource() instanceof AnimationListController){
            rect = animationList.getBounds();
        }
        if(rect != null){
            localRectangle.setRect(rect);
            localRectangle.grow(-5,-5);
            if( rect.contains(p.x + rect.x,p.y + rect.y) && !localRectangle.contains( rect.x + p.x, p.y + rect.y ) ){
                setCursor(ThemeController.dragResetCursor);
            }
            if( localRectangle.contains( rect.x + p.x, p.y + rect.y ) ){
                setCursor(c);
            }
        }
    }
    
    /**
     * Acts only when the preview is visible: it is hidden and its image generation for this theme
     * is stopped; a hidden preview is left alone.
     */
    public void indicationForPreviewDialog(){
    	if ( previewComp.isVisible() ) {
            previewComp.setVisible(false);
            CreationPreviewBackend.stopPreviewImagesGeneration(theme);
        }
    }
      
    public boolean isAlreadySaved(){
       return editingArea.isEditingAreaAlreadySaved();
    }
    
    public boolean isAnimationListVisisble(){
       return animationList.isVisible();
    }

    /**
     * Stops the auto-save of this panel's theme.
     */
    public void stopAutoSaveThread()
    {
        // Stopping more than once is harmless: the field is cleared, so a second call does nothing
        // and startAutoSaveThread can create a new thread.
        if (thread != null)
        {
            thread.stopSaving();
            thread = null;
        }
    }

    /**
     * Starts the auto-save of this panel's theme again.
     */
    public void startAutoSaveThread()
    {
        // A new thread is made only when none is held, and it gets this panel's own
        // localEventManager rather than the static latestEventManager, which a newer panel may
        // have replaced.
        if (thread == null)
        {
            thread = new AutoSaveThread(localEventManager);
            thread.start();
        }
    }
} //End of ThemeEditPanel
