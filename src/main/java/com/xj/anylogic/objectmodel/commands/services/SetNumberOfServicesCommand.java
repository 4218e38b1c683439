/*
 * Works out which service markups to add or remove when the number of services changes. setup
 * compares the current count on services with the requested newValue. It queues a new markup for
 * each missing index in toAdd and queues the existing markups beyond the new count in toRemove.
 */
package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

import org.eclipse.jface.viewers.ISelection;

public class SetNumberOfServicesCommand extends AbstractServicesCommand {
	
	public SetNumberOfServicesCommand(ISelection sel, Object newValue) {
		super(sel, "Number of Services", newValue);
	}

	@Override
	protected void setup() {
		int initialCount = services.getNumberOfServices();
		int newCount = (Integer) newValue;
		for (int i = initialCount; i < newCount; i++) {
			AbstractMarkup service = null;
			if (services instanceof ServiceWithArea) {
				// The argument is the 1-based position among the new services: going from 3 to 5
				// services passes 1 and then 2.
				service = createServicePoint(i - initialCount + 1);
			} else if (services instanceof ServiceWithLine) {
				ServiceWithLine line = (ServiceWithLine) services;
				switch(line.getServiceType()) {
				case POINT: 
					service = createServicePoint(i - initialCount + 1);
					break;
				case LINEAR:
					service = createServiceLine(i - initialCount + 1);
				}
			}
			toAdd.add(service);
		}
		
		// Only one of the two loops runs, because the other's range is empty. Going from 5 to 3
		// queues indices 3 and 4, which are the last two existing services.
		for (int i = newCount; i < initialCount; i++) {
			AbstractMarkup service = (AbstractMarkup) services.getServices().get(i);
			toRemove.add(service);
		}
	}

}
