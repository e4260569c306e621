/*
 * Exports a new theme to a tpf package, deletes the theme's folder under My Works, and imports the
 * package back through the Theme menu as a user does. The first test imports from a temporary
 * folder and waits for galleryTheme to return the theme's name. The second copies the package into
 * My Works itself and checks that importing from there leaves the package whole.
 */
package com.nokia.themeapp.dialogs.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ExportImportTest
{
    @Test
    public void anExportedPackageImportsBackIntoMyWorksAndTheGallery() throws Exception
    {
        AppFixture.newTheme("I6Trip");
        File out = Files.createTempDirectory("i6tpf").toFile();
        MenuDriver.choose("MENU_THEME_EXPORT");
        MenuDriver.approve(out);
        File tpf = new File(out, "I6Trip.tpf");
        // The package is a zip in which the theme file sits under a folder named after the theme.
        try (ZipFile zip = new ZipFile(tpf))
        {
            assertNotNull(zip.getEntry("I6Trip/I6Trip.tdf"));
        }

        // the theme leaves My Works, as when the user deletes it, and comes back from its package
        MenuDriver.closeTab();
        File dir = new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR"), "I6Trip");
        // Reverse order of the walked paths puts each file before its folder, so every folder is
        // already empty when it is deleted.
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
        // Selects the first tab on the event thread before the import menu is chosen.
        AppFixture.onEdt(() -> { MenuDriver.tabs().setSelectedIndex(0); return null; });
        MenuDriver.choose("MENU_THEME_IMPORT");
        MenuDriver.approve(tpf);

        assertTrue(new File(dir, "I6Trip.tdf").isFile());
        // Polls up to 200 times 100 ms apart, about 20 seconds, for galleryTheme to return the
        // imported name.
        for (int i = 0; i < 200 && !"I6Trip".equals(galleryTheme()); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("I6Trip", galleryTheme());
    }

    @Test
    public void aPackageKeptInMyWorksImportsAndStaysWhole() throws Exception
    {
        AppFixture.newTheme("I6Kept");
        File out = Files.createTempDirectory("i6tpf").toFile();
        MenuDriver.choose("MENU_THEME_EXPORT");
        MenuDriver.approve(out);
        MenuDriver.closeTab();
        File myWorks = new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR"));
        File dir = new File(myWorks, "I6Kept");
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
        // the user keeps the package in My Works and imports it from there
        File tpf = new File(myWorks, "I6Kept.tpf");
        // The package lies in My Works beside the folder it unpacks into.
        Files.copy(new File(out, "I6Kept.tpf").toPath(), tpf.toPath());
        AppFixture.onEdt(() -> { MenuDriver.tabs().setSelectedIndex(0); return null; });
        MenuDriver.choose("MENU_THEME_IMPORT");
        MenuDriver.approve(tpf);

        assertTrue(new File(dir, "I6Kept.tdf").isFile());
        // After the import the package file must still hold its theme entry.
        try (ZipFile zip = new ZipFile(tpf))
        {
            assertNotNull(zip.getEntry("I6Kept/I6Kept.tdf"));
        }
        for (int i = 0; i < 200 && !"I6Kept".equals(galleryTheme()); i++)
        {
            Thread.sleep(100);
        }
        // Deleted so My Works holds no stray package for later tests.
        tpf.delete();
    }

    private static String galleryTheme()
    {
        Object theme = ThemeTabbedPaneController.galleryVector.currentS60Is(0);
        // Null when nothing is found; otherwise the object is cast to S60Theme to read its name.
        return theme == null ? null : ((S60Theme) theme).getThemeName();
    }
}
