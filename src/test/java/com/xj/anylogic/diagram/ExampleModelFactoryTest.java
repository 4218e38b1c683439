/*
 * Builds each example model through the factory and checks its classes, its one simulation
 * experiment, its required libraries, its block connections and its block parameter values. Before
 * any test runs, two small libraries are built from "Class:param" specs and registered in the
 * shared workspace. The tests assert that models point at these same instances. After the last
 * test both libraries are removed again. The helpers look up a class by name, read one parameter
 * value of a named block, collect element names in iteration order, check the simulation
 * experiment, and look for a directed connector between two named blocks.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExampleModelFactoryTest {

	/**
	 * Kept as a static field so tests can assert by identity that a model requires this exact
	 * library instance, and so unloadLibraries can remove the same object it added.
	 */
	private static Library enterprise;
	private static Library pedestrian;

	/** The block classes and parameters the example models fill, loaded as the library loader would. */
	@BeforeAll
	static void loadLibraries() {
		// Each spec gives a block class and its parameter names. For example, "Sink:onEnter" gives
		// class Sink with one parameter onEnter, and "SelectOutput" with no colon gives a class
		// with no parameters.
		enterprise = loadLibrary("Enterprise Library", "com.xj.anylogic.libraries.enterprise",
				"Source:rate:entityShape:newEntity", "Queue:capacity:animationGuide",
				"Delay:delayTime:maximumCapacity:animationGuide:animationType", "Sink:onEnter", "SelectOutput",
				"Service:delayTime:queueCapacity:animationGuideQueue:animationGuideDelay:animationTypeDelay",
				"ResourcePool:capacity:idleUnitShape:busyUnitShape:animationGuide:animationType",
				"Network:networkGroup:hideNetwork", "NetworkEnter:network:entryNode:speed", "NetworkMoveTo:destinationNode",
				"NetworkExit", "NetworkSeize:resources:sendResources:destinationType:attachResources",
				"NetworkRelease:releaseAll", "NetworkResourcePool:capacity:speed:idleUnitShape:busyUnitShape:homeNode:enableStats");
		pedestrian = loadLibrary("Pedestrian Library", "com.xj.anylogic.libraries.pedestrian6",
				"PedSource:ground:location:animationShape", "PedGoTo:target", "PedSink", "PedConfiguration", "PedGround:walls",
				"PedWait:area:delay", "PedArea:areaShape", "PedService:services", "PedServices:services:serviceType:delay:queues");
	}

	/**
	 * The workspace is one shared instance, so the libraries added in loadLibraries stay
	 * registered until they are removed here.
	 */
	@AfterAll
	static void unloadLibraries() {
		AnylogicWorkspace.getWorkspace().removeModelElement(enterprise);
		AnylogicWorkspace.getWorkspace().removeModelElement(pedestrian);
	}

	/** Each spec is "Class:param:param...". */
	private static Library loadLibrary(String name, String javaPackage, String... classes) {
		// The library file name is derived from the display name, so "Enterprise Library" gets
		// "Enterprise Library.alp".
		Library library = ModelElementFactory.createElement(Library.class);
		library.setName(name);
		library.setLibraryFile(name + ".alp");
		library.setJavaPackageName(javaPackage);
		for (String spec : classes) {
			// parts[0] is the class name and every later part is a parameter name, which is why
			// the inner loop starts at index 1.
			String[] parts = spec.split(":");
			ActiveObjectClass block = ModelElementFactory.createElement(ActiveObjectClass.class);
			block.setName(parts[0]);
			// The block is parented to the library before it is wrapped in an AOCEntry, so each
			// parameter created below has a block that already sits in the library.
			block.setParent(library);
			for (int i = 1; i < parts.length; i++) {
				// Each parameter is created with the block as its parent and also added to the
				// block's element list.
				Parameter p = ModelElementFactory.createElement(Parameter.class, block);
				p.setName(parts[i]);
				block.addModelElement(p);
			}
			library.addAOCEntry(new AOCEntry(block));
		}
		// Registering the library in the workspace makes it visible beyond this method, which is
		// what the models' required-library references are compared against.
		AnylogicWorkspace.getWorkspace().addModelElement(library);
		return library;
	}

	/**
	 * Takes the first class whose name matches. If no class matches, get() throws
	 * NoSuchElementException and the calling test fails.
	 */
	private static ActiveObjectClass cls(Model model, String name) {
		return model.getActiveObjectClasses().stream().filter(c -> name.equals(c.getName())).findFirst().get();
	}

	/**
	 * Finds the embedded block by name, then scans its parameter values for the one whose
	 * parameter has the given name. It returns null when no parameter matches, so an assertEquals
	 * against a string then fails.
	 */
	private static String value(ActiveObjectClass main, String block, String param) {
		for (ParamValue pv : ((EmbeddedObject) ModelUtilities.findElement(main, block)).getParameters())
			if (param.equals(pv.getParameter().getName()))
				return pv.getValue();
		return null;
	}

	/**
	 * Casts every element to AbstractModelElement, and keeps the iteration order, so List.of
	 * comparisons also check the order of the elements.
	 */
	private static List<String> names(Iterable<?> elements) {
		List<String> names = new ArrayList<>();
		for (Object e : elements)
			names.add(((com.xj.anylogic.objectmodel.elements.AbstractModelElement) e).getName());
		return names;
	}

	/** The model's one simulation experiment is "Simulation" on Main, with the given title text. */
	private static SimulationExperiment simulation(Model model, String title) {
		// Requires exactly one simulation experiment, named "Simulation". A second experiment of
		// this kind, or a different name, fails here.
		assertEquals(List.of("Simulation"), names(model.getSimulationExperiments()));
		SimulationExperiment sim = model.getSimulationExperiments().iterator().next();
		assertSame(cls(model, "Main"), sim.getActiveObjectClass());
		// The first element of the animation layer must be a Text whose text is the expected
		// title. Any other element in that position fails the cast.
		assertEquals(title, ((Text) sim.getAnimationLayerElements().get(0)).getText());
		return sim;
	}

	private static void assertConnected(ActiveObjectClass main, String from, String to) {
		// Only Connector instances are considered, and the instanceof check comes first so that
		// other connector kinds are skipped before the casts. Direction matters, so from and to
		// must match source and target respectively.
		assertTrue(main.getConnectors().stream().anyMatch(c -> c instanceof Connector
				&& ((EmbeddedConnectableReference) c.getSource()).getEmbeddedObject().getName().equals(from)
				&& ((EmbeddedConnectableReference) c.getTarget()).getEmbeddedObject().getName().equals(to)),
				from + " -> " + to);
	}

	@Test
	void basicModelHasMainAndSimulation() {
		// The experiment title is built as model name, " : ", experiment name, giving "Basic :
		// Simulation".
		Model model = ExampleModelFactory.createBasicModel("Basic", "basic");
		assertEquals("basic", model.getJavaPackageName());
		assertEquals("6", model.getEngineVersion());
		assertEquals(List.of("Main"), names(model.getActiveObjectClasses()));
		SimulationExperiment sim = simulation(model, "Basic");
		assertEquals("Basic : Simulation", sim.getPresentationProperties().getTitle());
	}

	@Test
	void processModelWiresQueueBlocksWithResourcesChartAndHistogram() {
		// For this model the title text is ModelStrings.processModelTitle rather than the passed
		// name "Process", unlike the basic and pedestrian models.
		Model model = ExampleModelFactory.createConfiguredModel("Process", null, false, "process",
				List.of(HelpTopic.resources, HelpTopic.animation, HelpTopic.chart, HelpTopic.timeInSystemHistogram));
		ActiveObjectClass main = cls(model, "Main");
		assertEquals(StopOptionsEnum.STOP_NEVER, simulation(model, ModelStrings.processModelTitle).getModelTimeProperties().getStopOption());
		// EntityStats is the single Java class. The source builds it through newEntity, and the
		// sink uses it as the generic substitute.
		assertEquals(List.of("EntityStats"), names(model.getJavaClasses()));
		// Only the first required library is checked here. It must be the enterprise instance
		// registered in loadLibraries.
		assertSame(enterprise, model.getRequiredLibraries().iterator().next().getLibrary());
		assertConnected(main, "selectOutput", "service");
		assertConnected(main, "service", "resourcePool");
		assertEquals("1.7", value(main, "source", "rate"));
		assertEquals("groupEntity", value(main, "source", "entityShape"));
		assertEquals("new EntityStats( time() )", value(main, "source", "newEntity"));
		// The sink's onEnter code reads entity.ArrivalTime, the value that newEntity sets from
		// time() when the entity is created.
		assertEquals("TimeInSystemHist.add( time() - entity.ArrivalTime )", value(main, "sink", "onEnter"));
		assertEquals("EntityStats", ((EmbeddedObject) ModelUtilities.findElement(main, "sink")).getGenericParametersSubstitute());
		assertEquals("triangular( 2, 4, 6 )", value(main, "service", "delayTime"));
		assertEquals("Animator.ARRANGED", value(main, "resourcePool", "animationType"));
		assertEquals("4", value(main, "resourcePool", "capacity"));
		// The plot must carry exactly two dataset expressions.
		assertEquals(2, ((TimePlot) ModelUtilities.findElement(main, "plot")).getDatasetExpressions().size());
	}

	@Test
	void stockFlowModelHasRegionArraysAndParameterVariationOfFraction() {
		// Passing every HelpSection value requests all optional parts, which is why both StockADS
		// and the plot are expected to exist.
		Model model = ExampleModelFactory.createStockFlowModel("SD", false, "sd", Arrays.asList(HelpSection.values()));
		ActiveObjectClass main = cls(model, "Main");
		Dimension region = model.getDimensions().iterator().next();
		assertEquals("Region", region.getName());
		assertEquals(List.of("North", "South"), names(region.getItems()));
		Parameter fraction = (Parameter) ModelUtilities.findElement(main, "Fraction");
		// Array defaults hold one value per dimension item in item order, so 0.01 belongs to North
		// and 0.008 to South.
		assertEquals("{ 0.01, 0.008 }", fraction.getDefaultValue());
		assertEquals("{ 0.09, 0.15 }", ((Parameter) ModelUtilities.findElement(main, "DiffusionFactor")).getDefaultValue());
		assertTrue(ModelUtilities.findElement(main, "StockADS") != null && ModelUtilities.findElement(main, "plot") != null);
		simulation(model, ModelStrings.stockFlowModelTitle);
		assertEquals(List.of("ParameterVariation"), names(model.getParamVariationExperiments()));
		ParamVariationExperiment pv = model.getParamVariationExperiments().iterator().next();
		RangeVariationParamValue range = pv.getRangeVariationParamValues().getParameterValue(fraction);
		// The fraction is varied from 0.01 to 0.1 in steps of 0.01, which gives (0.1 - 0.01) /
		// 0.01 + 1 = 10 values.
		assertEquals(List.of("0.01", "0.1", "0.01"), List.of(range.getFrom(), range.getTo(), range.getStep()));
		// The chart is cleared before each run. The expected code ends in a CRLF line break.
		assertEquals("chart0.removeAll();\r\n", pv.getBeforeEachExperimentRunCode());
	}

	@Test
	void pedestrianModelWiresWaitingAreaAndServiceIn3D() {
		// Passing every SummaryKind value requests all optional parts. Here the title is the
		// passed model name "Ped".
		Model model = ExampleModelFactory.createQueueModel("Ped", null, true, "ped", Arrays.asList(SummaryKind.values()));
		ActiveObjectClass main = cls(model, "Main");
		SimulationExperiment sim = simulation(model, "Ped");
		assertEquals(5, sim.getPresentationProperties().getRealTimeScale());
		assertEquals("Second", model.getModelTimeUnit().name());
		List<Library> required = new ArrayList<>();
		for (LibraryReference ref : model.getRequiredLibraries())
			required.add(ref.getLibrary());
		// Both libraries are required, enterprise first. The list comparison checks identity
		// through equals and also checks the order.
		assertEquals(List.of(enterprise, pedestrian), required);
		// These four checks trace the path source → wait → service → goTo → sink, link by link.
		assertConnected(main, "pedSource", "pedWait");
		assertConnected(main, "pedWait", "pedService");
		assertConnected(main, "pedService", "pedGoTo");
		assertConnected(main, "pedGoTo", "pedSink");
		assertEquals("person", value(main, "pedSource", "animationShape"));
		assertEquals("line", value(main, "pedSource", "location"));
		assertEquals("line1", value(main, "pedGoTo", "target"));
		assertEquals("waitarea", value(main, "pedArea", "areaShape"));
		assertEquals("PedCmdService.STOP_LEAVE", value(main, "services", "serviceType"));
		assertEquals("groupqueue", value(main, "services", "queues"));
	}

	@Test
	void agentModelBuildsPopulationEnvironmentAndStatechartIn3D() {
		AgentSpaceProperties props = new AgentSpaceProperties();
		props.agentClassName = "Person";
		props.agentShape = ModelStrings.shapePerson;
		props.populationSize = 100;
		props.spaceType = SpaceTypeEnum.CONTINUOUS_3D;
		// Takes the first layout constant, whichever it is, so the test does not depend on any one
		// layout.
		props.layoutType = LayoutTypeEnum.values()[0];
		props.networkType = NetworkTypeEnum.DISTANCE_BASED;
		props.widthCode = "500";
		props.heightCode = "300";
		props.zHeightCode = "100";
		props.connectionsRangeCode = "50";
		// The chained assignment sets all four flags to true in a single statement.
		props.useEnvironment = props.useNetwork = props.showConnections = props.moveRandomly = true;
		props.useStatechart = props.addStatisticsChart = true;
		Model model = ExampleModelFactory.createSpaceModel("Agents", null, true, "agents", props);

		// The agent class takes its name from agentClassName and is listed after Main.
		assertEquals(List.of("Main", "Person"), names(model.getActiveObjectClasses()));
		ActiveObjectClass main = cls(model, "Main");
		ActiveObjectClass person = cls(model, "Person");
		EmbeddedObject people = (EmbeddedObject) ModelUtilities.findElement(main, "people");
		assertSame(person, people.getAocReference().getClassElement());
		// The population size of 100 becomes the replication code "100" as a string.
		assertEquals("100", people.getReplicationCode());
		assertEquals("item.statechart.isStateActive(Person.StateBlue )", people.getStatistics().get(0).getCondition());
		ActiveObjectClass.EnvironmentProperties env = main.getEnvironmentProperties();
		// CONTINUOUS_3D in the properties is expected to come out as CONTINUOUS on the
		// environment. The z height "100" is still kept, and a window3d is added to Main.
		assertEquals(SpaceTypeEnum.CONTINUOUS, env.getSpaceType());
		assertEquals(List.of("100", "50"), List.of(env.getZHeightCode(), env.getConnectionsRangeCode()));
		assertEquals("oval.setFillColor( red );", ((State) ModelUtilities.findElement(person, "StateRed")).getEntryAction());
		assertTrue(person.getStartupCode().contains("uniform( getEnvironment().getZHeight() )"));
		assertTrue(ModelUtilities.findElement(main, "window3d") != null && ModelUtilities.findElement(main, "plot") != null);
		SimulationExperiment sim = simulation(model, "Agents");
		// The experiment frame is expected to be 1000 by 700, and maximum memory 128.
		assertEquals(List.of(1000.0, 700.0), List.of(sim.getFrame().getWidth(), sim.getFrame().getHeight()));
		assertEquals(128, sim.getMaximumMemory());
	}

	@Test
	void agentModelWithAStatechartButNoSpaceStillGetsItsStates() {
		// Only the statechart is switched on. The environment, network and chart flags are left at
		// their defaults.
		AgentSpaceProperties props = new AgentSpaceProperties();
		props.agentClassName = "Person";
		props.agentShape = ModelStrings.shapePerson;
		props.populationSize = 10;
		props.spaceType = SpaceTypeEnum.CONTINUOUS;
		props.useStatechart = true;
		Model model = ExampleModelFactory.createSpaceModel("Agents", null, false, "agents", props);
		assertTrue(ModelUtilities.findElement(cls(model, "Person"), "StateRed") instanceof State);
	}

	@Test
	void networkModelWiresResourceChainAndUtilizationChart() {
		// Only the resources and utilization report sections are requested, and the title comes
		// from ModelStrings.networkModelTitle.
		Model model = ExampleModelFactory.createEnterpriseModel("Net", null, false, "net",
				List.of(ReportSection.resources, ReportSection.resourceUtilizationStatistics));
		ActiveObjectClass main = cls(model, "Main");
		Experiment sim = simulation(model, ModelStrings.networkModelTitle);
		assertEquals(StopOptionsEnum.STOP_NEVER, sim.getModelTimeProperties().getStopOption());
		assertConnected(main, "networkSeize", "delay");
		assertConnected(main, "network", "networkResourcePool");
		assertEquals("0.2", value(main, "source", "rate"));
		// The network nodes are expected to be named rectangle, rectangle1 and rectangle2, bound
		// to the entry, the first move and the second move as shown.
		assertEquals("rectangle", value(main, "networkEnter", "entryNode"));
		assertEquals("rectangle2", value(main, "networkMoveTo", "destinationNode"));
		assertEquals("rectangle1", value(main, "networkMoveTo1", "destinationNode"));
		// The seize block's resources parameter is an array expression that holds the one resource
		// pool.
		assertEquals("{ networkResourcePool }", value(main, "networkSeize", "resources"));
		assertEquals("group", value(main, "network", "networkGroup"));
		assertEquals("groupIdle", value(main, "networkResourcePool", "idleUnitShape"));
		assertEquals("true", value(main, "networkResourcePool", "enableStats"));
		// The first bar of the chart is the mean of the pool's utilization statistics.
		assertEquals("networkResourcePool.statsUtilization.mean()",
				((BarChart) ModelUtilities.findElement(main, "chart")).getDataItems().get(0).getExpression());
	}
}
