/*
 * Builds a Swing panel for editing a polyline of x,y points stored as one string, where points are
 * separated by ':' and the last one ends with ';'. getUI reads the stored coordinates, divides
 * them by 65535 and rounds them up to two decimals, then shows them both as list rows and in the
 * curve component. The add button, the remove button and the Delete key then change the list and
 * the curve string together. New points go in by x order, and a point is removed by matching its
 * text, so the list rows and the curve string must keep the same text and the same order. getUiMap
 * turns the curve's 0..1 points back into integers (times 65535, truncated) under key "p", while
 * setUiMap merges incoming values into the same shared map after taking out any "LAYOUT" entry.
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

public class RapidFall1DValueModelUI implements ValueModelUI , ActionListener,FocusListener, KeyListener{
    /**
     * Shared value map that getUiMap returns as is; key "p" holds the points string, and other
     * keys come from setUiMap and setDefaultMap.
     */
    HashMap param=new HashMap();
    private JTextField jTextField2;
    private JButton jButton2;
    private JList jList1;
    private JTextField jTextField3;
    private JButton jButton4;
    /**
     * Curve view that holds the live 0..1 points string; every edit writes through setPoints and
     * reads back with getPoints.
     */
    private customComponent5 curve;
    /**
     * Defaults passed to setDefaultMap; only its String values are copied into param.
     */
    HashMap defaultMap=new HashMap();
    /**
     * Taken from the "LAYOUT" entry given to setUiMap; it stays null until then, and setFactor
     * checks for null before using it.
     */
    Layout layout=null;
    
    /**
     * Must run before any event handler, because it creates the list, the text fields and the
     * curve that the handlers use; each call builds new components and replaces those fields.
     */
    public javax.swing.JPanel getUI(){
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        
        
        
        JLabel polyPoints=new JLabel();
        polyPoints.setText( ThemeAppBundle.getLocale().getString("POLY_POINTS") );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(3, 8, 3, 0);         
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        panel.add(polyPoints,gridBagConstraints1);
        
        jList1=new JList();
        JScrollPane scrollPane=new JScrollPane();
        scrollPane.setViewportView(jList1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx=0;
        gridBagConstraints1.gridy=0;
        gridBagConstraints1.weighty=1.0;
        gridBagConstraints1.weightx=1.0;
        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE1D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        // On the first call curve is still null, so getUiMap returns param unchanged and this
        // reads the stored point string, whose coordinates are divided by 65535 below.
        String paramString=(String)this.getUiMap().get(AnimationConstants.ATTR_POINT );
        DefaultListModel listModel2=new DefaultListModel();
        int xPoint=0;
        String tempString=new String(paramString);
        String nstr=new String("");
        // Example: for "6553,13107:32767,65535;" the first pass takes the text before ':' and
        // keeps the rest; the next pass finds no ':', cuts the ';' and gives 0.5,1.0, because
        // 32767/65535 is just under 0.5 and rounds up. An empty string has no ';' and produces no
        // rows.
        while( tempString.indexOf(';')!=-1 ){
            String subString="";
            if( tempString.indexOf(':')== -1){
                tempString=tempString.substring(0,tempString.length() - 1);
                subString=tempString;
            }else{
                subString= tempString.substring(0,tempString.indexOf(':'));
                tempString=tempString.substring( tempString.indexOf(':')+1 ,tempString.length() );
            }
            String subX=subString.substring(0,subString.indexOf(','));
            String subY=subString.substring( subString.indexOf(',')+1 ,subString.length());
            
            float xPost=new Float(subX).floatValue()/65535f;
            float yPost=new Float(subY).floatValue()/65535f;
            
            float roundedValue1 = round( xPost,2 );
            float roundedValue2 = round( yPost,2 );
            listModel2.addElement( new Float(roundedValue1).toString()+','+new Float(roundedValue2).toString() );
            // Only the last point comes from the branch that makes subString the same object as
            // tempString, so only the last point gets the closing ';'.
            if(subString==tempString){
                nstr=nstr+new Float(roundedValue1).toString()+','+new Float(roundedValue2).toString()+';';
            }else{
                nstr=nstr+new Float(roundedValue1).toString()+','+new Float(roundedValue2).toString()+':';
            }
        }
        // Stores the rounded 0..1 form under "p"; once the curve exists, getUiMap replaces it with
        // the integer form.
        param.put("p", nstr);
        jList1.setModel(listModel2);
        jList1.updateUI();
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx=0;
        gridBagConstraints1.gridy=3;
        gridBagConstraints1.gridwidth=1;
        gridBagConstraints1.gridheight = 1;       
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weighty=1.0;
        
        // Selects the first row; on an empty list this selects nothing.
        jList1.setSelectedIndex(0);
        // The Delete key on the list is handled in keyPressed, which does the same as the remove
        // button.
        jList1.addKeyListener( this );

        scrollPane.setPreferredSize(new Dimension( 90, 80 ) );
        
  
        JPanel panel2 = new JPanel();
        panel.add(panel2,gridBagConstraints1);
        JPanel buttonPane = new JPanel();
        buttonPane.setPreferredSize(new Dimension( 32, 40 ) );
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
        jButton2 = new JButton();
        jButton2.setText( ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION") );
        jButton2.setBorder(RolloverBorder.createEmptyBorder());
        buttonPane.add( jButton2 );
        jButton2.addActionListener( this );
        
        jButton4 = new JButton();
        jButton4.setText( ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION") );
        jButton4.setBorder(RolloverBorder.createEmptyBorder());
        // The remove button copies the add button's maximum size as its minimum, preferred and
        // maximum size, so both buttons match in the narrow button column.
        jButton4.setMaximumSize( jButton2.getMaximumSize());
        jButton4.setMinimumSize( jButton2.getMaximumSize());
        jButton4.setPreferredSize( jButton2.getMaximumSize());
        
        jButton4.addActionListener( this );
        buttonPane.add( jButton4 );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy=3;
        gridBagConstraints1.gridy=3;
        gridBagConstraints1.weighty=0.0;
        gridBagConstraints1.weightx=0.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints1.fill =GridBagConstraints.NONE;
        panel.add(buttonPane,gridBagConstraints1);
        
        
        
        GridBagConstraints gridBagConstraints;
        panel2.setLayout(new GridBagLayout());
        
        panel2.setPreferredSize(new Dimension(70,90));
        panel2.setMaximumSize(new Dimension(70,90));
        panel2.setMinimumSize(new Dimension(70,90));
        JLabel zLabel =new JLabel();
        zLabel .setText( ThemeAppBundle.getLocale().getString("POLY_X_LABEL") );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.ipady = 4;
        
        panel2.add( zLabel ,gridBagConstraints);
        
        
        
        
        //initializing the jtextField2
        
        jTextField2 = new JTextField();
        
        jTextField2.setMaximumSize(new java.awt.Dimension(45, 20));
        jTextField2.setMinimumSize(new java.awt.Dimension(45, 20));
        jTextField2.setPreferredSize(new java.awt.Dimension(45, 19));
        // The two fields are filled from the X and Y entries; the add button reads their text when
        // clicked.
        jTextField2.setText( (String)this.getUiMap().get( AnimationConstants.X ) );  
        // Pressing Enter in a field reaches actionPerformed, but the source matches neither button
        // there, so nothing happens.
        jTextField2.addActionListener(this);
        jTextField2.addFocusListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        panel2.add( jTextField2 ,gridBagConstraints);
        
        JLabel zLabel2 =new JLabel();
        zLabel2 .setText( ThemeAppBundle.getLocale().getString("POLY_Y_LABEL") );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        
        panel2.add( zLabel2 ,gridBagConstraints);
        
        
        
        jTextField3 = new JTextField();
        
        jTextField3.setMaximumSize(new java.awt.Dimension(45, 20));
        jTextField3.setMinimumSize(new java.awt.Dimension(45, 20));
        jTextField3.setPreferredSize(new java.awt.Dimension(45, 20));
        jTextField3.setText( (String)this.getUiMap().get( AnimationConstants.Y ) );
        jTextField3.addActionListener(this);
        jTextField3.addFocusListener(this);
        gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 0);
        panel2.add( jTextField3 ,gridBagConstraints);
        
        
        
        
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy=3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH ;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 5, 10);
        gridBagConstraints1.weightx=0;
        // A vertical weight of 1 lets the list's scroll pane take spare height in its row.
        gridBagConstraints1.weighty=1.0;
        gridBagConstraints1.gridwidth=2;
        panel.add(scrollPane,gridBagConstraints1);
        
        
         JLabel frame2=new JLabel();
         frame2.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
         
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx= 4;
        gridBagConstraints1.gridwidth=3;
        gridBagConstraints1.gridheight = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx=1.0;
        gridBagConstraints1.weighty=1.0;
        // The curve gets the same rounded 0..1 text that the list rows show, and removal by text
        // depends on that match.
        curve=new customComponent5( convertPointsToFloat( paramString ) );
        panel.add( curve ,gridBagConstraints1);
        
       // setFactor reads curve, so it has to run after the curve is created.
       setFactor();
      
       setFont(panel);
       return panel;
    }
    
    /**
     * Applies the same divide-and-round conversion to the curve's current points string.
     */
    private String convertPointsToFloat(){
        return convertPointsToFloat(curve.getPoints());
    }
    
    /**
     * Same parsing and rounding as in getUI, but without filling the list; an input without ';'
     * returns "".
     */
    private String convertPointsToFloat( String pntsString ){
        String tempString=pntsString;
        String nstr=new String("");
        while( tempString.indexOf(';')!=-1 ){
            String subString="";
            if( tempString.indexOf(':')== -1){
                tempString=tempString.substring(0,tempString.length() - 1);
                subString=tempString;
            }else{
                subString= tempString.substring(0,tempString.indexOf(':'));
                tempString=tempString.substring( tempString.indexOf(':')+1 ,tempString.length() );
            }
            String subX=subString.substring(0,subString.indexOf(','));
            String subY=subString.substring( subString.indexOf(',')+1 ,subString.length());
            
            float xPost=new Float(subX).floatValue()/65535f;
            float yPost=new Float(subY).floatValue()/65535f;
            
            float roundedValue1 = round( xPost,2 );
            float roundedValue2 = round( yPost,2 );
            if(subString==tempString){
                nstr=nstr+roundedValue1+','+roundedValue2+';';
            }else{
                nstr=nstr+roundedValue1+','+roundedValue2+':';
            }
        }
        
        return nstr;
    }
    
    /**
     * Rounds away from zero to two decimals, so 0.121 becomes 0.13. The BigDecimal is made from
     * the float's shortest decimal text, so 0.2f (13107/65535) stays 0.2.
     */
    private float round(float val, int places) {
        BigDecimal bd = new BigDecimal(Float.toString(val));
        bd = bd.setScale(2, BigDecimal.ROUND_UP);
        return bd.floatValue();
    }
    
    /**
     * Reverses the getUI conversion: each 0..1 coordinate is multiplied by 65535 and truncated, so
     * 0.5 gives 32767 and 1.0 gives 65535, and a loaded 32767 comes back as 32767 after rounding
     * to 0.5.
     */
    private String convertPointsToDecimal(){
        String tempString=curve.getPoints();
        String nstr=new String("");
        while( tempString.indexOf(';')!=-1 ){
            String subString="";
            if( tempString.indexOf(':')== -1){
                tempString=tempString.substring(0,tempString.length() - 1);
                subString=tempString;
            }else{
                subString= tempString.substring(0,tempString.indexOf(':'));
                tempString=tempString.substring( tempString.indexOf(':')+1 ,tempString.length() );
            }
            String subX = subString.substring(0,subString.indexOf(','));
            String subY = subString.substring( subString.indexOf(',')+1 ,subString.length());
            
            
            float xPost = new Float(subX).floatValue();
            xPost = xPost * 65535f;
            float yPost = new Float(subY).floatValue();
            yPost = yPost * 65535f;
            

            if(subString==tempString){
                // The (int) cast truncates toward zero, so 32767.5 is written as 32767.
                nstr=nstr+(int)xPost+','+(int)yPost+';';
            }else{
                nstr=nstr+(int)xPost+','+(int)yPost+':';
            }
        }
        
        return nstr;
    }
    
    //Sets display font for all child JLabel components of given parent component
    private void setFont(JPanel parent){
        Component component;
        JLabel label;
        for(int i=0; i<parent.getComponentCount(); i++){
            component=parent.getComponent(i);
            if(component instanceof JLabel){
                label= (JLabel)component;
                // Keeps the font name and size but forces plain style; only JLabels and nested
                // JPanels are visited, so buttons, text fields and the scroll pane's contents keep
                // their fonts.
                label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
            }
            else if(component instanceof JPanel){
                setFont((JPanel)component);
            }
        }
    }
    
    /**
     * Returns param itself, so a caller that removes keys changes the stored state; when a curve
     * with points exists, "p" is first rebuilt in integer form.
     */
    public HashMap getUiMap() {
        if(curve!=null&&curve.getPoints()!=null){
            String pntsString = convertPointsToDecimal();
            param.put("p", pntsString);
            return param;
        }else{
            return param;
        }
    }
    
    /**
     * Writes the curve's raw 0..1 points into "p" first, and a later getUiMap call overwrites them
     * with integers. The "LAYOUT" entry is removed from the caller's own map and again from param,
     * so it never becomes a stored value.
     */
    public void setUiMap(HashMap map){
        if(curve!=null&&curve.getPoints()!=null)  
            param.put("p",curve.getPoints());
        if( map.get( "LAYOUT" )!=null){
            layout=(Layout)map.get( "LAYOUT" );
            map.remove( "LAYOUT" );
        }
        param.putAll( map );
        param.remove( "LAYOUT" );
    }
    
    public void actionPerformed(ActionEvent e) {
        // Add branch: both fields must parse as numbers in 0..1 inclusive, otherwise the point is
        // rejected before the list or the curve changes.
        if( e.getSource().equals( jButton2 ) ){
            
            String xString = jTextField2.getText();
            String yString = jTextField3.getText(); 
            try{
                float x = new Float( xString ).floatValue();
                float y = new Float( yString ).floatValue();
                // Input that does not parse as a number, or is outside 0..1, shows the message and
                // clears both fields.
                if( x>1.0 || y>1.0 || x<0 || y<0 ){
                    throw new Exception();    
                }
            }catch( Exception e1 ){
                ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE") );
                jTextField2.setText( "" );
                jTextField3.setText( "" );
                return;
            }
            DefaultListModel listModel=(DefaultListModel)jList1.getModel();
            if( xString.trim().length() == 0 ){
                xString = "0";
            }
            if( yString.trim().length() == 0 ){
                yString ="0";
            }
            String listItem = xString+","+yString;
            // Example: for rows with x values 0.1, 0.5 and 0.9 and a new x of 0.5, the index is 1,
            // so the new row goes before the equal x; a new x of 1.0 gives 3, the end.
            int index =getSortedIndex(listModel, xString);
            listModel.add(index,listItem);
            // The same index is passed to addPoints so the curve string gets the point at the list
            // position; both use the user's text unchanged, so "0.50" stays "0.50" in both places.
            addPoints(xString,yString,curve.getPoints(),index);
            
            HashMap map=new HashMap();
            // Stores the updated points under ATTR_POINT, then removes DEFAULT from the live map,
            // since getUiMap returns param itself.
            map.put(AnimationConstants.ATTR_POINT ,curve.getPoints() );
            
            this.setUiMap(map); 
            this.getUiMap().remove(AnimationConstants.DEFAULT);
            jTextField2.setText( "" );
            jTextField3.setText( "" );
            setFactor();
            // Selects the new row, so a following remove acts on the point just added.
            jList1.setSelectedIndex(index);
            
        }if( e.getSource().equals( jButton4 ) ){
            DefaultListModel listModel=(DefaultListModel)jList1.getModel();
            if( jList1.getSelectedIndex()==-1 ){
                return;
            }
            int selectedItem = jList1.getSelectedIndex();
            int counter1 = 0;
            // The item texts are collected before anything is removed, because each removal shifts
            // the indices of the rows after it.
            int selectedIndeces[] = jList1.getSelectedIndices();
            ArrayList selectedItems = new ArrayList();
            for(int nCount =0; nCount < selectedIndeces.length; nCount++ ){
                selectedItems.add((String)listModel.getElementAt( selectedIndeces[nCount] ));
            }
            for(int i=0;i<selectedItems.size();i++){
                String lst=(String)selectedItems.get(i);
                // removeElement and removePoints each drop the first match, so two equal selected
                // rows remove two equal points one at a time.
                listModel.removeElement(lst);
                counter1++;
                removePoints(lst.substring(0,lst.indexOf(",")),lst.substring(lst.indexOf(",")+1,lst.length()),curve.getPoints());
                String newStr=curve.getPoints();
            }
            HashMap map=new HashMap();
            map.put(AnimationConstants.ATTR_POINT ,curve.getPoints() );
            this.setUiMap(map); 
            this.getUiMap().remove(AnimationConstants.DEFAULT );
            setFactor();
            // Afterwards the row above the first removed one is selected, or row 0 if the first
            // row was removed.
            if(selectedItem!=0)
                jList1.setSelectedIndex(selectedItem-1);
            else
                jList1.setSelectedIndex(selectedItem);
        }
        
    }
    
    
    /**
     * Linear scan for the first row whose x is at least val; if no row qualifies it returns the
     * list size, which appends. This assumes the rows are already sorted by x and that val parses
     * as a number.
     */
    private int getSortedIndex(DefaultListModel listModel, String val) {
        int currentIdx = 0;
        double newValue = (Double.valueOf(val)).doubleValue();
        for(currentIdx = 0; currentIdx < listModel.getSize(); currentIdx++){
            String listValue = listModel.elementAt(currentIdx).toString();
            int idx = listValue.indexOf(",");
            double refValue = (Double.valueOf(listValue.substring(0,idx))).doubleValue();
            if(newValue <= refValue){
                break;
            }
        }
        return(currentIdx);
    }
    
    
    
    
    /**
     * Drops the first whole point equal to "x,y" and closes the gap it leaves. A middle point leaves
     * "::", the last point leaves ":;", and the first point leaves a leading ':'. Example:
     * removing 0.5,0.5 from "0.1,0.2:0.5,0.5:0.9,0.8;" gives "0.1,0.2:0.9,0.8;". Removing the
     * only point leaves ";", which is kept as "" (no points).
     */
    private void removePoints(String x, String y, String paramString) {
        // The lookbehind requires the start of the string or ':', and the lookahead requires ':'
        // or ';', so only a whole point matches: "0.5,0.5" does not match inside "10.5,0.5" or
        // "0.5,0.55". Pattern.quote makes each '.' literal.
        String nstr=paramString.replaceFirst("(?<=^|:)"+Pattern.quote(x+','+y)+"(?=[:;])", "");
        nstr = nstr.replaceFirst("::", ":");
        nstr = nstr.replaceFirst(":;", ";");
        // Removes a ':' left at either end of the string after the point is cut out.
        if(nstr.length()!=-1&&nstr.substring(nstr.length()-1,nstr.length()).equalsIgnoreCase(":"))
            nstr=nstr.substring(0,nstr.length()-1);
        if(nstr.length()!=-1&&nstr.substring(0,1).equalsIgnoreCase(":"))
            nstr=nstr.substring(1,nstr.length());
        if(nstr.equals(";"))
            nstr="";
        curve.setPoints(nstr,false,1);
        curve.renderMirroredImage();
        curve.repaint();
        
    }
    
    /**
     * Turns the closing ';' into ':' so every point ends in ':', then counts colons to find where
     * point number index starts. It inserts "x,y:" there and turns the last character back into
     * ';'. An empty pointsString (no points) has no ';' and gets just "x,y;". Example:
     * "0.1,0.2:0.9,0.8;" with index 1 becomes "0.1,0.2:0.5,0.5:0.9,0.8;". The index
     * must match the list position, so the list and the curve string have to stay in the same
     * order.
     */
    private void addPoints(String xString, String yString, String pointsString,int index) {
        StringBuffer buff = new StringBuffer(pointsString);
        if(buff.indexOf(";")!=-1)
            buff.setCharAt(buff.indexOf(";"),':');
        int start = 0;
        // Counting up to and including buff.length() lets an index equal to the point count land
        // at the end. Example: for "0.1,0.2:" with index 1, the ':' at position 7 brings index to
        // 0, and position 8, the length, becomes start, so the point is appended.
        for(int ccount=0;(ccount<=buff.length());ccount++){
            if(index==0){
                start = ccount;
                break;
            }else if(ccount<buff.length()&&buff.charAt(ccount)==':'){
                index--;
            }
        }
        
        String addXY = xString + ',' + yString + ':';
        buff.insert(start,addXY.toCharArray(),0,addXY.length());
        // After the insert the last character is always a ':', either the closing ':' converted
        // earlier or the end of addXY, so it becomes the ';' terminator again.
        buff.setCharAt(buff.length()-1,';');
        curve.setPoints(buff.toString(),true,1);
        curve.renderMirroredImage();
        curve.repaint();
    }
    
    /**
     * Focus changes on the two text fields arrive here but change nothing; values are read only
     * when the add button fires.
     */
    public void focusGained(FocusEvent e) {
    }
    
    public void focusLost(FocusEvent e) {
        
    }
    
    public HashMap getDefaultMap() {
        return defaultMap;
    }
    
    /**
     * Keeps the given map and copies each String value into param only when param has no value for
     * that key, so existing values win; values of other types are skipped.
     */
    public void setDefaultMap(HashMap defaultMap) {
        this.defaultMap = defaultMap;
        Iterator iter =defaultMap.keySet().iterator();
        while(iter.hasNext()){
            String key=(String)iter.next();
            String value;
            if(defaultMap.get( key ) instanceof String){
                value=(String)defaultMap.get( key );
                if(param.get( key )==null)
                    param.put( key,value );
            }
        }
        
    }
    
    /**
     * Parses the curve's 0..1 points string the same way as getUI, fills arrays sized
     * curve.getNo() plus one, and returns the x values; slots past the last parsed point stay 0.
     */
    private float[] getXPoints(){
        
        String paramString = curve.getPoints();  
        String tempString=new String(paramString);
        
        int k=0;
        int no = curve.getNo();
        no++;
        float xpoints[]=new float[no];
        float ypoints[]=new float[no];
        while( tempString.indexOf(';')!=-1 ){
            String subString="";
            if( tempString.indexOf(':')== -1){
                tempString=tempString.substring(0,tempString.length() - 1);
                subString=tempString;
            }else{
                
                subString= tempString.substring(0,tempString.indexOf(':'));
                tempString=tempString.substring( tempString.indexOf(':')+1 ,tempString.length() );
            }
            String xValue=subString.substring(0,subString.indexOf(','));
            String yValue=subString.substring( subString.indexOf(',')+1 ,subString.length());
            float x=0;
            float y=0;
            // A blank coordinate counts as 0 instead of failing to parse.
            if( xValue!=null&&xValue.trim().length()!=0)
                x=new Float(xValue).floatValue();
            if( yValue!=null&&yValue.trim().length()!=0)
                y=new Float(yValue).floatValue();
            xpoints[k]=new Float(x).floatValue();
            ypoints[k]=new Float(y).floatValue();
            k++;
            
        }
        
        return xpoints;
    }
    
    /**
     * Same parsing as getXPoints, but returns the y values.
     */
    private float[] getYPoints(){
        
        String paramString = curve.getPoints();  
        String tempString=new String(paramString);
        
        int k=0;
        int no = curve.getNo();
        no++;
        float xpoints[]=new float[no];
        float ypoints[]=new float[no];
        while( tempString.indexOf(';')!=-1 ){
            String subString="";
            if( tempString.indexOf(':')== -1){
                tempString=tempString.substring(0,tempString.length() - 1);
                subString=tempString;
            }else{
                
                subString= tempString.substring(0,tempString.indexOf(':'));
                tempString=tempString.substring( tempString.indexOf(':')+1 ,tempString.length() );
            }
            String xValue=subString.substring(0,subString.indexOf(','));
            String yValue=subString.substring( subString.indexOf(',')+1 ,subString.length());
            float x=0;
            float y=0;
            if( xValue!=null&&xValue.trim().length()!=0)
                x=new Float(xValue).floatValue();
            if( yValue!=null&&yValue.trim().length()!=0)
                y=new Float(yValue).floatValue();
            xpoints[k]=new Float(x).floatValue();
            ypoints[k]=new Float(y).floatValue();
            k++;
            
        }
        
        return ypoints;
    }
    /**
     * Computes the bounding rectangle of the current points and passes it to the curve with
     * setRect.
     */
    private void setFactor(){
        float[] x = this.getXPoints();
        float[] y = this.getYPoints();
        // The rectangle starts at the first point with zero size, and add() grows it to cover each
        // further point; the int casts turn 0..1 coordinates into 0, except 1.0, which becomes 1.
        Rectangle r = new Rectangle(new Point((int)x[0], (int)y[0]));
        for(int count=1; count<x.length; count++){
            r.add((int)x[count], (int)y[count]);
        }
        this.curve.setRect(r); 
        // A points string without ':' holds at most one point, so the method stops here after
        // setRect.
        if(curve.getPoints().indexOf(':')==-1){
            return;
        }
        int widthFactor = 0;
        int heightFactor = 0;
        if((r.width!=0)){
            if(layout!=null){
                widthFactor=layout.W()/r.width ;
            }
        }
        if((r.height!=0)){
            if(layout!=null){
                heightFactor=layout.H()/r.height;
            }
        }

    }
    
    /**
     * Required by KeyListener; only key presses are acted on.
     */
    public void keyTyped(KeyEvent e) {
        
    }
    
    /**
     * Delete on the list repeats the remove button's steps: it collects the selected texts first,
     * removes them from the list and the curve, stores the points, removes DEFAULT and moves the
     * selection up one row.
     */
    public void keyPressed(KeyEvent e) {
        if( e.getKeyCode() == KeyEvent.VK_DELETE ){
            
            DefaultListModel listModel = ( DefaultListModel )jList1.getModel();
            int selectedItem = jList1.getSelectedIndex();
            if( jList1.getSelectedIndex()==-1 ){
                return;
            }
            int selectedIndeces[] = jList1.getSelectedIndices();
            ArrayList selectedItems = new ArrayList();
            for(int nCount =0; nCount < selectedIndeces.length; nCount++ ){
                selectedItems.add((String)listModel.getElementAt( selectedIndeces[nCount] ));
            }
            for(int i=0;i<selectedItems.size();i++){
                String lst=(String)selectedItems.get(i);
                listModel.removeElement(lst);
                
                removePoints(lst.substring(0,lst.indexOf(",")),lst.substring(lst.indexOf(",")+1,lst.length()),curve.getPoints());
                String newStr=curve.getPoints();
            }
            HashMap map=new HashMap();
            map.put(AnimationConstants.ATTR_POINT ,curve.getPoints() );
            this.setUiMap(map);
            this.getUiMap().remove(AnimationConstants.DEFAULT);
            setFactor();
            if(selectedItem!=0)
                jList1.setSelectedIndex(selectedItem-1);
            else
                jList1.setSelectedIndex(selectedItem);
        }
    }
    
    public void keyReleased(KeyEvent e) {
        
    }
}
