package com.nokia.themeapp.parser;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class ThemeEntityResolver implements EntityResolver {
    String dtdPath = null;
    
    /**
     * Simple constructor which accepts a dtdPath parameter.
     * 
     * @param path The path to the dtd file.
     */
    public ThemeEntityResolver(String path) {
        dtdPath = path;
    }
    
    /**
     * The resolveEntity method.
     * 
     * @param publicId (Not used) The unique publicId referencing the external entity in the DTD declaration
     * @param systemId (Not used) The location of the dtd file.
     * @return InputSource object containing the data that is pointed to by the dtdPath in the constructor.
     */
    public InputSource resolveEntity(String publicId, String systemId) {
        // Both ids are ignored, so every external entity the parser asks for resolves to the one
        // DTD file given at construction.
        return new InputSource("file:///" + dtdPath);
    }
}
