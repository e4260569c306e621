/*
 * Shows a thumbnail's preview in an internal frame with no title bar, holding a bordered image
 * component inside a scroll pane, and sizes the frame to fit the layered pane it is added to. The
 * owning PreviewScrollComponent calls setParent once, then setImage, setImageLoc and showUI for
 * each hovered image. Ctrl key bindings compute a zoom factor and hand it back to that owner's
 * zoomPreviewImage, which calls zoom here to rescale and resize. The fixDialog flag pins the
 * frame, so focus loss and mouse exit leave it open until a click, Escape or closeDialog closes
 * it.
 */
package com.nokia.themeapp.creationview.previewUI;

import com.nokia.themeapp.comms.TransferSelector;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.SoundDemo;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeInternalFrame;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.media.jai.PlanarImage;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * This Class will be responsible showing preview panel
 */
public class PreviewDialog extends ThemeInternalFrame implements MouseListener, MouseMotionListener, FocusListener, KeyListener
{
    // Boolean flags to set dialog fixed status
    private boolean fixDialog = false;

    // Location of the dialog
    int x = 0;
    /**
     * mouseClicked tests this stored position, not the click point, against imageRect; setImageLoc
     * builds imageRect at the same point, so the test passes once an image was set before
     * setImageLoc.
     */
    int y = 0;

    // Image rect
    private Rectangle imageRect;

    // Handles Zoom function
    private double zoomVal = 1.0;
    /**
     * File name handed to SoundDemo when the pointer enters the image; null means no sound is
     * played.
     */
    private String soundName = null;
    /**
     * Key text from the frame's last keyPressed; the zoom action uses it only when the current AWT
     * event is not a KeyEvent.
     */
    private String keyChar = null;
    
    /**
     * Owner that receives zoom factors from the key action and calls zoom back with its unscaled
     * image.
     */
    private PreviewScrollComponent canvas = null;

    // Component that paints the preview image
    PreviewImage previewImage = null;

    // Image name
    String imageName = null;
    /**
     * Image currently on screen, already rescaled after zoom; a double-click saves this one.
     */
    PlanarImage image = null;

    
    /**
     * Started on mouse entry; closeUI stops its thread and drops it.
     */
    private SoundDemo soundDemo = null;
    
    /**
     * Must be set through setParent before setImage runs, because setImage reads its bounds to cap
     * the frame size.
     */
    JLayeredPane layeredPane = null;
    
