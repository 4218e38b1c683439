/*
 * Checks that element factories give each new element a name not yet used in its class, default
 * property values and distinct ids, and that element classes map to display type names. The shared
 * `main` class is the naming scope: an element counts as taken only once it has been added to
 * `main`.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import org.junit.jupiter.api.Test;

class ModelElementFactoryTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method, so each test starts with an empty
	 * `main`.
	 */
	private final ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);

	@Test
	void twoParametersInOneClassGetTwoFreeNames() {
		ElementFactory factory = new ModelElementFactory2();

		Parameter first = factory.create(Parameter.class, main);
		// Adding `first` to `main` is what takes the bare name; without this step `second` would
		// get the same unnumbered name.
		main.addModelElement(first);
		Parameter second = factory.create(Parameter.class, main);

		assertEquals(ElementNames.parameterName, first.getName());
		// The bare name is taken, so the second parameter gets the suffix "1".
		assertEquals(ElementNames.parameterName + "1", second.getName());
		assertEquals("double", second.getType());
		assertNotEquals(first.getId(), second.getId());
		assertEquals(UiStrings.PARAMETER, factory.elementTypeNameByClass(Parameter.class));
	}

	@Test
	void namesInsideTheGroundAreTakenAndContainerAwareFactoryAppliesThe3DDefaults() {
		// The wall is added to `main`, which places it under the default ground
		// (ActiveObjectClassTest asserts this); the next wall's name must still count it, so it
		// gets the suffix "1".
		main.addModelElement(ModelElementFactory.createElement(RectangleWall.class, main));

		assertEquals(ElementNames.wallName + "1", ModelElementFactory.createElement(RectangleWall.class, main).getName());
		// A text created through `ContainerAwareElementFactory` with `main` as its container is
		// expected to be in 2D draw mode.
		assertEquals(ShapeDrawModeEnum.SHAPE_DRAW_2D, new ContainerAwareElementFactory().create(Text.class, main).getDrawMode());
		assertEquals("Embedded Object", ElementTypeRegistry.elementTypeName(EmbeddedObject.class));
	}
}
