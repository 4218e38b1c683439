/*
 * Maps embedded objects from one block library onto active object classes of the workspace library
 * whose Java package equals packageName. Block configurations are registered by identifier, and an
 * unregistered class name gets a pass-through mapping. Converting an object clones it, looks up
 * the target class, filters its parameters against that class's non-ignored parameters, and
 * records unmatched ones in the description along with a warning. Port references are renamed
 * through the same mapping. A default parameter mapping is created once, when first requested.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryBase implements EmbeddedElementDescriptor {

	private final String name;
	private final String packageName;
	private final List<String> names = new ArrayList<String>();
	
	/**
	 * Keyed by BlockConfig identifier; registering a second config with the same identifier
	 * replaces the first.
	 */
	Map<String, BlockConfig> entries;
	
	private BlockConfig defaultResolver;
	/**
	 * Marks that createDefaultResolver has run, so a null default is also cached rather than
	 * rebuilt on every call.
	 */
	private boolean resolved = false;

	protected LibraryBase(String label, String packageName) {
		this.name = label;
		this.packageName = packageName;
		entries = new HashMap<String, BlockConfig>();
	}

	@Override
	public String getEditorLabel() {
		return name;
	}

	@Override
	public String getIconName() {
		return packageName;
	}

	public void registerEntry(BlockConfig entry) {
		entries.put(entry.getIdentifier(), entry);
	}
	
	@Override
	public EmbeddedObject createEmbeddedObject(ObjectLibraryRegistry r, EmbeddedObject object) throws ConversionException {		
		// find the mapping
		BlockConfig mapping = findResolver(object);
		
		// create new embedded object
		EmbeddedObject result = (EmbeddedObject) object.clone();
		
		// get the aoc
		ActiveObjectClass aoc = findActiveObjectClass(getIconName(), mapping.getDescription()); 
		
		// filter parameters
		Set<String> variableNames = new HashSet<String>();
		// Only parameters that ModelUtilities does not mark as ignored are offered to the filter.
		// If no class was found, the set stays empty.
		if (aoc != null) {
			for (Parameter p : aoc.getParameters()) {
				if (ModelUtilities.isIgnored(p)) continue;
				variableNames.add(p.getName());
			}
		}
		// Parameters are filtered and set on the clone even when no class was found, although the
		// clone is then discarded.
		List<ParamNameValue> namesAndValues = object.getParameterNamesAndValues();
		namesAndValues = mapping.filterParameters(namesAndValues, variableNames);
		result.setParametersNamesAndValues(namesAndValues);
		
		// add unmatched parameters as comment
		if (aoc != null && mapping.getUnmatchedParams() != null && mapping.getUnmatchedParams().size() != 0) {
			StringBuilder b = new StringBuilder(UiMessages.unmatchedParametersComment);
			for (ParamNameValue p : mapping.getUnmatchedParams()) {
				b.append("\n");
				b.append(p.getName());
				b.append(" : ");
				b.append(p.getValue());
			}
			String origin = result.getDescription();
			result.setDescription(origin.length() != 0 ? origin + "\n\n" + b.toString() : b.toString());
			r.addMessage(new ModelMessage(MessageLevel.WARNING, result, String.format(UiMessages.unmatchedParametersWarning, result.getName())));
		}
		
		// A missing target class yields null rather than an exception; an exception comes only
		// when the library itself is missing.
		if (aoc == null) return null;
		result.setAocReference(new ClassReference<ActiveObjectClass>( aoc));
		
		result.setGenericParametersSubstitute(mapping.translateLabel(object.getGenericParametersSubstitute()));
		return result;
	}
	
	/**
	 * Returns a resolver for a given embedded object.
	 * @param object
	 * @return
	 */
	public BlockConfig findResolver(EmbeddedObject object) {
		// Lookup is by the source class name; any name without a registered config gets a new
		// PassThroughParamMapping on each call.
		BlockConfig mapping = entries.get(object.getAocReference().getClassName()); 
		if (mapping == null) {
			mapping = new PassThroughParamMapping(this, object.getAocReference().getClassName());
		}
		return mapping;
	}

	@Override
	public EmbeddedConnectableReference createConnectableReference(EmbeddedObject o, EmbeddedConnectableReference ref) {
		// The mapping may return null, in which case the original port name is kept. The first
		// port of o's class with that name wins, and null means no port matched.
		String name = findResolver(ref.getEmbeddedObject()).mapName(ref.getName());
		if (name == null) {
			name = ref.getName();
		}
		ActiveObjectClass aoc;
		aoc = (ActiveObjectClass) o.getAocReference().getClassElement();
		for (Port p : aoc.getPorts()) {
			if (!p.getName().equals(name)) continue;
			return new EmbeddedConnectableReference(o, p);
		}
		return null;
	}

	/**
	 * Looks for a library by Java package name and then a class by simple name. A missing library
	 * raises ConversionException carrying the package name; a missing class returns null.
	 */
	public ActiveObjectClass findActiveObjectClass(String name, String className) throws ConversionException {
		Library result = null;
		for (Library l : AnylogicWorkspace.getWorkspace().getLibraries()) {
			if (!l.getJavaPackageName().equals(name)) continue;
			result = l;
			break;
		}
		if (result == null) {
			throw new ConversionException(name);
		}
		for (AOCEntry entry : result.getActiveObjectClasses()) {
			if (!entry.getActiveObjectClass().getName().equals(className)) continue;
			return entry.getActiveObjectClass();
		}
		return null;
	}

	@Override
	public TextTransformer getTextTransformer() {
		return TextTransformer.IDENTITY;
	}
	
	@Override
	public final BlockConfig getParameterMapping() {
		// The flag is set before the factory runs, so createDefaultResolver is called at most once
		// per instance.
		if (!resolved) {
			resolved = true;
			defaultResolver = createDefaultResolver();
		}
		return defaultResolver;
	}
	
	/**
	 * Subclasses override this to provide a default mapping; the base returns none.
	 */
	protected BlockConfig createDefaultResolver() {
		return null;
	}
}
