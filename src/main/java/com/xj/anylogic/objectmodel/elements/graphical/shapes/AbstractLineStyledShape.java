/*
 * Supplies line appearance settings (width, colour, material and style) plus x and y scale code
 * strings for shapes such as rectangles, ovals, arcs, lines, polylines and curves. Most of these
 * properties have a companion code string with its own setter. Annotations decide where each
 * property appears in the editor sections and which property sits above it, with @CustomAdjacement
 * choosing a different neighbour per subclass. Setters keep one order: capture the old value,
 * store the new one, then fire a named change event; only setLineWidth validates its input. Fields
 * are protected so subclasses can read them directly, except lineStyle, which is private.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.IScaledCode;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.util.CodeField;

abstract public class AbstractLineStyledShape extends AbstractShape implements ILineColorable, IScaledCode, ILineMaterialEnabled {

  /**
   * Line Width is placed under Line Color for Arc, RoundRectangle, Rectangle, Oval and Line, and
   * under Fill Color for Curve and Polyline. The dual editor pairs it with "Line Width Code".
   */
  @Clone
  @Property("Line Width")
  @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Line Color",
          classes = {Arc.class, RoundRectangle.class, Rectangle.class, Oval.class, Line.class}),
          @CustomAdjacement(value = "Fill Color",
                  classes = {Curve.class, Polyline.class})}
  )
  @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
  @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL,
          dualWith = "Line Width Code")
  @Label(LabelsRepo.LINE_WIDTH)
  protected double lineWidth = 1.0;

  @CodeField
  @Clone
  @Property("Line Width Code")
  protected String lineWidthCode = "";

  /**
   * Stored as an Integer object, so setLineColor can store null as well as a colour value.
   */
  @Clone
  @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
  @TopAdjacement(customAdjacement = @CustomAdjacement(value = "Fill Color",
          classes = {Rectangle.class, RoundRectangle.class, Oval.class, Arc.class}))
  @Widget(value = WidgetType.COLOR_EDITOR_DUAL,
          dualWith = "Line Color Code")
  @Property(value = "Line Color", custom = true)
  @Label(LabelsRepo.LINE_COLOR)
  protected Integer lineColor = 0xff000000;

  @Clone
  protected MaterialEnum lineMaterial;

  @CodeField
  @Clone
  @Property("Line Color Code")
  protected String lineColorCode = "";

  /**
   * The style editor is disabled by a rule over the "Embedded Icon" and "Shape Draw Mode"
   * properties using DRAW_MODE_IS_NOT_3D. Because the field is private, subclasses reach it only
   * through the getter and setter.
   */
  @Clone
  @Property("Line Style")
  @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
  @TopAdjacement("Line Width")
  @Widget(value = WidgetType.LINE_STYLE_EDITOR_DUAL,
          dualWith = "Line Style Code")
  @Label(LabelsRepo.LINE_STYLE)
  @Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode"},
          rules = {RuleEnum.DRAW_MODE_IS_NOT_3D}))
  private EnumLineStyle lineStyle = EnumLineStyle.SOLID;

  @CodeField
  @Clone
  @Property("Line Style Code")
  protected String lineStyleCode = "";

  /**
   * The neighbour above X Scale Code depends on the subclass: Radius for RoundRectangle, Rotation
   * Code for Curve, Polyline and Line, dZ for Arc, and Rotation for Rectangle and Oval.
   */
  @CodeField
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Radius",
          classes = RoundRectangle.class),
          @CustomAdjacement(value = "Rotation Code",
                  classes = {Curve.class, Polyline.class, Line.class}),
          @CustomAdjacement(value = "dZ",
                  classes = Arc.class),
          @CustomAdjacement(value = "Rotation",
                  classes = {Rectangle.class, Oval.class})})
  @Property("X Scale Code")
  @Label(LabelsRepo.SCALE_X)
  protected String scaleXCode = "";

  @CodeField
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacement("X Scale Code")
  @Label(LabelsRepo.SCALE_Y)
  @Property("Y Scale Code")
  protected String scaleYCode = "";



  public AbstractLineStyledShape() {
  }

  public AbstractLineStyledShape(String name) {
    super(name);
  }

  public double getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(double lineWidth) {
    // A negative width throws IllegalArgumentException before anything changes, so the field keeps
    // its old value and no event fires. Zero is accepted, and NaN also passes because NaN < 0 is
    // false. For example, setLineWidth(-0.5) throws with the message "Incorrect line width: -0.5",
    // while setLineWidth(0) stores 0.
    if (lineWidth < 0) {
      throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
    }
    double oldLineWidth = this.lineWidth;
    this.lineWidth = lineWidth;
    firePropertyChangeWithCheck("Line Width", oldLineWidth, lineWidth);
  }

  @Override
  public String getLineColorCode() {
    return formatOutputValue(lineColorCode);
  }

  public String getLineWidthCode() {
    return formatOutputValue(lineWidthCode);
  }

  public void setLineWidthCode(String lineWidthCode) {
    String oldLineWidthCode = this.lineWidthCode;
    this.lineWidthCode = formatCodeValue(lineWidthCode);
    firePropertyChangeWithCheck("Line Width Code", oldLineWidthCode, this.lineWidthCode);
  }

  @Override
  public void setLineColorCode(String lineColorCode) {
    String oldLineColorCode = this.lineColorCode;
    // Follows the same order as every setter here: the old text is captured first, then the
    // formatted text is stored, and the stored text, not the raw argument, goes to the event.
    this.lineColorCode = formatCodeValue(lineColorCode);
    firePropertyChangeWithCheck("Line Color Code", oldLineColorCode, this.lineColorCode);
  }

  @Override
  public Integer getLineColor() {
    return lineColor;
  }

  @Override
  public void setLineColor(Integer lineColor) {
    Integer oldLineColor = this.lineColor;
    this.lineColor = lineColor;
    firePropertyChangeWithCheck("Line Color", oldLineColor, this.lineColor);
  }

  @Override
  public MaterialEnum getLineMaterial() {
    return lineMaterial;
  }

  @Override
  public void setLineMaterial(MaterialEnum lineMaterial) {
    MaterialEnum oldLineMaterial = this.lineMaterial;
    this.lineMaterial = lineMaterial;
    firePropertyChangeWithCheck("Line Color", oldLineMaterial, this.lineMaterial);
  }

  public EnumLineStyle getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(EnumLineStyle lineStyle) {
    EnumLineStyle oldLineStyle = this.lineStyle;
    this.lineStyle = lineStyle;
    firePropertyChangeWithCheck("Line Style", oldLineStyle, this.lineStyle);
  }

  public String getLineStyleCode() {
    return formatOutputValue(lineStyleCode);
  }

  public void setLineStyleCode(String lineStyleCode) {
    String oldLineStyleCode = this.lineStyleCode;
    this.lineStyleCode = formatCodeValue(lineStyleCode);
    firePropertyChangeWithCheck("Line Style Code", oldLineStyleCode, this.lineStyleCode);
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

}
