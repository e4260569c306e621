/*
 * Sets the list-lines skin setting in the table of the dialog opened with MENU_THEME_SPLPROPERTIES
 * and confirms with OK. It then saves the theme and reads the theme file back, checking that the
 * value was both stored and persisted.
 */
package com.nokia.themeapp.dialogs.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeReader;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

public class LinesTest
{
    private static final String LIST_LINES = "qsn_setting_list_lines";

    @Test
    public void aChosenLinesValueIsStoredAndSaved() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I6Lines");
        MenuDriver.choose("MENU_THEME_SPLPROPERTIES");
        LineDialogController dialog = AppFixture.window(LineDialogController.class);
        final JTable table = AppFixture.find(dialog, JTable.class, null);
        // Stays -1 if no row has the id; if several rows have it, the last one found wins.
        int row = -1;
        for (int r = 0; r < table.getRowCount(); r++)
        {
            if (LIST_LINES.equals(((ColorData) table.getValueAt(r, 0)).getId()))
            {
                row = r;
            }
        }
        final int at = row;
        ColorData data = (ColorData) table.getValueAt(at, 0);
        // Picks whichever of the first two combo values is not selected, so the stored value
        // always changes: if the selection equals values[0], it takes values[1].
        final String value = data.getComboValues()[0].equals(data.getSelectedValue())
            ? data.getComboValues()[1] : data.getComboValues()[0];
        // the user presses on the row's combo and picks the value
        AppFixture.onEdt(() -> {
            table.editCellAt(at, 1);
            JComboBox combo = (JComboBox) table.getEditorComponent();
            combo.dispatchEvent(new MouseEvent(combo, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            combo.setSelectedItem(value);
            table.getCellEditor().stopCellEditing();
            return null;
        });
        AppFixture.click(dialog, "PROPERTY_OK");
        // The value is read from the attribute map the theme keeps under the setting's id.
        assertEquals(value, ((Map) theme.getSkinSettings().get(LIST_LINES)).get(ThemeTag.ATTR_VALUE));

        MenuDriver.choose("MENU_THEME_SAVE");
        // A fresh ThemeReader reads the saved tdf, so the check covers the file and not the
        // in-memory theme.
        S60Theme back = new ThemeReader(new File(theme.getThemeDir(), "I6Lines.tdf").getPath()).buildFullInfo();
        assertNotNull(back.getSkinSettings());
        assertEquals(value, ((Map) back.getSkinSettings().get(LIST_LINES)).get(ThemeTag.ATTR_VALUE));
        MenuDriver.closeTab();
    }
}
