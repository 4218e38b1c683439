/*
 * Models one statistics entry made of a type, an item expression and a condition, whose parent is
 * an EmbeddedObject. Each setter fires a property change named as in the matching @Property
 * annotation, and the two code setters pass the value through formatCodeValue before storing it.
 * The IFieldList methods expose name, type and expression by index 0 to 2; the condition is
 * reachable only through its own getter and setter.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.EOStatisticsPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class StatisticsItem extends AbstractModelElement implements IFieldList {
	
	@Clone @Property("Type")
	private StatisticsTypeEnum type = StatisticsTypeEnum.count;
	
	@Clone @CodeField @Property("Item Expression")
	private String expression = ""; //$NON-NLS-1$
	
	@Clone @CodeField @Property("Condition Code")
	private String condition = ""; //$NON-NLS-1$
	
	public StatisticsItem() {
	}
	
	/**
	 * Copies type, condition and expression directly, without firing property changes or
	 * reformatting; the name is not copied here.
	 */
	public StatisticsItem(StatisticsItem copy) {
		this.type = copy.type;
		this.condition = copy.condition;
		this.expression = copy.expression;
	}
	
	/** {@inheritDoc} */
	@Override
	public String getObjectTypeName() {
		return UiStrings.STATISTICS_ITEM;
	}


	@Override
	public Object getAdapter(Class aClass) {
		// The property source is created on first request and cached in the inherited field, so
		// later calls return the same instance.
		if (aClass == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new EOStatisticsPropertySource(this);
			return propertySource;
		}
		return super.getAdapter(aClass); 
	}

	@Override
	public int getFieldCount() {
		return 3;
	}

	@Override
	public Object getFieldValue(int index) {
		// An out-of-range index, for example 3, falls through to the throw and gives
		// IndexOutOfBoundsException with message Index: 3, Size: 3.
		switch (index) {
		case 0:
			return getName();
		case 1:
			return getType();
		case 2:
			return getExpression();
		}
		throw new IndexOutOfBoundsException("Index: "+ index +", Size: "+ getFieldCount()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setFieldValue(int index, Object value) {
		// value is cast to the field's type, so a wrong type throws ClassCastException; each case
		// returns, so only bad indexes reach the throw.
		switch (index) {
		case 0:
			setName((String) value);
			return;
		case 1:
			setType((StatisticsTypeEnum) value);
			return;
		case 2:
			setExpression((String) value);
			return;
		}
		throw new IndexOutOfBoundsException("Index: "+ index +", Size: "+ getFieldCount()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public EmbeddedObject getTreeParent() {
		return getParent();
	}
	
	@Override
	public EmbeddedObject getParent() {
		// The cast throws ClassCastException if the parent is not an EmbeddedObject; getTreeParent
		// returns the result of this override.
		return (EmbeddedObject)super.getParent();
	}


	public StatisticsTypeEnum getType() {
		return type;
	}
	
	public void setType(StatisticsTypeEnum value) {
		StatisticsTypeEnum old = type;
		type = value;
		firePropertyChange("Type", old, type);
	}
	
	public String getExpression() {
		return expression;
	}
	
	public void setExpression(String value) {
		String old = expression;
		expression = formatCodeValue(value);
		firePropertyChange("Item Expression", old, expression);
	}
	
	public String getCondition() {
		return condition;
	}
	
	public void setCondition(String value) {
		String old = condition;
		condition = formatCodeValue(value);
		firePropertyChange("Condition Code", old, condition);
	}
}
