package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;

/**
 * {@link AbstractServicesCommand} for adding new queues of {@link ServiceWithLine}-element.
 * {@link AbstractServicesCommand#toAdd} and {@link AbstractServicesCommand#toRemove} lists
 * are actual in this class.
 */
public class SetNumberOfQueuesCommand extends AbstractServicesCommand {
	
	public SetNumberOfQueuesCommand(ISelection selection, Object newValue) {
		super(selection, "Number of Queues", newValue);
	}

	@Override
	protected void setup() {
		if (services instanceof ServiceWithLine) {
			// check and update queues
			boolean reversed = false;
			ServiceWithLine swl = (ServiceWithLine) services;

			// newValue must be an Integer. A positive delta appends that many queues at steps
			// 1..delta; a negative delta removes the last -delta queues.
			int newVal = (Integer)newValue;
			List<? extends AbstractMarkup> list = reversed ? swl.getReversedQueues() : swl.getQueues();
			int oldVal = list.size();
			int delta = newVal - oldVal;

			for (int i = 1; i <= delta; i++) {
				AbstractMarkup newElement = createQueue(i, reversed);

				toAdd.add(newElement);
			}
			for (int i = 1; i <= -delta; i++) {
				// Removal walks back from the end of the list: oldVal-1, then oldVal-2, and so on.
				toRemove.add(list.get(oldVal - i));
			}
		}
		
	}


}
