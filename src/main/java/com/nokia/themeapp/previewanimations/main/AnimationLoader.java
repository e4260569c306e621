/*
 * Keeps a static map from animation type to ready-made PreviewAnimation objects, filled once by
 * AnimationParser when the class is first loaded. If parsing throws, the error is printed and the
 * map stays empty.
 */
package com.nokia.themeapp.previewanimations.main;

import com.nokia.themeapp.parser.ThemeAppParserException;

import java.util.HashMap;
import java.util.Iterator;

public class AnimationLoader {
	
	public static HashMap animObjectsList = new HashMap();

	static{

		AnimationParser ap = new AnimationParser();
		try {
			ap.initializeParser();
			animObjectsList = ap.getAnimationObjects();
			
		} catch (ThemeAppParserException e) {			
			e.printStackTrace();
		}
		
		for(Iterator it = animObjectsList.keySet().iterator() ; it.hasNext() ;){
			
			String currKey = (String) it.next();
			
			animObjectsList.get(currKey);
			
		}
	
	}
	
	static public PreviewAnimation getPreviewAnimationObject(String animType){
		
		PreviewAnimation currPrev = null;
		
		// An unknown type gives null, which AnimationManager treats as "use the morph or bitmap
		// path".
		if(animObjectsList.containsKey(animType))
		{
			
			currPrev = (PreviewAnimation)animObjectsList.get(animType);
			
		}
		
		return currPrev;
		
	}
	
	
	public static void main(String[] str){
		
		AnimationLoader al = new AnimationLoader();
		
	}
		
	
}
