/*
 * Builds a zip of one theme's files, and each constructor stores the theme-type flags before it
 * immediately runs zipFiles. zipFiles gives a Zip helper the destination directory, the theme name
 * plus ".zip", and the list from readFileNames. That list joins the directory entries accepted by
 * the inner SkinFilter with the quoted file names on SOUND lines of the theme's UTF-16LE text
 * file. SkinFilter reads the instance's flags to choose one of three name sets. When neither
 * source yields a name, setFileNames and zipFiles are skipped.
 */
package com.nokia.themeapp.general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JFrame;

public class CreateZip {

	/**
	 * A single frame shared by all instances and passed to each Zip created in zipFiles; it is
	 * never shown here.
	 */
	private static JFrame iframe = new JFrame();

	/**
	 * Checked first by SkinFilter, so when true the system-theme name set wins even if
	 * themeUIDSelection is also true.
	 */
	private boolean SystemSkinSelection = false;
	private boolean themeUIDSelection = false;
    /**
     * Read only when the ThemeUID set applies: true accepts <name>.pip, false accepts <name>.sis.
     */
    private boolean drmProtection = false;

	/**
	 * Leaves themeUIDSelection and drmProtection false, so the default-theme set applies unless
	 * SystemSkinSel is true.
	 */
	public CreateZip(String sourceDirectory, String sourceFileName, String destinationDirectory, boolean SystemSkinSel){
		this.SystemSkinSelection = SystemSkinSel;		
		zipFiles(sourceDirectory,sourceFileName,destinationDirectory);		
	}
	
