package com.nokia.themeapp.general;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

/**
 * Radio button in the application style: the application's font, no focus ring, a transparent
 * background and the radio icons named by RADIOBUTTON_ICON and RADIOBUTTON_SELECTED_ICON in the
 * property bundle (the look and feel's icons stay when those files are missing).
 */
public class CustomRadio extends JRadioButton
{

    /**
     * Creates a radio button without text.
     */
    public CustomRadio()
    {
        this(null);
    }

    /**
     * Creates a radio button with the given text.
     */
    public CustomRadio(String text)
    {
        super(text);
        setFont(FontAndColorChooser.getFontForOthers());
        setFocusPainted(false);
        setOpaque(false);
        try
        {
            ResourceBundle bundle = ThemeAppBundle.getPropBundle();
            String off = bundle.getString("RADIOBUTTON_ICON");
            String on = bundle.getString("RADIOBUTTON_SELECTED_ICON");
            if (new File(off).isFile() && new File(on).isFile())
            {
                setIcon(new ImageIcon(off));
                setSelectedIcon(new ImageIcon(on));
            }
        }
        catch (RuntimeException e)
        {
            // A missing key keeps the look and feel's radio icons.
        }
    }
}
