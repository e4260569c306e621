/*
 * Builds a theme installation package in a fresh working directory and reports how it went. The
 * working directory goes under the system temp directory, or under the theme directory when that
 * is unavailable. The theme's descriptor file and a merged item id file are written there, and
 * then the batch command named by the SIS_MAKER property runs with a fixed list of arguments; its
 * console output is collected into the report. The outputs are then checked by their existence and
 * timestamps. createSisPackage must run first: it sets the directory that getTempDir returns and
 * deleteTempDirCreation removes, and it fills the shared report buffer that getReport reads.
 */
package com.nokia.themeapp.siscreation;

import com.nokia.themeapp.general.CreateZip;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.model.S60Theme;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * this class is responsible for creating the sis files.
 */
public class ThemeMaker {

	/**
	 * Working directory chosen by createSisPackage. It stays null until then, so
	 * deleteTempDirCreation does nothing and getTempDir returns null before the first build.
	 */
	private String destinationDirectory = null;

	private S60Theme skin;
	/**
	 * These fields are set only by the six-argument constructor. With the one-argument constructor
	 * the flags stay false and the key, certificate and uid fields stay null, so the build takes
	 * the variant with no keys and a normal package check.
	 */
	private boolean SystemSkinSelection;
	private boolean NormalSkinSelection;
	private boolean DRMSelection;
	private String SkinUid;
	private File PublicKeyFile;
	private File CertificateFile;

	/**
	 * The skin argument must be an S60Theme, or the cast throws ClassCastException.
	 */
	public ThemeMaker(Object skin) {
		this.skin = (S60Theme) skin;
	}

	public ThemeMaker(Object skin, boolean SystemSkinSelection,
			boolean drmselection, String skinuid, File PublicKeyFile,
			File CertificateFile) {
		this.skin = (S60Theme) skin;
		this.SystemSkinSelection = SystemSkinSelection;
		this.DRMSelection = drmselection;
		// The normal-theme flag is read from the theme itself, not from a caller argument.
		this.NormalSkinSelection = this.skin.getNormalTheme();
		this.SkinUid = skinuid;
		this.PublicKeyFile = PublicKeyFile;
		this.CertificateFile = CertificateFile;

	}

	private final String step1 = "MAKING DESCRIPTOR FILE";
	private final String step2 = "MAKING SKIN PACKAGE";
	private final String result_done = "SUCCESS!!";
	private final String result_fail = "FAILED !!. Read report given above";
	private final String reportline = "REPORT : ";
	private final String warning = "WARNINGS : ";
	/**
	 * The report always uses CRLF line breaks, whatever the host platform.
	 */
	private final char[] linebrk = { '\r', '\n' };
	private final String newline = new String(linebrk);

	/**
	 * Nothing clears this buffer, so a second createSisPackage call on the same instance appends
	 * to the first report.
	 */
	private StringBuffer report = new StringBuffer();

