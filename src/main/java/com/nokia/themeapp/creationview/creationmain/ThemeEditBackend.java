/*
 * Static helpers the theme-edit panel uses to work out which task, component group, component and
 * element go with a selected tree item, and to query or update that item. getRefreshMap walks down
 * the tree through first children and up through parents, and records what it finds in one shared
 * map that it clears and reuses on every call. The other methods cast their Object argument to a
 * model type and read a flag from it, or set its preview phone or graphic.
 */
package com.nokia.themeapp.creationview.creationmain;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ToolBox;

import java.util.HashMap;
import java.util.Vector;

/**
 * Helper class for the ThemeEdit panel 
 */
public class ThemeEditBackend
{	
	/**
	 * Shared by every getRefreshMap call, and returned as this same instance, so a result kept
	 * from an earlier call is cleared and overwritten by the next one.
	 */
	static HashMap map = new HashMap();
	/**
	 * Levels below the item are filled by taking the first child at each step, and levels above it
	 * through getParent. With applyChanges all four keys are set. Without it, a theme still sets
	 * all four, but other items set only their own level and the ones below it. Null, an item of
	 * any other type, or a Part without applyChanges returns null.
	 */
	public  static HashMap getRefreshMap(Object  selectedDataItem,boolean applyChanges)
	{
		
		map.clear();
		
		ThemeBasicData comp = null;
		Object element = null;
		ThemeBasicData task = null;
		ThemeBasicData selectedCg = null;
		
		if(applyChanges)
		{
			if(selectedDataItem instanceof S60Theme)
			{
				// For a theme, the group is the first child of the theme's first child, and the
				// theme itself is stored as selectedTask.
				selectedCg = (ThemeBasicData)((ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0)).getChildren(true).get(0);
				comp = (ThemeBasicData)selectedCg.getChildren(true).get(0);
				element = comp.getChildren(true).get(0);
				task=(ThemeBasicData)selectedDataItem;
			
				map.put("selectedTask",selectedDataItem);
				map.put("selectedCG",selectedCg);
				map.put("selectedComp",comp);
				map.put("selectedElement",element);
				
				return map;			
			}
			else if(selectedDataItem instanceof Task)
			{
				selectedCg = (ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0);
				comp = (ThemeBasicData)selectedCg.getChildren(true).get(0);
				element = comp.getChildren(true).get(0);
				
				map.put("selectedTask",selectedDataItem);
				map.put("selectedCG",selectedCg);
				map.put("selectedComp",comp);
				map.put("selectedElement",element);
				
				return map;	
			}
			else if(selectedDataItem instanceof ComponentGroup)
			{
				// The group's parent is taken as the task, and its first child as the component.
				task = ((ThemeBasicData)selectedDataItem).getParent();
				comp = (ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0);
				element = comp.getChildren(true).get(0);
				
				map.put("selectedTask",task);
				map.put("selectedCG",selectedDataItem);
				map.put("selectedComp",comp);
				map.put("selectedElement",element);
				
				return map;	
			}
			else if(selectedDataItem instanceof Component)
			{
				selectedCg = ((ThemeBasicData)selectedDataItem).getParent();
				task = selectedCg.getParent();
				element = ((ThemeBasicData)selectedDataItem).getChildren(true).get(0);
					
				map.put("selectedTask",task);
				map.put("selectedCG",selectedCg);
				map.put("selectedComp",selectedDataItem);
				map.put("selectedElement",element);
			
				return map;	

			}
			else if(selectedDataItem instanceof Element)
			{
				comp = ((ThemeBasicData)selectedDataItem).getParent();
				selectedCg = 	comp.getParent();
				task = selectedCg.getParent();
					
				map.put("selectedTask",task);
				map.put("selectedCG",selectedCg);
				map.put("selectedComp",comp);
				map.put("selectedElement",selectedDataItem);
			
				return map;
			}
			else if(selectedDataItem instanceof Part)
			{
				// A Part is replaced by its parent, so that parent becomes the selected element
				// and the ancestors are climbed from there.
				selectedDataItem=((ThemeBasicData)selectedDataItem).getParent();
				comp = ((ThemeBasicData)selectedDataItem).getParent();
				selectedCg = comp.getParent();
				task = selectedCg.getParent();
					
				map.put("selectedTask",task);
				map.put("selectedCG",selectedCg);
				map.put("selectedComp",comp);
				map.put("selectedElement",selectedDataItem);
			
				return map;
			}
	}
	else
	{
		if(selectedDataItem instanceof S60Theme)
		{
			selectedCg = (ThemeBasicData)((ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0)).getChildren(true).get(0);
			comp = (ThemeBasicData)selectedCg.getChildren(true).get(0);
			element = comp.getChildren(true).get(0);
			task=(ThemeBasicData)selectedDataItem;
		
			map.put("selectedTask",selectedDataItem);
			map.put("selectedCG",selectedCg);
			map.put("selectedComp",comp);
			map.put("selectedElement",element);
			
			return map;			
		}
		else
			if(selectedDataItem instanceof Task)
			{
			// Only the levels below the task are stored here; no selectedTask key is put.
			task=(ThemeBasicData)selectedDataItem; 
			selectedCg = (ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0);
			comp = (ThemeBasicData)selectedCg.getChildren(true).get(0);
			element = comp.getChildren(true).get(0);
			
			
			map.put("selectedCG",selectedCg);
			map.put("selectedComp",comp);
			map.put("selectedElement",element);
			
			return map;	
			}
		else
			if(selectedDataItem instanceof ComponentGroup)
			{
				// The group itself goes under selectedCG (through the task variable), along with
				// its first component and that component's first child.
				task = (ThemeBasicData)selectedDataItem;
				comp = (ThemeBasicData)((ThemeBasicData)selectedDataItem).getChildren(true).get(0);
				element = comp.getChildren(true).get(0);
			
				map.put("selectedCG",task);
				map.put("selectedComp",comp);
				map.put("selectedElement",element);
			
				return map;	
			}
		else
			if(selectedDataItem instanceof Component)
			{
				// The component goes under selectedComp (held in selectedCg), and its first child
				// from getChildren() becomes the element.
				selectedCg = (ThemeBasicData)selectedDataItem;
				element = ((ThemeBasicData)selectedDataItem).getChildren().get(0);
				
				map.put("selectedComp",selectedCg);
				map.put("selectedElement",element);
				
				return map;	
			}
		else
			if(selectedDataItem instanceof Element)
			{
				
				map.put("selectedElement",(ThemeBasicData)selectedDataItem);
				
				return map;
			}
	}
		
			
		// Reached for null, any other type, or a Part when applyChanges is false.
		return null;
	}

