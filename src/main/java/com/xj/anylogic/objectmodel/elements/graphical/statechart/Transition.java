/*
 * Holds the editable model of one statechart transition, which is drawn as a polyline and connects
 * two states. Each annotated field is a property-sheet entry: @Section, @Widget and @Label place
 * it, @TopAdjacement chains it below another entry, and @Hide names the properties whose values
 * hide it. Each setter fires a change event whose name equals the field's @Property value, so
 * those strings must match across the annotations and the setters. Code strings pass through the
 * inherited formatCodeValue on the way in and formatOutputValue on the way out. The property sheet
 * comes from getAdapter, which builds a TransitionPropertySource around this object.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import static com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue.*;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.TransitionPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.ui.views.properties.IPropertySource;

public class Transition extends AbstractStateChartElement implements IPolylineModel, IConnection {

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TRANSITION_TRIGGER)
	@Label(LabelsRepo.TRIGGERED_BY)
	@Property(value = "Trigger Type")
	@Hide(names = { "Default Transition", "Connection Source" },
		  values = {TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	private TriggerEnum trigger = TriggerEnum.timeout;

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.TIMEOUT)
	@TopAdjacement("Trigger Type")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Connection Source" },
		  values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_MESSAGE_TRIGGER,
					TRANSITION_RATE_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Timeout")
	private String timeout = "1";

	/**
	 * Starts true, and setDefaultTransition boxes it to Boolean because the change event carries
	 * objects.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.BRANCH_TRANSITION_TYPE)
	@TopAdjacement("Timeout")
	@Property(value = "Default Transition")
	@Hide(names = { "Trigger Type","Connection Source" }, values = {TRANSITION_EXITS_FROM_BRANCH, TRANSITION_EXITS_FROM_BRANCH})
	private boolean defaultTransition = true;

	/**
	 * Hidden by the same TRANSITION_WITH_CONDITION value on each of the three watched properties.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.CONDITION)
	@TopAdjacement("Default Transition")
	@Hide(names = { "Trigger Type", "Default Transition","Connection Source" }, values = {TRANSITION_WITH_CONDITION, TRANSITION_WITH_CONDITION, TRANSITION_WITH_CONDITION})
	@Property(value = "Condition")
	private String condition = "true";

	/**
	 * Hidden for every trigger constant except the rate one, so it shows only for rate-triggered
	 * transitions.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.RATE)
	@TopAdjacement("Condition")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Connection Source" },
			values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_MESSAGE_TRIGGER,
					TRANSITION_TIMEOUT_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Rate")
	private String rate = "1";

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ACTION)
	@TopAdjacement("Satisfies Expression")
	@Property(value = "Action Code")
	private String action = "";

	/**
	 * Chained below Action Code, which makes it the last entry of the general section chain.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.GUARD)
	@TopAdjacement("Action Code")
	@Hide(names = { "Trigger Type", "Connection Source" }, values = {TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Guard Code")
	private String guard = "";

	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
	@Label(LabelsRepo.MESSAGE_TYPE)
	@TopAdjacement("Rate")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Connection Source" },
		  values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_RATE_TRIGGER,
					TRANSITION_TIMEOUT_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Message Type")
	private String messageType = "Object";

	/**
	 * Chained below Message Type and hidden by the same trigger values, so it appears only
	 * alongside it.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.MESSAGE_FILTER_TYPE)
	@Label(LabelsRepo.FIRE_TRANSITION)
	@TopAdjacement("Message Type")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Connection Source" },
		  values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_RATE_TRIGGER,
					TRANSITION_TIMEOUT_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Filter Type")
	private MessageFilterTypeEnum filterType = MessageFilterTypeEnum.unconditionally;

	/**
	 * Beyond the trigger checks, Filter Type also hides it for the unconditional and satisfies
	 * filters, so it shows only for the equals filter. The default is a quoted Java string
	 * literal.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.MESSAGE)
	@TopAdjacement("Filter Type")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Filter Type",
					"Filter Type", "Connection Source" },
		  values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_RATE_TRIGGER,
					TRANSITION_TIMEOUT_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_MESSAGE_UNCONDITIONALLY,
					TRANSITION_MESSAGE_SATISFIES, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Equals Expression")
	private String equalsExpression = "\"text\"";

	/**
	 * Mirrors equalsExpression: the unconditional and equals filters hide it, leaving it for the
	 * satisfies filter.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.EXPRESSION)
	@TopAdjacement("Equals Expression")
	@Hide(names = { "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Trigger Type", "Filter Type",
					"Filter Type", "Connection Source" },
		  values = {TRANSITION_ARRIVAL_TRIGGER, TRANSITION_CONDITION_TRIGGER, TRANSITION_RATE_TRIGGER,
					TRANSITION_TIMEOUT_TRIGGER, TRANSITION_EXITS_FROM_BASE_STATE, TRANSITION_MESSAGE_UNCONDITIONALLY,
					TRANSITION_MESSAGE_EQUALS, TRANSITION_EXITS_FROM_BASE_STATE})
	@Property(value = "Satisfies Expression")
	private String satisfiesExpression = "true";

	@Property(value = "Connection Source")
	private IConnectable source;

	@Property(value = "Connection Target")
	private IConnectable target;

	@Clone
	protected PrecisionPointList pointList = new PrecisionPointList(new double[] { 0, 0, 0, 50 });

	/**
	 * Delegates to the no-argument constructor first so the label is hidden before the name is
	 * set.
	 */
	public Transition(String name) {
		this();
		setName(name);
	}

	public Transition() {
		super();
		setShowLabel(false);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.TRANSITION;
	}

	@Override
	public IConnectable getSource() {
		return source;
	}

	@Override
	public IConnectable getTarget() {
		return target;
	}

	@Override
	public void setSource(IConnectable connectable) {
		// A null argument passes the check, which detaches the end. Any other connectable must be
		// a BaseState, otherwise the reference is left unchanged.
		if (connectable != null && !(connectable instanceof BaseState)) {
			throw new IllegalArgumentException("Wrong Connectable type.");
		}
		IConnectable oldConnectable = this.source;
		this.source = (BaseState)connectable;
		// The event name matches the "Connection Source" property that several @Hide lists watch,
		// so listeners can refresh those entries.
		firePropertyChange("Connection Source", oldConnectable, this.source);
	}

	@Override
	public void setTarget(IConnectable connectable) {
		// Same rule as setSource: a null or a BaseState is accepted for the target end.
		if (connectable != null && !(connectable instanceof BaseState)) {
			throw new IllegalArgumentException("Wrong Connectable type.");
		}
		IConnectable oldConnectable = this.target;
		this.target = (BaseState)connectable;
		firePropertyChange("Connection Target", oldConnectable, this.target);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList point) {
		// Null is refused before anything changes, so pointList is never null after construction.
		if (point == null) {
			throw new IllegalArgumentException("Points must not be null!");
		}
		final PrecisionPointList old = pointList;
		// A PrecisionPointList is stored as given and shared with the caller. Any other PointList
		// has its points copied into a fresh PrecisionPointList.
		if (point instanceof PrecisionPointList) {
			pointList = (PrecisionPointList) point;
		} else {
			pointList = new PrecisionPointList();
			pointList.addAll(point);
		}
		// The event reports the argument as the new value, which may be a different object from
		// the stored copy.
		firePropertyChangeWithCheck("pointlist changed", old, point);
	}

	public TriggerEnum getTrigger() {
		return trigger;
	}

	public void setTrigger(TriggerEnum trigger) {
		TriggerEnum old = this.trigger;
		this.trigger = trigger;
		firePropertyChangeWithCheck("Trigger Type", old, this.trigger);
	}

	public String getGuard() {
		// Returns the stored code after formatOutputValue, so the result can differ from the
		// string passed to setGuard.
		return formatOutputValue(guard);
	}

	public void setGuard(String guard) {
		String old = this.guard;
		// The event carries the formatted value, the same one that is stored.
		this.guard = formatCodeValue(guard);
		this.firePropertyChangeWithCheck("Guard Code", old, this.guard);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		// The TransitionPropertySource is built on the first request and cached in the inherited
		// propertySource field, so later calls return the same instance. Any other adapter type
		// goes to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new TransitionPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public boolean isShowAtRuntime() {
		// When the transition sits in a statechart that has an entry point, that entry point's
		// runtime visibility decides for the transition. Otherwise the inherited setting applies.
		Statechart statechart = getStatechart();
		if (statechart != null) {
			EntryPoint ep = statechart.getEntryPoint();
			if (ep != null) {
				return ep.isShowAtRuntime();
			}
		}
		return super.isShowAtRuntime();
	}

	public String getCondition() {
		return formatOutputValue(condition);
	}

	public void setCondition(String condition) {
		String old = this.condition;
		this.condition = formatCodeValue(condition);
		this.firePropertyChangeWithCheck("Condition", old, this.condition);
	}

	public String getRate() {
		return formatOutputValue(rate);
	}

	public void setRate(String rate) {
		String old = this.rate;
		this.rate = formatCodeValue(rate);
		this.firePropertyChangeWithCheck("Rate", old, this.rate);
	}

	public String getTimeout() {
		return formatOutputValue(timeout);
	}

	public void setTimeout(String timeout) {
		String old = this.timeout;
		this.timeout = formatCodeValue(timeout);
		this.firePropertyChangeWithCheck("Timeout", old, this.timeout);
	}

	public String getAction() {
		return formatOutputValue(action);
	}

	public void setAction(String action) {
		String old = this.action;
		this.action = formatCodeValue(action);
		this.firePropertyChangeWithCheck("Action Code", old, this.action);
	}

	/**
	 * Stored and returned unchanged, without the formatCodeValue and formatOutputValue pass that
	 * the guard, condition, rate, timeout and action strings get. The same holds for messageType
	 * and satisfiesExpression.
	 */
	public String getEqualsExpression() {
		return equalsExpression;
	}

	public void setEqualsExpression(String equalsExpression) {
		String old = this.equalsExpression;
		this.equalsExpression = equalsExpression;
		this.firePropertyChangeWithCheck("Equals Expression", old, this.equalsExpression);
	}

	public MessageFilterTypeEnum getFilterType() {
		return filterType;
	}

	public void setFilterType(MessageFilterTypeEnum filterType) {
		MessageFilterTypeEnum old = this.filterType;
		this.filterType = filterType;
		this.firePropertyChangeWithCheck("Filter Type", old, this.filterType);
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		String old = this.messageType;
		this.messageType = messageType;
		this.firePropertyChangeWithCheck("Message Type", old, this.messageType);
	}

	public String getSatisfiesExpression() {
		return satisfiesExpression;
	}

	public void setSatisfiesExpression(String satisfiesExpression) {
		String old = this.satisfiesExpression;
		this.satisfiesExpression = satisfiesExpression;
		this.firePropertyChangeWithCheck("Satisfies Expression", old, this.satisfiesExpression);
	}

	public boolean isDefaultTransition() {
		return defaultTransition;
	}

	public void setDefaultTransition(boolean defaultTransition) {
		Boolean old = this.defaultTransition;
		this.defaultTransition = defaultTransition;
		this.firePropertyChangeWithCheck("Default Transition", old, this.defaultTransition);
	}

	@CodeGenMethod
	public boolean exitsFromBranch() {
		// False when the source is null or any state other than a Branch. Code generation uses
		// this through the @CodeGenMethod marker.
		return source instanceof Branch;
	}

}
