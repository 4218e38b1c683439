/*
 * Three storage layouts, each with a FlowChartTexts label and its own getEngineConstant body that
 * maps a Storage to an engine constant string. Only oneAisle reads the Storage argument; twoAisles
 * and twoStorages return fixed strings whatever storage is passed.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.util.CodeGenMethod;

/**
 * Specifies the storage type.
 */
public enum StorageTypeEnum implements IHumanReadable {
    oneAisle(FlowChartTexts.STORAGE_TYPE_ONE_AISLE){
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage){
            // A new Storage has aisleBelow true, so it yields PALLET_RACK_SINGLE_AISLE_RIGHT;
            // after setAisleBelow(false) it yields the LEFT constant. A null storage throws
            // NullPointerException here.
            return storage.isAisleBelow()?"PALLET_RACK_SINGLE_AISLE_RIGHT":"PALLET_RACK_SINGLE_AISLE_LEFT";
        }
    },
    twoAisles(FlowChartTexts.STORAGE_TYPE_TWO_AISLES){
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage){
            return "PALLET_RACK_TWO_AISLES";
        }
    },
    twoStorages(FlowChartTexts.STORAGE_TYPE_TWO_STORAGES){
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage){
            return "PALLET_RACK_TWO_PALLET_RACKS";
        }
    };

    private String text;
    StorageTypeEnum(String text) {
        this.text=text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Abstract, so each constant must supply its own body; adding a constant without one fails to
     * compile.
     */
    @CodeGenMethod
    public abstract String getEngineConstant(Storage storage);

}
