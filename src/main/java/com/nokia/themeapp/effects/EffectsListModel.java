/*
 * Holds one entry of the effects list: an internal name, a display name, a selected flag and the
 * checkbox that shows them. Each constructed entry puts itself into a static map under its name,
 * so any code can find an entry through getModel without holding the list. A static counter gives
 * each new entry the next level number.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class EffectsListModel {

	JCheckBox checkbox = new JCheckBox();

	/**
	 * Shared by all entries; a later entry with the same name replaces the earlier one in this
	 * map.
	 */
	private static HashMap list = new HashMap();
	

	boolean isselected = false;

	String name;
	int level = 0;
	static int count = 0;
	String uiName;

	public EffectsListModel(String name, String uiName, boolean isselected) {
		
		this.name = name;
		this.uiName=uiName;
		this.isselected = isselected;
		list.put(this.name, this);
		this.level = count++;
	}

	public boolean isselected() {
		return isselected;
	}

	public void setselected(boolean isselected) {
		this.isselected = isselected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reloads both icons from the resource bundle on each call and copies the current selected
	 * flag into the same checkbox, so the returned component matches isselected.
	 */
	public JCheckBox getCheck() {
		ResourceBundle bundle = ThemeAppBundle.getPropBundle();
		String defaultImage = bundle.getString("IMAGE_CHECKOUT_OFF");
		checkbox.setIcon(new ImageIcon(defaultImage));
		String selectedImage = bundle.getString("IMAGE_CHECKOUT_ON");
		checkbox.setSelectedIcon(new ImageIcon(selectedImage));
		checkbox.setBounds(0, 0, 20, 22);
		checkbox.setPreferredSize(new Dimension(20, 22));
		checkbox.setText(uiName);
		checkbox.setSelected(isselected);
		return checkbox;
	}

	public Rectangle getObjBounds() {
		return checkbox.getBounds();
	}

	public void setCheckbox(JCheckBox checkbox) {
		this.checkbox = checkbox;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public static HashMap getList() {
		return list;
	}

	public static void setList(HashMap list) {
		EffectsListModel.list = list;
	}
	
	/**
	 * Scans every key and ignores case, so "applygraphics" finds an entry stored as
	 * "ApplyGraphics"; returns null when no key matches.
	 */
	public static EffectsListModel getModel(String name){
		Set keys = list.keySet();
		for(String key:(String[])keys.toArray(new String[0])){
			if(key.equalsIgnoreCase(name)){
				return (EffectsListModel) list.get(key);
			}
		}
		return null;
	}
}
