/*
 * Base for analysis data elements. It supplies a default property-sheet source, keeps these
 * elements non-public, and files them in the tree under their container's analysis data group.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data.AbstractDataPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractDataElement extends AbstractAnalysisElement {

    public AbstractDataElement() {

    }

    public AbstractDataElement(String name) {
        super(name);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class adapter) {
        // The source is built on the first request and cached in the inherited propertySource
        // field. Any other adapter type goes to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractDataPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {

    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    @Override
    public ITreeNode getTreeParent() {
        // A parent that is not an AbstractContainerElement, null included, yields no tree parent.
        return this.getParent() instanceof AbstractContainerElement ? ((AbstractContainerElement) this.getParent()).getAnalysisDataGroup() : null;
    }

}
