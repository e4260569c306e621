package com.nokia.themeapp.eventmanager;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

/**
 * The EventManager Class handles the notifications raised by other components
 * in the framework. It acts like the dispatcher. If a component wants to be on
 * the broadcast system, it will use registerEvent() to do so and once its been
 * broadcasted on, EventManager will call the component's public hanleEvent()
 * 
 * 
 */
public class EventManager {

	/**
	 * HashMap with EventIds as keys and linked list of EventHandlers as values.
	 */
	private HashMap eventManagerMap = null;
	private boolean cursorShow = true;
	private boolean isLocal = false;
	private int nesting = 0;
	SubSystemId localSSName = null;
	private FileHandler fh = null;
	private EventId traceEvents = null;

	private Logger logger = null;

	/**
	 * Constructor.
	 */
	public EventManager() {
		eventManagerMap = new HashMap();
	}

	/**
	 * EventManager constructor with local subsystem id.
	 * 
	 * @param ssName
	 *            - local subsystem id
	 */
	public EventManager(SubSystemId ssName) {
		isLocal = true;
		localSSName = ssName;
		eventManagerMap = new HashMap();
	}

	/**
	 * Sets the cursor status.
	 * 
	 * @param flag
	 */
	public void setCursorShow(boolean flag) {
		cursorShow = flag;
	}

	/**
	 * Gets the cursor status.
	 * 
	 * @return - returns the cursor status
	 */
	public boolean getCursorStatus() {
		return cursorShow;
	}

	/**
	 * Sets the cursor to wait.
	 */
	public static void setWaitCursor() {
		Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
		ThemeController.ThemeMainFrame.getGlassPane().setVisible(true);
		ThemeController.ThemeMainFrame.getGlassPane().setCursor(WAIT_CURSOR);

	}

	/**
	 * Sets the cursor to default.
	 */
	public static void setDefaultCursor() {
		ThemeController.ThemeMainFrame.getGlassPane().setCursor(Cursor.getDefaultCursor());
		ThemeController.ThemeMainFrame.getGlassPane().setVisible(false);
	}

	
	public void registerEvent(EventId evt, EventHandler eh) {
		registerEvent(evt, eh, false);
	}

	/**
	 * Registers an Event with Event Manager.
	 * 
	 * @param evt
	 *            - Event to register.
	 * @param eh
	 *            - EventHandler responsible for handling the event.
	 * @param toppriority
	 *            - flag indicating whether the order in which the events should
	 *            be handled.
	 */

	public void registerEvent(EventId evt, EventHandler eh, boolean toppriority) {

		// A local manager silently ignores registrations for ids of other subsystems.
		if (isLocal) {
			if (evt.isLocal(localSSName) == false) {
				return;
			}
		}

		// An aggregate id is expanded, and the handler is stored under each matching simple id.
		// There is no duplicate check, so registering twice makes the handler run twice.
		ArrayList temp = EventId.getSimpleIds(evt);

		int size_elements = temp.size();

		for (int i = 0; i < size_elements; i++) {
			EventId simple_evt = (EventId) temp.get(i);

			LinkedList ll = (LinkedList) eventManagerMap.get(simple_evt);
			if (ll == null)
				ll = new LinkedList();

			// add the new event handler at the end. So the main handler is
			// added earlier.

			if (toppriority == false) {
				ll.add(eh);
			} else {
				// Top-priority handlers go to the front, so the latest of them runs first.
				ll.addFirst(eh);
			}

			// log when all events are traced or the traced event contains
			// this one

			if (logger != null
					&& ((traceEvents == null) || (traceEvents != null && traceEvents
							.contains(evt)))) {

				String str = "Raising eid for: " + evt.toString();
				logger.info(str);

			}

			// The put is needed because a new list is created when none is mapped yet.
			eventManagerMap.put(simple_evt, ll);
		}
	}

