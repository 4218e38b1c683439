/*
 * Holds the editor settings of a Parameter: a label, the control kind, slider bounds, angle units,
 * a delimiter type, a section name, and two ordered lists of hide conditions and predefined
 * values. Each setter saves the old value, stores the new one, then fires a property change under
 * the same key as the field's @Property annotation, so listeners get old and new together. Hide
 * conditions arrive either through the container methods addModelElement/removeModelElement, which
 * fire "Child added"/"Child removed", or through the index-based methods, which fire their own
 * event names. Predefined values go only through the index-based methods.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ParameterEditor extends AbstractModelElement implements IContainer {

    @Clone
    @Property("Label")
    private String label = null;

    /**
     * Defaults to a text box. The accessors keep the field's spelling, editorContolType.
     */
    @Clone
    @Property("Editor Control")
    private EditorControlEnum editorContolType = EditorControlEnum.TEXT_BOX;

    /**
     * Ordered hide conditions. getChildren hands out this same list, so the container methods and
     * the index methods work on one list.
     */
    @Clone
    private List<HideCondition> hideConditions = new ArrayList<HideCondition>();
    @Clone
    private List<PredefParamValue> predefParamValues = new ArrayList<PredefParamValue>();

    /**
     * Both slider bounds are kept as text, "0" and "100" by default. Nothing in this class parses
     * or compares them, so no check here keeps the minimum below the maximum.
     */
    @Clone
    @Property("Parameter Editor Minimum Value")
    private String minSliderValue = "0";

    @Clone
    @Property("Parameter Editor Maximum Value")
    private String maxSliderValue = "100";

    public static final String ANGLE_UNITS_PROPERTY_KEY = "Angle Units";
    @Clone
    @Property("Parameter Editor Angle Units")
    private AngleUnits angleUnits = AngleUnits.degrees;

    @Clone
    @Property("Delimeter type")
    private DelimeterType delimeterType = DelimeterType.NO_DELIMETER;

    /**
     * Starts as an empty string, not null, unlike label.
     */
    @Clone
    @Property("Start Section With Name")
    private String startSectionWithName = "";
    
    public ParameterEditor() {
    }

    /**
     * Stores the parent at construction. getParent later casts it back to Parameter.
     */
    public ParameterEditor(Parameter parent) {
        setParent(parent);
    }

    public EditorControlEnum getEditorContolType() {
        return editorContolType;
    }

    public void setEditorContolType(EditorControlEnum editorContolType) {
        EditorControlEnum old = this.editorContolType;
        this.editorContolType = editorContolType;
        firePropertyChangeWithCheck("Editor Control", old, editorContolType);
    }

    public Collection<HideCondition> getHideConditions() {
        // Returns a read-only view. A null list yields the immutable empty list instead of null,
        // so callers can iterate without a check.
        return hideConditions != null ? Collections.unmodifiableCollection(hideConditions) : Collections.EMPTY_LIST;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        String old = label;
        label = value;
        firePropertyChange("Label", old, label);
    }

    @Override
    public Parameter getParent() {
        // A null parent returns null. A parent that is not a Parameter makes this cast throw
        // ClassCastException.
        return (Parameter) super.getParent();
    }

    public String getObjectTypeName() {
        return UiStrings.PARAMETER_EDITOR_TYPE_NAME;
    }

    /**
     * Returns null instead of the hide conditions or predefined values, so neither list is offered
     * as tree children here.
     */
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    public ITreeNode getTreeParent() {
        return getParent();
    }

    public Collection<PredefParamValue> getPredefParamValues() {
        return predefParamValues != null ? Collections.unmodifiableCollection(predefParamValues) :
                Collections.unmodifiableCollection(Collections.EMPTY_LIST);
    }

    public String getMinSliderValue() {
        return minSliderValue;
    }

    public void setMinSliderValue(String minSliderValue) {
        String old = this.minSliderValue;
        this.minSliderValue = minSliderValue;
        firePropertyChange("Parameter Editor Minimum Value", old, this.minSliderValue);
    }

    public String getMaxSliderValue() {
        return maxSliderValue;
    }

    public void setMaxSliderValue(String maxSliderValue) {
        String old = this.maxSliderValue;
        this.maxSliderValue = maxSliderValue;
        firePropertyChange("Parameter Editor Maximum Value", old, this.maxSliderValue);
    }

    /**
     * Accepts only HideCondition instances, the same test addModelElement uses before it throws
     * for anything else.
     */
    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof HideCondition;
    }

    public void addModelElement(AbstractModelElement element) {
        if(element instanceof HideCondition){
            HideCondition hideCondition = (HideCondition) element;
            hideConditions.add(hideCondition);
            // The parent is set after the add, so from here on the condition's parent is this
            // editor.
            hideCondition.setParent(this);
            firePropertyChange("Child added", null, hideCondition);
        } else {
            // A null element also ends up here, because null fails instanceof. The message then
            // reads "Element is not supported as a child: null".
            throw new IllegalArgumentException(
                    new StringBuilder().append("Element is not supported as a child: ").append(element).toString());
        }
    }

    public Collection<? extends AbstractModelElement> getChildren() {
        // Returns the backing list itself, not the read-only view that getHideConditions gives.
        return hideConditions;
    }

    public String getFreeElementName(String elementType) {
        return null; 
    }

    public List<String> getFreeElementNames(String elementType, int count) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public boolean removeModelElement(AbstractModelElement element) {
        // Stays false for non-HideCondition elements, for a null list, or when the condition is
        // not in the list. Only an actual removal detaches this editor as a listener and fires
        // "Child removed" with the element as old value.
        boolean result = false;

        if(element instanceof HideCondition){
            HideCondition hideCondition = (HideCondition) element;
            if(hideConditions != null){
                result = hideConditions.remove(hideCondition);
            }
            if(result){
                hideCondition.removePropertyChangeListener(this);
                firePropertyChange("Child removed", element, null);
            }
        }

        return result;
    }

    /**
     * A bad index surfaces as the list's own IndexOutOfBoundsException, with no range check here.
     */
    public HideCondition getHideCondition(int index){
        return hideConditions.get(index);
    }

    /**
     * Appends the condition and returns its position through indexOf, which uses equals. Example:
     * with [a, b], adding c returns 2, but if an equal condition already sits earlier, that
     * earlier index is returned. Unlike addModelElement, this leaves the parent unset.
     */
    public int addHideCondition(HideCondition hideCondition){
        hideConditions.add(hideCondition);
        firePropertyChangeWithCheck("Parameter Editor Hide Condition Added",null,hideCondition);
        return getConditionIndex(hideCondition);
    }

    /**
     * Inserts and shifts later items right. Index may equal size to append; outside 0..size,
     * List.add throws.
     */
    public void addHideCondition(int index, HideCondition hideCondition){
        hideConditions.add(index, hideCondition);
        firePropertyChangeWithCheck("Parameter Editor Hide Condition Added",null,hideCondition);
    }

    public void setHideCondition(int index, HideCondition hideCondition){
        // Valid indices are 0..size-1. For an empty list size-1 is -1, so every index is rejected.
        // Example: with size 3, indices 0, 1 and 2 pass, while 3 and -1 throw.
        if(index <= hideConditions.size()-1 && index >=0){
            Object oldValue = hideConditions.get(index);
            hideConditions.set(index, hideCondition);
            firePropertyChangeWithCheck("Parameter Editor Hide Condition Changed", oldValue, hideCondition);
        } else {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
    }

    /**
     * Same range rule as setHideCondition. The event carries the removed item as old value and
     * null as new value.
     */
    public void removeHideCondition(int index){
        if(index <= hideConditions.size()-1 && index >=0){
            Object oldValue = hideConditions.get(index);
            hideConditions.remove(index);
            firePropertyChangeWithCheck("Parameter Editor Hide Condition Remove", oldValue, null);
        } else {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }

    }

    /**
     * Returns -1 when no equal condition is present.
     */
    private int getConditionIndex(HideCondition hideCondition){
        return hideConditions.indexOf(hideCondition);
    }

    public PredefParamValue getPredefinedParameterValue(int index){
        return predefParamValues.get(index);
    }

    /**
     * Same pattern as addHideCondition, for predefined values: it appends, fires, then returns the
     * first index equal to the value.
     */
    public int addPredefinedParameterValue(PredefParamValue predefParamValue){
        predefParamValues.add(predefParamValue);
        firePropertyChangeWithCheck("Predefined Parameter Value Added",null,predefParamValue);
        return getPredefinedParameterIndex(predefParamValue);
    }

    public void addPredefinedParameterValue(int index, PredefParamValue predefParamValue){
        predefParamValues.add(index, predefParamValue);
        firePropertyChangeWithCheck("Predefined Parameter Value Added",null,predefParamValue);
    }

    /**
     * Accepts only 0..size-1 and throws otherwise. The event carries the replaced value and the
     * new one.
     */
    public void setPredefinedParameterValue(int index, PredefParamValue predefParamValue){
        if(index <= predefParamValues.size()-1 && index >=0){
            Object oldValue = predefParamValues.get(index);
            predefParamValues.set(index, predefParamValue);
            firePropertyChangeWithCheck("Predefined Parameter Value Changed", oldValue, predefParamValue);
        } else {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
    }

    /**
     * Same bounds rule. The removed value travels as the event's old value.
     */
    public void removePredefinedParameterValue(int index){
        if(index <= predefParamValues.size()-1 && index >=0){
            Object oldValue = predefParamValues.get(index);
            predefParamValues.remove(index);
            firePropertyChangeWithCheck("Predefined Parameter Value Remove", oldValue, null);
        } else {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
    }

    private int getPredefinedParameterIndex(PredefParamValue predefParamValue){
        return predefParamValues.indexOf(predefParamValue);
    }

    public AngleUnits getAngleUnits() {
        return angleUnits;
    }

    public void setAngleUnits(AngleUnits angleUnits) {
        AngleUnits old = this.angleUnits;
        this.angleUnits = angleUnits;
        firePropertyChange("Parameter Editor Angle Units", old, this.angleUnits);
    }

    public DelimeterType getDelimeterType() {
        return delimeterType;
    }

    public void setDelimeterType(DelimeterType type) {
        DelimeterType old = delimeterType;
        delimeterType = type;
        firePropertyChangeWithCheck("Delimeter type", old, delimeterType);
    }
    public String getStartSectionWithName() {
        return startSectionWithName;
    }

    public void setStartSectionWithName(String nm) {
    	String old = this.startSectionWithName;
      	this.startSectionWithName = nm;
      	firePropertyChangeWithCheck("Start Section With Name", old, this.startSectionWithName);    		
    }    
}
