/*
 * Holds the settings of a model event: its trigger type (timeout, rate or condition), its timeout
 * mode, the code expressions, either an occurrence time or a date, a recurrence period with its
 * unit, and the action code. Field annotations lay out the property editor. Their Hide and Disable
 * entries refer to property names, and those names match the strings that the setters pass to
 * firePropertyChangeWithCheck, so a field's Property name and its setter's event name must stay
 * the same. Code setters store formatCodeValue output and the matching getters return
 * formatOutputValue of it, while getAdapter supplies an EventPropertySource built on first use.
 */
package com.xj.anylogic.objectmodel.elements.graphical.event;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.EventPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.Date;

import org.eclipse.ui.views.properties.IPropertySource;

public class Event extends AbstractGraphicalElement
{	
	/**
	 * Defaults to timeout, which keeps the timeout-related fields below visible. Choosing rate or
	 * condition hides them through their Hide entries.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.TRIGGER_TYPE)
    @Widget(WidgetType.TRIGGER_TYPE_COMBO)
    @Property("Trigger Type")
	private EventTriggerTypeEnum triggerType = EventTriggerTypeEnum.timeout;
    
	/**
	 * Applies only to the timeout trigger, because its Hide entries list the rate and condition
	 * trigger types.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.MODE)
    @Widget(WidgetType.MODE_COMBO)
    @TopAdjacement("Trigger Type")
    @Hide(names = { "Trigger Type", "Trigger Type" }, values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION})
	@Property("Mode")
	private EventTimeoutModeEnum mode = EventTimeoutModeEnum.occuresOnce;
	
	/**
	 * Shown only for a timeout trigger in userControls mode. Its Hide entries cover rate,
	 * condition, cyclic and occuresOnce, which leaves userControls as the one mode of the three
	 * that shows this expression.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.TIMEOUT)
	@TopAdjacement("Mode")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode", "Mode" }, 
		  values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_CYCLIC, HideDisableValue.EVENTTIMEOUTMODE_OCCURES_ONCE })
	@Property("Timeout")
	private String timeout = "1";

	/**
	 * Visible only for the rate trigger, since its Hide entries name timeout and condition.
	 */
	@CodeField
	@Hide(names = { "Trigger Type", "Trigger Type" }, values = { HideDisableValue.EVENT_TIMEOUT, HideDisableValue.EVENT_CONDITION })
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.RATE)
	@TopAdjacement("Timeout")
	@Property("Rate")
	private String rate = "1";

	/**
	 * Visible only for the condition trigger. The default "false" is code text held in a String,
	 * not a Java boolean.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.CONDITION)
	@Hide(names={"Trigger Type", "Trigger Type"}, values={HideDisableValue.EVENT_TIMEOUT, HideDisableValue.EVENT_RATE})
	@TopAdjacement("Rate")
	@Property("Condition")
	private String condition = "false";	

	/**
	 * Chooses between the time code and the calendar date below. According to their Disable
	 * entries, true enables the time code and disables the date, and false does the reverse.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.SET_TIME_OR_DATE_RADIO)
	@Property("Event Occures At Time")
	@TopAdjacement("Condition")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode" }, values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS })
	private boolean occurrenceAtTime = true;
		
	/**
	 * Hidden for the rate and condition triggers and in userControls mode, so it appears for
	 * occuresOnce and cyclic timeouts. It is greyed out when Event Occures At Time is false.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Label(value = LabelsRepo.FIRST_OCCURRENCE_TIME_ABSOLUTE, dualLabel = LabelsRepo.OCCURRENCE_TIME_ABSOLUTE)	
	@Widget(WidgetType.OCCURRENCE_TIME_CODE_EDITOR)
	@Property("Event Occurence Time Code")
	@Dependency("Mode")
	@TopAdjacement("Event Occures At Time")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode" }, values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS })
	@Disable(names = "Event Occures At Time", values = HideDisableValue.BOOLEAN_FALSE)
	private String occurrenceTimeCode = "0";
	
	/**
	 * The default comes from ModelUtilities.getEventFirstDate() when the object is constructed. It
	 * is disabled when Event Occures At Time is true, the opposite of the time code.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.OCCURRENCE_DATE)
	@Widget(WidgetType.EVENT_OCCURENCE_DATETIME)
	@Property("Event Occurrence Date")
	@TopAdjacement("Event Occurence Time Code")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode" }, values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS })
	@Disable(names = "Event Occures At Time", values = HideDisableValue.BOOLEAN_TRUE)
	private Date occurrenceDate = ModelUtilities.getEventFirstDate();
		
	/**
	 * Only cyclic timeout events show the recurrence period, because both the userControls and
	 * occuresOnce modes are listed in its Hide entries.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.RECURRENCE_TIME)
	@Widget(WidgetType.CODE_EDITOR_150)
	@Property("Event Recurrence")
	@TopAdjacement("Event Occurrence Date")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode", "Mode" }, 
			  values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS, HideDisableValue.EVENTTIMEOUTMODE_OCCURES_ONCE })
	private String recurrenceCode = "1";
	
	/**
	 * Placed beside the recurrence code through LeftAdjacement and hidden under the same
	 * conditions, so the period and its unit appear together.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TIME_UNIT_COMBO)
	@LeftAdjacement("Event Recurrence")	
	@Property("Event Recurrence Time Unit")
	@Hide(names = { "Trigger Type", "Trigger Type", "Mode", "Mode" }, 
			  values = { HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION, HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS, HideDisableValue.EVENTTIMEOUTMODE_OCCURES_ONCE })
	private TimeoutUnitEnum recurrenceTimeUnit = TimeoutUnitEnum.DEFAULT_VALUE;
		
	@CodeField
	@Clone
    @Section(SectionName.ACTION_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
	@Property("Action Code")
    private String action = "";
		
	/**
	 * Leaves every field at its declared default, for example a timeout trigger in occuresOnce
	 * mode with the timeout "1".
	 */
	public Event() {

	}
	
	public Event(String name) {
		this();
		this.setName(name);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.EVENT;
	}
	
	public String getAction() {
		return formatOutputValue(action);
	}
	
	public void setAction(String value) {
		String prevValue = this.action;
		// Formatted before the event is fired, so listeners see the stored form rather than the
		// raw argument.
		this.action = formatCodeValue(value);
		firePropertyChangeWithCheck("Action Code", prevValue, this.action);
	}
	
	/**
	 * Marked for code generation. Returns the stored condition through formatOutputValue, which is
	 * the read side of the formatCodeValue call in setCondition.
	 */
	@CodeGenMethod
	public String getCondition() {
		return formatOutputValue(condition);
	}

	public void setCondition(String value) {
		String prevValue = this.condition;
		this.condition = formatCodeValue(value);
		firePropertyChangeWithCheck("Condition", prevValue, this.condition);
	}
	
	public EventTimeoutModeEnum getMode() {
		return mode;
	}
	
	public void setMode(EventTimeoutModeEnum value) {
		EventTimeoutModeEnum prevValue = this.mode;
		// This setter does nothing besides storing the value and firing the event. Which fields
		// show depends on the Hide entries keyed by the "Mode" name.
		this.mode = value;
		firePropertyChangeWithCheck("Mode", prevValue, this.mode);
	}
	
	@CodeGenMethod
	public String getRate() {
		return formatOutputValue(rate);
	}

	public void setRate(String value) {
		String prevValue = this.rate;
		this.rate = formatCodeValue(value);
		firePropertyChangeWithCheck("Rate", prevValue, this.rate);
	}
	
	@CodeGenMethod
	public String getTimeout() {
		return formatOutputValue(timeout);
	}

	public void setTimeout(String value) {
		String prevValue = this.timeout;
		this.timeout = formatCodeValue(value);
		firePropertyChangeWithCheck("Timeout", prevValue, this.timeout);
	}
	
	public EventTriggerTypeEnum getTriggerType() {
		return this.triggerType;
	}
	
	public void setTriggerType(EventTriggerTypeEnum value) {
		EventTriggerTypeEnum prevValue = this.triggerType;
		this.triggerType = value;
		firePropertyChangeWithCheck("Trigger Type", prevValue, this.triggerType);
	}
	
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
            // Created once and kept in the inherited field, so the editor keeps working with the
            // same EventPropertySource.
            if (propertySource == null) {
            	propertySource = new EventPropertySource(this);
            }
            return propertySource;
        }
		return super.getAdapter(adapter);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// A leaf in the tree: it returns null rather than an empty array, so callers must check
		// for null.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The parent must be an ActiveObjectClass. The event is then listed under that class's
		// events group.
		return ((ActiveObjectClass) this.getParent()).getEventsGroup();
	}

	@Override
	public boolean isPublicFlag() {
		// Events are never public: setPublicFlag ignores its argument, so this always returns
		// false.
		return false;
	}

	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	public Date getOccurrenceDate() {
		return occurrenceDate;
	}

	/**
	 * Returned as stored, with no formatOutputValue applied. setOccurrenceTimeCode likewise stores
	 * its argument without formatCodeValue.
	 */
	public String getOccurrenceTimeCode() {
		return occurrenceTimeCode;
	}

	public String getRecurrenceCode() {
		return formatOutputValue(recurrenceCode);
	}
	
	public TimeoutUnitEnum getRecurrenceTimeUnit() {
		return recurrenceTimeUnit;
	}
	
	public boolean isOccurrenceAtTime() {
		return occurrenceAtTime;
	}
	
	public void setOccurrenceAtTime(boolean occurrenceAtTime) {
		// Boxed to Boolean so that the old and new flags can be passed to the change event as
		// objects.
		Boolean previousValue = this.occurrenceAtTime;
		this.occurrenceAtTime = occurrenceAtTime;
		firePropertyChangeWithCheck("Event Occures At Time", 
								    previousValue, 
								    occurrenceAtTime);
	}
	
	public void setOccurrenceDate(Date occurrenceDate) {
		Date previousValue = this.occurrenceDate;
		this.occurrenceDate = occurrenceDate;
		firePropertyChangeWithCheck("Event Occurrence Date", 
								    previousValue, 
								    occurrenceDate);
	}
	
	public void setOccurrenceTimeCode(String occurrenceTimeCode) {
		String previousValue = this.occurrenceTimeCode;
		this.occurrenceTimeCode = occurrenceTimeCode;
		firePropertyChangeWithCheck("Event Occurence Time Code", 
								    previousValue, 
								    occurrenceTimeCode);
	}
	
	public void setRecurrenceCode(String value) {
		String prevValue = this.recurrenceCode;
		// Formatted before it is stored, so getRecurrenceCode and the listeners both work from the
		// formatCodeValue result.
		this.recurrenceCode = formatCodeValue(value);
		firePropertyChangeWithCheck("Event Recurrence", prevValue, this.recurrenceCode);
		
	}
	
	public void setRecurrenceTimeUnit(TimeoutUnitEnum value) {
		TimeoutUnitEnum prevValue = this.recurrenceTimeUnit;
		this.recurrenceTimeUnit = value;
		firePropertyChangeWithCheck("Event Recurrence Time Unit", 
								    prevValue, 
								    this.recurrenceTimeUnit);
	}
}
