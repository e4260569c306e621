package com.nokia.themeapp.creationview.taskarea;

import com.nokia.themeapp.creationview.checkout.ThemeCheckOutDialogController;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.creationtoolbox.colortask.ColorTaskController;
import com.nokia.themeapp.creationview.previewUI.CreationPreviewBackend;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Task area listing the tasks and their component groups, with scroll buttons.
 */
public class TaskController extends ThemeComponent implements MouseListener, EventHandler{

    /**
     * Size of both scroll buttons. It sets the hit rectangles and centres the arrow images.
     * Changes made through the setters take effect on the next paint.
     */
    private int iScrollBtnWidth = 20;
    private int iScrollBtnHt    = 20;

    private int borderW         = 3;
    private int boundOffset     = 5;

    private AffineTransform atx = new AffineTransform();

    private int width;
    private int height;
    /**
     * Only mouseClick changes panY, one cellOffset1 at a time. It is therefore always 0 (scrolled
     * to top) or a negative multiple of cellOffset1.
     */
    private int panX = 0, panY = 0;

    /**
     * Both values are written by paintComponent and read by mouseClick, so the scroll limits come
     * from the last paint.
     */
    private int maxVisibleCount = 0;

    private int lastVisibleIndex = 0;

    private int mouseX = 0, mouseY = 0;
    private Image imgDown = null, imgUp = null;

    private Timer scrollTimer = null;

    private TaskModel model;

    private Object skin = null;

    private Color colorForTaskarea      = FontAndColorChooser.getcolorForTaskarea();  
    private Color colorForTaskareaLines = FontAndColorChooser.getcolorForTaskareaLines();   
    private Color colorHighlight        = null;

    private Rectangle2D rect_up   = new Rectangle(0, 0, 0, 0);
    private Rectangle2D rect_down = new Rectangle(0, 0, 0, 0);

    private Font fontTask         = null;
    private Font fontCompGrp      = null;

    private ResourceBundle localeBundles   = ThemeAppBundle.getLocale(); 
    private ResourceBundle taskAreaBundle  = null;

    private int lineOffset1 = ComponentSizes.getLineOffset();
    private int cellOffset1 = ComponentSizes.getCellOffset();
    private int taskOffset1 = ComponentSizes.getTaskOffset();
    private int cellStart1 = ComponentSizes.getCellStart();


    /**
     * Maps each painted entry's hit rectangle to its model index. It is rebuilt on every paint and
     * read by findCell.
     */
    private HashMap map = new HashMap();
    private HashMap params = null;
    private Point point = null;

    private boolean temp = false;

    private ThemeCheckOutDialogController checkOut = null;

    private EventManager localManager = null; 

    private Object theme = null;

    private TaskData selectedTD = null;

    private String checkOutName = null;
    private ColorTaskController colorTaskController = null;

    /** TaskController constructor, Initializes ThemeCheckOutDialogControllers,and
     *  colorTaskController fields of the class , sets opaquenessand adds mouselistener on itself, 
     *  initializes TaskModel object with itself as parameter ,and registers TaskController for
     *  the following events.
     *  <pre>
     *  EventTag.CompListToTAGetPoints
     *  EventTag.Refresh
     *  EventTag.RefreshOnSave
     *  EventTag.MenuBarFixListView
     *  </pre>
     */
    public TaskController(Object theme){
        this.theme= theme;
        model  = new TaskModel(this);

        // This static must already be set when the constructor runs, because the events are
        // registered on it below.
        localManager = ThemeEditPanel.latestEventManager;
        //the ColourTaskController object
        colorTaskController = ThemeController.colorTaskController;

        setOpaque(false);

        addMouseListener(this);

        String StrButton = ThemeAppBundle.getPropBundle().getString("TASKAREA_DOWN");
        imgDown = Toolkit.getDefaultToolkit().getImage(StrButton);

        String StrButtonUp = ThemeAppBundle.getPropBundle().getString("TASKAREA_UP");
        imgUp = Toolkit.getDefaultToolkit().getImage(StrButtonUp);

        checkOutName = localeBundles.getString("TASKAREA_CHECKOUT");

        fontCompGrp   = FontAndColorChooser.getFontForCompGrpName();
        fontTask      = FontAndColorChooser.getFontForTaskName();
        colorHighlight= FontAndColorChooser.getColorForHighlights();

        // initialise dialogs
        checkOut = new ThemeCheckOutDialogController(theme);

        repaint();

        localManager.registerEvent(EventTag.CompListToTAGetPoints, this);
        localManager.registerEvent(EventTag.Refresh, this);
        localManager.registerEvent(EventTag.RefreshOnSave, this);
        localManager.registerEvent(EventTag.MenuBarFixListView, this);

        params = new HashMap();
    }

