/*
 * Shows a non-modal infrared transfer dialog owned by the given frame, used both while a file is
 * being sent and for the final sent or failed message. The progress constructor keeps the
 * ThemeTransferInfrared so its cancel button can ask the transfer to stop. The result constructor
 * instead takes the message text, whether the button reads OK, and whether the completed layout is
 * used, and leaves that reference null. Both constructors end by calling add, which builds the
 * vertical panel, packs, positions and shows the window, so every field add reads must be set
 * before that call.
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 *  Dialog to show that skin is being send with infrared
 */

class SendDialog extends JDialog {

    /**
     * Alias of this dialog so the anonymous cancel listener can dispose it.
     */
    JDialog self = null;
    JPanel iPane=new JPanel();
    ThemeTransferInfrared sti;
    /**
     * True makes the single button read OK instead of Cancel.
     */
    boolean status=false;
    /**
     * True adds extra vertical spacing and leaves out the sending image; this is the layout for a
     * finished transfer.
     */
    boolean isComplete=false;
    /**
     * Field initializers run before either constructor body, so the progress constructor keeps
     * this transferring text while the result constructor overwrites it.
     */
    String labelname=ThemeAppBundle.getLocale().getString("SKIN_TRANSFER_TRANSFERRING");
    ResourceBundle skinLocale = ThemeAppBundle.getLocale();
    private JFrame frame=null;
    double widthFTR=ComponentSizes.wdthFtr();
    double heightFTR=ComponentSizes.hghtFtr();

    public SendDialog(String lblname, boolean stat, boolean complete,JFrame aFrame) {
        super(aFrame);
        frame=aFrame;
        self = this;
        labelname=lblname;
        self.setModal(false);
        status=stat;
        isComplete=complete;
        super.setResizable(false);
        add();
    }
    
    public SendDialog(JFrame aFrame, ThemeTransferInfrared source) {
        super(aFrame);
        self = this;
        sti = source;
        self.setModal(false);
        super.setResizable(false);
        add();
    }

    public void add()
    {   
        iPane.setLayout(new BoxLayout(iPane, BoxLayout.Y_AXIS));
        iPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createLineBorder(Color.green)));
       
        JLabel lbl = new JLabel();
        lbl.setText(labelname);
        lbl.setFont(FontAndColorChooser.getfontForButtons());
        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        iPane.add(Box.createRigidArea(new Dimension(0, (int)(10 * heightFTR))));
        // The completed layout gets a second 10-pixel gap above the message, and further down a
        // gap takes the place of the image, so the dialog keeps a similar height without the
        // image.
        if(isComplete){
           iPane.add(Box.createRigidArea(new Dimension(0, (int)(10 * heightFTR))));
        }
        iPane.add(lbl);

        JLabel imgLabel = new JLabel();
        imgLabel.setIcon(new ImageIcon(ThemeAppBundle.getPropBundle().getString("SENDING_IMAGE")));
        imgLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        iPane.add(Box.createRigidArea(new Dimension(0, (int)(10 * heightFTR))));
        // Pins the preferred size to what the label computes from its icon at this point.
        imgLabel.setPreferredSize(imgLabel.getPreferredSize());
        if(!isComplete){
           iPane.add(imgLabel);
        }else{
            iPane.add(Box.createRigidArea(new Dimension(0, (int)(10 * heightFTR))));
        }
        // <editor-fold defaultstate="collapsed" desc="buttons">
        JPanel btPane = new JPanel();
        btPane.setLayout(new BoxLayout(btPane, BoxLayout.X_AXIS));
        
        startButton = new JButton(skinLocale.getString("SKIN_TRANSFER_SEND"));
        startButton.setEnabled(false);
        btPane.add(Box.createRigidArea(new Dimension((int)(200 * widthFTR), 0)));
        // status chooses only the button text; both variants share the same listener.
        if(status){
                cancelButton = new JButton(skinLocale.getString("IR_OK"));
        }else{
             cancelButton = new JButton(skinLocale.getString("SKIN_TRANSFER_CANCEL"));
        }
        cancelButton.setFont(FontAndColorChooser.getfontForButtons());
        cancelButton.setEnabled(true);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The dialog closes first. With a null transfer, as in the result dialog, nothing
                // more happens; otherwise the transfer's stop flag is set.
                self.dispose();
                if (sti == null) {
                    return;
                }
                sti.stopme();              
            }
        });
        btPane.add(cancelButton);
        btPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        iPane.add(btPane);
        // </editor-fold>
        iPane.add(Box.createRigidArea(new Dimension(0, (int)(10 * heightFTR))));
        super.getContentPane().add(iPane);
        super.setTitle(ThemeAppBundle.getLocale().getString("TRANSFER_VIA_INFRARED"));
        // Packed before positioning, and both coordinates scale with the width and height factors.
        super.pack();
        super.setLocation((int)(300 * widthFTR),(int)(300 * heightFTR));
        super.setVisible(true);
    }
    
    // <editor-fold desc=" button variables ">
    JButton startButton = null;
    /**
     * Assigned in add, which runs after these field initializers have set both buttons to null.
     */
    JButton cancelButton = null;
    //</editor-fold>
    
}
