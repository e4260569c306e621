/*
 * Builds a Swing form for one timing model's parameters and keeps a HashMap of string values in
 * step with it. getPanelForUI reads the current map into the widgets and writes a normalised value
 * or a default back, so all four keys exist afterwards. It also makes this object the listener on
 * each input widget. Duration fields show the stored number divided by 1000 and store the typed
 * number times 1000, while the repeat count is stored as typed and the wrap flag as "true" or
 * "false". actionPerformed commits on Enter or a check box action, and focusLost commits when a
 * text field is left; both put back the last stored value and show a message when the typed text
 * does not parse as an integer.
 */
package com.nokia.themeapp.morphing.timemodels;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.morphing.AnimationConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * One instance is both the timing model UI and the action, focus and mouse listener for the
 * widgets it creates, so each handler tells the widgets apart by comparing the event source with
 * the current field references.
 */
public class RealTimingModelUI implements TimingModelUI,ActionListener,FocusListener,MouseListener{
    



   /**
    * Holds the WRAP flag; it is created anew by each getPanelForUI call, so only the newest check
    * box matches the source checks in the handlers.
    */
   private ThemeCheckBox jCheckBox2 = null;
   private JLabel jLabel1 = new JLabel();   
   private JLabel jLabel10 = new JLabel();
   private JLabel jLabel11 = new JLabel();
   private JLabel jLabel12 = new JLabel();
   private JLabel jLabel16 = new JLabel();
   private JLabel jLabel17 = new JLabel();
   private JLabel jLabel18 = new JLabel();
   private JLabel jLabel3 = new JLabel();
   private JLabel jLabel6 = new JLabel();
   /**
    * Replaced on every getPanelForUI call, while jPanel11, the labels and the two unit labels are
    * the same objects each time; Swing's add takes a component out of its former parent, so an
    * earlier panel loses them when a new one is built.
    */
   private JPanel jPanel10 = new JPanel();
   private JPanel jPanel11 = new JPanel();
   /**
    * These edit DURATION, REPEAT_DURATION and REPEAT_COUNT in that order; they stay null until
    * getPanelForUI builds them and are replaced on each call.
    */
   private JTextField jTextField7 = null;
   private JTextField jTextField8 = null;
   private JTextField jTextField9 = null;
   /**
    * Unit labels placed to the right of the two duration fields inside their small inner panels;
    * their text is looked up once, when the instance is created.
    */
   private JLabel secLabel1 = new JLabel(ThemeAppBundle.getLocale().getString("SEC"));
    private JLabel secLabel2 = new JLabel(ThemeAppBundle.getLocale().getString("SEC"));


    /*
     *  The HashMap stores TimingModel Parameters
     */

    HashMap param = new HashMap();
    


    /**
     * <code>getPanelForUI</code> method returns JPanel for the UI
     * @return JPanel JPanel with the UI.
     */

