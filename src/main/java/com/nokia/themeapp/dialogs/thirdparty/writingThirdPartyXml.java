/*
 * Serialises a theme's third-party icon attribute maps into an XML document and writes it to the
 * path configured under THIRDPARTY_ICONSXMLPATH. writingToXml builds the DOM from scratch on each
 * call. The DOM has a design root holding one ICONS task, which holds a toolbox of fixed flags and
 * a single Application Icons group containing one Context Pane Icons component. write then
 * transforms the DOM into the file. Element here is the DOM element type, not the theme model
 * class.
 */
package com.nokia.themeapp.dialogs.thirdparty;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class  writingThirdPartyXml 
{
	private Element root = null;
	private Document doc = null;
	private File docFile;
	/**
	 * Resolved when the instance is created, so a missing bundle key makes construction fail with
	 * MissingResourceException.
	 */
	private ResourceBundle locale	= ThemeAppBundle.getPropBundle();
	private String filePath=locale.getString("THIRDPARTY_ICONSXMLPATH");

	public writingThirdPartyXml()
	{
			docFile = new File(filePath);
	}
	
	/**
	 * Writing third party icons in an xml 
	*/
	public void writingToXml(S60Theme currentTheme)
	{
		 // Each entry is read as a Map with the keys createNewElement puts into its attribute map:
		 // name, id, appuid, the derived layout id and previewscreen.
		 List elementAttrList = currentTheme.getThirdPartyIcon();
		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		   DocumentBuilder db;
		  
	    try 
	    {
	        db = dbf.newDocumentBuilder();
	        doc = db.newDocument();
	        root = doc.createElement("design");
	        root.setAttribute("name", "Tool design for Series 60 Skins Creation Application");
	        doc.appendChild(root);
	    	Element t1 = doc.createElement("task");
	    	t1.setAttribute("name", "ICONS");
	    	root.appendChild(t1);
	    	// Fixed capability flags for the task; none of them depend on the theme.
	    	Element t1Child = doc.createElement("toolbox");
	    	t1Child.setAttribute("move","true");
	    	t1Child.setAttribute("scale","true");
	    	t1Child.setAttribute("split","false");
	    	t1Child.setAttribute("mirror","false");
	    	t1Child.setAttribute("tile","false");
	    	t1Child.setAttribute("mask","true");
	    	t1Child.setAttribute("colourize","true");
	    	t1Child.setAttribute("intensity","true");
	    	t1Child.setAttribute("createanother","true");
	    	t1Child.setAttribute("multipleelements","true");
	    	t1Child.setAttribute("multiplecomponents","false");
	    	t1Child.setAttribute("samecomponent","false");
	    	t1Child.setAttribute("designaids","false");
	    	t1Child.setAttribute("rotate","true");
	    	t1Child.setAttribute("bitmapblocked","false");
	    	t1Child.setAttribute("move","true");
	    	t1.appendChild(t1Child);
	    	Element t2 = doc.createElement("componentgroup");
	    	t2.setAttribute("name", "Application Icons");
	    	t1.appendChild(t2);
	    	Element t3 = doc.createElement("component");
	    	t3.setAttribute("name", "Context Pane Icons");
	    	t3.setAttribute("picture", "comp_pb_names_list.bmp");
	    	t2.appendChild(t3);
	    	// An empty list still writes the skeleton, with an empty Context Pane Icons component.
	    	if(elementAttrList.size()==0)
	    		write(filePath, doc);
	    	else
	    	{	    		
	    		for(int i =0; i< elementAttrList.size() ; i++)
	    		{
	    			Element t4 = doc.createElement("element");
	    			Map elementattrs = (Map)elementAttrList.get(i);
	    			t4.setAttribute("name",(String)elementattrs.get("name"));
	    			t4.setAttribute("id", (String)elementattrs.get("id"));
	    			t4.setAttribute("appuid", (String)elementattrs.get("appuid"));
	    			t4.setAttribute(ThemeTag.ATTR_DERIVED_LAYOUT_ID,(String)elementattrs.get(ThemeTag.ATTR_DERIVED_LAYOUT_ID));
	    			t4.setAttribute("previewscreen", (String)elementattrs.get("previewscreen"));
	    			// Every written element is marked hidden, whatever the model element's show
	    			// state.
	    			t4.setAttribute("show", "false");
	    			// Only entries whose model element sits in a component named Context Pane
	    			// Icons are written; the others are skipped.
	    			String compName = currentTheme.getSkinnableEntity((String)elementattrs.get("name")).getParent().getThemeName();
	    			if(compName.equals("Context Pane Icons"))
	    				t3.appendChild(t4);
	    			
	    		}
	    		write(filePath, doc);
	    	}        
	     } 
	    catch (ParserConfigurationException pce) 
	    {
	        // A parser configuration failure is only printed, and no file is written.
	        pce.printStackTrace();
	    }		
	
	}
	  
	 public void write (String xmlFile, Document doc)
	 {
	      Writer writer = null;
	      try 
	      {
	          Source source = new DOMSource(doc);
	          // The file at filePath is overwritten and encoded as UTF-8.
	          writer= new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");
	          Result result = new StreamResult(writer);
	          Transformer transformer = TransformerFactory.newInstance().newTransformer();
	          // Adds a DOCTYPE that references design.dtd and asks for indented output.
	          transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"design.dtd");
	          transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	          transformer.transform(source, result);
	      }
	      catch(Exception e) 
	      {
	    	  // Transform or I/O failures are printed, not rethrown; the finally block still
	    	  // closes the writer.
	    	  e.printStackTrace(); 
	      }
	      finally
	      {
	          if (writer != null)
	          {
	              try
	              {
	                  writer.close();
	              }
	              catch (IOException e)
	              {
	                  e.printStackTrace();
	              }
	          }
	      }
	  } 
}
