/*
 * Shows a modal, undecorated dialog that lists the selected theme's line settings in a two-column
 * table, where each row's choice is edited through a combo box. createUI loads the data from
 * LineDialogBackend.getLineData, and both cells of a row hold the same ColorData object. The combo
 * editor writes a new choice into that object and enables OK on a mouse press. OK then writes
 * every row's choice back through LineDialogBackend.setLineData, while Cancel closes the dialog
 * without saving.
 */
package com.nokia.themeapp.dialogs.lines;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * LineDialogController.java
 * This is the Dialog Controller of Lines Dialog
 */
public class LineDialogController extends ThemeDialog implements ActionListener {

    private JTable tbl = null;
    private Vector rowData = null;
    private Vector colData = null;
    private Vector colName = null;
    private Vector dataVectors = null;
    private LineTableModel model;
    public ThemeButton okMain = null;
    private ThemeButton cancelNdlg;
    private ResourceBundle local = ThemeAppBundle.getLocale();
    private String[] myCols = {local.getString("ELEMENT"), local.getString("PROPERTY")};
    /**
     * Scale factors applied to the fixed pixel sizes below so the layout follows ComponentSizes.
     */
    private static final double widthFactor = ComponentSizes.wdthFtr(), heightFactor = ComponentSizes.hghtFtr();
    private TableColumn col;
    /**
     * Reused inside createUI to hold each entry's choice array.
     */
    String[] values = null;
    private Map mp = new HashMap();

    public LineDialogController() {
        super(ThemeController.ThemeMainFrame);
        setModal(true);
        // createUI must run before pack so that pack can size the dialog to the finished content.
        createUI();
        pack();
    }

