/*
 * Handles Swing copy and paste of images for the editing area by acting both as the
 * TransferHandler and as the Transferable it hands out. On copy, createTransferable asks the
 * editing-area controller for its clipboard image, keeps it as a BufferedImage in the image field,
 * and returns this object, so getTransferData later hands back that stored image. On paste,
 * importData accepts only the image flavor, writes the image to a TIFF in the temp directory and
 * reads it back, then raises an EditingAreaPaste event carrying it under "planar_image".
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.media.jai.PlanarImage;
import javax.media.jai.TiledImage;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ThemeAppImageSelection extends TransferHandler implements Transferable{
	
	/**An array of supported flavors */
	private static final DataFlavor[] flavors = { DataFlavor.imageFlavor};

	/**
	 * Copied from ThemeEditPanel.latestEventManager once, in the constructor, so paste events go
	 * to the manager that was current when this handler was built.
	 */
	private EventManager localManager = null;
	
	/**The image that's being transferred */
	private Image image;
	
	private ResourceBundle skinResourceBundle = ThemeAppBundle.getPropBundle();

	/**
	* Creates an ImageSelection object bound to the latest event manager.
	*/
	public ThemeAppImageSelection(){
		localManager = ThemeEditPanel.latestEventManager;
	}

	/**
	 * Offering only COPY means a transfer never asks to remove the source data.
	 */
	public int getSourceActions(JComponent c){
		return COPY;
	}
	
	/**
	 * Accepts as soon as any offered flavor equals the image flavor, whatever its position in the
	 * array.
	 */
	public boolean canImport(JComponent s, DataFlavor[] df){
		if( s instanceof JComponent){
			for(DataFlavor dataFlav: df){
				if(dataFlav.equals(flavors[0])){
					return true;
				}
			}
		}
		return false;
	}
	
	public Transferable createTransferable(JComponent c){
		// Cleared first so that a null component leaves no image from an earlier copy to be
		// returned.
		image = null;
		if(c instanceof JComponent){
			  // The cast expects the source to be the editing-area controller; because this same
			  // object is the Transferable, only the latest copied image is held.
			  ThemeEditingAreaController tC= (ThemeEditingAreaController) c;
			  image = (tC.getClipboardImage() ).getAsBufferedImage();
			  return this;
		}
		return null;
	}
	
	public boolean importData(JComponent s, Transferable data){
		
		PlanarImage tiledImage = null;
		Image img = null;
		
		try{
			if (data.isDataFlavorSupported(flavors[0])){
				img = (Image) data.getTransferData(flavors[0]);

			    //convert image to PlanarImage
				tiledImage = new TiledImage((BufferedImage)img, true);
			    //save 
			    String tempFileName = ThemeAppUtils.getTempDirectory() + File.separator + "ClipBoard" + ".tiff";

		        // Every paste writes to the same ClipBoard.tiff path, overwriting the previous
		        // one, and the reload is asked for the width and height of the incoming image.
		        ThemeappJaiUtil.saveAsTIFF(tiledImage, tempFileName);
		        
				tiledImage = ThemeappJaiUtil.loadImage(tempFileName, tiledImage.getWidth(), tiledImage.getHeight());
			}
			// Without an image flavor tiledImage stays null and the paste reports false.
			if(tiledImage != null && s instanceof JComponent){
					// only an editing area may receive the pasted image
					ThemeEditingAreaController tC = (ThemeEditingAreaController) s;
					HashMap<String,Object> pastedImageEvent = new HashMap<String,Object>();
					pastedImageEvent.put("planar_image", tiledImage);
					// The paste counts as done once the event is raised, whatever its handlers do.
					localManager.raiseEvent(EventTag.EditingAreaPaste, pastedImageEvent);					
					return true;
			}
			return false;
		}
		catch(UnsupportedFlavorException ufe){
			return false;
		}
		catch(IOException ioe){
			return false;
		}catch(Exception e){
			// Any other failure, including a failed cast, also makes the paste report false.
			return false;
		}
	}
	
	 // Returns the Transferable's image resource.
	public Object getTransferData(DataFlavor flavor){
		// Any other flavor yields null rather than an exception.
		if (isDataFlavorSupported(flavor)) {
			return image;
		}
		return null;
	}

	// Returns an array of supported data flavors.
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	// Returns if the indicated data flavor is supported.
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(flavors[0]);
	}
}
