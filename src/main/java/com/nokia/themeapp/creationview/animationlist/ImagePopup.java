/*
 * Shows a modal, undecorated dialog with a preview of one animation frame, where the user edits
 * the frame time in milliseconds and the entity's play or cycle mode. The caller fills it through
 * the setters: one of the two setImage variants (a single frame or a Vector of selected frames),
 * setFrameNumber, setMilisec, setSkinnableEntity and setPlayOrCycleMode, and then shows it. On OK,
 * the typed time is parsed and written through AnimationListBackend into the "animatetime"
 * attribute of the frame or frames, and the combo index becomes the entity's "animationmode".
 * Cancel only hides the dialog. The frames and the entity stored by the setters are the state the
 * OK handler reads.
 */
package com.nokia.themeapp.creationview.animationlist;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

/**
 * This class shows an undecorated pop-up dialog with a frame of the animation list.
 * The dialog shows the frame number and allows to set the frame time and the
 * play or cycle mode.
 */
public class ImagePopup extends ThemeDialog implements ActionListener, KeyListener, ItemListener {

    private ThemeTextField myImageNumber = null;

    private ThemeTextField myImageMili = null;

    private ThemePanel panel = null;

    private ThemePanel panel1 = null;

    private ThemePanel panel2 = null;

    private ThemePanel panel3 = null;

    private ThemePanel panel4 = null;

    private ThemeLabel imageLabel = null;

    private ThemeLabel frameNoLabel = null;

    private ThemeLabel secondsLabel = null;

    private ThemeButton cancel = null;

    private ThemeButton ok = null;

    private ThemeScrollPane pane = null;

    /**
     * The caller's own Vector of ThemeGraphic frames, held by reference. It is used only when it
     * holds more than one element, and OK empties it, so the caller sees it cleared.
     */
    private Vector selectedIndicies = null;

    private ThemeComboBox playOrCycle = null;

    /**
     * The single frame set by setImage(PlanarImage, Object). In the several-frame branch OK also
     * reuses it as the loop variable, so afterwards it points to the last frame handled.
     */
    private Object tg = null;

    /**
     * The SkinnableEntity whose animation mode OK writes. If it is still null, setPlayOrCycleAttr
     * does nothing.
     */
    private Object skinObject = null;

    private String[] cycleStrings = null;

    /**
     * The dialog is modal and owned by the main frame, so making it visible blocks the caller
     * until OK or Cancel hides it again.
     */
    public ImagePopup() {
        super(ThemeController.ThemeMainFrame, true);
        cycleStrings = new String[2];
        cycleStrings[0] = "Play";
        cycleStrings[1] = "Cycle";
        buildDialolog();
        this.setUndecorated(true);

        this.setResizable(false);
        this.setSize(210, 248);
        this.setVisible(false);
        this.setResizable(false);
    }

