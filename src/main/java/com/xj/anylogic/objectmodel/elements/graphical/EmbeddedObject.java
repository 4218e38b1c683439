/*
 * Models one embedded instance of an ActiveObjectClass inside a diagram, holding its statistics
 * items, an optional presentation, replication settings, initial-location code strings and a list
 * of parameter values. The parameter list is kept in step with the referenced class in two stages.
 * When the ClassReference reports "Reference Resolved", updateAocBinding rebuilds the list through
 * paramsResolver and moves parameterChangeListener onto the new class. That listener then turns
 * the class's parameter add, remove, rename and reorder events into matching paramsResolver calls
 * and refires them as "Parameters". Code-valued setters store the value through formatCodeValue
 * and fire an event named after the field's @Property value, which the annotated property-sheet
 * widgets rely on.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IParameterized;
import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.ParamsResolver;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.connections.ConnectionsManager;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IReplicatable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.propertysource.EmbeddedObjectPropertySource;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.GenericParamUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Acts as a container whose only insertable children are StatisticsItem objects; parameter values
 * are reported as children but are managed only by paramsResolver.
 */
public class EmbeddedObject extends AbstractGraphicalElement implements IContainer, IParameterized, IReplicatable {
	/**
	 * Owned statistics items, kept in display order; each add sets the item's parent to this
	 * object.
	 */
	private List<StatisticsItem> statistics = new ArrayList<StatisticsItem>();

