package com.nokia.themeapp.parser;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.SoundData;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.AnimatedThemeGraphic;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.PhoneModel;
import com.nokia.themeapp.model.PhonesMetaData;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.preview.ThemePreview;
import com.nokia.themeapp.preview.ThemePreviewParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

/**
 * This class reads the theme from the specified xml file. While reading the xml, it also
 * creates a model for the theme.
 */
public class ThemeReader {
    /**
     * File name of the theme description xml file.
     */
    private String fileName;

    /**
     * Name of the theme, taken from the theme file name.
     */
    private String themeName;

    /**
     * File name of the phone description xml file.
     */
    private String phoneFileName;

    /**
     * Theme folder name
     */
    private String dirName;

    /**
     * Directory for the configuration files. Typically a subdirectory of the data directory.
     */
    private String configDir;

    private boolean isNewSkin = false;

    ThemeParser infoParser;

    /** Constructor without arguments */
    public ThemeReader () {
        // fileName stays null; setThemeFile must be called before building theme data.
        // buildPhoneModelData does not use it.
        this.setConfigDirectory();
    }

    /**
     * Constructor.
     * @param file file name of the theme description xml file
     */
    public ThemeReader (String file) {
        this.fileName = file;
        // A null name is only logged. themeName and dirName stay null, so buildLeanInfo and
        // buildFullInfo then fail on themeName.toLowerCase().
        if (fileName != null) {
            setFiles ();
        } else
            Debug.out(" Null File Name For Parsing ####");

        this.setConfigDirectory();

    }

    private void setFiles() {
        // The path needs at least one separator and a dot after the last one, or substring throws
        // StringIndexOutOfBoundsException. Example: "/w/mytheme/mytheme.tdf" gives themeName
        // "mytheme" and dirName "mytheme".
        themeName = fileName.substring(fileName.lastIndexOf(File.separator)+1, fileName.lastIndexOf("."));
        String dir = fileName.substring(0, fileName.lastIndexOf (File.separator));
        dirName = dir.substring(dir.lastIndexOf (File.separator)+1, dir.length());
    }

    public ThemeReader (String file, boolean newSkin) {
        this.isNewSkin=newSkin;
        this.fileName = file;
        if (fileName != null) {
            setFiles();
        } else
            Debug.out(" Null File Name For Parsing ####");

        this.setConfigDirectory();

    }

    /**
     * To fetch the path of the required folder from properties file. *
     * @return The location of the folder which is accessed.
     *
     **/
    private String getProperties(String propPath) {
        String propValue = ThemeAppBundle.getPropBundle ().getString(propPath);
        return propValue;
    }

    /**
     * Read the configuration directory from the properties bundle, falling back
     * to a default directory.
     */
    private void setConfigDirectory() {
        try {
            this.configDir = this.getProperties("CONFIG_DIR");
        } catch (Exception ex) {
            // use default:
        } finally {
            // Also covers a lookup that throws. Example: on a Unix-style separator the default is
            // "./data/config".
            if (this.configDir == null) {
                this.configDir = "." + File.separator + "data" + File.separator +
                        "config";
            }
        }
    }

    /**
     * Set the theme file to be read in
     */
    public void setThemeFile(String file) {
        Debug.out(" Theme Full path NAME : " + file);
        this.fileName = file;
        if (fileName != null) {
            setFiles ();
        } else
            Debug.out(" Null File Name For Parsing ####");
    }

    public String getThemeFile() {
        return fileName;
    }

    /**
	 * Method: buildLeanInfo, builds the theme and loads the thumbnail into the
	 * Lean S60Theme class object. Call this method to load only the thumbnail
	 * related data to theme.
	 * 
	 * @return S60Theme class.
	 * @throws ThemeAppParserException
	 */

