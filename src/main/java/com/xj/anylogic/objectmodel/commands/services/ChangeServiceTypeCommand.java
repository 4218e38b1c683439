/*
 * Switches the service type of a line-based Services and rebuilds its services to match. Every
 * service element is replaced in place by a point when newValue is POINT, otherwise by a line that
 * is bidirectional only for LINEAR with the Services already set bidirectional. In that case each
 * queue gains a reversed partner; otherwise all existing reversed queues are removed.
 */
package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;

import org.eclipse.jface.viewers.ISelection;

public class ChangeServiceTypeCommand extends AbstractServicesCommand {

	public ChangeServiceTypeCommand(ISelection selection, Object newValue) {
		super(selection, "Services Type", newValue);
	}

	public ChangeServiceTypeCommand(ISelection selection, 
			Object newValue, boolean changeProperty) {
		super(selection, "Services Type", newValue, changeProperty);
	}

	@Override
	protected void setup() {
		if (services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) services;
			for (AbstractMarkup oldElement : swl.getServices()) {
				// Create a new item
				if (newValue == ServiceWithLineTypeEnum.POINT) {
					toAdd.add(createServicePoint(oldElement));
				} else {
					boolean bidirectional = this.newValue == ServiceWithLineTypeEnum.LINEAR && swl.isBidirectional();
					toAdd.add(createServiceLine(oldElement, bidirectional));
				}
				toRemove.add(oldElement);
			}
			// The bidirectional setting is only read from the Services here, never changed by this
			// command.
			if (newValue == ServiceWithLineTypeEnum.LINEAR && swl.isBidirectional()) {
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