    public JPanel getPanelForUI(){
        jPanel10 = new JPanel();
        jPanel10.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints4 = null;

        jLabel16.setText(ThemeAppBundle.getLocale().getString("DURATION"));
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(9, 3, 3, 0);
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        gridBagConstraints4.weightx = 0;
        gridBagConstraints4.weighty = 1.0;
        
        jLabel16.setBackground(Color.BLACK);
        jPanel10.add(jLabel16, gridBagConstraints4);
        jTextField7 = new JTextField();

        // A stored duration must be an integer string here, or the Integer constructor throws
        // NumberFormatException out of this method. The field shows it divided by 1000 with
        // integer division, and the parsed number is written back as text: stored "2500" shows "2"
        // and stays "2500", while "0042" is rewritten as "42".
        if (getParameters().get(AnimationConstants.DURATION)!= null) {           
           int duration = new Integer((String)getParameters().get(AnimationConstants.DURATION)).intValue();
           int us = duration/1000;
           String s = us + "";
           jTextField7.setText(s);
           String str = duration + "";
           param.put(AnimationConstants.DURATION, str);
        }
        else {
            // A missing key is filled with "0", so the handlers, which parse the stored value,
            // find a number for this key.
            jTextField7.setText("0");
            param.put(AnimationConstants.DURATION, "0");
        }


        // Enter in the field triggers actionPerformed and leaving it triggers focusLost; both
        // commit the typed value.
        jTextField7.addActionListener(this);
        jTextField7.addFocusListener(this);
        jTextField7.setMinimumSize(new Dimension(70, 20));
        jTextField7.setPreferredSize( new Dimension(70, 20));
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(5, 0,0, 0);
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        // The field and its unit label share a small panel with JPanel's default FlowLayout, so
        // together they fill one grid cell.
        JPanel innerPanel = new JPanel();
        innerPanel.setMinimumSize(new Dimension(100,20));
        innerPanel.setPreferredSize(new Dimension(100,20));
        innerPanel.add(jTextField7);
        innerPanel.add(secLabel1);
        jPanel10.add(innerPanel, gridBagConstraints4);


        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.weighty = 0.0;
        gridBagConstraints7.weightx = 0.0;
        // Added with default constraints, so it takes the next cell to the right in the first row;
        // with a null layout it does not arrange any children itself.
        jPanel11.setLayout(null);
        jPanel11.setBorder(new CompoundBorder(new EmptyBorder(new Insets(0, 3, 3, 3)),new TitledBorder("Timing")));
        jPanel11.setMinimumSize(new Dimension(400,200));
        jPanel10.add(jPanel11, new GridBagConstraints());


        jLabel17.setText(ThemeAppBundle.getLocale().getString("MAX_DURATION"));
         gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(6 , 6, 0, 0);
        gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints4.weightx = 0;
        gridBagConstraints4.weighty = 1.0;
        jPanel10.add(jLabel17, gridBagConstraints4);
        
        jTextField8 = new JTextField();
        // Same conversion as the first duration: the stored value divided by 1000 for display, the
        // parsed number written back, and "0" when the key is absent.
        if (getParameters().get(AnimationConstants.REPEAT_DURATION)!= null) {
          
           int duration = new Integer((String)getParameters().get(AnimationConstants.REPEAT_DURATION)).intValue();
           int us = duration/1000;
           String s = us + "";
           jTextField8.setText(s);
           String str = duration + "";
           param.put(AnimationConstants.REPEAT_DURATION, str);
             
        }else{
            jTextField8.setText("0");
            param.put(AnimationConstants.REPEAT_DURATION,"0");
        }
        jTextField8.addActionListener(this);
        jTextField8.addFocusListener(this);
        jTextField8.setMaximumSize(new Dimension(70,20));
        jTextField8.setMinimumSize(new Dimension(70,20));
        jTextField8.setPreferredSize(new Dimension(70,20));
       
         gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(6, 5, 0, 0);
        gridBagConstraints4.weighty = 1;
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        JPanel innerPanel2 = new JPanel();
        innerPanel2.setMinimumSize(new Dimension(100,20));
        innerPanel2.setPreferredSize(new Dimension(100,20));
        innerPanel2.add(jTextField8);
        innerPanel2.add(secLabel2);
        jPanel10.add(innerPanel2, gridBagConstraints4);
        JLabel lbl2 = new JLabel(ThemeAppBundle.getLocale().getString("UNIT_MILLISECONDS"));
        
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.weighty = 0.0;
        gridBagConstraints7.weightx = 0.0;

       jLabel18.setText(ThemeAppBundle.getLocale().getString("REPEATS"));
       gridBagConstraints4 = new GridBagConstraints();
       // Setting gridx to 0 while gridy stays relative puts the label directly below the
       // previously added component, starting the second row that the repeat count field and the
       // check box at gridx 3 share.
       gridBagConstraints4.gridx=0;
       gridBagConstraints4.insets = new Insets(5, 0, 0, 0);
        jPanel10.add(jLabel18, gridBagConstraints4);

        jTextField9 = new JTextField();
        // Unlike the durations, the repeat count is not parsed here, so it is shown and written
        // back exactly as stored.
        if (getParameters().get(AnimationConstants.REPEAT_COUNT)!= null) {

          jTextField9.setText((String)getParameters().get(AnimationConstants.REPEAT_COUNT));
          param.put(AnimationConstants.REPEAT_COUNT, (String)getParameters().get(AnimationConstants.REPEAT_COUNT));
        }else{
            jTextField9.setText("0");
            param.put(AnimationConstants.REPEAT_COUNT, "0");
        }
        jTextField9.addActionListener(this);
        jTextField9.addFocusListener(this);
        jTextField9.setMinimumSize(new Dimension(70, 20));
        jTextField9.setPreferredSize( new Dimension(70, 20));

        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx=1;
        gridBagConstraints4.gridy=1;
        gridBagConstraints4.insets = new Insets(15, 5, 6, 0);
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        jPanel10.add(jTextField9, gridBagConstraints4);
        JLabel lbl3 = new JLabel(ThemeAppBundle.getLocale().getString("UNIT_MILLISECONDS"));
        
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.weighty = 0.0;
        gridBagConstraints7.weightx = 0.0;
        jCheckBox2 = new ThemeCheckBox();
        
       
        // Only a stored value equal to "true", ignoring case, selects the box; anything else,
        // including a missing key, is normalised to "false".
        if( getParameters().get(AnimationConstants.WRAP) != null  && ((String)getParameters().get(AnimationConstants.WRAP)).equalsIgnoreCase("true") ){
            jCheckBox2.setSelected(true);
            param.put(AnimationConstants.WRAP, "true");
        }else{
            param.put(AnimationConstants.WRAP, "false");
            jCheckBox2.setSelected(false);
        }
        jCheckBox2.setText(ThemeAppBundle.getLocale().getString("WRAP"));
        // Both listeners write WRAP with the same value.
        jCheckBox2.addMouseListener(this);
        jCheckBox2.addActionListener(this);
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx=3;
        gridBagConstraints4.gridy=1;
        
        gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints4.anchor=GridBagConstraints.WEST;
        gridBagConstraints4.weightx=0;
        gridBagConstraints4.weighty = 0.0;
        jPanel10.add(jCheckBox2, gridBagConstraints4);
        
        // This empty label, with weightx 1, absorbs extra width to the right of the check box.
        GridBagConstraints extraSpace=new GridBagConstraints();
        extraSpace.weightx=1.0;
        jPanel10.add(jLabel3, extraSpace);
        //add empty label
        GridBagConstraints emptyLabelConstraints=new GridBagConstraints();
        emptyLabelConstraints.gridx=0;
        emptyLabelConstraints.weighty=1.0;
        jPanel10.add(jLabel6, emptyLabelConstraints);
        // Runs after every component has been added, so the recursive walk also reaches the labels
        // inside the inner panels.
        setFont(jPanel10);
        return jPanel10;
    }
    
