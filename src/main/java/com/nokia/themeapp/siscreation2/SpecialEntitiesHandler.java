package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles special entities
 */
class SpecialEntitiesHandler{
    /**
     * Map declarations
     */
    static Map SpecialTasks = new HashMap ();
    static Map SpecialCompGroups = new HashMap ();
    static Map SpecialComp = new HashMap ();
    static Map SpecialElements = new HashMap ();
    static Map SpecialParts = new HashMap ();
    static Set CompulsoryElements = new HashSet ();
    /**
     * Entity id -> id the entity is written under (see returnCorrectedId).
     */
    static Map correctedId = new HashMap ();
    /**
     * Phone specific entity attributes, e.g. "frame_tl" -> "ALIGN" for the frame parts.
     */
    static Map PhoneEntityAttributes = new HashMap ();

    /**
     * reference to the description file.
     */
    ThemeTextFileWriter descRef =  null;

    /**
     * Static information regarding the entities that are supposed to be handled locally
     */
    static{

        // Values name methods of this class that handle the keyed entity; keep them in step with
        // the method names.
        SpecialTasks.put ("COLOURS",
        		"writeTaskColoursData");

        SpecialComp.put ("Context Pane Icons",
        		"writeApplIconData");

        SpecialElements.put ("qsn_bg_screen",
        		"writeQsnBgScreen");
        SpecialElements.put ("qsn_bg_screen_idle",
        		"writeQsnBgIdleScreen");
    }

    /**
     * Creates the handler writing to the given description file.
     * @param fWriter the description file writer
     * @throws ThemeAppException
     */
    SpecialEntitiesHandler(ThemeTextFileWriter fWriter) throws ThemeAppException{
        descRef = fWriter;
    }

    /**
     * Each phone's handler fills the shared tables with its entries here.
     */
    public void initialize(){
    }

    /**
     * Runs before any entity is written.
     * @throws ThemeAppException
     */
    public void preProcess() throws ThemeAppException{
    }

    /**
     * Runs after all entities are written: writes the skin settings.
     * @throws ThemeAppException
     */
    public void postProcess() throws ThemeAppException{
        writeSkinSettings();
    }

    /**
     * @param id entity id
     * @return whether the entity may be written; every entity may unless a handler restricts it
     */
    public boolean allowedEntity(String id){
        return true;
    }

    /**
     * @param id entity id
     * @return the id the entity is written under (each phone's handler corrects it)
     */
    public String returnCorrectedId(String id){
        return id;
    }


    /**
     * Writes the application icon settings into the description file.
     * @param comp Component for which to write the settings.
     * @throws ThemeAppException
     */
    protected void writeApplIconData (Component comp) throws ThemeAppException{

        // Unselected components write nothing, not even their children.
        if (!comp.getSelectionForTransfer()){
            return;
        }

        Map spDefProps = descRef.getProperties();
        StringBuffer defBuff = null;
        List theList = comp.getChildren();
        for (int i = 0 ; i < theList.size() ; i++) {
            SkinnableEntity entity = (SkinnableEntity)theList.get(i);
            // Reset per child so a previous child's definition is never written again.
            defBuff = null;
        	// Children without an appuid attribute are written as plain bitmaps.
        	if ( entity.getAttributeValue("appuid") == null ) {
                BitmapItemDefinition bmpDef = new BitmapItemDefinition(spDefProps);
                defBuff = bmpDef.generateDefinition(entity);
                descRef.error(bmpDef.getErrorString());
        	}
        	else {
                ApplIconItemDefinition apIconDef = new ApplIconItemDefinition(spDefProps);
                defBuff = apIconDef.generateDefintion(entity);
                descRef.error(apIconDef.getErrorString());
        	}
            if (defBuff != null){
                Debug.out("Gen list for " + defBuff.toString());
                descRef.writeln (defBuff.toString());
            }

        }
    }

