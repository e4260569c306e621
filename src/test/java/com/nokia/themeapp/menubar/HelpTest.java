/*
 * Drives the help features from the keyboard and the menus against a started application.
 * shownPage waits for the event queue to be idle and finds the showing frame that contains a JHelp
 * viewer. It reads the id of that viewer's current page and hides the frame so it does not linger
 * into later tests. item finds a menu item by its localized text, so callers pass resource keys
 * rather than literal labels.
 */
package com.nokia.themeapp.menubar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.themes.BrowserThemesController;
import com.nokia.themeapp.dialogs.general.AboutThemeDialog;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.JHelp;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

/** Help: F1 on a registered part and Help>Contents; Help>About. */
public class HelpTest
{
    @Test
    public void f1OnMyWorksOpensItsHelpPage() throws Exception
    {
        AppFixture.start();
        final JComponent works = AppFixture.find(ThemeController.browserSystem, BrowserThemesController.class, null);
        // The F1 binding is taken from the component's key bindings and its action is invoked
        // directly on the event thread, without a real key press.
        final ActionListener f1 = works.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        AppFixture.onEdt(() -> { f1.actionPerformed(new ActionEvent(works, ActionEvent.ACTION_PERFORMED, "F1")); return null; });
        assertEquals("myworks", shownPage());
    }

    @Test
    public void helpContentsOpensTheHelpWindow() throws Exception
    {
        AppFixture.start();
        final JMenuItem contents = item("MENU_HELP_CONTENTS");
        AppFixture.onEdt(() -> { contents.doClick(); return null; });
        // Help Contents opens on the page whose id is the BLANK_HELP resource string.
        assertEquals(ThemeAppBundle.getLocale().getString("BLANK_HELP"), shownPage());
    }

    @Test
    public void helpAboutShowsTheDialogUntilOk() throws Exception
    {
        AppFixture.start();
        final JMenuItem about = item("MENU_HELP_ABOUT_THEME_CREATION_TOOL");
        // The About click runs later, so this thread can go on to find the dialog while it is
        // showing.
        AppFixture.later(about::doClick);
        AboutThemeDialog dialog = AppFixture.window(AboutThemeDialog.class);
        assertEquals(ThemeAppBundle.getLocale().getString("ABOUT_TITLE"), dialog.getTitle());
        AppFixture.click(dialog, "CREATE_NEW_THEME_BUTTON_OK");
        assertFalse(dialog.isShowing());
    }

    /** The page the help window shows; the window is closed afterwards. */
    private static String shownPage() throws Exception
    {
        AppFixture.idle();
        for (Window w : Window.getWindows())
        {
            if (w instanceof Frame && w.isShowing() && AppFixture.find((Frame) w, JHelp.class, null) != null)
            {
                // The id is read before the frame is hidden, and the hiding is done on the event
                // thread.
                String id = AppFixture.find((Frame) w, JHelp.class, null).getModel().getCurrentID().id;
                AppFixture.onEdt(() -> { w.setVisible(false); return null; });
                return id;
            }
        }
        throw new AssertionError("no help window");
    }

    private static JMenuItem item(String key)
    {
        String text = ThemeAppBundle.getLocale().getString(key);
        for (Component c : ThemeController.ThemeMainFrame.getJMenuBar().getComponents())
        {
            if (c instanceof JMenu)
            {
                for (Component i : ((JMenu) c).getMenuComponents())
                {
                    // Only the items directly inside each top-level menu are searched, so an item
                    // inside a submenu is not found.
                    if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
                    {
                        return (JMenuItem) i;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + key);
    }
}
