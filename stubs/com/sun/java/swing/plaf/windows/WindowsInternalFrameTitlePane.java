// Stand-in for com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane (the Windows look
// and feel's internal frame title bar), which this JDK does not export. Built on the Basic title
// pane, which provides the protected closeButton and addSubComponents.
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Title bar of an internal frame with its icon, title and minimise, maximise and close buttons.
 */
public class WindowsInternalFrameTitlePane extends BasicInternalFrameTitlePane
{

    /**
     * Creates the title pane for the given frame.
     */
    public WindowsInternalFrameTitlePane(JInternalFrame f)
    {
        super(f);
    }
}