    /**
     * Writes the colour data into the description file.
     * @param task Task for which to generate the data
     * @throws ThemeAppException
     */
    protected void writeTaskColoursData(Task task) throws ThemeAppException{

    	// A null task writes nothing.
    	if ( task == null) {
    		return;
    	}

        if (!task.getSelectionForTransfer()){
            return;
        }

        StringBuffer theBuffer = null;
        Map spDefProps = descRef.getProperties();
        ColourItemDefinition colorDef = new ColourItemDefinition(spDefProps);
        theBuffer = colorDef.generateDefintion(task);
        if (theBuffer != null){
            Debug.out("Colour string :" + theBuffer);
            descRef.writeln (theBuffer.toString());
        }

    }

    /**
     * Generates the background definition for the bg screen for S60 2.8
     * @param comp
     * @throws ThemeAppException
     */
    protected void writeQsnBgScreen(Element comp) throws ThemeAppException{

        if (!comp.getSelectionForTransfer()){
            return;
        }

        StringBuffer theBuffer = generateBackgroundDefintionForS60_2_8(comp, "Background (Landscape)", 216);
        if (theBuffer != null){
            Debug.out("Background string ------------------->:\n" + theBuffer);
            descRef.writeln(theBuffer.toString());
            Debug.out("Finished writing background string ------------------->:\n");
        }
    }

    /**
     * Generates the background definition for the Idle bg screen for S60 2.8
     * @param comp
     * @throws ThemeAppException
     */
    protected void writeQsnBgIdleScreen(Element comp) throws ThemeAppException{

        if (!comp.getSelectionForTransfer()){
            return;
        }

        StringBuffer theBuffer = generateBackgroundDefintionForS60_2_8(comp, "Idle Background (Landscape)", 216);
        if (theBuffer != null){
            Debug.out("Idle Background string :--------------->:\n" + theBuffer);
            descRef.writeln (theBuffer.toString());
        }
    }

