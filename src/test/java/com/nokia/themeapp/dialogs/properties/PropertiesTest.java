/*
 * Drives Theme>Properties through the menu bar and checks both the stored properties and the
 * gallery canvas. open queues the menu click and waits for the dialog, colour and label find a
 * radio by the localized label beside it, and choose clicks on the event thread. gray paints the
 * canvas off screen and tests one pixel. The test saves the My Works and library folders first and
 * writes them back in finally, whether or not it passes.
 */
package com.nokia.themeapp.dialogs.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerypreview.GalleryPreviewController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.general.PropertySet;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeLabel;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Theme>Properties: OK stores the background colour and the rubbish-bin option, the
 * gallery repaints in that colour, and the dialog shows the stored choice when opened again.
 */
public class PropertiesTest
{
    @Test
    public void okStoresTheSettingsAndRepaintsTheGallery() throws Exception
    {
        ThemeController frame = AppFixture.start();
        // The canvas is the gallery preview's drag-and-drop source, which gray paints.
        final Component canvas = AppFixture.find(frame.getContentPane(), GalleryPreviewController.class, null)
            .getDragNDropSource();
        String works = BrowserProperty.getProperties("MYWORKS_DIR");
        String library = BrowserProperty.getProperties("LIBRARY_DIR");
        try
        {
            // The gallery must not start gray, or the repaint check after OK would prove nothing.
            assertFalse(gray(canvas));
            ThemePropertiesController dialog = open();
            choose(colour(dialog, "PROPERTIES_DARK_GRAY_OPTION"));
            choose(AppFixture.find(dialog, AbstractButton.class, text("PROPERTY_NOT_DELETE")));
            AppFixture.click(dialog, "PROPERTY_OK");
            assertFalse(dialog.isShowing());
            // Dark gray is stored as 2 in BACKGROUND_COLOR, and not deleting the rubbish bin is
            // stored as 1.
            assertEquals("2", ThemeAppBundle.getPropBundle().getString("BACKGROUND_COLOR"));
            assertEquals("1", BrowserProperty.getProperties("RUBBISH_BIN_OPTION"));
            assertTrue("gallery not repainted in dark gray", gray(canvas));

            // Reopening must show the stored choices; the test then switches to no colour and
            // delete on exit, which is stored as 0.
            dialog = open();
            assertTrue(colour(dialog, "PROPERTIES_DARK_GRAY_OPTION").isSelected());
            assertTrue(AppFixture.find(dialog, AbstractButton.class, text("PROPERTY_NOT_DELETE")).isSelected());
            choose(colour(dialog, "PROPERTIES_NONE_OPTION"));
            choose(AppFixture.find(dialog, AbstractButton.class, text("PROPERTY_DELETE_ON_EXIT")));
            AppFixture.click(dialog, "PROPERTY_OK");
            assertEquals("0", BrowserProperty.getProperties("RUBBISH_BIN_OPTION"));
            assertFalse(gray(canvas));
        }
        finally
        {
            // OK stores the folders as shown (absolute): the other tests keep the shipped ones.
            new PropertySet().setFilePath(works, 0);
            new PropertySet().setFilePath(library, 1);
        }
    }

    /** Theme>Properties as a user picks it; the dialog is modal, so it is shown later. */
    private static ThemePropertiesController open() throws Exception
    {
        // Matches the menu and its item by their localized text, not by position.
        for (Component c : ThemeController.ThemeMainFrame.getJMenuBar().getComponents())
        {
            if (c instanceof JMenu && text("MENU_THEME").equals(((JMenu) c).getText()))
            {
                for (Component i : ((JMenu) c).getMenuComponents())
                {
                    if (i instanceof JMenuItem && text("MENU_THEME_PROPERTIES").equals(((JMenuItem) i).getText()))
                    {
                        // doClick is queued because the modal dialog would otherwise block the
                        // caller until it closed.
                        AppFixture.later(((JMenuItem) i)::doClick);
                    }
                }
            }
        }
        return AppFixture.window(ThemePropertiesController.class);
    }

    /** The colour radio is the one beside the colour's label. */
    private static CustomRadio colour(ThemePropertiesController dialog, String key)
    {
        // Finds the label by its text, then takes the first CustomRadio in the label's parent.
        return AppFixture.find(label(dialog, text(key)).getParent(), CustomRadio.class, null);
    }

    private static ThemeLabel label(java.awt.Container c, String text)
    {
        // Depth first: a container's children are searched before its later siblings, and null
        // comes back if no label matches.
        for (Component k : c.getComponents())
        {
            if (k instanceof ThemeLabel && text.equals(((ThemeLabel) k).getText()))
            {
                return (ThemeLabel) k;
            }
            if (k instanceof java.awt.Container && label((java.awt.Container) k, text) != null)
            {
                return label((java.awt.Container) k, text);
            }
        }
        return null;
    }

    private static void choose(final AbstractButton button) throws Exception
    {
        AppFixture.onEdt(() -> { button.doClick(); return null; });
    }

    private static String text(String key)
    {
        return ThemeAppBundle.getLocale().getString(key);
    }

    /** Whether the gallery's background, below the thumbnails, is painted in a gray. */
    private static boolean gray(final Component canvas) throws Exception
    {
        BufferedImage image = AppFixture.onEdt(() ->
        {
            BufferedImage i = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painted into a TYPE_INT_RGB image on the event thread, so the result does not depend
            // on what is on screen.
            canvas.paint(i.getGraphics());
            return i;
        });
        // Samples 10 pixels in from the left and from the bottom, below the thumbnails.
        int rgb = image.getRGB(10, image.getHeight() - 10);
        int r = rgb >> 16 & 0xff;
        int g = rgb >> 8 & 0xff;
        int b = rgb & 0xff;
        // Gray means red and green, and green and blue, each differ by under 8: 0x808080 passes,
        // 0x4080ff does not.
        return Math.abs(r - g) < 8 && Math.abs(g - b) < 8;
    }
}