    /**
     * Sets each JLabel in the panel, and in any nested JPanel, to the plain style while keeping
     * its font name and size; text fields match neither type and are left as they are.
     */
    private void setFont(JPanel jp){
        for(int i = 0; i< jp.getComponentCount(); i++){
            Component comp = jp.getComponent(i);
            if(comp instanceof JLabel){
                JLabel label = (JLabel) comp;
                label.setFont(new Font(label.getFont().getName(), Font.PLAIN,label.getFont().getSize()));
            }else if(comp instanceof JPanel)
                setFont((JPanel)comp);
        }
    }
    

    /**
     * <code>setParameters</code> method sets the timing model parameters.
     * @param p HashMap parameter values
     */

    public void setParameters(HashMap p) {
        // Keeps the given map itself, not a copy, so later edits change the caller's map. Handlers
        // look the map up through getParameters at event time, so a panel built earlier writes
        // into whichever map was set last.
        this.param = p;
    }

    
    /**
     * <code>getParameters</code> method returns the timing model parameters.
     * @return HashMap parameter values
     */

    public HashMap getParameters() {
       return this.param;
    }


    /**
     * Commits the edited widget when Enter is pressed in a text field or the check box fires an
     * action. prevVal records which key was being parsed so the catch block can restore that
     * field; it stays null for the check box, so the cast to JTextField there is reached only for
     * text fields.
     */
    public void actionPerformed(ActionEvent event) {
       
        String prevVal = null;
        try {
            
            if ( event.getSource().equals(jTextField7) ) {

                HashMap temp = new HashMap();
                prevVal = AnimationConstants.DURATION;
                // Typed whole units become stored thousandths, so "3" stores "3000". Text such as
                // "1.5", "abc" or an empty field throws NumberFormatException before anything is
                // written, which leaves the map unchanged.
                int duration = new Integer(jTextField7.getText()).intValue() * 1000;
                String str = duration + "";
                temp.put(AnimationConstants.DURATION, str);
                getParameters().put(AnimationConstants.DURATION, str);
             }
            if ( event.getSource().equals(jTextField8) ) {

                HashMap temp = new HashMap();
                prevVal = AnimationConstants.REPEAT_DURATION;
                int repDuration = new Integer(jTextField8.getText()).intValue() * 1000;
                String str = repDuration + "";
                temp.put(AnimationConstants.REPEAT_DURATION, str);
                getParameters().put(AnimationConstants.REPEAT_DURATION, str);
            }

            if ( event.getSource().equals(jTextField9) ) {

                HashMap temp = new HashMap();
                prevVal = AnimationConstants.REPEAT_COUNT;
                // parsed only to validate the input
                int repCount = new Integer(jTextField9.getText()).intValue();
                // Once it parses, the text is stored verbatim, so "007" stays "007" rather than
                // becoming "7".
                temp.put(AnimationConstants.REPEAT_COUNT, jTextField9.getText());
                getParameters().put(AnimationConstants.REPEAT_COUNT, jTextField9.getText());
            }

            if ( event.getSource().equals(jCheckBox2) ) {
                // The check box fires its action after toggling, so isSelected gives the new
                // state.
                getParameters().put(AnimationConstants.WRAP, jCheckBox2.isSelected() ? "true" : "false");
            }


          }catch( Exception ex ) {

             // Restores the field from the last committed value: a duration stored as "2500" is
             // shown again as "2", and a repeat count as its stored string.
             if(prevVal != null){
                String s;
                if (prevVal.equals(AnimationConstants.REPEAT_COUNT)) {
                    s = (String)getParameters().get(prevVal);
                } else {
                    int duration = new Integer((String)getParameters().get(prevVal)).intValue();
                    int us = duration/1000;
                    s = us + "";
                }
                  ((JTextField)event.getSource()).setText(s);
             }
             // The message comes after the field has been restored, and the stack trace goes to
             // standard error.
             ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
             ex.printStackTrace();

           
          }

    }