    /**
     * Does all the UI design of the dialog.
     */
    private void createUI() {

        setResizable(false);
        setUndecorated(true);
        final ThemePanel mainPanel = new ThemePanel();
        final ThemePanel topPanel = new ThemePanel();
        final ThemePanel btnPanel = new ThemePanel();

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));


        model = new LineTableModel();
        tbl = new JTable(model);
        model.addColumn(myCols[0]);
        model.addColumn(myCols[1]);
        col = tbl.getColumnModel().getColumn(1);
        // Only the second column gets the combo editor; the model also refuses edits to column 0.
        col.setCellEditor(new MyComboBoxEditor());

        // Each map entry is a Vector holding the selected value at 0, the choices at 1 and the
        // display name at 2. Entries come in HashMap order, so the row order is not fixed.
        HashMap linevec = LineDialogBackend.getLineData();
        Iterator itrkeys = linevec.keySet().iterator();
        String key = "";
        Vector value = null;
        ColorData cd = null;
        Vector data = null;
        while (itrkeys.hasNext()) {
            key = itrkeys.next().toString();
            value = (Vector) linevec.get(key);
            values = (String[]) value.get(1);

            if (values != null) {
                cd = new ColorData((String) value.get(2), values, (String) value.get(0), key);
                data = new Vector();
                data.add(cd);
                // The same ColorData goes in both cells, so a choice made in column 1 is also seen
                // when getTableData reads column 0.
                data.add(cd);
                model.addRow(data);
            }
        }
        tbl.getColumn(tbl.getColumnName(0)).setCellRenderer(new LineTableCellRenderer());
        tbl.getColumn(tbl.getColumnName(1)).setCellRenderer(new LineTableCellRenderer());
        tbl.setBackground(Color.white);
        tbl.setRowMargin(2);
        tbl.getTableHeader().setReorderingAllowed(false);
        tbl.setShowGrid(false);

        final ThemeScrollPane sp = new ThemeScrollPane(tbl);
        // For example, a width factor of 1.5 gives a 285-pixel-wide view.
        sp.setPreferredSize(new Dimension((int) (widthFactor * 190), (int) (heightFactor * 200)));
        sp.getViewport().setBackground(Color.white);
        topPanel.add(sp);
        // Setting the max, preferred and min size to the preferred size keeps the BoxLayout from
        // stretching or shrinking the table area.
        topPanel.setMaximumSize(topPanel.getPreferredSize());
        topPanel.setPreferredSize(topPanel.getPreferredSize());
        topPanel.setMinimumSize(topPanel.getPreferredSize());
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.add(topPanel);

        cancelNdlg = new ThemeButton(local.getString("PROPERTY_CANCEL"), true);
        okMain = new ThemeButton(local.getString("PROPERTY_OK"), true);
        // OK stays disabled until the user presses the mouse on a combo box in the table.
        okMain.setEnabled(false);
        cancelNdlg.addActionListener(this);
        okMain.addActionListener(this);
        btnPanel.add(Box.createRigidArea(new Dimension((int) (widthFactor * 125), 0)));
        btnPanel.add(okMain);
        btnPanel.add(Box.createRigidArea(new Dimension((int) (widthFactor * 5), 0)));
        btnPanel.add(cancelNdlg);

        mainPanel.add(btnPanel);
        mainPanel.setBorder(FontAndColorChooser.getBorderForLines());
        setContentPane(mainPanel);
        setLocation((int) ComponentSizes.srnWdth() / 3, (int) ComponentSizes.srnHght() / 3);
    }

    /**
     * Close dialog on Cancel. Use the set New values on OK.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(cancelNdlg)) {
            dispose();
        } else if (e.getSource().equals(okMain)) {
            // Settings are written only on OK; on Cancel the choices held in this dialog's
            // ColorData objects never reach the skin settings.
            getTableData();
            dispose();
        }
    }

    /**
     * MyComboBoxEditor class creates the combo box which is added to Table's
     * second column
     */
    public class MyComboBoxEditor extends DefaultCellEditor implements ItemListener {

        private int selRow;
        private ThemeComboBox c;
        ColorData cd;

        public MyComboBoxEditor() {
            super(new ThemeComboBox());
        }

        /**
         * Over Riding this method to provide cell editor with user supplied
         * combo box
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // A fresh combo is built for each edit from the cell's ColorData, and selRow and cd
            // are replaced so the item listener writes to the row now being edited.
            cd = null;
            selRow = row;
            if (value instanceof ColorData) {
                cd = (ColorData) value;
                c = LineTableCellRenderer.getComponentR(cd);
                // The listener is added after getComponentR has already set the current selection,
                // so that preselection does not call itemStateChanged.
                c.addItemListener(this);
                c.setMaximumRowCount(4);
                c.addMouseListener(new MouseListener() {

                    public void mouseClicked(MouseEvent e) {
                    }

                    public void mousePressed(MouseEvent e) {
                        // Any press on the combo counts as a change, even if the user keeps the
                        // same choice.
                        okMain.setEnabled(true);
                    }

                    public void mouseReleased(MouseEvent e) {
                    }

                    public void mouseEntered(MouseEvent e) {
                    }

                    public void mouseExited(MouseEvent e) {
                    }
                });
                return c;
            } else {
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        }

        /**
         * Stores the newly selected combo box item in the edited cell's data
         */
        public void itemStateChanged(ItemEvent e) {
            // Only the SELECTED half of a change is handled; the DESELECTED event for the old item
            // is ignored.
            if (e.getStateChange() == ItemEvent.SELECTED && cd != null) {
                String colorText = (String) ((ThemeComboBox) e.getSource()).getSelectedItem();
                cd.setSelectedValue(colorText);
            }
        }
    }

    /**
     * Writes the selected values of the Table to the skin settings through
     * LineDialogBackend; the returned list is empty
     */
    public List getTableData() {
        List dataList = new ArrayList();
        int totRow = tbl.getRowCount();
        int totCol = tbl.getColumnCount();
        // For each row, reads the ColorData from column 0 and stores its trimmed selected value
        // under its id, with one setLineData call per row.
        for (int i = 0; i < ((DefaultTableModel) tbl.getModel()).getRowCount(); i++) {
            System.out.print("    row " + i + ":");
            for (int j = 0; j < 1; j++) {
                System.out.print("    Col " + j + ":");
                ColorData cdForSet = (ColorData) tbl.getValueAt(i, j);
                String setStr = cdForSet.getSelectedValue();
                String id = cdForSet.getId();
                LineDialogBackend.setLineData(id, setStr.trim());
                Debug.out("123Selected Value " + setStr.trim());
                Debug.out("456 Name " + id);
            }
            Debug.out();
        }
        return dataList;
    }
}
