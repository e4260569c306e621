/*
 * Wraps one preview element's attribute map and reads its skin ID, component name, localisation ID
 * and special-mask attributes as strings. The element type comes from the "element_type"
 * attribute, except that an element whose skin entity in the theme root is of type "sound" is
 * always reported as 3. addChild does nothing, so elements stay leaves in the preview tree.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;

public class PreviewElement extends ThemeBasicData {

	public String getID()
	{
		 return getAttributeValue("skinId");
	}
	
	public String getIdentifier() { 
		return getAttributeValue("skinId"); }
	
	public String getCompName()
	{
		String compName = null;
		 compName = getAttributeValue("compName");
		
		return compName;
	}

	/**
	 * A present but empty "loc_id" counts as absent, so callers never get an empty localisation ID
	 * from getLoc_Id.
	 */
	public boolean hasLoc_Id()
	{
		boolean hasLocId = false;
		String value = getAttributeValue("loc_id");
		if(value != null && value.length() > 0)
			hasLocId = true;
		
		return hasLocId;
	}

	public String getLoc_Id()
	{
		String value = null;
		
		if(hasLoc_Id())
		{
			value = getAttributeValue("loc_id");
		}
		
		return value;
	}

	/**
	 * The root must be an S60Theme or the cast fails; the sound check runs first, so a sound
	 * entity needs no "element_type", but any other element without a numeric one throws
	 * NumberFormatException.
	 */
	public int getPreviewElementType()
	{
		String skinID = getAttributeValue("skinId");
		S60Theme skinDetails = (S60Theme)getRoot();
		SkinnableEntity skinEntity = skinDetails.getSkinnableEntity(skinID);
		if(skinEntity != null && skinEntity.isEntityType().equals("sound"))
		{
			return 3;//Sound element
		}
		return Integer.parseInt((String)attributes.get("element_type"));
	}
	
	/**
	 * True only when both the mask type and the mask ID are non-empty.
	 */
	public boolean hasSplMask()
	{
		boolean hasSplMask = false;
		String value1 = getAttributeValue("spl_mask_type");
		String value2 = getAttributeValue("spl_mask_id");
		if(value1 != null && value1.length() > 0)
		{
			if(value2 != null && value2.length() > 0)/*Both the attributes are Ok*/
				hasSplMask = true;
		}
		
		return hasSplMask;
	}
	
	/**
	 * Tests only that the key exists, so this can return an empty ID even when hasSplMask is
	 * false.
	 */
	public String getSplMask()
	{
		String mask = null;
		
		if(!attributes.containsKey("spl_mask_id"))
			return null;
				
		mask = getAttributeValue("spl_mask_id");
		return mask;
	}
	
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("ID =" + getID());
		str.append("CompName = " + getCompName());
		str.append("VarietyId = " + getAttributeValue("varietyId"));
		
		return str.toString();
	}
	public void addChild(Object ob)throws ThemeAppException
	{
		
	}
}
