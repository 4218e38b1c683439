/*
 * Converts the embedded objects of a container from old library blocks to new ones, then rebuilds
 * the connectors that touch them. The constructor registers the enterprise, pedestrian and rail
 * libraries. convertEmbeddedObjects picks a library for each object by the package name of its
 * class reference, collects old-to-new pairs, and passes that map to convertConnectors. Libraries
 * receive the registry itself as a parameter, and warnings collect in one list that lives as long
 * as the registry.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OLD -> NEW template conversion mapper
 */
public class ObjectLibraryRegistry implements MessageSink {
	/**
	 * The connector map is null when the converted element is not an ActiveObjectClass.
	 */
	public class ConversionResult {
		private Map<Connector, Connector> connectorMap;
		private Map<EmbeddedObject, EmbeddedObject> objectMap;

		ConversionResult(
				Map<EmbeddedObject, EmbeddedObject> objectMap,
				Map<Connector, Connector> connectorMap) {
			this.objectMap = objectMap;
			this.connectorMap = connectorMap;
		}
		
		public Map<EmbeddedObject, EmbeddedObject> getObjectMap() {
			return objectMap;
		}
		public Map<Connector, Connector> getConnectorMap() {
			return connectorMap;
		}
	}
		
	/**
	 * Keyed by each library's editor label but searched by package name, so a library is found
	 * only when those two strings are equal.
	 */
	private final Map<String, EmbeddedElementDescriptor> libraryMap = new HashMap<String, EmbeddedElementDescriptor>();
	
	/**
	 * Nothing here clears this list, so messages from successive conversions accumulate.
	 */
	private final List<ModelMessage> messages = new ArrayList<ModelMessage>();
	
	public ObjectLibraryRegistry() {
		registerLibrary(new EnterpriseLibrary());
		registerLibrary(new PedestrianLibrary());
		registerLibrary(new RailLibrary());
	}
	
	public ConversionResult convertEmbeddedObjects(List<EmbeddedObject> libs, AbstractContainerElement element) {
		Map<EmbeddedObject, EmbeddedObject> objectMap = new HashMap<EmbeddedObject, EmbeddedObject>();
		
		// Objects whose package has no registered library are skipped with neither a mapping nor a
		// warning.
		for(EmbeddedObject lib : libs) {
			final EmbeddedElementDescriptor library = libraryMap.get(lib.getAocReference().getPackageName());
			if (library == null) continue;
			
			EmbeddedObject newLib = null;
			try {
				newLib = library.createEmbeddedObject(this, lib);
			} catch (ConversionException e) {
				ErrorHandlingUtils.showErrorDialog(AnyLogicCorePlugin.getDefault(), String.format(UiErrors.CONVERSION_ERROR, e.getText()));
				return null;
			}
			
			if (newLib != null) {
				objectMap.put(lib, newLib);
			}
			else {
				// A null result from the library does not stop the call; the object is left out of
				// the map and a warning naming its class is recorded.
				addMessage(new ModelMessage(MessageLevel.WARNING, lib, String.format(LocaleLabels.CANNOT_CONVERT_OBJECT, lib.getAocReference().getClassName())));
			}
		}

		Map<Connector, Connector> conMap = convertConnectors(element, objectMap);
		ConversionResult result = new ConversionResult(objectMap, conMap);
		return result;
	}
	
	private Map<Connector, Connector> convertConnectors(AbstractContainerElement element, Map<EmbeddedObject, EmbeddedObject> objectMap) {
		Map<Connector, Connector> conMap = new HashMap<Connector, Connector>();
		
		if (!(element instanceof ActiveObjectClass))
			return null;
		
		List<Connector> connectors = ((ActiveObjectClass) element).getConnectors();
		for(Connector con : connectors) {
			EmbeddedObject srcObj = null, trgObj = null;
			EmbeddedConnectableReference srcConn = null, trgConn = null;
			
			if (con.getSource() instanceof EmbeddedConnectableReference) {
				srcConn = (EmbeddedConnectableReference)con.getSource();
				srcObj = srcConn.getEmbeddedObject();
			}
			
			if (con.getTarget() instanceof EmbeddedConnectableReference) {
				trgConn = (EmbeddedConnectableReference)con.getTarget();
				trgObj = trgConn.getEmbeddedObject();
			}
			
			// A connector is copied when at least one end sits on a converted object. With A
			// converted and B not, a connector from A to B gets a clone whose source points into
			// A's new object and whose target still refers to B's end. Connectors between
			// unconverted objects get no entry.
			if ((srcObj != null && objectMap.keySet().contains(srcObj))
					||	(trgObj != null && objectMap.keySet().contains(trgObj))) {
				Connector newCon = (Connector)con.clone();
				if (newCon == null)
					continue;
			
				if (srcObj != null && objectMap.keySet().contains(srcObj)) {
					// The new end is built by the library that owns the old object, from the new
					// object and the old connectable reference.
					EmbeddedElementDescriptor res = libraryMap.get(srcObj.getAocReference().getPackageName());
					EmbeddedConnectableReference newConn = res.createConnectableReference(objectMap.get(srcObj), srcConn);						
					newCon.setSource(newConn);
				} else
					newCon.setSource(con.getSource());
				if (trgObj != null && objectMap.keySet().contains(trgObj)) {
					EmbeddedElementDescriptor res = libraryMap.get(trgObj.getAocReference().getPackageName());
					EmbeddedConnectableReference newConn = res.createConnectableReference(objectMap.get(trgObj), trgConn);						
					newCon.setTarget(newConn);
				} else
					newCon.setTarget(con.getTarget());					
				conMap.put(con, newCon);
			} 
		}
		return conMap;
	}

	private void registerLibrary(EmbeddedElementDescriptor resolver) {
		libraryMap.put(resolver.getEditorLabel(), resolver);
	}

	/**
	 * Returns the live map, so changes by callers affect later lookups.
	 */
	public Map<String, EmbeddedElementDescriptor> getLibraries() {
		return libraryMap;
	}
	
	@Override
	public void addMessage(ModelMessage msg) {		
		messages.add(msg);
	
	}

	@Override
	public List<ModelMessage> getMessages() {
		return messages;
	}
}
