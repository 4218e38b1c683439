/*
 * Holds the editable settings of one schedule element: value type, default value, how intervals
 * are defined and repeated, snap-to time, the interval and exception lists, action code and units.
 * The annotations on each field tell the property editor which section and widget show it, its
 * label, where it sits next to other properties, and when it is hidden or disabled; they refer to
 * other properties by their @Property names. Each setter stores the new value and then fires a
 * change event under that same @Property name, while the list mutators fire "added", "set" or
 * "removed" events carrying the old and new element. Property sheets reach the element through
 * getAdapter, which creates a SchedulePropertySource on first use.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.SchedulePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Schedule extends AbstractGraphicalElement implements IUnitable {

	/**
	 * Starts as onOff; "Default value" declares a dependency on this property, so the default
	 * value widget is tied to the chosen type.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.VALUE_TYPE_RADIO)
	@Label(LabelsRepo.TYPE)
	@Property("Value type")
	private ValueTypeEnum valueType = ValueTypeEnum.onOff;

	/**
	 * Typed as Object because its kind follows valueType; the initial Boolean false matches the
	 * initial onOff type. Whether it shows is decided by one rule that looks at three other
	 * properties together.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.SWITCH_AND_TEXT)
	@Label(LabelsRepo.DEFAULT_VALUE)
	@TopAdjacement("Intervals definition")
	@Hide(ruleConditions = @RuleCondition(propertyNames = { "Representation type", "Intervals definition", "Representation mode" }, rules = { RuleEnum.SCHEDULE_SHOW_DEFAULT_VALUE }))
	@Dependency("Value type")
	@Property("Default value")
	private Object defaultValue = false;

	/**
	 * The initial value comes from ScheduleUtils when the schedule is built. Hidden when the
	 * representation type is week or custom, or when the repeat interval is days.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.FIRST_DAY_OF_WEEK_COMBO)
	@Label(LabelsRepo.WEEK_STARTS_FROM)
	@TopAdjacement("Is snap to")
	@Hide(conditions = { @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK, HideDisableValue.CUSTOM }),
			@Condition(propertyName = "Repeat time interval", values = { HideDisableValue.DAYS }) })
	@Property("First day of week")
	private FirstDayOfWeekEnum firstDayOfWeek = ScheduleUtils.getScheduleFirstDayOfWeek();

	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.REPRESENTATION_MODE_RADIO)
	@Label(LabelsRepo.THE_SCHEDULE_DEFINES)
	@TopAdjacement("Value type")
	@Property("Representation mode")
	private RepresentationModeEnum representationMode = RepresentationModeEnum.intervals;

	/**
	 * Hidden when the representation type is week or when the mode is moments.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.INTERVALS_DEFINITION_COMBO)
	@Label(LabelsRepo.DEFINE_INTERVALS_AS)
	@TopAdjacement("First day of week")
	@Hide(conditions = { @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK }),
			@Condition(propertyName = "Representation mode", values = { HideDisableValue.MOMENTS }) })
	@Property("Intervals definition")
	private IntervalsDefinitionEnum intervalsDefinition = IntervalsDefinitionEnum.listOfRangesWithPriority;

	/**
	 * Starts as week, and several properties below hide themselves for that value, so a new
	 * schedule shows only a short form.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.REPRESENTATION_TYPE_RADIO)
	@Label(LabelsRepo.DURATION_TYPE)
	@TopAdjacement("Representation mode")
	@Property("Representation type")
	private RepresentationTypeEnum representationType = RepresentationTypeEnum.week;

	/**
	 * Laid out to the left of "Repeat time" and hidden for the week and days-and-weeks
	 * representation types.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.TIME_UNITS_INTERVAL_COMBO)
	@LeftAdjacement("Repeat time")
	@Hide(conditions = @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK, HideDisableValue.DAYS_AND_WEEKS }))
	@Property("Time units interval")
	private TimeUnitsIntervalEnum timeUnitsInterval = TimeUnitsIntervalEnum.hours;

	/**
	 * The initial value is ScheduleUtils.DAY_MSEC, the same constant that
	 * TimeUnitsIntervalEnum.days uses as its length.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF_LONG)
	@Label(LabelsRepo.REPEAT_EVERY)
	@TopAdjacement("Representation type")
	@Hide(conditions = @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK }))
	@Property(value = "Repeat time", custom = true)
	private long repeatTime = ScheduleUtils.DAY_MSEC;

	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.REPEAT_TIME_INTERVAL_COMBO)
	@LeftAdjacement("Time units interval")
	@Hide(conditions = @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK, HideDisableValue.CUSTOM }))
	@Property("Repeat time interval")
	private RepeatTimeIntervalEnum repeatTimeInterval = RepeatTimeIntervalEnum.days;

	/**
	 * When false, the "Snap to" property is disabled rather than hidden.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.SNAP_TO)
	@TopAdjacement("Repeat time")
	@Hide(conditions = @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK }))
	@Property("Is snap to")
	private boolean isSnapTo;

	/**
	 * Initialised from the clock when the object is created, so two schedules built at different
	 * moments start with different values.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.DATE_AND_TEXT)
	@LeftAdjacement("Is snap to")
	@Hide(conditions = @Condition(propertyName = "Representation type", values = { HideDisableValue.WEEK }))
	@Disable(conditions = @Condition(propertyName = "Is snap to", values = { HideDisableValue.BOOLEAN_FALSE }))
	@Dependency("Representation type")
	@Property("Snap to")
	private long snapTo = Calendar.getInstance().getTimeInMillis();

	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.SCHEDULE_DATA_TABLE)
	@TopAdjacement("Default value")
	@Dependency({ "Representation type", "Representation mode", "Default value", "Intervals definition", "First day of week", "Snap to", "Repeat time interval", "Repeat time", "Time units interval" })
	@OneElementSelection
	@Property("Intervals set")
	private List<Interval> intervals = new ArrayList<>();

	/**
	 * Unlike most of the fields above it has no section or widget annotation, so only its property
	 * name and cloning are declared here.
	 */
	@Clone
	@Property("All day exception mode")
	private boolean allDayExceptionMode = false;

	@Clone
	@Property("Exceptions set")
	private List<Exception> exceptions = new ArrayList<>();

	/**
	 * Stored after formatCodeValue and read back through formatOutputValue.
	 */
	@CodeField
	@Clone
	@Section(SectionName.ACTION_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
	@Property("Action Code")
	private String action = "";

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.USE_UNITS)
	@Property("Use Units")
	private boolean useUnits;

	/**
	 * Disabled while "Use Units" is false.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.UNIT_EDITOR)
	@LeftAdjacement("Use Units")
	@Disable(names = { "Use Units" }, values = { HideDisableValue.BOOLEAN_FALSE })
	@Property("Unit")
	private String unit = "";

	public Schedule() {
		super();
	}

	public Schedule(String name) {
		super(name);
	}

	/**
	 * A schedule is a leaf in the model tree; null is returned rather than an empty array, so
	 * callers must test for it.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// In the tree a schedule hangs under its container's schedules group, not directly under
		// the container. The parent is cast to AbstractContainerElement, so a parent of another
		// kind throws ClassCastException; a detached schedule gives null.
		AbstractModelElement e = getParent();
		if(e != null) {
			return ((AbstractContainerElement) e).getSchedulesGroup();
		}

		return null;
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.SCHEDULE;
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		// The property source is created once and cached in the inherited propertySource field, so
		// later calls return the same instance; any other adapter type is resolved by the
		// superclass.
		if(adapter == IPropertySource.class) {
			if(propertySource == null) {
				propertySource = new SchedulePropertySource(this);
			}
			return propertySource;
		} else {
			return super.getAdapter(adapter);
		}
	}

	public ValueTypeEnum getValueType() {
		return valueType;
	}

	public void setValueType(ValueTypeEnum newValueType) {
		// The old value is kept before assignment so the event can carry both values.
		ValueTypeEnum oldValueType = valueType;
		valueType = newValueType;
		firePropertyChangeWithCheck("Value type", oldValueType, valueType);
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object newDefaultValue) {
		Object oldDefaultValue = defaultValue;
		defaultValue = newDefaultValue;
		firePropertyChangeWithCheck("Default value", oldDefaultValue, defaultValue);
	}

	public FirstDayOfWeekEnum getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public void setFirstDayOfWeek(FirstDayOfWeekEnum firstDayOfWeek) {
		FirstDayOfWeekEnum oldFirstDayOfWeek = this.firstDayOfWeek;
		this.firstDayOfWeek = firstDayOfWeek;
		firePropertyChangeWithCheck("First day of week", oldFirstDayOfWeek, this.firstDayOfWeek);
	}

	public RepresentationModeEnum getRepresentationMode() {
		return representationMode;
	}

	public void setRepresentationMode(RepresentationModeEnum newRepresentationMode) {
		RepresentationModeEnum oldRepresentationMode = representationMode;
		representationMode = newRepresentationMode;
		firePropertyChangeWithCheck("Representation mode", oldRepresentationMode, representationMode);
	}

	public IntervalsDefinitionEnum getIntervalsDefinition() {
		return intervalsDefinition;
	}

	public void setIntervalsDefinition(IntervalsDefinitionEnum newIntervalsDefinition) {
		IntervalsDefinitionEnum oldIntervalsDefinition = intervalsDefinition;
		intervalsDefinition = newIntervalsDefinition;
		firePropertyChangeWithCheck("Intervals definition", oldIntervalsDefinition, intervalsDefinition);
	}

	public RepresentationTypeEnum getRepresentationType() {
		return representationType;
	}

	public void setRepresentationType(RepresentationTypeEnum newRepresentationType) {
		RepresentationTypeEnum oldRepresentationType = representationType;
		representationType = newRepresentationType;
		firePropertyChangeWithCheck("Representation type", oldRepresentationType, representationType);
	}

	public TimeUnitsIntervalEnum getTimeUnitsInterval() {
		return timeUnitsInterval;
	}

	public void setTimeUnitsInterval(TimeUnitsIntervalEnum newTimeUnitsInterval) {
		TimeUnitsIntervalEnum oldTimeUnitsInterval = timeUnitsInterval;
		timeUnitsInterval = newTimeUnitsInterval;
		firePropertyChangeWithCheck("Time units interval", oldTimeUnitsInterval, timeUnitsInterval);
	}

	public long getRepeatTime() {
		return repeatTime;
	}

	public void setRepeatTime(long newRepeatTime) {
		// Boxed into Long so the old and new values can be passed as objects; the same is done for
		// the boolean and long setters below.
		Long oldRepeatTime = repeatTime;
		repeatTime = newRepeatTime;
		firePropertyChangeWithCheck("Repeat time", oldRepeatTime, repeatTime);
	}

	public RepeatTimeIntervalEnum getRepeatTimeInterval() {
		return repeatTimeInterval;
	}

	public void setRepeatTimeInterval(RepeatTimeIntervalEnum newRepeatTimeInterval) {
		RepeatTimeIntervalEnum oldRepeatTimeInterval = repeatTimeInterval;
		repeatTimeInterval = newRepeatTimeInterval;
		firePropertyChangeWithCheck("Repeat time interval", oldRepeatTimeInterval, repeatTimeInterval);
	}

	public boolean isSnapTo() {
		return isSnapTo;
	}

	/**
	 * Shares its name with the long overload below but changes "Is snap to", not "Snap to"; an int
	 * argument widens to long and so selects the other method.
	 */
	public void setSnapTo(boolean newIsSnapTo) {
		Boolean oldIsSnapTo = isSnapTo;
		isSnapTo = newIsSnapTo;
		firePropertyChangeWithCheck("Is snap to", oldIsSnapTo, isSnapTo);
	}

	public long getSnapTo() {
		return snapTo;
	}

	public void setSnapTo(long newSnapTo) {
		Long oldSnapTo = snapTo;
		snapTo = newSnapTo;
		firePropertyChangeWithCheck("Snap to", oldSnapTo, snapTo);
	}

	public List<Interval> getIntervals() {
		return intervals;
	}

	/**
	 * The caller's list becomes this schedule's storage and getIntervals returns that same list,
	 * so edits made directly on it fire no events.
	 */
	public void setIntervals(List<Interval> intervals) {
		List<Interval> old = this.intervals;
		this.intervals = intervals;
		firePropertyChangeWithCheck("Intervals set", old, this.intervals);
	}

	/**
	 * Adds an interval
	 * @param i - interval to add
	 * @return index of added interval
	 */
	public int addInterval(Interval i) {
		// Appends and returns the new last index: with two intervals already present, the result
		// is 2. The event has null as its old value.
		intervals.add(i);
		firePropertyChange("Interval added", null, i);
		return intervals.size() - 1;
	}

	/**
	 * Adds an interval on a given index
	 * @param index - desired index
	 * @param i - interval to add
	 */
	public void addInterval(int index, Interval i) {
		// The index may equal the size, which appends; with three intervals, 0 to 3 are accepted.
		// Out-of-range values raise IllegalArgumentException instead of the list's own exception.
		if(!(index >= 0 && index <= intervals.size()))
			throw new IllegalArgumentException("Invalid interval index");
		intervals.add(index, i);
		firePropertyChange("Interval added", null, i);
	}

	/**
	 * Changes an interval on a given index
	 * @param index - index of interval to change
	 * @param i - new interval
	 * @return old interval
	 */
	public Interval setInterval(int index, Interval i) {
		// Here the index must point at an existing element, so it has to be below the size.
		if(!(index >= 0 && index < intervals.size()))
			throw new IllegalArgumentException("Invalid interval index");
		Interval result = intervals.get(index);
		intervals.set(index, i);
		firePropertyChange("Interval set", result, i);
		return result;
	}

	/**
	 * Removes an interval
	 * @param i - interval to remove
	 */
	public void removeInterval(Interval i) {
		// List.remove(Object) removes only the first element that is equal; the event is fired
		// whether or not a match was found.
		intervals.remove(i);
		firePropertyChange("Interval removed", i, null);
	}

	/**
	 * Removes an interval on a given index
	 * @param index - index of interval to remove
	 * @return removed interval
	 */
	public Interval removeInterval(int index) {
		// The removed element is returned and sent as the event's old value.
		if(!(index >= 0 && index < intervals.size()))
			throw new IllegalArgumentException("Invalid interval index");
		Interval result = intervals.remove(index);
		firePropertyChange("Interval removed", result, null);
		return result;
	}

	public boolean isAllDayExceptionMode() {
		return allDayExceptionMode;
	}

	public void setAllDayExceptionMode(boolean allDayExceptionMode) {
		Boolean old = this.allDayExceptionMode;
		this.allDayExceptionMode = allDayExceptionMode;
		firePropertyChangeWithCheck("All day exception mode", old, allDayExceptionMode);
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}

	/**
	 * As with intervals, the given list is stored by reference and later handed out unchanged by
	 * getExceptions.
	 */
	public void setExceptions(List<Exception> exceptions) {
		List<Exception> old = this.exceptions;
		this.exceptions = exceptions;
		firePropertyChangeWithCheck("Exceptions set", old, this.exceptions);
	}

	/**
	 * Adds an exception
	 * @param exception - exception to add
	 * @return index of added exception
	 */
	public int addException(Exception exception) {
		// Appends and returns size minus one, the index of the new exception.
		exceptions.add(exception);
		firePropertyChange("Exception added", null, exception);
		return exceptions.size() - 1;
	}

	/**
	 * Adds an exception on a given index
	 * @param index - desired index
	 * @param exception - exception to add
	 */
	public void addException(int index, Exception exception) {
		// Accepts 0 up to the current size inclusive; the size itself appends.
		if(!(index >= 0 && index <= exceptions.size()))
			throw new IllegalArgumentException("Invalid exception index");
		exceptions.add(index, exception);
		firePropertyChange("Exception added", null, exception);
	}

	/**
	 * Changes an exception on a given index
	 * @param index - index of exception to change
	 * @param exception - new exception
	 * @return old exception
	 */
	public Exception setException(int index, Exception exception) {
		// Requires an existing index; the replaced exception is returned and sent as the old
		// value.
		if(!(index >= 0 && index < exceptions.size()))
			throw new IllegalArgumentException("Invalid exception index");
		Exception result = exceptions.get(index);
		exceptions.set(index, exception);
		firePropertyChange("Exception set", result, exception);
		return result;
	}

	/**
	 * Removes an exception
	 * @param exception - exception to remove
	 */
	public void removeException(Exception exception) {
		// Removes the first equal element only, and fires the event even when none was found.
		exceptions.remove(exception);
		firePropertyChange("Exception removed", exception, null);
	}

	/**
	 * Removes an exception on a given index
	 * @param index - index of exception to remove
	 * @return removed exception
	 */
	public Exception removeException(int index) {
		// Same bounds as setException; the removed exception is returned.
		if(!(index >= 0 && index < exceptions.size()))
			throw new IllegalArgumentException("Invalid exception index");
		Exception result = exceptions.remove(index);
		firePropertyChange("Exception removed", result, null);
		return result;
	}

	public String getAction() {
		return formatOutputValue(action);
	}

	public void setAction(String action) {
		String old = this.action;
		// The value is formatted before storing, so the event compares the old stored text with
		// the formatted new text.
		this.action = formatCodeValue(action);
		firePropertyChangeWithCheck("Action Code", old, this.action);
	}

	@Override
	public boolean isPublicFlag() {
		// Always false for schedules, whatever the other settings are.
		return false;
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		Boolean old = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChangeWithCheck("Use Units", old, this.useUnits);
	}

	@Override
	public boolean isUseUnits() {
		return useUnits;
	}

	@Override
	public void setUnit(String unit) {
		String old = this.unit;
		this.unit = unit;
		firePropertyChangeWithCheck("Unit", old, this.unit);
	}

	@Override
	public String getUnit() {
		return unit;
	}

}
