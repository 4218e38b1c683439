/*
 * Checks the problem indicators that IndicatorManager attaches to model elements. These cover
 * duplicate names, invalid or reserved names, a missing variable type or constant value,
 * unresolved class and agent references, a hanging connector, unit mismatches in a formula, array
 * and scalar disagreement between a flow and its stock, and duplicate function names. Each test
 * builds a fresh example model, opens it by adding it to the workspace, changes elements through
 * the workspace command stack as the editor would, and looks indicators up by reason. Some checks
 * only finish later, so those tests pump SWT events until the expected state appears. The model is
 * removed from the workspace after each test.
 */
package com.xj.anylogic.objectmodel.support.indication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.codegen.ModelGenerationManager;
import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import com.xj.anylogic.objectmodel.elements.graphical.Function;

class IndicatorManagerTest {

	/**
	 * Counts the models built so far, so each test gets its own Java package: checked0, checked1
	 * and so on.
	 */
	private static int modelCount;
	/**
	 * The shared SWT display whose event queue waitFor pumps.
	 */
	private static Display display;
	/**
	 * Every change goes through this one workspace command stack, which also backs the undo in the
	 * units test.
	 */
	private final CommandStack stack = AnylogicWorkspace.getCommandStack();
	private Model model;
	private ActiveObjectClass main;

	@BeforeAll
	static void startUi() {
		display = Display.getDefault();
		// code generation needs the JDT workbench
		ModelGenerationManager.setDisableEventListening(true);
	}

	@BeforeEach
	void createModel() {
		// The model is only built here; open adds it to the workspace, so a test can first change
		// elements directly, as the missing-class test does.
		model = ExampleModelFactory.createBasicModel("Checked", "checked" + modelCount++);
		main = model.getActiveObjectClasses().iterator().next();
	}

	@AfterEach
	void closeModel() {
		// Runs after every test, whether or not the test opened the model.
		AnylogicWorkspace.getWorkspace().removeModelElement(model, true);
	}

	private void open() {
		AnylogicWorkspace.getWorkspace().addModelElement(model);
	}

	private <T extends AbstractModelElement> T create(Class<T> type) {
		// The element is made with main as its parent and then added by a CreateCommand, so its
		// creation goes through the command stack.
		T element = ModelElementFactory.createElement(type, main);
		stack.execute(new CreateCommand(main, element));
		return element;
	}

	private static PropertyChangeCommand change(AbstractModelElement element, String property, Object value) {
		// Wraps the element in a one-element selection, the form PropertyChangeCommand takes; this
		// is kept separate from set so that several changes can go into one compound command.
		return new PropertyChangeCommand(new StructuredSelection(element), property, value);
	}

	private void set(AbstractModelElement element, String property, Object value) {
		stack.execute(change(element, property, value));
	}

	private static Indicator find(AbstractModelElement element, IndicatorReasonEnum reason) {
		// Returns the first matching indicator on the element, or null if there is none, so tests
		// can assert absence with assertNull.
		Collection<Indicator> found = IndicatorsUtils.findIndicators(element, reason, false);
		return found.isEmpty() ? null : found.iterator().next();
	}

