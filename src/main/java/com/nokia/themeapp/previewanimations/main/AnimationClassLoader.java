/*
 * Creates a PreviewAnimation by reflection from a fully qualified class name with a no-argument
 * constructor; on any failure it prints the error and returns null.
 */
package com.nokia.themeapp.previewanimations.main;

import java.util.HashMap;
import java.util.Map;

public class AnimationClassLoader {

	
	
	public static Map AnimObjectsList = new HashMap();
	
	
	public static PreviewAnimation getPreviewInstance(String className){
		
		PreviewAnimation testClass = null;
		
		try {
		
			Class classObj = Class.forName(className);
			testClass = (PreviewAnimation)classObj.newInstance();
			
		
		} catch (Exception e) {			
			e.printStackTrace();	
		}
		return testClass;
	}
		
}
