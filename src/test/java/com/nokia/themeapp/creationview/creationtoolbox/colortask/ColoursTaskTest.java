/*
 * Drives the Colours task through its real Swing components, as a user would. It opens the task by
 * clicking its cell in the task area, moves the chooser's sliders, selects entries of the colour
 * tree, and presses Save. It checks the preview by counting pixels of one exact RGB value in the
 * preview icon, which is read by reflection. Each test then saves and closes the theme and parses
 * its details file again from disk, so the saved colourrgb attributes are what the test checks.
 * Every UI step runs on the event thread through AppFixture.onEdt and is followed by
 * AppFixture.idle before the next check.
 */
package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.taskarea.TaskController;
import com.nokia.themeapp.creationview.taskarea.TaskData;
import com.nokia.themeapp.creationview.taskarea.TaskModel;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeDetailsParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The task area's Colours entry: its colour tree and chooser, the preview and Save.
 */
public class ColoursTaskTest
{
    /**
     * The preview starts with no pixel of 0xff2040, and red 255 must produce more than 50 of them.
     * The test therefore relies on the first shown colour holding green 0x20 and blue 0x40, so
     * that 0x002040 becomes 0xff2040.
     */
    @Test
    public void aColourChosenInTheColoursTaskColoursTheEntityAndThePreview() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I8Colours");
        ColorTaskController colours = openColours();
        assertTrue(colours.isShowing());
        // The preview is a static field. field is handed the class rather than an instance, so
        // Field.get receives null.
        assertEquals(0, count((ImageIcon) field(ColorTaskController.class, "preview"), 0xff2040));

