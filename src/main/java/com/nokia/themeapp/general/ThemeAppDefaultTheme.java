package com.nokia.themeapp.general;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * This class defines the colors used for implementing the Look and Feel of the Application.
 *
 */
public class ThemeAppDefaultTheme extends DefaultMetalTheme {

    /**
     * Metal theme colours, darkest first. Each step adds 51 to every channel (102, 153, 204). The
     * primary set is bluish and the secondary set is neutral grey.
     */
    private final ColorUIResource primary1Color = new ColorUIResource(102, 102, 153);
    private final ColorUIResource primary2Color = new ColorUIResource(153, 153, 204);
    private final ColorUIResource primary3Color = new ColorUIResource(204, 204, 255);

    private final ColorUIResource secondary1Color = new ColorUIResource(102, 102, 102);
    private final ColorUIResource secondary2Color = new ColorUIResource(153, 153, 153);
    private final ColorUIResource secondary3Color = new ColorUIResource(204, 204, 204);
    
    /**
     * Returns the name of the theme.
     * @return Name of the theme
     */
    public String getName() {
        return "SkinAppDefaultTheme";
    }
    
    /**
     * Returns the primary color of the theme.
     * @return Primary color 1
     */
    protected final ColorUIResource getPrimary1() {
        // The getters are final, so subclasses cannot change these colours. MetalLookAndFeel reads
        // the theme's colours through them.
        return primary1Color;
    }
    
    /**
     * Returns the primary color of the theme.
     * @return Primary color 2
     */
    protected final ColorUIResource getPrimary2() {
        return primary2Color;
    }
    
    /**
     * Returns the primary color of the theme.
     * @return Primary color 3
     */    
    protected final ColorUIResource getPrimary3() {
        return primary3Color;
    }
    
    /**
     * Returns the secondary color of the theme.
     * @return Secondary color 1
     */   
    protected final ColorUIResource getSecondary1() {
        return secondary1Color;
    }
    
    /**
     * Returns the secondary color of the theme.
     * @return Secondary color 2
     */
    protected final ColorUIResource getSecondary2() {
        return secondary2Color;
    }
    
    /**
     * Returns the secondary color of the theme.
     * @return Secondary color 3
     */
    protected final ColorUIResource getSecondary3() {
        return secondary3Color;
    }
}