	/**
	 * Holds at most one presentation at a time; setPresentation enforces this and setName keeps
	 * its name derived from this object's name.
	 */
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.BUTTON_CREATE_EO_PRESENATION)
	@Label(LabelsRepo.SHOW_PRESENATION)
	@TopAdjacement("Embedded Object Collection Type")
	@Disable(ruleConditions={@RuleCondition(rules=RuleEnum.CREATE_PRESENTATION_ENABLED)})
	@OneElementSelection
	@Property(value="FAKE", custom=true)
	private EmbeddedObjectPresentation presentation = null;

	/**
	 * Source of the ParamValue list; built around this object, refilled by resolveParameters and
	 * copied field by field when cloning.
	 */
	private final ParamsResolver paramsResolver = new ParamsResolver(this);

	/**
	 * Set by setAocReference, which rejects null, so it is non-null after the reference
	 * constructors; the no-argument constructor leaves it null until setAocReference is called,
	 * and getFullJavaTypeName and setPackageName read it without a null check.
	 */
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.LABEL)
	@Label(LabelsRepo.AGENTS_LOCATION_IS_POSSIBLE)
	@Property(value="FAKE", custom=true)
	private ClassReference<ActiveObjectClass> aocReference;

	@Clone
	@Property(value="In Environment")
	private boolean inEnvironment=false;

	@Clone
	@Section(customSection=@CustomSection(classes=EmbeddedObject.class, value={SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION}))
	@Widget(WidgetType.REPLICATION_RADIO)
	@OneElementSelection
	@Property(value="Replication")
	private boolean replicatedFlag = false;

	/**
	 * Initial count text for a replicated object, defaulting to "100"; stored through
	 * formatCodeValue.
	 */
	@CodeField
	@Clone
	@Section(customSection=@CustomSection(classes=EmbeddedObject.class, value={SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION}))
	@Widget(WidgetType.REPLICATION_CODE_EDITOR)
	@TopAdjacement("Replication")
	@Label(LabelsRepo.INITIAL_NUMBER_OF_OBJECTS)
	@Hide(names={"Replication"}, values={HideDisableValue.BOOLEAN_FALSE})
	@OneElementSelection
	@Property(value="ReplicationCode")
	private String replicationCode="100";

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.COLLECTION_TYPE_RADIO)
	@TopAdjacement("PublicElement")
	@Hide(
		names={"Replication"},
		values={HideDisableValue.BOOLEAN_FALSE}
	)
	@Label(LabelsRepo.OPTIMIZE_FOR)
	@Property(value="Embedded Object Collection Type")
	private EmbeddedObjectCollectionType collectionType = EmbeddedObjectCollectionType.ARRAY_LIST_BASED;

	@Clone
	@CodeField
	@Property(value="Environment Code")
	private String environmentCode="";

	/**
	 * Filled by the reference constructor with a default substitution when the referenced class is
	 * generic; getFullJavaTypeName appends it in angle brackets.
	 */
	@Clone
	@CodeField
	@Section(SectionName.EO_MAIN_SECTION)
	@Widget(WidgetType.GENERIC_CODE_EDITOR)
	@Label(LabelsRepo.EMPTY)
	@Hide(ruleConditions={@RuleCondition(propertyNames={"Generic"}, rules={RuleEnum.SHOW_GENERIC})})
	@TopAdjacement("ReplicationCode")
	@OneElementSelection
	@Property(value="Generic Parameters Substitute")
	private String genericParametersSubstitute = "";

	/**
	 * Attached only to the currently resolved class, by updateAocBinding, and dispatches on the
	 * event's property name; the rename, reorder and "Extends Text" branches do not check that the
	 * event came from that class.
	 */
	private final PropertyChangeListener parameterChangeListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			
			// Events that arrive while the reference is unset or unresolved are dropped, since
			// there is no class to compare sources against.
			if(aocReference == null || !aocReference.isResolved())
				return;
			
			ActiveObjectClass aoc = aocReference.getClassElement();
			
			// A new Parameter child of the bound class is inserted at the position its inheritance
			// dictates, then listeners are told the list changed.
			if (evt.getPropertyName().equals("Child added") && evt.getSource() == aoc && evt.getNewValue() instanceof Parameter)
			{
				paramsResolver.insertAccordingAOCInheritance((Parameter)evt.getNewValue());
				firePropertyChange("Parameters");
			}
			else if (evt.getPropertyName().equals("Child removed") && evt.getSource() == aoc && evt.getOldValue() instanceof Parameter)
			{
				paramsResolver.removeParam((Parameter)evt.getOldValue());
				firePropertyChange("Parameters");
			}
			else if ((evt.getPropertyName().equals("Name") && evt.getSource() instanceof Parameter && ((Parameter)evt.getSource()).getParent() == aoc)||"Parameter Renamed".equals(evt.getPropertyName()))
			{
				paramsResolver.onParameterRenamed((String)evt.getOldValue(), (String)evt.getNewValue());
			}
			else if (evt.getPropertyName().equals("Params Order Changed")){
				paramsResolver.changeOrder((Integer)evt.getOldValue(), (Integer)evt.getNewValue());
			}
			else if (evt.getPropertyName().equals("Parameters") && evt.getSource() == aoc)
			{
				if (evt.getOldValue() == null && evt.getNewValue() != null){
					paramsResolver.insertAccordingAOCInheritance((Parameter)evt.getNewValue());
					firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
				} else if (evt.getOldValue() != null && evt.getNewValue() == null){
					paramsResolver.removeParam((Parameter)evt.getOldValue());
					firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
				}
			}
			else if ("Extends Text".equals(evt.getPropertyName())){
				paramsResolver.resolveParameters(aoc);
				firePropertyChange("Parameters");
			}
		}
	};
	/**
	 * Registered on the ClassReference itself, so a reference that resolves later still rebinds
	 * the parameter listener and rebuilds the parameter list.
	 */
	private final PropertyChangeListener aocReferenceChangeListener=new PropertyChangeListener(){
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(evt.getPropertyName().equals("Reference Resolved")){
				updateAocBinding((ActiveObjectClass)evt.getOldValue(), (ActiveObjectClass)evt.getNewValue());
			}
		}
	};

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("FAKE")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_CONTINUOUS_TYPE})
	@Label(LabelsRepo.X)
	@Property(value="x Code")
	private String xCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("x Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_CONTINUOUS_TYPE})
	@Label(LabelsRepo.Y)
	@Property(value="y Code")
	private String yCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("y Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_CONTINUOUS_TYPE})
	@Label(LabelsRepo.Z)
	@Property(value="z Code")
	private String zCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Row Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_DISCRETE_TYPE})
	@Label(LabelsRepo.COLUMN)
	@Property(value="Column Code")
	private String columnCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("z Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_DISCRETE_TYPE})
	@Label(LabelsRepo.ROW)
	@Property(value="Row Code")
	private String rowCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Column Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_GIS_TYPE})
	@Label(LabelsRepo.LATITUDE_NO_DEGREES)
	@Property(value="Latitude Code")
	private String latitudeCode;

	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Latitude Code")
	@Hide(names={"Space Type"}, values={HideDisableValue.EO_NOT_GIS_TYPE})
	@Label(LabelsRepo.LONGTITUDE_NO_DEGREES)
	@Property(value="Longitude Code")
	private String longitudeCode;

	
	/**
	 * Location codes start at "0" before the reference is bound; setAocReference throws
	 * IllegalArgumentException for null and resolves parameters if the reference is already
	 * resolved.
	 */
	public EmbeddedObject(ClassReference<ActiveObjectClass> aocReference) {
		setPublicFlag(false);

		this.xCode = "0";
		this.yCode = "0";
		this.zCode = "0";

		this.columnCode = "0";
		this.rowCode = "0";

		this.latitudeCode = "0";
		this.longitudeCode = "0";

		setAocReference(aocReference);
		
		ActiveObjectClass aoc = aocReference.getClassElement();
		// At this point the substitute still holds its initializer value "", so a default is
		// filled in whenever the class is non-null, generic and has non-blank generic parameters.
		if (aoc != null && aoc.isGeneric( ) && aoc.getGenericParameters( ).trim( ).length( )>0 && (this.genericParametersSubstitute == null || this.genericParametersSubstitute.trim( ).length( )==0))
		{
			this.genericParametersSubstitute = GenericParamUtils.getDefaultSubstitution(aoc.getGenericParameters( ));
		}
	}
	
	/**
	 * Leaves aocReference and the parameter binding unset; setAocReference must run before any
	 * method that reads the reference.
	 */
	public EmbeddedObject() {
		setPublicFlag(false);

		this.xCode = "0";
		this.yCode = "0";
		this.zCode = "0";

		this.columnCode = "0";
		this.rowCode = "0";

		this.latitudeCode = "0";
		this.longitudeCode = "0";
	}
	
	/**
	 * Wraps the class in a new reference, then names the object; no presentation exists yet, so
	 * setName renames only this object.
	 */
	public EmbeddedObject(String name, ActiveObjectClass aoc) {
		this(new ClassReference<ActiveObjectClass>(aoc));

		setName(name);
	}

	public List<StatisticsItem> getStatistics() {
		return statistics;
	}
	
	
	/**
	 * Appends the item and fires "Statistics Added" with the item as the new value.
	 */
	public void addStatisticsItem(StatisticsItem item) {
		statistics.add(item);
		item.setParent(this);
		firePropertyChangeWithCheck("Statistics Added", null, item);
	}
	
	/**
	 * Inserts at the given position; List.add throws IndexOutOfBoundsException when index is
	 * negative or greater than the size.
	 */
	public void addStatisticsItem(StatisticsItem item, int index) {
		statistics.add(index, item);
		item.setParent(this);
		firePropertyChangeWithCheck("Statistics Added", null, item);
	}
	
	/**
	 * The target index is checked against the size before removal. For example, with three items,
	 * moving the first to index 2 removes it, leaving two, and add(2) then appends it last.
	 */
	public void moveStatisticsItem(StatisticsItem item, int index) {
		if (index > statistics.size() - 1 || index < 0)
			throw new IndexOutOfBoundsException(
					"Item index out of bounds!");
		int oldIndex = statistics.indexOf(item);
		if (oldIndex == -1)
			throw new IndexOutOfBoundsException(
					"List does not contain the item!");

		statistics.remove(oldIndex);
		statistics.add(index, item);

		// The moved item travels as the old value of a "Statistics Inserted" event, with null as
		// the new value.
		firePropertyChangeWithCheck("Statistics Inserted", item, null);
	}

	/**
	 * Removes by position after a range check, unregisters this object as a listener on the
	 * removed item and fires "Statistics Removed".
	 */
	public void removeStatisticsItem(int index) {
		if (index > statistics.size() - 1 || index < 0)
			throw new IndexOutOfBoundsException(
					"Item index out of bounds!");
		StatisticsItem si = statistics.remove(index);
		si.removePropertyChangeListener(this);
		firePropertyChangeWithCheck("Statistics Removed", si, null);
	}

	/**
	 * The listener is unregistered even when the item was not in the list; the event fires only if
	 * an item was actually removed.
	 */
	public boolean removeStatisticsItem(StatisticsItem item) {
		boolean res = statistics.remove(item);
		item.removePropertyChangeListener(this);
		if (res)
			firePropertyChangeWithCheck("Statistics Removed", item, null);
		return res;
	}

	public int indexOf(StatisticsItem item) {
		return statistics.indexOf(item);
	}

	public StatisticsItem getStatisticsItem(int index) {
		return statistics.get(index);
	}

	/**
	 * Returns an empty string instead of failing when no reference is set.
	 */
	@Override
	public String getObjectTypeName() {
		return aocReference!=null?aocReference.getClassName():"";
	}


	public void setParametersNamesAndValues(List<ParamNameValue> paramsNamesAndValues) {
		paramsResolver.setParametersNamesAndValues(paramsNamesAndValues);
	}

	
	@Override
	public String getReplicationCode() {
		return formatOutputValue(replicationCode);
	}

	@Override
	public void setReplicationCode(String fromCount) {
		String oldValue = this.replicationCode;
		this.replicationCode = formatCodeValue(fromCount);
		firePropertyChangeWithCheck("ReplicationCode", oldValue, this.replicationCode);
	}

	public EmbeddedObjectCollectionType getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(EmbeddedObjectCollectionType allType) {
		EmbeddedObjectCollectionType o = this.collectionType;
		this.collectionType = allType;
		firePropertyChangeWithCheck("Embedded Object Collection Type", o, collectionType);
	}

	@Override
	public List<ParamValue> getParameters() {
		return paramsResolver.getParameters();
	}

	/**
	 * Linear scan matching by equals; returns null when no value is held for the parameter.
	 */
	@Override
	public ParamValue getParamValue(Parameter parameter) {
		for (ParamValue pV : paramsResolver.getParameters()) {
			if (pV.getParameter().equals(parameter))
				return pV;
		}
		return null;
	}

	public List<ParamNameValue> getParameterNamesAndValues() {
		return paramsResolver.getParametersNamesAndValues();
	}
	
	/**
	 * The property source is created on first request and cached in the inherited field, so later
	 * calls return the same instance.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
            	propertySource = new EmbeddedObjectPropertySource(this);
            }
            return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * Selects the parameter values whose code text refers to the given parameter's name, as judged
	 * by ConnectionsManager.hasTextReference; values with null code are never selected.
	 */
	public Collection<ParamValue> findReferences(final Parameter param) {
		return new FilteredCollection<ParamValue>(paramsResolver.getParameters()){

			@Override
			protected boolean filter(ParamValue paramValue) {
				String code = paramValue.getValue();
				if(code != null && ConnectionsManager.hasTextReference(code, param.getName())){
					return true;
				}
				return false;
			}
		};
	}



	/**
	 * Free names are computed only against the statistics items, not against parameters or sibling
	 * elements.
	 */
	public String getFreeStatElementName(String string) {
		return ModelElementFactory.nextFreeName(string, new ArrayList<AbstractModelElement>(statistics));
	}
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Assumes the parent is an ActiveObjectClass and returns its embedded-objects group; any other
	 * parent type throws ClassCastException.
	 */
	@Override
	public ITreeNode getTreeParent() {
		final AbstractModelElement parent = getParent();
		
		return parent != null ? ((ActiveObjectClass)parent).getEmbeddedObjectsGroup() : null;
	}
	
	public EmbeddedObjectPresentation getPresentation() {
		return presentation;
	}
	
	/**
	 * Keeps the presentation name derived from this name; renaming to "truck" makes it
	 * "truck_presentation".
	 */
	@Override
	public void setName(String name) {
		super.setName(name);
		
		if (presentation != null){
			presentation.setName(name + "_presentation");
		}
	}

	/**
	 * Null clears the link; a presentation is accepted only when none is set, so replacing one
	 * takes a null call first, and a second non-null call throws UnsupportedOperationException.
	 */
	public void setPresentation(EmbeddedObjectPresentation presentation) {
		if(presentation == null){
			this.presentation = null;
		} else if(this.presentation == null){
			this.presentation = presentation;
			this.presentation.setOwner(this);
		} else {
			throw new UnsupportedOperationException("Presentation part is already set to this Embedded Object");
		}
	}
	
	public ClassReference<ActiveObjectClass> getAocReference() {
		return aocReference;
	}
	
	/**
	 * Detaches the reference listener from the old reference before swapping, so resolution events
	 * from the old reference no longer rebind this object.
	 */
	public void setAocReference(ClassReference<ActiveObjectClass> aocReference) {
		if(aocReference==null){
			throw new IllegalArgumentException("Reference must be not null");
		}
		ActiveObjectClass oldElement=null;
		if(this.aocReference!=null){
			if(this.aocReference.isResolved()){
				oldElement=this.aocReference.getClassElement();
			}
			this.aocReference.removePropertyChangeListener(aocReferenceChangeListener);
		}
		this.aocReference = aocReference;
		ActiveObjectClass newElement=null;
		if(aocReference!=null){
			this.aocReference.addPropertyChangeListener(aocReferenceChangeListener);
			if(aocReference.isResolved()){
				newElement=this.aocReference.getClassElement();
			}
		}
		// Rebinding runs even when neither reference is resolved, in which case the parameter list
		// is resolved against null.
		updateAocBinding(oldElement, newElement);
		
	}
	
	/**
	 * The annotations on this setter expose the package name as a property even though it lives in
	 * the reference; the event is fired directly rather than through the checked variant.
	 */
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.EO_LIBRARY_EDITOR)
	@TopAdjacement("ReplicationCode")
	@Label(LabelsRepo.MODEL_LIBRARY)
	@Property(value="Java Package Name", custom=true)
	public void setPackageName(String packageName) {
		String oldValue=aocReference.getPackageName();
		aocReference.setPackageName(packageName);
		firePropertyChange("Java Package Name", oldValue, packageName);
	}

	/**
	 * The old class loses the listener before the list is rebuilt, so its events cannot alter
	 * parameters that now belong to the new class.
	 */
	private void updateAocBinding(ActiveObjectClass oldElement, ActiveObjectClass newElement){
		if(oldElement!=null){
			oldElement.removePropertyChangeListener(parameterChangeListener);
		}
		if(newElement!=null){
			paramsResolver.resolveParameters(newElement);
			newElement.addPropertyChangeListener(parameterChangeListener);
		}else{
			paramsResolver.resolveParameters(null);
		}
	}

	public String getGenericParametersSubstitute() {
		return formatOutputValue(genericParametersSubstitute);
	}

	public void setGenericParametersSubstitute(String genericParametersSubstutute) {
		String old = this.genericParametersSubstitute;
		this.genericParametersSubstitute = formatCodeValue(genericParametersSubstutute);
		firePropertyChangeWithCheck("Generic Parameters Substitute", old, this.genericParametersSubstitute);
	}
	
	
	/**
	 * For class name "Queue", a resolved generic class and substitute "Agent", the result is
	 * "Queue<Agent>"; a blank substitute, a non-generic class or an unresolved reference gives
	 * "Queue".
	 */
	public String getFullJavaTypeName()
	{
		return aocReference.getClassName() + 
				(aocReference.isResolved() && aocReference.getClassElement().isGeneric() && this.getGenericParametersSubstitute() != null && this.getGenericParametersSubstitute().trim( ).length( ) > 0 ? 
						"<"+this.getGenericParametersSubstitute()+">" : "");
	}

	@Override
	public boolean isEmbeddedIcon() {
		return true;
	}

	public String getEnvironmentCode( ) {
		return formatOutputValue(environmentCode);
	}

	public void setEnvironmentCode(String environmentCode) {
		String oldValue = this.environmentCode;
		this.environmentCode = formatCodeValue(environmentCode);
		firePropertyChangeWithCheck("Environment Code", oldValue, this.environmentCode);
	}

	/**
	 * Statistics items are deep-copied through addStatisticsItem so each copy's parent is the
	 * clone; a cloned reference is then set so the clone gets its own listener registrations.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		EmbeddedObject clone = (EmbeddedObject) super.clone();
		try {
			for (StatisticsItem stat : statistics){
				clone.addStatisticsItem((StatisticsItem) stat.clone());
			}
			CloneSupport.cloneFields(paramsResolver, clone.paramsResolver);
			clone.setAocReference((ClassReference<ActiveObjectClass>) getAocReference( ).clone( ));
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return clone;
	}
	
	/**
	 * Accepts only a StatisticsItem already held in the list, so a fresh item is refused here even
	 * though addModelElement would take it.
	 */
	@Override
	public boolean acceptAsChild(AbstractModelElement child) {
		if (child instanceof StatisticsItem && statistics.contains(child))
			return true;
		return false;
	}

	/**
	 * Casts without checking, so any non-StatisticsItem throws ClassCastException.
	 */
	@Override
	public void addModelElement(AbstractModelElement toInsert) {
		addStatisticsItem((StatisticsItem) toInsert);
	}

	/**
	 * Builds a new list on each call, statistics first, then parameter values.
	 */
	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		Collection<AbstractModelElement> children = new ArrayList<AbstractModelElement>(getParameters().size()+getStatistics().size());
		children.addAll(getStatistics());
		children.addAll(getParameters());
		return children;
	}

	@Override
	public String getFreeElementName(String originalName) {
		return getFreeElementNames(originalName, 1).get(0);
	}

	/**
	 * Ignores both arguments and always returns a one-element list holding an empty string, which
	 * getFreeElementName passes on.
	 */
	@Override
	public List<String> getFreeElementNames(String originalName, int count) {
		return Collections.singletonList("");
	}
	
	/**
	 * Only statistics items can be removed this way; anything else returns false.
	 */
	@Override
	public boolean removeModelElement(AbstractModelElement toRemove) {
		if(toRemove instanceof StatisticsItem){
			return removeStatisticsItem((StatisticsItem) toRemove);
		}
		return false;
	}

	public boolean isInEnvironment() {
		return inEnvironment;
	}

	/**
	 * The old value is boxed so the event carries Boolean objects.
	 */
	public void setInEnvironment(boolean inEnvironment) {
		Boolean oldValue = this.inEnvironment;
		this.inEnvironment = inEnvironment;
		firePropertyChangeWithCheck("In Environment", oldValue, this.inEnvironment);
	}

	public boolean isReplicatedFlag() {
		return replicatedFlag;
	}

	public void setReplicatedFlag(boolean replicated) {
		Boolean oldValue = this.replicatedFlag;
		this.replicatedFlag = replicated;
		firePropertyChangeWithCheck("Replication", oldValue, replicated);
	}

	public String getXCode() {
		return formatOutputValue(xCode);
	}

	public void setXCode(String xCode) {
		String oldValue = this.xCode;
		this.xCode = formatCodeValue(xCode);
		firePropertyChangeWithCheck("x Code", oldValue, this.xCode);
	}

	public String getYCode() {
		return formatOutputValue(yCode);
	}

	public void setYCode(String yCode) {
		String oldValue = this.yCode;
		this.yCode = formatCodeValue(yCode);
		firePropertyChangeWithCheck("y Code", oldValue, this.yCode);
	}

	public String getZCode() {
		return formatOutputValue(zCode);
	}

	public void setZCode(String zCode) {
		String oldValue = this.zCode;
		this.zCode = formatCodeValue(zCode);
		firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
	}

	public String getColumnCode() {
		return formatOutputValue(columnCode);
	}

	public void setColumnCode(String column) {
		String oldValue = this.columnCode;
		this.columnCode = formatCodeValue(column);
		firePropertyChangeWithCheck("Column Code", oldValue, this.columnCode);
	}

	public String getRowCode() {
		return formatOutputValue(rowCode);
	}

	public void setRowCode(String row) {
		String oldValue = this.rowCode;
		this.rowCode = formatCodeValue(row);
		firePropertyChangeWithCheck("Row Code", oldValue, this.rowCode);
	}

	public String getLatitudeCode() {
		return formatOutputValue(latitudeCode);
	}

	public void setLatitudeCode(String latitude) {
		String oldValue = this.latitudeCode;
		this.latitudeCode = formatCodeValue(latitude);
		firePropertyChangeWithCheck("Latitude Code", oldValue, this.latitudeCode);
	}

	public String getLongitudeCode() {
		return formatOutputValue(longitudeCode);
	}

	public void setLongitudeCode(String longitude) {
		String oldValue = this.longitudeCode;
		this.longitudeCode = formatCodeValue(longitude);
		firePropertyChangeWithCheck("Longitude Code", oldValue, this.longitudeCode);
	}
}
