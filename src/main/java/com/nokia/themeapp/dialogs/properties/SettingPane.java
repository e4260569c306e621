/*
 * Builds a settings panel that shows the install directory and lets the user pick the paint, sound
 * and SVG programs, then checks and stores those choices. The constructor calls addSettingPane,
 * which reads ThemeSettings.properties from the configuration directory, fills the text fields
 * from it and lays labels and fields out in two top-aligned columns. Edits reach the pending
 * fields pixelFile, soundFile, svgFile, compPath and themePath in two ways: typing reaches them
 * through caretUpdate, and a Browse choice reaches them through actionPerformed. When setProperty
 * is called, it checks each pending path, writes accepted ones through PropertySet and
 * ThemeEditingAreaModel, and at the first bad one restores the loaded value and returns false.
 */
package com.nokia.themeapp.dialogs.properties;

import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaModel;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.OwnFileChooser;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.FontUIResource;

/**
 * One object is the caret listener for every path field and the action listener for every Browse
 * button, so both handlers tell their sources apart by comparing the event source with the
 * component fields.
 */
public class SettingPane extends ThemePanel implements ActionListener, CaretListener{
    
    private ThemePanel panel = null;
    private String delete,nodelete;

    /**
     * Screen scale factors from ComponentSizes. Every pixel size and column count in this panel is
     * multiplied by one of them and truncated. For example, 25 columns with a width factor of 1.2
     * gives (int)30.0 = 30 columns.
     */
    private double widthFtr = ComponentSizes.wdthFtr();
    private double heightFtr = ComponentSizes.hghtFtr();
    private ResourceBundle localeBundles = ThemeAppBundle.getLocale();
    private ThemeButton soundBrowse;
    private ThemeButton myworksBrowse;
    private ThemeButton datadirBrowse;
    private ThemeButton svgBrowse;
    private ThemeButton installationBrowse;
    private ThemeButton pixelbrowse;
    private ThemePanel panelInner;
    private ThemeLabel installation_label;
    /**
     * Read-only display of the canonical My Works path. Its preferred width also becomes the width
     * of every other path field through textSize.
     */
    private ThemeTextField installation = new ThemeTextField((int)(25*widthFtr));
    private ThemePanel paneldate;
    private ThemeLabel data_Label;
    private ThemeTextField data ;
    private ThemePanel panelmyWorks ;
    private ThemePanel panelPixelProg;
    private ThemeLabel pixelLabel = new ThemeLabel(localeBundles.getString("PROPERTIES_PIXEL_PROGRAM"));
    private ThemeLabel myWorks_Label = new ThemeLabel(localeBundles.getString("PROPERTY_MY_WORKS"));
    private ThemeLabel svgLabel = new ThemeLabel(localeBundles.getString("SVG_APPLICATION"));
    /**
     * Receives each accepted path in setProperty, passed with a fixed index per setting (2, 5, 6,
     * 1 or 0).
     */
    private PropertySet pst = new PropertySet();
    /**
     * Settings read in addSettingPane. The reference is set back to null once the fields are
     * filled, so later methods use only the *Path copies taken from it.
     */
    private Properties pop=null;
    /**
     * The pending values (pixelFile, soundFile, svgFile, compPath, themePath) stay null until
     * caretUpdate or a Browse choice sets them. setProperty treats null as "leave this setting
     * alone".
     */
    private String pixelFile = null;
    private String themePath = null;
    private String compPath = null;
    private String soundFile = null;
    /**
     * Values as loaded from the settings file (pixelPath, myworkspath, datapath, soundPath,
     * svgPath). setProperty copies them back into the pending fields when a new path is rejected.
     */
    private String pixelPath = null;
    private String myworkspath = null;
    private String datapath = null;
    private String soundPath = null;
    private String svgPath = null;
    private String svgFile = null;
    private ThemeTextField myWorks = new ThemeTextField((int)(17*widthFtr));
    private ThemeTextField pixelProg = new ThemeTextField((int)(17*widthFtr));
    private ThemeTextField soundProg = new ThemeTextField((int)(17*widthFtr));
    private ThemeTextField svgProg = new ThemeTextField((int)(17*widthFtr));
    private String query;
    private ThemeLabel SoundApplication = new ThemeLabel(localeBundles.getString("PROPERTIES_SOUND_PROGRAM"));

