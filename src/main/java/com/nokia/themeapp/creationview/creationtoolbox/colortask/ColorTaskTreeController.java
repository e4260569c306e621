/*
 * Builds the colour task tree and keeps its selection, preview screen and colour sliders in step.
 * The constructor has ColorTaskBackend fill a root node with ColorDataObject nodes and set up the
 * preview, then installs this object as its own selection and mouse listener. A mouse release
 * moves the selected flag onto the data object under the pointer. A selection change calls
 * setPreviewScreen and then raises a setSliders event whose map holds an int array of red, green
 * and blue under the key "colormark". The static previousIdentifier is shared by every instance,
 * so a preview image is fetched only when the identifier changes, unless the caller forces it.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.ColourGraphic;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The ColorTaskTreeController class represents the colour task tree.
 * This class determines the actions of the items within the tree.
 */
public class ColorTaskTreeController extends ThemeTree implements MouseListener, TreeSelectionListener {
    
    private ColorCellRenderer cellRenderer=null;
    private DefaultMutableTreeNode     treeRootNode=null;
    private ResourceBundle treeBundle=ThemeAppBundle.getPropBundle();
    private EventManager  localManager=ThemeEditPanel.latestEventManager;
    /**
     * Identifier of the last preview image sent to ColorTaskController. Because it is static, a
     * new tree skips a fetch whose identifier matches the last one shown, unless forcePrev is
     * true.
     */
    private static String previousIdentifier="";
    /**
     * Data object whose selected flag was last set. The next mouse release clears that flag before
     * it marks a new object.
     */
    private ColorDataObject cdoPrevious=null;
    
    /**
     * Node under the last mouse release that hit a row. It stays null until such a release
     * happens, and setLastSelectedPreview reads it.
     */
    private DefaultMutableTreeNode dmtn=null;
    public ColorTaskTreeController( Object skinObject) throws ThemeAppException{
        this.setBackground(Color.WHITE);
        cellRenderer=new ColorCellRenderer();
        this.setCellRenderer(cellRenderer);
        treeRootNode=new DefaultMutableTreeNode();
        DefaultTreeModel dfm = new DefaultTreeModel(treeRootNode);
        // The backend must fill the root before getFirstChild below. On a root with no children,
        // getFirstChild throws NoSuchElementException.
        ColorTaskBackend.buildTree(treeRootNode,skinObject);
        ColorTaskBackend.initPreview();        
        // The first child starts as the previous selection, so the first release clears its flag.
        this.cdoPrevious = (ColorDataObject)((DefaultMutableTreeNode)treeRootNode.getFirstChild()).getUserObject();
        this.addTreeSelectionListener(this);
        ((BasicTreeUI)this.getUI()).setExpandedIcon(new ImageIcon("../data/image/collapse_branch.gif"));
        ((BasicTreeUI)this.getUI()).setCollapsedIcon(new ImageIcon("../data/image/expand_branch.gif"));
        this.setAutoscrolls(true);
        this.setModel(dfm);
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.addMouseListener(this);
    }
    
    public DefaultMutableTreeNode getRoot(){
        return treeRootNode;
    }
    
    public ThemeTree getTree(){
          return this;
    }
    
     /**
     * Method is not used.
     */
    public void mouseClicked(MouseEvent e) {
    }
    
    /**
     *  Method is not used.
     */
    public void mousePressed(MouseEvent e) {
    }
    
    /**
     * Marks the data object under the mouse as selected.
     *
     * @param e 
     */
    public void mouseReleased(MouseEvent e){
       // Releases from any other source skip the selection logic but still repaint.
       if(e.getSource()== this){
           
           // The old flag is cleared before the hit test. A release over empty space therefore
           // leaves no object marked, while cdoPrevious still points to the cleared object.
           if(cdoPrevious !=null){
              cdoPrevious.setSelected(false);
           }
           // getPathForLocation returns null when the point is not over a row.
           TreePath selPath = getPathForLocation(e.getX(), e.getY());
           if(selPath == null){
              return;
           }else{
             // Stored in the field so that setLastSelectedPreview can show this node again later.
             dmtn = (DefaultMutableTreeNode)selPath.getLastPathComponent();
             ColorDataObject cdo = (ColorDataObject)dmtn.getUserObject();
             cdo.setSelected(true);
             cdoPrevious = cdo;
           }
          
       }
         repaint();
    }
    
