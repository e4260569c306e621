/*
 * Checks the edit tab's panel on a single tab that is shared by both tests. All six parts must be
 * showing with a non-zero size. The tool box, function row and element list are dragged off their
 * places to float, then brought back by two View>Reset Default events: one for the tool box alone
 * and one for everything. Ctrl+D must open a debugging dialog whose tree is rooted at the selected
 * element.
 */
package com.nokia.themeapp.creationview.creationmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.creationview.componentlist.ComponentListController;
import com.nokia.themeapp.creationview.creationfunctionrow.ThemeCreationFuncRowController;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeCreationToolBoxController;
import com.nokia.themeapp.creationview.editingarea.main.ThemeEditingAreaContainer;
import com.nokia.themeapp.creationview.elementlist.ElementListController;
import com.nokia.themeapp.creationview.taskarea.TaskController;
import com.nokia.themeapp.dialogs.general.DebuggingDialog;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.guicomponents.ThemeTree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The edit tab's panel: its parts, the floating frames and View>Reset Default, and the debug
 * dialog on Ctrl+D.
 */
public class EditPanelTest
{
    /**
     * Shared by both tests, so frames moved in one test are back in place only because that test
     * resets them.
     */
    private static EditTab tab;

    @BeforeClass
    public static void openTab() throws Exception
    {
        tab = EditTab.open("I7Panel");
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        tab.close();
    }

    /**
     * Drags the frame by its border down past the editing area, then right of it, and lets it go.
     * Each step's point is relative to where the frame was, as the mouse's is.
     */
    private static void dragAway(Component frame) throws Exception
    {
        // The press lands two pixels inside the frame's border, where a drag can begin.
        EditTab.mouse(frame, MouseEvent.MOUSE_PRESSED, 2, 2, InputEvent.BUTTON1_DOWN_MASK, 1);
        EditTab.mouse(frame, MouseEvent.MOUSE_DRAGGED, 2, 602, InputEvent.BUTTON1_DOWN_MASK, 1);
        EditTab.mouse(frame, MouseEvent.MOUSE_DRAGGED, 402, 2, InputEvent.BUTTON1_DOWN_MASK, 1);
        // The release at the border point ends the drag, leaving the frame wherever the last drag
        // step put it.
        EditTab.mouse(frame, MouseEvent.MOUSE_RELEASED, 2, 2, 0, 1);
    }

    @Test
    public void thePanelHasItsPartsAndItsFramesFloatAndReset() throws Exception
    {
        Class[] parts = {TaskController.class, ComponentListController.class, ElementListController.class,
            ThemeEditingAreaContainer.class, ThemeCreationFuncRowController.class, ThemeCreationToolBoxController.class};
        for (Class part : parts)
        {
            Component c = AppFixture.find(tab.panel, part, null);
            // A part that is laid out but hidden, or that has collapsed to zero size, fails with
            // its class name as the message.
            assertTrue(part.getSimpleName(), c.isShowing() && c.getWidth() > 0 && c.getHeight() > 0);
        }

        Component toolBox = AppFixture.find(tab.panel, ThemeCreationToolBoxController.class, null);
        Component row = AppFixture.find(tab.panel, ThemeCreationFuncRowController.class, null);
        Component elements = AppFixture.find(tab.panel, ElementListController.class, null);
        // Home bounds are taken before any drag, so the reset can be compared against them.
        Rectangle toolBoxHome = toolBox.getBounds();
        Rectangle rowHome = row.getBounds();
        Rectangle elementsHome = elements.getBounds();
        dragAway(toolBox);
        dragAway(row);
        dragAway(elements);
        assertFalse("the tool box floats", (Boolean) EditTab.get(tab.panel, "isToolBoxAttached"));
        assertFalse("the element list floats", (Boolean) EditTab.get(tab.panel, "isElementListAttached"));
        // A move of more than 300 pixels right shows that the 400-pixel drag took effect.
        assertTrue(toolBox.getX() > toolBoxHome.x + 300);
        assertTrue(row.getX() > rowHome.x + 300);

        HashMap map = new HashMap();
        // resetToolBox on its own returns only the tool box.
        map.put("resetToolBox", Boolean.TRUE);
        EditTab.raiseGlobal(EventTag.MenuBarResetDefaultView, map);
        assertEquals(toolBoxHome.getLocation(), toolBox.getLocation());
        // The map is cleared so that the second event carries only resetAll, which must bring back
        // the rest and reattach the element list.
        map.clear();
        map.put("resetAll", Boolean.TRUE);
        EditTab.raiseGlobal(EventTag.MenuBarResetDefaultView, map);
        assertEquals(rowHome.getLocation(), row.getLocation());
        assertEquals(elementsHome.getLocation(), elements.getLocation());
        assertTrue((Boolean) EditTab.get(tab.panel, "isElementListAttached"));
    }

    @Test
    public void ctrlDOpensTheDebuggingDialog() throws Exception
    {
        tab.select("qgn_indi_signal");
        // Ctrl+D is sent to the panel with a signal element selected.
        EditTab.shortcut(tab.panel, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK);
        DebuggingDialog dialog = AppFixture.window(DebuggingDialog.class);
        ThemeTree tree = AppFixture.find(dialog, ThemeTree.class, null);
        assertNotNull(tree);
        // The tree's root is the id of the element selected before the shortcut.
        assertEquals("qgn_indi_signal", tree.getModel().getRoot().toString());
        // Disposed here so the dialog does not stay open into later tests.
        dialog.dispose();
    }
}
