/*
 * Holds one layer of a layered image: its source image, a snapshot that effects start from, an
 * optional mask, a list of effect children, colour and opacity values, and the Swing row that
 * shows the layer in a tree. Each instance built with the five-argument constructor is added to
 * the static modelList, and the static lookups scan that list. processImage is the central step:
 * it applies the selected child effects in list order to the loaded snapshot, then the mask.
 * setImage and setMaskImage rebuild the 30x30 thumbnails and raise a RefreshDialog event, and
 * getNode builds a fresh row panel from the current state on each call.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Implements MouseListener so the expand arrow in each row can react to hover, and Cloneable so
 * Clone can call Object.clone.
 */
public class LayerData implements MouseListener,Cloneable{
	
	private GridBagConstraints gbc;
	private GridBagLayout gb;
	private boolean selected=false;
	private  PlanarImage orginalImage=null;
	private String nodename=null;
	private PlanarImage image=null;
	private PlanarImage maskImage=null;
	private boolean isSelectedNode=false;
	private boolean hasEffects=false;
	private boolean isSVG=false;
	
	private JCheckBox check=new JCheckBox();
	private JLabel imageLabel=new JLabel();
	private JLabel maskLabel=new JLabel();
	private JLabel arrow=new JLabel();	
	private JLabel dummy1=new JLabel();	
	private JLabel dummy2=new JLabel();	
	/**
	 * Shared by all layers; the constructor appends to it and the lookups scan it in insertion
	 * order, so the first match wins.
	 */
	private static ArrayList modelList=new ArrayList();	
	private int index=0;
	private int opacity=0;
	private String EffectName="";
	/**
	 * Becomes true whenever a non-null image is loaded, and false when the blank placeholder
	 * replaces a null image; getOrginalImage returns loadedImage directly when it is false.
	 */
	private boolean isBlank=true;
	/**
	 * Position at which the next constructor inserts its name-to-effect map into
	 * LayerDialog.getEffectNameList(); it advances only for layers with a non-null name.
	 */
	private static int counter=0;
	/**
	 * Effect objects that processImage applies in list order; only the five-argument constructor
	 * creates it, so with the no-argument constructor it stays null.
	 */
	private ArrayList childList=null;
	private PlanarImage originalMask=null;
	private boolean isExpanded=false;
	private PlanarImage loadedImage=null;
	private boolean isBackground=false;
	private String checkOffIconPath;
	private String checkOnIconPath;
	private String treeExpanded;
	private String treeCollapsed;
		
	private PlanarImage maskedImage=null;
	private JLabel text=new JLabel();
	private JPanel textPanel;
	private HashMap AttributeMap=null;
	private int r=0;
	private int g=0;
	private int b=0;
	/**
	 * The mask value starts at 255 while red, green and blue start at 0.
	 */
	private int m=255;
	private EffectObject eObj;
	private PlanarImage image1=null;
	private boolean isSvg=false;
	
	private static LayerData preData=null;
	/**
	 * One-shot flag: when set, the next setMaskImage only updates the thumbnail, clears the flag
	 * and skips reprocessing.
	 */
	public static boolean newMask=false;
	
