/*
 * Turns the selected theme item into a map of toolbox flags for the creation toolbox, and reads or
 * sets the item's current property. getToolBox copies each ToolBox field into a Boolean under a
 * fixed string key. It adds whether the item is an Element, whether it has child nodes, and its
 * property list. setCurrentProperty stores a Part's value on the Part's parent.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ToolBox;

import java.util.HashMap;
import java.util.List;

public class ThemeCreationToolBoxBackend
{

	public static HashMap getToolBox(Object currentSelectedItem)
	{
		ThemeBasicData objData = (ThemeBasicData)currentSelectedItem;
		
		ToolBox objToolBox = objData.getToolBox();
		List propertyVector = objData.getProperties();
			
		boolean isElement = false,hasChildNodes = false;
		
		boolean designAidsState = false, mirrorState = false, iconWizardState = false, tileState = false, 
		        maskState = false, softMaskState = false,
		        dimState = false, colouriseState = false, colourLookUpState = false,layersState=false;
		
		int x1 = 0,y1 = 0,x2 = 0,y2 = 0,x3 = 0,y3 = 0,x4 = 0,y4 = 0,x5 = 0,y5 = 0;
		
		 if(objData instanceof Element)
			    isElement = true;
		 if(objData.hasChildNodes())	
				hasChildNodes = true;
		
			 // Key names differ from the field names in places: Scale feeds IconWizardState,
			 // Intensity feeds DimState, Colourize feeds ColouriseState and multipleLayersSupport
			 // feeds layersState.
			 designAidsState  = objToolBox.Designaids; 
			 mirrorState      = objToolBox.Mirror;
			 iconWizardState  = objToolBox.Scale;
			 tileState        = objToolBox.Tile;
			 maskState        = objToolBox.Mask;
			 softMaskState    = objToolBox.SoftMask; 
			 dimState         = objToolBox.Intensity;
			 colouriseState   = objToolBox.Colourize;
			 colourLookUpState= objToolBox.ColourLookup;
			 layersState	  =	objToolBox.multipleLayersSupport;
		
				

			 HashMap objHashMap = new HashMap();
		
			 objHashMap.put("IsElement",new Boolean(isElement));
			 objHashMap.put("HasChildNodes",new Boolean(hasChildNodes));
			 objHashMap.put("DesignAidsState",new Boolean(designAidsState));
			 objHashMap.put("MirrorState",new Boolean(mirrorState));
			 objHashMap.put("IconWizardState",new Boolean(iconWizardState));
			 objHashMap.put("TileState",new Boolean(tileState));
			 objHashMap.put("MaskState",new Boolean(maskState));
			 objHashMap.put("DimState",new Boolean(dimState));
			 objHashMap.put("ColouriseState",new Boolean(colouriseState));
			 objHashMap.put("ColourLookUp",new Boolean(colourLookUpState));
			 // The property list is stored as getProperties returned it, not wrapped in a Boolean.
			 objHashMap.put("propertiesList", propertyVector);
			 objHashMap.put("layersState",new Boolean(layersState));
			 
			 objHashMap.put("SoftMaskState",new Boolean(softMaskState));
			 
			 return objHashMap;

	}
	
	
	/**
	 * Reads the item's own property even for a Part, while setCurrentProperty writes a Part's
	 * value to its parent.
	 */
	public static String getCurrentProperty(Object currentSelectedItem)
	{
		ThemeBasicData objData = (ThemeBasicData)currentSelectedItem;
		return objData.getCurrentProperty();
	}
	
	public static void setCurrentProperty(Object currentSelectedItem,String value)
	{
		ThemeBasicData objData = (ThemeBasicData)currentSelectedItem;
		if(objData instanceof Part)
			objData.getParent().setCurrentProperty(value);
	
		else
			objData.setCurrentProperty(value);
	}

	
}