	/**
	 * Returns true only when the expected output files are found after the external command
	 * finishes. Failures of the command itself end up in the report rather than as exceptions.
	 */
	public boolean createSisPackage() throws ThemeAppException {
		String pckgs = this.skin.getPackage();

		String skindirtemp = getTempDirectory();
		if (skindirtemp == null) {
			skindirtemp = this.skin.getThemeDir();
		}

		// The unique name is computed before the directory is made, because createDirectory throws
		// when mkdirs returns false, which includes when the path already exists.
		String newdir = generateUniqueDirectoryName(skindirtemp, pckgs);
		this.destinationDirectory = newdir;
		createDirectory(newdir);
		Debug.out(this, "New skin dir " + newdir);
		// write descriptor file
		report.append(step1);

		System.out
				.println("skin uid in SkinTextFileWriter(skin, desDir, SkinUid) = "
						+ this.SkinUid);

		ThemeTextFileWriter tfw = new ThemeTextFileWriter(this.skin,
				newdir, this.SkinUid);
		tfw.createSkinDescriptorFile();
		// Warnings from the descriptor writer go into the report, and the success label is written
		// only when there are none.
		String warnings = tfw.getErrors();
		if (warnings != null && warnings.length() > 0) {
			report.append(newline);
			report.append(warning);
			report.append(newline);
			report.append(warnings);
		} else {
			report.append(newline);
			report.append("\t");
			report.append(result_done);
		}

		// This is null when the theme lists no item id files; otherwise it is the absolute path of
		// itemId.txt inside the working directory.
		String itemfile = generateItemIdFile(newdir);

		// Make SIS file

		final String batchFile = ThemeAppBundle.getPropBundle().getString(
				"SIS_MAKER");
		if (batchFile == null) {
			throw new ThemeAppException(
					"SIS_MAKER not defined in properties file.");
		}
		try {

			Debug.out(this, "Starting sis creation process");

			final String installedDir = ThemeAppBundle.getPropBundle()
					.getString("INSTALL_DIR");
			Debug.out(this, "the install dir is " + installedDir);

			report.append(newline + newline + step2 + newline);
			String screensaverImageData = skin.getAttributeValue("screensaver");
			String screensaverUid = skin.getAttributeValue("screensaveruid");
			String screensaverImageName = null;

			// Every variant below has 16 arguments in this order: batch file, install dir, source
			// dir, theme dir, package name, then the system, DRM and normal flags as
			// "true"/"false". Next come four key slots (key path, certificate path, key name,
			// certificate name) or the literal "null", then the item file or "noitemidlist", then
			// screensaver data, file name and uid or three "null"s.
			String[] cmdx = null;
			// to fill the skin information into the command

			System.out.println();
			System.out.println("Batch File Name  = " + batchFile);
			System.out.println("Installation Directory = " + installedDir);
			System.out.println("Source Directory = " + newdir);
			System.out.println("Destination Directory = "
					+ this.skin.getThemeDir());
			System.out.println("Skin Name = " + pckgs);
			System.out.println("System Skin Selection = "
					+ this.SystemSkinSelection);
			System.out.println("DRM Selection = " + this.DRMSelection);
			System.out.println("Normal Skin Selection = "
					+ this.NormalSkinSelection);
			System.out.println("Public Key File = " + this.PublicKeyFile);
			System.out.println("Private Key File = " + this.CertificateFile);
			System.out.println("Public Key File Name = "
					+ (this.PublicKeyFile != null ? this.PublicKeyFile.getName()
							: null));
			System.out
					.println("Private Key File Name = "
							+ (this.CertificateFile != null ? this.CertificateFile
									.getName() : null));
			System.out.println("Item Id File = " + "noitemidlist");

			System.out.println("Screen Saver Data = " + screensaverImageData);
			System.out.println("Screen Saver ID = " + screensaverUid);
			System.out.println();

			// A command is built only on Windows or Mac.
			if (ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS
					|| ThemeAppUtils.getOS() == ThemeAppUtils.MAC) {
				// A screensaver variant needs both attributes set and the data file present;
				// otherwise cmdx stays null and the later block picks a variant without
				// screensaver data.
				if (screensaverImageData != null && screensaverUid != null) {
					File file = new File(screensaverImageData);
					if (file.exists()) {
						screensaverImageName = file.getName();
						System.out.println("Screen Saver File Name = "
								+ screensaverImageName);
						if (itemfile == null) {
							// with screen saver data
							// but without item id file
							if (this.PublicKeyFile != null
									&& this.CertificateFile != null) {
								cmdx = new String[] {
										batchFile,
										installedDir,
										newdir,
										this.skin
												.getThemeDir(),
										pckgs,
										"" + this.SystemSkinSelection,
										"" + this.DRMSelection,
										""
												+ this.NormalSkinSelection,
										this.PublicKeyFile.toString(),
										this.CertificateFile.toString(),
										this.PublicKeyFile.getName(),
										this.CertificateFile.getName(),
										"noitemidlist", screensaverImageData,
										screensaverImageName, screensaverUid };
								System.out.println("Command Type : 1");
								Debug
										.out(this,
												"without item id file ... but with screensaver data");
							} else {
								cmdx = new String[] {
										batchFile,
										installedDir,
										newdir,
										this.skin
												.getThemeDir(),
										pckgs,
										"" + this.SystemSkinSelection,
										"" + this.DRMSelection,
										""
												+ this.NormalSkinSelection,
										"null",
										"null",
										"null",
										"null",
										"noitemidlist", screensaverImageData,
										screensaverImageName, screensaverUid };
								System.out.println("Command Type : 2");
								Debug
										.out(this,
												"without item id file ... but with screensaver data");
							}
						} else { // item id is having values
							if (this.PublicKeyFile != null
									&& this.CertificateFile != null) {
								cmdx = new String[] {
										batchFile,
										installedDir,
										newdir,
										this.skin
												.getThemeDir(),
										pckgs,
										"" + this.SystemSkinSelection,
										"" + this.DRMSelection,
										""
												+ this.NormalSkinSelection,
										this.PublicKeyFile.toString(),
										this.CertificateFile.toString(),
										this.PublicKeyFile.getName(),
										this.CertificateFile.getName(),
										itemfile, screensaverImageData,
										screensaverImageName, screensaverUid };
								System.out.println("Command Type : 3");
								Debug
										.out(this,
												"with itemid file and screensaver data");
							} else {
								cmdx = new String[] {
										batchFile,
										installedDir,
										newdir,
										this.skin
												.getThemeDir(),
										pckgs,
										"" + this.SystemSkinSelection,
										"" + this.DRMSelection,
										""
												+ this.NormalSkinSelection,
										"null",
										"null",
										"null",
										"null",
										itemfile, screensaverImageData,
										screensaverImageName, screensaverUid };
								System.out.println("Command Type : 4");
								Debug
										.out(this,
												"with itemid file and screensaver data");
							}
						}
					}
				}

				// Reached when no screensaver variant was chosen, so the last three arguments
				// become "null".
				if (cmdx == null) {
					// without screen saver data
					if (itemfile == null) {
						if (this.PublicKeyFile != null
								&& this.CertificateFile != null) {
							cmdx = new String[] {
									batchFile,
									installedDir,
									newdir,
									this.skin.getThemeDir(),
									pckgs,
									"" + this.SystemSkinSelection,
									"" + this.DRMSelection,
									"" + this.NormalSkinSelection,
									this.PublicKeyFile.toString(),
									this.CertificateFile.toString(),
									this.PublicKeyFile.getName(),
									this.CertificateFile.getName(),
									"noitemidlist", "null", "null", "null" };
							System.out.println("Command Type : 5");
							Debug
									.out(this,
											"without itemid file and without screensaver data");
						} else {
							cmdx = new String[] {
									batchFile,
									installedDir,
									newdir,
									this.skin.getThemeDir(),
									pckgs,
									"" + this.SystemSkinSelection,
									"" + this.DRMSelection,
									"" + this.NormalSkinSelection,
									"null",
									"null",
									"null",
									"null",
									"noitemidlist", "null", "null", "null" };
							System.out.println("Command Type : 6");
							Debug
									.out(this,
											"without itemid file and without screensaver data");
						}
					} else { // item id is not null
						if (this.PublicKeyFile != null
								&& this.CertificateFile != null) {
							cmdx = new String[] {
									batchFile,
									installedDir,
									newdir,
									this.skin.getThemeDir(),
									pckgs,
									"" + this.SystemSkinSelection,
									"" + this.DRMSelection,
									"" + this.NormalSkinSelection,
									this.PublicKeyFile.toString(),
									this.CertificateFile.toString(),
									this.PublicKeyFile.getName(),
									this.CertificateFile.getName(), itemfile,
									"null", "null", "null" };
							System.out.println("Command Type : 7");
							Debug
									.out(this,
											"with itemid file and without screensaver data");
						} else {
							cmdx = new String[] {
									batchFile,
									installedDir,
									newdir,
									this.skin.getThemeDir(),
									pckgs,
									"" + this.SystemSkinSelection,
									"" + this.DRMSelection,
									"" + this.NormalSkinSelection,
									"null",
									"null",
									"null",
									"null", itemfile, "null", "null", "null" };
							System.out.println("Command Type : 8");
							Debug
									.out(this,
											"with itemid file and without screensaver data");
						}
					}
				}
			}

			// exec with an array passes each element as its own argument, so paths containing
			// spaces are not split.
			Process process = Runtime.getRuntime().exec(cmdx);
			final InputStream errstream = process.getErrorStream();
			// Standard error is read and discarded on a daemon thread, so a full error pipe cannot
			// stall the child while this thread reads standard output.
			Thread errdrain = new Thread() {
				public void run() {
					byte[] buf = new byte[1024];
					try {
						while (errstream.read(buf) != -1) {
						}
					} catch (Exception ex) {
					}
				}
			};
			errdrain.setDaemon(true);
			errdrain.start();

			BufferedReader readbuffer = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String wordreads = "";
			try {
				// Each stdout line is appended to the report until the process closes its output;
				// waitFor then lets it finish before the files are checked.
				while ((wordreads = readbuffer.readLine()) != null) {
					// write console output into buffer .
					report.append(wordreads);
					report.append(newline);
				}
				process.waitFor();
			} finally {
				readbuffer.close();
				process.destroy();
			}
		} catch (Exception e) {
			// Any failure while building or running the command adds only ERROR to the report.
			// Verification still runs, so the result depends on which files exist.
			report.append(newline + "ERROR " + newline);
			e.printStackTrace();
		}

		// verify the creation process.
		boolean status = false;
		// A zip is made only for system or DRM builds; the instance is not used after
		// construction.
		if ((SystemSkinSelection) || (DRMSelection == true)) {
		    @SuppressWarnings("unused") CreateZip createzip = new CreateZip(this.destinationDirectory,
    				pckgs, this.destinationDirectory, SystemSkinSelection);
        }
		long file_1_time = 0;
		long file_2_time = 0;
		long file_3_time = 0;

		// For a normal build, the package in the working directory and its copy in the theme
		// directory must both exist with equal lastModified values. For example, 5000 and 5000
		// give true, while a missing copy leaves file_2_time at 0 and gives false.
		if (!SystemSkinSelection && !DRMSelection) {
			// created sis file exists or not
			StringBuffer temp = new StringBuffer();
			temp.append(destinationDirectory);
			temp.append(File.separator);
			temp.append(pckgs);
			temp.append(".sis");
			File sisfile = new File(temp.toString());
			if (sisfile.exists()) {
				file_1_time = sisfile.lastModified();
			}

			// verify that file is exists in the skins directory or not.
			temp.delete(0, temp.length());
			temp.append(this.skin.getThemeDir());
			temp.append(File.separator);
			temp.append(pckgs);
			temp.append(".sis");
			File copiedfile = new File(temp.toString());
			if (copiedfile.exists()) {
				file_2_time = copiedfile.lastModified();
			}
			Debug.out(this, "file : " + copiedfile.getAbsolutePath()
					+ " exists : " + copiedfile.exists());

			if (file_1_time != 0 && file_2_time != 0
					&& file_1_time == file_2_time) {
				status = true;
			}
		} else {

			// created zip file exists or not
			StringBuffer temp = new StringBuffer();
			temp.append(destinationDirectory);
			temp.append(File.separator);
			temp.append(pckgs);
			temp.append(".zip");

			File zipfile = new File(temp.toString());
			if (zipfile.exists()) {
				file_1_time = zipfile.lastModified();
			}
			Debug.out(this, "file : " + zipfile.getAbsolutePath()
					+ " exists : " + zipfile.exists());
			// For a system build, an existing zip is enough for success.
			if (file_1_time != 0) {
				status = true;
			}
			// For DRM, success is reset and then requires both the zip and the package. The zip's
			// extension is swapped for .pip after the last dot, e.g. MyTheme.zip becomes
			// MyTheme.pip. zipfile still names the .zip path afterwards, because File objects do
			// not change when renamed.
			if (DRMSelection == true) {

				status = false;
				temp.replace(temp.lastIndexOf("."), temp.length(), ".pip");
				System.out.println("!!!!!!File : " + temp);

				zipfile.renameTo(new File(temp.toString()));

				System.out.println("!!!!!!File Renamed : " + zipfile.getName());

				StringBuffer tempfile = new StringBuffer();
				tempfile.append(destinationDirectory);
				tempfile.append(File.separator);
				tempfile.append(pckgs);
				tempfile.append(".sis");

				File sisfile = new File(tempfile.toString());
				if (sisfile.exists()) {
					file_2_time = sisfile.lastModified();
				}

				if (file_1_time != 0 && file_2_time != 0) {
					status = true;
				}

			}

		}
		if (!Debug.isDebugged()) {
		}
		report.append(newline);
		// The final label tells the reader of the report whether the whole build passed.
		if (status) {
			report.append(result_done);
		} else {
			report.append(result_fail);
		}
		return status;
	}

