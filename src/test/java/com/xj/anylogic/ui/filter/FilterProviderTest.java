/*
 * Tests FilterProvider.filterInput, which lists the elements of an agent class that match a type
 * name. "Agent" selects only embedded agents. Any other name is matched against each embedded
 * agent's class, qualified with the model's Java package, or against each parameter's Java type.
 */
package com.xj.anylogic.ui.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

class FilterProviderTest {

	@Test
	void agentFilterListsOnlyEmbeddedAgents() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		ActiveObjectClass person = ModelElementFactory.createElement(ActiveObjectClass.class);
		person.setName("Person");
		model.addModelElement(person);

		EmbeddedObject bob = new EmbeddedObject("bob", person);
		main.addModelElement(bob);
		EmbeddedObject ann = new EmbeddedObject("ann", person);
		main.addModelElement(ann);
		// A parameter and an event are added as non-agent children that the filter must leave out.
		main.addModelElement(ModelElementFactory.createElement(Parameter.class, main));
		main.addModelElement(ModelElementFactory.createElement(Event.class, main));

		List<AbstractModelElement> candidates = FilterProvider.filterInput("Agent", main);

		// ann comes before bob although it was added later, so the result follows the names rather
		// than the order of insertion.
		assertEquals(Arrays.asList(ann, bob), candidates);
	}

	@Test
	void unregisteredTypesMatchAgentsOfThatClassOrParametersOfThatJavaType() {
		Model model = ModelElementFactory.createElement(Model.class);
		// The package prefixes agent class names, which is why the filter is given "shop.Person"
		// rather than "Person".
		model.setJavaPackageName("shop");
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		ActiveObjectClass person = ModelElementFactory.createElement(ActiveObjectClass.class);
		person.setName("Person");
		model.addModelElement(person);
		ActiveObjectClass truck = ModelElementFactory.createElement(ActiveObjectClass.class);
		truck.setName("Truck");
		model.addModelElement(truck);
		EmbeddedObject bob = new EmbeddedObject("bob", person);
		main.addModelElement(bob);
		main.addModelElement(new EmbeddedObject("car", truck));
		// rate keeps the factory's default type, which the second assertion expects to match
		// java.lang.Double. count is set to int so that it must not match.
		Parameter rate = ModelElementFactory.createElement(Parameter.class, main);
		main.addModelElement(rate);
		Parameter count = ModelElementFactory.createElement(Parameter.class, main);
		count.setType("int");
		main.addModelElement(count);

		assertEquals(Arrays.asList(bob), FilterProvider.filterInput("shop.Person", main));
		// Neither query picks up the other kind of element: the car agent of class Truck and the
		// int parameter are both left out.
		assertEquals(Arrays.asList(rate), FilterProvider.filterInput("java.lang.Double", main));
	}
}
