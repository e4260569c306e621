/*
 * Edits a list of 2D points through a Swing panel, which holds a list of "x,y" entries, X and Y
 * fields with add and delete buttons, and a custom preview component that receives the points and
 * repaints when they change. Points travel as one string of "x,y" pairs joined by ':' and ended by
 * ';'. The map holds them as numbers scaled by 65535, while the list and the preview hold them
 * divided by 65535 and rounded up to two places. getUI must run before any editing, because it
 * creates the list, the fields and the preview that the handlers use. The add button, the delete
 * button and the Delete key each change the list and the preview, pass the new points through
 * setUiMap, drop the DEFAULT entry and recompute the preview's bounds. getUiMap converts the
 * preview's points back to the scaled form under "p".
 */
package com.nokia.themeapp.morphing.valuemodels;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.morphing.AnimationConstants;
import com.nokia.themeapp.morphing.AnimationFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Acts as the action listener for both buttons and both text fields, the focus listener for the
 * fields and the key listener for the list. The focus callbacks, keyTyped and keyReleased are
 * empty.
 */
public class RapidRise2DValueModelUI implements ValueModelUI, FocusListener, ActionListener, KeyListener {

    /**
     * Working map returned by getUiMap and filled by setUiMap and setDefaultMap. Under "p" it
     * holds the point string: divided after getUI or setUiMap, scaled after getUiMap.
     */
    HashMap param = new HashMap();
    /**
     * X coordinate field; jTextField3 is the Y field.
     */
    private JTextField jTextField2;
    private JButton jButton2;//add Button
    /**
     * Shows one "x,y" entry per point in divided form, in the same order as the pairs in the
     * preview's point string, which the add handler relies on when it uses one index for both.
     */
    private JList jList1;
    private JTextField jTextField3;
    /**
     * Delete button.
     */
    private JButton jButton4;
    /**
     * Preview holding the points in divided form; it stays null until getUI runs, and getUiMap and
     * setUiMap check for that.
     */
    private customComponent6 customComponent;
    /**
     * Last map passed to setDefaultMap; its String values fill keys that param lacks.
     */
    HashMap defaultMap = new HashMap();
    /**
     * Taken from the "LAYOUT" entry of a map passed to setUiMap and null until then; setFactor
     * skips its layout division while it is null.
     */
    Layout layout = null;