    /**
     * Special method for generating the definition for the background screen. An alternative
     * line is added before the END of each effect, and the bitmap of the named theme entity,
     * if present, is added as an extra effect before the last END.
     * @param comp entity to generate the definition for
     * @param themeEntityName name of the entity holding the extra bitmap
     * @param index alternative index
     * @throws ThemeAppException
     */
    protected StringBuffer generateBackgroundDefintionForS60_2_8(SkinnableEntity comp, String themeEntityName, int index) throws ThemeAppException{

        Map spDefProps = descRef.getProperties();
        ScaleableItemDefinition bgDef= new ScaleableItemDefinition(spDefProps);
        StringBuffer siData = bgDef.generateDefintion(comp );
        descRef.error(bgDef.getErrorString());
        if (siData == null){
            return null;
        }

        // Searches run on a lowercased copy, so effect headers and END markers match in any letter
        // case.
        String effectNameStart = "EFFECT UID=0x101F8748".toLowerCase();
        String endName = "END".toLowerCase();
        String lineEnd = "\r\n";
        String newLine = "";
        // With index 216 the inserted line reads "INT alt 217", while the extra bitmap effect
        // below uses "INT agt 216".
        String newLineStr = "INT alt " + (index + 1);
        int posStart = 0;
        int posEnd = 0;
        while(posStart != -1){
            // The copy is rebuilt on every pass because each insert shifts all later positions in
            // siData.
            String checkStr = siData.toString().toLowerCase();
            posStart = checkStr.indexOf(effectNameStart, posStart);
            if (posStart == -1){
                break;
            }
            // The first "end" at or after the effect header marks where that effect closes; the
            // alt line goes just before it.
            posEnd = checkStr.indexOf(endName, posStart);
            if (posEnd == -1){
                break;
            }
            newLine = "\t" + newLineStr + lineEnd + "\t";
            siData.insert (posEnd, newLine);
            // Resumes after the inserted text and its END. Example: END at 50 and "\tINT alt
            // 217\r\n\t" of 15 chars give 50 + 15 + 3 = 68.
            posStart = posEnd + newLine.length() + endName.length();
            Debug.out("New line :" + siData);
		}

        // Get the OUTPUT string
        String outPutStrName = "OUTPUT=";
        // This search is case-sensitive. The definition must hold "OUTPUT=" followed by a CRLF, or
        // the substring below throws.
        int outputStrPos = siData.indexOf(outPutStrName);
        int outputStrEndPos = siData.indexOf(lineEnd, outputStrPos);

        String outPutStrValue = siData.substring(outputStrPos + outPutStrName.length(), outputStrEndPos);
        Debug.out("OUTPUT DATA --->" + outPutStrValue);

        // Read masked bitmap from the external default background component
        SkinnableEntity maskedBitmap = descRef.getThemeObject().getSkinnableEntity(themeEntityName);

        if ( maskedBitmap != null) {
	        BitmapItemDefinition bmpDef = new BitmapItemDefinition(spDefProps);
	        bmpDef.setDefaultAttributeString(null);
			StringBuffer bitmap = bmpDef.generateBitmapDefinition(maskedBitmap);
			String altLine = "INT agt " + index;
	        if (bitmap != null){
	        	// Insert the masked bitmap effect before the last END
	        	String msg =
	        				"\tEFFECT UID=0x101F8748 INPUTA=none INPUTB=none OUTPUT=" + outPutStrValue + lineEnd +
	        				"\t\tBMP f " + bitmap + lineEnd +
	        				"\t\t" + altLine + lineEnd +
	        				"\t" + "END" + lineEnd;
	            // Case-sensitive, so only an uppercase END counts as the insertion point for the
	            // extra effect.
	            int insertloc = siData.lastIndexOf("END");
	            if (insertloc != -1){
	            	siData.insert(insertloc, msg);
	            }
	        }
        }

        // Both names are marked processed even when no masked bitmap was found or generated.
        descRef.addToProcessedList(comp.getIdentifier());
        descRef.addToProcessedList(themeEntityName);

        return siData;
    }


    /**
     * Writes the Skin settings data.
     */
    protected void writeSkinSettings() throws ThemeAppException{

        HashMap skinSettings = descRef.getThemeObject().getSkinSettings();
        if (skinSettings == null){
            return;
        }
        HashMap settingsData = null;
        String settID = null;
        String setValue;
        boolean setMandatory;
        // With an empty map the returned array is the one passed in, holding a single null, which
        // the null check below skips.
        String[] nIds = (String[])(skinSettings.keySet().toArray(new String[1]));

        for ( int i = 0; i < nIds.length ; i++) {
        	settID = nIds[i];
            settingsData = (HashMap)skinSettings.get(settID);
            if (settingsData != null){
                // Only the text "true", in any case, makes a setting mandatory; a missing
                // attribute counts as false.
                setMandatory = (new Boolean((String)settingsData.get(ThemeTag.ATTR_MANDATORY))).booleanValue();
                setValue = (String)settingsData.get(ThemeTag.ATTR_VALUE);

                /**
                 * If there is no value set , but this is a mandatory settings section,
                 * we then compulsority set the value from the default props
                 */
                if (setValue == null && setMandatory){
                    // The "default" entry is used only for mandatory settings that have no value.
                    setValue = (String)settingsData.get("default");
                }

                /**
                 * If we have a value that we need to write it to the description file, we do so
                 */
                if (setValue != null){
                    // From here the id is in item form; the line reads STRING IID=<id> "<value>",
                    // with the value written as-is.
                    settID = BasicItemDefinition.makeItemId (settID);
                    StringBuffer skSet = new StringBuffer();
                    skSet.append("STRING").append(" ");
                    skSet.append("IID").append("=");
                    skSet.append(settID).append(" ");
                    skSet.append("\"").append(setValue).append("\"");
                    descRef.writeln(skSet.toString());
                }
            }
        }
    }

}