	/**
	 * raiseEvent method is called by the event generator when an event is to be
	 * raised. This method inturn calls the hanleEvent() method on each of the
	 * handlers which have registered for the event, in the order in which they
	 * appear in the handler list. The Hanlers are raised with the eid and arg for
	 * the individual handlers to manipulate based on the eid.
	 * 
	 * @param eid
	 *            - eventId which needs to be raised.
	 * @param arg
	 *            - notification hash map
	 */
	public void raiseEvent(EventId eid, HashMap arg) {

		// This counts nested raises from inside handlers. Every return path below must decrement
		// it again.
		nesting++;

		// Only the outermost raise switches the wait cursor on and off.
		if (nesting > 1)
			setCursorShow(false);
		else if (nesting == 1)
			setCursorShow(true);
		else {
			Debug.out("************************SHOULD NOT COME HERE - Event Manager nesting -ve");
			nesting = 0;
			setCursorShow(true);
		}

		if (isLocal) {
			if (eid.isLocal(localSSName) == false) {
				nesting--;
				Debug.out("Local subsystem - ");
				return;
			}
		}

		// Aggregate ids are never dispatched. Their handlers were stored under the simple ids.
		if (EventId.isAggregate(eid)) {

			Debug.out("is aggregate id " + eid);
			nesting--;
			return;
		}

		EventHandler eh = null;

		try {
			// The lookup uses hashCode and equals(Object), not EventId's equals(EventId) overload.
			LinkedList ll = (LinkedList) eventManagerMap.get(eid);

			if (logger != null
					&& ((traceEvents == null) || ((traceEvents != null && traceEvents
							.contains(eid))))) {
				String str = "Raising eid for: " + eid.toString();
				logger.info(str);

			}

			if (ll == null) {
				nesting--;
				return;
			} else {

				// The size is fixed before the loop. Handlers appended during dispatch are not
				// called in this raise.
				ll = new LinkedList(ll);
				int size = ll.size();

				for (int i = 0; i < size; i++) {
					if (cursorShow) {

						this.setWaitCursor();
					}
					eh = (EventHandler) ll.get(i);
					if (eh != null) {
						// The result is ignored, so every handler runs.
						eh.handleEvent(eid, arg);
					}

				}
			}
		} catch (Exception e) {
			// An exception from one handler skips the rest of the handlers for this event.
			e.printStackTrace();
			if (cursorShow) {

				this.setDefaultCursor();
			}
		}
		// This is back at the outermost level before the decrement, so the cursor is re-enabled
		// and then restored below.
		if (nesting == 1)
			setCursorShow(true);

		if (cursorShow) {
			this.setDefaultCursor();
		}

		nesting--;
	}

	public void setTraceOn(String logFileName) {
		setTraceOn(null, logFileName);
	}
	public void setTraceOn(EventId eid, String logFileName) {

		traceEvents = eid;

		logger = Logger.getLogger("com.nokia.skinapp");
		if (fh != null) {
			logger.removeHandler(fh);
			fh.close();
			fh = null;
		}
		try {
			// For example, "trace" gives D:\trace.txt. If opening the file fails, the logger stays
			// set and tracing goes on without the file.
			fh = new FileHandler(
					"D:" + "\\" + logFileName + ".txt");
			logger.addHandler(fh);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deregister(EventId eid, EventHandler eh) {

		// An aggregate id is expanded, as in registerEvent, and the handler is removed from the
		// list under each matching simple id.
		ArrayList temp = EventId.getSimpleIds(eid);

		for (int i = 0; i < temp.size(); i++) {
			LinkedList ll = (LinkedList) eventManagerMap.get(temp.get(i));

			EventHandler eh1 = null;

			if (ll == null) {
				continue;
			} else {

				ListIterator iter = ll.listIterator(0);
				while (iter.hasNext() == true) {
					eh1 = (EventHandler) iter.next();
					// Handlers are matched by hash code rather than identity. Every entry with an
					// equal hash is removed.
					if (eh1.hashCode() == eh.hashCode()) {
						Debug.out("Removing the Handler is " + eh1.hashCode()
								+ "  hash code unreg" + eh.hashCode());
						iter.remove();
					}
				}

			}
		}

	}
}
