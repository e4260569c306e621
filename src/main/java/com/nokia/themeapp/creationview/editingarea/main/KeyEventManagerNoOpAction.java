/*
 * An enabled Swing action that does nothing when fired; KeyEventManager binds it to the plain
 * arrow keys so they are consumed without effect, and the manager passed in is kept in a final
 * field.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class KeyEventManagerNoOpAction extends AbstractAction {
	final KeyEventManager keyEventManager;

	KeyEventManagerNoOpAction(KeyEventManager a_keyEventManager) {
		super();
		keyEventManager = a_keyEventManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
