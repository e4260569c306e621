/*
 * Parses a phone description XML file once, when the object is built, using a validating DOM
 * parser whose DTD path comes from the configured config directory, and keeps the resulting
 * Document for the getters. Each public method queries that document by tag name, takes the first
 * matching group element, and turns the attributes of its child elements (read through
 * DomHelperFunctions.getAttributes) into lists of file names, lists or maps of attribute maps, or
 * Display objects. Every getter only reads the shared document, so the constructor must have
 * succeeded first. Parse, validation, configuration and I/O failures during construction are all
 * rethrown as ThemeAppParserException.
 */
package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.model.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * ThemePhoneParser class parses a phone description XML file
 * 
 *  
 */
public class ThemePhoneParser {
	/**
	 * DOM tree built by the constructor and only read afterwards by every getter.
	 */
	private Document document;

	/**
	 * Path of the phone XML as given to the constructor; it is opened for parsing and repeated in
	 * the error messages of the display getters.
	 */
	private String fileName;

	/**
	 * Parsing happens here, so an invalid or unreadable file makes construction itself throw and
	 * no half-initialised instance is returned.
	 */
	public ThemePhoneParser(String filename) throws ThemeAppParserException {
		fileName = filename;
		Debug.out("Phone : " + filename);
		initalizeParser();
	}

