/*
 * Sets the Bidirectional property of a line-based Services and rebuilds its services to match.
 * Every service element is replaced in place, by a point for the POINT type and otherwise by a
 * line that is bidirectional only for LINEAR when newValue is Boolean.TRUE. In that LINEAR case
 * each queue gains a reversed partner; in every other case all existing reversed queues are
 * removed.
 */
package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;

import org.eclipse.jface.viewers.ISelection;

public class ChangeBidirectionalCommand extends AbstractServicesCommand {

	public ChangeBidirectionalCommand(ISelection selection, Object newValue) {
		super(selection, "Bidirectional", newValue);
	}

	public ChangeBidirectionalCommand(ISelection selection, Object newValue, boolean changeProperty) {
		super(selection, "Bidirectional", newValue, changeProperty);
	}

	@Override
	protected void setup() {
		if (services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) services;
			for (AbstractMarkup oldElement : swl.getServices()) {
				// Create a new item
				if (swl.getServiceType() == ServiceWithLineTypeEnum.POINT) {
					toAdd.add(createServicePoint(oldElement));
				} else {
					boolean bidirectional = swl.getServiceType() == ServiceWithLineTypeEnum.LINEAR && newValue == Boolean.TRUE;
					toAdd.add(createServiceLine(oldElement, bidirectional));
				}
				// The old element goes to toRemove, so undo puts it back once its replacement has
				// been removed.
				toRemove.add(oldElement);
			}
			if (swl.getServiceType() == ServiceWithLineTypeEnum.LINEAR && newValue == Boolean.TRUE) {
				for (AbstractMarkup oldElement : swl.getQueues()) {
					toAdd.add(createQueue(oldElement));
				}
			} else {
				for (AbstractMarkup oldElement : swl.getReversedQueues()) {
					toRemove.add(oldElement);
				}
			}
		}
	}

}
