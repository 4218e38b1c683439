/*
 * Describes a statistics data element with two settings: a discrete-type flag, shown as a radio
 * choice, and a value code expression whose editor is placed below that choice. Each field's
 * @Property name also serves as the key its setter fires through firePropertyChangeWithCheck. The
 * value code is stored through formatCodeValue and read through formatOutputValue, and getAdapter
 * builds one StatisticsPropertySource on first request and reuses it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data.StatisticsPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Statistics extends AbstractDataElement {

  // Statistics Discrete Type
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.STATISTICS_TYPE_RADIO)
  @Property("Statistics Discrete Type")
  private boolean discrete = true;

  // Statistics Value Code
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.VALUE)
  @TopAdjacement("Statistics Discrete Type")
  @Property("Statistics Value Code")
  private String valueCode = "";

  /**
   * Keeps the defaults: discrete set to true and an empty value code.
   */
  public Statistics() {}

  public Statistics(String name) {
    super(name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object getAdapter(Class adapter) {
    if (adapter == IPropertySource.class) {
      // The property source is created on first request and cached in the inherited field, so
      // later calls return the same object.
      if (propertySource == null) {
        propertySource = new StatisticsPropertySource(this);
      }
      return propertySource;
    } else {
      return super.getAdapter(adapter);
    }
  }

  @Override
  public String getObjectTypeName() {
    return UiStrings.STATISTICS;
  }

  public String getValueCode() {
    // The stored code is passed through formatOutputValue rather than returned raw.
    return formatOutputValue(valueCode);
  }

  public void setValueCode(String valueCode) {
    String oldValue = this.valueCode;
    // The old value is the stored, already formatted text, so the event compares two values in the
    // same form.
    this.valueCode = formatCodeValue(valueCode);
    firePropertyChangeWithCheck("Statistics Value Code", oldValue, this.valueCode);
  }

  public boolean isDiscrete() {
    return discrete;
  }

  public void setDiscrete(boolean discrete) {
    // The old value is boxed before the field changes so the event can report it.
    Boolean oldValue = this.discrete;
    this.discrete = discrete;
    firePropertyChangeWithCheck("Statistics Discrete Type", oldValue, discrete);
  }
}
