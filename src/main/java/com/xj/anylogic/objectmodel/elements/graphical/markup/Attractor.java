/*
 * Concrete rotatable markup element that code generation maps to the engine class named Attractor.
 * Unlike AbstractMarkup, it reports its model parent as its tree parent directly, without
 * replacing an ActiveObjectClass with its presentation group. A clone keeps the same parent as the
 * original. Its rotation is normalized through MathTools.normalizeAngle and cannot be driven by
 * code.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.AttractorPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings("javadoc")
public class Attractor extends AbstractMarkup implements IRotatable, IMarkupElement {

    /**
     * Shown as orientation in the position section next to y, and starts at 0.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacement("y")
    @Label(LabelsRepo.ORIENTATION)
    @Property("Rotation")
    private float rotation = 0.0f;

    public Attractor() {
        super();
    }

    public Attractor(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if(propertySource == null) {
                propertySource = new AttractorPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Overrides the presentation-group lookup in AbstractMarkup, so the tree shows the element
     * directly under its model parent, and no error is logged when that parent is null.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.ATTRACTOR_TYPE_NAME;
    }

    // ================================================
    // Rotation
    // ================================================

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        // The normalized angle is the value that is stored and reported in the change event.
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
    }

    @Override
    public String getRotationCode() {
        return null;
    }

    @Override
    public void setRotationCode(String code) {
    }

    /**
     * Fixed class name that code generation uses for this element.
     */
    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "Attractor";
    }


    @Override
    public String toString() {
        return super.toString();
    }


    @Override
    public Object clone() {
        // The copy gets the original's parent as its own parent.
        Attractor aoClass = (Attractor)super.clone();
        aoClass.setParent(getParent());
        return aoClass;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }
}
