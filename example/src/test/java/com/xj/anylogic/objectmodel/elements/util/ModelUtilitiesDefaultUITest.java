/*
 * Tests createDefaultUI on an optimization experiment and on a parameter variation experiment of a
 * model whose class Main holds the parameters rate (double) and n (int). openModel builds the
 * model, adds it to the workspace and initializes it with a factory whose generation callback does
 * nothing; closeModel disposes and removes it. Each test creates the experiment with
 * ExperimentBuilder, adds it to the model and calls createDefaultUI. It then looks up the built
 * elements by their default names with findElement, or reads the code of every Text on the
 * experiment's animation layer through textCodes.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExperimentBuilder;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.example.GeneratingSourceManager;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

/** createDefaultUI with the workbench up: its command ends by opening the class editor on the experiment. */
class ModelUtilitiesDefaultUITest {

	private Model model;
	private ActiveObjectClass main;
	private Parameter rate;

	@BeforeEach
	void openModel() throws Exception {
		model = ModelElementFactory.createElement(Model.class);
		model.setName("M");
		model.setJavaPackageName("m");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		// Only rate is kept: the optimization test gives it an optimization value, while n keeps
		// its default and is checked by its text code alone.
		rate = parameter("rate", "double");
		parameter("n", "int");
		// the class editor's input takes the experiment's Java file: the model is open with its projects
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		// The empty callback means generation writes no code; these tests check only the model
		// elements that createDefaultUI builds.
		model.initialize(new GeneratingSourceManager.Factory(m -> {}), true);
	}

	@AfterEach
	void closeModel() {
		model.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
	}

	/**
	 * Creates the parameter with Main passed to the factory, sets its name and type, then adds it
	 * to Main's children.
	 */
	private Parameter parameter(String name, String type) {
		Parameter p = ModelElementFactory.createElement(Parameter.class, main);
		p.setName(name);
		p.setType(type);
		main.addModelElement(p);
		return p;
	}

	/**
	 * Names of the container's direct children in list order; comparing two such lists catches a
	 * rebuild that adds a second set of elements.
	 */
	private static List<String> names(AbstractContainerElement container) {
		return container.getChildren().stream().map(AbstractModelElement::getName).toList();
	}

	/**
	 * Text code of each Text on the animation layer, with other element kinds dropped; duplicates
	 * stay, which lets a test count how often one expression appears.
	 */
	private static List<String> textCodes(AbstractContainerElement exp) {
		return exp.getAnimationLayerElements().stream().filter(e -> e instanceof Text).map(e -> ((Text) e).getTextCode()).toList();
	}

	@Test
	void optimizationUIShowsCurrentAndBestValuesAndObjectivePlot() {
		OptimizationExperiment exp = ExperimentBuilder.createOptimizationExperiment(model, main, "Optimization");
		model.addModelElement(exp);
		// Only rate gets an optimization value, marked CONTINUOUS, so it is the one varied
		// parameter; n has none and counts as fixed.
		exp.getParameterValuesStore().setParameterValue(rate,
				new OptimizationExperimentParamValue(rate, OptimizationParamTypeEnum.CONTINUOUS, "1", "0", "10", "0.1"));
		ModelUtilities.createDefaultUI(exp);

		assertEquals("M : Optimization", ((Text) ModelUtilities.findElement(exp, "text")).getText());
		assertEquals("run();", ((Button) ModelUtilities.findElement(exp, "button")).getActionCode());
		// a varied parameter shows the optimizer's best value, a fixed one its own value in both columns
		assertTrue(textCodes(exp).containsAll(List.of("format( rate )", "format( getBestParamValue( _oqvar_rate ) )")));
		// n appears twice, once per column, since a fixed parameter shows its own value in both.
		assertEquals(2, textCodes(exp).stream().filter("format( n )"::equals).count());
		assertTrue(((Button) ModelUtilities.findElement(exp, "button1")).getActionCode()
				.contains("s += \"rate\\t\" + format( getBestParamValue( _oqvar_rate ) ) + \"\\n\";"));
		DataSet current = (DataSet) ModelUtilities.findElement(exp, "datasetCurrentObjective");
		assertEquals("getCurrentObjectiveValue()", current.getVerticalAxisExpression());
		assertTrue(current.isAutoUpdate());
		// The objective plot holds three dataset expressions; only the current-objective dataset
		// is checked in detail above.
		assertEquals(3, ((Plot) ModelUtilities.findElement(exp, "plotObjective")).getDatasetExpressions().size());
		assertTrue(exp.getAfterIterationCode().contains("bestInfeasibleObjective = min( bestInfeasibleObjective"));

		List<String> firstUI = names(exp);
		// A second call on the same experiment must leave the same child names, in the same order,
		// as the first call.
		ModelUtilities.createDefaultUI(exp);
		assertEquals(firstUI, names(exp), "a rebuild replaces the previous UI");
	}

	@Test
	void parameterVariationUIListsParametersAndClearsExperimentCode() {
		ParamVariationExperiment exp = ExperimentBuilder.createParamVariationExperiment(model, main, "Variation");
		model.addModelElement(exp);
		// Non-empty code is set before the call, so the final assertion shows that createDefaultUI
		// empties it.
		exp.setAfterSimulationRunCode("traceln( rate );");
		ModelUtilities.createDefaultUI(exp);

		assertEquals("M : Variation", ((Text) ModelUtilities.findElement(exp, "text")).getText());
		assertEquals("getState() == IDLE", ((Button) ModelUtilities.findElement(exp, "button")).getEnableExpression());
		assertTrue(textCodes(exp).containsAll(List.of("format(getCurrentIteration())", "format( rate )", "format( n )")));
		assertEquals("", exp.getAfterSimulationRunCode());
	}
}
