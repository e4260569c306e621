package com.nokia.themeapp.morphing;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the value- and timing-model definitions, CONFIG_DIR/ValueModels.xml, into
 * AnimationFactory. Each valueModel and timingModel element gives one model: its attributes
 * (name, uiName, uiClass, ...) and its param children (name, type, defaultValue).
 */
public class ValueModelXmlParser
{
    /** Name of the definitions file in CONFIG_DIR. */
    public static final String FILE_NAME = "ValueModels.xml";

    /**
     * Parses the definitions file and registers every model in AnimationFactory. A file that
     * cannot be read is reported and leaves the registry as it was.
     */
    public ValueModelXmlParser()
    {
        File file = new File(ThemeAppBundle.getPropBundle().getString("CONFIG_DIR"), FILE_NAME);
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList models = doc.getElementsByTagName(AnimationConstants.VALUEMODEL);
            for (int i = 0; i < models.getLength(); i++)
            {
                AnimationFactory.addValueModel(readModel((Element) models.item(i)));
            }
            models = doc.getElementsByTagName(AnimationConstants.NODE_TIMINGMODEL);
            for (int i = 0; i < models.getLength(); i++)
            {
                AnimationFactory.addTimingModel(readModel((Element) models.item(i)));
            }
        }
        catch (Exception e)
        {
            Debug.out("Cannot read the animation models from " + file + ": " + e);
        }
    }

    /** Builds one model from its element. */
    private FlavorValueModel readModel(Element element)
    {
        FlavorValueModel model = new FlavorValueModel(attributes(element));
        NodeList params = element.getElementsByTagName(AnimationConstants.TAG_PARAM);
        for (int i = 0; i < params.getLength(); i++)
        {
            model.addOutputParam(attributes(params.item(i)));
        }
        return model;
    }

    /** Copies the attributes of a node into a new map. */
    private HashMap attributes(Node node)
    {
        HashMap map = new HashMap();
        NamedNodeMap list = node.getAttributes();
        for (int i = 0; i < list.getLength(); i++)
        {
            map.put(list.item(i).getNodeName(), list.item(i).getNodeValue());
        }
        return map;
    }
}
