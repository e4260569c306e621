package com.nokia.themeapp.parser;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;

import java.io.FileInputStream;

import org.xml.sax.InputSource;

/**
 * Subclasses read the file named by getParseFile and fill an S60Theme through parseLean or
 * parseFat.
 */
public abstract class ThemeParser {
    private String fileName;
    public boolean isNewSkin = false;
    
    /**
     * The ThemeParser class constructor call.
     * @param fileName The path to an xml file declared as String.
     * @throws ThemeAppParserException on error
     */
    public ThemeParser(String fileName) throws ThemeAppParserException {
        // Only stores the name; the file is first opened in getInputSource.
        setParseFile(fileName);
    }
    
    /**
     * Sets the flag that marks the skin as new.
     */
    public void setIsNew(boolean isnew) {
        isNewSkin = isnew;
    }

    public boolean isNew(boolean isNewSkin) {
        return this.isNewSkin;
    }
    
    /**
     * Sets the XML filename that will be parsed.
     * 
     * @param file A String containing the XML filename to be parsed.
     */
    public void setParseFile(String file) {
        fileName = file;
    }
    
    /**
     * Returns the XML filename that will be parsed.
     * 
     * @return The filename of the XML file to be parsed.
     */
    public String getParseFile() {
        return fileName;
    }
    
    /**
     * The public parseLean abstract function.
     * 
     * @param st An S60Theme instance being updated with information parsed from the skin definition files.
     * @throws ThemeAppParserException on error
     */
    public abstract void parseLean(S60Theme st) throws ThemeAppParserException;
    
    /**
     * The public parseFat abstract function.
     * 
     * @param st An S60Theme instance being updated with information parsed from the skin definition files.
     * @throws ThemeAppParserException on error
     */
    public abstract void parseFat(S60Theme st) throws ThemeAppParserException;
        
    
    /**
     * Helper function to return an InputSource object for reading the contents of an xml file.
     * 
     * @param file The filename in the form <path>/<filename>.xml
     * @return An InputSource objected used in accessing the contents of the file.
     * @throws ThemeAppParserException on error 
     */
    InputSource getInputSource(String file) throws ThemeAppParserException {
        String config_path = "file:///" + ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
        String file_sys = "file:///" + file;
        FileInputStream input_stream = null;
        try {
            // The stream goes into the returned InputSource unclosed, so whoever parses it must
            // close it.
            input_stream = new FileInputStream(file);
        } catch (Exception ex) {
            // Any open failure becomes a ThemeAppParserException that carries only the original
            // message.
            throw new ThemeAppParserException("Xml file not found " + ex.getMessage());
        }

        InputSource input_source = new InputSource(input_stream);
        // A system id lets the parser resolve relative references in the document against the
        // file's own location.
        input_source.setSystemId(file_sys);
        
        return input_source;
    }
}
