/*
 * Static helpers that the model editor and code generator call on the object model. They drop
 * elements excluded from build, walk model dependencies and class hierarchies, build default
 * experiment screens, prepare text for generated Java source, scan expressions with regular
 * expressions, and test the geometry of polylines, walls, slope areas and rail switches. The
 * default-UI builders create fresh elements, queue CreateCommand and PropertyChangeCommand entries
 * into one CompoundCommand, and execute it on the workspace command stack as one command. Many
 * predicates come in pairs: one computes an effective flag (public, icon, lock, draw mode,
 * ignored, shown at runtime) by climbing parent containers, and the other reports whether that
 * climb or the element's type overrides the element's own setting. Shared state is limited to
 * constant tables and precompiled patterns built in static initializers, and the private
 * constructor throws, so no instance can be created.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Font;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ColorTools;
import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.diagram.FlowPointUtils;
import com.xj.anylogic.diagram.Shape;
import com.xj.anylogic.diagram.Messages;
import com.xj.anylogic.diagram.StatusLineContributionItem;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.UtilitiesArray;
import com.xj.anylogic.engine.connectivity.Database;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.CreateDefaultUICommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.Vector3D;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.IMethod;
import com.xj.anylogic.objectmodel.elements.graphical.IPersistent;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.ITimeChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AxisDataElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IReplicatable;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IAttractable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.INetworkElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.TargetLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IPure3DElement;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.indication.ExpressionParseErrorException;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.FileUtils;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class with static methods to work with model and its elements.
 */
@SuppressWarnings({ "nls", "restriction" })
public final class ModelUtilities implements ModelDefaultValues {

    /**
     * The standard process modeling library's java package.
     */
    public static final String STANDARD_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.processmodeling"; //$NON-NLS-1$

    /**
     * The enterprise library's java package.
     */
    public static final String ENTERPRISE_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.enterprise"; //$NON-NLS-1$

    /**
     * The pedestrian library's java package.
     */
    public static final String PEDESTRIAN_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.pedestrian"; //$NON-NLS-1$

    // Library package listed in LIBRARY_PACKAGES next to PEDESTRIAN_LIBRARY_PACKAGE.
    public static final String PEDESTRIAN_LIBRARY_6_PACKAGE = "com.xj.anylogic.libraries.pedestrian6";

    /**
     * The yard library's java package.
     */
    public static final String RAILYARD_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.railyard"; //$NON-NLS-1$

    /**
     * The rail library's java package.
     */
    public static final String RAIL_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.rail"; //$NON-NLS-1$

    // Library package listed in LIBRARY_PACKAGES next to RAIL_LIBRARY_PACKAGE.
    public static final String RAIL_LIBRARY_6_PACKAGE = "com.xj.anylogic.libraries.rail6";

    // Road traffic library package, also a member of LIBRARY_PACKAGES.
    public static final String ROAD_TRAFFIC_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.roadtraffic";

