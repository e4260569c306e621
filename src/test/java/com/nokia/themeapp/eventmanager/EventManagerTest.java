/*
 * Checks how EventManager routes events: an event reaches only handlers registered for its id, a
 * manager made for one subsystem drops ids of others, and a handler registered under a combined id
 * is removed from every id it covers by one deregister call. Each test builds its own manager and
 * counts the ids its handler receives; raiseEvent delivers synchronously, so counts can be read
 * right after the calls.
 */
package com.nokia.themeapp.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.guicomponents.ThemeFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventManagerTest
{
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List received = new ArrayList();
    private final EventHandler handler = new EventHandler()
    {
        public boolean handleEvent(EventId id, HashMap map)
        {
            received.add(id);
            return false;
        }
    };

    @BeforeClass
    public static void frame()
    {
        // The manager shows its wait cursor on the main frame while handlers run.
        ThemeController.ThemeMainFrame = new ThemeFrame();
    }

    @Test
    public void deliversARaisedEventToItsHandlerOnly()
    {
        // A manager made without a subsystem takes ids of any subsystem.
        EventManager manager = new EventManager();
        manager.registerEvent(EventTag.MenuBarNewTheme, handler);
        manager.raiseEvent(EventTag.MenuBarNewTheme, new HashMap());
        manager.raiseEvent(EventTag.MenuBarExitTheme, new HashMap());
        assertEquals(1, received.size());
        assertSame(EventTag.MenuBarNewTheme, received.get(0));
    }

    @Test
    public void localManagerDropsIdsOfAnotherSubsystem()
    {
        // Registering MenuBarNewTheme here succeeds, but raising it is dropped because it belongs
        // to another subsystem than LayerTree.
        EventManager layers = new EventManager(SubSystemTag.LayerTree);
        layers.registerEvent(EventTag.Refresh_LayerTree, handler);
        layers.registerEvent(EventTag.MenuBarNewTheme, handler);
        layers.raiseEvent(EventTag.MenuBarNewTheme, new HashMap());
        layers.raiseEvent(EventTag.Refresh_LayerTree, new HashMap());
        assertEquals(1, received.size());
        assertSame(EventTag.Refresh_LayerTree, received.get(0));
    }

    @Test
    public void handlerRegisteredUnderAnAggregateIdIsDeregisteredWithIt()
    {
        EventManager manager = new EventManager();
        // The expected count of one shows this id covers CompRefresh; after deregister, neither
        // CompRefresh nor DisableToolBar reaches the handler.
        EventId both = new EventId(SubSystemTag.BrowserArea, "3", "CompRefreshAndDisableToolBar");
        manager.registerEvent(both, handler);
        manager.raiseEvent(EventTag.CompRefresh, new HashMap());
        manager.deregister(both, handler);
        manager.raiseEvent(EventTag.CompRefresh, new HashMap());
        manager.raiseEvent(EventTag.DisableToolBar, new HashMap());
        assertEquals(1, received.size());
    }
}
