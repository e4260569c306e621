package com.nokia.themeapp;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Drives the running program's menu bar, file choosers and message boxes as a user does, on top
 * of AppFixture.
 */
public final class MenuDriver
{
    private MenuDriver()
    {
    }

    /** Chooses the menu item whose text is the locale text of the key, as a click does. */
    public static void choose(String key) throws Exception
    {
        String text = ThemeAppBundle.getLocale().getString(key);
        JMenuBar bar = AppFixture.start().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            if (bar.getMenu(i) == null)
            {
                continue;
            }
            for (Component c : bar.getMenu(i).getMenuComponents())
            {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                {
                    final JMenuItem item = (JMenuItem) c;
                    AppFixture.later(() -> item.doClick());
                    AppFixture.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    /** Waits for the showing file chooser, selects the file in it and approves it. */
    public static void approve(final File file) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                final JFileChooser chooser = w.isShowing() ? AppFixture.find(w, JFileChooser.class, null) : null;
                if (chooser != null)
                {
                    AppFixture.later(() -> {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    });
                    AppFixture.idle();
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    /** Waits for a message box, closes it with the button of the locale key and returns its texts. */
    public static String answer(String buttonKey) throws Exception
    {
        ThemeOptionPane pane = AppFixture.window(ThemeOptionPane.class);
        String texts = texts(pane);
        AppFixture.click(pane, buttonKey);
        return texts;
    }

    /** The edit tabs and the gallery tab of the main window. */
    public static ThemeTabbedPaneController tabs() throws Exception
    {
        ThemeController frame = AppFixture.start();
        return AppFixture.find(frame.getContentPane(), ThemeTabbedPaneController.class, null);
    }

    /** Closes the selected edit tab with Theme>Close, answering No should it ask to save. */
    public static void closeTab() throws Exception
    {
        int count = tabs().getTabCount();
        choose("MENU_THEME_CLOSE");
        if (tabs().getTabCount() == count)
        {
            answer("COPY_NOT_ALLOWED");
        }
    }

    private static String texts(Container c)
    {
        StringBuilder b = new StringBuilder();
        for (Component k : c.getComponents())
        {
            if (k instanceof JLabel && ((JLabel) k).getText() != null)
            {
                b.append(((JLabel) k).getText()).append('\n');
            }
            if (k instanceof Container)
            {
                b.append(texts((Container) k));
            }
        }
        return b.toString();
    }
}
