/*
 * Checks validatePropertyValue, which takes an element, a property name and the typed text and
 * returns an Eclipse IStatus. The cases are a name that starts with a digit, an agent class name
 * that contains a dot, non-numeric text for a numeric property, and a blank mandatory field.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

public class UserInputValidatorTest {

	@Test
	public void refusesInvalidInputWithItsMessage() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(main);
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, main);
		main.addModelElement(parameter);
		Event event = ModelElementFactory.createElement(Event.class, main);
		main.addModelElement(event);

		assertTrue(UserInputValidator.validatePropertyValue(parameter, "Name", "rate").isOK());
		IStatus name = UserInputValidator.validatePropertyValue(parameter, "Name", "1rate");
		assertEquals(IStatus.ERROR, name.getSeverity());
		// The error message must quote the rejected name; the message is also passed as the
		// failure text so it shows if the check fails.
		assertTrue(name.getMessage().contains("1rate"), name.getMessage());
		IStatus className = UserInputValidator.validatePropertyValue(main, "Name", "my.Agent");
		// For an agent class, a dotted name gets its own message.
		assertEquals(String.format(UiMessages.nameContainsDot, "my.Agent"), className.getMessage());

		assertEquals(UiMessages.numberParsingError, UserInputValidator.validatePropertyValue(parameter, "x", "ten").getMessage());
		assertTrue(UserInputValidator.validatePropertyValue(parameter, "x", "10.5").isOK());
		// Whitespace alone counts as empty for the mandatory Timeout property.
		assertEquals(UiMessages.emptyMandatoryField, UserInputValidator.validatePropertyValue(event, "Timeout", " ").getMessage());
	}
}
