/*
 * Builds the editing-area panel: a null-layout panel sized from the "EditingArea" component size,
 * holding a green-bordered scroll pane inset 15 pixels on each side whose viewport shows a
 * ThemeEditingAreaController. It listens for DrawLineFromCompToEAC events; a point carried by such
 * an event is converted from screen to panel coordinates and stored, and each repaint then draws a
 * short green horizontal line across the left margin at that height, reaching the scroll pane's
 * border. Saving, entity lookup, browser refresh and resizing are handed on to the controller.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

/**
 * Class to generate the <code>EditingAreaContainer</code> for the application.
 * This Panel contains the <code>ThemeEditingAreaPane</code>
 */

public class ThemeEditingAreaContainer extends ThemePanel implements EventHandler{
	
	
    /**Instance variables for <code>ThemeScrollPane</code>*/
    private ThemeScrollPane themeEditingAreaPane = null;

    private ThemeEditingAreaController themeEditingAreaComponent = null;
    
    private EventManager localManager;
    
    private Point soursePoint = null;
    /**Constructor to generate <code>EditingAreaContainer</code> with the <code>ThemeScrollPane</code>*/
    public ThemeEditingAreaContainer(Object controller) {
    	  
          // With no layout manager, children appear only where setBounds puts them; e.g. an area
          // of 400x300 gives the pane bounds (15, 15, 370, 270).
          this.setLayout(null);
          this.localManager = ThemeEditPanel.latestEventManager;
          this.setBackground(FontAndColorChooser.getBackgroundColor());
          Rectangle r = ThemeController.compSizes.getComponentSize("EditingArea");   
          this.setBounds(r);
    
          this.themeEditingAreaPane = new ThemeScrollPane(); 
          this.themeEditingAreaPane.setBorder(BorderFactory.createLineBorder(Color.GREEN,1));
          this.themeEditingAreaPane.setBounds(15, 15, r.width - 30,
        		  r.height - 30 );
          this.themeEditingAreaComponent = new ThemeEditingAreaController(this.themeEditingAreaPane, controller);
          // Registering here ties this panel to the event manager current at construction.
          this.localManager.registerEvent(EventTag.DrawLineFromCompToEAC, (EventHandler) this);
          this.themeEditingAreaPane.getViewport().add(this.themeEditingAreaComponent);
          this.add(this.themeEditingAreaPane);
    }
    /**
	 * Method to resize the EditingArea
	 * @param rect <code>Rectangle</code>
	 */
    public void resizeForAnimation(Rectangle rect) {
        // The inset is recomputed from the new bounds so the 15-pixel margin, where the connecting
        // line is drawn, survives a resize.
        setBounds(rect);
        this.themeEditingAreaPane.setBounds(15, 15, 
        		this.getBounds().width - 30, this.getBounds().height - 30 );
        themeEditingAreaComponent.resizeEditingArea(rect);
    }
    
    public void drawConnectingLine(Point p) {
    	soursePoint = p;
    	// convertPointFromScreen changes the given Point in place, so the caller's point is turned
    	// into panel coordinates too.
    	SwingUtilities.convertPointFromScreen(soursePoint, this);
    	this.repaint(); 	
    }
    
	public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	Graphics2D g2 = (Graphics2D) g;
    	g2.setColor(Color.GREEN);
    	// The line spans x from 0 to 15, exactly the margin left of the scroll pane; before any
    	// event nothing is drawn.
    	if(soursePoint != null)
    		g2.drawLine(0, soursePoint.y, 15, soursePoint.y);
	}
    
	public boolean handleEvent(EventId evtId, HashMap hm) {
    	if(evtId==EventTag.DrawLineFromCompToEAC) {
    		// Events without the key, or with a null point, leave the last line unchanged.
    		if(hm.containsKey("connectingPoints")) {
				Point p = (Point)hm.get("connectingPoints");
				if(p != null)
					drawConnectingLine(p);
			}
    	}
		// Returns false for every event, handled or not.
		return false;
	}
	
	/**Method to refresh the Browserpanel*/
    public void refreshBrowser() {
    	themeEditingAreaComponent.refreshBrowser();
    }
    
    /**
	 * Method to return the CurrentSelectedElement Entity
	 * @return Entity
	 */
    public Object getCurrentElementEntity() {
        return themeEditingAreaComponent.getCurrentElementEntity();
    }
    /**
	 * Method to return the EntityMap, the Elements Hashmap
	 * @return HashMap
	 */
    public HashMap getEntityMap() {
        return themeEditingAreaComponent.getEntityMap();
    } 
    /**
	 * Method to save the elements on the editing area
	 */
    public void saveEditingArea() {
        this.themeEditingAreaComponent.saveModelEntities();
    }
    
    /**Method to check whether the Current Editing area is saved or not*/
    public boolean isEditingAreaAlreadySaved() {   
       // The area counts as saved exactly when the controller reports no change to the current
       // model.
       return !this.themeEditingAreaComponent.isCurrentModelChanged();
    } 
}
