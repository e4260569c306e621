/*
 * Builds a theme installation package from an S60Theme and collects a text report of each step for
 * the caller. createSisPackage makes a fresh working directory under the system temp directory,
 * writes the descriptor through ThemeTextFileWriter and merges the item id files into it. It then
 * runs the external script named by the SIS_MAKER property and decides success by checking, with
 * timestamps, the output files the script or CreateZip should have left. The report buffer and the
 * working directory path desDir are shared state: getReport, getTempDir and deleteTempDirCreation
 * only give useful results after createSisPackage has run.
 */
package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.CreateZip;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Creates the .sis/.thp theme package by writing the descriptor and itemid files and running the
 * external packaging script on Windows and Mac. It also builds the report shown to the user.
 */
public class ThemeMaker
{
	// Step Strings
	private final String step1 = "MAKING DESCRIPTOR FILE";
	private final String step2 = "MAKING SKIN PACKAGE";
	private final String result_done = "SUCCESS!!";
	private final String result_fail = "FAILED !!. Read report given above";
	private final String reportline = "REPORT : ";
	private final String warning = "WARNINGS : ";
	private final char[] linebrk = new char[] { '\r', '\n'}; // CRLF line separator used in the report
	private final String newline = new String(linebrk);
	/**
	 * Accumulates every step's text with CRLF breaks; it is never cleared, so a second
	 * createSisPackage call on the same instance appends to the first report.
	 */
	private StringBuffer report = new StringBuffer();
	private S60Theme skin = null;
	private boolean SystemSkinSelection;
	private boolean NormalSkinSelection;
	private boolean DRMSelection;
	private boolean bitsPerPixelSelection;
	private String SkinUid;
	private File PublicKeyFile;
	private File CertificateFile;
	/**
	 * Working directory chosen by createSisPackage; stays null until then, which makes
	 * deleteTempDirCreation a no-op and getTempDir return null.
	 */
	private String desDir = null;

	/**
	 * Leaves all selection flags false and the key files and SkinUid null, so the normal-package
	 * path with "null" key arguments is taken.
	 */
	public ThemeMaker(Object skin) {
		this.skin = (S60Theme) skin;
	}

	public ThemeMaker(Object theme,boolean SystemSkinSelection, boolean DRMSelection,boolean bitsPerPixelSelection, String SkinUid, File PublicKeyFile,File CertificateFile) {
		this.skin = (S60Theme) theme;
		this.SystemSkinSelection = SystemSkinSelection;
		this.DRMSelection = DRMSelection;
		this.bitsPerPixelSelection = bitsPerPixelSelection;
		// Read from the theme itself rather than passed in, so it always matches getNormalTheme at
		// construction time.
		this.NormalSkinSelection = skin.getNormalTheme();
		this.SkinUid = SkinUid;
		this.PublicKeyFile = PublicKeyFile;
		this.CertificateFile = CertificateFile;
	}