    private void buildDialolog() {

        imageLabel = new ThemeLabel();
        ThemePanel mainLabelPanel = new ThemePanel();
        mainLabelPanel.setLayout(new BoxLayout(mainLabelPanel, BoxLayout.Y_AXIS));
        mainLabelPanel.add(Box.createVerticalGlue());
        mainLabelPanel.add(imageLabel);
        mainLabelPanel.add(Box.createVerticalGlue());
        // The image label sits between vertical glue inside a scroll pane, so a frame larger than
        // the fixed 210 by 248 dialog can be scrolled rather than cut off.
        pane = new ThemeScrollPane(mainLabelPanel);
        panel4 = new ThemePanel();
        panel4.add(pane, BorderLayout.CENTER);

        // TextFields and Labels Creation
        frameNoLabel = new ThemeLabel(ThemeAppBundle.getLocale().getString("FRAME_NUMBER_LABEL"));
        frameNoLabel.setFont(FontAndColorChooser.getFontForPrologText());

        secondsLabel = new ThemeLabel(ThemeAppBundle.getLocale().getString("FRAME_MILLISECONDS_LABEL"));
        secondsLabel.setFont(FontAndColorChooser.getFontForPrologText());

        myImageNumber = new ThemeTextField();
        // The frame number is display only; only the milliseconds field takes input.
        myImageNumber.setEditable(false);
        myImageNumber.setFont(FontAndColorChooser.getFontForPrologText());

        myImageMili = new ThemeTextField();
        myImageMili.setFont(FontAndColorChooser.getFontForPrologText());
        myImageMili.addKeyListener(this);

        // Items are added Play first, then Cycle, so index 0 and 1 match the mode numbers used by
        // AnimationListBackend.getMode and setPlayOrCycleAttr.
        playOrCycle = new ThemeComboBox();
        playOrCycle.addItem(new String(ThemeAppBundle.getLocale().getString("ANIMATION_PLAY")));
        playOrCycle.addItem(new String(ThemeAppBundle.getLocale().getString("ANIMATION_CYCLE")));
        playOrCycle.addItemListener(this);

        // Sub-Panel - 2
        panel2 = new ThemePanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));

        panel2.add(Box.createHorizontalGlue());
        panel2.add(frameNoLabel);
        panel2.add(Box.createHorizontalStrut(5));
        panel2.add(myImageNumber);
        panel2.add(Box.createHorizontalGlue());
        panel2.add(playOrCycle);// Adding combo box for the play or cycle

        panel2.add(Box.createHorizontalStrut(10));
        panel2.add(secondsLabel);
        panel2.add(Box.createHorizontalStrut(5));
        panel2.add(Box.createHorizontalGlue());
        panel2.add(myImageMili);
        panel2.add(Box.createHorizontalGlue());

        // Buttons creation
        ok = new ThemeButton(ThemeAppBundle.getLocale().getString("FRAME_OK_BUTTON"), true);
        ok.setFont(FontAndColorChooser.getfontForButtons());
        ok.addActionListener(this);

        cancel = new ThemeButton(ThemeAppBundle.getLocale().getString("FRAME_CANCEL_BUTTON"), true);
        cancel.setFont(FontAndColorChooser.getfontForButtons());
        cancel.addActionListener(this);

        // Sub-Panel - 1
        panel1 = new ThemePanel();
        panel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel1.add(ok);
        panel1.add(cancel);

        // Bottom panel
        panel3 = new ThemePanel();
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
        panel3.add(panel2);
        panel3.add(Box.createVerticalStrut(10));
        panel3.add(panel1);

        // Creation of main panel
        panel = new ThemePanel();
        panel.setLayout(new BorderLayout());
        panel.add(panel4, BorderLayout.CENTER);
        panel.add(panel3, BorderLayout.SOUTH);
        panel.setBorder(FontAndColorChooser.getBorderForFrameDetails());
        getContentPane().add(panel);
    }

    /**
     * Only OK writes anything to the model; Cancel just hides the dialog and leaves all attributes
     * as they were.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource().equals(ok)) {

            int value = 0;
            try {
                // Text that does not parse as an int shows the error message and returns with the
                // dialog still open, so nothing is written.
                value = Integer.parseInt(myImageMili.getText());

            }
            catch (NumberFormatException nf) {
                ThemeOptionPane.showMessageDialog(ok, ThemeAppBundle.getLocale().getString("errormessage"));
                return;
            }
            // Several frames take the time in one pass. A negative value shows the error and
            // writes nothing.
            if (selectedIndicies != null && selectedIndicies.size() > 1) {
                if (value >= 0) {

                    for (int i = 0; i < selectedIndicies.size(); i++) {
                        tg = (ThemeGraphic) selectedIndicies.get(i);
                        AnimationListBackend.setMilisecondsGorThemeGraphic(tg, myImageMili.getText());
                        // The text stored first is overwritten here. For example, 100 gives "160",
                        // 500 keeps "500", and 70000 gets the locale's "maxvalue" string.
                        if (value > 0 && value < 250) {
                            AnimationListBackend.setMilisecondsGorThemeGraphic(tg, "160");
                        }
                        else if (value >= 250 && value < 60000) {
                            AnimationListBackend.setMilisecondsGorThemeGraphic(tg, myImageMili.getText());
                        }
                        else {
                            AnimationListBackend.setMilisecondsGorThemeGraphic(tg,
                                    ThemeAppBundle.getLocale().getString("maxvalue"));
                        }
                    }
                }
                else {
                    ThemeOptionPane.showMessageDialog(ok, ThemeAppBundle.getLocale().getString("errormessage"));
                    return;
                }
            }
            else {
                if (value >= 0) {
                    // A single frame stores the text exactly as typed, with no range applied, so
                    // "100" stays "100". It needs tg to have been set by setImage(PlanarImage,
                    // Object) beforehand.
                    AnimationListBackend.setMilisecondsGorThemeGraphic(tg, myImageMili.getText());
                }
                else {
                    ThemeOptionPane.showMessageDialog(ok, ThemeAppBundle.getLocale().getString("errormessage"));
                    return;
                }
            }

            if (selectedIndicies != null) {
                selectedIndicies.removeAllElements();
            }

            // The mode is written after the times, and only once the times have passed validation.
            AnimationListBackend.setPlayOrCycleAttr(skinObject, playOrCycle.getSelectedIndex());
            Debug.out("itemselected in the ok button" + playOrCycle.getSelectedIndex());
            setVisible(false);

        }
        else if (e.getSource().equals(cancel)) {

            setVisible(false);
        }
    }

    public void setImage(PlanarImage image, Object obj) {
        tg = obj;
        // A single frame: frames kept from an earlier several-frame popup closed by Cancel would
        // otherwise take this time.
        selectedIndicies = null;
        ImageIcon ii = new ImageIcon(image.getAsBufferedImage());
        imageLabel.setIcon(ii);
    }

    public void setFrameNumber(String string) {
        myImageNumber.setText(string);
    }

    public void setMilisec(String string) {
        myImageMili.setText(string);

    }

    public void setSkinnableEntity(Object sk) {
        skinObject = sk;
    }

    /**
     * Expects 0 or 1, which is what AnimationListBackend.getMode returns.
     */
    public void setPlayOrCycleMode(int index) {
        playOrCycle.setSelectedIndex(index);
    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Enter only checks the value and shows the error for unparsable or negative input. Nothing is
     * saved and the dialog stays open until OK is pressed.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {

            int value = 0;
            try {
                value = Integer.parseInt(myImageMili.getText());

            }
            catch (NumberFormatException nf) {
                ThemeOptionPane.showMessageDialog(ok, ThemeAppBundle.getLocale().getString("errormessage"));
            }
            // After a parse failure value is still 0, so this check does not show a second
            // message.
            if (value < 0) {
                ThemeOptionPane.showMessageDialog(ok, ThemeAppBundle.getLocale().getString("errormessage"));
            }

        }

    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Unlike the single-frame variant, this one leaves tg unchanged and stores the caller's Vector
     * itself, so the several-frame branch of the OK handler applies when it holds more than one
     * frame.
     */
    public void setImage(PlanarImage image, Vector obj) {

        ImageIcon ii = new ImageIcon(image.getAsBufferedImage());
        imageLabel.setIcon(ii);
        selectedIndicies = obj;
    }

    public void itemStateChanged(ItemEvent e) {
        // The index is only logged here and is read again when OK is pressed.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource().equals(playOrCycle)) {
                int index = playOrCycle.getSelectedIndex();
                Debug.out("item selected index;;;;;;;;;;:" + index);
            }
        }

    }
}
