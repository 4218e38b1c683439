/*
 * Checks how references between models and libraries in the workspace resolve and unbind: a class
 * reference to an agent class in another model, a model reference notifying its listeners, and a
 * library reference released when the library leaves the workspace. Models are built in memory
 * with a name, package and file name, then added to the shared workspace, and each test removes
 * what it added in a finally block. The code generator is detached from the workspace and its
 * command stack for the whole class and attached again at the end.
 */
package com.xj.anylogic.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.codegen.ModelGenerationManager;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReferenceManagerTest {

	/**
	 * The singleton workspace shared by every test in the run.
	 */
	private static final AnylogicWorkspace workspace = AnylogicWorkspace.getWorkspace();
	/**
	 * The generator is registered with both the workspace and the command stack, so both
	 * registrations are dropped and later restored.
	 */
	private static final ModelGenerationManager generator = ModelGenerationManager.getInstance();

	/**
	 * Code generation writes into the models' Java projects, which only the Eclipse host opens
	 * (Model.initialize); without them the generator stays off the workspace, as dispose takes it.
	 */
	@BeforeAll
	static void workspaceWithoutJavaProjects() {
		Display.getDefault();
		workspace.removePropertyChangeListener(generator);
		AnylogicWorkspace.getCommandStack().removeCommandStackListener(generator);
	}

	@AfterAll
	static void restoreGenerator() {
		workspace.addPropertyChangeListener(generator);
		AnylogicWorkspace.getCommandStack().addCommandStackListener(generator);
	}

	/**
	 * Builds a model that holds the given agent class; the file name is the model name plus
	 * ".alp".
	 */
	private static Model model(String name, String javaPackage, ActiveObjectClass agent) {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName(name);
		model.setJavaPackageName(javaPackage);
		model.setFileName(name + ".alp");
		model.addModelElement(agent);
		return model;
	}

	private static ActiveObjectClass agent(String name) {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		agent.setName(name);
		return agent;
	}

	@Test
	void embeddedObjectOfAClassInAnotherModelResolvesAndFollowsItsClass() {
		ActiveObjectClass main = agent("Main");
		// The reference names package test.fleet and class Truck, which exist only after the Fleet
		// model is added.
		EmbeddedObject trucks = new EmbeddedObject(new ClassReference<ActiveObjectClass>("test.fleet", "Truck"));
		trucks.setName("trucks");
		main.addModelElement(trucks);
		Model city = model("City", "test.city", main);
		ActiveObjectClass truck = agent("Truck");
		Model fleet = model("Fleet", "test.fleet", truck);
		// City is added first, while its reference still has nothing to resolve to.
		workspace.addModelElement(city);
		try {
			workspace.addModelElement(fleet);
			ClassReference<ActiveObjectClass> reference = trucks.getAocReference();

			// Adding Fleet binds the reference to the very same Truck object.
			assertSame(truck, reference.getClassElement());
			// The resolved reference makes City depend on Fleet, and Fleet lists City as a
			// dependent.
			assertEquals(List.of(fleet), ModelUtilities.getDeepDependendencies(city));
			assertEquals(List.of(city), fleet.getDependentModels());
			truck.setName("Lorry");
			fleet.setJavaPackageName("test.vehicles");
			// The formatted name follows both renames, so the reference tracks the class itself
			// and not the names it was created with.
			assertEquals("test.vehicles.Lorry", reference.formatName());

			workspace.removeModelElement(fleet);
			// Removing Fleet leaves the reference unresolved and City with no required models.
			assertFalse(reference.isResolved());
			assertTrue(city.getRequiredModels().isEmpty());
		} finally {
			// Runs even when an assertion fails, so the shared workspace keeps neither model.
			workspace.removeModelElement(fleet);
			workspace.removeModelElement(city);
		}
	}

	@Test
	void modelReferenceTellsTheModelWhenResolvedAndMatchesOnlyItsModel() {
		Model fleet = model("Fleet", "test.fleet", agent("Truck"));
		// The reference is created from a name only and bound later by setModel.
		ModelReference reference = new ModelReference("Fleet");
		List<String> heard = new ArrayList<>();
		reference.addPropertyChangeListener(e -> heard.add(e.getPropertyName()));

		reference.setModel(fleet);

		// Exactly one event is heard, and its property name is "Model reference resolved".
		assertEquals(List.of("Model reference resolved"), heard);
		assertTrue(reference.referencesTo(fleet));
		// A second model with the same name and package does not match, so matching goes by the
		// model object, not by its name.
		assertFalse(reference.referencesTo(model("Fleet", "test.fleet", agent("Truck"))));
	}

	@Test
	void removingARequiredLibraryUnbindsTheReferenceOfAModelWhoseProjectsAreNotOpen() {
		Library tools = ModelElementFactory.createElement(Library.class);
		tools.setName("Tools");
		tools.setLibraryFile("/libraries/tools/tools.jar");
		tools.setJavaPackageName("test.tools");
		Model port = model("Port", "test.port", agent("Main"));
		// The reference is bound to the library object from the start and registered on the model
		// before either one enters the workspace.
		LibraryReference reference = new LibraryReference(tools);
		port.addRequiredLibrary(reference);
		workspace.addModelElement(tools);
		workspace.addModelElement(port);
		List<Object> removed = new ArrayList<>();
		// Records the old value of each workspace property change, which is how removed elements
		// are reported.
		PropertyChangeListener listener = e -> removed.add(e.getOldValue());
		workspace.addPropertyChangeListener(listener);
		try {
			// Port's Java projects are never opened here, yet removing the library must still
			// unbind its reference.
			workspace.removeModelElement(tools);
			assertFalse(reference.isResolved());
			// The workspace reports the removal with the library as the old value.
			assertTrue(removed.contains(tools));
		} finally {
			// The listener is removed first so it does not outlive the test on the shared
			// workspace.
			workspace.removePropertyChangeListener(listener);
			workspace.removeModelElement(port);
		}
	}
}
