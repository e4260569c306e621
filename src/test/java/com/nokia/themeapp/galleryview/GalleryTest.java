/*
 * Drives the gallery view: a theme is created and opened in the gallery by a synthetic
 * double-click in the My Works tree, and shown() caches the result so every test starts from the
 * same showing gallery, whatever the order. The tests compare the rendered thumbnails with the
 * theme's preview list, take Theme>Edit on an already open theme, drag a thumbnail and read its
 * stored position, double-click for the screen's sound and switch phone resolution. Events go to
 * the event thread through onEdt followed by idle, and rendering is awaited by polling each
 * thumbnail's isShowName.
 */
package com.nokia.themeapp.galleryview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.browserarea.themes.BrowserThemesController;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.galleryview.gallerypreview.GalleryPreviewController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.preview.PreviewImage;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The gallery and View>phone resolution: a theme double-clicked in My Works shows its
 * gallery screens as the preview engine renders them.
 */
public class GalleryTest
{
    /**
     * Matched case-insensitively against the My Works rows and upper-cased against the edit tab's
     * title.
     */
    private static final String NAME = "I5Gallery";
    private static S60Theme theme;
    private static GalleryPreviewController canvas;

    /** Makes the theme and shows it in the gallery by double-clicking it in My Works, once. */
    static synchronized GalleryPreviewController shown() throws Exception
    {
        // Synchronized with a null check so the theme is made and opened only on the first call.
        if (canvas == null)
        {
            ThemeController frame = AppFixture.start();
            theme = AppFixture.newTheme(NAME);
            final ThemeTabbedPaneController tabs = AppFixture.find(frame.getContentPane(), ThemeTabbedPaneController.class, null);
            // The gallery lives on tab 0; the edit test selects this tab again after leaving it.
            AppFixture.onEdt(() -> { tabs.setSelectedIndex(0); return null; });
            AppFixture.idle();
            BrowserThemesController works = AppFixture.find(ThemeController.browserSystem, BrowserThemesController.class, null);
            ThemeTree tree = AppFixture.find(works, ThemeTree.class, null);
            // The row's bounds are read on the event thread and its centre clicked.
            Rectangle row = AppFixture.onEdt(() -> tree.getRowBounds(rowOf(tree, NAME)));
            Point p = new Point(row.x + row.width / 2, row.y + row.height / 2);
            // Two rounds of press, release and click, with click counts 1 and then 2, make the
            // tree see a double click.
            for (int clicks = 1; clicks <= 2; clicks++)
            {
                mouse(tree, MouseEvent.MOUSE_PRESSED, p, clicks);
                mouse(tree, MouseEvent.MOUSE_RELEASED, p, clicks);
                mouse(tree, MouseEvent.MOUSE_CLICKED, p, clicks);
            }
            canvas = AppFixture.find(frame.getContentPane(), GalleryPreviewController.class, null);
            waitRendered(canvas);
        }
        return canvas;
    }

