/*
 * Extracts a ZIP archive into a destination folder, optionally inside a subfolder named after the
 * archive, and returns how many entries it handled. unzip reads the entries in two passes,
 * directories first and then files, and every entry path is checked with isWithin so nothing is
 * written outside the destination. The caller's StringBuffer is changed in place, so after the
 * call it holds the folder that was really used.
 */
package com.nokia.themeapp.general;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHandler {



   /**
    * Returns 0 when dest is not an existing directory or when any step throws. Files already
    * written before a failure are left on disk. Otherwise the result is the number of entries that
    * resolved inside the destination, counting both directories and files.
    */
   public static int unzip ( StringBuffer dest,String absPath,boolean makeDirFromFileName ){
	    Debug.out("Unzip operation");
	    File destDir = new File(dest.toString());
         if ( !destDir.isDirectory() ){
            return ( 0   );
         }   
         int cnt = 0;
	    try {
	         File src = new File(absPath);

	         // The subfolder name is the archive name up to its first dot: "theme.v2.zip" gives
	         // "theme", and a name with no dot is used whole. The directory check above ran on the
	         // original dest, not on this new subfolder.
	         if ( makeDirFromFileName ){
	             String name = src.getName();
	             int indx = name.indexOf('.');
	             if ( indx != -1 ){  
	                name = name.substring(0,indx);
	             }     
	             dest.append(File.separator).append(name);
	             
	             Debug.out("New dest dir = " + dest);
	         }    
	       
	         
	         destDir = new File(dest.toString());
	         // Creates the subfolder when it is missing; if dest already exists, this does
	         // nothing.
	         destDir.mkdirs();
	         
	         ZipFile zipFile = new ZipFile(src);
	         try {
	         Enumeration entries = zipFile.entries();
	         // First pass: create all directory entries
	         while(entries.hasMoreElements()) {
	             ZipEntry entry = (ZipEntry)entries.nextElement();
		        

	             String name = entry.getName();
	             String tmpName = destDir.getAbsolutePath();
	             tmpName = tmpName + File.separator + name;
	             File destFile = new File (tmpName);
	             // Entries such as "../x" resolve outside destDir and are skipped, so they are
	             // neither created nor counted.
	             if ( !isWithin(destDir, destFile) ){
	                 continue;
	             }
	          
	             if(entry.isDirectory()) {
	                 destFile.mkdirs();
	                 Debug.out("Making dir :" + destFile.getAbsolutePath());
	             }
	             // Each in-bounds entry is counted here, including files, so the second pass does
	             // not add to cnt.
	             cnt++;
	          }
	         
	         // entries() returns a fresh enumeration, which restarts the walk from the first
	         // entry.
	         entries = zipFile.entries();
	         
	         // Second pass: extract the file entries
	         while( entries.hasMoreElements()) {
	             ZipEntry entry = (ZipEntry)entries.nextElement();
		        

	             String name = entry.getName();
	             String tmpName = destDir.getAbsolutePath();
	             tmpName = tmpName + File.separator + name;
		         File destFile = new File (tmpName);
	             if ( !isWithin(destDir, destFile) ){
	                 continue;
	             }
	             
	             if ( ! entry.isDirectory() ){
	             
     	             byte[]byteArray = new byte [1024];
	                 int len;

	                 // Parents are created here too, because an archive may list a file without a
	                 // separate entry for its folder.
	                 destFile.getParentFile().mkdirs();
	                 InputStream is = zipFile.getInputStream(entry);
                     // The nested finally blocks close the output file first and then the entry
                     // stream, even if a read or write fails.
                     try {
                     FileOutputStream fos =new FileOutputStream(destFile);
                     try {
                     
                     while((len = is.read(byteArray))!= -1) {
                          fos.write(byteArray, 0, len);
                     }
                     } finally {
                     fos.close();
                     }
                     } finally {
                     is.close();
                     }
                     Debug.out("Finishing file:" + destFile.getAbsolutePath());    
		        }     
	         
	         }
	         } finally {
	             zipFile.close();
	         }
	         
	     } catch (Exception e) {
	         e.printStackTrace();
              return 0;
	     }
	     Debug.out("Dest dir = " + dest);
	     return cnt;
	 
    }
    
    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. The trailing
     * separator stops "/a/b" from matching "/a/bc/x". A file equal to the base itself ("/a/b"
     * against "/a/b/") is not counted as within. An IOException here is caught by unzip's outer
     * catch, and unzip then returns 0.
     */
    private static boolean isWithin( File baseDir, File file ) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if ( !basePath.endsWith(File.separator) ){
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }
    
    public static void zip( String src,String dest ){
        
    }
    
    
    /**
     * Runs unzip on fixed local paths with a subfolder and prints the resulting destination.
     */
    public static void main (String[]args ){
       StringBuffer dest  = new StringBuffer("C:\\Documents and Settings\\sampleuser\\Desktop\\testsrc");
       ZipHandler.unzip(dest,"C:\\Documents and Settings\\sampleuser\\Desktop\\src.zip",true);
       Debug.out(dest);
    }
    
    
    
}
