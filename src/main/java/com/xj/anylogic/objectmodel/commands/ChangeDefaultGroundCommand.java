/*
 * Moves an active object class's default ground away from a given old ground, and undo restores
 * the old one.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;

public class ChangeDefaultGroundCommand implements ICommand {

	ActiveObjectClass activeObjectClass;
	Ground newGround;
	Ground oldGround;
	
	public ChangeDefaultGroundCommand (ActiveObjectClass activeObjectClass, Ground oldGround) {
		this.activeObjectClass = activeObjectClass;
		this.oldGround = oldGround;
	}
	@Override
	public void redo() {
		activeObjectClass.restoreDefaultGround(newGround);
		
	}

	@Override
	public void undo() {
		activeObjectClass.restoreDefaultGround(oldGround);
		
	}

	@Override
	public void execute() {
		// The new default is the first ground in the class's list that is not the old one. For
		// grounds [A, B] with old A, B is chosen. With no other ground, null is passed. Redo
		// replays the stored choice, so execute must run first.
		Ground newDefaultGround = null;
		for (Ground ground : activeObjectClass.getGrounds()) {
			if (ground!=oldGround) {
				newDefaultGround = ground;
				break;
			}
		}
		newGround = newDefaultGround;
		activeObjectClass.restoreDefaultGround(newDefaultGround);
	}

	@Override
	public String getCommandName() {
		return "";
	}
	

}
