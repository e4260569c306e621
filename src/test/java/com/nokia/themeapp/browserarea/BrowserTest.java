/*
 * Drives the running program's browser area through its Swing components to check the My Works
 * theme tree, the information area, the rubbish-bin dialog, the file browser and the package
 * library. The tests look up components with AppFixture.find and act on and read them through
 * AppFixture.onEdt, or through AppFixture.later when a dialog must be waited for afterwards. They
 * then assert on files on disk, tree rows and list entries. Helpers at the end find tree rows by
 * node text, expand the file tree level by level down to a folder, collect list paths sorted for
 * comparison and click rubbish-bin menu items by their locale text. The tests share the program,
 * its data folder and the rubbish-bin folder, so some of them remove what they create in finally
 * blocks.
 */
package com.nokia.themeapp.browserarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.browserarea.browser.FileBrowserController;
import com.nokia.themeapp.browserarea.informationarea.BrowserInformationArea;
import com.nokia.themeapp.browserarea.library.BrowserList;
import com.nokia.themeapp.browserarea.library.Librarycontroller;
import com.nokia.themeapp.browserarea.themes.BrowserThemesController;
import com.nokia.themeapp.browserarea.toolrow.BrowserAreaToolBar;
import com.nokia.themeapp.browserarea.toolrow.TrashcanDialogBox;
import com.nokia.themeapp.browserarea.toolrow.TrashcanList;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.BrowserProperty;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.S60Theme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The browser frame: My Works, File Browser, Library packages and the rubbish bin.
 */
public class BrowserTest
{
    /**
     * Sends a mouse press, release and click to the centre of the theme's row instead of setting
     * the selection, so the tree's own mouse handling must fill the information area. The area's
     * label texts must then contain the theme name and its author attribute.
     */
    @Test
    public void clickedThemeShowsItsDetailsInTheInformationArea() throws Exception
    {
        S60Theme theme = galleryTheme("I5Info");
        BrowserThemesController works = works();
        ThemeTree tree = AppFixture.find(works, ThemeTree.class, null);
        Rectangle row = AppFixture.onEdt(() -> tree.getRowBounds(row(tree, "I5Info")));
        // Row bounds are in tree coordinates, so the centre is x + width / 2, y + height / 2; a
        // row at (0, 40) sized 200 by 20 is clicked at (100, 50).
        Point p = new Point(row.x + row.width / 2, row.y + row.height / 2);
        mouse(tree, MouseEvent.MOUSE_PRESSED, p);
        mouse(tree, MouseEvent.MOUSE_RELEASED, p);
        mouse(tree, MouseEvent.MOUSE_CLICKED, p);
        String shown = texts(AppFixture.find(works, BrowserInformationArea.class, null));
        assertTrue(shown, shown.contains("I5Info"));
        assertTrue(shown, shown.contains(theme.getAttributeValue("author")));
    }

