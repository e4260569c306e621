// Stand-in for com.nokia.svg2svgt.SVG2SVGTConverterApplication, the outside SVG to SVG Tiny
// converter tool. It does a plain conversion: the elements and attributes SVG Tiny 1.1/1.2 allow
// are kept (style properties become presentation attributes), the rest are removed.
package com.nokia.svg2svgt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts SVG files to SVG Tiny. Arguments: -o outputFolder, -p passThroughFile (optional;
 * further element or attribute names to keep, separated by white space or commas, '#' starts a
 * comment line), -d mode ("normal" keeps the size; a number N makes width and height N% so the
 * drawing scales to its viewport) and the input .svg files. Each result is written under the
 * input's file name into the output folder, with version="1.2" and baseProfile="tiny".
 */
public class SVG2SVGTConverterApplication
{
    private static final String SVG_NS = "http://www.w3.org/2000/svg";

    private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

    private static final String EVENTS_NS = "http://www.w3.org/2001/xml-events";

    private static final Set ELEMENTS = words("svg g defs title desc metadata symbol use switch a image "
            + "path rect circle ellipse line polyline polygon text tspan textArea tbreak font font-face "
            + "font-face-src font-face-uri font-face-name glyph missing-glyph hkern linearGradient "
            + "radialGradient stop solidColor animate animateColor animateMotion animateTransform set mpath "
            + "discard audio video animation foreignObject handler listener prefetch script");

    private static final Set ATTRIBUTES = words("id class role rel rev about content datatype property "
            + "resource typeof requiredFeatures requiredExtensions requiredFormats requiredFonts systemLanguage "
            + "externalResourcesRequired focusable focusHighlight nav-index nav-next nav-prev nav-up nav-down "
            + "nav-left nav-right nav-up-left nav-up-right nav-down-left nav-down-right "
            + "audio-level buffered-rendering color color-rendering direction display display-align fill "
            + "fill-opacity fill-rule font-family font-size font-style font-variant font-weight image-rendering "
            + "line-increment opacity pointer-events shape-rendering solid-color solid-opacity stop-color "
            + "stop-opacity stroke stroke-dasharray stroke-dashoffset stroke-linecap stroke-linejoin "
            + "stroke-miterlimit stroke-opacity stroke-width text-align text-anchor text-rendering "
            + "unicode-bidi vector-effect viewport-fill viewport-fill-opacity visibility "
            + "x y width height rx ry cx cy r x1 y1 x2 y2 points d pathLength transform viewBox "
            + "preserveAspectRatio zoomAndPan version baseProfile contentScriptType snapshotTime "
            + "timelineBegin playbackOrder gradientUnits offset target type rotate editable "
            + "attributeName attributeType begin dur end min max restart repeatCount repeatDur calcMode "
            + "values keyTimes keySplines from to by additive accumulate path keyPoints origin "
            + "syncBehavior syncTolerance syncMaster syncBehaviorDefault syncToleranceDefault "
            + "initialVisibility transformBehavior overlay mediaSize mediaTime mediaCharacterEncoding "
            + "mediaContentEncodings bandwidth event observer handler phase propagate defaultAction "
            + "horiz-adv-x horiz-origin-x unicode glyph-name arabic-form lang u1 u2 g1 g2 k units-per-em "
            + "font-stretch unicode-range panose-1 widths bbox stemv stemh slope cap-height x-height "
            + "accent-height ascent descent ideographic alphabetic mathematical hanging "
            + "underline-position underline-thickness strikethrough-position strikethrough-thickness "
            + "overline-position overline-thickness name");

    private static final Set XLINK_ATTRIBUTES = words("href type role arcrole title show actuate");

    private static List errors = new ArrayList();

    private static Set words(String s)
    {
        return new HashSet(Arrays.asList(s.trim().split("[\\s,]+")));
    }

