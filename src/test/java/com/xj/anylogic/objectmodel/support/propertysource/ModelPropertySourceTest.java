/*
 * Reads and writes a fresh model's settings through its property-sheet adapter, in both
 * directions.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;

class ModelPropertySourceTest {

	@Test
	void modelPropertyIsFoundByItsPropertyName() {
		Model model = ModelElementFactory.createElement(Model.class);
		IPropertySource source = (IPropertySource) model.getAdapter(IPropertySource.class);
		IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();

		// The time unit is the first descriptor, and its id is the display text itself, which the
		// getter and setter accept as the key.
		assertEquals("Model Time Unit", descriptors[0].getId());
		assertEquals(ModelTimeUnitEnum.Minute, source.getPropertyValue(descriptors[0].getId()));
		source.setPropertyValue("Model Time Unit", ModelTimeUnitEnum.Hour);
		// Setting through the source writes to the model. A later direct setter call is then seen
		// through the same source, so the source reads the model on each call.
		assertEquals(ModelTimeUnitEnum.Hour, model.getModelTimeUnit());
		model.setJavaPackageName("test.properties");
		assertEquals("test.properties", source.getPropertyValue("Java Package Name"));
	}
}