    /**
     * Trashes a theme with the toolbar bin button, reopens the bin with nothing selected, picks
     * the theme's entry and restores it, checking the folder and the tree row after each step.
     */
    @Test
    public void trashedThemeIsRestoredFromTheRubbishBin() throws Exception
    {
        S60Theme theme = galleryTheme("I5Bin");
        // As after a restart: a theme not opened since the start is lean, and only such a
        // theme may be trashed.
        theme.setFat(false);
        // Canonical form, because the bin list's paths are later compared with equals, which would
        // fail on a relative or differently written path.
        File dir = new File(theme.getThemeDir()).getCanonicalFile();
        BrowserThemesController works = works();
        ThemeTree tree = AppFixture.find(works, ThemeTree.class, null);
        AppFixture.onEdt(() -> { tree.setSelectionRow(row(tree, "I5Bin")); return null; });
        final BrowserAreaToolBar bar = AppFixture.find(works, BrowserAreaToolBar.class, null);
        AppFixture.onEdt(() -> { bar.getTrashCan().doClick(); return null; });
        assertFalse(dir.exists());
        // rowOrNone scans only visible rows, so -1 here means no visible row carries the name any
        // more.
        assertEquals(-1, AppFixture.onEdt(() -> rowOrNone(tree, "I5Bin")).intValue());

        AppFixture.onEdt(() -> { tree.clearSelection(); return null; });
        // With no tree selection, the same button opens the bin dialog. The click goes through
        // AppFixture.later so the test does not wait on the click itself and can go on to find the
        // dialog with AppFixture.window.
        AppFixture.later(() -> bar.getTrashCan().doClick());
        TrashcanDialogBox bin = AppFixture.window(TrashcanDialogBox.class);
        final TrashcanList list = AppFixture.find(bin, TrashcanList.class, null);
        AppFixture.onEdt(() ->
        {
            // Every entry is compared, so if two entries resolve to the same folder the last one
            // stays selected; with no match the index stays -1, which the next assertion rejects.
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                if (new File(list.getPathAtIndex(i)).getCanonicalFile().equals(dir))
                {
                    list.setSelectedIndex(i);
                }
            }
            return null;
        });
        assertTrue(list.getSelectedIndex() >= 0);
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_RESTORE");
        // Restore must bring back the folder with the theme's tdf file in it and put the row back
        // in the tree.
        assertTrue(new File(dir, "I5Bin.tdf").isFile());
        assertTrue(AppFixture.onEdt(() -> rowOrNone(tree, "I5Bin")) >= 0);
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_EXIT");
        assertFalse(bin.isShowing());
    }

    /**
     * Trashing must fail because the next bin name, DeletedFile followed by the current
     * deleted-file count, is held. The OK button of the option pane that follows is pressed, and
     * the theme's folder, its tdf file and its tree row must all remain.
     */
    @Test
    public void themeWhoseFolderCannotMoveToTheRubbishBinStaysInMyWorks() throws Exception
    {
        S60Theme theme = galleryTheme("I5Stay");
        theme.setFat(false);
        File dir = new File(theme.getThemeDir()).getCanonicalFile();
        // The rubbish-bin name the move would take is held by a folder that is not empty.
        File taken = new File(BrowserProperty.getProperties("DELETED_ITEM_DIR"),
            "DeletedFile" + TrashcanDialogBox.getNumberOfDeletedFiles());
        // mkdirs returns false when the folder already exists, so a folder left behind by an
        // earlier run fails here instead of being reused.
        assertTrue(new File(taken, "held").mkdirs());
        try
        {
            BrowserThemesController works = works();
            ThemeTree tree = AppFixture.find(works, ThemeTree.class, null);
            AppFixture.onEdt(() -> { tree.setSelectionRow(row(tree, "I5Stay")); return null; });
            final BrowserAreaToolBar bar = AppFixture.find(works, BrowserAreaToolBar.class, null);
            // Sent through later because the next line waits for the option pane the failed move
            // shows and answers it.
            AppFixture.later(() -> bar.getTrashCan().doClick());
            AppFixture.click(AppFixture.window(ThemeOptionPane.class), "CREATE_NEW_THEME_BUTTON_OK");
            assertTrue(new File(dir, "I5Stay.tdf").isFile());
            assertTrue(AppFixture.onEdt(() -> rowOrNone(tree, "I5Stay")) >= 0);
        }
        finally
        {
            // The child goes first because File.delete does not remove a folder that still has
            // contents; this frees the bin name for later tests even when an assertion above
            // failed.
            new File(taken, "held").delete();
            taken.delete();
        }
    }

    /**
     * Trashes two themes one at a time, makes the first one's folder exist again with contents,
     * then restores both in one action. The free theme must return, and the blocked one must stay
     * listed in the bin without its tdf being written into the occupied folder.
     */
    @Test
    public void aThemeWhoseFolderIsTakenAgainStaysInTheRubbishBinWhileTheOthersAreRestored() throws Exception
    {
        // Canonical theme folders in trash order; index 0 is the one that gets blocked.
        final List dirs = new ArrayList();
        for (String name : new String[] {"I5Taken", "I5Free"})
        {
            S60Theme theme = galleryTheme(name);
            theme.setFat(false);
            dirs.add(new File(theme.getThemeDir()).getCanonicalFile());
            ThemeTree tree = AppFixture.find(works(), ThemeTree.class, null);
            AppFixture.onEdt(() -> { tree.setSelectionRow(row(tree, name)); return null; });
            // No option pane is expected here, since nothing holds a bin name, so the click can
            // run through onEdt directly.
            AppFixture.onEdt(() -> { AppFixture.find(works(), BrowserAreaToolBar.class, null).getTrashCan().doClick(); return null; });
            assertEquals(-1, AppFixture.onEdt(() -> rowOrNone(tree, name)).intValue());
        }
        BrowserThemesController works = works();
        ThemeTree tree = AppFixture.find(works, ThemeTree.class, null);
        final BrowserAreaToolBar bar = AppFixture.find(works, BrowserAreaToolBar.class, null);
        // the first theme's folder is in use again, so that theme cannot go back
        File taken = (File) dirs.get(0);
        // Recreates the trashed folder with a child, so at restore time that path exists and is
        // not empty.
        assertTrue(new File(taken, "other").mkdirs());

        AppFixture.onEdt(() -> { tree.clearSelection(); return null; });
        AppFixture.later(() -> bar.getTrashCan().doClick());
        TrashcanDialogBox bin = AppFixture.window(TrashcanDialogBox.class);
        final TrashcanList list = AppFixture.find(bin, TrashcanList.class, null);
        AppFixture.onEdt(() ->
        {
            // Clears first so any selection the dialog opened with is dropped;
            // addSelectionInterval then adds each match without replacing the others.
            list.clearSelection();
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                if (dirs.contains(new File(list.getPathAtIndex(i)).getCanonicalFile()))
                {
                    list.addSelectionInterval(i, i);
                }
            }
            return null;
        });
        // Exactly one entry per trashed theme must match; a leftover entry for either folder would
        // make three and fail here.
        assertEquals(2, list.getSelectedIndices().length);
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_RESTORE");
        assertTrue(new File((File) dirs.get(1), "I5Free.tdf").isFile());
        assertTrue(AppFixture.onEdt(() -> rowOrNone(tree, "I5Free")) >= 0);
        assertFalse(new File(taken, "I5Taken.tdf").exists());
        boolean listed = false;
        // Read after the restore: OR-ing a match over every index tells whether the blocked folder
        // is still among the entries.
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            listed |= new File(list.getPathAtIndex(i)).getCanonicalFile().equals(taken);
        }
        assertTrue("still in the rubbish bin", listed);
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_EXIT");
    }

    /**
     * Fills a fresh data folder with a PNG, a BMP and a subfolder, opens it in the file tree and
     * checks the file list. It also switches the view box, trashes the selected PNG and clicks the
     * toolbar's other buttons, after which the folder's own path must be listed.
     */
    @Test
    public void fileBrowserListsImagesOfAFolderAndTrashesTheSelectedOne() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I5Files");
        File folder = new File("../data/i5files").getCanonicalFile();
        // Creating sub also creates the folder; the result is not checked, so image files from an
        // earlier run are simply overwritten.
        new File(folder, "sub").mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(folder, "a.png"));
        ImageIO.write(image, "bmp", new File(folder, "b.bmp"));
        final FileBrowserController files = AppFixture.find(ThemeController.browserSystem, FileBrowserController.class, null);
        final ThemeTree tree = AppFixture.find(files, ThemeTree.class, null);
        final BrowserList list = AppFixture.find(files, BrowserList.class, null);
        final TreePath path = AppFixture.onEdt(() -> open(tree, folder));
        AppFixture.onEdt(() -> { tree.setSelectionPath(path); return null; });
        // Both sides are sorted path strings, so the list's display order does not matter, and the
        // subfolder counts as an entry alongside the images.
        assertEquals(names(folder, "a.png", "b.bmp", "sub"), paths(list));

        BrowserAreaToolBar bar = AppFixture.find(files, BrowserAreaToolBar.class, null);
        final ThemeComboBox views = AppFixture.find(bar, ThemeComboBox.class, null);
        // View index 1 must give wider fixed cells than index 0; index 0 is set back so the rest
        // of the test runs in the first view.
        int small = list.getFixedCellWidth();
        AppFixture.onEdt(() -> { views.setSelectedIndex(1); return null; });
        assertTrue(list.getFixedCellWidth() > small);
        AppFixture.onEdt(() -> { views.setSelectedIndex(0); return null; });

        AppFixture.onEdt(() ->
        {
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                // Matched by suffix; in this folder only one entry ends with a.png.
                if (list.getPathAtIndex(i).endsWith("a.png"))
                {
                    list.setSelectedIndex(i);
                }
            }
            return null;
        });
        // Run with onEdt because trashing a plain file here is expected to finish without any
        // option pane.
        AppFixture.onEdt(() -> { bar.getTrashCan().doClick(); return null; });
        assertFalse(new File(folder, "a.png").exists());
        assertEquals(names(folder, "b.bmp", "sub"), paths(list));

        for (Component c : bar.getComponents())
        {
            // Every button except the bin is clicked in turn; the check below only needs one of
            // them to leave the list showing the folder from its parent.
            if (c instanceof javax.swing.AbstractButton && c != bar.getTrashCan())
            {
                AppFixture.onEdt(() -> { ((javax.swing.AbstractButton) c).doClick(); return null; });
            }
        }
        assertTrue("up one folder", paths(list).contains(folder.getPath()));
        closeTab(theme);
    }

    @Test
    public void selectedSvgFileWithAnUpperCaseExtensionShowsItsDetails() throws Exception
    {
        // Writes a small SVG named with an upper-case extension, opens its folder and selects the
        // file; the information area must then show the file name.
        S60Theme theme = AppFixture.newTheme("I5Svg");
        File folder = new File("../data/i5svg").getCanonicalFile();
        folder.mkdirs();
        java.nio.file.Files.write(new File(folder, "c.SVG").toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\""
            + " width=\"8\" height=\"8\"><rect width=\"8\" height=\"8\" fill=\"red\"/></svg>").getBytes("UTF-8"));
        final FileBrowserController files = AppFixture.find(ThemeController.browserSystem, FileBrowserController.class, null);
        final ThemeTree tree = AppFixture.find(files, ThemeTree.class, null);
        final BrowserList list = AppFixture.find(files, BrowserList.class, null);
        TreePath found = null;
        // Each failed open sleeps 200 ms; the failure at i == 50, the 51st, is rethrown, so the
        // loop waits about 10 s in all.
        for (int i = 0; found == null; i++)
        {
            // A folder made after its parent was expanded shows at the next 2 s file poll.
            try
            {
                found = AppFixture.onEdt(() -> open(tree, folder));
            }
            catch (java.lang.reflect.InvocationTargetException e)
            {
                if (i == 50) throw e;
                Thread.sleep(200);
            }
        }
        final TreePath path = found;
        AppFixture.onEdt(() -> { tree.setSelectionPath(path); return null; });
        assertEquals(names(folder, "c.SVG"), paths(list));
        AppFixture.onEdt(() -> { list.setSelectedIndex(0); return null; });
        String shown = texts(AppFixture.find(files, BrowserInformationArea.class, null));
        assertTrue(shown, shown.contains("c.SVG"));
        closeTab(theme);
    }

    @Test
    public void filesMovedBeforeAFailedMoveGoToTheRubbishBin() throws Exception
    {
        // Trashes two files in one action while the bin name of the second is held. The first file
        // must be gone from disk, be listed in the bin under its original path and return on
        // restore.
        S60Theme theme = AppFixture.newTheme("I5Fail");
        File folder = new File("../data/i5fail").getCanonicalFile();
        folder.mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(folder, "a.png"));
        ImageIO.write(image, "png", new File(folder, "b.png"));
        final FileBrowserController files = AppFixture.find(ThemeController.browserSystem, FileBrowserController.class, null);
        final ThemeTree tree = AppFixture.find(files, ThemeTree.class, null);
        final BrowserList list = AppFixture.find(files, BrowserList.class, null);
        final TreePath path = openAfterPoll(tree, folder);
        AppFixture.onEdt(() -> { tree.setSelectionPath(path); return null; });
        assertEquals(names(folder, "a.png", "b.png"), paths(list));
        // The first entry's path is compared later with exact string equality against bin entries,
        // not in canonical form.
        final String first = AppFixture.onEdt(() -> list.getPathAtIndex(0));
        // the rubbish-bin name of the second file is held by a folder that is not empty
        final int count = TrashcanDialogBox.getNumberOfDeletedFiles();
        // The first move takes DeletedFile plus count, as the fallback below assumes, so the
        // second takes count + 1; with a count of 7, the first file goes to DeletedFile7 and the
        // second is blocked at DeletedFile8.
        File taken = new File(BrowserProperty.getProperties("DELETED_ITEM_DIR"), "DeletedFile" + (count + 1));
        assertTrue(new File(taken, "held").mkdirs());
        try
        {
            AppFixture.onEdt(() -> { list.setSelectionInterval(0, 1); return null; });
            BrowserAreaToolBar bar = AppFixture.find(files, BrowserAreaToolBar.class, null);
            AppFixture.later(() -> bar.getTrashCan().doClick());
            AppFixture.click(AppFixture.window(ThemeOptionPane.class), "CREATE_NEW_THEME_BUTTON_OK");
            // Waits for the partial move to finish before checking that the first file has left
            // the folder.
            AppFixture.idle();
            assertFalse(new File(first).exists());
        }
        finally
        {
            new File(taken, "held").delete();
            taken.delete();
        }
        AppFixture.onEdt(() -> { list.clearSelection(); return null; });
        AppFixture.later(() -> AppFixture.find(files, BrowserAreaToolBar.class, null).getTrashCan().doClick());
        TrashcanDialogBox bin = AppFixture.window(TrashcanDialogBox.class);
        final TrashcanList binList = AppFixture.find(bin, TrashcanList.class, null);
        AppFixture.onEdt(() ->
        {
            binList.clearSelection();
            for (int i = 0; i < binList.getModel().getSize(); i++)
            {
                if (binList.getPathAtIndex(i).equals(first))
                {
                    binList.setSelectedIndex(i);
                }
            }
            return null;
        });
        // Read before the dialog closes, since the restore and exit below change the list.
        boolean listed = binList.getSelectedIndex() >= 0;
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_RESTORE");
        binMenu(bin, "TRASHCAN_DIALOG_MENUITEM_EXIT");
        closeTab(theme);
        // When the entry was not found, the restore had nothing selected, so the file is moved
        // back by hand from DeletedFile plus count before the assertion fails, leaving the data
        // folder as it was for other tests.
        if (!listed)
        {
            new File(BrowserProperty.getProperties("DELETED_ITEM_DIR"), "DeletedFile" + count).renameTo(new File(first));
        }
        assertTrue("listed in the rubbish bin", listed);
        assertTrue(new File(first).isFile());
    }

    /**
     * Records the thread behind every node insertion into the file tree's model while a folder is
     * created on disk. The folder must appear under its expanded parent within about 10 s, and no
     * insertion may come from a thread other than the event dispatch thread.
     */
    @Test
    public void theFilePollChangesTheFileTreeOnTheEventThread() throws Exception
    {
        AppFixture.start();
        File folder = new File("../data/i5poll").getCanonicalFile();
        folder.mkdirs();
        final FileBrowserController files = AppFixture.find(ThemeController.browserSystem, FileBrowserController.class, null);
        final ThemeTree tree = AppFixture.find(files, ThemeTree.class, null);
        // Synchronized because the listener can be called on any thread while the test thread
        // reads the list.
        final List offEdt = Collections.synchronizedList(new ArrayList());
        final TreeModelListener listener = new TreeModelListener()
        {
            public void treeNodesChanged(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            public void treeNodesInserted(TreeModelEvent e)
            {
                if (!SwingUtilities.isEventDispatchThread())
                {
                    offEdt.add(Thread.currentThread().getName());
                }
            }
        };
        AppFixture.onEdt(() -> { tree.getModel().addTreeModelListener(listener); return null; });
        try
        {
            final TreePath path = openAfterPoll(tree, folder);
            AppFixture.onEdt(() -> { tree.expandPath(path); return null; });
            // a folder made inside an expanded folder joins the tree at a later 2 s poll
            File made = new File(folder, "made");
            // Also accepts a folder left by an earlier run, since mkdir returns false when it
            // already exists.
            assertTrue(made.mkdir() || made.isDirectory());
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            boolean shown = false;
            // Up to 50 checks 200 ms apart, about 10 s, which spans several polls.
            for (int i = 0; i < 50 && !shown; i++)
            {
                Thread.sleep(200);
                shown = AppFixture.onEdt(() ->
                {
                    for (int k = 0; k < node.getChildCount(); k++)
                    {
                        if (new File(node.getChildAt(k).toString()).getCanonicalFile().equals(made))
                        {
                            return true;
                        }
                    }
                    return false;
                });
            }
            assertTrue("made folder in the tree", shown);
            // An empty list means every insertion arrived on the event thread; otherwise the
            // failure message names the other threads.
            assertEquals(new ArrayList(), new ArrayList(offEdt));
        }
        finally
        {
            // Removed in finally so the listener does not keep collecting while later tests use
            // the same tree.
            AppFixture.onEdt(() -> { tree.getModel().removeTreeModelListener(listener); return null; });
        }
    }

    /**
     * Expands the root's first child and checks that each child node's canonical parent is that
     * folder; a folder without children passes trivially.
     */
    @Test
    public void firstFolderUnderTheRootListsItsOwnFiles() throws Exception
    {
        AppFixture.start();
        final FileBrowserController files = AppFixture.find(ThemeController.browserSystem, FileBrowserController.class, null);
        final ThemeTree tree = AppFixture.find(files, ThemeTree.class, null);
        final DefaultMutableTreeNode first = AppFixture.onEdt(() ->
        {
            TreePath root = tree.getPathForRow(0);
            // Assumes the tree is built from DefaultMutableTreeNode nodes and that node text is a
            // file path.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root.getLastPathComponent()).getChildAt(0);
            tree.expandPath(root.pathByAddingChild(node));
            return node;
        });
        File folder = new File(first.toString()).getCanonicalFile();
        for (int i = 0; i < first.getChildCount(); i++)
        {
            assertEquals(folder, new File(first.getChildAt(i).toString()).getCanonicalFile().getParentFile());
        }
    }

    /**
     * Creates an empty .sis file in a new theme's folder and raises UpdateSISListBrowser globally;
     * the library list must then contain that file's canonical path.
     */
    @Test
    public void libraryListsTheBuiltPackages() throws Exception
    {
        S60Theme theme = AppFixture.newTheme("I5Lib");
        File sis = new File(theme.getThemeDir(), "I5Lib.sis").getCanonicalFile();
        assertTrue(sis.createNewFile());
        AppFixture.onEdt(() -> { ThemeController.globalEventManager.raiseEvent(EventTag.UpdateSISListBrowser, null); return null; });
        Librarycontroller library = AppFixture.find(ThemeController.browserSystem, Librarycontroller.class, null);
        assertTrue(paths(AppFixture.find(library, BrowserList.class, null)).contains(sis.getPath()));
        closeTab(theme);
    }

    /** Makes a theme (it opens in an edit tab), closes its tab and selects the gallery. */
    private static S60Theme galleryTheme(String name) throws Exception
    {
        S60Theme theme = AppFixture.newTheme(name);
        closeTab(theme);
        return theme;
    }

    /** Theme>Close on the theme's tab (a new, unchanged theme closes without a question). */
    private static void closeTab(S60Theme theme) throws Exception
    {
        // The frame returned by AppFixture.start() holds the tabbed pane in its content pane.
        final ThemeTabbedPaneController tabs = AppFixture.find(AppFixture.start().getContentPane(),
            ThemeTabbedPaneController.class, null);
        AppFixture.onEdt(() ->
        {
            // Starts at 1, leaving the gallery at index 0, which is selected again at the end;
            // each tab holding this exact theme object is selected and then closed with a
            // CloseTheme event.
            for (int i = 1; i < tabs.getTabCount(); i++)
            {
                if (ThemeTabbedPaneController.galleryVector.currentS60Is(i) == theme)
                {
                    tabs.setSelectedIndex(i);
                    ThemeController.globalEventManager.raiseEvent(EventTag.CloseTheme, null);
                }
            }
            tabs.setSelectedIndex(0);
            return null;
        });
        // Waits so the close has finished before the caller inspects tabs or files.
        AppFixture.idle();
    }

    private static BrowserThemesController works()
    {
        return AppFixture.find(ThemeController.browserSystem, BrowserThemesController.class, null);
    }

    private static int row(ThemeTree tree, String name)
    {
        // Fails the test at once when no visible row has the name, so callers can use the index
        // without checking it.
        int row = rowOrNone(tree, name);
        assertTrue("no row " + name, row >= 0);
        return row;
    }

    private static Integer rowOrNone(ThemeTree tree, String name)
    {
        // The first visible row whose node's user object text equals the name, ignoring case,
        // wins; a null user object reads as the text null.
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            Object node = tree.getPathForRow(row).getLastPathComponent();
            if (name.equalsIgnoreCase(String.valueOf(((DefaultMutableTreeNode) node).getUserObject())))
            {
                return row;
            }
        }
        return -1;
    }

    /** Opens the folder once a file poll has put it in the tree (up to 10 s). */
    private static TreePath openAfterPoll(final ThemeTree tree, final File folder) throws Exception
    {
        // Retries on either failure type every 200 ms; the failure at i == 50, the 51st, is
        // rethrown, so about 10 s in all.
        for (int i = 0;; i++)
        {
            try
            {
                return AppFixture.onEdt(() -> open(tree, folder));
            }
            catch (InvocationTargetException | AssertionError e)
            {
                if (i == 50) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Expands the file tree from the root down to the folder, as a user opens each level. */
    private static TreePath open(ThemeTree tree, File folder) throws Exception
    {
        // Starts at row 0's path; the chain holds the folder and all its ancestors outermost
        // first, but not the filesystem root, so /a/b/c gives /a, /a/b, /a/b/c.
        TreePath path = tree.getPathForRow(0);
        List chain = new ArrayList();
        for (File f = folder; f.getParentFile() != null; f = f.getParentFile())
        {
            chain.add(0, f);
        }
        for (Object step : chain)
        {
            // Each level is expanded before its children are searched; if two children match, the
            // later one is kept.
            tree.expandPath(path);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            TreePath next = null;
            for (int i = 0; i < node.getChildCount(); i++)
            {
                Object child = node.getChildAt(i);
                if (new File(child.toString()).getCanonicalFile().equals(step))
                {
                    next = path.pathByAddingChild(child);
                }
            }
            // A missing level fails with the path that could not be found, which openAfterPoll
            // treats as not polled yet.
            assertTrue("no node " + step, next != null);
            path = next;
        }
        return path;
    }

    private static List paths(BrowserList list) throws Exception
    {
        // Sorted copy of every entry's path, to compare with names() without depending on list
        // order.
        return AppFixture.onEdt(() ->
        {
            List all = new ArrayList();
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                all.add(list.getPathAtIndex(i));
            }
            java.util.Collections.sort(all);
            return all;
        });
    }

    /**
     * Builds the expected side in the same form as paths(): File paths of the names inside the
     * folder, sorted.
     */
    private static List names(File folder, String... names)
    {
        List all = new ArrayList();
        for (String n : names)
        {
            all.add(new File(folder, n).getPath());
        }
        java.util.Collections.sort(all);
        return all;
    }

    /**
     * Clicks each item of the dialog's first menu whose text equals the key's locale text, then
     * waits; when nothing matches, nothing is clicked and no error is raised.
     */
    private static void binMenu(TrashcanDialogBox bin, String key) throws Exception
    {
        String text = BrowserProperty.getPropLocale(key);
        for (Component c : bin.getJMenuBar().getMenu(0).getMenuComponents())
        {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
            {
                AppFixture.onEdt(() -> { ((JMenuItem) c).doClick(); return null; });
            }
        }
        AppFixture.idle();
    }

    /**
     * Depth-first concatenation of every JLabel text without separators; a JLabel is itself a
     * Container, so its children are visited too, and a null text is appended as the word null.
     */
    private static String texts(Container c)
    {
        StringBuilder all = new StringBuilder();
        for (Component k : c.getComponents())
        {
            if (k instanceof JLabel)
            {
                all.append(((JLabel) k).getText());
            }
            if (k instanceof Container)
            {
                all.append(texts((Container) k));
            }
        }
        return all.toString();
    }

    /**
     * A button-1 event with a click count of 1, dispatched straight to the component; waiting for
     * idle after each one lets press, release and click be handled in order.
     */
    private static void mouse(final Component c, final int id, final Point p) throws Exception
    {
        AppFixture.onEdt(() ->
        {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        AppFixture.idle();
    }
}
