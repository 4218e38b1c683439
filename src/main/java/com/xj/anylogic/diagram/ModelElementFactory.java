/*
 * Builds new model elements with their default names, labels, flags, sizes and child elements,
 * prepares the Eclipse project that generated sources go into, and computes free element names.
 * The one-argument createElement handles elements that need no parent, such as the model, agent
 * classes and experiments. The three-argument overload handles elements that get their names from
 * a parent IContainer, and it can apply 3D drawing defaults; both overloads assign an id as their
 * last step. Composite elements, such as agent classes, experiments and services, call back into
 * these overloads to build their own sub-elements. The naming helpers split a trailing number off
 * a name and count upwards past names already used anywhere in an element tree, padding to the
 * original digit width. The chart-expression helpers use anonymous UniqueNameGenerator subclasses
 * to choose a suffix that no existing expression uses yet.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.ISourceManager;
import com.xj.anylogic.codegen.ISourceManagerFactory;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.JavaTypeEnum;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.TableFunctionValue;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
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
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Statistics;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.connections.PlainDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.MappingTable;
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
import com.xj.anylogic.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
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
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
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
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IShape3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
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
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.IdGenerator;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.geometry.PointList;

/**
 * All members are static, so callers never need an instance. The only shared mutable state is the
 * public numberSuffixPattern field, and every element built here takes its id from IdGenerator.
 */
public class ModelElementFactory {
    /**
     * Captures the run of decimal digits at the very end of a string as group 1. The methods below
     * do not use it; they count trailing digits by hand instead.
     */
    public static Pattern numberSuffixPattern = Pattern.compile("(\\d+)$", Pattern.DOTALL);

    /**
     * Creates elements that have no parent container: the model, agent classes, the four
     * experiment kinds, libraries, dimensions, option lists, Java classes and custom expressions.
     * Classes are matched with equals, so a subclass of a listed class is not accepted and ends in
     * the IllegalArgumentException. A null class is rejected before any branch runs.
     */
    public static <T extends AbstractModelElement> T createElement(final Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }

        AbstractModelElement element;
        // Only the exact Model class reaches this branch; a subclass falls through the chain to
        // the final exception.
        if (clazz.equals(Model.class)) {
            element = new Model();
        }  else if (ActiveObjectClass.class.equals(clazz)){
            // Agent classes built here start with one built-in collection link, unlike the
            // ActiveObjectClass branch of the parented overload, which builds only a named class.
            final ActiveObjectClass activeObjectClass = new ActiveObjectClass();

            // The link is built through the parented overload with the new, still empty class as
            // its parent, so the free-name lookup runs against that class. The name it gets there
            // is overwritten on the next line.
            final AgentLink collectionLink = ModelElementFactory.createElement(AgentLink.class, activeObjectClass);
            collectionLink.setName(ElementNames.collectionLinkName);
            // Marks the link as a bidirectional, non-public collection of links, using the fixed
            // ElementNames.collectionLinkName rather than a free name.
            collectionLink.setType(AgentLinkTypeEnum.COLLECTION_OF_LINKS);
            collectionLink.setBidirectional(true);
            collectionLink.setPublicFlag(false);
            // Places the link's diagram icon at (50, -50).
            collectionLink.setX(50);
            collectionLink.setY(-50);
            // The link is registered twice: once as an ordinary child of the class and once as the
            // class's dedicated agent link.
            activeObjectClass.addModelElement(collectionLink);
            activeObjectClass.setAgentLink(collectionLink);

            element = activeObjectClass;
        } else if (SimulationExperiment.class.equals(clazz)){
            // Each experiment kind gets one Frame, built with the experiment as its parent. The
            // Frame branch of the parented overload never reads the parent, so the experiment does
            // not need any children yet; the frame is always 1000 by 600 at (0, 0).
            final SimulationExperiment simulationExperiment = new SimulationExperiment();
            simulationExperiment.setFrame(
                    ModelElementFactory.createElement(Frame.class, simulationExperiment)
            );
            element = simulationExperiment;
        } else if (OptimizationExperiment.class.equals(clazz)) {
            final OptimizationExperiment optimization = new OptimizationExperiment();
            optimization.setFrame(
                    ModelElementFactory.createElement(Frame.class, optimization)
            );
            element = optimization;
        } else if (ParamVariationExperiment.class.equals(clazz)) {
            final ParamVariationExperiment paramVariation = new ParamVariationExperiment();
            paramVariation.setFrame(
                    ModelElementFactory.createElement(Frame.class, paramVariation)
            );
            element = paramVariation;
        } else if (CompareRunsExperiment.class.equals(clazz)) {
            final CompareRunsExperiment compareExperiment = new CompareRunsExperiment();
            compareExperiment.setFrame(
                    ModelElementFactory.createElement(Frame.class, compareExperiment)
            );
            element = compareExperiment;
        } else if (Library.class.equals(clazz)) {
            // Libraries, dimensions, option lists, Java classes and custom expressions are built
            // with their no-argument constructors and get nothing from this method but an id.
            element = new Library();
        } else if (Dimension.class.equals(clazz)) {
            element = new Dimension();
        } else if (OptionsList.class.equals(clazz)) {
            element = new OptionsList();
        } else if (JavaClass.class.equals(clazz)) {
            element = new JavaClass();
        } else if (CustomExpression.class.equals(clazz)) {
            element = new CustomExpression();
        } else {
            // Any class not listed above, including all diagram elements that need a parent, is
            // rejected here; callers must use the parented overload for those.
            throw new IllegalArgumentException(String.format(
               "Unknown class %s. Unable to create element",
                clazz.getName()
            ));
        }

