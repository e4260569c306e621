package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;

import java.io.File;
import java.io.IOException;

import javax.media.jai.PlanarImage;

/**
 * class to open a temporary copy of a theme image or sound
 * in an external editor process
 */

public class Paint extends Thread {
    public static Process paintProcess = null ;
	
	private static boolean processStopped = false;

	static Paint singleTon = null ; 
	
	private String cmdPath = null ;
	private String imageFilePath = null ;
	private String finalImagePathName = null ;
	private String oldFileName = null ; 
	private String srcDir = null;
	private String themeName = null;
	private File imageFile = null;
	private MoniterProcess moniterProcess = null ; 
	private PlanarImage oldImage = null ; 
	
	private long time ;
	
	
	/**
	 * Creates the monitor and starts the worker thread
	 */
	public Paint()
	{
		
		moniterProcess = new MoniterProcess();
		start();
	}
	
	/**
	 * To get single instance of Paint class
	 * @return
	 */
	public static Paint getInstance() 
	{
		if( singleTon == null )
		{
			singleTon = new Paint();
		}
		return  singleTon ;
		
	}
	
	/**
	 * synchronized method which prepares the temporary file and signals the
	 * worker thread to start a process for editing it
	 * @param cmdPath
	 * @param image
	 * @param imageFilePath
	 * @param themeName
	 */
	public synchronized void startTask (String cmdPath, PlanarImage image, String imageFilePath , String themeName )
	{
		
		this.cmdPath =cmdPath ;
		this.imageFilePath = imageFilePath ;
		this.themeName = themeName ;
		
		if(image == null){
			// A null image or an SVG path is split at its last separator into srcDir and a bare
			// file name, so the path must contain a separator. For example, "/a/b.wav" gives
			// srcDir "/a" and name "b.wav".
			srcDir = this.imageFilePath.substring(0, this.imageFilePath.lastIndexOf(File.separator)) ;
			this.imageFilePath = this.imageFilePath.substring(this.imageFilePath.lastIndexOf(File.separator) + 1,this.imageFilePath.length()) ;
			
		}else if(this.imageFilePath.endsWith(".svg")){
			srcDir = this.imageFilePath.substring(0, this.imageFilePath.lastIndexOf(File.separator)) ;
			this.imageFilePath = this.imageFilePath.substring(this.imageFilePath.lastIndexOf(File.separator) + 1,this.imageFilePath.length()) ;
			
		}

		this.oldImage = image ;
		// Keeps the previous temporary path before a new one is generated, so deleteDir can find
		// the old folder.
		oldFileName = finalImagePathName;
		finalImagePathName = getFinalPath();
		imageFile = new File (finalImagePathName.toString());
		
		// Set only after the temporary file exists. The worker thread checks it about once a
		// second and launches the editor.
		processStopped = true;
	}



/**
 * To start the process for editing either a sound or an Image 
 */
	public void run ()
	{
		
		while (true)
		{
			try {
				// A new process is only created after startTask has set processStopped.
				synchronized (this) {
				if (processStopped)
				{
				if( paintProcess != null  ){
				}
				
				
				String[] cmd;
			
				
				try {
					if( finalImagePathName  != null ){
					
						cmd = new String[2] ;
						cmd[0] = cmdPath ;
						cmd[1] = finalImagePathName.toString() ;
					
			 if( paintProcess!= null ){
				 
				 try {
					 // exitValue throws IllegalThreadStateException while the editor is still
					 // running. The catch below then destroys that editor before starting the
					 // new one.
					 if(paintProcess.exitValue() == 0  ){
						  
						 moniterProcess.stop(); 
						   paintProcess.destroy();
						   paintProcess.waitFor();
						    paintProcess  = null ;
						    System.err.println(" The process has been Destroyed" ); 
					     paintProcess = Runtime.getRuntime().exec(cmd);
					     
						 // The text after the last dot decides the type. For wav or mp3 the
						 // monitor gets a null image instead of oldImage.
						 String extension = finalImagePathName.substring( finalImagePathName.lastIndexOf(".") +1 ,finalImagePathName.length());
						if( extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3") )
						{
						moniterProcess.setProcess( imageFile , null , themeName );
						}
						else{
						moniterProcess.setProcess( imageFile , oldImage , themeName  );
						}
					 }
					 
					 else{
						 moniterProcess.stop(); 
					    paintProcess = Runtime.getRuntime().exec(cmd);
					    String extension = finalImagePathName.substring( finalImagePathName.lastIndexOf(".") +1 ,finalImagePathName.length() );
						if( extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3") )
						{
						moniterProcess.setProcess( imageFile , null, themeName );
						}
						else
						{
						moniterProcess.setProcess( imageFile , oldImage , themeName);
						}
					 }
				 }
				
				 catch( Exception ex){
					 moniterProcess.stop();
					 if( paintProcess != null ){
					 paintProcess.destroy();
					 paintProcess.waitFor();
					 }
					 paintProcess = Runtime.getRuntime().exec(cmd);
					 String extension = finalImagePathName.substring( finalImagePathName.lastIndexOf(".") +1 ,finalImagePathName.length() );
					 if( extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3") )
						{
						moniterProcess.setProcess( imageFile , null ,themeName );
						}
						else
						{
						moniterProcess.setProcess( imageFile , oldImage , themeName );
						} 
				 }
				  
				
			}
			else
			{
				  
				paintProcess = Runtime.getRuntime().exec( cmd );
				String extension = finalImagePathName.substring( finalImagePathName.lastIndexOf(".") +1 ,finalImagePathName.length() );
				if( extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3") )
				{
				moniterProcess.setProcess( imageFile , null , themeName);
				}
				else
				{
				moniterProcess.setProcess( imageFile , oldImage , themeName);
				}
			}
				}
				} catch (IOException e)  {
					e.printStackTrace();
				}
				// Cleared even when exec threw IOException, so a failed launch is not retried
				// until startTask is called again.
				processStopped = false;
				} 
				}
				  
				// A one-second polling interval. An interrupt is only printed and the loop keeps
				// running.
				sleep(1000) ; 
								
			} catch (InterruptedException e) {e.printStackTrace();}
		}
			
	}
	
	
/**
 * This method delete the directory of old image which was used 
 * 
 */

private void deleteDir( )
{
	
	if( oldFileName != null ){
		
	
	String dirPath = oldFileName.substring( 0 ,  oldFileName.lastIndexOf(File.separator)  );
	
	
	File dir = new File (dirPath );
	
	
	String[] entries = dir.list();
	 
	if (entries != null) 
	{
	  
	  for (int i = 0; i < entries.length; i++) 
	    {
		  // Only direct entries are deleted. dir.delete fails if any entry, such as a subfolder,
		  // could not be removed.
		  String fl = dirPath+File.separator+entries[i] ;
		  File file = new File (fl);
		  file.delete();
	    }
	dir.delete();
	}
}
	else
	{
		System.err.println(" the old file name is null" );
	}
	
}

/**
 * to copy file before start editing
 * 
 * @return
 */
	
private String getFinalPath()
	{
		String finalPath = null;
		String dir = null;
		dir = generateTempDir();
		
		
		try {
			finalPath = ThemeAppUtils.makeAbsolutePath(dir, imageFilePath);
		} catch (ThemeAppException e1) {
			throw new IllegalStateException("Could not make the temp path for " + imageFilePath, e1);
		} 
		
		String extension = imageFilePath.substring( imageFilePath.lastIndexOf(".") +1 ,imageFilePath.length());
		 
		// Sounds and SVGs are copied unchanged from srcDir into the temporary folder. Any other
		// image is written from oldImage as a BMP with its extension replaced, so "logo.png"
		// becomes "...\logo.bmp".
		if( extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3") )
		{
			String toDir = finalPath.substring(0,finalPath.lastIndexOf(File.separator));
			ThemeAppUtils.copyFile(imageFilePath, srcDir,toDir);
		}else{
			
			if(!imageFilePath.endsWith("svg")){
				String path = finalPath.substring(0,finalPath.lastIndexOf("."));
				finalPath = path+".bmp";
				//Writing oldImage with the give name.
				ThemeappJaiUtil.saveAsBMP(oldImage,finalPath);
			}else{
				String toDir = finalPath.substring(0,finalPath.lastIndexOf(File.separator));
				ThemeAppUtils.copyFile(imageFilePath, srcDir,toDir);
			}
			
		}
		
		
		return finalPath;
}

/**
 * to generate new path for the temporary editing file
 * 
 * @return
 */
	private String generateTempDir()
	{
		String finalPath = null;
		String dirName = "TempTheme";
		try {
			// Each call creates a separate directory based on "TempTheme", so every edit works on
			// its own copy. The result is null if creation throws.
			finalPath = ThemeAppUtils.generateUniqueDirectory(dirName);
		} catch (ThemeAppException e) {
			e.printStackTrace();
		}

		return finalPath;
	}

}
