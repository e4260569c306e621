/*
 * A list look that hands geometry queries to the wrapped effects list and paints every entry
 * itself, one fixed-height row under the other.
 */
package com.nokia.themeapp.effects;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ListUI;

class ListInterface1 extends ListUI {

	private JList list1;

	ListCellRenderer renderer;

	public ListInterface1(EffectsList view) {
		list1 = view;
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setSize(new Dimension(200, 200));
		// The renderer is read once here, so paint does not use a renderer set on the list later.
		renderer = list1.getCellRenderer();
	}

	public int locationToIndex(JList list, Point pt) {
		return list1.locationToIndex(pt);

	}

	public Point indexToLocation(JList list, int i) {
		return list1.indexToLocation(i);
	}

	public Rectangle getCellBounds(JList list, int cellvalue1, int cellvalue2) {
		return list1.getCellBounds(cellvalue1, cellvalue2);
	}

	public void paint(Graphics g, JComponent c) {
		if (list1 != null) {
			int ypos = 0;
			for (int i = 0; i < list1.getModel().getSize(); i++) {
				EffectsListModel figureModel = (EffectsListModel) list1
						.getModel().getElementAt(i);

				// The selected flag given to the renderer comes from the entry's own isselected,
				// not from the list's selection.
				JComponent cell = (JComponent) renderer
						.getListCellRendererComponent(list1, list1.getModel()
								.getElementAt(i), // value
								i, // index
								figureModel.isselected(), // selected
								false); // has focus?
				cell.setMinimumSize(new Dimension(list1.getWidth(), 30));
				cell.setMaximumSize(new Dimension(list1.getWidth(), 30));
				cell.setPreferredSize(new Dimension(list1.getWidth(), 30));
				cell.setSize(new Dimension(list1.getWidth(), 30));
				// Rows are 30 pixels tall, so entry 2 is painted at y 60. The translate is undone
				// after each cell so that the offsets do not add up.
				g.translate(0, ypos);
				cell.paint(g);
				g.translate(0, -ypos);
				ypos += 30;

			}
		}
		c.setBorder(null);
	}
}
