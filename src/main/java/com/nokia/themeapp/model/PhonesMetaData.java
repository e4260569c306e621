package com.nokia.themeapp.model;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.parser.ThemePhoneParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This file specifies all the supported phone model meta data.
 *
 */
public class PhonesMetaData{

    /**
     * Maps a lower-cased phone name (the file name without ".xml") to its PhoneModel. It is filled
     * once, by the static block below.
     */
    private static HashMap phoneModels;

    private static String configDir;

    /**
     *  Static block to initialize data.
     */
    static {
        phoneModels = new HashMap();

        // This must run before the loop, which builds each phone file path from configDir.
        setConfigDirectory();

        try {
            // Null when the phones directory is missing or cannot be read. The map then stays
            // empty and every lookup returns null or throws.
            String[] phoneModelsList = getPhoneModels();

            if ((phoneModelsList != null) && (phoneModelsList.length > 0)) {
                for (int i = 0; i < phoneModelsList.length; i++) {
                    // The match is case-sensitive, so a file named "X.XML" is skipped.
                    if (phoneModelsList[i].endsWith(".xml")) {
                        try {
                        String phoneModelFileName = configDir + File.separator
                                                    + "phones" + File.separator + phoneModelsList[i];
                        phoneModelFileName = new String(phoneModelFileName);
                        ThemePhoneParser thp = new ThemePhoneParser(phoneModelFileName);
                        PhoneModel pModel = new PhoneModel();
                        HashMap layoutFiles = thp.getPhoneLayoutInfo();
                        // The stored name keeps the extension, while the map key drops it. For
                        // example, "N70.xml" gives the name "n70.xml" and the key "n70".
                        pModel.setPhoneName(phoneModelsList[i].toLowerCase());
                        pModel.setLayoutFiles(layoutFiles);
                        pModel.setDesignFiles(thp.getDesignFiles());
                        pModel.setPreviewFiles(thp.getPreviewFiles());
                        pModel.setDisplays(thp.getPhoneDisplays());
                        String phoneFileName = phoneModelsList[i];
                        // Removes the four characters of ".xml".
                        String phoneName = phoneFileName.substring(0, phoneFileName.length() - 4);
                        phoneModels.put(phoneName.toLowerCase(), pModel);
                        } catch (Exception parseEx) {
                            // A phone file that fails to parse is skipped, and the remaining phones still load.
                            parseEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure outside the per-file parsing stops the loop. Phones parsed before it stay
            // in the map, and class initialisation still completes.
            ex.printStackTrace();
        }
    }

    /**
     * Get all the supported phone models.
     * @return The supported phones
     */
    public static PhoneModel[] getAllModels() {
        // The order follows the HashMap's key iteration, not the file listing, and is not stable
        // between runs.
        PhoneModel[] models = new PhoneModel[phoneModels.size()];
        int index = 0;
        String modelName = "";
        PhoneModel value = null;

        Set set = phoneModels.keySet();

        Iterator itr = set.iterator();

        while (itr.hasNext()) {
            modelName = (String) itr.next();
            value = (PhoneModel) phoneModels.get(modelName);
            models[index++] = value;
        }

        return models;
    }

    /**
     * Get the details of  a phone specified by the phoneName
     * @param phoneName - Name of the phone
     * @return The details of the phone
     */
    public static PhoneModel getPhoneModel(String phoneName) {
        // Keys are stored in lower case, so the argument is lower-cased to match. A null name
        // throws NullPointerException.
        phoneName = phoneName.toLowerCase();

        if (phoneModels.containsKey(phoneName)) {
            return (PhoneModel) phoneModels.get(phoneName);
        } else {
            return null;
        }
    }

    /**
     * Get all the panel information for the specified phone (because a phone can have panels like Fold etc apart from Base)
     * @param phoneModel - Name of the phone
     * @return All the layout files
     */
    public static HashMap getLayoutFiles(String phoneModel) {
        phoneModel = phoneModel.toLowerCase();

        // Returns null for an unknown phone, unlike the overload below, which throws.
        if (phoneModels.containsKey(phoneModel)) {
            return ((PhoneModel) phoneModels.get(phoneModel)).getLayoutFiles();
        } else {
            return null;
        }
    }

    /**
     * Get the layout files for a particular phone depending on the display properties.
     * @param phoneModel - Phone whose layout files has to be found.
     * @param screenWidth - Width of the screen Eg : 176 for 176x208
     * @param screeenHeight - Height of the screen Eg : 208 for 176x208
     * @param orientation - Orientation of the screen
     * @return Layout files for the specified phone and screen properties.
     */
    public static List getLayoutFiles(String phoneModel,
                                      int screenWidth,
                                      int screeenHeight,
                                      String orientation) throws ThemeAppException {
        phoneModel = phoneModel.toLowerCase();

        if (phoneModels.containsKey(phoneModel)) {
            HashMap themeFiles =
                    ((PhoneModel) phoneModels.get(phoneModel)).getLayoutFiles();
            // The lookup depends on Display's equals and hashCode matching the Display keys
            // produced by ThemePhoneParser.
            Display d = new Display(screenWidth, screeenHeight, orientation);

            // An unsupported width, height or orientation throws rather than returning null.
            if (themeFiles.containsKey(d)) {
                return (List) themeFiles.get(d);
            }

            else {
                throw new ThemeAppException("Phone " + phoneModel +
                        " does not support the specified width " + screenWidth +
                        " ,height " + screeenHeight + " and orientation " +
                        orientation);
            }
        } else {
            throw new ThemeAppException("Phone " + phoneModel +
                                        " is not supported");
        }
    }

    /**
     * Get the preview files for the specified phone.
     * @param phoneModel - Name of the phone.
     * @return Preview files for the phone.
     */
    public static List getPreviewFiles(String phoneModel) {
        phoneModel = phoneModel.toLowerCase();

        if (phoneModels.containsKey(phoneModel)) {
            return ((PhoneModel) phoneModels.get(phoneModel)).getPreviewFiles();
        } else {
            return null;
        }
    }

    /**
     * Gets the design files for the specified phone.
     * @param phoneModel - Name of the phone.
     * @return Design files for the phone.
     */
    public static List getDesignFiles(String phoneModel) {
        phoneModel = phoneModel.toLowerCase();

        if (phoneModels.containsKey(phoneModel)) {
            return ((PhoneModel) phoneModels.get(phoneModel)).getDesignFiles();
        } else {
            return null;
        }
    }

    /**
     * Gets the display properties for the specified phone.
     * @param phoneModel - Name of the phone.
     * @return The display property of the phone.
     */
    public static List getDisplays(String phoneModel) {
        phoneModel = phoneModel.toLowerCase();

        if (phoneModels.containsKey(phoneModel)) {
            return ((PhoneModel) phoneModels.get(phoneModel)).getDisplays();
        } else {
            return null;
        }
    }

    /**
     * Gets the directory where layout files are located.
     * @return The Layout directory
     */
    public static String getLayoutsDir() {
        // Uses the static configDir, so the ./data/config fallback in setConfigDirectory applies
        // here too.
        return configDir + File.separator + "phones" + File.separator + "layouts";
    }

    /**
     * Gets all the phone models supported by the Theme App.
     * @return List of all phone model names.
     */
    private static String[] getPhoneModels() {
        File phoneModelsDir = null;
        // This local copies the static configDir, so the directory is listed from the fallback
        // when the bundle value is missing.
        String configDir = PhonesMetaData.configDir;
        String phoneModelsPath = configDir + File.separator + "phones";
        phoneModelsDir = new File(phoneModelsPath);

        // File.list returns null if the path is not a directory or an I/O error occurs.
        return phoneModelsDir.list();
    }

    /*
     * Sets the configuration directory, falling back to the default one.
     */
    private static void setConfigDirectory() {
        try {
            // Any exception here leaves configDir null, so the finally block substitutes
            // ./data/config.
            configDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");
        } catch (Exception ex) {
        } finally {
            if (configDir == null) {
                configDir = "." + File.separator + "data" + File.separator +
                            "config";
            }
        }
    }

    /**
     * Prints every loaded phone model with its layout, preview, design and display entries.
     */
    public static void main(String[] args) {
        Debug.setDebugFlag(true); // the listing goes through Debug, into Debug.txt in the working directory
        PhoneModel[] model = getAllModels();

        if ((model != null) && (model.length > 0)) {
            for (int i = 0; i < model.length; i++) {
                Debug.out("  Phone Model Number : " + (i + 1));
                Debug.out("**************************");
                Debug.out("Phone Model Name = " + model[i].getPhoneName());
                HashMap layoutFiles = model[i].getLayoutFiles();

                if ((layoutFiles != null) && (layoutFiles.size() > 0)) {
                    Debug.out("Layout Files");

                    Set set = layoutFiles.keySet();
                    Iterator itr = set.iterator();
                    List layouts = null;
                    String key = null;
                    Display d = null;
                    int index = 0;

                    while (itr.hasNext()) {
                        d = (Display) itr.next();
                        layouts = (List) layoutFiles.get(d);
                        Debug.out("Layout Files for " + d);

                        if ((layouts != null) && (layouts.size() > 0)) {
                            for (int j = 0; j < layouts.size(); j++) {
                                Debug.out("File name " + (j + 1) + " for " + d +
                                                   " is " + layouts.get(j));
                            }
                        }
                    }
                }

                List previews = model[i].getPreviewFiles();

                if ((previews != null) && (previews.size() > 0)) {
                    Debug.out("Preview Files");

                    for (int j = 0; j < previews.size(); j++) {
                        Debug.out("Preview File " + (j + 1) + " is " +
                                           previews.get(j));
                    }
                }

                List designs = model[i].getDesignFiles();

                if ((designs != null) && (designs.size() > 0)) {
                    Debug.out("Design Files");

                    for (int j = 0; j < designs.size(); j++) {
                        Debug.out("Design File " + (j + 1) + " is " +
                                           designs.get(j));
                    }
                }

                List displays = model[i].getDisplays();

                if ((displays != null) && (displays.size() > 0)) {
                    Debug.out("displays ");

                    for (int j = 0; j < displays.size(); j++) {
                        Debug.out("Design File " + (j + 1) + " is " +
                                           displays.get(j));
                    }
                }
            }
        }

        Debug.out("Layout Dir name = " + getLayoutsDir());
    }
}
