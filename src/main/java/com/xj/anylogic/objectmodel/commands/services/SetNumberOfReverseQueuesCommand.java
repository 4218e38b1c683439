package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;

/**
 * {@link AbstractServicesCommand} for adding new reverse queues of {@link ServiceWithLine}-element.
 * {@link AbstractServicesCommand#toAdd} and {@link AbstractServicesCommand#toRemove} lists
 * are actual in this class.
 */
public class SetNumberOfReverseQueuesCommand extends AbstractServicesCommand {
	
	public SetNumberOfReverseQueuesCommand(ISelection selection, Object newValue) {
		super(selection, "Number of Reverse Queues", newValue);
	}

	@Override
	protected void setup() {
		if (services instanceof ServiceWithLine) {
			// check and update reverse queues
			ServiceWithLine swl = (ServiceWithLine) services;

			// newValue must be an Integer. A positive delta appends reversed queues at steps
			// 1..delta; a negative delta removes the last -delta reversed queues.
			int newVal = (Integer)newValue;
			boolean reversed = true;
			List<? extends AbstractMarkup> list = reversed ? swl.getReversedQueues() : swl.getQueues();
			int delta = newVal - list.size();

			for (int i = 1; i <= delta; i++) {
				AbstractMarkup newElement = createQueue(i, reversed);
				toAdd.add(newElement);
			}
			for (int i = 1; i <= -delta; i++) {
				// list.size() stays constant here because toRemove is applied only in execute, so
				// this reads size-1, size-2, and so on.
				toRemove.add(list.get(list.size() - i));
			}
		}
	}

}
