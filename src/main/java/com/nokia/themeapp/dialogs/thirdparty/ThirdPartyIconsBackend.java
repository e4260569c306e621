/*
 * Manages third-party icon elements in the theme selected in the gallery, using static methods
 * that share one theme reference and one context component. setCurrentS60 must run first, because
 * most other methods read currentTheme. setApplRefereces must run before createContextElement,
 * because it fills contextRef. New elements are cloned from a component's first element, hidden,
 * and their attribute maps appended to a caller's list. setFinalSelectionElements later shows the
 * kept ones and writes a default bitmap for each, and writeThirdPartyXmlFromS60 serialises the
 * theme's third-party icon list.
 */
package com.nokia.themeapp.dialogs.thirdparty;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.GalleryVector;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class ThirdPartyIconsBackend {
	/**
	 * Shared by all callers and replaced on every setCurrentS60 call.
	 */
	private static S60Theme currentTheme=null;
	/**
	 * The Context Pane Icons component found by setApplRefereces; createContextElement adds new
	 * elements under it.
	 */
	private static Component contextRef=null;
	private static Vector contextIconVector=null;
	private static Vector applIconVector=null;
	
	public static void setCurrentS60()
	{
		GalleryVector gallery = ThemeTabbedPaneController.galleryVector;
		 // Takes the theme at the gallery's selected index; the cast assumes it is an S60Theme.
		 currentTheme = (S60Theme)gallery.currentS60Is(gallery.getSelectedIndex());
		 Debug.out("The Current S60 issisisisiisisisiisisisisisisisisisi"+currentTheme.getThemeName());
	}
	
	public static List getThirdPartyIconsList()
	{
		// Returns null when the theme has no third-party icon list.
		if(currentTheme.getThirdPartyIcon()!=null)
			return currentTheme.getThirdPartyIcon();
		return null;
	}
	
	public static boolean getShownStatusForElement(String thirdPartyElementName)
	{
		if(currentTheme.getElementWithName(thirdPartyElementName).isShown())
			return true;
		else 
			return false;
	}
	
	/**
	 *Collects the context pane icon identifiers of the current theme.
	 */
	public static void setApplRefereces()
	{
		List skinentityList=currentTheme.getChildren();
		// Both vectors are recreated on every call, so identifiers from an earlier call are
		// dropped.
		contextIconVector=new Vector();
		applIconVector=new Vector();		
		if(skinentityList!=null )
		{
			for(int i=0;i <skinentityList.size() ;i++)
			{
				// Walks three levels (top-level children, their children and the grandchildren)
				// and looks for a grandchild named Context Pane Icons.
				List compoList=((ThemeBasicData)skinentityList.get(i)).getChildren();
				if(compoList!=null )
				{
					for(int j=0 ;j<compoList.size() ;j++)
					{
						List elementList=((ThemeBasicData)compoList.get(j)).getChildren();
						   if(elementList!=null )
					       {
							
							for(int k=0 ;k<elementList.size() ;k++)
						    {
								if((((ThemeBasicData)(elementList.get(k))).getThemeName()).equals("Context Pane Icons"))
								{
									// If several nodes match, contextRef ends as the last one,
									// while the vector gathers identifiers from all of them.
									contextRef=(Component)elementList.get(k);
									for(int l=0 ;l<contextRef.getChildren().size() ;l++)
								    {
										Element ele=(Element)contextRef.getChildren().get(l);
										Debug.out("Context icon ID------>"+ele.getIdentifier());
										contextIconVector.add(ele.getIdentifier());
								    }
								}
						    }
					      }
					}
				}
			}				
		}
	}	
	public static Vector getApplIconVector()
	{
		return applIconVector;
	}
	public static Vector getContextIconVector()
	{
		return contextIconVector;
	}
	
	
	public static void createNewElement(Component compRef ,String elementName ,String groupId,List elementAttrList)
	{
		// skinnableAttributes becomes the clone's attribute set and is also appended to
		// elementAttrList, so name and id both equal elementName.
		Map skinnableAttributes=new HashMap();
		Map graphicAttributes=new HashMap();	
		skinnableAttributes.put("name",elementName);
		skinnableAttributes.put("id",elementName);
		skinnableAttributes.put("appuid",groupId);
		skinnableAttributes.put("previewscreen","Application Grid");
		// Application Shell Icons gets layout id Dummy2 and any other component gets Dummy1; the
		// same choice is repeated for setDerivedLayoutId below.
		if(compRef.getThemeName().equals("Application Shell Icons"))
			skinnableAttributes.put(ThemeTag.ATTR_DERIVED_LAYOUT_ID ,"Dummy2");
		else
			skinnableAttributes.put(ThemeTag.ATTR_DERIVED_LAYOUT_ID ,"Dummy1");
		graphicAttributes.put("entity_y","0");
		graphicAttributes.put("image_x","0");
		graphicAttributes.put("stretch","false");
		graphicAttributes.put("angle","0");
		graphicAttributes.put("status","draft");
		// The bitmap name matches the file saveWithNewId writes for the same name, e.g. Calc_cxt
		// gives Calc_cxt.bmp.
		graphicAttributes.put("filename",elementName+".bmp");
		graphicAttributes.put("image_y","0");
		graphicAttributes.put("entity_x","0");
		graphicAttributes.put("colourdepth","c16");
		
		// The component's first child is the template; an empty child list throws here, outside
		// the try, so that exception reaches the caller.
		Element compEle=(Element)compRef.getChildren().get(0);
		String nameOfNewElement=(String)skinnableAttributes.get("name");
		try
		{
			Element elementClone =  null; 
			if(compEle!= null){
				elementClone = (Element)compEle.clone();
			}
			elementClone.setThemeName(nameOfNewElement);
			elementClone.setAttribute(skinnableAttributes);
			ThemeGraphic g1=new ThemeGraphic();
			g1.setAttribute("status","actual");
			ImageLayer imageLayer=new ImageLayer();
			imageLayer.setAttributes(graphicAttributes);
			g1.setImageLayers(imageLayer);
			elementClone.setImage(g1);
			if(compRef.getThemeName().equals("Application Shell Icons"))
				elementClone.setDerivedLayoutId("Dummy2");
			else
				elementClone.setDerivedLayoutId("Dummy1");
			compRef.getRoot();
			// The clone is added hidden; setFinalSelectionElements shows it only if the user keeps
			// it.
			compRef.addChild(elementClone);
			try
			{
				 elementClone.setShow(false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			
		}		
		elementAttrList.add(skinnableAttributes);	
	}
	
	public static void createContextElement(String elementName, String applGroupId,List elements)
	{
		// Suffixes the name, so Calc becomes Calc_cxt, and adds the element under contextRef.
		String newElementName=elementName+"_cxt";
		createNewElement(contextRef,newElementName ,applGroupId,elements);
	}
	
	
	
	public static void setElementStatusFalse(String unselectedElement)
	{
		(currentTheme.getElementWithName(unselectedElement)).setShow(false);
	}
	
	public static String getComponentName(String element)
	{
		// Returns the name of the parent of the skinnable entity with this name.
		return currentTheme.getSkinnableEntity(element).getParent().getThemeName();
	}
	
	public static void createEditedNewElement(String origin, String newElementName, String groupId, List elementAttrList)
	{
		// The new element goes into the same component as the element named origin; failures
		// inside are swallowed.
		Component compObj=(Component)((Element)currentTheme.getSkinnableEntity(origin)).getParent();
		try
		{
			createNewElement(compObj,newElementName ,groupId,elementAttrList);
		}
		catch(Exception e )
		{
		}
	}
	
	public static String getDir()
	{
		// Destination folder for the bitmaps saveWithNewId writes.
		return currentTheme.getThemeDir();		
	}
	
	public static void writeThirdPartyXmlFromS60()
	{
		// A fresh writer per call rebuilds the whole XML document from the theme's third-party
		// icon list.
		writingThirdPartyXml writeThirdParty=new writingThirdPartyXml();
		writeThirdParty.writingToXml(currentTheme);				
	}
	
	/**
	 * shown property for different elements that user has selected in the dialog depending upon status
	 * @param finalSelection
	 */
	public static void setFinalSelectionElements(List finalSelection ,List elements)
	{
		Map elementAttrMap=new HashMap();	
		for(int i=0;i<finalSelection.size() ;i++)
		{
			// Each entry is a Vector holding a Boolean keep-flag at index 0 and an element name at
			// index 1.
			Vector selectedIcon=(Vector)finalSelection.get(i);
			Boolean status=(Boolean)selectedIcon.get(0);
			Element ele=currentTheme.getElementWithName((String)selectedIcon.get(1));	
			// A false flag hides the element without consulting elements.
			if(status)
			{
				// A kept icon is shown only if some map in elements carries its name. For example,
				// [true, Calc_cxt] with a map named Calc_cxt writes Calc_cxt.bmp and shows the
				// element, once per matching map.
				for(int j=0 ;j<elements.size() ;j++)
				{
					elementAttrMap=(Map)elements.get(j);
					Debug.out("FFFFFFFFF"+elementAttrMap.get("name"));
					if(elementAttrMap.get("name").equals(selectedIcon.get(1)))
					{
						saveWithNewId((String)selectedIcon.get(1));
						ele.setShow(true);
						ele.setAttribute("show","true");
						ele.setSelected(true);
					}
				}	
				
			}
			else
			 ele.setShow(false);			
		}				
	}
	
	public static void saveWithNewId(String newElementId)
	{
		ResourceBundle createDataBundle = ThemeAppBundle.getPropBundle();
		// Loads the bundle-configured default image with the JAI fileload operation and saves it
		// as newElementId.bmp in the theme folder, the filename createNewElement gave that
		// element.
		String defaultImagePath = createDataBundle.getString("THIRDPARTY_DEFAULT_IMAGE");
		String destinationFolderPath= getDir();
		RenderedOp renderedImage=JAI.create("fileload", defaultImagePath);
		ThemeappJaiUtil.saveAsBMP(renderedImage, destinationFolderPath+File.separator+ newElementId+".bmp");	
	}
}