	/**
	 * Object.clone gives a shallow copy, so the copy shares the labels, the check box, the child
	 * list and the images with this layer.
	 */
	public LayerData Clone() {
		
		try {
			return (LayerData) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	public LayerData(){}
	/**
	 * Scales the image to a 30x30 thumbnail, registers the layer in modelList and, when it has a
	 * name, records "Normal" as its effect in LayerDialog's list.
	 */
	public LayerData(String nodename,PlanarImage orginalImage,PlanarImage originalMask,boolean selected,boolean hasEffects){
		this.selected=selected;
		this.nodename=nodename;
		this.hasEffects=hasEffects;
		
		ResourceBundle propBundle=ThemeAppBundle.getPropBundle();
		treeExpanded=propBundle.getString("TREE_EXPANDED_ICON");
		treeCollapsed=propBundle.getString("TREE_COLLAPSED");
	
		
		checkOffIconPath=propBundle.getString("IMAGE_CHECKOUT_OFF");
		check.setIcon(new ImageIcon(checkOffIconPath));
		checkOnIconPath=propBundle.getString("IMAGE_CHECKOUT_ON");	
		
		
		if(orginalImage!=null){
			setLoadedImage(orginalImage);
			this.orginalImage=orginalImage;
			image1=orginalImage;
			this.image=scaleImage(orginalImage,30,30);
		}
		else{
			// A null image is replaced by a 20x20 blank image; the isBlank=false below must come
			// after setLoadedImage, which sets it true.
			orginalImage=ThemeLayerPallate.getBlankImage(20,20);
			setLoadedImage(orginalImage);
			this.orginalImage=orginalImage;
			image1=orginalImage;
			this.image=scaleImage(orginalImage,30,30);
			isBlank=false;
		}
		
		if(originalMask!=null){
			this.originalMask=originalMask;
			// Builds the masked image with the hard-edged flag (false) and a 30x30 mask thumbnail.
			createMaskedImage(orginalImage,originalMask);	
			this.maskImage=scaleImage(originalMask,30,30);
		}
		AttributeMap =new HashMap();		
		if(this!=null)		
		modelList.add(this);
		opacity=128;
		this.EffectName="Normal";
		this.childList=new ArrayList();
		if(this.nodename!=null){
		HashMap effectNameMap=new HashMap();
		effectNameMap.put(this.nodename,"Normal");
		// add(counter, ...) throws IndexOutOfBoundsException if counter is larger than the list's
		// size, so setCounter must keep it in range.
		LayerDialog.getEffectNameList().add(counter,effectNameMap);
		counter++;
		}
		
	}
	
	
	
	private void createMaskedImage(PlanarImage image,PlanarImage image1) {
		// Reads the orginalImage field, which the constructor sets before calling this, rather
		// than the first parameter.
		maskedImage=OnLayerEffects.applyMask(orginalImage,image1,false);	
	}
	/**
	 * Scale factors are target divided by actual size, with yPos for height and xPos for width;
	 * for example, a 60-wide by 120-high image with 30,30 gets xScale 0.5 and yScale 0.25, giving
	 * a 30x30 result.
	 */
	public static PlanarImage scaleImage(PlanarImage image,int yPos,int xPos){
		
		
	      float yScale = (float)yPos/ image.getHeight();
	      float xScale = (float)xPos/ image.getWidth();
	      ParameterBlock pb = new ParameterBlock();
	        pb.addSource(image);
	        pb.add(xScale);
	        pb.add(yScale);	       
	        return JAI.create("scale", pb);
	
	}
	public static void main(String args[]){
		}
	
	

	public void mouseClicked(MouseEvent event) {
		
	}
	public void mousePressed(MouseEvent event) {
		
		
	}
	public void mouseReleased(MouseEvent event) {
		
		
	}
	public void mouseEntered(MouseEvent event) {
		
		// Only the arrow with an icon reacts, and getNode gives it an icon only when the layer has
		// effects.
		if(event.getSource().equals(arrow)&&arrow.getIcon()!=null){			
			arrow.setBackground(Color.GRAY);
			
		}		
		
	}
	public void mouseExited(MouseEvent event) {
		
		
	}
	/**
	 * @return the nodename
	 */
	public String getNodename() {
		return nodename;
	}
	/**
	 * @param nodename the nodename to set
	 */
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
	/**
	 * @return the image
	 */
	public PlanarImage getImage(){
		
		
	return image;	

		
	}
	/**
	 * @param orginalImage the image to set
	 */
	public void setImage(PlanarImage orginalImage) {
		HashMap attributes=null;
		
		if(orginalImage!=null)
			this.isBlank=true;
		this.orginalImage=orginalImage;		
		// loadedImage, the source processImage starts from, is replaced only while there are no
		// effect children; with children it is kept, so an image passed in from processImage does
		// not become the source the effects are applied to again.
		if(getChildList().size()==0){
			if(orginalImage!=null)
				loadedImage=orginalImage.createSnapshot();
			else
				loadedImage=null;
						
		}
		if(orginalImage==null){
			orginalImage=ThemeLayerPallate.getBlankImage(20,20);
			loadedImage=null;
			isBlank=false;
		}
		
		
		PlanarImage scaledImage=scaleImage(orginalImage,30,30);		
		this.image=scaledImage;		
		ImageIcon icon=null;
		// A scaled image without a colour model gets no icon, which clears the label.
		if(scaledImage.getColorModel()!=null)
			icon=new ImageIcon(scaledImage.getAsBufferedImage());	
		imageLabel.setIcon(icon);
		
		 // Listeners receive Show set to the current isBlank value.
		 attributes=new HashMap();
		attributes.put("Show", new Boolean(isBlank()));
		LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog,attributes);
		
		
	}
	
	

	
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the maskImage
	 */
	public PlanarImage getMaskImage() {
		
		
		return maskImage;
	}
	/**
	 * @param originalMask the mask to set
	 */
	public void setMaskImage(PlanarImage originalMask) {
		// Clearing or setting a mask both mark the layer as loaded and update the mask thumbnail
		// before anything is reprocessed.
		isBlank=true;
		this.originalMask=originalMask;
		
		if(originalMask==null){
			this.maskImage=originalMask;
			maskLabel.setIcon(null);
			
		}		
		else{
			PlanarImage scaledImage=scaleImage(originalMask,30,30);		
			this.maskImage=scaledImage;		
			ImageIcon icon=null;
			if(scaledImage!=null)
				icon=new ImageIcon(scaledImage.getAsBufferedImage());	
			maskLabel.setIcon(icon);	
		}
		if(newMask){
				newMask=false;			
				return ;
			}
		
		// When the mask is removed and the selected layer file is not an .svg, the loaded snapshot
		// goes through reduceToThreeBand before reprocessing.
		if(loadedImage!=null && this.originalMask==null){
			if(LayerDialog.tree.getLayerModel().getSelectedLayerFileName()!=null&&!LayerDialog.tree.getLayerModel().getSelectedLayerFileName().endsWith(".svg")){
				loadedImage=OnLayerEffects.reduceToThreeBand(loadedImage);
			}
		
		}
		// Rebuilds the layer thumbnail with the mask change applied.
		setImage(processImage());			
		
	}

	/**
	 * @return the hasEffects
	 */
	public boolean HasEffects() {
		
		return hasEffects;
	}

	/**
	 * @param hasEffects the hasEffects to set
	 */
	public void setHasEffects(boolean hasEffects) {
		this.hasEffects = hasEffects;
	}

	/**
	 * @return the isSelectedNode
	 */
	public boolean isSelectedNode() {
		return isSelectedNode;
	}

	/**
	 * @param isSelectedNode the isSelectedNode to set
	 */
	public void setSelectedNode(boolean isSelectedNode) {
		this.isSelectedNode = isSelectedNode;
	}

	public JPanel getNode(){
		return getNode(false);
	}
	
	
	
	/*returns node*/	
	
	public JPanel getNode(boolean mouseOver)	{
		int width=70;
		int height=25;
		
	JPanel node=new JPanel();
	textPanel=new JPanel();
	textPanel.setLayout(null);
	textPanel.setMinimumSize(new Dimension(width,height));
	textPanel.setBackground(Color.WHITE);
	
	// textPanel has no layout manager, so the name label needs explicit bounds: 70 wide and 20
	// high.
	text.setBounds(0,0,width,height-5);
	textPanel.add(text);
	
	gb=new GridBagLayout();
	gbc=new GridBagConstraints();	
	node.setLayout(gb);
	node.setPreferredSize(new Dimension(LayerDialog.getTreeWidth(),30));
	node.setSize(new Dimension(LayerDialog.getTreeWidth(),30));	
	check.setSelectedIcon(new ImageIcon(checkOnIconPath));
			
	check.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(7,7,7,7),BorderFactory.createEmptyBorder(2,2,2,2)));	
	
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.weightx=0;
	gbc.weighty=0;
	gbc.anchor=GridBagConstraints.WEST;
	node.add(check,gbc);	
	

