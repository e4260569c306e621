/*
 * Turns a loaded theme's task hierarchy into the data the task area needs. Tasks are the theme's
 * direct children, and connection mapping groups are each task's children. The name map collects
 * shown nodes by name, and getTasks flattens shown nodes into an ordered list of TaskData rows,
 * each tagged by level and coloured by its skinned status. getStatus gives the text colours for a
 * selected node and a second node, and a no-argument getTasks builds a fixed sample tree with the
 * same layout.
 */
package com.nokia.themeapp.creationview.taskarea;

import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class will have all the connections to the back-end and can exist in its own package
 */
public  class TaskAreaBackend {

    //Returns HashMap of the shown tasks and connection mapping groups, keyed by name
    public static HashMap getTaskHasMap(Object themeObject)
    {

        HashMap taskHashMap = new HashMap();

       // The argument must be an S60Theme or null; any other object throws ClassCastException
       // here.
       S60Theme theme = (S60Theme) themeObject ;

       if (theme != null)
       {

           java.util.List list = theme.getChildren();
           for (int i=0;i<list.size();i++)
           {

               ThemeBasicData task = (ThemeBasicData) list.get(i);
               String taskName = task.getThemeName();

               if (task.isShown())
               {
                   taskHashMap.put(taskName, task);
                   java.util.List list2 = task.getChildren() ;

                   for (int j =0;j<list2.size();j++)
                {
                         ThemeBasicData conMappingGrp = (ThemeBasicData)list2.get(j);
                         if (conMappingGrp.isShown())
                         {
                          taskHashMap.put(conMappingGrp.getThemeName(),conMappingGrp );
                         }
                }

               }

           }
       }
       return taskHashMap;
    }


