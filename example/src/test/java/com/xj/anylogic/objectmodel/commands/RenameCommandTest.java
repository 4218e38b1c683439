/*
 * Checks that renaming a variable through the rename command carries the new name into another
 * element's formula and into the generated Java code. openModel builds a model whose class Main
 * holds x (double, initial value 1) and y with the formula "x * 2". It adds the model to the
 * workspace and initializes it with a source manager factory whose callback runs generate, which
 * writes Main's code with markers over the two expressions. The test listens on Main's build file,
 * generates for build, waits for the auto build and then runs the rename on the command stack.
 * closeModel disposes and removes the model after each test.
 */
package com.xj.anylogic.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.codegen.markup.ISourceDocumentListener;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.codegen.markup.SourceMarker;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.example.GeneratingSourceManager;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

class RenameCommandTest {

	private Model model;
	private ActiveObjectClass main;
	private PlainVariable x;
	private AuxVariable y;

	@BeforeEach
	void openModel() throws Exception {
		model = ModelElementFactory.createElement(Model.class);
		model.setName("Renaming");
		model.setJavaPackageName("renaming");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		x = ModelElementFactory.createElement(PlainVariable.class, main);
		x.setName("x");
		x.setType("double");
		x.setInitialValue("1");
		main.addModelElement(x);
		y = ModelElementFactory.createElement(AuxVariable.class, main);
		y.setName("y");
		y.setFormula("x * 2");
		main.addModelElement(y);
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		model.initialize(new GeneratingSourceManager.Factory(m -> generate()), true);
	}

	@AfterEach
	void closeModel() {
		model.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
	}

	/** The class Main as the code generator writes it, with the code markers of x's initial value and y's formula. */
	private void generate() {
		StringBuilder code = new StringBuilder("package renaming;\n\npublic class Main {\n\tdouble ").append(x.getName()).append(" = ");
		// The marker starts at the opening parenthesis and spans the value plus both parentheses:
		// for the initial value "1" it covers "(1)", at the current length of the code, with
		// length 3.
		Position initialValue = new Position(code.length(), x.getInitialValue().length() + 2);
		code.append('(').append(x.getInitialValue()).append(");\n\n\tdouble ").append(y.getName()).append("() {\n\t\treturn ");
		// Same rule for the formula: "x * 2" gives a marker over "(x * 2)" of length 7, the text
		// that the final assertion checks inside "return (...);".
		Position formula = new Position(code.length(), y.getFormula().length() + 2);
		code.append('(').append(y.getFormula()).append(");\n\t}\n}\n");
		JavaResource resource = main.getJavaResource(model.getGenerationMode());
		resource.setDocumentContents(code.toString(),
				List.of(new SourceMarker(x, "Initial Value", initialValue), new SourceMarker(y, "Formula", formula)));
		try {
			resource.save();
		} catch (CoreException e) {
			// generate declares no checked exceptions, so a failed save leaves the callback as an
			// unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	@Test
	void renamedVariableFollowsInAnotherElementsFormulaAndInTheGeneratedCode() throws Exception {
		// A one-element array, so the anonymous listener can store the text it sees; it stays null
		// if the listener is never called with a null new document.
		String[] refactoredCode = { null };
		main.getJavaResource(Model.MODE_BUILD).addGenerationListener(new ISourceDocumentListener() {
			@Override
			public void documentAboutToBeChanged(IDocument oldContent, IDocument newContent) {
				// the rename lets the build file go once it has read the refactored code back
				if (newContent == null)
					refactoredCode[0] = oldContent.get();
			}

			@Override
			public void documentChanged(IDocument oldContent, IDocument newContent) {
			}
		});
		// Generates for build first, so the build file's code exists before the auto build is
		// awaited and the rename runs.
		ModelUtilities.ensureModelIsGeneratedForBuild(model);
		// the rename reads its edits from the next workspace change: the build of the generated code comes first
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		List<SimplePropertyChangeOperation> operations = RenameCommand.createRenameOperations(x, "rate",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		// The assertions below read the model state right after execute returns.
		AnylogicWorkspace.getCommandStack().execute(new RenameCommand(operations, RenameCommand.formatCommandName(x)));

		assertEquals("rate", x.getName());
		assertEquals("rate * 2", y.getFormula());
		// The code itself is the failure message, so a mismatch shows what the rename produced.
		assertTrue(refactoredCode[0].contains("double rate = (1);") && refactoredCode[0].contains("return (rate * 2);"), refactoredCode[0]);
	}
}
