/*
 * Answers attribute lookups for a sound graphic by reading them from its first image layer, and
 * returns null when that layer lacks the key.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

public class SoundGraphic extends ThemeGraphic
{
	@Override
	public String getAttribute(String key){
		if(this != null){
			ImageLayer underLyingImagelayer;
			try
			{
				// Only the layer at index zero is consulted.
				underLyingImagelayer = (ImageLayer)getImageLayers().get(0);
				if(underLyingImagelayer.getAttributes().containsKey(key ) ){
					return underLyingImagelayer.getAttribute( key );
				}
			}
			catch( ThemeAppException e )
			{
				e.printStackTrace();
			}
			
		}
		// Reached when the key is absent or when fetching the layers threw.
		return null;
	}
}