    /**
     * Builds a new panel on each call and reassigns the list, fields, buttons and preview, so the
     * handlers act on the most recent panel. The X/Y entry panel, the button column and the
     * scrolling point list are added in that order along row 3, and the preview goes at column 4,
     * spanning three columns and five rows.
     */
    public JPanel getUI() {
        JPanel myPanel = new JPanel();
        myPanel.setLayout(new GridBagLayout());
        GridBagConstraints consjButton5 = new GridBagConstraints();
        JLabel jLabel4 = new JLabel();
        jLabel4.setText(ThemeAppBundle.getLocale().getString("POLY_POINTS"));
        GridBagConstraints consjLabel4 = new GridBagConstraints();
        consjLabel4.gridx = 2;
        consjLabel4.gridy = 1;

        consjLabel4.insets = new java.awt.Insets(3, 8, 3, 0);
        consjLabel4.anchor = GridBagConstraints.NORTHWEST;
        myPanel.add(jLabel4, consjLabel4);
        jList1 = new JList();
        JScrollPane scrlPn = new JScrollPane();
        scrlPn.setViewportView(jList1);
        GridBagConstraints consjList1 = new GridBagConstraints();
        consjList1.gridx = 0;
        consjList1.gridy = 0;
        consjList1.weighty = 1.0;
        consjList1.weightx = 1.0;

        AnimationFactory.getFlavorModel(AnimationConstants.POLYLINE2D_VALUE_MODEL).getOutputParams(AnimationConstants.ATTR_POINT);
        String x;
        // Needs a String under ATTR_POINT; a missing entry makes new String(x) below throw
        // NullPointerException. On the first call customComponent is still null, so getUiMap
        // returns param without converting it.
        x = (String) getUiMap().get(AnimationConstants.ATTR_POINT);
        DefaultListModel dlm = new DefaultListModel();

        int flag = 0;
        String sPoints = new String(x);
        String elementName = "";
        String strToTranslate = "";
        // points are "x,y" pairs separated by ':' and terminated by ';', stored scaled by 65535
        while (sPoints.indexOf(';') != -1) {

            elementName = "";
            // With no ':' left, the rest is the last pair: dropping the final character removes
            // the ';', and with a single ';' the loop then ends after this pair.
            if (sPoints.indexOf(':') == -1) {
                sPoints = sPoints.substring(0, sPoints.length() - 1);
                elementName = sPoints;
            } else {
                // Otherwise the text before the first ':' is the pair, and the remainder still
                // ends with ';'.
                elementName = sPoints.substring(0, sPoints.indexOf(':'));
                sPoints = sPoints.substring(sPoints.indexOf(':') + 1, sPoints.length());
            }
            String ix = elementName.substring(0, elementName.indexOf(','));
            String iy = elementName.substring(elementName.indexOf(',') + 1, elementName.length());
            float cx = Float.parseFloat(ix);
            float cy = Float.parseFloat(iy);
            // Example: "32767,65535" gives 32767/65535 ≈ 0.49999 and 1.0; round turns these into
            // 0.5 and 1.0, listed as "0.5,1.0".
            cx = cx / 65535;
            cy = cy / 65535;
            cx = round(cx, 2);
            cy = round(cy, 2);
            dlm.addElement((new Float(cx)).toString() + ',' + (new Float(cy)).toString());

            // Reference comparison: only the last-pair branch assigns sPoints itself to
            // elementName, so the last pair gets ';' and every other pair gets ':'.
            if (elementName == sPoints) {
                strToTranslate = strToTranslate + (new Float(cx)).toString() + ',' + (new Float(cy)).toString() + ';';
            } else {
                strToTranslate = strToTranslate + (new Float(cx)).toString() + ',' + (new Float(cy)).toString() + ':';
            }


        }
        // Stores the divided form under "p"; getUiMap replaces it with the scaled form once the
        // preview exists.
        param.put("p", strToTranslate);
        jList1.setModel(dlm);
        jList1.updateUI();

        GridBagConstraints consjPanel2 = new GridBagConstraints();
        consjPanel2.gridx = 0;
        consjPanel2.gridy = 3;
        consjPanel2.gridwidth = 1;
        consjPanel2.gridheight = 1;
        consjPanel2.fill = GridBagConstraints.VERTICAL;
        consjPanel2.insets = new java.awt.Insets(3, 3, 3, 0);
        consjPanel2.anchor = GridBagConstraints.NORTHWEST;
        consjPanel2.weighty = 1.0;
        // Selects the first entry, if there is one, so delete has a target right away.
        jList1.setSelectedIndex(0);
        jList1.addKeyListener(this);
        scrlPn.setPreferredSize(new Dimension(90, 80));



        // p01 holds the X and Y labels and fields; it is placed at column 0 of row 3 here and
        // filled further below.
        JPanel p01 = new JPanel();
        myPanel.add(p01, consjPanel2);
        JPanel p02 = new JPanel();
        p02.setPreferredSize(new Dimension(32, 40));
        // Button column, with add stacked above delete.
        p02.setLayout(new BoxLayout(p02, BoxLayout.Y_AXIS));

        jButton2 = new JButton();
        jButton2.setText(ThemeAppBundle.getLocale().getString("POLY_ADD_BUTTON_CAPTION"));
        jButton2.setBorder(com.nokia.themeapp.general.RolloverBorder.createEmptyBorder());
        p02.add(jButton2);
        jButton2.addActionListener(this);

        jButton4 = new JButton();
        jButton4.setText(ThemeAppBundle.getLocale().getString("POLY_DEL_BUTTON_CAPTION"));
        jButton4.setBorder(com.nokia.themeapp.general.RolloverBorder.createEmptyBorder());
        // Delete takes the add button's maximum size as its minimum, maximum and preferred size,
        // so both buttons are the same size in the column.
        jButton4.setMaximumSize(jButton2.getMaximumSize());
        jButton4.setMinimumSize(jButton2.getMaximumSize());
        jButton4.setPreferredSize(jButton2.getMaximumSize());


        jButton4.addActionListener(this);
        p02.add(jButton4);
        GridBagConstraints consjButton3 = new GridBagConstraints();
        // gridx stays RELATIVE, so the button column follows p01 in row 3.
        consjButton3.gridy = 3;
        consjButton3.gridy = 3;
        consjButton3.weighty = 0.0;
        consjButton3.weightx = 0.0;
        consjButton3.insets = new java.awt.Insets(3, 3, 3, 0);
        consjButton3.fill = GridBagConstraints.NONE;
        myPanel.add(p02, consjButton3);
        p01.setLayout(new GridBagLayout());
        p01.setPreferredSize(new Dimension(70, 90));
        p01.setMaximumSize(new Dimension(70, 90));
        p01.setMinimumSize(new Dimension(70, 90));
        JLabel x1 = new JLabel();
        x1.setText(ThemeAppBundle.getLocale().getString("POLY_X_LABEL"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = gridBagConstraints1.BOTH;
        gridBagConstraints1.ipadx = 4;
        gridBagConstraints1.ipady = 4;
        p01.add(x1, gridBagConstraints1);

        jTextField2 = new JTextField();
        jTextField2.setMaximumSize(new Dimension(45, 20));
        jTextField2.setMinimumSize(new Dimension(45, 20));
        jTextField2.setPreferredSize(new Dimension(45, 19));
        // Starts from the X entry of the map; jTextField3 below uses the Y entry in the same way.
        jTextField2.setText((String) getUiMap().get(AnimationConstants.X));

        // Enter in a field fires actionPerformed, but that method only acts when the source is one
        // of the two buttons.
        jTextField2.addActionListener(this);
        jTextField2.addFocusListener(this);

        GridBagConstraints jTextField2GridBagConstraints = new GridBagConstraints();
        jTextField2GridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        p01.add(jTextField2, jTextField2GridBagConstraints);



        JLabel y1 = new JLabel();
        y1.setText(ThemeAppBundle.getLocale().getString("POLY_Y_LABEL"));
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.ipadx = 4;
        gridBagConstraints32.ipady = 1;
        gridBagConstraints32.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints32.anchor = gridBagConstraints32.NORTH;
        gridBagConstraints32.fill = gridBagConstraints32.NONE;
        p01.add(y1, gridBagConstraints32);

        jTextField3 = new JTextField();
        jTextField3.setMaximumSize(new Dimension(45, 20));
        jTextField3.setMinimumSize(new Dimension(45, 20));
        jTextField3.setPreferredSize(new Dimension(45, 20));
        jTextField3.setText((String) getUiMap().get(AnimationConstants.Y));

        jTextField3.addActionListener(this);
        jTextField3.addFocusListener(this);

        GridBagConstraints jTextField3GridBagConstraints = new GridBagConstraints();
        jTextField3GridBagConstraints.gridx = 1;
        jTextField3GridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 0);
        p01.add(jTextField3, jTextField3GridBagConstraints);

        // The scroll pane follows the button column in row 3 and spans two columns; it takes extra
        // vertical space only.
        GridBagConstraints consScrlPn = new GridBagConstraints();
        consScrlPn.gridy = 3;
        consScrlPn.fill = GridBagConstraints.BOTH;
        consScrlPn.anchor = GridBagConstraints.NORTHWEST;
        consScrlPn.insets = new java.awt.Insets(0, 8, 5, 10);

        consScrlPn.weightx = 0.0;
        consScrlPn.weighty = 1.0;
        consScrlPn.gridwidth = 2;
        myPanel.add(scrlPn, consScrlPn);

        JLabel cLabel = new JLabel();

        cLabel.setBorder(new LineBorder(new Color(0, 0, 0)));


        GridBagConstraints welCons18 = new GridBagConstraints();
        welCons18.gridx = 4;
        welCons18.gridwidth = 3;
        welCons18.gridheight = 5;
        welCons18.fill = GridBagConstraints.BOTH;
        welCons18.insets = new java.awt.Insets(5, 5, 5, 5);
        welCons18.anchor = GridBagConstraints.NORTHWEST;
        welCons18.weightx = 1.0;
        welCons18.weighty = 1.0;
        // The preview gets the stored points divided by 65535 and rounded, the same form the list
        // shows.
        customComponent = new customComponent6(convertPointsToFloat(x));

        myPanel.add(customComponent, welCons18);

        // Runs after the preview is assigned, because setFactor reads its points.
        setFactor();
        setFont(myPanel);
        return myPanel;
    }

    private String convertPointsToFloat() {
        String sPoints = customComponent.getPoints();
        return convertPointsToFloat(sPoints);

    }

    /**
     * Parses the string as getUI does and rebuilds it with each coordinate divided by 65535 and
     * rounded up to two places, keeping ':' between pairs and ';' after the last one. Input with
     * no ';' gives "".
     */
    private String convertPointsToFloat(String spoints) {
        float x = 0.0f;
        float y = 0.0f;

        String sPoints = spoints;
        String elementName = "";
        String strToTranslate = "";
        while (sPoints.indexOf(';') != -1) {

            elementName = "";
            if (sPoints.indexOf(':') == -1) {
                sPoints = sPoints.substring(0, sPoints.length() - 1);
                elementName = sPoints;
            } else {
                elementName = sPoints.substring(0, sPoints.indexOf(':'));
                sPoints = sPoints.substring(sPoints.indexOf(':') + 1, sPoints.length());
            }
            String ix = elementName.substring(0, elementName.indexOf(','));
            String iy = elementName.substring(elementName.indexOf(',') + 1, elementName.length());
            x = Float.parseFloat(ix);
            y = Float.parseFloat(iy);
            x = x / 65535;
            y = y / 65535;
            x = round(x, 2);
            y = round(y, 2);

            // Same reference check as in getUI: true only for the last pair.
            if (elementName == sPoints) {
                strToTranslate = strToTranslate + x + ',' + y + ';';
            } else {
                strToTranslate = strToTranslate + x + ',' + y + ':';
            }


        }
        return strToTranslate;
    }

    /**
     * Rounds away from zero to two decimal places, so 0.49999237 becomes 0.5 and 0.123 becomes
     * 0.13. Starting from Float.toString matters, because the exact binary value of 0.1f is
     * slightly above 0.1 and rounding that up would give 0.11.
     */
    private float round(float value, int decimalPlace) {
        float d = new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_UP).floatValue();
        return d;
    }

