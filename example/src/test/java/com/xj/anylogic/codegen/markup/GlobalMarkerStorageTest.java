/*
 * Checks that source markers saved for a model's build file carry over into a later session, and
 * that a Java compile problem in that file becomes an error on the model property the marker
 * covers. open builds a model whose class Main holds variable x with ids chosen by the caller,
 * initializes it with a do-nothing GeneratingSourceManager factory and records it for cleanup. The
 * test saves markers under one model and disposes it. It then opens a second model with the same
 * element ids, writes the same text to its build file, restores markers globally, adds a problem
 * marker over y and updates the Java indicators.
 */
package com.xj.anylogic.codegen.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jface.text.Position;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.example.GeneratingSourceManager;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;
import com.xj.anylogic.util.IdGenerator;

class GlobalMarkerStorageTest {

	/**
	 * Here (y) is a 3-character span holding the initial value of x, and the y inside it is where
	 * the problem marker goes.
	 */
	private static final String TEXT = "package p;\n\npublic class Main {\n\tdouble x = (y);\n}\n";
	/**
	 * Every opened model is recorded, so closeModels disposes it even when the test fails midway.
	 */
	private final List<Model> models = new ArrayList<>();

	/** A model with the class Main holding the variable x, its projects open. */
	private Model open(String name, long mainId, long xId) throws Exception {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName(name);
		model.setJavaPackageName(name.toLowerCase());
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		main.setId(mainId);
		model.addModelElement(main);
		PlainVariable x = ModelElementFactory.createElement(PlainVariable.class, main);
		x.setName("x");
		x.setId(xId);
		main.addModelElement(x);
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		// The generating factory also creates the model's package folder, where
		// findSourceFileByClassName later resolves Main.java.
		model.initialize(new GeneratingSourceManager.Factory(m -> {}), true);
		models.add(model);
		return model;
	}

	@AfterEach
	void closeModels() {
		for (Model model : models) {
			model.dispose();
			AnylogicWorkspace.getWorkspace().removeModelElement(model);
		}
	}

	@Test
	void buildMarkersRestoredInTheNextSessionMapCompileProblemsToTheirProperty() throws Exception {
		// Ids are drawn once and used for both models, so the restored elements carry the same ids
		// as the saved ones.
		long mainId = IdGenerator.getId(), xId = IdGenerator.getId();
		Model saved = open("Saved", mainId, xId);
		ActiveObjectClass main = saved.getActiveObjectClasses().iterator().next();
		// Stores TEXT with one marker: the Initial Value of x spans (y), starting at the index of
		// the opening bracket with length 3.
		main.getJavaResource(Model.MODE_BUILD).setDocumentContents(TEXT,
				List.of(new SourceMarker(main.getVariables().iterator().next(), "Initial Value", new Position(TEXT.indexOf('('), 3))));
		saved.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(saved);
		// Cleared because saved is already disposed and removed, so closeModels must not do that a
		// second time.
		models.clear();

		// the next session: the same elements, their build file still on disk
		Model restored = open("Restored", mainId, xId);
		IFile file = restored.getSourceManagerForBuild().findSourceFileByClassName("Main");
		// Only the file contents are written here, so the marker for x found below can only come
		// from restoreMarkers.
		file.create(new ByteArrayInputStream(TEXT.getBytes(StandardCharsets.UTF_8)), true, null);
		GlobalMarkerStorage.restoreMarkers();
		ActiveObjectClass restoredMain = restored.getActiveObjectClasses().iterator().next();
		PlainVariable x = (PlainVariable) restoredMain.getVariables().iterator().next();
		assertNotNull(restoredMain.getJavaResource(Model.MODE_BUILD).getMarkers().find(x, "Initial Value"));

		// Covers the single character y: CHAR_START is its index and CHAR_END is one past it.
		IMarker problem = file.createMarker(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER);
		problem.setAttributes(new String[] { IMarker.SEVERITY, IMarker.CHAR_START, IMarker.CHAR_END, IMarker.MESSAGE },
				new Object[] { IMarker.SEVERITY_ERROR, TEXT.indexOf('y'), TEXT.indexOf('y') + 1, "y cannot be resolved to a variable" });
		// Expected to return false here; the next assertion checks that exactly one error, with
		// the compiler's message, landed on the Initial Value of x.
		assertFalse(IndicatorManager.updateJavaIndicators(restored));
		assertEquals(List.of("y cannot be resolved to a variable"), x.getIndicators(false).stream()
				.filter(i -> i.getType() == IndicatorTypeEnum.ERROR && "Initial Value".equals(i.getPropertyName()))
				.map(Indicator::getMessage).toList());
	}
}
