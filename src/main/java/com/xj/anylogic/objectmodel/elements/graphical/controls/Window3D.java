/*
 * Models a 3D window control that shows a camera, with flags for following the camera, a
 * navigation type and whether to create a default view area. Many inherited control features are
 * blocked. The fill color methods, action code, enable expression and the replication setter throw
 * UnsupportedOperationException, while getReplicationCode returns null. The window is a leaf in
 * the model tree, and its tree parent is either its Group or the containing element's presentation
 * group. Like the other controls, it builds its property source once in getAdapter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.Window3DPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The custom 3d window
 */
public class Window3D extends Control
{
    @Clone(cloneReference = false)
    private Camera3D camera = null;

    @Clone
    @Property(value = "Follow Camera")
    private boolean followCamera = false;

    @Clone
    @Property(value = "Navigation Type")
    private NavigationTypeEnum navigationType = NavigationTypeEnum.full;

    /**
     * True by default, and shown as a checkbox in the advanced section.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CREATE_DEFAULT_VIEW_AREA)
    @Property(value = "Make Default View Area")
    private boolean makeDefaultViewArea = true;


    /**
     * Unlike the other controls, neither constructor calls setSize, so the size is whatever
     * Control sets.
     */
    public Window3D() {
    }

    public Window3D(String name) {
        super(name);
    }


    @Override
    public Object getAdapter(Class adapterClass) {
        if (adapterClass == IPropertySource.class) {
            if (propertySource == null) propertySource = new Window3DPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapterClass);
    }

    public String getObjectTypeName() {
        return UiStrings.WINDOW_3D_TYPE_NAME;
    }

    /**
     * Returns null instead of an empty array, so callers must check for null before iterating.
     */
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * When there is no parent, it logs to standard error and returns null. A Group parent is
     * returned as it is. Any other parent is cast to AbstractContainerElement, so a parent of
     * another type throws ClassCastException.
     */
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        if (parent == null) {
            System.err.println("Parent is null for " + this);
            return null;
        }
        return (parent instanceof Group) ? (Group)parent : ((AbstractContainerElement)parent).getPresentationGroup();
    }

    public String getEngineShapeClassName() {
        return "ShapeWindow3D";
    }

    @Override
    public void setFillColor(Integer fillColor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer getFillColor() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFillColorCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setActionCode(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getActionCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setEnableExpression(String expression) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getEnableExpression() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReplicationCode(String code) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null rather than throwing, unlike the setter, so reading the replication code is
     * allowed and yields no code.
     */
    @Override
    public String getReplicationCode() {
        return null;
    }

    public Camera3D getCamera() {
        return camera;
    }

    public void setCamera(Camera3D camera) {
        Camera3D oldValue = this.camera;
        this.camera = camera;
        firePropertyChangeWithCheck("Camera", oldValue, camera);
    }

    public boolean isFollowCamera() {
        return followCamera;
    }

    public void setFollowCamera(boolean followCamera) {
        Boolean oldValue = this.followCamera;
        this.followCamera = followCamera;
        firePropertyChangeWithCheck("Follow Camera", oldValue, followCamera);
    }

    public NavigationTypeEnum getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(NavigationTypeEnum navigationType) {
        NavigationTypeEnum oldValue = this.navigationType;
        this.navigationType = navigationType;
        firePropertyChangeWithCheck("Navigation Type", oldValue, navigationType);
    }

    /**
     * Always false for this control, whatever the inherited setting.
     */
    @Override
    public boolean isPublicFlag() {
        return false;
    }

    public boolean isMakeDefaultViewArea() {
        return makeDefaultViewArea;
    }

    public void setMakeDefaultViewArea(boolean makeDefaultViewArea) {
        Boolean oldValue = this.makeDefaultViewArea;
        this.makeDefaultViewArea = makeDefaultViewArea;
        firePropertyChangeWithCheck("Make Default View Area", oldValue, this.makeDefaultViewArea);
    }

}
