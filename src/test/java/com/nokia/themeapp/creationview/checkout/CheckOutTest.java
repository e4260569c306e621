/*
 * Exercises check-out end to end: the review dialog and its fix list, the check-out form with its
 * component tree and Advanced settings, the validation of the form's fields, and the packaging of
 * composite masks. Each test opens its own tab on a separate theme name, so the tests do not share
 * state. The form is modal, so form opens it with a deferred call and then picks up its window. UI
 * events go through onEdt, while private fields are reached with EditTab.get. The mask tests call
 * the composite handler directly through reflection and register their child pieces in a static
 * map only while the call runs.
 */
package com.nokia.themeapp.creationview.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.creationview.taskarea.TaskController;
import com.nokia.themeapp.creationview.taskarea.TaskData;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.scrollcomponent.ImageObject;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.siscreation2.Series6026Constants;
import com.nokia.themeapp.siscreation2.ThemeMaker;
import com.nokia.themeapp.siscreation2.ThemeTextFileWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Check-out, the check-out form with Advanced settings and the package it builds.
 */
public class CheckOutTest
{
    /** The task area's Check-out entry shows the screens; a clicked element goes to the fix list. */
    @Test
    public void checkOutReviewPutsTheClickedElementOnTheFixList() throws Exception
    {
        EditTab tab = EditTab.open("I9Review");
        final TaskController tasks = AppFixture.find(tab.panel, TaskController.class, null);
        // Runs on the event thread because it reads the task area's model. The private map is
        // keyed by each cell's Rectangle and holds the index of its TaskData. The lookup returns
        // the cell whose name matches the localized check-out label case-insensitively, or null
        // when no cell matches.
        Rectangle entry = (Rectangle) AppFixture.onEdt(() ->
        {
            Map cells = (Map) EditTab.get(tasks, "map");
            for (Iterator it = cells.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry cell = (Map.Entry) it.next();
                TaskData task = (TaskData) tasks.getModel().elementAt(((Integer) cell.getValue()).intValue());
                if (task.getName().equalsIgnoreCase(ThemeAppBundle.getLocale().getString("TASKAREA_CHECKOUT")))
                {
                    return cell.getKey();
                }
            }
            return null;
        });
        assertNotNull("no check-out entry", entry);
        click(tasks, entry.x + entry.width / 2, entry.y + entry.height / 2);
        ThemeCheckOutDialogController review = AppFixture.window(ThemeCheckOutDialogController.class);
        ScrollComponent scroll = (ScrollComponent) EditTab.get(review, "scroll");
        // The review shows one tile per preview image taken from getPreviewImagesList(false).
        assertEquals(tab.theme.getThemePreview().getPreviewImagesList(false).size(), scroll.getModel().size());
        ImageObject screen = null;
        // Highlight rectangles appear only once a screen has been rendered, so this polls up to
        // 300 rounds at 100 ms, about 30 seconds, for any tile with a non-empty map. It does not
        // sleep in the round that finds one.
        for (int i = 0; i < 300 && screen == null; i++)
        {
            AppFixture.idle();
            for (int k = 0; k < scroll.getModel().size() && screen == null; k++)
            {
                LinkedHashMap rects = scroll.getImageObject(k).getCheckOutHighlightRectangles();
                screen = rects != null && !rects.isEmpty() ? scroll.getImageObject(k) : null;
            }
            Thread.sleep(screen == null ? 100 : 0);
        }
        assertNotNull("no screen rendered with its elements", screen);
        // The first highlight rectangle's value is the FixListObject the click should pick. The
        // rectangle is relative to the tile's image, so the click adds the image offset plus one
        // pixel.
        Rectangle r = (Rectangle) screen.getCheckOutHighlightRectangles().keySet().iterator().next();
        FixListObject picked = (FixListObject) screen.getCheckOutHighlightRectangles().get(r);
        click(scroll.getDragNDropSource(), screen.getImage_x() + r.x + 1, screen.getImage_y() + r.y + 1);
        ThemeFixToolBar toolBar = (ThemeFixToolBar) EditTab.get(review, "toolBar");
        AppFixture.click(toolBar, "FTB_TO_FIX");
        ThemeFixListWindow fixList = (ThemeFixListWindow) EditTab.get(review, "listWindow");
        // The fix list is expected to hold exactly the parent name of the clicked element.
        assertEquals("[" + picked.getParentName() + "]", fixList.getComponentList().toString());
        AppFixture.click(toolBar, "FTB_SEE_COMPONENTS");
        assertFalse(review.isVisible());
        assertTrue(fixList.isVisible());
        // The fix list window is hidden on the event thread before the tab closes, since the See
        // components step leaves it visible.
        AppFixture.onEdt(() -> { fixList.setVisible(false); return null; });
        tab.close();
    }

