/*
 * Builds and backs a Swing editor for an ordered list of x,y points kept as text in the form
 * "x,y:x,y;". getUI reads the point string from the parameter map and scales it from 0..0xFFFF to
 * two-decimal 0..1 values. It shows the result both as JList rows and in a customComponent5, which
 * holds the working copy. The add and delete buttons and the Delete key change the list and the
 * component's string at matching positions, then push the component string back through setUiMap
 * and drop the DEFAULT entry. getUiMap returns the shared param map after rewriting "p" in
 * 0..0xFFFF units from the component. getUI must run before any handler, because the handlers use
 * the widgets and the component it creates.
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
 * Serves as the listener for both buttons, the two text fields and the list's keys, so each
 * handler tells events apart by comparing the event source with the stored widgets.
 */
public class RapidRise1DValueModelUI implements ValueModelUI, ActionListener, FocusListener, KeyListener {

    /**
     * Live parameter map returned by getUiMap; key "p" holds the point string, and setUiMap and
     * setDefaultMap merge into it rather than replace it.
     */
    HashMap param = new HashMap();    
    private JTextField jTextField2;
    private JButton jButton2;
    private JList jList1;
    private JTextField jTextField3;
    private JButton jButton4;
    /**
     * Working copy of the points in 0..1 units; the add and delete paths edit its string, and
     * setFactor and getUiMap read it. Null until getUI runs.
     */
    private customComponent5 pointsComponent;
    
    /**
     * Kept exactly as given to setDefaultMap; only its String values are also copied into param.
     */
    HashMap defaultMap = new HashMap();
    /**
     * Set only from a LAYOUT entry handed to setUiMap and stays null until then.
     */
    Layout layout = null;
    
