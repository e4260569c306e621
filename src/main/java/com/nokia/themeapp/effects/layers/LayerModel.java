/*
 * Holds and edits the layer stack of one skinnable entity's ThemeGraphic and renders its
 * composite. A constructor resolves the entity and a graphic and calls init, which sets width and
 * height, lets CreateNode load each ImageLayer's image and mask into ImageCache and build a tree
 * of LayerData nodes with EffectObject children, then fills attrMap for the editing area.
 * getAggregateImage composites the selected layers through effects, tiling, masks and blending.
 * Edits come through setAttrMap, handleEvent, AddLayer and related methods, which write into
 * ImageLayer attributes and the static LayerDialog and LayerTree state; saveThemeGrapic and the
 * static saveFiles write bitmaps and masks into the theme directory.
 */
package com.nokia.themeapp.effects.layers;

import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.creationview.animationlist.AnimationListBackend;
import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectConstants;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageObject;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeFileUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.LayerEffect;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.model.ThemeGraphicInterface;
import com.nokia.themeapp.preview.PreviewException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements EventHandler so the layer dialog's event manager can route layer and effect events to
 * handleEvent. Several fields are static (newLayer, newEffect, setNormal, graphic, initCount), so
 * every instance reads and writes the same values.
 */
public class LayerModel implements EventHandler {

	/**
	 * The entity being edited; its getRoot() is cast to S60Theme wherever the theme directory,
	 * preview or current phone is needed, so it must belong to an S60Theme.
	 */
	private SkinnableEntity entity;
	/**
	 * Root of the layer tree: its children hold one LayerData per ImageLayer, and their children
	 * hold EffectObject nodes, as either CreateNode builds them.
	 */
	private DefaultMutableTreeNode root;
	/**
	 * Map handed to the editing area through getAttrMap and RefreshEditingArea events; holds
	 * ImageObject values under "aggregate_image", "selected_layer_image" and "garbage", Integer
	 * offsets under entity_x, entity_y, image_x and image_y, and flags such as "isSvg" and
	 * "changeAggregateImage".
	 */
	private HashMap attrMap;
	/**
	 * Working ThemeGraphic that every edit writes its ImageLayer attributes into; the main init
	 * takes it from the caller, init(entity) from a clone of the entity's own graphic.
	 */
	private ThemeGraphic tg = null;
	private Layout elementLayout = null;
	/**
	 * Set only by the constructor taking a graphic and a layer name, from getFinalImage.
	 */
	private PlanarImage finalImage = null;
	/**
	 * Image of the selected layer shown apart from the aggregate; refreshed from selectedData by
	 * getAttrMap, updateModel, DeleteLayer and processSelectedLayer.
	 */
	private PlanarImage SelectedLayerImage = null;
	/**
	 * LayerData of the layer being edited. CreateNode points it at the first node it builds;
	 * getAggregateImage and getFinalImage move it to whichever node is flagged as the selected
	 * node, and updateModel, setAttribute and DeleteLayer resync it from LayerTree's selection
	 * through aMap.
	 */
	LayerData selectedData = null;
	

	/**
	 * Goes from 0 to 1 at most, because each init increments it only while it is still 0.
	 */
	static int initCount = 0;
	/**
	 * When true, adding a layer creates a new ImageLayer in tg and deleting removes it; when false
	 * the same calls only set or clear the selected flag of the existing layer named by the tree's
	 * selection.
	 */
	static boolean newLayer = true;
	/**
	 * Same switch for effects: true adds or deletes LayerEffect entries, false only toggles the
	 * selected flag of the existing one.
	 */
	static boolean newEffect = true;
	static PlanarImage image = null;
	int counter = 0;
	/**
	 * Loaded images keyed by layer name and masks keyed by layer name plus "_mask"; CreateNode,
	 * getImage and getMaskImage read it before touching disk, and saveFiles writes bitmaps from
	 * it.
	 */
	public HashMap ImageCache ;
	/**
	 * Suffix used when saveFiles builds draft file names.
	 */
	public static String string = "_draft";
	

	private int maskcounter=0;
	/**
	 * Cache key under which the PlanarImage constructors store their image; CreateNode gives that
	 * image to every layer that has no loadable file and no cache entry of its own.
	 */
	private String firstLayer = "layer1";

	/**
	 * Node name to LayerData for every node CreateNode built or AddLayer and handleEvent
	 * registered; saveThemeGrapic, updateModel and setAttribute look LayerData up here by name, so
	 * renames go through updateLayerName to keep it in step.
	 */
	private HashMap aMap = null;
	/**
	 * Set by init from the entity type; no init sets them back to false, so once true they stay
	 * true for this instance. getImage and getAggregateImage branch on them.
	 */
	boolean isSound = false;
	boolean isColour = false;

	/**
	 * Each init stores its tg here, so this static field holds the graphic of the most recently
	 * initialized model.
	 */
	static ThemeGraphic graphic = null;

	/**
	 * Target size for loading and tiling layer images: init takes them from tg's "w" and "h"
	 * attributes when present, else from the layout's W() and H().
	 */
	int width = 0;
	int height = 0;

	boolean set = true;
	/**
	 * Static switch read by setAttrMap: true loads a new filename with the plain loadImage call
	 * and caches it; false uses the "ms" scaling mode passed in attrMap and does not cache.
	 * setAttrMap sets it back to true after each path-based load.
	 */
	public static boolean setNormal = true;

	
	/**
	 * Builds a model for the component with the given id, using the layout of the theme's current
	 * phone, display and orientation, then makes every layer filename absolute against the theme
	 * directory. obj must be a SkinnableEntity whose root is an S60Theme; a ThemeAppException is
	 * printed and leaves the model partly initialized.
	 */
	public LayerModel(String id , Object obj){
		try
		{
			SkinnableEntity el = com.nokia.themeapp.browserarea.main.BrowserBackend.getEntityFromComponent(id);
			ThemeGraphic tg = el.getThemeGraphic() ;
			// Without "w" and "h", init falls back to the passed layout for width and height.
			tg.removeAttribute("w") ;
			tg.removeAttribute("h") ;
			com.nokia.themeapp.model.S60Theme theme = (com.nokia.themeapp.model.S60Theme)((com.nokia.themeapp.model.SkinnableEntity)obj).getRoot();
			init(el, tg, true , el.getLayoutInfo(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay().W(), theme.getCurrentPhoneDisplay().H(),
					theme.getCurrentOrientation()));
			
			// entity still holds el here, as set by init, so the path is el's theme directory;
			// only the next line switches the field to obj.
			String path = new String(((S60Theme)entity.getRoot()).getThemeDir());
			entity=(SkinnableEntity)obj;
			for (int i = 0; i < this.tg.getImageLayers().size() ; i++) 
			{
				ImageLayer layer = (ImageLayer) this.tg.getImageLayers().get(i);  
				// Absolute filenames are what save() detects with isAbsolute to copy a file into
				// the theme directory.
				layer.setAttribute("filename", com.nokia.themeapp.general.ThemeAppUtils.makeAbsolutePath(path, layer.getAttribute("filename"))) ;
			}
		}
			
		catch(ThemeAppException ex)
		{
			ex.printStackTrace();
		}
	}

	public LayerModel(SkinnableEntity entity, ThemeGraphic selectedTg) {

		init(entity, selectedTg);

	}

	/**
	 * Seeds ImageCache under firstLayer before init so CreateNode can give this image to layers
	 * without a loadable file; modelflag tells init whether to hand the model to the dialog tree.
	 */
	public LayerModel(PlanarImage image, SkinnableEntity entity, boolean modelflag) {

		ImageCache = new HashMap();
		ImageCache.put(firstLayer, image);
		init(entity, entity.prepareThemeGraphic(null,null, false), modelflag);
		// Overrides the selected layer image that init computed with the seeded image.
		this.SelectedLayerImage = 	image;
		attrMap.put("selected_layer_image", new ImageObject(SelectedLayerImage));

	}

	/**
	 * Same as the previous constructor, except that init always hands the model to the dialog
	 * tree.
	 */
	public LayerModel(PlanarImage image, SkinnableEntity entity) {

		ImageCache = new HashMap();
		ImageCache.put(firstLayer, image);
		init(entity, entity.prepareThemeGraphic(null,null, false));
		this.SelectedLayerImage = 	image;
		attrMap.put("selected_layer_image", new ImageObject(SelectedLayerImage));

	}

