package com.nokia.themeapp.effects.imaging;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * 'ImageManager' is the class which provides a 
 * user access to 'ImageStorage'. 
 **/
public class ImageManager{
    /**
     * Must keep the same values as the ImageStorage constants, because imageType is passed through
     * unchanged.
     */
    public static int PLANAR_IMAGE = 0;
    public static int BUFFERED_IMAGE = 1;
    /**
     * Caches are only ever appended to this list, never removed, so an index returned by
     * createCache keeps pointing at the same cache.
     */
    private static LinkedList imageMapList= new LinkedList();
    
    /**
     * Creates a cache w.r.t default cache capacity 
     * without any upscaling factor. Cache can be accessed 
     * by returned cache index.
     * @return Returns the index of cache. 
     */
    public static int createCache(){
        // Holding the lock across add and size() makes the returned index the position of the
        // cache just added, even when several threads create caches at once.
        synchronized( imageMapList ){
            // Capacity 150 means eviction starts once a put takes the cache past 112 entries (150
            // * 0.75, truncated).
            ImageStorage imageMap = new ImageStorage(150, false);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * Creates a cache w.r.t default cache capacity 
     * without any upscaling factor. Cache can be accessed 
     * by returned cache index. Also specifies whether the images 
     * are loaded from image files. 
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache. 
     */
    public static int createCache(boolean isFile){
        synchronized( imageMapList ){
            // Same default capacity; isFile decides whether lookups may load images from disk or
            // only return images added by key.
            ImageStorage imageMap = new ImageStorage(150, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * Creates a cache w.r.t specified cache capacity
     * and default maximum image dimension. Cache can 
     * be accessed by returned cache index.
     * @param cacheCapacity Cache capacity.
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache.
     */
    public static int createCache(int cacheCapacity, boolean isFile){
        synchronized( imageMapList ){
            ImageStorage imageMap = new ImageStorage(cacheCapacity, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }
 
    /**
     * Creates a cache w.r.t specified cache capacity
     * and specified maximum image dimension. Cache can
     * be accessed by returned cache index.
     * @param cacheCapacity Cache capacity.
     * @param maxImageDim Maximum image dimension.
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache.
     */
    public static int createCache(int cacheCapacity, Rectangle maxImageDim, boolean isFile){
        synchronized( imageMapList ){
            ImageStorage imageMap = new ImageStorage(cacheCapacity, maxImageDim, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * Creates a cache w.r.t specified cache capacity
     * and specified scaling factor. Cache can be 
     * accessed by returned cache index.
     * @param cacheCapacity Cache capacity.
     * @param scaleFactor Upscaling factor.
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache.
     */   
    public static int createCache(int cacheCapacity, float scaleFactor, boolean isFile){
        synchronized( imageMapList ){
            ImageStorage imageMap = new ImageStorage(cacheCapacity, scaleFactor, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * Creates a cache w.r.t specified cache capacity  
     * and specified maximum image dimension with specified
     * image storage type. Cache can be accessed by 
     * returned cache index. imageType can be PLANAR_IMAGE
     * or BUFFERED_IMAGE.
     * @param cacheCapacity Cache capacity.
     * @param imageType Type of storage for images.
     * @param maxImageDim Maximum image dimension.
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache.
     */
    public static int createCache(int cacheCapacity, int imageType, Rectangle maxImageDim, boolean isFile){
        synchronized( imageMapList ){
            ImageStorage imageMap = new ImageStorage(cacheCapacity, imageType, maxImageDim, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * Creates a cache w.r.t specified cache capacity
     * and specified scaling factor with specified  
     * image storage type. Cache can be accessed by
     * returned cache index. imageType can be PLANAR_IMAGE
     * or BUFFERED_IMAGE.
     * @param cacheCapacity Cache capacity.
     * @param imageType Type of storage for images.
     * @param scaleFactor Upscaling factor.
     * @param isFile True if the images of this instance are loaded from image files.
     * @return Returns the index of cache.
     */
    public static int createCache(int cacheCapacity, int imageType, float scaleFactor, boolean isFile){
        synchronized( imageMapList ){
            ImageStorage imageMap = new ImageStorage(cacheCapacity, imageType, scaleFactor, isFile);
            imageMapList.add(imageMap);
            return (imageMapList.size()-1);
        }
    }

    /**
     * enables or disables writing to temp 
     * file for images which goes beyond 300X300 
     */
    public static void saveInTemp(int cacheIndex, boolean isSavedInTemp){
        ((ImageStorage)imageMapList.get(cacheIndex)).isSavedInTemp(isSavedInTemp);
    }

    /**
     * Adds an image corresponding to specified key into 
     * a specified cache.
     */
    public static void addImage(int cacheIndex, String imageFile) throws FileNotFoundException{
        // An unknown cache index, negative or too large, is ignored: nothing is added and no
        // exception escapes.
        try{
            ((ImageStorage)imageMapList.get(cacheIndex)).addImage(imageFile);
        }
        catch(IndexOutOfBoundsException e){}
    }

    /**
     * Adds a RenderedImage object corresponding to specified key into 
     * a specified cache.
     */
    public static void addImage(int cacheIndex, String imageKey, RenderedImage img){
        try{
            ((ImageStorage)imageMapList.get(cacheIndex)).addImage(imageKey, img);
        }
        catch(IndexOutOfBoundsException e){}
    }
    
    /**
     * Removes an image corresponding to specified file path from 
     * a cache.
     */
    public static void removeImage(int cacheIndex, String imageFile){
        try{
            ((ImageStorage)imageMapList.get(cacheIndex)).remove(imageFile);
        }
        catch(IndexOutOfBoundsException e){}
    }

    /**
     * Returns an image corresponding to specified key from  
     * a cache. If the image doesn't exist in the cache then it loads  
     * an image from filesystem.
     */
    public static RenderedImage getImage(int cacheIndex, String imageFile, int width, int height, boolean scaleBands) throws FileNotFoundException{
        // Returns null for an unknown cache index, and also when the cache has nothing for the key
        // or the file could not be read.
        try{
            return ((ImageStorage)imageMapList.get(cacheIndex)).getImage(imageFile, width, height, scaleBands);
        }
        catch(IndexOutOfBoundsException e){}
        return null;
    }

    /**
     * Returns an image corresponding to specified key from 
     * a cache. If the image doesn't exist in the cache then it loads 
     * an image from filesystem.
     */
    public static RenderedImage getImage(int cacheIndex, String imageFile, int width, int height, boolean stretch, boolean crop, boolean scaleBands) throws FileNotFoundException{
        try{
            return ((ImageStorage)imageMapList.get(cacheIndex)).getImage(imageFile, width, height, stretch, crop, scaleBands);
        }
        catch(IndexOutOfBoundsException e){}
        return null;
    }
    
    /**
     * Adds a fixed image corresponding to specified key
     * into the first cache.
     */
    public static void addConstantImage(int cacheIndex, String imageKey) throws FileNotFoundException{
        // cacheIndex is not used: constant images always live in the first cache created, so at
        // least one cache must exist. getFirst throws NoSuchElementException on an empty list,
        // which this catch does not intercept.
        try{
            ((ImageStorage)imageMapList.getFirst()).addImage(imageKey);
        }
        catch(IndexOutOfBoundsException e){}
    }
    
    /**
     * Removes a fixed image corresponding to specified key
     * from the first cache.
     */
    public static void removeConstantImage(int cacheIndex, String imageKey){
        // Same first-cache rule as addConstantImage; cacheIndex is not used.
        try{
            ((ImageStorage)imageMapList.getFirst()).remove(imageKey);
        }
        catch(IndexOutOfBoundsException e){}
    }
    
    /**
     * Returns a fixed image corresponding to specified 
     * key from the first cache.
     */ 
    public static RenderedImage getConstantImage(int cacheIndex, String imageKey) throws FileNotFoundException{
        try{
            // The image is requested at size 0, 0 with band reduction off.
            return ((ImageStorage)imageMapList.getFirst()).getImage(imageKey, 0, 0, false);
        }
        catch(IndexOutOfBoundsException e){}
        return null;
    }
    
    /**
     * Clear current cache of images.
     */
    public static void clearCache(int cacheIndex){
        ((ImageStorage)imageMapList.get(cacheIndex)).clear();
    }

    /**
     * Validates image corresponding
     * to a specified key in specified cache.
     */
    public static boolean validateImageInCache(int cacheIndex, String imageKey) throws FileNotFoundException{
        try{
            // Rereads the file even when its timestamp is unchanged. False means the key is not in
            // the cache or the index is unknown.
            return ((ImageStorage)imageMapList.get(cacheIndex)).validateImage(imageKey, 0, 0);
        }
        catch(IndexOutOfBoundsException e){}
        return false;
    }

    /**
     * Validates image corresponding
     * to a specified key in specified cache.
     */
    public static boolean validateImageInCache(int cacheIndex, String imageKey, RenderedImage img){
        try{
            // Swaps in the given image but keeps the stored timestamp.
            return ((ImageStorage)imageMapList.get(cacheIndex)).validateImage(imageKey, img);
        }
        catch(IndexOutOfBoundsException e){}
        return false;
    }
    /**
     * Validates an entire cache of images.
     */
    public static void validateCache(int cacheIndex) throws FileNotFoundException{
        try{
            ImageStorage imageMap = (ImageStorage)imageMapList.get(cacheIndex);
            // The loop changes only the values inside existing ImageExt objects, never the map's
            // structure, so the key iterator stays valid. Every key is read as a file path,
            // including keys of images added directly.
            Set keySet = imageMap.keySet();
            Iterator it = keySet.iterator();
            while( it.hasNext() ){
                String fileKey = (String)it.next();
                imageMap.validateImage(fileKey, 0, 0);
            }
        }
        catch(IndexOutOfBoundsException e){}
    }
    
    /**
     * Returns an image corresponding to specified key from cache.
     * If the image doesn't exist in the cache then it loads 
     * an image from filesystem.   
     */
    public static RenderedImage getImage(int cacheIndex, String imageFile) throws FileNotFoundException{
        try{
            // Looks up and stores under the plain path. The sized overloads store misses under
            // composite keys.
            return ((ImageStorage)imageMapList.get(cacheIndex)).getImage(imageFile);
        }
        catch(IndexOutOfBoundsException e){}
        return null;
    }
}