	public CreateZip(String sourceDirectory, String sourceFileName, String destinationDirectory, boolean SystemSkinSel, boolean themeUID, boolean drmProtection){
		this.SystemSkinSelection = SystemSkinSel;
		this.themeUIDSelection = themeUID;
                this.drmProtection =  drmProtection;
		// The flags are assigned before this call because SkinFilter reads them while the
		// directory is listed.
		zipFiles(sourceDirectory,sourceFileName,destinationDirectory);		
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length < 3) {
			System.out.println("Pass zip output dir, skin-name, destination dir and SystemSkinSelection as commandline arguments");
		} else {
			// Always passes false, so the command line builds only default-theme zips.
			CreateZip CZ = new CreateZip(args[0], args[1], args[2], false);
		}
	}

	/**
	 * @param sourceDirectory
	 * @param sourceFileName
	 * @param destinationDirectory
	 */
	public void zipFiles(String sourceDirectory, String sourceFileName,
			String destinationDirectory) {
		System.out.println("Source Directory = " + sourceDirectory);
		System.out.println("Zip File Name = " + sourceFileName);
		System.out.println("Destination Directory = " + destinationDirectory);

		Zip zip = new Zip(iframe);

		// Output directory of the zip
		zip.setOutputDirName(destinationDirectory);

		// Name of the zip file
		zip.setZipFileName(sourceFileName + ".zip");

		try {
			String[] FileName = readFileNames(sourceDirectory, sourceFileName);
			// Null means neither the directory nor the text file supplied a name.
			if (FileName == null) {
				System.out.println("No file(s) found to ZIP...");
				return;
			}
			zip.setFileNames(FileName, sourceDirectory);
			zip.zipFiles();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects the skin files of the directory and the sound files named
	 * in the skin text file, which are to be ZIPPED
	 * @param FilePath
	 * @param sourceFileName
	 * @return FileName[]
	 */
	public String[] readFileNames(String FilePath, String sourceFileName)
			throws IOException {

		File fd = new File(FilePath);
		// Keeps only names that match the chosen set, compared without regard to case.
		String[] FileName = fd.list(new SkinFilter(sourceFileName));
		int NoOfFileNames = FileName.length;
		System.out.println("No. of files Read form Directory : "
				+ NoOfFileNames);

		File f1 = new File(FilePath, sourceFileName + ".txt");
		System.out.println("File Name to be read :  " + f1.getName());

		// The text file is opened even when the listing is empty, and a missing file throws
		// FileNotFoundException to zipFiles.
		FileInputStream myfs1 = new FileInputStream(f1);
		InputStreamReader isr = new InputStreamReader(myfs1, "UTF-16LE");
		BufferedReader in = new BufferedReader(isr);
		try {

		String line = in.readLine();
		System.out.println("Line Read : " + line);

		// Vector class for storing file names
		String sound_file_name = "";
		Vector vcSoundfileName = new Vector();

		// collects the quoted sound file names of the SOUND lines
		while (line != null) {
		    if (line.startsWith("SOUND")) {
				System.out.println("Line Read : " + line);

				// With no quote, indexOf gives -1 and start_index is 0, so the line is skipped.
				// For SOUND "alert.wav" the quote is at 6, giving start 7, closing quote 16 and
				// substring alert.wav.
				int start_index = line.indexOf('\"') + 1;
				if (start_index > 0) {
					sound_file_name = "";
					int end_index = line.indexOf('\"', start_index);
					// A missing closing quote gives -1, so the name stays empty and is dropped
					// below.
					if (end_index > 1) {
						sound_file_name = line.substring(start_index,
								end_index); // Substring sound file name
					}

					// Keeps only names with a dot after the first character, such as alert.wav,
					// but not .wav or alert.
					if ((sound_file_name.indexOf(".")) > 0)
						vcSoundfileName.add(sound_file_name);

					System.out.println("File Name Read : "
							+ sound_file_name);
				}
			}
			line = in.readLine();
		}

		int NoOfSoundFiles = vcSoundfileName.size();
		System.out.println("No. Of Sound Files Read form Text File : "
				+ NoOfSoundFiles);

		// For example, 3 directory files and 2 sound names give a 5-element array, with directory
		// names at 0-2 and sound names at 3-4 in file order.
		if ((NoOfSoundFiles == 0) && (NoOfFileNames == 0)) {
			return null;
		} else if ((NoOfSoundFiles == 0)) {
			return FileName;
		} else if (NoOfFileNames == 0) {
			FileName = new String[NoOfSoundFiles];
			vcSoundfileName.copyInto(FileName);
			return FileName;
		} else {
			String[] OldFileName = new String[NoOfFileNames + NoOfSoundFiles];

			for (int i = 0; i < NoOfFileNames; i++) {
				OldFileName[i] = FileName[i];
			}
			for (int i = 0; i < NoOfSoundFiles; i++) {
				OldFileName[i + NoOfFileNames] = (String) vcSoundfileName
						.elementAt(i);
			}

			return OldFileName;
		}
		} finally {
			// Runs on both the return and the exception paths.
			in.close();
		}

	}

	/**
	 * Accepts the skin files to be zipped
	 *
	 */
	class SkinFilter implements FilenameFilter {
		String skinName = "";

		public SkinFilter(String skinName) {
			this.skinName = skinName;
		}

		public boolean accept(File dir, String name) {
			/*
			 * files accepted for system theme creation
			 */
			String[] acceptablesFilesForSystemThemes = {skinName + ".txt",
					skinName + "_ContentDLL.cpp", skinName + "_MBMList_mod.txt",
					skinName + ".mbm" };
						   
			// datafiles.def is accepted whatever the skin name is.
			String[] acceptableFilesForDefaultThemes = { skinName + ".sis",
					skinName + ".skn", "datafiles.def" };
                        // The sets are rebuilt on each call, so they use the current skinName and
                        // drmProtection.
                        String[] acceptableFilesForThemeUID = { skinName + ".pkg",
					skinName + ".skn", (drmProtection ? skinName + ".pip" : skinName + ".sis"), skinName + ".mbm",skinName + ".mif" };
			
			/*
			 * file-name comparison for system theme creation
			 */
			if (SystemSkinSelection) {
				for (int i = 0; i < acceptablesFilesForSystemThemes.length; i++) {
					if (name.equalsIgnoreCase(acceptablesFilesForSystemThemes[i])) {
						return true;
					}
				}
				return false;

			}
                        else if (themeUIDSelection) { // for ThemeUID theme creation
                            for (int i = 0; i < acceptableFilesForThemeUID.length; i++) {
					if (name.equalsIgnoreCase(acceptableFilesForThemeUID[i])) {
						return true;
					}
				}
				return false;
                        }
			else {
				/*
				 * file-name comparison for default/normal theme creation
				 */
				for (int i = 0; i < acceptableFilesForDefaultThemes.length; i++) {
					if (name.equalsIgnoreCase(acceptableFilesForDefaultThemes[i])) {
						return true;
					}
				}
				return false;

			}

		}

	}
}
