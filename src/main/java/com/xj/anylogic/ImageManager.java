/*
 * Maps model objects and icon names to JFace image descriptors loaded from an OSGi bundle's /icons
 * folder, and loads SWT images for embedded library objects. findObjectImage drives the main path:
 * findImageName picks an icon name for the object, findImage turns it into a folder-and-suffix
 * path, and decorateImage may add a 3D badge. Descriptors are cached per manager in
 * imageDescriptors, and getInstance keeps one manager per bundle in a static map. Icons for
 * embedded objects from libraries are read straight from the library jar, scaled to 16x16 and
 * cached in a caller-supplied ImageRegistry.
 */
package com.xj.anylogic;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.JavaTypeEnum;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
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
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Network;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OvalWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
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
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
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
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryStateTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ActionChartsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.AgentLinksGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.AnalysisDataGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.CollectionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ConnectivityGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ConnectorsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.CustomDistributionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.DimensionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.DynamicEventsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.DynamicVariablesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.EmbeddedObjectsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.EventsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.FunctionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.LinksGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.OptionsListsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ParametersGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PlainVariablesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PortsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PresentationGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.SchedulesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.StatechartsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.UnresolvedActionChartElementsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.UnresolvedStatechartElementsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ViewAreasGroup;
import com.xj.anylogic.objectmodel.elements.util.JavaClassTypeScanner;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.StateChartUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Central image management class
 *
 */
public class ImageManager
{
	/**
	 * Target width and height for library icons in getEOLIbraryImage; icons of any other size are
	 * scaled to this square before caching. It is static but not final, so a change affects every
	 * later load.
	 */
	public static int DEFAULT_PROPERTIES_ICON_SIZE = 16;
	
	/**
	 * Icon categories; findImage maps each one to an icons subfolder, a file-name suffix and an
	 * extension.
	 */
	public static enum ImageType
	{
		OBJECT, TOOLBAR, VIEW, DECORATION, ACTION_BAR, STATUS, WIZARD, ROOT;
	}

	/**
	 * Appended to an icon name to form the cache key of its 3D-decorated icon.
	 */
	public static final String SUFFIX_3D_OVERLAY = "_3D_Overlay";

	/**
	 * Icon name findImageName returns when the object is itself an ImageDescriptor.
	 */
	public static final String OBJ_PROPERTY = "Property";//$NON-NLS-1$

	public static final String CUSTOM_EXPRESSION = "CustomExpression";//$NON-NLS-1$

	public static final String CHART_ITEM = "ChartItem";//$NON-NLS-1$
	
	public static final String STATISTICS_ITEM = "EOStatisticsItem";

	/**
	 * One manager per bundle, filled lazily by getInstance and never emptied in this class.
	 */
	private static final Map<Bundle, ImageManager> bundleManagers = new HashMap<Bundle, ImageManager>();

	/**
	 * Per-manager cache holding two kinds of keys: full icon paths such as
	 * "/icons/obj16/Event_obj.gif" from findImage(String), and icon names plus SUFFIX_3D_OVERLAY
	 * from decorateImage. Paths start with "/" and the overlay keys do not, so the two kinds never
	 * collide.
	 */
	private final Map<String, ImageDescriptor> imageDescriptors = new HashMap<String, ImageDescriptor>();

	/**
	 * Bundle whose entries findImage and getImageData read.
	 */
	private Bundle bundle;

	/**
	 * Icon names keyed by exact runtime class; findImageName uses get with getClass(), so a
	 * subclass of a listed class gets no entry and falls through to the special cases there.
	 */
	private static final Map<Class, String> classImageNames = new HashMap<Class, String>();

	// map model element classes to icon names

