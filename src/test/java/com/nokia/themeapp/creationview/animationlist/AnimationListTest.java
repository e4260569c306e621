/*
 * Drives the animation list of one animated element through its frame list: adding a frame,
 * editing frame properties, reordering by drag, dragging frames onto the editing area and deleting
 * with the Delete key. One tab is shared by the class, so the single test's steps run in order and
 * each builds on the frames left by the step before. The helpers frames and frame read the model,
 * while drag and properties work the Swing components. drag swaps the controller's private drag
 * source so a gesture yields the carried string instead of a native drag.
 */
package com.nokia.themeapp.creationview.animationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.creationview.EditTab;
import com.nokia.themeapp.creationview.editingarea.main.EditingAreaDataObject;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeComboBox;
import com.nokia.themeapp.guicomponents.ThemeOptionPane;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.guicomponents.scrollcomponent.ScrollComponent;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The animation list of an animated element: its frames, a new frame, frame properties,
 * reordering by drag, dragging frames onto the editing area and deleting with the Delete key.
 */
public class AnimationListTest
{
    /**
     * Opened once for the class on theme "I7Anim" and closed after all tests, so every test sees
     * the edits made by earlier ones.
     */
    private static EditTab tab;

    @BeforeClass
    public static void openTab() throws Exception
    {
        tab = EditTab.open("I7Anim");
    }

    @AfterClass
    public static void closeTab() throws Exception
    {
        tab.close();
    }

    /** The frames' unique ids in order. */
    private static String frames(SkinnableEntity anim)
    {
        // Joins each frame's "uniqueid" with single spaces, and trim drops the trailing one, e.g.
        // ids a, b, c give "a b c"; an empty list gives an empty string.
        StringBuilder b = new StringBuilder();
        List list = anim.getThemeGraphicsFromAnimationList();
        for (int i = 0; i < list.size(); i++)
        {
            b.append(((ThemeGraphic) list.get(i)).getAttribute("uniqueid")).append(' ');
        }
        return b.toString().trim();
    }

    private static ThemeGraphic frame(SkinnableEntity anim, int i)
    {
        return (ThemeGraphic) anim.getThemeGraphicsFromAnimationList().get(i);
    }

