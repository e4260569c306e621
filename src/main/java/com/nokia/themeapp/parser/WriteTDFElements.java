/*
 * Rewrites a theme XML file in place by parsing it with DTD validation, overwriting two attributes
 * on the root element with a given name, and writing the tree back to the same path. updateElement
 * drives the flow: it builds a validating parser whose entity resolver gets the DTD path from
 * getDTDPath, parses, calls updateNodeElement, then calls writeToFile. Each checked failure is
 * wrapped in a ThemeAppParserException whose message names the kind of failure. The input stream
 * is closed before writing starts, so the file is fully read before it is overwritten.
 */
package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class WriteTDFElements {

    /**
     * The xmlFile path is both the source and the destination, and name becomes the new value of
     * the matched root attributes.
     */
    public static void updateElement(String xmlFile, String name)
            throws ThemeAppParserException {

        DocumentBuilderFactory dbf;
        DocumentBuilder db;
        Document document;

        try {

            dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(true);
            // Ignorable whitespace can only be recognised in validating mode, because the DTD
            // decides which whitespace between elements is ignorable.
            dbf.setIgnoringElementContentWhitespace(true);
            // Do not pull in external general entities from the parsed file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            db = dbf.newDocumentBuilder();

            // The resolver is constructed with the absolute DTD path built from the property
            // bundle.
            ThemeEntityResolver mySkindataResolver = new ThemeEntityResolver(
                    getDTDPath());
            // Errors and fatal errors are rethrown so they abort the parse and reach the
            // SAXException catch below, while warnings are dropped.
            db.setErrorHandler(new ErrorHandler() {

                public void error(SAXParseException saxe) throws SAXException {
                    throw new SAXException(saxe);
                }

                public void fatalError(SAXParseException saxe)
                        throws SAXException {
                    throw new SAXException(saxe);
                }

                public void warning(SAXParseException ignored) {
                    /* do nothing */
                }
            });
            db.setEntityResolver(mySkindataResolver);
            FileInputStream inputStream = new FileInputStream(xmlFile);
            try {
                document = db.parse(new InputSource(inputStream));
            } finally {
                inputStream.close();
            }
            Element rootNode = document.getDocumentElement();
            updateNodeElement(document, rootNode, name);
            writeToFile(document, xmlFile);

        } catch (SAXException e) {
            throw new ThemeAppParserException("Parsing exception :"
                    + e.getMessage());

        } catch (ParserConfigurationException e) {
            throw new ThemeAppParserException(
                    "Parser configuration exception " + e.getMessage());
        } catch (IOException e) {
            throw new ThemeAppParserException(
                    "I/O Exception. Xml file corrupt or not existing "
                            + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new ThemeAppParserException("Xml file not set "
                    + e.getMessage());
        } catch (FactoryConfigurationError e) {
            throw new ThemeAppParserException("XML parser setup error "
                    + e.getMessage());

        } catch (Exception e) {
            throw new ThemeAppParserException("Unknown Exception :"
                    + e.getMessage());
        }
    }

    /**
     * Only the root's own attributes are checked, and child elements stay unchanged. For example,
     * with name "x", a root of name1="a" package="b" version="1" becomes name1="x" package="x"
     * version="1".
     */
    public static void updateNodeElement(Document document, Element rootNode,
            String name) {

        // Setting a value neither adds nor removes attributes, so the index-based loop stays valid
        // while it modifies them.
        for (int i = 0; i < rootNode.getAttributes().getLength(); i++) {

            Node node = rootNode.getAttributes().item(i);
            if (node.getNodeName().equals("name1")) {
                Debug.out(" Setting Name :::: " + name + " , " + "name1");
                node.setNodeValue(name);
            }

            if (node.getNodeName().equals("package")) {
                node.setNodeValue(name);
            }
        }
    }

    /* Method responsible for saving the updated XMl elements to the same File. */
    private static void writeToFile(Document document, String xmlFile)
            throws TransformerException, IOException {
        DOMSource source;
        Writer fileWriter = null;
        StreamResult streamResult;
        Transformer transformer;
        TransformerFactory transFactory;
        try {
            source = new DOMSource(document);
            // Opening the stream empties the existing file at once, and the document is then
            // written through a UTF-8 writer.
            fileWriter = new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8");
            streamResult = new StreamResult(fileWriter);
            transFactory = TransformerFactory.newInstance();
            transformer = transFactory.newTransformer();
            // This writes a DOCTYPE system identifier into the output, so the rewritten file still
            // declares a DTD for later validating parses.
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
                    "http://abc.com/skindata.dtd");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(source, streamResult);
        } finally {
            // fileWriter is null only if opening the stream failed, and a close error is swallowed
            // so it cannot replace an exception from the transform.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) { /* ignore */
                }
            }
        }
    }

    /**
     * Joins the CONFIG_DIR and SKINDATA_DTD properties from the bundle into one absolute path
     * through makeAbsolutePath.
     */
    private static String getDTDPath() throws ThemeAppException {

        return ThemeAppUtils.makeAbsolutePath(ThemeAppBundle.getPropBundle()
                .getString("CONFIG_DIR"), ThemeAppBundle.getPropBundle()
                .getString("SKINDATA_DTD"));

    }

}
