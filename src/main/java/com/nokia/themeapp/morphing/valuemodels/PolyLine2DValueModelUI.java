/*
 * Builds and drives a Swing editor for a 2D polyline's points. getUI reads the point string from
 * the parameter map, where each integer coordinate is divided by 65535 and rounded up to two
 * decimals, and shows the pairs both in a list and in pointsComponent. The Add and Del buttons and
 * the Delete key edit the list and the component's point string in step, then push the new string
 * through setUiMap. getUiMap converts the component's fractions back to integers under key "p", so
 * a caller reading the map gets the 0..65535 form. setUiMap is where a Layout arrives; it is held
 * in a field rather than kept as a parameter.
 */
package com.nokia.themeapp.morphing.valuemodels;

import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.morphing.AnimationConstants;
import com.nokia.themeapp.morphing.AnimationFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Acts as its own listener for the buttons, the text fields and the list. actionPerformed tells
 * the buttons apart by event source, so Enter in a text field reaches it but matches neither
 * branch and does nothing.
 */
public class PolyLine2DValueModelUI implements ValueModelUI , FocusListener ,ActionListener,KeyListener  {
	
	/**
	 * Working parameter map returned by getUiMap. Key "p" holds the point string, and the other
	 * entries come from setUiMap and setDefaultMap.
	 */
	HashMap param = new HashMap();
	
	private javax.swing.JTextField jTextField2;
    private javax.swing.JButton jButton2;
    private javax.swing.JList jList1;   
    private javax.swing.JTextField jTextField3;
    private javax.swing.JButton jButton4;
        
    /**
     * Holds the points as fractional "x,y" text pairs separated by ':' and ended by ';'. Its pairs
     * must stay in the same order and with the same text as the entries of jList1, because
     * deletion finds a pair by the list entry's text and addition inserts at the list index.
     */
    private customComponent5 pointsComponent; 
    /**
     * Replaced as a whole by setDefaultMap; its String values only fill keys that param lacks.
     */
    HashMap defaultMap = new HashMap();
    Layout layout = null; // Set through the "LAYOUT" entry passed to setUiMap
    