    public S60Theme buildLeanInfo() throws ThemeAppParserException {
        S60Theme model = new S60Theme();
        infoParser = new ThemeDetailsParser(fileName, false);
		// The flag must be passed before parseLean, because the parser reads with it.
		infoParser.setIsNew(this.isNewSkin);
		infoParser.parseLean(model);
		model.setLean(true);
        // The theme directory is MYWORKS_DIR plus the last folder of the theme file path, not the
        // folder the file was read from.
        String workpath = ThemeAppBundle.getPropBundle ().getString("MYWORKS_DIR");
        model.setThemeDir(workpath + File.separator + dirName);
        model.setThemeName(themeName);
        // Registered under the lowercase theme name. buildFullInfo later stores the fat model
        // under the same key.
        S60Objects.setS60Object(themeName.toLowerCase(),model);
        return model;
    }
	/**
	 * Method : buildFullInfo, builds the theme and loads all the details into
	 * the Fat S60Theme class object. Call this method only when building the
	 * entire skin or when requested for entire skin data.
	 * 
	 * @return S60Theme class.
	 * @throws ThemeAppParserException
	 */
    public S60Theme buildFullInfo() throws ThemeAppParserException {
        S60Theme model = new S60Theme();
		// To load the thumbnail details as well into S60theme.
		infoParser = new ThemeDetailsParser(fileName, false);
		infoParser.setIsNew(this.isNewSkin);
		infoParser.parseLean(model);
		Set<String> phones=model.getSupportedPhones();
		// With no supported phones, no phone model is built and the build stops here.
		if(phones.isEmpty()){
			throw new ThemeAppParserException("Skin information provides no valid phone details");
		}
		// The returned object replaces model. For every phone it is a clone of the cached phone
		// model, so the object filled by parseLean above is not the one built further on. Only the
		// phone set taken from it is carried over.
		model=buildNewSkinInfo(model,phones);
		// buildNewSkinInfo can replace infoParser with a parser for a phone file (through
		// buildPhoneModelData and buildLeanInfoForPhone), so a fresh parser for the skin file is
		// needed before buildSkinData at the end of this method.
		infoParser = new ThemeDetailsParser(fileName, false);
		infoParser.setIsNew(this.isNewSkin);
		try {
			Iterator iterator=phones.iterator();
			// The last phone the Set iterator yields decides display size and orientation, matching
			// the phone whose clone buildNewSkinInfo returned. The order depends on the Set
			// implementation.
			String ph = null;
			while(iterator.hasNext()){
				ph = (String)iterator.next();
			}
			if(ph != null){
				PhoneModel p = PhonesMetaData.getPhoneModel(ph);
				List list = p.getDisplays();
				// With no displays, the size and orientation stay as they were in the cloned phone
				// model.
				if (list != null && list.size() > 0) {
					Display d = (Display)list.get(0);
					model.setCurrentPhoneDisplay(d.W(), d.H());
					model.setCurrentOrientation(d.getOrientation());
				}
			}
		} catch (ThemeAppException e1) {
			e1.printStackTrace();
		}
		buildSkinData(model);
        String workpath = ThemeAppBundle.getPropBundle ().getString("MYWORKS_DIR");
        model.setThemeDir(workpath + File.separator + dirName);
        model.setThemeName(themeName);
		// The theme directory and name must be set before this point, because saveTheme builds its
		// output path from them. The flag is cleared before the write.
		if (model.savedAfterParsed) {
			model.savedAfterParsed = false;
			saveTheme(model);
		}
        Debug.out("Theme Name :: "+themeName);
		model.setFat(true);
		model.setLean(false);
        S60Objects.setS60Object(themeName.toLowerCase(),model);
        return model;
    }
	/**
	 * Method: buildLeanInfoForPhone, builds the phone model and loads only the
	 * phone data, which is used to load in phones dropdown box.
	 * 
	 * @throws ThemeAppParserException
	 * 
	 */
    public void buildLeanInfoForPhone() throws ThemeAppParserException{
		// This only swaps infoParser for one reading phoneFileName. phoneFileName must already be
		// set, and the next buildSkinData call parses that file.
		infoParser = new ThemeDetailsParser(phoneFileName, true);
		infoParser.setIsNew(true);
	}
	/**
	 * Method : buildPhoneModelData, builds the skin for the given skin and
	 * stores it in the phone tree.
	 * 
	 * @param phoneName -
	 *            name of the phone
	 * @return S60Theme class.
	 * @throws ThemeAppParserException
	 * 
	 * 
	 */
    public S60Theme buildPhoneModelData(String phoneName) throws ThemeAppParserException {
        S60Theme model = new S60Theme();
        model.setCurrentPhone(phoneName);
		// To load the phone model details also to S60theme.
		try {
			// If the default skin directory cannot be resolved, the phone model build stops here.
			String skinDir = model.getDefaultSkinDir();
			phoneFileName = skinDir + File.separator
					+ ThemeAppUtils.fileIgnoringCase(skinDir, phoneName + ".xml");
		} catch (ThemeAppException e) {

			e.printStackTrace();
			throw new ThemeAppParserException("Default skin directory could not be resolved for " + phoneName);
		}
		buildLeanInfoForPhone();
        model.setCurrentPhone(phoneName);
        buildPhoneInfo(model, phoneName);
        try {
            List listDisplay = PhonesMetaData.getPhoneModel(phoneName).getDisplays();
            if(listDisplay != null && listDisplay.size() > 0) {
                Display displayModel = (Display)listDisplay.get(0);
                model.setCurrentPhoneDisplay(displayModel.W(),displayModel.H());
                model.setCurrentOrientation(displayModel.getOrientation());
                model.addSupportedPhoneModel(phoneName.toLowerCase(), listDisplay);
            }
        } catch (ThemeAppException e) {
            e.printStackTrace();
        }
        buildSkinData(model);
		// This repeats the pass done inside buildPhoneInfo, so it also covers the model state
		// after buildSkinData has parsed the phone file.
		setToolBoxParam(model);

        // Registered under the lowercase phone name, which buildNewSkinInfo uses for its cache
        // lookup.
        S60Objects.setPhoneModelS60Object(phoneName.toLowerCase(),model);

        return model;
    }

