package com.nokia.themeapp.layout;

import java.util.Hashtable;
import java.util.Map;

/**
 * @(#)LayoutCache.java
 * This class is responsible of caching the layout component queries.
 * Every next query for a layout component is searched in this cache
 * to prevent any duplicate queries.
 */
class LayoutCache {
	
	/**
	 * Hashtable rejects null keys and values, so adding a null Layout throws NullPointerException.
	 */
	Map cache = new Hashtable();
	Display display;
	String modelName;
	
	/**
	 * Creates an empty layout cache
	 */
	protected LayoutCache() {
	}
	
	/**
	 * Creates an empty layout cache for the given display and modelName
	 * @param display
	 * @param modelName
	 */
	protected LayoutCache(Display display, String modelName) {
		// These values are used by the four-argument addToCache. With the no-argument constructor
		// they stay null, and that addToCache then fails when the key is hashed.
		this.display = display;
		this.modelName = modelName;
	}
	
	/**
	 * adds the layout to the cache with the specified parameters
	 * @param disp
	 * @param modelName
	 * @param locIdentifier
	 * @param layoutCompName
	 * @param vNo
	 * @param lou
	 */
	protected void addToCache(Display disp, String modelName, String locIdentifier, 
			String layoutCompName, String vNo, Layout lou) {
		LayoutCacheKey key = new LayoutCacheKey(disp, modelName, locIdentifier, layoutCompName, vNo);
		cache.put(key, lou);
	}
	
	/**
	 * adds the layout to the cache with the instance values.
	 * @param locIdentifier
	 * @param layoutCompName
	 * @param vNo
	 * @param lou
	 */
	protected void addToCache(String locIdentifier, 
			String layoutCompName, String vNo, Layout lou) {
		// Entries added here can be read back only through getFromCache with this same display and
		// model name.
		LayoutCacheKey key = new LayoutCacheKey(display, modelName, locIdentifier, layoutCompName, vNo);
		cache.put(key, lou);
	}
	
	protected Layout getFromCache(Display disp, String modelName, String locIdentifier, String layoutCompName,String vNo) {
		Layout lou = null;
		LayoutCacheKey key = new LayoutCacheKey(disp, modelName, locIdentifier, layoutCompName, vNo);
		// Returns null when no layout has been stored under an equal key.
		lou = (Layout)cache.get(key);
		return lou;
	}
}
