/*
 * Metal button UI that turns off rollover on its button and paints the pressed state as a plain
 * white fill.
 */
package com.nokia.themeapp.guicomponents;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.plaf.metal.MetalButtonUI;

class ThemeColorButtonUI extends MetalButtonUI{

   
    public ThemeColorButtonUI(AbstractButton b){
        super();
        // Changes the button given here, which is the button that ThemeButton installs this UI on.
        b.setRolloverEnabled(false);
    }

    protected void paintButtonPressed( Graphics g,AbstractButton b )
    {
         // Buttons inside a combo box keep Metal's normal pressed look; all other buttons are
         // filled white across their full width and height.
         if ((b.getParent() instanceof JComboBox)){       
            super.paintButtonPressed(g,b);
        } else{
        g.setColor(Color.white);
        g.fillRect(0,0,b.getWidth(),b.getHeight());
        }
    }
    
}