    /**
     * Method: buildPhoneInfo.. Loads design data, Preview data, ID - File
     * mapping details for all the nested designmap and previewmap files along
     * with configfile.
     * 
     * @throws ThemeAppParserException
     */
    public void buildPhoneInfo(S60Theme model, String phoneName) throws ThemeAppParserException{
        // if the name is with ".xml" truncate it for phone related directory checking
        if ( phoneName.endsWith(".xml") ) {
            // The suffix test is case-sensitive: "BaseGraphics.xml" becomes "BaseGraphics", but
            // ".XML" is kept.
            phoneName  = phoneName.substring(0,phoneName.length()-4);
        }
        model.setCurrentPhone(phoneName);
        // Example: configDir "./data/config" and phone "BaseGraphics" give
        // "./data/config/phones/BaseGraphics.xml".
        String phonesDir = configDir + File.separator + "phones";
        String configFileName = new String(phonesDir + File.separator
                + ThemeAppUtils.fileIgnoringCase(phonesDir, phoneName + ".xml"));
        ThemePhoneParser phoneParser = new ThemePhoneParser(configFileName);

        // parse the phone config file:
        String lcPhoneId = phoneName.toLowerCase();
        model.setPhoneFeatures(phoneParser.parsePhoneFeatures(lcPhoneId));
        model.setSoundFormat(phoneParser.parseSoundFormat(lcPhoneId));
        // The format list is derived from the model, so it must come after setSoundFormat.
        model.setSupportedFormatList(SoundData.getFormatList(model));
        // load xml designs and previews specific to the phone.
        List designFiles = phoneParser.getDesignFiles();
        // getDesignFiles and getPreviewFiles must not return null, since unlike the group lists
        // they are used without a null check.
        buildDesignData(model, designFiles);
        List previewFiles = phoneParser.getPreviewFiles();
        buildPreviewData(model, previewFiles, lcPhoneId);
        // Group names must match the phone config file exactly, including the spelling of
        // "dimesiongroup".
        List linesColourFiles = phoneParser.getFilesInGroup("themesettingsgroup");
        buildLinesColourData(model, lcPhoneId, linesColourFiles);
        List dimensionFiles = phoneParser.getFilesInGroup("dimesiongroup");
        buildDimensionData(model, lcPhoneId, dimensionFiles);
        model.setItemIdFiles(phoneParser.getItemIdFiles());
        resolveSoundLayout(model);
        addProperties(model);
		// This runs after addProperties, so animated elements that have an animated graphic end
		// with "animate" or "still" instead of "Single Bitmap".
		setToolBoxParam(model);
    }
	/**
	 * Method : saveTheme, saves the edited data of the theme into a tdf
	 * file in the theme directory.
	 * 
	 * @param 			model -
	 */

