/*
 * Checks that a model using more instances of a library class than the library's policy allows
 * gets a LIBRARY_RESTRICTION indicator, and that the indicator goes away once the count drops back
 * within the limit. The library and the model are added to the shared workspace and removed again
 * in the finally block, so later tests do not see them. Changes go through the workspace command
 * stack, as they would in the editor.
 */
package com.xj.anylogic.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.codegen.ModelGenerationManager;
import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.LocaleLabels;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.library.LibraryPolicy;
import com.xj.anylogic.objectmodel.elements.library.Restriction;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorReasonEnum;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class LibraryRestrictionManagerTest {

	/**
	 * Makes an embedded object of class Engine from package engines, the library's Java package,
	 * so each object counts against the Engine restriction.
	 */
	private static EmbeddedObject engine(String name) {
		EmbeddedObject eo = new EmbeddedObject(new ClassReference<ActiveObjectClass>("engines", "Engine")); //$NON-NLS-1$ //$NON-NLS-2$
		eo.setName(name);
		return eo;
	}

	@Test
	void modelOverTheLimitOfTheEditionFreePolicyIsMarkedUntilAnObjectIsDeleted() {
		// Creates or fetches the SWT display before the workspace is used.
		Display.getDefault();
		// code generation needs the JDT workbench
		ModelGenerationManager.setDisableEventListening(true);
		AnylogicWorkspace workspace = AnylogicWorkspace.getWorkspace();
		CommandStack stack = AnylogicWorkspace.getCommandStack();
		// the loader would set these from the library file
		Library library = new Library();
		library.setName("Engines");
		library.setLibraryFile("engines.alp");
		library.setJavaPackageName("engines");
		// the edition stays unset, so only the policy without an edition applies
		library.addLibraryPolicy(new LibraryPolicy("Professional", List.of(new Restriction("Engine", 5))));
		// This policy allows one engine.
		library.addLibraryPolicy(new LibraryPolicy(null, List.of(new Restriction("Engine", 1))));
		workspace.addModelElement(library);
		// The first agent class of the basic model is the parent of both engines.
		Model model = ExampleModelFactory.createBasicModel("Restricted", "restricted");
		workspace.addModelElement(model);
		try {
			ActiveObjectClass main = model.getActiveObjectClasses().iterator().next();
			EmbeddedObject second = engine("engine2");
			// Both engines are added in one compound command, which puts the model at two against
			// a limit of one.
			stack.execute(new CompoundCommand("add", new CreateCommand(main, engine("engine1")), new CreateCommand(main, second)));
			Collection<Indicator> found = IndicatorsUtils.findIndicators(model, IndicatorReasonEnum.LIBRARY_RESTRICTION, false);
			// The message names the library whose limit is exceeded.
			assertEquals(String.format(LocaleLabels.libraryLimitationMessage, "Engines"), found.iterator().next().getMessage());

			// Deleting one engine brings the count back to one, which is within the limit.
			stack.execute(new CompoundCommand("delete", new DeleteCommand(second)));
			assertTrue(IndicatorsUtils.findIndicators(model, IndicatorReasonEnum.LIBRARY_RESTRICTION, false).isEmpty());
		} finally {
			// Runs even if an assertion fails, so the singleton workspace keeps neither the model
			// nor the library.
			workspace.removeModelElement(model, true);
			workspace.removeModelElement(library);
		}
	}
}
