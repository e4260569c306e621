/*
 * Marks the parts of a theme that an XML file lists for the preview SIS. parseFile stores the
 * theme, builds a DOM from the file name given at construction, then walks every previewSISEntry
 * element and looks each one up in the theme by its type. A null file name or a failed parse gives
 * no document, so nothing is marked.
 */
package com.nokia.themeapp.parser;

import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ThemePreviewSISParser {

    private String fileName = null;
    /**
     * Set by parseFile before processing starts, because processDocument reads it for every
     * lookup.
     */
    private S60Theme s60 = null;

    /**
     *
     * @param filename of the preview SIS xml file
     */
    public ThemePreviewSISParser(String filename) {
        fileName = filename;
    }

    /**
     * 
     * @param st theme whose entries listed in the file get selected
     */
    public void parseFile(S60Theme st) {
        s60 = st;
        // The theme must be stored first, since processDocument reads s60 rather than taking the
        // theme as an argument.
        this.processDocument(createDocument(fileName));
    }

    private Document createDocument(String filename) {
        try {
            if (filename == null) {
                return null;
            }
            File file = new File(filename);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // external entities are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Entity references are kept as nodes instead of being replaced by their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(file);
        } catch (SAXException e) {
            // Parse, I/O and configuration failures are printed and fall through to return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void processDocument(Document sdoc) {
        if (sdoc == null) {
            return;
        }
        NodeList list = null;
        String elementName = "previewSISEntry";
        list = sdoc.getElementsByTagName(elementName); //gets us the previewSISEntry elements
        String name, id, type;
        Map attributes;
        for (int i = 0; i < list.getLength(); i++) {
            attributes = DomHelperFunctions.getAttributes(list.item(i));
            name = attributes.get("name").toString();
            if (attributes.containsKey("id")) {
                id = attributes.get("id").toString();
            } else {
                id = null;
            }
            type = attributes.get("type").toString();
            // A missing or empty id falls back to the name, so an entry with name="clock" and no
            // id is looked up as "clock".
            if (id == null || id.equals("")) {
                id = name;
            }
            // Type names match without regard to case, so "Task" also selects getTask; any other
            // type leaves tbd null and marks nothing.
            if (type != null && !type.equals("")) {
                ThemeBasicData tbd = null;
                if (type.equalsIgnoreCase("task")) {
                    tbd = s60.getTask(id);
                } else if (type.equalsIgnoreCase("cg")) {
                    tbd = s60.getComponentGroup(id);
                } else if (type.equalsIgnoreCase("component")) {
                    tbd = s60.getComponent(id);
                } else if (type.equalsIgnoreCase("element")) {
                    // For an element entry, the flag goes on the skinnable entity's parent, not on
                    // the entity itself.
                    tbd = s60.getSkinnableEntity(id).getParent();
                }
                if (tbd != null) {
                    // Flags are only ever set to true here, so entries already selected stay
                    // selected.
                    tbd.setPreviewSISSelection(true);
                }
            }
        }

    }

}
