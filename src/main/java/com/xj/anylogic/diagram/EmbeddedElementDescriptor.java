/*
 * Describes an embedded element kind: its editor label and icon, how its objects and connectable
 * references are created, and which text transformer and parameter mapping apply.
 * createEmbeddedObject may throw ConversionException.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;

public interface EmbeddedElementDescriptor {
	
	String getEditorLabel();
	  
	String getIconName();
	
	EmbeddedObject createEmbeddedObject(ObjectLibraryRegistry context, EmbeddedObject original) throws ConversionException;
	
	EmbeddedConnectableReference createConnectableReference(EmbeddedObject object, EmbeddedConnectableReference source);
	
	TextTransformer getTextTransformer();
	
	BlockConfig getParameterMapping();

}