    /**
     * Reverse of the division: parses the preview's points, multiplies each coordinate by 65535
     * and truncates it to an int. For example, "0.5,1.0;" becomes "32767,65535;", because 32767.5
     * truncates to 32767.
     */
    private String convertPointsToDecimal() {
        float x = 0.0f;
        float y = 0.0f;
        String sPoints = customComponent.getPoints();
        String elementName = "";
        String strToTranslate = "";
        while (sPoints.indexOf(';') != -1) {

            elementName = "";
            if (sPoints.indexOf(':') == -1) {
                sPoints = sPoints.substring(0, sPoints.length() - 1);
                elementName = sPoints;
            } else {
                elementName = sPoints.substring(0, sPoints.indexOf(':'));
                sPoints = sPoints.substring(sPoints.indexOf(':') + 1, sPoints.length());
            }
            String ix = elementName.substring(0, elementName.indexOf(','));
            String iy = elementName.substring(elementName.indexOf(',') + 1, elementName.length());
            x = Float.parseFloat(ix);
            y = Float.parseFloat(iy);
            x = x * 65535;
            y = y * 65535;
            if (elementName == sPoints) {
                strToTranslate = strToTranslate + (int) x + ',' + (int) y + ';';
            } else {
                strToTranslate = strToTranslate + (int) x + ',' + (int) y + ':';
            }
        }

        return strToTranslate;
    }