	/**
	 * this method returns the report.
	 */
	public String getReport() {
		return report.toString();
	}

	/**
	 * get the temp directory location
	 */
	private String getTempDirectory() throws ThemeAppException {
		try {
			// System.getProperty can throw SecurityException under a security manager, and this
			// wraps it in ThemeAppException.
			return System.getProperty("java.io.tmpdir");
		} catch (Exception e) {
			throw new ThemeAppException(
					"Unable to get the name of the temp directory. "
							+ e.getMessage());
		}
	}

	/**
	 * will create directory in the give system.
	 */
	private void createDirectory(String path) throws ThemeAppException {
		try {
			File file = new File(path);
			// mkdirs also creates missing parent directories; it returns false both when the path
			// already exists and when creation fails, and both cases throw.
			boolean status = file.mkdirs();
			System.out.println("Status = " + status);
			if (status)
				System.out.println(path + " directory is created....");
			else
				System.out.println(path + " directory is not created....");

			if (!status) {
				throw new ThemeAppException("Unable to create the directory '"
						+ path + "'. Check access permission/disk space. ");
			}
		} catch (Exception e) {
			throw new ThemeAppException("Unable to create the directory '"
					+ path + "'. Check access permission/disk space. "
					+ e.getMessage());
		}
	}

	/**
	 * will delete a given folder.
	 */
	public void deleteDirectory(String path) throws ThemeAppException {
		// Removes the tree depth-first. Results of the individual deletes are ignored, so a file
		// that cannot be removed leaves its parent directories in place without any error.
		System.out.println("deleteDirectory() called from " + this);
		if (path == null) {
			return;
		}
		File directory = new File(path);
		if (!directory.exists()) {
			return;
		}
		if (directory.isDirectory()) {
			File[] filelist = directory.listFiles();
			// Subdirectories are emptied by recursion before this level's own delete at the end.
			for (File afile : filelist) {
				if (afile.isFile()) {
					afile.delete();
				} else if (afile.isDirectory()) {
					// check the file is directory
					deleteDirectory(afile.getAbsolutePath());
				}
			}
		}
		// The path itself is deleted last, after its contents; this also handles a plain file
		// passed as path.
		directory.delete();

	}

