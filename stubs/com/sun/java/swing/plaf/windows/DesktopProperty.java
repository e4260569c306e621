// Stand-in for com.sun.java.swing.plaf.windows.DesktopProperty (the Windows look and feel's
// defaults value read from the desktop settings), which this JDK does not export.
package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * UIDefaults value that is looked up in the toolkit's desktop properties (e.g.
 * "win.3d.backgroundColor") each time it is read, with a fallback when the desktop has no such
 * setting. Colours and fonts are returned as UI resources so that a later look and feel may
 * replace them.
 */
public class DesktopProperty implements UIDefaults.ActiveValue
{
    private String key;

    private Object fallback;

    private Toolkit toolkit;

    /**
     * Creates the value for the desktop property key, using fallback when the toolkit gives none.
     */
    public DesktopProperty(String key, Object fallback, Toolkit toolkit)
    {
        this.key = key;
        this.fallback = fallback;
        this.toolkit = toolkit;
    }

    /**
     * Returns the desktop setting, or the fallback when it is absent.
     */
    public Object createValue(UIDefaults table)
    {
        Object value = toolkit == null ? null : toolkit.getDesktopProperty(key);
        if (value == null)
        {
            value = fallback;
        }
        if (value instanceof UIDefaults.LazyValue)
        {
            value = ((UIDefaults.LazyValue) value).createValue(table);
        }
        if (value instanceof Color && !(value instanceof UIResource))
        {
            value = new ColorUIResource((Color) value);
        }
        else if (value instanceof Font && !(value instanceof UIResource))
        {
            value = new FontUIResource((Font) value);
        }
        return value;
    }
}
