/*
 * Builds, once at class load, four read-only sets of identifiers: internal field and keyword
 * names, member names of engine and library classes, library class names, and Java package names.
 * The fixed sets are filled by hand, while libraryMemberNames is gathered by reflection over the
 * listed classes, so it follows whatever public static fields and methods those classes have at
 * run time. Each set is wrapped with Collections.unmodifiableSet, and the builder variable is then
 * pointed at a fresh HashSet, so none of the published sets is changed after the block ends. The
 * same name can be in more than one set, for example "java" is both a class name and a package
 * name.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.engine.AgentConstants;
import com.xj.anylogic.engine.EnvironmentConstants;
import com.xj.anylogic.engine.HyperArray;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.UtilitiesArray;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.engine.presentation.UtilitiesDrawing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reserved identifiers: field names, library member names, class names and Java package names.
 */
public class ReservedNames
{
    /** non-instantiable class */
    private ReservedNames() { throw new UnsupportedOperationException(); }  
    
    /** Reserved <i>keywords</i> and <i>field names</i> */
    public static final Set<String> reservedFieldNames;

    /** Reserved <i>variable and function names</i> */
    public static final Set<String> libraryMemberNames; 

    /** Reserved <i>class names</i> */
    public static final Set<String> libraryClassNames;

    /** Reserved Java <i>package names</i> */
    public static final Set<String> javaPackages;

