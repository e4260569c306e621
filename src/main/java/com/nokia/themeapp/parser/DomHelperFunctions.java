/*
 * Static helpers that search an element's descendants by tag name and read each match's attributes
 * through getAttributes, which copies a node's attributes into a name-to-value map.
 */
package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.ThemeTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomHelperFunctions {

	public static java.util.List getElements(Element parent, String tag,
			String attribute, String value) {
		java.util.List listReturn = new ArrayList();

		NodeList nodes = parent.getElementsByTagName(tag);

		for (int i = 0; i < nodes.getLength(); i++) {
			// The comparison ignores case, and elements without the attribute are skipped.
			String check = (String) getAttributes(nodes.item(i)).get(attribute);
			if (check != null && check.equalsIgnoreCase(value))
				listReturn.add(nodes.item(i));
		}

		return listReturn;
	}

	public static HashMap getLineColourElements(Element parent) {
		HashMap listReturn = new HashMap();

		NodeList nodes = parent.getElementsByTagName(ThemeTag.SKN_TAG_DRAWLINES);

		for (int i = 0; i < nodes.getLength(); i++) {
			Map attributes = getAttributes(nodes.item(i));

			String id = (String) attributes.get("id");

			// A missing id falls back to the name attribute as key; a later element with the same
			// key overwrites the earlier value.
			if (id != null)
				listReturn.put(id, attributes.get(ThemeTag.ATTR_VALUE));
			else
				listReturn.put((String) attributes.get("name"), attributes.get(ThemeTag.ATTR_VALUE));
		}

		return listReturn;
	}

	public static String getAttributeValue(Element parent, String tag,
			String attribute, String match, String value) {
		Map attributes = null;
		NodeList nodes = parent.getElementsByTagName(tag);

		for (int i = 0; i < nodes.getLength(); i++) {
			attributes = getAttributes(nodes.item(i));
			String temp = (String) attributes.get(attribute);
			// Unlike getElements, this match is case-sensitive, and the first matching element
			// wins even if it lacks the requested attribute.
			if (temp != null && temp.equals(match)) {
				return (String) attributes.get(value);
			}
		}

		return null;
	}

	/**
	 * Gets the attribute map of an xml node.
	 */
	public static Map getAttributes(Node nd) {
		Map retMap = new HashMap();
		retMap.clear();

		NamedNodeMap nnm = nd.getAttributes();
		// Non-element nodes can return null here, which yields an empty map.
		if (null != nnm) {
			for (int i = 0; i < nnm.getLength(); i++) {
				Node nd2 = nnm.item(i);
				retMap.put(nd2.getNodeName(), nd2.getNodeValue());
			}
		}
		return retMap;
	}
}
