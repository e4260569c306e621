package com.nokia.themeapp.morphing.valuemodels;

import com.nokia.themeapp.general.RolloverBorder;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.morphing.AnimationConstants;
import com.nokia.themeapp.morphing.AnimationFactory;

import java.awt.Color;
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
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Editor panel for a point list. The list, the component's point string and the "p" entry in param
 * are kept in step on every add and delete.
 */
public class PolyLine1DValueModelUI implements ValueModelUI,ActionListener,FocusListener,KeyListener{
    
    /** This is the param for Flavor Archetype*/
    HashMap param = new HashMap();
    private JTextField jTextField2;
    private JButton jButton2;
    private JList jList1;
    private JTextField jTextField3;
    private JButton jButton4;
    private customComponent5 polyComponent;
    /** Default values for the flavor model attributes */ 
    HashMap defaultMap = new HashMap();
    /** Layout passed in through the ui map */
    Layout layout = null;
    
    
    /* (non-Javadoc)
     * @see com.nokia.themeapp.morphing.valuemodels.ValueModelUI#getUI()
     */
    public JPanel getUI() {
        
        JPanel polypanel = new JPanel();
        polypanel.setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
                        
        JLabel poly_points = new JLabel();        
        poly_points.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));
        
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 2;
        gridBagConstraints_3.gridy = 1;  
        
        gridBagConstraints_3.insets = new Insets(3, 8, 3, 0);        
        gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
        
        polypanel.add(poly_points, gridBagConstraints_3);
        
        jList1 = new JList();
        //Adding to JScrollPane
        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setViewportView(jList1);
        
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 0;
        gridBagConstraints_4.gridy = 0;
        
        gridBagConstraints_4.weighty = 1;
        gridBagConstraints_4.weightx = 1;
                        
        /** Getting The Values From Flavour Model*/
        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE1D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        // The ATTR_POINT entry must be a non-null String. The String copy below fails on null.
        String strpoints = (String)getUiMap().get(AnimationConstants.ATTR_POINT);
        
        DefaultListModel model = new DefaultListModel();
                       
        //Initiallizing the points
        int i=0;
        String str2 = new String(strpoints);
        String strconvpoints="";
        // Points arrive as "x1,y1:x2,y2;", split by ':' and closed by ';'. The last point has no
        // ':' after it, so its ';' is cut off and the loop ends because no ';' remains. A string
        // without ';' yields no points.
        while(str2.indexOf(';')!=-1){
            String strTemp1,strTemp2="";
            if(str2.indexOf(':')==-1){
                str2 = str2.substring(0,str2.length()-1);
                strTemp1 = str2;
            }
            else{
                strTemp1 = str2.substring(0,str2.indexOf(':'));
                str2 = str2.substring(str2.indexOf(':')+1,str2.length());
            }
            //Taking x,y co-ordinates
            strTemp2= strTemp1.substring(0,strTemp1.indexOf(','));
            String strTemp3 = strTemp1.substring(strTemp1.indexOf(',')+1,strTemp1.length());
            //Dividing it by 65535 to convert the integer into float values
            float t1 = new Float(strTemp2)/65535;
            float t2 = new Float(strTemp3)/65535;
            //round it up to 2 decimals
            float t1_1= this.round(t1,2);
            float t2_1= this.round(t2,2);            
            model.addElement(new Float(t1_1).toString()+ ',' +new Float(t2_1).toString());
            //adding ':' in between two points and ';' at the end of last point
            //in order to get the points in the required format for the polycomponent.
            if(strTemp1 == str2){
                strconvpoints += new Float(t1_1).toString()+ ',' +new Float(t2_1).toString() + ';';
            }
            else
                strconvpoints += new Float(t1_1).toString()+ ',' +new Float(t2_1).toString() + ':';
            
            i++;
        }
        //passing the points list to flavor model
        param.put("p",strconvpoints);
        jList1.setModel(model);
        jList1.updateUI(); 
        
        //Constraints for the x/y entry panel
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 0;
        gridBagConstraints_5.gridy = 3;
        gridBagConstraints_5.gridwidth =1;
        gridBagConstraints_5.gridheight = 1;
        
        gridBagConstraints_5.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints_5.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints_5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_5.weighty = 1;
                
        // On an empty list this selects nothing.
        jList1.setSelectedIndex(0);
        jList1.addKeyListener(this);
        //Setting Preferred size
        jScrollPane1.setPreferredSize(new Dimension(90, 80));
        JPanel panel_1 = new JPanel();
        polypanel.add(panel_1, gridBagConstraints_5);
        
        JPanel panel_2 = new JPanel();
        panel_2.setPreferredSize(new Dimension(32, 40));                             
        //Buttons are stacked vertically
        panel_2.setLayout(new BoxLayout(panel_2,BoxLayout.Y_AXIS));
        //Add button
        jButton2 = new JButton();
        jButton2.setText(ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION"));
        jButton2.setBorder(RolloverBorder.createEmptyBorder());
        
        panel_2.add(jButton2);
        
        jButton2.addActionListener(this);
        
        
        //delete button
        jButton4 = new JButton();
        jButton4.setText(ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION"));
        jButton4.setBorder(RolloverBorder.createEmptyBorder());
        // The delete button takes the add button's maximum size so both stack at one width in the
        // vertical box.
        jButton4.setMaximumSize(jButton2.getMaximumSize());
        jButton4.setMinimumSize(jButton2.getMaximumSize());
        jButton4.setPreferredSize(jButton2.getMaximumSize());
        jButton4.addActionListener(this);
        panel_2.add(jButton4);
        
        
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();        
        gridBagConstraints_6.gridy = 3;
        gridBagConstraints_6.gridy = 3;
        gridBagConstraints_6.weighty = 0;
        gridBagConstraints_6.weightx=0;
        gridBagConstraints_6.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints_6.fill = GridBagConstraints.NONE;                
        polypanel.add(panel_2, gridBagConstraints_6);
        
        panel_1.setLayout(new GridBagLayout());
        panel_1.setPreferredSize(new Dimension(70, 90));
        panel_1.setMaximumSize(new Dimension(70, 90));
        panel_1.setMinimumSize(new Dimension(70, 90));                
       
        
        JLabel poly_x = new JLabel();
        poly_x.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));
                
        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 0;           
        gridBagConstraints_2.gridy = 0;
        
        gridBagConstraints_2.fill = GridBagConstraints.BOTH ;          
        gridBagConstraints_2.ipadx = 4;
        gridBagConstraints_2.ipady = 4;
                 
        panel_1.add(poly_x, gridBagConstraints_2);
        
        jTextField2 = new JTextField();
        jTextField2.setMaximumSize(new Dimension(45, 20));
        jTextField2.setMinimumSize(new Dimension(45, 20));
        jTextField2.setPreferredSize(new Dimension(45, 19));
        jTextField2.setText((String)getUiMap().get(AnimationConstants.X));        
        
        jTextField2.addActionListener(this); 
        jTextField2.addFocusListener(this);
        
        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();        
        gridBagConstraints_1.insets = new Insets(0, 3, 0, 0);                
        panel_1.add(jTextField2, gridBagConstraints_1);
        
        JLabel poly_y = new JLabel();
        poly_y.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));
        
        GridBagConstraints gridBagConstraints_2_1 = new GridBagConstraints();
        gridBagConstraints_2_1.gridx = 0;
                
        gridBagConstraints_2_1.ipadx = 4;
        gridBagConstraints_2_1.ipady = 1;
        gridBagConstraints_2_1.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints_2_1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_2_1.fill=GridBagConstraints.NONE; 
        panel_1.add(poly_y, gridBagConstraints_2_1);
        
        
        jTextField3 = new JTextField();
        jTextField3.setMaximumSize(new Dimension(45, 20));
        jTextField3.setMinimumSize(new Dimension(45, 20));
        jTextField3.setPreferredSize(new Dimension(45, 20));
        jTextField3.setText((String)getUiMap().get(AnimationConstants.Y));
        
        jTextField3.addActionListener(this);
        jTextField3.addFocusListener(this);
               
        GridBagConstraints gridBagConstraints_1_1 = new GridBagConstraints();        
        gridBagConstraints_1_1.gridx = 1;                
        gridBagConstraints_1_1.insets = new Insets(5, 3, 0, 0);
        panel_1.add(jTextField3,gridBagConstraints_1_1);
        
        GridBagConstraints gridBagConstraints_scrollpane = new GridBagConstraints();
        gridBagConstraints_scrollpane.gridy=3;
        
        gridBagConstraints_scrollpane.fill = GridBagConstraints.BOTH;
        gridBagConstraints_scrollpane.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_scrollpane.insets = new Insets(0, 8, 5, 10);
        
        gridBagConstraints_scrollpane.weightx=0;
        gridBagConstraints_scrollpane.weighty = 1.0;
        gridBagConstraints_scrollpane.gridwidth = 2;
        polypanel.add(jScrollPane1, gridBagConstraints_scrollpane);
        
        JLabel customComponent1_label = new JLabel();
        customComponent1_label.setBorder(new LineBorder(new Color(0, 0, 0)));
        GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridx = 4;
        gridBagConstraints_8.gridwidth = 3;
        gridBagConstraints_8.gridheight = 5;
        
        gridBagConstraints_8.fill = GridBagConstraints.BOTH;
        gridBagConstraints_8.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints_8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_8.weightx = 1;
        gridBagConstraints_8.weighty = 1;
        
        // The component receives points in the 0-to-1 scale, not the stored integers.
        polyComponent = new customComponent5(this.convertPointsToFloat(strpoints));
        
        polypanel.add(polyComponent, gridBagConstraints_8);
            
        /** For setting visual representation of points on custom component**/
        setFactor();
        
        //Setting Font Type            
        setFont(polypanel);                    
        
        return polypanel;
    }
    /**Convert from int remote value to float value**/
    private String convertPointsToFloat() {
        
        // Converts the component's current points from the 65535 scale.
        return convertPointsToFloat(polyComponent.getPoints());
    }
    /**Convert from int remote value to float value**/
    private String convertPointsToFloat(String strpoints) {
        // Same parsing as in getUI, without filling the list.
        String str2 = strpoints;
        String strconvpoints="";
        while(str2.indexOf(';')!=-1){
            String strTemp1,strTemp2="";
            if(str2.indexOf(':')==-1){
                str2 = str2.substring(0,str2.length()-1);
                strTemp1 = str2;
            }
            else{
                strTemp1 = str2.substring(0,str2.indexOf(':'));
                str2 = str2.substring(str2.indexOf(':')+1,str2.length());
            }
            //Taking x,y co-ordinates
            strTemp2= strTemp1.substring(0,strTemp1.indexOf(','));
            String strTemp3 = strTemp1.substring(strTemp1.indexOf(',')+1,strTemp1.length());
            //Dividing it by 65535 to convert the integer into float values
            float t1 = new Float(strTemp2)/65535;
            float t2 = new Float(strTemp3)/65535;
            
            //round it up to 2 decimals
            float t1_1= this.round(t1,2);
            float t2_1= this.round(t2,2);   
            
            //adding ':' in between two points and ';' at the end of last point
            //in order to get the points in the required format for the polycomponent.
            if(strTemp1 == str2){
                strconvpoints += t1_1 + "," +t2_1 + ";";
            }
            else
                strconvpoints += t1_1 + "," +t2_1 + ":";            
        }        
        return strconvpoints;
    }
    
    private float round(float i, int place)
    {   
        // The scale is fixed at 2 and place does not change it. ROUND_UP moves any non-zero
        // remainder away from zero, so 0.5000076 becomes 0.51 and not 0.50. The BigDecimal is
        // made from the float's shortest decimal text, so 0.2f (13107/65535) stays 0.2.
        return new BigDecimal(Float.toString(i)).setScale(2, BigDecimal.ROUND_UP).floatValue();       
    }
    
    /*Convert from float values to int value */
    private String convertPointsToDecimal() {      
        
        String strpoints = polyComponent.getPoints();
        String str2 = strpoints;
        String SP="";
        //multiple by 65535 to convert float to integer
        while(str2.indexOf(';')!=-1){
            String strTemp1,strTemp2="";
            if(str2.indexOf(':')==-1){
                str2 = str2.substring(0,str2.length()-1);
                strTemp1 = str2;
            }
            else{
                strTemp1 = str2.substring(0,str2.indexOf(':'));
                str2 = str2.substring(str2.indexOf(':')+1,str2.length());
            }
            //Taking x,y co-ordinates
            strTemp2= strTemp1.substring(0,strTemp1.indexOf(','));
            String strTemp3 = strTemp1.substring(strTemp1.indexOf(',')+1,strTemp1.length());
            //Multiply by 65535 to convert the float into integer values
            float t1 = new Float(strTemp2)*65535;
            float t2 = new Float(strTemp3)*65535;
            
            //adding ':' in between two points and ';' at the end of last point
            //in order to get the points in the required format for the polycomponent.
            if(strTemp1 == str2){
                SP += (int)t1 + "," +(int)t2 + ";";
            }
            else
                SP += (int)t1 + "," +(int)t2 + ":";            
        }        
        return SP;           
    }
    
    private void setFont(JPanel panel){
        //getting the components
        for(int i=0;i<panel.getComponentCount();i++){           
            Component temp = panel.getComponent(i);
            //for JLabel
            if(temp instanceof JLabel){
                //converting the compmenent to JLabel
                JLabel temp2 = (JLabel)temp;
                // This keeps each label's font name and size and clears bold and italic.
                temp2.setFont(new java.awt.Font(temp2.getFont().getName(), Font.PLAIN, temp2.getFont().getSize()));
            }
            //for panel need to do this recursively 
            else if(temp instanceof JPanel){
              //converting the component to JPanel
                JPanel panel_temp = (JPanel)temp;
                setFont(panel_temp);
            }
        }                
    }
    
     public HashMap getUiMap() {
        // Until getUI has built the component, param is returned unchanged. After that, every call
        // overwrites "p" with the component's points scaled back to integers.
        if(polyComponent != null){
             if(polyComponent.getPoints() != null){
                 String SP = convertPointsToDecimal();
                 param.put("p", SP);                    
                 return param;
             }
             return param;
         }
         return param;        
    }

    public void setUiMap(HashMap h) {    
        
        // "p" is written before h is merged, so an entry for "p" in h overrides it.
        if(polyComponent != null)
         if(polyComponent.getPoints() != null)
            param.put("p",polyComponent.getPoints()) ;
        
        if(h.get("LAYOUT") != null){
            layout = (Layout) h.get("LAYOUT");
            // This removes the entry from the caller's map as well.
            h.remove("LAYOUT");
        }
        
        param.putAll(h);      
        
        // param never keeps a LAYOUT entry after this call.
        param.remove("LAYOUT");
        
    }
    /**
     * Handles the add and delete buttons
     */   
    public void actionPerformed(ActionEvent evt) {   
        
        if(evt.getSource().equals(jButton2)){
                      
            String str1 = jTextField2.getText();
            String str2 = jTextField3.getText();
                    
            try{
                float i1 = new Float(str1).floatValue();
                float i2 = new Float(str2).floatValue();
                
                // Values outside 0..1 are treated like unparsable text. NaN is not caught here.
                if(i1>1 || i2 >1 || i1<0 || i2<0){
                    Exception e = new Exception();
                    throw e;
                }
            }
            
            catch(Exception e){
                // Any failure clears both fields and leaves the list and the points unchanged.
                // Blank text fails to parse, so it also ends here.
                ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
                jTextField2.setText("");
                jTextField3.setText("");
                return;
            }                        
            DefaultListModel model = (DefaultListModel)jList1.getModel();            
            if(str1.trim().length() == 0)
                str1 = "0";
            if(str2.trim().length() == 0)
                str2 = "0";
            String strTemp = str1 + "," + str2;
            // The list is kept in ascending x. A point whose x equals an existing one goes before
            // it. For example, inserting 0.5 into 0.1, 0.5 gives index 1.
            int sortedindex = this.getSortedIndex(model,str1);
            model.add(sortedindex,strTemp);
            // The same index is used for the list and the point string, so list row i and point i
            // stay aligned.
            this.addPoints(str1,str2,polyComponent.getPoints(),sortedindex);
            HashMap hMap = new HashMap();
            hMap.put(AnimationConstants.ATTR_POINT,polyComponent.getPoints());
            setUiMap(hMap);
            getUiMap().remove(AnimationConstants.DEFAULT);            
            jTextField2.setText("");
            jTextField3.setText("");
            setFactor();
            jList1.setSelectedIndex(sortedindex);    
        }
        
        if(evt.getSource().equals(jButton4)){
            DefaultListModel model = (DefaultListModel) jList1.getModel();                 
            
            if(jList1.getSelectedIndex() == -1)
                return;
            
            int index = jList1.getSelectedIndex();
            int[] selectedIndices = jList1.getSelectedIndices();
            int count=0;
            ArrayList list = new ArrayList();            
            // Values are copied out before any removal because removing rows shifts the selected
            // indices.
            for (int i=0; i<selectedIndices.length; i++)
                list.add((String)model.getElementAt(selectedIndices[i]));
            
            for (int i=0; i<list.size(); i++){
                //get the selected value
                String selected = (String)list.get(i);
                //remove the selected element                
                model.removeElement(selected);                
                count += 1;                
                // removeElement drops the first equal entry, so with duplicate values each pass
                // removes one copy.
                removePoints(selected.substring(0,selected.indexOf(",")),selected.substring(selected.indexOf(",")+1,selected.length()),polyComponent.getPoints());
                String SP = polyComponent.getPoints();                
            }   
            HashMap hMap = new HashMap();
            hMap.put(AnimationConstants.ATTR_POINT,polyComponent.getPoints());
            setUiMap(hMap);  
            getUiMap().remove(AnimationConstants.DEFAULT);            
            setFactor();    
            
            // Selection moves up one row after a delete, or stays on row 0.
            if(index != 0)
                jList1.setSelectedIndex(index-1);
            else
                jList1.setSelectedIndex(index);
        }
        
    }
    /*
    * Returns the index of the object in Default list model by comparing the values of the str
    * Objects are kept in ascending order of their x value
    */
    private int getSortedIndex(DefaultListModel model,String str){
        
        double d1 = Double.valueOf(str).doubleValue();
                
        for(int i=0;i<model.getSize();i++){
            String str2 = model.elementAt(i).toString();
            //converting String to double
            double dTemp = Double.valueOf(str2.substring(0,str2.indexOf(","))).doubleValue();
            if(d1 <= dTemp)
                return i;                        
        }        
        return model.getSize();
    }
    
    private void removePoints(String str1,String str2,String sp){
        
        // The displayed text must appear verbatim in the component's point string. It is matched
        // literally and only as a whole point.
        String str = sp.replaceFirst("(?<![^:])"+Pattern.quote(str1+','+str2)+"(?=[:;])","");
        // Removing a middle point leaves "::". For example, "0.1,0.2::0.9,1.0;" becomes
        // "0.1,0.2:0.9,1.0;".
        str = str.replaceFirst("::",":");
        // Removing the last point leaves ":;". For example, "0.1,0.2:;" becomes "0.1,0.2;".
        str = str.replaceFirst(":;",";");
        
        //Checking for the end and the beginning for ":" if exists remove it
        if(str.length()!=-1 && str.substring(str.length()-1,str.length()).equalsIgnoreCase(":"))
            str = str.substring(0,str.length()-1);
        // Removing the first point leaves a leading ':'.
        if(str.length()!=-1 && str.substring(0,1).equalsIgnoreCase(":"))
            str = str.substring(1,str.length());
        // Removing the only point leaves ";", which is kept as "" (no points).
        if(str.equals(";"))
            str = "";
        
        polyComponent.setPoints(str,false,1);
        polyComponent.renderMirroredImage();
        polyComponent.repaint();
    }
    private void addPoints(String str1,String str2,String sp, int index){
        //points are in the form "x1,y1:x2,y2;"
        
        StringBuffer sb = new StringBuffer(sp);
        // The closing ';' becomes ':' so every point ends the same way while the insertion point
        // is found. The last character is set back to ';' below. An empty sp (no points) has no
        // ';' and gets just "x,y;".
        if(sb.indexOf(";") != -1)
            sb.setCharAt(sb.indexOf(";"),':');
        
        int search=0;
        // search ends just after the index-th ':'. For example, with "a:b:" and index 1 it lands
        // before "b", giving "a:x,y:b;". When index equals the point count, search reaches
        // sb.length() and the point is appended.
        for(int i=0;i<=sb.length();i++){
            if(index == 0){
                search = i;                
                break;
            }
            if(i< sb.length()){
                if(sb.charAt(i) == ':')
                    index -=1;
            }
            
        }                
        String SP = str1 + ',' + str2 + ':';
        
        sb.insert(search,SP.toCharArray(),0,SP.length());
        sb.setCharAt(sb.length()-1,';');
        
        polyComponent.setPoints(sb.toString(),true,1);
        polyComponent.renderMirroredImage();
        polyComponent.repaint();    
        
    }
    
    /** No action when the focus is gained */
    public void focusGained(FocusEvent focusEvent) {
        
    }
    
    /** No action when the focus is lost */
    public void focusLost(FocusEvent focusEvent) {  
             
    }
    
    /** Getter for property defaultMap.
     * @return Value of property defaultMap.
     *
     */
    public HashMap getDefaultMap() {
        return defaultMap; 
    }
    
    /** Setter for property defaultMap.
     * @param defaultMap New value of property defaultMap.
     *
     */
    public void setDefaultMap(HashMap defaultMap) {
        this.defaultMap = defaultMap;
        Iterator iter = defaultMap.keySet().iterator();
        while(iter.hasNext()){
            String key = (String)iter.next();            
            //type casting the id value to string
            if(defaultMap.get(key) instanceof String){
                String temp = (String)defaultMap.get(key);
                // Only String defaults are copied, and only for keys that param does not already
                // hold, so existing values win.
                if(param.get(key) == null)
                    param.put(key,temp);
            }
        }
    }
    /** Returns the x values of the component's points */
    
    private float[] getXPoints(){
                
        String strpoints = polyComponent.getPoints();
        String str2 = new String(strpoints);
        int i=0;
                // Slots past the number of parsed points stay 0.0.
                float ptsX[] = new float[polyComponent.getNo()+1];
                float ptsY[] = new float[polyComponent.getNo()+1];
        //getting x & y value of each point on the screen               
        while(str2.indexOf(';')!=-1){
            String strTemp1,strTemp2="";
            if(str2.indexOf(':')== -1){
                str2 = str2.substring(0,str2.length()-1);
                strTemp1 = str2;
            }else{
                strTemp1 = str2.substring(0,str2.indexOf(':'));
                str2 = str2.substring(str2.indexOf(':')+1,str2.length());
            }
            //Taking x & y value of each co-ordinate
            strTemp2= strTemp1.substring(0,strTemp1.indexOf(','));
            String strTemp3 = strTemp1.substring(strTemp1.indexOf(',')+1,strTemp1.length());
            float x=0.0f;
            float y=0.0f;
           
            // Empty coordinate text counts as 0.
            if(strTemp2!=null && strTemp2.trim().length()!=0){
                x = new Float(strTemp2).floatValue();
            }
            
            if(strTemp3!=null && strTemp3.trim().length()!=0){
                y= new Float(strTemp3).floatValue();
            }
            
            ptsX[i] = new Float(x);
            ptsY[i] = new Float(y);              
            i++;
        }
        return ptsX;        
    }
    /** Returns the y values of the component's points */
    private float[] getYPoints(){
                
        String strpoints = polyComponent.getPoints();
        String str2 = new String(strpoints);
        int i=0;
                float ptsX[] = new float[polyComponent.getNo()+1];
                float ptsY[] = new float[polyComponent.getNo()+1];
        //getting x & y value of each point on the screen               
        while(str2.indexOf(';')!=-1){
            String strTemp1,strTemp2="";
            if(str2.indexOf(':')== -1){
                str2 = str2.substring(0,str2.length()-1);
                strTemp1 = str2;
            }else{
                strTemp1 = str2.substring(0,str2.indexOf(':'));
                str2 = str2.substring(str2.indexOf(':')+1,str2.length());
            }
            //Taking x & y value of each co-ordinate
            strTemp2= strTemp1.substring(0,strTemp1.indexOf(','));
            String strTemp3 = strTemp1.substring(strTemp1.indexOf(',')+1,strTemp1.length());
            float x=0.0f;
            float y=0.0f;
           
            if(strTemp2!=null && strTemp2.trim().length()!=0){
                x = new Float(strTemp2).floatValue();
            }
            
            if(strTemp3!=null && strTemp3.trim().length()!=0){
                y= new Float(strTemp3).floatValue();
            }
            
            ptsX[i] = new Float(x);
            ptsY[i] = new Float(y);              
            i++;
        }
        return ptsY;        
    }
    /** this method is used to set factor for the canvas or poly component**/
    private void setFactor(){
        float ptsX[] = this.getXPoints();
        float ptsY[] = this.getYPoints();
        
        // The bounding rectangle starts as zero-size at the first point and grows to hold each
        // later one. Coordinates are cut to int first. Array slots past the parsed points stay 0,
        // so they also add (0,0).
        Rectangle rec = new Rectangle(new Point((int)ptsX[0],(int)ptsY[0]));
        for(int j=1; j<ptsX.length; j++){
            rec.add((int)ptsX[j],(int)ptsY[j]);            
        }
        polyComponent.setRect(rec);
        //if points are there but no sub points
        if(polyComponent.getPoints().indexOf(':') == -1){
            return;
        }
        int sx=0,sy=0;
        if(rec.width!=0 && layout !=null)
            sx = layout.W()/rec.width;
        else
            sx = 0;
        if(rec.height != 0 && layout != null)
            sy = layout.H() /rec.height;
        else
            sy =0;
    }
    /** This method invoked the keyTyped event
     * @return void
     */
    public void keyTyped(KeyEvent e){
    }
    /** This Method invoked when the key is pressed 
     *  @return Void
     **/
    public void keyPressed(KeyEvent e){
        // This repeats the delete button's removal. Keep the two paths in step.
        if(e.getKeyCode() == KeyEvent.VK_DELETE){
            DefaultListModel model = (DefaultListModel) jList1.getModel();                 
            
            if(jList1.getSelectedIndex() == -1)
                return;
            
            int index = jList1.getSelectedIndex();
            int[] selectedIndices = jList1.getSelectedIndices();
            ArrayList list = new ArrayList();            
            for (int i=0; i<selectedIndices.length; i++)
                list.add((String)model.getElementAt(selectedIndices[i]));
            
            for (int i=0; i<list.size(); i++){
                //get the selected value
                String selected = (String)list.get(i);
                //remove the selected element                
                model.removeElement(selected);                
                removePoints(selected.substring(0,selected.indexOf(",")),selected.substring(selected.indexOf(",")+1,selected.length()),polyComponent.getPoints());
                String SP = polyComponent.getPoints();                
            }    
            HashMap hMap = new HashMap();
            hMap.put(AnimationConstants.ATTR_POINT,polyComponent.getPoints());
            setUiMap(hMap);            
            getUiMap().remove(AnimationConstants.DEFAULT);            
            setFactor();    
            
            if(index != 0)
                jList1.setSelectedIndex(index-1);
            else
                jList1.setSelectedIndex(index);
        }                
    }
    /** This method is invoked when key is released
     * @return void 
     */
    public void keyReleased(KeyEvent e){
        
    }
    
}
