/*
 * Caches decoded images as ImageExt values in an insertion-ordered map, keyed by file path or by a
 * caller-supplied key, and evicts the oldest entries once the map outgrows three quarters of its
 * initial capacity. For file-backed caches, each lookup compares the file's current modification
 * time with the stored one and rereads the file when they differ. Images are read either as JAI
 * planar images, with SVG rendering and indexed-colour expansion, or as buffered images, which may
 * be shrunk to a maximum dimension and then passed through a temporary BMP file. The temp file
 * name and the temp-file flag are static, so every instance shares them.
 */
package com.nokia.themeapp.effects.imaging;

import com.nokia.themeapp.browserarea.utils.BrowserFileFilter;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.SvgImage;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class ImageStorage extends LinkedHashMap{

    /**
     * Package-level type codes that mirror the public ones in ImageManager; imageType decides
     * which reader every load path uses and whether evicted or cleared images are disposed.
     */
    static int PLANAR_IMAGE = 0;
    static int BUFFERED_IMAGE = 1;
    /**
     * Entry limit checked by removeEldestEntry, set to 75% of the requested capacity; for example,
     * 150 gives 112.
     */
    private int maxSize = 0;
    private boolean isFile;
    /**
     * Static, so a call to isSavedInTemp on any one cache turns the BMP round trip on or off for
     * all caches.
     */
    private static boolean isSavedInTemp;
    private int imageType = PLANAR_IMAGE;
    /**
     * When null, readAsBufferedImage neither scales the image nor makes the temp-file round trip,
     * because its width and height then stay 0.
     */
    private Rectangle maxmImageDim;
    private float ratio = 1.0F;
    private static String tempFileName;
    
    static{
        try{
            // A configured property takes priority; an empty or missing value falls back to a BMP
            // in the application temp directory, and any exception leaves the name null.
            tempFileName = BrowserProperty.getProperties("BROWSER_TEMP_IMAGE_NAME");
            if(tempFileName == null || tempFileName.equals(""))
            	tempFileName = ThemeAppUtils.getTempDirectory() + File.separator + "temp_image.bmp";
        }
        catch(Exception err){}
    }
    /**
     * Each shorter constructor chains to one of the two full constructors, with planar storage and
     * a scale factor of 1 as the defaults.
     */
    ImageStorage( int cacheCapacity, boolean isFile ){
        this( cacheCapacity, PLANAR_IMAGE, 1.0F, isFile );
    }

    ImageStorage( int cacheCapacity, int imageType, boolean isFile ){
        this( cacheCapacity, imageType, 1.0F, isFile );
    }

    ImageStorage( int cacheCapacity, Rectangle maxImageDim, boolean isFile ){
        this( cacheCapacity, PLANAR_IMAGE, maxImageDim, isFile );
    }

    ImageStorage( int cacheCapacity, float scaleFactor, boolean isFile ){
        this( cacheCapacity, PLANAR_IMAGE, scaleFactor, isFile );
    }

    ImageStorage( int cacheCapacity, int imageType, Rectangle maxmImageDim, boolean isFile ){
        // Only the initial capacity is passed, so the map keeps insertion order rather than access
        // order, and eviction removes the earliest inserted entry even if it was read recently.
        super(cacheCapacity);
        this.isFile = isFile;
        this.imageType = imageType;
        this.maxmImageDim = maxmImageDim;
        // The entry limit is computed separately from the map's own capacity and is the only bound
        // on the number of cached images.
        this.maxSize = (int)((double)cacheCapacity * 0.75);
    }

    ImageStorage( int cacheCapacity, int imageType, float scaleFactor, boolean isFile ){
        super(cacheCapacity);
        this.isFile = isFile;
        this.imageType = imageType;
        this.ratio = scaleFactor;
        this.maxSize = (int)((double)cacheCapacity * 0.75);
    }
    
    void isSavedInTemp(boolean isSavedInTemp){
        ImageStorage.isSavedInTemp = isSavedInTemp;
    }
    
    /**
     * Does nothing for caches not backed by files. Otherwise it reads the file with the reader
     * chosen by imageType and stores it under the plain path with the file's current timestamp.
     * File.lastModified returns 0 for a missing file.
     */
    void addImage(String imageFile) throws FileNotFoundException{
        RenderedImage image = null;
        if( isFile ){
            File file = new File( imageFile );
            if( imageType == PLANAR_IMAGE )
                image = readAsPlanarImage( file, 0, 0, false);
            else
                image = readAsBufferedImage( file );
            put( imageFile, new ImageExt(image, file.lastModified()) );
        }
    }

    void addImage(String imageKey, RenderedImage image){
        // The timestamp is -1, which File.lastModified never returns, so in a file-backed cache a
        // getImage call for this key never takes the up-to-date branch and reloads from the path
        // instead.
        put( imageKey, new ImageExt(image, -1) );
    }    
        
    /**
     * For file-backed caches, a hit whose timestamp matches returns the stored image; a stale hit
     * rereads the file into the same ImageExt; a miss reads the file and stores it. Non-file
     * caches only look the key up and return null when it is absent.
     */
    RenderedImage getImage(String imageFile, int width, int height, boolean scaleBands) throws FileNotFoundException{
        RenderedImage image = null;
        if( isFile ){                            
            File file = new File( imageFile );
                        
            if( containsKey( imageFile ) ){
                ImageExt iExt = (ImageExt)get( imageFile );
                if( file.lastModified() == iExt.getLastModificationTime() )
                     image = iExt.getImage();
                else{
                    try{
                        if( imageType == PLANAR_IMAGE )
                            image = readAsPlanarImage( file, width, height, scaleBands );
                        else
                            image = readAsBufferedImage( file );
                        iExt.setImage( image );
                    }
                    catch ( FileNotFoundException fileExcp ){
                        remove( imageFile );
                    }                    
                }                
            }
            else{
                if( imageType == PLANAR_IMAGE )
                    image = readAsPlanarImage( file, width, height , scaleBands );
                else
                    image = readAsBufferedImage( file );
                // The new entry's key joins the path, width and height with no separator; for
                // example, "a.png" at 40×30 becomes "a.png4030". The containsKey check above looks
                // up the bare path.
                put( imageFile+width+height, new ImageExt(image, file.lastModified()) );
            }
        }
        else if( containsKey( imageFile ) )
            image = ((ImageExt)get( imageFile )).getImage();
        return image;
    }

    /**
     * gets the image object from a cache
     * after upscaling and finally return to the user.
     *
     */
    RenderedImage getImage(String imageFile, int width, int height, boolean stretch, boolean crop, boolean scaleBands) throws FileNotFoundException{
        RenderedImage image = null;
        if( isFile ){                            
            File file = new File( imageFile );
                        
            if( containsKey( imageFile ) ){
                ImageExt iExt = (ImageExt)get( imageFile );
                if( file.lastModified() == iExt.getLastModificationTime() )
                    return iExt.getImage();
                else{
                    try{
                        if( imageType == PLANAR_IMAGE )
                            image = readAsPlanarImage( file, width, height, stretch, crop, scaleBands );
                        else
                            image = readAsBufferedImage( file );
                        iExt.setImage( image );
                    }
                    catch ( FileNotFoundException fileExcp ){
                        remove( imageFile );
                    }                    
                }                
            }
            else{
                if( imageType == PLANAR_IMAGE )
                    image = readAsPlanarImage( file, width, height , stretch, crop, scaleBands );
                else
                    image = readAsBufferedImage( file );
                // The key also carries the flags; for example, "a.png" at 40×30 with stretch true
                // and crop false becomes "a.png4030truefalse".
                put( imageFile+width+height+stretch+crop, new ImageExt(image, file.lastModified()) );
            }
        }
        else if( containsKey( imageFile ) )
            image = ((ImageExt)get( imageFile )).getImage();
        return image;
    }

    /**
     * Rereads the file whenever the key is present, without comparing timestamps, and then stores
     * the new image and the file's current modification time. It returns false, without reading
     * anything, when the key is absent.
     */
    boolean validateImage(String imageFile, int width, int height) throws FileNotFoundException{
        File file = new File( imageFile );
        RenderedImage image = null;
        if( containsKey( imageFile ) ){
            ImageExt iExt = (ImageExt)get( imageFile );
            if( imageType == PLANAR_IMAGE )
                image = readAsPlanarImage( file, width, height, false);
            else
                image = readAsBufferedImage( file );
            iExt.setImage( image );
            iExt.setLastModificationTime( file.lastModified() );            
            return true;
        }
        return false;
    }

    /**
     * Replaces the stored image but keeps the old timestamp, so for an entry added from memory the
     * timestamp remains -1.
     */
    boolean validateImage(String imageFile, RenderedImage image){
        if( containsKey( imageFile ) ){
            ((ImageExt)get( imageFile )).setImage( image );
            return true;
        }
        return false;
    }

    void setMaxmImageDim(Rectangle maxmImageDim){
        this.maxmImageDim = maxmImageDim;
    }
    
    Rectangle getMaxmImageDim(){
        return maxmImageDim;
    }
    
    void setScaleFactor(float ratio){
        this.ratio = ratio;
    }
    
    float getScaleFactor(){
        return ratio;
    }
        
    /**
     * The width and height are used only for SVG, which is rendered at exactly that size with
     * stretching. Other formats are loaded at their own size. Any exception makes the method
     * return null.
     */
    public static PlanarImage readAsPlanarImage(File file, int width, int height, boolean scaleBands) {
        SvgImage SOURCE_SVGImage = null;
        PlanarImage imageAsPlanarImage = null;
        // Takes everything after the last dot of the absolute path; with no dot, lastIndexOf gives
        // -1 and the whole path is used, which never matches "svg".
        String extension = file.getAbsolutePath().toUpperCase().substring(file.getAbsolutePath().lastIndexOf(".")+1,file.getAbsolutePath().length());
        try {
            if (extension.equalsIgnoreCase("svg")) {
                SOURCE_SVGImage = new SvgImage(file.getAbsolutePath());
                SOURCE_SVGImage.setSize(width, height);
                SOURCE_SVGImage.setScalingMode("STRETCH");
                
                imageAsPlanarImage = PlanarImage.wrapRenderedImage(SOURCE_SVGImage.getAsBufferedImage());
                if( imageAsPlanarImage.getColorModel() instanceof DirectColorModel ){
                }
                // When requested, the SVG result is reduced to three bands through OnLayerEffects;
                // loaded bitmap files are never reduced here.
                if(scaleBands) imageAsPlanarImage = OnLayerEffects.reduceToThreeBand(imageAsPlanarImage);
                return imageAsPlanarImage;
            }
            else{
                imageAsPlanarImage = JAI.create("fileload", file.getAbsolutePath());
                // Indexed-colour images are expanded into a direct-colour BufferedImage through
                // convertToIntDiscrete, so callers receive per-pixel colour values instead of
                // palette indices.
                if( imageAsPlanarImage.getColorModel() instanceof IndexColorModel  ){
                    IndexColorModel cm = (IndexColorModel) imageAsPlanarImage.getColorModel();
                    Raster rt = imageAsPlanarImage.getData();
                    BufferedImage tmpImg  = cm.convertToIntDiscrete(rt,false);
                    imageAsPlanarImage = PlanarImage.wrapRenderedImage(tmpImg);
                }
                if( imageAsPlanarImage.getColorModel() instanceof DirectColorModel ){
                }
                return imageAsPlanarImage;
            }
        } catch(Exception e) {
            
        }
        return null;
    }

    /*
     * The following operations are included.
     * If the image format is svg then it is converted to PlanarImage
     * and scaled to specified width and height.
     * If the image is of other than svg and stretch is set then it is
     * stretched to specified width and height.
     */
    public static PlanarImage readAsPlanarImage(File file, int width, int height, boolean stretch, boolean crop, boolean scaleBands) {
        SvgImage SOURCE_SVGImage = null;
        PlanarImage imageAsPlanarImage = null;
        String extension = file.getAbsolutePath().toUpperCase().substring(file.getAbsolutePath().lastIndexOf(".")+1,file.getAbsolutePath().length());
        try {
            if (extension.equalsIgnoreCase("svg")) {
                SOURCE_SVGImage = new SvgImage(file.getAbsolutePath());
                SOURCE_SVGImage.setSize(width, height);
                SOURCE_SVGImage.setScalingMode("STRETCH");
                // Crop mode for SVG applies only when both stretch and crop are set; otherwise the
                // SVG is stretched to the exact width and height.
                if( stretch && crop )
                    SOURCE_SVGImage.setScalingMode("PRESERVE_ASPECT_RATIO_CROP_EXCEEDING");
                imageAsPlanarImage = PlanarImage.wrapRenderedImage(SOURCE_SVGImage.getAsBufferedImage());
                if( imageAsPlanarImage.getColorModel() instanceof DirectColorModel ){
                }
                if(scaleBands) imageAsPlanarImage = OnLayerEffects.reduceToThreeBand(imageAsPlanarImage);
                return imageAsPlanarImage;
            }
            else{
                imageAsPlanarImage = JAI.create("fileload", file.getAbsolutePath());
                // In stretch mode the indexed-colour expansion below is skipped, and an image
                // already at the target size is returned unscaled. For example, a 200×100 file
                // requested at 200×100 gives scale factors of 1.0 and 1.0 and is returned as
                // loaded.
                if(stretch){ // browser area designer scaling
                    int imWidth = imageAsPlanarImage.getWidth();
                    int imHeight = imageAsPlanarImage.getHeight();
                    float scalex = (float)(width*1.0 / imWidth);
                    float scaley = (float)(height*1.0 / imHeight);
                    
                    if( scalex == 1.0f && scaley == 1.0f )
                        return imageAsPlanarImage;
                    return ThemeappJaiUtil.stretchImage(imageAsPlanarImage, width, height, crop);                    
                }
                else if( imageAsPlanarImage.getColorModel() instanceof IndexColorModel && !BrowserFileFilter.isSoundFile(file.getAbsolutePath()) ){//Avoiding converting sound
                    IndexColorModel cm = (IndexColorModel) imageAsPlanarImage.getColorModel();
                    Raster rt = imageAsPlanarImage.getData();
                    BufferedImage tmpImg  = cm.convertToIntDiscrete(rt,false);
                    imageAsPlanarImage = PlanarImage.wrapRenderedImage(tmpImg);
                }
                if( imageAsPlanarImage.getColorModel() instanceof DirectColorModel ){
                }
                return imageAsPlanarImage;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        
    }

    /**
     * Decoding failures are swallowed and leave the image null. Any IOException, including a
     * missing file reported by FileInputStream, ends the method and returns whatever image had
     * been read so far.
     */
    private BufferedImage readAsBufferedImage( File file ) throws FileNotFoundException{
        BufferedImage image = null;
        int width = 0, height = 0;
        try{
            FileInputStream fis = new FileInputStream( file );
            String fileName = file.getName();
            String extension = fileName.substring( fileName.lastIndexOf('.') + 1);
            try{
                 // JPEG files are chosen by extension and go to the JPEG codec decoder first, then
                 // to ImageIO, then to a JAI fileload by path. Other formats try ImageIO and then
                 // JAI.
                 if( extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ){
                    try{
                        image = JPEGCodec.createJPEGDecoder( fis ).decodeAsBufferedImage();
                    }
                    catch(Exception e){
                        image = ImageIO.read( fis );
                        if( image == null )
                            image = JAI.create("fileload", file.getAbsolutePath()).getAsBufferedImage();
                    }
                }
                else{
                    image = ImageIO.read( fis );
                    if( image == null )
                        image = JAI.create("fileload", file.getAbsolutePath()).getAsBufferedImage();
                }
            }
            catch(Exception e ){ }
            fis.close();
            // width and height hold the size before scaling, so the 300-pixel test below uses the
            // original dimensions. getScaledInstance returns an Image, which is redrawn into an
            // ARGB BufferedImage.
            if( maxmImageDim != null && image != null ){
                width = image.getWidth();
                height = image.getHeight();
                Dimension dim = calculateSize( width, height );
                Image tmpImg = image.getScaledInstance(dim.width, dim.height, Image.SCALE_SMOOTH);
                image = convertToBufferedImage(tmpImg);
            }
            // large images are round-tripped through a temporary BMP file
            if( isSavedInTemp && (width > 300 || height > 300) ){
                saveAsBMP( image, tempFileName );
                FileInputStream fis1   = new FileInputStream(tempFileName);
                try{
                    image = ImageIO.read( fis1 );
                }
                finally{
                    fis1.close();
                }
            }
            return image;
        }
        catch( IOException e ){
        }
        return image;        
    }
    
    /**
     * Images within maxmImageDim keep their size. Otherwise a -1 dimension tells getScaledInstance
     * to keep the aspect ratio; for example, 400×200 with a 100×100 limit gives width 100 and
     * height -1, so the result is 100×50.
     */
    private Dimension calculateSize( int width, int height ){
        
        if( width <= maxmImageDim.width && height <= maxmImageDim.height )
            return new Dimension( width, height );
        else{
            // Integer ratios decide the branch. When one side is at least five times the other,
            // the long side is clamped and the short side is set to a fifth of it; for example,
            // 1000×100 with a 100×100 limit becomes 100×20, and the aspect ratio is not kept.
            if(((width/height)<5) && ((height/width)<5)){
                if( height > width ){                
                    width = -1;
                    height = maxmImageDim.height;
                }
                else if( width >= height ){
                    height = -1;
                    width = maxmImageDim.width;
                }
            }
            else{
                if( height > width ){                
                    height = maxmImageDim.height;
                    width = height/5;
                }
                else if( width >= height ){
                    width = maxmImageDim.width;
                    height = width/5;
                }
            }
        }
        return new Dimension( width, height );        
    }
    
    private static void saveAsBMP( BufferedImage image, String fileName ) {
        try{
            // Images with more than three bands keep only bands 0, 1 and 2 through JAI BandSelect
            // before BMP encoding, which drops an alpha band when it comes fourth, as in ARGB.
            if(image.getData().getNumBands() > 3) {
                ParameterBlock pb = new ParameterBlock();
                int [] bandsToSelect = new int[3];
                bandsToSelect[0]=0;
                bandsToSelect[1]=1;
                bandsToSelect[2]=2;

                pb.addSource(image);
                pb.add(bandsToSelect);

                RenderedOp result = JAI.create("BandSelect", pb);
                image = result.getAsBufferedImage();
            }
            // Failures are swallowed; the temp file is then removed so that no earlier image left
            // in it is read back.
            OutputStream fos = new FileOutputStream(fileName);
            try{
                ImageCodec.createImageEncoder("BMP", fos, new BMPEncodeParam()).encode(image);
            }
            finally{
                fos.close();
            }
        }
        catch( Exception e ){
            // A failed write is not reported to the caller; the caller still reads tempFileName
            // afterwards.
            if( fileName != null )
                new File(fileName).delete();
        }        
    }

    private static BufferedImage convertToBufferedImage(Image image){
        // Uses the source's width and height with a null observer; the image is drawn at the
        // origin into a new ARGB buffer, and the graphics context is released.
        BufferedImage newImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = newImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return newImage;
    }
    
    /**
     * LinkedHashMap calls this after each insertion. In planar mode the evicted image is disposed
     * when it is a PlanarImage, so callers still holding that image may find its resources
     * released.
     */
    protected boolean removeEldestEntry(Map.Entry eldest){
        boolean removeEldest = size() > maxSize;
        ImageExt imgExt = (ImageExt)eldest.getValue();
        if( removeEldest && imageType == PLANAR_IMAGE ){
            RenderedImage img = imgExt.getImage();
            if( img instanceof PlanarImage )
                ((PlanarImage)img).dispose();
        }
        return removeEldest;
    }

    /**
     * Disposes every planar image before emptying the map, as eviction does, and leaves buffered
     * images to garbage collection.
     */
    public void clear(){
        Collection values = values();
        Iterator itr = values.iterator();
        while( itr.hasNext() ){
            ImageExt imgExt = (ImageExt)itr.next();
            if( imageType == PLANAR_IMAGE ){
                RenderedImage img = imgExt.getImage();
                if( img instanceof PlanarImage )
                    ((PlanarImage)img).dispose();
            }
        }
        super.clear();
    }

    /**
     * gets the image object from a cache
     * and finally return to the user.
     *
     */
    public RenderedImage getImage( String imageFile ) throws FileNotFoundException{
        RenderedImage image = null;
        if( isFile ){                            
            File file = new File( imageFile );
            if( containsKey( imageFile ) ){
                ImageExt iExt = (ImageExt)get( imageFile );
                if( file.lastModified() == iExt.getLastModificationTime() )
                     image = iExt.getImage();
                else{
                    try{
                        if( imageType == PLANAR_IMAGE )
                            image = readAsPlanarImage( file );
                        else
                            image = readAsBufferedImage( file );
                        iExt.setImage( image );
                    }
                    catch ( FileNotFoundException fileExcp ){
                        remove( imageFile );
                    }                    
                }                
            }
            else{
                if( imageType == PLANAR_IMAGE )
                    image = readAsPlanarImage( file );
                else
                    image = readAsBufferedImage( file );
                put( imageFile, new ImageExt(image, file.lastModified()) );
            }
        }
        else if( containsKey( imageFile ) )
            image = ((ImageExt)get( imageFile )).getImage();
        return image;
    }
    
    /**
     * Loads any path through JAI fileload and returns the resulting RenderedOp as a PlanarImage,
     * or null if creating the operation throws.
     */
    public static PlanarImage readAsPlanarImage( File file ) {
        RenderedOp source = null;
        try{
            source = JAI.create("fileload", file.getAbsolutePath());
        }
        catch( Exception e ){}
        return source;        
    }
}
