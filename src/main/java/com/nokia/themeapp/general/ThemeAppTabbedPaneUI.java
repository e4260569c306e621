/*
 * Swing tabbed-pane delegate that draws tabs as slanted four-sided shapes, bottom-aligned within
 * each tab's bounds, with unselected tabs 14 pixels high and the selected tab 18. Each paint hook
 * first recalculates layout through tpLayout and ensureCurrentLayout, then fills the shared
 * xPoints and yPoints buffers and draws them. paintTabBackground fills the shapes and
 * paintTabBorder outlines them, using the same geometry. Colours and the tab font come from
 * FontAndColorChooser.
 */
package com.nokia.themeapp.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class ThemeAppTabbedPaneUI extends BasicTabbedPaneUI {

	/** Height of unselected tabs */
	protected int unselectedTabHeight = 14;
	/** Height of selected tabs */
	protected int selectedTabHeight = 18;
	/**
	 * Shared four-point buffers. Both tab painters rewrite all four entries before each draw, so
	 * no values carry over between calls.
	 */
	private int[] xPoints;
	private int[] yPoints;
	/**
	 * Layout helper owned by this delegate, separate from the layout manager installed on the
	 * pane.
	 */
	private TabbedPaneLayout tpLayout = new TabbedPaneLayout();

	public static ComponentUI createUI(final JComponent c) {
		return new ThemeAppTabbedPaneUI();
	}

	public ThemeAppTabbedPaneUI() {
		xPoints = new int[4];
		yPoints = new int[4];
	}

	/**
	 * Skips ComponentUI's default background fill for opaque components and goes straight to
	 * paint.
	 */
	public void update(Graphics g, JComponent c) {
		paint(g, c);
	}

	// overridden
	public void paint(Graphics g, JComponent c) {
		// Recalculates tab layout before the base class paints, so the tab rectangles match the
		// current tabs.
		tpLayout.calculateLayoutInfo();
		super.paint(g, c);
	}

	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		tpLayout.calculateLayoutInfo();
		ensureCurrentLayout();
		int tempYPos = 0;
		int tempYHeight = 0;
		//calculating yPoints
		if (!isSelected) {
			// Tabs are aligned to the bottom of their bounds; for example, y=0 and h=20 give an
			// unselected shape spanning y 6 to 20.
			tempYPos = y + (h - unselectedTabHeight);
			tempYHeight = unselectedTabHeight;
		} else {
			tempYPos = y + (h - selectedTabHeight);
			tempYHeight = selectedTabHeight;
		}
		yPoints[0] = tempYPos;
		yPoints[1] = tempYPos;
		yPoints[2] = tempYPos + tempYHeight;
		yPoints[3] = tempYPos + tempYHeight;

		//Drawing passive
		g.setColor(FontAndColorChooser.getColorForPassiveTab());
		if (!isSelected) {
			// When the first tab is selected, every unselected tab has its bottom edge shifted
			// right by its height. Otherwise, non-last tabs have their top edge shifted right, and
			// the last tab keeps the first shape.
			if (tabPane.getSelectedIndex() == 0) {//First tab selected

				xPoints[0] = x;
				xPoints[1] = x + w;
				xPoints[2] = x + w + tempYHeight;
				xPoints[3] = x + tempYHeight;

			} else if (tabIndex != tabPane.getTabCount() - 1) {
				//Not the last tab
				xPoints[0] = x + tempYHeight;
				xPoints[1] = x + w + tempYHeight;
				xPoints[2] = x + w;
				xPoints[3] = x;
			} else {
				//Last tab
				xPoints[0] = x;
				xPoints[1] = x + w;
				xPoints[2] = x + w + tempYHeight;
				xPoints[3] = x + tempYHeight;

			}

			g.fillPolygon(xPoints, yPoints, 4);
		} else {

			// The selected shape's top edge starts unselectedTabHeight in from x and sits
			// (18-14)/2 = 2 pixels lower; for example, x=10 and w=60 give a top-left x of 24 and a
			// bottom-right x of 86.
			xPoints[0] = x + unselectedTabHeight;
			xPoints[1] = x + w;
			xPoints[2] = x + w + tempYHeight - (tempYHeight - unselectedTabHeight) / 2;
			xPoints[3] = x - (int) Math.round(2 * ComponentSizes.wdthFtr());
			yPoints[0] = tempYPos + (tempYHeight - unselectedTabHeight) / 2;
			yPoints[1] = yPoints[0];

			// For tabs other than the first, a triangle in the passive colour, which is still set,
			// fills the gap left of the selected tab's slanted edge.
			if (tabIndex != 0) {
				int[] tempXPoints = { x, xPoints[0] - 1, x };
				int[] tempYPoints = { yPoints[0] + 1, yPoints[0] + 1, yPoints[2] };
				g.fillPolygon(tempXPoints, tempYPoints, 3);
			}

			//Draw inside
			g.setColor(FontAndColorChooser.getColorForBrowserArea());
			g.fillPolygon(xPoints, yPoints, 4);

		}
	}

	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		tpLayout.calculateLayoutInfo();
		ensureCurrentLayout();
		int tempYPos = 0;
		int tempYHeight = 0;
		//calculating yPoints
		if (!isSelected) {
			tempYPos = y + (h - unselectedTabHeight);
			tempYHeight = unselectedTabHeight;
		} else {
			tempYPos = y + (h - selectedTabHeight);
			tempYHeight = selectedTabHeight;
		}
		yPoints[0] = tempYPos;
		yPoints[1] = tempYPos;
		yPoints[2] = tempYPos + tempYHeight;
		yPoints[3] = tempYPos + tempYHeight;

		//Drawing border
		g.setColor(FontAndColorChooser.getColorForBowserTabBorderLine());
		if (!isSelected) {
			if (tabPane.getSelectedIndex() == 0) {//First tab selected

				xPoints[0] = x;
				xPoints[1] = x + w;
				xPoints[2] = x + w + tempYHeight;
				xPoints[3] = x + tempYHeight;

			} else if (tabIndex != tabPane.getTabCount() - 1) {
				//Not the last tab
				xPoints[0] = x + tempYHeight;
				xPoints[1] = x + w + tempYHeight;
				xPoints[2] = x + w;
				xPoints[3] = x;
			} else {
				//Last tab
				xPoints[0] = x;
				xPoints[1] = x + w;
				xPoints[2] = x + w + tempYHeight;
				xPoints[3] = x + tempYHeight;

			}
			g.drawPolygon(xPoints, yPoints, 4);

		} else {
			xPoints[0] = x + unselectedTabHeight;
			xPoints[1] = x + w;
			xPoints[2] = x + w + tempYHeight - (tempYHeight - unselectedTabHeight) / 2;
			// The left overhang is screen width / 640, rounded; for example, 1280 gives 2.
			xPoints[3] = x - (int) Math.round(1 * 0.0015625 * ComponentSizes.srnWdth());
			yPoints[0] = tempYPos + (tempYHeight - unselectedTabHeight) / 2;
			yPoints[1] = yPoints[0];
			g.drawPolygon(xPoints, yPoints, 4);
		}

		// The last tab continues its bottom border line to the pane's right edge, three pixels
		// above the bottom for the selected shape.
		if (tabIndex == tabPane.getTabCount() - 1) {
			if (!isSelected)
				g.drawLine(x + w + tempYHeight, tempYPos + tempYHeight - 1, tabPane.getWidth(), tempYPos + tempYHeight
						- 1);
			else
				g.drawLine(x + w + tempYHeight - 4, tempYPos + tempYHeight - 3, tabPane.getWidth(), tempYPos
						+ tempYHeight - 3);
		}

	}

	protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
			Rectangle textRect, boolean isSelected) {
		tpLayout.calculateLayoutInfo();
		ensureCurrentLayout();
		// Uses FontAndColorChooser's font instead of the font passed in. Text starts 8 pixels
		// right of textRect, and its baseline sits 1 pixel (selected) or 3 pixels (unselected)
		// above the rectangle's bottom.
		g.setFont(FontAndColorChooser.getFontForSelectionsInList());
		if (isSelected) {
			g.setColor(Color.black);
			g.drawString(title, (int) textRect.getX() + 8, (int) (textRect.getY() + textRect.getHeight() - 1));

		} else {
			if (tabPane.isEnabledAt(tabIndex)) {
				g.setColor(Color.gray);
			} else {
				g.setColor(Color.gray);
			}
			g.drawString(title, (int) textRect.getX() + 8, (int) (textRect.getY() + textRect.getHeight() - 3));
		}
	}

	/**
	 * Left empty, so no focus marker is drawn.
	 */
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
	}

	/**
	 * Validates the pane if needed. If it is still invalid, it recalculates through the installed
	 * layout, which must be a TabbedPaneLayout or the cast throws.
	 */
	private void ensureCurrentLayout() {
		if (!tabPane.isValid()) {
			tabPane.validate();
		}
		/* Recalculate the layout if validation did not succeed. */
		if (!tabPane.isValid()) {
			TabbedPaneLayout layout = (TabbedPaneLayout) tabPane.getLayout();
			layout.calculateLayoutInfo();
		}
	}
}