    /** Starts a drag at the frame as the list's drag gesture does; returns what the drag carries. */
    private static String drag(AnimationListController controller, ScrollComponent list, int index) throws Exception
    {
        // Takes the frame's tile rectangle before the drag source is replaced, so the gesture
        // point lands inside that frame.
        final Component source = list.getDragNDropSource();
        final Rectangle r = list.getImageObject(index).getContainedRect();
        final String[] carried = new String[1];
        // Reflection puts a DragSource whose startDrag only copies the Transferable's string into
        // carried, so no native drag starts. The field stays replaced after this call.
        Field field = AnimationListController.class.getDeclaredField("dragSource");
        field.setAccessible(true);
        field.set(controller, new DragSource()
        {
            public void startDrag(DragGestureEvent e, Cursor c, Transferable t, DragSourceListener l)
            {
                try
                {
                    carried[0] = (String) t.getTransferData(DataFlavor.stringFlavor);
                }
                catch (Exception ex)
                {
                    // A transfer that cannot give a string flavor fails the test at once rather
                    // than leaving carried null.
                    throw new AssertionError(ex);
                }
            }
        });
        // The no-op register and unregister methods keep this recognizer from attaching listeners
        // to the real component; it only exists to build the DragGestureEvent.
        final DragGestureRecognizer recognizer = new DragGestureRecognizer(DragSource.getDefaultDragSource(), source)
        {
            protected void registerListeners()
            {
            }

            protected void unregisterListeners()
            {
            }
        };
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // Three pixels in from the tile's top-left corner, so the point hits the frame and
                // not the gap between tiles.
                Point p = new Point(r.x + 3, r.y + 3);
                controller.dragGestureRecognized(new DragGestureEvent(recognizer, DnDConstants.ACTION_MOVE, p,
                    Collections.singletonList(new MouseEvent(source, MouseEvent.MOUSE_DRAGGED, 0, 0, p.x, p.y, 1, false))));
                return null;
            }
        });
        // Null when the controller never called startDrag, e.g. if the gesture missed every frame.
        return carried[0];
    }

    /** Alt+clicks the frame, which opens its (modal) properties popup. */
    private static ImagePopup properties(final ScrollComponent list, int index) throws Exception
    {
        final Rectangle r = list.getImageObject(index).getContainedRect();
        // Dispatched with later, not onEdt, because the popup is modal: a blocking call would not
        // return until the popup closed.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                // The ALT_DOWN_MASK modifier is what makes the click open properties instead of
                // only selecting the tile.
                list.getDragNDropSource().dispatchEvent(new MouseEvent(list.getDragNDropSource(),
                    MouseEvent.MOUSE_CLICKED, 0, InputEvent.ALT_DOWN_MASK, r.x + 5, r.y + 5, 1, false));
            }
        });
        return AppFixture.window(ImagePopup.class);
    }

    @Test
    public void framesAddPropertiesReorderAndDelete() throws Exception
    {
        final SkinnableEntity anim = tab.element("qgn_indi_wait_anim");
        tab.showComponentOf("qgn_indi_wait_anim");
        final AnimationListController controller = AppFixture.find(tab.panel, AnimationListController.class, null);
        final ScrollComponent list = (ScrollComponent) EditTab.get(controller, "scrollComp");
        assertTrue(controller.isShowing());
        // The element starts with four frames; the counts and indices below all assume that.
        assertEquals(4, list.getModel().size());
        EditingAreaDataObject edited = (EditingAreaDataObject) ((List) EditTab.get(tab.area, "entityVector")).get(0);
        // Compares the frame's uniqueid with the graphic sequence number of the first object in
        // the editing area's private entityVector.
        assertEquals("the editing area edits frame 0", frame(anim, 0).getAttribute("uniqueid"), edited.getThemeGraphicSqno());

        final ThemeButton add = (ThemeButton) EditTab.get(controller, "newButton");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // A new frame is appended at the end, index 4, with an animatetime of 160.
                add.doClick();
                return null;
            }
        });
        assertEquals(5, list.getModel().size());
        assertEquals(5, anim.getThemeGraphicsFromAnimationList().size());
        assertEquals("160", frame(anim, 4).getAttribute("animatetime"));

        // frame properties: time and Play/Cycle
        ImagePopup popup = properties(list, 1);
        final ThemeTextField time = (ThemeTextField) EditTab.get(popup, "myImageMili");
        final ThemeComboBox mode = (ThemeComboBox) EditTab.get(popup, "playOrCycle");
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                time.setText("500");
                // Index 1 of the play-or-cycle box is stored on the whole element as animationmode
                // "Cycle", not on the frame.
                mode.setSelectedIndex(1);
                return null;
            }
        });
        AppFixture.click(popup, "FRAME_OK_BUTTON");
        assertEquals("500", frame(anim, 1).getAttribute("animatetime"));
        assertEquals("Cycle", anim.getAttributeValue("animationmode"));

        // a time that is not a number is refused with a message, and nothing changes
        popup = properties(list, 1);
        AppFixture.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                time.setText("fast");
                return null;
            }
        });
        // OK is pressed through later because the refusal message is modal. The button is found by
        // its localized text inside the popup that holds the time field.
        AppFixture.later(new Runnable()
        {
            public void run()
            {
                AppFixture.find(time.getTopLevelAncestor(), ThemeButton.class,
                    EditTab.text("FRAME_OK_BUTTON")).doClick();
            }
        });
        ThemeOptionPane message = AppFixture.window(ThemeOptionPane.class);
        AppFixture.click(message, "CREATE_NEW_THEME_BUTTON_OK");
        // The popup stays open after the message is dismissed, so it must be closed with Cancel,
        // and the frame keeps the 500 set earlier.
        assertTrue(popup.isShowing());
        AppFixture.click(popup, "FRAME_CANCEL_BUTTON");
        assertEquals("500", frame(anim, 1).getAttribute("animatetime"));

        // reorder: the drag of frame 1 dropped on frame 3 puts it before frame 3
        String[] ids = frames(anim).split(" ");
        EditTab.clickTile(list, 1, 0);
        Rectangle at = list.getImageObject(3).getContainedRect();
        // Dropping frame 1 on frame 3 inserts it before frame 3 after its removal: ids a b c d e
        // become a c b d e.
        EditTab.drop(list.getDragNDropSource(), new Point(at.x + 3, at.y + 3), drag(controller, list, 1));
        assertEquals(ids[0] + " " + ids[2] + " " + ids[1] + " " + ids[3] + " " + ids[4], frames(anim));

        // two frames dragged onto the editing area are edited together
        EditTab.clickTile(list, 0, 0);
        // Shift-click extends the selection to frames 0 and 1; the drag started on frame 0 carries
        // both, and the editing area then holds two data elements.
        EditTab.clickTile(list, 1, InputEvent.SHIFT_DOWN_MASK);
        EditTab.drop(tab.area, new Point(60, 60), drag(controller, list, 0));
        assertEquals(2, tab.model().themeDataElements.size());

        // Delete removes the selected frame
        EditTab.clickTile(list, 0, 0);
        // Frame 0 is now ids[0], so removing it leaves ids[2] ids[1] ids[3] ids[4].
        EditTab.shortcut(tab.area, KeyEvent.VK_DELETE, 0);
        assertEquals(ids[2] + " " + ids[1] + " " + ids[3] + " " + ids[4], frames(anim));
        assertEquals(4, list.getModel().size());

        // with every frame selected, Delete leaves them: the last frame is never deleted
        EditTab.clickTile(list, 0, 0);
        EditTab.clickTile(list, 3, InputEvent.SHIFT_DOWN_MASK);
        // All four frames are selected, and Delete removes none of them, so the count stays 4.
        EditTab.shortcut(tab.area, KeyEvent.VK_DELETE, 0);
        assertEquals(4, anim.getThemeGraphicsFromAnimationList().size());
        EditTab.clickTile(list, 0, 0);
        // Control-clicks build a selection of frames 0 to 2 that leaves the last frame out, so all
        // three are removed and only ids[4] is left.
        EditTab.clickTile(list, 1, InputEvent.CTRL_DOWN_MASK);
        EditTab.clickTile(list, 2, InputEvent.CTRL_DOWN_MASK);
        EditTab.shortcut(tab.area, KeyEvent.VK_DELETE, 0);
        assertEquals(ids[4], frames(anim));
        // With one frame left, a further Delete changes nothing.
        EditTab.shortcut(tab.area, KeyEvent.VK_DELETE, 0);
        assertEquals(ids[4], frames(anim));
    }
}
