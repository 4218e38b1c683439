/*
 * Models a straight line shape with offsets dX, dY and dZ whose editors sit beside x, y and z,
 * plus z placement, z height and a z scale expression for 3D. Each numeric property has a
 * companion code string, and the dualWith annotations show the two together in the position and
 * size section. Setters store the value, normalising code strings with formatCodeValue, and fire a
 * change event under the property name. getAdapter supplies a cached LinePropertySource, and the
 * engine class is ShapeLine.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IOffset;
import com.xj.anylogic.objectmodel.elements.graphical.IScaled3DCode;
import com.xj.anylogic.objectmodel.elements.graphical.IZHeightCode;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.LinePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Line extends BaseLine implements IOffset, IScaled3DCode, IZHeightCode, IShape3DHeight {

    /////////////////////////////////////////////////
    //////////////// POSITION AND SIZE
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "dX Code")
    @LeftAdjacement("x")
    @Label(LabelsRepo.DX)
    @Property(value = "dX")
    private double dX = 60;
    /**
     * Companion expression for dX, edited in the same dual widget through dualWith; it is empty by
     * default, like every code field here.
     */
    @CodeField
    @Clone
    @Property(value = "dX Code")
    private String dXCode = "";


    /**
     * With dX at 60 and dY at -40, a new line has extent in x and y only, since dZ starts at 0.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "dY Code")
    @LeftAdjacement("y")
    @Label(LabelsRepo.DY)
    @Property(value = "dY")
    private double dY = -40;
    @CodeField
    @Clone
    @Property(value = "dY Code")
    private String dYCode = "";

    /**
     * dZ, z, z Height and the Z scale code are disabled in the editor by the IS_PERSISTENT rule,
     * evaluated over the Embedded Icon, Shape Draw Mode and Persistent properties.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "dZ Code")
    @LeftAdjacement("z")
    @Label(LabelsRepo.DZ)
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
    })
    @Property(value = "dZ")
    private double dZ = 0;
    @CodeField
    @Clone
    @Property(value = "dZ Code")
    private String dZCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Code")
    @TopAdjacement("y")
    @Label(LabelsRepo.Z)
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
    })
    @Property(value = "z")
    private double z = 0;
    @CodeField
    @Clone
    @Property(value = "z Code")
    private String zCode = "";

    /**
     * z Height uses the full-width dual widget, unlike the half-width pairs above, and defaults to
     * 10.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Height Code")
    @TopAdjacement(value = "z")
    @Label(value = LabelsRepo.Z_HEIGHT)
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
    })
    @Property(value = "z Height")
    private double zHeight = 10;
    @CodeField
    @Clone
    @Property(value = "z Height Code")
    private String zHeightCode = "";

    /**
     * The Z scale exists only as code text with no numeric partner, and its editor is placed
     * relative to "Y Scale Code".
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement(value = "Y Scale Code")
    @Label(value = LabelsRepo.SCALE_Z)
    @Property(value = "Z Scale Code")
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
    })
    private String scaleZCode = "";

    public Line() {
    }

    public Line(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (adapter == IPropertySource.class) {
            // Created on the first request and cached, so later calls return the same
            // LinePropertySource; other adapter types fall through to the superclass.
            if (this.propertySource == null) {
                this.propertySource = new LinePropertySource(this);
            }
            return this.propertySource;
        }

        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        // Unlike Curve, the type name carries a suffix that ModelUtilities computes for this
        // instance.
        return UiStrings.LINE + ModelUtilities.getSuffix(this);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeLine";
    }

    @Override
    public double getDX() {
        return dX;
    }

    @Override
    public void setDX(double dX) {
        // Boxing the old value before the assignment keeps it intact for the change event.
        Double oldValue = this.dX;
        this.dX = dX;
        this.firePropertyChangeWithCheck("dX", oldValue, this.dX);
    }

    @Override
    public double getDY() {
        return dY;
    }

    @Override
    public void setDY(double dY) {
        Double oldValue = this.dY;
        this.dY = dY;
        this.firePropertyChangeWithCheck("dY", oldValue, this.dY);
    }

    public double getDZ() {
        return dZ;
    }

    public void setDZ(double dZ) {
        Double oldValue = this.dZ;
        this.dZ = dZ;
        this.firePropertyChangeWithCheck("dZ", oldValue, this.dZ);
    }

    public String getDXCode() {
        return formatOutputValue(dXCode);
    }

    public void setDXCode(String dXCode) {
        String oldValue = this.dXCode;
        // Listeners receive the stored form produced by formatCodeValue, and the getter passes
        // that form back through formatOutputValue.
        this.dXCode = formatCodeValue(dXCode);
        this.firePropertyChangeWithCheck("dX Code", oldValue, this.dXCode);
    }

    public String getDYCode() {
        return formatOutputValue(dYCode);
    }

    public void setDYCode(String dYCode) {
        String oldValue = this.dYCode;
        this.dYCode = formatCodeValue(dYCode);
        this.firePropertyChangeWithCheck("dY Code", oldValue, this.dYCode);
    }

    public String getDZCode() {
        return formatOutputValue(dZCode);
    }

    public void setDZCode(String dZCode) {
        String oldValue = this.dZCode;
        this.dZCode = formatCodeValue(dZCode);
        this.firePropertyChangeWithCheck("dZ Code", oldValue, this.dZCode);
    }

    @Override
    public double getZHeight() {
        return zHeight;
    }

    @Override
    public void setZHeight(double zHeight) {
        Double oldValue = this.zHeight;
        this.zHeight = zHeight;
        this.firePropertyChangeWithCheck("z Height", oldValue, this.zHeight);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public void setZ(double z) {
        // The old value is kept as a primitive and boxed when passed to the event; the argument
        // fired equals the stored field.
        double oldValue = this.z;
        this.z = z;
        this.firePropertyChangeWithCheck("z", oldValue, z);
    }

    @Override
    public String getZCode() {
        return formatOutputValue(zCode);
    }

    @Override
    public void setZCode(String zCode) {
        String oldValue = this.zCode;
        this.zCode = formatCodeValue(zCode);
        this.firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
    }

    @Override
    public String getZHeightCode() {
        return formatOutputValue(zHeightCode);
    }

    @Override
    public void setZHeightCode(String zHeightCode) {
        String oldValue = this.zHeightCode;
        this.zHeightCode = formatCodeValue(zHeightCode);
        this.firePropertyChangeWithCheck("z Height Code", oldValue, this.zHeightCode);
    }

    @Override
    public String getScaleZCode() {
        return formatOutputValue(scaleZCode);
    }

    @Override
    public void setScaleZCode(String scaleZCode) {
        String oldValue = this.scaleZCode;
        this.scaleZCode = formatCodeValue(scaleZCode);
        this.firePropertyChangeWithCheck("Z Scale Code", oldValue, this.scaleZCode);
    }

}