	gbc.gridx=1;	
	gbc.weightx=0;
	gbc.gridwidth=1;
	gbc.ipady=2;
	gbc.ipadx=0;
	gbc.insets=new Insets(2,0,4,2);	
	node.add(imageLabel,gbc);
	
	imageLabel.setBorder(new MatteBorder(1,1,2,1,Color.BLACK));
	
	Font f = imageLabel.getFont(); 	
	gbc.gridx=2	;	
	gbc.weightx=0;
	gbc.gridwidth=1;
	gbc.ipady=2;
	gbc.ipadx=2;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets=new Insets(2,6,2,0);
	
	
	node.add(textPanel,gbc);
	
	gbc.insets=new Insets(0,0,0,0);
	gbc.ipady=0;
	gbc.ipadx=0;
	gbc.gridx=3;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx=0;
	dummy1=new JLabel("");
	node.add(dummy1,gbc);
	
	gbc.ipady=0;
	gbc.ipadx=0;
	gbc.gridx=4;	
	gbc.weightx=0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets=new Insets(2,0,2,2);
	node.add(maskLabel,gbc);
	maskLabel.setBackground(Color.WHITE);	
	if(getMaskImage()!=null)
		maskLabel.setBorder(new MatteBorder(1,1,2,1,Color.BLACK));
	else
		maskLabel.setBorder(null);
	
	
		
