/*
 * Drives the Layers and Effects dialogs of an edit tab with synthetic Swing events and reflection,
 * then checks the layer tree, the colour of the composed layer image and the theme file written by
 * Theme>Save. One theme and its edit panel are set up once in openTab and shared by every test, so
 * each test opens the dialog on its own element and builds on whatever layers earlier tests left.
 * The helpers post work to the event thread through AppFixture.later or onEdt and then call
 * AppFixture.idle, so assertions read component state after those events are handled. Buttons and
 * lists are reached by their private field names through field(), which also reads static fields
 * when given a Class.
 */
package com.nokia.themeapp.effects.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.creationview.creationtoolbox.ThemeCreationToolBoxController;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.EffectsList;
import com.nokia.themeapp.effects.EffectsListModel;
import com.nokia.themeapp.eventmanager.EventId;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.LayerEffect;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeDetailsParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Layers dialog (opened from the tool box) and the Effects dialog of an edit tab, as a user
 * works them, and what Done and Theme>Save keep of them.
 */
public class LayersTest
{
    /**
     * Set once in openTab and read by every test and helper; nothing resets them between tests.
     */
    private static S60Theme theme;
    private static ThemeEditPanel panel;

    @BeforeClass
    public static void openTab() throws Exception
    {
        // The name also fixes the saved file, I8Layers.tdf, that the save test parses back.
        theme = AppFixture.newTheme("I8Layers");
        // The first showing ThemeEditPanel found depth-first in the started frame.
        panel = showing(AppFixture.start(), ThemeEditPanel.class);
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        // Closes the Layers dialog through its "cross" button before the theme itself is closed.
        press(ThemeController.layerDialog, "cross");
        AppFixture.closeTheme();
    }

    @Test
    public void layersAreAddedUpToTheLimitDeletedAndTheBackgroundAddedAndRemoved() throws Exception
    {
        // The element starts with the single layer Layer1.
        openLayers("qsn_bg_screen");
        assertEquals("[Layer1]", layers());
        // jButton2 adds a layer above the others, numbered one past the top name and selected, so
        // two presses give Layer3 on top.
        press(ThemeController.layerDialog, "jButton2");
        press(ThemeController.layerDialog, "jButton2");
        assertEquals("[Layer3, Layer2, Layer1]", layers());
        assertEquals("Layer3", LayerTree.getSelectedModel().getNodename());
        // With three layers the add button is disabled, so three is the limit here.
        assertFalse(((AbstractButton) field(ThemeController.layerDialog, "jButton2")).isEnabled());

        // jButton3 deletes the selected layer, which is Layer3 after the adds.
        press(ThemeController.layerDialog, "jButton3");
        assertEquals("[Layer2, Layer1]", layers());
        // addBackground toggles: the first press appends a "background" entry below Layer1, the
        // second removes it and leaves Layer1 selected.
        press(ThemeController.layerDialog, "addBackground");
        assertEquals("[Layer2, Layer1, background]", layers());
        press(ThemeController.layerDialog, "addBackground");
        assertEquals("[Layer2, Layer1]", layers());
        assertEquals("Layer1", LayerTree.getSelectedModel().getNodename());

        // the check box of a layer hides it from the element's image
        LayerData second = LayerData.getLayerModelObject("Layer2");
        // Row 0 is the top layer, Layer2, since rows follow the root's children in order.
        Rectangle row = LayerDialog.tree.getRowBounds(0);
        // A single click at half the check box's width falls on the check box, so it clears
        // Layer2's selected state rather than only selecting the row.
        treePress(row.x + second.getCheck().getWidth() / 2, row.y + row.height / 2, 1);
        assertFalse(second.isSelected());
    }

