/*
 * Checks that createSliderLabels places three text labels around a horizontal slider, showing the
 * slider's minimum, maximum and current value, and that a single undo removes all of them. The
 * model and its Main agent class are built fresh before the test and are not added to the
 * workspace.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelUtilitiesExperimentUITest {

	private ActiveObjectClass main;

	@BeforeEach
	void createModel() {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName("M");
		model.setJavaPackageName("m");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
	}

	@Test
	void sliderLabelsShowMinMaxAndValueUnderAHorizontalSliderInOneUndoableStep() {
		Slider slider = ModelElementFactory.createElement(Slider.class, main);
		slider.setName("slider");
		slider.setX(100);
		slider.setY(50);
		slider.setWidth(200);
		slider.setHeight(30);
		main.addModelElement(slider);
		// The slider spans x 100 to 300 and y 50 to 80.
		ModelUtilities.createSliderLabels(slider);

		List<Text> labels = main.getAnimationLayerElements().stream().filter(e -> e instanceof Text).map(e -> (Text) e).toList();
		assertEquals(List.of("slider.getMin()", "slider.getMax()", "slider.getValue()"), labels.stream().map(Text::getTextCode).toList());
		// The minimum sits at the left edge, the maximum at the right edge, and the value at the
		// centre, 100 + 200/2.
		assertEquals(List.of(100.0, 300.0, 200.0), labels.stream().map(Text::getX).toList());
		// y 80 is the slider's bottom edge, 50 + 30.
		assertEquals(80.0, labels.get(2).getY());
		assertEquals(AlignmentEnum.RIGHT, labels.get(1).getAlignment());
		// One undo on the workspace command stack must remove all three labels, so they have to be
		// created in one command.
		AnylogicWorkspace.getCommandStack().undo();
		assertTrue(main.getAnimationLayerElements().stream().noneMatch(e -> e instanceof Text));
	}
}
