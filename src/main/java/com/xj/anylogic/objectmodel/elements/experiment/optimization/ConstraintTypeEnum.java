/*
 * Comparison types for constraints. Each constant supplies its operator text and the name of the
 * matching OptQuest constraint class. stringToValue maps operator text back to a constant.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

public enum ConstraintTypeEnum {
    LESS_OR_EQUAL {
        @Override
        public String getOperator() {
            return "<=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestLEConstraint";
        }
    },
    EQUALS {
        @Override
        public String getOperator() {
            return "=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestEQConstraint";
        }
    },
    MORE_OR_EQUAL {
        @Override
        public String getOperator() {
            return ">=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestGEConstraint";
        }
    };

    public abstract String getOperator();

    public String getText() {
        return getOperator();
    }

    public abstract String getOptQuestType();

    /**
     * Matches against getText, which is the operator, so ">=" yields MORE_OR_EQUAL. Any other
     * text, including null, yields null, so callers must handle a null result.
     */
    public static ConstraintTypeEnum stringToValue(String text) {
        if (LESS_OR_EQUAL.getText().equals(text)) {
            return LESS_OR_EQUAL;
        } else if (EQUALS.getText().equals(text)) {
            return EQUALS;
        } else if (MORE_OR_EQUAL.getText().equals(text)) {
            return MORE_OR_EQUAL;
        }
        return null;
    }
}
