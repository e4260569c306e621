/*
 * Builds a small undecorated dialog with a localized message, an OK button and a check box, places
 * it in the middle of the screen and shows it at the end of the constructor. The dialog listens to
 * its own button and check box: OK disposes it, and each click on the box updates the flag that
 * isChecked returns. A caller reads isChecked to learn whether the box was left unticked.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeCheckBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class SVG2SVGTConvertionDialog extends ThemeDialog implements ActionListener {

    private ThemeCheckBox confirmChkBox = null;
    private ThemeButton ok = null;
    private ThemeLabel label = null;
    private ResourceBundle bundle = ThemeAppBundle.getLocale();
    /**
     * Starts true and follows the check box: false while the box is ticked, true while it is
     * unticked, so isChecked() returns true only if the box ends unticked.
     */
    private boolean first = true;

    public SVG2SVGTConvertionDialog(){
        // The dialog is owned by the main frame held in ThemeController, and true is passed as the
        // second argument to the parent constructor.
        super(ThemeController.ThemeMainFrame, true);

        setTitle(null);

        // Check box to suppress this message in future
        confirmChkBox = new ThemeCheckBox();
        // Components use absolute bounds because the panel they go into has a null layout: label
        // at y 10, check box at y 40 and OK button at y 70, all within the 230x100 panel.
        confirmChkBox.setBounds(10, 40, 210, 20);
        confirmChkBox.addActionListener(this);
        // Starting unselected keeps the box in step with first, which starts true.
        confirmChkBox.setSelected(false);

        confirmChkBox.setText(bundle.getString("DONT_SHOW_MESSAGE"));

        // Ok Button
        ok = new ThemeButton("Ok");
        ok.setBounds(90, 70, 50, 20);

        // Label
        label = new ThemeLabel();
        label.setBounds(10, 10, 220, 20);
        label.setText(bundle.getString("MESSAGE"));
        ok.addActionListener(this);

        ThemePanel panel = new ThemePanel();
        panel.setBorder(BorderFactory.createLineBorder(FontAndColorChooser.
                getColorForHighlights()));
        panel.setBounds(10, 10, 230, 100);
        panel.setLayout(null);
        panel.add(label);
        panel.add(ok);
        panel.add(confirmChkBox);

        
        ThemePanel panel2 = new ThemePanel();
        panel2.setLayout(null);
        panel2.add(panel);
        panel2.setSize(250, 200);
        panel2.setBorder(FontAndColorChooser.getBorderForCheckOut());

        getContentPane().add(panel2);
        setUndecorated(true);
        setSize(250, 120);
        // Centres the 250x120 dialog on the screen, so on a 1280x800 screen its corner lands at
        // (515, 340).
        setLocation(((int) ComponentSizes.srnWdth() - 250) / 2,
                ((int) ComponentSizes.srnHght() - 120) / 2);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {    
        // Both checks run for every event, but the source can match only one of the two registered
        // components.
        if (e.getSource().equals(ok)) {
            this.dispose();
        }
        if (e.getSource().equals(confirmChkBox)) {
           first = !confirmChkBox.isSelected();
        }
    }

    public boolean isChecked(){
        return first;
    }

}
