/*
 * A named predefined value for a parameter editor, shown as a two-field row: field 0 is the name
 * and field 1 the value. It reports no tree parent or children. When a parent is set, getParent
 * casts it to ParameterEditor.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.UiStrings;

public class PredefParamValue extends AbstractModelElement implements IFieldList{

    @Clone
    private String value = null;

    public PredefParamValue(){
    }

    /**
     * The name is handled by the superclass; only the value is stored here.
     */
    public PredefParamValue(String name, String value){
        super(name);
        this.value = value;
    }

    public String getObjectTypeName() {
        return UiStrings.PREDEFINED_VALUE_TYPE_NAME;
    }

    public ITreeNode[] getTreeChildren() {
        return null;
    }

    public ITreeNode getTreeParent() {
        return null;
    }

    @Override
    public ParameterEditor getParent() {
        return (ParameterEditor) super.getParent();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value;
        firePropertyChange("Value", old, this.value);
    }

    public int getFieldCount() {
        return 2;
    }

    /**
     * Any index other than 0 or 1 falls through to null.
     */
    public Object getFieldValue(int index) {
        switch (index){
            case 0: return getName();
            case 1: return getValue();
        }
        return null;
    }

    public void setFieldValue(int index, Object value) {

    }
}