	static
	{
		// The project root model uses the "AnyLogicProject" icon, so its object icon path becomes
		// "/icons/obj16/AnyLogicProject_obj.gif".
		classImageNames.put(Model.class, "AnyLogicProject");
		classImageNames.put(OptionsList.class, "OptionsList");
		classImageNames.put(Dimension.class, "Dimension");
		classImageNames.put(DimensionItem.class, "DimensionElement");

		classImageNames.put(SimulationExperiment.class, "SimulationExperiment");
		classImageNames.put(OptimizationExperiment.class, "OptimizationExperiment");
		classImageNames.put(ParamVariationExperiment.class, "ParamVariationExperiment");
		classImageNames.put(CompareRunsExperiment.class, "CompareRunsExperiment");
		classImageNames.put(CustomExperiment.class, "CustomExperiment");
		classImageNames.put(Library.class, "Library");

		classImageNames.put(PlainVariablesGroup.class, "PlainVariablesGroup");
		classImageNames.put(ParametersGroup.class, "ParametersGroup");
		classImageNames.put(EventsGroup.class, "EventsGroup");
		classImageNames.put(CollectionsGroup.class, "CollectionsGroup");
		// The presentation group is shown with the "ShapesGroup" icon rather than one matching its
		// class name.
		classImageNames.put(PresentationGroup.class, "ShapesGroup");
		classImageNames.put(DynamicEventsGroup.class, "DynamicEventsGroup");
		classImageNames.put(EmbeddedObjectsGroup.class, "EmbeddedObjectsGroup");
		classImageNames.put(OptionsListsGroup.class, "OptionsListsGroup");
		classImageNames.put(DimensionsGroup.class, "DimensionsGroup");
		classImageNames.put(SchedulesGroup.class, "SchedulesGroup");
		classImageNames.put(FunctionsGroup.class, "FunctionsGroup");
		classImageNames.put(CustomDistributionsGroup.class, "CustomDistributionsGroup");
		classImageNames.put(AgentLinksGroup.class, "AgentLinksGroup");
		classImageNames.put(DynamicVariablesGroup.class, "DynamicVariablesGroup");
		classImageNames.put(LinksGroup.class, "LinksGroup");
		classImageNames.put(StatechartsGroup.class, "StatechartsGroup");
		classImageNames.put(PortsGroup.class, "PortsGroup");
		classImageNames.put(ConnectorsGroup.class, "ConnectorsGroup");
		classImageNames.put(Statechart.class, "Statechart");
		classImageNames.put(UnresolvedStatechartElementsGroup.class, "UnresolvedStatechartGroup");
		classImageNames.put(AnalysisDataGroup.class, "AnalysisDataGroup");
		classImageNames.put(ActionChartsGroup.class, "ActionGroup");
		classImageNames.put(ViewAreasGroup.class, "ViewAreasGroup");

		classImageNames.put(PlainVariable.class, "PlainVariable");
		classImageNames.put(CollectionVariable.class, "CollectionVariable");
		classImageNames.put(StockVariable.class, "StockVariable");
		classImageNames.put(Event.class, "Event");
		classImageNames.put(DynamicEvent.class, "DynamicEvent");
		classImageNames.put(Schedule.class, "Schedule");
		classImageNames.put(Function.class, "Function");
		classImageNames.put(TableFunction.class, "TableFunction");
		classImageNames.put(EmbeddedObject.class, "EmbeddedObject");
		classImageNames.put(EmbeddedObjectPresentation.class, "EmbeddedObjectPresentation");
		classImageNames.put(Port.class, "Port");
		classImageNames.put(Connector.class, "Connector");

		classImageNames.put(ActionChart.class, "ActionChart");
		classImageNames.put(Code.class, "Code");
		classImageNames.put(LocalVariable.class, "LocalVariable");
		classImageNames.put(WhileLoop.class, "WhileLoop");
		classImageNames.put(Decision.class, "Decision");
		classImageNames.put(DoWhileLoop.class, "DoWhileLoop");
		classImageNames.put(ForLoop.class, "ForLoop");
		classImageNames.put(Return.class, "Return");
		classImageNames.put(Break.class, "Break");
		classImageNames.put(UnresolvedActionChartElementsGroup.class, "UnresolvedActionChartGroup");

		classImageNames.put(Frame.class, "Frame");
		classImageNames.put(Line.class, "Line");
		classImageNames.put(Curve.class, "Curve");
		classImageNames.put(Polyline.class, "Polyline");
		classImageNames.put(Rectangle.class, "Rectangle");
		classImageNames.put(RoundRectangle.class, "RoundRectangle");
		classImageNames.put(Oval.class, "Oval");
		classImageNames.put(Text.class, "Text");
		classImageNames.put(Image.class, "Image");
		classImageNames.put(CADDrawing.class, "CADDrawing");
		classImageNames.put(GISMap.class, "GISMap");
		classImageNames.put(Group.class, "Group");
		classImageNames.put(Pixel.class, "Pixel");
		classImageNames.put(Arc.class, "Arc");
		classImageNames.put(ViewArea.class, "ViewArea");
		classImageNames.put(Window3D.class, "Window3D");
		classImageNames.put(Object3D.class, "Object3D");
		classImageNames.put(Camera3D.class, "Camera3D");
		classImageNames.put(Light3D.class, "Light3D");

		classImageNames.put(Button.class, "Button");
		classImageNames.put(EditBox.class, "EditBox");
		classImageNames.put(CheckBox.class, "CheckBox");
		classImageNames.put(RadioButtons.class, "RadioButtons");
		classImageNames.put(ComboBox.class, "ComboBox");
		classImageNames.put(ProgressBar.class, "ProgressBar");
		classImageNames.put(ListBox.class, "ListBox");
		classImageNames.put(Slider.class, "Slider");
		classImageNames.put(FileChooser.class, "FileChooser");

		classImageNames.put(Network.class, "Network");
		classImageNames.put(Path.class, "Path");
		classImageNames.put(RectangleNode.class, "RectangleNode");
		classImageNames.put(PointNode.class, "PointNode");
		classImageNames.put(PolygonNode.class, "PolygonNode");
		classImageNames.put(Wall.class, "Wall");
		classImageNames.put(RectangleWall.class, "RectangleWall");
		classImageNames.put(OvalWall.class, "OvalWall");
		classImageNames.put(DensityMap.class, "DensityMap");

		classImageNames.put(Statechart.class, "Statechart");
		classImageNames.put(Transition.class, "Transition");
		classImageNames.put(InitialStatePointer.class, "InitialStatePointer");
		// Statechart entry points use the "StatechartEntry" icon name.
		classImageNames.put(EntryPoint.class, "StatechartEntry");
		classImageNames.put(FinalState.class, "FinalState");
		classImageNames.put(Branch.class, "Branch");

		classImageNames.put(Statistics.class, "Statistics");
		classImageNames.put(DataSet.class, "DataSet");
		classImageNames.put(Histogram2DData.class, "Histogram2DData");
		classImageNames.put(HistogramData.class, "HistogramData");
		classImageNames.put(BarChart.class, "BarChart");
		classImageNames.put(PieChart.class, "PieChart");
		classImageNames.put(StackChart.class, "StackChart");
		classImageNames.put(Histogram.class, "Histogram");
		classImageNames.put(Histogram2D.class, "Histogram2D");
		classImageNames.put(Plot.class, "Plot");
		classImageNames.put(TimePlot.class, "TimePlot");
		classImageNames.put(TimeColorChart.class, "TimeColorChart");
		classImageNames.put(TimeStackChart.class, "TimeStackChart");

		classImageNames.put(ConnectivityGroup.class, "ConnectivityGroup");
		classImageNames.put(Database.class, "Database");
		classImageNames.put(Query.class, "Query");
		classImageNames.put(KeyValueTable.class, "KeyValueTable");
		classImageNames.put(Insert.class, "Insert");
		classImageNames.put(Update.class, "Update");
		classImageNames.put(TextFile.class, "TextFile");
		classImageNames.put(ExcelFile.class, "ExcelFile");
		
		classImageNames.put(AgentLink.class, "AgentLink");
		classImageNames.put(Attractor.class, "Attractor");
		classImageNames.put(ContainerLink.class, "ContainerLink");
		classImageNames.put(CustomDistribution.class, "CustomDistribution");
		classImageNames.put(FlowStatistics.class, "FlowStatistics");
		classImageNames.put(Ground.class, "Ground");
		classImageNames.put(PolygonArea.class, "PolygonArea");
		classImageNames.put(QueueLine.class, "QueueLine");
		classImageNames.put(RectangleArea.class, "RectangleArea");
		classImageNames.put(Scale.class, "Scale");
		classImageNames.put(ServiceLine.class, "ServiceLine");
		classImageNames.put(ServicePoint.class, "ServicePoint");
		classImageNames.put(ServiceWithArea.class, "ServiceWithArea");
		classImageNames.put(ServiceWithLine.class, "ServiceWithLine");
		classImageNames.put(Storage.class, "Storage");
		classImageNames.put(TargetLine.class, "TargetLine");

		classImageNames.put(Pathway.class, "Pathway");

		classImageNames.put(RailTrack.class, "RailTrack");
		classImageNames.put(RailroadSwitch.class, "RailroadSwitch");
		classImageNames.put(RailStopline.class, "RailStopline");
		classImageNames.put(Railyard.class, "Railyard");
	}