    /**
     * The fields are final and assigned only here, so they are set once in declaration order
     * before any static method of the class can be used from outside.
     */
    static
    {
        // reservedFieldNames
        HashSet<String> s = new HashSet<String>();
        s.add ("_p");
        s.add ("_msg");
        s.add ("_autoCreatedDS_xjal");
        s.add ("_stubForDefaultParamValues");
        s.add ("_ext");
        s.add ("_e");
        s.add ("_panel");
        s.add ("_g");
        s.add ("_publicOnly");
        s.add ("_state");
        s.add ("_destination");
        s.add ("_t");
        s.add ("_statechart");
        s.add ("_a");
        s.add ("_d");        
        s.add ("_variableNameCode");
        s.add ("_dr");
        s.add ("_ar");
        s.add ("_stubForCodeCompletion");
        s.add ("_index");
        s.add ("_cnt");
        s.add ("index");        
        s.add ("presentation");
        s.add ("_presentation");
        s.add ("_presentation_content");
        s.add ("icon");
        s.add ("_icon");
        s.add ("_icon_content");
        s.add ("shape");
        s.add ("_shape");        
        s.add ("clickx");
        s.add ("clicky");
        s.add ("panel");
        s.add ("graphics");
        s.add ("value");
        s.add ("values");
        s.add ("oldValue");
        s.add ("_stubForReplication");
        s.add ("percent");
        s.add ("_prop");
        s.add ("_item");
        s.add ("_items");
        s.add ("_visible");
        s.add ("_titles");
        s.add ("_appearances");
        s.add ("_min");
        s.add ("_max");
        s.add ("_value");
        s.add ("_x_xjal");
        s.add ("_y_xjal");
        s.add ("_z_xjal");
        s.add ("_v1_xjal");
        s.add ("_v2_xjal");
        s.add ("_v3_xjal");
        s.add ("_result_xjal");
        
        s.add ("_stream");        
        s.add ("item");        
        s.add ("selectedIndices");
        s.add ("removedIndex");
        
        s.add ("programmatically");
        
        s.add ("readObject");
        s.add ("writeObject");

        s.add ("self");
        
        // Wrapping stops callers from changing the set; reassigning s to a new HashSet before the
        // next group keeps later adds away from this one.
        reservedFieldNames = Collections.unmodifiableSet (s);

        // libraryMemberNames
        s = new HashSet<String>();
        // The first group gives only constants, that is public static final fields, while the
        // second group also gives public static method names; AgentConstants,
        // EnvironmentConstants, Presentable and Utilities contribute no method names here.
        addPublicStaticFieldNames (s, AgentConstants.class, EnvironmentConstants.class, Presentable.class, Utilities.class);
        // Math is included, so its static names, such as its constants and functions, become
        // reserved member names too.
        addPublicStaticMemberNames (s, Math.class, UtilitiesColor.class, UtilitiesArray.class, UtilitiesDrawing.class, HyperArray.class);        
        // Because the names come from reflection, this set can differ when the listed library
        // classes gain or lose public static members.
        libraryMemberNames = Collections.unmodifiableSet (s);
        
        // libraryClassNames
        s = new HashSet<String>();
        // --- General
        s.add("HyperArrays");
        // "java" is listed as a class name as well as in javaPackages, so a check on either set
        // catches it.
        s.add("java");
        // --- GUI
        s.add("ImageCache");
        s.add("Panel");
        s.add("Presentation");
        s.add("ReplicatedShape");
        s.add("Shape");
        s.add("ShapeArc");
        s.add("ShapeButton");
        s.add("ShapeCAD");
        s.add("ShapeCheckBox");
        s.add("ShapeComboBox");
        s.add("ShapeControl");
        s.add("ShapeControlManager");
        s.add("ShapeCurve");
        s.add("ShapeFileChooser");
        s.add("ShapeGISMap");
        s.add("ShapeGroup");
        s.add("ShapeImage");
        s.add("ShapeLine");
        s.add("ShapeLineFill");
        s.add("ShapeListBox");
        s.add("ShapeMultiplePoints");
        s.add("ShapeOval");
        s.add("ShapePixel");
        s.add("ShapePolyLine");
        s.add("ShapeProgressBar");
        s.add("ShapeRadioButtonGroup");
        s.add("ShapeRectangle");
        s.add("ShapeRoundedRectangle");
        s.add("ShapeSlider");
        s.add("ShapeText");
        s.add("ShapeTextField");
        s.add("SnapshotEventListener");
        s.add("StatusBar");
        s.add("ToolBar");
        s.add("UtilitiesColor");
        s.add("UtilitiesDrawing");
        s.add("ViewArea");
        // --- Database
        s.add("Database");
        s.add("Insert");
        s.add("KeyValueTable");
        s.add("Query");
        s.add("ResultSet");
        s.add("Statement");
        s.add("TextFile");
        s.add("Update");
        // --- Data
        s.add("BarChart");
        s.add("Chart");
        s.add("Chart1D");
        s.add("Chart1DSum");
        s.add("Chart2D");
        s.add("Chart2DPlot");
        s.add("ChartItem");
        s.add("DataItem");
        s.add("DataSet");
        s.add("Histogram");
        s.add("Histogram2D");
        s.add("Histogram2DData");
        s.add("HistogramData");
        s.add("HistogramSimpleData");
        s.add("HistogramSmartData");
        s.add("PieChart");
        s.add("Plot");
        s.add("StackChart");
        s.add("StatisticsContinuous");
        s.add("StatisticsDiscrete");
        s.add("TimeColorChart");
        s.add("TimePlot");
        s.add("TimeStackChart");
        // --- Engine
        s.add("AbstractShapeGISMap");
        s.add("Agent");
        s.add("AgentList");
        s.add("AgentArrayList");
        s.add("SDIntegrationManager");
        s.add("AgentLinkedHashSet");
        s.add("CustomDistribution");
        s.add("Dimension");
        s.add("DynamicEvent");
        s.add("Engine");
        s.add("Environment");
        s.add("Event");
        s.add("EventCondition");
        s.add("EventOriginator");
        s.add("EventRate");
        s.add("EventTimeout");
        s.add("Experiment");
        s.add("ExperimentCompareRuns");
        s.add("ExperimentCustom");
        s.add("ExperimentOptimization");
        s.add("ExperimentParamVariation");
        s.add("ExperimentSimulation");
        s.add("HyperArray");
        s.add("Port");
        s.add("Presentable");
        s.add("SDUtilities");
        s.add("Statechart");
        s.add("TableFunction");
        s.add("Transition");
        s.add("TransitionCondition");
        s.add("TransitionMessage");
        s.add("TransitionRate");
        s.add("TransitionTimeout");
        s.add("Utilities");
        s.add("VariableDelay");
        // --- general java
        s.add("E");
        s.add("PI");
        s.add("System");
        s.add("List");
        s.add("Set");
        s.add("Collection");
        s.add("Map");
        s.add("Date");
        s.add("Random");
        // --- space markup
        s.add("Point");
        s.add("Position");
        s.add("AbstractGroundMarkup");
        s.add("AbstractMarkupSubunit");
        s.add("AbstractShapedWall");
        s.add("AbstractWall");
        s.add("AnimationMovingLocationProvider");
        s.add("AnimationStaticLocationProvider");
        s.add("AreaNode");
        s.add("Attractor");
        s.add("ExceededQueuePolicy");
        s.add("FlowStatisticsDirection");
        s.add("Ground");
        s.add("GroundMarkup");
        s.add("MarkupSegment");
        s.add("MarkupSegmentArc");
        s.add("MarkupSegmentLine");
        s.add("MarkupShape");
        s.add("Network");
        s.add("NetworkMarkupElement");
        s.add("Node");
        s.add("NodeType");
        s.add("Obstacle");
        s.add("OvalWall");
        s.add("PalletRack");
        s.add("PalletRackType");
        s.add("Path");
        s.add("PedFlowStatistics");
        s.add("PedFlowStatisticsDataSource");
        s.add("PointNode");
        s.add("PolygonNode");
        s.add("PositionChoiceMode");
        s.add("QueueArea");
        s.add("QueuePath");    
        s.add("QueueUnit");    
        s.add("RectangleNode");
        s.add("RectangleWall");
        s.add("ServiceBase");
        s.add("ServiceDataSource");
        s.add("ServiceGroupBehavior");
        s.add("ServiceGroupBehaviorMode");
        s.add("ServiceLine");
        s.add("ServicePoint");
        s.add("ServiceQueueChoicePolicy");
        s.add("ServiceUnit");
        s.add("ServiceWArea");
        s.add("ServiceWLine");
        s.add("ServiceWLineType");
        s.add("ShortestPath");
        s.add("ShortestPathData");
        s.add("SimpleDirection");
        s.add("Slope");
        s.add("SlopeType");
        s.add("SpaceMarkupDecorationEnum");
        s.add("TargetLine");
        s.add("Pathway");
        s.add("Wall");
        
        // IPedestrian is added after the space markup group, so it belongs to the same set as the
        // names above it.
        s.add("IPedestrian");
                        
        libraryClassNames = Collections.unmodifiableSet (s);
        
        // javaPackages
        s = new HashSet<String>();
        // javaPackages holds a single entry.
        s.add("java");
        javaPackages = Collections.unmodifiableSet (s);
    }
    