    /**
     * Each call builds a new widget tree and replaces the stored list, fields, buttons and points
     * component, so the handlers then act on the newest panel only.
     */
    public JPanel getUI() {
        JPanel pRootPanel = new JPanel();
        pRootPanel.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        JLabel pointsLabel = new JLabel();
        pointsLabel.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 2;
        c.gridy = 1;
        c.insets = new Insets(3, 8, 3, 0);
        c.anchor = GridBagConstraints.NORTHWEST;

        pRootPanel.add(pointsLabel, c);

        jList1 = new JList();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(jList1);
        c = new GridBagConstraints();
        c.gridx =0;
        c.gridy = 0;
        c.weighty = 1;
        c.weightx = 1;
        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE1D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        // On the first call pointsComponent is still null, so getUiMap returns param without
        // rewriting "p". The value must be present, because a null string makes the copy below
        // throw a NullPointerException.
        String strPoint = (String)getUiMap().get(AnimationConstants.ATTR_POINT);
		DefaultListModel listModel = new DefaultListModel();
        int index = 0;
		String modelPoints=new String(strPoint);
		String pointsString="",pointString,x,y;
		float xCord,yCord;
        // Takes one point per pass: earlier points are cut at ':', and when no ':' is left the
        // trailing ';' is stripped, so no ';' remains and the loop ends. Text without any ';'
        // gives an empty list.
        while (modelPoints.indexOf(';') != -1){
            pointString = "";
            if (modelPoints.indexOf(':') == -1){
                modelPoints = modelPoints.substring(0,modelPoints.length()-1);
                pointString = modelPoints;
            }
            else{
                pointString = modelPoints.substring(0,modelPoints.indexOf(':'));
                modelPoints =  modelPoints.substring(modelPoints.indexOf(':')+1,modelPoints.length());
            }
			// A point without ',' makes these substrings throw, and non-numeric text makes the
			// Float parse throw NumberFormatException.
			x=pointString.substring(0,pointString.indexOf(','));
			y=pointString.substring(pointString.indexOf(',')+1,pointString.length());
			// Example: "32768,65535" gives 0.50000763 and 1.0, and round turns them into 0.51 and
			// 1.0 because it rounds away from zero, so the row reads "0.51,1.0".
			xCord = new Float(x).floatValue()/0xFFFF;
			yCord = new Float(y).floatValue()/0xFFFF;
			float xrounded = round(xCord,2);
			float yrounded = round(yCord,2);
		    listModel.addElement(new Float(xrounded).toString()+','+new Float(yrounded).toString());
            // This reference comparison is true only in the last-point branch, where pointString
            // was set to the same object as modelPoints; that point gets ';' and every earlier one
            // gets ':'.
            if(pointString == modelPoints)
				pointsString = pointsString + new Float(xrounded).toString() + ',' + new Float(yrounded).toString()+';';
			else
				pointsString = pointsString + new Float(xrounded).toString() + ',' + new Float(yrounded).toString()+':';
		}	

		// Until the component exists, "p" holds this 0..1 form; getUiMap later replaces it with
		// 0..0xFFFF values taken from the component.
		param.put("p",pointsString);
        jList1.setModel(listModel);
        jList1.updateUI();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.VERTICAL;
        c.insets = new Insets(3, 3, 3, 0);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 1.0;
        // On an empty list JList ignores an index outside the model, so nothing is selected.
        jList1.setSelectedIndex(0);
        jList1.addKeyListener(this);
        scrollPane.setPreferredSize(new Dimension(90, 80));

        JPanel pxyPanel = new JPanel();
        pRootPanel.add(pxyPanel, c);
        JPanel pTestPanel = new JPanel();
        pTestPanel.setPreferredSize(new Dimension(32, 40));
        pTestPanel.setLayout(new BoxLayout(pTestPanel, BoxLayout.Y_AXIS));

        jButton2 = new JButton();
        jButton2.setText(ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION"));
        jButton2.setBorder(RolloverBorder.createEmptyBorder());
        pTestPanel.add(jButton2);
        jButton2.addActionListener(this);
        jButton4 = new JButton();
        jButton4.setText(ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION"));
        jButton4.setBorder(RolloverBorder.createEmptyBorder());
        // The delete button copies the add button's maximum size for all three sizes, so the two
        // stack at the same size in the vertical BoxLayout.
        jButton4.setMaximumSize(jButton2.getMaximumSize());
        jButton4.setMinimumSize(jButton2.getMaximumSize());
        jButton4.setPreferredSize(jButton2.getMaximumSize());
        jButton4.addActionListener(this);
        pTestPanel.add(jButton4);
        // gridx stays RELATIVE, so GridBagLayout places the button column to the right of what
        // already fills row 3, which here is the x/y panel in column 0.
        c = new GridBagConstraints();
        c.gridy = 3;
        c.gridy = 3;
        c.weighty = 0.0;
        c.weightx = 0;
        c.insets = new Insets(3, 3, 3, 0);
        c.fill = GridBagConstraints.NONE;
        pRootPanel.add(pTestPanel, c);

        pxyPanel.setLayout(new GridBagLayout());
        pxyPanel.setPreferredSize(new Dimension(70, 90));
        pxyPanel.setMaximumSize(new Dimension(70, 90));
        pxyPanel.setMinimumSize(new Dimension(70, 90));
        JLabel label1 = new JLabel();
        label1.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.ipadx = 4;
        c.ipady = 4;

        pxyPanel.add(label1, c);
        jTextField2 = new JTextField();
        jTextField2.setMaximumSize(new Dimension(45, 20));
        jTextField2.setMinimumSize(new Dimension(45, 20));
        jTextField2.setPreferredSize(new Dimension(45, 19));
        // Preloads the entry fields from the map's X and Y keys; a missing key gives setText a
        // null, which leaves the field empty.
        jTextField2.setText((String) getUiMap().get(AnimationConstants.X));
        jTextField2.addActionListener(this);
        jTextField2.addFocusListener(this);
        c = new GridBagConstraints();
        c.insets = new Insets(0, 3, 0, 0);
        pxyPanel.add(jTextField2, c);
        JLabel label2 = new JLabel();
        label2.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.ipadx = 4;
        c.ipady = 1;
        c.insets = new Insets(5, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        pxyPanel.add(label2, c);
        jTextField3 = new JTextField();
        jTextField3.setMaximumSize(new Dimension(45, 20));
        jTextField3.setMinimumSize(new Dimension(45, 20));
        jTextField3.setPreferredSize(new Dimension(45, 20));
        jTextField3.setText((String) getUiMap().get(AnimationConstants.Y));
        jTextField3.addActionListener(this);
        jTextField3.addFocusListener(this);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.insets = new Insets(5, 3, 0, 0);
        pxyPanel.add(jTextField3, c);
        c = new GridBagConstraints();
        c.gridy = 3;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 8, 5, 10);
        c.weightx = 0;
        c.weighty = 1.0;
        c.gridwidth = 2;
        // Also RELATIVE in x, the scroll pane follows the button column in row 3 and spans two
        // columns.
        pRootPanel.add(scrollPane, c);


        javax.swing.JLabel label4 = new javax.swing.JLabel();
        label4.setBorder(new LineBorder(new Color(0, 0, 0)));
        c = new GridBagConstraints();
        c.gridx = 4;
        c.gridwidth = 3;

        c.gridheight = 5;
        c.fill = GridBagConstraints.BOTH;
        
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The component starts with the same 0..1 text as param's "p", built by the same scaling
        // as the list rows, so row i and point i match.
        pointsComponent = new customComponent5(convertPointsToFloat(strPoint));
        pRootPanel.add(pointsComponent, c);
        // setFactor reads pointsComponent, so it can only run after the component is created.
        setFactor();
        setFont(pRootPanel);
        return pRootPanel;

    }

    /**
     * Applies the division by 0xFFFF to whatever text the component currently holds.
     */
    private String convertPointsToFloat(){
        return convertPointsToFloat(pointsComponent.getPoints());
    }

    // Points are stored as "x,y:x,y:...;" in 0..0xFFFF units; this scales them to 0..1.
    private String convertPointsToFloat(String ppp){
                // Uses the same one-point-per-pass walk as getUI, so "0,65535;" becomes
                // "0.0,1.0;", and text without ';' returns "".
                String points=ppp;
                String pointsString="";
                while (points.indexOf(';') != -1){
		    String pointString = "";
                    if (points.indexOf(':') == -1){
                        points = points.substring(0,points.length() -1);  
                        pointString = points;
                    }
                    else{
                        pointString = points.substring(0,points.indexOf(':'));
		        points =  points.substring(points.indexOf(':')+1,points.length());
                    }
			String x=pointString.substring(0,pointString.indexOf(','));
			String y=pointString.substring(pointString.indexOf(',')+1,pointString.length());
			float xcord = new Float(x).floatValue()/0xFFFF;
			float ycord = new Float(y).floatValue()/0xFFFF;
                        float xrounded=round(xcord,2);
			float yrounded=round(ycord,2);
                        // True only for the final point, whose string object was just assigned
                        // from points; it closes the result with ';'.
                        if(pointString == points)                            
                            pointsString = pointsString + xrounded + ',' + yrounded + ';';
                        else
                            pointsString = pointsString + xrounded + ',' + yrounded + ':';
                }    
                return pointsString;
    }

    /**
     * Always rounds to two decimals, away from zero, using the decimal text of f, so 0.2f stays
     * 0.2; 0.491 becomes 0.5 and 0.49999 becomes 0.5.
     */
    private float round(float f,int places){
        // Building from Float.toString uses the short decimal text; new BigDecimal(0.2f) would
        // carry 0.200000003, and ROUND_UP would then give 0.21.
        BigDecimal bd = new BigDecimal(Float.toString(f));
        bd=bd.setScale(2,BigDecimal.ROUND_UP);
        return bd.floatValue();
    }

    // Scales the component's 0..1 points back to 0..0xFFFF units.
    private String convertPointsToDecimal(){
                String ppp=pointsComponent.getPoints();
                String points=ppp;
                String pointsString="";
                // Same walk as convertPointsToFloat; the component text must end in ';', otherwise
                // the result is empty.
                while (points.indexOf(';') != -1){
		    String pointString = "";
                    if (points.indexOf(':') == -1){
                        points = points.substring(0,points.length() -1);  
                        pointString = points;
                    }
                    else{
                        pointString = points.substring(0,points.indexOf(':'));
		        points =  points.substring(points.indexOf(':')+1,points.length());
                    }
			String x=pointString.substring(0,pointString.indexOf(','));
			String y=pointString.substring(pointString.indexOf(',')+1,pointString.length());
			// Multiplying back and truncating with (int) does not exactly undo the load scaling:
			// 0.51 becomes 33422, not the 32768 it was read from.
			float xcord = new Float(x).floatValue()*0xFFFF;
			float ycord = new Float(y).floatValue()*0xFFFF;
                        if(pointString == points)                            
                            pointsString = pointsString + (int)xcord + ',' + (int)ycord + ';';
                        else
                            pointsString = pointsString + (int)xcord + ',' + (int)ycord + ':';
                }
                  
                return pointsString;
    }


    /**
     * Recurses into nested JPanels and switches every JLabel it finds to the plain style of its
     * current family and size; components inside other containers, such as the scroll pane, are
     * not visited.
     */
    private void setFont(JPanel panelComp) {

        for (int i = 0; i < panelComp.getComponentCount(); i++) {
            Component comp = panelComp.getComponent(i);
            if (comp instanceof JLabel) {
                JLabel temp = ((JLabel) comp);
                temp.setFont(new Font(temp.getFont().getName(), Font.PLAIN, temp.getFont().getSize()));
            } else if (comp instanceof JPanel) {
                setFont((JPanel) comp);
            }

        }
    }

    /**
     * Returns the shared param map itself, so callers that remove keys, as the handlers do with
     * DEFAULT, change this object's state. Each call with a live component rewrites "p" in
     * 0..0xFFFF units.
     */
    public HashMap getUiMap() {
        if (pointsComponent != null && pointsComponent.getPoints() != null) {
            String points = convertPointsToDecimal();               
            param.put("p", points);
            return param;
        } else {
            return param;
        }


    }

    /**
     * Stores the component's raw 0..1 text in "p" first; entries from map then override it,
     * including "p" if map has one.
     */
    public void setUiMap(HashMap map) {
        if (pointsComponent != null && pointsComponent.getPoints() != null) {
            String points = pointsComponent.getPoints();
            param.put("p", points);
        }
        // LAYOUT is taken out of the caller's own map, so the map passed in loses that entry.
        if (map.get("LAYOUT") != null) {
            layout = (Layout) map.get("LAYOUT");
            map.remove("LAYOUT");
        }
        param.putAll(map);
        // Also drops a LAYOUT key whose value is null, which the check above lets through, so
        // param never keeps a LAYOUT key.
        param.remove("LAYOUT");


    }

    /**
     * Handles the add and delete buttons; each path edits the list and the component string at the
     * same position and then syncs param.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(jButton2)) {


            String strXValue = jTextField2.getText();
            String strYValue = jTextField3.getText();
            try{            
               // Any value that parses and lies in 0..1 is accepted. Text that does not parse,
               // including blank text, goes to the dialog and clears both fields.
               float x= (new Float(strXValue)).floatValue();
               float y= (new Float(strYValue)).floatValue();
               // Values outside the closed range 0..1 go into the same catch as parse errors, so 0
               // and 1 pass and 1.01 does not.
               if(x<0 || y<0 || x>1 ||y >1)
                   throw new Exception();
               
            }catch(Exception e)
            {                
                ThemeOptionPane.showMessageDialog(null,ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
                jTextField2.setText("");
                jTextField3.setText("");
                return;
            }
            DefaultListModel listModel = (DefaultListModel) jList1.getModel();
            if (strXValue.trim().length() == 0) {
                strXValue = "0";
            }
            if (strYValue.trim().length() == 0) {
                strYValue = "0";
            }
                // The row keeps the text as typed, for example "0.5,0.25"; removePoints later
                // finds the component's point by this same text, so both are written identically.
                String point = strXValue + "," + strYValue;
                // The list is taken to be sorted by x; the new point goes before the first row
                // whose x is at least as large.
                int index = getSortedIndex(listModel, strXValue);
                listModel.add(index, point);
                // Uses the same index so the component's point order stays aligned with the list
                // rows.
                addPoints(strXValue, strYValue, pointsComponent.getPoints(), index);
                HashMap tempMap = new HashMap();
                // Pushes the edited 0..1 text into param under ATTR_POINT, then removes DEFAULT
                // from the live map that getUiMap returns.
                tempMap.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
                setUiMap(tempMap);
                getUiMap().remove(AnimationConstants.DEFAULT);
                jTextField2.setText("");
                jTextField3.setText("");
                setFactor();
                jList1.setSelectedIndex(index);
            }

        if (actionEvent.getSource().equals(jButton4)) {
            
            DefaultListModel listModel = (DefaultListModel) jList1.getModel();
            // getSelectedIndex is -1 only when nothing is selected; otherwise it is the first
            // selected row, kept to move the selection afterwards.
            if (jList1.getSelectedIndex() == -1) {
                return;
            }
            int selIndex = jList1.getSelectedIndex();
            int[] selIndexes = jList1.getSelectedIndices();
            int pointsRemoved = 0;
            // Row texts are collected before any removal, because removing rows shifts the indices
            // held in selIndexes.
            ArrayList removePoints = new ArrayList();
            for (int i = 0; i < selIndexes.length; i++) {
                removePoints.add((String) listModel.getElementAt(selIndexes[i]));
            }
            for (int i = 0; i < removePoints.size(); i++) {
                String strValue = (String)removePoints.get(i);
                // removeElement removes the first row equal to the text, so of two identical rows
                // the upper one goes; removePoints likewise drops the first matching point.
                listModel.removeElement(strValue);
                pointsRemoved++;
                // Splits the row at its first ',' into x and y text for removePoints.
                removePoints(strValue.substring(0, strValue.indexOf(",")), strValue.substring(strValue.indexOf(",") + 1, strValue.length()), pointsComponent.getPoints());
                String points = pointsComponent.getPoints();
            }
            HashMap tempMap = new HashMap();
            tempMap.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
            setUiMap(tempMap);
            getUiMap().remove(AnimationConstants.DEFAULT);
            setFactor();
            // Selects the row above the first removed one, or row 0; once the list is empty the
            // index is ignored.
            if(selIndex != 0)
                jList1.setSelectedIndex(selIndex - 1);
            else
                jList1.setSelectedIndex(selIndex);
        }


    }

    /**
     * Returns the first position whose row x is greater than or equal to strXValue, or the list
     * size when there is none. Example: rows with x 0.1, 0.5 and 0.9 give 1 for "0.5" and 3 for
     * "1".
     */
    private int getSortedIndex(DefaultListModel listModel, String strXValue)
    {        
        int index = -1;
        double strVal=Double.valueOf(strXValue).doubleValue();
        
        for (int i = 0; i < listModel.getSize(); i++) {
            double val2;
            String strXValue2 = listModel.elementAt(i).toString();
            strXValue2 = strXValue2.substring(0, strXValue2.indexOf(","));
            val2 = (Double.valueOf(strXValue2)).doubleValue();
            if (strVal <= val2) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = listModel.getSize();
        }
        return index;

    }

    /**
     * Only the first whole point whose text equals "x,y" is removed. The separator left behind is
     * then tidied: "::" after a middle point, ":;" after
     * the last one, or a leading ':' after the first.
     */
    private void removePoints(String x, String y, String prevPoints) {
        String points = prevPoints;
        // Padding with ':' and turning ';' into ':' lets the search match whole points only, so
        // "0.1,0.2" never hits "0.1,0.25". The match index in the padded text equals the point's
        // start in the original: in "0.1,0.2:0.5,0.5;" the point 0.5,0.5 is found at 8, and the
        // cut leaves "0.1,0.2:;".
        int at = (":" + points.replace(';', ':')).indexOf(":" + x + ',' + y + ":");
        if (at != -1) {
            points = points.substring(0, at) + points.substring(at + x.length() + y.length() + 1);
        }
         points = points.replaceFirst("::", ":");
         points = points.replaceFirst(":;", ";");
        if (points.length() != -1) {
            if (points.substring(points.length() - 1, points.length()).equalsIgnoreCase(":")) {
                points = points.substring(0, points.length() - 1);
            }
        }

        if (points.length() != -1) {
            if (points.substring(0, 1).equalsIgnoreCase(":")) {
                points = points.substring(1, points.length());
            }
        }
        // Removing the only point leaves ";", which is kept as "" (no points).
        if (points.equals(";")) {
            points = "";
        }
        // Passes the tidied 0..1 text to the component and redraws it; callers read it back
        // through getPoints.
        pointsComponent.setPoints(points, false, 1);
        pointsComponent.renderMirroredImage();
        pointsComponent.repaint();
    }

    /**
     * An empty prevPoints (no points) has no ';' and gets just "x,y;". With all
     * separators turned into ':', the insert position is just after the index-th ':'. For "a:b;"
     * and index 1, the text "a:b:" becomes "a:x,y:b:" and ends as "a:x,y:b;". Index 2 appends and
     * gives "a:b:x,y;".
     */
    private void addPoints(String x, String y, String prevPoints, int index) {
        StringBuffer sb = new StringBuffer(prevPoints);
        if (sb.indexOf(";") != -1) {
            sb.setCharAt(sb.indexOf(";"), ':');
        }
        int index1 = 0;
        // Counts ':' from the left until index reaches zero, recording the position just after
        // that separator. i may equal the length so the point can be appended. If index exceeds
        // the number of ':', it never reaches zero and index1 stays 0, putting the point first.
        for (int i = 0; i <= sb.length(); i++) {
            if (index == 0) {
                index1 = i;
                break;
            }
            if (i < sb.length()) {
                if (sb.charAt(i) == ':') {
                    index--;
                }
            }
        }
        // The new point always carries a trailing ':', so after insertion the text ends in ':',
        // which is then turned back into the closing ';'.
        prevPoints = x + ',' + y + ':';
        sb.insert(index1, prevPoints.toCharArray(), 0, prevPoints.length());
        sb.setCharAt(sb.length() - 1, ';');
        pointsComponent.setPoints(sb.toString(), true, 1);
        pointsComponent.renderMirroredImage();
        pointsComponent.repaint();

    }

    /**
     * Both fields register this focus listener, but gaining or losing focus causes no action.
     */
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public HashMap getDefaultMap() {
        return defaultMap;
    }

    /**
     * Keeps the given map as is and copies only its String values into param, and only for keys
     * with no value there yet, so values already in param win.
     */
    public void setDefaultMap(HashMap defaultMap) {
        this.defaultMap = defaultMap;
        Set keys = defaultMap.keySet();
        Iterator keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            String key = (String) keyIter.next();
            if (defaultMap.get(key) instanceof String) {
                String value = (String) defaultMap.get(key);
                if (param.get(key) == null) {
                    param.put(key, value);
                }
            }
        }

    }

    /**
     * Parses the component's 0..1 text into x values. The array has getNo()+1 slots from the
     * component; slots past the parsed points stay 0, and more points than slots throws
     * ArrayIndexOutOfBoundsException. A blank coordinate counts as 0.
     */
    private float[] getXPoints() {
        String strPoint = pointsComponent.getPoints();
        String str = new String(strPoint);
        int cnt = 0;
        cnt=pointsComponent.getNo();
        cnt++;
        float xPoints1[] = new float[cnt];
        float yPoints1[] = new float[cnt];
        cnt = 0;
        String strPoint1 = "";
        while ((strPoint.indexOf(';') != -1)) {
            if ((strPoint.indexOf(':') == -1)) {
                strPoint = strPoint.substring(0, strPoint.length() - 1);
                strPoint1 = strPoint;
            } else {
                strPoint1 = strPoint.substring(0, strPoint.indexOf(':'));
                strPoint = strPoint.substring(strPoint.indexOf(':') + 1, strPoint.length());
            }
            String str1 = strPoint1.substring(0, strPoint1.indexOf(','));
            String str2 = strPoint1.substring(strPoint1.indexOf(',') + 1, strPoint1.length());
            float temp = 0;
            float temp1 = 0;
            if (str1 == null || str1.trim().length() == 0) {
                temp = 0;
            } else {
                temp = new Float(str1).floatValue();
            }
            if (str2 == null || str2.trim().length() == 0) {
                temp1 = 0;
            } else {
                temp1 = new Float(str2).floatValue();
            }
            xPoints1[cnt] = new Float(temp).floatValue();
            yPoints1[cnt] = new Float(temp1).floatValue();
            cnt++;
        }
        return xPoints1;
    }

    /**
     * Same walk and array size rule as getXPoints, but returns the y values.
     */
    private float[] getYPoints() {
        String strPoint = pointsComponent.getPoints();
        String str = new String(strPoint);
        int cnt = 0;
        cnt=pointsComponent.getNo();
        cnt++;
        float xPoints1[] = new float[cnt];
        float yPoints1[] = new float[cnt];
        cnt = 0;
        String strPoint1 = "";
        while ((strPoint.indexOf(';') != -1)) {
            if ((strPoint.indexOf(':') == -1)) {
                strPoint = strPoint.substring(0, strPoint.length() - 1);
                strPoint1 = strPoint;
            } else {
                strPoint1 = strPoint.substring(0, strPoint.indexOf(':'));
                strPoint = strPoint.substring(strPoint.indexOf(':') + 1, strPoint.length());
            }
            String str1 = strPoint1.substring(0, strPoint1.indexOf(','));
            String str2 = strPoint1.substring(strPoint1.indexOf(',') + 1, strPoint1.length());
            float temp = 0;
            float temp1 = 0;
            if (str1 == null || str1.trim().length() == 0) {
                temp = 0;
            } else {
                temp = new Float(str1).floatValue();
            }
            if (str2 == null || str2.trim().length() == 0) {
                temp1 = 0;
            } else {
                temp1 = new Float(str2).floatValue();
            }
            xPoints1[cnt] = new Float(temp).floatValue();
            yPoints1[cnt] = new Float(temp1).floatValue();
            cnt++;
        }
        return yPoints1;
    }

    /**
     * Takes the bounding box of the points after (int) truncation; with coordinates in 0..1 each
     * becomes 0 unless it is exactly 1.0. Points (0.2,0.3) and (1.0,1.0) give a box at 0,0 with
     * width and height 1, and zero-filled spare slots also pull in the origin.
     */
    private void setFactor() {

        float[] xPoints = getXPoints();
        float[] yPoints = getYPoints();


        Rectangle r = new Rectangle();
        r.x = (int) xPoints[0];
        r.y = (int) yPoints[0];
        for (int i = 1; i < xPoints.length; i++) {
            r.add((int) xPoints[i], (int) yPoints[i]);
        }

        pointsComponent.setRect(r);
        // Without any ':' the text holds at most one point, and the method ends right after
        // storing the box.
        if (pointsComponent.getPoints().indexOf(':') == -1) {
            return;
        }
        int x = 0, y = 0;
        if (r.width != 0 && layout != null) {
            x = layout.W() / r.width;
        }
        if (r.height != 0 && layout != null) {
            y = layout.H() / r.height;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Delete on the list repeats the delete button's steps: collect the selected row texts, remove
     * each one from the list and the component, sync param, then move the selection up one row.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
           
            DefaultListModel listModel = (DefaultListModel) jList1.getModel();
            int selIndex = jList1.getSelectedIndex();
            if (jList1.getSelectedIndex() == -1) {
                return;
            }
            int[] selIndexes = jList1.getSelectedIndices();
            ArrayList removePoints = new ArrayList();
            for (int i = 0; i < selIndexes.length; i++) {
                removePoints.add((String) listModel.getElementAt(selIndexes[i]));
            }
            for (int i = 0; i < removePoints.size(); i++) {
                String strValue = (String)removePoints.get(i);
                listModel.removeElement(strValue);
                removePoints(strValue.substring(0, strValue.indexOf(",")), strValue.substring(strValue.indexOf(",") + 1, strValue.length()), pointsComponent.getPoints());
                String points = pointsComponent.getPoints();
        }
        HashMap tempMap = new HashMap();
        tempMap.put(AnimationConstants.ATTR_POINT, pointsComponent.getPoints());
        setUiMap(tempMap);
        getUiMap().remove(AnimationConstants.DEFAULT);

        setFactor();
        if(selIndex != 0)
          jList1.setSelectedIndex(selIndex - 1);
        else
            jList1.setSelectedIndex(selIndex);
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
