/*
 * Loads effect definitions from the XML files in a data folder, resolved against the working
 * directory. The constructor lists that folder, parses each file whose extension is xml with
 * parseFile, and builds an EffectObject from each child of the root that is neither text nor a
 * comment. If the folder does not exist, it returns at once. A file that fails to parse is
 * reported and skipped, and the remaining files are still read.
 */
package com.nokia.themeapp.effects;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class EffectsParser {

	private Document doc;
	private EffectObject eo = null;
	private String path = "../data/effects";

	public EffectsParser() {
		File files = new File(path);
		if (!files.exists()) {
			return;
		}
		String[] validfiles = files.list();
		for (int i = 0; i < validfiles.length; i++) {
			String filename = validfiles[i];
			// The extension is the text after the last dot, so "Blur.XML" gives "XML", which
			// passes the case-insensitive check; a name with no dot is taken whole.
			String extension = filename.substring(filename.lastIndexOf('.') + 1,
					filename.length());

			if (extension.equalsIgnoreCase("xml")) {
				File file = new File(filename);

				try {
					// The full path is rebuilt from the folder's absolute path and the bare name,
					// since list() returns names only.
					doc = parseFile(files.getAbsolutePath() + File.separator
							+ file.getName());
				
					Element root = doc.getDocumentElement();
					if (root.hasChildNodes()) {
						NodeList list = root.getChildNodes();
						for (int j = 0; j < list.getLength(); j++) {
							Node child = list.item(j);
							
							if (!(child instanceof Text) && !(child instanceof Comment)) {
								eo = new EffectObject(child);
							}
						}
					}

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (FactoryConfigurationError e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Document parseFile(String filepath)
			throws FactoryConfigurationError, ParserConfigurationException,
			IOException, SAXException, IllegalArgumentException {
		Document doc = null;
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities and external DTD loading are turned off, so
		// parsing reads only the named file.
		domFactory.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities or DTDs
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder domBuilder = domFactory.newDocumentBuilder();

		doc = domBuilder.parse(new File(filepath));
		return doc;
	}

	public static void main(String[] args) {
	}

	
}