    private void saveTheme(S60Theme model) {
        // Example: themeDir "/w/mytheme" and name "mytheme" give "/w/mytheme/mytheme.tdf".
        String writePath = model.getThemeDir() + File.separator + model.getThemeName()+".tdf";
        ThemeWriter themeWriter = new ThemeWriter(model,writePath);
        themeWriter.init();
        // The theme has been read; a write-back that fails is printed by the writer, and the
        // theme is still returned.
        try {
            themeWriter.createXMLFromS60Skin();
        } catch (RuntimeException e) {
        }
    }

	/**
	 * Method: setToolBoxParam, sets the toolbox id and the current property
	 * (animated or still) for animated elements.
	 * 
	 * @param model -
	 */
	private void setToolBoxParam(S60Theme model) {
		List elementList = model.getAllElements();
		for (int i = 0; i < elementList.size(); i++) {
			Element element = (Element) elementList.get(i);
			// isEntityType must not return null here, or equals throws NullPointerException.
			if (element.isEntityType().equals("animate")) {
				element.getToolBox().Test = element.getIdentifier();
				AnimatedThemeGraphic graphic = element
						.getAnimatedThemeGraphic();
				if (graphic != null) {
					try {
						List themeGraphicList = graphic
								.getThemeGraphics();
						// More than one graphic counts as animated; zero or one counts as still.
						// Animated elements without an animated graphic keep their current
						// property.
						if (themeGraphicList != null
								&& themeGraphicList.size() > 1) {
							element.setCurrentProperty("animate");
						} else {
							element.setCurrentProperty("still");
						}
					} catch (ThemeAppException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

    private void addProperties(S60Theme model) {
        List elementList = model.getAllElements();
        for(int i=0;i<elementList.size();i++){
            ThemeBasicData element = (ThemeBasicData)elementList.get(i);
            // Only elements that carry properties get the default property.
            if (element.getProperties()!=null){
                element.setCurrentProperty("Single Bitmap");
            }
        }
    }
	/**
	 * Method: buildNewSkinInfo, load the new skin details into the given
	 * S60Theme class object models.
	 * 
	 * @param phones -
	 *            a list of all phone ids supported by theme (obtained when
	 *            parsed by buildLeanInfo).
	 * @return S60Theme class.
	 * @throws ThemeAppParserException
	 */
    public S60Theme buildNewSkinInfo(Set phones) throws ThemeAppParserException {
		// This sets the flag on the reader itself, so later buildLeanInfo or buildFullInfo calls
		// on this instance also parse as new skin.
		isNewSkin = true;
        S60Theme model = new S60Theme();
        return buildNewSkinInfo(model,phones);
    }


	/**
	 * Method: buildNewSkinInfo, load the new skin details into the given
	 * S60Theme class object models.
	 * 
	 * @param model -
	 *            Skin model initialized with basic data (such as phone id's,
	 *            skin name). The newly retrieved data is added to the provided
	 *            model.
	 * @param phones -
	 *            a list of all phone ids supported by theme (obtained when
	 *            parsed by buildLeanInfo).
	 * @return S60Theme class.
	 * @throws ThemeAppParserException
	 */
	public S60Theme buildNewSkinInfo(S60Theme model, Set phones)
			throws ThemeAppParserException {
		// Each iteration replaces model with a new object, and only the object for the last phone
		// is returned. With an empty set, the model passed in comes back unchanged.
		for(Iterator i=phones.iterator();i.hasNext();){
			String  currentPhoneName=((String)i.next()).toLowerCase();
			// The lookup uses the same lowercase key that buildPhoneModelData registers under. A
			// phone model is built only when no cached entry exists.
			if(S60Objects.getPhoneModelS60Object(currentPhoneName)==null){
				Debug.out(" Calling for build phone INFOOOOOOOOOOOOO");
				model=buildPhoneModelData(currentPhoneName);
				try {
					S60Theme c = S60Objects.getCloneInfo(currentPhoneName);
					model=c;
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			else{
				try {
			Debug.out(" Existsssssssssss Getting a cloneeeeeeeeeeeeeeeee");
			S60Theme c = S60Objects.getCloneInfo(currentPhoneName);
			model=c;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			model.setPhoneModel(currentPhoneName);
			model.setCurrentPhone(currentPhoneName);
			// These are set on each clone, so the returned model carries the last iterated phone
			// as model, current and first phone.
			model.setFirstPhone(currentPhoneName);
			model.setFat(true);
		}
        return model;
    }

    /**
     * Method:canSuppurtPhones... Checks whether the design files
     * 					for all the phones are the same or not.
     * @param phones
     * @return	boolean value if comaparison is equal or not.
     * @throws ThemeAppParserException
     */
    public boolean canSupportPhones(Set phones) throws ThemeAppParserException {
        boolean returnValue = true;
        // An empty set is reported as unsupported.
        if (phones.size()<=0) return false;

        Iterator phoneIterator = phones.iterator();
        // The first phone's design file list is the reference. List.equals requires the same
        // entries in the same order.
        String mainPhoneName = (String)phoneIterator.next();
        if ( mainPhoneName.endsWith(".xml") ) {
            mainPhoneName  = mainPhoneName.substring(0,mainPhoneName.length()-4);
        }

        String configFileName = new String(configDir + File.separator + "phones"
                + File.separator + mainPhoneName + ".xml");
        ThemePhoneParser phoneParser = new ThemePhoneParser(configFileName);
        List designFiles = phoneParser.getDesignFiles();

        // The counter starts at 1 because the iterator has already yielded the first phone. The
        // loop stops at the first mismatch.
        for (int i=1;i<phones.size();i++) {
            String phoneName = (String)phoneIterator.next();
            if ( phoneName.endsWith(".xml") ) {
                phoneName  = phoneName.substring(0,phoneName.length()-4);
            }
            String configFileAdd = new String(configDir + File.separator + "phones"
                    + File.separator + phoneName + ".xml");
            ThemePhoneParser phoneParserAdd = new ThemePhoneParser(configFileAdd);
            List designFilesAdd = phoneParserAdd.getDesignFiles();
            if ( !designFiles.equals(designFilesAdd) ) {
                returnValue = false;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Method:buildSkinData.. parses the models for layout and other data to the given model declared in the method.
     * @param model
     * @throws ThemeAppParserException
     */
    private void buildSkinData(S60Theme model) throws ThemeAppParserException{
		// Dependencies are initialised before the fat parse of whichever file infoParser currently
		// reads.
		model.initDependencies();
		infoParser.parseFat(model);
	}

    private void resolveSoundLayout(S60Theme model) {
        try {
            List rootChildren = model.getChildren();
            for (int i = 0; i < rootChildren.size(); i++) {
                ThemeBasicData firstLevelChild = (ThemeBasicData)rootChildren.get(i);
                List secondLevelChildren = firstLevelChild.getChildren();
                for ( int j = 0; j<secondLevelChildren.size(); j++ ) {
                    ThemeBasicData secondLevelChild = (ThemeBasicData)secondLevelChildren.get(j);
                    List thirdLevelChildren = secondLevelChild.getChildren();
                    for ( int k = 0; k < thirdLevelChildren.size(); k++ ) {
                        ThemeBasicData thirdLevelChild = (ThemeBasicData)thirdLevelChildren.get(k);
                        // sound iterator level:
                        List fourthLevelChildren = thirdLevelChild.getChildren();
                        for ( int l = 0; l < fourthLevelChildren.size(); l++ ) {
                            ThemeBasicData fourthLevelChild = (ThemeBasicData)fourthLevelChildren.get(l);
                        }
                    }
                }
            }
        } catch ( Exception ex ) {
            // avoid unpredicted cases:
        }
    }
		
	/**
	 * Method: buildDesignData, parses the design file added by calling the
	 * parse fat method for that file .
	 * 
	 * @param model -
	 * @param files -
	 * @throws ThemeAppParserException
	 */
    private void buildDesignData(S60Theme model, List files) throws ThemeAppParserException{
        for (int i=0;i<files.size();i++) {
            String temp = configDir + File.separator + files.get(i);
            ThemeDesignParser designParser = new ThemeDesignParser(temp);
            designParser.parseFat(model); //parse occurr here
            // Dependencies are re-initialised after every design file, not once after the loop.
            model.initDependencies();
        }
    }
	/**
	 * Method : buildPreviewData, parses the Preview file mapped by calling the
	 * parseFat method for that file.
	 * 
	 * @param model -
	 * @param files -
	 * @param phoneName -
	 * @throws ThemeAppParserException
	 */
    private void buildPreviewData(S60Theme model, List files, String phoneName) throws ThemeAppParserException{
        for (int i=0;i<files.size();i++) {
            String temp = configDir + File.separator + files.get(i);
            ThemePreviewParser themePreviewParser = new ThemePreviewParser(temp,phoneName);
            themePreviewParser.parseFat(model);
        }
        // The preview controller is initialised only after all preview files are parsed. A failure
        // is printed and the build continues.
        ThemePreview themePreview=model.getThemePreview();
        try {
            themePreview.intializePreviewController(model);
        } catch (ThemeAppException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Method : buildLinesColourData, parses the lineColour file mapped by
	 * calling the parseFat method for that file.
	 * 
	 * @param model -
	 * @param files -
	 * @param phoneName -
	 * @throws ThemeAppParserException
	 */
    private void buildLinesColourData(S60Theme model, String phoneName, List files) throws ThemeAppParserException{
        // A missing group yields null and is skipped. An empty list parses nothing.
        if ( files == null ) return;
        for ( int i = 0; i < files.size(); i++ ) {
            String temp = this.configDir + File.separator + files.get(i);
            ThemeDesignParser linesColourParser = new ThemeDesignParser(temp);
            linesColourParser.parseFat(model);
        }
    }
	
	/**
	 * Method : buildDimensionData, parses the Dimension file mapped by calling
	 * the parseFat method for that file.
	 * 
	 * @param model -
	 * @param files -
	 * @param phoneName -
	 * @throws ThemeAppParserException
	 */
    private void buildDimensionData(S60Theme model, String phoneName, List files) throws ThemeAppParserException{
        if ( files == null ) return;
        for ( int i = 0; i < files.size(); i++ ) {
            String temp = this.configDir + File.separator + files.get(i);
            // Dimension files are read with the same design parser as the lines-colour files.
            ThemeDesignParser linesColourParser = new ThemeDesignParser(temp);
            linesColourParser.parseFat(model);
        }
    }

    /**
     * Debug dump of four levels of the model tree. Any exception is printed and ends the walk.
     */
    public void printAll(S60Theme model) {
        try {
            List l1 = model.getChildren();
            for (int i = 0; i < l1.size(); i++) {
                ThemeBasicData child1 = (ThemeBasicData) l1.get(i);
                for (int j = 0; j < child1.getChildren().size(); j++) {
                    ThemeBasicData child2 = (ThemeBasicData) child1.getChildren().get(j);

                    for (int k = 0; k < child2.getChildren().size(); k++) {
                        ThemeBasicData child3 = (ThemeBasicData) child2.getChildren().get(
                                                                                     k);
                        for (int l = 0; l < child3.getChildren().size(); l++) {
                            ThemeBasicData child4 = (ThemeBasicData)child3.getChildren().get(l);
                            if (child4.isEntityType().equals("animate")) {
                                AnimatedThemeGraphic l4 = ((SkinnableEntity)child4).getAnimatedThemeGraphic();
                                if (l4!=null){
                                    List l3 = l4.getThemeGraphics();
                                    Debug.out(" ANIMATED GRAPHICS LIST SIZE " + l3.size());
                                    for (int p = 0; p < l3.size(); p++) {
                                        ThemeGraphic tg = (ThemeGraphic)l3.get(p);
                                        if (tg != null) {
                                            int nLayers = tg.getImageLayers().size();
                                            for (int h = 0; h < nLayers; h++) {
                                                ImageLayer layer =  (ImageLayer)tg.getImageLayers().get(h);
                                                Debug.out(" Attributes : " + layer.getAttributes());
                                            }
                                        }
                                    }
                                }
                            } else {
                                ThemeGraphic tg = child4.getThemeGraphic();
                                if (tg != null) {
                                    int nLayers = tg.getImageLayers().size();
                                    for (int m = 0; m < nLayers; m++) {
                                        ImageLayer layer = (ImageLayer)tg.getImageLayers().get(m);
                                        Debug.out(" Attributes : " + layer.getAttributes());
                                    }
                                }
                                // layered children:
                                if ( child4.getLayeredChildren() != null ) {
                                    for (int m = 0; m < child4.getLayeredChildren().size(); m++) {
                                        Debug.out(" Layered children :: " + m + " ,," + child4.getLayeredChildren().get(m));
                                    }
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

    public static void main(String[] args) {
        try {
            Debug.setDebugFlag(true); // the report goes through Debug, into Debug.txt in the working directory
            ThemeReader parser = new ThemeReader();
            LayoutManager.getInstance().start();
            // Builds from configDir/phones/BaseGraphics.xml with no theme file set.
            S60Theme theme = parser.buildPhoneModelData("BaseGraphics");

            // TESTING IDs AND SUPPORTING MATERIALS:
            HashMap hsh = theme.getColourIdsMap();
            List hierarchy = theme.getTask("COLOURS").getChildren();
            for ( int i=0; i<hierarchy.size(); i++ ) {
                ThemeBasicData elem1 = ((ThemeBasicData)hierarchy.get(i));
                List children = elem1.getChildren(true);
                for ( int j=0; j<children.size(); j++ ) {
                    ThemeBasicData elem2 = ((ThemeBasicData)children.get(j));
                    List children2 = elem2.getChildren(true);
                    for ( int m=0; m<children2.size(); m++ ) {
                        ThemeBasicData elem3 = ((ThemeBasicData)children2.get(m));
                        if ( !hsh.containsKey(elem3.getIdentifier()) ) {
                            Debug.out(" Elem : " + elem3.getIdentifier() + " : " + elem3.getThemeName());
                        }
                        if ( elem3.hasChildNodes() ) {
                            List children3 = elem3.getChildren(true);
                            for ( int p = 0; p < children3.size(); p++ ) {
                                ThemeBasicData elem4 = ((ThemeBasicData)children3.get(p));
                            }
                        }
                    }
                }
            }
            System.exit(0);
            // END OF TEST ON IDs AND SUPPORTING MATERIALS:

            theme.setCurrentPhoneDisplay(352,416);
            theme.setCurrentOrientation("portrait");
            String temp ="11";
            String idgot = "start";

            Debug.out(" Enter the Skinnable Entity ID (Eg : qsn_fr_list)  or END to exit :  ");
            BufferedReader br= new BufferedReader(new InputStreamReader(System.in));
            idgot = br.readLine();
            while (true) {
                if ( idgot.equalsIgnoreCase("END") ) break;
                SkinnableEntity entity = theme.getSkinnableEntity(idgot);
                Debug.out(" Theme is : Basegraphics (default)  , Id : " + idgot);
                Layout layout = entity.getLayoutInfo();
                PlanarImage image = ThemeappJaiUtil.getElementImage(entity);
                temp = idgot + " ---- " + layout.toString();

                Debug.out(" SKIN ID and Layout : " + temp);
                ThemeappJaiUtil.createDialog(image, temp);

                Debug.out(" Enter the Skinnable Entity ID (Eg : qsn_fr_list)  or END to exit :  ");
                br= new BufferedReader(new InputStreamReader(System.in));
                idgot = br.readLine();
            }

            Debug.out(" End of Main");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