    /**
     * Recursively gives every JLabel in the panel and in nested JPanels a plain style, keeping its
     * font name and size; labels inside other containers are not visited.
     */
    private void setFont(JPanel myPanel) {
        for (int i = 0; i < myPanel.getComponentCount(); i++) {
            Component component = myPanel.getComponent(i);
            if (component instanceof JLabel) {
                JLabel l = (JLabel) component;
                l.setFont(new Font(l.getFont().getName(), Font.PLAIN, l.getFont().getSize()));
            } else if (component instanceof JPanel) {
                setFont((JPanel) component);
            }
        }
    }

    @Override
    public HashMap getUiMap() {
        if (customComponent != null && customComponent.getPoints() != null) {
            String strToTranslate = convertPointsToDecimal();
            param.put("p", strToTranslate);
            return param;
        }
        return param;

    }

    @Override
    public void setUiMap(HashMap param) {
        if (customComponent != null && customComponent.getPoints() != null) {
            this.param.put("p", customComponent.getPoints());
        }
        if (param.get("LAYOUT") != null) {
            layout = (Layout) param.get("LAYOUT");
            param.remove("LAYOUT");
        }
        this.param.putAll(param);
        this.param.remove("LAYOUT");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both fields must parse as floats in 0..1. Otherwise both fields are
        // cleared, the invalid-data message is shown and nothing is added.
        if (e.getSource().equals(jButton2)) {
            // The raw text goes into the list entry, so "0.50" is shown as "0.50" rather than
            // being normalized.
            String xco = jTextField2.getText();
            String yco = jTextField3.getText();
            try {
                float x = new Float(xco);
                float y = new Float(yco);
                if (x < 0 || y < 0 || x > 1 || y > 1) {
                    throw new Exception();
                }
            } catch (Exception ex) {
                ThemeOptionPane.showMessageDialog(null, ThemeAppBundle.getLocale().getString("INVALID_DATA_MESSAGE"));
                this.jTextField2.setText("");
                this.jTextField3.setText("");
                return;
            }

            DefaultListModel lm = (DefaultListModel) jList1.getModel();
            if (xco.trim().length() == 0) {
                xco = "0";
            }
            if (yco.trim().length() == 0) {
                yco = "0";
            }
            String newElement = xco + "," + yco;


            // The insert position keeps the list sorted by x, and the same index places the pair
            // in the point string, so list and string stay in step.
            int index = getSortedIndex(lm, xco);

            lm.add(index, newElement);

            // addPoints edits the preview's current string and stores the result back in the
            // preview.
            addPoints(xco, yco, this.customComponent.getPoints(), index);

            HashMap param1 = new HashMap();
            // Passes the new points under ATTR_POINT; setUiMap also stores them under "p".
            param1.put(AnimationConstants.ATTR_POINT, customComponent.getPoints());

            setUiMap(param1);
            // getUiMap returns param itself, so this removes DEFAULT from the live map after an
            // edit.
            getUiMap().remove(AnimationConstants.DEFAULT);
            this.jTextField2.setText("");
            this.jTextField3.setText("");
            // Recomputes the preview's bounding rectangle for the changed set of points.
            setFactor();
            jList1.setSelectedIndex(index);


        }
        if (e.getSource().equals(jButton4)) {
            DefaultListModel lm = (DefaultListModel) jList1.getModel();
            if (jList1.getSelectedIndex() == -1) {
                return;
            }
            // The selected index is read before anything is removed, so afterwards the selection
            // can step back one entry or stay at 0.
            int jListIndex = jList1.getSelectedIndex();
            int i = 0;
            // Values are copied before removing anything, because each removal shifts the indices
            // of the later entries.
            int[] selectedItemIndices = jList1.getSelectedIndices();
            int elements = 0;
            ArrayList selectedValues = new ArrayList();
            for (i = 0; i < selectedItemIndices.length; i++) {
                selectedValues.add((String) lm.getElementAt(selectedItemIndices[i]));
            }
            for (i = 0; i < selectedValues.size(); i++) {
                String element = (String) selectedValues.get(i);
                // removeElement drops the first equal entry, so with duplicate pairs the first one
                // is removed, matching replaceFirst in removePoints.
                lm.removeElement(element);
                elements++;
                removePoints(element.substring(0, element.indexOf(",")), element.substring(element.indexOf(",") + 1, element.length()), this.customComponent.getPoints());
                this.customComponent.getPoints();
            }
            HashMap param1 = new HashMap();
            param1.put(AnimationConstants.ATTR_POINT, customComponent.getPoints());

            setUiMap(param1);
            getUiMap().remove(AnimationConstants.DEFAULT);
            setFactor();
            if (jListIndex != 0) {
                jList1.setSelectedIndex(jListIndex - 1);
            } else {
                jList1.setSelectedIndex(jListIndex);
            }
        }

    }

