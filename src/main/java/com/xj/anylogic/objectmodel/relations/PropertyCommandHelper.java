/*
 * Builds property change commands for the relation processors and skips any change that would
 * leave the value as it is.
 */
package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;

class PropertyCommandHelper {
    private PropertyCommandHelper() {}

    static void addPropertyChangeCommand(Collection<ICommand> commands, AbstractModelElement element, String propertyName, Object newValue) {
    	// Reads the current value through the element's IPropertySource adapter, so the element
    	// must supply one.
    	Object oldValue = ((IPropertySource)element.getAdapter(IPropertySource.class)).getPropertyValue(propertyName);
    	// This is a null-safe inequality test. Old null and new null adds nothing, old 5 and new 5
    	// adds nothing, and old null with new 5 adds a command.
    	if (oldValue != null ? !oldValue.equals(newValue) : newValue != null) {
    		commands.add(new PropertyChangeCommand(new StructuredSelection(element), propertyName, newValue));
    	}
	}
}
