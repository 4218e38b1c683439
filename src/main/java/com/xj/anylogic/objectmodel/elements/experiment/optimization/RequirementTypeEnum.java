/*
 * Lists the two requirement comparisons. Each one supplies its operator symbol and a type name
 * string, and text such as ">=" can be mapped back to a constant.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

public enum RequirementTypeEnum
{
    LESS_OR_EQUAL {
        @Override
        public String getOperator()
        {
            return "<=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestUpperRequirement";
        }
    },

    MORE_OR_EQUAL {
        @Override
        public String getOperator()
        {
            return ">=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestLowerRequirement";
        }
    };

    public abstract String getOperator();

    /**
     * Display text is simply the operator, so stringToValue matches on "<=" or ">=".
     */
    public String getText()
    {
        return getOperator();
    }

    public abstract String getOptQuestType();

    /**
     * Returns LESS_OR_EQUAL for "<=" and MORE_OR_EQUAL for ">=". Any other text, including null,
     * returns null.
     */
    public static RequirementTypeEnum stringToValue(String text)
    {
        if (LESS_OR_EQUAL.getText().equals(text))
        {
            return LESS_OR_EQUAL;
        }
        else if (MORE_OR_EQUAL.getText().equals(text))
        {
            return MORE_OR_EQUAL;
        }
        return null;
    }
}
