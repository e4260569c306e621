package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.Rectangle;

/**
 * This class holds the elements and components which user choose for fix in
 * order to show in fix list
 * 
 * 
 */
public class FixListObject {

	// Define the SkinnableEntity element
	private SkinnableEntity theme_entity = null;
	// Define the elements parent name
	private String parent = null;
	// Define the elements rectangle information
	private Rectangle elem_rect = null;
	// Define the component information
	private Rectangle comp_rect = null;
	// Define previous state of the selected element
	private String previousstate = null;

	/**
	 * Constructor
	 * 
	 * @param newthmentity
	 * @param newcomprect
	 */
	public FixListObject(Object newthmentity, Rectangle newcomprect) {
		// Any object that is not a SkinnableEntity throws ClassCastException here.
		this.theme_entity = (SkinnableEntity) newthmentity;
		String tempParent = null;
		// Finds the name of the component the element or part belongs to
		if (theme_entity instanceof Element) {
			// An Element's parent is the component and a Part's grandparent is. For any other
			// entity the parent name stays null, so toString returns null.
			tempParent = theme_entity.getParent().getAttributeValue("name");
		} else if (theme_entity instanceof Part) {
			tempParent = theme_entity.getParent().getParent().getAttributeValue(
					"name");
		}
		this.parent = tempParent;
		Layout nz_layout;
		try {
			// If getLayoutInfo throws, elem_rect stays null, so getElemRect can return null.
			nz_layout = this.theme_entity.getLayoutInfo();
			this.elem_rect = new Rectangle(nz_layout.L(), nz_layout.T(),
					nz_layout.W(), nz_layout.H());
		} catch (ThemeAppException e1) {
		}
		this.comp_rect = newcomprect;
		// Captured once here. setState changes the entity, not this field, so getPreviousState
		// keeps the value seen at construction.
		this.previousstate = this.theme_entity.getSkinnedStatus();
	}

	/**
	 * returns the name of the parent to be displayed in the fix list
	 */
	public String toString() {
		return this.parent;
	}

	/**
	 * to access the themeentity information
	 * 
	 * @returns theme_entity value.
	 */
	public Object getThemeEntity() {
		return this.theme_entity;
	}

	/**
	 * To access the compontent rectangle information
	 * 
	 * @return the comp_rect.
	 */
	public Rectangle getCompRect() {
		return comp_rect;
	}

	/**
	 * To set the component rectangle information
	 * 
	 * @param comp_rect
	 *            the comp_rect to set.
	 */
	public void setCompRect(Rectangle comp_rect) {
		this.comp_rect = comp_rect;
	}

	/**
	 * Returns the elements rectangle information
	 * 
	 * @return the elem_rect.
	 */
	public Rectangle getElemRect() {
		return elem_rect;
	}

	/**
	 * sets the elements rectangle information
	 * 
	 * @param elem_rect
	 *            the elem_rect to set.
	 */
	public void setElemRect(Rectangle elem_rect) {
		this.elem_rect = elem_rect;
	}

	/**
	 * Gets the elements parent name
	 * 
	 * @return the parent.
	 */
	public String getParentName() {
		return parent;
	}

	/**
	 * sets the elements parent name
	 * 
	 * @param parent
	 *            the parent to set.
	 */
	public void setParentName(String parent) {
		this.parent = parent;
	}

	/**
	 * To get the previous state of the selected element
	 * 
	 * @return the previousstate.
	 */
	public String getPreviousState() {
		return previousstate;
	}

	/**
	 * Sets the state of the selected element
	 * 
	 * @param currentState
	 *            the state to set.
	 */
	public void setState(String currentState) {
		// Only the exact string "done" marks the entity skinned; every other value marks it
		// unskinned. A null state throws NullPointerException.
		if (currentState.equals("done")) {
			this.theme_entity.setSkinned(true);
		} else {
			this.theme_entity.setSkinned(false);
		}
	}
}