        // The id is assigned last, so sub-elements made in the branches above, such as the
        // collection link or an experiment frame, draw their ids from IdGenerator before their
        // owner does.
        element.setId(IdGenerator.getId());
        // Unchecked cast to T; each branch constructs exactly the class that was requested, so the
        // runtime type of element matches clazz.
        return (T) element;
    }

    /**
     * Convenience form that never applies 3D defaults; it is the overload used internally for
     * frames, agent links and area slopes.
     */
    public static <T extends AbstractModelElement> T createElement(final Class<T> clazz, final IContainer parent) {
        return createElement(clazz, parent, false);
    }

    /**
     * Creates an element that lives inside parent. Most branches ask parent.getFreeElementName for
     * a name built from an ElementNames base, mark the element public or not, and attach a Label.
     * Composite branches call this method again for sub-elements and pass apply3DDefaults along.
     * After the branch, the element gets an id and, when requested and supported, the 3D drawing
     * defaults.
     */
    public static <T extends AbstractModelElement> T createElement(
            final Class<T> clazz,
            final IContainer parent,
            boolean apply3DDefaults
    ) {
        // Only the class is checked. Parent is not checked: every branch that asks for a free name
        // needs a non-null parent, while the Shadow, Link, CustomExpression, Slope and Frame
        // branches never read it.
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }

        AbstractModelElement element = null;
        // Parameters are non-public, typed "double" and get a default Label.
        if (Parameter.class.equals(clazz)) {
            final String name = parent.getFreeElementName(ElementNames.parameterName);
            final Parameter aux = new Parameter(name);
            aux.setPublicFlag(false);
            aux.setLabel(new Label(aux));
            aux.setType("double");
            element = aux;
        } else if (FlowAuxVariable.class.equals(clazz)) {
            // Flow auxiliaries, auxiliaries, stocks and flows all get a Label built with the extra
            // arguments 0 and -20.
            final FlowAuxVariable aux = new FlowAuxVariable(parent.getFreeElementName(ElementNames.flowAuxName));
            aux.setPublicFlag(false);
            aux.setLabel(new Label(aux, 0, -20));
            element = aux;
        } else if (AuxVariable.class.equals(clazz)) {
            final AuxVariable aux = new AuxVariable(parent.getFreeElementName(ElementNames.auxName));
            aux.setPublicFlag(false);
            aux.setLabel(new Label(aux, 0, -20));
            // Both the formula and the current value start as the string "0", so a fresh auxiliary
            // has an expression from the start.
            aux.setFormula("0");
            aux.setValue("0");
            element = aux;
        } else if (StockVariable.class.equals(clazz)) {
            final StockVariable stock = new StockVariable(parent.getFreeElementName(ElementNames.stockName));
            stock.setPublicFlag(false);
            stock.setLabel(new Label(stock, 0, -20));
            // A stock starts with the initial-value expression "0".
            stock.setInitialValue("0");
            element = stock;
        } else if (Shadow.class.equals(clazz)) {
            // Shadows get no name from the parent here, only a Label.
            final Shadow shadow = new Shadow();
            shadow.setLabel(new Label(shadow, 0, -20));
            element = shadow;
        } else if (PlainDependenceConnection.class.equals(clazz)) {
            // Dependence connections get a name from the parent but no Label and no public flag
            // from this branch.
            final PlainDependenceConnection dependence = new PlainDependenceConnection();
            dependence.setName(parent.getFreeElementName(ElementNames.plainDependenceName));
            element = dependence;
        } else if (FlowStockDependenceConnection.class.equals(clazz)) {
            final FlowStockDependenceConnection dependence = new FlowStockDependenceConnection();
            dependence.setName(parent.getFreeElementName(ElementNames.flowStockDependenceName));
            element = dependence;
        } else if (Link.class.equals(clazz)) {
            // Links are neither named here nor given a Label position like the variables; their
            // Label uses the extra arguments 40 and -50.
            final Link link = new Link();
            link.setPublicFlag(false);
            link.setLabel(new Label(link, 40, -50));
            element = link;
        } else if (Flow.class.equals(clazz)) {
            final Flow flow = new Flow();
            // Flows are named after construction through setName and start with the formula "0".
            flow.setName(parent.getFreeElementName(ElementNames.flowName));
            flow.setPublicFlag(false);
            flow.setLabel(new Label(flow, 0, -20));
            flow.setFormula("0");
            element = flow;
        } else if (State.class.equals(clazz)) {
            // A state's Label is moved to (10, 10), the same placement used for rectangles,
            // rounded rectangles and arcs.
            final State state = new State(parent.getFreeElementName(ElementNames.stateName));
            state.setPublicFlag(false);
            final Label label = new Label(state);
            label.setX(10);
            label.setY(10);
            state.setLabel(label);
            element = state;
        } else if (Transition.class.equals(clazz)) {
            // Transitions and the other statechart pieces below each get a parent-based free name,
            // a non-public flag and a default Label.
            final Transition transition = new Transition(parent.getFreeElementName(ElementNames.transitionName));
            transition.setPublicFlag(false);
            transition.setLabel(new Label(transition));
            element = transition;
        } else if (InitialStatePointer.class.equals(clazz)) {
            // Initial state pointers follow the same statechart pattern.
            final InitialStatePointer initialStatePointer = new InitialStatePointer(parent.getFreeElementName(ElementNames.initialStatePointerName));
            initialStatePointer.setPublicFlag(false);
            initialStatePointer.setLabel(new Label(initialStatePointer));
            element = initialStatePointer;
        } else if (EntryPoint.class.equals(clazz)) {
            // Entry points follow the same statechart pattern.
            final EntryPoint entryPoint = new EntryPoint(parent.getFreeElementName(ElementNames.entryPointName));
            entryPoint.setPublicFlag(false);
            entryPoint.setLabel(new Label(entryPoint));
            element = entryPoint;
        } else if (Branch.class.equals(clazz)) {
            // Branches follow the same statechart pattern.
            final Branch branch = new Branch(parent.getFreeElementName(ElementNames.branchName));
            branch.setPublicFlag(false);
            branch.setLabel(new Label(branch));
            element = branch;
        } else if (FinalState.class.equals(clazz)) {
            // Final states follow the same statechart pattern.
            final FinalState finalState = new FinalState(parent.getFreeElementName(ElementNames.finalStateName));
            finalState.setPublicFlag(false);
            finalState.setLabel(new Label(finalState));
            element = finalState;
        } else if (HistoryState.class.equals(clazz)) {
            // History states follow the same statechart pattern.
            final HistoryState historyState = new HistoryState(parent.getFreeElementName(ElementNames.historyStateName));
            historyState.setPublicFlag(false);
            historyState.setLabel(new Label(historyState));
            element = historyState;
        } else if (Event.class.equals(clazz)) {
            // Static and dynamic events are non-public, with a default Label and a name from their
            // own ElementNames base.
            final Event event = new Event(parent.getFreeElementName(ElementNames.eventName));
            event.setPublicFlag(false);
            event.setLabel(new Label(event));
            element = event;
        } else if (DynamicEvent.class.equals(clazz)) {
            final DynamicEvent event = new DynamicEvent(parent.getFreeElementName(ElementNames.dynamicEventName));
            event.setPublicFlag(false);
            event.setLabel(new Label(event));
            element = event;
        } else if (Port.class.equals(clazz)) {
            // Ports are the only element in this group marked public, and both their incoming and
            // outgoing message types default to "Object".
            final Port port = new Port(parent.getFreeElementName(ElementNames.portName));
            port.setPublicFlag(true);
            port.setLabel(new Label(port));
            port.setIncomingMessageType("Object");
            port.setOutgoingMessageType("Object");
            element = port;
        } else if (Connector.class.equals(clazz)) {
            // Connectors are non-public with a default Label.
            final Connector connector = new Connector(parent.getFreeElementName(ElementNames.connectorName));
            connector.setPublicFlag(false);
            connector.setLabel(new Label(connector));
            element = connector;
        } else if (PlainVariable.class.equals(clazz)) {
            // Plain variables are typed "double"; collection variables get no type from this
            // branch.
            final PlainVariable variable = new PlainVariable(parent.getFreeElementName(ElementNames.plainVariableName));
            variable.setPublicFlag(false);
            variable.setLabel(new Label(variable));
            variable.setType("double");
            element = variable;
        } else if (CollectionVariable.class.equals(clazz)) {
            final CollectionVariable variable = new CollectionVariable(parent.getFreeElementName(ElementNames.collectionVariableName));
            variable.setPublicFlag(false);
            variable.setLabel(new Label(variable));
            element = variable;
        } else if (Polyline.class.equals(clazz)) {
            // Lines, polylines and curves are public shapes with a default Label.
            final Polyline polyline = new Polyline(parent.getFreeElementName(ElementNames.polylineName));
            polyline.setPublicFlag(true);
            polyline.setLabel(new Label(polyline));
            element = polyline;
        } else if (Curve.class.equals(clazz)) {
            final Curve curve = new Curve(parent.getFreeElementName(ElementNames.curveName));
            curve.setPublicFlag(true);
            curve.setLabel(new Label(curve));
            element = curve;
        } else if (Line.class.equals(clazz)) {
            final Line line = new Line(parent.getFreeElementName(ElementNames.lineName));
            line.setPublicFlag(true);
            line.setLabel(new Label(line));
            element = line;
        } else if (Rectangle.class.equals(clazz)) {
            // Rectangles and rounded rectangles move their Label to (10, 10).
            final Rectangle rectangle = new Rectangle(parent.getFreeElementName(ElementNames.rectangleName));
            rectangle.setPublicFlag(true);
            final Label label = new Label(rectangle);
            label.setX(10);
            label.setY(10);
            rectangle.setLabel(label);
            element = rectangle;
        } else if (RoundRectangle.class.equals(clazz)) {
            final RoundRectangle rectangle = new RoundRectangle(parent.getFreeElementName(ElementNames.roundRectangleName));
            rectangle.setPublicFlag(true);
            final Label label = new Label(rectangle);
            label.setX(10);
            label.setY(10);
            rectangle.setLabel(label);
            element = rectangle;
        } else if (Oval.class.equals(clazz)) {
            // Ovals keep their Label at (0, 0).
            final Oval oval = new Oval(parent.getFreeElementName(ElementNames.ovalName));
            oval.setPublicFlag(true);
            final Label label = new Label(oval);
            label.setX(0);
            label.setY(0);
            oval.setLabel(label);
            element = oval;
        } else if (Text.class.equals(clazz)) {
            // Text, images, CAD drawings and GIS maps put their Label at (0, -10), the placement
            // shared with the controls and charts below.
            final Text text = new Text(parent.getFreeElementName(ElementNames.textName));
            text.setPublicFlag(true);
            final Label label = new Label(text);
            label.setX(0);
            label.setY(-10);
            text.setLabel(label);
            element = text;
        } else if (Image.class.equals(clazz)) {
            final Image image = new Image(parent.getFreeElementName(ElementNames.imageName));
            image.setPublicFlag(true);
            final Label label = new Label(image);
            label.setX(0);
            label.setY(-10);
            image.setLabel(label);
            element = image;
        } else if (CADDrawing.class.equals(clazz)) {
            final CADDrawing cadDrawing = new CADDrawing(parent.getFreeElementName(ElementNames.cadDrawingName));
            cadDrawing.setPublicFlag(true);
            final Label label = new Label(cadDrawing);
            label.setX(0);
            label.setY(-10);
            cadDrawing.setLabel(label);
            element = cadDrawing;
        } else if (GISMap.class.equals(clazz)) {
            final GISMap gisMap = new GISMap(parent.getFreeElementName(ElementNames.gisMapName));
            gisMap.setPublicFlag(true);
            final Label label = new Label(gisMap);
            label.setX(0);
            label.setY(-10);
            gisMap.setLabel(label);
            element = gisMap;
        } else if (Group.class.equals(clazz)) {
            // Groups and pixels are public with a default Label.
            final Group group = new Group(parent.getFreeElementName(ElementNames.groupName));
            group.setPublicFlag(true);
            group.setLabel(new Label(group));
            element = group;
        } else if (Pixel.class.equals(clazz)) {
            final Pixel pixel = new Pixel(parent.getFreeElementName(ElementNames.pixelName));
            pixel.setPublicFlag(true);
            pixel.setLabel(new Label(pixel));
            element = pixel;
        } else if (Arc.class.equals(clazz)) {
            final Arc arc = new Arc(parent.getFreeElementName(ElementNames.arcName));
            arc.setPublicFlag(true);
            final Label label = new Label(arc);
            label.setX(10);
            label.setY(10);
            arc.setLabel(label);
            element = arc;
        } else if (Schedule.class.equals(clazz)) {
            // Schedules are public, while plain functions and table functions are non-public.
            final Schedule schedule = new Schedule(parent.getFreeElementName(ElementNames.scheduleName));
            schedule.setPublicFlag(true);
            schedule.setLabel(new Label(schedule));
            element = schedule;
        } else if (Function.class.equals(clazz)) {
            final Function function = new Function(parent.getFreeElementName(ElementNames.functionName));
            function.setPublicFlag(false);
            function.setLabel(new Label(function));
            element = function;
        } else if (TableFunction.class.equals(clazz)) {
            final TableFunction function = new TableFunction(parent.getFreeElementName(ElementNames.tableFunctionName));
            function.setPublicFlag(false);
            function.setLabel(new Label(function));
            // A table function starts with exactly one value, the point (0.0, 0.0), so its list of
            // values is never empty after creation.
            final List<TableFunctionValue> newValues = new ArrayList<>();
            newValues.add(new TableFunctionValue(0.0, 0.0));
            function.setValues(newValues);
            element = function;
        } else if (Button.class.equals(clazz)) {
            // The free name is read once and used both as the element name and as the button's
            // visible text.
            final String buttonName = parent.getFreeElementName(ElementNames.buttonName);
            final Button button = new Button(buttonName);
            button.setLabelText(buttonName);
            button.setPublicFlag(true);
            final Label label = new Label(button);
            label.setX(0);
            label.setY(-10);
            button.setLabel(label);
            element = button;
        } else if (CheckBox.class.equals(clazz)) {
            // Check boxes also use their free name as the visible text.
            final String name = parent.getFreeElementName(ElementNames.checkBoxName);
            final CheckBox checkBox = new CheckBox(name);
            checkBox.setLabelText(name);
            checkBox.setPublicFlag(true);
            final Label label = new Label(checkBox);
            label.setX(0);
            label.setY(-10);
            checkBox.setLabel(label);
            element = checkBox;
        } else if (EditBox.class.equals(clazz)) {
            // Edit boxes, like the other controls, are public with the Label at (0, -10).
            final String name = parent.getFreeElementName(ElementNames.editBoxName);
            final EditBox editBox = new EditBox(name);
            editBox.setPublicFlag(true);
            final Label label = new Label(editBox);
            label.setX(0);
            label.setY(-10);
            editBox.setLabel(label);
            element = editBox;
        } else if (RadioButtons.class.equals(clazz)) {
            final String name = parent.getFreeElementName(ElementNames.radioButtonsName);
            final RadioButtons radio = new RadioButtons(name);
            // Radio buttons start with two values taken from the ElementNames constants.
            radio.setValues(new String[]{ElementNames.radioFirstValue, ElementNames.radioSecondValue});
            radio.setPublicFlag(true);
            final Label label = new Label(radio);
            label.setX(0);
            label.setY(-10);
            radio.setLabel(label);
            element = radio;
        } else if (ComboBox.class.equals(clazz)) {
            // Combo boxes get a free name and a Label only; no items are added here.
            final String name = parent.getFreeElementName(ElementNames.comboBoxName);
            final ComboBox combo = new ComboBox(name);
            combo.setPublicFlag(true);
            final Label label = new Label(combo);
            label.setX(0);
            label.setY(-10);
            combo.setLabel(label);
            element = combo;
        } else if (ListBox.class.equals(clazz)) {
            // List boxes follow the same control pattern.
            final String name = parent.getFreeElementName(ElementNames.listBoxName);
            final ListBox list = new ListBox(name);
            list.setPublicFlag(true);
            final Label label = new Label(list);
            label.setX(0);
            label.setY(-10);
            list.setLabel(label);
            element = list;
        } else if (FileChooser.class.equals(clazz)) {
            // File choosers follow the same control pattern.
            final String name = parent.getFreeElementName(ElementNames.fileChooserName);
            final FileChooser fileChooser = new FileChooser(name);
            fileChooser.setPublicFlag(true);
            final Label label = new Label(fileChooser);
            label.setX(0);
            label.setY(-10);
            fileChooser.setLabel(label);
            element = fileChooser;
        } else if (Slider.class.equals(clazz)) {
            // Sliders follow the same control pattern.
            final String name = parent.getFreeElementName(ElementNames.sliderName);
            final Slider slider = new Slider(name);
            slider.setPublicFlag(true);
            final Label label = new Label(slider);
            label.setX(0);
            label.setY(-10);
            slider.setLabel(label);
            element = slider;
        } else if (ProgressBar.class.equals(clazz)) {
            // Progress bars follow the same control pattern.
            final String name = parent.getFreeElementName(ElementNames.progressBarName);
            final ProgressBar progressBar = new ProgressBar(name);
            progressBar.setPublicFlag(true);
            final Label label = new Label(progressBar);
            label.setX(0);
            label.setY(-10);
            progressBar.setLabel(label);
            element = progressBar;
        } else if (ActiveObjectClass.class.equals(clazz)) {
            // Inside a parent an agent class only gets a free name; the collection link added by
            // the one-argument overload is not created here.
            final ActiveObjectClass activeObjectClass = new ActiveObjectClass(parent.getFreeElementName(ElementNames.activeObjectClassName));
            element = activeObjectClass;
        } else if (Statistics.class.equals(clazz)) {
            // Statistics, data sets and both histogram data kinds are non-public and get a Label
            // built with the extra arguments 15 and 0.
            final String statisticsName = parent.getFreeElementName(ElementNames.statisticsName);
            final Statistics statistics = new Statistics(statisticsName);
            statistics.setPublicFlag(false);
            statistics.setLabel(new Label(statistics, 15, 0));
            element = statistics;
        } else if (DataSet.class.equals(clazz)) {
            final String dataSetName = parent.getFreeElementName(ElementNames.dataSetName);
            final DataSet dataSet = new DataSet(dataSetName);
            dataSet.setPublicFlag(false);
            dataSet.setLabel(new Label(dataSet, 15, 0));
            element = dataSet;
        } else if (HistogramData.class.equals(clazz)) {
            final String histogramName = parent.getFreeElementName(ElementNames.histogramDataName);
            final HistogramData histogramData = new HistogramData(histogramName);
            histogramData.setPublicFlag(false);
            histogramData.setLabel(new Label(histogramData, 15, 0));
            element = histogramData;
        } else if (Histogram2DData.class.equals(clazz)) {
            // Two-dimensional histogram data takes its base name from the same
            // ElementNames.histogramDataName constant as plain histogram data.
            final String histogramName = parent.getFreeElementName(ElementNames.histogramDataName);
            final Histogram2DData histogram2DData = new Histogram2DData(histogramName);
            histogram2DData.setPublicFlag(false);
            histogram2DData.setLabel(new Label(histogram2DData, 15, 0));
            element = histogram2DData;
        } else if (StackChart.class.equals(clazz)) {
            // Charts share the ElementNames.chartName base and are public with the Label at (0,
            // -10); plots use ElementNames.plotName instead.
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final StackChart stackChart = new StackChart(chartName);
            stackChart.setPublicFlag(true);
            final Label label = new Label(stackChart);
            label.setX(0);
            label.setY(-10);
            stackChart.setLabel(label);
            element = stackChart;
        } else if (BarChart.class.equals(clazz)) {
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final BarChart barChart = new BarChart(chartName);
            barChart.setPublicFlag(true);
            final Label label = new Label(barChart);
            label.setX(0);
            label.setY(-10);
            barChart.setLabel(label);
            element = barChart;
        } else if (PieChart.class.equals(clazz)) {
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final PieChart pieChart = new PieChart(chartName);
            pieChart.setPublicFlag(true);
            final Label label = new Label(pieChart);
            label.setX(0);
            label.setY(-10);
            pieChart.setLabel(label);
            // The pie chart's chart area gets a null border color, which sets it apart from the
            // other charts.
            pieChart.getChartArea().setBorderColor(null);
            element = pieChart;
        } else if (Histogram.class.equals(clazz)) {
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final Histogram histogram = new Histogram(chartName);
            histogram.setPublicFlag(true);
            final Label label = new Label(histogram);
            label.setX(0);
            label.setY(-10);
            histogram.setLabel(label);
            element = histogram;
        } else if (Histogram2D.class.equals(clazz)) {
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final Histogram2D histogram2d = new Histogram2D(chartName);
            histogram2d.setPublicFlag(true);
            final Label label = new Label(histogram2d);
            label.setX(0);
            label.setY(-10);
            histogram2d.setLabel(label);
            element = histogram2d;
        } else if (StackChart.class.equals(clazz)) {
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final StackChart stackChart = new StackChart(chartName);
            stackChart.setPublicFlag(true);
            final Label label = new Label(stackChart);
            label.setX(0);
            label.setY(-10);
            stackChart.setLabel(label);
            element = stackChart;
        } else if (TimePlot.class.equals(clazz)) {
            // Time plots use the plot base name rather than the chart base name.
            final String plotName = parent.getFreeElementName(ElementNames.plotName);
            final TimePlot timePlot = new TimePlot(plotName);
            timePlot.setPublicFlag(true);
            final Label label = new Label(timePlot);
            label.setX(0);
            label.setY(-10);
            timePlot.setLabel(label);
            element = timePlot;
        } else if (TimeColorChart.class.equals(clazz)) {
            // Time color charts use the chart base name.
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final TimeColorChart timeColorChart = new TimeColorChart(chartName);
            timeColorChart.setPublicFlag(true);
            final Label label = new Label(timeColorChart);
            label.setX(0);
            label.setY(-10);
            timeColorChart.setLabel(label);
            element = timeColorChart;
        } else if (TimeStackChart.class.equals(clazz)) {
            // Time stack charts use the chart base name.
            final String chartName = parent.getFreeElementName(ElementNames.chartName);
            final TimeStackChart timeStackChart = new TimeStackChart(chartName);
            timeStackChart.setPublicFlag(true);
            final Label label = new Label(timeStackChart);
            label.setX(0);
            label.setY(-10);
            timeStackChart.setLabel(label);
            element = timeStackChart;
        } else if (Plot.class.equals(clazz)) {
            // Plain plots use the plot base name.
            final String plotName = parent.getFreeElementName(ElementNames.plotName);
            final Plot plot = new Plot(plotName);
            plot.setPublicFlag(true);
            final Label label = new Label(plot);
            label.setX(0);
            label.setY(-10);
            plot.setLabel(label);
            element = plot;
        } else if (Database.class.equals(clazz)) {
            // The database's free name is built from ElementNames.databaseCode, and its host
            // defaults to "localhost".
            final String databaseName = parent.getFreeElementName(ElementNames.databaseCode);
            final Database database = new Database(databaseName);
            database.setHost("localhost");
            database.setLabel(new Label(database));
            element = database;
        } else if (Query.class.equals(clazz)) {
            // Queries, key-value tables, inserts and updates point at a database through the
            // ElementNames.databaseCode constant, the same base string the Database branch passes
            // to getFreeElementName, and at the table UiStrings.tableName.
            final String queryName = parent.getFreeElementName(ElementNames.queryName);
            final Query query = new Query(queryName);
            query.setDatabaseCode(ElementNames.databaseCode);
            query.setTableName(UiStrings.tableName);
            query.setLabel(new Label(query));
            element = query;
        } else if (KeyValueTable.class.equals(clazz)) {
            final String keyValueTableName = parent.getFreeElementName(ElementNames.keyValueTableName);
            final KeyValueTable keyValueTable = new KeyValueTable(keyValueTableName);
            keyValueTable.setDatabaseCode(ElementNames.databaseCode);
            keyValueTable.setTableName(UiStrings.tableName);
            // Key-value tables also take their key and value column names from UiStrings.
            keyValueTable.setKeyColumnName(UiStrings.keyColumn);
            keyValueTable.setValueColumnName(UiStrings.valueColumn);
            keyValueTable.setLabel(new Label(keyValueTable));
            element = keyValueTable;
        } else if (Insert.class.equals(clazz)) {
            final String insertName = parent.getFreeElementName(ElementNames.insertName);
            final Insert insert = new Insert(insertName);
            insert.setDatabaseCode(ElementNames.databaseCode);
            insert.setTableName(UiStrings.tableName);
            insert.setLabel(new Label(insert));
            // An insert starts with one mapping pair of the placeholder column "COLUMN" to
            // "value".
            insert.addMappingPair(new Pair<>("COLUMN", "value"));
            element = insert;
        } else if (Update.class.equals(clazz)) {
            final String updateName = parent.getFreeElementName(ElementNames.updateName);
            final Update update = new Update(updateName);
            update.setDatabaseCode(ElementNames.databaseCode);
            update.setTableName(UiStrings.tableName);
            update.setKeyColumn(UiStrings.keyColumn);
            update.setLabel(new Label(update));
            // An update carries its mappings in a MappingTable, which gets the key value
            // "key_value" and the same single placeholder pair before it is attached.
            final MappingTable table = new MappingTable();
            table.setKeyValue("key_value");
            table.addMappingPair(new Pair<>("COLUMN", "value"));
            update.addMappingTable(table);
            element = update;
        } else if (TextFile.class.equals(clazz)) {
            // Text and Excel files get only a free name and a default Label.
            final String textFileName = parent.getFreeElementName(ElementNames.textFileName);
            final TextFile textFile = new TextFile(textFileName);
            textFile.setLabel(new Label(textFile));
            element = textFile;
        } else if (ExcelFile.class.equals(clazz)) {
            final String excelFileName = parent.getFreeElementName(ElementNames.excelFileName);
            final ExcelFile excelFile = new ExcelFile(excelFileName);
            excelFile.setLabel(new Label(excelFile));
            element = excelFile;
        } else if (ActionChart.class.equals(clazz)) {
            // Action charts put their Label at (-30, -10).
            final String actionChart = parent.getFreeElementName(ElementNames.actionChartName);
            final ActionChart actionChardObj = new ActionChart(actionChart);
            final Label label = new Label(actionChardObj);
            label.setX(-30);
            label.setY(-10);
            actionChardObj.setLabel(label);
            element = actionChardObj;
        } else if (Code.class.equals(clazz)) {
            // The action-chart blocks below (code, decision, loops, local variable, return, break)
            // get a free name and nothing else: no Label and no public flag.
            final String code = parent.getFreeElementName(ElementNames.codeName);
            element = new Code(code);
        } else if (Decision.class.equals(clazz)) {
            final String decision = parent.getFreeElementName(ElementNames.decisionName);
            element = new Decision(decision);
        } else if (WhileLoop.class.equals(clazz)) {
            final String loop = parent.getFreeElementName(ElementNames.whileLoopName);
            element = new WhileLoop(loop);
        } else if (DoWhileLoop.class.equals(clazz)) {
            final String loop = parent.getFreeElementName(ElementNames.doWhileLoopName);
            element = new DoWhileLoop(loop);
        } else if (ForLoop.class.equals(clazz)) {
            final String loop = parent.getFreeElementName(ElementNames.forLoopName);
            element = new ForLoop(loop);
        } else if (LocalVariable.class.equals(clazz)) {
            final String variable = parent.getFreeElementName(ElementNames.localVariableName);
            element = new LocalVariable(variable);
        } else if (Return.class.equals(clazz)) {
            final String ret = parent.getFreeElementName(ElementNames.returnName);
            element = new Return(ret);
        } else if (Break.class.equals(clazz)) {
            final String breakPoint = parent.getFreeElementName(ElementNames.breakName);
            element = new Break(breakPoint);
        } else if (ViewArea.class.equals(clazz)) {
            // View areas start at 100 by 100 with a hidden Label.
            final String viewAreaName = parent.getFreeElementName(ElementNames.viewAreaName);
            final ViewArea view = new ViewArea(viewAreaName);
            view.setWidth(100.0);
            view.setHeight(100.0);
            final Label label = new Label(view);
            label.setX(0);
            label.setY(-10);
            view.setLabel(label);
            view.setShowLabel(false);
            element = view;
        } else if (Window3D.class.equals(clazz)) {
            // 3D windows start at 500 by 300 with a hidden Label.
            final String window3dName = parent.getFreeElementName(ElementNames.window3DName);
            final Window3D window3D = new Window3D(window3dName);
            window3D.setWidth(500.0);
            window3D.setHeight(300.0);
            final Label label = new Label(window3D);
            label.setX(0);
            label.setY(-10);
            window3D.setLabel(label);
            window3D.setShowLabel(false);
            element = window3D;
        } else if (Object3D.class.equals(clazz)) {
            // 3D objects, lights and cameras get a hidden Label at (0, -10), but no size and no
            // public flag from this method.
            final String object3DName = parent.getFreeElementName(ElementNames.object3DName);
            final Object3D object3D = new Object3D(object3DName);
            final Label label = new Label(object3D);
            label.setX(0);
            label.setY(-10);
            object3D.setLabel(label);
            object3D.setShowLabel(false);
            element = object3D;
        } else if (Light3D.class.equals(clazz)) {
            final String light3DName = parent.getFreeElementName(ElementNames.light3DName);
            final Light3D light3D = new Light3D(light3DName);
            final Label label = new Label(light3D);
            label.setX(0);
            label.setY(-10);
            light3D.setLabel(label);
            light3D.setShowLabel(false);
            element = light3D;
        } else if (Camera3D.class.equals(clazz)) {
            final String camera3DName = parent.getFreeElementName(ElementNames.camera3DName);
            final Camera3D camera3D = new Camera3D(camera3DName);
            final Label label = new Label(camera3D);
            label.setX(0);
            label.setY(-10);
            camera3D.setLabel(label);
            camera3D.setShowLabel(false);
            element = camera3D;
        } else if (CausalLoop.class.equals(clazz)) {
            // Causal loops hide their Label and start with the type string "B".
            final String causalLoopName = parent.getFreeElementName(ElementNames.causalLoopName);
            final CausalLoop causalLoop = new CausalLoop(causalLoopName);
            causalLoop.setLabel(new Label(causalLoop));
            causalLoop.setShowLabel(false);
            causalLoop.setType("B");
            element = causalLoop;
        } else if (Path.class.equals(clazz)) {
            // Paths and most of the space markup below are public with a hidden default Label.
            final String pathName = parent.getFreeElementName(ElementNames.pathName);
            final Path path = new Path(pathName);
            path.setPublicFlag(true);
            path.setLabel(new Label(path));
            path.setShowLabel(false);
            element = path;
        } else if(RectangleNode.class.equals(clazz)) {
            final String rectangleNodeName = parent.getFreeElementName(ElementNames.rectangleNodeName);
            final RectangleNode rectangleNode = new RectangleNode(rectangleNodeName);
            rectangleNode.setPublicFlag(true);
            // Rectangle and polygon nodes have no fill and draw their outline in
            // ModelDefaultValues.DEFAULT_MARKUP_COLOR.
            rectangleNode.setFillColor(null);
            rectangleNode.setLabel(new Label(rectangleNode));
            rectangleNode.setShowLabel(false);
            rectangleNode.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            element = rectangleNode;
        } else if(PointNode.class.equals(clazz)) {
            // Point nodes take their name from the literal base "point" rather than an
            // ElementNames constant, and use the markup color as their single color.
            final String rectangleNodeName = parent.getFreeElementName("point");
            final PointNode pointNode = new PointNode(rectangleNodeName);
            pointNode.setPublicFlag(true);
            pointNode.setLabel(new Label(pointNode));
            pointNode.setShowLabel(false);
            pointNode.setColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            element = pointNode;
        } else if(PolygonNode.class.equals(clazz)) {
            // Polygon nodes use the literal base "polygon".
            final String polygonName = parent.getFreeElementName("polygon");
            final PolygonNode polygonNode = new PolygonNode(polygonName);
            polygonNode.setFillColor(null);
            polygonNode.setPublicFlag(true);
            polygonNode.setLabel(new Label(polygonNode));
            polygonNode.setShowLabel(false);
            polygonNode.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            element = polygonNode;
        } else if (Wall.class.equals(clazz)) {
            // All three wall kinds share the ElementNames.wallName base.
            final String wallName = parent.getFreeElementName(ElementNames.wallName);
            final Wall wall = new Wall(wallName);
            wall.setPublicFlag(true);
            wall.setLabel(new Label(wall));
            wall.setShowLabel(false);
            element = wall;
        } else if (RectangleWall.class.equals(clazz)) {
            final String wallName = parent.getFreeElementName(ElementNames.wallName);
            final RectangleWall rectangleWall = new RectangleWall(wallName);
            rectangleWall.setPublicFlag(true);
            rectangleWall.setLabel(new Label(rectangleWall));
            rectangleWall.setShowLabel(false);
            // A rectangular wall starts at 80 by 40.
            rectangleWall.setWidth(80);
            rectangleWall.setHeight(40);
            element = rectangleWall;
        } else if (OvalWall.class.equals(clazz)) {
            final String wallName = parent.getFreeElementName(ElementNames.wallName);
            final OvalWall ovalWall = new OvalWall(wallName);
            // An oval wall starts with both radii set to 20, a circle.
            ovalWall.setRadiusX(20);
            ovalWall.setRadiusY(20);
            ovalWall.setPublicFlag(true);
            ovalWall.setLabel(new Label(ovalWall));
            ovalWall.setShowLabel(false);
            element = ovalWall;
        } else if (Attractor.class.equals(clazz)) {
            final String attractorName = parent.getFreeElementName(ElementNames.attractorName);
            final Attractor attractor = new Attractor(attractorName);
            attractor.setPublicFlag(true);
            attractor.setLabel(new Label(attractor));
            attractor.setShowLabel(false);
            element = attractor;
        } else if (Scale.class.equals(clazz)) {
            // Scales are the one markup element here marked non-public.
            final String scaleName = parent.getFreeElementName(ElementNames.scaleName);
            final Scale scale = new Scale(scaleName);
            scale.setPublicFlag(false);
            scale.setLabel(new Label(scale));
            scale.setShowLabel(false);
            element = scale;
        } else if (Storage.class.equals(clazz)) {
            // Storages are public markup with a hidden Label.
            final String storageName = parent.getFreeElementName(ElementNames.storageName);
            final Storage storage = new Storage(storageName);
            storage.setPublicFlag(true);
            storage.setLabel(new Label(storage));
            storage.setShowLabel(false);
            element = storage;
        } else if (CustomExpression.class.equals(clazz)) {
            // Custom expressions ignore the parent in this overload as well, just as in the
            // one-argument overload.
            element = new CustomExpression();
        } else if (Pathway.class.equals(clazz)) {
            // Pathways use the literal base "path".
            final String pathwayName = parent.getFreeElementName("path");
            final Pathway pathway = new Pathway(pathwayName);
            pathway.setPublicFlag(true);
            pathway.setLabel(new Label(pathway));
            pathway.setShowLabel(false);
            element = pathway;
        } else if (TargetLine.class.equals(clazz)) {
            // Target lines are public markup with a hidden Label.
            final String targetLineName = parent.getFreeElementName(ElementNames.targetLineName);
            final TargetLine targetLine = new TargetLine(targetLineName);
            targetLine.setPublicFlag(true);
            targetLine.setLabel(new Label(targetLine));
            targetLine.setShowLabel(false);
            element = targetLine;
        } else if (ServicePoint.class.equals(clazz)) {
            // Service points are public markup with a hidden Label.
            final String servicePointName = parent.getFreeElementName(ElementNames.servicePointName);
            final ServicePoint servicePoint = new ServicePoint(servicePointName);
            servicePoint.setPublicFlag(true);
            servicePoint.setLabel(new Label(servicePoint));
            servicePoint.setShowLabel(false);
            element = servicePoint;
        } else if (ServiceLine.class.equals(clazz)) {
            // Service lines are public markup with a hidden Label.
            final String serviceLineName = parent.getFreeElementName(ElementNames.serviceLineName);
            final ServiceLine serviceLine = new ServiceLine(serviceLineName);
            serviceLine.setPublicFlag(true);
            serviceLine.setLabel(new Label(serviceLine));
            serviceLine.setShowLabel(false);
            element = serviceLine;
        } else if (PolygonArea.class.equals(clazz)) {
            final String areaName = parent.getFreeElementName(ElementNames.areaName);
            final PolygonArea pedArea = new PolygonArea(areaName);
            pedArea.setPublicFlag(true);
            pedArea.setLabel(new Label(pedArea));
            pedArea.setShowLabel(false);
            // The slope is built through the two-argument overload, so it never receives 3D
            // defaults, and the Slope branch gives it a fixed name without consulting the parent.
            pedArea.setSlope(ModelElementFactory.createElement(Slope.class, parent));
            element = pedArea;
        } else if (RectangleArea.class.equals(clazz)) {
            final String areaName = parent.getFreeElementName(ElementNames.areaName);
            final RectangleArea pedArea = new RectangleArea(areaName);
            pedArea.setPublicFlag(true);
            pedArea.setLabel(new Label(pedArea));
            pedArea.setShowLabel(false);
            // Rectangular areas get their slope the same way as polygon areas.
            pedArea.setSlope(ModelElementFactory.createElement(Slope.class, parent));
            element = pedArea;
        } else if (FlowStatistics.class.equals(clazz)) {
            // Flow statistics are public markup with a hidden Label.
            final String flowStatisticsName = parent.getFreeElementName(ElementNames.flowStatisticsName);
            final FlowStatistics flowStatistics = new FlowStatistics(flowStatisticsName);
            flowStatistics.setPublicFlag(true);
            flowStatistics.setLabel(new Label(flowStatistics));
            flowStatistics.setShowLabel(false);
            element = flowStatistics;
        } else if (QueueLine.class.equals(clazz)) {
            // Queue lines are public markup with a hidden Label.
            final String queueLineName = parent.getFreeElementName(ElementNames.queueLineName);
            final QueueLine queueLine = new QueueLine(queueLineName);
            queueLine.setPublicFlag(true);
            queueLine.setLabel(new Label(queueLine));
            queueLine.setShowLabel(false);
            element = queueLine;
        } else if (ServiceWithArea.class.equals(clazz)) {
            // A service with an area is assembled from a waiting area and two service points, all
            // built through this overload with apply3DDefaults passed along so they get the same
            // 3D treatment as the service.
            final String serviceName = parent.getFreeElementName(ElementNames.serviceName);
            final Services service = new ServiceWithArea(serviceName);
            service.setPublicFlag(true);
            service.setLabel(new Label(service));
            service.setShowLabel(false);

            final PolygonArea waitingArea = ModelElementFactory.createElement(PolygonArea.class, parent, apply3DDefaults);
            // The area's own free name from the PolygonArea branch is replaced by one based on
            // "waitingArea".
            waitingArea.setName(parent.getFreeElementName("waitingArea"));

            // Vertex coordinates of the waiting area, the same array the ServiceWithLine branch
            // uses.
            final PrecisionPointList pointList = new PrecisionPointList(
                    new double[]{
                    0, 0,
                    0, 70,
                    20, 70,
                    20, 30,
                    70, 30,
                    70, 0
            });
            waitingArea.setPointList(pointList);

            // The two service points sit at x = 100, one at y = 10 and one at y = 30 (10 + 20),
            // both unrotated.
            final double x = 100;
            final double y1 = 10;
            final double y2 = y1 + 20;
            final float rotation = 0;

            final ServicePoint servicePoint1 = ModelElementFactory.createElement(ServicePoint.class, parent, apply3DDefaults);
            servicePoint1.setX(x);
            servicePoint1.setY(y1);
            servicePoint1.setRotation(rotation);
            // The ServicePoint branch already named the point; this second lookup replaces that
            // name after its position is set.
            servicePoint1.setName(parent.getFreeElementName(ElementNames.servicePointName));

            final ServicePoint servicePoint2 = ModelElementFactory.createElement(ServicePoint.class, parent, apply3DDefaults);
            servicePoint2.setX(x);
            servicePoint2.setY(y2);
            servicePoint2.setRotation(rotation);
            servicePoint2.setName(parent.getFreeElementName(ElementNames.servicePointName));

            // The waiting area is attached through setWaitingArea, while the two points become
            // ordinary children of the service.
            service.setWaitingArea(waitingArea);

            service.addModelElement(servicePoint1);
            service.addModelElement(servicePoint2);

            element = service;
        } else if (ServiceWithLine.class.equals(clazz)) {
            final String serviceName = parent.getFreeElementName(ElementNames.serviceName);
            // A service with lines pairs two queue lines with two service points, plus the same
            // waiting area as the service with an area.
            final ServiceWithLine service = new ServiceWithLine(serviceName);
            service.setPublicFlag(true);
            service.setLabel(new Label(service));
            service.setShowLabel(false);

            final PolygonArea waitingArea = ModelElementFactory.createElement(PolygonArea.class, parent, apply3DDefaults);
            waitingArea.setName(parent.getFreeElementName("waitingArea"));
            final PrecisionPointList waitingAreaPointList = new PrecisionPointList(
                    new double[]{
                            0, 0,
                            0, 70,
                            20, 70,
                            20, 30,
                            70, 30,
                            70, 0
                    });
            waitingArea.setPointList(waitingAreaPointList);

            // Template coordinates for both queue lines; each line receives the result of
            // getCopy() on it rather than the template object itself.
            final PointList queueLinePointList = new PrecisionPointList(
                    new double[]{
                        0, 0,
                        -25, 0,
                        25, 0,
                        60, 0,
                        15, 0,
                        0, 0
            });

            // Layout: the queue lines start at (0, 0) and (0, 20), and the service points sit at
            // (80, 0) and (80, 20), so each point lies at the same height as one line, 80 units to
            // its right.
            final float rotation = 0;
            final double x1 = 0;
            final double x2 = x1 + 80;
            final double y1 = 0;
            final double y2 = y1 + 20;

            final QueueLine queueLine1 = ModelElementFactory.createElement(QueueLine.class, parent, apply3DDefaults);
            queueLine1.setPointList(queueLinePointList.getCopy());
            queueLine1.setX(x1);
            queueLine1.setY(y1);
            // As with the service points, the queue line is renamed after its position is set.
            queueLine1.setName(parent.getFreeElementName(ElementNames.queueLineName));

            final QueueLine queueLine2 = ModelElementFactory.createElement(QueueLine.class, parent, apply3DDefaults);
            queueLine2.setPointList(queueLinePointList.getCopy());
            queueLine2.setX(x1);
            queueLine2.setY(y2);
            queueLine2.setName(parent.getFreeElementName(ElementNames.queueLineName));

            final ServicePoint servicePoint1 = ModelElementFactory.createElement(ServicePoint.class, parent, apply3DDefaults);
            servicePoint1.setY(y1);
            servicePoint1.setX(x2);
            servicePoint1.setRotation(rotation);
            servicePoint1.setName(parent.getFreeElementName(ElementNames.servicePointName));

            final ServicePoint servicePoint2 = ModelElementFactory.createElement(ServicePoint.class, parent, apply3DDefaults);
            servicePoint2.setY(y2);
            servicePoint2.setX(x2);
            servicePoint2.setRotation(rotation);
            servicePoint2.setName(parent.getFreeElementName(ElementNames.servicePointName));

            // The queue lines are added before the service points, so they come first among the
            // service's children.
            service.setWaitingArea(waitingArea);

            service.addModelElement(queueLine1);
            service.addModelElement(queueLine2);
            service.addModelElement(servicePoint1);
            service.addModelElement(servicePoint2);

            element = service;
        } else if (Ground.class.equals(clazz)) {
            // Ground is public markup with a hidden Label.
            final String groundName = parent.getFreeElementName(ElementNames.groundName);
            final Ground ground = new Ground(groundName);
            ground.setPublicFlag(true);
            ground.setLabel(new Label(ground));
            ground.setShowLabel(false);
            element = ground;
        } else if (AgentLink.class.equals(clazz)) {
            // Agent links are public with a Label built with the extra arguments 15 and 0; the
            // one-argument overload reuses this branch and then renames and reconfigures the link.
            final String agentLinkName = parent.getFreeElementName(ElementNames.agentLinkName);
            final AgentLink agentLink = new AgentLink(agentLinkName);
            agentLink.setPublicFlag(true);
            agentLink.setLabel(new Label(agentLink, 15, 0));
            element = agentLink;
        } else if (ContainerLink.class.equals(clazz)) {
            // Container links use the literal base "link" and are non-public.
            final String containerLinkName = parent.getFreeElementName("link");
            final ContainerLink containerLink = new ContainerLink(containerLinkName);
            containerLink.setPublicFlag(false);
            containerLink.setLabel(new Label(containerLink));
            element = containerLink;
        } else if (CustomDistribution.class.equals(clazz)) {
            // Custom distributions are non-public with a Label built with the extra arguments 15
            // and 0.
            final String customDistributionName = parent.getFreeElementName(ElementNames.customDistributionName);
            final CustomDistribution customDistribution = new CustomDistribution(customDistributionName);
            customDistribution.setPublicFlag(false);
            customDistribution.setLabel(new Label(customDistribution, 15, 0));
            element = customDistribution;
        } else if (Slope.class.equals(clazz)) {
            // Slopes get the fixed ElementNames.slopeName, sit at (0, 10) and use the angle slope
            // type; because the parent is never read, callers can build one before it has a
            // container.
            final Slope slope = new Slope();
            slope.setName(ElementNames.slopeName);
            slope.setX(0);
            slope.setY(10);
            slope.setType(SlopeTypeEnum.angle);
            element = slope;
        } else if (clazz.equals(Frame.class)) {
            // Frames also ignore the parent: a fixed name at (0, 0) with size 1000 by 600, the
            // frame every experiment from the one-argument overload receives.
            final Frame frame = new Frame();
            frame.setName(ElementNames.frameName);
            frame.setX(0);
            frame.setY(0);
            frame.setWidth(1000);
            frame.setHeight(600);
            element = frame;
        } else if(RailroadSwitch.class.equals(clazz)) {
            // Railroad switches are public markup with a hidden Label.
            final String railroadSwitchName = parent.getFreeElementName(ElementNames.railroadSwitchName);
            final RailroadSwitch railroadSwitch = new RailroadSwitch(railroadSwitchName);
            railroadSwitch.setPublicFlag(true);
            railroadSwitch.setLabel(new Label(railroadSwitch));
            railroadSwitch.setShowLabel(false);
            element = railroadSwitch;
        } else if (RailTrack.class.equals(clazz)) {
            final String railTrackName = parent.getFreeElementName(ElementNames.railTrackName);
            final RailTrack railTrack = new RailTrack(railTrackName);
            railTrack.setPublicFlag(true);
            railTrack.setLabel(new Label(railTrack));
            railTrack.setShowLabel(false);
            // Rail tracks are the only branch that sets a path type, here PathTypeEnum.railroad.
            railTrack.setPathType(PathTypeEnum.railroad);
            element = railTrack;
        } else if (Railyard.class.equals(clazz)) {
            // Railyards are public markup with a hidden Label.
            final String railyardName = parent.getFreeElementName(ElementNames.railyardName);
            final Railyard railyard = new Railyard(railyardName);
            railyard.setPublicFlag(true);
            railyard.setLabel(new Label(railyard));
            railyard.setShowLabel(false);
            element = railyard;
        } else if (RailStopline.class.equals(clazz)) {
            // Rail stop lines are public markup with a hidden Label.
            final String railStoplineName = parent.getFreeElementName(ElementNames.railStoplineName);
            final RailStopline railStopline = new RailStopline(railStoplineName);
            railStopline.setPublicFlag(true);
            railStopline.setLabel(new Label(railStopline));
            railStopline.setShowLabel(false);
            element = railStopline;
        } else if (Network.class.equals(clazz)) {
            // Networks are public markup with a hidden Label.
            final String networkName = parent.getFreeElementName(ElementNames.networkName);
            final Network network = new Network(networkName);
            network.setPublicFlag(true);
            network.setLabel(new Label(network));
            network.setShowLabel(false);
            element = network;
        } else if (DensityMap.class.equals(clazz)) {
            final String densityMapName = parent.getFreeElementName(ElementNames.densityMapName);
            final DensityMap densityMap = new DensityMap(densityMapName);
            densityMap.setPublicFlag(true);
            // A density map's Label is built with the extra arguments -15 and -10 and is hidden.
            densityMap.setLabel(new Label(densityMap, -15, -10));
            densityMap.setShowLabel(false);
            element = densityMap;
        } else {
            // Any class without a branch, including Model and the experiment kinds, is rejected;
            // those go through the one-argument overload.
            throw new IllegalArgumentException(String.format(
                    "Unknown class %s. Unable to create element",
                    clazz.getName()
            ));
        }

        // Every branch either assigns element or throws, so this holds; it is checked only when
        // the JVM runs with assertions enabled.
        assert element != null;

        // The id comes after the branch, so sub-elements from the composite branches already hold
        // their ids.
        element.setId(IdGenerator.getId());

        // The defaults apply only when the caller asks for them and the element implements
        // IShape3D; composite branches passed the same flag to their sub-elements, so those were
        // handled in their own calls.
        if (apply3DDefaults) {
            if (element instanceof IShape3D) {
                applyShape3DDrawDefaults((IShape3D) element);
            }
        }

        return (T) element;
    }

    /**
     * Sets the draw mode for shapes on an animation layer and the z height for shapes that have
     * one; a shape may fall into both cases, one or neither.
     */
    private static void applyShape3DDrawDefaults(IShape3D shape3D) {
        if (shape3D instanceof AbstractAnimationLayerElement) {
            final AbstractAnimationLayerElement layerElement = (AbstractAnimationLayerElement) shape3D;
            ShapeDrawModeEnum drawMode = ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE;
            // Text keeps 2D drawing even when 3D defaults are requested, and every other layer
            // element gets ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE.
            if (shape3D instanceof Text) {
                drawMode = ShapeDrawModeEnum.SHAPE_DRAW_2D;
            }
            layerElement.setDrawMode(drawMode);
        }

        // The default z height is reduced with intValue() before it is set, so any fractional part
        // is dropped.
        if (shape3D instanceof IShape3DHeight) {
            ((IShape3DHeight) shape3D).setZHeight(ModelDefaultValues.DEFAULT_Z_HEIGHT.intValue());
        }
    }

    /**
     * Returns a source manager bound to an Eclipse project named projectName in the current
     * workspace. The project is optionally deleted first, then created, opened or refreshed as
     * needed. Core exceptions from creating, refreshing or describing the project propagate to the
     * caller, while failures to delete or open it are handled here.
     */
    public static ISourceManager openSourceManager(
            final Model model,
            final String projectName,
            final ISourceManagerFactory factory,
            final boolean removeExistingProject
    ) throws CoreException {
        final IWorkspace ws = ResourcesPlugin.getWorkspace();
        final IWorkspaceRoot root = ws.getRoot();
        final IProject project = root.getProject(projectName);
        // Starts as the request itself, so it stays true when removal was asked for but no project
        // existed; only a failed deletion turns it false.
        boolean projectRemoved = removeExistingProject;

        try {
            // Deleting with force set to true also removes a project whose resources are out of
            // sync with the file system.
            if (project.exists() && removeExistingProject) {
                project.delete(true, null);
            }
        } catch (Throwable e) {
            // Any failure is only printed to standard error; the method goes on with the existing
            // project instead of stopping.
            System.err.println(e);
            projectRemoved = false;
        }

        // Three cases: a missing project is created, a closed one is opened, and an open one is
        // refreshed so the workspace sees changes made on disk.
        if (!project.exists()) {
            createEclipseProject(projectName, ws, project);
        } else if (!project.isOpen()) {
            try {
                project.open(IResource.BACKGROUND_REFRESH, null);
            } catch (Throwable e) {
                // The project cannot be opened: remove it together with its content and recreate it
                try {
                    // Removes the project together with its files on disk before the project is
                    // created again.
                    project.delete(IResource.FORCE | IResource.ALWAYS_DELETE_PROJECT_CONTENT, null);
                } catch (Throwable inner) {
                    // A failed forced delete is only logged, and project creation is still tried.
                    ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), inner);
                }

                // createEclipseProject checks exists() again, so when the delete above failed it
                // skips creation and just opens the project and sets its nature.
                createEclipseProject(projectName, ws, project);
            }
        } else {
            // A full-depth refresh syncs every file and folder of the open project with the file
            // system.
            project.refreshLocal(IResource.DEPTH_INFINITE, null);
        }

        // The project must be attached before organizeFolders runs, since folder setup works
        // inside that project.
        final ISourceManager sourceManager = factory.newSourceManager(model);
        sourceManager.setEclipseProject(project);
        // Receives whether the deletion above was requested and did not fail, so folder setup
        // knows whether it starts from an emptied project.
        sourceManager.organizeFolders(projectRemoved);

        return sourceManager;
    }

    /**
     * Creates the project if it does not exist yet, opens it and gives it the Java nature. Callers
     * pass a handle from the same workspace.
     */
    private static void createEclipseProject(String projectName, IWorkspace ws, IProject project) throws CoreException {
        final IProjectDescription projectDescription = ws.newProjectDescription(projectName);
        // A null location tells Eclipse to place the project in the default location under the
        // workspace root.
        projectDescription.setLocation(null);
        if (!project.exists()) {
            project.create(projectDescription, null);
        }

        // The project has to be open before its description can be read and written in the next
        // steps.
        project.open(IResource.BACKGROUND_REFRESH, null);

        final IProjectDescription description = project.getDescription();
        // Replaces the whole list of nature ids with the Java nature alone, so any natures set
        // before are dropped.
        description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" });
        // FORCE lets the description be written even when the project's files are out of sync with
        // the workspace.
        project.setDescription(description, IResource.FORCE, null);

    }

    /**
     * Asks for a single name, so the list returned by nextFreeNames always has an element at index
     * 0.
     */
    public static String nextFreeName(String name, Collection<? extends AbstractModelElement> elements) {
        return nextFreeNames(name, 1, elements).get(0);
    }

    /**
     * Splits the trailing number off the name and returns {@code count} names with the same base
     * that are not used by the given elements or any of their children.
     */
    public static List<String> nextFreeNames(final String name, final int count, Collection<? extends AbstractModelElement> elements) {
        // freeCounter holds the number taken from the name's trailing digits, and digitQuantity
        // holds how many digits it had, which sets the padding width of every generated name.
        long freeCounter = 0;
        int digitQuantity = 0;
        String normalizedName;
        try {
            final StringBuilder sb = new StringBuilder(name);
            // Counts digits backwards from the end; the length check stops the scan when the whole
            // name is digits. Example: "state05" gives digitQuantity 2 and base "state".
            while ((sb.length() > digitQuantity) && Character.isDigit(sb.charAt(sb.length() - digitQuantity - 1))) {
                digitQuantity++;
            }

            if (digitQuantity > 0) {
                // A digit run too long for a long throws NumberFormatException; the catch then
                // uses the whole name as the base with no digits, and freeCounter stays 0.
                freeCounter = Long.valueOf(sb.substring(sb.length() - digitQuantity));
            }

            normalizedName = sb.substring(0, sb.length() - digitQuantity);

        } catch (NumberFormatException e) {
            normalizedName = name;
            digitQuantity = 0;
        }

        // Names are collected recursively from every given element and all of its descendants.
        final Set<String> takenNames = new TreeSet<>();

        // Iterates while holding the collection's monitor, so code that changes the same
        // collection under that lock cannot interleave with the scan.
        synchronized (elements) {
            for (AbstractModelElement child : elements) {
                collectMatchingNames(takenNames, child, normalizedName);
            }
        }

        String normalizedFreeName;

        // Without trailing digits the first candidate is the bare base, for example "state"; with
        // digits it is the original number padded back, for example "state05".
        if (digitQuantity == 0) {
            normalizedFreeName = normalizedName;
        } else {
            normalizedFreeName = normalizedName + padNumber(digitQuantity, freeCounter);
        }

        List<String> result = new ArrayList<>(count);

        // Each requested name is the next candidate not taken. Example: base "state", width 2,
        // counter 5 and taken {"state05", "state06"}: the first name is "state07"; the counter
        // then becomes 8, so a second requested name is "state08".
        for (int i = 0; i < count; i++) {
            while (takenNames.contains(normalizedFreeName)) {
                // The taken name is removed as it is passed, so the set shrinks while the
                // candidate moves up.
                takenNames.remove(normalizedFreeName);
                freeCounter++;
                String number = padNumber(digitQuantity, freeCounter);
                normalizedFreeName = normalizedName + number;
            }
            result.add(normalizedFreeName);
            // Moving past an accepted name keeps names within one call distinct. With no digits
            // the next candidates are unpadded: "state" is followed by "state1", "state2" and so
            // on.
            freeCounter++;
            String number = padNumber(digitQuantity, freeCounter);
            normalizedFreeName = normalizedName + number;
        }

        return result;
    }

    /**
     * Adds every name that starts with pattern, which also picks up names like "stateMachine" for
     * the base "state"; since candidates are checked by exact match, such extra names never block
     * a candidate. Recurses only into elements ModelUtilities reports as containers.
     */
    private static void collectMatchingNames(Set<String> names, AbstractModelElement current, final String pattern) {
        if (current.getName().startsWith(pattern)) {
            names.add(current.getName());
        }

        if (!ModelUtilities.isContainer(current))
            return;

        IContainer container = (IContainer) current;
        for (AbstractModelElement child : container.getChildren()) {
            collectMatchingNames(names, child, pattern);
        }
    }

    /**
     * Returns the name with its trailing number raised by one, keeping at least the original digit
     * width: "item9" becomes "item10", "a099" becomes "a100", and a name with no trailing digits,
     * such as "item", becomes "item1". It does not look at which names are in use.
     */
    public static String incrementName(String name) {
        StringBuilder sb = new StringBuilder(name);
        int digitQuantity = 0;
        // Counts trailing digits from the end of the name.
        while (Character.isDigit(sb.charAt(sb.length() - digitQuantity - 1))) {
            digitQuantity++;
        }
        final long freeCounter;
        if (digitQuantity > 0) {
            freeCounter = Long.valueOf(sb.substring(sb.length() - digitQuantity));
        } else {
            freeCounter = 0;
        }
        String normalizedName = sb.substring(0, sb.length() - digitQuantity);
        String number = padNumber(digitQuantity, freeCounter + 1);
        String normalizedFreeName = normalizedName + number;
        return normalizedFreeName;
    }

    /**
     * Left-pads with zeros up to digitQuantity and never truncates: (3, 7) gives "007", (3, 1000)
     * gives "1000", and a width of 0 leaves the number as is.
     */
    private static String padNumber(int digitQuantity, Long number) {
        String numberString = String.valueOf(number);
        while (numberString.length() < digitQuantity) {
            numberString = "0" + numberString;
        }
        return numberString;
    }

    /**
     * Looks up a free name for the element within its own parent, with the same checks as
     * freeNameIn.
     */
    public static String freeNameFor(AbstractModelElement element) {
        return freeNameIn(element, element.getParent());
    }

    /**
     * Returns a free name based on the element's current name within container. A null container
     * or one that is not an IContainer is rejected with IllegalArgumentException.
     */
    public static String freeNameIn(AbstractModelElement element, AbstractModelElement container) {
        if (container == null) {
            throw new IllegalArgumentException(
                    "Element must belong to container."
            );
        }

        if (!(container instanceof IContainer)) {
            throw new IllegalArgumentException("Parent of element must be valid container");
        }

        // Climbs past nested groups to the first ancestor that is not a Group, when that ancestor
        // is a container; a group without such an owner names the element itself.
        if (container instanceof Group && outermostParent((Group) container) instanceof IContainer) {
            container = outermostParent((Group) container);
        }

        // The element's own name is the base, so a copied element named "rectangle" gets a name
        // derived from "rectangle" in the chosen container.
        return ((IContainer) container).getFreeElementName(element.getName());
    }

    /**
     * Walks up through directly nested groups and returns the parent of the topmost one. Example:
     * element in group g2, g2 inside group g1, g1 inside an agent class, gives that agent class. A
     * topmost group with a null parent yields null, and freeNameIn then keeps the group.
     */
    private static AbstractModelElement outermostParent(Group group) {
        return !(group.getParent() instanceof Group) ?
                group.getParent() :
                outermostParent((Group) group.getParent());
    }


    /**
     * Builds a flow-to-stock dependence between two dynamic variables, accepting the pair in
     * either order. Unlike createElement, it does not ask any container for a name.
     */
    @Deprecated
    public static FlowStockDependenceConnection createFlowStockConnection(
            DynamicVariable source,
            DynamicVariable target,
            boolean isDirect
    ) {
        // When given stock-then-flow, the ends are swapped so the source is always the flow, and
        // the connection is marked as not direct whatever the caller passed.
        if (source instanceof StockVariable && target instanceof  FlowAuxVariable) {
            DynamicVariable temp = source;
            source = target;
            target = temp;
            isDirect = false;
        } else if (!(source instanceof FlowAuxVariable) || !(target instanceof StockVariable)) {
            throw new IllegalArgumentException(
                    "Source and Target of flow-stock dependency must be FlowAuxVariable and StockVariable"
            );
        }

        final FlowStockDependenceConnection connection = new FlowStockDependenceConnection();
        // The id is set first because the name is derived from it: an id of 42 gives the name
        // "42".
        connection.setId(IdGenerator.getId());
        connection.setName(String.valueOf(connection.getId()));
        connection.setSource(source);
        // Registers the connection on both ends, as an outgoing connection of the source and an
        // incoming one of the target.
        source.addOutgoingConnection(connection);
        connection.setTarget(target);
        target.addIncomingConnection(connection);
        connection.setDirect(isDirect);
        return connection;
    }

    /**
     * Creates a Java class element whose text is generated Java source.
     */
    public static JavaClass createJavaClass(
            String className,
            String packageName,
            boolean hasSerialVersionUID,
            Collection<StringRecord> fields,
            boolean hasToString,
            boolean hasDefaultConstructors) {
        // Goes through the one-argument overload, so the element gets its id there.
        final JavaClass javaClass = createElement(JavaClass.class);
        javaClass.setName(className);
        // The generator receives the flags as passed here, with hasDefaultConstructors placed
        // before hasToString in its argument list.
        String javaSource = new JavaClassSourceBuilder().build(
                className,
                packageName,
                hasSerialVersionUID,
                fields,
                hasDefaultConstructors,
                hasToString
        );

        javaClass.setText(javaSource);
        // The element is marked as a plain Java class after its source text is set.
        javaClass.setType(JavaTypeEnum.JAVA_CLASS);
        return javaClass;
    }

    /**
     * Creates a plot data set whose expression does not repeat any expression already in
     * visitedExpressions.
     */
    public static PlotExpression createPlotExpression(List<PlotExpression> visitedExpressions, Integer order) {
        // The anonymous generator compares the base "my_dataset" with each existing item's
        // expression and returns the suffix to append.
        final String suffix = new UniqueNameGenerator<PlotExpression>(
                "my_dataset",
                visitedExpressions
        ) {
            @Override
            public String toName(PlotExpression item) {
                return item.getExpression();
            }
        }.getNextSuffix();

        // If the generator returns the suffix "2", the title is "Dataset Title 2" and the
        // expression is "my_dataset2"; an empty suffix leaves the title with no trailing space.
        // The two "0" strings are passed as constructor arguments unchanged.
        return new PlotExpression(
                "Dataset Title" + ("".equals(suffix) ? "" : " " + suffix),
                "my_dataset" + suffix,
                "0",
                "0",
                order
        );
    }

    /**
     * Overload that always adds a suffix.
     */
    public static ColoredExpression createColoredExpression(List<ColoredExpression> visitedExpressions, Integer order,
                                                            String nameConst,
                                                            String expressionConst,
                                                            String titleConst) {
        return createColoredExpression(visitedExpressions, order, nameConst, expressionConst, titleConst, true);
    }

    /**
     * Creates a colored chart expression, with a title, name and expression built from the given
     * constants plus one shared suffix.
     */
    public static ColoredExpression createColoredExpression(List<ColoredExpression> visitedExpressions, Integer order,
                                                            String nameConst,
                                                            String expressionConst,
                                                            String titleConst,
                                                            boolean addSuffix) {
        String suffix = "";
        // With addSuffix false the generator is not consulted, and the name, expression and title
        // equal the constants exactly, even when another expression already uses them.
        if (addSuffix) {
            // The base for uniqueness is nameConst, compared with the existing items' expressions.
            suffix = new UniqueNameGenerator<ColoredExpression>(
                    nameConst,
                    visitedExpressions
            ) {
                @Override
                public String toName(ColoredExpression item) {
                    return item.getExpression();
                }
            }.getNextSuffix();
        }

        // The same suffix is appended to the name and the expression, and after a space to the
        // title. For example, the suffix "3" with nameConst "x" gives the name "x3".
        return new ColoredExpression(
                titleConst + ("".equals(suffix) ? "" : " " + suffix),
                nameConst + suffix,
                expressionConst + suffix,
                order
        );
    }

    /**
     * Creates a chart data item whose title does not repeat any existing title.
     */
    public static DataItem createDataItem(List<DataItem> visitedExpressions, Integer order) {
        // Unlike the other helpers, this one uses getNextName, so the whole generated name becomes
        // the title, and items are compared by title rather than by expression.
        final String title = new UniqueNameGenerator<DataItem>(
                "item",
                visitedExpressions
        ) {
            @Override
            public String toName(DataItem item) {
                return item.getTitle();
            }
        }.getNextName();

        // The new item's value string starts as "0".
        return new DataItem(
                title,
                "0",
                order
        );
    }

    /**
     * Creates a histogram data expression with the given color index, range, bin count and update
     * setting, and a unique expression.
     */
    public static HistogramExpression createHistogramExpression(
            List<HistogramExpression> visitedExpressions,
            Integer colorIndex,
            Integer min,
            Integer max,
            Integer bins,
            Integer autoUpdate) {

        // The base "my_data" is compared with the existing items' expressions.
        final String suffix = new UniqueNameGenerator<HistogramExpression>(
                "my_data",
                visitedExpressions
        ) {
            @Override
            public String toName(HistogramExpression item) {
                return item.getExpression();
            }
        }.getNextSuffix();

        // The suffix goes onto both the title and the expression, so the suffix "2" gives
        // "Histogram Data Title 2" and "my_data2"; the other arguments pass through unchanged.
        return new HistogramExpression(
                "Histogram Data Title" + ("".equals(suffix) ? "" : " " + suffix),
                "my_data" + suffix,
                colorIndex,
                min,
                max,
                bins,
                autoUpdate
        );
    }
}
