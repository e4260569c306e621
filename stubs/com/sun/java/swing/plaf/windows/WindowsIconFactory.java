// Stand-in for com.sun.java.swing.plaf.windows.WindowsIconFactory (the Windows look and feel's
// icons), which this JDK does not export. Only the frame close icon is provided, from Metal.
package com.sun.java.swing.plaf.windows;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Factory for look-and-feel icons.
 */
public class WindowsIconFactory
{

    /**
     * Returns the 16-pixel close icon for internal frame title bars.
     */
    public static Icon createFrameCloseIcon()
    {
        return MetalIconFactory.getInternalFrameCloseIcon(16);
    }
}
