/*
 * Builds a Swing panel for editing a relative timing model and keeps its settings as strings in a
 * shared parameter map. getPanelForUI lays out four span radio buttons, a time-slice text field
 * and a wrap check box. It seeds each control from the map and writes defaults back for missing
 * keys, so setParameters has to come first for existing values to show. After that, button and
 * check box events go through storeSelection, and the text field is checked as an integer on Enter
 * or on losing focus, with bad input reverted to the stored value. getParameters returns the same
 * map the controls write into.
 */
package com.nokia.themeapp.morphing.timemodels;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeRadioButton;
import com.nokia.themeapp.morphing.AnimationConstants;

import java.awt.AWTEvent;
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

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

/**
 * Registers itself as mouse, focus and action listener on its own controls, so one instance serves
 * one panel; calling getPanelForUI again replaces the control fields, and events from an earlier
 * panel's controls no longer match them in storeSelection.
 */
public class RelativeTimingModelUI implements TimingModelUI, MouseListener, FocusListener, ActionListener{
	/**
	 * Holds every setting as a String keyed by AnimationConstants names; setParameters swaps in
	 * the caller's map, so later puts change that caller's map directly.
	 */
	HashMap param = new HashMap();
	private JRadioButton jRadioButton1 = null;
	private JRadioButton jRadioButton2 = null;
	private JRadioButton jRadioButton3 = null;
	private JRadioButton jRadioButton4 = null;
	private JTextField jTextField8 = null;
	private JCheckBox jCheckBox2 = null;

