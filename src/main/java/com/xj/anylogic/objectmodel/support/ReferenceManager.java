/*
 * Keeps cross-references between elements of the workspace's models and libraries consistent by
 * reacting to property-change events. The single listener instance sorts each event by property
 * name and by the type of the added, removed or changed value, then hands it to static helpers.
 * Resolver helpers bind unresolved references by matching package name, class name and, for item
 * references, item name. Unbinder helpers clear references to removed elements, and either path
 * then re-runs the indicator checks that flag what is still unresolved. A static flag, shared by
 * every caller, can suspend all of this handling.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.CollectionReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionItemReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.EmbeddedObjectReference;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;
import com.xj.anylogic.objectmodel.elements.references.ItemReference;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.references.StatechartReference;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;
import com.xj.anylogic.objectmodel.support.indication.IndicatorReasonEnum;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Display;

/**
 * Has one instance, and its helpers are static and walk the whole workspace: every model, and
 * often every library too. A single handled event can therefore visit every active object class.
 */
public class ReferenceManager implements PropertyChangeListener {

	/**
	 * Declared volatile so that the double-checked locking in getPropertyChangeListener publishes
	 * a fully constructed instance to other threads.
	 */
	private static volatile ReferenceManager instance = null;
	/**
	 * While true, propertyChange returns at once and every event is ignored. The field is static,
	 * so one call to setDisableEventListening affects all event sources.
	 */
	private static boolean eventListeningDisabled = false;

