/*
 * Builds and edits the layer tree shown in the layer dialog, and keeps that tree in step with the
 * layer model and the effect list. getNodes makes a starting root with one blank child. addLayer
 * inserts a uniquely named blank layer at the top and selects it, then passes it to the model.
 * deleteLayer either drops the selected layer's mask or removes the layer, its effect-list entries
 * and its node. Both share the static name counter nodeno and the adding-layer flag.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.general.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class LayerTreeBackEnd
{

	/**
	 * Next numeric suffix for a "Layer" name; addLayer recomputes it from the tree before each
	 * use.
	 */
	private static int nodeno=0;
	/**
	 * Set to true by addLayer once a new node is inserted; exposed through isAddingLayer and
	 * setAddingLayer.
	 */
	private static boolean addingLayer=false;

/*
 * @return rootNode- which is used to frame the main tree	
 */
	public static DefaultMutableTreeNode getNodes(){
		
		RenderedOp imgop=JAI.create("fileload", "C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\qgn_note_batt_charging_child0.bmp");
		JAI.create("fileload", "C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\qgn_note_batt_charging_child0_mask.bmp");
		LayerData ld=new LayerData("Layer",imgop,null,true,true);
		DefaultMutableTreeNode rootnode=new DefaultMutableTreeNode(ld);
		// The child takes the current nodeno as its suffix, and the post-increment leaves the
		// counter one past it.
		DefaultMutableTreeNode childnode=new DefaultMutableTreeNode(new LayerData("Layer"+nodeno++,ThemeLayerPallate.getBlankImage(20, 20),null,true,false));
		rootnode.add(childnode);
		LayerModel mod=new LayerModel(rootnode);
		Debug.out(mod.getRoot().getChildCount());
		// The root returned is the one the LayerModel wraps, so callers get the node the model
		// reports.
		return mod.getRoot();
	}
	/*
	 *	 to add a layer node to the tree 
	 *	 @param tree-which is the layer tree in layerdialog
	 */
	public static void addLayer(LayerTree tree){
		// Defaults changeModelRepeatedly to true for the model call at the end of addLayer.
		addLayer(tree,true);
	}
	public static void addLayer(LayerTree tree, boolean changeModelRepeatedly){
  		PlanarImage img=ThemeLayerPallate.getBlankImage(20,20);
  		
		LayerModel.setNewLayer(true);
		DefaultMutableTreeNode root=LayerDialog.tree.getLayerModel().getRoot();
		// Numbering restarts from the current child count, so with 3 layers the first name tried
		// is Layer3.
		nodeno=((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildCount();
		LayerData ld=new LayerData("Layer"+nodeno++,img,null,true,false);
		int i=0;
		// Each name clash bumps the suffix by one and restarts the scan from the first child.
		for( i=0;i<root.getChildCount();i++){
			if(((LayerData)((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject()).getNodename().equalsIgnoreCase(ld.getNodename())){
				ld.setNodename("Layer"+nodeno++);
				// Example: children Layer0 and Layer2 give Layer2 first, then Layer3 after the
				// rescan, leaving nodeno at 4.
				i=-1;
			}
		}
		ld.setBlank(false);
		// The index is the child count before the insert below, although the node goes in at
		// position 0, the top of the list.
		ld.setIndex(((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildCount());
		DefaultMutableTreeNode childnode=new DefaultMutableTreeNode(ld);
		((MutableTreeNode)tree.getModel().getRoot()).insert(childnode, 0);
		LayerTree.setSelNode(childnode);
		LayerTree.setSelectedModel(ld);
		LayerTreeBackEnd.setAddingLayer(true);
		HashMap newLay = new HashMap();
		newLay.put("LayerData",ld);
		LayerDialog.tree.getLayerModel().AddLayer(newLay, changeModelRepeatedly);
  }
	
/*
 *to delete a layer node from the main tree
 * @param tree - which is main tree of layer dialog
 */
	
	public static void deleteLayer(LayerTree tree){
		DefaultMutableTreeNode selNode=LayerTree.getSelNode();
		if(selNode==null){
			return;
		}
		LayerData ld=(LayerData)LayerTree.getSelNode().getUserObject();
		// A layer with a mask loses only the mask on this call; a second call deletes the layer
		// itself.
		if(ld.getMaskImage() != null){
			ld.setMaskImage(null);
			tree.getLayerModel().updateModel();
			return;
		}
		if(selNode!=null){
			MutableTreeNode dNode=(MutableTreeNode)tree.getModel().getRoot();
			if(dNode==null){
				return;
			}else{
				ArrayList ar=LayerDialog.getEffectNameList();
				for(int count=0;count<ar.size();count++){
					HashMap map=(HashMap)ar.get(count);
					if(map!=null){
						if(map.containsKey(LayerTree.getSelectedModel().getNodename())){
							ar.remove(map);
							// LayerData inserts at its counter, which must follow removals before it.
							if(count<LayerData.getCounter()){
								LayerData.setCounter(LayerData.getCounter()-1);
							}
							// Removal shifts later entries down one, so stepping back re-examines
							// the entry that moved into this index.
							count--;
						}
					}
					
				}
				
				// Selection moves to a neighbour before the node is removed, because
				// getChildBefore and getChildAfter need selNode to still be a child.
				if(dNode.getChildCount()==1){
					LayerTree.setSelNode((DefaultMutableTreeNode)dNode.getChildAt(0));
				}else if(((DefaultMutableTreeNode)dNode).getChildBefore(selNode)!=null){
					
					LayerTree.setSelNode((DefaultMutableTreeNode)((DefaultMutableTreeNode)dNode).getChildBefore(selNode));
				}else if(((DefaultMutableTreeNode)dNode).getChildAfter(selNode)!=null){
					LayerTree.setSelNode((DefaultMutableTreeNode)((DefaultMutableTreeNode)dNode).getChildAfter(selNode));
				}
				
				dNode.remove(selNode);
				HashMap newLay = new HashMap();
				newLay.put("LayerData",ld);
				LayerDialog.tree.getLayerModel().DeleteLayer(newLay);
			}
		}
		
		
	}
	public static void main(String args[]){
		
		
		
	}


	public static boolean isAddingLayer() {
		return addingLayer;
	}


	public static void setAddingLayer(boolean addingLayer) {
		LayerTreeBackEnd.addingLayer = addingLayer;
	}


	public static int getNodeno() {
		return nodeno;
	}


	public static void setNodeno(int nodeno) {
		LayerTreeBackEnd.nodeno = nodeno;
	}
}
