/*
 * Loads every IdMapping*.xml file in the configuration directory into one shared static map the
 * first time the class is used, then answers layout lookups by phone model, skin id and
 * orientation. The static block reads the directory from the property bundle, lists matching files
 * through FileFilter and hands each one to IdMappingsParser, which fills the same map. getLayouts
 * only reads that map and throws for missing input or an unknown phone.
 */
package com.nokia.themeapp.idmapping;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.parser.ThemeAppParserException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;

public class IdMappingsHandler {
    private static String mapppingFilesDir = null;
    /**
     * Shape as printIDMaps reads it: phone name to a HashMap of skin id to a three-element
     * LinkedHashSet array, with index 0 for portrait, 1 for landscape and 2 for all.
     */
    private static HashMap idMap = null;
    static {
        String configDir = IdMappingsConstants.IDMAPPINGS_DEFAULT_CONFIG_DIR;
        
        new Properties();
        try {
			// If the key or the bundle is missing, the exception is printed and the default
			// directory stays in use.
			configDir = ThemeAppBundle.getPropBundle().getString("IDMAPPINGS_CONFIG_DIR");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

        mapppingFilesDir = configDir;

        FileFilter filter = new FileFilter(IdMappingsConstants.IDMAPPING_STARTSWITH,
                IdMappingsConstants.IDMAPPING_ENDSWITH);
        // File.list returns null when the directory does not exist or cannot be read, which the
        // check below treats like an empty listing.
        String[] fileList = (new File(configDir)).list(filter);
        idMap = new HashMap();
        IdMappingsParser parser = new IdMappingsParser();
        if ((fileList == null) || (fileList.length <= 0)) {
            Debug.out("No Id mapping files found");
            // This ends the whole JVM during class initialization, so no caller of getLayouts ever
            // sees an empty map from this path.
            System.exit(-1);
        }

        for (int i = 0; i <fileList.length; i++) {
		    try {
        		// Every file adds into the same idMap. A file that fails to parse is printed and
        		// skipped, so the later files still load.
        		parser.doParsing(idMap, configDir + File.separator + fileList[i]);
			} catch (ThemeAppParserException e) {
				e.printStackTrace();
			}
        }
    }
    /**
     * Walks the map three levels deep and expects every array entry to be a non-null set.
     */
    private static void printIDMaps(HashMap idmap) {
        Debug.out("********** ID MAPPINGS **********");
        for (Iterator itr = idmap.keySet().iterator(); itr.hasNext();) {
            String phoneName = (String) itr.next();
            Debug.out("phoneName =  " + phoneName);
            Debug.out("idmap get class = " + idmap.get(phoneName));
            HashMap phoneMap = (HashMap) idmap.get(phoneName);
            for (Iterator phoneItr = phoneMap.keySet().iterator(); phoneItr.hasNext();) {
                String skinId = (String) phoneItr.next();
                Debug.out("Skin id = " + skinId);
                LinkedHashSet[] layoutSets = (LinkedHashSet[]) phoneMap.get(skinId);
                Debug.out("Layout length= " + layoutSets.length);
                for (int a=0;a<layoutSets.length; a++) {
                    if (a==0) Debug.out("Portrait mapping for skinId = " + skinId);
                    if (a==1) Debug.out("Landscape mapping for skinId = " + skinId);
                    if (a==2) Debug.out("Both mapping for skinId = " + skinId);
                    for (Iterator laySet = layoutSets[a].iterator(); laySet.hasNext();) {
                        String layout = (String) laySet.next();
                        Debug.out("Layout = " + layout);
                    }
                }
            }
        }
        
    }
    /*
     * throws ThemeAppException when idmappings do not exist, when phone Model is NULL
     * when skin id is NULL or does not contain any value, returns NULL when skinid does not 
     * exist for the phone model.
     */
    public static List getLayouts(String phoneModel, String skinId, String Orientation) throws ThemeAppException{
    	LinkedHashSet skinSet = null;
    	if (phoneModel == null || phoneModel.trim().length() <= 0) throw new ThemeAppException("Phone Model must be specified");
    	if (skinId == null || skinId.trim().length() <= 0) throw new ThemeAppException("Skin Id must be specified");
		// Both keys are lowercased before lookup, so "BaseGraphics" is looked up as "basegraphics"
		// and only lowercase keys in the map can match.
		skinId = skinId.toLowerCase();
       if (idMap == null) throw new ThemeAppException("Idmappings do not exist.");
       phoneModel = phoneModel.toLowerCase();
       if (idMap.containsKey(phoneModel)) {
    	   HashMap phoneMap = (HashMap)(idMap.get(phoneModel));
    	   if (phoneMap == null) throw new ThemeAppException("Idmappings for the requested phone model" + phoneModel + " do not exist.");
    	   // An unknown skin id gives null, while an unknown phone model throws below.
    	   if (phoneMap.containsKey(skinId)) {
    		  LinkedHashSet layout[] = (LinkedHashSet[])phoneMap.get(skinId);
    		  // Here index 2 is chosen by "all" or "both". Any other orientation leaves
    		  // skinSet null, as does a skin id without mappings. A null Orientation throws
    		  // NullPointerException. A copy of the set is returned as a List, so callers cannot
    		  // change the mapping.
    		  if (Orientation.equalsIgnoreCase("all") || Orientation.equalsIgnoreCase("both")) skinSet = layout[2];
    		  else if (Orientation.equalsIgnoreCase(IdMappingsConstants.IDMAPPING_PORTRAIT_ORIENTATION)) skinSet = layout[0];
    		  else if (Orientation.equalsIgnoreCase(IdMappingsConstants.IDMAPPING_LANDSCAPE_ORIENTATION)) skinSet = layout[1];
    		  
    	   } else return null;
       } else {
    	    throw new ThemeAppException(" Specified phone model "+phoneModel + " does not exist");
       }
       return skinSet == null ? null : new ArrayList(skinSet);

    }
    public static void main(String[] args){
    	Debug.setDebugFlag(true); // the layouts are listed through Debug, into Debug.txt in the working directory
    	try {
			// This first call runs the static loading, so with no mapping files the process exits
			// before the lookup.
			List layouts = IdMappingsHandler.getLayouts("BaseGraphics","qsn_bg_area_status","landscape");
			for (Iterator itr = layouts.iterator(); itr.hasNext();) {
				String layout = (String) itr.next();
				Debug.out("Layout = " + layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
