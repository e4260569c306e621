/*
 * Instantiates an ImageProcessor by class name through its no-argument constructor, logging and
 * returning null on any failure.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.general.Debug;

public class ClassLoader {
    public static ImageProcessor getConversionsInstance(String className) {
    	
    	try{
    		
            Class conversionInstance = Class.forName(className);
            return (ImageProcessor)conversionInstance.newInstance();
    	}
    	catch (Exception e)
	    {
    		Debug.out(e.getMessage());
	    }
    	return null;
    }
    
}
