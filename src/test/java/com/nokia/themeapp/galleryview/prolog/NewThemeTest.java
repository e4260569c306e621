/*
 * Checks creating a theme through the prolog dialog. A good name makes a folder and a .tdf file
 * under MYWORKS_DIR and opens an edit tab; once that tab is closed, the theme is listed in the
 * gallery. An empty name or one already in use makes the dialog warn and stay open. showingProlog
 * looks for a visible ThemePrologController window, and listed walks a container's components
 * recursively for a showing JTree row with the name.
 */
package com.nokia.themeapp.galleryview.prolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

public class NewThemeTest
{
    @Test
    public void newThemeIsMadeInMyWorksOpenedForEditingAndListed() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I6New");
        assertNotNull(theme);
        assertFalse("the dialog is gone after OK", showingProlog());
        File dir = new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR"), "I6New");
        // Canonical files are compared so that relative segments or links in either path do not
        // cause a mismatch.
        assertEquals(dir.getCanonicalFile(), new File(theme.getThemeDir()).getCanonicalFile());
        assertTrue(new File(dir, "I6New.tdf").isFile());
        // Lower-casing makes the check of the default phone independent of case.
        assertEquals("basegraphics", theme.getCurrentPhone().toLowerCase());
        ThemeTabbedPaneController tabs = MenuDriver.tabs();
        assertEquals("I6NEW", tabs.getTitleAt(tabs.getSelectedIndex()));
        assertTrue(tabs.getSelectedComponent() instanceof ThemeEditPanel);

        MenuDriver.closeTab();
        // Closing the edit tab returns the selection to the gallery tab at index 0.
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue("listed in the gallery's My Works", listed(ThemeController.browserSystem, "I6New"));
    }

    @Test
    public void anEmptyOrTakenNameIsRefusedAndTheDialogStays() throws Exception
    {
        AppFixture.newTheme("I6Taken");
        MenuDriver.closeTab();
        // The new-theme event is raised through AppFixture.later, so this thread can go on to find
        // the dialog window.
        AppFixture.later(() -> ThemeController.globalEventManager.raiseEvent(EventTag.MenuBarNewTheme, null));
        ThemePrologController dialog = AppFixture.window(ThemePrologController.class);
        // themeNameTF is a static field, read by reflection with field.get(null), to reach the
        // name box the dialog checks.
        Field field = ThemePrologController.class.getDeclaredField("themeNameTF");
        field.setAccessible(true);
        JTextField name = (JTextField) field.get(null);
        AppFixture.click(dialog, "PROLOG_ALL_POSSIBLE");

        AppFixture.onEdt(() -> { name.setText(""); return null; });
        AppFixture.click(dialog, "CREATE_NEW_THEME_BUTTON_OK");
        String said = MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
        // The message must contain the localized PLEASE_ENTER_NEW_THEME text, and the dialog must
        // still be open afterwards.
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLEASE_ENTER_NEW_THEME")));
        assertTrue(dialog.isShowing());

        AppFixture.onEdt(() -> { name.setText("I6Taken"); return null; });
        AppFixture.click(dialog, "CREATE_NEW_THEME_BUTTON_OK");
        said = MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLEASE_ENTER_NEW_NAME")));
        assertTrue(dialog.isShowing());
        // A refused taken name is also cleared from the box.
        assertEquals("", name.getText());

        // Cancel is the only way the dialog is closed here, and it must hide it.
        AppFixture.click(dialog, "CREATE_NEW_THEME_BUTTON_CANCEL");
        assertFalse(dialog.isShowing());
    }

    private static boolean showingProlog()
    {
        for (java.awt.Window w : java.awt.Window.getWindows())
        {
            if (w instanceof ThemePrologController && w.isShowing())
            {
                return true;
            }
        }
        return false;
    }

    /** Whether a showing tree shows a row with the name. */
    private static boolean listed(Container c, String name)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JTree && k.isShowing())
            {
                JTree tree = (JTree) k;
                for (int r = 0; r < tree.getRowCount(); r++)
                {
                    // A row matches when the toString of its last path component equals the name,
                    // ignoring case.
                    if (name.equalsIgnoreCase(tree.getPathForRow(r).getLastPathComponent().toString()))
                    {
                        return true;
                    }
                }
            }
            // Every component, trees included, is searched again as a container, so trees nested
            // at any depth are found.
            if (k instanceof Container && listed((Container) k, name))
            {
                return true;
            }
        }
        return false;
    }
}