    @Test
    public void effectsChosenForALayerAreAppliedInTheirOrderAndSavedWithIt() throws Exception
    {
        // This element starts with one layer; the add selects the new Layer2, and jButton4 opens
        // the Effects dialog for that selected layer.
        openLayers("qsn_bg_area_status");
        press(ThemeController.layerDialog, "jButton2");
        press(ThemeController.layerDialog, "jButton4");
        assertTrue(ThemeController.effectsDialog.isVisible());
        chooseEffect("ApplyColor");
        // Red goes to 250 (0xfa) and blue to 10 (0x0a); the middle byte of the expected 0xfa660a
        // is green, whose slider the test leaves alone.
        slide("Red", 250);
        slide("Blue", 10);
        press(ThemeController.effectsDialog, "OK");
        // OK applies ApplyColor, so the middle of the composed image takes that colour.
        assertEquals(0xfa660a, colourOfLayers());

        press(ThemeController.layerDialog, "jButton4");
        chooseEffect("Invert");
        slide("Opacity", 200);
        // The selected list holds ApplyColor at index 0 and the newly chosen Invert at index 1;
        // clicking index 1 and pressing "up" moves Invert first.
        JList selected = (JList) field(EffectsDialog.class, "selectedList");
        Rectangle cell = selected.getCellBounds(1, 1);
        mouse(selected, cell.x + 5, cell.y + cell.height / 2, 1);
        press(ThemeController.effectsDialog, "up");
        press(ThemeController.effectsDialog, "OK");
        assertEquals("[Invert, ApplyColor]", effects(LayerTree.getSelNode()));
        // inverted first, then painted over: the colour stays
        assertEquals(0xfa660a, colourOfLayers());

        press(ThemeController.layerDialog, "jButton4");
        chooseEffect("Noise");
        // CANCEL drops Noise, leaving the layer's effects as they were.
        press(ThemeController.effectsDialog, "CANCEL");
        assertEquals("[Invert, ApplyColor]", effects(LayerTree.getSelNode()));

        // Done keeps the tab's edits for the theme, then the global save event writes the .tdf,
        // which is parsed into a fresh S60Theme so only what was written is checked.
        AppFixture.click(panel, "NEWTHEME_TOOL_BAR_DONE");
        global(EventTag.MenuBarSaveTheme);
        S60Theme saved = new S60Theme();
        new ThemeDetailsParser(theme.getThemeDir() + File.separator + "I8Layers.tdf", false).parseFat(saved);
        List layers = saved.getElementWithId("qsn_bg_area_status").getLocalActualThemeGraphic().getImageLayers();
        assertEquals(2, layers.size());
        // The file lists layers bottom first: the tree shows [Layer2, Layer1], so Layer2 sits at
        // index 1.
        ImageLayer layer = (ImageLayer) layers.get(1);
        assertEquals("Layer2", layer.getAttribute("name"));
        LayerEffect invert = (LayerEffect) layer.getLayerEffects().get(0);
        LayerEffect colour = (LayerEffect) layer.getLayerEffects().get(1);
        assertEquals("Invert", invert.getAttribute("name"));
        // The Opacity slider's 200 is stored as attribute "f", the Red slider's 250 as "r".
        assertEquals("200", invert.getAttribute("f"));
        assertEquals("ApplyColor", colour.getAttribute("name"));
        assertEquals("250", colour.getAttribute("r"));
    }

    @Test
    public void aLayerAddedAfterDeletingTheBottomLayerGetsAFreeName() throws Exception
    {
        // the dialog is first shown on the screen background, whose layers are left as they are
        openLayers("qsn_bg_screen");
        // The dialog is already visible here, so openLayers only raises the refresh that switches
        // it to the battery element.
        openLayers("qgn_indi_battery");
        assertEquals("[Layer1]", layers());
        press(ThemeController.layerDialog, "jButton2");
        press(ThemeController.layerDialog, "jButton2");
        assertEquals("[Layer3, Layer2, Layer1]", layers());
        // Row 2 is the bottom layer, Layer1; a click 120 pixels into the row selects it.
        Rectangle row = LayerDialog.tree.getRowBounds(2);
        treePress(row.x + 120, row.y + row.height / 2, 1);
        assertEquals("Layer1", LayerTree.getSelectedModel().getNodename());
        press(ThemeController.layerDialog, "jButton3");
        assertEquals("[Layer3, Layer2]", layers());
        press(ThemeController.layerDialog, "jButton2");
        // The new name is one past the top name, Layer4, not one past the count, which would
        // repeat Layer3.
        assertEquals("[Layer4, Layer3, Layer2]", layers());
    }