    @Test
    public void themeDoubleClickedInMyWorksShowsItsRenderedScreens() throws Exception
    {
        GalleryPreviewController gallery = shown();
        assertEquals(theme, ThemeTabbedPaneController.galleryVector.currentS60Is(0));
        List names = new ArrayList();
        List screens = theme.getThemePreview().getGalleryImagesList();
        for (int i = 0; i < screens.size(); i++)
        {
            // Screen names are trimmed with spaces turned to underscores, as the thumbnails name
            // them.
            names.add(((PreviewImage) screens.get(i)).getName().trim().replace(" ", "_"));
        }
        assertEquals(names.size(), gallery.getModel().size());
        for (int i = 0; i < gallery.getModel().size(); i++)
        {
            ImageObject o = gallery.getImageObject(i);
            assertTrue(names.contains(o.getName()));
            // A thumbnail left all white has not received its rendered screen yet.
            assertTrue(o.getName() + " is still the blank placeholder", !blank(o.getImage().getAsBufferedImage()));
        }
        assertTrue(thumbnail(gallery, "Idle").getSoundFileName().endsWith("ringing_tone.wav"));
        Rectangle wait = thumbnail(gallery, "Wait").getContainedRect();
        // Moving over a point just inside the Wait thumbnail sets the tooltip to its name.
        mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_MOVED, new Point(wait.x + 5, wait.y + 5), 0);
        assertEquals("Wait", gallery.getDragNDropSource().getToolTipText());
    }

    @Test
    public void editOfAnAlreadyOpenThemeSelectsItsEditTab() throws Exception
    {
        shown();
        ThemeTabbedPaneController tabs = MenuDriver.tabs();
        MenuDriver.choose("MENU_THEME_THEME_EDIT");
        // Answers the dialog with its OK button and returns the text it showed.
        String said = MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("THEME_ALREADY_LOADED")));
        AppFixture.idle();
        // The already open theme's edit tab, titled with the upper-cased name, becomes selected.
        assertEquals(NAME.toUpperCase(), tabs.getTitleAt(tabs.getSelectedIndex()));
        // Back to the gallery tab so other tests find it showing.
        AppFixture.onEdt(() -> { tabs.setSelectedIndex(0); return null; });
        AppFixture.idle();
    }

    @Test
    public void draggedThumbnailKeepsItsPlaceWhenShownAgain() throws Exception
    {
        GalleryPreviewController gallery = shown();
        // Copied so r keeps the position from before the drag even if the thumbnail's own
        // rectangle is updated.
        Rectangle r = new Rectangle(thumbnail(gallery, "Wait").getContainedRect());
        Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_PRESSED, p, 1);
        // Drags down in 20-pixel steps, 0 to 60, and releases at +60; the thumbnail's y then moves
        // by exactly 60.
        for (int dy = 0; dy <= 60; dy += 20)
        {
            mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_DRAGGED, new Point(p.x, p.y + dy), 0);
        }
        mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_RELEASED, new Point(p.x, p.y + 60), 1);
        ImageObject moved = thumbnail(gallery, "Wait");
        assertEquals(r.y + 60, moved.getImage_y());
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(ThemeAppBundle.getPropBundle().getString("CONFIG_DIR")
            + File.separator + "PreviewSettings.properties"))
        {
            settings.load(in);
        }
        int x = moved.getImage_x();
        int y = moved.getImage_y();
        // Positions are stored scaled to 1024x768 with truncating division: x 300 on a 1280-wide
        // screen is stored as 300*1024/1280 = 240.
        assertEquals((x * 1024 / ThemeController.compSizes.getScreenSize().width) + ","
            + (y * 768 / ThemeController.compSizes.getScreenSize().height), settings.getProperty("Wait"));
        final HashMap map = new HashMap();
        map.put("currents60theme", NAME);
        // A resolution change for this theme renders the gallery again and places thumbnails from
        // the stored settings; truncation on the way out and back lets a position come back up to
        // 2 pixels off.
        AppFixture.onEdt(() -> { ThemeController.globalEventManager.raiseEvent(EventTag.ChangeInResolution, map); return null; });
        waitRendered(gallery);
        ImageObject again = thumbnail(gallery, "Wait");
        assertTrue("x " + again.getImage_x() + " for " + x, Math.abs(again.getImage_x() - x) <= 2);
        assertTrue("y " + again.getImage_y() + " for " + y, Math.abs(again.getImage_y() - y) <= 2);
    }

    @Test
    public void doubleClickedThumbnailPlaysItsScreensSound() throws Exception
    {
        GalleryPreviewController gallery = shown();
        Rectangle r = thumbnail(gallery, "Idle").getContainedRect();
        Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        for (int clicks = 1; clicks <= 2; clicks++)
        {
            mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_PRESSED, p, clicks);
            mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_RELEASED, p, clicks);
            mouse(gallery.getDragNDropSource(), MouseEvent.MOUSE_CLICKED, p, clicks);
        }
        // The controller's private "sd" field holds the sound for the double-clicked screen.
        Object sound = field(gallery, "sd");
        assertNotNull(sound);
        assertTrue(String.valueOf(field(sound, "resourceName")).endsWith("ringing_tone.wav"));
        // The player may appear later, so it is polled every 100 ms for up to about ten seconds.
        for (int i = 0; i < 100 && field(sound, "player") == null; i++)
        {
            Thread.sleep(100);
        }
        assertNotNull("no player for the sound", field(sound, "player"));
    }

    @Test
    public void otherPhoneResolutionRendersTheGalleryAgain() throws Exception
    {
        GalleryPreviewController gallery = shown();
        // 320x240 must give wider-than-tall screens, 176x208 taller-than-wide.
        chooseResolution("320x240");
        waitRendered(gallery);
        BufferedImage idle = thumbnail(gallery, "Idle").getImage().getAsBufferedImage();
        assertTrue("landscape screen", idle.getWidth() > idle.getHeight());
        chooseResolution("176x208");
        waitRendered(gallery);
        idle = thumbnail(gallery, "Idle").getImage().getAsBufferedImage();
        assertTrue("portrait screen", idle.getWidth() < idle.getHeight());
    }

    /** Opens View as a user does (the menu rebuilds its resolution items) and picks the size. */
    private static void chooseResolution(final String size) throws Exception
    {
        final JMenu view = menu(ThemeAppBundle.getLocale().getString("MENU_VIEW"));
        AppFixture.onEdt(() ->
        {
            // Selecting the menu rebuilds its resolution items, so the item is looked up only
            // after this and the menu is deselected before the click.
            view.setSelected(true);
            JMenuItem item = item(view, size);
            view.setSelected(false);
            item.doClick();
            return null;
        });
        AppFixture.idle();
    }

    static JMenu menu(String text)
    {
        for (Component c : ThemeController.ThemeMainFrame.getJMenuBar().getComponents())
        {
            if (c instanceof JMenu && text.equals(((JMenu) c).getText()))
            {
                return (JMenu) c;
            }
        }
        throw new AssertionError("no menu " + text);
    }

    static JMenuItem item(JMenu menu, String text)
    {
        for (Component c : menu.getMenuComponents())
        {
            // Submenus are searched first; a found item is looked up a second time to return it.
            if (c instanceof JMenu && item((JMenu) c, text) != null)
            {
                return item((JMenu) c, text);
            }
            if (c instanceof JMenuItem && text.equalsIgnoreCase(((JMenuItem) c).getText()))
            {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Waits until every thumbnail holds the screen the preview engine rendered for it. */
    private static void waitRendered(GalleryPreviewController gallery) throws Exception
    {
        // Up to 300 polls 100 ms apart, about thirty seconds; an empty model never counts as
        // rendered.
        for (int i = 0; i < 300; i++)
        {
            AppFixture.idle();
            boolean all = gallery.getModel().size() > 0;
            for (int k = 0; k < gallery.getModel().size(); k++)
            {
                all &= gallery.getImageObject(k).isShowName();
            }
            if (all)
            {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("gallery screens not rendered");
    }

    private static ImageObject thumbnail(GalleryPreviewController gallery, String name)
    {
        for (int i = 0; i < gallery.getModel().size(); i++)
        {
            if (name.equals(gallery.getImageObject(i).getName()))
            {
                return gallery.getImageObject(i);
            }
        }
        throw new AssertionError("no thumbnail " + name);
    }

    private static boolean blank(BufferedImage image)
    {
        // Samples every third pixel in both directions; any pixel not white in its RGB bytes makes
        // the image not blank.
        for (int x = 0; x < image.getWidth(); x += 3)
        {
            for (int y = 0; y < image.getHeight(); y += 3)
            {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
                {
                    return false;
                }
            }
        }
        return true;
    }

    static int rowOf(ThemeTree tree, String name)
    {
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            Object node = tree.getPathForRow(row).getLastPathComponent();
            // Rows are matched by the text of their node's user object, ignoring case.
            if (name.equalsIgnoreCase(String.valueOf(((DefaultMutableTreeNode) node).getUserObject())))
            {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Delivers a left-button mouse event to the component, on the event thread. */
    static void mouse(final Component c, final int id, final Point p, final int clicks) throws Exception
    {
        AppFixture.onEdt(() ->
        {
            // Moves carry no button or mask; press, release, click and drag all carry the left
            // button and its down mask.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
            return null;
        });
        AppFixture.idle();
    }

    /** A private field, read as the tests must (the program keeps it private). */
    static Object field(Object o, String name) throws Exception
    {
        // Searches the object's class and its superclasses for the field; unlike the layer tests'
        // helper, it takes no Class and fails with AssertionError.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }
}
