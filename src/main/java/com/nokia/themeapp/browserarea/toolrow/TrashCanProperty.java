package com.nokia.themeapp.browserarea.toolrow;

/**
 * Handles the exit option for deleted items and applies it.
 */
public interface TrashCanProperty
{
    /**
     * Sets the option chosen for handling deleted items.
     * @param option Value of the selected option.
     */
	void setTrashcanProperty(String option);

	/**
	 * Updates the trashcan according to the current option.
	 */
	void updateTrashcanOnExit();	
}
