/*
 * Checks how CloneSupport and clone() copy elements together with the links between them. A copy
 * of a whole agent class must relink its connector to the copied ports. A paste into another class
 * goes through cloneList, restoreClonesRelations and fixElementsToPaste in that order, all sharing
 * one map from each original to its copy.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.variables.HideCondition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.OperationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

class CloneSupportTest {

	@Test
	void copiedClassConnectsTheCopiesOfItsPorts() {
		ActiveObjectClass aoc = ModelElementFactory.createElement(ActiveObjectClass.class);
		Port a = ModelElementFactory.createElement(Port.class, aoc);
		aoc.addModelElement(a);
		Port b = ModelElementFactory.createElement(Port.class, aoc);
		aoc.addModelElement(b);
		Connector c = ModelElementFactory.createElement(Connector.class, aoc);
		// Both ends point at ports of the same class, so the copy must remap them rather than keep
		// the originals.
		c.setSource(a);
		c.setTarget(b);
		aoc.addModelElement(c);

		ActiveObjectClass copy = aoc.clone();

		Connector cc = copy.getConnectors().get(0);
		assertEquals(2, copy.getPorts().size());
		// Ports are compared by position in the list, so the copy must keep the original order.
		assertSame(copy.getPorts().get(0), cc.getSource());
		assertSame(copy.getPorts().get(1), cc.getTarget());
		// The original connector still points at the original port after cloning.
		assertSame(a, c.getSource());
	}

	@Test
	void pastedParameterKeepsOnlyHideConditionsOnParametersPastedWithIt() {
		ActiveObjectClass from = ModelElementFactory.createElement(ActiveObjectClass.class);
		Parameter shown = parameter(from);
		Parameter left = parameter(from);
		Parameter hidden = parameter(from);
		hidden.getParamEditor().addModelElement(new HideCondition(shown, OperationEnum.EQUALS, "1"));
		// left is not pasted, so the condition that points at it has no copy to refer to after the
		// paste.
		hidden.getParamEditor().addModelElement(new HideCondition(left, OperationEnum.EQUALS, "2"));
		ActiveObjectClass to = ModelElementFactory.createElement(ActiveObjectClass.class);

		Map<AbstractModelElement, AbstractModelElement> clones = new HashMap<AbstractModelElement, AbstractModelElement>();
		// cloneList fills the map with each original as a key, and the next two calls read that
		// map, so they must run after it.
		CloneSupport.cloneList(to, Arrays.asList(shown, hidden), clones);
		CloneSupport.restoreClonesRelations(clones);
		CloneSupport.fixElementsToPaste(clones.values());

		Collection<HideCondition> pasted = ((Parameter) clones.get(hidden)).getParamEditor().getHideConditions();
		// Only the condition on shown survives, and it refers to the copy of shown rather than the
		// original.
		assertEquals(1, pasted.size());
		assertSame(clones.get(shown), pasted.iterator().next().getParameter());
		// The source parameter keeps both of its conditions, so fixing the paste leaves the
		// originals untouched.
		assertEquals(2, hidden.getParamEditor().getHideConditions().size());
	}

	@Test
	void copiedArrayParameterStaysAnArray() {
		Parameter parameter = parameter(ModelElementFactory.createElement(ActiveObjectClass.class));
		parameter.setSystemDynamicsArray(true);
		// The array flag must be carried over by clone().
		assertTrue(((Parameter) parameter.clone()).isSystemDynamicsArray());
	}

	/**
	 * Creates a parameter with the class as its context and adds it as a child, so the parameters
	 * in the hide-condition test belong to the source class.
	 */
	private static Parameter parameter(ActiveObjectClass aoc) {
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, aoc);
		aoc.addModelElement(parameter);
		return parameter;
	}
}