	/** Runs the UI thread until the delayed checks have done what is waited for. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds without failing, so the caller's own assertions that follow
		// report the timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// readAndDispatch returns false when no event was waiting; sleeping 10 ms then keeps
			// the loop from spinning.
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	@Test
	void twoElementsWithOneNameAreMarkedUntilOneIsRenamed() throws InterruptedException {
		open();
		PlainVariable a = create(PlainVariable.class), b = create(PlainVariable.class);
		set(b, "Name", a.getName());
		// The duplicate check finishes later, so the test waits until both variables are marked
		// before asserting.
		waitFor(() -> find(a, IndicatorReasonEnum.DUPLICATED_NAME) != null && find(b, IndicatorReasonEnum.DUPLICATED_NAME) != null);
		// The indicator points at the Name property, where the editor would show it.
		assertEquals("Name", find(b, IndicatorReasonEnum.DUPLICATED_NAME).getPropertyName());

		set(b, "Name", "other");
		// Renaming one variable must clear the mark on both.
		waitFor(() -> find(a, IndicatorReasonEnum.DUPLICATED_NAME) == null && find(b, IndicatorReasonEnum.DUPLICATED_NAME) == null);
		assertNull(find(a, IndicatorReasonEnum.DUPLICATED_NAME));
		assertNull(find(b, IndicatorReasonEnum.DUPLICATED_NAME));
	}

	@Test
	void invalidNameIsAnErrorAndReservedNameAWarning() {
		open();
		PlainVariable v = create(PlainVariable.class);
		set(v, "Name", "two words");
		// A name with a space is an error, and it is checked right after the command without
		// waiting.
		assertEquals(IndicatorTypeEnum.ERROR, find(v, IndicatorReasonEnum.CHECKER_FAILED).getType());
		set(v, "Name", "v_xjal");
		Indicator reserved = find(v, IndicatorReasonEnum.CHECKER_FAILED);
		// The name v_xjal is reserved, so it gets only a warning with the reservedName message.
		assertEquals(IndicatorTypeEnum.WARNING, reserved.getType());
		assertEquals(UiMessages.reservedName, reserved.getMessage());
		set(v, "Name", "v");
		assertNull(find(v, IndicatorReasonEnum.CHECKER_FAILED));
	}

	@Test
	void plainVariableWithoutTypeIsMarkedUntilATypeIsSet() {
		open();
		PlainVariable v = create(PlainVariable.class);
		set(v, "Type", "");
		Indicator indicator = find(v, IndicatorReasonEnum.CHECKER_FAILED);
		// An empty type is reported on the Type property.
		assertEquals("Type", indicator.getPropertyName());
		assertEquals(UiMessages.VARIABLE_TYPE_NOT_SPECIFIED, indicator.getMessage());

		set(v, "Type", "int");
		assertNull(find(v, IndicatorReasonEnum.CHECKER_FAILED));
		// the same checker still asks a constant for its value
		set(v, "Initial Value", "");
		set(v, "Constant", true);
		// Once the type is fixed, a constant with an empty initial value is reported on Initial
		// Value under the same reason.
		assertEquals("Initial Value", find(v, IndicatorReasonEnum.CHECKER_FAILED).getPropertyName());
	}

	@Test
	void embeddedObjectOfMissingClassIsMarkedUntilTheClassIsCreated() {
		// The reference names class Ghost in the model's own package, which does not exist yet.
		EmbeddedObject ghost = new EmbeddedObject(new ClassReference<ActiveObjectClass>(model.getJavaPackageName(), "Ghost"));
		ghost.setName("ghost");
		// Added directly rather than through the stack, and before the model is opened, so the
		// indicator must come from opening the model.
		main.addModelElement(ghost);
		open();
		Indicator indicator = find(ghost, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
		assertEquals("Embedded Object Class", indicator.getPropertyName());

		ActiveObjectClass type = ModelElementFactory.createElement(ActiveObjectClass.class);
		type.setName("Ghost");
		// Creating the class through the command stack resolves the reference and clears the mark.
		stack.execute(new CreateCommand(model, type));
		assertNull(find(ghost, IndicatorReasonEnum.UNRESOLVED_REFERENCE));
	}

	@Test
	void hangingConnectorIsMarkedUntilBothEndsAreConnected() throws InterruptedException {
		open();
		Port out = create(Port.class), in = create(Port.class);
		Connector c = create(Connector.class);
		// Forces a full check so the new unconnected connector is marked at once.
		IndicatorManager.validateWholeModel(model);
		assertNotNull(find(c, IndicatorReasonEnum.HANGING_CONNECTOR));

		// Source, target and point list change in one compound command, a single step on the
		// stack.
		stack.execute(new CompoundCommand("connect", change(c, "Connection Source", out), change(c, "Connection Target", in), //
				change(c, "pointlist changed", new PointList(new int[] { 0, 0, 100, 0 }))));
		// The hanging check after connecting finishes later, hence the wait.
		waitFor(() -> find(c, IndicatorReasonEnum.HANGING_CONNECTOR) == null);
		assertNull(find(c, IndicatorReasonEnum.HANGING_CONNECTOR));
	}

	@Test
	void agentLinkOfUnknownAgentTypeIsMarkedUntilAKnownTypeIsSet() {
		open();
		AgentLink link = create(AgentLink.class);
		ActiveObjectClass unknown = ModelElementFactory.createElement(ActiveObjectClass.class);
		// This class is never added to any model, so the link's reference cannot resolve.
		unknown.setName("Unknown");
		set(link, "Agent Reference", unknown);
		Indicator indicator = find(link, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
		assertEquals("Agent Reference", indicator.getPropertyName());

		set(link, "Agent Reference", main);
		assertNull(find(link, IndicatorReasonEnum.UNRESOLVED_REFERENCE));
	}

	/**
	 * Use Units is switched on before Unit is set.
	 */
	private void setUnit(AbstractModelElement element, String unit) {
		set(element, "Use Units", true);
		set(element, "Unit", unit);
	}

