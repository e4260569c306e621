/*
 * Pairs a node id with an optional Layout; two nodes are equal when their ids match ignoring case,
 * whatever their layouts.
 */
package com.nokia.themeapp.layout;

class TreeNodeData {
	String id;
	Layout layoutData;

	TreeNodeData(String id) {
		this.id = id;
	}

	protected String getId() {
		return this.id;
	}

	protected void setLayout(Layout layout) {
		this.layoutData = layout;
	}

	protected Layout getLayout() {
		return this.layoutData;
	}

	@Override
	public boolean equals(Object obj) {
		// isInstance returns false for null, so equals(null) yields false; subclass instances can
		// match.
		if (TreeNodeData.class.isInstance(obj)) {
			String objId = ((TreeNodeData) obj).getId();
			if (this.getId().equalsIgnoreCase(objId)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

}
