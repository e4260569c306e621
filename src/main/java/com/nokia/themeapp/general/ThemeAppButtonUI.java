/*
 * Swing button look built on Metal that draws a green outline on text buttons outside combo boxes
 * while the mouse is over them, and fills pressed buttons with white. The delegate listens to its
 * own button's mouse events; entering and exiting set a hover flag and request a repaint, and
 * paint reads that flag before handing over to Metal's painting.
 */
package com.nokia.themeapp.general;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class ThemeAppButtonUI extends MetalButtonUI implements MouseListener{
	Color color;
	private boolean isEntered = false;
	
	/**
	 * Any component that is not an AbstractButton gets null; each call builds a fresh instance, so
	 * the hover flag belongs to one button.
	 */
	public static ComponentUI createUI(JComponent b) {
		if( b instanceof AbstractButton )
			return new ThemeAppButtonUI((AbstractButton)b);
		else
			return null;
	}
		
	public ThemeAppButtonUI(AbstractButton b){
		
		b.setRolloverEnabled(true);
		// Listening here lets enter and exit events drive the outline; uninstallListeners removes
		// this listener again.
		b.addMouseListener(this);
	}

	@Override
	protected void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		b.removeMouseListener(this);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		
		if(((AbstractButton)c).isFocusPainted()){
			((AbstractButton)c).setFocusPainted(false);
		}
		// Rollover follows the enabled state, and the outline test below requires rollover, so a
		// disabled button never gets the outline.
		if(!((AbstractButton)c).isEnabled()){
			((AbstractButton)c).setRolloverEnabled(false);
		}else{
			((AbstractButton)c).setRolloverEnabled(true);
		}
		// green outline while the mouse is over a text button
		if((c instanceof JButton) && !(c.getParent() instanceof JComboBox) && (((JButton)c).getText() !=null) && ((JButton)c).isRolloverEnabled()){
			if(isEntered){
				Rectangle d = ((JButton)c).getBounds();
				g.setColor(Color.green);
				g.drawRect(0, 0, d.width-1, d.height-1);	
			}
		}
		super.paint(g, c);
		
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton btn) {
		// Outside a combo box the whole button area is filled white when pressed; buttons inside a
		// combo box keep Metal's pressed look.
		if(!(btn.getParent() instanceof JComboBox)){
			g.setColor(Color.white);
			g.fillRect(0,0,btn.getWidth(),btn.getHeight());
		}else{
			super.paintButtonPressed(g, btn);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		if(e.getSource() instanceof AbstractButton ){
			AbstractButton btn = (AbstractButton)e.getSource();

			isEntered = true;
			btn.repaint();
		}
	}

	public void mouseExited(MouseEvent e) {
		if(e.getSource() instanceof AbstractButton){
			AbstractButton btn = (AbstractButton)e.getSource();
			isEntered = false;
			btn.repaint();
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		
	}
	
	
}
