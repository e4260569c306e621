/*
 * Handles the theme entities that need custom output. initialize refills the static tables shared
 * through SpecialEntitiesHandler: task, component and element ids are mapped to the names of this
 * class's write methods, and frame parts are mapped to attributes. Each write method skips
 * entities not selected for transfer. It builds text with an item-definition class over descRef's
 * properties, passes the definition's error text to descRef.error and writes lines through
 * descRef.writeln. A list of allowed ids is read from a file once, when the class loads;
 * allowedEntity checks ids against it, and writeApplIconData uses it as a filter. The background
 * methods record the ids they handle with descRef.addToProcessedList.
 */
package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.Task;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SpecialEntitiesHandlerForS6028 extends SpecialEntitiesHandler
{
	/**
	 * Holds one entry per line of the allowed-entities file, in file order. It stays empty if the
	 * file cannot be opened, and then allowedEntity returns false for every id.
	 */
	private static List allowedEntitiesList = new ArrayList();
	
	static
	{
		try
		{
			// The file path comes from the bundle key ALLOWED_ENTITIES_PATH_28. I/O errors are
			// only printed, so the class still loads, keeping whatever lines were read before the
			// failure.
			String allowedEntitiesPath = ThemeAppBundle.getPropBundle().getString("ALLOWED_ENTITIES_PATH_28");
			
		    BufferedReader fp = new BufferedReader(new FileReader(allowedEntitiesPath));
		    
		    //save lines in an array
		    String line = null;
			allowedEntitiesList = new ArrayList();
			
			try
			{
				// Lines are stored as read, without trimming, so allowedEntity compares them
				// including any surrounding spaces.
				while((line=fp.readLine())!=null)
					allowedEntitiesList.add(line);
			}
			finally { fp.close(); }
		}
		catch(IOException ioe) { ioe.printStackTrace(); }
	}
	
	/**
	 * These static tables are shared by every handler class, so each is cleared before new entries
	 * go in. The values name write methods of this class, keyed by task name, component name or
	 * element id. correctedId is left empty.
	 */
	private static void clearAndAddSpecialJobs()
	{
		SpecialTasks.clear();
		SpecialCompGroups.clear();
		SpecialComp.clear();
		SpecialElements.clear();
		SpecialParts.clear();
		correctedId.clear();
		
		SpecialTasks.put("COLOURS", "writeTaskColoursData");
		
		SpecialComp.put("Context Pane Icons", "writeApplIconData");
		
		SpecialElements.put("qsn_bg_screen", "writeScaleableEntity");
		SpecialElements.put("qsn_bg_screen_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_status","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_lt","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_rt","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_status_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_lt_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_rt_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_navipane_solid","writeScaleableEntity");
		SpecialElements.put("qsn_bg_navipane_wipe","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_main","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_main_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_column_0","writeScaleableEntity");
		SpecialElements.put("qsn_bg_slice_list_0","writeScaleableEntity");
		SpecialElements.put("qsn_bg_column_A","writeScaleableEntity");
		SpecialElements.put("qsn_bg_slice_list_A","writeScaleableEntity");
		SpecialElements.put("qsn_bg_column_AB","writeScaleableEntity");
		SpecialElements.put("qsn_bg_slice_list_AB","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_control","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_control_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_lb","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_rb","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_lb_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_stacon_rb_idle","writeScaleableEntity");
		SpecialElements.put("qsn_bg_area_control_popup","writeScaleableEntity");
		SpecialElements.put("qsn_bg_slice_popup","writeScaleableEntity");
		SpecialElements.put("qsn_bg_slice_pinb","writeScaleableEntity");
		
	}
	/**
	 * Maps the nine frame parts to STRETCH, after dropping any entries another handler put there.
	 */
	private static void clearAndAddSpecialPhoneProperties()
	{
		PhoneEntityAttributes.clear();
		
		PhoneEntityAttributes.put("frame_tl", "STRETCH");
		PhoneEntityAttributes.put("frame_tr", "STRETCH");
		PhoneEntityAttributes.put("frame_bl", "STRETCH");
		PhoneEntityAttributes.put("frame_br", "STRETCH");
		PhoneEntityAttributes.put("frame_t", "STRETCH");
		PhoneEntityAttributes.put("frame_b", "STRETCH");
		PhoneEntityAttributes.put("frame_l", "STRETCH");
		PhoneEntityAttributes.put("frame_r", "STRETCH");
		PhoneEntityAttributes.put("frame_center", "STRETCH");
	}
	
	SpecialEntitiesHandlerForS6028(ThemeTextFileWriter descObj) throws ThemeAppException
	{
		super(descObj);
	}
	
	/**
	 * Rebuilds the shared tables, so the contents come from whichever handler called initialize
	 * last.
	 */
	public void initialize()
	{
		clearAndAddSpecialJobs();
		clearAndAddSpecialPhoneProperties();
	}
	
	public void writeApplIconData(Component comp) throws ThemeAppException
	{
		if(comp.getSelectionForTransfer()==false) return;
		
		Map attrMap = descRef.getProperties();
		List elemList = comp.getChildren();
		
		for(int i=0; i<elemList.size(); i++)
		{
			SkinnableEntity e = (SkinnableEntity)elemList.get(i);
			
			// If the configured class name is this class (case ignored), a child is written only
			// when descRef's entity processor allows its id. For any other class name, every child
			// passes this check.
			String fromAppusing = attrMap.get(ThemeTag.KEY_SKIN_SPLENTITY_CLASSNAME).toString();
			
			// only this handler filters the entities against the allowed list
			if( (!fromAppusing.equalsIgnoreCase("com.nokia.themeapp.siscreation2.SpecialEntitiesHandlerForS6028") || 
					descRef.splEntitiesProcessorObj.allowedEntity(e.getIdentifier())) == false)
			{
				continue;
			}
					
			BasicItemDefinition itemDef = null;
			StringBuffer itemStr = null;
			// A child without an appuid attribute gets a plain bitmap definition, and one with
			// appuid gets an application-icon definition. In both cases the error text goes to
			// descRef.error before the result is checked.
			if(e.getAttributeValue("appuid")==null)
			{
				//bitmapdefinition
				itemDef = new BitmapItemDefinition(attrMap);
				itemStr = itemDef.generateDefinition(e);
				descRef.error(itemDef.getErrorString());
			}
			else
			{
				//applicon definition
				itemDef = new ApplIconItemDefinition(attrMap);
				itemStr = ((ApplIconItemDefinition)itemDef).generateDefintion(e);
				descRef.error(itemDef.getErrorString());
			}
			
			// A null definition writes nothing for this child, and the loop goes on with the next
			// one.
			if(itemStr != null)
			{
				Debug.out("Gen list for " + itemStr.toString());
				descRef.writeln(itemStr.toString());
			}
		}
	}
	
	public void writeTaskColoursData(Task tsk) throws ThemeAppException
	{
		// this function is only for writing colour data for the style tasks
		
		if(tsk==null) return;
		if(tsk.getSelectionForTransfer()==false) return;
		
		Map colourMap = descRef.getProperties();
		ColourItemDefinition colDef = new ColourItemDefinition(colourMap);
		// The definition is built from the task as a whole. A null result writes nothing.
		StringBuffer colour = colDef.generateDefintion(tsk);
		
		if(colour!=null) 
		{
			Debug.out("Colour string :" + colour);
			
			descRef.writeln(colour.toString());
		}
	}
	
	
	/*
	 * commonly used fn for writing scalable entity
	 * */
	public void writeScaleableEntity(Element skinEle) throws ThemeAppException
	{
		if(skinEle.getSelectionForTransfer()==false) return;
		
		/* Generate the background aspects for this element. */
		Map attrMap = descRef.getProperties();
		ScaleableItemDefinition scalDefObj = new ScaleableItemDefinition(attrMap);
		StringBuffer retstr = scalDefObj.generateDefintion(skinEle);
		
		descRef.error(scalDefObj.getErrorString());
		// The id is marked processed even when the definition is empty and nothing is written.
		descRef.addToProcessedList(skinEle.getIdentifier());
		
		if(retstr!=null && retstr.length()>0) 
		{
			Debug.out("Background string ------------------->:\n" + retstr);
			descRef.writeln(retstr.toString());
			Debug.out("Finished writing background string ------------------->:\n");
		}
	}

	/**
	 * Builds a scalable definition for body, then adds an alt weight to each effect block. If
	 * entity wght yields a bitmap, it also adds one more effect block. Returns null when body is
	 * null or no definition is generated.
	 */
	protected StringBuffer generateBackgroundDefintionForS60_2_8(SkinnableEntity body,String wght,int propagate) throws ThemeAppException
	 {
		 Map layoutProperties = descRef.getProperties();
		 StringBuffer bgDefinition = new StringBuffer();
		 
		 if(body==null) return null;
		 
		 ScaleableItemDefinition e = new ScaleableItemDefinition(layoutProperties);
		 bgDefinition = e.generateDefintion(body);
		 descRef.error(e.getErrorString());
		 
		 if(bgDefinition == null)
			 return null;

		 final String effect_marker = "EFFECT UID=0x101F8748".toLowerCase();
		 final String end_marker = "END".toLowerCase();
		 final String end_str = "\r\n";
		 
		 String weightvalue = "INT alt " + (propagate+1);
		 String effectstr = "";
		 
		 String lStr;
		 int pos = 0, endpos, subend;
		 
		 // insert the alt value before the END of every effect block
		 while(pos != -1)
		 {
			// The buffer is lowercased again on every pass because each insert shifts later
			// positions. The marker search is case-insensitive, while the inserts go into the
			// original text.
			lStr = bgDefinition.toString().toLowerCase();
			
			pos = lStr.indexOf(effect_marker, pos);
			
		 	if(pos == -1)
		 		break;
		 
		 	endpos = lStr.indexOf(end_marker, pos);
		 	
		 	if(endpos == -1)
		 		break;
		 	
		 	// With propagate 0, this inserts a tab, "INT alt 1", CRLF and two tabs just before the
		 	// block's END, so END stays the block's last token.
		 	effectstr = "\t" + weightvalue + end_str + "\t\t";
		 	
		 	bgDefinition.insert(endpos, effectstr);
		 	
		 	Debug.out("New line :" + bgDefinition);
		 	
		 	// Skips past the inserted text and the END so the next search starts after this block.
		 	// The loop stops when no further effect marker, or no END after one, is found.
		 	pos = endpos + effectstr.length() + end_marker.length();
		 } //end while
		 
		 String effectOutput = "OUTPUT=";
		 // The OUTPUT value runs from the first case-sensitive OUTPUT= to the end of that line.
		 int	pos_effectOutput = bgDefinition.indexOf(effectOutput);
		 int pos_endl = bgDefinition.indexOf(end_str, pos_effectOutput);
		 
		 String output_value = bgDefinition.substring(pos_effectOutput + effectOutput.length(), pos_endl);
		 // Drops a MININTERVAL part together with the character before it. For example, the value
		 // "x MININTERVAL=5" becomes "x".
		 if(output_value.indexOf("MININTERVAL") != -1)
		 		output_value = output_value.substring(0, output_value.indexOf("MININTERVAL") - 1);
		 
		 Debug.out("OUTPUT DATA --->" + output_value);
		 
		 String outputToken = output_value;
		 //get the correct element
		 
		 SkinnableEntity otherEntity = descRef.getThemeObject().getSkinnableEntity(wght);
		 
		 if(otherEntity != null)
		 {
			  BitmapItemDefinition bmpEffect = new BitmapItemDefinition(layoutProperties);
			  bmpEffect.setDefaultAttributeString(null);
			  StringBuffer tmpStr = bmpEffect.generateBitmapDefinition(otherEntity);
			  // The added block reuses the first effect's OUTPUT token and names the bitmap with
			  // BMP f. It carries "INT agt" equal to propagate, one less than the alt value
			  // inserted above.
			  String bitmapID  = "INT agt " + propagate;
			  
			  if(tmpStr != null)
			  {
				String  finalBMPID = "";
				
				 String effect_source = "\tEFFECT UID=0x101F8748 INPUTA=none INPUTB=none" + " OUTPUT=" + outputToken  + end_str +
				  "\t\t" +   "BMP f " + tmpStr + end_str +
				  "\t\t" + bitmapID + end_str +
				  "\t" + "END" + end_str ;
				 
				 // The added block goes before the last case-sensitive END in the buffer.
				 int finalPos = bgDefinition.lastIndexOf("END");
				 
				 if(finalPos != -1)
					 bgDefinition.insert(finalPos, effect_source);
			  }
		 }
		 
		 //Mark element as taken care of
		 descRef.addToProcessedList(body.getIdentifier());
		 // Both ids are marked processed, even when no bitmap block was added.
		 descRef.addToProcessedList(wght);
		 
		 return bgDefinition;
	 }
	
	public void writeSkinSettings() throws ThemeAppException
	{
		HashMap map = descRef.getThemeObject().getSkinSettings();
		
		if(map==null) return;
		
		// now we have to start writing the skin settings details
		
		String[] keys = (String[])( map.keySet().toArray( new String[1]) );
		
		for(int i=0; i<keys.length; i++)
		{
			String key = keys[i];
			HashMap currSettings = (HashMap)map.get(key);
			
			if(currSettings==null) continue;
			
			// A missing mandatory flag parses as false, so such a setting is written only when it
			// has its own value.
			boolean isMandatory = (new Boolean((String) currSettings.get(ThemeTag.ATTR_MANDATORY))).booleanValue();
			String value = (String) currSettings.get(ThemeTag.ATTR_VALUE);
			
			// mandatory items must be written
			if(value==null && isMandatory)
			{
				// A mandatory setting without a value falls back to its default entry. A setting
				// still without a value is skipped below.
				value= (String) currSettings.get("default");
			}
			
			if(value==null) continue;
			
			// okay, now lets write this item now
			String id = BasicItemDefinition.makeItemId(key);
			StringBuffer str = new StringBuffer();
			
			str.append("STRING").append(" ");
			str.append("IID").append("=");
			str.append(id).append(" ");
			// Produces a line such as STRING IID=<id> "<value>", where the value is quoted as is,
			// with no escaping.
			str.append("\"").append(value).append("\"");
			
			descRef.writeln(str.toString());
		}
	}
	/**
	 * Scans the list in order, ignoring case, and skips null and non-String entries. An empty list
	 * rejects every id.
	 */
	public boolean allowedEntity(String entityIdToCheck)
	{
		boolean retVal = false;
		for(int i=0;i<allowedEntitiesList.size();i++)
		{
			if(allowedEntitiesList.get(i) != null)
			{
				if(allowedEntitiesList.get(i) instanceof String && allowedEntitiesList.get(i).toString() != null)
				{
					if(allowedEntitiesList.get(i).toString().equalsIgnoreCase(entityIdToCheck))
					{
						retVal = true;
						break;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Returns the mapped id if correctedId has one, otherwise oldId unchanged. The initialize of
	 * this class leaves correctedId empty, so oldId comes back unless other code adds entries.
	 */
	public String returnCorrectedId(String oldId)
	{
		if(correctedId.containsKey(oldId))
			return correctedId.get(oldId).toString();
		return oldId;
	}
}
