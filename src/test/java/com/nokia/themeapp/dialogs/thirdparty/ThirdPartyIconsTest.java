/*
 * Adds a third-party application icon through its dialog, first checking that a UID not in the 0x
 * hex form is refused and cleared. The test then ticks the new row and confirms. Finally it checks
 * the icons XML file named in the properties, the bitmap in the theme folder and the theme's
 * element.
 */
package com.nokia.themeapp.dialogs.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class ThirdPartyIconsTest
{
    private static Object field(Object owner, String name) throws Exception
    {
        // Reads a private field declared on the dialog class by reflection, so name must match a
        // field of that class exactly.
        Field f = ThirdPartyIconsDialogController.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aNewIconIsWrittenWithItsImage() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I6Icons");
        MenuDriver.choose("MENU_THEME_THIRDPARTY");
        ThirdPartyIconsDialogController dialog = AppFixture.window(ThirdPartyIconsDialogController.class);
        AppFixture.click(dialog, "THIRDPARTY_NEW");
        final JTextField name = (JTextField) field(dialog, "appNameTextNw");
        final JTextField uid = (JTextField) field(dialog, "appUidTextNw");
        final JButton ok = (JButton) field(dialog, "okNw");

        // a UID that is not "0x" and hex is refused and cleared
        AppFixture.onEdt(() -> { name.setText("I6App"); uid.setText("1234"); return null; });
        // ok is clicked later because the message it raises is modal; MenuDriver.answer then
        // presses that message's OK.
        AppFixture.later(() -> ok.doClick());
        String said = MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLEASE_ENTER_HEXDECIMAL")));
        assertEquals("", uid.getText());

        AppFixture.onEdt(() -> { uid.setText("0x1234ABCD"); return null; });
        AppFixture.later(() -> ok.doClick());
        AppFixture.idle();
        final JTable table = AppFixture.find(dialog, JTable.class, null);
        // The new icon is taken to be the last row, and setting its column 0 to true ticks it.
        AppFixture.onEdt(() -> { table.setValueAt(Boolean.TRUE, table.getRowCount() - 1, 0); return null; });
        AppFixture.click(dialog, "THIRDPARTY_OK");

        String xml = new String(Files.readAllBytes(new File(
            ThemeAppBundle.getPropBundle().getString("THIRDPARTY_ICONSXMLPATH")).toPath()), "UTF-8");
        // The id is the application name with _cxt added; the same name is used for the bmp file
        // and for the element.
        assertTrue(xml, xml.contains("id=\"I6App_cxt\""));
        assertTrue(xml, xml.contains("appuid=\"0x1234ABCD\""));
        assertTrue(new File(theme.getThemeDir(), "I6App_cxt.bmp").isFile());
        assertTrue(theme.getElementWithName("I6App_cxt").isShown());
        MenuDriver.closeTab();
    }
}
