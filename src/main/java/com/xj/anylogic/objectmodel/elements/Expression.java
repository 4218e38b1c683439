/*
 * Abstract model element holding one code string as its "Item Expression" property. The stored
 * text passes through formatCodeValue on construction and on set, and getExpression returns it
 * through formatOutputValue. setExpression fires a change event with the old and new stored
 * values. It is a tree leaf under its parent, and its only adapter is a lazily created property
 * source; any other adapter type gives null.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.ExpressionPropertySource;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class Expression extends AbstractModelElement {
    
    @CodeField @Clone
    @Property("Item Expression")
    private String expression = "";

    public Expression() {}
    
    public Expression(String expression) {
        this.expression = formatCodeValue(expression);
    }
    
    public String getExpression() {
        return formatOutputValue(expression);
    }
    
    public void setExpression(String expression) {
        String oldValue = this.expression;
        this.expression = formatCodeValue(expression);
        firePropertyChangeWithCheck("Item Expression", oldValue, this.expression);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
               propertySource = new ExpressionPropertySource(this);
            }
            return propertySource;
        }
        return null;
    }
    
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }
}
