/*
 * Shows a modal, undecorated dialog that lists third-party icon entries in a two-column table: an
 * editable Boolean status and a read-only entry name. The constructor loads the entries as maps
 * from ThirdPartyIconsBackend, turns each one into a table row, and calls add() to lay out the
 * table and its New, Edit, Delete, OK and Cancel buttons. New and Edit each open a small modal
 * child dialog. The text fields in those dialogs drive caretUpdate, which enables their OK
 * buttons, and their OK handlers check the UID and then call the backend and update the table
 * model at once. Delete only removes rows and records their names in delStrings; the main OK
 * button sends those deletions, the table rows and the shared map list to the backend and then
 * writes the XML.
 */
package com.nokia.themeapp.dialogs.thirdparty;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTable;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * One instance is the listener for every button, the table selection, caret moves in the four text
 * fields and mouse clicks on the New dialog's check boxes, so actionPerformed and caretUpdate
 * branch on the event source.
 */
public class ThirdPartyIconsDialogController extends ThemeDialog implements ActionListener, ListSelectionListener, TableModelListener, CaretListener, MouseListener{

    /**
     * dlg is created in add() and serves only as the owner of the child dialogs; newdlg and
     * editdlg are rebuilt from scratch each time New or Edit is pressed.
     */
    private ThemeDialog dlg,newdlg,editdlg;
    private ThemeButton cancelNdlg,cancelNewdlg,cancelEditdlg;
    private ThemeButton okEd = null, okNw = null, nbt = null, ebt = null, dbt = null, okMain = null;
    /**
     * Each element is a Map read through the keys "name", "id" and "appuid"; the Edit OK and main
     * OK handlers remove elements from this list in place before passing it to the backend.
     */
    private List thirdPartyMap = null;
    private Border lineBorder = new LineBorder(Color.black, 1);
    private Border specialBorder1 = new CompoundBorder(lineBorder, new EmptyBorder(10,10,10,10));
    /**
     * Scale factors applied to the hard-coded pixel sizes below; for example, a spacer of 190
     * becomes (int)(190*widthFactor).
     */
    private static final double widthFactor = ComponentSizes.wdthFtr();
    private static final double heightFactor = ComponentSizes.hghtFtr();
    private  String[] columnNames = {"Status","IconName"};
    private ThemeTable tbl = null;
    /**
     * Model behind tbl, assigned in add(); all row inserts, replacements and removals go through
     * its data vector.
     */
    private DefaultTableModel y;
    /**
     * rowData holds one Vector per row in the form [Boolean status, String name]; the constructor
     * builds a fresh colData for each row.
     */
    private Vector colData=null, rowData=null, colName=null;
    /**
     * The New dialog's fields are created once and reused by every addNewdlg call; OK and Cancel
     * clear them so the next opening starts empty.
     */
    private  ThemeTextField appNameTextNw = new ThemeTextField(null), appUidTextNw = new ThemeTextField(null);
    private ButtonGroup bg = null;
    private ThemeCheckBox appCheckNw = new ThemeCheckBox(), contCheckNw = new ThemeCheckBox();
    private S60Theme S60temp = null;
    private ThemeTextField appNameTextEd = new ThemeTextField(null), appUidTextEd = new ThemeTextField(null) ;
    private ThemeCheckBox appCheckEd = new ThemeCheckBox(), contCheckEd = new ThemeCheckBox();
    private Map mp1 = null ,mp2 = null;
    private List cont = null, appl = null;
    private Map mp3 = null, mp4 = null;
    private Vector contextIconVector = null, applIconVector = null;
    /**
     * appNameStatus and appUidStatus track whether the New dialog's fields hold non-blank text,
     * and appNameSt and appUidSt do the same for the Edit dialog; each OK button is enabled only
     * while both of its flags are true.
     */
    private boolean appNameStatus = false, appUidStatus = false, appNameSt = false, appUidSt = false;
    /**
     * Names of rows removed with Delete; these stay pending and reach the backend only in the main
     * OK handler.
     */
    private Vector delStrings = null;
    /**
     * Holds the "id" of the entry being edited, set when Edit is pressed and used by the Edit OK
     * handler to find and remove the old map.
     */
    private String tmpStr = null;
    private Element iElement = null, fnlElement = null, statElement = null;
    private String imagePath = null;
    /**
     * local supplies the localized label and message texts; locale supplies property values such
     * as image paths.
     */
    private ResourceBundle local = ThemeAppBundle.getLocale();
    private ResourceBundle locale = ThemeAppBundle.getPropBundle();

