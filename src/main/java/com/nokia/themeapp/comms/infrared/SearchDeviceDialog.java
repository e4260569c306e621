/*
 * Builds and immediately shows a small window, non-modal and not resizable, that tells the user an
 * infrared device search is running. The constructor does all the work. It stacks a message, a
 * search image and a button row vertically and sizes them with the ComponentSizes scale factors.
 * It then packs and shows the dialog. Pressing the button asks the owning ThemeTransferInfrared to
 * stop through stopme and then closes the window.
 */
package com.nokia.themeapp.comms.infrared;

import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/*
 *  Dialog shown while searching for an infrared device
 */

class SearchDeviceDialog extends JDialog {

    /**
     * The transfer that opened this dialog. The cancel button signals it, and several of its own
     * paths dispose this dialog when the search ends or fails.
     */
    private ThemeTransferInfrared skin;
    private JButton bt;

    public SearchDeviceDialog(ThemeTransferInfrared sk) {
        super();
        super.setResizable(false);
        super.setModal(false);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        // A 10-pixel empty margin surrounds a 1-pixel green line, so the line sits inset from the
        // window edge.
        p.setBorder(new CompoundBorder(new EmptyBorder(10, 10, 10, 10), new LineBorder(Color.green, 1)));
        skin = sk;
        JLabel lbl = new JLabel();
        lbl.setText(ThemeAppBundle.getLocale().getString("SKIN_IR_DEVICE_SEARCH"));
        lbl.setFont(FontAndColorChooser.getfontForButtons());
        p.add(Box.createRigidArea(new Dimension(0, (int) (10*ComponentSizes.wdthFtr()))));
        p.add(lbl);
        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        JLabel imgLabel = new JLabel(new ImageIcon(ThemeAppBundle.getPropBundle().getString("SEARCH_IMAGE")));
        // A fixed filler 250 scaled pixels wide keeps the panel at least that wide whatever the
        // message length. Its height uses the height factor, while the other gaps here use the
        // width factor.
        Dimension d = new Dimension((int) (250*ComponentSizes.wdthFtr()),(int)(10*ComponentSizes.hghtFtr()));
        p.add(new Box.Filler(d,d,d));
        p.add(Box.createRigidArea(new Dimension(0,(int)(10*ComponentSizes.wdthFtr()))));
        p.add(imgLabel);
        imgLabel.setAlignmentX(Component.CENTER_ALIGNMENT);       
        bt = new JButton();
        bt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                 // stopme only raises the transfer's stop flag, and the dialog closes right after
                 // whatever the transfer does with it.
                 skin.stopme();
                 dispose();
            }
        });
        bt.setAlignmentX(Component.CENTER_ALIGNMENT);
        bt.setText(ThemeAppBundle.getLocale().getString("CREATE_NEW_SKIN_BUTTON_CANCEL"));
        p.add(Box.createRigidArea(new Dimension(0,(int) (10*ComponentSizes.wdthFtr()))));
        bt.setFont(FontAndColorChooser.getfontForButtons());
        JPanel btpane = new JPanel();
        btpane.setLayout(new BoxLayout(btpane, BoxLayout.X_AXIS));
        // A 200 scaled-pixel gap before the button pushes it toward the right of the row.
        btpane.add(Box.createRigidArea(new Dimension((int) (200*ComponentSizes.wdthFtr()), 0)));
        btpane.add(bt);
        p.add(btpane);
        p.add(Box.createRigidArea(new Dimension(0,(int) (10*ComponentSizes.wdthFtr()))));
        super.getContentPane().add(p);
        super.setTitle(ThemeAppBundle.getLocale().getString("TRANSFER_VIA_INFRARED"));
        super.setLocation((int)(300*ComponentSizes.wdthFtr()),(int)(300*ComponentSizes.hghtFtr()));
        // pack runs before setVisible so the window first appears at the size of its content.
        super.pack();
        super.setVisible(true);
    }
}
