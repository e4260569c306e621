/*
 * Tests the editing area of one edit tab that is opened before the first test and closed after the
 * last. Because every test shares it, each test first selects the element it works on, and tests
 * that switch on a tool-box mode switch it off again at their end. Input travels the same routes
 * as a user's: synthesized mouse and key events on tab.area, global menu events, tool-box events
 * carrying a state map, and drops of node-info strings. Results are read from the tab's model and
 * data objects, and private fields are read through EditTab.get.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.main.BrowserBackend;
import com.nokia.themeapp.browserarea.themes.CreationMyWorksTreeBackend;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeCreationToolBoxController;
import com.nokia.themeapp.creationview.elementlist.ElementListController;
import com.nokia.themeapp.creationview.taskarea.TaskController;
import com.nokia.themeapp.creationview.taskarea.TaskModel;
import com.nokia.themeapp.dialogs.general.ImageEditorDialog;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.media.jai.PlanarImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editing area of an edit tab: selecting, moving, scaling, zooming, undoing, the clipboard
 * and drops, through the mouse, keys, menus and drops the program wires.
 */
public class EditingAreaTest
{
    private static EditTab tab;

    @BeforeClass
    public static void openTab() throws Exception
    {
        tab = EditTab.open("I7Area");
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        tab.close();
    }