	/**
	 * Uses double-checked locking. The outer check skips the lock once the instance exists, and
	 * the inner check stops two threads that both saw null from creating two instances.
	 */
	public static PropertyChangeListener getPropertyChangeListener() {
		// lazily created singleton
		if (instance == null) {
			synchronized (ReferenceManager.class) {
				if (instance == null) {
					instance = new ReferenceManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so getPropertyChangeListener is the only way to obtain an instance.
	 */
	private ReferenceManager() {
	}

	/**
	 * A package-name change on an embedded object is checked first and returns on its own. The
	 * Child added and Child removed branches are then tried, and after them the remaining property
	 * names. Names are compared as exact strings, so an event with any other name does nothing.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (eventListeningDisabled) {
			return; // no changes allowed
		}
		String eventName = evt.getPropertyName();
		Object source = evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		// The embedded object's type reference is rebuilt from scratch. Its presentation is
		// removed first and recreated only after the new binding is known, so it reflects the new
		// type.
		if ("Java Package Name".equals(eventName) && source instanceof EmbeddedObject) {
			EmbeddedObject eo = (EmbeddedObject) source;
			// The reference must be cleared first because resolveEOReference skips references that
			// are already resolved. Without this step the object would stay bound to its old type.
			eo.getAocReference().setClassElement(null); // remove old reference
			removePresentation(eo);
			boolean resolved = false;
			// The first model with a class of matching package and name wins. Libraries are tried
			// only when no model matched.
			for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
				resolved = resolveEOReference(model, eo);
				if (resolved) {
					break;
				}
			}
			if (!resolved) {
				for (Library library : AnylogicWorkspace.getWorkspace().getLibraries()) {
					if (resolveLibraryReference(library, eo)) {
						break;
					}
				}
			}
			// If neither models nor libraries matched, createPresentation adds nothing because the
			// reference is unresolved. The object is then left without a presentation.
			createPresentation(eo);
			IndicatorManager.validateReferences(eo);
			return;
		}

		// The new value is the added child and the source is its owner. The Dimension and
		// DimensionItem cases cast the source without checking it, so those events must come from
		// the owning Model or Dimension.
		if ("Child added".equals(eventName)) {
			if (newValue instanceof Model) {
				// update all references on the UI thread
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						ReferenceManager.updateAllWithoutJob();
					}
				});
				// just added model is not marked as modified
				((Model)newValue).setDirty(false);
			} else if (newValue instanceof Library) {
				// add library - update its element's references and references through required libraries
				updateLibraryReferences((Library)newValue);
				// Once the new library's elements are bound, every model is validated again.
				// Unresolved extends references of library classes are then looked up among all
				// library classes.
				validateAllReferences();
				resolveExtendsFromLibraries();
			} else if (newValue instanceof Dimension) {
				// False selects resolving instead of unbinding. For each model,
				// resolveDimensionReferences retries every unresolved dimension reference, not
				// only references to this new dimension.
				updateDimensionReferences((Dimension)newValue, (Model)source, false);
			} else if (newValue instanceof DimensionItem) {
				// False selects resolving, which retries every unresolved array reference in every
				// model against that model's dimensions.
				updateDimensionItemReferences((DimensionItem)newValue, (Dimension)source, false);
			} else if (newValue instanceof CollectionVariable) {
				// A query in the owner whose collection reference is unresolved is bound to the
				// new collection if the package, class and item names match. Its
				// collection-reference indicators are then removed.
				clearCollectionIndicators((AbstractContainerElement)source, (CollectionVariable)newValue);
			} else if (newValue instanceof EmbeddedObject && source instanceof ActiveObjectClass) {
				// Where the embedded type's class lives decides what is recorded. A library gives
				// the container's model a required-library reference, another model becomes a
				// required model, and the same model gets containment links.
				ActiveObjectClass container = (ActiveObjectClass)source;
				EmbeddedObject embObj = (EmbeddedObject)newValue;
				ClassReference<ActiveObjectClass> aocRef = embObj.getAocReference();
				// An unresolved type records nothing here; only the query binding at the end of
				// this branch runs.
				if (aocRef.isResolved()) {
					AbstractModelElement element = ((ActiveObjectClass)aocRef.getClassElement()).getParent();
					if (element instanceof Library) {
						Library embeddedObjectLibrary = (Library)element;
						container.getModel().addRequiredLibrary(new LibraryReference(embeddedObjectLibrary));
					} else if (element instanceof Model) {
						Model model = (Model)element;
						// The owning types are the container plus the set filled by findOwnersAOC.
						// The embedded class and each class in the set filled by findOwnedAOC get
						// a container link to each owning type. addContainerLinks skips owners
						// that already have a link.
						if (model.equals(container.getModel())) {
							// TreeSet keeps its elements in natural order. That order decides
							// which owning type's link is created first and so gets the leftmost x
							// position.
							Set<ActiveObjectClass> types = new TreeSet<>();
							ModelUtilities.findOwnersAOC(container, types);
							types.add(container);
							Set<ActiveObjectClass> ownedTypes = new TreeSet<>();
							ModelUtilities.findOwnedAOC(((ActiveObjectClass)aocRef.getClassElement()), ownedTypes);
							ActiveObjectClass embClass = (ActiveObjectClass)aocRef.getClassElement();
							addContainerLinks(embClass, types);
							for (ActiveObjectClass ownedType : ownedTypes) {
								addContainerLinks(ownedType, types);
							}
						} else {
							container.getModel().addRequiredModel(model);
						}
					}
				}
				// Runs whether or not the type was resolved. Queries in the container whose
				// embedded-object reference names this object become bound.
				clearQueryIndicators(container, embObj);
			} else if (newValue instanceof ActiveObjectClass) {
				// Unresolved embedded-object references anywhere in the workspace that name the
				// new class are bound to it. Its agent entry points are retried, and its
				// containment links are rebuilt along with those of the classes it owns.
				ActiveObjectClass aoc = (ActiveObjectClass)newValue;
				relinkEmbeddedReferences(aoc);
				resolveAgentEntryPoints(aoc);
				// fix containment links
				Set<ActiveObjectClass> types = new TreeSet<>();
				ModelUtilities.findOwnedAOC(aoc, types);
				types.add(aoc);
				for (ActiveObjectClass type : types) {
					updateContainerLinks(type);
				}
			}
		} else if ("Child removed".equals(eventName)) {
			// remove library - remove all references to its elements
			if (oldValue instanceof Library) {
				// Removing a library or a model clears every reference whose package element
				// equals it.
				clearReferencesTo((Library)oldValue);
			} else if (oldValue instanceof Model) {
				clearReferencesTo((Model)oldValue);
			} else if (oldValue instanceof Dimension || oldValue instanceof DimensionItem) {
				// True selects unbinding: references whose package and names match the removed
				// dimension or item are cleared, in every model.
				if (oldValue instanceof Dimension) {
					updateDimensionReferences((Dimension)oldValue, (Model)source, true);
				} else {
					updateDimensionItemReferences((DimensionItem)oldValue, (Dimension)source, true);
				}
			} else if (oldValue instanceof ActiveObjectClass) {
				// Every embedded object typed by the removed class loses its binding and is
				// validated. Connector references are validated once per class that had at least
				// one such object.
				ActiveObjectClass aoc = (ActiveObjectClass)oldValue;
				// remove references of embedded objects
				for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
					for (ActiveObjectClass a : m.getActiveObjectClasses()) {
						boolean validate = false;
						for (EmbeddedObject eo : a.getEmbeddedObjects()) {
							if (aoc.equals(eo.getAocReference().getClassElement())) {
								eo.getAocReference().setClassElement(null);
								IndicatorManager.validateReferences(eo);
								validate = true;
							}
						}
						if (validate) {
							IndicatorManager.validateConnectorReferences(a);
						}
					}
				}
				// obtain a list of types owned by removed type and all types that belong to the same parent
				Set<ActiveObjectClass> types = new HashSet<>();
				// Collects the types embedded in the removed class that live in the model the
				// class was removed from, together with the classes they own. Their owners have
				// changed, so their containment links are recomputed.
				for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
					ClassReference<ActiveObjectClass> embClassRef = eo.getAocReference();
					if (embClassRef.isResolved()) {
						ActiveObjectClass embClass = (ActiveObjectClass)embClassRef.getClassElement();
						// The contains check keeps a type already gathered, and everything it
						// owns, from being walked a second time.
						if ((embClass.getParent() instanceof Model) && embClass.getParent() == source) {
							if (!types.contains(embClass)) {
								types.add(embClass);
								ModelUtilities.findOwnedAOC(embClass, types);
							}
						}
					}
				}
				// fix containment links
				for (ActiveObjectClass type : types) {
					updateContainerLinks(type);
				}
			} else if (oldValue instanceof EmbeddedObject) {
				// Query references that point at the removed object are cleared and flagged
				// unresolved. The object's type and everything that type owns then get their
				// containment links recomputed, since this object was one of their ownership
				// paths.
				EmbeddedObject eo = (EmbeddedObject)oldValue;
				// clear references to the removed object in all Queries
				for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
					for (ActiveObjectClass aoc : m.getActiveObjectClasses()) {
						for (Query query : aoc.getQueries()) {
							EmbeddedObjectReference eoRef = query.getEmbeddedObjectReference();
							if(eoRef != null && eoRef.isResolved() && eoRef.getItem().equals(eo)) {
								eoRef.setItem(null);
								IndicatorManager.addUnresolvedReferenceIndicator(query, "Query EO Reference Prop", eoRef);
							}
						}
					}
				}
				ClassReference<ActiveObjectClass> aocRef = eo.getAocReference();
				if (aocRef.isResolved()) {
					ActiveObjectClass embClass = (ActiveObjectClass)aocRef.getClassElement();
					// obtain a list of types owned by removed type and all types that belong to the same parent
					Set<ActiveObjectClass> types = new HashSet<>();
					ModelUtilities.findOwnedAOC(embClass, types);
					types.add(embClass);
					// fix containment links
					for (ActiveObjectClass type : types) {
						updateContainerLinks(type);
					}
				}
			} else if (oldValue instanceof CollectionVariable) {
				// clear references to the removed collection in all Queries
				for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
					for (ActiveObjectClass aoc : m.getActiveObjectClasses()) {
						for (Query query : aoc.getQueries()) {
							CollectionReference collectionRef = query.getCollectionReference();
							// Same as the embedded-object case above: a resolved collection
							// reference to the removed variable is unbound and flagged, and the
							// query itself is kept.
							if(collectionRef != null && collectionRef.isResolved() && collectionRef.getItem().equals(((CollectionVariable)oldValue))) {
								collectionRef.setItem(null);
								IndicatorManager.addUnresolvedReferenceIndicator(query, "Query Collection Reference Prop", collectionRef);
							}
						}
					}
				}
			}
		} else if ("Java Package Name".equals(eventName) && source instanceof Model) {
			// After a model's package name changes, every model's references are re-resolved
			// against it and then every model is validated.
			updateModelReferences((Model)source);
			validateAllReferences();
		} else if ("Exclude From Build".equals(eventName) && source instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass)source;
			// The new value is unboxed, so it must be a non-null Boolean.
			boolean excludeFromBuild = ((Boolean)newValue).booleanValue();
			// Excluding the class only removes the unresolved-reference indicators from its
			// connectors and then stops. Including it again relinks embedded-object references to
			// it.
			if (excludeFromBuild) {
				for (Connector conn : aoc.getConnectors()) {
					IndicatorsUtils.removeIndicators(conn, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
				}
				return;
			}
			relinkEmbeddedReferences(aoc);
		} else if ("Extends Text".equals(eventName) && (newValue instanceof ClassReference)) {
			// Reacts only when the new value is a ClassReference, and assumes the source is an
			// ActiveObjectClass.
			IndicatorManager.validateAocExtendsReference((ActiveObjectClass)source);
		} else if ("Agent Reference".equals(eventName) && (source instanceof AgentLink)) {
			IndicatorManager.validateAgentLinkReference((AgentLink)source);
		}
	}

	/**
	 * Places new links in a row to the right of the rightmost existing link. It starts at x = -50
	 * and y = -100, and takes the x and y of any link lying further right. Example: with no links,
	 * the first new link goes at x 50 and the next at 150. With links at x 50 and 150, the next
	 * goes at 250, and its y search starts from the y of the link at 150.
	 */
	private static void addContainerLinks(ActiveObjectClass aoc, Set<ActiveObjectClass> owningTypes) {
		double offsetStep = 100;
		double offsetX = 50 - offsetStep;
		double offsetY = -100;
		for (ContainerLink cl : aoc.getContainerLinks()) {
			if (cl.getX() > offsetX) {
				offsetX = cl.getX();
				offsetY = cl.getY();
			}
		}
		// The step is added once before the loop so the first new link does not sit on top of the
		// rightmost existing one.
		offsetX += offsetStep;
		for (ActiveObjectClass type : owningTypes) {
			// Owners that already have a link are skipped, so calling this again creates no
			// duplicates.
			if (ModelUtilities.hasContainerLink(aoc, type)) {
				continue;
			}
			ContainerLink cl = ModelElementFactory.createElement(ContainerLink.class, aoc);
			// name starts with a lowercase letter
			String name = type.getName();
			// Lower-cases only the first character, so "TruckFleet" becomes "truckFleet". The
			// owner's name must be non-empty.
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			cl.setName(name);
			// set excludeFromBuild property if there's a name conflict
			if (!name.equals(aoc.getFreeElementName(name))) {
				cl.setExcludeFromBuild(true);
			}

			// set type
			cl.setAocReference(new ClassReference<>(type));

			// set coordinates
			cl.setX(offsetX);
			// The y position comes from findAvailableY, given the link's x and the reference y
			// found above.
			cl.setY(ModelUtilities.findAvailableY(aoc, offsetX, offsetY));
			offsetX += offsetStep;

			// Added to the class only after its name, type and coordinates are all set.
			aoc.addModelElement(cl);
		}
	}

	/**
	 * Works in two passes. The first binds unresolved embedded-object references anywhere in the
	 * workspace that name this class. The second records a required library in the model of each
	 * of this class's own embedded objects whose type belongs to a library.
	 */
	private void relinkEmbeddedReferences(ActiveObjectClass aoc) {
		// relink embedded objects to aoc
		for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
			for (ActiveObjectClass a : m.getActiveObjectClasses()) {
				boolean validate = false;
				for (EmbeddedObject eo : a.getEmbeddedObjects()) {
					// Only unresolved references are touched, so a reference already bound to some
					// other class is kept.
					if (!eo.getAocReference().isResolved() && eo.getAocReference().referencesTo(aoc)) {
						eo.getAocReference().setClassElement(aoc);
						IndicatorManager.validateReferences(eo);
						validate = true;
					}
				}
				if (validate) {
					IndicatorManager.validateConnectorReferences(a);
				}
			}
		}
		for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
			ClassReference<ActiveObjectClass> ref = eo.getAocReference();
			if (ref.isResolved()) {
				ActiveObjectClass obj = (ActiveObjectClass)ref.getClassElement();
				Library embeddedObjectLibrary = obj.getLibrary();
				// An object that is not attached to a model is skipped.
				if (embeddedObjectLibrary != null && eo.getModel() != null) {
					eo.getModel().addRequiredLibrary(new LibraryReference(embeddedObjectLibrary));
				}
			}
		}
	}

	/**
	 * Does nothing unless a presentation exists and the parent is an IContainer. Otherwise the
	 * presentation field is left unchanged.
	 */
	private static void removePresentation(final EmbeddedObject eo) {
		EmbeddedObjectPresentation p = eo.getPresentation();
		if (p != null && eo.getParent() instanceof IContainer) {
			IContainer parent = (IContainer)eo.getParent();
			if (parent != null) {
				parent.removeModelElement(p);
			}
			eo.setPresentation(null);
		}
	}

	/**
	 * Creates a presentation only for a resolved type under an IContainer parent. It is named
	 * after the object plus "_" and the presentation suffix, and given a fresh id and a label.
	 */
	private static void createPresentation(final EmbeddedObject eo) {
		if (eo.getAocReference().isResolved() && eo.getParent() instanceof IContainer) {
			IContainer parent = (IContainer)eo.getParent();
			if (parent != null) {
				EmbeddedObjectPresentation presentation = new EmbeddedObjectPresentation();
				presentation.setId(IdGenerator.getId());
				presentation.setLabel(new Label(presentation));
				String presName = eo.getName() + "_" + UiStrings.PRESENTATION_SUFFIX;
				presentation.setName(presName);
				eo.setPresentation(presentation);
				parent.addModelElement(presentation);
			}
		}
	}

	/**
	 * Only queries whose embedded-object reference is still unresolved are tried. A query is
	 * cleared of its reference indicators only when binding to this object succeeds.
	 */
	private static void clearQueryIndicators(ActiveObjectClass aoc, EmbeddedObject embeddedObject) {
		for (Query query : aoc.getQueries()) {
			EmbeddedObjectReference eoRef = query.getEmbeddedObjectReference();
			if(eoRef != null && !eoRef.isResolved()) {
				if(bindItemReference(eoRef, embeddedObject)) {
					query.removeAllIndicators(IndicatorsUtils.findIndicators(query, "Query EO Reference Prop"));
				}
			}
		}
	}

	/**
	 * The argument is stored as the disabled flag, so passing true suspends event handling and
	 * false resumes it.
	 */
	public static void setDisableEventListening(boolean eventListening) {
		ReferenceManager.eventListeningDisabled = eventListening;
	}

	/*
	 * clear all references which reference to given Model element
	 */
	private static void clearReferencesTo(AbstractModelElement element) {
		// Within each model the following are handled: resolved extends and embedded-object
		// references, the connectors that end at affected objects, required-library references and
		// required-model references. Each is compared against the removed element.
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				// The extends reference is cleared when its package element is the removed
				// element, and the extends check runs for every class either way.
				ClassReference<AbstractModelElement> extendsRef = aoc.getExtendsReference();
				if (extendsRef != null && extendsRef.isResolved()) {
					if (extendsRef.getPackageElement().equals(element)) {
						extendsRef.setClassElement(null);
					}
				}
				IndicatorManager.validateAocExtendsReference(aoc);
				for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
					ClassReference<ActiveObjectClass> eoRef = eo.getAocReference();
					if (eoRef.isResolved()) {
						if (eoRef.getPackageElement().equals(element)) {
							eoRef.setClassElement(null);
							// clear connector endpoints
							for (Connector conn : aoc.getConnectors()) {
								// Only one end is examined per connector: the source, or the
								// target when the source is external.
								IConnectable target = conn.getSource();
								if (ModelUtilities.isExternalFAV(target)) {
									// there's no endpoint for external element
									target = conn.getTarget();
								}
								if (target instanceof EmbeddedConnectableReference && ((EmbeddedConnectableReference)target).getEmbeddedObject().equals(eo)) {
									((EmbeddedConnectableReference)target).setItem((IConnectable)null);
								}
							}
							IndicatorManager.validateReferences(eo);
						}
					}
				}
			}
			// update required libraries
			for (LibraryReference eoRef : model.getRequiredLibraries()) {
				// The library reference stays in the list but becomes unbound, and an indicator
				// flags it on the model.
				if (eoRef.isResolved()) {
					if (eoRef.getLibrary().equals(element)) {
						eoRef.setLibrary(null);
						IndicatorManager.addUnresolvedReferenceIndicator(model, "Required Library Reference", eoRef);
					}
				}
			}
			// clear required models
			List<ModelReference> toRemove = new ArrayList<>();
			// Matching model references are collected first and removed afterwards, so the list is
			// not changed while it is being iterated.
			for (ModelReference modelRef : model.getRequiredModels()) {
				if (modelRef.isResolved()) {
					if (modelRef.getModel().equals(element)) {
						toRemove.add(modelRef);
					}
				}
			}
			for (ModelReference modelRef : toRemove) {
				model.removeRequiredModel(modelRef);
			}
		}
	}

	/**
	 * Re-resolves references in every model against the given model. After that, the given model's
	 * own container links are bound and then rebuilt.
	 */
	private static void updateModelReferences(Model model) {
		for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
			resolveSubDimensionReferences(model, m);
			resolveExtendsReferences(model, m);
			// resolve embedded objects
			for (ActiveObjectClass aoc : m.getActiveObjectClasses()) {
				resolveEmbeddedObjects(model, aoc);
				resolveDimensionReferences(model, aoc);
			}
			// Runs after the embedded objects are resolved, because a connector end can only bind
			// once its owner's type is resolved.
			resolveConnectors(m);
		}
		// Binds container links first so that updateContainerLinks, which drops unresolved links,
		// keeps those that can be bound.
		resolveContainerLinks(model);
		for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
			updateContainerLinks(aoc);
		}
	}

	private static void removeUnresolvedContainerLinks(Model model, ActiveObjectClass aoc) {
		Set<ContainerLink> linksToRemove = new HashSet<>();
		for (ContainerLink containerLink : aoc.getContainerLinks()) {
			ClassReference<ActiveObjectClass> ref = containerLink.getAocReference();
			if (ref != null && !ref.isResolved()) {
				for (ActiveObjectClass a : model.getActiveObjectClasses()) {
					ReferenceManager.bindClassReference(ref, a, false);
				}
			}
			if (ref == null || !ref.isResolved()) {
				linksToRemove.add(containerLink);
			}
		}
		for (ContainerLink link : linksToRemove) {
			aoc.removeModelElement(link);
		}
	}

	/**
	 * Binds each unresolved container link to a class of the same model with the link's package
	 * and class name. The loop does not stop at a match.
	 */
	private static void resolveContainerLinks(Model model) {
		for (ActiveObjectClass a : model.getActiveObjectClasses()) {
			for (ContainerLink containerLink : a.getContainerLinks()) {
				ClassReference<ActiveObjectClass> ref = containerLink.getAocReference();
				if (ref != null && !ref.isResolved()) {
					for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
						ReferenceManager.bindClassReference(ref, aoc, false);
					}
				}
			}
		}
	}

	/**
	 * Returns true when at least one reference became bound during this call. It covers dimension
	 * references of array dynamic variables, the coordinates of their custom expressions, and
	 * HyperArray parameters.
	 */
	private static boolean resolveDimensionReferences(Model model, ActiveObjectClass aoc) {
		boolean valid = false;
		for (Variable variable : aoc.getVariables()) {
			if (variable instanceof DynamicVariable) {
				if (((DynamicVariable)variable).isArray()) {
					loop: for (DimensionReference ref : ((DynamicVariable)variable).getDimensionReferences()) {
						// A null entry is reported on standard error and skipped.
						if (ref == null) {
							System.err.println("Dimension reference is null in variable: " + variable);
							continue loop;
						}
						if (!ref.isResolved()) {
							for (Dimension dim : model.getDimensions()) {
								if (bindClassReference(ref, dim, false)) {
									valid = true;
									continue loop;
								}
							}
						}
					}
					for (CustomExpression custom : ((DynamicVariable)variable).getCustomExpressions()) {
						loop: for (ISliceItemReference ref : custom.getCoordinates()) {
							if (ref == null) {
								System.err.println("Item reference is null in variable: " + variable);
								continue loop;
							}
							if (!ref.isResolved()) {
								for (Dimension dim : model.getDimensions()) {
									if (ref instanceof DimensionReference) {
										if (bindClassReference((DimensionReference)ref, dim, false)) {
											valid = true;
											continue loop;
										}
									} else if (ref instanceof DimensionItemReference) {
										// An item reference is tried against the resolved
										// super-dimension items of a subdimension, or otherwise
										// against the dimension's own items. The break leaves only
										// the item loop, so the remaining dimensions are still
										// visited.
										if (dim.isSubDimension()) {
											for (DimensionItemReference superRef : dim.getSuperDimensionItemReferences()) {
												if (superRef.isResolved()) {
													if (bindItemReference((DimensionItemReference)ref,
															superRef.getItem())) {
														valid = true;
														break;
													}
												}
											}
										} else {
											for (DimensionItem dimItem : dim.getItems()) {
												if (bindItemReference((DimensionItemReference)ref, dimItem)) {
													valid = true;
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		for (Parameter parameter : aoc.getParameters()) {
			// Parameters are considered only when their type string is exactly "HyperArray".
			if ("HyperArray".equals(parameter.getType())) {
				loop: for (DimensionReference ref : parameter.getDimensionReferences()) {
					if (ref == null) {
						System.err.println("Dimension reference is null in parameter: " + parameter);
						continue loop;
					}
					if (!ref.isResolved()) {
						for (Dimension dim : model.getDimensions()) {
							if (bindClassReference(ref, dim, false)) {
								valid = true;
								continue loop;
							}
						}
					}
				}
			}
		}
		// False when nothing new was bound, including the case where every reference was already
		// resolved.
		return valid;
	}

	/**
	 * With remove true, every model's flow, auxiliary and stock variables are checked. Dimension
	 * and item references that match the old model's package and the dimension's names are
	 * unbound. With remove false, the model's references are resolved instead. Any change triggers
	 * array-reference validation for that model.
	 */
	private void updateDimensionReferences(Dimension dimension, Model oldModel, boolean remove) {
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			boolean invalidate = false;
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				// Unbinding compares names only, so a reference from any model that uses the old
				// model's package and this dimension name is cleared.
				if (remove) {
					for (DynamicVariable var : new JointCollection<DynamicVariable>(aoc.getFlows(), aoc.getAuxVariables(), aoc.getStockVariables())) {
						for (DimensionReference ref : var.getDimensionReferences()) {
							invalidate |= ReferenceManager.unbindClassReference(ref, oldModel, dimension);
						}
						for (CustomExpression custom : var.getCustomExpressions()) {
							for (ISliceItemReference itemRef : custom.getCoordinates()) {
								if (itemRef instanceof DimensionReference) {
									invalidate |= ReferenceManager.unbindClassReference((DimensionReference)itemRef, oldModel, dimension);
								} else {
									if (!dimension.isSubDimension()) {
										for (DimensionItem item : dimension.getItems()) {
											invalidate |= unbindItemReference((DimensionItemReference)itemRef, oldModel, dimension, item);
										}
									}
								}
							}
						}
					}
				} else {
					invalidate |= resolveDimensionReferences(model, aoc);
				}
			}
			// The flag is reset for each model, so only models where something changed are
			// validated.
			if (invalidate) {
				IndicatorManager.validateArrayReferences(model);
			}
		}
	}

	/**
	 * Same scheme as updateDimensionReferences. The package to match comes from the dimension's
	 * model, and only item coordinates are examined.
	 */
	private void updateDimensionItemReferences(DimensionItem item, Dimension dimension, boolean remove) {
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			boolean invalidate = false;
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				if (remove) {
					for (DynamicVariable var : new JointCollection<DynamicVariable>(aoc.getFlows(), aoc.getAuxVariables(), aoc.getStockVariables())) {
						for (CustomExpression custom : var.getCustomExpressions()) {
							for (ISliceItemReference itemRef : custom.getCoordinates()) {
								if (itemRef instanceof DimensionItemReference) {
									invalidate |= unbindItemReference((DimensionItemReference)itemRef, dimension.getModel(), dimension, item);
								}
							}
						}
					}
				} else {
					invalidate |= resolveDimensionReferences(model, aoc);
				}
			}
			if (invalidate) {
				IndicatorManager.validateArrayReferences(model);
			}
		}
	}

	/**
	 * Does nothing for a class that is not in a model. Links are dropped when they are unresolved,
	 * point to a class outside the set filled by findOwnersAOC, or repeat an owner already linked;
	 * the first link per owner is kept. Missing owners then get new links. Example: with links L1
	 * to X, L2 to X and L3 to Y, and owners {X}, L2 and L3 are removed and nothing is added.
	 */
	public static void updateContainerLinks(ActiveObjectClass aoc) {
		if (aoc.getModel() == null) {
			return;
		}
		// get up to date container refs info
		Set<ActiveObjectClass> containers = new TreeSet<>();
		ModelUtilities.findOwnersAOC(aoc, containers);
		// A set, so a link added by several of the checks below is removed only once.
		Set<ContainerLink> linksToRemove = new HashSet<>();
		Set<ActiveObjectClass> presentContainerLinks = new HashSet<>();
		for (ContainerLink containerLink : aoc.getContainerLinks()) {
			ClassReference<ActiveObjectClass> ref = containerLink.getAocReference();
			if (ref == null || !ref.isResolved() || !containers.contains(ref.getClassElement())) {
				linksToRemove.add(containerLink);
			}
			if(ref != null && ref.isResolved()) {
				if(!containers.contains(ref.getClassElement())) {
					linksToRemove.add(containerLink);
				}
				// Records the owner the first time it is seen, which makes any later link to the
				// same owner a duplicate.
				if (!presentContainerLinks.contains(ref.getClassElement())) {
					// there's no such container link yet
					presentContainerLinks.add((ActiveObjectClass)ref.getClassElement());
				} else {
					// there's a duplicate - remove excessive
					linksToRemove.add(containerLink);
				}
			} else {
				linksToRemove.add(containerLink);
			}
		}
		// Removal happens after the loop so the link collection is not changed while it is being
		// iterated.
		for (ContainerLink link : linksToRemove) {
			aoc.removeModelElement(link);
		}

		// Adds links only for owners that still have none after the removal above.
		addContainerLinks(aoc, containers);
	}

	/**
	 * For each subdimension in m, binds an unresolved super-dimension reference to a dimension of
	 * the given model. Its unresolved super items are bound to items of that model's dimensions
	 * that are not subdimensions.
	 */
	private static void resolveSubDimensionReferences(Model model, Model m) {
		for (Dimension dim : m.getDimensions()) {
			if (dim.isSubDimension()) {
				DimensionReference superDimensionRef = dim.getSuperDimensionReference();
				if (!superDimensionRef.isResolved()) {
					for (Dimension superDimension : model.getDimensions()) {
						if (bindClassReference(superDimensionRef, superDimension, false)) {
							break;
						}
					}
				}
				// The break leaves only the item loop, so later dimensions are still visited.
				for (DimensionItemReference superDimensionItemRef : dim.getSuperDimensionItemReferences()) {
					if (!superDimensionItemRef.isResolved()) {
						for (Dimension superDimension : model.getDimensions()) {
							if (!superDimension.isSubDimension()) {
								for (DimensionItem superDimnesionItem : superDimension.getItems()) {
									if (bindItemReference(superDimensionItemRef, superDimnesionItem)) {
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each unresolved extends reference in m is tried first against the given model's active
	 * object classes and then against its Java classes.
	 */
	private static void resolveExtendsReferences(Model model, Model m) {
		// Ordered so that a class whose supertype is also in m is handled after that supertype.
		for (ActiveObjectClass aoc : sortByExtends(m.getActiveObjectClasses())) {
			ClassReference<AbstractModelElement> extendsRef = aoc.getExtendsReference();
			if (extendsRef == null || extendsRef.isResolved()) {
				continue;
			}
			boolean recordElementNames = false;
			for (ActiveObjectClass a : model.getActiveObjectClasses()) {
				if (ReferenceManager.bindClassReference(extendsRef, a, false)) {
					recordElementNames = true;
					break;
				}
			}
			// Only a binding to an active object class records the subtype's used names and checks
			// it for duplicate names.
			if (recordElementNames) {
				ReferenceManager.recordUsedNames(aoc, extendsRef);
				IndicatorManager.validateNameDuplication(aoc);
			}
			if (recordElementNames == false) {
				for (JavaClass jc : model.getJavaClasses()) {
					if (ReferenceManager.bindClassReference(extendsRef, jc, false)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Works in repeated passes. Each pass moves to the output every class that has no extends
	 * reference, or whose supertype is no longer among the remaining classes. Example: from [C
	 * extends B, B extends A, A], pass one moves A, pass two moves B and pass three moves C.
	 */
	private static Collection<ActiveObjectClass> sortByExtends(Collection<ActiveObjectClass> activeObjectClasses) {
		LinkedList<ActiveObjectClass> allAocs = new LinkedList<>(activeObjectClasses);
		LinkedList<ActiveObjectClass> sorted = new LinkedList<>();
		// Stops after 1000 passes at most, or as soon as nothing remains.
		for (int iterations = 1000; iterations != 0; --iterations) {
			for (Iterator<ActiveObjectClass> i = allAocs.iterator(); i.hasNext();) {
				ActiveObjectClass aoc = i.next();
				ClassReference<AbstractModelElement> extendsRef = aoc.getExtendsReference();
				if ((extendsRef == null) || isMissingFrom(extendsRef, allAocs)) {
					sorted.add(aoc);
					i.remove();
				}
			}
			if (allAocs.size() == 0) {
				break;
			}
		}
		// Classes still left, for example those extending each other in a loop, are appended in
		// their original order.
		sorted.addAll(allAocs);
		return sorted;
	}

	private static boolean isMissingFrom(ClassReference<AbstractModelElement> ref, List<ActiveObjectClass> activeObjectClasses) {
		// Both sides join package name and class name directly with no separator. Every class in
		// the list must belong to a model.
		String extendsFQN = ref.getPackageName() + ref.getClassName();
		for (ActiveObjectClass aoc : activeObjectClasses) {
			String tempFQN = aoc.getModel().getJavaPackageName() + aoc.getName();
			if (extendsFQN.equals(tempFQN)) {
				return false;
			}
		}
		return true;
	}

	private static void recordUsedNames(ActiveObjectClass aoc, ClassReference<AbstractModelElement> extendsRef) {
		// Do the following to keep the record that the subtype uses the supertype's names.
		IndicatorManager indicatorManager = AnylogicWorkspace.getWorkspace().getIndicatorManager();
		// Stores, under the subtype, the element names the indicator manager reports for it.
		indicatorManager.getUsedElementNames().put(aoc, indicatorManager.getElementNames(aoc));
	}

	private static void resolveEmbeddedObjects(Model model, ActiveObjectClass aoc) {
		for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
			resolveEOReference(model, eo);
		}
	}

	/**
	 * Binds an unresolved type reference to the first class in the model with a matching package
	 * and name. That model is then added as a required model of the object's model, if it has one.
	 * Returns false when the reference was already resolved or nothing matched.
	 */
	public static boolean resolveEOReference(Model model, EmbeddedObject eo) {
		boolean valid = false;
		ClassReference<ActiveObjectClass> aocRef = eo.getAocReference();
		if (!aocRef.isResolved()) {
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				if (ReferenceManager.bindClassReference(aocRef, aoc, false)) {
					if (eo.getModel() != null) {
						eo.getModel().addRequiredModel(model);
					}
					valid = true;
					break;
				}
			}
		}
		return valid;
	}

	/**
	 * Same as resolveEOReference but searches a library's classes. Package names are taken from
	 * the library, and a success adds a required-library reference.
	 */
	private static boolean resolveLibraryReference(Library library, EmbeddedObject eo) {
		boolean valid = false;
		ClassReference<ActiveObjectClass> aocRef = eo.getAocReference();
		if (!aocRef.isResolved()) {
			for (AOCEntry entry : library.getActiveObjectClasses()) {
				// True makes bindClassReference compare against the library's package name instead
				// of a model's.
				if (ReferenceManager.bindClassReference(aocRef, entry.getActiveObjectClass(), true)) {
					if (eo.getModel() != null) {
						eo.getModel().addRequiredLibrary(new LibraryReference(library));
					}
					valid = true;
					break;
				}
			}
		}
		return valid;
	}

	/**
	 * Retries the unresolved embedded connector ends of every class in the model.
	 */
	private static void resolveConnectors(Model model) {
		for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
			resolveConnectorEndpoints(aoc);
		}
	}

	/**
	 * Both ends are checked; only ends that are EmbeddedConnectableReference are handled.
	 */
	private static void resolveConnectorEndpoints(ActiveObjectClass aoc) {
		for (Connector conn : aoc.getConnectors()) {
			if (conn.getSource() instanceof EmbeddedConnectableReference) {
				resolveConnectableReference((EmbeddedConnectableReference)conn.getSource());
			}
			if (conn.getTarget() instanceof EmbeddedConnectableReference) {
				resolveConnectableReference((EmbeddedConnectableReference)conn.getTarget());
			}
		}
	}

	/**
	 * Skips ends that are already resolved and ends whose owning object's type is unresolved.
	 */
	private static void resolveConnectableReference(EmbeddedConnectableReference connectableRef) {
		if (connectableRef.isResolved()) {
			return;
		}
		EmbeddedObject owner = connectableRef.getEmbeddedObject();
		if (owner.getAocReference().isResolved()) {
			ActiveObjectClass aoc = (ActiveObjectClass)owner.getAocReference().getClassElement();
			// Looks the end up by name in the owner's type. It binds only when the element found
			// is connectable and referencesTo accepts it.
			AbstractModelElement pe = ModelUtilities.findElement(aoc, connectableRef.getName());
			if (pe instanceof IConnectable) {
				if (connectableRef.referencesTo(pe)) {
					connectableRef.setItem(pe);
				}
			}
		}
	}

	/**
	 * Binds unresolved references to the given library from every library and from every model.
	 * Connector ends are retried afterwards, since bound embedded objects make their endpoints
	 * findable.
	 */
	private static void updateLibraryReferences(Library library) {
		// update references from other Libraries
		for (Library l : AnylogicWorkspace.getWorkspace().getLibraries()) {
			// The given library is included in this loop, so references between its own classes
			// are also resolved.
			for (AOCEntry entry : l.getActiveObjectClasses()) {
				resolveReferencesInAOCForLib(entry.getActiveObjectClass(), library);
			}
			resolveRequiredLibraries(l, library);
		}
		// update references from Models
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			// Model-level required-library references are bound before the embedded objects.
			resolveLibraryRequirements(model, library);
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				resolveReferencesInAOCForLib(aoc, library);
				// Re-resolves the whole model's connectors after each class, so endpoints of
				// objects just bound in that class can be found.
				resolveConnectors(model);
			}
		}
	}

	/**
	 * Binds each unresolved embedded-object type in the class to the first matching class of the
	 * library. It records the library as required by the object's model, if it has one.
	 */
	public static void resolveReferencesInAOCForLib(ActiveObjectClass aoc, Library library) {
		for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
			ClassReference<ActiveObjectClass> aocRef = eo.getAocReference();
			if (!aocRef.isResolved()) {
				for (AOCEntry entry : library.getActiveObjectClasses()) {
					if (ReferenceManager.bindClassReference(aocRef, entry.getActiveObjectClass(), true)) {
						if (eo.getModel() != null) {
							eo.getModel().addRequiredLibrary(new LibraryReference(library));
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Unresolved required-library references of the model are bound when referencesTo accepts the
	 * library.
	 */
	private static void resolveLibraryRequirements(Model model, Library library) {
		for (LibraryReference ref : model.getRequiredLibraries()) {
			if (!ref.isResolved()) {
				if (ref.referencesTo(library)) {
					ref.setLibrary(library);
				}
			}
		}
	}

	/**
	 * Same as resolveLibraryRequirements but for references held by another library.
	 */
	private static void resolveRequiredLibraries(Library masterLibrary, Library updatedLibrary) {
		for (LibraryReference ref : masterLibrary.getRequiredLibraries()) {
			if (!ref.isResolved()) {
				if (ref.referencesTo(updatedLibrary)) {
					ref.setLibrary(updatedLibrary);
				}
			}
		}
	}

	/**
	 * Performs a full pass. Each model's references and entry points are resolved, then every
	 * unresolved query reference is retried against every embedded object and collection.
	 * Libraries come next, and finally every model is validated. Work grows with the number of
	 * objects times the number of classes.
	 */
	public static void updateAllWithoutJob() {
		Collection<Model> allModels = AnylogicWorkspace.getWorkspace().getModels();
		for (Model model : allModels) {
			updateModelReferences(model);
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				resolveAgentEntryPoints(aoc);
				// as soon as references updated, update indicators for all queries in all AOCs
				for (EmbeddedObject embeddedObject : aoc.getEmbeddedObjects()) {
					// Every class of every model is tried, so a query may bind to an embedded
					// object in another model when the names match.
					Collection<Model> modelCollection = allModels;
					for (Model m : modelCollection) {
						for (ActiveObjectClass a : m.getActiveObjectClasses()) {
							clearQueryIndicators(a, embeddedObject);
						}
					}
				}
				// Update indicators for collection references in queries  
				for (CollectionVariable collectionVariable : aoc.getCollectionVariables()) {
					Collection<Model> modelCollection = allModels;
					for (Model m : modelCollection) {
						for (ActiveObjectClass a : m.getActiveObjectClasses()) {
							clearCollectionIndicators(a, collectionVariable);
						}
					}
				}
			}
			// Update indicators for experiment-level collections in queries 
			for (AbstractContainerElement e : model.getExperiments()) {
				for (CollectionVariable collectionVariable : e.getCollectionVariables()) {
					Collection<Model> modelCollection = allModels;
					for (Model m : modelCollection) {
						for (AbstractContainerElement e1 : m.getExperiments()) {
							clearCollectionIndicators(e1, collectionVariable);
						}
					}
				}
			}
		}
		// Runs after all models, so library references can bind to model elements resolved above.
		for (Library library : AnylogicWorkspace.getWorkspace().getLibraries()) {
			updateLibraryReferences(library);
		}
		// Validates models only; libraries are not passed to validateReferences here.
		validateAllReferences();
	}
	
	/**
	 * A statechart reference is retried when it is unresolved or when its entry point belongs to a
	 * different class. A resolved reference must have a non-null entry point.
	 */
	static private void resolveAgentEntryPoints(ActiveObjectClass aoc) {
		for (AgentLink agentLink : aoc.getAgentLinks()) {
			for (StatechartReference statechartRef : agentLink.getStatechartRefs()) {
				// check if reference needs resolution
				boolean unresolved = !statechartRef.isResolved() ||
						statechartRef.isResolved() && statechartRef.getEntryPointElement().getParent() != aoc;
				// When no entry point with the formatted name exists, the current binding, if any,
				// is left unchanged.
				if (unresolved) {
					// try to find an entry point again
					EntryPoint entryP = aoc.findEntryPoint(statechartRef.formatName());
					if (entryP != null) {
						statechartRef.setEntryPointElement(entryP);
					}
				}
			}
		}
	}

	/**
	 * Works like clearQueryIndicators, but for collection references, and accepts any container
	 * that has queries, including experiments.
	 */
	private static void clearCollectionIndicators(AbstractContainerElement container, CollectionVariable collectionVariable) {
		for (Query query : container.getQueries()) {
			CollectionReference collectionRef = query.getCollectionReference();
			if(collectionRef != null && !collectionRef.isResolved()) {
				if(bindItemReference(collectionRef, collectionVariable)) {
					query.removeAllIndicators(IndicatorsUtils.findIndicators(query, "Query Collection Reference Prop"));
				}
			}
		}
	}

	/**
	 * Binds each unresolved extends reference of a library class to a library class with the same
	 * package and name.
	 */
	private static void resolveExtendsFromLibraries() {
		for (Library lib : AnylogicWorkspace.getWorkspace().getLibraries()) {
			for (AOCEntry entry : lib.getActiveObjectClasses()) {
				ActiveObjectClass aoc = entry.getActiveObjectClass();
				ClassReference<AbstractModelElement> extendsRef = aoc.getExtendsReference();
				if (extendsRef != null && !extendsRef.isResolved()) {
					// Can return null, in which case the reference stays unresolved.
					ActiveObjectClass libraryClass = findLibraryClass(extendsRef.getPackageName(), extendsRef.getClassName());
					if (libraryClass != null) {
						extendsRef.setClassElement(libraryClass);
					}
				}
			}
		}
	}
	
	/**
	 * The first library with the package and the first class in it with the name win; null means
	 * no match.
	 */
	private static ActiveObjectClass findLibraryClass(String packageName, String className) {
		for (Library lib : AnylogicWorkspace.getWorkspace().getLibraries()) {
			if (lib.getJavaPackageName().equals(packageName)) {
				for (AOCEntry entry : lib.getActiveObjectClasses()) {
					ActiveObjectClass aoc = entry.getActiveObjectClass();
					if (aoc.getName().equals(className)) {
						return aoc;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Only models are validated, never libraries.
	 */
	private static void validateAllReferences() {
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			IndicatorManager.validateReferences(model);
		}
	}

	/**
	 * Matches the reference's package against the element's model, its class name against the
	 * element's parent, and its item name against the element. The parent becomes the class
	 * element and the element the item. The element must belong to a model.
	 */
	private static boolean bindItemReference(ItemReference itemReference, AbstractModelElement element) {
		
		if (element == null) throw new IllegalArgumentException("Element must be not null");
		
		if (itemReference.getPackageName().equals(element.getModel().getJavaPackageName())) {
			if (itemReference.getClassName().equals(element.getParent().getName())) {
				if (itemReference.getItemName().equals(element.getName())) {
					itemReference.setClassElement(element.getParent());
					itemReference.setItem(element);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Binds when both the package and the class name match. For example, a reference to Truck in
	 * package p binds to an element named Truck whose model has package p.
	 */
	private static boolean bindClassReference(ClassReference classReference, AbstractModelElement element, boolean library) {
		
		if (classReference == null) throw new IllegalArgumentException("Reference must be not null");
		if (element == null) throw new IllegalArgumentException("Element must be not null");
		
		String pack = null;
		// In library mode, an element outside any library just fails the match. In model mode, an
		// element with no model throws IllegalArgumentException.
		if (library) {
			if (element.getLibrary() == null) {
				return false;
			}
			pack = element.getLibrary().getJavaPackageName();
			
		} else {
			if (element.getModel() == null) {
				throw new IllegalArgumentException("Element's model must be not null");
			}
			pack = element.getModel().getJavaPackageName();
		}
		if (classReference.getPackageName().equals(pack)) {
			if (classReference.getClassName().equals(element.getName())) {
				classReference.setClassElement(element);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Compares strings only, not what the reference is currently bound to. A matching reference
	 * that is already unresolved still returns true.
	 */
	private static <C extends AbstractModelElement> boolean unbindClassReference(ClassReference<C> classReference, Model model, C type) {
		if (classReference.getPackageName().equals(model.getJavaPackageName())) {
			if (classReference.getClassName().equals(type.getName())) {
				classReference.setClassElement(null);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears only the item and leaves the class element bound. Matching is by package, class name
	 * and item name.
	 */
	private static <I extends AbstractModelElement, C extends AbstractModelElement> boolean unbindItemReference(ItemReference<I, C> itemReference, Model model, C type, I item) {
		if (itemReference.getPackageName().equals(model.getJavaPackageName())) {
			if (itemReference.getClassName().equals(type.getName())) {
				if (itemReference.getItemName().equals(item.getName())) {
					itemReference.setItem(null);
					return true;
				}
			}
		}
		return false;
	}
	

}
