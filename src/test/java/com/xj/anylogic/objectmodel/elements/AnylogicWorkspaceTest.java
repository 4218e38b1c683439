/*
 * Checks the shared workspace: one model per Java package, lookups by package and by file name,
 * free names, the order of models, dirty state, launch history after removal, refusal of elements
 * that are neither models nor libraries, and transactions that do not nest. The workspace is
 * obtained statically and outlives each test, so every model added through `add` is tracked and
 * removed again after each test.
 */
package com.xj.anylogic.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AnylogicWorkspaceTest {

	private final AnylogicWorkspace workspace = AnylogicWorkspace.getWorkspace();
	private final List<Model> added = new ArrayList<>();

	@BeforeAll
	static void uiThread() {
		// a model added to the workspace has its references rebuilt on the UI thread
		Display.getDefault();
	}

	@AfterEach
	void removeModels() {
		// Removing tracked models keeps them out of later tests on the shared workspace. A model
		// that was already removed gives false rather than failing.
		added.forEach(workspace::removeModelElement);
	}

	static Model model(String name, String javaPackage) {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName(name);
		model.setJavaPackageName(javaPackage);
		// The file name is derived from the name, so "First" gets "First.alp".
		model.setFileName(name + ".alp");
		return model;
	}

	private Model add(Model model) {
		workspace.addModelElement(model);
		added.add(model);
		return model;
	}

	@Test
	void secondModelWithTheSamePackageIsRefused() {
		Model first = add(model("First", "test.workspace"));
		Model second = model("Second", "test.workspace");

		// `second` is passed straight to the workspace, not through `add`, because it is expected
		// to be refused and so never needs removing.
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> workspace.addModelElement(second));

		assertEquals(String.format(UiMessages.DUPLICATE_MODEL_PACKAGE, second), refused.getMessage());
		assertFalse(workspace.getModels().contains(second));
		assertSame(first, workspace.findPackageElement("test.workspace"));
		// The lookup by "FIRST.ALP" finds "First.alp", so file names are compared without regard
		// to case.
		assertSame(first, workspace.findModelByFileName("FIRST.ALP"));
		// "First" is taken by the model's name, so the next free name is "First1".
		assertEquals("First1", workspace.getFreeElementName("First"));
	}

	@Test
	void addedModelIsCleanFirstAndItsRemovalForgetsItsLaunches() {
		Model older = add(model("Older", "test.older"));
		Model newer = model("Newer", "test.newer");
		SimulationExperiment simulation = ModelElementFactory.createElement(SimulationExperiment.class);
		// The experiments are added before the model joins the workspace.
		newer.addModelElement(simulation);
		OptimizationExperiment optimization = ModelElementFactory.createElement(OptimizationExperiment.class);
		newer.addModelElement(optimization);
		add(newer);
		workspace.getLaunchHistory().add(simulation);
		workspace.getLaunchHistory().add(optimization);

		// The model added last is listed first.
		assertEquals(List.of(newer, older), new ArrayList<>(workspace.getModels()).subList(0, 2));
		// A freshly added model starts clean even though experiments were added to it beforehand.
		assertFalse(newer.isDirty());
		newer.setModelTimeUnit(ModelTimeUnitEnum.Hour);
		// A change to any of its models makes the workspace dirty.
		assertTrue(workspace.isDirty());

		assertTrue(workspace.removeModelElement(newer));
		// The second removal finds nothing and returns false.
		assertFalse(workspace.removeModelElement(newer));
		// Removing the model also drops its launches; `older` had none, so no latest launch
		// remains.
		assertNull(workspace.getLaunchHistory().getLatestLaunched());
	}

	@Test
	void elementOtherThanModelOrLibraryIsRefusedAsUnsupported() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);

		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> workspace.addModelElement(agent));

		// The message is the constant followed by the element's string form.
		assertEquals(UiMessages.UNSUPPORTED_ELEMENT + agent, refused.getMessage());
	}

	@Test
	void transactionsDoNotNest() {
		// Acquiring reports failure with false when a transaction is already active, while
		// `beginTransaction` throws instead. Ending in `finally` keeps a failed assertion from
		// leaving the shared workspace inside a transaction.
		assertTrue(workspace.acquireTransaction());
		try {
			assertFalse(workspace.acquireTransaction());
			assertThrows(IllegalStateException.class, workspace::beginTransaction);
		} finally {
			workspace.endTransaction();
		}
		assertFalse(workspace.isTransactionActive());
		// Ending when no transaction is active throws.
		assertThrows(IllegalStateException.class, workspace::endTransaction);
	}
}
