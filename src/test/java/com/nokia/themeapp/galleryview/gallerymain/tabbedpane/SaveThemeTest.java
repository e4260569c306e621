/*
 * Exercises the theme menu's Save and Save As through MenuDriver on themes made by
 * AppFixture.newTheme. Saving is checked by parsing the written .tdf back into a fresh S60Theme. A
 * write failure is checked through the text of the message the user gets, and Save As through the
 * new object, both .tdf files and the tab count. Each test closes the tabs it opened so the next
 * one starts from the same set of tabs.
 */
package com.nokia.themeapp.galleryview.gallerymain.tabbedpane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeDetailsParser;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

public class SaveThemeTest
{
    @Test
    public void saveWritesTheThemeFileThatReadsBack() throws Exception
    {
        final S60Theme theme = AppFixture.newTheme("I6Save");
        // The attribute is changed on the event thread before the menu save, so the save sees the
        // new value.
        AppFixture.onEdt(() -> { theme.setAttribute("author", "I6 Writer"); return null; });
        MenuDriver.choose("MENU_THEME_SAVE");

        S60Theme back = new S60Theme();
        // Parsing into a separate S60Theme shows that the attribute reached the file and did not
        // merely stay in memory.
        new ThemeDetailsParser(new File(theme.getThemeDir(), "I6Save.tdf").getPath(), false).parseFat(back);
        assertEquals("I6 Writer", back.getAttributeValue("author"));
        MenuDriver.closeTab();
    }

    @Test
    public void saveTellsTheUserWhenTheThemeFileCannotBeWritten() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I6NoWrite");
        File tdf = new File(theme.getThemeDir(), "I6NoWrite.tdf");
        // a folder in the place of the theme file cannot be written as a file
        assertTrue(tdf.delete() && tdf.mkdir());
        MenuDriver.choose("MENU_THEME_SAVE");
        String said = MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
        // The failure message must name the theme whose file could not be written.
        assertTrue(said, said.contains("I6NoWrite"));
        // The folder is removed again so the theme directory is not left with it.
        tdf.delete();
        MenuDriver.closeTab();
    }

    @Test
    public void saveAsOpensACopyUnderTheNewNameAndCloseRemovesTheTabs() throws Exception
    {
        S60Theme original = AppFixture.newTheme("I6Orig");
        ThemeTabbedPaneController tabs = MenuDriver.tabs();
        int count = tabs.getTabCount();
        MenuDriver.choose("MENU_THEME_SAVE_AS");
        ThemeOptionPane input = AppFixture.window(ThemeOptionPane.class);
        final JTextField name = AppFixture.find(input, JTextField.class, null);
        AppFixture.onEdt(() -> { name.setText("I6Copy"); return null; });
        AppFixture.click(input, "CREATE_NEW_THEME_BUTTON_OK");

        S60Theme copy = S60Objects.getS60Object("I6Copy");
        assertNotNull(copy);
        assertNotSame(original, copy);
        assertTrue(new File(copy.getThemeDir(), "I6Copy.tdf").isFile());
        assertTrue(new File(original.getThemeDir(), "I6Orig.tdf").isFile());
        // Save As adds exactly one tab, for the copy, and selects it; the tab title is the new
        // name in upper case.
        assertEquals(count + 1, tabs.getTabCount());
        assertEquals("I6COPY", tabs.getTitleAt(tabs.getSelectedIndex()));

        MenuDriver.closeTab();
        MenuDriver.closeTab();
        // Two closes remove the copy's tab and the original's, leaving one fewer than before Save
        // As, because count already included the original.
        assertEquals(count - 1, tabs.getTabCount());
    }
}
