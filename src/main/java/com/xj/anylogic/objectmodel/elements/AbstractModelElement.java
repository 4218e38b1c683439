/*
 * Holds the state shared by every model tree element: name, description, exclude-from-build flag,
 * id, parent link, and a set of indicators that is created on first use and guarded by a mutex.
 * Change events fired on an element go to its own listeners and then climb the parent chain, so an
 * ancestor hears each change below it unless firing is disabled at some level on the way. Model,
 * library, engine version, generation mode and Java resource are found by walking up the parents,
 * with sourceModel as the fallback when no Model ancestor exists. Indicator, error and search
 * queries recurse into the children of IContainer elements.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionTypeEnum;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomWidget;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.action.Break;
import com.xj.anylogic.objectmodel.elements.graphical.action.Code;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.DoWhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.action.WhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ParameterEditor;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNodeVisitor;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.objectmodel.support.indication.IIndicatorContainer;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractModelElement implements IModelElement, IUnique,
		ITreeNode, IIndicatorContainer, PropertyChangeListener, Cloneable,
		Comparable<AbstractModelElement>, IAdaptable{
	public abstract String getObjectTypeName();

	private long id;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The annotations place this field in the property sheet, choosing its section and widget per
	 * element class and hiding it for the listed classes. It starts empty, but setName and the
	 * String constructor accept null, which compareTo handles.
	 */
	@Clone
	@Section(value = SectionName.NAME_SECTION, hideFor = {Slope.class, Link.class,
			CausalLoop.class, Frame.class, ParameterEditor.class },
			customSection = @CustomSection(value = SectionName.ADVANCED_SECTION,
			classes = {DoWhileLoop.class, ForLoop.class, WhileLoop.class,
					Break.class, Code.class, Decision.class, Return.class }))
	@Widget(value = WidgetType.NAME_TEXT_EDITOR, customWidget = {
			@CustomWidget(value = WidgetType.NAME_TEXT_UNEDITABLE,
					classes = {ContainerLink.class, EmbeddedObjectPresentation.class }),
			@CustomWidget(value = WidgetType.NAME_TEXT_EDITOR_LONG,
					classes = {Shadow.class, StockVariable.class, Flow.class,
							AuxVariable.class, Model.class })})
	@Label(LabelsRepo.NAME)
	@NoReport
	@Property(value = "Name")
	private String name = "";

	@Override
	public String toString() {
		// For name "q" and type name "T" this gives "q - T".
		return String.format("%s - %s", getName(), getObjectTypeName());
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Clone
	@Section(value = SectionName.DESCRIPTION_SECTION, hideFor = {Frame.class, ParameterEditor.class })
	@Widget(WidgetType.MULTI_LINE_TEXT_EDITOR)
	@OneElementSelection
	@Property(value = "Description")
	private String description = "";

	@Clone
	@Section(value = SectionName.NAME_SECTION, hideFor = {Code.class, Decision.class,
			WhileLoop.class, DoWhileLoop.class, LocalVariable.class,
			ForLoop.class, Break.class, Return.class, Model.class,
			Slope.class, ServicePoint.class, ServiceLine.class, QueueLine.class,
			Shadow.class, Frame.class, ParameterEditor.class })
	@Widget(WidgetType.CHECKBOX_IGNORE)
	@Label(LabelsRepo.IGNORE)
	@Disable(ruleConditions = @RuleCondition(rules = {RuleEnum.IGNORE_ENABLED }))
	@Property(value = "Exclude From Build")
	private boolean excludeFromBuild = false;

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		// An event fires only when the value really changes, so setting the same name again stays
		// silent.
		firePropertyChangeWithCheck("Name", old, name);
	}

	public void setDescription(String description) {
		String old = this.description;
		// Line separators are normalized before the value is stored and compared, so text that
		// differs only in separators from a value already stored through this setter fires no
		// event.
		this.description = StringUtilities.fixLineSeparators(description);
		firePropertyChangeWithCheck("Description", old, this.description);
	}

	/**
	 * Stays null until the first indicator is added, so readers test for null before taking the
	 * lock. Events are always fired after the lock is released.
	 */
	private Collection<Indicator> indicators = null;
	private final Object indicatorsMutex = new Object();

	public static final String EMPTY_STRING_VALUE = null;
	public static final String INITIAL_CODE_VALUE = "";

	/**
	 * Without children this returns a read-only snapshot, so later changes never show through it.
	 * With children, results merge into a HashSet so an indicator reached twice appears once.
	 * Containers recurse into every child. A top-level enumeration Dimension adds only its items'
	 * own indicators.
	 */
	@Override
	public Collection<Indicator> getIndicators(boolean includeChildren) {
		if (!includeChildren) {
			if (indicators == null) return Collections.<Indicator>emptyList();
			synchronized (indicatorsMutex) {
				return Collections.unmodifiableCollection(new ArrayList<Indicator>(indicators));
			}
		} 

		Collection<Indicator> result = new HashSet<Indicator>();
		if (indicators != null) {
			synchronized (indicatorsMutex) {
				result.addAll(indicators);
			}
		}

		if (this instanceof IContainer) {
			for (AbstractModelElement elt : (((IContainer)this).getChildren())) {
				result.addAll(elt.getIndicators(true));
			}
		} else if (this instanceof Dimension) {
			Dimension dimension = (Dimension)this;
			if (!dimension.isSubDimension() && dimension.getType() == DimensionTypeEnum.enumeration) {
				for (DimensionItem dimensionItem : dimension.getItems()) {
					result.addAll(dimensionItem.getIndicators(false));
				}
			}
		}
		return Collections.unmodifiableCollection(result);
	}

	/**
	 * One "Indicator added" event fires for each element of the argument, even one already present
	 * that left the set unchanged.
	 */
	public void addIndicators(Collection<Indicator> indicators) {
		synchronized (indicatorsMutex) {
			if (this.indicators == null) this.indicators = new HashSet<Indicator>();
			this.indicators.addAll(indicators);
		}
		for (Indicator indicator : indicators) {
			firePropertyChange("Indicator added", null, indicator);
		}
	}

	@Override
	public void addIndicator(Indicator indicator) {
		synchronized (indicatorsMutex) {
			if (indicators == null) indicators = new HashSet<Indicator>();
			indicators.add(indicator);
		}
		firePropertyChange("Indicator added", null, indicator);
	}

	@Override
	public void removeIndicator(Indicator indicator) {
		// Nothing was ever added, so there is nothing to remove and no event.
		if (indicators == null) return;
		boolean changed = false;
		synchronized (indicatorsMutex) {
			changed = indicators.remove(indicator);
		}
		if (changed) {
			firePropertyChange("Indicator removed", indicator, null);
		}
	}

	/**
	 * If at least one indicator was removed, a removal event fires for every indicator in the
	 * argument, including those that were not present.
	 */
	public void removeIndicators(Collection<Indicator> indicators) {
		if (this.indicators == null || indicators == null) return;
		boolean change = false;
		synchronized (indicatorsMutex) {
			change = this.indicators.removeAll(indicators);
		}
		if (change) {
			for (Indicator i : indicators) {
				firePropertyChange("Indicator removed", i, null);
			}
		}
	}

	/**
	 * Own indicators are checked before children, and the search stops at the first ERROR found
	 * depth-first. Only IContainer children are visited.
	 */
	@Override
	public boolean hasErrors(boolean includeChildren) {
		if (indicators != null) {
			synchronized (indicatorsMutex) {
				for (Indicator i : indicators) {
					if (i.getType().equals(IndicatorTypeEnum.ERROR)) return true;
				}
			}
		}
		if (includeChildren) {
			if (this instanceof IContainer) {
				Iterator<? extends AbstractModelElement> i = ((IContainer)this).getChildren().iterator();
				while (i.hasNext()) {
					AbstractModelElement e = i.next();
					if (e.hasErrors(true)) return true;
				}
			}
		}
		return false;
	}

	/**
	 * The current indicators are copied under the lock and then cleared. A single "Indicators
	 * changed" event carries the removed list as its old value and null as its new value.
	 */
	public void removeAllIndicators() {
		if (indicators == null) return;
		Object object = null;
		List<Indicator> indicators = null;
		synchronized (indicatorsMutex) {
			indicators = new ArrayList<Indicator>(this.indicators);
			if (indicators.size() > 0) {
				this.indicators.clear();
			}
		}
		if (indicators != null) {
			if (indicators.size() > 0) {
				firePropertyChange("Indicators changed", indicators, object);
			}
		}
	}

	@Override
	public void removeAllIndicators(Collection<Indicator> indicators) {
		// A null argument is rejected before the null check on this element's own set.
		if (indicators == null) throw new IllegalArgumentException("Indicators collection must be not null");
		if (this.indicators == null) return;
		synchronized (indicatorsMutex) { 
			this.indicators.removeAll(indicators);
		}
		// The event fires whenever the argument is non-empty, whether or not anything was actually
		// removed.
		if (indicators.size() > 0)
			firePropertyChange("Indicators changed", indicators, null);
	}

	public boolean isExcludeFromBuild() {
		return excludeFromBuild;
	}

	public void setExcludeFromBuild(boolean excludeFromBuild) {
		Boolean old = this.excludeFromBuild;
		this.excludeFromBuild = excludeFromBuild;
		firePropertyChangeWithCheck("Exclude From Build", old, excludeFromBuild);
	}

	/**
	 * The walk begins at the parent, so an element is never its own model. For an element under
	 * Model M this returns M. With no Model ancestor it returns the cached sourceModel, which may
	 * be null.
	 */
	public Model getModel() {
		AbstractModelElement parent = this;
		do {
			parent = parent.getParent();
			if (parent instanceof Model) {
				return (Model)parent;
			}
		} while (parent != null);
		return sourceModel;
	}

	public Library getLibrary() {
		AbstractModelElement parent = this;

		// Returns the nearest Library ancestor, or null when there is none.
		while (parent != null) {
			parent = parent.getParent();
			if (parent instanceof Library) {
				return ((Library)parent);
			}
		}

		return null;
	}

	public String getEngineVersion() {
		// A model takes precedence over a library. "UNDEF" is returned only when neither exists.
		Model model = getModel();
		if (model != null) {
			return model.getEngineVersion();
		} else {
			Library library = getLibrary();
			if(library != null) {
				return library.getEngineVersion();
			}
		}

		return "UNDEF";
	}

	public final JavaResource getJavaResource() {
		return getJavaResource(getGenerationMode());
	}

	/**
	 * This base version defers to the parent, so a request climbs until some ancestor's override
	 * answers it. A root element with no override returns null.
	 */
	public JavaResource getJavaResource(int mode) {
		if (getParent() != null) {
			return getParent().getJavaResource(mode);
		} else {
			return null;
		}
	}

	public static final String formatCodeValue (String s) {
		// Null becomes an empty string, so callers never receive null here.
		if (s == null) return "";
		s = StringUtilities.fixLineSeparators(s);
		return s;

	}

	public final String formatOutputValue (String value) {
		String result = value;
		// In build mode, a value that contains no code is replaced by null. In every other case,
		// or whenever code is present, the value is returned unchanged.
		if (getGenerationMode() == Model.MODE_BUILD
				&& !StringUtilities.containsCode(value)) {
			result = null;
		}
		return result;
	}

	public int getGenerationMode() {
		Model model = getModel();
		if (model != null) {
			return model.getGenerationMode();
		}
		// Development mode is the default when no model is reachable.
		return Model.MODE_DEVELOPMENT;
	}


	@Override
	public long getId() {
		return id;
	}

	/**
	 * The boxed parameter is unboxed on assignment, so null throws NullPointerException. clone
	 * looks this method up reflectively by its Long signature, so changing the parameter type
	 * breaks that lookup.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void accept(ISearchVisitor searchVisitor, boolean searchResultCountOnly) {
		// Here getAdapter returns null for IPropertySource, so the element itself is searched only
		// when a subclass supplies a property source. Children are searched either way.
		IPropertySource propertySource = (IPropertySource)getAdapter(IPropertySource.class);
		if (propertySource instanceof AbstractModelElementPropertySource) {
			((AbstractModelElementPropertySource)propertySource).accept(searchVisitor, searchResultCountOnly);
		}
		if (this instanceof IContainer) {
			Collection children = ((IContainer)this).getChildren();
			if (children != null) {
				for (Iterator i = children.iterator(); i.hasNext();) {
					AbstractModelElement child = (AbstractModelElement)i.next();
					child.accept(searchVisitor, searchResultCountOnly);
				}
			}
		}
	}

	public JavaResource findJavaResource(IPath path) {
		return null;
	}

	/**
	 * Builds a "canonical" string representation for this object, 
	 * which provides information about position of the object in the classifier/diagram/model structure 
	 * and which should be unique for each object.
	 * @param buffer A buffer to which the representation is appended
	 */
	public void writeCanonicalName (StringBuffer buffer) {
		// Ancestors are written first, joined by '/'. Element "b" under "a" under root "m" writes
		// "m/a/b".
		if (getParent() != null) {
			getParent().writeCanonicalName(buffer);
			buffer.append('/');
		}
		buffer.append(getName());
	}

	@Deprecated
	protected int countObjectsWithID(long objectID) {
		// Counts this element and every descendant reached through IContainer children that carry
		// the given id.
		int count = getId() == objectID  ? 1 : 0 ;

		if (this instanceof IContainer) {
			for (AbstractModelElement child : (((IContainer)this).getChildren())) {
				count += child.countObjectsWithID(objectID);
			}
		}

		return count;
	}

	@Deprecated
	public void fixIDs() {
		// An id of 0, or one held by more than one element in the model, is replaced with a fresh
		// id, and the model is marked dirty. The check then repeats for each child.
		if (getId() == 0L || getModel().countObjectsWithID(getId()) > 1) {
			System.err.println("AbstractModelElement.fixID(): " + this);
			setId(IdGenerator.getId());
			((Model)getModel()).setDirty(true);
		}

		if (this instanceof IContainer) {
			for (AbstractModelElement child : (((IContainer)this).getChildren())) {
				child.fixIDs();
			}
		}
	}

	@Override
	public int compareTo(AbstractModelElement curElement) {
		int compare = 0;
		// Elements are ordered by name. When only one name is null, the non-null name sorts after
		// it, so "a" compared with null gives 1. Two null names compare equal.
		if (this == curElement) return compare;
		if (getName() != null && curElement.getName() != null)
			compare = getName().compareTo(curElement.getName());
		else if (getName() != null) compare = 1;
		else if (curElement.getName() != null) compare = -1;
		return compare;
	}

	@Override
	public void accept(ITreeNodeVisitor visitor) {
		// Pre-order traversal: the visitor sees a node before any of its tree children.
		visitor.visit(this);
		ITreeNode[] children = getTreeChildren();
		if (children != null) {
			for (ITreeNode child : children) {
				child.accept(visitor);
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// An event received from an observed object is re-fired through this element and its
		// ancestors with its original source kept.
		firePropertyChange(event);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);

	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	final public void firePropertyChange(PropertyChangeEvent evt) {
		if (fireEnabled) {
			// PropertyChangeSupport drops an event whose old and new values are equal and
			// non-null. The parent is notified even when this element has no listeners, which lets
			// ancestors hear every descendant change.
			propertyChangeSupport.firePropertyChange(evt);
			if (getParent() != null) {
				getParent().firePropertyChange(evt);
			}
		}
	}

	/**
	 * Each element has its own listener registry, with itself as the source it reports.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private boolean fireEnabled = true;

	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}

	public AbstractModelElement getParent() {
		return parent;
	}

	public void setParent(AbstractModelElement parent) {
		this.parent = parent;
		// The parent's model is cached as sourceModel, so getModel still resolves after the
		// element is detached. Setting a null parent keeps the previous cache.
		if (this.parent != null && this.parent.getModel() != null) {
			this.sourceModel = this.parent.getModel();
		}		
	}

	private AbstractModelElement parent = null;

	public Object getAdapter(Class adapter) {
		// Only a request for AbstractModelElement itself is answered. Every other adapter type
		// yields null.
		if (adapter == AbstractModelElement.class) return this;
		return null;
	}

	public AbstractModelElement() {
	}

	public AbstractModelElement(String name) {
		this.name = name;
	}

	public final void firePropertyChangeWithCheck(String property, Object oldValue, Object newValue) {
		// An event is skipped when both values are null or both are equal. Replacing null with ""
		// still fires.
		if (oldValue == null && newValue == null) return;
		if (newValue != null && oldValue != null && newValue.equals(oldValue)) return;
		firePropertyChange(property, oldValue, newValue);
	}

	public final void firePropertyChange(String property) {
		// Both values are null, so PropertyChangeSupport does not suppress it as unchanged.
		firePropertyChange(new PropertyChangeEvent(this, property, null, null));
	}

	public final void firePropertyChange(String property, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
	}

	public boolean isFireEnabled() {
		return fireEnabled;
	}

	public void setFireEnabled(boolean fireEnabled) {
		// While false, this element neither notifies its listeners nor passes events through, so
		// events from descendants stop here as well.
		this.fireEnabled = fireEnabled;
	}

	@Override
	public Object clone() {
		try {
			// Needs an accessible no-argument constructor in the concrete class. If that fails,
			// the exception is logged and null is returned.
			Object clone = getClass().newInstance();
			CloneSupport.cloneFields(this, clone);
			((AbstractModelElement)clone).setSourceModel(getModel() != null ? getModel() : getSourceModel());
			try {
				// The copy receives a fresh id so it does not share one with the original. A
				// failure here is logged, and the copy is still returned.
				AbstractModelElement.class.getMethod("setId", new Class[]{Long.class}).invoke(clone, new Object[]{IdGenerator.getId()});
			} catch(Throwable t) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), t);
			}
			return clone;
		} catch (InstantiationException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return null;
	}

	/**
	 * Fallback model, filled by setParent and clone, that getModel returns when no Model ancestor
	 * is reachable.
	 */
	private Model sourceModel;

	public Model getSourceModel() {
		return sourceModel;
	}

	public void setSourceModel(Model sourceModel) {
		this.sourceModel = sourceModel;
	}

	protected IPropertySource propertySource;
}
