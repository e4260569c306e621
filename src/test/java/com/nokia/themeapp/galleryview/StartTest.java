/*
 * Starts the application through AppFixture and checks that the main frame comes up with the parts
 * it needs. Those are a menu bar, a tabbed pane whose first tab is titled GALLERY, and the gallery
 * function row. The browser system must also be showing, and the BaseGraphics phone model object
 * must be loaded.
 */
package com.nokia.themeapp.galleryview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.main.BrowserController;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.galleryview.galleryfunctionrow.ThemeGalleryFunctionRowController;
import com.nokia.themeapp.model.S60Objects;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheMainWindowWithItsParts() throws Exception
    {
        ThemeController frame = AppFixture.start();
        assertTrue(frame.isShowing());
        assertNotNull(frame.getJMenuBar());
        ThemeTabbedPaneController tabs = AppFixture.find(frame.getContentPane(), ThemeTabbedPaneController.class, null);
        // The title is trimmed before the comparison, so padding around the tab text does not fail
        // the check.
        assertEquals("GALLERY", tabs.getTitleAt(0).trim());
        assertNotNull(AppFixture.find(frame.getContentPane(), ThemeGalleryFunctionRowController.class, null));
        assertTrue(ThemeController.browserSystem.isShowing());
        assertNotNull(S60Objects.getPhoneModelS60Object("BaseGraphics"));
    }
}
