/*
 * Maps element classes to display names for their element type. A static table is filled once,
 * when the class is initialized, and pairs each listed element class with a UiStrings constant.
 * elementTypeName looks a class up by exact match. When no entry exists, it logs the miss to
 * standard error and derives a spaced name from the class's simple name. The table is private and
 * written only during initialization, so every later lookup sees the same fixed set of entries.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.agents.EntityFakeAgent;
import com.xj.anylogic.objectmodel.elements.agents.FakeAgent;
import com.xj.anylogic.objectmodel.elements.agents.PedFakeAgent;
import com.xj.anylogic.objectmodel.elements.agents.RailCarFakeAgent;
import com.xj.anylogic.objectmodel.elements.agents.ResourceUnitFakeAgent;
import com.xj.anylogic.objectmodel.elements.agents.TrainFakeAgent;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Break;
import com.xj.anylogic.objectmodel.elements.graphical.action.Code;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.DoWhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.action.WhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Statistics;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ComboBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.FileChooser;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ListBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ProgressBar;
import com.xj.anylogic.objectmodel.elements.graphical.controls.RadioButtons;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OvalWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.TargetLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.PolygonArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.RectangleArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Arc;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Branch;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.FinalState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so callers never need an instance.
 */
public class ElementTypeRegistry {

