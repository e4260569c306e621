package com.nokia.themeapp.creationview;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaController;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaData;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaModel;
import com.nokia.themeapp.eventmanager.EventHandler;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * An edit tab of a new theme, as the creation-view tests use it: its panel, editing area and
 * model, and the mouse, keys, drops and events its parts take.
 */
public final class EditTab
{
    public final S60Theme theme;
    public final ThemeEditPanel panel;
    public final ThemeEditingAreaController area;

    private EditTab(S60Theme theme, ThemeEditPanel panel)
    {
        this.theme = theme;
        this.panel = panel;
        this.area = AppFixture.find(panel, ThemeEditingAreaController.class, null);
    }

    /** Makes a theme with Theme>New; the program opens it in a new, selected edit tab. */
    public static EditTab open(String name) throws Exception
    {
        S60Theme theme = AppFixture.newTheme(name);
        for (int i = 0; i < 100; i++)
        {
            Component c = AppFixture.onEdt(new Callable<Component>()
            {
                public Component call()
                {
                    return ThemeTabbedPaneController.galleryVector.currentComponentIs(
                        ThemeTabbedPaneController.galleryVector.getSelectedIndex());
                }
            });
            if (c instanceof ThemeEditPanel)
            {
                AppFixture.idle();
                return new EditTab(theme, (ThemeEditPanel) c);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no edit tab for " + name);
    }

    /** Selects this tab, as a click on it does. */
    public void show() throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                AppFixture.find(ThemeController.ThemeMainFrame.getContentPane(),
                    ThemeTabbedPaneController.class, null).setSelectedComponent(panel);
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Closes the tab with Theme>Close, answering No when it asks to save. */
    public void close() throws Exception
    {
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                ThemeController.globalEventManager.raiseEvent(EventTag.CloseTheme, null);
            }
        });
        for (int i = 0; i < 100 && isOpen(); i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof ThemeOptionPane && w.isShowing())
                {
                    AppFixture.click(w, "COPY_NOT_ALLOWED");
                }
            }
        }
        AppFixture.idle();
    }

    private boolean isOpen() throws Exception
    {
        return AppFixture.onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (int i = 0; i < ThemeTabbedPaneController.galleryVector.size(); i++)
                {
                    if (ThemeTabbedPaneController.galleryVector.currentComponentIs(i) == panel)
                    {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        }).booleanValue();
    }

    /** The element of the theme with this id. */
    public SkinnableEntity element(String id)
    {
        SkinnableEntity e = theme.getSkinnableEntity(id);
        if (e == null)
        {
            throw new AssertionError("no element " + id);
        }
        return e;
    }

    /** Shows the element's component, as a click on it in the component list does. */
    public void showComponentOf(String id) throws Exception
    {
        raise(EventTag.Refresh, ThemeEditBackend.getRefreshMap(element(id).getParent(), false));
    }

    /** Selects the element as a click on its tile in the element list does. */
    public void select(String id) throws Exception
    {
        raise(EventTag.Refresh, ThemeEditBackend.getRefreshMap(element(id), false));
    }

    /** Raises the event on the tab's own manager, on the event thread, and waits. */
    public void raise(final EventId id, final HashMap map) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                panel.localEventManager.raiseEvent(id, map == null ? null : new HashMap(map));
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Raises the event on the program's global manager (menus, browser), on the event thread. */
    public static void raiseGlobal(final EventId id, final HashMap map) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                ThemeController.globalEventManager.raiseEvent(id, map);
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Collects the events of these kinds raised on the tab's own manager from now on. */
    public List record(EventId... ids)
    {
        final List got = Collections.synchronizedList(new ArrayList());
        EventHandler h = new EventHandler()
        {
            public boolean handleEvent(EventId id, HashMap map)
            {
                got.add(map == null ? new HashMap() : new HashMap(map));
                return false;
            }
        };
        for (EventId id : ids)
        {
            panel.localEventManager.registerEvent(id, h);
        }
        return got;
    }

    /** The model the editing area shows. */
    public ThemeEditingAreaModel model() throws Exception
    {
        return (ThemeEditingAreaModel) get(area, "model");
    }

    /** The element data the editing area works on. */
    public ThemeEditingAreaData data() throws Exception
    {
        return (ThemeEditingAreaData) get(model(), "currentElement");
    }

    /** The colour of the edited image's pixel (x, y). */
    public int pixel(int x, int y) throws Exception
    {
        return data().getSelectedImage().getAsBufferedImage().getRGB(x, y) & 0xffffff;
    }

    /** Dispatches one mouse event to the component, on the event thread. */
    public static void mouse(final Component c, final int id, final int x, final int y, final int mods,
        final int clicks) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, false,
                    MouseEvent.BUTTON1));
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Presses, clicks and releases the mouse at (x, y). */
    public static void click(Component c, int x, int y, int mods) throws Exception
    {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, mods | InputEvent.BUTTON1_DOWN_MASK, 1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, mods, 1);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, mods, 1);
    }

    /** Moves to (x0, y0), presses, drags in four steps to (x1, y1) and releases. */
    public static void drag(Component c, int x0, int y0, int x1, int y1, int mods) throws Exception
    {
        mouse(c, MouseEvent.MOUSE_MOVED, x0, y0, mods, 0);
        mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0, mods | InputEvent.BUTTON1_DOWN_MASK, 1);
        for (int i = 1; i <= 4; i++)
        {
            mouse(c, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4,
                mods | InputEvent.BUTTON1_DOWN_MASK, 1);
        }
        mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1, mods, 1);
    }

    /** Dispatches a key press (or release) to the component, as the keyboard does when it has focus. */
    public static void key(final Component c, final boolean press, final int code, final int mods) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                c.dispatchEvent(new KeyEvent(c, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Runs the action a window-wide (else a focused) key binding of the component has for the key. */
    public static void shortcut(final JComponent c, final int code, final int mods) throws Exception
    {
        Object binding = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(code, mods));
        final Object name = binding != null ? binding : c.getInputMap().get(KeyStroke.getKeyStroke(code, mods));
        if (name == null)
        {
            throw new AssertionError("no binding for " + KeyStroke.getKeyStroke(code, mods));
        }
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                SwingUtilities.notifyAction(c.getActionMap().get(name), KeyStroke.getKeyStroke(code, mods),
                    new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED), c, mods);
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Clicks the tile at the index of a list (element, animation or preview list). */
    public static void clickTile(ScrollComponent list, int index, int mods) throws Exception
    {
        Rectangle r = list.getImageObject(index).getContainedRect();
        click(list.getDragNDropSource(), r.x + r.width / 2, r.y + r.height / 2, mods);
    }

    /** Drops the tagged text at the point of the component's drop target, as a drag ends there. */
    public static void drop(final Component c, final Point at, final String text) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                DropTarget target = c.getDropTarget();
                DropTargetDropEvent e = new DropTargetDropEvent(target.getDropTargetContext(), at,
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
                {
                    public Transferable getTransferable()
                    {
                        return new StringSelection(text);
                    }

                    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f)
                    {
                        return true;
                    }
                };
                target.drop(e);
                return null;
            }
        });
        AppFixture.idle();
    }

    /** Writes a plain image of the colour into the data folder and returns its path. */
    public static String imageFile(String name, Color colour, int w, int h) throws Exception
    {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = bi.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, w, h);
        g.dispose();
        File f = new File("../data/" + name).getCanonicalFile();
        ImageIO.write(bi, "png", f);
        return f.getPath();
    }

    /** The text of a locale key. */
    public static String text(String key)
    {
        return ThemeAppBundle.getLocale().getString(key);
    }

    /** Waits up to 20 s for the condition; false if it never held. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            if (AppFixture.onEdt(condition).booleanValue())
            {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The first showing window of the type within a short wait, else null. */
    public static <T extends Window> T showing(Class<T> type) throws Exception
    {
        for (int i = 0; i < 50; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** A private field of the object, read as the tests must (the program keeps them private). */
    public static Object get(Object o, String name) throws Exception
    {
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
