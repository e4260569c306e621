package com.nokia.themeapp.eventmanager;

import java.util.ArrayList;

/**
 * An event id identifies an event by its subsystem id and its own theme id.
 * Every simple (non-aggregate) event id created is kept in a global list, so
 * that an aggregate event id can be expanded into the matching simple ids.
 */
public class EventId extends ThemeId {

	/**
	 * List to store all simple event ids in the framework.
	 */
	static ArrayList EventIds = new ArrayList();

	/**
	 * The SubSystemId corresponding to this.
	 */
	private SubSystemId sid = null;

	int aggregate = -1;

	
	/**
	 * Event Id constructor for simple SubSystem Ids.
	 * 
	 * @param ssid
	 *            Subsystem
	 * @param value
	 *            Value
	 */
	EventId(SubSystemId ssid, String value) {
		// A simple id keeps the given value as its name, with no subsystem prefix.
		super(value);
		sid = ssid;
		addToList(sid, this);
	}

	/**
	 * Event Id constructor for composite sub system Ids.
	 * 
	 * @param ssid
	 *            Subsystem
	 * @param attrkey
	 *            Key
	 * @param attrvalue
	 *            Value
	 */
	EventId(SubSystemId ssid, String attrkey, String attrvalue) {
		super(attrkey, attrvalue);
		sid = ssid;
		// A composite id's name is prefixed with its subsystem's name. For example, subsystem name
		// "A" and own name "B" give "A:B".
		String name = sid.getName() + ":" + getName();
		setName(name);
		addToList(sid, this);
	}

	
	/**
	 * The method adds this event id to the global event id list, unless the
	 * given subsystem id or event id is aggregate.
	 * 
	 * @param ssid
	 *            Subsystem id.
	 * @param eid
	 *            Event ID
	 */
	public void addToList(SubSystemId ssid, EventId eid) {
		// Only the parameters are tested, but `this` is what gets added. An id is skipped if its
		// subsystem or the id itself is aggregate.
		if ((!ThemeId.isAggregate(ssid)) && (!ThemeId.isAggregate(eid))) {
			EventIds.add(this);
		}
	}

	/**
	 * The method returns true if this event id contains the given event id.
	 * 
	 * @param eid
	 *            Event id
	 * @return Result
	 */
	public boolean contains(EventId eid) {
		boolean result = false;

		SubSystemId sid1 = eid.getSubSystemId();

		// Both the subsystem and the theme part must contain the other id's parts.
		if (sid.contains(sid1) && super.contains(eid)) {
			result = true;
		}
		return result;
	}

	
	/**
	 * The method returns true if the given event id is aggregate.
	 * 
	 * @param eid
	 *            Event id to test
	 * @return Result
	 */
	public static boolean isAggregate(EventId eid) {
		boolean result = false;

		if (ThemeId.isAggregate(eid.getSubSystemId())
				|| ThemeId.isAggregate(eid)) {
			result = true;
		}
		return result;
	}

	/**
	 * The method returns true if two Event Ids are equal, otherwise false.
	 * 
	 * @param eid
	 *            Event id
	 * @return Result
	 */
	public boolean equals(EventId eid) {
		boolean result = false;

		SubSystemId sid1 = eid.getSubSystemId();

		// This takes an EventId, so it overloads rather than overrides equals(Object). Calls
		// through an Object reference, such as HashMap lookups, never reach it.
		if (sid.equals(sid1) && super.equals(eid)) {
			result = true;
		}
		return result;
	}

	/**
	 * The method returns the name of the event.
	 * 
	 * @return result
	 */
	public String getName() {
		return name;
	}

	/**
	 * The method sets the name of the event.
	 * 
	 * @param name
	 *            Name of the event
	 */
	public void setName(String name) {
		super.setName(name);
	}

	/**
	 * Searches the event id.
	 * 
	 * @param eid
	 *            - event id
	 * @return eid - event id
	 */
	private static EventId search(EventId eid) {
		EventId result = null;
		if (EventIds != null) {
			int size = EventIds.size();
			// The list is in creation order, so the earliest equal id wins.
			for (int i = 0; i < size; i++) {
				EventId final_eid = (EventId) EventIds.get(i);
				if (final_eid.equals(eid)) {
					result = final_eid;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The method returns the complete list of event Ids.
	 * 
	 * THis method returns a basic list of the simple event ids.
	 * 
	 * @param eid
	 *            Event ID
	 * @return Arraylist of event ids
	 */
	public static ArrayList getSimpleIds(EventId eid) {
		ArrayList result = new ArrayList();

		// A simple id is returned alone in a new list, without any lookup in the global list.
		if (EventId.isAggregate(eid) == false) {
			result.add(eid);
			return result;
		}

		SubSystemId asid = eid.getSubSystemId();

		if (asid == null) {
			// This returns null rather than an empty list.
			return null;
		}

		ArrayList s_list = SubSystemId.getIds(asid);

		ArrayList t_list = EventId.getIds(eid);

		int size2 = t_list.size();
		int last = s_list.size();

		EventId final_eid = null;

		// Every subsystem is paired with every theme id. For example, 2 subsystems and 3 ids give
		// 6 probes, and only those that match a listed id are returned.
		for (int i = 0; i < last; i++) {
			for (int j = 0; j < size2; j++) {
				SubSystemId sid1 = (SubSystemId) s_list.get(i);
				ThemeId reg1 = (ThemeId) t_list.get(j);
				String attrvalue = reg1.getValue().toString(16);

				// The probe is built with the simple constructor, from the theme value written in
				// radix 16.
				EventId eid1 = new EventId(sid1, attrvalue);
				int last_index = EventIds.size() - 1;
				if (last_index >= 0 && EventIds.get(last_index) == eid1) {
					EventIds.remove(last_index);
				}

				final_eid = EventId.search(eid1);

				if (final_eid != null) {
					result.add(final_eid);
				}
			}
		}

		return result;
	}

	/**
	 * The method returns the subsystem id.
	 * 
	 * @return Result
	 */
	public SubSystemId getSubSystemId() {
		return sid;
	}

	/**
	 * The method returns true if this event id belongs to the given subsystem.
	 * 
	 * @return Result
	 */
	public boolean isLocal(SubSystemId localStr) {
		boolean result = false;

		if (sid.equals(localStr)) {
			result = true;
		}
		return result;
	}

	/**
	 * The method returns the string representation of event id.
	 * 
	 * @return Result string
	 */
	public String toString() {
		String result = Integer.toHexString(0);

		if (sid != null && sid.getValue() != null) {
			result = "Event Id: " + "Subsystem["
					+ sid.getValue().toString(16) + "]" + " Event[" + super.toString() + "]";
		} else {
			result = super.toString();
		}
		return result;
	}
}