    /**
     * Collection of library Java packages.
     */
    public static final Set<String> LIBRARY_PACKAGES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
        STANDARD_LIBRARY_PACKAGE,
        PEDESTRIAN_LIBRARY_6_PACKAGE,
        ENTERPRISE_LIBRARY_PACKAGE,
        PEDESTRIAN_LIBRARY_PACKAGE,
        RAIL_LIBRARY_PACKAGE,
        RAIL_LIBRARY_6_PACKAGE,
        ROAD_TRAFFIC_LIBRARY_PACKAGE
    )));

    //--------------------------------------------------------------------------------------------//
    // Font-related stuff.
    //--------------------------------------------------------------------------------------------//

    /**
     * The <code>Serif</code> font family. A serif font is a font that has small
     * lines that extend from the ends of horizontal strokes of letters,
     * commonly called "feet" or "serifs".  Fonts with this property are called
     * "serif" fonts in general.
     */
    public static final String FONT_SERIF = "Serif";

    /**
     * The <code>SansSerif</code> font family.
     */
    public static final String FONT_SANS_SERIF = "SansSerif";

    /**
     * The <code>Dialog</code> font family. A font used by the system for menus
     * and dialog boxes is referred to as a "dialog" font.
     */
    public static final String FONT_DIALOG = "Dialog";

    //--------------------------------------------------------------------------------------------//
    // Types.
    //--------------------------------------------------------------------------------------------//

    public static final Set<String> COLLECTION_VARIABLE_MAP_CLASSES;
    static {
        // Each short map class name is also added in its java.util-qualified form, so a lookup
        // matches either spelling. For example, both "TreeMap" and "java.util.TreeMap" are in the
        // set. isCollectionInitializable treats every class in this set as not initializable.
        final List<String> s = Arrays.asList( "HashMap", "LinkedHashMap", "TreeMap", "IdentityHashMap", "WeakHashMap" );
        final HashSet<String> ss = new HashSet<String>( s );
        for( String n : s ){
            ss.add( "java.util." + n );
        }
        // Wrapped unmodifiable, so callers of the public field cannot add or remove names.
        COLLECTION_VARIABLE_MAP_CLASSES = Collections.unmodifiableSet( ss );
    }

    // Maps each primitive type name to its wrapper class name. getAutoboxedType reads it, and the
    // static block below inverts it into UNBOXING_MAP.
    private static final Map<String, String> AUTOBOXING_MAP;
    static {
        final Map<String, String> m = new HashMap<String, String>();
        m.put( "long", "Long" );
        m.put( "int", "Integer" );
        m.put( "short", "Short" );
        m.put( "byte", "Byte" );
        m.put( "double", "Double" );
        m.put( "float", "Float" );
        m.put( "boolean", "Boolean" );
        m.put( "char", "Character" );
        AUTOBOXING_MAP = Collections.unmodifiableMap( m );
    }

    // Holds only the six numeric primitives; boolean and char are left out.
    public static final Set<String> NUMERIC_PRIMITIVE_TYPES;

    static {
        final String[] names = new String[] {
                "long", "int", "short", "byte", "double", "float"
        };
        NUMERIC_PRIMITIVE_TYPES = Collections.unmodifiableSet( new HashSet<String>( Arrays.asList( names ) ) );
    }

    // Built by inverting AUTOBOXING_MAP, so "Integer" maps back to "int". This block must stay
    // after the AUTOBOXING_MAP initializer, because static blocks run in source order and an
    // earlier position would read a null map. All wrapper names are distinct, so the inversion
    // loses no entry.
    private static final Map<String, String> UNBOXING_MAP;
    static {
        final Map<String, String> m = new HashMap<String, String>();
        for( String k : AUTOBOXING_MAP.keySet() ){
            m.put( AUTOBOXING_MAP.get( k ), k );
        }
        UNBOXING_MAP = Collections.unmodifiableMap( m );
    }

    /**
     * Standard Java types supported for variables.
     */
    public static final String[] UNBOXED_STANDARD_JAVA_TYPES =
            new String[] { "boolean", "int", "double", "String", "Object", "Agent" };

    // Wrapper counterparts of UNBOXED_STANDARD_JAVA_TYPES, position for position. The three
    // reference types appear unchanged in both arrays.
    public static final String[] AUTOBOXED_STANDARD_JAVA_TYPES =
            new String[] { "Boolean", "Integer", "Double", "String", "Object", "Agent" };

    // Each row pairs a JDBC driver class name with a string naming the matching Database driver
    // constant.
    public static final String[][] SUPPORTED_SQL_SERVER_DRIVERS = { { "sun.jdbc.odbc.JdbcOdbcDriver",
            "Database.DRIVER_SUN_JDBC_ODBC" }, // $NON-NLS-N$

            { "com.microsoft.sqlserver.jdbc.SQLServerDriver",
                    "Database.DRIVER_JDBC_MICROSOFT_SQLSERVER" }, // $NON-NLS-N$

            { "net.sourceforge.jtds.jdbc.Driver", "Database.DRIVER_JTDS_JDBC" } // $NON-NLS-N$
    };

    // Pairs of raw character and Java string-literal escape that prepareUserTextForCodegen applies
    // after it has doubled the backslashes. They cover newline, carriage return, tab and double
    // quote.
    private static final String[][] TEXT_CODEGEN_REPLACEMENT = new String[][] {
            { "\n", "\\n" }, // $NON-NLS-N$
            { "\r", "\\r" }, // $NON-NLS-N$
            { "\t", "\\t" }, // $NON-NLS-N$
            { "\"", "\\\"" } // $NON-NLS-N$
    };

    //--------------------------------------------------------------------------------------------//
    // Regular expressions
    //--------------------------------------------------------------------------------------------//

    private static Pattern RANGE_ITERATION_PATTERN = Pattern.compile( "(\\d+)(?:\\s*\\-\\s*(\\d+))?" );

    // One full turn in radians.
    private static final double DOUBLE_PI = Math.PI * 2;

    private static final String COMMENT_PATTERN_PREFIX =
            "\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|";

    // Matches one Java identifier: a start character followed by any number of part characters.
    private static final String SIMPLE_NAME_PATTERN_PART =
            "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";

    // Used by getSDSimpleNames. Group 1 is set only for an identifier outside strings and comments
    // that is neither qualified by a dot nor followed by an opening parenthesis. For example,
    // scanning "a + b.c + f(x) // d" yields a, b and x: c follows a dot, f precedes "(", and d
    // sits inside a comment.
    private static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile(
            COMMENT_PATTERN_PREFIX + "(?<!\\w|\\.\\s{0,10})(" + // Negative lookbehind: identifier must not be preceded
                    SIMPLE_NAME_PATTERN_PART // by "word" characters or dot (qualified name).
                    + ")"
                    + "(?!\\w|\\s*\\()", // Negative lookahead: identifier must not be followed
                                         // by "word" characters or "(".

            Pattern.MULTILINE | Pattern.DOTALL );

    private static final Pattern ARRAY_SIMPLIFIED_INITIALIZER_PATTERN = Pattern.compile(
            "(?:\\/\\/[^\\r\\n]*?$|\\/\\*.*?(?:\\*\\/|\\z)|\\s+)*\\{.*", // Leading comments and whitespace, then an open curly bracket.

            Pattern.MULTILINE | Pattern.DOTALL );

    // Pattern for scalar stocks, built with no index definitions so that flow names take no
    // brackets. getClassicStockFlows reuses it instead of compiling a new pattern on every call.
    private static final Pattern SCALAR_CLASSIC_STOCK_FLOW_PATTERN = createIdentifierPattern( null );

    //--------------------------------------------------------------------------------------------//
    // Constructors.
    //--------------------------------------------------------------------------------------------//

    /**
     * Hidden constructor.
     */
    private ModelUtilities() {
        // Throws even when reached reflectively, so no instance of the utility class can exist.
        throw new UnsupportedOperationException();
    }

    //--------------------------------------------------------------------------------------------//
    // Utility methods.
    //--------------------------------------------------------------------------------------------//

    public static Collection<AbstractGraphicalElement> getIconElements( final ActiveObjectClass aoc ){
        // Wraps the class's children in a FilteredCollection whose filter keeps only elements that
        // are both public and flagged as embedded icon. A null class is rejected with
        // IllegalArgumentException before any wrapping.
        if( aoc == null ) {
            throw new IllegalArgumentException( "Active Object Class must be not null" ); //$NON-NLS-1$
        }

        return new FilteredCollection<AbstractGraphicalElement>( aoc.getChildren() ){
            @Override
            protected boolean filter( final AbstractGraphicalElement el ){
                if( el.isPublicFlag() && el.isEmbeddedIcon() ){
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Removes all ignored elements from passed collection.
     *
     * @param elements - elements to filter
     * @return Filtered elements as list.
     */
    public static <T extends AbstractModelElement> List<T> dropIgnored( final Collection<T> elements ){
        // A null input passes through as null. Any other input is handed to getNotIgnored with a
        // null buffer, so the result is always a newly created list.
        if( elements == null ){
            return null;
        }
        return getNotIgnored( elements, null );
    }

    /**
     * Removes all ignored elements from passed collection.
     *
     * @param elements    - elements to filter
     * @param notIgnored - buffer collection for resulting elements
     * @return Passed as notIgnored param or newly created list containing elements from passed collection.
     */
    public static <T extends AbstractModelElement> List<T> getNotIgnored( final Collection<? extends T> elements,
                                                                          List<T> notIgnored ){
        // A null buffer is replaced by a list sized to the input. A non-null buffer is appended
        // to, keeping its earlier contents, and the same list is returned. The elements collection
        // itself must not be null.
        if( notIgnored == null ){
            notIgnored = new ArrayList<T>( elements.size() );
        }

        // Input order is preserved. An element is skipped if it is excluded itself, or if it is an
        // embedded object whose class reference is unresolved or whose class is excluded from
        // build.
        for( AbstractModelElement el : elements ){
            if( el.isExcludeFromBuild() ){
                continue;
            }
            // Embedded objects need this extra check because excluding their class also removes
            // them, even when their own flag is clear.
            if( el instanceof EmbeddedObject ){
                final EmbeddedObject obj = (EmbeddedObject) el;
                if( !obj.getAocReference().isResolved() ){ // Skip unresolved objects
                    continue;
                }
                // The cast assumes a resolved reference always points to an agent class.
                final ActiveObjectClass aoc = (ActiveObjectClass) obj.getAocReference().getClassElement();
                if( aoc.isExcludeFromBuild() ){
                    continue;
                }
            }

            // The loop variable is typed AbstractModelElement, so the element is cast back to T.
            // Every element comes from a collection of T or its subtypes.
            notIgnored.add( (T) el );
        }

        return notIgnored;
    }

    /**
     * Returns null if passed element is null or excluded from build. Passed variable otherwise.
     */
    public static <T extends AbstractModelElement> T dropIgnored( final T element ){
        // Unlike the collection form, this variant checks only the element's own exclusion flag.
        // It does not look at the class behind an embedded object.
        if( element == null || element.isExcludeFromBuild() ){
            return null;
        }
        return element;
    }

    //--------------------------------------------------------------------------------------------//
    // Other methods.
    //--------------------------------------------------------------------------------------------//

    /**
     * Creates default simulation experiment model element.
     *
     * @return Newly created simulation experiment.
     */
    public static SimulationExperiment createDefaultSimulationExperiment( final Model model,
                                                                          final ActiveObjectClass aoc,
                                                                          final String experimentName ){
        // Builds the experiment directly through setters rather than through commands, adding a
        // title text and a run button to it. The method itself never attaches the experiment to
        // the model; the caller receives it detached.
        final SimulationExperiment experiment = ModelElementFactory.createElement( SimulationExperiment.class );
        experiment.setName( experimentName );
        experiment.setActiveObjectClass( aoc );

        // For a model named "Traffic" and the name "Simulation", the window title becomes "Traffic
        // : Simulation".
        experiment.getPresentationProperties().setTitle( model.getName() + " : " + experimentName ); //$NON-NLS-1$

        // The factory receives the experiment as context, but the text becomes a child only
        // through the explicit addModelElement call below. The same holds for the button.
        final Text text = ModelElementFactory.createElement( Text.class, experiment );
        text.setName( "text" ); //$NON-NLS-1$
        text.setLabel( new Label( text ) );
        text.setText( model.getName() );
        text.setX( 40 );
        text.setY( 30 );
        text.setFont( new Font( FONT_SANS_SERIF, 24, 0 ) );
        text.setColor( ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ) );
        experiment.addModelElement( text );

        final Button button = ModelElementFactory.createElement( Button.class, experiment );
        button.setName( "button" ); //$NON-NLS-1$
        button.setLabel( new Label( button ) );
        button.setLabelText( UiStrings.idleButtonText );
        button.setX( 40 );
        button.setY( 80 );
        button.setWidth( 100 );
        button.setHeight( 30 );
        button.setFont( new Font( FONT_DIALOG, 11, 0 ) );
        // The generated action runs the experiment only while it is idle, then points the
        // presentation at the engine's root agent. Lines are joined with CRLF inside the Java
        // source text.
        button.setActionCode( "if ( getState() == IDLE )\r\n" +
                "\trun();\r\n" +
                "getPresentation().setPresentable( getEngine().getRoot() );" );

        // The label is a generated Java conditional expression that picks the idle or busy
        // caption. Both captions pass through prepareUserTextForCodegen, so a quote or newline in
        // a UI string cannot end the generated literal early; for example, Run "now" becomes Run
        // \"now\".
        button.setLabelCode( "getState() == IDLE ?\r\n\t\"" //$NON-NLS-1$
                + prepareUserTextForCodegen( UiStrings.idleButtonText ) + "\" :\r\n\t\"" //$NON-NLS-1$
                + prepareUserTextForCodegen( UiStrings.busyButtonText ) + '"' );

        experiment.addModelElement( button );

        return experiment;
    }

    // Measures every label with a render context that has no transform and uses antialiasing and
    // fractional metrics, keeps the widest, and adds 40 pixels of padding. With no labels the
    // result is 40. With a widest label of 62.7 the result is 40 + 62 = 102.
    public static int getButtonWidth( final java.awt.Font font, final String... labels ){
        double maxLabelWidth = 0;
        for( String s : labels ){
            final Rectangle2D bounds =
                    font.getStringBounds( s, new FontRenderContext( null, true, true ) );

            maxLabelWidth = Math.max( maxLabelWidth, bounds.getWidth() );
        }
        // The width fraction is truncated, not rounded, so 62.99 still adds 62.
        return 40 + (int) maxLabelWidth; // maxLabelWidth is always >= 0 so cutting off the decimal part of it is OK.
    }

    /**
     * Creates default user interface (buttons, texts, plot) for optimization experiment
     */
    public static void createDefaultUI(OptimizationExperiment experiment) {
        // A single LabelCreator serves every element built in this call, so names stay distinct
        // within the command. Successive text names are text, text1, text2 and so on.
        LabelCreator labelCreator = new LabelCreator();
        // Only non-method parameters are read here, and excluded parameters are then dropped, so
        // each remaining parameter gets exactly one row below.
        final Collection<Parameter> allParameters = getParameters(experiment.getActiveObjectClass(), false);
        final Collection<Parameter> parameters = new ArrayList<Parameter>(allParameters.size());
        for (Parameter param : allParameters) {
            if (!param.isExcludeFromBuild()) {
                parameters.add(param);
            }
        }
        // Every change below is queued into this one compound and executed only at the end.
        // Nothing is applied if an exception is thrown while building it.
        final CompoundCommand setUiCmd = new CreateDefaultUICommand(UiStrings.DEFAULT_UI_COMMAND, experiment);

        // Deletions of all existing children are queued first, so the old screen is removed before
        // any new element is created when the compound runs.
        for (final AbstractModelElement child : experiment.getChildren()) {
            setUiCmd.addCommand(new DeleteCommand(child));
        }
        // Elements are built with constructors and configured through PropertyChangeCommands. Each
        // command targets a selection holding just that element and names the property by its
        // string key.
        final Text text = new Text(labelCreator.createUniqueLabel("text"));
        final StructuredSelection selectionText = new StructuredSelection(text);
        text.setLabel(new Label(text));
        setUiCmd.addCommand(new CreateCommand(experiment, text));
        // A null or blank title falls back to the experiment's name.
        String replicationSetup = experiment.getPresentationProperties().getTitle();
        if (replicationSetup == null || replicationSetup.trim().length() == 0) {
            replicationSetup = experiment.getName();
        }
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Text", replicationSetup));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "x", 40));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "y", 30));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Font Size", 24));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Color", ColorTools.getIntegerArgb(UtilitiesColor.royalBlue)));

        // The run button is enabled only while the experiment state is IDLE, and its action calls
        // run().
        final Button runButton = new Button(labelCreator.createUniqueLabel("button"));
        final StructuredSelection selectionButton = new StructuredSelection(runButton);
        runButton.setLabel(new Label(runButton));
        setUiCmd.addCommand(new CreateCommand(experiment, runButton));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Label Text", UiStrings.RUN_BUTTON));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "x", 40));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "y", 80));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Width", 100));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Height", 30));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Name", "Dialog"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Size", 11));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Style", SWT.NORMAL));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Enable Expression", "getState() == IDLE"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Control Action Code", "run();"));

        // Fixed layout columns: columnStart2 = 270 anchors the right-aligned "best" column,
        // columnStart3 = 200 anchors the "current" column, and lineX2 = 40 is where the separator
        // lines start. Row captions sit at lineX2 + 10 = 50.
        final int WIDTH_OFFSET = 30;
        final int columnStart2 = WIDTH_OFFSET + 240;
        final int columnStart3 = WIDTH_OFFSET + 170;
        final int lineX2 = WIDTH_OFFSET + 10;

        // Column titles sit at y = 130. The first separator at y = 150 runs 240 pixels, from x =
        // 40 to x = 280.
        final int textY2 = 130;
        final double lineY2 = 150d;

        // column titles
        final Text textCurrent = new Text(labelCreator.createUniqueLabel("text"));
        final StructuredSelection selectionTextCurrent = new StructuredSelection(textCurrent);
        textCurrent.setLabel(new Label(textCurrent));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrent));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Text", UiStrings.CURRENT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "y", textY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Style", SWT.BOLD));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Alignment", AlignmentEnum.RIGHT));

        final Text textBest = new Text(labelCreator.createUniqueLabel("text"));
        final StructuredSelection selectionTextBest = new StructuredSelection(textBest);
        textBest.setLabel(new Label(textBest));
        setUiCmd.addCommand(new CreateCommand(experiment, textBest));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Text", UiStrings.BEST));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "y", textY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Style", SWT.BOLD));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Alignment", AlignmentEnum.RIGHT));

        Line line = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine = new StructuredSelection(line);
        line.setLabel(new Label(line));
        setUiCmd.addCommand(new CreateCommand(experiment, line));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "y", lineY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "dY", 0d));

        // The iteration row sits 10 pixels below the first separator, at y = 160.
        double textY4 = lineY2 + 10d;

        Text textObjective = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionObjective = new StructuredSelection(textObjective);
        textObjective.setLabel(new Label(textObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, textObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Text", UiStrings.ITERATION));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "x", lineX2 + 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Style", SWT.NONE));

        // Three ARGB values reused below: colorCurrent for the current column, colorBest for the
        // best column, and colorInfeasible for parameters whose type is FIXED.
        int colorCurrent = 0xff483d8b;
        int colorBest = 0xff0000ff;
        int colorInfeasible = 0xffc0c0c0;

        Text textCurrentValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentValue = new StructuredSelection(textCurrentValue);
        textCurrentValue.setLabel(new Label(textCurrentValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Text Code", "format(getCurrentIteration())"));
        // The Visible Code strings are runtime Java expressions. Value texts stay hidden until an
        // optimization exists and at least one iteration has run, so the "?" placeholder never
        // shows at runtime before then.
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Color", colorCurrent));

        // The infeasible marker sits 9 pixels below the value in a 10-point font. It appears only
        // when the current solution is not feasible.
        Text textCurrentFeasible = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentFeasible = new StructuredSelection(textCurrentFeasible);
        textCurrentFeasible.setLabel(new Label(textCurrentFeasible));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Text", UiStrings.INFEASIBLE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0 && !isCurrentSolutionFeasible()"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "y", textY4 + 9d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Size", 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Color", 0xFFFF0000));

        Text textBestValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionBestValue = new StructuredSelection(textBestValue);
        textBestValue.setLabel(new Label(textBestValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textBestValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Text Code", "format(getBestIteration())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Color", colorBest));

        // Same marker for the best column, shown when the best solution found so far is
        // infeasible.
        Text textBestFeasible = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionBestFeasible = new StructuredSelection(textBestFeasible);
        textBestFeasible.setLabel(new Label(textBestFeasible));
        setUiCmd.addCommand(new CreateCommand(experiment, textBestFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Text", UiStrings.INFEASIBLE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0 && !isBestSolutionFeasible()"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "y", textY4 + 9d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Size", 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Color", 0xFFFF0000));

        // The next row starts at y = 180. It becomes 200 below if the replication row is added.
        double lineY3 = textY4 + 20d;

        // The replication row appears only when the experiment uses replications, and it pushes
        // everything below it down by 20 pixels.
        if (experiment.getReplicationProperties().isUseReplication()) {
            // row replication

            Text textReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionReplications = new StructuredSelection(textReplications);
            textReplications.setLabel(new Label(textReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Text", UiStrings.REPLICATIONS));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Style", SWT.NONE));

            Text textCurrentReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionCurrentReplications = new StructuredSelection(textCurrentReplications);
            textCurrentReplications.setLabel(new Label(textCurrentReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textCurrentReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Text", "?"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Text Code", "format(getCurrentReplication())"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "x", columnStart3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Style", SWT.NONE));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Alignment", AlignmentEnum.RIGHT));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Color", colorCurrent));

            Text textBestReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionBestReplications = new StructuredSelection(textBestReplications);
            textBestReplications.setLabel(new Label(textBestReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textBestReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Text", "?"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Text Code", "format(getBestReplicationsNumber())"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "x", columnStart2));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Style", SWT.NONE));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Alignment", AlignmentEnum.RIGHT));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Color", colorBest));

            lineY3 += 20d;
        }

        // The second separator sits at lineY3, directly under the last iteration or replication
        // row.
        Line line2 = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine2 = new StructuredSelection(line2);
        line2.setLabel(new Label(line2));
        setUiCmd.addCommand(new CreateCommand(experiment, line2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "y", lineY3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "dY", 0d));

        // The objective row sits 10 pixels below the second separator.
        double textObjTitleY = lineY3 + 10;

        Text objectiveText = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection objectiveTextSelection = new StructuredSelection(objectiveText);
        objectiveText.setLabel(new Label(objectiveText));
        setUiCmd.addCommand(new CreateCommand(experiment, objectiveText));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Text", UiStrings.OBJECTIVE));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "x", lineX2 + 10));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Style", SWT.NONE));

        Text textCurrentObjectiveValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentObjectiveValue = new StructuredSelection(textCurrentObjectiveValue);
        textCurrentObjectiveValue.setLabel(new Label(textCurrentObjectiveValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentObjectiveValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Text Code", "format(getCurrentObjectiveValue())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Color", colorCurrent));

        Text bestObjectiveValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionbestObjectiveValue = new StructuredSelection(bestObjectiveValue);
        bestObjectiveValue.setLabel(new Label(bestObjectiveValue));
        setUiCmd.addCommand(new CreateCommand(experiment, bestObjectiveValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Text Code", "format(getBestObjectiveValue())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Color", colorBest));

        // The third separator sits 20 pixels below the objective row. Without replications that
        // gives 180 + 10 + 20 = 210.
        double lineY4 = textObjTitleY + 20;

        Line line3 = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine3 = new StructuredSelection(line3);
        line3.setLabel(new Label(line3));
        setUiCmd.addCommand(new CreateCommand(experiment, line3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "y", lineY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "dY", 0d));

        // polyline whose shape and position depend on the objective direction
        Polyline it = new Polyline(
                labelCreator.createUniqueLabel("polyline"));
        StructuredSelection itSelection = new StructuredSelection(it);
        it.setLabel(new Label(it));
        setUiCmd.addCommand(new CreateCommand(experiment, it));
        // The arrow's point list and anchor depend on the objective. For MAXIMIZE the y offsets
        // are zero or negative, so the arrow points up; it is placed at x = 133 and y = lineY4 -
        // 8. Otherwise the mirrored list points down, placed at x = 137 and y = lineY4 - 20.
        final boolean needToMaximize = experiment.getObjective() == ObjectiveEnum.MAXIMIZE;
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "x", WIDTH_OFFSET + (needToMaximize ? 103 : 107)));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "y", (needToMaximize) ? lineY4 - 8d : lineY4 - 20d));
        int[] points = needToMaximize ? new int[]{ 0, 0, 0, -7, -3, -7, 2, -12, 7, -7, 4, -7, 4, 0 } :
                new int[]{ 0, 0, 0, 7, 3, 7, -2, 12, -7, 7, -4, 7, -4, 0 };
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "pointlist changed", new PointList(points)));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Polyline closed", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Line Color", null));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Fill Color", 0xff00008b));

        // The parameter section starts 10 pixels below the third separator.
        double textYParam = lineY4 + 10d;

        // The parameter section, its background and the copy button are created only when at least
        // one included parameter exists.
        if (!parameters.isEmpty()) {

            // title of parameters

            Text paramsTitle = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection paramsTitleSelection = new StructuredSelection(paramsTitle);
            paramsTitle.setLabel(new Label(paramsTitle));
            setUiCmd.addCommand(new CreateCommand(experiment, paramsTitle));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Text", UiStrings.PARAMETERS));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Style", SWT.BOLD));

            // background rectangle for the parameter values
            textYParam += 30d;

            // The background rectangle starts at x = 210 and is 80 wide, so it spans the best
            // column anchored at 270. It begins 20 pixels above the first parameter row. Its
            // height is 70 plus 20 per parameter, so three parameters give 130.
            RoundRectangle r = new RoundRectangle(
                    labelCreator.createUniqueLabel("roundRect"));
            StructuredSelection rSelection = new StructuredSelection(r);
            r.setLabel(new Label(r));
            setUiCmd.addCommand(new CreateCommand(experiment, r));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "x", WIDTH_OFFSET + 180));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "y", textYParam - 20d));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Width", 80d));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Height", 70d + parameters.size() * 20));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Fill Color", 0xffffffe0));

            // Accumulates generated Java source for the copy button. The source declares a string
            // s, appends one "label TAB value" line per parameter, and finally passes s to
            // copyToClipboard.
            StringBuilder buttonCopyCode = new StringBuilder();
            buttonCopyCode.append("String s = \"\";\r\n");

            // parameters

            for (Parameter parameter : parameters) {

                // The cast assumes that the optimization experiment stores an
                // OptimizationExperimentParamValue for every parameter. FIXED parameters get the
                // colorInfeasible color in both columns, and their best-column code repeats the
                // current-value code.
                boolean isFixed = ((OptimizationExperimentParamValue) experiment.getParameterValuesStore().getParameterValue(parameter)).getType() ==
                        OptimizationParamTypeEnum.FIXED;

                // parameterLabel

                Text parameterLabel = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection parameterLabelSelection = new StructuredSelection(parameterLabel);
                parameterLabel.setLabel(new Label(parameterLabel));
                setUiCmd.addCommand(new CreateCommand(experiment, parameterLabel));
                // Uses the parameter editor's label, falling back to the parameter name when the
                // editor has no label.
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Text", ModelUtilities.getParameterEditorLabel(parameter)));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "x", lineX2 + 10));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Style", SWT.NONE));


                Text currentParameterValue = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection currentParameterValueSelection = new StructuredSelection(currentParameterValue);
                currentParameterValue.setLabel(new Label(currentParameterValue));
                setUiCmd.addCommand(new CreateCommand(experiment, currentParameterValue));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Text", "?"));
                // For example, an int parameter named size yields "format( size )", and a
                // parameter of type MyClass yields "String.valueOf( size )".
                String currentParameterValueCode = generateFormatToString(parameter.getType(), parameter.getName());
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Text Code", currentParameterValueCode));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "x", columnStart3));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Style", SWT.NONE));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Alignment", AlignmentEnum.RIGHT));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Color", isFixed ? colorInfeasible : colorCurrent));

                Text bestParameterValue = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection bestParameterValueSelection = new StructuredSelection(bestParameterValue);
                bestParameterValue.setLabel(new Label(bestParameterValue));
                setUiCmd.addCommand(new CreateCommand(experiment, bestParameterValue));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Text", "?"));
                // A varied parameter's best value is read through a generated _oqvar_ variable.
                // For a double parameter rate this gives "format( getBestParamValue( _oqvar_rate )
                // )".
                String bestParameterValueCode = isFixed ? currentParameterValueCode :
                        generateFormatToString(parameter.getType(), "getBestParamValue( _oqvar_" + parameter.getName() + " )");
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Text Code", bestParameterValueCode));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "x", columnStart2));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Style", SWT.NONE));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Alignment", AlignmentEnum.RIGHT));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Color", isFixed ? colorInfeasible : colorBest));

                // The label is escaped because it lands inside a string literal, while the value
                // code is inserted raw as an expression. For label Rate this emits: s += "Rate\t"
                // + <best value code> + "\n";
                buttonCopyCode.append("s += \"").append(ModelUtilities.prepareUserTextForCodegen(ModelUtilities.getParameterEditorLabel(parameter))).append("\\t\" + ")
                        .append(bestParameterValueCode).append(" + \"\\n\";\r\n");

                // Each parameter row is 20 pixels tall, which matches the 20 pixels per parameter
                // added to the background height.
                textYParam += 20d;
            }

            // Closes the generated code with the clipboard call, after every parameter line has
            // been appended.
            buttonCopyCode.append("\r\ncopyToClipboard( s );");

            // copy to clipboard button

            textYParam += 20;

            // The hint text, the arrow polyline and the copy button share one row, placed 20
            // pixels below the last parameter row.
            Text copyToClipboardText = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection copyToClipboardTextSelection = new StructuredSelection(copyToClipboardText);
            copyToClipboardText.setLabel(new Label(copyToClipboardText));
            setUiCmd.addCommand(new CreateCommand(experiment, copyToClipboardText));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Text", UiStrings.COPY_HINT));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Size", 10));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Style", SWT.NONE));

            // A closed triangle with vertices at offsets (0,0), (10,10) and (0,20), placed at x =
            // 190 just left of the copy button.
            Polyline clb = new Polyline(
                    labelCreator.createUniqueLabel("polyline"));
            StructuredSelection clbSelection = new StructuredSelection(clb);
            clb.setLabel(new Label(clb));
            setUiCmd.addCommand(new CreateCommand(experiment, clb));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "x", WIDTH_OFFSET + 160));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "y", textYParam));
            points = new int[]{ 0, 0, 10, 10, 0, 20 };
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "pointlist changed", new PointList(points)));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Polyline closed", Boolean.TRUE));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Line Color", null));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Fill Color", 0xffffd700));

            // The copy button sits at x = 40 + 180 = 220. It is enabled only after a best
            // iteration exists, and its action is the code accumulated in buttonCopyCode.
            Button copyToClipboardButton = new Button(labelCreator.createUniqueLabel("button"));
            StructuredSelection copyToClipboardButtonSelection = new StructuredSelection(copyToClipboardButton);
            copyToClipboardButton.setLabel(new Label(copyToClipboardButton));
            setUiCmd.addCommand(new CreateCommand(experiment, copyToClipboardButton));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Label Text", "copy"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "x", lineX2 + 90 * 2));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Width", 60d));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Height", 20d));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Enable Expression", "doesOptimizationExist() && getBestIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Name", "Dialog"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Size", 11));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Style", SWT.NORMAL));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Control Action Code", buttonCopyCode.toString()));
        }

        // datasets

        Long maxSamplesCount = experiment.getModelTimeProperties().isStopAfterIterationCount() ?
                new Long(experiment.getModelTimeProperties().getIterationCount()) : new Long(500);

        // When the experiment stops after a fixed iteration count, each dataset keeps that many
        // samples; otherwise it keeps 500. The three datasets sit at x = -200 and are hidden at
        // runtime. Only the current-objective dataset updates automatically; the two best-value
        // datasets are updated by the after-iteration code built below.
        final DataSet dataCurrentObjective = new DataSet("datasetCurrentObjective");
        StructuredSelection dataCurrentObjectiveSelection = new StructuredSelection(dataCurrentObjective);
        dataCurrentObjective.setLabel(new Label(dataCurrentObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataCurrentObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Data Title", UiStrings.CURRENT_OBJECTIVE_DATA_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "y", 50d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Axis Data Vertical Y Axis Code", "getCurrentObjectiveValue()"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Analysis Auto Update", Boolean.TRUE));

        // Plots the running best infeasible objective. It reads the bestInfeasibleObjective
        // variable created next and is not auto-updated.
        final DataSet dataBestInfeasibleObjective = new DataSet("datasetBestInfeasibleObjective");
        StructuredSelection dataBestInfeasibleObjectiveSelection = new StructuredSelection(dataBestInfeasibleObjective);
        dataBestInfeasibleObjective.setLabel(new Label(dataBestInfeasibleObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataBestInfeasibleObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Data Title", UiStrings.BEST_INFEASIBLE_DATA_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "y", 100d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Axis Data Vertical Y Axis Code", "bestInfeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Analysis Auto Update", Boolean.FALSE));

        // Returns "Double.POSITIVE_INFINITY" for minimization and "Double.NEGATIVE_INFINITY" for
        // maximization, so the first min or max against it takes the first observed value. The
        // same text is reused as the variable's initial value and in the comparison of the
        // generated after-iteration code.
        String bestInfeasibleObjectiveInitialValue = ModelUtilities.getBestInfeasibleObjectiveInitialValue(experiment);
        final PlainVariable bestInfeasibleObjective = new PlainVariable("bestInfeasibleObjective");
        StructuredSelection bestInfeasibleObjectiveSelection = new StructuredSelection(bestInfeasibleObjective);
        bestInfeasibleObjective.setLabel(new Label(bestInfeasibleObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, bestInfeasibleObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "y", 120d));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "Type", "double"));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "Initial Value", bestInfeasibleObjectiveInitialValue));

        // Plots the best feasible objective. It is updated only when the best solution is
        // feasible.
        final DataSet dataBestObjective = new DataSet("datasetBestFeasibleObjective");
        StructuredSelection dataBestObjectiveSelection = new StructuredSelection(dataBestObjective);
        dataBestObjective.setLabel(new Label(dataBestObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataBestObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Data Title", UiStrings.BEST_FEASIBLE_DATA_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "y", 150d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Axis Data Vertical Y Axis Code", "getBestObjectiveValue()"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Analysis Auto Update", Boolean.FALSE));


        // plot

        int plotX = WIDTH_OFFSET + 300;

        // The plot sits at (330, 100) and is 480 by 300. Its chart area is offset 80 and 20
        // pixels, measures 380 by 220, and has the legend below it.
        Plot plot = new Plot("plotObjective");
        StructuredSelection plotSelection = new StructuredSelection(plot);
        plot.setLabel(new Label(plot));
        setUiCmd.addCommand(new CreateCommand(experiment, plot));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "x", plotX));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "y", 100));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Width", 480));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Height", 300));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Abstract Chart Border Color", null));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area X Offset", 80d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Y Offset", 20d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Width", 380d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Height", 220d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Legend Place", PlaceEnum.SOUTH));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Legend Size", 40d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Analysis Auto Update", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Draw Line", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Interpolation", InterpolationEnum.LINEAR));


        // Plot items refer to datasets by name strings. These must equal the DataSet names given
        // above, or the generated reference no longer resolves.
        final PlotExpression plotItemCurrentObjective = new PlotExpression();
        StructuredSelection plotItemCurrentObjectiveSelection = new StructuredSelection(plotItemCurrentObjective);
        setUiCmd.addCommand(new CreateCommand(plot, plotItemCurrentObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Expression", "datasetCurrentObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Title", UiStrings.CURRENT));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Color", 0xffc0c0c0));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Point Style", PointStyleEnum.SQUARE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Line Width", 1));

        final PlotExpression plotItemInfeasible = new PlotExpression();
        StructuredSelection plotItemInfeasibleSelection = new StructuredSelection(plotItemInfeasible);
        setUiCmd.addCommand(new CreateCommand(plot, plotItemInfeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Expression", "datasetBestInfeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Title", UiStrings.BEST_INFEASIBLE_ITEM_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Color", 0xffc00000));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Point Style", PointStyleEnum.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Line Width", 2));

        final PlotExpression plotItemFeasible = new PlotExpression();
        StructuredSelection plotItemFeasibleSelection = new StructuredSelection(plotItemFeasible);
        setUiCmd.addCommand(new CreateCommand(plot, plotItemFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Expression", "datasetBestFeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Title", UiStrings.BEST_FEASIBLE_ITEM_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Color", 0xff000080));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Point Style", PointStyleEnum.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Line Width", 2));

        // code fields

        StructuredSelection experimentSelection = new StructuredSelection(experiment);
        // Every code field is cleared except two. The before-each-experiment code resets all three
        // datasets, and the after-iteration code is built below.
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Additional Code", null));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Initial Setup Code", null));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Before Each Experiment Run Code", "datasetCurrentObjective.reset();\r\ndatasetBestInfeasibleObjective.reset();\r\ndatasetBestFeasibleObjective.reset();\r\n"));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Before Simulation Run code", null));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "After Simulation Run Code", null));

        // The generated code updates the feasible dataset when the best solution is feasible, and
        // folds each infeasible current objective into bestInfeasibleObjective with min or max. It
        // then updates the infeasible dataset once that value differs from the infinite initial
        // value. For minimization with infeasible objectives 12 and then 15, the variable holds 12
        // after both.
        StringBuilder afterIteration = new StringBuilder();
        afterIteration.append("if (isBestSolutionFeasible()) {\r\n" +
                "\tdatasetBestFeasibleObjective.update();\r\n" +
                "}\r\n" +
                "if (!isCurrentSolutionFeasible()) {\r\n" +
                "\tbestInfeasibleObjective = ");
        // Chooses min for minimization and max for maximization, so the variable tracks the best
        // infeasible objective in the experiment's own direction.
        switch (experiment.getObjective()) {
            case MINIMIZE:
                afterIteration.append("min");
                break;
            case MAXIMIZE:
                afterIteration.append("max");
                break;
            default:
                // Any other objective throws. Because the compound has not been executed yet, no
                // change reaches the model.
                throw new IllegalStateException();
        }
        afterIteration.append("( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" +
                "}\r\n" +
                "if (bestInfeasibleObjective != ").append(bestInfeasibleObjectiveInitialValue).append(") {\r\n" +
                "\tdatasetBestInfeasibleObjective.update();\r\n" +
                "}\r\n");
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Experiment After Iteration Code", afterIteration.toString()));

        // Runs the whole compound through the workspace command stack, so all deletions and
        // creations above go through it as one command.
        AnylogicWorkspace.getCommandStack().execute(setUiCmd);
    }

    // Hands out names that are unique within one instance only: the first request for a prefix
    // returns the bare prefix, and later requests append 1, 2, and so on. It does not look at
    // names already present in the model.
    private static class LabelCreator {

        /**
         * For the prefix "text", the first three calls return "text", "text1" and "text2".
         */
        public String createUniqueLabel(String prefix) {
            AtomicInteger suffix = suffixes.get(prefix);
            if( suffix == null ) {
                suffixes.put( prefix, new AtomicInteger(1) );
                return prefix;
            }

            // Returns the stored counter and then increments it, so the value stored after the
            // first call (1) becomes the first suffix.
            return prefix + suffix.getAndIncrement();
        }

        /**
         * Maps each prefix to the next suffix to hand out.
         */
        private final Map<String, AtomicInteger> suffixes = new HashMap<String, AtomicInteger>();
    }

