/*
 * Label whose constructors pass text, icon and horizontal alignment (a SwingConstants value)
 * straight to JLabel.
 */
package com.nokia.themeapp.guicomponents;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ThemeLabel extends JLabel{
    
    
    
    public ThemeLabel(){
        super();
    }

    public ThemeLabel( Icon image ){
        super( image );
    }
     
    public ThemeLabel( String label, Icon image, int horzIndx ){
        super( label,image,horzIndx);
    }
    public ThemeLabel( String label, int horzIndx ){
        super( label,horzIndx);
    }
    
    public ThemeLabel(String label){
        super(label);
    }
    
    public ThemeLabel(Icon image,int horz){
        super(image,horz);
    }
    
    
    
}
