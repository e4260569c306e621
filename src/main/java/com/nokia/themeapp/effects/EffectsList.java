package com.nokia.themeapp.effects;

import com.nokia.themeapp.effects.layers.EffectsDialog;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.effects.layers.LayerTree;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
_______________________________________________________________
The list of input effects left side in Graphics dialog(Effects dialog).


Description of classes or packages:


-It shows list of inpute factors those can used to transform the input image and creates 
 an output image based on the applied input factors.
 
-Each name in the list denotes a particular basic effect like contrast,
 brightness, color etc.
 
-ListRenderer is another class used for this list to load a checkbox with 
 particular name related to an effect from xml file and displays the checkbox
 with that particular name and highlights the cell if that checkboxis 
  selected.
  
_______________________________________________________________
*/

public class EffectsList extends JList implements MouseListener,
		MouseMotionListener, ListSelectionListener {
	private Point p;

	private Rectangle rect;

	private Rectangle secondRect;

	DefaultListModel dflistmodel = null;

	public JPanel previousPanel = new JPanel();

	private int mousey, mousex;

	private PlanarImage combinedimage = null;

	/*-----------------------------------------------------------------
	Method Summary

	Constructors
			EffectsList() - The constructor of the class,which does 
			basic initialization based on the inputs.

			Each effect is of type EffectsListModel which contains 
			name,level,checkbox etc..
	
	
	Methods
			IdentifyClicks(Point P) - Computes a rectangle covering all
			items of the effects list and repaints the list.
			
			mouseDragged(MouseEvent e) - This function provides 
			dragging ability.
			
			mouseClicked(MouseEvent e) - When the user selects an element 
			in the list ,the onselecton event is called and a review of the 
			selected effect is given in the image preview on the right side.
			
			valueChanged(ListSelectionEvent e) - A listener of type
			ListSelectionListener is added to grab an item on a click event		

 	EffectsListModel represents each Item in the list.
	
-------------------------------------------------------------------
*/

	public EffectsList() {
		// Builds one EffectsListModel row per effect from EffectObject.getList(), in that list's
		// order. Every row starts unselected.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		ArrayList effectslist = EffectObject.getList();
		dflistmodel = new DefaultListModel();
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		setCellRenderer(new ListRenderer());

		/**
		 * Selection mode defines how many items can be selected at a time. Since
		 * we need only Single selection we selected 0 (single_selection).
		 * 
		 */
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		for (int i = 0; i < effectslist.size(); i++) {
			// create objects for effectslistModel and add to dflistmodel
			EffectObject object = (EffectObject) effectslist.get(i);

			// Each row is inserted at the effect's own index, so row positions follow the order of
			// EffectObject.getList().
			if (!dflistmodel.contains(object.getName())) {
				dflistmodel.add(i, new EffectsListModel(object.getName(),
						object.getAttribute("uiname"), false));
			}
		}

		setMinimumSize(new Dimension(130, 300));
		setModel(dflistmodel);
		setVisible(true);
		setDragEnabled(true);
		// The selection is set before the selection listener is added, so valueChanged is not
		// called for it. With an empty effect list, JList ignores this index.
		setSelectedIndex(0);
		addListSelectionListener(this);
		updateUI();
		// Only the click listener is registered here. The motion listener that mouseDragged needs
		// is not added by this constructor.
		addMouseListener(this);
	}

	/**
	 * Requires a selection, because getElementAt(-1) throws. It rebuilds rect as a strip 100
	 * pixels wide and 25 pixels per effect, so 8 effects give 100x200, then repaints.
	 */
	private void IdentifyClicks(Point p1) {

		EffectsListModel selectedeffect = (EffectsListModel) dflistmodel
				.getElementAt(getSelectedIndex());
		int noofitemslist = EffectObject.getList().size();
		rect = new Rectangle(0, 0, 100, 25 * noofitemslist);
		repaint();
	}

	/**
	 * Toggles the clicked effect and shows or hides its settings panel. It then reruns every
	 * selected effect in order over the selected layer's image and shows the result in the
	 * preview.
	 */
	public void mouseClicked(MouseEvent arg0) {
		p = arg0.getPoint();
		IdentifyClicks(p);
		combinedimage = EffectsDialog.getCombinedImage();
		// Every return path below must put the default cursor back.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int index = getSelectedIndex();
		EffectsListModel model = (EffectsListModel) getListModel().get(index);
		EffectsDialog.selectedmodel = model;
		// Disabled rows are ignored, except ApplyGraphics. The renderer always disables that row,
		// but it must still react to clicks.
		if (!model.getCheck().isEnabled()) {
			if (!model.getName().equalsIgnoreCase("ApplyGraphics")) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}
		EffectObject.getEffect(model.getName());
		// ApplyGraphics only shows or hides its panel according to its current state. It is not
		// toggled or added to effList, and no preview is built.
		if (model.getName().equalsIgnoreCase("ApplyGraphics")) {
			JPanel panel = (JPanel) EffectsDialog.getPanelmap().get(
					model.getName());
			if (model.isselected()) {
				if (panel != null) {
					panel.setVisible(true);
				}
				previousPanel = panel;
			} else {
				if (panel != null) {
					panel.setVisible(false);
				}
			}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		} else if (model.getName().equalsIgnoreCase("ApplyColor")) {
			JPanel panel = (JPanel) EffectsDialog.getPanelmap().get(
					model.getName());
			if (model.isselected()) {
				EffectsListModel model1 = EffectsListModel
						.getModel("ApplyGraphics");
				model1.setselected(true);
				model.setselected(true);
			} else {
				EffectsListModel model1 = EffectsListModel
						.getModel("ApplyGraphics");
				model1.setselected(false);
				model.setselected(false);
			}
		}
		// effList belongs to EffectsDialog, so this toggle changes the dialog's list too. Its
		// order is the order in which effects are applied below.
		ArrayList selectedeffects = EffectsDialog.effList;
		if (model.isselected()) {
			model.setselected(false);
			EffectsDialog.removeItemFromList(model.uiName);
			selectedeffects.remove(model.getName());
		} else {
			model.setselected(true);
			EffectsDialog.addItemToList(model.uiName);
			selectedeffects.add(model.getName());
		}

		index = getSelectedIndex();
		String s = ((EffectsListModel) getSelectedValue()).getName();
		// The map is shallow-cloned, so the panels looked up here are the same objects the dialog
		// holds.
		HashMap clone = ((HashMap) EffectsDialog.getPanelmap()
				.clone());
		Object value = clone.get(model.getName());
		JPanel panel = (JPanel) value;
		// The previous panel is hidden first, so at most one effect panel is visible after the
		// click.
		if (previousPanel != null) {
			previousPanel.setVisible(false);
		}
		
		if (panel != null) {
			panel.setVisible(false);
			// A panel is shown only for an effect that is enabled and now selected, or for
			// ApplyGraphics.
			if ((model.isselected() && model.getCheck().isEnabled())
					|| model.getName().equalsIgnoreCase("ApplyGraphics")) {
				panel.setVisible(true);
			} else {
				panel.setVisible(false);
			}
		}
		previousPanel = panel;
		// drop the effect from the selected effects if it is no longer selected
		if (selectedeffects.contains(model.getName())) {
			if (model.isselected()) {

			} else {
				selectedeffects.remove(model.getName());
			}
		} else {
			if (model.isselected()) {
			}
		}
		// Each effect's output becomes the next effect's SOURCE2, while SOURCE1 stays the combined
		// image. For effects [A, B] the result is B(combined, A(combined, layer)).
		PlanarImage srcimage = LayerTree.getSelectedModel().getLoadedImage();
		PlanarImage source2 = combinedimage;
		HashMap table = null;
		for (int i = 0; i < selectedeffects.size(); i++) {
			String efname = (String) selectedeffects.get(i);
			table = new HashMap();
			EffectObject eobject = EffectObject.get(efname);
			// When the selected layer holds its own effect object under this name, that object
			// replaces the global one.
			if (LayerTree.getSelectedModel().getChild(efname) != null) {
				eobject = LayerTree.getSelectedModel().getChild(efname);
			}
			table.put("EffectObject", eobject);
			if (eobject.getName().equalsIgnoreCase("ChannelBlending")) {
				table.put("BlendMode", eobject.getAttributeValue("m"));
			} else if (eobject.getName().equalsIgnoreCase("AlphaBlending")) {
				table.put("BlendMode", eobject.getAttributeValue("m"));
			}
			table.put(EffectConstants.SOURCE1, source2);
			table.put(EffectConstants.SOURCE2, srcimage);
			table.put("LayerData", LayerTree.getSelectedModel());
			table.put("LAYOUT", LayerDialog.tree.getLayerModel()
					.getElementLayout());

			srcimage = OnLayerEffects.ProcessImage(efname,
					srcimage, table);
		}

		// no blending effect selected: apply the default channel blending
		if (!(selectedeffects.contains("ChannelBlending") || selectedeffects
				.contains("AlphaBlending"))) {
			EffectObject eobject = EffectObject
					.getEffect("ChannelBlending");
			table = new HashMap();
			table.put("EffectObject", eobject);
			if (eobject.getName().equalsIgnoreCase("ChannelBlending")) {
				table.put("BlendMode", eobject.getAttributeValue("m"));
			} else if (eobject.getName().equalsIgnoreCase("AlphaBlending")) {
				table.put("BlendMode", eobject.getAttributeValue("m"));
			}
			table.put(EffectConstants.SOURCE1, combinedimage);
			table.put(EffectConstants.SOURCE2, srcimage);
			table.put("LayerData", LayerTree.getSelectedModel());
			// Only this implicit blending pass carries the default flag, and it gets no LAYOUT
			// entry.
			table.put("default", new Boolean(true));

			srcimage = OnLayerEffects.ProcessImage(eobject
					.getName(), srcimage, table);
		}
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		EffectsDialog.previewPanel1.setImage(srcimage);
		EffectsDialog.previewPanel1.updateUI();
		EffectsDialog.previewPanel1.repaint();
	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	/**
	 * Stores the press point so mouseDragged can move the list by the pointer's offset from it.
	 */
	public void mousePressed(MouseEvent arg0) {
		mousex = arg0.getX();
		mousey = arg0.getY();
	}

	public void mouseReleased(MouseEvent arg0) {

	}

	/**
	 * Moves the whole component by the distance from the press point and keeps its size.
	 */
	public void mouseDragged(MouseEvent arg0) {
		int x = arg0.getX() - mousex;
		int y = arg0.getY() - mousey;
		Rectangle r = getBounds();
		setBounds(r.x + x, r.y + y, r.width, r.height);
	}

	public void mouseMoved(MouseEvent arg0) {

	}

	public DefaultListModel getListModel() {
		return dflistmodel;
	}

	/**
	 * Reads state only. Selection changes have no effect here; all the work happens in
	 * mouseClicked.
	 */
	public void valueChanged(ListSelectionEvent arg0) {
		int index = getSelectedIndex();
		HashMap panelmap = EffectsDialog.getPanelmap();
		if (panelmap == null)
			return;
	}
}