        ThemeAppColorChooserTask chooser = AppFixture.find(colours, ThemeAppColorChooserTask.class, null);
        final JSlider red = (JSlider) field(chooser, "redSlider");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                red.setValue(255);
                return null;
            }
        });
        // The release stands for the end of a slider drag. The preview is only checked after it,
        // so setValue on its own is not treated as the user's final choice.
        release(red);
        assertTrue(count((ImageIcon) field(ColorTaskController.class, "preview"), 0xff2040) > 50);

        // each colour has one entry of its own; selecting it loads its saved colour, and blue 0x99
        // chosen on it shows in the preview
        final JTree tree = (JTree) field(colours, "trColorTaskTree");
        final JSlider blue = (JSlider) field(chooser, "blueSlider");
        // ids and chosen pair up by index, and each chosen value is that entry's saved colour with
        // blue set to 0x99. For example, main text 0x102040 becomes 0x102099.
        String[] ids = {"qsn_text_colors_main", "qsn_text_colors_title", "qsn_highlight_colors"};
        int[] chosen = {0x102099, 0xffff99, 0x336699};
        for (int i = 0; i < ids.length; i++)
        {
            final List<DefaultMutableTreeNode> entries = new ArrayList<DefaultMutableTreeNode>();
            // This walks the whole tree depth first and skips the root's user object. It keeps
            // only nodes whose skin data is an Element with this identifier, and the assertion
            // below demands exactly one, so a missing or duplicated entry fails with the id as its
            // message.
            for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e
                .hasMoreElements();)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                Object data = node.isRoot() ? null : ((ColorDataObject) node.getUserObject()).getSkinData();
                if (data instanceof Element && ids[i].equals(((Element) data).getIdentifier()))
                {
                    entries.add(node);
                }
            }
            assertEquals(ids[i], 1, entries.size());
            AppFixture.onEdt(new Callable<Object>()
            {
                public Object call()
                {
                    // Selecting the entry and setting blue happen in one event-thread call, so the
                    // slider change lands on the entry just selected.
                    tree.setSelectionPath(new TreePath(entries.get(0).getPath()));
                    blue.setValue(0x99);
                    return null;
                }
            });
            release(blue);
            // Each pass looks for its own chosen colour, so pixels left by earlier entries cannot
            // satisfy the check.
            assertTrue(ids[i], count((ImageIcon) field(ColorTaskController.class, "preview"), chosen[i]) > 50);
        }

        final AbstractButton save = (AbstractButton) field(colours, "save");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // The button click, the menu save event and the close event run in that order in
                // one event-thread call. The file is read only after idle returns.
                save.doClick();
                ThemeController.globalEventManager.raiseEvent(EventTag.MenuBarSaveTheme, new HashMap());
                ThemeController.globalEventManager.raiseEvent(EventTag.CloseTheme, null);
                return null;
            }
        });
        AppFixture.idle();
        S60Theme saved = new S60Theme();
        // parseFat fills a fresh theme object from the .tdf file in the theme directory, so the
        // attributes read below come from disk and not from the edited model.
        new ThemeDetailsParser(theme.getThemeDir() + File.separator + "I8Colours.tdf", false).parseFat(saved);
        for (int i = 0; i < ids.length; i++)
        {
            ImageLayer layer = (ImageLayer) saved.getElementWithId(ids[i]).getLocalActualThemeGraphic()
                .getImageLayers().get(0);
            // "%06X" keeps leading zeros and upper case, so 0x102099 is formatted as "0x102099",
            // the form the colourrgb attribute is compared against.
            assertEquals(String.format("0x%06X", chosen[i]), layer.getAttribute("colourrgb"));
        }
    }

    @Test
    public void aColourAppliedToAGroupColoursEveryEntryOfTheGroupAndThePreview() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I8ColourGroup");
        ColorTaskController colours = openColours();
        ThemeAppColorChooserTask chooser = AppFixture.find(colours, ThemeAppColorChooserTask.class, null);
        final JTree tree = (JTree) field(colours, "trColorTaskTree");
        // The root's first child must be a group node; the next assertion stops the test if it
        // holds a single element instead.
        final DefaultMutableTreeNode group = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel()
            .getRoot()).getFirstChild();
        assertTrue(((ColorDataObject) group.getUserObject()).getSkinData() instanceof ComponentGroup);
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                tree.setSelectionPath(new TreePath(group.getPath()));
                return null;
            }
        });
        AppFixture.idle();
        // the chooser shows the colour of the group's first entry (main text, 0x102040), which that
        // entry already carries; applying it to the group still colours the title entry
        int before = count((ImageIcon) field(ColorTaskController.class, "preview"), 0x102040);
        // No slider value is changed here, so the release applies the colour the chooser already
        // shows to the whole group.
        release((JSlider) field(chooser, "blueSlider"));
        assertTrue(count((ImageIcon) field(ColorTaskController.class, "preview"), 0x102040) > before);

        final AbstractButton save = (AbstractButton) field(colours, "save");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                save.doClick();
                ThemeController.globalEventManager.raiseEvent(EventTag.MenuBarSaveTheme, new HashMap());
                ThemeController.globalEventManager.raiseEvent(EventTag.CloseTheme, null);
                return null;
            }
        });
        AppFixture.idle();
        S60Theme saved = new S60Theme();
        new ThemeDetailsParser(theme.getThemeDir() + File.separator + "I8ColourGroup.tdf", false).parseFat(saved);
        ImageLayer title = (ImageLayer) saved.getElementWithId("qsn_text_colors_title").getLocalActualThemeGraphic()
            .getImageLayers().get(0);
        // The title entry is saved with the main text colour, which proves that applying the
        // colour reached every entry of the group.
        assertEquals("0x102040", title.getAttribute("colourrgb"));
    }

    /** Clicks the task area's Colours entry, as a user does, and returns the Colours task. */
    private static ColorTaskController openColours() throws Exception
    {
        // This takes the first TaskController that is showing, starts the application first if
        // needed, and reads the controller's private model.
        final TaskController tasks = (TaskController) showing(AppFixture.start(), TaskController.class);
        final TaskModel model = (TaskModel) field(tasks, "model");
        // the entry's place as the task area last painted it (it paints after the tab shows)
        Point entry = new Point(-1, -1);
        // The loop polls up to 100 times with 100 ms pauses, about ten seconds, until find reports
        // a cell with a non-negative x.
        for (int i = 0; i < 100 && entry.x < 0; i++)
        {
            Thread.sleep(100);
            entry = find(tasks, model);
        }
        click(tasks, entry.x, entry.y);
        // The Colours task is read back from the static field of ThemeController that the click is
        // expected to fill.
        return ThemeController.colorTaskController;
    }

    /**
     * This scans the task area on the event thread every 4 px across and 2 px down, asking
     * findCell which cell lies under each point. It returns the first point whose cell name
     * matches TASK_COLOURS regardless of case, or (-1, -1) when none does.
     */
    private static Point find(final TaskController tasks, final TaskModel model) throws Exception
    {
        return AppFixture.onEdt(new Callable<Point>()
        {
            public Point call()
            {
                for (int y = 0; y < tasks.getHeight(); y += 2)
                {
                    for (int x = 0; x < tasks.getWidth(); x += 4)
                    {
                        int n = tasks.findCell(x, y);
                        if (n >= 0 && ThemeTag.TASK_COLOURS.equalsIgnoreCase(((TaskData) model.get(n)).getName()))
                        {
                            return new Point(x, y);
                        }
                    }
                }
                return new Point(-1, -1);
            }
        });
    }

    /**
     * This is a depth-first search that tests each child before descending into it. It returns the
     * first component of the type that is also showing, or null.
     */
    private static Component showing(Container in, Class type)
    {
        for (Component c : in.getComponents())
        {
            if (type.isInstance(c) && c.isShowing())
            {
                return c;
            }
            Component found = c instanceof Container ? showing((Container) c, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The image must be a BufferedImage, or the cast throws. The mask drops the alpha byte, so
     * 0x80ff2040 and 0xffff2040 both count for 0xff2040.
     */
    private static int count(ImageIcon icon, int rgb)
    {
        BufferedImage image = (BufferedImage) icon.getImage();
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                n += (image.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Only a MOUSE_CLICKED event is sent, with no press or release: one click of button 1 with no
     * modifiers.
     */
    private static void click(final Component c, final int x, final int y) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1,
                    false, MouseEvent.BUTTON1));
                return null;
            }
        });
        AppFixture.idle();
    }

    /** The end of a drag of the slider. */
    private static void release(final Component c) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1,
                    false, MouseEvent.BUTTON1));
                return null;
            }
        });
        AppFixture.idle();
    }

    /**
     * Passing a Class reads a static field, since Field.get then receives null. getDeclaredField
     * finds only fields declared on that exact class, not inherited ones, and throws
     * NoSuchFieldException otherwise.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }
}
