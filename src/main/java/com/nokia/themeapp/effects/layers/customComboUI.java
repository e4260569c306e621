package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Metal combo UI that draws the arrow from an icon, caches the display size and paints the current
 * value without a border.
 */
class customComboUI extends MetalComboBoxUI {

	/**
	 * Read at construction. If the key is missing from the bundle, getString throws and the UI
	 * cannot be created.
	 */
	String ImgPath = ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON");

	ImageIcon imgicon = new ImageIcon(ImgPath);

	final Image im = imgicon.getImage();

	@Override
	protected JButton createArrowButton() {
		new Color(0xc9, 0xc9, 0xc9);
		JButton button = new BasicArrowButton(BasicArrowButton.SOUTH) {
			@Override
			public void paint(Graphics g) {
				// Transparent parts of the icon show white when enabled and the combo background
				// when disabled.
				if (comboBox.isEnabled()) {
					((Graphics2D) g).drawImage(im, 0, 0, Color.WHITE, null);
				} else {
					((Graphics2D) g).drawImage(im, 0, 0, comboBox.getBackground(), null);
				}
			}
		};
		button.setMargin(new Insets(0, 1, 1, 0));
		return button;
	}

	/**
	 * These fields hide the same-named fields of BasicComboBoxUI. Once computed, the size stays
	 * until isDisplaySizeDirty here, or the base class's isMinimumSizeDirty, is set to true.
	 */
	protected Dimension cachedDisplaySize = new Dimension(0, 0);

	protected boolean isDisplaySizeDirty = true;

	@Override
	protected Dimension getDisplaySize() {
		// Returns a copy so callers cannot alter the cache.
		if (!isDisplaySizeDirty && !isMinimumSizeDirty)
			return new Dimension(cachedDisplaySize);
		Dimension result = new Dimension();

		// Calculate the max width and height of the text in the
		// combo box...
		ListCellRenderer renderer = comboBox.getRenderer();
		if (renderer == null)
			renderer = new DefaultListCellRenderer();
		Object prototypeValue = comboBox.getPrototypeDisplayValue();
		// A prototype value sizes the box from that single item and ignores the model.
		if (prototypeValue != null) {
			// Calculate the dimension using a single item of information.
			Component c = renderer.getListCellRendererComponent(listBox, prototypeValue, -1, false, false);
			// Add the Component to the pane so that it will share the same
			// ComponentOrientation as the combo box and therefore render
			// borders correctly.
			currentValuePane.add(c);
			c.setFont(comboBox.getFont());
			result = c.getPreferredSize();
			// Remove the component from the pane.
			currentValuePane.remove(c);
		} else {
			// Calculate the dimension based on the individual items
			// contained in the combo box
			ComboBoxModel model = comboBox.getModel();
			int modelSize = model.getSize();
			// The width and height are taken separately as maxima, so they may come from different
			// items.
			if (modelSize > 0) {
				for (int i = 0; i < modelSize; i++) {
					Component c = renderer.getListCellRendererComponent(listBox, model.getElementAt(i), -1, false, false);
					// Add the Component to the pane so that it will share the
					// same ComponentOrientation as the combo box and
					// therefore render borders correctly.
					currentValuePane.add(c);
					c.setFont(comboBox.getFont());
					Dimension cDim = c.getPreferredSize();
					// Remove the Component from the pane.
					currentValuePane.remove(c);
					result.width = Math.max(result.width, cDim.width);
					result.height = Math.max(result.height, cDim.height);
				}
			} else {
				// no size available from empty model, so use default
				result = getDefaultSize();
				// An empty editable combo is at least 100 pixels wide.
				if (comboBox.isEditable()) {
					result.width = 100;
				}
			}
			// An editable combo is never smaller than its editor.
			if (comboBox.isEditable()) {
				Dimension d = editor.getPreferredSize();
				result.width = Math.max(result.width, d.width);
				result.height = Math.max(result.height, d.height);
			}
		}
		cachedDisplaySize.setSize(result.width, result.height);
		isDisplaySizeDirty = false;
		return result;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		hasFocus = comboBox.hasFocus();
		// Editable combos paint nothing here, because their editor component draws the value.
		if (!comboBox.isEditable()) {
			Rectangle r = rectangleForCurrentValue();
			paintCurrentValueBackground(g, r, hasFocus);
			paintCurrentValue(g, r, hasFocus);
		}
	}

	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
		ListCellRenderer renderer = comboBox.getRenderer();
		
		JComponent cmp = null;

		// Focused with the popup closed, the value is rendered as a selected cell.
		if (hasFocus && !isPopupVisible(comboBox)) { // paint combobox
			cmp = (JComponent) renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);
			cmp.setBackground(new Color(0xd2, 0xd2, 0xd2));
		} else {
			cmp = (JComponent) renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
			cmp.setBackground(new Color(0xd2, 0xd2, 0xd2));
		}
		cmp.setFont(comboBox.getFont());
		// Colours set here override the backgrounds set above: selection colours when focused,
		// combo colours when enabled, otherwise the disabled foreground on grey.
		if (hasFocus && !isPopupVisible(comboBox)) {
			cmp.setForeground(listBox.getSelectionForeground());
			cmp.setBackground(listBox.getSelectionBackground());
		} else {
			if (comboBox.isEnabled()) {
				cmp.setForeground(comboBox.getForeground());
				cmp.setBackground(comboBox.getBackground());
			} else {
				System.out.println("Really painting..");
				cmp.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
				cmp.setBackground(new Color(0xc9, 0xc9, 0xc9));
			}
		}
		boolean shouldValidate = false;
		// the panel UI needs to be Validated
		if (cmp instanceof JPanel) {
			shouldValidate = true;
		}
		// The empty border stops the renderer's own border from being drawn in the box.
		cmp.setBorder(BorderFactory.createEmptyBorder());
		currentValuePane.paintComponent(g, cmp, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, shouldValidate);
	}
}