    /**
     *  Method is not used.
     */
    public void mouseEntered(MouseEvent e) {
    }
    
    /**
     *  Method is not used.
     */
    public void mouseExited(MouseEvent e) {
    }
    
      /**
     * Overrides valueChanged of tree selection listener.
     *
     * @param e  The TreeSelectionEvent generated
     */
    public void valueChanged(TreeSelectionEvent e) {
       
        // The new lead path is null when the selection is cleared, and then nothing is updated.
        TreePath newTP=e.getNewLeadSelectionPath();
        if (newTP!=null){
           
            // This local dmtn hides the field. Selections made without the mouse, such as from the
            // keyboard, never change the node that setLastSelectedPreview uses.
            DefaultMutableTreeNode dmtn=(DefaultMutableTreeNode)newTP.getLastPathComponent();
           
			// Update the preview screen
            setPreviewScreen(dmtn, false);
			
            // The node's skin data gives a theme graphic, and its colour string becomes a Color.
            Color rgb = ColorTaskBackend.convertStringToColour(
                    ColorTaskBackend.getTGFromTBD(((ColorDataObject)dmtn.getUserObject()).getSkinData()).getColour());
           
           
          
            // For example, a colour that converts to Color(255,0,0) gives {255,0,0}.
            int [] rgbArray = {rgb.getRed(), rgb.getGreen(), rgb.getBlue()};

            // When the backend returns true, no event is raised here. Otherwise the sliders get
            // this node's own colour through the latest event manager.
            if(ColorTaskBackend.getThemeGraphics(dmtn, null, rgb)){
            }else{
                HashMap map=new HashMap();
                map.put("colormark", rgbArray);
                ThemeEditPanel.latestEventManager.raiseEvent(EventTag.setSliders, map);
            }
        }  
    }
    
    /**
     * Raises a setSliders event with the colour of the clone graphic.
     *
     * 
     * @param cdo  parameter which is passed 
     *
     * @return false.
     */
    private boolean setSliders(ColorDataObject cdo){
        if( cdo.equals(null) ){
            return false;
        }
        // hexToRGB gives an array indexed red, green, blue, which is how it is read below in new
        // Color(rgb[0], rgb[1], rgb[2]).
        int [] rgb= ThemeAppUtils.hexToRGB(cdo.getCloneGraphic().getColour()); 
        
        if(cdo.getCurrentAppliedColour() != null &&
             cdo.getCurrentAppliedColour().equals(new Color(rgb[0], rgb[1], rgb[2]))){
        }
        
        HashMap hmap=new HashMap();
        hmap.put("colormark", rgb);
        // This goes through the manager captured at construction. valueChanged reads
        // ThemeEditPanel.latestEventManager on every call, so the two can differ if that static
        // field changes.
        localManager.raiseEvent(EventTag.setSliders, hmap);
        return false;
    }
    
    /**
     * Updates the sliders and the preview screen for the given node.
     *
     * @param dmtn 
     */
    private void setPreviewScreen( DefaultMutableTreeNode dmtn ,boolean forcePrev ){
        
        
        try {
            // A null node leaves the preview and the cursor untouched.
            if (dmtn != null) {

                ColorDataObject cdo = (ColorDataObject)dmtn.getUserObject();
                ThemeBasicData tdb = cdo.getSkinData();
                // The wait cursor is shown and the event manager's cursor is hidden while the
                // preview loads. Both are restored at the end or in the catch block.
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));                
                localManager.setCursorShow(false);
                // For an element, the sliders take the node's own clone colour.
                if(ColorTaskBackend.isElement(tdb)){
                    if(this.setSliders(cdo)){}
                    Debug.out("THe IDD  isisisisi"+ColorTaskBackend.getIdentifier(tdb));
                    // The preview is fetched only when forced or when the identifier differs from
                    // the last one shown. It is then recorded before being displayed.
                    if(forcePrev || previousIdentifier == null || 
                            !previousIdentifier.equals(ColorTaskBackend.getIdentifier(tdb)) ){
                     
                     PlanarImage previewImage = ColorTaskBackend.getPreviewScreen(ColorTaskBackend.getIdentifier(tdb));
                   
                     previousIdentifier = ColorTaskBackend.getIdentifier(tdb);
                     ColorTaskController.setPreviewScreen(previewImage);
                     
                     
                    }      
                }
                // This check and the component-group check are separate ifs, so each test that
                // matches tdb runs its own branch. For a component, the sliders take the colour of
                // the first child, if there is one.
                if (ColorTaskBackend.isComponent(tdb)) {
                    if (  dmtn.getChildCount()>0 ) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)(dmtn.getChildAt(0)) ;
                        if (this.setSliders((ColorDataObject)node.getUserObject())) {
                       }
                    }

