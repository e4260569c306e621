package com.nokia.themeapp.creationview.previewUI;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Uses ScrollComponent and adds PreviewDialog box module on it.
 *
 */
public class PreviewScrollComponent extends ScrollComponent implements MouseListener,MouseMotionListener,KeyListener
{                   
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// V A R I A B L E S    D E C L A R A T I O N S    S E C T I O N                                                  ////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Handles the Preview dialog
    private PreviewDialog pDialog = null;
    
    // Image currently under the pointer
    private ImageObject focusedObject = null;
    
    private JLayeredPane layeredPane = null;
           
    // Used to track current preview image for zoom
    private PlanarImage curImage = null;
    
    private Rectangle initBound = null;
    
    // Current Zoom Value
    private double zoomVal = 0.0;
    
    // Handling Shift with respect to Preview Dialog box
    private int cumShiftx = 0;
    private int cumShifty = 0;
    
    //UI Details
    private boolean isPDialogVisible = false;

    // Theme this component belongs to
    private Object theme = null;
    
    double scaleFactor = 1.0d;
    
    ComponentSizes sizes = null;
    Rectangle previewBound = null;
    
    private int maxWidth = 0;
    private int maxHeight = 0;
    
    private ThemeComponent container = null;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// C O N S T R U C T O R    S E C T I O N                                  ////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public PreviewScrollComponent(Object theme, int shownColumns)
    {
        // Simple scroller
        super(ScrollComponent.HORIZONTAL,false,true, shownColumns, true, false);
        
        super.drawBorder(true);
        
        // Registers arrow keys for scrolling.
        super.registerArrowListeners();
        
        this.theme = theme;
        setMouseListener(this);
        setMouseMotionListener(this);
        // Initialize preview dialog box
        pDialog = new PreviewDialog(this);
        
        container = getDragNDropSource();
        
        // Get the handle for layeredPane of the main frame
        layeredPane = ThemeController.ThemeMainFrame.getLayeredPane();
        pDialog.setParent(layeredPane);
        // add the pdialog on layeredPane
        layeredPane.add(pDialog, new Integer(4));
        
        sizes = ThemeController.compSizes;
        // previewBound is the origin offset for positioning the dialog in mouseEnter.
        previewBound = sizes.getComponentSize("CreationPreviewCanvas");
        
        setBorder(new EmptyBorder(0,10,20,10));

        this.addKeyListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// M E T H O D S    S E C T I O N                                                                              ////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void mouseEnter(Point pt)
    {
        requestFocus();
        
        
        // While pinned, hovering over other images does nothing.
        if(pDialog.getDialogFixStatus() == true)
            return;
        
        ImageObject img = null;

        Vector model = getModel();

        // Leave the previously focused image if the pointer is over another one
        if(focusedObject != null)
        {
            // First pass: if the pointer now lies over an image other than focusedObject, run
            // mouseExit to clear it.
            for(int x=0; x<model.size(); x++)
            {
                if(checkBounds(x,pt))
                {
                    img = (ImageObject)model.elementAt(x);
                    break;
                }
            }

            if(img != null && !focusedObject.equals(img))
            {
                mouseExit(pt);
            }
        }

        // Check whether the mouse has entered a new image
        img = null;

        for(int x=0; x<model.size(); x++)
        {
            if(checkBounds(x,pt))
            {
                img = (ImageObject)model.elementAt(x);
                break;
            }
        }
      
        // No image under the pointer
        if(img == null)
        {
            return;
        }
        
        focusedObject = img;           

        // Hides the preview dialog and the layered pane
        if (pDialog.isVisible())
        {
            pDialog.closeUI();
        }
        // The layered pane stays hidden while the dialog is refilled and is shown again below.
        if(layeredPane != null)
        {
            layeredPane.getIndexOf(pDialog); 
            layeredPane.setVisible(false);
        }
        
        // Repaint the preview dialog
        pDialog.repaint();
        
        // The preview is fetched at scale 100, then the object is set back to 50.
        img.setScale(100);
        PlanarImage image = img.getImage();
        img.setScale(50);
        
        // Kept unzoomed so zoomPreviewImage always scales from the original.
        curImage = image;

        pDialog.setImageName(img.getName());
       
        // Must run before setImageLoc so the dialog's hit rect uses this image's size.
        pDialog.setImage(image);
        
        pDialog.setSoundName(img.getSoundFileName());
        
        int x=0;
        int y=0;
        // Position the dialog relative to the hovered image
        int x1 = (int)previewBound.getX() + cumShiftx +img.getImage_x() + this.getBounds().x 
                 - img.getImage_w()/4;
        int y1 = (int)previewBound.getY() + cumShifty + this.getBounds().y + img.getImage_y()
                 - img.getImage_h()/4;
        
        Rectangle contRect = getImageContainerSize();
        ThemeComponent scrollComp = getDragNDropSource();

        Debug.out("preview scroll component contrect:"+contRect);        
        // Near the left edge the dialog aligns to the container's left side. Near the right edge
        // it ends at the right side minus two image widths. Both use layered-pane coordinates.
        if((img.getImage_x() - (img.getImage_w()/2)) < contRect.x){
     
            Point pr = new Point(contRect.x, 0);               
            pr = SwingUtilities.convertPoint(scrollComp, pr, layeredPane);
            x1 = pr.x;
        }
        else if(img.getImage_x() + img.getImage_w()+(img.getImage_w()/2) > (contRect.x+contRect.width)){
            Point pr = new Point(contRect.x+contRect.width, 0);                
            pr = SwingUtilities.convertPoint(scrollComp, pr, layeredPane);
            x1 = pr.x - 2*img.getImage_w();
        }        

        pDialog.setImageLoc(x1, y1);
        pDialog.showUI();
        // Show pDialog in layered pane
        pDialog.repaint();
        // Anchor for re-centring the dialog when it is zoomed.
        initBound = pDialog.getBounds();   
        layeredPane.setSize(178, 210);             
        layeredPane.setVisible(true);
        try{
            pDialog.setSelected(true);
        }catch(Exception e){}
    }

    public void mouseExit(Point pt)
    {
        if(pDialog.getDialogFixStatus())
        {
            return;
        }

        // Clear the old
        if (focusedObject != null)
        {
            focusedObject = null;
        }
    }

    // Handles when a mouse is clicked
    public void mouseClick(Point pt)
    {
        // Clicks inside the dialog's rect are ignored. Elsewhere the dialog is unpinned and the
        // hover logic reruns for the clicked point.
        if(pDialog.getImageRect().contains(pt.x,pt.y))
        {
            return;
        }
        pDialog.setDialogFixStatus(false);
        mouseEnter(pt);
    }

    public void zoomPreviewImage(double val){
        zoomVal = val;
            if(pDialog.isVisible()){
                pDialog.zoom(zoomVal, curImage);
    
                int x = 0;
                int y = 0;
                // Keeps the initial centre. With initBound x 100, width 200 and a new width of
                // 400, x becomes 0.
                x = initBound.x - ((pDialog.getWidth()-initBound.width)/2);
                y = initBound.y - ((pDialog.getHeight()-initBound.height)/2);
                
                Rectangle outRect = layeredPane.getBounds();

                // Overflow past the right or bottom edge is pulled back 1.25 times. With x 300,
                // width 400 and pane width 600 the overflow is 100, so x becomes 175. The clamps
                // below make the left and top edges win.
                if(x+pDialog.getWidth()>outRect.getWidth()){
                    x = x - (int)(((x+pDialog.getWidth()) - outRect.getWidth())*1.25);
                }
                if(y+pDialog.getHeight()>outRect.getHeight()){
                    y = y - (int)(((y+pDialog.getHeight()) - outRect.getHeight())*1.25);
                }
                if(x<0){
                    x=0;
                }
                if(y<0){
                    y=0;
                }
                
                pDialog.setLocation(x, y);
                pDialog.repaint();
            }   
    }   
    
    //Closes preview dialog temporarily
    public void closePDialog()
    {
        // A visible state is only recorded while none is stored, so repeated temporary closes
        // can't overwrite it with false. showPDialog restores it; forceClosePDialog clears it.
        if(isPDialogVisible == false)
        {
            isPDialogVisible = pDialog.isShowing();
        }
        pDialog.setVisible(false);
    }

    public void forceClosePDialog()
    {
        isPDialogVisible = false;
        pDialog.setVisible(false);
    }

    //For showing preview dialog
    public void showPDialog()
    {
        pDialog.setVisible(isPDialogVisible);
        isPDialogVisible = false;
    }

    //Indicate whether preview dialog is shown
    public boolean isPDialogShown()
    {
        return pDialog.isVisible();
    }

    //Shift the preview dialog from its current location
    public void shiftPDialog(int x, int y)
    {
        // The cumulative shift moves the current dialog and offsets every later position computed
        // in mouseEnter.
        cumShiftx = cumShiftx + x;
        cumShifty = cumShifty + y;
        if(pDialog!=null)
        {
            Rectangle r = pDialog.getBounds();
            pDialog.setImageLoc(r.x + x, r.y + y);
        }
    }
    //Used to close preferably PDialog on losing focus
    public void closeDialog()
    {
        pDialog.setDialogFixStatus(false);
        pDialog.closeUI();
    }
    
    public void closePreviewDialog(){
        if(pDialog.getDialogFixStatus()==false){
            pDialog.closeUI();
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// E V E N T    H A N D L I N G    S E C T I O N                                                              ////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void mouseClicked(MouseEvent me){mouseClick(me.getPoint());}
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}
    public void mouseDragged(MouseEvent me){}
    public void mouseMoved(MouseEvent me)
    {
        // After the hover logic, the drag source's tooltip shows the hovered image's name. Off any
        // image the tooltip keeps its last text.
        mouseEnter(me.getPoint());
        Vector model = getModel();
        ImageObject oldImg = null;
        ImageObject img = null;
        for(int x=0; x<model.size(); x++)
        {
            if(checkBounds(x,me.getPoint()))
            {
                img = (ImageObject)model.get(x);
                container.setToolTipText(img.getName());
                break;
            }
        }
    }

    public void keyTyped(KeyEvent ke){}
    public void keyPressed(KeyEvent ke)
    {
        // Any key pressed here closes the dialog only if it is pinned.
        pDialog.closeDialog();
    }
    public void keyReleased(KeyEvent ke){}
}
