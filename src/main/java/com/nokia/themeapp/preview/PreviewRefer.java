package com.nokia.themeapp.preview;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.ThemeBasicData;

/**
* Captures the 'Refer' tag which links to another preview screen
*/
public class PreviewRefer extends ThemeBasicData {
	
	/**
	 * Name of the preview screen whose children replace this entry.
	 */
	public String getReferedScreenName()
	{
		return getAttributeValue("screenName");
	}
	
	public void setReferedScreenName(String ScreenName)
	{
		setAttribute("screenName",ScreenName);
		
	}
	
	/**
	 * Refer entries hold no children; added objects are ignored.
	 */
	public void addChild(Object ob)throws ThemeAppException
	{};
	
}
