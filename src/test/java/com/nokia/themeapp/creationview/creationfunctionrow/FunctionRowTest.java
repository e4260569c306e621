/*
 * Drives the function row of one edit tab through its buttons and checks what each leaves in the
 * theme files, the editing area and the rendered previews. A single tab is opened before the first
 * test and closed after the last, and every test runs against it, so each test first selects or
 * shows the element it works on. Done is checked for saving a dropped graphic, ticking the element
 * list and re-rendering the previews. Clear is checked for restoring the default, Test for playing
 * the animation window, and Open in for reloading what an outside bitmap, sound or vector editor
 * gives back.
 */
package com.nokia.themeapp.creationview.creationfunctionrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.creationview.animate.AnimationController;
import com.nokia.themeapp.creationview.editingarea.main.Paint;
import com.nokia.themeapp.creationview.elementlist.ElementListController;
import com.nokia.themeapp.dialogs.general.ImageEditorDialog;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneBackend;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.CustomRadio;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The function row of an edit tab: Done, Clear, Test and Open in (Preview: PreviewPanelTest).
 */
public class FunctionRowTest
{
    /**
     * Shared by every test in the class, so graphics changed by one test stay changed for the
     * next; that is why each test selects its own element first.
     */
    private static EditTab tab;

    @BeforeClass
    public static void openTab() throws Exception
    {
        // Opened once for the whole class on a theme named I7Row.
        tab = EditTab.open("I7Row");
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        tab.close();
    }

