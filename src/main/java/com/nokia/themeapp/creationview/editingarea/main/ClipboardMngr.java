/*
 * Moves images between Swing components and the system clipboard, which is fetched once from the
 * default toolkit and shared by both static methods. Copying installs a fresh
 * ThemeAppImageSelection on the component and exports from it as a copy. Pasting installs the
 * caller's handler and imports only when the clipboard offers the image flavor.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.guicomponents.ThemeComponent;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ClipboardMngr {

     private static Toolkit kit = Toolkit.getDefaultToolkit();
     private static Clipboard clipboard = kit.getSystemClipboard();

     public static void copyImage( ThemeComponent component) {
        component.setTransferHandler(new ThemeAppImageSelection());
        component.getTransferHandler().exportToClipboard( component, clipboard, TransferHandler.COPY );
     }

     public static void pasteImage(JComponent component, ThemeAppImageSelection tf) {
        component.setTransferHandler(tf);
        TransferHandler handler = component.getTransferHandler();
        Transferable transferable = clipboard.getContents( clipboard );
        // An empty clipboard or non-image contents leave the component unchanged, though the
        // handler stays installed either way.
        if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.imageFlavor))
            handler.importData(component, transferable );
     }


}
