/*
 * Adds a number of new services, given as an Integer in newValue, to the selected Services element
 * by filling toAdd during setup. A Services with area gets one service point per step; a
 * line-based one gets a queue plus a point or a line depending on its service type, and for a
 * bidirectional LINEAR type also a reversed queue.
 */
package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

import org.eclipse.jface.viewers.ISelection;

/**
 * {@link AbstractServicesCommand} for adding new {@link AbstractMarkup} elements.
 */
public class AddServiceCommand extends AbstractServicesCommand {

	public AddServiceCommand(ISelection selection, Object newValue) {
		super(selection, "", newValue);
	}

	@Override
	protected void setup() {
		// add services
		int count = (Integer) newValue;

		// Indices start at 1 so each element lands one step past the last existing one of its
		// kind; a count of zero or less adds nothing.
		for (int i = 1; i <= count; i++) {
			if (services instanceof ServiceWithArea) {
				AbstractMarkup newElement = createServicePoint(i);
				toAdd.add(newElement);
			} else if (services instanceof ServiceWithLine) {
				ServiceWithLine swl = (ServiceWithLine) services;
				// add queue
				toAdd.add(createQueue(i, false));

				switch (swl.getServiceType()) {
					case POINT :
						// add service point
						toAdd.add(createServicePoint(i));
						break;
					case LINEAR :
						// add service line
						toAdd.add(createServiceLine(i));
						if (swl.isBidirectional()) {
							// add reverse queue
							toAdd.add(createQueue(i, true));
						}
						break;
					default :
						break;
				}
			}
		}
		
	}


}
