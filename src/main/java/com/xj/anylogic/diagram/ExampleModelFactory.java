/*
 * Builds ready-made example simulation models in memory. Each public create method makes a Model,
 * sets engine version "6", its name and Java package, and fills an active-object class named Main,
 * either directly or through one of the private builders. It then adds a simulation experiment,
 * and every method except createBasicModel retitles it by casting the experiment's first
 * animation-layer element to Text. The builders place library blocks as EmbeddedObjects, wire
 * named ports with Connectors, resolve library references, and then set block parameters by
 * matching parameter names to code-expression strings. Many of those strings name shapes, datasets
 * or states, so a name and each string that mentions it must change together.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AxisOrderEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionItemReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.ReferenceManager;
import com.xj.anylogic.util.ColorTools;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.FileUtils;
import com.xj.anylogic.util.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.PointList;
import org.osgi.framework.Bundle;

public class ExampleModelFactory
{
	/**
	 * Label shift for the stocks, the flow and Fraction in the stock-and-flow layout. offsetLabel
	 * adds it to the label's current position, so (-30,-15) moves a label 30 units left and 15
	 * units up, since screen y grows downward.
	 */
	static final int LABEL_OFFSET_X = -30;
	static final int LABEL_OFFSET_Y = -15;
	//-----------------------
	//special features:
	//-----------------------
	//- sample chart : add data item
	//- sample chart : show in animation
	//- 3D object
	//-----------------------
	public static Model createBasicModel(String name, String modelPackageName)
	{
		// Builds the bare model: one empty Main class and one simulation experiment, with no
		// blocks or shapes and no change to the experiment's title. Main is added to the model
		// before the experiment is created from it, the same order the builders follow for the
		// other factories.
		Model model = ModelElementFactory.createElement(Model.class);
		// Every public factory writes the engine version as this same literal, so a change has to
		// be repeated in all six methods.
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);
		
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
				
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model, main, "Simulation");
		model.addModelElement(simulation);
				
		return model;
	}
	
	/**
	 * Builds the queue/delay example from HelpTopic flags. buildQueueDelayClass adds Main to the
	 * model, along with any optional resources, animation, charts or Java class.
	 */
	public static Model createConfiguredModel(String name, String modelLocation, boolean set3D, String modelPackageName, List<HelpTopic> topics)
	{
		Model model = ModelElementFactory.createElement(Model.class);
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);

		ActiveObjectClass main = buildQueueDelayClass(topics, model, modelLocation);
		
		// The experiment runs with no stop time and is titled with the model name when set3D is
		// true, otherwise with a fixed string from ModelStrings. The cast relies on the first
		// animation-layer element being a Text; anything else throws ClassCastException.
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model, main, "Simulation");
		simulation.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_NEVER);
		((Text)simulation.getAnimationLayerElements().get(0)).setText( set3D ? name : ModelStrings.processModelTitle );

		// For animation3d the frame grows to 700 high. It also becomes 1000 wide when a chart or
		// histogram is requested, because buildQueueDelayClass places those at x 550 in 3D, to the
		// right of the 3D window.
		if(topics.contains( HelpTopic.animation3d ))
		{
			simulation.getFrame().setHeight(700);
			if(topics.contains(HelpTopic.chart) || topics.contains(HelpTopic.timeInSystemHistogram))
				simulation.getFrame().setWidth(1000);
		}
		model.addModelElement(simulation);				
		
		return model;
	}

	
	/**
	 * Builds the stock-and-flow example from HelpSection flags. It takes no model location,
	 * because that builder loads no 3D files, and it keeps the experiment's stop option as
	 * created. A parameter variation experiment, when requested, is added inside
	 * buildStockFlowClass before this simulation experiment is created.
	 */
	public static Model createStockFlowModel(String name, boolean set3D, String modelPackageName, List<HelpSection> topics)
	{
		Model model = ModelElementFactory.createElement(Model.class);
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);

		ActiveObjectClass main = buildStockFlowClass(topics, model);
		
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model, main, "Simulation");
		((Text)simulation.getAnimationLayerElements().get(0)).setText( set3D ? name : ModelStrings.stockFlowModelTitle );

		model.addModelElement(simulation);				
		
		return model;
	}
	

	/**
	 * Builds the pedestrian example from SummaryKind flags. Model time is in seconds, the unit
	 * that the builder's delay strings such as uniform(5 * second(), 15 * second()) are expressed
	 * in.
	 */
	public static Model createQueueModel(String name, String modelLocation, boolean set3D, String modelPackageName, List<SummaryKind> kinds)
	{
		Model model = ModelElementFactory.createElement(Model.class);
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);
		model.setModelTimeUnit(ModelTimeUnitEnum.Second);
		
		// Adds as a required library the first workspace library whose name equals "Enterprise
		// Library", skipping null entries. The break stops after the first match, so a duplicate
		// name adds one reference; if no name matches, no library is added.
		for(Library library : AnylogicWorkspace.getWorkspace().getLibraries()) 
			if (library!=null && "Enterprise Library".equals( library.getName() ) ) 
			{
				model.addRequiredLibrary(new LibraryReference(library));
				break;
			}
			
		ActiveObjectClass main = buildPedestrianClass(kinds, model, modelLocation);
		
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model, main, "Simulation");
		// The pedestrian experiment runs with no stop time and a real-time scale of 5.
		simulation.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_NEVER);
		simulation.getPresentationProperties().setRealTimeScale(5);
		((Text)simulation.getAnimationLayerElements().get(0)).setText( set3D ? name : ModelStrings.pedestrianModelTitle );

		model.addModelElement(simulation);				
		
		return model;
	}

	/**
	 * Builds the agent example. Despite the variable name below, createAgentClass returns the Main
	 * class that holds the replicated population, so the experiment is created for Main and not
	 * for the agent class.
	 */
	public static Model createSpaceModel(String name, String modelLocation, boolean set3D, String modelPackageName, AgentSpaceProperties aoc)
	{
		Model model = ModelElementFactory.createElement(Model.class);
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);
	
		ActiveObjectClass agent = createAgentClass(aoc, model, modelLocation);
		
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model, agent, "Simulation");
		((Text)simulation.getAnimationLayerElements().get(0)).setText( set3D ? name : ModelStrings.agentModelTitle );

		// Only a CONTINUOUS_3D request enlarges the frame to 1000 by 700 and sets maximum memory
		// to 128; for every other space type these experiment settings stay as created. The test
		// reads aoc.spaceType, which createAgentClass does not change.
		if(aoc.spaceType==SpaceTypeEnum.CONTINUOUS_3D)
		{
			simulation.getFrame().setWidth(1000);
			simulation.getFrame().setHeight(700);
			simulation.setMaximumMemory(128);
		}			
		model.addModelElement(simulation);				
		
		return model;
	}
	
	/**
	 * Builds the network/resource example from ReportSection flags. The experiment runs with no
	 * stop time.
	 */
	public static Model createEnterpriseModel(String name, String modelLocation, boolean set3D, String modelPackageName, List<ReportSection> sections)
	{
		Model model = ModelElementFactory.createElement(Model.class);
		model.setEngineVersion("6");
		model.setName(name);
		model.setJavaPackageName(modelPackageName);
	
		ActiveObjectClass main = buildEnterpriseClass(sections, model, modelLocation);
		
		SimulationExperiment simulation = ExperimentBuilder.createSimulationExperiment(model,main,"Simulation");
		simulation.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_NEVER);
		((Text)simulation.getAnimationLayerElements().get(0)).setText( set3D ? name : ModelStrings.networkModelTitle );
		
		// With animation3d the frame grows to 1000 by 700 to hold the 670 by 310 3D window that
		// the builder places at 140,340.
		if(sections.contains(ReportSection.animation3d))
		{
			simulation.getFrame().setWidth(1000);
			simulation.getFrame().setHeight(700);
		}
		
		model.addModelElement(simulation);				
		
		return model;
	}

	
	/**
	 * Creates Main and the agent class, embeds a replicated population of agents named people in
	 * Main, and, depending on props, sets up Main's environment, the agent's shape, a 3D floor,
	 * camera and window, network lines, random movement, a two-state statechart and a time plot.
	 * The flag is3D records a CONTINUOUS_3D request, while the local spaceType is downgraded to
	 * CONTINUOUS, so the environment is always set up as continuous space and every 3D difference
	 * is driven by is3D. Main is returned; the agent class is reached only through the model and
	 * the embedded object.
	 */
	private static ActiveObjectClass createAgentClass(AgentSpaceProperties props, Model model, String modelLocation)
	{
		// Main class
		final ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);

		// Agent class
		final ActiveObjectClass agentClass = ModelElementFactory.createElement(ActiveObjectClass.class);
		agentClass.setName(props.agentClassName);
		
		SpaceTypeEnum spaceType = props.spaceType;
		// The downgrade happens here, so later tests on spaceType see CONTINUOUS for a 3D request,
		// while is3D keeps the original choice.
		boolean is3D = spaceType==SpaceTypeEnum.CONTINUOUS_3D; 
		if(is3D)
			spaceType = SpaceTypeEnum.CONTINUOUS;

		model.addModelElement( agentClass );
		
		
		// The population is an EmbeddedObject of the agent class with replication switched on. Its
		// replication code is the population size as text, so 100 becomes "100". The name "people"
		// also prefixes the presentation's name and the statistics calls that addStatisticsPlot
		// builds from group.getName().
		EmbeddedObject group = new EmbeddedObject(new ClassReference<ActiveObjectClass>(agentClass));
		group.setReplicatedFlag(true);
		group.setReplicationCode(String.valueOf(props.populationSize));
		group.setName( "people" );
		group.setX( 100 );
		group.setY( 500 );
		group.setParent( main );
		main.addModelElement( group );
		
		// The Label is created before offsetLabel runs, because offsetLabel reads the element's
		// label. It then shifts the label 10 units to the right.
		group.setLabel(new Label(group));
		offsetLabel(group, 10, 0);
		
		// These three shape references stay null unless the matching branch below creates them.
		// addStatecharts checks them before putting their names into entry actions.
		Curve person = null;
		Rectangle rectangle = null;
		Oval oval = null;
		
		// Space, shape, 3D scene, network and movement all apply only when the population lives in
		// an environment. Without one, the agent class gets no shape and only the statechart part
		// further down can run.
		if(props.useEnvironment)
		{
			group.setInEnvironment(true);
			ActiveObjectClass.EnvironmentProperties environment = main.getEnvironmentProperties();
			environment.setSpaceType(spaceType);
			environment.setWidthCode(props.widthCode);
			// Width and height codes are passed on as text here. In 3D they are also parsed below
			// as integers for the floor.
			environment.setHeightCode(props.heightCode);
			// Z height: a 3D request passes the given code, 2D continuous space gets "0", and any
			// other space type leaves it unset.
			if(is3D)
				environment.setZHeightCode(props.zHeightCode);
			else if(spaceType==SpaceTypeEnum.CONTINUOUS)
				environment.setZHeightCode("0");
			environment.setColumnsCountCode(props.columnsCountCode);
			environment.setRowsCountCode(props.rowsCountCode);
			environment.setLayoutType(props.layoutType);
			// Person shape. In 3D the agent gets a 5-radius oval plus a person.x3d object; in 2D
			// it gets a closed curve with control points, filled blue. In 3D it is the oval, not
			// the 3D object, that the statechart later recolours.
			if(ModelStrings.shapePerson.equals(props.agentShape))
			{
				if(is3D)
				{
					oval = ModelElementFactory.createElement(Oval.class, agentClass, true);
					oval.setName("oval");
					oval.setX(0);
					oval.setY(0);
					oval.setRadiusX(5);
					oval.setRadiusY(5);
					oval.setZHeight(0);
					agentClass.addModelElement( oval );

					// createObject3D may copy person.x3d from the editor bundle into the model
					// folder; see that method for when the copy is skipped.
					Object3D model3D = createObject3D("x3d/person.x3d", modelLocation, main);
					model3D.setName("person");
					model3D.setX(0);
					model3D.setY(0);
					agentClass.addModelElement(model3D);
				}
				else
				{
					person = ModelElementFactory.createElement(Curve.class, agentClass);
					person.setName("person");
					person.setX(-2);
					person.setY(-3);
					person.setLineColor(null);
					person.setControlPoints(true);
					person.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.blue));
					// The outline is 48 ints, which PointList reads as 24 x,y pairs relative to
					// the curve origin. Entries not assigned below stay zero, as Java zero-fills a
					// new int array.
					int[] points = new int[48]; 
					points[3] = 3;
					points[4] = 2;
					points[5] = 1;
					points[6] = -1;
					points[7] = 2;
					points[8] = -1;
					points[9] = 2;
					points[10] = -1;
					points[11] = 6;
					points[12] = -1;
					points[13] = 7;
					points[15] = 7;
					points[16] = -1;
					points[17] = 6;
					points[19] = 11;
					points[20] = 1;
					points[21] = 11;
					points[22] = 2;
					points[23] = 11;
					points[24] = 3;
					points[25] = 11;
					points[26] = 4;
					points[27] = 6;
					points[28] = 3;
					points[29] = 7;
					points[30] = 4;
					points[31] = 7;
					points[32] = 4;
					points[33] = 6;
					points[34] = 4;
					points[35] = 2;
					points[36] = 4;
					points[37] = 2;
					points[38] = 1;
					points[39] = 1;
					points[40] = 3;
					points[41] = 3;
					points[42] = 3;
					points[44] = 3;
					points[45] = -2;
					points[47] = -2;
					person.setPointList(new PointList(points));
					person.setClosed(true);
					agentClass.addModelElement( person );
				}
			}
			else if(ModelStrings.shapeRectangle.equals(props.agentShape))
			{
				rectangle = ModelElementFactory.createElement(Rectangle.class, agentClass, is3D);
				rectangle.setName("rectangle");
				rectangle.setX(-2);
				rectangle.setY(-2);
				rectangle.setWidth(4);
				rectangle.setHeight(4);
				if(is3D)
					rectangle.setZHeight(4);
				rectangle.setLineColor(null);
				rectangle.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.blue));
				agentClass.addModelElement( rectangle );
			}
			
			// 3D scene: a floor sized from the width and height codes, a group at the floor's
			// centre holding the camera, and a 3D window showing that camera. The codes are parsed
			// with Integer.parseInt, so in this branch widthCode, heightCode and zHeightCode must
			// be plain integer text, or a NumberFormatException stops the build.
			if(is3D)
			{
				Rectangle floor = ModelElementFactory.createElement(Rectangle.class, main, true);
				floor.setName("rectangle");
				floor.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.lemonChiffon));
				floor.setX(0);
				floor.setY(0);
				floor.setWidth(Integer.parseInt(props.widthCode));
				floor.setHeight(Integer.parseInt(props.heightCode));
				main.addModelElement( floor );
	
				Group g1 = ModelElementFactory.createElement(Group.class, main, true);
				g1.setName("group1");
				// Centre of the floor: with the floor at 0,0 and 500 wide, x is 500/2.0 + 0 = 250;
				// y follows the same rule with the height.
				g1.setX(floor.getWidth()/2.0+floor.getX());
				g1.setY(floor.getHeight()/2.0+floor.getY());
				// With rotateScene the group gets the rotation code time()/10, and the 3D window
				// below is set to follow the camera, which is added to this group rather than to
				// Main.
				if(props.rotateScene)
					g1.setRotationCode("time()/10");
				main.addModelElement( g1 );
	
				Camera3D camera = ModelElementFactory.createElement( Camera3D.class, main);
				camera.setName("camera");
				camera.setRotationX(45);
				camera.setRotationZ(0);
				camera.setX(0);
				// Camera distance is half the larger floor side plus 100, so a 500 by 300 floor
				// gives 500/2.0 + 100 = 350. Camera height is the z-height code plus 70, so "100"
				// gives 170.
				camera.setY(Math.max(floor.getWidth(), floor.getHeight())/2.0+100);
				camera.setZ(Integer.parseInt(props.zHeightCode)+70);
				g1.addModelElement( camera );
	
				// The window at 450,200, 400 by 400, sits to the right of the 3D presentation
				// position chosen below.
				Window3D window3d = ModelElementFactory.createElement( Window3D.class, main);
				window3d.setName("window3d");
				window3d.setX(450);
				window3d.setY(200);
				window3d.setWidth(400);
				window3d.setHeight(400);
				window3d.setCamera( camera );
				if(props.rotateScene)
					window3d.setFollowCamera(true);
				main.addModelElement( window3d );
	
			}

			// The population presentation is built with new rather than through
			// ModelElementFactory, so its id is taken from IdGenerator here. Its name is the
			// population name plus "_presentation", giving people_presentation. In 3D it is drawn
			// in both 2D and 3D and sits at 30,200 instead of 200,50.
			EmbeddedObjectPresentation presentation = new EmbeddedObjectPresentation();
			if(is3D)
				presentation.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D3D);
			presentation.setId(IdGenerator.getId());
			presentation.setName(group.getName()+"_presentation");
			presentation.setX( is3D ? 30 : 200);
			presentation.setY( is3D ? 200 : 50);
			group.setPresentation(presentation);
			presentation.setParent( main );
			presentation.setLabel(new Label(presentation));
			main.addModelElement( presentation );
			
			Group networkGroup = null;
			Line networkLine = null;

			// Network settings apply only to continuous space; because of the earlier downgrade, a
			// 3D request passes this test through the CONTINUOUS comparison. The connection range
			// is set only for distance-based networks.
			if(props.useNetwork && (spaceType==SpaceTypeEnum.CONTINUOUS || spaceType==SpaceTypeEnum.CONTINUOUS_3D))
			{
				environment.setNetworkType(props.networkType);
				if(props.networkType==NetworkTypeEnum.DISTANCE_BASED)
					environment.setConnectionsRangeCode(props.connectionsRangeCode);

				// Connection lines: one Line in the agent class, replicated getConnectionsNumber()
				// times. Its end offset is computed for each index as the connected agent's
				// position minus this agent's position. In 3D the line goes into its own group
				// inside the agent class and also gets a z offset and a height of 1.
				if(props.showConnections)
				{
					if(is3D)
					{
						networkGroup = ModelElementFactory.createElement(Group.class, main, true);
						networkGroup.setName("group1");
						networkGroup.setX(0);
						networkGroup.setY(0);
						agentClass.addModelElement(networkGroup);
					}
					networkLine = ModelElementFactory.createElement(Line.class, agentClass, is3D);
					networkLine.setName("line");
					networkLine.setX(0);
					networkLine.setY(0);
					networkLine.setLineColor(771752191);
					networkLine.setReplicationCode("getConnectionsNumber()");
					networkLine.setDXCode("getConnectedAgent( index ).getX() - getX()");
					networkLine.setDYCode("getConnectedAgent( index ).getY() - getY()");
					if(is3D)
					{
						networkLine.setZHeight(1);
						networkLine.setDZCode("getConnectedAgent( index ).getZ() - getZ()");
						networkGroup.addModelElement( networkLine );
					}
					else
						agentClass.addModelElement( networkLine );
				}
			}
			// Random movement: the startup code and the on-arrival action both move the agent to a
			// uniformly random point inside the environment, so each arrival picks the next
			// target. The 3D strings add a random z coordinate within the environment's z height.
			if((spaceType==SpaceTypeEnum.CONTINUOUS || spaceType==SpaceTypeEnum.CONTINUOUS_3D) && props.moveRandomly)
			{
				// These guards match the ones that created networkLine, and networkGroup in 3D,
				// because both places also require continuous space and an environment, so neither
				// reference is null here. The rotation codes set the line to the negated agent
				// rotation.
				if(props.useNetwork && props.showConnections)
				{
					if(is3D)
						networkGroup.setRotationYCode("-getVerticalRotation()");
					networkLine.setRotationCode("-getRotation()");
				}
				agentClass.setStartupCode (
					is3D
					?
						"moveTo( uniform( getEnvironment().getWidth() ), uniform( getEnvironment().getHeight() ), uniform( getEnvironment().getZHeight() ) );"
					:
						"moveTo( uniform( getEnvironment().getWidth() ), uniform( getEnvironment().getHeight() ) );"
				);
				
				agentClass.getAgentProperties().setOnArrival
				(
					is3D
					?
						"moveTo( uniform( getEnvironment().getWidth() ), uniform( getEnvironment().getHeight()), uniform( getEnvironment().getZHeight() ) );"
					:
						"moveTo( uniform( getEnvironment().getWidth() ), uniform( getEnvironment().getHeight() ) );"
				);
				
			}
		}
		
		// The statechart is built even without an environment; recolouring is then skipped inside
		// addStatecharts. updateRelations and updateStatecharts(true) run only after every state
		// and transition has been added. The statistics plot depends on the state and entry-point
		// names, so it is added only when the statechart exists.
		if(props.useStatechart)
		{
			addStatecharts(agentClass, props, person, rectangle, oval);
			
			agentClass.getStatechartManager().updateRelations();
			agentClass.getStatechartManager().updateStatecharts( true );

			if(props.addStatisticsChart)
				addStatisticsPlot(main, props, group);
		}

		return main;
	}

	/**
	 * Adds two counting items, NBlue and NRed, to the population, and a time plot of both counts.
	 * Each condition tests whether an agent's statechart is in StateBlue or StateRed. The
	 * conditions are built from agentClassName and from the names given in addStatecharts (entry
	 * point statechart, states StateBlue and StateRed), so those names must stay in step.
	 */
	private static void addStatisticsPlot(ActiveObjectClass main, AgentSpaceProperties props, EmbeddedObject group)
	{	
		// offset only chooses the layout. In 3D the plot goes to 460,10 and is 300 wide with a
		// 240-wide chart area; otherwise it goes to 10,180 and is 190 wide with a 130-wide chart
		// area.
		int offset = props.spaceType==SpaceTypeEnum.CONTINUOUS_3D ? 1:0;
		StatisticsItem item = new StatisticsItem();
		item.setName("NBlue");
		item.setCondition("item.statechart.isStateActive("+props.agentClassName+".StateBlue )");
		group.addStatisticsItem(item);
		item = new StatisticsItem();
		item.setName("NRed");
		item.setCondition("item.statechart.isStateActive("+props.agentClassName+".StateRed )");
		group.addStatisticsItem(item);
		
		TimePlot plot = ModelElementFactory.createElement(TimePlot.class, main);
		plot.setName("plot");
		plot.setX( offset!=0 ? 460 : 10 );
		plot.setY( offset!=0 ? 10 : 180 );
		plot.setWidth( offset!=0 ? 300 : 190 );
		plot.setHeight( 180 );
		plot.getLegend().setSize(40);
		plot.getChartArea().setWidth( offset!=0 ? 240 : 130 );
		plot.getChartArea().setHeight( 100 );
		main.addModelElement( plot );
		
		// Plot expressions call each item as a method on the population, here people.NBlue(), so
		// they follow a change to the population name through group.getName().
		PlotExpression pe = new PlotExpression( "Number Blue", "", group.getName()+".NBlue()", "",
				Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.blue)));
		pe.setExpression2(true);
		pe.setPointStyle(PointStyleEnum.NONE);
		plot.addDatasetExpression( pe );

		pe = new PlotExpression( "Number Red", "", group.getName()+".NRed()", "",
				Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.red)));
		pe.setExpression2( true );
		pe.setPointStyle(PointStyleEnum.NONE);
		plot.addDatasetExpression( pe );
		

	}

	/**
	 * Adds a two-state statechart to the agent. The entry point named statechart leads to
	 * StateBlue, and two transitions triggered at rate 0.1 lead from blue to red and from red to
	 * blue. When the chosen shape exists, each state's entry action sets that shape's fill colour
	 * to the state's colour.
	 */
	private static void addStatecharts(ActiveObjectClass agent, AgentSpaceProperties props, Curve person, Rectangle rectangle, Oval oval)
	{
		boolean isCurve = ModelStrings.shapePerson.equals(props.agentShape);
		int offset = props.spaceType==SpaceTypeEnum.CONTINUOUS_3D ? 1:0;
		// hasShape checks the reference for the current shape and dimension: the person shape
		// needs the oval in 3D and the curve in 2D, and any other shape needs the rectangle. It is
		// false when no environment was used, since all three stay null then, so no entry action
		// reads a null shape's name.
		boolean hasShape = isCurve ? (offset!=0 ? oval!=null : person!=null) : rectangle!=null;
		State stateRed = ModelElementFactory.createElement(State.class, agent);
		stateRed.setName("StateRed");
		stateRed.setX(60);
		stateRed.setY(120);
		stateRed.setWidth(80);
		stateRed.setHeight(30);
		stateRed.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.red));
		// The entry action is code text, such as person.setFillColor( red ); when the 2D person
		// curve is used.
		if(hasShape)
		stateRed.setEntryAction(  

			(isCurve
				?
				(offset!=0 ? oval.getName() : person.getName())
				:
				rectangle.getName())+
				".setFillColor( red );"
		);
		agent.addModelElement( stateRed );
		
		State stateBlue = ModelElementFactory.createElement(State.class, agent);
		stateBlue.setName("StateBlue");
		stateBlue.setX(60);
		stateBlue.setY(50);
		stateBlue.setWidth(80);
		stateBlue.setHeight(30);
		stateBlue.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.blue));
		if(hasShape)
		stateBlue.setEntryAction(  

			(isCurve
				?
				(offset!=0 ? oval.getName() : person.getName())
				:
				rectangle.getName())+
				".setFillColor( blue );");
		agent.addModelElement( stateBlue );

		EntryPoint entry = ModelElementFactory.createElement(EntryPoint.class, agent);
		entry.setName("statechart");
		entry.setX(100);
		entry.setY(30);
		// Point lists of the entry point and transitions are relative to their own x,y. {0,0,0,20}
		// is a 20-unit vertical segment from the entry point at 100,30 down to StateBlue's top
		// edge at y 50.
		entry.setPointList(new PointList(new int[]{0,0,0,20}));
		entry.setTarget(stateBlue);
		agent.addModelElement( entry );

		Transition transition = ModelElementFactory.createElement(Transition.class, agent);
		transition.setName("transition");
		transition.setX(120);
		transition.setY(80);
		// transition starts at 120,80, the bottom of StateBlue (50 + 30), and runs 40 down to y
		// 120, the top of StateRed.
		transition.setPointList(new PointList(new int[]{0,0,0,40}));
		transition.setSource(stateBlue);
		transition.setTarget(stateRed);
		transition.setTrigger(TriggerEnum.rate);
		transition.setRate("0.1");
		agent.addModelElement( transition );

		Transition transition1 = ModelElementFactory.createElement(Transition.class, agent);
		transition1.setName("transition1");
		transition1.setX(80);
		transition1.setY(120);
		// transition1 runs the other way, from 80,120 up 40 units to StateBlue's bottom edge at y
		// 80.
		transition1.setPointList(new PointList(new int[]{0,0,0,-40}));
		transition1.setSource(stateRed);
		transition1.setTarget(stateBlue);
		transition1.setTrigger(TriggerEnum.rate);
		transition1.setRate("0.1");
		agent.addModelElement( transition1 );

	}
	
	/**
	 * Builds Main for the network example: source, networkEnter, networkMoveTo, networkExit and
	 * sink, over a network whose nodes are rectangles joined by polylines in one group. With
	 * resources, seize, delay, release and a second move-to sit between the move-to and the exit,
	 * and a network resource pool supplies units; without resources the move-to connects straight
	 * to the exit. Parameters are set by name after references are resolved, and then the optional
	 * utilization bar chart and time-in-system histogram are added.
	 */
	private static ActiveObjectClass buildEnterpriseClass(List<ReportSection> topics, Model model, String modelLocation)
	{
		//-----------------------
		//special features:
		//----------------------- 
		//- 2D/3D
		//- resource pool
		//- resource utilization statistics
		//- custom data structures
		//- histogram
		//-----------------------
		boolean resources = topics.contains(ReportSection.resources);
		boolean resourcesUtilization = topics.contains(ReportSection.resourceUtilizationStatistics);
		boolean exampleTimeInSystemStats = topics.contains(ReportSection.timeInSystemHistogram);
		boolean set3D = topics.contains(ReportSection.animation3d);
		
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);

		Rectangle rectangle = null;
		Rectangle rectangle1 = null;
		Rectangle rectangle2 = null;
		Rectangle rectangle3 = null;
		Object3D model3D = null;
		Object3D model3D1 = null;
		Window3D window3d = null;
		EmbeddedObject resourcePool = null;
		EmbeddedObject seize = null;
		EmbeddedObject delay = null;
		EmbeddedObject release = null;
		EmbeddedObject MoveTo1 = null;
		BarChart chart = null;
		Group groupEntity = null;
		Group groupBusy = null;
		Group groupIdle = null;
		
		
		// Library blocks are referenced by the enterprise library's package and class name. Each
		// gets an explicit id, Main as parent and the type substitute Entity before being added to
		// Main.
		ClassReference activeObjectClass_1 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Source");
		EmbeddedObject sourceObj = new EmbeddedObject(activeObjectClass_1);
		sourceObj.setId(IdGenerator.getId());
		sourceObj.setName( "source" );
		sourceObj.setX( 30 );
		sourceObj.setY( 40 );
		sourceObj.setParent( main );
		sourceObj.setGenericParametersSubstitute("Entity");
		main.addModelElement( sourceObj );
		
		sourceObj.setLabel(new Label(sourceObj));
		// offsetLabel reads the element's label, which is why each block's Label is created just
		// before it.
		offsetLabel(sourceObj,0,-10);
				
		ClassReference activeObjectClass_2 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkEnter");
		EmbeddedObject networkEnterObj = new EmbeddedObject(activeObjectClass_2);
		networkEnterObj.setId(IdGenerator.getId());
		networkEnterObj.setName( "networkEnter" );
		networkEnterObj.setX( 120 );
		networkEnterObj.setY( 40 );
		networkEnterObj.setParent( main );
		networkEnterObj.setGenericParametersSubstitute("Entity");
		main.addModelElement( networkEnterObj );
		
		networkEnterObj.setLabel(new Label(networkEnterObj));
		offsetLabel(networkEnterObj,-10,-10);
				
		ClassReference activeObjectClass_3 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkMoveTo");
		EmbeddedObject networkMoveToObj = new EmbeddedObject(activeObjectClass_3);
		networkMoveToObj.setId(IdGenerator.getId());
		networkMoveToObj.setName( "networkMoveTo" );
		networkMoveToObj.setX( 220 );
		networkMoveToObj.setY( 30 );
		networkMoveToObj.setParent( main );
		networkMoveToObj.setGenericParametersSubstitute("Entity");
		main.addModelElement( networkMoveToObj );
		
		networkMoveToObj.setLabel(new Label(networkMoveToObj));
		offsetLabel(networkMoveToObj,-20,0);
				
		ClassReference activeObjectClass_4 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkExit");
		EmbeddedObject networkExitObj = new EmbeddedObject(activeObjectClass_4);
		networkExitObj.setId(IdGenerator.getId());
		networkExitObj.setName( "networkExit" );
		networkExitObj.setX( 720 );
		networkExitObj.setY( 40 );
		networkExitObj.setParent( main );
		networkExitObj.setGenericParametersSubstitute("Entity");
		main.addModelElement( networkExitObj );
		
		networkExitObj.setLabel(new Label(networkExitObj));
		offsetLabel(networkExitObj,-5,-10);
				
		ClassReference activeObjectClass_5 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Sink");
		EmbeddedObject sinkObj = new EmbeddedObject(activeObjectClass_5);
		sinkObj.setId(IdGenerator.getId());
		sinkObj.setName( "sink" );
		sinkObj.setX( 820 );
		sinkObj.setY( 40 );
		sinkObj.setParent( main );
		sinkObj.setGenericParametersSubstitute("Entity");
		main.addModelElement( sinkObj );
		
		sinkObj.setLabel(new Label(sinkObj));
		offsetLabel(sinkObj,10,-10);
				
		// The network block gets no type substitute. Its networkGroup parameter is later pointed
		// at the group named "group", and with resources its access port is connected to the
		// pool's port.
		ClassReference activeObjectClass_6 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Network");
		EmbeddedObject networkObj = new EmbeddedObject(activeObjectClass_6);
		networkObj.setId(IdGenerator.getId());
		networkObj.setName( "network" );
		networkObj.setX( 30 );
		networkObj.setY( 110 );
		networkObj.setParent( main );
		main.addModelElement( networkObj );
		
		networkObj.setLabel(new Label(networkObj));
		offsetLabel(networkObj,0,0);
						
		// 3D gets a camera, a 3D window and a person.x3d object named person; 2D gets groupEntity,
		// a black curve figure. The source's entityShape parameter later names one or the other by
		// string, so these names and that string must match.
		if(set3D)
		{
			Camera3D camera = ModelElementFactory.createElement( Camera3D.class, main);
			camera.setName("camera");
			camera.setX(210);
			camera.setY(370);
			camera.setZ( 90 );
			camera.setRotationX(17);
			camera.setRotationZ(30);
			main.addModelElement( camera );
			
			window3d = ModelElementFactory.createElement( Window3D.class, main);
			window3d.setName("window3d");
			window3d.setX(140);
			window3d.setY(340);
			window3d.setWidth(670);
			window3d.setHeight(310);
			window3d.setCamera( camera );
			main.addModelElement( window3d );

			model3D = createObject3D("x3d/person.x3d", modelLocation, main);
			model3D.setName("person");
			model3D.setX(50);
			model3D.setY(-50);
			main.addModelElement( model3D );
			
		}
		else
		{
			groupEntity = ModelElementFactory.createElement(Group.class, main);
			groupEntity.setName( "groupEntity" );
			groupEntity.setX( 50 );
			groupEntity.setY( -50 );
			main.addModelElement( groupEntity );
						
			Curve element_7 = ModelElementFactory.createElement(Curve.class, main);
			element_7.setName("_ps3");
			element_7.setX(-2);
			element_7.setY(-7);
			element_7.setLineColor(null);
			element_7.setControlPoints(true);
			element_7.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.black));
			// Same encoding as the agent curve: 48 ints read as 24 x,y pairs, with unassigned
			// entries zero.
			int[] points_7 = new int[48]; 
			points_7[3] = 4;
			points_7[4] = 3;
			points_7[5] = 2;
			points_7[6] = -1;
			points_7[7] = 3;
			points_7[8] = -2;
			points_7[9] = 3;
			points_7[10] = -2;
			points_7[11] = 10;
			points_7[12] = -2;
			points_7[13] = 11;
			points_7[15] = 11;
			points_7[16] = -1;
			points_7[17] = 9;
			points_7[19] = 17;
			points_7[20] = 1;
			points_7[21] = 17;
			points_7[22] = 3;
			points_7[23] = 17;
			points_7[24] = 4;
			points_7[25] = 17;
			points_7[26] = 5;
			points_7[27] = 9;
			points_7[28] = 4;
			points_7[29] = 11;
			points_7[30] = 6;
			points_7[31] = 11;
			points_7[32] = 6;
			points_7[33] = 10;
			points_7[34] = 6;
			points_7[35] = 3;
			points_7[36] = 5;
			points_7[37] = 3;
			points_7[38] = 1;
			points_7[39] = 2;
			points_7[40] = 4;
			points_7[41] = 4;
			points_7[42] = 4;
			points_7[44] = 4;
			points_7[45] = -3;
			points_7[47] = -3;
			element_7.setPointList(new PointList(points_7));
			element_7.setClosed(true);
			groupEntity.addModelElement( element_7 );
		}
		
		// All network geometry goes into this group, named "group", which the network block's
		// networkGroup parameter names. set3D is passed through to the factory, and the group sits
		// 40 units higher in 3D (y 160 instead of 200).
		Group group_1 = ModelElementFactory.createElement(Group.class, main, set3D);
		group_1.setName("group");
		group_1.setX(150);
		group_1.setY(set3D ? 160:200);
		main.addModelElement(group_1);

		// rectangle is the entry node named in networkEnter's entryNode, and rectangle1 at the
		// path's far end is the final destination. In 3D the nodes are flat and concrete-textured;
		// in 2D they have a steel-blue outline and no fill.
		rectangle = ModelElementFactory.createElement(Rectangle.class, main);
		rectangle.setName("rectangle");
		rectangle.setX(-10);
		rectangle.setY(-60);
		rectangle.setWidth(20);
		rectangle.setHeight(20);
		if(set3D)
		{
			rectangle.setLineColor(null);
			rectangle.setFillMaterial(MaterialEnum.concrete);
			rectangle.setZHeight(0);
		}
		else 
		{
			rectangle.setFillColor(null);
			rectangle.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
		}
		group_1.addModelElement( rectangle );
				
		rectangle1 = ModelElementFactory.createElement(Rectangle.class, main);
		rectangle1.setName("rectangle1");
		rectangle1.setX(590);
		rectangle1.setY(40);
		rectangle1.setWidth(20);
		rectangle1.setHeight(20);
		if(set3D)
		{
			rectangle1.setLineColor(null);
			rectangle1.setFillMaterial(MaterialEnum.concrete);
			rectangle1.setZHeight(0);
		}
		else 
		{
			rectangle1.setFillColor(null);
			rectangle1.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
		}
		group_1.addModelElement( rectangle1 );
				
		Polyline element_8 = ModelElementFactory.createElement(Polyline.class, main);
		element_8.setName("polyline1");
		element_8.setX(0);
		element_8.setY(-50);
		if(set3D)
		{
			element_8.setLineMaterial(MaterialEnum.concrete);
			element_8.setFillColor(null);
			element_8.setLineWidth(20);
			element_8.setZHeight(0);
		}
		else 
		{
			element_8.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
		}
		// Points are relative to the polyline origin at 0,-50. The path therefore starts at the
		// first rectangle's centre (it spans -10..10 by -60..-40) and ends at 600,50, the centre
		// of rectangle1 (590..610 by 40..60).
		element_8.setPointList(new PointList(new int[]{0,0,50,50,300,50,550,50,600,100}));
		group_1.addModelElement( element_8 );
		
		// Resource variant: four extra blocks, a resource pool, the full chain of connectors, unit
		// shapes and two more nodes. The else branch wires only four connectors, and its
		// connector2 spans 350 units straight from the move-to to the exit.
		if(resources)
		{
			ClassReference activeObjectClass_9 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkSeize");
			seize = new EmbeddedObject(activeObjectClass_9);
			seize.setId(IdGenerator.getId());
			seize.setName( "networkSeize" );
			seize.setX( 320 );
			seize.setY( 20 );
			seize.setParent( main );
			seize.setGenericParametersSubstitute("Entity");
			main.addModelElement( seize );
			
			seize.setLabel(new Label(seize));
			offsetLabel(seize,-10,0);
					
			ClassReference activeObjectClass_10 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Delay");
			delay = new EmbeddedObject(activeObjectClass_10);
			delay.setId(IdGenerator.getId());
			delay.setName( "delay" );
			delay.setX( 420 );
			delay.setY( 30 );
			delay.setParent( main );
			delay.setGenericParametersSubstitute("Entity");
			main.addModelElement( delay );
			
			delay.setLabel(new Label(delay));
			offsetLabel(delay,10,-10);
					
			ClassReference activeObjectClass_11 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkRelease");
			release = new EmbeddedObject(activeObjectClass_11);
			release.setId(IdGenerator.getId());
			release.setName( "networkRelease" );
			release.setX( 520 );
			release.setY( 40 );
			release.setParent( main );
			release.setGenericParametersSubstitute("Entity");
			main.addModelElement( release );
			
			release.setLabel(new Label(release));
			offsetLabel(release,-20,-10);
					
			ClassReference activeObjectClass_12 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkMoveTo");
			MoveTo1 = new EmbeddedObject(activeObjectClass_12);
			MoveTo1.setId(IdGenerator.getId());
			MoveTo1.setName( "networkMoveTo1" );
			MoveTo1.setX( 620 );
			MoveTo1.setY( 30 );
			MoveTo1.setParent( main );
			MoveTo1.setGenericParametersSubstitute("Entity");
			main.addModelElement( MoveTo1 );
			
			MoveTo1.setLabel(new Label(MoveTo1));
			offsetLabel(MoveTo1,-20,0);
					
			ClassReference activeObjectClass_13 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "NetworkResourcePool");
			resourcePool = new EmbeddedObject(activeObjectClass_13);
			resourcePool.setId(IdGenerator.getId());
			resourcePool.setName( "networkResourcePool" );
			resourcePool.setX( 30 );
			resourcePool.setY( 190 );
			resourcePool.setParent( main );
			// The pool's type substitute is ResourceUnit rather than Entity, and its label is
			// moved 40 units down.
			resourcePool.setGenericParametersSubstitute("ResourceUnit");
			main.addModelElement( resourcePool );
						
			resourcePool.setLabel(new Label(resourcePool));
			offsetLabel(resourcePool,0,40);

			// Ports are named by string on the embedded blocks. out-to-in connectors chain source,
			// networkEnter, networkMoveTo, networkSeize, delay, networkRelease, networkMoveTo1,
			// networkExit and sink, and a final connector joins the network's access port to the
			// pool's port.
			Connector connector_14 = ModelElementFactory.createElement(Connector.class, main);
			connector_14.setName("connector");
			connector_14.setX(70);
			connector_14.setY(50);
			connector_14.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_14.setSource(new EmbeddedConnectableReference(sourceObj,"out"));
			connector_14.setTarget(new EmbeddedConnectableReference(networkEnterObj,"in"));
			main.addModelElement( connector_14 );

			Connector connector_17 = ModelElementFactory.createElement(Connector.class, main);
			connector_17.setName("connector1");
			connector_17.setX(170);
			connector_17.setY(50);
			connector_17.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_17.setSource(new EmbeddedConnectableReference(networkEnterObj,"out"));
			connector_17.setTarget(new EmbeddedConnectableReference(networkMoveToObj,"in"));
			main.addModelElement( connector_17 );
			
			Connector connector_20 = ModelElementFactory.createElement(Connector.class, main);
			connector_20.setName("connector2");
			connector_20.setX(270);
			connector_20.setY(50);
			connector_20.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_20.setSource(new EmbeddedConnectableReference(networkMoveToObj,"out"));
			connector_20.setTarget(new EmbeddedConnectableReference(seize,"in"));
			main.addModelElement( connector_20 );

			Connector connector_23 = ModelElementFactory.createElement(Connector.class, main);
			connector_23.setName("connector3");
			connector_23.setX(370);
			connector_23.setY(50);
			connector_23.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_23.setSource(new EmbeddedConnectableReference(seize,"out"));
			connector_23.setTarget(new EmbeddedConnectableReference(delay,"in"));
			main.addModelElement( connector_23 );

			Connector connector_26 = ModelElementFactory.createElement(Connector.class, main);
			connector_26.setName("connector4");
			connector_26.setX(470);
			connector_26.setY(50);
			connector_26.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_26.setSource(new EmbeddedConnectableReference(delay,"out"));
			connector_26.setTarget(new EmbeddedConnectableReference(release,"in"));
			main.addModelElement( connector_26 );

			Connector connector_29 = ModelElementFactory.createElement(Connector.class, main);
			connector_29.setName("connector5");
			connector_29.setX(560);
			connector_29.setY(50);
			connector_29.setPointList(new PointList(new int[]{0,0,60,0}));
			connector_29.setSource(new EmbeddedConnectableReference(release,"out"));
			connector_29.setTarget(new EmbeddedConnectableReference(MoveTo1,"in"));
			main.addModelElement( connector_29 );

			Connector connector_32 = ModelElementFactory.createElement(Connector.class, main);
			connector_32.setName("connector6");
			connector_32.setX(560);
			connector_32.setY(50);
			connector_32.setPointList(new PointList(new int[]{0,0,60,0}));
			connector_32.setSource(new EmbeddedConnectableReference(MoveTo1,"out"));
			connector_32.setTarget(new EmbeddedConnectableReference(networkExitObj,"in"));
			main.addModelElement( connector_32 );

			Connector connector_35 = ModelElementFactory.createElement(Connector.class, main);
			connector_35.setName("connector7");
			connector_35.setX(670);
			connector_35.setY(50);
			connector_35.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_35.setSource(new EmbeddedConnectableReference(networkExitObj,"out"));
			connector_35.setTarget(new EmbeddedConnectableReference(sinkObj,"in"));
			main.addModelElement( connector_35 );

			Connector connector_38 = ModelElementFactory.createElement(Connector.class, main);
			connector_38.setName("connector8");
			connector_38.setX( 50 );
			connector_38.setY( 150 );
			connector_38.setPointList(new PointList(new int[]{0,0,0,50}));
			connector_38.setSource(new EmbeddedConnectableReference(networkObj,"access"));
			connector_38.setTarget(new EmbeddedConnectableReference(resourcePool,"port"));
			main.addModelElement( connector_38 );

			// Resource units are shown as officeWorker in 3D, loaded from officeworker.x3d, or as
			// groupBusy (red) and groupIdle (green) curves in 2D. The pool's shape parameters
			// later name these by string.
			if(set3D)
			{
				model3D1 = createObject3D("x3d/officeworker.x3d", modelLocation, main);
				model3D1.setName("officeWorker");
				model3D1.setX(80);
				model3D1.setY(-50);
				main.addModelElement( model3D1 );
				
			}
			else
			{
				groupBusy = ModelElementFactory.createElement(Group.class, main);
				groupBusy.setName( "groupBusy" );
				groupBusy.setX( 65 );
				groupBusy.setY( -50 );
				main.addModelElement( groupBusy );
							
				Curve element_40 = ModelElementFactory.createElement(Curve.class, main);
				element_40.setName("_ps4");
				element_40.setX(-2);
				element_40.setY(-7);
				element_40.setLineColor(null);
				element_40.setControlPoints(true);
				element_40.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.red));
				int[] points_40 = new int[48]; 
				points_40[3] = 4;
				points_40[4] = 3;
				points_40[5] = 2;
				points_40[6] = -1;
				points_40[7] = 3;
				points_40[8] = -2;
				points_40[9] = 3;
				points_40[10] = -2;
				points_40[11] = 10;
				points_40[12] = -2;
				points_40[13] = 11;
				points_40[15] = 11;
				points_40[16] = -1;
				points_40[17] = 9;
				points_40[19] = 17;
				points_40[20] = 1;
				points_40[21] = 17;
				points_40[22] = 3;
				points_40[23] = 17;
				points_40[24] = 4;
				points_40[25] = 17;
				points_40[26] = 5;
				points_40[27] = 9;
				points_40[28] = 4;
				points_40[29] = 11;
				points_40[30] = 6;
				points_40[31] = 11;
				points_40[32] = 6;
				points_40[33] = 10;
				points_40[34] = 6;
				points_40[35] = 3;
				points_40[36] = 5;
				points_40[37] = 3;
				points_40[38] = 1;
				points_40[39] = 2;
				points_40[40] = 4;
				points_40[41] = 4;
				points_40[42] = 4;
				points_40[44] = 4;
				points_40[45] = -3;
				points_40[47] = -3;
				element_40.setPointList(new PointList(points_40));
				element_40.setClosed(true);
				groupBusy.addModelElement( element_40 );
				
				groupIdle = ModelElementFactory.createElement(Group.class, main);
				groupIdle.setName( "groupIdle" );
				groupIdle.setX( 80 );
				groupIdle.setY( -50 );
				main.addModelElement( groupIdle );
							
				Curve element_41 = ModelElementFactory.createElement(Curve.class, main);
				element_41.setName("_ps5");
				element_41.setX(-2);
				element_41.setY(-7);
				element_41.setLineColor(null);
				element_41.setControlPoints(true);
				element_41.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.green));
				int[] points_41 = new int[48]; 
				points_41[3] = 4;
				points_41[4] = 3;
				points_41[5] = 2;
				points_41[6] = -1;
				points_41[7] = 3;
				points_41[8] = -2;
				points_41[9] = 3;
				points_41[10] = -2;
				points_41[11] = 10;
				points_41[12] = -2;
				points_41[13] = 11;
				points_41[15] = 11;
				points_41[16] = -1;
				points_41[17] = 9;
				points_41[19] = 17;
				points_41[20] = 1;
				points_41[21] = 17;
				points_41[22] = 3;
				points_41[23] = 17;
				points_41[24] = 4;
				points_41[25] = 17;
				points_41[26] = 5;
				points_41[27] = 9;
				points_41[28] = 4;
				points_41[29] = 11;
				points_41[30] = 6;
				points_41[31] = 11;
				points_41[32] = 6;
				points_41[33] = 10;
				points_41[34] = 6;
				points_41[35] = 3;
				points_41[36] = 5;
				points_41[37] = 3;
				points_41[38] = 1;
				points_41[39] = 2;
				points_41[40] = 4;
				points_41[41] = 4;
				points_41[42] = 4;
				points_41[44] = 4;
				points_41[45] = -3;
				points_41[47] = -3;
				element_41.setPointList(new PointList(points_41));
				element_41.setClosed(true);
				groupIdle.addModelElement( element_41 );
				
			}
			
			// rectangle2 is the node the first move-to targets when resources are used, and
			// rectangle3 is the pool's home node. They are linked by polyline2, which runs 120
			// units from 300,120, the centre of rectangle3, up to 300,0, the centre of rectangle2.
			rectangle2 = ModelElementFactory.createElement(Rectangle.class, main);
			rectangle2.setName("rectangle2");
			rectangle2.setX(270);
			rectangle2.setY(-20);
			rectangle2.setWidth(60);
			rectangle2.setHeight(40);
			if(set3D)
			{
				rectangle2.setLineColor(null);
				rectangle2.setFillMaterial(MaterialEnum.concrete);
				rectangle2.setZHeight(0);
			}
			else 
			{
				rectangle2.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
				rectangle2.setFillColor(null);
			}
			group_1.addModelElement( rectangle2 );
					
			rectangle3 = ModelElementFactory.createElement(Rectangle.class, main);
			rectangle3.setName("rectangle3");
			rectangle3.setX(280);
			rectangle3.setY(100);
			rectangle3.setWidth(40);
			rectangle3.setHeight(40);
			if(set3D)
			{
				rectangle3.setLineColor(null);
				rectangle3.setFillMaterial(MaterialEnum.concrete);
				rectangle3.setZHeight(0);
			}
			else 
			{
				rectangle3.setFillColor(null);
				rectangle3.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
			}
			group_1.addModelElement( rectangle3 );
					
			Polyline element_42 = ModelElementFactory.createElement(Polyline.class, main);
			element_42.setName("polyline2");
			element_42.setX(300);
			element_42.setY(120);
			element_42.setPointList(new PointList(new int[]{0,0,0,-120}));
			if(set3D)
			{
				element_42.setLineMaterial(MaterialEnum.concrete);
				element_42.setFillColor(null);
				element_42.setLineWidth(20);
				element_42.setZHeight(0);
			}
			else 
			{
				element_42.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
			}
			group_1.addModelElement( element_42 );
		}
		else
		{
			Connector connector_14 = ModelElementFactory.createElement(Connector.class, main);
			connector_14.setName("connector");
			connector_14.setX(70);
			connector_14.setY(50);
			connector_14.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_14.setSource(new EmbeddedConnectableReference(sourceObj,"out"));
			connector_14.setTarget(new EmbeddedConnectableReference(networkEnterObj,"in"));
			main.addModelElement( connector_14 );

			Connector connector_17 = ModelElementFactory.createElement(Connector.class, main);
			connector_17.setName("connector1");
			connector_17.setX(170);
			connector_17.setY(50);
			connector_17.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_17.setSource(new EmbeddedConnectableReference(networkEnterObj,"out"));
			connector_17.setTarget(new EmbeddedConnectableReference(networkMoveToObj,"in"));
			main.addModelElement( connector_17 );
			
			Connector connector_20 = ModelElementFactory.createElement(Connector.class, main);
			connector_20.setName("connector2");
			connector_20.setX(270);
			connector_20.setY(50);
			connector_20.setPointList(new PointList(new int[]{0,0,350,0}));
			connector_20.setSource(new EmbeddedConnectableReference(networkMoveToObj,"out"));
			connector_20.setTarget(new EmbeddedConnectableReference(networkExitObj,"in"));
			main.addModelElement( connector_20 );

			Connector connector_35 = ModelElementFactory.createElement(Connector.class, main);
			connector_35.setName("connector3");
			connector_35.setX(670);
			connector_35.setY(50);
			connector_35.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_35.setSource(new EmbeddedConnectableReference(networkExitObj,"out"));
			connector_35.setTarget(new EmbeddedConnectableReference(sinkObj,"in"));
			main.addModelElement( connector_35 );

		}

		// References are resolved against every workspace library before the parameter loops
		// below, which read each block's parameter list. The loops look parameters up by name and
		// skip names they do not find, so a mistyped name silently leaves the default.
		for(Library library : AnylogicWorkspace.getWorkspace().getLibraries())
		{
			ReferenceManager.resolveReferencesInAOCForLib(main, library);
		}

		
		// Parameter values are code strings. The source's rate is 0.2, and its entityShape names
		// the 3D person or the 2D groupEntity.
		for(ParamValue param : sourceObj.getParameters())
		{
			if("rate".equals(param.getParameter().getName()))
				param.setValue("0.2");
			else if("entityShape".equals(param.getParameter().getName()))
				param.setValue(set3D ? "person" : "groupEntity");
		}

		// networkEnter uses the block named network, enters at the node named by rectangle, and
		// moves at speed 20.
		for(ParamValue param : networkEnterObj.getParameters())
		{
			if("network".equals(param.getParameter().getName()))
				param.setValue("network");
			else if("entryNode".equals(param.getParameter().getName()))
				param.setValue(rectangle.getName());
			else if("speed".equals(param.getParameter().getName()))
				param.setValue("20");
		}

		// destinationNode depends on the variant. With resources it is rectangle2, and the second
		// move-to then continues to rectangle1; without resources it is rectangle1 directly.
		// rectangle2 exists only with resources, which is the only case in which the ternary reads
		// it.
		for(ParamValue param : networkMoveToObj.getParameters())
		{
			if("destinationNode".equals(param.getParameter().getName()))
			{
				param.setValue(resources ? rectangle2.getName() : rectangle1.getName());
			}
		}

		// The network takes its nodes and paths from group_1 by name and is not hidden.
		for(ParamValue param : networkObj.getParameters())
		{
			if("networkGroup".equals(param.getParameter().getName()))
				param.setValue(group_1.getName());
			else if("hideNetwork".equals(param.getParameter().getName()))
				param.setValue("false");
		}

		// seize, delay, release, MoveTo1 and resourcePool are created only with resources, so
		// their parameters are set only in this block. The seize's resources value is a brace list
		// holding the pool's name, { networkResourcePool }.
		if(resources)
		{
			for(ParamValue param : seize.getParameters())
			{
				if("resources".equals(param.getParameter().getName()))
					param.setValue("{ "+resourcePool.getName()+" }");
				else if("sendResources".equals(param.getParameter().getName()))
					param.setValue("true");
				else if("destinationType".equals(param.getParameter().getName()))
					param.setValue("NetworkSendTo.DEST_ENTITY");
				else if("attachResources".equals(param.getParameter().getName()))
					param.setValue("true");
			}

			// The delay takes triangular( 1, 2, 3 ) time; MoveTo1 then heads for rectangle1, and
			// release frees every seized unit.
			for(ParamValue param : delay.getParameters())
			{
				if("delayTime".equals(param.getParameter().getName()))
					param.setValue("triangular( 1, 2, 3 )");
				else if("maximumCapacity".equals(param.getParameter().getName()))
					param.setValue("true");
			}

			for(ParamValue param : MoveTo1.getParameters())
			{
				if("destinationNode".equals(param.getParameter().getName()))
					param.setValue(rectangle1.getName());
			}

			for(ParamValue param : release.getParameters())
			{
				if("releaseAll".equals(param.getParameter().getName()))
					param.setValue("true");
			}

			// Pool: 3 units moving at speed 30, home at rectangle3, with idle and busy shapes
			// named as created above for 3D or 2D. Statistics are enabled only when the
			// utilization chart is requested, and that chart reads statsUtilization.mean() from
			// the pool.
			for(ParamValue param : resourcePool.getParameters())
			{
				if("capacity".equals(param.getParameter().getName()))
					param.setValue("3");
				else if("speed".equals(param.getParameter().getName()))
					param.setValue("30");
				else if("idleUnitShape".equals(param.getParameter().getName()))
					param.setValue(set3D ? "officeWorker" : "groupIdle");
				else if("busyUnitShape".equals(param.getParameter().getName()))
					param.setValue(set3D ? "officeWorker" : "groupBusy");
				else if("homeNode".equals(param.getParameter().getName()))
					param.setValue(rectangle3.getName());
				else if("enableStats".equals(param.getParameter().getName()))
					param.setValue(resourcesUtilization ? "true" : "false");
				
			}
		}
		
		// Bar chart of the pool's mean utilization, built from resourcePool's name. In 3D it is
		// 240 by 80 with a 200 by 20 chart area and bars pointing right; in 2D it is 250 by 160
		// with a 20 by 90 chart area.
		if(resourcesUtilization)
		{
			chart = ModelElementFactory.createElement(BarChart.class, main);
			chart.setName("chart");
			chart.setX(10);
			chart.setY(set3D ? 240 : 250);
			chart.setWidth(set3D ? 240 : 250);
			chart.setHeight(set3D ? 80 : 160);
			chart.getChartArea().setXOffset(30);
			chart.getChartArea().setYOffset(20);
			chart.getChartArea().setWidth(set3D ? 200 : 20);
			chart.getChartArea().setHeight(set3D ? 20 : 90);
			chart.setScaleType(ScaleTypeEnum.FIXED);
			if(set3D)
			{
				chart.getBars().setDirection( DirectionEnum.RIGHT );
			}
			main.addModelElement( chart );
			
			chart.addDataItem( new DataItem("Resource utilization", resourcePool.getName()+".statsUtilization.mean()", 
					Integer.valueOf(ColorTools.getIntegerArgb( UtilitiesColor.blue ))) );
		}

		// Time-in-system statistics: a Java class EntityStats based on the enterprise Entity, with
		// a double field ArrivalTime, is added to the model. The source then creates EntityStats(
		// time() ), and the sink's onEnter adds time() minus entity.ArrivalTime to the dataset
		// TimeInSystemHist. The dataset name, the onEnter string and the histogram expression must
		// stay identical.
		if(exampleTimeInSystemStats)
		{
			//create java class
			StringRecord stringRecord = new StringRecord();
			stringRecord.key = "ArrivalTime";
			stringRecord.value = "double";
			model.addModelElement(ModelElementFactory.createJavaClass(
					"EntityStats", 
					"com.xj.anylogic.libraries.enterprise.Entity", 
					true, 
					Collections.singletonList(stringRecord), 
					true, 
					true ));
			
			//apply java class
			sinkObj.setGenericParametersSubstitute("EntityStats");
			// The sink was retyped to EntityStats just above, after the earlier parameter pass;
			// its onEnter expression reads entity.ArrivalTime, the field declared on that class.
			for(ParamValue param : sinkObj.getParameters())
				if("onEnter".equals(param.getParameter().getName()))
					param.setValue("TimeInSystemHist.add( time() - entity.ArrivalTime )");

			for(ParamValue param : sourceObj.getParameters())
				if("newEntity".equals(param.getParameter().getName()))
					param.setValue("new EntityStats( time() )");

			//add chart
			Histogram histogram = ModelElementFactory.createElement(Histogram.class, main);
			histogram.setName("histogram");
			// In 3D the histogram moves to 790,120 beside the 3D window; in 2D it sits at 510,380.
			histogram.setX(set3D ? 790 : 510);
			histogram.setY(set3D ? 120 : 380);
			histogram.setWidth(set3D ? 210 : 260);
			histogram.setHeight(220);
			histogram.getChartArea().setWidth(set3D ? 160 : 200);
			histogram.getChartArea().setHeight(150);
			main.addModelElement( histogram );
			
			//add dataset
			HistogramData dataset = ModelElementFactory.createElement(HistogramData.class, main);
			dataset.setName("TimeInSystemHist");
			dataset.setX(set3D ? 800 : 550);
			dataset.setY(set3D ? 100 : 380);
			// The dataset groups values into 20 intervals; the histogram expression below reads it
			// by the name TimeInSystemHist.
			dataset.setNumberOfIntervals(20);
			main.addModelElement( dataset );
			// A 0,0 offset leaves the dataset's label where it is.
			offsetLabel(dataset,0,0);
			
			HistogramExpression he = new HistogramExpression();
			he.setTitle("Time in System");
			he.setExpression("TimeInSystemHist");
			he.setColorPDF(ColorTools.getIntegerArgb( UtilitiesColor.lightSlateBlue ));
			he.setColorCDF(ColorTools.getIntegerArgb( UtilitiesColor.orange ));
			he.setColorMean(ColorTools.getIntegerArgb( UtilitiesColor.darkKhaki ));
			he.setColorLowPercent(ColorTools.getIntegerArgb( UtilitiesColor.goldenRod ));
			he.setColorHighPercent(ColorTools.getIntegerArgb( UtilitiesColor.slateBlue ));
			histogram.addHistogramDataExpression( he );
			
		}
		return main;
	}
	
	/**
	 * Builds Main for the pedestrian example: a source, a go-to and a sink over a ground whose
	 * walls are two polylines, with the lines named line and line1 as the start location and the
	 * target. Optional waiting-area blocks and service-with-queue blocks are inserted between
	 * source and go-to; the connectors chosen below cover all four combinations of the two flags.
	 * In 3D a person.x3d shape, a silver floor, a camera and a 3D window are added, and the
	 * source's animationShape names the person object.
	 */
	private static ActiveObjectClass buildPedestrianClass(List<SummaryKind> topics, Model model, String modelLocation)
	{
		//-----------------------
		//special features:
		//-----------------------
		//- 3D / 2D
		//- service agent
		//-----------------------
		boolean waitingArea = topics.contains(SummaryKind.watingArea);
		boolean serviceAndQueue = topics.contains(SummaryKind.serviceAndQueue);

		boolean set3D = topics.contains(SummaryKind.animation3d);

		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		
		Rectangle rectangle = null;
		Rectangle rectangle4 = null;
		Object3D model3D = null;
		EmbeddedObject pedWait = null;
		EmbeddedObject pedArea = null;
		EmbeddedObject pedService = null;
		EmbeddedObject pedServices = null;
		Group groupService = null;
		Group groupQueue = null;

		if(set3D)
		{
			model3D = createObject3D("x3d/person.x3d", modelLocation, main);
			model3D.setName("person");
			model3D.setX(0);
			model3D.setY(0);
			main.addModelElement( model3D );
			
			// The 3D floor is also named rectangle; in 2D no element has that name, and the
			// waiting area uses waitarea instead.
			rectangle4 = ModelElementFactory.createElement(Rectangle.class, main);
			rectangle4.setName("rectangle");
			rectangle4.setX(130);
			rectangle4.setY(110);
			rectangle4.setWidth(390);
			rectangle4.setHeight(180);
			rectangle4.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D3D);
			rectangle4.setZHeight(0);
			rectangle4.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.silver));
			rectangle4.setLineColor(null);
			main.addModelElement( rectangle4 );

			Camera3D camera = ModelElementFactory.createElement( Camera3D.class, main);
			camera.setName("camera");
			camera.setX(325);
			camera.setY(340);
			camera.setZ( 220 );
			camera.setRotationX(60);
			camera.setRotationZ(0);
			main.addModelElement( camera );
			
			Window3D window3d_1 = ModelElementFactory.createElement( Window3D.class, main);
			window3d_1.setName("window3d");
			window3d_1.setX(100);
			window3d_1.setY(300);
			window3d_1.setWidth(460);
			window3d_1.setHeight(250);
			window3d_1.setCamera( camera );
			main.addModelElement( window3d_1 );
		}
		
		// Pedestrian blocks come from the pedestrian library, and each gets an explicit id and the
		// type substitute Ped. The configuration and ground blocks get no substitute.
		ClassReference activeObjectClass_2 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedSource");
		EmbeddedObject pedSource = new EmbeddedObject(activeObjectClass_2);
		pedSource.setId(IdGenerator.getId());
		pedSource.setName( "pedSource" );
		pedSource.setX( 60 );
		pedSource.setY( 40 );
		pedSource.setParent( main );
		pedSource.setGenericParametersSubstitute("Ped");
		main.addModelElement( pedSource );
		
		pedSource.setLabel(new Label(pedSource));
		offsetLabel(pedSource,-10,-10);
				
		ClassReference activeObjectClass_3 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedGoTo");
		EmbeddedObject pedGoTo = new EmbeddedObject(activeObjectClass_3);
		pedGoTo.setId(IdGenerator.getId());
		pedGoTo.setName( "pedGoTo" );
		pedGoTo.setX( 350 );
		pedGoTo.setY( 40 );
		pedGoTo.setParent( main );
		pedGoTo.setGenericParametersSubstitute("Ped");
		main.addModelElement( pedGoTo );
		
		pedGoTo.setLabel(new Label(pedGoTo));
		offsetLabel(pedGoTo,0,-10);
				
		ClassReference activeObjectClass_4 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedSink");
		EmbeddedObject pedSink = new EmbeddedObject(activeObjectClass_4);
		pedSink.setId(IdGenerator.getId());
		pedSink.setName( "pedSink" );
		pedSink.setX( 450 );
		pedSink.setY( 40 );
		pedSink.setParent( main );
		pedSink.setGenericParametersSubstitute("Ped");
		main.addModelElement( pedSink );
		
		pedSink.setLabel(new Label(pedSink));
		offsetLabel(pedSink,-10,-10);
				
		ClassReference activeObjectClass_5 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedConfiguration");
		EmbeddedObject configuration = new EmbeddedObject(activeObjectClass_5);
		configuration.setId(IdGenerator.getId());
		configuration.setName( "configuration" );
		configuration.setX( 50 );
		configuration.setY( 130 );
		configuration.setParent( main );		
		main.addModelElement( configuration );
		
		configuration.setLabel(new Label(configuration));
		offsetLabel(configuration,-10,-10);
				
		ClassReference activeObjectClass_6 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedGround");
		EmbeddedObject ground = new EmbeddedObject(activeObjectClass_6);
		ground.setId(IdGenerator.getId());
		ground.setName( "ground" );
		ground.setX( 50 );
		ground.setY( 180 );
		ground.setParent( main );		
		main.addModelElement( ground );
		
		ground.setLabel(new Label(ground));
		offsetLabel(ground,-10,-10);
		
		// The go-to to sink connector is shared by all four flag combinations.
		Connector connector = ModelElementFactory.createElement(Connector.class, main);
		connector.setName("connector");
		connector.setX(400);
		connector.setY(50);
		connector.setPointList(new PointList(new int[]{0,0,50,0}));
		connector.setSource(new EmbeddedConnectableReference(pedGoTo,"out"));
		connector.setTarget(new EmbeddedConnectableReference(pedSink,"in"));
		main.addModelElement( connector );

		// Wiring by flags: neither gives source to go-to; waiting area only gives source, wait,
		// go-to; service only gives source, service, go-to; both give source, wait, service,
		// go-to.
		if(!waitingArea && !serviceAndQueue)
		{
			Connector connectorSource2GoTo = ModelElementFactory.createElement(Connector.class, main);
			connectorSource2GoTo.setName("connector1");
			connectorSource2GoTo.setX(100);
			connectorSource2GoTo.setY(50);
			connectorSource2GoTo.setPointList(new PointList(new int[]{0,0,250,0}));
			connectorSource2GoTo.setSource(new EmbeddedConnectableReference(pedSource,"out"));
			connectorSource2GoTo.setTarget(new EmbeddedConnectableReference(pedGoTo,"in"));
			main.addModelElement( connectorSource2GoTo );
		}
		
		// The walls group's draw mode follows set3D. The ground's walls parameter names this
		// group, walls.
		Group wallsGroup = ModelElementFactory.createElement(Group.class, main);
		wallsGroup.setName("walls");
		wallsGroup.setX(330);
		wallsGroup.setY(180);
		if(set3D)
			wallsGroup.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D3D);
		else
			wallsGroup.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
		main.addModelElement( wallsGroup );

		Polyline element_15 = ModelElementFactory.createElement(Polyline.class, main);
		element_15.setName("polyline");
		element_15.setX(-190);
		element_15.setY(-60);
		element_15.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
		// Wall points are relative to the polyline origin, which is itself relative to the group
		// at 330,180, so the first point lands at 140,120 in Main.
		element_15.setPointList(new PointList(new int[]{0,0,160,0,160,110,210,110,210,0,370,0}));
		wallsGroup.addModelElement( element_15 );

		Polyline element_16 = ModelElementFactory.createElement(Polyline.class, main);
		element_16.setName("polyline1");
		element_16.setX(-190);
		element_16.setY(30);
		element_16.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.steelBlue));
		element_16.setPointList(new PointList(new int[]{0,0,110,0,130,70,230,70,270,0,370,0}));
		wallsGroup.addModelElement( element_16 );

		// line at x 150 and line1 at x 500 are both vertical 70-unit lines from y 130 to 200.
		// pedSource's location names line and pedGoTo's target names line1.
		Line element_17 = ModelElementFactory.createElement(Line.class, main);
		element_17.setName("line");
		element_17.setX(150);
		element_17.setY(130);
		element_17.setDX(0);
		element_17.setDY(70);
		element_17.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.limeGreen));
		main.addModelElement( element_17 );

		Line element_18 = ModelElementFactory.createElement(Line.class, main);
		element_18.setName("line1");
		element_18.setX(500);
		element_18.setY(130);
		element_18.setDX(0);
		element_18.setDY(70);
		element_18.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.limeGreen));
		main.addModelElement( element_18 );
	
		if(waitingArea)
		{
			ClassReference activeObjectClass_21 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedWait");
			pedWait = new EmbeddedObject(activeObjectClass_21);
			pedWait.setId(IdGenerator.getId());
			pedWait.setName( "pedWait" );
			pedWait.setX( 150 );
			pedWait.setY( 50 );
			pedWait.setParent( main );
			pedWait.setGenericParametersSubstitute("Ped");
			main.addModelElement( pedWait );
			
			pedWait.setLabel(new Label(pedWait));
			offsetLabel(pedWait,0,-20);
					
			ClassReference activeObjectClass_22 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedArea");
			pedArea = new EmbeddedObject(activeObjectClass_22);
			pedArea.setId(IdGenerator.getId());
			pedArea.setName( "pedArea" );
			pedArea.setX( 50 );
			pedArea.setY( 230 );
			pedArea.setParent( main );
			pedArea.setGenericParametersSubstitute("Ped");
			main.addModelElement( pedArea );
			
			pedArea.setLabel(new Label(pedArea));
			offsetLabel(pedArea,-5,-10);
					
			// With a waiting area, source always feeds pedWait; whether pedWait then leads to the
			// go-to or to the service is chosen by the serviceAndQueue flag.
			Connector connector_24 = ModelElementFactory.createElement(Connector.class, main);
			connector_24.setName("connector1");
			connector_24.setX(100);
			connector_24.setY(50);
			connector_24.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_24.setSource(new EmbeddedConnectableReference(pedSource,"out"));
			connector_24.setTarget(new EmbeddedConnectableReference(pedWait,"in"));
			main.addModelElement( connector_24 );
						
			if(!serviceAndQueue)
			{
				Connector connector_27 = ModelElementFactory.createElement(Connector.class, main);
				connector_27.setName("connector2");
				connector_27.setX(200);
				connector_27.setY(50);
				connector_27.setPointList(new PointList(new int[]{0,0,150,0}));
				connector_27.setSource(new EmbeddedConnectableReference(pedWait,"out"));
				connector_27.setTarget(new EmbeddedConnectableReference(pedGoTo,"in"));
				main.addModelElement( connector_27 );
			}
			// The waiting area is a red-outlined rectangle named waitarea, 50 by 40 at 240,130,
			// which pedArea's areaShape parameter names.
			rectangle = ModelElementFactory.createElement(Rectangle.class, main);
			rectangle.setName("waitarea");
			rectangle.setX(240);
			rectangle.setY(130);
			rectangle.setWidth(50);
			rectangle.setHeight(40);
			rectangle.setFillColor(null);
			rectangle.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.red));
			main.addModelElement( rectangle );

		}
		
		if(serviceAndQueue)
		{
			ClassReference activeObjectClass_28 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedService");
			pedService = new EmbeddedObject(activeObjectClass_28);
			pedService.setId(IdGenerator.getId());
			pedService.setName( "pedService" );
			pedService.setX( 250 );
			pedService.setY( 40 );
			pedService.setParent( main );
			pedService.setGenericParametersSubstitute("Ped");
			main.addModelElement( pedService );
			
			pedService.setLabel(new Label(pedService));
			offsetLabel(pedService,-5,-10);
					
			ClassReference activeObjectClass_29 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.pedestrian6", "PedServices");
			pedServices = new EmbeddedObject(activeObjectClass_29);
			pedServices.setId(IdGenerator.getId());
			pedServices.setName( "services" );
			pedServices.setX( 50 );
			pedServices.setY( 280 );
			pedServices.setParent( main );
			pedServices.setGenericParametersSubstitute("Ped");
			main.addModelElement( pedServices );
			
			pedServices.setLabel(new Label(pedServices));
			offsetLabel(pedServices,-10,-10);

			// The service is fed by pedWait when a waiting area exists; otherwise it is fed
			// straight from the source by a 150-unit connector.
			if(waitingArea)
			{			
				Connector connector_30 = ModelElementFactory.createElement(Connector.class, main);
				connector_30.setName("connector2");
				connector_30.setX(200);
				connector_30.setY(50);
				connector_30.setPointList(new PointList(new int[]{0,0,50,0}));
				connector_30.setSource(new EmbeddedConnectableReference(pedWait,"out"));
				connector_30.setTarget(new EmbeddedConnectableReference(pedService,"in"));
				main.addModelElement( connector_30 );
			}
			else
			{
				Connector connector_30 = ModelElementFactory.createElement(Connector.class, main);
				connector_30.setName("connector2");
				connector_30.setX(100);
				connector_30.setY(50);
				connector_30.setPointList(new PointList(new int[]{0,0,150,0}));
				connector_30.setSource(new EmbeddedConnectableReference(pedSource,"out"));
				connector_30.setTarget(new EmbeddedConnectableReference(pedService,"in"));
				main.addModelElement( connector_30 );
			}
			
			Connector connector_33 = ModelElementFactory.createElement(Connector.class, main);
			connector_33.setName("connector3");
			connector_33.setX(300);
			connector_33.setY(50);
			connector_33.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_33.setSource(new EmbeddedConnectableReference(pedService,"out"));
			connector_33.setTarget(new EmbeddedConnectableReference(pedGoTo,"in"));
			main.addModelElement( connector_33 );

			// groupqueue holds the magenta queue polyline, and groupservice holds the service
			// line. pedServices finds both by these group names through its queues and services
			// parameters.
			groupQueue = ModelElementFactory.createElement(Group.class, main);
			groupQueue.setName( "groupqueue" );
			groupQueue.setX( 360 );
			groupQueue.setY( 140 );
			main.addModelElement( groupQueue );
						
			Polyline element_33 = ModelElementFactory.createElement(Polyline.class, main);
			element_33.setName("polylinequeue");
			element_33.setX(0);
			element_33.setY(0);
			element_33.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.magenta));
			element_33.setPointList(new PointList(new int[]{0,0,0,90,-10,100,-60,100,-70,90,-70,60,-100,60}));
			groupQueue.addModelElement( element_33 );

			groupService = ModelElementFactory.createElement(Group.class, main);
			groupService.setName( "groupservice" );
			groupService.setX( 370 );
			groupService.setY( 130 );
			main.addModelElement( groupService );
						
			Line element_34 = ModelElementFactory.createElement(Line.class, main);
			element_34.setName("lineservice");
			element_34.setX(-10);
			element_34.setY(0);
			element_34.setDX(10);
			element_34.setDY(0);
			element_34.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.magenta));
			groupService.addModelElement( element_34 );

		}

		// As in the enterprise builder, references are resolved before the parameter loops that
		// read each block's parameter list by name.
		for(Library library : AnylogicWorkspace.getWorkspace().getLibraries())
		{
			ReferenceManager.resolveReferencesInAOCForLib(main, library);
		}

		// animationShape is set only in 3D, where model3D exists; in 2D that parameter keeps its
		// default.
		for(ParamValue param : pedSource.getParameters())
		{
			if("ground".equals(param.getParameter().getName()))
				param.setValue(ground.getName());
			else if("location".equals(param.getParameter().getName()))
				param.setValue(element_17.getName());
			else if("animationShape".equals(param.getParameter().getName()) && set3D)
				param.setValue(model3D.getName());
		}

		for(ParamValue param : pedGoTo.getParameters())
		{
			if("target".equals(param.getParameter().getName()))
				param.setValue(element_18.getName());
		}

		for(ParamValue param : ground.getParameters())
		{
			if("walls".equals(param.getParameter().getName()))
				param.setValue(wallsGroup.getName());
		}

		// pedWait holds pedestrians for a uniform 5 to 15 seconds in pedArea, whose shape is the
		// waitarea rectangle.
		if(waitingArea)
		{
			for(ParamValue param : pedWait.getParameters())
			{
				if("area".equals(param.getParameter().getName()))
					param.setValue(pedArea.getName());
				else if("delay".equals(param.getParameter().getName()))
					param.setValue("uniform(5 * second(), 15 * second())");
			}

			for(ParamValue param : pedArea.getParameters())
			{
				if("areaShape".equals(param.getParameter().getName()))
					param.setValue(rectangle.getName());
			}
		}

		// pedService names the services block. pedServices uses groupservice and groupqueue, the
		// service type PedCmdService.STOP_LEAVE and a uniform 0.5 to 1 second delay.
		if(serviceAndQueue)
		{
			for(ParamValue param : pedService.getParameters())
				if("services".equals(param.getParameter().getName()))
					param.setValue(pedServices.getName());

			for(ParamValue param : pedServices.getParameters())
			{
				if("services".equals(param.getParameter().getName()))
					param.setValue(groupService.getName());
				else if("serviceType".equals(param.getParameter().getName()))
					param.setValue("PedCmdService.STOP_LEAVE");
				else if("delay".equals(param.getParameter().getName()))
					param.setValue("uniform(0.5 * second(), 1 * second())");
				else if("queues".equals(param.getParameter().getName()))
					param.setValue(groupQueue.getName());
			}
		}
		
		return main;
	}


	/**
	 * Builds Main for the queue example: source, queue, delay and sink in a line. With resources,
	 * a selectOutput splits arrivals between the queue and a service that draws units from a
	 * resource pool. Rates and capacities are set after references resolve; animation guides,
	 * entity shapes and a 3D scene are added for animation or animation3d, followed by an optional
	 * time plot and time-in-system histogram.
	 */
	private static ActiveObjectClass buildQueueDelayClass(List<HelpTopic> topics, Model model, String modelLocation)
	{
		//-----------------------
		//special features:
		//----------------------- 
		//view statistics
		//- plot
		//- custom data structures
		//- histogram
		//- resource pool
		//-----------------------
		boolean resources = topics.contains(HelpTopic.resources);
		boolean exampleTimeInSystemStats = topics.contains(HelpTopic.timeInSystemHistogram);
		boolean chart = topics.contains(HelpTopic.chart);
		boolean set3d = topics.contains(HelpTopic.animation3d); 
		// 3D wins over 2D: set2D is true only when animation is requested and animation3d is not,
		// so at most one of the two flags is set.
		boolean set2D = !set3d && topics.contains(HelpTopic.animation);
		
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		
		Rectangle rectangle = null;
		Rectangle rectangle1 = null;
		Object3D model3D = null;
		Oval oval = null;
		Oval oval1 = null;
		Oval oval2 = null;
		Window3D window3d = null;
		EmbeddedObject resourcePool = null;
		EmbeddedObject service = null;
	
		
		ClassReference activeObjectClass_1 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Source");
		EmbeddedObject source = new EmbeddedObject(activeObjectClass_1);
		source.setId(IdGenerator.getId());
		source.setName( "source" );
		source.setX( 60 );
		source.setY( 40 );
		source.setParent( main );
		source.setGenericParametersSubstitute("Entity");
		main.addModelElement( source );
		
		source.setLabel(new Label(source));
		offsetLabel(source,-10,-20);
				
		ClassReference activeObjectClass_2 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Queue");
		EmbeddedObject queue = new EmbeddedObject(activeObjectClass_2);
		queue.setId(IdGenerator.getId());
		queue.setName( "queue" );
		queue.setX( 250 );
		queue.setY( 20 );
		queue.setParent( main );
		queue.setGenericParametersSubstitute("Entity");
		main.addModelElement( queue );
		
		queue.setLabel(new Label(queue));
		offsetLabel(queue,5,0);
				
		ClassReference activeObjectClass_3 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Delay");
		EmbeddedObject delay = new EmbeddedObject(activeObjectClass_3);
		delay.setId(IdGenerator.getId());
		delay.setName( "delay" );
		delay.setX( 350 );
		delay.setY( 30 );
		delay.setParent( main );
		delay.setGenericParametersSubstitute("Entity");
		main.addModelElement( delay );
		
		delay.setLabel(new Label(delay));
		offsetLabel(delay,10,-10);
				
		ClassReference activeObjectClass_4 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Sink");
		EmbeddedObject sink = new EmbeddedObject(activeObjectClass_4);
		sink.setId(IdGenerator.getId());
		sink.setName( "sink" );
		sink.setX( 450 );
		sink.setY( 40 );
		sink.setParent( main );
		sink.setGenericParametersSubstitute("Entity");
		main.addModelElement( sink );
		
		sink.setLabel(new Label(sink));
		offsetLabel(sink,10,-20);

		// Resources wiring: source out goes to selectOutput. Its outT port feeds queue, delay and
		// sink, and outF feeds service, which goes to sink and whose access port connects to the
		// pool's port.
		if(resources)
		{
			ClassReference activeObjectClass_5 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "SelectOutput");
			EmbeddedObject selectOutput = new EmbeddedObject(activeObjectClass_5);
			selectOutput.setId(IdGenerator.getId());
			selectOutput.setName( "selectOutput" );
			selectOutput.setX( 150 );
			selectOutput.setY( 30 );
			selectOutput.setParent( main );
			selectOutput.setGenericParametersSubstitute("Entity");
			main.addModelElement( selectOutput );
			
			selectOutput.setLabel(new Label(selectOutput));
			offsetLabel(selectOutput,-20,-5);
					
			ClassReference activeObjectClass_6 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "Service");
			service = new EmbeddedObject(activeObjectClass_6);
			service.setId(IdGenerator.getId());
			service.setName( "service" );
			service.setX( 300 );
			service.setY( 70 );
			service.setParent( main );
			service.setGenericParametersSubstitute("Entity");
			main.addModelElement( service );
			
			service.setLabel(new Label(service));
			offsetLabel(service,5,-5);
					
			ClassReference activeObjectClass_7 = new ClassReference<ActiveObjectClass>("com.xj.anylogic.libraries.enterprise", "ResourcePool");
			resourcePool = new EmbeddedObject(activeObjectClass_7);
			resourcePool.setId(IdGenerator.getId());
			resourcePool.setName( "resourcePool" );
			resourcePool.setX( 310 );
			resourcePool.setY( 150 );
			resourcePool.setParent( main );
			resourcePool.setGenericParametersSubstitute("ResourceUnit");
			main.addModelElement( resourcePool );
			
			resourcePool.setLabel(new Label(resourcePool));
			offsetLabel(resourcePool,-20,30);

			Connector connector_8 = ModelElementFactory.createElement(Connector.class, main);
			connector_8.setName("connector");
			connector_8.setX(100);
			connector_8.setY(50);
			// Connector points are relative to the connector's x,y, so this one runs from 100,50
			// through 130,50 to 150,60.
			connector_8.setPointList(new PointList(new int[]{0,0,30,0,50,10}));
			connector_8.setSource(new EmbeddedConnectableReference(source,"out"));
			connector_8.setTarget(new EmbeddedConnectableReference(selectOutput,"in"));
			main.addModelElement( connector_8 );

			Connector element_9 = ModelElementFactory.createElement(Connector.class, main);
			element_9.setName("connector1");
			element_9.setX(300);
			element_9.setY(50);
			element_9.setPointList(new PointList(new int[]{0,0,50,0}));
			element_9.setSource(new EmbeddedConnectableReference(queue,"out"));
			element_9.setTarget(new EmbeddedConnectableReference(delay,"in"));
			main.addModelElement( element_9 );
			
			Connector connector_10 = ModelElementFactory.createElement(Connector.class, main);
			connector_10.setName("connector2");
			connector_10.setX(400);
			connector_10.setY(50);
			connector_10.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_10.setSource(new EmbeddedConnectableReference(delay,"out"));
			connector_10.setTarget(new EmbeddedConnectableReference(sink,"in"));
			main.addModelElement( connector_10 );
			
			Connector connector_11 = ModelElementFactory.createElement(Connector.class, main);
			connector_11.setName("connector3");
			connector_11.setX(180);
			connector_11.setY(50);
			connector_11.setPointList(new PointList(new int[]{0,0,70,0}));
			connector_11.setSource(new EmbeddedConnectableReference(selectOutput,"outT"));
			connector_11.setTarget(new EmbeddedConnectableReference(queue,"in"));
			main.addModelElement( connector_11 );
			
			Connector connector_12 = ModelElementFactory.createElement(Connector.class, main);
			connector_12.setName("connector4");
			connector_12.setX(180);
			connector_12.setY(70);
			connector_12.setPointList(new PointList(new int[]{0,0,20,0,70,30,120,30}));
			connector_12.setSource(new EmbeddedConnectableReference(selectOutput,"outF"));
			connector_12.setTarget(new EmbeddedConnectableReference(service,"in"));
			main.addModelElement( connector_12 );
			
			Connector element_13 = ModelElementFactory.createElement(Connector.class, main);
			element_13.setName("connector5");
			element_13.setX(350);
			element_13.setY(100);
			element_13.setPointList(new PointList(new int[]{0,0,50,0,100,-50}));
			element_13.setSource(new EmbeddedConnectableReference(service,"out"));
			element_13.setTarget(new EmbeddedConnectableReference(sink,"in"));
			main.addModelElement( element_13 );
			
			Connector connector_14 = ModelElementFactory.createElement(Connector.class, main);
			connector_14.setName("connector6");
			connector_14.setX(330);
			connector_14.setY(120);
			connector_14.setPointList(new PointList(new int[]{0,0,0,30}));
			connector_14.setSource(new EmbeddedConnectableReference(service,"access"));
			connector_14.setTarget(new EmbeddedConnectableReference(resourcePool,"port"));
			main.addModelElement( connector_14 );
		}
		else
		{
			Connector element_15 = ModelElementFactory.createElement(Connector.class, main);
			element_15.setName("connector");
			element_15.setX(100);
			element_15.setY(50);
			element_15.setPointList(new PointList(new int[]{0,0,150,0}));
			element_15.setSource(new EmbeddedConnectableReference(source,"out"));
			element_15.setTarget(new EmbeddedConnectableReference(queue,"in"));
			main.addModelElement( element_15 );

			Connector connector_16 = ModelElementFactory.createElement(Connector.class, main);
			connector_16.setName("connector1");
			connector_16.setX(300);
			connector_16.setY(50);
			connector_16.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_16.setSource(new EmbeddedConnectableReference(queue,"out"));
			connector_16.setTarget(new EmbeddedConnectableReference(delay,"in"));
			main.addModelElement( connector_16 );

			Connector connector_17 = ModelElementFactory.createElement(Connector.class, main);
			connector_17.setName("connector2");
			connector_17.setX(400);
			connector_17.setY(50);
			connector_17.setPointList(new PointList(new int[]{0,0,50,0}));
			connector_17.setSource(new EmbeddedConnectableReference(delay,"out"));
			connector_17.setTarget(new EmbeddedConnectableReference(sink,"in"));
			main.addModelElement( connector_17 );

		}

		// Resolving references first gives the parameter loops below their parameter lists;
		// unmatched names are skipped.
		for(Library library : AnylogicWorkspace.getWorkspace().getLibraries())
		{
			ReferenceManager.resolveReferencesInAOCForLib(main, library);
		}

		// With resources the source rate is 1.7, the queue and the service queue each hold 50, the
		// service delay is triangular( 2, 4, 6 ), and the pool has 4 units. Without resources only
		// the rate is set, to 0.9.
		if(resources)
		{
			for(ParamValue param : source.getParameters())
			{
				if("rate".equals(param.getParameter().getName()))
					param.setValue("1.7");
			}

			for(ParamValue param : queue.getParameters())
			{
				if("capacity".equals(param.getParameter().getName()))
					param.setValue("50");
			}

			for(ParamValue param : service.getParameters())
			{
				if("delayTime".equals(param.getParameter().getName()))
					param.setValue("triangular( 2, 4, 6 )");
				else if("queueCapacity".equals(param.getParameter().getName()))
					param.setValue("50");
			}

			for(ParamValue param : resourcePool.getParameters())
			{
				if("capacity".equals(param.getParameter().getName()))
					param.setValue("4");
			}

		}
		else
		{
			for(ParamValue param : source.getParameters())
				if("rate".equals(param.getParameter().getName()))
					param.setValue("0.9");

		}
		
		// Animation: guide shapes named polyline and oval are created here, and with resources
		// also polyline1, rectangle, rectangle1, ovalIdle and ovalBusy. The parameter loops that
		// follow name them by literal strings rather than getName(), so renaming a shape needs
		// both edits.
		if(set2D || set3d)
		{
			if(set3d)
			{
				Camera3D camera = ModelElementFactory.createElement( Camera3D.class, main);
				camera.setName("camera");
				camera.setX(410);
				camera.setY(420);
				camera.setZ( 70 );
				camera.setRotationX(33);
				camera.setRotationZ(-25);
				main.addModelElement( camera );
				
				window3d = ModelElementFactory.createElement( Window3D.class, main);
				window3d.setName("window3d");
				window3d.setX(20);
				window3d.setY(380);
				window3d.setWidth(500);
				window3d.setHeight(230);
				window3d.setCamera( camera );
				main.addModelElement( window3d );
			}
			Polyline element_18 = ModelElementFactory.createElement(Polyline.class, main,set3d);
			element_18.setName("polyline");
			// In 3D the guides move 50 units left of their 2D position: 80 instead of 130 for the
			// polylines, 400 instead of 450 for the oval.
			element_18.setX(set3d ? 80 : 130);
			element_18.setY(250);
			element_18.setPointList(new PointList(new int[]{0,0,90,0,130,-20,300,-20}));
			if(set3d)
			{
				element_18.setLineMaterial(MaterialEnum.concrete);
				element_18.setLineWidth(20);
				element_18.setZHeight(0);
			}
			else
				element_18.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue));
			main.addModelElement( element_18 );

			oval = ModelElementFactory.createElement(Oval.class, main,set3d);
			oval.setName("oval");
			oval.setX(set3d ? 400 : 450);
			oval.setY(230);
			oval.setRadiusX(10);
			oval.setRadiusY(10);
			if(set3d)
			{
				oval.setFillMaterial(MaterialEnum.concrete);
				oval.setLineColor(null);
				oval.setZHeight(0);
			}
			else
				oval.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue));
			main.addModelElement( oval );

			if(set3d)
			{
				// The source's entityShape below names person in 3D and groupEntity in 2D, the two
				// names chosen here.
				model3D = createObject3D("x3d/person.x3d", modelLocation, main);
				model3D.setName("person");
				model3D.setX(40);
				model3D.setY(-50);
				main.addModelElement( model3D );
			}
			else
			{
				Group groupEntity = ModelElementFactory.createElement(Group.class, main);
				groupEntity.setName( "groupEntity" );
				groupEntity.setX( 50 );
				groupEntity.setY( -50 );
				main.addModelElement( groupEntity );
							
				Curve element_20 = ModelElementFactory.createElement(Curve.class, main);
				element_20.setName("_ps3");
				element_20.setX(-2);
				element_20.setY(-7);
				element_20.setLineColor(null);
				element_20.setControlPoints(true);
				element_20.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.black));
				int[] points_20 = new int[48]; 
				points_20[3] = 4;
				points_20[4] = 3;
				points_20[5] = 2;
				points_20[6] = -1;
				points_20[7] = 3;
				points_20[8] = -2;
				points_20[9] = 3;
				points_20[10] = -2;
				points_20[11] = 10;
				points_20[12] = -2;
				points_20[13] = 11;
				points_20[15] = 11;
				points_20[16] = -1;
				points_20[17] = 9;
				points_20[19] = 17;
				points_20[20] = 1;
				points_20[21] = 17;
				points_20[22] = 3;
				points_20[23] = 17;
				points_20[24] = 4;
				points_20[25] = 17;
				points_20[26] = 5;
				points_20[27] = 9;
				points_20[28] = 4;
				points_20[29] = 11;
				points_20[30] = 6;
				points_20[31] = 11;
				points_20[32] = 6;
				points_20[33] = 10;
				points_20[34] = 6;
				points_20[35] = 3;
				points_20[36] = 5;
				points_20[37] = 3;
				points_20[38] = 1;
				points_20[39] = 2;
				points_20[40] = 4;
				points_20[41] = 4;
				points_20[42] = 4;
				points_20[44] = 4;
				points_20[45] = -3;
				points_20[47] = -3;
				element_20.setPointList(new PointList(points_20));
				element_20.setClosed(true);
				groupEntity.addModelElement( element_20 );
			}

			if(resources)
			{
				Polyline element_21 = ModelElementFactory.createElement(Polyline.class, main,set3d);
				element_21.setName("polyline1");
				element_21.setX(set3d ? 80 : 130);
				element_21.setY(300);
				element_21.setPointList(new PointList(new int[]{0,0,90,0,130,20,300,20}));
				if(set3d)
				{
					element_21.setLineMaterial(MaterialEnum.concrete);
					element_21.setLineWidth(20);
					element_21.setZHeight(0);
				}
				else
					element_21.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue));
				main.addModelElement( element_21 );

				// rectangle guides the service's delay area and rectangle1 guides the idle pool
				// units; in 3D rectangle1 uses the floorWood material for both line and fill.
				rectangle = ModelElementFactory.createElement(Rectangle.class, main,set3d);
				rectangle.setName("rectangle");
				rectangle.setX(set3d ? 390 : 440);
				rectangle.setY(290);
				rectangle.setWidth(20);
				rectangle.setHeight(60);
				if(set3d)
				{
					rectangle.setFillMaterial(MaterialEnum.concrete);
					rectangle.setLineColor(null);
					rectangle.setZHeight(0);
				}
				else 
				{
					rectangle.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue));
				}
				main.addModelElement( rectangle );

				rectangle1 = ModelElementFactory.createElement(Rectangle.class, main,set3d);
				rectangle1.setName("rectangle1");
				rectangle1.setX(set3d ? 420 : 470);
				rectangle1.setY(290);
				rectangle1.setWidth(10);
				rectangle1.setHeight(60);
				if(set3d)
				{
					rectangle1.setLineMaterial(MaterialEnum.floorWood);
					rectangle1.setFillMaterial(MaterialEnum.floorWood);
				}
				else 
				{
					rectangle1.setLineColor(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue));
				}
				main.addModelElement( rectangle1 );
								
				// Idle and busy units are small 3-radius ovals, lime and red, given a z height of
				// 1 in 3D.
				oval1 = ModelElementFactory.createElement(Oval.class, main,set3d);
				oval1.setName("ovalIdle");
				oval1.setX(77);
				oval1.setY(-48);
				oval1.setRadiusX(3);
				oval1.setRadiusY(3);
				oval1.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.lime));
				oval1.setLineColor(null);
				if(set3d)
					oval1.setZHeight(1);
				main.addModelElement( oval1 );

				oval2 = ModelElementFactory.createElement(Oval.class, main,set3d);
				oval2.setName("ovalBusy");
				oval2.setX(88);
				oval2.setY(-48);
				oval2.setRadiusX(3);
				oval2.setRadiusY(3);
				oval2.setFillColor(ColorTools.getIntegerArgb(UtilitiesColor.red));
				oval2.setLineColor(null);
				if(set3d)
					oval2.setZHeight(1);
				main.addModelElement( oval2 );
			}
			
			for(ParamValue param : source.getParameters())
				if("entityShape".equals(param.getParameter().getName()))
					param.setValue(set3d ? "person" : "groupEntity");

			for(ParamValue param : queue.getParameters())
				if("animationGuide".equals(param.getParameter().getName()))
					param.setValue("polyline");

			// The delay shows entities along the oval with Animator.SINGLE; the service uses
			// Animator.BAG and the pool Animator.ARRANGED, all passed as code text.
			for(ParamValue param : delay.getParameters())
			{
				if("animationGuide".equals(param.getParameter().getName()))
					param.setValue("oval");
				else if("animationType".equals(param.getParameter().getName()))
					param.setValue("Animator.SINGLE");
			}

			if(resources)
			{
				for(ParamValue param : service.getParameters())
				{
					if("animationGuideQueue".equals(param.getParameter().getName()))
						param.setValue("polyline1");
					else if("animationGuideDelay".equals(param.getParameter().getName()))
						param.setValue("rectangle");
					else if("animationTypeDelay".equals(param.getParameter().getName()))
						param.setValue("Animator.BAG");
				}

				for(ParamValue param : resourcePool.getParameters())
				{
					if("idleUnitShape".equals(param.getParameter().getName()))
						param.setValue("ovalIdle");
					else if("busyUnitShape".equals(param.getParameter().getName()))
						param.setValue("ovalBusy");
					else if("animationGuide".equals(param.getParameter().getName()))
						param.setValue("rectangle1");
					else if("animationType".equals(param.getParameter().getName()))
						param.setValue("Animator.ARRANGED");
				}
			}
		}

		// Time plot of queue.size(), drawn as steps, plus service.queueSize() when the service
		// exists. It is placed right of the 3D window at 550,70 in 3D and below the flowchart at
		// 10,380 otherwise.
		if(chart)
		{
			TimePlot plot = ModelElementFactory.createElement(TimePlot.class, main);
			plot.setName("plot");
			plot.setX(set3d ? 550 : 10);
			plot.setY(set3d ? 70 : 380);
			plot.setWidth(set3d ? 400 : 510);
			plot.setHeight(220);
			plot.getChartArea().setWidth(set3d ? 340 : 450);
			plot.getChartArea().setHeight(150);
			main.addModelElement( plot );

			PlotExpression pe = new PlotExpression( "Queue length", "", "queue.size()", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.blue )));
			pe.setExpression2(true);
			pe.setPointStyle(PointStyleEnum.NONE);
			plot.setInterpolation(InterpolationEnum.STEP);
			plot.addDatasetExpression( pe );

			if(resources)
			{
				pe = new PlotExpression( "Queue service length", "", "service.queueSize()", "",
						Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.red)));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );
			}

		}
		
		// Same time-in-system construction as in the enterprise builder: EntityStats with
		// ArrivalTime, the sink retyped, the source creating EntityStats( time() ), and the
		// dataset TimeInSystemHist shared by name between the sink's onEnter and the histogram
		// expression.
		if(exampleTimeInSystemStats)
		{
			//create java class
			StringRecord stringRecord = new StringRecord();
			stringRecord.key = "ArrivalTime";
			stringRecord.value = "double";
			model.addModelElement(ModelElementFactory.createJavaClass(
					"EntityStats", 
					"com.xj.anylogic.libraries.enterprise.Entity", 
					true, 
					Collections.singletonList(stringRecord), 
					true, 
					true ));
			
			//apply java class
			sink.setGenericParametersSubstitute("EntityStats");
			for(ParamValue param : sink.getParameters())
				if("onEnter".equals(param.getParameter().getName()))
					param.setValue("TimeInSystemHist.add( time() - entity.ArrivalTime )");

			for(ParamValue param : source.getParameters())
				if("newEntity".equals(param.getParameter().getName()))
					param.setValue("new EntityStats( time() )");

			//add chart
			Histogram histogram = ModelElementFactory.createElement(Histogram.class, main);
			histogram.setName("histogram");
			histogram.setX(set3d ? 550 : 510);
			histogram.setY(set3d ? 390 : 380);
			histogram.setWidth(set3d ? 400 : 260);
			histogram.setHeight(set3d ? 230 : 220);
			histogram.getChartArea().setWidth(set3d ? 340 : 200);
			histogram.getChartArea().setHeight(set3d ? 160 : 150);
			main.addModelElement( histogram );

			//add dataset
			HistogramData dataset = ModelElementFactory.createElement(HistogramData.class, main);
			dataset.setName("TimeInSystemHist");
			dataset.setX(set3d ? 600 : 550);
			dataset.setY(set3d ? 360 : 380);
			dataset.setNumberOfIntervals(20);
			main.addModelElement( dataset );
			offsetLabel(dataset,0,0);

			HistogramExpression he = new HistogramExpression();
			he.setTitle("Time in System");
			he.setExpression("TimeInSystemHist");
			he.setColorPDF(ColorTools.getIntegerArgb( UtilitiesColor.lightSlateBlue ));
			he.setColorCDF(ColorTools.getIntegerArgb( UtilitiesColor.orange ));
			he.setColorMean(ColorTools.getIntegerArgb( UtilitiesColor.darkKhaki ));
			he.setColorLowPercent(ColorTools.getIntegerArgb( UtilitiesColor.goldenRod ));
			he.setColorHighPercent(ColorTools.getIntegerArgb( UtilitiesColor.slateBlue ));
			histogram.addHistogramDataExpression( he );

		}

		return main;
	}
	
	/**
	 * Builds Main for the stock-and-flow example, where a flow named Flow drains StockA into
	 * StockB. With arrays, each quantity is indexed by a dimension Region with items North and
	 * South, and formulas become per-item or whole-dimension custom expressions. The feedback and
	 * auxiliary flags add parameters, an auxiliary variable and links, and each rewrites the
	 * flow's formula, so the last step applied decides it. chart adds a time plot, and
	 * parameterVariationExperiment adds a dataset and an experiment varying Fraction.
	 */
	private static ActiveObjectClass buildStockFlowClass(List<HelpSection> topics, Model model)

	{
		//-----------------------
		//special features:
		//-----------------------
		//- arrays
		//- custom data structures
		//- chart : show arrays as two lines
		//- parameter variation experiment
		//-----------------------
		boolean arrays = topics.contains(HelpSection.arrays);
		boolean chart = topics.contains(HelpSection.chart);
		boolean additionalStatements = topics.contains(HelpSection.feedbackAndParameters);
		boolean diagonalStatements = topics.contains(HelpSection.auxiliaryVariable);
		boolean parameterVariationExperiment = topics.contains(HelpSection.parameterVariationExperiment);
	
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);

		Dimension region_dimension = null;
		DimensionItem north_dimension_item = null;
		DimensionItem south_dimension_item = null;
		Parameter fraction = null;

		if(arrays)
		{
			// Region is added to the model itself, not to Main, and is the only dimension this
			// builder creates, so later calls to model.getDimensions() pass it to the parameters.
			region_dimension = ModelElementFactory.createElement(Dimension.class);
			region_dimension.setName( "Region" );
			north_dimension_item = new DimensionItem( "North", 1 );
			region_dimension.addItem(north_dimension_item);
			south_dimension_item = new DimensionItem( "South", 2 );
			region_dimension.addItem(south_dimension_item);
			model.addModelElement(region_dimension);

		}
		
		Flow flow = ModelElementFactory.createElement(Flow.class, main);
		flow.setName( "Flow" );
		main.addModelElement( flow );
	
		if(arrays)
		{
			flow.setArray(true);
			
			flow.setDimensions(Collections.singletonList(region_dimension));
			
			// A DimensionItemReference pins an expression to one item, so North flows at 10 and
			// South at 8.
			List coordinates = new ArrayList();
			coordinates.add(new DimensionItemReference(north_dimension_item));
			CustomExpression _expression = ModelElementFactory.createElement(CustomExpression.class);
			_expression.setCoordinates(coordinates);
			_expression.setExpression("10");
			flow.addCustomExpression(_expression);			

			coordinates = new ArrayList();
			coordinates.add(new DimensionItemReference(south_dimension_item));
			_expression = ModelElementFactory.createElement(CustomExpression.class);
			_expression.setCoordinates(coordinates);
			_expression.setExpression("8");
			flow.addCustomExpression(_expression);			
		}
		else
			flow.setFormula("10");
		
		StockVariable stocka = ModelElementFactory.createElement(StockVariable.class, main);
		stocka.setName( "StockA" );
		stocka.setX( 100 );
		stocka.setY( 50 );
		main.addModelElement( stocka );
	
		if(arrays)
		{
			stocka.setArray(true);
			
			stocka.setDimensions(Collections.singletonList(region_dimension));
			
			// A DimensionReference covers the whole dimension, so the one expression -Flow[Region]
			// applies to each item in turn. The initial value lists one entry per item, North then
			// South.
			List coordinates = new ArrayList();
			coordinates.add(new DimensionReference(region_dimension));
			CustomExpression derivative = ModelElementFactory.createElement(CustomExpression.class);
			derivative.setCoordinates(coordinates);
			derivative.setExpression("-Flow[Region]");
			stocka.addCustomExpression(derivative);			
			
			stocka.setInitialValue("{ 1000, 1000 }");
		}
		else
		{
			// Scalar case: StockA's derivative is -Flow from an initial 1000, and StockB's
			// derivative is Flow with its initial value left as created.
			stocka.setExpression("-Flow");
			stocka.setInitialValue("1000");
		}
		offsetLabel(stocka,LABEL_OFFSET_X,LABEL_OFFSET_Y);

		StockVariable stockb = ModelElementFactory.createElement(StockVariable.class, main);
		stockb.setName( "StockB" );
		stockb.setX( 300 );
		stockb.setY( 50 );
		main.addModelElement( stockb );
	
		if(arrays)
		{
			stockb.setArray(true);
			
			stockb.setDimensions(Collections.singletonList(region_dimension));
			
			List coordinates = new ArrayList();
			coordinates.add(new DimensionReference(region_dimension));
			CustomExpression derivative = ModelElementFactory.createElement(CustomExpression.class);
			derivative.setCoordinates(coordinates);
			derivative.setExpression("Flow[Region]");
			stockb.addCustomExpression(derivative);			
			
			stockb.setInitialValue("");
		}
		else
			stockb.setExpression("Flow");
		offsetLabel(stockb,LABEL_OFFSET_X,LABEL_OFFSET_Y);

		// layoutFlow attaches the flow to both stocks and sets its path; the flow's label is
		// offset only after that.
		layoutFlow(flow, stocka, stockb);
		offsetLabel(flow, LABEL_OFFSET_X, LABEL_OFFSET_Y);
		
		// Feedback: parameter Fraction feeds the flow through a link with height 0, and StockA
		// feeds it through a second link, making the flow StockA * Fraction. Each link is
		// registered at both ends, outgoing on its source and incoming on its target, before
		// ModelUtilities sets up its coordinates.
		if(additionalStatements)
		{
			fraction = ModelElementFactory.createElement(Parameter.class, main);
			fraction.setName( "Fraction" );
			fraction.setX( 200 );
			fraction.setY( 100 );
			main.addModelElement( fraction );

			Link link2 = ModelElementFactory.createElement(Link.class, main);
			link2.setHeight(0);
			main.addModelElement(link2);
			link2.setSource(fraction);
			fraction.addOutgoingConnection(link2);
			link2.setTarget(flow);
			flow.addIncomingConnection(link2);
			ModelUtilities.setupLinkCoordinates(link2);
						
			if(arrays)
			{
				// In the array case Fraction takes every model dimension, here Region, as a
				// hyper-array edited with the hyper-array editor, defaulting to 0.01 for North and
				// 0.008 for South.
				fraction.setDimensions(model.getDimensions());
				fraction.setType("HyperArray");
				fraction.getParamEditor().setEditorContolType(EditorControlEnum.HYPER_ARRAY_EDITOR);
				fraction.setDefaultValue("{ 0.01, 0.008 }");
				
				// The flow's expressions are copied into a new list first, so the loop does not
				// walk the list it is removing from. One Region-wide expression then replaces the
				// two per-item values.
				List<CustomExpression> expressionsFromFlow = new ArrayList<CustomExpression>(flow.getCustomExpressions());
				for(CustomExpression expressionFromFlow : expressionsFromFlow)
					flow.removeCustomExpression(expressionFromFlow);
				
				List coordinates = new ArrayList();
				coordinates.add(new DimensionReference(region_dimension));
				CustomExpression _expression = ModelElementFactory.createElement(CustomExpression.class);
				_expression.setCoordinates(coordinates);
				_expression.setExpression("StockA[Region] * Fraction[Region]");
				flow.addCustomExpression(_expression);			

			}
			else
			{
				// With StockA at its initial 1000 and Fraction at 0.01, the flow starts at 1000 *
				// 0.01 = 10, the same as the fixed rate it replaces.
				fraction.setDefaultValue("0.01");
				flow.setFormula("StockA * Fraction");
			}
			// -LABEL_OFFSET_Y is +15, so Fraction's label moves below the element rather than
			// above it.
			offsetLabel(fraction,LABEL_OFFSET_X,-LABEL_OFFSET_Y);

			Link link3 = ModelElementFactory.createElement(Link.class, main);
			main.addModelElement(link3);
			link3.setSource(stocka);
			stocka.addOutgoingConnection(link3);
			link3.setTarget(flow);
			flow.addIncomingConnection(link3);
			ModelUtilities.setupLinkCoordinates(link3);
		}

		// Diffusion: a parameter DiffusionFactor and an auxiliary Diffusion = StockB *
		// DiffusionFactor * StockA / ( StockA + StockB ), which is added into the flow. Because
		// the flow's formula is rewritten here, it keeps the Fraction term only when feedback was
		// also requested.
		if(diagonalStatements)
		{
			Parameter factor = ModelElementFactory.createElement(Parameter.class, main);
			factor.setName( "DiffusionFactor" );
			factor.setX( 250 );
			factor.setY( 150 );
			main.addModelElement( factor );
				
			if(arrays)
			{
				factor.setDimensions(model.getDimensions());
				factor.setType("HyperArray");
				factor.getParamEditor().setEditorContolType(EditorControlEnum.HYPER_ARRAY_EDITOR);
				factor.setDefaultValue("{ 0.09, 0.15 }");
			}
			else
				factor.setDefaultValue("0.15");
			offsetLabel(factor,0,0);
			
			AuxVariable diffusion = ModelElementFactory.createElement(AuxVariable.class, main);
			diffusion.setName( "Diffusion" );
			diffusion.setX( 250 );
			diffusion.setY( 100 );
			main.addModelElement( diffusion );
		
			if(arrays)
			{
				diffusion.setArray(true);
				
				diffusion.setDimensions(Collections.singletonList(region_dimension));
				
				List coordinates = new ArrayList();
				coordinates.add(new DimensionReference(region_dimension));
				CustomExpression derivative = ModelElementFactory.createElement(CustomExpression.class);
				derivative.setCoordinates(coordinates);
				derivative.setExpression("StockB[Region] * DiffusionFactor[Region] * StockA[Region] / ( StockA[Region] + StockB[Region] )");
				diffusion.addCustomExpression(derivative);			

				// The flow's expressions are cleared again, including any set in the feedback
				// step, before the combined expressions are added.
				List<CustomExpression> expressionsFromFlow = new ArrayList<CustomExpression>(flow.getCustomExpressions());
				for(CustomExpression expressionFromFlow : expressionsFromFlow)
					flow.removeCustomExpression(expressionFromFlow);

				if(additionalStatements)
				{
					coordinates = new ArrayList();
					coordinates.add(new DimensionReference(region_dimension));
					derivative = ModelElementFactory.createElement(CustomExpression.class);
					derivative.setCoordinates(coordinates);
					derivative.setExpression("StockA[Region] * Fraction[Region] + Diffusion[Region]");
					flow.addCustomExpression(derivative);			
				}
				else
				{
					coordinates = new ArrayList();
					coordinates.add(new DimensionItemReference(north_dimension_item));
					derivative = ModelElementFactory.createElement(CustomExpression.class);
					derivative.setCoordinates(coordinates);
					derivative.setExpression("10 + Diffusion[North]");
					flow.addCustomExpression(derivative);			

					coordinates = new ArrayList();
					coordinates.add(new DimensionItemReference(south_dimension_item));
					derivative = ModelElementFactory.createElement(CustomExpression.class);
					derivative.setCoordinates(coordinates);
					derivative.setExpression("8 + Diffusion[South]");
					flow.addCustomExpression(derivative);			

				}
			}
			else
			{
				// Example: with StockA = 600, StockB = 400 and a factor of 0.15, Diffusion is 400
				// * 0.15 * 600 / 1000 = 36. The flow is then 10 + 36 = 46, or 600 * 0.01 + 36 = 42
				// with feedback.
				diffusion.setFormula("StockB * DiffusionFactor * StockA / ( StockA + StockB )");
				if(additionalStatements)
					flow.setFormula("StockA * Fraction + Diffusion");
				else
					flow.setFormula("10 + Diffusion");
			}
			offsetLabel(diffusion,0,-LABEL_OFFSET_Y);


			// Four links: DiffusionFactor, StockB and StockA into Diffusion, and Diffusion into
			// the flow. Each is registered at both ends before its coordinates are set.
			Link link5 = ModelElementFactory.createElement(Link.class, main);
			main.addModelElement(link5);
			link5.setHeight(0);
			link5.setSource(factor);
			factor.addOutgoingConnection(link5);
			link5.setTarget(diffusion);
			diffusion.addIncomingConnection(link5);
			ModelUtilities.setupLinkCoordinates(link5);
			
			Link link6 = ModelElementFactory.createElement(Link.class, main);
			main.addModelElement(link6);
			link6.setSource(stockb);
			stockb.addOutgoingConnection(link6);
			link6.setTarget(diffusion);
			diffusion.addIncomingConnection(link6);
			ModelUtilities.setupLinkCoordinates(link6);

			Link link7 = ModelElementFactory.createElement(Link.class, main);
			main.addModelElement(link7);
			link7.setSource(diffusion);
			diffusion.addOutgoingConnection(link7);
			link7.setTarget(flow);
			flow.addIncomingConnection(link7);
			ModelUtilities.setupLinkCoordinates(link7);

			Link link8 = ModelElementFactory.createElement(Link.class, main);
			main.addModelElement(link8);
			link8.setSource(stocka);
			stocka.addOutgoingConnection(link8);
			link8.setTarget(diffusion);
			diffusion.addIncomingConnection(link8);
			ModelUtilities.setupLinkCoordinates(link8);
		}
	
		// In the array case each stock is plotted per item through get( North ) and get( South ),
		// giving four series; otherwise two series, StockA and StockB. Neither case draws point
		// markers.
		if(chart)
		{
			TimePlot plot = ModelElementFactory.createElement(TimePlot.class, main);
			plot.setName("plot");
			plot.setX(60);
			plot.setY(180);
			plot.setWidth(510);
			plot.setHeight(270);
			plot.getChartArea().setWidth(450);
			plot.getChartArea().setHeight(200);
			main.addModelElement( plot );

			if( arrays )
			{
				PlotExpression pe = new PlotExpression( "StockA North", "", "StockA.get( North )", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.blue )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );

				pe = new PlotExpression( "StockA South", "", "StockA.get( South )", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.cornflowerBlue )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );

				pe = new PlotExpression( "StockB North", "", "StockB.get( North )", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.red )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );

				pe = new PlotExpression( "StockB South", "", "StockB.get( South )", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.lightSalmon )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );
			}
			else
			{
				PlotExpression pe = new PlotExpression( "StockA", "", "StockA", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.blue )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );

				pe = new PlotExpression( "StockB", "", "StockB", "",
					Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.red )));
				pe.setExpression2(true);
				pe.setPointStyle(PointStyleEnum.NONE);
				plot.addDatasetExpression( pe );
			}
		}
		
		// Parameter variation: a dataset StockADS records StockA with auto update. Fraction, the
		// parameter made in the feedback step, is varied from 0.01 to 0.1 in steps of 0.01, which
		// is (0.1 - 0.01) / 0.01 + 1 = 10 values. The experiment reads the dataset as
		// root.StockADS and has parallel evaluation switched off.
		if(parameterVariationExperiment)
		{
				DataSet stockADataSet = ModelElementFactory.createElement(DataSet.class, main);
				stockADataSet.setName("StockADS");
				stockADataSet.setX(400);
				stockADataSet.setY(50);
				stockADataSet.setVerticalAxisExpression("StockA");
				stockADataSet.setAutoUpdate(true);
				main.addModelElement( stockADataSet );
				offsetLabel(stockADataSet,0,0);
				
				RangeVariationParamValue fractionVariationValue = new RangeVariationParamValue(null, fraction);
				fractionVariationValue.setType(RangeVariationParamTypeEnum.RANGE);
				fractionVariationValue.setFrom("0.01");
				fractionVariationValue.setTo("0.1");
				fractionVariationValue.setStep("0.01");
				
				TypedNamedValue functionExpression = new TypedNamedValue(TypedNamedValue.ValueKind.DATASET, "root.StockADS", "StockA");

				ParamVariationExperiment parameterVariation = ExperimentBuilder.createSingleParamVariationExperiment(model, main, "ParameterVariation", fraction, fractionVariationValue, 10, new TypedNamedValue[]{functionExpression});
				parameterVariation.setAllowParallelEvaluations(false);
				((Text)parameterVariation.getAnimationLayerElements().get(0)).setText(ModelStrings.stockFlowModelTitle+" : "+parameterVariation.getName());
				((Text)parameterVariation.getAnimationLayerElements().get(1)).setText(ModelStrings.parameterVariationNote);
				model.addModelElement(parameterVariation);
		}
		
		return main;
	}
	
	/**
	 * Connects the flow from source to target, registering it on both stocks, and gives it a
	 * three-point path stored relative to the source: the source position, a fixed bend at 200,50,
	 * then the target position. With StockA at 100,50 and StockB at 300,50 the stored points are
	 * 0,0, 100,0 and 200,0.
	 */
	private static void layoutFlow(Flow flow, StockVariable source, StockVariable target) 
	{
		flow.setShowLabel(true);
		flow.setX(source.getX());
		flow.setY(source.getY());
		
		flow.setSource(source);
		source.addOutgoingConnection(flow);
		flow.setTarget(target);
		target.addIncomingConnection(flow);
		
		//pipe:
		//source ----------------- target
		PrecisionPointList points = new PrecisionPointList(3);
		double[] x = new double[3];
		double[] y = new double[3];
		double sx  = source.getX();
		double sy  = source.getY();
		x[0] = sx;
		y[0] = sy;
		x[1] = 200;
		y[1] = 50;
		x[2] = target.getX();
		y[2] = target.getY();
		
		for (int i = 0; i < x.length; i++)
			points.addPoint(x[i] - sx, y[i] - sy);
		
		flow.setPointList(points);
	}

	/**
	 * Moves an element's label by dx, dy from its current position, so a label at 10,20 shifted by
	 * -30,-15 ends at -20,5. It reads element.getLabel() directly, so the element must already
	 * have a label.
	 */
	private static void offsetLabel(AbstractGraphicalElement element, double dx, double dy)
	{
		Label label = element.getLabel();
		double x = label.getX();
		double y = label.getY();
		label.setX(x + dx);
		label.setY(y + dy);
	}
	
	/**
	 * Looks for fileName under the resources folder of the bundle com.xj.anylogic.graphicaleditor
	 * and returns it if it exists. It returns null when that bundle is not installed or the file
	 * is missing.
	 */
	private static File findResourceFile(String fileName) throws IOException
	{
		File openFile = null;
		Bundle bundle = Platform.getBundle("com.xj.anylogic.graphicaleditor");
		if (bundle != null)
		{
			URL url = FileLocator.find(bundle, new Path("resources"), null);
			// FileLocator.resolve turns the bundle-relative URL into a native one, whose path is
			// then used to build the folder File that fileName is joined onto.
			url = FileLocator.resolve(url);
			File location = new File(url.getPath());
			File obj3DFile = new File(location, fileName);
			if (obj3DFile.exists())
			{
				openFile = obj3DFile;
			}
		}
		return openFile;
	}

	/**
	 * Creates an Object3D in parent that refers to fileName with YZX axis order. When
	 * modelLocation is given, it also copies the bundled file with the same relative path into the
	 * model folder, so x3d/person.x3d goes to modelLocation/x3d/person.x3d. A null modelLocation
	 * or a missing bundle file skips the copy, an IOException is only logged, and the object is
	 * returned in every case.
	 */
	private static Object3D createObject3D(String fileName, String modelLocation, ActiveObjectClass parent)
	{
		Object3D object3D = ModelElementFactory.createElement(Object3D.class, parent);
		object3D.setFileName(fileName);
		object3D.setAxisOrder( AxisOrderEnum.YZX_AXIS_ORDER );
		if (modelLocation != null)
		{
			try
			{
				File resourceFile = findResourceFile(fileName);
				if (resourceFile != null)
				{
					File targetFile = new File(modelLocation, fileName);
					FileUtils.copyFile(targetFile, resourceFile);
				}
			}
			catch (IOException e)
			{
				// Copying will quietly fail, no crash
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}
		return object3D;
	}
}
