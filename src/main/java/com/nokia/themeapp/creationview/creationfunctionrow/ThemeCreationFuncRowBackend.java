package com.nokia.themeapp.creationview.creationfunctionrow;

import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ToolBox;

import java.util.HashMap;

/**
 * Backend for the creation function row.
 */

public class ThemeCreationFuncRowBackend {

    /**
     * This method decide whether to show test button or not based on themetype displayed in own edit panel.
     */
    
    public static HashMap getResetMap(Object obj) {
        
        boolean check = false;
        // Callers must pass a ThemeBasicData; any other object throws a ClassCastException.
        ThemeBasicData themeImpl = (ThemeBasicData) obj;
                               
        ToolBox toolBox = themeImpl.getToolBox();
        
        // Test is offered for "bmpanim" entities in any letter case, or when the tool box has a
        // Test entry.
        if (themeImpl.isEntityType().equalsIgnoreCase("bmpanim") || toolBox.Test != null) {
            check = true;
        }
                
        // Only the test state is set, so a reset with this map leaves the other buttons as they
        // are.
        HashMap constraint = new HashMap();
        constraint.put("CreationFuncRowTestState", new Boolean(check));        
        return constraint;
    }                
}
