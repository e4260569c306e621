/*
 * Static helpers that export a theme's data into a new skin directory. getName records the theme
 * it is given in shared static state, and creatingXmlFromTheme and exportImages then work on that
 * recorded theme, so getName must run before them. exportImages walks each top-level element and
 * its direct children. For each one, copyImages copies every image layer's file and mask from the
 * source directory to the target and rewrites the layer attributes to bare file names. copyFile
 * performs each single copy and is also called directly for other theme files.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.parser.ThemeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class ThemeExportDialogBackend {
 
 /**
  * Theme recorded by the last getName call and read by creatingXmlFromTheme and exportImages.
  */
 private static Object themeObj = null;
 /**
  * Set by exportImages and read by copyImages, so a copyImages call made before any export sees
  * null directories.
  */
 private static String targetSkinDir = null;
 private static String sourceSkinDir = null;

 public static String getName(Object s){

  themeObj = s;
  return (((S60Theme) s).getThemeName());
 }

 public static String getSkinDir(Object s){
  return (((S60Theme) s).getThemeDir());
 }

 public static String getAttributeValue(Object s){
  return (((S60Theme) s).getAttributeValue("screensaver"));
 }

 public static List getAllElements(Object s){
  return (((S60Theme) s).getAllElements());
 }

 public static void creatingXmlFromTheme(String destDir){
  ThemeWriter sw = null;
  sw = new ThemeWriter((S60Theme) themeObj, destDir);
  sw.init();
  sw.createXMLFromS60Skin();
 }

 /**
  * Exports Images from the original theme to generated skin folder.
  * 
  * @param sourceskindir
  * @param targetskinDir
  * @throws ThemeAppException
  */
 public static void exportImages(String sourceskindir, String targetskinDir)
   throws ThemeAppException
 {
  sourceSkinDir = sourceskindir;
  targetSkinDir = targetskinDir;
  SkinnableEntity entity;
  List elements;
  List children;
  elements = getAllElements(themeObj);

  // Only two levels are visited, so elements nested below a top-level element's children are not
  // copied.
  for (int i = 0; i < elements.size(); i++) { // For parts.
   entity = (SkinnableEntity) elements.get(i);
   copyImages(entity);
   if (entity.hasChildNodes()) { // If Parts has atleast one element
    children = entity.getChildren();
    for (int j = 0; j < children.size(); j++) {
     entity = (SkinnableEntity) children.get(j);
     copyImages(entity);
    }
   }
  }
 }
 
 /**
  * Copies images from the original location to the location where new skin file
  * to be created
  * 
  * @throws ThemeAppException
  */
 public static void copyImages(SkinnableEntity entity)
   throws ThemeAppException
 {
  List themegraphics = entity.getAllThemeGraphics();
  if (themegraphics != null && themegraphics.size() > 0) {
   ThemeGraphic graph = null;
   for (int j = 0; j < themegraphics.size(); j++) {
    graph = (ThemeGraphic) themegraphics.get(j);
    if (graph != null) {
     List images = graph.getImageLayers();
     for (int k = 0; k < images.size(); k++) {

      ImageLayer imagelayer = (ImageLayer) images.get(k);
      String imagename = imagelayer.getAttribute("filename");
      Debug.out("entity = " + entity.getIdentifier() + " image="
        + imagename);
      if (imagename != null) {
       copyFile(imagename, sourceSkinDir, targetSkinDir);
       // The layer now refers to just the final name component, matching the name copyFile gave
       // the copy. With a / separator, a filename of sub/a.bmp becomes a.bmp.
       imagename = new File(sourceSkinDir, imagename)
         .getName();
       imagelayer.setAttribute("filename", imagename);
       String maskname = null;
       // The toolbox flag picks which mask attribute applies. The mask is copied only if its file
       // exists under the source directory; otherwise the attribute is left as it was.
       if (entity.getToolBox().SoftMask)
        maskname = imagelayer.getAttribute("softmask");
       else
        maskname = imagelayer.getAttribute("hardmask");
       if (maskname != null
         && new File(sourceSkinDir, maskname).exists()) {
        copyFile(maskname, sourceSkinDir, targetSkinDir);
        maskname = new File(sourceSkinDir, maskname)
          .getName();
        // written back to the attribute it was read from (softmask or hardmask)
        imagelayer.setAttribute(entity.getToolBox().SoftMask ? "softmask" : "hardmask", maskname);
       }

      }

     }

    }
   }
  }
 }

 /**
  * 
  * @param filename
  * @param srcdir
  * @param destdir
  * @throws ThemeAppException
  */
 public static void copyFile(String filename, String srcdir, String destdir)
   throws ThemeAppException
 {
  String srcfileName = ThemeAppUtils.makeAbsolutePath(srcdir, filename);
  int lastIndex;
  // Only the last path component is kept for the destination, so files in different source
  // subfolders that share a name map to the same target name.
  if ((lastIndex = filename.lastIndexOf(File.separator)) != -1)
   filename = filename.substring(lastIndex + 1);
  String destfileName = ThemeAppUtils.makeAbsolutePath(destdir, filename);

  // An existing destination is never overwritten, and a missing source is skipped without error;
  // in both cases nothing is copied.
  if (new File(destfileName).exists())
   return;

  if (!(new File(srcfileName).exists())) {
   return;
  }

  FileInputStream fis = null;
  FileOutputStream fos = null;
  try {
   fis = new FileInputStream(srcfileName);
   fos = new FileOutputStream(destfileName);
   int data = 0;
   // Copies one byte per read call until read returns -1 at end of stream.
   while ((data = fis.read()) != -1) {
    fos.write(data);
   }
   fis.close();
   fos.close();

  }
  catch (Exception e) {
   // Any failure, including one while opening either stream, is rethrown as ThemeAppException
   // naming the bare file, and the finally block closes whichever streams were opened.
   throw new ThemeAppException("Unable to copy file :" + filename
     + " error :" + e.getMessage());
  }
  finally {
   try { if (fis != null) fis.close(); } catch (Exception ignored) {}
   try { if (fos != null) fos.close(); } catch (Exception ignored) {}
  }

 }

}
