/*
 * Six confidence levels for replications, from 80% to 99.9%. Each constant overrides two abstract
 * methods in its own body: getEngineConstant gives the engine constant name, and getText gives the
 * percentage label. getValueByString maps a label back to its constant, so the labels also serve
 * as lookup keys.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.util.CodeGenMethod;

/**
 * Replication confidence level values
 */
public enum ReplicationConfidenceLevelEnum implements EngineConstantProvider {

    /**
     * Because each constant has a body, each is its own anonymous subclass; getClass() on a
     * constant is not ReplicationConfidenceLevelEnum.class, so getDeclaringClass() is needed to
     * get the enum type.
     */
    LEVEL_80 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_80";
        }

        @Override
        public String getText() {
            return "80%";
        }
    },
    LEVEL_90 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_90";
        }

        @Override
        public String getText() {
            return "90%";
        }
    },
    LEVEL_95 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_95";
        }

        @Override
        public String getText() {
            return "95%";
        }
    },
    LEVEL_98 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_98";
        }

        @Override
        public String getText() {
            return "98%";
        }
    },
    LEVEL_99 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_99";
        }

        @Override
        public String getText() {
            return "99%";
        }
    },
    LEVEL_99_9 {

        @Override
        public String getEngineConstant() {
            return "CONFIDENCE_LEVEL_99_9";
        }

        @Override
        public String getText() {
            return "99.9%";
        }
    };


    @Override
    @CodeGenMethod
    public abstract String getEngineConstant();

    public abstract String getText();

    /**
     * Case-sensitive exact match on the getText label, checked in declared order; for example,
     * "95%" gives LEVEL_95, while "95", "95 %" or null give null. A new level needs its own check
     * added here.
     */
    public static ReplicationConfidenceLevelEnum getValueByString(String name) {
        if (LEVEL_80.getText().equals(name)) {
            return LEVEL_80;
        }
        if (LEVEL_90.getText().equals(name)) {
            return LEVEL_90;
        }
        if (LEVEL_95.getText().equals(name)) {
            return LEVEL_95;
        }
        if (LEVEL_98.getText().equals(name)) {
            return LEVEL_98;
        }
        if (LEVEL_99.getText().equals(name)) {
            return LEVEL_99;
        }
        if (LEVEL_99_9.getText().equals(name)) {
            return LEVEL_99_9;
        }
        // Unknown labels give null rather than an exception, unlike
        // StopOptionsEnum.getValueByString.
        return null;
    }


}
