package com.nokia.themeapp.effects;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.effects.layers.EffectsDialog;
import com.nokia.themeapp.effects.layers.LayerData;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.effects.layers.LayerTree;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Comment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**Representation Of Plugin in Runtime
 * Contains all properties of Plugins From Xml
 *
 */
public class EffectObject implements ChangeListener,ItemListener,ActionListener,Cloneable,EventHandler,MouseListener,FocusListener 
{						  
	private String name;
	private String brightness;
	private String threshold;
	/**
	 * Checkbox shown in the layer tree row built by getCheckUI; the XML constructor makes this
	 * object its action listener.
	 */
	private JCheckBox checkUI = null;
	/**
	 * Attributes of the XML effect element plus the "outputParams" and "uiParams" lists; getName,
	 * getAttribute and the static lookups read its "name", "type" and "uiname" entries.
	 */
	private HashMap AttributeMap = null;
	/**
	 * Effect name to that effect's AttributeMap, filled by setValues; a later effect with the same
	 * name replaces the earlier entry.
	 */
	private static HashMap mapList = new HashMap();
	/**
	 * Registry of every EffectObject built from a node, in construction order; get, getEffect,
	 * getName(String) and populateCombo search it front to back and return the first
	 * case-insensitive match.
	 */
	private static ArrayList list = new ArrayList();
	/**
	 * The part of the registry whose "type" attribute is "0".
	 */
	private static ArrayList onLayerlist = new ArrayList();
	private static HashMap controlMap = new HashMap();
	private int dummySpaceBetweenControls = 5;
	private int dummySpaceFromCorner = 11;	
	/**
	 * Text fields in getPanel rows are sized minWidth by minHeight, 30 by 15 pixels.
	 */
	private int minHeight = 15;
	private int minWidth = 30;
	private JSlider bSlider;
	private int opacValue = 0;
	/**
	 * Last combo selection recorded by actionPerformed; starts at "Normal".
	 */
	private String ComboValue = "Normal";
	private JSlider slider;
	private JTextField text2;
	private JTextField opacText;
	private JTextField text1;
	private HashMap text1Map = null;
	private int txtstring;
	private int txtstring1;
	private int sliderValue;
	private int X = 0;
	private int Y = 0;
	private int cellsize =0;
	private JComboBox combo;
	private boolean isSelected = false;
	private JPanel panel = null;
	/**
	 * Written by the coordinate, cell-size, brightness and threshold setters under the single key
	 * "garbage", so only the latest such write survives. Only the XML constructor creates it, and
	 * clones share it.
	 */
	private HashMap AttrMap = null;    
    private GridBagLayout gb;    
    private GridBagConstraints gbc;
    private JLabel arrow;
    /**
     * Counts registrations for the Update_Layer_Data event; once it is nonzero, later instances
     * skip registering, so one object answers that event for all.
     */
    static int i = 0;
    /**
     * UI parameter maps keyed by their "uiname"; the TreeMap iterates in name order, which is why
     * getPanel places rows by "pos" instead of by iteration.
     */
    private SortedMap uiAttributesMap;  
    /**
     * Output parameter maps keyed by their "name"; setOutputAttributes writes "value" entries into
     * them.
     */
    private HashMap OutputAttributeMap; 
    private List uiList;
    private List ParamList;
    private JTextField text; 
    /**
     * Raised by stateChanged when a slider moves and cleared by fireSliderValueChanged, so a mouse
     * release or an Enter with no movement since the last commit does not rerun the effect chain.
     */
    private boolean stateChanged = false;
    private int sliderVal = 0;
    private String comboValue = "";
    private String textValue = "";
    private String OldComboVal = "";
    private String OldTextVal = "";
    private int OldSliderVal = 0;
    /**
     * Clone of the edited effect taken on the first committed edit; each later commit stores the
     * parameter's previous value into it, and restoreObject swaps its UI map back in.
     */
    private EffectObject object = null;
    /**
     * Option label to index string for the "AlphaBlending" combo, refilled whenever getPanel
     * builds that combo; channelMap and convolveMap do the same for "ChannelBlending" and
     * "Convolution". They are static, so all instances share them.
     */
    public static HashMap alphaMap = new HashMap();
    public static HashMap channelMap = new HashMap();
    public static HashMap convolveMap = new HashMap();
    /**
     * Static flag that is only read and written through isChanging and setChanging.
     */
    private static boolean changing = false;

    /**
     * Leaves every map, list and the checkbox null; only the XML constructor builds them, so most
     * methods below need an object made from a node.
     */
    public EffectObject(){    	 
    }
	/**
	 * Creates Plugin with all Properties
	 * @param node Plugin Node in XML
	 */
    public EffectObject(Node node)
    { 
        AttrMap = new HashMap();
        isSelected = true;
        checkUI = new JCheckBox();
        panel = new JPanel();
        panel.setLayout(null);
        AttributeMap = new HashMap();
        uiAttributesMap = new TreeMap();
        OutputAttributeMap = new HashMap();
        uiList = new ArrayList(); 
        ParamList = new ArrayList();
        // Must run after all maps and lists above exist, because it fills AttributeMap, ParamList,
        // uiList and both keyed maps.
        setValues(node);
        list.add(this);
        // An effect element without a "type" attribute makes this comparison throw
        // NullPointerException, so every effect node needs one.
        if(getAttribute("type").equalsIgnoreCase("0"))
        	onLayerlist.add(this);
        checkUI.addActionListener(this);
        // Registration happens only once the layer dialog's event manager exists; objects built
        // earlier leave i at zero so a later one can still register.
        if(i==0 && LayerDialog.localEventManager != null){ 
	        LayerDialog.localEventManager.registerEvent(EventTag.Update_Layer_Data, this);
	        i++;
	    }
    }
    
    /**
     * Copies each attribute of an "effect" element into AttributeMap, hands every child node to
     * setChildValues, then files AttributeMap in mapList under pName, which stays empty when no
     * name attribute was read. A node with any other name contributes only its children.
     */
    public void setValues(Node node)
    {    		    	
        String pName = "";        

		if(node.getNodeName().equals("effect"))
		{
			NamedNodeMap pAttrList = node.getAttributes();
			for (int i = 0; i < pAttrList.getLength(); ++i) 
			{
				Node pAttr = pAttrList.item(i);
				
				AttributeMap.put(pAttr.getNodeName(), pAttr.getNodeValue());
				if (pAttr.getNodeName().equals("name")) 
					pName = pAttr.getNodeValue();												
				
			}
		}

		// Text and comment children between elements are passed as well; setChildValues leaves
		// them out because their node names match neither branch.
		if(node.hasChildNodes())
    	{	
    		NodeList NodeList = node.getChildNodes();
    		for(int i = 0; i < NodeList.getLength(); ++i)
    		{
    			setChildValues(NodeList.item(i));    			  
    		}
    	}		

        mapList.put(pName, AttributeMap);        
                   
    }