	/**
	 * Builds a model for entity from another model's cache and graphic, reprojecting the first
	 * layer's offsets from the coordinates of entity's parent into entity's own rectangle.
	 * HashMap.clone is shallow, so both models share the same cached image objects.
	 */
	public LayerModel(LayerModel model, SkinnableEntity entity) {
		this.setImageCache((HashMap)model.getImageCache().clone());
		
		try
		{
			ThemeGraphic tg = (ThemeGraphic) model.getThemeGraphic().clone();
			tg.removeAttribute("w") ;
			tg.removeAttribute("h") ;
			
			// Only the first ImageLayer is repositioned; the other layers keep their attributes.
			ImageLayer imgLayer= (ImageLayer) tg.getImageLayers().get(0);	
			
			int imageX =0;
			int imageY = 0;
			int entityX = 0;
			int entityY = 0;
			

			// Take the offset of the selected Image inside the Entity.
			if (imgLayer.getAttribute("image_x")!=null)
			{
				int x= new Integer(imgLayer.getAttribute("image_x"));;
				imageX = x;
			}

			if (imgLayer.getAttribute("image_y")!=null)
			{
				int y= new Integer(imgLayer.getAttribute("image_y"));;
				imageY = y;
			}
			// Take the offset of the selected Image inside the Entity.
			if (imgLayer.getAttribute("entity_x")!=null)
			{
				int x= new Integer(imgLayer.getAttribute("entity_x"));;
				entityX = x;
			}

			if (imgLayer.getAttribute("entity_y")!=null)
			{
				int y= new Integer(imgLayer.getAttribute("entity_y"));;
				entityY = y;
			}

			//Rectangle inside the parent
			SkinnableEntity entityParent = (SkinnableEntity)entity.getParent();
			int appX = 0;
			int appY = 0;
			int appEntityX = 0;
			int appEntityY = 0;

			int pelx = entityParent.getLayoutInfo().L();
			int pely = entityParent.getLayoutInfo().T();

			int appLeft = entity.getLayoutInfo().L();
			int appTop = entity.getLayoutInfo().T();

			// The cloned cache must hold an image under the first layer's name, since its size
			// sets imgRect.
			PlanarImage image =(PlanarImage)ImageCache.get(imgLayer.getAttribute("name"));

			Layout appLayout = entity.getLayoutInfo();
			// imgRect places the image in parent coordinates and appRect places entity relative to
			// its parent's L() and T(). Example: entity_x 10 and image_x 0 give imgRect.x 10; an
			// entity 30 right of its parent gives appRect.x 30; the overlap starts at 30, so
			// appEntityX is 0 and appX is 20, the image column at the entity's left edge.
			Rectangle imgRect =  new Rectangle(entityX- imageX, entityY-imageY, image.getWidth(), image.getHeight());
			Rectangle appRect =   new Rectangle(appLeft-pelx, appTop-pely, appLayout.W(), appLayout.H());
			
			if (imgRect.intersects(appRect))
			{
				appEntityX = Math.max(appRect.x, imgRect.x) - appRect.x;
				appEntityY =Math.max(appRect.y, imgRect.y) - appRect.y;
				appX 	=Math.max(appRect.x, imgRect.x) - imgRect.x;
				appY =Math.max(appRect.y, imgRect.y) - imgRect.y;
			}
			else
			{
				// With no overlap, the cache is replaced by a map holding only a white blank of
				// the entity's layout size under the layer name, and all four offsets stay 0.
				PlanarImage blanckImage  = ThemeappJaiUtil.getBlankImage(appLayout.W(), appLayout.H(), Color.WHITE, 255);
				HashMap map = new HashMap();
				map.put(imgLayer.getAttribute("name"),blanckImage);
				setImageCache(map);				
			}

			//Initial Offset of the image inside the parent
			

			imgLayer.setAttribute("image_x", new Integer(appX).toString()) ; 
			imgLayer.setAttribute("image_y", new Integer(appY).toString()) ; 
			imgLayer.setAttribute("entity_x", new Integer(appEntityX).toString());
			imgLayer.setAttribute("entity_y", new Integer(appEntityY).toString());
			
			String fileName = ((ImageLayer) model.getThemeGraphic().getImageLayers().get(0)).getAttribute("filename") ;
			// A non-SVG layer gets the entity identifier plus .bmp as its filename; an SVG layer
			// keeps its file and has all four offsets reset to 0.
			if (fileName == null || !fileName.endsWith(".svg"))
				imgLayer.setAttribute("filename", entity.getIdentifier() + ".bmp");
			
			if (fileName != null && fileName.endsWith(".svg")){
				imgLayer.setAttribute("image_x", new Integer(0).toString()) ; 
				imgLayer.setAttribute("image_y", new Integer(0).toString()) ; 
				imgLayer.setAttribute("entity_x", new Integer(0).toString());
				imgLayer.setAttribute("entity_y", new Integer(0).toString());	
			}
			
			// init runs after the attributes are rewritten so CreateNode loads images with the new
			// offsets; this init path does not put offsets into attrMap, hence the puts below.
			init(entity, tg); 

			if (fileName != null && fileName.endsWith(".svg")){
				attrMap.put("image_x", new Integer(0));
				attrMap.put("image_y", new Integer(0));
				attrMap.put("entity_x",new Integer(0));
				attrMap.put("entity_y",new Integer(0));
			}
			else
			{
				attrMap.put("image_x", new Integer(appX));
				attrMap.put("image_y", new Integer(appY));
				attrMap.put("entity_x",new Integer(appEntityX));
				attrMap.put("entity_y",new Integer(appEntityY)); 
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the ThemeGraphic with the data object's sequence number through
	 * AnimationListBackend, clones it and initializes from the clone; any failure is printed.
	 */
	public LayerModel(EditingAreaDataObject obj)
	{
		String thmGraphicSqId = obj.getThemeGraphicSqno();
		entity = (SkinnableEntity) obj.getEditedEntity();

		try
		{
			ThemeGraphic tg = AnimationListBackend.getThemeGraphic(entity, thmGraphicSqId);
			tg = (ThemeGraphic) tg.clone();

			init(entity, tg);
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * A null entity leaves the model uninitialized, with attrMap, tg and root all null.
	 */
	public LayerModel(SkinnableEntity entity) {
		if(entity != null)
		{
			init(entity);
		}
	}

	/**
	 * Uses the entity's own layout; any exception, including one from the layout lookup, is
	 * printed and leaves the model partly set.
	 */
	public void init(SkinnableEntity entity ,ThemeGraphic tg, boolean isModelSet) {
		try{
			init(entity , tg, isModelSet , entity.getLayoutInfo());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	


	/**
	 * Main initializer: flags sound and colour entities, builds the tree from tg with width and
	 * height in place, optionally hands the model to the dialog tree, and fills attrMap. An
	 * existing ImageCache is kept, so images seeded by a constructor are reused. Any exception is
	 * printed and leaves attrMap partly filled.
	 */
	public void init(SkinnableEntity entity ,ThemeGraphic tg, boolean isModelSet , Layout layout) {

		if(entity.isEntityType().equalsIgnoreCase("sound"))
		{
			isSound = true;
		}
		if(entity.isEntityType().equalsIgnoreCase("colour"))
		{
			isColour = true;
		}
		HashMap effecthashmap = null;
		effecthashmap = new HashMap();
		if(ImageCache == null)
		{
			ImageCache = new HashMap();
		}

		counter = 0;
		effecthashmap.put("entity_x",new Integer(0).toString()) ; 
		effecthashmap.put("entity_y",new Integer(0).toString()) ;
		effecthashmap.put("image_x",new Integer(0).toString()) ; 
		effecthashmap.put("image_y",new Integer(0).toString()) ;

		// initCount only advances once the dialog's local event manager exists.
		if(initCount == 0)
		{
			if(LayerDialog.localEventManager != null)
			{
				initCount++;
			}
		}
		this.entity = entity;
		// A fresh attrMap drops keys left by an earlier init.
		attrMap = new HashMap();

		try 
		{
			this.tg = tg ;
			graphic = this.tg;
			this.elementLayout = layout;
			// Example: a graphic with w="40" and no h on a layout whose H() is 30 gives width 40
			// and height 30.
			if (this.tg.getAttribute("w") != null)
			{
				int appw= new Integer(this.tg.getAttribute("w"));
				width = appw;

			}
			else
				width = this.elementLayout.W();

			if (this.tg.getAttribute("h") != null)
			{
				int appH= new Integer(this.tg.getAttribute("h"));
				height = appH;

			}
			else
				height = this.elementLayout.H();

			// CreateNode runs only after width and height are set, because getImage and
			// getMaskImage load and fit images to them.
			root = CreateNode(entity);
			// setModel hands this model to LayerDialog.tree, which must already exist.
			if (isModelSet)
				setModel();

			// When the only layer is the background, the tree backend adds a layer above it, and
			// the tree is marked changed and refreshed.
			if (hasBackGroundLayerOnly(root))
			{
				LayerTreeBackEnd.addLayer(LayerDialog.tree, false);
				LayerTree.setSelChanged(true);
				LayerDialog.tree.refresh();
			}

			// The aggregate includes the selected node (orig true) and may move selectedData to
			// the node flagged as selected.
			attrMap.put("aggregate_image",new ImageObject(getAggregateImage()));
			ImageLayer imgLayer = this.tg.getImageLayer(selectedData.getNodename());

			String tilingMode = imgLayer.getTile();

			// When the layer has a tile mode, the loaded image is replaced by one covering width
			// by height, while the untiled original becomes the current image again.
			PlanarImage img = selectedData.getOrginalImage();
			
			
			if (tilingMode != null)
			{
				// "tilex" scales uniformly by height over image height and then tiles; example: a
				// 10x20 image with height 40 scales by 2 to 20x40 and repeats across width.
				// "tiley" scales by the width ratio instead, and any other mode tiles the image
				// unscaled.
				if (tilingMode.equalsIgnoreCase("tilex"))
				{
					img = ThemeappJaiUtil.scale(img, (float) height/img.getHeight(), (float) height/img.getHeight(), 0.0F, 0.0F);
					img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
				}
				else
					if (tilingMode.equalsIgnoreCase("tiley"))
					{
						img = ThemeappJaiUtil.scale(img, (float) width/img.getWidth(), (float) width/img.getWidth(), 0.0F, 0.0F);
						img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
					}
					else
					{
						img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
					}
				selectedData.setLoadedImage(img);
				selectedData.setImage(selectedData.getOrginalImage());
			}

			attrMap.put("selected_layer_image",new ImageObject(img));

			// For a Part, "garbage" holds the rendered element image of its parent; for any other
			// entity the key maps to null.
			if (this.entity instanceof Part)
				attrMap.put("garbage", new ImageObject(ThemeappJaiUtil.getElementImage(this.entity.getParent())));
			else
				attrMap.put("garbage", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializer used when only the entity is known: unlike the main init it always starts a new
	 * ImageCache, clones the entity's own graphic, always hands the model to the dialog tree, and
	 * also copies the selected layer's four offsets into attrMap. Only ThemeAppException and
	 * CloneNotSupportedException are caught.
	 */
	public void init(SkinnableEntity entity) {

		if(entity.isEntityType().equalsIgnoreCase("sound"))
		{
			isSound = true;
		}
		if(entity.isEntityType().equalsIgnoreCase("colour"))
		{
			isColour = true;
		}
		HashMap effecthashmap = null;
		effecthashmap = new HashMap();
		// Starting a new cache here discards any earlier entries; getNewModel swaps in its own map
		// only after construction.
		ImageCache = new HashMap();

		counter = 0;
		effecthashmap.put("entity_x",new Integer(0).toString()) ; 
		effecthashmap.put("entity_y",new Integer(0).toString()) ;
		effecthashmap.put("image_x",new Integer(0).toString()) ; 
		effecthashmap.put("image_y",new Integer(0).toString()) ;

		if(initCount == 0)
		{
			initCount++;
		}
		this.entity = entity;
		attrMap = new HashMap();

		try 
		{
			this.tg = (ThemeGraphic) entity.getThemeGraphic().clone();

			graphic = this.tg;
			//default size of the image layer -entity size
			this.elementLayout = entity.getLayoutInfo();
			if (this.tg.getAttribute("w") != null)
			{
				int appw= new Integer(this.tg.getAttribute("w"));
				width = appw;

			}
			else
				width = this.elementLayout.W();

			if (this.tg.getAttribute("h") != null)
			{
				int appH= new Integer(this.tg.getAttribute("h"));
				height = appH;

			}
			else
				height = this.elementLayout.H();

			// tree creation for the entity.
			root = CreateNode(entity);

			setModel();

			if (hasBackGroundLayerOnly(root))
			{
				LayerTreeBackEnd.addLayer(LayerDialog.tree, false);
				LayerTree.setSelChanged(true);
				LayerDialog.tree.refresh();
			}

			attrMap.put("aggregate_image",new ImageObject(getAggregateImage()));

			ImageLayer imgLayer = this.tg.getImageLayer(selectedData.getNodename());

			String tilingMode = imgLayer.getTile();

			PlanarImage img = selectedData.getOrginalImage();

			if (tilingMode != null)
			{
				if (tilingMode.equalsIgnoreCase("tilex"))
				{
					img = ThemeappJaiUtil.scale(img, (float) height/img.getHeight(), (float) height/img.getHeight(), 0.0F, 0.0F);
					img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
				}
				else if (tilingMode.equalsIgnoreCase("tiley"))
						{
							img = ThemeappJaiUtil.scale(img, (float) width/img.getWidth(), (float) width/img.getWidth(), 0.0F, 0.0F);
							img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
						}
						else
							img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);

				selectedData.setLoadedImage(img);
				selectedData.setImage(selectedData.getOrginalImage());
			}

			attrMap.put("selected_layer_image",new ImageObject(img));
			if (this.entity instanceof Part)
				attrMap.put("garbage", new ImageObject(ThemeappJaiUtil.getElementImage(this.entity.getParent())));
			else
				attrMap.put("garbage", null);
			
			// Missing offset attributes count as 0, the same rule the offset helper applies.
			int entx = 0;
			int enty = 0;
			int imgx = 0;
			int imgy = 0;
			
			if (imgLayer.getAttribute("entity_x")!=null)
			{
				int x= new Integer(imgLayer.getAttribute("entity_x"));;
				entx = x;
			}

			if (imgLayer.getAttribute("entity_y")!=null)
			{
				int y= new Integer(imgLayer.getAttribute("entity_y"));;
				enty = y;
			}

			if (imgLayer.getAttribute("image_x")!=null)
			{
				int x= new Integer(imgLayer.getAttribute("image_x"));;
				imgx = x;
			}

			if (imgLayer.getAttribute("image_y")!=null)
			{
				int y= new Integer(imgLayer.getAttribute("image_y"));;
				imgy = y;
			}

			attrMap.put("entity_x",new Integer(entx)) ; 
			attrMap.put("entity_y",new Integer(enty)) ;
			attrMap.put("image_x",new Integer(imgx)) ; 
			attrMap.put("image_y",new Integer(imgy)) ;
		} 

		catch (ThemeAppException e) {
			e.printStackTrace();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}
	}

	public void init(SkinnableEntity entity ,ThemeGraphic tg) {
		init(entity, tg, true);
	}


	/**
	 * Holds only a tree; every other field stays null, so methods that read tg or attrMap need
	 * another setup first.
	 */
	public LayerModel(DefaultMutableTreeNode root)
	{
		this.root = root;
	}

	/**
	 * Clones the graphic, builds the tree in list order with the first layer selected, and stores
	 * the composite and the selected layer image in attrMap; errors are printed.
	 */
	public LayerModel(ThemeGraphic selectedTg, String layerName, Layout elementLayout) {
		attrMap = new HashMap();
		try {
			tg = (ThemeGraphic) selectedTg.clone();
			root = CreateNode(tg, layerName);
			finalImage = getFinalImage();
			this.elementLayout = elementLayout;
			attrMap.put("aggregate_image",new ImageObject(getAggregateImage()));
			attrMap.put("selected_layer_image",new ImageObject(SelectedLayerImage));
		} catch (ThemeAppException e) {

			e.printStackTrace();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}

	}

	public static void main(String[] args) {

	}

	/**
	 * Composites the selected layers onto a transparent ARGB canvas of the layout's W() by H().
	 * Sound and colour entities instead return tg's processed image, falling back to compositing
	 * if that throws. With orig false the node flagged as selected is left out, so the result
	 * shows only the other layers.
	 */
	public PlanarImage getAggregateImage(boolean orig) {

		if(isSound ||isColour )
			try {
				
				return tg.getProcessedImage(elementLayout, (S60Theme)entity.getRoot(), entity.isEntityType(), 
						entity.getToolBox().SoftMask,entity);

			} catch (ThemeAppException e) {
				e.printStackTrace();
			}

		PlanarImage finalImage  = null;
		int j = 0;
		BufferedImage bfImage  = null;
		PlanarImage img  = null;
		ImageLayer imgLayer = new ImageLayer();
		int selectedLayercount =1;

		bfImage = new BufferedImage(elementLayout.W(), elementLayout.H(),BufferedImage.TYPE_INT_ARGB);
		finalImage = PlanarImage.wrapRenderedImage(bfImage);
		// For a tree from CreateNode(entity), children are in reverse of tg's list order, so this
		// backwards loop visits layers in list order; each layer's result becomes the base for the
		// next.
		for (int i = root.getChildCount()-1; i>=0 ; i--)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			LayerData data = (LayerData)node.getUserObject();
			
			
			// Skipped: unselected layers, the selected node when orig is false, and layers with
			// neither a cached image nor an ApplyColor effect.
			if (data.isSelected())
			{
				if(data.isSelectedNode() && !orig)
					continue;
				
				if (ImageCache.get(data.getNodename()) == null &&  
						data.getChild("ApplyColor")==null)
				{
					continue;
				}

				selectedLayercount++;
				imgLayer = null;
				try {
					imgLayer = tg.getImageLayer(data.getNodename());
				} catch (ThemeAppException e) {

					e.printStackTrace();
				}
				int entx = 0;
				int enty = 0;
				int imgx = 0;
				int imgy = 0;

				if (imgLayer != null){
					// Take the offset of the selected Image inside the Entity.
					if (imgLayer.getAttribute("entity_x")!=null)
					{
						int x= Integer.parseInt(imgLayer.getAttribute("entity_x"));;
						entx = x;
					}

					if (imgLayer.getAttribute("entity_y")!=null)
					{
						int y= Integer.parseInt(imgLayer.getAttribute("entity_y"));;
						enty = y;
					}

					if (imgLayer.getAttribute("image_x")!=null)
					{
						int x= Integer.parseInt(imgLayer.getAttribute("image_x"));;
						imgx = x;
					}

					if (imgLayer.getAttribute("image_y")!=null)
					{
						int y= Integer.parseInt(imgLayer.getAttribute("image_y"));;
						imgy = y;
					}

				}

				// The loaded image may be the tiled one init stored; it is null for a layer whose
				// only content is ApplyColor.
				img = data.getLoadedImage();

				if (img == null &&  
						data.getChild("ApplyColor")==null)
				{
					continue;
				}
				// Each selected effect in the child list gets the base as SOURCE1, the layer image
				// as SOURCE2, the opacity, and X/Y as entity minus image offset; example: entity_x
				// 10 and image_x 4 give X 6. BlendMode carries the "m" attribute of a
				// ChannelBlending or AlphaBlending effect and is null for others.
				for (j=0;j < data.getChildList().size(); j++)
				{
					EffectObject eb = (EffectObject)data.getChildList().get(j);
					HashMap map = new HashMap();	
					map.put("EffectObject",eb);
					map.put("LAYOUT",elementLayout);
					map.put(EffectConstants.SOURCE2,img);
					map.put(EffectConstants.SOURCE1,finalImage);
					map.put("opacity", new Integer(data.getOpacity()));
					map.put("X", new Integer(entx - imgx));
					map.put("Y", new Integer(enty - imgy));

					String blendMode=null;

					if (eb.getName().equalsIgnoreCase("ChannelBlending"))
					{
						blendMode = (String)(eb).getAttributeValue("m");

					}
					else if (eb.getName().equalsIgnoreCase("AlphaBlending"))
					{
						blendMode = (String)(eb).getAttributeValue("m");
					}
					map.put("BlendMode", blendMode);

					map.put("LAYOUT",elementLayout);
					map.put("LayerData",data);

					//Default Blending in presence of Effects
					if (data.getEffectName() == null)
						data.setEffectName("Normal");

					if (eb.isSelected())
					{
						//on layers Effects.
						img =  OnLayerEffects.ProcessImage(eb.getName(), img, map);
					}
				}


				// imgLayer must have been found above; a failed lookup leaves it null here.
				String tilingMode = imgLayer.getTile();

				if (tilingMode != null)
				{
					if (tilingMode.equalsIgnoreCase("tilex"))
					{
						img = ThemeappJaiUtil.scale(img, (float) height/img.getHeight(), (float) height/img.getHeight(), 0.0F, 0.0F);
						img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
					}
					else if (tilingMode.equalsIgnoreCase("tiley"))
					{
						img = ThemeappJaiUtil.scale(img, (float) width/img.getWidth(), (float) width/img.getWidth(), 0.0F, 0.0F);
						img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
					}
					else
						img = ThemeappJaiUtil.TileImage(img, 0, 0, width,height);
				}
				//if the image has a mask, apply it
				if (data.getOriginalMask() != null)
				{
					img  = OnLayerEffects.applyMask(img, data.getOriginalMask(), entity.getToolBox().SoftMask);
				}

				if (data.isSelectedNode())
					selectedData = data;


				//Check for the blending mode
				{
					//If there is no Channel Blending or Alpha Blending that is the conditon for Normal 
					if (imgLayer.getLayerEffects("ChannelBlending") == null &&
							imgLayer.getLayerEffects("AlphaBlending") == null  )
					{
						// Neither ChannelBlending nor AlphaBlending on the layer: plain Normal
						// blending over the base.
						img =  processNormal(img, finalImage,data, entx, enty, imgx, imgy);
					}
					else
						if (imgLayer.getLayerEffects("ChannelBlending")!= null &&
								!imgLayer.getLayerEffects("ChannelBlending").isSelected() ||
								imgLayer.getLayerEffects("AlphaBlending")!= null &&
								!imgLayer.getLayerEffects("AlphaBlending").isSelected()
								)
						{
							//channel effect present and turned off.
							img =  processNormal(img, finalImage,data, entx, enty, imgx, imgy);
						}

					// With a selected ChannelBlending or AlphaBlending, img comes straight from
					// the effect loop, which already received the base as SOURCE1, and becomes the
					// new base unchanged.
					finalImage = img;

					img.getColorModel();
					EffectObject.getEffect("ChannelBlending");
				}
			}
		}

		Graphics2D g =(Graphics2D)bfImage.getGraphics();	
		return finalImage;
	}

	/**
	 * Blends img over finalImage with the "Normal" between-layer effect, passing the same opacity
	 * and X/Y offset as the effect loop plus "default" true; a null effect name on the layer is
	 * set to Normal first.
	 */
	private PlanarImage processNormal(PlanarImage img,PlanarImage finalImage, 
			LayerData data, int entx, int enty, int imgx,int imgy)
	{
		HashMap map = new HashMap();


		map.put(EffectConstants.SOURCE2,img);
		map.put(EffectConstants.SOURCE1,finalImage);
		map.put("opacity", new Integer(data.getOpacity()));
		map.put("X", new Integer(entx - imgx));
		map.put("Y", new Integer(enty - imgy));
		map.put("default", new Boolean(true));
		map.put("LayerData", data);
		map.put("LAYOUT",elementLayout);

		if (data.getEffectName() == null)
			data.setEffectName("Normal");

		img =  BetweenLayerEffects.ProcessImage("Normal", map);
		return img;
	}

	/**
	 * Builds the layer tree from tg for the entity's theme directory, walking ImageLayers from
	 * last to first so the first tree child is the last list entry; that node becomes the default
	 * selection and is marked as background. aMap is rebuilt here, with every layer's LayerData
	 * registered by name.
	 */
	public DefaultMutableTreeNode CreateNode(SkinnableEntity entityE) throws ThemeAppException
	{
		DefaultMutableTreeNode rootH = new DefaultMutableTreeNode(new LayerData("Root",null,null, false, false));

		aMap = new HashMap();
		S60Theme s6t = ((S60Theme)entityE.getRoot());
		List layers = tg.getImageLayers();
		ImageLayer imgLayer = null;
		int indx = 0;

		for (int i = layers.size() -1; i>=0; i-- )
		{
			imgLayer = (ImageLayer)layers.get(i);
			// Unnamed layers get Layer0, Layer1 and so on, counting only the unnamed ones; names
			// must be unique because aMap and ImageCache are keyed by them.
			if (imgLayer.getAttribute("name") == null)
			{
				imgLayer.setAttribute("name","Layer"+indx++);
			}


			List li = imgLayer.getLayerEffects();


			ArrayList chList = new ArrayList();

			String imgdir  = s6t.getThemeDir();
			PlanarImage p = getImage(imgdir, imgLayer);
			LayerData data  = new LayerData(imgLayer.getAttribute("name"),p,
					getMaskImage(imgdir, imgLayer), false, false);

			data.setOrginalImage(p);

			//When there is no nodename, generate it from the hashcode
			if (data.getNodename()== null)
			{
				data.setNodename("Layer"+data.hashCode());
				imgLayer.setAttribute("name","Layer"+data.hashCode());
			}

			// Without a loadable file, the layer takes its own cached image or else the firstLayer
			// image; the found image becomes its original, loaded and current image and is cached
			// under the layer's own name.
			if (p == null)
			{
				String a = data.getNodename();
				PlanarImage pImage = null;
				if (ImageCache.get(a) == null)
				{
					a = firstLayer;
				}
				pImage = (PlanarImage)ImageCache.get(a); 


				if (pImage != null)
				{
					data.setImage(pImage);
					data.setOrginalImage(pImage);
					data.setLoadedImage(pImage);

					if (pImage != null)
						if (data.getNodename() != null)
							ImageCache.put(data.getNodename(),pImage); 
				}

			}

			String fname = imgLayer.getAttribute("filename");

			if (fname != null)
			{
				// Only the text after the last dot decides SVG; a name with no dot is compared
				// whole.
				String type = fname.substring(fname.lastIndexOf('.') + 1,fname.length());
				//SVG Image
				if ( type.equalsIgnoreCase("svg"))
					data.setSvg(true);
			}

			aMap.put(data.getNodename(), data);

			// The effect name ends up as the layer's in-between effect, which may be null; the
			// compositing methods default a null name to Normal.
			data.setEffectName("Normal");
			data.setEffectObject(EffectObject.getEffect("ChannelBlending"));
			data.setEffectName(imgLayer.getInBetweenEffect());

			if (imgLayer.isSelected())
				data.setSelected(true);
			else
				data.setSelected(false);

			if (li.size() > 0 )
				data.setHasEffects(true);

			// The first iteration, which is the last ImageLayer, becomes the selected node and the
			// background node, and its filename goes into attrMap.
			if ( i == layers.size() -1)
			{
				selectedData =  data;		// for the first node that is the default selected node.
				data.setSelectedNode(true);
				data.setBackground(true);
				attrMap.put("filename", imgLayer.getAttribute("filename"));
			}

			DefaultMutableTreeNode dataNode = new DefaultMutableTreeNode(data);

			// A layer with an image gets an ApplyGraphics node as its first tree child; it is not
			// added to chList, so compositing, which walks the child list, never runs it.
			if (imgLayer.hasImage())
			{
				EffectObject eb = EffectObject.getEffect("ApplyGraphics");
				DefaultMutableTreeNode effectLayerNode = new DefaultMutableTreeNode(eb);
				dataNode.add(effectLayerNode);
				data.setHasEffects(true);
			}

			List ef = imgLayer.getLayerEffects();

			for (int j=0; j < ef.size() ; j++)
			{

				LayerEffect le = (LayerEffect)ef.get(j);

				// Each LayerEffect becomes a clone of the registered EffectObject with its UI
				// values taken from the effect's attributes; the selected flag is copied only when
				// true, otherwise the clone keeps its own.
				EffectObject eb = EffectObject.get(le.getAttribute("name"));
				
				eb = eb.Clone();
				updateEffectObject(le, eb);
				
				
				if (le.isSelected())
					eb.setSelected(true);
				
				chList.add(eb);
				DefaultMutableTreeNode effectLayerNode = new DefaultMutableTreeNode(eb);
				dataNode.add(effectLayerNode);
			}

			data.setChildList(chList);

			// The current image has the non-blending layer effects applied regardless of their
			// selected flag; the loaded image stays unprocessed.
			PlanarImage image = processImage(data.getLoadedImage(), ef);
			data.setImage(image);
			// A layer with no image and no cache entry is marked not blank.
			if (!imgLayer.hasImage())
				if (ImageCache.get(data.getNodename()) == null)
					data.setBlank(false);

			if (data.isSelectedNode())
			{
				int entx = 0;
				int enty = 0;
				int imgx = 0;
				int imgy = 0;

				if (imgLayer.getAttribute("entity_x")!=null)
				{
					int x= Integer.parseInt(imgLayer.getAttribute("entity_x"));;
					entx = x;
				}

				if (imgLayer.getAttribute("entity_y")!=null)
				{
					int y= Integer.parseInt(imgLayer.getAttribute("entity_y"));;
					enty = y;
				}

				if (imgLayer.getAttribute("image_x")!=null)
				{
					int x= Integer.parseInt(imgLayer.getAttribute("image_x"));;
					imgx = x;
				}

				if (imgLayer.getAttribute("image_y")!=null)
				{
					int y= Integer.parseInt(imgLayer.getAttribute("image_y"));;
					imgy = y;
				}


			}
			rootH.add(dataNode);
		}
		return rootH;
	}


	

	/**
	 * Copies each attribute the LayerEffect holds into the matching UI map's "value"; keys the
	 * effect lacks keep their current UI value.
	 */
	private void updateEffectObject(LayerEffect le, EffectObject eb) 
	{
		HashMap uiMap = null;
		
		for (String key : (Set<String>) eb.getUiAttributesMap().keySet())
		{
			uiMap = (HashMap)eb.getUiAttributesMap().get(key);
			if (le.getAttribute(key) != null)
			{
				uiMap.put("value", le.getAttribute(key));
				
			}
				
		}
	}

	//For OnLayerEffects
	private PlanarImage processImage(PlanarImage img, List ef)
	{
		LayerEffect le = null;
		for (int j=0; j < ef.size() ; j++)
		{
			le = (LayerEffect)ef.get(j);
			HashMap map = new HashMap();
			map.put("EffectObject",le);
			//on Layers Effects
			if (!le.getAttribute("name").equalsIgnoreCase("ChannelBlending") &&
					!le.getAttribute("name").equalsIgnoreCase("AlphaBlending") )
			{
				img = OnLayerEffects.ProcessImage(le.getAttribute("name"), img, map);					
			}
		}
		return img;
	}

	/**
	 * True only when the tree has exactly one child and tg's first ImageLayer is a background;
	 * with one layer that is the same layer CreateNode marked as background. A lookup error counts
	 * as false.
	 */
	public boolean hasBackGroundLayerOnly(DefaultMutableTreeNode root)
	{
		ImageLayer imgLayer;
		try {
			
			if (root.getChildCount()== 1)
			{
				imgLayer = (ImageLayer) tg.getImageLayers().get(0);

				if(imgLayer.isBackground())
					return true;
			}
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}

		return false;

	}
	//For OnLayerEffects
	private PlanarImage processImage(List ef,PlanarImage img)
	{
		for (int j=0; j < ef.size() ; j++)
		{
			EffectObject le = (EffectObject)ef.get(j);
			HashMap map = new HashMap();
			map.put("EffectObject",le);

			{
				if (le.isSelected())
					img =  OnLayerEffects.ProcessImage(le.getName(), img, map);					
			}
		}
		return img;
	}

	/**
	 * Simpler tree build: layers in list order, the first one selected, no cache fallback for
	 * missing files, and effects taken from the registry without cloning or copying attribute
	 * values.
	 */
	private DefaultMutableTreeNode CreateNode(ThemeGraphic tg, String layerName) throws ThemeAppException
	{
		DefaultMutableTreeNode rootH = new DefaultMutableTreeNode(new LayerData("Root",null,null, false, false));
		S60Theme s6t = ((S60Theme)entity.getRoot());
		List li  = tg.getImageLayers();
		ImageLayer imgLayer = null;


		for (int i = 0; i < li.size(); i++ )
		{
			imgLayer = (ImageLayer)li.get(i);

			List layerEffects = imgLayer.getLayerEffects();


			ArrayList chList = new ArrayList();

			LayerData data  = new LayerData(imgLayer.getAttribute("name"),getImage(s6t.getThemeDir(), imgLayer),
					getMaskImage(s6t.getThemeDir(), imgLayer), false, false);

			data.setEffectName(imgLayer.getInBetweenEffect());

			if (layerEffects.size() > 0 )
				data.setHasEffects(true);
			if ( i == 0)
			{
				selectedData =  data;
				data.setSelectedNode(true);
			}

			DefaultMutableTreeNode dataNode = new DefaultMutableTreeNode(data);


			for (int j=0; j < layerEffects.size() ; j++)
			{

				LayerEffect le = (LayerEffect)layerEffects.get(j);

				EffectObject eb = EffectObject.getEffect(le.getAttribute("name"));
				chList.add(eb);
				DefaultMutableTreeNode effectLayerNode = new DefaultMutableTreeNode(eb);
				dataNode.add(effectLayerNode);
			}

			data.setChildList(chList);

			rootH.add(dataNode);
		}

		return rootH;
	}

	/**
	 * Loads one layer's image at width by height, consulting ImageCache first. A background layer
	 * takes the theme preview's background image for the entity; if the preview throws, the file
	 * path below is tried. Returns null when the filename attribute is missing, the resolved file
	 * does not exist, or the entity is a sound entity.
	 */
	private PlanarImage getImage(String imgDir, ImageLayer imgLayer)
	{

		PlanarImage p = null;
		String nodename = null;

		if (imgDir == null)
			imgDir = "../data/skinsdir/BaseGraphics";

		S60Theme s6t = ((S60Theme)entity.getRoot());
		String fileName = "";

		if (imgLayer.isBackground())
		{
			try {
				p =s6t.getThemePreview().getBackgroundLayerImage(null,null,null, entity.getIdentifier());
				nodename = imgLayer.getAttribute("name");
				ImageCache.put(nodename,p); 
				return p;
			} catch (PreviewException e) {

				e.printStackTrace();
			}
		}

		if (imgLayer.getAttribute("filename") == null)
			return null;
		fileName = imgLayer.getFileName(s6t);

		if (fileName == null)
			return null;			

		if (!(new File(fileName)).exists())
			return null;

		String type = fileName.substring(fileName.lastIndexOf('.') + 1,fileName.length());

		// A cached image under the layer name is returned without reloading, except for SVG files,
		// which are loaded and refit on every call.
		if (imgLayer.getAttribute("name") != null)
		{
			nodename = imgLayer.getAttribute("name");
			//If the image is cached it is not loaded again
			if (ImageCache.containsKey(nodename) && !fileName.endsWith(".svg"))
			{
				return (PlanarImage)ImageCache.get(nodename);
			}
		}

		if (fileName != null && (new File(fileName)).exists())
		{
		}
		else
			return p;

		if(isSound && !isColour)
			return p;

		try 
		{
			int x = 0;
			int y = 0;
			// Take the offset of the selected Image inside the Entity.
			if (imgLayer.getAttribute("image_x")!=null)
			{
				int app= new Integer(imgLayer.getAttribute("image_x"));;
				x = app;
			}

			if (imgLayer.getAttribute("image_y")!=null)
			{
				int app= new Integer(imgLayer.getAttribute("image_y"));;
				y = app;
			}
			// First load at width by height; multipleLayersSupport picks the last loadImage
			// argument, and the refit below uses the same flag.
			if (entity.getToolBox().multipleLayersSupport)
				p = ThemeappJaiUtil.loadImage(fileName,width,height,true);
			else
				p = ThemeappJaiUtil.loadImage(fileName,width,height,false);

			String tiling =imgLayer.getTile();

			// Only an image with no offset and no tiling is reloaded to fit the region its save cut
			// (ImageLayer.fitSize). A "Stretch" or empty "ms" stretches the image; any other value
			// keeps the aspect ratio (the fifth loadImage argument, as setAttrMap shows for
			// "WithAspectRatio").
			if (x == 0 && y ==0 && tiling ==null)
			{
				Dimension fit = imgLayer.fitSize(fileName, width, height);
				float scaleX =(float)(width*1.0/p.getWidth());
				float scaleY = (float)(height*1.0/p.getHeight());

				String appString = imgLayer.getAttribute("ms");

				if(appString == null || appString.length() == 0)
				{
					if (entity.getToolBox().multipleLayersSupport)
						p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,false,true);
					else
						p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,false,false);
				}
				else
				{
					if (entity.getToolBox().multipleLayersSupport)
					{
						if (appString.equalsIgnoreCase("Stretch"))
							p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,false,true);
						else
							p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,true,true);
					}
					else
					{
						if (appString.equalsIgnoreCase("Stretch"))
							p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,false,false);
						else
							p = ThemeappJaiUtil.loadImage(fileName,fit.width,fit.height,true,true,false);
					}

				}
			}

			// The possibly refit image is cached under the layer name, so later CreateNode or
			// getImage calls skip the disk.
			if (nodename != null)
				ImageCache.put(nodename,p);


			if(isSound)	
				return ThemeappJaiUtil.getImageForSoundFile(type);

			// For a colour entity the loaded file is replaced by tg's processed colour image; if
			// that throws, the file image is returned.
			if(isColour)	
			{
				try {

					p = tg.getProcessedImage(elementLayout, (S60Theme)entity.getRoot(), "colour", 
							entity.getToolBox().SoftMask,entity);

				} catch (ThemeAppException e) {
					e.printStackTrace();
				}
			}

			return p;
		} 
		catch (Exception e) 
		{
			// Any failure while loading returns the image reached so far, which may be null.
			e.printStackTrace();
			return p;
		}
	}

	/**
	 * Loads a layer's mask like getImage: null when the layer has neither softmask nor hardmask,
	 * the cached "_mask" entry when present, otherwise the file getMaskFileName names for the
	 * toolbox's mask mode, refit to fitSize when the layer has no offset and no tiling. A missing
	 * file returns null.
	 */
	private PlanarImage getMaskImage(String imgdir, ImageLayer imgLayer)
	{
		PlanarImage p = null;
		String nodename = null;
		if (imgdir == null)
			imgdir = "../data/skinsdir/BaseGraphics";

		String maskFileName = null;

		if (imgLayer.getAttribute("softmask") == null && imgLayer.getAttribute("hardmask") == null)
			return null;

		S60Theme s6t = ((S60Theme)entity.getRoot());

		maskFileName = imgLayer.getMaskFileName((S60Theme)entity.getRoot(), entity.getToolBox().SoftMask);		
		nodename = null;

		if (imgLayer.getAttribute("name") != null)
		{

			nodename = imgLayer.getAttribute("name")+"_mask";
			if (ImageCache.containsKey(nodename))
			{
				return (PlanarImage)ImageCache.get(nodename);
			}

		}

		try {

			if (maskFileName != null &&(new File(maskFileName)).exists())
			{
				if (entity.getToolBox().multipleLayersSupport)
					p = ThemeappJaiUtil.loadImage(maskFileName,width,height,false);
				else
					p = ThemeappJaiUtil.loadImage(maskFileName,width,height,false);
			}

			int x = 0;
			int y = 0;
			// Take the offset of the selected Image inside the Entity.
			if (imgLayer.getAttribute("image_x")!=null)
			{
				int app= new Integer(imgLayer.getAttribute("image_x"));;
				x = app;
			}

			if (imgLayer.getAttribute("image_y")!=null)
			{
				int app= new Integer(imgLayer.getAttribute("image_y"));;
				y = app;
			}

			if (p != null)
			{
				String tiling =imgLayer.getTile();
				if (x == 0 && y ==0 && tiling ==null)
				{
					Dimension fit = imgLayer.fitSize(maskFileName, width, height);

					float scaleX =(float)(width*1.0/p.getWidth());
					float scaleY = (float)(height*1.0/p.getHeight());

					String appString = imgLayer.getAttribute("ms");

					if(appString == null || appString.length() == 0)
						p = ThemeappJaiUtil.loadImage(maskFileName,fit.width,fit.height,true,false,false);
					else
					{
						if (appString.equalsIgnoreCase("Stretch"))
						{
							p = ThemeappJaiUtil.loadImage(maskFileName,fit.width,fit.height,true,false,false);
						}
						else
						{
							p = ThemeappJaiUtil.loadImage(maskFileName,fit.width,fit.height,true,true,false);
						}

					}
				}

				if (nodename != null)
					ImageCache.put(nodename,p);

				return p;	

			}

		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 

		return p;
	}

	/**
	 * Composites selected layers in tree order through each layer's between-layer effect and
	 * returns processSelectedLayer(selectedData). On-layer effects overwrite the layer's original
	 * image with each result. A tree with a single child returns
	 * BetweenLayerEffects.getMaskedImage() straight after blending that layer.
	 */
	public PlanarImage getFinalImage() throws ThemeAppException
	{
		PlanarImage finalImage  = null;
		int j = 0;
		BufferedImage bfImage  = null;
		PlanarImage img = null;
		PlanarImage mask = null;
		ImageLayer imgLayer = null;
		mask = null;

		bfImage = new BufferedImage(elementLayout.W(), elementLayout.H(),BufferedImage.TYPE_INT_ARGB);
		finalImage = PlanarImage.wrapRenderedImage(bfImage);
		int maskCount = 0;

		for (int i = 0; i <root.getChildCount() ; i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			LayerData data = (LayerData)node.getUserObject();
			if (data.isSelected())
			{
			}

			else
				continue;

			imgLayer = null;
			if (data != null)
			{
				try {
					if (data.getNodename() != null)
						imgLayer = tg.getImageLayer(data.getNodename());
				} catch (ThemeAppException e) {

					e.printStackTrace();
				}
			}
			else continue;

			//Entity position and image position - used for the fading
			int entx = 0;
			int enty = 0;
			int imgx = 0;
			int imgy = 0;

			if (imgLayer != null){
				// Keep the address of the element for the selected layer for Further use
				if (imgLayer.getAttribute("entity_x")!=null)
				{
					int app= Integer.parseInt(imgLayer.getAttribute("entity_x"));;
					entx = app;
				}

				if (imgLayer.getAttribute("entity_y")!=null)
				{
					int app= Integer.parseInt(imgLayer.getAttribute("entity_y"));;
					enty = app;
				}

				if (imgLayer.getAttribute("image_x")!=null)
				{
					int app= Integer.parseInt(imgLayer.getAttribute("image_x"));;
					imgx = app;
				}

				if (imgLayer.getAttribute("image_y")!=null)
				{
					int app= Integer.parseInt(imgLayer.getAttribute("image_y"));;
					imgy = app;
				}
			}
			img = data.getLoadedImage();

			if (img != null)
			{
				for (j=0;j < data.getChildList().size(); j++)
				{
					EffectObject eb = (EffectObject)data.getChildList().get(j);
					HashMap map = new HashMap();	
					map.put("EffectObject",eb);
					//on Layers Effects
					if (eb.isSelected())
					{
						img =  OnLayerEffects.ProcessImage(eb.getName(), img, map);					
						data.setOrginalImage(img);
					}
				}

				if (data.getOriginalMask() != null)
				{
					// maskCount records whether a mask was already applied: the first masked layer
					// gets applyMask directly, retried with applyMaskOnImage when the result has
					// no color model; later masks are added into BetweenLayerEffects' mask image
					// through createMaskImage.
					if (maskCount == 0)
					{
						PlanarImage img1  = OnLayerEffects.applyMask(img, data.getOriginalMask() , entity.getToolBox().SoftMask);
						if (img1.getColorModel() == null)
							img1  = ThemeappJaiUtil.applyMaskOnImage(img, data.getOriginalMask() , entity.getToolBox().SoftMask);
						img = img1;
						maskCount  = 1;
						data.setOrginalImage(img);
					}
					else
						if (maskCount != 0)
						{
							//a further mask is combined with the existing one
							mask = BetweenLayerEffects.getMaskImage();
							if (data.getOriginalMask() != null)
								mask = createMaskImage(mask, data.getOriginalMask(),
										elementLayout.W(), elementLayout.H(), entx - imgx, enty - imgy);
						}
				}

				if (data.isSelectedNode())
				{
					selectedData = data;
				}

				HashMap map = new HashMap();
				map.put(EffectConstants.SOURCE2,img);
				map.put(EffectConstants.SOURCE1,finalImage);
				map.put("opacity", new Integer(data.getOpacity()));
				map.put("X", new Integer(entx - imgx));
				map.put("Y", new Integer(enty - imgy));
				map.put("LayerData", data);

				//Default Blending in presence of Effects
				if (data.getEffectName() == null)
					data.setEffectName("Normal");

				// The layer's effect name picks the between-layer effect; a null name has just
				// been defaulted to Normal.
				finalImage = BetweenLayerEffects.ProcessImage(data.getEffectName(), map);
				if (root.getChildCount() == 1)
				{
					selectedData = data;
					SelectedLayerImage = data.getFadedImage();
					return BetweenLayerEffects.getMaskedImage();
				}
			}
		}

		//----Masking the image keeping the original image intact.

		finalImage = CropImage(finalImage, 0, 0,finalImage.getWidth(),finalImage.getHeight());

		Graphics2D g =(Graphics2D)bfImage.getGraphics();

		PlanarImage maskedImage = null;

		if (mask != null)
		{
			maskedImage  = OnLayerEffects.applyMask(finalImage, mask, entity.getToolBox().SoftMask);
		}

		if (maskedImage != null)
		{
			if (maskedImage.getColorModel() == null)
				ThemeappJaiUtil.applyMaskOnImage(finalImage, mask, entity.getToolBox().SoftMask);
			finalImage = maskedImage;
		}

		return processSelectedLayer(selectedData);

	}

	/**
	 * Wraps the JAI "crop" operation; the result keeps the region's coordinates rather than moving
	 * to the origin.
	 */
	private static PlanarImage CropImage(PlanarImage cpimg,int x ,int y ,int w, int h)
	{
		PlanarImage simage = cpimg;
		ParameterBlock pb = new ParameterBlock();
		pb.add((float)x);
		pb.add((float)y);
		pb.add((float)w);
		pb.add((float)h);
		pb.addSource(simage);
		PlanarImage image = JAI.create("crop", pb, null);
		return image;

	}

	/**
	 * Draws the selected layer's original image and the aggregate into one canvas large enough for
	 * both, aggregate drawn last. Example: entity_x 10, image_x 4 give offset 6, so the layer goes
	 * at x 6 and the aggregate at 0; entity_x 2, image_x 8 give -6, so the layer goes at 0 and the
	 * aggregate at 6. The aggregate alone is returned when data is null, unselected, unnamed or
	 * has no original image.
	 */
	public PlanarImage processSelectedLayer(LayerData data)
	{
		//Aggregate Image
		PlanarImage AggregateImage = getAggregateImage();

		if (data == null)
			return AggregateImage;

		if (data.isSelected())
		{
		}
		else
			return AggregateImage;

		if (data.getNodename()== null)
			return AggregateImage;

		PlanarImage original  = data.getOrginalImage();

		if (original == null)
			return AggregateImage;

		//SelectedLayerImage will reflect the Image Without Aggregate
		if (data.getOrginalImage() != null)
			SelectedLayerImage = data.getFadedImage();

		data.getOriginalMask();

		int x = 0;
		int y = 0;

		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(data.getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}

		int entx = 0;
		int enty = 0;
		int imgx = 0;
		int imgy = 0;

		if (imgLayer != null){
			// Keep the address of the element for the selected layer for Further use
			if (imgLayer.getAttribute("entity_x")!=null)
			{
				int app= Integer.parseInt(imgLayer.getAttribute("entity_x"));;
				entx = app;
			}

			if (imgLayer.getAttribute("entity_y")!=null)
			{
				int app= Integer.parseInt(imgLayer.getAttribute("entity_y"));;
				enty = app;
			}

			if (imgLayer.getAttribute("image_x")!=null)
			{
				int app= Integer.parseInt(imgLayer.getAttribute("image_x"));;
				imgx = app;
			}

			if (imgLayer.getAttribute("image_y")!=null)
			{
				int app= Integer.parseInt(imgLayer.getAttribute("image_y"));;
				imgy = app;
			}
		}

		// x and y are the distances between the layer and entity origins, used to place the layer
		// inside the union below.
		x = Math.abs(entx - imgx);
		y = Math.abs(enty - imgy);

		Rectangle r = new Rectangle(0,0,AggregateImage.getWidth(),AggregateImage.getHeight());
		Rectangle r1 = new Rectangle(x,y,original.getWidth(),original.getHeight());
		// Example: a 100x80 aggregate and a 50x50 layer at (60,40) give a 110x90 canvas.
		Rectangle u = r.union(r1);

		int w = u.width;
		int h = u.height;

		AggregateImage.getBounds();
		original.getBounds();


		int gapWidth = w- AggregateImage.getWidth();
		int gapHeight = h- AggregateImage.getHeight();

		BufferedImage im = new BufferedImage(w, h,BufferedImage.TYPE_INT_ARGB);

		Graphics2D g=(Graphics2D)im.getGraphics();

		// The offset is also published through ImageObject's static setX and setY.
		ImageObject.setX(x);
		ImageObject.setY(y);

		data.getNodename();
		int wos = 0;
		int hos = 0;
		
		int ydelta = y, xdelta = x;
		if	(entx - imgx >=0)
		{
			xdelta = 0;
			wos = entx - imgx;
		}
		
		if (enty - imgy >=0){
			
			ydelta = 0;
			hos = enty - imgy;
		}
		// attrMap receives the offsets read from the layer, keeping the editing area in step with
		// tg.
		attrMap.put("entity_x",new Integer(entx)) ; 
		attrMap.put("entity_y",new Integer(enty)) ;
		attrMap.put("image_x",new Integer(imgx)) ; 
		attrMap.put("image_y",new Integer(imgy)) ;

		
		
		PlanarImage orig  = null;
		orig = original;
		
		PlanarImage AggregateImage12 = AggregateImage;
		// The aggregate is converted to byte samples before drawing; it is drawn only if the
		// converted image has a color model, and the layer only if both images do.
		AggregateImage12 = OnLayerEffects.ConvertColorModel(AggregateImage12, DataBuffer.TYPE_BYTE);

		if (orig.getColorModel()!= null && 
				AggregateImage12.getColorModel() != null && 
				original.getColorModel() != null)
		{
			g.drawRenderedImage(orig, AffineTransform.getTranslateInstance(wos,hos));
		}

		if (AggregateImage12.getColorModel() != null)
			g.drawRenderedImage(AggregateImage12, AffineTransform.getTranslateInstance(xdelta,ydelta));

	return PlanarImage.wrapRenderedImage(im);

	}





	private PlanarImage applyOpacity(PlanarImage finalImage2, Rectangle r) {
		PlanarImage new1 = null;
		return new1;

	}

	public SkinnableEntity getSkinnableEntity() {

		return this.entity;
	}

	/**
	 * Rebuilds the tree for the new entity with the current tg, width and height; CreateNode also
	 * rebuilds aMap and resets selectedData.
	 */
	public void setSkinnableEntity(SkinnableEntity entity) {
		this.entity = entity;
		try {
			root = CreateNode(entity);
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultMutableTreeNode root) {
		this.root = root;
	}

	/**
	 * Refreshes "selected_layer_image" from selectedData's original image and returns attrMap
	 * itself, so callers see later changes to it.
	 */
	public HashMap getAttrMap() {

		if( selectedData != null)
			this.SelectedLayerImage = selectedData.getOrginalImage();


		attrMap.put("selected_layer_image",new ImageObject(SelectedLayerImage));
		return attrMap;
	}

	/**
	 * Uses selectedData's faded image instead, so an opacity change shows; selectedData must be
	 * set.
	 */
	public HashMap getAttrMap(int opacity) {

		//for opacity change, put a new image that is faded. 
		this.SelectedLayerImage = selectedData.getFadedImage();
		attrMap.put("selected_layer_image",new ImageObject(SelectedLayerImage));
		return attrMap;
	}

	/**
	 * Writes the editing area's changes for the selected layer back into its ImageLayer and
	 * LayerData, then merges the map into attrMap. The four offsets must be Integer values.
	 * "filename" may be a PlanarImage, used directly and cached, or a path, which is loaded;
	 * "mask" may be null, which removes the mask, a PlanarImage or a path. Each case raises
	 * RefreshDialog with ENABLED or Mask flags.
	 */
	public void setAttrMap(HashMap attrMap) {

		if (attrMap == null)
			return;

		ImageLayer ilayer = null;

		try {
			ilayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {
				e.printStackTrace();
		}

		ilayer.setAttribute("entity_x", ((Integer)attrMap.get("entity_x")).toString());
		ilayer.setAttribute("entity_y",((Integer)attrMap.get("entity_y")).toString());
		ilayer.setAttribute("image_x",((Integer)attrMap.get("image_x")).toString());
		ilayer.setAttribute("image_y",((Integer)attrMap.get("image_y")).toString());
		// in_effect stores the layer's between-layer effect name.
		ilayer.setAttribute("in_effect",selectedData.getEffectName());

		updateLayerEffects(ilayer);

		S60Theme s6t = ((S60Theme)entity.getRoot());

		if (attrMap.get("filename") != null)
		{
			if (attrMap.get("filename") instanceof PlanarImage)
			{
				selectedData.setImage((PlanarImage)attrMap.get("filename"));
				selectedData.setLoadedImage((PlanarImage)attrMap.get("filename"));
				ImageCache.put(selectedData.getNodename(),(PlanarImage)attrMap.get("filename")); 
			}
			else
			{
				PlanarImage p = null;

				try {
					int x = 0;
					int y = 0;
					// Take the offset of the selected Image inside the Entity.
					if (ilayer.getAttribute("image_x")!=null)
					{
						x = new Integer(ilayer.getAttribute("image_x"));
					}

					if (ilayer.getAttribute("image_y")!=null)
					{
						y = new Integer(ilayer.getAttribute("image_y"));
					}

					// setNormal true: plain load at the layout's W() by H(), record the loaded
					// size as the tile size, and make sure the selected tree node's first child is
					// an ApplyGraphics node, replacing an existing one or inserting a new one.
					if (setNormal)
					{
						if (entity.getToolBox().multipleLayersSupport)
							p = ThemeappJaiUtil.loadImage((String)attrMap.get("filename"),elementLayout.W(), elementLayout.H(), true);
						else
							p = ThemeappJaiUtil.loadImage((String)attrMap.get("filename"),elementLayout.W(), elementLayout.H(), false);

						// saveFiles reads TILE_WIDTH and TILE_HEIGHT back as the crop size when
						// the layer is tiled.
						ilayer.setAttribute(ThemeTag.TILE_WIDTH, new Integer(p.getWidth()).toString());

						ilayer.setAttribute(ThemeTag.TILE_HEIGHT, new Integer(p.getHeight()).toString());

						HashMap map = new HashMap();
						// ENABLED is false for SVG files and true otherwise.
						if (!((String)attrMap.get("filename")).endsWith(".svg"))
							map.put("ENABLED", new Boolean(true));
						else
							map.put("ENABLED", new Boolean(false));

						LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);
						if (LayerTree.getSelNode().getChildCount() != 0)
						{
							//It gives the first node.

							DefaultMutableTreeNode ch = (DefaultMutableTreeNode)LayerTree.getSelNode().getChildAt(0);

							EffectObject eb = EffectObject.getEffect("ApplyGraphics");

							// When an ApplyGraphics node has to be inserted, any ApplyColor effect
							// on the layer is deselected.
							if (((EffectObject)ch.getUserObject()).getName().equalsIgnoreCase("ApplyGraphics"))
							{
								ch.setUserObject(eb);
								selectedData.setHasEffects(true);
							}
							else
							{
								DefaultMutableTreeNode agn = new DefaultMutableTreeNode(EffectObject.getEffect("ApplyGraphics"));
								LayerTree.getSelNode().insert(agn, 0);
								LayerTree.getSelectedModel().setHasEffects(true);
								selectedData.setHasEffects(true);

								if(selectedData.getChild("ApplyColor") != null)
								{
									selectedData.getChild("ApplyColor").setSelected(false);
								}
								LayerDialog.tree.refresh();
							}
						} 
						else
						{
							DefaultMutableTreeNode agn = new DefaultMutableTreeNode(EffectObject.getEffect("ApplyGraphics"));
							LayerTree.getSelNode().insert(agn, 0);
							LayerTree.getSelectedModel().setHasEffects(true);
							LayerDialog.tree.refresh();
						}
					}

					else
					{
						// setNormal false: attrMap's "EffectObject" entry is itself a map whose
						// "EffectObject" holds the scaling EffectObject. Its "ms" value is stored
						// on the layer and picks the load: Stretch, WithAspectRatio, or else a
						// plain load, in which case "EffectObject" is removed from attrMap.
						String strScaling = (String)((EffectObject)((HashMap)attrMap.get("EffectObject")).get("EffectObject")).getAttributeValue("ms");
						ilayer.setAttribute("ms", strScaling);				

						String path = (String)attrMap.get("filename");

						HashMap map = new HashMap();
						if (!path.endsWith(".svg"))
							map.put("Mask", new Boolean(true));
						else
							map.put("ENABLED", new Boolean(false));

						LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);

						// Relative paths are resolved against the theme directory before loading.
						if (!(new File(path)).isAbsolute())
						{
							try
							{
								path = ThemeAppUtils.makeAbsolutePath(((S60Theme)entity.getRoot()).getThemeDir(),path);
							} catch (ThemeAppException e)
							{

								e.printStackTrace();
							}
						}

						if (strScaling.equalsIgnoreCase("Stretch"))
						{
							if (entity.getToolBox().multipleLayersSupport)
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), true,false,true);
							else
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), true,false,false);
						}
						else if (strScaling.equalsIgnoreCase("WithAspectRatio"))
						{
							if (entity.getToolBox().multipleLayersSupport)
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), true,true,true);
							else
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), true,true,false);
						}
						else
						{
							if (entity.getToolBox().multipleLayersSupport)
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), true);
							else
								p = ThemeappJaiUtil.loadImage(path,elementLayout.W(), elementLayout.H(), false);
							attrMap.remove("EffectObject");
						}
					}
					String name = (String)attrMap.get("filename");

					// The type check is case-insensitive on the text after the last dot.
					String type = name.substring(name.lastIndexOf('.') + 1,name.length());
					if (type.equalsIgnoreCase("Svg"))
						selectedData.setSvg(true);
					selectedData.setImage(p);
					selectedData.setLoadedImage(p);

					LayerTree.setSelectedModel(selectedData);

					// Only the setNormal path caches the new image under the node name.
					if (setNormal)
						ImageCache.put(selectedData.getNodename(),p); 
					
					// The flag returns to true after every path-based load, so setting it false
					// affects one call.
					setNormal = true;
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// A path is stored as the layer filename; an in-memory image clears the filename,
			// which makes saveFiles write it out under a generated name.
			if (attrMap.get("filename") instanceof String)
				ilayer.setAttribute("filename", (String)attrMap.get("filename"));
			else
			{
				ilayer.setAttribute("filename", null);
				HashMap map = new HashMap();
				map.put("Mask", new Boolean(true));
				LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);
			}
			String name;

			// The mask attribute name follows the toolbox's mask mode.
			if (entity.getToolBox().SoftMask)
				name = "softmask";
			else
				name = "hardmask"; // as CreateNode, saveFiles and ThemeWriter name it
			// No mask: clear LayerData's mask, the attribute and the cached "_mask" entry, and for
			// a .bmp filename raise Mask true.
			if (attrMap.get("mask") == null)
			{
				selectedData.setMaskImage(null);
				ilayer.removeAttribute(name);
				ImageCache.remove(ilayer.getAttribute("name")+"_mask");
				HashMap map = new HashMap();
				if ((attrMap.get("filename") instanceof String) && ((String)attrMap.get("filename")).endsWith(".bmp"))
				{
					map.put("Mask", new Boolean(true));
					LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);
				}
			}
			//if the mask is in planar image format
			else if (attrMap.get("mask") instanceof PlanarImage)
			{
				// An in-memory mask is applied once to the original image and cached under the
				// node name plus "_mask".
				selectedData.setMaskImage((PlanarImage)attrMap.get("mask"));
				if (selectedData.getOriginalMask() != null)
				{
					PlanarImage ima = OnLayerEffects.applyMask(selectedData.getOrginalImage(), selectedData.getOriginalMask(), entity.getToolBox().SoftMask);
					selectedData.setOrginalImage(ima);

				}
				ImageCache.put(selectedData.getNodename()+"_mask",(PlanarImage)attrMap.get("mask")); 
				HashMap map = new HashMap();
				map.put("Mask", new Boolean(false));
				LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);
			}
			else
			{
				try {

					// A mask path that does not exist clears the mask; an existing one is loaded
					// at the layout's W() by H(), applied to the original image, which also
					// becomes the current image, and cached.
					if (!(new File((String)attrMap.get("mask"))).exists())
					{
						ImageCache.remove(ilayer.getAttribute("name")+"_mask");
						selectedData.setMaskImage(null);
					}
					else
					{
						PlanarImage im = null;
						if (entity.getToolBox().multipleLayersSupport)
							im = ThemeappJaiUtil.loadImage((String)attrMap.get("mask"),elementLayout.W(), elementLayout.H(), true);
						else
							im = ThemeappJaiUtil.loadImage((String)attrMap.get("mask"),elementLayout.W(), elementLayout.H(), false);

						selectedData.setMaskImage(im);
						if (selectedData.getOriginalMask() != null)
						{
							PlanarImage ima = OnLayerEffects.applyMask(selectedData.getOrginalImage(), selectedData.getOriginalMask(), entity.getToolBox().SoftMask);
							selectedData.setOrginalImage(ima);

						}
						selectedData.setImage(selectedData.getOrginalImage());
						ImageCache.put(selectedData.getNodename()+"_mask",im); 
					}

					HashMap map = new HashMap();
					map.put("Mask", new Boolean(false));
					LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, map);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Only a mask path is written to the attribute; an image or null clears it.
			if( name != null && (attrMap.get("mask") instanceof String))
				ilayer.setAttribute(name, (String)attrMap.get("mask"));
			else
				ilayer.setAttribute(name, null);

		}

		// The passed map's keys are merged into attrMap, overwriting keys of the same name.
		this.attrMap.putAll(attrMap);
		LayerDialog.tree.updateUI();

	}

	private void updateLayerEffects(ImageLayer ilayer) 
	{
		LayerData data = LayerData.getSelectedLayer();

		for (int i = 0; i < data.getChildList().size() ; i++ )
		{

			EffectObject eb = (EffectObject) data.getChildList().get(i);
			LayerEffect le = new LayerEffect();
			eb.getAttributeMap().put("name", eb.getName());
			le.setAttributes(eb.getAttributeMap());

		}
	}

	public static  PlanarImage createMaskImage(PlanarImage im1, PlanarImage im2, int w, int h,
			int x, int y)
	{
		PlanarImage im = null;

		if (im1 != null)
		{	
			BufferedImage bfImage = im1.getAsBufferedImage();

			Graphics2D g=(Graphics2D)bfImage.getGraphics();	

			g.drawRenderedImage(im2, AffineTransform.getTranslateInstance(x, y));
		}

		// The result is JAI's "add" of im1 and im2, summing the two sources pixel by pixel.
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(im1);
		pb.addSource(im2);
		im = JAI.create("add", pb, null);

		return im;
	}



	/**
	 * Falls back to LayerTree's static selection when no LayerData is set here.
	 */
	public LayerData getSelectedLayerData()
	{
		if (selectedData == null)
			return LayerTree.getSelectedModel();
		return selectedData;	
	}

	public void setSelectedLayerData(LayerData selectedLayermodel)
	{
		this.selectedData = selectedLayermodel;
	}


	/**
	 * Writes layer files through the static saveFiles, then builds the graphic that goes back into
	 * the entity: unselected layers and effects are dropped from a clone, images of remaining
	 * non-background layers are reloaded into the cache and LayerData, save() brings files into
	 * the theme directory, and the clone is installed. Returns saveFiles' "reload" flag;
	 * fileString "actual" also marks the entity skinned.
	 */
	public boolean saveThemeGrapic(String fileString) throws ThemeAppException
	{
		//save files in the imageCache

		String path = ((S60Theme)entity.getRoot()).getThemeDir() ;

		// This overload hands over to the boolean one with thmInputNeeded false, so filenames come
		// back as bare names in the theme directory.
		tg = saveFiles(tg, path,fileString , ImageCache, elementLayout, entity.getToolBox().SoftMask, entity,tg);
		// Boolean(String) is true only for "true" ignoring case, so an absent attribute reads as
		// false.
		boolean bool= new Boolean(tg.getAttribute("reload"));

		try 
		{
			tg.removeAttribute("reload");
			// The "status" attribute records the fileString this save was made with.
			tg.setAttribute("status",fileString);
			ThemeGraphic newTg = (ThemeGraphic) tg.clone();
			for (int i = 0; i < tg.getImageLayers().size(); i++) {
				ImageLayer imgLayer =  (ImageLayer) tg.getImageLayers().get(i);
				if (!imgLayer.isSelected()){

					newTg.Deletelayer(newTg.getImageLayer(imgLayer.getAttribute("name")));
				}
				else
				{
					// aMap must hold a LayerData for every selected layer name.
					LayerData data =(LayerData) aMap.get(imgLayer.getAttribute("name"));

					PlanarImage imgload =null;
					PlanarImage maskImage = null;

					// Untiled layers reload at the size fitSize gives for width by height, tiled
					// layers at width by height itself, each with the multipleLayersSupport flag.
					if (imgLayer.getAttribute("tile") == null)
					{
						Dimension fit = imgLayer.fitSize(imgLayer.getFileName((S60Theme)entity.getRoot()), width, height);
						if (entity.getToolBox().multipleLayersSupport){
							imgload = ThemeappJaiUtil.loadImage(imgLayer.getFileName((S60Theme)entity.getRoot()),fit.width,fit.height,true,false,true);
							maskImage = ThemeappJaiUtil.loadImage(imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask),fit.width,fit.height,true,false,true);
						}
						else{
							imgload = ThemeappJaiUtil.loadImage(imgLayer.getFileName((S60Theme)entity.getRoot()),fit.width,fit.height,true,false,false);
							maskImage = ThemeappJaiUtil.loadImage(imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask),fit.width,fit.height,true,false,false);
						}
					}
					else
					{
						if (entity.getToolBox().multipleLayersSupport)
						{
							imgload = ThemeappJaiUtil.loadImage(imgLayer.getFileName((S60Theme)entity.getRoot()),width,height,true);

							if (imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask)!= null)
								maskImage = ThemeappJaiUtil.loadImage(imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask),width,height,true);
						}
						else
						{

							imgload = ThemeappJaiUtil.loadImage(imgLayer.getFileName((S60Theme)entity.getRoot()),width,height,false);
							if (imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask)!= null)
								maskImage = ThemeappJaiUtil.loadImage(imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask),width,height,false);
						}
					}
					// Effects whose EffectObject is unselected are deleted from the clone's layer;
					// tg keeps them.
					for (int j=0; j < data.getChildList().size() ; j++)
					{
						EffectObject eb = ((EffectObject)(data.getChildList().get(j)));
						if (!eb.isSelected())
						{
							newTg.getImageLayer(data.getNodename()).DeleteEffect(imgLayer.getLayerEffects(eb.getName()));
						}
					}
					if (!imgLayer.isBackground())
					{
						// The cache gets a fresh load at width by height while LayerData gets the
						// load above; the current image is rebuilt with effects over the dialog
						// tree's combined image.
						ImageCache.put(data.getNodename(),ThemeappJaiUtil.loadImage(imgLayer.getFileName((S60Theme)entity.getRoot()),width,height,true)); 
						data.setLoadedImage(imgload);
						if (maskImage != null)
						{
							ImageCache.put(data.getNodename()+"_mask",ThemeappJaiUtil.loadImage(imgLayer.getMaskFileName((S60Theme)entity.getRoot(),entity.getToolBox().SoftMask)
									,width,height,true)); 
							data.setMaskImage(maskImage);
						}
						data.setImage(processImage(imgload, data, imgLayer));
					}
				}
			}
			save(newTg);


			// An entity with child nodes takes the clone unless its current property is "9 Piece
			// Bitmap", in which case its graphic is cleared; an "animate" entity stores the clone
			// as an animation graphic; any other entity takes it directly.
			if (entity.hasChildNodes())
			{
				boolean _9piece = false;
				if (entity.getCurrentProperty()!= null && 
						entity.getCurrentProperty().equalsIgnoreCase("9 Piece Bitmap"))
				{
					_9piece = true;
				}

				if (!_9piece)
					entity.setGraphic(newTg);
				else
					entity.clearThemeGraphic(true);
			}
			else if (entity.isEntityType().equals("animate"))
				entity.setGraphicInAnimation(newTg);
				else
					entity.setGraphic(newTg);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		if (fileString.equalsIgnoreCase("actual"))
			entity.setSkinned(true);
		return bool;
	}

	private void setDummyData(ThemeGraphic newTg) {

		try{
			String imgdir  = ((S60Theme)entity.getRoot()).getThemeDir();



			for (int i = 0; i < newTg.getImageLayers().size(); i++) {
				ImageLayer imgLayer =  (ImageLayer) newTg.getImageLayers().get(i);

				String dummyFilename = ThemeAppUtils.makeAbsolutePath(imgdir, imgLayer.getAttribute("filename"));

				File imagefile = new File(dummyFilename);
				imgLayer.setAttribute("filename", "atttt.bmp"); 
				imgLayer.setAttribute("hardmask","C:\\Documents and Settings\\user1\\Desktop\\qgn_indi_battery_strength_mask.bmp" );
				imagefile.delete();
			}
		}
		catch(Exception ex)
		{ex.printStackTrace();}

	}

	/**
	 * Turns each layer's filename and mask attribute into a bare name in the theme directory: an
	 * absolute path is copied in when not already there and its source exists, then shortened to
	 * the file name, and removed if the source is missing; a relative name is removed when the
	 * directory has no such file. Errors are printed.
	 */
	private void save(ThemeGraphic newTg)
	{
		try{

			String maskAtr = "";
			if (entity.getToolBox().SoftMask)
				maskAtr ="softmask";
			else
				maskAtr ="hardmask";
			String imgdir  = ((S60Theme)entity.getRoot()).getThemeDir();

			for (int i = 0; i < newTg.getImageLayers().size(); i++) {
				ImageLayer imgLayer =  (ImageLayer) newTg.getImageLayers().get(i);

				String fname = imgLayer.getAttribute("filename");
				String mName = imgLayer.getAttribute(maskAtr);

				if (fname != null && (new File(fname)).isAbsolute())
				{
					String file = fname.substring(fname.lastIndexOf(File.separator) + 1, fname.length());
					String fullpath = fname.substring(0, fname.lastIndexOf(File.separator));

					//Copy the file into the theme directory if it is not there yet

					if (!(new File(ThemeAppUtils.makeAbsolutePath(imgdir, file))).exists() 
							&&  (new File((ThemeAppUtils.makeAbsolutePath(fullpath, file)))).exists())
					{
						ThemeAppUtils.copyFile(file,fullpath, imgdir);
					}

					imgLayer.setAttribute("filename", file);

					// The check looks at the original location, so an absolute name stays only
					// while its source file exists.
					if (!(new File(ThemeAppUtils.makeAbsolutePath(fullpath, file))).exists())
					{
						imgLayer.removeAttribute("filename");
					}
				}
				else
				{
					if (fname != null && !(new File(ThemeAppUtils.makeAbsolutePath(imgdir, fname))).exists())
						imgLayer.removeAttribute("filename");
				}

				//If the mask Attribute is there

				if (mName != null && (new File(mName)).isAbsolute())
				{
					String file = mName.substring(mName.lastIndexOf(File.separator) + 1, mName.length());
					String fullpath = mName.substring(0, mName.lastIndexOf(File.separator));

					//Copy the file into the theme directory if it is not there yet

					if (!(new File(ThemeAppUtils.makeAbsolutePath(imgdir, file))).exists() 
							&&  (new File((ThemeAppUtils.makeAbsolutePath(fullpath, file)))).exists())
					{
						ThemeAppUtils.copyFile(file,fullpath, imgdir);
					}

					imgLayer.setAttribute(maskAtr, file);

					if (!(new File(ThemeAppUtils.makeAbsolutePath(fullpath, file))).exists())
					{
						imgLayer.removeAttribute(maskAtr);
					}
				}
				else
				{
					if (mName != null && !(new File(ThemeAppUtils.makeAbsolutePath(imgdir, mName))).exists())
						imgLayer.removeAttribute(maskAtr);
				}
			}
		}
		catch(Exception ex)
		{ex.printStackTrace();}
	}

	/**
	 * Rebuilds a layer's current image by applying its selected effects other than ChannelBlending
	 * and AlphaBlending, each receiving the dialog tree's combined image as SOURCE1 and the layer
	 * offset as X/Y.
	 */
	private PlanarImage processImage(PlanarImage image, LayerData data, ImageLayer layer)
	{

		PlanarImage gImag = LayerDialog.tree.getCombinedImage();
		PlanarImage f = image;

		int entx = 0;
		int enty = 0;
		int imgx = 0;
		int imgy = 0;

		if (layer.getAttribute("image_x")!=null)
		{
			imgx= new Integer(layer.getAttribute("image_x"));;
		}

		if (layer.getAttribute("image_y")!=null)
		{
			imgy= new Integer(layer.getAttribute("image_y"));;
		}
		if (layer.getAttribute("entity_x")!=null)
		{
			entx= new Integer(layer.getAttribute("entity_x"));;
		}

		if (layer.getAttribute("entity_y")!=null)
		{
			enty= new Integer(layer.getAttribute("entity_y"));;
		}

		for (int i=0 ; i < data.getChildList().size();i++)
		{
			EffectObject eb =(EffectObject)data.getChildList().get(i);
			HashMap map = new HashMap();
			map.put("EffectObject",eb);
			map.put("LAYOUT",elementLayout);

			if (!eb.getName().equalsIgnoreCase("ChannelBlending") && !eb.getName().equalsIgnoreCase("AlphaBlending") )
			{
				map.put(EffectConstants.SOURCE2,f);
				map.put(EffectConstants.SOURCE1,gImag);
				map.put("opacity", new Integer(data.getOpacity()));
				map.put("X", new Integer(entx - imgx));
				map.put("Y", new Integer(enty - imgy));

				String blendMode=null;

				if (eb.getName().equalsIgnoreCase("ChannelBlending"))
				{
					blendMode = (String)(eb).getAttributeValue("m");
				}
				else if (eb.getName().equalsIgnoreCase("AlphaBlending"))
				{
					blendMode = (String)(eb).getAttributeValue("m");

				}
				map.put("BlendMode", blendMode);

				map.put("LayerData",data);

				//Default Blending in presence of Effects
				if (data.getEffectName() == null)
					data.setEffectName("Normal");

				if (eb.isSelected())		//on Layers Effects
					f = OnLayerEffects.ProcessImage(eb.getName(), f, map);	
			}
		}

		return f;
	}

	/**
	 * Instance variant working on tg and ImageCache: each layer's image is cropped from the cache
	 * at image_x/image_y to the layout's W() by H() and saved as BMP (SVG files are copied), its
	 * mask likewise, and the filename and mask attributes point at the new files. image_x and
	 * image_y must be set for the crop.
	 */
	public void saveFiles(String fileString, boolean shouldCropImage) 
	{
		boolean isCropImage = true;
		try {

			for (int i = 0; i < tg.getImageLayers().size(); i++) {
				ImageLayer imgLayer =  (ImageLayer) tg.getImageLayers().get(i);

				String fname = imgLayer.getAttribute("filename");

				String mName = "";
				String prefix = "";
				String newMaskName = "";
				PlanarImage image = null;
				String maskAtr ;
				String maskSuffix ;
				if (entity.getToolBox().SoftMask)
				{
					maskAtr ="softmask";
					maskSuffix ="_soft_mask";
				}
				else
				{
					maskAtr ="hardmask";
					maskSuffix = "_mask";
				}

				mName = imgLayer.getAttribute(maskAtr);

				String newName = "";
				String exit = ".bmp";

				if (fname != null)
					exit = fname.substring(fname.lastIndexOf('.'), fname.length());

				if (fname != null)
				{
						String tyope = fname.substring(fname.lastIndexOf('.') + 1,fname.length());
					fname = new String(fname);
						String opName = fname.substring(fname.lastIndexOf(File.separatorChar) + 1,fname.length());

					// Example for "actual": filename /t/bg.bmp on layer1 gives bg_layer1 and then
					// bg_layer1.bmp. A draft instead takes a unique name built from the entity
					// identifier and the "_draft" suffix.
					if (fileString.equalsIgnoreCase("actual"))
					{
						newName = fname.substring(fname.lastIndexOf(File.separatorChar)+1, fname.lastIndexOf('.')) 
						+ "_" + imgLayer.getAttribute("name");
					}
					else
					{
						newName = fname.substring(fname.lastIndexOf(File.separatorChar)+1, fname.lastIndexOf('.')) 
						+ "_" + imgLayer.getAttribute("name") + string;

						newName = ThemeFileUtils.generateUniqueFileName(null, 
								entity.getIdentifier() + string, ((S60Theme)entity.getRoot()).getThemeDir(),exit);
					}

					if (newName.indexOf('.') == -1)
						newName = newName + exit;


					if (mName != null )
					{
						if (fileString.equalsIgnoreCase("actual")&& mName.trim().length() != 0)
						{
							newMaskName = mName.substring(mName.lastIndexOf(File.separatorChar)+1, mName.lastIndexOf('.'));
						}
						else
						{
							if (mName != null && mName.trim().length() != 0)
							{
								newMaskName = mName.substring(mName.lastIndexOf(File.separatorChar)+1, mName.lastIndexOf('.')) 
								+"_" + imgLayer.getAttribute("name") + string ;

								newMaskName = ThemeFileUtils.generateUniqueFileName(null, 
										entity.getIdentifier() + maskSuffix, ((S60Theme)entity.getRoot()).getThemeDir(),exit);
							}
						}
					}
					if (fname.indexOf(File.separatorChar) != -1)
					{
						prefix = fname.substring(0, fname.lastIndexOf(File.separatorChar) );
					}


					if (fileString.equalsIgnoreCase("draft")&& prefix.length() == 0)
					{
						prefix = ((S60Theme)entity.getRoot()).getThemeDir();
					}

					if (newName.indexOf('.') == -1)
						newName = newName + exit;

					if (fname.indexOf('.') == -1)
						fname = fname + exit;

					if ((new File(fname)).isAbsolute())
					{
						fname  = fname.substring(fname.lastIndexOf(File.separatorChar), fname.length());
					}

					if (isCropImage && !exit.equalsIgnoreCase(".svg"))
					{
						image = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name"));

						String newPath = ((S60Theme)entity.getRoot()).getThemeDir()+ File.separator+newName;
						ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(image,
								new Integer(imgLayer.getAttribute("image_x")),new Integer(imgLayer.getAttribute("image_y")),
								elementLayout.W(), elementLayout.H()),newPath);
					}
					else
					{
						ThemeAppUtils.copyFile(fname, prefix, newName,((S60Theme)entity.getRoot()).getThemeDir() );
					}
					if (newName.lastIndexOf(File.separatorChar) != -1)
					{
						newName = newName.substring(newName.lastIndexOf(File.separatorChar) + 1 , newName.length()); 
					}

					imgLayer.setAttribute("filename", newName);


				}
				else if (fname == null)
				{
					// Without a filename the cached image is saved under the entity identifier
					// plus node name, or a unique name for "actual", and the attribute becomes
					// identifier_name.bmp; layers with nothing cached are skipped.
					LayerData dta  = LayerData.getLayerModelObject(imgLayer.getAttribute("name"));
					String file;

					PlanarImage im = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name"));
					if (im == null)
						continue;

					newName = entity.getIdentifier();

					file = ThemeAppUtils.makeAbsolutePath(((S60Theme)entity.getRoot()).getThemeDir(), 
							newName + "_"+dta.getNodename());
					if (fileString.equalsIgnoreCase("actual"))
					{
						file = ThemeFileUtils.generateUniqueFileName(
								null, newName, ((S60Theme)entity.getRoot()).getThemeDir());

						if (file.indexOf(File.separatorChar) == -1)
							file = ThemeAppUtils.makeAbsolutePath(((S60Theme)entity.getRoot()).getThemeDir(), newName);
					}

					ThemeappJaiUtil.saveAsBMP(im,file);

					if (newName.lastIndexOf(File.separatorChar) != -1)
						newName = newName.substring(newName.lastIndexOf(File.separatorChar) + 1 , newName.length());

					imgLayer.setAttribute("filename", newName+"_"+ imgLayer.getAttribute("name") + ".bmp");
				}
				// An existing mask path is cropped from the cached "_mask" image with the same
				// offsets and saved under newMaskName.
				if (mName != null )
				{

					fname = new String(mName);

					if (fname.lastIndexOf(File.separator) != -1)
					{
						fname.substring(fname.lastIndexOf(File.separatorChar), fname.length());
					}

					if (fileString.equalsIgnoreCase("draft")&& prefix.length() == 0)
					{
						prefix = ((S60Theme)entity.getRoot()).getThemeDir();
					}

					if (fname.indexOf('.') == -1)
						fname = fname + ".bmp";

					if (newMaskName.indexOf('.') == -1)
						newMaskName = newMaskName + ".bmp";

					if ((new File(fname)).isAbsolute())
					{
						fname  = fname.substring(fname.lastIndexOf(File.separatorChar), fname.length());
					}


					if (isCropImage && !exit.equalsIgnoreCase(".svg"))
					{
						image = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name")+"_mask");

						String maskPath = ((S60Theme)entity.getRoot()).getThemeDir()+ File.separator+newMaskName;
						ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.CropImage(image,
								new Integer(imgLayer.getAttribute("image_x")),new Integer(imgLayer.getAttribute("image_y")),
								elementLayout.W(), elementLayout.H()),maskPath);
					}
					else
						ThemeAppUtils.copyFile(fname, prefix, newMaskName,((S60Theme)entity.getRoot()).getThemeDir() );
					if (newMaskName.lastIndexOf(File.separatorChar) != -1)
					{
						newMaskName = newMaskName.substring(newMaskName.lastIndexOf(File.separatorChar) + 1 , newMaskName.length()); 
					}

					imgLayer.setAttribute(maskAtr, newMaskName);
				}
				else if (mName== null)
				{
					// Without a mask attribute the cached mask is saved as identifier_name plus
					// the suffix, provided no such file exists and the layer has a cached image.
					image = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name")+"_mask");

					newMaskName = entity.getIdentifier() + "_" +imgLayer.getAttribute("name") + maskSuffix;

					mName =ThemeAppUtils.makeAbsolutePath(((S60Theme)entity.getRoot()).getThemeDir(), newMaskName);

					if (fileString.equalsIgnoreCase("draft"))
					{
						mName = ThemeFileUtils.generateUniqueFileName(
								null, newMaskName, ((S60Theme)entity.getRoot()).getThemeDir());

						if (mName.indexOf(File.separatorChar) == -1)
							mName = ThemeAppUtils.makeAbsolutePath(((S60Theme)entity.getRoot()).getThemeDir(), newName
									+ "_"+imgLayer.getAttribute("name"));
					}

					if (!((new File(mName)).exists()) && ImageCache.containsKey(imgLayer.getAttribute("name")))
					{
						ThemeappJaiUtil.saveAsBMP(image,mName);

						if (newMaskName.lastIndexOf(File.separatorChar) != -1)
							newMaskName = newMaskName.substring(newMaskName.lastIndexOf(File.separatorChar) + 1 , newMaskName.length());

						imgLayer.setAttribute(maskAtr, newMaskName+".bmp");
					}
				}
			}
		}
		catch(ThemeAppException e)
		{
			e.printStackTrace();
		}
	}

	

	/**
	 * Shorthand with no input graphic.
	 */
	public static ThemeGraphic saveFiles(ThemeGraphic passedTg, String path, String fileString,
			HashMap ImageCache, Layout elementLayout, boolean sofmask, SkinnableEntity entity)
	{
		return saveFiles (passedTg, path, fileString, ImageCache, elementLayout, sofmask, entity, null);
	}

	/**
	 * Delegates to the boolean overload with thmInputNeeded false.
	 */
	public static ThemeGraphic saveFiles(ThemeGraphic passedTg, String path, String fileString,
			HashMap ImageCache, Layout elementLayout, boolean sofmask, SkinnableEntity entity,
			ThemeGraphic inputThemegraphic)
	{
		return saveFiles(passedTg,  path,  fileString,
				 ImageCache,  elementLayout,  sofmask,  entity, false);
	}



	/**
	 * Writes each selected, non-background layer of passedTg as files under path and points its
	 * filename and mask attributes at them. Layers with a cached image are cropped to the layout
	 * or tile size and saved as BMP; SVG and sound files are copied; a layer with no filename,
	 * cached image or effects is deleted. thmInputNeeded makes stored names absolute under path.
	 * Errors are printed and passedTg is returned.
	 */
	public static ThemeGraphic saveFiles(ThemeGraphic passedTg, String path, String fileString,
			HashMap ImageCache, Layout elementLayout, boolean sofmask, SkinnableEntity entity,
			boolean thmInputNeeded)
	{
		boolean isCropImage = true;
		try {
			
			for (int i = 0; i < passedTg.getImageLayers().size(); i++) {
				ImageLayer imgLayer =  (ImageLayer) passedTg.getImageLayers().get(i);
				// A layer without image_x, image_y, entity_x or entity_y (as read from a theme
				// whose layer was never moved) counts them as 0. These four values are read
				// once, before CropImage resets image_x/image_y to "0", so the image crop and the
				// mask crop use the same offsets.
				int imgx = offset(imgLayer, "image_x");
				int imgy = offset(imgLayer, "image_y");
				int entx = offset(imgLayer, "entity_x");
				int enty = offset(imgLayer, "entity_y");
				PlanarImage image = null;
				String fname = imgLayer.getAttribute("filename");

				String mName = "";
				String prefix = "";
				String newMaskName = "";
				
				// Background layers and unselected layers are left untouched.
				if (imgLayer.isSelected() && !imgLayer.isBackground())
				{

					if (imgLayer.getAttribute("filename") == null && ImageCache != null
							&& ImageCache.get(imgLayer.getAttribute("name")) == null &&
							imgLayer.getLayerEffects().size() == 0)
					{
						//No image and no effects: the layer is deleted. 
						passedTg.Deletelayer(imgLayer);
						continue;
					}

					// With a cache present, a layer without a cached image keeps its attributes
					// unchanged.
					if (ImageCache != null && ImageCache.get(imgLayer.getAttribute("name")) == null)
						continue;

					String maskAct ;
					String maskSuffix ;
					// Soft masks are stored under softmask with the suffix "_mask_soft", hard
					// masks under hardmask with "_mask".
					if (sofmask)
					{
						maskAct ="softmask";
						maskSuffix ="_mask_soft";
					}
					else
					{
						maskAct ="hardmask";
						maskSuffix = "_mask";
					}

					mName = imgLayer.getAttribute(maskAct);

					String newName = "";
					String exit = ".bmp";

					if (fname != null)
					{
						exit = fname.substring(fname.lastIndexOf('.'), fname.length());
					}

					// Every file except SVG and sound files is written as BMP, whatever its
					// original extension.
					if (!exit.equalsIgnoreCase(".svg") && 
							!BrowserFileFilter.isSoundFile(fname))
					{
						exit = ".bmp";
					}

					if (fname != null)
					{
						String tyope = fname.substring(fname.lastIndexOf('.') + 1,fname.length());
						fname = new String(fname);
						String opName = fname.substring(fname.lastIndexOf(File.separatorChar) + 1,fname.length());

						// Example for "actual": bg_i3 has last underscore part "_i3", which
						// contains "_i", so the name is kept; bg has no underscore, so a unique
						// name is generated in path.
						if (fileString.equalsIgnoreCase("actual"))
						{
							newName = fname.substring(fname.lastIndexOf(File.separatorChar)+1, fname.lastIndexOf('.'));
							
							String tempNewname = "";
							if (newName.indexOf('_') != -1)
								tempNewname = newName.substring(newName.lastIndexOf('_'), newName.length());
							
							// names ending in an "_i" part are kept as they are
							if ( tempNewname.indexOf("_i") == -1 )
							{

								if (isCropImage && !exit.equalsIgnoreCase(".svg") )
								{
									newName = ThemeFileUtils.generateUniqueFileName(null, newName, path, exit);
								}
								else
									if (fileString.equalsIgnoreCase("draft") )
									{
										newName = ThemeFileUtils.generateUniqueFileName(null, newName, path, exit);
									}
							}
						}
						else
						{
							// A draft ends with a unique name derived from the entity identifier
							// and "_draft"; the first assignment is overwritten.
							newName = fname.substring(fname.lastIndexOf(File.separatorChar)+1, fname.lastIndexOf('.')) 
							+ "_" + imgLayer.getAttribute("name") + string;

							newName = ThemeFileUtils.generateUniqueFileName(null, 
									entity.getIdentifier() + string, path,exit);
						}

						// A crop target without an extension gets .bmp; in every other case exit
						// is appended.
						if (newName.indexOf('.') == -1 && isCropImage && !exit.equalsIgnoreCase(".svg") && 
								!entity.isEntityType().equalsIgnoreCase("sound"))
							newName = newName + ".bmp";
						else
							newName = newName + exit;

						if (mName != null )
						{
							if ( fileString.equalsIgnoreCase("actual") && 
									mName.trim().length() != 0)
							{
								newMaskName = mName.substring(mName.lastIndexOf(File.separatorChar)+1, mName.lastIndexOf('.'));
								
								String tempNewname = "";
								if (newMaskName.indexOf('_') != -1)
									tempNewname = newMaskName.substring(newMaskName.lastIndexOf('_'), newMaskName.length());
								if ( tempNewname.indexOf("_i") == -1)
								{
									newMaskName = ThemeFileUtils.generateUniqueFileName(null, newMaskName, path,exit);
								}
							}
							else
							{
								if ( mName.trim().length() != 0)
								{
									newMaskName = ThemeFileUtils.generateUniqueFileName(null, mName.substring(mName.lastIndexOf(File.separatorChar)+1, mName.lastIndexOf('.')) 
											+"_" + string,  path,exit);
								}
							}
						}
						if (fname.indexOf(File.separatorChar) != -1)
						{
							prefix = fname.substring(0, fname.lastIndexOf(File.separatorChar) );
						}

						if (prefix.trim().length() == 0)
						{
							prefix = ((S60Theme)entity.getRoot()).getThemeDir();
						}

						if (fname.indexOf('.') == -1)
							fname = fname + exit;

						// An absolute filename is reduced to its last part before copying.
						if ((new File(fname)).isAbsolute())
						{
							fname  = fname.substring(fname.lastIndexOf(File.separatorChar) + 1, fname.length());
						}

						// Crop path: flag the graphic for reload, take the cached image or,
						// without a cache, load the file, avoid overwriting an existing file of
						// the same name, and save the region set by the offsets and the layout or
						// tile size.
						if (isCropImage && !exit.equalsIgnoreCase(".svg") && 
								!entity.isEntityType().equalsIgnoreCase("sound"))
						{
							//ThemeGraphic is used for the Saving
							passedTg.setAttribute("reload", new Boolean(true).toString());

							if (ImageCache!= null)
							{
								image = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name"));
							}
							else	if (image == null)
							{
								try {
									String temp_image = imgLayer.getAttribute("filename");
									File file = new File(temp_image);
									if (!file.isAbsolute()){
										temp_image = ThemeAppUtils.makeAbsolutePath(
												((S60Theme)entity.getRoot()).getThemeDir(), temp_image);
									}

									image =ThemeappJaiUtil.loadImage(temp_image,elementLayout.W(),elementLayout.H());
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (((new File(ThemeAppUtils.makeAbsolutePath(path,newName))).exists()))
								newName = ThemeFileUtils.generateUniqueFileName(newName, null, path);

							String newPath = path+ File.separator+newName;

							if (image != null)
							{ 
								String tileIndicator  = imgLayer.getAttribute("tile");
								int tileWidth = elementLayout.W();
								int tileHeight = elementLayout.H();

								// For tile, tilex and tiley the region uses TILE_WIDTH and
								// TILE_HEIGHT, which must then be set on the layer.
								if (tileIndicator != null && 
										(tileIndicator.equalsIgnoreCase("tile") 
												|| tileIndicator.equalsIgnoreCase("tilex")
												|| tileIndicator.equalsIgnoreCase("tiley")))
								{
									tileWidth = new Integer(imgLayer.getAttribute(ThemeTag.TILE_WIDTH));
									tileHeight =new Integer(imgLayer.getAttribute(ThemeTag.TILE_HEIGHT));
								}												

								// The crop starts at the layer's image offset and is
								// entity_x/entity_y short of the layout or tile size. Example:
								// layout 176x208, image_x 4, image_y 2, entity_x 10, entity_y 6
								// gives a region at (4,2) of 166x202; CropImage pads it with zeros
								// where the image falls short.
								ThemeappJaiUtil.saveAsBMP(CropImage(image,
										imgx,imgy,tileWidth-entx , tileHeight-enty, 
										elementLayout, imgLayer, ImageCache),newPath);

								// After saving the cut region, the layer is set to stretch.
								imgLayer.setAttribute("ms", "Stretch");
							}
						}
						//If the Image is not in the default Directory, it is copied there

						else
						{
							// Non-crop path: the file is copied into path under newName when it
							// comes from another directory.
							if (!(new File(ThemeAppUtils.makeAbsolutePath(path,newName))).exists() ||
									!prefix.equalsIgnoreCase(path) )
							{

								if (!prefix.equalsIgnoreCase(path) &&
										(new File(ThemeAppUtils.makeAbsolutePath(fname, prefix))).exists())
									ThemeAppUtils.copyFile(fname, prefix, newName, path);
							}
						}

						if (newName.lastIndexOf(File.separatorChar) != -1)
						{
							newName = newName.substring(newName.lastIndexOf(File.separatorChar) + 1 , newName.length()); 
						}


						if (newName.indexOf('.') == -1)
							newName = newName +exit;



						// thmInputNeeded stores the full path under path instead of the bare name.
						if (thmInputNeeded)
							newName = path + File.separator + newName;

						imgLayer.setAttribute("filename", newName);

					}
					else if (fname == null)
					{
						String file;
						// No filename: the cached image is cropped like above and saved under a
						// unique name from the entity identifier; a null cached image stays null
						// and the layer is skipped. The file is written only when no file of that
						// name exists, with ms defaulting to Stretch.
						image = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name"));

						int w = elementLayout.W();
						int h= elementLayout.H();	
						
						String tileIndicator  = imgLayer.getAttribute("tile");
						if (tileIndicator != null && 
								(tileIndicator.equalsIgnoreCase("tile") 
										|| tileIndicator.equalsIgnoreCase("tilex")
										|| tileIndicator.equalsIgnoreCase("tiley")))
						{
							w = new Integer(imgLayer.getAttribute(ThemeTag.TILE_WIDTH));
							h =new Integer(imgLayer.getAttribute(ThemeTag.TILE_HEIGHT));
						}
						
						image = LayerModel.CropImage(image, imgx, imgy, w-entx,h-enty, 
								elementLayout, imgLayer, ImageCache);

						if (image == null)
							continue;

						newName = ThemeFileUtils.generateUniqueFileName(null, entity.getIdentifier(), path, exit);
						file = ThemeAppUtils.makeAbsolutePath( path, newName);
						if (fileString.equalsIgnoreCase("draft"))
						{
							if (file.lastIndexOf('.') == -1)
								file += exit;
						}
						else
							if (file.lastIndexOf('.') == -1)
								file += exit;

						if (!(new File(file)).exists())
						{
							if (imgLayer.getAttribute("ms")== null)
								imgLayer.setAttribute("ms", "Stretch");
							
							ThemeappJaiUtil.saveAsBMP(image,file);

							if (newName.lastIndexOf(File.separatorChar) != -1)
								newName = newName.substring(newName.lastIndexOf(File.separatorChar) + 1 , newName.length());

							if (thmInputNeeded)
							{
								newName = path + File.separator+newName;
								imgLayer.setAttribute("filename", newName + exit);
							}
							else
								imgLayer.setAttribute("filename", newName + exit);
						}
					}

					// An existing mask file is written next to the image as the image's base name
					// plus the suffix; example: newName bg.bmp with hard masks gives bg_mask,
					// stored in the attribute as bg_mask.bmp.
					if (mName != null && !exit.equalsIgnoreCase(".svg") && (new File(mName)).exists())
					{
						fname = new String(mName);

						if (fname.lastIndexOf(File.separator) != -1)
						{
							fname.substring(fname.lastIndexOf(File.separatorChar), fname.length());
						}

						if (fileString.equalsIgnoreCase("draft")&& prefix.length() == 0)
						{
							prefix = path;
						}

						if (fname.indexOf('.') == -1)
							fname = fname + exit;

						if (newMaskName.indexOf('.') == -1)
							newMaskName = newMaskName + exit;

						if ((new File(fname)).isAbsolute())
						{
							fname  = fname.substring(fname.lastIndexOf(File.separatorChar)+1, fname.length());
						}

						String maskFile = newName.substring(newName.lastIndexOf(File.separator) + 1,
								newName.lastIndexOf('.')) + maskSuffix;

						if ((new File(ThemeAppUtils.makeAbsolutePath(path, maskFile))).exists())
							maskFile = ThemeFileUtils.generateUniqueFileName(maskFile, null, path);

						// BMP masks are cropped from the cached "_mask" image, or loaded from the
						// attribute path when there is no cache; other masks are copied from
						// another directory.
						if (isCropImage && exit.equalsIgnoreCase(".bmp"))
						{
							PlanarImage imag= null;

							if (ImageCache!= null)
							{
								imag = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name")+"_mask");
							}
							else 
							{
								try {

									imag= ThemeappJaiUtil.loadImage(imgLayer.getAttribute(maskAct),elementLayout.W(),
											elementLayout.H());
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							String maskPath = path+ File.separator+ maskFile;
							if (imag != null)
							{
								int w = elementLayout.W();
								int h= elementLayout.H();	


								//ThemeGraphic is used for the Saving
								passedTg.setAttribute("reload", new Boolean(true).toString());

								String tileIndicator  = imgLayer.getAttribute("tile");
								if (tileIndicator != null && 
										(tileIndicator.equalsIgnoreCase("tile") || 
												tileIndicator.equalsIgnoreCase("tilex")
												|| tileIndicator.equalsIgnoreCase("tiley")))
								{
									w = new Integer(imgLayer.getAttribute(ThemeTag.TILE_WIDTH));
									h =new Integer(imgLayer.getAttribute(ThemeTag.TILE_HEIGHT));
								}

								ThemeappJaiUtil.saveAsBMP(
										CropImage(imag, imgx, imgy, w-entx,h-enty, 
												elementLayout, imgLayer, ImageCache), 
												maskPath);
							}

						}
						else if (!prefix.equalsIgnoreCase(path) &&
								(new File(ThemeAppUtils.makeAbsolutePath(fname, prefix))).exists())
						{
							ThemeAppUtils.copyFile(fname, prefix, maskFile, path);
						}

						if (maskFile.lastIndexOf(File.separatorChar) != -1)
							maskFile = maskFile.substring(maskFile.lastIndexOf(File.separatorChar) + 1 , maskFile.length());

						 if (thmInputNeeded)
						{
							maskFile = path+ File.separator+maskFile;
							imgLayer.setAttribute(maskAct, maskFile+ exit);
						}
						else
							imgLayer.setAttribute(maskAct, maskFile+ exit);

					}
					else if (mName == null && !exit.equalsIgnoreCase(".svg"))
					{
						//ThemeGraphic is used for the Saving
						PlanarImage imag = null;
						// The reload flag is set here even when no cached mask exists.
						passedTg.setAttribute("reload", new Boolean(true).toString());

						if (ImageCache != null)
						{
							imag = (PlanarImage)ImageCache.get(imgLayer.getAttribute("name")+"_mask");
						}

						if ( imag != null)
						{
							int w = elementLayout.W();
							int h= elementLayout.H();	

							String tileIndicator  = imgLayer.getAttribute("tile");
							if (tileIndicator != null && 
									(tileIndicator.equalsIgnoreCase("tile") || 
											tileIndicator.equalsIgnoreCase("tilex")
											|| tileIndicator.equalsIgnoreCase("tiley")))
											{
										w = new Integer(imgLayer.getAttribute(ThemeTag.TILE_WIDTH));
										h =new Integer(imgLayer.getAttribute(ThemeTag.TILE_HEIGHT));
											}

							imag = CropImage(imag, imgx, imgy, w-entx ,h-enty, 
									elementLayout, imgLayer, ImageCache);
						}

						// The mask name is the image's base name plus the suffix, and the
						// attribute is set only when a mask image was found.
						String file = "";
						if (newName.indexOf('.') == -1)
						{
							file = newName.substring(newName.lastIndexOf(File.separator) + 1,
									newName.length()) + maskSuffix;
						}
						else
						{
							file = newName.substring(newName.lastIndexOf(File.separator) + 1,
									newName.lastIndexOf('.')) + maskSuffix;
						}

						String maskPath = ThemeAppUtils.makeAbsolutePath(path, file);

						if (fileString.equalsIgnoreCase("draft"))
						{
							if (maskPath.lastIndexOf('.') == -1)
								maskPath += exit;
						}
						else
							if (maskPath.lastIndexOf('.') == -1)
								maskPath += exit;

						if (imag != null)
							ThemeappJaiUtil.saveAsBMP(imag,maskPath);

						if (file.lastIndexOf(File.separatorChar) != -1)
							file = file.substring(file.lastIndexOf(File.separatorChar) + 1 , file.length());

						if (imag != null)
							imgLayer.setAttribute(maskAct, file+ exit);
					}
				}
			}
		}
		catch(ThemeAppException e)
		{
			e.printStackTrace();
		}


		return passedTg;
	}


	private String getFileName(String fileName, boolean mask, ImageLayer layer)
	{
		String name = null;
		if (fileName.indexOf("_layer") != -1)
			return fileName;

		if (!mask)
			name = fileName+"_" + layer.getAttribute("name") + "_image" + counter ;
		else
			name = fileName+"_" + layer.getAttribute("name") + "_image" + counter +"_mask" ;

		counter++;
		String filename=null ;

		return filename;
	}

	/**
	 * Applies the dialog's layer and effect events to tg; newLayer and newEffect choose between
	 * creating or deleting entries and only toggling their selected flag. Layer_Added also raises
	 * RefreshEditingArea with attrMap. Always returns false.
	 */
	public boolean handleEvent(EventId ei, HashMap attr)
	{
		if (ei.equals(EventTag.Layer_Added))
		{
			ImageLayer layer = null;

			if (!newLayer)
			{

				try {
					layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
				} catch (ThemeAppException e) {

					e.printStackTrace();
				}

				layer.setSelected(true);
			}
			else
			{
				// A new layer starts at zero offsets, named after the LayerData in attr, with each
				// UI attribute of its EffectObject taken from "value" if not blank, else
				// "defaultVal"; the values are then reset to empty strings.
				HashMap map = new HashMap();
				map.put("entity_x",new Integer(0).toString()) ; 
				map.put("entity_y",new Integer(0).toString()) ;
				map.put("image_x",new Integer(0).toString()) ; 
				map.put("image_y",new Integer(0).toString()) ;

				LayerData d = (LayerData) attr.get("LayerData") ;
				map.put("name", d.getNodename());
				EffectObject eb = d.getEffectObject();

				TreeMap uiMap = null;

				for (String key : (Set<String>) eb.getUiAttributesMap().keySet())
				{
					uiMap = (TreeMap)eb.getUiAttributesMap().get(key);
					if (((String)uiMap.get("value")).trim().length() != 0)
						map.put(key, new String((String)uiMap.get("value")));
					else
						map.put(key, new String((String)uiMap.get("defaultVal")));

					uiMap.put("value", "");
				}
				
				aMap.put(d.getNodename(), d);
				tg.addLayer(map);
			}
			// The editing area is refreshed both for a new layer and for a reselected one.
			ThemeController.globalEventManager.raiseEvent(EventTag.RefreshEditingArea, attrMap);
		}

		else if (ei.equals(EventTag.Layer_Deleted))
		{
			// Layer_Deleted acts on the layer named by LayerTree's selected model.
			ImageLayer layer = null;
			try {
				layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());

				if (! isNewLayer())
				{
					layer.setSelected(false);
				}
				else
					tg.Deletelayer(layer);

			} catch (ThemeAppException e) {
				e.printStackTrace();

			}
		}
		else if (ei.equals(EventTag.Effect_Removed))
		{
			ImageLayer layer = null;
			try {
				layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
				String name = (String)attr.get("EffectName");

				if (! isNewEffect())
					layer.getLayerEffects(name).setSelected(false);
				else
					layer.DeleteEffect(layer.getLayerEffects(name));
			} catch (ThemeAppException e) {

				e.printStackTrace();
			}
		}
		else if (ei.equals(EventTag.Effect_Added))
		{
			ImageLayer layer = null;
			try {
				layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
				// The EffectObject arrives under "EffectName"; a new effect is added to the layer
				// by name only.
				EffectObject e = (EffectObject)attr.get("EffectName");
				HashMap newMap = null;

				if (! newEffect)
				{
					layer.getLayerEffects(e.getName()).setSelected(e.isSelected());
				}
				else
				{
					newMap = new HashMap();
					newMap.put("name", e.getName());
					layer.addEffect(newMap);
				}
			} catch (ThemeAppException exp) {

				exp.printStackTrace();

			}
		}

		return false;
	}

	/**
	 * Aggregate that includes the selected node.
	 */
	public PlanarImage getAggregateImage()
	{
		return getAggregateImage(true);
	}

	public static boolean isNewLayer() {
		return newLayer;
	}

	public static void setNewLayer(boolean newlayer) {
		LayerModel.newLayer = newlayer;
	}

	public static boolean isNewEffect() {
		return newEffect;
	}

	public static void setNewEffect(boolean newEffect) {
		LayerModel.newEffect = newEffect;
	}

	/**
	 * Returns tg.clone(), or null when tg is null or cloning fails.
	 */
	public ThemeGraphic getThemeGraphic() {
		
		try {
			
			return tg == null ? null : (ThemeGraphic)tg.clone();
		} catch (CloneNotSupportedException e) {
			
			e.printStackTrace();
		}
		return null;
	}

	public void setThemeGraphic(ThemeGraphic themeGraphic) {
		this.tg = themeGraphic;
	}

	/**
	 * Keyed by LayerData's static selected layer, not by selectedData.
	 */
	public void replaceImageInCache(PlanarImage image) {
		
		
		String node = LayerData.getSelectedLayer().getNodename();
		
		this.ImageCache.put(node, image);
		
	}
	
	public void replaceMaskImageInCache(PlanarImage image) {
		
		String node = LayerData.getSelectedLayer().getNodename()+"_mask";
		this.ImageCache.put(node, image);
		
	}
	
	/**
	 * The new model builds its tree with its own fresh cache; the given map replaces that cache
	 * only afterwards.
	 */
	public LayerModel getNewModel(HashMap map , SkinnableEntity entity)
	{
		LayerModel layerModel = new LayerModel(entity);
		layerModel.setImageCache(map);
		return layerModel;
	}

	public HashMap getImageCache() {
		return ImageCache;
	}

	public void setImageCache(HashMap imageCache) {
		ImageCache = imageCache;
	}

	public PlanarImage getMaskImage()
	{
		return selectedData.getOriginalMask();
	}

	/**
	 * Requires LayerDialog.tree to exist.
	 */
	public void setModel()
	{
		LayerDialog.tree.setModelForTree(this);
	}

	/**
	 * Resyncs selectedData with LayerTree's selection and pushes its offsets, SVG flag and
	 * changeAggregateImage to the editing area. Then RefreshDialog gets ENABLED false without a
	 * cached image, else Mask true without a cached mask, else Mask false; an SVG file overrides
	 * this with ENABLED false. The selected name must be in aMap and tg.
	 */
	public void updateModel(boolean modifyAggregate)
	{
		this.selectedData = (LayerData) aMap.get(LayerTree.getSelectedModel().getNodename());


		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}

		if (imgLayer != null){
			this.SelectedLayerImage= selectedData.getFadedImage();
			attrMap.put("image_x", offset(imgLayer, "image_x"));
			attrMap.put("image_y", offset(imgLayer, "image_y"));
			attrMap.put("entity_x", offset(imgLayer, "entity_x"));
			attrMap.put("entity_y", offset(imgLayer, "entity_y"));


			String name = imgLayer.getAttribute("filename");

			// isSvg is updated only for a non-blank filename, so a layer without one keeps the
			// previous value.
			if (name != null && name.trim().length()!= 0 )
			{
				String type = name.substring(name.lastIndexOf('.') + 1,name.length());
				if (type.equalsIgnoreCase("svg"))
					attrMap.put("isSvg", new Boolean(true));
				else
					attrMap.put("isSvg", new Boolean(false));
			}

		}
		attrMap.put("changeAggregateImage", new Boolean(modifyAggregate));
		ThemeController.globalEventManager.raiseEvent(EventTag.RefreshEditingArea, attrMap);


		HashMap new_map = new HashMap();

		if (ImageCache.get(selectedData.getNodename()) == null)
			new_map.put("ENABLED", new Boolean(false));
		else if (ImageCache.get(selectedData.getNodename() + "_mask" ) == null)
			new_map.put("Mask", new Boolean(true));

		else
			if (ImageCache.get(selectedData.getNodename() + "_mask" ) != null )
				new_map.put("Mask", new Boolean(false));

		if (!(imgLayer.getAttribute("filename")== null))
			if (imgLayer.getAttribute("filename").endsWith(".svg"))
			{
				new_map.remove("Mask");
				new_map.put("ENABLED", new Boolean(false));
			}

		LayerDialog.localEventManager.raiseEvent(EventTag.RefreshDialog, new_map);

	}

	public void updateModel()
	{
		updateModel(true);
	}

	public HashMap getMap() {
		return aMap;
	}

	public void setDataMap(HashMap map) {
		this.aMap = map;

	}

	public void AddLayer(HashMap map)
	{
		AddLayer(map,true);
	}

	/**
	 * With newLayer true, registers the LayerData passed under "LayerData" with a ChannelBlending
	 * effect, makes it the selection, and adds an ImageLayer at zero offsets with in_effect Normal
	 * and the effect's non-blank UI values; otherwise reselects the existing layer.
	 * raiseRefreshEvent controls the RefreshEditingArea event.
	 */
	public void AddLayer(HashMap map, boolean raiseRefreshEvent)
	{
		ImageLayer layer = null;

		if (! newLayer )
		{

			try {
				layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
			} catch (ThemeAppException e) {

				e.printStackTrace();
			}

			layer.setSelected(true);

		}
		else
		{
			HashMap hmap = new HashMap();
			hmap.put("entity_x",new Integer(0).toString()) ; 
			hmap.put("entity_y",new Integer(0).toString()) ;
			hmap.put("image_x",new Integer(0).toString()) ; 
			hmap.put("image_y",new Integer(0).toString()) ;

			LayerData d = (LayerData) map.get("LayerData") ;

			d.setEffectObject(EffectObject.getEffect("ChannelBlending"));

			EffectObject eb = d.getEffectObject();

			HashMap uiMap = null;

			for (String key : (Set<String>) eb.getUiAttributesMap().keySet())
			{
				uiMap = (HashMap)eb.getUiAttributesMap().get(key);
				if (uiMap.get("value") != null)
					if (((String)uiMap.get("value")).trim().length() != 0 )
						hmap.put(key, new String((String)uiMap.get("value")));
			}

			aMap.put(d.getNodename(), d);
			this.selectedData =  d;

			LayerTree.setSelectedModel(selectedData);
			hmap.put("name",d.getNodename());

			hmap.put("in_effect", "Normal");
			tg.addLayer(hmap);

			aMap.put(d.getNodename(), d);
			d.setEffectName("Normal");

			selectedData.setExpanded(false);

			LayerTree.setSelChanged(true);
			LayerDialog.tree.refresh();
		}

		attrMap.put("changeAggregateImage", new Boolean(false));
		if (raiseRefreshEvent)
			ThemeController.globalEventManager.raiseEvent(EventTag.RefreshEditingArea, attrMap);
	}

	/**
	 * Removes or unselects the layer named by the map's LayerData, then rebuilds attrMap for
	 * whatever LayerTree now selects and refreshes through updateModel.
	 */
	public void DeleteLayer(HashMap map)
	{
		ImageLayer layer;
		try {
			LayerData d = (LayerData) map.get("LayerData") ;
			layer = tg.getImageLayer(d.getNodename());

			if ( !isNewLayer())
			{
				layer.setSelected(false);

			}
			else
				tg.Deletelayer(layer);
		} catch (ThemeAppException e1) {
			e1.printStackTrace();
		}

		// A new attrMap starts empty; only the offsets and selected layer image are put back
		// before updateModel.
		attrMap = new HashMap();

		DefaultMutableTreeNode  nNode= LayerTree.getSelNode();

		LayerData d = (LayerData)nNode.getUserObject();

		LayerTree.setSelectedModel(d);
		selectedData = (LayerData) aMap.get(d.getNodename());
		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}
		// Take the offset of the selected Image inside the Entity.

		attrMap.put("entity_x", offset(imgLayer, "entity_x"));
		attrMap.put("entity_y", offset(imgLayer, "entity_y"));
		attrMap.put("image_x", offset(imgLayer, "image_x"));
		attrMap.put("image_y", offset(imgLayer, "image_y"));


		this.SelectedLayerImage = selectedData.getFadedImage();
		attrMap.put("selected_layer_image",new ImageObject(SelectedLayerImage)); // the editing area reads an ImageObject here

		updateModel();
		LayerDialog.tree.refresh();
	}
	/**
	 * An offset attribute of a layer as a number; a layer read from a theme may lack it, which
	 * means 0, as elsewhere in this class.
	 */
	private static Integer offset(ImageLayer layer, String name)
	{
		String value = layer.getAttribute(name);
		return new Integer(value == null ? 0 : Integer.parseInt(value));
	}

	/**
	 * Like the Effect_Added event, except a new effect is added from the whole attr map.
	 */
	public void EffectAdded(HashMap attr)
	{
		ImageLayer layer = null;
		try {
			layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
			EffectObject e = (EffectObject)attr.get("EffectName");
			HashMap newMap = null;

			if (! newEffect)
			{
				layer.getLayerEffects(e.getName()).setSelected(e.isSelected());
			}
			else
			{
				newMap = new HashMap();
				layer.addEffect(attr);
			}
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}
	}
	public void EffectRemoved(HashMap attr)
	{
		ImageLayer layer = null;
		try {
			layer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
			String name = (String)attr.get("EffectName");

			if (! isNewEffect())
				layer.getLayerEffects(name).setSelected(false);
			else
				layer.DeleteEffect(layer.getLayerEffects(name));
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Resyncs selectedData from LayerTree before writing, so the attribute lands on the tree's
	 * selected layer.
	 */
	public void setAttribute(String name, String value)
	{
		this.selectedData = (LayerData) aMap.get(LayerTree.getSelectedModel().getNodename());
		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}

		imgLayer.setAttribute(name, value);
	}

	public PlanarImage getSelectedLayerImage()
	{
		return SelectedLayerImage;	
	}

	public void setSelectedLayerImage(PlanarImage planarImage)
	{
		this.SelectedLayerImage = planarImage;
	}

	/**
	 * Moves the LayerData and cached image from the old name to the new one, puts the cached mask
	 * under the new "_mask" key and renames the ImageLayer; the old name must exist in tg.
	 */
	public void updateLayerName(String previousName, String currentName) {

		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(previousName);
		} catch (ThemeAppException e1) {

			e1.printStackTrace();
		}
		LayerData ldata = (LayerData) aMap.get(previousName);
		aMap.remove(previousName);
		aMap.put(currentName, ldata);
		PlanarImage imag = (PlanarImage) ImageCache.get(previousName);
		ImageCache.remove(previousName);
		ImageCache.put(currentName, imag);

		imag = (PlanarImage) ImageCache.get(previousName + "_mask");
		ImageCache.put(currentName + "_mask", imag);

		imgLayer.setAttribute("name", currentName);

	}

	public void clearEffects()
	{
		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}

		imgLayer.setEffectsList(new ArrayList());
	}

	public void updateLayer(EffectObject effectObj)
	{

	}

	/**
	 * Asks tg about the whole graphic; isSvgImage looks only at the selected layer's filename
	 * extension.
	 */
	public boolean isSvg()
	{
		return tg.isSVG();
	}

	/**
	 * Writes each non-blank UI value of the effect into the selected layer's LayerEffect of the
	 * same name; a blank value becomes defaultVal when "mandatory" is "true" and otherwise leaves
	 * the attribute as it was.
	 */
	public void updateLayerEffects(EffectObject effect)
	{
		ImageLayer imgLayer = null;

		try {
			imgLayer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}

		LayerEffect lefect = imgLayer.getLayerEffects(effect.getName());

		HashMap uiMap = null;

		for (String key : (Set<String>) effect.getUiAttributesMap().keySet())
		{
			uiMap = (HashMap)effect.getUiAttributesMap().get(key);
			if (uiMap.get("value") != null &&  ((String)uiMap.get("value")).trim().length() != 0 )
				lefect.setAttribute(key, (String) uiMap.get("value"));
			else if (new Boolean((String)uiMap.get("mandatory")).booleanValue())
			{
				lefect.setAttribute(key, (String) uiMap.get("defaultVal") );
			}
		}
	}

	public boolean isSvgImage()
	{
		boolean svg = false;
		ImageLayer imgLayer = null;
		try {
			imgLayer = tg.getImageLayer(selectedData.getNodename());
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}
		if (imgLayer!= null)
			if (imgLayer.getAttribute("filename")!= null)
			{
				String name = imgLayer.getAttribute("filename");
				String type = name.substring(name.lastIndexOf('.') + 1,name.length());
				if (type.equalsIgnoreCase("svg"))
					svg = true;
			}
		return svg;
	}

	/**
	 * Drops the mask of LayerTree's selected layer: the attribute for the toolbox's mask mode, the
	 * cached "_mask" image and LayerData's mask.
	 */
	public void clearMask() 
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = tg.getImageLayer(LayerTree.getSelectedModel().getNodename());
			String name = ""; 
			if (entity.getToolBox().SoftMask)
				name = "softmask";
			else
				name = "hardmask";

			if (imgLayer.getAttribute(name) != null)
				imgLayer.removeAttribute(name);
			ImageCache.remove(imgLayer.getAttribute("name")+"_mask");

			this.selectedData.setMaskImage(null);
		} catch (ThemeAppException e) {
				e.printStackTrace();
		}
	}

	/**
	 * Returns the selected layer's cached image and mask plus their attribute paths, or null on
	 * any exception.
	 */
	public HashMap getImageMap()
	{
		HashMap map = new HashMap();
		try {
			ImageLayer imgLayer = tg.getImageLayer(selectedData.getNodename());

			String mName = ""; 
			if (entity.getToolBox().SoftMask)
				mName = "softmask";
			else
				mName = "hardmask";
			map.put("filename",ImageCache.get(selectedData.getNodename()));
			map.put("mask", ImageCache.get(selectedData.getNodename()+"_mask"));
			map.put(ThemeTag.FILEPATH,imgLayer.getAttribute("filename"));
			map.put(ThemeTag.MASKFILEPATH,imgLayer.getAttribute(mName));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Crops a region, moves it back to the origin, and resets the layer's image_x/image_y to "0"
	 * because the saved image now starts at the layer offset. The crop is clamped to the image and
	 * padded with zeros to w x h. Example: a 200x100 image with x 150 and w 100 gives 50 columns of
	 * the image and 50 of zeros. On any failure the uncropped image is returned and the layer
	 * attributes stay as they were.
	 */
	public static PlanarImage CropImage(PlanarImage img,int x ,int y ,int w, int h, Layout elementLayout,ImageLayer imgLayer, HashMap imageCache)
	{

		try{
			int regionW = w;
			int regionH = h;
			//check for cropping bounds
			if((x + w) > img.getWidth())
				w = img.getWidth() - x;
			if((y + h) > img.getHeight())
				h = img.getHeight() - y;

			//Cropping takes place
			ParameterBlock pb = new ParameterBlock();
			pb.add((float)x);
			pb.add((float)y);
			pb.add((float)w);
			pb.add((float)h);
			pb.addSource(img);
			PlanarImage image2 = JAI.create("crop", pb, null);

			//move the cropped image back to the origin
			ParameterBlock pbt = new ParameterBlock();
			// JAI crop keeps the region's coordinates, so translating by minus its minimum x and y
			// moves it to the origin.
			pbt.add((float)-image2.getMinX());
			pbt.add((float)-image2.getMinY());
			pbt.addSource(image2);
			image2 = JAI.create("translate",pbt);

			//an image short of the region is padded to it, as the bitmap is stretched over the
			//region on reload
			ParameterBlock pbb = new ParameterBlock();
			pbb.addSource(image2);
			pbb.add(0);
			pbb.add(regionW - w);
			pbb.add(0);
			pbb.add(regionH - h);
			// The border pads left, right, top and bottom in that order; only right and bottom
			// grow, by the amount clamped off.
			image2 = JAI.create("border", pbb);

			imgLayer.setAttribute("image_x","0");
			imgLayer.setAttribute("image_y","0");
			return image2;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return img;
	}

	public Layout getElementLayout() {

		return elementLayout;
	}

	public void setElementLayout(Layout elementLayout) {
		this.elementLayout = elementLayout;
	}

	/**
	 * Copies the "ms" scaling mode from the option onto the selected layer.
	 */
	public void updateScaleMode(EffectObject opt)
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = this.tg.getImageLayer(selectedData.getNodename());
			String scale = (String) opt.getAttributeValue("ms");
			imgLayer.setAttribute("ms",scale);
		} catch (ThemeAppException e) {

			e.printStackTrace();
		}
	}

	public String getSelectedLayerFileName()
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = this.tg.getImageLayer(selectedData.getNodename());
			return imgLayer.getAttribute("filename");

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * False when the selected layer is missing or the lookup fails.
	 */
	public boolean isBackGroundLayer()
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = this.tg.getImageLayer(selectedData.getNodename());
			if (imgLayer == null)
				return false;
			return imgLayer.isBackground();

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

	}

	public SkinnableEntity getEntity() {
		return entity;
	}

	public boolean hasBackground()
	{
		return tg.hasBackground();
	}

	/**
	 * Reloads the theme preview's background for the entity, caches it under the fixed key
	 * "background" and makes it the selected layer's loaded image; a PreviewException leaves null
	 * in both.
	 */
	public void updateBackGroundImage()
	{
		S60Theme s6Thm = (S60Theme)entity.getRoot();
		PlanarImage image = null;
		try {
			image = s6Thm.getThemePreview().getBackgroundLayerImage(null,null,null, entity.getIdentifier());
		} catch (PreviewException e) {

			e.printStackTrace();
		}

		ImageCache.put("background",image);
		selectedData.setLoadedImage(image);
	}

	/**
	 * Sets the tile mode that getAggregateImage, init and saveFiles read from the selected layer.
	 */
	public void setTile(String tileString)
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = this.tg.getImageLayer(selectedData.getNodename());
			imgLayer.setTile(tileString);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns quietly when the selected layer is not in tg.
	 */
	public void removeTile()
	{
		ImageLayer imgLayer = null;
		try {
			imgLayer = this.tg.getImageLayer(selectedData.getNodename());

			if (imgLayer == null)
				return;

			imgLayer.removeTile();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Clears the selected layer's loaded and current images and its cached image; the mask stays.
	 */
	public void removeSelectedImage()
	{
		this.selectedData.setLoadedImage(null);
		selectedData.setImage(null);
		ImageCache.remove(selectedData.getNodename());
	}

}
