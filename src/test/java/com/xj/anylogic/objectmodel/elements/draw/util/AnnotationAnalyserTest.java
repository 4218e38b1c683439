/*
 * Builds a model holding one agent class with a parameter, then asks AnnotationAnalyser for the
 * parameter's property entries in the general and advanced sections. It checks that Type, Default
 * Value and Array come in that order. It also checks that the show conditions of Unit and
 * OnChangeValue read the parameter's current values, so they flip once Use Units and Modificator
 * change.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

public class AnnotationAnalyserTest {

	/**
	 * Returns the first entry with the given property name; get() throws NoSuchElementException
	 * when the section has no such entry, which fails the test.
	 */
	private static PropertyEntry entry(List<PropertyEntry> entries, String name) {
		return entries.stream().filter(e -> name.equals(e.getPropertyName())).findFirst().get();
	}

	@Test
	public void sectionsAreOrderedByAdjacencyAndShowConditionsFollowTheElement() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(main);
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, main);
		main.addModelElement(parameter);
		// Values are set through the property source adapter, and the show conditions are asked
		// about a selection holding the same parameter, so they must pick up the changed values
		// from it.
		IPropertySource source = (IPropertySource) parameter.getAdapter(IPropertySource.class);
		StructuredSelection selection = new StructuredSelection(parameter);

		List<PropertyEntry> general = AnnotationAnalyser.INSTANCE.analyse(SectionName.GENERAL_SECTION.toString(), Parameter.class);
		List<String> names = general.stream().map(PropertyEntry::getPropertyName).collect(Collectors.toList());
		// Only the three names starting at Type are compared, so entries before or after them may
		// change freely.
		assertEquals(List.of("Type", "Default Value", "Array"), names.subList(names.indexOf("Type"), names.indexOf("Type") + 3));

		List<PropertyEntry> advanced = AnnotationAnalyser.INSTANCE.analyse(SectionName.ADVANCED_SECTION.toString(), Parameter.class);
		ShowConditions unit = entry(advanced, "Unit").getShowConditions();
		ShowConditions onChange = entry(advanced, "OnChangeValue").getShowConditions();
		assertFalse(unit.isEnabled(selection));
		assertTrue(onChange.isVisible(selection));
		source.setPropertyValue("Use Units", true);
		source.setPropertyValue("Modificator", ModificatorEnum.DYNAMIC);
		assertTrue(unit.isEnabled(selection));
		assertFalse(onChange.isVisible(selection));
	}
}