    @Test
    public void anEmptyLayerNameIsRefusedAndAnotherOneTaken() throws Exception
    {
        openLayers("qsn_bg_area_control");
        press(ThemeController.layerDialog, "jButton2");
        Rectangle row = LayerDialog.tree.getRowBounds(0);
        // A double click on the top layer's row opens the "Layer Name" dialog.
        treePress(row.x + 120, row.y + row.height / 2, 2);
        JDialog naming = dialog("Layer Name");
        final JTextField name = AppFixture.find(naming, JTextField.class, null);
        type(name, "");
        // Enter in the name field checks the name, as the OK button does
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
            }
        });
        // The empty name brings up a "Null Value" dialog, found by polling its title.
        JDialog refusal = dialog("Null Value");
        assertNotNull(AppFixture.find(refusal, JLabel.class, null));
        // Its button closes the refusal, and the naming dialog stays up for another try.
        press(AppFixture.find(refusal, AbstractButton.class, null));
        assertTrue(naming.isShowing());
        type(name, "Sun");
        press(AppFixture.find(naming, AbstractButton.class, "OK"));
        assertFalse(naming.isShowing());
        // The accepted name replaces Layer2 at the top of the tree.
        assertEquals("[Sun, Layer1]", layers());
    }

    /** Selects the element in the edit tab and opens the Layers dialog from the tool box label. */
    private static void openLayers(String id) throws Exception
    {
        // The refresh map for the element; each raise gets its own copy of it.
        final HashMap map = ThemeEditBackend.getRefreshMap(theme.getElementWithId(id), true);
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                panel.localEventManager.raiseEvent(EventTag.Refresh, new HashMap(map));
                return null;
            }
        });
        AppFixture.idle();
        // When the dialog is already up, the refresh alone points it at the new element; only a
        // hidden dialog needs the tool box label clicked.
        if (!ThemeController.layerDialog.isVisible())
        {
            // The label is matched by its localized text, read from the same bundle key the
            // program uses.
            String text = ThemeAppBundle.getLocale().getString("MENU_VIEW_LAYERS");
            for (Component c : all(showing(panel, ThemeCreationToolBoxController.class)))
            {
                if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                {
                    mouse(c, 2, 2, 1);
                }
            }
        }
        assertTrue(ThemeController.layerDialog.isVisible());
    }

    private static String layers()
    {
        // The root's children are the layers in row order, top row first.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) LayerDialog.tree.getModel().getRoot();
        List names = new ArrayList();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            names.add(((LayerData) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).getNodename());
        }
        return names.toString();
    }

    private static String effects(DefaultMutableTreeNode layer)
    {
        List names = new ArrayList();
        for (int i = 0; i < layer.getChildCount(); i++)
        {
            // A layer's effects are its child nodes, in the order they are applied.
            names.add(((EffectObject) ((DefaultMutableTreeNode) layer.getChildAt(i)).getUserObject()).getName());
        }
        return names.toString();
    }

    /** The colour at the middle of the element's image made of all its layers. */
    private static int colourOfLayers() throws Exception
    {
        return AppFixture.onEdt(new Callable<Integer>()
        {
            public Integer call()
            {
                // The composite of the tree's layers; the centre pixel is masked with 0xffffff so
                // alpha does not take part in the comparison.
                java.awt.image.BufferedImage all = LayerDialog.tree.getLayerModel().getAggregateImage(true)
                    .getAsBufferedImage();
                return Integer.valueOf(all.getRGB(all.getWidth() / 2, all.getHeight() / 2) & 0xffffff);
            }
        }).intValue();
    }

    /** Clicks the effect's row of the Effects dialog's list. */
    private static void chooseEffect(String effect) throws Exception
    {
        // List entries are EffectsListModel objects compared by name; the click lands 30 pixels
        // into the matching cell, and no match fails the test.
        EffectsList list = AppFixture.find(ThemeController.effectsDialog, EffectsList.class, null);
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            if (effect.equals(((EffectsListModel) list.getModel().getElementAt(i)).getName()))
            {
                Rectangle cell = list.getCellBounds(i, i);
                mouse(list, cell.x + 30, cell.y + cell.height / 2, 1);
                return;
            }
        }
        throw new AssertionError("no effect " + effect);
    }

    /** Drags the parameter slider with that caption to the value and lets it go. */
    private static void slide(String caption, final int value) throws Exception
    {
        for (Component c : all(ThemeController.effectsDialog))
        {
            // String.valueOf turns a null label text into "null"; only showing labels count, so
            // hidden parameter panels are passed over.
            if (c instanceof JLabel && c.isShowing() && String.valueOf(((JLabel) c).getText()).startsWith(caption))
            {
                // The slider is looked for in the caption label's parent container.
                final JSlider slider = AppFixture.find(c.getParent(), JSlider.class, null);
                AppFixture.onEdt(new Callable<Object>()
                {
                    public Object call()
                    {
                        // The value is set on the event thread, then a lone release (clicks 0) is
                        // sent to the slider, as at the end of a drag.
                        slider.setValue(value);
                        return null;
                    }
                });
                mouse(slider, 2, 2, 0);
                return;
            }
        }
        throw new AssertionError("no slider " + caption);
    }

    private static void type(final JTextField field, final String text) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                field.setText(text);
                return null;
            }
        });
    }

    /** A press (and release) on the layer tree, counted as a single or double click. */
    private static void treePress(final int x, final int y, final int clicks) throws Exception
    {
        // Sends press and release but no click event, unlike mouse(); a clicks value of 2 marks
        // the pair as a double click.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                LayerDialog.tree.dispatchEvent(new MouseEvent(LayerDialog.tree, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
                LayerDialog.tree.dispatchEvent(new MouseEvent(LayerDialog.tree, MouseEvent.MOUSE_RELEASED,
                    System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
            }
        });
        AppFixture.idle();
    }

    /** A press, release and click at x, y; clicks 0 sends the release alone (the end of a drag). */
    private static void mouse(final Component c, final int x, final int y, final int clicks) throws Exception
    {
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                // All events of one gesture share a single timestamp.
                long now = System.currentTimeMillis();
                if (clicks > 0)
                {
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK,
                        x, y, clicks, false, MouseEvent.BUTTON1));
                }
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, clicks, false,
                    MouseEvent.BUTTON1));
                if (clicks > 0)
                {
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, clicks, false,
                        MouseEvent.BUTTON1));
                }
            }
        });
        AppFixture.idle();
        AppFixture.idle();
    }

    private static void press(Object owner, String button) throws Exception
    {
        // owner may be an instance or a Class, for a button held in a static field.
        press((AbstractButton) field(owner, button));
    }

    private static void press(final AbstractButton button) throws Exception
    {
        // The click is posted with later, so this thread does not wait on the button's handlers;
        // idle then waits for the event thread.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
        AppFixture.idle();
        AppFixture.idle();
    }

    /** Waits for the showing dialog with that title. */
    private static JDialog dialog(String title) throws Exception
    {
        // Polls every 100 ms, up to 100 times, about ten seconds, before failing.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static void global(final EventId id) throws Exception
    {
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // Raised on the global manager with an empty map.
                ThemeController.globalEventManager.raiseEvent(id, new HashMap());
                return null;
            }
        });
        AppFixture.idle();
    }

    private static <T extends Component> T showing(Container in, Class<T> type)
    {
        // Depth-first over all descendants; the first showing match wins, and none fails the test.
        for (Component c : all(in))
        {
            if (type.isInstance(c) && c.isShowing())
            {
                return type.cast(c);
            }
        }
        throw new AssertionError("no showing " + type.getSimpleName());
    }

    private static List<Component> all(Container in)
    {
        List<Component> list = new ArrayList<Component>();
        // Pre-order: each component is listed before its own descendants.
        for (Component c : in.getComponents())
        {
            list.add(c);
            if (c instanceof Container)
            {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }

    private static Object field(Object o, String name) throws Exception
    {
        // A Class argument reads a static field, so get is given null; otherwise the object's
        // class and its superclasses are searched, nearest first.
        for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
