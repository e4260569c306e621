/*
 * Drives the preview panel of an edit tab that is opened once for the class with I7Preview and
 * closed after all its tests, so every test shares that tab and its theme. preview() clicks the
 * toolbar button and polls until the panel title reads the finished text. hover() sends a mouse
 * move to the centre of a tile and returns the dialog that appears. The first two tests work
 * through the Swing components. The last three call ThemePreview directly on the tab's theme,
 * change its elements, attributes or cache, and put them back in finally blocks so the other tests
 * see the theme as loaded.
 */
package com.nokia.themeapp.creationview.previewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.SoundDemo;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.ThemeCache;
import com.nokia.themeapp.preview.PreviewElement;
import com.nokia.themeapp.preview.ThemePreview;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preview panel of an edit tab: the Preview button fills it; hovering enlarges a screen,
 * which zooms, pins, closes, plays its sound and goes to the transfer dialog.
 */
public class PreviewPanelTest
{
    /**
     * Set once before the class and closed after it, so a test that leaves a dialog open or the
     * theme changed affects the tests that run after it.
     */
    private static EditTab tab;

    @BeforeClass
    public static void openTab() throws Exception
    {
        tab = EditTab.open("I7Preview");
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        tab.close();
    }

    /** Moves the mouse onto the tile, as hovering does. */
    private static PreviewDialog hover(PreviewScrollComponent screens, int index) throws Exception
    {
        // Aims at the centre of the tile's rectangle: a tile at x 40 with width 60 is hit at x 70.
        Rectangle r = screens.getImageObject(index).getContainedRect();
        EditTab.mouse(screens.getDragNDropSource(), MouseEvent.MOUSE_MOVED, r.x + r.width / 2, r.y + r.height / 2, 0, 0);
        // The enlarged dialog is read back from the scroll component's pDialog after the move.
        return (PreviewDialog) EditTab.get(screens, "pDialog");
    }

