/*
 * Holds the parameters of one preview target: phone model name, display width and height,
 * orientation, component name, variety id, location id, screen name and a layout. Each of the
 * three constructors fills a different subset of these fields. Fields a constructor does not set
 * keep Java defaults: null for references and 0 for the ints. All fields can be changed afterwards
 * through plain getters and setters.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.layout.Layout;

public class PreviewState {
    String phoneModelName;
    int width;
    int height;
    String orientation;
    String compName;
    String locId;
    int varietyId;
    String screenName;
    Layout layout;
    
    /**
     * Describes a screen and component together with a Layout. The phone model name, width and
     * height are left at null and 0 here.
     */
    public PreviewState(String screenName, String orientation,
			String compName, int varietyId, String locId, Layout layout) {
		super();
		this.locId = locId;
		this.compName = compName;
		this.varietyId = varietyId;
		this.screenName = screenName;
		this.orientation = orientation;
		this.layout = layout;
	}

	/**
	 * Sets only the phone and display parameters. The component, variety, location, screen and
	 * layout fields stay null or 0.
	 */
	public PreviewState(String phoneModelName, int width, int height, String orientation)
    {
        this.phoneModelName = phoneModelName;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
    
    /**
     * Combines the display parameters with component, variety, location and screen identifiers.
     * The layout is not taken here and stays null until setLayout is called.
     */
    public PreviewState(String phoneModelName, int width, int height, String orientation, String compName, int varietyId, String locId, String screenName)
    {
        this.phoneModelName = phoneModelName;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.locId = locId;
        this.compName = compName;
        this.varietyId = varietyId;
        this.screenName = screenName;      
    }
    
    
    public int getHeight()
    {
        return this.height;
    }
    public void setHeight(int height)
    {
        this.height = height;
    }
    
    public String getLocId()
    {
        return this.locId;
    }
    public void setLocId(String locId)
    {
        this.locId = locId;
    }
    
    public String getPhoneModelName()
    {
        return this.phoneModelName;
    }
    public void setPhoneModelName(String phoneModelName)
    {
        this.phoneModelName = phoneModelName;
    }
    
    public int getVarietyId()
    {
        return this.varietyId;
    }
    public void setVarietyId(int varietyId)
    {
        this.varietyId = varietyId;
    }
    
    public int getWidth()
    {
        return this.width;
    }
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    public String getCompName()
    {
        return this.compName;
    }
    public void setCompName(String compName)
    {
        this.compName = compName;
    }

    
    public String getOrientation()
    {
        return this.orientation;
    }
    public void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }
    
    public String getScreenName()
    {
        return this.screenName;
    }
    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }
    
	public Layout getLayout() {
		return layout;
	}

	/**
	 * Replaces the layout reference; the getter returns the same object that was stored here.
	 */
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
}
