/*
 * Reuses the S6028 handler's writers and allowed-id list but registers fewer special cases. Only
 * the COLOURS task and the Context Pane Icons component are mapped, and no element ids go to
 * writeScaleableEntity. Frame-part attributes, corrected-id lookup and skin-settings output match
 * the parent.
 */
package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;

import java.util.HashMap;

class SpecialEntitiesHandlerForS6030 extends SpecialEntitiesHandlerForS6028
{

	/**
	 * Static, so it hides the parent's method instead of overriding it. It clears the same shared
	 * tables before adding its two entries.
	 */
	private static void clearAndAddSpecialJobs()
	{
		SpecialTasks.clear();
		SpecialCompGroups.clear();
		SpecialComp.clear();
		SpecialElements.clear();
		SpecialParts.clear();
		correctedId.clear();
		
		SpecialTasks.put("COLOURS", "writeTaskColoursData");
		
		SpecialComp.put("Context Pane Icons", "writeApplIconData");
		
	}
	private static void clearAndAddSpecialPhoneProperties()
	{
		PhoneEntityAttributes.clear();
		
		PhoneEntityAttributes.put("frame_tl", "STRETCH");
		PhoneEntityAttributes.put("frame_tr", "STRETCH");
		PhoneEntityAttributes.put("frame_bl", "STRETCH");
		PhoneEntityAttributes.put("frame_br", "STRETCH");
		PhoneEntityAttributes.put("frame_t", "STRETCH");
		PhoneEntityAttributes.put("frame_b", "STRETCH");
		PhoneEntityAttributes.put("frame_l", "STRETCH");
		PhoneEntityAttributes.put("frame_r", "STRETCH");
		PhoneEntityAttributes.put("frame_center", "STRETCH");
	}
	
	SpecialEntitiesHandlerForS6030(ThemeTextFileWriter descObj) throws ThemeAppException
	{
		super(descObj);
	}
	/**
	 * Overridden so that this class's hidden static methods run. The inherited initialize would
	 * call the parent's versions and register the element ids as well.
	 */
	public void initialize()
	{
		clearAndAddSpecialJobs();
		clearAndAddSpecialPhoneProperties();
	}
	
	/**
	 * Same lookup as the parent's. correctedId is empty right after this initialize.
	 */
	public String returnCorrectedId(String oldId)
	{
		if(correctedId.containsKey(oldId))
			return correctedId.get(oldId).toString();
		return oldId;
	}
	/**
	 * Writes the same lines as the parent's version: one STRING IID line per setting that has a
	 * value, or a default when mandatory.
	 */
	public void writeSkinSettings() throws ThemeAppException
	{
		HashMap map = descRef.getThemeObject().getSkinSettings();
		
		if(map==null) return;
			
		// now we have to start writing the skin settings details
		
		String[] keys = (String[])( map.keySet().toArray( new String[1]) );
		
		for(int i=0; i<keys.length; i++)
		{
			String key = keys[i];
			HashMap currSettings = (HashMap)map.get(key);
			
			if(currSettings==null) continue;
			
			boolean isMandatory = (new Boolean((String) currSettings.get(ThemeTag.ATTR_MANDATORY))).booleanValue();
			String value = (String) currSettings.get(ThemeTag.ATTR_VALUE);
			
			// mandatory items must be written
			if(value==null && isMandatory)
			{
				value= (String) currSettings.get("default");
			}
			
			if(value==null) continue;
			
			// okay, now lets write this item now
			String id = BasicItemDefinition.makeItemId(key);
			StringBuffer str = new StringBuffer();
			
			str.append("STRING").append(" ");
			str.append("IID").append("=");
			str.append(id).append(" ");
			str.append("\"").append(value).append("\"");
			
			descRef.writeln(str.toString());
		}
	}
	
}
