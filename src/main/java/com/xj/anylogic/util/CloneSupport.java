/*
 * Copies model elements and then repairs what a plain copy leaves wrong. cloneFields walks the
 * source's class hierarchy and copies each field marked with the Clone annotation into the target,
 * deep or shallow as the annotation says, caching that choice per class and field name. Callers
 * collect source-to-clone pairs in a map, for example through the cloneList overload that takes
 * one, and pass it to restoreClonesRelations. That method repoints links between clones, converts
 * coordinates, and reattaches shadows, experiment values and child elements. fixCloneCoordinates
 * then moves clones that share their source's parent by a random 5 to 20 units.
 */
package com.xj.anylogic.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.IMovable;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IAttractable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.variables.HideCondition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IShadowable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.ShapeGeometry;
import com.xj.anylogic.diagram.PathUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class CloneSupport {

	/**
	 * Per declaring class, maps a field name to its cloning action, one of the three codes below.
	 * Each class's map is created on first visit and filled lazily, so the annotation on a field
	 * is read only once.
	 */
	private static Map<Class, Map<String, Integer>> cloneFieldCache = new HashMap<Class, Map<String, Integer>>();

	/**
	 * Action codes stored in cloneFieldCache: a field is skipped, copied as a new object, or
	 * copied with its items or value kept as they are.
	 */
	private static final int NOT_CLONED = 0;
	private static final int CLONE_DEEP = 1;
	private static final int CLONE_SHALLOW = 2;

	/** Copy all annotated fields from source object into target object */
	public static void cloneFields(Object theSource, Object theTarget) throws IllegalAccessException {

		// The walk starts at the runtime class and climbs one superclass per pass until the
		// superclass is null. getDeclaredFields returns only each class's own fields, so this
		// climb is what picks up private fields declared in ancestors.
		Class sourceClass = theSource.getClass();
		do {
			Map<String, Integer> cache = cloneFieldCache.get(sourceClass);
			if (cache == null) {
				cache = new HashMap<String, Integer>();
				cloneFieldCache.put(sourceClass, cache);
			}
			Field[] fields = sourceClass.getDeclaredFields();
			for (Field field : fields) {

				Integer actionForField = cache.get(field.getName());

				// A field already cached as NOT_CLONED is skipped at once, with no setAccessible
				// call and no annotation lookup.
				if (actionForField == null || actionForField != NOT_CLONED) {

					field.setAccessible(true);

					// On a field's first visit, the annotation decides its action: cloneReference
					// true gives CLONE_DEEP, false gives CLONE_SHALLOW, and no annotation gives
					// NOT_CLONED. The result is stored under the field name in this class's map.
					if (actionForField == null) {
						Clone cloneAnnotation = field.getAnnotation(Clone.class);
						if (cloneAnnotation != null) {
							if (cloneAnnotation.cloneReference()) {
								actionForField = CLONE_DEEP;
							} else {
								actionForField = CLONE_SHALLOW;
							}
						} else {
							actionForField = NOT_CLONED;
						}
						cache.put(field.getName(), actionForField);
					}

					// clone field value if needed
					if (actionForField != NOT_CLONED) {
						// The deep path below runs only for a non-null value whose declared field
						// type, not its runtime type, is Cloneable. A deep field declared as a
						// non-Cloneable type such as List falls through to the collection branches
						// with cloneReference still true.
						boolean cloneReference = actionForField == CLONE_DEEP;
						Class fieldClass = field.getType();
						Object sourceFieldValue = field.get(theSource);
						// deep copy is requested and the field type is cloneable
						if (cloneReference && sourceFieldValue != null && Cloneable.class.isAssignableFrom(fieldClass)) {
							// sourceFieldValue is of some cloneable class
							try {
								// if there is simple array
								if (fieldClass.isArray()) {
									// creating new array
									int arrayLength = Array.getLength(sourceFieldValue);
									// The new array has the same component type and length.
									// arraycopy copies element values, so for object arrays both
									// arrays refer to the same elements.
									Object newArray = Array.newInstance(fieldClass.getComponentType(), arrayLength);
									System.arraycopy(sourceFieldValue, 0, newArray, 0, arrayLength);
									field.set(theTarget, newArray);
								} else { // complex cloneable object
									try {
										Object newCloned = null;
										try {
											// getMethod finds only a public clone, including an
											// inherited one. If it is absent or the invocation
											// throws, the catch below falls back to a public
											// constructor that takes the field's declared type.
											Method cloneMethod = fieldClass.getMethod("clone");

											if (cloneMethod != null) {

												newCloned = cloneMethod.invoke(sourceFieldValue);
											}
										} catch (Exception e) {
											// clone() failed, fall back to the copy-constructor
											Constructor copyConstructor = fieldClass.getConstructor(fieldClass);

											// If that constructor is missing too, its
											// NoSuchMethodException leaves this catch block and is
											// logged by the handler below with the class name. The
											// target field then keeps its earlier value.
											newCloned = copyConstructor.newInstance(sourceFieldValue);
										}
										// Only a field declared exactly as Label, not as a
										// subclass, has its copy's parent moved to the target
										// afterwards.
										field.set(theTarget, newCloned);
										// fix parent of cloned label
										if (fieldClass.equals(Label.class)) {
											((Label) newCloned).setParent((AbstractModelElement) theTarget);
										}
									} catch (NoSuchMethodException e) {
										ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), String.format("Couldn't clone %s (clone() and copy-constructor not found)", fieldClass.toString()), e);
									}
								}
							} catch (Throwable e) {
								// Any other failure in the deep path is logged and swallowed. The
								// target field keeps its prior value and the walk continues with
								// the next field.
								ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
							}
						} else {
							// if the field value is ArrayList
							if (sourceFieldValue instanceof ArrayList<?>) {
								// Deep and shallow ArrayList fields both get a fresh list, so the
								// target never shares the list object. With a shallow field, every
								// item is carried over by reference.
								ArrayList<?> oldList = (ArrayList<?>) sourceFieldValue;
								ArrayList newList = new ArrayList(oldList.size());
								for (Object oldListItem : oldList) {
									Object newListItem = oldListItem;
									if (cloneReference) {
										try {
											// if item is Double -> we don't have clone() method
											if (newListItem instanceof Double) {
												// Double has no public clone, so the value is
												// unboxed here and boxed again when it is added.
												newListItem = ((Double) newListItem).doubleValue();
											} else {
												// An item without a public clone is reported on
												// stderr and kept by reference. Other failures are
												// logged, and the item is still added as it is.
												Method cloneMethod = oldListItem.getClass().getMethod("clone");
												if (cloneMethod != null) {
													newListItem = cloneMethod.invoke(oldListItem);
												}
											}
										} catch (NoSuchMethodException e) {
											System.err.println("No clone method for " + oldListItem.getClass());
										} catch (Throwable e) {
											ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
										}
									}
									newList.add(newListItem);
									// This call is made for every item, cloned or not. A null item
									// makes it throw IllegalArgumentException outside any catch
									// here, which ends cloneFields.
									fixClonedChildParent(theSource, theTarget, oldListItem, newListItem);
								}

								field.set(theTarget, newList);
							} else {
								// if the field value is TreeSet
								if (sourceFieldValue instanceof TreeSet<?>) {
									TreeSet<?> oldTreeSet = (TreeSet<?>) sourceFieldValue;
									// The new set uses natural ordering, so its items must be
									// Comparable.
									TreeSet newTreeSet = new TreeSet();
									for (Object oldTreeSetItem : oldTreeSet) {
										Object newTreeSetItem = oldTreeSetItem;
										if (cloneReference) {
											try {
												Method cloneMethod = oldTreeSetItem.getClass().getMethod("clone");
												if (cloneMethod != null) {
													newTreeSetItem = cloneMethod.invoke(oldTreeSetItem);
												}
											} catch (Throwable e) {
												ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
											}
										}
										newTreeSet.add(newTreeSetItem);
										fixClonedChildParent(theSource, theTarget, oldTreeSetItem, newTreeSetItem);
									}

									field.set(theTarget, newTreeSet);
								} else {
									// Every other value is assigned by reference: null, a value of
									// a non-Cloneable declared type, or a collection other than
									// ArrayList or TreeSet.
									field.set(theTarget, sourceFieldValue);
								}
							}
						}
					}
				}
			}
		} while ((sourceClass = sourceClass.getSuperclass()) != null);

	}

	/**
	 * Moves a copied collection item under the target when the original item's parent equals the
	 * source object, so children copied with their container point at the copy. Items that are not
	 * model elements are left alone. The cast assumes the copy is a model element whenever the
	 * original is.
	 */
	private static void fixClonedChildParent(Object theSource, Object theTarget, Object oldListItem, Object newListItem) {
		if (theSource == null || theTarget == null || oldListItem == null || newListItem == null) {
			throw new IllegalArgumentException("Arguments must be not null");
		}

		if (oldListItem instanceof AbstractModelElement && ((AbstractModelElement) oldListItem).getParent() != null && ((Object) ((AbstractModelElement) oldListItem).getParent()).equals(theSource)) {
			((AbstractModelElement) newListItem).setParent((AbstractModelElement) theTarget);
		}
	}


	/**
	 * Converts the clone's position from group-local coordinates to the coordinates outside all
	 * groups. It adds the X and Y of the source's group and of each group enclosing it. Example: a
	 * clone at (10, 5) in a group at (100, 50), which sits in a group at (20, 20), ends at (130,
	 * 75). A source without a group leaves the clone untouched.
	 */
	public static void correctGroupedCloneCoordinates(AbstractModelElement theSource, AbstractModelElement theCloned) {
		if (theSource instanceof IGroupable && theSource instanceof IMovable && theCloned instanceof IGroupable && theCloned instanceof IMovable) {
			IGroupable groupedSource = (IGroupable) theSource;
			IMovable movableTarget = (IMovable) theCloned;
			
			Group oldGroup = groupedSource.getGroup();
			if (oldGroup != null) {
				// X and Y are in group coordinates; convert them to parent coordinates
				// by iterating up to the top level group
				double x0 = movableTarget.getX();
				double y0 = movableTarget.getY();
				do {
					x0 += oldGroup.getX();
					y0 += oldGroup.getY();
					oldGroup = oldGroup.getGroup();
				} while(oldGroup != null);

				((IMovable)theCloned).setX(x0);
				((IMovable)theCloned).setY(y0);
			}
		} else {
			throw new IllegalArgumentException("Element must be IGroupable && IMovable");
		}
	}

	/**
	 * Moves the children of a cloned markup container by the distance between clone and source, so
	 * they keep their place relative to the container. delta is source minus clone, and
	 * shiftChildren subtracts it. Example: source at (100, 100) and clone at (130, 110) give delta
	 * (-30, -10), so a child at (120, 140) moves to (150, 150). Both elements must also be
	 * IMovable, or the casts fail.
	 */
	public static void correctNetworkGroundCloneCoordinates(AbstractModelElement theSource, AbstractModelElement theCloned) {
		if (!(theSource instanceof IContainer)) {
			throw new IllegalArgumentException("Element must be IContainer");
		}
		
		double deltaX = ((IMovable)theSource).getX() - ((IMovable)theCloned).getX();
		double deltaY = ((IMovable)theSource).getY() - ((IMovable)theCloned).getY();
		
		shiftChildren((IContainer)theCloned, deltaX, deltaY);
	}

	/**
	 * Recursion enters only children that ModelUtilities reports as markup containers. A child
	 * that is not IMovable stays where it is, but the children of a nested markup container are
	 * still shifted.
	 */
	private static void shiftChildren(IContainer theParent, double deltaX, double deltaY) {
		for (AbstractModelElement child : theParent.getChildren()) {
			if (child instanceof IMovable) {
				IMovable movable = (IMovable) child;
				movable.setX(movable.getX() - deltaX);
				movable.setY(movable.getY() - deltaY);
			}
			if (ModelUtilities.isMarkupContainer(child)) {
				shiftChildren((IContainer)child, deltaX, deltaY);
			}
		}
	}

	/**
	 * Second pass after cloning. For each source-to-clone pair, references that still point at
	 * original elements are rewired to their clones, using the map for lookup. References to
	 * elements not in the map stay on the originals, and entries with a null clone are skipped.
	 * The branches are exclusive and tried in order, so an IGroupable element gets only the
	 * coordinate fix even if it also matches a later type. Shadows are restored afterwards for
	 * every IShadowable element, whatever branch it took.
	 */
	public static void restoreClonesRelations(Map<AbstractModelElement, AbstractModelElement> cloneMap) {
		Set<AbstractModelElement> sources = cloneMap.keySet();
		for (Map.Entry<AbstractModelElement, AbstractModelElement> entry : cloneMap.entrySet()) {
			AbstractModelElement sourceElement = entry.getKey();
			AbstractModelElement clonedElement = entry.getValue();

			if (clonedElement == null) {
				continue;
			}

			// Markup aggregators and Services shift their children; they do not go through the
			// group-coordinate conversion.
			if (sourceElement instanceof MarkupAggregator || sourceElement instanceof Services) {
				correctNetworkGroundCloneCoordinates(sourceElement, clonedElement);
			} else if (sourceElement instanceof IGroupable) {
				correctGroupedCloneCoordinates(sourceElement, clonedElement);
			} else if (sourceElement instanceof Parameter) {
				Parameter clonedParameter = (Parameter) clonedElement;
				// Only hide conditions whose parameter was cloned in the same batch are repointed.
				// The others keep the original parameter.
				Collection<HideCondition> hideConditions = clonedParameter.getParamEditor().getHideConditions();
				for (HideCondition hc : hideConditions) {
					Parameter newParam = (Parameter) cloneMap.get(hc.getParameter());
					if (newParam != null) {
						hc.setParameter(newParam);
					}
				}
			} else if (sourceElement instanceof IConnection) {
				// Connection clones restoration
				IConnection sourceConnection = (IConnection) sourceElement;
				IConnection clonedConnection = (IConnection) clonedElement;

				// if source of original connection is also cloned element, we have to re-set new cloned source
				IConnectable sourceConnectable = sourceConnection.getSource();
				// A direct endpoint found among the sources is replaced by its clone. An endpoint
				// that refers to an item inside an embedded object is rebuilt around the cloned
				// embedded object, with the same item, when that object was cloned.
				if (sourceConnectable != null && sources.contains(sourceConnectable)) {
					clonedConnection.setSource((IConnectable) cloneMap.get(sourceConnectable));
				} else if (sourceConnectable instanceof EmbeddedConnectableReference) {
					EmbeddedObject oldEmbeddedBlock = ((EmbeddedConnectableReference) sourceConnectable).getEmbeddedObject();
					if (sources.contains(oldEmbeddedBlock)) {
						EmbeddedObject newEmbeddedBlock = (EmbeddedObject) cloneMap.get(oldEmbeddedBlock);
						clonedConnection.setSource(new EmbeddedConnectableReference(newEmbeddedBlock, ((EmbeddedConnectableReference) sourceConnectable).getItem()));
					}
				}
				IConnectable targetConnectable = sourceConnection.getTarget();
				if (targetConnectable != null && sources.contains(targetConnectable)) {
					clonedConnection.setTarget((IConnectable) cloneMap.get(targetConnectable));
				} else if (targetConnectable instanceof EmbeddedConnectableReference) {
					EmbeddedObject oldEmbeddedBlock = ((EmbeddedConnectableReference) targetConnectable).getEmbeddedObject();
					if (sources.contains(oldEmbeddedBlock)) {
						EmbeddedObject newEmbeddedBlock = (EmbeddedObject) cloneMap.get(oldEmbeddedBlock);
						clonedConnection.setTarget(new EmbeddedConnectableReference(newEmbeddedBlock, ((EmbeddedConnectableReference) targetConnectable).getItem()));
					}
				}

				if (sourceElement instanceof EntryPoint) {
					boolean isInterfaceState = ((EntryPoint)sourceElement).getParent() instanceof ActiveObjectClass; 
				}
			} else if (sourceElement instanceof State) {
				// State children clones restoration
				State sourceState = (State) sourceElement;
				State clonedState = (State) clonedElement;

				// iterating (cloned) children of original state
				Collection<AbstractStateChartElement> sourceStateChildren = sourceState.getChildElements();
				// Each original child whose clone is in the map is added to the cloned state.
				// Children that were not cloned are not added.
				for (AbstractStateChartElement stateChild : sourceStateChildren) {
					AbstractStateChartElement cloned = (AbstractStateChartElement) cloneMap.get(stateChild);
					if (cloned != null) {
						// add the clone of each original child to the cloned state
						clonedState.addChildElement(cloned);
					}
				}
			} else if (sourceElement instanceof EmbeddedObject) {
				// EmbeddedObject presentation clones restoration
				EmbeddedObjectPresentation sourceEmbeddedObjectPresentation = ((EmbeddedObject) sourceElement).getPresentation();
				if (sourceEmbeddedObjectPresentation != null) {
					EmbeddedObject clonedEmbeddedObject = (EmbeddedObject) clonedElement;
					EmbeddedObjectPresentation clonedEmbeddedObjectPresentation = (EmbeddedObjectPresentation) cloneMap.get(sourceEmbeddedObjectPresentation);

					// Presentation and owner are each set only while still null, so links that
					// already exist after copying are kept.
					if (clonedEmbeddedObject != null && clonedEmbeddedObjectPresentation != null) {
						if (clonedEmbeddedObject.getPresentation() == null) {
							clonedEmbeddedObject.setPresentation(clonedEmbeddedObjectPresentation);
						}
						if (clonedEmbeddedObjectPresentation.getOwner() == null) {
							clonedEmbeddedObjectPresentation.setOwner(clonedEmbeddedObject);
						}
					}
				}

			} else if (sourceElement instanceof AbstractActionElement) {

				AbstractActionElement source = (AbstractActionElement) sourceElement;

				// Previous, next, loop body and decision branches are each relinked only when
				// their target was cloned. Otherwise the clone keeps whatever reference copying
				// left on it.
				if (source.getPrevious() != null && cloneMap.containsKey(source.getPrevious())) {
					((AbstractActionElement) clonedElement).setPrevious((AbstractActionElement) cloneMap.get(source.getPrevious()));
				}

				if (source.getNext() != null && cloneMap.containsKey(source.getNext())) {
					((AbstractActionElement) clonedElement).setNext((AbstractActionElement) cloneMap.get(source.getNext()));
				}

				if (sourceElement instanceof AbstractLoop) {
					AbstractLoop sourceLoop = (AbstractLoop) source;
					if (sourceLoop.getBodyAction() != null && cloneMap.containsKey(sourceLoop.getBodyAction())) {
						((AbstractLoop) clonedElement).setBodyAction((AbstractActionElement) cloneMap.get(sourceLoop.getBodyAction()));
					}
				}

				if (sourceElement instanceof Decision) {
					Decision sourceDecision = (Decision) source;
					if (sourceDecision.getTrueAction() != null && cloneMap.containsKey(sourceDecision.getTrueAction())) {
						((Decision) clonedElement).setTrueAction((AbstractActionElement) cloneMap.get(sourceDecision.getTrueAction()));
					}

					if (sourceDecision.getFalseAction() != null && cloneMap.containsKey(sourceDecision.getFalseAction())) {
						((Decision) clonedElement).setFalseAction((AbstractActionElement) cloneMap.get(sourceDecision.getFalseAction()));
					}
				}

			} else if (sourceElement instanceof Experiment) {
				// Experiment clones restoration

				Experiment oldExperiment = (Experiment) sourceElement;
				ActiveObjectClass oldActiveObjectClass = oldExperiment.getActiveObjectClass();
				// Experiment values are rebuilt only when the experiment's active object class was
				// cloned too. The clone then points at the cloned class, and parameter values are
				// copied for that class's parameters: param-variation experiments first, otherwise
				// optimization experiments.
				if (oldActiveObjectClass != null && sources.contains(oldActiveObjectClass)) {
					Experiment newExperiment = (Experiment) cloneMap.get(oldExperiment);
					ActiveObjectClass newActiveObjectClass = (ActiveObjectClass) cloneMap.get(oldActiveObjectClass);
					newExperiment.setActiveObjectClass(newActiveObjectClass);

					if (oldExperiment instanceof ParamVariationExperiment) {
						copyParamVariationValues((ParamVariationExperiment) oldExperiment, (ParamVariationExperiment) newExperiment, oldActiveObjectClass, newActiveObjectClass);
					} else {

						if (oldExperiment instanceof OptimizationExperiment) {
							copyOptimizationParamValues((OptimizationExperiment) oldExperiment, (OptimizationExperiment) newExperiment, oldActiveObjectClass, newActiveObjectClass);
						}
					}
				}
			}
			
			if (sourceElement instanceof IShadowable) {
				restoreShadows(cloneMap, (IShadowable)sourceElement, (IShadowable)clonedElement);
			}
		}
	}

	/**
	 * Pairs each parameter of the old class with the same-named parameter of the new class and
	 * reads the old experiment's value stored under that name. It then stores a copy of that value
	 * under the new Parameter object. Reads go by name and writes go by Parameter.
	 */
	private static void copyOptimizationParamValues(OptimizationExperiment oldExperiment, OptimizationExperiment newExperiment, ActiveObjectClass oldActiveObjectClass, ActiveObjectClass newActiveObjectClass) {
		Map<Parameter, OptimizationExperimentParamValue> paramValues = new HashMap<Parameter, OptimizationExperimentParamValue>();
		for (Parameter oldParameter : oldActiveObjectClass.getParameters()) {
			Parameter newAOCParameter = newActiveObjectClass.getParameterByName(oldParameter.getName());
			// for each old AOC parameter, obtain corresponding old parameter value in experiment level
			OptimizationExperimentParamValue parameterValue = (OptimizationExperimentParamValue) oldExperiment.getParameterValuesStore().getParameterValue(oldParameter.getName());
			paramValues.put(newAOCParameter, parameterValue);
		}
		for (Parameter param : paramValues.keySet()) {
			// for each new AOC parameter, paste corresponding copy of old parameter value in experiment level (not shared)
			newExperiment.getParameterValuesStore().setParameterValue(param, new OptimizationExperimentParamValue(paramValues.get(param)));
		}
	}

	/**
	 * Uses the same name matching as copyOptimizationParamValues, once for freeform values and
	 * once for range values. Each copy is built with newExperiment as its first argument.
	 */
	private static void copyParamVariationValues(ParamVariationExperiment oldExperiment, ParamVariationExperiment newExperiment, ActiveObjectClass oldActiveObjectClass, ActiveObjectClass newActiveObjectClass) {
		Map<Parameter, FreeformParamValue> freeformParamValues = new HashMap<Parameter, FreeformParamValue>();
		for (Parameter oldParameter : oldActiveObjectClass.getParameters()) {
			Parameter newAOCParameter = newActiveObjectClass.getParameterByName(oldParameter.getName());
			// for each old AOC parameter, obtain corresponding old parameter value in experiment level
			FreeformParamValue parameterValue = (FreeformParamValue) oldExperiment.getFreeformParamValues().getParameterValue(oldParameter.getName());
			freeformParamValues.put(newAOCParameter, parameterValue);
		}
		for (Parameter param : freeformParamValues.keySet()) {
			// for each new AOC parameter, paste corresponding copy of old parameter value in experiment level (not shared)
			newExperiment.getFreeformParamValues().setParameterValue(param, new FreeformParamValue(newExperiment, freeformParamValues.get(param)));
		}

		Map<Parameter, RangeVariationParamValue> rangeParamValues = new HashMap<Parameter, RangeVariationParamValue>();
		for (Parameter oldParameter : oldActiveObjectClass.getParameters()) {
			Parameter newAOCParameter = newActiveObjectClass.getParameterByName(oldParameter.getName());
			// for each old AOC parameter, obtain corresponding old parameter value in experiment level
			RangeVariationParamValue parameterValue = (RangeVariationParamValue) oldExperiment.getRangeVariationParamValues().getParameterValue(oldParameter.getName());
			rangeParamValues.put(newAOCParameter, parameterValue);
		}
		for (Parameter param : rangeParamValues.keySet()) {
			// for each new AOC parameter, paste corresponding copy of old parameter value in experiment level (not shared)
			newExperiment.getRangeVariationParamValues().setParameterValue(param, new RangeVariationParamValue(newExperiment, rangeParamValues.get(param)));
		}
	}


	/**
	 * Clones each element with its own clone() and adds it to the container. This overload records
	 * no pairs.
	 */
	public static void cloneList(AbstractContainerElement theCloned, Collection<? extends AbstractModelElement> theList) {
		for (AbstractModelElement listElement : theList) {
			theCloned.addModelElement((AbstractModelElement) listElement.clone());
		}
	}

	/**
	 * Also clones the element's shadows and attaches them to the cloned item. Each element and
	 * shadow pair is recorded in cloneMap for restoreClonesRelations to use later.
	 */
	public static void cloneList(AbstractContainerElement theCloned, Collection<? extends AbstractModelElement> theList, Map<AbstractModelElement, AbstractModelElement> cloneMap) {
		for (AbstractModelElement listElement : theList) {
			AbstractModelElement clonedListItem = (AbstractModelElement) listElement.clone();
			theCloned.addModelElement(clonedListItem);

			if (listElement instanceof IShadowable) {
				Collection<Shadow> sourceShadows = ((IShadowable) listElement).getShadows();

				for (Shadow sourceShadow : sourceShadows) {
					Shadow shadowClone = (Shadow) sourceShadow.clone();
					((IShadowable) clonedListItem).addShadow(shadowClone);
					cloneMap.put(sourceShadow, shadowClone);
				}
			}

			cloneMap.put(listElement, clonedListItem);
		}
	}

	/**
	 * From each parameter's editor, removes the hide conditions whose parameter has a different
	 * parent than the pasted parameter. Removals are collected first and applied after the loop,
	 * so the editor's collection is not changed while it is being iterated.
	 */
	public static void fixElementsToPaste(Collection<AbstractModelElement> elements) {
		for (AbstractModelElement element : elements) {
			if (element instanceof Parameter) {
				Parameter source = (Parameter) element;
				List<HideCondition> toRemove = new LinkedList<HideCondition>();
				for (HideCondition hideCondition : source.getParamEditor().getHideConditions()) {
					if (hideCondition.getParameter().getParent() != element.getParent()) {
						toRemove.add(hideCondition);
					}
				}
				for (HideCondition conditionToRemove : toRemove) {
					source.getParamEditor().removeModelElement(conditionToRemove);
				}
			}
		}
	}

	/**
	 * Attaches to the target the clone of each source shadow found in the map. Shadows with no
	 * entry are skipped.
	 */
	private static void restoreShadows(Map<AbstractModelElement, AbstractModelElement> cloneMap, IShadowable theSource, IShadowable theTarget) {
		System.out.println("CloneSupport.restoreShadows()");
		
		for (Shadow sourceShadow : theSource.getShadows()) {
			Shadow newShadow = (Shadow)cloneMap.get(sourceShadow);
			if (newShadow != null) {
				theTarget.addShadow(newShadow);
			}
		}
	}
	
	/**
	 * Returns a random sign times a value from 5 up to just under 20. Example: sign -1 and
	 * nextDouble 0.5 give -(5 + 7.5) = -12.5. A result never lies within 5 of zero.
	 */
	private static double randomOffset(Random r) {
		return (r.nextBoolean() ? 1 : -1) * (5 + 15 * r.nextDouble());
	}

	/**
	 * Only graphical elements whose clone has the same parent as the source are moved. Clones
	 * placed in a different container keep their copied coordinates. How the new position is
	 * chosen depends on the parent.
	 */
	public static void fixCloneCoordinates(Map<AbstractModelElement, AbstractModelElement> theCloneMap) {
		PrecisionPoint point = new PrecisionPoint();

		Random r = new Random();
		
		for (Map.Entry<AbstractModelElement, AbstractModelElement> entry : theCloneMap.entrySet()) {
			AbstractModelElement source = entry.getKey();
			AbstractModelElement clone = entry.getValue();

			if (!(source instanceof AbstractGraphicalElement) || source.getParent() != clone.getParent()) {
				continue;
			}

			AbstractGraphicalElement sourceElement = (AbstractGraphicalElement) entry.getKey();
			AbstractGraphicalElement cloneElement = (AbstractGraphicalElement) entry.getValue();

			AbstractModelElement parent = cloneElement.getParent();
			double x = cloneElement.getX();
			double y = cloneElement.getY();

			// Inside attractable markup, random points around the source are tried until one falls
			// inside the markup polygon, up to 100 tries; the test truncates coordinates to int.
			// If the markup has no point list, the first try is accepted.
			if (parent instanceof IAttractable) {
				int attempts = 0;
				final int maxAttempts = 100;
				PointList markupPoints = ShapeGeometry.getMarkupPoints(parent);
				double tx, ty;
				do {
					tx = sourceElement.getX() + randomOffset(r);
					ty = sourceElement.getY() + randomOffset(r);
					attempts++;
				} while (markupPoints != null && !markupPoints.polygonContainsPoint((int) tx, (int) ty) && attempts < maxAttempts);
				
				// The new position is applied, rounded, only when the loop ended before the 100th
				// attempt. Example: a hit on the third try leaves attempts at 3 and is applied. If
				// all tries miss, the clone keeps the source's coordinates.
				if (attempts < maxAttempts && attempts != 0) {
					cloneElement.setX(Math.round(tx));
					cloneElement.setY(Math.round(ty));
				}
			} else if (parent instanceof Group) {
				// Inside a group, the offset is applied without any bounds check and rounded to
				// whole units.
				double rx = randomOffset(r);
				double ry = randomOffset(r);

				x = cloneElement.getX() + rx;
				y = cloneElement.getY() + ry;
				
				cloneElement.setX(Math.round(x));
				cloneElement.setY(Math.round(y));
			} else if (cloneElement instanceof RailStopline && parent instanceof RailTrack) {
				RailStopline stopline = (RailStopline)cloneElement;
				RailTrack track = (RailTrack) parent;

				int attempts = 0;
				final int maxAttempts = 100;

				// A stop line moves along its track, not in X and Y. The clone's offset is shifted
				// by a random amount, and a candidate counts only if it lies between 0 and the
				// track's total segment length, inclusive.
				double trackLength = PathUtils.totalSegmentLength(track);
				// Starting above the track length makes the loop run at least once. Offsets outside
				// the track are retried, and the offset changes only when a fit is found within
				// 99 tries.
				double dx = trackLength + 1.0; 
				
				while ((dx < 0 || dx > trackLength) && attempts < maxAttempts) {
					dx = stopline.getOffset() + randomOffset(r);
					attempts++;
				} 
				if (attempts < maxAttempts && attempts != 0) {
					stopline.setOffset(dx);
				}
			}
		}
	}
}
