/*
 * Works the tool box of a freshly created theme's edit panel the way a user would, by dispatching
 * mouse and key events and reading private fields reflectively to check the results. Setup creates
 * the theme, starts the app and finds the showing panel, tool box and editing area once for all
 * tests. Helpers select an element through a Refresh event, find labels by their localized text,
 * click popup entries and type into fields, and each waits for the event queue to go idle so the
 * next check sees the effect. The tests cover the mask tools through Done and Theme>Save, the dim
 * slider, the colour chooser and a zoom field holding text that is not a number.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.creationtoolbox.color.ThemeAppColorChooser;
import com.nokia.themeapp.creationview.editingarea.main.DrawImageState;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaController;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.parser.ThemeDetailsParser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tool box of an edit tab as a user works it: its labels, popups and slider, the editing
 * area under the pointer, Done and Theme>Save.
 */
public class ToolBoxTest
{
    /**
     * Shared by every test and set once in openTab.
     */
    private static S60Theme theme;
    private static ThemeEditPanel panel;
    private static ThemeCreationToolBoxController toolBox;
    private static ThemeEditingAreaController area;

    @BeforeClass
    public static void openTab() throws Exception
    {
        // The theme's name also names the .tdf file that the mask test parses back.
        theme = AppFixture.newTheme("I8Tools");
        // Only showing instances are taken, so a hidden copy of a panel or tool cannot be picked
        // up by mistake.
        panel = showing(AppFixture.start(), ThemeEditPanel.class);
        toolBox = showing(panel, ThemeCreationToolBoxController.class);
        area = showing(panel, ThemeEditingAreaController.class);
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        AppFixture.closeTheme();
    }

    @Test
    public void maskFromTheBucketAndThePenIsAppliedAndSavedAsTheHardMask() throws Exception
    {
        select("qsn_bg_area_main");
        final JLabel mask = label("TOOLBOX_MENU_MASK");
        assertTrue(mask.isEnabled());
        // The mask label is clicked once before the mask tools are used and once more before Done.
        click(mask);
        // the bucket fills the uniform element, the pen then erases a stroke that starts on it
        choose(0);
        // a point of the element inside the scrolled window of the editing area
        Object element = field(field(area, "model"), "currentElement");
        // Copies the rectangle so the area's own visibleBound field is left unchanged.
        Rectangle shown = new Rectangle((Rectangle) field(area, "visibleBound"));
        // Moves the visible window to the scroll bar positions, which puts it in the same
        // coordinates as the element's screen rectangle.
        shown.setLocation(((JScrollBar) field(area, "hBar")).getValue(), ((JScrollBar) field(area, "vBar")).getValue());
        // Shrinking by 2 on each side keeps the clicks off the window's edge.
        shown.grow(-2, -2);
        Rectangle r = ((Rectangle) element.getClass().getMethod("getScreenRect").invoke(element)).intersection(shown);
        // The stroke starts a quarter of the way across and runs half the width to the right, so
        // it stays inside; for example, with r.x 10 and width 200 it goes from 60 to 160.
        int x = r.x + r.width / 4;
        int y = r.y + r.height / 2;
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        choose(1);
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_DRAGGED, x + r.width / 2, y);
        mouse(MouseEvent.MOUSE_RELEASED, x + r.width / 2, y);
        click(mask);
        AppFixture.click(panel, "NEWTHEME_TOOL_BAR_DONE");
        global(EventTag.MenuBarSaveTheme);

        // The saved .tdf is parsed into a new theme, so the check covers what was written to disk
        // rather than what is held in memory.
        S60Theme saved = new S60Theme();
        new ThemeDetailsParser(theme.getThemeDir() + File.separator + "I8Tools.tdf", false).parseFat(saved);
        ImageLayer layer = (ImageLayer) element(saved, "qsn_bg_area_main").getLocalActualThemeGraphic()
            .getImageLayers().get(0);
        assertEquals("qsn_bg_area_main_mask.bmp", layer.getAttribute("hardmask"));
        BufferedImage written = ImageIO.read(new File(theme.getThemeDir(), "qsn_bg_area_main_mask.bmp"));
        int masked = 0;
        int open = 0;
        for (int i = 0; i < written.getWidth(); i++)
        {
            for (int j = 0; j < written.getHeight(); j++)
            {
                // A pixel whose lowest (blue) byte is 255 counts as masked, and any other pixel
                // counts as open.
                if ((written.getRGB(i, j) & 0xff) == 255)
                {
                    masked++;
                }
                else
                {
                    open++;
                }
            }
        }
        // all of the element is masked but the stroke, a line of pixels
        assertTrue(masked + " masked, " + open + " open", open >= 10 && open < written.getWidth() * 2);