	/**
	 * generates a unique directory name.
	 */
	private String generateUniqueDirectoryName(String bpath, String pr)
			throws ThemeAppException {
		System.out.println("Base Directory = " + bpath);
		System.out.println("preferred subdirectory = " + pr);
		// A separator is added only when the base lacks one. When the preferred path exists, a
		// random non-negative int below multiplier is appended directly with no separator, e.g.
		// /tmp/MyTheme becomes /tmp/MyTheme48213. The loop repeats until a name is free.
		StringBuffer sb = new StringBuffer();
		sb.append(bpath);
		if (!bpath.endsWith(File.separator)) {
			sb.append(File.separator);
		}
		sb.append(pr);
		File tstfile = new File(sb.toString());
		boolean flag = tstfile.exists();

		int multiplier = 1431655764;
		int counter = 0;
		Random rand = new Random();
		StringBuffer temp = null;
		try {
			temp = new StringBuffer(sb.toString());
			while (flag) {
				int number = rand.nextInt(multiplier);
				temp.delete(0, temp.length());
				temp.append(sb.toString());
				temp.append(number);
				Debug.out(this, "tmpfName :" + temp);
				System.out.println("tmpfName : " + temp);
				tstfile = new File(temp.toString());
				flag = tstfile.exists();
				// if true, generates new name
			}
			return temp.toString();
		} catch (Exception e) {
			throw new ThemeAppException(
					"Unable to generate temporary directory name. "
							+ e.getMessage());
		}
	}

