/*
 * Builds a Swing editor for an ordered list of 2D points and keeps its parameter map in step with
 * the edits. getUI parses the stored point string into a JList of rounded fraction pairs and into
 * a point component seeded with the same pairs. The add and delete handlers then change the list
 * and that component together, keeping both ordered by x. After each edit the component's string
 * is written back through setUiMap and read out by getUiMap, which converts it to 0..65535
 * integers under key "p". Methods other than getUiMap and setUiMap use the list, fields and
 * component that getUI creates, so getUI must run first.
 */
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
 * Listens to its own widgets: the add and delete buttons, both text fields and the Delete key in
 * the list all report here.
 */
public class LinearRange2DValueModelUI implements ValueModelUI, FocusListener,ActionListener,KeyListener{

 /**
  * Parameters shared with callers; getUiMap hands out this same map, so removals made by callers,
  * such as of AnimationConstants.DEFAULT, change it directly.
  */
 HashMap param = new HashMap();
 private JTextField jTextField2;
 private JButton jButton2;
 private JList jList1;
 private JTextField jTextField3;
 private JButton jButton4;
 /**
  * Holds the current points as a "x,y:...;" string of fractions; the JList mirrors it entry for
  * entry, and removal finds points in it by the list entry's text.
  */
 private customComponent7 pointsComponent;
 /**
  * Kept as given; setDefaultMap also copies its String values into param where param has none.
  */
 HashMap defaultMap = new HashMap();
 /**
  * Taken out of the map passed to setUiMap under "LAYOUT"; setFactor reads it only when it is
  * non-null.
  */
 Layout layout = null;
    /**
     * Lays out on a GridBagLayout the point list in a scroll pane, the X and Y fields, the add and
     * delete buttons, and the point component on the right spanning three columns and five rows.
     * As a side effect it rewrites "p" in param to the fraction form.
     */
    public JPanel getUI(){
        
        JPanel jPanel = new JPanel();
        
        
        jPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
       

        JLabel jLabel = new JLabel();
        
        jLabel.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3,8, 3, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel.add(jLabel, gridBagConstraints);
        
        jList1 = new JList();

        JScrollPane jScrollPane1;
        jScrollPane1 = new JScrollPane();
        jScrollPane1.setViewportView(jList1);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        
        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE2D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        // The point string must be present, since new String(null) below throws a
        // NullPointerException; an empty string yields an empty list and no points.
        String p = (String)getUiMap().get(AnimationConstants.ATTR_POINT);

        // points are stored as "x,y:x,y:...;" in 0..65535 units; the list shows them as fractions
        DefaultListModel dm =  new DefaultListModel();
        float x,y;
        String xt,yt;
        int i;
        i=0;
        String str = new String(p);
        String converted = "";
        // Each pass takes one "x,y" pair; when no ':' remains, the trailing ';' is cut off and the
        // rest is the last pair, which leaves no ';' and ends the loop. Example: "32767,65535;"
        // becomes the entry "0.5,1.0".
        while  (str.indexOf(';') != -1){
                String point="";
                String b;
                if (str.indexOf(':')==-1){
                    str=str.substring(0, str.length()-1);
                    b=str;
                }else{
                    b=str.substring(0, str.indexOf(':'));
                    str = str.substring(str.indexOf(':')+1,str.length());
                }
                xt=b.substring(0, b.indexOf(','));
                yt=b.substring(b.indexOf(',')+1,b.length());
                x =new Float(xt)/65535;
                y =new Float(yt)/65535;
                float m = round(x,2);
                float n = round(y,2);
                dm.addElement(new Float(m).toString()+','+(new Float(n).toString()));
                // Reference comparison: true only when the branch above assigned b = str, that is,
                // for the last pair, which then gets ';' instead of ':'.
                if(b==str){
                    converted=converted+new Float(m).toString()+','+new Float(n).toString()+';';
                }
                else{
                    converted=converted+new Float(m).toString()+','+new Float(n).toString()+':';
                }
            }
        // "p" now holds fractions until getUiMap next converts the component's points back to
        // integers.
        param.put("p", converted);
        jList1.setModel(dm);
        jList1.updateUI();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        jList1.setSelectedIndex(0);
        jList1.addKeyListener(this);
      
        jScrollPane1.setPreferredSize(new Dimension(90,80));
        
        
        JPanel panel1 = new JPanel();
        jPanel.add(panel1,gridBagConstraints);
        
        final JPanel panel2 = new JPanel();
        panel2.setPreferredSize(new Dimension(32,40));
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        jButton2 = new JButton();
        jButton2.setText(ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION"));
        jButton2.setBorder(RolloverBorder.createEmptyBorder());
        panel2.add(jButton2);
        jButton2.addActionListener(this);
        jButton4 = new JButton();
        jButton4.setText(ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION"));
        jButton4.setBorder(RolloverBorder.createEmptyBorder());
        // The delete button copies the add button's maximum size so the two stack in the vertical
        // box at the same size.
        jButton4.setMaximumSize(jButton2.getMaximumSize());
        jButton4.setMinimumSize(jButton2.getMaximumSize());
        jButton4.setPreferredSize(jButton2.getMaximumSize());
        jButton4.addActionListener(this);
        panel2.add(jButton4);
       
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);
        gridBagConstraints.fill=GridBagConstraints.NONE;
        jPanel.add(panel2,gridBagConstraints);
        panel1.setLayout(new GridBagLayout());
        panel1.setPreferredSize(new Dimension(70,90));
        panel1.setMaximumSize(new Dimension(70,90));
        panel1.setMinimumSize(new Dimension(70,90));
        JLabel jLabel1 = new JLabel();
        jLabel1.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        gridBagConstraints.ipadx=4;
        gridBagConstraints.ipady=4;
        panel1.add(jLabel1,gridBagConstraints);
        jTextField2 = new JTextField();
        jTextField2.setMaximumSize(new Dimension(45,20));
        jTextField2.setMinimumSize(new Dimension(45,20));
        jTextField2.setPreferredSize(new Dimension(45,19));
        jTextField2.setText((String)getUiMap().get(AnimationConstants.X));
        // Enter in this field reaches actionPerformed, but that method only acts when the source
        // is one of the two buttons.
        jTextField2.addActionListener(this);
        
        jTextField2.addFocusListener(this);
        
        gridBagConstraints = new GridBagConstraints(); 
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        panel1.add(jTextField2,gridBagConstraints);
        JLabel jLabel2 = new JLabel();
        jLabel2.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.ipadx=4;
        gridBagConstraints.ipady=1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill=GridBagConstraints.NONE;
 
        panel1.add(jLabel2,gridBagConstraints);
        jTextField3 = new JTextField();
        jTextField3.setMaximumSize(new Dimension(45,20));
        jTextField3.setMinimumSize(new Dimension(45,20));
        jTextField3.setPreferredSize(new Dimension(45,20));
        jTextField3.setText((String)getUiMap().get(AnimationConstants.Y));
        jTextField3.addActionListener(this);
        
        
        jTextField3.addFocusListener(this);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 3, 0, 0);
        panel1.add(jTextField3,gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0,8, 5, 10);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridwidth = 2;
        jPanel.add(jScrollPane1, gridBagConstraints);
        JLabel jLabel3 = new JLabel();
        jLabel3.setBorder(new LineBorder(new Color(0, 0, 0)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
 // Seeded with the same conversion used for the list entries, so each list text matches a point in
 // the component's string, which removePoints relies on when it searches by text.
 pointsComponent = new customComponent7(convertPointsToFloat(p));
        jPanel.add(pointsComponent, gridBagConstraints);
        setFactor();
      // Called last so that every label added above, including those inside panel1, is switched to
      // plain style.
      setFont(jPanel);
        return jPanel;
    }

    private String convertPointsToFloat(){
     return convertPointsToFloat(pointsComponent.getPoints());
    }

    /**
     * Parses the same "x,y:...;" grammar as getUI and returns fraction text built by float
     * concatenation. Example: "32767,65535:0,0;" gives "0.5,1.0:0.0,0.0;". A string without ';'
     * gives "".
     */
    private String convertPointsToFloat(String points){
     String x,y;
     float a,b;
     String str = points;
     String retPoints = "";
        while  (str.indexOf(';') != -1){
                String point="";
                String b1;
                if (str.indexOf(':')==-1){
                    str=str.substring(0, str.length()-1);
                    b1=str;
                }else{
                    b1=str.substring(0, str.indexOf(':'));
                    str = str.substring(str.indexOf(':')+1,str.length());
                }
                x=b1.substring(0, b1.indexOf(','));
                y=b1.substring(b1.indexOf(',')+1,b1.length());
                a =new Float(x)/65535;
                b =new Float(y)/65535;
                float m = round(a,2);
                float n = round(b,2);
                if(b1==str){
                    retPoints=retPoints+m+','+n+';';
                }
                else{
                    retPoints =retPoints+m+','+n+':';
                }
            }

     return retPoints;
    }
        private float round(float o,int p) {
	    // Float.toString gives the float's shortest decimal form, and ROUND_UP moves away from
	    // zero at the second decimal. Any value not exactly on two decimals goes up: 32767/65535
	    // is about 0.49999 and becomes 0.5, while 0.3f stays 0.3.
	    BigDecimal x = new BigDecimal(Float.toString(o));
	    x = x.setScale(2, BigDecimal.ROUND_UP);
	    return x.floatValue();
	}
    /**
     * Inverse of the fraction conversion: each coordinate of the component's points is multiplied
     * by 65535 and truncated toward zero. Example: "0.5,1.0;" gives 0.5*65535 = 32767.5 and 65535,
     * so "32767,65535;", which converts back to "0.5,1.0".
     */
    private String convertPointsToDecimal(){
        String points = pointsComponent.getPoints();
        String x,y;
        float a,b;
        String str = points;
        String retPoints="";
        while  (str.indexOf(';') != -1){
                String point="";
                String b1;
                if (str.indexOf(':')==-1){
                    str=str.substring(0, str.length()-1);
                    b1=str;
                }else{
                    b1=str.substring(0, str.indexOf(':'));
                    str = str.substring(str.indexOf(':')+1,str.length());
                }
                 x=b1.substring(0, b1.indexOf(','));
                 y=b1.substring(b1.indexOf(',')+1,b1.length());
                a =new Float(x)*65535;
                b =new Float(y)*65535;
                int m = (int)a;
                int n = (int)b;
                if(b1==str){
                    retPoints=retPoints+m+','+n+';';
                }
                else{
                    retPoints =retPoints+m+','+n+':';
                }
            }
            return retPoints;
    }
    /**
     * Recurses only through JPanel children, so labels inside other kinds of containers keep their
     * font; family and size are kept and only the style becomes plain.
     */
    private void setFont(final JPanel jPanel0) {
        for(int i=0;i<jPanel0.getComponentCount();i++){
            Component c = jPanel0.getComponent(i);
            if(c instanceof JLabel){
                final JLabel label = (JLabel)c;
                label.setFont(new Font(label.getFont().getName(),Font.PLAIN,label.getFont().getSize()));
            }else if(c instanceof JPanel){
                JPanel panel = (JPanel)c;
                setFont(panel);
            }
        }
    }

     /**
      * Before getUI, or while the component has no point string, returns the map untouched;
      * otherwise every call overwrites "p" with the integer form of the component's points.
      */
     public HashMap getUiMap() {
       if(pointsComponent==null || pointsComponent.getPoints()==null){
             return param;
        }else{           
           String p = convertPointsToDecimal();
           param.put("p", p);
           return param;
       }
    }

    /**
     * The component's fraction string is put under "p" first, so any "p" in value wins, and
     * getUiMap later replaces it with the integer form.
     */
    public void  setUiMap(HashMap value) {
       if(pointsComponent!=null && pointsComponent.getPoints()!=null){
           param.put("p", pointsComponent.getPoints());
       }
       // The LAYOUT entry is removed from the caller's map as well, and again from param after the
       // merge so it is never kept there.
       if(value.get("LAYOUT")!=null){
           layout = (Layout)value.get("LAYOUT");
           value.remove("LAYOUT");
       }
       param.putAll(value);
       param.remove("LAYOUT");
    }
    /**
     * The add path accepts a point only when both fields parse as floats within 0..1 inclusive,
     * inserts it into the list and the component at the same sorted position, syncs the maps,
     * clears the fields and selects the new row.
     */
    public void actionPerformed(ActionEvent evt) {
      if(evt.getSource().equals(jButton2)){
            String x = jTextField2.getText();
            String y = jTextField3.getText();
            try{
                float m = new Float(x);
                float n = new Float(y);
                // Values outside 0..1 are refused here. An unparsable field throws and lands in
                // the same dialog, which also clears both fields.
                if(m > 1 || n > 1 || m < 0 || n < 0)
                    throw new Exception();
            }catch(Exception e){
                ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
                jTextField2.setText("");
                jTextField3.setText("");
                return ;
            }
       
  
           DefaultListModel dm =(DefaultListModel) jList1.getModel();
                if(x.trim().length()==0)           
               x = "0";
           if(y.trim().length()==0)
               y = "0";
           String p = x+","+y;
            // Position is chosen by x only, as getSortedIndex compares the first coordinate.
            int index = getSortedIndex(dm,x);
            dm.add(index,p);
                // Same index as the list insert, so the list row and the component's point stay in
                // the same order.
                addPoints(x,y,pointsComponent.getPoints(),index);
                HashMap tmp = new HashMap();
                  // Writes the new points into param through setUiMap, then getUiMap converts "p"
                  // to integers and the DEFAULT key is dropped from param.
                  tmp.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
                setUiMap(tmp);
               getUiMap().remove(AnimationConstants.DEFAULT);
          jTextField2.setText("");
          jTextField3.setText("");
           setFactor();
          jList1.setSelectedIndex(index);
      }
      // Delete path, repeated in keyPressed for the Delete key.
      if(evt.getSource().equals(jButton4)){
          String x, y;
          DefaultListModel dm =(DefaultListModel) jList1.getModel();
          // With nothing selected there is nothing to remove, and the maps are left as they are.
          if (jList1.getSelectedIndex() == -1){
              return;
          }
          int sel = jList1.getSelectedIndex();
          int[] select = jList1.getSelectedIndices();

          int counter = 0;
          ArrayList l = new ArrayList();

        // Texts are copied out first because each removal shifts the indices of later rows.
        for (int i = 0; i < select.length; i++)
        {
          int selectElement = select[i];
          l.add((String)dm.getElementAt( selectElement ));
        }

        for (int i = 0; i < l.size(); i++) {
            String p = (String)l.get(i);
            // removeElement and removePoints both drop the first equal entry, so with duplicate
            // points one copy is removed per selected row.
            dm.removeElement(p);
            counter ++;
            x = p.substring(0, p.indexOf(","));
            y = p.substring(p.indexOf(",")+1, p.length());
            removePoints(x,y,pointsComponent.getPoints());
            pointsComponent.getPoints();
            
          }
           HashMap tmp = new HashMap();
           tmp.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
           setUiMap(tmp);
           getUiMap().remove(AnimationConstants.DEFAULT);
           setFactor();
                // Selects the row above the first selected one, or row 0; on an emptied list
                // nothing gets selected.
                if(sel!=0)
                    jList1.setSelectedIndex(sel-1);
                else
                    jList1.setSelectedIndex(sel);
      }
    }

    /**
     * Returns the index of the first entry whose x is greater than or equal to x, or the list size
     * to append. Example: entries "0.1,0.5" and "0.6,0.2" with x "0.4" give 1; x "0.6" also gives
     * 1, so an equal x goes in front of the existing entry.
     */
    private int getSortedIndex(DefaultListModel dm, String x) {
        double b= Double.valueOf(x);
        
        for(int i=0;i<dm.getSize();i++){
            String m = dm.elementAt(i).toString();
            double a = Double.valueOf(m.substring(0, m.indexOf(",")));
            if(b<=a){
                return i;
            }
        }
        return dm.getSize();
    }

    /**
     * Rewrites the component's point string without the given point and redraws it. p must be
     * non-empty, because the checks below read its first and last characters.
     */
    private void removePoints(String x, String y,String p) {
        String str = p;
        // Removes the first whole point equal to "x,y" from the point string. The calls below repair the
        // separators left behind: "::" for a middle point, ":;" for the point before the
        // terminator, and a leading ':' for the first point. Removing the only point leaves ";",
        // which is kept as "" (no points), the form getUiMap stores and addPoints accepts.
        str = str.replaceFirst("(?<![^:])"+Pattern.quote(x+','+y)+"(?=[:;])","");
        str = str.replaceFirst("::",":");
        str = str.replaceFirst(":;",";");

        if(str.length()!=-1 && str.substring(str.length()-1,str.length()).equalsIgnoreCase(":")){
            // left over when the removed item was the last one
            str = str.substring(0,str.length()-1);
        }
        if(str.length()!=-1 && str.substring(0,1).equalsIgnoreCase(":")){
            str = str.substring(1,str.length());
        }
        if(str.equals(";"))
            str = "";
        pointsComponent.setPoints( str,false, 1);
        
        pointsComponent.renderMirroredImage();
        pointsComponent.repaint();
    }

    /**
     * Inserts "x,y" as the index-th point of the component's string and redraws the component.
     */
    private void addPoints(String x, String y, String p,int index) {
        StringBuffer str = new StringBuffer(p);
        // Turning the terminator into ':' makes every point end in ':', so the insert below works
        // the same at the front, middle and end. The last character is turned back into ';'
        // afterwards. An empty p (no points) has no ';' and gets just "x,y;". Example:
        // "0.1,0.2:0.9,0.8;" with index 1 becomes "0.1,0.2:x,y:0.9,0.8;".
        if(str.indexOf(";")!=-1)
            str.setCharAt(str.indexOf(";"),':');
        int i = 0;
        int j=index;
        // find the position after the index-th separator
        for(int pos=0;pos <=str.length();pos++){
            if(j==0){
                i=pos;
                break;
            }
                if(pos<str.length() &&str.charAt(pos)==':'){
                    j--;
                }
        }
        String temp_str = x+','+y+':';
        str.insert(i, temp_str.toCharArray(), 0, temp_str.length());
        // Wherever the pair went, the string now ends with ':', either from the new pair or from
        // the old terminator, and this restores ';'.
        str.setCharAt(str.length()-1,';');
        pointsComponent.setPoints( str.toString(),true, 1);
        
        pointsComponent.renderMirroredImage();
        pointsComponent.repaint();
        
    }

    public void focusGained(FocusEvent evt) {
        

    }

    public void focusLost(FocusEvent evt) {
        
    }

    public void init() {
    }
    public HashMap getDefaultMap() {
        return defaultMap;
    }
    /**
     * Copies String defaults into param only for keys whose value there is null, so values already
     * set win; defaults of other types stay only in defaultMap.
     */
    public void setDefaultMap(HashMap defaultMap) {
        this.defaultMap = defaultMap;
        Iterator iterator = defaultMap.keySet().iterator();
        while(iterator.hasNext()){
            Object o = iterator.next();
            if(defaultMap.get(o) instanceof String){
                String to = (String)defaultMap.get(o);
                if(param.get(o)==null)
                    param.put(o, to);
            }
        }
    }

    /**
     * Parses the component's points without scaling, and an empty coordinate counts as 0. The
     * array has getNo()+1 slots, and any slot the loop does not reach stays 0.
     */
    private float[] getXPoints() {
        String p = pointsComponent.getPoints();
        float x,y;
        String xt,yt;
        int i;
        i=0;
        String str = new String(p);
        float xp[] = new float [pointsComponent.getNo()+1];
        float yp[] = new float [pointsComponent.getNo()+1];
        while  (str.indexOf(';') != -1){
                String point="";
                String b;
                if (str.indexOf(':')==-1){
                    str=str.substring(0, str.length()-1);
                    b=str;
                }else{
                    b=str.substring(0, str.indexOf(':'));
                    str = str.substring(str.indexOf(':')+1,str.length());
                }
                xt=b.substring(0, b.indexOf(','));
                yt=b.substring(b.indexOf(',')+1,b.length());
                x =0;
                y =0;
                if(xt!=null && xt.trim().length()!=0)
                    x =new Float(xt);
                if(yt!=null &&yt.trim().length()!=0)
                    y =new Float(yt);
                xp[i]=new Float(x);
                yp[i]=new Float(y);
                i++;
            }
      
        return xp;
    }
 /**
  * Same parse as getXPoints, returning the y coordinates instead.
  */
 private float[] getYPoints() {
        String p = pointsComponent.getPoints();
        float x,y;
        String xt,yt;
        int i;
        i=0;
        String str = new String(p);
        float xp[] = new float [pointsComponent.getNo()+1];
        float yp[] = new float [pointsComponent.getNo()+1];
        while  (str.indexOf(';') != -1){
                String point="";
                String b;
                if (str.indexOf(':')==-1){
                    str=str.substring(0, str.length()-1);
                    b=str;
                }else{
                    b=str.substring(0, str.indexOf(':'));
                    str = str.substring(str.indexOf(':')+1,str.length());
                }
                xt=b.substring(0, b.indexOf(','));
                yt=b.substring(b.indexOf(',')+1,b.length());
                x =0;
                y =0;
                if(xt!=null && xt.trim().length()!=0)
                    x =new Float(xt);
                if(yt!=null &&yt.trim().length()!=0)
                    y =new Float(yt);
                xp[i]=new Float(x);
                yp[i]=new Float(y);
                i++;
            }

        return yp;
    }
 /**
  * Builds the integer bounding rectangle of the points and hands it to the component. Since the
  * coordinates are fractions cast to int, values in 0..1 become 0, or 1 for exactly 1.0. Example:
  * "0.2,0.5:1.0,0.3;" gives (0,0) and (1,0), so a rectangle at 0,0 with width 1 and height 0;
  * unfilled slots add (0,0) as well.
  */
 private void setFactor(){
        float xp[] = getXPoints();
        float yp[] = getYPoints();
        // Rectangle(Point) starts as a zero-size rectangle at the first point, and add grows it to
        // include each further point.
        Rectangle r = new Rectangle(new Point((int)xp[0],(int)yp[0]));
            for(int i=1;i<xp.length;i++)
               r.add((int)xp[i],(int)yp[i]);
          
                pointsComponent.setRect(r);
                if(pointsComponent.getPoints().indexOf(':')==-1){
                    return;
                }
                int x =0,y=0;
                  if(r.width!=0 && layout!=null){
                        int a = layout.W()/r.width;
                  }
                  if(r.height!=0 && layout!=null){
                        int a = layout.H()/r.height;
                  }
    }


    public void keyTyped(KeyEvent arg0) {
        
    }

    /**
     * The Delete key in the list removes the selected rows the same way the delete button does.
     */
    public void keyPressed(KeyEvent arg0) {
        if(arg0.getKeyCode()==KeyEvent.VK_DELETE){
            DefaultListModel dm =(DefaultListModel) jList1.getModel();
            int sel = jList1.getSelectedIndex();
            String x,y;
            if (jList1.getSelectedIndex() == -1){
                return;
            }
            int[] select = jList1.getSelectedIndices();

            ArrayList l = new ArrayList();

          for (int i = 0; i < select.length; i++)
          {
            int selectElement = select[i];
            l.add((String)dm.getElementAt( selectElement ));
          }

          for (int i = 0; i < l.size(); i++) {
              String p = (String)l.get(i);
              dm.removeElement(p);
              x = p.substring(0, p.indexOf(","));
              y = p.substring(p.indexOf(",")+1, p.length());
              removePoints(x,y,pointsComponent.getPoints());
              pointsComponent.getPoints();

            }
               HashMap tmp = new HashMap();
               tmp.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
              setUiMap(tmp);
               getUiMap().remove(AnimationConstants.DEFAULT);
               setFactor();
                    if(sel!=0)
                        jList1.setSelectedIndex(sel-1);
                    else
                        jList1.setSelectedIndex(sel);
        }
      
    }

    public void keyReleased(KeyEvent arg0) {
        
    }
}