	/**
	 * Creates the theme package and records the outcome in the report.
	 *
	 * @return true if the package was created
	 */
	public boolean createSisPackage() throws ThemeAppException {

		
		String packageName = skin.getPackage();
		// use the system temp dir, falling back to the theme dir
		String baseDir = getTempDirectory();
		// java.io.tmpdir may be unset, in which case the working directory is created inside the
		// theme's own directory instead.
		if (baseDir == null) {
			baseDir = skin.getThemeDir();
		}

		// Returns baseDir/packageName, or that path with a random number appended if it already
		// exists, so mkdirs below normally succeeds on a new directory.
		desDir = generateUniqueDirectoryName(baseDir, packageName);
		
		createDirectory(desDir);
		Debug.out(this, "New skin dir " + desDir);

		report.append(step1);

		Debug.out("skin uid in SkinTextFileWriter(skin, desDir, SkinUid) = "+ SkinUid);

		// Settings handed to ThemeTextFileWriter: compliance is BITMAP_SKIN for normal themes and
		// SCALEABLE_SKIN otherwise.
		HashMap map = new HashMap();		
		ThemeTag.SkinCompliance value = ThemeTag.SkinCompliance.SCALEABLE_SKIN;
		if(skin.getNormalTheme())
			value = ThemeTag.SkinCompliance.BITMAP_SKIN;
		map.put(ThemeTag.KEY_SKIN_COMPLIANCE,value);
		
		String bpp = skin.getAttributeValue(ThemeTag.BITS_PIXEL_SUPPORT);
		// Any value other than a case-insensitive "true", including a missing attribute, gives
		// 16-bit colour depth.
		if("true".equalsIgnoreCase(bpp)){
			map.put("colourdepth", "c24");
		}else{
			map.put("colourdepth", "c16");
		}
		
		ThemeTextFileWriter tdfw = new ThemeTextFileWriter(map);
		tdfw.setThemeObject(skin);
		Debug.out("destination dir " + desDir);
		tdfw.setOutputDir(desDir);
		tdfw.generateDescriptorFile();

		// Generate the report from ThemeTextFileWriter
		String err = tdfw.getErrors();
		// Descriptor warnings are shown in place of the SUCCESS marker but do not stop packaging;
		// the final result depends only on the output files.
		if (err != null && err.length() > 0) {
			report.append(newline);
			report.append(warning);
			report.append(newline);
			report.append(err);

		} else {
			report.append(newline);
			report.append("\t");
			report.append(result_done);
		}

		// Generating itemid file, maintaining unique id & filename
		String itemIdFile = generateItemIdFile(desDir);

		// Get batch name from properties file.
		String batchFileName = ThemeAppBundle.getPropBundle().getString(
				"SIS_MAKER");
		if (batchFileName == null) {
			throw new ThemeAppException(
					"SIS_MAKER not defined in properties file.");
		}

		try {
			Debug.out(this, "Starting sis creation process");

			String installDir = ThemeAppBundle.getPropBundle().getString(
					"INSTALL_DIR");
			Debug.out(this, "the install dir is " + installDir);
			report.append(newline);
			report.append(newline);
			report.append(step2);
			report.append(newline);
			
			// The screensaver is passed to the script only when both attributes are set and the
			// data path names an existing file; otherwise cmnd stays null and the fallback block
			// below builds a command with "null" placeholders.
			String screenSaveData = skin.getAttributeValue("screensaver");
			String screenSaveUid = skin.getAttributeValue("screensaveruid");			
			String[] cmnd = null;

			
			Debug.out();
			Debug.out("Batch File Name  = " + batchFileName);
			Debug.out("Installation Directory = " + installDir);
			Debug.out("Source Directory = " + desDir);
			Debug.out("Destination Directory = " + skin.getThemeDir());
			Debug.out("Skin Name = " + packageName);
			Debug.out("System Skin Selection = " + SystemSkinSelection);
			Debug.out("DRM Selection = " + DRMSelection);
			Debug.out("Normal Skin Selection = " + NormalSkinSelection);
			Debug.out("Public Key File = " + PublicKeyFile);
			Debug.out("Private Key File = " + CertificateFile);
			Debug.out("Public Key File Name = " + (PublicKeyFile != null ? PublicKeyFile.getName() : null));
			Debug.out("Private Key File Name = " + (CertificateFile != null ? CertificateFile.getName() : null));
			Debug.out("Item Id File = " + "noitemidlist");
			Debug.out("Screen Saver Data = " + screenSaveData);
			Debug.out("Screen Saver ID = " + screenSaveUid);
			Debug.out();


			// Every command has the same 15 positions: script, install dir, source dir, theme dir,
			// package name, three flags as "true"/"false", key path, certificate path, key file
			// name, certificate file name, item id path or "noitemidlist", screensaver path, its
			// file name and uid. Missing keys or screensaver become the literal string "null".
			if((ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) || (ThemeAppUtils.getOS() == ThemeAppUtils.MAC)){
				if((screenSaveData != null)
						&& (screenSaveUid != null)){
					File file = new File(screenSaveData);
					boolean fileExists = file.exists();
					if(fileExists){
						String fName = file.getName();
						Debug.out("Screen Saver File Name = " + fName);
						if(itemIdFile == null){//if itemid file is not present.
							// Key details are passed only when both files are given; if either is
							// null all four key slots become "null".
							if(PublicKeyFile != null && CertificateFile != null){
								cmnd = new String[] { batchFileName, installDir,
										desDir, skin.getThemeDir(), packageName,
										SystemSkinSelection + "",
										DRMSelection + "",
										NormalSkinSelection + "",
										PublicKeyFile.toString(),
										CertificateFile.toString(),
										PublicKeyFile.getName(),
										CertificateFile.getName(),
										"noitemidlist",
										screenSaveData,
										fName,
										screenSaveUid								
								};
								Debug.out("Command Type : 1");
								Debug.out(this, "without item id file ... but with screensaver data");
							}
							else {
								cmnd = new String[] { batchFileName, installDir,
										desDir, skin.getThemeDir(), packageName,
										SystemSkinSelection + "",
										DRMSelection + "",
										NormalSkinSelection + "",
										"null",
										"null",
										"null",
										"null",
										"noitemidlist",
										screenSaveData,
										fName,
										screenSaveUid			
								};
								Debug.out("Command Type : 2");
								Debug.out(this, "without item id file ... but with screensaver data");
							}
						}
						else {//if itemid file is present.
							if(PublicKeyFile != null && CertificateFile != null){
								cmnd = new String[] { batchFileName, installDir,
										desDir, skin.getThemeDir(), packageName,
										SystemSkinSelection + "",
										DRMSelection + "",
										NormalSkinSelection + "",
										PublicKeyFile.toString(),
										CertificateFile.toString(),
										PublicKeyFile.getName(),
										CertificateFile.getName(),
										itemIdFile,
										screenSaveData,
										fName,
										screenSaveUid								
								};
								Debug.out("Command Type : 3");
								Debug.out(this, "with itemid file and screensaver data");
							}
							else {
								cmnd = new String[] { batchFileName, installDir,
										desDir, skin.getThemeDir(), packageName,
										SystemSkinSelection + "",
										DRMSelection + "",
										NormalSkinSelection + "",
										"null",
										"null",
										"null",
										"null",
										itemIdFile,
										screenSaveData,
										fName,
										screenSaveUid			
								};
								Debug.out("Command Type : 4");
								Debug.out(this, "with itemid file and screensaver data");
							}
						}
					}
				}
				// Reached when the screensaver condition failed at any level, leaving cmnd unset.
				if(cmnd == null){
					if(itemIdFile == null){//if itemid file is not present.
						if(PublicKeyFile != null && CertificateFile != null){
							cmnd = new String[] { batchFileName, installDir,
									desDir, skin.getThemeDir(), packageName,
									SystemSkinSelection + "",
									DRMSelection + "",
									NormalSkinSelection + "",
									PublicKeyFile.toString(),
									CertificateFile.toString(),
									PublicKeyFile.getName(),
									CertificateFile.getName(),
									"noitemidlist",
									"null",
									"null",
									"null"							
							};
							Debug.out("Command Type : 5");
							Debug.out(this, "without itemid file and without screensaver data");
						}
						else {
							cmnd = new String[] { batchFileName, installDir,
									desDir, skin.getThemeDir(), packageName,
									SystemSkinSelection + "",
									DRMSelection + "",
									NormalSkinSelection + "",
									"null",
									"null",
									"null",
									"null",
									"noitemidlist",
									"null",
									"null",
									"null"				
							};
							Debug.out("Command Type : 6");
							Debug.out(this, "without itemid file and without screensaver data");
						}
					}
					else {//if itemid file is present.
						if(PublicKeyFile != null && CertificateFile != null){
							cmnd = new String[] { batchFileName, installDir,
									desDir, skin.getThemeDir(), packageName,
									SystemSkinSelection + "",
									DRMSelection + "",
									NormalSkinSelection + "",
									PublicKeyFile.toString(),
									CertificateFile.toString(),
									PublicKeyFile.getName(),
									CertificateFile.getName(),
									itemIdFile,
									"null",
									"null",
									"null"							
							};
							Debug.out("Command Type : 7");
							Debug.out(this, "with itemid file and without screensaver data");
						}
						else {
							cmnd = new String[] { batchFileName, installDir,
									desDir, skin.getThemeDir(), packageName,
									SystemSkinSelection + "",
									DRMSelection + "",
									NormalSkinSelection + "",
									"null",
									"null",
									"null",
									"null",
									itemIdFile,
									"null",
									"null",
									"null"					
							};
							Debug.out("Command Type : 8");
							Debug.out(this, "with itemid file and without screensaver data");
						}
					}
				}
			}  

			// Standard error is thrown away and stdin is closed at once, so the script gets no
			// input and only its standard output reaches the report.
			Process sisProcess = new ProcessBuilder(cmnd).redirectError(ProcessBuilder.Redirect.DISCARD).start();//execute sis command here for mac and windows 
			sisProcess.getOutputStream().close();

			BufferedReader in = new BufferedReader(new InputStreamReader(sisProcess.getInputStream()));
			String line;
			try {
				// Reads to end of stream, which also waits until the script closes its output;
				// each line is copied to the report with a CRLF.
				while ((line = in.readLine()) != null) {//get the result of sis creation in the report string buffer
					report.append(line);
					report.append(newline);  
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			// Any failure while building or running the command only marks the report; execution
			// continues to the file checks, which then decide the result.
			report.append(newline);
			report.append("ERROR ");
			report.append(newline);
			ex.printStackTrace();
		}
		
		// Set to 1 only when the expected output files pass the checks below; anything else
		// reports failure.
		int result = 0;

		// for system (thp) or DRM packages, zip the package contents
		if((SystemSkinSelection) || (DRMSelection)) {
			// The checks below look for desDir/packageName.zip as the product of this step.
			CreateZip zipObj = new CreateZip(desDir, packageName, desDir,SystemSkinSelection);
		}

		long sourceSkinTime = 0;
		long targetSkinTime = 0;
		long pipSkinTime = 0;

		// Normal package: success needs packageName.sis both in the working directory and in the
		// theme directory.
		if ((!SystemSkinSelection) && (!DRMSelection)) {

			StringBuffer expectedFilePath = new StringBuffer();

			expectedFilePath.append(desDir);
			expectedFilePath.append(File.separator);
			expectedFilePath.append(packageName);
			expectedFilePath.append(".sis");
			File tmpReplacedSkinFile = new File(expectedFilePath.toString());
			if (tmpReplacedSkinFile.exists()) {
				sourceSkinTime = tmpReplacedSkinFile.lastModified();

			}

			expectedFilePath.delete(0, expectedFilePath.length());
			expectedFilePath.append(skin.getThemeDir());
			expectedFilePath.append(File.separator);
			expectedFilePath.append(packageName);
			expectedFilePath.append(".sis");
			//Check if sis really got created at target place
			File resultSkinFile = new File(expectedFilePath.toString());

			boolean exists = resultSkinFile.exists();
			if (exists) {
				targetSkinTime = resultSkinFile.lastModified();
			}
			Debug.out(this, "file : " + resultSkinFile.getAbsolutePath()
					+ " exists : " + exists);

			// The copy in the theme directory must be at least as new as the working copy; for
			// example times 1000 and 1000 pass, while a missing file leaves its time at 0 and
			// fails.
			if (sourceSkinTime != 0 && targetSkinTime != 0
					&& (sourceSkinTime <= targetSkinTime)) {
				result = 1;
			}
		} else {
			// System or DRM package: the zip in the working directory is the product instead of a
			// .sis.
			boolean filePresent = false;
			StringBuffer expectedFilePath = new StringBuffer();
			expectedFilePath.append(desDir);
			expectedFilePath.append(File.separator);
			expectedFilePath.append(packageName);
			expectedFilePath.append(".zip");
			File resultZipFile = new File(expectedFilePath.toString());
			if (resultZipFile.exists()) {
				sourceSkinTime = resultZipFile.lastModified();
			}

			//Check if zip really got created.
			filePresent = resultZipFile.exists();
			Debug.out(this, "file : " + resultZipFile.getAbsolutePath()
					+ " exists : " + filePresent);

			// lastModified is nonzero here only when the zip exists, so for a system package its
			// presence alone means success.
			if (sourceSkinTime != 0) {
				result = 1;

			}
			
			// DRM packages discard the zip-only result and also need packageName.sis in the
			// working directory.
			if(DRMSelection){
				result = 0;

				// The last dot is the one before "zip", so for example /tmp/Theme/Theme.zip
				// becomes /tmp/Theme/Theme.pip.
				int dotIndex = expectedFilePath.lastIndexOf(".");
				expectedFilePath.replace(dotIndex, expectedFilePath.length(),
				".pip");

				Debug.out("!!!!!!File : " +expectedFilePath);
				resultZipFile.renameTo(new File(expectedFilePath.toString()));

				Debug.out("!!!!!!File Renamed : " +resultZipFile.getName());

				expectedFilePath.delete(0, expectedFilePath.length());
				expectedFilePath.append(desDir);
				expectedFilePath.append(File.separator);
				expectedFilePath.append(packageName);
				expectedFilePath.append(".sis");
				File resultSkinFile = new File(expectedFilePath.toString());

				if (resultSkinFile.exists()) {
					pipSkinTime = resultSkinFile.lastModified();
				}
				// sourceSkinTime still holds the zip time taken before the rename, so this
				// requires that the zip existed and that the .sis is present.
				if (sourceSkinTime != 0 && pipSkinTime != 0) {
					result = 1;
				}

			}

		}
		
		
		if(Debug.isDebugged() == false){
			
		}

		report.append(newline);
		// The true/false return matches the final marker appended to the report.
		if (result == 1) {
			report.append(result_done);
			return true;
		} else { // Unable to match result, operation failed.
			report.append(result_fail);
			return false;
		}
	}

	

	/**
	 * Holds step headers, descriptor warnings, script output and the final SUCCESS or FAILED
	 * marker in the order they occurred.
	 */
	public String getReport() {
		return report.toString();
	}

	/**
	 * gives temp folder of the OS
	 */
	private String getTempDirectory() throws ThemeAppException {
		try {
			return System.getProperty("java.io.tmpdir");
		} catch (Exception ex) {
			throw new ThemeAppException(
					"Unable to get the name of the temp directory. " + ex.getMessage());
		}
	}

	 /**
	 * Creates the specified directory.
	 * 
	 * @param fName
	 *            the full pathname of the directory to be created
	 */
	private void createDirectory(String fName) throws ThemeAppException {
		try {

			// mkdirs returns false when the directory already exists as well as on failure, so an
			// existing path is also rejected here.
			File f = new File(fName);
			boolean status = f.mkdirs();
			Debug.out("Status = " + status);
			if (status) {
				Debug.out(fName + " directory is created....");
			} else {
				Debug.out(fName + " directory is not created....");
			}
			if (!status) {
				throw new ThemeAppException(
						"Unable to create the directory '" + fName
								+ "'. Check access permission/disk space. ");
			}
		} catch (Exception ex) {
			throw new ThemeAppException(
					"Unable to create the directory '"
							+ fName
							+ "'. Check access permission/disk space. "
							+ ex.getMessage());
		}
	}

	
	/**
	 * Recursively deletes the specified file or directory, if it exists.
	 * 
	 * @param path
	 *            The path of the file or directory to be removed.
	 */
	public void deleteDirectory(String path) throws ThemeAppException {
		Debug.out("deleteDirectory() called from " + this);
		// Null and missing paths are ignored so callers can call this unconditionally.
		if (path == null) { // If path is null, do nothing
			return;
		}

		File fd = new File(path);

		if (fd.exists() == false) { // If path is not exist, do nothing
			return;
		}

		// Plain files are deleted directly and subdirectories recursively, so the directory is
		// empty before the final delete; a path naming a file skips the loop and is deleted
		// itself.
		if (fd.isDirectory()) { // If path is directory, delete recursively.
			File[] fList = fd.listFiles();
			for (File f : fList) { // Remove all temporary files..
				if (f.isFile()) {
					f.delete();
				}
				// If path is again directory, delete recursively.
				else if (f.isDirectory()) {
					deleteDirectory(f.getAbsolutePath());
				}
			}
		}
		fd.delete();
	}

	 /**
	 * Generate temporary directory name under the passed parent directory.
	 * 
	 * @param parentDirectory
	 *            The parent directory under which the temporary directory is
	 *            generated.
	 * @param preferredSubDir
	 *            The preferred name of the sub-directory under which the package
	 *            files should be put
	 * @return The name of the temporary directory in the format
	 *         {parent_dir_name}/{preferredSubDir}, with a random number appended
	 *         if that directory already exists.
	 */
	private String generateUniqueDirectoryName(String parentDirectory,
			String preferredSubDir) throws ThemeAppException {

		Debug.out("Base Directory = " + parentDirectory);
		Debug.out("preferred subdirectory = " + preferredSubDir);

		StringBuffer mainDirBuf = new StringBuffer();
		mainDirBuf.append(parentDirectory);

		// Adds a separator only when needed, so "/tmp" and "/tmp/" with "Theme" both give
		// "/tmp/Theme".
		if (parentDirectory.endsWith(File.separator) == false) {
			mainDirBuf.append(File.separator);
		}
		mainDirBuf.append(preferredSubDir);

		File file = new File(mainDirBuf.toString());
		boolean exists = file.exists();

		// nextInt excludes this bound and offset is 0, so the suffix ranges from 0 up to one less
		// than upperLimit.
		int upperLimit = 1431655764;
		int offset = 0;
		Random gen = new Random();

		StringBuffer tmpfName = new StringBuffer(mainDirBuf.toString());

		try {
			int nxt;
			// Each retry appends a new random number straight onto the base name without a
			// separator, for example "/tmp/Theme" becomes "/tmp/Theme48213", and repeats until the
			// name is unused.
			while (exists == true) {

				nxt = gen.nextInt(upperLimit);
				nxt = nxt + offset; // Adding the offset
				tmpfName.delete(0, tmpfName.length());
				tmpfName.append(mainDirBuf.toString());
				tmpfName.append(nxt);
				Debug.out(this, "tmpfName :"+tmpfName);
				Debug.out("tmpfName : "+tmpfName);
				file = new File(tmpfName.toString());
				exists = file.exists();
			}
			// The chosen name is registered for later deletion, whether or not a suffix was
			// needed (when the program runs; TestSisCreation has no list).
			if (ThemeController.listToDelete != null)
				ThemeController.listToDelete.add(tmpfName.toString());
		} catch (Exception e) {
			throw new ThemeAppException(
					"Unable to generate temporary directory name. " + e.getMessage());
		}

		return tmpfName.toString();
	}
	/**
	 * Merges the skin's item id files into a single itemId.txt in the given
	 * directory, keeping one line per item name.
	 * 
	 * @return the path of the written file, or null if the skin has no item id files
	 */
	private String generateItemIdFile(String desDir) throws ThemeAppException {

		// A null or empty list means no itemId.txt is written and the caller passes "noitemidlist"
		// to the script.
		List itemIdList = skin.getItemIdFiles();
		Map itemHashMap = new HashMap();
		if (itemIdList == null || itemIdList.size() == 0) {
			return null;
		}
		for (int i = 0; i < itemIdList.size(); i++) {
			File itemFile = new File((String) itemIdList.get(i));

			try {
				FileReader fr = new FileReader(itemFile);
				BufferedReader br = new BufferedReader(fr);

				String itemName = "";
				String[] itemAttributes = new String[10];
				String itemid = null;

				// Each line is trimmed and split on single spaces; only lines with exactly four
				// fields count, for example "a b c d" is stored whole under the key "b". Double
				// spaces create empty fields and change the count, so such lines are skipped.
				while (br.ready()) {
					String nextLine = br.readLine();
					nextLine = nextLine.trim();
					itemAttributes = nextLine.split(" ");

					if (itemAttributes.length == 4) {
						itemName = itemAttributes[1];
						itemid = nextLine;
						// A repeated item name replaces the earlier line, so across all files the
						// last line read for a name wins.
						itemHashMap.put(itemName, itemid);
					}

				}

				br.close();

			} catch (Exception e) {
				throw new ThemeAppException(
						" Error while reading the file : " + e.getMessage());
			}

		}// for

		try {
			File itemidFile = new File(desDir, "itemId.txt");
			FileWriter fw = new FileWriter(itemidFile);
			BufferedWriter bw = new BufferedWriter(fw);

			// HashMap values have no defined order, so lines in itemId.txt need not follow the
			// input order.
			Collection c = itemHashMap.values();
			Iterator itr = c.iterator();
			
			Debug.out("Writng Files to dir : "+itemidFile.getAbsolutePath());
			while (itr.hasNext()) {
				String str = (String) itr.next();
				Debug.out("WRITING FILE : "+str);
				bw.write(str);
				bw.newLine();
			}
			bw.close();
			return itemidFile.getAbsolutePath();
		} catch (Exception e) {
			throw new ThemeAppException(
					" Error while writing the file : " + e.getMessage());
		}

	}
	
	/**
	 * Exceptions are only logged, so cleanup failures never reach the caller.
	 */
	public void deleteTempDirCreation(){//Delete the theme files created at temp folder only if debug = false.
		try{
			Debug.out("Debug.isDebugged() == "+Debug.isDebugged());
			if(desDir != null){
				if(Debug.isDebugged() == false){
					Debug.out("Deleting temp dir = " + desDir);
					this.deleteDirectory(desDir);
				}
			}
		}
		catch(Exception ex){
			Debug.out(desDir + " directory cannot be deleteed CAUSE : " + ex.getCause());
		}
	}
	
	/**
	 * Returns the working directory of the last createSisPackage call, or null before one has run.
	 */
	public String getTempDir(){
		return desDir;
	}
}