	/**
	 * this method generates a file . which will contain the info regarding item
	 * id which is copied in to system.
	 */
	private String generateItemIdFile(String dirName) throws ThemeAppException {

		List i_l = skin.getItemIdFiles();

		// lines of four space-separated words are kept, keyed by their second
		// word, so a later line with the same key replaces an earlier one

		Map map = new HashMap();
		// An absent or empty list returns null, which makes createSisPackage pass "noitemidlist".
		if (i_l == null || i_l.size() == 0)
			return null;

		for (int i = 0; i < i_l.size(); i++) {
			File file = new File((String) i_l.get(i));
			try {
				FileReader fileread = new FileReader(file);
				BufferedReader aBR = new BufferedReader(fileread);
				String temp = "";
				String[] temparray = new String[10];
				Object key = null;
				// Lines are trimmed and split on single spaces, so repeated spaces produce empty
				// tokens. For example, "a  b c d" yields five parts and is skipped.
				while (aBR.ready()) {
					temp = aBR.readLine().trim();
					temparray = temp.split(" ");
					if (temparray.length == 4) {
						map.put(temparray[1], temp);
					}
				}
				aBR.close();
			} catch (Exception e) {
				// One unreadable listed file aborts the whole build, because the exception
				// propagates out of createSisPackage.
				throw new ThemeAppException(" Error while reading the file : "
						+ e.getMessage());
			}
		}

		try {
			// The merged lines are written in HashMap iteration order, so their order in the file
			// is unspecified.
			File file = new File(dirName, "itemId.txt");
			FileWriter fwriter = new FileWriter(file);
			BufferedWriter abr = new BufferedWriter(fwriter);
			Iterator it = map.values().iterator();
			System.out.println("Writng Files to dir : " + file.getAbsolutePath());
			while (it.hasNext()) {
				String str = (String) it.next();
				System.out.println("WRITING FILE : " + str);
				abr.write(str);
				abr.newLine();
			}
			abr.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			throw new ThemeAppException(" Error while writing the file : "
					+ e.getMessage());
		}
	}

	/**
	 * Deletes the temp directory in which the sis files were created
	 */
	public void deleteTempDirCreation() {
		// Nothing is deleted while debugging is on, so the working files remain for inspection;
		// any failure is only printed.
		try {
			System.out.println("Debug.isDebugged() == " + Debug.isDebugged());
			if (this.destinationDirectory != null
					&& !Debug.isDebugged()) {
				System.out.println("Deleting temp dir = "
						+ destinationDirectory);
				this.deleteDirectory(destinationDirectory);
			}
		} catch (Exception e) {
			System.out.println(this.destinationDirectory
					+ " directory cannot be deleteed CAUSE : " + e.getCause());
		}
	}

	/**
	 * Returns null until createSisPackage has chosen the working directory.
	 */
	public String getTempDir() {
		return destinationDirectory;
	}
}
