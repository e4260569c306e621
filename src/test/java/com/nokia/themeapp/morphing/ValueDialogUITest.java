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
import javax.swing.JTextField;

import org.junit.Test;

public class ValueDialogUITest
{
    private static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The animate-parameter dialog: PolyLine 1D with a point added, Real timing, OK. */
    @Test
    public void okStoresTheEditedPointsAndTheChosenModelsInTheParameter() throws Exception
    {
        final EffectParameter param = new EffectParameter();
        final EventManager previous = LayerDialog.localEventManager;
        final JFrame frame = new JFrame();
        try
        {
            final ValueDialogUI ui = AppFixture.onEdt(new Callable<ValueDialogUI>()
            {
                public ValueDialogUI call() throws Exception
                {
                    LayerDialog.localEventManager = new EventManager(SubSystemTag.LayerTree);
                    ValueDialogUI ui = new ValueDialogUI();
                    HashMap map = new HashMap();
                    map.put(AnimationConstants.EFFECTPARAMETER, param);
                    map.put("EffectObject", new EffectObject());
                    Layout layout = new Layout();
                    layout.setLayout(0, 0, 0, 0, 176, 208, "left", null);
                    map.put("LAYOUT", layout);
                    frame.getContentPane().setLayout(null);
                    frame.add(ui);
                    ui.setSize(390, 395);
                    frame.setSize(500, 500);
                    ui.handleEvent(EventTag.ShowValueDialog, map);
                    frame.setVisible(true);
                    ((JComboBox) field(ui, "jComboBox1")).setSelectedItem("PolyLine 1D");
                    return ui;
                }
            });
            AppFixture.idle();
            AppFixture.onEdt(new Callable<Object>()
            {
                public Object call() throws Exception
                {
                    Object editor = ((Map) field(ui, "flavors")).get("PolyLine1DValueModel");
                    ((JTextField) field(editor, "jTextField2")).setText("0.5");
                    ((JTextField) field(editor, "jTextField3")).setText("0.2");
                    ((AbstractButton) field(editor, "jButton2")).doClick();
                    ((JComboBox) field(ui, "jComboBox3")).setSelectedItem("Real");
                    ((AbstractButton) field(ui, "jButton1")).doClick();
                    return null;
                }
            });
        }
        finally
        {
            LayerDialog.localEventManager = previous;
            frame.dispose();
        }

        assertTrue(param.isAnimated());
        Map values = param.getValueModelMap();
        assertEquals("PolyLine1DValueModel", values.get("flavourname"));
        // The points the editor shows as 0.0,0.0 / 0.5,0.2 / 1.0,1.0, stored on the 0..65535 scale.
        assertEquals("0,0:32767,13107:65535,65535;", values.get("p"));
        assertEquals("176,176", values.get("f"));
        Map timing = param.getTimingModelMap();
        assertEquals("RealTimeModel", timing.get("name"));
        assertEquals("1000", timing.get("d"));
    }
}