    public void setScrollBtnWidth(int scrWidth){
        iScrollBtnWidth = scrWidth;
    }

    public void setScrollBtnHeight(int scrHeight){
        iScrollBtnHt = scrHeight;
    }


    /**
     * set Model will set TaskModel object for 
     * this controller.
     * @param model TaskModel
     */
    public void setModel(TaskModel model){
        this.model = model;
        repaint();
    }

    /**
     * getModel will get TaskModel object 
     * @return TaskModel model object
     */
    public TaskModel getModel(){
        return this.model;
    }

    /**
     * addCheckoutTask method will add Task to this model
     * will convert the task name to uppercase.
     * @param nodeName String
     * @param checkOut ThemeBasicData
     */
    public void addCheckoutTask(String nodeName,ThemeBasicData checkOut){
        model.addCheckoutTask(nodeName.toUpperCase(), checkOut);
        repaint();
    }

    /**
     * refreshTasks method will call TaskModel refreshALL
     * method.
     * @param skin Object
     */
    public void refreshTasks(Object skin){
        this.skin = skin;
        model.refreshAll(skin);  
    }

    /** mouseClick handles a click (single or double) on the task area.
     *  If user clicks on the top scroller the TaskArea scrolls up, if user clicks on the down 
     *  scroller the TaskArea scrolls down, otherwise the action for the clicked Task is called.  
     *  If the clicked Task is Check out then a HashMap is created with the following keys:
     *  <pre> 
     *  -- phoneModel  the current phone
     *  -- resolution  the current Display
     *  -- orientation the orientation of the current Display
     *  -- originator  "checkout"
     *  </pre>
     *  @param mX int
     *  @param mY int
     *  @param clickCount int
     */
    public void mouseClick(int mX, int mY, int clickCount) {

        long s = System.currentTimeMillis();

        int iZeroRow = 0;
        mouseX = mX; mouseY = mY;
        // Hit-testing uses the rectangles of the last paint. Before the first paint the map is
        // empty and n is -1.
        int n = findCell(mX, mY);

        // on click
        if(clickCount == 1 || clickCount == 2){
            if(rect_up.contains(mX, mY)){
                // Scrolling up moves panY back toward 0. It is ignored once at the top.
                if(panY!=0){
                    panY += cellOffset1;
                    repaint();
                }
            }
            else if(rect_down.contains(mX, mY)){

                // Scrolling down stops when every painted entry fits, or when the last model entry
                // was drawn in the last paint.
                if(maxVisibleCount >= model.size() || lastVisibleIndex == model.size()-1)
                    return;

                panY -= cellOffset1;
                repaint();             
            }else{
                if(n>=0){

                    TaskData o = (TaskData)model.elementAt(n);

                    // Clicking the entry that is already selected does nothing, except for check
                    // out and colour, which react on every click.
                    if(selectedTD!=null && selectedTD.equals(o)){
                        if(!o.getName().equalsIgnoreCase(checkOutName) && !o.getName().equalsIgnoreCase("colour")){
                            return;
                        }
                    }

                    // The comparison ignores case because addCheckoutTask stores the check out
                    // name in upper case.
                    if(o.getName().equalsIgnoreCase(checkOutName)){
                        HashMap inputParams = new HashMap();
                        Display origDisplay = CreationPreviewBackend.getCurrentDisplay(theme);
                        inputParams.put("phoneModel", CreationPreviewBackend.getCurrentPhone(theme));
                        inputParams.put("resolution", origDisplay);
                        inputParams.put("orientation", origDisplay.getOrientation());
                        String originator = "checkout";
                        inputParams.put("originator", originator);
                        System.out.println("I came here");
                        // dispose of the previuos dialog if it is still being shown
                        localManager.raiseEvent(EventTag.DisposePreviewDialog, null);
                        localManager.raiseEvent(EventTag.Preview_AllImages_ToGenerate, inputParams);
                    }
                    else if(o.getName().equalsIgnoreCase(ThemeTag.TASK_COLOURS)){
                        if(colorTaskController!=null){
                            colorTaskController.setModel();
                            colorTaskController.setBounds(ThemeController.compSizes.getComponentSize("ColoursTask"));
                            colorTaskController.setVisible(true);
                        }
                    }else{
                        // Level 2 is a component group: refresh with its own object and select it.
                        if(o.getLevel()== 2){

                            params = ThemeEditBackend.getRefreshMap(model.getTaskOrCGObject(o.getName()), false);
                            localManager.raiseEvent(EventTag.Refresh, params);
                            model.setSelected(n);

                            selectedTD = o;

                            repaint();

                        }else{

                            // For a task, the entry right after it is used as its first component
                            // group. n+1 must therefore be a valid index.
                            o = (TaskData)model.elementAt(n+1);
                            params = ThemeEditBackend.getRefreshMap(model.getTaskOrCGObject(o.getName()), false);
                            localManager.raiseEvent(EventTag.Refresh, params);
                            // showTask also moves the selection to n+1.
                            model.showTask(n);

                            selectedTD = o;

                            repaint();
                        }

                    }

                    long e = System.currentTimeMillis();
                    System.out.println("Time: Task Clicked : " + o.getName() + " : " + (e-s));
                }
            }
        }
    }

    
    /** paintComponent paints the visible tasks and component groups  
     * including the scroll buttons.
     */
    @Override
    public void paintComponent(Graphics g) {
        int iHeight = getHeight();

        // instead of taking box offset, take the cell size
        int cOffset  = cellOffset1;

        // relative positions
        // top related
        int iTaskNum = 1;
        int iYOffset = cellStart1;               // up button region

        // left related
        int lineOffset = lineOffset1;
        int taskOffset = taskOffset1;

        // first visible cell starts below the up button
        int iCellStart = cellStart1+iScrollBtnHt;

        int iVisCount = 0;

        Graphics2D g2d = (Graphics2D)g;

        // scrollButton x & y
        int iBtnXOffset = 0, iBtnYOffset = iYOffset;     

        Color color = g2d.getColor();

        // Rectangles from the previous paint are dropped, so findCell matches what is drawn now.
        map.clear();

        // Counts painted entries (tasks plus shown component groups), not the selection.
        int iTaskCount = model.getSelectedCount(); 
        rect_up.setRect(iBtnXOffset, iBtnYOffset, iScrollBtnWidth, iScrollBtnHt);

        // The up arrow is drawn only when scrolled. rect_up is set regardless, and mouseClick
        // ignores it while panY is 0.
        if(panY != 0){
            g2d.setColor(Color.black);

            // center the image within the button
            int centrex = iBtnXOffset+(iScrollBtnWidth-imgUp.getWidth(this))/2;
            int centrey = iBtnYOffset+(iScrollBtnHt-imgUp.getHeight(this))/2;

            g2d.drawImage(imgUp, centrex, centrey, this);
        }

        // y = offset (in case scroll button is present) 
        //     + maximum task count (y/cOffset-total offset) * cOffset
        int iUpbuttonHt = cellStart1;

        iYOffset = iUpbuttonHt + cOffset;
        // The top and two cells are reserved for the buttons, and the division truncates. Example:
        // height 400, cellStart1 10, cOffset 20 gives (400-70)/20 = 16 rows and buttonOffset
        // 30+16*20 = 350.
        maxVisibleCount = (iHeight-(iYOffset+cOffset+cOffset))/cOffset;
        int buttonOffset = iYOffset + maxVisibleCount * cOffset;

        for(int i=0;i < model.size();i++){
            if(model.isPaint(i)){

                // task now exists
                String strTask = null;

                // need to consider panY's offset also
                iYOffset = iUpbuttonHt + cOffset + iVisCount*cOffset + panY;

                iVisCount++;

                if(model.getLevel(i)==1){
                    // font for Task
                    g2d.setFont(fontTask);

                    // for numbers <= 9, add leading 0
                    if(iTaskNum <= 9)
                        strTask=""+"0"+iTaskNum+model.getName(i);
                    else
                        strTask=""+iTaskNum+model.getName(i);

                    iTaskNum++;
                }else{
                    // font for CompGrp
                    g2d.setFont(fontCompGrp);
                    strTask  = model.getIndent()+model.getName(i);
                }

                Font font = g2d.getFont();
                FontRenderContext fontRenderContext = g2d.getFontRenderContext();
                Rectangle2D r = null;

                // Right-aligns the hit box with the end of the full string, so it covers only the
                // name. Example: full string 120 wide and name 80 wide gives x = taskOffset+40.
                r = font.getStringBounds(model.getAbsName(i), fontRenderContext);
                r.setRect(taskOffset+font.getStringBounds(strTask,fontRenderContext).getWidth()-r.getWidth(), 
                           iYOffset, r.getWidth(), r.getHeight());

                // The hit rectangle extends boundOffset above and below the text to ease clicking.
                Rectangle sr = new Rectangle((int)r.getX(), (int)r.getY()-boundOffset,
                                             (int)r.getWidth(), (int)r.getHeight()+2*boundOffset);

                if(iYOffset+cOffset<=buttonOffset && iYOffset >= iCellStart)
                    map.put(sr, new Integer(i));

                // to display the pointed CG s tasks with highlight etc
                if((i==model.getSelected()) && iYOffset+cOffset<=buttonOffset && iYOffset >= iCellStart){

                    int _y = (int)r.getY()+(int)r.getHeight()/2;

                    g2d.setColor(colorForTaskareaLines);
                    g2d.drawLine(lineOffset+5, _y , (int)r.getX(), _y);

                    g2d.setColor(colorForTaskarea);
                    g2d.fillRect((int)r.getX(), (int)r.getY(), (int)r.getWidth()+14, 
                                    (int)r.getHeight()+3);

                    g2d.setColor(colorHighlight);

                    if(model.getLevel(i) == 1){

                        g2d.fillRect((int)r.getX(), (int)r.getY()-2, 6, 2);
                        g2d.fillRect((int)r.getX(), (int)r.getY(), 2, (int)r.getHeight()+3);
                        g2d.fillRect((int)r.getX(), (int)r.getY()+(int)r.getHeight()+3, 6, 2);

                    }else{
                        if(model.getLevel(i) == 2 && model.getSelected() == i){

                            g2d.fillRect((int)r.getX()-borderW, (int)r.getY()-borderW, 6, borderW);
                            g2d.fillRect((int)r.getX()-borderW, (int)r.getY(), borderW, (int)r.getHeight()+borderW);
                            g2d.fillRect((int)r.getX()-borderW, (int)r.getY()+(int)r.getHeight()+borderW, 6, borderW);

                        }
                    }// end of else

                    // high lighted CG s selected only
                    int iXTemp = (int)r.getX()+(int)r.getWidth()+14;

                    g2d.fillRect(iXTemp-6, (int)r.getY()-borderW, 6, borderW);
                    g2d.fillRect(iXTemp-2, (int)r.getY(), 2, (int)r.getHeight()+borderW);
                    g2d.fillRect(iXTemp-6, (int)r.getY()+(int)r.getHeight()+borderW, 6, borderW);

                    // list view pointed by
                    if(model.getLevel(i)== 2 && point!=null){
                        _y = (int)r.getY()+((int)r.getHeight()+borderW)/2;
                        g2d.drawLine(iXTemp, _y, getWidth(), _y);
                        g2d.drawLine(getWidth()-1, _y, getWidth()-1, point.y);
                    }

                }

                g2d.setColor(model.getColor(i));

                // draw only when within limits
                if(iYOffset+cOffset<=buttonOffset && iYOffset >= iCellStart ){
                    g2d.drawString(strTask, taskOffset+3, iYOffset+(int)r.getHeight());

                    lastVisibleIndex = i;
                }
            }
       }

        // now set down button
        iYOffset = buttonOffset;
        rect_down.setRect(iBtnXOffset, iYOffset, iScrollBtnWidth, iScrollBtnHt);

        // paint down button only when more tasks remain
        if(iTaskCount > maxVisibleCount){

             g2d.setColor(Color.black);

             int centrex = iBtnXOffset+(iScrollBtnWidth-imgDown.getWidth(this))/2;
             int centrey = iYOffset+(iScrollBtnHt-imgDown.getHeight(this))/2;

             g2d.drawImage(imgDown, centrex, centrey, this);
            
        }

        g2d.setColor(colorForTaskareaLines);
        g2d.drawLine(lineOffset+5, 0 , lineOffset+5, (int)ComponentSizes.srnHght());

        // cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * getTask method will call Taskmodel getTasks method
     * @param skin Object
     */
    public void getTask(Object skin){
        this.skin   = skin;
        model.getTasks(skin);
        // getTasks clears the model and replaces its name map, so check out must be added after
        // it. That keeps check out last.
        Task object = new Task(checkOutName);
        addCheckoutTask(object.getThemeName(), object);
    }

    public int getSelectedIndex(){
        int iIndex = -1;

        if(model != null){
            iIndex = model.getSelected();
        }
        return iIndex;
    }

    /**
     * load method loads the TaskModel object of this class
     * @param skin Object
     */
    public void load(Object skin){
        this.skin = skin;
        // A fresh model starts with its default selection. panY is kept.
        model  = new TaskModel(this);
        getTask(skin);
    }

    /**
     * findCell returns the model index of the task whose bounding rectangle contains the point
     * @param mX int
     * @param mY int
     * @return int index, or -1 if none.
     */
    public int findCell(int mX, int mY){
        // HashMap iteration order is unspecified, so if rectangles overlap, which index is
        // returned is not defined.
        Iterator iterator = map.keySet().iterator();
        Rectangle r = null;

        while(iterator.hasNext()){
            r = (Rectangle)iterator.next();
            if(r.contains(mX, mY))
                return ((Integer)map.get(r)).intValue();
        }

        return -1;
    }

    /**
     * mouseClicked method  will be called when user Click the mouse will check for two times or more 
     * using event.getClickCount() and  will call mouseClick method has argument allocating necessary points
     * @param event MouseEvent
     */
    public void mouseClicked(MouseEvent event) {
        // Any count above one is treated as a double click.
        if(event.getClickCount() == 1){
            mouseClick(event.getX(), event.getY(), 1);
        }else{
            mouseClick(event.getX(), event.getY(), 2);
        }
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
   
    /**
     * handleEvent handles the events registered for this class and updates the
     * TaskModel according to the map values. For EventTag.MenuBarFixListView it
     * calls checkOut.showFixlistView(). Always returns false.
     * @param id EventId
     * @param map HashMap
     * @return boolean
     */
    public boolean handleEvent(EventId id, HashMap map) {

        if (id.equals(EventTag.CompListToTAGetPoints) && map != null && map.containsKey("getPoints")) {
            point = (Point)map.get("getPoints");
            if(point!=null){
                // convertPointFromScreen changes the Point in place, so the object held in the
                // sender's map is changed too.
                SwingUtilities.convertPointFromScreen(point, this);
            }

            repaint();
        }

        if(id.equals(EventTag.MenuBarFixListView)){
            checkOut.showFixlistView();
        }

        if(id.equals(EventTag.Refresh)) {
            if(map != null && map.containsKey("selectedTask") && map.containsKey("selectedCG")) {
                Object selectedTask = map.get("selectedTask");
                Object selectedCG = map.get("selectedCG");

                String refreshedTaskName = TaskAreaBackend.selectedTaskOrCGName(selectedTask);
                String refreshedCompName = TaskAreaBackend.selectedTaskOrCGName(selectedCG);

                // Find the component group by name whose parent is the refreshed task, then open
                // that task.
                for(int j=0; j<model.size(); j++) {
                    if(model.getAbsName(j).equals(refreshedCompName)) {
                        TaskData cgTD = (TaskData)model.get(j);

                        if(cgTD.getParentName().equals(refreshedTaskName)) {
                            for(int i=0; i<model.size(); i++) {
                                if(model.getAbsName(i).equals(cgTD.getParentName())) {
                                    model.showTask(i);
                                    // This must follow showTask, which selects the task's first
                                    // component group. Here the selection is replaced by the
                                    // refreshed one.
                                    model.setSelected(j);
                                    selectedTD = cgTD;
                                    refreshTaskList(selectedTask, selectedCG);
                                    break;
                                }
                            }
                        }
                    }
                }

                repaint();
            }
        }
        
        if(id.equals(EventTag.RefreshOnSave)) {
            if(map != null && map.containsKey("selectedTask") && map.containsKey("selectedCG")) {
                Object selectedTask = map.get("selectedTask");
                Object selectedCG = map.get("selectedCG");
                
                refreshTaskList(selectedTask, selectedCG);
                
                repaint();
            }
        }
        // Always false, whatever the event.
        return false;
    }

    private void refreshTaskList(Object selectedTask, Object selectedCG) {
        HashMap statusMap = TaskAreaBackend.getStatus(selectedTask, selectedCG);
        Vector vList = getModel();

        for(int i=0; i<vList.size(); i++) {
            TaskData td = (TaskData)vList.get(i);

            // Only entries named in the status map are recoloured. Others keep their colour.
            if(statusMap.containsKey(td.getName())){
                Color status_Color = (Color)statusMap.get(td.getName());
                td.setColor(status_Color);
            }
        }
    }
}
