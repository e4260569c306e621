/*
 * Installs the editing area's keyboard shortcuts on a component by mapping each KeyStroke to an
 * action name in an input map and that name to an AbstractAction in the component's action map.
 * Undo, redo and delete raise events on the given EventManager with an empty data map. Shift plus
 * an arrow raises a shift event with null data. Ctrl plus, Ctrl minus and the plain arrows are
 * bound to actions that do nothing. All the work happens in the constructor; the object keeps no
 * state.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.guicomponents.ThemeComponent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyEventManager {

	public KeyEventManager(ThemeComponent comp, final EventManager em ){

    	final EventManager manager = em;
    	
    	AbstractAction abstractActionUndo = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                HashMap<String,Object> data = new HashMap<String, Object>();

                // Listeners receive a new empty map for undo, never null.
                manager.raiseEvent(EventTag.Undo,data);
            }
        };
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+Z fire while any component in comp's window has focus,
        // not only comp itself.
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke,"undo");
        comp.getActionMap().put("undo", abstractActionUndo);
        
        //Redo Action Handle
        AbstractAction abstractActionRedo = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                HashMap<String,Object> data = new HashMap<String, Object>();
                manager.raiseEvent(EventTag.Redo,data);
            }
        };
        KeyStroke keyStrokeRedo = KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeRedo,"redo");
        comp.getActionMap().put("redo", abstractActionRedo);

        //Shift Left Handle
		AbstractAction abstractActionShiftLeft = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Shift events carry null instead of a map, so their listeners must not read the
				// data.
				manager.raiseEvent(EventTag.Shift_Left, null);
			}
		};
		KeyStroke keyStrokeShiftLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
				KeyEvent.SHIFT_MASK);
		// Bound WHEN_FOCUSED, so Shift plus an arrow reaches this action only while comp owns the
		// focus; KeyStroke matches modifiers exactly, so plain arrows go to the bindings further
		// down instead.
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(
				keyStrokeShiftLeft, "shift_left");
		comp.getActionMap().put("shift_left", abstractActionShiftLeft);

		// Shift Right Handle
		AbstractAction abstractActionShiftRight = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				manager.raiseEvent(EventTag.Shift_Right, null);
			}
		};
		KeyStroke keyStrokeShiftRight = KeyStroke.getKeyStroke(
				KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(
				keyStrokeShiftRight, "shift_right");
		comp.getActionMap().put("shift_right", abstractActionShiftRight);

		// Shift Up Handle
		AbstractAction abstractActionShiftUp = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				manager.raiseEvent(EventTag.Shift_Up, null);
			}
		};
		KeyStroke keyStrokeShiftUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
				KeyEvent.SHIFT_MASK);
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(
				keyStrokeShiftUp, "shift_up");
		comp.getActionMap().put("shift_up", abstractActionShiftUp);

		// Shift Down Handle
		AbstractAction abstractActionShiftDown = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				manager.raiseEvent(EventTag.Shift_Down, null);
			}
		};
		KeyStroke keyStrokeShiftDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
				KeyEvent.SHIFT_MASK);
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(
				keyStrokeShiftDown, "shift_down");
		comp.getActionMap().put("shift_down", abstractActionShiftDown);

        //Ctrl Plus Handle
        AbstractAction abstractActionCtrlPlus = new AbstractAction() {
            // An enabled action bound to a stroke counts as having handled the key, so Swing
            // consumes Ctrl plus here even though nothing happens.
            public void actionPerformed(ActionEvent e) {   }
        };
        KeyStroke keyStrokeCtrlPlus = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS,KeyEvent.CTRL_MASK);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeCtrlPlus,"ctrl_plus");
        comp.getActionMap().put("ctrl_plus", abstractActionCtrlPlus);
        
      //Ctrl Minus Handle
        AbstractAction abstractActionCtrlMinus = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        KeyStroke keyStrokeCtrlMinus = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,KeyEvent.CTRL_MASK);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeCtrlMinus,"ctrl_minus");
        comp.getActionMap().put("ctrl_minus", abstractActionCtrlMinus);
        
      //Up Key Handle
		AbstractAction abstractActionUp = new KeyEventManagerNoOpAction(this);
        KeyStroke keyStrokeUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP,0);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeUp,"up");
        comp.getActionMap().put("up", abstractActionUp);
        
      //Down Key Handle
        AbstractAction abstractActionDown = new KeyEventManagerNoOpAction(this);
        KeyStroke keyStrokeDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeDown,"down");
        comp.getActionMap().put("down", abstractActionDown);
        
      //Left Key Handle
        AbstractAction abstractActionLeft = new KeyEventManagerNoOpAction(this);
        KeyStroke keyStrokeLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeLeft,"left");
        comp.getActionMap().put("left", abstractActionLeft);
        
      //Right Key Handle
        AbstractAction abstractActionRight = new KeyEventManagerNoOpAction(this);
        KeyStroke keyStrokeRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeRight,"right");
        comp.getActionMap().put("right", abstractActionRight);

        AbstractAction abstractActionDel = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                HashMap<String,Object> data = new HashMap<String, Object>();
                // Delete is window-wide like undo and redo, and it also sends an empty map.
                manager.raiseEvent(EventTag.Delete,data);
            }
        };
        KeyStroke keyStrokeDel = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0);
        comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeDel,"delete");
        comp.getActionMap().put("delete", abstractActionDel);

	}

	
	

}
