/*
 * Button that either gets a rollover border or uses ThemeColorButtonUI, which turns rollover off
 * and paints the pressed state white.
 */
package com.nokia.themeapp.guicomponents;

import com.nokia.themeapp.general.RolloverBorder;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ThemeButton extends JButton{
    
    
    
    /**
     * Set only by the two-argument constructor when useBorder is false; otherwise it stays null.
     */
    ThemeColorButtonUI ui = null; //UI that disables rollover
    
    public ThemeButton(){
        super();
    }

    
    public ThemeButton(String text,boolean useBorder) {
        super(text);
        if(useBorder) {
        	this.setBorder(RolloverBorder.createEmptyBorder());
        } else {
        	ui = new ThemeColorButtonUI(this);
        	this.setUI(ui);
        }
    }

    
    public ThemeButton(String text) {
        super(text);
    }


    public ThemeButton(ImageIcon image) {
        super(image);
    }


    
}
