package com.nokia.themeapp.galleryview.gallerymain;

import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.comms.TransferSelector;
import com.nokia.themeapp.creationview.checkout.ThemeReportDialog;
import com.nokia.themeapp.creationview.creationfunctionrow.ThemeCreationFuncRowController;
import com.nokia.themeapp.creationview.creationtoolbox.colortask.ColorTaskController;
import com.nokia.themeapp.dialogs.general.SplashWindow;
import com.nokia.themeapp.effects.EffectsParser;
import com.nokia.themeapp.effects.layers.EffectsDialog;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.galleryfunctionrow.ThemeGalleryFunctionRowController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.galleryview.prolog.ThemePrologController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.HelpMediator;
import com.nokia.themeapp.general.ICreateSis;
import com.nokia.themeapp.general.ITransferToMobile;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppDefaultLookAndFeel;
import com.nokia.themeapp.general.ThemeAppDefaultTheme;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDesktopPane;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeMenuBar;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.layout.LayoutException;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.menubar.ThemeMenuBarController;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.siscreation2.ThemeMaker;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Instantiates the mainframe of Theme Studios, listens to all events directly raised thru
 * theme studios, dispatches the events, creates all the child controls
 * and draws all child controls
 */

public class ThemeController extends ThemeFrame implements MouseListener, MouseMotionListener, ComponentListener , 
                                                            EventHandler , ActionListener , ITransferToMobile , ICreateSis
{
    private ThemeDesktopPane desktopPane = null;
    private ThemeTabbedPaneController galleryTabbedPane = null;
    private ThemePanel backgroundPane = null;
    private ThemeMenuBar menuBar = null;
    private ThemeGalleryFunctionRowController galleryFunctionRow = null;

    private Border rolloverBorder = null;
    private ThemeButton closeButton = null;
    private ThemeCreationFuncRowController creationFunctionRow = null;
    private Dimension sizeOfFrame = null;
    private Container parentContainer = null;
    public static BrowserController browserSystem = null;
    private Rectangle bound = null;
    private Rectangle colorDialogBounds = null;

    private SplashWindow splashWindow;

    public static LayerDialog layerDialog;
    public static EffectsDialog effectsDialog;
    public static ColorTaskController colorTaskController = null;
    ResourceBundle resourceBundle = ThemeAppBundle.getPropBundle();
    ResourceBundle localeBundles = ThemeAppBundle.getLocale();
    public static EffectsParser parser = new EffectsParser();
    public static EventManager globalEventManager = new EventManager();
    public static ThemeFrame ThemeMainFrame = null;
    public static ComponentSizes compSizes = null;
    public static List listToDelete = null;
    public static Display display = null;
    private boolean issisCreated = false;
    private ThemeMaker themeMaker;
    //help mediator
    public static HelpMediator help ;
    public static Cursor dragResetCursor = null;
    public static Cursor  smoothScrollCursor = null;    
    public static Cursor checkoutCursor = null;
    
    private Image scrollImage = null;
    private Image checkoutImage = null;

    public ThemeController()
    {
        // Set before any child is built, so code run from the constructors below that reads
        // ThemeMainFrame finds this frame instead of null.
        ThemeMainFrame = this;
        // Must exist before the getComponentSize calls below and before closeButton is positioned
        // from its screen size.
        compSizes = new ComponentSizes();
        LayoutManager defaultLayoutManager = null;
        defaultLayoutManager = LayoutManager.getInstance();
        // Only the y of this rectangle is used, in componentResized, to place the browser area
        // vertically.
        bound = compSizes.getComponentSize("BrowserArea");
        colorDialogBounds = compSizes.getComponentSize("ColoursTask");
        //Splash Window
        splashWindow = new SplashWindow(ThemeAppBundle.getPropBundle().getString("ANIMATION_SPLASH_ICON"),this);
        
         //Setting the Cursor Image
        scrollImage = Toolkit.getDefaultToolkit().getImage(resourceBundle.getString("CHECKOUT_VERTICAL_SCROLL_CURSOR"));
        // The hotspot (15,15) puts the pointer position 15 pixels right of and 15 pixels below the
        // image's top-left corner.
        smoothScrollCursor = Toolkit.getDefaultToolkit().createCustomCursor(scrollImage,new Point(15,15),"scrollImage");
        
        //Setting the Checkout Image Cursor

        checkoutImage = Toolkit.getDefaultToolkit().getImage(resourceBundle.getString("CURSOR_CHECKOUT"));
        // Hotspot (10,22) anchors the checkout cursor 10 pixels right of and 22 pixels below the
        // image's top-left corner.
        checkoutCursor = Toolkit.getDefaultToolkit().createCustomCursor(checkoutImage,new Point(10,22),"checkoutImage");  
        
        
        Image tempImg  = Toolkit.getDefaultToolkit().getImage(resourceBundle.getString("DRAG_RESET_CURSOR"));
        dragResetCursor= Toolkit.getDefaultToolkit().createCustomCursor(tempImg,new Point(15,15),"dragResetCursor");           
        
        
        
        // A LayoutException is only printed, and construction carries on with the layout manager
        // as it is.
        try 
        {
            defaultLayoutManager.start();
        } 
        catch (LayoutException ex) 
        {
            ex.printStackTrace();
        }
        // Initiating the S60 default objects
        S60Objects.init();
        
        //help
        help = new HelpMediator();        
        parentContainer = getContentPane();
        // Every resize of the content pane runs componentResized, which refits the background, the
        // tabbed pane and the browser area.
        parentContainer.addComponentListener(this);
        setIconImage(Toolkit.getDefaultToolkit().createImage(ThemeAppBundle.getPropBundle().getString("APPLICATION_TITLE_ICON")));
        setTitle(localeBundles.getString("THEME_60_TITLE"));
        desktopPane = new ThemeDesktopPane();
        //Theme Mainframe background panel
        backgroundPane = new ThemePanel();
        backgroundPane.setBackground(Color.darkGray);
        // Within one layer of the desktop pane a lower position paints on top. This panel at
        // position 1 therefore stays behind the tabbed pane added at position 0 of layer 1.
        desktopPane.add(backgroundPane, new Integer(1),1);
        //Menu Bar
        menuBar = new ThemeMenuBarController();
        this.help.registerComponent(menuBar,"MENU_BAR");
        setJMenuBar(menuBar);

        //Gallery Tabbed Pane
        galleryTabbedPane = new ThemeTabbedPaneController();
        help.registerComponent(galleryTabbedPane, "GALARY_VIEW_TAB");
        desktopPane.add(galleryTabbedPane, new Integer(1),0);
        //Theme Close Button  
        String closString = resourceBundle.getString("IMAGE_CLOSE");
        ImageIcon closeIcon = new ImageIcon(closString);
        closeButton = new ThemeButton();
        closeButton.setIcon(closeIcon);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setToolTipText(ThemeAppBundle.getLocale().getString("CLOSE_TOOLTIP"));
        closeButton.setVisible(false);
        closeButton.setRolloverEnabled(false);
        // Placed 27 pixels left of the screen's right edge and 35 down, and sized 2 pixels smaller
        // than the icon each way, so a 20x20 icon gives an 18x18 button. It stays hidden until a
        // MenuBarReset event carries CloseState true.
        closeButton.setBounds(compSizes.getScreenSize().width -27,35,(closeIcon.getIconWidth()-2),(closeIcon.getIconHeight()-2));
        closeButton.addActionListener(this);
        // Layer 2 paints above the layer-1 background and tabbed pane.
        desktopPane.add(closeButton, new Integer(2));

        //Gallery Function Row
        galleryFunctionRow = new ThemeGalleryFunctionRowController(this);
        help.registerComponent(galleryFunctionRow, "GALARY_VIEW_FUNCTION_ROW");
        Rectangle bounds = compSizes.getComponentSize("GalleryFunctionRow");
        // Only the position comes from the GalleryFunctionRow bounds. Width and height follow the
        // row's preferred size.
        galleryFunctionRow.setBounds(bounds.x,bounds.y,galleryFunctionRow.getPreferredSize().width,galleryFunctionRow.getPreferredSize().height);
        desktopPane.add(galleryFunctionRow,new Integer(2));
        //Browser Area
        browserSystem = new BrowserController ();
        help.registerComponent(browserSystem, "BROWSER_FRAME");
        desktopPane.add(browserSystem, new Integer(2));

        parentContainer.add(desktopPane);
        // To Make the ThemeAppDefault frame the max bounds of Screen
        this.setBounds(0,0,compSizes.getScreenSize().width, compSizes.getScreenSize().height);
        // Set the Frame Visible
        this.setVisible(true);



        // Disposed only after the frame is visible, so a window stays on screen throughout
        // startup.
        splashWindow.dispose();
        splashWindow = null;

        addWindowListener
        (    
            new WindowAdapter()
            {
                public  void windowClosing(WindowEvent e)
                {
                    // Closing the window does not exit directly. It raises MenuBarExitTheme, and
                    // whoever handles that event decides what happens.
                    globalEventManager.raiseEvent(EventTag.MenuBarExitTheme,null);
                }
            }
        );

        // Layer Configuration
        layerDialog = new LayerDialog();
        layerDialog.setVisible(false);
        // Layers 6, 7 and 8 keep the layer, effects and colour dialogs above the main content in
        // layers 1 and 2, with the colour task topmost.
        desktopPane.add(layerDialog,new Integer(6));

        // Effects Configuration
        effectsDialog = new EffectsDialog();
        effectsDialog.setVisible(false);
        desktopPane.add(effectsDialog, new Integer(7));

        // Color configuration
        colorTaskController = new ColorTaskController();
        colorTaskController.setVisible(false);
        colorTaskController.setBounds(colorDialogBounds);
        desktopPane.add(colorTaskController,new Integer(8));
        // Dragging an internal frame moves only its outline until the mouse is released.
        desktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        // Readers of listToDelete see null until the constructor reaches this line.
        listToDelete = new ArrayList();

        //Register for new theme event
        globalEventManager.registerEvent(EventTag.MenuBarNewTheme,this);
        globalEventManager.registerEvent(EventTag.GalleryFunctionRowNewTheme,this);
        globalEventManager.registerEvent(EventTag.MenuBarReset,this);        

    }
    
    /**
     *Returns the HelpMediator for registering the components
     *
     * @Returns HelpMediator
     */
    public static com.nokia.themeapp.general.HelpMediator getHelpMediator()
    {
        // Created on demand for callers that run before the constructor. The constructor then
        // assigns a fresh HelpMediator regardless, so components registered on an instance fetched
        // earlier stay on that instance.
        if(help == null)
        {
            help = new HelpMediator();                   
        }
        return help;
    }

    public static void main(String[] args)
    {
        String lfClassName = "com.nokia.themeapp.general.ThemeAppDefaultLookAndFeel";
        ThemeAppDefaultLookAndFeel.setCurrentTheme(new ThemeAppDefaultTheme());
        try
        {
            // Any failure here is ignored, and startup continues with whichever look and feel is
            // in place.
            UIManager.installLookAndFeel("ThemeAppDefaultLookAndFeel",lfClassName);
            UIManager.setLookAndFeel(lfClassName);
        }
        catch (Exception e)
        {
        }
        // Runs whether or not the custom look and feel was installed.
        MetalLookAndFeel.setCurrentTheme(new ThemeAppDefaultTheme());

        // The frame shows itself from its constructor, so the reference is not kept.
        ThemeController mainClass = new ThemeController();

    }

    /**
     * mouse clicked event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseClicked(MouseEvent e)
    {

    }

    /**
     * mouse enter event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * mouse exit event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * mouse pressed event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mousePressed(MouseEvent e)
    {

    }

    /**
     * mouse released event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseReleased(MouseEvent e)
    {

    }

    /**
     * mouse dragged event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseDragged(MouseEvent e)
    {

    }

    /**
     * mouse moved event should not be handled in this level
     * and hence the implementation is left blank here
     * @param e the mouse event of type MouseEvent
     * @return void 
     */
    public void mouseMoved(MouseEvent e)
    {
    }

    /**
     * Handles the events which are registered to Global event manager
     *@param id
     *@param parameterList
     *@return boolean always false
     */
    public boolean handleEvent(EventId id,HashMap parameterList)
    {
        // A new theme from the menu bar or from the gallery function row opens the same prolog.
        if(id.equals(EventTag.MenuBarNewTheme) || id.equals(EventTag.GalleryFunctionRowNewTheme) )
        {

            new ThemePrologController().addProlog();
        }
        else if(id.equals(EventTag.MenuBarReset))
        {
            // A MenuBarReset without CloseState leaves both components as they are. For this event
            // parameterList must not be null, and CloseState must be a Boolean. The close button
            // and the gallery function row are always shown alternately.
            if(parameterList.get("CloseState")!= null)
            {
                boolean closeState = ((Boolean)parameterList.get("CloseState")).booleanValue();
                closeButton.setVisible(closeState);
                galleryFunctionRow.setVisible(!closeState);
            }

        }
        // Returns false for every event, handled or not.
        return false;
    }

    public void componentResized(ComponentEvent event)
    {
        // The background fills the content pane. The tabbed pane gets the same size but is offset
        // by (1,3).
        backgroundPane.setBounds(0,0,this.getContentPane().getWidth(),this.getContentPane().getHeight());
        galleryTabbedPane.setBounds(1,3,this.getContentPane().getWidth(),this.getContentPane().getHeight());
        // Right-aligns the browser area at its current size: in a 1024-wide content pane a
        // 300-wide browser goes to x = 724.
        browserSystem.setBounds((this.getContentPane().getWidth() - browserSystem.getWidth()), bound.y,  browserSystem.getWidth(), browserSystem.getHeight());
    }
    public void componentMoved(ComponentEvent event)
    {
    }
    public void componentShown(ComponentEvent event)
    {
    }
    public void componentHidden(ComponentEvent event)
    {
    }
    //close button action event handler
    public void actionPerformed(ActionEvent evnt)
    {
        // Only closeButton has this frame as its action listener, but the source is still checked.
        if(evnt.getSource().equals(closeButton))
        {
            globalEventManager.raiseEvent(EventTag.CloseTheme,null);
        }
    }

    /*
    * Function that retrieves the package name of the s60 theme selected.
    * and checks if a SIS package is present in the themeDir of generated 
    * theme. If the s60theme is not  converted to sis skin it presents a message
    * requesting to convert the Skin to sis
    * Calls the TransferSelector  for selecting the mobile or bluetooth.
    * @param : No parameter
    * @return : No parameter      
    */
    public void transferViaInfrared()
    {
        // Only the theme returned by currentS60Is(0) is considered, and nothing happens when it is
        // null.
        int index = 0;        
        Object theme = ThemeTabbedPaneController.galleryVector.currentS60Is(index);
        if(theme!= null)
        {
            boolean draftSkin = true;
            String packageName = ThemeControllerBackend.getPackage(theme);
            File parentFile   = new File(ThemeControllerBackend.getThemeDir(theme));
            if(parentFile.isDirectory())
            {
                String fileNames[] = parentFile.list();                 
                for(int i = 0;i< fileNames.length;i++)
                {                                                  
                    // A theme counts as packaged when its theme directory holds a file ending in
                    // lowercase ".sis" whose name before the last dot matches the package name
                    // ignoring case. For package "MyTheme", "mytheme.sis" matches but
                    // "MyTheme.SIS" does not. A theme directory that is not a directory also
                    // leaves it a draft.
                    if( (fileNames[i].endsWith(".sis"))&&( (fileNames[i].substring(0,fileNames[i].lastIndexOf('.'))).equalsIgnoreCase(packageName)== true))
                    {
                        draftSkin = false;
                        break;
                    }                    
                }
            }
            if(draftSkin)
            {
                int result = ThemeOptionPane.showConfirmDialog(this, localeBundles.getString("THEME_DRAFT_SKIN"), 
                                                                    localeBundles.getString("THEME_DRAFT"), JOptionPane.YES_NO_OPTION);
                // Yes builds the SIS package and returns without transferring, so the transfer has
                // to be started again. No cancels.
                if(result == JOptionPane.YES_OPTION  )
                {
                    createSis();
                    return;
                }
                else
                {
                    return;                    
                }                
            }
            else
            {
                issisCreated = true;
            }
            //issisCreated is true if theme created and packaged
            if(!issisCreated)
            { 
                ThemeOptionPane.showMessageDialog(this, localeBundles.getString("GALLERY_INCOMPLETE_THEME"), localeBundles.getString("GALLERY_ERROR_MESSAGE"), JOptionPane.INFORMATION_MESSAGE );
                return;
            }
            // The file handed over is the package found above in the theme directory, where
            // ThemeMaker puts it (MYWORKS_DIR/<name> is another folder for a theme kept in a
            // unique folder).
            String f = ThemeControllerBackend.getThemeDir(theme)+File.separator+ThemeControllerBackend.getPackage(theme);
            // themeMaker is the one left by the last createSis in this frame, or null if none ran.
            TransferSelector.launchFileChooser(this,f+".sis",themeMaker);       
        }   
    }
    //if Theme  created but not transfered. Should delete from temp directory
    public void deleteTempDirCreation()
    {
        // Does nothing when no SIS package has been created in this frame.
        if(themeMaker!= null)
        {
            themeMaker.deleteTempDirCreation();            
        }
    }
    
    public void createSis()
    {
        int index = 0;
        Object theme = ThemeTabbedPaneController.galleryVector.currentS60Is(index);
        if(theme!= null)
        {
             try
            {
               // Wait cursor on the glass pane, reset to default on both the success path and the
               // exception path.
               getGlassPane().setCursor(FontAndColorChooser.getWaitCursor());
               // All children of the theme are marked for transfer before packaging.
               ThemeControllerBackend.setSelectionForTransfer(theme);
               String packageName = ThemeControllerBackend.getPackage(theme) ;
               if (packageName != null)
               {
                   // Spaces are stripped and written back to the theme before ThemeMaker is built,
                   // so "My Theme" becomes "MyTheme". transferViaInfrared then looks for
                   // "MyTheme.sis".
                   packageName = packageName.replaceAll(" ", "");
               }

               if(packageName != null)
               {
                   ThemeControllerBackend.setPackage(packageName,theme);
               }

               themeMaker = new ThemeMaker(theme);
               issisCreated = themeMaker.createSisPackage();

               String message = "";
               if(issisCreated)
               {
                   message = ThemeAppBundle.getLocale().getString("THEME_CREATION_SUCCESSFUL");
                   // The SIS list in the browser area is refreshed only after a successful build.
                   ThemeController.globalEventManager.raiseEvent(EventTag.UpdateSISListBrowser,null);
               }
               else
               {
                   message = ThemeAppBundle.getLocale().getString("THEME_CREATION_FAILED");
               }
               String report = themeMaker.getReport();                
                // The report dialog is shown for failed builds too, with the outcome passed in.
                ThemeReportDialog reportDialog = new ThemeReportDialog(this,message,report,this,issisCreated);
               
               getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
           }
           catch(Exception e)
            {
                 // Any exception is shown by its message in an error dialog. If it came before
                 // createSisPackage returned, issisCreated keeps its earlier value.
                 ThemeOptionPane.showMessageDialog(this,e.getMessage(),localeBundles.getString("GALLERY_SIS_CREATION_ERROR"),JOptionPane.ERROR_MESSAGE);                 
                 getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));           
            }
                Debug.out(this,"creating sis packages");
           }
    }
}
