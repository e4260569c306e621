// Stand-in for com.sun.java.swing.plaf.windows.WindowsInternalFrameUI (the Windows look and
// feel's internal frame delegate), which this JDK does not export. Built on the Basic delegate.
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame UI delegate; subclasses supply their own title pane through createNorthPane.
 */
public class WindowsInternalFrameUI extends BasicInternalFrameUI
{

    /**
     * Creates the delegate for the given frame.
     */
    public WindowsInternalFrameUI(JInternalFrame w)
    {
        super(w);
    }
}
