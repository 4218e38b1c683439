/*
 * Adds a z coordinate, kept both as a number and as a code string, to shapes drawn in 3D, on top
 * of what AbstractShape provides. Each setter saves the old value, stores the new one, and then
 * reports the change under the same name that the field's @Property annotation declares, so
 * editors and listeners bound to that name see it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

abstract public class Abstract3DShape extends AbstractShape implements IShape3D {


  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(
          value = WidgetType.TEXT_EDITOR_DUAL_FULL,
          dualWith = "z Code"
  )
  @TopAdjacement("y")
  @Label(LabelsRepo.Z)
  @Disable(
          values = {HideDisableValue.LIGHT_LOCATABLE, HideDisableValue.LIGHT_LOCATABLE},
          names = {"Light Predefined Type", "Light Type"},
          onlyFor = Light3D.class
  )
  @Property("z")
  private double z;

  @CodeField
  @Clone
  @Property("z Code")
  private String zCode = "";

  public Abstract3DShape() {
  }

  public Abstract3DShape(String name) {
    super(name);
  }

  @Override
  public double getZ() {
    return z;
  }

  @Override
  public void setZ(double z) {
    // The old value is read before the assignment; reading it after would pass the new value as
    // both old and new to the change event.
    double oldZ = this.z;
    this.z = z;
    firePropertyChangeWithCheck("z", oldZ, z);
  }

  @Override
  public String getZCode() {
    return formatOutputValue(zCode);
  }

  @Override
  public void setZCode(String zCode) {
    String oldZCode = this.zCode;
    this.zCode = formatCodeValue(zCode);
    firePropertyChangeWithCheck("z Code", oldZCode, this.zCode);
  }
}