    /**
     * Object.clone makes a shallow copy that shares AttributeMap, OutputAttributeMap, both lists
     * and all Swing fields with the original. Only the UI map and each parameter map inside it are
     * copied, so writing a "value" on the clone leaves the original's parameter values untouched.
     */
    public EffectObject Clone(){
    	EffectObject obj = null;
    	try{
			obj = (EffectObject)clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
    	TreeMap t = (TreeMap)obj.getUiAttributesMap().clone();
    	for(Iterator it= t.keySet().iterator();it.hasNext();){
    		String key = (String)it.next();
    		HashMap map = (HashMap)t.get(key);
    		if(map != null){
    			// The copied parameter maps are shallow too, but their entries are strings, so
    			// replacing a value in one copy never shows in the other.
    			t.put(key, (map.clone()));
    		}
    	}
    	obj.setUiAttributesMap(t);
    	if(obj != null){
    		return obj;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Both branches collect every XML attribute of the child into a fresh map. A param child is
     * appended to ParamList and keyed by "name" in OutputAttributeMap; a uiparam child is appended
     * to uiList and keyed by "uiname" in uiAttributesMap. Duplicate names keep both maps in the
     * list but only the later one in the keyed map. Any other node returns an empty map and
     * changes nothing.
     */
    private HashMap setChildValues(Node n)
    {
    	HashMap pAttribMap = new HashMap();
    	if(n.getNodeName().equalsIgnoreCase("param"))
		{					
			NamedNodeMap lAttrList = n.getAttributes();
			
			for(int j = 0; j < lAttrList.getLength(); ++j)
			{
				Node attr = lAttrList.item(j);                            
                pAttribMap.put(attr.getNodeName(), attr.getNodeValue());
			}			
			ParamList.add(pAttribMap);			
			// The same list object is stored each time, so "outputParams" always holds every param
			// read so far.
			AttributeMap.put("outputParams", ParamList);	
			OutputAttributeMap.put((String)pAttribMap.get("name"), pAttribMap);
		}
		else if(n.getNodeName().equalsIgnoreCase("uiparam"))
		{
			NamedNodeMap lAttrList = n.getAttributes();
			
			for(int j = 0; j < lAttrList.getLength(); ++j)
			{
				Node attr = lAttrList.item(j);                            
                pAttribMap.put(attr.getNodeName(), attr.getNodeValue());
			}
			uiList.add(pAttribMap);
			AttributeMap.put("uiParams", uiList);	
			// A TreeMap with natural ordering rejects a null key, so a uiparam without "uiname"
			// makes this put throw NullPointerException.
			uiAttributesMap.put((String)pAttribMap.get("uiname"), pAttribMap);
		}

		return pAttribMap; 
    }
    /**
     * Set parameters to Plugin Effect
     * @param map Map contain all paramaters
     */
    public void setAttributes(HashMap map)
    {    
    	// Entries of map overwrite attributes with the same key, "name" included, which changes
    	// how the registry lookups find this effect.
    	AttributeMap.putAll(map);
    }
/**
 * get All parameter of Plugin Effect
 * @return All properties of PLugin , HashMap
 */
    public HashMap getAttributes()
    {
    	return AttributeMap;
    }
    /**
     * Set Parameters To PLugin Effect
     * @param key Key of Map
     * @param val Value in Map
     */
    public void setAttributes(String key,String val)
    {
    	AttributeMap.put(key, val);
    }
    public String getName()
    {
    	return (String) AttributeMap.get("name");
    }
    /**
     * Get Value of Specified key
     * @param key 
     * @return value
     */
    public String getAttribute(String key)
    {
    	return (String) AttributeMap.get(key);
    }
    /**
     * The value models offered for animating this effect's parameters, from the effect's
     * "valueModels" attribute (comma-separated value-model names, e.g. "PolyLine1DValueModel").
     * @return model name to model name in the listed order, or null when the effect names none
     */
    public HashMap getValueModelMap()
    {
    	// Example: "A, B" splits into "A" and " B", which are trimmed to keys and values A and B;
    	// the LinkedHashMap keeps the listed order and collapses a repeated name into one entry.
    	String names = AttributeMap == null ? null : (String) AttributeMap.get("valueModels");
    	if (names == null || names.trim().length() == 0)
    		return null;
    	HashMap map = new java.util.LinkedHashMap();
    	String[] list = names.split(",");
    	for (int j = 0; j < list.length; j++)
    		map.put(list[j].trim(), list[j].trim());
    	return map;
    }
    /**
     * @return the value model first offered when a parameter of this effect is animated (the
     *         effect's "preferredValueModel" attribute), or null when it names none
     */
    public String getPrefferedValueModel()
    {
    	return AttributeMap == null ? null : (String) AttributeMap.get("preferredValueModel");
    }
    /**
     * Remove Spcified Key 
     */
    public void removeAttribute(String key)
    {
    	AttributeMap.remove(key);
    }
    /**
     * Get a Clone of Effect with Specified Name
     * @param key  name of Effect
     * @return Clone of Effect
     */
    public static EffectObject getEffect(String key)
    {
    	// Returns a clone, so callers may change its parameter values without touching the
    	// registry entry that get returns.
    	for(int i = 0; i < list.size(); i++)
    	{
    		if(((EffectObject)list.get(i)).getName().equalsIgnoreCase(key))
    			return ((EffectObject)list.get(i)).Clone();
    	}
    	
    	return null;
    }
    /**
     * Get a Object of Effect with speccified Name
     * @param key Name Of Effect
     * @return Effect
     */
    public static EffectObject get(String key)
    {
    	// Returns the registry's own object, so value changes made through it are seen by every
    	// later get and by clones taken afterwards.
    	for(int i = 0; i < list.size(); i++)
    	{
    		if(((EffectObject)list.get(i)).getName().equalsIgnoreCase(key))
    			return ((EffectObject)list.get(i));
    	}
    	
    	return null;
    }
    
    /**
     * all parameters of Plugin that are not textnode &commentnode
     * @return  list of the HashMap keys of AttributeMap
     */
    public ArrayList getAttributesForUI()
    {
    	// Only keys that are themselves HashMap instances are collected; string keys such as
    	// attribute names are passed over.
    	ArrayList list = new ArrayList();
    	for(Iterator i = AttributeMap.keySet().iterator() ; i.hasNext(); )
    	{
    		Object key = i.next();
    		
    		if(!(key instanceof Text) && !(key instanceof Comment))
    		{
    			if(key instanceof HashMap)
    				list.add((HashMap)key);
    		}
    		
    	}
    	
    	return list;
    }
    /**
     * 
     * @return all live objects of Effects
     */
    public static ArrayList getList()
    {
    	// The registry itself, not a copy; changes to it affect every static lookup.
    	return list;
    }
    /**
     * Return Panel Representing Plugin parameters
     */
    public JPanel getPanel()
    {
    	// Builds a fresh panel on each call. The slider, text2, text and combo fields are
    	// overwritten for every row of their kind, so afterwards each refers to the last such row
    	// built.
    	JPanel parent = new JPanel();
    	JPanel subParent = new JPanel();
		subParent.setLayout(new BoxLayout(subParent, BoxLayout.Y_AXIS));    	
        parent.setLayout(new BoxLayout(parent, BoxLayout.Y_AXIS));
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    	JLabel titleLabel = new JLabel("Parameters");
		titlePanel.setBorder(new MatteBorder(2,2,2,2,Color.BLACK));
		JPanel subPanel = new JPanel();
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
        // seq counts from 1, and each pass picks the entry whose "pos" equals seq, so rows appear
        // in pos order whatever the uiname order. Every uiparam needs a numeric pos, and the
        // values must run from 1 to the entry count without gaps, or getMap returns null and the
        // next lookup throws. Example: uinames "a" with pos 2 and "b" with pos 1 give the "b" row
        // first.
        int seq = 1;
		for (Iterator i = getUiAttributesMap().keySet().iterator(); i.hasNext();)
        {
			    HashMap map = (HashMap) getUiAttributesMap().get((String)i.next());
				HashMap pUiAttr = getMap(getUiAttributesMap(), seq);
	        	String key = getName(getUiAttributesMap(),pUiAttr, seq);        	
	        	seq++;
				// Compared ignoring case; a uiType other than JSlider, JTextField or JComboBox
				// produces no row.
				String uiType = (String)pUiAttr.get("uiType");
				
				 if(uiType.equalsIgnoreCase("JSlider"))
		    	{
					JPanel singlePanel = new JPanel();
					singlePanel.setLayout(new BoxLayout(singlePanel, BoxLayout.X_AXIS));
					// The handlers cut the label at its first colon to get back the caption they
					// match against, so "Red" becomes "Red:" here and "Red" again there; a caption
					// that itself contains a colon is cut short and never matches.
					JLabel caption = new JLabel((String)pUiAttr.get("caption")+":");
				    caption.setFont(new Font(caption.getFont().getName(),Font.PLAIN,caption.getFont().getSize()));
					 caption.setMinimumSize(new Dimension(70,11));
					 caption.setPreferredSize(new Dimension(70,11));
					 caption.setMaximumSize(new Dimension(70,11));
					slider = new JSlider();
					if(pUiAttr.get("minVal") != null)
						slider.setMinimum(new Integer((String)pUiAttr.get("minVal")));
					if(pUiAttr.get("maxVal") != null)
						slider.setMaximum(new Integer((String)pUiAttr.get("maxVal")));
					// The value comes from getAttributeValue, the stored "value" or else
					// "defaultVal", but only when the uiparam declares a defaultVal; it is set
					// after the minimum and maximum, so it is clamped into the declared range
					// rather than the slider's initial 0 to 100.
					if(pUiAttr.get("defaultVal") != null)
						slider.setValue(new Integer((String)getAttributeValue(key)));
					slider.setMaximumSize(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));
					// Movement only mirrors the value into the text field through stateChanged;
					// the value is committed on mouse release or on Enter in the text field, both
					// through fireSliderValueChanged.
					slider.addChangeListener(this);
					slider.addMouseListener(this);
					
					text2 = new JTextField();
					text2.setText(new Integer(slider.getValue()).toString());
					text2.setPreferredSize(new Dimension(30,15));
					text2.setMaximumSize(new Dimension(30,15));
					text2.addActionListener(this);
					singlePanel.add(Box.createHorizontalStrut(10));
					singlePanel.add(caption);
					singlePanel.add(Box.createHorizontalStrut(20));
					singlePanel.add(slider);
					singlePanel.add(Box.createHorizontalStrut(10));
					// The handlers find the label, text field and slider by scanning this row's
					// children, so each row must keep exactly one component of each kind it uses.
					singlePanel.add(text2);
					singlePanel.add(Box.createHorizontalStrut(10));
					singlePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,30));
					singlePanel.setPreferredSize(new Dimension(singlePanel.getPreferredSize().width,30));
					subPanel.add(singlePanel);
			}
		
    	else if(uiType.equalsIgnoreCase("JTextField"))
    	{
    		JPanel singlePanel = new JPanel();
    		singlePanel.setLayout(new BoxLayout(singlePanel, BoxLayout.X_AXIS));
					JLabel caption = new JLabel((String)pUiAttr.get("caption")+":");
					caption.setMinimumSize(new Dimension(70,11));
					 caption.setPreferredSize(new Dimension(70,11));
					 caption.setMaximumSize(new Dimension(70,11));
					caption.setFont(new Font(caption.getFont().getName(),Font.PLAIN,caption.getFont().getSize()));
					text = new JTextField();
					// Enter (actionPerformed) and loss of focus (focusLost) both commit the text
					// and rerun the effect chain.
					text.addFocusListener(this); 
					text.setPreferredSize(new Dimension(minWidth,minHeight));
					text.setMaximumSize(new Dimension(minWidth,minHeight));
					if(pUiAttr.get("defaultVal") != null)
						text.setText((String)getAttributeValue(key));
					text.addActionListener(this);
					// A caption of "Blur Size" shows its value but cannot be edited.
					if(((String)pUiAttr.get("caption")).equalsIgnoreCase("Blur Size"))
						text.setEnabled(false);
					singlePanel.add(Box.createHorizontalStrut(10));
					singlePanel.add(caption);
					singlePanel.add(Box.createHorizontalStrut(20));
					singlePanel.add(text);
					singlePanel.add(Box.createHorizontalStrut(10));
					singlePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,30));
					singlePanel.setPreferredSize(new Dimension(singlePanel.getPreferredSize().width,30));
					subPanel.add(singlePanel);
    	}
    	else if(uiType.equalsIgnoreCase("JComboBox"))
    	{
    		JPanel singlePanel = new JPanel();
    		singlePanel.setLayout(new BoxLayout(singlePanel, BoxLayout.X_AXIS));
    		JLabel caption = new JLabel((String)pUiAttr.get("caption")+":");
    		caption.setMinimumSize(new Dimension(70,11));
			 caption.setPreferredSize(new Dimension(70,11));
			 caption.setMaximumSize(new Dimension(70,11));
    		caption.setFont(new Font(caption.getFont().getName(),Font.PLAIN,caption.getFont().getSize()));
    		combo = new ThemeComboBox();
    		combo.setBackground(Color.WHITE);
    		// The listener is attached before the combo joins its row, so selection changes raised
    		// while options are added or the initial item is set find no parent and
    		// itemStateChanged returns early; building the panel therefore recomputes no preview.
    		combo.addItemListener(this);
    		String str = (String)pUiAttr.get("options");
    		String s1 = "",s2 = "";    		
    		str.trim();
    		// Splits options on commas: each pass takes the text before the first comma and keeps
    		// the rest, and the last segment, which has no comma, ends the loop with break. For
    		// the three named effects each option is also recorded with its position j as a
    		// string; for "Convolution", "AdjustableGaussian" gets a position but no combo item.
    		// Example: "Box,AdjustableGaussian,Sharpen" maps Box to 0, AdjustableGaussian to 1 and
    		// Sharpen to 2, and lists only Box and Sharpen. An empty string adds nothing.
    		int j = 0;	 
    		int len = str.length();
//    	This is for getting list of Strings from the options attribute    	    		
    		while(len != 0)
    		{    	
    			if(str.indexOf(',') != -1)
    			{
    				s1 = str.substring(0,str.indexOf(','));
    				str = str.substring(str.indexOf(',')+1,str.length());
    				if(getName().equalsIgnoreCase("AlphaBlending")) 
       				 alphaMap.put(s1, new Integer(j).toString());
       				 if(getName().equalsIgnoreCase("ChannelBlending")) 
       				 channelMap.put(s1, new Integer(j).toString());
    				 if(getName().equalsIgnoreCase("Convolution")) 
          				 {
    					 convolveMap.put(s1, new Integer(j).toString());
    					 if (s1.equalsIgnoreCase("AdjustableGaussian")) {
    						 j++;
    						 continue;
    					 }
          				 }
    				 combo.addItem(s1);
    				j++;
    				len--;
    			}
    			else
    			{
    				 if(getName().equalsIgnoreCase("AlphaBlending")) 
    				 alphaMap.put(str, new Integer(j).toString());
    				 if(getName().equalsIgnoreCase("ChannelBlending")) 
    				 channelMap.put(str, new Integer(j).toString());
    				 if(getName().equalsIgnoreCase("Convolution")) 
           				 {          				 
           				 convolveMap.put(str, new Integer(j).toString());
     					 if (str.equalsIgnoreCase("AdjustableGaussian")) {
     						 j++;
     						 break;
     					 }
           				 }
    				
    				combo.addItem(str);
    				j++;
    				break;
    			}
    		}
    		combo.setMaximumSize(new Dimension(120,15));
    		combo.setFont(FontAndColorChooser.getFontforTreeText());
    		// Selects the option label: for key "m" of the three named effects the stored index
    		// string is translated back through the maps just filled, so in the example above a
    		// value of "2" selects "Sharpen".
    		combo.setSelectedItem((String)getAttributeValue(key));
    		
    		singlePanel.add(Box.createHorizontalStrut(10));
			singlePanel.add(caption);
			singlePanel.add(Box.createHorizontalStrut(20)); 
			singlePanel.add(combo);
			singlePanel.add(Box.createHorizontalStrut(10));
			singlePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,30));
			singlePanel.setPreferredSize(new Dimension(singlePanel.getPreferredSize().width,30));
			subPanel.add(singlePanel);
    	}
    	}
		
		parent.add(subPanel);
		JPanel scrollPanel = new JPanel();
		scrollPanel.setLayout(new  BoxLayout(scrollPanel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(parent);
		
		scrollPanel.add(scrollPane);
		subPanel.getPreferredSize();
		// setBounds gives subPanel its preferred size so getWidth and getHeight below return real
		// numbers before any layout. Each row is 30 pixels high, so the height limits are the row
		// count times 30, for example 90 for three rows.
		subPanel.setBounds(0,0,subPanel.getPreferredSize().width,subPanel.getPreferredSize().height);
		subPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,subPanel.getComponentCount()*30));
		subPanel.setMinimumSize(new Dimension(subPanel.getPreferredSize().width,subPanel.getComponentCount()*30));
		parent.setMaximumSize(new Dimension(subPanel.getWidth(),Integer.MAX_VALUE));
		titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE,20));
		titleLabel.setMinimumSize(new Dimension(subPanel.getWidth(),20));
		
		// titleLabel only supplies the font for the bold border title; the border adds 3 pixels of
		// empty space on the left and right.
		scrollPanel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(0,3,0,3),new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Parameters",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, new Font(titleLabel.getFont().getName(),Font.BOLD,titleLabel.getFont().getSize()))));
		subParent.add(scrollPanel);
		// Around the rows, minimum and preferred sizes add 20 pixels of width and 30 of height for
		// the border and scroll pane; the maximum height adds 40.
		subParent.setMinimumSize(new Dimension(subPanel.getWidth()+20,subPanel.getHeight()+30));
		subParent.setPreferredSize(new Dimension(subPanel.getWidth()+20,subPanel.getHeight()+30));
		subParent.setMaximumSize(new Dimension(Integer.MAX_VALUE,subPanel.getHeight()+40));
		return subParent;
    }
    
    /**
     * Returns the uiname key whose "pos" parses to iterator, or null when none does; pUiAttr is
     * not consulted. "pos" is parsed with new Integer, so non-numeric text throws
     * NumberFormatException.
     */
    private String getName(TreeMap map,HashMap pUiAttr,int iterator)
	{
    	for (Iterator i = map.keySet().iterator(); i.hasNext();)
        {
            String key = (String)i.next();
            HashMap map1 = (HashMap) map.get(key);
            if(map1.get("pos") != null)
            {
            	if(new Integer((String)map1.get("pos")).intValue() == iterator)
            		return key;
            }
    	}
		return null;
	}
    
    /**
     * Same search as getName but returns the parameter map itself; entries without "pos" are
     * skipped.
     */
    private HashMap getMap(TreeMap map,int iterator)
	{
		for (Iterator i = map.keySet().iterator(); i.hasNext();)
        {
		    HashMap pUiAttr = (HashMap) map.get((String)i.next());
			if(pUiAttr.get("pos") != null)
			{
				if(new Integer((String)pUiAttr.get("pos")).intValue() == iterator)
					return pUiAttr;
			}
        }
		
		return null;
	}
    
    /**
     * Adds the names of registry effects whose "type" is "1", in registry order.
     */
    private void populateCombo(JComboBox combo)
    {
    	for(int i=0;i<list.size();i++)
		{
			EffectObject effectObj = (EffectObject)list.get(i);
			if(effectObj.getAttribute("type").equalsIgnoreCase("1"))
				combo.addItem(effectObj.getAttribute("name"));
		}
    }
    
    /**
     * Sums both the heights and the widths of the children as laid out at call time, and gives
     * them matte borders so they read as one outlined block: the first gets top and sides, the
     * others sides only, and the last is then given bottom and sides, which for a single child
     * replaces its top border. Example: children of 100 by 20 and 100 by 30 return 200 by 50.
     * Every child must be a JPanel, and at least one must exist.
     */
    public static Dimension getComponentHeight(JPanel panel)
    {
    	Dimension dimension = new Dimension(0,0);
    	int h = 0;
    	int w = 0;
    	int h1 = 0, w1 = 0;
    	JPanel temp = null;
    	for(int i=0;i<panel.getComponentCount();i++)
    	{
    		Dimension dim = panel.getComponent(i).getSize();
    		h+=dim.height+h1;
    		w+=dim.width+w1;
    		dimension.setSize(w, h);
    		temp = (JPanel)panel.getComponent(i);
    		if(i==0)
    			((JPanel)panel.getComponent(i)).setBorder(new MatteBorder(1,1,0,1,Color.BLACK));
    		else
    			((JPanel)panel.getComponent(i)).setBorder(new MatteBorder(0,1,0,1,Color.BLACK));
    	}
    	temp.setBorder(new MatteBorder(0,1,1,1,Color.BLACK));
    	return dimension;
    }
    /**
     * Adds the current widths of all children; this is zero for an empty panel or before layout.
     */
    public static int getComponentWidth(JPanel panel)
    {
    	int w = 0;
    	for(int i=0;i<panel.getComponentCount();i++)
    	{
    		w+=panel.getComponent(i).getWidth();
    	}
    	return w;
    }
    /**
     * Builds a left-flowing row with a label and a slider that has no listener, so moving it
     * changes nothing in the effect; gaps are 11 pixels at the edges and 5 between controls.
     */
    private JPanel getOpacityPanel()
    {
    	JPanel opacityPanel = new JPanel();
    	opacityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    	opacityPanel.add(Box.createHorizontalStrut(dummySpaceFromCorner));
    	JLabel opacLable = new JLabel("Opacity");
    	opacityPanel.add(opacLable);
    	opacityPanel.add(Box.createHorizontalStrut(dummySpaceBetweenControls));
    	JSlider opacSlider = new JSlider();
    	opacityPanel.add(opacSlider);
    	opacityPanel.add(Box.createHorizontalStrut(dummySpaceFromCorner));
    	return opacityPanel;
    }
    /**
     * Same layout as getOpacityPanel with an empty combo that has no listener.
     */
    private JPanel getBlendPanel()
    {
    	JPanel blendPanel = new JPanel();
    	blendPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    	blendPanel.add(Box.createHorizontalStrut(dummySpaceFromCorner));
    	JLabel blendLable = new JLabel("Blend");
    	blendPanel.add(blendLable);
    	blendPanel.add(Box.createHorizontalStrut(dummySpaceBetweenControls));    	
    	JComboBox blendCombo = new JComboBox();
    	blendPanel.add(blendCombo);    	
    	blendPanel.add(Box.createHorizontalStrut(dummySpaceFromCorner));
    	return blendPanel;
    }	    
    /**
     * Fired for every slider movement, including the setValue done by actionPerformed for a typed
     * value. It only mirrors the value into the row's text field and raises the stateChanged flag;
     * committing waits for fireSliderValueChanged. The source row must contain a text field.
     */
    public void stateChanged(ChangeEvent e)
	{
		JPanel source = (JPanel)((JSlider)e.getSource()).getParent();
		
		String label = "";
		JTextField tf = null;
		for(int i=0;i<source.getComponentCount();i++)
		{
			if(source.getComponent(i) instanceof JLabel)
				label = ((JLabel)source.getComponent(i)).getText();
			if(source.getComponent(i) instanceof JTextField)
				tf = (JTextField)source.getComponent(i);
		}
		tf.setText(new Integer(((JSlider)e.getSource()).getValue()).toString());
		stateChanged = true;
		sliderVal = ((JSlider)e.getSource()).getValue();
	}    
	public int getSliderValue()
	{
		return sliderValue;
	}
	
	public void setSliderValue(int val)
	{
		sliderValue = val;
	}	
	public int getX() {
		return X;
	}
	/**
	 * Each coordinate setter also records the number as a string in AttrMap under "garbage",
	 * replacing what any other setter put there.
	 */
	public void setX(int x) {
		X = x;
		AttrMap.put("garbage", new Integer(x).toString());
	}
	public int getY() {
		return Y;
	}
	public void setY(int y) {
		Y = y;
		AttrMap.put("garbage", new Integer(y).toString());
	}
	public JSlider getSlider() {
		return slider;
	}

    /**
     * Handles the tree checkbox, the combo and Enter in a text field. In a slider row the text is
     * pushed into the slider and committed through fireSliderValueChanged; only a plain text field
     * reaches the lookup further down.
     */
    public void actionPerformed(ActionEvent e) 
    {
    	if(e.getSource().equals(checkUI))
    	{
    		// The click has already toggled the checkbox before this event arrives; flipping it
    		// again undoes that, so the box keeps the state getCheckUI set from isSelected.
    		if(checkUI.isSelected())
        		checkUI.setSelected(false);
        	else
        		checkUI.setSelected(true);
    		return;
    	}
    	if(e.getSource().equals(combo))
    	{
    		ComboValue = (String)combo.getSelectedItem();
    		return;
    	}
    	JPanel source = (JPanel)((JTextField)e.getSource()).getParent();
		
		String label = "";
		JSlider sl = null;
		for(int i=0;i<source.getComponentCount();i++)
		{
			if(source.getComponent(i) instanceof JLabel)
				label = ((JLabel)source.getComponent(i)).getText();
			if(source.getComponent(i) instanceof JSlider)
				sl = (JSlider)source.getComponent(i);
		}		
		// JSlider clamps the typed value into its range, so with a range of 0 to 255 the text
		// "300" gives 255 and the change event writes "255" back. Non-numeric text is replaced by
		// the slider's current value. A value equal to the current one raises no change event, so
		// the commit does nothing unless the slider moved earlier.
		if(sl != null){
			try {
				sl.setValue(new Integer(((JTextField)e.getSource()).getText()));
			} catch (NumberFormatException ex) {
				((JTextField)e.getSource()).setText(Integer.toString(sl.getValue()));
				return;
			}
			fireSliderValueChanged(sl);
			return;
		}
		// Removing the colon that getPanel appended gives the caption used to find the parameter.
		if(label.indexOf(':') != -1)
			label = label.substring(0,label.indexOf(':'));
		
		// Target lookup order: the selected layer's child effect whose name matches the effect
		// selected in EffectsDialog, then the registry entry with that name, then the layer data's
		// own effect, then the registry entry for BetweenLayerEffects.getClassName of this
		// object's name. itemStateChanged, fireSliderValueChanged and focusLost repeat this order.
		EffectObject obj = null;		
		for(int i=0;i<LayerTree.getSelectedModel().getChildList().size();i++)
		{
			EffectObject eff = (EffectObject)LayerTree.getSelectedModel().getChildList().get(i);
			if(EffectsDialog.getSelectedmodel()!=null && eff.getName().equalsIgnoreCase(EffectsDialog.getSelectedmodel().getName()))
			{
				obj = eff;				
				break;
			}
		}			
		if(obj == null)
		{
			if(EffectsDialog.getSelectedmodel()!=null)
				obj = get(EffectsDialog.getSelectedmodel().getName());
		}
		LayerData data = (LayerData)LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename());
		if(data != null && obj == null)
			obj = data.getEffectObject();
		if(obj == null)
		{
			obj = get(BetweenLayerEffects.getClassName(getName()));			
		}
		
		
		// Only the first committed edit takes the clone, so object starts from this effect's
		// values before editing began.
		if(this.object == null)			
		this.object = obj.Clone();
		
		// Parameters are matched by caption ignoring case; the first match gets its old value
		// copied into the snapshot and the typed text as its new "value", and the search stops
		// there.
		for(Iterator i = obj.getUiAttributesMap().keySet().iterator();i.hasNext();)
		{
			
			String key = (String)i.next();
			
			HashMap map = (HashMap)obj.getUiAttributesMap().get(key);
			if(((String)map.get("caption")).equalsIgnoreCase(label))
			{
				HashMap objMap = (HashMap)this.object.getUiAttributesMap().get(key);
				objMap.put("value", map.get("value"));
				map.put("value", ((JTextField)e.getSource()).getText());				
				break;
			}			
		}
		PlanarImage currentImage = LayerTree.getSelectedModel().getLoadedImage();
		
		ArrayList effList = EffectsDialog.effList;
		
		// Runs the layer image through each effect named in EffectsDialog.effList in order, each
		// output feeding the next. Fresh registry clones are used, except that the target supplies
		// its edited values. Example: effList A, B with target B gives layer image, then an A
		// clone, then the target B, then the preview.
		for(int i=0;i<effList.size();i++)
		{
			String key = (String)effList.get(i);
			EffectObject eff = EffectObject.getEffect(key);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;
			}					
			// Each pass gets a new map holding only the effect and the element layout, with no
			// source images or blend mode, unlike the other commit paths.
			HashMap params = new HashMap();
			
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);		
		}
		EffectsDialog.setPreviewImage(currentImage);
		OldTextVal = ((JTextField)e.getSource()).getText();
    }
    
    public int getText1()
    {
    	return txtstring;
    }
    /**
     * Reads every text field in text1Map and applies those keyed "X" or "shadowX", "Y" or
     * "shadowY", and "CellSize", ignoring case, through the setters. Other keys are passed over,
     * text1Map must be set first, and non-numeric text throws NumberFormatException.
     */
    public void getText1Map()
    {
    	  for (Iterator i = text1Map.keySet().iterator(); i.hasNext();)
          {    		
 			String key = (String)i.next();
 			JTextField tField =(JTextField)text1Map.get(key);
 			
 			
             if((key.equalsIgnoreCase("X")) || (key.equalsIgnoreCase("shadowX")))
         	{
             	setX(Integer.parseInt(tField.getText()));
         	}
             if((key.equalsIgnoreCase("Y")) || (key.equalsIgnoreCase("shadowY")))
             {
             	setY(Integer.parseInt(tField.getText()));
             }
             if(key.equalsIgnoreCase("CellSize")){
             	setCellsize(Integer.parseInt(tField.getText()));
             }
 		
          }
    }
    public int getTxtstring1()
    {
    	return txtstring1;
    }
    public int getCellsize(){
		return cellsize;
	}
	public void setCellsize(int cellsize) {
		this.cellsize = cellsize;
		AttrMap.put("garbage", brightness);
	}

	public String getComboValue()
    {
    	return ComboValue;
    }
	public void setComboValue(String str)
	{
		ComboValue = str;
	}
	public int getOpacValue()
	{
		return opacValue;
	}
	public void setOpacValue(int val)
	{
		opacValue = val;
	}
	
    public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	 public JPanel getCheckUI() 
	   {
	    	return getCheckUI(false);	    
	}	  
	 /**
	  * Builds a new row on every call and replaces the panel and arrow fields, so getArrowRect
	  * reports the arrow of the most recently built row. The checkbox mirrors isSelected and shows
	  * the effect's "uiname"; icons and the rollover colour come from the properties bundle, the
	  * width follows LayerDialog.getTreeWidth less 20 pixels, and "ApplyGraphics" rows are
	  * disabled.
	  */
	 public JPanel getCheckUI(boolean isBorderToBeShown) 
	    {
	    	panel = new JPanel();
	    	arrow = new JLabel();
    	panel.setBounds(0,0,LayerDialog.getTreeWidth()-20,15);
    	checkUI.setBounds(2,2,LayerDialog.getTreeWidth()-25,15);
    	panel.setPreferredSize(new Dimension(LayerDialog.getTreeWidth()-20,25));
        checkUI.setSelected(isSelected());
        ResourceBundle bundle = ThemeAppBundle.getPropBundle();
        String imgOpenPath = bundle.getString("IMAGE_CHECKOUT_OFF");         
        String imgClosePath = bundle.getString("IMAGE_CHECKOUT_ON");         
        String imgTreePath = bundle.getString("TREE_COLLAPSED");
        arrow.setIcon(new ImageIcon(imgTreePath));
        checkUI.setIcon(new ImageIcon(imgOpenPath));        
    	checkUI.setSelectedIcon(new ImageIcon(imgClosePath));        
    	checkUI.setBackground(Color.WHITE);        
    	checkUI.setFont(FontAndColorChooser.getFontforTreeText());
    	checkUI.setText(getAttribute("uiname"));    	
    	 if(getName().equalsIgnoreCase("ApplyGraphics"))
    	 {
    		 checkUI.setEnabled(false);
    	 }
   	    // Three grid columns: the checkbox on the left, an empty label whose weightx of 1 takes
   	    // all spare width, and the arrow pushed to the right edge. gbc is reused, so each setting
   	    // carries into the next add unless reassigned; insets of 15 pixels are set only before the
   	    // arrow.
   	    gb=new GridBagLayout();
        gbc=new GridBagConstraints(); 
        panel.setLayout(gb);        
    	gbc.gridx=0;
    	gbc.gridy=0;
        gbc.fill=GridBagConstraints.NONE;    	
        gbc.weightx=0.0;
        gbc.weighty=0;    	
        gbc.anchor=GridBagConstraints.WEST;        
        
        // border at bottom of each panel
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,new Color(228,228,228)));
        panel.setBackground(Color.WHITE);
   	    panel.add(checkUI,gbc);
   	    gbc.gridx=1;
    	gbc.gridy=0;
        gbc.fill=GridBagConstraints.NONE;    	
        gbc.weightx=1;
        gbc.weighty=0;    	
        gbc.anchor=GridBagConstraints.WEST;
        panel.add(new JLabel(),gbc);
   	    gbc.gridx=2;
    	gbc.gridy=0;
        gbc.fill=GridBagConstraints.NONE;    	
        gbc.weightx=0;
        gbc.weighty=0;    	
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets= new Insets(15,15,15,15);       
        arrow.setText("");
        panel.add(arrow,gbc);
        if(isBorderToBeShown) 
        {        	
        	String colorCode = ThemeAppBundle.getPropBundle().getString("COLOR_FOR_ROLLOVER_EFFECT");
	   	    // Color.decode accepts decimal, "#" or "0x" hexadecimal text and throws
	   	    // NumberFormatException for anything else.
	   	    arrow.setBorder(BorderFactory.createLineBorder(Color.decode(colorCode)));
        }
        return panel;
	    }

	    /**
	     * Bounds are relative to the row panel and stay at zero until the row has been laid out.
	     */
	    public Rectangle getArrowRect()
	    {
	    	return arrow.getBounds();
	    }
	public String getBrightness(){
		return brightness;
	}
	public void setBrightness(String brightness) {
		this.brightness = brightness;
		AttrMap.put("garbage", brightness);
	}
	public String getThreshold(){
		return threshold;
	}
	public void setThreshold(String threshold) {
		this.threshold = threshold;
		AttrMap.put("garbage", threshold);
	}
	public HashMap getAttributeMap() {
		return AttrMap;
	}
	public void setAttributeMap(HashMap attributeMap) {
		AttrMap = attributeMap;
	}
	/**
	 * Only the instance that registered receives this event; it asks the layer tree to refresh,
	 * passing the selected layer's effect name under "Selected". It always returns false.
	 */
	public boolean handleEvent(EventId eventId, HashMap eventMap) {
		if(eventId.equals(EventTag.Update_Layer_Data))
		{
			HashMap returnMap = new HashMap();
		    returnMap.put("Selected", LayerTree.getSelectedModel().getEffectName());					
			LayerDialog.localEventManager.raiseEvent(EventTag.Refresh_LayerTree, returnMap);
		
		}
		return false;
	}
	public HashMap getOutputAttributeMap() {
		return OutputAttributeMap;
	}
	public void setOutputAttributeMap(HashMap outputAttributeMap) {
		OutputAttributeMap = outputAttributeMap;
	}
	public TreeMap getUiAttributesMap() {
		return (TreeMap)uiAttributesMap;
	}
	public void setUiAttributesMap(TreeMap uiAttributesMap) {
		this.uiAttributesMap = uiAttributesMap;
	}
	/**
	 * Reads the parameter's "value", falling back to "defaultVal" when the value is missing or
	 * only whitespace, and returns null for an unknown uiname. For key "m" of the three named
	 * effects the stored index string is mapped back to its option label; for example, alphaMap
	 * holding Normal as "0" and Multiply as "1" turns "1" into "Multiply". Before getPanel has
	 * filled the map, that lookup returns null.
	 */
	public Object getAttributeValue(String key)
	{
		HashMap map = (HashMap)getUiAttributesMap().get(key);
		if(map==null)
			return null;
		Object value = map.get("value");
		if(value==null || ((String)value).trim().length()<=0)
		{
			value = map.get("defaultVal");			
		}
		if(key.equalsIgnoreCase("m"))
		{
			if(getName().equalsIgnoreCase("ChannelBlending"))
				return getKey(value, channelMap);
			else if(getName().equalsIgnoreCase("AlphaBlending"))
				return getKey(value, alphaMap);
			else if(getName().equalsIgnoreCase("Convolution"))
				return getKey(value, convolveMap);

		}
		return value;
	}
	/**
	 * Reverse lookup ignoring case: returns the first key, in the HashMap's unordered iteration,
	 * whose value equals value, or null. Every value in map must be a String.
	 */
	public static Object getKey(Object value,HashMap map)
	{
		for(Iterator i=map.keySet().iterator();i.hasNext();)
		{
			String key = (String)i.next();
			String val = (String)map.get(key);
			if(val.equalsIgnoreCase((String)value))
				return key;
		}
		return null;
	}
	/**
	 * Copies each entry of map into the "value" of the output parameter with the same name; names
	 * without such a parameter are skipped. Values must be Strings.
	 */
	public void setOutputAttributes(HashMap map){
		HashMap oMap = getOutputAttributeMap();
		for(Iterator i=map.keySet().iterator();i.hasNext();)
		{
			String key = (String)i.next();
			String value = (String)map.get(key);
			HashMap oAMap = (HashMap)oMap.get(key);
			if(oAMap==null)
				continue;
			oAMap.put("value", value);			
		}
	}
	
	/**
	 * Commits a combo selection: it resolves the target effect like actionPerformed, stores the
	 * chosen option in the matching parameter, reruns the effect chain from the layer image, and
	 * refreshes the tree and the preview.
	 */
	public void itemStateChanged(ItemEvent e) {
		// A selection change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one; handling only the second runs the chain once per change.
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;
		JComboBox box = (JComboBox)e.getSource(); 
		JPanel source = (JPanel)((JComboBox)e.getSource()).getParent();
		
		// A combo not yet added to a row, as during getPanel, has no parent, so its events stop
		// here.
		if (source == null)
			return;
		String label = "";
		for(int i=0;i<source.getComponentCount();i++)
		{
			if(source.getComponent(i) instanceof JLabel)
				label = ((JLabel)source.getComponent(i)).getText();			
		}
		
		if(label.indexOf(':') != -1)
			label = label.substring(0,label.indexOf(':'));
		
		EffectObject obj = null;		
		for(int i=0;i<LayerTree.getSelectedModel().getChildList().size();i++)
		{
			EffectObject eff = (EffectObject)LayerTree.getSelectedModel().getChildList().get(i);
			if(EffectsDialog.getSelectedmodel()!=null &&eff.getName().equalsIgnoreCase(EffectsDialog.getSelectedmodel().getName()))
			{
				obj = eff;
				break;
			}
		}			
		if(obj == null)
		{
			if(EffectsDialog.getSelectedmodel()!=null)
				obj = get(EffectsDialog.getSelectedmodel().getName());
		}
		// Unlike the other handlers, the layer data comes straight from the selected model rather
		// than from the layer model's map.
		LayerData data = LayerTree.getSelectedModel(); 
		if(data != null && obj == null)
			obj = data.getEffectObject();
		if(obj == null)
		{
			// This last fallback looks up the selected option's name, not this effect's name.
			obj = get(BetweenLayerEffects.getClassName((String)((JComboBox)e.getSource()).getSelectedItem()));
		}
		// A "Scaling Mode" change always targets the effect stored on the first child of the
		// selected tree node, overriding the lookup above.
		if(label.equalsIgnoreCase("Scaling Mode"))
			obj = (EffectObject)((DefaultMutableTreeNode)LayerTree.getSelNode().getChildAt(0)).getUserObject();
			
		if(this.object == null)			
		this.object = obj.Clone();
		
		for(Iterator i = obj.getUiAttributesMap().keySet().iterator();i.hasNext();)
		{
			
			String key = (String)i.next();
			
			HashMap map = (HashMap)obj.getUiAttributesMap().get(key);
			if(((String)map.get("caption")).equalsIgnoreCase(label))
			{
					// For the three named effects the stored value is the option's index string
					// from the static maps; any other effect stores the option label itself.
					if(obj.getName().equalsIgnoreCase("AlphaBlending"))
						map.put("value", alphaMap.get(((JComboBox)e.getSource()).getSelectedItem()));
					else if(obj.getName().equalsIgnoreCase("ChannelBlending"))
						map.put("value", channelMap.get(((JComboBox)e.getSource()).getSelectedItem()));
					else if(obj.getName().equalsIgnoreCase("Convolution"))
						map.put("value", convolveMap.get(((JComboBox)e.getSource()).getSelectedItem()));
					else 
						map.put("value", ((JComboBox)e.getSource()).getSelectedItem());
				// A "BlendMode" change also renames the layer's effect to the chosen option and
				// ends the search.
				if(label.equalsIgnoreCase("BlendMode"))
				{
					data.setEffectName((String)((JComboBox)e.getSource()).getSelectedItem());
					break;
				}					
			}			
		}
		// params is reused for every effect run below, so keys put for one effect, such as
		// "BlendMode" or "m", are still present for later ones.
		HashMap params=new HashMap();
		params.put("m", box.getSelectedItem());
		PlanarImage currentImage = null;currentImage = LayerTree.getSelectedModel().getLoadedImage();
		ArrayList effList = EffectsDialog.effList;
		// For "ApplyGraphics" the starting image comes from loading the selected layer's file and
		// running that effect on it; when there is no file or the load fails, the failure is only
		// printed and the effect receives a null image.
		if(obj.getName().equalsIgnoreCase("ApplyGraphics"))
		{
			HashMap params1 = new HashMap();
			params1.put("EffectObject", obj);
			String fileName=LayerDialog.tree.getLayerModel().getSelectedLayerFileName();
			PlanarImage image = null;
			if(fileName != null)
			{
				try {
					image = ThemeappJaiUtil.loadImage(fileName, 0, 0);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}			
			currentImage = OnLayerEffects.ProcessImage("ApplyGraphics", image, params1);
		}
		// The combined element image, taken from EffectsDialog or else from the tree, goes in as
		// SOURCE1 and the running result as SOURCE2 for every pass.
		PlanarImage elemImage = EffectsDialog.getCombinedImage();
		if(elemImage == null)
			elemImage = LayerDialog.tree.getCombinedImage();
		// Each named effect is taken from the registry itself, replaced by the selected layer's
		// own child of that name when one exists, and by the target when the names match.
		for(int i=0;i<effList.size();i++)
		{
			String key = (String)effList.get(i);
			EffectObject eff = EffectObject.get(key);
			if(LayerTree.getSelectedModel().getChild(key)!=null)
				eff = LayerTree.getSelectedModel().getChild(key);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			// The blending effects receive their blend option label through
			// getAttributeValue("m").
			if(eff.getName().equalsIgnoreCase("ChannelBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			else if(eff.getName().equalsIgnoreCase("AlphaBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);		
		}
		// When effList names neither blending effect, a final "ChannelBlending" pass with
		// BlendMode "Normal" and "default" true still combines the result with elemImage.
		if(!effList.contains("ChannelBlending") && !effList.contains("AlphaBlending"))
		{
			EffectObject eff = EffectObject.getEffect("ChannelBlending");
			if(LayerTree.getSelectedModel().getChild(name)!=null)
				eff = LayerTree.getSelectedModel().getChild(name);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			params.put("BlendMode", "Normal");
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			params.put("default", new Boolean(true));
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);
		}
		// The tree refresh receives the selected option under "Selected"; the preview image is
		// then replaced and repainted.
		HashMap m = new HashMap();
		m.put("Selected",box.getSelectedItem());
		LayerDialog.localEventManager.raiseEvent(EventTag.Refresh_LayerTree, m);
		EffectsDialog.setPreviewImage(currentImage);
		EffectsDialog.previewPanel1.updateUI();
		EffectsDialog.previewPanel1.repaint();
		
	}
	public void mouseClicked(MouseEvent arg0)
	{		
	}

	public void mouseEntered(MouseEvent arg0)
	{		
	}

	public void mouseExited(MouseEvent arg0)
	{		
	}

	public void mousePressed(MouseEvent arg0)
	{		
	}

	/**
	 * Only slider rows register this listener, so the source is always a slider; releasing it
	 * commits the value.
	 */
	public void mouseReleased(MouseEvent arg0)
	{
		JSlider slider = (JSlider)arg0.getSource();
		fireSliderValueChanged(slider);		
	}
	/**
	 * Commits the slider's value: it mirrors the value into the row's text field, finds the target
	 * effect in the same order as actionPerformed, records the previous value in the snapshot,
	 * writes the new one, rebuilds the layer image where needed and reruns the effect chain into
	 * the preview.
	 */
	private void fireSliderValueChanged(JSlider slider)
	{
		// Clearing the flag before any work keeps a second release or Enter without movement from
		// repeating the commit.
		if(!stateChanged)
			return;
		stateChanged = false;
		JPanel source = (JPanel)slider.getParent();
		
		String label = "";
		JTextField tf = null;
		for(int i=0;i<source.getComponentCount();i++)
		{
			if(source.getComponent(i) instanceof JLabel)
				label = ((JLabel)source.getComponent(i)).getText();
			if(source.getComponent(i) instanceof JTextField)
				tf = (JTextField)source.getComponent(i);
		}
		if(label.indexOf(':') != -1)
			label = label.substring(0,label.indexOf(':'));
		tf.setText(new Integer(slider.getValue()).toString());
		
		EffectObject obj = null;		
		for(int i=0;i<LayerTree.getSelectedModel().getChildList().size();i++)
		{
			EffectObject eff = (EffectObject)LayerTree.getSelectedModel().getChildList().get(i);
			if(EffectsDialog.getSelectedmodel()!=null && eff.getName().equalsIgnoreCase(EffectsDialog.getSelectedmodel().getName()))
			{
				obj = eff;				
				break;
			}
		}			
		if(obj == null)
		{
			if(EffectsDialog.getSelectedmodel()!=null)
				obj = get(EffectsDialog.getSelectedmodel().getName());
		}
		LayerData data = (LayerData)LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename());
		if(data != null && obj == null)
			obj = data.getEffectObject();
		if(obj == null)
		{
			obj = get(BetweenLayerEffects.getClassName(getName()));			
		}
		// This snapshot is a registry clone looked up by name rather than a clone of the target
		// itself.
		if(this.object == null)			
		this.object = getEffect(obj.getName());
		// A layer that is not blank has its loaded image replaced by a white blank image sized
		// from the element layout before the chain runs.
		if(!LayerTree.getSelectedModel().isBlank()){
			PlanarImage newImage = ThemeappJaiUtil.getBlankImage(LayerDialog.tree.getLayerModel().getElementLayout().W(), LayerDialog.tree.getLayerModel().getElementLayout().H(), Color.WHITE, 0);
			data.setLoadedImage(newImage);
		}
		for(Iterator i = obj.getUiAttributesMap().keySet().iterator();i.hasNext();)
		{
			String key = (String)i.next();
			HashMap map = (HashMap)obj.getUiAttributesMap().get(key);
			if(((String)map.get("caption")).equalsIgnoreCase(label))
			{
				HashMap objMap = (HashMap)this.object.getUiAttributesMap().get(key);
				objMap.put("value", map.get("value"));
				map.put("value", new Integer(slider.getValue()).toString());
				// For the two blending effects the slider also updates the layer data: BlendFactor
				// sets the opacity, and Red, Green, Blue and Mask set the fields of those names.
				if(obj.getName().equalsIgnoreCase("AlphaBlending") || obj.getName().equalsIgnoreCase("ChannelBlending"))
				{
					if(label.equalsIgnoreCase("BlendFactor"))
						data.setOpacity(slider.getValue());
					if(label.equalsIgnoreCase("Red"))
						data.setRed(slider.getValue());
					if(label.equalsIgnoreCase("Green"))
						data.setGreen(slider.getValue());
					if(label.equalsIgnoreCase("Blue"))
						data.setBlue(slider.getValue());
					if(label.equalsIgnoreCase("Mask"))
						data.setMask(slider.getValue());
				}
				break;
			}			
		}
		PlanarImage currentImage = data.getLoadedImage();
	    
	    // When this object is a blending effect and the slider is a colour slider rather than Mask
	    // or BlendFactor, the layer image becomes a solid fill of the current r, g and b values,
	    // which the next line reads back.
	    if((getName().equalsIgnoreCase("ChannelBlending") || getName().equalsIgnoreCase("AlphaBlending")) && !(label.equalsIgnoreCase("Mask") || label.equalsIgnoreCase("BlendFactor")))
	    	getColorImage(currentImage, data);
	    currentImage = data.getLoadedImage();
		ArrayList effList = EffectsDialog.effList;
		HashMap params = new HashMap();
		PlanarImage elemImage = EffectsDialog.getCombinedImage();
		if(elemImage == null)
			elemImage = LayerDialog.tree.getCombinedImage();
		for(int i=0;i<effList.size();i++)
		{
			String key = (String)effList.get(i);
			EffectObject eff = EffectObject.get(key);
			if(LayerTree.getSelectedModel().getChild(key)!=null)
				eff = LayerTree.getSelectedModel().getChild(key);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			if(eff.getName().equalsIgnoreCase("ChannelBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			else if(eff.getName().equalsIgnoreCase("AlphaBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);		
		}
		if(!effList.contains("ChannelBlending") && !effList.contains("AlphaBlending"))
		{
			EffectObject eff = EffectObject.getEffect("ChannelBlending");
			if(LayerTree.getSelectedModel().getChild(name)!=null)
				eff = LayerTree.getSelectedModel().getChild(name);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			params.put("BlendMode", "Normal");
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			params.put("default", new Boolean(true));
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);
		}
		
		EffectsDialog.setPreviewImage(currentImage);
		OldSliderVal = slider.getValue();
	}
	/**
	 * Builds a solid image the size of img from the "r", "g" and "b" parameters and stores it as
	 * the layer's image; r 255, g 0 and b 0 give a pure red image. Each value must parse as an
	 * integer from 0 to 255, since java.awt.Color rejects anything outside that range with
	 * IllegalArgumentException.
	 */
	private void getColorImage(PlanarImage img,LayerData data)
	{
		String rStr = (String)this.getAttributeValue("r");
		String gStr = (String)this.getAttributeValue("g");
		String bStr = (String)this.getAttributeValue("b");
		int r = new Integer(rStr);
		int g = new Integer(gStr);
		int b = new Integer(bStr);
		PlanarImage newImage = ThemeappJaiUtil.getBlankImage(img.getWidth(),img.getHeight(),new Color(r,g,b));
		data.setLoadedImage(newImage);
		
	}
	public static ArrayList getOnLayerlist() {
		return onLayerlist;
	}
	public static void setOnLayerlist(ArrayList onLayerlist) {
		EffectObject.onLayerlist = onLayerlist;
	}
	public void focusGained(FocusEvent e) {
		
	}
	/**
	 * Commits the text like Enter in actionPerformed, but the chain uses registry or layer-child
	 * effects, passes blend modes and both source images, and adds the closing "ChannelBlending"
	 * pass as itemStateChanged does. Moving focus away therefore reruns the chain even when the
	 * text did not change.
	 */
	public void focusLost(FocusEvent e) {
		JPanel source = (JPanel)((JTextField)e.getSource()).getParent();
		
		String label = "";
		for(int i=0;i<source.getComponentCount();i++)
		{
			if(source.getComponent(i) instanceof JLabel)
				label = ((JLabel)source.getComponent(i)).getText();			
		}
		if(label.indexOf(':') != -1)
			label = label.substring(0,label.indexOf(':'));
		
		EffectObject obj = null;		
		for(int i=0;i<LayerTree.getSelectedModel().getChildList().size();i++)
		{
			EffectObject eff = (EffectObject)LayerTree.getSelectedModel().getChildList().get(i);
			if(EffectsDialog.getSelectedmodel()!=null && eff.getName().equalsIgnoreCase(EffectsDialog.getSelectedmodel().getName()))
			{
				obj = eff;				
				break;
			}
		}			
		if(obj == null)
		{
			if(EffectsDialog.getSelectedmodel()!=null)
				obj = get(EffectsDialog.getSelectedmodel().getName());
		}
		LayerData data = (LayerData)LayerDialog.tree.getLayerModel().getMap().get(LayerTree.getSelectedModel().getNodename());
		if(data != null && obj == null)
			obj = data.getEffectObject();
		if(obj == null)
		{
			obj = get(BetweenLayerEffects.getClassName(getName()));			
		}
		
		
		if(this.object == null)			
		this.object = obj.Clone();
		
		for(Iterator i = obj.getUiAttributesMap().keySet().iterator();i.hasNext();)
		{
			
			String key = (String)i.next();
			
			HashMap map = (HashMap)obj.getUiAttributesMap().get(key);
			if(((String)map.get("caption")).equalsIgnoreCase(label))
			{
				HashMap objMap = (HashMap)this.object.getUiAttributesMap().get(key);
				objMap.put("value", map.get("value"));
				map.put("value", ((JTextField)e.getSource()).getText());				
				break;
			}			
		}
		PlanarImage currentImage = LayerTree.getSelectedModel().getLoadedImage();
		
		ArrayList effList = EffectsDialog.effList;
		
		HashMap params = new HashMap();
		PlanarImage elemImage = EffectsDialog.getCombinedImage();
		if(elemImage == null)
			elemImage = LayerDialog.tree.getCombinedImage();
		for(int i=0;i<effList.size();i++)
		{
			String key = (String)effList.get(i);
			EffectObject eff = EffectObject.get(key);
			if(LayerTree.getSelectedModel().getChild(key)!=null)
				eff = LayerTree.getSelectedModel().getChild(key);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			if(eff.getName().equalsIgnoreCase("ChannelBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			else if(eff.getName().equalsIgnoreCase("AlphaBlending"))
				params.put("BlendMode", eff.getAttributeValue("m"));
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);		
		}
		if(!effList.contains("ChannelBlending") && !effList.contains("AlphaBlending"))
		{
			EffectObject eff = EffectObject.getEffect("ChannelBlending");
			if(LayerTree.getSelectedModel().getChild(name)!=null)
				eff = LayerTree.getSelectedModel().getChild(name);
			if(eff.getName().equalsIgnoreCase(obj.getName()))
			{
				eff = obj;				
			}
			params.put("EffectObject", eff);
			params.put("LAYOUT", LayerDialog.tree.getLayerModel().getElementLayout());
			params.put("BlendMode", "Normal");
			params.put(EffectConstants.SOURCE1, elemImage);
			params.put(EffectConstants.SOURCE2, currentImage);
			params.put("LayerData", data);
			params.put("default", new Boolean(true));
			currentImage = OnLayerEffects.ProcessImage(eff.getName(), currentImage,params);
		}
		EffectsDialog.setPreviewImage(currentImage);
		OldTextVal = ((JTextField)e.getSource()).getText();
		
	}
	public int getOldSliderVal() {
		return OldSliderVal;
	}
	public void setOldSliderVal(int oldSliderVal) {
		OldSliderVal = oldSliderVal;
	}
	/**
	 * Takes the snapshot's UI map itself, not a copy, so later edits to this object also change
	 * the snapshot. Nothing happens before the first commit.
	 */
	public void restoreObject() {
		if(object!=null)
			setUiAttributesMap(object.getUiAttributesMap());
	}
	/**
	 * Replaces the snapshot; setting null makes the next commit take a fresh one.
	 */
	public void setObject(EffectObject object) {
		this.object = object;
	}
	public static boolean isChanging() {
		return changing;
	}
	public static void setChanging(boolean changing) {
		EffectObject.changing = changing;
	}
	
	/**
	 * Returns a new combo UI whose arrow button is painted as the image found at the bundle's
	 * "TREE_EXPANDED_ICON" path. Painting reads the enabled state, focus, font and colours of the
	 * combo field, the combo last built by getPanel.
	 */
	public BasicComboBoxUI getUI()
	{
		String path = ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON");
		final Image image = new ImageIcon(path).getImage();
		return(new BasicComboBoxUI()
		{
			protected JButton createArrowButton() {

		            JButton button = new BasicArrowButton(BasicArrowButton.SOUTH) {
		            	// Drawing the image at 0,0 takes the place of the standard arrow. Each
		            	// paint also sets the combo's background: white while enabled, light grey
		            	// otherwise.
		            	public void paint(Graphics g){
		            		if(combo.isEnabled()){
			            		Graphics2D g2d = (Graphics2D)g;
			            		g2d.drawImage(image, 0, 0, Color.WHITE, null);
			            		combo.setBackground(Color.WHITE);
		            		}
		            		else{
		            			Graphics2D g2d = (Graphics2D)g;
			            		g2d.drawImage(image, 0, 0, comboBox.getBackground(), null);
			            		combo.setBackground(new Color(240,240,240));
		            		}
		            	}
		            };
		            button.setMargin(new Insets(0, 1, 1, 0));
		            return button;
		        }

			// Paints only the current value, and only for a non-editable combo; the arrow button
			// paints itself as a child component.
			public void paint(Graphics g, JComponent c) {
	            hasFocus = combo.hasFocus();
	            if ( !combo.isEditable() ) {
	                Rectangle r = rectangleForCurrentValue();
	                paintCurrentValueBackground(g,r,hasFocus);
	                paintCurrentValue(g,r,hasFocus);
	            }
	        }

			// The grey renderer background set first is replaced further down: when focused with
			// the popup hidden, the list selection colours are used; otherwise the combo's own
			// foreground and background are used, with the look-and-feel disabled foreground when
			// disabled. JPanel renderers are validated before painting, and the border is cleared
			// so the value fills bounds.
			public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus)
			  {
			    ListCellRenderer renderer = comboBox.getRenderer();
			    JComponent c;
			    if ( hasFocus && !isPopupVisible(comboBox) ) {
			        c = (JComponent)renderer.getListCellRendererComponent(
			                               listBox,
			                               combo.getSelectedItem(),
			                               -1,
			                               true,
			                               false );
			        c.setBackground(new Color(201,201,201));
			    } else {
			        c = (JComponent)renderer.getListCellRendererComponent(
			                               listBox,
			                               combo.getSelectedItem(),
			                               -1,
			                               false,
			                               false );
			        c.setBackground(new Color(201,201,201));
			    }
			    c.setFont(combo.getFont());
			    if ( hasFocus && !isPopupVisible(combo) )  {
			        c.setForeground(listBox.getSelectionForeground());
			        c.setBackground(listBox.getSelectionBackground());
			    } else {
			        if ( combo.isEnabled() ) {
			            c.setForeground(combo.getForeground());
			            c.setBackground(combo.getBackground());
			        } else {
			            c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
			            c.setBackground(combo.getBackground());
			        }
			    }
			    // should lay out the JPanel.
			    boolean shouldValidate = false;
			    if (c instanceof JPanel)  {
				shouldValidate = true;
			    }
			    c.setBorder(BorderFactory.createEmptyBorder());
			    
			    currentValuePane.paintComponent(g,c,combo,
					    bounds.x,bounds.y,
					    bounds.width,bounds.height,shouldValidate);
			  }
		});
	}
	
	/**
	 * Maps a display name ("uiname") back to the effect name through the registry, ignoring case,
	 * and returns null when nothing matches. Every registered effect must carry a "uiname"
	 * attribute, or the comparison throws.
	 */
	public static String getName(String uiName)
	{
		for(int i=0;i<list.size();i++)
		{
			EffectObject obj = (EffectObject)list.get(i);
			if(obj.getAttribute("uiname").equalsIgnoreCase(uiName))
				return obj.getName();
		}
		return null;
	}
}