    /**
     * Returns the index of the first entry whose x is at least the new x, or the list size if
     * there is none, so a new point goes before existing points with an equal x. For x values 0.1,
     * 0.5 and 0.9, a new x of 0.5 gives 1 and 0.95 gives 3.
     */
    private int getSortedIndex(DefaultListModel lm, String xco) {
        double x = Double.valueOf(xco);
        for (int k = 0; k < lm.getSize(); k++) {
            String element = lm.elementAt(k).toString();
            double temp = Double.valueOf(element.substring(0, element.indexOf(",")));
            if (x <= temp) {
                return k;
            }
        }
        return lm.getSize();
    }

    /**
     * Removes the first matching pair and then tidies the separators. "a:b:c;" without b gives
     * "a::c;", then "a:c;". Without c it gives "a:b:;", then "a:b;". Without a it gives ":b:c;",
     * then "b:c;". Removing the only pair leaves ";", which is kept as "" (no points).
     */
    private void removePoints(String xco, String yco, String points) {
        String removeString = xco + ',' + yco;
        // The lookbehind requires the start of the string or a ':' before the pair, and the
        // lookahead requires ':' or ';' after it, so only a whole pair matches; removing "0.5,1.0"
        // leaves "10.5,1.0" in place. Pattern.quote makes the '.' literal.
        String modifiedPoints = points.replaceFirst("(?<![^:])" + Pattern.quote(removeString) + "(?=[:;])", "");
        modifiedPoints = modifiedPoints.replaceFirst("::", ":");
        modifiedPoints = modifiedPoints.replaceFirst(":;", ";");
        if (modifiedPoints.length() != -1 && modifiedPoints.substring(modifiedPoints.length() - 1, modifiedPoints.length()).equalsIgnoreCase(":")) {
            modifiedPoints = modifiedPoints.substring(0, modifiedPoints.length() - 1);
        }
        if (modifiedPoints.length() != -1 && modifiedPoints.substring(0, 1).equalsIgnoreCase(":")) {
            modifiedPoints = modifiedPoints.substring(1, modifiedPoints.length());
        }
        if (modifiedPoints.equals(";")) {
            modifiedPoints = "";
        }
        // The preview takes the new string, then renders and repaints. addPoints makes the same
        // calls but passes true as the second argument.
        this.customComponent.setPoints(modifiedPoints, false, 1);
        customComponent.renderMirroredImage();
        customComponent.repaint();
    }

