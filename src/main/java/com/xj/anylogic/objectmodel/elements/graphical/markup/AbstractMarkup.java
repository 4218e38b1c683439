/*
 * Base for markup elements of the presentation layer, adding a z coordinate to the inherited
 * position and setting how these elements appear in the model tree and the property sheet. The
 * tree parent comes from the model parent, with an ActiveObjectClass parent replaced by its
 * presentation group, and the element reports no tree children. The property sheet adapter is
 * built lazily and cached in the inherited propertySource field, which subclasses that override
 * getAdapter reuse. The embedded-icon flag is fixed at false.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.IXYZ;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IElement3D;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.AbstractMarkupPropertySource;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base Markup Composite Element
 *
 *
 */
@SuppressWarnings("javadoc")
public abstract class AbstractMarkup extends AbstractAnimationLayerElement implements IXYZ, IEngineClassPresenter, IMarkupElement, IElement3D {


    /**
     * Markup elements are leaves in the model tree, and callers get null rather than an empty
     * array, so tree code must check for null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Constructor with the name of model element.
     */
    public AbstractMarkup(String name) {
        super(name);
    }

    public AbstractMarkup() {
        super();
    }

    // ================================================
    // Z property
    // ================================================

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {FlowStatistics.class, TargetLine.class, ServicePoint.class, ServiceLine.class, QueueLine.class, Pathway.class, Attractor.class, DensityMap.class})
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("y")
    @Label(LabelsRepo.Z)
    @Property("z")
    private double z;


    // ================================================
    // Hierarchy
    // ================================================

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();

        // A missing parent is logged as an error but not thrown, and the method then falls through
        // and returns null.
        if (parent == null) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), IStatus.ERROR, "Parent is null for " + this);
        }

        // Elements placed directly in an ActiveObjectClass appear under its presentation group in
        // the tree, not under the class node itself.
        if (parent instanceof ActiveObjectClass) {
            return ((ActiveObjectClass) parent).getPresentationGroup();
        }

        return parent;
    }



    // ================================================
    // Behavior
    // ================================================

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on the first request and reused afterwards; any other
        // adapter type is resolved by the superclass.
        if (adapter == IPropertySource.class) {
            if(propertySource == null) {
                propertySource = new AbstractMarkupPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public void setZ(double z) {
        // The old value is captured before the write so that the change event carries both the old
        // and the new value.
        double oldZ = this.z;
        this.z = z;
        firePropertyChangeWithCheck("z", oldZ, z);
    }

    /**
     * This method is final, so no markup subclass can report itself as an embedded icon;
     * setEmbeddedIcon below is also final and discards its argument.
     */
    @Override
    public final boolean isEmbeddedIcon() {
        return false;
    }

    @Override
    public final void setEmbeddedIcon(boolean embeddedIcon) {

    }
}
