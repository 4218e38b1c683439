/*
 * Adds queue-choice settings for service units on top of the parent lookup in
 * AbstractServicesElement. The annotations drive the property sheet: every field is hidden when
 * the PARENT_IS_SERVICE_WITH_LINE rule applies. The policy, manual-choice and priority fields are
 * stacked under the override checkbox through TopAdjacement. The property names in the annotations
 * are the same strings that the setters pass to firePropertyChangeWithCheck and that the Hide
 * conditions refer to, so renaming one means renaming each of them.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

public abstract class AbstractServiceUnit extends AbstractServicesElement {

    /**
     * Off by default, which hides the policy radio and both code fields below it.
     */
    @Label(LabelsRepo.OVERRIDE_QUEUE_CHOICE_POLICY)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Property("Override Queue Choice Policy")
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE))
    private boolean overrideQueueChoicePolicy = false;

    /**
     * Hidden while the override is false; the policy starts at CLOSEST_QUEUE_STRICT.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_QUEUE_CHOICE_RADIO)
    @TopAdjacement("Override Queue Choice Policy")
    @Property("Queue Choice Policy")
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE), names = {"Override Queue Choice Policy"},
        values = {HideDisableValue.BOOLEAN_FALSE})
    private ServiceQueueChoicePolicyEnum queueChoicePolicy = ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT;

    /**
     * Hidden when the override is false or when the policy matches any of the five listed values.
     * SERVICE_POLICY_MANUAL is not in this list; it hides the priority field instead.
     */
    @Label(LabelsRepo.QUEUE_WITH_COLON)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Queue Choice Policy")
    @Property("Manual Queue Choice")
    @CodeField
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE), conditions = {
        @Condition(propertyName = "Override Queue Choice Policy", values = {HideDisableValue.BOOLEAN_FALSE}),
        @Condition(propertyName = "Queue Choice Policy", values = {HideDisableValue.SERVICE_POLICY_LONGEST, HideDisableValue.SERVICE_POLICY_CLOSEST,
            HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY, HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN, HideDisableValue.SERVICE_POLICY_PRIOTITY})
    })
    private String manualQueueChoice = "";

    /**
     * Hidden under the same rules as the manual field, except that its list swaps
     * SERVICE_POLICY_PRIOTITY for SERVICE_POLICY_MANUAL.
     */
    @Label(LabelsRepo.QUEUE_PRIORITY)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Manual Queue Choice")
    @Property("Queue Priority Choice")
    @CodeField
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE), conditions = {
        @Condition(propertyName = "Override Queue Choice Policy", values = {HideDisableValue.BOOLEAN_FALSE}),
        @Condition(propertyName = "Queue Choice Policy", values = {HideDisableValue.SERVICE_POLICY_LONGEST, HideDisableValue.SERVICE_POLICY_CLOSEST,
            HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY, HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN, HideDisableValue.SERVICE_POLICY_MANUAL})
    })
    private String queuePriorityChoice = "";

    public AbstractServiceUnit() {
        super();
    }

    public AbstractServiceUnit(String name) {
        super(name);
    }

    public boolean isOverrideQueueChoicePolicy() {
        return overrideQueueChoicePolicy;
    }

    public void setOverrideQueueChoicePolicy(boolean overrideQueueChoicePolicy) {
        Boolean oldValue = this.overrideQueueChoicePolicy;
        this.overrideQueueChoicePolicy = overrideQueueChoicePolicy;
        firePropertyChangeWithCheck("Override Queue Choice Policy", oldValue, this.overrideQueueChoicePolicy);
    }

    public ServiceQueueChoicePolicyEnum getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    public void setQueueChoicePolicy(ServiceQueueChoicePolicyEnum queueChoicePolicy) {
        ServiceQueueChoicePolicyEnum oldValue = this.queueChoicePolicy;
        this.queueChoicePolicy = queueChoicePolicy;
        firePropertyChangeWithCheck("Queue Choice Policy", oldValue, this.queueChoicePolicy);
    }

    public String getManualQueueChoice() {
        // Reads pass the stored code through formatOutputValue rather than returning the raw
        // field.
        return formatOutputValue(manualQueueChoice);
    }

    public void setManualQueueChoice(String manualQueueChoice) {
        String oldValue = this.manualQueueChoice;
        // Stores the text as formatCodeValue returns it, and the event carries that stored form.
        this.manualQueueChoice = formatCodeValue(manualQueueChoice);
        firePropertyChangeWithCheck("Manual Queue Choice", oldValue, this.manualQueueChoice);
    }

    public String getQueuePriorityChoice() {
        return formatOutputValue(queuePriorityChoice);
    }

    public void setQueuePriorityChoice(String queuePriorityChoice) {
        String oldValue = this.queuePriorityChoice;
        // The value goes through the same formatCodeValue and formatOutputValue pairing as the
        // manual queue choice.
        this.queuePriorityChoice = formatCodeValue(queuePriorityChoice);
        firePropertyChangeWithCheck("Queue Priority Choice", oldValue, this.queuePriorityChoice);
    }
}
