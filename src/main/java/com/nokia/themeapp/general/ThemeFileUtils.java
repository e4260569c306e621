/*
 * Derives file names for theme resources in a directory and finds files by name patterns.
 * generateUniqueFileName picks a prefix through generateFilePrefix and returns it bare when no
 * file with that prefix and the extension exists. Otherwise it appends "_i" plus a counter until
 * the name is free. getEntityMaskFileName turns an image name into its mask name, and
 * getEntityMaskFile keeps that name only when the file exists. filteredFileList and sisFileList
 * collect files recursively; sisFileList writes into a static list kept between calls.
 */
package com.nokia.themeapp.general;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Skin file utility which provides 
 * 1. method to generate unique filaname
 * 2. method for File[] which is based on the Filter conditions. 
 * 
 *
 */
public class ThemeFileUtils {
    
    /**
     * Instance-suffix marker: getEntityMaskFileName splits a name at its last occurrence, while
     * generateUniqueFileName writes the same text as a literal.
     */
    public static  final String filePostFix = "_i"; 
    
	/**
	 * Lists baseDir once per filter and recurses with all filters into each accepted directory, so
	 * a file accepted by two filters is added twice. Any RuntimeException in the walk makes the
	 * whole result null, including the one raised when listFiles gives null for a path that is not
	 * a listable directory.
	 */
	private static File[] findFiles(File baseDir, FilenameFilter[] filenameFilter) { 
		List list = new ArrayList(); 
		int i,j;
		try {
			for (i=0;i<filenameFilter.length;i++) { 
				File[] filesAr = baseDir.listFiles(filenameFilter[i]); 
				File[] inFiles;
				for (j=0;j<filesAr.length;j++) { 
					if (filesAr[j].isDirectory()) { 
						inFiles = findFiles(filesAr[j],filenameFilter); 
						for (int k=0;k<inFiles.length;k++) { 
							list.add(inFiles[k]);
						} 
					} else { 
						list.add(filesAr[j]);
					} 
				}
			} 
		
			return (File[])list.toArray(new File[0]);
		} catch (RuntimeException e) {
			return null;
		} 
	} 

    // Picks the name used as file name prefix; the second argument takes precedence
    private static String generateFilePrefix(String referencePrefix, String nameWhenNoMarker) { 
        String fileNamePrefix = null; 
        
        String overridePrefix = nameWhenNoMarker; 
        
        if (overridePrefix == null) {
        	overridePrefix = referencePrefix; 
        }  
        
        // Null only when both names are null; " bg screen " becomes "bg_screen".
        fileNamePrefix = normalizeIdentity(overridePrefix); 
        return fileNamePrefix; 
    } 

    /**
     * Trims the string and turns inner spaces into underscores; null passes through as null.
     */
    private static String normalizeIdentity(String inStr)  { 
    	String idStr = null; 
    	
        if (inStr != null) { 
            idStr = inStr.trim().replace(' ','_');
        } 
        
        return idStr; 
    }  

    /**
     * Returns the absolute mask path only if that file exists. A name without a dot gets ".bmp",
     * so "qgn_bg_i2" looks for "qgn_bg_mask_i2.bmp". Any exception gives null and is logged only
     * in debug mode.
     */
    public static String getEntityMaskFile(String fileName, String myFilesDir, boolean isSoftRequired) 
    { 
        String maskFilePath;

        String maskName = getEntityMaskFileName(fileName, isSoftRequired);
        
        // do not look for mask if entityMaskFileName is not properly set
        if (maskName == null)
        {
        	return null;
        }
        
        // add .bmp ext if its missing
        if (maskName.lastIndexOf(".") == -1)
        {
        	maskName  = maskName + ".bmp";
        }
        
        try
        {
        	maskFilePath = ThemeAppUtils.makeAbsolutePath(myFilesDir, maskName); 
        	
        	if (! (new File (maskFilePath)).exists()) 
        	{
        		return null; 
        	}
        	else 
        	{
        		return maskFilePath; 
        	}
        }
        catch (Exception e)
        {
        	if (Debug.isDebugged())
        	{
        		Debug.out("[SkinFileUtils.java] Failed while trying to check for the mask for entity "+ fileName +" in directory "+ myFilesDir);
        		Debug.out("[SkinFileUtils.java] Error: "+ e.getMessage());
        	}
        	
        	return null;
        }
        
    }
    
