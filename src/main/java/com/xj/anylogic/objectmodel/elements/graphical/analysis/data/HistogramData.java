/*
 * Describes a histogram data element whose settings are annotated private fields; each field's
 * @Property name links it to the property sheet's section, widget, label, layout neighbour and
 * hide or disable rules. Code settings are stored through formatCodeValue and returned through
 * formatOutputValue, while flags, numbers and the title are kept as given. Each setter saves the
 * old value, assigns the new one, then calls firePropertyChangeWithCheck with the key from the
 * field's @Property, so listeners and the Hide/Disable rules react to the change. getAdapter
 * builds one HistogramDataPropertySource on first request and reuses it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data.HistogramDataPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The propertySource field and the formatCodeValue, formatOutputValue and
 * firePropertyChangeWithCheck helpers used below are not declared here; they come from
 * AbstractDataElement or above.
 */
public class HistogramData extends AbstractDataElement {

  // Histogram Data Value Code
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.VALUE)
  @Property("Histogram Data Value Code")
  private String value = "";

  // Histogram Data Number Of Intervals
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_INTEGER)
  @Label(LabelsRepo.NUMBER_OF_INTERVALS)
  @TopAdjacement("Histogram Data Value Code")
  @Property("Histogram Data Number Of Intervals")
  private int numberOfIntervals = 10;

  // Histogram Data Min Max Or Autodetect
  @Clone
  @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
  @Widget(WidgetType.VALUES_RANGE_RADIO)
  @Property("Histogram Data Min Max Or Autodetect")
  private boolean minMaxAutodetect = true;

  // Histogram Data Range Minimum
  @CodeField
  @Clone
  @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.MINIMUM)
  @TopAdjacement("Histogram Data Initial Internal Size")
  @Hide(names = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_TRUE)
  @Property("Histogram Data Range Minimum")
  private String rangeMinExpression = "0";

  // Histogram Data Range Maximum
  @CodeField
  @Clone
  @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.MAXIMUM)
  @TopAdjacement("Histogram Data Range Minimum")
  @Hide(names = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_TRUE)
  @Property("Histogram Data Range Maximum")
  private String rangeMaxExpression = "1";

  // Histogram Data Initial Internal Size
  @CodeField
  @Clone
  @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.INITIAL_INTERVAL_SIZE)
  @TopAdjacement("Histogram Data Min Max Or Autodetect")
  @Hide(names = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_FALSE)
  @Property("Histogram Data Initial Internal Size")
  private String initialIntervalSize = "0.1";

  // Histogram Data Calculate CDF
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CHECKBOX)
  @Label(LabelsRepo.CALCULATE_CDF)
  @TopAdjacement("Histogram Data Number Of Intervals")
  @Property("Histogram Data Calculate CDF")
  private boolean calculateCDF = true;

  // Histogram Data Calculate Percentilies
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CHECKBOX_AS_LABEL)
  @Label(LabelsRepo.CALCULATE_PERCENTILES)
  @TopAdjacement("Histogram Data Calculate CDF")
  @Disable(names = "Histogram Data Calculate CDF", values = HideDisableValue.BOOLEAN_FALSE)
  @Property("Histogram Data Calculate Percentilies")
  private boolean calculatePercentiles = false;

  // Histogram Data Low Percent
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = 0)
  @Label(LabelsRepo.LOW)
  @LeftAdjacement("Histogram Data Calculate Percentilies")
  @Disable(names = {"Histogram Data Calculate CDF", "Histogram Data Calculate Percentilies"}, values = {HideDisableValue.BOOLEAN_FALSE, HideDisableValue.BOOLEAN_FALSE})
  @Property("Histogram Data Low Percent")
  private int lowPercent = 10;

  // Histogram Data High Percent
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = 0)
  @Label(LabelsRepo.HIGH)
  @LeftAdjacement("Histogram Data Low Percent")
  @Disable(names = {"Histogram Data Calculate CDF", "Histogram Data Calculate Percentilies"}, values = {HideDisableValue.BOOLEAN_FALSE, HideDisableValue.BOOLEAN_FALSE})
  @Property("Histogram Data High Percent")
  private int highPercent = 10;

  /**
   * Unlike the other settings, title has no section, widget or label annotation, its key lacks the
   * Histogram Data prefix, and its setter stores the text without formatting.
   */
  @Clone
  @Property("Data Title")
  private String title = "";
  
  /**
   * Keeps the field defaults: empty value code, 10 intervals, autodetect on, range 0 to 1, initial
   * interval size 0.1, CDF on, percentiles off, and low and high percent both 10.
   */
  public HistogramData() {}

  /**
   * The name is handled entirely by the superclass constructor; all histogram settings keep their
   * field defaults.
   */
  public HistogramData(String name) {
    super(name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object getAdapter(Class adapter) {
    if (adapter == IPropertySource.class) {
      // The property source is created once per element and cached in the inherited field, so
      // repeated requests return the same object bound to this element.
      if (propertySource == null) {
        propertySource = new HistogramDataPropertySource(this);
      }
      return propertySource;
    } else {
      // Adapter types other than IPropertySource are resolved by the superclass.
      return super.getAdapter(adapter);
    }
  }

  @Override
  public String getObjectTypeName() {
    return UiStrings.HISTOGRAM_DATA;
  }

  public boolean isMinMaxAutodetect() {
    return minMaxAutodetect;
  }

  /**
   * This flag drives two opposite Hide rules: true hides the minimum and maximum expressions,
   * false hides the initial interval size, so only one way of setting the value range is shown at
   * a time.
   */
  public void setMinMaxAutodetect(boolean minMaxAutodetect) {
    // The old value is boxed before the assignment; reading the field after it would hand the new
    // value to the event as both old and new.
    Boolean oldValue = this.minMaxAutodetect;
    this.minMaxAutodetect = minMaxAutodetect;
    firePropertyChangeWithCheck("Histogram Data Min Max Or Autodetect", oldValue, this.minMaxAutodetect);
  }

  public boolean isCalculateCDF() {
    return calculateCDF;
  }

  /**
   * The percentiles checkbox is disabled while this flag is false, and the low and high percent
   * editors name it in their Disable rules as well.
   */
  public void setCalculateCDF(boolean calculateCDF) {
    Boolean oldValue = this.calculateCDF;
    this.calculateCDF = calculateCDF;
    firePropertyChangeWithCheck("Histogram Data Calculate CDF", oldValue, calculateCDF);
  }

  public boolean isCalculatePercentiles() {
    return calculatePercentiles;
  }

  /**
   * The low and high percent editors list this flag beside the CDF flag in their Disable rules,
   * each paired with the value false.
   */
  public void setCalculatePercentiles(boolean calculatePercentiles) {
    Boolean oldValue = this.calculatePercentiles;
    this.calculatePercentiles = calculatePercentiles;
    firePropertyChangeWithCheck("Histogram Data Calculate Percentilies", oldValue, this.calculatePercentiles);
  }

  public int getHighPercent() {
    return highPercent;
  }

  /**
   * Any int is accepted; nothing here keeps the high percent within 0 to 100 or relates it to the
   * low percent.
   */
  public void setHighPercent(int highPercent) {
    Integer oldValue = this.highPercent;
    this.highPercent = highPercent;
    firePropertyChangeWithCheck("Histogram Data High Percent", oldValue, highPercent);
  }

  public String getInitialIntervalSize() {
    // The stored text is passed through formatOutputValue, the read-side counterpart of the
    // formatCodeValue call in the setter, so this getter does not return the stored form directly.
    return formatOutputValue(initialIntervalSize);
  }

  public void setInitialIntervalSize(String initialIntervalSize) {
    String oldValue = this.initialIntervalSize;
    // The old value is the already formatted stored text and the new one is formatted before the
    // event, so both sides of the event are in the same stored form.
    this.initialIntervalSize = formatCodeValue(initialIntervalSize);
    // This key must match the field's @Property exactly, and the minimum expression names it in
    // its @TopAdjacement, so renaming it in one place breaks both the event and the layout anchor.
    firePropertyChangeWithCheck("Histogram Data Initial Internal Size", oldValue, this.initialIntervalSize);
  }

  public int getLowPercent() {
    return lowPercent;
  }

  public void setLowPercent(int lowPercent) {
    Integer oldValue = this.lowPercent;
    this.lowPercent = lowPercent;
    firePropertyChangeWithCheck("Histogram Data Low Percent", oldValue, lowPercent);
  }

  public int getNumberOfIntervals() {
    return numberOfIntervals;
  }

  /**
   * The interval count is stored as given, including zero or negative numbers.
   */
  public void setNumberOfIntervals(int numberOfIntervals) {
    Integer oldValue = this.numberOfIntervals;
    this.numberOfIntervals = numberOfIntervals;
    firePropertyChangeWithCheck("Histogram Data Number Of Intervals", oldValue, this.numberOfIntervals);
  }

  public String getRangeMaxExpression() {
    return formatOutputValue(rangeMaxExpression);
  }

  /**
   * The maximum expression is only visible while autodetect is off, and its layout is anchored
   * under the minimum expression.
   */
  public void setRangeMaxExpression(String rangeMaxExpression) {
    String oldValue = this.rangeMaxExpression;
    this.rangeMaxExpression = formatCodeValue(rangeMaxExpression);
    firePropertyChangeWithCheck("Histogram Data Range Maximum", oldValue, this.rangeMaxExpression);
  }

  public String getRangeMinExpression() {
    return formatOutputValue(rangeMinExpression);
  }

  /**
   * The minimum expression is only visible while autodetect is off, and its layout is anchored
   * under the initial interval size.
   */
  public void setRangeMinExpression(String rangeMinExpression) {
    String oldValue = this.rangeMinExpression;
    this.rangeMinExpression = formatCodeValue(rangeMinExpression);
    firePropertyChangeWithCheck("Histogram Data Range Minimum", oldValue, this.rangeMinExpression);
  }

  public String getValue() {
    return formatOutputValue(value);
  }

  public void setValue(String value) {
    String oldValue = this.value;
    // The value code starts empty and is formatted like every other code setting before it is
    // stored and before the event fires.
    this.value = formatCodeValue(value);
    firePropertyChangeWithCheck("Histogram Data Value Code", oldValue, this.value);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    String oldTitle = this.title;
    this.title = title;
    // Unlike the code settings, the title is neither formatted on store nor on read, so the event
    // carries exactly the text the caller passed.
    firePropertyChangeWithCheck("Data Title", oldTitle, title);
  }
}