    /**
     * Nothing happens on focus gain; values are committed only when focus leaves a field or Enter
     * is pressed.
     */
    public void focusGained(FocusEvent event){
        
    }
    /**
     * Repeats the commit logic of actionPerformed, except that a duration still showing its
     * stored whole seconds is left as stored, so leaving the field keeps a part second.
     */
    public void focusLost(FocusEvent event){
       // Uses the same prevVal scheme as actionPerformed; the check box has no focus listener, so
       // only the three text fields reach this method.
       String prevVal = null;
       
            try {
                
                if ( event.getSource().equals(jTextField7) ) {
                                    
                    HashMap temp = new HashMap();
                    prevVal = AnimationConstants.DURATION;
                    int duration = new Integer(jTextField7.getText()).intValue() * 1000;
                    String str = duration + "";
                    temp.put(AnimationConstants.DURATION, str);
                    // Compares the typed value with the stored one rounded down to whole
                    // thousands. With stored "2500" and field "2", 2000 equals 2000, so 2500 is
                    // kept; typing "3" gives 3000, which differs, so "3000" is stored. The stored
                    // value must parse, which holds once getPanelForUI has written a number or "0"
                    // for the key.
                    if (duration != new Integer((String)getParameters().get(AnimationConstants.DURATION)).intValue() / 1000 * 1000)
                    getParameters().put(AnimationConstants.DURATION, str);
                 }
                if ( event.getSource().equals(jTextField8) ) {
                   
                    HashMap temp = new HashMap();
                    prevVal = AnimationConstants.REPEAT_DURATION;
                    int repDuration = new Integer(jTextField8.getText()).intValue() * 1000;
                    String str = repDuration + "";
                    temp.put(AnimationConstants.REPEAT_DURATION, str);
                    // Same rounding check for the second duration field.
                    if (repDuration != new Integer((String)getParameters().get(AnimationConstants.REPEAT_DURATION)).intValue() / 1000 * 1000)
                    getParameters().put(AnimationConstants.REPEAT_DURATION, str);
                }

                if ( event.getSource().equals(jTextField9) ) {
                    
                    HashMap temp = new HashMap();
                    prevVal = AnimationConstants.REPEAT_COUNT;
                    // parsed only to validate the input
                    int repCount = new Integer(jTextField9.getText()).intValue();
                    temp.put(AnimationConstants.REPEAT_COUNT, jTextField9.getText());
                    // The repeat count has no rounding check, so it is rewritten on every focus
                    // loss once it parses.
                    getParameters().put(AnimationConstants.REPEAT_COUNT, jTextField9.getText());
                }

               
              }catch( Exception ex ) {
                 // Here the message is shown before the field is restored from the stored value,
                 // using the same conversion as actionPerformed.
                 ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
                 if(prevVal != null){
                    String s;
                    if (prevVal.equals(AnimationConstants.REPEAT_COUNT)) {
                        s = (String)getParameters().get(prevVal);
                    } else {
                        int duration = new Integer((String)getParameters().get(prevVal)).intValue();
                        int us = duration/1000;
                        s = us + "";
                    }
                      ((JTextField)event.getSource()).setText(s);
                 }
                
                 ex.printStackTrace();


              }
        
    }
    public void mouseClicked(MouseEvent event){
        
        // Mouse clicks write WRAP here. actionPerformed, which the check box fires for clicks and
        // keyboard toggles alike, writes the same value.
        if ( event.getSource().equals(jCheckBox2) ) {
            
            // A click is reported only after the button has toggled, so isSelected holds the new
            // state.
            if ( jCheckBox2.isSelected() ){
               getParameters().put(AnimationConstants.WRAP,"true");
            }else{
               getParameters().put(AnimationConstants.WRAP,"false");
            }
        }
               
    }
    /**
     * Only clicks matter, so the other mouse events do nothing.
     */
    public void mousePressed(MouseEvent event){}
    public void mouseReleased(MouseEvent event){}
    public void mouseEntered(MouseEvent event){}
    public void mouseExited(MouseEvent event){}
    

}