    /**
     * fileName must be non-null. The extension is split at the last dot, and the part from the
     * last "_i" is moved behind the mask tag. "qgn_bg_i3.bmp" gives "qgn_bg_mask_i3.bmp", or
     * "qgn_bg_mask_soft_i3.bmp" when isSoftRequired; "qgn_bg.bmp" gives "qgn_bg_mask.bmp".
     */
    public static String getEntityMaskFileName(String fileName, boolean isSoftRequired)
    {
    	String entityName;
    	String fndIndex = null;
    	String ext = null; 
    	int index;
    	int uscIndex;
    	
    	index = fileName.lastIndexOf(".");
    	
    	// can't find . in file name
    	if (index == -1)
    	{
    		ext = null;
    		entityName = fileName;
    	}
    	else
    	{
        	ext = fileName.substring(index);
        	entityName = fileName.substring(0, index);
    	}

    	if (entityName == null)
        {
        	return null;
        }

    	uscIndex = fileName.lastIndexOf(filePostFix); 
    	if (uscIndex != -1) 
        { 
        	fndIndex = entityName.substring(uscIndex); 
        } 
        
    	if (uscIndex != -1) 
        { 
        	entityName = entityName.substring(0, uscIndex);  
        }
    	
    	StringBuffer maskFileNameBuffer = new StringBuffer(); 
        maskFileNameBuffer.append(entityName);

        if (isSoftRequired) 
        { 
            maskFileNameBuffer.append("_mask_soft"); 
        } 
        else 
        {
            maskFileNameBuffer.append("_mask"); 
        }
        
        if (fndIndex != null) 
        { 
            maskFileNameBuffer.append(fndIndex); 
        } 
        
        if (ext != null)
        {
        	maskFileNameBuffer.append(ext);
        }
        
        return maskFileNameBuffer.toString();
    }

    
    /**
     * Uses ".bmp" as the extension for the existence checks.
     */
    public static String generateUniqueFileName(String preloadAutoFileName, String fileNameXML, String parentDir) 
    { 
        return generateUniqueFileName(preloadAutoFileName,  fileNameXML,  parentDir, ".bmp");         
    } 

    /**
     * The returned name has no extension. If the prefix is taken, a trailing "_i<digits>" is
     * stripped and "_i" appended. The counter starts at the number of entries the
     * PatternMatchFilter accepts and rises until prefix_iN plus inExt is absent. With "bg.bmp"
     * present and two accepted entries, the first try is "bg_i3". Any exception prints its trace
     * and returns preloadAutoFileName.
     */
    public static String generateUniqueFileName(String preloadAutoFileName, String fileNameXML, String parentDir , String inExt) 
    { 
		try {
	        String retstr = null;        
	
	        String entityResourceFileName = generateFilePrefix(preloadAutoFileName, fileNameXML);
	        
	        // to remove the file extension from the file name
	        if(entityResourceFileName.indexOf('.') != -1)
	        {
	        	entityResourceFileName = entityResourceFileName.substring(0,entityResourceFileName.lastIndexOf('.'));	
	        }
	  
	        File f = new File(ThemeAppUtils.makeAbsolutePath(parentDir, entityResourceFileName + inExt)); 
	        if (!f.exists()) { 
	        	return entityResourceFileName; 
	        }
	        
	        if (entityResourceFileName.indexOf('_') != -1)  
	        { 
	        	int index = entityResourceFileName.lastIndexOf('_');
	        	String check = entityResourceFileName.substring(index, entityResourceFileName.length());
	        	
	        	// Strips an earlier instance suffix so that "bg_i2" becomes "bg" and does not grow
	        	// into "bg_i2_i1".
	        	if (check.matches("_i\\d*"))
	        	{
	        		entityResourceFileName = entityResourceFileName.substring(0,entityResourceFileName.lastIndexOf("_i"));
	        	}
	        } 
	        
	        entityResourceFileName = entityResourceFileName + "_i";
	        
            boolean isFileNameNotUnique=true; 
            int counterForFileName=0;                
            
	        if (entityResourceFileName !=null) { 
	        	File parentDirIO = new File(parentDir); 
		        
	        	PatternMatchFilter	fileFilter = new PatternMatchFilter(entityResourceFileName, false, false);
		        
	        	File[] filterdList = parentDirIO.listFiles(fileFilter);

	        	if (filterdList != null) 
	        	{    
	        		// Seeding from the match count skips numbers likely taken; the loop still
	        		// checks each candidate.
	        		counterForFileName = filterdList.length;
	        	}

	        	while(isFileNameNotUnique) 
	        	{            
	                counterForFileName++;
	                String renamedfileName=Integer.toString(counterForFileName);
	                retstr = entityResourceFileName + renamedfileName;
	                isFileNameNotUnique = new File(parentDir ,retstr + inExt).exists(); 
	        	}                             
	        }
	        return retstr;
		} catch (Exception e) {
			e.printStackTrace();
			return preloadAutoFileName;    
		} 
    }       


