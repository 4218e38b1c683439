/*
 * Builds the table of validation rules for model element classes and hands out checkers that apply
 * it. The constructor fills a map from element class to one checker, mostly LinkBasedAMEChecker
 * instances built from Link rules, and a list of checkers applied to every class. getChecker wraps
 * the common checkers and the class's own checker, if any, in a new CompoundChecker. The mapped
 * checker instances are created once and reused by every CompoundChecker handed out, so any state
 * they keep, such as the problems a LinkBasedAMEChecker stores, is shared by all callers.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.agents.Environment;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.QueryTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.diagram.UiMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CheckerManager {
    
    /**
     * Keyed by the exact runtime class, and getChecker does no superclass lookup, so a subclass of
     * a registered class gets only the common checkers. A map keeps one checker per key, so a
     * later put for the same class replaces an earlier one.
     */
    private Map<Class,AMEChecker> checkersByClass = new HashMap<Class, AMEChecker>();
    
    /**
     * Run for every class, ahead of the class-specific checker; the constructor adds a NameChecker
     * as the only entry.
     */
    private Collection<AMEChecker> commonCheckers = new LinkedList<AMEChecker>();
    
    /**
     * Each Link reads as follows: when its Condition holds for the value of the first property,
     * its ValueChecker must accept the value of the second property; otherwise a problem carrying
     * the given message is reported against the second property.
     */
    public CheckerManager() {
        commonCheckers.add(new NameChecker());
        
        // Type is checked on every validation. Dimension References must be a non-empty
        // collection, as CollectionIsEmptyChecker accepts only that, whenever the Type value
        // matches "HyperArray" under IsEqual's reference comparison.
        checkersByClass.put(Parameter.class, new LinkBasedAMEChecker(new Link[]{
                new Link("Type", 
                        "Type", 
                        new TrueCondition(), 
                        new ValueIsNotEmptyChecker(), UiMessages.TYPE_NOT_SPECIFIED),

                new Link("Type", 
                        "Dimension References", 
                        new IsEqual("HyperArray"), 
                        new CollectionIsEmptyChecker(), UiMessages.DIMENSIONS_NOT_SPECIFIED)
        }));
        
        // MandatoryPropertyChecker receives the property name, a value checker and a message. Both
        // this entry and the next report FILE_NOT_SPECIFIED, one for the Excel file name and one
        // for the CAD drawing file name.
        checkersByClass.put(ExcelFile.class, new MandatoryPropertyChecker("Excel File Name", new ValueIsNotEmptyChecker(), UiMessages.FILE_NOT_SPECIFIED));
        checkersByClass.put(CADDrawing.class, new MandatoryPropertyChecker("File Name", new ValueIsNotEmptyChecker(), UiMessages.FILE_NOT_SPECIFIED));
        // The type is always required. The initial value is required only when Constant is
        // Boolean true. Any non-Boolean or null value leaves it optional.
        checkersByClass.put(PlainVariable.class, new LinkBasedAMEChecker(new Link[]{
             new Link("Type", "Type", new TrueCondition(), new ValueIsNotEmptyChecker(), UiMessages.VARIABLE_TYPE_NOT_SPECIFIED),
             new Link("Constant", "Initial Value", new IsTrueCondition(), new ValueIsNotEmptyChecker(), UiMessages.CONSTANT_VALUE_NOT_SPECIFIED)           
        }));

        // Local variables need a type, and action charts need a return type, each judged by
        // ValueIsNotEmptyChecker.
        checkersByClass.put(LocalVariable.class, new MandatoryPropertyChecker("Type", new ValueIsNotEmptyChecker(), UiMessages.VARIABLE_TYPE_NOT_SPECIFIED));
        checkersByClass.put(ActionChart.class, new MandatoryPropertyChecker("ReturnType", new ValueIsNotEmptyChecker(), UiMessages.RETURN_TYPE_NOT_SPECIFIED));
        checkersByClass.put(Function.class, new MandatoryPropertyChecker("ReturnType", new ValueIsNotEmptyChecker(), UiMessages.RETURN_TYPE_NOT_SPECIFIED));
        
        // The expression is checked for every statistics type except count. With Type equal to
        // count, nothing is checked; with any other type, an expression rejected by
        // ValueIsNotEmptyChecker reports STATISTICS_EXPRESSION_NOT_SPECIFIED.
        checkersByClass.put(StatisticsItem.class, new LinkBasedAMEChecker(new Link[] {
          new Link("Type",
                  "Item Expression",
                  new IsNotEqual(StatisticsTypeEnum.count),
                  new ValueIsNotEmptyChecker(),
                  UiMessages.STATISTICS_EXPRESSION_NOT_SPECIFIED)
        }));

        // The parameter list goes through ParametersListChecker on every validation, and a failure
        // is reported with TYPE_NOT_SPECIFIED.
        checkersByClass.put(DynamicEvent.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Parameters", "Parameters", new TrueCondition(), new ParametersListChecker(), UiMessages.TYPE_NOT_SPECIFIED)
        }));
        // Replaces the Function entry put above, since the map keeps one checker per class.
        // getChecker returns this one, which checks both the parameter list and the return type.
        checkersByClass.put(Function.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Parameters", "Parameters", new TrueCondition(), new ParametersListChecker(), UiMessages.TYPE_NOT_SPECIFIED),
                new Link("ReturnType", "ReturnType", new TrueCondition(), new ValueIsNotEmptyChecker(), UiMessages.RETURN_TYPE_NOT_SPECIFIED)
        }));
        
        // A single instance serves Flow, AuxVariable and StockVariable: when Array is Boolean
        // true, Dimension References must be a non-empty collection. Its stored problems for all
        // three classes sit in one map and are told apart only by the element each problem
        // carries.
        LinkBasedAMEChecker checker = new LinkBasedAMEChecker(new Link[] {
                new Link("Array", "Dimension References", 
                        new IsTrueCondition(), new CollectionIsEmptyChecker(), UiMessages.ARRAY_DIMENSIONS_NOT_SPECIFIED)
        });
        checkersByClass.put(Flow.class, checker);
        checkersByClass.put(AuxVariable.class, checker);
        checkersByClass.put(StockVariable.class, checker);
        
        // Generic Parameters is parsed only when Generic is Boolean true. With Generic false, null
        // or any non-Boolean value, the text is not looked at.
        checkersByClass.put(ActiveObjectClass.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Generic", "Generic Parameters", 
                        new IsTrueCondition(), new GenericParametersChecker(), UiMessages.INVALID_GENERIC_PARAMETERS)
        }));
        
        // Rules depend on the chosen space and network types. Space GIS requires the map code.
        // Every other space type requires width and height. CONTINUOUS_3D also requires z height,
        // and DISCRETE also requires columns and rows. RANDOM, RING_LATTICE and SMALL_WORLD
        // networks require connections per agent, DISTANCE_BASED requires a range, and SCALE_FREE
        // requires M. For example, SMALL_WORLD triggers two rules: connections per agent and
        // neighborhood link fraction.
        checkersByClass.put(Environment.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Space Type", "GIS Map Code", 
                        new IsEqual(SpaceTypeEnum.GIS), new ValueIsNotEmptyChecker(), UiMessages.GIS_MAP_NOT_SPECIFIED),
                
                new Link("Space Type", "Width Code", 
                        new IsNotEqual(SpaceTypeEnum.GIS), new ValueIsNotEmptyChecker(), UiMessages.WIDTH_NOT_SPECIFIED),
                
                new Link("Space Type", "Height Code", 
                        new IsNotEqual(SpaceTypeEnum.GIS), new ValueIsNotEmptyChecker(), UiMessages.HEIGHT_NOT_SPECIFIED),

                new Link("Space Type", "z Height Code", 
                        new IsEqual(SpaceTypeEnum.CONTINUOUS_3D), new ValueIsNotEmptyChecker(), UiMessages.Z_HEIGHT_NOT_SPECIFIED),
                
                
                new Link("Space Type", "Columns Count Code", 
                        new IsEqual(SpaceTypeEnum.DISCRETE), new ValueIsNotEmptyChecker(), UiMessages.COLUMNS_NOT_SPECIFIED),
                
                new Link("Space Type", "Row Count Code", 
                        new IsEqual(SpaceTypeEnum.DISCRETE), new ValueIsNotEmptyChecker(), UiMessages.ROWS_NOT_SPECIFIED),
                
                new Link("Network Type", "Connections Per Agent", 
                        new IsIn(new NetworkTypeEnum[]{
                           NetworkTypeEnum.RANDOM,
                           NetworkTypeEnum.RING_LATTICE,
                           NetworkTypeEnum.SMALL_WORLD
                        }), 
                        new ValueIsNotEmptyChecker(), UiMessages.CONNECTIONS_PER_AGENT_NOT_SPECIFIED),
                
                new Link("Network Type", "Connection Range Code", 
                        new IsEqual(NetworkTypeEnum.DISTANCE_BASED), new ValueIsNotEmptyChecker(), UiMessages.CONNECTION_RANGE_NOT_SPECIFIED),
                
                new Link("Network Type", "Neighborhood Link Fraction", 
                        new IsEqual(NetworkTypeEnum.SMALL_WORLD), new ValueIsNotEmptyChecker(), UiMessages.NEIGHBORHOOD_LINK_FRACTION_NOT_SPECIFIED),
                
                new Link("Network Type", "M code", 
                        new IsEqual(NetworkTypeEnum.SCALE_FREE), new ValueIsNotEmptyChecker(), UiMessages.M_NOT_SPECIFIED)
        }));
        // EXCEL_ACCESS needs a file name, MS_SQL_SERVER needs both a host and a database name, and
        // OTHER needs a connection URL. Any other database type triggers none of these rules.
        checkersByClass.put(Database.class, new LinkBasedAMEChecker(new Link[] {
                new Link("DB Type", "DB File Name", 
                        new IsEqual(DatabaseTypeEnum.EXCEL_ACCESS), new ValueIsNotEmptyChecker(), UiMessages.DB_FILE_NOT_SPECIFIED),
                
                new Link("DB Type", "DB Host", 
                        new IsEqual(DatabaseTypeEnum.MS_SQL_SERVER), new ValueIsNotEmptyChecker(), UiMessages.DB_HOST_NOT_SPECIFIED),
                
                new Link("DB Type", "DB Database Name", 
                        new IsEqual(DatabaseTypeEnum.MS_SQL_SERVER), new ValueIsNotEmptyChecker(), UiMessages.DB_NAME_NOT_SPECIFIED),
                
                new Link("DB Type", "DB Connection Url", 
                        new IsEqual(DatabaseTypeEnum.OTHER), new ValueIsNotEmptyChecker(), UiMessages.DB_URL_NOT_SPECIFIED)
        }));
        // The database code is checked on every validation. The table name is required only for
        // TABLE queries and the SQL statement only for SQL queries.
        checkersByClass.put(Query.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Table Statement Element Database Code",
                        "Table Statement Element Database Code",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.DATABASE_NOT_SPECIFIED), 

                new Link("Query Type",
                        "Table Statement Element Table Name",
                        new IsEqual(QueryTypeEnum.TABLE),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.TABLE_NAME_NOT_SPECIFIED),

                new Link("Query Type",
                        "Query Sql Statement",
                        new IsEqual(QueryTypeEnum.SQL),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.SQL_NOT_SPECIFIED)
        }));

        // All six properties are checked on every validation, each reporting its own message.
        checkersByClass.put(KeyValueTable.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Table Statement Element Database Code",
                        "Table Statement Element Database Code",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.DATABASE_NOT_SPECIFIED),

                new Link("Table Statement Element Table Name",
                        "Table Statement Element Table Name",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.TABLE_NAME_NOT_SPECIFIED),

                new Link("Key Column Name",
                        "Key Column Name",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.KEY_COLUMN_NOT_SPECIFIED),

                new Link("Key Column Type",
                        "Key Column Type",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.KEY_COLUMN_TYPE_NOT_SPECIFIED),

                new Link("Value Column Name",
                        "Value Column Name",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.VALUE_COLUMN_NOT_SPECIFIED),

                new Link("Value Column Type",
                        "Value Column Type",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.VALUE_COLUMN_TYPE_NOT_SPECIFIED)
        }));

        // Inserts need a database code and a table name.
        checkersByClass.put(Insert.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Table Statement Element Database Code",
                        "Table Statement Element Database Code",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.DATABASE_NOT_SPECIFIED),

                new Link("Table Statement Element Table Name",
                        "Table Statement Element Table Name",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.TABLE_NAME_NOT_SPECIFIED)
        }));

        // Updates need the same two properties as inserts, plus the update key column.
        checkersByClass.put(Update.class, new LinkBasedAMEChecker(new Link[] {
                new Link("Table Statement Element Database Code",
                        "Table Statement Element Database Code",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.DATABASE_NOT_SPECIFIED),

                new Link("Table Statement Element Table Name",
                        "Table Statement Element Table Name",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.TABLE_NAME_NOT_SPECIFIED),

                new Link("Update Key Column",
                        "Update Key Column",
                        new TrueCondition(),
                        new ValueIsNotEmptyChecker(),
                        UiMessages.KEY_COLUMN_NOT_SPECIFIED)
        }));

        // GISMap gets a dedicated checker that validates shape files and ignores any property
        // argument.
        checkersByClass.put(GISMap.class, new GISMapChecker());
    }
    
    /**
     * Returns a fresh CompoundChecker on each call, wrapping the same shared checker instances.
     * For example, Parameter yields the NameChecker followed by the Parameter rules, while an
     * unregistered class yields only the NameChecker.
     */
    public AMEChecker getChecker(Class clazz) {
        Collection checkers = new LinkedList();
        
        // Common checkers go first, so their problems come before the class-specific ones in the
        // result.
        checkers.addAll(commonCheckers);
        
        // A null result means the class has no own rules, and only the common checkers apply.
        AMEChecker checker = checkersByClass.get(clazz);
        if ( checker != null )
            checkers.add(checker);
        
        return new CompoundChecker(checkers);
    } 
}
