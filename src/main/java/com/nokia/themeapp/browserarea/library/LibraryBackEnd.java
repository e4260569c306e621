/*
 * Collects a preview image for one skinnable element identifier from each theme that reports
 * isFat(). The images go into the static elementInfo map, keyed by theme name, and getElementImg
 * later reads from it. The no-argument search walks each theme's child tree four levels down and
 * compares identifiers, while the one-argument version asks the theme for the entity directly. For
 * each theme, the processed icon of the actual graphic is stored first and each non-null draft
 * icon is stored after it under the same key.
 */
package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.jai.PlanarImage;

public class LibraryBackEnd{
	private static HashMap map=new HashMap();
	/**
	 * Searches for the identifier already held in elementId, so setElementId must be called first;
	 * the setElementId call here only assigns the same value again.
	 */
	public static HashMap getSelectedImageList()
	{
	
		
		// Each call builds a fresh map, so a caller still holding the previous map keeps the old
		// results while getElementImg reads the new ones.
		elementInfo=new HashMap();
		setElementId(elementId);
		try
		{
			Map themes = S60Objects.getAllS60Objects();
			Iterator iter = themes.keySet().iterator();
			
			int i=1;
			while(iter.hasNext())
			{
				/*
				 * Getting each Theme form the theme Manager.
				 */
				String name=(String)iter.next();
				S60Theme theme = (S60Theme)(themes.get(name));
				if(theme.isFat())
				{
					// Descends from app groups to their children, then to entity lists whose
					// children may be null, and finally reaches SkinnableEntity items, which are
					// matched on identifier.
					List appgroups=theme.getChildren();
				int k1=appgroups.size();
				for(int k=0;k<k1;k++)
				{
					List parents=((ThemeBasicData)appgroups.get(k)).getChildren();
					int k2=parents.size();
					for(int k3=0;k3<k2;k3++)
					{
						List skinnableentity =((ThemeBasicData)parents.get(k3)).getChildren();
						int subnum=skinnableentity.size();
						for(int k4=0;k4<subnum;k4++)
						{
							List listofentityitem=((ThemeBasicData)skinnableentity.get(k4)).getChildren();
							if(listofentityitem!=null)
							{
								int k5=listofentityitem.size();
								for(int l=0;l<k5;l++)
								{
									SkinnableEntity entity = (SkinnableEntity) listofentityitem.get(l);
									if(entity.getIdentifier().equals(elementId))
									{
										entity.getLayoutInfo();
										ThemeGraphic actualThemeGraphic=entity.getActualThemeGraphic();
										if (actualThemeGraphic!=null)
										{
											PlanarImage eachactuallistimage=actualThemeGraphic.getProcessedIcon(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
											if(eachactuallistimage!=null)
											{
												elementInfo.put(name, eachactuallistimage);
											}
										}
										// Drafts are stored after the actual graphic under the
										// same theme key, so with drafts [a, b] whose icons are
										// both non-null, the map ends up holding b's icon.
										List draftthemegraphics=entity.getDraftThemeGraphics();
										if (draftthemegraphics!=null)
										{
											int i1=draftthemegraphics.size();
											for(int j=0;j<i1;j++)
											{
												ThemeGraphic eachonegraphic=(ThemeGraphic)draftthemegraphics.get(j);
												if (eachonegraphic!=null)
												{
													PlanarImage planarImage = eachonegraphic.getProcessedIcon(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
													if(planarImage!=null)
													{
														elementInfo.put(name, planarImage);
													}
												}
												
											
											}
											
										}
									}					
								}
							}
						}
					}
				}
			}
		}
		}
		catch (ThemeAppException e)
		{
			
			// A ThemeAppException ends the scan, but the map is still returned with whatever
			// entries were collected before it.
			e.printStackTrace();
		}
		
		return (elementInfo);
	}
	/**
	 * Returns null when the theme name has no entry, and reads only the map built by the latest
	 * getSelectedImageList call.
	 */
	public static PlanarImage getElementImg(String name)
	{
		PlanarImage image=(PlanarImage)elementInfo.get(name);
		return image;
	}
	public static HashMap elementInfo;
	public static String elementId;
	public static String getElementId() {
		return elementId;
	}
	public static void setElementId(String elementId) {
		LibraryBackEnd.elementId = elementId;
	}
	/**
	 * Records name as the current elementId and looks the entity up with getSkinnableEntity on
	 * each qualifying theme instead of walking the child tree.
	 */
	public static HashMap getSelectedImageList(String name)
	{
	
		
		elementInfo=new HashMap();
		setElementId(name);
		try
		{
			Map themes = S60Objects.getAllS60Objects();
			Iterator iter = themes.keySet().iterator();
			
			int i=1;
			while(iter.hasNext())
			{
				/*
				 * Getting each Theme form the theme Manager.
				 */
				String themeName=(String)iter.next();
				S60Theme theme = (S60Theme)(themes.get(themeName));
				if(theme.isFat())
				{
					SkinnableEntity entity =theme.getSkinnableEntity(name);
						ThemeGraphic actualThemeGraphic=entity.getActualThemeGraphic();
							if (actualThemeGraphic!=null)
							{
								PlanarImage eachactuallistimage=actualThemeGraphic.getProcessedIcon(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
								if(eachactuallistimage!=null)
								{
									elementInfo.put(themeName, eachactuallistimage);
								}
							}
							List draftthemegraphics=entity.getDraftThemeGraphics();
							if (draftthemegraphics!=null)
							{
								
							
								int i1=draftthemegraphics.size();
								for(int j=0;j<i1;j++)
								{
									ThemeGraphic eachonegraphic=(ThemeGraphic)draftthemegraphics.get(j);
									if (eachonegraphic!=null)
									{
										PlanarImage planarImage = eachonegraphic.getProcessedIcon(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
										if(planarImage!=null)
										{
											elementInfo.put(themeName, planarImage);
										}
									}
									
								
								}
								
							}
					}
				}
			}
		
		
		catch (ThemeAppException e)
		{
			
			e.printStackTrace();
		}
		
		return (elementInfo);
	}


}
