package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * One validation rule: when the condition holds for the condition property's value, the value
 * checker must accept the value property's value, or else a problem carrying the error message is
 * reported for the value property. Equals and hashCode are not overridden, so maps keyed by Link
 * compare instances by identity.
 */
public class Link {
    
    private Condition condition;
    private ValueChecker valueChecker;
    private String conditionProperty;
    private String valueProperty;
    /**
     * Message text placed into each PropertyProblem raised by this rule.
     */
    private String error;
    
    public Link(String conditionProperty, String valueProperty, Condition condition,
            ValueChecker valueChecker, String error) {
        super();
        this.conditionProperty = conditionProperty;
        this.valueProperty = valueProperty;
        this.condition = condition;
        this.valueChecker = valueChecker;
        this.error = error;
    }
    
    /**
     * @return the condition
     */
    public Condition getCondition() {
        return condition;
    }

    /**
     * @return the conditionProperty
     */
    public String getConditionProperty() {
        return conditionProperty;
    }

    /**
     * @return the valueProperty
     */
    public String getValueProperty() {
        return valueProperty;
    }

    /**
     * @return the valueChecker
     */
    public ValueChecker getValueChecker() {
        return valueChecker;
    }
    
    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

}
