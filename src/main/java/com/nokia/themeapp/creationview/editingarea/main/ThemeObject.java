package com.nokia.themeapp.creationview.editingarea.main;

//This class define a Theme object, together with it's putting order in this list
class ThemeObject{
	/**
	 * Pairs a stored value with its insertion rank; rank 1 is the oldest entry.
	 */
	private Object themeObj = null;
	private int order = 0;
	public ThemeObject(Object themeObj, int order){
		this.themeObj = themeObj;
		this.order = order;
	}
	public Object getThemeObj(){
		return this.themeObj;
	}
	public int getOrder(){
		return this.order;
	}
	/**
	 * Called when an older entry leaves, so ranks stay contiguous.
	 */
	public void decreaseOrder(){
		this.order --;
	}
}
