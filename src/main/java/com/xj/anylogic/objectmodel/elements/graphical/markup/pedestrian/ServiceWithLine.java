/*
 * Models a service built from queue lines that run forward or reversed; its settings are annotated
 * fields that the property editor lays out, hides and disables by property name. Queue lines and
 * other children live in orderableContainerBehavior: getQueues and getReversedQueues split the
 * QueueLine children by isReversed, and the two queue counts are the sizes of those lists. The
 * optional PolygonArea waiting area, held by the base class, is listed as a child only while it is
 * enabled and the type is POINT. Adding or removing a PolygonArea switches waitingAreaEnabled, and
 * that switch fires the "Child added" and "Child removed" events the counts depend on. Each setter
 * captures the old value, stores the new one, then fires a change under the exact @Property name,
 * and the annotations refer to those same strings.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.ServiceWithLinePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Представляет собой обслуживающий блок, основанный на линиях очередей (прямых и обратных).
 */
public class ServiceWithLine extends Services {
     //---- Типы
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_TYPE_RADIO)
    @TopAdjacement("Number of Queues")
    @Label(LabelsRepo.TYPE_OF_SERVICE)
    @Property("Services Type")
    private ServiceWithLineTypeEnum serviceType = ServiceWithLineTypeEnum.POINT;

    /**
     * Hidden while the service type is POINT; the reverse-queue count and reverse color are
     * disabled when this flag is false.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_BIDIRECTIONAL_CHECKBOX)
    @TopAdjacement("Services Type")
    @Label(LabelsRepo.SERVICES_BIDIRECTIONAL)
    @Hide(names = "Services Type" , values = HideDisableValue.SERVICE_TYPE_POINT)
    @Property("Bidirectional")
    private boolean bidirectional = false;

    //---- Группы
    @Clone
    @Section(value = SectionName.GROUP_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.WAITING_AREA_FOR_GROUPS)
    @Disable(names = "Services Type", values = HideDisableValue.SERVICE_TYPE_LINEAR)
    @Property("Waiting Are Enabled")
    private boolean waitingAreaEnabled = false;

    //---- Цвета
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacement("Service color")
    @Label(LabelsRepo.QUEUE_COLOR)
    @Property("Queue Color")
    private Integer queueColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

    /**
     * Disabled when the type is POINT or when Bidirectional is false, so the editor enables it
     * only for bidirectional linear services.
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacement("Queue Color")
    @Disable(names = {"Services Type", "Bidirectional"}, values = {HideDisableValue.SERVICE_TYPE_POINT,HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.REVERSE_QUEUE_COLOR)
    @Property("Reverse Queue Color")
    private Integer reverseQueueColor = ModelDefaultValues.DEFAULT_PED_INVERSE_MARKUP_COLOR;

    /**
     * Disabled for LINEAR services; while its value is the custom mode, the groupBehavior field
     * below is disabled.
     */
    @Clone
    @Section(value = SectionName.GROUP_SECTION)
    @Widget(WidgetType.SERVICE_GROUP_BEHAVIOR_MODE_RADIO)
    @TopAdjacement("Waiting Are Enabled")
    @Label(LabelsRepo.GROUP_BEHAVIOR_IS)
    @Disable(names = "Services Type", values = HideDisableValue.SERVICE_TYPE_LINEAR)
    @Property("Group Behavior Mode")
    private ServiceGroupBehaviorModeEnum groupBehaviorMode = ServiceGroupBehaviorModeEnum.SAME_FOR_ALL_GROUPS;

    @Clone
    @Section(value = SectionName.GROUP_SECTION)
    @Widget(WidgetType.SERVICE_GROUP_BEHAVIOR_RADIO)
    @TopAdjacement("Group Behavior Mode")
    @Label(LabelsRepo.GROUP_BEHAVIOR_IS)
    @Disable(names = {"Services Type", "Group Behavior Mode"}, values = {HideDisableValue.SERVICE_TYPE_LINEAR, HideDisableValue.SERVICE_BEHAVIOR_MODE_IS_CUSTOM})
    @Dependency("Waiting Are Enabled")
    @Property("Group Behavior")
    private ServiceGroupBehaviorEnum groupBehavior = ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY;

    /**
     * Defaults to CLOSEST_QUEUE_STRICT; the chosen value decides which of the two code fields
     * below is visible.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_QUEUE_CHOICE_RADIO)
    @TopAdjacement("Wait for exit")
    @Label(LabelsRepo.SERVE_PEDS_FROM)
    @Property("Queue Choice Policy")
    private ServiceQueueChoicePolicyEnum queueChoicePolicy = ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT;

    /**
     * Starts empty and is hidden for the five policy values listed, so it shows only for the
     * remaining manual policy.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Queue Choice Policy")
    @Label(LabelsRepo.QUEUE_WITH_COLON)
    @Hide(names = {"Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy"}, values = {HideDisableValue.SERVICE_POLICY_LONGEST,HideDisableValue.SERVICE_POLICY_CLOSEST,HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,HideDisableValue.SERVICE_POLICY_PRIOTITY})
    @Property("Manual Queue Choice")
    @CodeField
    private String manualQueueChoice = "";

    /**
     * Starts empty and is hidden for the five values listed, which include manual, so it shows
     * only for the priority policy.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Manual Queue Choice")
    @Label(LabelsRepo.QUEUE_PRIORITY)
    @Hide(names = {"Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy", "Queue Choice Policy"}, values = {HideDisableValue.SERVICE_POLICY_LONGEST,HideDisableValue.SERVICE_POLICY_CLOSEST,HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,HideDisableValue.SERVICE_POLICY_MANUAL})
    @Property("Queue Priority Choice")
    @CodeField
    private String queuePriorityChoice = "";

    /**
     * Hidden while the type is POINT, like Bidirectional.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Number of Reverse Queues")
    @Hide(names = "Services Type" , values = HideDisableValue.SERVICE_TYPE_POINT)
    @Label(LabelsRepo.WAIT_FOR_EXIT)
    @Property("Wait for exit")
    private boolean waitForExit = false;

    //---- Конструкторы
    public ServiceWithLine() {
    }

    /**
     * Passes the name to the base constructor; every field keeps its declared default.
     */
    public ServiceWithLine(String name) {
        super(name);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.SERVICE_WITH_LINE;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        // Wraps the unit class name of the current type; for example, LINEAR gives
        // "ServiceWLine<ServiceLine>" and POINT gives "ServiceWLine<ServicePoint<QueuePath>>".
        return "ServiceWLine<" + serviceType.getEngineServiceUnitClassName() + ">";
    }

    //---- Общие

    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICES_QUEUES_NUM_LEFT_SPINNER)
    @TopAdjacement("Number of Services")
    @Label(LabelsRepo.NUM_OF_QUEUES)
    @Dependency({"Child added", "Child removed"})
    @Property(value = "Number of Queues", custom = true)
    public int getNumberOfQueues() {
        // Recounted on each call by scanning the children; the @Dependency on the child events
        // makes the editor refresh it after queues are added or removed.
        return getQueues().size();
    }

    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_REVERSED_QUEUES_NUM_LEFT_SPINNER)
    @TopAdjacement("Bidirectional")
    @Disable(names = {"Services Type", "Bidirectional"}, values = {HideDisableValue.SERVICE_TYPE_POINT,HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.NUM_OF_REVERSE_QUEUES)
    @Dependency({"Child added", "Child removed"})
    @Property(value = "Number of Reverse Queues", custom = true)
    public int getNumberOfReversedQueues() {
        // Counts only the QueueLines whose isReversed is true, with the same refresh rule as the
        // forward count.
        return getReversedQueues().size();
    }

    public ServiceWithLineTypeEnum getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceWithLineTypeEnum serviceType) {
        final ServiceWithLineTypeEnum oldType = this.serviceType;
        this.serviceType = serviceType;
        // Switching to POINT announces the waiting area as added, but only when it is enabled; any
        // other type announces its removal even when it was disabled. These events match
        // getChildren, which lists the area only for POINT.
        if (this.serviceType == ServiceWithLineTypeEnum.POINT) {
            if (isWaitingAreaEnabled())
                fireElementAdded(getWaitingArea());
        } else {
            fireEventsOnRemove(getWaitingArea());
        }
        // The type change is fired after the child events, so listeners see the area update first.
        firePropertyChangeWithCheck("Services Type", oldType, this.serviceType);
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional(boolean bidirectional) {
        // The old value is boxed to Boolean and handed to the change event together with the new
        // primitive value.
        final Boolean oldValue = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChangeWithCheck("Bidirectional", oldValue, this.bidirectional);
    }

    public ServiceGroupBehaviorModeEnum getGroupBehaviorMode() {
        return groupBehaviorMode;
    }

    public void setGroupBehaviorMode(ServiceGroupBehaviorModeEnum groupBehaviorMode) {
        final ServiceGroupBehaviorModeEnum oldValue = this.groupBehaviorMode;
        this.groupBehaviorMode = groupBehaviorMode;
        firePropertyChangeWithCheck("Group Behavior Mode", oldValue, this.groupBehaviorMode);
    }

    public ServiceGroupBehaviorEnum getGroupBehavior() {
        return groupBehavior;
    }

    public void setGroupBehavior(ServiceGroupBehaviorEnum groupBehavior) {
        final ServiceGroupBehaviorEnum oldValue = this.groupBehavior;
        this.groupBehavior = groupBehavior;
        firePropertyChangeWithCheck("Group Behavior", oldValue, this.groupBehavior);
    }

    public ServiceQueueChoicePolicyEnum getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    public void setQueueChoicePolicy(ServiceQueueChoicePolicyEnum queueChoicePolicy) {
        final ServiceQueueChoicePolicyEnum oldValue = this.queueChoicePolicy;
        this.queueChoicePolicy = queueChoicePolicy;
        firePropertyChangeWithCheck("Queue Choice Policy", oldValue, this.queueChoicePolicy);
    }

    public String getManualQueueChoice() {
        // Returns the stored code passed through formatOutputValue, so the displayed form can
        // differ from the stored form.
        return formatOutputValue(manualQueueChoice);
    }

    public void setManualQueueChoice(String manualQueueChoice) {
        final String oldValue = this.manualQueueChoice;
        // The code is stored through formatCodeValue, and the change event compares the stored
        // forms, not the raw argument.
        this.manualQueueChoice = formatCodeValue(manualQueueChoice);
        firePropertyChangeWithCheck("Manual Queue Choice", oldValue, this.manualQueueChoice);
    }

    public String getQueuePriorityChoice() {
        // Same formatting pair as the manual choice: formatOutputValue when read, formatCodeValue
        // when written.
        return formatOutputValue(queuePriorityChoice);
    }

    public void setQueuePriorityChoice(String queuePriorityChoice) {
        final String oldValue = this.queuePriorityChoice;
        this.queuePriorityChoice = formatCodeValue(queuePriorityChoice);
        firePropertyChangeWithCheck("Queue Priority Choice", oldValue, this.queuePriorityChoice);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // Created on the first IPropertySource request and then reused through the inherited
            // propertySource field.
            if (propertySource == null)
                propertySource = new ServiceWithLinePropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public List<QueueLine> getQueues() {
        // A new list is built on each call in container order, so changing it does not change the
        // service's children.
        final List<QueueLine> result = new LinkedList<QueueLine>();
        for (AbstractMarkup markup : orderableContainerBehavior.getChildren()) {
            // Children that are not QueueLines are skipped, and forward lines are kept only when
            // isReversed is false.
            if (markup instanceof QueueLine) {
                final QueueLine queueLine = (QueueLine) markup;
                if (!queueLine.isReversed()) {
                    result.add(queueLine);
                }
            }
        }
        return result;
    }

    public List<QueueLine> getReversedQueues() {
        // Same scan as getQueues, keeping only the reversed lines; the two lists together hold
        // every QueueLine child exactly once.
        final List<QueueLine> result = new LinkedList<QueueLine>();
        for (AbstractMarkup markup : orderableContainerBehavior.getChildren()) {
            if (markup instanceof QueueLine) {
                final QueueLine queueLine = (QueueLine) markup;
                if (queueLine.isReversed()) {
                    result.add(queueLine);
                }
            }
        }
        return result;
    }
    
    @Override
    public Collection<AbstractMarkup> getChildren() {
        final List<AbstractMarkup> children = new ArrayList<AbstractMarkup>();
        // All three conditions must hold; for example, an enabled area on a LINEAR service, or an
        // enabled flag with no area set, leaves the area out.
        if (getWaitingArea() != null && isWaitingAreaEnabled() && serviceType == ServiceWithLineTypeEnum.POINT) {
            children.add(getWaitingArea());
        }
        // The ordered children always follow, after the waiting area if it was added.
        children.addAll(orderableContainerBehavior.getChildren());
        return children;
    }

    public boolean isWaitingAreaEnabled() {
        return waitingAreaEnabled;
    }

    public void setWaitingAreaEnabled(boolean waitingAreaEnabled) {
        final boolean oldWaitingAreaEnabled = this.waitingAreaEnabled;
        this.waitingAreaEnabled = waitingAreaEnabled;
        // The flag change is fired before the child event.
        firePropertyChangeWithCheck("Waiting Are Enabled", oldWaitingAreaEnabled, waitingAreaEnabled);
        // The child event is sent on every call, whatever the previous flag, and carries the area
        // held at that moment as the new or old value.
        if (this.waitingAreaEnabled) {
            firePropertyChange("Child added", null, getWaitingArea());
        } else {
            firePropertyChange("Child removed", getWaitingArea(), null);
        }
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        if (child instanceof PolygonArea) {
            // The area is enabled before any swap, so the "Child added" event carries the area
            // held before the replacement; a different PolygonArea then replaces it.
            setWaitingAreaEnabled(true);
            if (child != getWaitingArea()) {
                setWaitingArea(((PolygonArea) child));
            }
        } else {
            // Any child that is not a PolygonArea, including each QueueLine, goes to the ordered
            // container.
            orderableContainerBehavior.addModelElement(child);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement child) {
        // Removing the waiting area only disables it and returns true; the area object stays held
        // and comes back if it is enabled again.
        if (child == getWaitingArea()) {
            setWaitingAreaEnabled(false);
            return true;
        }
        // The result is whatever the ordered container reports for other children.
        return orderableContainerBehavior.removeModelElement(child);
    }

    public Integer getQueueColor() {
        return this.queueColor;
    }

    public void setQueueColor(Integer queueColor) {
        // The color is a nullable Integer; the old value is kept for the change event.
        Integer oldQueueColor = this.queueColor;
        this.queueColor = queueColor;
        firePropertyChangeWithCheck("Queue Color", oldQueueColor, this.queueColor);
    }

    public Integer getReverseQueueColor() {
        return this.reverseQueueColor;
    }

    public void setReverseQueueColor(Integer reverseQueueColor) {
        // Same pattern as the forward color, under the "Reverse Queue Color" name.
        Integer oldReverseQueueColor = this.reverseQueueColor;
        this.reverseQueueColor = reverseQueueColor;
        firePropertyChangeWithCheck("Reverse Queue Color", oldReverseQueueColor, this.reverseQueueColor);
    }

    public boolean isWaitForExit() {
        return waitForExit;
    }

    public void setWaitForExit(boolean waitForExit) {
        // The old value is boxed so the change event gets object values.
        Boolean oldWaitForExit = this.waitForExit;
        this.waitForExit = waitForExit;
        firePropertyChangeWithCheck("Wait for exit", oldWaitForExit, this.waitForExit);
    }

}
