/*
 * Holds the position, size, rotation and scale settings of an image-like shape, each kept as a
 * plain value, as a code string, or both. The annotated fields are grouped into the
 * position-and-size section, and the @TopAdjacement and @LeftAdjacement names place each widget
 * next to another property by that property's name. Every setter follows one order: remember the
 * old value, store the new one, then fire a change event named after the property. getAdapter
 * answers requests for an Eclipse IPropertySource with a lazily created
 * AbstractImagePropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.IScaledCode;
import com.xj.anylogic.objectmodel.elements.graphical.ISizeCode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractImagePropertySource;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

abstract public class AbstractImage extends AbstractShape implements IGeneratable, IResizable, IRotatable, IRotationCode, IScaledCode, ISizeCode {

  /**
   * The defaults give a new image a size of 150 by 100. The width and height setters store any
   * value, including zero or a negative number, without checks.
   */
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_HALF)
  @LeftAdjacement("x")
  @Label(LabelsRepo.WIDTH)
  @Property("Width")
  private double width = 150;

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_HALF)
  @LeftAdjacement("y")
  @Label(LabelsRepo.HEIGHT)
  @Property("Height")
  private double height = 100;

  @Clone
  @Property("Original Size")
  private boolean originalSize = false;

  /**
   * The rotation and scale fields are hidden for CADDrawing. dualWith ties the rotation editor to
   * the "Rotation Code" property, so the two names must stay in step.
   */
  @Clone
  @Section(
          value = SectionName.POSITION_AND_SIZE_SECTION,
          hideFor = CADDrawing.class
  )
  @Widget(
          value = WidgetType.ROTATION_EDITOR,
          dualWith = "Rotation Code"
  )
  @TopAdjacement("z")
  @Label(
          value = LabelsRepo.ROTATION,
          dualLabel = LabelsRepo.ROTATION_RAD
  )
  @Property("Rotation")
  private float rotation = 0f;

  @CodeField
  @Clone
  @Property("Rotation Code")
  private String rotationCode = "";

  @CodeField
  @Clone
  @Section(
    value = SectionName.POSITION_AND_SIZE_SECTION,
    hideFor = CADDrawing.class
  )
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacement("Rotation")
  @Label(LabelsRepo.SCALE_X)
  @Property("X Scale Code")
  private String scaleXCode = "";

  @CodeField
  @Clone
  @Section(
          value = SectionName.POSITION_AND_SIZE_SECTION,
          hideFor = CADDrawing.class
  )
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacement("X Scale Code")
  @Label(LabelsRepo.SCALE_Y)
  @Property("Y Scale Code")
  private String scaleYCode = "";


  @CodeField
  @Clone
  private String heightCode = "";

  @CodeField
  @Clone
  private String widthCode = "";


  public AbstractImage() {
  }

  public AbstractImage(String name) {
    super(name);
  }

  @Override
  public Object getAdapter(Class adapter) {
    // Uses an identity comparison with IPropertySource.class. The source is built on the first
    // request and cached in propertySource, so later calls return the same instance; any other
    // adapter type falls through to AbstractShape.
    if (adapter == IPropertySource.class) {
      if (propertySource == null)
        propertySource = new AbstractImagePropertySource<>(this);
      return propertySource;
    }
    return super.getAdapter(adapter);
  }

  public boolean isOriginalSize() {
    return originalSize;
  }

  public void setOriginalSize(boolean originalSize) {
    // The primitive is boxed into a Boolean so the event receives object values for both old and
    // new.
    Boolean oldOriginalSize = this.originalSize;
    this.originalSize = originalSize;
    firePropertyChangeWithCheck("Original Size", oldOriginalSize, originalSize);
  }

  @Override
  public float getRotation() {
    return rotation;
  }

  @Override
  public void setRotation(float rotation) {
    float oldRotation = this.rotation;
    // Both the event and getRotation report the value after MathTools.normalizeAngle rather than
    // the raw argument, so a caller cannot assume getRotation returns what it passed in.
    this.rotation = MathTools.normalizeAngle(rotation);
    firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
  }

  @Override
  public String getRotationCode() {
    return formatOutputValue(rotationCode);
  }

  @Override
  public void setRotationCode(String rotationCode) {
    String oldRotationCode = this.rotationCode;
    this.rotationCode = formatCodeValue(rotationCode);
    firePropertyChangeWithCheck("Rotation Code", oldRotationCode, this.rotationCode);
  }

  @Override
  public String getScaleXCode() {
    return formatOutputValue(scaleXCode);
  }


  @Override
  public String getScaleYCode() {
    return formatOutputValue(scaleYCode);
  }

  @Override
  public void setScaleXCode(String scaleXCode) {
    String oldScaleXCode = this.scaleXCode;
    this.scaleXCode = scaleXCode;
    firePropertyChangeWithCheck("X Scale Code", oldScaleXCode, this.scaleXCode);
  }


  @Override
  public void setScaleYCode(String scaleYCode) {
    String oldScaleYCode = this.scaleYCode;
    this.scaleYCode = scaleYCode;
    firePropertyChangeWithCheck("Y Scale Code", oldScaleYCode, this.scaleYCode);
  }

  @Override
  public double getHeight() {
    return height;
  }

  @Override
  public double getWidth() {
    return width;
  }

  @Override
  public void setHeight(double height) {
    double oldHeight = this.height;
    this.height = height;
    firePropertyChangeWithCheck("Height", oldHeight, height);
  }

  @Override
  public void setWidth(double width) {
    double oldWidth = this.width;
    this.width = width;
    firePropertyChangeWithCheck("Width", oldWidth, width);
  }

  @Override
  public String getHeightCode() {
    return formatOutputValue(heightCode);
  }

  @Override
  public String getWidthCode() {
    return formatOutputValue(widthCode);
  }

  @Override
  public void setHeightCode(String heightCode) {
    // The code setters store the result of formatCodeValue and fire that stored text as the new
    // value, so listeners get the same text the field holds.
    String oldHeightCode = this.heightCode;
    this.heightCode = formatCodeValue(heightCode);
    firePropertyChangeWithCheck("Height Code", oldHeightCode, this.heightCode);
  }

  @Override
  public void setWidthCode(String widthCode) {
    String oldWidthCode = this.widthCode;
    this.widthCode = formatCodeValue(widthCode);
    firePropertyChangeWithCheck("Width Code", oldWidthCode, this.widthCode);
  }
}
