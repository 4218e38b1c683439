/*
 * Checks which classes the generation machinery hands to the model's source manager after a
 * command changes the model. Each test builds a model with classes Agent and Main, where Main
 * embeds Agent through an unbound class reference. The model is initialized with a
 * GeneratingSourceManager factory whose generator does nothing, and the test then runs a command
 * on the workspace command stack. handedToSourceManager pumps the UI event loop until the first
 * manager has received elements, so these tests must run on the UI thread, as HostTests runs them.
 */
package com.xj.anylogic.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.example.GeneratingSourceManager;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;

class ModelGenerationManagerTest {

	/**
	 * One factory per test instance, so managers.get(0) is the first manager created by this
	 * test's initialize call.
	 */
	private final GeneratingSourceManager.Factory factory = new GeneratingSourceManager.Factory(m -> {});
	private Model model;
	private ActiveObjectClass agent;
	private ActiveObjectClass main;

	@BeforeEach
	void openModel() throws Exception {
		model = ModelElementFactory.createElement(Model.class);
		model.setName("Generation");
		model.setJavaPackageName("generation");
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		// Initialized before Agent and Main are added, so both classes join a model that already
		// has its source managers.
		model.initialize(factory, true);
		agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		agent.setName("Agent");
		model.addModelElement(agent);
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		// Main embeds Agent by name; the reference is not bound, so only the generation manager ties them
		EmbeddedObject embedded = new EmbeddedObject(new ClassReference<ActiveObjectClass>("generation", "Agent"));
		embedded.setName("agent");
		main.addModelElement(embedded);
	}

	@AfterEach
	void closeModel() {
		// Dispose first, then detach from the shared workspace, so models do not pile up there
		// across tests.
		model.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
	}

	/** What the generation job hands to the model's source manager, once it has run on the UI thread. */
	private Set<IGeneratable> handedToSourceManager() throws InterruptedException {
		// The list is filled later by the generation job; polling below waits until generate has
		// appended to it.
		List<IGeneratable> generated = factory.managers.get(0).generated;
		Display display = Display.getCurrent();
		// Waits at most 10 seconds: readAndDispatch runs pending UI work, and the thread sleeps 10
		// ms only when the queue is empty. On timeout the list can still be empty, and the
		// assertion then fails against an empty set.
		for (long end = System.currentTimeMillis() + 10000; generated.isEmpty() && System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
		// Copying into a set drops duplicates and order, so the assertions compare only which
		// classes were handed over.
		return new HashSet<>(generated);
	}

	private Parameter parameter(String name) {
		// Created with agent as parent but not yet added, so each test chooses how the parameter
		// enters the model.
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, agent);
		parameter.setName(name);
		parameter.setType("double");
		return parameter;
	}

	@Test
	void parameterChangedThroughACommandHandsItsClassAndTheClassEmbeddingItToTheSourceManager() throws Exception {
		Parameter rate = parameter("rate");
		agent.addModelElement(rate);
		// Changing the Type of rate through the command stack is the trigger; main is expected too
		// because it embeds Agent.
		AnylogicWorkspace.getCommandStack().execute(new PropertyChangeCommand(new StructuredSelection(rate), "Type", "int"));
		assertEquals(Set.of(agent, main), handedToSourceManager());
	}

	@Test
	void parameterAddedThroughACommandAlsoRegeneratesTheClassEmbeddingItsClass() throws Exception {
		AnylogicWorkspace.getCommandStack().execute(new CreateCommand(agent, parameter("speed")));
		assertEquals(Set.of(agent, main), handedToSourceManager());
	}
}
