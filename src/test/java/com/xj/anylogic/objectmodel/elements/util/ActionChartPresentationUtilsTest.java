/*
 * Checks how action-chart blocks are turned into display text: the for-loop header in its counter
 * and collection forms, a local variable's label that adds its initial value only when the block
 * is wide enough, and a decision comment that wraps at spaces once the block gets narrower. All
 * three tests share one agent class, taken from a basic example model that is built once for the
 * whole class.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;

class ActionChartPresentationUtilsTest {

	private static ActiveObjectClass main;

	@BeforeAll
	static void display() {
		// Creates or fetches the SWT display for this thread before any model element is built.
		Display.getDefault();
		// The basic model's first agent class is the parent of every element made in these tests.
		main = ExampleModelFactory.createBasicModel("M", "m").getActiveObjectClasses().iterator().next();
	}

	@Test
	void forLoopTextInCounterAndCollectionForm() {
		ForLoop loop = ModelElementFactory.createElement(ForLoop.class, main);
		// A freshly made loop shows the counter form.
		assertEquals("for ( int i = 0; i < 10; i++ )", ActionChartPresentationUtils.getForLoopText(loop));
		loop.setCollectionIterator(true);
		loop.setItemCode("Agent a");
		loop.setCollectionCode("agents");
		assertEquals("for ( Agent a : agents )", ActionChartPresentationUtils.getForLoopText(loop));
	}

	@Test
	void localVariableShowsItsInitialValueOnlyWhenItFits() {
		LocalVariable variable = ModelElementFactory.createElement(LocalVariable.class, main);
		String name = variable.getName();
		assertEquals(name, ActionChartPresentationUtils.processLocalVariableText(variable));
		variable.setInitialValue("5");
		variable.setWidth(200);
		assertEquals(name + " = 5", ActionChartPresentationUtils.processLocalVariableText(variable));
		// At width 40 the " = 5" suffix no longer fits, so only the name is shown.
		variable.setWidth(40);
		assertEquals(name, ActionChartPresentationUtils.processLocalVariableText(variable));
	}

	@Test
	void commentsWrapAtSpacesWithinTheBlockWidth() {
		Decision decision = ModelElementFactory.createElement(Decision.class, main);
		decision.setComment("a b");
		assertEquals("a b", ActionChartPresentationUtils.breakCommentString(decision));
		// The width leaves exactly half the block height between the two horizontal paddings,
		// which the test expects to be too narrow for "a b" on one line, so the text breaks at the
		// space.
		decision.setWidth(decision.getHeight() / 2 + 2 * ActionChartPresentationUtils.ACTIONCHART_CODE_HPADDING);
		assertEquals("a\nb", ActionChartPresentationUtils.breakCommentString(decision));
	}
}