    /**
     * Converts the input files named in args; errors are kept for getErrorMessages and, when
     * printErrors is true, also printed.
     */
    public static void launchApplication(String[] args, boolean printErrors)
    {
        errors.clear();
        String outDir = null;
        String passThrough = null;
        String mode = "normal";
        List inputs = new ArrayList();
        for (int i = 0; i < args.length; i++)
        {
            boolean hasValue = i + 1 < args.length;
            if (args[i].equals("-o") && hasValue)
            {
                outDir = args[++i];
            }
            else if (args[i].equals("-p") && hasValue)
            {
                passThrough = args[++i];
            }
            else if (args[i].equals("-d") && hasValue)
            {
                mode = args[++i];
            }
            else
            {
                inputs.add(args[i]);
            }
        }
        if (outDir == null || inputs.isEmpty())
        {
            errors.add("Usage: -o outputFolder [-p passThroughFile] [-d normal|percent] input.svg ...");
        }
        else
        {
            Set extra = new HashSet();
            try
            {
                if (passThrough != null && new File(passThrough).isFile())
                {
                    List lines = Files.readAllLines(new File(passThrough).toPath());
                    for (int i = 0; i < lines.size(); i++)
                    {
                        String line = ((String) lines.get(i)).trim();
                        if (line.length() > 0 && !line.startsWith("#"))
                        {
                            extra.addAll(words(line));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                errors.add(passThrough + ": " + e.getMessage());
            }
            for (int i = 0; i < inputs.size(); i++)
            {
                File in = new File((String) inputs.get(i));
                try
                {
                    convert(in, new File(outDir), mode, extra);
                }
                catch (Exception e)
                {
                    errors.add(in.getName() + ": " + e.getMessage());
                }
            }
        }
        if (printErrors)
        {
            for (int i = 0; i < errors.size(); i++)
            {
                System.err.println(errors.get(i));
            }
        }
    }

    /**
     * Returns the errors of the last launchApplication call; the array is empty when it
     * succeeded.
     */
    public static String[] getErrorMessages()
    {
        return (String[]) errors.toArray(new String[0]);
    }

    private static void convert(File in, File outDir, String mode, Set extra) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = dbf.newDocumentBuilder().parse(in);
        Element root = doc.getDocumentElement();
        if (!"svg".equals(root.getLocalName()))
        {
            throw new Exception("not an SVG document");
        }
        clean(root, extra);
        root.setAttributeNS(null, "version", "1.2");
        root.setAttributeNS(null, "baseProfile", "tiny");
        if (!"normal".equals(mode))
        {
            Float.parseFloat(mode);
            // Without a viewBox the drawing would not scale, so one is made from a plain size.
            String w = root.getAttribute("width").replace("px", "").trim();
            String h = root.getAttribute("height").replace("px", "").trim();
            if (root.getAttribute("viewBox").length() == 0 && w.matches("[0-9.]+") && h.matches("[0-9.]+"))
            {
                root.setAttributeNS(null, "viewBox", "0 0 " + w + " " + h);
            }
            root.setAttributeNS(null, "width", mode + "%");
            root.setAttributeNS(null, "height", mode + "%");
        }
        outDir.mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(new File(outDir, in.getName())));
    }

    /**
     * Removes the disallowed attributes, child elements, comments and processing instructions
     * of the element, recursively; style properties become presentation attributes first.
     */
    private static void clean(Element e, Set extra)
    {
        String[] style = e.getAttribute("style").split(";");
        for (int i = 0; i < style.length; i++)
        {
            int colon = style[i].indexOf(':');
            String name = colon < 0 ? "" : style[i].substring(0, colon).trim();
            if ((ATTRIBUTES.contains(name) || extra.contains(name)) && !e.hasAttributeNS(null, name))
            {
                e.setAttributeNS(null, name, style[i].substring(colon + 1).trim());
            }
        }
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--)
        {
            Attr a = (Attr) attrs.item(i);
            String ns = a.getNamespaceURI();
            String name = a.getLocalName() == null ? a.getName() : a.getLocalName();
            boolean keep = ns == null ? ATTRIBUTES.contains(name) || extra.contains(name)
                    : ns.equals(XMLConstants.XMLNS_ATTRIBUTE_NS_URI)
                            ? name.equals("xmlns") || XLINK_NS.equals(a.getValue()) || EVENTS_NS.equals(a.getValue())
                            : ns.equals(XMLConstants.XML_NS_URI) || ns.equals(EVENTS_NS)
                                    || (ns.equals(XLINK_NS) && XLINK_ATTRIBUTES.contains(name));
            if (!keep)
            {
                e.removeAttributeNode(a);
            }
        }
        NodeList children = e.getChildNodes();
        for (int i = children.getLength() - 1; i >= 0; i--)
        {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                String ns = n.getNamespaceURI();
                boolean svg = ns == null || ns.equals(SVG_NS);
                if (svg && (ELEMENTS.contains(n.getLocalName()) || extra.contains(n.getLocalName())))
                {
                    clean((Element) n, extra);
                }
                else
                {
                    e.removeChild(n);
                }
            }
            else if (n.getNodeType() == Node.COMMENT_NODE || n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE)
            {
                e.removeChild(n);
            }
        }
    }
}
