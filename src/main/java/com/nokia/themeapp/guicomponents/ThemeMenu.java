/*
 * Menu whose BasicMenuUI paints every menu item with its own arrow icon, loaded from the path
 * under TREE_COLLAPSED_ICON via BrowserProperty. Both constructors install identical copies of
 * this UI.
 */
package com.nokia.themeapp.guicomponents;

import com.nokia.themeapp.general.BrowserProperty;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.plaf.basic.BasicMenuUI;

public class ThemeMenu extends JMenu {
    
	public ThemeMenu() {
		super();
		this.setUI(new BasicMenuUI() {
			public void paintMenuItem(Graphics g, JComponent c,
	                Icon checkIcon, Icon arrowIcon,
	                Color background, Color foreground,
	                int defaultTextIconGap) {
				// The arrowIcon passed in is ignored. A new ImageIcon is built from the property
				// path on every paint, so the image is looked up again each time.
				super.paintMenuItem(g,c,checkIcon,new ImageIcon(BrowserProperty.getProperties("TREE_COLLAPSED_ICON")),background,foreground,defaultTextIconGap);
			}
		});

	}
    
    public ThemeMenu(String s){
        super(s);
        
        this.setUI(new BasicMenuUI() {
			public void paintMenuItem(Graphics g, JComponent c,
	                Icon checkIcon, Icon arrowIcon,
	                Color background, Color foreground,
	                int defaultTextIconGap) {
				// Same override as the no-argument constructor; keep the two copies in step.
				super.paintMenuItem(g,c,checkIcon,new ImageIcon(BrowserProperty.getProperties("TREE_COLLAPSED_ICON")),background,foreground,defaultTextIconGap);
			}
		});

    }
    
    
}