    /** Presses Preview and waits until the panel has made every screen. */
    private static CreationPreviewController preview() throws Exception
    {
        final CreationPreviewController panel = (CreationPreviewController) EditTab.get(tab.panel, "previewComp");
        final ThemeLabel title = (ThemeLabel) EditTab.get(panel, "title");
        AppFixture.click(tab.panel, "NEWTHEME_TOOL_BAR_PREVIEW");
        assertTrue(panel.isShowing());
        // EditTab.waitFor polls the condition, and the title reaching the PREV text is taken as
        // the sign that generation is done, so the screens are not checked while still being made.
        assertTrue("all screens generated", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return title.getText().equals(EditTab.text("PREV"));
            }
        }));
        return panel;
    }

    @Test
    public void previewFillsThePanelAndAHoveredScreenZoomsPinsPlaysAndTransfers() throws Exception
    {
        final CreationPreviewController panel = preview();
        final PreviewScrollComponent screens = AppFixture.find(panel, PreviewScrollComponent.class, null);
        String[] names = {"Idle", "Application Grid", "Wait", "Colours"};
        // The panel must hold exactly these four screens, in this order.
        assertEquals(names.length, screens.getModel().size());
        for (int i = 0; i < names.length; i++)
        {
            ImageObject screen = screens.getImageObject(i);
            assertEquals(names[i], screen.getName());
            // Alpha is masked off and the pixel at 2,2 is compared with pure white; any other
            // colour counts as rendered.
            assertTrue("a rendered screen, not the white placeholder",
                (screen.getImage().getAsBufferedImage().getRGB(2, 2) & 0xffffff) != 0xffffff);
        }

        PreviewDialog big = hover(screens, 1);
        assertTrue(big.isShowing());
        assertEquals("Application Grid", EditTab.get(big, "imageName"));
        int width = big.getWidth();
        // Ctrl+3 is sent as a key press to the dialog, and its width afterwards is compared with
        // the width before.
        EditTab.key(big, true, KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK);
        assertTrue("Ctrl+3 zooms the screen", big.getWidth() > width);
        PreviewImage image = (PreviewImage) EditTab.get(big, "previewImage");
        // A single click (click count 1) at 5,5 pins the dialog, which getDialogFixStatus then
        // reports.
        EditTab.mouse(image, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 1);
        assertTrue("a click pins it", big.getDialogFixStatus());
        EditTab.shortcut(big, KeyEvent.VK_ESCAPE, 0);
        // Both must be false: Esc hides the dialog and also clears the pin.
        assertFalse("Esc closes the pinned screen", big.isShowing() || big.getDialogFixStatus());

        big = hover(screens, 0);
        assertEquals("Idle", EditTab.get(big, "imageName"));
        assertNotNull("the Idle screen has the ringing tone", big.getSoundName());
        EditTab.mouse(image, MouseEvent.MOUSE_ENTERED, 5, 5, 0, 0);
        final SoundDemo sound = (SoundDemo) EditTab.get(big, "soundDemo");
        assertNotNull("entering the screen plays its sound", sound);
        // Passes when the sound thread has stopped or its player has reached Started; either shows
        // that playback did not block.
        assertTrue("playback starts or ends, it does not hang", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                javax.media.Player p = (javax.media.Player) EditTab.get(sound, "player");
                return !sound.isAlive() || (p != null && p.getState() == javax.media.Player.Started);
            }
        }));

        final PreviewImage target = image;
        // The double-click (click count 2) is queued with AppFixture.later rather than sent
        // directly, so the test thread stays free to search for the file chooser it opens.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            }
        });
        JFileChooser chooser = null;
        // Looks through every showing window for a JFileChooser, up to 100 times 100 ms apart,
        // about 10 seconds in all.
        for (int i = 0; i < 100 && chooser == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && AppFixture.find(w, JFileChooser.class, null) != null)
                {
                    chooser = AppFixture.find(w, JFileChooser.class, null);
                }
            }
        }
        assertNotNull("a double-click opens the transfer of the saved screen", chooser);
        final JFileChooser cancel = chooser;
        // Cancelling is queued too, and AppFixture.idle is called before the dispose event is
        // raised.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                cancel.cancelSelection();
            }
        });
        AppFixture.idle();
        // Raising DisposePreviewDialog through the tab is what hides the panel here.
        tab.raise(EventTag.DisposePreviewDialog, null);
        assertFalse(panel.isShowing());
    }

    @Test
    public void movingOverAZoomedScreenKeepsItsFactorForTheNextStep() throws Exception
    {
        final PreviewScrollComponent screens = AppFixture.find(preview(), PreviewScrollComponent.class, null);
        try
        {
            PreviewDialog big = hover(screens, 0);
            PreviewImage image = (PreviewImage) EditTab.get(big, "previewImage");
            // The same 2 is taken off before and after, so the check compares the remaining
            // widths: a 100 here must become 300.
            int width = image.getPreferredSize().width - 2;
            EditTab.key(big, true, KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK);
            EditTab.mouse(image, MouseEvent.MOUSE_MOVED, 5, 5, 0, 0);
            EditTab.key(big, true, KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK);
            // The mouse move between the two steps must not reset the factor: Ctrl+2 followed by
            // Ctrl+numpad plus has to land on 3x, one step above 2x.
            assertEquals("Ctrl+2, a move, then Ctrl+numpad + gives 3x", 3 * width,
                image.getPreferredSize().width - 2);
        }
        finally
        {
            // Disposes the dialog even if an assertion fails, so the shared tab has no dialog open
            // for the next test.
            tab.raise(EventTag.DisposePreviewDialog, null);
        }
    }

    /** An editing-area screen for an element the theme does not have is the whole screen. */
    @Test
    public void editingAreaScreenForAnElementTheThemeLacksIsStillDrawn() throws Exception
    {
        ThemePreview preview = tab.theme.getThemePreview();
        // The test only asks for a non-null screen for the element qsn_bg_area_main_list_gene.
        assertNotNull(preview.generateEditingAreaScreen(tab.theme.getCurrentPhone(),
            tab.theme.getCurrentPhoneDisplay(), "portrait", "Idle", "qsn_bg_area_main_list_gene"));
    }

    /** An image element whose component has no layout draws nothing and keeps what is drawn. */
    @Test
    public void imageElementWithoutLayoutKeepsTheScreenDrawnSoFar() throws Exception
    {
        ThemePreview preview = tab.theme.getThemePreview();
        String phone = tab.theme.getCurrentPhone();
        Display display = tab.theme.getCurrentPhoneDisplay();
        // The screen without the logo, drawn first as the reference.
        BufferedImage plain = preview.generateDefaultPreviewScreen(phone, display, "portrait", "qsn_bg_screen", 3)
            .getImage().getAsBufferedImage();
        // The attributes describe an image element: a red 20 by 20 file, component logo_pane,
        // variety 0 and element type 5.
        HashMap attributes = new HashMap();
        attributes.put("image", EditTab.imageFile("I7Logo.png", Color.RED, 20, 20));
        attributes.put("compName", "logo_pane");
        attributes.put("varietyId", "0");
        attributes.put("element_type", "5");
        PreviewElement logo = new PreviewElement();
        logo.setAttribute(attributes);
        com.nokia.themeapp.preview.PreviewImage idle =
            (com.nokia.themeapp.preview.PreviewImage) preview.getPreviewImage("Idle", null);
        idle.addChild(logo);
        List elements = idle.getChildren();
        elements.remove(logo);
        // Moves the logo from the end of the list that getChildren returns to index 2, so it is
        // drawn before the later elements.
        elements.add(2, logo);
        try
        {
            BufferedImage withLogo = preview.generateDefaultPreviewScreen(phone, display, "portrait", "qsn_bg_screen", 3)
                .getImage().getAsBufferedImage();
            // Samples every fourth pixel in each direction, and every sample must equal the
            // reference, so the logo left no mark.
            for (int y = 0; y < plain.getHeight(); y += 4)
            {
                for (int x = 0; x < plain.getWidth(); x += 4)
                {
                    assertEquals("pixel " + x + "," + y, plain.getRGB(x, y), withLogo.getRGB(x, y));
                }
            }
        }
        finally
        {
            // Takes the logo out of the Idle children again, so the other tests draw Idle as it
            // was loaded.
            elements.remove(logo);
        }
    }

    /** A referred screen is cached under the orientation it was drawn in. */
    @Test
    public void referredScreenIsCachedUnderTheOrientationItWasDrawnIn() throws Exception
    {
        ThemePreview preview = tab.theme.getThemePreview();
        String phone = tab.theme.getCurrentPhone();
        Display display = tab.theme.getCurrentPhoneDisplay();
        com.nokia.themeapp.preview.PreviewImage status =
            (com.nokia.themeapp.preview.PreviewImage) preview.getPreviewImage("BaseScreen_Status", null);
        ThemeCache cache = tab.theme.getPreviewCache();
        // Orientation is set to both so the test can tell which key the cache uses.
        status.setAttribute("Orientation", "both");
        try
        {
            // Cleared first so that only this generation's entries are present.
            cache.clearPreviewScreenCache();
            assertNotNull(preview.generatePreviewScreen(phone, display, "portrait", "Idle"));
            // Drawing Idle in portrait must cache BaseScreen_Status under portrait and not under
            // its own attribute value, both.
            assertTrue(cache.containsPreviewScreen(phone, display.W(), display.H(), "portrait", "BaseScreen_Status"));
            assertFalse(cache.containsPreviewScreen(phone, display.W(), display.H(), "both", "BaseScreen_Status"));
        }
        finally
        {
            // Restores portrait and clears the cache, so later tests generate screens again with
            // the attribute as loaded.
            status.setAttribute("Orientation", "portrait");
            cache.clearPreviewScreenCache();
        }
    }
}