    /** Creates a new instance of SettingPane */
    public SettingPane() {

        // Adds the panel built by addSettingPane as this panel's content.
        add(addSettingPane());
    }

    /**
     * Loads the saved settings, fills and sizes the path fields, wires all listeners and returns
     * the outer row panel. The fields must take their values before pop is cleared partway
     * through.
     */
    public ThemePanel addSettingPane(){
        ThemePanel panelLocal = new ThemePanel();
        ThemePanel  panelL = new ThemePanel();
        ThemePanel panelR = new ThemePanel();
        panelR.setLayout(new BoxLayout(panelR, BoxLayout.Y_AXIS));
        panelLocal.setLayout(new BoxLayout(panelLocal, BoxLayout.Y_AXIS));
        panelL.setLayout(new BoxLayout(panelL, BoxLayout.Y_AXIS));

        panel = new ThemePanel();
        pop = new Properties();
        // A missing or unreadable file is ignored: pop stays empty, every getProperty below
        // returns null and the fields are left blank.
        String propertyFile = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR") + File.separator + "ThemeSettings.properties" ;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(propertyFile) ;
            pop.load(fis) ;
        }catch (Exception e) {
        } finally {
            // Closing is attempted whenever the stream opened, even if load failed. A failure
            // while closing is ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        myWorks_Label.setFont(FontAndColorChooser.getfontForButtons());
        pixelLabel.setFont( FontAndColorChooser.getfontForButtons());
        SoundApplication.setFont( FontAndColorChooser.getfontForButtons());
        svgLabel.setFont( FontAndColorChooser.getfontForButtons());
        myworksBrowse = new ThemeButton(localeBundles.getString("PROPERTY_BROWSE"));
        myworksBrowse.setFont(FontAndColorChooser.getfontForButtons() );
        myworkspath=pop.getProperty("MYWORKS_DIR");
        // Without MYWORKS_DIR, file is null, so getCanonicalPath throws a NullPointerException and
        // the empty catch leaves myWorks blank. The same file object also feeds the installation
        // field further down.
        File file = myworkspath == null ? null : new File(myworkspath);
        try{
            // The listener is attached before setText, so this field already reports to
            // caretUpdate when it is filled.
            myWorks.addCaretListener(this);
            myWorks.setText(file.getCanonicalPath());
        }catch(Exception e)
        {
        }
        pixelProg.addCaretListener(this);
        pixelPath = pop.getProperty("PAINT_TOOL_PATH");
        // Unlike the directory fields, the paint, sound and SVG fields show the stored value
        // as-is, without turning it into a canonical path.
        pixelProg.setText(pop.getProperty("PAINT_TOOL_PATH"));
        pixelProg.setFont(FontAndColorChooser.getfontForButtons());
        soundProg.addCaretListener(this);
        soundPath = pop.getProperty("SOUND_APP_PATH");
        soundProg.setText(pop.getProperty("SOUND_APP_PATH"));
        soundProg.setFont(FontAndColorChooser.getfontForButtons());
        svgProg.addCaretListener(this);
        svgPath = pop.getProperty("SVG_APP_PATH");
        svgProg.setText(svgPath);
        svgProg.setFont(FontAndColorChooser.getfontForButtons());
        datadirBrowse = new ThemeButton(localeBundles.getString("PROPERTY_BROWSE"));
        datadirBrowse.setFont(FontAndColorChooser.getfontForButtons() );
        pixelbrowse = new ThemeButton( localeBundles.getString("PROPERTY_BROWSE"));
        pixelbrowse.setFont(FontAndColorChooser.getfontForButtons() );
        soundBrowse = new ThemeButton(localeBundles.getString("PROPERTY_BROWSE"));
        soundBrowse.setFont(FontAndColorChooser.getfontForButtons());
        svgBrowse = new ThemeButton(localeBundles.getString("PROPERTY_BROWSE"));
        svgBrowse.setFont(FontAndColorChooser.getfontForButtons());
        panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));
        try{
            // installation shows the same canonical My Works path as myWorks. It has no caret
            // listener and is made read-only, so it never changes a pending value.
            installation.setText(file.getCanonicalPath());
        }
        catch(Exception e)
        {
                
        }
        installation.setEditable( false );
        installation.setFont(FontAndColorChooser.getfontForButtons() );
        installation_label = new ThemeLabel (localeBundles.getString("PROPERTY_INSTALL_IN_DIRECTORY"));
        installation_label.setFont(FontAndColorChooser.getfontForButtons() );
        installation.setBorder(new EmptyBorder (1,1,1,1));
        // One size for all path fields: installation's column-based width combined with the Browse
        // button's height, so each text field is level with its button. Setting the maximum as
        // well keeps BoxLayout from stretching the fields.
        Dimension textSize = new Dimension ((int)installation.getPreferredSize().getWidth(), (int)datadirBrowse.getPreferredSize().getHeight());
        installation.setPreferredSize (textSize);
        installation.setMaximumSize (textSize);
        paneldate= new ThemePanel();
        paneldate.setLayout (new BoxLayout (paneldate, BoxLayout.X_AXIS));
        data_Label = new ThemeLabel (localeBundles.getString("PROPERTY_LIBRARY_DIR"));
        data_Label.setFont(FontAndColorChooser.getfontForButtons() );
        data = new ThemeTextField((int)(17*widthFtr));
        data.addCaretListener(this);
        data.setFont(FontAndColorChooser.getfontForButtons());
        datapath=pop.getProperty("LIBRARY_DIR");
        // Same null handling as for My Works. Without LIBRARY_DIR, the catch leaves the data field
        // empty.
        File file1= datapath == null ? null : new File(datapath);
        try{
            data.setText(file1.getCanonicalPath());
        }catch(Exception e)
        {
                
        }
        // From here on, the loaded settings are reached only through the *Path fields captured
        // above.
        pop=null;
        data.setBorder(new LineBorder(Color.white,1));
        data.setPreferredSize (textSize);
        data.setMaximumSize (textSize);
        myWorks.setPreferredSize (textSize);
        myWorks.setMaximumSize (textSize);
        myWorks.setBorder(new LineBorder(Color.white,1));

        soundProg.setPreferredSize (textSize);
        soundProg.setMaximumSize (textSize);
        soundProg.setBorder(new LineBorder(Color.white,1));

        svgProg.setPreferredSize (textSize);
        svgProg.setMaximumSize (textSize);
        svgProg.setBorder(new LineBorder(Color.white,1));

        panelPixelProg = new ThemePanel();
        panelPixelProg.setLayout (new BoxLayout (panelPixelProg, BoxLayout.X_AXIS));

        pixelProg.setPreferredSize (textSize);
        pixelProg.setMaximumSize (textSize);
        pixelProg.setBorder(new LineBorder(Color.white,1));

        // All five buttons share this object as their listener. actionPerformed picks the branch
        // by reference comparison with these fields.
        myworksBrowse.addActionListener(this);
        datadirBrowse .addActionListener(this);
        pixelbrowse.addActionListener( this );
        soundBrowse.addActionListener(this);
        svgBrowse.addActionListener(this);
        // The label column and the field column use the same spacer heights (60 first, then 70
        // between rows), so each label lines up with its field row. With a height factor of 0.9, a
        // 70 gap becomes (int)63.0 = 63 pixels in both columns. A spacing change in one column
        // needs the same change in the other.
        panelL.add(Box.createRigidArea(new Dimension(0, (int)(60 * heightFtr))));
        panelL.add(installation_label);
        installation_label.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelL.add(Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));
        panelL.add(pixelLabel);
        pixelLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelL.add(Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));
        panelL.add(SoundApplication);
        SoundApplication.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelL.add(Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));
        panelL.add(svgLabel);
        svgLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelL.add(Box.createRigidArea(new Dimension(0, (int)(60 * heightFtr))));

        // The installation row has no button, so it holds only the read-only field.
        ThemePanel internel1=new ThemePanel();
        internel1.setLayout (new BoxLayout (internel1, BoxLayout.X_AXIS));
        internel1.add(installation);
        panelLocal.add(Box.createRigidArea(new Dimension(0, (int)(60 * heightFtr))));
        panelLocal.add(internel1);
        internel1.setAlignmentX (Component.LEFT_ALIGNMENT);

        // This row and the My Works row (internel3) are built and hidden but are not added to
        // panelLocal, so they never appear. Their caret and action listeners stay registered.
        ThemePanel internel=new ThemePanel();
        internel.setLayout (new BoxLayout (internel, BoxLayout.X_AXIS));
        internel.add(data);
        internel.add(Box.createRigidArea( new Dimension((int)(10*widthFtr), 0)));
        internel.add(datadirBrowse);
        internel.setVisible(false);//disable Library Dir
        internel.setAlignmentX (Component.LEFT_ALIGNMENT);

        ThemePanel internel3 = new ThemePanel();
        internel3.setLayout (new BoxLayout (internel3, BoxLayout.X_AXIS));
        internel3.setAlignmentX (Component.LEFT_ALIGNMENT);
        internel3.add(myWorks);
        internel3.add(Box.createRigidArea(new Dimension( (int)(10*widthFtr), 0)));
        internel3.add(myworksBrowse);
        internel3.setVisible(false);//disable WorkSpace Folder

        // Each visible tool row is the text field, a gap of 10 scaled units, then its Browse
        // button.
        ThemePanel internel5 =new ThemePanel();
        internel5.setLayout (new BoxLayout (internel5, BoxLayout.X_AXIS));
        internel5.add(pixelProg);
        internel5.add( Box.createRigidArea( new Dimension( (int)(10*widthFtr), 0) ));
        internel5.add(pixelbrowse );
        internel5.setAlignmentX( Component.LEFT_ALIGNMENT);
        panelLocal.add( Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));
        panelLocal.add(internel5);

        ThemePanel internel6 =new ThemePanel();
        internel6.setLayout (new BoxLayout (internel6, BoxLayout.X_AXIS));
        panelLocal.add( Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));
        internel6.add(soundProg);
        internel6.add( Box.createRigidArea( new Dimension( (int)(10*widthFtr), 0) ));
        internel6.add(soundBrowse);

        internel6.setAlignmentX( Component.LEFT_ALIGNMENT);
        panelLocal.add(internel6);

        ThemePanel internel7 =new ThemePanel();
        internel7.setLayout (new BoxLayout (internel7, BoxLayout.X_AXIS));
        panelLocal.add( Box.createRigidArea(new Dimension(0, (int)(70 * heightFtr))));

        internel7.add(svgProg);
        internel7.add( Box.createRigidArea( new Dimension( (int)(10*widthFtr), 0) ));
        internel7.add(svgBrowse);
        internel7.setAlignmentX( Component.LEFT_ALIGNMENT);
        panelLocal.add(internel7);
        
        // A zero-width filler in the horizontal box that gives the row a minimum height of 15
        // scaled pixels.
        Dimension sbGap = new Dimension(0, (int)(15 * ComponentSizes.hghtFtr()));
        this.panel.add(new Box.Filler(sbGap, sbGap, sbGap));
        panel.add(Box.createRigidArea(new Dimension( (int)(15*widthFtr), 0)));
        panel.add(panelL);
        panel.add(Box.createRigidArea(new Dimension( (int)(40*widthFtr), 0)));
        // Both columns are top-aligned, so their matching spacers start at the same height.
        panelL.setAlignmentY(TOP_ALIGNMENT);
        panelLocal.setAlignmentY (Component.TOP_ALIGNMENT);
        panel.add(panelLocal);
        panel.add(Box.createRigidArea(new Dimension( (int)(15*widthFtr), 0)));

        return panel;
    }
    /**
     * On every caret move, copies the text of whichever field fired into that field's pending
     * value, so typed paths reach setProperty without using Browse. The checks are separate ifs,
     * but only one can match because each source is a distinct field.
     */
    public void caretUpdate(CaretEvent ce) {

        if(ce.getSource().equals(data)){
            compPath  = data .getText();
        }
        if(ce.getSource().equals(myWorks)){
            themePath  = myWorks .getText();
        }
        if( ce.getSource().equals( pixelProg ) ){
            pixelFile = pixelProg .getText();
        }            
        if( ce.getSource().equals( soundProg ) ){
            soundFile = soundProg .getText();
        } 
        if( ce.getSource().equals( svgProg ) ){
            svgFile = svgProg .getText();
        } 
    }

    /**
     * Opens a file chooser for the Browse button that was pressed and writes the result into both
     * the matching text field and its pending value. Nothing is stored until setProperty runs.
     */
    public void actionPerformed (ActionEvent ae){

        if (ae.getSource() == myworksBrowse ){
            // The file-name label is switched to the directory wording before the chooser is built
            // and switched back to the file wording afterwards. UIManager values are global, so
            // otherwise the wording would carry over into later choosers in the application.
            UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
            UIManager.put( "ComboBox.font", new FontUIResource (FontAndColorChooser.getFontForOthers())) ;
            OwnFileChooser jfc = new OwnFileChooser();
            // Hides the chooser component labelled with the files-of-type text, so no filter
            // choice is shown.
            ThemeAppUtils.makeComponentInvisible(jfc,UIManager.getString("FileChooser.filesOfTypeLabelText"));
            jfc.showOpenDialog(ThemeController.ThemeMainFrame);
            UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
            // getFilePath feeds the visible field and getSelectedFile feeds the pending value.
            // Each is applied only when non-null, so a null result leaves the earlier value in
            // place.
            if( jfc.getFilePath() != null ){
                myWorks.setText(jfc.getFilePath());
            }
            if(jfc.getSelectedFile()!=null){
                themePath = jfc.getSelectedFile().getAbsolutePath();
            }
            
        } else if( ae .getSource() == pixelbrowse ){
            OwnFileChooser filechooser = null;
            // The .exe filter is built on every press but is added to the chooser only on the
            // non-Mac branch.
            String[] filefilter = new String[]{".exe"} ;
            OwnFileFilter fileFilter = new OwnFileFilter( filefilter , ThemeAppBundle.getLocale().getString("PROPERTIES_ONLY_EXE") );
            // On Mac there is no .exe filter.
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                // On Mac the chooser gets no filter and no files-of-type control, with the same
                // label switch as the My Works branch.
                UIManager.put("FileChooser.fileNameLabelText" , ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
                UIManager.put( "ComboBox.font" , new FontUIResource (FontAndColorChooser.getFontForOthers()) ) ;
                filechooser = new OwnFileChooser();
                ThemeAppUtils.makeComponentInvisible(filechooser,UIManager.getString("FileChooser.filesOfTypeLabelText"));
                UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
            } else {
                // Elsewhere the .exe filter is added, and turning off the accept-all filter makes
                // .exe the only listed type.
                filechooser = new OwnFileChooser(true);
                filechooser .addChoosableFileFilter(fileFilter) ;
                filechooser .setAcceptAllFileFilterUsed(false);
            }
            // This dialog is parented to this panel, while the My Works chooser uses the main
            // frame.
            filechooser.showOpenDialog(this);
            if( filechooser.getFilePath() != null ){
                pixelProg.setText(filechooser.getFilePath());
            }
            if(filechooser.getSelectedFile()!=null){
                pixelFile = filechooser.getSelectedFile().getAbsolutePath();
            }

        } else if( ae.getSource() == soundBrowse ){
            // Same steps as the paint-tool branch, with the sound-player filter description. This
            // Mac branch does not set the combo-box font.
            OwnFileChooser filechooser = null;
            String[] filefilter = new String[]{".exe"} ;
            OwnFileFilter fileFilter = new OwnFileFilter( filefilter , ThemeAppBundle.getLocale().getString("SOUND_PLAYER") );
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                UIManager.put("FileChooser.fileNameLabelText" , ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
                filechooser = new OwnFileChooser();
                ThemeAppUtils.makeComponentInvisible(filechooser,UIManager.getString("FileChooser.filesOfTypeLabelText"));
                UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
            } else {
                filechooser = new OwnFileChooser(true);
                filechooser .addChoosableFileFilter( fileFilter ) ;
                filechooser .setAcceptAllFileFilterUsed(false);
            }
            filechooser.showOpenDialog(this);
            if( filechooser.getFilePath() != null ){
                soundProg.setText(filechooser.getFilePath());
            }
            if(filechooser.getSelectedFile()!=null){
                soundFile = filechooser.getSelectedFile().getAbsolutePath();
            }

        } else if( ae.getSource() == svgBrowse ){
            // Same steps again for the SVG program. Here the filter description comes from the
            // bundle cached in localeBundles.
            OwnFileChooser filechooser = null;
            String[] filefilter = new String[]{".exe"} ;
            OwnFileFilter fileFilter = new OwnFileFilter( filefilter , localeBundles.getString("SVG_APP_EXE") );
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                UIManager.put("FileChooser.fileNameLabelText" , ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
                filechooser = new OwnFileChooser();
                ThemeAppUtils.makeComponentInvisible(filechooser,UIManager.getString("FileChooser.filesOfTypeLabelText"));
                UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
            } else {
                filechooser = new OwnFileChooser(true);
                filechooser .addChoosableFileFilter( fileFilter ) ;
                filechooser .setAcceptAllFileFilterUsed(false);
            }
            filechooser.showOpenDialog(this);
            if( filechooser.getFilePath() != null ){
                svgProg.setText(filechooser.getFilePath());
            }
            if(filechooser.getSelectedFile()!=null){
                svgFile = filechooser.getSelectedFile().getAbsolutePath();
            }

        } else if(ae .getSource() == datadirBrowse ){
            // Directory chooser for the library path. The label is restored before the dialog is
            // shown, because the chooser was already built with the directory wording.
            UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
            OwnFileChooser jfc = new OwnFileChooser();
            ThemeAppUtils.makeComponentInvisible(jfc,UIManager.getString("FileChooser.filesOfTypeLabelText"));
            UIManager.put("FileChooser.fileNameLabelText" ,ThemeAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
            jfc.showOpenDialog(this);
            if(jfc.getFilePath() != null ){
                data.setText(jfc.getFilePath());
            }
            if(jfc.getSelectedFile()!=null){
                compPath=jfc.getSelectedFile().getAbsolutePath();
            }
        }
    }

    /**
     * Checks the pending paths in a fixed order: paint, sound, SVG, library directory, My Works.
     * Returns true only if every non-null one passes. Paths accepted before a failure are already
     * written. For example, a valid paint path followed by a missing sound program stores the
     * paint path, sets paintToolCmd, then returns false.
     */
    public boolean setProperty() {        
        // Each tool command is assigned only after its own path block below is passed. A rejected
        // path returns before its command is assigned.
        // null means neither typing nor Browse ever set this value, so nothing is checked or
        // stored for it.
        if( pixelFile != null ){
            // For the tool paths only existence is tested, and only when getOS reports MAC or
            // WINDOWS. For any other value neither branch runs, so the path is not written to pst
            // but is still assigned to its tool command below.
            File f = new File( pixelFile );
            // The path only has to exist. The editors are run as files (ThemeEditingAreaModel,
            // Paint), so the Mac branch no longer asks for a directory, which no run could use.
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                if(f.exists())
                {
                    Debug.out("Directory Exists");
                    pst.setFilePath( pixelFile ,2);
                } else {
                    Debug.out("Directory doesn't Exists");
                    // On failure the user is told, the pending value falls back to the loaded path
                    // and the field is refilled with its canonical form. If nothing was loaded,
                    // new File(null) throws and the catch leaves the rejected text in the field.
                    ThemeOptionPane.showMessageDialog(this,ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_PIXEL_FILE_NAME") ,ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"),JOptionPane.INFORMATION_MESSAGE);
                    pixelFile = pixelPath;
                    try{
                        File file = new File(pixelFile);
                        pixelProg.setText(file.getCanonicalPath());
                    } catch (Exception ee) {
                    }
                    return false;
                }
            }  
            if( ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS){
                if(f.exists())
                {
                    pst.setFilePath( pixelFile ,2);
                } else {
                    ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_PIXEL_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE );
                    pixelFile = pixelPath;
                    try{
                        File file = new File( pixelFile );
                        pixelProg.setText( file.getCanonicalPath() );
                    } catch (Exception ee) {
                        
                    }
                    return false;
                }
            }
        }
        // A null pixelFile sets paintToolCmd to null here.
        ThemeEditingAreaModel.paintToolCmd=pixelFile;
        // Same existence check for the sound program, written with index 5.
        if( soundFile != null ){
            File f = new File( soundFile );
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                if(f.exists()){
                    pst.setFilePath( soundFile ,5);
                } else {
                    ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_SOUND_FILE_NAME") ,ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"),JOptionPane.INFORMATION_MESSAGE );
                    // Rolls back to soundPath the same way as the paint tool, including leaving
                    // the typed text when soundPath is null.
                    soundFile = soundPath;
                    try{
                        File file = new File( soundFile );
                        soundProg.setText(file.getCanonicalPath());
                    } catch (Exception ee) {
                        
                    }                    
                    return false;
                }                
            }  
            if( ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS){
                if(f.exists()){
                    pst.setFilePath( soundFile ,5);
                } else {
                    ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_SOUND_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE);
                    soundFile = soundPath;
                    try{
                        File file = new File( soundFile );
                        soundProg.setText(file.getCanonicalPath());
                    } catch (Exception ee) {
                        
                    }
                    return false;
                }
            }
        }
        // A null soundFile sets soundToolCmd to null.
        ThemeEditingAreaModel.soundToolCmd = soundFile;
        // Same existence check for the SVG program, written with index 6.
        if( svgFile != null ){
            File f = new File( svgFile );
            if( ThemeAppUtils.getOS() == ThemeAppUtils.MAC){
                if(f.exists()){
                    pst.setFilePath( svgFile ,6);
                } else {
                    ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_SVG_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE);
                    svgFile = svgPath;
                    try{
                        File file = new File( svgFile );
                        svgProg.setText(file.getCanonicalPath());
                    } catch (Exception ee) {
                        
                    }
                    return false;
                }                
            }  
            if( ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS){
                if(f.exists()){
                    pst.setFilePath( svgFile ,6);
                } else {
                    ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_SVG_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE);
                    svgFile = svgPath;
                    try{
                        File file = new File( svgFile );
                        svgProg.setText(file.getCanonicalPath());
                    } catch (Exception ee) {
                        
                    }
                    return false;
                }
            }
        } 
        // A null svgFile sets SVGToolCmd to null.
        ThemeEditingAreaModel.SVGToolCmd = svgFile;
        // Directory settings use isDirectory instead of exists, apply on every OS and set no tool
        // command. A path naming an existing plain file is therefore rejected.
        if( compPath != null ){
            File f = new File( compPath );
            if( f.isDirectory() ){
                pst.setFilePath( compPath ,1 );
            } else {
                ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE);
                // Rolls back to datapath. When no library directory was loaded, new File(datapath)
                // throws and the catch leaves the field as typed.
                compPath = datapath;
                try{
                    File file= new File( datapath );
                    data.setText(file.getCanonicalPath());
                } catch (Exception e) {
                }
                return false;
            }
        }
        // Same directory check for the My Works path, written with index 0 and rolled back to
        // myworkspath on failure.
        if(themePath != null ){
            File f = new File( themePath );
            if( f.isDirectory() ){
                pst.setFilePath( themePath ,0 );
            } else {
                ThemeOptionPane.showMessageDialog( this, ThemeAppBundle.getLocale().getString("PLEASE_ENTER_CORRECT_FILE_NAME"), ThemeAppBundle.getLocale().getString("PROPERTIES_UPDATE"), JOptionPane.INFORMATION_MESSAGE );
                themePath = myworkspath;
                try{
                    File file= new File( myworkspath );
                    myWorks.setText( file.getCanonicalPath() );
                } catch( Exception e ) {
                    
                }
                return false;
            }
        }
        // Every non-null pending path has passed and been written.
        return true;
    }
}
