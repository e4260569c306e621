/*
 * Caches editing-area background images for skinnable entities and queues the ones that must be
 * regenerated for a worker thread obtained from the theme preview. regenerateDependentBackgrounds
 * asks the theme which elements depend on a screen, evicts their cached images, queues them and
 * wakes the worker. The worker polls getNextPendingSkinId and hands results back through
 * setBackground, which moves the entry from the queues into the cache. getBackground takes a
 * finished image from the cache once, or renders it on the calling thread if it is still queued or
 * unknown. initialize must run first, since every other path reads the theme.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

public class EditingAreaBackgroundDaemon {
	private S60Theme theme = null;
	/**
	 * Finished images keyed by identifier plus a phone key, guarded by its own monitor; entries
	 * leave one at a time as getBackground fetches them.
	 */
	private HashMap<String, EditingAreaBackgroundImage> backgroundsMap = new LinkedHashMap<String, EditingAreaBackgroundImage>();
	/**
	 * The three pending lists are parallel: index i in each refers to the same queued entity, so
	 * every add and remove touches all three at the same index while holding all three locks.
	 */
	private List<String> pendingKeysList = new ArrayList<String>();
	private List<EditingAreaBackgroundImage> pendingEditingAreaBackgroundsList = new ArrayList<EditingAreaBackgroundImage>();
	private List<String> pendingIdsList = new ArrayList<String>();

	private Thread editingAreaBackgroundDaemonThread = null;

	/**
	 * Returns one flag per element of a_editingAreaElements, in its iteration order, telling
	 * whether that element's entity depends on a_screenName; dependent ones also lose their cached
	 * images and are queued.
	 */
	boolean[] regenerateDependentBackgrounds(String a_screenName,LinkedHashMap<String, ThemeEditingAreaModel> a_editingAreaElements ) throws ThemeAppException{
		Set<String> cloneOfEditingAreaElementsKeys = new LinkedHashSet<String>(a_editingAreaElements.keySet());

		//creating ids and image names arrays for querying theme
		Iterator<String> keysItr = cloneOfEditingAreaElementsKeys.iterator();
		// Maps identifier to element key; elements sharing an identifier collapse into one entry
		// holding the last key, so the theme is asked about each identifier once.
		LinkedHashMap<String, String> imgNameMap = new LinkedHashMap<String, String>();
		while(keysItr.hasNext()){
			String key = keysItr.next();
			imgNameMap.put(((SkinnableEntity) a_editingAreaElements.get(key).getCurrentElementEntity()).getIdentifier(),key);
		}
		String[] identifiers = imgNameMap.keySet().toArray(new String[0]);
		// intersections is indexed like identifiers, that is in imgNameMap insertion order, which
		// the loop below relies on when it walks keySet with a running index.
		boolean[] intersections = theme.isDependentScreen(a_screenName, identifiers);
		int index = 0;
		for (String identifier : imgNameMap.keySet()) {
			if(intersections[index++]){
				// Evicts every cached image of this entity, whatever phone key it was stored
				// under, so a render made before the dependency changed is not returned.
				synchronized (backgroundsMap){
					Iterator<EditingAreaBackgroundImage> cachedItr = backgroundsMap.values().iterator();
					while(cachedItr.hasNext()){
						if(identifier.equals(cachedItr.next().getSkinnableEntity().getIdentifier())){
							cachedItr.remove();
						}
					}
				}
				// Locks nest keys, ids, backgrounds, then the cache, the same order every method
				// here uses when it holds more than one, so two threads cannot deadlock on them.
				synchronized (pendingKeysList) {
					synchronized (pendingIdsList) {
						synchronized (pendingEditingAreaBackgroundsList) {
							// An identifier already queued is skipped, so repeated calls do not
							// queue the same work twice.
							if(pendingKeysList.contains(identifier)== false){
								pendingKeysList.add(identifier);
								SkinnableEntity entity = (SkinnableEntity) a_editingAreaElements.get(imgNameMap.get(identifier)).getCurrentElementEntity();
								if(entity == null) throw new ThemeAppException("Skinnable Entity can't be null");
								pendingIdsList.add(identifier);
								pendingEditingAreaBackgroundsList.add(new EditingAreaBackgroundImage(entity, identifier));
							}
						}
					}
				}
			}
		}

		// notify requires holding the thread object's monitor, hence the inner synchronized; it
		// wakes one thread waiting on that object, and only runs when something is queued and
		// initialize has produced a thread.
		synchronized(pendingIdsList) {
			if(pendingIdsList!=null && pendingIdsList.size()>0 && editingAreaBackgroundDaemonThread!=null) {
				synchronized (editingAreaBackgroundDaemonThread) {
					editingAreaBackgroundDaemonThread.notify();
				}
			}
		}

		// Expands the per-identifier answers back to one per element: elements A and B with
		// identifier x and C with y give identifiers [x, y], and intersections [true, false]
		// yields results [true, true, false].
		boolean results[] = new boolean[a_editingAreaElements.size()];
		int i = 0;
		for (String key : a_editingAreaElements.keySet()) {
			String identifier = ((SkinnableEntity) a_editingAreaElements.get(key).getCurrentElementEntity()).getIdentifier();
			for (int j = 0; j < identifiers.length; j++) {
				if(identifiers[j].equals(identifier)){
					results[i] = intersections[j];
					break;
				}
			}
			i++;
		}
		return results;
	}


	/**
	 * Rejects a null theme before changing any state, then keeps the thread returned by the
	 * preview as the object regenerateDependentBackgrounds notifies.
	 */
	synchronized boolean initialize(S60Theme a_theme) throws ThemeAppException{
		if( a_theme == null) throw new ThemeAppException("Editing Area Daemon could not be initialized as theme is null");
		theme = a_theme;
		editingAreaBackgroundDaemonThread = theme.getThemePreview().regenerateEditingAreaBackgrounds(this);
		return true;
	}

	/**
	 * Drops queued work and cached images together under all four locks in the shared order; the
	 * result is always true.
	 */
	boolean flush() {
		synchronized (pendingKeysList) {
			synchronized (pendingIdsList) {
				synchronized (pendingEditingAreaBackgroundsList) {
					synchronized (backgroundsMap) {
						pendingKeysList.clear();
						pendingIdsList.clear();
						backgroundsMap.clear();
						pendingEditingAreaBackgroundsList.clear();
					}
				}
			}
		}
		return true;
	}

	/**
	 * A cached entry is removed once returned, so a second call for the same key renders again. A
	 * queued key is rendered here with the current phone, display and orientation, then dequeued
	 * so getNextPendingSkinId no longer offers it; an unknown key is rendered from skinnableEntity
	 * without touching the queues.
	 */
	PlanarImage getBackground(String key,SkinnableEntity skinnableEntity) throws ThemeAppException {
		PlanarImage bgImage = null;

		try {
			// Phone, display width, display height and upper-cased orientation joined by double
			// underscores, so images cached for another display or orientation never match.
			String phoneKey = theme.getCurrentPhone() + "__" + theme.getCurrentPhoneDisplay().W() + "__" + theme.getCurrentPhoneDisplay().H() + "__" + theme.getCurrentOrientation().toUpperCase();
			synchronized(backgroundsMap) {
				if(backgroundsMap.containsKey(key+phoneKey)) {
					bgImage = backgroundsMap.get(key+phoneKey).getBackground();
					backgroundsMap.remove(key+phoneKey);		// Remove image when fetched
					return bgImage;
				}
			}
			synchronized (pendingKeysList) {
				synchronized (pendingIdsList) {
					synchronized (pendingEditingAreaBackgroundsList) {
						int ind = pendingKeysList.indexOf(key);
						if(ind!=-1) {
							EditingAreaBackgroundImage bgImage2 = pendingEditingAreaBackgroundsList.get(ind);
							RenderablePreviewImage img = theme.getThemePreview().generateEditingAreaScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(), theme.getCurrentOrientation(),bgImage2.getSkinnableEntity().getIdentifier());
							pendingEditingAreaBackgroundsList.remove(ind);
							pendingIdsList.remove(ind);
							pendingKeysList.remove(ind);
							return img.getImage();
						}
						else {
							RenderablePreviewImage img = theme.getThemePreview().generateEditingAreaScreen(theme.getCurrentPhone(), theme.getCurrentPhoneDisplay(), theme.getCurrentOrientation(),skinnableEntity.getIdentifier());
							return img.getImage();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		throw new ThemeAppException("Background Image for key="+key+" entity = "+skinnableEntity.getIdentifier() + " not generated");
	}

	/**
	 * Called with a finished image. The key is looked up among pending identifiers, and the image
	 * is cached under the queued key plus phoneKey and dequeued. A key no longer pending, for
	 * example after flush or after getBackground rendered it, is ignored.
	 */
	public void setBackground(String key , PlanarImage bgImage,String phoneKey){
		synchronized (pendingKeysList) {
			synchronized (pendingIdsList) {
				synchronized (pendingEditingAreaBackgroundsList) {
					int ind = pendingIdsList.indexOf(key);
					if(ind!=-1) {
						key = pendingKeysList.get(ind);
						EditingAreaBackgroundImage bgImage2 = pendingEditingAreaBackgroundsList.get(ind);
						bgImage2.setBackground(bgImage);
						synchronized (backgroundsMap) {
							backgroundsMap.put(key+ phoneKey, bgImage2);
						}
						pendingEditingAreaBackgroundsList.remove(ind);
						pendingIdsList.remove(ind);
						pendingKeysList.remove(ind);
					}
				}
			}
		}
	}


	/**
	 * Returns the oldest queued identifier without removing it, or null when the queue is empty;
	 * removal happens only in setBackground, getBackground or flush.
	 */
	public String getNextPendingSkinId(){
		synchronized (pendingKeysList) {
			synchronized (pendingIdsList) {
				synchronized (pendingEditingAreaBackgroundsList) {
					if(pendingIdsList!=null && pendingIdsList.size()>0){
						return pendingIdsList.get(0);
					} else
						return null;
				}
			}
		}
	}



}