                    Debug.out("THe IDD  isisisisi" +
                            ColorTaskBackend.getComponentIdentifier(tdb));
                    if (forcePrev || previousIdentifier == null ||
                            !previousIdentifier.equals(ColorTaskBackend.getComponentIdentifier(tdb))     ) {

                        PlanarImage preview = ColorTaskBackend.getPreviewScreen(ColorTaskBackend.
                                getComponentIdentifier(tdb));
                       

                        previousIdentifier =  ColorTaskBackend.getComponentIdentifier(tdb);
                       ColorTaskController.setPreviewScreen(preview);
                    }
                }
                // For a component group, the sliders take the first grandchild's colour when the
                // first child has children, and the first child's own colour when it has none.
                if(ColorTaskBackend.isComponentGroup(tdb)){
                    if(dmtn.getChildCount()>0){
                        DefaultMutableTreeNode dnode =( DefaultMutableTreeNode)dmtn.getChildAt(0);
                        if(dnode.getChildCount()> 0 ){
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode)(dnode.getChildAt(0)) ;
                            if (this.setSliders((ColorDataObject)node.getUserObject())) {
                            }
                        }else{
                            if (this.setSliders((ColorDataObject)dnode.getUserObject())) {
                            }
                        }
                    }
                    
                    Debug.out("THe IDD  isisisisi" + ColorTaskBackend.getCompGIdentifier(tdb));
                    if (forcePrev || previousIdentifier == null ||
                            !previousIdentifier.equals(ColorTaskBackend.getCompGIdentifier(tdb))     ) {

                        PlanarImage preview = ColorTaskBackend.getPreviewScreen(ColorTaskBackend.
                                getCompGIdentifier(tdb));
                        previousIdentifier = ColorTaskBackend.getCompGIdentifier(tdb);
                        ColorTaskController.setPreviewScreen(preview);
                    }
                }
                localManager.setCursorShow(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Exception e) {
            // Any exception, for example a failed cast or backend lookup, ends the update at that
            // point. The cursors are restored and the exception is not passed on.
            localManager.setCursorShow(true);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
        }
    }
   
     public void setDefaultPreview() {
      
        // forcePrev is true, so the first child's preview is fetched again even if its identifier
        // matches the last one.
        setPreviewScreen((DefaultMutableTreeNode)(treeRootNode).getFirstChild(), true);
   }
   
   public void setLastSelectedPreview() {
       ColourGraphic cg = null;
      // With no earlier mouse selection, the code falls back to the first child for both the
      // preview and the colour.
      if (dmtn != null) {
         setPreviewScreen(dmtn, true);
         ThemeBasicData obj = ((ColorDataObject)dmtn.getUserObject()).getSkinData();
         cg = ColorTaskBackend.getTGFromTBD(obj) ;
      }else{
         setDefaultPreview();
         ThemeBasicData obj = ((ColorDataObject)((DefaultMutableTreeNode)(treeRootNode).getFirstChild()).getUserObject()).getSkinData();
         cg = ColorTaskBackend.getTGFromTBD(obj) ;
      }
     
      // The colour is read from the chosen node's theme graphic, not from its clone graphic, and
      // sent to the sliders as a red, green and blue array.
      Color rgb = ColorTaskBackend.convertStringToColour(cg.getColour());
      int rgbArray[] = {rgb.getRed(), rgb.getGreen(), rgb.getBlue()};
      HashMap map = new HashMap();
      map.put("colormark",rgbArray);
      ThemeEditPanel.latestEventManager.raiseEvent(EventTag.setSliders,map);
}
}
