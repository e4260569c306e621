/*
 * Loads the layout manager with the basegraphics model. It then checks that the same component,
 * signal_pane with the variety "0", gets a different rectangle on the 176x208 and the 320x240
 * portrait displays.
 */
package com.nokia.themeapp.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LayoutSetTest
{
    @Test
    public void aComponentGetsTheRectangleOfEachDisplaysLayoutSet() throws Exception
    {
        LayoutManager manager = LayoutManager.getInstance();
        // Lookups come after start and setActiveModel, and the model name is given in lower case.
        manager.start();
        manager.setActiveModel("basegraphics");
        LayoutUtils utils = new LayoutUtils();

        Layout small = utils.getPostitionForComponent(new Display(176, 208, "portrait"), "signal_pane", "0", null);
        assertEquals(160, small.L());
        assertEquals(2, small.T());
        assertEquals(12, small.W());
        assertEquals(20, small.H());

        // On the larger display only the left edge, 302, and the height, 16, are checked.
        Layout large = utils.getPostitionForComponent(new Display(320, 240, "portrait"), "signal_pane", "0", null);
        assertEquals(302, large.L());
        assertEquals(16, large.H());
    }
}
