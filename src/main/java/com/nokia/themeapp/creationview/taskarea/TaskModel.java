package com.nokia.themeapp.creationview.taskarea;

import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeComponent;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * TaskData entries in display order. showTask and the controller treat the level-2 entries right
 * after a level-1 entry as its component groups.
 */
public class TaskModel extends Vector {
    private int modelWidth, modelHeight;
    /**
     * Index 1, the entry after the first, counts as selected until a click, refresh or load
     * changes it.
     */
    private int selectedIndex = 1;

    private ThemeComponent controller;
    private HashMap tasksAndCGS = new HashMap();

    private String indent = ComponentSizes.getIndentStringForTask();

    private String prevTaskName = null;

    /**
     * The size is read once here and does not follow later resizes of the controller.
     */
    public TaskModel(ThemeComponent controller) {
        this.modelWidth  = controller.getWidth();
        this.modelHeight = controller.getHeight();
        this.tasksAndCGS = new HashMap();
        this.controller  = controller;
    }

    /**
     * getTasks Method will fetch data from TaskAreaBackend into tmp vector
     * and will add the available TaskData objects to this model.
     * @param skin
     */
    public void getTasks(Object skin){
        // Clears the list first and replaces the name map below. Anything added earlier, such as
        // check out, is lost.
        removeAllElements();
        Vector tmp = TaskAreaBackend.getTasks(skin);
        for(int i=0;i<tmp.size();i++)
             add((TaskData)tmp.get(i));
        tasksAndCGS = TaskAreaBackend.getTaskHasMap(skin);
    }

   /**
    * A method refreshAll which will do nothing 
    * @param skin Object
    */
    public void refreshAll(Object skin){}

    /**
     * addCheckoutTask method adds the TaskData Object using addElement
     * method of the super class and with the controller will repaint. 
     * @param nodeName String
     * @param checkout Object
     */
    public void addCheckoutTask(String nodeName, Object checkout){
        Color color = FontAndColorChooser.getColorForOthers(); 
        TaskData object = new TaskData(nodeName,
                                       1,
                                       true,
                                       false,
                                       color, -1, null); 
        object.setPaint(true);
        addElement(object);
        // Check out is registered under its display name, so getTaskOrCGObject finds it like any
        // other entry.
        tasksAndCGS.put(nodeName, checkout);
        controller.repaint();
    }
      
    
    /**
     * showTask hides all Component Group entries, then shows the Component
     * Groups following the given task and selects the first of them.
     * @param index
     */
    public void showTask(int index){
        // An index outside the list throws here before anything is hidden.
        TaskData _d  =  (TaskData)get(index);
        int iFlag = 0;
        for(int i = 0; i < size(); i++){
            _d  =  (TaskData)get(i);

            if(_d.getLevel()==2){
                _d.setPaint(false);
            }
        }

        // Shows the run of level-2 entries after index until the next other entry. Selection
        // becomes index+1 unless index is the last entry, where it is left unchanged.
        for(int i=index+1;i < size() && iFlag==0;i++){
                _d  =  (TaskData) get(i);
                if(_d.getLevel() != 2){
                    setSelected(index+1);
                    iFlag = 1;
                    break;
                }else{
                    _d.setPaint(true);
                    if(i==size()-1){
                        setSelected(index+1);
                        iFlag = 1;
                        break;
                    }
                }
            }
  }
    
   /**
    * getName method will return the indented name of this Task models TaskData's 
    * entry
    * @param index int
    * @return String
    */
    public String getName(int index){
        // Level 1 gets one indent and anything else two. An out-of-range index gives the text
        // "Null".
        String str = "Null";
        if(index>=0 && index<size() ){
            TaskData _d = (TaskData)(elementAt(index));
            if(_d.getLevel()==1)
                str = indent + _d.getName();
            else
                str = indent+indent + _d.getName();              
        }
        return str;
    }

    /**
     * getAbsName will return String format  of the name of the current Task data object
     * @param index
     * @return String
     */
    public String getAbsName(int index){
        String str = "Null";
        if(index>=0 && index<size() )
            str = ((TaskData)(elementAt(index))).getName();
        return str;
    }

    /**
     * setSeleted will set the value of the tasks selected
     * @param selectedIndex
     */
    public void setSelected(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * getSelected method will get the values of tasks selected
     * @return int
     */
    public int getSelected(){
        return selectedIndex;
    }

    
    /**
     * getLevel method will get the level of the Task data object for the Task list.
     * @param index int
     * @return int level
     */
    public int getLevel(int index){
        int view = -1;
        if(index>=0 && index<size() )
            view = ((TaskData)(elementAt(index))).getLevel();
        return view;
    }

    /**
     * isPaint returns whether the TaskData object at index is painted
     * @param index int
     * @return boolean
     */
    public boolean isPaint(int index){
        boolean view = false;
        if(index>=0 && index<size() )
            view = ((TaskData)(elementAt(index))).isPaint();
        return view;
    }

    /**
     * getColor method will get the colour of the TaskData object at index
     * @param index int
     * @return Color
     */
    public Color getColor(int index){
        Color view = Color.black;
        if(index>=0 && index<size() )
            view = ((TaskData)(elementAt(index))).getColor();
        return view;
    }

   /**
    * getTaskOrCGObject will return the object mapped to key in tasksAndCGS
    * @param key
    * @return Object 
    */
    public Object getTaskOrCGObject(String key){
        if(tasksAndCGS != null && tasksAndCGS.containsKey(key))
            return tasksAndCGS.get(key);
        else
            return null;
    }

    public String getIndent(){
        return indent;
    }

    /**
     * Counts painted entries, not selected ones.
     */
    public int getSelectedCount(){
        int count = 0;
        for(int i=0; i<size(); i++){
            TaskData _d  =  (TaskData)get(i);
             if(_d.isPaint())
                 count++;
        }
        return count;
    }
}
