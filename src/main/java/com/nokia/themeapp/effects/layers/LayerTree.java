package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.effects.CustomRenderer;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.eventmanager.EventTag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.media.jai.PlanarImage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the layers dialog: one node per layer (<code>LayerData</code>) with its effects
 * (<code>EffectObject</code>) as children. The selection is kept in static fields, as the
 * effects code reads it without a reference to the tree.
 */
public class LayerTree extends JTree
{
    private static DefaultMutableTreeNode selNode;
    private static LayerData selectedModel;
    private static boolean selChanged;
    private static EffectObject childData;
    private static LayerData tempData;
    private static String changedLayerName = "";
    private static DefaultTreeModel treeModel;

    private LayerModel layerModel;

    /**
     * Constructor of <code>LayerTree</code>: an empty tree drawn by <code>CustomRenderer</code>.
     */
    public LayerTree()
    {
        super(new DefaultTreeModel(new DefaultMutableTreeNode("Layers")));
        treeModel = (DefaultTreeModel) getModel();
        setRootVisible(false);
        setShowsRootHandles(false);
        setRowHeight(0);
        setCellRenderer(new CustomRenderer());
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                nodePressed(e);
            }

            public void mouseMoved(MouseEvent e)
            {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                Object obj = path == null ? null
                        : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                LayerData hovered = obj instanceof LayerData ? (LayerData) obj : null;
                if (hovered != tempData)
                {
                    tempData = hovered;
                    repaint();
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * Shows the layers of the given model and selects its selected layer, else the first one.
     * @param model the layer model of the entity being edited
     */
    public void setModelForTree(LayerModel model)
    {
        layerModel = model;
        treeModel = new DefaultTreeModel(model.getRoot());
        setModel(treeModel);
        DefaultMutableTreeNode root = model.getRoot();
        DefaultMutableTreeNode node = null;
        for (int i = 0; i < root.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node == null || child.getUserObject() == model.getSelectedLayerData())
            {
                node = child;
            }
        }
        if (node != null)
        {
            select(node);
        }
        refresh();
    }

    /**
     * Reloads the tree from its model, keeps each layer's expanded state and tells the dialog
     * which layer buttons apply.
     */
    public void refresh()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        treeModel.reload();
        boolean background = false;
        for (int i = 0; i < root.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            if (child.getUserObject() instanceof LayerData)
            {
                LayerData data = (LayerData) child.getUserObject();
                background |= data.getNodename().equalsIgnoreCase("background");
                if (data.isExpanded())
                {
                    expandPath(new TreePath(child.getPath()));
                }
            }
        }
        if (layerModel != null && LayerDialog.localEventManager != null)
        {
            HashMap map = new HashMap();
            int layers = root.getChildCount() - (background ? 1 : 0);
            map.put("ADD", Boolean.valueOf(layers < 3));
            map.put("Delete_Enabled", Boolean.valueOf(root.getChildCount() > 1
                    && selectedModel != null && !selectedModel.getNodename().equalsIgnoreCase("background")));
            map.put("BACKGROUND", Boolean.valueOf(!background));
            LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);
        }
        updateUI();
        repaint();
    }

    /**
     * Returns the layers of the model blended without the selected one, the backdrop that the
     * selected layer's blending effects work on.
     * @return the combined image, or null when no model is shown
     */
    public PlanarImage getCombinedImage()
    {
        return layerModel == null ? null : layerModel.getAggregateImage(false);
    }

    /**
     * Selects a layer node: it becomes the static selection and the model's selected layer.
     */
    private void select(DefaultMutableTreeNode node)
    {
        LayerData data = (LayerData) node.getUserObject();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) node.getParent();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            Object other = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (other instanceof LayerData)
            {
                ((LayerData) other).setSelectedNode(other == data);
            }
        }
        selChanged = selectedModel != data;
        selNode = node;
        selectedModel = data;
        childData = null;
        if (layerModel != null)
        {
            layerModel.setSelectedLayerData(data);
        }
    }

    /**
     * A press on a layer selects it; on its check box it shows or hides the layer, on its arrow
     * it opens or closes its effects, and a double click on its name renames it. A press on an
     * effect selects the effect.
     */
    private void nodePressed(MouseEvent e)
    {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null || layerModel == null)
        {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node.getUserObject() instanceof EffectObject)
        {
            select((DefaultMutableTreeNode) node.getParent());
            childData = (EffectObject) node.getUserObject();
            repaint();
            return;
        }
        LayerData data = (LayerData) node.getUserObject();
        select(node);
        Rectangle bounds = getPathBounds(path);
        JPanel panel = data.getNode();
        panel.setSize(bounds.width, bounds.height);
        panel.doLayout();
        Component hit = SwingUtilities.getDeepestComponentAt(panel, e.getX() - bounds.x, e.getY() - bounds.y);
        if (hit != null && hit == data.getCheck())
        {
            data.setSelected(!data.isSelected());
        }
        else if (hit != null && hit == data.getArrow() && data.HasEffects())
        {
            data.setExpanded(!data.isExpanded());
        }
        else if (e.getClickCount() == 2 && !data.getNodename().equalsIgnoreCase("background"))
        {
            rename(data);
        }
        layerModel.updateModel(true);
        refresh();
    }

    /**
     * Asks for a new layer name; Enter checks it through <code>DisposeAction</code>.
     */
    private void rename(LayerData data)
    {
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Layer Name");
        dialog.setModal(true);
        final JTextField field = new JTextField(data.getNodename(), 15);
        changedLayerName = data.getNodename();
        field.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                changedLayerName = field.getText().trim();
            }

            public void removeUpdate(DocumentEvent e)
            {
                changedLayerName = field.getText().trim();
            }

            public void changedUpdate(DocumentEvent e)
            {
                changedLayerName = field.getText().trim();
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new DisposeAction(dialog));
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(field);
        panel.add(ok);
        dialog.getContentPane().add(panel);
        DialogDisposer.registerForEscape(dialog, ok);
        DialogDisposer.registerForEscape(dialog, KeyEvent.VK_ESCAPE, null);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Returns the layer model shown.
     * @return the layer model
     */
    public LayerModel getLayerModel()
    {
        return layerModel;
    }

    public static DefaultMutableTreeNode getSelNode()
    {
        return selNode;
    }

    public static void setSelNode(DefaultMutableTreeNode node)
    {
        selNode = node;
        if (node != null && node.getUserObject() instanceof LayerData)
        {
            selectedModel = (LayerData) node.getUserObject();
            for (int i = 0; node.getParent() != null && i < node.getParent().getChildCount(); i++)
            {
                Object other = ((DefaultMutableTreeNode) node.getParent().getChildAt(i)).getUserObject();
                if (other instanceof LayerData)
                {
                    ((LayerData) other).setSelectedNode(other == selectedModel);
                }
            }
        }
    }

    public static LayerData getSelectedModel()
    {
        return selectedModel;
    }

    public static void setSelectedModel(LayerData model)
    {
        selectedModel = model;
    }

    public static boolean isSelChanged()
    {
        return selChanged;
    }

    public static void setSelChanged(boolean changed)
    {
        selChanged = changed;
    }

    public static EffectObject getChildData()
    {
        return childData;
    }

    public static LayerData getTempData()
    {
        return tempData;
    }

    public static String getChangedLayerName()
    {
        return changedLayerName;
    }

    public static DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }
}
