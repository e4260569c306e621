/*
 * Contract for a value-model editor, which builds its Swing panel and exchanges its parameter and
 * default maps as HashMaps.
 */
package com.nokia.themeapp.morphing.valuemodels;

import java.util.HashMap;

import javax.swing.JPanel;

public interface ValueModelUI {

    public abstract JPanel getUI();
    public abstract HashMap getUiMap();
    public abstract void setUiMap(HashMap param);
    public abstract HashMap getDefaultMap();
    public abstract void setDefaultMap(HashMap defaultMap);
}