    //Array of zoom values
    private double zoomvalues[] = {0.5, 1, 2 , 3 , 4 , 5 , 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    
    /**
     * createUI must run before any setImage call because it builds previewImage;
     * registerActionKeys then binds keys on this frame's maps.
     */
    public PreviewDialog(PreviewScrollComponent canvas)
    {
        this.canvas = canvas;
        // An empty rectangle contains no point, so single clicks cannot pin the frame until
        // setImageLoc runs with an image set.
        imageRect = new Rectangle(0,0,0,0);
        createUI();
        registerActionKeys();
    }
    
    /**
     * Registers a new action for the given key stroke.
     */
    private void registerActionKeys() {

        // define the action to be performed
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                    
                String key = e.getActionCommand();                  
                // The zoom choice comes from the text of the key in the current key event (keyChar
                // as fallback), not from the action command. That is why every binding below can
                // share this one action.
                key = keyChar;
                AWTEvent curEvent = EventQueue.getCurrentEvent();
                if(curEvent instanceof KeyEvent){
                    KeyEvent ke = (KeyEvent)curEvent;
                    // For Ctrl+3 the key text is "3", which parses to 3 below; Space gives
                    // non-numeric text, so it is mapped to a sign.
                    key = KeyEvent.getKeyText(ke.getKeyCode());
                    // Ctrl+Space becomes "+" (step up) and Ctrl+Alt+Space becomes "-" (step down).
                    if(ke.getKeyCode() == KeyEvent.VK_SPACE)
                        key = ke.isAltDown() ? "-" : "+";
                }
                
                // Stays -1 when parsing fails, which sends non-digit keys to the step branches.
                int keyVal = -1;
                try{
                    keyVal = Integer.parseInt(key);
                }catch(Exception ex){ }         
                
                if(keyVal != -1){                  
                    // A digit is used as the absolute factor, so Ctrl+8 goes straight to 8x. The
                    // bound digits are 1 to 6 and 8.
                    canvas.zoomPreviewImage(keyVal);
                }else if(key!=null && key.indexOf("+")!=-1){
                    // Step up, starting from 16 as default. Traced: 1 goes to 2; 2 to 5 go to the
                    // next integer, since zoomvalues[i] equals i from index 1 on; 6 or 7 go to 8;
                    // 8 to 11 go to 12; 12 to 15 go to 16; 16 returns. A value that matches no
                    // branch, such as 0.5, gets 16.
                    double z_val = zoomvalues[16];                      
                    double curZval = zoomVal;                       
                    
                    if(curZval==zoomvalues[1])
                        z_val = zoomvalues[2];
                    else if(curZval>=zoomvalues[2] && curZval<zoomvalues[6])
                        z_val = zoomvalues[((int)zoomVal + 1)];
                    else if(curZval>=zoomvalues[6] && curZval<zoomvalues[8])
                        z_val = zoomvalues[8];
                    else if(curZval>=zoomvalues[8] && curZval<zoomvalues[12])
                        z_val = zoomvalues[12];
                    else if(curZval>=zoomvalues[12] && curZval<zoomvalues[16])
                        z_val = zoomvalues[16];
                    else if(curZval==zoomvalues[16])
                        return;
                    canvas.zoomPreviewImage(z_val);
                }else if(key!=null && key.indexOf("-")!=-1){
                    // Step down, starting from 1 as default. Traced: 1 returns; 3 to 6 go one
                    // lower; 7 or 8 go to 6; 9 to 12 go to 8; 13 to 16 go to 12. A value of 2
                    // matches no branch and so gets 1.
                    double z_val = zoomvalues[1];                   
                    double curZval = zoomVal;                                                   
                    
                    if(curZval==zoomvalues[1])                      
                        return;
                    else if(curZval>zoomvalues[2] && curZval<=zoomvalues[6])
                        z_val = zoomvalues[((int)zoomVal - 1)];
                    else if(curZval>zoomvalues[6] && curZval<=zoomvalues[8])
                        z_val = zoomvalues[6];
                    else if(curZval>zoomvalues[8] && curZval<=zoomvalues[12])
                        z_val = zoomvalues[8];
                    else if(curZval>zoomvalues[8] && curZval<=zoomvalues[16])
                        z_val = zoomvalues[12];
                    
                    canvas.zoomPreviewImage(z_val);
                }
            }
        };                             
        
