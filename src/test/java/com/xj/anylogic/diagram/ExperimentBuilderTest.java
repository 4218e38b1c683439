/*
 * Exercises each ExperimentBuilder factory method on a small model rebuilt before every test. It
 * checks the generated controls, charts, functions and code strings. Code strings are compared
 * exactly, with CRLF line breaks and tab indents, so any change in spacing or line endings fails.
 * The model "M" holds Main with three parameters of different types and editor controls, plus one
 * data set. The two TypedNamedValue constants feed the chart-per-value logic. One is a data set
 * and one a scalar, each with an expression path and a label.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PredefParamValue;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExperimentBuilderTest {

	/**
	 * Reassigned by createModel before every test, so no test sees elements that another test
	 * added.
	 */
	private Model model;
	private ActiveObjectClass main;
	private Parameter rate;
	private Parameter n;
	private Parameter flag;

	/**
	 * The expression "root.ds" appears verbatim in generated code, for example in
	 * chart0.addDataSet( root.ds, ... ).
	 */
	private static final TypedNamedValue DATASET = new TypedNamedValue(TypedNamedValue.ValueKind.DATASET, "root.ds", "Data");
	private static final TypedNamedValue SCALAR = new TypedNamedValue(TypedNamedValue.ValueKind.SCALAR, "root.rate", "Rate");

	/** Model "M" with Main: double rate (text box), int n (slider), boolean flag (check box), data set ds. */
	@BeforeEach
	void createModel() {
		model = ModelElementFactory.createElement(Model.class);
		model.setName("M");
		model.setJavaPackageName("m");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		rate = parameter("rate", "double", "1.5", EditorControlEnum.TEXT_BOX);
		n = parameter("n", "int", "3", EditorControlEnum.SLIDER);
		flag = parameter("flag", "boolean", "true", EditorControlEnum.CHECK_BOX);
		DataSet ds = ModelElementFactory.createElement(DataSet.class, main);
		ds.setName("ds");
		main.addModelElement(ds);
	}

	private Parameter parameter(String name, String type, String defaultValue, EditorControlEnum editor) {
		// Each parameter is created with Main as its parent and then added to Main. The editor
		// control type set below decides which control a compare-runs experiment generates for it.
		Parameter p = ModelElementFactory.createElement(Parameter.class, main);
		p.setName(name);
		p.setType(type);
		p.setDefaultValue(defaultValue);
		p.getParamEditor().setEditorContolType(editor);
		main.addModelElement(p);
		return p;
	}

	/**
	 * The cast is unchecked, so a wrong element type surfaces as a ClassCastException where the
	 * result is assigned. For example, assigning to Button fails if "button" is not a Button.
	 */
	@SuppressWarnings("unchecked")
	private <T> T find(AbstractContainerElement container, String name) {
		return (T) ModelUtilities.findElement(container, name);
	}

	private static List<String> textCodes(AbstractContainerElement exp) {
		// Keeps only Text shapes in layer order. The text codes are the expressions the shapes
		// display.
		return exp.getAnimationLayerElements().stream().filter(e -> e instanceof Text).map(e -> ((Text) e).getTextCode()).toList();
	}

	@Test
	void simulationRunsMainWithTitleAndRunButton() {
		SimulationExperiment sim = ExperimentBuilder.createSimulationExperiment(model, main, "Simulation");
		assertSame(main, sim.getActiveObjectClass());
		assertEquals(StopOptionsEnum.STOP_NEVER, sim.getModelTimeProperties().getStopOption());
		// The title combines model name and experiment name. The text element "text" shows the
		// model name alone.
		assertEquals("M : Simulation", sim.getPresentationProperties().getTitle());
		assertEquals("M", this.<Text>find(sim, "text").getText());
		Button button = find(sim, "button");
		// The button label is a conditional expression that shows "Run" while the experiment is
		// idle and "Running..." otherwise.
		assertEquals("getState() == IDLE ?\r\n\t\"Run\" :\r\n\t\"Running...\"", button.getLabelCode());
		assertTrue(button.getActionCode().startsWith("if ( getState() == IDLE )"));
	}

	@Test
	void optimizationAndParameterVariationGetTitleAndFinalDate() {
		OptimizationExperiment opt = ExperimentBuilder.createOptimizationExperiment(model, main, "Optimization");
		assertEquals("M : Optimization", opt.getPresentationProperties().getTitle());
		assertSame(main, opt.getActiveObjectClass());
		ParamVariationExperiment pv = ExperimentBuilder.createParamVariationExperiment(model, main, "PV");
		ExperimentModelTimeProperties time = pv.getModelTimeProperties();
		// The final date must equal the initial date plus the model-time span scaled by the unit's
		// long value. For example, a span of 100 with a long value of 1000 puts the final date
		// 100000 ms after the initial one.
		long span = Math.round((time.getFinalTime() - time.getInitialTime()) * model.getModelTimeUnit().getLongValue());
		assertEquals(time.getInitialDate().getTime() + span, time.getFinalDate().getTime());
	}

	@Test
	void compareRunsHasAnEditorPerParameterAndAChartPerValue() {
		CompareRunsExperiment exp = ExperimentBuilder.createCompareRunsExperiment(model, main, "Compare",
				new Parameter[] { rate, n, flag }, new TypedNamedValue[] { DATASET, SCALAR });
		// The experiment binds each parameter to an experiment variable of the same name. That
		// variable starts from the parameter default, here 1.5.
		assertEquals("rate", exp.getParamValue(rate).getValue());
		assertEquals("1.5", this.<PlainVariable>find(exp, "rate").getInitialValue());
		// The editor type sets the control and the conversion. TEXT_BOX gives an EditBox that
		// parses a double, SLIDER gives a Slider with an int cast, and CHECK_BOX gives a CheckBox
		// that assigns the boolean directly.
		assertEquals("rate = Double.parseDouble( value );", this.<EditBox>find(exp, "edit_rate").getActionCode());
		assertEquals("n = (int) value;", this.<Slider>find(exp, "edit_n").getActionCode());
		assertEquals("flag = value;", this.<CheckBox>find(exp, "edit_flag").getActionCode());
		assertTrue(textCodes(exp).contains("format( n )"));
		String load = this.<Function>find(exp, "loadParametersOfRun").getBody();
		// loadParametersOfRun restores the editors from a stored values array in parameter order:
		// index 0 is rate, 1 is n and 2 is flag, each with the matching conversion.
		assertTrue(load.contains("edit_rate.setText( String.valueOf( values[0] ), true );\r\n"
				+ "edit_n.setValue( (Integer) values[1], true );\r\n"
				+ "edit_flag.setSelected( (Boolean) values[2], true );\r\n"), load);
		// One chart is created per value, in order. The DATASET value gives the Plot chart0 and
		// the SCALAR value gives the BarChart chart1.
		assertInstanceOf(Plot.class, find(exp, "chart0"));
		BarChart bar = find(exp, "chart1");
		// Removing a bar item also removes the same index from chart0, so the two charts keep one
		// entry per run.
		assertTrue(bar.getOnItemRemoveCode().contains("chart0.remove( removedIndex );"));
		String after = exp.getAfterSimulationRunCode();
		// The after-run code first stores this run's parameter values in parameter order. Those
		// stored arrays are what loadParametersOfRun later reads back.
		assertTrue(after.startsWith("parametersOfRuns.add( new Object[] { rate, n, flag } );\r\n"), after);
		assertTrue(after.contains("chart0.addDataSet( root.ds, \"Run \" + numberOfRuns, color"), after);
		assertTrue(after.contains("chart1_item.setValue( root.rate );"), after);
	}

	@Test
	void plainComboParsesAnUnknownItemAfterItsCommentLine() {
		Parameter speed = parameter("speed", "int", "1", EditorControlEnum.COMBO);
		// Adds one predefined item, "Slow" with value "1", so the combo has a known item besides
		// any unknown one.
		speed.getParamEditor().addPredefinedParameterValue(new PredefParamValue("Slow", "1"));
		CompareRunsExperiment exp = ExperimentBuilder.createCompareRunsExperiment(model, main, "Compare",
				new Parameter[] { speed }, new TypedNamedValue[0]);
		String parse = this.<Function>find(exp, "parseItemFor_speed").getBody();
		// The return statement must start on the line after the line ending in "combo box:".
		assertTrue(parse.contains("combo box:\r\nreturn "), parse);
	}

	@Test
	void calibrationMinimisesCriteriaDifferencesAndShowsBestValues() {
		// A LinkedHashMap keeps the insertion order rate, n, flag. The generated names and
		// best-value texts follow this order.
		Map<Parameter, OptimizationExperimentParamValue> params = new LinkedHashMap<>();
		params.put(rate, new OptimizationExperimentParamValue(rate, OptimizationParamTypeEnum.CONTINUOUS, "1", "0", "10", "0.1"));
		params.put(n, new OptimizationExperimentParamValue(n, OptimizationParamTypeEnum.FIXED, "3"));
		params.put(flag, new OptimizationExperimentParamValue(flag, OptimizationParamTypeEnum.FIXED, ""));
		OptimizationExperiment exp = ExperimentBuilder.createCalibrationExperiment(model, main, "Calibration", params,
				List.of(new PropertyDescriptor2("Curve", PropertyDescriptor2.ValueType.DATASET, "root.ds", "historic", 1),
						new PropertyDescriptor2("Rate", PropertyDescriptor2.ValueType.SCALAR, "root.rate", "5", 2)));
		assertEquals(ObjectiveEnum.MINIMIZE, exp.getObjective());
		assertEquals(OptimizationParamTypeEnum.FIXED, exp.getParameterValuesStore().getParameterValue(n).getType());
		// Criteria are summed as weighted terms joined by " +\r\n". The DATASET criterion with
		// weight 1 is written as a bare difference( ... ), while the SCALAR criterion with weight
		// 2 becomes 2.0 * abs( (root.rate) - (5) ).
		assertEquals("difference( root.ds, historic ) +\r\n2.0 * abs( (root.rate) - (5) )", exp.getObjectiveFunctionCode());
		// best values: the optimizer's for a varied parameter, the fixed value, else the parameter default
		assertTrue(textCodes(exp).containsAll(List.of("format( getBestParamValue( _oqvar_rate ) )", "format( 3 )", "format( true )")));
		// Criteria are numbered from 1 as observable_1 and observable_2. The data set criterion
		// fills its reference and its current copy. The scalar criterion assigns the reference 5
		// and copies root.rate into variable.
		assertEquals("observable_1.fillFrom( historic );\r\ndsCurrentFor_observable_1.fillFrom( root.ds );\r\n"
				+ "observable_2 = 5;\r\nvariable = root.rate;\r\n", exp.getAfterSimulationRunCode());
		assertTrue(exp.getAfterIterationCode().contains("bestInfeasibleObjective = min( bestInfeasibleObjective"));
		// After an iteration, the current data set and scalar are copied into their best-feasible
		// holders, the data set into dsBestFeasibleFor_observable_1 and the scalar into variable1.
		assertTrue(exp.getAfterIterationCode().contains("\tdsBestFeasibleFor_observable_1.fillFrom( dsCurrentFor_observable_1 );\r\n\tvariable1 = variable;\r\n"));
		assertTrue(exp.getBeforeEachExperimentRunCode().contains("observable_1.reset();"));
	}

	@Test
	void singleParameterVariationCopiesTheRangeAndPlotsEachRun() {
		RangeVariationParamValue range = new RangeVariationParamValue(null, rate);
		// The range 0 to 10 in steps of 2 yields the six values 0, 2, 4, 6, 8 and 10.
		range.setType(RangeVariationParamTypeEnum.RANGE);
		range.setFrom("0");
		range.setTo("10");
		range.setStep("2");
		ParamVariationExperiment exp = ExperimentBuilder.createSingleParamVariationExperiment(model, main, "Variation", rate,
				range, 10, new TypedNamedValue[] { DATASET, SCALAR });
		assertFalse(exp.isUseFreeformParameters());
		RangeVariationParamValue copy = exp.getRangeVariationParamValues().getParameterValue(rate);
		assertEquals(List.of("0", "10", "2"), List.of(copy.getFrom(), copy.getTo(), copy.getStep()));
		// samplesToKeep is 6, matching the six values of the range, so the scatter data set holds
		// one point per run.
		assertEquals(6, this.<DataSet>find(exp, "chart1_dataSet").getSamplesToKeep());
		assertTrue(textCodes(exp).contains("format( rate )"));
		// Both the plot and the scatter data set are cleared before each experiment run.
		assertEquals("chart0.removeAll();\r\nchart1_dataSet.reset();\r\n", exp.getBeforeEachExperimentRunCode());
		String after = exp.getAfterSimulationRunCode();
		assertTrue(after.startsWith("Color color = lerpColor("), after);
		// Each run's data set is added with its label formatted from root.rate and a color from
		// lerpColor. The scalar is then plotted against the same value.
		assertTrue(after.contains("chart0.addDataSet( root.ds, format( root.rate ), color"), after);
		assertTrue(after.endsWith("chart1_dataSet.add( root.rate, root.rate );\r\n"), after);
	}

	@Test
	void multiParameterVariationVariesFreeformAndFillsHistograms() {
		ParamVariationExperiment exp = ExperimentBuilder.createMultiParamVariationExperiment(model, main, "Multi", 20,
				List.of(new Pair<>(rate, "uniform( 0, 2 )")), new HistogramSpec[] { new HistogramSpec("Rates", 10, "0.1", "root.rate") },
				new Histogram2DSpec[] { new Histogram2DSpec("Data", 10, "0", "1", 20, "0", "5", "root.ds") });
		assertTrue(exp.isUseFreeformParameters());
		assertEquals(20, exp.getNumberOfRuns());
		assertEquals("uniform( 0, 2 )", exp.getFreeformParamValues().getParameterValue(rate).getExpression());
		assertInstanceOf(Histogram.class, find(exp, "histogram0"));
		assertInstanceOf(Histogram2D.class, find(exp, "histogram2d0"));
		// The 2D histogram code sits in its own brace block, so its locals ds, i and n are scoped
		// to that block and do not clash with the surrounding after-run code.
		assertEquals("histogram0_data.add( root.rate );\r\n{\r\n\tDataSet ds = root.ds;\r\n"
				+ "\tfor (int i = 0, n = ds.size(); i < n; i++) {\r\n\t\thistogram2d0_data.add( ds.getX(i), ds.getY(i) );\r\n\t}\r\n}\r\n",
				exp.getAfterSimulationRunCode());
	}

	@Test
	void customExperimentHoldsTheEngineTestCode() {
		CustomExperiment exp = ExperimentBuilder.createCustomExperiment(model, main, "Custom", null);
		assertEquals("Custom", exp.getName());
		// The experiment's code must equal what EngineTestCodeGenerator.resolveName produces for
		// the same name and class.
		assertEquals(new EngineTestCodeGenerator().resolveName("Custom", main, null), exp.getCode());
		assertTrue(exp.getCode().contains("Main root = new Main( engine, null, null );"));
	}
}