    /**
     * OK saves the theme and builds the package of the parts chosen in the component tree: the
     * descriptor names the finished element of a chosen task, not that of a task left out, and
     * the packager stand-in's package holds the staged files.
     */
    @Test
    public void formSavesTheThemeAndPackagesTheChosenParts() throws Exception
    {
        EditTab tab = EditTab.open("I9Pack");
        // Two elements are marked skinned so the package has content; the Icons row click below
        // then leaves the signal indicator's task out.
        tab.element("qsn_bg_area_main_idle").setSkinned(true);
        tab.element("qgn_indi_signal").setSkinned(true);
        ThemeCheckoutPrologController form = form(tab.theme);
        final CheckOutTreeController tree = AppFixture.find(form, CheckOutTreeController.class, null);
        Rectangle icons = AppFixture.onEdt(() ->
        {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                if ("Icons".equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
                {
                    return tree.getRowBounds(row);
                }
            }
            return null;
        });
        // Clicking the Icons row leaves that task out of the package, which is why qgnIndiSignal
        // must be absent from the descriptor.
        click(tree, icons.x + icons.width / 2, icons.y + icons.height / 2);
        text(form, "author", "I9 Author");
        text(form, "copyRight", "(c) I9");
        AppFixture.click(form, "CREATE_NEW_THEME_BUTTON_OK");
        ThemeReportDialog report = AppFixture.window(ThemeReportDialog.class);
        File stage = new File(((ThemeMaker) EditTab.get(form, "themeMaker")).getTempDir());
        String descriptor = new String(Files.readAllBytes(new File(stage, "I9Pack.txt").toPath()), StandardCharsets.UTF_16LE);
        assertTrue(descriptor, descriptor.contains("AUTHOR \"I9 Author\"\r\nCOPYRIGHT \"(c) I9\""));
        assertTrue(descriptor, descriptor.contains("BITMAP IID=qsnBgAreaMainIdle c16 qsn_bg_area_main_idle.bmp"));
        assertFalse(descriptor, descriptor.contains("qgnIndiSignal"));
        // The package file is dropped from the staging listing so the rest can be compared with
        // the entries inside the .sis built in the theme directory; both are TreeSets, so order
        // does not matter.
        TreeSet staged = new TreeSet(Arrays.asList(stage.list()));
        staged.remove("I9Pack.sis");
        assertEquals(staged, entries(new File(tab.theme.getThemeDir(), "I9Pack.sis")));
        // The theme's .tdf under MYWORKS_DIR, read as UTF-8, must also carry the author typed in
        // the form.
        String tdf = new String(Files.readAllBytes(new File(ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR"),
            "I9Pack/I9Pack.tdf").toPath()), StandardCharsets.UTF_8);
        assertTrue(tdf.contains("author=\"I9 Author\""));
        AppFixture.click(report, "PROPERTY_CREATE_SIS_DIALOG_CANCEL");
        // Cancelling the report is expected to remove the staging directory.
        assertFalse("staged files left", stage.exists());
        tab.close();
    }