    /** Adds names of all public static final fields of the specified classes to the specified set.  Duplicates will be ignored. */
    private static void addPublicStaticFieldNames (Set<String> names, Class<?>... classes)
    {
        // getFields returns public fields only, including inherited ones and constants declared in
        // implemented interfaces, so inherited constants are also added.
        for (Class<?> cls : classes)
            for (Field f : cls.getFields())
            {
                int m = f.getModifiers();
                // The isPublic test does not change the result after getFields, which already
                // returns public fields only; static and final together limit it to constants.
                if (Modifier.isStatic(m) && Modifier.isFinal(m) && Modifier.isPublic(m))
                {
                    // Adding to a HashSet ignores a name already present, so a constant found in
                    // two classes is stored once.
                    names.add (f.getName());
                }
            }
    }
    
    /** Adds names of all public static final fields and public static methods of the specified classes to the specified set.  Duplicates will be ignored. */
    private static void addPublicStaticMemberNames (Set<String> names, Class<?>... classes)
    {
        // Field names are collected first, then method names are added to the same set.
        addPublicStaticFieldNames (names, classes);
        
        for (Class<?> cls : classes)
            for (Method m : cls.getMethods())
            {
                // getMethods returns public methods, including inherited ones, and only static
                // ones are kept; overloaded methods collapse into one name because the set keeps
                // unique strings.
                int mod = m.getModifiers();
                if (Modifier.isStatic(mod) && Modifier.isPublic(mod))
                {
                    names.add (m.getName());
                }
            }        
    }
}
