/*
 * Models a rotatable single-point service unit in pedestrian markup. The rotation is stored only
 * after MathTools.normalizeAngle and is reported as a "Rotation" property change. The
 * property-source adapter is built on the first request and then reused. The generated engine
 * class depends on the parent: a ServiceWithArea parent gives ServicePoint<QueueArea>, and any
 * other parent gives ServicePoint<QueuePath>. Rotation has no code form: the code getter returns
 * null and the code setter ignores its argument.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.ServicePointPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Представляет собой точечный обслуживающий блок.
 */
public class ServicePoint extends AbstractServiceUnit implements IRotatable {
    //------ Поля ----------------------------------------
    //---- Позиция и размер
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacement("y")
    @Property("Rotation")
    @Label(LabelsRepo.PED_ORIENTATON)
    private float rotation;

    //------ Конструкторы и прочие методы: ---------------
    public ServicePoint() {
    }

    /**
     * Passes the name to the base service-unit constructor.
     */
    public ServicePoint(String name) {
        super(name);
    }

    @Override
    public ITreeNode getTreeParent() {
        // The tree parent is the model parent, so the tree shows the point under the service that
        // owns it.
        return getParent();
    }

    //------ Поворот --------------------------------------
    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        // The previous stored value is captured before the new one is normalized, so the change
        // event pairs two normalized values.
        final float oldRotation = this.rotation;
        // The field always holds what normalizeAngle returns, never the raw argument, so
        // getRotation can differ from the value last passed in.
        this.rotation = MathTools.normalizeAngle(rotation);
        // Listeners receive the normalized angle under the same "Rotation" name that the @Property
        // annotation uses.
        firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
    }
    
    /**
     * Supplies the point's own property source for IPropertySource requests and passes every other
     * adapter type to the base class.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // The inherited propertySource field caches the instance, so every later request
            // returns the same object.
            if (propertySource == null)
                propertySource = new ServicePointPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.SERVICE_POINT;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        // The parent's type picks the queue kind; for example, a ServiceWithArea parent gives
        // "ServicePoint<QueueArea>", while a ServiceWithLine parent or a null parent fails the
        // instanceof test and gives "ServicePoint<QueuePath>".
        final String serviceClassName = (getParent() instanceof ServiceWithArea ? "QueueArea" : "QueuePath");
        return "ServicePoint<" + serviceClassName + ">";
    }

    @Override
    public String getRotationCode() {
        // There is no rotation expression; null is returned on every call.
        return null;
    }

    /**
     * Any code passed in is discarded, so getRotationCode still returns null afterwards.
     */
    @Override
    public void setRotationCode(String code) {
    }
}