    /** Clicks the task area entry with this name, where the task area last painted it. */
    private static void clickTask(final String name) throws Exception
    {
        final TaskController tasks = AppFixture.find(tab.panel, TaskController.class, null);
        assertTrue("task area painted", EditTab.waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                return ((Map) EditTab.get(tasks, "map")).size() > 0;
            }
        }));
        TaskModel model = (TaskModel) EditTab.get(tasks, "model");
        Map cells = (Map) EditTab.get(tasks, "map");
        for (Iterator it = cells.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (name.equals(model.getAbsName(((Integer) e.getValue()).intValue())))
            {
                Rectangle r = (Rectangle) e.getKey();
                EditTab.click(tasks, r.x + r.width / 2, r.y + r.height / 2, 0);
                return;
            }
        }
        throw new AssertionError("no task " + name);
    }

    /** Sets the zoom with View>Zoom. */
    private static void zoom(double value) throws Exception
    {
        // The zoom is passed as a factor, so 2.0 means 200%.
        HashMap map = new HashMap();
        map.put("ZoomValue", new Double(value));
        EditTab.raiseGlobal(EventTag.MenuBarZoomView, map);
    }

    /** Turns a tool of the tool box on or off, as its label does. */
    private static void toolBox(EventId id, String key, boolean on) throws Exception
    {
        // The state travels as a nested map, ToolBoxCurrentStateInfo mapped to {key: on}. It is
        // raised on the tab's own event manager, not the global one.
        HashMap state = new HashMap();
        state.put(key, Boolean.valueOf(on));
        HashMap map = new HashMap();
        map.put("ToolBoxCurrentStateInfo", state);
        tab.raise(id, map);
    }

    private static String current() throws Exception
    {
        return ((SkinnableEntity) tab.model().getCurrentElementEntity()).getIdentifier();
    }

    /**
     * Lists makes the list frame current, with a screen background behind it, its image
     * overlapping the screen, and frame properties shown in the tool box. Icons then selects an
     * indicator, and a tile of the element list switches to the battery, which offers no
     * properties.
     */
    @Test
    public void selectingATaskAndAnElementShowsItOverItsScreen() throws Exception
    {
        ThemeCreationToolBoxController toolBox = AppFixture.find(tab.panel, ThemeCreationToolBoxController.class, null);
        assertTrue(AppFixture.find(tab.panel, TaskController.class, null).getWidth() > 0);

        clickTask("Lists");
        assertEquals("qsn_fr_list", current());
        assertNotNull("screen background", tab.data().getBackgroundImage());
        assertTrue(tab.data().getScreenRect().intersects(tab.data().getImageRect()));
        assertTrue("the tool box offers the frame's properties", toolBox.isPropertiesVisible());

        clickTask("Icons");
        assertEquals("qgn_indi_signal", current());
        ScrollComponent elements = (ScrollComponent) EditTab.get(
            AppFixture.find(tab.panel, ElementListController.class, null), "scroll");
        EditTab.clickTile(elements, 1, 0);
        assertEquals("qgn_indi_battery", current());
        assertFalse(toolBox.isPropertiesVisible());
    }

    @Test
    public void moveNudgeUndoRedoAndPan() throws Exception
    {
        tab.select("qgn_menu_app_cxt");
        zoom(2.0);
        Rectangle r0 = tab.data().getImageRect();
        // At 200% zoom, a drag of 10 by 6 screen pixels moves the image rectangle by the same 10
        // by 6 screen pixels.
        EditTab.drag(tab.area, r0.x + 40, r0.y + 40, r0.x + 50, r0.y + 46, 0);
        Rectangle r1 = tab.data().getImageRect();
        assertEquals(new Point(r0.x + 10, r0.y + 6), r1.getLocation());

        EditTab.key(tab.area, true, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        // Shift+Right nudges by one image pixel, which is 2 screen pixels at 200%.
        assertEquals("one image pixel at 200%", r1.x + 2, tab.data().getImageRect().x);

        // The first undo takes back the nudge and the second takes back the drag. Ctrl+Y then
        // redoes a single step, the drag, which leaves the rectangle at r1.
        EditTab.raiseGlobal(EventTag.MenuBarUndoEdit, null);
        assertEquals(r1, tab.data().getImageRect());
        EditTab.raiseGlobal(EventTag.MenuBarUndoEdit, null);
        assertEquals(r0, tab.data().getImageRect());
        EditTab.shortcut(tab.area, KeyEvent.VK_Y, InputEvent.CTRL_MASK);
        assertEquals(r1, tab.data().getImageRect());

        Rectangle screen = tab.data().getScreenRect();
        // Holding Space turns a drag into a pan. Dragging from (30, 30) to (70, 50) moves the
        // screen rectangle by 40 and 20, and after Space is released the operation returns to the
        // default.
        EditTab.key(tab.area, true, KeyEvent.VK_SPACE, 0);
        EditTab.drag(tab.area, 30, 30, 70, 50, 0);
        EditTab.key(tab.area, false, KeyEvent.VK_SPACE, 0);
        assertEquals(new Point(screen.x + 40, screen.y + 20), tab.data().getScreenRect().getLocation());
        assertEquals(ThemeEditingAreaModel.DEFAULT_OPERATION, tab.model().get_Operation_Status());
    }

    @Test
    public void scaleByTheHandlesAndRotateByTheCorners() throws Exception
    {
        tab.select("qgn_indi_signal");
        zoom(2.0);
        Rectangle r = tab.data().getImageRect();
        // the east handle lies in the 3 px ring outside the image
        EditTab.drag(tab.area, r.x + r.width + 1, r.y + r.height / 2, r.x + r.width + 41, r.y + r.height / 2, 0);
        Rectangle s = tab.data().getImageRect();
        assertEquals("the right edge follows the handle", r.x + r.width + 41, s.x + s.width);
        assertEquals(r.x, s.x);
        assertEquals(r.height, s.height);

        // A corner drag of 20 by 60 with Shift still keeps the original width-to-height ratio
        // within 0.1.
        EditTab.drag(tab.area, s.x + s.width + 1, s.y + s.height + 1, s.x + s.width + 21, s.y + s.height + 61,
            InputEvent.SHIFT_DOWN_MASK);
        Rectangle k = tab.data().getImageRect();
        assertEquals("Shift keeps the ratio", (double) r.width / r.height, (double) k.width / k.height, 0.1);

        // With Alt, the east handle grows the width while the centre stays put within 1 px.
        EditTab.drag(tab.area, k.x + k.width + 1, k.y + k.height / 2, k.x + k.width + 11, k.y + k.height / 2,
            InputEvent.ALT_DOWN_MASK);
        Rectangle c = tab.data().getImageRect();
        assertEquals("Alt scales about the centre", k.getCenterX(), c.getCenterX(), 1.0);
        assertTrue(c.width > k.width);

        // the corner ring, 3 to 6 px outside, turns the image
        EditTab.drag(tab.area, c.x + c.width + 4, c.y + c.height + 4, c.x + c.width + 4, c.y + c.height + 60, 0);
        Rectangle t = tab.data().getImageRect();
        assertTrue("rotated bounds are taller", t.height > c.height);
        assertTrue(tab.model().isCurrentElementChanged());
    }

    /**
     * The zoom is set to 400% from the menu and then to 300% by typing into the tool box field,
     * which the test fires with postActionEvent. The width scales by 3/4, so 400 px at 400%
     * becomes 300 px. After that the key-held clicks step the zoom down and back up.
     */
    @Test
    public void zoomFromTheMenuTheToolBoxAndTheKeys() throws Exception
    {
        tab.select("qsn_bg_area_status");
        zoom(4.0);
        assertEquals(4.0, tab.model().getZoomFactor(), 0);
        Rectangle r = tab.data().getImageRect();

        final ThemeTextField field = (ThemeTextField) EditTab.get(
            AppFixture.find(tab.panel, ThemeCreationToolBoxController.class, null), "tfZoom");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                field.setText("300%");
                field.postActionEvent();
                return null;
            }
        });
        AppFixture.idle();
        assertEquals(3.0, tab.model().getZoomFactor(), 0);
        assertEquals(r.width * 3 / 4, tab.data().getImageRect().width);

        // Control is pressed first so that the Space press and the click arrive with Ctrl already
        // held. The keys are released later in the reverse order.
        EditTab.key(tab.area, true, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
        EditTab.key(tab.area, true, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
        EditTab.click(tab.area, 50, 50, InputEvent.CTRL_DOWN_MASK);
        assertEquals("Ctrl+Space then click zooms out", 2.0, tab.model().getZoomFactor(), 0);
        EditTab.key(tab.area, true, KeyEvent.VK_ALT, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
        EditTab.click(tab.area, 50, 50, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
        assertEquals("Ctrl+Alt+Space then click zooms in", 3.0, tab.model().getZoomFactor(), 0);
        EditTab.key(tab.area, false, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
        EditTab.key(tab.area, false, KeyEvent.VK_ALT, InputEvent.CTRL_DOWN_MASK);
        EditTab.key(tab.area, false, KeyEvent.VK_CONTROL, 0);
        // The tool box field follows zoom changes made by keys, not only those typed into it.
        assertEquals("300%", field.getText());
        assertEquals(ThemeEditingAreaModel.DEFAULT_OPERATION, tab.model().get_Operation_Status());
        // after five zoom changes the element is drawn at 300% of its own size, not their product
        DrawImageState state = (DrawImageState) EditTab.get(tab.data(), "elementState");
        OriginalState original = (OriginalState) EditTab.get(state, "oriState");
        assertEquals(original.getIncompleteImage().getWidth() * 3, state.incompleteImage.getWidth(), 1);
    }

    @Test
    public void sectionsStepThroughTheNinePartsRowByRow() throws Exception
    {
        tab.select("qsn_fr_list");
        // With the frame split into nine parts numbered row by row, Ctrl+Down adds 3. It goes from
        // the top left corner, 0, to the part below it, 3.
        toolBox(EventTag.ToolBoxSections, "ToolBoxSectionsOn", true);
        EditTab.shortcut(tab.area, KeyEvent.VK_DOWN, InputEvent.CTRL_MASK);
        assertEquals(3, tab.data().getSelectedPart());
        // partMap is keyed by Integer part number.
        DrawImageState part = (DrawImageState) ((Map) EditTab.get(tab.data(), "partMap")).get(new Integer(3));
        assertEquals("the part below the top left corner", "qsn_fr_list_side_l",
            ((SkinnableEntity) EditTab.get(part, "entity")).getIdentifier());
        toolBox(EventTag.ToolBoxSections, "ToolBoxSectionsOn", false);
    }

    @Test
    public void undoingAMirrorPutsBackThePartItWroteOver() throws Exception
    {
        tab.select("qsn_fr_list");
        toolBox(EventTag.ToolBoxSections, "ToolBoxSectionsOn", true);
        // A red 4×4 image is dropped onto the frame first. The pixel of part 6, the bottom-left
        // corner in row-by-row numbering, is recorded so the undo can be checked against it.
        String red = EditTab.imageFile("i26red.png", Color.RED, 4, 4);
        EditTab.drop(tab.area, new Point(60, 60), BrowserBackend.getNodeInfo("browser", red));
        int below = partPixel(6);
        toolBox(EventTag.ToolBoxMirror, "MirrorState", true);
        // a click beside the frame picks the axis, one in its top left corner mirrors that corner
        Rectangle r = tab.data().getParentRectangle();
        EditTab.click(tab.area, r.x - 2, r.y + r.height / 2, 0);
        // The first click, 2 px left of the frame, picks the axis. The second, inside the top left
        // corner, mirrors that corner onto part 6 and turns it red.
        EditTab.click(tab.area, r.x + 2, r.y + 2, 0);
        assertEquals(0xff0000, partPixel(6));
        EditTab.raiseGlobal(EventTag.MenuBarUndoEdit, null);
        assertEquals(below, partPixel(6));
        // Mirror is switched off before sections, the reverse of the order they were switched on.
        toolBox(EventTag.ToolBoxMirror, "MirrorState", false);
        toolBox(EventTag.ToolBoxSections, "ToolBoxSectionsOn", false);
    }

    /**
     * This reads the part's Aggregated_image and returns the RGB of its pixel (0, 0) with the
     * alpha byte masked off.
     */
    private static int partPixel(int part) throws Exception
    {
        HashMap map = tab.data().getPartMap(part);
        return ((PlanarImage) map.get("Aggregated_image")).getAsBufferedImage().getRGB(0, 0) & 0xffffff;
    }

    @Test
    public void designAidsDrawTheDesignRectangles() throws Exception
    {
        tab.select("qsn_scroll_colors");
        toolBox(EventTag.ToolBoxDesignAids, "ToolBoxDesignOn", true);
        BufferedImage aids = ((PlanarImage) EditTab.get(tab.data(), "actualDesignAidsImage")).getAsBufferedImage();
        // >>> 24 leaves just the alpha byte as 0 to 255. An arithmetic shift would sign-extend any
        // alpha of 0x80 or more.
        assertEquals("the first design rectangle is drawn half transparent", 0x7f, aids.getRGB(2, 2) >>> 24);
        toolBox(EventTag.ToolBoxDesignAids, "ToolBoxDesignOn", false);
    }

    /**
     * Copy places an image flavour on the system clipboard. Paste onto the battery keeps the
     * battery current but gives it the copied width and the copied colour at (1, 1).
     */
    @Test
    public void copyAndPasteThroughTheSystemClipboard() throws Exception
    {
        tab.select("qgn_menu_app_cxt");
        int colour = tab.pixel(1, 1);
        int w = tab.data().getSelectedImage().getWidth();
        EditTab.raiseGlobal(EventTag.MenuBarCopyEdit, null);
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));

        tab.select("qgn_indi_battery");
        EditTab.raiseGlobal(EventTag.MenuBarPasteEdit, null);
        assertEquals("qgn_indi_battery", current());
        assertEquals(w, tab.data().getSelectedImage().getWidth());
        assertEquals(colour, tab.pixel(1, 1));
        assertTrue(tab.model().isCurrentElementChanged());
    }

    @Test
    public void dropsAndDoubleClicksSetTheGraphic() throws Exception
    {
        // File Browser: a drop, then a double-click
        tab.select("qsn_bg_area_main");
        String red = EditTab.imageFile("i7red.png", Color.RED, 30, 20);
        // The drop's data is the file browser's node-info string for the generated red file, so
        // the graphic turns red. A double-click event with the blue file's string then replaces
        // it.
        EditTab.drop(tab.area, new Point(60, 60), BrowserBackend.getNodeInfo("browser", red));
        assertEquals(0xff0000, tab.pixel(1, 1));
        String blue = EditTab.imageFile("i7blue.png", Color.BLUE, 30, 20);
        HashMap map = new HashMap();
        map.put("DoubleClickedString", BrowserBackend.getNodeInfo("browser", blue));
        EditTab.raiseGlobal(EventTag.DoubleClickedOnBrowser, map);
        assertEquals(0x0000ff, tab.pixel(1, 1));

        // Library and My Works: the graphic of another theme's element
        EditTab other = EditTab.open("I7AreaSource");
        other.select("qgn_menu_app_cxt");
        map.put("DoubleClickedString", BrowserBackend.getNodeInfo("browser", red));
        EditTab.raiseGlobal(EventTag.DoubleClickedOnBrowser, map);
        other.raise(EventTag.CreationFunctionRowSave, new HashMap());
        other.close();
        tab.show();
        tab.select("qgn_menu_app_cxt");
        int base = tab.pixel(1, 1);
        // A library double-click names a theme and an element and copies that element's red
        // graphic. Clear then puts back the pixel recorded as base.
        map.put("DoubleClickedString", BrowserBackend.getNodeInfo("library", "I7AreaSource", "qgn_menu_app_cxt"));
        EditTab.raiseGlobal(EventTag.DoubleClickedOnBrowser, map);
        assertEquals(0xff0000, tab.pixel(1, 1));
        tab.raise(EventTag.CreationFunctionRowClear, new HashMap());
        assertEquals(base, tab.pixel(1, 1));
        String myWorks = "<app>myworks</app><type>skin</type><info>I7AreaSource</info><element>qgn_menu_app_cxt</element>";
        EditTab.drop(tab.area, new Point(60, 60), myWorks);
        // After the My Works drop, a Refresh event with signal set to true is raised before red is
        // expected.
        HashMap refresh = CreationMyWorksTreeBackend.getEntireMap("I7Area", "qgn_menu_app_cxt");
        refresh.put("signal", Boolean.TRUE);
        EditTab.raiseGlobal(EventTag.Refresh, refresh);
        assertEquals(0xff0000, tab.pixel(1, 1));

        // element list: several elements at once
        EditTab.drop(tab.area, new Point(60, 60),
            "<app>ElementList</app><type>multipleelements</type><element>qgn_indi_signal:qgn_indi_battery:</element>");
        assertEquals(2, tab.model().themeDataElements.size());
        tab.select("qgn_indi_signal");
    }

    @Test
    public void doubleClickAsksForTheEditorWhenTheSettingsNameNone() throws Exception
    {
        // The settings file is emptied so that no editor is set. finally writes the kept bytes
        // back even when the test fails.
        Path settings = Paths.get(ThemeAppBundle.getPropBundle().getString("CONFIG_DIR"), "ThemeSettings.properties");
        byte[] kept = Files.readAllBytes(settings);
        Files.write(settings, new byte[0]);
        try
        {
            tab.select("qgn_menu_app_cxt");
            final Rectangle r = tab.data().getScreenRect();
            // The double-click (click count 2) is sent through AppFixture.later, so the test
            // thread is free to find the editor dialog and press its cancel button.
            AppFixture.later(new Runnable()
            {
                public void run()
                {
                    tab.area.dispatchEvent(new MouseEvent(tab.area, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
                }
            });
            AppFixture.click(AppFixture.window(ImageEditorDialog.class), "PROPERTY_CANCEL");
        }
        finally
        {
            Files.write(settings, kept);
        }
    }

    /**
     * Clicking Lists selects its Highlights group. A refresh for the scroll colours element moves
     * the selection to Scroll bars, and clicking Highlights again must select it once more and
     * make the list frame current.
     */
    @Test
    public void aGroupLeftForAnotherIsSelectedAgainByItsClick() throws Exception
    {
        TaskModel model = (TaskModel) EditTab.get(AppFixture.find(tab.panel, TaskController.class, null), "model");
        clickTask("Lists");
        assertEquals("Highlights", model.getAbsName(model.getSelected()));
        tab.raise(EventTag.Refresh, ThemeEditBackend.getRefreshMap(tab.element("qsn_scroll_colors"), true));
        assertEquals("Scroll bars", model.getAbsName(model.getSelected()));
        clickTask("Highlights");
        assertEquals("Highlights", model.getAbsName(model.getSelected()));
        assertEquals("qsn_fr_list", current());
    }
}
