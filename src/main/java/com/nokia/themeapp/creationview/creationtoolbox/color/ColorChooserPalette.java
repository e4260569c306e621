/*
 * Builds an undecorated modal dialog where the user picks one of seventeen radio positions beside
 * a colour-band image; on OK the choice is applied to the current theme through
 * ColorChooserBackend. createDialog builds the component tree, and the radios carry action
 * commands "1" to "17". doSpecialProcessing turns the selected command into an attribute value
 * from attr_arr and an image name, which is either a colour word or a renumbered palette index.
 * The dialog has no title bar, so an inner mouse listener lets the user drag it from anywhere on
 * its surface.
 */
package com.nokia.themeapp.creationview.creationtoolbox.color;

import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.guicomponents.ThemeDialog;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorChooserPalette 
{
    /**
     * Radio positions (1-based) that map to named colours instead of numbered palettes;
     * doSpecialProcessing compares the selection with these and lowers the image index once for
     * each one below it.
     */
    private int green = 6;
    private int blue = 10;
    private int purple = 14;
    private int gray = 17;
    
    /**
     * Set by buildPanel and read by the button and drag listeners, so they always act on the most
     * recently built dialog.
     */
    private ThemeDialog dialog = null;
    /**
     * Holds the seventeen radios; its selection stays null until the user picks one.
     */
    private ButtonGroup radioGroup = null;
    private String[] attr_arr;
    
    private final String EAknsUIDColorBlue = "0x101f84c0";
    private final String EAknsUIDColorGreen = "0x101f84c1";
    private final String EAknsUIDColorPurple = "0x101f84c2";
    private final String EAknsUIDColorGrey = "0x101f85d1";
    private final String EAknsUIDColorRed = "0x101f84c3";
    private final String EAknsUIDColorPink = "0x101f84c4";
    private final String EAknsUIDColorOrange = "0x101f84c5";
    private final String EAknsUIDColorPalette1 = "0x101f85d2";
    private final String EAknsUIDColorPalette2 = "0x101f85d3";
    private final String EAknsUIDColorPalette3 = "0x101f85d4";
    private final String EAknsUIDColorPalette4 = "0x101f85d5";
    private final String EAknsUIDColorPalette5 = "0x101f85d6";
    private final String EAknsUIDColorPalette6 = "0x101f85d7";
    private final String EAknsUIDColorPalette7 = "0x101f85d8";
    private final String EAknsUIDColorPalette8 = "0x101f85d9";
    private final String EAknsUIDColorPalette9 = "0x101f85da";
    private final String EAknsUIDColorPalette10 = "0x101f85db";
    private final String EAknsUIDColorPalette11 = "0x101f85dc";
    private final String EAknsUIDColorPalette12 = "0x101f85dd";
    private final String EAknsUIDColorPalette13 = "0x101f85de";
    
     /**
      * A null palette is replaced by a new instance. Each call rebuilds the whole dialog and
      * overwrites the palette's fields, so a second call with the same palette drops the earlier
      * dialog from them. The returned dialog is modal but never shown here; the caller must make
      * it visible.
      */
     public static ThemeDialog createDialog (ColorChooserPalette palette, ThemeDialog parent)
    {
         if (palette == null)
         {
             palette = new ColorChooserPalette();
         }
         palette.buildPanel(parent);
         return palette.dialog;
    }
    
    private void buildPanel (ThemeDialog parent)
    {
        // Order matters: radio n uses entry n-1, and the Green, Blue, Purple and Grey entries sit
        // at indexes 5, 9, 13 and 16, matching positions 6, 10, 14 and 17 in the fields above.
        attr_arr = new String[]{EAknsUIDColorPalette1,
                EAknsUIDColorPalette2, 
                EAknsUIDColorPalette3, 
                EAknsUIDColorPalette4, 
                EAknsUIDColorPalette5, 
                EAknsUIDColorGreen, 
                EAknsUIDColorPalette6, 
                EAknsUIDColorPalette7, 
                EAknsUIDColorPalette8, 
                EAknsUIDColorBlue,
                EAknsUIDColorPalette9, 
                EAknsUIDColorPalette10,
                EAknsUIDColorPalette11,
                EAknsUIDColorPurple, 
                EAknsUIDColorPalette12, 
                EAknsUIDColorPalette13,
                EAknsUIDColorGrey,
                EAknsUIDColorRed, 
                EAknsUIDColorPink, 
                EAknsUIDColorOrange};
        
        dialog = new ThemeDialog (parent);
        dialog.setModal(true);

        JPanel maintPanel =   new JPanel () ;
        JPanel centerPanel =  new JPanel () ;
        JLabel  label  =  new JLabel ( BrowserProperty.getPropLocale("COLORIZE_COLORIZEPALETTE_BORDER") ) ;

        // Every panel here uses a null layout, so each child needs explicit bounds or it will not
        // appear.
        label.setBounds ( 17,12, label.getPreferredSize().width,label.getPreferredSize().height );

        JPanel  mid_panel =  buildColorBandPanel ();
        mid_panel.setBounds (124,30,256,366);

        JPanel  radio_panel =  buildRabioButtonPanel ();
        // The radio column sits just left of the band at nearly the same top (29 against 30) and
        // with the same 366-pixel height.
        radio_panel.setBounds (99,29,15,366);

        centerPanel.setLayout(null);
        centerPanel.add ( label ) ;
        centerPanel.add ( mid_panel ) ;
        centerPanel.add ( radio_panel ) ;
        centerPanel.setBounds (26,21, 409,418);
        centerPanel.setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel buttonPanel  =  buildButtonPanel ();
        buttonPanel.setBounds(26,439,409,46);

        maintPanel.setLayout (null);
        maintPanel.setBorder( FontAndColorChooser.getBorderForPreviewPanel() );
        maintPanel.add (centerPanel);
        maintPanel.add ( buttonPanel ) ;

        // One listener serves both press and drag so that mousePressed can store the grab point
        // mouseDragged reads.
        ChooserMouseListener listener = new ChooserMouseListener ();
        dialog.setResizable(false);
        dialog.setUndecorated(true);
        dialog.addMouseListener(listener);
        dialog.addMouseMotionListener(listener);

        // Anchored from the lower right of the screen: on a 1024x768 screen the dialog opens at
        // (541, 208) with size 461x490.
        dialog.setBounds((int)ComponentSizes.srnWdth()-483,(int)ComponentSizes.srnHght()-560,461, 490 );
        dialog.getContentPane().add(maintPanel);
    }

    /**
     * Returns an empty panel when the image property or file cannot be read.
     */
    private JPanel buildColorBandPanel ()
    {
        JPanel  parent_panel =null ;
        try
        {
            BufferedImage colorBandImage =  ImageIO.read ( new File ( BrowserProperty.getProperties( "COLORIZE_PALETTE_IMAGE" )) );
            JLabel label=  new JLabel ( new ImageIcon(colorBandImage) );
            // The label is fixed at 256x366, the same size buildPanel gives this panel, so a
            // larger image is not scaled to fit.
            label.setBounds(0,0,256,366);
            parent_panel =  new JPanel ();
            parent_panel.setLayout(null);
            parent_panel.add ( label ) ;
        }
        catch(Exception e)
        {
            parent_panel =  new JPanel ();
            parent_panel.setLayout(null);
        }
        return parent_panel ;
    }

    
    /**
     * Creates seventeen CustomRadio buttons stacked 22 pixels apart (y = 0, 22, ..., 352) in one
     * ButtonGroup, so at most one can be selected and none is preselected. Radio n carries action
     * command "n", which doSpecialProcessing parses back to a number. The group is kept in
     * radioGroup for the OK handler.
     */
    private JPanel buildRabioButtonPanel ()
    {
        JPanel  mid_panel = new JPanel ();
        CustomRadio radio = null ;

        mid_panel.setLayout(null);
        radioGroup =   new ButtonGroup () ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,0,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("1");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,22,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("2");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,44,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("3");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,66,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("4");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,88,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("5");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,110,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("6");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,132,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("7");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,154,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("8");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,176,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("9");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,198,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("10");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,220,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("11");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,242,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("12");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,264,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("13");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,286,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("14");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,308,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("15");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,330,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("16");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        radio  =  new CustomRadio ();
        radio.setBounds ( 2,352,radio.getPreferredSize().width,radio.getPreferredSize().height );
        radio.setActionCommand("17");
        radioGroup.add(radio);
        mid_panel.add( radio ) ;

        return mid_panel ;
    }
    
    /**
     * OK and Cancel sit at the right edge of the 409-pixel-wide button panel. Both end by hiding
     * the dialog, which lets a blocking modal show return to its caller.
     */
    private JPanel buildButtonPanel ()
    {
        JButton okButton =  new JButton (BrowserProperty.getPropLocale("COLORIZE_OKBUTTON"));
        okButton.setBounds(308,11,46,21);

        JButton cancelButton =  new JButton (BrowserProperty.getPropLocale("COLORIZE_CANCELBUTTON"));
        cancelButton.setBounds(363,11,46,21);

        okButton.addActionListener ( new ActionListener () 
        {
            public void actionPerformed (ActionEvent e) 
            {
                // With no radio chosen, OK behaves like Cancel and leaves the theme unchanged.
                ButtonModel model = radioGroup.getSelection();
                if (model != null)
                {
                    doSpecialProcessing(model.getActionCommand());
                }
                // Hidden only after processing, so the theme is already updated when the modal
                // show returns.
                dialog.setVisible(false);
            }
        } ) ;

        cancelButton.addActionListener ( new ActionListener () 
        {
            public void actionPerformed (ActionEvent e) 
            {
                dialog.setVisible(false);
            }
        } ) ;

        JPanel buttonPanel =  new JPanel ();
        buttonPanel.setLayout(null);
        buttonPanel.add( cancelButton) ;
        buttonPanel.add( okButton) ;

        return buttonPanel ;
    }
    
    /**
     * Maps a radio command to the name and attribute passed to ColorChooserBackend.setAttrInS60.
     * The attribute is attr_arr[nro-1]. The name is a colour word for positions 6, 10, 14 and 17,
     * and otherwise the palette number with the named positions below it skipped. A non-numeric
     * command, or one outside 1 to 20, throws and is only logged, so nothing is applied.
     */
    private void doSpecialProcessing (String command)
    {
        try 
        {
            int nro = Integer.parseInt(command);
            String attr = attr_arr[nro-1];
            if (nro == green) {
                command = "green";
            } else if (nro == blue) {
                command = "blue";
            } else if (nro == purple) {
                command = "purple";
            } else if (nro == gray) {
                command = "grey";
            } else {
                // skip the named colours when numbering the palette images
                int index = nro;
                if (nro > green) {
                    index--;
                    command = Integer.toString(index);
                }
                if (nro > blue) {
                    index--;
                    command = Integer.toString(index);
                }
                if (nro > purple) {
                    index--;
                    command = Integer.toString(index);
                }
                if (nro > gray) {
                    index--;
                    command = Integer.toString(index);
                }
            }
            // The backend uses this name to choose the qsn_bg_navipane_wipe_<name>.bmp source, so
            // the name must match a bitmap in the default skin directory.
            ColorChooserBackend.setAttrInS60(command, attr);
        } catch (Exception e) {
            Debug.out(this,"Unable to complete palette processing " + e.getMessage());
        }
    }
    
    
    /**
     * Lets the undecorated dialog be dragged. Event coordinates are relative to the dialog, so the
     * press point stays under the cursor as the dialog moves.
     */
    class ChooserMouseListener extends MouseAdapter 
                                    implements 
                                    MouseMotionListener
    {
        /**
         * Grab point inside the dialog, reset on each press.
         */
        int mousex = 0, mousey = 0 ;

        public void mousePressed (MouseEvent e)
        {
            mousex = e.getX() ;
            mousey = e.getY() ;
        }

        /**
         * Each drag event moves the dialog by the cursor's offset from the grab point. Grabbed at
         * (10,5) and dragged to (14,8), it moves by (4,3); the cursor is then back at (10,5) in
         * dialog coordinates, so the offsets never pile up.
         */
        public void mouseDragged (MouseEvent e)
        {
            int   x  = e.getX()  - mousex ;
            int   y  = e.getY()  - mousey ;
            Rectangle  rect = dialog.getBounds() ;
            dialog.setBounds (rect.x+x, rect.y+y, rect.width, rect.height) ;
        }

        public void mouseMoved (MouseEvent e)
        {
        }
    }
}