        // the function row's Clear in mask mode takes the mask away for good
        click(mask);
        // Clear is pressed with mask mode on, and the mask is then switched off again before Done
        // and Save.
        AppFixture.click(panel, "NEWTHEME_TOOL_BAR_RESET");
        click(mask);
        AppFixture.click(panel, "NEWTHEME_TOOL_BAR_DONE");
        global(EventTag.MenuBarSaveTheme);
        saved = new S60Theme();
        new ThemeDetailsParser(theme.getThemeDir() + File.separator + "I8Tools.tdf", false).parseFat(saved);
        layer = (ImageLayer) element(saved, "qsn_bg_area_main").getLocalActualThemeGraphic().getImageLayers().get(0);
        // With no hard mask attribute, the layer's mask is gone from the saved theme.
        assertNull(layer.getAttribute("hardmask"));
    }

    @Test
    public void theDimSliderFadesTheImageOutsideTheLayout() throws Exception
    {
        select("qsn_bg_screen");
        // The slider sits inside the tool box's dim popup.
        JSlider slider = AppFixture.find((Container) field(toolBox, "popupDimm"), JSlider.class, null);
        assertNotNull(slider);
        final JSlider dim = slider;
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // Set on the event thread, as Swing requires.
                dim.setValue(20);
                return null;
            }
        });
        AppFixture.idle();
        Object element = field(field(area, "model"), "currentElement");
        // getActiveState is private, so it is called through reflection.
        Method active = element.getClass().getDeclaredMethod("getActiveState");
        active.setAccessible(true);
        DrawImageState state = (DrawImageState) active.invoke(element);
        // Band 3 is alpha; 51 is 20 % of 255, matching the slider value of 20.
        assertEquals(51, state.dimImage.getData().getSample(0, 0, 3));
    }

    @Test
    public void theColourDialogKeepsTheChosenHueWhenTheSaturationOfAGreyIsRaised() throws Exception
    {
        // The colour chooser's sliders are private and are read reflectively.
        final Object chooser = field(toolBox, "saColorChooser");
        final JSlider red = (JSlider) field(chooser, "redSlider");
        final JSlider green = (JSlider) field(chooser, "greenSlider");
        final JSlider blue = (JSlider) field(chooser, "blueSlider");
        final JSlider hue = (JSlider) field(chooser, "slider");
        final JSlider saturation = (JSlider) field(chooser, "saturationSlider");
        // All sliders are set and the colour is read inside one event-thread call, so the colour
        // returned reflects every change made.
        Color chosen = AppFixture.onEdt(new Callable<Color>()
        {
            public Color call()
            {
                // A mid grey has no saturation, which means its hue carries nothing; the test
                // checks that hue 120 survives once saturation is raised to 100.
                red.setValue(128);
                green.setValue(128);
                blue.setValue(128);
                hue.setValue(120);
                saturation.setValue(100);
                return ((ThemeAppColorChooser) chooser).getColorSelectionModel().getSelectedColor();
            }
        });
        // hue 120 is green
        assertTrue(chosen.toString(), chosen.getGreen() > 100 && chosen.getRed() < 20);
    }

    @Test
    public void zoomTextThatIsNoNumberLeavesTheToolsWorking() throws Exception
    {
        select("qsn_bg_screen");
        final JTextField zoom = (JTextField) field(toolBox, "tfZoom");
        String shown = zoom.getText();
        // The zoom value is taken before the bad text goes in, to show it does not change.
        Object factor = toolBox.currentState().get("ZoomValue");
        final JLabel design = label("TOOLBOX_MENU_DESIGN_AIDS");
        // "abc%" is not a number, and typing presses Enter on it.
        type(zoom, "abc%");
        try
        {
            HashMap state = AppFixture.onEdt(new Callable<HashMap>()
            {
                public HashMap call()
                {
                    // The click on design aids and the copy of the state both happen in one
                    // event-thread call, so the state is read straight after the click.
                    design.dispatchEvent(new MouseEvent(design, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        2, 2, 1, false, MouseEvent.BUTTON1));
                    return new HashMap(toolBox.currentState());
                }
            });
            assertEquals(Boolean.TRUE, state.get("ToolBoxDesignOn"));
            // An unchanged zoom value shows that the bad text was ignored and did not break the
            // tools.
            assertEquals(factor, state.get("ZoomValue"));
        }
        finally
        {
            // Puts the old text back, and switches design aids off again if the click left them
            // on, so later tests start from the same tool box.
            type(zoom, shown);
            if (Boolean.TRUE.equals(field(toolBox, "designOn")))
            {
                click(design);
            }
        }
    }

    private static void select(String id) throws Exception
    {
        // The refresh map for the element is built once, and each event gets its own copy of it.
        final HashMap map = ThemeEditBackend.getRefreshMap(element(theme, id), true);
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                panel.localEventManager.raiseEvent(EventTag.Refresh, new HashMap(map));
                return null;
            }
        });
        // Waits until the event queue is idle, so the editing area has finished switching to the
        // new element.
        AppFixture.idle();
    }

    private static SkinnableEntity element(S60Theme in, String id)
    {
        return in.getElementWithId(id);
    }

    private static JLabel label(String key)
    {
        // The label is matched by its localized text, so it is found whatever the current locale;
        // a missing label fails with its key.
        String text = ThemeAppBundle.getLocale().getString(key);
        for (Component c : all(toolBox))
        {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
            {
                return (JLabel) c;
            }
        }
        throw new AssertionError("no label " + key);
    }

    /** Picks an entry of the mask popup: 0 the bucket, 1 the pen. */
    private static void choose(int entry) throws Exception
    {
        // Popup entries are taken by their index in the popup menu.
        final AbstractButton item = (AbstractButton) ((JPopupMenu) field(toolBox, "popupMask")).getComponent(entry);
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                item.doClick();
            }
        });
        // Waits for the queue twice, so that work posted while the first batch runs also finishes
        // before the caller goes on.
        AppFixture.idle();
        AppFixture.idle();
    }

    /** Types text into the field and presses Enter. */
    private static void type(final JTextField field, final String text) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                field.setText(text);
                // postActionEvent fires the field's action listeners, as pressing Enter would.
                field.postActionEvent();
                return null;
            }
        });
        AppFixture.idle();
        AppFixture.idle();
    }

    private static void click(final Component c) throws Exception
    {
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                // Sent as one left-button click at (2, 2), inside even a small label.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1,
                    false, MouseEvent.BUTTON1));
            }
        });
        AppFixture.idle();
    }

    private static void mouse(final int id, final int x, final int y) throws Exception
    {
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                // Every event carries the button-1 down modifier, so presses, drags and releases
                // all read as left-button events.
                area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(),
                    MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        AppFixture.idle();
    }

    private static void global(final com.nokia.themeapp.eventmanager.EventId id) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // Raised on the application-wide event manager with an empty map.
                ThemeController.globalEventManager.raiseEvent(id, new HashMap());
                return null;
            }
        });
        AppFixture.idle();
    }

    /**
     * Returns the first showing match in depth-first order and fails the test when there is none.
     */
    static <T extends Component> T showing(Container in, Class<T> type)
    {
        for (Component c : all(in))
        {
            if (type.isInstance(c) && c.isShowing())
            {
                return type.cast(c);
            }
        }
        throw new AssertionError("no showing " + type.getSimpleName());
    }

    /**
     * Lists every descendant depth first, with each parent before its children.
     */
    private static java.util.List<Component> all(Container in)
    {
        java.util.List<Component> list = new java.util.ArrayList<Component>();
        for (Component c : in.getComponents())
        {
            list.add(c);
            if (c instanceof Container)
            {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }

    static Object field(Object o, String name) throws Exception
    {
        // getDeclaredField sees only one class's own fields, so the loop walks up the superclasses
        // to find private fields declared above.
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
        throw new NoSuchFieldException(name);
    }
}