	/**
	 * Initializes the validating DOM parser and parses the phone file
	 */
	private void initalizeParser() throws ThemeAppParserException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With validation on, the parser checks the file against the DTD, and ignoring
			// element-content whitespace only takes effect when a DTD is being validated against.
			factory.setValidating(true);
			factory.setIgnoringElementContentWhitespace(true);
			DocumentBuilder prser = factory.newDocumentBuilder();
			// A failure to build the DTD path is caught by the catch blocks below, just like a
			// parse failure.
			ThemeEntityResolver docfile = new ThemeEntityResolver(getDTDPath());
			// The default handling only reports recoverable validation errors; throwing from error
			// and fatalError turns every DTD violation into a failed parse, while warnings are
			// silently dropped.
			prser.setErrorHandler(new ErrorHandler() {

				public void error(SAXParseException exception) throws SAXException {
					// The parse exception is rethrown wrapped in a plain SAXException, so it
					// reaches the catch blocks below as that wrapper type.
					throw new SAXException(exception);
				}

				public void fatalError(SAXParseException exception) throws SAXException {
					throw new SAXException(exception);
				}

				public void warning(SAXParseException warning) {
				}

			});
			prser.setEntityResolver(docfile);
			// Any external DTD reference in the file is resolved through the resolver set above,
			// which was built from the configured DTD path.
			document = prser.parse(new InputSource(new FileInputStream(fileName)));

		} catch (SAXParseException sax) {
			// Line and column are only logged; the thrown exception carries just the parser's
			// message text.
			Debug.out("SAXParserException line no = " + sax.getLineNumber() + " col = " + sax.getColumnNumber());
			throw new ThemeAppParserException("Parsing exception :" + sax.getMessage());
		} catch (ParserConfigurationException pce) {
			throw new ThemeAppParserException("Parser configuration exception " + pce.getMessage());
		} catch (IOException ioe) {
			// A missing file also lands here, because FileInputStream reports it with
			// FileNotFoundException, which is a subclass of IOException.
			throw new ThemeAppParserException("I/O Exception. Xml file corrupt or not existing " + ioe.getMessage());
		} catch (IllegalArgumentException ila) {
			throw new ThemeAppParserException("Xml file not set " + ila.getMessage());
		} catch (FactoryConfigurationError ufce) {
			throw new ThemeAppParserException("XML parser setup error " + ufce.getMessage());
		} catch (Exception ex) {
			throw new ThemeAppParserException("Unknown Exception :" + ex.getMessage());
		}

	}

	/**
	 * This function will return the type of File (designfile,layoutfile) in the
	 * group attribute list(name, input value)
	 * 
	 * @param filegroup
	 * @return List
	 */
	public List getFilesInGroup(String filegroup) {
		// Unlike the fixed-group getters, this returns null when no element has the given tag, and
		// an empty list when the group exists but holds no file elements.
		List fileList = new ArrayList();
		NodeList nl_file = document.getElementsByTagName(filegroup);
		if (null == nl_file || nl_file.getLength() < 1) {
			return null;
		}
		// Get Group corresponding to filegroup
		Element elem_designgroup = (Element) nl_file.item(0);
		// getElementsByTagName searches all descendants, so file elements nested at any depth
		// inside the first group are included, in document order.
		NodeList nl_files = elem_designgroup.getElementsByTagName("file");

		for (int i = 0; i < nl_files.getLength(); i++) {
			// File elements without a name attribute are skipped; for example, a group holding one
			// file with name "a" and one with no name gives the list ["a"].
			Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_files.item(i));
			String filename = (String) fileAttributesMap.get("name");
			if (null != filename) {
				fileList.add(filename);
			}
		}

		return fileList;

	}

	/**
	 * This function will return Design Files List
	 */
	public List getDesignFiles() {
		List fileList = new ArrayList();
		NodeList nl_file = document.getElementsByTagName("designgroup");
		// Requires at least one designgroup element: with none, item(0) returns null and the next
		// line throws NullPointerException.
		Element elem_designgroup = (Element) nl_file.item(0);
		NodeList nl_files = elem_designgroup.getElementsByTagName("file");
		String filename = null;
		for (int i = 0; i < nl_files.getLength(); i++) {
			Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_files.item(i));
			filename = (String) fileAttributesMap.get("name");
			if (null != filename) {
				fileList.add(filename);
			}
		}
		return fileList;
	}

	/**
	 * This function will return the name of Phone Model
	 * 
	 * @return String
	 */
	public String getPhoneModelName() {
		String filename = null;
		NodeList nl_descriptors = document.getElementsByTagName("phone");

		// Reads only the first phone element; the result is null when that element has no name
		// attribute.
		Map fileAttributesMap = DomHelperFunctions.getAttributes((Element) nl_descriptors.item(0));
		if (null != fileAttributesMap && fileAttributesMap.containsKey("name")) {
			filename = (String) fileAttributesMap.get("name");
		}
		return filename;
	}

	/**
	 * This function will return Map of group and its features List. Each
	 * features list is list of different features.s
	 * 
	 * @param groupType
	 * @return Map (group, List)
	 */
	public Map parsePhoneFeatures(String groupType) {

		List featuresList = new ArrayList();
		Map featuresAttributesMap = null;
		Map group = new HashMap();
		List featureList = new ArrayList();
		NodeList nl_features = document.getElementsByTagName("features");
		if (null == nl_features) {
			// return empty Arraylist as the features group may not present
			group.put(groupType, featuresList);
			return group;

		}
		Element elem_featuresgroup = (Element) nl_features.item(0);

		// Check if features group is present in the xml or not
		if (null == elem_featuresgroup) {
			// return empty Arraylist as the features group may not present
			group.put(groupType, featuresList);
			return group;
		} else {
			NodeList nl_feature = elem_featuresgroup.getElementsByTagName("feature");
			for (int i = 0; i < nl_feature.getLength(); i++) {

				featuresAttributesMap = DomHelperFunctions.getAttributes(nl_feature.item(i));
				// Each feature contributes its whole attribute map, in document order; for
				// example, groupType "g" with two feature elements gives {g: [attributes1,
				// attributes2]}.
				featuresList.add(featuresAttributesMap);

			}
			group.put(groupType, featuresList);
			return group;
		}

	}

	/**
	 * This function will return Map of sound format and its Attributes List.
	 * Each format list is list of different sound format.s
	 * 
	 * @param group
	 * @return Map
	 */
	// Each format's attribute map also maps the format name to the attributes
	// of its last restriction, or to null if it has no restriction.
	public Map parseSoundFormat(String group) {

		List format = new ArrayList();
		List restrictionlist = new ArrayList();
		Map restrictionAttributesMap = null;
		Map groups = new HashMap();

		NodeList nl_soundformat = document.getElementsByTagName("soundformat");
		// When there is no soundformat element, item(0) is null and the result maps group to an
		// empty list.
		Element elem_soundformatgroup = (Element) nl_soundformat.item(0);

		if (null == elem_soundformatgroup) {
			// return empty group information
			groups.put(group, format);
			return groups;
		}

		NodeList nl_format = elem_soundformatgroup.getElementsByTagName("format");
		for (int i = 0; i < nl_format.getLength(); i++) {
			Map formatAttributesMap = DomHelperFunctions.getAttributes(nl_format.item(i));
			// Reset for each format, so that a format with no restriction gets null rather than
			// the previous format's restriction.
			restrictionAttributesMap = null;

			NodeList nl_restriction = ((Element) nl_format.item(i)).getElementsByTagName("restriction");

			for (int j = 0; j < nl_restriction.getLength(); j++) {	
				// Each restriction overwrites the variable, so only the last one reaches the
				// format's map.
				restrictionAttributesMap = DomHelperFunctions.getAttributes(nl_restriction.item(j));
				restrictionlist.add(restrictionAttributesMap);
				
			}
			// The name attribute is read from the DOM node rather than from the map; for example,
			// a format named "mp3" with restrictions r1 and then r2 gains an entry "mp3" mapped to
			// the attributes of r2.
			for (int j = 0; j < nl_format.item(i).getAttributes().getLength(); j++) {
				if (nl_format.item(i).getAttributes().item(j).getNodeName().equals("name")) {
					formatAttributesMap.put(nl_format.item(i).getAttributes().item(j).getNodeValue(),
					restrictionAttributesMap);
					break;
				}
			}
			format.add(formatAttributesMap);
		}
		groups.put(group, format);
		return groups;
	}

	/**
	 * This function will return Layout Files List
	 * 
	 * @return List
	 */
	public List getLayoutFiles() {
		List fileList = new ArrayList();
		NodeList nl_file = document.getElementsByTagName("layoutgroup");
		// Requires a layoutgroup element; because the search covers all descendants, this list
		// also includes the file elements nested inside each layout element.
		Element elem_layoutgroup = (Element) nl_file.item(0);
		NodeList nl_files = elem_layoutgroup.getElementsByTagName("file");
		String filename = null;
		for (int i = 0; i < nl_files.getLength(); i++) {

			Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_files.item(i));
			filename = (String) fileAttributesMap.get("name");
			if (null != filename) {
				fileList.add(filename);
			}
		}
		return fileList;
	}

	/**
	 * This function will return Phone's Display List
	 * 
	 * @return List
	 */
	public List getPhoneDisplays() throws ThemeAppParserException {

		List phoneDisplayList = new ArrayList();
		Map displayAttributesMap = null;
		NodeList nl_licenseGroup = document.getElementsByTagName("layoutgroup");
		Element elem_layoutgroup = (Element) nl_licenseGroup.item(0);
		// Despite the variable names, this reads the layout elements of the first layoutgroup.
		NodeList nl_fileLicense = elem_layoutgroup.getElementsByTagName("layout");
		for (int i = 0; i < nl_fileLicense.getLength(); i++) {
			displayAttributesMap = DomHelperFunctions.getAttributes(nl_fileLicense.item(i));
			String Height = (String) displayAttributesMap.get("height");
			String Width = (String) displayAttributesMap.get("width");
			String Orientation = (String) displayAttributesMap.get("orientation");
			// Orientation must be "portrait" or "landscape" in any letter case; a missing or other
			// value aborts the whole call and discards the displays already collected.
			if (null != Orientation
					&& (Orientation.equalsIgnoreCase("portrait") || Orientation.equalsIgnoreCase("landscape"))) {
				// Width comes before height in the Display constructor; for example, height "320",
				// width "240" and orientation "portrait" give Display(240, 320, "portrait"). A
				// missing or non-numeric size makes Integer.parseInt throw NumberFormatException,
				// which passes through unwrapped.
				phoneDisplayList.add(new Display(Integer.parseInt(Width), Integer.parseInt(Height), Orientation));
			} else {
				throw new ThemeAppParserException("Error while parsing phone file " + fileName);
			}
		}

		return phoneDisplayList;
	}

	/**
	 * Applies the same layout checks as getPhoneDisplays, but maps each Display to the names of
	 * the file elements inside its own layout element.
	 */
	public HashMap getPhoneLayoutInfo() throws ThemeAppParserException {
		HashMap layout = new HashMap();
		Map displayAttributesMap = null;
		NodeList nl_licenseGroup = document.getElementsByTagName("layoutgroup");
		Element elem_layoutgroup = (Element) nl_licenseGroup.item(0);
		NodeList nl_fileLicense = elem_layoutgroup.getElementsByTagName("layout");
		for (int i = 0; i < nl_fileLicense.getLength(); i++) {
			displayAttributesMap = DomHelperFunctions.getAttributes(nl_fileLicense.item(i));
			String Height = (String) displayAttributesMap.get("height");
			String Width = (String) displayAttributesMap.get("width");
			String Orientation = (String) displayAttributesMap.get("orientation");
			Debug.out("orientaiton is " + Orientation + " widht = " + Width + " height " + Height);
			if (null != Orientation
					&& (Orientation.equalsIgnoreCase("portrait") || Orientation.equalsIgnoreCase("landscape"))) {
				Display dis = new Display(Integer.parseInt(Width), Integer.parseInt(Height), Orientation);
				// The search is scoped to this layout element, so each display gets only its own
				// files, whereas getLayoutFiles collects the files of every layout together.
				NodeList nl_disp = ((Element) nl_fileLicense.item(i)).getElementsByTagName("file");
				List iconFiles = new ArrayList();
				for (int j = 0; j < nl_disp.getLength(); j++) {

					Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_disp.item(j));
					String filename = (String) fileAttributesMap.get("name");
					if (null != filename) {
						iconFiles.add(filename);
					}
				}

				layout.put(dis, iconFiles);
			} else {
				throw new ThemeAppParserException("Error while parsing phone file " + fileName);
			}
		}
		return layout;
	}

	/**
	 * This function will return Preview Files List
	 * 
	 * @return List
	 */
	public List getPreviewFiles() {
		// Requires a previewgroup element; with none, the dereference of item(0) throws
		// NullPointerException.
		List fileList = new ArrayList();

		NodeList nl_file = document.getElementsByTagName("previewgroup");

		Element elem_previewgroup = (Element) nl_file.item(0);
		NodeList nl_files = elem_previewgroup.getElementsByTagName("file");
		String filename = null;
		for (int i = 0; i < nl_files.getLength(); i++) {
			Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_files.item(i));
			filename = (String) fileAttributesMap.get("name");
			if (null != filename) {
				fileList.add(filename);
			}
		}
		return fileList;
	}

	/**
	 * This function will return File List Containing Mapping Information for
	 * itemids with Component Id for Resolution Support. No file may be present
	 * if it is common mapping file.
	 * 
	 * @return List
	 */
	public List getItemIdFiles() throws ThemeAppParserException {
		String configFilesDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
		// Item-id file names are resolved against the phones subdirectory of the configured config
		// directory.
		String phonesDir = new String(configFilesDir + File.separator + "phones");
		List itemIdFileList = null;
		String itemIdFileAbsName = null;

		NodeList nl_file = document.getElementsByTagName("itemidgroup");
		// When there is no itemidgroup, the result is null rather than an empty list; a group with
		// no named files gives an empty list.
		if (0 == nl_file.getLength())
			return itemIdFileList;
		Element elem_itemidgroup = (Element) nl_file.item(0);
		NodeList nl_files = elem_itemidgroup.getElementsByTagName("file");

		itemIdFileList = new ArrayList();

		for (int i = 0; i < nl_files.getLength(); i++) {
			Map fileAttributesMap = DomHelperFunctions.getAttributes(nl_files.item(i));
			String filename = (String) fileAttributesMap.get("name");
			if (null != filename) {
				try {
					// A name that makeAbsolutePath cannot resolve stops the whole call with
					// ThemeAppParserException, discarding the paths already built.
					itemIdFileAbsName = ThemeAppUtils.makeAbsolutePath(phonesDir, filename);
					itemIdFileList.add(itemIdFileAbsName);
				} catch (ThemeAppException te) {
					throw new ThemeAppParserException(" Finding the absolute path for the itemId file : " + filename
							+ "failed");
				}
			}
		}
		return itemIdFileList;
	}

	/**
	 * DTD Path
	 * 
	 * @return absolute path of the phone DTD
	 */
	private String getDTDPath() throws ThemeAppException {

		// The DTD location is the PHONE_DTD bundle entry resolved against CONFIG_DIR, and any
		// failure propagates to the catch blocks in initalizeParser.
		String fullConfigDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
		String phonedtd = ThemeAppBundle.getPropBundle().getString("PHONE_DTD");

		return ThemeAppUtils.makeAbsolutePath(fullConfigDir, phonedtd);
	}
}
