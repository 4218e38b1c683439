/*
 * Checks the property-sheet adapters of model elements against the element classes they describe.
 * factoryElements builds one element of each registered kind inside a fresh model's Main class,
 * and every test starts from that list, so each test works on its own model. The tests read
 * descriptors and values through IPropertySource, write values back, and compare the results with
 * the element's getters, its @Property fields and the change events it fires.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ElementTypeRegistry;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.agents.FakeAgent;
import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.util.PropertyNameFormatter;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;

public class AbstractModelElementPropertySourceTest {

	/**
	 * Every kind of ElementTypeRegistry the factory creates, created in Main; not the agent stand-ins the factory
	 * refuses, nor the deprecated FlowAuxVariable, which has no property sheet.
	 */
	@SuppressWarnings("unchecked")
	static List<AbstractModelElement> factoryElements() throws Exception {
		// Elements are created inside a real model and agent class, so factories and property
		// sources that consult the parent have one.
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName("M");
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		// typeNames is private and static, which is why it is read reflectively with get(null).
		// Its key set is the list of element kinds the registry knows. Copying the keys into a new
		// list lets the extra connection kind be appended without touching the registry's map.
		Field typeNames = ElementTypeRegistry.class.getDeclaredField("typeNames");
		typeNames.setAccessible(true);
		List<Class<? extends AbstractModelElement>> kinds = new ArrayList<>(((Map<Class<? extends AbstractModelElement>, String>) typeNames.get(null)).keySet());
		kinds.add(FlowStockDependenceConnection.class);
		List<AbstractModelElement> elements = new ArrayList<>();
		for (Class<? extends AbstractModelElement> kind : kinds) {
			// isAssignableFrom skips every subclass of FakeAgent as well as the class itself.
			if (FakeAgent.class.isAssignableFrom(kind) || kind == FlowAuxVariable.class)
				continue;
			AbstractModelElement element = ModelElementFactory.createElement(kind, main);
			// An element that Main refuses as a child is still returned, created with Main as its
			// context, so the tests also cover elements that sit outside the tree.
			if (main.acceptAsChild(element))
				main.addModelElement(element);
			elements.add(element);
		}
		return elements;
	}

	@Test
	public void everyFactoryElementHasAPropertySheetThatReadsBack() throws Exception {
		// The real stream is saved first, so the finally block can put it back even when an
		// assertion throws partway through the loop.
		PrintStream err = System.err;
		for (AbstractModelElement element : factoryElements()) {
			IPropertySource source = (IPropertySource) element.getAdapter(IPropertySource.class);
			assertNotNull(source, element.getClass().getSimpleName());
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			// Anything a getter prints to standard error while the sheet is read lands in log.
			// Autoflush keeps that output from sitting in a buffer when the check runs.
			System.setErr(new PrintStream(log, true));
			try {
				for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
					String id = (String) descriptor.getId();
					// A null formatted name would mean the formatter does not know the id, so the
					// failure message names the id.
					assertNotNull(PropertyNameFormatter.getFormattedName(id), id);
					assertEquals(PropertyNameFormatter.format(id), descriptor.getDisplayName());
					assertNotNull(descriptor.getCategory(), id);
					// The returned value is not checked; the call only has to run without writing
					// to standard error, which the assertion after the loop checks.
					source.getPropertyValue(id);
				}
			} finally {
				System.setErr(err);
			}
			// An empty log for each element is the pass condition, and the element's class name
			// identifies which element printed.
			assertEquals("", log.toString(), element.getClass().getSimpleName());
		}
	}

	/** The source finds a property by its id alone, and the sheet refreshes on the change event of that id. */
	@Test
	public void eachPropertyIdNamesOneFieldAndItsChangeFiresUnderThatId() throws Exception {
		for (AbstractModelElement element : factoryElements()) {
			Map<String, Field> fields = new HashMap<>();
			// The walk stops at Object, so annotated fields inherited from any superclass are
			// counted too.
			for (Class<?> c = element.getClass(); c != Object.class; c = c.getSuperclass())
				for (Field field : c.getDeclaredFields()) {
					Property property = field.getAnnotation(Property.class);
					// Map.put returns the field already stored under the same id. A second field
					// with an equal id therefore makes other non-null and fails with both fields
					// in the message. Unannotated fields skip the put.
					Field other = property == null ? null : fields.put(property.value(), field);
					assertNull(other, () -> property.value() + ": " + field + " and " + other);
				}
			IPropertySource source = (IPropertySource) element.getAdapter(IPropertySource.class);
			for (Map.Entry<String, Field> entry : fields.entrySet()) {
				Class<?> type = entry.getValue().getType();
				// Only non-custom boolean and enum properties are changed, because for those types
				// a different value can be derived without knowing what the field means.
				if (entry.getValue().getAnnotation(Property.class).custom() || type != boolean.class && !type.isEnum())
					continue;
				Object value = source.getPropertyValue(entry.getKey());
				// A boolean is negated. An enum takes its first constant that differs from the
				// current one; for example, a current value B among A, B, C yields A. A null
				// current value yields the first constant.
				Object changed = type == boolean.class ? (Object) !(Boolean) value
						: Arrays.stream(type.getEnumConstants()).filter(c -> c != value).findFirst().get();
				List<String> events = new ArrayList<>();
				PropertyChangeListener listener = event -> events.add(event.getPropertyName());
				// The listener is attached only around the single set, so events from other steps
				// are not counted.
				element.addPropertyChangeListener(listener);
				source.setPropertyValue(entry.getKey(), changed);
				element.removePropertyChangeListener(listener);
				// The event is required only when the new value actually reads back; a setter that
				// refuses the value is not held to firing.
				if (changed.equals(source.getPropertyValue(entry.getKey())))
					assertTrue(events.contains(entry.getKey()), entry.getValue() + " fired " + events);
			}
		}
	}

	@Test
	public void propertySetOnlyAwayFromItsDefaultAndResetRestoresIt() throws Exception {
		// The cast to ParameterPropertySource relies on the adapter type returned for the first
		// Parameter in the factory list.
		Parameter parameter = (Parameter) factoryElements().stream().filter(e -> e instanceof Parameter).findFirst().get();
		ParameterPropertySource source = (ParameterPropertySource) parameter.getAdapter(IPropertySource.class);
		// Show label starts at its default and so counts as not set, while Type is reported as set
		// even though it was never touched.
		assertFalse(source.isPropertySet("Show label"));
		assertTrue(source.isPropertySet("Type"));
		source.setPropertyValue("Show label", false);
		assertTrue(source.isPropertySet("Show label"));
		// A property changed away from its default stays in the descriptor list.
		assertTrue(List.of(source.getPropertyDescriptors()).stream().anyMatch(d -> d.getId().equals("Show label")));
		source.resetPropertyValue("Show label");
		// Resetting restores true, the default, and the property reads as unset again.
		assertEquals(true, source.getPropertyValue("Show label"));
		assertFalse(source.isPropertySet("Show label"));
	}

	@Test
	public void voidTypeAndBoldFlagEditsAreStored() throws Exception {
		List<AbstractModelElement> elements = factoryElements();
		Parameter parameter = (Parameter) elements.stream().filter(e -> e instanceof Parameter).findFirst().get();
		((IPropertySource) parameter.getAdapter(IPropertySource.class)).setPropertyValue("Type", "void");
		assertEquals("void", parameter.getType());
		// Comparing the class exactly, rather than with instanceof, picks a plain Text and not a
		// subclass.
		Text text = (Text) elements.stream().filter(e -> e.getClass() == Text.class).findFirst().get();
		IPropertySource source = (IPropertySource) text.getAdapter(IPropertySource.class);
		source.setPropertyValue("Bold Font Style", true);
		assertEquals(true, source.getPropertyValue("Bold Font Style"));
	}
}