    /**
     * Advanced settings: the system theme stays behind its check (its component is not
     * installed), and a DRM theme is packaged as a .pip zip of its files.
     */
    @Test
    public void drmThemeIsPackagedAsAZipAndTheSystemThemeIsNotOffered() throws Exception
    {
        EditTab tab = EditTab.open("I9Drm");
        tab.element("qsn_bg_area_main_idle").setSkinned(true);
        ThemeCheckoutPrologController form = form(tab.theme);
        AdvancedThemeDialogController advanced = advanced(form);
        // The system theme option is looked up by its localized label and must not exist at all in
        // the dialog.
        assertNull(AppFixture.find(advanced, AbstractButton.class,
            ThemeAppBundle.getLocale().getString("SYSTEM_THEME")));
        AppFixture.click(advanced, "SYSTEM_THEME_DRM");
        AppFixture.click(advanced, "CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(tab.theme.getDRM());
        AppFixture.click(form, "CREATE_NEW_THEME_BUTTON_OK");
        ThemeReportDialog report = AppFixture.window(ThemeReportDialog.class);
        File stage = new File(((ThemeMaker) EditTab.get(form, "themeMaker")).getTempDir());
        // With DRM set, the staging directory holds a .pip zip whose entries include the theme's
        // .sis.
        assertTrue(entries(new File(stage, "I9Drm.pip")).contains("I9Drm.sis"));
        AppFixture.click(report, "PROPERTY_CREATE_SIS_DIALOG_CANCEL");
        tab.close();
    }

    /** The form refuses an empty package name, and a screensaver without its UID. */
    @Test
    public void formRefusesAnEmptyPackageNameAndAScreensaverWithoutUid() throws Exception
    {
        EditTab tab = EditTab.open("I9Wrong");
        tab.element("qsn_bg_area_main_idle").setSkinned(true);
        ThemeCheckoutPrologController form = form(tab.theme);
        // An empty package name brings up a message; after it is dismissed the form is still
        // showing and themeMaker is still null, so no packaging began.
        text(form, "pack", "");
        AppFixture.click(form, "CREATE_NEW_THEME_BUTTON_OK");
        AppFixture.click(AppFixture.window(ThemeOptionPane.class), "CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(form.isShowing());
        assertNull("a package was built", EditTab.get(form, "themeMaker"));
        text(form, "pack", "I9Wrong");
        // A screensaver image given without its UID is refused the same way, with the package name
        // restored so only the screensaver causes the refusal.
        text(form, "screenField", new File("../data/image/antena.gif").getAbsolutePath());
        AppFixture.click(form, "CREATE_NEW_THEME_BUTTON_OK");
        AppFixture.click(AppFixture.window(ThemeOptionPane.class), "CREATE_NEW_THEME_BUTTON_OK");
        assertTrue(form.isShowing());
        assertNull("a package was built", EditTab.get(form, "themeMaker"));
        AppFixture.click(form, "CREATE_NEW_THEME_BUTTON_CANCEL");
        tab.close();
    }

    /** A volume composite puts the mask of its last bar, the only one masked, under that bar. */
    @Test
    public void volumeCompositeMaskLiesUnderTheBarThatHasIt() throws Exception
    {
        BufferedImage mask = compositeMask("saveAndWriteVolumes", "I9Volume");
        // Only the low 24 bits are compared, so alpha is ignored: x 165 lies under the masked
        // right piece and must be white, while x 1 lies under the unmasked left piece and must be
        // black.
        assertEquals("mask under the masked bar", 0xffffff, mask.getRGB(165, 1) & 0xffffff);
        assertEquals("no mask under the first bar", 0, mask.getRGB(1, 1) & 0xffffff);
    }

    /** A tab composite puts the mask of its last tab, the only one masked, under that tab. */
    @Test
    public void tabCompositeMaskLiesUnderTheTabThatHasIt() throws Exception
    {
        BufferedImage mask = compositeMask("saveAndWriteTabs", "I9Tabs");
        assertEquals("mask under the masked tab", 0xffffff, mask.getRGB(165, 1) & 0xffffff);
        assertEquals("no mask under the first tab", 0, mask.getRGB(1, 1) & 0xffffff);
    }

    /**
     * Packs the three list highlight top pieces (left, middle, right) as one composite with the S60
     * 2.6 handler, after a white mask is given to the right piece only, and reads the mask written.
     */
    private static BufferedImage compositeMask(String method, String name) throws Exception
    {
        EditTab tab = EditTab.open(name);
        String[][] pieces = { { "qsn_fr_list_corner_tl", "list_highlight_tl" },
            { "qsn_fr_list_side_t", "list_highlight_t" }, { "qsn_fr_list_corner_tr", "list_highlight_tr" } };
        // A white 4 by 4 image is used as both soft and hard mask of the right corner's first
        // layer.
        String white = EditTab.imageFile(name + "Mask.png", Color.WHITE, 4, 4);
        SkinnableEntity right = tab.element("qsn_fr_list_corner_tr");
        // The phone graphic is cloned before its layer is changed, and the clone is set as the
        // element's actual graphic.
        ThemeGraphic masked = (ThemeGraphic) right.getPhoneThemeGraphic().clone();
        ((ImageLayer) masked.getImageLayers().get(0)).setAttribute("softmask", white);
        ((ImageLayer) masked.getImageLayers().get(0)).setAttribute("hardmask", white);
        right.setActualGraphic(masked);
        ArrayList children = new ArrayList();
        for (int i = 0; i < pieces.length; i++)
        {
            HashMap child = new HashMap();
            child.put("skinId", pieces[i][0]);
            child.put("compName", pieces[i][1]);
            child.put("varietyId", "0");
            // Each child carries its skin id, component name, variety "0" and the layout of its
            // element for a 176 by 208 portrait screen.
            child.put("layout", tab.element(pieces[i][0]).getLayoutInfo(tab.theme.getCurrentPhone(), 176, 208, "portrait"));
            children.add(child);
        }
        File out = Files.createTempDirectory(name).toFile();
        ThemeTextFileWriter writer = new ThemeTextFileWriter(new HashMap());
        writer.setThemeObject(tab.theme);
        writer.setOutputDir(out.getPath());
        // The handler is loaded by name and its constructor is made accessible, so it is built
        // without a public API; the method name selects volumes or tabs.
        Constructor make = Class.forName("com.nokia.themeapp.siscreation2.SpecialEntitiesHandlerForS6026")
            .getDeclaredConstructor(ThemeTextFileWriter.class);
        make.setAccessible(true);
        Object handler = make.newInstance(writer);
        Method save = handler.getClass().getMethod(method, String.class);
        save.setAccessible(true);
        // The handler finds the children under the composite's name in this static map. The
        // finally block removes the entry so it does not leak into other tests, and closes the
        // tab.
        Series6026Constants.mapForVolumesAndTabs.put(name, children);
        try
        {
            save.invoke(handler, name);
            // The composite's soft mask is written as name_mask_soft.bmp in the output directory.
            return ImageIO.read(new File(out, name + "_mask_soft.bmp"));
        }
        finally
        {
            Series6026Constants.mapForVolumesAndTabs.remove(name);
            tab.close();
        }
    }

    /** Opens the check-out form as Continue does (it is modal). */
    private static ThemeCheckoutPrologController form(final S60Theme theme) throws Exception
    {
        // Constructed through later because the form is modal and would block the caller until it
        // closed; the form's window is then picked up.
        AppFixture.later(() -> new ThemeCheckoutPrologController(theme));
        return AppFixture.window(ThemeCheckoutPrologController.class);
    }

    private static AdvancedThemeDialogController advanced(ThemeCheckoutPrologController form) throws Exception
    {
        AppFixture.click(form, "FTB_ADVANCE");
        return AppFixture.window(AdvancedThemeDialogController.class);
    }

    /** Types into the dialog's text field or area of that name. */
    private static void text(Object dialog, String field, final String value) throws Exception
    {
        // The text component is read from the dialog's field of that name by reflection, and its
        // text is set on the event thread.
        final JTextComponent c = (JTextComponent) EditTab.get(dialog, field);
        AppFixture.onEdt(() -> { c.setText(value); return null; });
    }

    /** A left click on the component, on the event thread. */
    private static void click(final Component c, final int x, final int y) throws Exception
    {
        AppFixture.onEdt(() ->
        {
            // A single MOUSE_CLICKED with button 1 is sent straight to the component, with no
            // press or release; idle afterwards lets the events it starts run before the caller
            // checks.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        AppFixture.idle();
    }

    private static TreeSet entries(File zip) throws Exception
    {
        // Sorted entry names of the zip; try-with-resources closes the file even when reading
        // fails.
        TreeSet names = new TreeSet();
        try (ZipFile file = new ZipFile(zip))
        {
            for (Enumeration e = file.entries(); e.hasMoreElements();)
            {
                names.add(e.nextElement().toString());
            }
        }
        return names;
    }
}