	/**
	 * Keys are Class objects, which compare by identity, so a subclass of a listed class has no
	 * entry of its own and falls through to the derived name. Each class is put once here; a
	 * repeated put would quietly replace the earlier name.
	 */
	private static final Map<Class<? extends AbstractModelElement>, String> typeNames = new HashMap<Class<? extends AbstractModelElement>, String>();
	static {
		// Entries from the variables, connections and event packages. Without the FlowAuxVariable
		// entry, for example, a lookup would print a not-found line and return the derived "Flow
		// Aux Variable" instead of this constant.
		typeNames.put(Parameter.class, UiStrings.PARAMETER);
		typeNames.put(FlowAuxVariable.class, UiStrings.FLOW_AUX_VARIABLE);
		typeNames.put(StockVariable.class, UiStrings.STOCK_VARIABLE);
		typeNames.put(AuxVariable.class, UiStrings.AUX_VARIABLE);
		typeNames.put(CausalLoop.class, UiStrings.CAUSAL_LOOP);
		typeNames.put(Link.class, UiStrings.LINK);
		typeNames.put(Flow.class, UiStrings.FLOW);
		typeNames.put(Shadow.class, UiStrings.SHADOW);
		typeNames.put(Event.class, UiStrings.EVENT);
		typeNames.put(DynamicEvent.class, UiStrings.DYNAMIC_EVENT);
		typeNames.put(PlainVariable.class, UiStrings.PLAIN_VARIABLE);
		typeNames.put(CustomDistribution.class, UiStrings.CUSTOM_DISTRIBUTION);
		// AgentLink would otherwise fall back to "Agent Link" and CollectionVariable to
		// "Collection Variable".
		typeNames.put(AgentLink.class, UiStrings.AGENT_LINK);
		typeNames.put(CollectionVariable.class, UiStrings.COLLECTION_VARIABLE);
		typeNames.put(Function.class, UiStrings.FUNCTION);
		typeNames.put(TableFunction.class, UiStrings.TABLE_FUNCTION);
		typeNames.put(Port.class, UiStrings.PORT);
		typeNames.put(Connector.class, UiStrings.CONNECTOR);
		// Statechart entries; without one, InitialStatePointer would derive "Initial State
		// Pointer" and HistoryState "History State".
		typeNames.put(EntryPoint.class, UiStrings.ENTRY_POINT);
		typeNames.put(State.class, UiStrings.STATE);
		typeNames.put(Transition.class, UiStrings.TRANSITION);
		typeNames.put(InitialStatePointer.class, UiStrings.INITIAL_STATE_POINTER);
		typeNames.put(Branch.class, UiStrings.BRANCH);
		typeNames.put(HistoryState.class, UiStrings.HISTORY_STATE);
		typeNames.put(FinalState.class, UiStrings.FINAL_STATE);
		typeNames.put(Schedule.class, UiStrings.SCHEDULE);
		// Action chart entries; DoWhileLoop, for instance, would otherwise derive "Do While Loop".
		typeNames.put(ActionChart.class, UiStrings.ACTION_CHART);
		typeNames.put(Code.class, UiStrings.CODE);
		typeNames.put(Decision.class, UiStrings.DECISION);
		typeNames.put(LocalVariable.class, UiStrings.LOCAL_VARIABLE);
		typeNames.put(WhileLoop.class, UiStrings.WHILE_LOOP);
		typeNames.put(DoWhileLoop.class, UiStrings.DO_WHILE_LOOP);
		typeNames.put(ForLoop.class, UiStrings.FOR_LOOP);
		typeNames.put(Return.class, UiStrings.RETURN);
		typeNames.put(Break.class, UiStrings.BREAK);
		// Analysis data and chart entries. Digits are not capitals, so the fallback treats them
		// like lowercase letters. Histogram2DData would become "Histogram2D Data", and Histogram2D
		// would stay "Histogram2D", because a final capital with nothing after it never matches.
		typeNames.put(DataSet.class, UiStrings.DATA_SET);
		typeNames.put(Statistics.class, UiStrings.STATISTICS);
		typeNames.put(HistogramData.class, UiStrings.HISTOGRAM_DATA);
		typeNames.put(Histogram2DData.class, UiStrings.HISTOGRAM_2D_DATA);
		typeNames.put(BarChart.class, UiStrings.BAR_CHART);
		typeNames.put(StackChart.class, UiStrings.STACK_CHART);
		typeNames.put(PieChart.class, UiStrings.PIE_CHART);
		typeNames.put(Plot.class, UiStrings.PLOT);
		typeNames.put(TimePlot.class, UiStrings.TIME_PLOT);
		typeNames.put(TimeColorChart.class, UiStrings.TIME_COLOR_CHART);
		typeNames.put(TimeStackChart.class, UiStrings.TIME_STACK_CHART);
		typeNames.put(Histogram.class, UiStrings.HISTOGRAM);
		typeNames.put(Histogram2D.class, UiStrings.HISTOGRAM_2D);
		// Shape entries; RoundRectangle would otherwise derive "Round Rectangle", while one-word
		// names such as Pixel would come back unchanged.
		typeNames.put(Line.class, UiStrings.LINE);
		typeNames.put(Polyline.class, UiStrings.POLYLINE);
		typeNames.put(Curve.class, UiStrings.CURVE);
		typeNames.put(Rectangle.class, UiStrings.RECTANGLE);
		typeNames.put(RoundRectangle.class, UiStrings.ROUND_RECTANGLE);
		typeNames.put(Oval.class, UiStrings.OVAL);
		typeNames.put(Arc.class, UiStrings.ARC);
		typeNames.put(Pixel.class, UiStrings.PIXEL);
		typeNames.put(Text.class, UiStrings.TEXT);
		typeNames.put(Image.class, UiStrings.IMAGE);
		typeNames.put(Group.class, UiStrings.GROUP);
		typeNames.put(ViewArea.class, UiStrings.VIEW_AREA);
		// Control entries; RadioButtons would otherwise derive "Radio Buttons" and FileChooser
		// "File Chooser".
		typeNames.put(Button.class, UiStrings.BUTTON);
		typeNames.put(CheckBox.class, UiStrings.CHECK_BOX);
		typeNames.put(EditBox.class, UiStrings.EDIT_BOX);
		typeNames.put(RadioButtons.class, UiStrings.RADIO_BUTTONS);
		typeNames.put(Slider.class, UiStrings.SLIDER);
		typeNames.put(ComboBox.class, UiStrings.COMBO_BOX);
		typeNames.put(ListBox.class, UiStrings.LIST_BOX);
		typeNames.put(FileChooser.class, UiStrings.FILE_CHOOSER);
		typeNames.put(ProgressBar.class, UiStrings.PROGRESS_BAR);
		// In a run of capitals, only the last one followed by a lowercase letter gets a space
		// before it. Without these entries, CADDrawing would become "CAD Drawing" and GISMap "GIS
		// Map".
		typeNames.put(CADDrawing.class, UiStrings.CAD_DRAWING);
		typeNames.put(GISMap.class, UiStrings.GIS_MAP);
		// Markup entries; RectangleWall would otherwise derive "Rectangle Wall".
		typeNames.put(Path.class, UiStrings.PATH);
		typeNames.put(RectangleNode.class, UiStrings.RECTANGLE_NODE);
		typeNames.put(PointNode.class, UiStrings.POINT_NODE);
		typeNames.put(PolygonNode.class, UiStrings.POLYGON_NODE);
		typeNames.put(Wall.class, UiStrings.WALL);
		typeNames.put(RectangleWall.class, UiStrings.RECTANGLE_WALL);
		typeNames.put(OvalWall.class, UiStrings.OVAL_WALL);
		typeNames.put(Attractor.class, UiStrings.ATTRACTOR);
		typeNames.put(Scale.class, UiStrings.SCALE);
		typeNames.put(Storage.class, UiStrings.STORAGE);
		typeNames.put(Pathway.class, UiStrings.PATHWAY);
		typeNames.put(TargetLine.class, UiStrings.TARGET_LINE);
		// Pedestrian markup entries; ServiceWithArea would otherwise derive "Service With Area".
		typeNames.put(RectangleArea.class, UiStrings.RECTANGLE_AREA);
		typeNames.put(PolygonArea.class, UiStrings.POLYGON_AREA);
		typeNames.put(Slope.class, UiStrings.SLOPE);
		typeNames.put(ServiceWithArea.class, UiStrings.SERVICE_WITH_AREA);
		typeNames.put(ServiceWithLine.class, UiStrings.SERVICE_WITH_LINE);
		typeNames.put(FlowStatistics.class, UiStrings.FLOW_STATISTICS);
		typeNames.put(ServicePoint.class, UiStrings.SERVICE_POINT);
		typeNames.put(ServiceLine.class, UiStrings.SERVICE_LINE);
		typeNames.put(QueueLine.class, UiStrings.QUEUE_LINE);
		// Railroad markup entries; RailroadSwitch would otherwise derive "Railroad Switch".
		typeNames.put(Railyard.class, UiStrings.RAILYARD);
		typeNames.put(RailroadSwitch.class, UiStrings.RAILROAD_SWITCH);
		typeNames.put(RailTrack.class, UiStrings.RAIL_TRACK);
		typeNames.put(RailStopline.class, UiStrings.RAIL_STOPLINE);
		typeNames.put(DensityMap.class, UiStrings.DENSITY_MAP);
		// Connectivity entries; KeyValueTable would otherwise derive "Key Value Table".
		typeNames.put(ExcelFile.class, UiStrings.EXCEL_FILE);
		typeNames.put(Database.class, UiStrings.DATABASE);
		typeNames.put(Query.class, UiStrings.QUERY);
		typeNames.put(KeyValueTable.class, UiStrings.KEY_VALUE_TABLE);
		typeNames.put(Insert.class, UiStrings.INSERT);
		typeNames.put(Update.class, UiStrings.UPDATE);
		typeNames.put(TextFile.class, UiStrings.TEXT_FILE);
		// Window3D and Object3D would come back unchanged from the fallback, since the closing
		// "3D" has no lowercase letter after the D.
		typeNames.put(Window3D.class, UiStrings.WINDOW_3D);
		typeNames.put(Object3D.class, UiStrings.OBJECT_3D);
		typeNames.put(Light3D.class, UiStrings.LIGHT_3D);
		typeNames.put(Camera3D.class, UiStrings.CAMERA_3D);
		typeNames.put(ContainerLink.class, UiStrings.CONTAINER_LINK);

		// Agent classes from the agents package; ResourceUnitFakeAgent would otherwise derive
		// "Resource Unit Fake Agent".
		typeNames.put(FakeAgent.class, UiStrings.FAKE_AGENT);
		typeNames.put(PedFakeAgent.class, UiStrings.PED_FAKE_AGENT);
		typeNames.put(TrainFakeAgent.class, UiStrings.TRAIN_FAKE_AGENT);
		typeNames.put(RailCarFakeAgent.class, UiStrings.RAIL_CAR_FAKE_AGENT);
		typeNames.put(EntityFakeAgent.class, UiStrings.ENTITY_FAKE_AGENT);
		typeNames.put(ResourceUnitFakeAgent.class, UiStrings.RESOURCE_UNIT_FAKE_AGENT);
	}

	/**
	 * Returns the registered name when the exact class is in the table. Otherwise it prints the
	 * class followed by "not found" to standard error, once per such call, and builds a name from
	 * the simple class name; that result is not cached. A null class also reaches the fallback,
	 * prints "null not found" and then throws NullPointerException at getSimpleName.
	 */
	public static String elementTypeName(Class<? extends AbstractModelElement> cls) {
		String result = typeNames.get(cls);
		if (result == null) {
			System.err.println(cls + " not found");
			// The regex puts a space before each capital that is followed by a non-capital, and
			// trim removes the space this adds at the front. For example, RoundRectangle becomes "
			// Round Rectangle" and then "Round Rectangle". A simple name with no
			// capital-then-non-capital pair, such as one written all in capitals, comes back
			// unchanged.
			result = cls.getSimpleName().replaceAll("([A-Z][^A-Z])", " $1").trim();
		}
		return result;
	}
}