	@Test
	void equationOfAnotherUnitIsMarkedUntilTheUnitsAgree() {
		open();
		Parameter distance = create(Parameter.class), duration = create(Parameter.class);
		set(distance, "Name", "distance");
		setUnit(distance, "m");
		set(duration, "Name", "duration");
		setUnit(duration, "s");
		AuxVariable speed = create(AuxVariable.class);
		setUnit(speed, "m/s");
		set(speed, "Formula", "distance * duration");
		// Metres times seconds does not give metres per second, so the formula is marked.
		Indicator indicator = find(speed, IndicatorReasonEnum.WRONG_UNIT);
		assertEquals("Formula", indicator.getPropertyName());

		set(speed, "Formula", "distance / duration");
		assertNull(find(speed, IndicatorReasonEnum.WRONG_UNIT));
		// The only unit in the model that matches "m" is "m" itself; "m/s" is not among the
		// matches.
		assertEquals(Set.of("m"), new HashSet<String>(UnitsStorage.get(model).getUnits("m")));
	}

	@Test
	void completionOffersAUnitExactlyWhileAVariableOfTheModelUsesIt() {
		open();
		PlainVariable herd = ModelElementFactory.createElement(PlainVariable.class, main);
		// The unit is set before the create command, so it is already present when the variable
		// enters the model.
		herd.setUseUnits(true);
		herd.setUnit("cow");
		stack.execute(new CreateCommand(main, herd));
		assertTrue(UnitsStorage.get(model).getUnits("c").contains("cow"));

		stack.execute(new DeleteCommand(herd));
		// Deleting the variable drops "cow" from the offered units, and undo brings it back.
		assertFalse(UnitsStorage.get(model).getUnits("c").contains("cow"));
		stack.undo();
		assertTrue(UnitsStorage.get(model).getUnits("c").contains("cow"));
	}

	@Test
	void arrayFlowIntoScalarStockMarksTheStockUntilTheyAgree() {
		open();
		StockVariable stock = create(StockVariable.class);
		Flow flow = create(Flow.class);
		set(flow, "Connection Target", stock);
		set(flow, "Array", true);
		// The mark sits on the stock but names the flow's Array property.
		assertEquals("Array", find(stock, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED).getPropertyName());

		set(flow, "Array", false);
		assertNull(find(stock, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED));
	}

	@Test
	void twoFunctionsWithOneSignatureAreMarked() {
		open();
		Function f = create(Function.class), g = create(Function.class);
		set(g, "Name", f.getName());
		// Duplicate detection is started directly here instead of being waited for.
		IndicatorManager.validateNameDuplication(main);
		// Both functions share one name, and both are marked.
		assertNotNull(find(f, IndicatorReasonEnum.DUPLICATED_NAME));
		assertNotNull(find(g, IndicatorReasonEnum.DUPLICATED_NAME));
	}
}
