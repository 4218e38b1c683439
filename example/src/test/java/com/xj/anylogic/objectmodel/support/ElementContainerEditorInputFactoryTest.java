/*
 * Round-trips editor inputs through an XML memento the way the workbench saves and restores
 * editors, then asks the element factory named by each input's factory id to rebuild it. A class
 * editor input must come back as an ElementContainerEditorInput on the very same
 * ActiveObjectClass. A file editor input on that input's file must come back equal to the one
 * saved.
 */
package com.xj.anylogic.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.example.ExampleSourceManager;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;

class ElementContainerEditorInputFactoryTest {

	/** Saves the input as the workbench does on shutdown and restores it through the factory its id names. */
	private static IAdaptable restore(IPersistableElement input) throws Exception {
		XMLMemento memento = XMLMemento.createWriteRoot("editor");
		input.saveState(memento);
		StringWriter saved = new StringWriter();
		// Writing to a string and reading it back leaves only what saveState put into the XML, so
		// the factory cannot reuse the input object.
		memento.save(saved);
		IMemento read = XMLMemento.createReadRoot(new StringReader(saved.toString()));
		return PlatformUI.getWorkbench().getElementFactory(input.getFactoryId()).createElement(read);
	}

	@Test
	void editorInputsComeBackThroughTheFactoriesOfPluginXml() throws Exception {
		Model model = ExampleModelFactory.createBasicModel("Restored", "restored");
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		model.initialize(new ExampleSourceManager.Factory(), true);
		ActiveObjectClass main = model.getActiveObjectClasses().iterator().next();

		ElementContainerEditorInput input = new ElementContainerEditorInput(main);
		IAdaptable restored = restore(input);
		assertInstanceOf(ElementContainerEditorInput.class, restored);
		// assertSame: the restored input must refer to the class object of the open model, not to
		// a copy.
		assertSame(main, ((ElementContainerEditorInput) restored).getContainerElement());

		FileEditorInput fileInput = new FileEditorInput(input.getFile());
		assertEquals(fileInput, restore(fileInput));
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
		model.dispose();
	}
}