//----------------------------------------------------------------------------------------------------------
    public static String generateFormatToString(String type, String name) {
        // Types are compared exactly as given, with no trimming. Primitive types and Date (short
        // or java.util-qualified) get the format call; everything else, including
        // "java.lang.Integer" or a type with surrounding spaces, gets String.valueOf. A null type
        // throws NullPointerException.
        if (   type.equals("int") || type.equals("long") || type.equals("double")
            || type.equals("boolean") || type.equals("short") || type.equals("float")
            || type.equals("char") || type.equals("byte") 
            || type.equals("Date")  || type.equals("java.util.Date") )
        {
            // For example, ("double", "rate") gives "format( rate )".
            return "format( " + name + " )";
        } else {
            // For example, ("MyClass", "obj") gives "String.valueOf( obj )".
            return "String.valueOf( " + name + " )";
        } 
    }

//----------------------------------------------------------------------------------------------------------
    public static void createSliderLabels(Slider slider) {
        // Creates three texts bound to the slider's getMin, getMax and getValue. They take the
        // slider's public flag, take its embedded-icon flag only if the slider is public, and are
        // drawn in 2D. They are positioned by the slider's orientation and then created together
        // through one compound command.
        String name = slider.getName();

        // The cast assumes the slider's parent is a container.
        IContainer compound = (IContainer)slider.getParent();
        CompoundCommand command = new CompoundCommand(UiStrings.SLIDER_LABELS_NAME);

        Text text;
        text = ModelElementFactory.createElement(Text.class, compound);
        boolean isSliderPublic = slider.isPublicFlag();
        // Icon display requires public visibility, so a non-public slider never yields icon
        // labels.
        boolean isEmbeddedIcon = isSliderPublic && slider.isEmbeddedIcon();
        text.setPublicFlag(isSliderPublic);
        text.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text.setEmbeddedIcon(isEmbeddedIcon);
        text.setText("min");
        text.setTextCode(name + ".getMin()");
        // text and text2 are added to the container now, before their position is set; text3 is
        // never added at this point.
        compound.addModelElement(text);

        Text text2 = ModelElementFactory.createElement(Text.class, compound);
        text2.setPublicFlag(isSliderPublic);
        text2.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text2.setEmbeddedIcon(isEmbeddedIcon);
        text2.setText("max");
        text2.setTextCode(name + ".getMax()");
        compound.addModelElement(text2);

        Text text3 = ModelElementFactory.createElement(Text.class, compound);
        text3.setPublicFlag(isSliderPublic);
        text3.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text3.setEmbeddedIcon(isEmbeddedIcon);
        text3.setText("value");
        text3.setTextCode(name + ".getValue()");

        // The font size of the first text offsets the vertical-orientation labels so they sit
        // inside the slider's span.
        int textSize = text.getFont().getSize();

        double x = slider.getX();
        double y = slider.getY();
        double width = slider.getWidth();
        double height = slider.getHeight();
        switch (slider.getOrientation()) {
        // Horizontal sliders get all labels just below the slider: min at the left edge, max
        // right-aligned at the right edge, and value centred. A slider at (100, 50) that is 200
        // wide and 30 high gives min (100, 80), max (300, 80) and value (200, 80).
        case HORIZONTAL:
            text.setX(x);
            text.setY(y + height);
            
            text2.setX(x + width);
            text2.setY(y + height);
            text2.setAlignment(AlignmentEnum.RIGHT);
            
            text3.setX(x + width / 2.0);
            text3.setY(y + height);
            text3.setAlignment(AlignmentEnum.CENTER);
            break;
        // Vertical sliders get all labels to the right: max at the top, min at the bottom raised
        // by the font size, and value midway. For x = 100, y = 50, width 30, height 200 and size
        // 10 this gives min (130, 240), max (130, 50) and value (130, 145).
        case VERTICAL:
            text.setX(x + width);
            text.setY(y + height - textSize);
            
            text2.setX(x + width);
            text2.setY(y);
            
            text3.setX(x + width);
            text3.setY(y + (height - textSize) / 2.0);
            break;
        }

        // text and text2 are taken out of the container again, so the container no longer holds
        // any of the three labels when the CreateCommands below are queued.
        compound.removeModelElement(text);
        compound.removeModelElement(text2);

        command.addCommand(new CreateCommand(compound, text));
        command.addCommand(new CreateCommand(compound, text2));
        command.addCommand(new CreateCommand(compound, text3));

        // Running the compound creates all three labels through the command stack as one command.
        AnylogicWorkspace.getCommandStack().execute(command);
    }