	public static Vector getImages() {
		Vector vImages = new Vector();
		return vImages;
	}
	
	/**
	 * The argument must be an S60Theme. This sets its current phone to "BaseGraphics" and hands
	 * the event manager to the theme's preview.
	 */
	public static void setPhoneModel(Object selectedElement,EventManager graphicEventManager)
	{
		((S60Theme)selectedElement).setCurrentPhone("BaseGraphics");
		 ((S60Theme)selectedElement).getThemePreview().setPreviewEventMananger(graphicEventManager);
	}
	
	public static void clearThemeGraphic(Object objToClear) {
		((SkinnableEntity)objToClear).clearThemeGraphic();
	}
	
	 public static boolean isShowAnimation(Object element)
	 {
		 ThemeBasicData data = (ThemeBasicData)element;
		 
		 // True only when properties exist, the entity type is exactly "animate" (case-sensitive)
		 // and the current property equals "Animate" ignoring case.
		 if(data.getProperties() != null && data.isEntityType().equals("animate") && data.getCurrentProperty().equalsIgnoreCase("Animate") )
			 return true;
		 else
			 return false;
	 }
	 
	 /**
	   * Returns whether the selected element has properties available for the resize toolbox
	  */
	 public static boolean isResizeToolBox(Object element) {
		 ThemeBasicData data = (ThemeBasicData)element;
	 	// Uses the getProperties overload that takes the item itself, unlike the no-argument call
	 	// in isShowAnimation.
	 	if (data.getProperties(data) != null) {
	 		return true;
	 	}
	 	return false;
	 }
	
	 public static boolean getResetMap(Object selectedDataItem)
	 {
		 boolean fleg = false;
		 ThemeBasicData data = (ThemeBasicData)selectedDataItem;
		 ToolBox toolBox = data.getToolBox();
		 
		 // True when the type is "animate" ignoring case, or when the toolbox's Test field is
		 // non-null. The toolbox is read only when the type check fails.
		 if(data.isEntityType().equalsIgnoreCase("animate") || toolBox.Test != null)
		 {
				fleg = true;
		 }
		 
		return fleg; 	
	 }
}
