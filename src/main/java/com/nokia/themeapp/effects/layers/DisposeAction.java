/*
 * Swing action that checks the changed layer name from LayerTree against every other entry in
 * LayerData's model list, ignoring case, and rejects an empty name or "background". If the name
 * passes, the dialog closes, the tree's layer model renames the layer, and the selected model
 * takes the new name; otherwise an error message is shown.
 */
package com.nokia.themeapp.effects.layers;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

// <editor-fold defaultstate="collapsed" desc="class DisposeAction">

class DisposeAction extends AbstractAction
{

    private JDialog dialog;

    // Validates the changed layer name, then renames the layer and closes the dialog
    public void actionPerformed(ActionEvent e)
    {
        if (dialog == null)
        {
            return;
        }

        // Stays true unless another layer already uses the changed name; the loop stops at the
        // first match.
        boolean sim = true;
        LayerData layermod;
        /**
         * Checks whether the same name exists or not.
         */
        ArrayList model = LayerData.getModelList();

        if (model == null)
        {

            return;
        }

        for (int i = 0; i < model.size(); i++)
        {
            layermod = (LayerData) model.get(i);
            if (layermod == null || layermod.getNodename() == null)
            {
                continue;
            }
            // The selected layer itself is skipped, so a case-only change such as "Sky" to "sky"
            // is not a duplicate.
            if (!layermod.getNodename().equalsIgnoreCase(
                    LayerTree.getSelectedModel().getNodename()))
            {
                if (layermod.getNodename().equalsIgnoreCase(LayerTree.getChangedLayerName()))
                {
                    sim = false;
                    break;
                }
            }
        }
        if (sim && !(LayerTree.getChangedLayerName().equalsIgnoreCase("background")))
        {
            if (LayerTree.getChangedLayerName().length() != 0)
            {
                dialog.dispose();

                // updateLayerName is given the old node name, so it must run before setNodename
                // below replaces it.
                LayerDialog.tree.getLayerModel().updateLayerName(
                        LayerTree.getSelectedModel().getNodename(),
                        LayerTree.getChangedLayerName());

                LayerTree.getSelectedModel().setNodename(
                        LayerTree.getChangedLayerName());
            }
            else
            {

                JOptionPane.showMessageDialog(null, "Layer Name Cannot Be Null", "Null Value", JOptionPane.ERROR_MESSAGE);

            }
        }
        else
        {
            // Shown for a clash and also for "background", so both are reported as a duplicate.
            JOptionPane.showMessageDialog(null, "Layer Name Exists", "Duplicate Name", JOptionPane.ERROR_MESSAGE);
        }
    }

    public DisposeAction(JDialog dialog)
    {
        if (dialog == null)
        {
            return;
        }
        this.dialog = dialog;

    }
}
// </editor-fold>
