/*
 * Enforces per-library limits on how many embedded objects of library classes a model may contain.
 * As a property listener, it registers a library's restrictions by Java package when a library
 * with a file is added and drops them on removal. It also queues models affected by added or
 * removed embedded objects, models or active object classes. As a transaction listener, begin
 * clears the queue and end re-checks the queued models, recording a library-restriction error
 * indicator when a limit is exceeded. One lazily created shared instance is used.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IModelChangeTransactionListener;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.library.LibraryPolicy;
import com.xj.anylogic.objectmodel.elements.library.Restriction;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorReasonEnum;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;
import com.xj.anylogic.diagram.Edition;
import com.xj.anylogic.diagram.LocaleLabels;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryRestrictionManager implements IModelChangeTransactionListener, PropertyChangeListener {
	
	private static LibraryRestrictionManager instance = null;
	/**
	 * Filled during a transaction. The same model can be queued more than once, and end then
	 * checks it again.
	 */
	private List<Model> modelsToCheck = new ArrayList<Model>();
	
	public static final LibraryRestrictionManager getInstance() {
		if (instance == null) {
			instance = new LibraryRestrictionManager();
		}
		return instance;
	}
	
	private LibraryRestrictionManager() {

	}
	
	/**
	 * Maps a Java package name to its library's compiled restrictions. Registering a second
	 * library with the same package replaces the first library's entry.
	 */
	private final Map<String, List<CompiledRestriction>> restrictionsByPackage = new HashMap<String, List<CompiledRestriction>>();

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();
		Object source = evt.getSource();
	
		// For "Child added" the added child arrives as the new value. For "Child removed" the
		// removed child arrives as the old value.
		if (propName.equals("Child added")) {
			if (newValue instanceof Library) {
				if (((Library)newValue).getLibraryFile() != null) {
					registerLibrary((Library)newValue);
				}
			} else if (newValue instanceof EmbeddedObject) {
				// The event source is cast to AbstractModelElement, and the model it belongs to is
				// queued.
				Model model = ((AbstractModelElement)source).getModel();
				modelsToCheck.add(model);
			} else if (newValue instanceof Model){
				modelsToCheck.add((Model)newValue);
			} else if (newValue instanceof ActiveObjectClass && source instanceof Model) {
				modelsToCheck.add((Model)source);
			}
		} else if (propName.equals("Child removed")) {
			if (oldValue instanceof Library) {
				if (((Library)oldValue).getLibraryFile() != null) {
					unregisterLibrary((Library)oldValue);
				}
			} else if (oldValue instanceof EmbeddedObject) {
				Model model = ((AbstractModelElement)source).getModel();
				modelsToCheck.add(model);
			} else if (oldValue instanceof ActiveObjectClass && source instanceof Model) {
				modelsToCheck.add((Model)source);
			} 
		}
	}
	
	/**
	 * Keeps a remaining budget per restriction. The first match sets it to maxCount minus 1, and
	 * each later match decrements it. Below zero, the check throws. With maxCount 2 and three
	 * matching embedded objects the budget goes 1, 0, -1, so the third one throws.
	 */
	private void checkLibraryRestrictions(Model model) throws LimitationException {
		// Records embedded objects already counted here, so that the nested walk in
		// checkEmbeddedObjects does not count them again.
		Set<EmbeddedObject> embeddedObjectsFromLibraryRestrictions = new HashSet<EmbeddedObject>(); 
		Map<CompiledRestriction, Integer> restrictionsToCheck = new HashMap<CompiledRestriction, Integer>();
		for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
			for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
				ClassReference classRef = eo.getAocReference();
				// Restrictions are looked up by the embedded class's package. A package with no
				// registered library has no limits.
				List<CompiledRestriction> libCheckList = LibraryRestrictionManager.getInstance().getRestrictionList(classRef.getPackageName());
				if (libCheckList != null) {
					for (CompiledRestriction rest : libCheckList) {
						if (rest.matches(classRef.getClassName())) {
							Integer count = restrictionsToCheck.get(rest);
							if (count == null) {
								count = rest.getMaxCount() - 1;
							} else {
								count--;
							}
							embeddedObjectsFromLibraryRestrictions.add(eo);
							restrictionsToCheck.put(rest, count);
							if (count < 0) {
								System.err.println(rest.getRegex() + " Count: " + rest.getMaxCount());
								throw new LimitationException(String.format(LocaleLabels.libraryLimitationMessage, rest.getLibraryName()));
							}
						}
					}
				}
				// When the embedded class resolves to a class outside any Library, its own
				// embedded objects are walked too, so instances nested in user classes count
				// toward the limits.
				if (classRef.isResolved() && !(((ActiveObjectClass)classRef.getClassElement()).getParent() instanceof Library)) {
					checkEmbeddedObjects(model, (ActiveObjectClass)classRef.getClassElement(), restrictionsToCheck, embeddedObjectsFromLibraryRestrictions);
				}
			}
		}
	}
	
	/**
	 * Only decrements restrictions already present in the map, that is, restrictions matched at
	 * least once by the top-level pass. A restriction is counted when the package is equal and the
	 * regex matches the class name.
	 */
	private void checkEmbeddedObjects(Model model, ActiveObjectClass aoc, Map<CompiledRestriction, Integer> restrictionsToCheck, Set<EmbeddedObject> embeddedObjectsFromLibraryRestrictions) throws LimitationException {
		for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
			if (embeddedObjectsFromLibraryRestrictions.contains(eo)) {
				continue;
			}
			for (Map.Entry<CompiledRestriction, Integer> item : restrictionsToCheck.entrySet()) {
				CompiledRestriction element = item.getKey();
				ClassReference classRef = eo.getAocReference();
				if (classRef.getPackageName().equals(element.getPackageName()) && element.matches(classRef.getClassName())) {
					Integer count = item.getValue();
					count--;
					item.setValue(count);
					if (count < 0) {
						throw new LimitationException(String.format(LocaleLabels.libraryLimitationMessage, element.getLibraryName()));
					}
				}
				if (classRef.isResolved() && !(((ActiveObjectClass)classRef.getClassElement()).getParent() instanceof Library)) {
					checkEmbeddedObjects(model, (ActiveObjectClass)classRef.getClassElement(), restrictionsToCheck, embeddedObjectsFromLibraryRestrictions);
				}
			}
		}
	}

	/**
	 * Uses the first policy that either has no product edition or whose edition parses to the
	 * running edition. With no such policy, nothing is registered.
	 */
	private void registerLibrary(Library lib) {
		LibraryPolicy pol = null;
		List<LibraryPolicy> list = lib.getLibraryPolicies();
		if (list != null) {
			for (LibraryPolicy libp : list) {
				if (libp.getProductEdition() == null) {
					pol = libp;
					break;
				}
				if (Edition.parseEdition(libp.getProductEdition()) == Edition.getEdition()) {
					pol = libp;
					break;
				}
			}
		}
		if (pol == null) {
			return;
		}
		List<CompiledRestriction> restrictions = new ArrayList<CompiledRestriction>();
		for (Restriction res : pol.getRestrictions()){
			// Each restriction is tagged with the library's name and package, so a limit message
			// can name the library.
			CompiledRestriction compiledRestriction = new CompiledRestriction(lib.getName(), lib.getJavaPackageName(), res);
			restrictions.add(compiledRestriction);
		}
		// A policy with no restrictions leaves the map unchanged.
		if (!restrictions.isEmpty()) {
			restrictionsByPackage.put(lib.getJavaPackageName(), restrictions);
		}
	}
	
	private void unregisterLibrary(Library lib) {
		// Removal is by package, so the entry is removed whichever library registered it.
		restrictionsByPackage.remove(lib.getJavaPackageName());
	}

	public List<CompiledRestriction> getRestrictionList(String packageName) {
		return restrictionsByPackage.get(packageName);
	}

	@Override
	public void begin() {
		modelsToCheck.clear();
	}

	@Override
	public void end() {
		for (Model m : modelsToCheck) {
			// Old indicators are cleared first, so a model that is now within its limits loses its
			// previous error.
			IndicatorsUtils.removeIndicators(m, IndicatorReasonEnum.LIBRARY_RESTRICTION);
			try {
				checkLibraryRestrictions(m);
			} catch (LimitationException e) {
				e.printStackTrace();
				m.addIndicator(new Indicator(m, null, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.LIBRARY_RESTRICTION, e.getMessage()));
				// After the first model that exceeds a limit, the remaining queued models are not
				// checked in this pass.
				break;
			}
		}
		
	}
}