	public JPanel getPanelForUI() {		
		JPanel morphpanel = new JPanel();
		morphpanel.setLayout(new GridBagLayout());
		
		JPanel rmvrb = new JPanel();
		rmvrb.setLayout(new GridBagLayout());
		jRadioButton1 = new ThemeRadioButton();
		jRadioButton1.addMouseListener(this);
		jRadioButton1.addActionListener(this);
		jRadioButton1.setText(ThemeAppBundle.getLocale().getString("MONTHLY"));		
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		rmvrb.add(jRadioButton1,gridBagConstraints5);
		
		jRadioButton2 = new ThemeRadioButton();
		jRadioButton2.addMouseListener(this);
		jRadioButton2.addActionListener(this);
		jRadioButton2.setText(ThemeAppBundle.getLocale().getString("WEEKLY"));		
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.anchor = GridBagConstraints.CENTER;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.weighty = 1.0;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;			
		rmvrb.add(jRadioButton2,gridBagConstraints6);
		
		jRadioButton3 = new ThemeRadioButton();
		jRadioButton3.setText(ThemeAppBundle.getLocale().getString("DIALY"));
		jRadioButton3.addMouseListener(this);
		jRadioButton3.addActionListener(this);
		jRadioButton3.setBorder(new MatteBorder(3, 3, 3, 3, Color.BLACK));
		 GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.anchor = GridBagConstraints.CENTER;	
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.weighty = 1.0;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;				
		rmvrb.add(jRadioButton3,gridBagConstraints7);
		
		jRadioButton4 = new ThemeRadioButton();
		jRadioButton4.addMouseListener(this);
		jRadioButton4.addActionListener(this);
		jRadioButton4.setText(ThemeAppBundle.getLocale().getString("HOURLY"));					
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 3;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.anchor = GridBagConstraints.CENTER;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.weighty = 1.0;
		gridBagConstraints8.fill = GridBagConstraints.BOTH;		
		rmvrb.add(jRadioButton4,gridBagConstraints8);
		
		  GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		 gridBagConstraints9.gridx = 4;
		 gridBagConstraints9.gridy = 0;
		 gridBagConstraints9.anchor = GridBagConstraints.CENTER;
		 gridBagConstraints9.weightx = 0.0;
		 gridBagConstraints9.weighty = 0.0;
		 gridBagConstraints9.fill = GridBagConstraints.BOTH;		
		 rmvrb.add(new JLabel(),gridBagConstraints9);
		
		// Runs before the ButtonGroup exists; only one setSelected call happens here, so just one
		// button ends up selected either way.
		setRadioSelectection();
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Lets the whole radio button row span four columns of the outer grid.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.insets = new Insets(0,1,0,0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		morphpanel.add(rmvrb, gridBagConstraints);
		
		JLabel jLabel11 = new JLabel();
		jLabel11.setText(ThemeAppBundle.getLocale().getString("TIME_SLICE"));
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.insets = new Insets(6,6,0,0);
		morphpanel.add(jLabel11, gridBagConstraints10);
		
		jTextField8 = new JTextField();
		// A stored time slice is shown as is; without one the field starts at "1" and that default
		// is written into the map, so getParameters has a TIMESLICE once the panel is built.
		if (getParameters().get(AnimationConstants.TIMESLICE)!=null){
			jTextField8.setText((String)getParameters().get(AnimationConstants.TIMESLICE));	
			param.put(AnimationConstants.TIMESLICE, (String)getParameters().get(AnimationConstants.TIMESLICE));
			}
		
			else
			{
				 jTextField8.setText("1");
				 param.put(AnimationConstants.TIMESLICE, "1");
			}		
		jTextField8.addActionListener(this);
		jTextField8.addFocusListener(this);
	// Fixing minimum, preferred and maximum size to 70x20, with fill NONE below, keeps the field
	// from stretching with the grid.
	jTextField8.setMaximumSize(new Dimension(70,20));
	jTextField8.setMinimumSize(new Dimension(70,20));
	jTextField8.setPreferredSize(new Dimension(70,20));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.insets = new Insets(6,5,5,0);
		gridBagConstraints1.weightx = .25;
		gridBagConstraints1.weighty = 0.0;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;	
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		
	       morphpanel.add(jTextField8,gridBagConstraints1);
	       
	       jCheckBox2 = new ThemeCheckBox();
	       // Only a case-insensitive "true" turns wrap on and is stored as lowercase "true"; a
	       // missing key or any other text leaves it off and stores "false".
	       if(getParameters().get(AnimationConstants.WRAP)!=null && ((String)getParameters().get(AnimationConstants.WRAP)).equalsIgnoreCase("true")){
	    	   jCheckBox2.setSelected(true);
	    	   param.put(AnimationConstants.WRAP, "true");
	    	   }
	       else{
	    	   param.put(AnimationConstants.WRAP, "false");
	    	   jCheckBox2.setSelected(false);
	    	   }
	       jCheckBox2.setText(ThemeAppBundle.getLocale().getString("WRAP"));   
	       jCheckBox2.addMouseListener(this);
	       jCheckBox2.addActionListener(this);
	       GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
	       gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 0.0;
		gridBagConstraints4.fill = GridBagConstraints.NONE;
		gridBagConstraints4.insets = new Insets(5,5,0,0);
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		       morphpanel.add(jCheckBox2, gridBagConstraints4);
	       
		JLabel jLabel14 = new JLabel();
		 GridBagConstraints gridBagConstraints3 = new GridBagConstraints();						
		gridBagConstraints3.weightx = 1.0;			
		
		JLabel jLabel18 = new JLabel();
		 GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;	
		gridBagConstraints18.weighty = 1.0;
						
		// Grouping makes the four span buttons mutually exclusive, so selecting one clears the
		// others.
		ButtonGroup btngrp = new ButtonGroup();
		btngrp.add(jRadioButton1);
		btngrp.add(jRadioButton2);
		btngrp.add(jRadioButton3);		
		btngrp.add(jRadioButton4);
		
		setFont(morphpanel);
		return morphpanel;
	}
	/**
	 * This method makes all JLabels in the UI plain, descending into nested panels
	 */
	
	private void setFont(JPanel pnl){
	     	// Walks only direct children and nested JPanels; radio buttons and the check box are
	     	// not JLabels, so their fonts stay as set.
	     	for(int i=0;i<pnl.getComponentCount();i++){
	     		Component temp = pnl.getComponent(i);
	     		if(temp instanceof JLabel){
	     			JLabel lbl =(JLabel)temp;
	     			// Builds a new font from the old name and size with PLAIN style, e.g. a bold
	     			// 12-point label becomes a plain 12-point one.
	     			lbl.setFont(new Font(lbl.getFont().getName(),Font.PLAIN, lbl.getFont().getSize()));
	     		}
	     		else if(temp instanceof JPanel){
	     			setFont((JPanel)temp);
	     		}
	     		
	     	}
	     	
	     }	
	 
	private void setRadioSelectection()
	{
		// Reads the span as a numeric string; e.g. "1" selects jRadioButton3, while a missing key
		// selects jRadioButton4 and stores "0".
		String tspan = (String)getParameters().get(AnimationConstants.TIMESPAN);
		
		if(tspan!=null)
		{
			// new Integer throws NumberFormatException for non-numeric text, which is not caught
			// here and leaves getPanelForUI; a number outside 0 to 3 selects no button but is
			// still stored.
			switch (new Integer(tspan)){
				case 0:
					jRadioButton4.setSelected(true);
					break;
				case 1:
					jRadioButton3.setSelected(true);
					break;
				case 2:
					jRadioButton2.setSelected(true);
					break;
				case 3:
					jRadioButton1.setSelected(true);
			}
			
			param.put(AnimationConstants.TIMESPAN, tspan);
		}	
		else
		{
			jRadioButton4.setSelected(true);
			param.put(AnimationConstants.TIMESPAN, "0");
		}	
	}
	
	/**
	 * Keeps the given map itself; call this before getPanelForUI so the controls start from its
	 * values.
	 */
	public void setParameters(HashMap params) {
		param = params;		
	}
	
	public HashMap getParameters() {		
		return param;
	}
	public void actionPerformed(ActionEvent e) {
		// Runs for every action source, so radio buttons and the check box are stored here as well
		// as through mouse clicks; a mouse click thus writes the same value twice, which changes
		// nothing.
		storeSelection(e);
		try
		{
			if(e.getSource().equals(jTextField8)){
				// Parsing only validates: the text, not val, is stored, so "12" is kept as "12",
				// while "abc" throws and goes to the catch.
				Integer val = new Integer(jTextField8.getText());				
					getParameters().put(AnimationConstants.TIMESLICE, jTextField8.getText());
			}
		}
		catch(Exception e1)
		{
			// Restores the last accepted value, e.g. "1" after entering "abc", before telling the
			// user the input was invalid.
			jTextField8.setText((String)getParameters().get(AnimationConstants.TIMESLICE));
			ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
			e1.printStackTrace();
			return;
		}
	}
	/**
	 * Clicks and button actions update TIMESPAN and WRAP here; setRadioSelectection parses TIMESPAN back
	 * as 0-3, so these constants need matching numeric strings.
	 */
	public void mouseClicked(MouseEvent e) {
		storeSelection(e);
	}
	private void storeSelection(AWTEvent e) {
		if(e.getSource().equals(jRadioButton1))
		{
			// Each radio button stores one AnimationConstants span value, overwriting whatever
			// TIMESPAN held before.
			getParameters().put(AnimationConstants.TIMESPAN, AnimationConstants.MONTHLY);
		}
		else if(e.getSource().equals(jRadioButton2))
		{			
			getParameters().put(AnimationConstants.TIMESPAN, AnimationConstants.WEEKLY);
		}
		else if(e.getSource().equals(jRadioButton3))
		{
			getParameters().put(AnimationConstants.TIMESPAN, AnimationConstants.DAILY);
		}
		else if(e.getSource().equals(jRadioButton4))
		{			
			getParameters().put(AnimationConstants.TIMESPAN, AnimationConstants.HOURLY);
		}		
		else if(e.getSource().equals(jCheckBox2))
		{
			// By the time either event fires, the check box has already toggled, so isSelected
			// gives the new state.
			if (jCheckBox2.isSelected())
				getParameters().put(AnimationConstants.WRAP, "true");
			else
				getParameters().put(AnimationConstants.WRAP, "false");
		}
	}
	/**
	 * Press, release, enter and exit carry no meaning here; only clicks update the map.
	 */
	public void mousePressed(MouseEvent e) {
		
	}
	public void mouseReleased(MouseEvent e) {
		
	}
	public void mouseEntered(MouseEvent e) {
		
	}
	public void mouseExited(MouseEvent e) {
		
	}
	/**
	 * Nothing is checked on focus gain; validation happens when focus leaves the field.
	 */
	public void focusGained(FocusEvent e) {
		
	}
	public void focusLost(FocusEvent e) {
		try
		{
			// Same check as actionPerformed, so tabbing or clicking away from the field commits a
			// valid number without pressing Enter.
			if(e.getSource().equals(jTextField8)){
				Integer val = new Integer(jTextField8.getText());				
					getParameters().put(AnimationConstants.TIMESLICE, jTextField8.getText());
			}
		}
		catch(Exception e1)
		{
			// Here the dialog appears before the field is reverted, the reverse of the order in
			// actionPerformed.
			ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
			jTextField8.setText((String)getParameters().get(AnimationConstants.TIMESLICE));
			e1.printStackTrace();
			return;
		}	
	}
}
