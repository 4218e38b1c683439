/*
 * Checks that a JavaResource maps a marked span of generated text back to the model property it
 * came from, and turns edits of that span into property changes. The setup builds model Markup
 * with class Main holding variable x, whose initial value is 1 + 2, and initializes it with a
 * do-nothing GeneratingSourceManager factory. The test then sets the development document text
 * with one source marker and edits the master document.
 */
package com.xj.anylogic.codegen.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Position;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.example.GeneratingSourceManager;
import com.xj.anylogic.objectmodel.commands.SimplePropertyChangeOperation;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;

class JavaResourceTest {

	private Model model;
	private ActiveObjectClass main;
	private PlainVariable x;

	@BeforeEach
	void openModel() throws Exception {
		model = ModelElementFactory.createElement(Model.class);
		model.setName("Markup");
		model.setJavaPackageName("markup");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		x = ModelElementFactory.createElement(PlainVariable.class, main);
		x.setName("x");
		x.setInitialValue("1 + 2");
		main.addModelElement(x);
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		model.initialize(new GeneratingSourceManager.Factory(m -> {}), true);
	}

	@AfterEach
	void closeModel() {
		model.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
	}

	@Test
	void codeSpanOfAPropertyIsReadBackAndItsEditedTextGoesBackIntoTheModel() throws Exception {
		JavaResource resource = main.getJavaResource(Model.MODE_DEVELOPMENT);
		String text = "package markup;\n\npublic class Main {\n\tdouble x = (1 + 2);\n}\n";
		int at = text.indexOf('(');
		// The marker spans (1 + 2), which is 7 characters from the opening bracket, brackets
		// included.
		resource.setDocumentContents(text, List.of(new SourceMarker(x, "Initial Value", new Position(at, 7))));
		assertEquals(new Position(at, 7), resource.getPosition(x, "Initial Value"));
		// The value read back omits the brackets that the 7-character span includes.
		assertEquals("1 + 2", resource.getPropertyValue(x, "Initial Value"));

		// Replaces the 5 characters after the opening bracket, exactly 1 + 2, with x0 * 10 and
		// leaves the brackets in place.
		resource.getMasterDocument().replace(at + 1, 5, "x0 * 10");
		List<SimplePropertyChangeOperation> changes = new ArrayList<>();
		// Only collects operations; x itself changes only when the operation is executed below.
		resource.getModelChanges(changes);
		assertEquals(1, changes.size());
		assertSame(x, changes.get(0).getElement());
		assertEquals("Initial Value", changes.get(0).getPropertyName());
		changes.get(0).execute();
		assertEquals("x0 * 10", x.getInitialValue());
	}
}