	ImageIcon icon=null;
	ImageIcon icon1=null;
	if(getImage()!=null)
		icon=new ImageIcon(getImage().getAsBufferedImage());	
	if(getMaskImage()!=null)	
		icon1=new ImageIcon(getMaskImage().getAsBufferedImage());	
	
	gbc.insets=new Insets(0,0,0,0);	
	gbc.ipady=0;
	gbc.ipadx=0;	
	gbc.weightx=1.0;
	gbc.gridx=5;	
	node.add(new JLabel(),gbc);	
	check.setSelected(isSelected());
	check.setBackground(Color.WHITE);
	
	imageLabel.setIcon(icon);	
	text.setFont(new Font(f.getFontName(),Font.BOLD|Font.ITALIC,f.getSize()));
	// show the node name with its first character in upper case
	String trimmedName=getNodename();	
	// The name must be non-null and non-empty after trimming, otherwise charAt(0) throws; for
	// example, " layer1 " is shown as "Layer1".
	trimmedName=trimmedName.trim();
	String initChar=new Character(trimmedName.charAt(0)).toString().toUpperCase();	
	String s = initChar+trimmedName.substring(1);	
	text.setText(s);
	
	
	text.setBackground(Color.WHITE);		
	maskLabel.setIcon(icon1);	
		
	gbc.gridx=6;
	gbc.weightx=0;
	gbc.weighty=0;
	gbc.insets=new Insets(15,15,15,15);
	// Each call makes a new arrow with this layer as its listener, so getArrow and setExpanded
	// affect only the arrow of the latest row.
	arrow=new JLabel();
	node.add(arrow,gbc);
	arrow.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
	if(mouseOver && this.HasEffects()){
		// The rollover border colour comes from the property bundle and is used only when the
		// mouse is over the row and the layer has effects.
		String decodeString = ThemeAppBundle.getPropBundle().getString("COLOR_FOR_ROLLOVER_EFFECT");
		arrow.setBorder(BorderFactory.createLineBorder(Color.decode(decodeString))); 
	}
	arrow.addMouseListener(this);
	if(HasEffects()){
		if(isExpanded)		
			arrow.setIcon(new ImageIcon(treeExpanded));
		else
			arrow.setIcon(new ImageIcon(treeCollapsed));
	}
	else{ 
		arrow.setIcon(null);
	}
	arrow.setText("");
	
	node.setBackground(Color.WHITE);
			
	
	
