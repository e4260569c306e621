package com.nokia.themeapp.general;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Grid layout whose cells are not all of one size: each column is as wide as the widest
 * preferred width in it and each row as high as the highest preferred height in it. Width left
 * over goes to the last column, so for a 1 x 2 grid the first cell keeps its preferred size and
 * the second fills the rest. Components fill the grid row by row.
 */
public class CustomGridLayout implements LayoutManager
{
    private int rows;

    private int cols;

    /**
     * Creates the layout with the given number of rows and columns (at least 1 each).
     */
    public CustomGridLayout(int rows, int cols)
    {
        this.rows = Math.max(1, rows);
        this.cols = Math.max(1, cols);
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Column widths (index 0..cols-1) followed by row heights, from the preferred or minimum
     * sizes of the components.
     */
    private int[] measure(Container parent, boolean preferred)
    {
        int[] sizes = new int[cols + rows];
        int n = Math.min(parent.getComponentCount(), rows * cols);
        for (int i = 0; i < n; i++)
        {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            sizes[i % cols] = Math.max(sizes[i % cols], d.width);
            sizes[cols + i / cols] = Math.max(sizes[cols + i / cols], d.height);
        }
        return sizes;
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        int[] sizes = measure(parent, preferred);
        Insets in = parent.getInsets();
        int w = in.left + in.right;
        int h = in.top + in.bottom;
        for (int i = 0; i < cols; i++)
        {
            w += sizes[i];
        }
        for (int i = 0; i < rows; i++)
        {
            h += sizes[cols + i];
        }
        return new Dimension(w, h);
    }

    /**
     * Sum of the column widths and row heights plus the insets.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    /**
     * As preferredLayoutSize, from the minimum sizes.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    /**
     * Places each component in its cell; the last column takes the width left over and the
     * rows share the height left over equally.
     */
    public void layoutContainer(Container parent)
    {
        int[] sizes = measure(parent, true);
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int used = 0;
        for (int i = 0; i < cols - 1; i++)
        {
            used += sizes[i];
        }
        sizes[cols - 1] = Math.max(0, width - used);
        int usedH = 0;
        for (int i = 0; i < rows; i++)
        {
            usedH += sizes[cols + i];
        }
        int extra = Math.max(0, height - usedH) / rows;
        int n = Math.min(parent.getComponentCount(), rows * cols);
        int y = in.top;
        for (int r = 0; r < rows; r++)
        {
            int x = in.left;
            int h = sizes[cols + r] + extra;
            for (int c = 0; c < cols; c++)
            {
                int i = r * cols + c;
                if (i < n)
                {
                    parent.getComponent(i).setBounds(x, y, sizes[c], h);
                }
                x += sizes[c];
            }
            y += h;
        }
    }
}
