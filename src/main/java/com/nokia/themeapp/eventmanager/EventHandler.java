package com.nokia.themeapp.eventmanager;

import java.util.HashMap;

/**
 * The EventHandler interface.
 * Classes that wish to act as an event handler should implement this interface.
 *  
 */
public interface EventHandler {
	/**
	 * handleEvent method is called by the Event Manager to handle a raised event. 
	 * 
	 * @param eid - ID of event which has been raised.
	 * @param arg -notification hash map
	 */

	public boolean handleEvent(EventId eid, HashMap arg);
}
