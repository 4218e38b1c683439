/*
 * Moves ground elements from the grounds they sit on to one target ground. The target is either
 * the ground passed in or, when that is null, a new ground built by the model element factory and
 * added through a nested CreateCommand. Both constructors record each element's original ground.
 * The selection-based one also records the element that followed each one on its old ground, and
 * undo uses that to restore the earlier order. Execute and redo move the elements and fire a
 * "Ground" property change on each one; undo reverses the moves and then removes any created
 * ground.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.ContainerHierarchy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ChangeGroundCommand implements ICommand {

	Ground newGround;
	private List<IGroundElement> elements;
	/**
	 * A null value marks an element that had no ground, and every move skips that element.
	 */
	private Map<IGroundElement, Ground> originalGrounds;
	/**
	 * Maps an element to its follower on its old ground. Only the selection constructor fills this
	 * map, so after the list constructor undo always appends.
	 */
	private Map<AbstractModelElement, AbstractModelElement> followingElements;
	/**
	 * Stays null when an existing ground is used. Otherwise it adds the new ground on do and
	 * removes it on undo.
	 */
	CreateCommand createCommand;
	
	public ChangeGroundCommand(List<IGroundElement>  selection, IContainer container, Ground ground) {
		this.elements = selection;
		originalGrounds = new HashMap<IGroundElement, Ground>();
		followingElements = new HashMap<AbstractModelElement, AbstractModelElement>();
		for(IGroundElement element : selection) {
			originalGrounds.put(element, element.getGround());
		}
		if (ground!=null) {
			newGround = ground;
		} else {
			newGround = ModelElementFactory.createElement(Ground.class, container);
			createCommand = new CreateCommand(container, newGround);
		}
	}

	public ChangeGroundCommand(ISelection selection, Object newGround) {
		this.elements = new ArrayList<IGroundElement>();
		for(Object o : ((IStructuredSelection) selection).toList()) {
			if (o instanceof IGroundElement) {
				elements.add((IGroundElement)o);
			}
		}
		// When the selection holds no ground elements, the maps and the new ground stay null and
		// the element list stays empty.
		if (elements.size()>0) {
			// Any newly created ground goes into the container of the first element.
			AbstractContainerElement container = ContainerHierarchy.getContainerParent((AbstractModelElement)elements.get(0));
			originalGrounds = new HashMap<IGroundElement, Ground>();
			followingElements = new HashMap<AbstractModelElement, AbstractModelElement>();
			for(IGroundElement element : elements) {
				originalGrounds.put(element, element.getGround());
				Ground oldGround = element.getGround();
				AbstractModelElement ame = (AbstractModelElement)element;
				if (oldGround!=null) {
					oldGround.getFollowingElement(ame);
					followingElements.put(ame, oldGround.getFollowingElement(ame));
				}
			}
			// This tests the parameter, which hides the field of the same name.
			if (newGround!=null) {
				this.newGround = (Ground) newGround;
			} else {
				this.newGround = ModelElementFactory.createElement(Ground.class, container);
				createCommand = new CreateCommand(container, this.newGround);
			}
		}
	}

	public Ground getNewGround() {
		return newGround;
	}

	public void doIt() {
		if (createCommand!=null) {
			createCommand.execute();
		}
		for(IGroundElement element : elements) {
			AbstractModelElement ame = (AbstractModelElement) element;
			// An element that had no ground when the command was built (a service's waiting area,
			// whose parent is the service) is left where it is.
			if (originalGrounds.get(element)==null) {
				continue;
			}
			originalGrounds.get(element).removeModelElement(ame);
			newGround.addModelElement(ame);
		}
	}
	
	@Override
	public void redo() {
		doIt();
		firePropertyChanges();	
	}

	@Override
	public void undo() {
	    // The pending list holds the elements not yet put back in this pass. A remembered follower
	    // that is still pending has not returned, so the loop follows the chain to that follower's
	    // own follower. For example, if A, B and C were adjacent and all moved, A skips pending B
	    // and C and is appended, then B and then C are appended, keeping the order A, B, C.
	    List<IGroundElement> pending = new ArrayList<IGroundElement>(elements);
	    for(IGroundElement element : elements) {
	    	AbstractModelElement ame = (AbstractModelElement) element;
	    	pending.remove(element);
	    	if (originalGrounds.get(ame)==null) {
	    		continue;
	    	}
	    	newGround.removeModelElement(ame);
	    	AbstractModelElement followingElement = followingElements.get(ame);
	    	while (followingElement!=null && pending.contains(followingElement)) {
	    		followingElement = followingElements.get(followingElement);
	    	}
	    	if (followingElement!=null) {
	    		// Reinserts ahead of the first remembered follower already back on the old ground;
	    		// with no such follower, the element is appended at the end.
	    		originalGrounds.get(ame).insertBefore(ame, followingElement);
	    	} else {
	    		originalGrounds.get(ame).addModelElement(ame);
	    	}
	    }
		// The created ground is removed only after every element has left it.
		if (createCommand!=null) {
			createCommand.undo();
		}
		firePropertyChanges();
	}

	@Override
	public void execute() {
		redo();
	}
	@Override
	public String getCommandName() {
		return "";
	}
	
	private void firePropertyChanges() {
		for(int index=0; index<elements.size(); index++) {
			((AbstractModelElement) elements.get(index)).firePropertyChange("Ground");
		}
		
	}
}
