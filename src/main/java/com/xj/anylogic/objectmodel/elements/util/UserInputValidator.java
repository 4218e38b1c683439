/*
 * Checks text typed into a model element's property field before it is applied, and returns an
 * Eclipse IStatus that is either OK or carries an error message. validatePropertyValue first
 * rejects a blank value when isCodeProperty marks the property as a required code field. It then
 * reads the element's current value through its IPropertySource adapter, optionally indexing into
 * a list and a record field, and uses that value's runtime class to make validateValueFormat check
 * that the new text parses as the same number type. A chain of property-specific checks follows,
 * covering name rules, package collisions across the workspace, limits set by other properties of
 * the same element, and fixed ranges. Some checks return at once; others only assign res, so a
 * later check may replace one error with another. Any exception thrown while checking is logged
 * and reported as the unacceptable-content status.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ParameterEditor;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.ItemReference;
import com.xj.anylogic.objectmodel.elements.references.PackageReference;
import com.xj.anylogic.objectmodel.support.indication.ElementNameValidation;
import com.xj.anylogic.objectmodel.support.propertysource.utils.IRecordList;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.util.AngleUtils;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.views.properties.IPropertySource;

public class UserInputValidator {

	/**
	 * The status used for most rejections; ERROR_UNKNOWN below points to the same object, so
	 * failures caught by the final catch show this same message.
	 */
	private static final IStatus ERROR_UNACCEPTABLE_FIELD_CONTENT = new Status(IStatus.ERROR,
			"com.xj.anylogic.core", 0, UiMessages.unacceptableFieldContent, null);

	private static final IStatus ERROR_UNKNOWN = ERROR_UNACCEPTABLE_FIELD_CONTENT;

	private static final IStatus ERROR_EMPTY_MANDATORY_FIELD = new Status(IStatus.ERROR, "com.xj.anylogic.core",
			0, UiMessages.emptyMandatoryField, null);

	private static final IStatus ERROR_OUT_OF_RANGE = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
			UiMessages.valueOutOfRange, null);

	/**
	 * Public, unlike the other statuses; validateValueFormat returns it when the text does not
	 * parse as the current value's number type.
	 */
	public static final Status ERROR_NUMBER_PARSING = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
			UiMessages.numberParsingError, null);

	/**
	 * Matches an optionally dotted name whose last segment starts with an uppercase letter or
	 * underscore, e.g. "a.b.Foo" matches while "a.b.foo" does not.
	 */
	private static final String PACKAGE_CLASS_REGEX = "([a-zA-Z_][a-zA-Z0-9_]*[.])*[A-Z_][a-zA-Z0-9_]*"; //$NON-NLS-1$
	
	/**
	 * Names of the eight Java primitive types, frozen as an unmodifiable set by the static block
	 * below.
	 */
	private static Set<String> javaPrivitimeTypes;

	static {
		HashSet<String> s = new HashSet<String>();
		s.add("boolean");
		s.add("char");
		s.add("byte");
		s.add("short");
		s.add("int");
		s.add("long");
		s.add("float");
		s.add("double");
		javaPrivitimeTypes = Collections.unmodifiableSet(s);
	}

	/**
	 * Decides whether a blank value must be rejected as an empty mandatory field. Returns true for
	 * any key in MANDATORY_PROPERTIES regardless of class, or for a key listed against a class
	 * that clazz equals or extends, since isAssignableFrom also accepts subclasses. A null class
	 * or key gives false. MANDATORY_PROPERTIES is assigned in a later static block, but it is set
	 * by the time this runs because the method is only called after class initialisation has
	 * finished.
	 */
	static private boolean isCodeProperty(Class<? extends AbstractModelElement> clazz, String propertyName) {
		boolean res = false;
		if (clazz != null && propertyName != null) {
			if (MANDATORY_PROPERTIES.contains(propertyName))
				res = true;
			else if (((BarChart.class.isAssignableFrom(clazz) || StackChart.class.isAssignableFrom(clazz)) && propertyName
					.equals("Chart Scale To Code"))
					|| (BarChart.class.isAssignableFrom(clazz) && propertyName.equals("Chart Scale From Code"))
					|| (Plot.class.isAssignableFrom(clazz) && (propertyName.equals("Chart Horizontal Scale From Code") || propertyName
							.equals("Chart Horizontal Scale To Code")))
					|| (AbstractPlot.class.isAssignableFrom(clazz) && (propertyName
							.equals("Chart Vertical Scale From Code") || propertyName.equals("Chart Vertical Scale To Code")))
					|| (Slider.class.isAssignableFrom(clazz) && propertyName.equals("Default Value Code"))
					|| ((Event.class.isAssignableFrom(clazz) || Transition.class.isAssignableFrom(clazz)) && (propertyName
							.equals("Timeout") || propertyName.equals("Rate") || propertyName.equals("Condition")))
					|| (Transition.class.isAssignableFrom(clazz) && (propertyName.equals("Equals Expression") || propertyName
							.equals("Satisfies Expression")))
					|| (Histogram2DData.class.isAssignableFrom(clazz) && (propertyName
							.equals("Histogram Data 2d Horizontal Range From Code")
							|| propertyName.equals("Histogram Data 2d Horizontal Range To Code")
							|| propertyName.equals("Histogram Data 2d Vertical Range From Code") || propertyName
							.equals("Histogram Data 2d Vertical Range To Code")))
					|| (HistogramData.class.isAssignableFrom(clazz) && (propertyName
							.equals("Histogram Data Range Minimum") || propertyName.equals("Histogram Data Range Maximum")))
					|| (OptimizationExperiment.class.isAssignableFrom(clazz) && propertyName
							.equals("Objective Function Code"))
					|| ((AbstractTimeChart.class.isAssignableFrom(clazz) || TimePlot.class.isAssignableFrom(clazz)) && propertyName
							.equals("Time Window Expression Code"))
					|| (Expression.class.isAssignableFrom(clazz) && !(CustomExpression.class.isAssignableFrom(clazz)) && (propertyName
							.equals("Item Expression") || propertyName.equals("Item Expression2")))
					|| (EmbeddedObject.class.isAssignableFrom(clazz) && (propertyName.equals("ReplicationCode")
							|| propertyName.equals("x Code") || propertyName.equals("y Code") || propertyName.equals("z Code")
							|| propertyName.equals("Row Code") || propertyName.equals("Column Code")
							|| propertyName.equals("Longitude Code") || propertyName.equals("Latitude Code")))
					|| ((ActiveObjectClass.class.isAssignableFrom(clazz)) && (propertyName.equals("Width Code")
							|| propertyName.equals("Height Code") || propertyName.equals("z Height Code")))
					) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Picks a parser from the class of the property's current value. For example, if the current
	 * value is an Integer, the text "3.5" makes parseInt throw and the method returns
	 * ERROR_NUMBER_PARSING. String values and any class not listed here, such as Boolean, pass
	 * unchecked.
	 */
	private static IStatus validateValueFormat(Class<?> fieldClass, String value, String propertyKey) {
		//zooming property can contain % sign
		if(propertyKey != null && ("Scale".equals(propertyKey) || "View Area Zoom".equals(propertyKey))){
			return Status.OK_STATUS;
		}
		
		if (!fieldClass.equals(String.class)) {
			try {
				if (fieldClass.equals(Integer.class)) {
					Integer.parseInt(value);
				} else if (fieldClass.equals(Long.class)) {
					Long.parseLong(value);
				} else if (fieldClass.equals(Double.class)) {
					Double.parseDouble(value);
				} else if (fieldClass.equals(Float.class)) {
					Float.parseFloat(value);
				} else if (fieldClass.equals(Short.class)) {
					Short.parseShort(value);
				} else if (fieldClass.equals(Byte.class)) {
					Byte.parseByte(value);
				}
			} catch (NumberFormatException e) {
				return ERROR_NUMBER_PARSING;
			}
		}
		return Status.OK_STATUS;
	}

	public static IStatus validatePropertyValue(AbstractModelElement element, String propertyKey, String value) {
		// Negative indices make the main method check the whole property value, without picking a
		// list entry or record field.
		return validatePropertyValue(element, propertyKey, -100, -100, value);
	}

	/**
	 * Keys treated as code properties for every element class, whatever its type, by
	 * isCodeProperty.
	 */
	private static final Set<String> MANDATORY_PROPERTIES;
	static {
		String[] mandatoryProperties = { "Analysis Recurrence Code",
				"Event Occurence Time Code",
				"Event Recurrence", "Param Variation Expression For Confidence Computation",
				"Custom Generator Code", "GIS Map Code", "Columns Count Code", "Row Count Code",
				"Manual Queue Choice", "Queue Priority Choice","Capacity" };
		MANDATORY_PROPERTIES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(mandatoryProperties)));
	}

	/**
	 * index selects an entry of a list- or array-valued property, and fieldIndex selects a field
	 * inside an IFieldList entry; a negative number skips that step. A null element or key returns
	 * OK without any check.
	 */
	public static IStatus validatePropertyValue(AbstractModelElement element, String propertyKey, int index, int fieldIndex,
			String value) {
		IStatus res = Status.OK_STATUS;
		try {
			if (element != null && propertyKey != null) {
				// && binds tighter than ||, so checking goes on when the text is non-blank or the
				// property is not a code property. For example, "  " entered for "Capacity" falls
				// to the else branch and gives ERROR_EMPTY_MANDATORY_FIELD.
				if (value != null && value.trim().length() != 0 || !isCodeProperty(element.getClass(), propertyKey)) {
					// If the element has no property source, the format check is skipped, but the
					// specific checks below still run.
					IPropertySource propertySource = (IPropertySource) element.getAdapter(IPropertySource.class);
					Object obj = null;
					if (propertySource != null) {
						obj = propertySource.getPropertyValue(propertyKey);
						if (index >= 0) {
							if (obj instanceof IRecordList) {
								// An index outside the list throws; the outer catch turns that
								// into ERROR_UNKNOWN.
								obj = ((IRecordList) obj).getRecords().get(index);
							} else if (obj instanceof List) {
								obj = ((List<?>) obj).get(index);
							} else if (obj instanceof Object[]) {
								obj = ((Object[]) obj)[index];
							} else if (obj instanceof double[]) {
								// A double[] entry is autoboxed to Double, so validateValueFormat
								// then requires the text to parse as a double.
								obj = ((double[]) obj)[index];
							}
						}

						if (fieldIndex >= 0) {
							if (obj instanceof IFieldList) {
								obj = ((IFieldList) obj).getFieldValue(fieldIndex);
							}
						}

						// References are reduced to their name strings, so validateValueFormat
						// sees a String and accepts any text.
						if (obj instanceof ItemReference) {
							obj = ((ItemReference) obj).getItemName();
						} else if (obj instanceof ClassReference) {
							obj = ((ClassReference) obj).getClassName();
						} else if (obj instanceof PackageReference) {
							obj = ((PackageReference) obj).getPackageName();
						}

						// When the current value is null, there is no class to check the format
						// against.
						if (obj != null) {
							if (propertyKey.equals("Rotation")) {
								// replace radians with degrees
								String degrees = AngleUtils.radiansToDegrees.get(value);
								if (degrees != null) {
									value = degrees;
								}
							}
							res = validateValueFormat(obj.getClass(), value, propertyKey);
							if (!res.isOK())
								return res;
						}
					}
					// specific properties checks
					if (propertyKey.equals("Name")) {
						Class<? extends AbstractModelElement> elementClass = element.getClass();
						IContainer container = null;
						// A StatisticsItem's names are checked against its grandparent, not its
						// direct parent.
						if (element instanceof StatisticsItem) {
							container = (IContainer) element.getParent().getParent();
						} else {
							container = (IContainer) element.getParent();
						}
						IStatus nameStatus = ElementNameValidation.elementNameValidation(elementClass, value, element, container);
						if (nameStatus != null && !nameStatus.isOK()) {
							return nameStatus;
						}
						// END NAME VALIDATION
					}

					if ("Java Package Name".equals(propertyKey)) {

						// For an embedded object, the package is rejected when the referenced
						// class name equals the parent's name and the package equals the model's
						// own package.
						if (element instanceof EmbeddedObject) {
							EmbeddedObject o = (EmbeddedObject) element;
							
							String aocClass = o.getAocReference().getClassName();
							String pkg = value;
							String embName = o.getParent().getName();
							String mPkg = o.getModel().getJavaPackageName();

							if (aocClass.equals(embName) && pkg.equals(mPkg)) {
								res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
							}
						} else if (element instanceof Model) {
							// A model's package must differ from that of every other open model
							// and every library; the model itself is skipped by the equals test.
							// The first clash returns at once, and the syntax check near the end
							// only runs when no clash is found.
							Iterator<Model> modelIt = AnylogicWorkspace.getWorkspace().getModels().iterator();
							while (modelIt.hasNext()) {
								Model compareModel = modelIt.next();
								if (!element.equals(compareModel)) {
									if (compareModel.getJavaPackageName().equals(value)) {
										res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
										return res;
									}
								}
							}

							Iterator<Library> libIt = AnylogicWorkspace.getWorkspace().getLibraries().iterator();
							while (libIt.hasNext()) {
								Library l = libIt.next();
								if (l.getLibrary().getJavaPackageName().equals(value)) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
									return res;
								}
							}
						}

					} else if (propertyKey.equals("Repeat time")){
						try {
							long number = Long.parseLong(value);
							if(number < 1){
								res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
							}
						} catch(NumberFormatException ex){						
						}
					} else if (propertyKey.equals("Dataset Samples To Keep")){
						try {
							long number = Long.parseLong(value);
							if(number < 1){
								res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
							}
						} catch(NumberFormatException ex){						
						}
					} else if (propertyKey.equals("Elements limit value")){
						try {
							int number = Integer.parseInt(value);
							if(number < 1){
								res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
							}
						} catch(NumberFormatException ex){						
						}
					} else if (element instanceof Parameter) {
						// The new minimum must be strictly below the stored maximum, and the new
						// maximum strictly above the stored minimum. With min 0 and max 10, a
						// minimum of 10 or a maximum of 0 is rejected. Parse failures here reach
						// the outer catch.
						if("Parameter Editor Minimum Value".equals(propertyKey) || "Parameter Editor Maximum Value".equals(propertyKey)){
							ParameterEditor paramEditor = ((Parameter)element).getParamEditor();
							String min = paramEditor.getMinSliderValue();
							String max = paramEditor.getMaxSliderValue();
							double minVal = Double.parseDouble(min);
							double maxVal = Double.parseDouble(max);

							if("Parameter Editor Minimum Value".equals(propertyKey)){
								double newVal = Double.parseDouble(value);
								if(newVal >= maxVal){
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} else if("Parameter Editor Maximum Value".equals(propertyKey)){
								double newVal = Double.parseDouble(value);
								if(newVal <= minVal){
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							}
						}
						
					} else if (element instanceof Experiment) {
						// Initial Time must be below Final Time only when the run stops at a fixed
						// time, while Final Time must always exceed Initial Time. Non-numeric text
						// passes both checks here.
						if (propertyKey.equals("Initial Time")) {
							try {
								double value1 = Double.parseDouble(value);
								if (value1 >= ((Experiment) element).getModelTimeProperties().getFinalTime()
										&& ((Experiment) element).getModelTimeProperties().getStopOption() == StopOptionsEnum.STOP_AT_TIME) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						} else if (propertyKey.equals("Final Time")) {
							try {
								double value1 = Double.parseDouble(value);
								if (((Experiment) element).getModelTimeProperties().getInitialTime() >= value1) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						}

						if (element instanceof MultipleRunsExperiment) {
							// The minimum replication count must lie between 2 and the current
							// maximum; with a maximum of 10, both 1 and 11 are rejected.
							// Non-integer text reaches the outer catch.
							if (propertyKey.equals("Experiment Minimum Replications")) {
								int bottom = Integer.parseInt(value);
								int top = ((MultipleRunsExperiment) element).getReplicationProperties()
										.getMaximumReplication();
								if (bottom < 2 || bottom > top)
									return ERROR_UNACCEPTABLE_FIELD_CONTENT;
							} else if (propertyKey.equals("Experiment Maximum Replications")) {
								int bottom = ((MultipleRunsExperiment) element).getReplicationProperties()
										.getMinimumReplication();
								int top = Integer.parseInt(value);
								if (top < bottom)
									return ERROR_UNACCEPTABLE_FIELD_CONTENT;
							} else if (propertyKey.equals("Experiment Confidence Error Percent")) {
								double error = Double.parseDouble(value);
								// The negated form accepts only values strictly between 0 and 1,
								// so 0.05 passes, 1 fails and "NaN" fails as well.
								if (!(error > 0. && error < 1.)) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							}
						}
					} else if (element instanceof Model) {
						// Time accuracy may not exceed the fixed time step, and the step may not
						// be below the accuracy. A parse failure is only logged here, but the
						// later non-negative check parses the text again, so it still ends in the
						// outer catch.
						if (propertyKey.equals("Model Time Accuracy")) {
							try {
								double value1 = Double.parseDouble(value);
								if (value1 > ((Model) element).getFixedTimeStep()) {
									return ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
								ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
							}
						} else if (propertyKey.equals("Model Fixed Time Step")) {
							try {
								double value1 = Double.parseDouble(value);
								if (((Model) element).getTimeAccuracy() > value1) {
									return ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
								ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
							}
						}
					} else if ((element instanceof AbstractLineStyledShape ||
							element instanceof AbstractAreaMarkup ||
								element instanceof Wall) && propertyKey.equals("Line Width")) {
						// Accepted line widths are 0 to 72 inclusive; non-numeric text reaches the
						// outer catch.
						double scaleSize = Double.parseDouble(value);
						if (scaleSize < 0 || scaleSize > 72) {
							res = ERROR_OUT_OF_RANGE;
						}
					} else if (propertyKey.equals("Approximation Order")) {
						// The order must be below the number of table points; with 4 points, the
						// valid orders are 0 to 3.
						TableFunction tableFunction = (TableFunction) element;
						int pointCount = tableFunction.getValues().size();
						int order = Integer.parseInt(value);
						if (order < 0 || order >= pointCount) {
							res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
						}
					} else if (element instanceof Histogram2DData) {
						// Each bound is compared with the stored opposite bound, and equal bounds
						// are rejected. If either string is not a plain number, the comparison is
						// skipped without error.
						if (propertyKey.equals("Histogram Data 2d Horizontal Range From Code")) {
							try {
								if (Double.parseDouble(value) >= Double
										.parseDouble(((Histogram2DData) element).getHorizontalRangeToExpression())) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						} else if (propertyKey.equals("Histogram Data 2d Horizontal Range To Code")) {
							try {
								double doubleFromValue1 = Double.parseDouble(value);
								if (Double.parseDouble(((Histogram2DData) element).getHorizontalRangeFromExpression()) >= doubleFromValue1) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						} else if (propertyKey.equals("Histogram Data 2d Vertical Range From Code")) {
							try {
								if (Double.parseDouble(value) >= Double.parseDouble(((Histogram2DData) element)
										.getVerticalRangeToExpression())) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						} else if (propertyKey.equals("Histogram Data 2d Vertical Range To Code")) {
							try {
								double doubleFromValue1 = Double.parseDouble(value);
								if (Double.valueOf(((Histogram2DData) element).getVerticalRangeFromExpression()) >= doubleFromValue1) {
									res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
								}
							} catch (NumberFormatException e) {
							}
						}
					}

					if (element instanceof GISMap) {
						if (propertyKey.equals("Scale")) {
							GISMap gisMap = (GISMap) element;
							// The allowed scale range depends on the map's current width and
							// height: index 0 holds the lower limit and index 1 the upper. This is
							// the only parse of Scale text for a map, since the format check
							// skipped it.
							float[] scaleInv = GISUtils.getMinMaxProjectionScaleInv(gisMap.getWidth(),
									gisMap.getHeight());
							double scaleVal = Double.valueOf(value);
							if ((scaleVal < scaleInv[0]) || (scaleVal > scaleInv[1])) {
								res = ERROR_OUT_OF_RANGE;
							}
						}
					}

					if ((element instanceof HistogramExpression) || (element instanceof PlotExpression)) {
						if (propertyKey.equals("Item Line Width")) {
							// Item line width must be a whole number from 0 to 72.
							int bottom = Integer.parseInt(value);
							if (bottom < 0 || bottom > 72) {
								res = ERROR_OUT_OF_RANGE;
							}
						}
					}

					if (element instanceof HistogramData) {
						if (propertyKey.equals("Histogram Data Low Percent")
								|| propertyKey.equals("Histogram Data High Percent")) {
							// Both percent bounds must be whole numbers from 0 to 100; the order
							// of the two bounds is not compared.
							int bottom = Integer.parseInt(value);
							if (bottom < 0 || bottom > 100) {
								res = ERROR_OUT_OF_RANGE;
							}
						}
					}

					if (propertyKey.equals("Legend Size") || propertyKey.equals("Width")
							|| propertyKey.equals("Height") || propertyKey.equals("Radius")
							|| propertyKey.equals("Radius X") || propertyKey.equals("Radius Y")
							|| propertyKey.equals("Chart Area Width") || propertyKey.equals("Chart Area Height")
							|| propertyKey.equals("Chart Area X Offset") || propertyKey.equals("Chart Area Y Offset")) {
						// Every size key must be non-negative; chart elements then get layout
						// limits based on their current geometry.
						double s = Double.parseDouble(value);

						if (s < 0) {
							res = ERROR_OUT_OF_RANGE;
						} else {
							if (element instanceof AbstractChart) {
								double minVal;
								AbstractChart chart = (AbstractChart) element;

								if (propertyKey.equals("Width")) {
									// The chart must keep at least the space it now has outside
									// its plot area. For example, with a width of 400 and an area
									// width of 300, entering 80 is rejected because it is below
									// 100.
									minVal = chart.getWidth() - chart.getChartArea().getWidth();
									if (minVal > s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartWidthTooSmall, null);
									}
								} else if (propertyKey.equals("Height")) {
									minVal = chart.getHeight() - chart.getChartArea().getHeight();
									if (minVal > s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartHeightTooSmall, null);
									}
								} else if (propertyKey.equals("Chart Area Width")) {
									// Here minVal holds the largest allowed area width: the chart
									// width minus the area's x offset, minus the legend size when
									// the legend sits on the west or east side. With width 400,
									// offset 50 and a 60-wide east legend, the limit is 290.
									minVal = chart.getWidth() - chart.getChartArea().getXOffset();
									if (chart.isShowLegend() && (chart.getLegend().getPlace() == PlaceEnum.WEST
											|| chart.getLegend().getPlace() == PlaceEnum.EAST)) {
										minVal -= chart.getLegend().getSize();
									}
									if (minVal < s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartAreaWidthTooLarge, null);
									}
								} else if (propertyKey.equals("Chart Area Height")) {
									minVal = chart.getHeight() - chart.getChartArea().getYOffset();
									if (chart.isShowLegend() && (chart.getLegend().getPlace() == PlaceEnum.SOUTH
											|| chart.getLegend().getPlace() == PlaceEnum.NORTH)) {
										minVal -= chart.getLegend().getSize();
									}
									if (minVal < s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartAreaHeightTooLarge, null);
									}
								} else if (propertyKey.equals("Chart Area X Offset")) {
									// The x offset may not exceed the chart width minus the area
									// width, less a side legend's size.
									minVal = chart.getWidth() - chart.getChartArea().getWidth();
									if (chart.isShowLegend() && (chart.getLegend().getPlace() == PlaceEnum.WEST
											|| chart.getLegend().getPlace() == PlaceEnum.EAST)) {
										minVal -= chart.getLegend().getSize();
									}
									if (minVal < s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartAreaXOffsetTooLarge, null);
									}
								} else if (propertyKey.equals("Chart Area Y Offset")) {
									minVal = chart.getHeight() - chart.getChartArea().getHeight();
									if (chart.isShowLegend() && (chart.getLegend().getPlace() == PlaceEnum.SOUTH
											|| chart.getLegend().getPlace() == PlaceEnum.NORTH)) {
										minVal -= chart.getLegend().getSize();
									}
									if (minVal < s) {
										res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
												UiMessages.chartAreaYOffsetTooLarge, null);
									}
								} else if (propertyKey.equals("Legend Size")) {
									// Legend size is limited only when the legend is shown, and
									// then to the free space on the side where it sits.
									if (chart.isShowLegend()) {
										minVal = 0;
										// If the legend's place matches none of these cases,
										// minVal stays 0 and any positive size is rejected.
										switch (chart.getLegend().getPlace()) {
										case SOUTH:
										case NORTH:
											minVal = chart.getHeight() - chart.getChartArea().getHeight()
													- chart.getChartArea().getYOffset();
											break;
										case WEST:
										case EAST:
											minVal = chart.getWidth() - chart.getChartArea().getWidth()
													- chart.getChartArea().getXOffset();
											break;
										}
										if (minVal < s) {
											res = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
													UiMessages.legendSizeTooLarge, null);
										}
									}
								}
							}
						}
					}

					// The && evaluates after the key test, so parseInt only runs for these keys;
					// non-integer text for them reaches the outer catch.
					if ((propertyKey.equals("Font Size") || propertyKey.equals("Maximum Available Memory")
							|| propertyKey.equals("Histogram Data Number Of Intervals")
							|| propertyKey.equals("Experiment Replications Per Iteration")
							|| propertyKey.equals("Experiment Minimum Replications")
							|| propertyKey.equals("Experiment Maximum Replications")) && Integer.parseInt(value) < 0) {
						res = ERROR_OUT_OF_RANGE;
					} else if (propertyKey.equals("Rotation") || propertyKey.equals("Start Angle") || propertyKey.equals("Angle")) {
						// Angles must lie within -360 to 360; a Rotation value may already have
						// been replaced with degree text above.
						float a = Float.parseFloat(value);
						if (a < -360 || a > 360) {
							res = ERROR_OUT_OF_RANGE;
						}
					} else if (element instanceof Object3D && "Scale".equals(propertyKey)) {
						try {
							// Maybe zooming allow % sign
							if (value.endsWith("%")) {
								value = value.substring(0, value.length() - 1);
							}
							int zoom = Integer.parseInt(value);
							if (zoom <= 0) {
								res = ERROR_OUT_OF_RANGE;
							}
						} catch (NumberFormatException e) {
							res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
						}
					} else if ("View Area Zoom".equals(propertyKey)) {
						try {
							// Maybe zooming allow % sign
							if (value.endsWith("%")) {
								value = value.substring(0, value.length() - 1);
							}
							int zoom = Integer.parseInt(value);
							// Zoom must be from 25 to 1000 percent inclusive.
							if (zoom < 25 || zoom > 1000 ) {
								res = ERROR_OUT_OF_RANGE;
							}
						} catch (NumberFormatException e) {
							res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
						}
					} else if ("Attenuation Constant Value".equals(propertyKey)
							|| "Attenuation Linear Value".equals(propertyKey)
							|| "Attenuation Quadratic Value".equals(propertyKey)
							|| "Drop Off Rate".equals(propertyKey)) {
						try {
							float value1 = Float.parseFloat(value);
							// The negated test also rejects "NaN", because every comparison with
							// NaN is false.
							if (!(value1 >= 0)) {
								res = ERROR_OUT_OF_RANGE;
							}
						} catch (NumberFormatException e) {
							res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
						}
					} else if ("Cut Off Angle".equals(propertyKey)) {
						try {
							float spot = Float.parseFloat(value);
							// Accepts 0 to 90 inclusive; NaN fails here too.
							if (!(spot >= 0 && spot <= 90)) {
								res = ERROR_OUT_OF_RANGE;
							}
						} catch (NumberFormatException e) {
							res = ERROR_UNACCEPTABLE_FIELD_CONTENT;
						}
					} else if (propertyKey.equals("FPS")) {
						// FPS only has to be non-negative; non-numeric text reaches the outer
						// catch.
						float fps = Float.parseFloat(value);
						if (fps < 0) {
							res = ERROR_OUT_OF_RANGE;
						}
					}
					// angles are checked again with double precision
					if (propertyKey.equals("Start Angle") || propertyKey.equals("Angle")) {
						// fontSize holds the angle, parsed as a double this time.
						double fontSize = Double.parseDouble(value);
						if (fontSize < -360 || fontSize > 360) {
							res = ERROR_OUT_OF_RANGE;
						}
					} else if (element instanceof Model && (propertyKey.equals("Model Absolute Accuracy")
							|| propertyKey.equals("Model Relative Accuracy")
							|| propertyKey.equals("Model Time Accuracy") || propertyKey.equals("Model Fixed Time Step"))) {
						// Accuracy and step values must not be negative; text that is not a number
						// throws here, even though the earlier Model branch only logged it.
						double d = Double.parseDouble(value);
						if (d < 0) {
							res = ERROR_OUT_OF_RANGE;
						}
					} else if (element instanceof Experiment && (propertyKey.equals("Optimization Experiment Iteration Count")
							|| propertyKey.equals("Analysis First Update Time"))) {
						// A negative iteration count or first update time is out of range.
						double d = Double.parseDouble(value);
						if (d < 0) {
							res = ERROR_OUT_OF_RANGE;
						}
					} else if (element instanceof Model && propertyKey.equals("Java Package Name"))  {
						// Package syntax is checked against the Java 1.6 rules, and the JDT status
						// is returned as it is so that its own message reaches the user.
						IStatus s = JavaConventions.validatePackageName(value, JavaCore.VERSION_1_6, JavaCore.VERSION_1_6);
						if (!s.isOK()) {
							return s;
						}
					} 					
				} else {
					// Reached only for a null or blank value on a code property.
					res = ERROR_EMPTY_MANDATORY_FIELD;
				}
			}
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			res = ERROR_UNKNOWN;
		}
		// Returns the last status assigned; checks that only assign res leave their error here
		// unless a later check replaces it with another.
		return res;
	}
}
