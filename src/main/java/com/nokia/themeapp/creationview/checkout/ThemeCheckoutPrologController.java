package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.comms.TransferSelector;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.prolog.PrologBackend;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ITransferToMobile;
import com.nokia.themeapp.general.OwnFileFilter;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeNameDocument;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeComponent;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFileChooser;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextArea;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.siscreation2.ThemeMaker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Provides functionality to the Checkout Prolog
 */
public class ThemeCheckoutPrologController extends ThemeDialog
        implements ActionListener, EventHandler, CaretListener, ITransferToMobile {

    private ThemeTextField skinTitle;
    private ThemePanel leftPane;
    /**
     * outline and lineBorder
     */
    private final LineBorder outline = new LineBorder(Color.black, 1);
    private final Border lineBorder = new LineBorder(Color.LIGHT_GRAY, 1);
    private ThemeTextField authorName;
    private ThemeTextField pkgName;
    private ThemePanel mainPanel;
    private ThemePanel topPanel;
    private ThemePanel centerPanel;
    private ThemePanel bottomPanel;
    private ThemePanel infoSelectionPanel;
    /**
     * Static scale factors applied to every pixel size, column count and spacer in the dialog; for
     * example, with widthFactor 1.5 the 17-column text fields get 25 columns after the cast to
     * int.
     */
    private static double heightFactor = ComponentSizes.hghtFtr();
    private static double widthFactor = ComponentSizes.wdthFtr();
    private ThemeDialog dialog;
    private ThemeScrollPane componentsSelection = new ThemeScrollPane();
    private ThemeComponent component;
    /**
     * Theme object read and written only through ThemeCheckoutPrologBackend; the OK handler
     * replaces it with the tree's skin object before writing any values.
     */
    private Object theme = null;
    private String rootNodeString = "My Skin";
    private DefaultMutableTreeNode rootNode;
    boolean bActiveStatus = false;
    /**
     * Stays null when the CheckOutTreeController constructor throws in addComponentTree;
     * addCheckoutProlog checks for null before asking it for its status.
     */
    private CheckOutTreeController checkOutTree = null;
    private ThemeTextField title = new ThemeTextField((int) (17 * widthFactor));
    private ThemeTextField pack = new ThemeTextField((int) (17 * widthFactor));
    private ThemeTextField uidField = new ThemeTextField((int) (17 * widthFactor));
    private ThemePanel contentPanel = new ThemePanel();
    /**
     * treeProperties, locale, author, copyRight, protectBox, ok, cancel,
     * advanceButton, InnerPane,screenSaver buttons.
     */
    private ResourceBundle treeProperties = ThemeAppBundle.getPropBundle();
    private ResourceBundle locale = ThemeAppBundle.getLocale();
    private ThemeTextField author = new ThemeTextField((int) (17 * widthFactor));
    private ThemeTextArea copyRight = new ThemeTextArea((int) (6 * heightFactor), (int) (17 * widthFactor));
    private ThemeComboBox protectBox = null;
    private ThemeButton cancelButton;
    private ThemeButton oKbutton;
    private ThemeButton advanceButton;
    private ThemePanel innerPane;
    private ThemeButton screenSaver;
    private ThemeTextField screenField;
    /**
     * Screen saver file named by screenField, kept current by caretUpdate; null whenever the field
     * is blank, and the OK handler copies it only when non-null.
     */
    private File srcFile = null;
    private ThemeFrame iframe = null;
    private EventManager globalEventManager;
    ThemePanel combinePane = new ThemePanel();
    /**
     * Assigned only by createSis; transferViaInfrared reads it without a null check, so it must
     * run after a package has been created.
     */
    private ThemeMaker themeMaker = null;
    /**
     * specialBorder, padding border
     */
    private final Border specialBorder = new CompoundBorder(new LineBorder(Color.gray, 1),
            new EmptyBorder((int) (10 * heightFactor), (int) (10 * widthFactor), (int) (20 * heightFactor), (int) (20 * widthFactor)));
    private final Border padding = new EmptyBorder((int) (20 * heightFactor), (int) (20 * widthFactor), (int) (20 * heightFactor), (int) (20 * widthFactor));
    /**
     * The six fields from here down hold the Advanced dialog's choices and are passed unchanged to
     * ThemeMaker; if Advanced is never pressed they stay false or null.
     */
    private boolean SystemSkinSelection = false;
    private boolean DRMSelection = false;
    private boolean bitsPerPixelSelection = false;
    private String SkinUid = null;
    private File PublicKeyFile = null;
    private File CertificateFile = null;

    /**
     * Stores the theme object and event manager object and calls
     * addCheckoutProlog() to show the Checkout form.
     *
     * @param <code>theme</code> represent theme
     */
    public ThemeCheckoutPrologController(Object theme) {
        // The main application frame becomes the dialog's owner and is also used as the parent of
        // every message box.
        super(ThemeController.ThemeMainFrame);
        this.globalEventManager = ThemeController.globalEventManager;
        this.iframe = ThemeController.ThemeMainFrame;
        // Since the dialog is modal, the setVisible(true) at the end of addCheckoutProlog blocks
        // this constructor until the dialog is disposed.
        setModal(true);
        this.theme = theme;
        // This changes a global Swing default, so it affects this tree and any tree created later
        // in the application, not just this dialog.
        UIManager.put("Tree.line", new ColorUIResource(new Color(255, 255, 255)));
        this.setUndecorated(true);
        // Registration happens before the form is built, so the status the tree reports during
        // addCheckoutProlog already reaches handleEvent.
        globalEventManager.registerEvent(EventTag.CheckOutTreeOkStatus, this);
        addCheckoutProlog();

    }

    /**
     * The steps run in a fixed order. The button row is built first, so oKbutton exists before any
     * status event can reach handleEvent. The left panel is built next and stored in leftPane,
     * because addComponentTree sizes the tree from leftPane's preferred size.
     */
    public void addCheckoutProlog() {

        String themename = ThemeCheckoutPrologBackend.getThemeName(theme);

        // This local panel hides the field of the same name; only the local one is placed in the
        // layout.
        ThemePanel centerPanel = new ThemePanel();
        centerPanel.setBorder(specialBorder);

        ThemePanel bottompanel = addBottomPanel();
        leftPane = addLeftPanel(themename);

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
        leftPane.setAlignmentY(Component.TOP_ALIGNMENT);
        centerPanel.add(leftPane);
        // The 60-pixel gap, scaled by widthFactor, separates the input column from the component
        // tree.
        centerPanel.add(Box.createRigidArea(new Dimension((int) (60 * widthFactor), 0)));
        centerPanel.add(addComponentTree());

        // This is skipped when addComponentTree could not set checkOutTree. It reports the tree's
        // initial status, which decides whether OK starts enabled.
        if (checkOutTree != null) {
            checkOutTree.okStatus();
        }

        centerPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        contentPanel.add(centerPanel);
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
        contentPanel.add(bottompanel);
        contentPanel.setBorder(FontAndColorChooser.getBorderForCheckOut());
        this.setContentPane(contentPanel);
        // pack sizes the dialog from the preferred sizes fixed in the helper methods, and it must
        // run before setLocation and setVisible.
        pack();
        // The dialog is placed at a tenth of the screen width and a fifth of the screen height; on
        // a 1280 by 1024 screen that is (128, 204).
        this.setLocation((int) ComponentSizes.srnWdth() / 10, (int) ComponentSizes.srnHght() / 5);
        // Blocks here until dispose, because the dialog was made modal in the constructor.
        setVisible(true);
    }

    /**
     * Builds the button row with Advance on the west side and OK and Cancel on the east side. All
     * three buttons report to actionPerformed, which tells them apart by comparing the event
     * source.
     */
    private ThemePanel addBottomPanel() {
        ThemePanel leftBottomPanel = new ThemePanel();
        ThemePanel rightBottomPanel = new ThemePanel();
        ThemePanel mainBottomPanel = new ThemePanel();
        leftBottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        leftBottomPanel.setLayout(new BoxLayout(leftBottomPanel, BoxLayout.X_AXIS));
        rightBottomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        rightBottomPanel.setLayout(new BoxLayout(rightBottomPanel, BoxLayout.X_AXIS));
        mainBottomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        mainBottomPanel.setLayout(new BorderLayout());
        cancelButton = new ThemeButton(locale.getString("CREATE_NEW_THEME_BUTTON_CANCEL"), true);
        cancelButton.setFont(FontAndColorChooser.getfontForButtons());
        cancelButton.setFocusPainted(false);
        cancelButton.addActionListener(this);

        oKbutton = new ThemeButton(locale.getString("CREATE_NEW_THEME_BUTTON_OK"), true);
        oKbutton.setFont(FontAndColorChooser.getfontForButtons());
        oKbutton.setFocusPainted(false);
        // OK starts disabled, and only handleEvent enables it, when the tree reports a true
        // status.
        oKbutton.setEnabled(false);
        oKbutton.addActionListener(this);
        advanceButton = new ThemeButton(locale.getString("FTB_ADVANCE"), true);
        advanceButton.setFont(FontAndColorChooser.getfontForButtons());
        advanceButton.setFocusPainted(false);
        advanceButton.addActionListener(this);

        leftBottomPanel.add(advanceButton);
        rightBottomPanel.add(oKbutton);
        // Gap between OK and Cancel, 10 pixels scaled by widthFactor.
        rightBottomPanel.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
        rightBottomPanel.add(cancelButton);

        mainBottomPanel.add(leftBottomPanel, BorderLayout.WEST);
        mainBottomPanel.add(rightBottomPanel, BorderLayout.EAST);

        return mainBottomPanel;
    }

    /**
     * Builds two vertical columns: labels in lefthidden and input fields in righthidden. The rows
     * are lined up only by rigid-area spacers of matching heights, so a change in one column's
     * spacing or field height has to be matched in the other. The method also fills each field
     * from the theme's current attributes and returns combinePane, which holds both columns.
     */
    private ThemePanel addLeftPanel(String themename) {
        ThemePanel lefthidden = new ThemePanel();
        ThemePanel righthidden = new ThemePanel();
        /**
         * Represent the Theme Name Label
         */
        ThemePanel tnameLabelpanel = new ThemePanel();
        tnameLabelpanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        tnameLabelpanel.setLayout(new BoxLayout(tnameLabelpanel, BoxLayout.X_AXIS));
        ThemeLabel tname = new ThemeLabel();
        tname.setFont(FontAndColorChooser.getFontforcheckout());
        tname.setForeground(FontAndColorChooser.getColorForCheckoutText());
        tname.setText(locale.getString("CHECKOUT_PROLOG_THEME_NAME"));
        lefthidden.setLayout(new BoxLayout(lefthidden, BoxLayout.Y_AXIS));
        title.setDocument(new ThemeNameDocument());
        title.setBorder(new EmptyBorder(1, 1, 1, 1));
        title.setBackground(FontAndColorChooser.getColorForCheckout());
        // Setting minimum, maximum and preferred size to the same value stops BoxLayout from
        // stretching the field to the column width; the same pattern is repeated for each field
        // below.
        title.setMinimumSize(new Dimension(title.getPreferredSize()));
        title.setMaximumSize(new Dimension(title.getPreferredSize()));
        title.setPreferredSize(new Dimension(title.getPreferredSize()));
        title.setText(themename);
        title.setEnabled(true);
        title.setEditable(true);

        /**
         * Represent the Package Name Label
         */
        ThemePanel pnameLabelpanel = new ThemePanel();
        pnameLabelpanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        ThemeLabel pname = new ThemeLabel();
        pname.setText(locale.getString("CHECKOUT_PROLOG_PACK_NAME"));
        pname.setForeground(FontAndColorChooser.getColorForCheckoutText());
        pname.setFont(FontAndColorChooser.getFontforcheckout());
        pnameLabelpanel.setLayout(new BoxLayout(pnameLabelpanel, BoxLayout.X_AXIS));
        pack.setDocument(new ThemeNameDocument());
        pack.setBorder(new EmptyBorder(1, 1, 1, 1));
        pack.setMinimumSize(new Dimension(pack.getPreferredSize()));
        pack.setMaximumSize(new Dimension(pack.getPreferredSize()));
        pack.setPreferredSize(new Dimension(pack.getPreferredSize()));
        pnameLabelpanel.add(Box.createRigidArea(new Dimension((int) (102 * widthFactor), 0)));
        // The package name falls back to the theme name when the theme has no package set, so the
        // field is never blank at first unless both are empty.
        if (ThemeCheckoutPrologBackend.getPackage(theme) != null) {
            pack.setText(ThemeCheckoutPrologBackend.getPackage(theme));
        } else {
            pack.setText(ThemeCheckoutPrologBackend.getThemeName(theme));
        }

        /**
         * Represent the Author Name Label
         */
        ThemePanel aNameLabelpanel = new ThemePanel();
        aNameLabelpanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        ThemeLabel aname = new ThemeLabel();
        aname.setText(locale.getString("CHECKOUT_PROLOG_AUTHOR_NAME"));
        aname.setForeground(FontAndColorChooser.getColorForCheckoutText());
        aname.setFont(FontAndColorChooser.getFontforcheckout());
        author.setBorder(new EmptyBorder(1, 1, 1, 1));
        author.setMinimumSize(new Dimension(author.getPreferredSize()));
        author.setMaximumSize(new Dimension(author.getPreferredSize()));
        author.setPreferredSize(new Dimension(author.getPreferredSize()));
        aNameLabelpanel.add(Box.createRigidArea(new Dimension((int) (134 * widthFactor), 0)));
        author.setText("author");
        author.setText(ThemeCheckoutPrologBackend.getAttributeValue(theme, "author"));
        if (ThemeCheckoutPrologBackend.getAttributeValue(theme, "copyright") != null) {
            copyRight.setText(ThemeCheckoutPrologBackend.getAttributeValue(theme, "copyright"));
        }
        /**
         * Represent the Copy Right Name Label
         */
        ThemePanel cNameLabelpanel = new ThemePanel();
        cNameLabelpanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        ThemeLabel cname = new ThemeLabel();
        cname.setText(locale.getString("CHECKOUT_PROLOG_COPY_RIGHT"));
        cname.setForeground(FontAndColorChooser.getColorForCheckoutText());
        cname.setFont(FontAndColorChooser.getFontforcheckout());
        cNameLabelpanel.setLayout(new BoxLayout(cNameLabelpanel, BoxLayout.X_AXIS));
        ThemeScrollPane pane = new ThemeScrollPane(copyRight);
        pane.setPreferredSize(pane.getPreferredSize());
        pane.setMinimumSize(pane.getPreferredSize());
        pane.setMaximumSize(pane.getPreferredSize());
        cNameLabelpanel.add(Box.createRigidArea(new Dimension((int) (85 * widthFactor), 0)));

        /**
         * Represent the Protection Name Label
         */
        ThemePanel protectionpanel = new ThemePanel();
        protectionpanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        protectionpanel.setLayout(new BoxLayout(protectionpanel, BoxLayout.X_AXIS));
        ThemeLabel protect = new ThemeLabel();
        protect.setText(locale.getString("CHECKOUT_PROLOG_PROTECTION"));
        protect.setForeground(FontAndColorChooser.getColorForCheckoutText());
        protect.setFont(FontAndColorChooser.getFontforcheckout());
        // The order of these options matters. Index 0 means copying is allowed and index 1 means
        // it is not, and the OK handler maps index 1 back to "disablecopy" and any other index to
        // "allowcopy".
        String[] options = {locale.getString("COPY_ALLOWED"),
            locale.getString("COPY_NOT_ALLOWED")};
        protectBox = new ThemeComboBox(options);
        protectBox.setPreferredSize(new Dimension(protectBox.getPreferredSize()));
        protectBox.setMaximumSize(new Dimension(protectBox.getPreferredSize()));
        // A missing "protect" attribute or the value "disablecopy" selects index 1, and any other
        // value selects index 0. Copy protection is therefore the default for themes that never
        // set it.
        if (ThemeCheckoutPrologBackend.getAttributeValue(theme, "protect") == null) {
            protectBox.setSelectedIndex(1);
        } else {
            if (ThemeCheckoutPrologBackend.getAttributeValue(theme, "protect").equals("disablecopy")) {
                protectBox.setSelectedIndex(1);
            } else {
                protectBox.setSelectedIndex(0);
            }
        }
        protectionpanel.add(Box.createRigidArea(new Dimension((int) (209 * widthFactor), 0)));
        screenSaver = new ThemeButton(locale.getString("PROLOG_BROWSE"), true);
        screenSaver.setFont(FontAndColorChooser.getFontforcheckout());
        screenSaver.setForeground(FontAndColorChooser.getColorForCheckoutText());
        screenSaver.setText(locale.getString("PROLOG_BROWSE"));
        screenSaver.addActionListener(this);
        screenSaver.setFocusPainted(false);
        /**UID to be entered by the user*/
        ThemeLabel uid = new ThemeLabel();

        uid.setFont(FontAndColorChooser.getFontforcheckout());
        uid.setForeground(FontAndColorChooser.getColorForCheckoutText());
        uid.setText(locale.getString("CHECK_OUT_UID"));
        uidField.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The UID field is prefilled from the theme's "screensaveruid" attribute when one is
        // stored.
        if (ThemeCheckoutPrologBackend.getAttributeValue(theme, "screensaveruid") != null) {
            uidField.setText(ThemeCheckoutPrologBackend.getAttributeValue(theme, "screensaveruid"));
        }
        uidField.setForeground(FontAndColorChooser.getColorForCheckoutText());
        uidField.setMinimumSize(new Dimension(uidField.getPreferredSize()));
        uidField.setMaximumSize(new Dimension(uidField.getPreferredSize()));
        uidField.setPreferredSize(new Dimension(uidField.getPreferredSize()));
        /*
         * Represent all the labels
         */
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (4 * heightFactor))));
        tname.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(tname);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        pname.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(pname);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        aname.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(aname);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        cname.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(cname);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));

        int Paneheight = (int) pane.getPreferredSize().getHeight();

        lefthidden.add(Box.createRigidArea(new Dimension(0, Paneheight)));

        protect.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(protect);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));

        final ThemeLabel screenSaverLable = new ThemeLabel();
        screenSaverLable.setFont(FontAndColorChooser.getFontforcheckout());
        screenSaverLable.setForeground(FontAndColorChooser.getColorForCheckoutText());
        screenSaverLable.setText(locale.getString("CHECKOUT_SCREEN_SAVER"));
        screenSaverLable.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(screenSaverLable);
        lefthidden.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));

        uid.setAlignmentX(Component.LEFT_ALIGNMENT);
        lefthidden.add(uid);

        this.innerPane = new ThemePanel();
        this.innerPane.setLayout(new BoxLayout(this.innerPane, BoxLayout.X_AXIS));
        // The screen saver field is 14 columns wide, narrower than the 17-column fields, so that
        // it and the Browse button fit in innerPane, which is capped at the author field's width.
        screenField = new ThemeTextField((int) (14 * widthFactor));
        // The caret listener is attached before the saved path is filled in, so every later edit,
        // including a path set by the Browse button, passes through caretUpdate.
        screenField.addCaretListener(this);

        if (ThemeCheckoutPrologBackend.getAttributeValue(theme, "screensaver") != null) {
            screenField.setText(ThemeCheckoutPrologBackend.getAttributeValue(theme, "screensaver"));
        }
        screenField.setBorder(new EmptyBorder(1, 1, 1, 1));
        screenField.setBackground(FontAndColorChooser.getColorForCheckout());
        screenField.setPreferredSize(screenField.getPreferredSize());
        screenField.setMaximumSize(screenField.getPreferredSize());
        this.innerPane.add(screenField);
        this.innerPane.add(Box.createRigidArea(new Dimension((int) (12 * widthFactor), 0)));
        this.innerPane.add(screenSaver);
        /*
         Represent all the textfields
         */
        screenField.setAlignmentY(1.0f);
        screenSaver.setAlignmentY(1.0f);

        // innerPane gets the author field's width and the screen field's height, so this row is as
        // wide as the other inputs and as tall as a single field.
        this.innerPane.setPreferredSize(new Dimension((int) author.getPreferredSize().getWidth(), (int) screenField.getPreferredSize().getHeight()));
        this.innerPane.setMaximumSize(new Dimension((int) author.getPreferredSize().getWidth(), (int) screenField.getPreferredSize().getHeight()));
        this.innerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.setLayout(new BoxLayout(righthidden, BoxLayout.Y_AXIS));

        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(title);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        pack.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(pack);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        author.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(author);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        pane.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(pane);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        protectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(protectBox);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));

        righthidden.add(this.innerPane);
        righthidden.add(Box.createRigidArea(new Dimension(0, (int) (31 * heightFactor))));

        uidField.setAlignmentX(Component.LEFT_ALIGNMENT);
        righthidden.add(uidField);
        /*
         * Labels on the left, input fields on the right
         */
        combinePane.setLayout(new BoxLayout(combinePane, BoxLayout.X_AXIS));
        // Both columns are top-aligned, so their first rows start at the same height and the
        // spacers keep the rest of the rows aligned.
        lefthidden.setAlignmentY(Component.TOP_ALIGNMENT);
        righthidden.setAlignmentY(Component.TOP_ALIGNMENT);
        combinePane.add(lefthidden);
        combinePane.add(Box.createRigidArea(new Dimension((int) (60 * widthFactor), 0)));
        combinePane.add(righthidden);
        return combinePane;
    }

    boolean enableOk = false;

    /**
     * Builds the component tree for the theme. An exception from its constructor is swallowed and
     * leaves checkOutTree null, and in that case the default empty scroll pane is returned with
     * only the white border set. Otherwise the preferred height is three quarters of leftPane's
     * height times heightFactor, and the maximum is the full height times heightFactor. For
     * example, with a 400-pixel left pane and a factor of 1.0 that gives 300 and 400.
     */
    private ThemeScrollPane addComponentTree() {
        try {
            checkOutTree = new CheckOutTreeController(theme);
        } catch (Exception e) {
        }

        if (checkOutTree != null) {
            componentsSelection = new ThemeScrollPane();
            componentsSelection.setAlignmentY(TOP_ALIGNMENT);
            componentsSelection.getViewport().setBackground(Color.white);
            componentsSelection.setViewportView(checkOutTree);
            componentsSelection.setPreferredSize(new Dimension((int) leftPane.getPreferredSize().getWidth(), (int) (leftPane.getPreferredSize().getHeight() * 0.75 * heightFactor)));
            componentsSelection.setMaximumSize(new Dimension((int) componentsSelection.getPreferredSize().getWidth(),
                    (int) (leftPane.getPreferredSize().getHeight() * heightFactor)));
        }

        componentsSelection.setBorder(new LineBorder(Color.white));
        componentsSelection.setVisible(true);

        return componentsSelection;
    }

    /*
     * Handles events for *all* the action components, the Browse button and the Ok, Cancel and Advance buttons
     */
    public void actionPerformed(ActionEvent e) {
        // Browse button: the chooser accepts only .sis files; a canceled chooser leaves the field
        // unchanged.
        if (e.getSource() == screenSaver) {

            ThemeFileChooser dlg;
            dlg = new ThemeFileChooser();
            String msgTxt = ThemeAppBundle.getLocale().getString("SIS_FILE_ONLY");
            final String[] extension = {".sis"};
            dlg.addChoosableFileFilter(new OwnFileFilter(extension, msgTxt));
            dlg.setAcceptAllFileFilterUsed(false);
            if (dlg.showOpenDialog(this.getParent()) == JFileChooser.APPROVE_OPTION) {
                try {
                    String fileName = dlg.getSelectedFile().getCanonicalPath();
                    // Setting the canonical path updates srcFile through caretUpdate.
                    this.screenField.setText(fileName);
                } catch (Exception ex) {
                    Debug.out(this, "Unable to get the path of screensaver file. Error:" + ex.getMessage());
                }
            }
        }
        // Cancel closes the dialog without writing anything back to the theme.
        if (e.getSource() == cancelButton) {
            dispose();
        }


        // OK validates the screen saver pair first. Each failed check shows a message and returns
        // with the dialog still open. Only the final else writes values, saves and builds the
        // package.
        if (e.getSource() == oKbutton) {

            // The transfer selection is taken from the tree's root node before any validation, so
            // it is recorded even if a check below fails.
            PrologBackend.setTransferSelection((DefaultMutableTreeNode) ((DefaultTreeModel) checkOutTree.getModel()).getRoot(), "Checkout");

            // A named screen saver file that does not exist clears both fields and both stored
            // attributes, so the user has to pick the file and UID again.
            if (srcFile != null && screenField.getText().trim().length() != 0 && srcFile.exists() == false) {
                ThemeOptionPane.showMessageDialog(
                        this.iframe, locale.getString("PLEASE_ENTER_CORRECT_FILE_NAME"),
                        locale.getString("CHECKOUT_THEME"), JOptionPane.INFORMATION_MESSAGE);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaver", null);
                screenField.setText(null);
                uidField.setText(null);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaver", null);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaveruid", null);
                return;
            } else if (screenField.getText().trim().length() != 0 && uidField.getText().trim().length() == 0) {
                ThemeOptionPane.showMessageDialog(
                        this.iframe, locale.getString("PLEASE_ENTER_SCREEN_SAVER_UID"),
                        locale.getString("CHECKOUT_THEME"), JOptionPane.INFORMATION_MESSAGE);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaver", null);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaveruid", null);
                return;
            } else if (uidField.getText().trim().length() != 0 && screenField.getText().trim().length() == 0) {
                ThemeOptionPane.showMessageDialog(
                        this.iframe, locale.getString("PLEASE_ENTER_SCREEN_SAVER_NAME"),
                        locale.getString("CHECKOUT_THEME"), JOptionPane.INFORMATION_MESSAGE);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaver", null);
                ThemeCheckoutPrologBackend.setAttribute(theme, "screensaveruid", null);
                return;
            } else {
                if (checkOutTree != null) {
                    // From here on, every write, the save, createSis and transferViaInfrared use
                    // the tree's skin object rather than the one passed to the constructor.
                    theme = checkOutTree.getSkinObject();
                    ThemeCheckoutPrologBackend.setAttribute(theme, "author", author.getText());
                    ThemeCheckoutPrologBackend.setAttribute(theme, "copyright", copyRight.getText());
                    if (protectBox.getSelectedIndex() == 1) {
                        ThemeCheckoutPrologBackend.setAttribute(theme, "protect", "disablecopy");
                    } else {
                        ThemeCheckoutPrologBackend.setAttribute(theme, "protect", "allowcopy");
                    }
                    // The screen saver file is copied into the theme directory before the theme
                    // file is saved.
                    if (srcFile != null) {
                        copyScrnSaver(srcFile, theme);
                    }

                    ThemeCheckoutPrologBackend.setTransferName(theme, title.getText());
                    if (pack.getText().trim().length() == 0) {
                        ThemeOptionPane.showMessageDialog(
                                this.iframe, locale.getString("PLEASE_ENTER_SIS_FILE_NAME"),
                                locale.getString("CHECKOUT_THEME"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    ThemeCheckoutPrologBackend.setPackage(theme, pack.getText());
                    // Screen saver attributes are written only when the field is non-blank; when
                    // both fields are blank, values already stored on the theme are left as they
                    // were.
                    if (screenField.getText().trim().length() != 0) {
                        ThemeCheckoutPrologBackend.setAttribute(theme, "screensaver", screenField.getText());
                    }
                    if (screenField.getText().trim().length() != 0) {
                        ThemeCheckoutPrologBackend.setAttribute(theme, "screensaveruid", uidField.getText());
                    }
                    // The theme is saved to its .tdf file before the package is built.
                    save(theme);
                }
                // The order of createSis and dispose depends on the detected Mac version: on MAC3
                // the package is built while the dialog is still shown, and otherwise after it is
                // closed.
                if (ThemeAppUtils.getMacVersion() == ThemeAppUtils.MAC3) {
                    createSis();
                    dispose();
                } else {
                    dispose();

                    createSis();
                }

            }

        }
        // A new Advanced dialog is created on each press, and its getters are read as soon as its
        // constructor returns; each press overwrites all six stored options.
        if (e.getSource() == advanceButton) {
            final AdvancedThemeDialogController obj = new AdvancedThemeDialogController(theme);
            SystemSkinSelection = obj.isSystemSkinSelected();
            DRMSelection = obj.isDRMSelected();
            bitsPerPixelSelection = obj.isBitsPerPixelSelected();
            SkinUid = obj.getSkinUid();
            PublicKeyFile = obj.getPublicKeyFile();
            CertificateFile = obj.getCertificateFile();
        }
    }

    /*
     * Copy the Screen Saver file itself to the working Theme directory.
     */
    private void copyScrnSaver(File file, Object theme) {

        FileInputStream in = null;
        FileOutputStream out = null;

        String themename = ThemeCheckoutPrologBackend.getThemeDir(theme);
        try {

            File targetfile = new File(themename + File.separator + file.getName());
            // An existing target of the same length is treated as already copied and left alone;
            // one with a different length is deleted and written again.
            if (targetfile.exists()) {
                if (targetfile.length() == file.length()) {
                    return;
                } else {
                    targetfile.delete();
                }
            }

            out = new FileOutputStream(targetfile);

            in = new FileInputStream(file.getAbsolutePath());
            int count = 0;


            int c;
            // The copy reads and writes one byte at a time until read returns -1 at end of file.
            while ((c = in.read()) != -1) {

                out.write(c);
            }
            in.close();
            out.close();

        } catch (IOException e) {
        } finally {
            // The finally block closes any stream still open after an exception; streams closed
            // above are closed again here, which FileInputStream and FileOutputStream allow.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

    }

    /*
     * Save the theme object.
     */
    private void save(Object theme) {
        if (theme != null) {

            String dir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
            String themename = dir + File.separator + ThemeCheckoutPrologBackend.getThemeName(theme);
            File dirs = new File(themename);
            // mkdirs and createNewFile are harmless when the directory or file already exists, and
            // themeWriter writes in either case. A file that cannot be written is shown to the
            // user; the package is still made from the theme.
            dirs.mkdirs();
            String tdfname = themename + File.separator + ThemeCheckoutPrologBackend.getThemeName(theme) + ".tdf";
            File newfile = new File(tdfname);
            try {
                newfile.createNewFile();
                ThemeCheckoutPrologBackend.themeWriter(theme, tdfname);
            } catch (Exception e) {
                e.printStackTrace();
                ThemeOptionPane.showMessageDialog(this.iframe, e.getMessage(),
                        locale.getString("CHECKOUT_THEME"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Keeps the screen saver file in step with the text of the screen saver field.
     */
    public void caretUpdate(final CaretEvent e) {
        if (e.getSource().equals(this.screenField)) {
            // Blank text resets srcFile, so clearing the field drops the last file it named.
            if (this.screenField.getText().trim().length() != 0) {
                // The path is not checked for existence here; the OK handler does that before
                // copying.
                this.srcFile = new File(this.screenField.getText());
            } else {
                this.srcFile = null;
            }
        }
    }

    /**
     * Calls themeMaker class and Creates sis package for selected theme and
     * shows report dialog
     */
    public void createSis() {
        if (theme == null) {
            return;
        }
        try {
            Debug.out("Passing Sytem skin parameter to ThemeMaker : " + SystemSkinSelection + ", " + DRMSelection + ", " + SkinUid);
            // The Advanced choices are passed in as stored; if Advanced was never pressed they are
            // false or null.
            themeMaker = new ThemeMaker(theme, SystemSkinSelection, DRMSelection, bitsPerPixelSelection, SkinUid, PublicKeyFile, CertificateFile);
            // The result of createSisPackage only selects the success or failure title; the report
            // text is shown in both cases.
            boolean status = themeMaker.createSisPackage();

            String msgTitle;
            if (status) {
                msgTitle = ThemeAppBundle.getLocale().getString("THEME_CREATION_SUCCESSFUL");
            } else {
                msgTitle = ThemeAppBundle.getLocale().getString("THEME_CREATION_FAILED");
            }
            String report = themeMaker.getReport();
            // This object is passed to the report dialog as an ITransferToMobile, which exposes
            // transferViaInfrared and deleteTempDirCreation.
            new ThemeReportDialog(iframe, msgTitle, report, this, status);
        } catch (Exception e) {
            // An exception while building the package is shown as an error box, and in that case
            // no report dialog appears.
            ThemeOptionPane.showMessageDialog(iframe, e.getMessage(), ThemeAppBundle.getLocale().getString("GALLERY_SIS_CREATION_ERROR"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /*
     * Hands the created package file over to the transfer selector.
     */
    public void transferViaInfrared() {
        String fileName = themeMaker.getTempDir() + File.separator + ThemeCheckoutPrologBackend.getPackage(theme);
        String fileExtension = "";
        if (SystemSkinSelection) {
            fileExtension = ".zip";
            fileName += fileExtension;
        } else if (DRMSelection) {
            fileExtension = ".pip";
            fileName += fileExtension;
        } else {
            fileExtension = ".sis";
            fileName += fileExtension;
        }
        int packageType = !SystemSkinSelection && !DRMSelection ? 0 : 1;
        Debug.out("File to Transfer ---------> " + fileName);
        // The path is only logged; the chooser receives the frame, the path and the ThemeMaker
        // that created the package.
        TransferSelector.launchFileChooser(iframe, fileName, themeMaker);
    }

    /**
     * Does nothing if createSis has never created a ThemeMaker.
     */
    public void deleteTempDirCreation() {
        if (themeMaker != null) {
            Debug.out("---------ThemeMaker.deleteTempDirCreation() called from CheckoutProlog---------");
            themeMaker.deleteTempDirCreation();
        }
    }

    /**
     * The event's parameter map must hold a Boolean under "CheckOkStatus"; its value enables or
     * disables OK. Every event returns false.
     */
    public boolean handleEvent(final EventId ev, final HashMap param) {


        if (ev.equals(EventTag.CheckOutTreeOkStatus)) {
            boolean okStatus = ((Boolean) param.get("CheckOkStatus")).booleanValue();
            oKbutton.setEnabled(okStatus);
        }

        return false;

    }
}
