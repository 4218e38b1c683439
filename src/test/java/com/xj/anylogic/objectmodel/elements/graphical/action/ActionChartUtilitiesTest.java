/*
 * Builds action charts in a basic example model through a per-test CommandStack and checks how
 * ActionChartUtilities keeps each chain consistent. The cases are the Return added to a
 * value-returning chart, relinking when a decision, a branch head or the chart is deleted,
 * dropping the trailing Return when both branches return, and which Returns may be deleted. Each
 * insert is one compound command followed by a separate consistency command, so one undo takes
 * back only the latter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

class ActionChartUtilitiesTest {

	private ActiveObjectClass main;
	/**
	 * JUnit creates a new instance for each test method, so this stack never holds another test's
	 * commands.
	 */
	private final CommandStack stack = new CommandStack();
	private ActionChart chart;

	@BeforeEach
	void createValueReturningChart() {
		main = ExampleModelFactory.createBasicModel("M", "m").getActiveObjectClasses().iterator().next();
		chart = ModelElementFactory.createElement(ActionChart.class, main);
		// Creation and the switch to a value-returning chart are one command, so the chart already
		// returns a value before the first insert runs its consistency commands.
		stack.execute(new CompoundCommand("chart", new CreateCommand(main, chart),
				new PropertyChangeCommand(new StructuredSelection(chart), "ReturnModificator", ReturnModificatorEnum.RETURNS_VALUE)));
	}

	/**
	 * Builds a property change on one element by property name, given as a selection of that
	 * element.
	 */
	private static ICommand set(AbstractActionElement element, String property, Object value) {
		return new PropertyChangeCommand(new StructuredSelection(element), property, value);
	}

	/** Creates an element and links it where the editor drops it, then runs the consistency commands. */
	private <T extends AbstractActionElement> T insert(Class<T> type, AbstractActionElement previous, String link) {
		T element = ModelElementFactory.createElement(type, main);
		List<ICommand> commands = new ArrayList<>();
		commands.add(new CreateCommand(main, element));
		// Only a next-link insert splices the element between previous and its old successor; a
		// branch or loop-body link leaves the new element with no successor.
		AbstractActionElement next = "Decision Link to Next Element".equals(link) ? previous.getNext() : null;
		commands.add(set(previous, link, element));
		commands.add(set(element, "Decision Link to Previous Element", previous));
		if (next != null) {
			commands.add(set(element, "Decision Link to Next Element", next));
			commands.add(set(next, "Decision Link to Previous Element", element));
		}
		stack.execute(new CompoundCommand("create", commands));
		// createAdditionalCommandsForCreate runs only after the links above are in place, and its
		// commands form their own stack entry.
		stack.execute(new CompoundCommand("consistency", ActionChartUtilities.createAdditionalCommandsForCreate(element)));
		return element;
	}

	private <T extends AbstractActionElement> T after(Class<T> type, AbstractActionElement previous) {
		return insert(type, previous, "Decision Link to Next Element");
	}

	/** The chain from the chart by next links. */
	private List<AbstractActionElement> chain() {
		List<AbstractActionElement> result = new ArrayList<>();
		// Each step also checks that the next element links back to the current one, so a chain
		// left half-relinked fails here.
		for (AbstractActionElement e = chart; e != null; e = e.getNext()) {
			if (e.getNext() != null) {
				assertSame(e, e.getNext().getPrevious());
			}
			result.add(e);
		}
		return result;
	}

	@Test
	void deletingADecisionRelinksTheChainThatStillEndsInItsReturnAndUndoRestoresIt() {
		// Inserting after the chart in a value-returning chart also puts a Return after the new
		// element.
		LocalVariable variable = after(LocalVariable.class, chart);
		AbstractActionElement ret = variable.getNext();
		assertTrue(ret instanceof Return && ModelUtilities.isReturningValue((Return) ret), "a value-returning chart gets its Return");
		Decision decision = after(Decision.class, variable);
		assertEquals(List.of(chart, variable, decision, ret), chain());

		// Deleting the decision joins variable directly to ret and removes the decision from the
		// agent's element list, leaving nothing unresolved.
		stack.execute(new DeleteCommand(decision));
		assertEquals(List.of(chart, variable, ret), chain());
		assertFalse(main.getActionChartElements().contains(decision));
		assertEquals(List.of(chart, variable, ret), main.getActionChartElements());
		assertTrue(ModelUtilities.getUnresolvedActionChartElements(main).isEmpty());

		stack.undo();
		assertEquals(List.of(chart, variable, decision, ret), chain());
		assertTrue(main.getActionChartElements().contains(decision));
	}

	@Test
	void deletingADecisionRemovesItsBranchesAndUndoPutsThemBack() {
		Decision decision = after(Decision.class, chart);
		Code onTrue = insert(Code.class, decision, "True Action");
		Code onTrueNext = after(Code.class, onTrue);
		Code onFalse = insert(Code.class, decision, "False Action");
		List<AbstractActionElement> before = new ArrayList<>(main.getActionChartElements());

		// The branches go with the decision, leaving only the chart and a Return.
		stack.execute(new DeleteCommand(decision));
		assertEquals(2, chain().size());
		assertTrue(chain().get(1) instanceof Return);
		assertEquals(chain(), main.getActionChartElements());

		stack.undo();
		assertEquals(before, main.getActionChartElements());
		assertSame(onTrue, decision.getTrueAction());
		assertSame(onTrueNext, onTrue.getNext());
		assertSame(onFalse, decision.getFalseAction());
	}

	@Test
	void returnsInBothBranchesDropTheReturnAfterTheDecision() {
		Decision decision = after(Decision.class, chart);
		AbstractActionElement last = decision.getNext();
		assertTrue(last instanceof Return);
		insert(Return.class, decision, "True Action");
		// The Return after the decision stays while only one branch returns; once both do, the
		// decision has no next element and the chart needs no Return.
		assertSame(last, decision.getNext(), "one branch still falls through");
		insert(Return.class, decision, "False Action");
		assertNull(decision.getNext());
		assertFalse(main.getActionChartElements().contains(last));
		assertFalse(ActionChartUtilities.canHaveNext(decision));
		assertFalse(ActionChartUtilities.isReturnRequired(chart));

		// Undo reverts only the consistency step of the last insert, which brings back the dropped
		// Return; redo applies it again.
		stack.undo();
		assertSame(last, decision.getNext());
		assertTrue(main.getActionChartElements().contains(last));
		stack.redo();

		stack.execute(new DeleteCommand(decision));
		assertEquals(2, chain().size());
		assertTrue(chain().get(1) instanceof Return, "the chart gets a new Return");
		assertEquals(chain(), main.getActionChartElements());
		stack.undo();
		// The four elements restored are the chart, the decision and the two branch Returns, with
		// the decision still having no next.
		assertNull(decision.getNext());
		assertSame(decision, chart.getNext());
		assertEquals(4, main.getActionChartElements().size());
	}

	@Test
	void deletingTheHeadOfABranchOrLoopBodyHandsItOnToTheNextElement() {
		ForLoop loop = after(ForLoop.class, chart);
		Code first = insert(Code.class, loop, "Fisrt element of loop body");
		Code second = after(Code.class, first);
		Decision decision = after(Decision.class, loop);
		Code onTrue = insert(Code.class, decision, "True Action");
		Code onTrueNext = after(Code.class, onTrue);

		// Deleting the head of a loop body or branch makes its successor the new head, linked back
		// to the loop or decision.
		stack.execute(new DeleteCommand(first));
		stack.execute(new DeleteCommand(onTrue));
		assertSame(second, loop.getBodyAction());
		assertSame(loop, second.getPrevious());
		assertSame(onTrueNext, decision.getTrueAction());
		assertSame(decision, onTrueNext.getPrevious());

		// Undos run newest first: the first restores onTrue, the second restores first.
		stack.undo();
		stack.undo();
		assertSame(first, loop.getBodyAction());
		assertSame(first, second.getPrevious());
		assertSame(onTrue, decision.getTrueAction());
	}

	@Test
	void deletingTheChartTakesItsWholeChainAndUndoRedoFollow() {
		Decision decision = after(Decision.class, chart);
		insert(Code.class, decision, "False Action");
		List<AbstractActionElement> before = new ArrayList<>(main.getActionChartElements());
		stack.execute(new DeleteCommand(chart));
		assertTrue(main.getActionChartElements().isEmpty());
		stack.undo();
		assertEquals(before, main.getActionChartElements());
		stack.redo();
		assertTrue(main.getActionChartElements().isEmpty());
	}

	@Test
	void onlyAReturnInsideABranchOrLoopBodyCanBeDeleted() {
		ForLoop loop = after(ForLoop.class, chart);
		Return tail = (Return) loop.getNext();
		Return inBody = insert(Return.class, loop, "Fisrt element of loop body");
		assertSame(inBody, loop.getBodyAction());
		// The Return ending the chart cannot be deleted, while one heading a loop body can.
		assertFalse(ActionChartUtilities.canBeDeleted(tail));
		assertTrue(ActionChartUtilities.canBeDeleted(inBody));
	}
}
