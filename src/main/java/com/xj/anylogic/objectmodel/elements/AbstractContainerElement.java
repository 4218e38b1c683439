/*
 * Keeps a model element's nested children in one list per element kind. Adds, removes, reorders
 * and membership checks all go through getListForElement, which maps an element's type to its list
 * or to null. List changes happen under the lock from getWriteMutex. They are followed by
 * parent-link and unit-usage updates and by property-change events such as "Child added", "Child
 * removed" and "Children order changed". Readers use the getters, most of which return
 * unmodifiable views, and getChildren, which joins all the lists. The class also holds extra class
 * code, a frame, two persistence flags, and the development and build Java resources that are
 * looked up by file path.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.treegroups.AnalysisDataGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.CollectionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ConnectivityGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.CustomDistributionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.FunctionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PlainVariablesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PresentationGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.SchedulesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ViewAreasGroup;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.draw2d.geometry.Point;

/**
 * Default implementation of Container element. Holds references to all kinds of nested elements,
 * including variables, shapes, user interface controls and functions.
 */
public abstract class AbstractContainerElement extends AbstractModelElement implements IGeneratable,
		IContainer, IOrderableContainer {

	/**
	 * Stored after formatCodeValue and returned through formatOutputValue, so the raw field and
	 * the getter result can differ. It starts empty rather than null.
	 */
	@CodeField
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
	@TopAdjacement(
			value = "Implements",
			customAdjacement = @CustomAdjacement(
					value = "Import",
					classes = {
							SimulationExperiment.class,
							ParamVariationExperiment.class,
							CompareRunsExperiment.class,
							OptimizationExperiment.class
					}))
	@Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
	@Property("Additional Code")
	private String additionalCode = "";

	/**
	 * Kept outside every child list, so getChildren, getListForElement and the add and remove
	 * methods never see it. setFrame manages its listener and parent link.
	 */
	@Clone
	@ComplexProperty
	private Frame frame;

	/**
	 * There is one list per element kind, chosen by getListForElement. The lists are final, so the
	 * unmodifiable views handed out by the getters stay in step with later adds and removes.
	 */
	protected final List<PlainVariable> plainVariables = new ArrayList<PlainVariable>();
	protected final List<CollectionVariable> collectionVariables = new ArrayList<CollectionVariable>();
	protected final List<AbstractAnimationLayerElement> animationLayerElements = new ArrayList<AbstractAnimationLayerElement>();
	protected final List<Control> controls = new ArrayList<Control>();
	protected final List<Schedule> schedules = new ArrayList<Schedule>();
	protected final List<Function> functions = new ArrayList<Function>();
	protected final List<TableFunction> tableFunctions = new ArrayList<TableFunction>();
	protected final List<CustomDistribution> customDistributions = new ArrayList<CustomDistribution>();
	protected final List<AbstractDataElement> analysisDataElements = new ArrayList<AbstractDataElement>();
	protected final List<AbstractChart> charts = new ArrayList<AbstractChart>();

	/**
	 * These lists are not final. getTables, getInserts, getUpdates, getTextFiles and getViewAreas
	 * return them directly rather than as read-only views, so changes made through those results
	 * skip the write mutex and the add and remove events.
	 */
	protected List<Database> databases = new ArrayList<Database>();
	protected List<Query> queries = new ArrayList<Query>();
	protected List<KeyValueTable> tables = new ArrayList<KeyValueTable>();
	protected List<Insert> inserts = new ArrayList<Insert>();
	protected List<Update> updates = new ArrayList<Update>();
	protected List<TextFile> textFiles = new ArrayList<TextFile>();
	protected List<ViewArea> viewAreas = new ArrayList<ViewArea>();
	
	/**
	 * Each group is built with this container as its owner, so every container instance has its
	 * own set.
	 */
	protected final CollectionsGroup collectionGroup = new CollectionsGroup(this);
	protected final PlainVariablesGroup plainVariableGroup = new PlainVariablesGroup(this);
	protected final PresentationGroup presentationGroup = new PresentationGroup(this);
	protected final SchedulesGroup schedulesGroup = new SchedulesGroup(this);
	protected final FunctionsGroup functionsGroup = new FunctionsGroup(this);
	protected final CustomDistributionsGroup customDistributionsGroup = new CustomDistributionsGroup(this);
	protected final AnalysisDataGroup analysisDataGroup = new AnalysisDataGroup(this);
	protected final ConnectivityGroup connectivityGroup = new ConnectivityGroup(this);
	protected final ViewAreasGroup viewAreasGroup = new ViewAreasGroup(this);

	/**
	 * Both fields stay null until recreateJavaResources runs, and findJavaResource handles that by
	 * returning null.
	 */
	protected JavaResource javaResource = null;
	protected JavaResource javaResourceForBuild = null;
	
	public List<Insert> getInserts() {
		return inserts;
	}

	public List<KeyValueTable> getTables() {
		return tables;
	}

	public List<TextFile> getTextFiles() {
		return textFiles;
	}

	public List<ExcelFile> getExcelFiles() {
		return excelFiles;
	}

	public List<Update> getUpdates() {
		return updates;
	}

	public List<Query> getQueries() {
		return Collections.unmodifiableList(queries);
	}

	public ConnectivityGroup getConnectivityGroup() {
		return connectivityGroup;
	}

	public ViewAreasGroup getViewAreasGroup() {
		return viewAreasGroup;
	}


	public List<Database> getDatabases() {
		return Collections.unmodifiableList(databases);
	}

	public AbstractContainerElement() {}
	
	public AbstractContainerElement(String name) {
		super(name);
	}

	/**
	 * This is the lock held while child lists are changed by add, remove, insert and move, and
	 * while getFollowingElement iterates. The read-only getters do not take it.
	 */
	private final Object writeMutex = new Object();
	
	public Object getWriteMutex() {
		return writeMutex;
	}
	
	public String getAdditionalCode() {
		// The stored text passes through formatOutputValue on every read.
		return formatOutputValue(additionalCode);
	}

	public void setAdditionalCode(String code) {
		// The old value is captured before the assignment so the event can carry both values. The
		// event reports the formatted value, not the argument.
		String oldValue = additionalCode;
		additionalCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Additional Code", oldValue, additionalCode);
	}

	public List<CollectionVariable> getCollectionVariables() {
		return Collections.unmodifiableList(collectionVariables);
	}

	public List<PlainVariable> getPlainVariables() {
		return Collections.unmodifiableList(plainVariables);
	}

	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
		return Collections.unmodifiableList(animationLayerElements);
	}


	public Collection<AbstractShape> getShapes() {
		// A new filtered wrapper over animationLayerElements is created on each call rather than
		// being stored.
		return new FilteredCollection<AbstractShape>(animationLayerElements) {
		};
	}

	public Frame getFrame() {
		return frame;
	}

	public List<Schedule> getSchedules() {
		return Collections.unmodifiableList(schedules);
	}

	public List<Function> getFunctions() {
		return Collections.unmodifiableList(functions);
	}

	public List<TableFunction> getTableFunctions() {
		return Collections.unmodifiableList(tableFunctions);
	}

	public List<CustomDistribution> getCustomDistributions() {
		return Collections.unmodifiableList(customDistributions);
	}

	public List<Control> getControls() {
		return Collections.unmodifiableList(controls);
	}

	public SchedulesGroup getSchedulesGroup() {
		return schedulesGroup;
	}

	public FunctionsGroup getFunctionsGroup() {
		return functionsGroup;
	}

	public PlainVariablesGroup getPlainVariableGroup() {
		return plainVariableGroup;
	}

	public PresentationGroup getPresentationGroup() {
		return presentationGroup;
	}

	public CustomDistributionsGroup getCustomDistributionsGroup() {
		return customDistributionsGroup;
	}

	public AnalysisDataGroup getAnalysisDataGroup() {
		return analysisDataGroup;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<AbstractModelElement> getChildren() {
		// Joins all 18 child lists in this fixed order. Every list that getListForElement can
		// return is included, but the frame is not.
		return new JointCollection<AbstractModelElement>(animationLayerElements, controls, charts,
				collectionVariables, functions, tableFunctions, plainVariables, analysisDataElements, 
				databases, queries, tables, inserts, updates, textFiles, excelFiles,
				viewAreas, schedules, customDistributions);
	}

	/**
	 * Adds nested Element.
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void addModelElement(AbstractModelElement modelElement) {
		// A null element is rejected before any lookup, because getListForElement would return
		// null for it and the error would wrongly report an unsupported type.
		if (modelElement == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		// Shadow and Attractor elements return early: no list changes, no parent is set, and no
		// event fires.
		if (modelElement instanceof Shadow) {
			return;// TODO workaround
		}
		if (modelElement instanceof Attractor) {
			return; // TODO workaround
		}
		// A null list means the type is not supported. Window3D, 3D shapes and unknown kinds land
		// here and cause an IllegalArgumentException.
		List collection = getListForElement(modelElement);
		if (collection == null) {
			throw new IllegalArgumentException("Element cannot be added to container: "
					+ modelElement);
		}
		synchronized (getWriteMutex()) {
			// A duplicate is only reported on stderr and is still added. The same element can then
			// appear twice in one list, and a later remove takes out only the first occurrence.
			if (collection.contains(modelElement)) {
				System.err.println("Element " + modelElement + " already exist in container "
						+ this);
				System.err.println("Add element anyway!");
			}

			collection.add(modelElement);
			// Events fire while the lock is still held, so listeners run inside it.
			fireElementAdded(modelElement);
		}
	}

	protected void fireElementAdded(AbstractModelElement modelElement) {
		// The parent is set before the event, so listeners already see the new parent. Unit usage
		// moves from "none" (false, null) to the element's current use-units flag and unit.
		modelElement.setParent(this);
		if (modelElement instanceof Variable && modelElement instanceof IUnitable) {
			IUnitable unitable = (IUnitable) modelElement;
			UnitsStorage.updateUnitUsage(modelElement, false, null, unitable.isUseUnits(), unitable.getUnit());
		}
		firePropertyChange("Child added", null, modelElement);
	}

	/**
	 * point where top left point should be placed
	 */
	@Clone
	private Point clientAreaTopLeft = new Point(0, 0);

	public void setClientAreaTopLeft(Point topLeft) {
		this.clientAreaTopLeft = topLeft;
	}

	public Point getClientAreaTopLeft() {
		// Returns a copy, so callers cannot change the stored point. The setter stores the given
		// reference as is, and null is kept and returned as null.
		return clientAreaTopLeft == null ? null : new Point(clientAreaTopLeft);
	}

	/**
	 * Removes nested Element.
	 */
	@Override
	public boolean removeModelElement(AbstractModelElement modelElement) {
		if (modelElement == null) {
			throw new IllegalArgumentException("Element must be not null");
		}

		// The lookup runs before locking, and an unsupported type throws even if the element was
		// never added.
		List<? extends AbstractModelElement> collection = getListForElement(modelElement);
		if (collection == null) {
			throw new IllegalArgumentException(
					"Unknown Element Type. Element cannot be removed from collection: "
							+ modelElement);
		}

		boolean removed = false;
		synchronized (getWriteMutex()) {
			// List.remove drops only the first match and returns false when the element is absent.
			// In that case no events fire and false is returned.
			removed = collection.remove(modelElement);
		}

		if (removed) {
			// Cleanup and events run outside the lock.
			fireEventsOnRemove(modelElement);
		}
		return removed;
	}

	protected void fireEventsOnRemove(AbstractModelElement modelElement) {
		// Indicators and this container's listener are removed from the child before the events.
		// Unit usage moves from the element's flag and unit back to "none", the reverse of
		// fireElementAdded.
		modelElement.removeAllIndicators();
		modelElement.removePropertyChangeListener(this);
		firePropertyChange("Indicators changed");
		if (modelElement instanceof Variable && modelElement instanceof IUnitable) {
			IUnitable unitable = (IUnitable) modelElement;
			UnitsStorage.updateUnitUsage(modelElement, unitable.isUseUnits(), unitable.getUnit(), false, null);
		}
		firePropertyChange("Child removed", modelElement, null);
	}

	public Collection<AbstractModelElement> getChildrenWithInherited() {
		// Here this is the same as getChildren, and getFreeElementNames uses it. A subclass that
		// widens it also widens the set of names treated as taken.
		return getChildren();
	}

	@Override
	public String getFreeElementName(String prefix) {
		// Asks for one name and returns it, so both methods apply the same rules for taken names.
		return getFreeElementNames(prefix, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String prefix, int count) {
		Collection<AbstractModelElement> children = getChildrenWithInherited();
		// The model's option lists are joined in only when a model exists and the list is not
		// empty, so their names also count as taken.
		if (getModel() != null && !getModel().getOptionsLists().isEmpty()) {
			children = new JointCollection<AbstractModelElement>(children, getModel()
					.getOptionsLists());
		}
		return ModelElementFactory.nextFreeNames(prefix, count, children);
	}
	
	public CollectionsGroup getCollectionGroup() {
		return collectionGroup;
	}

	public void setFrame(Frame frame) {
		// The listener is taken off the old frame first, so it no longer reports to this
		// container. Passing null clears the frame. No property-change event is fired here.
		if (this.frame != null) {
			this.frame.removePropertyChangeListener(this);
		}
		this.frame = frame;
		if (frame != null) {
			frame.addPropertyChangeListener(this);
			frame.setParent(this);
		}
	}
	
	public Collection<Variable> getVariables() {
		// Plain variables come first, then collection variables.
		return new JointCollection<Variable>(plainVariables, collectionVariables);
	}

	@Override
	public JavaResource findJavaResource(IPath path) {
		// The build resource is checked first, so it wins when both resources cover the path. The
		// result is null when neither exists or neither covers the path.
		if (javaResourceForBuild != null && javaResourceForBuild.isInFile(path)) {
			return javaResourceForBuild;
		}
		if (javaResource != null && javaResource.isInFile(path)) {
			return javaResource;
		}
		return null;
	}

	public List<AbstractDataElement> getAnalysisDataElements() {
		return Collections.unmodifiableList(analysisDataElements);
	}

	public List<AbstractChart> getCharts() {
		return Collections.unmodifiableList(charts);
	}

	@Clone
	@Section(
			value = SectionName.ADVANCED_SECTION,
			hideFor = {SimulationExperiment.class, CompareRunsExperiment.class,
					OptimizationExperiment.class, ParamVariationExperiment.class})
	@Disable(
			ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.ICON_TOP_GROUP_PERSISTENT_ENABLED))
	@Dependency("Extends Text")
	@Widget(WidgetType.ICON_TOP_GROUP_PERSISTENT_CHECKBOX)
	@TopAdjacement(
			value = "Presentation Top Group Persistent",
			customAdjacement = @CustomAdjacement(
					value = "Force Animation In Space",
					classes = {ActiveObjectClass.class}))
	@Label(LabelsRepo.TOP_LEVEL_ICON_GROUP)
	@Hide(
			ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Property("Icon Top Group Persistent")
	private boolean iconTopGroupPersistent = true;

	public boolean isIconTopGroupPersistent() {
		return iconTopGroupPersistent;
	}

	public void setIconTopGroupPersistent(boolean iconTopGroupPersistent) {
		// The old value is boxed so both values can be passed as objects in the change event.
		Boolean oldValue = this.iconTopGroupPersistent;
		this.iconTopGroupPersistent = iconTopGroupPersistent;
		firePropertyChangeWithCheck("Icon Top Group Persistent", oldValue, iconTopGroupPersistent);
	}

	@Clone
	@Section(
			value = SectionName.ADVANCED_SECTION,
			hideFor = {SimulationExperiment.class, CompareRunsExperiment.class,
					OptimizationExperiment.class, ParamVariationExperiment.class})
	@Disable(
			ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.PRESENTATION_TOP_GROUP_PERSISTENT_ENABLED))
	@Dependency("Extends Text")
	@Widget(WidgetType.PRESENTATION_TOP_GROUP_PERSISTENT_CHECKBOX)
	@TopAdjacement(
			value = "Make Default View Area")
	@Label(LabelsRepo.TOP_LEVEL_PRESENTATION_GROUP)
	@Hide(
			ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Property("Presentation Top Group Persistent")
	private boolean presentationTopGroupPersistent = true;

	public boolean isPresentationTopGroupPersistent() {
		return presentationTopGroupPersistent;
	}

	public void setPresentationTopGroupPersistent(boolean presentationTopGroupPersistent) {
		Boolean oldValue = this.presentationTopGroupPersistent;
		this.presentationTopGroupPersistent = presentationTopGroupPersistent;
		firePropertyChangeWithCheck("Presentation Top Group Persistent", oldValue, presentationTopGroupPersistent);
	}
	
	@Override
	public boolean acceptAsChild(AbstractModelElement component) {
		// True exactly when getListForElement finds a list, which is the same test the add, insert
		// and move methods use before throwing.
		if (getListForElement(component) != null) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	protected List<? extends AbstractModelElement> getListForElement(AbstractModelElement element) {

		// The first matching branch decides the list, so a class that extends several of these
		// types goes to the earliest one. null marks the type as unsupported.
		if (element instanceof PlainVariable) {
			return plainVariables;
		} else if (element instanceof CollectionVariable) {
			return collectionVariables;
		} else if (element instanceof Control) {
			// Window3D is not kept among the controls
			return element instanceof Window3D ? null : controls;
		} else if (element instanceof AbstractAnimationLayerElement) {
			// 3D shapes and Scale are animation-layer types but are refused here, so no list is
			// returned for them.
			return 
					!(element instanceof Abstract3DShape) && !(element instanceof Scale) ? 
							animationLayerElements : null;
		} else if (element instanceof Schedule) {
			return schedules;
		} else if (element instanceof Function) {
			return functions;
		} else if (element instanceof TableFunction) {
			return tableFunctions;
		} else if (element instanceof AbstractDataElement) {
			return analysisDataElements;
		} else if (element instanceof AbstractChart) {
			return charts;
		} else if (element instanceof Database) {
			return databases;
		} else if (element instanceof Query) {
			return queries;
		} else if (element instanceof KeyValueTable) {
			return tables;
		} else if (element instanceof Insert) {
			return inserts;
		} else if (element instanceof Update) {
			return updates;
		} else if (element instanceof TextFile) {
			return textFiles;
		} else if (element instanceof ExcelFile) {
			return excelFiles;
		} else if (element instanceof ViewArea) {
			return viewAreas;
		} else if (element instanceof CustomDistribution){
			return customDistributions;
		}

		return null;
	}

	/**
	 * @param element
	 * @param followingElement means that current element should be inserted into container before given
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void insertBefore(AbstractModelElement element, AbstractModelElement followingElement) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		
		// A Scale ignores followingElement and goes through addModelElement, taking that method's
		// checks and its append-at-end placement.
		if (element instanceof Scale) {
			addModelElement(element);
			return;		//FIXME or exception should be thrown?
		}
		List collection = getListForElement(element);
		if (collection == null) {
			throw new IllegalArgumentException("Element is not supported in container: " + element);
		}
		synchronized (getWriteMutex()) {
			// A null followingElement appends. Otherwise the element takes the follower's index:
			// inserting x before b in [a, b, c] gives [a, x, b, c]. Unlike addModelElement, there
			// is no duplicate check.
			if (followingElement == null) {
				collection.add(element);
			} else {
				int index = collection.indexOf(followingElement);
				if (index > -1) {
					collection.add(index, element);
				} else {
					// A missing follower throws before anything is added, so the list is
					// unchanged.
					throw new IllegalArgumentException("followingElement to not found: " + followingElement);
				}
			}
		}
		// Unlike addModelElement, the event fires after the lock is released.
		fireElementAdded(element);
	}

	/**
	 * @param element
	 * @return element following by current and supported by current container or <code>null</code> if there is no such element 
	 */
	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement element) {
		// A null element gets a null list here and causes an IllegalArgumentException instead of a
		// NullPointerException.
		List<? extends AbstractModelElement> collection = getListForElement(element);
		if (collection == null) {
			throw new IllegalArgumentException("Element is not supported by container: " + element);
		}
		synchronized (getWriteMutex()) {
			Iterator<? extends AbstractModelElement> iterator = collection.iterator();
			AbstractModelElement result = null;
			while (iterator.hasNext()) {
				// The element is matched with equals within its own kind's list. In [a, b, c], b
				// gives c, while c or an absent element gives null.
				if (element.equals(iterator.next())) {
					if (iterator.hasNext()) {
						result = iterator.next();
					}
					break;
				}
			}
			return result;
		}
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void moveBefore(AbstractModelElement element, AbstractModelElement followingElement) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		List collection = getListForElement(element);
		if (collection == null) {
			throw new IllegalArgumentException("Element is not supported in container: " + element);
		}
		synchronized (getWriteMutex()) {
			if (followingElement == null) {
				// If the element is not in the list, this throws before any change is made.
				if (!collection.remove(element)) {
					throw new IllegalArgumentException("Element not found in container: " + element);
				}
				collection.add(element);
			} else {
				if (!collection.remove(element)) {
					throw new IllegalArgumentException("Element not found in container: " + element);
				}
				// The index is looked up after the removal, so it matches the shortened list.
				// Moving d before b in [a, b, c, d] removes d to get [a, b, c], finds b at 1, and
				// gives [a, d, b, c].
				int index = collection.indexOf(followingElement);
				if (index > -1) {
					collection.add(index, element);
				} else {
					// A follower that is missing, or the element itself, gets index -1 and the
					// element is appended. insertBefore throws in that case instead.
					collection.add(element);
				}
			}
		}
		// The event carries no old or new value, and it fires outside the lock.
		firePropertyChange("Children order changed");
	}

	@Override
	public void recreateJavaResources() {
		// Each old resource is disposed before it is replaced. One resource is built for
		// development mode and one for build mode.
		if (javaResource != null) {
			javaResource.dispose();
		}
		this.javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);

		if (javaResourceForBuild != null) {
			javaResourceForBuild.dispose();
		}
		this.javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
	}

	public List<ViewArea> getViewAreas() {
		return viewAreas;
	}

	@Override
	public Object clone() {
		AbstractContainerElement clone = (AbstractContainerElement) super.clone();
		// After super.clone, the clone's frame, if any, gets the clone as its parent.
		if (clone.frame != null){
			clone.frame.setParent(clone);
		}
		return clone;
	}

	/**
	 * This is initialized together with the other field initializers before any constructor body
	 * runs, so getChildren and getListForElement always see a list here.
	 */
	protected List<ExcelFile> excelFiles = new ArrayList<ExcelFile>();
}
