/*
 * Contract for a timing-model editor that supplies its own Swing panel and exchanges its settings
 * through a HashMap.
 */
package com.nokia.themeapp.morphing.timemodels;

import java.util.HashMap;

import javax.swing.JPanel;

public interface TimingModelUI {
	public JPanel getPanelForUI();
	public void setParameters(HashMap parameters);
	public HashMap getParameters();
}
