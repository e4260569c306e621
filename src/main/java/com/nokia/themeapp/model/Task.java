package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;

/*
    <!ELEMENT  Task (componentgroup)* >
    <!ATTLIST  Task 
                
                name            CDATA          #REQUIRED
                displayorder    NMTOKEN        #REQUIRED
    >
 */


    /**
     * Hold information about the skin taskid and componentgroup link
     * to that task. 
     * For now we are holding only task name, if you want to have any other 
     * info, have them as the attributes or encapsulate the string and 
     * implement setters/getters. 
     */
    
    public class Task extends ThemeBasicData {
        /**
         * The task name is kept as the theme name.
         */
        public Task(String name){
            setThemeName(name);
        }
        
        /**
         * Groups are stored in link.children. A group with a "childname" attribute is matched by
         * that value, and a match is dropped without merging. Otherwise groups are matched by
         * theme name, ignoring case, and a match is merged.
         */
        public void addChild(Object child) throws ThemeAppException {
            try {
                ComponentGroup cg = (ComponentGroup) child;
                String themeName=cg.getThemeName();
                
                boolean found = false;
                ComponentGroup cg1= null;
                if (link.children != null) {
                    for (int i = 0; i < link.children.size(); i++) {
                        cg1 = (ComponentGroup) link.children.get(i);
                        if (cg.getAttribute().containsKey("childname")) {
                            String grpname = cg.getAttributeValue("childname");
                            String cgnm = cg1.getAttributeValue("childname");
                            if (cgnm != null && cgnm.equalsIgnoreCase(grpname)) {
                                return;
                            }
                        }
                        else if (cg1.getThemeName().equalsIgnoreCase(themeName)) {    
                            found = true;
                            break;
                        }   
                    }
                }
                if (!found) {
                    //guard the children list while adding the new group
                    synchronized(this) {
                        cg.setParent(this);
                        if (link.children == null) {
                            link.children = new ArrayList();
                        }
                        link.children.add(cg);
                    }
                } else {
                    //merge the new data into the existing component group
                    cg1.merge(cg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure, including a child that is not a ComponentGroup, is rethrown as
                // ThemeAppException.
                throw new ThemeAppException("Adding componentgroup to task failed : " +
                                            e.getMessage());
            }
        }
    }