	/**
	 * Resolves the bundle by symbolic name through the Eclipse platform; instances built this way
	 * are not registered in bundleManagers, so getInstance will not return them.
	 */
	public ImageManager(String bundleId)
	{
		bundle = Platform.getBundle(bundleId);
	}

	/**
	 * Wraps an already resolved bundle; like the other constructor, this bypasses the per-bundle
	 * cache kept by getInstance.
	 */
	public ImageManager(Bundle bundle)
	{
		this.bundle = bundle;
	}

	/**
	 * Resolves an object to its OBJECT-type icon and then lets decorateImage swap in a 3D-badged
	 * variant. For an Event this loads "/icons/obj16/Event_obj.gif"; objects with no known icon
	 * name yield null without touching the bundle.
	 */
	public ImageDescriptor findObjectImage(Object object)
	{
		String name = findImageName(object);
		if (name != null)
		{
			return decorateImage(object, findImage(name, ImageType.OBJECT));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Searches a name of the icon in plugin for a given object type. The name will return only after trying to
	 * look as closely as possible to the object type. If the icon was not found, the method returns the
	 * <code>NULL</code> value
	 */
	public String findImageName(final Object object)
	{
		// The map lookup uses the exact runtime class; only when it misses is the chain below
		// tried.
		Class clazz = object.getClass();
		String name = classImageNames.get(clazz);
		if (name == null)
		{
			// Descriptor objects are matched with instanceof, so any descriptor subclass gets the
			// generic property icon.
			if (object instanceof ImageDescriptor)
			{
				name = OBJ_PROPERTY;
			}
			else if (object instanceof Shadow)
			{
				Shadow shadow = (Shadow)object;
				// Shadows take their parent's icon name plus "Shadow", e.g. a shadow of a
				// PlainVariable becomes "PlainVariableShadow". This returns at once, and the
				// parent is resolved by the same method, recursively.
				return findImageName(shadow.getParent()) + "Shadow";//$NON-NLS-1$
			}
			else if (clazz.equals(ActiveObjectClass.class))
			{
				name = "ActiveObject";//$NON-NLS-1$
			}
			else if (clazz.equals(JavaClass.class))
			{
				JavaClass jc = (JavaClass)object;
				JavaTypeEnum type = jc.getType();
				// When the class carries no stored kind, its source text is parsed and scanned to
				// work out whether it declares a class, an interface or an annotation.
				if (type == null)
				{
					ASTNode node = JavaClassTypeScanner.parseCompilationUnit(jc.getText());
					JavaClassTypeScanner scanner = new JavaClassTypeScanner();
					node.accept(scanner);
					type = scanner.getType();
				}
				if (type != null)
				{
					// Each of the three listed kinds maps to its own icon name.
					switch (type)
					{
						case JAVA_CLASS:
							name = "JavaClass";//$NON-NLS-1$					
							break;
						case JAVA_INTERFACE:
							name = "JavaInterface";//$NON-NLS-1$					
							break;
						case JAVA_ANNOTATION:
							name = "JavaAnnotation";//$NON-NLS-1$					
							break;
					}
				}
				else
				{
					// If neither the stored value nor the scan gives a kind, the plain class icon
					// is used.
					name = "JavaClass";//$NON-NLS-1$
				}
			}
			else if (clazz.equals(Flow.class))
			{
				name = "FlowVariable";//$NON-NLS-1$
			}
			else if (clazz.equals(AuxVariable.class))
			{
				name = "AuxVariable";//$NON-NLS-1$
			}
			else if (clazz.equals(CausalLoop.class))
			{
				name = "CausalLoop";//$NON-NLS-1$
			}
			else if (clazz.equals(Link.class))
			{
				name = "Link"; //$NON-NLS-1$
			}
			else if (clazz.equals(Parameter.class))
			{
				// DYNAMIC and ACTION parameters share the "DynamicParameter" icon; every other
				// modificator gets the plain "Parameter" icon.
				switch (((Parameter)object).getModificator())
				{
					case DYNAMIC:
					case ACTION:
						name = "DynamicParameter";//$NON-NLS-1$
						break;
					default:
						name = "Parameter";//$NON-NLS-1$
				}
			}
			else if (clazz.equals(State.class))
			{
				// A state's icon depends on its structure: composite states and simple states get
				// different icons.
				if (StateChartUtilities.isComposite((State)object))
				{
					name = "CompositeState"; //$NON-NLS-1$
				}
				else
				{
					name = "SimpleState"; //$NON-NLS-1$
				}
			}
			else if (clazz.equals(HistoryState.class))
			{
				// Only the deep type selects "DeepHistoryState"; any other history type shows the
				// plain history icon.
				if (((HistoryState)object).getType().equals(HistoryStateTypeEnum.deep))
				{
					name = "DeepHistoryState"; //$NON-NLS-1$
				}
				else
				{
					name = "HistoryState"; //$NON-NLS-1$
				}
			}
		}
		// Null here means no icon is known for the object; findObjectImage then returns null.
		return name;
	}

	/**
	 * For elements shown in 3D, returns the base icon with a 3D badge in the top right corner.
	 * Decorated icons are cached in imageDescriptors under the icon name plus
	 * SUFFIX_3D_OVERLAY; a rectangle uses the key "Rectangle_3D_Overlay". A cached entry is
	 * returned without looking at the descriptor passed in.
	 */
	public ImageDescriptor decorateImage(Object object, ImageDescriptor descriptor)
	{
		if (requires3DDecoration(object))
		{
			// The cache key is derived from the object's icon name, so all 3D-shown elements with
			// the same icon share one decorated descriptor.
			String key = findImageName(object) + SUFFIX_3D_OVERLAY;
			ImageDescriptor deco = imageDescriptors.get(key);
			if (deco != null)
			{
				return deco;
			}
			// Loads the badge from "/icons/ovr16/3d_ovr.gif" via the DECORATION mapping.
			ImageDescriptor overlay = findImage("3d", ImageType.DECORATION);
			if (overlay != null)
			{
				// The base descriptor is turned into an image and combined with the badge in the
				// top right corner; the result is cached so later calls skip this image creation.
				deco = new DecorationOverlayIcon(descriptor.createImage(), overlay, IDecoration.TOP_RIGHT);
				imageDescriptors.put(key, deco);
			}
			// When no badge descriptor is available, the undecorated descriptor passed in is
			// returned.
			descriptor = deco != null ? deco : descriptor;
		}
		return descriptor;
	}

	/**
	 * Decides whether an object's icon gets the 3D badge: only model elements that the model
	 * utilities report as shown in 3D qualify, and lights and cameras are excluded even then. Any
	 * other object returns false.
	 */
	public static boolean requires3DDecoration(Object object)
	{
		if (object instanceof AbstractModelElement)
		{
			if (object instanceof Light3D || object instanceof Camera3D) return false;
			if (ModelUtilities.isShowIn3D((AbstractModelElement)object)) return true;
		}
		return false;
	}

	/**
	 * Shortcut for a non-wizard, enabled icon; for TOOLBAR this means the "_edit" suffix.
	 */
	public ImageDescriptor findImage(final String name, final ImageType type)
	{
		return findImage(name, type, false);
	}

	/**
	 * Shortcut that assumes the enabled state, which only matters for ACTION_BAR icons.
	 */
	public ImageDescriptor findImage(final String name, final ImageType type, final boolean wizard)
	{
		return findImage(name, type, wizard, true);
	}

	/**
	 * Builds a bundle path from the name and icon category, then loads it through the path cache.
	 * The wizard flag only affects TOOLBAR ("_wiz" instead of "_edit"), and enabled only affects
	 * ACTION_BAR ("elcl16" versus "dlcl16").
	 */
	public ImageDescriptor findImage(final String name, final ImageType type, final boolean wizard,
			final boolean enabled)
	{
		String subFolderName;
		String suffix;
		switch (type)
		{
			case OBJECT:
				subFolderName = "obj16";//$NON-NLS-1$
				suffix = "_obj";//$NON-NLS-1$
				break;
			case TOOLBAR:
				subFolderName = "etool16";//$NON-NLS-1$
				suffix = wizard ? "_wiz" : "_edit";//$NON-NLS-1$
				break;
			case VIEW:
				subFolderName = "eview16";//$NON-NLS-1$
				suffix = "_view";//$NON-NLS-1$
				break;
			case DECORATION:
				subFolderName = "ovr16";//$NON-NLS-1$
				suffix = "_ovr";//$NON-NLS-1$
				break;
			case ACTION_BAR:
				subFolderName = enabled ? "elcl16" : "dlcl16";//$NON-NLS-1$
				// Action bar icons have no suffix, so enabled and disabled versions share a file
				// name and differ only by folder.
				suffix = "";//$NON-NLS-1$
				break;
			case STATUS:
				subFolderName = "status16";//$NON-NLS-1$
				suffix = "_misc";//$NON-NLS-1$
				break;
			case WIZARD:
				subFolderName = "wizban";//$NON-NLS-1$
				suffix = "_wizban";
				break;
			// ROOT icons sit directly under /icons with no suffix, e.g. name "logo" gives
			// "/icons/logo.gif".
			case ROOT:
				subFolderName = "";//$NON-NLS-1$
				suffix = "";//$NON-NLS-1$
				break;

			default:
				throw new IllegalArgumentException("Illegal image type");
		}
		// The slash after the folder is skipped for ROOT so no double slash appears. Every type
		// except WIZARD uses .gif; e.g. ("Event", OBJECT) gives "/icons/obj16/Event_obj.gif" and
		// ("New", WIZARD) gives "/icons/wizban/New_wizban.png".
		return findImage("/icons/" + subFolderName + (subFolderName.equals("") ? "" : "/") + name + suffix
				+ (type != ImageType.WIZARD ? ".gif" : ".png"));
	}

	/**
	 * Returns one descriptor per path for this manager: the first request creates it from the
	 * bundle entry URL and stores it, and later requests return the stored one.
	 */
	public ImageDescriptor findImage(String path)
	{
		URL entry = bundle.getEntry(path);
		ImageDescriptor descriptor = imageDescriptors.get(path);
		if (descriptor == null)
		{
			descriptor = ImageDescriptor.createFromURL(entry);
			imageDescriptors.put(path, descriptor);
		}
		return descriptor;
	}

	/**
	 * Returns the shared manager for a bundle, creating and registering it on first use; a null
	 * bundle is rejected.
	 */
	public static ImageManager getInstance(Bundle bundle)
	{
		if (bundle == null)
		{
			throw new IllegalArgumentException("Bundle must be not null");
		}
		ImageManager manager = bundleManagers.get(bundle);
		if (manager == null)
		{
			manager = new ImageManager(bundle);
			bundleManagers.put(bundle, manager);
		}
		return manager;
	}
	
	/**
	 * Loads a library icon from the library's jar file. Any directories in the icon name are
	 * dropped first, so "icons/agent.png" becomes "agent.png", and the jar is searched for that
	 * bare name at its root. Null is returned for a null or empty name, a missing entry or any
	 * IOException.
	 */
	private static org.eclipse.swt.graphics.Image loadLibraryImage(Library lib, String imgName)
	{
		org.eclipse.swt.graphics.Image img = null;
		if (imgName != null)
		{
			String iconFileName = new File(imgName).getName();
			if (!iconFileName.equals(""))//$NON-NLS-1$
			{
				try
				{
					// The stream and then the jar are closed in finally blocks, so both are
					// released even when image decoding fails.
					JarFile jar = new JarFile(lib.getLibraryFile());
					try
					{
						JarEntry entry = jar.getJarEntry(iconFileName);
						if (entry != null)
						{
							InputStream in = jar.getInputStream(entry);
							try
							{
								img = new org.eclipse.swt.graphics.Image(Display.getCurrent(), in);
							}
							finally
							{
								in.close();
							}
						}
					}
					finally
					{
						jar.close();
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		return img;
	}
	
	/**
	 * Finds the 16-pixel icon declared for an embedded object's class by its library. The object's
	 * class reference must be resolved and point to a class with a library; the library's class
	 * entries are scanned for the one whose class equals the referenced one, and its icon name is
	 * used. Images are cached in the given registry under the library name, "_" and the icon name,
	 * so a second call with the same registry does no jar access. Null is returned whenever any
	 * link in that chain is missing.
	 */
	public static org.eclipse.swt.graphics.Image getEOLIbraryImage(EmbeddedObject eo, ImageRegistry registry)
	{
		org.eclipse.swt.graphics.Image img = null;
		ClassReference aocRef = eo.getAocReference();	
		if (aocRef != null && aocRef.isResolved())
		{
			ClassReference classRef = aocRef;
			if (classRef.getClassElement() != null)
			{
				// The referenced class element is cast to ActiveObjectClass to reach its library.
				Library lib = ((ActiveObjectClass)classRef.getClassElement()).getLibrary();
				if (lib != null)
				{
					String imgName = null;
					for (AOCEntry aoc : lib.getActiveObjectClasses())
					{
						// The first matching entry wins; its icon name may still be null, which
						// ends the lookup with a null result.
						if (aoc.getActiveObjectClass().equals(classRef.getClassElement()))
						{
							imgName = aoc.getIcon16();
							break;
						}
					}
					if (imgName != null)
					{
						String key = lib.getName() + "_" + imgName;
						img = registry.get(key);
						if (img == null)
						{
							img = loadLibraryImage(lib, imgName);
							if (img != null)
							{
								// Icons not exactly 16x16 are scaled; a 32x32 icon becomes 16x16,
								// and resize disposes the loaded original, so only the scaled copy
								// is stored.
								if (img.getBounds().width != DEFAULT_PROPERTIES_ICON_SIZE || img.getBounds().height != DEFAULT_PROPERTIES_ICON_SIZE)
									img = resize(img, DEFAULT_PROPERTIES_ICON_SIZE, DEFAULT_PROPERTIES_ICON_SIZE);
								registry.put(key, img);
							}
						}
					}
				}
			}
		}
		return img;
	}
	
	/**
	 * Draws the whole source image scaled into a new image of the given size with antialiasing and
	 * high-quality interpolation. The source image is disposed before returning, so callers must
	 * not use it afterwards; the returned image is new and belongs to the caller.
	 */
	public static org.eclipse.swt.graphics.Image resize(org.eclipse.swt.graphics.Image image, int width, int height) {
	    org.eclipse.swt.graphics.Image img = new org.eclipse.swt.graphics.Image(Display.getDefault(), width, height);
	    
	    GC gc = new GC(img);
	    gc.setAntialias(SWT.ON);
	    gc.setInterpolation(SWT.HIGH);
	    gc.drawImage(image, 0, 0, 
	               image.getBounds().width, image.getBounds().height, 
	               0, 0, width, height);
	    // The GC is disposed as soon as drawing ends, since the new image is finished at that
	    // point.
	    gc.dispose();
	    image.dispose(); // don't forget about me!
	    return img;
	}

	/**
	 * Reads raw pixel data for a bundle entry on each call, without using the descriptor cache. It
	 * returns null when the path has no entry or the stream cannot be opened or read; the stream
	 * is closed in all cases, and a failure while closing is ignored.
	 */
	public ImageData getImageData(String path)
	{
		URL entry = bundle.getEntry(path);
		if (entry == null)
		{
			return null;
		}
		InputStream in = null;
		try
		{
			in = entry.openStream();
			ImageData id = new ImageData(in);
			return id;
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}

	}

}