     /**
      * The owner is the application's main frame; setCurrentS60 runs first, before the list is
      * fetched and any shown-status lookup is made.
      */
     public ThirdPartyIconsDialogController(){
        super(ThemeController.ThemeMainFrame);
        ThirdPartyIconsBackend.setCurrentS60();
        imagePath = locale.getString("THIRDPARTY_DEFAULT_IMAGE");
        delStrings = new Vector();
        thirdPartyMap = ThirdPartyIconsBackend.getThirdPartyIconsList();
        rowData = new Vector();
        colData = new Vector();
        colName = new Vector();
        colName.add(columnNames[0]);
        colName.add(columnNames[1]);
        // A null list leaves rowData empty, so the table starts with no rows.
        if( thirdPartyMap != null)
          {  for (int xyz = 0; xyz<thirdPartyMap.size(); xyz++)
        {
            Map mp = (Map)thirdPartyMap.get(xyz);
            colData = new Vector();
            // An entry whose name the backend reports as shown becomes the row [true, name]; any
            // other entry becomes [false, name].
            if(ThirdPartyIconsBackend.getShownStatusForElement((String)mp.get("name")) == true){
               colData.add(new Boolean(true));
            }
             else{
               colData.add(new Boolean(false));
            }
            colData.add(mp.get("name"));
            rowData.add(colData);
        }
 }
        // The context icon vector fetched next is what the New OK handler checks for duplicate
        // names.
        ThirdPartyIconsBackend.setApplRefereces();
        contextIconVector = ThirdPartyIconsBackend.getContextIconVector();
        setModal(true);
        // add() fills the content pane and pack() runs after it so the size fits that content;
        // this order also keeps the dialog non-displayable while add() calls setUndecorated, which
        // Swing allows only before a dialog becomes displayable.
        add();
        pack();
       

    }


    
    /**
     * Builds a new undecorated modal child dialog owned by dlg around the shared New fields and
     * check boxes, and returns it unshown. The caller makes it visible, and setVisible blocks
     * until the dialog is disposed.
     */
    public ThemeDialog addNewdlg(){
        newdlg = new ThemeDialog(dlg);
        newdlg.setModal(true);
        newdlg.setResizable(false);
        newdlg.setUndecorated(true);
        appCheckNw.addActionListener(this);
        contCheckNw.addActionListener(this);
        ThemePanel rtPanel = new ThemePanel();

        rtPanel.setBorder(new EmptyBorder(12,12,12,12));
        // This border replaces the empty border set on the line above.
        rtPanel.setBorder(FontAndColorChooser.getBorderForNewIcons());
        rtPanel.setLayout(new BoxLayout(rtPanel, BoxLayout.PAGE_AXIS));
        ThemePanel Npnl1 = new ThemePanel();
        Npnl1.setLayout(new GridLayout(2,2,20,20));
        Npnl1.setBorder(specialBorder1);
        rtPanel.add(Box.createRigidArea(new Dimension(0,10)));
        ThemeLabel appNameLab = new ThemeLabel(local.getString("THIRDPARTY_APP_NAME"));
        ThemeLabel appUidLab = new ThemeLabel(local.getString("THIRDPARTY_APP_UID"));
        new ThemeLabel(local.getString("THIRDPARTY_APP_CHECK"));
        new ThemeLabel(local.getString("THIRDPARTY_CNTXT_CHECK"));
        String imgPath =  locale.getString("IMAGE_CHECKOUT_OFF");
        appCheckNw.setIcon(new javax.swing.ImageIcon(imgPath));
        contCheckNw.setIcon(new javax.swing.ImageIcon(imgPath));
        String imgPath1 =  locale.getString("IMAGE_CHECKOUT_ON");
        contCheckNw.setSelectedIcon(new javax.swing.ImageIcon(imgPath1));
        appCheckNw.setSelectedIcon(new javax.swing.ImageIcon(imgPath1));
        appCheckNw.addMouseListener(this);
        contCheckNw.addMouseListener(this);
        appCheckNw.addActionListener(this);
        contCheckNw.addActionListener(this);
        appNameTextNw.addCaretListener(this);
        appUidTextNw.addCaretListener(this);

        // Setting the minimum, maximum and preferred size to the current preferred size fixes the
        // reported size, so typing no longer changes what the layout is told.
        appNameTextNw.setMinimumSize(new Dimension(appNameTextNw.getPreferredSize()));
        appNameTextNw.setMaximumSize(new Dimension(appNameTextNw.getPreferredSize()));
        appNameTextNw.setPreferredSize(new Dimension(appNameTextNw.getPreferredSize()));
        appUidTextNw.setMinimumSize(new Dimension(appUidTextNw.getPreferredSize()));
        appUidTextNw.setMaximumSize(new Dimension(appUidTextNw.getPreferredSize()));
        appUidTextNw.setPreferredSize(new Dimension(appUidTextNw.getPreferredSize()));
        Npnl1.add(appNameLab);
        Npnl1.add(appNameTextNw);
        Npnl1.add(appUidLab);
        Npnl1.add(appUidTextNw);
        rtPanel.add(Npnl1);
        ThemePanel Npnl2 = new ThemePanel();
        Npnl2.setLayout(new BoxLayout(Npnl2, BoxLayout.X_AXIS));
        // Scaled spacer that pushes OK and Cancel toward the right edge.
        Npnl2.add(Box.createRigidArea(new Dimension((int)(190*widthFactor),0)));
        okNw = new ThemeButton(local.getString("THIRDPARTY_OK"),true);
        okNw.addActionListener(this);
        // Starts disabled; caretUpdate enables it once both New fields hold non-blank text.
        okNw.setEnabled(false);
        cancelNewdlg = new ThemeButton(local.getString("THIRDPARTY_CANCEL"),true);
        cancelNewdlg.addActionListener(this);
        Npnl2.add(okNw);
        Npnl2.add(Box.createRigidArea(new Dimension((int)(8*widthFactor),0)));
        Npnl2.add(cancelNewdlg);
        Npnl2.setBorder(new EmptyBorder(10,0,0,0));
        rtPanel.add(Npnl2);
        newdlg.setContentPane(rtPanel);
        newdlg.pack();
        // On a 1280x1024 screen this gives x = (1280+160)/4 = 360 and y = 1024/3 = 341.
        int xOffset = ((int)ComponentSizes.srnWdth()+160)/4 ;
        int yOffset = (int)ComponentSizes.srnHght()/3;
        newdlg.setLocation(xOffset, yOffset);

    return newdlg;
    }
        /**
         * Mirrors addNewdlg for the Edit fields, which the Edit button handler has already filled.
         * Here the check boxes get no listeners and okEd is not disabled, unlike okNw; only caret
         * events on the two text fields change its state.
         */
        public ThemeDialog addEditdlg(){
        editdlg = new ThemeDialog(dlg);
        editdlg.setModal(true);
        editdlg.setResizable(false);
        editdlg.setUndecorated(true);

        ThemePanel rtPanel = new ThemePanel();

        rtPanel.setBorder(new EmptyBorder(12,12,12,12));
        rtPanel.setBorder(FontAndColorChooser.getBorderForEditIcons());

        rtPanel.setLayout(new BoxLayout(rtPanel, BoxLayout.PAGE_AXIS));
        ThemePanel Npnl1 = new ThemePanel();
        Npnl1.setLayout(new GridLayout(2,2,20,20));
        Npnl1.setBorder(specialBorder1);
        rtPanel.add(Box.createRigidArea(new Dimension(0,10)));
        ThemeLabel appNameLab = new ThemeLabel(local.getString("THIRDPARTY_APP_NAME"));
        ThemeLabel appUidLab = new ThemeLabel(local.getString("THIRDPARTY_APP_UID"));
        new ThemeLabel(local.getString("THIRDPARTY_APP_CHECK"));
        new ThemeLabel(local.getString("THIRDPARTY_CNTXT_CHECK"));
        String imgPath =  locale.getString("IMAGE_CHECKOUT_OFF");
        appCheckEd.setIcon(new javax.swing.ImageIcon(imgPath));
        contCheckEd.setIcon(new javax.swing.ImageIcon(imgPath));
        String imgPath1 =  locale.getString("IMAGE_CHECKOUT_ON");
        contCheckEd.setSelectedIcon(new javax.swing.ImageIcon(imgPath1));
        appCheckEd.setSelectedIcon(new javax.swing.ImageIcon(imgPath1));
        appNameTextEd.addCaretListener(this);
        appUidTextEd.addCaretListener(this);

        appNameTextEd.setMinimumSize(new Dimension(appNameTextEd.getPreferredSize()));
        appNameTextEd.setMaximumSize(new Dimension(appNameTextEd.getPreferredSize()));
        appNameTextEd.setPreferredSize(new Dimension(appNameTextEd.getPreferredSize()));
        appUidTextEd.setMinimumSize(new Dimension(appUidTextEd.getPreferredSize()));
        appUidTextEd.setMaximumSize(new Dimension(appUidTextEd.getPreferredSize()));
        appUidTextEd.setPreferredSize(new Dimension(appUidTextEd.getPreferredSize()));
        Npnl1.add(appNameLab);
        Npnl1.add(appNameTextEd);
        Npnl1.add(appUidLab);
        Npnl1.add(appUidTextEd);
        rtPanel.add(Npnl1);
        ThemePanel Npnl2 = new ThemePanel();
        Npnl2.setLayout(new BoxLayout(Npnl2, BoxLayout.X_AXIS));
        Npnl2.add(Box.createRigidArea(new Dimension((int)(190*widthFactor),0)));
        okEd = new ThemeButton(local.getString("THIRDPARTY_OK"),true);
        okEd.addActionListener(this);
        cancelEditdlg = new ThemeButton(local.getString("THIRDPARTY_CANCEL"),true);
        cancelEditdlg.addActionListener(this);
        Npnl2.add(okEd);
        Npnl2.add(Box.createRigidArea(new Dimension((int)(8*widthFactor),0)));
        Npnl2.add(cancelEditdlg);
        Npnl2.setBorder(new EmptyBorder(10,0,0,0));
        rtPanel.add(Npnl2);
        editdlg.setContentPane(rtPanel);
        editdlg.pack();
        int xOffset = ((int)ComponentSizes.srnWdth()+160)/4 ;
        int yOffset = (int)ComponentSizes.srnHght()/3;
        editdlg.setLocation(xOffset, yOffset);

        return editdlg;
    }
    /**
     * Lays out this dialog's own content: a table row, a New/Edit/Delete row and an OK/Cancel row,
     * stacked vertically. It also creates dlg as a separate modal dialog and returns it.
     * setResizable and setUndecorated apply to this dialog, not to dlg.
     */
    public ThemeDialog add(){
    dlg = new ThemeDialog(this);
    dlg.setModal(true);
    setResizable(false);
    setUndecorated(true);

    ThemePanel pnl = new ThemePanel();
    ThemePanel pnl1 = new ThemePanel();
    ThemePanel pnl2 = new ThemePanel();
    ThemePanel pnl3 = new ThemePanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.PAGE_AXIS));
    pnl.setBorder(new EmptyBorder(12,12,12,12));

    // Table panel
    pnl1.setLayout(new BoxLayout(pnl1, BoxLayout.X_AXIS));
    pnl2.setLayout(new BoxLayout(pnl2, BoxLayout.X_AXIS));
    pnl3.setLayout(new BoxLayout(pnl3, BoxLayout.X_AXIS));
    // MyTable uses rowData and colName as its rows and column names.
    MyTable t1 = new MyTable(rowData, colName);
    tbl = new ThemeTable(t1);
    // The name column gets a renderer that draws a green border on selected cells.
    tbl.getColumn(tbl.getColumnName(1)).setCellRenderer(new pavanCellRendrer());
    y = (DefaultTableModel)tbl.getModel();
    tbl.setBackground(Color.white);
    // Selection changes drive valueChanged, which enables and disables Edit and Delete.
    tbl.getSelectionModel().addListSelectionListener(this);
    tbl.setRowHeight(40);
    tbl.setRowMargin(2);
    tbl.getTableHeader().setReorderingAllowed(false);
    tbl.getTableHeader().setResizingAllowed(false);
    tbl.setShowGrid(false);
    Debug.out();
    ThemeScrollPane scrlPane = new ThemeScrollPane(tbl);
    // At both scale factors 1.0 the table viewport asks for 350x400 pixels.
    scrlPane.setPreferredSize(new Dimension((int)(widthFactor*350),(int)(heightFactor*400)));

    scrlPane.getViewport().setBackground(Color.white);

    // Add the scroll pane to this panel.
    pnl1.add(scrlPane);
    // Pinning pnl1 to its preferred size stops the vertical BoxLayout from stretching the table
    // area.
    pnl1.setMaximumSize(pnl1.getPreferredSize());
    pnl1.setPreferredSize(pnl1.getPreferredSize());
    pnl1.setMinimumSize(pnl1.getPreferredSize());
    pnl1.setBorder(new EmptyBorder(10,0,10,0));
    pnl.add(pnl1);


    // Buttons
    nbt = new ThemeButton(local.getString("THIRDPARTY_NEW"),true);
    ebt = new ThemeButton(local.getString("THIRDPARTY_EDIT"),true);
    dbt = new ThemeButton(local.getString("THIRDPARTY_DELETE"),true);
    // Edit and Delete stay disabled until valueChanged sees a selection.
    ebt.setEnabled(false);
    dbt.setEnabled(false);
    nbt.addActionListener(this);
    ebt.addActionListener(this);
    dbt.addActionListener(this);

    pnl2.add(nbt);
    pnl2.add(Box.createRigidArea(new Dimension((int)(36*widthFactor),0)));
    pnl2.add(ebt);
    pnl2.add(Box.createRigidArea(new Dimension((int)(36*widthFactor),0)));
    pnl2.add(dbt);
    pnl2.setBorder(new EmptyBorder(0,0,10,0));

    pnl.add(pnl2);

    cancelNdlg = new ThemeButton(local.getString("THIRDPARTY_CANCEL"),true);
    okMain = new ThemeButton(local.getString("THIRDPARTY_OK"),true);
    okMain.addActionListener(this);
    pnl3.add(Box.createRigidArea(new Dimension((int)(280*widthFactor),0)));
    pnl3.add(okMain);
    pnl3.add(Box.createRigidArea(new Dimension((int)(10*widthFactor),0)));
    pnl3.add(cancelNdlg);
    cancelNdlg.addActionListener(this);
    pnl.add(pnl3);
    // This border replaces the empty border set on pnl earlier in this method.
    pnl.setBorder(FontAndColorChooser.getBorderForThirdPartyIcons());

    setContentPane(pnl);

        // On a 1280x1024 screen the dialog is placed at (320, 204).
        int xOffset = (int)ComponentSizes.srnWdth()/4 ;
        int yOffset = (int)ComponentSizes.srnHght()/5;
    setLocation(xOffset, yOffset);
    
    return dlg;

    }


    /**
     * Delete is enabled for any non-empty selection, while Edit needs exactly one selected row;
     * for example, selecting three rows enables Delete and disables Edit.
     */
    public void valueChanged(ListSelectionEvent e)
        {
            if(tbl.getSelectionModel().isSelectionEmpty()){

                ebt.setEnabled(false);
                dbt.setEnabled(false);
            }
            else{
                dbt.setEnabled(true);

            }
            if(tbl.getSelectedRows().length == 1)
            {
              ebt.setEnabled(true);
            }
            else
            {
                ebt.setEnabled(false);
            }
        }
    /**
     * Returns early while dbt is still null, that is, before add() has created the buttons;
     * otherwise Delete is disabled whenever the table has no rows.
     */
    public void tableChanged(TableModelEvent tme)
    {
        if(dbt == null)
        {
            return;
        }
        if(tbl.getRowCount() == 0)
        {
            dbt.setEnabled(false);
        }
        else
            dbt.setEnabled(true);

    }
    /**
     * Takes each column's class from the value in row 0, so the Boolean status column uses
     * JTable's default check-box renderer and editor. Only the status column is editable; the name
     * column is read-only.
     */
    class MyTable extends DefaultTableModel
    {
        public MyTable(Vector v1, Vector v2){
        super(v1, v2);
        }

        public Class getColumnClass(int col){
        return getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int col)
        {
                if(col == 1)
                {
                        return false;
                }
                return true;
        }
    }
    /**
     * Branches on the event source, one branch per button or check box; each branch is commented
     * below.
     */
    public void actionPerformed(ActionEvent ae){

        if(ae.getSource().equals(nbt)){
           // The child dialog is rebuilt on every click and is modal, so setVisible blocks until
           // OK succeeds or Cancel disposes it.
           newdlg = addNewdlg();
        contCheckNw.setSelected(false);
       newdlg.setVisible(true);
        }
         else if(ae.getSource().equals(okNw)){

             String uid = appUidTextNw.getText();

            // An empty UID skips the check. Otherwise the text must start with "0x" in any case,
            // and the rest must parse as a hex long. "0x1A2B" passes; "1A2B" fails the prefix
            // test; "0xZZ" and a bare "0x" fail the parse; "0xFFFFFFFFFFFFFFFF" fails because it
            // overflows a long. Math.min keeps substring in range for one-character input such as
            // "7".
            if(uid!=null && !uid.equalsIgnoreCase(""))
            {
                boolean pref = uid.length() >= 2 && uid.substring(0,2).equalsIgnoreCase("0x");
                boolean validHex = true;
                String hvp = "";
                try
                {
                    hvp = uid.substring(Math.min(2, uid.length()));
                    Long.parseLong(hvp,16);
                }
                catch(NumberFormatException nfe)
                {
                    validHex = false;
                    Debug.out(hvp +" is not a correct Hex number");
                }
                 if(!pref || !validHex)
                {

                ThemeOptionPane.showMessageDialog(this,local.getString("PLEASE_ENTER_HEXDECIMAL"), 
                        local.getString("THIRDPARTY_NEW_DIALOG"),ThemeOptionPane.INFORMATION_MESSAGE);
                    // On a bad UID the field is cleared and refocused, and the return leaves the
                    // New dialog open with the name still filled in.
                    appUidTextNw.setText("");
                 appUidTextNw.requestFocus();
                 appUidTextNw.setCaretPosition(0);
                 this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
                }
            }
            // The name is compared exactly as typed, without the "_cxt" suffix; on a match a
            // message is shown and the dialog stays open.
            if(contextIconVector.contains(appNameTextNw.getText())){
                ThemeOptionPane.showMessageDialog(this,"                      This ID already Exists", local.getString("THIRDPARTY_NEW_DIALOG"),ThemeOptionPane.INFORMATION_MESSAGE);
            }
            else{
                Vector sp1 = new Vector();
            try{
            // The backend call happens at once, not at the main OK; if it throws, the stack trace
            // is printed and the row is still added.
            ThirdPartyIconsBackend.createContextElement(appNameTextNw.getText(), appUidTextNw.getText(), thirdPartyMap);
            }
            catch(Exception f){
                f.printStackTrace();
            }
            sp1.add(new Boolean(false));
            // New rows start unchecked and get the "_cxt" suffix; for example, "Camera" becomes
            // the row [false, "Camera_cxt"].
            sp1.add(appNameTextNw.getText()+"_cxt");
            y.addRow(sp1);

            appNameTextNw.setText("");
            appUidTextNw.setText("");
            contCheckNw.setSelected(false);
            appCheckNw.setSelected(false);

            newdlg.dispose();
            }
             
        }
        else if(ae.getSource().equals(cancelNdlg))
        {
          // Closes the main dialog with no backend calls, so pending deletions and status changes
          // are dropped; entries already created or edited have been sent to the backend by their
          // own OK handlers.
          this.dispose();

        }
        else if(ae.getSource().equals(cancelNewdlg)){

            // Clearing the shared fields and check boxes makes the next New dialog open empty.
            appNameTextNw.setText("");
            appUidTextNw.setText("");
            appCheckNw.setSelected(false);
            contCheckNw.setSelected(false);
            newdlg.dispose();
        }
        else if(ae.getSource().equals(cancelEditdlg))
     {
            editdlg.dispose();

        }

        else if(ae.getSource().equals(ebt)){
           // Edit is enabled only for a single selected row, so this is the row being edited.
           int rv2 = tbl.getSelectedRow();

           Vector sp3 = y.getDataVector().elementAt(rv2);
           for(int nz = 0; nz<thirdPartyMap.size(); nz++)
            {
              mp1 = (Map)thirdPartyMap.get(nz);
              Debug.out("Edit Map"+mp1);
              // Finds the map whose "name" equals the row's name, remembers its id and fills the
              // UID field from "appuid".
              if(mp1.get("name").equals(sp3.get(1)))
              {
                  tmpStr =(String)mp1.get("id");
                  appUidTextEd.setText((String)mp1.get("appuid"));
                  // Entries whose component is "Context Pane Icons" are treated as context icons
                  // and have "_cxt" stripped, for example "Camera_cxt" becomes "Camera"; all other
                  // entries have "_lst" stripped.
                  if(ThirdPartyIconsBackend.getComponentName((String)mp1.get("id")).equals("Context Pane Icons")){
                      contCheckEd.setSelected(true);
                      appCheckEd.setSelected(false);
                     String tempNm = (String)sp3.get(1);
                     String editNm = tempNm.substring(0, tempNm.indexOf("_cxt"));
                    appNameTextEd.setText(editNm);
                  }
                  else{
                      appCheckEd.setSelected(true);
                      contCheckEd.setSelected(false);
                      String tempNm = (String)sp3.get(1);
                     String editNm = tempNm.substring(0, tempNm.indexOf("_lst"));
                     appNameTextEd.setText(editNm);

                  }

               }
            }
           // The type check boxes are disabled, so an edit keeps the entry's existing type.
           contCheckEd.setEnabled(false);
           appCheckEd.setEnabled(false);
           editdlg = addEditdlg();


            editdlg.setVisible(true);
        }

   else if(ae.getSource().equals(dbt)){
            // The selected row vectors are collected before any removal, so removing one row
            // cannot shift the indices of the others still to be read.
            Vector rv = new Vector();
            int aRow[] = tbl.getSelectedRows();
            for(int i = 0; i<aRow.length; i++)
            {
                rv.add(y.getDataVector().elementAt(aRow[i]));
            }
            for(int i =0; i<rv.size(); i++)
            {
                // Each removed name is queued in delStrings for the main OK handler.
                delStrings.add(((Vector)rv.get(i)).get(1).toString());
                y.getDataVector().remove(rv.get(i));

            }
            // Fires one deletion event covering the first to the last selected index; selecting
            // rows 2 and 5 fires the range 2..5.
            y.fireTableRowsDeleted(aRow[0],aRow[aRow.length-1]);
        }
        
        else if(ae.getSource().equals(okEd)){

            // Uses the same UID rules as the New OK handler, with the Edit dialog's title on the
            // message.
            String uid = appUidTextEd.getText();

            if(uid!=null && !uid.equalsIgnoreCase(""))
            {
                boolean pref = uid.length() >= 2 && uid.substring(0,2).equalsIgnoreCase("0x");
                boolean validHex = true;
                String hvp = "";
                try
                {
                    hvp = uid.substring(Math.min(2, uid.length()));
                    Long.parseLong(hvp,16);
                }
                catch(NumberFormatException nfe)
                {
                    validHex = false;
                    Debug.out(hvp +" is not a correct Hex number");
                }
                 if(!pref || !validHex)
                {
                ThemeOptionPane.showMessageDialog(this,local.getString("PLEASE_ENTER_HEXDECIMAL"),
                        local.getString("THIRDPARTY_EDIT_DIALOG"),ThemeOptionPane.INFORMATION_MESSAGE);

                    appUidTextEd.setText("");
                 appUidTextEd.requestFocus();
                 appUidTextEd.setCaretPosition(0);
                 this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
                }
            }
             int rv = tbl.getSelectedRow();
             Vector sp2= new Vector();

             String tempSt = new String();
             // The rebuilt row starts with status false, and the name gets its suffix back from
             // whichever type check box is selected.
             sp2.add(new Boolean(false));

             if(appCheckEd.isSelected()){
                 tempSt = appNameTextEd.getText()+"_lst";
                 sp2.add(tempSt);
             }
             else if(contCheckEd.isSelected()){
                 tempSt = appNameTextEd.getText()+"_cxt";
                 sp2.add(tempSt);
             }

             // Removes the first map whose id matches the one saved when Edit was pressed.
             for(int j =0; j<thirdPartyMap.size(); j++)
            {
                  mp4 = (Map)thirdPartyMap.get(j);
                  if(mp4.get("id").equals(tmpStr))
                  {
                     thirdPartyMap.remove(j);
                     break;

                  }
            }
             // The old name is read from the row before the row is replaced below; the backend
             // gets that old name along with the new suffixed name, the UID and the trimmed list.
             ThirdPartyIconsBackend.setElementStatusFalse((String)y.getDataVector().elementAt(rv).get(1));
             ThirdPartyIconsBackend.createEditedNewElement((String)y.getDataVector().elementAt(rv).get(1), tempSt, appUidTextEd.getText(), thirdPartyMap);
            // The row is replaced at the same index, so the table order stays the same.
            y.getDataVector().remove(rv);
            y.getDataVector().insertElementAt(sp2, rv);
            y.fireTableRowsUpdated(0, tbl.getRowCount());
            editdlg.dispose();
        }
        else if(ae.getSource().equals(okMain)){

          // For each pending deletion, the backend status is set to false and maps with that name
          // are removed from the list.
          for(int k =0; k<delStrings.size(); k++)
          {

              ThirdPartyIconsBackend.setElementStatusFalse((String)delStrings.get(k));
              for(int w = 0; w<thirdPartyMap.size(); w++)
              {
                  mp2 = (Map)thirdPartyMap.get(w);
                  if(mp2.get("name").equals((String)delStrings.get(k)))
                  {
                      thirdPartyMap.remove(w);
                  }
              }

          }
          // The backend gets every current row, including status values the user toggled in the
          // table, together with the map list; the XML is written and then the dialog closes.
          ThirdPartyIconsBackend.setFinalSelectionElements(getTableData(), thirdPartyMap);
          ThirdPartyIconsBackend.writeThirdPartyXmlFromS60();
          this.dispose();



        }
        else if(ae.getSource().equals(appCheckNw)){
            // Enables the New OK button when the application check box fires and the UID field
            // holds non-blank text.
            if(appNameTextNw.getText()!= null && appUidTextNw.getText().trim().length()!=0){
            okNw.setEnabled(true);
            }


        }
      
    }
    /**
     * Returns the model's row vectors in table order, each in the form [Boolean status, String
     * name].
     */
    public List getTableData(){

        List colList = new ArrayList();
        for(int p =0; p<((DefaultTableModel)tbl.getModel()).getRowCount(); p++)
        {
            colList.add(y.getDataVector().elementAt(p));
            Debug.out();
        }
        return colList;
    }

    /**
     * For the New fields, each event updates only its own field's flag, then OK is recomputed from
     * both flags. For example, name "Cam" with an empty UID leaves OK disabled, and typing "0x1"
     * into the UID then enables it.
     */
    public void caretUpdate(CaretEvent ce){
        if(ce.getSource().equals(appNameTextNw)){
            if(appNameTextNw.getText().trim().length()!=0){
               appNameStatus = true;
            }
            else{
                appNameStatus = false;
            }
                if(appNameStatus == true && appUidStatus == true){
            okNw.setEnabled(true);
            }
            else{
               okNw.setEnabled(false);
            }
        }
        else if(ce.getSource().equals(appUidTextNw)){
             if(appUidTextNw.getText().trim().length()!=0){
               appUidStatus = true;
              }
            else{
                  appUidStatus = false;
                 }

           if(appNameStatus == true && appUidStatus == true){
            okNw.setEnabled(true);
            }
            else{
               okNw.setEnabled(false);
            }

        }
        // For the Edit fields, when both fields hold text an event on either one also sets the
        // other field's flag, so okEd can enable without waiting for a caret event from the other
        // field.
        if(ce.getSource().equals(appNameTextEd)){
             if(appNameTextEd.getText().trim().length()!=0 && appUidTextEd.getText().trim().length()!=0){
                 appUidSt = true;
             }
                if(appNameTextEd.getText().trim().length()!=0){
                   appNameSt = true;
                }
                else{
                    appNameSt = false;
                }
                if(appNameSt == true && appUidSt == true){
                   okEd.setEnabled(true);
                }
                else{
                   okEd.setEnabled(false);
                }
        }
        else if(ce.getSource().equals(appUidTextEd)){
             if(appNameTextEd.getText().trim().length()!=0 && appUidTextEd.getText().trim().length()!=0){
                 appNameSt = true;
             }
                if(appUidTextEd.getText().trim().length()!=0){
                   appUidSt = true;
                }
                else{
                    appUidSt = false;
                }
                if(appNameSt == true && appUidSt == true){
                   okEd.setEnabled(true);
                }
                else{
                   okEd.setEnabled(false);
                }

        }

    }

    /**
     * DefaultTableCellRenderer resets the border on each call, so the green border appears only on
     * cells that are selected in the current paint.
     */
    class pavanCellRendrer extends DefaultTableCellRenderer
    {
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
    {

    super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    if (isSelected)
    {
        setBorder(BorderFactory.createLineBorder(Color.green, 2));

    }

    return this;
    }
}

    /**
     * Can only disable the New OK button, when neither type check box is selected or the name is
     * blank; re-enabling is left to caretUpdate and to the application check box's action.
     */
    public void mouseClicked(MouseEvent me){
        if(me.getSource().equals(appCheckNw)){
            if((!appCheckNw.isSelected() && !contCheckNw.isSelected()) || appNameTextNw.getText().trim().length()==0){
                okNw.setEnabled(false);
            }
            Debug.out("applicatin check Clicked");
        }
        else if(me.getSource().equals(contCheckNw)){

            if((!appCheckNw.isSelected() && !contCheckNw.isSelected()) || appNameTextNw.getText().trim().length()==0){
                okNw.setEnabled(false);
            }
             Debug.out("context check Clicked");
        }
    }
    /**
     * The remaining MouseListener methods are required by the interface and do nothing.
     */
    public void mouseEntered(MouseEvent me){
        

    }
    public void mouseExited(MouseEvent me){
       
    }
    public void mousePressed(MouseEvent me){

    }
    public void mouseReleased(MouseEvent me){

    }


}
