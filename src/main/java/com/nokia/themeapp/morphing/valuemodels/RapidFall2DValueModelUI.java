/*
 * Swing editor for a list of 2D points, all kept as one string of "x,y" pairs separated by ':' and
 * ended by ';'. getUI reads the stored ATTR_POINT string, divides each value by 65535 and rounds
 * it up to two decimals, and puts the same text both in a JList and in a customComponent5, which
 * then holds the working point string. For that reason setUiMap or setDefaultMap must supply an
 * ATTR_POINT string before getUI runs. The add button, the delete button and the Delete key change
 * the list rows and the component's string together, position by position. After each change they
 * store the string back through setUiMap, drop DEFAULT and refit the component's rectangle with
 * setFactor. getUiMap hands out the shared param map, rebuilding its "p" entry each time from the
 * component's string multiplied back by 65535.
 */
package com.nokia.themeapp.morphing.valuemodels;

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
import java.awt.event.FocusEvent;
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
import javax.swing.border.LineBorder;

/**
 * UI for editing the point list of the RapidFall2D value model.
 */
public class RapidFall2DValueModelUI implements ValueModelUI,
		java.awt.event.FocusListener,
		java.awt.event.ActionListener, KeyListener {    
	/**
	 * Shared map that getUiMap returns directly rather than as a copy, so callers that change the
	 * returned map change this field.
	 */
	HashMap param = new HashMap();   
	private javax.swing.JTextField jTextField2;
	private javax.swing.JButton jButton2;
	private JList jList1;
	private javax.swing.JTextField jTextField3;
	private JButton jButton4;
	/**
	 * Holds the working point string in 0..1 form; getUiMap, setFactor and the add and remove
	 * helpers all read it from here.
	 */
	private customComponent5 pointsComponent;
	/**
	 * Last map given to setDefaultMap; its String values only fill keys that param lacks.
	 */
	HashMap defaultMap = new HashMap();
	/**
	 * Taken from the "LAYOUT" entry of a map passed to setUiMap; it stays null until one arrives,
	 * and setFactor checks for null before using it.
	 */
	Layout layout = null;
	
	
	/**
	 * 
	 * @return jPanel 
	 */
	public JPanel getUI() {
		JPanel myPanel = new JPanel();	
		myPanel.setLayout(new GridBagLayout());
		GridBagConstraints rr1 = new GridBagConstraints();
		JLabel jLabel1 = new JLabel();
		jLabel1.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));
		GridBagConstraints r1 = new GridBagConstraints();
		r1.gridx = 2;
		r1.gridy = 1;
		r1.insets = new Insets(3,8,3,0);
		r1.anchor = GridBagConstraints.NORTHWEST;		
		myPanel.add(jLabel1,r1);	

		jList1 = new JList();  
		JScrollPane list = new javax.swing.JScrollPane();
		list.setViewportView(jList1);		

		GridBagConstraints rpc = new GridBagConstraints();
		rpc.gridx = 0;
		rpc.gridy = 0;
		rpc.weighty =1;
		rpc.weightx =1;
		AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE2D_VALUE_MODEL)
				.getOutputParams(AnimationConstants.ATTR_POINT);
		// pointsComponent is still null here, so getUiMap returns param unchanged; if ATTR_POINT
		// is missing this is null and the new String below throws.
		String defaultPoints = (String) this.getUiMap().get( AnimationConstants.ATTR_POINT );

		DefaultListModel listData = new DefaultListModel();		
		String subject = defaultPoints;
		int indexVal = 0;		
		String temp = new String(subject);
		String result = "";  
		float valuer = 0;  
		float valuer0 = 0;  

		//get the points  
		while(temp.indexOf(';') != -1){
			String sub = "";
			if(temp.indexOf(':') == -1) {
				temp = temp.substring(0,temp.length()-1); 
				sub = temp;  
			} else {
				sub = temp.substring(0,temp.indexOf(':'));
				temp = temp.substring(temp.indexOf(':')+1,temp.length());  
			}  
			
			String x = sub.substring(0,sub.indexOf(','));
			String y = sub.substring(sub.indexOf(',')+1,sub.length());
			valuer0 = new Float(x).floatValue()/65535.0F;
			valuer = new Float(y).floatValue()/65535.0F;  
			float valx = round(valuer0,2);
			float valy = round(valuer,2);
			listData.addElement(new Float(valx).toString()+','+new Float(valy).toString()); 
			// Reference equality holds only in the last-point branch, where sub was assigned temp
			// itself, so only the final pair is closed with ';'.
			if(sub == temp)
				result += new Float(valx).toString()+','+new Float(valy).toString()+';';
			else
				result += new Float(valx).toString()+','+new Float(valy).toString()+':';
		}  
		// This 0..1 string stays in "p" only until getUiMap rewrites "p" from the component once
		// it exists.
		param.put("p",result);
		jList1.setModel(listData);     
		jList1.updateUI();

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.gridwidth = 1;
		gridBagConstraints7.gridheight = 1;
		gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints7.insets = new java.awt.Insets(3,3,3,0);
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.weighty = 1;	
		// Selecting the first row lets the delete button and the Delete key act without a prior
		// click.
		jList1.setSelectedIndex(0);   
		jList1.addKeyListener(this);
		list.setPreferredSize(new Dimension(90,80));		
		JPanel panel1 = new JPanel();
		myPanel.add(panel1,gridBagConstraints7);   

		JPanel panel2 = new JPanel();
		panel2.setPreferredSize(new Dimension(32,40));
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.Y_AXIS));
		jButton2 = new javax.swing.JButton();
		jButton2.setText( ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION") );
		jButton2.setBorder(com.nokia.themeapp.general.RolloverBorder.createEmptyBorder());
		panel2.add(jButton2);
		jButton2.addActionListener(this);
		jButton4 = new javax.swing.JButton();
		jButton4.setText( ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION") );
		jButton4.setBorder(com.nokia.themeapp.general.RolloverBorder.createEmptyBorder());
		// The delete button takes the add button's maximum size as all three of its sizes, so the
		// two stacked buttons match.
		jButton4.setMaximumSize(jButton2.getMaximumSize());
		jButton4.setMinimumSize(jButton2.getMaximumSize());
		jButton4.setPreferredSize(jButton2.getMaximumSize());
		jButton4.addActionListener(this);
		panel2.add(jButton4);
		// gridx is left RELATIVE, so GridBagLayout puts the buttons in row 3 to the right of the
		// entry panel already placed in that row.
		GridBagConstraints para1 = new GridBagConstraints();
		para1.gridy = 3;
		para1.gridy = 3;
		para1.weighty =0;
		para1.weightx =0;
		para1.insets = new java.awt.Insets(3,3,3,0);
		para1.fill = GridBagConstraints.NONE;
		myPanel.add(panel2,para1);

		panel1.setLayout(new GridBagLayout());
		panel1.setPreferredSize(new Dimension(70,90));
		panel1.setMaximumSize(new Dimension(70,90));
		panel1.setMinimumSize(new Dimension(70,90));

		JLabel jLabel2 = new JLabel();
		jLabel2.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));	
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.ipadx = 4;
		gridBagConstraints8.ipady = 4;
		panel1.add(jLabel2,gridBagConstraints8);

		jTextField2 = new javax.swing.JTextField();
		jTextField2.setMaximumSize(new Dimension(45,20));
		jTextField2.setMinimumSize(new Dimension(45,20));
		jTextField2.setPreferredSize(new Dimension(45,19));
		jTextField2.setText(  (String) this.getUiMap().get( AnimationConstants.X )  );		
		// Enter in either field fires actionPerformed with the field as source; that matches
		// neither button, so nothing is added.
		jTextField2.addActionListener(this);
		jTextField2.addFocusListener(this);
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.insets = new Insets(0,3,0,0);
		panel1.add(jTextField2,gridBagConstraints10);

		JLabel jLabel3 = new JLabel();
		jLabel3.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));	
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.ipadx =4;
		gridBagConstraints12.ipady =1;
		gridBagConstraints12.insets = new Insets(5,0,0,0);
		gridBagConstraints12.anchor = GridBagConstraints.NORTH;
		gridBagConstraints12.fill = GridBagConstraints.NONE;
		panel1.add(jLabel3,gridBagConstraints12);

		jTextField3 = new javax.swing.JTextField();
		jTextField3.setMaximumSize(new Dimension(45,20));
		jTextField3.setMinimumSize(new Dimension(45,20));
		jTextField3.setPreferredSize(new Dimension(45,20));
		jTextField3.setText(  (String) this.getUiMap().get( AnimationConstants.Y )  );
		jTextField3.addActionListener(this);		
		jTextField3.addFocusListener(this);
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 1;
		gridBagConstraints14.insets = new Insets(5,3,0,0);
		panel1.add(jTextField3,gridBagConstraints14);     

		// Also placed relative to row 3, so the list follows the buttons and spans two columns.
		GridBagConstraints param3 = new GridBagConstraints();
		param3.gridy = 3;
		param3.fill = GridBagConstraints.BOTH;
		param3.anchor = GridBagConstraints.NORTHWEST;
		param3.insets = new java.awt.Insets(0,8,5,10);
		param3.weightx =0;
		param3.weighty =1;
		param3.gridwidth = 2;
		myPanel.add(list, param3);

		JLabel jLabel4 = new JLabel();
		jLabel4.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
		GridBagConstraints rp = new GridBagConstraints();
		rp.gridx = 4;
		rp.gridwidth = 3;
		rp.gridheight = 5;
		rp.fill = java.awt.GridBagConstraints.BOTH;
		rp.insets =new java.awt.Insets(5,5,5,5);
		rp.anchor = GridBagConstraints.NORTHWEST;
		rp.weightx =1;
		rp.weighty =1; 		
		// The component gets the same divided and rounded text that fills the list, which
		// removePoints needs in order to find a point by its list entry.
		pointsComponent = new customComponent5(convertPointsToFloat(defaultPoints));
		myPanel.add(pointsComponent,rp);

		// setFactor reads pointsComponent, so it has to run after the component is created.
		this.setFactor();
		// Runs last, so the labels inside panel1 and panel2 already exist and the recursion
		// reaches them.
		this.setFont(myPanel);
		return myPanel;
	}
	
	private String convertPointsToFloat(){
		return convertPointsToFloat( this.pointsComponent.getPoints() );
	}
	
	/**
	 * Same parse as in getUI: each pair is divided by 65535 and rounded up to two decimals,
	 * keeping the ':' and ';' separators. Example: "65535,0;" gives "1.0,0.0;". Float
	 * concatenation uses Float.toString, so the text matches the list entries.
	 */
	private String convertPointsToFloat(String thisString){
		String subject = thisString;
		String temp = subject;
		String result = "";    

		//get the points
		while(temp.indexOf(';') != -1){
			String sub = "";
			if(temp.indexOf(':') == -1){	//Last one
				temp = temp.substring(0,temp.length()-1);
				sub = temp;
			} else {//Get first
				sub = temp.substring(0,temp.indexOf(':'));
				temp = temp.substring(temp.indexOf(':')+1,temp.length());
			}
			String x = sub.substring(0,sub.indexOf(','));
			String y = sub.substring(sub.indexOf(',')+1,sub.length());
			float val0 = new Float(x).floatValue()/65535.0F;
			float val = new Float(y).floatValue()/65535.0F;  
			float valx = round(val0,2);
			float valy = round(val,2);

			if(sub == temp){
				result += valx+","+valy+";";

			} else
			{
				result += valx+","+valy+":";
			}
		}
		return result;
	}

	/**
	 * Always rounds to two decimal places, away from zero. BigDecimal is built from the decimal
	 * text of the float, so 0.2f stays 0.2.
	 */
	private float round(float val0,int places){
		BigDecimal val1 =new BigDecimal(Float.toString(val0));
		float roundOfValue = val1.setScale(2,BigDecimal.ROUND_UP).floatValue();
		return roundOfValue;
	}
	
	/**
	 * Inverse of convertPointsToFloat: each 0..1 value is multiplied by 65535 and truncated by the
	 * int cast. Example: "0.5,1.0;" gives "32767,65535;", since 0.5*65535 is 32767.5.
	 */
	private String convertPointsToDecimal(){
		String subject = pointsComponent.getPoints();
		String temp = subject;
		String result = "";

		//get the points
		while(temp.indexOf(';') != -1){
			String sub = "";
			if(temp.indexOf(':') == -1){	//Last one
				temp = temp.substring(0,temp.length()-1);
				sub = temp;
			} else {//Get first
				sub = temp.substring(0,temp.indexOf(':'));
				temp = temp.substring(temp.indexOf(':')+1,temp.length());
			}
			String x = sub.substring(0,sub.indexOf(','));
			String y = sub.substring(sub.indexOf(',')+1,sub.length());
			float val = new Float(x).floatValue()*65535.0F;
			float val1 = new Float(y).floatValue()*65535.0F;

			if(sub == temp){
				result += (int)val+","+(int)val1+";";
			} else
			{
				result += (int)val+","+(int)val1+":";
			}
		}
		return result;
	}


	/**
	 * Makes every JLabel plain, keeping its font name and size, and descends only into nested
	 * JPanels, not into other containers such as the scroll pane.
	 */
	private void setFont(JPanel panel) {
		for (int index = 0; index < panel.getComponentCount(); index++) {
			Component component = panel.getComponent(index);
			if(component instanceof JLabel) {
				JLabel label = (JLabel) component;
				label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
			} else if (component instanceof JPanel){
				this.setFont((JPanel)component);
			}
		}
	}

	public HashMap getUiMap() {

		// With a component present, "p" is rebuilt from its current string on every call, so
		// readers get the latest edits as 65535-scaled integers.
		if(this.pointsComponent!=null && this.pointsComponent.getPoints() !=null ){
			String p = this.convertPointsToDecimal();
			param.put( "p" ,p);
			return param;
		}
		return param;
	}

	public void setUiMap(HashMap map) {
		// A "p" written here lasts only until the next getUiMap call rewrites it.
		if(this.pointsComponent!=null && this.pointsComponent.getPoints() !=null ){			
			param.put( "p" , this.pointsComponent.getPoints());
		}
		
		// The LAYOUT entry moves into the layout field and is removed from the caller's map, so
		// param never keeps it.
		if(map.get( "LAYOUT" )!=null)
		{
			layout = (Layout)map.get("LAYOUT");
			map.remove("LAYOUT");
		}
		
		param.putAll(map);
		param.remove("LAYOUT");   
	}


	public void init() {  
	}  

	/**
	 * Both buttons land here and are told apart by the event source. Adding validates the two
	 * fields, inserts "x,y" into the list at its sorted position and the same text at the same
	 * position in the component's string, then stores that string.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt){
		if(evt.getSource().equals(jButton2)) {

			String t = jTextField2.getText();
			String t1 = jTextField3.getText();  

			try{
				float temp = new Float(t).floatValue();
				float temp1 = new Float(t1).floatValue();
				// Only values in 0..1 are accepted. Text that does not parse as a float is also
				// rejected here, through the exception.
				if(temp<0||temp1<0||temp>1||temp1>1)
					throw new Exception(); 
			} catch(Exception e) {
				ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));  
				jTextField2.setText("");
				jTextField3.setText("");
				return;
			}  

			DefaultListModel listData = (DefaultListModel)jList1.getModel();     
			if( t.trim().length() == 0 ) {
				t = "0";
			}
			if( t1.trim().length() == 0 ) {
				t1 = "0";
			}
			String temp = t+","+t1;

			// The same index goes to the list and to addPoints, which keeps list rows and points
			// in one order.
			int insertIndex = this.getSortedIndex(listData,t);  


			listData.add(insertIndex,temp);

			this.addPoints( t,t1,this.pointsComponent.getPoints() ,insertIndex);
			HashMap hashMap = new HashMap();
			// ATTR_POINT gets the component's 0..1 string and setUiMap merges it into param;
			// because getUiMap returns param itself, the DEFAULT removal below takes the key out
			// of param.
			hashMap.put( AnimationConstants.ATTR_POINT , this.pointsComponent.getPoints());
			setUiMap(hashMap);
			this.getUiMap().remove( AnimationConstants.DEFAULT);

			jTextField2.setText("");
			jTextField3.setText("");   
			this.setFactor();
			// Selects the row just added.
			jList1.setSelectedIndex(insertIndex);   
		}

		if(evt.getSource().equals(jButton4)) {            
			DefaultListModel listData = (DefaultListModel)jList1.getModel();     
			int selectedNode =jList1.getSelectedIndex();
			if( jList1.getSelectedIndex() == -1 )
				return;

			// The selected texts are copied before any removal, because each removal shifts the
			// indices of later rows.
			int[] selectedValues = jList1.getSelectedIndices();
			int countNo =0;       
			ArrayList listData4 =new ArrayList();
			for(int count=0; count<selectedValues.length;count++){
				listData4.add((String)(listData.getElementAt(selectedValues[count])));
			}
			for(int gr = 0 ; gr < listData4.size() ; gr++){
				String s = (String)(listData4.get(gr));
				// removeElement drops the first equal row and removePoints the first matching
				// point, so two identical rows selected together are removed one per pass.
				listData.removeElement(s);
				countNo++;
				this.removePoints( s.substring(0,s.indexOf(",")),s.substring(s.indexOf(",")+1,s.length()),this.pointsComponent.getPoints() );
				String val = this.pointsComponent.getPoints();
			}  

			HashMap hashMap = new HashMap();
			hashMap.put( AnimationConstants.ATTR_POINT , this.pointsComponent.getPoints());
			setUiMap(hashMap);
			this.getUiMap().remove( AnimationConstants.DEFAULT);
			this.setFactor();
			// The selection moves to the row above the old first selection, or stays on row 0.
			if(selectedNode != 0){
				jList1.setSelectedIndex(selectedNode-1);  
			}else{
				jList1.setSelectedIndex(selectedNode);  
			}
		}                           
	}	

	/**
	 * Returns the first row whose x is at least the new x, or the list size when every x is
	 * smaller; an empty list gives 0. Example: rows with x 0.1, 0.5 and 0.9 and t "0.5" give 1, so
	 * the new point goes before the equal one, while t "1" gives 3. The result is a sorted
	 * position only when the rows already ascend by x.
	 */
	private int getSortedIndex(DefaultListModel model, String t){
		int c=0;
		double temp = Double.valueOf(t).doubleValue();          

		for(int i = 0 ; i < model.getSize() ; i++){
			String temp1=model.elementAt(i).toString();
			// Only the text before the comma is parsed, so every row must have the form "x,y".
			double val = Double.valueOf(temp1.substring(0,temp1.indexOf(","))).doubleValue();
			if(temp<=val){
				c=i;
				break;
			}else{
				c=model.getSize();
			}
		}
		return c;
	}

	private void removePoints(String temp,String temp1,String thisPoint ){
		String temp2 = thisPoint;
		// The pair matches only as a whole entry: the lookbehind needs the string start or a ':'
		// or ';' before it, and the lookahead needs a ':' or ';' after it. So "0.5,0.5" is not
		// found inside "10.5,0.5", and only the first match is removed.
		temp2 = temp2.replaceFirst("(?<![^:;])"+Pattern.quote(temp+','+temp1)+"(?=[:;])","");
		// Removing a middle point leaves "a::c;", which becomes "a:c;"; removing the last of
		// several leaves "a:;", which becomes "a;".
		temp2 = temp2.replaceFirst("::",":");
		temp2 = temp2.replaceFirst(":;",";");
		if(temp2.length()!=-1 && temp2.substring(temp2.length()-1,temp2.length()).equalsIgnoreCase(":")) {
			temp2 = temp2.substring(0,temp2.length()-1);
		}
		// Removing the first point leaves a leading ':', as in ":b;", which is cut to "b;".
		if(temp2.length()!=-1 && temp2.substring(0,1).equalsIgnoreCase(":")) {
			temp2 = temp2.substring(1,temp2.length());
		}
		// Removing the only point leaves ";", which is kept as "" (no points).
		if(temp2.equals(";"))
			temp2 = "";
		this.pointsComponent.setPoints( temp2 ,false,1 );
		pointsComponent.renderMirroredImage();
		pointsComponent.repaint();
	}

	private void addPoints(String x,String y,String points ,int insertIndex){    
		StringBuffer sb1 = new StringBuffer(points);

		// This turns the terminating ';' into ':' so every point ends in ':' and colons can be
		// counted. An empty string (no points) has no ';' and gets just "x,y;".
		if(sb1.indexOf(";")!=-1)
			sb1.setCharAt(sb1.indexOf(";"),':');

		//Add the points
		int a , y1 = 0;
		int indexValue;     

		indexValue = insertIndex;
		// Walks forward counting ':' until insertIndex of them have passed, and y1 becomes the
		// character just after that colon. The bound is <= length so that an index equal to the
		// point count still reaches the end. Example: "0.1,0.2:0.9,0.9:" with insertIndex 1 gives
		// y1 = 8, and the result ends as "0.1,0.2:0.5,0.5:0.9,0.9;".
		for(a =0 ; a<=sb1.length();a++){
			if( indexValue == 0 ) {
				y1 = a;
				break;
			}
			if(a<sb1.length()){
				if(sb1.charAt(a)==':' )
					indexValue--;
			}
		}
		String elementToBeInserted = x+','+y+':';
		sb1.insert(y1,elementToBeInserted.toCharArray(),0,elementToBeInserted.length());        
		// After the insert the last character is a ':', either the converted terminator or the
		// inserted pair's own, so turning it into ';' restores the terminator.
		sb1.setCharAt(sb1.length()-1,';');             

		this.pointsComponent.setPoints( sb1.toString() ,true,1 );
		pointsComponent.renderMirroredImage();
		pointsComponent.repaint();
	}

	public void focusGained(FocusEvent e) {  
	}

	public void focusLost(FocusEvent e) {  
	}

	public HashMap getDefaultMap() {
		return defaultMap;
	}

	/**
	 * Only String values are copied, and only for keys param lacks, so values already set through
	 * setUiMap are kept.
	 */
	public void setDefaultMap(HashMap defaultMap) {
		this.defaultMap = defaultMap;

		Set allKeys = defaultMap.keySet();
		Iterator iter = allKeys.iterator();
		while( iter.hasNext() ) {
			String key = (String) iter.next();
			if(defaultMap.get( key ) instanceof String )
			{
				String value = (String) defaultMap.get( key );
				if ( param.get( key ) == null )
					param.put( key, value );
			}
		}		
	}
	
	/**
	 * Parses the component's string with the same ':'/';' walk into arrays sized getNo()+1; slots
	 * past the parsed points stay 0, and a blank x or y reads as 0.
	 */
	private float[] getXPoints(){
		String subject = this.pointsComponent.getPoints();
		int a=0,tempClicks=this.pointsComponent.getNo();
		String temp = new String(subject);
		tempClicks++;
		float[] resultX = new float[tempClicks];
		float[] resultY = new float[tempClicks];

		while(temp.indexOf(';') != -1){
			String sub = "";
			if(temp.indexOf(':') == -1){	//Last one
				temp = temp.substring(0,temp.length()-1);
				sub = temp;
			} else  {//Get first
				sub = temp.substring(0,temp.indexOf(':'));
				temp = temp.substring(temp.indexOf(':')+1,temp.length());
			}
			String x = sub.substring(0,sub.indexOf(','));
			String y = sub.substring(sub.indexOf(',')+1,sub.length());
			float valx = 0,valy=0;
			if(x != null && x.trim().length()!=0)
				valx = new Float(x).floatValue();
			if(y != null && y.trim().length()!=0)
				valy = new Float(y).floatValue();

			resultX[a] = new Float(valx).floatValue();
			resultY[a] = new Float(valy).floatValue();
			a++;
		}
		return resultX;
	}

	/**
	 * Same parse as getXPoints, returning the y values instead.
	 */
	private float[] getYPoints(){
		String subject = this.pointsComponent.getPoints();
		int a=0,tempClicks=this.pointsComponent.getNo();
		String temp = new String(subject);
		tempClicks++;
		float[] resultX = new float[tempClicks];
		float[] resultY = new float[tempClicks];

		//get the points
		while(temp.indexOf(';') != -1){
			String sub = "";
			if(temp.indexOf(':') == -1){	//Last one
				temp = temp.substring(0,temp.length()-1);
				sub = temp;
			} else {//Get first
				sub = temp.substring(0,temp.indexOf(':'));
				temp = temp.substring(temp.indexOf(':')+1,temp.length());
			}
			String x = sub.substring(0,sub.indexOf(','));
			String y = sub.substring(sub.indexOf(',')+1,sub.length());
			float valx = 0,valy=0;
			if(x != null && x.trim().length()!=0)
				valx = new Float(x).floatValue();
			if(y != null && y.trim().length()!=0)
				valy = new Float(y).floatValue();

			resultX[a] = new Float(valx).floatValue();
			resultY[a] = new Float(valy).floatValue();
			a++;
		}
		return resultY;
	}

	//Update the rectangle in the components
	private void setFactor(){
		// Builds the bounding rectangle of all array slots, unfilled zero slots included, with
		// each coordinate truncated to int, so a 0..1 value such as 0.75 counts as 0.
		float[] x,y;
		x=this.getXPoints();
		y=this.getYPoints();
		Rectangle r = new Rectangle( new Point((int)x[0],(int)y[0]) );
		for(int ind=1;ind<x.length;ind++){
			r.add((int)x[ind],(int)y[ind]);
		}
		pointsComponent.setRect(r);
		// A string without ':' holds at most one point, so the scaling step below is skipped.
		if(pointsComponent.getPoints().indexOf(':') == -1) 
			return;

		int scalerX = 0, scalerY = 0;
		if(r.width != 0 && layout != null)
			scalerX = layout.W()/r.width;

		if(r.height != 0 && layout != null)
			scalerY = layout.H()/r.height;
	}

	public void keyTyped(KeyEvent arg0) {}

	/**
	 * The listener sits on the list, so this fires only while the list has focus; the selection
	 * afterwards follows the same rule as the delete button.
	 */
	public void keyPressed(KeyEvent e){
		// The Delete key runs the same removal as the delete button.
		if(e.getKeyCode()==KeyEvent.VK_DELETE){
			DefaultListModel listData = (DefaultListModel)jList1.getModel();

			int selectedNode =jList1.getSelectedIndex();
			if( jList1.getSelectedIndex() == -1 )
				return;

			int[] selectedValues = jList1.getSelectedIndices();

			ArrayList listData4 =new ArrayList();
			for(int count=0; count<selectedValues.length;count++){
				listData4.add((String)(listData.getElementAt(selectedValues[count])));
			}
			for(int gr = 0 ; gr < listData4.size() ; gr++){
				String s = (String)(listData4.get(gr));
				listData.removeElement(s);
				this.removePoints( s.substring(0,s.indexOf(",")),s.substring(s.indexOf(",")+1,s.length()),this.pointsComponent.getPoints() );
				String x = this.pointsComponent.getPoints();
			}

			HashMap hashMap = new HashMap();
			hashMap.put( AnimationConstants.ATTR_POINT , this.pointsComponent.getPoints());
			setUiMap(hashMap);
			this.getUiMap().remove( AnimationConstants.DEFAULT);
			this.setFactor();
			if(selectedNode != 0){
				jList1.setSelectedIndex(selectedNode-1);
			}else{
				jList1.setSelectedIndex(selectedNode);
			}
		}
	}

	public void keyReleased(KeyEvent arg0) {}



}
