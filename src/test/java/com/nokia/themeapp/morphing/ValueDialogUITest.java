/*
 * Drives the animate-parameter dialog in a real JFrame on the Swing event thread and checks what
 * OK writes into an EffectParameter. show builds the dialog once per test, feeds it the parameter
 * through a ShowValueDialog event and optionally picks a value model. The steps then press the
 * dialog's private buttons, which the helpers reach by reflection. The tests cover adding points,
 * choosing a timing model, reopening without change and deleting points. Points are edited as
 * fractions and stored on a 0..65535 scale.
 */
package com.nokia.themeapp.morphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.EffectParameter;
import com.nokia.themeapp.effects.layers.LayerDialog;
import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.eventmanager.SubSystemTag;
import com.nokia.themeapp.layout.Layout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class ValueDialogUITest
{
    /**
     * Saved so that closeDialog can put back the static event manager that show replaces, which
     * other tests share.
     */
    private final EventManager previous = LayerDialog.localEventManager;
    /**
     * Hosts the dialog; it is disposed after each test, and JUnit makes a new test instance, and
     * so a new frame, for every test.
     */
    private final JFrame frame = new JFrame();
    /** The dialog, built by the first show. */
    private ValueDialogUI ui;

    @After
    public void closeDialog()
    {
        LayerDialog.localEventManager = previous;
        frame.dispose();
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class, not inherited ones, so
     * every name passed here must be declared directly on that class.
     */
    private static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Shows the dialog for the parameter, with model chosen unless null, and once it is idle runs
     * the steps on the event thread.
     */
    private void show(final EffectParameter param, final String model, Callable<Object> steps) throws Exception
    {
        // Swing components must be built and touched on the event thread, so all dialog work goes
        // through onEdt.
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                // ui is kept across calls within one test, so a second show reopens the same
                // dialog; reopeningAndOkKeepsTheStoredPoints relies on this.
                if (ui == null)
                {
                    // Set before the dialog is built, because the field is static; closeDialog
                    // restores the previous value.
                    LayerDialog.localEventManager = new EventManager(SubSystemTag.LayerTree);
                    ui = new ValueDialogUI();
                    // A null layout lets setSize decide the dialog's bounds instead of a layout
                    // manager.
                    frame.getContentPane().setLayout(null);
                    frame.add(ui);
                    ui.setSize(390, 395);
                    frame.setSize(500, 500);
                }
                // The event map carries the parameter to edit, an effect object and a layout.
                HashMap map = new HashMap();
                map.put(AnimationConstants.EFFECTPARAMETER, param);
                map.put("EffectObject", new EffectObject());
                Layout layout = new Layout();
                layout.setLayout(0, 0, 0, 0, 176, 208, "left", null);
                map.put("LAYOUT", layout);
                ui.handleEvent(EventTag.ShowValueDialog, map);
                frame.setVisible(true);
                // With a null model the combo box is left as the dialog set it from the parameter,
                // which is how a reopened dialog is tested.
                if (model != null)
                {
                    ((JComboBox) field(ui, "jComboBox1")).setSelectedItem(model);
                }
                return null;
            }
        });
        // The steps run in a separate event-thread call after idle, so events queued by showing
        // the dialog and selecting the model are handled first.
        AppFixture.idle();
        AppFixture.onEdt(steps);
    }

    /** Types the point into the editor of the value model and presses its Add button. */
    private void add(String model, String x, String y) throws Exception
    {
        // Editors are keyed in flavors by the model's class-style name, such as
        // PolyLine1DValueModel, while the combo box takes the display name, such as PolyLine 1D.
        Object editor = ((Map) field(ui, "flavors")).get(model);
        ((JTextField) field(editor, "jTextField2")).setText(x);
        ((JTextField) field(editor, "jTextField3")).setText(y);
        ((AbstractButton) field(editor, "jButton2")).doClick();
    }

    /** Presses the dialog's OK button. */
    private void ok() throws Exception
    {
        ((AbstractButton) field(ui, "jButton1")).doClick();
    }

    /** The animate-parameter dialog: PolyLine 1D with a point added, Real timing, OK. */
    @Test
    public void okStoresTheEditedPointsAndTheChosenModelsInTheParameter() throws Exception
    {
        final EffectParameter param = new EffectParameter();
        show(param, "PolyLine 1D", new Callable<Object>()
        {
            public Object call() throws Exception
            {
                add("PolyLine1DValueModel", "0.5", "0.2");
                ((JComboBox) field(ui, "jComboBox3")).setSelectedItem("Real");
                ok();
                return null;
            }
        });

        // OK must mark the parameter animated and fill both the value-model map and the
        // timing-model map.
        assertTrue(param.isAnimated());
        Map values = param.getValueModelMap();
        assertEquals("PolyLine1DValueModel", values.get("flavourname"));
        // The points the editor shows as 0.0,0.0 / 0.5,0.2 / 1.0,1.0, stored on the 0..65535 scale.
        assertEquals("0,0:32767,13107:65535,65535;", values.get("p"));
        // The 176 matches the value handed to the layout in show.
        assertEquals("176,176", values.get("f"));
        Map timing = param.getTimingModelMap();
        // The display name Real is stored as RealTimeModel, and d keeps its default of 1000.
        assertEquals("RealTimeModel", timing.get("name"));
        assertEquals("1000", timing.get("d"));
    }

    /** Linear Range 2D: points on two decimals are stored again unchanged when the dialog is reopened. */
    @Test
    public void reopeningAndOkKeepsTheStoredPoints() throws Exception
    {
        final EffectParameter param = new EffectParameter();
        show(param, "Linear Range 2D", new Callable<Object>()
        {
            public Object call() throws Exception
            {
                add("LinearRange2DValueModel", "0.4", "0.2");
                ok();
                return null;
            }
        });
        // 0.4 × 65535 = 26214 and 0.2 × 65535 = 13107, between the end points 0,0 and 65535,65535.
        assertEquals("0,0:26214,13107:65535,65535;", param.getValueModelMap().get("p"));
        // Only OK is pressed here, so the stored string must survive the trip from 0..65535 to the
        // editor's fractions and back.
        show(param, null, new Callable<Object>()
        {
            public Object call() throws Exception
            {
                ok();
                return null;
            }
        });
        // Shown again as 0.4,0.2, not 0.41,0.21.
        assertEquals("0,0:26214,13107:65535,65535;", param.getValueModelMap().get("p"));
    }

    /**
     * Deleting points: all of them and then adding new ones (PolyLine 1D), or one whose text starts
     * an earlier point (Rapid Rise 1D).
     */
    @Test
    public void deletedPointsLeaveTheOthersWhole() throws Exception
    {
        final EffectParameter polyLine = new EffectParameter();
        final EffectParameter rapidRise = new EffectParameter();
        show(polyLine, "PolyLine 1D", new Callable<Object>()
        {
            public Object call() throws Exception
            {
                Object editor = ((Map) field(ui, "flavors")).get("PolyLine1DValueModel");
                JList list = (JList) field(editor, "jList1");
                // Selecting every row lets one press of the delete button empty the list.
                list.setSelectionInterval(0, list.getModel().getSize() - 1);
                ((AbstractButton) field(editor, "jButton4")).doClick();
                add("PolyLine1DValueModel", "0", "0.5");
                add("PolyLine1DValueModel", "1", "0.5");
                ok();
                return null;
            }
        });
        show(rapidRise, "Rapid Rise 1D", new Callable<Object>()
        {
            public Object call() throws Exception
            {
                Object editor = ((Map) field(ui, "flavors")).get("RapidRise1DValueModel");
                add("RapidRise1DValueModel", "0.1", "0.95");
                // The list is now 0.0,0.0 / 0.1,0.95 / 0.1,0.9 / 1.0,1.0.
                ((JList) field(editor, "jList1")).setSelectedIndex(2);
                ((AbstractButton) field(editor, "jButton4")).doClick();
                ((JComboBox) field(ui, "jComboBox3")).setSelectedItem("Real");
                ok();
                return null;
            }
        });
        assertEquals("0,32767:65535,32767;", polyLine.getValueModelMap().get("p"));
        // Removing index 2, the point 0.1,0.9 whose text is a prefix of 0.1,0.95, must leave
        // 0.1,0.95 intact: 6553.5 is stored as 6553 and 62258.25 as 62258.
        assertEquals("0,0:6553,62258:65535,65535;", rapidRise.getValueModelMap().get("p"));
    }
}
