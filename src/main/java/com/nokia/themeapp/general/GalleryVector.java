package com.nokia.themeapp.general;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;

import java.awt.Component;
import java.util.Vector;

/**
 * Keeps three parallel vectors of titles, components and objects under the same indexes. The
 * methods shown do not use the inherited Vector storage, and size() counts components.
 */
public class GalleryVector extends Vector{
	
	private Vector cv = new Vector();
	private Vector tv = new Vector();
	private Vector sv = new Vector();
	private int selectedIndex=0;
	
	public void setSelectedIndex(int index){
		selectedIndex=index;
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	public void addElement(String title, Component c, Object s){
		tv.addElement(title);
		cv.addElement(c);
		sv.addElement(s);
	}
	
	public void insertElementAt(String title, Component c, Object s,int i){
		tv.insertElementAt(title, i);
		cv.insertElementAt(c,i);
		sv.insertElementAt(s,i);
	}
	
	/**
	 * Replaces only the object at i and keeps its title and component. i must be an existing
	 * index.
	 */
	public void insertElementAt(Object s,int i){
		sv.removeElementAt(i);
		sv.insertElementAt(s,i);
	}
	
	public void removeElementAt(int ri){
		tv.removeElementAt(ri);
		cv.removeElementAt(ri);
		sv.removeElementAt(ri);
	}
	
	public String currentTitleIs(int i){
		return (String)tv.elementAt(i);
	}
	
	public void changeCurrentTitle(String s, int i){
		tv.setElementAt(s,i);
	}
	
	public Component currentComponentIs(int i){
		return (Component)cv.elementAt(i);
	}
	
	public Object currentS60Is(int i){
		return sv.elementAt(i);
	}
	
	public int size(){
		return cv.size();
	}
	
	/**
	 * Function to decide whether the theme is already exist in Editor
	 * Starting from index 1
	 */
	public boolean isTabExist(Object so){
		System.out.println("gallery vector size: "+sv.size());
		// Index 0 is never compared, so sizes 0 and 1 both give false.
		if(sv.size()==1)
			return false;
			
		for(int i=1;i<sv.size();i++){
			if(sv.get(i).equals(so)) return true;
		}
		return false;
	}
	
	/**
	 * Function to find the index of the editor tab of the S60Object so
	 */

	public int indexTrack(Object so){
		for(int i=1; i<sv.size();i++){
			if(sv.get(i).equals(so))
				return i;
		}
		// Index 0, the gallery's own theme, is skipped as in isTabExist; 0 means no editor tab.
		return 0;
	}

	/*
	 * This method decides the visibility of the components in the  
	 * edit panel on the creation view depending on whether the tab is editable or not
	 */
	public void changeStatusInEditPanel() {
		/*
		 * Set all the tabs except the current tab to be non-editable - since only one tab can be editable at a time
		 */
		for (int i = 1; i < cv.size(); i++) {
			((ThemeEditPanel)cv.get(i)).setEditPanelVisible(false);
		}
		/*
		 * Set the currentTab to be editable
		 */
		Object currentTab = cv.get(selectedIndex);
		// The loop above skips index 0, and the selected tab may be index 0, so its type is
		// checked here.
		if(currentTab instanceof ThemeEditPanel) {
			((ThemeEditPanel)currentTab).setEditPanelVisible(true);
		}
		
	}

	/*
	 * Methods returns the index of the tab column vector for the given string
	 */
	public int getTitlesIndex(String string){
		for(int i=0;i<tv.size();i++){
			if(string.equalsIgnoreCase((String) tv.get(i))){
				return i;
			}
		}
		// 0 is also returned when no title matches, which cannot be told apart from a match at
		// index 0.
		return 0;
	}
	
}
