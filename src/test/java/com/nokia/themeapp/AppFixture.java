package com.nokia.themeapp;

import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.prolog.ThemePrologController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs the program as its users do, once per test run: the tests run from target/testrun/bin
 * on a fresh copy of data/, and drive the program through its own windows and events.
 */
public final class AppFixture
{
    private static ThemeController app;

    private AppFixture()
    {
    }

    /** Starts the program through its main, once, and returns its main window. */
    public static synchronized ThemeController start() throws Exception
    {
        if (app == null)
        {
            ThemeController.main(new String[0]);
            app = (ThemeController) ThemeController.ThemeMainFrame;
            idle();
        }
        return app;
    }

    /** Runs the task on the event thread and waits for it. */
    public static <T> T onEdt(final Callable<T> task) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(task.call());
                }
                catch (Exception e)
                {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null)
        {
            throw failure.get();
        }
        return result.get();
    }

    /** Runs the action on the event thread without waiting, as a click that opens a modal dialog. */
    public static void later(Runnable action)
    {
        SwingUtilities.invokeLater(action);
    }

    /** Waits until the event thread has handled everything queued so far. */
    public static void idle() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /** Waits up to 20 s for a showing window of the given type. */
    public static <T extends Window> T window(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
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
        throw new AssertionError("no " + type.getSimpleName() + " window");
    }

    /** The first component of the type below the container whose text is text (null: any). */
    public static <T extends Component> T find(Container container, Class<T> type, String text)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c) && (text == null || text.equals(textOf(c))))
            {
                return type.cast(c);
            }
            if (c instanceof Container)
            {
                T found = find((Container) c, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component c)
    {
        if (c instanceof AbstractButton)
        {
            return ((AbstractButton) c).getText();
        }
        return c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
    }

    /** Clicks the button of the window with the given locale text, on the event thread. */
    public static void click(final Container window, String localeKey) throws Exception
    {
        final AbstractButton button = find(window, AbstractButton.class,
            ThemeAppBundle.getLocale().getString(localeKey));
        if (button == null)
        {
            throw new AssertionError("no button " + localeKey);
        }
        later(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
        idle();
    }

    /**
     * Theme>Close on the shown tab. A tab with changes not stored asks first; No closes it as it is.
     */
    public static void closeTheme() throws Exception
    {
        later(new Runnable()
        {
            public void run()
            {
                ThemeController.globalEventManager.raiseEvent(EventTag.CloseTheme, null);
            }
        });
        for (int i = 0; i < 20; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                JOptionPane question = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (question != null)
                {
                    question.setValue(Integer.valueOf(JOptionPane.NO_OPTION));
                }
                if (w instanceof ThemeOptionPane && w.isShowing())
                {
                    click((ThemeOptionPane) w, "COPY_NOT_ALLOWED");
                }
            }
        }
        idle();
    }

    /**
     * Makes a theme with Theme>New as a user does: the new-theme dialog with its name, all
     * components, OK. Returns the theme the program made.
     */
    public static S60Theme newTheme(final String name) throws Exception
    {
        start();
        later(new Runnable()
        {
            public void run()
            {
                ThemeController.globalEventManager.raiseEvent(EventTag.MenuBarNewTheme, null);
            }
        });
        ThemePrologController dialog = window(ThemePrologController.class);
        Field field = ThemePrologController.class.getDeclaredField("themeNameTF");
        field.setAccessible(true);
        final JTextField nameField = (JTextField) field.get(null);
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                nameField.setText(name);
                return null;
            }
        });
        click(dialog, "PROLOG_ALL_POSSIBLE");
        click(dialog, "CREATE_NEW_THEME_BUTTON_OK");
        for (int i = 0; i < 200 && S60Objects.getS60Object(name.toLowerCase()) == null; i++)
        {
            Thread.sleep(100);
        }
        idle();
        return S60Objects.getS60Object(name.toLowerCase());
    }
}