    /**
     * Turns the terminating ';' into ':' so every pair ends with ':'. It then inserts "x,y:" after
     * the index-th ':' and restores the final ';'. For example "a:b;" with index 1 gives
     * "a:x,y:b;", and with index 2 gives "a:b:x,y;". An empty points (no pairs) has no ';' and
     * gets just "x,y;".
     */
    private void addPoints(String xco, String yco, String points, int index) {

        StringBuffer sb = new StringBuffer(points);
        if (sb.indexOf(";") != -1) {
            sb.setCharAt(sb.indexOf(";"), ':');
        }
        int i = -1;
        int insertIndex = 0;
        // find the position after the index-th ':' separator
        for (i = 0; i <= sb.length(); i++) {
            // This test comes before the ':' test, so the insert lands just after the ':' that
            // brought index to 0, or at position 0 if index starts at 0. The bound i <= length
            // lets the position after a final ':' be reached.
            if (index == 0) {
                insertIndex = i;
                break;
            }
            if (i < sb.length() && sb.charAt(i) == ':') {
                index--;
            }
        }
        String addString = xco + ',' + yco + ':';
        sb.insert(insertIndex, addString.toCharArray(), 0, addString.length());
        // Either the inserted text or the converted terminator now ends the buffer with ':', and
        // that character becomes the new ';'.
        sb.setCharAt(sb.length() - 1, ';');
        this.customComponent.setPoints(sb.toString(), true, 1);
        customComponent.renderMirroredImage();
        customComponent.repaint();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    public HashMap getDefaultMap() {
        return defaultMap;

    }

    /**
     * Keeps the map and copies each String-valued default into param only where param has no value
     * for that key, so values already set through setUiMap are kept. Values that are not Strings
     * are ignored.
     */
    public void setDefaultMap(HashMap defaultMap) {
        this.defaultMap = defaultMap;
        Set keys = defaultMap.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = defaultMap.get(key);
            if (value instanceof String) {
                String defaultValue = (String) value;
                if (param.get(key) == null) {
                    param.put(key, defaultValue);
                }
            }
        }
    }

    public void init() {
    }

    /**
     * Parses the preview's points into an array of getNo()+1 x values in pair order. Empty
     * coordinate text counts as 0, and slots beyond the parsed pairs stay 0.
     */
    private float[] getXPoints() {
        String sPoints = customComponent.getPoints();
        String elementName = "";
        String actualString = new String(sPoints);
        int no = customComponent.getNo();
        float[] x = new float[no + 1];
        float[] y = new float[no + 1];
        float lx = 0.0f;
        float ly = 0.0f;
        int inCount = 0;
        while (actualString.indexOf(';') != -1) {

            elementName = "";
            if (actualString.indexOf(':') == -1) {
                actualString = actualString.substring(0, actualString.length() - 1);
                elementName = actualString;
            } else {
                elementName = actualString.substring(0, actualString.indexOf(':'));
                actualString = actualString.substring(actualString.indexOf(':') + 1, actualString.length());
            }
            String ix = elementName.substring(0, elementName.indexOf(','));
            String iy = elementName.substring(elementName.indexOf(',') + 1, elementName.length());
            lx = 0.0f;
            ly = 0.0f;
            if (ix != null && ix.trim().length() != 0) {
                lx = Float.parseFloat(ix);
            }
            if (iy != null && iy.trim().length() != 0) {
                ly = Float.parseFloat(iy);
            }
            x[inCount] = new Float(lx);
            y[inCount] = new Float(ly);
            inCount++;
        }
        return x;
    }

