/*
 * Drives the gallery's transfer-to-mobile action from start to finish on a newly made theme. The
 * test double-clicks the theme's row in the My Works tree so it loads into gallery slot 0, then
 * clicks the transfer button, the copy option and the report dialog's transfer button in that
 * order. It points the folder chooser at a temporary folder, waits until the copied .sis has grown
 * to the size of the built one, and compares their bytes. The chooser helper polls the open
 * windows because the chooser appears without a handle the test could hold.
 */
package com.nokia.themeapp.galleryview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.themes.BrowserThemesController;
import com.nokia.themeapp.creationview.checkout.ThemeReportDialog;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.galleryview.galleryfunctionrow.ThemeGalleryFunctionRowController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Transfer to mobile from the gallery: a theme with no package yet is packaged first, then
 * its .sis is saved to the folder the user chooses (off Windows, also the infrared path).
 */
public class TransferToMobileTest
{
    /**
     * One name serves both the folder made in advance and the new theme, so that the two clash.
     */
    private static final String NAME = "I9Gallery";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void transferPackagesTheThemeAndSavesTheSisToTheChosenFolder() throws Exception
    {
        ThemeController frame = AppFixture.start();
        // A folder of that name is there already, so the theme is kept in a folder of another name.
        new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR"), NAME).mkdirs();
        S60Theme theme = AppFixture.newTheme(NAME);
        final ThemeTabbedPaneController tabs = AppFixture.find(frame.getContentPane(), ThemeTabbedPaneController.class, null);
        // Tab 0 is selected on the event thread so that the gallery is in front before the tree is
        // clicked.
        AppFixture.onEdt(() -> { tabs.setSelectedIndex(0); return null; });
        ThemeTree works = AppFixture.find(AppFixture.find(ThemeController.browserSystem, BrowserThemesController.class, null),
            ThemeTree.class, null);
        // The row bounds are read on the event thread; GalleryTest.rowOf finds the row whose text
        // is the theme name.
        Rectangle row = AppFixture.onEdt(() -> works.getRowBounds(GalleryTest.rowOf(works, NAME)));
        Point p = new Point(row.x + row.width / 2, row.y + row.height / 2);
        // The loop sends press, release and click with a click count of 1 and then 2 at the row
        // centre, so the tree receives a real double click.
        for (int clicks = 1; clicks <= 2; clicks++)
        {
            GalleryTest.mouse(works, MouseEvent.MOUSE_PRESSED, p, clicks);
            GalleryTest.mouse(works, MouseEvent.MOUSE_RELEASED, p, clicks);
            GalleryTest.mouse(works, MouseEvent.MOUSE_CLICKED, p, clicks);
        }
        // The double click must have put this theme in gallery slot 0 before the transfer is
        // started.
        assertEquals(theme, ThemeTabbedPaneController.galleryVector.currentS60Is(0));
        AppFixture.click(AppFixture.find(frame.getContentPane(), ThemeGalleryFunctionRowController.class, null),
            "GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE");
        AppFixture.click(AppFixture.window(ThemeOptionPane.class), "COPY_ALLOWED");
        AppFixture.click(AppFixture.window(ThemeReportDialog.class), "GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE");
        final JFileChooser chooser = chooser();
        final File folder = tmp.newFolder("phone");
        AppFixture.onEdt(() -> { chooser.setSelectedFile(folder); chooser.approveSelection(); return null; });
        // The built file is named after the theme's package, which the transfer creates first if
        // the theme has none.
        File built = new File(theme.getThemeDir(), theme.getPackage() + ".sis");
        File saved = new File(folder, built.getName());
        // Polls up to 100 times at 100 ms each, about ten seconds, until the copy is as long as
        // the original. saved.length() is 0 while the file does not exist yet, so a missing copy
        // keeps the loop waiting.
        for (int i = 0; i < 100 && saved.length() < built.length(); i++)
        {
            Thread.sleep(100);
        }
        // The wait ends by timeout too, so the size is not trusted: the full byte contents of both
        // files are compared.
        assertTrue(built.isFile());
        assertArrayEquals(Files.readAllBytes(built.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** The folder chooser the transfer shows. */
    private static JFileChooser chooser() throws Exception
    {
        // Up to 200 rounds of 100 ms, about twenty seconds, are allowed. Each round searches only
        // the windows that are showing and returns the first chooser it finds.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                JFileChooser c = w.isShowing() ? AppFixture.find(w, JFileChooser.class, null) : null;
                if (c != null)
                {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no folder chooser");
    }
}