        // WHEN_IN_FOCUSED_WINDOW fires these while any component in the frame's window has focus.
        // All digit strokes share the name "zoomOut1"; the factor comes from the pressed key, not
        // from the name.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke1, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke2, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke3 = KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke3, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke4 = KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke4, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke5 = KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke5, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        // The bound digit factors end at Ctrl+6 and Ctrl+8.
        KeyStroke keyStroke6 = KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke6, "zoomOut1");
        this.getActionMap().put("zoomOut1", action);
        
        KeyStroke keyStroke7 = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke7, "zoomIn");
        this.getActionMap().put("zoomIn", action);
        
        KeyStroke keyStroke8 = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke8, "zoomOut");
        this.getActionMap().put("zoomOut", action);
        
        // The numpad add and subtract strokes reach the step branches only when the key text
        // contains "+" or "-".
        KeyStroke keyStroke9 = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke9, "zoomPlus");
        this.getActionMap().put("zoomPlus", action);
        
        KeyStroke keyStroke10 = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke10, "zoomMinus");
        this.getActionMap().put("zoomMinus", action);
        
        // Escape closes only a pinned frame; an unpinned one closes through focus loss or mouse
        // exit.
        AbstractAction escAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if(fixDialog){
                    closeUI();
                    fixDialog = false;
                }
            }           
        };
        
        // The false argument makes this fire on key press rather than release.
        KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escStroke, "esc");
        this.getActionMap().put("esc", escAction);
    }
    
    public void setParent(JLayeredPane parent){
        layeredPane = parent;
    }
    
    public void setImage(PlanarImage image)
    {
        this.image = image;
        // The extra 2 pixels leave room for the one-pixel black line border on each side.
        previewImage.setPreferredSize(new Dimension(this.image.getWidth()+2, this.image.getHeight()+2));
        
        Rectangle outR = layeredPane.getBounds();
        Rectangle inR = this.getBounds();
        
        // Moves the rectangle so the new size is centred over the current bounds. Example: a
        // 352x416 frame and a 300x400 image give xdiff 52 and ydiff 16, which shift it by 26 and
        // 8. The shifted origin feeds only the containment test, because setSize keeps the frame's
        // location.
        int ydiff = inR.height - this.image.getHeight();
        int xdiff = inR.width - this.image.getWidth();
        
        inR.setRect(    
                inR.x +(int) Math.round(xdiff/2.0),
                inR.y +(int) Math.round(ydiff/2.0), 
                this.image.getWidth()+5, 
                this.image.getHeight()+5);
        
        if(outR.contains(inR)){
            // The frame is the image size plus 5 each way.
            this.setSize(inR.width, inR.height);
        }
        else{
            // If the frame would stick out, it takes 80% of the part that lies inside the layered
            // pane. A 500x300 overlap gives a 400x240 frame, and the scroll pane scrolls the rest
            // of the image.
            Rectangle intR = outR.intersection(inR);
            Rectangle resizedR = new Rectangle();
            resizedR.setSize((int)((intR.getWidth()*0.8)), (int)(intR.getHeight()*0.8));
            this.setSize(resizedR.width, resizedR.height);
        }

        // The image is handed to the painting component after the frame is resized.
        previewImage.setPreviewImage(this.image);
    }
    public void setSoundName(String soundName){
        this.soundName = soundName;
    }
    public String getSoundName(){
        return soundName;
    }
    
    public void setImageName(String name)
    {
        imageName = name;
    }

    public void setImageLoc(int x, int y)
    {
        this.x = x;
        this.y = y;
        this.setLocation(this.x, this.y);
        // The rectangle is only refreshed while an image is set. It spans the image plus border
        // from the frame's top-left in layered-pane coordinates, and the owner's mouseClick
        // ignores clicks inside it.
        if(image != null)
            imageRect = new Rectangle(x,y,image.getWidth()+2, image.getHeight()+2);
    }

    public void createUI()
    {
        try {
            this.setClosable(true);
            // Removes the title bar
            ((BasicInternalFrameUI)this.getUI()).setNorthPane(null);
            this.setBorder(null);

            previewImage = new PreviewImage();

            previewImage.setBorder(BorderFactory.createLineBorder(Color.black));
            
            // Lets keyPressed record keyChar while the frame has focus.
            this.addKeyListener(this);
            // Listeners go on the image component, so leaving the image, not the frame edge,
            // triggers mouseExited.
            previewImage.addMouseListener(this);
            previewImage.addMouseMotionListener(this);
            
            this.addFocusListener(this);
            this.getContentPane().setLayout(new BorderLayout());

            ThemeScrollPane pan = new ThemeScrollPane(previewImage);
            
            this.getContentPane().add(pan, BorderLayout.CENTER);

            // Starting size that the first setImage centres against.
            this.setSize(352, 416);
            // A vetoed selection throws, and the catch below only prints it.
            this.setSelected(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showUI()
    {
        // Resets the step base to 1x for each newly shown preview; the image itself is not
        // rescaled here.
        zoomVal = 1.0;
        setVisible(true);
        setFocusable(true);
    }

    public void closeUI()
    {
        this.setVisible(false);
        this.fixDialog = false;
        // Stops the sound started by mouseEntered, so it ends whenever the preview hides.
        if(soundDemo!=null){
            soundDemo.destroyThread();          
            soundDemo = null;
        }
    }
    
    public void disposeUI(){
        this.dispose();
    }

    public void focusGained(FocusEvent ae)
    {
    }

    public void focusLost(FocusEvent ae)
    {
        
        // A pinned frame stays open when focus moves elsewhere.
        if(fixDialog)
        {
            return;
        }
        closeUI();
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {

    }

    public void mouseClicked(MouseEvent e)
    {
        try{
            setSelected(true);
        requestFocus();
        // Pulls keyboard focus into the frame so its key listener sees keys; any failure in this
        // chain is ignored.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
        }catch(Exception e1){}
        
        
        // On a double-click the current, possibly zoomed image is saved as JPEG in a new unique
        // directory, that path is passed to TransferSelector, and the frame closes.
        if(e.getClickCount() == 2)
        {
            String dirName = null;
            try {
                dirName = ThemeAppUtils.generateUniqueDirectory("transfer");
            } catch (ThemeAppException te) {}

            File tempTransferDir = new File(dirName);
            tempTransferDir.mkdir();

            String imgFileName = tempTransferDir.getAbsolutePath() 
                    + File.separator + imageName;

            File file = new File(imgFileName);
            
            // The name returned here, not the one built above, is joined to the directory path for
            // TransferSelector.
            imgFileName = ThemeappJaiUtil.saveAsJPEG(image,imgFileName);

            new TransferSelector(ThemeController.ThemeMainFrame,tempTransferDir.getAbsolutePath() 
                    + File.separator + imgFileName);
            closeUI();
        }
        else if(e.getClickCount() == 1)
        {
            // A single click toggles pinning: the first click pins, and the next unpins and
            // closes.
            if(imageRect.contains(x,y))
            {
                if(fixDialog)
                {
                    setDialogFixStatus(false);
                    closeUI();
                }
                else
                {
                    setDialogFixStatus(true);
                }
            }
        }
    }

    public void mouseEntered(MouseEvent ae)
    {
        try{
        setSelected(true);
        requestFocus();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
        // Each entry creates and starts a new SoundDemo; closeUI is what stops the previous one.
        if(getSoundName() != null){
            soundDemo = new SoundDemo(getSoundName());
            soundDemo.start();
        }
        }catch(Exception e){}
   }

   public void mouseExited(MouseEvent ae)
    {
        // Unpinned frames close as soon as the pointer leaves the image.
        if(fixDialog)
        {
            return;
        }
        closeUI();
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
        // Any motion over the image shows the dialog again; the current zoom factor is kept.
        setVisible(true);
        setFocusable(true);
    }

    /**
     * Also set by the owner, which clears it before re-previewing on a click outside imageRect.
     */
    public void setDialogFixStatus(boolean status)
    {
        fixDialog = status;
    }

    public boolean getDialogFixStatus()
    {
        return fixDialog;
    }

    // Return the Image Rect
    public Rectangle getImageRect()
    {
        return imageRect;
    }

    public void closeDialog()
    {
        // The owner calls this on any key press, so keys close only a pinned frame, as Escape
        // does.
        if(fixDialog)
        {
            closeUI();
            fixDialog = false;
        }
    }

    public void keyPressed(KeyEvent ke)
    {
    	// Stored as the fallback key text for the zoom action.
    	keyChar = KeyEvent.getKeyText(ke.getKeyCode());
        if(ke.getKeyCode() == KeyEvent.VK_ADD)
        {
        }
    }

    public void keyReleased(KeyEvent ke){
    }

    public void keyTyped(KeyEvent ke){
    }
    public void zoom(double val, PlanarImage image){
        // Kept as the base for the next step zoom.
        zoomVal = val;
        // The owner passes its unscaled image, so each call scales from the original instead of
        // compounding earlier zooms; setImage then resizes the frame to the result.
        PlanarImage rImage = ThemeappJaiUtil.zoom(image, zoomVal);
        setImage(rImage);
    }
}
