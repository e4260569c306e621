/*
 * Checks that AnimationFactory turns a value-model name and a timing-model name into editors of
 * the matching class, each already filled with its default parameters.
 */
package com.nokia.themeapp.morphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.morphing.timemodels.RealTimingModelUI;
import com.nokia.themeapp.morphing.timemodels.TimingModelUI;
import com.nokia.themeapp.morphing.valuemodels.RapidFall1DValueModelUI;
import com.nokia.themeapp.morphing.valuemodels.ValueModelUI;

import org.junit.Test;

public class AnimationFactoryTest
{
    /** The editors named in data/config/ValueModels.xml, holding the defaults given there. */
    @Test
    public void buildsTheEditorOfTheNamedModelWithItsDefaults()
    {
        ValueModelUI value = AnimationFactory.createUIForValueModel("RapidFall1DValueModel");
        assertTrue(value instanceof RapidFall1DValueModelUI);
        assertEquals("0,65535:6553,6553:65535,0;", value.getUiMap().get("p"));

        // Timing editors expose their defaults through getParameters rather than a UI map, so d is
        // checked there and expected as 1000.
        TimingModelUI timing = AnimationFactory.createUIForTimingModel("RealTimeModel");
        assertTrue(timing instanceof RealTimingModelUI);
        assertEquals("1000", timing.getParameters().get("d"));
    }
}