    /**
     * Uses the same name precedence as generateFilePrefix, but passes the normalized and the raw
     * name to findFiles as two separate filters. Returns null when both names are null.
     */
    public static File[] filteredFileList (String preloadAutoFileName, String fileNameXML, String parentDir) 
    { 
        String rootStr = fileNameXML; 
        if (rootStr == null)  
        { 
        	rootStr = preloadAutoFileName; 
        } 
        
        String idStr = normalizeIdentity(rootStr); 
        
        if (idStr != null) 
        { 
	        File parentDirIO = new File(parentDir);
	        
	        FilenameFilter fileFilter1 = new PatternMatchFilter(idStr);  
	        FilenameFilter fileFilter2 = new PatternMatchFilter(rootStr);  
	        
	        return ThemeFileUtils.findFiles(parentDirIO, new FilenameFilter[] { fileFilter1, fileFilter2});
        } 
        
        return null; 
    } 

    /**
     * Appends canonical paths of files ending in ".sis", in any case, to the static sisList and
     * returns that list. A subdirectory is entered only when the directory being scanned has the
     * MYWORKS_DIR path. An IOException ends the scan silently and keeps the entries already added.
     */
    public static ArrayList sisFileList(File fileType) 
    {
    	String  resourceDir	= BrowserProperty.getProperties("MYWORKS_DIR");
		   	
		try
		{			 
			if(fileType.isDirectory()) 
			{			
				File fileName[]=fileType.listFiles();
				for(int i=0;i<fileName.length;i++)
				{
					if(fileName[i].isDirectory()) 
					{
						String 	selectedFileName = fileName[i].getParent();
						
						if(selectedFileName.equals(resourceDir))
							sisFileList(fileName[i]);
					}
					else if(((fileName[i].getName()).toLowerCase()).endsWith(".sis"))
						sisList.add(fileName[i].getCanonicalPath());					
				}
			}
			else	
				if(((fileType.getName()).toLowerCase()).endsWith(".sis"))
					sisList.add(fileType.getCanonicalPath());			
					
		}
		catch(IOException e){}	
		
		return sisList;
    }

    /**
     * Shared by all sisFileList calls; the shown code only appends to it.
     */
    private static ArrayList sisList = new ArrayList();
    
    /**
     * Creates ten files in a fixed directory, named by generateUniqueFileName, then runs
     * filteredFileList on them.
     */
    public static void main(String[] args) {

	    String preloadAutoFileName = null;
	    String fileNameXML = " qgn_bg_screen ";
	    String parentDir="C:\\temp";
	    
        String fnStr = null;
    	
    	try {
    		
    		for (int i = 0; i < 10; i++) {
    			fnStr = generateUniqueFileName(preloadAutoFileName, fileNameXML, parentDir); 
    			
    			FileWriter wrt = new FileWriter(parentDir + "\\" + fnStr );
    			wrt.write("This is good stuff");
    			wrt.flush();
    			wrt.close();
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
        File[] fl = filteredFileList(preloadAutoFileName, fileNameXML, parentDir);
        printList(fl);

    }

    
    private static void printList(File[] fl) {
    	for (int i=0;i<fl.length;i++) {
    	}
    }


}