//----------------------------------------------------------------------------------------------------------
    public static void createDefaultUI(ParamVariationExperiment experiment) {
        // Builds the same kind of default screen as the optimization variant, in a simpler layout:
        // captions at x = 50, values right-aligned at x = 270, and rows 20 pixels apart starting
        // at y = 130. There is no best column, plot or dataset.
        LabelCreator labelCreator = new LabelCreator();
        
        // Method parameters are skipped and excluded parameters are dropped, exactly as in the
        // optimization variant.
        Collection<Parameter> rawParams = ModelUtilities.getParameters(experiment.getActiveObjectClass(), false);
        Collection<Parameter> params = new ArrayList<>(rawParams.size());
        for (Parameter param : rawParams) {
            if (!param.isExcludeFromBuild()) {
                params.add(param);
            }
        }
        
        // All commands go into one compound, and deletions of the existing children are queued
        // before any creation.
        CompoundCommand command = new CreateDefaultUICommand(UiStrings.DEFAULT_UI_NAME, experiment);

        for (AbstractModelElement elem : experiment.getChildren()) {
            command.addCommand( new DeleteCommand(elem) );
        }

        Text text = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selection = new StructuredSelection(text);
        text.setLabel(new Label(text));
        command.addCommand( new CreateCommand( experiment, text ) );
        // A null or blank presentation title falls back to the experiment name.
        String experimentTitle = experiment.getPresentationProperties().getTitle();
        if( experimentTitle == null || experimentTitle.trim().length() == 0 ) {
            experimentTitle = experiment.getName();
        }
        command.addCommand( new PropertyChangeCommand(selection, "Text" , experimentTitle) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , 30) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 24) );
        command.addCommand( new PropertyChangeCommand(selection, "Color" , ColorTools.getIntegerArgb(UtilitiesColor.royalBlue)) );

        Button button = new Button(labelCreator.createUniqueLabel("button"));
        selection = new StructuredSelection(button);
        button.setLabel(new Label(button));
        command.addCommand( new CreateCommand( experiment, button ) );
        command.addCommand( new PropertyChangeCommand(selection, "Label Text", UiStrings.BUTTON_TEXT) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , 80) );
        command.addCommand( new PropertyChangeCommand(selection, "Width" , 100) );
        command.addCommand( new PropertyChangeCommand(selection, "Height" , 30) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "Dialog") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 11) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
        command.addCommand( new PropertyChangeCommand(selection, "Enable Expression" , "getState() == IDLE") );
        command.addCommand( new PropertyChangeCommand(selection, "Control Action Code" , "run();") );

        // A boxed Integer; the += steps below unbox it and box it again. The iteration row is at
        // 130.
        Integer posY = 130;

        Text iterationText = new Text(labelCreator.createUniqueLabel("text"));
        selection = new StructuredSelection(iterationText);
        iterationText.setLabel(new Label(iterationText));
        command.addCommand( new CreateCommand( experiment, iterationText ) );
        command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.ITERATION_LABEL) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

        // One ARGB value shared by every value text on this screen.
        Integer captionColor = -12042869;

        iterationText = new Text(labelCreator.createUniqueLabel("text"));
        selection = new StructuredSelection(iterationText);
        iterationText.setLabel(new Label(iterationText));
        command.addCommand( new CreateCommand( experiment, iterationText ) );
        command.addCommand( new PropertyChangeCommand(selection, "Text", "?") );
        command.addCommand( new PropertyChangeCommand(selection, "Text Code", "format(getCurrentIteration())") );
        // Value texts appear only after the first iteration has run.
        command.addCommand( new PropertyChangeCommand(selection, "Visible Code", "getCurrentIteration() > 0") );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
        command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
        command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

        // The next row starts at 150.
        posY += 20;

        // The replication row is added only when replications are used, and it shifts everything
        // below by 20.
        if( experiment.getReplicationProperties().isUseReplication() ) {
            Text replicationText = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(replicationText);
            replicationText.setLabel(new Label(replicationText));
            command.addCommand( new CreateCommand( experiment, replicationText ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.REPLICATION_LABEL) );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

            replicationText = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(replicationText);
            replicationText.setLabel(new Label(replicationText));
            command.addCommand( new CreateCommand( experiment, replicationText ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", "?") );
            command.addCommand( new PropertyChangeCommand(selection, "Text Code", "format(getCurrentReplication())") );
            command.addCommand( new PropertyChangeCommand(selection, "Visible Code", "getCurrentIteration() > 0") );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
            command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
            command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

            posY += 20;
        }
        

        // The separator lands at y = 150 without replications or 170 with them, and runs 240
        // pixels from x = 40.
        Line line = new Line(labelCreator.createUniqueLabel("line"));
        selection = new StructuredSelection(line);
        line.setLabel(new Label(line));
        command.addCommand( new CreateCommand( experiment, line ) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "dX" , 240) );
        command.addCommand( new PropertyChangeCommand(selection, "dY" , 0) );

        // The parameter header sits 10 pixels below the separator.
        posY += 10;

        // The header and its rows are created only when at least one included parameter exists.
        // The first row sits 30 pixels below the header.
        if( ! params.isEmpty() ) {
            Text paramHeader = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(paramHeader);
            paramHeader.setLabel(new Label(paramHeader));
            command.addCommand( new CreateCommand( experiment, paramHeader ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.PARAMETERS_HEADER) );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            // Font style 1 makes the header bold; the other texts use 0.
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 1) );

            posY += 30;

            for (Parameter parameter : params) {
                Text paramName = new Text(labelCreator.createUniqueLabel("text"));
                selection = new StructuredSelection(paramName);
                paramName.setLabel(new Label(paramName));
                command.addCommand( new CreateCommand( experiment, paramName ) );
                command.addCommand( new PropertyChangeCommand(selection, "Text" , ModelUtilities.getParameterEditorLabel(parameter)) );
                command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
                command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
                command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

                Text paramValue = new Text(labelCreator.createUniqueLabel("text"));
                selection = new StructuredSelection(paramValue);
                paramValue.setLabel(new Label(paramValue));
                command.addCommand( new CreateCommand( experiment, paramValue ) );
                command.addCommand( new PropertyChangeCommand(selection, "Text" , "?") );
                // Value code comes from generateFormatToString, e.g. "format( size )" for an int
                // parameter named size.
                command.addCommand( new PropertyChangeCommand(selection, "Text Code" , ModelUtilities.generateFormatToString(parameter.getType(), parameter.getName())) );
                command.addCommand( new PropertyChangeCommand(selection, "Visible Code" , "getCurrentIteration() > 0") );
                command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
                command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
                command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
                command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
                command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

                posY += 20;
            }
        }

        // Unlike the optimization variant, every code field of the experiment is cleared and none
        // is filled in.
        selection = new StructuredSelection(experiment);
        command.addCommand( new PropertyChangeCommand( selection, "Additional Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Initial Setup Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Before Each Experiment Run Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Before Simulation Run code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "After Simulation Run Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Experiment After Iteration Code", null) );

        AnylogicWorkspace.getCommandStack().execute( command );
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(EmbeddedObjectPresentation presentation) {
        // Delegates to the owning embedded object. A null presentation throws
        // IllegalArgumentException.
        if( presentation == null ) {
            throw new IllegalArgumentException( "Element must be not null" );
        }
        EmbeddedObject embeddedObject = presentation.getOwner();
        return isPresentationVisible( embeddedObject );
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(EmbeddedObject embeddedObject) {
        // A null object or a null class reference throws. A missing presentation or an unresolved
        // class yields false without any further search.
        if( embeddedObject == null ) {
            throw new IllegalArgumentException( "Embedded Object must be not null" );
        }
        if( embeddedObject.getAocReference() == null) {
            throw new IllegalArgumentException("Embedded Object reference to class must be not null");
        }
        if ((embeddedObject.getPresentation() == null) || !embeddedObject.getAocReference().isResolved()) {
            return false;
        }
        // The cast assumes a resolved reference points to an agent class.
        return isPresentationVisible((ActiveObjectClass) embeddedObject.getAocReference().getClassElement());
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(ActiveObjectClass agentType) {
        // Visible if the class or one of its superclasses has a public, non-icon graphical element
        for (AbstractModelElement elem : agentType.getChildren()) {
            if( elem instanceof AbstractGraphicalElement ) {
                AbstractGraphicalElement gElem = (AbstractGraphicalElement)elem;
                if( gElem.isPublicFlag() &&
                    ! gElem.isEmbeddedIcon() ) {
                    // A nested embedded presentation counts only if its own agent type is visible,
                    // which this method decides by recursing through the overloads. Any other
                    // public non-icon graphical element makes the type visible at once.
                    if ( elem instanceof EmbeddedObjectPresentation ) {
                        EmbeddedObjectPresentation eop = (EmbeddedObjectPresentation)elem;
                        if (isPresentationVisible(eop)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }

        // With no qualifying child, the search continues in the superclass chain. A type with no
        // superclass and no qualifying child yields false.
        ActiveObjectClass superAgentType = ModelUtilities.getSuperClass(agentType);
        if( superAgentType != null ) {
            return isPresentationVisible( superAgentType );
        }

        return false;
    }
    
//----------------------------------------------------------------------------------------------------------
    public static String getJavaDefaultValue(String type) {
        // A null type, and any type that is not a listed primitive or void, yields "null".
        if (type != null)
        {
            // Leading and trailing spaces are ignored, so " int " gives "0". A wrapper such as
            // "Integer" gives "null".
            String trimmedType = type.trim();
            if (trimmedType.equals("int")) return "0";
            if (trimmedType.equals("double")) return "0.0";
            if (trimmedType.equals("boolean")) return "false";
            if (trimmedType.equals("long") || trimmedType.equals("short") ||
            	trimmedType.equals("byte")) return "0";
            if (trimmedType.equals("float")) return "0.0f";
            if (trimmedType.equals("char")) return "'\\0'";       
            if (trimmedType.equals("void")) return "";
        }
        return "null";
    }

//----------------------------------------------------------------------------------------------------------
    public static String getFunctionDefaultCode(ReturnModificatorEnum returnsModificator, String returnType) {
        // Only a RETURNS_VALUE function with a non-null, non-void type gets a return statement;
        // every other case gets an empty body.
        if (returnsModificator == ReturnModificatorEnum.RETURNS_VALUE)
        {
            if (returnType != null)
            {
                String trimmedType = returnType.trim();
                String value = "null";
                if (trimmedType.equals("int") || trimmedType.equals("double")
                	|| trimmedType.equals("long") || trimmedType.equals("short") 
                	|| trimmedType.equals("float") || trimmedType.equals("byte")) 
                	value = "0";
                else if (trimmedType.equals("boolean")) value = "false";
                else if (trimmedType.equals("char")) value = "'0'";
                else if (trimmedType.equals("String")) value = "\"\"";
                // Numeric primitives return 0, boolean returns false, char returns '0', String
                // returns an empty literal, and any other type returns null. For example, "String"
                // produces: return "";
                if (!trimmedType.equals("void")) return String.format("return %s;", value);
            }
        }
        return "";
    }

//----------------------------------------------------------------------------------------------------------
    public static String getBestInfeasibleObjectiveInitialValue(OptimizationExperiment experiment) {
        // Returns Java source text, not a number. The text is used both as the variable's initial
        // value and in the generated != comparison.
        switch ( experiment.getObjective() ) {
        case MINIMIZE:
            return "Double.POSITIVE_INFINITY";
        case MAXIMIZE:
            return "Double.NEGATIVE_INFINITY";
        default:
            throw new IllegalStateException();
        }
    }

//----------------------------------------------------------------------------------------------------------
    public static Database createEngineDatabase(com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database database, Presentable presentable) {
        // Converts the design-time database element into an engine Database, chosen by the
        // element's database type.
        switch( database.getDatabaseType() ) {
        case EXCEL_ACCESS:
            // An Excel/Access file database needs only its path; no driver, login or password is
            // passed.
            return new Database( presentable, database.getName(), getAbsoluteDBFileName(database) );
        case MS_SQL_SERVER:
            // For MS SQL Server and other types the password must be non-null, since toCharArray() is
            // called on it directly.
            return new Database(presentable, database.getName(), database.getJdbcDriverClassName(), database.getHost(), database.getDatabaseName(), database.getLogin(), database.getPassword().toCharArray());
        // Uses a full connection URL instead of the host and database name.
        case OTHER:
            return new Database(presentable, database.getName(), database.getJdbcDriverClassName(), database.getConnectionURL(), database.getLogin(), database.getPassword().toCharArray());
        default:
            // Any database type other than the three handled here throws IllegalStateException.
            throw new IllegalStateException();
        }
    }

	// A null or blank file name throws. A path that exists as given is returned unchanged.
	// Otherwise the name is resolved against the model folder, must exist and must not be a
	// directory, and its absolute path is returned. For example, "data/db.xlsx" missing from the
	// working directory becomes <model folder>/data/db.xlsx.
	private static String getAbsoluteDBFileName(com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database db){
		String dbFileName = db.getDbFileName();
		
		// Throws a RuntimeException rather than returning a fallback, so createEngineDatabase
		// fails for an Excel/Access database with no file set.
		if (dbFileName == null || dbFileName.trim().length() == 0){
			throw new RuntimeException("Database file is not specified");
		}
		File f = new File (dbFileName);
		if (!f.exists()){
			// The second lookup runs only when the name does not exist as given.
			f = new File(db.getModel().getModelFolder(), dbFileName);
			if (!f.exists() || f.isDirectory()){
				throw new RuntimeException("Database file is not found");
			}
			dbFileName = f.getAbsolutePath();
		}
		return dbFileName;
	}
	
	// Escapes text for insertion into a generated Java string literal; null passes through. For
	// example, a"b\c followed by a newline becomes a\"b\\c\n.
	public static String prepareUserTextForCodegen(String s){
		if (s == null){
			return null;
		}
		// Backslashes must be doubled first. If this ran after the table, the backslashes that the
		// escapes insert would be doubled again.
		String res = s.replace("\\", "\\\\");
		for (String[] replacement : TEXT_CODEGEN_REPLACEMENT){
			res = res.replace(replacement[0], replacement[1]);
		}
		return res;
	}
	
	// Falls back to the parameter name when the editor label is null. The parameter must have an
	// editor.
	public static String getParameterEditorLabel(Parameter p){
		String label = p.getParamEditor().getLabel();
		return label == null ? p.getName() : label;
	}
	
	// Appends a colon only when missing: "Rate" becomes "Rate:", and "Rate:" stays as is.
	public static String getParameterEditorLabelWithColons (Parameter p){
		String s = getParameterEditorLabel(p);
		return s.endsWith(":") ? s : s + ":";
	}

	// The model and its unbuilt dependencies are generated only if the model is not already marked
	// generated for build. Models that depend on it are regenerated on every call.
	public static void ensureModelIsGeneratedForBuild(Model m){
		
		if (!m.isGeneratedForBuild()) {
			generateModelSources(m);
		}
		
		generateDependentModelSources(m);
	}	
	
	// Each dependency that is not built is generated first, recursively with its own dependencies,
	// before the model itself.
	private static void generateModelSources(Model m) {
		
		for (Model dep : getDeepDependendencies(m)) {
			
			// Dependencies that report themselves as built are skipped.
			if (dep.isBuilt()) continue;
			
			generateModelSources(dep);
			
		}
		
		// The generation mode is switched to build only for this call and is restored to
		// development in finally, even on failure.
		m.setGenerationMode(Model.MODE_BUILD);
		try {
			m.getSourceManager().generateAllSources(null, false, null);
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} finally {
			m.setGenerationMode(Model.MODE_DEVELOPMENT);
		}
		m.setGeneratedForBuild(true);
	}

	// Each model that depends on m is regenerated, together with its own unbuilt dependencies.
	private static void generateDependentModelSources(Model m){
		for (Model dependentModel : m.getDependentModels()){
			generateModelSources(dependentModel);
		}
	}
	// An empty input yields the shared immutable empty list.
	public static <T extends ITreeNode & Comparable<? super T>> List<T> sortList(Collection<T> coll){
		if (coll.size() == 0){
			return Collections.emptyList();
		}
		// Sorts a copy by natural order, so the input collection is never reordered.
		List<T> list = new ArrayList<T>(coll);
		Collections.sort(list);
		return list;
	}
	// Collects action elements whose parent is the class itself and whose chain of previous
	// elements never reaches an action chart.
	public static List<AbstractActionElement> getUnresolvedActionChartElements (ActiveObjectClass aoc){
		List<AbstractActionElement> res= new ArrayList<AbstractActionElement>();
		for (AbstractActionElement el : aoc.getActionChartElements()){
			if (el.getParent() == aoc && isOrphanActionElement(el)){
				res.add(el);
			}
		}
		return res;
	}
	
	// Action charts are never orphans. Any other element is an orphan unless walking its previous
	// links reaches an action chart.
	private static boolean isOrphanActionElement (AbstractActionElement el){
		if (el instanceof ActionChart){
			return false;
		}
		while (el.getPrevious() != null){
			if (el.getPrevious() instanceof ActionChart){
				return false;
			}
			el = el.getPrevious();
		}
		return true;
	}
	// Depth-first walk over resolved required models. The result list doubles as the visited set,
	// so a cycle of requirements terminates and each model appears once, in the order it was first
	// found. Unresolved references are skipped.
	private static void getRecursiveDep (Model top, List<Model> res){
		for (ModelReference mref : top.getRequiredModels()){
			if (mref.isResolved()){
				Model m = mref.getModel();
				if (!res.contains(m)){
					res.add(m);
					getRecursiveDep(m, res);
				}
			}
		}
	}
	// Returns every model reachable through required-model references, not counting the model
	// itself unless a cycle leads back to it.
	public static List<Model> getDeepDependendencies (Model model){
		List<Model> res = new ArrayList<Model>();
		getRecursiveDep (model, res);
		return res;
	}
	
	// An embedded reference is unwrapped to its item before the test, so external formula
	// variables of embedded agents count as well.
	public static boolean isExternalFAV(IConnectable elem){
		if (elem instanceof EmbeddedConnectableReference){
			elem = ((EmbeddedConnectableReference)elem).getItem();
		}
		return elem instanceof AbstractFormulaVariable && 
			((AbstractFormulaVariable)elem).isExternal();
	}
	
	// Collects every descendant whose name equals the given name, appending to res or to a new
	// list. A null name returns the list unchanged.
	public static List<AbstractModelElement> findElements(AbstractModelElement parent, String name, boolean ignoreExcluded, List<AbstractModelElement> res){
		if (res == null){
			res = new ArrayList<AbstractModelElement>();
		}
		
		if (name == null){
			return res;
		}
		// Only container elements and the nested container kinds accepted by isContainer are
		// searched; matches deeper inside other elements are not found.
		if (parent instanceof IContainer && ((parent instanceof AbstractContainerElement) || isContainer(parent))){
			
			// For an agent class, matches in the resolved superclass, and recursively its
			// superclasses, are collected before the class's own children.
			if(parent instanceof ActiveObjectClass){
				ActiveObjectClass aoc = (ActiveObjectClass)parent;
				ClassReference cref = aoc.getExtendsReference();
				if (cref != null && cref.isResolved() && cref.getClassElement() instanceof ActiveObjectClass){
					findElements(cref.getClassElement(), name, ignoreExcluded, res);
				}
			}
			
			for (AbstractModelElement chld : ((IContainer)parent).getChildren()){
				// An excluded child is skipped together with its whole subtree when ignoreExcluded
				// is set.
				if(ignoreExcluded && chld.isExcludeFromBuild()){
					continue;
				}
				String chName = chld.getName();
				if (chName != null && chName.equals(name)){
					res.add(chld);
				}
				// Every child is searched, whether or not its own name matched, so nested elements
				// with the same name are all collected.
				findElements(chld, name, ignoreExcluded, res);
			}
		}
		return res;
	}
	
	 // Searches direct children only, returning the first whose name matches, or null when none
	 // does or the name is null.
	 public static AbstractModelElement findElement (AbstractContainerElement container, String name) {
		if (name == null) return null;
		for (AbstractModelElement elem : container.getChildren()) {
			String n = elem.getName();
			if (n != null && n.equals(name)) 
				return elem;
		}
		return null;
	 }
	 
	// Adds the groups themselves and their contents: all direct children of g first, then the
	// contents of each nested group in turn.
	public static void addGroupsChildren(Collection<AbstractModelElement> res, Group g) {
		res.addAll(g.getChildren());
		for (AbstractModelElement e : g.getChildren()) {
			if (e instanceof Group) {
				addGroupsChildren(res, (Group) e);
			}
		}
	}
	
	// Expands a range such as "1-3, 7" into ["1", "2", "3", "7"]. The text must not be null; a
	// blank text yields an empty list.
	public static List<String> getParsedRange(Dimension d){
		String r = d.getRange();
		if (r.trim().length() == 0){
			return Collections.emptyList();
		}

		List<String> res = new ArrayList<String>();
		Matcher m = RANGE_ITERATION_PATTERN.matcher(r);
		// The pattern finds each number or number-dash-number pair; any other text between matches
		// is ignored.
		while (m.find()){
			String fStr = m.group(1);
			String lStr = m.group(2);
			int i;
			int s, f;
			s = parseIntOrDefault(fStr, -1);
			// A start too large for int fails to parse and becomes -1, so that match is skipped.
			if (s < 0){
				continue;
			}
			// A missing or unparsable end defaults to the start, so "7" yields just 7. A reversed
			// pair such as "5-2" yields nothing.
			f = parseIntOrDefault(lStr, s);
			for (i = s; i <= f; i++){
				res.add(String.valueOf(i));
			}
		}
		return res;
	}
	
	// Counts what getParsedRange would return without building the list: "1-3, 7" gives 4.
	public static int getParsedRangeSize(Dimension d){
		String r = d.getRange();
		if (r.trim().length() == 0){
			return 0;
		}
		
		int i = 0;
		Matcher m = RANGE_ITERATION_PATTERN.matcher(r);
		while (m.find()){
			String fStr = m.group(1);
			String lStr = m.group(2);
			int s;
			int f;
			s = parseIntOrDefault(fStr, -1);
			if (s < 0){
				continue;
			}
			f = parseIntOrDefault(lStr, s);
			// Math.max keeps reversed pairs from subtracting: "5-2" adds 0.
			i += Math.max(0, f - s + 1);
		}
		return i;
	}
	
	// Returns d when parsing fails for any reason, including a null string.
	private static int parseIntOrDefault(String str, int d){
		int r;
		try{
			r = Integer.parseInt(str);
		} catch (Exception e) {
			r = d;
		}
		return r;
	}
	
    /**
     * Returns a pointList where each vertex is succeeded by two control points which are
     * calculated to draw a Cardinal spline.
     * 
     */
    public static PointList toControlPointList(PointList pointList, boolean closed) {
        // Output holds three points per input vertex: the vertex, a control point after it, and a
        // control point before the next vertex. Each control point is offset by a third of the
        // chord between neighbouring vertices. For vertices (0,0), (30,0) and (30,30), the control
        // point after (30,0) is (40,10).
        PointList controlled = pointList.getCopy();
        // A copy emptied to size 0 gives a new PointList of the same type to refill.
        controlled.setSize(0);
        Point last = new Point(), vertex = new Point(), next = new Point();
        int size = pointList.size();
        int lastI = size - 1;
        for (int i = 0; i <= lastI; i++) {
            if (i == size - 1) {
                // in case of a closed sline, we transcribe the last vertex from the first vertex
                pointList.getPoint(last, 0);
            } else {
                pointList.getPoint(last, i + 1);
            }
            vertex = pointList.getPoint(i);
            next = pointList.getPoint((i + 1) % size);
            Point newLast;
            // On an open curve the first vertex's outgoing control point coincides with the
            // vertex.
            if (i == 0 && !closed) {
                newLast = vertex;
            } else {
                // Neighbour indexes wrap around modulo size, so the first and last vertices use
                // each other as neighbours.
                Point prevVertex = (Point) pointList.getPoint((i - 1 + size) % size);
                newLast = new PrecisionPoint(
                        vertex.preciseX() + (next.preciseX() - prevVertex.preciseX()) / 3,
                        vertex.preciseY() + (next.preciseY() - prevVertex.preciseY()) / 3);
            }
            Point newNext;
            // On an open curve the control point before the last vertex coincides with that
            // vertex.
            if (i == lastI - 1 && !closed) {
                newNext = pointList.getPoint(i + 1);
            } else {
                newNext = new PrecisionPoint(
                        next.preciseX()
                                - (pointList.getPoint((i + 2) % size).preciseX() - vertex.preciseX()) / 3,
                        next.preciseY()
                                - (pointList.getPoint((i + 2) % size).preciseY() - vertex.preciseY()) / 3);
            }
            // Per vertex the order is vertex, then outgoing control point, then the incoming
            // control point of the next vertex.
            controlled.addPoint(vertex);
            controlled.addPoint(newLast);
            controlled.addPoint(newNext);
        }
        return controlled;
    }
    
    // True when the nearest container ancestor (or the element itself, if it is a container) is an
    // agent class.
    public static boolean isAOCParent(AbstractModelElement ame){
    	return getContainer(ame) instanceof ActiveObjectClass;
    }
    
    // Searches nested containers depth-first. A child that is itself a container is searched
    // inside but is not tested for being a 3D window.
    public static boolean containsWindow3D(IContainer c){
		for (AbstractModelElement ame : c.getChildren()){
			if (ame instanceof IContainer){
				if (containsWindow3D((IContainer)ame)){
					return true;
				}
			}else if (ame instanceof Window3D){
				return true;
			}
		}
		return false;
    }
    
	// Engine resources are judged solely by texture use anywhere in the model.
	public static final boolean usesEngineResources(Model m){
		return usesTextures(m);
	}
	
	// True when any element in nested containers has a non-null fill or line material. As in
	// containsWindow3D, container children are searched inside rather than tested themselves.
	public static final boolean usesTextures(IContainer c){
		for (AbstractModelElement ame : c.getChildren()){
			if (ame instanceof IContainer){
				if (usesTextures((IContainer)ame)){
					return true;
				}
			} else if ((ame instanceof IFillMaterialEnabled && 
						((IFillMaterialEnabled)ame).getFillMaterial() != null)
					|| (ame instanceof ILineMaterialEnabled && 
							((ILineMaterialEnabled)ame).getLineMaterial() != null)) {
				return true;
			}
		}
		return false;
	}
	// True when any nested element is shown in 3D according to getDrawMode or is a 3D object.
	public static final boolean contains3DElement(IContainer c) {
		for (AbstractModelElement elem : c.getChildren()) {
			if (isShowIn3D(elem) || elem instanceof Object3D) {
				return true;
			}
			if (elem instanceof IContainer && contains3DElement((IContainer) elem)) {
				return true;
			}
		}
		// Agent classes also count 3D content inside the classes of their resolved embedded
		// objects.
		if (c instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) c;
			for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
				if (eo.getAocReference().isResolved() && contains3DElement((IContainer) eo.getAocReference().getClassElement()))
					return true;
			}
		}
		
		return false;
	}
	
	// 3D-only element types and 3D objects count directly. A group counts when at least one child
	// does, and an empty group does not.
	public static final boolean isPure3DElement(AbstractModelElement elem) {
		if (elem instanceof IPure3DElement || elem instanceof Window3D || elem instanceof Object3D) {
			return true;
		}
		if (elem instanceof Group) {
			boolean res = false;
			for (AbstractModelElement child : ((Group) elem).getChildren()) {
				res = res || isPure3DElement(child);
			}
			return res;
		}
		return false;
	}
	
	// A wall drawn only in 2D may always be filled. One shown in 3D may be filled only when every
	// point lies at z = 0.
	public static boolean checkWallMayBeFilled(Wall wall) {
		if (!getDrawMode(wall).isShowIn3D()) {
			return true;
		}
	
		// The cast assumes that a wall's point list is a PointList3D.
		PointList3D ptList = (PointList3D) wall.getPointList();
		for (Vector3D pt : ptList) {
			if (pt.getZ() != 0) {
				return false;
			}
		}
		
		return true;
	}
	
	// Checks run in order: 2D-only lines may be filled; any point off z = 0 blocks filling; two or
	// fewer points may be filled; a self-crossing centre line blocks filling; without a visible
	// stroke the line may be filled; otherwise the outline of the stroked line must not cross
	// itself.
	public static boolean checkPolylineMayBeFilled(Polyline polyline) {
		if (!getDrawMode(polyline).isShowIn3D()) {
			return true;
		}

		PointList3D pl = polyline.getPointList3D();
		for (Vector3D pt : pl) {
			if (pt.getZ() != 0){
				return false;
			}
		}

		// With two or fewer points there is no area to cross itself.
		int size = pl.size();
		if (size <= 2){
			return true;
		}

		double[] xPoints = new double[size];
		double[] yPoints = new double[size];

		int n = 0;
		double prevX = Double.NaN;
		double prevY = Double.NaN;

		for (int i = 0; i < size; i++){
			Vector3D pt = pl.get(i);
			double x = pt.getX();
			// Negating y mirrors the shape, so isCounterClockwise and the angles below work on the
			// mirrored coordinates.
			double y = -pt.getY();
			//eliminate subsequent points with same coordinates
			if (x != prevX || y != prevY) {
				prevX = x;
				xPoints[n] = x;
				prevY = y;
				yPoints[n]  = y;
				n++;
			}
		}

		// For a closed polyline, a final point equal to the first is dropped: (0,0), (10,0),
		// (10,10), (0,0) leaves n = 3.
		if (polyline.isClosed() && (n >= 2 && xPoints[0] == xPoints[n-1] && yPoints[0] == yPoints[n-1])){
			n--;
		}
		
		// Tests the deduplicated centre line before considering the stroke width.
		if (checkSelfIntersections(xPoints, yPoints, n)) {
			return false;
		}
		
		// Without a line colour, or with a width that is not positive (the negated test also
		// catches NaN), no stroke outline exists to check.
		if (polyline.getLineColor() == null || !(polyline.getLineWidth() > 0)) {
			return true;
		}
		
		// outline of the stroked polyline
		double[] resX = new double[n*2];
		// Each vertex adds at most two outline points, so 2n slots suffice.
		double[] resY = new double[n*2];
		
		// The outline lies half the stroke width on each side of the centre line.
		double halfW = polyline.getLineWidth() / 2;
		boolean ccw = isCounterClockwise(xPoints, yPoints, n);
		// The walk starts with the segment from the last vertex to the first, so the outline
		// treats the line as closed even when it is open.
		double prevSegmentX = xPoints[n - 1];
		double prevSegmentY = yPoints[n - 1];
		
		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();
		Point2D.Double p3 = new Point2D.Double();
		Point2D.Double p4 = new Point2D.Double();
		
		double curX = xPoints[0];
		double curY = yPoints[0];
		double vectX = curX - prevSegmentX;
		double vectY = curY - prevSegmentY;
		
		double limitDistance = Double.NaN;
		// Direction pointing back along the incoming segment, compared with each outgoing
		// direction below.
		double prevAlpha = Math.atan2(-vectY, -vectX);
		// p3 and p4 are the stroke offsets at the previous vertex; shifting them by the segment
		// vector moves them to the end of the incoming segment.
		getPerpendicular(prevSegmentX, prevSegmentY, vectX, vectY, p3, p4, halfW);
		
		p3.x += vectX;
		p3.y += vectY;
		p4.x += vectX;
		p4.y += vectY;
		
		int resIdx = 0;
		for (int i = 0; i < n; i++) {
			// For vertex i, p1 and p2 become the stroke offsets at the start of its outgoing
			// segment, and angle becomes the turn between the reversed incoming direction and the
			// outgoing one, normalised into the range 0 to 2π.
			int j = (i + 1) % n;
			double nextSegmentX = xPoints[j];
			double nextSegmentY = yPoints[j];
			vectX = nextSegmentX - curX;
			vectY = nextSegmentY - curY;
			double alpha = Math.atan2(vectY, vectX);
			getPerpendicular(curX, curY, vectX, vectY, p1, p2, halfW);
			
			double angle = prevAlpha - alpha;
			if (angle < 0) {
				angle = angle + Math.PI*2;
			}
			
			// A straight continuation (angle exactly π) contributes one outline point on the
			// outline side.
			if (angle == Math.PI) {
				resX[resIdx] = (ccw ? p2 : p1).x;
				resY[resIdx] = (ccw ? p2 : p1).y;
				resIdx++;
				limitDistance = Double.NaN;
			} else if (angle == 0d || angle == Math.PI*2) {
				// An angle of 0 means the outgoing segment folds back onto the incoming one, so no
				// stroked outline can be formed.
				return false;
			} else if (angle > Math.PI && ccw || angle < Math.PI && !ccw) {
				// reentrant angle
				
				double gapRatio = halfW / Math.abs(Math.tan(angle/2));
				// On the inner side of a corner the offset lines meet at gapRatio = halfW /
				// |tan(angle/2)| along the segment. For a right angle with halfW = 2, gapRatio is
				// 2; on a 10-long segment the ratio is 0.2.
				double segmentLength = Math.hypot(vectX, vectY);
				double ratio = gapRatio / segmentLength;
				if (ratio > 1) {
					return false;
				}
				
				// The first reentrant corner in a run is limited by the incoming segment's length;
				// each later one is limited by the previous outgoing segment.
				if (Double.isNaN(limitDistance)) {
					limitDistance = Math.hypot(curX - prevSegmentX, curY - prevSegmentY);
				}
				
				// If the inner offset needs more room than the earlier segment provides, the
				// outline would fold, so filling is refused.
				if (gapRatio > limitDistance) {
					return false;
				}
				
				// Records this segment's length as the limit for the next reentrant corner, then
				// adds the inner meeting point.
				limitDistance = segmentLength;
				resX[resIdx] = (ccw ? p2 : p1).x + vectX * ratio;
				resY[resIdx] = (ccw ? p2 : p1).y + vectY * ratio;
				resIdx++;
			} else if (angle < Math.PI && ccw || angle > Math.PI && !ccw) {
				//opened angle
				resX[resIdx] = (ccw ? p4 : p3).x;
				// The outer side of a corner gets two points, the end of the incoming offset and
				// the start of the outgoing one, and the reentrant limit is cleared.
				resY[resIdx] = (ccw ? p4 : p3).y;
				resIdx++;
				resX[resIdx] = (ccw ? p2 : p1).x;
				resY[resIdx] = (ccw ? p2 : p1).y;
				resIdx++;
				limitDistance = Double.NaN;
			} else {
				limitDistance = Double.NaN;
			}
			
			prevSegmentX = curX;
			prevSegmentY = curY;
			curX = nextSegmentX;
			curY = nextSegmentY;
			// Reverses the outgoing direction by π to serve as the incoming direction at the next
			// vertex, keeping it within -π to π.
			prevAlpha = alpha + (alpha > 0 ? -Math.PI : Math.PI);
			// Shifts the current start offsets by the segment vector, giving the offsets at the
			// next vertex for the opened-angle case.
			p3.x = p1.x + vectX;
			p3.y = p1.y + vectY;
			p4.x = p2.x + vectX;
			p4.y = p2.y + vectY;
		}
		
		// The fill is allowed only when the collected outline points do not cross each other.
		return !checkSelfIntersections(resX, resY, resIdx);
	}

	// Offsets (x, y) by half the stroke width perpendicular to (px, py), which must be nonzero or
	// the result is NaN. Coordinates are rounded to float precision.
	private static void getPerpendicular(double x, double y, double px, double py, Point2D.Double p1,
			Point2D.Double p2, double halfW) {
		double m = Math.hypot(px, py);
		double vx = px / m;
		double vy = py / m;
		double px1 = vy;
		double py1 = -vx;
		
		// Traced for every nonzero direction, the checker comes out negative, so the offset used
		// is (-vy, vx) scaled by halfW. For direction (1,0) and halfW = 2, p1 is (x, y+2) and p2
		// is (x, y-2).
		double alphaSignChecker = vx == 0 ? (vy > 0 ? -Math.signum(px1) : Math.signum(px1)) : 
			(vx > 0 ? Math.signum(py1) : -Math.signum(py1));
		if (alphaSignChecker < 0) {
			px1 = -px1;
			py1 = -py1;
		}
		
		px1 = px1 * halfW;
		py1 = py1 * halfW;
		p1.x = (float) (x + px1);
		p1.y = (float) (y + py1);
		p2.x = (float) (x - px1);
		p2.y = (float) (y - py1);
	}

	// Takes the leftmost vertex (the first one on a tie) and reads the orientation from the sign
	// of the cross product of the vectors to its next and previous vertices. Zero counts as
	// counter-clockwise. For (0,0), (10,0), (0,10) the product is 100, so the result is true.
	static boolean isCounterClockwise(double[] xPoints, double[] yPoints, int n) {
		int minIdx = 0;
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			if (xPoints[i] < min) {
				min = xPoints[i];
				minIdx = i;
			}
		}
	
		// Index arithmetic wraps, so vertex 0 has vertex n-1 as its previous neighbour.
		int nextIdx = (minIdx + 1) % n;
		int prevIdx = (minIdx + n - 1) % n;
		
		double x = xPoints[minIdx];
		double y = yPoints[minIdx];
		
		if (crossProduct(x, y, xPoints[nextIdx], yPoints[nextIdx], xPoints[prevIdx], yPoints[prevIdx]) >= 0) {
			return true;
		}
		
		return false;
	}

    /**
     * Computes the cross product of vectors (p0, p1) and (p0, p2).
     */
    private static double crossProduct(double x0, double y0, double x1, double y1, double x2, double y2) {
        // Positive when p2 lies counter-clockwise from p1 around p0 in y-up axes: p0 = (0,0), p1 =
        // (1,0), p2 = (0,1) gives 1.
        return (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
    }

    /**
     * Checks is the shape intersected with itself.
     *
     * @param xPoints       array of X coordinates
     * @param yPoints       array of Y coordinates
     * @param numberOfPoints number of points in the shape
     * @return is the shape intersected with itself
     */
    public static boolean checkSelfIntersections(double[] xPoints, double[] yPoints,
                                                 int numberOfPoints) {
        if (numberOfPoints <= 3) {                 // A triangle never intersects with itself
            return false;
        }

        // Iterate over all pairs of line segments that are not neighbors (including neighbors via two vertices)
        for (int i = 0; i < numberOfPoints; i++) {
            double p0x = xPoints[i];
            double p0y = yPoints[i];
            double p1x = xPoints[(i + 1) % numberOfPoints];
            double p1y = yPoints[(i + 1) % numberOfPoints];
            // Segment n-1 wraps to vertex 0 and so touches segment 0, which is why i = 0 stops one
            // earlier. With 5 points this tests the pairs (0,2), (0,3), (1,3), (1,4) and (2,4),
            // each once.
            int end = i == 0 ? numberOfPoints - 1 : numberOfPoints;
            for (int j = i + 2; j < end; j++) {
                double p2x = xPoints[j];
                double p2y = yPoints[j];
                double p3x = xPoints[(j + 1) % numberOfPoints];
                double p3y = yPoints[(j + 1) % numberOfPoints];
                // Line2D.linesIntersect also reports touching endpoints and overlapping collinear
                // segments as intersections.
                if (Line2D.linesIntersect(p0x, p0y, p1x, p1y, p2x, p2y, p3x, p3y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the suffix of the given element.
     *
     * @param element element
     * @return the suffix of the specified element
     */
    public static String getSuffix(AbstractModelElement element) {
        // Returns the empty string for every element; the argument is not read.
        return "";
    }

    /**
     * Creates a default view area shape. Also generates its name and title values.
     * The creating view area is always attached directly to the given Active Object class.
     *
     * @param root the active object class to add the view area to
     */
    public static void createDefaultViewArea(ActiveObjectClass root) {
        // The factory receives the class as context, and the explicit add below attaches the view
        // area to it.
        ViewArea viewArea = ModelElementFactory.createElement(ViewArea.class, root);
        // getFreeElementName supplies a name based on the standard view area name that does not
        // clash with existing elements.
        viewArea.setName(root.getFreeElementName(UiStrings.VIEW_AREA_NAME));
        viewArea.setTitle(UiStrings.VIEW_AREA_TITLE);
        root.addModelElement(viewArea);
    }

    /**
     * Checks whether the model contains AbstractContainerElement with non-empty list of attached Excel files.
     *
     * @param model the model
     * @return if the model contains any Excel files
     */
    public static boolean containsExcelFile(Model model) {
        // Exclusion from build is not checked here, unlike in the GIS checks below.
        for (AbstractContainerElement container : model.getContainers()) {
            if (!container.getExcelFiles().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the model element contains (any level of nesting) attached GIS map.
     *
     * @param element the element
     * @return if the element contains an attached GIS map
     */
    private static boolean containsGISShape(AbstractModelElement element) {
        // An excluded element hides everything inside it.
        if (element.isExcludeFromBuild()) {
            return false;
        }
        if (element instanceof GISMap) {
            return true;
        }
        if (element instanceof Group) {
            // Groups are searched through their shapes, recursively, so maps nested at any depth
            // are found.
            for (AbstractModelElement child : ((Group) element).getShapes()) {
                if (containsGISShape(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the model contains (any level of nesting) attached GIS map.
     *
     * @param model the model being checked
     * @return if the model contains an attached GIS map
     */
    public static boolean containsGISElement(Model model) {
        // Only animation-layer elements of classes not excluded from build are searched.
        for (ActiveObjectClass activeObjectClass : model.getActiveObjectClasses()) {
            if (activeObjectClass.isExcludeFromBuild()) {
                continue;
            }
            // Returns at the first map found.
            for (AbstractModelElement shape : activeObjectClass.getAnimationLayerElements()) {
                if (containsGISShape(shape)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects files required for GIS maps.
     *
     * @param model model
     * @return (ordered set of) file names
     */
    public static Set<String> getGISFiles(Model model) {
        // A LinkedHashSet keeps the first-seen order and drops duplicate file names shared by
        // several maps.
        LinkedHashSet<String> files = new LinkedHashSet<>();
        for (ActiveObjectClass activeObjectClass : model.getActiveObjectClasses()) {
            // Classes are not filtered by exclusion here; the recursive helper skips excluded
            // elements only.
            for (AbstractModelElement shape : activeObjectClass.getShapes()) {
                getGISFiles(shape, files);
            }
        }
        return files;
    }

    /**
     * Recursively collects files required for GIS maps.
     *
     * @param element element
     * @param files   collected file names
     */
    private static void getGISFiles(AbstractModelElement element, Set<String> files) {
        // Excluded elements and everything inside them contribute no files.
        if (element.isExcludeFromBuild()) {
            return;
        }
        if (element instanceof GISMap) {
            for (GISShapeFile shapeFile : ((GISMap) element).getShapeFiles()) {
                // add all required files
                String dbf = shapeFile.getDbfFileName();
                // Empty names are skipped; the file name getters must not return null.
                if (dbf.length() > 0) {
                    files.add(dbf);
                }
                String shp = shapeFile.getShapeFileName();
                if (shp.length() > 0) {
                    files.add(shp);
                    // A name ending in ".shp" also adds its sibling index file, so roads.shp adds
                    // roads.ssx. The match is case-sensitive, so ROADS.SHP adds none.
                    String ssx = shp.replaceFirst("\\.shp$", ".ssx");
                    if (!shp.equals(ssx)) {
                        files.add(ssx);
                    }
                }
            }
        } else if (element instanceof Group) {
            // Groups are searched through their children, recursively.
            for (AbstractModelElement child : ((Group) element).getChildren()) {
                getGISFiles(child, files);
            }
        }
    }

    /**
     * Checks whether all selected objects are images that have image files.
     *
     * @param selection the selection to check
     * @return true if every selected object is an image with at least one image file
     */
    public static boolean isOriginalSizeApplied(IStructuredSelection selection) {
        // An empty selection yields true. Any non-image, or any image without image files, yields
        // false.
        boolean originalSizeApplied = true;
        for (Object object : selection.toList()) {
            if (!(object instanceof Image)) {
                originalSizeApplied = false;
                break;
            }
            Image image = (Image) object;
            if (image.getAbsoluteImageFiles().size() == 0) {
                originalSizeApplied = false;
                break;
            }
        }
        return originalSizeApplied;
    }

    public static boolean isArrayedExpression(Parameter parameter, String expression) {
        // True only for an array parameter whose non-null value is a brace initializer.
        if (expression != null && isArray(parameter)) {
            return isConstantArraySimplifiedInitializer(expression);
        }
        return false;
    }

    public static boolean isArray(Parameter parameter) {
        // The type text is compared after trimming.
        return "HyperArray".equals(parameter.getType().trim());
    }

    /**
     * Checks whether link may have "initial" marker set
     *
     * @return true if initial flag could be set or false otherwise
     */
    public static boolean isLinkInitial(Link link) {
        // Shadows are replaced by the variable they belong to, both at the target and at the
        // source below.
        IConnectable target = link.getTarget();
        if (target instanceof Shadow) {
            target = (IConnectable) ((Shadow) target).getParent();
        }
        if (target instanceof StockVariable) {
            StockVariable stock = (StockVariable) target;

            // Any link into a classic-style stock may be initial.
            if (stock.getEquationStyle() == EquationStyleEnum.classic) {
                return true;
            }

            IConnectable source = link.getSource();
            if (source instanceof Shadow) {
                source = (IConnectable) ((Shadow) source).getParent();
            }
            // The source's name is its variable name or the formatted name of an embedded
            // reference.
            final String name;
            if (source instanceof Variable) {
                name = ((Variable) source).getName();
            } else {
                if (source instanceof EmbeddedConnectableReference) {
                    name = ((EmbeddedConnectableReference) source).formatName();
                } else {
                    // Sources that are neither variables nor embedded references allow the marker
                    // without an equation check.
                    return true;
                }
            }

            //  " \" | \\ \" ""
            // |// |
            // |/* *//
            // | (?<!\.|\w) \s* (INTERESTING_SIMPLE_NAME) (?!\w|\s*\()
            Pattern quotedNameIdentifier = Pattern.compile("\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|(?<!\\.|\\w)\\s*(" + Pattern.quote(name) + ")(?!\\w|\\s*\\()", Pattern.MULTILINE | Pattern.DOTALL);

            // Pattern.quote makes the name literal, so regex characters in it cannot change the
            // pattern. Group 1 is set only for a standalone use outside strings and comments. Any
            // such use in the stock's equation, or in any custom expression of an array stock,
            // rules the marker out. For source inflow, "inflow - outflow" gives false and "//
            // inflow" gives true.
            if (stock.isArray()) {
                for (CustomExpression expr : stock.getCustomExpressions()) {
                    if (expr.getExpression() != null) {
                        Matcher m = quotedNameIdentifier.matcher(expr.getExpression());
                        while (m.find()) {
                            // Matches of strings or comments leave group 1 null and are passed
                            // over.
                            if (m.group(1) != null) {
                                return false;
                            }
                        }
                    }
                }
            } else if (stock.getExpression() != null) {
                Matcher m = quotedNameIdentifier.matcher(stock.getExpression());
                while (m.find()) {
                    if (m.group(1) != null) {
                        return false;
                    }
                }
            }
            return true;
        }

        // A formula variable target allows the marker only when it is constant. Every other target
        // type disallows it.
        if (target instanceof AbstractFormulaVariable) {
            return ((AbstractFormulaVariable) target).isConstant();
        }
        return false;
    }

    /**
     * Returns list of the children shapes of the container.
     * If child is a group - then group children also included.
     * If child is a dynamic variable - then variable shadows also included.
     *
     * @param container the container
     */
    public static Collection<AbstractModelElement> getChildren(AbstractContainerElement container) {
        // Returns a new collection; the container's own child list is not modified.
        Collection<AbstractModelElement> allChildren = new ArrayList<>(container.getChildren());

        Collection<AbstractModelElement> specialOtherChildren = new ArrayList<>();
        // Groups stay in the result, and their flattened contents and the shadows of dynamic
        // variables are appended after all direct children.
        for (AbstractModelElement child : allChildren) {
            if (child instanceof Group) {
                specialOtherChildren.addAll(getGroupChildren((Group) child));
            } else if (child instanceof DynamicVariable) {
                DynamicVariable variable = (DynamicVariable) child;
                specialOtherChildren.addAll(variable.getShadows());
            }
        }

        if (allChildren.size() > 0 && specialOtherChildren.size() > 0) {
            allChildren.addAll(specialOtherChildren);
        }

        return allChildren;
    }

    /**
     * Returns list of the children shapes of the group.
     * If child is a group - then its children returned.
     *
     * @param group the group
     */
    private static Collection<AbstractModelElement> getGroupChildren(Group group) {
        // Returns only non-group descendants: nested groups are replaced by their contents.
        // addGroupsChildren, by contrast, keeps the groups too.
        Collection<AbstractModelElement> groupChildren = new ArrayList<>();
        for (AbstractModelElement child : group.getChildren()) {
            if (child instanceof Group) {
                groupChildren.addAll(getGroupChildren((Group) child));
            } else {
                groupChildren.add(child);
            }
        }
        return groupChildren;
    }

    /**
     * Gets references to model elements from expression.
     *
     * @param references a place for the returned references,
     *                   may be null to instruct the method to create it
     * @param expression the expression to search references in
     * @return the references
     */
    public static final Set<String> getSDSimpleNames(Set<String> references, String expression) {
        // A null or blank expression returns the given set, or an immutable empty set when none
        // was given, so that result must not be modified.
        if (expression == null || expression.trim().length() == 0) {
            return references != null ? references : Collections.<String>emptySet();
        }
        if (references == null) {
            references = new HashSet<>();
        }
        // Each identifier is added once. For "a + b.c + f(x) // d" the set gains a, b and x.
        Matcher m = SIMPLE_NAME_PATTERN.matcher(expression);
        while (m.find()) {
            String name = m.group(1);
            if (name != null) {
                references.add(name);
            }
        }

        return references;
    }

    /**
     * Parses classic stock equation to gain flow-names and their signs.
     *
     * @param netFlows    a place for the returned parsed flow-names,
     *                    may be null to instruct the method to create it
     * @param indexDefs   the living indexes definitions
     * @param experession human readable flow equation
     * @return the parsed flows or null if errors
     */
    public static final Map<String, Boolean> getClassicStockFlows(Map<String, Boolean> netFlows, Collection<DimensionReference> indexDefs, String experession) {
        // Parses a signed flow sum such as "in1 - out1 + in2" into {in1=true, out1=false,
        // in2=true}. Any malformed input returns null, and a caller-supplied map may already hold
        // some entries when that happens.
        if (experession == null || experession.trim().length() == 0) {
            return netFlows != null ? netFlows : Collections.<String, Boolean>emptyMap();
        }
        // With index definitions, each flow must carry brackets that name the dimensions in order,
        // such as flow[A, B].
        Pattern pattern = (indexDefs == null) ? SCALAR_CLASSIC_STOCK_FLOW_PATTERN : createIdentifierPattern(indexDefs);
        if (netFlows == null) {
            netFlows = new HashMap<>();
        }
        Matcher m = pattern.matcher(experession);
        // last marks where the previous match ended. Matches must follow each other with no gap,
        // so "in1 * 2" fails at the asterisk.
        int last = 0;
        for (boolean expected = false; m.find(); ) {
            if (m.start() != last) {
                return null;
            }
            // Group 2 is null for matches that only consumed a string or comment.
            String name = m.group(2);
            if (name != null) {
                String sign = m.group(1);
                if (sign == null) {
                    // Only the first flow may omit its sign, which then defaults to plus; "a b"
                    // returns null.
                    if (expected) {
                        return null;
                    }
                    sign = "+";
                }
                // A repeated flow name returns null, so "a + a" is rejected.
                if (netFlows.put(name, "+".equals(sign)) != null) {
                    return null;
                }
                expected = true;
            }
            last = m.end();
        }
        // Unmatched text after the last match also makes the equation invalid.
        if (last < experession.length()) {
            return null;
        }
        return netFlows;
    }

    public static boolean isConstantArraySimplifiedInitializer(String value) {
        // Only the leading part matters: after comments and whitespace, the value must open with a
        // brace.
        if (value != null && ARRAY_SIMPLIFIED_INITIALIZER_PATTERN.matcher(value).matches()) {
            return true;
        }
        return false;
    }

    private static Pattern createIdentifierPattern(Collection<DimensionReference> indexDefs) {
        // The pattern built here has group 1 for the optional sign and group 2 for the identifier.
        StringBuilder flowName = new StringBuilder();
        flowName.append("\\s*(?:");
        // String and comment branches come before the identifier, so quoted text and comments are
        // consumed as separators.
        flowName.append("\\\".*?(?:(?<!\\\\)\\\"|$)|");
        flowName.append("\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|");
        flowName.append("([+-])?\\s*(");
        flowName.append("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*");
        flowName.append(")");
        // Dimension names are quoted literally and joined by commas with optional whitespace
        // inside the brackets.
        if (indexDefs != null && !indexDefs.isEmpty()) {
            flowName.append("\\s*\\[\\s*");
            for (Iterator<DimensionReference> i = indexDefs.iterator(); i.hasNext(); ) {
                flowName.append(Pattern.quote(i.next().getClassName()));
                flowName.append(i.hasNext() ? "\\s*\\,\\s*" : "");
            }
            flowName.append("\\s*\\]");
        }
        // Trailing whitespace belongs to each match, keeping consecutive matches contiguous for
        // getClassicStockFlows.
        flowName.append(")\\s*");
        return Pattern.compile(flowName.toString(), Pattern.MULTILINE | Pattern.DOTALL);
    }

    public static void setupLinkCoordinates(Point helper, Link link) {
        // The link's origin moves to the source's connection point only when the source is a
        // graphical element. helper is scratch space and is overwritten.
        if (link.getSource() instanceof AbstractGraphicalElement) {
            FlowPointUtils.findConnectablePoint(link.getSource(), helper);
            link.setX(helper.x);
            link.setY(helper.y);
        }
        // The direction is the target's connection point minus the origin just set, so the order
        // of the two blocks matters. A non-graphical target leaves the direction unchanged.
        if (link.getTarget() instanceof AbstractGraphicalElement) {
            FlowPointUtils.findConnectablePoint(link.getTarget(), helper);
            link.setDirection(new PrecisionPoint(helper.preciseX() - link.getX(), helper.preciseY() - link.getY()));
        }
    }

    public static void setupLinkCoordinates(Link link) {
        // Supplies a fresh scratch point.
        setupLinkCoordinates(new Point(), link);
    }

    /**
     * Gets a set of simple or fully qualified referenced names which are resolved and used in expressions.
     *
     * @param element element
     * @return A Set of simple or fully qualified referenced names which are resolved
     */
    public static Set<String> getIdentifiers(AbstractModelElement element) {
        // May return null: for elements that are not variables, and when the expression fails to
        // parse (parse errors are swallowed).
        if (element == null) {
            throw new IllegalArgumentException("element must be not null");
        }

        // Shadows and custom expressions are resolved to the variable they belong to.
        AbstractModelElement variable = element;
        if (element instanceof Shadow) {
            variable = ((Shadow) element).getParent();
        } else if (element instanceof CustomExpression) {
            variable = ((CustomExpression) element).getParent();
        }

        Set<String> identifiers = null;

        // Custom stocks collect names from both their equations and their initial value. Other
        // stocks parse only their equation.
        if (variable instanceof StockVariable) {
            StockVariable stock = (StockVariable) variable;
            if (stock.getEquationStyle().equals(EquationStyleEnum.custom)) {
                identifiers = getIdentifiersInCustomStock(stock);
            } else {
                try {
                    // A parse failure leaves identifiers null rather than empty.
                    identifiers = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
                } catch (ExpressionParseErrorException ignored) {
                    // ignored
                }
            }
        } else if (variable instanceof AbstractFormulaVariable) {
            // Array formula variables use the union over their custom expressions. Scalar ones
            // parse the formula when not constant, or the value when constant.
            AbstractFormulaVariable formulaVariable = (AbstractFormulaVariable) variable;
            if (formulaVariable.isArray()) {
                identifiers = getArrayIdentifiers(formulaVariable);
            } else {
                if (!formulaVariable.isConstant()) {
                    try {
                        identifiers = IndicatorsUtils.parseExpression(formulaVariable.getFormula(), formulaVariable);
                    } catch (ExpressionParseErrorException ignored) {
                        // ignored
                    }
                } else {
                    try {
                        identifiers = IndicatorsUtils.parseExpression(formulaVariable.getValue(), formulaVariable);
                    } catch (ExpressionParseErrorException ignored) {
                        // ignored
                    }
                }
            }
        }

        // Null signals that nothing could be parsed or that the element is not a variable.
        return identifiers;
    }

    // Rejects a null stock and any stock not in custom mode before parsing.
    private static Set<String> getIdentifiersInCustomStock(StockVariable stock) {
        if (stock == null) {
            throw new IllegalArgumentException("Stock should be not null");
        }
        if (!EquationStyleEnum.custom.equals(stock.getEquationStyle())) {
            throw new IllegalArgumentException("Stock should be in Custom mode");
        }

        Collection<String> equationIdentifiers = new HashSet<>();
        Collection<String> initialValueIdentifiers = new HashSet<>();
        // For arrays a failing expression is skipped while the others still contribute.
        if (stock.isArray()) {
            for (CustomExpression customExpression : stock.getCustomExpressions()) {
                try {
                    equationIdentifiers.addAll(IndicatorsUtils.parseExpression(customExpression.getExpression(), stock));
                } catch (ExpressionParseErrorException ignored) {
                    // ignored
                }
            }
        } else {
            try {
                // For a scalar stock the parsed set replaces the empty one instead of being added
                // to it.
                equationIdentifiers = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
            } catch (ExpressionParseErrorException ignored) {
                // ignored
            }
        }
        try {
            // The initial value is parsed in every case and merged with the equation names.
            initialValueIdentifiers = IndicatorsUtils.parseExpression(stock.getInitialValue(), stock);
        } catch (ExpressionParseErrorException ignored) {
            // ignored
        }

        // Returns a new set holding the union of both collections.
        Set<String> result = new HashSet<>(equationIdentifiers.size() + initialValueIdentifiers.size());

        result.addAll(equationIdentifiers);
        result.addAll(initialValueIdentifiers);
        return result;
    }

    // Throws for a non-array variable. Returns null when no custom expression parsed, including
    // when there are none.
    private static Set<String> getArrayIdentifiers(DynamicVariable variable) {
        if (!variable.isArray()) {
            throw new IllegalArgumentException("Variable should be an array");
        }

        Set<String> identifiers = null;
        for (CustomExpression customExpression : variable.getCustomExpressions()) {
            try {
                Set<String> parsed = IndicatorsUtils.parseExpression(customExpression.getExpression(), variable);
                // The set is created lazily, on the first successful parse only.
                if (identifiers == null) {
                    identifiers = new HashSet<>();
                }
                identifiers.addAll(parsed);
            } catch (ExpressionParseErrorException ignored) {
                // ignored
            }
        }
        return identifiers;
    }

    public static boolean isLightLocatable(Light3D light) {
        // Delegates to the effective light type from getLightType.
        LightTypeEnum lightType = getLightType(light);
        return lightType.isLocatable();
    }

    // A predefined type's light type takes precedence; the light's own type is used only when that
    // is null.
    public static LightTypeEnum getLightType(Light3D light) {
        LightTypeEnum predefinedLightType = light.getPredefinedType().getLightType();
        if(predefinedLightType == null) {
            predefinedLightType = light.getLightType();
        }
        return predefinedLightType;
    }

    public static boolean isLightOriented(Light3D light) {
        LightTypeEnum lightType = getLightType(light);
        return lightType.isOriented();
    }

    /**
     * Updates the status bar with specified time units of the model
     *
     * @param statusLineManager status line manager
     * @param fieldId           id of the status bar field
     * @param model             model
     */
    public static void updateTimeUnitsStatusLine(IStatusLineManager statusLineManager, String fieldId, Model model) {
        // Updates every status item whose id matches, not just the first.
        for (final IContributionItem statusItem : statusLineManager.getItems()) {
            if (statusItem.getId().equals(fieldId)) {
                final StatusLineContributionItem statusField = (StatusLineContributionItem) statusItem;
                // The unit is read on the calling thread before posting, and a null model shows a
                // null unit. The item cast assumes that matching items are
                // StatusLineContributionItem.
                final ModelTimeUnitEnum unit = (model != null ? model.getModelTimeUnit() : null);
                // asyncExec queues the text change for the display's UI thread without waiting for
                // it.
                getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        statusField.setText(StatusLineContributionItem.convertToText(unit));
                    }
                });
            }
        }
    }

    /**
     * Returns the current Display, or the default one if the calling thread has none.
     */
    public static Display getDisplay() {
        // Display.getCurrent is null off the UI thread, so the default display is used instead.
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }

    /**
     * Checks whether parameter is any kind of method.
     *
     * @param parameter the parameter to check
     * @return if the parameter is a method
     */
    public static boolean isMethod(Parameter parameter) {
        // Delegates to the parameter's modificator.
        return parameter.getModificator().isMethod();
    }

    /**
     * Checks if the parameter is an action.
     *
     * @param p parameter
     * @return true if the modification is void DYNAMIC, or ACTION
     */
    public static boolean isAction(Parameter p) {
        // Every other modificator, including non-void DYNAMIC, is not an action.
        switch (p.getModificator()) {
            // The type must equal "void" exactly, with no trimming.
            case DYNAMIC:
                return "void".equals(p.getType());
            case ACTION:
                return true;
        }
        return false;
    }


    /**
     * Checks whether method returns no value, i.e. is VOID or a void RETURNS_VALUE.
     *
     * @param method method description
     * @return true if the method returns no value
     */
    public static boolean isActionOnly(IMethod method) {
        // VOID methods are action-only. RETURNS_VALUE methods are action-only when their return
        // type is exactly "void". Any other modificator is not.
        switch (method.getReturnModificator()) {
            case VOID:
                return true;
            case RETURNS_VALUE:
                return "void".equals(method.getReturnType());
        }
        return false;
    }

    /**
     * Checks whether Return element returns a value.
     *
     * @param r return element to check
     * @return <code>true</code> if elements returns value and <code>false</code> otherwise
     */
    public static boolean isReturningValue(Return r) {
        // A Return with no action chart before it counts as returning a value.
        ActionChart parent = getActionChart(r);
        if (parent != null && isActionOnly(parent)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the model element is really replicated,
     * i.e. its replication flag is true and the replication code is not empty.
     *
     * @param element the element to check
     * @return if the element is really replicated
     */
    public static boolean isReplicated(EmbeddedObject element) {
        // Both the replication flag and replication code that StringUtilities.containsCode accepts
        // are required.
        if (!element.isReplicatedFlag()) {
            return false;
        }
        String code = element.getReplicationCode();
        // A null code, or one that containsCode rejects, means the object is not replicated.
        if (code == null || !StringUtilities.containsCode(code)) {
            return false;
        }
        return true;
    }

	@SuppressWarnings("restriction")
	public static boolean isReplicated(IReplicatable element) {
		// Embedded objects also need their flag; other replicatable elements are judged by their
		// code alone.
		if (element instanceof EmbeddedObject)
			return isReplicated((EmbeddedObject) element);
		String code = element.getReplicationCode();
		if(code != null && StringUtilities.containsCode(code))
			return true;
		return false;
	}
	
	@CodeGenMethod
	public static Collection<Parameter> getParameters(final ActiveObjectClass aoc, final boolean forMethod) {
		// forMethod true keeps only method parameters, and false keeps only the rest.
		return new FilteredCollection<Parameter>(aoc.getParameters()) {
			@Override
			protected boolean filter(Parameter param) {
				return ModelUtilities.isMethod(param) == forMethod;
			}
		};
	}

	
	public static List<ParamValue> getParameters(AbstractModelElement element) {
		// Returns the parameter values of an embedded object or a parameterized experiment, and
		// null for any other element.
		List<ParamValue> paramlist = null;
		if (element instanceof EmbeddedObject) {
			paramlist = ((EmbeddedObject)element).getParameters();
		} else if (element instanceof ParameterizedExperiment) {
			paramlist = ((ParameterizedExperiment)element).getParameters();
		} 
		return paramlist;
	}
	
	public static boolean isAgentLinkStandard(AgentLink agentLink) {
		// A link is standard when it is the agent link of the class that contains it.
		if (agentLink.getParent() instanceof ActiveObjectClass){
 			if (((ActiveObjectClass)agentLink.getParent()).getAgentLink()==agentLink) return true;
		}
		return false;
	}

	public static boolean isAgentLinkBidirectionalNotStandard(AgentLink agentLink) {
		// True only for a bidirectional link that is not the class's standard agent link.
		if ( agentLink.isBidirectional() && isAgentLinkNotStandard(agentLink) ) return true;
		return false;
	}	

	public static boolean isParentIsNotExperiment(AbstractModelElement element) {
		// True when the nearest container is not an experiment, including when there is no
		// container at all.
		return !(getContainer(element) instanceof Experiment);
	}

	public static boolean isAgentLinkNotStandard(AgentLink agentLink) {
		return !isAgentLinkStandard(agentLink);
	}	
	
	public static boolean isAgentLinkSymmetrical(AgentLink agentLink) {
		// Symmetrical means standard, or a bidirectional link whose agent type is its own class
		// and whose peer is itself.
		if (   isAgentLinkStandard(agentLink) 
			|| (agentLink.isBidirectional() && agentLink.getAgentType()==agentLink.getParent() && agentLink.getBidirectionalPeer()==agentLink)
			)
			return true;
		return false;
	}

	public static boolean isTransitionExitsFromBranch(Transition transition) {
		return transition.exitsFromBranch();
	}

	public static boolean isTransitionExitsFromBaseState(Transition transition) {
		return !transition.exitsFromBranch();
	}

	// A branch exit is conditional unless it is the default transition; a state exit is
	// conditional when its trigger is a condition.
	public static boolean isConditional(Transition transition) {
		if (
				transition.exitsFromBranch()  && !transition.isDefaultTransition()
			|| !transition.exitsFromBranch() &&  transition.getTrigger() == TriggerEnum.condition
			)
			return true;
		return false;
	}

	public static boolean isInEnvironment(EmbeddedObjectPresentation presentation) {
		// Both the owner's flag and an enabled environment in the containing class are required;
		// the cast assumes that container is an agent class.
		if (   presentation.getOwner().isInEnvironment() 
			&& ModelUtilities.isEnvironmentEnabled((ActiveObjectClass) ModelUtilities.getContainer(presentation)) 
			) return true;
		return false;
	}
	
	public static boolean isAgentLinkNotSingleAndBidirectional(AgentLink agentLink) {
		// True unless the link is a single, bidirectional link.
		return (agentLink.getType()!=AgentLinkTypeEnum.SINGLE_LINK || !agentLink.isBidirectional());
	}	

	public static boolean isAlwaysDisabled(Object o) {
		// Returns false for any argument.
		return false;
	}

	public static boolean isContinuousSpace(EmbeddedObject embedded) {
		// Yields false only when the space type is not continuous and the object sits in an
		// enabled environment. An object outside an environment therefore counts as continuous.
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		return (aoc.getEnvironmentProperties().getSpaceType()!=SpaceTypeEnum.CONTINUOUS 
				&& isEmbeddedInEnabledEnvironment(embedded, aoc))?false:true;
	}

	public static boolean isDiscreteSpace(EmbeddedObject embedded) {
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		// True only for a discrete space type with the object in an enabled environment.
		if (   aoc.getEnvironmentProperties().getSpaceType()==SpaceTypeEnum.DISCRETE 
			&& isEmbeddedInEnabledEnvironment(embedded, aoc) )
			return true;
		return false;
	}

	public static boolean isGisSpace(EmbeddedObject embedded) {
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		// True only for a GIS space type with the object in an enabled environment.
		if (   aoc.getEnvironmentProperties().getSpaceType()==SpaceTypeEnum.GIS 
			&& isEmbeddedInEnabledEnvironment(embedded, aoc) )
			return true;
		return false;
	}
	
	public static boolean isEnvironmentEnabled(ActiveObjectClass aoc) {
		// environment must be allowed and at least one embedded object must be able to have it
		if(!isEnvironmentAllowed(aoc))
			return false;
		for (EmbeddedObject child : aoc.getEmbeddedObjects()) if (isEnvironmentCapable(child)) return true;
		return false;
	}

	public static boolean isEnvironmentAllowed(ActiveObjectClass aoc) {
		// not allowed when the class extends another agent class
		ClassReference extendsReference = aoc.getExtendsReference();
		// Only an agent superclass forbids an environment; a class extending a Java class still
		// allows one.
		if(extendsReference!=null && extendsReference.getClassElement() instanceof ActiveObjectClass)
			return false;
		
		return true;
	}

	public static boolean isEnvironmentCapable(EmbeddedObject embedded) {
		// An excluded object, an unresolved class, and an excluded or flowchart-block class cannot
		// take part. The class reference must not be null.
		if (embedded.isExcludeFromBuild()) return false;
		ClassReference aocReference = embedded.getAocReference();
		ActiveObjectClass aoClass = (ActiveObjectClass) aocReference.getClassElement();
		if (aoClass!=null && !aoClass.isExcludeFromBuild() && !aoClass.isFlowchartBlock()) return true;
		return false;
	}
	
	public static boolean isFlowchartBlock(EmbeddedObject embedded) {
		// An unresolved class yields false.
		ActiveObjectClass aoClass = (ActiveObjectClass) embedded.getAocReference().getClassElement();
		if (aoClass!=null && aoClass.isFlowchartBlock()) return true;
		return false;
	}


	// Requires both the object's own environment flag and an enabled environment in the class.
	private static boolean isEmbeddedInEnabledEnvironment(EmbeddedObject embedded, ActiveObjectClass aoc) {
		if (embedded.isInEnvironment() && isEnvironmentEnabled(aoc)) return true;
		return false;
	}
	
	
	// With cell-width definition the count is the floor of width over cell width: 95 with cells of
	// 10 gives 9. A zero cell width gives 0.
	public static int getNumberOfCells(Storage storage) {
		if (storage.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
			return (storage.getCellWidth() != 0) ? (int)Math.floor(storage.getWidth() / storage.getCellWidth()) : 0;
		}
		return storage.getNumberOfCells();
	}

	// The inverse of getNumberOfCells: a fixed cell width is returned directly, otherwise width is
	// divided by count, so 100 with 8 cells gives 12.5. Zero cells give 0.
	public static double getCellWidth(Storage storage) {
		if (storage.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH)
			return storage.getCellWidth();
		return (storage.getNumberOfCells() != 0)? storage.getWidth() / storage.getNumberOfCells() : 0;
	}
	
	// Checks against the current area and slope values, with no pending property change.
	public static boolean isSlopeInsideArea(Slope slope) {
		return isSlopeInsideArea(slope, null, null, null, null);
	}
	
	
	public static boolean isSlopeInsideArea(Slope slope, String updatedArea, Object areaData, String slopeProperty, Object slopeValue) {
		// The extra arguments let a change that has not been applied yet be checked against the
		// prospective values.
		AbstractAreaMarkup area = slope.getArea();
		
		// Areas that are neither rectangles nor polygons give no point list, and the slope then
		// counts as inside.
		PointList pointList = getAreaPointList(area, updatedArea, areaData);
		if (pointList != null) {
			// Coordinates are truncated to int before the containment test.
			boolean startInside = Geometry.polygonContainsPoint(pointList, (int)slope.getX(), (int)slope.getY());

			// check if slope end inside area too
			SlopeTypeEnum slopeType;
			// A pending change of the slope type replaces the stored type.
			if("Slope Type".equals(slopeProperty) && slopeValue instanceof SlopeTypeEnum) {
				slopeType = (SlopeTypeEnum)slopeValue;
			} else {
				slopeType = slope.getType();
			}
			// Angle-type slopes need only their start point inside the area.
			if(slopeType == SlopeTypeEnum.angle) {
				return startInside;
			}
			// Other slopes also need their end point, start plus (dX, dY), inside the area.
			double endX = slope.getX()+slope.getDX();
			double endY = slope.getY()+slope.getDY();
			if(startInside && 
					Geometry.polygonContainsPoint(pointList, (int)endX, (int)endY)
					) {
				return true;
			}
			return false;
		}
		return true;
	}


	// Rectangles give four corners from (0,0) with their width and height, e.g. (0,0), (50,0),
	// (50,20), (0,20); a pending "Width" or "Height" value replaces the stored one. Polygons give
	// their point list or a pending one. Any other area gives null.
	public static PointList getAreaPointList(AbstractAreaMarkup area, String updatedArea, Object areaData) {
		PointList pointList = null;
		if(area instanceof AbstractRectangleMarkup) {
			AbstractRectangleMarkup rectA = (AbstractRectangleMarkup)area;
			// The pending value is used only when the property name matches and the value is a
			// Double.
			double width = "Width".equals(updatedArea) && areaData instanceof Double ? (Double)areaData  : rectA.getWidth();
			double heigth = "Height".equals(updatedArea) && areaData instanceof Double ? (Double)areaData  : rectA.getHeight();
			double[] rect =  new double[] {
					0,0,	
					width,0,	
					width,heigth,	
					0,heigth};
			pointList = new org.eclipse.draw2d.geometry.PointList();
			
			for (int i = 0; i < rect.length / 2; i++) {
				PrecisionPoint point = new PrecisionPoint(rect[i * 2], rect[i * 2 + 1]);
				pointList.addPoint(point);
			}
		}
		else if(area instanceof AbstractPolygonMarkup) {
			// A pending point list replaces the polygon's own only under the "pointlist changed"
			// key.
			if("pointlist changed".equals(updatedArea) && areaData instanceof PointList) {
				pointList = (PointList)areaData;
			} else {
				pointList = ((AbstractPolygonMarkup) area).getPointList();
			}
		}
		return pointList;
	}
	
	// Tries eight points 10 pixels from the origin in a fixed order and returns the first inside
	// the area. It returns (0,0) when none is inside, and null when the area gives no point list.
	public static PrecisionPoint getDefaultSlopePosition(AbstractAreaMarkup area, String updatedArea, Object areaData) {
		PointList pointList = getAreaPointList(area, updatedArea, areaData);
		if(pointList == null) {
			return null;
		}
		int distance = 10;
		int px[] = {distance, 0, -distance, -distance, -distance, 0, distance, distance};
		int py[] = {distance, distance, distance, 0, -distance, -distance, -distance, 0};
		for (int i = 0; i < px.length; i++) {
			if (Geometry.polygonContainsPoint(pointList, px[i], py[i]))
			{
				return new PrecisionPoint(px[i], py[i]);
			}
		}
		return new PrecisionPoint(0, 0);
	}
	
	// Tries eight directions 10 pixels from the slope's start, beginning at (+10, 0), and returns
	// the offset (not an absolute position) of the first point inside the area. It returns null
	// when none fits or the area gives no point list.
	public static PrecisionPoint getSlopeDz(Slope slope, String updatedSlopeProperty, SlopeTypeEnum slopeType) {
		PointList pointList = getAreaPointList(slope.getArea(), null, null);
		if(pointList == null) {
			return null;
		}
		int distance = 10;
		int px[] = {distance, distance, 0, -distance, -distance, -distance, 0, distance};
		int py[] = {0, distance, distance, distance, 0, -distance, -distance, -distance};
		for (int i = 0; i < px.length; i++) {
			if (Geometry.polygonContainsPoint(pointList, (int)slope.getX()+px[i], (int)slope.getY()+py[i]))
					{
				return new PrecisionPoint(px[i], py[i]);
			}
		}
		return null;
	}	

	
	// Adds every other class that embeds an object of aoc. An embedding of aoc inside aoc itself
	// is ignored.
	public static void findReferencesForAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> references) {
		Collection<ActiveObjectClass> classes = aoc.getModel().getActiveObjectClasses();
		for (ActiveObjectClass current : classes) {
			if (current==aoc) continue;
			for (EmbeddedObject obj : current.getEmbeddedObjects()) {
				if (aoc==obj.getAocReference().getClassElement()) references.add(current);
			}
		}
	}

	// Walks the previous links until an action chart is reached; returns null if the chain ends
	// first.
	public static ActionChart getActionChart(AbstractActionElement element) {
		AbstractActionElement current = element;
		while (current!=null) {
			if (current instanceof ActionChart) return (ActionChart)current;
			current=current.getPrevious();
		}
		return null;
	}

	public static String labelToDataFreezeXAxisValue(AxisDataElement element, AbstractModelElement parent) {
		
		// Charts inside agent classes always get the agent label, whatever the element type.
		if (parent instanceof ActiveObjectClass)
			return Messages.freezeXAxisValueInAgentLabel;
		
		// Experiment-specific labels apply only to datasets; other elements in experiments get an
		// empty string.
		if (element instanceof DataSet)
		{	
			if (parent instanceof SimulationExperiment || parent instanceof CompareRunsExperiment)
				return Messages.freezeXAxisValueInSimulationLabel;
			
			if (parent instanceof OptimizationExperiment || parent instanceof ParamVariationExperiment)
				return Messages.freezeXAxisValueInMultiRunLabel;
		}
		
		return ""; 
	}
	
	// Picks the label by the type of model: agent class, simulation experiment, or multi-run
	// experiment (including compare-runs). Any other type gets an empty string.
	public static String labelToDataAutoUpdate(AbstractAnalysisElement parent, AbstractModelElement model) {
		if (model instanceof ActiveObjectClass)
			return Messages.autoUpdateInAgentLabel;

		if (model instanceof SimulationExperiment)
			return Messages.autoUpdateInSimulationLabel;
		
		if (model instanceof OptimizationExperiment || model instanceof ParamVariationExperiment)
			return Messages.autoUpdateInMultiRunLabel;

		if (model instanceof CompareRunsExperiment)
			return Messages.autoUpdateInMultiRunLabel;		

		return ""; 
	}
	
	// True when the element's direct parent is an agent class.
	public static boolean parentIsAO (AbstractModelElement e) {
		return e.getParent() instanceof ActiveObjectClass;
	}
	
	// Datasets qualify wherever they are placed.
	public static boolean parentIsAOOrDataSet (AbstractModelElement e){
		return e.getParent() instanceof ActiveObjectClass || e instanceof DataSet;
	}
	
	// Only time charts whose nearest container is an agent class qualify.
	public static boolean isShowedTimeWindowMoves (AbstractChart e){
		return e instanceof ITimeChart && getContainer(e) instanceof ActiveObjectClass;
	}
	
	// A resolved link matches by class equality. An unresolved or missing reference falls back to
	// a case-insensitive name match, so a link named "warehouse" matches class Warehouse.
	public static boolean hasContainerLink(ActiveObjectClass aoc1, ActiveObjectClass aoc2) {
		for(ContainerLink conLink: aoc1.getContainerLinks()) {
			ClassReference aocRef = conLink.getAocReference();
			if(aocRef!=null && aocRef.isResolved()) {
				if(aoc2.equals(aocRef.getClassElement())) {
					return true;
				} 
			} else if(conLink.getName().equalsIgnoreCase(aoc2.getName())) {
				return true;
			}
		}
		return false;
	}	
	
	// Collects every class that directly or indirectly embeds aoc. The owners set doubles as the
	// visited set, so cycles stop, and aoc itself is added when a cycle leads back to it.
	public static void findOwnersAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> owners) {
		Set<ActiveObjectClass> temp = new HashSet<ActiveObjectClass>();
		findReferencesForAOC(aoc, temp);
		for (ActiveObjectClass current : temp) {
			if(owners.contains(current)) continue;
			owners.add(current);
			findOwnersAOC(current, owners);
		}
	}
	
	// Collects, transitively, the classes embedded by aoc that belong directly to the same model.
	// Classes from other models are skipped together with everything they embed.
	public static void findOwnedAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> attached) {
		for (EmbeddedObject ref : aoc.getEmbeddedObjects()) {
			ClassReference aocRef = ref.getAocReference();
			if (aocRef.isResolved()) {
				ActiveObjectClass resultAoc = (ActiveObjectClass)aocRef.getClassElement();
				AbstractModelElement model = resultAoc.getParent();
				// Classes already collected are not walked again, which stops cycles.
				if(!(model instanceof Model) || model != aoc.getParent()) continue;
				if(attached.contains(resultAoc)) continue;
				attached.add(resultAoc);
				findOwnedAOC(resultAoc, attached);
			}
		}
	}


	// Looks through every class owned by aoc, transitively, for resolved container links that
	// point back to aoc.
	public static List<ContainerLink> findContainerLinksToOwner(ActiveObjectClass aoc) {
		Set<ActiveObjectClass> dependencies = new HashSet<ActiveObjectClass>();
		findOwnedAOC(aoc, dependencies);
		List<ContainerLink> containerLinks = new ArrayList<ContainerLink>();
		for (ActiveObjectClass dependency : dependencies) {
			 for(ContainerLink conLink: dependency.getContainerLinks()) {
				 ClassReference aocRef = conLink.getAocReference();
				 if(aocRef!=null && aocRef.isResolved() && aocRef.getClassElement()==aoc) {
					 containerLinks.add(conLink);
				 }
			 }
		}
		return containerLinks;
	}


	
	// Returns the element itself when it is a container, else the nearest container ancestor, else
	// null.
	public static AbstractContainerElement getContainer(AbstractModelElement element) {
		AbstractContainerElement container = null;
		AbstractModelElement obtained = element;
		while (obtained!=null) {
			if (obtained instanceof AbstractContainerElement) {
				container = (AbstractContainerElement)obtained;
				break;
			}
			obtained=obtained.getParent();
		}
		return container;
	}	
	
	// Only graphical children that are not animation-layer elements, controls or charts, and that
	// lie within 20 pixels horizontally, are considered.
	public static double findAvailableY(ActiveObjectClass aoc, double x, double y) {
		//check intersection with graphical element
		int differenceX = 20;
		List<Double> distances = new ArrayList<Double>();
		for (AbstractModelElement child : aoc.getChildren()) {
			if((child instanceof AbstractGraphicalElement) 
					&& !(child instanceof AbstractAnimationLayerElement)
					&& !(child instanceof Control)
					&& !(child instanceof AbstractChart)
					) {
				AbstractGraphicalElement element = (AbstractGraphicalElement)child;
				if(Math.abs(x - element.getX()) < differenceX) {
					distances.add(element.getY());
				}
			}
		}
		
		if(distances.size() > 0) {
			// Scanning from the lowest element upward, y moves up 50 pixels on each collision and
			// is returned at the first element above it. With elements at 100 and 20 and y = 100,
			// y becomes 50, and 50 is returned at the element at 20.
			Collections.sort(distances);			
			for (int i = distances.size() - 1; i >= 0 ; i--) {
				if(Math.abs(distances.get(i) - y) < differenceX) {
					y -= 50;
				} else if(distances.get(i) < y) {
					return y;
				}
			}
		}
		return y;
	}
	
	
	// classOnly is passed to getAOCs as its include-excluded flag.
	public static String[] getAOCsNames(AbstractModelElement element, boolean classOnly) {
		List<String> aocNames = new ArrayList<String>();
		ActiveObjectClass[] classes = getAOCs(element,classOnly);
		for (ActiveObjectClass current : classes) {
			aocNames.add(current.getName());
		}
		return aocNames.toArray(new String[0]);
	}

  // Classes are sorted by their natural order before being returned.
  public static ActiveObjectClass[] getAOCs(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<ActiveObjectClass> aocs = new ArrayList<ActiveObjectClass>();
    for (ActiveObjectClass aoc : aElement.getModel().getActiveObjectClasses()) {
      if (aIncludeExcluded || !aoc.isExcludeFromBuild()) {
        aocs.add(aoc);
      }
    }
    Collections.sort(aocs);
    return aocs.toArray(new ActiveObjectClass[0]);
  }

  // Only classes not excluded from build are searched; aName must not be null.
  public static ActiveObjectClass getAocByName(String aName, AbstractModelElement aElement) {
    for (ActiveObjectClass aoc : getAOCs(aElement, false)) {
      if (aName.equals(aoc.getName())) {
        return aoc;
      }
    }
    return null;
  }

  // A new array on each call, so callers may change it freely.
  public static String[] getCollectionClasses() {
    return new String[]{"ArrayList", "LinkedList", "LinkedHashSet", "TreeSet", "TreeMap",
        "LinkedHashMap"};
  }

  // Includes databases of excluded classes; names are sorted.
  public static String[] getDatabaseNamesByModel(AbstractModelElement aElement) {
    List<String> arrayList = new ArrayList<String>();
    for (ActiveObjectClass aoc : aElement.getModel().getActiveObjectClasses()) {
      for (com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database
      db : aoc.getDatabases()) {
        arrayList.add(db.getName());
      }
    }
    Collections.sort(arrayList);
    return arrayList.toArray(new String[0]);
  }

  // Picks the main track at a switch. Two connected tracks give the first one, and any count other
  // than two or three gives null. With three, the track pointing opposite to the other two is
  // returned.
  public static RailTrack getMainTrack(RailroadSwitch aSwitch) {
    AbstractModelElement owner = aSwitch.getParent();
    if (owner == null) {
      return null;
    } else {
      // A switch inside a railyard is resolved to the yard's parent. The cast below assumes that
      // owner is an agent class.
      if (owner instanceof Railyard) {
        owner = owner.getParent();
      }
    }
    Collection<RailTrack> connections = getConnections(aSwitch,
        ((ActiveObjectClass) owner).getRailTracks());
    if (connections.size() == 2) {
      return connections.iterator().next();
    } else if (connections.size() != 3) {
      return null;
    }

    // tracks[i] pairs with directions[i] only if both iterations over connections visit the tracks
    // in the same order.
    RailTrack[] tracks = connections.toArray(new RailTrack[3]);
    double[][] directions = new double[3][2];

    int index = 0;
    // Only a track end within four switch radii of the switch counts as touching it.
    double distance = aSwitch.getRadius() * 4;

    for (RailTrack track : connections) {
      List<?> segments = track.getSegments();

      Shape startSegment = (Shape) segments.get(0);
      PrecisionPoint startPoint = new PrecisionPoint();
      startSegment.getPointAt(startPoint, 0);

      Shape endSegment = (Shape) segments.get(segments.size() - 1);
      PrecisionPoint endPoint = new PrecisionPoint();
      endSegment.getPointAt(endPoint, endSegment.getArcLength());

      boolean fromTail = false;
      Shape segment = null;
      PrecisionPoint point = null;

      double startDistance = Point2D.distance(aSwitch.getX(), aSwitch.getY(),
          track.getX() + startPoint.x, track.getY() + startPoint.y);
      double endDistance = Point2D.distance(aSwitch.getX(), aSwitch.getY(),
          track.getX() + endPoint.x, track.getY() + endPoint.y);

      // The nearer end must also be strictly nearer than the other end; otherwise the switch
      // cannot be resolved and null is returned.
      if (startDistance < endDistance && startDistance < distance) {
        fromTail = false;
        segment = (Shape) segments.get(0);
        point = startPoint;
      } else if (endDistance < startDistance && endDistance < distance) {
        fromTail = true;
        segment = (Shape) segments.get(segments.size() - 1);
        point = endPoint;
      }

      if (segment == null) {
        return null;
      }

      // Samples a point up to four radii along the end segment, measured from the chosen end, so
      // the direction reflects the track's heading near the switch.
      double length = Math.min(segment.getArcLength(), distance);
      if (fromTail) {
        length = segment.getArcLength() - length;
      }

      PrecisionPoint nearestPoint = new PrecisionPoint();
      segment.getPointAt(nearestPoint, length);

      // Both points come from the same segment, so the difference gives the track's direction
      // toward the switch in that segment's coordinates.
      directions[index][0] = point.x - nearestPoint.x;
      directions[index][1] = point.y - nearestPoint.y;
      index++;
    }

    // These are dot products of the direction pairs; a positive value means the two tracks leave
    // the switch heading the same way.
    double cross12 = directions[0][0] * directions[1][0] + directions[0][1] * directions[1][1];
    double cross23 = directions[1][0] * directions[2][0] + directions[1][1] * directions[2][1];
    double cross31 = directions[2][0] * directions[0][0] + directions[2][1] * directions[0][1];

    // More than one same-direction pair is ambiguous, and null is returned.
    if ((cross12 > 0 && cross23 > 0) || (cross23 > 0 && cross31 > 0)
        || (cross31 > 0 && cross12 > 0)) {
      return null;
    }

    // The track left out of the single same-direction pair is the main track; if no pair is
    // positive, the first track is returned.
    if (cross12 > 0) {
      return tracks[2];
    } else if (cross31 > 0) {
      return tracks[1];
    } else {
      return tracks[0];
    }
  }

  // Keeps the connections whose source or target is the given object, compared by identity.
  public static <T extends IConnection> Collection<T> getConnections(final IConnectable aConnectable,
      Collection<T> aConnections) {
    return new FilteredCollection<T>(aConnections, IConnection.class) {
      @Override
      protected boolean filter(T element) {
        // The filter compares with !=, so an equal but distinct object does not count.
        if (element.getSource() != aConnectable && element.getTarget() != aConnectable) {
          return false;
        }
        return true;
      }
    };
  }

  // Only an extends reference whose class element is an agent class counts; extending a Java class
  // does not.
  public static boolean isAOCExtendsAOC(ActiveObjectClass aActiveObjectClass) {
    ClassReference classReference = aActiveObjectClass.getExtendsReference();
    if (classReference != null && classReference.getClassElement() instanceof ActiveObjectClass) {
      return true;
    }
    return false;
  }

  // Classes keep the model's order; getJavaClassesNames sorts the names separately.
  public static JavaClass[] getJavaClasses(AbstractModelElement aElement, boolean aIncludeExcluded) {
    List<JavaClass> aJavaClasses = new ArrayList<JavaClass>();
    for (JavaClass jc : aElement.getModel().getJavaClasses()) {
      if (aIncludeExcluded || !jc.isExcludeFromBuild()) {
        aJavaClasses.add(jc);
      }
    }
    return aJavaClasses.toArray(new JavaClass[0]);
  }

  public static String[] getJavaClassesNames(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<String> aResult = new ArrayList<String>();
    for (JavaClass jc : getJavaClasses(aElement, aIncludeExcluded)) {
      aResult.add(jc.getName());
    }
    Collections.sort(aResult);
    return aResult.toArray(new String[0]);
  }

  public static Date getEventFirstDate() {
    Date currentDate = new Date(); // assign current system date (with current time);
    int xOfTargetTime = 8;  // assign number of hours for target time (8-> 08:00:00)
    int yOfTargetTime = 0;  // assign number of minutes for target time
    int zOfTargetTime = 0;  // assign number of seconds for target time

    return Utilities.getDateWithTimeNextTo(currentDate, xOfTargetTime, yOfTargetTime, zOfTargetTime);
  }

  // Keeps the model's order; only the name variant sorts.
  public static OptionsList[] getOptionLists(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<OptionsList> aOptionsLists = new ArrayList<OptionsList>();
    for (OptionsList jc : aElement.getModel().getOptionsLists()) {
      if (aIncludeExcluded || !jc.isExcludeFromBuild()) {
        aOptionsLists.add(jc);
      }
    }
    return aOptionsLists.toArray(new OptionsList[0]);
  }

  public static String[] getOptionListsNames(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<String> aResult = new ArrayList<String>();
    for (OptionsList jc : getOptionLists(aElement, aIncludeExcluded)) {
      aResult.add(jc.getName());
    }
    Collections.sort(aResult);
    return aResult.toArray(new String[0]);
  }

  // Concatenates agent class names, then option list names, then Java class names, each group
  // sorted separately.
  public static String[] getModelTypes(AbstractModelElement aElement, boolean aIncludeExcluded) {
    return (String[]) UtilitiesArray.concatenateArrays(
        UtilitiesArray.concatenateArrays(getAOCsNames(aElement, aIncludeExcluded),
            getOptionListsNames(aElement, aIncludeExcluded)),
        getJavaClassesNames(aElement, aIncludeExcluded)
    );
  }

  // The standard primitive and basic types come first, followed by the model's own types.
  public static String[] getStandardTypes(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    return (String[]) UtilitiesArray.concatenateArrays(UNBOXED_STANDARD_JAVA_TYPES,
        getModelTypes(aElement, aIncludeExcluded));
  }

  // Same as getStandardTypes but starts with the wrapper forms of the standard types.
  public static String[] getStandardAutoboxedTypes(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    return (String[]) UtilitiesArray.concatenateArrays(AUTOBOXED_STANDARD_JAVA_TYPES,
        getModelTypes(aElement, aIncludeExcluded));
  }

  // Groups and markup containers count only when they also implement IContainer.
  public static boolean isNestedContainer(AbstractModelElement aElement) {
    if (aElement instanceof IContainer && (aElement instanceof Group
        || ModelUtilities.isMarkupContainer(aElement))) {
      return true;
    }
    return false;
  }

  // Markup aggregators and service groups are the markup container kinds.
  public static boolean isMarkupContainer(AbstractModelElement aElement) {
    if (aElement instanceof MarkupAggregator || aElement instanceof Services) {
      return true;
    }
    return false;
  }

  // Broader than isNestedContainer: attractable elements and rail tracks also count as containers
  // for inherited flags.
  public static boolean isContainer(AbstractModelElement aElement) {
    if (ModelUtilities.isNestedContainer(aElement) || aElement instanceof IAttractable
        || aElement instanceof RailTrack) {
      return true;
    }
    return false;
  }

  // Climbs while the parent is an IContainer that is not a top-level container element, and
  // returns the topmost element reached if it is graphical, else null.
  private static AbstractGraphicalElement getTopGraphicalElement(AbstractModelElement aElement) {
    if (aElement != null) {
      AbstractModelElement aParent = aElement.getParent();
      while (aParent instanceof IContainer && !(aParent instanceof AbstractContainerElement)) {
        aElement = aParent;
        aParent = aElement.getParent();
      }
    }
    return aElement instanceof AbstractGraphicalElement ? (AbstractGraphicalElement) aElement
        : null;
  }

  // Locked when the element or any container ancestor that is an animation-layer element is
  // locked.
  public static boolean isLocked(AbstractAnimationLayerElement aElement) {
    if (aElement.isLock()) {
      return true;
    }
    // The climb stops at the first parent that is not both an animation-layer element and a
    // container.
    if (aElement.getParent() instanceof AbstractAnimationLayerElement && ModelUtilities.isContainer(
        aElement.getParent())) {
      return isLocked((AbstractAnimationLayerElement) aElement.getParent());
    }
    return false;
  }

  // True when a container ancestor is locked, which makes the element's own lock flag irrelevant.
  public static boolean isOverriddenLocked(AbstractGraphicalElement aElement) {
    if (aElement.getParent() instanceof AbstractAnimationLayerElement && ModelUtilities.isContainer(
        aElement.getParent())) {
      if (isLocked((AbstractAnimationLayerElement) aElement.getParent())) {
        return true;
      }
    }
    return false;
  }

  // The effective icon flag requires effective public visibility, then the element's own icon flag
  // or that of a container ancestor. The parent cast assumes containers are graphical.
  public static boolean isEmbeddedIcon(AbstractGraphicalElement aElement) {
    if (!isPublicFlag(aElement)) {
      return false;
    }
    if (aElement.isEmbeddedIcon()) {
      return true;
    }
    if (ModelUtilities.isContainer(aElement.getParent())) {
      return isEmbeddedIcon((AbstractGraphicalElement) aElement.getParent());
    }
    return false;
  }

  // && binds tighter than ||: true when a container parent is an icon, or when the element is not
  // effectively public.
  public static boolean isOverriddenEmbeddedIcon(AbstractGraphicalElement aElement) {
    if (ModelUtilities.isContainer(aElement.getParent()) && isEmbeddedIcon(
        (AbstractGraphicalElement) aElement.getParent()) || !isPublicFlag(aElement)) {
      return true;
    }
    return false;
  }

  // Effectively public only when the element and every container ancestor are public.
  public static boolean isPublicFlag(AbstractGraphicalElement aElement) {
    if (!aElement.isPublicFlag()) {
      return false;
    }
    if (ModelUtilities.isContainer(aElement.getParent())) {
      return isPublicFlag((AbstractGraphicalElement) aElement.getParent());
    }
    return true;
  }

  // True when a container parent is not effectively public, which makes the element's own flag
  // irrelevant.
  public static boolean isOverriddenPublicFlag(AbstractGraphicalElement aElement) {
    if (ModelUtilities.isContainer(aElement.getParent()) && !isPublicFlag(
        (AbstractGraphicalElement) aElement.getParent())) {
      return true;
    }
    return false;
  }

  // Branches are checked in order, and the first match wins; MarkupAggregator must stay ahead of
  // AbstractMarkup. Shapes and markups inherit the top animation-layer ancestor's mode unless that
  // mode is 2D3D. A rectangle set to 3D inside a 2D group is therefore drawn 2D.
  // isOverriddenDrawMode mirrors these branches and must be kept in step with them.
  public static ShapeDrawModeEnum getDrawMode(AbstractAnimationLayerElement aElement) {
    // Anything placed directly in an experiment is drawn in 2D only.
    if (aElement.getParent() instanceof Experiment) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Curve || aElement instanceof RoundRectangle) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Scale || aElement instanceof Pixel || aElement instanceof GISMap
        || aElement instanceof CADDrawing) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Camera3D || aElement instanceof Light3D) {
      return ShapeDrawModeEnum.SHAPE_DRAW_3D;
    } else if (aElement instanceof MarkupAggregator) {
      // Aggregators keep their own mode and are not subject to inheritance.
      return aElement.getDrawMode();
    } else if (aElement instanceof FlowStatistics || aElement instanceof TargetLine
        || aElement instanceof ServicePoint || aElement instanceof ServiceLine
        || aElement instanceof QueueLine || aElement instanceof Pathway
        || aElement instanceof Attractor || aElement instanceof ServiceWithLine
        || aElement instanceof ServiceWithArea || aElement instanceof RailroadSwitch
        || aElement instanceof RailStopline || aElement instanceof DensityMap) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof AbstractMarkup) {
      // A markup that is its own top ancestor keeps its mode. Inside a 2D3D container it also
      // keeps its own mode; otherwise the container's mode wins.
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper == aElement) {
        return aElement.getDrawMode();
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D3D) {
          return aElement.getDrawMode();
        }
        return topContainerWrapper.getDrawMode();
      }
    } else if (aElement instanceof AbstractShape) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      // Shapes whose top ancestor is an embedded icon are always 2D, before any other inheritance
      // applies.
      if (topContainerWrapper.isEmbeddedIcon()) {
        return ShapeDrawModeEnum.SHAPE_DRAW_2D;
      }
      if (topContainerWrapper == aElement) {
        return aElement.getDrawMode();
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D3D) {
          return aElement.getDrawMode();
        }
        return topContainerWrapper.getDrawMode();
      }
    }

    // Elements matching no branch are treated as both 2D and 3D.
    return ShapeDrawModeEnum.SHAPE_DRAW_2D3D;
  }

  // Only animation-layer elements can be shown in 3D.
  public static boolean isShowIn3D(AbstractModelElement aElement) {
    if (aElement instanceof AbstractAnimationLayerElement) {
      return ModelUtilities.getDrawMode((AbstractAnimationLayerElement) aElement).isShowIn3D();
    }
    return false;
  }

  // True wherever getDrawMode ignores the element's own mode: a fixed mode from type or context,
  // an icon ancestor, or a 2D-only or 3D-only top ancestor.
  public static boolean isOverriddenDrawMode(AbstractAnimationLayerElement aElement) {
    if (aElement.getParent() instanceof Experiment) {
      return true;
    } else if (aElement instanceof Curve || aElement instanceof RoundRectangle) {
      return true;
    } else if (aElement instanceof Scale || aElement instanceof Pixel || aElement instanceof GISMap
        || aElement instanceof CADDrawing) {
      return true;
    } else if (aElement instanceof Camera3D || aElement instanceof Light3D) {
      return true;
    } else if (aElement instanceof FlowStatistics || aElement instanceof TargetLine
        || aElement instanceof ServicePoint || aElement instanceof ServiceLine
        || aElement instanceof QueueLine || aElement instanceof Pathway
        || aElement instanceof Attractor || aElement instanceof ServiceWithLine
        || aElement instanceof ServiceWithArea || aElement instanceof RailroadSwitch
        || aElement instanceof RailStopline || aElement instanceof DensityMap) {
      return true;
    } else if (aElement instanceof MarkupAggregator) {
      // Aggregators always use their own mode, so their setting is never overridden.
      return false;
    } else if (aElement instanceof AbstractMarkup) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper == aElement) {
        return false;
      } else {
        // A 2D3D ancestor leaves the child's own mode in effect, so only the 2D and 3D ancestor
        // modes override it.
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D
            || topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
          return true;
        }
        return false;
      }
    } else if (aElement instanceof AbstractShape) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper.isEmbeddedIcon()) {
        return true;
      }
      if (topContainerWrapper == aElement) {
        return false;
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D
            || topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
          return true;
        }
        return false;
      }
    }

    return false;
  }

  // Shapes shown in 3D are forced persistent; any IPersistent that is not a shape throws.
  public static boolean isOverriddenPersistent(IPersistent aShape) {
    if (aShape instanceof AbstractShape) {
      ShapeDrawModeEnum drawMode = ModelUtilities.getDrawMode((AbstractShape) aShape);
      if (drawMode == ShapeDrawModeEnum.SHAPE_DRAW_2D3D
          || drawMode == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
        return true;
      }
    } else {
      // Only shapes are supported by this check.
      throw new UnsupportedOperationException();
    }
    return false;
  }

  // Shapes whose effective mode includes 3D are always persistent; everything else uses its own
  // flag.
  public static boolean isPersistent(IPersistent aShape) {
    if (aShape instanceof AbstractShape) {
      ShapeDrawModeEnum drawMode = ModelUtilities.getDrawMode((AbstractShape) aShape);
      if (drawMode == ShapeDrawModeEnum.SHAPE_DRAW_2D3D
          || drawMode == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
        return true;
      } else {
        return aShape.isPersistent();
      }
    }
    return aShape.isPersistent();
  }

	// Climbs while the parent is an animation-layer element. Returns the element itself when its
	// parent is not one; null stays null.
	public static AbstractAnimationLayerElement getTopAnimationLayerElement(final AbstractAnimationLayerElement element)
	{
		AbstractAnimationLayerElement result = element;
		if (result != null)
		{
			AbstractModelElement parent = result.getParent();
			while (parent instanceof AbstractAnimationLayerElement)
			{
				result = (AbstractAnimationLayerElement) parent;
				parent = result.getParent();
			}
		}
		return result;
	}

	// Ignored when excluded itself, when its action chart is ignored, when its statechart's entry
	// point is ignored, or when any container ancestor is ignored.
	public static boolean isIgnored(AbstractModelElement element)
	{
		if (element.isExcludeFromBuild())
		{
			return true;
		}

		// Action charts themselves are skipped here, since their own flag was checked above.
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart))
		{
			final AbstractActionElement actionElement = (AbstractActionElement) element;
			final ActionChart actionChart = getActionChart(actionElement);
			if (actionChart != null && isIgnored(actionChart))
			{
				return true;
			}
		}

		// The entry point stands for the whole statechart, so the entry point itself is not tested
		// against itself.
		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint))
		{
			final AbstractStateChartElement stateChartElement = (AbstractStateChartElement) element;
			final Statechart statechart = stateChartElement.getStatechart();
			if (statechart != null)
			{
				final EntryPoint entryPoint = statechart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint))
				{
					return true;
				}
			}
		}

		// Only container parents pass their ignored state down; other parents stop the climb.
		final AbstractModelElement parent = element.getParent();
		if (isContainer(parent))
		{
			return isIgnored(parent);
		}

		return false;
	}

	// Same checks as isIgnored without the element's own flag: true when something else makes the
	// element ignored.
	public static boolean isOverridenIgnored(AbstractModelElement element)
	{
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart))
		{
			final AbstractActionElement actionElement = (AbstractActionElement) element;
			final ActionChart actionChart = getActionChart(actionElement);
			if (actionChart != null && isIgnored(actionChart))
			{
				return true;
			}
		}

		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint))
		{
			final AbstractStateChartElement stateChartElement = (AbstractStateChartElement) element;
			final Statechart statechart = stateChartElement.getStatechart();
			if (statechart != null)
			{
				final EntryPoint entryPoint = statechart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint))
				{
					return true;
				}
			}
		}

		// The container's ignored state counts here, including the container's own flag.
		final AbstractModelElement parent = element.getParent();
		if (isContainer(parent) && isIgnored(parent))
		{
			return true;
		}

		return false;
	}

	// Hidden when the element's own flag is off. A markup inside a container is also hidden when
	// that container is hidden, recursively.
	public static boolean isShowAtRuntime(AbstractGraphicalElement element)
	{
		if (!element.isShowAtRuntime())
		{
			return false;
		}

		// Only markups inherit the runtime visibility of their container; other graphical elements
		// use their own flag.
		if (element instanceof AbstractMarkup)
		{
			final AbstractMarkup markupElement = (AbstractMarkup) element;
			final AbstractModelElement parent = markupElement.getParent();
			if (isContainer(parent))
			{
				final AbstractGraphicalElement parentGraphicalElement = (AbstractGraphicalElement) parent;
				return isShowAtRuntime(parentGraphicalElement);
			}
		}

		return true;
	}

	// True when a markup's container is hidden at runtime, which makes the markup's own flag
	// irrelevant.
	public static boolean isOverriddenShowAtRuntime(AbstractGraphicalElement element)
	{
		if (element instanceof AbstractMarkup)
		{
			final AbstractMarkup markupElement = (AbstractMarkup) element;
			final AbstractModelElement parent = markupElement.getParent();
			if (isContainer(parent))
			{
				final AbstractGraphicalElement parentGraphicalElement = (AbstractGraphicalElement) parent;
				return !isShowAtRuntime(parentGraphicalElement);
			}
		}

		return false;
	}

	// An open simple wall is never filled, whatever its filling setting.
	public static WallFillingTypeEnum getFillingType(AbstractWall wall)
	{
		if (wall instanceof Wall)
		{
			final Wall simpleWall = (Wall) wall;
			if (!simpleWall.isClosed())
			{
				return WallFillingTypeEnum.NO_FILL;
			}
		}
		return wall.getFillingType();
	}

	// A class that extends an agent class takes its direct superclass's stored setting; the
	// superclass's own superclasses are not consulted.
	public static boolean isPresentationTopGroupPersistent_(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				ActiveObjectClass superClass = (ActiveObjectClass) aoc.getExtendsReference().getClassElement();
				// The superclass's setting is read from the superclass element itself, not through
				// this helper.
				return superClass.isPresentationTopGroupPersistent();
			}
		}

		return element.isPresentationTopGroupPersistent();
	}

	// True for every class that extends an agent class, whose own setting is then ignored.
	public static boolean isOverridenPresentationTopGroupPersistent(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				return true;
			}
		}
		return false;
	}

	// Same rule as the presentation variant, applied to the icon top group.
	public static boolean isIconTopGroupPersistent_(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				ActiveObjectClass superClass = (ActiveObjectClass) aoc.getExtendsReference().getClassElement();
				return superClass.isIconTopGroupPersistent();
			}
		}

		return element.isIconTopGroupPersistent();
	}

	// True for every class that extends an agent class.
	public static boolean isOverridenIconTopGroupPersistent(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				return true;
			}
		}
		return false;
	}

	// Map classes, by short or java.util-qualified name, cannot be initialized; any other class
	// name can, including a null one.
	public static boolean isCollectionInitializable(final CollectionVariable variable)
	{
		final String collectionClass = variable.getCollectionClass();
		return !COLLECTION_VARIABLE_MAP_CLASSES.contains(collectionClass);
	}

	// A network element gives its network, and a ground element gives its ground. A groupable
	// element gives its outermost group, so a shape in G1 inside G2 gives G2. Anything else gives
	// null.
	public static AbstractGraphicalElement getParentGroup(AbstractGraphicalElement element)
	{
		AbstractGraphicalElement result = null;
		if (element instanceof INetworkElement)
		{
			final INetworkElement networkElement = (INetworkElement) element;
			final AbstractGraphicalElement network = networkElement.getNetwork();
			return network;
		}
		else
		{
			if (element instanceof IGroundElement)
			{
				final IGroundElement groundElement = (IGroundElement) element;
				final AbstractGraphicalElement ground = groundElement.getGround();
				return ground;
			}
			else
			{
				if (element instanceof IGroupable)
				{
					final IGroupable groupable = (IGroupable) element;
					Group group = groupable.getGroup();
					if (group != null)
					{
						// Climbs to the group that is not inside any other group.
						while (group.getGroup() != null)
						{
							group = group.getGroup();
						}
					}
					result = group;
				}
			}
		}
		return result;
	}

	// Delegates the check of the object's color table to FileUtils.
	public static boolean isUserDefinedColors(final Object3D object)
	{
		return FileUtils.isUserDefinedColors(object.getColorTable());
	}

	// A non-blank value stored on the class wins. Otherwise an inherited parameter is looked up in
	// the superclass chain, and the parameter's own default is used last.
	public static String getDefaultParameterValue(final ActiveObjectClass aoc, final Parameter parameter)
	{
		final ParamValue paramValue = aoc.getParamValue(parameter);
		if (paramValue != null)
		{
			final String paramStringValue = paramValue.getValue();
			if (paramStringValue != null && paramStringValue.trim().length() > 0)
			{
				return paramStringValue;
			}
		}

		// Only parameters declared in another class trigger the superclass lookup; a class's own
		// parameters go straight to their default.
		if (parameter.getParent() != aoc)
		{
			final ActiveObjectClass superClass = getSuperClass(aoc);
			if (superClass != null)
			{
				return getDefaultParameterValue(superClass, parameter);
			}
		}

		// Reached when no class along the chain stores a non-blank value.
		return parameter.getDefaultValue();
	}

	// Follows getSuperClass to the root of the chain; returns null when the element has no agent
	// superclass.
	public static ActiveObjectClass getTopSuperClass(AbstractContainerElement element)
	{
		AbstractContainerElement topSuperClass = null;
		ActiveObjectClass superClass = getSuperClass(element);
		while (superClass != null)
		{
			topSuperClass = superClass;
			superClass = getSuperClass(superClass);
		}
		return (ActiveObjectClass) topSuperClass;
	}

	// Non-agent elements have no superclass here.
	public static ActiveObjectClass getSuperClass(AbstractContainerElement element)
	{
		if (!(element instanceof ActiveObjectClass))
		{
			return null;
		}
		
		final ActiveObjectClass aoc = (ActiveObjectClass) element;
		if (aoc.getExtendsReference() != null)
		{
			// With an extends reference, any target that is not an agent class, including an
			// unresolved one, gives null.
			final AbstractModelElement classElement = aoc.getExtendsReference().getClassElement();
			return classElement instanceof ActiveObjectClass ? (ActiveObjectClass) classElement : null;
		}
		else if (aoc.getExtendsText() != null && aoc.getModel() != null)
		{
			// Without a reference, the extends text is looked up by name in the model.
			return aoc.getModel().findActiveObject(aoc.getExtendsText());
		}

		return null;
	}

	// Joins the package and class name with a dot.
	public static String getFullyQualifiedClassName(final ClassReference<?> reference)
	{
		return reference.getPackageName() + "." + reference.getClassName();
	}

	// Keeps the list order, one parameter per value.
	public static List<Parameter> convertToParameters(final List<ParamValue> list)
	{
		final List<Parameter> result = new ArrayList<Parameter>();
		for (ParamValue paramValue : list)
		{
			result.add(paramValue.getParameter());
		}
		return result;
	}

	// Exact lookup with no trimming: "int" gives "Integer", while " int" and unknown types come
	// back unchanged.
	public static String getAutoboxedType(String type)
	{
		final String result = AUTOBOXING_MAP.get(type);
		return result != null ? result : type;
	}

	// Trims before the lookup but returns the original untrimmed text on a miss: "Integer " gives
	// "int", while "String " stays "String ".
	public static String getUnboxedType(String type)
	{
		if (type == null)
		{
			return null;
		}
		
		final String result = UNBOXING_MAP.get(type.trim());
		return result != null ? result : type;
	}

	// Trims, then boxes primitives: " double " gives "Double". Null stays null.
	public static String getMessageTypeClassName(final String type)
	{
		if (type == null)
		{
			return null;
		}
		else
		{
			return getAutoboxedType(type.trim());
		}
	}
}