    /**
     * Repeats the parse of getXPoints on its own and returns the y array instead.
     */
    private float[] getYPoints() {

        String sPoints = customComponent.getPoints();
        String elementName = "";
        String actualString = new String(sPoints);
        int no = customComponent.getNo();
        float[] x = new float[no + 1];
        float[] y = new float[no + 1];
        float lx = 0.0f;
        float ly = 0.0f;
        int inCount = 0;
        while (actualString.indexOf(';') != -1) {

            elementName = "";
            if (actualString.indexOf(':') == -1) {
                actualString = actualString.substring(0, actualString.length() - 1);
                elementName = actualString;
            } else {
                elementName = actualString.substring(0, actualString.indexOf(':'));
                actualString = actualString.substring(actualString.indexOf(':') + 1, actualString.length());
            }
            String ix = elementName.substring(0, elementName.indexOf(','));
            String iy = elementName.substring(elementName.indexOf(',') + 1, elementName.length());
            lx = 0.0f;
            ly = 0.0f;
            if (ix != null && ix.trim().length() != 0) {
                lx = Float.parseFloat(ix);
            }
            if (iy != null && iy.trim().length() != 0) {
                ly = Float.parseFloat(iy);
            }
            x[inCount] = new Float(lx);
            y[inCount] = new Float(ly);
            inCount++;
        }
        return y;

    }

    /**
     * Builds the smallest rectangle that holds every array slot, including any zero-filled ones,
     * after truncating each coordinate to an int, and passes it to the preview. For example, pairs
     * 0.5,1.0 and 0.2,0.3 truncate to (0,1) and (0,0), giving x 0, y 0, width 0 and height 1. With
     * a single pair (no ':') it stops there; otherwise it divides the layout's W and H by the
     * width and height, but only when a layout is set and the divisor is nonzero.
     */
    private void setFactor() {
        float[] x = getXPoints();
        float[] y = getYPoints();

        Rectangle r = new Rectangle(new Point((int) x[0], (int) y[0]));

        for (int i = 1; i < x.length; i++) {
            r.add((int) x[i], (int) y[i]);
        }
        customComponent.setRect(r);
        if (customComponent.getPoints().indexOf(':') == -1) {
            return;
        }

        int x1 = 0;
        int y1 = 0;
        if (r.width != 0 && layout != null) {
            x1 = (layout.W()) / r.width;
        }
        if (r.height != 0 && layout != null) {
            y1 = (layout.H()) / r.height;
        }
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        // The handling matches the delete button in actionPerformed.
        if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
            DefaultListModel lm = (DefaultListModel) jList1.getModel();
            // The selected index is read before removal so the selection can step back one entry
            // afterwards.
            int jListIndex = jList1.getSelectedIndex();
            if (jList1.getSelectedIndex() == -1) {
                return;
            }
            int[] selectedItemIndices = jList1.getSelectedIndices();
            ArrayList selectedValues = new ArrayList();
            int i = 0;
            for (i = 0; i < selectedItemIndices.length; i++) {
                selectedValues.add((String) lm.getElementAt(selectedItemIndices[i]));
            }
            for (i = 0; i < selectedValues.size(); i++) {
                String element = (String) selectedValues.get(i);
                lm.removeElement(element);
                removePoints(element.substring(0, element.indexOf(",")), element.substring(element.indexOf(",") + 1, element.length()), this.customComponent.getPoints());
                this.customComponent.getPoints();
                
            }
            HashMap param1 = new HashMap();
            param1.put(AnimationConstants.ATTR_POINT, customComponent.getPoints());

            setUiMap(param1);
            getUiMap().remove(AnimationConstants.DEFAULT);
            setFactor();
            if (jListIndex != 0) {
                jList1.setSelectedIndex(jListIndex - 1);
            } else {
                jList1.setSelectedIndex(jListIndex);
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent ke) {
    }
}