	if (this.isSelectedNode()){
		// A selected row colours the panel, the check box and the name panel alike.
		node.setBackground(Color.decode("#b7ffe0"));
		check.setBackground(Color.decode("#b7ffe0"));
		textPanel.setBackground(Color.decode("#b7ffe0"));
		}
	else 
		node.setBackground(Color.WHITE);
	

	
	node.setBorder(BorderFactory.createMatteBorder(0,0,1,0,new Color(228,228,228)));
	return node;
}


	/**
	 * @return the check
	 */
	public JCheckBox getCheck() {
		return check;
	}
	/**
	 * @return the arrow
	 */
	public JLabel getArrow() {
		return arrow;
	}
	/**
	 * @param arrow the arrow to set
	 */
	public void setArrow(JLabel arrow) {
		this.arrow = arrow;
	}
	public PlanarImage getOrginalImage() {
		// Returns null when a layer model exists, its image cache has no entry for this name, and
		// there is no "ApplyColor" child.
		if(LayerDialog.tree.getLayerModel()!=null)
			if(LayerDialog.tree.getLayerModel().getImageCache().get(getNodename())==null
					&& getChild("ApplyColor")==null) // a colour layer has no file, as in LayerModel.getAggregateImage
				return null;
		// A placeholder layer returns the raw snapshot; otherwise the result is fully recomputed
		// on each call.
		if(!isBlank)
			return loadedImage;		
		return processImage();
	}
	
	/**
	 * @param orginalImage the orginalImage to set
	 */
	public void setOrginalImage(PlanarImage orginalImage) {
		this.orginalImage = orginalImage;
	}
	
	/**
	 * @return the modelList
	 */
	public static ArrayList getModelList() {
		return modelList;
	}	
	/**
	 * @param nodeName the node name to look up, ignoring case
	 * @return the matching layer, or null
	 */
	public static LayerData getLayerModelObject(String nodeName) {
		
		
		// Matches names ignoring case and returns the first such layer in creation order, or null.
		if(nodeName==null)
			return null;
		
		for(int i=0;i<modelList.size();i++){		
			if(((LayerData)modelList.get(i)).getNodename()!=null && ((LayerData)modelList.get(i)).getNodename().equalsIgnoreCase(nodeName)){
				return (LayerData)modelList.get(i);				
			}
		}
		return null;
	}
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @return the opacity
	 */
	public int getOpacity() {
		return opacity;
	}
	/**
	 * @param opacity the opacity to set
	 */
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
	/**
	 * @return the effectName
	 */
	public String getEffectName() {
		return EffectName;
	}
	/**
	 * @param effectName the effectName to set
	 */
	public void setEffectName(String effectName) {
		EffectName = effectName;
	}
	
	/**
	 * @return the blank
	 */
	public boolean isBlank() {
		return isBlank;
	}
	
	/**
	 * @param isBlank the blank to set
	 */
	public void setBlank(boolean isBlank) {
		this.isBlank = isBlank;
	}
	
	
	/**
	 * @return the counter
	 */
	public static int getCounter() {
		return counter;
	}
	/**
	 * @param counter the counter to set
	 */
	public static void setCounter(int counter) {
		LayerData.counter = counter;
	}
	
	

	
	
	/**
	 * @return the childList
	 */
	public ArrayList getChildList() {
		return childList;
	}
	/**
	 * @param childList the childList to set
	 */
	public void setChildList(ArrayList childList) {
		this.childList = childList;
	}
	
	public PlanarImage getOriginalMask() {
		return originalMask;
	}
	/**
	 * @param originalMask the originalMask to set
	 */
	public void setOriginalMask(PlanarImage originalMask) {
		this.originalMask = originalMask;
	}
	public PlanarImage getLoadedImage() {
		return loadedImage;
	}
	/**
	 * Stores a snapshot and marks the layer as loaded; null clears the snapshot but leaves isBlank
	 * unchanged.
	 */
	public void setLoadedImage(PlanarImage image) {		
		if(image!=null){
			loadedImage=image.createSnapshot();
			isBlank=true;
		}
		
		else
			loadedImage=null;
	}
	/**
	 * @return the isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}
	/**
	 * @param isExpanded the isExpanded to set
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
		// Changes the icon of the arrow from the most recent getNode call.
		if(!isExpanded)
			arrow.setIcon(new ImageIcon(treeCollapsed));
		else
			arrow.setIcon(new ImageIcon(treeExpanded));
	}
	
	
	
	public static LayerData getBackGroundLayer() {
		// Returns the first layer in modelList flagged as background, or null.
		for(int i=0;i<modelList.size();i++){		
			if(((LayerData)modelList.get(i)).isBackground){
				return (LayerData)modelList.get(i);
			}
		}
		return null;
	}
	
	public static LayerData getSelectedLayer() {
		// Returns the first layer in modelList flagged as the selected node, or null.
		for(int i=0;i<modelList.size();i++){		
			if(((LayerData)modelList.get(i)).isSelectedNode()){				
				return (LayerData)modelList.get(i);
			}
		}
		return null;
	}
	/**
	 * @return the isBackground
	 */
	public boolean isBackground() {
		return isBackground;
	}
	/**
	 * @param isBackground the isBackground to set
	 */
	public void setBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}
	public PlanarImage getMaskedImage() {
		return maskedImage;
	}
	public void setMaskedImage(PlanarImage maskedImage) {
		this.maskedImage = maskedImage;
	}
	
	
	
	/**
	 * @return the isSVG
	 */
	public boolean isSVG() {
		return isSVG;
	}
	/**
	 * @param isSVG the isSVG to set
	 */
	public void setSVG(boolean isSVG) {
		this.isSVG = isSVG;
	}
	public Rectangle getTextBounds() {
		
		// Reads textPanel, which exists only after getNode has run; the height is fixed at 20.
		Rectangle rec=new Rectangle(textPanel.getX(),textPanel.getY(),textPanel.getWidth(),20);
		
		return rec;
	}
	public Rectangle getImageBounds() {
		
		return imageLabel.getBounds();
		
	}
	public int getBlue() {
		
		return b;
	}
	public void setBlue(int b1) {
		
		b=b1;
	}
	public int getGreen() {
		
		return g;
	}
	public void setGreen(int g1) {
		
		g=g1;
	}
	public int getMask() {
		
		return m;
	}
	public void setMask(int r1) {
		
		m=r1;
	}
	public int getRed() {
		
		return r;
	}
	public void setRed(int r1) {
		
		r=r1;
		
	}
	public EffectObject getEffectObject() {
		return eObj;
	}
	public void setEffectObject(EffectObject object) {
		eObj=object;
	}
	
	public PlanarImage getFadedImage() {
		PlanarImage imageToFade=null;
		PlanarImage mask=null;
		// Returns the unfaded image; the two locals are not used.
		return getOrginalImage();
		
	}
	/**
	 * Each getOrginalImage call here may rerun processImage, so this method can process the layer
	 * several times.
	 */
	public PlanarImage getFadedImage(int factor) {
		PlanarImage imageToFade=null;
		PlanarImage mask=null;
		if(getOrginalImage()==null)
			return null;
		// Images with more than three bands have their mask taken from the image itself and are
		// reduced to three bands; otherwise the layer's own mask is used.
		if(getOrginalImage().getNumBands()>3){
			mask=BetweenLayerEffects.getMask(getOrginalImage());
			imageToFade=OnLayerEffects.reduceToThreeBand(processImage());	
		}
		else{
			imageToFade=processImage();
			mask=this.getOriginalMask();
		}
		
		PlanarImage image=ThemeappJaiUtil.getFadedImage(imageToFade,factor);
				
		if(mask!=null){
			 // The mask is reapplied after fading with the soft flag set to true.
			 image=OnLayerEffects.applyMask(image,mask,true);			
		}		
		return image;
	}
	public void setImage1(PlanarImage image1) {
		this.image1=image1;
		
	}
	public boolean isSvg() {
		return isSvg;
	}
	public void setSvg(boolean isSvg) {
		this.isSvg = isSvg;
	}
	public EffectObject getChild(String effectObjectName) {
		// Name matching ignores case and returns the first match, or null; childList must not be
		// null.
		for(int i=0;i<childList.size();i++){
			EffectObject eo=(EffectObject)childList.get(i);
			if(eo.getName().equalsIgnoreCase(effectObjectName))
				return eo;
		}
		return null;
	}
	/**
	 * Starts from the loaded snapshot, so repeated calls give the same result without stacking
	 * effects; returns null when nothing is loaded.
	 */
	public PlanarImage processImage(){		
		PlanarImage tempImage=getLoadedImage();	
		if(tempImage==null)
			return null;
		// Reads isSvg, which is separate from the isSVG field. A four-band image with a mask is
		// reduced to three bands before the effects run.
		if(tempImage.getNumBands()==4&& getOriginalMask()!=null&&!isSvg){
			tempImage=OnLayerEffects.reduceToThreeBand(tempImage);
		}
		final PlanarImage mask=getOriginalMask();		
		// For example, children [Blur selected, AlphaBlending, Tint unselected] give only Blur;
		// each effect gets a new map holding itself under "EffectObject".
		for(int i=0;i<childList.size();i++){		
			EffectObject eo=(EffectObject)childList.get(i);
			// blending effects are not applied to the layer image itself
			if(eo.getName().equalsIgnoreCase("AlphaBlending")||eo.getName().equalsIgnoreCase("ChannelBlending")){}
			else{
				HashMap AttributeMap=new HashMap();
			
				AttributeMap.put("EffectObject",eo);
				if(eo.isSelected())
					tempImage=OnLayerEffects.ProcessImage(eo.getName(),tempImage,AttributeMap);
			}
		}	
		// The mask is applied last, using the SoftMask setting from the layer model's tool box.
		if(mask!=null)
			tempImage=OnLayerEffects.applyMask(tempImage,mask,LayerDialog.tree.getLayerModel().getSkinnableEntity().getToolBox().SoftMask);	
		return tempImage;
				
	}
	
}
