/*
 * Keeps static registries of themes in two maps, both keyed by lower-cased theme name: one for
 * themes read from the MyWorks directory, and one for base themes that serve as clone sources.
 * init first collects every .tdf file in the MyWorks subdirectories into ThemeFiles and reads the
 * full-build name list into tokens, since its loop depends on both. It then builds the phone model
 * data for "BaseGraphics" and reads each collected file either fully or leanly. A later store
 * replaces an existing entry only while that entry is lean. addSkin, removeTheme and restoreSkin
 * keep the file vectors in step with themes added, removed or restored.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.parser.ThemeAppParserException;
import com.nokia.themeapp.parser.ThemeReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class S60Objects implements Cloneable {
    /**
     * getAllS60Objects returns this map object itself, so changes a caller makes through it reach
     * the registry directly.
     */
    private static Map s60Objects = new HashMap();
    /**
     * getCloneInfo uses the themes in this map as the source for new themes.
     */
    private static Map phoneModelS60Objects = new HashMap();

    /**
     * vector variable to hold the .tdf imported in MyWorks folder
     */
    private static Vector ThemeFiles = new Vector();

    /**
     * Holds lower-cased names from FULLBUILT_THEMESLIST; init reads a .tdf fully only when its
     * base name is in this vector.
     */
    private static Vector tokens = new Vector();

    /**
     * Each restoreSkin call appends to this vector and nothing here clears it, so each call also
     * rereads the files collected by earlier calls.
     */
    private static Vector deletedFilesForFullBuild = new Vector();

    /**
     * init() method is used to load data from .tdf files.
     */
    public static void init() {
        String theme_name = "";
        ThemeReader themereader2;
        File fattheme = null;

        ThemeReader themereader = new ThemeReader();
        // These two calls must come before the loop, because it reads ThemeFiles and tokens.
        loadThemeFiles();
        fullBuiltThemeList();

        // A failure here is only printed, and init goes on to read the theme files.
        try {
            // Build the phone model data from the BaseGraphics theme
            themereader.buildPhoneModelData("BaseGraphics");
        } catch (ThemeAppParserException e) {
            e.printStackTrace();
        }

        //loop to do the lean parsing and fat parsing
        for (int i = 0; i < ThemeFiles.size(); i++) {
            fattheme = (File) ThemeFiles.elementAt(i);

            if (fattheme != null) {
                // The text after the last dot is cut off before lower-casing, so "My.Theme.tdf"
                // gives "my.theme"; every collected file ends in ".tdf", so a dot is always found.
                theme_name =
                        (fattheme.getName().substring(0, fattheme.getName().lastIndexOf("."))).toLowerCase();
                //Get the absolute path of the. tdf file
                String theme_path = fattheme.getAbsolutePath();

                // Each file gets its own reader, so no state carries over from the previous file.
                themereader2 = new ThemeReader();
                themereader2.setThemeFile(theme_path);

                // With FULLBUILT_THEMESLIST "BaseGraphics,Autumn", tokens holds "basegraphics" and
                // "autumn", and so Autumn.tdf is read fully.
                if (tokens.contains(theme_name)) {
                    try {
                        // A parse failure for one file is printed, and the loop goes on to the
                        // next file.
                        themereader2.buildFullInfo();
                    } catch (ThemeAppParserException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        themereader2.buildLeanInfo();
                    } catch (ThemeAppParserException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returning a S60 theme cloned from the specified base theme data.
     */
    public static S60Theme getCloneInfo(String baseThemeName) throws CloneNotSupportedException {
        // The base theme must be registered through setPhoneModelS60Object; if it is not, this
        // returns null and the clone call throws NullPointerException.
        S60Theme baseTheme = getPhoneModelS60Object(baseThemeName);
        S60Theme cloneTheme = (S60Theme) baseTheme.clone();
        // The clone's graphics are cleared so that the new theme starts from the base theme's
        // structure without the base theme's own graphics.
        clearThemeGraphics(cloneTheme);

        return cloneTheme;
    }

    /**
     * Walks the tree to a fixed depth and clears only the entities found at the fourth and fifth
     * levels below the theme, looking each one up by identifier; nodes at the first three levels
     * are not cleared. Any exception, including one from a missing entity, ends the whole walk at
     * the catch, so later entries stay uncleared.
     */
    private static void clearThemeGraphics(S60Theme cloneTheme) {
        try {
            for (int i = 0; i < cloneTheme.getChildren().size(); i++) {
                ThemeBasicData tbdChild1 = (ThemeBasicData) cloneTheme.getChildren().get(i);

                for (int j = 0; j < tbdChild1.getChildren().size(); j++) {
                    ThemeBasicData tbdChild2 = (ThemeBasicData) tbdChild1.getChildren().get(j);

                    for (int k = 0; k < tbdChild2.getChildren().size(); k++) {
                        ThemeBasicData tbdChild3 = (ThemeBasicData) tbdChild2.getChildren().get(k);

                        for (int l = 0; l < tbdChild3.getChildren().size(); l++) {
                            ThemeBasicData tbdChild4 =
                                    (ThemeBasicData) tbdChild3.getChildren().get(l);
                            // The entity comes from the clone's own lookup, so the clearing acts
                            // on the clone and not on the tree node itself.
                            SkinnableThemeGraphicInterface s = cloneTheme.getSkinnableEntity(tbdChild4.getIdentifier());
                            s.clearThemeGraphic();

                            if (tbdChild4.hasChildNodes()) {
                                for (int t = 0; t < tbdChild4.getChildren().size(); t++) {
                                    ThemeBasicData tbdChild5 =
                                            (ThemeBasicData) tbdChild4.getChildren().get(t);
                                    SkinnableThemeGraphicInterface sg =
                                            cloneTheme.getSkinnableEntity(tbdChild5.getIdentifier());
                                    sg.clearThemeGraphic();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Adds the specified theme to the specified theme name key.
     */
    public static void setS60Object(String themeName, S60Theme theme) {
        setS60Object(themeName, theme, false);
    }

    private static void setS60Object(String themeName, S60Theme theme,
                                     boolean forceStore) {
        // An existing entry is replaced only while it is lean, so a stored full theme is kept
        // unless forceStore is set. The lookup and the store both lower-case the name.
        if ((s60Objects.containsKey(themeName.toLowerCase())) && !forceStore) {
            if (((S60Theme) s60Objects.get(themeName.toLowerCase())).isLean()) {
                s60Objects.put(themeName.toLowerCase(), theme);
            }
        } else {
            s60Objects.put(themeName.toLowerCase(), theme);
        }
    }

    /*
     * Adds the specified theme to the specified theme name key.
     */
    public static void setPhoneModelS60Object(String themeName,
                                              S60Theme theme) {
        setPhoneModelS60Object(themeName, theme, false);
    }

    /**
     * Follows the same rule as setS60Object, but on the base-theme map: an entry that is not lean
     * stays in place unless forceStore is set.
     */
    private static void setPhoneModelS60Object(String themeName, S60Theme theme,
                                               boolean forceStore) {
        if ((phoneModelS60Objects.containsKey(themeName.toLowerCase())) && !forceStore) {
            if (((S60Theme) phoneModelS60Objects.get(themeName.toLowerCase())).isLean()) {
                phoneModelS60Objects.put(themeName.toLowerCase(), theme);
            }
        } else {
            phoneModelS60Objects.put(themeName.toLowerCase(), theme);
        }
    }

    /*
     * Returns the stored info from the theme name key.
     */
    public static S60Theme getS60Object(String themeName) {
        S60Theme s = null;

        // Lookups ignore case, because stored keys are lower-cased; an unknown name gives null.
        if (s60Objects.containsKey(themeName.toLowerCase())) {
            return (S60Theme) s60Objects.get(themeName.toLowerCase());
        }

        return s;
    }

    /*
     * Returns the theme info(as base theme) from the theme name key.
     */
    public static S60Theme getPhoneModelS60Object(String baseThemeName) {
        S60Theme s = null;

        if (phoneModelS60Objects.containsKey(baseThemeName.toLowerCase())) {
            return (S60Theme) phoneModelS60Objects.get(baseThemeName.toLowerCase());
        }

        return s;
    }

    /**
     * Registers the theme known as oldName under newName and gives it that theme and package
     * name. Nothing happens when no theme is registered under oldName.
     */
    public static void renameS60Theme(String oldName, String newName) {
        // The old key is removed first, so the theme is never stored under both names. If newName
        // matches another stored theme, ignoring case, that theme is replaced: renaming "Autumn"
        // to "Winter" while "winter" exists drops the earlier "winter".
        S60Theme theme = (S60Theme) s60Objects.remove(oldName.toLowerCase());
        if (theme != null) {
            theme.setThemeName(newName);
            theme.setPackage(newName);
            s60Objects.put(newName.toLowerCase(), theme);
        }
    }

    /**
     * Whether a theme is registered under the name (ignoring case).
     */
    public static boolean S60ThemeAlreadyExists(String themeName) {
        // A null name returns false here and does not throw.
        return themeName != null && s60Objects.containsKey(themeName.toLowerCase());
    }

    /*
     * Returns all the theme info.
     */
    public static Map getAllS60Objects() {
        return s60Objects;
    }

    /*
     * Returns the myworks directory.
     */
    public static String getMyWorksDir() {
        // The MYWORKS_DIR browser property takes priority over the default directory.
        String mywords_path = BrowserProperty.getProperties("MYWORKS_DIR");

        if (null == mywords_path) {
            // The fallback path is relative to the working directory.
            mywords_path = "." + File.separator + "image";
        }

        return mywords_path;
    }

    /**
     * Method to load the theme files from Myworks folder
     */
    public static void loadThemeFiles() {
        File mywords_dir = new File(getMyWorksDir());
        String extStr = "";
        String theme_path = "";

        if (mywords_dir != null) {
            // listFiles gives null when the path is not a directory or cannot be read; in that
            // case nothing is collected.
            File[] theme_files = mywords_dir.listFiles();

            //Get all the theme directories
            if (theme_files != null) {
                int dirCount = theme_files.length;

                // Only the direct subdirectories are searched; .tdf files lying directly in the
                // MyWorks directory, or nested deeper, are not collected.
                for (int i = 0; i < dirCount; i++) {
                    if (!theme_files[i].isDirectory()) {
                        continue;
                    }

                    // Check for the file with extension .tdf
                    File[] tdf_files = theme_files[i].listFiles();

                    if (tdf_files != null) {
                        for (int j = 0; j < tdf_files.length; j++) {
                            // The match is case-sensitive, so "Autumn.TDF" is skipped. Each call
                            // appends without clearing, so calling this twice lists every file
                            // twice.
                            if (tdf_files[j].getName().trim().endsWith(".tdf")) {
                                //Collect the .tdf file
                                ThemeFiles.addElement(tdf_files[j]);
                            }
                        }
                    }
                }
            }
        }
    }

    public static Vector fullBuiltThemeList() {
        // ResourceBundle.getString throws MissingResourceException when the key is missing, and
        // init does not catch it.
        String themeList =
                ThemeAppBundle.getPropBundle().getString("FULLBUILT_THEMESLIST");
        // Spaces are kept and empty tokens are skipped: "a, b,,c" gives "a", " b" and "c".
        StringTokenizer tokenizer = new StringTokenizer(themeList, ",");

        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken().toLowerCase());
        }

        return tokens;
    }

    /**
     * getThemeCount() returns the number of stored themes
     */
    public static int getThemeCount() {
        return s60Objects.size();
    }

    //returns theme directory path from theme path
    public static String getThemeDir(String tp) {
        String theme_dir = null;
        // With "/" as the separator, "themes/autumn/autumn.tdf" gives "themes/autumn"; a path with
        // no separator gives null.
        int index_sep = tp.lastIndexOf(File.separator);

        if (index_sep != -1) {
            theme_dir = tp.substring(0, index_sep);
        }

        return theme_dir;
    }

    /**
     * Although this is an instance method, it reports the size of the shared static vector.
     */
    public int getThemeFilesCount() {
        return ThemeFiles.size();
    }

    public static void removeTheme(String themeName) {
        S60Theme obj;
        int size = s60Objects.size();
        obj = null;

        // The key is lower-cased; the file-name comparison below is case-sensitive.
        if (themeName != null && s60Objects.containsKey(themeName.toLowerCase())) {
            obj = (S60Theme) s60Objects.get(themeName.toLowerCase());
            s60Objects.remove(themeName.toLowerCase());

            //check if match
            for (int i = 0; i < ThemeFiles.size(); i++) {
                File fattheme = (File) ThemeFiles.elementAt(i);

                if (fattheme != null) {
                    // The file's base name keeps its case and is compared with themeName exactly
                    // as passed, so removing "autumn" leaves "Autumn.tdf" in ThemeFiles.
                    String theme_name =
                            fattheme.getName().substring(0, fattheme.getName().lastIndexOf("."));

                    if (theme_name.equals(themeName)) {
                        ThemeFiles.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the theme's .tdf path was not already listed, and in that case appends
     * every .tdf file in the theme's directory. Returns false for a null skin, for a theme already
     * listed, or on any exception. If getThemeDir is not a directory, nothing is added and the
     * method still returns true.
     */
    public static boolean addSkin(S60Theme skin) {
        //set a flag here
        boolean flag = true;

        if (skin == null) {
            flag = false;

            return flag;
        }

        try {
            File dirDate = new File(skin.getThemeDir());
            File[] myFiles = dirDate.listFiles(); //get all the files in that directory

            File theme_Files = null;

            //up coming theme name
            String themeName = skin.getThemeName();

            // store the theme path in file
            String theme_path =
                    ThemeAppUtils.makeAbsolutePath(skin.getThemeDir(), themeName);
            boolean existflag = false;

            if (dirDate.isDirectory()) {
                for (int i = 0; i < ThemeFiles.size(); i++) {
                    theme_Files = (File) ThemeFiles.elementAt(i);
                    // Canonical paths are compared ignoring case with the path built from
                    // ThemeAppUtils.makeAbsolutePath plus ".tdf", so a match depends on both
                    // producing the same form.
                    String filename = theme_Files.getCanonicalPath();

                    if ((theme_path + ".tdf").equalsIgnoreCase(filename)) {
                        existflag = true;
                        break;
                    }
                }

                // All .tdf files in the directory are appended, not only the file named after this
                // theme.
                if (!existflag && myFiles != null) {
                    //theme not yet listed: add the .tdf files of its directory
                    for (int i = 0; i < myFiles.length; i++) {
                        String fles = myFiles[i].getName().trim();

                        if (fles.endsWith(".tdf")) {
                            ThemeFiles.addElement(myFiles[i]);
                        }
                    }
                }
            }

            flag = !existflag;
        } catch (Exception ex) {
            flag = false;

            return flag;
        }

        if (flag) {
            return true;
        } else {
            flag = false;

            return flag; // theme with same name already exists
        }
    }

    /**
     * Returns the fully built theme for the given name.
     */
    public static S60Theme getFullBuiltSkin(String baseThemeName) {
        return getFullBuiltSkin(baseThemeName, "");
    }

    /**
     * A registered full theme is returned as it is. A registered lean theme is reread from its
     * directory. An unknown name reads baseThemeFilePath, which the one-argument overload passes
     * as "". If parsing fails, the result is whatever was found before: the lean theme, or null.
     */
    public static S60Theme getFullBuiltSkin(String baseThemeName,
                                            String baseThemeFilePath) {
        String themefilepath = null;

        S60Theme mainTheme = null;

        mainTheme = getS60Object(baseThemeName);

        if (mainTheme != null) {
            // check for fat build
            if (mainTheme.isFat()) {
                return mainTheme;
            }

            String theme_dir = mainTheme.getThemeDir();
            // The file name uses baseThemeName with its case kept, so "Autumn" looks for
            // Autumn.tdf.
            themefilepath = theme_dir + File.separator + baseThemeName + ".tdf";
        } else {
            themefilepath = baseThemeFilePath;
        }

        try {
            ThemeReader reader = new ThemeReader();
            reader.setThemeFile(themefilepath);
            mainTheme = reader.buildFullInfo();
        } catch (ThemeAppParserException e) {
            e.printStackTrace();
        }

        return mainTheme;
    }

    /**
     * Unlike loadThemeFiles, this method matches the extension ignoring case. It then lean-reads
     * every file collected so far, including files collected by earlier calls.
     */
    public static void restoreSkin(String skinPath) {
        File TD = new File(skinPath);

        String fatThemePath = "";
        File fatTheme = null;
        String fattheme_name = "";
        ThemeReader fatthemereader = null;
        String filename;
        String ext = "";

        if (TD.isDirectory()) {
            String files[] = TD.list();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filename = files[i].trim();
                    ext = filename.toLowerCase();

                    if (ext.endsWith(".tdf")) {
                        fatTheme = new File(TD + File.separator + files[i]);
                        deletedFilesForFullBuild.addElement(fatTheme);
                    }
                }
            }
        }

        S60Theme mainTheme = null;

        for (int i = 0; i < deletedFilesForFullBuild.size(); i++) {
            fatTheme = (File) deletedFilesForFullBuild.elementAt(i);

            if (fatTheme != null) {
                fattheme_name =
                        (fatTheme.getName().substring(0, fatTheme.getName().lastIndexOf(".")));

                try {
                    // getCanonicalPath can throw IOException; the reader then falls back to the
                    // no-argument constructor. Either way, setThemeFile later gives it the
                    // absolute path.
                    fatthemereader = new ThemeReader(fatTheme.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    fatthemereader = new ThemeReader();
                }

                fatThemePath = fatTheme.getAbsolutePath();
                S60Theme s = new S60Theme();
                fatthemereader.setThemeFile(fatThemePath);

                try {
                    s = fatthemereader.buildLeanInfo();
                } catch (ThemeAppParserException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // If parsing failed, s is still the empty theme created above, and these flags are
                // set on that theme.
                s.setFat(false);
                s.setLean(true);
            }
        }
    }
}