    /**
     * Counts the pixels of a rendered preview whose colour is pure red. The Done test takes a
     * count above 100 as proof that its 30 x 30 red icon, which is 900 pixels, shows in the
     * preview.
     */
    private static int redPixels(RenderablePreviewImage screen)
    {
        BufferedImage bi = screen.getImage().getAsBufferedImage();
        int n = 0;
        for (int y = 0; y < bi.getHeight(); y++)
        {
            for (int x = 0; x < bi.getWidth(); x++)
            {
                // The 0xffffff mask drops the alpha byte, so an opaque red 0xffff0000 counts as
                // 0xff0000.
                n += (bi.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void doneSavesTheGraphicRendersThePreviewsAndClearResetsIt() throws Exception
    {
        tab.showComponentOf("qgn_menu_app_cxt");
        // The default graphic's pixel is remembered so that Clear can later be shown to bring it
        // back.
        int base = tab.pixel(1, 1);
        HashMap map = new HashMap();
        // A double-click from the browser on a generated 30 x 30 red PNG loads it into the editing
        // area as the element's new graphic.
        map.put("DoubleClickedString", BrowserBackend.getNodeInfo("browser",
            EditTab.imageFile("i7done.png", Color.RED, 30, 30)));
        EditTab.raiseGlobal(EventTag.DoubleClickedOnBrowser, map);
        // Recording starts before Done is clicked, so previews rendered by the save cannot be
        // missed.
        final List generated = tab.record(EventTag.Preview_Image_Generated);

        AppFixture.click(tab.panel, "NEWTHEME_TOOL_BAR_DONE");
        // The dropped PNG is expected in the theme's skin folder as a .bmp under the same base
        // name.
        File saved = new File(ThemeTabbedPaneBackend.getSkinDir(tab.theme), "i7done.bmp");
        assertTrue("the graphic is in the theme folder", saved.isFile());
        assertEquals("done", tab.element("qgn_menu_app_cxt").getSkinnedStatus());
        assertEquals(saved.getName(), new File(tab.element("qgn_menu_app_cxt").getThemeGraphic().getImageFile()).getName());
        ScrollComponent tiles = (ScrollComponent) EditTab.get(
            AppFixture.find(tab.panel, ElementListController.class, null), "scroll");
        assertTrue("the element is ticked", tiles.getImageObject(0).isShowTick());
        assertFalse(tab.model().isCurrentElementChanged());
        // Previews are rendered asynchronously, so the recorded events are polled until one that
        // comes from the save, is for the Application Grid screen and holds the red icon turns up.
        assertTrue("the Application Grid preview is rendered again with the new icon",
            EditTab.waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    for (Object o : generated.toArray())
                    {
                        RenderablePreviewImage screen = (RenderablePreviewImage) ((HashMap) o).get("generatedImage");
                        // The originator check ignores previews that were rendered for any reason
                        // other than the save.
                        if ("save".equals(((HashMap) o).get("originator"))
                            && "Application Grid".equals(screen.getScreenName()) && redPixels(screen) > 100)
                        {
                            return true;
                        }
                    }
                    return false;
                }
            }));

        AppFixture.click(tab.panel, "NEWTHEME_TOOL_BAR_RESET");
        assertEquals(base, tab.pixel(1, 1));
        assertFalse("done".equals(tab.element("qgn_menu_app_cxt").getSkinnedStatus()));
        // After Clear the element points back to its default bitmap, which is named after the
        // element id.
        assertEquals("qgn_menu_app_cxt.bmp",
            new File(tab.element("qgn_menu_app_cxt").getThemeGraphic().getImageFile()).getName());
    }

    @Test
    public void doneKeepsAnImageSmallerThanTheElementAtItsSizeAndPlace() throws Exception
    {
        tab.select("qsn_bg_area_main");
        // A 60 x 40 red image is dropped onto the large background element.
        EditTab.drop(tab.area, new Point(60, 60), BrowserBackend.getNodeInfo("browser",
            EditTab.imageFile("i7small.png", Color.RED, 60, 40)));
        AppFixture.click(tab.panel, "NEWTHEME_TOOL_BAR_DONE");
        // Pixel (59, 39) is the last red one and (60, 40) lies just outside it, so the image kept
        // its 60 x 40 size at the element's top left instead of being stretched to the element.
        assertEquals(0xff0000, tab.pixel(59, 39));
        assertFalse("the editing area does not stretch it", tab.pixel(60, 40) == 0xff0000);
        SkinnableEntity main = tab.element("qsn_bg_area_main");
        // The processed image is what the previews are drawn from, so the same size check is
        // repeated on it.
        BufferedImage preview = main.getThemeGraphic().getProcessedImage(main.getLayoutInfo(), tab.theme,
            main.isEntityType(), false, main).getAsBufferedImage();
        assertEquals(0xff0000, preview.getRGB(59, 39) & 0xffffff);
        assertFalse("nor do the previews", (preview.getRGB(60, 40) & 0xffffff) == 0xff0000);

        Rectangle r = tab.data().getImageRect();
        // The zoom is the on-screen width of the image rectangle over the layout width, and it
        // scales a move of (50, 40) element pixels into screen pixels; at zoom 2, for example, the
        // drag covers 100 x 80 screen pixels.
        double zoom = r.width / (double) main.getLayoutInfo().W();
        EditTab.drag(tab.area, r.x + 5, r.y + 5, r.x + 5 + (int) Math.round(50 * zoom),
            r.y + 5 + (int) Math.round(40 * zoom), 0);
        AppFixture.click(tab.panel, "NEWTHEME_TOOL_BAR_DONE");
        assertEquals("moved to (50,40) at its size", 0xff0000, tab.pixel(59, 39));
        assertFalse(tab.pixel(60, 40) == 0xff0000);
        preview = main.getThemeGraphic().getProcessedImage(main.getLayoutInfo(), tab.theme,
            main.isEntityType(), false, main).getAsBufferedImage();
        // After the move the red block spans (50, 40) to (109, 79): still 60 x 40 pixels, now
        // offset by the drag.
        assertEquals(0xff0000, preview.getRGB(50, 40) & 0xffffff);
        assertEquals(0xff0000, preview.getRGB(109, 79) & 0xffffff);
        assertFalse((preview.getRGB(110, 80) & 0xffffff) == 0xff0000);
    }

    @Test
    public void testPlaysTheAnimationWindow() throws Exception
    {
        // Shows an animated element, which is what enables the Test button.
        tab.showComponentOf("qgn_indi_wait_anim");
        final ThemeButton test = AppFixture.find(tab.panel, ThemeButton.class, EditTab.text("NEWTHEME_TOOL_BAR_TEST"));
        assertTrue(test.isEnabled());
        // The click is queued rather than run here, which leaves the test thread free to wait for
        // the animation window it opens.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                test.doClick();
            }
        });
        final AnimationController window = AppFixture.window(AnimationController.class);
        // The window's model is expected to hold four frames.
        assertEquals(4, ((Vector) EditTab.get(window, "model")).size());
        // Waiting until currentPos reaches 2 shows that the timer really advances the frames.
        assertTrue("frames advance", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                return ((Integer) EditTab.get(window, "currentPos")).intValue() >= 2;
            }
        }));
        ((ThemeButton) EditTab.get(window, "startButton")).doClick();
        // The start button toggles playback: its first click stops the timer and its second starts
        // it again.
        assertFalse("paused", ((javax.swing.Timer) EditTab.get(window, "timer")).isRunning());
        ((ThemeButton) EditTab.get(window, "startButton")).doClick();
        assertTrue("playing", ((javax.swing.Timer) EditTab.get(window, "timer")).isRunning());
        // The close button is clicked on the event thread, and the idle wait that follows lets the
        // window finish hiding before it is checked.
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                ((ThemeButton) EditTab.get(window, "closeButton")).doClick();
                return null;
            }
        });
        AppFixture.idle();
        assertFalse(window.isShowing());
    }

    @Test
    public void openInEditsInTheOutsideEditorsAndReloads() throws Exception
    {
        tab.select("qgn_indi_battery");
        // The bitmap editor run by this test gives back the inverted image, so success means the
        // RGB complement of this pixel; for example 0x102030 becomes 0xefdfcf.
        final int before = tab.pixel(2, 2);
        final ImageEditComponent openIn = AppFixture.find(tab.panel, ImageEditComponent.class, null);
        // The pointer is moved onto the Open in component before each click, as a user's would be.
        EditTab.mouse(openIn, MouseEvent.MOUSE_ENTERED, 10, 8, 0, 0);
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                // The click is dispatched from a queued task because it opens the editor dialog,
                // and the test thread then waits for that dialog.
                openIn.dispatchEvent(new MouseEvent(openIn, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 8, 1, false));
            }
        });
        ImageEditorDialog ask = AppFixture.window(ImageEditorDialog.class);
        ((CustomRadio) EditTab.get(ask, "cRad2")).setSelected(true);
        AppFixture.click(ask, "PROPERTY_OK");
        assertTrue("the bitmap editor's inverted image is reloaded", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                return tab.pixel(2, 2) == (~before & 0xffffff) && tab.model().isCurrentElementChanged();
            }
        }));

        // The same Open in component also handles sound elements; the current tone file must exist
        // before the edit.
        tab.select("qsn_sound_ringing_tone");
        final String tone = tab.data().getSoundFile();
        assertTrue(new File(tone).isFile());
        EditTab.mouse(openIn, MouseEvent.MOUSE_ENTERED, 10, 8, 0, 0);
        // This time no dialog is waited for, so the click is sent directly.
        EditTab.mouse(openIn, MouseEvent.MOUSE_CLICKED, 10, 8, 0, 1);
        assertTrue("the sound editor's file is taken", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                // the reload runs on the editor watcher's thread, the change mark last
                return !tone.equals(tab.data().getSoundFile()) && tab.model().isCurrentElementChanged();
            }
        }));
        assertTrue(tab.data().getSoundFile().endsWith(".wav"));
    }

    @Test
    public void openInGivesTheMaskOfAVectorImageToTheVectorEditor() throws Exception
    {
        tab.select("qgn_indi_signal");
        // Writes a 16 x 16 blue SVG, then drops it as the element's vector graphic.
        File svg = new File("../data/i26.svg").getCanonicalFile();
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\">"
            + "<rect width=\"16\" height=\"16\" fill=\"blue\"/></svg>").getBytes("UTF-8"));
        EditTab.drop(tab.area, new Point(60, 60), BrowserBackend.getNodeInfo("browser", svg.getPath()));
        // the vector editor chosen before, as the Open in dialog stores it
        Path settings = Paths.get(ThemeAppBundle.getPropBundle().getString("CONFIG_DIR"), "ThemeSettings.properties");
        // The settings file is kept byte for byte so that the finally block restores it exactly.
        byte[] kept = Files.readAllBytes(settings);
        // Properties files are Latin-1 text; the stored launch choice is replaced with Vector so
        // that Open in goes to the vector editor.
        Files.write(settings, new String(kept, "ISO-8859-1").replaceAll("DEFAULT_LAUNCH_APP=.*", "DEFAULT_LAUNCH_APP=Vector")
            .getBytes("ISO-8859-1"));
        HashMap mask = new HashMap();
        mask.put("MaskItemSelected", new Integer(3));
        // Raises the toolbox mask event with item 3 before Open in; the finally block raises it
        // with item 4 and restores the settings, so later tests see neither change.
        tab.raise(EventTag.ToolBoxMask, mask);
        try
        {
            ImageEditComponent openIn = AppFixture.find(tab.panel, ImageEditComponent.class, null);
            EditTab.mouse(openIn, MouseEvent.MOUSE_ENTERED, 10, 8, 0, 0);
            EditTab.mouse(openIn, MouseEvent.MOUSE_CLICKED, 10, 8, 0, 1);
            // The vector editor is expected to receive the mask file, named after the source SVG
            // with _mask added.
            assertEquals("i26_mask.svg", EditTab.get(Paint.getInstance(), "imageFilePath"));
        }
        finally
        {
            Files.write(settings, kept);
            mask.put("MaskItemSelected", new Integer(4));
            tab.raise(EventTag.ToolBoxMask, mask);
        }
    }
}
