/*
 * Builds and shows a modal, undecorated dialog that edits the advanced packaging settings of a
 * skin object. Those settings are the system-theme flag and UID, DRM, 24 bits per pixel, the
 * million-colour option, the normal-theme flag, and paths to a public key and a certificate file.
 * Everything is read from AdvancedThemeDialogBackend while the layout is built, and written back
 * only when OK passes UID validation. A reflective probe decides whether the system-theme controls
 * exist at all. When they don't, chbSystemSkin, txtSisUid, lblSisUid and chbMillionColourOption
 * stay null, so each use is guarded by showSystemSkin. Checkbox listeners keep remembered
 * selections and key paths so that unchecking the system theme puts the earlier state back.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FileFilterUtility;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppFileChooser;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeNameDocument;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;

public class AdvancedThemeDialogController extends ThemeDialog implements ActionListener, ItemListener {

    /**
     * Opaque skin handle passed unchanged to every backend getter and setter.
     */
    private Object skin = null;
    private File srcFile = null;
    /**
     * UI strings, and also the class and method names used by the reflective probe in
     * addSystemSkin.
     */
    private ResourceBundle locale = ThemeAppBundle.getLocale();
    /**
     * Settings bundle; only the checkbox icon image paths are read from it.
     */
    private ResourceBundle localeSettings = ThemeAppBundle.getPropBundle();
    private ThemePanel contentPanel = new ThemePanel();
    private ThemeCheckBox chbSystemSkin;
    private ThemeCheckBox chbDRM;
    private ThemeCheckBox chb24BitsPerPixel;
    private ThemeCheckBox chbMillionColourOption;
    private ThemeCheckBox chbNormalTheme;
    private ThemeLabel lblSisUid;
    private ThemeLabel lblPublicKey;
    private ThemeLabel lblCertificate;
    private ThemeTextField txtSisUid;
    private ThemeTextField txtPublicKey;
    private ThemeTextField txtCertificate;
    private ThemeButton cancelButton;
    private ThemeButton okButton;
    private ThemeButton publicKeyButton;
    private ThemeButton certificateButton;
    /**
     * Screen scaling factors; every pixel constant for spacing and sizes is multiplied by one of
     * these and truncated to int.
     */
    private static double  heightFactor                 =   ComponentSizes.hghtFtr();
    private static double  widthFactor                 =   ComponentSizes.wdthFtr();
    private final Border specialBorder        = new CompoundBorder(new LineBorder(Color.gray, 1), new EmptyBorder((int)(10*heightFactor), (int)(10*widthFactor), (int)(20*heightFactor), (int)(20*widthFactor)));
    /**
     * True only when the reflective probe succeeded and returned true; gates creation and every
     * use of the system-only controls.
     */
    private boolean showSystemSkin = false;
    /**
     * Set only by the chooser buttons, so a path that came from the backend never fills these.
     */
    private File PublicKeyFile = null;
    private File CertificateFile = null;
    /**
     * Shared between getPublicKeyOrCertificateFile and its anonymous chooser listener, which
     * writes the result here.
     */
    private File selectedFile = null;
    /**
     * Remembered key texts, restored into the fields when the system-theme box is unchecked.
     */
    private String strCertificate  = "";
    private String strPublicKey  = "";
    private String  strSkinUid =   "";
    /**
     * Remembered checkbox states, kept in sync by itemStateChanged and put back when the system
     * theme is unchecked.
     */
    private boolean drmSelection = false;
    private boolean bitsPerPixelSelection = false;
    private boolean normalThemeSelection = false;

    public AdvancedThemeDialogController(Object skin) {
        super(ThemeController.ThemeMainFrame);
        setModal(true);
        this.skin = skin;
        // This sets a global UIManager default, so it affects trees created anywhere afterwards,
        // not only in this dialog.
        UIManager.put("Tree.line",new ColorUIResource(new Color(255,255,255)));
        // Must come before addSystemSkinDialog, because that method packs the dialog and
        // Dialog.setUndecorated fails once the dialog is displayable.
        setUndecorated(true);
        // Because the dialog is modal and this call ends in setVisible(true), the constructor
        // returns only after the dialog is closed.
        addSystemSkinDialog(skin);
    }

    public void addSystemSkinDialog(Object skin) {
        ThemePanel panel = addCentrePanel(AdvancedThemeDialogBackend.getName(skin));
        panel.setBorder(specialBorder);
        panel.setAlignmentX(1.0f);
        ThemePanel panel1 = addBottomPanel();
        // Stacks the settings panel above the button row, with scaled vertical gaps before each.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int)(10*heightFactor))));
        contentPanel.add(panel);
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int)(10*heightFactor))));
        contentPanel.add(panel1);
        contentPanel.setBorder(FontAndColorChooser.getBorderForAdvanceSettings());
        setContentPane(contentPanel);
        pack();
        // Centres the dialog on screen; for example a 1920-pixel-wide screen and a 600-pixel-wide
        // dialog give x = (1920 - 600) / 2 = 660.
        setLocation(((int) ComponentSizes.srnWdth() -getWidth()) / 2, ((int) ComponentSizes.srnHght() -getHeight()) / 2);
        setVisible(true);
    }

    private ThemePanel addBottomPanel() {
        ThemePanel panel = new ThemePanel();
        panel.setAlignmentX(1.0f);
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        // Cancel is created first but added after OK; both are registered with this dialog's
        // actionPerformed through prepareButton.
        cancelButton = prepareButton(locale.getString("CREATE_NEW_THEME_BUTTON_CANCEL"));
        okButton = prepareButton(locale.getString("CREATE_NEW_THEME_BUTTON_OK"));        
        panel.add(okButton);
        panel.add(Box.createRigidArea(new Dimension((int)(10*widthFactor), 0)));        
        panel.add(cancelButton);
        return panel;
    }
    private ThemePanel addCentrePanel(String title) {
        // Any failure of the reflective probe, including a null or non-Boolean result, is caught
        // here and hides the system-theme controls.
        try {
           showSystemSkin = addSystemSkin();
           Debug.out("SystemTheme.isValid() returns : "+showSystemSkin);
        } catch(Exception e) {
            Debug.out("SystemTheme.isValid() invokation failed. Cause below:");
            Debug.out(e.getCause());
            showSystemSkin = false;
        }

        // The certificate text comes from the backend's private-key getter, matching setPrivateKey
        // on OK; the saved strings also serve as the restore values for itemStateChanged.
        strCertificate  = AdvancedThemeDialogBackend.getPrivateKey(skin);
        strPublicKey  = AdvancedThemeDialogBackend.getPublicKey(skin);
        strSkinUid =   AdvancedThemeDialogBackend.getUID(skin);

        if(showSystemSkin)  {
            // Created only when the probe passed; these four fields stay null otherwise.
            chbSystemSkin= prepareCheckBox(locale.getString("SYSTEM_THEME"),AdvancedThemeDialogBackend.getSystemTheme(skin));
            txtSisUid = prepareTextField(strSkinUid);
            lblSisUid = prepareLabel(locale.getString("SYSTEM_THEME_UID"));
            chbMillionColourOption= prepareCheckBox(locale.getString("MILLION_COLOUR_OPTION"),AdvancedThemeDialogBackend.getMillionColourOption(skin));
        }
      chbDRM= prepareCheckBox(locale.getString("SYSTEM_THEME_DRM"),AdvancedThemeDialogBackend.getDRM(skin));
      chb24BitsPerPixel= prepareCheckBox(locale.getString("SYSTEM_THEME_24_BITS/PIXEL"),AdvancedThemeDialogBackend.getPixelState(skin));
      chbNormalTheme= prepareCheckBox(locale.getString("NORMAL_THEME"),AdvancedThemeDialogBackend.getNormalTheme(skin));

      lblPublicKey = prepareLabel(locale.getString("PUBLICKEY_LABEL"));
      lblCertificate = prepareLabel(locale.getString("CERTIFIACTE_LABEL"));

      txtPublicKey = prepareTextField(strPublicKey);
      txtCertificate = prepareTextField(strCertificate);

      publicKeyButton = prepareButton(locale.getString("PUBLICKEY_BUTTON"));
      certificateButton = prepareButton(locale.getString("CERTIFIACTE_BUTTON"));

      // Initial state for a skin already marked as system theme. DRM is forced off and disabled,
      // and the key buttons are disabled. The key fields are blanked while strCertificate and
      // strPublicKey keep the loaded values. The normal theme is forced on and locked. Listeners
      // are already attached, so these setSelected calls also update the remembered flags.
      if((showSystemSkin) &&(chbSystemSkin.isSelected())) {
        drmSelection = false;
        bitsPerPixelSelection = chb24BitsPerPixel.isSelected();
        chbDRM.setSelected(false);
        chbDRM.setEnabled(false);
        publicKeyButton.setEnabled(false);
        certificateButton.setEnabled(false);
        
        txtCertificate.setText("");
        txtPublicKey.setText("");
        
        normalThemeSelection = true;
        chbNormalTheme.setEnabled(false);
        chbNormalTheme.setSelected(true);        
      } else {
        // The remembered flags mirror the loaded boxes; they start false, so only checked boxes
        // need setting.
        if(chbDRM.isSelected() == true) {
          drmSelection = true;
        }
        if(chb24BitsPerPixel.isSelected() == true) {
          bitsPerPixelSelection = true;
        }
        publicKeyButton.setEnabled(true);
        certificateButton.setEnabled(true);
        txtCertificate.setText(strCertificate);
        txtPublicKey.setText(strPublicKey);
        
                // The normal-theme checkbox is restored to normalThemeSelection when the system
                // theme is unchecked. At load, that flag starts true only when the normal theme is selected.
                if(chbNormalTheme.isSelected() == true) {
            normalThemeSelection = true;
        }
        
        chbNormalTheme.setEnabled(true);        
      }
      
      Dimension maximumDimension = null;

      // The label column width is taken from the widest checkbox: the million-colour option when
      // it is shown, else the normal-theme box.
      if(showSystemSkin)  {
        maximumDimension = chbMillionColourOption.getPreferredSize();
      } else {
        maximumDimension = chbNormalTheme.getPreferredSize();
      }
      Dimension textFieldDimension = txtCertificate.getPreferredSize();
      Dimension buttonDimension = certificateButton.getPreferredSize();
      // Labels get the checkbox width but the text field height, so rows in the three columns line
      // up.
      Dimension prfLabelDimension = new Dimension((int)maximumDimension.getWidth(), (int)textFieldDimension.getHeight());
      Dimension prfTextDimension = new Dimension((int)textFieldDimension.getWidth(), (int)textFieldDimension.getHeight());
      Dimension prfButtonDimension = new Dimension((int)buttonDimension.getWidth(), (int)textFieldDimension.getHeight());
      Dimension mnmTextDimension = txtCertificate.getMinimumSize();
      Dimension mxmTextDimension = txtCertificate.getMaximumSize();
      Dimension mnmButnDimension = certificateButton.getMinimumSize();
      Dimension mxmButnDimension = certificateButton.getMaximumSize();
      Dimension dmnsnVertical = new Dimension(0, (int)(4*heightFactor));
      Dimension dmnsnVrtclBetRows = new Dimension(0, (int)(30*heightFactor));
      Dimension dmnsnHrztlLab = new Dimension((int)(40*widthFactor), 0);
      Dimension dmnsnHrztlTxt = new Dimension((int)(10*widthFactor), 0);

      lblPublicKey.setPreferredSize(prfLabelDimension);
      lblCertificate.setPreferredSize(prfLabelDimension);
      if(showSystemSkin)  {
        lblSisUid.setPreferredSize(prfLabelDimension);
        chbSystemSkin.setPreferredSize(prfLabelDimension);
        txtSisUid.setPreferredSize(prfTextDimension);
        chbMillionColourOption.setPreferredSize(prfLabelDimension);
      }
      // DRM and 24-bit boxes get 10 extra pixels of width, not scaled by widthFactor.
      chbDRM.setPreferredSize(new Dimension((int) prfLabelDimension.getWidth()+10, (int) prfLabelDimension.getHeight()));
      chb24BitsPerPixel.setPreferredSize(new Dimension((int) prfLabelDimension.getWidth()+10, (int) prfLabelDimension.getHeight()));
      txtPublicKey.setPreferredSize(prfTextDimension);
      txtCertificate.setPreferredSize(prfTextDimension);
      publicKeyButton.setPreferredSize(prfButtonDimension);
      certificateButton.setPreferredSize(prfButtonDimension);
      chbNormalTheme.setPreferredSize(prfLabelDimension);
      // The key fields are read-only; only the chooser buttons or the system-theme toggle change
      // their text.
      txtPublicKey.setEditable(false);
      txtCertificate.setEditable(false);

      // The row is built as three vertical columns: labels and checkboxes, text fields, and
      // buttons. Each column uses the same row spacer so that matching entries sit at the same
      // height.
      ThemePanel checkBoxPanel = new ThemePanel();
      checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));
      checkBoxPanel.add(Box.createRigidArea(dmnsnVertical));
      if(showSystemSkin)  {
        checkBoxPanel.add(lblSisUid);
        checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      // Key labels, fields and buttons are placed only on Windows. Elsewhere the fields still
      // exist with their loaded text, so OK still writes non-empty values back.
      if(ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) {
      checkBoxPanel.add(lblPublicKey);
      checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
      checkBoxPanel.add(lblCertificate);
      checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      checkBoxPanel.add(chbDRM);
      if(showSystemSkin)  {
        checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
        checkBoxPanel.add(chbMillionColourOption);
        checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
        checkBoxPanel.add(chbSystemSkin);
      }
      checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
      checkBoxPanel.add(chb24BitsPerPixel);
      checkBoxPanel.add(Box.createRigidArea(dmnsnVrtclBetRows));
      checkBoxPanel.add(chbNormalTheme);
      checkBoxPanel.setAlignmentY(Component.TOP_ALIGNMENT);

      ThemePanel panel2 = new ThemePanel();
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
      panel2.add(Box.createRigidArea(dmnsnVertical));
      if(showSystemSkin)  {
        panel2.add(txtSisUid);
        panel2.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      if(ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) {
      panel2.add(txtPublicKey);
      panel2.add(Box.createRigidArea(dmnsnVrtclBetRows));
      panel2.add(txtCertificate);
      panel2.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      // Invisible fillers of text-field size occupy rows that have no text field, keeping this
      // column's entries aligned with the checkbox column.
      if(showSystemSkin)  {
        panel2.add(new Box.Filler(mnmTextDimension, prfTextDimension, mxmTextDimension));
        panel2.add(Box.createRigidArea(dmnsnVrtclBetRows));
        panel2.add(new Box.Filler(mnmTextDimension, prfTextDimension, mxmTextDimension));
      }
      panel2.setAlignmentY(Component.TOP_ALIGNMENT);

      ThemePanel panel3 = new ThemePanel();
      panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
      panel3.add(Box.createRigidArea(dmnsnVertical));
      if(showSystemSkin)  {
        // Button-sized fillers play the same role in the button column, including one opposite the
        // UID row.
        panel3.add(new Box.Filler(mnmButnDimension, prfButtonDimension, mxmButnDimension));
        panel3.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      if(ThemeAppUtils.getOS() == ThemeAppUtils.WINDOWS) {
      panel3.add(publicKeyButton);
      panel3.add(Box.createRigidArea(dmnsnVrtclBetRows));
      panel3.add(certificateButton);
      panel3.add(Box.createRigidArea(dmnsnVrtclBetRows));
      }
      if(showSystemSkin)  {
        panel3.add(new Box.Filler(mnmButnDimension, prfButtonDimension, mxmButnDimension));
        panel3.add(Box.createRigidArea(dmnsnVrtclBetRows));
        panel3.add(new Box.Filler(mnmButnDimension, prfButtonDimension, mxmButnDimension));
      }
      panel3.setAlignmentY(Component.TOP_ALIGNMENT);

//Panels creation ends here
      ThemePanel newPanel = new ThemePanel();
      newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.X_AXIS));
      newPanel.add(checkBoxPanel);
      newPanel.add(Box.createRigidArea(dmnsnHrztlLab));
      newPanel.add(panel2);
      newPanel.add(Box.createRigidArea(dmnsnHrztlTxt));
      newPanel.add(panel3);
      newPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      return newPanel;
    }

    /**
     * Returns false rather than touching chbSystemSkin when the system controls were never
     * created.
     */
    public boolean isSystemSkinSelected() {
        if(showSystemSkin) {
            return chbSystemSkin.isSelected();
        } else {
            return false;
        }
    }

    public boolean isDRMSelected() {
        return chbDRM.isSelected();
    }

    public boolean isBitsPerPixelSelected() {
        return chb24BitsPerPixel.isSelected();
    }

    /**
     * Returns an empty string when there is no UID field.
     */
    public String getSkinUid() {
        if(showSystemSkin) {
            return txtSisUid.getText();
        } else {
        return "";
        }
    }

    /**
     * Returns null when the field is empty. Otherwise it returns PublicKeyFile, which is still
     * null if the field only shows a backend path and no file was chosen in this dialog.
     */
    public File getPublicKeyFile() {
        if(txtPublicKey.getText()==null || txtPublicKey.getText().equalsIgnoreCase("")) {
        return null;
        }else {
        return PublicKeyFile;
        }
    }

    /**
     * Same rule as getPublicKeyFile, applied to the certificate field and CertificateFile.
     */
    public File getCertificateFile() {
        if(txtCertificate.getText() == null || txtCertificate.getText().equalsIgnoreCase("")) {
            return null;
        }else {
        return CertificateFile;
        }
    }
    public void actionPerformed(ActionEvent e) {
        // Cancel closes the dialog without writing anything to the backend.
        if (e.getSource() == cancelButton) {
            dispose();
        }
        if (e.getSource() == okButton) {
            // Wait cursor on dialog and parent; every exit from the OK branch resets both to the
            // default cursor.
            getParent().setCursor(FontAndColorChooser.getWaitCursor());
            setCursor(FontAndColorChooser.getWaitCursor());
            // Stays null when the system controls are absent, which skips both UID validation and
            // the UID write below.
            String skinUid = null;
            if(showSystemSkin)  {
                skinUid = txtSisUid.getText();
            }
            // A UID is required only while the system-theme box is checked.
            if((showSystemSkin) && (chbSystemSkin.isSelected())) {
                if (skinUid==null || skinUid.equalsIgnoreCase("")) {
                    ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                            locale.getString("PLEASE_ENTER_THEME_UID"),
                            locale.getString("ADVANCE_SETTINGS_TITLE"),
                            ThemeOptionPane.INFORMATION_MESSAGE);
                    txtSisUid.requestFocus();
                    txtSisUid.setCaretPosition(0);
                    getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
            }
            // A non-empty UID must start with "0x" (any case), and the rest must parse as a
            // base-16 long. "0x1A2B" passes, since "1A2B" parses to 6699. "1A2B" fails the prefix
            // test. "0x" fails because the empty remainder throws NumberFormatException. "x" fails
            // because substring(2) throws IndexOutOfBoundsException.
            if ((skinUid!=null) && (!skinUid.equalsIgnoreCase(""))) {
                boolean flag = skinUid.length() >= 2 && skinUid.substring(0, 2).equalsIgnoreCase("0x");
                boolean isValidHex = true;
                String strParseHex = "";
                try {
                    strParseHex = skinUid.substring(2);
                    Long.parseLong(strParseHex, 16);
                } catch(NumberFormatException | IndexOutOfBoundsException ex) {
                    isValidHex =false;
                    Debug.out(strParseHex+" is not a correct Hex number");
                }

                if ((!flag) || (!isValidHex)) {
                    ThemeOptionPane.showMessageDialog(ThemeController.ThemeMainFrame,
                            locale.getString("PLEASE_ENTER_HEXDECIMAL"),
                            locale.getString("ADVANCE_SETTINGS_TITLE"),
                            ThemeOptionPane.INFORMATION_MESSAGE);
                    // On a bad UID the field is cleared and the dialog stays open for another try.
                    txtSisUid.setText("");
                    txtSisUid.requestFocus();
                    txtSisUid.setCaretPosition(0);
                    getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
            }

            String textFieldPublicKey = txtPublicKey.getText();
            String textFieldCertificate = txtCertificate.getText();
            // The UID is written whenever the system controls exist, even when it is empty because
            // the system theme is unchecked.
            if(skinUid!=null) {
                AdvancedThemeDialogBackend.setUID(skin, skinUid);
            }
            // Empty key fields do not overwrite the backend values. So with the system theme
            // checked, where both fields are blank, the stored keys are left as they were.
            if(textFieldPublicKey!=null && !textFieldPublicKey.equalsIgnoreCase("")) {
                AdvancedThemeDialogBackend.setPublicKey(skin, textFieldPublicKey);
            }
            if(textFieldCertificate!=null && !textFieldCertificate.equalsIgnoreCase("")) {
                AdvancedThemeDialogBackend.setPrivateKey(skin, textFieldCertificate);
            }
            // DRM, pixel state and normal theme are always written; the two system-only settings
            // only when their boxes exist.
            AdvancedThemeDialogBackend.setDRM(skin, chbDRM.isSelected());
            AdvancedThemeDialogBackend.setPixelState(skin, chb24BitsPerPixel.isSelected());
            if(showSystemSkin)  {
              AdvancedThemeDialogBackend.setSystemTheme(skin, chbSystemSkin.isSelected());
              AdvancedThemeDialogBackend.setMillionColourOption(skin, chbMillionColourOption.isSelected());
            }
            AdvancedThemeDialogBackend.setNormalTheme(skin, chbNormalTheme.isSelected());
            getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            dispose();
        }

        if(e.getSource() == publicKeyButton) {
            // PublicKeyFile takes the chooser result, null on cancel or on a missing file; only a
            // non-null file updates the text field.
            PublicKeyFile = getPublicKeyOrCertificateFile(true);
            if (PublicKeyFile != null) {
                txtPublicKey.setText(PublicKeyFile.getAbsolutePath());
            }
        }

        if (e.getSource() == certificateButton) {
            // Same handling for the certificate chooser and CertificateFile.
            CertificateFile = getPublicKeyOrCertificateFile(false);
            if (CertificateFile != null) {
                txtCertificate.setText(CertificateFile.getAbsolutePath());
            }
        }
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == chbSystemSkin) {
            // Checking the system theme disables DRM and the key buttons, stores and blanks the
            // key paths, and forces the normal theme on. It saves enough state for the else branch
            // to undo all of this.
            if (chbSystemSkin.isSelected()) {
                if(chbDRM.isSelected() == true) {
                    // setSelected(false) fires a nested event that sets drmSelection to false, so
                    // the next line must follow it to record that DRM was checked.
                    chbDRM.setSelected(false);
                    drmSelection = true;
                }
                chbDRM.setEnabled(false);
                publicKeyButton.setEnabled(false);
                certificateButton.setEnabled(false);
                
                // A blank field does not replace a remembered path, so toggling twice keeps the
                // earlier value.
                if((!(txtCertificate.getText() == null)) && (!(txtCertificate.getText().equalsIgnoreCase(""))))                
                    strCertificate = txtCertificate.getText();
                if((!(txtPublicKey.getText() == null)) && (!(txtPublicKey.getText().equalsIgnoreCase(""))))                
                    strPublicKey = txtPublicKey.getText();
                
                txtCertificate.setText("");
                txtPublicKey.setText("");
                
                // The nested event from setSelected(true) sets normalThemeSelection to true;
                // resetting it afterwards makes unchecking the system theme restore an unchecked
                // box.
                if(chbNormalTheme.isSelected() == false) {
                    chbNormalTheme.setSelected(true);
                    normalThemeSelection = false;
                }
                chbNormalTheme.setEnabled(false);
            } else {
                // Restores the remembered states. The 24-bit box is re-enabled here too, though
                // the checked branch leaves it alone. The restore calls fire events that store the
                // same values again.
                chbDRM.setEnabled(true);
                chbDRM.setSelected(drmSelection);
                chb24BitsPerPixel.setEnabled(true);
                chb24BitsPerPixel.setSelected(bitsPerPixelSelection);
                publicKeyButton.setEnabled(true);
                certificateButton.setEnabled(true);
                
                txtCertificate.setText(strCertificate);
                txtPublicKey.setText(strPublicKey);
                
                chbNormalTheme.setEnabled(true);                
                chbNormalTheme.setSelected(normalThemeSelection);
            }
        } else if (source == chbDRM) {
            // The remaining branches keep each remembered flag equal to its box, so the
            // system-theme toggle can restore it later.
            if (chbDRM.isSelected()) {
            drmSelection = true;
            } else {
              drmSelection = false;
            }
        } else if (source == chb24BitsPerPixel) {
            if (chb24BitsPerPixel.isSelected()) {
            bitsPerPixelSelection = true;
            } else {
              bitsPerPixelSelection = false;
            }
        } else if (source == chbNormalTheme) {
            if (chbNormalTheme.isSelected()) {
            normalThemeSelection = true;
            } else {
              normalThemeSelection = false;
            }
        }
    }

    public void checkSelected(boolean b) {
        // Enables or disables OK according to b.
        okButton.setEnabled(b);
    }

/* 
    Loads the class named by SYSTEM_THEME_PRESENCE and reflectively calls its
    SYSTEM_THEME_METHOD on a new instance.
    @returns the Boolean result of that call
*/
    public boolean addSystemSkin() throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Both the class name and the method name come from the locale bundle. The method must be
        // declared directly on that class and take no arguments. newInstance needs an accessible
        // no-argument constructor.
        Class objClass = Class.forName(locale.getString("SYSTEM_THEME_PRESENCE"));
        Class parametersClass[] = new Class[]{};
        Method isValid = objClass.getDeclaredMethod(locale.getString("SYSTEM_THEME_METHOD"), parametersClass);
        Object objSystemSkin = objClass.newInstance();
        Boolean booleanSkin = (Boolean) isValid.invoke(objSystemSkin, new Object[]{});
        Debug.out("isValid.invoke(objSystemSkin, parameters) returns : "+booleanSkin);
        // Unboxing a null result throws NullPointerException, and a non-Boolean result fails the
        // cast above; addCentrePanel's catch turns either into a hidden system section.
        boolean isSystemSkinValid = booleanSkin;
        Debug.out("SystemTheme.isValid() invoked & returns : "+isSystemSkinValid);
        return isSystemSkinValid;
    }

    public File getPublicKeyOrCertificateFile(boolean isPublicKeyFile) {
        final ThemeFileChooser keyChooser = new ThemeAppFileChooser();
        String strTitle = locale.getString("ADVANCE_SETTINGS_TITLE");
        // The title is the settings title plus a suffix naming which kind of file is wanted.
        if(isPublicKeyFile)
                keyChooser.setDialogTitle(strTitle+" - "+locale.getString("PUBLICKEY_MESSAGE"));
        else
                keyChooser.setDialogTitle(strTitle+" - "+locale.getString("CERTIFICATE_MESSAGE"));
        FileFilterUtility filter = new FileFilterUtility();
        // Public keys are filtered to the "key" extension; certificates to "cer" and "p7c".
        if(isPublicKeyFile) {
        filter.addExtension("key");
        filter.setDescription("Private key file");
        }else {
        filter.addExtension("cer");
        filter.addExtension("p7c");
        filter.setDescription("Certificate file");
        }
        keyChooser.setFileFilter(filter);
        keyChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only approval stores a file, and a file that does not exist on disk is turned
                // back into null; cancel leaves selectedFile unchanged.
                if (e.getActionCommand() == ThemeFileChooser.APPROVE_SELECTION) {
                 selectedFile = keyChooser.getSelectedFile();
                 if (!(selectedFile != null) || !selectedFile.exists()) {
                      selectedFile = null;
                    }
                }
                if (e.getActionCommand() == ThemeFileChooser.CANCEL_SELECTION) {
                }
            }
        });
        // Reset before showing, so a cancel returns null instead of an earlier choice.
        selectedFile = null;
        keyChooser.showOpenDialog(this);
        // Returns whatever the approve branch of the listener stored while the chooser was shown.
        return selectedFile;
    }

    private ThemeTextField prepareTextField(String str) {
    	// The column count is scaled, so the field width follows widthFactor.
    	ThemeTextField txtField = new ThemeTextField((int)(17*widthFactor));
        // The document is replaced before any text is set, so the initial text goes through
        // ThemeNameDocument.
        txtField.setDocument(new ThemeNameDocument());
        txtField.setBorder(new EmptyBorder(1, 1, 1, 1));
        txtField.setBackground(FontAndColorChooser.getColorForCheckout());
        // Pinning maximum size to preferred size stops BoxLayout from stretching the field.
        txtField.setMaximumSize(new Dimension(txtField.getPreferredSize()));
        txtField.setPreferredSize(new Dimension(txtField.getPreferredSize()));
        txtField.setEnabled(true);
        txtField.setEditable(true);
        // A null value leaves the field empty rather than failing.
        if(str != null) {
            txtField.setText(str);
        }
        return txtField;
    }

    private ThemeCheckBox prepareCheckBox(String str, boolean t) {
        // Checkbox images are loaded from file paths in the settings bundle, one for the unchecked
        // and one for the checked state.
        String strCheckOff = localeSettings.getString("IMAGE_CHECKOUT_OFF");
        String strCheckOn = localeSettings.getString("IMAGE_CHECKOUT_ON");
        ThemeCheckBox chBox = new ThemeCheckBox(str);
        chBox.setFont(FontAndColorChooser.getFontforTreeText());
        chBox.setIcon(new ImageIcon(strCheckOff));
        chBox.setSelectedIcon(new ImageIcon(strCheckOn));
        chBox.setText(str);
        // Selection is set before the listener is attached, so the initial state fires no
        // itemStateChanged and does not disturb the remembered flags.
        chBox.setSelected(t);
        chBox.addItemListener(this);
        return chBox;
    }

    private ThemeLabel prepareLabel(String str) {
        ThemeLabel lbl = new ThemeLabel(str);
        lbl.setFont(FontAndColorChooser.getFontforcheckout());
        lbl.setForeground(FontAndColorChooser.getColorForCheckoutText());
        lbl.setText(str);
        return lbl;
    }

    private ThemeButton prepareButton(String str) {
        ThemeButton btn = new ThemeButton(str, true);
        btn.setFont(FontAndColorChooser.getfontForButtons());
        btn.setFocusPainted(false);
        // Every button shares this dialog as its listener; actionPerformed tells them apart by
        // event source.
        btn.addActionListener(this);
        return btn;
    }
}
