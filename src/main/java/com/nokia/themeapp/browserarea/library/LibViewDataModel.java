package com.nokia.themeapp.browserarea.library;

import com.nokia.themeapp.effects.imaging.ImageManager;
import com.nokia.themeapp.general.ComponentSizes;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;

import javax.media.jai.PlanarImage;
import javax.swing.AbstractListModel;

/**
 * <b> Class Description:</b><br>
 * Represents list model for library dialog.
 *
 */
public class LibViewDataModel extends AbstractListModel{
	private int width=(int)(40*ComponentSizes.wdthFtr());
	private int height=(int)(40*ComponentSizes.hghtFtr());
	private int margin=(int)(10*ComponentSizes.hghtFtr());
	private int style=0;
	private ArrayList listData;
	private int cacheIndex;
	private boolean firstTime=true;
	/**
	 * Static variable for setting the index of mouse pointer
	 */
	private static int CURRENT_MOUSE_INDEX=-1;

	LibViewDataModel()
	{
		listData=new ArrayList();
		// One cache is created per model, and every entry added later is given this same cache
		// index.
		cacheIndex=ImageManager.createCache(300,ImageManager.BUFFERED_IMAGE,
				new Rectangle(80,80),true);
		ImageManager.saveInTemp(cacheIndex,true);
	}
	public Object getElementAt(int index)
	{
		// Out-of-range indices return null instead of throwing. The same applies to the two
		// getters below.
		if (index<0||index>=listData.size()) return null;
		return listData.get(index);
	}
	public String getPathOfElement(int index){
		if (index<0||index>=listData.size())
			return null;
		return ((ViewDataInformation)listData.get(index)).getAbsoluteFilePath();
	}
	public ViewDataInformation getPlanarImg(int index){
		if (index<0||index>=listData.size()) return null;
		return (ViewDataInformation)listData.get(index);
	}
	public void remove(int index)
	{
		if (index<0||index>=listData.size())
			return;
		listData.remove(index);
		fireIntervalRemoved(this, index, index);
	}
	public void clear(){
		listData.clear();
		fireContentsChanged(this,0, 0);
	}
	public int getSize(){
		return listData.size();
	}
	/**
	 * These method add a path of an image file to be displayed in
	 * bs area
	 *
	 */
	public void add(String name,String path)
	throws IOException
	{
		// The thumbnail is built smaller than the tile by the margin. With both size factors at 1
		// that is 40-10 = 30 by 30.
		ViewDataInformation oneInfo=new ViewDataInformation(name, path, width-margin, height-margin);
		oneInfo.setIndex(cacheIndex);
		oneInfo.setStyle(style);
		// Entries whose icon could not be created are dropped. An existing entry with the same
		// path is removed first, so each path appears once and the newer entry moves to the end.
		if(oneInfo.getDataImageIcon()!=null)
		{
			for(int i=getSize()-1;i>=0;i--)
			{
				if(path.equals(this.getPathOfElement(i)))
				{
					this.remove(i);
					break;
				}
			}
			listData.add(oneInfo);
			fireContentsChanged(this, 0, listData.size()-1);
		}
	}
	public void add(PlanarImage inputimage,String name)
	{
		ViewDataInformation oneInfo=new ViewDataInformation(inputimage,name,width-margin, height-margin);
		oneInfo.setIndex(cacheIndex);
		oneInfo.setStyle(style);
		if (oneInfo.getDataImageIcon()==null);
		listData.add(oneInfo);
		fireContentsChanged(this, 0, listData.size()-1);
	}
	/**
	 * This method converts the PlanarImage of an element into ImageIcon and
	 * stores the reference of image icon in the arraylist
	 * This method & the method below avoids
	 * the conversion of whole list of images into icons, instead it converts
	 * only the images that are present in visible area of browserwindow.
	 */
	public void setImageIcon(int from,int to){
		// from is inclusive and to is exclusive. Both must lie inside the list, because there is
		// no bounds check here.
		for(int i=from;i<to;i++)
		{
			((ViewDataInformation)listData.get(i)).setImage(width, height);
			fireContentsChanged(this,i,i);
		}
	}
	/**
	 * The list must not be empty, or get(-1) throws.
	 */
	public void setLastImageIcon(){
		((ViewDataInformation)listData.get(listData.size()-1)).setImage(width, height);
		fireContentsChanged(this,0,listData.size()-1);
	}
	public void setMouseIndex(int mouse_Index)
	{
		CURRENT_MOUSE_INDEX=mouse_Index;
	}
	public int getMouseIndex()
	{
		return CURRENT_MOUSE_INDEX;
	}
	/**
	 * This method updates the style and size of all tiles.
	 */
	public void changeImageIconStyle(int style,int width,int height)
	{
		this.style=style;
		this.height=height;
		this.width=width;
		for(int i=0;i<listData.size();i++)
		{
			((ViewDataInformation)listData.get(i)).setStyle(style);
			((ViewDataInformation)listData.get(i)).resizeDataImageIcon(width, height);
			this.fireContentsChanged(this, i, i);
		}
	}
	/**
	 * Only stores the values. Existing entries keep their icons until changeImageIconStyle runs.
	 */
	public void setDimension(int style, int width, int height, int margin)
	{
		this.style=style;
		this.height=height;
		this.width=width;
		this.margin=margin;
	}
}
