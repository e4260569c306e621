/*
 * Renders rows of the layer tree according to the node's user object. A String gets a shared empty
 * panel, an EffectObject gets its check component, and a LayerData gets its node panel sized to
 * the tree width. The highlighted variant is chosen by comparing the object with LayerTree's
 * current child or temp data. The static dt and tm fields are overwritten on every render call, so
 * all instances share them.
 */
package com.nokia.themeapp.effects;

import com.nokia.themeapp.effects.layers.LayerData;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.effects.layers.LayerTree;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CustomRenderer extends JPanel implements TreeCellRenderer,MouseListener{
    
	static DefaultMutableTreeNode dt;
    int count=0;
    public static LayerData tm;
    LayerData l = new LayerData();
    String imageCheckoutOff;
    String imageCheckoutOn;
    String treeExpanded;
    BasicTreeUI ui;
    private JPanel p;
    JPanel pan;
    JPanel pan1 = new JPanel(); 
    EffectObject eObj;
    JPanel check = null;

    /**
     * Icon paths come from the property bundle and are set on the check of the LayerData created
     * with this renderer.
     */
    public CustomRenderer() 
	{
    	ResourceBundle iconsBundle = ThemeAppBundle.getPropBundle();
    	imageCheckoutOff = iconsBundle.getString("IMAGE_CHECKOUT_OFF");
    	imageCheckoutOn  = iconsBundle.getString("IMAGE_CHECKOUT_ON");
    	treeExpanded  = iconsBundle.getString("TREE_EXPANDED_ICON");
    	l.getCheck().setIcon(new ImageIcon(imageCheckoutOff));
    	l.getCheck().setSelectedIcon(new ImageIcon(imageCheckoutOn));    	
	}

    public Component getTreeCellRendererComponent(JTree tree, Object value,boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) 
	{
    	
		dt = (DefaultMutableTreeNode) value;
		if(dt.getUserObject() instanceof String)
		{   		
    		return pan1;  		
		}
		else if(dt.getUserObject() instanceof EffectObject)
		{
			eObj = (EffectObject)dt.getUserObject();
			// The item that is LayerTree's child data is drawn with getCheckUI(true).
			if( LayerTree.getChildData() != null && eObj == LayerTree.getChildData())
			{
				check = eObj.getCheckUI(true);
			}
			else
			{
				check = eObj.getCheckUI();
			}
			// ApplyGraphics entries are drawn disabled; every other effect entry is enabled.
			if(eObj.getName().equalsIgnoreCase(EffectConstants.APPLYGRAPHICS))
			{
				check.setForeground(Color.BLACK);
				check.setEnabled(false);				
			}
			else
			{
				check.setEnabled(true);
			}
			return check;
		}
		else if(dt.getUserObject() instanceof LayerData)
		{
			// l holds the last LayerData rendered as selected; when the selection has changed and
			// l is not LayerTree's selected model, its flag is cleared.
			if(LayerTree.isSelChanged() && l != LayerTree.getSelectedModel()) //To set the Node unselected.
			{
				l.setSelectedNode(false);
			}
			ui = (BasicTreeUI)tree.getUI();
			// Removes the tree's expand and collapse handles whenever a LayerData row is drawn.
			ui.setCollapsedIcon(null);
			ui.setExpandedIcon(null);
			
			tm = (LayerData)dt.getUserObject();
			if( LayerTree.getTempData() != null && tm == LayerTree.getTempData())
			{
				pan = tm.getNode(true);
			}
			else
			{
				pan = tm.getNode();
			}
			// Nested rows are 18 pixels narrower than direct children of the root. With a tree
			// width of 300, a nested row is 282 by 30 and a top row is 300 by 30.
			if(dt.getParent() != dt.getRoot())
			{
				pan.setSize(new Dimension(LayerDialog.getTreeWidth() - 18,30));	
				pan.setPreferredSize(new Dimension(LayerDialog.getTreeWidth() - 18,30));
			}
			else
			{
				pan.setSize(new Dimension(LayerDialog.getTreeWidth() ,30));	
				pan.setPreferredSize(new Dimension(LayerDialog.getTreeWidth() ,30));
			}
			if(tm != null && tm.isSelectedNode()) 			// To set Selected Node.
			l = tm;
			return pan;		
    	}
		// Returns null for any other user object type.
		return null;
    }

	/**
	 * Mouse events are ignored.
	 */
	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {} 	

	public void mouseExited(MouseEvent e) {}
	
	
}
