/*
 * Reads sound attributes from the first image layer of the inherited ThemeGraphic data.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.Map;

/**
 * Implements sound object representation in nttf model.
 */
public class Sound extends ThemeGraphic {
     
    public String getAttribute(String attribute) {
        String value = null;
        if (this != null) {
            try {
                // Only the first image layer is consulted.
                ImageLayer layer = (ImageLayer) getImageLayers().get(0);
                Map layerAttributes = layer.getAttributes();
                // Returns null when that layer does not have the attribute.
                if (layerAttributes.containsKey(attribute)) {
                    value = layer.getAttribute(attribute);
                }
            } catch (ThemeAppException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }
    
}