       //Returns Vector of TaskData for the tasks tree data
    public static Vector getTasks(Object themeObject)
      {
          S60Theme theme = (S60Theme) themeObject ;
        
          Object userObject ;
          Vector taskData = new Vector();


         java.util.List conMappings;
         java.util.List list = theme.getChildren();
         int totalElements = list.size();
          for (int i=0;i<totalElements;i++)
          {

            ThemeBasicData task = (ThemeBasicData)list.get(i);
           if (task.isShown())
           {
            userObject = task.getThemeName();
            Color textColor = null ;
            boolean taskDone = false ;
            
            // A status other than done, selected or "not selected" matches no branch and leaves
            // the colour null. A null status throws NullPointerException at this equals call.
            if (task.getSkinnedStatus().equals("done"))
            {
                taskDone = true ;
                textColor = FontAndColorChooser.getColorForDoneText();
            }
             else if (task.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED))
            {
                 textColor = FontAndColorChooser.getColorForSelectedText();
            }
            else if (task.getSkinnedStatus().equals("not selected"))
            {
                textColor = FontAndColorChooser.getColorForNotSelectedText();
            }
               
             boolean taskSelected = false ;
             // Selected means anything but "not selected", so a done task is also selected. An
             // unrecognised status counts as selected too.
             if (!task.getSkinnedStatus().equals("not selected"))
            {
                taskSelected = true ;
            }
            // Top level task entry (type 1)
            TaskData td = new TaskData((String) userObject,1,taskSelected ,taskDone ,textColor,-1,null);
            
            td.setPaint(true);
            taskData.add(td);
            java.util.List list2 = task.getChildren();

            if (task.getChildren() != null )
            {
                
                // Both branches build the same group rows. The only difference is that rows under
                // the first task (i == 0) get setPaint(true), while rows under later tasks are
                // added without that call.
                if (i==0)
                {
                    
                    conMappings = list2 ;
                    
                    for (int j=0;j<conMappings.size();j++)
                {
                    ThemeBasicData conMapping = (ThemeBasicData) conMappings.get(j);
                    
                  if (conMapping.isShown())
                  {
                      userObject = conMapping.getThemeName() ;
                
                    Color textColorCG = null ;
                    boolean cmDone = false ;
                     if (conMapping.getSkinnedStatus().equals("done"))
                        {
                            // Each group's done flag comes only from its own status.
                            cmDone = true ;
                            textColorCG = FontAndColorChooser.getColorForDoneText();
                        }
                     else if (conMapping.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED))
                        {
                            textColorCG = FontAndColorChooser.getColorForSelectedText();
                        }
                     else if (conMapping.getSkinnedStatus().equals("not selected"))
                        {
                            textColorCG = FontAndColorChooser.getColorForNotSelectedText();
                        }
                    boolean cmSelected = false ;
                    if (!conMapping.getSkinnedStatus().equals("not selected"))
                    {
                        cmSelected = true ;
                    }

                    // Connection mapping group entry (type 2) under the current task
                    TaskData tdCM = new TaskData((String) userObject,2, cmSelected, cmDone, textColorCG, i ,task.getThemeName());
                    tdCM.setPaint(true);
                    taskData.add(tdCM) ;
                  }
                }
                }
                else
                {
                     conMappings = task.getChildren() ;
                  for (int j=0;j<conMappings.size();j++)
                {
                    ThemeBasicData conMapping = (ThemeBasicData) conMappings.get(j);
                    
                  if (conMapping.isShown())
                  {
                      userObject = conMapping.getThemeName() ;
                
                    Color textColorCG = null ;
                    boolean cmDone = false ;
                     if (conMapping.getSkinnedStatus().equals("done"))
                        {
                            cmDone = true ;
                            textColorCG = FontAndColorChooser.getColorForDoneText();
                        }
                     else if (conMapping.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED))
                        {
                            textColorCG = FontAndColorChooser.getColorForSelectedText();
                        }
                     else if (conMapping.getSkinnedStatus().equals("not selected"))
                        {
                            textColorCG = FontAndColorChooser.getColorForNotSelectedText();
                        }
                    boolean cmSelected = false ;
                    if (!conMapping.getSkinnedStatus().equals("not selected"))
                    {
                        cmSelected = true ;
                    }
                    // This is the same row as in the first branch, with parent index i and the
                    // task's name, but setPaint is not called.
                    taskData.add(new TaskData((String) userObject,2, cmSelected, cmDone, textColorCG, i , task.getThemeName()) );
                  }
                  }
                }
            }
           }
          }

          return taskData ;
      }
    

     /**
      * Both arguments must be ThemeBasicData. The result maps each node's theme name to the text
      * colour for its status, usually with two entries. If both nodes have the same name, the
      * second put replaces the first and one entry remains. An unrecognised status maps its name
      * to null.
      */
     public static HashMap getStatus(Object selectedObject,Object treeData)
        {
            ThemeBasicData selectedData=(ThemeBasicData)selectedObject;
                ThemeBasicData checkAllTasks=(ThemeBasicData)treeData;
                
            HashMap status = new HashMap();
        // Get the text color matching each item's status
        Color checkTask = null ;
        Color checkAlltasks = null ;

        if(selectedData.getSkinnedStatus().equals("done"))
        {
                checkTask = FontAndColorChooser.getColorForDoneText();
        }
        else if(selectedData.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED))
        {
                checkTask = FontAndColorChooser.getColorForSelectedText();
        }
        else if (selectedData.getSkinnedStatus().equals("not selected"))
        {
                checkTask = FontAndColorChooser.getColorForNotSelectedText();
        }

        status.put(selectedData.getThemeName(),checkTask);

        // The second node is coloured by the same status rules as the selected one, independently
        // of it.
        if (checkAllTasks.getSkinnedStatus().equals("done"))
        {
                 checkAlltasks = FontAndColorChooser.getColorForDoneText();
        }
        else if (checkAllTasks.getSkinnedStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED))
        {
                 checkAlltasks = FontAndColorChooser.getColorForSelectedText();
        }
        else if (checkAllTasks.getSkinnedStatus().equals("not selected"))
        {
                 checkAlltasks = FontAndColorChooser.getColorForNotSelectedText();
         }

        status.put(checkAllTasks.getThemeName(),checkAlltasks);


        return status;
        }


      // Returns fixed sample task tree data
      public static Vector getTasks()
      {
           Vector taskTreeData = new Vector();

          int taskTotal = 9 ;

          for (int task=0;task<taskTotal;task++)
          {
            String userObject = "Task"+task;

            Object obj = null ;

            boolean done = false;
            // Sample tasks use the done-text colour while their done flag stays false. Every
            // sample row is marked selected.
            Color textColor = FontAndColorChooser.getColorForDoneText();
            TaskData td = new TaskData(userObject,1,true,done,textColor,-1,null);
            td.setPaint(true);
            taskTreeData.add(td) ;


            int totalCM = 5;

            // As in getTasks(Object), only the groups under the first task get setPaint(true).
            if (task==0)
            {
                for (int cm=0;cm<totalCM;cm++)
                {
                    userObject = "CMPGRP"+cm  ;
                
                obj  = null ;
                done = true  ;
                textColor = FontAndColorChooser.getColorForDoneText();
                // Group names repeat under every task, so the parent index and the "Task"+index
                // name are what tell CMPGRP0 under Task0 apart from CMPGRP0 under Task3.
                TaskData tdCM = new TaskData(userObject,2,true,done,textColor,task,"Task"+task) ;
                tdCM.setPaint(true) ;
                taskTreeData.add(tdCM) ;               
                }
            }
            else
            {
                for (int cm=0;cm<totalCM;cm++)
                {
                  userObject = "CMPGRP"+cm  ;
                
                obj  = null ;
                done = true  ;
                textColor = FontAndColorChooser.getColorForDoneText();
                taskTreeData.add(new TaskData(userObject,2,true,done,textColor,task,"Task"+task)) ;               
                }
            }
          }
          return taskTreeData ;
      }

      // This method will return name of the selected task or cm
      public static String selectedTaskOrCGName(Object selectedObject)
      {
           ThemeBasicData themeData= (ThemeBasicData)selectedObject;
           String name= themeData.getThemeName();
           return name;

      }
}