	public JPanel getUI() {
		JPanel uiPanel = new JPanel();

		uiPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		// JList Area
		JLabel jLabel2 = new JLabel();
		jLabel2.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.insets = new Insets(3, 8, 3, 0);
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		uiPanel.add(jLabel2, gridBagConstraints2);
		
        jList1 = new JList();
        JScrollPane jScrollPane3 = new JScrollPane();
		jScrollPane3.setViewportView(jList1);
		
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.weightx = 1.0;
        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE2D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        // getUI needs an ATTR_POINT string in the map, with integer coordinates on a scale where
        // 65535 becomes 1.0.
        String points = (String) this.getUiMap().get(AnimationConstants.ATTR_POINT);
        // Untouched copy for the mirrored image; the loop below consumes points
        String originalPoints=new String(points);
        
        DefaultListModel listModel = new DefaultListModel();        
        String strPoints=new String();
        
        // Points are "x,y" pairs separated by ':' and terminated by ';'
         while(points.indexOf(';') != -1){
        	 String points2="";            
             // With no ':' left this is the last pair, and dropping the trailing ';' ends the loop
             // after this pass. Otherwise the first pair is cut off and the rest is kept for the
             // next pass.
             if(points.indexOf(':') == -1 ){
            	 points=points.substring(0,points.length()-1);
            	 points2 = points;
              }
             else{
            	 points2 = points.substring(0, points.indexOf(':'));            	 
            	 points=points.substring(points.indexOf(':')+1,points.length());     
            	 
             }
            
	     
                   String points4 = points2.substring(0,points2.indexOf(','));
                   String points1=points2.substring(points2.indexOf(',')+1,points2.length());
                   // Example: "0,0:65535,32767;" gives list entries "0.0,0.0" and "1.0,0.5", since
                   // 32767/65535 is about 0.49999 and round goes up to 0.5.
                   float pointA = new Float(points4) / (float) 65535;
                   float pointB = new Float(points1) / (float) 65535;
                                     
                   float floatTemp2= round(pointA,2);
                   float floatTemp3= round(pointB,2);
                   String str2= (new Float(floatTemp2)).toString()+(new Character(',')).toString()+ (new Float(floatTemp3)).toString();
                   listModel.addElement(str2);  
                   
                   // points2 and points are the same object only on the last pair, so that pair
                   // gets ';' and every earlier pair gets ':'.
                   if(points2==points){
                        strPoints = strPoints+str2+ (new Character(';')).toString();
                   }
                   else{
                   strPoints = strPoints+str2+ (new Character(':')).toString();
                   }
         }        
        // "p" first holds the fractional form; getUiMap rewrites it as integers once
        // pointsComponent exists.
        param.put("p", strPoints);
        jList1.setModel(listModel);
        jList1.updateUI();
		
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.gridwidth=1;
        gridBagConstraints7.gridheight=1;
        gridBagConstraints7.fill=GridBagConstraints.VERTICAL;
        gridBagConstraints7.insets = new Insets(3, 3, 3, 0);
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.weighty = 1.0;
        
		// Gives Del and the Delete key a selection at once. On an empty list this index matches
		// nothing and no entry is selected.
		jList1.setSelectedIndex(0);
		jList1.addKeyListener(this);
                
		jScrollPane3.setPreferredSize(new Dimension(90, 80));   
        
        // Panel holding the X/Y entry fields
        JPanel jPanel10 = new JPanel();
        uiPanel.add(jPanel10,gridBagConstraints7);
        JPanel buttonLayoutPanel1 = new JPanel(); 
        buttonLayoutPanel1.setPreferredSize(new Dimension(32,40));
        buttonLayoutPanel1.setLayout(new BoxLayout(buttonLayoutPanel1,BoxLayout.Y_AXIS));
        jButton2 = new javax.swing.JButton();// "Add" Button
        jButton2.setText(ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION"));
        jButton2.setBorder(RolloverBorder.createEmptyBorder());
        buttonLayoutPanel1.add(jButton2);
        jButton2.addActionListener(this);               
        jButton4 = new javax.swing.JButton();// "Del" Button
        jButton4.setText(ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION"));
        jButton4.setBorder(RolloverBorder.createEmptyBorder());
        jButton4.setMaximumSize(jButton2.getMaximumSize());
        jButton4.setMinimumSize(jButton2.getMaximumSize());
        jButton4.setPreferredSize(jButton2.getMaximumSize());
        jButton4.addActionListener(this);
        buttonLayoutPanel1.add(jButton4);
        GridBagConstraints constraint10 = new GridBagConstraints();
        constraint10.gridy = 3;
        constraint10.gridy = 3;
        constraint10.weighty=0.0;
        constraint10.weightx=0.0;
        constraint10.insets = new Insets(3, 3, 3, 0);
        constraint10.fill=GridBagConstraints.NONE;
        uiPanel.add(buttonLayoutPanel1,constraint10);
		
		jPanel10.setLayout(new GridBagLayout());
		jPanel10.setPreferredSize(new Dimension(70, 90));
		jPanel10.setMaximumSize(new Dimension(70, 90));
		jPanel10.setMinimumSize(new Dimension(70, 90));
 
        JLabel xLocLbl = new JLabel();
        xLocLbl.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));
		GridBagConstraints xConstraint = new GridBagConstraints();
		xConstraint.gridx = 0;
		xConstraint.gridy = 0;
		xConstraint.fill=GridBagConstraints.BOTH;
		xConstraint.ipadx = 4;
		xConstraint.ipady = 4;
        jPanel10.add(xLocLbl,xConstraint);
        jTextField2 = new javax.swing.JTextField(); //text box for x value
        jTextField2.setMaximumSize(new Dimension(45,20));
        jTextField2.setMinimumSize(new Dimension(45,20));
        jTextField2.setPreferredSize(new Dimension(45,19));
        jTextField2.setText( (String) this.getUiMap().get(AnimationConstants.X));		
		jTextField2.addActionListener(this);
		jTextField2.addFocusListener(this);
		GridBagConstraints textField_Constraint2 = new GridBagConstraints();
		textField_Constraint2.insets = new Insets(0, 3, 0, 0);
        jPanel10.add(jTextField2,textField_Constraint2);
        
        JLabel yLocLbl = new JLabel();
        yLocLbl.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));
        GridBagConstraints yConstraint = new GridBagConstraints();
		yConstraint.gridx = 0;
		yConstraint.ipadx = 4;
		yConstraint.ipady = 1;
		yConstraint.insets = new Insets(5,0,0,0);
		yConstraint.anchor=GridBagConstraints.NORTH;
		yConstraint.fill=GridBagConstraints.NONE;
        jPanel10.add(yLocLbl,yConstraint);
        
        jTextField3 = new javax.swing.JTextField(); //text box for y value
        jTextField3.setMaximumSize(new Dimension(45,20));
        jTextField3.setMinimumSize(new Dimension(45,20));
        jTextField3.setPreferredSize(new Dimension(45,20));
        jTextField3.setText( (String) this.getUiMap().get(AnimationConstants.Y));		
		jTextField3.addActionListener(this);
		jTextField3.addFocusListener(this);
		GridBagConstraints textField_Constraint3 = new GridBagConstraints();
		textField_Constraint3.gridx = 1;
		textField_Constraint3.insets = new Insets(5, 3, 0, 0);
        jPanel10.add(jTextField3,textField_Constraint3);
        
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill=GridBagConstraints.BOTH;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(0, 8, 5, 10);
        gridBagConstraints5.weightx=0;
        gridBagConstraints5.weighty=1;
        gridBagConstraints5.gridwidth=2;
        uiPanel.add(jScrollPane3,gridBagConstraints5);
        
        JLabel jLabel4 = new JLabel();
		
        GridBagConstraints pointsConstraint = new GridBagConstraints();
        pointsConstraint.gridx = 4;
        pointsConstraint.gridwidth = 3;
        pointsConstraint.gridheight = 5;
        pointsConstraint.fill = GridBagConstraints.BOTH;
        pointsConstraint.insets = new Insets(5, 5, 5, 5);
		pointsConstraint.anchor = GridBagConstraints.NORTHWEST;
		pointsConstraint.weightx = 1;
		pointsConstraint.weighty = 1;
        
        // Uses originalPoints because the loop above consumed points. convertPointsToFloat
        // produces the same text as the list entries, which the removal by text in removePoints
        // depends on.
        pointsComponent = new customComponent5(convertPointsToFloat(originalPoints));
        uiPanel.add(pointsComponent, pointsConstraint);	
		
		// setFactor reads pointsComponent, so it has to run after the component is created.
		this.setFactor();
		this.setFont(uiPanel);
		return uiPanel;

	}
	private String convertPointsToFloat(){
		return convertPointsToFloat(pointsComponent.getPoints());
	}
	
	/**
	 * Same parse as in getUI: each integer coordinate is divided by 65535 and rounded up to two
	 * decimals, and the pairs are rejoined with ':' and a final ';'. Input without ';' returns "".
	 */
	private String convertPointsToFloat(String strPoints){
		String points3 = new String(strPoints);
        String strPoints1 = new String(); 
         while(points3.indexOf(';') != -1){
        	 String points2="";            
             if(points3.indexOf(':') == -1 ){
            	 points3=points3.substring(0,points3.length()-1);
            	 points2 = points3;
              }
             else{
            	 points2 = points3.substring(0, points3.indexOf(':'));            	 
            	 points3=points3.substring(points3.indexOf(':')+1,points3.length());     
            	 
             }
            
	     
                   String points4 = points2.substring(0,points2.indexOf(','));
                   String points1=points2.substring(points2.indexOf(',')+1,points2.length());
                   
                   
                   float pointA = new Float(points4);
                   float pointB = new Float(points1);
                   pointA=pointA/(float)65535;
                   pointB=pointB/(float)65535;
                   pointA=round(pointA,2);
                   pointB=round(pointB,2);
                   if(points2==points3){
                        strPoints1 = strPoints1+(pointA+"")+ (new Character(',')).toString()+(pointB+"")+ (new Character(';')).toString();
                   }
                   else{
                   strPoints1 = strPoints1+(pointA+"")+ (new Character(',')).toString()+(pointB+"")+ (new Character(':')).toString();
                   }
         }
         	return strPoints1;
	}
	/**
	 * The scale is always 2 and rounding is away from zero. The BigDecimal is made from the
	 * float's shortest decimal text, so 0.1f stays 0.1.
	 */
	private float round(float pointB, int i) {
		
		float defaultValue=pointB;
		double d= new BigDecimal(Float.toString(defaultValue)).setScale(2, BigDecimal.ROUND_UP).floatValue();
		
		return (float)d;
		
	}
	/**
	 * Reverse of convertPointsToFloat, reading pointsComponent: each fraction is multiplied by
	 * 65535 and truncated by the int cast. Example: "0.0,0.0:1.0,0.5;" becomes "0,0:65535,32767;",
	 * because 0.5 times 65535 is 32767.5, so 32767 survives the round trip.
	 */
	private String convertPointsToDecimal(){
		String points3=pointsComponent.getPoints();
		String strPoints1 = new String(); 
		
		
         while(points3.indexOf(';') != -1){
        	 String points2="";            
             if(points3.indexOf(':') == -1 ){
            	 points3=points3.substring(0,points3.length()-1);
            	 points2 = points3;
              }
             else{
            	 points2 = points3.substring(0, points3.indexOf(':'));            	 
            	 points3=points3.substring(points3.indexOf(':')+1,points3.length());     
            	 
             }
            
	     
                   String points4 = points2.substring(0,points2.indexOf(','));
                   String points1=points2.substring(points2.indexOf(',')+1,points2.length());
                   
                   
                   float pointA = new Float(points4) * (float) 65535;
                   float pointB = new Float(points1) * (float) 65535;
                   
                   
                   if(points2==points3){
                        strPoints1 = strPoints1+((int)pointA+"")+ (new Character(',')).toString()+((int)pointB+"")+ (new Character(';')).toString();
                   }
                   else{
                   strPoints1 = strPoints1+((int)pointA+"")+ (new Character(',')).toString()+((int)pointB+"")+ (new Character(':')).toString();
                   }
         }
         	return strPoints1;
	}
	/**
	 * Recurses into nested JPanels and makes each JLabel plain, keeping its font name and size.
	 * Labels inside other containers, such as a scroll pane, are not reached.
	 */
	private void setFont(JPanel panel){
		for(int i = 0; i<panel.getComponentCount();i++){
			Component c = panel.getComponent(i);
			if(c instanceof JLabel){
				JLabel label = (JLabel) c;
				label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
			}
			else if(c instanceof JPanel){
				setFont((JPanel)c);
			}
		}
		
	}

	/**
	 * Returns param itself, not a copy, so a caller's removal changes the working map. When
	 * pointsComponent exists and has points, "p" is first rebuilt from it in integer form; before
	 * getUI has built the component, param is returned unchanged.
	 */
	public HashMap getUiMap() {
		if(pointsComponent!=null && pointsComponent.getPoints() != null)
		{
		    String points3 = convertPointsToDecimal();
		   
		    param.put("p",points3);   
		
		    return param;	
		}
		return param;
		
	}

	/**
	 * Copies the component's current fractional points into "p" before merging, so a "p" in the
	 * incoming map still wins. A "LAYOUT" entry is taken out of the caller's map and kept in
	 * layout instead of being stored as a parameter.
	 */
	public void setUiMap(HashMap map) 
	{
		if(pointsComponent!=null && pointsComponent.getPoints() != null)
		{
	        param.put("p",pointsComponent.getPoints());   
		}
		if(map.get("LAYOUT")!= null)
		{
			layout = (Layout)map.get("LAYOUT");
			map.remove("LAYOUT");
		}
		param.putAll(map);
		param.remove("LAYOUT");
		
	}

	public void init() {		
		
	}
	
    public void actionPerformed(ActionEvent ae) {
		
		// Add: X and Y must parse as floats within 0..1, otherwise a message is shown and both
		// fields are cleared.
		if(ae.getSource().equals(jButton2)) // Add Button	
        {
			String textfield2=jTextField2.getText();
			String textfield3=jTextField3.getText();
			float floatX;
			float floatY;
			try{
				floatX = new Float(textfield2).floatValue();
				floatY = new Float(textfield3).floatValue();
				// Values outside 0..1 are rejected here. Parse failures, including empty fields,
				// also reach the catch, which shows the message and clears both fields.
				if((floatX> 1) || (floatY> 1) || (floatX< 0) || (floatY< 0) ) throw new Exception();
			}catch(Exception e){
				ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
				this.jTextField2.setText("");
				this.jTextField3.setText("");
				return;
			}			
            DefaultListModel listModel = (DefaultListModel) jList1.getModel();
            if(textfield2.trim().length() == 0)textfield2 = "0";
            if(textfield3.trim().length() == 0)textfield3 = "0";
            // The list keeps the text as typed, and addPoints inserts this same text, so the entry
            // and the component's pair match exactly for later removal.
            String fullPoint = textfield2 + ","+textfield3;
            
            // Example: with entries "0.0,0.0" and "1.0,0.5", x "0.25" gives index 1. An x equal to
            // an existing one goes before that entry.
            int index = getSortedIndex(listModel,textfield2);
            listModel.add(index, fullPoint);
        	            
            addPoints(textfield2,textfield3,pointsComponent.getPoints(),index);
            
            
            // This local map shadows the field param; setUiMap merges it into the field.
            HashMap param = new HashMap();
            param.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
            this.setUiMap(param);
            // getUiMap returns the field itself, so this drops DEFAULT from the working parameters
            // once the user has edited the points.
            this.getUiMap().remove(AnimationConstants.DEFAULT);
            this.jTextField2.setText("");
  			this.jTextField3.setText("");
  			
  			this.setFactor();
  			this.jList1.setSelectedIndex(index);
  			
           }
		
		if(ae.getSource().equals(jButton4)) // Del Button   
        {
			DefaultListModel listModel = (DefaultListModel) jList1.getModel();
			if(this.jList1.getSelectedIndex()== -1)return; 
        	int selInd = jList1.getSelectedIndex();
        	// Selected values are collected before any removal because each removal shifts the
        	// indices of the later selections.
        	int[] selIndices = jList1.getSelectedIndices();        	
        	int temp = 0;            	
        	ArrayList selValues = new ArrayList();            	
        	for(int i = 0; i < selIndices.length; i++)            	
        	{
        		selValues.add((String)listModel.getElementAt(selIndices[i]));            		
        	}           	            	
        	for(int i = 0; i < selValues.size(); i++)            	
        	{
        		String selectedValue = (String)selValues.get(i);
        		// removeElement drops the first equal entry, and removePoints likewise drops the
        		// first matching pair, so duplicate points stay aligned between list and
        		// component.
        		listModel.removeElement(selectedValue);
        		temp++;               	
        		
            	this.removePoints(selectedValue.substring(0,selectedValue.indexOf(",")),selectedValue.substring(selectedValue.indexOf(",")+1,selectedValue.length()),this.pointsComponent.getPoints());
            	this.pointsComponent.getPoints();
            	
        	}
        	HashMap props = new HashMap();
  			props.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
  			this.setUiMap(props);  			
            this.getUiMap().remove(AnimationConstants.DEFAULT);
            
            this.setFactor();
            // Selects the entry before the first selected one, or index 0. If that index is past
            // the end of the shorter list, nothing is selected.
            if(selInd !=0)
			 this.jList1.setSelectedIndex(selInd-1);
  			else
  			{
  			 this.jList1.setSelectedIndex(selInd);
  			}

        }
	}

	/**
	 * Linear scan comparing only x: returns the first index whose x is at least the new x, or the
	 * list size to append. The list stays ascending in x only if it already was.
	 */
	private int getSortedIndex(DefaultListModel listModel,String strToInsert) {
		double value = Double.valueOf(strToInsert);
		for(int i = 0; i < listModel.getSize();i++){
			String orig = listModel.elementAt(i).toString();
			double value1 = Double.valueOf(orig.substring(0,orig.indexOf(",")));
			if(value <= value1)return i;
		}
		return listModel.getSize();
	}

	private void removePoints(String fs, String ss, String strPoints) {
		// This removes the first whole pair equal to "x,y", then collapses the separator it leaves
		// behind. Removing the middle point from "a:b:c;" gives "a::c;" and then "a:c;". Removing
		// the last point gives "a:b:;" and then "a:b;". Removing the only point leaves ";", which is
		// kept as "" (no points).
		String newPoints = strPoints.replaceFirst("(?<![^:])"+Pattern.quote(fs+','+ss)+"(?=[:;])", "").replaceFirst("::",":").replaceFirst(":;",";");
		if(newPoints.length() != -1)
		 if(newPoints.substring(newPoints.length()-1, newPoints.length()).equalsIgnoreCase(":")){
			newPoints = newPoints.substring(0,newPoints.length()-1);
		}
		//	POLY LINE 2D HEADER : 0,0:10,219:219,0:0,0;
		if(newPoints.length() != -1)
		if(newPoints.substring(0,1).equalsIgnoreCase(":")){
			newPoints = newPoints.substring(1,newPoints.length());
		}
		if(newPoints.equals(";"))
			newPoints = "";
		this.pointsComponent.setPoints(newPoints,false, 1);
		this.pointsComponent.renderMirroredImage();
		this.pointsComponent.repaint();
		
	}

	/**
	 * The ';' is turned into ':' so every pair ends in ':'. The new "x,y:" goes after the
	 * index-th ':', and the final ':' is turned back into ';'. An empty strPoints (no points) has
	 * no ';' and gets just "x,y;".
	 */
	private void addPoints(String x, String y, String strPoints,int index) {
		String temp="";
		StringBuffer buf = new StringBuffer(strPoints);
		if(buf.indexOf(";") != -1)
			buf.setCharAt(buf.indexOf(";"), ':');
		int pos = 0;
		// Example: "0.0,0.0:1.0,0.5:" with index 1 counts down at the ':' at position 7, so pos is
		// 8. "0.25,0.5:" goes there, giving "0.0,0.0:0.25,0.5:1.0,0.5;" after the last ':' is
		// turned back. The bound of length+1 lets an index equal to the pair count reach pos =
		// length and append.
		for(int i =0; i <buf.length()+1; i++){
			if(index == 0){
				pos = i;
				break;
			}
			if(i < buf.length()){
				if(buf.charAt(i) == ':')index--;
			}			
		}
		temp=x+','+y+':';
		buf.insert(pos,temp.toCharArray(), 0, temp.length());
		buf.setCharAt(buf.length()-1, ';');
		this.pointsComponent.setPoints(buf.toString(),true, 1);
		this.pointsComponent.renderMirroredImage();
		this.pointsComponent.repaint();
		
	}

	public void focusGained(FocusEvent arg0) {
		
		
	}

	public void focusLost(FocusEvent arg0) {
		
	}

	public HashMap getDefaultMap() {
		
		return defaultMap;
	}

	/**
	 * Fills param with each String default whose key has no value yet, so values already set
	 * through setUiMap are kept. Non-String defaults are not copied.
	 */
	public void setDefaultMap(HashMap map) 
	{
		defaultMap = map;
		Set defaultMapKeys = defaultMap.keySet();
		
		Iterator itr = defaultMapKeys.iterator();
		while(itr.hasNext())
		{
			Object str = itr.next();
			if(defaultMap.get(str) instanceof String)
			{
				String defaultPropertyValue = (String)defaultMap.get(str);
				if(param.get(str)== null)
				{
					param.put(str, defaultPropertyValue);
				}	
				
			}
		}
		
	}
	/**
	 * Parses the component's fractional pairs into arrays of length getNo() plus one, filled in
	 * order. An empty coordinate reads as 0, and slots past the parsed pairs stay 0.0. Only the x
	 * array is returned.
	 */
	private float[] getXPoints(){
		String points3=this.pointsComponent.getPoints();
		String points00=new String(points3);
          
         int i=0;
         int str1Length = this.pointsComponent.getNo();
         str1Length = str1Length + 1;
         float[] str1 = new float[str1Length];
         float[] str2 = new float[str1Length];
         while(points00.indexOf(';') != -1){
        	 String points0="";      
             if(points00.indexOf(':') == -1 ){
            	 points00=points00.substring(0,points00.length()-1);
            	 points0 = points00;
              }
             else{
            	 points0 = points00.substring(0, points00.indexOf(':'));            	 
            	 points00=points00.substring(points00.indexOf(':')+1,points00.length());                        
             }
            
	     
             String points1 = points0.substring(0,points0.indexOf(','));
             String points2 = points0.substring(points0.indexOf(',')+1,points0.length());
             float pointA=0,pointB = 0;
             if(points1!=null && points1.trim().length() != 0)pointA = new Float(points1);
             if(points2!=null && points2.trim().length() != 0)pointB = new Float(points2);
                   
            
         str1[i]=new Float(pointA);
         str2[i]=new Float(pointB);
         i++;
            
         }
         return str1;
	}
	/**
	 * Repeats the parse of getXPoints and returns the y array, with the same length and the same
	 * zero-filled trailing slots.
	 */
	private float[] getYPoints(){
		String points3=this.pointsComponent.getPoints();
		String points00=new String(points3);
          
         int i=0;
         int str1Length = this.pointsComponent.getNo();
         str1Length = str1Length + 1;
         float[] str1 = new float[str1Length];
         float[] str2 = new float[str1Length];
         while(points00.indexOf(';') != -1){
        	 String points0="";      
             if(points00.indexOf(':') == -1 ){
            	 points00=points00.substring(0,points00.length()-1);
            	 points0 = points00;
              }
             else{
            	 points0 = points00.substring(0, points00.indexOf(':'));            	 
            	 points00=points00.substring(points00.indexOf(':')+1,points00.length());                        
             }
            
	     
             String points1 = points0.substring(0,points0.indexOf(','));
             String points2 = points0.substring(points0.indexOf(',')+1,points0.length());
             float pointA=0,pointB = 0;
             if(points1!=null && points1.trim().length() != 0)pointA = new Float(points1);
             if(points2!=null && points2.trim().length() != 0)pointB = new Float(points2);
                   
            
         str1[i]=new Float(pointA);
         str2[i]=new Float(pointB);
         i++;
            
         }
         return str2;
	}
	/**
	 * Every array slot, including any trailing 0.0 slots, is cut to int and added to a rectangle
	 * that pointsComponent receives. With fractions in 0..1 the ints are 0 or 1: (0.0,0.0) and
	 * (1.0,0.5) give a rectangle at 0,0 with width 1 and height 0.
	 */
	private void setFactor() {
		float[] str1 = this.getXPoints();
		float[] str2 = this.getYPoints();		
		// Bounding rectangle of all points
		Rectangle rect = new Rectangle(new Point((int)str1[0],(int)str2[0]));
		int j=1;
		for(;j<str1.length;j++){
			rect.add((int)str1[j], (int)str2[j]);
		}
		this.pointsComponent.setRect(rect);

		// With fewer than two points the string has no ':', and the method stops after setRect.
		if(pointsComponent.getPoints().indexOf(':') == -1 )return;
		
		int entry = 0;
		int theoffset = 0;
		if(rect.width!=0 && layout!=null){
			entry = layout.W()/rect.width;
		}
		if(rect.height!=0 && layout!=null){
			theoffset = layout.H()/rect.height;
		}
		
	}
	public void keyTyped(KeyEvent arg0) {
		
	}
	/**
	 * The Delete key pressed in the list repeats the Del button's steps: removal by text, the map
	 * update, setFactor and the new selection.
	 */
	public void keyPressed(KeyEvent arg0) {
		
		// Delete key removes the selected points
		if(arg0.getKeyCode() == KeyEvent.VK_DELETE)
		{
		 	 DefaultListModel listModel = (DefaultListModel) jList1.getModel();
			 // selInd is read before the removals, so the reselection refers to the position the
			 // user was at.
			 int selInd = jList1.getSelectedIndex();			        
			 if(this.jList1.getSelectedIndex()== -1)return; 
	        	            	
	        	int[] selIndices = jList1.getSelectedIndices();        	
	        	ArrayList selValues = new ArrayList();            	
	        	for(int i = 0; i < selIndices.length; i++)            	
	        	{
	        		selValues.add((String)listModel.getElementAt(selIndices[i]));            		
	        	}           	            	
	        	for(int i = 0; i < selValues.size(); i++)            	
	        	{
	        		String selectedValue = (String)selValues.get(i);
	        		listModel.removeElement(selectedValue);
	            	this.removePoints(selectedValue.substring(0,selectedValue.indexOf(",")),selectedValue.substring(selectedValue.indexOf(",")+1,selectedValue.length()),this.pointsComponent.getPoints());
	            	this.pointsComponent.getPoints();
	            	
	        	}
	        	HashMap props = new HashMap();
	  			props.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
	  			this.setUiMap(props);  			
	            this.getUiMap().remove(AnimationConstants.DEFAULT);
	            
	            this.setFactor();
	            if(selInd !=0)
				 this.jList1.setSelectedIndex(selInd-1);
	  			else
	  			{
	  			 this.jList1.setSelectedIndex(selInd);
	  			}
			
		}
	}
	public void keyReleased(KeyEvent arg0) {
		
	}
	
	
	
}
